/*
 * Parcelable record of one running package in a process-clear list, with memory, importance,
 * services, pids, a system flag, a type code in mBwType and UI state such as the checked flag.
 * mBwType decides several answers: 100 makes isWhiteApp and isNonForceStoppingApp true, 101 makes
 * isBlackApp true, and 106 or 107 override the default checked state. Only some fields cross a
 * Parcel; label, summary, icon, the time fields, launch count and checked state come back at their
 * field defaults.
 */
package com.selvatia.taskmanager.processclear;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Arrays;

public class ProcessRunningInfo implements Parcelable {
    public String packageName;
    public String label;
    public CharSequence summary;
    public int useMemory = 0;
    public int importance = 500;
    String[] services;
    public int[] pids; // 进程ID
    public boolean isSystem;

    public boolean isTimeShown;
    public long mStartTime = -1;
    public long mScanTime = -1;
    public int mLaunchCnt = -1;

    public long getRunningTime() {
        // A start time of 0 or less is treated as unknown and yields -1. Otherwise, for example
        // start 1000 and scan 4000, the result is 3000 in the same units as the two stamps.
        if (mStartTime <= 0) {
            return -1;
        }

        return mScanTime - mStartTime;
    }

    public int mBwType = 102;
    public int contentType = -1000;

    private boolean isUseDefaultCheckedStatus = true;
    private boolean isChecked;
    private Drawable icon;

    public void setisUseDefaultCheckedStatus(boolean flag) {
        isUseDefaultCheckedStatus = flag;
    }

    public boolean isUseDefaultCheckedStatus() {
        return isUseDefaultCheckedStatus;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isNonForceStoppingApp() {
        boolean ret = mBwType == 100;
        return ret;
    }

    public boolean isCheckedByUserBehavior() {
        // 107 forces checked and 106 forces unchecked; any other type falls through to the default
        // rule.
        if (mBwType == 107) {
            return true;
        } else if (mBwType == 106) {
            return false;
        } else {
            return isCheckedByDefault();
        }
    }

    public boolean isCheckedByDefault() {
        // Checked unless the type is 97, 98 or 99, so the initial 102 counts as checked.
        boolean ret = mBwType != 99
                && mBwType != 98
                && mBwType != 97;
        return ret;
    }


    public ProcessRunningInfo() {

    }

    protected ProcessRunningInfo(Parcel in) {
        readFromParcel(in);
    }

    public String getLabel(Context context) {
        // A stored label wins. Otherwise the application label is loaded through PackageManager,
        // and any exception during the lookup or the cast falls back to packageName.
        if (!TextUtils.isEmpty(label)) {
            return label;
        }
        
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            if (info != null && info.applicationInfo != null) {
                CharSequence res = info.applicationInfo.loadLabel(pm);
                return (String)res;
            }
        } catch (Exception e) {

        }
        
        
        return packageName;
    }

    public Drawable getIcon(Context context) {
        if (icon != null) {
            return icon;
        }
        return null;
    }

    public boolean isWhiteApp() {
        return mBwType == 100;
    }

    public boolean isBlackApp() {
        return mBwType == 101;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    void readFromParcel(Parcel source) {
        packageName = source.readString();
        useMemory = source.readInt();
        importance = source.readInt();
        services = source.createStringArray();
        pids = source.createIntArray();
        // The system flag travels as a one-element boolean array, so a one-element array is
        // supplied to receive it.
        boolean[] bl = new boolean[1];
        source.readBooleanArray(bl);
        isSystem = bl[0];
        mBwType = source.readInt();
        contentType = source.readInt();
    }

    /**
     * services and pids go through the array writers, which carry a null array as null to the
     * matching create calls.
     */
    public void writeToParcel(Parcel dest) {
        dest.writeString(packageName);
        dest.writeInt(useMemory);
        dest.writeInt(importance);
        dest.writeStringArray(services);
        dest.writeIntArray(pids);
        dest.writeBooleanArray(new boolean[] {
                isSystem
        });
        dest.writeInt(mBwType);
        dest.writeInt(contentType);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is ignored, so both writeToParcel overloads produce the same layout.
        writeToParcel(dest);
    }

    @Override
    public String toString() {
        return "ProcessInfo [packageName=" + packageName + ", useMemory=" + useMemory
                +", importance=" + importance
                + ", services=" + Arrays.toString(services) + ", pid=" + Arrays.toString(pids)
                + ", isSystem="
                + isSystem + "] , mIsWhiteApp = " + isWhiteApp() + "[" + isNonForceStoppingApp()
                + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ProcessRunningInfo> CREATOR
            = new Parcelable.Creator<ProcessRunningInfo>() {

        @Override
        public ProcessRunningInfo createFromParcel(Parcel source) {
            // Each unparcelled instance starts from the field initializers, and readFromParcel
            // then overwrites only the parcelled fields.
            return new ProcessRunningInfo(source);
        }

        @Override
        public ProcessRunningInfo[] newArray(int size) {
            return new ProcessRunningInfo[size];
        }

    };
}
