package launcher.guide;

import java.util.List;

/**
 * Contract for the video wallpaper detail screen. View2 receives its presenter through onEventReceived,
 * and the presenter reads currentPosition to select, identify and apply items.
 */
public interface VideoWallpaperContract {

    interface View2 extends ResultCallback3<Presenter> {

        void showApplying();

        void showDownloading();

        void showDownloadBar();

        void showProgress(int progress);

        void hideDownloadUi();

        void showEmpty();

        void setProgressVisible(boolean visible);

        void showPreview(WallpaperData item);

        void showItems(List<WallpaperData> items, int position);

        int currentPosition();

        void showDone();

        void setApplyEnabled(boolean enable);

        void removeItemAt(int position);

        void showSettingProgress();

        void hideSettingProgress();

        void showError();

        void showNoWallpaper();

        void setItemLocalUrl(int position, String localUrl);

        void showDownloadLabel(String text);
    }

    interface Presenter {

        void start();

        void selectItem(int position);

        void downloadItem(int position);

        int currentId();

        void applyWallpaper();
    }
}
