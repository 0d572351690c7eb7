/*
 * Creates a LiveWallpaperPreview for a resource URL and returns it as a plain View. The play and
 * release helpers act only on LiveWallpaperPreview instances. Because instanceof is false for
 * other views and for null, those calls do nothing.
 */
package launcher.guide;

import android.content.Context;
import android.view.View;

import com.lanvavik.livewallpaper.presetwallpaper.core.LiveWallpaperPreview;

public class PreviewFactory {

    public static View createPreview(Context context, String resFileUrl){
        LiveWallpaperPreview previewView = new LiveWallpaperPreview(context);
        previewView.setResFileUrl(resFileUrl);
        return previewView;
    }

    public static void setPreviewPlaying(View view, boolean playing){
        if (view instanceof LiveWallpaperPreview){
            ((LiveWallpaperPreview)view).setPlaying(playing);
        }
    }

    public static void releasePreview(View view){
        if (view instanceof LiveWallpaperPreview){
            ((LiveWallpaperPreview)view).release();
        }
    }
}
