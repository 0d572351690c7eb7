package launcher.guide;

/**
 * A hot tag of the theme store: id, title and how many themes carry it.
 */
public class TagItem {
    private int id;
    private String title;
    private int count;

    public String getTitle() {
        return title;
    }
}
