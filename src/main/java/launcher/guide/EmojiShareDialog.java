/*
 * A bottom dialog that previews one emoji and offers a row of share buttons. Callers construct it,
 * call show() so onCreate inflates the views and builds the buttons, then call showEmoji to bind
 * an item. An item with a local file is shown from that file. Otherwise it is shown from its URL
 * and, once the image has loaded, downloaded with FileDownloadTask; a finished download whose file
 * name matches the URL's is saved to EmojiStore. Sharing needs a local file path, and shareClicked
 * tells the dismiss listener whether the dialog closed because of a share.
 */
package launcher.guide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.taldario.lib.emoji.ui.views.loadingview.AVLoadingIndicatorView;

import java.util.List;

public class EmojiShareDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private EmojiIconRecord shareItem;
    /**
     * Tab title passed in by showEmoji and sent with each share stats event.
     */
    private String sourcePage;

    private LinearLayout shareAppLayout;
    private ImageView closeImage;
    private ImageView emojiIcon;
    private LinearLayout authorLayout;
    private TextView authorText;

    private List<ShareTarget> shareTargets;
    private FileDownloadTask downloadTask;
    private AVLoadingIndicatorView loadingView;

    /**
     * Reset to false by showEmoji and set to true in shareTo before dismissing, so a dismiss
     * listener can tell a share from a cancel.
     */
    private boolean shareClicked = false;
    /**
     * Both handlers stop early when the hosting activity is found and no longer alive.
     */
    private FileDownloadTask.DownloadCallback downloadCallback = new FileDownloadTask.DownloadCallback() {
        @Override
        public void onDownloadSucceeded(String filePath) {
            Activity act = SafeHandler.findActivityFrom(context);
            if (act != null) {
                if (!SafeHandler.isActivityAlive(act)) {
                    return;
                }
            }
            if (TextUtils.isEmpty(filePath)){
                return;
            }
            // Compares the trailing "/name" of the saved path and of the URL: "cache/7/abc.gif"
            // and "img/abc.gif" both give "/abc.gif", so the stored file name becomes emojiId +
            // "/abc.gif". A mismatch means the file does not belong to the current item and
            // nothing is saved.
            String fileName = filePath.substring(filePath.lastIndexOf("/"));
            String urlName = shareItem.iconUrl.substring(shareItem.iconUrl.lastIndexOf("/"));
            if (urlName.equals(fileName)) {
                shareItem.iconFileName = shareItem.emojiId + fileName;
                shareItem.lastUseTime = System.currentTimeMillis();
                new EmojiStore().addIcon(shareItem);
            }
        }

        @Override
        public void onDownloadFailed() {
            Activity act = SafeHandler.findActivityFrom(context);
            if (act != null) {
                if (!SafeHandler.isActivityAlive(act)) {
                    return;
                }
            }
            dismiss();
            Toast.makeText(context, EmojiResources.string.notification_download_failed, Toast.LENGTH_LONG).show();
        }
    };

    public EmojiShareDialog(Context context) {
        // The no-title feature is requested here because Android accepts requestFeature only
        // before content is set.
        super(context, EmojiResources.style.ShareDialog);
        this.context = context;
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(context).inflate(EmojiResources.layout.lib_emoji_share_dialog_layout, null);

        shareAppLayout = contentView.findViewById(EmojiResources.id.share_app_layout);
        loadingView = contentView.findViewById(EmojiResources.id.loading_view);
        closeImage = contentView.findViewById(EmojiResources.id.close_imv);
        emojiIcon = contentView.findViewById(EmojiResources.id.emoji_icon_imv);
        authorLayout = contentView.findViewById(EmojiResources.id.author_layout);
        authorText = contentView.findViewById(EmojiResources.id.author_tv);

        closeImage.setOnClickListener(this);

        getWindow().setGravity(Gravity.BOTTOM);
        // Runs after the views are found, because the buttons are added into shareAppLayout.
        addShareButtons();

        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setContentView(contentView);
        }
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        // The spinner shows from the first show() until showEmoji hides it.
        loadingView.setVisibility(View.VISIBLE);
    }

    public void showEmoji(EmojiIconRecord emoji, String sourcePage) {
        loadingView.setVisibility(View.GONE);
        shareItem = emoji;
        this.sourcePage = sourcePage;
        // A null item returns here, leaving the author row and shareClicked as they were.
        if (shareItem == null) {
            return;
        }
        // A local file is shown directly and starts no download; GIFs use asGif so they animate.
        if (!TextUtils.isEmpty(shareItem.getIconFilePath())) {
            if (shareItem.getIconFilePath().endsWith(".gif")) {
                Glide.with(context).load(shareItem.getIconFilePath()).asGif()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(EmojiResources.drawable.lib_emoji_empty)
                        .into(emojiIcon);
            } else {
                Glide.with(context).load(shareItem.getIconFilePath())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .fallback(EmojiResources.drawable.lib_emoji_empty)
                        .into(emojiIcon);
            }
        } else {
            if (!TextUtils.isEmpty(shareItem.iconUrl)) {
                if (shareItem.iconUrl.endsWith(".gif")) {
                    // The listener returns false so Glide still sets the image into the view; the
                    // download starts only after the image has loaded, and a failed image load
                    // downloads nothing.
                    Glide.with(context).load(shareItem.iconUrl).asGif().listener(new RequestListener<String, GifDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GifDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, String model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            startDownload();
                            return false;
                        }
                    })
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(EmojiResources.drawable.lib_emoji_empty)
                            .into(emojiIcon);
                } else {
                    Glide.with(context).load(shareItem.iconUrl).listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            startDownload();
                            return false;
                        }
                    })
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .fallback(EmojiResources.drawable.lib_emoji_empty)
                            .into(emojiIcon);
                }
            }
        }
        if (TextUtils.isEmpty(emoji.author)) {
            // INVISIBLE keeps the author row's space, so the layout height does not change between
            // emojis.
            authorLayout.setVisibility(View.INVISIBLE);
        } else {
            authorLayout.setVisibility(View.VISIBLE);
            authorText.setText(emoji.author);
        }
        // Reset on each bind so a dialog reused for another emoji does not carry an earlier share.
        shareClicked = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void addShareButtons() {
        shareTargets = ShareUtils.getShareTargets(context);
        // Each target gets its own inflated child, and its click handler captures that target.
        for (final ShareTarget target : shareTargets) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View child = LayoutInflater.from(context).inflate(EmojiResources.layout.lib_emoji_item_share_layout, null);
            ImageView iconImage = child.findViewById(EmojiResources.id.icon_imv);
            iconImage.setImageDrawable(target.icon);
            TextView labelText = child.findViewById(EmojiResources.id.label_tv);
            labelText.setText(String.valueOf(target.label));

            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareTo(target);
                }
            });
            shareAppLayout.addView(child, lp);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == EmojiResources.id.close_imv) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void shareTo(ShareTarget target) {
        // Does nothing until the item has a local file, for example while the download is still
        // running.
        if (TextUtils.isEmpty(shareItem.getIconFilePath())) return;
        // Set before dismiss so the dismiss listener sees the share and does not report a cancel.
        shareClicked = true;
        dismiss();
        // The "more" entry has no package name and goes through the system chooser instead.
        if (!TextUtils.isEmpty(target.packageName)) {
            EmojiStats.logEmojiShare(context, sourcePage, shareItem.name, target.packageName);
            ShareUtils.shareFileToPackage(context, shareItem.getIconFilePath(), target.packageName);
        } else {
            EmojiStats.logEmojiShare(context, sourcePage, shareItem.name,"more_apps");
            ShareUtils.shareFile(context, shareItem.getIconFilePath());
        }
    }

    private void startDownload() {
        // Without a network connection a toast is shown and nothing is downloaded.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, EmojiResources.string.download_net_unavailable, Toast.LENGTH_LONG).show();
            return;
        }
        // An earlier download is cancelled so only the latest one reports to the callback.
        if (downloadTask != null) {
            downloadTask.cancel(true);
            downloadTask = null;
        }
        downloadTask = new FileDownloadTask(context, downloadCallback, shareItem.iconUrl, shareItem.emojiId);
        downloadTask.executeOnExecutor(TaskExecutor.threadPoolExecutor);
    }

    public boolean isShareClicked() {
        return shareClicked;
    }
}
