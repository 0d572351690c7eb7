/*
 * Maps an app item to a bundled drawable resource id, or 0 when no replacement icon applies.
 * resolveIcon takes a ComponentName and a null-component flag from the item. resolveComponentIcon
 * then checks three static tables in a fixed order: exact component entries, packages limited to
 * one component, and package-wide icons, with a drawable looked up by name as the last step. If
 * that gives 0 and the item has HD icons enabled, a per-component code saved in preferences is
 * turned into a drawable by resolveSystemIcon. The tables are filled in the static initializer,
 * and the rest of the class only reads them.
 */
package launcher.guide;

import android.content.ComponentName;
import android.text.TextUtils;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.core.LauncherApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import androidx.collection.ArrayMap;

public class AppIconResolver {

    /**
     * Packages whose table icon applies to only one activity, keyed by package and holding that
     * activity in ComponentName.flattenToString form (package/class); every other activity of
     * these packages resolves to 0.
     */
    private static final Map<String, String> packageComponents;
    /**
     * Exact component matches, checked before any package rule, so they win even where the package
     * is also in packageIcons: the com.android.contacts dialer activities get appicon_dial, not
     * appicon_contacts.
     */
    private static ArrayMap<ComponentName, Integer> componentIcons;
    /**
     * Package-wide icons, used only when no componentIcons entry matched; several packages share
     * the same drawable.
     */
    private static ArrayMap<String, Integer> packageIcons;

