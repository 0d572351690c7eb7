package launcher.guide;

/**
 * Maps a progress onto the stage of an animation that runs between two progress values.
 */
public class ProgressUtils {

    /**
     * Where progress lies between start and end, from 0 (at or before start) to 1 (at or after
     * end).
     */
    public static float interpolate(float start, float end, float progress) {
        if (progress <= start) {
            return 0f;
        }
        if (progress >= end) {
            return 1f;
        }
        return (progress - start) / (end - start);
    }
}
