/*
 * A process-wide singleton that hands the host app's details (version name, install time, pid,
 * channel, tag) and two UI actions (toast, permission guide) to a provider registered once through
 * initConfig. The instance itself stores only the phoneDeviceMatch value; every other read goes
 * through the static fields, so all callers of get() see the same provider and context. Before
 * initConfig, the info getters fall back to null, 0 or empty strings, while showToast and
 * showPermissionGuide call the provider directly, so initConfig must run before either is used.
 */
package com.taldario.lib.emoji.openApi;

import android.content.Context;

import androidx.annotation.Keep;

import launcher.guide.AppInfoProvider;
import launcher.guide.EmojiAvailability;

@Keep
public class EmojiApi extends AppInfoProvider {

    private EmojiAvailability phoneDeviceMatch;

    public void setPhoneDeviceMatch(EmojiAvailability device) {
        this.phoneDeviceMatch = device;
    }

    public EmojiAvailability getPhoneDeviceMatch() {
        return phoneDeviceMatch;
    }

    private static AppInfoProvider mConfigImpl;

    private static Context mContext;

    @Keep
    public static void initConfig(Context context, AppInfoProvider configImpl) {
        mConfigImpl = configImpl;
        // Stores the application context rather than the one passed in, so this static field does
        // not hold on to an activity.
        mContext = context.getApplicationContext();
    }

    private static EmojiApi sEmojiApi;

    /**
     * Synchronized lazy creation, so concurrent first calls still share a single instance.
     */
    public static synchronized EmojiApi get() {
        if (sEmojiApi == null) {
            sEmojiApi = new EmojiApi();
        }
        return sEmojiApi;
    }

    @Override
    public String getVersionName() {
        return mConfigImpl != null ? mConfigImpl.getVersionName() : null;
    }

    @Override
    public long getInstallTime() {
        return mConfigImpl != null ? mConfigImpl.getInstallTime() : 0L;
    }

    @Override
    public String getPid() {
        return mConfigImpl != null ? mConfigImpl.getPid() : "";
    }

    @Override
    public String getChannelId(Context context) {
        return mConfigImpl != null ? mConfigImpl.getChannelId(context) : "";
    }

    @Override
    public String getTag() {
        return mConfigImpl != null ? mConfigImpl.getTag() : "";
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void showToast(Context context, String message) {
        // Needs initConfig to have run first, because this and showPermissionGuide use the
        // provider with no null fallback.
        mConfigImpl.showToast(context, message);
    }

    @Override
    public void showPermissionGuide(Context context, boolean guide) {
        mConfigImpl.showPermissionGuide(context, guide);
    }
}
