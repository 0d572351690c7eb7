/*
 * Keeps a silent, looping VideoView as the bottom child of a container while a video wallpaper is
 * set. It acts through lifecycle callbacks, so it must be added as an observer of a lifecycle:
 * ON_CREATE registers the receiver and plays the video whose id was saved, ON_STOP pauses, and
 * ON_DESTROY unregisters and removes the view. The set broadcast saves the new id and plays the
 * gallery video or the saved file; the cancel broadcast clears the id and removes the view.
 * refresh restarts a paused video.
 */
package com.elbelix.customize.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import launcher.guide.LocalFileUtil;
import launcher.guide.PrefsStore;

/**
 * Plays the video wallpaper the theme store set (its id is kept under
 * "sp_key_default_video_wallpaper_info") silently and looping behind the launcher's views, from
 * the store's "set" broadcast until its "cancel" broadcast.
 */
public class EmulateVideoWallpaperManager implements LifecycleObserver {
    private static final String ACTION_SET = "action_intent_set_video_wallpaper_enent";
    private static final String ACTION_CANCEL = "action_intent_cancel_video_wallpaper_enent";
    private static final String KEY_VIDEO_ID = "sp_key_default_video_wallpaper_info";

    private final ViewGroup container;
    private final Context context;
    private VideoView videoView;
    /**
     * Lets onDestroy unregister only after onCreate registered, since unregistering a receiver
     * that is not registered throws.
     */
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_SET.equals(intent.getAction())) {
                // -1 means the broadcast carried no id, and the id saved earlier is kept.
                int id = intent.getIntExtra("video_wallpaper_intent", -1);
                String gallery = intent.getStringExtra("video_wallpaper_gallery_url");
                if (id != -1) {
                    PrefsStore.getPrefs().putInt(KEY_VIDEO_ID, id);
                }
                // A gallery uri wins over the id's file; when neither is available show gets null
                // and the current video keeps playing.
                show(!TextUtils.isEmpty(gallery) ? Uri.parse(gallery) : videoUri(id));
            } else if (ACTION_CANCEL.equals(intent.getAction())) {
                PrefsStore.getPrefs().remove(KEY_VIDEO_ID);
                hide();
            }
        }
    };

    public EmulateVideoWallpaperManager(ViewGroup parent) {
        container = parent;
        context = parent.getContext();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {
        IntentFilter filter = new IntentFilter(ACTION_SET);
        filter.addAction(ACTION_CANCEL);
        // From API 33 a receiver registered at run time must say whether it is exported; not
        // exported, it hears only broadcasts from this app and the system.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        registered = true;
        // With no saved id the default -1 maps to null and nothing is shown.
        show(videoUri(PrefsStore.getPrefs().getInt(KEY_VIDEO_ID, -1)));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop() {
        if (videoView != null) {
            // Pausing keeps the view and position so refresh can resume it.
            videoView.pause();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
        hide();
    }

    /**
     * Plays the video again (when the launcher comes back to the front).
     */
    public void refresh() {
        if (videoView != null && !videoView.isPlaying()) {
            videoView.start();
        }
    }

    /**
     * A missing id or an empty file path gives null, which show ignores.
     */
    private Uri videoUri(int id) {
        if (id == -1) {
            return null;
        }
        String path = LocalFileUtil.getWallpaperPath(context, id);
        return TextUtils.isEmpty(path) ? null : Uri.parse(path);
    }

    private void show(Uri video) {
        if (video == null) {
            return;
        }
        // Removing the old view first keeps at most one VideoView in the container.
        hide();
        videoView = new VideoView(context);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping and volume are set on the MediaPlayer, which the VideoView only hands
                // out once it is prepared.
                mp.setLooping(true);
                mp.setVolume(0f, 0f);
            }
        });
        // Index 0 draws the video behind every other child of the container.
        container.addView(videoView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setVideoURI(video);
        videoView.start();
    }

    private void hide() {
        if (videoView != null) {
            // stopPlayback releases the player before the view leaves the container.
            videoView.stopPlayback();
            container.removeView(videoView);
            videoView = null;
        }
    }
}
