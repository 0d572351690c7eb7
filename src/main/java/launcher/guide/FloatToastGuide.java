/*
 * Shows a short-lived default-launcher guide in one of three ways, chosen by device brand,
 * platform level and target SDK: an overlay window, the platform Toast driven through reflection,
 * or a separate tips activity. A single lazily created instance holds the current guideView, its
 * window params and the showing flag. showGuide and showTitleGuide first force-remove any earlier
 * guide, build a new view, then pass it to showView or show. Both display paths post hideRunnable
 * so that dismiss runs after autoHideSeconds, and removeGuide clears every pending handler
 * callback before taking the view down. The setters return the instance so calls can be chained.
 */
package launcher.guide;

import android.animation.ObjectAnimator;
import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.core.LauncherApplication;
import com.bellara.project_xal.launcher.launcherdefault.activity.DefaultLaunchGuideActivity;
import com.bellara.project_xal.launcher.launcherdefault.activity.DefaultLaunchGuideTipsActivity;
import com.bellara.project_xal.launcher.launcherdefault.view.DefaultLauncherTipView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

public class FloatToastGuide {
    /**
     * Created by an unsynchronized null check in getInstance.
     */
    private static FloatToastGuide instance;
    private View guideView;
    private Toast toast;
    private FloatWindowManager2 floatWindow;
    private WindowManager.LayoutParams layoutParams;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Seconds before dismiss runs on its own. The delay is posted only when this value is
     * positive, so zero or less turns auto-hide off.
     */
    private int autoHideSeconds = 2;
    /**
     * Stops show and showView from adding a second time, and lets removeGuide skip work when
     * nothing is up. Only removeGuide clears it.
     */
    private boolean showing = false;
    /**
     * A value of -1 means no custom window animation is applied to the toast params.
     */
    private int animationRes = -1;
    /**
     * Bound to the main looper, so hideRunnable runs on the UI thread whoever posted it.
     * removeGuide wipes every message on this handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private FloatToastGuide() {
        // Uses the application-level object for the toast, the inflater and the window manager.
        context = AppContextHolder.getApplication();
        if (toast == null) {
            toast = new Toast(context);
        }
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        floatWindow = new FloatWindowManager2(context);
    }

    public static FloatToastGuide getInstance() {
        if (instance == null) {
            instance = new FloatToastGuide();
        }
        return instance;
    }

    public void fadeInView() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(guideView,
                "alpha", 0.0f, 1.0f);
        animator.setDuration(480);
        animator.setInterpolator(null);
        animator.start();
    }

    /**
     * guideType 1 uses the alternate layout at 115 dp and prepares the reflective toast. Any other
     * type sets up the standard layout according to default-launcher state. For example, if this
     * app is already default, only the bottom logo and bottom row show, at 75 dp.
     */
    public void showGuide(int guideType) {
        int height;
        // Passing true removes an earlier guide even when showing is false.
        removeGuide(true);

        if (guideType == 1) {
            guideView = inflater.inflate(R.layout.launcher_default_float_toast_guide_view_miui,
                    null);
            height = ScreenUtils2.dpToPx(context, 115);
            //修改系统弹窗
            hookToastWindow(height);
        } else {
            guideView = inflater.inflate(R.layout.launcher_default_float_toast_guide_view, null);

            View linearTop = guideView.findViewById(R.id.linear_top);
            View rankBottom = guideView.findViewById(R.id.rank_bottom);
            View bottomLogo = guideView.findViewById(R.id.bottom_logo);
            View linearBottom = guideView.findViewById(R.id.linear_bottom);
            TextView clickAlwaysText = (TextView) guideView.findViewById(R.id.text_click_always);
            setAlwaysText(clickAlwaysText);

            // There are three states. When this app is default, only the bottom part shows at 75
            // dp. When the state is known and this app is not default, only the top part shows at
            // 75 dp. When the state is unknown, both parts show at 115 dp.
            if (DefaultLauncherManager.isDefaultLauncher(context)) {
                linearTop.setVisibility(View.GONE);
                rankBottom.setVisibility(View.GONE);
                bottomLogo.setVisibility(View.VISIBLE);
                linearBottom.setVisibility(View.VISIBLE);

                height = ScreenUtils2.dpToPx(context, 75);
            } else if (!DefaultLauncherManager.isDefaultLauncherUnknown(context)) {
                linearTop.setVisibility(View.VISIBLE);
                linearBottom.setVisibility(View.GONE);

                height = ScreenUtils2.dpToPx(context, 75);
            } else {
                linearTop.setVisibility(View.VISIBLE);
                rankBottom.setVisibility(View.VISIBLE);
                bottomLogo.setVisibility(View.GONE);
                linearBottom.setVisibility(View.VISIBLE);

                height = ScreenUtils2.dpToPx(context, 115);
            }
        }
        showView(guideType, height);
    }

