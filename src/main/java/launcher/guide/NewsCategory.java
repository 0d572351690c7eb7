package launcher.guide;

/**
 * One news topic of a channel: its id and display text.
 */
public class NewsCategory {
    private int id;
    private String text;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
