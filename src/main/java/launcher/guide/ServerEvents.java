package launcher.guide;

import java.util.Map;

/**
 * What the launcher's servers tell the app: changed remote config and a downloaded update.
 */
public class ServerEvents {

    public interface ConfigListener {
        /**
         * The values of the remote config module named by url changed.
         */
        void onConfigChanged(String url, Map<String, String> values);
    }

    public interface UpdateListener {
        /**
         * An update package was downloaded to the given path.
         */
        void onUpdateAvailable(String updateFilePath);
    }
}
