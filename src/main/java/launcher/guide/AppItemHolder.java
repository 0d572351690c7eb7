/*
 * Draws one AppItem into a list or card layout: its title with an optional rank prefix, a remote
 * icon, size text, rating, an open or download button, a timestamp and a rank mark for positions 1
 * to 3. onViewCreated must run before bindData, because it looks up the views and sets up the icon
 * view with the shared bitmap cache, the request tag, the interceptor and the retry policy. bind
 * counts each newly shown package in a persistent counter. Icon loading can be paused and resumed
 * from outside, and recycling pauses it.
 */
package launcher.guide;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;

import org.uma.graphics.view.RemoteImageView;

import java.util.Locale;

public class AppItemHolder extends LayoutViewHolder<AppItem> implements AppItemView {
    
    private TextView appNameView;
    private RemoteImageView iconView;
    private TextView downloadCountView;
    private TextView sizeView;
    private ImageView downloadButton;
    private RatingBar ratingView;
    
    private ImageView markView;
    
    /**
     * True selects the short "Varies" size fallback; false selects "Varies with device".
     */
    private boolean showVaries;
    /**
     * Created once per holder, the first time an installed item is bound, and reused after that;
     * the download drawable is instead rebuilt on every bind.
     */
    private TintStateDrawable openDrawable;
    
    /**
     * Zero or less means the title is shown without a rank prefix.
     */
    private int rankNumber = 0;
    private View.OnClickListener clickListener;
    
    /**
     * Taken from BitmapCacheHolder on the first onViewCreated and handed to the icon view.
     */
    private BitmapCache imageCacheManager = null;
    private Object requestTag;
    
    private final RemoteImageView.ImageInterceptor imageInterceptor = new RemoteImageView.ImageInterceptor() {
        @Override
        public boolean intercept(ImageSource.Request imageSource, String imageURL, Bitmap bitmap, Drawable drawable, int status) {
            // When the status has bit 1 set and a request is present, that request is finished;
            // the method always returns false.
            if (BitFlagUtils.hasFlag(status, 1) && imageSource != null) {
                imageSource.finish();
            }
            return false;
        }
    };
    
    /**
     * Static, so all holders share them; they are read from resources on the first onViewCreated,
     * and 0 is taken to mean not yet read.
     */
    private static int themePrimaryColor;
    private static int themePrimaryInversedColor;
    
    /**
     * Indexed directly by item position 1 to 3; entry 0 only fills the slot so that index equals
     * position.
     */
    private static int[] markColors = {
        Color.TRANSPARENT,  // for place holder only.
        0xffff511c,
        0xff21d114,
        0xffffb400,
    };
    
    public AppItemHolder(Object requestTag) {
        // The public constructor always uses the list layout; subclasses can pass another layout
        // through the protected constructor.
        this(requestTag, R.layout.app_plus__app_item_list);
    }
    
    protected AppItemHolder(Object requestTag, int layoutId) {
        super(layoutId);
        
        this.requestTag = requestTag;
    }
    
    ///////////////////////////////////////////////////////////////////////////
    
    public void setShowVaries(boolean flag) {
        showVaries = flag;
    }
    
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
    