    static {
        packageComponents = new HashMap<>();
        packageComponents.put("com.google.android.apps.plus", "com.google.android.apps.plus/com.google.android.apps.plus.phone.HomeActivity");
        packageComponents.put("com.google.android.apps.maps", "com.google.android.apps.maps/com.google.android.maps.MapsActivity");

        componentIcons = new ArrayMap<>(16);
        componentIcons.put(new ComponentName("com.android.contacts", "com.android.contacts.activities.TwelveKeyDialer"), R.drawable.appicon_dial);
        componentIcons.put(new ComponentName("com.android.contacts", "com.android.contacts.activities.DialtactsActivity"), R.drawable.appicon_dial);
        componentIcons.put(new ComponentName("com.android.contacts", "com.android.dialer.DialtactsActivity"), R.drawable.appicon_dial);
        componentIcons.put(new ComponentName("com.samsung.android.contacts", "com.android.dialer.DialtactsActivity"), R.drawable.appicon_dial);
        componentIcons.put(new ComponentName("com.samsung.android.contacts", "com.android.contacts.activities.PeopleActivity"), R.drawable.appicon_contacts);
        componentIcons.put(new ComponentName("com.samsung.android.messaging", "com.android.mms.ui.ConversationComposer"), R.drawable.appicon_sms);


        packageIcons = new ArrayMap<>(16);
        packageIcons.put("com.android.dialer", R.drawable.appicon_dial);
        packageIcons.put("com.google.android.dialer", R.drawable.appicon_dial);
        packageIcons.put("com.android.contacts", R.drawable.appicon_contacts);
        packageIcons.put("com.android.mms", R.drawable.appicon_sms);
        packageIcons.put("com.google.android.apps.messaging", R.drawable.appicon_sms);
        packageIcons.put("com.android.camera", R.drawable.appicon_camera);
        packageIcons.put("org.cyanogenmod.snap", R.drawable.appicon_camera);
        packageIcons.put("com.android.browser", R.drawable.appicon_browser);
        packageIcons.put("com.sec.android.app.sbrowser", R.drawable.appicon_browser);
        packageIcons.put("com.sec.android.app.music", R.drawable.appicon_music);
        packageIcons.put("com.android.mediacenter", R.drawable.appicon_music);
        packageIcons.put("com.miui.player", R.drawable.appicon_music);
        packageIcons.put("com.android.settings", R.drawable.appicon_system_settings);
        packageIcons.put("com.miui.gallery", R.drawable.appicon_gallery);

        packageIcons.put("com.android.calculator2", R.drawable.appicon_calculator);
        packageIcons.put("com.sec.android.app.popupcalculator", R.drawable.appicon_calculator);

        packageIcons.put("com.android.providers.downloads.ui", R.drawable.appicon_download);
        packageIcons.put("com.android.deskclock", R.drawable.appicon_clock_hd);
        packageIcons.put("com.sec.android.app.clockpackage", R.drawable.appicon_clock_hd);
        packageIcons.put("com.google.android.deskclock", R.drawable.appicon_clock_hd);
        packageIcons.put("com.samsung.android.video", R.drawable.appicon_video);
        packageIcons.put("com.huawei.hwvplayer", R.drawable.appicon_video);
        packageIcons.put("com.samsung.everglades.video", R.drawable.appicon_video);
        packageIcons.put("com.android.calendar", R.drawable.appicon_calendar);

        packageIcons.put("com.google.android.calendar", R.drawable.appicon_calendar);
        packageIcons.put("com.samsung.android.app.memo", R.drawable.appicon_note);
        packageIcons.put("com.sec.android.widgetapp.diotek.smemo", R.drawable.appicon_note);
        packageIcons.put("com.example.android.notepad", R.drawable.appicon_note);
        packageIcons.put("com.miui.notes", R.drawable.appicon_note);
        packageIcons.put("com.sec.android.app.myfiles", R.drawable.appicon_file_manager);
        packageIcons.put("com.huawei.hidisk", R.drawable.appicon_file_manager);
        packageIcons.put("com.sec.android.app.voicenote", R.drawable.appicon_recorder);
        packageIcons.put("com.android.soundrecorder", R.drawable.appicon_recorder);
        packageIcons.put("com.sec.android.app.voicerecorder", R.drawable.appicon_recorder);
        packageIcons.put("com.huawei.android.totemweather", R.drawable.appicon_weather);
        packageIcons.put("com.miui.weather2", R.drawable.appicon_weather);
        packageIcons.put("com.android.chrome", R.drawable.appicon_chrome);
        packageIcons.put("com.facebook.katana", R.drawable.appicon_facebook);
        packageIcons.put("com.facebook.lite", R.drawable.appicon_facebook_lite);
        packageIcons.put("com.google.android.gm", R.drawable.appicon_gmail);
        packageIcons.put("com.google.android.googlequicksearchbox", R.drawable.appicon_google);
        // Because Maps is also in packageComponents, only MapsActivity ever reaches this entry.
        packageIcons.put("com.google.android.apps.maps", R.drawable.appicon_google_map);
        packageIcons.put("com.android.vending", R.drawable.appicon_google_play);
        packageIcons.put("com.instagram.android", R.drawable.appicon_instagram);
        packageIcons.put("com.facebook.orca", R.drawable.appicon_messenger);
        packageIcons.put("com.facebook.mlite", R.drawable.appicon_messenger_lite);
        packageIcons.put("com.google.android.apps.books", R.drawable.appicon_play_books);
        packageIcons.put("com.google.android.play.games", R.drawable.appicon_play_games);
        packageIcons.put("com.google.android.videos", R.drawable.appicon_play_movies);
        packageIcons.put("com.google.android.music", R.drawable.appicon_play_music);
        packageIcons.put("com.google.android.apps.magazines", R.drawable.appicon_play_newsstand);
        packageIcons.put("com.tencent.mobileqq", R.drawable.appicon_qq);
        packageIcons.put("com.snapchat.android", R.drawable.appicon_snapchat);
        packageIcons.put("com.twitter.android", R.drawable.appicon_twitter);
        packageIcons.put("com.tencent.mm", R.drawable.appicon_wechat);
        packageIcons.put("com.sina.weibo", R.drawable.appicon_weibo);
        packageIcons.put("com.whatsapp", R.drawable.appicon_whatsapp);
        packageIcons.put("com.google.android.youtube", R.drawable.appicon_youtube);
    }

    public AppIconResolver() {
    }

