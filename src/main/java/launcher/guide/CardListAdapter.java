/*
 * Turns a list of FeedItem objects into RecyclerView cards. getItemViewType derives each view type
 * from the item's show value, and onCreateViewHolder builds the holder through
 * CardViewHolderFactory and tags its view with it. onBindViewHolder passes the item to an
 * ArticleLoader, whose callback fills the holder as a text, video or photo card. The items list is
 * shared state: setItems puts new content at the front, appendItems adds pages at the end, and the
 * pinned hot and top lists are re-inserted at index 0. Click, share and dislike handlers find
 * their item by the holder's current layout position.
 */
package launcher.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsania.incubator.cards.widget.player.VideoFrameLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class CardListAdapter extends BaseCardAdapter {
    /**
     * The last non-empty list given to setTopItems; it is kept so that a later empty call can take
     * those same entries back out of items.
     */
    private List<FeedItem> topItems;
    /**
     * The last non-empty list given to setHotItems, kept for the same removal on a later empty
     * call.
     */
    private List<FeedItem> hotItems;
    /**
     * Passed to CategoryGuideHelper.show when a NewsArticle is opened; photo and video items are
     * opened with 0 instead.
     */
    private int listType;
    /**
     * Used for the view-count text and handed to the video player; formatViewCount returns an
     * empty string while it is null.
     */
    private Resources resources;

    /**
     * Called after a dislike leaves fewer than five items, so the host can fetch another page.
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * One instance serves every holder; it reads the holder back from the view's tag, which
     * onCreateViewHolder sets, and does nothing while no item click listener is installed.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                CardViewHolder holder = (CardViewHolder) v.getTag();
                int pos = holder.getLayoutPosition();
                itemClickListener.onItemClick(v, pos);
            }
        }
    };
    private Activity activity;
    private String category;
    private LoadMoreListener loadMoreListener;
    /**
     * When false, bindShareButtons hides the dislike view instead of wiring it; the first
     * constructor leaves it true.
     */
    private boolean showShareButtons = true;

    /**
     * Starts with empty pinned lists and sets the inherited context to the same activity.
     */
    public CardListAdapter(Activity activity, int listType, String category, Resources resources) {
        this.activity = activity;
        context = activity;
        topItems = new ArrayList<>();
        hotItems = new ArrayList<>();
        this.category = category;
        this.listType = listType;
        this.resources = resources;
    }

    /**
     * Same as the other constructor, but lets the caller hide the dislike view.
     */
    public CardListAdapter(Activity activity, int listType, boolean showShareButtons, String category, Resources resources) {
        this.activity = activity;
        context = activity;
        topItems = new ArrayList<>();
        hotItems = new ArrayList<>();
        this.showShareButtons = showShareButtons;
        this.listType = listType;
        this.category = category;
        this.resources = resources;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int itemViewType) {
        CardViewHolderFactory factory = new CardViewHolderFactory();
        final CardViewHolder viewHolder;
        // view type 25 is built with the layout of type 251
        if (itemViewType == 25) {
            viewHolder = factory.create(activity, parent, 251);
        } else {
            viewHolder = factory.create(activity, parent, itemViewType);
        }
        // A null holder from the factory is returned unchanged; only real holders get the tag and
        // the shared click listener.
        if (viewHolder != null) {
            viewHolder.itemView.setTag(viewHolder);
            viewHolder.itemView.setOnClickListener(clickListener);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CardViewHolder holder, final int position) {
        // With no list or a position past its end nothing is bound, and the holder keeps whatever
        // it showed before.
        if (holder != null && items != null && position < items.size()) {
            final FeedItem feedItem = items.get(position);
            holder.setup(holder);
            ArticleLoader articleLoader = new ArticleLoader();
            // Exactly one callback fills the card: onNewsLoaded, onAdLoaded or onError. Each casts
            // the holder to the class its layout was built with, so the card kind the loader picks
            // must match the view type from getItemViewType.
            articleLoader.load(feedItem, new ArticleLoader.LoadCallback() {
                @Override
                public void onNewsLoaded(NewsArticle articleItem)  {
                    bindNewsItem(articleItem, holder);
                }

                @Override
                public void onAdLoaded(final AdArticle adArticle) {
                    final VideoCardViewHolder videoCardViewHolder = (VideoCardViewHolder) holder;
                    videoCardViewHolder.labelView.setVisibility(View.GONE);
                    videoCardViewHolder.titleView.setText(adArticle.getArticle_title());
                    videoCardViewHolder.playerView.bind(position, CardListAdapter.this, adArticle, resources);
                    //作者信息
                    Author author = adArticle.getAuthor();
                    // Without an author the rest is skipped: no avatar, author line, dislike,
                    // share, touch, click or stats listeners, no request id and no video-show log.
                    if (author == null) {
                        return;
                    }
                    // The count comes from the FeedItem's statistics and stays 0 when they are
                    // missing, which formatViewCount turns into an empty string.
                    Statistics statistics = feedItem.getStatistics();
                    int viewCount = 0;
                    if (statistics != null) {
                        viewCount = statistics.getView_count();
                    }

                    // An icon URL wins; otherwise the avatar shows a text label made from the
                    // name, and with neither the view keeps its previous content.
                    if (!TextUtils.isEmpty(author.getIcon())) {
                        ImageLoader2.loadAvatar(activity.getApplicationContext(), author.getIcon(), videoCardViewHolder.avatarView);
                    } else if (!TextUtils.isEmpty(author.getName())) {
                        String lable = NameFormatter.toLabel(author.getName());
                        videoCardViewHolder.avatarView.setText(lable);
                    }
                    // Example: a name X and 37 views give "X · 37", then the count text, then " ·
                    // "; with no name only the count part is shown.
                    if (TextUtils.isEmpty(author.getName())) {
                        videoCardViewHolder.authorInfoView.setText(formatViewCount(viewCount));
                    } else {
                        videoCardViewHolder.authorInfoView.setText(author.getName() + " · " + formatViewCount(viewCount));
                    }
                    //渠道时间
                    ViewUtils.showLoadTime(activity, videoCardViewHolder.loadTimeView, author.getLoadTime());
                    //不感兴趣
                    videoCardViewHolder.videoDislikeView.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes whatever sits at the holder's current position; for example,
                            // removing one of five items leaves four and calls onLoadMore.
                            removeItem(holder.getLayoutPosition());
                            if (items != null && items.size() < 5 && loadMoreListener != null) {
                                loadMoreListener.onLoadMore();
                            }
                        }
                    });
                    //分享
                    videoCardViewHolder.videoShareView.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Analytics.logEvent("content_share", null, "list", "default", null);
                            // Type 2 sends shareItem down the generic text share, where the
                            // package name is not used.
                            shareItem(holder, "com.whatsapp", 2);
                        }
                    });
                    adArticle.setRequestId(getRequestId());
                    // Touch start and end on the player are passed to the shared
                    // VideoPlaybackManager instance.
                    videoCardViewHolder.playerView.setTrackingTouch(new VideoFrameLayout.TrackingTouchListener() {
                        @Override
                        public void onStartTrackingTouch() {
                            VideoPlaybackManager.getInstance().onTouchStart();
                        }

                        @Override
                        public void onStopTrackingTouch() {
                            VideoPlaybackManager.getInstance().onTouchEnd();
                        }
                    });


                    videoCardViewHolder.playerView.setClickPlayer(new VideoPlayerView.PlayerClickListener() {
                        @Override
                        public void onPlayerClick(View v) {
                            // Goes through the same itemClickListener as a tap on the card, using
                            // the holder's current position.
                            int pos = holder.getLayoutPosition();
                            itemClickListener.onItemClick(v, pos);
                        }
                    });

                    videoCardViewHolder.playerView.setVideoPlayerStats(new VideoPlayerView.PlayerStatsListener() {
                        @Override
                        public void onPlayBegin() {
                            // Each stats callback logs through logVideoPlay with its own status.
                            // The begin event passes the duration, while load-succeeded and
                            // stopped pass the time elapsed since getBeforeBufferTime.
                            if (adArticle != null) {
                                Analytics.logVideoPlay(adArticle.getId() + "", adArticle.getCategoryID(), adArticle.getDuration(), adArticle.getProgress(), adArticle.getSecond(), "succeeded", null, adArticle.getMode(), "begin", adArticle.getSource(), adArticle.getDuration(), adArticle.getCountry(), adArticle.getLang());
                            }
                        }

                        @Override
                        public void onLoadSucceeded() {
                            if (adArticle != null) {
                                // The RecyclerView is told through ViewUtils that a video has
                                // loaded before the event is logged.
                                ViewUtils.onVideoLoaded(getRecyclerView(), resources);
                                Analytics.logVideoPlay(adArticle.getId() + "", adArticle.getCategoryID(), adArticle.getDuration(), adArticle.getProgress(), adArticle.getSecond(), "load_succeeded", null, adArticle.getMode(), "start", adArticle.getSource(),
                                        System.currentTimeMillis() - adArticle.getBeforeBufferTime(), adArticle.getCountry(), adArticle.getLang());
                            }
                        }

                        @Override
                        public void onPlayStopped() {
                            if (adArticle != null) {
                                Analytics.logVideoPlay(adArticle.getId() + "", adArticle.getCategoryID(), adArticle.getDuration(), adArticle.getProgress(), adArticle.getSecond(), "stoped", null, adArticle.getMode(), null, adArticle.getSource(),
                                        System.currentTimeMillis() - adArticle.getBeforeBufferTime(), adArticle.getCountry(), adArticle.getLang());
                            }
                        }
                    });
                    Analytics.logVideoShow(getRequestId(), feedItem.getId() + "", "Videos", feedItem.getSource(), "list", "headline", feedItem.getAbsPosition() + "", feedItem.getStats_ext_info());
                }

                @Override
                public void onError(NewsError newsError) {
                    bindPhotoItem(newsError, holder);
                }
            });

            // Share and dislike handlers are wired on every bind, whichever loader callback runs.
            bindShareButtons(holder);
            bindItemExtras(activity.getApplicationContext(), feedItem, holder);

            // Runs on every bind, so a card that scrolls back into view is logged again.
            if (activity != null) {
                Analytics.logNewsShown(String.valueOf(feedItem.getId()), category,
                        ItemTypeMapper.getTypeName(feedItem.getType()), feedItem.getSource(), feedItem.getStats_ext_info(),
                        LocaleConfig.getNewsCountry(activity), LocaleConfig.getLang(activity));
            }
        }
    }

    /**
     * Builds the count, the view-count string resource and a trailing separator. Example: 37 gives
     * "37" + text + " · ". A count of zero or less gives an empty string.
     */
    private String formatViewCount(int viewCount) {
        if (resources == null) {
            return "";
        }
        String countText = resources.getString(Res.string.news_ui_video_detail_view_count_text);
        if (viewCount > 0) {
            return viewCount + countText + " · ";
        }
        return "";
    }

    /**
     * Fills the text card for show values 11 to 14, casting the holder to that card's class. Other
     * values set no text, but the badges are still updated.
     */
    private void bindNewsItem(final NewsArticle articleItem, final CardViewHolder holder) {
        switch (articleItem.getShow()) {
            case 11: {
                ThreeImageNewsHolder newsHolder = (ThreeImageNewsHolder) holder;
                if (!TextUtils.isEmpty(articleItem.getTitle())) {
                    newsHolder.titleView.setText(articleItem.getTitle());
                }
                // No count view is passed, so loadImages only fills the image view.
                loadImages(null, articleItem.getImages(), newsHolder.imageView);
                break;
            }
            case 12: {
                TitleOnlyNewsHolder newsHolder = (TitleOnlyNewsHolder) holder;
                if (!TextUtils.isEmpty(articleItem.getTitle())) {
                    newsHolder.titleView.setText(articleItem.getTitle());
                }
                break;
            }
            case 13: {
                TitleImagesNewsHolder newsHolder = (TitleImagesNewsHolder) holder;
                newsHolder.titleView.setText(articleItem.getTitle());
                if (!TextUtils.isEmpty(articleItem.getTitle())) {
                    newsHolder.titleView.setText(articleItem.getTitle());
                }
                loadImages(null, articleItem.getImages(), newsHolder.imageView);
                break;
            }
            case 14: {
                TitleThreeImagesNewsHolder newsHolder = (TitleThreeImagesNewsHolder) holder;
                if (!TextUtils.isEmpty(articleItem.getTitle())) {
                    newsHolder.titleView.setText(articleItem.getTitle());
                }
                loadImages(null, articleItem.getImages(), newsHolder.firstImageView, newsHolder.secondImageView, newsHolder.thirdImageView);
                break;
            }
        }
        bindTopBadges(articleItem, holder);
    }

    /**
     * Top wins over hot, so an item flagged as both shows only the top badge. Both badges are
     * hidden otherwise, which clears the state of a recycled holder.
     */
    private void bindTopBadges(final NewsArticle articleItem, final CardViewHolder holder) {
        if (articleItem.isTops()) {
            ViewVisibility.setVisibility(holder.topBadgeView, View.VISIBLE);
            ViewVisibility.setVisibility(holder.hotBadgeView, View.GONE);
        } else if (articleItem.isHot()) {
            ViewVisibility.setVisibility(holder.hotBadgeView, View.VISIBLE);
            ViewVisibility.setVisibility(holder.topBadgeView, View.GONE);
        } else {
            ViewVisibility.setVisibility(holder.hotBadgeView, View.GONE);
            ViewVisibility.setVisibility(holder.topBadgeView, View.GONE);
        }
    }

    /**
     * Photo counterpart of bindNewsItem for show values 21 to 24. Each case passes its photo-count
     * view so loadImages can show the number of photos. Cases 23 and 24 fill three image views,
     * like case 22.
     */
    private void bindPhotoItem(final NewsError newsError, final CardViewHolder holder) {
        switch (newsError.getShow()) {
            case 21: {
                PhotoSingleHolder photoHolder = (PhotoSingleHolder) holder;
                //标题
                if (!TextUtils.isEmpty(newsError.getArticle_title())) {
                    photoHolder.titleView.setText(newsError.getArticle_title());
                }
                loadImages(photoHolder.photoCountView, newsError.getPhotos(), photoHolder.imageView);
                break;
            }
            case 22: {
                PhotoTripleHolder photoHolder = (PhotoTripleHolder) holder;
                //标题
                if (!TextUtils.isEmpty(newsError.getArticle_title())) {
                    photoHolder.titleView.setText(newsError.getArticle_title());
                }
                loadImages(photoHolder.photoCountView, newsError.getPhotos(), photoHolder.firstImageView, photoHolder.secondImageView, photoHolder.thirdImageView);
                break;
            }
            case 23: {
                PhotoGridHolder photoHolder = (PhotoGridHolder) holder;
                if (!TextUtils.isEmpty(newsError.getArticle_title())) {
                    photoHolder.titleView.setText(newsError.getArticle_title());
                }
                loadImages(photoHolder.photoCountView, newsError.getPhotos(), photoHolder.firstImageView, photoHolder.secondImageView, photoHolder.thirdImageView);
                break;
            }
            case 24: {
                PhotoQuadHolder photoHolder = (PhotoQuadHolder) holder;
                if (!TextUtils.isEmpty(newsError.getArticle_title())) {
                    photoHolder.titleView.setText(newsError.getArticle_title());
                }
                loadImages(photoHolder.photoCountView, newsError.getPhotos(), photoHolder.firstImageView, photoHolder.secondImageView, photoHolder.thirdImageView);
                break;
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's show value, with 25 reported as 251. A position outside the
        // list returns the position itself; for example, position 3 with an empty list gives 3.
        if (items != null && items.size() > 0 && position < items.size()) {
            if (items.get(position).getShow() == 25) {
                return 251;
            }
            return items.get(position).getShow();
        }
        return position;
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setItems or appendItems creates the list.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * Runs again on every bind so the handlers capture the current holder. The two app buttons
     * pass a package name with type 5; the more button uses type 2 for the generic share.
     */
    private void bindShareButtons(final CardViewHolder holder) {
        holder.facebookShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("content_share", null, "list", "Facebook", null);
                shareItem(holder, "com.facebook.katana", 5);
            }
        });
        holder.whatsappShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("content_share", null, "list", "WhatsApp", null);
                shareItem(holder, "com.whatsapp", 5);
            }
        });
        holder.moreShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("content_share", null, "list", "default", null);
                shareItem(holder, "com.whatsapp", 2);
            }
        });
        // The dislike handler works like the video card's: it removes the item at the current
        // position and asks for more below five items.
        if (showShareButtons) {
            holder.dislikeView.setVisibility(View.VISIBLE);
            holder.dislikeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeItem(holder.getLayoutPosition());
                    if (items != null && items.size() < 5 && loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                }
            });
        } else {
            holder.dislikeView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the item's type to choose the title and share URL: type 1 is an article, type 5 a photo
     * item, and video types are those accepted by FeedItem.isVideoResType. Any other type returns
     * without sharing.
     */
    private void shareItem(CardViewHolder holder, String packageName, int type) {
        int pos = holder.getLayoutPosition();
        FeedItem feedItem = items.get(pos);
        if (feedItem == null) {
            return;
        }
        String shareTitle = null, surl = null;
        Uri imageUri = null;
        if (feedItem.getType() == 1) {
            NewsArticle newsArticle = (NewsArticle) feedItem;
            shareTitle = newsArticle.getTitle();
            surl = newsArticle.getSurl();
        } else if (feedItem.getType() == 5) {
            NewsError photoNews = (NewsError) feedItem;
            shareTitle = photoNews.getArticle_title();
            surl = photoNews.getShare_url();
        } else if (FeedItem.isVideoResType(feedItem.getType())) {
            AdArticle videoNews = (AdArticle) feedItem;
            shareTitle = videoNews.getArticle_title();
            surl = videoNews.getShare_url();
        } else {
            return;
        }
        // The share URL is also parsed as the image Uri handed to shareToApp; an empty URL leaves
        // it null.
        if (!TextUtils.isEmpty(surl)) {
            imageUri = Uri.parse(surl);
        }

        String lang = LocaleConfig.getLang(activity);
        // zh-tw is reduced to zh before the Locale is built, so the share suffix is looked up with
        // the plain zh language.
        if (lang.equals("zh-tw")) {
            lang = "zh";
        }
        Locale locale = new Locale(lang);
        String shareTxt = "";
        int sdk = android.os.Build.VERSION.SDK_INT;
        // From API 17 a configuration context gives the suffix in the chosen language. Older
        // versions build a separate Resources from a copy of the current configuration with the
        // locale swapped in. Either way, title T and URL U give "T [U] " followed by the suffix.
        if (sdk >= 17) {
            Configuration configuration = new Configuration();
            configuration.setLocale(locale);
            Context currentContext = activity.createConfigurationContext(configuration);
            shareTxt = shareTitle + " [" + surl + "] " + currentContext.getString(Res.string.contents_ui__news_share);
        } else {
            Configuration configuration = new Configuration(activity.getResources().getConfiguration());
            configuration.locale = locale;
            Resources currentResources = new Resources(activity.getAssets(), activity.getResources().getDisplayMetrics(), configuration);
            shareTxt = shareTitle + " [" + surl + "] " + currentResources.getString(Res.string.contents_ui__news_share);
        }

        // Type 2 uses the generic text share; any other type goes, with the package name and image
        // Uri, to the targeted share.
        if (type == 2) {
            ShareUtils.shareText(activity, shareTitle, shareTxt);
        } else {
            ShareUtils.shareToApp(activity, packageName, shareTxt, shareTitle, imageUri, type);
        }
    }

    /**
     * New items are filtered and prepared, then go to the front. Hot items are then inserted at
     * index 0, and top items last, so tops end up above hot items. Only setTopItems with a
     * non-empty list calls notifyDataSetChanged.
     */
    public void setItems(List<? extends FeedItem> items, List<FeedItem> tops, List<FeedItem> hotItems) {
        if (this.items == null) {
            this.items = new LinkedList<>();
        }
        //正常文章
        if (items != null && !items.isEmpty()) {
            // The cast lets filterVisible take the wildcard list; it returns a new list and leaves
            // the input as it was.
            List<FeedItem> itemList = filterVisible((List<FeedItem>) items);
            prepareItems(false, itemList);
            if (this.items.isEmpty()) {
                this.items.addAll(itemList);
                notifyDataSetChanged();
            } else {
                this.items.addAll(0, itemList);
                // Example: three new items over an existing list notify positions 0 to 3 as
                // changed.
                notifyItemRangeChanged(0, itemList.size() + 1);
            }
        }
        //热点推荐
        setHotItems(hotItems);
        //置顶文章
        setTopItems(tops);
    }

    /**
     * 过滤可显示类型
     */
    private List<FeedItem> filterVisible(List<FeedItem> items) {
        List<FeedItem> itemList = new ArrayList<>();
        // Keeps the input order and drops each item whose show value ItemTypeFilter does not
        // support.
        for (int i = 0; i < items.size(); i++) {
            if (ItemTypeFilter.isSupported(items.get(i).getShow())) {
                itemList.add(items.get(i));
            }
        }
        return itemList;
    }

    /**
     * Adds a filtered page at the end and reports it as an insertion at the old size. Example:
     * five items added to twenty are inserted at positions 20 to 24.
     */
    public void appendItems(List<FeedItem> appendItem) {
        if (appendItem == null || appendItem.isEmpty()) {
            return;
        }

        if (items == null) {
            items = new LinkedList<>();
        }

        List<FeedItem> itemList = filterVisible(appendItem);
        try {
            // Any exception from prepareItems or the insert is caught and ignored, leaving the
            // list as it stands.
            prepareItems(true, itemList);
            if (items.isEmpty()) {
                items.addAll(itemList);
                notifyDataSetChanged();
            } else {
                int startIndex = items.size();
                items.addAll(startIndex, itemList);
                notifyItemRangeInserted(startIndex, itemList.size());
            }
        } catch (Exception e) {
        }
    }

    /**
     * A null or empty list removes the previous top entries, but only when every one of them is
     * still present, and topItems keeps its old value. Otherwise each new entry is flagged as top,
     * old copies are removed under the same all-present rule, and the list is placed at index 0
     * before a full refresh.
     */
    private void setTopItems(List<FeedItem> tops) {
        if (tops == null || tops.size() == 0) {
            if (topItems != null) {
                if (items.containsAll(topItems)) {
                    items.removeAll(topItems);
                }
            }
            return;
        }

        for (FeedItem item : tops) {
            item.setTops(true);
        }
        topItems = tops;

        if (items.containsAll(tops)) {
            items.removeAll(tops);
        }
        items.addAll(0, tops);
        notifyDataSetChanged();
    }

    /**
     * Follows the same steps as setTopItems but sends no change notification itself. It also calls
     * setTops(true) on each entry, so bindTopBadges shows the top badge for these items.
     */
    private void setHotItems(List<FeedItem> hotItems) {
        if (hotItems == null || hotItems.size() == 0) {
            if (this.hotItems != null) {
                if (items.containsAll(this.hotItems)) {
                    items.removeAll(this.hotItems);
                }
            }
            return;
        }

        for (FeedItem item : hotItems) {
            item.setTops(true);
        }
        this.hotItems = hotItems;

        if (items.containsAll(hotItems)) {
            items.removeAll(hotItems);
        }
        items.addAll(0, hotItems);
    }

    /**
     * Fills image views in order, stopping at the shorter of the views and the images. When a
     * count view is given it shows the total with a P suffix, and an empty list hides it. Example:
     * 7 photos on a three-view card load the first three and show 7P.
     */
    private <T> void loadImages(TextView target, List<T> images, ImageView... imageViews) {
        int n = imageViews.length;
        if (n == 0) {
            return;
        }
        int allImageSize = images.size();
        if (target != null) {
            if (allImageSize == 0) {
                target.setVisibility(View.GONE);
            } else {
                target.setVisibility(View.VISIBLE);
                target.setText(allImageSize + "P");
            }
        }

        for (int i = 0; i < n && i < images.size(); i++) {
            T img = images.get(i);
            String imgUrl = "";
            if (img instanceof ArticlePhoto) {
                ArticlePhoto photo = (ArticlePhoto) img;
                // the first image asks for a different size than the rest
                String[] imagesUrl;
                if (i == 0)
                    imagesUrl = ImageUrlUtil.getUrls(photo, 2);
                else
                    imagesUrl = ImageUrlUtil.getUrls(photo, 1);
                // Falls back to the original URL when ImageUrlUtil returns an empty first entry.
                imgUrl = TextUtils.isEmpty(imagesUrl[0]) ? photo.getOrigin_url() : imagesUrl[0];

            } else {
                Image image = (Image) img;
                // A null Image ends the loop, so the later views keep their previous pictures.
                if (image == null) {
                    return;
                }
                imgUrl = image.getUrl();
            }

            ImageLoader2.loadImage(activity.getApplicationContext(), imgUrl, imageViews[i]);
        }
    }

    /**
     * Reinstalls the wrapper with no outer listener, so clicks still get the adapter's own
     * handling.
     */
    @Override
    public void resetOnItemClickListener() {
        setOnItemClickListener(null);
    }

    /**
     * Wraps the given listener, which runs first and consumes the click by returning true.
     * Otherwise the adapter opens the item according to its class and logs the click.
     */
    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.itemClickListener = new OnItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position) {
                if (listener != null && listener.onItemClick(view, position)) {
                    return true;
                }
                int type = CardListAdapter.this.getItemViewType(position);
                // These view types are consumed without opening anything or logging.
                if (type == 1002 || type == 1003 || type == 1006 || type == 1004 || type == 1005) {
                    return true;
                }
                if (position >= 0 && items != null && items.size() > position
                        && items.get(position) != null) {
                    FeedItem item = items.get(position);
                    if (item instanceof NewsError) {
                        NewsError newsItem = (NewsError) item;
                        if (items != null && items.size() > position) {
                            // Collects up to ten NewsError items from the whole list in order, the
                            // clicked one included, and attaches them to it as its mores before it
                            // is opened.
                            ArrayList<NewsError> mores = new ArrayList<>();
                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i) != null) {
                                    if (items.get(i) instanceof NewsError) {
                                        mores.add((NewsError) items.get(i));
                                    }
                                    if (mores.size() >= 10) {
                                        break;
                                    }
                                }

                            }
                            newsItem.setMores(mores);
                        }
                        CategoryGuideHelper.show(newsItem, CardListAdapter.this.activity, view, 0);
                    } else if (item instanceof NewsArticle) {
                        NewsArticle newsArticle = (NewsArticle) item;
                        if (!TextUtils.isEmpty(newsArticle.getDurl())) {
                            if (newsArticle.getDurl().startsWith("launcher://club")
                                    || newsArticle.getDurl().startsWith("launcher://discovery")) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(newsArticle.getDurl()));
                                activity.startActivity(intent);
                            } else {
                                CategoryGuideHelper.show(newsArticle, activity, view, listType);
                            }
                        } else {
                            // With no detail URL the article still opens, but returning true here
                            // skips the click log below.
                            CategoryGuideHelper.show(newsArticle, activity, view, listType);
                            return true;
                        }

                    } else if (item instanceof AdArticle) {
                        AdArticle adArticle = (AdArticle) item;
                        // Video items are opened with list type 0.
                        CategoryGuideHelper.show(adArticle, activity, view, 0);
                    }
                    if (activity != null) {
                        Analytics.logNewsItemClick(String.valueOf(item.getId()), category,
                                ItemTypeMapper.getTypeName(item.getType()), position, item.getSource(),
                                item.getStats_ext_info(),
                                LocaleConfig.getNewsCountry(activity), LocaleConfig.getLang(activity));
                    }
                }
                // Handled clicks return false. The only true results are a click consumed by the
                // outer listener, the listed view types and an article without a detail URL.
                return false;
            }
        };
    }


}
