/*
 * Holds one market app and carries it between components as a Parcelable. BaseInfo writes and
 * reads its own fields first, then this class adds downloads, size, score and the installed flag
 * in that order. The category is set after loading and is not parcelled, so a copy read back from
 * a Parcel has a null category.
 */
package com.pribetix.refactor.market.modules.info;

import android.os.Parcel;

import com.pribetix.refactor.market.base.BaseInfo;

import launcher.guide.AppCategory;
import launcher.guide.JsonName;

/**
 * One app of a market list or search result. Downloads, size (bytes) and score come from the
 * server; the installed flag is worked out on the device and the category is the list it came in.
 */
public class AppInfo extends BaseInfo {
    @JsonName(name = "dl_num")
    private long downloadNum;
    private long size;
    private float score;
    private transient boolean installed;
    private transient AppCategory category;

    /**
     * Parcelable needs this CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel source) {
            return new AppInfo(source);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    public AppInfo() {
    }

    /**
     * Reads must follow writeToParcel's order exactly; installed was written as 1 or 0, and any
     * nonzero int reads back as true.
     */
    protected AppInfo(Parcel in) {
        super(in);
        downloadNum = in.readLong();
        size = in.readLong();
        score = in.readFloat();
        installed = in.readInt() != 0;
    }

    public long getDownloadNum() {
        return downloadNum;
    }

    public long getSizeNum() {
        return size;
    }

    public float getScoreNum() {
        return score;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public void setCategory(AppCategory category) {
        this.category = category;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(downloadNum);
        dest.writeLong(size);
        dest.writeFloat(score);
        dest.writeInt(installed ? 1 : 0);
    }

    @Override
    public String toString() {
        return "AppInfo{" + getName() + ", " + getPackageName() + "}";
    }
}
