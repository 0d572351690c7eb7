/*
 * Keeps the user's license agreement as a process-wide singleton, loaded once from preferences and
 * written back on each change. Its checks combine that flag with the region check: shouldShowGuide
 * is true when the user has not agreed or the region is not a license region. It also builds the
 * policy and license addresses, starts the guide activity with an optional follow-up intent, and
 * scales bitmaps.
 */
package launcher.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bellara.project_xal.launcher.guide.InitialGuideActivity;

import java.util.Locale;

/**
 * 版权和政策管理
 */
public class LicenseManager {

    /**
     * 是否已经同意条款
     */
    private volatile boolean agreed;

    /**
     * Created lazily under a class lock; the application context is passed so that no activity is
     * held.
     */
    private static LicenseManager instance;

    private LicenseManager(Context context) {
        // False when no value has been stored yet.
        agreed = PrefUtils.getBoolean(context, "l_core_sp",
                "key_agree_user_license_agreement", false);
    }

    public static LicenseManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LicenseManager.class) {
                if (instance == null) {
                    instance = new LicenseManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 已同意隐私政策且符合地区
     */
    public boolean isAgreedAndPermitted() {
        return !isNotAgreed() && RegionUtils.isLicenseRegion();
    }

    /**
     * 未同意过隐私政策或不符合区域
     */
    public boolean needsAgreement() {
        // The exact negation of isAgreedAndPermitted.
        return isNotAgreed() || !RegionUtils.isLicenseRegion();
    }

    /**
     * 是否需显示引导页, 引导页包含隐私政策
     */
    public boolean shouldShowGuide() {
        // Gives the same result as needsAgreement, since isLicenseMissing is the negated region
        // check.
        return isNotAgreed() || isLicenseMissing();
    }

    /**
     * 不符合条款区域
     */
    public static boolean isLicenseMissing() {
        return !RegionUtils.isLicenseRegion();
    }

    /**
     * 是否未同意条款
     */
    public boolean isNotAgreed() {
        return !agreed;
    }

    public void setAgreed(Context context, boolean agreed) {
        // The field is updated first, so readers see the change before it is persisted.
        this.agreed = agreed;
        PrefUtils.putBoolean(context, "l_core_sp", "key_agree_user_license_agreement", agreed);
    }

    /**
     * 隐私政策
     */
    public static String getPrivacyPolicyUrl() {
        // The two address builders differ only in the last type value, 9 here and 7 for the
        // license.
        return String.format(
                "http://privacy-api.launcher.example/policy/uri" +
                        "?packageName=%s&countryCode=%s&languageCode=%s&versionCode=%s&type=%s",
                "com.lanvavik.emo_launcher",
                RegionUtils.getCountryCode(AppState.getContext()),
                Locale.getDefault().getLanguage(),
                String.valueOf(117),
                String.valueOf(9));
    }

    /**
     * 条款
     */
    public static String getUserLicenseUrl() {
        return String.format(
                "http://privacy-api.launcher.example/policy/uri" +
                        "?packageName=%s&countryCode=%s&languageCode=%s&versionCode=%s&type=%s",
                "com.lanvavik.emo_launcher",
                RegionUtils.getCountryCode(AppState.getContext()),
                Locale.getDefault().getLanguage(),
                String.valueOf(117),
                String.valueOf(7));
    }

    public static void startGuide(Context context) {
        startGuideActivity(context, null);
    }

    public static void startGuideActivity(Context context, Intent nextIntent) {
        Intent intent = new Intent(context, InitialGuideActivity.class);
        if (!(context instanceof Activity)) {
            //从非Activity的Context启动Activity一定需要加上NEW TASK的Flag
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (nextIntent != null) {
            // The follow-up intent travels as an extra for the guide activity.
            intent.putExtra("extra_link_intent", nextIntent);
        }
        // Any failure to start the activity is swallowed.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 缩放图片，返回缩放后的图片
     *
     * @param targetBitmap 需要缩放的图片
     * @param newWidth     新图片的宽
     * @param newHeight    新图片的高
     * @return 缩放后的图片
     */
    public static Bitmap scaleBitmap(Bitmap targetBitmap, int newWidth, int newHeight) {
        // Returns null for a null input.
        if (targetBitmap == null) {
            return null;
        }
        int height = targetBitmap.getHeight();
        int width = targetBitmap.getWidth();
        Matrix matrix = new Matrix();
        // Separate factors per axis; for example 100x50 to 200x200 gives 2.0 and 4.0, applied to
        // the whole source bitmap.
        matrix.postScale(((float) newWidth) / ((float) width), ((float) newHeight) / ((float) height));
        //重新建一个图片返回
        return Bitmap.createBitmap(targetBitmap, 0, 0, width, height, matrix, false);
    }

}
