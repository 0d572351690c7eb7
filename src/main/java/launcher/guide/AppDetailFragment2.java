/*
 * Shows one app from a list as a detail card: icon, name, download count, rating, an HTML
 * description clamped to four lines with a more toggle, and a strip of preview images that opens a
 * full-screen gallery. onCreate reads the arguments packed by newInstance, and onCreateView binds
 * views, wires listeners and calls updateApps to fill the header for the item at appIndex. Details
 * come first from the item's own fields through buildDetailFromApp; when those are empty,
 * LoadDetailTask calls AppDetailRequest.load on a pool thread, waits on its Future and then builds
 * the details again from the same item. applyDetail hands preview URLs to the container through a
 * message on handler, and initViewOnce and onDestroy cancel pending loads and messages.
 */
package launcher.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pribetix.refactor.market.ui.preview.AppPreviewGalleryActivity;
import com.pribetix.refactor.market.ui.preview.AppPreviewImageContainer;
import com.pribetix.refactor.market.ui.preview.AppPreviewScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.uma.graphics.view.RemoteImageView;

public class AppDetailFragment2 extends BaseFragment implements View.OnClickListener{

    protected Button downloadButton;
    protected RemoteImageView iconView;
    protected TextView appNameView;
    protected TextView downloadCountView;
    protected RatingBar ratingBar;
    protected TextView descriptionView;
    protected View descriptionMoreView;

    /**
     * retryView, loadingLayout and loadingView form the placeholder shown while LoadDetailTask
     * runs or after it finds nothing; detailRoot is hidden whenever that placeholder is up.
     */
    protected View retryView;
    protected View loadingLayout;
    protected View loadingView;
    protected View detailRoot;
    protected AppPreviewScrollView previewScrollView;

    protected AppPreviewImageContainer previewContainer;
    protected View previewLoadingView;
    protected View previewGalleryRoot;
    protected View fragmentView;

    /**
     * URLs shown in the preview strip and handed to the gallery; each applyDetail clears and
     * refills this same list, so the gallery gets the URLs of the most recent detail.
     */
    protected ArrayList<String> previewImageUrls = new ArrayList<>();

    private int maxDescriptionLines = 4;

    /**
     * Item at appIndex after the last updateApps with an index inside the list; null before that,
     * which is why the button, retry and download paths check it.
     */
    private AppMeta currentAppInfo;

    private int appIndex;

    /**
     * Copy of the list given to updateApps, refilled in place; LoadDetailTask reads it on its
     * worker thread to collect package names.
     */
    private List<AppMeta> appList = new ArrayList<>();

    /**
     * Latest task started by startLoadTask; a running one is cancelled before a replacement
     * starts.
     */
    private LoadDetailTask loadTask;

    /**
     * Sent as the request's sentinelValue in startDownload.
     */
    private String folderId;

    /**
     * Category id from the arguments; a value of 1 swaps the bottom title text, and it goes into
     * each ActionRequest.
     */
    private int cid;

    private String positionType;

    private int entryType;

    private boolean layoutTransitionEnabled = false;

    /**
     * List from the arguments, passed to updateApps once in onCreateView and dropped in onDestroy.
     */
    private ArrayList<AppMeta> appInfos;

    /**
     * One tag shared by the icon and preview image requests; the same object is passed to
     * CacheManager.remove in onDestroy.
     */
    protected final Object requestTag = new Object();

    private String folderIdBackup;


