/*
 * Decides which card to show on the boost result screen and fills a card view with it, keeping its
 * counters in shared preferences. Promotion cards come from PromotionLoader and are picked
 * round-robin by a stored index. getActiveCard advances that index, while isCardValid only peeks
 * at it, except when it skips an app card. Guide cards for the notification cleaner and app lock
 * are built locally. Their should-show checks only read counters, while pickGuideCard also writes
 * the show count and last show index that those checks compare against the result show count.
 * Type, source and scene flags are mapped to name strings, and session time and scene type live in
 * static fields for the process.
 */
package launcher.guide;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

import java.util.List;

public class BoosterCardHelper {
    /**
     * Held only in memory for the life of the process, unlike the last show result time, which is
     * stored in preferences.
     */
    private static long sessionTime;

    /**
     * Written by setSceneType and read only by getSceneName; it is static, so the last value set
     * applies to every caller.
     */
    private static int sceneType;

    /**
     * Only reads its three counters; nothing in this class writes the default-guide times or last
     * index keys.
     */
    public static boolean shouldShowDefaultGuide(Context context) {
        if (DeviceUtils.isRestricted(context)) {
            return false;
        }
        int defaultGuideTimes = PrefUtils.getInt(context, "performance_shared_prefs", "sp_key_booster_float_result_guide_default_times", 0);
        // At most three default guides in total.
        if (defaultGuideTimes >= 3) {
            return false;
        }
        int index = PrefUtils.getInt(context, "performance_shared_prefs", "sp_key_booster_float_result_guide_default_last_index", 0);
        int showTimes = PrefUtils.getInt(context, "performance_shared_prefs", "sp_key_booster_float_result_show_times", 0);
        // True when never shown (index 0) or when the next show count is more than three past the
        // last one; e.g. last index 5 with 8 shows passes since 8 < 9, but 7 shows fails since 8 <
        // 8 is false.
        return index + 3 < showTimes + 1 || index == 0;
    }

    /**
     * Peeks at the current card without advancing the index, so a following getActiveCard returns
     * the same card when this returns true.
     */
    public static boolean isCardValid(Context context) {
        BoosterCardData card = pickActiveCard(context, false);
        if (card == null) {
            return false;
        }
        String actionType = card.getActionType();
        if (actionType != null && actionType.equals("app")) {
            String packageName = card.getPackageName();
            // An app card with no package, or whose package is already installed, is skipped: the
            // index is advanced so the next pick moves to the following card, and this call
            // reports invalid.
            if (TextUtils.isEmpty(packageName) || DeviceUtil.isAppInstalled(context, packageName)) {
                pickActiveCard(context, true);
                return false;
            }
        }
        return true;
    }

    public static BoosterCardData getActiveCard(Context context) {
        return pickActiveCard(context, true);
    }

    /**
     * Round-robin over the loaded cards: the stored index is taken modulo the list size, so with 5
     * cards a stored 7 picks card 2. With save set the stored index is incremented and never
     * wrapped; a null or empty list returns null and leaves the index unchanged.
     */
    private static BoosterCardData pickActiveCard(Context context, boolean save) {
        List<BoosterCardData> cards = PromotionLoader.loadAllCards();
        if (cards == null || cards.size() <= 0) {
            return null;
        }
        int index = PrefUtils.getInt(context, "performance_shared_prefs", "sp_key_booster_float_result_active_card_index", 0);
        if (save) {
            PrefUtils.putInt(context, "performance_shared_prefs", "sp_key_booster_float_result_active_card_index", index + 1);
        }
        return cards.get(index % cards.size());
    }

