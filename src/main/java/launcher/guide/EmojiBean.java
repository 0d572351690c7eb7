/*
 * Serializable data holder for one emoji package. It carries text fields, an int state and a
 * preview list through getters and setters, plus public position, count and updateTime fields
 * accessed directly. EmojiBeanGroup extends it to hold child beans.
 */
package launcher.guide;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance succeeds only if the list assigned to emojiPreviewList is
 * itself a Serializable implementation.
 */
public class EmojiBean implements Serializable {

    /**
     * These three public fields have no accessors and are left out of toString, so callers read
     * and write them directly.
     */
    public int position;
    public int count;
    public long updateTime;
    private int state;
    private String emojiId;
    private String emojiName;
    private String emojiDesc;
    private String emojiBannerUrl;
    private String emojiPackageUrl;
    /**
     * This field has a setter but no getter; toString is the only shown code that reads it.
     */
    private String emojiPackageSize;
    private String emojiPackageMd5;
    private String emojiRemindType;
    /**
     * The setter stores the caller's list by reference, so later changes to that list show through
     * this bean.
     */
    private List<String> emojiPreviewList;
    private String emojiIcon;
    private String emojiThumb;

    public String getEmojiId() {
        return emojiId;
    }

    public void setEmojiId(String emojiId) {
        this.emojiId = emojiId;
    }

    public String getEmojiName() {
        return emojiName;
    }

    public void setEmojiName(String emojiName) {
        this.emojiName = emojiName;
    }

    public String getEmojiDesc() {
        return emojiDesc;
    }

    public void setEmojiDesc(String emojiDesc) {
        this.emojiDesc = emojiDesc;
    }

    public String getEmojiBannerUrl() {
        return emojiBannerUrl;
    }

    public void setEmojiBannerUrl(String emojiBannerUrl) {
        this.emojiBannerUrl = emojiBannerUrl;
    }

    public String getEmojiIcon() {
        return emojiIcon;
    }

    public void setEmojiIcon(String icon) {
        this.emojiIcon = icon;
    }

    public String getEmojiThumb() {
        return emojiThumb;
    }

    public void setEmojiThumb(String thumb) {
        this.emojiThumb = thumb;
    }

    public String getEmojiPackageUrl() {
        return emojiPackageUrl;
    }

    public void setEmojiPackageUrl(String emojiPackageUrl) {
        this.emojiPackageUrl = emojiPackageUrl;
    }

    public void setEmojiPackageSize(String emojiPackageSize) {
        this.emojiPackageSize = emojiPackageSize;
    }

    public String getEmojiPackageMd5() {
        return emojiPackageMd5;
    }

    public void setEmojiPackageMd5(String emojiPackageMd5) {
        this.emojiPackageMd5 = emojiPackageMd5;
    }

    public String getEmojiRemindType() {
        return emojiRemindType;
    }

    public void setEmojiRemindType(String emojiRemindType) {
        this.emojiRemindType = emojiRemindType;
    }

    public List<String> getEmojiPreviewList() {
        return emojiPreviewList;
    }

    public void setEmojiPreviewList(List<String> emojiPreviewList) {
        this.emojiPreviewList = emojiPreviewList;
    }

    @Override
    public String toString() {
        // The description is printed under the label "emojiDesp" and state under "mState". Icon,
        // thumb, position, count and updateTime are not printed.
        return "EmojiBean{" + "emojiId='" + emojiId + '\'' + ", emojiName='" + emojiName + '\'' + ", emojiDesp='" + emojiDesc + '\'' +
                ", emojiBannerUrl='" + emojiBannerUrl + '\'' + ", emojiPackageUrl='" + emojiPackageUrl + '\'' + ", emojiPackageSize='" +
                emojiPackageSize + '\'' + ", emojiPackageMd5='" + emojiPackageMd5 + '\'' + ", emojiRemindType='" + emojiRemindType + '\'' +
                ", emojiPreviewList=" + emojiPreviewList + ", mState=" + state + '}';
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
