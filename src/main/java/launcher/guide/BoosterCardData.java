/*
 * Holds one promotion or campaign card read from cloud config JSON. PromotionLoader fills it
 * through the setters and adds it to its result only after every field that card kind requires has
 * been set; a missing or empty required field drops the whole entry.
 */
package launcher.guide;

public class BoosterCardData {
    /**
     * Promotion cards use their package name as the id; campaign cards take the JSON "id" value.
     */
    private String id;
    private String buttonText;
    /**
     * Promotion cards are kept only when this is "app"; campaign cards accept any non-empty value.
     */
    private String actionType;
    private String imageUrl;
    private String deeplink;
    private String title;
    /**
     * Set only for promotion cards, from the same "package" value that also becomes the id.
     */
    private String packageName;
    private String description;
    /**
     * Required for promotion cards and never set for campaign cards, the same as buttonText.
     */
    private String channel;
    /**
     * Campaign expiry in epoch milliseconds from the JSON "overtime"; zero or below never expires,
     * and an entry already past a positive value is dropped before this is set.
     */
    private long overtime;
    private int kind;

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setOvertime(long overtime) {
        this.overtime = overtime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getKind() {
        return kind;
    }

    @Override
    public String toString() {
        return "BoosterNormalCard{" +
                "id='" + id + '\'' +
                ", buttonText='" + buttonText + '\'' +
                ", actionType='" + actionType + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", deeplink='" + deeplink + '\'' +
                ", packageName='" + packageName + '\'' +
                ", overTime='" + overtime + '\'' +
                ", title='" + title + '\'' +
                ", channel='" + channel + '\'' +
                '}';
    }
}
