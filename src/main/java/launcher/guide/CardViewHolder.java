package launcher.guide;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvavik.emo_launcher.R;

/**
 * Holder of a news feed item: the views every kind of item has (badges, source, share and dislike
 * buttons).
 */
public class CardViewHolder extends RecyclerView.ViewHolder {
    public View topBadgeView;
    public View hotBadgeView;
    public TextView sourceView;
    public View facebookShareView;
    public View whatsappShareView;
    public View moreShareView;
    public View dislikeView;

    public CardViewHolder(View itemView) {
        super(itemView);
        topBadgeView = itemView.findViewById(R.id.news_list_item_top);
        hotBadgeView = itemView.findViewById(R.id.news_list_item_hot);
        sourceView = (TextView) itemView.findViewById(R.id.news_list_item_source);
        facebookShareView = itemView.findViewById(R.id.news_list_item_share_facebook);
        whatsappShareView = itemView.findViewById(R.id.news_list_item_share_whatsapp);
        moreShareView = itemView.findViewById(R.id.news_list_item_share_more);
        dislikeView = itemView.findViewById(R.id.news_list_item_dislike);
    }

    /**
     * Readies a reused holder for a new item: the badges start hidden.
     */
    public void setup(CardViewHolder holder) {
        holder.topBadgeView.setVisibility(View.GONE);
        holder.hotBadgeView.setVisibility(View.GONE);
    }
}
