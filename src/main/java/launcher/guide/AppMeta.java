/*
 * Serializable app metadata record with public fields, plus a rating whose text form is kept in
 * step with it.
 */
package launcher.guide;

import java.io.Serializable;

public class AppMeta implements Serializable {
    public String name;
    public String path;
    public int id;
    public long time;
    public long size;
    public String title;
    public String description;
    public String[] tags;
    public String url;
    private float rating;
    private String ratingText;

    public float getRating() {
        return rating;
    }

    public void setRating(float newRating) {
        // Negative values are ignored and both fields stay unchanged. For example, 4.5 stores 4.5
        // and the text "4.5".
        if (newRating < 0)
            return;
        rating = newRating;
        ratingText = String.valueOf(newRating);
    }

    public String getRatingText() {
        return ratingText;
    }
}
