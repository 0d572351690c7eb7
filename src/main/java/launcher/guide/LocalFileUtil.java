package launcher.guide;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Where the store keeps a video wallpaper's downloaded files: in the app's "video_wallpaper"
 * folder, ID.mp4 (the video), ID.jpg (its preview), ID_icon.png (the uploader's portrait) and
 * ID.json (the saved item). The getters of one file return its path only once the file exists.
 * Also opens what the wallpaper lists hand to other apps: wallpaper apps, store pages, the gallery.
 */
public class LocalFileUtil {

    private static File getDir(Context context) {
        File dir = new File(context.getFilesDir(), "video_wallpaper");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static String existing(File file) {
        return file.isFile() ? file.getAbsolutePath() : null;
    }

    /**
     * The four paths of the wallpaper's files, whether they exist or not: video, preview,
     * portrait and saved item.
     */
    public static String[] getLocalPaths(Context context, int id) {
        File dir = getDir(context);
        return new String[]{new File(dir, id + ".mp4").getAbsolutePath(),
                new File(dir, id + ".jpg").getAbsolutePath(),
                new File(dir, id + "_icon.png").getAbsolutePath(),
                new File(dir, id + ".json").getAbsolutePath()};
    }

    /**
     * The downloaded video, or null.
     */
    public static String getLocalUrl(Context context, int id) {
        return existing(new File(getDir(context), id + ".mp4"));
    }

    /**
     * The downloaded video, or null; the file callers delete to drop the download.
     */
    public static String getLocalPath(Context context, int id) {
        return getLocalUrl(context, id);
    }

    /**
     * Where the video is downloaded to, whether it exists or not.
     */
    public static String getDownloadPath(Context context, int id) {
        return new File(getDir(context), id + ".mp4").getAbsolutePath();
    }

    /**
     * The partial file of a running download of the video (DownloadBuilder writes TARGET.tmp).
     */
    public static String getTempFilePath(Context context, int id) {
        return getDownloadPath(context, id) + ".tmp";
    }

    /**
     * The downloaded video to set as the wallpaper, or null.
     */
    public static String getWallpaperPath(Context context, int id) {
        return getLocalUrl(context, id);
    }

    /**
     * The downloaded preview image, or null.
     */
    public static String getLocalPreImgPath(Context context, int id) {
        return existing(new File(getDir(context), id + ".jpg"));
    }

    /**
     * The video wallpapers saved as ID.json whose video is still here, oldest first.
     */
    public static List<WallpaperData> getSavedWallpapers(Context context) {
        List<WallpaperData> items = new ArrayList<>();
        File[] files = getDir(context).listFiles();
        if (files == null) {
            return items;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            if (!file.getName().endsWith(".json")) {
                continue;
            }
            try {
                WallpaperData item = JsonUtil.fromJson(new JSONObject(FileUtils.readFile(file)), WallpaperData.class);
                if (item != null && getLocalUrl(context, item.id) != null) {
                    items.add(item);
                }
            } catch (Exception ignored) {
            }
        }
        return items;
    }

    /**
     * Opens the app of a dynamic wallpaper; an app with no screen of its own opens the system's
     * live wallpaper chooser.
     */
    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * Opens a dynamic wallpaper's page in the market app (its gpurl), or its store page by package
     * name when no market app takes the link.
     */
    public static void openInStore(Context context, DynamicWallpaperItem wallpaper, boolean autoStart) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(wallpaper.getGpurl()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            DeviceUtil.openAppStore(context, wallpaper.getPname());
        }
    }

    /**
     * Lets the user pick a picture or a video; the fragment gets it in onActivityResult with
     * request code 19.
     */
    public static void pickFromGallery(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        fragment.startActivityForResult(intent, 19);
    }

    public static boolean isImageUri(Context context, Uri uri) {
        String type = context.getContentResolver().getType(uri);
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        }
        return type != null && type.startsWith("image/");
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }

    /**
     * The file of a video picked from the gallery: a file URI's own path, or the media store's
     * path of a content URI; null when there is none.
     */
    public static File getGalleryFile(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                return TextUtils.isEmpty(path) ? null : new File(path);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
