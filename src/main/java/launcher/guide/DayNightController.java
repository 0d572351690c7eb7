/*
 * Runs a day/night Lottie cycle on a LiveWallpaperPreview and serves as the TransitionListener its
 * phases call back into. Each callback makes a new phase the current state and starts an
 * asynchronous load of the matching zip from folder, with that phase as the result listener, so
 * the phase applies and plays the composition. Transition phases end by calling onDaytime or
 * onNight. Steady phases, the only ones given to the scheduler, call for the next transition once
 * the scheduler has flagged them. folder must be set before the callbacks run, or states change
 * without anything loading.
 */
package launcher.guide;

import android.text.TextUtils;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;
import com.lanvavik.livewallpaper.presetwallpaper.core.LiveWallpaperPreview;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipInputStream;

public class DayNightController implements TransitionListener {

    private LiveWallpaperPreview preview;
    private DayNightScheduler scheduler;
    /**
     * The latest load task, kept so release can detach the current phase from it.
     */
    private LottieTask<LottieComposition> composition;
    private String folder;
    private PhaseAnimation currentState;

    public DayNightController(LiveWallpaperPreview view) {
        preview = view;
        scheduler = new DayNightScheduler();
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    /**
     * Starts with the transition into the current period rather than the steady phase, whose end
     * then switches to the steady loop.
     */
    public void updateForTime() {
        if (TimeOfDay.isDaytime()) {
            onNightToDaytime();
        } else {
            onDaytimeToNight();
        }
    }

    public PhaseAnimation getCurrentState() {
        return currentState;
    }

    /**
     * Turning auto update on makes the scheduler check the clock at once and then every 30
     * minutes.
     */
    public void setAutoUpdate(boolean auto) {
        if (auto) {
            scheduler.start();
        } else {
            scheduler.stopTask();
        }
    }

    @Override
    public void onDaytime() {
        currentState = new DaytimePhase(preview, this);
        // During a following transition the scheduler still holds this steady phase, because
        // transition callbacks do not replace it.
        scheduler.setListener(currentState);

        // Without a folder the state still changes, but no animation is loaded.
        if (TextUtils.isEmpty(folder)) {
            return;
        }

        File zip = new File(folder, "daytime.zip");
        if (zip.exists()) {
            try {
                FileInputStream is = new FileInputStream(zip);
                // The Lottie task delivers the parsed composition to currentState.onResult, which
                // applies and plays it.
                composition = LottieCompositionFactory.fromZipStream(new ZipInputStream(is), null).addListener(currentState);
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void onDaytimeToNight() {
        currentState = new DaytimeToNightPhase(preview, this);

        if (TextUtils.isEmpty(folder)) {
            return;
        }

        File zip = new File(folder, "daytime2night.zip");
        if (zip.exists()) {
            try {
                FileInputStream is = new FileInputStream(zip);
                composition = LottieCompositionFactory.fromZipStream(new ZipInputStream(is), null).addListener(currentState);
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void onNight() {
        currentState = new NightPhase(preview, this);
        scheduler.setListener(currentState);

        if (TextUtils.isEmpty(folder)) {
            return;
        }

        File zip = new File(folder, "night.zip");
        if (zip.exists()) {
            try {
                FileInputStream is = new FileInputStream(zip);
                composition = LottieCompositionFactory.fromZipStream(new ZipInputStream(is), null).addListener(currentState);
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void onNightToDaytime() {
        currentState = new NightToDaytimePhase(preview, this);

        if (TextUtils.isEmpty(folder)) {
            return;
        }

        File zip = new File(folder, "night2daytime.zip");
        if (zip.exists()) {
            try {
                FileInputStream is = new FileInputStream(zip);
                composition = LottieCompositionFactory.fromZipStream(new ZipInputStream(is), null).addListener(currentState);
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The scheduler is stopped first so no more phases get flagged, then playback is paused and
     * the phase is detached so a pending load no longer reaches it.
     */
    public void release() {
        scheduler.shutdown();
        if (currentState != null) {
            currentState.pauseIfPlaying();
        }
        if (composition != null) {
            composition.removeListener(currentState);
        }
    }

}
