package launcher.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The app's identity for the SDKs: the context given at init, a client id made once and kept in
 * "l_core_sp", and the distribution channel.
 */
public class AppState {
    /**
     * This build has one distribution channel, Google Play.
     */
    private static final String CHANNEL_ID = "GP";

    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    /**
     * Only the context is kept; nothing reads the other values.
     */
    public static void init(Context context, int versionCode, String versionName, boolean debug,
                            String packageName, int appNameRes, int iconRes) {
        sContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return sContext != null;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * 32 hex digits, made on first call and the same ever after.
     */
    public static synchronized String getClientId() {
        Context context = sContext != null ? sContext : AppContextHolder.getContext();
        String clientId = PrefUtils.getString(context, "l_core_sp", "sp_key_client_id", null);
        if (TextUtils.isEmpty(clientId)) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            PrefUtils.putString(context, "l_core_sp", "sp_key_client_id", clientId);
        }
        return clientId;
    }

    public static String getChannelId() {
        return CHANNEL_ID;
    }
}
