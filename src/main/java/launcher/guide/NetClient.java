package launcher.guide;

import android.content.Context;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs one NetRequest through the shared OkHttp client and hands the parsed result to a
 * NetCallback.
 */
public class NetClient<T> {
    private static NetLogger logger;

    private NetRequest request;
    private NetParser<T> parser;

    public NetClient(Context context, NetRequest request, NetParser<T> parser) {
        this.request = request;
        this.parser = parser;
    }

    /**
     * Sends the request asynchronously. A response of any code is parsed and reported through
     * onResponse with its code and message; a request that cannot be built or sent, or a failed
     * parser, is reported through onError.
     */
    public void execute(final NetCallback<T> callback) {
        Request httpRequest;
        try {
            httpRequest = request.buildRequest();
        } catch (Exception e) {
            // A malformed server address fails here, before anything is sent.
            if (callback != null) {
                callback.onError(e);
            }
            return;
        }
        HttpClientHolder.getClient().newCall(httpRequest).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                NetResult<T> result;
                try {
                    result = parser.parser(response);
                } catch (Exception e) {
                    response.close();
                    if (callback != null) {
                        callback.onError(e);
                    }
                    return;
                }
                response.close();
                if (result == null) {
                    result = new NetResult<>(null);
                }
                result.code = response.code();
                result.message = response.message();
                if (callback != null) {
                    callback.onResponse(result);
                }
            }
        });
    }

    /**
     * The network module's setup at start: the logger its stats events go to.
     */
    public static class Builder {
        private NetLogger netLogger;

        public static Builder create() {
            return new Builder();
        }

        public Builder setLogger(NetLogger netLogger) {
            this.netLogger = netLogger;
            return this;
        }

        public void init(Context context) {
            logger = netLogger;
        }
    }
}
