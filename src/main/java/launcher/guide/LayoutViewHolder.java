/*
 * Builds the holder's view by inflating a fixed layout resource into the parent, then lets the
 * subclass find its child views in onViewCreated before the view is returned.
 */
package launcher.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LayoutViewHolder<T> extends BaseViewHolder<T> {

    private final int layoutId;

    public LayoutViewHolder(int layoutId) {
        this.layoutId = layoutId;

        // Zero or negative ids are rejected when the holder is constructed, so inflation never
        // runs without a layout.
        if (layoutId <= 0) {
            throw new AppException("You have to provide a layout resource id for ItemViewHolder");
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent, boolean attachToRoot) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(layoutId, parent, attachToRoot);
        onViewCreated(view);
        return view;
    }

    protected abstract void onViewCreated(View view);

}
