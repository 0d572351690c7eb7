package launcher.guide;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * What a loaded theme supplies: the folder background, the tools notification look, its
 * wallpapers, the icon style and the text settings. Anything the theme leaves out is null.
 */
public class ThemeData {
    Drawable folderBackground;
    ToolsConfig toolsConfig;
    List<Wallpaper> wallpapers;
    IconDrawer iconDrawer;
    ThemeTextConfig textConfig;

    public Drawable getFolderBackground() {
        return folderBackground;
    }

    public ToolsConfig getToolsConfig() {
        return toolsConfig;
    }

    public List<Wallpaper> getWallpapers() {
        return wallpapers;
    }

    public IconDrawer getIconDrawer() {
        return iconDrawer;
    }

    public ThemeTextConfig getTextConfig() {
        return textConfig;
    }
}
