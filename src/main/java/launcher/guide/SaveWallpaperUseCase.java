/*
 * Writes a wallpaper item as JSON to a file path and reports through the use-case callback:
 * onResult with the item when the write succeeds, or onComplete when an IOException occurs.
 */
package launcher.guide;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SaveWallpaperUseCase extends AsyncUseCase<SaveWallpaperUseCase.SaveRequest, SaveWallpaperUseCase.SaveResponse> {

    @Override
    protected void doExecute(final SaveWallpaperUseCase.SaveRequest target) {
        saveToFile(target);
    }

    protected void saveToFile(final SaveWallpaperUseCase.SaveRequest request) {
        String data = JsonUtil.toJson(request.item);
        OutputStream os = null;
        try {
            os = new FileOutputStream(request.path);
            // getBytes() encodes with the platform's default charset.
            os.write(data.getBytes());
            // Closing here lets a close failure reach the catch, so onResult is sent only after
            // the file is fully written. The finally block still closes the stream if write
            // throws.
            os.close();
            getCallback().onResult(new SaveResponse(request.item));
        } catch (IOException e) {
            getCallback().onComplete();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static final class SaveRequest implements UseCaseRequest {

        private WallpaperData item;
        private String path;

        public SaveRequest(WallpaperData item, String path) {
            this.item = item;
            this.path = path;
        }
    }

    public static final class SaveResponse implements UseCaseResponse {

        private WallpaperData item;

        public SaveResponse(WallpaperData item) {
            this.item = item;
        }

        public WallpaperData getItem() {
            return item;
        }
    }
}
