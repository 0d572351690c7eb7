package launcher.guide;

import android.text.TextUtils;

/**
 * Remembers the gallery picture last set as the wallpaper from the store, so the local list can
 * offer it again.
 */
public class GalleryHelper {
    private static final GalleryHelper instance = new GalleryHelper();
    private static final String KEY = "sp_key_theme_gallery_img_path";

    public static GalleryHelper getInstance() {
        return instance;
    }

    public boolean hasGalleryImage() {
        return !TextUtils.isEmpty(getGalleryImgPath());
    }

    public String getGalleryImgPath() {
        return PrefsStore.getPrefs().getString(KEY, "");
    }

    public void setGalleryImgPath(String path) {
        PrefsStore.getPrefs().putString(KEY, path);
    }
}
