package launcher.guide;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.service.wallpaper.WallpaperService;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the list of video wallpapers the wallpaper service can play.
 */
public class ServiceWallpaperProvider {
    private static final ServiceWallpaperProvider instance = new ServiceWallpaperProvider();

    private final List wallpapers = new ArrayList();

    public static ServiceWallpaperProvider getInstance() {
        return instance;
    }

    /**
     * The callback is told at once: onLoaded with a copy of the list, or onEmpty when there is
     * none.
     */
    public synchronized void registerCallback(Callback callback, Context context) {
        if (wallpapers.isEmpty()) {
            callback.onEmpty();
        } else {
            callback.onLoaded(new ArrayList(wallpapers));
        }
    }

    /**
     * Adds a downloaded video wallpaper to the list (once).
     */
    public synchronized void setWallpaper(Object wallpaper) {
        if (wallpaper != null && !wallpapers.contains(wallpaper)) {
            wallpapers.add(wallpaper);
        }
    }

    /**
     * Drops the wallpaper at that place in the list; a place outside the list is ignored.
     */
    public synchronized void removeWallpaper(int position) {
        if (position >= 0 && position < wallpapers.size()) {
            wallpapers.remove(position);
        }
    }

    /**
     * Hands the video wallpapers to the callback: the list, or when it is empty the wallpapers
     * saved on the device by earlier downloads, which then fill it.
     */
    public synchronized void loadWallpapers(ListCallback callback, Context context) {
        if (wallpapers.isEmpty()) {
            wallpapers.addAll(LocalFileUtil.getSavedWallpapers(context));
        }
        callback.onResult(new ArrayList(wallpapers));
        callback.onComplete();
    }

    /**
     * The live wallpaper apps on the device, each as a dynamic wallpaper with the app's label and
     * icon.
     */
    public List<DynamicWallpaperItem> getDynamicWallpapers(Context context) {
        List<DynamicWallpaperItem> items = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> services = pm.queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE),
                PackageManager.GET_META_DATA);
        for (ResolveInfo service : services) {
            DynamicWallpaperItem item = new DynamicWallpaperItem();
            item.setType(2);
            item.setDcount(-1);
            item.setPname(service.serviceInfo.packageName);
            item.setTitle(String.valueOf(service.loadLabel(pm)));
            item.setLocalLiveWallpaper(service.loadIcon(pm));
            items.add(item);
        }
        return items;
    }

    public interface ListCallback {
        void onResult(List items);

        void onComplete();
    }

    public interface Callback {
        void onLoaded(List list);

        void onEmpty();
    }
}
