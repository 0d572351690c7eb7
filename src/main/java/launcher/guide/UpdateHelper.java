package launcher.guide;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lanvavik.emo_launcher.R;

import java.io.File;

/**
 * The launcher's own updates: a package recorded by UpdateManager is a new version while it exists
 * and carries a higher version code than the installed app.
 */
public class UpdateHelper {

    /**
     * Run on every launcher start: forgets a recorded package that is no newer than the installed
     * app (it has been installed, or is gone).
     */
    public static void check() {
        Context context = AppContextHolder.getContext();
        if (getUpdateFile(context) != null && !hasNewVersion(context)) {
            PrefUtils.putString(context, UpdateManager.PREFS_NAME, UpdateManager.KEY_FILE, "");
        }
    }

    public static boolean hasNewVersion(Context context) {
        File file = getUpdateFile(context);
        if (file == null || !file.isFile()) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo update = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
        if (update == null || !context.getPackageName().equals(update.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), 0);
            return update.versionCode > installed.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the system installer on the new version, or says that this version is the latest.
     */
    public static void checkUpdate(Context context) {
        if (!hasNewVersion(context)) {
            Toast.makeText(context, R.string.settings_update_latest, Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                getUpdateFile(context));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, R.string.settings_update_no_installer, Toast.LENGTH_SHORT).show();
        }
    }

    private static File getUpdateFile(Context context) {
        String path = PrefUtils.getString(context, UpdateManager.PREFS_NAME, UpdateManager.KEY_FILE, "");
        return TextUtils.isEmpty(path) ? null : new File(path);
    }
}
