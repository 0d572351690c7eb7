package com.lanvavik.emo_launcher;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The README's start command:
 * {@code mvn -q test -Dtest=StartScreen [-Dactivity=class] [-Dtaps="text,..."] [-Dapps="pkg:Label,..."]}.
 * The content server stand-in starts first and the hosts under .example point at it, and the
 * device's sticky battery broadcast is sent, and each app named in -Dapps is installed with a
 * launcher activity; then
 * Robolectric creates the application from the manifest and the activity (the launcher by default)
 * and runs it to resumed. When a screen starts another of the launcher's screens, that one comes to
 * the front, as the user would see it, and a service of the launcher that is started runs; a screen
 * that finishes is destroyed and the one opened before it comes back. Each
 * tap (a view's text or content description) is clicked in turn on the screen in front. While a
 * screen settles its frames are drawn as the clock advances. The texts of each screen and the
 * notifications posted are printed, and the last screen is written as a PNG under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen {

    @Test
    public void start() throws Exception {
        ContentServer.start();
        // a device always holds the sticky battery broadcast; the launcher's battery readers expect it
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 300));
        for (String app : System.getProperty("apps", "").split(",")) {
            if (app.contains(":")) {
                install(app.substring(0, app.indexOf(':')).trim(), app.substring(app.indexOf(':') + 1).trim());
            }
        }
        String name = System.getProperty("activity", "com.bellara.project_xal.launcher.LauncherActivity");
        Activity activity = settle(open(name, null));
        String taps = System.getProperty("taps", "");
        for (String tap : taps.split(",")) {
            if (tap.trim().isEmpty()) {
                continue;
            }
            // only what this tap starts comes to the front
            lastStarted();
            if (tap.trim().startsWith("@")) {
                // opens another of the launcher's screens, as its entry in the launcher would
                System.out.println("Open " + tap.trim().substring(1));
                activity = settle(open(tap.trim().substring(1), null));
                continue;
            }
            View target = find(activity.getWindow().getDecorView(), tap.trim(), true);
            System.out.println("Tap \"" + tap.trim() + "\"" + (target == null ? ": not on the screen" : ""));
            if (target != null) {
                target.performClick();
                activity = settle(activity);
            }
        }
        String shown = activity.getClass().getSimpleName();
        File png = new File("target/screen-" + shown + ".png");
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
        ContentServer.stop();
    }

    /**
     * Installs an app with one launcher activity, {@code pkg.Main}, labelled {@code label}.
     */
    public static void install(String pkg, String label) {
        ShadowPackageManager packages = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo activity = packages.addActivityIfNotPresent(main);
        activity.nonLocalizedLabel = label;
        activity.applicationInfo.nonLocalizedLabel = label;
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
    }

    /**
     * Lets background work reach the screen while the clock advances and frames are drawn, runs
     * the launcher's started services, then follows a screen that finished into the one it
     * started, and prints the texts of the screen in front and the notifications posted.
     */
    private static Activity settle(Activity activity) throws Exception {
        for (int hop = 0; ; hop++) {
            // content arrives from background threads, and transitions computed while drawing end
            // as frames are drawn: two seconds of 16 ms frames, as a device's display draws them
            for (int i = 0; i < 125; i++) {
                Thread.sleep(16);
                frame(activity);
                runStartedServices();
            }
            // a device destroys a screen that finished
            for (Iterator<ActivityController<? extends Activity>> it = screens.iterator(); it.hasNext(); ) {
                ActivityController<? extends Activity> screen = it.next();
                if (screen.get().isFinishing()) {
                    screen.pause().stop().destroy();
                    it.remove();
                }
            }
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null || hop == 5) {
                break;
            }
            System.out.println(activity.getClass().getSimpleName() + " started "
                    + next.getComponent().getShortClassName());
            if (!next.getComponent().getPackageName().equals(activity.getPackageName())) {
                break;
            }
            activity = open(next.getComponent().getClassName(), next);
        }
        // in front: the last screen opened that has not finished (a re-created one as it is now)
        if (!screens.isEmpty()) {
            activity = screens.get(screens.size() - 1).get();
        }
        System.out.println("Screen of " + activity.getClass().getName() + ":");
        StringBuilder texts = new StringBuilder();
        appendTexts(activity.getWindow().getDecorView(), texts);
        System.out.print(texts);
        printNotifications();
        return activity;
    }

    /** The screens that the start command opened and that have not finished. */
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** Creates one of the launcher's screens and runs it to resumed. */
    private static Activity open(String name, Intent intent) throws Exception {
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(name).asSubclass(Activity.class), intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** What each frame is drawn into. */
    private static final Canvas display = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));

    /** The launcher's services that run, one instance a class, as on a device. */
    private static final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    private static int startId;
    private static String notificationsShown = "";

    /**
     * One frame of the display: the clock advances 16 ms, what falls due runs, and the screen's
     * window is drawn, so that what is computed while drawing (a Scroller) goes on.
     */
    static void frame(Activity activity) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        activity.getWindow().getDecorView().draw(display);
    }

    /**
     * Runs each service of the launcher's package started since the last call: created on its
     * first start, then given the intent in onStartCommand; one that stops itself goes.
     */
    private static void runStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
                continue;
            }
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            ServiceController<? extends Service> service = services.get(type);
            if (service == null) {
                service = Robolectric.buildService(type, intent).create();
                services.put(type, service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
            if (Shadows.shadowOf(service.get()).isStoppedBySelf()) {
                services.remove(type).destroy();
            }
        }
    }

    /**
     * Prints the notifications posted, when they changed: title and text, or for one drawn by
     * its own views, the texts of those views.
     */
    private static void printNotifications() {
        Application app = RuntimeEnvironment.getApplication();
        StringBuilder shown = new StringBuilder();
        for (Notification notification : Shadows.shadowOf((NotificationManager)
                app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            shown.append("Notification (channel ").append(notification.getChannelId()).append("):\n");
            CharSequence title = notification.extras.getCharSequence(Notification.EXTRA_TITLE);
            if (title != null) {
                shown.append("  ").append(title).append(": ")
                        .append(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
            } else if (notification.contentView != null) {
                appendTexts(notification.contentView.apply(app, new FrameLayout(app)), shown);
            }
        }
        if (!shown.toString().equals(notificationsShown)) {
            notificationsShown = shown.toString();
            System.out.print(notificationsShown);
        }
    }

    /**
     * Starts the launcher as the user does; it hands over to the first-run guide, where the user
     * taps Open. Returns the guide, which then starts the home screen.
     */
    public static Activity agreeInGuide() throws Exception {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 80).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
        ActivityController<com.bellara.project_xal.launcher.LauncherActivity> blocked =
                Robolectric.buildActivity(com.bellara.project_xal.launcher.LauncherActivity.class).setup();
        Activity launcher = blocked.get();
        StartScreen.idle();
        // the launcher finished itself for the guide; a device destroys a finished screen
        blocked.pause().stop().destroy();
        Intent guide = Shadows.shadowOf(launcher).getNextStartedActivity();
        Activity guideScreen = Robolectric.buildActivity(
                Class.forName(guide.getComponent().getClassName()).asSubclass(Activity.class), guide)
                .setup().get();
        StartScreen.idle();
        StartScreen.find(guideScreen.getWindow().getDecorView(), "Open").performClick();
        StartScreen.idle();
        return guideScreen;
    }

    /**
     * Opens the first-run guide and taps its Open; the agreement lasts for the process, so a test
     * after the first in a class finds the guide already passed.
     */
    public static void agreeInFirstRunGuide() throws Exception {
        Activity guide = Robolectric.buildActivity(
                com.bellara.project_xal.launcher.guide.InitialGuideActivity.class).setup().get();
        idle();
        View open = find(guide.getWindow().getDecorView(), "Open");
        if (open != null) {
            open.performClick();
            idle();
        }
    }

    public static com.bellara.xallauncher.Launcher openHome(Activity guideScreen) throws Exception {
        // the guide may start other screens (a wallpaper picker, a web page) before the home screen
        Intent home = Shadows.shadowOf(guideScreen).getNextStartedActivity();
        while (home != null && (home.getComponent() == null || !com.bellara.project_xal.launcher.LauncherActivity.class
                .getName().equals(home.getComponent().getClassName()))) {
            home = Shadows.shadowOf(guideScreen).getNextStartedActivity();
        }
        org.junit.Assert.assertNotNull("the guide started the home screen", home);
        com.bellara.xallauncher.Launcher launcher = Robolectric.buildActivity(com.bellara.project_xal.launcher.LauncherActivity.class, home).setup().get();
        StartScreen.idle();
        return launcher;
    }

    /**
     * Brings up the screen that from started, which must be of the given class.
     */
    public static Activity started(Activity from, Class<? extends Activity> screen) throws Exception {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity next = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return next;
    }

    /**
     * The last of the screens started since the previous call (null when none), as the one that
     * comes to the front.
     */
    public static Intent lastStarted() {
        Intent last = null;
        for (Intent next; (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last;
    }

    /**
     * Runs the main looper while background work finishes, for about a second.
     */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The visible view showing text (as its text or content description), or its clickable parent.
     */
    public static View find(View view, String text) {
        return find(view, text, false);
    }

    /**
     * As find, and with onScreen only a view that shows in the window, as a user taps it (not one
     * on a page scrolled out of sight).
     */
    private static View find(View view, String text, boolean onScreen) {
        if (view.getVisibility() != View.VISIBLE || (onScreen && !view.getGlobalVisibleRect(new Rect()))) {
            return null;
        }
        if ((view instanceof TextView && text.contentEquals(((TextView) view).getText()))
                || (view.getContentDescription() != null && text.contentEquals(view.getContentDescription()))) {
            View clickable = view;
            while (!clickable.isClickable() && clickable.getParent() instanceof View) {
                clickable = (View) clickable.getParent();
            }
            return clickable.isClickable() ? clickable : view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text, onScreen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void appendTexts(View view, StringBuilder texts) {
        // a view faded out entirely shows nothing
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText()).append('\n');
        } else if (view.getContentDescription() != null) {
            texts.append("  ").append(view.getClass().getSimpleName()).append(" [").append(view.getContentDescription()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                appendTexts(group.getChildAt(i), texts);
            }
        }
    }
}