    /**
     * Stores each argument under the key onCreate reads back; the list must survive
     * putSerializable, which ArrayList allows.
     */
    public static AppDetailFragment2 newInstance(ArrayList<AppMeta> infos ,
                                                int index, int entryType, String positionType,  String adId, int cid, String fid) {
        AppDetailFragment2 appPlusDetailFragment =  new AppDetailFragment2();

        Bundle args = new Bundle();

        args.putSerializable("bundle_key_app_infos", infos);

        args.putInt("bundle_key_entry_type", entryType);
        args.putString("bundle_key_position_type", positionType);

        args.putInt("bundle_key_app_index", index);
        args.putString("bundle_key_adld",adId);
        args.putInt("bundle_key_cid", cid);
        args.putString("bundle_key_folderid", fid);

        appPlusDetailFragment.setArguments(args);
        return appPlusDetailFragment;
    }
    public AppDetailFragment2() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every field falls back to 0, an empty string or null when the fragment was created
        // without arguments.
        entryType = getArguments()!=null?getArguments().getInt("bundle_key_entry_type"):0;
        positionType = getArguments()!=null?getArguments().getString("bundle_key_position_type"):"";
        appIndex = getArguments()!=null?getArguments().getInt("bundle_key_app_index"):0;
        cid = getArguments()!=null?getArguments().getInt("bundle_key_cid"):0;
        folderId = getArguments()!=null?getArguments().getString("bundle_key_folderid"):"";
        folderIdBackup = getArguments()!=null?getArguments().getString("bundle_key_folderid"):"";
        // Unchecked cast; the key holds the ArrayList that newInstance stored.
        appInfos = getArguments()!=null? (ArrayList<AppMeta>)getArguments().getSerializable("bundle_key_app_infos"):null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView= inflater.inflate(AppResources.ResourceLayouts.app_plus_detail_mini_fragment, container, false);
        // bindViews must run first, because setupListeners and updateApps both dereference the
        // bound views.
        bindViews(fragmentView);
        setupListeners();
        updateApps(appInfos, appIndex);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a cid of 1 replaces the bottom title; any other value keeps the layout's text.
        if (1 == cid) {
            ((TextView)view.findViewById(AppResources.ResourceIds.bottom_title_view)).setText(AppResources.Strings.app_plus__others_are_playing);
        }
    }

    /**
     * A null or empty list leaves everything unchanged. An index at or past the size copies the
     * list but keeps the old appIndex and item and updates no views; for example a list of 3 with
     * index 3 shows nothing new.
     */
    public void updateApps(List<AppMeta> list, int index) {
        if(list==null||list.isEmpty()){
            return;
        }
        if (appList != null) {
            appList.clear();
            appList.addAll(list);
        } else {
            appList = new ArrayList<>(list);
        }

        AppMeta item = null;
        if (index < appList.size()) {
            item = appList.get(index);
            appIndex = index;
        }
        if (item != null) {
            currentAppInfo = item;
            appNameView.setText(currentAppInfo.url);
            // The rating is set only when its text is non-empty, so an item without one keeps the
            // stars of the item shown before it.
            if (!TextUtils.isEmpty(currentAppInfo.getRatingText())) {
                ratingBar.setRating(currentAppInfo.getRating());
            }
            // The count text is formatted from the item's size field in the app locale.
            CharSequence downloadText = CountFormatter.formatDownloads(LocaleResolver.getAppLocale(), currentAppInfo.size);
            downloadCountView.setText(downloadText);
            // An empty path shows the default icon directly; otherwise the same drawable is the
            // placeholder for a remote load under requestTag.
            if (!TextUtils.isEmpty(currentAppInfo.path)) {
                iconView.setRequestTag(requestTag);
                iconView.loadImage(currentAppInfo.path, AppResources.Drawables.ic_default_load_app);
            } else {
                iconView.setImageResource(AppResources.Drawables.ic_default_load_app);
            }
            updateDownloadButton();
            showDetailContent();
        }
    }
    /**
     * Resets the strip's scroll, then uses the item's own details; only when it has neither
     * preview URLs nor text does the background load start.
     */
    private void showDetailContent() {
        previewScrollView.scrollTo(0, 0);
        DetailInfo detailInfo = buildDetailFromApp();
        if ((detailInfo == null) ||
                (detailInfo.imageUrls == null && TextUtils.isEmpty(detailInfo.text))) {
            startLoadTask();
        } else {
            applyDetail(detailInfo);
        }
    }

    /**
     * Chooses the label from whether the package named by the item's title is installed; onResume
     * calls it too, so coming back after an install or removal updates the button.
     */
    private void updateDownloadButton() {
        if (currentAppInfo != null) {
            if (InstalledAppChecker.isInstalled(downloadButton.getContext(), currentAppInfo.title)) {
                downloadButton.setText(getString(AppResources.Strings.open));
            } else {
                downloadButton.setText(getString(AppResources.Strings.app_plus__download));
            }
        }
    }

    /**
     * The icon gets the shared bitmap cache only when it has none. A tap on a preview opens the
     * gallery at that index, and the first loaded preview image hides the strip's loading view.
     */
    private void setupListeners() {
        if (!iconView.hasImageCacheManager()) {
            iconView.setImageCacheManager(BitmapCacheHolder.getBitmapCache());
        }
        retryView.setOnClickListener(this);
        previewContainer.setOnPreviewContainerCallback(new AppPreviewImageContainer.OnPreviewContainerCallback() {
            @Override
            public void onItemClick(View itemView, int index) {
                openPreview(index);
            }

            @Override
            public void onImageLoaded(String url) {
                if (previewLoadingView != null && previewLoadingView.getVisibility() == View.VISIBLE) {
                    previewLoadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void bindViews(View rootView) {
        detailRoot = rootView.findViewById(AppResources.ResourceIds.detail_root);
        previewScrollView = (AppPreviewScrollView) rootView.findViewById(AppResources.ResourceIds.preview_scrollview);

        previewContainer= (AppPreviewImageContainer) rootView.findViewById(AppResources.ResourceIds.app_gallery);
        // The container gets the transition flag and requestTag here, before any image is loaded
        // into it.
        previewContainer.setLayoutTransitionEnable(layoutTransitionEnabled);
        previewContainer.setRequestTag(requestTag);

        iconView = (RemoteImageView) rootView.findViewById(AppResources.ResourceIds.app_plus__icon_image_view);
        appNameView = (TextView) rootView.findViewById(AppResources.ResourceIds.app_plus__app_name_text_view);
        downloadCountView = (TextView) rootView.findViewById(AppResources.ResourceIds.app_plus__app_download_count_text_view);
        ratingBar = (RatingBar) rootView.findViewById(AppResources.ResourceIds.app_plus__app_rating_view);
        descriptionView = (TextView) rootView.findViewById(AppResources.ResourceIds.app_des);
        loadingLayout = rootView.findViewById(AppResources.ResourceIds.loading_layout);

        loadingView = rootView.findViewById(AppResources.ResourceIds.loading_view);
        retryView = rootView.findViewById(AppResources.ResourceIds.loading_retry);
        previewLoadingView = rootView.findViewById(AppResources.ResourceIds.preview_loading_view);
        previewGalleryRoot = rootView.findViewById(AppResources.ResourceIds.preview_gallery_root);
        downloadButton = (Button) rootView.findViewById(AppResources.ResourceIds.app_plus__app_download_button);
        downloadButton.setOnClickListener(this);
        descriptionMoreView = rootView.findViewById(AppResources.ResourceIds.app_des_more);
        descriptionMoreView.setOnClickListener(this);
        // Hidden until setupDescriptionLayoutListener finds the text longer than the line limit.
        descriptionMoreView.setVisibility(View.GONE);
        // The title view starts the same download action as the button.
        rootView.findViewById(AppResources.ResourceIds.app_detail_title).setOnClickListener(this);
    }

    private boolean descriptionMeasured;

    /**
     * Runs once, at the first pre-draw after the text is set, when getLineCount is valid. More
     * than maxDescriptionLines (4) clamps the text and shows the more view. Each applyDetail resets
     * descriptionMeasured and the line limit, and the listener removes itself after it runs.
     * Returning true lets the frame draw.
     */
    private void setupDescriptionLayoutListener() {
        descriptionMeasured = false;
        // Lifting the limit before measuring makes getLineCount report the full text rather than
        // the previous clamp.
        descriptionView.setMaxLines(Integer.MAX_VALUE);
        descriptionView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                descriptionView.getViewTreeObserver().removeOnPreDrawListener(this);
                if (!descriptionMeasured) {
                    descriptionMeasured = true;
                    if (descriptionView.getLineCount() > maxDescriptionLines) {
                        descriptionView.setMaxLines(maxDescriptionLines);
                        descriptionMoreView.setVisibility(View.VISIBLE);
                    } else {
                        descriptionMoreView.setVisibility(View.GONE);
                    }
                }
                return true;
            }
        });
    }


    /**
     * Does nothing when detached. Passes the current URL list and the tapped index under request
     * code 11, which onActivityResult matches.
     */
    private void openPreview(int index) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), AppPreviewGalleryActivity.class);
            intent.putStringArrayListExtra("bundle_key_preview_image_urls", previewImageUrls);
            intent.putExtra("bundle_key_preview_image_index", index);
            startActivityForResult(intent, 11);
        }
    }


    @Override
    public void onClick(View v) {
        // Title and download button share startDownload; retry reloads only while an item is
        // shown.
        int id = v.getId();
        if (id == AppResources.ResourceIds.app_detail_title) {
            startDownload();
        } else if (id == AppResources.ResourceIds.app_plus__app_download_button) {
            startDownload();
        } else if (id == AppResources.ResourceIds.loading_retry) {
            if (currentAppInfo != null) {
                startLoadTask();
            }
        } else if (id == AppResources.ResourceIds.app_des_more) {
            // Expands to full length and hides the more view until the next description is
            // measured.
            descriptionMoreView.setVisibility(View.GONE);
            descriptionView.setMaxLines(Integer.MAX_VALUE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 11 resumes the strip's images, the counterpart to the
        // pause in initViewOnce.
        if (Activity.RESULT_OK == resultCode && requestCode == 11) {
            refreshPreviews();
        }
    }

    /**
     * Does nothing offline or with no item. For an installed package it tries a launch and stops
     * on success; a failed launch relabels the button as download and goes on to the routed
     * request.
     */
    private void startDownload() {
        if (!NetworkUtils.isNetworkAvailable(this.getContext()) || currentAppInfo == null) {
            return;
        }
                if (InstalledAppChecker.isInstalled(this.downloadButton.getContext(), currentAppInfo.title)) {
                    boolean startsuccess = PackageLauncher.launchPackage(this.getActivity(), currentAppInfo.title);
                    if (startsuccess) {
                        return;
                    } else {
                        downloadButton.setText(getString(AppResources.Strings.app_plus__download));
                    }
                }

                String backupFolderId = folderIdBackup;
                // ActionRouter decides what happens with the request; here it only carries the
                // item, entry and position types, cid, appIndex and folderId.
                ActionRouter.ActionRequest request =  ActionRouter.ActionRequest.create(currentAppInfo, entryType, positionType, cid ,appIndex);
                request.sentinelValue = folderId ;
                ActionRouter.handleAction(getActivity(),request);

    }

    /**
     * A running task is cancelled with interruption before a new one replaces it; tasks run on the
     * thread pool executor, so they can run side by side.
     */
    private void startLoadTask() {
        if(loadTask!=null
                && loadTask.getStatus()== AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
        loadTask= new LoadDetailTask();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }



    /**
     * Stops work without touching the views: drops pending preview-load messages, pauses preview
     * images and, for a running task, cancels its request Future before cancelling the task
     * itself. onDestroy calls it as well.
     */
    public void initViewOnce() {
        handler.removeMessages(1);
        if (previewContainer != null) {
            previewContainer.pauseImages();
        }
        if(loadTask!=null
                && loadTask.getStatus()== AsyncTask.Status.RUNNING) {
            loadTask.cancelLoad();
            loadTask.cancel(true);
        }
    }

    /**
     * Clears the item list and the argument reference, stops work through initViewOnce, releases
     * the icon and removes requests tagged with requestTag.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (appList != null) {
            appList.clear();
        }
        if (appInfos != null) {
            appInfos = null;
        }
        initViewOnce();
        iconView.release();
        handler.removeMessages(1);
        CacheManager.remove(requestTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateDownloadButton();
    }

    private void refreshPreviews() {
        if (previewContainer != null) {
            previewContainer.resumeImages();
        }
    }

    /**
     * Holder for description text and preview URLs; imageUrls is null rather than empty when there
     * are none, which is what callers test.
     */
    static class DetailInfo {
        public String text;
        public ArrayList<String> imageUrls;
    }

    /**
     * Reads currentAppInfo, which must be set. Each tag is trimmed and kept when non-empty, so
     * tags {" u1 ", "  "} give the URL list [u1]. Returns null when neither a URL nor a
     * description is left.
     */
    private DetailInfo buildDetailFromApp() {
        DetailInfo info = null;
        if (currentAppInfo.tags != null || !TextUtils.isEmpty(currentAppInfo.description)) {
            info = new DetailInfo();
            info.text = currentAppInfo.description;
            if (currentAppInfo.tags != null) {
                ArrayList<String> imageUrls = new ArrayList<String>();
                int n = currentAppInfo.tags.length;
                for (int i = 0; i<n; i++) {
                    String url = currentAppInfo.tags[i].trim();
                    if (!TextUtils.isEmpty(url)) {
                        imageUrls.add(url);
                    }
                }
                if (imageUrls.size() > 0) {
                    info.imageUrls = imageUrls;
                }
            }

            if (info.imageUrls == null && TextUtils.isEmpty(currentAppInfo.description)) {
                info = null;
            }
        }

        return info;
    }

    /**
     * Swaps the placeholder for the detail view and replaces previewImageUrls. With URLs it shows
     * the strip's loading view, empties the strip and the description, and posts message 1 with
     * zero delay so the container is filled on a later main-loop pass; without URLs it hides the
     * gallery.
     */
    private void applyDetail(DetailInfo detailInfo) {
        loadingLayout.setVisibility(View.GONE);
        detailRoot.setVisibility(View.VISIBLE);
        previewImageUrls.clear();
        if (detailInfo.imageUrls != null) {
            previewLoadingView.setVisibility(View.VISIBLE);
            previewGalleryRoot.setVisibility(View.VISIBLE);
            previewImageUrls.addAll(detailInfo.imageUrls);
            previewContainer.removeAllViews();
            descriptionView.setText("");
            handler.removeMessages(1);
            handler.sendMessageDelayed(handler.obtainMessage(1), 0);
        } else {
            previewGalleryRoot.setVisibility(View.GONE);
        }
        try {
            if (!TextUtils.isEmpty(detailInfo.text)) {
                // Text longer than 10000 characters is cut to its first 10000 before HTML parsing;
                // the cut is written back into detailInfo.text.
                if (detailInfo.text.length() > 10000) {
                    detailInfo.text = detailInfo.text.substring(0, 10000);
                }
                descriptionView.setText(HtmlUtils.fromHtml(detailInfo.text));
            }
            // Set up after every apply, so each new description is measured afresh; anything
            // thrown in this block is caught, leaving the views as they were.
            setupDescriptionLayoutListener();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Created with no looper argument, so it runs on the thread that built the fragment. Message 1
     * fills the container and starts its image loads, and only while an activity is attached.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && getActivity() != null) {
                previewContainer.setImageUrls(previewImageUrls);
                previewContainer.loadImages();
            }
        }
    };

    /**
     * Runs buildDetail on a worker thread against the fragment's appList and currentAppInfo;
     * onPreExecute shows the spinner and onPostExecute shows the result or the retry view.
     */
    class LoadDetailTask extends AsyncTask<String, Void, DetailInfo> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            previewScrollView.scrollTo(0, 0);
            detailRoot.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            retryView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            descriptionView.setText("");
        }

        @Override
        protected DetailInfo doInBackground(String... params) {
            return loadDetailData(params);
        }

        @Override
        protected void onPostExecute(DetailInfo appMetas) {
            onDetailLoaded(appMetas);
        }

        /**
         * Any exception, including the one thrown when the request Future is cancelled, becomes a
         * null result.
         */
        protected DetailInfo loadDetailData(String... params) {
            DetailInfo info = null;
            try {
                info = buildDetail();
            } catch (Throwable ignored) {
            }
            return info;
        }

        /**
         * Ignores the result once the activity is gone or finishing. A null or empty result shows
         * the retry view in place of the details; anything else goes to applyDetail.
         */
        protected void onDetailLoaded(DetailInfo info) {
            super.onPostExecute(info);
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (isCancelled()) {
                loadingLayout.setVisibility(View.GONE);
                return;
            }
            if (info == null || (info.imageUrls == null && TextUtils.isEmpty(info.text))) {
                loadingLayout.setVisibility(View.VISIBLE);
                retryView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                detailRoot.setVisibility(View.GONE);
                return;
            }
            applyDetail(info);
        }

        /**
         * Uses the item's own details when present. Otherwise names ends up holding the title of
         * every appList item, so 3 items send [t0, t1, t2] to AppDetailRequest.load, and the
         * thread blocks on the Future. A result of 1 builds again from currentAppInfo, falling
         * back to its url as text; any other result or a null Future returns null.
         */
        private DetailInfo buildDetail() throws InterruptedException, ExecutionException {
            List<AppMeta> metaList = new ArrayList<AppMeta>();
            int n = appList.size();
            for (int i = 0; i<n; i++) {
                AppMeta detailInfo = appList.get(i);
                if (TextUtils.isEmpty(detailInfo.description) && detailInfo.tags == null) {
                    metaList.add(detailInfo);
                }
            }
            DetailInfo detail = buildDetailFromApp();
            if (detail == null) {
                List<String> name = new ArrayList<>();
                List<String> names = new ArrayList<>();

                if (!name.isEmpty()) {
                    // Keeps the current app first and caps the list at 20 package names.
                    if (name.size() > 20) {
                        names.add(currentAppInfo.title);
                        for (int i = 0; i<19; i++) {
                            final String next = name.get(i);
                            if (!next.equals(currentAppInfo.title)) {
                                names.add(next);
                            }
                        }

                    } else {
                        names.addAll(name);
                    }
                }
                if (names.isEmpty()) {
                    for (int i = 0; i<appList.size(); i++) {
                        names.add(appList.get(i).title);
                    }
                }

                pendingFuture = AppDetailRequest.load(names, appList);
                if (pendingFuture != null && pendingFuture.get() == 1) {
                    detail = buildDetailFromApp();
                    if (detail == null) {
                        detail = new DetailInfo();
                        detail.text = currentAppInfo.url;
                    }
                }
            }
            return detail;
        }

        /**
         * Written in buildDetail on the worker thread and read by cancelLoad on the main thread;
         * null until the request is made.
         */
        private Future<Integer> pendingFuture;
        /**
         * Cancelling with interruption makes a blocked get throw, so the task ends with null;
         * anything cancel throws is ignored.
         */
        public void cancelLoad() {
            if (pendingFuture != null) {
                try {
                    pendingFuture.cancel(true);
                } catch (Throwable ignored) {
                }
            }
        }
    }


}
