package launcher.guide;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Plain holder that only wraps its item view.
 */
public class PlaceholderHolder2 extends RecyclerView.ViewHolder {
  public PlaceholderHolder2(View itemView) {
    super(itemView);
  }
}
