/*
 * Declares the hooks a host must supply: a channel id, a tag, a pid, a version name and the
 * install time, plus UI callbacks for a permission guide and toasts.
 */
package launcher.guide;

import android.content.Context;

/**
 * App information and UI hooks supplied by the host.
 */
public abstract class AppInfoProvider {
    public abstract String getChannelId(Context context);

    public abstract String getTag();


    public abstract long getInstallTime();

    public abstract String getPid();


    public abstract String getVersionName();

    public abstract void showPermissionGuide(Context mContext, boolean quiet);

    public abstract void showToast(Context context, String msg);

}
