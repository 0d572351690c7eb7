package launcher.guide;

import java.nio.charset.Charset;

/**
 * The charset the app stores text in.
 */
public final class AppCharsets {
    public static final Charset DEFAULT = Charset.forName("UTF-8");
}
