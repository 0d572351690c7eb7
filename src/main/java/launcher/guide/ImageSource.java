package launcher.guide;

/**
 * Where a RemoteImageView's picture comes from.
 */
public final class ImageSource {

    private ImageSource() {
    }

    /**
     * One load of a URL into a view. The view finishes it once the picture is shown; a finished
     * load is no longer cancelled when the view pauses or stops loading.
     */
    public static final class Request {
        private final Runnable onFinish;
        private boolean finished;

        public Request(Runnable onFinish) {
            this.onFinish = onFinish;
        }

        public void finish() {
            if (!finished) {
                finished = true;
                onFinish.run();
            }
        }
    }
}
