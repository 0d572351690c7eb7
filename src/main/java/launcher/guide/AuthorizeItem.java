package launcher.guide;

/**
 * Holds one permission option: a key, a display title and a mutable selected flag that the adapter
 * reads to pick the checkbox image.
 */
public class AuthorizeItem {
    private String title;
    private boolean selected;
    private String key;

    public AuthorizeItem(String key, String title, boolean selected) {
        this.selected = selected;
        this.title = title;
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // The key is left out of this text.
        return "InfoAuthorizeItemEntry{" +
                "authorize item title='" + title + '\'' +
                ", selected=" + selected +
                '}';
    }
}
