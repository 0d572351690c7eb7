/*
 * Each check fetches the active network from ConnectivityManager through one private helper at the
 * moment of the call, so nothing is cached between calls.
 */
package launcher.guide;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Answers about the active network connection.
 */
public class NetworkUtils {

    /**
     * Null when the service is missing or no network is active, and every public check then
     * answers false.
     */
    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * True while a network is connected or connecting.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * True only while a network is fully connected.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * Needs a full connection as well as the Wi-Fi type, so Wi-Fi that is still connecting gives
     * false.
     */
    public static boolean isWifiNetwork(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifi(Context context) {
        return isWifiNetwork(context);
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
