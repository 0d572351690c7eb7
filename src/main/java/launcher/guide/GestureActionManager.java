/*
 * Maps gesture targets to launcher actions and stores the choice for each target. Targets 1 to 4
 * are swipe up, swipe down, double tap and home tap. Each action is a GestureAction that pairs a
 * label string resource with an action type from 0 to 5, where 0 is the disabled entry. loadAction
 * reads the stored type or derives it from older settings, saveAction writes a type back, and both
 * record the result in currentActions. Actions are built once per flag and cached inside a lazily
 * created singleton.
 */
package launcher.guide;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.lanvavik.emo_launcher.R;

import java.util.ArrayList;
import java.util.List;

public class GestureActionManager{
    private static GestureActionManager instance;
    /**
     * One option list per target, built on first request and then returned as the same list object
     * each time.
     */
    private SparseArray<List<GestureAction>> menuOptions = new SparseArray<>();
    /**
     * The last loaded or saved action for each target, keyed by target.
     */
    private SparseArray<GestureAction> currentActions = new SparseArray<>();
    /**
     * Keyed by the requested flag, so getAction returns the same object for a given flag on every
     * call.
     */
    private SparseArray<GestureAction> actionCache = new SparseArray<>();

    public static GestureActionManager getInstance() {
        if (instance == null) {
            instance = new GestureActionManager();
        }
        return instance;
    }

    private static GestureAction createAction(int actionFlag) {
        GestureAction action;
        switch (actionFlag) {
            case 1:
                action = new GestureAction(R.string.settings_search, actionFlag);
                break;
            case 2:
                action = new GestureAction(R.string.settings_open_notification, actionFlag);
                break;
            case 3:
                action = new GestureAction(R.string.settings_all_apps, actionFlag);
                break;
            case 4:
                action = new GestureAction(R.string.gesture_action_type_select_wallpaper,
                        actionFlag);
                break;
            case 5:
                action = new GestureAction(R.string.gesture_action_type_lock_screen,
                        actionFlag);
                break;

            // Any other flag, including 0, becomes an action of type 0 with the disable label.
            default:
                action = new GestureAction(R.string.settings_disable, 0);
                break;
        }

        return action;
    }

    /**
     *
     * @param cx
     * @param actionTarget  1Swipe up  2Swipe down
     * @return
     */
    public GestureAction loadAction(Context cx, int actionTarget) {
        String key = null;
        // Fallback when nothing is stored: 1 for swipe up, 2 for swipe down, 4 for double tap, and
        // 0 otherwise.
        int actionId = toActionFlag(actionTarget);
        switch (actionTarget) {
            case 1 /*Gesture.SWIPE_UP*/:
                key = "key_settings_gesture_scroll_up_action";
                break;
            case 2 /*Gesture.SWIPE_DOWN*/:
                key = "key_settings_gesture_scroll_down_action";
                break;
            case 3 /*Gesture.DOUBLE_TAP*/:
                key = "key_settings_gesture_double_tap_action";
                break;
            case 4 /* GesturesReceiver.HOME_BUTTON_TAP*/:
                key = "key_settings_gesture_home_tap_action";
                break;
        }

        // Targets outside 1 to 4 leave key null and skip storage, so they load the fallback from
        // toActionFlag.
        if (!TextUtils.isEmpty(key)) {

            actionId = PrefUtils.getInt(cx, "l_func_sp",
                    key,actionId);

            switch (actionTarget){
                case 1:
                    // Until the modify flag is true, the older boolean decides the action and
                    // replaces any value read above: true gives 1 and false gives 0.
                    boolean modifySetting = LauncherSettingsPrefs.getInstance().getBoolean("sp_key_gesture_scroll_up_modify",false);
                    if(!modifySetting){
                        actionId = PrefsUtil.getBoolean(cx, "sp_key_gesture_up",true) ? 1 : 0;
                    }
                    break;
                case 2:
                    modifySetting = LauncherSettingsPrefs.getInstance().getBoolean("sp_key_gesture_scroll_down_modify",false);
                    if(!modifySetting){
                        int oldSettings = PrefsUtil.getInt(cx, "sp_key_screen_swipe_down_event",1);
                        // An older value of 1 gives 0 (disabled); any other value gives 2.
                        actionId = (1 == oldSettings ? 0 : 2);
                    }
                    break;
                case 3:
                    modifySetting = LauncherSettingsPrefs.getInstance().getBoolean("sp_key_gesture_double_tap_modify",false);
                    if(!modifySetting) {
                        int oldSettings = PrefsUtil.getInt(cx, "sp_key_screen_double_click_event", 1);
                        // An older value of 2 gives 5; any other value, including the default 1,
                        // gives 4.
                        actionId = (oldSettings == 2 ? 5 : 4);
                    }
                    break;
                // Home tap keeps the stored value, which defaults to 0.
                default:
                    break;

            }
        }
        GestureAction action = getAction(actionId);
        currentActions.put(actionTarget, action);
        return action;
    }

