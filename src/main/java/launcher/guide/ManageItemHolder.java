/*
 * Holds one management row's icon, title, description, delete and move views, and shades the row
 * light grey while it is highlighted.
 */
package launcher.guide;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ManageItemHolder extends RecyclerView.ViewHolder implements ItemHighlighter {
    public ImageView iconView;
    public TextView titleText;
    public TextView descText;
    public ImageView deleteIcon;
    public ImageView moveHandle;

    public ManageItemHolder(View itemView) {
        super(itemView);
        // Views are found once by id; a field stays null if the layout lacks that id.
        titleText = (TextView) itemView.findViewById(EmojiResources.id.emoji_download_title);
        descText = (TextView) itemView.findViewById(EmojiResources.id.emoji_download_desc);
        deleteIcon = itemView.findViewById(EmojiResources.id.iv_emoji_delete);
        iconView = itemView.findViewById(EmojiResources.id.emoji_download_icon);
        moveHandle = itemView.findViewById(EmojiResources.id.emoji_download_item_move);
    }

    @Override
    public void highlight() {
        itemView.setBackgroundColor(Color.LTGRAY);
    }

    @Override
    public void clearHighlight() {
        // Clearing sets a transparent background rather than restoring any background the row had
        // before.
        itemView.setBackgroundColor(Color.TRANSPARENT);
    }

}
