package launcher.guide;

/**
 * The feed's video playback: whether the user is dragging a player's seek bar, during which the
 * list keeps the playing video.
 */
public class VideoPlaybackManager {
    private static VideoPlaybackManager instance;
    private boolean touching;

    public static synchronized VideoPlaybackManager getInstance() {
        if (instance == null) {
            instance = new VideoPlaybackManager();
        }
        return instance;
    }

    public void onTouchStart() {
        touching = true;
    }

    public void onTouchEnd() {
        touching = false;
    }
}
