package launcher.guide;

import android.content.Context;
import android.view.View;

/**
 * Holder that forwards clicks on its view to an item click listener.
 */
public class ClickableVideoHolder extends BaseThemeViewHolder {
  public ClickableVideoHolder(Context context, View itemView, int styleType, int itemWidth) {
    super(context, itemView, styleType, itemWidth);
  }

  @Override
  protected void bindExtras() {
    super.bindExtras();
    if (itemView == null) {
      return;
    }
    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (wallpaperListener != null) {
          wallpaperListener.onItemClick(view, getLayoutPosition(), item);
        }
      }
    });
  }

  /**
   * Callback to listen to item click events.
   */
  public interface ItemClickListener {
    void onItemClick(View view, int position, WallpaperItem item);
  }
}
