package launcher.guide;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamUtils {
    /**
     * Returns null if any read fails; closing the reader also closes the given stream. Bytes are
     * decoded with the platform default charset.
     */
    public static String readStream(InputStream is) {
        String ret = null;

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;

            // readLine drops line breaks and none are added back, so multi-line text comes back as
            // one line.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            ret = sb.toString();
        } catch (Exception ignored) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }

        return ret;
    }
}
