/*
 * Shows one emoji icon in a list cell. A tap opens a share panel as a floating system window at
 * the bottom of the screen and logs the click. bind prefers a local file path over the remote URL,
 * loads it with Glide and times the load with a SessionTracker session keyed by emoji and icon id.
 * GIF loads are deferred through a main-thread Handler and remembered in pendingLoad and
 * pendingKey, so the next bind can drop a load that has not started yet, together with its
 * session.
 */
package launcher.guide;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class EmojiItemHolder extends RecyclerView.ViewHolder {
    private ImageView imageView;
    private EmojiIconRecord emojiItem;
    /**
     * Posts GIF loads onto the main thread's queue; bind removes them from here when the holder is
     * rebound.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private View.OnClickListener clickListener;
    /**
     * The queued GIF load and its session key. pendingLoad is null once the load has started or
     * when none is queued.
     */
    private Runnable pendingLoad;
    private String pendingKey;

    public EmojiItemHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(EmojiResources.id.emoji_imv);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null) {
                    clickListener.onClick(v);
                }
                Context context = itemView.getContext();
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                ShareDialogView shareDialogView = new ShareDialogView(context);
                windowManager.addView(shareDialogView, createFloatParams());
                // Uses the record from the last bind, so a tap before any bind would meet a null
                // emojiItem.
                shareDialogView.setData(emojiItem);

                //Statistic
                EmojiStats.logEmojiClick(context, "emoji_float", emojiItem.name);
            }
        });

        // The cast requires the image view's parent to be a LinearLayout. Width and height are
        // both set to 58 dp converted to pixels.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = DensityUtils.dpToPx(58.0F);
        layoutParams.height = DensityUtils.dpToPx(58.0F);
    }

    // Overlay window shown at the bottom of the screen
    private WindowManager.LayoutParams createFloatParams() {

        // A full-width window sized to its content, placed at the bottom, translucent, with the
        // toast animation.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.windowAnimations = android.R.style.Animation_Toast;
        params.format = PixelFormat.TRANSLUCENT;//透明
        params.gravity = Gravity.BOTTOM;
        // The window type depends on the platform level. Level 26 and up uses the application
        // overlay type, 19 to 24 uses the toast type, and anything else, including 25, uses the
        // phone type. Example: a level 25 device falls through to TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.flags = 17105664;

        return params;
    }

    public void bind(final EmojiIconRecord item) {
        emojiItem = item;
        // A GIF load still waiting from an earlier bind is dropped, so it can't overwrite this one.
        if (pendingLoad != null) {
            mainHandler.removeCallbacks(pendingLoad);
            // The stored key is needed because the new record's key is only built further below.
            EmojiStats.SessionTracker.cancel("emoji_icon_download", pendingKey);
            pendingLoad = null;
        }
        String path;
        // An empty local path falls back to the item's iconUrl. If both are empty, nothing is
        // loaded and no session is started.
        if (TextUtils.isEmpty(item.getIconFilePath())) {
            path = item.iconUrl;
        } else {
            path = item.getIconFilePath();
        }

        // Session key; for example, emojiId 12 and iconId 3 give "12/3".
        final String key = item.emojiId + "/" + item.iconId;
        if (!TextUtils.isEmpty(path)) {
            EmojiStats.SessionTracker.start(itemView.getContext(), "emoji_icon_download", key, false);
            if(path.endsWith(".gif")) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Cleared as soon as the load begins, so a later bind no longer cancels
                        // this session; the listener ends or cancels it instead.
                        pendingLoad = null;
                        Glide.with(itemView.getContext())
                                .load(path).asGif()
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(EmojiResources.mipmap.lib_emoji_empty).crossFade()
                                .listener(new RequestListener<String, GifDrawable>() {
                                    @Override
                                    public boolean onException(Exception e, String model, Target<GifDrawable> target, boolean isFirstResource) {
                                        EmojiStats.SessionTracker.end("emoji_icon_download", key, "err");
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(GifDrawable resource, String model, Target<GifDrawable> target, boolean isFirstResource, boolean isFromMemoryCache) {
                                        // A first resource cancels the session and any later one
                                        // ends it with "suc"; a failure ends it with "err".
                                        if(isFirstResource) {
                                            EmojiStats.SessionTracker.cancel("emoji_icon_download", key);
                                        } else {
                                            EmojiStats.SessionTracker.end("emoji_icon_download", key, "suc");
                                        }
                                        // Returning false leaves it to Glide to put the result on
                                        // the image view.
                                        return false;
                                    }
                                })
                                .into(imageView);
                    }
                };
                pendingLoad = runnable;
                pendingKey = key;
                // Posting defers the GIF request to a later pass of the main loop instead of
                // starting it inside bind.
                mainHandler.post(runnable);
            } else {
                Glide.with(itemView.getContext()).load(path).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(EmojiResources.mipmap.lib_emoji_empty).crossFade().listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        EmojiStats.SessionTracker.end("emoji_icon_download", key, "err");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFirstResource, boolean isFromMemoryCache) {
                        if(isFirstResource) {
                            EmojiStats.SessionTracker.cancel("emoji_icon_download", key);
                        } else {
                            EmojiStats.SessionTracker.end("emoji_icon_download", key, "suc");
                        }
                        return false;
                    }
                }).into(imageView);
            }
        }
    }

    public void setClickListener(View.OnClickListener l) {
        clickListener = l;
    }
}
