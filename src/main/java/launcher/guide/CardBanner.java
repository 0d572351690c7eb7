package launcher.guide;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * The banner image of a booster result card, and the flags that say where the booster was started
 * from.
 */
public class CardBanner {
    /**
     * Started from a pushed notification.
     */
    public static final int SOURCE_PUSH = 2;
    /**
     * Started from the tools notification bar.
     */
    public static final int SOURCE_TOOL_BAR = 4;
    /**
     * No start place known.
     */
    public static final int DEFAULT_FLAGS = 0;

    /**
     * Shows the card's built-in banner (its kind, a drawable) or else loads its image URL.
     */
    public static void bind(Context context, ImageView bannerView, BoosterCardData cardData) {
        if (cardData.getKind() != 0) {
            bannerView.setImageResource(cardData.getKind());
        } else if (!TextUtils.isEmpty(cardData.getImageUrl())) {
            Glide.with(context).load(cardData.getImageUrl()).into(bannerView);
        }
    }
}
