/*
 * A floating boost result window: a banner plays a scanning animation, then reports the freed
 * memory and shows one result card. The constructor records the scene and may request an ad early.
 * startScanning starts the animation, whose finish callback runs onScanComplete; that calls
 * showCard, which builds the card through createCard, then reportCardShown. currentCard stays null
 * until showCard, so back, home and folder events reach a card only after that. setMemorySize must
 * come before the scan ends for the megabyte figure to be right, and detachCard drops the listener
 * so later close requests go nowhere.
 */
package launcher.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.performance.floaticon.scene.BoostActiveCard;
import com.bellara.project_xal.launcher.performance.floaticon.scene.BoostGuideCard;
import com.bellara.project_xal.launcher.performance.view.BannerSpreadView;
import com.bellara.project_xal.launcher.performance.view.CleanIconAnimationLayout;
import com.bellara.project_xal.launcher.service.LauncherService;

import java.util.Random;

public class BoosterResultToast extends FrameLayout implements View.OnClickListener {

    private BannerSpreadView bannerView;
    private ViewGroup cardContainer;
    private TextView memoryText;
    private View iconView;
    private CleanIconAnimationLayout animationLayout;
    /**
     * Freed memory in bytes; showCard converts it to whole megabytes.
     */
    private long memorySize;
    // Allow to handle touch event when scan complete and show card
    private boolean allowTouchClose;
    /**
     * Null until showCard runs; each forwarding method checks it before use.
     */
    private ResultCard currentCard;
    /**
     * Receives close requests from the close button and from outside touches, and is also handed
     * to each card; detachCard clears it.
     */
    private CardListener listener;
    /**
     * Scene position, used for the ad placement, the source name in reports and the card binding.
     */
    private int position;

    public BoosterResultToast(Context context, CardListener listener, int position) {
        super(context);
        this.listener = listener;
        this.position = position;
        // Set before setupBanner, which requests the ad and tags its event with the scene name.
        BoosterCardHelper.setSceneType(this.position);
        setupBanner(context);
    }

    private void setupBanner(Context context) {
        bannerView = new BannerSpreadView(context);
        Point size = ScreenUtils2.getScreenSize(context);
        // Uses the shorter side, so the width is the same in portrait and landscape; e.g. a 1080
        // by 1920 screen at 3x density gives 1080 − 2 × 48 = 984 px.
        int min = Math.min(size.x, size.y);
        int width = min - ScreenUtils2.dpToPx(context, 16.0F) * 2;
        LayoutParams banLp = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
        banLp.gravity = Gravity.CENTER_HORIZONTAL;
        addView(bannerView, banLp);
        bannerView.findViewById(R.id.clean_icon_toast_top_close).setOnClickListener(this);
        memoryText = (TextView) bannerView.findViewById(R.id.clean_toast_memory_num);
        iconView = bannerView.findViewById(R.id.clean_icon_toast_top_icon);
        animationLayout = (CleanIconAnimationLayout) bannerView.findViewById(R.id.clean_icon_animation_layout);
        cardContainer = (ViewGroup) bannerView.findViewById(R.id.clean_icon_toast_content_layout);

        // The ad is requested only when result ads are enabled and neither guide applies, the same
        // conditions under which createCard can reach its ad branch. The requested event is sent
        // only if requestNativeAd returns true.
        if (BoosterAdConfig.isResultAdEnabled() && !BoosterCardHelper.shouldShowDefaultGuide(context) && !BoosterCardHelper.shouldShowAnyGuide(context)) {
            if (AdManager.getInstance().requestNativeAd(BoosterCardHelper.getAdPlacementId(position))) {
                ScenarioEventTracker.trackRequested(AppContextHolder.getAppContext(), 301)
                        .setFeature(BoosterCardHelper.getSceneName())
                        .send();
            }
        }
    }