    ///////////////////////////////////////////////////////////////////////////
    
    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onViewCreated(View view) {
        if (themePrimaryColor == 0) {
            themePrimaryColor = view.getResources().getColor(R.color.app_plus__theme_primary);
            themePrimaryInversedColor = view.getResources().getColor(R.color.app_plus__theme_primary_inversed);
        }
        
        appNameView = (TextView) view.findViewById(R.id.app_plus__app_name_text_view);
        iconView = (RemoteImageView) view.findViewById(R.id.app_plus__icon_image_view);
        if (imageCacheManager == null) {
            imageCacheManager = BitmapCacheHolder.getBitmapCache();
        }
        iconView.setImageCacheManager(imageCacheManager);
        iconView.setRequestTag(requestTag);
        iconView.setImageInterceptor(imageInterceptor);
        
        downloadCountView = (TextView) view.findViewById(R.id.app_plus__app_download_count_text_view);
        downloadButton = (ImageView) view.findViewById(R.id.app_plus__app_download_button);
        // Volley policy of a 15000 ms timeout, 0 retries and a backoff multiplier of 0.5, so a
        // failed icon load is not retried.
        iconView.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 0.5f));
        
        // A child tagged "ClickTarget" receives the click listener; without one, the whole item
        // view becomes clickable.
        View clickView = view.findViewWithTag("ClickTarget");
        if (clickView == null) {
            clickView = view;
            view.setClickable(true);
        }
        // This passes the listener as it is right now, so setClickListener must be called before
        // onViewCreated for the tagged child to react.
        clickView.setOnClickListener(clickListener);
        
        markView = (ImageView) view.findViewById(R.id.app_plus__mark_view);
        
        sizeView = (TextView) view.findViewById(R.id.app_plus__app_size_text_view);
        ratingView = (RatingBar) view.findViewById(R.id.app_plus__app_rating_view);
        // The root view always gets a listener that reads clickListener at click time; when there
        // is no tagged child, this replaces the listener set just above.
        view.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });
    }
    
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void bindData() {
        final AppItem item = getData();
        // Returning early lets callers bind an empty slot without errors.
        if (item == null) return;
        
        String appNameString = item.getTitle();
        if (rankNumber > 0) {
            // For example, rank 3 and title "Maps" give "3.  Maps"; Locale.ENGLISH keeps the
            // digits Western in every locale.
            appNameString = String.format(Locale.ENGLISH, "%d.  ", rankNumber) + appNameString;
        }
        appNameView.setText(appNameString);
        
        // The item's description is used as the icon URL; when it is empty, the default app icon
        // is shown without a network request.
        String url = item.getDescription();
        if (!TextUtils.isEmpty(url)) {
            iconView.loadImage(url, R.drawable.ic_default_load_app);
        } else {
            iconView.setImageResource(R.drawable.ic_default_load_app);
        }
        sizeView.setText(item.formatSize(sizeView.getContext(), showVaries ? "Varies" : "Varies with device"));
        ratingView.setRating(item.getRating());
        
        if (item.isInstalled()) {
            if (openDrawable == null) {
                // mutate gives this holder its own drawable state, so the tint does not change
                // other users of the same resource.
                Drawable drawable = downloadButton.getResources().getDrawable(R.drawable.app_plus__ic_open).mutate();
                openDrawable = new TintStateDrawable(drawable, themePrimaryInversedColor, Color.WHITE);
            }
            downloadButton.setImageDrawable(openDrawable);
            downloadButton.setBackgroundResource(R.drawable.app_plus__selector_app_open_bg);
        } else {
            Drawable drawable = downloadButton.getResources().getDrawable(R.drawable.app_plus__ic_download).mutate();
            TintStateDrawable download = new TintStateDrawable(drawable, themePrimaryColor, Color.WHITE);
            downloadButton.setImageDrawable(download);
            downloadButton.setBackgroundResource(R.drawable.app_plus__selector_app_download_bg);
        }
        
        // Some layouts have no such view; when present it shows the item's timestamp, formatted
        // with the app locale.
        if (downloadCountView != null) {
            CharSequence timestamp = item.formatTimestamp(LocaleResolver.getAppLocale());
            downloadCountView.setText(timestamp);
        }
        
        if (markView != null) {
            int position = item.getPosition();
            // Positions 1 to 3 show the mark with image level equal to the position and the
            // background tinted with markColors; for example, position 2 gives level 2 and color
            // 0xff21d114. Any other position hides the mark but keeps its space.
            switch (position) {
            case 1:
            case 2:
            case 3:
                markView.setVisibility(View.VISIBLE);
                markView.setImageLevel(position);
                Drawable bg = markView.getBackground();
                // Mutating first keeps the color filter on this view's background only.
                bg.mutate();
                bg.setColorFilter(markColors[position], PorterDuff.Mode.MULTIPLY);
            break;
            default:
                markView.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }
    
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void bind(AppItem item) {
        // A reference comparison made before super.bind replaces the data, so binding the same
        // item object again counts as no change.
        final boolean create = getData() != item;
        super.bind(item);
        
        // Only a new, non-null item increments the counter for its package name; the step is
        // skipped quietly when the app instance or its repository is null.
        if (item != null && create) {
            PicksApp snap = PicksApp.getInstance();
            if (snap != null) {
                PersistentCounter counter = snap.getRepository();
                if (counter != null) {
                    counter.increment(item.packageName);
                }
            }
        }
    }
    
    public void setRankNumber(int number) {
        rankNumber = number;
    }
    
    ///////////////////////////////////////////////////////////////////////////
    
    public void setImageLoading(boolean mode) {
        // Does nothing before onViewCreated, while the icon view is still null.
        if (iconView != null) {
            if (mode) {
                iconView.resume();
            } else {
                iconView.pause();
            }
        }
    }
    
    @Override
    public void recycle() {
        super.recycle();
        
        // A recycled holder stops loading its icon until setImageLoading(true) is called.
        setImageLoading(false);
    }
    
}
