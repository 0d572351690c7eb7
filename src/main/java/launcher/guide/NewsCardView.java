/*
 * Builds one news card from an inflated layout and exposes setters for its banner, cover, title,
 * mark, tip icon, tag, click listener and visibility. The constructor inflates the layout at once
 * and registers a one-shot layout listener. After the first layout pass, that listener sizes the
 * banner from its measured width and stretches the card to fill its parent's height.
 * NewsCardBuilder applies its stored values through the same setters. In spreadMargin mode the
 * title and mark get horizontal padding, and whitespace-only text hides them.
 */
package launcher.guide;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

public class NewsCardView {

    private Context context;
    private boolean compact;
    /**
     * Read by setTitle and setMark to decide whether whitespace-only text hides the view; it
     * changes only through setSpreadMargin.
     */
    private boolean spreadMargin;
    private View cardView;
    private ImageView bannerView;
    private ImageView tipView;
    private TextView titleView;
    private TextView markView;

    NewsCardView(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {

        // Inflated without a parent, so the root has no layout params until it is added to a
        // container; the layout listener reads them after that.
        cardView = LayoutInflater.from(context).inflate(R.layout.news_card_item_view, null);

        bannerView = (ImageView) cardView.findViewById(R.id.news_card_banner_view);
        tipView = (ImageView) cardView.findViewById(R.id.news_card_tip_view);
        titleView = (TextView) cardView.findViewById(R.id.news_card_title_view);
        markView = (TextView) cardView.findViewById(R.id.news_card_mark_view);
        // Removes itself on the first call, so the banner and card are resized only once, after
        // measurement has produced a real width.
        cardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (cardView == null) return;
                cardView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                adjustBannerHeight();
                ViewGroup.LayoutParams parentLp = cardView.getLayoutParams();
                // The card's height is forced to MATCH_PARENT after its first layout, replacing
                // whatever height its container assigned.
                parentLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                cardView.setLayoutParams(parentLp);
            }
        });
    }

    private void adjustBannerHeight() {
        if (bannerView == null) return;
        // This runs from the global layout callback, so the measured width is already set here.
        int width = bannerView.getMeasuredWidth();
        ViewGroup.LayoutParams lp = bannerView.getLayoutParams();
        // 按固定宽高比计算高度
        int height = (int) (1f * width / 1.81f);
        // For example, a measured width of 362 px gives 362 / 1.81 = 200 px; the int cast
        // truncates any fraction.
        lp.height = height;
        bannerView.setLayoutParams(lp);
    }

    public void setTitleLines(int maxLines) {
        if (titleView != null) {
            titleView.setLines(maxLines);
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        // A null title skips this check and stays visible with no text; a non-null title that
        // trims to empty is hidden only when spreadMargin is set.
        if (title != null && TextUtils.isEmpty(title.trim()) && spreadMargin && titleView != null) {
            titleView.setVisibility(View.GONE);
        }
    }

    public void setMark(String mark) {
        if (markView != null) {
            markView.setText(mark);
            markView.setVisibility(View.VISIBLE);
        }
        // Follows the same rule as setTitle: whitespace-only text hides the mark only in
        // spreadMargin mode.
        if (mark != null && TextUtils.isEmpty(mark.trim()) && spreadMargin && markView != null) {
            markView.setVisibility(View.GONE);
        }
    }

    public void loadBanner(String bannerUrl) {
        if (bannerView != null) {
            // The placeholder drawable is shown right away, so the banner is not blank while
            // ImageLoader3 loads the URL; the same drawable id is also passed to the loader.
            bannerView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // 先显示默认图
            bannerView.setImageDrawable(context.getResources().getDrawable(R.drawable.spread_news_card_load_default));
            ImageLoader3.loadImage(context, bannerView, bannerUrl, R.drawable.spread_news_card_load_default);
        }
    }

    public void loadCover(AdArticle thirdPartyArticle) {
        if (bannerView != null) {

            // Only the first photo is used; a null list, an empty list or a null first entry falls
            // back to a background color instead of an image.
            if (thirdPartyArticle.getPhotos() == null || thirdPartyArticle.getPhotos().size() == 0 || thirdPartyArticle.getPhotos().get(0) == null) {
                // 无图时显示默认背景
                bannerView.setBackgroundResource(R.color.news_ui__color_video_card_img_bg);

            } else {
                ImageUrlUtil.loadImage(context, bannerView, thirdPartyArticle.getPhotos().get(0), 3);
            }
        }
    }

    public void setTipVisibility(int visibility) {
        if (tipView != null) {
            tipView.setVisibility(visibility);
        }
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public void setSpreadMargin(boolean spreadMargin) {
        this.spreadMargin = spreadMargin;
        // The margin comes from a dimension resource in spreadMargin mode and is 0 otherwise; it
        // is applied as left and right padding, and top and bottom padding are reset to 0.
        int margin = spreadMargin ? context.getResources().getDimensionPixelOffset(R.dimen.spread_screen_news_card_margin) : 0;
        if (titleView != null) titleView.setPadding(margin, 0, margin, 0);
        if (markView != null) markView.setPadding(margin, 0, margin, 0);
    }

    /**
     * 构建 NewsCardView
     */
    public static class NewsCardBuilder {
        private Context context;
        private int maxLines;
        private String title;
        private String bannerUrl;
        private String mark;
        private boolean compact;
        private boolean spreadMargin;

        public NewsCardBuilder(Context context, boolean compact, boolean spreadMargin) {
            // Titles default to exactly three lines, because setTitleLines uses setLines rather
            // than a maximum.
            maxLines = 3;
            this.context = context;
            this.compact = compact;
            this.spreadMargin = spreadMargin;
        }

        public NewsCardBuilder(Context context, boolean spreadMargin) {
            // The two-argument form always builds a non-compact card.
            this(context, false, spreadMargin);
        }

        public NewsCardView build() {

            NewsCardView item = new NewsCardView(context);
            // A null or empty title skips setTitle, leaving the layout's own title text and
            // visibility.
            if (!TextUtils.isEmpty(title)) {
                item.setTitle(title);
            }
            // A non-empty mark makes the card visible. Without one, the card is hidden only in
            // spreadMargin mode; otherwise it keeps its inflated visibility.
            if (!TextUtils.isEmpty(mark)) {
                item.setMark(mark);
                item.setCardVisibility(View.VISIBLE);
            } else if (spreadMargin) {
                item.setCardVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bannerUrl)) {
                item.loadBanner(bannerUrl);
            }
            // These three setters run for every card, whichever fields are empty.
            item.setTitleLines(maxLines);
            item.setCompact(compact);
            item.setSpreadMargin(spreadMargin);
            return item;
        }
    }

    public View getView() {
        return cardView;
    }

    public void setOnCardClickListener(View.OnClickListener listener) {
        if (cardView != null) {
            cardView.setOnClickListener(listener);
        }
    }

    public void setCardTag(Object tag) {
        if (cardView != null) {
            cardView.setTag(tag);
        }
    }

    public void setCardVisibility(int visibility) {
        if (cardView != null) {
            cardView.setVisibility(visibility);
        }
    }

    public Object getParentView() {
        if (cardView == null) {
            return null;
        } else {
            // Returns null until the card has been added to a parent.
            return cardView.getParent();
        }
    }
}
