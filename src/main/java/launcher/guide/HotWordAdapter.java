/*
 * Shows trending search words in a RecyclerView, each with a colored label, an optional tag and a
 * click callback. setHotWords or setHotWordsWithAnimation keeps the first limit words and redraws.
 * RecyclerView then creates holders through inflateViewHolder and fills each row through
 * bindHotWord. Binding colors the text from the word's bgColor or comment, shows a tag image, a
 * "hot"/"new" text tag or nothing, and, when animation is on, plays an appear animation with a
 * random delay. The icon typeface is loaded once in the constructor and shared by every holder.
 */
package launcher.guide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.tercel.searchprotocol.lib.HWInfo;

public class HotWordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Colors for words commented "hot" that have no usable bgColor; one is picked at random on
     * each bind.
     */
    private int[] highlightColors = {0xffff2e5a, 0xffff7201, 0xff7330bf};
    private List<HWInfo> hotWords = new ArrayList();
    private int defaultTextColor = 0xff444444;
    /**
     * Set by each setHotWords call and read on every bind, so it also affects rows rebound later
     * while scrolling.
     */
    private boolean animate = false;
    private Context context;
    Typeface iconTypeface;
    private HotWordClickListener listener;

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHotWord((HotWordViewHolder) holder, position);
    }

    /**
     * Caches the row views; the icon text view gets the icon-font typeface once, here.
     */
    static class HotWordViewHolder extends RecyclerView.ViewHolder {
        View container;
        TextView hotWordText;
        TextView iconText;
        ImageView iconImage;

        public HotWordViewHolder(View view, Typeface typeface) {
            super(view);
            this.container = view.findViewById(HotWordRes.id.hot_word_item);
            this.hotWordText = (TextView) view.findViewById(HotWordRes.id.hot_word_tv);
            this.iconText = (TextView) view.findViewById(HotWordRes.id.hot_word_icon_tv);
            this.iconImage = (ImageView) view.findViewById(HotWordRes.id.hot_word_icon_imv);
            this.iconText.setTypeface(typeface);
        }
    }

    public void setHotWords(List<HWInfo> list, int limit) {
        // This entry point always animates the new words.
        this.animate = true;
        setHotWordsWithAnimation(list, limit, this.animate);
    }

    public void setHotWordsWithAnimation(List<HWInfo> list, int limit, boolean animate) {
        this.hotWords.clear();
        this.animate = animate;
        // Keeps at most limit words in list order; for example, 10 words with limit 6 keep the
        // first 6.
        if (list == null || list.size() <= limit) {
            this.hotWords.addAll(list);
        } else {
            for (int index = 0; index < limit; index++) {
                this.hotWords.add(list.get(index));
            }
        }
        notifyDataSetChanged();
    }

    public HotWordViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType) {
        return new HotWordViewHolder(LayoutInflater.from(this.context).inflate(HotWordRes.layout.search_hotword_item, viewGroup, false), this.iconTypeface);
    }

    public void bindHotWord(HotWordViewHolder hotWordViewHolder, final int position) {
        // The word and position are captured at bind time for the click listener.
        final HWInfo hWInfo = this.hotWords.get(position);
        hotWordViewHolder.hotWordText.setText(hWInfo.txt);
        String bgColor = hWInfo.bgColor;
        String comment = hWInfo.comment;
        bindTextColor(bgColor, comment, hotWordViewHolder.hotWordText);
        bindTagIcon(hWInfo.tagImgUrl, comment, hotWordViewHolder.iconImage, hotWordViewHolder.iconText);
        hotWordViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (HotWordAdapter.this.listener != null) {
                    HotWordAdapter.this.listener.onHotWordClick(hWInfo, position);
                }
            }
        });
        if (this.animate) {
            // Each row gets a random start delay of 0 to 199 ms and a 400 ms duration, so rows
            // appear staggered.
            Random random = new Random();
            Animation loadAnimation = AnimationUtils.loadAnimation(this.context, HotWordRes.anim.tersearch_hot_word_appear);
            loadAnimation.setStartOffset((long) random.nextInt(200));
            loadAnimation.setDuration(400L);
            hotWordViewHolder.container.setAnimation(loadAnimation);
            hotWordViewHolder.container.startAnimation(loadAnimation);
        }
    }

    /**
     * A tag image URL wins over the comment. Without one, only a comment equal to "hot" in any
     * case shows the text tag; otherwise both views are hidden.
     */
    private void bindTagIcon(String tagImgUrl, String comment, ImageView imageView, TextView textView) {
        if (!TextUtils.isEmpty(tagImgUrl)) {
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            Glide.with(this.context).load(tagImgUrl).into(imageView);
        } else if (TextUtils.isEmpty(comment) || !comment.toLowerCase().equals("hot")) {
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            // "hot" words randomly get either the hot or the new tag
            if (new Random().nextInt(2) == 0) {
                textView.setText(HotWordRes.string.search_hotword_icon_hot);
                textView.setTextColor(this.context.getResources().getColor(HotWordRes.color.color_ff2d5a));
                return;
            }
            textView.setText(HotWordRes.string.search_hotword_icon_new);
            textView.setTextColor(this.context.getResources().getColor(HotWordRes.color.color_ffb312));
        }
    }

    private void bindTextColor(String bgColor, String comment, TextView textView) {
        // Without a bgColor containing "#", the color comes from the comment: "hot" in any case
        // picks a random highlight color, and anything else gets the default color. A random pick
        // is made anew on each bind, so a rebound row can change color.
        if (TextUtils.isEmpty(bgColor) || !bgColor.contains("#")) {
            if (TextUtils.isEmpty(comment) || !comment.toLowerCase().equals("hot")) {
                textView.setTextColor(this.defaultTextColor);
            } else {
                textView.setTextColor(this.highlightColors[new Random().nextInt(this.highlightColors.length)]);
            }
        } else {
            // Only the part before the first "#" is used: "aabbcc#ddeeff" gives "#aabbcc", and
            // "aabbcc#" splits into one part and also gives "#aabbcc".
            String[] split = bgColor.split("#");
            if (split.length == 1) {
                // Color.parseColor throws on a string it cannot read, which falls back to the
                // default color.
                try {
                    textView.setTextColor(Color.parseColor("#" + split[0]));
                } catch (Exception e) {
                    textView.setTextColor(this.defaultTextColor);
                }
            } else if (split.length > 1) {
                // When both parts match, for example "abc#abc", the default color is used without
                // parsing.
                if (TextUtils.equals(split[0], split[1])) {
                    textView.setTextColor(this.defaultTextColor);
                    return;
                }
                try {
                    textView.setTextColor(Color.parseColor("#" + split[0]));
                } catch (Exception e) {
                    textView.setTextColor(this.defaultTextColor);
                }
            } else {
                textView.setTextColor(this.defaultTextColor);
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Only one view type exists, so viewType is not used to choose a layout.
        return inflateViewHolder(viewGroup, viewType);
    }

    public HotWordAdapter(Context context) {
        this.context = context;
        // Loaded once per adapter from the assets and handed to every holder.
        this.iconTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/search_iconfont_1.ttf");
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.hotWords.size();
    }

    /**
     * May be set or replaced at any time; a click reads the current listener and does nothing when
     * it is null.
     */
    public void setOnHotWordClickListener(HotWordClickListener listener) {
        this.listener = listener;
    }
}
