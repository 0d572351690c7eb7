package launcher.guide;

/**
 * A market subject (a themed collection of apps) as the server lists it: id, title and the tile
 * image.
 */
public class SubjectInfo {
    @JsonName(name = "s_id")
    private int id;
    @JsonName(name = "s_title")
    private String title;
    @JsonName(name = "s_icon")
    private String iconUrl;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
