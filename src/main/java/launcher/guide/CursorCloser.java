package launcher.guide;

import java.io.Closeable;

/**
 * Closes cursors, readers and streams in finally blocks.
 */
public class CursorCloser {

    /**
     * Does nothing for null, and ignores errors from close.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }
}
