/*
 * Card item with no data of its own; its only behavior maps it to SearchTitleCardViewHolder.
 */
package launcher.guide;

import com.bellara.project_xal.launcher.smartscreen.holder.SearchTitleCardViewHolder;

public class SearchTitleCardItem extends CardItem {
    @Override
    public Class<? extends CardHolder> getHolderClass() {
        return SearchTitleCardViewHolder.class;
    }

}
