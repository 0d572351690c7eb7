/*
 * Boost cell view whose icon, tint, title and animations follow a trigger state evaluated by
 * BoostManager. Between onActive and onInactive it listens to battery changes and event-bus events
 * and re-evaluates the state. updateState acts only after some instance has been shown and while
 * this one is active, and does work only when the state changes or a pulse is due. applyProgress
 * animates the icon's progress only in the normal or boost state. resetToBoost restores the
 * default title and cancels the trigger, and startClean is the tap action.
 */
package launcher.guide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.base.cell.ChessView;
import com.bellara.project_xal.launcher.performance.view.CleanIconAnimationLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * boost图标显示效果
 * <p/>
 * 这里负责接收三种实践: 1. 全局事件 2. 电量变化 3.CPU检测
 */
public class CleanChessView extends ChessView implements CleanIconAnimationLayout.Callback {
   /**
    * Static, so shared by all instances. shown is set in onShown and not cleared here, so once any
    * instance has been shown, every active instance evaluates state.
    */
   private static boolean showCleanAnim = false;
   private static boolean shown;
   /**
    * Compared with each new evaluation so icon and title are changed only on a transition.
    */
   private int currentState = BoostTrigger.STATE_NORMAL;
   private IconAnimations.CleanAnimator launchAnimator;
   private IconAnimations.ProgressAnimator progressAnimator;
   private IconAnimations.PulseAnimator pulseAnimator;
   private CleanIconDrawable iconDrawable;
   /**
    * Time of the last pulse, used to throttle repeated pulses in the same state.
    */
   private long lastTimeMillis;
   private boolean registered;
   private boolean active;

   /**
    * Registered in onActive and removed in onInactive, so it fires only while the view is active.
    */
   private BatteryMonitor.BatteryListenerAdapter taskListener = new BatteryMonitor.BatteryListenerAdapter() {
      @Override
      public void onPluggedChanged(boolean plugged) {
         super.onPluggedChanged(plugged);
         // Clears the trigger timer before re-evaluating, so the plug change yields a fresh
         // evaluation.
         BoostManager.getInstance().clearTriggerTimer();
         updateState();
      }

      @Override
      public void onLevelChanged(int level) {
         super.onLevelChanged(level);
         // Re-evaluates only while the low-battery warning is showing and the level has risen
         // above the low threshold.
         if (currentState == BoostTrigger.STATE_OPTIMIZE_BATTERY) {
            if (level > BatteryThresholds.getLowLevel()) {
               BoostManager.getInstance().clearTriggerTimer();
               updateState();
            }
         }
      }
   };

   public CleanChessView(Context context) {
      super(context);
      iconDrawable = new CleanIconDrawable(context.getApplicationContext());
      initAnimators(context);
   }

   @Override
   public void setViewContext(final ChessViewContext viewContext) {
      super.setViewContext(viewContext);
      // Left 10, top 20, width 100 and height 100 give Rect(10,20,110,120).
      int iconLeft = viewContext.config.left;
      int iconTop = viewContext.config.top;
      int iconRight = iconLeft + viewContext.config.width;
      int iconBottom = iconTop + viewContext.config.height;
      Rect bounds = new Rect(iconLeft, iconTop, iconRight, iconBottom);

      iconDrawable.setBounds(bounds);
   }

   private void initAnimators(Context context) {
      launchAnimator = IconAnimations.createCleanAnimator(context, this);
      progressAnimator = IconAnimations.createProgressAnimator(this);
      pulseAnimator = IconAnimations.createPulseAnimator(this);
   }

   @Override
   public void drawIcon(Canvas canvas) {
      iconDrawable.draw(canvas);
   }


   private float getProgress() {
      return BoostManager.getInstance().readRate(false);
   }


   @Override
   public void onActive() {
      super.onActive();

      active = true;

      // Progress is applied while currentState still holds its previous value, so a view left in a
      // warning state skips it.
      applyProgress(getProgress());
      registerEvents();
      BatteryMonitor.getInstance().addListener(taskListener);
      updateState();
   }

   private void updateState() {
      if (!shown) {
         return;
      }
      if (!active) {
         return;
      }

      long now = System.currentTimeMillis();
      int state = BoostManager.getInstance().evaluateTrigger(getContext());

      if (state == currentState) {
         // In the same state, it pulses again only when that state is not normal and more than
         // 600,000 ms have passed, or the clock moved backwards. 600,001 ms pulses; exactly
         // 600,000 does not.
         if (state != BoostTrigger.STATE_NORMAL && (now - lastTimeMillis > DateUtils.MINUTE_IN_MILLIS * 10 || now < lastTimeMillis)) {
            pulseAnimator.start();
            lastTimeMillis = now;
         }
         return;
      }

      switch (state) {
         case BoostTrigger.STATE_COOL_CPU: // high temperature
            Context context = getContext().getApplicationContext();
            iconDrawable.setIcon(getResources().getDrawable(R.drawable.boost_list_high_temp), 0xFFFF0000);
            float temperature = CpuCoolerProvider.getInstance(context).getTemperature();
            String format = TempFormatter.formatTempForUnit(context, temperature, 1);
            setTitleAndReCreateLayout("Hot " + format);

            pulseAnimator.start();
            lastTimeMillis = now;
            break;

         case BoostTrigger.STATE_OPTIMIZE_BATTERY: // low battery
            iconDrawable.setIcon(getResources().getDrawable(R.drawable.boost_list_low_pow), 0xFFFF0000);
            setTitleAndReCreateLayout(getResources().getString(R.string.low_battery));
            pulseAnimator.start();
            lastTimeMillis = now;
            break;

         case BoostTrigger.STATE_BOOST:
            iconDrawable.reset();
            pulseAnimator.start();
            lastTimeMillis = now;
            break;

         case BoostTrigger.STATE_CLEAR_RUBBISH: // junk files
            iconDrawable.setIcon(getResources().getDrawable(R.drawable.scene_notify_icon_clean_custom), 0xFFFFB807);
            setTitleAndReCreateLayout(getResources().getString(R.string.junk_clean_string_junk_files));
            pulseAnimator.start();
            lastTimeMillis = now;
            break;

         // Covers STATE_NORMAL and any unknown state; resetToBoost returns at once if the state is
         // already normal.
         default:
            resetToBoost();
            break;
      }

      currentState = state;
   }


