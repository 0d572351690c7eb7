/*
 * Loops the night animation from its start forever and reports phase id 2 to the scheduler. When
 * onPhaseFinish runs with finishPending set, it asks the callback for the night-to-daytime
 * transition and clears the flag, so each flag triggers one transition.
 */
package launcher.guide;

import android.animation.ValueAnimator;

import com.lanvavik.livewallpaper.presetwallpaper.core.LiveWallpaperPreview;

public class NightPhase extends PhaseAnimation {

    public NightPhase(LiveWallpaperPreview previewView, TransitionListener listener) {
        super(previewView, listener);
    }

    @Override
    public void onPhaseFinish() {
        super.onPhaseFinish();
        if (finishPending) {
            if (callback != null) {
                callback.onNightToDaytime();
            }

            finishPending = false;
        }

    }


    @Override
    protected void configure() {
        super.configure();
        preview.setRepeatCount(ValueAnimator.INFINITE);
        preview.setRepeatMode(ValueAnimator.RESTART);
    }


    @Override
    public int getPhaseId() {
        return 2;
    }
}
