package launcher.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Base of the theme's icon renderers. The icon style comes from loadSettings, once, and is kept
 * until reset().
 */
public abstract class IconProviderBase {
    private IconDrawer drawer;

    protected IconDrawer getDrawer() {
        if (drawer == null) {
            drawer = loadSettings();
        }
        return drawer;
    }

    /**
     * An empty style unless a subclass reads one from the theme.
     */
    protected IconDrawer loadSettings() {
        return new IconDrawer();
    }

    public void reset() {
        drawer = null;
    }

    /**
     * Draws the icon in the theme's frame: the background behind it and the foreground over it,
     * each stretched to the icon's size when given. The result is a new bitmap of the icon's size;
     * a null icon gives null.
     */
    public Bitmap render(Bitmap icon, Drawable background, Context context, Drawable foreground) {
        if (icon == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        if (background != null) {
            background.setBounds(0, 0, icon.getWidth(), icon.getHeight());
            background.draw(canvas);
        }
        canvas.drawBitmap(icon, 0, 0, null);
        if (foreground != null) {
            foreground.setBounds(0, 0, icon.getWidth(), icon.getHeight());
            foreground.draw(canvas);
        }
        return output;
    }
}