    /**
     * Create a specified card
     */
    private ResultCard createCard(int position) {
        // Checks run in a fixed priority: default launcher guide, other guide, preloaded ad,
        // active card, then the empty card. A card is therefore always returned, never null.
        ResultCard card;
        Context context = getContext();
        int showTimes = PrefUtils.getInt(context, "performance_shared_prefs",
                "sp_key_booster_float_result_show_times", 0);
        // Counts this showing; e.g. a stored 4 becomes 5, which is saved after the card is chosen
        // and, for the default guide, also saved as the index of its last showing.
        showTimes++;
        if (BoosterCardHelper.shouldShowDefaultGuide(context)) {
            card = new DefaultLauncherCard(context);

            int defaultShowTimes = PrefUtils.getInt(context,
                    "performance_shared_prefs",
                    "sp_key_booster_float_result_guide_default_times", 0);
            defaultShowTimes++; // 这次显示之后要+1
            PrefUtils.putInt(context, "performance_shared_prefs",
                    "sp_key_booster_float_result_guide_default_times", defaultShowTimes);
            PrefUtils.putInt(context, "performance_shared_prefs",
                    "sp_key_booster_float_result_guide_default_last_index", showTimes);
        } else if (BoosterCardHelper.shouldShowAnyGuide(context)) {
            card = new BoostGuideCard(context);
        } else if (AdManager.getInstance().preloadNativeAd(BoosterCardHelper.getAdPlacementId(this.position))) {
            card = new AdResultCard(context);
        } else if (BoosterCardHelper.isCardValid(context)) {
            card = new BoostActiveCard(context);
        } else {
            card = new EmptyResultCard(context);
        }
        PrefUtils.putInt(context, "performance_shared_prefs",
                "sp_key_booster_float_result_show_times", showTimes);
        card.setListener(listener);
        card.bindPosition(position);
        return card;
    }