   @Override
   public void onInactive() {
      super.onInactive();
      // Clearing active makes updateState, updateProgress and applyProgress no-ops until onActive
      // runs again.
      active = false;
      progressAnimator.cancel();
      pulseAnimator.stop();
      unregisterEvents();
      BatteryMonitor.getInstance().removeListener(taskListener);
   }

   @Override
   public void onShown() {
      super.onShown();
      shown = true;
   }

   @Override
   public Drawable getIcon() {
      return iconDrawable;
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(LauncherEvent event) {
      // Each event code triggers one action: re-apply the manager's current rate, reset to the
      // boost look, or re-evaluate the trigger state.
      if (event.type == 1010009) {
         applyProgress(BoostManager.getInstance().getRate());
      } else if (event.type == 1010017) {
         resetToBoost();
      } else if (event.type == 1010018) {
         updateState();
      }
   }

   public void updateProgress(float progress) {
      // Ignored while inactive; otherwise it sets the drawable's progress directly and redraws.
      if (!active) {
         return;
      }
      iconDrawable.setProgress(progress);
      invalidate();
   }

   public void applyProgress(float progress) {
      if (!active) {
         return;
      }
      // Warning states keep their icon, so progress is not animated over them.
      if (currentState != BoostTrigger.STATE_NORMAL && currentState != BoostTrigger.STATE_BOOST) {
         return;
      }
      resetAnimators();
      BoostManager.getInstance().setCachedRate(progress);
      // The rate is cached first, then the animation runs from the drawable's current progress,
      // floored at 0, to the new value.
      progressAnimator.animateTo(Math.max(iconDrawable.getProgress(), 0), progress);
   }

   private void resetAnimators() {
      progressAnimator.cancel();
      pulseAnimator.stop();
      iconDrawable.clearState();
      invalidate();
   }

   public void startClean() {
      // When launchTrigger returns true, the tap is used by the pending trigger and only the look
      // is reset.
      if (BoostManager.getInstance().launchTrigger(getContext())) {
         resetToBoost();
         return;
      }
      // When CleanTaskController.isRunning() reports true, the view resets, clears animations and
      // starts the task with argument 1. The launch animation plays only if overlays can be drawn.
      // Otherwise it shows a message built from resource strings.
      if (CleanTaskController.isRunning()) {
         resetToBoost();

         resetAnimators();
         CleanTaskController.start(getContext(), 1);

         if (BoosterCardHelper.canDrawOverlays(getContext())) {
            launchAnimator.start();
         }
      } else {
         Resources res = getResources();
         String msg =
               res.getString(R.string.clean_running_with_wait_description, res.getString(R.string.app_name));
         NewsRouter.showMessage(getContext(), msg);
      }
   }

   /**
    * The flag makes repeat calls no-ops. If registration throws, the exception is swallowed and
    * the flag stays false, so the next activation tries again.
    */
   private void registerEvents() {
      if (registered) {
         return;
      }

      try {
         StatisticsLogger.get(1010000).register(this);
         registered = true;
      } catch (Exception e){}
   }

   /**
    * Mirrors registerEvents: does nothing unless registered, and clears the flag only if
    * unregistering succeeds.
    */
   private void unregisterEvents() {
      if (!registered) {
         return;
      }

      try {
         StatisticsLogger.get(1010000).unregister(this);
         registered = false;
      } catch (Exception e){}
   }

   @Override
   public void setIconScale(float scale) {
      iconDrawable.setScale(scale);
   }

   public static boolean isShowCleanAnim() {
      return showCleanAnim;
   }

   public static void setShowCleanAnimState(boolean showCleanAnim) {
      CleanChessView.showCleanAnim = showCleanAnim;
   }

   @Override
   public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // Cancels the clean task and all three animators, and resets the state so a reattached view
      // re-evaluates from normal.
      CleanTaskController.cancel(getContext());

      launchAnimator.stop();
      progressAnimator.cancel();
      pulseAnimator.stop();
      currentState = BoostTrigger.STATE_NORMAL;
   }

   /**
    * Does nothing when already normal. Otherwise it stops animations, restores the drawable and
    * default title, and cancels the trigger.
    */
   private void resetToBoost() {
      if (currentState == BoostTrigger.STATE_NORMAL) {
         return;
      }
      pulseAnimator.stop();
      progressAnimator.cancel();
      iconDrawable.reset();
      setTitleAndReCreateLayout(getResources().getString(R.string.xal_boost_name));
      BoostManager.getInstance().cancelTrigger();
      currentState = BoostTrigger.STATE_NORMAL;
   }

   public void setTitleAndReCreateLayout(CharSequence title) {
      // Only a ComponentBadgeItem model carries the title; for other models the call does nothing.
      if (!(getViewModel() instanceof ComponentBadgeItem)) {
         return;
      }
      ((ComponentBadgeItem) getViewModel()).setTitle(title);
      recreateLayout();
      invalidate();
   }
}
