/*
 * Carries one battery reading between components as a Parcelable: health, status, level, voltage,
 * temperature, plug type, a technology string, a STATE_ code and a charging flag. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them: health, level,
 * status, plugged, voltage, temperature, technology, state, charging. Reordering one side without
 * the other shifts every later field. CREATOR rebuilds instances through that constructor.
 */
package com.bellara.project_xal.launcher.performance.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BatteryInfo implements Parcelable {

    public static final int STATE_IDLE = 0;
    public static final int STATE_DISCHARGE = 1;
    public static final int STATE_USB_CHARGE = 2;
    public static final int STATE_AC_CHARGE = 3;
    public static final int STATE_WIFI_CHARGE = 4;
    public static final int STATE_REPORT = 5;

    public static final Creator<BatteryInfo> CREATOR = new Creator<BatteryInfo>() {
        @Override
        public BatteryInfo[] newArray(int size) {
            return new BatteryInfo[size];
        }

        @Override
        public BatteryInfo createFromParcel(Parcel in) {
            return new BatteryInfo(in);
        }
    };


    public int health;

    public int status;


    public int level;

    public float voltage;

    public float temperature;

    public int plugged;

    public String technology;

    /**
     * Objects built with the no-argument constructor start as STATE_IDLE and not charging.
     */
    public int state = STATE_IDLE;

    public boolean charging = false;

    public BatteryInfo() {

    }

    public BatteryInfo(Parcel in) {
        health = in.readInt();
        level = in.readInt();
        status = in.readInt();
        plugged = in.readInt();
        voltage = in.readFloat();
        temperature = in.readFloat();
        technology = in.readString();
        state = in.readInt();
        // charging is sent as a one-element boolean array, so the reader sizes its array to one to
        // match what writeToParcel writes.
        boolean[] b = new boolean[1];
        in.readBooleanArray(b);
        charging = b[0];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(health);
        dest.writeInt(level);
        dest.writeInt(status);
        dest.writeInt(plugged);
        dest.writeFloat(voltage);
        dest.writeFloat(temperature);
        dest.writeString(technology);
        dest.writeInt(state);
        // The array form must stay paired with readBooleanArray on a length-one array in the
        // Parcel constructor.
        dest.writeBooleanArray(new boolean[]{charging});
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
