package launcher.guide;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.bellara.project_xal.launcher.service.LauncherService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * LauncherService runs only after the user's agreement (the home screen starts
 * it then, see ToolsNotificationTest), and the launcher's ServiceContentProvider hands out the
 * binder through which ServiceBinderHelper gets and publishes named services.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherServiceTest {

    @Test
    public void beforeTheAgreementTheServiceStopsItselfAndShowsNothing() {
        Context app = RuntimeEnvironment.getApplication();
        LauncherService service = Robolectric.buildService(LauncherService.class,
                new Intent("com.lanvavik.emo_launcher.ACTION_TOOLS_NOTIFICATION").setClass(app, LauncherService.class))
                .create().startCommand(0, 1).get();
        assertTrue(Shadows.shadowOf(service).isStoppedBySelf());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull("no tools notification", Shadows.shadowOf(notifications).getNotification(100017));
    }

    @Test
    public void theProviderHandsOutTheBinderThatServesPublishedServices() throws Exception {
        // the provider's binder, fetched as ServiceBinderHelper fetches it (the "getsvc" call)
        AppAidl services = AppAidl.AppAidlStub.asInterface(ServiceBinderHelper.serviceBinder);
        assertNotNull(services);
        IBinder published = new Binder();
        services.addService("probe", published, false);
        assertSame(published, ServiceBinderHelper.getServiceBinder("probe", false));
        assertNull(ServiceBinderHelper.getServiceBinder("unknown", false));
    }
}
