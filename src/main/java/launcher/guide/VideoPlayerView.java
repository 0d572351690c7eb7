package launcher.guide;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

/**
 * Plays one video muted and looping; reports onPrepared once it can play and onError when it
 * can't. setPlaying starts or pauses it.
 */
public class VideoPlayerView extends VideoView {

    public VideoPlayerView(Context context, Uri uri, final VideoCallback callback) {
        super(context);
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.setVolume(0, 0);
                if (callback != null) {
                    callback.onPrepared();
                }
            }
        });
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (callback != null) {
                    callback.onError();
                }
                return true;
            }
        });
        setVideoURI(uri);
    }

    public void setPlaying(boolean playing) {
        if (playing) {
            start();
        } else {
            pause();
        }
    }

    public void release() {
        stopPlayback();
    }

    /**
     * A tap on a list item's player.
     */
    public interface PlayerClickListener {
        void onPlayerClick(View v);
    }

    /**
     * A list item's player: playback began, the video loaded, playback stopped.
     */
    public interface PlayerStatsListener {
        void onPlayBegin();

        void onLoadSucceeded();

        void onPlayStopped();
    }
}
