/*
 * Common item-holder type for AppItem data, implemented by both the single card and the three-card
 * row holder.
 */
package launcher.guide;

public interface AppItemView extends ItemHolder<AppItem> {
    
}
