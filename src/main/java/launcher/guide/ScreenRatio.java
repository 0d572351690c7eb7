package launcher.guide;

/**
 * How wide the wallpaper is, as a multiple of the screen's long side, so that it can scroll
 * behind the home screen pages.
 */
public class ScreenRatio {

    /**
     * Interpolated from 1.5 at an aspect ratio (long side / short side) of 16/10 and 1.2 at 10/16.
     * A 1920x1080 screen gives about 1.55.
     */
    public static float getRatio(int longSide, int shortSide) {
        float aspectRatio = longSide / (float) shortSide;
        final float landscapeAspect = 16 / 10f;
        final float portraitAspect = 10 / 16f;
        final float landscapeRatio = 1.5f;
        final float portraitRatio = 1.2f;
        final float x = (landscapeRatio - portraitRatio) / (landscapeAspect - portraitAspect);
        final float y = portraitRatio - x * portraitAspect;
        return x * aspectRatio + y;
    }
}