    public GestureAction getAction(int actionFlag) {
        GestureAction ret = actionCache.get(actionFlag);
        if (ret == null) {
            ret = createAction(actionFlag);
            actionCache.put(actionFlag, ret);
        }
        return ret;
    }

    public void saveAction(Context cx, final int actionTarget, GestureAction action) {
        String key = null;
        // The stats report is sent before the value is stored.
        applyActionSideEffect(actionTarget, action);
        switch (actionTarget) {
            case 1 /*Gesture.SWIPE_UP*/:
                key = "key_settings_gesture_scroll_up_action";
                break;
            case 2 /*Gesture.SWIPE_DOWN*/:
                key = "key_settings_gesture_scroll_down_action";
                break;
            case 3 /*Gesture.DOUBLE_TAP*/:
                key = "key_settings_gesture_double_tap_action";
                break;
            case 4 /* GesturesReceiver.HOME_BUTTON_TAP*/:
                key = "key_settings_gesture_home_tap_action";
                break;
        }
        // loadAction reads this type back under the same key.
        PrefUtils.putInt(cx,
                "l_func_sp", key, action.actionType);
        currentActions.put(actionTarget, action);
    }

    /**
     * Posts an event when the swipe up or swipe down action is set to disabled.
     */
    private static void applyActionSideEffect(final int actionTarget, final GestureAction action) {
        switch (action.actionType) {
            case 0:
                switch (actionTarget) {
                    case 1:
                        StatsReporter.report(16963701);
                        break;
                    case 2:
                        StatsReporter.report(16963957);
                        break;
                }
                break;
        }
    }

    public List<GestureAction> getActionOptions(int actionTarget) {
        List<GestureAction> options = menuOptions.get(actionTarget);
        if (options != null) {
            return options;
        }

        options = new ArrayList<>();
        menuOptions.put(actionTarget, options);

        // This disabled entry is a new object, not the cached one from getAction(0).
        options.add(new GestureAction(R.string.settings_disable, 0));
        switch (actionTarget) {

            case 1 /*Gesture.SWIPE_UP*/:
            case 2 /*Gesture.SWIPE_DOWN*/:

            case 3 /*Gesture.DOUBLE_TAP*/:
            case 4 /*GesturesReceiver.HOME_BUTTON_TAP*/: {
                // Targets 1 to 4 all get the same order after "disable": search, all apps,
                // notification, wallpaper, lock screen. Any other target gets only the disabled
                // entry.
                options.add(getAction(1));

                options.add(getAction(3));

                options.add(getAction(2));

                options.add(getAction(4));
                options.add(getAction(5));
            }
            break;

            default:
                break;
        }

        return options;
    }

    /**
     *
     * @param actionTarget  1Swipe up  2Swipe down
     */
    public static int toActionFlag(int actionTarget) {
        switch (actionTarget) {
            case 1: {//SWIPE_UP:
                return 1;
            }
            case 2://SWIPE_DOWN:
                return 2;
            case 3: //DOUBLE_TAP:
                return 4;

            case 4: //HOME_BUTTON_TAP:
                return 0;

            default:
                return 0;

        }
    }

    public static class GestureAction {
        /**
         * One of 0 to 5 as set in createAction; saveAction stores it and applyActionSideEffect
         * compares it.
         */
        public int actionType;
        public int labelRes;

        public GestureAction(int labelRes, int actionType) {
            this.labelRes = labelRes;
            this.actionType = actionType;
        }
    }
}
