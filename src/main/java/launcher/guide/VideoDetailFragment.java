/*
 * Pages horizontally through video wallpapers, one per screen, and drives a single button that
 * downloads, shows progress or applies the current one. The presenter pushes state through the
 * View2 methods: showDownloadLabel, showDownloadBar, showApplying and showError set downloadState,
 * which onClick uses to decide what a tap does. When a swipe settles, the first visible position
 * is sent to the presenter's selectItem. A scene prompt view covers loading and empty states, and
 * the host VideoDetailActivity is used for its menu and the stop-download dialog.
 */
package launcher.guide;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.elbelix.customize.activity.VideoDetailActivity;
import com.elbelix.customize.view.ScenePromptView;
import com.elbelix.customize.view.widget.AnimButtonLayout;

import java.util.List;

/**
 * A horizontal pager of video wallpapers with a download/apply button. onEventReceived (the
 * presenter) and setType must be called before onCreateView, because onCreateView calls
 * presenter.start() and passes type to the adapter.
 */
public class VideoDetailFragment extends Fragment implements View.OnClickListener,
    VideoWallpaperContract.View2
{
    private ScenePromptView promptView;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private VideoDetailAdapter adapter;
    private int type;
    private VideoWallpaperContract.Presenter presenter;
    /**
     * Taken in onAttach; onCreateView needs it for the layout manager, the adapter and resources.
     */
    private Context context;

    private AnimButtonLayout downloadButton;
    private ImageView userIconView;
    private TextView titleView;
    private TextView userNameView;
    private RelativeLayout userInfoView;

    public static VideoDetailFragment newInstance() {
        return new VideoDetailFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.theme_ui_video_detail_fragment, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.video_detail_content_view);
        downloadButton = (AnimButtonLayout) v.findViewById(R.id.video_detail_download_progress_btn);
        userIconView = (ImageView) v.findViewById(R.id.video_detail_user_icon);
        titleView = (TextView) v.findViewById(R.id.video_detail_title);
        userNameView = (TextView) v.findViewById(R.id.video_detail_user_name);
        promptView = (ScenePromptView) v.findViewById(R.id.video_detail_scene_prompt_view);
        userInfoView = (RelativeLayout) v.findViewById(R.id.user_info_view);
        downloadButton.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setReverseLayout(false);
        // Up to five off-screen pages keep their views, so swiping back and forth does not rebind
        // them.
        recyclerView.setItemViewCacheSize(5);
        // The adapter gets the type as it is now, so a later setType does not reach it.
        adapter = new VideoDetailAdapter(context, type);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);

        // Snaps one page per fling, so once scrolling settles the first visible item is the page
        // on screen.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        presenter.start();
        return v;
    }

    @Override
    public void onEventReceived(VideoWallpaperContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void showDownloading() {
        if (promptView.getVisibility() != View.VISIBLE) {
            promptView.setVisibility(View.VISIBLE);
        }
        promptView.setOnClickListener(this);
        promptView.setLoadingViewVisibility(true);
        promptView.startLoading();
    }

    @Override
    public void showDone() {
        if (promptView.getVisibility() == View.VISIBLE) {
            promptView.setVisibility(View.GONE);
        }
        promptView.setOnClickListener(null);
        promptView.setLoadingViewVisibility(false);
        promptView.stopLoading();
    }

    @Override
    public void showEmpty() {
        if (promptView.getVisibility() != View.VISIBLE) {
            promptView.setVisibility(View.VISIBLE);
        }
        promptView.setOnClickListener(this);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        FragmentActivity activity = getActivity();
        if (activity instanceof VideoDetailActivity) {
            VideoDetailActivity videoDetailActivity = (VideoDetailActivity) activity;
            videoDetailActivity.setMenuVisible(visible);
        }
    }

    @Override
    public void setApplyEnabled(boolean enabled) {
        // The XOR is true only when the current visibility differs from the requested one. Visible
        // with enabled true gives false and nothing changes; gone with enabled true gives true and
        // the view is shown.
        if (userInfoView.getVisibility() == View.VISIBLE ^ enabled) {
            userInfoView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void hideDownloadUi() {
        if (promptView.getVisibility() == View.VISIBLE) {
            promptView.setVisibility(View.GONE);
        }
        promptView.setOnClickListener(null);
    }

    @Override
    public void showItems(List<WallpaperData> datas, int position) {
        adapter.setItems(datas);
        recyclerView.scrollToPosition(position);
    }

    @Override
    public void showProgress(int progress) {
        downloadButton.setProgress(progress);
    }

    @Override
    public void showDownloadBar() {
        // downloadState decides what onClick does; the button keeps its own state numbers (see
        // showApplying and showError).
        downloadState = 2;
        downloadButton.setState(downloadState);
        downloadButton.setEnablePress(true);
        downloadButton.setCurrentTextWithProgress(
            getString(R.string.theme_ui_video_wp_detail_downloading), 0.0f);
    }

    @Override
    public void showDownloadLabel(String update) {
        downloadState = 1;
        downloadButton.setState(downloadState);
        downloadButton.setEnablePress(true);
        downloadButton.setCurrentText(update);
    }

    @Override
    public void showApplying() {
        downloadState = 3;
        // Applying reuses button state 1, the look of the download label, while onClick treats
        // downloadState 3 as apply.
        downloadButton.setState(1);
        downloadButton.setEnablePress(true);
        downloadButton.setCurrentText(context.getResources().getString(R.string.theme_ui_menu_apply));
    }

    @Override
    public void showError() {
        // downloadState 4 has no branch in onClick and presses are disabled, so taps do nothing.
        downloadState = 4;
        downloadButton.setState(3);
        downloadButton.setEnablePress(false);
        downloadButton.setCurrentText(context.getResources()
            .getString(R.string.theme_ui_using));
    }

    @Override
    public void setItemLocalUrl(int position, String url) {
        adapter.setItemLocalUrl(position, url);
    }

    @Override
    public void showPreview(WallpaperData data) {
        titleView.setText(data.title);
        userNameView.setText(context.getString(R.string.theme_ui_video_wp_detail_user_name_format, data.nickname));
        // Uses the local icon path and falls back to the remote icon when it is null or empty.
        String path = TextUtils.isEmpty(data.user_icon_path) ? data.user_icon : data.user_icon_path;
        Glide.with(context.getApplicationContext())
            .load(path).diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .dontAnimate().placeholder(R.drawable.theme_ui_default_user_portrait)
            .error(R.drawable.theme_ui_default_user_portrait)
            .into(userIconView);
    }

    @Override
    public void removeItemAt(int index) {
        adapter.removeItemAt(index);
    }

    @Override
    public void showNoWallpaper() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void showSettingProgress() {
        // Dismisses a dialog left from an earlier call before showing a new one.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(context, true);
        DialogUtils.show(loadingDialog);
    }

    @Override
    public void hideSettingProgress() {
        DialogUtils.dismiss(loadingDialog);
    }

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only settled positions are reported, not each frame of a swipe.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int index = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                presenter.selectItem(index);
            }
        }
    };
    // 1: show download, 2: downloading, 3: show apply, 4: in use
    private int downloadState;

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.video_detail_download_progress_btn) {
            if (downloadState == 1) {
                // Downloads the page currently shown and reports the presenter's current id.
                presenter.downloadItem(layoutManager.findFirstVisibleItemPosition());
                WallpaperStats.reportDownload("" + presenter.currentId());
            } else if (downloadState == 3) {
                presenter.applyWallpaper();
            } else if (downloadState == 2) {
                FragmentActivity activity = getActivity();
                if (activity instanceof VideoDetailActivity) {
                    VideoDetailActivity videoDetailActivity = (VideoDetailActivity) activity;
                    // While downloading, a tap asks the host activity to offer stopping the
                    // download, tagged "button".
                    videoDetailActivity.showStopDownloadDialog("button");
                }
            }
        }
    }

    @Override
    public int currentPosition() {
        return layoutManager.findFirstVisibleItemPosition();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The button is released and the listener and adapter are detached from the recycler.
        downloadButton.release();
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.setAdapter(null);
    }
}
