/*
 * Fetches a URL through Glide's download cache in the background. Then, on the main thread, it
 * copies the file into a named emoticon subfolder and reports either the local path or a failure.
 * The target name is the URL's last path segment. Nothing is copied unless that name resolves
 * under the subfolder.
 */
package launcher.guide;

import android.content.Context;
import android.os.AsyncTask;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileDownloadTask extends AsyncTask<Void, Void, File> {
    private Context appContext;
    private String url;
    private DownloadCallback listener;
    private String folderName;

    public interface DownloadCallback {
        void onDownloadFailed();

        void onDownloadSucceeded(String result);
    }

    public FileDownloadTask(Context context, DownloadCallback listener, String url, String folderName) {
        // Keeps only the application context, so the task holds no reference to a passed-in
        // Activity.
        appContext = context.getApplicationContext();
        this.url = url;
        this.folderName = folderName;
        this.listener = listener;
    }

    /**
     * Blocks on Glide's future until the file is in Glide's disk cache. Any exception, including
     * an interrupt or a failed load, becomes null.
     */
    protected File downloadInBackground(Void... params) {
        try {
            return Glide.with(appContext)
                    .load(url)
                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected File doInBackground(Void... params) {
        return downloadInBackground(params);
    }

    @Override
    protected void onPostExecute(File resultFile) {
        onFileReady(resultFile);
    }

    protected void onFileReady(File resultFile) {
        super.onPostExecute(resultFile);
        // substring starts at the last slash, so the child name keeps that slash. For a URL ending
        // in /a/b.png the child is /b.png, which File joins under the subfolder.
        File file = new File(EmojiUtils.getEmoticonSubDir(appContext, folderName), url.substring(url.lastIndexOf("/")));
        boolean inside;
        try {
            File parentDir = file.getParentFile();
            inside = parentDir != null
                    && file.getCanonicalPath().startsWith(parentDir.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            inside = false;
        }
        if (!inside) {
            if (listener != null) {
                listener.onDownloadFailed();
            }
            return;
        }
        // With a null download nothing is copied, so the result then depends only on whether a
        // file of that name already exists.
        if (resultFile != null) {
            try {
                FileUtils.copyToFile(new FileInputStream(resultFile), file);
            } catch (IOException e) {
                file.delete();
            }
        }
        if (listener != null) {
            // Success is judged by existence. A failed copy removes the partial file, so it is
            // reported as a failure.
            if (file.exists()) {
                listener.onDownloadSucceeded(file.getAbsolutePath());
            } else {
                listener.onDownloadFailed();
            }
        }
    }
}
