/*
 * Guide page that lets the user choose between the current wallpaper and a suggested one. After
 * inflation it adds its own layout as a child, sizes both cards, runs an entrance fade and shows
 * the current wallpaper. initWallpaperLoader must be called separately to load the suggestion
 * preview asynchronously into its card. Taps on either card move the selection indicator and pass
 * the click to listeners set by the host, and fadeInContent reloads the current wallpaper and
 * fades the content in.
 */
package com.bellara.project_xal.launcher.guide.function.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

import launcher.guide.ScreenUtils2;
import launcher.guide.ThemeChangeNotifier;
import launcher.guide.WallpaperProvider;

public class Guide20WallpaperView extends FrameLayout implements View.OnClickListener {

    /**
     * Set when the entrance animation is cancelled; onAnimationEnd, which runs after
     * onAnimationCancel, then skips selecting the suggestion indicator.
     */
    private boolean animationCancelled = false;
    private TextView startButtonText;
    public TextView currentWallpaperText;
    public TextView suggestText;
    private TextView promptText;
    private FrameLayout suggestWallpaperContainer;
    private View defaultWpContainer;
    private View defaultWpIndicator;
    private View recommendWpContainer;
    private View recommendWpIndicator;
    private ImageView oldWallpaperImage;
    private View selectWallpaperDesc;
    public View selectWallpaperView;
    private AnimatorSet entranceAnimator;
    private ValueAnimator loopAnimator;
    private OnClickListener recommendWallpaperClickListener;
    private WallpaperProvider wallpaperLoader;
    private View suggestWallpaperView;
    private View contentContainer;
    private View[] defaultWallpaperViews;
    private View[] suggestWallpaperViews;
    private View.OnClickListener userWallpaperClickListener;

    public Guide20WallpaperView(Context context) {
        super(context);
    }

    public Guide20WallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Guide20WallpaperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Guide20WallpaperView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // This runs only from onFinishInflate, so the child layout exists only when this view
        // itself was inflated from XML; the constructor that takes just a Context does not build
        // it.
        inflate(getContext(), R.layout.guide_activity_fragment_view_20_wallpaper, this);
        selectWallpaperView = findViewById(R.id.guide_page_select_wallpaper);
        startButtonText = findViewById(R.id.button_start_text);
        promptText = findViewById(R.id.guide_wallpaper_prompt_text);
        currentWallpaperText = findViewById(R.id.guide_page_current_text);
        suggestText = findViewById(R.id.guide_page_suggest_text);
        selectWallpaperDesc = findViewById(R.id.guide_page_select_wallpaper_des);
        oldWallpaperImage =  findViewById(R.id.guide_user_old_wallpaper);
        suggestWallpaperContainer = findViewById(R.id.guide_user_suggest_wallpaper);
        defaultWpContainer = findViewById(R.id.guide_default_wp_container);
        recommendWpContainer = findViewById(R.id.recommend_wp_container);
        defaultWpIndicator = findViewById(R.id.default_wp_indicator);
        recommendWpIndicator = findViewById(R.id.recommend_wp_indicator);

        defaultWallpaperViews = new View[]{defaultWpContainer, oldWallpaperImage};
        suggestWallpaperViews = new View[]{suggestWallpaperContainer};

        contentContainer = findViewById(R.id.guide_wallpaper_content_container);

        // Only the two cards get this listener, and onClick tells them apart by view id.
        defaultWpContainer.setOnClickListener(this);
        suggestWallpaperContainer.setOnClickListener(this);
        layoutWallpaperCards();
        startEntranceAnimation();

