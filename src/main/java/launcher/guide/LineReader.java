/*
 * Reads a file one trimmed line per call and opens it lazily on the first readLine. A failure to
 * open is remembered, so later calls return null without trying again. After close, readLine
 * throws IllegalAccessException.
 */
package launcher.guide;

import java.io.BufferedReader;
import java.io.FileReader;

public class LineReader {

    private String path = null;
    private BufferedReader reader = null;
    private boolean closed = false;
    private boolean failed = false;

    public LineReader(String path) {
        this.path = path;
    }

    /**
     * Returns null at end of file, on a read error, or when the file could not be opened, and
     * callers cannot tell these cases apart.
     */
    public String readLine() throws IllegalAccessException {
        if (closed) {
            throw new IllegalAccessException("Read a closed file");
        }
        if (failed) {
            return null;
        }
        String temp = null;
        if (null == reader) {
            try {
                reader = new BufferedReader(new FileReader(path));
            } catch (Exception e) {
                failed = true;
                if (null != reader) {
                    try {
                        reader.close();
                    } catch (Exception e1) {
                    }
                }
            }
        }
        try {
            if (null != reader) {
                temp = reader.readLine();
            }
            return null == temp ? null : temp.trim();
        } catch (Exception e) {
        }
        return null;
    }

    public void close() {
        if (null != reader) {
            try {
                reader.close();
            } catch (Exception e) {

            }
        }
        // Marked closed even if the file was never opened.
        closed = true;
    }

}
