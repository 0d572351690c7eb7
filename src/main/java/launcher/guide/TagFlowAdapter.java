/*
 * Base for adapters feeding a flow of tags: it holds the items, a set of selected ids and one
 * listener that is told when the selection is replaced. Subclasses build each tag view, and
 * shouldSelect returns false unless overridden.
 */
package launcher.guide;

import android.view.View;

import com.bellara.project_xal.launcher.smartscreen.widget.FlowLayout;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagFlowAdapter<T> {
    private List<T> items;
    private HashSet<Integer> selectedIds = new HashSet<>();
    private OnDataChangedListener listener;

    public interface OnDataChangedListener {
        void onDataChanged();
    }

    public void setListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    public TagFlowAdapter(List<T> items) {
        this.items = items;
    }

    /**
     * Replaces the selection with a copy of the given ids, with null meaning none, then notifies
     * the listener.
     */
    public void setSelectedIds(Set<Integer> inputSelectedIds) {
        this.selectedIds.clear();
        if (inputSelectedIds != null) {
            this.selectedIds.addAll(inputSelectedIds);
        }
        notifyChanged();
    }

    //选中的id
    public HashSet<Integer> getSelectedIds() {
        // Returns the live set, so changes made through it bypass notifyChanged.
        return selectedIds;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public void notifyChanged() {
        if (listener != null) {
            listener.onDataChanged();
        }
    }

    public T getItem(int index) {
        return items.get(index);
    }

    public abstract View getView(FlowLayout parent, int index, T t);

    public boolean shouldSelect(int index, T t) {
        return false;
    }
}