        // 使用当前壁纸，如果有的话
        Bitmap background = ThemeChangeNotifier.getInstance().getCurrentWallpaper(getContext());
        if (background != null) {
            oldWallpaperImage.setImageBitmap(background);
        }
    }

    /**
     * Creates a new WallpaperProvider on each call; when the preview is ready, the callback adds
     * it to the suggestion card.
     */
    public void initWallpaperLoader() {
        Guide20WallpaperView that = this;
        wallpaperLoader = new WallpaperProvider(getContext());
        wallpaperLoader.loadPreviewAsync(view -> that.addSuggestView(view));
    }

    private void addSuggestView(View view) {
        // The reference is kept so applySuggestWallpaper can hand the same view back to the
        // provider.
        suggestWallpaperView = view;
        suggestWallpaperContainer.addView(suggestWallpaperView);
    }

    /**
     * Does nothing until the async preview has arrived or if initWallpaperLoader was never called.
     */
    public void applySuggestWallpaper() {
        if (wallpaperLoader != null && suggestWallpaperView != null) {
            wallpaperLoader.releaseView(suggestWallpaperView);
        }
    }

    /**
     * The wallpaper bitmap is read again so any change since inflation is shown. The content then
     * fades in over 650 ms with an accelerating curve.
     */
    public void fadeInContent() {
        Bitmap bg = ThemeChangeNotifier.getInstance().getCurrentWallpaper(getContext());
        if (bg != null) {
            oldWallpaperImage.setImageBitmap(bg);
        }

        ObjectAnimator contentFadein = ObjectAnimator.ofFloat(contentContainer, View.ALPHA, 0f, 1f);
        contentFadein.setDuration(650);
        contentFadein.setInterpolator(new AccelerateInterpolator());
        contentFadein.start();
    }

    /**
     * 完成cards的布局，图片宽度是屏幕的一半，同时设置了cards的比例
     */
    private void layoutWallpaperCards() {
        // 每个卡片两边的边距(页面的左右距离)
        final int sideMargin = ScreenUtils2.dpToPx(getContext(), 17);
        final int selfPadding = ScreenUtils2.dpToPx(getContext(), 8);
        Context ctx = getContext();
        int screenHeight = ScreenUtils2.getScreenSize(ctx).y;
        int screenWidth = ScreenUtils2.getScreenSize(ctx).x;
        // The two cards share the width left after both side margins and one gap. For example, a
        // 1080 px wide screen at density 3 gives (1080 - 102 - 24) / 2 = 477.
        final int realWidth = (screenWidth - 2 * sideMargin - selfPadding) / 2;
        float scaledWidth = ctx.getResources().getDisplayMetrics().scaledDensity;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)selectWallpaperView.getLayoutParams();
        selectWallpaperView.setLayoutParams(lp);
        // The side margins are applied as padding on the selection area rather than as margins on
        // each card.
        selectWallpaperView.setPadding(sideMargin, 0, sideMargin, 0);

        // 卡片的宽高比与屏幕一致
        int tmpWidth = screenWidth;
        float scale;
        // Width over height, so dividing by it gives each card the screen's aspect ratio. For
        // example, 1080x2340 gives about 0.4615, and 477 becomes a height of 1033 after
        // truncation.
        scale = tmpWidth * 1.0f / screenHeight;
        int realHeight = (int)(realWidth * 1.0f / scale);

        ViewGroup.LayoutParams vlp = defaultWpContainer.getLayoutParams();
        vlp.height = realHeight;
        vlp.width = realWidth;
        defaultWpContainer.setLayoutParams(vlp);

        // 建议壁纸
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)recommendWpContainer.getLayoutParams();
        llp.height = realHeight;
        llp.width = realWidth;
        llp.leftMargin = selfPadding;
        recommendWpContainer.setLayoutParams(llp);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Only on density-1 screens at most 320 px wide, the prompt's top margin is halved in
        // place, so 20 becomes 10.
        if (metrics.density == 1 && metrics.widthPixels <= 320) {
            RelativeLayout.LayoutParams wlp = (RelativeLayout.LayoutParams)promptText.getLayoutParams();
            wlp.topMargin = wlp.topMargin / 2;
        }
    }

    private void startEntranceAnimation() {
        // A repeated call while the set is still running returns without restarting it.
        if (entranceAnimator != null && entranceAnimator.isStarted()) {
            return;
        }

        // Alpha is set to 0 before the views become visible, so they do not flash at full opacity.
        promptText.setAlpha(0f);
        selectWallpaperView.setAlpha(0f);
        promptText.setVisibility(View.VISIBLE);
        selectWallpaperView.setVisibility(View.VISIBLE);
        startButtonText.setText(R.string.theme_apply);
        // The prompt fades in from 300 to 900 ms and the selection area from 500 to 1100 ms; the
        // set's decelerate interpolator applies to both.
        Animator promptFadeIn = ObjectAnimator.ofFloat(promptText, "alpha", 0f, 1f);
        promptFadeIn.setStartDelay(300);
        Animator selectFadeIn = ObjectAnimator.ofFloat(selectWallpaperView, "alpha", 0f, 1f);
        selectFadeIn.setStartDelay(500);
        promptFadeIn.setDuration(600);
        selectFadeIn.setDuration(600);
        entranceAnimator = new AnimatorSet();
        entranceAnimator.playTogether(promptFadeIn, selectFadeIn);
        entranceAnimator.setInterpolator(new DecelerateInterpolator());
        entranceAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Final alphas are set explicitly and the description is shown once the fades
                // finish.
                promptText.setAlpha(1f);
                selectWallpaperView.setAlpha(1f);
                selectWallpaperDesc.setVisibility(View.VISIBLE);

                // Unless the set was cancelled, the recommended card starts out selected.
                if (loopAnimator == null && !animationCancelled) {
                    animationCancelled = false;

                    showWallpaperIndicator(1, true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animationCancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        entranceAnimator.start();
    }

    /**
     * 切换壁纸提示 indicator
     *
     * @param ind 0:dfw, 1:rw
     */
    private void showWallpaperIndicator(int ind, boolean animation) {
        // 0 selects the current-wallpaper indicator and any other value selects the recommended
        // one; after the call exactly one of the two is visible.
        if (ind == 0) {
            defaultWpIndicator.setVisibility(View.VISIBLE);
            recommendWpIndicator.setVisibility(View.GONE);
        } else {
            defaultWpIndicator.setVisibility(View.GONE);
            recommendWpIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The indicator switches before the host listener runs, so the listener sees the new
        // selection; a missing listener only switches the indicator.
        int id = v.getId();
        if (id == R.id.guide_default_wp_container) {
            // 显示默认壁纸指示牌
            showWallpaperIndicator(0, false);
            if (userWallpaperClickListener != null) {
                userWallpaperClickListener.onClick(v);
            }

        } else if (id == R.id.guide_user_suggest_wallpaper) {
            // 显示建议壁纸指示牌
            showWallpaperIndicator(1, true);
            if (recommendWallpaperClickListener != null) {
                recommendWallpaperClickListener.onClick(v);
            }

        }
    }

    public void setAllItemsAlpha(float alpha) {
    }

    /**
     * The listener goes on the button's text view, which exists only after onFinishInflate has
     * run.
     */
    public void setStartListener(OnClickListener listener) {
        startButtonText.setOnClickListener(listener);
    }

    public void setUserCurrentWallpaperClickListener(OnClickListener listener) {
        this.userWallpaperClickListener = listener;
    }

    public void setRecommendedWallpaperClickListener(OnClickListener listener) {
        this.recommendWallpaperClickListener = listener;
    }

}
