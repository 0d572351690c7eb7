/*
 * Opens a Settings screen for picking the preferred home app, serving as the Huawei path of
 * promptIfNeeded. tryOpenPreferredSettings first starts an explicit
 * Settings$PreferredSettingsActivity with this launcher preset in extras. On any exception it
 * starts the generic PREFERRED_SETTINGS action instead, and the return code tells the caller which
 * guide to overlay.
 */
package launcher.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.settings.applications.PreferredSettingsUtils;
import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.LauncherActivity;

import java.util.List;

public class PreferredSettingsLauncher {
    private static void startPreferredSettings(Context ctx) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);

        // The home intent is derived from the filter, so both describe MAIN with the HOME
        // category.
        Intent homeIntent = new Intent(filter.getAction(0));
        if (filter.countCategories() > 0
                && !TextUtils.isEmpty(filter.getCategory(0))) {
            homeIntent.addCategory(filter.getCategory(0));
        }

        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName("com.android.settings", "com.android.settings.Settings$PreferredSettingsActivity");
        intent.putExtra("preferred_app_intent", homeIntent);
        intent.putExtra("preferred_app_intent_filter", filter);
        intent.putExtra("preferred_app_label",
                ctx.getString(R.string.pref_huawei_title, ctx.getString(R.string.app_name)));
        intent.putExtra("preferred_app_package_name", "com.lanvavik.launcher");
        intent.putExtra("preferred_app_class_name", LauncherActivity.class.getName());
        // These values go into top-level extras, and on API 24 and later they are also copied into
        // the fragment-argument bundle below.
        intent.putExtra("is_user_confirmed", true);

        // From API 24 the same values also travel as fragment arguments under the
        // :settings:show_fragment keys, together with the PreferredSettings fragment name and its
        // title.
        if (Build.VERSION.SDK_INT >= 24) {
            Bundle logicArgs = new Bundle();
            logicArgs.putParcelable("preferred_app_intent", homeIntent);
            logicArgs.putParcelable("preferred_app_intent_filter", filter);
            logicArgs.putString("preferred_app_label",
                    ctx.getString(R.string.pref_huawei_title, ctx.getString(R.string.app_name)));
            logicArgs.putSerializable("preferred_app_type", PreferredSettingsUtils.PreferredApplication.PREFERRED_HOME);
            logicArgs.putString("preferred_app_package_name", "com.lanvavik.launcher");
            logicArgs.putString("preferred_app_class_name", LauncherActivity.class.getName());
            logicArgs.putBoolean("is_user_confirmed", true);
            intent.putExtra(":settings:show_fragment_args", logicArgs);

            String name = "com.android.settings.applications.PreferredSettings";
            intent.putExtra(":settings:show_fragment", name);
            intent.putExtra("preferred_app_type", PreferredSettingsUtils.PreferredApplication.PREFERRED_HOME);
            intent.putExtra(":settings:show_fragment_title",
                    ctx.getString(R.string.pref_huawei_title, ctx.getString(R.string.app_name)));
        }

        // Settings$PreferredSettingsActivity
        List activityList = ctx.getPackageManager().queryIntentActivities(intent, 0);
        // Throwing when no activity matches sends tryOpenPreferredSettings into its fallback.
        if (activityList.size() == 0) {
            throw new RuntimeException("Settings$PreferredSettingsActivity not found");
        } else {
            // Started from the application context, which the NEW_TASK flag set above allows.
            ctx.getApplicationContext().startActivity(intent);
        }
    }

    private static void openSettingsFallback(Context context) {
        Intent intent = new Intent("com.android.settings.PREFERRED_SETTINGS");
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static int tryOpenPreferredSettings(Context context) {
        try {
            startPreferredSettings(context);
            // 1 tells promptIfNeeded to show the single-app guide, 2 the double guide, and -1 to
            // start this app's own ResolverActivity.
            return 1;
        } catch (Exception e) {
            try {
                openSettingsFallback(context);
                return 2;
            } catch (Exception ee) {
                return -1;
            }
        }
    }
}
