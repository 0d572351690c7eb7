/*
 * Base view model for a launcher cell that holds an icon drawable and a cache of text layouts
 * keyed by int. attachTo sizes the drawable to the rectangle described by the view context's
 * config (left, top, width, height). setLayout and getLayout store and fetch Layout objects by
 * key; ChessViewContext, for example, reads the layout stored under its default-size key.
 */
package launcher.guide;

import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.SparseArray;

@SuppressWarnings({"rawtypes", "unchecked", "unused"})
public abstract class BaseChessItem<TContentItem extends BaseChessItem, TItemListener extends ChessItemListener>
      extends
      BadgeChange<TContentItem, TItemListener> implements ViewModel {
   private SparseArray<Layout> layoutCache;
   private Drawable drawable;
   private int padding = 1;

   {
      // Created with capacity 1; the SparseArray grows as more keys are added.
      layoutCache = new SparseArray<>(1);
   }

   @Override
   public Drawable getDrawable() {
      return drawable;
   }

   public void setDrawable(Drawable drawable) {
      this.drawable = drawable;
   }

   @Override
   public void attachTo(BaseViewContext viewContext) {
      int left = viewContext.config.left;
      int top = viewContext.config.top;
      int right = left + viewContext.config.width;
      int bottom = top + viewContext.config.height;

      Drawable drawable = getDrawable();
      // Without a drawable, attaching leaves nothing to size.
      if (drawable != null) {
         drawable.setBounds(left, top, right, bottom);
      }
   }

   @Override
   public void setLayout(int key, Layout layout) {
      // A second put with the same key replaces the earlier layout.
      layoutCache.put(key, layout);
   }

   @Override
   public Layout getLayout(int key) {
      return layoutCache.get(key);
   }


}
