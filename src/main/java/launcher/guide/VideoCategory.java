package launcher.guide;

/**
 * One video topic of a channel: its id and display text.
 */
public class VideoCategory {
    private int id;
    private String text;

    public VideoCategory(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
