package launcher.guide;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The detail card's request (the future its LoadDetailTask waits on): asks the market for the
 * details of the listed packages and gives each app of the list its description ("desc") and
 * screenshots ("imgs", kept as tags). Runs on the caller's (background) thread; the future gives 1
 * when the market answered, 0 when it did not.
 */
public final class AppDetailRequest {

    private AppDetailRequest() {
    }

    public static Future<Integer> load(final List<String> packageNames, final List<AppMeta> apps) {
        FutureTask<Integer> task = new FutureTask<>(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                String url = Uri.parse("https://box2.market.example/getDetail/v1").buildUpon()
                        .appendQueryParameter("pnames", TextUtils.join(",", packageNames)).build().toString();
                Response response = HttpClientHolder.execute(HttpClientHolder.getClient(),
                        new Request.Builder().url(url).build());
                if (response == null || !response.isSuccessful()) {
                    if (response != null) {
                        response.close();
                    }
                    return 0;
                }
                JSONArray found = new JSONObject(response.body().string()).optJSONArray("apps");
                for (int i = 0; found != null && i < found.length(); i++) {
                    JSONObject detail = found.getJSONObject(i);
                    for (AppMeta app : apps) {
                        if (detail.optString("pname").equals(app.title)) {
                            app.description = detail.optString("desc", null);
                            JSONArray imgs = detail.optJSONArray("imgs");
                            if (imgs != null) {
                                app.tags = new String[imgs.length()];
                                for (int j = 0; j < imgs.length(); j++) {
                                    app.tags[j] = imgs.getString(j);
                                }
                            }
                        }
                    }
                }
                return 1;
            }
        });
        task.run();
        return task;
    }
}
