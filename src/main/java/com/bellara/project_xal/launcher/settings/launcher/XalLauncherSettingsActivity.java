/*
 * Builds the launcher settings screen in code and reacts to taps on its rows. onCreate fills one
 * content layout with rows for appearance, desktop grid, four gesture bindings, language and
 * advanced features, plus a privacy block shown only when PrivacyUtils allows it. Tapping a
 * gesture row opens a single-choice picker built from GestureActionManager; the choice is saved,
 * shown as the row summary and reported, with the field currentAction carrying the previous action
 * name from picker creation into its callback. The grid row shows rows x columns, refreshed in
 * onResume and by LauncherEvent 1010016 from the bus registered in onCreate and released in
 * onDestroy.
 */
package com.bellara.project_xal.launcher.settings.launcher;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.lang.SelectLanguageActivity;
import com.bellara.project_xal.launcher.settings.BeautifyDesktopActivity;
import com.bellara.project_xal.launcher.settings.feature.AdvanceFeatureActivity;
import com.bellara.project_xal.launcher.settings.informationauthorize.UserCrashReportPrivacyActivity;
import com.bellara.project_xal.launcher.settings.informationauthorize.UserExperienceAuthorizeActivity;
import com.bellara.project_xal.launcher.settings.informationauthorize.UserPersonalizedAdRecommendationActivity;
import com.bellara.project_xal.launcher.settings.informationauthorize.UserPersonalizedContentRecommendationActivity;
import com.bellara.project_xal.launcher.settings.privacy.UserPrivacyManagerActivity;
import com.wx.widget.ListItem;

import java.util.List;

import launcher.guide.LanguageItem;
import launcher.guide.LanguageRepository;
import launcher.guide.LauncherEvent;
import launcher.guide.LauncherHolder;
import launcher.guide.GestureActionManager;
import launcher.guide.LauncherSettingsPrefs;
import launcher.guide.SettingsNavigator;
import launcher.guide.RowColumnDialog;
import launcher.guide.ReportEventBuilder;
import launcher.guide.EventTracker2;
import launcher.guide.SettingsItemFactory;
import launcher.guide.ConfirmDialog;
import launcher.guide.NewsRouter;
import launcher.guide.ChoiceDialog;
import launcher.guide.GridConfig;
import launcher.guide.GridResizer;
import launcher.guide.GridSizeHelper;
import launcher.guide.PrivacyUtils;
import org.greenrobot.eventbus.Subscribe;
import launcher.guide.CookieCleaner;
import launcher.guide.DialogUtils;
import launcher.guide.DrawableUtils;
import launcher.guide.IconUtils;
import launcher.guide.StatisticsLogger;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置页面
 */
