package launcher.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellara.project_xal.launcher.LauncherActivity;
import com.bellara.project_xal.launcher.guide.InitialGuideActivity;
import com.bellara.project_xal.launcher.service.LauncherService;
import com.lanvavik.emo_launcher.R;
import com.lanvavik.emo_launcher.StartScreen;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

/**
 * The home screen starts LauncherService, which shows the tools notification
 * (ToolsNotification); tapping its Wi-Fi switch sends the switch's intent to the service, which
 * turns Wi-Fi off through WifiManager (ToggleManager); when the platform tells of the change, the
 * notification is posted again with its Wi-Fi item off. The service feeds BatteryMonitor from the
 * battery broadcast before it tells the cards (EventMessage 10) that the level changed.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsNotificationTest {

    @Test
    public void toolsNotificationShowsAndItsWifiSwitchTurnsWifiOff() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));

        // the user agrees in the first-run guide and reaches the home screen
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        StartScreen.idle();
        Intent guide = Shadows.shadowOf(launcher).getNextStartedActivity();
        Activity guideScreen = Robolectric.buildActivity(InitialGuideActivity.class, guide).setup().get();
        StartScreen.idle();
        StartScreen.find(guideScreen.getWindow().getDecorView(), "Open").performClick();
        StartScreen.idle();
        Robolectric.buildActivity(LauncherActivity.class,
                Shadows.shadowOf(guideScreen).getNextStartedActivity()).setup();
        StartScreen.idle();

        // the home screen starts the launcher's service, which posts the tools notification
        Intent serviceIntent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("the home screen starts the launcher service", serviceIntent);
        assertEquals(LauncherService.class.getName(), serviceIntent.getComponent().getClassName());
        BatteryReader card = new BatteryReader();
        EventBus2.getInstance().getBus().register(card);
        ServiceController<LauncherService> service =
                Robolectric.buildService(LauncherService.class, serviceIntent).create().startCommand(0, 1);
        StartScreen.idle();
        // it feeds BatteryMonitor from the battery broadcast before it tells the cards of the change
        assertEquals(80, card.level);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification tools = Shadows.shadowOf(notifications).getNotification(100017);
        assertNotNull("the tools notification is shown", tools);

        // the user taps the Wi-Fi switch in the notification as the status bar shows it
        View shown = tools.contentView.apply(app, new FrameLayout(app));
        View wifiSwitch = StartScreen.find(shown, "Wi-Fi");
        assertNotNull("the notification shows a Wi-Fi switch", wifiSwitch);
        wifiSwitch.performClick();
        Intent click = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("the switch sends its intent to the service", click);
        service.withIntent(click).startCommand(0, 2);
        StartScreen.idle();
        assertFalse("Wi-Fi was turned off", wifi.isWifiEnabled());

        // the platform tells of the change, and the notification posted again shows Wi-Fi off
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ImageView wifiIcon = Shadows.shadowOf(notifications).getNotification(100017).contentView
                .apply(app, new FrameLayout(app)).findViewById(R.id.tools_notification_normal_wifi_img);
        assertSame("the Wi-Fi item shows Wi-Fi off",
                ((BitmapDrawable) ThemeManager2.getInstance().getToolsConfig().wifi.offIcon).getBitmap(),
                ((BitmapDrawable) wifiIcon.getDrawable()).getBitmap());
    }

    /** Reads the battery level when told of a change, as the performance card does. */
    public static class BatteryReader {
        int level = -1;

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(EventMessage message) {
            if (message.type == 10) {
                level = BatteryMonitor.getInstance().getLevel();
            }
        }
    }
}