    /**
     * A null or empty title returns at once and leaves any current guide in place.
     */
    public void showTitleGuide(CharSequence title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        removeGuide(true);
        final DefaultLauncherTipView tipView = new DefaultLauncherTipView(AppContextHolder.getApplication());
        guideView = tipView;
        tipView.setContentTitle(title);
        int marginBottom = ScreenUtils2.dpToPx(context, 70);
        // When the content becomes visible, the window is centred at the bottom. When the content
        // hides while the icon is visible, it moves to the bottom-end corner. Both use a 70 dp
        // offset, and updateView reapplies the params to the window that is already attached.
        tipView.setFloatWindowGuideViewCallback(new DefaultLauncherTipView.FloatWindowGuideCallback() {
            @Override
            public void onContentVisibilityChanged(boolean visibility) {
                if (visibility) {
                    if (tipView.isContentVisible()) {
                        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        layoutParams.y = ScreenUtils2.dpToPx(context, 70);
                    }

                } else {
                    if (tipView.isIconVisible()) {
                        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
                        layoutParams.y = ScreenUtils2.dpToPx(context, 70);
                    }
                }
                floatWindow.updateView(guideView, layoutParams);
            }

            @Override
            public void onCloseClick() {
                dismiss();
            }
        });
        // WRAP_CONTENT applies only to height; createLayoutParams still sets full screen width and
        // a window type based on platform level.
        layoutParams = createLayoutParams(WindowManager.LayoutParams.WRAP_CONTENT);
        layoutParams.y = marginBottom;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Unlike showView, show adds the window with the stored layoutParams field.
        show();
    }


    /**
     * Applies the same fade as showView, then adds guideView with layoutParams. showing becomes
     * true even if addView threw, so a later dismiss still tries the removal.
     */
    private void show() {
        if (showing) {
            return;
        }

        guideView.setAlpha(0f);
        fadeInView();
        ObjectAnimator animator = ObjectAnimator.ofFloat(guideView,
                "alpha", 0.0f, 1.0f);
        animator.setDuration(800);
        animator.setInterpolator(null);
        animator.start();
        try {
            floatWindow.addView(guideView, layoutParams);
        } catch (Throwable ignored) {
        }

        showing = true;

        if (autoHideSeconds > 0) {
            // With the default of 2 seconds the delay is 2000 ms.
            handler.postDelayed(hideRunnable, autoHideSeconds * 1000);
        }
    }