    /**
     * Needs a view holding the four active_card ids. Returns false for a null card, or for an app
     * card with an empty package name; in that case text and banner are already bound but the tag
     * and click listener are not set.
     */
    public static boolean bindCard(Context context, BoosterCardData cardData, View cardView, View.OnClickListener onActiveCardClickListener) {
        if (cardData != null) {
            ImageView ivActiveCardBanner = (ImageView) cardView.findViewById(R.id.active_card_banner);
            TextView tvActiveCardTitle = (TextView) cardView.findViewById(R.id.active_card_title);
            TextView tvActiveCardDes = (TextView) cardView.findViewById(R.id.active_card_des);
            TextView tvActiveCardAction = (TextView) cardView.findViewById(R.id.active_card_action);

            tvActiveCardAction.setAllCaps(true);

            CardBanner.bind(context, ivActiveCardBanner, cardData);

            tvActiveCardTitle.setText(cardData.getTitle());

            // Without button text the action view keeps whatever text it already had, which the
            // fallback below replaces only for non-app cards and only when it is empty.
            String buttonText = cardData.getButtonText();
            if (!TextUtils.isEmpty(buttonText)) {
                tvActiveCardAction.setText(buttonText);
            }

            String cardDescription = cardData.getDescription();
            if (!TextUtils.isEmpty(cardDescription)) {
                tvActiveCardDes.setText(cardDescription);
                tvActiveCardDes.setVisibility(View.VISIBLE);
            } else {
                tvActiveCardDes.setVisibility(View.GONE);
            }

            String actionType = cardData.getActionType();
            if (actionType != null && actionType.equals("app")) {
                String packageName = cardData.getPackageName();
                if (TextUtils.isEmpty(packageName)) {
                    return false;
                }
                // An installed target app switches the action label to open, overriding any button
                // text set above.
                boolean installed = DeviceUtil.isAppInstalled(context, packageName);
                if (installed) {
                    tvActiveCardAction.setText(context.getResources().getString(R.string.open));
                }
            } else if (TextUtils.isEmpty(tvActiveCardAction.getText())) {
                tvActiveCardAction.setText(context.getResources().getString(R.string.open));
            }
            // The click listener can get the card back from the view tag.
            cardView.setTag(cardData);
            cardView.setOnClickListener(onActiveCardClickListener);
            return true;
        }
        return false;
    }

    /**
     * Uses the context from AppContextHolder, so it needs no Context argument; the next pick
     * starts from the first card again.
     */
    public static void resetActiveCardIndex() {
        PrefUtils.putInt(AppContextHolder.getContext(), "performance_shared_prefs", "sp_key_booster_float_result_active_card_index", 0);
    }

    /**
     * 获取卡片的类型Name
     */
    public static String getTypeName(int cardType) {
        // 最高级别，提醒类
        if (BitFlagUtils.containsAnyFlag(cardType, 8)) {
            return "tips";
        }
        // 第二级别，广告
        if (BitFlagUtils.hasFlag(cardType, 1)) {
            return "ad";
        }
        // 第三级别，活动类型
        if (BitFlagUtils.hasFlag(cardType, 2)) {
            return "campaign";
        }
        // 第四级别，推荐类
        if (BitFlagUtils.hasFlag(cardType, 4)) {
            return "promotion";
        }
        // 第五级别，引导性
        if (BitFlagUtils.hasFlag(cardType, 32)) {
            return "guide";
        }
        // The checks above run in priority order and the first match wins: a type matching both
        // the 2 and 4 checks is named campaign, and one matching none lands here as empty.
        return "empty";
    }

    /**
     * 获取卡片的来源名
     */
    public static String getSourceName(int cardSource) {
        // Only equality with the two source constants is tested; every other value is reported as
        // booster_icon.
        if (cardSource == CardBanner.SOURCE_PUSH) {
            return "notification_push";
        } else if (cardSource == CardBanner.SOURCE_TOOL_BAR) {
            return "tool_bar";
        }
        return "booster_icon";
    }

    public static void setSessionTime(long sessionTime) {
        BoosterCardHelper.sessionTime = sessionTime;
    }

    public static long getSessionTime() {
        return sessionTime;
    }

