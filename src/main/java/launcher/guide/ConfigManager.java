package launcher.guide;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shared state of the video lists: the adapter position of the video playing now.
 */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    private int playingPosition = RecyclerView.NO_POSITION;

    public static ConfigManager getInstance() {
        return instance;
    }

    /**
     * RecyclerView.NO_POSITION while no video plays.
     */
    public int getPlayingPosition() {
        return playingPosition;
    }
}
