package launcher.guide;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for a view that needs no binding, such as the header.
 */
public class PlaceholderHolder extends RecyclerView.ViewHolder {
    /**
     * Used for the header view, which is passed in ready-made and never rebound.
     */
    public PlaceholderHolder(View v) {
        super(v);
    }
}