    /**
     * Stored in preferences with 0 when never set, so it outlives the process, unlike the session
     * time.
     */
    public static long getLastShowResultTime() {
        return PrefUtils.getLong(AppContextHolder.getContext(), "performance_shared_prefs", "sp_key_booster_float_last_show_result_time", 0L);
    }

    public static void setLastShowResultTime(long time) {
        PrefUtils.putLong(AppContextHolder.getContext(), "performance_shared_prefs", "sp_key_booster_float_last_show_result_time", time);
    }

    /**
     * False when the overlay permission is missing on an EMUI or MIUI ROM at API 23 or later, or
     * on any ROM when both the app's target SDK and the device are at API 23 or above; otherwise
     * true. The SDK checks guard Settings.canDrawOverlays, which exists from API 23.
     */
    public static boolean canDrawOverlays(Context context) {
        if (RomDetector.isEmui || RomDetector.isMiui) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(context)) {
                    return false;
                }
            }
        }
        // 6.0以上要同时检测这个条件
        if (context.getApplicationInfo().targetSdkVersion >= 23 && Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(context)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Unlike the should-show checks, this records a show: the chosen guide's counter is
     * incremented and its last index set to the upcoming show number, so the interval checks count
     * from it. The cleaner guide takes priority over the app lock guide; returns null when neither
     * qualifies.
     */
    public static BoosterCardData pickGuideCard(Context context) {
        BoosterCardData cardData = null;
        // The show number this card would have, one past the stored result show count; e.g. 4
        // stored shows give 5.
        int showTimes = GuidePrefs.getInt("performance_shared_prefs", context, "sp_key_booster_float_result_show_times", 0) + 1;
        if (shouldShowCleanerGuide(context)) {
            // 标记已从悬浮加速引导过通知栏清理器
            GuidePrefs.putBoolean("clean_scene_sp", context, "sp_key_notify_cleaner_has_guide_from_float_booster", true);
            // 通知栏清理器引导的入口
            cardData = createCleanerCard(context);
            // 增加通知栏清理器的引导显示次数
            GuidePrefs.putInt("clean_scene_sp", context, "sp_key_boost_result_guide_notification_cleaner_times", GuidePrefs.getInt("clean_scene_sp", context, "sp_key_boost_result_guide_notification_cleaner_times", 0) + 1);
            // 保存通知栏清理器引导最后一次的展示序号
            GuidePrefs.putInt("clean_scene_sp", context, "sp_key_booster_float_result_guide_notification_cleaner_last_index", showTimes);
        } else if (shouldShowAppLockGuide(context)) {
            // AppLock引导
            cardData = createAppLockCard(context);
            // This counter is compared against the config's maximum in shouldShowAppLockGuide.
            GuidePrefs.putInt("clean_scene_sp", context, "sp_key_boost_result_guide_app_lock_times", GuidePrefs.getInt("clean_scene_sp", context, "sp_key_boost_result_guide_app_lock_times", 0) + 1);
            // 保存AppLock引导最后一次的展示序号
            GuidePrefs.putInt("clean_scene_sp", context, "sp_key_booster_float_result_guide_app_lock_last_index", showTimes);
        }
        return cardData;
    }

    /**
     * Has no description, so bindCard hides the description view; the id app_lock tells it apart
     * from the cleaner card.
     */
    private static BoosterCardData createAppLockCard(Context context) {
        BoosterCardData cardData = new BoosterCardData();
        cardData.setTitle(context.getResources().getString(R.string.app_lock_guide_booster_card_title));
        cardData.setButtonText(context.getResources().getString(R.string.applock_main_dialog_protect));
        cardData.setKind(R.drawable.app_lock_guide_banner);
        cardData.setId("app_lock");
        return cardData;
    }

    public static boolean shouldShowAppLockGuide(Context context) {
        // Any stored recovery type suppresses the app lock guide, whatever its value.
        final boolean contains = SettingsStore.getPreferences().contains("key_recovery_type");
        if (contains) {
            return false;
        }

        // The limit and spacing come from AppLockGuideConfig rather than constants, unlike the
        // cleaner guide.
        AppLockGuideConfig config = AppLockGuideConfig.load(context);
        int countBefore = GuidePrefs.getInt("clean_scene_sp", context, "sp_key_boost_result_guide_app_lock_times", 0);
        if (countBefore >= config.getMaxShowCount()) {
            return false;
        }
        int lastIndex = GuidePrefs.getInt("clean_scene_sp", context, "sp_key_booster_float_result_guide_app_lock_last_index", 0);
        // 当前我们需要展示的第几次
        int showIndex = GuidePrefs.getInt("performance_shared_prefs", context, "sp_key_booster_float_result_show_times", 0) + 1;
        // Last index 0 means never shown; otherwise, e.g., interval 3 and last index 4 allow the
        // guide again from show 7.
        return lastIndex + config.getInterval() <= showIndex || lastIndex == 0;
    }

    /**
     * Read-only check with no counter updates, in the same order pickGuideCard uses.
     */
    public static boolean shouldShowAnyGuide(Context context) {
        if (shouldShowCleanerGuide(context)) {
            return true;
        }
        if (shouldShowAppLockGuide(context)) {
            return true;
        }
        return false;
    }

    public static boolean shouldShowCleanerGuide(Context context) {
        // 不支持通知栏清理器
        if (!NotificationAccess.isAvailable()) {
            return false;
        }
        // 当前具有权限就不需要再走了
        boolean notificationHasAccess = NotificationAccess.hasAccess(context);
        // Skipping needs both access and configuration; access alone still allows the guide.
        if (notificationHasAccess && NotificationAccess.isConfigured(context)) {
            return false;
        }
        int countBefore = GuidePrefs.getInt("clean_scene_sp", context, "sp_key_boost_result_guide_notification_cleaner_times", 0);
        if (countBefore >= 3) {
            // 最多三次
            return false;
        }
        // E.g. with the guide last shown at show 2, show 6 and later qualify but show 5 does not;
        // 0 means never shown.
        int lastIndex = GuidePrefs.getInt("clean_scene_sp", context, "sp_key_booster_float_result_guide_notification_cleaner_last_index", 0);
        // 当前我们需要展示的第几次
        int showIndex = GuidePrefs.getInt("performance_shared_prefs", context, "sp_key_booster_float_result_show_times", 0) + 1;
        // 上次引导之后4个卡片才能引导一次
        return lastIndex + 4 <= showIndex || lastIndex == 0;
    }

    /**
     * Only builds the card; the show counters are recorded in pickGuideCard.
     */
    public static BoosterCardData createCleanerCard(Context context) {
        BoosterCardData cardData = new BoosterCardData();
        cardData.setTitle(context.getResources().getString(R.string.notification_manager_string_more_notification_disturb));
        cardData.setDescription(context.getResources().getString(R.string.notification_manager_string_notification_clean_intro));
        cardData.setButtonText(context.getResources().getString(R.string.notification_manager_string_immediately_clean_up));
        cardData.setKind(R.drawable.notification_guide_banner);
        cardData.setId("notify_cleaner");
        return cardData;
    }

    /**
     * Returns the first id when the source matches flag 2, otherwise the second.
     */
    public static String getAdPlacementId(int cardSource) {
        if (BitFlagUtils.containsAnyFlag(cardSource, 2)) {
            return "EL-BoosterNotiRes-Native-0022";
        }
        return "EL-BoostIcon-Native-0001";
    }

    public static void setSceneType(int type) {
        sceneType = type;
    }

    /**
     * Tool bar is checked before push, so a scene matching both is named tools_notification; a
     * scene matching neither gives icon.
     */
    public static String getSceneName() {
        if (BitFlagUtils.containsAnyFlag(sceneType, CardBanner.SOURCE_TOOL_BAR)) {
            return "tools_notification";
        }
        if (BitFlagUtils.containsAnyFlag(sceneType, CardBanner.SOURCE_PUSH)) {
            return "scene_notification";
        }
        return "icon";
    }

}
