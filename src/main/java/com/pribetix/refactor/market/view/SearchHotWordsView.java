/*
 * Lays out a shuffled list of hot words and apps as rows of tappable chips, adding a "change" chip
 * that reshuffles them. setHotWords stores the list and calls refresh. refresh asks getLineCount
 * how many rows fit, then buildLines packs items into rows of four span units (an app takes 2, a
 * hot word 1), and renderLines inflates one chip view per item into bodyLayout. Every chip shares
 * one click handler, which reads the item from the view tag and passes it to a
 * HotWordClickListener. The change chip and a long swipe both reshuffle through refreshThrottled,
 * which drops calls within one second of the last one run. onFinishInflate must run before
 * anything shows, because renderLines does nothing while bodyLayout is null.
 */
package com.pribetix.refactor.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribetix.refactor.market.modules.info.AppInfo;
import com.pribetix.refactor.market.modules.info.HotWordInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import launcher.guide.AppHotWordContainer;
import launcher.guide.AppResources;
import launcher.guide.BitmapCacheHolder;
import launcher.guide.ClickListener;
import launcher.guide.ScreenUtils2;
import launcher.guide.TintStateDrawable;

import org.uma.graphics.view.RemoteImageView;

/**
 * 热词控件
 */

public class SearchHotWordsView extends FrameLayout {

    /**
     * Parallel palettes: renderLines draws one index and uses bgColors for the background and
     * textColors at the same index for the text, so both arrays must keep the same length.
     */
    private static final int[] textColors = {-1, -1, -1, -1, -3112867, -9990717, -8085185};
    private static final int[] bgColors = {-11893545, -7225314, -9055039, -40162, -6438, -2758913, -1970494};

    private LinearLayout bodyLayout;
    private LayoutAnimationController entryAnimation;
    /**
     * buildLines shuffles and swaps this list in place, and setHotWords stores the caller's list
     * itself, so every refresh reorders the caller's list too.
     */
    private List<AppHotWordContainer> hotWords = new ArrayList<AppHotWordContainer>();
    private HotWordClickListener clickListener;
    /**
     * 最近一次按换一换刷新的时间
     */
    private long lastRefreshTime = 0;
    /**
     * This initializer runs after the FrameLayout constructor, so getContext() inside
     * ChangeButtonItem already returns the view's context.
     */
    private AppHotWordContainer changeButtonItem = createChangeButton();

    /**
     * Every chip view holds its AppHotWordContainer as view tag; the container's own tag holds the
     * position renderLines gave it, and 0 is used when that tag is missing.
     */
    private ClickListener itemClickHandler = new ClickListener(1000L) {

        @Override
        public void onViewClick(View v) {
            if (v != null) {
                if (v.getTag() != null && (v.getTag() instanceof AppHotWordContainer)) {

                    AppHotWordContainer app = (AppHotWordContainer) v.getTag();
                    Integer position = 0;
                    if (app.getTag() != null && app.getTag() instanceof Integer) {
                        position = (Integer) app.getTag();
                    }
                    if (clickListener != null) {
                        // The change chip reshuffles instead of notifying; this check sits inside
                        // the listener test, so it only runs once a listener is set.
                        if (app instanceof ChangeButtonItem) { // 点击的是换一换
                            refreshThrottled();// 刷新数据
                            return;
                        } else if (app.hasApp()) {
                            clickListener.onAppClick(v, app.getApp(), position, false);
                        } else {
                            clickListener.onHotWordClick(v, app.getHotWord(), position, false);
                        }
                    }
                    int m = Math.min(16, position);
                }
            }
        }
    };

    /**
     * Static, so all instances share it: the last positive row count measured, starting at 8 and
     * returned while the view is shorter than one row (e.g. height 0 before layout).
     */
    private static int cachedLineCount = 8;

    /**
     * 触屏上最小滑动距离 超过这个距离认为是滑动行为
     **/
    private float touchSlop;

    /**
     * position is the item tag set in renderLines; this class's click handler always passes false
     * for noData.
     */
    public interface HotWordClickListener {
        public void onAppClick(View v, AppInfo app, int position, boolean noData);

        public void onHotWordClick(View v, HotWordInfo hotWord, int position, boolean noData);
    }

    public SearchHotWordsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SearchHotWordsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHotWordsView(Context context) {
        super(context);
    }

