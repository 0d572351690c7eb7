package launcher.guide;

import java.util.Locale;
import java.util.Random;

public class ServerUtil {
    private static final Random RANDOM = new Random();

    /**
     * Fills the pattern's %d with a random number from 1 to count, so ("c%d.host", 2) gives
     * "c1.host" or "c2.host".
     */
    public static String getRandomHost(String pattern, int count) {
        return String.format(Locale.US, pattern, 1 + RANDOM.nextInt(count));
    }
}
