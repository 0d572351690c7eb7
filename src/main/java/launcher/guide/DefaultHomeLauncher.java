/*
 * Opens the system home chooser so the user can pick a default launcher, and overlays hints on it.
 * launchHome checks the current default to decide whether a temporary reset component must be
 * enabled around the launch. isSpecialRom picks the devices that promptIfNeeded sends to the
 * styled tip.
 */
package launcher.guide;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.launcherdefault.wizard.ResetLauncherActivity;

public class DefaultHomeLauncher {
    public static void launchHome(Context context) {
        // A null or foreign default package takes the reset path; when this app or the framework
        // chooser is the default, a plain home intent is enough.
        if (DefaultLauncherManager.isOtherLauncherDefault(context)) {
            launchHomeWithReset(context);
        } else {
            launchHomeIntent(context);
        }
    }

    private static void launchHomeIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // When the framework ResolverActivity resolves, the intent names it explicitly; otherwise
        // it stays implicit and the system resolves the home category itself.
        if (DefaultLauncherManager.isResolverAvailable(context)) {
            intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // A failed start sets GuideDisplayPolicy.disabled, a flag shared outside this class.
            GuideDisplayPolicy.disabled = true;
        }
    }

    protected static void launchHomeWithReset(Context context) {
        // 临时启用 ResetLauncherActivity，使系统重新弹出桌面选择
        ComponentName cn = new ComponentName(context, ResetLauncherActivity.class);
        // The enable must come before launchHomeIntent and the disable after it, so the component
        // is enabled only across that one start call; DONT_KILL_APP keeps the process alive
        // through each change.
        AppLocaleManager.getInstance(context).setComponentEnabledSetting(cn,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        launchHomeIntent(context);

        AppLocaleManager.getInstance(context).setComponentEnabledSetting(cn,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    protected static void showResolverHint(Context context) {
        Resources resolverRec = null;
        ComponentName componentName = new ComponentName("android", "com.android.internal.app.ResolverActivity");
        try {
            resolverRec = AppLocaleManager.getInstance(context).getResourcesForActivity(componentName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Without the framework resolver's resources there is no label to quote, so no toast is
        // shown.
        if (resolverRec == null) {
            return;
        }

        Toast toast = new Toast(context);
        LayoutInflater install = (LayoutInflater) SystemServices.getService(context,
                Context.LAYOUT_INFLATER_SERVICE);
        View view = install.inflate(R.layout.xal_wizard_text_layout, null);

        TextView appText = (TextView) view.findViewById(R.id.step_app_text);
        TextView alwaysText = (TextView) view.findViewById(R.id.step_always_text);

        String alwaysStr = null;
        String actUseAlways = "activity_resolver_use_always";
        // The framework's own label for its always button is looked up by name; getIdentifier
        // returns 0 when it is absent, leaving alwaysStr null so the text falls back to Always.
        int resId = resolverRec.getIdentifier(actUseAlways, "string", "android");
        if (resId > 0) {
            try {
                alwaysStr = context.getString(resId);
            } catch (Exception e) {

            }

        }
        appText.setText(R.string.wizard_tips1);

        alwaysText.setText(SpanUtils.buildHighlightedText(context, R.string.wizard_tips2, android.R.color.black, 0,
                alwaysStr == null ? "Always" : alwaysStr));

        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);

        toast.show();

    }

    public static void showStyledTip() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one; the guide appears 400 ms after the call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FloatToastGuide.getInstance()
                        .setDuration(10)
                        .setGravity(Gravity.TOP, 0, 0)
                        .setAnimation(android.R.style.Animation)
                        .showGuide(1);
            }
        }, 400L);
    }

    protected static boolean isSpecialRom() {
        // Example: an Oppo device on release 5.1.1 qualifies through isLegacyRom, and a Vivo
        // device qualifies only on API 19 (KitKat).
        return DeviceInfo.isXiaomi() ||
                isLegacyRom() ||
                (DeviceInfo.isVivo() && Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT);
    }

    private static boolean isLegacyRom() {
        String rom = PermissionChecker.getSystemProperty("ro.build.version.release", "");
        // Release 4.2.2 is excluded outright; otherwise an Oppo build qualifies on API 18 or
        // lower, or on release 5.1.1 at any API level.
        return DeviceInfo.isOppo()
                && !rom.equals("4.2.2") &&
                (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2 || rom.equals("5.1.1"));
    }
}
