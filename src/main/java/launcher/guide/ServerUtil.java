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

    /**
     * When the system property "launcher.content.server" is set (e.g. "http://127.0.0.1:8080"), a
     * URL whose host ends with ".example", of any scheme, goes to that server with the host as the
     * first path segment: "https://box2.market.example/getIndex/v1" gives
     * "http://127.0.0.1:8080/box2.market.example/getIndex/v1". Any other URL, or any URL while the
     * property is unset, is returned unchanged.
     */
    public static String rewriteUrl(String url) {
        String server = System.getProperty("launcher.content.server");
        if (server == null || server.length() == 0 || url == null) {
            return url;
        }
        int start = url.indexOf("://");
        if (start < 0) {
            return url;
        }
        start += 3;
        int end = start;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        String host = url.substring(start, end);
        host = host.substring(host.lastIndexOf('@') + 1);
        if (host.indexOf(':') >= 0) {
            host = host.substring(0, host.indexOf(':'));
        }
        host = host.toLowerCase(Locale.US);
        if (!host.endsWith(".example")) {
            return url;
        }
        String rest = url.substring(end);
        if (!rest.startsWith("/")) {
            rest = "/" + rest;
        }
        return server + "/" + host + rest;
    }
}
