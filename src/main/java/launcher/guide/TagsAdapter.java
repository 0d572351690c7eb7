/*
 * Feeds a RecyclerView its own copy of a tag list, building each tag's chip in code as a centred
 * single-line TextView rather than from a layout file. setTags replaces the whole list and redraws
 * every chip. Each bind sets the chip's text and a click handler that hands the tapped view and
 * its tag to whichever listener is set at tap time, so a listener set after binding still receives
 * taps.
 */
package launcher.guide;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbelix.customize.view.ScrollableTagsView;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of ScrollableTagsView, one text chip each; a tap tells the tag listener.
 */
public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.TagHolder> {
    private final Context context;
    /**
     * Filled only by setTags, so changes the caller makes to its list later do not reach the strip
     * until setTags is called again.
     */
    private final List<TagItem> tags = new ArrayList<>();
    private ScrollableTagsView.TagClickListener listener;

    public TagsAdapter(Context context) {
        this.context = context;
    }

    public void setOnTagClickListener(ScrollableTagsView.TagClickListener listener) {
        this.listener = listener;
    }

    public void setTags(List<TagItem> list) {
        // A null list leaves the strip empty instead of failing.
        tags.clear();
        if (list != null) {
            tags.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setBackgroundResource(R.drawable.theme_ui_tag_bg);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new TagHolder(view);
    }

    @Override
    public void onBindViewHolder(TagHolder holder, int position) {
        // Captured per bind, so a recycled chip's old handler is replaced and a tap always reports
        // the tag now shown on it.
        final TagItem tag = tags.get(position);
        ((TextView) holder.itemView).setText(tag.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTagClick(v, tag);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the copy, so it stays in step with what the last setTags delivered.
        return tags.size();
    }

    static class TagHolder extends RecyclerView.ViewHolder {
        TagHolder(View itemView) {
            super(itemView);
        }
    }
}
