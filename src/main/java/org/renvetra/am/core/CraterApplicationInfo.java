package org.renvetra.am.core;

import android.content.ComponentName;
import android.graphics.Bitmap;

import launcher.guide.AppUsageInfo;

/**
 * One launcher entry as ApplicationModule lists it: the activity, its package's install facts,
 * the label and icon, how it has been used, and whether its package has more than one entry.
 */
public class CraterApplicationInfo {
    public ComponentName componentName;
    public String packageName;
    public int flags;
    public long firstInstallTime;
    public long lastUpdateTime;
    public int versionCode;
    public String label;
    public Bitmap icon;
    public AppUsageInfo appUsageInfo;
    public boolean isMultiEntry;
}
