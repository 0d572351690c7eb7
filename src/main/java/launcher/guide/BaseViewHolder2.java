package launcher.guide;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the result list's card holders: binds one CardItem and keeps the id of the card it
 * shows.
 */
public abstract class BaseViewHolder2 extends RecyclerView.ViewHolder {
    protected int cardId;

    public BaseViewHolder2(View itemView) {
        super(itemView);
    }

    public abstract void bindData(CardItem item);

    /**
     * The holder's position in the list, or -1 when it is not bound.
     */
    public int getCardPosition() {
        return getAdapterPosition();
    }
}
