/*
 * Shows one video wallpaper on a detail page: a preview image loads first, then the video plays
 * from a local file, a cached download or a fresh download, and the preview fades out once the
 * player is prepared. bind starts the flow, the ThemeDownloader reports back through onFinished or
 * onCancelled, and the player callback sets loadState. resume and pause, driven by visibility,
 * read loadState to show the loading view again, reopen the invalid dialog or retry the download,
 * and pause also reports playback stats for list type 10. release frees the player, stops the
 * animator and cancels the downloader.
 */
package launcher.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.elbelix.customize.view.BaseExceptionView;
import com.elbelix.customize.view.ScenePromptView;

import java.io.File;

/**
 * ViewHolder for the video detail page.
 */
public class VideoDetailHolder extends RecyclerView.ViewHolder
  implements ThemeDownloader.DownloadListener2 {
  /**
   * Values kept in loadState, not ordered by progress: 1 fail, 2 ready, 3 loading, 4 retry. A new
   * holder starts at 0, which no case in resume handles.
   */
  private static final int STATE_FAIL = 1;
  private static final int STATE_LOAD = 3;
  private static final int STATE_READY = 2;
  private static final int STATE_RETRY = 4;
  private Context context;
  /**
   * Set once the invalid dialog has been shown for the current player, so onError and resume don't
   * show it again; it is reset to false only when a new player is created.
   */
  private boolean dialogShown;
  // Fade-out animator for the static preview image once video starts playing.
  private ObjectAnimator fadeAnimator;
  // Glide listener for the preview image load.
  private RequestListener<String, GlideDrawable> glideListener = new RequestListener<String, GlideDrawable>() {
    @Override
    public boolean onException(Exception exception, String url, Target<GlideDrawable> target, boolean requestDone) {
      // A failed preview load marks previewState as no_image; the error view with tap-to-reload
      // appears only when the device is offline, which also sets the retry state. Returning false
      // leaves Glide's own failure handling for the target in place.
      previewState = "no_image";
      if (!NetworkUtils.isNetworkConnected(context)) {
        loadState = STATE_RETRY;
        showErrorView();
      }
      return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String url, Target<GlideDrawable> target, boolean resourceCleared, boolean resourceLoaded) {
        // A previewState of preview means the video has already been prepared, so a preview image
        // that arrives late must not downgrade it to image.
        if (!TextUtils.equals(previewState, "preview")) {
            previewState = "image";
        }
        // When the video still has to be downloaded and there is no connection, the retry state
        // makes the next resume call loadVideoSource again; only a toast is shown here, not the
        // error view.
        if (needsDownload && !NetworkUtils.isNetworkConnected(
                context.getApplicationContext())) {
            loadState = STATE_RETRY;
            UiUtils.showToast(context.getApplicationContext(),
                    ThemeResources2.string.report_fairly);
        }
        return false;
    }
  };
  private int listType;
  private int loadState;
  // Invalid dialog shown when video loading fails.
  private InvalidDialog invalidDialog;
  /**
   * Set when loadVideoSource starts; onPrepared subtracts it to get the load latency it reports.
   */
  private long loadStartTime;
  /**
   * True when the bound item has no local_url, so the video must be fetched from pre_source_url
   * through sourceLoader.
   */
  private boolean needsDownload;
  // Root view container.
  private FrameLayout rootView;
  /**
   * Preview stage sent by pause: no_image, image once the preview has loaded, or preview once the
   * video is prepared.
   */
  private String previewState;
  // View used to show error/loading prompt states.
  private ScenePromptView promptView;
  // Factory that creates video player instances.
  private VideoPlayerFactory playerFactory;
  // Static preview image shown before video is ready.
  private ImageView previewImage;
  // Flag indicating whether the holder is currently visible to the user.
  private boolean visible;
  private VideoPlayerView videoPlayer;
  private WallpaperData videoItem;
  private ThemeDownloader sourceLoader;

  /**
   * Creates a new VideoDetailHolder.
   *
   * @param context Context for view operations.
   * @param itemView Root view of this ViewHolder.
   * @param listType Type of the parent list.
   */
  public VideoDetailHolder(Context context, View itemView, int listType) {
    super(itemView);
    this.context = context;
    this.listType = listType;
    this.rootView = (FrameLayout) itemView.findViewById(ThemeResources2.id.root_view);
    this.playerFactory = new VideoPlayerFactory(context);
    this.promptView = itemView.findViewById(ThemeResources2.id.video_detail_item_scene_prompt_view);
    this.previewImage = (ImageView) itemView.findViewById(ThemeResources2.id.video_detail_item_statical_preview);
    // Prepare the fade-out animator.
    initFadeAnimator();
  }

  /**
   * Binds the given video data to this holder.
   *
   * @param data WallpaperData to bind.
   */
  public void bind(WallpaperData data) {
      videoItem = data;
      previewState = "no_image";
      // List type 11 plays the gallery video URL directly.
      if (listType == 11) {
          String galleryVideoUrl = data.gallery_video_url;
          if (!TextUtils.isEmpty(galleryVideoUrl)) {
              playVideo(Uri.parse(galleryVideoUrl));
              return;
          }
          UiUtils.showToast(context,
                  ThemeResources2.string.theme_ui_video_wp_detail_video_invalid_summary);
          return;
      }
      // Prefers the local preview image path and falls back to s_img, so an empty
      // local_pre_img_path with s_img set loads s_img.
      String previewPath = TextUtils.isEmpty(data.local_pre_img_path)
              ? data.s_img : data.local_pre_img_path;
      loadPreviewImage(previewPath);
      needsDownload = TextUtils.isEmpty(data.local_url);
      // The downloader is created before loadVideoSource, which starts it only when no cached file
      // exists for this id and the device is online.
      if (needsDownload) {
          sourceLoader = new ThemeDownloader(context, videoItem.pre_source_url, videoItem.id, this);
          loadVideoSource();
      } else {
          Uri localUri = Uri.fromFile(new File(data.local_url));
          playVideo(localUri);
      }
  }

  /**
   * Initialize the fade-out animation for the static preview image.
   */
  private void initFadeAnimator() {
      // Built once per holder; release cancels a running fade but keeps the same animator.
      if (fadeAnimator == null) {
          fadeAnimator = ObjectAnimator.ofFloat(previewImage, View.ALPHA, 1.0f, 0.0f);
          fadeAnimator.setDuration(500L);
          fadeAnimator.setInterpolator(new LinearInterpolator());
          fadeAnimator.addListener(new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animation) {
                  super.onAnimationEnd(animation);
                  // When the fade ends the image is hidden and its alpha is set back to 1, so the
                  // next loadPreviewImage only needs to make it visible to show it fully opaque.
                  if (previewImage.getVisibility() == View.VISIBLE) {
                      previewImage.setVisibility(View.GONE);
                  }
                  previewImage.setAlpha(1.0f);
              }
          });
      }
  }

  private void loadPreviewImage(String imageUrl) {
    // Loads through the application context, and DiskCacheStrategy.SOURCE keeps the original
    // downloaded image in the disk cache.
    Glide.with(context.getApplicationContext())
            .load(imageUrl)
            .listener(this.glideListener)
            .crossFade()
            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .into(previewImage);
    if (previewImage.getVisibility() != View.VISIBLE) {
      previewImage.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Load and prepare the video source for playback.
   */
  private void loadVideoSource() {
    // With no item or no source URL there is only a toast; loadState and the prompt view stay as
    // they were.
    if (videoItem == null || TextUtils.isEmpty(videoItem.pre_source_url)) {
      UiUtils.showToast(context, ThemeResources2.string.theme_ui_video_wp_detail_video_invalid_summary);
      return;
    }

    loadStartTime = System.currentTimeMillis();

    // A file already stored for this id is played at once, before the network check and without a
    // download.
    String localVideoPath = LocalFileUtil.getLocalPath(context, videoItem.id);
    if (!TextUtils.isEmpty(localVideoPath)) {
      Uri localVideoUri = Uri.fromFile(new File(localVideoPath));
      playVideo(localVideoUri);
      return;
    }

    // Offline: the state becomes retry and nothing is shown; resume or a reload tap calls this
    // method again.
    if (!NetworkUtils.isNetworkConnected(context.getApplicationContext())) {
      loadState = STATE_RETRY;
      return;
    }

    // sourceLoader is null when the item had a local_url or after release, and then no download
    // starts. showLoadingView sets the loading state before the download begins.
    if (sourceLoader != null) {
      showLoadingView();
      sourceLoader.start();
    }
  }

  @Override
  public void onFinished(String path) {
    // Plays the downloaded file and then matches playback to the current visibility, so a holder
    // hidden during the download stays paused.
    Uri uri = Uri.fromFile(new File(path));
    playVideo(uri);
    if (videoPlayer != null) {
      videoPlayer.setPlaying(visible);
    }
  }

  @Override
  public void onCancelled() {
      // A cancelled download sets the retry state so the next resume starts loadVideoSource again.
      loadState = STATE_RETRY;
      hideLoadingView();
      UiUtils.showToast(context.getApplicationContext(), ThemeResources2.string.report_fairly);
  }

  /**
   * Plays the video from the given URI.
   *
   * @param uri URI of the video source.
   */
  private void playVideo(Uri uri) {
    // Only the first call creates a player; later calls reuse it and their URI is not passed on.
    // The callback reads the holder's fields at the time each event fires.
    if (videoPlayer == null) {
      dialogShown = false;
      videoPlayer = playerFactory.create(uri, new VideoCallback() {
        @Override
        public void onPrepared() {
          // Latency from loadStartTime to prepare: started at 1000 ms and prepared at 1800 ms
          // gives 800. It is reported only for list type 10 when the item has no local_url.
          long latencyMs = System.currentTimeMillis() - loadStartTime;
          hideLoadingView();
          loadState = STATE_READY;
          previewState = "preview";

          if (!fadeAnimator.isRunning()) {
            fadeAnimator.start();
          }

          if (videoItem != null) {
            if (listType == 10
                && latencyMs > 0
                && TextUtils.isEmpty(videoItem.local_url)) {
              WallpaperStats.report(
                      "preview_video_play",
                      String.valueOf(videoItem.id),
                      String.valueOf(latencyMs));
            }
          }
        }

        @Override
        public void onError() {
            hideLoadingView();
            // Errors while offline leave loadState unchanged. Errors while online set it to 1, the
            // STATE_FAIL value; the dialog opens now only if the holder is visible and it hasn't
            // been shown yet, otherwise the next resume opens it.
            if (NetworkUtils.isNetworkConnected(context.getApplicationContext())) {
                loadState = 1;
                if (!dialogShown && visible) {
                    showInvalidDialog();
                }
            }
        }
      });
    }

    // Add player view if not already added.
    if (videoPlayer != null && videoPlayer.getParent() == null) {
      // Index 0 draws the player beneath the other children of rootView; the getParent check keeps
      // the same view from being added twice, which would throw.
      rootView.addView(videoPlayer, 0);
    }
  }

  /**
   * Shows the dialog informing the user the video is invalid.
   */
  private void showInvalidDialog() {
      // The dialog is created lazily and reused; confirming only dismisses it.
      if (invalidDialog == null) {
          invalidDialog = new InvalidDialog(context);
      }
      invalidDialog.setTitle(ThemeResources2.string.theme_ui_video_wp_detail_video_invalid_title);
      invalidDialog.setCancelable(false);
      invalidDialog.setMessage(ThemeResources2.string.theme_ui_video_wp_detail_video_invalid_summary);
      invalidDialog.setPositiveButton(ThemeResources2.string.user_login_fuilure);
      invalidDialog.setOnConfirmListener(new InvalidDialog.Listener() {
          @Override
          public void onConfirm() {
              DialogUtils.dismiss(invalidDialog);
          }
      });
      dialogShown = true;
      DialogUtils.show(invalidDialog);
  }

  /**
   * Called when the holder becomes visible again. Resumes loading or playback
   * depending on current load state.
   */
  public void resume() {
      visible = true;
      // Ready (2) and the initial 0 need no action here beyond resuming playback.
      switch (loadState) {
          case STATE_FAIL:
              if (!dialogShown) {
                  showInvalidDialog();
              }
              break;
          case STATE_LOAD:
              showLoadingView();
              break;
          case STATE_RETRY:
              loadVideoSource();
              break;
      }
      // Playback is switched on even if the player has not finished preparing.
      if (videoPlayer != null) {
          videoPlayer.setPlaying(true);
      }
  }

  /**
   * Called when the holder becomes hidden. Pauses playback and reports
   * playback analytics if needed.
   */
  public void pause() {
      visible = false;
      // The spinner is hidden while away, but loadState stays loading so resume shows it again;
      // the download itself keeps running.
      if (loadState == STATE_LOAD) {
          hideLoadingView();
      }
      if (videoPlayer != null) {
          videoPlayer.setPlaying(false);
      }
      // For list type 10 each pause reports the network type (cellular, wifi, or none otherwise)
      // together with previewState.
      if (listType == 10) {
          String networkType = "none";
          if (NetworkUtils.isMobileNetwork(context)) {
              networkType = "cellular";
          } else if (NetworkUtils.isWifiNetwork(context)) {
              networkType = "wifi";
          }
          WallpaperStats.reportPlayback(
                  null,
                  String.valueOf(videoItem.id),
                  networkType,
                  previewState);
      }
  }

  /**
   * Tapping reload retries loadVideoSource and resumes playback if a player already exists.
   */
  private void showErrorView() {
    if (promptView.getVisibility() != View.VISIBLE) {
      promptView.setVisibility(View.VISIBLE);
    }
    promptView.setLoadingViewVisibility(false);
    promptView.setTapReloadListener(new BaseExceptionView.ReloadListener() {
      @Override
      public void onReload() {
          loadVideoSource();
          if (videoPlayer != null) {
              videoPlayer.setPlaying(true);
          }
      }
    });
  }

  private void hideErrorView() {
    promptView.clearError();
    if (promptView.getVisibility() == View.VISIBLE) {
      promptView.setVisibility(View.GONE);
    }
    promptView.setTapReloadListener(null);
  }

  private void showLoadingView() {
      // Sets the loading state and first clears any error prompt and its reload listener.
      loadState = STATE_LOAD;
      hideErrorView();
      promptView.reset();
      promptView.setLoadingViewVisibility(true);

      if (promptView.getVisibility() != View.VISIBLE) {
          promptView.setVisibility(View.VISIBLE);
      }
  }

  /**
   * Leaves loadState unchanged; callers set the state themselves.
   */
  private void hideLoadingView() {
      promptView.stopLoading();
      promptView.setLoadingViewVisibility(false);
      if (promptView.getVisibility() == View.VISIBLE) {
          promptView.setVisibility(View.GONE);
      }
  }

  /**
   * Release resources owned by this holder (e.g., player, animations).
   */
  public void release() {
      // Hides the prompt, closes the dialog, frees and detaches the player, stops the fade and
      // cancels the download; nulling videoPlayer and sourceLoader lets a later bind create new
      // ones.
      hideLoadingView();
      DialogUtils.dismiss(invalidDialog);
      if (videoPlayer != null) {
          videoPlayer.release();
          rootView.removeView(videoPlayer);
          videoPlayer = null;
      }
      if (fadeAnimator.isRunning()) {
          fadeAnimator.cancel();
      }
      if (sourceLoader != null) {
          sourceLoader.cancel();
          sourceLoader = null;
      }
  }
}
