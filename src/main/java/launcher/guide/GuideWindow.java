/*
 * Base for a floating overlay that walks the user through two highlighted steps while a system
 * chooser is open. show adds the view to the WindowManager and starts polling the foreground
 * package every 200 ms. The first time the framework package is in front, the subclass's
 * animateSteps runs, and once another package replaces it the window dismisses itself. A second
 * message dismisses the window after 120 seconds regardless. Subclasses position the highlights
 * through highlightStepOne and highlightStepTwo and drive the step animators built here.
 */
package launcher.guide;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

public abstract class GuideWindow extends FrameLayout {
    /**
     * Static, so it is shared by all instances and holds whatever the last successful lookup
     * loaded. It stays null until a lookup succeeds.
     */
    protected static Resources resources;
    protected boolean enabled;
    /**
     * Set by dismiss. It stops the polling loop and keeps step-end listeners from starting the
     * next step.
     */
    protected boolean dismissed;
    /**
     * When true, step 1 runs for 200 ms instead of 1000 ms and subclasses hide the step icons.
     */
    protected boolean compact;
    protected AnimatorSet step1Animator;
    protected AnimatorSet step2Animator;
    /**
     * Subclasses subtract this from on-screen y coordinates when placing highlights.
     */
    protected int statusBarHeight;
    protected View step1Container;
    protected View step2Container;
    protected View step1Icon;
    protected View step2Icon;
    protected TextView step1Text;
    @SuppressLint("HandlerLeak")
    protected final Handler handler = new Handler() {
        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message message) {
            // Message 1 is the foreground poll and message 2 is the timeout.
            switch (message.what) {
                case 1:
                    // Polls until the system resolver is in the foreground
                    String pkg = ForegroundApp.getForegroundPackage(GuideWindow.this.appContext);
                    if ("android".equals(pkg)) {
                        // resolverShown is never cleared, so the step animation runs at most once
                        // per window even though the poll keeps seeing the same package.
                        if (!resolverShown) {
                            animateSteps();
                            resolverShown = true;
                        }
                    } else if (resolverShown) {
                        dismiss();
                    }
                    // Re-arms itself every 200 ms until dismissed is set. dismiss also clears any
                    // poll already queued.
                    if (!dismissed) {
                        sendEmptyMessageDelayed(1, 200);
                    }
                    break;
                case 2:
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };
    private final WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
    private Context appContext;
    private boolean showing;
    private boolean resolverShown;
    private WindowManager windowManager;

    GuideWindow(Context context, boolean enabled) {
        super(context);
        appContext = context.getApplicationContext();
        this.enabled = enabled;

        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.xal_wizard_guide_window, this);
        findStepViews();

        statusBarHeight = getResources().getDimensionPixelOffset(R.dimen.status_bar_height);
        windowManager = (WindowManager) SystemServices.getService(context, Context.WINDOW_SERVICE);

        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.format = PixelFormat.TRANSPARENT;
        windowParams.gravity = Gravity.CENTER;
        windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        // The overlay neither takes focus nor receives touches, so input passes through to what
        // lies beneath it.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        windowParams.windowAnimations = R.style.Animation_Launcher_DialogFadeInFadeOutAnimation;

        // From Android O, overlay windows must use TYPE_APPLICATION_OVERLAY. Older versions keep
        // the TYPE_PHONE set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // Loads the resources of the system ResolverActivity. On NameNotFoundException, the static
        // field keeps its previous value.
        try {
            resources = AppLocaleManager.getInstance(context)
                .getResourcesForActivity(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        initAnimators();
    }

    private void findStepViews() {
        step1Container = findViewById(R.id.guide_step1_view);
        step2Container = findViewById(R.id.guide_step2_view);

        step1Icon = findViewById(R.id.guide_step1);
        step2Icon = findViewById(R.id.guide_step2);

        step1Text = (TextView) findViewById(R.id.guide_step1_text_l);
    }

    private void initAnimators() {
        step1Animator = new AnimatorSet();
        step1Animator.playTogether(ObjectAnimator.ofFloat(step1Icon, "alpha", 0.0F, 1.0F),
            ObjectAnimator.ofFloat(step1Container, "alpha", 0.0F, 1.0F));
        step1Animator.setDuration(compact ? 200 : 1000);

        step2Animator = new AnimatorSet();
        step2Animator.playTogether(ObjectAnimator.ofFloat(step2Icon, "alpha", 0.0F, 1.0F),
            ObjectAnimator.ofFloat(step2Container, "alpha", 0.0F, 1.0F));
        step2Animator.setDuration(1000);
    }

    public void show() {
        // compact may be set by a subclass after the base constructor, so apply it here.
        step1Animator.setDuration(compact ? 200 : 1000);
        addToWindow();
        // With the debug flag set, the steps animate at once instead of waiting for the chooser to
        // be detected.
        if (DebugFlags.showGuideDirectly) {
            animateSteps();
        } else {
            scheduleMessage(1, 200);
        }
        // A timeout of 120 000 ms. Whichever of the timeout, the poll or a subclass calls dismiss
        // first ends the guide.
        scheduleMessage(2, 120 * 1000);
    }

    /**
     * The view is removed, pending messages are cleared, and dismissed is set before the animators
     * are ended. As a result, end listeners that check dismissed do not start step 2.
     */
    public void dismiss() {
        removeFromWindow();
        handler.removeCallbacksAndMessages(null);
        dismissed = true;
        step1Animator.end();
        step2Animator.end();
    }

    private void addToWindow() {
        // Checks the showing flag because isShown is overridden. A repeated show therefore does
        // not add the view twice.
        if (isShown()) {
            return;
        }
        try {
            // Any exception from addView is swallowed, so showing stays false and a later dismiss
            // skips removal.
            windowManager.addView(this, windowParams);
            showing = true;
        } catch (Exception e) {
        }
    }

    private void removeFromWindow() {
        if (!isShown()) {
            return;
        }
        try {
            windowManager.removeView(this);
        } catch (Exception e) {
        }
        // showing is cleared even when removeView threw.
        showing = false;
    }

    public abstract void highlightStepOne(View view);

    public abstract void highlightStepTwo(View view);

    /**
     * Reports whether addToWindow attached this window, not the visibility of the view chain.
     */
    @Override
    public boolean isShown() {
        return showing;
    }

    protected abstract void animateSteps();

    /**
     * Removing pending messages of the same kind first keeps at most one poll and one timeout
     * queued.
     */
    private void scheduleMessage(int what, long delay) {
        handler.removeMessages(what);
        handler.sendEmptyMessageDelayed(what, delay);
    }
}