public class XalLauncherSettingsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Main-thread handler used only for the delayed scroll scheduled by handleIntentExtras;
     * onDestroy clears its queue so that scroll cannot run after the activity is destroyed.
     */
    private Handler handler = new Handler();
    private ScrollView scrollView;
    private ViewGroup contentLayout;

    /**
     * Loads, lists and saves gesture actions; the gesture numbers used on this screen are 1 swipe
     * up, 2 swipe down, 3 double tap and 4 home tap.
     */
    private GestureActionManager gestureManager;

    private ListItem swipeDownItem;
    private ListItem swipeUpItem;
    private ListItem doubleTapItem;
    private ListItem homeTapItem;
    /**
     * Last gesture picker shown; showGesturePicker dismisses it before building a new one, so at
     * most one picker from this screen is open at a time.
     */
    private ChoiceDialog pickerDialog;
    private LanguageRepository languageManager;
    private ListItem desktopLayoutItem;
    /**
     * Restore sub-button inside the desktop-layout row; updateRestoreButton decides its visibility
     * and restoreDefaultGridSize hides it after use.
     */
    private TextView restoreButton;

    /**
     * Report name of the gesture's saved action, written by actionNameForIndex while a picker is
     * built and read by the picker callbacks as the from value of change events.
     */
    private String currentAction;
    /**
     * True only after the confirm button of the current clear-cookies dialog ran; the dialog's
     * dismiss listener reports it.
     */
    private boolean cookiesCleared;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, which works because any scroll it schedules fires 200 ms
        // later, by which time scrollView and contentLayout are assigned below.
        handleIntentExtras();

        // API 23 and above (SDK_INT > 22) get the light-status-bar flag, which draws dark
        // status-bar icons.
        if (Build.VERSION.SDK_INT > 22) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.xal_settings_launcher_activity);

        ((TextView) findViewById(R.id.setting_action_bar_title)).setText(getString(R.string.settings_apus_settings, getString(R.string.app_name)));
        scrollView = findViewById(R.id.scroll_view);
        languageManager = new LanguageRepository(this);
        //返回
        ImageView backView = findViewById(R.id.action_bar_image);
        backView.setVisibility(View.VISIBLE);
        backView.setImageDrawable(IconUtils.getIcon(R.string.ic_settings_back, R.color.accent_color));
        backView.setOnClickListener(this);
        // Widens the back icon's tap target through a TouchDelegate installed on its parent.
        expandTouchArea(backView);
        contentLayout = findViewById(R.id.settings_content_layout);
        int titleColor = DrawableUtils.getColor(this, R.color.accent_color);
        SettingsNavigator.getInstance();
        Context appContext = getApplicationContext();

        // “设置” 页面
        SettingsItemFactory.addCategoryTitle(contentLayout, R.string.settings_appearance, titleColor);
        // This row's click handler is the no-op doNothing, so tapping it has no effect.
        SettingsItemFactory.createSummaryItem(this).setTitleRes(R.string.settings_icon_style)
                .setSummary(getString(R.string.settings_apus_design_icon, getString(R.string.app_name)))
                .setIconRes(R.drawable.personality_appearance)
                .setItemClickListener(XalLauncherSettingsActivity::doNothing);

        ListItem personalAppearance = SettingsItemFactory.createItem(this)
                .setTitleRes(R.string.settings_personality_appearance_title)
                .setIcon(IconUtils.getIcon(R.string.ic_icon_style, R.color.accent_color))
                .setItemClickListener(this::openBeautifyDesktop);

        desktopLayoutItem = SettingsItemFactory.createButtonItem(this).setTitleRes(R.string.settings_desktop_layout)
                .setIcon(IconUtils.getIcon(R.string.ic_screen_manager, R.color.accent_color))
                .setItemClickListener(this::showDesktopLayoutDialog);
        // Looked up inside the row's own layout; when it is absent no restore action is wired.
        restoreButton = desktopLayoutItem.findViewById(R.id.wx_list_item_sub_button);
        if (restoreButton != null) {
            restoreButton.setText(R.string.restore);
            restoreButton.setOnClickListener(this::restoreDefaultGridSize);
        }
        addItemsToGroup(contentLayout, personalAppearance, desktopLayoutItem);

        SettingsItemFactory.addCategoryTitle(contentLayout, R.string.settings_gesture_operations, titleColor);
        gestureManager = GestureActionManager.getInstance();

        // Each gesture row's summary shows the label of the action currently saved for its gesture
        // number.
        GestureActionManager.GestureAction action = gestureManager.loadAction(appContext, 1);
        swipeUpItem = SettingsItemFactory.createSummaryItem(this).setTitleRes(R.string.settings_gesture_scroll_up)
                .setIcon(IconUtils.getIcon(R.string.ic_swipe_up, R.color.accent_color))
                .setSummaryRes(action.labelRes)
                .setItemClickListener(this::onSwipeUpClick);
        // Stores the current label as the baseline that showSwipeUpPicker later reads as the old
        // state when recording a change.
        LauncherSettingsPrefs.getInstance().putString("sp_swipe_up_state_string", appContext.getResources().getString(action.labelRes));

        action = gestureManager.loadAction(appContext, 2);
        swipeDownItem = SettingsItemFactory.createSummaryItem(this).setTitleRes(R.string.settings_gesture_scroll_down)
                .setSummaryRes(action.labelRes)
                .setIcon(IconUtils.getIcon(R.string.ic_swipe_down, R.color.accent_color))
                .setItemClickListener(this::onSwipeDownClick);
        // Baseline label for swipe down, read by showSwipeDownPicker as the old state before it is
        // overwritten.
        LauncherSettingsPrefs.getInstance().putString("sp_swipe_down_state_string", appContext.getResources().getString(action.labelRes));

        action = gestureManager.loadAction(appContext, 3);
        // Double tap and home tap store no label baseline; their pickers report changes only
        // through ReportEventBuilder.
        doubleTapItem = SettingsItemFactory.createSummaryItem(this).setTitleRes(R.string.gesture_settings_double_tap_title)
                .setIcon(getResources().getDrawable(R.drawable.ic_gesture_double_tap))
                .setSummaryRes(action.labelRes)
                .setItemClickListener(this::onDoubleTapClick);


        action = gestureManager.loadAction(appContext, 4);
        homeTapItem = SettingsItemFactory.createSummaryItem(this).setTitleRes(R.string.gesture_settings_home_tap_title)
                .setIcon(getResources().getDrawable(R.drawable.ic_gesture_home_tap))
                .setSummaryRes(action.labelRes)
                .setItemClickListener(this::onHomeTapClick);

        addItemsToGroup(contentLayout, swipeUpItem, swipeDownItem, doubleTapItem, homeTapItem);

        SettingsItemFactory.addCategoryTitle(contentLayout, R.string.settings_advanced, titleColor);
        LanguageItem currentLanguage = languageManager.getCurrentLanguage();
        // A null current language means the system locale is followed, which gets its own label.
        String languageName = (currentLanguage == null) ? getString(R.string.use_system_locale) : currentLanguage.name;
        ListItem languageItem = SettingsItemFactory.createSummaryItem(this).setTitleRes(R.string.settings_language)
                .setSummary(languageName)
                .setIcon(IconUtils.getIcon(R.string.ic_languages, R.color.accent_color))
                .setItemClickListener(this::openLanguageSettings);

        ListItem advanceFeature = SettingsItemFactory.createItem(this).setTitleRes(R.string.launcher_setting_more_feature_title)
                .setIcon(IconUtils.getIcon(R.string.ic_advance_settings, R.color.accent_color))
                .setItemClickListener(this::openAdvancedFeatures);

        addItemsToGroup(contentLayout, languageItem, advanceFeature);

        // The More header starts hidden and becomes visible only together with the six privacy
        // rows below.
        TextView tProcMoreSetting = SettingsItemFactory.addCategoryTitle(contentLayout, R.string.settings_more, titleColor);
        tProcMoreSetting.setVisibility(View.GONE);
        if (PrivacyUtils.shouldShowPrivacyItems(this)) {
            tProcMoreSetting.setVisibility(View.VISIBLE);
            // Each privacy row only opens its own screen, with no extras.
            ListItem li1UserExp = SettingsItemFactory.createItem(this).setTitleRes(R.string.user_experience_authorize_title)
                    .setIcon(IconUtils.getIcon(R.string.ic_user_experience_plan, R.color.accent_color))
                    .setItemClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(XalLauncherSettingsActivity.this, UserExperienceAuthorizeActivity.class));
                        }
                    });

            ListItem li2UserPerContent = SettingsItemFactory.createItem(this).setTitleRes(R.string.user_personalized_content_recommendation_title)
                    .setIcon(IconUtils.getIcon(R.string.ic_personalized_content_recommendation, R.color.accent_color))
                    .setItemClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(XalLauncherSettingsActivity.this, UserPersonalizedContentRecommendationActivity.class));
                        }
                    });

            ListItem li3UserPerAd = SettingsItemFactory.createItem(this).setTitleRes(R.string.user_personalized_ad_recommendation_title)
                    .setIcon(IconUtils.getIcon(R.string.ic_personalized_ad_recommendation, R.color.accent_color))
                    .setItemClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(XalLauncherSettingsActivity.this, UserPersonalizedAdRecommendationActivity.class));
                        }
                    });

            ListItem li4CrashPriva = SettingsItemFactory.createItem(this)
                    .setTitleRes(R.string.crash_report_privacy_item_title)
                    .setIcon(IconUtils.getIcon(R.string.ic_settings_crash_report_privacy, R.color.accent_color))
                    .setItemClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(XalLauncherSettingsActivity.this, UserCrashReportPrivacyActivity.class));
                        }
                    });

            ListItem li5Prm = SettingsItemFactory.createItem(this)
                    .setTitleRes(R.string.user_privacy_data_manager_item_title)
                    .setIcon(IconUtils.getIcon(R.string.ic_settings_privacy_manager, R.color.accent_color))
                    .setItemClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(XalLauncherSettingsActivity.this, UserPrivacyManagerActivity.class));
                        }
                    });

            ListItem li6ClearRes = SettingsItemFactory.createItem(this).setTitleRes(R.string.setting_clear_cookies_title)
                    .setIcon(IconUtils.getIcon(R.string.ic_settings_clear_webview_cookies, R.color.accent_color))
                    .setItemClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the confirmation dialog; cookies are cleared only from its
                            // confirm button.
                            showClearCookiesDialog();
                        }
                    });

            // Added with 0f as the first numeric argument where addItemsToGroup passes 14.0f; the
            // remaining arguments match.
            SettingsItemFactory.addItems(contentLayout, 0f, 0.5f, 0, 72, li1UserExp, li2UserPerContent, li3UserPerAd, li4CrashPriva, li5Prm, li6ClearRes);
        }

        // Registers this activity on the 1010000 bus so onEventMainThread receives LauncherEvents;
        // onDestroy unregisters it.
        StatisticsLogger.get(1010000).register(this);
    }

    // 美化桌面 页
    private void openBeautifyDesktop(View v) {
        //美化桌面_点击图标
        ReportEventBuilder.newEvent("setting_iconsize").setFrom("apus_setting").send();
        startActivity(new Intent(XalLauncherSettingsActivity.this, BeautifyDesktopActivity.class));
    }

    // 桌面布局对话框
    private void showDesktopLayoutDialog(View v) {
        ReportEventBuilder.newEvent("setting__desktop_layout").setFrom("apus_setting").send();
        // The row summary is not changed here; onResume and onEventMainThread refresh it.
        DialogUtils.show(new RowColumnDialog(this));
    }

    private void restoreDefaultGridSize(View v) {
        // Returns {rows, columns} or null; on null nothing is resized, but the button is still
        // hidden below.
        int[] defaultSize = GridSizeHelper.getRestoreGridSize();
        if (defaultSize != null) {
            // Applies the default size, updates the holder's grid, then posts event 1010016 whose
            // handler rewrites this row's summary, e.g. {4, 5} is shown as 4 x 5.
            GridResizer.resize(defaultSize[0], defaultSize[1]);
            LauncherHolder.getInstance().updateGrid(defaultSize[0], defaultSize[1]);
            StatisticsLogger.get(1010000).post(new LauncherEvent(1010016, new int[]{defaultSize[0], defaultSize[1]}));
        }
        restoreButton.setVisibility(View.GONE);
    }

    // “手势操作” 
    // 上滑
    private void onSwipeUpClick(View v) {
        ReportEventBuilder.newEvent("setting_gesture_swipe_up").setFrom("apus_setting").send();
        // Swipe up and swipe down also log the click through EventTracker2; double tap and home
        // tap send only the report event.
        EventTracker2.trackClick("swipe_up");
        showSwipeUpPicker();
    }

    // 下滑
    private void onSwipeDownClick(View v) {
        ReportEventBuilder.newEvent("setting_swipe_down").setFrom("apus_setting").send();
        EventTracker2.trackClick("swipe_down");
        showSwipeDownPicker();
    }

    // 双击
    private void onDoubleTapClick(View v) {
        ReportEventBuilder.newEvent("setting_double_tap").setFrom("apus_setting").send();
        showDoubleTapPicker();
    }

    // 点击 home
    private void onHomeTapClick(View v) {
        ReportEventBuilder.newEvent("setting_tap_home").setFrom("apus_setting").send();
        showHomeTapPicker();
    }

    // 语言 页
    private void openLanguageSettings(View v) {
        // 落点统计-语言设置
        EventTracker2.trackClick("language_settings");
        startActivity(new Intent(XalLauncherSettingsActivity.this, SelectLanguageActivity.class));
    }

    // 高级功能
    private void openAdvancedFeatures(View v) {
        startActivity(new Intent(XalLauncherSettingsActivity.this, AdvanceFeatureActivity.class));
    }

    private final static String EXTRA_GO_TO_FANTASY_SETTING = "extra_go_to_fantasy_setting";

    /**
     * Reads extra_go_to_fantasy_setting, which UpdateUserGotoFantasySettingActivity sets; when
     * true, scrollToBottom is posted 200 ms later so the content can be measured first. A missing
     * intent or extra means no scroll.
     */
    private void handleIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        boolean isGoToFantasy = intent.getBooleanExtra(EXTRA_GO_TO_FANTASY_SETTING, false);
        if (isGoToFantasy) {
            handler.postDelayed(this::scrollToBottom, 200);
        }
    }

    private void scrollToBottom() {
        // Target offset is content height minus viewport height, e.g. 3000 - 1800 = 1200 px puts
        // the last row at the bottom edge; ScrollView clamps values outside its range, such as a
        // negative result when the content is shorter than the viewport.
        scrollView.scrollTo(0, contentLayout.getMeasuredHeight() - scrollView.getHeight());
    }

    private void addItemsToGroup(ViewGroup viewGroup, ListItem... items) {
        // Shared argument set for the grouped rows: 14.0f, 0.5f, 0 and 72 go unchanged to
        // SettingsItemFactory.addItems for every group built through here.
        SettingsItemFactory.addItems(viewGroup, 14.0f, 0.5f, 0, 72, items);
    }

    /**
     * Click handler of the icon-style row, so taps on it do nothing.
     */
    private static void doNothing(View v) {
        // no-op;
    }

    /**
     * The rect starts as an empty Rect at 0,0, so it ends as left -100, top -100, right 200,
     * bottom 200 in the parent's coordinates; touches there on the parent go to the view. The
     * parent must be a ViewGroup for the cast.
     */
    private void expandTouchArea(View view) {
        float dx = 100;
        float dy = 100;
        Rect rect = new Rect();
        rect.top -= dy;
        rect.left -= dx;
        rect.right += 2 * dx;
        rect.bottom += 2 * dy;
        //扩大可点击区域
        ((ViewGroup) view.getParent()).setTouchDelegate(new TouchDelegate(rect, view));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the layout summary each time the screen returns to the foreground, e.g. a grid
        // of 5 rows and 4 columns shows 5 x 4, then re-evaluates the restore button.
        GridConfig size = LauncherHolder.getInstance().getGridConfig();
        desktopLayoutItem.setSummary(size.numRows + " x " + size.numColumns);
        updateRestoreButton();
    }

    private void updateRestoreButton() {
        int[] currentSize = GridSizeHelper.getSavedGridSize();
        // Shown only when a saved size exists and both values lie in 4..8 inclusive: {5, 6} shows
        // it, while null, {3, 5} or {4, 9} hides it.
        if (currentSize != null && 4 <= currentSize[0] && currentSize[0] <= 8 && 4 <= currentSize[1] && currentSize[1] <= 8) {
            restoreButton.setVisibility(View.VISIBLE);
        } else {
            restoreButton.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a GestureAction actionType to its report name, 0 none through 5 screen_lock, with any
     * other value falling back to none; it also stores the name in currentAction, which the picker
     * callbacks read.
     */
    public String actionNameForIndex(int index) {
        String action;
        switch (index) {
            case 0:
                action = "none";
                break;
            case 1:
                action = "search";
                break;
            case 2:
                action = "toggle_notification_bar";
                break;
            case 3:
                action = "all_apps";
                break;
            case 4:
                action = "choose_wallpaper";
                break;
            case 5:
                action = "screen_lock";
                break;
            default:
                action = "none";
                break;
        }
        currentAction = action;
        return action;
    }

    /**
     * Reverse lookup from a localized option label to its report name by comparing against each
     * label resource in the current locale; the disable label and any unmatched label both yield
     * none.
     */
    public String actionIndexForLabel(String label) {
        if (label.equals(getResources().getString(R.string.settings_search_settings))) {
            return "search";
        } else if (label.equals(getResources().getString(R.string.xal_all_apps_name))) {
            return "all_apps";
        } else if (label.equals(getResources().getString(R.string.settings_open_notification))) {
            return "toggle_notification_bar";
        } else if (label.equals(getResources().getString(R.string.gesture_action_type_select_wallpaper))) {
            return "choose_wallpaper";
        } else if (label.equals(getResources().getString(R.string.gesture_action_type_lock_screen))) {
            return "screen_lock";
        } else if (label.equals(getResources().getString(R.string.settings_disable))) {
            return "none";
        } else {
            return "none";
        }
    }

    /**
     * Callback order: flag a modification when the action differs, report from currentAction to
     * the new name, save and show the choice, then read the old label baseline before overwriting
     * it so the tracker gets old and new.
     */
    private void showSwipeDownPicker() {
        showGesturePicker(2, R.string.settings_gesture_scroll_down,
                (choice, prevAction, newAction) -> {
                    if (prevAction != newAction) {
                        LauncherSettingsPrefs.getInstance().putBoolean("sp_key_gesture_scroll_down_modify", true);
                    }
                    ReportEventBuilder.newChangeEvent("setting_swipe_down").setFrom(currentAction).setTo(actionIndexForLabel(choice.label)).send();
                    applyGestureChoice(choice, 2, swipeDownItem);
                    // 落点统计 --> 记录谁变成了谁
                    final String classicState = LauncherSettingsPrefs.getInstance().getString("sp_swipe_down_state_string", "none");
                    EventTracker2.trackSwipeDownChange(classicState, choice.label);
                    LauncherSettingsPrefs.getInstance().putString("sp_swipe_down_state_string", choice.label);
                });
    }

    /**
     * Same sequence as showSwipeDownPicker, with gesture 1, its own modify flag and its own label
     * baseline.
     */
    private void showSwipeUpPicker() {
        showGesturePicker(1, R.string.settings_gesture_scroll_up,
                (choice, prevAction, newAction) -> {
                    // The flag is set only when prevAction and newAction differ under !=, and
                    // nothing on this screen clears it again.
                    if (prevAction != newAction) {
                        LauncherSettingsPrefs.getInstance().putBoolean("sp_key_gesture_scroll_up_modify", true);
                    }
                    ReportEventBuilder.newChangeEvent("setting_gesture_swipe_up").setFrom(currentAction).setTo(actionIndexForLabel(choice.label)).send();
                    applyGestureChoice(choice, 1, swipeUpItem);
                    // 落点统计 --> 记录谁变成了谁
                    final String classicState = LauncherSettingsPrefs.getInstance().getString("sp_swipe_up_state_string", "none");
                    EventTracker2.trackSwipeUpChange(classicState, choice.label);
                    LauncherSettingsPrefs.getInstance().putString("sp_swipe_up_state_string", choice.label);
                });
    }

    /**
     * Double tap sets its modify flag but keeps no label baseline and sends no EventTracker2
     * change.
     */
    private void showDoubleTapPicker() {
        showGesturePicker(3, R.string.gesture_settings_double_tap_title, (choice, prevAction, newAction) -> {
            if (prevAction != newAction) {
                LauncherSettingsPrefs.getInstance().putBoolean("sp_key_gesture_double_tap_modify", true);
            }
            ReportEventBuilder.newChangeEvent("setting_double_tap").setFrom(currentAction).setTo(actionIndexForLabel(choice.label)).send();
            applyGestureChoice(choice, 3, doubleTapItem);
        });
    }

    private void showHomeTapPicker() {
        // Home tap sets no modify flag; it only reports the change and saves the choice.
        showGesturePicker(4, R.string.gesture_settings_home_tap_title, (choice, prevAction, newAction) -> {
            ReportEventBuilder.newChangeEvent("setting_tap_home").setFrom(currentAction).setTo(actionIndexForLabel(choice.label)).send();
            applyGestureChoice(choice, 4, homeTapItem);
        });
    }

    /**
     * Shows the label first, then persists the option's action object; the cast holds because
     * showGesturePicker adds every option with a GestureAction.
     */
    private void applyGestureChoice(ChoiceDialog.Option choice, int gesture, ListItem item) {
        item.setSummary(choice.label);
        gestureManager.saveAction(getApplicationContext(), gesture, (GestureActionManager.GestureAction) choice.action);
    }

    private void showGesturePicker(int gesture, int titleResId, ChoiceDialog.OnOptionSelectedListener callback) {
        // Dismissing the previous picker keeps two pickers from stacking when a gesture row is
        // tapped again.
        if (pickerDialog != null) {
            pickerDialog.dismiss();
        }
        ChoiceDialog.Builder builder = new ChoiceDialog.Builder(this)
                .setTitle(titleResId)
                .setListener(callback);

        // Options come from GestureActionManager for this gesture; the saved action decides which
        // option starts checked by matching actionType.
        List<GestureActionManager.GestureAction> actions = gestureManager.getActionOptions(gesture);
        GestureActionManager.GestureAction currentAction = gestureManager.loadAction(getApplicationContext(), gesture);

        Resources resources = getResources();
        final int actionCount = actions.size();
        for (int i = 0; i < actionCount; i++) {
            GestureActionManager.GestureAction action = actions.get(i);
            builder.addOption(new ChoiceDialog.Option(
                    resources,
                    action.labelRes,
                    action.actionType == currentAction.actionType,
                    action));

            // On a match the saved action's name goes into the field currentAction, not the local
            // of the same name, and that position becomes the checked index; with no match neither
            // is set and currentAction keeps its previous value.
            if (action.actionType == currentAction.actionType) {
                actionNameForIndex(currentAction.actionType);
                builder.setCheckedIndex(i);
            }
        }

        pickerDialog = builder.create();
        pickerDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Only the back icon registers this activity as its click listener, so any click here
        // means going back.
        onBackPressed();
    }

    private void showClearCookiesDialog() {
        // Reset for each dialog so an earlier confirm cannot make a later cancel report as
        // confirm.
        cookiesCleared = false;
        ConfirmDialog dialog = new ConfirmDialog(this)
                .setTitleRes(R.string.setting_clear_cookies_dialog_title)
                .setMessage(getString(R.string.setting_clear_cookies_dialog_message, getString(R.string.app_name)))
                .setNegativeButton(R.string.info_authorize_disable_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DialogUtils.dismiss((Dialog) dialog);
                    }
                })
                .setPositiveButton(R.string.info_authorize_disable_dialog_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears cookies, shows a toast, dismisses, then marks success for the
                        // dismiss report.
                        CookieCleaner.getInstance().clearCookies();
                        NewsRouter.showToast(XalLauncherSettingsActivity.this, R.string.setting_clear_cookies_finish_toast);
                        DialogUtils.dismiss((Dialog) dialog);
                        cookiesCleared = true;
                    }
                });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs however the dialog closes and reports confirm or cancel from the flag.
                ReportEventBuilder.newEvent("clear_webview_data").setResult(cookiesCleared ? "confirm" : "cancel").send();
            }
        });
        // Taps outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        DialogUtils.show(dialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery and drops any pending delayed scroll once the activity is
        // destroyed.
        StatisticsLogger.get(1010000).unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs on the main thread because it updates a view; only type 1010016 with an int[] payload
     * of {rows, columns}, as restoreDefaultGridSize posts, changes the summary.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LauncherEvent event) {
        if (event.type == 1010016) {
            if (event.data instanceof int[]) {
                int[] data = (int[]) event.data;
                desktopLayoutItem.setSummary(data[0] + " x " + data[1]);
            }
        }

    }
}
