/*
 * Looks up the views of a feed video card once, in the constructor, and keeps them in public
 * fields for the binding code to fill.
 */
package launcher.guide;

import android.view.View;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;
import com.velsania.incubator.cards.widget.player.VideoFrameLayout;

/**
 * A video of the feed: its player, title, author and their own dislike and share buttons.
 */
public class VideoCardViewHolder extends CardViewHolder {
    public TextView labelView;
    public TextView titleView;
    public VideoFrameLayout playerView;
    public TextView avatarView;
    public TextView authorInfoView;
    public TextView loadTimeView;
    /**
     * Kept as plain View, so any view type in the layout works here.
     */
    public View videoDislikeView;
    public View videoShareView;

    public VideoCardViewHolder(View itemView) {
        super(itemView);
        // A missing id leaves its field null, and a view of another type makes the cast throw.
        labelView = (TextView) itemView.findViewById(R.id.news_list_video_label);
        titleView = (TextView) itemView.findViewById(R.id.news_list_item_title);
        playerView = (VideoFrameLayout) itemView.findViewById(R.id.news_list_video_player);
        avatarView = (TextView) itemView.findViewById(R.id.news_list_video_avatar);
        authorInfoView = (TextView) itemView.findViewById(R.id.news_list_video_author);
        loadTimeView = (TextView) itemView.findViewById(R.id.news_list_video_time);
        videoDislikeView = itemView.findViewById(R.id.news_list_video_dislike);
        videoShareView = itemView.findViewById(R.id.news_list_video_share);
    }
}
