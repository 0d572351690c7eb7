package launcher.guide;

/**
 * What a ToggleManager listener hears about the system toggles.
 */
public class ToggleObserver {

    public interface Listener {
        void onReset();

        void onTick();

        void onWifiNameChanged(String name);

        void onModeChanged(int mode);

        /**
         * The Wi-Fi signal, current level out of max.
         */
        void onSignalChanged(int current, int max);

        void onTorchChanged();

        void onWifiStateChanged(boolean enable);
    }
}
