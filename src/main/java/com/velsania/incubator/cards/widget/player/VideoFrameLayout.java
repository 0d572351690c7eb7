/*
 * Holds a full-size, center-cropped cover image; bind loads the article's first photo into it, and
 * a tap anywhere on the frame goes to the click listener stored by setClickPlayer. The
 * tracking-touch and stats listeners are only stored by their setters.
 */
package com.velsania.incubator.cards.widget.player;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

import launcher.guide.AdArticle;
import launcher.guide.ArticlePhoto;
import launcher.guide.BaseCardAdapter;
import launcher.guide.ImageLoader2;
import launcher.guide.VideoPlayerView;

/**
 * The player of a video in the news list: shows the video's cover; a tap on it goes to the
 * player click listener, which opens the video.
 */
public class VideoFrameLayout extends FrameLayout {

    public interface TrackingTouchListener {
        void onStartTrackingTouch();

        void onStopTrackingTouch();
    }

    private final ImageView coverView;
    private TrackingTouchListener trackingTouchListener;
    private VideoPlayerView.PlayerClickListener clickListener;
    private VideoPlayerView.PlayerStatsListener statsListener;

    public VideoFrameLayout(Context context) {
        this(context, null);
    }

    public VideoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Fills the frame; CENTER_CROP fills it without stretching and cuts off what does not fit.
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Passes the frame itself, not the cover, as the clicked view; with no
                    // listener set the tap does nothing.
                    clickListener.onPlayerClick(v);
                }
            }
        });
    }

    public void bind(int position, BaseCardAdapter adapter, AdArticle article, Resources resources) {
        List<ArticlePhoto> photos = article.getPhotos();
        // Only the first photo's original URL is loaded, and the loader is given the application
        // context.
        if (photos != null && !photos.isEmpty()) {
            ImageLoader2.loadImage(getContext().getApplicationContext(), photos.get(0).getOrigin_url(), coverView);
        } else {
            // With no photos the cover is cleared, so a reused view does not keep an earlier
            // article's image.
            coverView.setImageDrawable(null);
        }
    }

    public void setTrackingTouch(TrackingTouchListener listener) {
        this.trackingTouchListener = listener;
    }

    public void setClickPlayer(VideoPlayerView.PlayerClickListener listener) {
        this.clickListener = listener;
    }

    public void setVideoPlayerStats(VideoPlayerView.PlayerStatsListener listener) {
        this.statsListener = listener;
    }
}