    /**
     * The first brand check uses the toast's reflected show method up to M and launches the tips
     * activity above M. The second brand check adds a TYPE_TOAST window up to M and launches the
     * activity above it. On other devices, an app targeting below 23 always adds a window:
     * TYPE_TOAST below N_MR1 and TYPE_PHONE from N_MR1 on. An app targeting 23 or higher adds a
     * TYPE_TOAST window below N_MR1 and launches the activity otherwise.
     */
    private void showView(int guideType, int height) {
        if (showing) {
            return;
        }

        guideView.setAlpha(0f);
        fadeInView();

        ObjectAnimator animator = ObjectAnimator.ofFloat(guideView,
                "alpha", 0.0f, 1.0f);
        animator.setDuration(800);
        animator.setInterpolator(null);
        animator.start();

        if (DeviceInfo.isXiaomi()) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                toast.setView(guideView);
                try {
                    // toastTn and showMethod come from hookToastWindow. Any throwable from the
                    // reflective call is swallowed.
                    showMethod.invoke(toastTn);
                } catch (Throwable ignored) {
                }
            } else {
                startTipsActivity(guideType);
            }
        } else if (DeviceInfo.isHuawei()) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                // Overrides the level-based type picked by createLayoutParams.
                final WindowManager.LayoutParams params = createLayoutParams(height);
                params.type = WindowManager.LayoutParams.TYPE_TOAST;
                floatWindow.addView(guideView, params);
            } else {
                startTipsActivity(guideType);
            }
        } else {
            // Branches on the app's own targetSdkVersion, not the device level. 23 is the M API
            // level.
            if (AppContextHolder.getContext().getApplicationInfo().targetSdkVersion < 23) {
                final WindowManager.LayoutParams params = createLayoutParams(height);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                    params.type = WindowManager.LayoutParams.TYPE_TOAST;
                } else {
                    params.type = WindowManager.LayoutParams.TYPE_PHONE;
                }
                floatWindow.addView(guideView, params);
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                    final WindowManager.LayoutParams params = createLayoutParams(height);
                    params.type = WindowManager.LayoutParams.TYPE_TOAST;
                    floatWindow.addView(guideView, params);
                } else {
                    startTipsActivity(guideType);
                }
            }
        }
        // Also set when an activity was launched instead of a window. removeGuide then tries to
        // remove a view that was never added, and FloatWindowManager2 swallows the resulting
        // error.
        showing = true;
        if (autoHideSeconds > 0) {
            handler.postDelayed(hideRunnable, autoHideSeconds * 1000);
        }
    }

    /**
     * Passes guideType as "show_type". Zero animation resources give no transition. NEW_TASK is
     * required because the context is not an activity. Sending through a PendingIntent with
     * request code 10100 and FLAG_UPDATE_CURRENT replaces the extras of an earlier matching one.
     * If send throws, the code falls back to a direct startActivity with the same options.
     */
    private void startTipsActivity(int guideType) {
        Context context = LauncherApplication.getAppContext();
        Intent intent = new Intent(context, DefaultLaunchGuideTipsActivity.class);
        intent.putExtra("show_type", guideType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle;
        ActivityOptions optionsCompat = ActivityOptions.makeCustomAnimation(context, 0, 0);
        bundle = optionsCompat.toBundle();
        try {
            PendingIntent.getActivity(context, 10100, intent, PendingIntent.FLAG_UPDATE_CURRENT,
                    bundle).send();
        } catch (Exception e) {
            context.startActivity(intent, bundle);
        }
    }


    /**
     * Reads the platform resolver's "activity_resolver_use_always" label from the "android"
     * package, upper-cases it in the US locale and inserts it into the app's format string. A
     * missing resource or any other throwable falls back to the fixed string. A null view returns
     * at once.
     */
    public static void setAlwaysText(TextView text) {
        if (text == null) {
            return;
        }
        //native页面点击always文案更换
        try {
            Context context = text.getContext();
            final PackageManager pm = context.getPackageManager();
            final Resources resources = pm.getResourcesForActivity(
                    new ComponentName("android", "com.android.internal.app.ResolverActivity"));
            final int resourceId = resources.getIdentifier("activity_resolver_use_always", "string", "android");
            String alwaysText = String.format(Locale.US, context
                    .getString(R.string.launcher_default_gp_click_always_system_des),
                    resources.getText(resourceId).toString().toUpperCase(Locale.US));
            if (!TextUtils.isEmpty(alwaysText)) {
                text.setText(alwaysText);
            }
        } catch (Throwable e) {
            text.setText(R.string.launcher_default_gp_click_always_des);
        }
    }

    public void dismiss() {
        // Not forced, so it acts only while showing is true.
        removeGuide(false);
    }

    public void removeGuide(boolean force) {
        // Runs first so a pending auto-hide cannot fire after a newer guide is shown.
        handler.removeCallbacksAndMessages(null);
        if (showing || force) {
            // The first brand check below N_MR1 hides through the reflected toast method; every
            // other case removes the window.
            if (DeviceInfo.isXiaomi() && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                try {
                    hideMethod.invoke(toastTn);
                } catch (Throwable ignored) {
                }
            } else {
                try {
                    floatWindow.removeView(guideView);
                } catch (Exception ignored) {
                }
            }
            showing = false;
        }
    }

    private boolean isLegacyToast() {
        // True only for the first brand check below N (API 24).
        return DeviceInfo.isXiaomi() && Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    /**
     * @param duration second
     */
    public FloatToastGuide setDuration(int duration) {
        // Takes effect on the next show; zero or less turns auto-hide off.
        autoHideSeconds = duration;
        return this;
    }

    public FloatToastGuide setGravity(int gravity, int xOffset, int yOffset) {
        // Affects only the Toast, so it matters only on the reflective-toast path.
        toast.setGravity(gravity, xOffset, yOffset);
        return this;
    }


    public FloatToastGuide setAnimation(int res) {
        // Read only inside hookToastWindow, so it must be set before showGuide(1) to have any
        // effect.
        animationRes = res;
        return this;
    }

    private Object toastTn; //这是一个私有对象,android代码没有暴露这个对象，所以需要我们反射获取
    private Method showMethod; //  显示Toast的方法
    private Method hideMethod;  //  隐藏Toast的方法

    /**
     * Reads Toast's private mTN object, its show and hide methods and its mParams window params.
     * It then makes the window not focusable and not touch-modal, so touches outside it pass
     * through, and sizes it to full screen width and the given height. It finally assigns the
     * toast's current view to mNextView. Any exception along the way is ignored, leaving whatever
     * was set up to that point.
     */
    private void hookToastWindow(int height) {
        if (!isLegacyToast()) {
            return;
        }
        try {
            Field sField_TN = toast.getClass().getDeclaredField("mTN");
            sField_TN.setAccessible(true);
            toastTn = sField_TN.get(toast);
            showMethod = toastTn.getClass().getMethod("show");
            hideMethod = toastTn.getClass().getMethod("hide");

            final Field mParams = toastTn.getClass().getDeclaredField("mParams");
            mParams.setAccessible(true);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams.get(toastTn);
            // Assigning rather than OR-ing replaces every flag the toast had.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            params.width = ScreenUtils2.getScreenSize(context).x;
            params.height = height;
            //自定义动画
            if (animationRes != -1) {
                params.windowAnimations = animationRes;
            }
            Field sField_NextView = toastTn.getClass().getDeclaredField("mNextView");
            sField_NextView.setAccessible(true);
            sField_NextView.set(toastTn, toast.getView());
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds full-width, top-aligned overlay params placed 36 dp below the top. The window is not
     * focusable, keeps the screen on, is transparent, is locked to portrait and requests immersive
     * system UI flags.
     */
    public static WindowManager.LayoutParams createLayoutParams(int height) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        params.gravity = Gravity.TOP;
        params.systemUiVisibility =
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.systemUiVisibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        params.format = PixelFormat.TRANSPARENT;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        params.width = ScreenUtils2.getScreenSize(AppContextHolder.getApplication()).x;
        params.height = height;
        params.y = ScreenUtils2.dpToPx(AppContextHolder.getApplication(), 36);
        // KITKAT up to before N_MR1 uses TYPE_TOAST. O and later uses TYPE_APPLICATION_OVERLAY.
        // Everything else uses TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        return params;
    }

    /**
     * 展示自定义defaultlauncher引导窗口
     */
    public void showWindow(View view, WindowManager.LayoutParams params) {
        // view and params are used only for the second brand check at M or lower; every other case
        // launches the guide activity and ignores both.
        if (DeviceInfo.isXiaomi()) {
            startGuideActivity();
        } else if (DeviceInfo.isHuawei()) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                // Overwrites the caller's window type.
                params.type = WindowManager.LayoutParams.TYPE_TOAST;
                floatWindow.addView(view, params);
            } else {
                startGuideActivity();
            }
        } else {
            startGuideActivity();
        }

    }

    /**
     * 展示defaultLaunchGuide页面
     */
    private void startGuideActivity() {
        // Works like startTipsActivity but adds no extras and uses its own request code, 10101.
        Context context = LauncherApplication.getAppContext();
        Intent intent = new Intent(context, DefaultLaunchGuideActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle;
        ActivityOptions optionsCompat = ActivityOptions.makeCustomAnimation(context, 0, 0);
        bundle = optionsCompat.toBundle();
        try {
            PendingIntent.getActivity(context, 10101, intent, PendingIntent.FLAG_UPDATE_CURRENT,
                    bundle).send();
        } catch (Exception e) {
            context.startActivity(intent, bundle);
        }

    }

    public void removeView(View view) {
        // Intended for views added through showWindow; removal errors are swallowed inside
        // FloatWindowManager2.
        if (floatWindow != null) {
            floatWindow.removeView(view);
        }
    }
}
