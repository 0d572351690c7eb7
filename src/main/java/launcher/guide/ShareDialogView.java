/*
 * Share panel for one emoji, meant to be attached through the WindowManager. The constructor
 * inflates the layout, adds one item per share target and shows a loading spinner. setData hides
 * the spinner and shows the emoji image, from a local file or a URL, plus the author line. When a
 * URL image finishes loading, the file is downloaded; on success the record gets a local file name
 * and a use time and is stored in EmojiStore. Tapping a target removes the panel and shares the
 * local file, which requires getIconFilePath to be non-empty.
 */
package launcher.guide;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class ShareDialogView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private LinearLayout shareAppLayout;
    private LinearLayout authorLayout;
    private TextView authorText;
    private ImageView emojiIcon;
    private ImageView closeImage;
    private List<ShareTarget> shareApps;
    private AVLoadingIndicatorView loadingView;
    private EmojiIconRecord emojiItem;
    /**
     * The download in flight, if any. startDownload cancels it before starting another.
     */
    private FileDownloadTask downloadTask;

    public ShareDialogView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    protected void initView(Context context) {
        final View view = LayoutInflater.from(
                this.context).inflate(
                EmojiResources.Layouts.lib_emoji_share_dialog_layout, this);
        setBackgroundColor(context.getResources().getColor(EmojiResources.Colors.lib_emoji_white));
        shareAppLayout = (LinearLayout) view.findViewById(
                EmojiResources.Ids.share_app_layout);
        loadingView = (AVLoadingIndicatorView) view.findViewById(
                EmojiResources.Ids.loading_view);
        closeImage = (ImageView) view.findViewById(EmojiResources.Ids.close_imv);
        emojiIcon = (ImageView) view.findViewById(EmojiResources.Ids.emoji_icon_imv);
        authorLayout = (LinearLayout) view.findViewById(EmojiResources.Ids.author_layout);
        authorText = (TextView) view.findViewById(EmojiResources.Ids.author_tv);
        closeImage.setOnClickListener(this);
        populateShareApps();
        // The spinner stays visible until setData is called.
        loadingView.setVisibility(View.VISIBLE);
    }

    public void setData(EmojiIconRecord emojiItem) {
        loadingView.setVisibility(View.GONE);
        this.emojiItem = emojiItem;
        // A null record only hides the spinner; the image and author line keep whatever they
        // showed before.
        if (this.emojiItem == null) {
            return;
        }
        // A local file path takes priority over the URL, and only the URL branch starts a
        // download.
        if (!TextUtils.isEmpty(emojiItem.getIconFilePath())) {
            // GIF handling is chosen by a case-sensitive .gif suffix. asGif decodes the animation,
            // and the SOURCE disk strategy caches the original bytes rather than resized ones.
            if (emojiItem.getIconFilePath().endsWith(".gif")) {
                Glide.with(context).load(emojiItem.getIconFilePath()).asGif().diskCacheStrategy(
                        DiskCacheStrategy.SOURCE).placeholder(EmojiResources.Mipmaps.lib_emoji_empty).into(emojiIcon);
            } else {
                Glide.with(context).load(emojiItem.getIconFilePath()).diskCacheStrategy(
                        DiskCacheStrategy.SOURCE).error(EmojiResources.Mipmaps.lib_emoji_empty).into(emojiIcon);
            }
        } else if (!TextUtils.isEmpty(emojiItem.iconUrl)) {
            if (emojiItem.iconUrl.endsWith(".gif")) {
                Glide.with(context).load(emojiItem.iconUrl).asGif().listener(
                        new RequestListener<String, GifDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model,
                                    Target<GifDrawable> target, boolean isFirstResource) {
                                // Returning false leaves failure handling to Glide, and no
                                // download starts when the image fails to load.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable resource, String model,
                                    Target<GifDrawable> target, boolean isFromMemoryCache,
                                    boolean isFirstResource) {
                                // The download begins only after the remote image has loaded.
                                // Returning false still lets Glide put the image into the view.
                                startDownload();
                                return false;
                            }
                        }).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(EmojiResources.Mipmaps.lib_emoji_empty).into(emojiIcon);
            } else {
                Glide.with(context).load(emojiItem.iconUrl).listener(
                        new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model,
                                    Target<GlideDrawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource,
                                    String model,
                                    Target<GlideDrawable> target, boolean isFromMemoryCache,
                                    boolean isFirstResource) {
                                startDownload();
                                return false;
                            }
                        }).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(EmojiResources.Mipmaps.lib_emoji_empty).into(emojiIcon);
            }
        }
        // INVISIBLE keeps the author row's space, so the layout does not shift.
        if (TextUtils.isEmpty(emojiItem.author)) {
            authorLayout.setVisibility(INVISIBLE);
        } else {
            authorLayout.setVisibility(VISIBLE);
            authorText.setText(emojiItem.author);
        }
    }

    private void populateShareApps() {
        // One item per target, in the order ShareUtils returns them.
        this.shareApps = ShareUtils.getShareTargets(context);
        for (final ShareTarget shareTarget : shareApps) {
            LinearLayout.LayoutParams layoutParams = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Inflated without a parent, so the layout params passed to addView decide its size.
            View itemView = LayoutInflater.from(
                    context).inflate(
                    EmojiResources.Layouts.lib_emoji_item_share_layout, null);
            ((ImageView) itemView.findViewById(
                    EmojiResources.Ids.icon_imv)).setImageDrawable(shareTarget.icon);
            ((TextView) itemView.findViewById(
                    EmojiResources.Ids.label_tv)).setText(String.valueOf(shareTarget.label));
            // Each listener captures its own target through the final loop variable.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareTo(shareTarget);
                }
            });
            shareAppLayout.addView(itemView, layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == EmojiResources.Ids.close_imv) {
            dismiss();
        }
    }

    public void dismiss() {
        // An unattached view is skipped because WindowManager.removeView throws for a view it does
        // not hold. This lets dismiss be called more than once.
        if (getParent() == null) {
            return;
        }
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(this);
    }

    private void shareTo(ShareTarget shareTarget) {
        // Without a local file there is nothing to share, so the tap is ignored and the panel
        // stays open.
        if (TextUtils.isEmpty(emojiItem.getIconFilePath())) {
            return;
        }
        dismiss();
        // A target with a package name shares straight to that app. A target without one falls
        // back to a general share, logged as more_apps.
        if (!TextUtils.isEmpty(shareTarget.packageName)) {
            EmojiStats.logEmojiShare(context, "emoji_float", emojiItem.name,
                    shareTarget.packageName);
            ShareUtils.shareFileToPackage(context, emojiItem.getIconFilePath(),
                    shareTarget.packageName);
        } else {
            EmojiStats.logEmojiShare(context, "emoji_float", emojiItem.name,
                    "more_apps");
            ShareUtils.shareFile(context, emojiItem.getIconFilePath());
        }
    }

    private void startDownload() {
        // Without a network the user is told and nothing starts; a download already running keeps
        // going.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, EmojiResources.Strings.download_net_unavailable, Toast.LENGTH_LONG).show();
            return;
        }
        // The previous task is cancelled so only the newest download is tracked.
        if (downloadTask != null) {
            downloadTask.cancel(true);
            downloadTask = null;
        }
        downloadTask = new FileDownloadTask(context, downloadListener,
                emojiItem.iconUrl, emojiItem.emojiId);
        downloadTask.executeOnExecutor(TaskExecutor.threadPoolExecutor);
    }

    private FileDownloadTask.DownloadCallback downloadListener =
            new FileDownloadTask.DownloadCallback() {

                @Override
                public void onDownloadFailed() {
                    Activity activity = SafeHandler.findActivityFrom(context);
                    // If the context is an Activity that is finishing or destroyed, the result is
                    // dropped so no toast or removal runs against it. A non-Activity context
                    // always continues.
                    if (activity != null && !SafeHandler.isActivityAlive(activity)) {
                        return;
                    }
                    dismiss();
                    Toast.makeText(context, EmojiResources.Strings.notification_download_failed, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onDownloadSucceeded(String fileName) {
                    Activity activity = SafeHandler.findActivityFrom(context);
                    if (activity != null && !SafeHandler.isActivityAlive(activity)) {
                        return;
                    }
                    if (TextUtils.isEmpty(fileName)) {
                        return;
                    }
                    // Both names keep their leading slash. For example, a saved file ending in
                    // dls/abc.gif and a URL ending in /abc.gif both give /abc.gif, so they match.
                    // A different name means the result is not for this record and is ignored.
                    String downloadFileName = fileName.substring(fileName.lastIndexOf("/"));
                    String iconFileName = emojiItem.iconUrl.substring(emojiItem.iconUrl.lastIndexOf("/"));
                    if (!iconFileName.equals(downloadFileName)) {
                        return;
                    }
                    // With emojiId 42 this gives 42/abc.gif. The record is then stored with the
                    // current time as its last use.
                    emojiItem.iconFileName = emojiItem.emojiId + downloadFileName;
                    emojiItem.lastUseTime = System.currentTimeMillis();
                    new EmojiStore().addIcon(emojiItem);
                }
            };
}
