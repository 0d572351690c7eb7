/*
 * A prompt page asking for one of two permissions, chosen by
 * EmojiPermissionChecker.isDeviceSupported: overlay drawing when it returns true, usage access
 * when it returns false. Each onResume closes the page if canShowEmoji already passes; otherwise
 * it picks the texts and images through updateViews and stores the choice in permissionGranted.
 * The enable button later reads that field to decide which settings screen to open. On API 26 and
 * above, a runnable posted 500 ms after each resume checks the overlay permission through AppOps
 * and Settings.canDrawOverlays and closes the page once it is allowed. onDestroy removes any check
 * still pending.
 */
package com.taldario.lib.emoji.ui.activity;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldario.lib.emoji.openApi.EmojiApi;

import launcher.guide.EmojiPermissionChecker;
import launcher.guide.EmojiPreferences;
import launcher.guide.EmojiResources;

public class EmojiFloatWindowEnableActivity extends EmojiCommonActivity {

    private LinearLayout rootLayout;
    private ImageView closeButton;
    private ImageView iconView;
    private Button enableButton;
    private TextView enableTitleView;
    private TextView contentView;
    private Context context;
    
    /**
     * Holds the last isDeviceSupported result from onResume rather than a granted permission. True
     * selects the overlay screen and false selects the usage-access screen.
     */
    private boolean permissionGranted = false;
    /**
     * Created while the activity is constructed on the main thread, so the posted check runs on
     * the main looper.
     */
    private Handler handler = new Handler();
    
	@Override
	public int getLayoutResId() {
		return EmojiResources.Layouts.lib_float_window_enable_layout;
	}
	
	

	@Override
	public void initViews() {
		context = this;
		hideTopTitle();
		rootLayout = (LinearLayout)findViewById(EmojiResources.Ids.ll_enable_layout);
		closeButton = (ImageView)findViewById(EmojiResources.Ids.iv_float_window_enable_close);
		iconView = (ImageView)findViewById(EmojiResources.Ids.iv_enable_window_icon_big);
		enableButton = (Button)findViewById(EmojiResources.Ids.btn_float_window_enable);
		enableTitleView = (TextView)findViewById(EmojiResources.Ids.tv_enable_window_title);
		contentView = (TextView)findViewById(EmojiResources.Ids.tv_enable_window_content);
		
		closeButton.setOnClickListener(this);
		enableButton.setOnClickListener(this);
		
	}
	
	/**
	 * True shows the overlay-permission background, icon, texts and button style; false shows the
	 * usage-access ones.
	 */
	private void updateViews(boolean isFloatWindowEnable){
		if(isFloatWindowEnable){
			rootLayout.setBackgroundResource(EmojiResources.Drawables.lib_emoji_enable_float_bg);
			iconView.setImageResource(EmojiResources.Drawables.lib_emoji_float_icon);
			enableTitleView.setText(EmojiResources.Strings.lib_emoji_float_permission_title);
			contentView.setText(EmojiResources.Strings.lib_emoji_float_permission_content);
			enableButton.setTextColor(getResources().getColor(EmojiResources.Colors.lib_emoji_white));
			enableButton.setBackgroundResource(EmojiResources.Drawables.lib_emoji_float_enable_btn);
		}else{
			rootLayout.setBackgroundResource(EmojiResources.Drawables.lib_emoji_enable_usage_bg);
			iconView.setImageResource(EmojiResources.Drawables.lib_emoji_usage_icon);
			enableTitleView.setText(EmojiResources.Strings.lib_emoji_usage_stage_title);
			contentView.setText(EmojiResources.Strings.lib_emoji_usage_stage_content);
			enableButton.setTextColor(getResources().getColor(EmojiResources.Colors.lib_emoji_enable_btn_text));
			enableButton.setBackgroundResource(EmojiResources.Drawables.lib_emoji_usage_enable_btn);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (EmojiPermissionChecker.canShowEmoji(context)) {
			// Execution continues past this finish, so on API 26 and above the delayed check below
			// is still posted.
			finish();
		} else {
			if (EmojiPermissionChecker.isDeviceSupported(context)) {
				permissionGranted = true;
			} else {
				permissionGranted = false;
			}
			updateViews(permissionGranted);
		}
		if (Build.VERSION.SDK_INT >= 26) {
			// Each resume posts a single check; the runnable does not re-post itself.
			handler.postDelayed(permissionCheckRunnable, 500);

		}
	}
	
	private Runnable permissionCheckRunnable = new Runnable() {
		@Override
		public void run() {
			if (Build.VERSION.SDK_INT >= 26) {
				AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
				// A mode of 0 is AppOpsManager.MODE_ALLOWED for the overlay operation.
				int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,Process.myUid(),getPackageName());
				boolean isFloatWindowEnable = Settings.canDrawOverlays(EmojiFloatWindowEnableActivity.this);

				// The page closes only when the device check, the overlay setting and the AppOps
				// mode all pass.
				if (EmojiPermissionChecker.isDeviceSupported(context) && isFloatWindowEnable && mode == 0) {
					finish();
				}
			}
	    }
	};
	
	@Override
	public void onPageClick(View v) {
		int vid = v.getId();
		if (vid == EmojiResources.Ids.iv_float_window_enable_close) {
			finish();
			// finish does not stop this method, so the preference is still cleared after the page
			// starts closing.
			EmojiPreferences.setBoolean(EmojiFloatWindowEnableActivity.this, "lib_emoji_sp_key_float_window_enable", false);
		} else if (vid == EmojiResources.Ids.btn_float_window_enable) {
			onEnableClick(permissionGranted);
		}
	}

	private void onEnableClick(boolean isFloatPermissionEnable) {
		if (isFloatPermissionEnable) {
			openOverlaySettings();
		} else {
			openUsageAccessSettings();
		}
	}

	private void openUsageAccessSettings() {
		// The guide is shown with true before the usage-access settings screen opens.
		EmojiApi.get().showPermissionGuide(this, true);
		startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
	}

	private void openOverlaySettings() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
			try {
				startActivity(intent);
				// The guide appears only after the settings screen has launched; if starting it
				// throws, the page closes instead.
				EmojiApi.get().showPermissionGuide(this, false);
			} catch (Exception e) {
				finish();
			}
		} else {
			// Below Android M there is no overlay settings action, so this opens the app details
			// screen and shows no guide.
			startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
		}
	}

	@Override
	public void initData() {

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (Build.VERSION.SDK_INT >= 26) {
			// Removing the pending check means it cannot call finish after the activity has been
			// destroyed.
			handler.removeCallbacks(permissionCheckRunnable);
		}
	}
	
}
