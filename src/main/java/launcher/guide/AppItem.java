/*
 * Mutable description of one app entry, keyed by a final package name. It carries display fields,
 * a category tag, an install flag and a tracking id. Most fields are public and also have getters
 * and setters, so both paths change the same state. Size and timestamp are turned into display
 * text by FileSizeFormatter and CountFormatter.
 */
package launcher.guide;

import android.content.Context;

import java.util.Locale;

public class AppItem {
    public long timestamp;
    public String title;
    public String subtitle;
    public String description;
    private String iconUrl;
    public float rating;
    public long size;
    public int versionCode;
    /**
     * Backs isInstalled and setInstalled. AppCategoryManager sets it for every item of a package.
     */
    public boolean self;
    /**
     * Final, so an item never changes the package key it was registered under in
     * AppCategoryManager.
     */
    final public String packageName;
    public int position;
    private String trackingId;
    private AppTag category;

    /**
     * The package name is fixed here. Null is accepted, though AppCategoryManager passes an empty
     * string instead.
     */
    public AppItem(String packageName) {
        this.packageName = packageName;
    }

    public AppTag getCategory() {
        return category;
    }

    public void setCategory(AppTag category) {
        this.category = category;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public long getSize() {
        return size;
    }

    /**
     * Passes the raw byte count and the fallback text to FileSizeFormatter and returns whatever
     * that formatter produces.
     */
    public CharSequence formatSize(Context context, CharSequence defaultText) {
        return FileSizeFormatter.formatFileSize(this.size, defaultText);
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public boolean isInstalled() {
        return self;
    }

    public void setInstalled(boolean installed) {
        this.self = installed;
    }

    public CharSequence formatTimestamp(Locale locale) {
        // Formats the timestamp field through CountFormatter.formatDownloads with the given
        // locale.
        return CountFormatter.formatDownloads(locale, this.timestamp);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        // Keeps Object's text of class name and hash code, so logs show identity rather than field
        // values.
        return super.toString();
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }
}
