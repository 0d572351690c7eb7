/*
 * Decides how to prompt the user to make this app the default home, and reads or writes the
 * system's last-chosen home activity. promptIfNeeded returns early when the app is already default
 * or when it ran within the last 2.5 s. Otherwise it picks one vendor path by manufacturer and
 * ROM, and that path yields a code: 1 shows a single-app PermissionGuide, 2 a two-step guide, -1
 * starts this app's own ResolverActivity, and 0 adds nothing. The last-chosen helpers reach hidden
 * PackageManager methods through reflection and swallow every failure, returning null or doing
 * nothing.
 */
package launcher.guide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.launcherdefault.wizard.ResolverActivity;

import java.lang.reflect.Method;
import java.util.Locale;

import org.velorum.guide.PermissionGuide;
import org.velorum.guide.PermissionGuideActivity;

public class DefaultLauncherManager {
    /**
     * Static, so the 2.5 s throttle spans every caller in the process.
     */
    private static long lastPromptTime;

    @SuppressLint("InlinedApi")
    public static void promptIfNeeded(Context context) {
        if (DeviceUtils.isDefaultLauncher(context)) {
            return;
        }

        // Just in case
        if (Math.abs(System.currentTimeMillis() - lastPromptTime) < 2500) {
            return;
        }
        // Recorded before any vendor path runs, so a path that throws still counts for the
        // throttle; Math.abs above treats a clock set back by under 2.5 s as a recent prompt.
        lastPromptTime = System.currentTimeMillis();

        // The branches below are tested in order and only the first match runs, so an Oppo device
        // takes the ColorOS path before isSpecialRom is checked; when none match, the value stays
        // -1.
        int promptType = -1;

        // Under the debug flag the hidden last-chosen entry is written first, judged by this
        // class's isDefaultLauncher rather than DeviceUtils'.
        if (DebugFlags.forceSetDefault && !DefaultLauncherManager.isDefaultLauncher(context)) {
            DefaultLauncherManager.setPreferredLauncher(context);
        }

        // HTC 机型：直接拉起桌面选择并提示
        if (Build.MANUFACTURER.toLowerCase(Locale.US).contains("htc")) {
            DefaultHomeLauncher.launchHome(context);
            DefaultHomeLauncher.showResolverHint(context);
            promptType = 0;
        } else if (DeviceInfo.isHuawei()) {
            // Huawei yields 1 when its preferred-settings screen opens, 2 on the generic fallback
            // and -1 when both fail.
            promptType = PreferredSettingsLauncher.tryOpenPreferredSettings(context);
        } else if (DeviceInfo.isOppo()) {
            promptType = ColorOsDefaultAppLauncher.openDefaultAppList(context);
        } else if (!VivoSecurityGuide.isVivoTipShown()
                && (RomDetector.isVivoFuntouch30 || RomDetector.isVivoFuntouch25)) {
            // This path yields 0 and marks its tip shown, so later calls skip this branch while
            // the process lives.
            promptType = VivoSecurityGuide.openVivoSecurity(context);
        } else if (DefaultHomeLauncher.isSpecialRom()) {
            DefaultHomeLauncher.launchHome(context);
            DefaultHomeLauncher.showStyledTip();
            promptType = 0;
        } else if (DeviceInfo.isMeizu()) {
            OtherBrandSettingsLauncher.open(context);
            promptType = 2;
        }

        if (1 == promptType) {
            PermissionGuide.Builder builder = new PermissionGuide.Builder(context);
            String content = context.getString(R.string.circle_float_window_tip_accessible_content,
                    context.getString(R.string.app_name));
            builder.setContent(content)
                    .setFirstAppIcon(R.drawable.ic_launcher)
                    .setFirstName(R.string.app_name)
                    .setButton(R.string.xal_guide_permission_button)
                    .setFloatTitle(R.string.launcher_default_gp_resident_toast_tip_title)
                    .setFloatCloseIcon(R.drawable.update_dialog_close_press).show();

        } else if (2 == promptType) {
            PermissionGuide.Builder builder = new PermissionGuide.Builder(context.getApplicationContext());
            String content = context.getString(R.string.launcher_default_gp_resident_toast_tip_content,
                    context.getString(R.string.app_name));
            builder.setContent(content)
                    .setFirstName(R.string.launcher_default_gp_animation_pref_des)
                    .setSecondName(R.string.app_name)
                    .setButton(R.string.xal_guide_permission_button)
                    .setDoubleGuide(true)
                    .setFloatTitle(R.string.launcher_default_gp_resident_toast_tip_title)
                    .setFloatCloseIcon(R.drawable.update_dialog_close_press)
                    .setSecondAppIcon(R.drawable.ic_launcher);
            // OPPO 通过 PermissionGuideActivity 展示，其他直接 show
            if (DeviceInfo.isOppo()) {
                // On Oppo the floating title and close icon are cleared to 0 before the builder
                // goes to PermissionGuideActivity.
                builder.setFloatTitle(0);
                builder.setFloatCloseIcon(0);
                PermissionGuideActivity.start(context, builder);
            } else {
                builder.show();
            }
        } else if (-1 == promptType) {
            // Fallback when no vendor screen opened: an explicit home intent to this app's own
            // ResolverActivity.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setComponent(new ComponentName(context, ResolverActivity.class));
            // The extra flags apply only to non-Activity contexts, where NEW_TASK is required; the
            // others keep the chooser out of recents and history.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            }

            context.startActivity(intent);
        }
    }

