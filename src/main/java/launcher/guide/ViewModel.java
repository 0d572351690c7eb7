/*
 * Icon state that a view context draws from: a drawable, text Layouts stored by index, and a hook
 * to attach to a BaseViewContext.
 */
package launcher.guide;

import android.graphics.drawable.Drawable;
import android.text.Layout;

public interface ViewModel {

    Drawable getDrawable();

    Layout getLayout(int index);

    void setLayout(int index, Layout layout);

    <TViewModel extends ViewModel> void attachTo(BaseViewContext<TViewModel> context);
}
