package launcher.guide;

/**
 * Linear interpolation for animations.
 */
public class InterpolationUtils {

    /**
     * The value fraction of the way from start to end; 0 gives start, 1 gives end.
     */
    public static float interpolate(float start, float end, float fraction) {
        return start + (end - start) * fraction;
    }
}