    public void setOnAppHotWordClickListener(HotWordClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        if (isInEditMode()) { // layout编辑模式下预览
            super.onFinishInflate();
            return;
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int min = Math.min(dm.widthPixels, dm.heightPixels);
        // The larger of the system slop and the shorter screen side, divided by three; for a
        // 1080x1920 screen with slop 24 this is max(24, 1080) / 3 = 360 pixels.
        touchSlop = Math.max(ViewConfiguration.get(getContext()).getScaledTouchSlop(), min) / 3;
        // The inflated layout must contain this LinearLayout; renderLines adds every row to it.
        bodyLayout = (LinearLayout) findViewById(AppResources.ResourceIds.linear_hot_key_body);
        entryAnimation = new LayoutAnimationController(AnimationUtils.loadAnimation(getContext(),
                AppResources.Animations.app_plus__hot_word_appear));
        // Random order makes the chips of a row appear in a random sequence rather than left to
        // right.
        entryAnimation.setOrder(LayoutAnimationController.ORDER_RANDOM);
        super.onFinishInflate();
    }

    public void setHotWords(List<AppHotWordContainer> hotWords) {
        // Null or empty input is ignored, keeping the previous list and the rows already shown.
        if (hotWords == null || hotWords.size() == 0) {
            return;
        }
        this.hotWords = hotWords;
        refresh();
    }

    /**
     * 生成默认规则的组合
     *
     * @param lineCount 要生成的布局的行数
     * @return 如果数据源没有数据，返回null
     */
    private List<List<AppHotWordContainer>> buildLines(int lineCount) {
        // Builds at most lineCount rows. The first row pairs item 0 with an item of the other kind
        // swapped into slot 1, then adds the change chip. Each later row takes items until their
        // spans reach 4.
        if (hotWords == null || hotWords.size() <= 0) {
            return null;
        }
        int size = hotWords.size();

        // 打乱一下
        long seed = System.nanoTime();
        // Shuffling with a fresh nanoTime seed gives a different order on each refresh.
        Collections.shuffle(hotWords, new Random(seed));

        List<List<AppHotWordContainer>> ret = new ArrayList<List<AppHotWordContainer>>(lineCount);
        AppHotWordContainer hwItem = hotWords.get(0);
        int swapIndex;
        boolean leftRight = false; // 第一个是热词且后面没有app时为true

        if (hwItem.hasApp()) {// 第一个是app，找一个热词
            swapIndex = findHotWordIndex(1);
        } else {
            swapIndex = findAppItemIndex(1);
            if (swapIndex < 0) { // 如果没有找到app（从第2个开始找）
                leftRight = true;
            }
        }
        // An index of 1 is already in place and -1 means nothing was found, so only a later hit is
        // swapped forward.
        if (swapIndex > 0 && swapIndex != 1) {// 把找到的项换到第二位
            Collections.swap(hotWords, 1, swapIndex);
        }
        // The value is only a capacity hint; it does not limit how many items the row holds.
        List<AppHotWordContainer> firstLine = new ArrayList<AppHotWordContainer>(getLineCount());
        firstLine.add(hwItem);
        // 下一个要取的数据下标
        int hotwordIndex = 2;
        // Reached when item 0 is a hot word and no app follows it: [h1, h2, h3, h4] gives a first
        // row [h1, h2, h3, change] and the next index 3, while [h1, h2] gives [h1, h2, change].
        if (leftRight) { // 第一行最多放三项
            int maxIndex = Math.min(size - 1, 2);
            for (int i = 1; i <= maxIndex; i++)
                firstLine.add(hotWords.get(i));
            hotwordIndex = maxIndex + 1;
        } else if (swapIndex >= 0) { // 第一行放两项
            firstLine.add(hotWords.get(1));
        } else {
            hotwordIndex = 1;
        }
        // The change chip always closes the first row.
        firstLine.add(changeButtonItem);
        ret.add(firstLine);
        int listIndex = 1;
        // Items left over after lineCount rows are not shown. Trace for [A(app), h1, h2, B(app),
        // h3] with 3 rows: the first row is [A, h1, change], the second packs h2 (span 1), B (3)
        // and h3 (4), so it ends at span 4.
        while (listIndex < lineCount && hotwordIndex < size) {
            List<AppHotWordContainer> line = new ArrayList<AppHotWordContainer>(4);
            int dataIndex = hotwordIndex;
            int lineSpan = 0;
            while (hotwordIndex < Math.min(dataIndex + 4, size)) {
                AppHotWordContainer item = hotWords.get(dataIndex);
                int span = getItemSpan(item);
                lineSpan += span;
                dataIndex++;
                if (lineSpan < 4) {
                    line.add(item);
                    hotwordIndex++;
                } else if (lineSpan == 4) {
                    line.add(item);
                    break;
                } else {// lineSpan > 4
                    // 最后一个不能为app，要换成热词
                    int hwIndex = findHotWordIndex(dataIndex);
                    if (hwIndex >= 0) {
                        Collections.swap(hotWords, dataIndex - 1, hwIndex);
                        line.add(hotWords.get(dataIndex - 1));
                    }
                    break;
                }
            }
            hotwordIndex = dataIndex;
            // A row that stayed empty is not added, but it still counts toward lineCount.
            if (line.size() > 0) {
                ret.add(line);
            }
            listIndex++;
        }
        return ret;
    }

    public int getLineCount() {
        int itemHeight = getResources().getDimensionPixelOffset(AppResources.Dimens.app_plus__hot_word_height);
        int measuredHeight = getMeasuredHeight();
        // With a measured height of 400 px and an item height of 48 px, this gives 8 rows; a
        // height below one item gives 0, and then the cached count is kept.
        int lineCount = measuredHeight / itemHeight;
        if (lineCount > 0) { // 有可能是0
            cachedLineCount = lineCount;
        }
        return cachedLineCount;
    }

    private AppHotWordContainer createChangeButton() {
        return new ChangeButtonItem();
    }

    /**
     * Scans forward from startIndex, skipping null entries, and returns the first app's index, or
     * -1 when there is none.
     */
    private int findAppItemIndex(int startIndex) {
        int size = hotWords.size();
        while (startIndex < size) {
            AppHotWordContainer item = hotWords.get(startIndex);
            if (item != null && item.hasApp()) {
                return startIndex;
            }
            startIndex++;
        }
        return -1;
    }

    /**
     * The mirror of findAppItemIndex: returns the first non-null entry without an app, or -1.
     */
    private int findHotWordIndex(int startIndex) {
        int size = hotWords.size();
        while (startIndex < size) {
            AppHotWordContainer item = hotWords.get(startIndex);
            if (item != null && !item.hasApp()) {
                return startIndex;
            }
            startIndex++;
        }
        return -1;
    }

    /**
     * A row is 4 units wide; the span drives both row packing in buildLines and the layout weight
     * in renderLines.
     */
    public int getItemSpan(AppHotWordContainer item) {
        if (item != null && item.hasApp()) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * 绘制热词页
     *
     * @param lines 每行要显示的热词
     */
    private void renderLines(List<List<AppHotWordContainer>> lines) {
        // Old rows are removed before the input is checked, so null or empty lines leave the body
        // empty.
        if (bodyLayout == null) {
            return;
        }
        bodyLayout.removeAllViews();

        if (lines == null || lines.size() == 0) {
            return;
        }

        // One chip per row, chosen at random, gets a palette colour unless the item carries its
        // own colours.
        Random random = new Random(System.currentTimeMillis());
        int itemHeight = getResources().getDimensionPixelOffset(AppResources.Dimens.app_plus__hot_word_height);
        // 位置在所有行之间累计
        int itemIndex = 0;
        for (List<AppHotWordContainer> line : lines) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);

            int count = line.size();
            // count is never 0 for rows from buildLines: the first row always holds the change
            // chip, and empty later rows are not added.
            int random_index = random.nextInt(count);
            for (int i = 0; i < line.size(); i++) {
                AppHotWordContainer item = line.get(i);
                View itemView = inflate(getContext(), AppResources.Layouts.app_plus__hot_key_grid_item, null);
                itemView.setTag(item);
                TextView graphicTextView = (TextView) itemView.findViewById(AppResources.ResourceIds.hot_key);
                View hotKeyNameLayout = itemView.findViewById(AppResources.ResourceIds.content_layout);
                RemoteImageView itemIconView = (RemoteImageView) itemView
                        .findViewById(AppResources.ResourceIds.hot_app_icon);// 图像控件
                graphicTextView.setText(item.getName());
                // Integer.MAX_VALUE marks an unset colour; only items with both colours set use
                // their own, together with a 22dp icon and no right margin.
                if (item.getBgColor() != Integer.MAX_VALUE && item.getFontColor() != Integer.MAX_VALUE) {
                    int bgColor = item.getBgColor();
                    hotKeyNameLayout.setBackgroundDrawable(new TintStateDrawable(getResources().getDrawable(
                            AppResources.Drawables.app_plus__hot_word_bg), bgColor, bgColor));
                    graphicTextView.setTextColor(item.getFontColor());
                    MarginLayoutParams hotIconParams = (MarginLayoutParams) itemIconView.getLayoutParams();
                    int size = ScreenUtils2.dpToPx(getContext(), 22);
                    hotIconParams.width = hotIconParams.height = size;
                    hotIconParams.rightMargin = ScreenUtils2.dpToPx(getContext(), 0);
                    itemIconView.setLayoutParams(hotIconParams);
                } else if (random_index == i) {// 随机选中的一项使用随机颜色
                    int color_index = random.nextInt(bgColors.length);
                    int bgColor = bgColors[color_index];
                    hotKeyNameLayout.setBackgroundDrawable(new TintStateDrawable(getResources().getDrawable(
                            AppResources.Drawables.app_plus__hot_word_bg), bgColor, bgColor));
                    graphicTextView.setTextColor(textColors[color_index]);
                } else {
                    // Every other chip gets the same fixed tint.
                    hotKeyNameLayout.setBackgroundDrawable(new TintStateDrawable(getResources().getDrawable(
                            AppResources.Drawables.app_plus__hot_word_bg), -1445897, -1445897));
                }

                // Apps and any item whose limit is 3 show the icon; ChangeButtonItem returns 3, so
                // the change chip shows the tool_auto_sync_off image.
                if (item.hasApp() || item.getLimit() == 3) {
                    itemIconView.setVisibility(View.VISIBLE);
                } else {
                    itemIconView.setVisibility(View.GONE);
                }
                if (item.hasApp()) {
                    itemIconView.setImageCacheManager(BitmapCacheHolder.getBitmapCache()); // 设置大图缓存
                    itemIconView.loadImage(item.getApp().getUrl(),
                            AppResources.Drawables.ic_default_load_app);
                } else if (item.getLimit() == 3) {
                    itemIconView.setImageResource(AppResources.Drawables.tool_auto_sync_off);
                }
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) itemView.getLayoutParams();
                int span = getItemSpan(item);
                if (lp == null) {
                    // Weight 0.25 times span gives an app half a row and a hot word a quarter.
                    lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.25f * span);
                }
                lp.gravity = android.view.Gravity.CENTER_VERTICAL;
                itemView.setOnClickListener(itemClickHandler);
                linearLayout.addView(itemView, lp);
                // itemIndex adds up spans across all rows, so a position is unique for the whole
                // page. For the first row [A(app), h1, change] the tags are 1, 3 and 4.
                itemIndex += span;
                if (span > 1) {
                    item.setTag(itemIndex - 1);
                } else {
                    item.setTag(itemIndex);
                }
            }
            // All rows share one controller, so each row plays the same appear animation.
            linearLayout.setLayoutAnimation(entryAnimation);
            bodyLayout.addView(linearLayout, linearLayoutParam);
        }
    }

    /**
     * Recognised by instanceof in the click handler rather than by its data. It is an inner class
     * so it can call the view's getContext().
     */
    class ChangeButtonItem extends AppHotWordContainer {

        public ChangeButtonItem() {
            super(new HotWordInfo(getContext().getString(AppResources.Strings.app_plus__hot_words_change_button_text)));
            this.setColors(
                    getContext().getResources().getColor(
                            AppResources.Colors.app_plus__seletor_hot_key_change_bg_normal), 0xFFFFFFFF);
        }

        @Override
        public String getName() {
            return getContext().getString(AppResources.Strings.app_plus__hot_words_change_button_text);
        }

        @Override
        public int getLimit() {
            return 3;
        }

    }

    private float downX;
    private float downY;

    private void refresh() {
        List<List<AppHotWordContainer>> lines = buildLines(getLineCount());
        renderLines(lines);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only the down and up points are compared. A straight-line distance above touchSlop
        // reshuffles and returns true, so the touch is intercepted and no chip gets the click.
        // Down at (100,100) and up at (400,500) gives 500 > 360. Shorter gestures return false and
        // reach the chips.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();
                float dvtX = Math.abs(x - downX);
                float dvtY = Math.abs(y - downY);
                float distance = (float) Math.sqrt(dvtX * dvtX + dvtY * dvtY);
                if (distance > touchSlop) {
                    // 手势超出阈值，刷新界面
                    refreshThrottled();
                    // 手势捕获不进行手势冲突检测
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * 防抖刷新
     */
    private void refreshThrottled() {
        // lastRefreshTime starts at 0, so the first call always runs. With calls at 0 ms, 600 ms
        // and 1000 ms, the second is dropped and the third runs.
        long now = System.currentTimeMillis();
        if ((now - lastRefreshTime) < 1000) {
            return;
        }
        lastRefreshTime = now;
        refresh();
    }
}
