package launcher.guide;

/**
 * What a video player reports: ready to show frames, or the video can't be played.
 */
public interface VideoCallback {
    void onPrepared();

    void onError();
}
