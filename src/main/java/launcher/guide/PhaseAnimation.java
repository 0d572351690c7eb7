/*
 * Base for the four cycle phases, each the listener for one Lottie load. When the composition
 * arrives, the subclass's repeat settings are applied first, then the composition and the "images"
 * asset folder are set on the preview. Playback starts only if the preview is not already
 * animating. The finish, end and id hooks default to no-ops and 0. Subclasses override them to
 * move the cycle on through callback. finishPending is set by the scheduler and read by the steady
 * subclasses.
 */
package launcher.guide;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.lanvavik.livewallpaper.presetwallpaper.core.LiveWallpaperPreview;

public class PhaseAnimation implements LottieListener<LottieComposition> {

    LiveWallpaperPreview preview;
    TransitionListener callback;
    boolean finishPending = false;

    PhaseAnimation(LiveWallpaperPreview previewView, TransitionListener listener) {
        preview = previewView;
        callback = listener;
    }


    public void setFinishPending(boolean pending) {
        finishPending = pending;
    }

    @Override
    public void onResult(LottieComposition composition) {
        // A null result is ignored, leaving the preview as it was.
        if (composition != null) {
            configure();
            preview.setComposition(composition);
            preview.setImageAssetsFolder("images");
            if (!preview.isAnimating()) {
                preview.playAnimation();
            }
        }
    }

    public void pauseIfPlaying() {
        if (preview.isAnimating()) {
            preview.pauseAnimation();
        }
    }


    public void onPhaseFinish() {
    }


    public void onPhaseEnd() {
    }


    protected void configure() {
    }


    public int getPhaseId() {
        return 0;
    }
}
