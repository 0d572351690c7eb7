/*
 * Maps a feed item's layout type to a holder. One type gets the video layout and
 * VideoCardViewHolder. The other types must pass ItemTypeFilter; they then share the
 * news_list_item layout, and a switch picks the holder class that reads it.
 */
package launcher.guide;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvavik.emo_launcher.R;

/**
 * Makes the holder of a feed item's layout type (its show value); an unknown type gets none.
 */
public class CardViewHolderFactory {

    /**
     * Type 251 is tested before the filter, so it gets a holder whether or not ItemTypeFilter
     * accepts it. A type the filter accepts but the switch lacks is inflated and then dropped with
     * null, so callers must handle null.
     */
    public CardViewHolder create(Activity activity, ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (type == 251) {
            return new VideoCardViewHolder(inflater.inflate(R.layout.news_list_video_item, parent, false));
        }
        if (!ItemTypeFilter.isSupported(type)) {
            return null;
        }
        View view = inflater.inflate(R.layout.news_list_item, parent, false);
        switch (type) {
            case 11:
                return new ThreeImageNewsHolder(view);
            case 12:
                return new TitleOnlyNewsHolder(view);
            case 13:
                return new TitleImagesNewsHolder(view);
            case 14:
                return new TitleThreeImagesNewsHolder(view);
            case 21:
                return new PhotoSingleHolder(view);
            case 22:
                return new PhotoTripleHolder(view);
            case 23:
                return new PhotoGridHolder(view);
            case 24:
                return new PhotoQuadHolder(view);
            default:
                return null;
        }
    }
}
