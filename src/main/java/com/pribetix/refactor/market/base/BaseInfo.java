package com.pribetix.refactor.market.base;

import android.os.Parcel;
import android.os.Parcelable;

import launcher.guide.JsonName;

/**
 * What every market entry from the server has: its name, package, store link, icon and the action
 * the server asks for when it is opened (1: open the store link). Subclasses parcel their own
 * fields after these.
 */
public class BaseInfo implements Parcelable {
    private String name;
    @JsonName(name = "pname")
    private String packageName;
    private String url;
    private String icon;
    private int action;

    public BaseInfo() {
    }

    protected BaseInfo(Parcel in) {
        name = in.readString();
        packageName = in.readString();
        url = in.readString();
        icon = in.readString();
        action = in.readInt();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public int getAction() {
        return action;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(packageName);
        dest.writeString(url);
        dest.writeString(icon);
        dest.writeInt(action);
    }
}