    /**
     * Returns a drawable resource id for the item, or 0 when neither the tables nor a saved custom
     * code produce one.
     */
    public int resolveIcon(BadgeItem item) {
        ComponentName cn = null;
        boolean nullComp = false;

        // App items carry their component and null-component flag as fields.
        if (item instanceof AppItemInfo) {
            cn = ((AppItemInfo) item).componentName;
            nullComp = item.nullComponent;
        } else if (item instanceof ComponentBadgeItem) {
            cn = ((ComponentBadgeItem) item).getComponentName();
            Set<String> inentPackageList = AppDataManager.getInstance().getIntentPackages();
            if (CollectionUtils.isEmpty(inentPackageList) && inentPackageList.contains(item.packageName)) {
                nullComp = true;
            }
        }

        // A set nullComp makes packages that are not in packageComponents stop before the
        // package-wide fallback, which leaves only exact component matches.
        int resId = resolveComponentIcon(cn, nullComp, item.isHdIconEnabled());
        // Saved custom codes are consulted only after the tables gave 0 and only with HD icons on;
        // -1 means nothing was saved.
        if (resId == 0 && item.isHdIconEnabled()) {
            int custIcon = getCustomIcon(cn);
            if (custIcon != -1) {
                resId = resolveSystemIcon(custIcon, item.packageName);
            }
        }
        return resId;
    }

    /**
     * Translates a saved custom code into a drawable with a fixed switch; any code not listed
     * gives 0.
     */
    private int resolveSystemIcon(int iconId, String pkg) {
        switch (iconId) {
            case -29:
                return R.drawable.appicon_contacts;
            case -19:
                return R.drawable.appicon_music;
            case -18:
                return R.drawable.appicon_email;
            case -17:
                return R.drawable.appicon_gallery;
            case -16:
                // With pkg com.android.chrome, code -16 gives 0 instead of appicon_browser.
                if ("com.android.chrome".equals(pkg)) {
                    return 0;
                }
                return R.drawable.appicon_browser;
            case -15:
                return R.drawable.appicon_camera;
            case -14:
                // With pkg com.google.android.talk, code -14 gives 0 instead of appicon_sms.
                if ("com.google.android.talk".equals(pkg)) {
                    return 0;
                }
                return R.drawable.appicon_sms;
            case -13:
                return R.drawable.appicon_dial;
        }
        return 0;
    }

    /**
     * cn must be non-null because its package is read first. Example:
     * com.google.android.apps.maps/com.google.android.maps.MapsActivity has no componentIcons
     * entry, but it equals the stored packageComponents string, so resolvePackageIcon returns
     * appicon_google_map; any other Maps activity returns 0 without reaching packageIcons.
     */
    private int resolveComponentIcon(ComponentName cn, boolean nullComponent, boolean hdIconEnabled) {
        String pkg = cn.getPackageName();
        Integer icon = componentIcons.get(cn);
        if (icon != null) {
            return icon.intValue();
        }
        String oneComp = packageComponents.get(pkg);
        if (oneComp != null) {
            return oneComp.equals(cn.flattenToString()) ? resolvePackageIcon(pkg, hdIconEnabled) : 0;
        } else {
            if (nullComponent) {
                return 0;
            }
            return resolvePackageIcon(pkg, hdIconEnabled);
        }
    }

    private int resolvePackageIcon(String pkg, boolean hdIconEnabled) {
        // A null or empty package name gives 0 without touching the table or resources.
        if (TextUtils.isEmpty(pkg)) {
            return 0;
        } else {
            Integer icon = packageIcons.get(pkg);
            if (icon != null) {
                return icon.intValue();
            } else {
                // The fallback name replaces every dot, so package a.b.c becomes ic_a_b_c and is
                // looked up among this app's drawables; Resources.getIdentifier returns 0 when no
                // such drawable exists.
                String resName = "ic_" + pkg.replace(".", "_");
                return LauncherApplication.getContext().getResources().getIdentifier(resName, "drawable", "com.lanvavik.emo_launcher");
            }
        }
    }

    /**
     * Reads the int saved for this component in hdicon.prefs, keyed by its short flattened name;
     * returns -1 for a null component or when no value is stored.
     */
    public int getCustomIcon(ComponentName comp) {
        if (comp != null) {
            int iconId = PrefUtils.getInt(LauncherApplication.getContext(), "hdicon.prefs", comp.flattenToShortString(), -1);
            return iconId;
        }
        return -1;
    }
}
