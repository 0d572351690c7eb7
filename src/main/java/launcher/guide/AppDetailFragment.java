/*
 * Shows a detail card for one app picked from a list passed in through the fragment arguments:
 * name, rating, download count, icon, an HTML description, a gallery of preview images, and a
 * confirm button that opens or downloads the app. onCreate reads the arguments, and onCreateView
 * inflates and sizes the card, finds its views, wires listeners and binds the app at the stored
 * index. Description and image URLs come from the app's own fields when present. Otherwise a
 * LoadDetailTask fetches them on a worker thread and then shows either the content or a retry
 * view. Gallery loading goes through the handler so it can wait out the enter animation time.
 */
package launcher.guide;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pribetix.refactor.market.ui.preview.AppPreviewGalleryActivity;
import com.pribetix.refactor.market.ui.preview.AppPreviewImageContainer;
import com.pribetix.refactor.market.ui.preview.AppPreviewScrollView;
import com.pribetix.refactor.market.view.PagerInnerVerticalScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.uma.graphics.view.RemoteImageView;

public class AppDetailFragment extends LazyLoadFragment implements
        View.OnClickListener {
    private AppMeta currentApp;
    private RemoteImageView iconView;
    private RatingBar ratingBar;
    private TextView downloadCountView;
    private TextView nameView;
    private TextView descView;
    private View loadingLayout;
    private View loadingView;
    private View retryView;
    private PagerInnerVerticalScrollView detailScrollView;
    private AppPreviewImageContainer galleryContainer;
    private View closeView;
    private AppPreviewScrollView previewScrollView;
    private View previewLoadingView;
    /**
     * Fractions of the screen size given to the content view in adjustContentSize; a 1080 px wide
     * screen gives (int)(1080 * 0.83) = 896 px.
     */
    private float widthRatio = 0.83F;
    private float heightRatio = 0.8F;
    /**
     * Filled by showContent, pushed into the gallery by the handler and handed to the preview
     * gallery activity by openPreview, so all three see the same list.
     */
    private ArrayList<String> previewUrls = new ArrayList();
    private Button confirmButton;
    private int entryType;
    private String positionType;
    private int appIndex;
    private List<AppMeta> appList = new ArrayList();
    private List<AppMeta> appInfos;
    /**
     * Applied to the close view in bindListeners.
     */
    private int closeVisibility = View.VISIBLE;
    private View.OnClickListener closeListener;
    private boolean finishOnConfirm;
    private boolean layoutTransitionEnabled = false;
    private View previewGalleryRoot;
    private int enterAnimTime;
    /**
     * Set when detail content is shown directly or when a background load starts, and used to work
     * out how much of the enter animation time is left.
     */
    private long loadStartTime;
    private int cid;
    private String folderId;
    private String folderIdAlt;
    private LoadDetailTask loadTask;
    /**
     * Tags icon and gallery image requests so that onDestroy can drop them all through
     * CacheManager.remove.
     */
    protected final Object requestTag = new Object();
    /**
     * Message 1 hands previewUrls to the gallery and starts loading the images; showContent posts
     * it with a delay, and initViewOnce and onDestroy remove it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                AppDetailFragment.this.galleryContainer.setImageUrls(previewUrls);
                AppDetailFragment.this.galleryContainer.loadImages();
            }
        }
    };

    /**
     * Uses an enter animation time of 0, so the gallery is not delayed and there is no minimum
     * loading time.
     */
    public static AppDetailFragment newInstance(ArrayList<AppMeta> apps, int index, int type, String positionType, String sentinelRaw, int cid, String folderId) {
        return newInstance(apps, index, type, positionType, sentinelRaw, cid, folderId, 0);
    }

    /**
     * The values are stored under the keys that onCreate reads back.
     */
    public static AppDetailFragment newInstance(ArrayList<AppMeta> apps, int index, int type, String positionType, String sentinelRaw, int cid, String folderId, int enterAnim) {
        AppDetailFragment fragment = new AppDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_key_app_infos", apps);
        bundle.putInt("bundle_key_entry_type", type);
        bundle.putString("bundle_key_position_type", positionType);
        bundle.putInt("bundle_key_app_index", index);
        bundle.putInt("bundle_key_enter_anim_time", enterAnim);
        bundle.putString("bundle_key_adld", sentinelRaw);
        bundle.putInt("bundle_key_cid", cid);
        bundle.putString("bundle_key_folderid", folderId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each value falls back to a default when there are no arguments; appInfos then stays null
        // and bindApps does nothing.
        this.entryType = this.getArguments() != null ? this.getArguments().getInt("bundle_key_entry_type") : 0;
        this.positionType = this.getArguments() != null ? this.getArguments().getString("bundle_key_position_type") : "";
        this.appIndex = this.getArguments() != null ? this.getArguments().getInt("bundle_key_app_index") : 0;
        this.cid = this.getArguments() != null ? this.getArguments().getInt("bundle_key_cid") : 0;
        this.folderId = this.getArguments() != null ? this.getArguments().getString("bundle_key_folderid") : "";
        this.folderIdAlt = this.getArguments() != null ? this.getArguments().getString("bundle_key_folderid") : "";
        this.appInfos = this.getArguments() != null ? (ArrayList)this.getArguments().getSerializable("bundle_key_app_infos") : null;
        this.enterAnimTime = this.getArguments() != null ? this.getArguments().getInt("bundle_key_enter_anim_time") : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // findViews must run before bindListeners and bindApps, because both use the view fields
        // it sets.
        View view = inflater.inflate(AppResources.ResourceLayouts.app_plus__detail_card_fragment, container, false);
        this.adjustContentSize(view);
        this.findViews(view);
        this.bindListeners();
        this.bindApps(this.appInfos, this.appIndex);
        return view;
    }

    /**
     * Copies apps into appList, takes the entry at index as the current app, fills the header
     * views, refreshes the button label and loads the detail content; a null or empty list changes
     * nothing, and an index at or past the end keeps the current app and appIndex.
     */
    public void bindApps(List<AppMeta> apps, int index) {
        if (apps != null && !apps.isEmpty()) {
            if (this.appList != null) {
                this.appList.clear();
                this.appList.addAll(apps);
            } else {
                this.appList = new ArrayList(apps);
            }

            AppMeta appMeta = null;
            if (index < this.appList.size()) {
                appMeta = this.appList.get(index);
                this.appIndex = index;
            }

            if (appMeta != null) {
                this.currentApp = appMeta;
                this.nameView.setText(this.currentApp.url);
                // With no rating text the rating bar keeps whatever value it already had.
                if (!TextUtils.isEmpty(this.currentApp.getRatingText())) {
                    this.ratingBar.setRating(this.currentApp.getRating());
                }

                CharSequence downloadCountText = CountFormatter.formatDownloads(LocaleResolver.getAppLocale(), this.currentApp.size);
                this.downloadCountView.setText(downloadCountText);
                // A remote icon is tagged with requestTag so it can be dropped on destroy; the
                // default drawable serves as placeholder and as fallback.
                if (!TextUtils.isEmpty(this.currentApp.path)) {
                    this.iconView.setRequestTag(this.requestTag);
                    this.iconView.loadImage(this.currentApp.path, AppResources.Drawables.ic_default_load_app);
                } else {
                    this.iconView.setImageResource(AppResources.Drawables.ic_default_load_app);
                }

                this.updateConfirmButton();
                this.loadDetailContent();
            }
        }
    }

    /**
     * May be called before the views exist; the stored listener is then applied in bindListeners.
     */
    public void setCloseListener(View.OnClickListener listener) {
        this.closeListener = listener;
        if (this.closeView != null) {
            this.closeView.setOnClickListener(listener);
        }

    }

    public void setFinishOnConfirm(boolean finish) {
        this.finishOnConfirm = finish;
    }

    /**
     * When the gallery does not exist yet, findViews applies the stored flag.
     */
    public void setLayoutTransitionEnabled(boolean enabled) {
        this.layoutTransitionEnabled = enabled;
        if (this.galleryContainer != null) {
            this.galleryContainer.setLayoutTransitionEnable(enabled);
        }

    }

    /**
     * Scrolls both views back to the top for the newly bound app, then shows local content when it
     * has images or non-empty text, and otherwise starts a background load.
     */
    private void loadDetailContent() {
        this.detailScrollView.scrollTo(0, 0);
        this.previewScrollView.scrollTo(0, 0);
        DetailContent content = this.buildDetailContent();
        if (content != null && (content.images != null || !TextUtils.isEmpty(content.text))) {
            this.loadStartTime = System.currentTimeMillis();
            this.showContent(content);
        } else {
            this.startLoadTask();
        }
    }

    /**
     * The title field is checked for installation; this runs on bind and again in onResume, so the
     * label reflects an install or removal made while the fragment was hidden.
     */
    private void updateConfirmButton() {
        if (this.currentApp != null) {
            boolean installed = InstalledAppChecker.isInstalled(this.confirmButton.getContext(), this.currentApp.title);
            if (installed) {
                this.confirmButton.setText(this.getString(AppResources.Strings.open));
            } else {
                this.confirmButton.setText(this.getString(AppResources.Strings.app_plus__download));
            }
        }

    }

    /**
     * Needs findViews to have run first, since it dereferences the view fields.
     */
    private void bindListeners() {
        if (!this.iconView.hasImageCacheManager()) {
            this.iconView.setImageCacheManager(BitmapCacheHolder.getBitmapCache());
        }

        this.retryView.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        this.closeView.setVisibility(this.closeVisibility);
        if (this.closeListener != null) {
            this.closeView.setOnClickListener(this.closeListener);
        }

        this.galleryContainer.setOnPreviewContainerCallback(new AppPreviewImageContainer.OnPreviewContainerCallback() {
            @Override
            public void onItemClick(View view, int position) {
                AppDetailFragment.this.openPreview(position);
            }

            @Override
            public void onImageLoaded(String url) {
                // The first image to arrive hides the preview spinner; later arrivals find it
                // already gone.
                if (AppDetailFragment.this.previewLoadingView != null && AppDetailFragment.this.previewLoadingView.getVisibility() == View.VISIBLE) {
                    AppDetailFragment.this.previewLoadingView.setVisibility(View.GONE);
                }

            }
        });
    }

    private void findViews(View view) {
        this.previewScrollView = (AppPreviewScrollView)view.findViewById(AppResources.ResourceIds.preview_scrollview);
        this.galleryContainer = (AppPreviewImageContainer)view.findViewById(AppResources.ResourceIds.app_gallery);
        this.galleryContainer.setLayoutTransitionEnable(this.layoutTransitionEnabled);
        this.galleryContainer.setRequestTag(this.requestTag);
        this.closeView = view.findViewById(AppResources.ResourceIds.imageView_close);
        this.iconView = (RemoteImageView)view.findViewById(AppResources.ResourceIds.app_plus__icon_image_view);
        this.nameView = (TextView)view.findViewById(AppResources.ResourceIds.app_plus__app_name_text_view);
        this.downloadCountView = (TextView)view.findViewById(AppResources.ResourceIds.app_plus__app_download_count_text_view);
        this.ratingBar = (RatingBar)view.findViewById(AppResources.ResourceIds.app_plus__app_rating_view);
        this.descView = (TextView)view.findViewById(AppResources.ResourceIds.app_des);
        this.loadingLayout = view.findViewById(AppResources.ResourceIds.loading_layout);
        this.loadingView = view.findViewById(AppResources.ResourceIds.loading_view);
        this.retryView = view.findViewById(AppResources.ResourceIds.loading_retry);
        this.detailScrollView = (PagerInnerVerticalScrollView)view.findViewById(AppResources.ResourceIds.detail_scrollView);
        this.previewLoadingView = view.findViewById(AppResources.ResourceIds.preview_loading_view);
        this.confirmButton = (Button)view.findViewById(AppResources.ResourceIds.button_confirm);
        this.previewGalleryRoot = view.findViewById(AppResources.ResourceIds.preview_gallery_root);
    }

    /**
     * The content view's layout params must be FrameLayout.LayoutParams or the cast fails; a 1920
     * px tall screen gives (int)(1920 * 0.8) = 1536 px.
     */
    private void adjustContentSize(View view) {
        View contentView = view.findViewById(AppResources.ResourceIds.content_view);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)contentView.getLayoutParams();
        params.width = (int)((float)this.getResources().getDisplayMetrics().widthPixels * this.widthRatio);
        params.height = (int)((float)this.getResources().getDisplayMetrics().heightPixels * this.heightRatio);
        contentView.setLayoutParams(params);
    }

    private void openPreview(int position) {
        if (this.getActivity() != null) {
            Intent intent = new Intent(this.getActivity(), AppPreviewGalleryActivity.class);
            intent.putStringArrayListExtra("bundle_key_preview_image_urls", this.previewUrls);
            intent.putExtra("bundle_key_preview_image_index", position);
            // Request code 11 is the one onActivityResult checks.
            this.startActivityForResult(intent, 11);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.ResourceIds.button_confirm) {
            this.startDownload();
            // The activity is only finished after startDownload has returned.
            if (this.finishOnConfirm && this.getActivity() != null) {
                this.getActivity().finish();
            }
        } else if (id == AppResources.ResourceIds.loading_retry && this.currentApp != null) {
            this.startLoadTask();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; returning from the preview gallery with OK resumes the gallery
        // images.
        if (resultCode == -1 && requestCode == 11) {
            this.refreshGallery();
        }

    }

    /**
     * Does nothing without a network connection, even for an app that is already installed. An
     * installed app is launched by its title, and a failed launch falls through to the download
     * request after resetting the label. The request carries the current app, entry type, position
     * type, cid and index, with folderId as its sentinel value.
     */
    private void startDownload() {
        if (!NetworkUtils.isNetworkAvailable(this.getContext())) {
            return;
        }

        if (this.currentApp != null) {
            boolean installed = InstalledAppChecker.isInstalled(this.confirmButton.getContext(), this.currentApp.title);
            if (installed) {
                if (PackageLauncher.launchPackage(this.getActivity(), this.currentApp.title)) {
                    return;
                }

                this.confirmButton.setText(this.getString(AppResources.Strings.app_plus__download));
            }

            String sentinelRaw = this.folderIdAlt;
            ActionRouter.ActionRequest request = ActionRouter.ActionRequest.create(this.currentApp, this.entryType, this.positionType, this.cid, this.appIndex);
            request.sentinelValue = this.folderId;
            ActionRouter.handleAction(this.getActivity(), request);
        }

    }

    /**
     * Cancels a running task first so that only the latest load reports to the views.
     */
    private void startLoadTask() {
        if (this.loadTask != null && this.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.loadTask.cancel(true);
        }

        this.loadTask = new LoadDetailTask();
        // The thread pool executor lets the task run without queuing behind other AsyncTasks on
        // the serial executor.
        this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * Stops any pending gallery message, pauses gallery image loading, and cancels a running load,
     * both its network future and the task itself.
     */
    public void initViewOnce() {
        this.handler.removeMessages(1);
        if (this.galleryContainer != null) {
            this.galleryContainer.pauseImages();
        }

        if (this.loadTask != null && this.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.loadTask.cancelRequest();
            this.loadTask.cancel(true);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // appInfos is the list taken from the arguments, so it is cleared along with the working
        // copy.
        if (this.appList != null) {
            this.appList.clear();
        }

        if (this.appInfos != null) {
            this.appInfos.clear();
        }

        this.initViewOnce();
        this.iconView.release();
        this.handler.removeMessages(1);
        CacheManager.remove(this.requestTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.updateConfirmButton();
    }

    private void refreshGallery() {
        if (this.galleryContainer != null) {
            this.galleryContainer.resumeImages();
        }

    }

    /**
     * Returns null when the current app has neither tags nor a description; tags become the
     * preview image URLs. currentApp must be non-null.
     */
    private DetailContent buildDetailContent() {
        DetailContent result = null;
        if (this.currentApp.tags != null || !TextUtils.isEmpty(this.currentApp.description)) {
            result = new DetailContent();
            result.text = this.currentApp.description;
            if (this.currentApp.tags != null) {
                ArrayList tags = new ArrayList();
                tags.addAll(Arrays.asList(this.currentApp.tags));
                result.images = tags;
            }
        }

        return result;
    }

    /**
     * Switches from the loading state to the content and resets previewUrls, so a previous app's
     * images never leak into the gallery.
     */
    private void showContent(DetailContent content) {
        this.loadingLayout.setVisibility(View.GONE);
        this.detailScrollView.setVisibility(View.VISIBLE);
        this.previewUrls.clear();
        if (content.images != null) {
            this.previewLoadingView.setVisibility(View.VISIBLE);
            this.previewGalleryRoot.setVisibility(View.VISIBLE);
            this.previewUrls.addAll(content.images);
            // The old image views are cleared now; the new ones come only when message 1 is
            // handled.
            this.galleryContainer.removeAllViews();
            this.descView.setText("");
            // Hold the gallery back until the enter animation has had its time
            long delay = 0L;
            // Example: with enterAnimTime 300 and 120 ms since loadStartTime the delay is 180 ms;
            // a 400 ms load gives a delay of 0.
            if (this.enterAnimTime > 0) {
                long loadTime = System.currentTimeMillis() - this.loadStartTime;
                if (loadTime < (long)this.enterAnimTime) {
                    delay = (long)this.enterAnimTime - loadTime;
                }
            }

            // Removing the earlier message leaves a single pending gallery load.
            this.handler.removeMessages(1);
            this.handler.sendMessageDelayed(this.handler.obtainMessage(1), delay);
        } else {
            this.previewGalleryRoot.setVisibility(View.GONE);
        }

        try {
            if (!TextUtils.isEmpty(content.text)) {
                // Text is cut to 10000 characters before HTML parsing, and any failure while
                // parsing or setting it is swallowed, leaving the description as it was.
                if (content.text.length() > 10000) {
                    content.text = content.text.substring(0, 10000);
                }

                this.descView.setText(HtmlUtils.fromHtml(content.text));
            }
        } catch (Throwable ignored) {
        }

    }

    /**
     * Runs detail loading off the UI thread, reading and writing the fragment's fields directly.
     */
    class LoadDetailTask extends AsyncTask<String, Void, DetailContent> {
        private Future<Integer> future;

        /**
         * Runs on the worker thread. It records the start time, collects content, then sleeps
         * until enterAnimTime has passed in total. Any exception, including the interrupt from
         * cancel, ends the work early and returns whatever result was set, which is null if
         * collectContent did not finish.
         */
        protected DetailContent loadContent(String... params) {
            DetailContent result = null;

            try {
                AppDetailFragment.this.loadStartTime = System.currentTimeMillis();
                result = this.collectContent();
                // Keep the loading state at least as long as the enter animation
                long loadTime = System.currentTimeMillis() - AppDetailFragment.this.loadStartTime;
                // Example: with enterAnimTime 500 and a 200 ms collect, the thread sleeps 300 ms;
                // a loadTime of 0 skips the sleep.
                if (loadTime > 0L && loadTime < (long)AppDetailFragment.this.enterAnimTime) {
                    Thread.sleep((long)AppDetailFragment.this.enterAnimTime - loadTime);
                }
            } catch (Throwable ignored) {
            }

            return result;
        }

        /**
         * Runs on the UI thread and does nothing once the activity is gone or finishing. Usable
         * content is shown; otherwise the loading layout stays up with the spinner hidden and the
         * retry view shown.
         */
        protected void showResult(DetailContent content) {
            super.onPostExecute(content);
            if (AppDetailFragment.this.getActivity() != null && !AppDetailFragment.this.getActivity().isFinishing()) {
                if (this.isCancelled()) {
                    AppDetailFragment.this.loadingLayout.setVisibility(View.GONE);
                } else if (content != null && (content.images != null || !TextUtils.isEmpty(content.text))) {
                    AppDetailFragment.this.showContent(content);
                } else {
                    AppDetailFragment.this.loadingLayout.setVisibility(View.VISIBLE);
                    AppDetailFragment.this.retryView.setVisibility(View.VISIBLE);
                    AppDetailFragment.this.loadingView.setVisibility(View.GONE);
                    AppDetailFragment.this.detailScrollView.setVisibility(View.GONE);
                }

            }
        }

        @Override
        protected DetailContent doInBackground(String... params) {
            return this.loadContent(params);
        }

        @Override
        protected void onPostExecute(DetailContent content) {
            this.showResult(content);
        }

        /**
         * Puts the card into its loading state on the UI thread before the background work starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppDetailFragment.this.detailScrollView.scrollTo(0, 0);
            AppDetailFragment.this.previewScrollView.scrollTo(0, 0);
            AppDetailFragment.this.detailScrollView.setVisibility(View.GONE);
            AppDetailFragment.this.loadingLayout.setVisibility(View.VISIBLE);
            AppDetailFragment.this.retryView.setVisibility(View.GONE);
            AppDetailFragment.this.loadingView.setVisibility(View.VISIBLE);
            AppDetailFragment.this.descView.setText("");
        }

        /**
         * Interrupts the pending detail request; any error from cancelling is swallowed.
         */
        public void cancelRequest() {
            if (this.future != null) {
                try {
                    this.future.cancel(true);
                } catch (Throwable ignored) {
                }
            }

        }

        /**
         * Builds content from the current app's own fields first. When those are empty, it
         * requests details for a list of app ids and blocks on the future. It then rebuilds the
         * content from the current app's fields.
         */
        private DetailContent collectContent() throws InterruptedException, ExecutionException {
            List localAppIds = new ArrayList();
            int size = AppDetailFragment.this.appList.size();

            int i;
            for(i = 0; i < size; ++i) {
                AppMeta detail = AppDetailFragment.this.appList.get(i);
                if (TextUtils.isEmpty(detail.description) && detail.tags == null) {
                    localAppIds.add(detail);
                }
            }

            DetailContent content = null;
            if (AppDetailFragment.this.currentApp.tags != null || !TextUtils.isEmpty(AppDetailFragment.this.currentApp.description)) {
                content = new DetailContent();
                content.text = AppDetailFragment.this.currentApp.description;
                if (AppDetailFragment.this.currentApp.tags != null) {
                    ArrayList images = new ArrayList();
                    images.addAll(Arrays.asList(AppDetailFragment.this.currentApp.tags));
                    content.images = images;
                }
            }

            if (content == null) {
                ArrayList candidateIds = new ArrayList();
                ArrayList appIds = new ArrayList();
                if (!candidateIds.isEmpty()) {
                    String appId;
                    if (candidateIds.size() > 20) {
                        appIds.add(AppDetailFragment.this.currentApp.title);

                        for(i = 0; i < 19; ++i) {
                            appId = (String)candidateIds.get(i);
                            if (!appId.equals(AppDetailFragment.this.currentApp.title)) {
                                appIds.add(appId);
                            }
                        }
                    } else {
                        appIds.addAll(candidateIds);
                    }
                }

                // With no ids picked, the title of every app in appList is requested.
                if (appIds.isEmpty()) {
                    for(i = 0; i < AppDetailFragment.this.appList.size(); ++i) {
                        appIds.add(AppDetailFragment.this.appList.get(i).title);
                    }
                }

                this.future = AppDetailRequest.load(appIds, AppDetailFragment.this.appList);
                // get() blocks the worker thread until the request finishes; only a result of 1
                // counts as success.
                if (this.future != null && this.future.get().intValue() == 1) {
                    content = AppDetailFragment.this.buildDetailContent();
                    // After a successful request that still leaves no fields, the url field is
                    // shown as text so the card shows content instead of the retry view.
                    if (content == null) {
                        content = new DetailContent();
                        content.text = AppDetailFragment.this.currentApp.url;
                    }
                }
            }

            return content;
        }
    }

    /**
     * text holds HTML description and images holds preview URLs; either may be null, and callers
     * treat the content as usable when images is non-null or text is non-empty.
     */
    static class DetailContent {
        public String text;
        public List<String> images;
    }
}
