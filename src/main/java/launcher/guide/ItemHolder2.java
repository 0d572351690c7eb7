/*
 * Wraps a RecyclerView item view and caches child lookups by id in a SparseArray, so repeated
 * binds avoid searching the view tree again. The static factories either wrap a given View or
 * inflate a layout without attaching it to the parent. The setters find a child, apply a value and
 * return the holder, so calls can be chained.
 */
package launcher.guide;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ItemHolder2 extends RecyclerView.ViewHolder {

    private SparseArray<View> viewCache;
    private View rootView;
    private Resources resources;

    /**
     * Keeps the context's Resources, which setTextFromRes uses to resolve string ids.
     */
    public ItemHolder2(Context context, View itemView) {
        super(itemView);
        this.rootView = itemView;
        viewCache = new SparseArray<View>();
        resources = context.getResources();
    }

    /**
     * Returns null instead of a holder when the context is null.
     */
    public static ItemHolder2 wrap(Context context, View itemView) {
        if (context == null) {
            return null;
        }

        return new ItemHolder2(context, itemView);
    }

    public static ItemHolder2 inflate(Context context, ViewGroup parent, int layoutId) {
        if (context == null) {
            return null;
        }

        return inflate(LayoutInflater.from(context), parent, layoutId);
    }

    public static ItemHolder2 inflate(LayoutInflater inflater, ViewGroup parent, int layoutId) {
        if (inflater == null) {
            return null;
        }

        // Passes false for attachToRoot, so the parent's layout params apply to the view but the
        // RecyclerView still does the attaching.
        View itemView = inflater.inflate(layoutId, parent, false);
        return new ItemHolder2(inflater.getContext(), itemView);
    }

    public View getItemView() {
        return rootView;
    }

    /**
     * The unchecked cast takes the type from the caller's target. A mismatched view type fails
     * with a ClassCastException at the assignment, not here.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View v = viewCache.get(viewId);
        // A child that is not found is cached as null, which reads back as absent, so it is
        // searched for again on every call.
        if (v == null) {
            v = rootView.findViewById(viewId);
            viewCache.put(viewId, v);
        }

        return (T) v;
    }

    public ItemHolder2 setText(int viewId, CharSequence value) {
        ((TextView) findView(viewId)).setText(value);

        return this;
    }

    public ItemHolder2 setTextFromRes(int viewId, int resId) {
        TextView textView = findView(viewId);
        textView.setText(resources.getString(resId));
        return this;
    }

    public ItemHolder2 setImageRes(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);

        return this;
    }

    public ItemHolder2 setRating(int viewId, float rating) {
        RatingBar view = findView(viewId);
        view.setRating(rating);

        return this;
    }
}
