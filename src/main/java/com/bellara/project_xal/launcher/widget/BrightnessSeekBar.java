/*
 * Shows a brightness slider between two icons and keeps it in sync with the system brightness
 * through a BrightnessController. The slider range runs from 0 to the controller's maximum, and
 * its starting position is the auto brightness value when auto mode is on, otherwise the manual
 * level. Three content observers update the slider when the controller's URI, the brightness level
 * or the brightness mode changes; registerObservers and unregisterObservers must be called in
 * pairs by the owner. A new level is written only when a drag ends, and only after the
 * write-settings permission check at the start of the touch.
 */
package com.bellara.project_xal.launcher.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.lanvavik.emo_launcher.R;

import launcher.guide.SwitchPanelController;
import launcher.guide.EventTracker2;
import launcher.guide.WriteSettingsPermission;
import launcher.guide.BrightnessController;
import launcher.guide.BrightnessControllerFactory;
import launcher.guide.AppContextHolder;
import launcher.guide.ScreenUtils2;
import launcher.guide.DrawableUtils;

public class BrightnessSeekBar extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {
    public interface OnTouchCallback {
        public void onTouch();
    }

    private Context context;
    private SeekBar seekBar;
    private BrightnessController brightnessManager;
    /**
     * Bound to the looper of the constructing thread, so observer callbacks that move the slider
     * arrive on that thread.
     */
    private Handler handler = new Handler(Looper.myLooper());
    private ContentResolver resolver;
    private OnTouchCallback callback;
    private SwitchPanelController switchController;

    public BrightnessSeekBar(Context context) {
        this(context, null);
    }

    public BrightnessSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BrightnessSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        brightnessManager = BrightnessControllerFactory.create(context);

        inflate(context, R.layout.switcher_brightness_view, this);

        ImageView lowerImage = (ImageView) findViewById(R.id.switcher_brightness_lower);
        ImageView upperImage = (ImageView) findViewById(R.id.switcher_brightness_upper);
        lowerImage.setImageDrawable(DrawableUtils.getDrawable(context, R.drawable.settings_bright_down_icon));
        upperImage.setImageDrawable(DrawableUtils.getDrawable(context, R.drawable.settings_bright_up_icon));
        seekBar = (SeekBar) findViewById(R.id.brightness_seek_bar);
        seekBar.setMax(brightnessManager.getMaxBrightness());
        seekBar.setOnSeekBarChangeListener(this);
        int padding = ScreenUtils2.dpToPx(getContext(), 8.0f);
        // Horizontal padding is 8dp converted to pixels, while the 12 on top and bottom is raw
        // pixels.
        seekBar.setPadding(padding, 12, padding, 12);

        if (brightnessManager.isAutoBrightness(context)) {
            seekBar.setProgress((int) brightnessManager.getAutoBrightness(context));
        } else {
            seekBar.setProgress(brightnessManager.getBrightness(context));
        }

        resolver = context.getContentResolver();
    }

    public void setSeekBarCallBack(OnTouchCallback callback) {
        this.callback = callback;
    }

    private ContentObserver brightnessObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            float autoBrightness = brightnessManager.getAutoBrightness(context);
            // false only for NaN
            if (autoBrightness == autoBrightness) {
                int val = (int) autoBrightness;
                seekBar.setProgress(val);
            }
        }
    };

    private ContentObserver levelObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            int val = brightnessManager.getBrightness(context);
            seekBar.setProgress(val);
        }
    };

    private ContentObserver modeObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // Reads whichever value matches the current mode, skipping a NaN auto value as
            // brightnessObserver does.
            if (brightnessManager.isAutoBrightness(context)) {
                final float val = brightnessManager.getAutoBrightness(context);
                if (val == val) {
                    seekBar.setProgress((int) val);
                }
            } else {
                final int val = brightnessManager.getBrightness(context);
                seekBar.setProgress(val);
            }
        }
    };

    public void registerObservers() {
        Uri uri = brightnessManager.getBrightnessUri();
        Uri brightnessUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        Uri brightnessModeUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);

        // Each observer is registered only when its URI resolves, and none of them watches
        // descendant URIs.
        if (uri != null) {
            resolver.registerContentObserver(uri, false, brightnessObserver);
        }

        if (brightnessUri != null) {
            resolver.registerContentObserver(brightnessUri, false, levelObserver);
        }

        if (brightnessModeUri != null) {
            resolver.registerContentObserver(brightnessModeUri, false, modeObserver);
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        EventTracker2.logEvent("bright", "click");
        if (WriteSettingsPermission.isGranted(AppContextHolder.getContext())) {
            // With permission, an active auto mode triggers switchMode and a refresh of the switch
            // panel when one is attached; without permission the settings screen is opened and the
            // touch callback is not run.
            if (brightnessManager.isAutoBrightness(context)) {
                brightnessManager.switchMode(context, true, null);
                if (switchController != null) {
                    switchController.refreshAsync();
                }
            }

            if (callback != null) {
                callback.onTouch();
            }
        } else {
            getWriteSettingPermission();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Writes the final slider position as the new brightness level.
        brightnessManager.setBrightness(context, seekBar.getProgress());
    }

    public void unregisterObservers() {
        // All three observers are unregistered even if some were never registered.
        resolver.unregisterContentObserver(brightnessObserver);
        resolver.unregisterContentObserver(levelObserver);
        resolver.unregisterContentObserver(modeObserver);
    }

    public static void getWriteSettingPermission() {
        // On API levels below 23 this does nothing, and it also does nothing when writing is
        // already allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(AppContextHolder.getContext())) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + AppContextHolder.getContext().getPackageName()));
                // NEW_TASK is needed because the activity is started from the application context
                // rather than an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContextHolder.getContext().startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    public void setSwitchController(SwitchPanelController switchController) {
        this.switchController = switchController;
    }
}
