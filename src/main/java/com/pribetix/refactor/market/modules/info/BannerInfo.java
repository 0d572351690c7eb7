/*
 * Holds the display data for one banner (name, download count, size, score, banner icon URL and an
 * untyped mark) and lets it travel inside an Android Parcel. The base class writes and reads its
 * own part first; this class then adds five of its fields in a fixed order. The @JsonName
 * annotations give two fields the keys "dl_num" and "bannericon" in place of their field names.
 */
package com.pribetix.refactor.market.modules.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribetix.refactor.market.base.BaseInfo;

import launcher.guide.JsonName;

public class BannerInfo extends BaseInfo{
    private String name;
    @JsonName(name = "dl_num")
    private int downloadCount;//下载量
    private long size;//文件大小
    private float score;//评分
    @JsonName(name = "bannericon")
    private String bannerIconUrl;//bannericon

    /**
     * Not written to or read from the parcel, so a copy rebuilt through CREATOR has mark null.
     */
    private Object mark;

    /**
     * Android calls this to rebuild instances from a parcel; it delegates to the protected Parcel
     * constructor and sizes typed arrays.
     */
    public static final Creator<BannerInfo> CREATOR = new Creator<BannerInfo>() {
        @Override
        public BannerInfo createFromParcel(Parcel source) {
            return new BannerInfo(source);
        }

        @Override
        public BannerInfo[] newArray(int size) {
            return new BannerInfo[size];
        }
    };

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Overrides the base accessor but keeps the value in this class's own name field, which is the
     * one parcelled below.
     */
    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public String getBannerIconUrl() {
        return bannerIconUrl;
    }

    public void setBannerIconUrl(String bannerIconUrl) {
        this.bannerIconUrl = bannerIconUrl;
    }

    public Object getMark() {
        return mark;
    }

    public void setMark(Object mark) {
        this.mark = mark;
    }

    @Override
    public String toString() {
        return "BannerInfo{" +
                "score=" + score +
                ", downloadCount=" + downloadCount +
                ", size=" + size +
                ", name='" + name + '\'' +
                ", bannerIconUrl='" + bannerIconUrl + '\'' +
                ", mark=" + mark +
                '}';
    }

    public BannerInfo() {
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes: base part, then score, downloadCount, size,
     * name, bannerIconUrl; changing one side alone shifts every later value.
     */
    protected BannerInfo(Parcel in) {
        super(in);
        this.score = in.readFloat();
        this.downloadCount = in.readInt();
        this.size = in.readLong();
        this.name = in.readString();
        this.bannerIconUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay first so the base constructor reads its part back before this class's fields.
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.score);
        dest.writeInt(this.downloadCount);
        dest.writeLong(this.size);
        dest.writeString(this.name);
        dest.writeString(this.bannerIconUrl);
    }
}
