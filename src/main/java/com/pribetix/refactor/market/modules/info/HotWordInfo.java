package com.pribetix.refactor.market.modules.info;

import android.os.Parcel;

import com.pribetix.refactor.market.base.BaseInfo;

/**
 * A search hot word from the server's word list. A word that names an app also carries the app's
 * fields; searching uses its name either way.
 */
public class HotWordInfo extends BaseInfo {

    public static final Creator<HotWordInfo> CREATOR = new Creator<HotWordInfo>() {
        @Override
        public HotWordInfo createFromParcel(Parcel source) {
            return new HotWordInfo(source);
        }

        @Override
        public HotWordInfo[] newArray(int size) {
            return new HotWordInfo[size];
        }
    };

    public HotWordInfo() {
    }

    public HotWordInfo(String name) {
        setName(name);
    }

    protected HotWordInfo(Parcel in) {
        super(in);
    }

    @Override
    public String toString() {
        return "HotWordInfo{" + getName() + "}";
    }
}
