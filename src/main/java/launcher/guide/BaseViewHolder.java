/*
 * Holds one lazily created item view and the data bound to it. createView asks the subclass for
 * the view only the first time, and bind stores the data and then runs prepare and bindData, but
 * only once a view exists.
 */
package launcher.guide;

import android.view.View;
import android.view.ViewGroup;

/**
 * Creates its view once and rebinds on later calls. Subclasses supply the view in onCreateView and
 * fill it in bindData.
 */
public abstract class BaseViewHolder<T> implements ItemHolder<T> {

    protected View itemView;

    protected T data;

    public final T getData() {
        return data;
    }

    @Override
    public void bind(T data) {
        if (this.data != data) {
            this.data = data;
        }
        refresh();
    }

    public void refresh() {

        // Until createView has succeeded there is no view to fill, so bind only records the data
        // and a later refresh applies it.
        if (!created) {
            return;
        }

        prepare();
        bindData();
    }

    protected void prepare() {

    }

    protected abstract void bindData();

    @Override
    public View createView(ViewGroup parent, boolean attachToRoot) {

        if (!created) {
            itemView = onCreateView(parent, attachToRoot);
            if (itemView == null) {
                throw new AppException("Created a null view!");
            }
            created = true;
        }
        return itemView;
    }

    protected abstract View onCreateView(ViewGroup parent, boolean attachToRoot);

    @Override
    public void recycle() {
        // 子类实现此方法之后可用来移除此视图持有对象对视图的所有引用
    }

    private boolean created;
}
