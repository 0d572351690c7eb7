package launcher.guide;

import java.io.Serializable;

/**
 * A category of the theme and wallpaper store: id, title, cover image and how many items it
 * holds. It travels to the category's list screen as a Serializable.
 */
public class ThemeCategory implements Serializable {
    private int id;
    private String title;
    private String img;
    private int count;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }
}
