package com.lanvavik.core.app;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries a binder inside a Bundle, so the launcher's content provider can hand its service
 * binder to a caller in another process.
 */
public class ParcelBinderDescriptor implements Parcelable {
    private final IBinder binder;

    public ParcelBinderDescriptor(IBinder binder) {
        this.binder = binder;
    }

    private ParcelBinderDescriptor(Parcel in) {
        binder = in.readStrongBinder();
    }

    public IBinder getBinder() {
        return binder;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStrongBinder(binder);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ParcelBinderDescriptor> CREATOR = new Creator<ParcelBinderDescriptor>() {
        @Override
        public ParcelBinderDescriptor createFromParcel(Parcel in) {
            return new ParcelBinderDescriptor(in);
        }

        @Override
        public ParcelBinderDescriptor[] newArray(int size) {
            return new ParcelBinderDescriptor[size];
        }
    };
}
