/*
 * Shows up to three apps side by side as one grid row, each slot drawn by its own AppItemHolder
 * sharing one request tag. bindRow gives the three items of an AppRowAdapter.Row to the slots,
 * onViewCreated attaches each slot to its sub-view, and bindData always draws the left slot but
 * hides the center and right slots when they hold no item. A click on any slot looks up that
 * item's position in the ListModel set through setItemFilter and passes it to the shared listener.
 * setSelectionMode resumes or pauses icon loading in all three slots, and recycle pauses them.
 */
package launcher.guide;

import android.view.View;

public class AppGridItemHolder extends LayoutViewHolder<AppItem> implements AppItemView {
    
    /**
     * The three slot holders are created once in the constructor and reused for every row this
     * holder shows.
     */
    private final AppItemHolder leftPartCard;
    private final AppItemHolder centerPartCard;
    private final AppItemHolder rightPartCard;
    
    private View centerPartView;
    private View rightPartView;
    
    /**
     * Used only to turn a clicked item into its list position; while it is unset, clicks report
     * position -1.
     */
    private ListModel<AppItem> itemClickHandler;
    
    ///////////////////////////////////////////////////////////////////////////
    
    public AppGridItemHolder(final Object requestTag, final BaseListFragment.ItemClickListener listener) {
        super(R.layout.app_plus__app_item_grid_modern);
        
        leftPartCard = new AppItemHolder(requestTag);
        // With this flag set, a slot whose size is unknown shows the short "Varies" text instead
        // of "Varies with device".
        leftPartCard.setShowVaries(true);
        
        centerPartCard = new AppItemHolder(requestTag);
        centerPartCard.setShowVaries(true);
        
        rightPartCard = new AppItemHolder(requestTag);
        rightPartCard.setShowVaries(true);
        
        leftPartCard.setClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                AppItem item = leftPartCard.getData();
                // The position is read at click time, so it follows the current contents of the
                // list model rather than the row's index.
                int position = itemClickHandler == null ? -1 : itemClickHandler.indexOf(item);
                if (listener != null) {
                    // The last argument is always false because a tap on a grid card is never
                    // reported as a download tap.
                    listener.onItemClick(view, item, position, false);
                }
            }
        });
        
        centerPartCard.setClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                AppItem item = centerPartCard.getData();
                int position = itemClickHandler == null ? -1 : itemClickHandler.indexOf(item);
                if (listener != null) {
                    listener.onItemClick(view, item, position, false);
                }
            }
        });
        
        rightPartCard.setClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                AppItem item = rightPartCard.getData();
                int position = itemClickHandler == null ? -1 : itemClickHandler.indexOf(item);
                if (listener != null) {
                    listener.onItemClick(view, item, position, false);
                }
            }
        });
    }
    
    /**
     * Must be called before the user can click for positions to be real indexes rather than -1.
     */
    public void setItemFilter(ListModel<AppItem> itemClickHandler) {
        this.itemClickHandler = itemClickHandler;
    }
    
    ///////////////////////////////////////////////////////////////////////////
    
    @Override
    protected void onViewCreated(View view) {
        // The row layout must contain views with these three ids, since each slot holder looks up
        // its own views inside them.
        View leftPartView = view.findViewById(R.id.left_part);
        rightPartView = view.findViewById(R.id.right_part);
        centerPartView = view.findViewById(R.id.center_part);
        
        leftPartCard.onViewCreated(leftPartView);
        centerPartCard.onViewCreated(centerPartView);
        rightPartCard.onViewCreated(rightPartView);
    }
    
    @Override
    protected void bindData() {
        // The left slot is bound unconditionally; AppItemHolder.bindData returns early when it has
        // no item.
        leftPartCard.bindData();
        
        if (centerPartCard.getData() == null) {
            // INVISIBLE rather than GONE keeps the empty slot's space, so a short last row, such
            // as one with two apps, stays aligned with the full rows above it.
            centerPartView.setVisibility(View.INVISIBLE);
        } else {
            centerPartView.setVisibility(View.VISIBLE);
            centerPartCard.bindData();
        }
        
        if (rightPartCard.getData() == null) {
            rightPartView.setVisibility(View.INVISIBLE);
        } else {
            rightPartView.setVisibility(View.VISIBLE);
            rightPartCard.bindData();
        }
    }
    
    ///////////////////////////////////////////////////////////////////////////
    
    public void bindRow(AppRowAdapter.Row row) {
        // The row must carry at least three entries; empty slots are expected as null, which
        // bindData turns into hidden slots.
        leftPartCard.bind((AppItem) row.items[0]);
        centerPartCard.bind((AppItem) row.items[1]);
        rightPartCard.bind((AppItem) row.items[2]);
    }
    
    public void setSelectionMode(boolean mode) {
        if (leftPartCard != null) {
            // True resumes icon loading and false pauses it, passed straight to each slot.
            leftPartCard.setImageLoading(mode);
        }
        
        if (centerPartCard != null) {
            centerPartCard.setImageLoading(mode);
        }
        
        if (rightPartCard != null) {
            rightPartCard.setImageLoading(mode);
        }
    }
    
    @Override
    public void recycle() {
        super.recycle();
        
        // A recycled row stops loading icons until selection mode is switched on again.
        setSelectionMode(false);
    }
    
}