    public static boolean isOtherLauncherDefault(Context context) {
        String def = DeviceUtils.getDefaultLauncherPackage(context);
        // Example: a null package, as when the lookup fails, also counts as another launcher,
        // since neither equals call matches null; "android" is the package of the framework
        // chooser.
        return !"com.lanvavik.emo_launcher".equals(def) && !"android".equals(def);
    }


    public static boolean isResolverAvailable(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
        boolean setted;
        try {
            // resolveActivity returns null when no such component exists on the device; an
            // exception is treated the same way.
            setted = intent.resolveActivity(context.getPackageManager()) != null;
        } catch (Exception e) {
            setted = false;
        }
        return setted;
    }

    public static boolean isDefaultLauncher(Context context) {
        String lastChosenPackage = getLastChosenPackage(context);
        // Compares the hidden last-chosen home activity's package with this app's package; a
        // failed lookup gives null and therefore false.
        return lastChosenPackage != null && lastChosenPackage.equals(context.getPackageName());
    }

    public static boolean isDefaultLauncherUnknown(Context context) {
        // True when the lookup fails or returns an empty package name.
        return TextUtils.isEmpty(getLastChosenPackage(context));
    }

    public static String getLastChosenPackage(Context context) {
        try {
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // The intent is left implicit, so the query returns whatever home activity the system
            // last recorded for MAIN with HOME.
            intent.setComponent(null);
            intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            Class appGlobals = Class.forName("android.app.AppGlobals");
            Method getPackageManager = appGlobals.getMethod("getPackageManager");
            Object pm = getPackageManager.invoke(appGlobals);

            String resolveTypeIfNeeded = intent.resolveTypeIfNeeded(context.getContentResolver());

            Class iPackageManager = Class.forName("android.content.pm.IPackageManager");
            Method getLastChosenActivity = iPackageManager.getMethod("getLastChosenActivity",
                    Intent.class, String.class, int.class);
            ResolveInfo result = (ResolveInfo)getLastChosenActivity.invoke(pm, intent, resolveTypeIfNeeded, PackageManager.MATCH_DEFAULT_ONLY);
            // A null ResolveInfo makes this dereference throw, and the catch turns that into a
            // null return like any reflection failure.
            return result.activityInfo.packageName;
        } catch (Exception e) {
            // Ignored
        }
        return null;
    }

    public static void setPreferredLauncher(Context context) {
        try {
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_MAIN);
            intentFilter.addCategory(Intent.CATEGORY_HOME);
            // This filter, MAIN with HOME and DEFAULT, is stored with the choice; the intent below
            // carries the same action and the HOME category.
            intentFilter.addCategory(Intent.CATEGORY_DEFAULT);

            ComponentName componentName;
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            componentName = DeviceUtils.getLauncherComponent(context);
            intent.setComponent(componentName);

            Class appGlobals = Class.forName("android.app.AppGlobals");
            Method getPackageManager = appGlobals.getMethod("getPackageManager");
            Object pm = getPackageManager.invoke(appGlobals);

            String resolveTypeIfNeeded = intent.resolveTypeIfNeeded(context.getContentResolver());

            Class iPackageManager = Class.forName("android.content.pm.IPackageManager");
            Method setLastChosenActivity = iPackageManager.getMethod("setLastChosenActivity",
                    Intent.class, String.class, int.class, IntentFilter.class, int.class, ComponentName.class);
            // Records this app's launcher component as the last choice for that intent, passing
            // 0x00108000 as given; any exception from the lookup or the invoke is ignored, so
            // callers get no signal of success.
            setLastChosenActivity.invoke(pm, intent, resolveTypeIfNeeded, PackageManager.MATCH_DEFAULT_ONLY, intentFilter, 0x00108000, intent.getComponent());
        } catch (Exception e) {
            // Ignored
        }
    }

    public static void clearDefault(Context context) {
        // Clears this package's preferred-activity entries first, then runs the reset flow so the
        // home chooser is offered again.
        context.getPackageManager().clearPackagePreferredActivities(context.getPackageName());
        DefaultHomeLauncher.launchHomeWithReset(context);
    }
}
