package launcher.guide;

import android.app.WallpaperManager;
import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

/**
 * Sets the suggested (preset) wallpaper image as the system wallpaper.
 */
public class SuggestWallpaperTask extends RequestHandler<SuggestWallpaperTask.Params, SuggestWallpaperTask.Result> {

    public static final class Params implements RequestHandler.Request {
        final Context context;
        final Uri uri;

        /**
         * A null uri (no preset image on disk) makes the task fail.
         */
        public Params(Context context, Uri uri) {
            this.context = context.getApplicationContext();
            this.uri = uri;
        }
    }

    public static final class Result implements RequestHandler.Response {
        final boolean success;

        Result(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    @Override
    protected void process(Params params) {
        boolean success = false;
        if (params.uri != null) {
            InputStream is = null;
            try {
                is = params.context.getContentResolver().openInputStream(params.uri);
                if (is != null) {
                    WallpaperManager.getInstance(params.context).setStream(is);
                    success = true;
                }
            } catch (Exception e) {
                // Unreadable image or no permission to set the wallpaper: reported as failure.
            } finally {
                CursorCloser.close(is);
            }
        }
        if (success) {
            ThemeChangeNotifier.getInstance().notifyChange(params.context);
        }
        getCallback().onResult(new Result(success));
    }
}