    public boolean startScanning() {
        bannerView.startSpread();
        int rand = new Random().nextInt(1);
        String text;
        if (rand == 0) {
            text = getResources().getString(R.string.booster_toast_scene_boosting);
        } else {
            text = getResources().getString(R.string.booster_toast_scene_cleaning);
        }
        memoryText.setText(text);
        // The animation layout takes the icon's place while scanning; onScanComplete swaps them
        // back.
        animationLayout.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.GONE);
        animationLayout.reset();
        animationLayout.setCallBack(new CleanIconAnimationLayout.IconAnimationCallback() {

            @Override
            public void onCleanStart() {
            }

            @Override
            public void onCleanFinish(boolean complete) {
                // The complete flag is ignored, so the scan counts as finished either way; the
                // other callbacks do nothing.
                onScanComplete();
            }

            @Override
            public void onCleanProgress(float percent) {
            }

            @Override
            public void onCleanCancel() {
            }

            @Override
            public void onLayoutShown() {
            }

            @Override
            public void onLayoutHidden() {
            }
        });
        animationLayout.start();
        // Always returns true.
        return true;
    }

    public void onScanComplete() {
        if (iconView != null) {
            // The icon pops in from zero scale to full size over 480 ms, and the end listener pins
            // the scale at exactly 1 once the animator ends.
            iconView.setScaleX(0f);
            iconView.setScaleY(0f);
            iconView.setVisibility(View.VISIBLE);

            ObjectAnimator animator = AnimatorHelper.ofPropertyValuesHolder(iconView,
                    new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("scaleX", 1),
                    PropertyValuesHolder.ofFloat("scaleY", 1)}
            );
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (iconView != null) {
                        iconView.setScaleX(1f);
                        iconView.setScaleY(1f);
                    }
                }
            });
            animator.setDuration(480);
            animator.start();
        }
        if (animationLayout != null) {
            animationLayout.setVisibility(View.GONE);
        }

        StatisticsLogger.get(1010000).post(new LauncherEvent(1010009));
        // Passing false keeps the banner spread from restarting. The card is created inside
        // showCard, so reportCardShown must come after it, since that method reads currentCard
        // without a null check.
        showCard(false);
        reportCardShown();
    }

    public boolean showCard(boolean reset) {
        Context context = getContext();
        Intent intent = new Intent(context, LauncherService.class);
        intent.setAction("action_clean_func_state_changed");
        // LauncherService is told that the clean state changed before the card is built.
        context.startService(intent);
        currentCard = createCard(position);

        if (memoryText != null) {
            long size = memorySize;
            // Two divisions by 1024 turn bytes into whole megabytes, rounding down, so anything
            // under 1 MB shows the nothing-to-clean text.
            size /= 1024;
            size /= 1024;
            if (size > 0) {
                if (size > 30) {
                    // Above 30 MB only a fifth is shown at first, truncated back to a long; e.g.
                    // 100 MB shows 20MB, and the counter below later raises it to 100MB.
                    size *= 0.2f;
                }
                memoryText.setText(SpanUtils.buildHighlightedText(getContext(),
                        R.string.booster_toast_layout_clean_result_title,
                        R.color.booster_icon_progress_green, 1, size + "MB"));
            } else {
                memoryText.setText(R.string.booster_toast_layout_clean_no_ram2clean_title);
            }
        }
        if (reset) {
            bannerView.startSpread();
        }

        ScenarioEventTracker.trackShow(getContext(), 301)
                .setFeature(BoosterCardHelper.getSceneName())
                .send();

        if (memoryText != null) {
            long size = memorySize;
            size /= 1024;
            size /= 1024;
            if (size > 30) {
                // The counter runs only above 30 MB, the case where the first text showed a fifth;
                // 1 to 30 MB keeps its exact value with no animation.
                postCounterAnimation(size);
            }
        }

        if (currentCard != null) {
            // The entry animation starts before the card's view is added to the container.
            currentCard.startEntryAnimation(600);
        }

        if (currentCard == null) {
            return false;
        }
        // Touch-mode focus lets this view receive key events, so onKeyDown can forward the back
        // key.
        setFocusableInTouchMode(true);

        if (currentCard != null) {
            View cardView = currentCard.getCellView();
            cardContainer.addView(cardView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        if (currentCard != null) {
            currentCard.onShown();
        }
        return true;
    }

    public void postCounterAnimation(final long size) {
        // The 480 ms delay matches the icon pop duration in onScanComplete.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startMemoryCounter(size);
            }
        }, 480);
    }

    private void startMemoryCounter(final long size) {
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration((long) (1.0f * 800));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateMemoryText(size, animation);
            }
        });
        valueAnimator.start();
    }

    private void updateMemoryText(long size, ValueAnimator animation) {
        float percent = animation.getAnimatedFraction();
        // Interpolates from a fifth to the full size; for 100 MB the text reads 20MB at fraction
        // 0, 60MB at 0.5 and 100MB at 1.
        float value = size * 0.2f + percent * (size * 0.8f);
        long memory = (long) value;
        memoryText.setText(SpanUtils.buildHighlightedText(getContext(),
                R.string.booster_toast_layout_clean_result_title,
                R.color.launcher_family_color, 1, memory + "MB"));
    }

    public void onBackPressed() {
        if (currentCard != null) {
            currentCard.onBackPressed();
            // Forwarded and reported only once a card exists; before showCard nothing happens.
            ReportEventBuilder.create("boost_result_page").setAction("back_press").setSource(BoosterCardHelper.getSourceName(position)).send();
        }
    }

    public void onFolderClicked() {
        if (currentCard != null) {
            currentCard.onFolderClicked();
            ReportEventBuilder.create("boost_result_page").setAction("folder").setSource(BoosterCardHelper.getSourceName(position)).send();
        }
    }

    public void onFolderActionClicked() {
        if (currentCard != null) {
            currentCard.onFolderActionClicked();
            ReportEventBuilder.create("boost_result_page").setAction("folder").setSource(BoosterCardHelper.getSourceName(position)).send();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        // The back key is forwarded but not consumed here; the result comes from the superclass.
        return super.onKeyDown(keyCode, event);
    }

    public void setMemorySize(long memorySize) {
        this.memorySize = memorySize;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clean_icon_toast_top_close) {
            if (listener != null) {
                listener.onCloseRequested();
            }
            ReportEventBuilder.create("boost_result_page").setAction("close").setSource(BoosterCardHelper.getSourceName(position)).send();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Outside touches close the window only after allowTouchClose has been called and while a
        // listener is set; the event is still passed on either way.
        if (action == MotionEvent.ACTION_OUTSIDE && listener != null
                && allowTouchClose) {
            listener.onCloseRequested();
            ReportEventBuilder.create("boost_result_page").setAction("touch").setSource(BoosterCardHelper.getSourceName(position)).send();
        }
        return super.dispatchTouchEvent(event);
    }

    public void detachCard() {
        // Clearing the listener first stops the close button and outside touches from reaching it
        // after detach.
        listener = null;
        if (currentCard != null) {
            currentCard.onDetached();
        }
    }

    public void allowTouchClose() {
        allowTouchClose = true;
    }

    public void onHomeClicked() {
        if (currentCard != null) {
            currentCard.onHomeClicked();
            ReportEventBuilder.create("boost_result_page").setAction("home").setSource(BoosterCardHelper.getSourceName(position)).send();
        }
    }

    public int getCurChildType() {
        if (currentCard == null) {
            // 64 is also the type EmptyResultCard reports, so having no card and having the empty
            // card look the same to callers.
            return 64;
        }
        return currentCard.getChildType();
    }

    public String getCurChildDataKey() {
        if (currentCard == null) {
            return null;
        }
        return currentCard.getChildDataKey();
    }

    public void reportCardShown() {
        // Type 1 is AdResultCard, whose shown event carries the ad's data key.
        if (currentCard.getChildType() == 1) {
            ScenarioEventTracker.trackShown(getContext(),
                    301,
                    currentCard.getChildDataKey())
                    .setFeature(BoosterCardHelper.getSceneName())
                    .send();
        } else if (getCurChildType() == 8
                && "set_default".equals(getCurChildDataKey())) {
            GuideStatEvent.impression(GuideStatEvent.BOOST_RESULT_TOAST).send();
        }
    }
}
