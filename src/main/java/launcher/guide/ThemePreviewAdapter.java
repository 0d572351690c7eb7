package launcher.guide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The preview images of a theme's detail screen, side by side: the server's image URLs, or the
 * drawables of a theme installed on the device. A tap tells the listener which one.
 */
public class ThemePreviewAdapter extends RecyclerView.Adapter<ThemePreviewAdapter.PreviewHolder> {

    public interface OnPreviewClickListener {
        void onItemClick(View v, int pos);
    }

    private final Context context;
    private String[] urls;
    private Drawable[] drawables;
    private OnPreviewClickListener listener;

    public ThemePreviewAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnPreviewClickListener listener) {
        this.listener = listener;
    }

    /**
     * The images at these URLs; local is false for the server's.
     */
    public void setData(String[] urls, boolean local) {
        this.urls = urls;
        this.drawables = null;
        notifyDataSetChanged();
    }

    /**
     * The drawables of an installed theme; local is true for them.
     */
    public void setData(Drawable[] drawables, boolean local) {
        this.drawables = drawables;
        this.urls = null;
        notifyDataSetChanged();
    }

    @Override
    public PreviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int width = ScreenUtil.dpToPx(context, 160);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width, width * 16 / 9);
        int margin = ScreenUtil.dpToPx(context, 4);
        params.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(params);
        return new PreviewHolder(view);
    }

    @Override
    public void onBindViewHolder(PreviewHolder holder, final int position) {
        ImageView view = (ImageView) holder.itemView;
        if (drawables != null) {
            view.setImageDrawable(drawables[position]);
        } else {
            ImageLoader3.loadImage(context, view, urls[position], R.drawable.theme_ui_default_logo);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (drawables != null) {
            return drawables.length;
        }
        return urls != null ? urls.length : 0;
    }

    static class PreviewHolder extends RecyclerView.ViewHolder {
        PreviewHolder(View itemView) {
            super(itemView);
        }
    }
}
