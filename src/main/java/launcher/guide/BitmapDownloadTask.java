/*
 * Fetches and decodes one image on the AsyncTask's background thread, then passes the result to
 * the callback from onPostExecute. Only the first URL given to execute is used.
 */
package launcher.guide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one image and hands the bitmap to the callback on the main thread; null when it
 * could not be loaded.
 */
public class BitmapDownloadTask extends AsyncTask<String, Void, Bitmap> {
    private final Callback callback;

    public BitmapDownloadTask(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            // Both timeouts are 15,000 ms, so a stalled server ends the task with null rather than
            // hanging it.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            // connection stays null when the URL could not be opened, so disconnect is guarded.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // The callback also gets null, both on failure and when decodeStream cannot decode the
        // data.
        callback.onBitmapLoaded(bitmap);
    }

    public interface Callback {
        void onBitmapLoaded(Bitmap bitmap);
    }
}
