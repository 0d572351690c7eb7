/*
 * Tracks the active theme and applies new ones, caching loaded ThemeHolder objects per
 * ThemeBundleDesc behind weak references. When AppContext is ready, work runs locally: applyTheme
 * queues a message on the "theme" worker, which loads the holder, persists its JSON under
 * "cur_theme", resets ThemeManager2, optionally sets the wallpaper and posts listener results and
 * a model reload to the main thread. When not ready, applying and reading the current theme go to
 * a remote theme service. It also builds launcher icons, choosing theme icons, rendered app icons
 * or cover-masked icons depending on whether the default theme is active.
 */
package launcher.guide;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.base.XalLauncherModel;
import com.thememagic.launch.thememeta.ThemeBundleDesc;

import java.lang.ref.WeakReference;

import androidx.collection.ArrayMap;

public class ThemeManager {

    public static int getVersion(){
        return 1;
    }

    private Context appContext;
    private ThemeService themeService;
    private static volatile ThemeManager instance;
    private static final ThemeBundleDesc defaultDesc = ThemeBundleDesc.EMPTY;
    private final ThemeManager2 themeCore;
    /**
     * Keys rely on ThemeBundleDesc equality; values are weak so unused holders can be collected,
     * and cleared entries are pruned on a configuration refresh. Every access synchronizes on this
     * map.
     */
    private final ArrayMap<ThemeBundleDesc, WeakReference<ThemeHolder>>
            themeCache = new ArrayMap<ThemeBundleDesc, WeakReference<ThemeHolder>>();

    private static final String themeUrlFormat
            = String.format("file:///android_asset/%s/", "themes") + "%s";

    // 当前主题版本的图标蒙版是否开启了
    private boolean iconMaskEnabled = true;
    /**
     * Read directly only while AppContext is ready; otherwise the current theme is loaded from the
     * service's desc.
     */
    private ThemeHolder currentTheme;
    private ThemeBundleDesc currentDesc;
    private Bitmap coverBitmap;
    private IconProvider iconProvider = new DefaultIconProvider();

    public IconProvider getIconProvider() {
        return iconProvider;
    }

