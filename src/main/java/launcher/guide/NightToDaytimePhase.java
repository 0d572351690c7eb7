/*
 * Plays the night-to-daytime animation once, since the repeat count is 0, then tells the callback
 * to enter the steady daytime phase. Its phase id stays at the base value 0.
 */
package launcher.guide;

import com.lanvavik.livewallpaper.presetwallpaper.core.LiveWallpaperPreview;

public class NightToDaytimePhase extends PhaseAnimation {

    public NightToDaytimePhase(LiveWallpaperPreview previewView, TransitionListener listener) {
        super(previewView, listener);
    }


    @Override
    public void onPhaseEnd() {
        super.onPhaseEnd();
        if (callback != null) {
            callback.onDaytime();
        }
    }


    @Override
    protected void configure() {
        super.configure();
        preview.setRepeatCount(0);
    }
}
