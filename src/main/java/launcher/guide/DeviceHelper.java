/*
 * Thin wrapper over system services. Network queries go through ConnectivityManager and
 * TelephonyManager, and notifications through NotificationManager; it also gives the current clock
 * time.
 */
package launcher.guide;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 
 * @ClassName DeviceHelper
 * @Description 设备帮助类，通过ConnectivityManager和NotificationManager提供网络和通知相关的操作
 */

public class DeviceHelper {
	private NotificationManager notificationManager;
	private Context context;

	public DeviceHelper(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public long now() {
		return System.currentTimeMillis();
	}

	public NetworkInfo getNetworkInfo(int type) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return null;
		}

		return cm.getActiveNetworkInfo();
	}

	/**
	 * Long ids are narrowed to int, so only the low 32 bits count: an id of 4294967297 cancels or
	 * posts notification 1.
	 */
	public void cancelNotification(long id) {
		notificationManager.cancel((int) id);
	}

	public void showNotification(long id, Notification notification) {
		notificationManager.notify((int) id, notification);
	}

	/**
	 * Returns true only when the active network is a mobile one and the phone reports roaming.
	 * With no active network, isMobile stays false.
	 */
	public boolean isMobileRoaming() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}

		boolean isMobile = false;
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null) {
			int info = ni.getType();
			isMobile = (info == ConnectivityManager.TYPE_MOBILE);
		}

		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		if (isMobile && tm.isNetworkRoaming()) {
			return true;
		}
		return false;
	}

	/**
	 * Returns DownloadManager's maximum download size over mobile for this context.
	 */
	public Long getCachedId() {
		return DownloadManager.getMaxBytesOverMobile(context);
	}
}
