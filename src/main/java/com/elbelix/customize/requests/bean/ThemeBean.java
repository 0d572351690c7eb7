/*
 * Holds one theme's data as plain fields with getters and setters and implements Parcelable by
 * hand. writeToParcel and the Parcel constructor walk the same fields in the same order, and
 * CREATOR links the constructor to the framework's unparcelling. A Parcel carries no field names,
 * so the two lists must stay in step; if they do not, every later read lands on the wrong value.
 */
package com.elbelix.customize.requests.bean;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One theme of the store: the server's fields (id, package, title, images, counts, links) plus
 * the local flags for the built-in default entry and the theme being applied. It travels between
 * screens as a Parcelable; the drawables of an installed theme stay behind.
 */
public class ThemeBean implements Parcelable {
    private int id;
    private String pname;
    private String title;
    private String author;
    private String timg;
    private String[] hdImg;
    /**
     * The Parcel constructor never assigns this, so on a bean rebuilt from a parcel it is null and
     * getDrawables returns null.
     */
    private Drawable[] drawables;
    private int dcount;
    private long size;
    private String meta;
    private String gpurl;
    private String zipurl;
    private String cloudIcon1;
    private String cloudIcon2;
    private String cloudIcon3;
    private String cloudIcon4;
    private boolean defaultTheme;
    private boolean applying;

    public ThemeBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A read added here without the
     * matching write there would take the value written for the next field, and every field after
     * it would shift.
     */
    protected ThemeBean(Parcel in) {
        id = in.readInt();
        pname = in.readString();
        title = in.readString();
        author = in.readString();
        timg = in.readString();
        // writeStringArray records a null array as null, so a bean without preview URLs comes back
        // with hdImg null, not empty.
        hdImg = in.createStringArray();
        dcount = in.readInt();
        size = in.readLong();
        meta = in.readString();
        gpurl = in.readString();
        zipurl = in.readString();
        cloudIcon1 = in.readString();
        cloudIcon2 = in.readString();
        cloudIcon3 = in.readString();
        cloudIcon4 = in.readString();
        // Each flag travels as one byte, written as 1 for true and 0 for false; any nonzero byte
        // reads back as true.
        defaultTheme = in.readByte() != 0;
        applying = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(pname);
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(timg);
        dest.writeStringArray(hdImg);
        dest.writeInt(dcount);
        dest.writeLong(size);
        dest.writeString(meta);
        dest.writeString(gpurl);
        dest.writeString(zipurl);
        dest.writeString(cloudIcon1);
        dest.writeString(cloudIcon2);
        dest.writeString(cloudIcon3);
        dest.writeString(cloudIcon4);
        dest.writeByte((byte) (defaultTheme ? 1 : 0));
        dest.writeByte((byte) (applying ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * The framework looks up this static field by name to rebuild beans. newArray lets it allocate
     * typed arrays, such as ThemeBean[3], for lists.
     */
    public static final Creator<ThemeBean> CREATOR = new Creator<ThemeBean>() {
        @Override
        public ThemeBean createFromParcel(Parcel in) {
            return new ThemeBean(in);
        }

        @Override
        public ThemeBean[] newArray(int size) {
            return new ThemeBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public String getTimg() {
        return timg;
    }

    public void setTimg(String timg) {
        this.timg = timg;
    }

    /**
     * Returns the stored array itself, so changing its elements changes this bean.
     */
    public String[] getHdImg() {
        return hdImg;
    }

    public Drawable[] getDrawables() {
        return drawables;
    }

    public int getDcount() {
        return dcount;
    }

    public void setDcount(int dcount) {
        this.dcount = dcount;
    }

    public long getSize() {
        return size;
    }

    public String getMeta() {
        return meta;
    }

    public String getGpurl() {
        return gpurl;
    }

    public String getZipurl() {
        return zipurl;
    }

    public String getCloudIcon1() {
        return cloudIcon1;
    }

    public String getCloudIcon2() {
        return cloudIcon2;
    }

    public String getCloudIcon3() {
        return cloudIcon3;
    }

    public String getCloudIcon4() {
        return cloudIcon4;
    }

    public boolean isDefaultTheme() {
        return defaultTheme;
    }

    public void setDefaultTheme(boolean defaultTheme) {
        this.defaultTheme = defaultTheme;
    }

    public boolean isApplying() {
        return applying;
    }

    public void setApplying(boolean applying) {
        this.applying = applying;
    }
}
