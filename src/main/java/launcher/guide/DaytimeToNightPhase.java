/*
 * Plays the day-to-night animation once, since the repeat count is 0, then tells the callback to
 * enter the steady night phase. Its phase id stays at the base value 0.
 */
package launcher.guide;

import com.lanvavik.livewallpaper.presetwallpaper.core.LiveWallpaperPreview;

public class DaytimeToNightPhase extends PhaseAnimation {

    public DaytimeToNightPhase(LiveWallpaperPreview previewView, TransitionListener listener) {
        super(previewView, listener);
    }


    @Override
    public void onPhaseEnd() {
        super.onPhaseEnd();
        if (callback != null) {
            callback.onNight();
        }
    }


    @Override
    protected void configure() {
        super.configure();
        preview.setRepeatCount(0);
    }
}
