/*
 * Asks a remote service for a short form of a URL and reports the outcome through
 * ShortLinkCallback. The request carries the app name and the URL, NetClient runs it,
 * ShortLinkParser extracts the link, and the callback gets either the link or an error.
 */
package launcher.guide;

import android.content.Context;
import android.text.TextUtils;

import com.lanvavik.emo_launcher.R;

public class ShortLinkHelper {

    public static void shortenLink(Context context,
                                   String url,
                                   final ShortLinkCallback callback) {
        // Without a callback there is nothing to report to, so no request is made.
        if (callback == null) {
            return;
        }
        ShortLinkRequest request = ShortLinkRequest.create(
                context.getResources().getString(R.string.app_name),
                url);
        // create returns null when the app name or the URL is empty, and that is reported as an
        // error without touching the network.
        if (request == null) {
            callback.onError();
            return;
        }
        NetClient<String> helper = new NetClient<>(context.getApplicationContext(),
                request,
                new ShortLinkParser());
        helper.execute(new NetCallback<String>() {
            @Override
            public void onResponse(NetResult<String> data) {
                // An empty or null parsed result, for example from a non-zero error_code, is also
                // reported as an error.
                if (!TextUtils.isEmpty(data.data)) {
                    callback.onSuccess(data.data);
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onError(Exception e) {
                callback.onError();
            }
        });
    }

    public interface ShortLinkCallback {
        void onError();
        void onSuccess(String result);
    }
}