    /**
     * Background worker; message code 0 applies a queued desc with arg1 as the pack flags, 2
     * reapplies the current desc with the wallpaper flag, and 1 refreshes every cached holder.
     */
    private final MessageWorker handler = new MessageWorker("theme",
            2, 20000) {
        @Override
        public void handleWork(Message msg) {
            switch (msg.what) {
                case 0: {
                    // obj is the two-element array built in postApplyTheme: desc first, then
                    // listener.
                    ThemeBundleDesc desc = (ThemeBundleDesc) ((Object[]) (msg.obj))[0];
                    ApplyListener listener = (ApplyListener) ((Object[]) (msg.obj))[1];
                    applyThemeInternal(desc, listener, msg.arg1);
                    break;
                }
                case 2:
                    applyThemeInternal(getCurrentDesc(), null, 1);
                    break;
                case 1:
                    synchronized (themeCache) {
                        // Walking backwards lets removeAt drop cleared references without shifting
                        // entries still to be visited.
                        for (int i = themeCache.size() - 1; i >= 0; i--) {
                            ThemeHolder h = themeCache.valueAt(i).get();
                            if (h != null) {
                                h.refresh();
                            } else {
                                themeCache.removeAt(i);
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Runs on the worker thread. newPack is a bit set; the value 1 bit also applies the theme's
     * wallpaper.
     */
    private void applyThemeInternal(ThemeBundleDesc desc, ApplyListener callback, int newPack) {
        final ThemeBundleDesc lastDesc = currentDesc;
        final ThemeBundleDesc newDesc = desc;
        checkThemeChange(lastDesc, newDesc);
        ThemeHolder newHolder;
        // Type 0 descs name a separate theme package, which must still be installed before
        // loading.
        if (desc.getType() == 0) {
            ThemeInstallChecker checker = new ThemeInstallChecker(appContext);
            if (!checker.isInstalled(desc.getThemePackageName())) {
                newHolder = null;
            } else {
                newHolder = getThemeInstance(desc);
            }
        } else {
            newHolder = getThemeInstance(desc);
        }

        if (newHolder == null) {
            if (callback != null) {
                // Failure reaches the listener as onProgress(2) on the main thread; clearing
                // callback stops the success report further down.
                mainHandler.obtainMessage(1, 2, 0, callback).sendToTarget();
                callback = null;
            }

            // If no current holder exists, or it is no longer the cached instance for currentDesc,
            // state falls back to the default theme and the reset steps below still run; otherwise
            // the failed apply leaves everything untouched and returns early.
            if (currentTheme == null || currentTheme != getThemeInstance(currentDesc)) {
                // 主题出现问题 reset to default
                resetToDefaultTheme();
            } else {
                return;
            }
        } else {
            String descString = desc.persit2Json();
            // Persisted so loadCurrentTheme restores the same theme on the next start.
            PrefsStore.getPrefs().putString("cur_theme", descString);

            if (desc != null && desc.getType() == -1) {
                ThemeChangeNotifier.getInstance().notifyChange(appContext);
            }

            currentTheme = newHolder;
            currentDesc = desc;
        }

        // Reached after a success or a fallback to default, so ThemeManager2 resyncs with
        // whichever theme is now current.
        themeCore.reset();
        if ((newPack & 1) != 0) {
            themeCore.applyWallpaper();
        }

        // onSuccess is posted to the main thread, as the failure report is.
        if (callback != null) {
            mainHandler.obtainMessage(0, 0, 0, callback).sendToTarget();
            // The broadcast goes out only when a listener was given and the apply succeeded.
            Intent intent = new Intent("apply_theme_successful");
            appContext.sendBroadcast(intent);
        }

        // The launcher model reload is posted to the main thread after every success and every
        // fallback to default.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                final XalLauncherModel xalLauncherModel = LauncherHolder.getInstance().getModel();
                xalLauncherModel.reload(true, true);
                xalLauncherModel.refreshContainer(-1001);
            }
        });
    }

    private void checkThemeChange(ThemeBundleDesc lastDesc,
    ThemeBundleDesc newDesc) {
        String oldn = "default";
        if (lastDesc != null) {
            oldn = lastDesc.getThemePackageName();
        }
        String newn = "default";
        if (newDesc != null) {
            newn = newDesc.getThemePackageName();
        }

        if (TextUtils.isEmpty(oldn) || TextUtils.isEmpty(newn)) {
            return;
        }
    }

    /**
     * Double-checked lazy singleton; the field is volatile so the unlocked fast path sees a fully
     * built instance.
     */
    public static ThemeManager getInstance() {
        if (instance != null) {
            return instance;
        }

        synchronized (ThemeManager.class) {
            if (instance == null) {
                instance = new ThemeManager(
                        AppContext.getAppContext());
            }
        }

        return instance;
    }

    ThemeManager2 getThemeCore() {
        return this.themeCore;
    }

    /**
     * loadCurrentTheme runs first, so when AppContext is ready currentDesc and currentTheme are
     * already set as ThemeManager2 is constructed.
     */
    private ThemeManager(Context context) {
        appContext = context.getApplicationContext();

        // The mask flag is on only when the stored "icn_mask" value is exactly 1; a missing value
        // reads as 0.
        iconMaskEnabled = PrefsStore.getPrefs().getInt("icn_mask", 0) == 1;

        loadCurrentTheme();
        this.themeCore = new ThemeManager2(this);

        ((Application) context.getApplicationContext())
                .registerComponentCallbacks(configListener);
    }

    public boolean isDefaultTheme() {
        return defaultDesc.equals(getCurrentDesc());
    }

    private long lastGcTime = 0;

    /**
     * Main-thread handler: codes 0 and 1 deliver onSuccess and onProgress(arg1) to the
     * ApplyListener in obj; code 2 requests garbage collection.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                case 1:
                    final ApplyListener applyListener = (ApplyListener) msg.obj;

                    if (msg.what == 1) {
                        applyListener.onProgress(msg.arg1);
                    } else if (msg.what == 0) {
                        applyListener.onSuccess();
                    }
                    break;
                case 2:
                    final long currentTime = System.currentTimeMillis();
                    // Throttles GC to once per 10 minutes (600000 ms); Math.abs also lets it run
                    // when the clock has moved backwards by that much.
                    if (Math.abs(currentTime - lastGcTime) > 10 * 60 * 1000) {
                        lastGcTime = currentTime;
                        System.gc();
                    }
                    break;

            }
        }
    };

    /**
     * If AppContext is not ready, currentDesc stays null and getCurrentDesc falls back to the
     * default. Stored JSON that fails to parse, a type 0 theme whose package is gone, or a holder
     * that fails to load all reset to the default and overwrite the stored value.
     */
    private void loadCurrentTheme() {
        if (!AppContext.isReady()) {
            return;
        }

        String jsonString = PrefsStore.getPrefs().getString("cur_theme",
                defaultDesc.persit2Json());
        ThemeBundleDesc tmpDesc = ThemeBundleDesc
                .createFromJsonString(jsonString);
        if (tmpDesc == null) {
            resetToDefaultTheme();
            return;
        }

        if (tmpDesc.getType() == 0) {
            ThemeInstallChecker checker = new ThemeInstallChecker(appContext);
            if (!checker.isInstalled(tmpDesc.getThemePackageName())) {
                resetToDefaultTheme();
                return;
            }
        }

        ThemeHolder tmpTheme = getThemeInstance(tmpDesc);
        if (tmpTheme == null) {
            resetToDefaultTheme();
            return;
        }

        currentDesc = tmpDesc;
        currentTheme = tmpTheme;
    }

    /**
     * currentTheme ends up null if even the default theme fails to load; getCurrentThemeInstance
     * then tries the default again.
     */
    private void resetToDefaultTheme() {
        currentDesc = defaultDesc;
        currentTheme = getThemeInstance(currentDesc);
        PrefsStore.getPrefs().putString("cur_theme", defaultDesc.persit2Json());
    }

    public void applyDefaultTheme(ApplyListener listener) {
        applyTheme(defaultDesc, listener);
    }

    /**
     * AppContext.checkReady guards this, so only the local path should reach it.
     */
    void postApplyTheme(ThemeBundleDesc desc, ApplyListener listener,
    int pack) {
        AppContext.checkReady();
        handler.send(0, pack, 0, new Object[]{desc, listener});
    }

    /**
     * Ready: queued on the local worker with the wallpaper flag. Not ready: forwarded to the
     * remote service. A RemoteException is reported to the listener as onProgress(2) on the main
     * thread.
     */
    public void applyTheme(ThemeBundleDesc desc, ApplyListener listener) {
        if (AppContext.isReady()) {
            postApplyTheme(desc, listener, 1);
        } else {
            // The service receives a null callback when no listener is given.
            ThemeApplyCallback cb = null;
            if (listener != null) {
                cb = new ThemeApplyCallback(listener);
            }

            try {
                getThemeService().applyTheme(desc, cb);
            } catch (RemoteException ignore) {
                if (listener != null) {
                    mainHandler.obtainMessage(1, 2, 0, listener).sendToTarget();
                }
            }
        }
    }

    /**
     * The slow ThemeHolder.load runs outside the lock, and a cached holder is reused only while it
     * reports isLoaded. Returns null if loading fails.
     */
    public ThemeHolder getThemeInstance(ThemeBundleDesc desc) {
        ThemeHolder holder;
        synchronized (themeCache) {
            WeakReference<ThemeHolder> ref = themeCache.get(desc);
            holder = ref != null ? ref.get() : null;
            if (holder != null && holder.isLoaded()) {
                return holder;
            }
        }

        holder = ThemeHolder.load(appContext, desc, false);
        if (holder == null) {
            return null;
        }

        // Another thread may have loaded the same desc meanwhile; its loaded holder wins and the
        // new one is released, so one live holder stays per desc.
        synchronized (themeCache) {
            WeakReference<ThemeHolder> ref = themeCache.get(desc);
            ThemeHolder oldHolder = ref != null ? ref.get() : null;
            if (oldHolder != null && oldHolder.isLoaded()) {
                holder.release();
                return oldHolder;
            } else {
                themeCache.put(desc, new WeakReference<ThemeHolder>(holder));
                return holder;
            }
        }
    }

    public Context getContext() {
        return this.appContext;
    }

    public ThemeHolder getCurrentThemeInstance() {
        // Falls back to the default theme's holder when none is found, which can itself be null.
        ThemeHolder obj = AppContext.isReady() ? currentTheme : getThemeInstance(getCurrentDesc());

        if (obj != null) {
            return obj;
        }

        return getThemeInstance(defaultDesc);
    }

    public boolean hasDefaultTheme() {
        return isDefaultTheme();
    }

    /**
     * When not ready, asks the remote service, and a RemoteException yields the default desc.
     */
    public ThemeBundleDesc getCurrentDesc() {
        if (!AppContext.isReady()) {
            try {
                return getThemeService().getCurrentDesc();
            } catch (RemoteException e) {
                return defaultDesc;
            }
        } else {
            if (currentDesc != null) {
                return currentDesc;
            } else {
                return defaultDesc;
            }
        }
    }

    public void onPackageRemoved(String packageName) {
        if (!AppContext.isReady()) {
            return;
        }

        ThemeHolder obj = getCurrentThemeInstance();
        if (obj == null) {
            return;
        }

        ThemeBundleDesc desc = obj.getDesc();
        // Types 0 and 5 are tied to a package; removing that package switches to the default theme
        // with no listener.
        if (desc.getType() == 0 || desc.getType
                () == 5) {
            if (packageName.equals(desc.getThemePackageName())) {
                applyDefaultTheme(null);
            }
        }
    }

    /**
     * Each configuration change queues a worker code 1 refresh of all cached holders.
     */
    private ComponentCallbacks configListener = new ComponentCallbacks() {

        @Override
        public void onConfigurationChanged(
                Configuration newConfig) {
            handler.send(1);
        }

        @Override
        public void onLowMemory() {
        }
    };

    /**
     * Relays remote service results to the listener on the main thread; onApplied also applies the
     * wallpaper locally, on the calling binder thread.
     */
    class ThemeApplyCallback extends ThemeCallbackStub {
        private ApplyListener listener;

        public ThemeApplyCallback(ApplyListener listener) {
            if (listener != null) {
                this.listener = listener;
            }
        }

        @Override
        public void onApplied() throws RemoteException {
            mainHandler.obtainMessage(0, 0, 0,
                    listener).sendToTarget();
            ThemeManager.this.getThemeCore().applyWallpaper();
        }

        @Override
        public void onProgress(int p) throws RemoteException {
            mainHandler.obtainMessage(1, p, 0,
                    listener).sendToTarget();
        }
    }

    /**
     * The service binder is looked up once, lazily, under this object's lock.
     */
    private synchronized ThemeService getThemeService() {
        if (themeService == null) {
            themeService = ThemeService.ThemeServiceStub
                    .asInterface(ServiceBinderHelper
                            .getServiceBinder(
                                    "_theme_mgr", true));
        }

        return themeService;
    }

    public interface ApplyListener {
        void onProgress(int progress);

        void onSuccess();
    }

    /**
     * Looks up the name in the current theme's "ti_icons" pack; null when there is no theme or
     * pack.
     */
    public IconEntry getIconEntry(String name) {
        ThemeHolder th = ThemeManager.getInstance()
                .getCurrentThemeInstance();
        if (th != null) {
            IconPack pack = (IconPack) th.getComponent("ti_icons");
            if (pack != null) {
                return pack.getEntry(name);
            }
        }
        return null;
    }

    /**
     * Load icon w/ specified param.
     * <p>
     * Notice this method might cost time.
     *
     * @param pkgName   App's package name.
     * @param className App's class name.
     * @return The output icon.
     */
    public Bitmap loadIcon(String pkgName, String className) {
        // Default theme: the provider is skipped, the app icon is loaded and cover-masked. Other
        // themes ask the provider first; a found icon is cover-masked, while a missing one is
        // loaded from the app and returned after theme rendering, without the mask.
        boolean defaultTheme = this.hasDefaultTheme();

        Bitmap icon;
        // Ask the icon provider first.
        if (!defaultTheme) {
            icon = getIconProvider().fetchIcon(className);
        } else {
            icon = null;
        }

        // Icon load if not found.
        if (icon == null) {
            icon = BitmapUtils.loadIcon(pkgName, className, this.appContext);

            // ----- Special icon logic start -----
            // Add icon mask according to icon style.
            if (!defaultTheme) {
                icon = ThemeIconRenderer.getInstance()
                        .render(BitmapUtils.copyBitmap(icon), null, AppContextHolder
                                .getContext(), null);
            }
            // ----- Special icon logic end -----

            // Non-default themes return the rendered icon directly.
            if (!defaultTheme) {
                return icon;
            }
        }

        return this.applyCoverMask(icon);
    }

    /**
     * Non-default themes render the icon through ThemeIconRenderer; the default theme applies the
     * cover mask instead.
     */
    public Bitmap wrapIcon(Bitmap icon) {
        boolean defaultTheme = this.hasDefaultTheme();

        // ----- Special icon logic start -----
        // Add icon mask according to icon style.
        if (!defaultTheme) {
            return ThemeIconRenderer.getInstance()
                    .render(BitmapUtils.copyBitmap(icon), null, AppContextHolder
                            .getContext(), null);
        }
        // ----- Special icon logic end -----

        return this.applyCoverMask(icon);
    }

    /**
     * For non-default themes the provider uses the theme's icon entry for className, or renders
     * defaultIcon.
     */
    public Bitmap resolveIcon(String className, Bitmap defaultIcon) {
        // For default theme.
        if (this.hasDefaultTheme()) {
            // Apply default theme cover mask onto icon.
            return this.applyCoverMask(defaultIcon);
        }

        return getIconProvider().fetchIconOrDefault(className, defaultIcon);
    }

    /**
     * Reused for every decode of the cover drawable.
     */
    private BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    /**
     * Synchronized because the canvas, paint and coverBitmap fields are shared across calls. The
     * cover is decoded and scaled to the icon's size on each call, and the result is a new
     * ARGB_8888 bitmap of the icon's size, e.g. 96x96 in gives 96x96 out.
     */
    public synchronized Bitmap applyCoverMask(Bitmap icon) {
        if (icon == null) {
            return null;
        }

        // Clears the xfermode and any other state left by an earlier call.
        paint.reset();
        Matrix m = new Matrix();
        Bitmap output = Bitmap.createBitmap(icon.getWidth(), icon
                .getHeight(), Bitmap.Config.ARGB_8888);
        Resources r = appContext.getResources();
        Bitmap bg = BitmapFactory.decodeResource(r, R.drawable.icon_cover,
                decodeOptions);
        coverBitmap = Bitmap.createScaledBitmap(bg, icon.getWidth(),
                icon.getHeight(), true);
        canvas.setBitmap(output);
        canvas.drawBitmap(icon, m, paint);
        // The cover is a mask: the icon keeps only what lies under its opaque part.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(coverBitmap, 0, 0, paint);
        paint.setXfermode(null);
        // Detaches output so the shared canvas keeps no reference to the bitmap handed to the
        // caller.
        canvas.setBitmap(null);

        return output;
    }

    /**
     * Shared drawing objects used only by applyCoverMask, under its lock.
     */
    private Canvas canvas = new Canvas();
    private Paint paint = new Paint();
}
