/*
 * Drives the icon animations for a clean action on a CleanChessView whose icon is a
 * CleanIconDrawable. PulseAnimator scales the icon in a short delayed pulse, and ProgressAnimator
 * eases the drawable's progress to a target. CleanAnimator chains anticipate, spin, clean layout,
 * fade and overshoot phases, each started from the previous one's end or callback. A
 * show-clean-animation flag reached through static calls on CleanChessView stops a clean run from
 * starting while another shows and cancels starting pulses. CleanAnimator turns off clipping on
 * the icon's ancestors so drawing can leave the icon bounds, and its stop() makes any queued phase
 * return early.
 */
package launcher.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.bellara.project_xal.launcher.performance.view.CleanIconAnimationLayout;
import com.bellara.xallauncher.CellLayout;
import com.bellara.xallauncher.folder.FolderView;

@SuppressLint("LongLogTag")
public class IconAnimations {

    /**
     * Each factory call builds a new animator bound to the given view; nothing is cached.
     */
    public static CleanAnimator createCleanAnimator(Context context, CleanChessView iconView) {
        return new CleanAnimator(context, iconView);
    }

    public static ProgressAnimator createProgressAnimator(CleanChessView iconView) {
        return new ProgressAnimator(iconView);
    }

    public static PulseAnimator createPulseAnimator(CleanChessView iconView) {
        return new PulseAnimator(iconView);
    }

    /**
     * Two pulses of 1 to 0.8 to 1 scale, 400 ms each (one restart), after a 2000 ms delay.
     */
    public static class PulseAnimator {
        private ValueAnimator animator = new ValueAnimator();

        private PulseAnimator(final CleanChessView cleanChessView) {
            animator.setFloatValues(1f, 0.8f, 1f);
            animator.setDuration(400L);
            animator.setRepeatCount(1);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.addUpdateListener(animation -> applyPulse(cleanChessView, animation));
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // A running clean animation takes precedence: the pulse is cancelled, and the
                    // end listener still resets the scale to 1.
                    if (CleanChessView.isShowCleanAnim()) {
                        animator.cancel();
                    } else {
                        cleanChessView.bringToFront();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Drawable icon = cleanChessView.getIcon();
                    if (icon instanceof CleanIconDrawable) {
                        ((CleanIconDrawable) icon).setScale(1f);
                        cleanChessView.invalidate();
                    }
                }
            });
        }

        private static void applyPulse(CleanChessView cleanChessView, ValueAnimator animation) {
            Drawable icon = cleanChessView.getIcon();
            if (icon instanceof CleanIconDrawable) {
                float value = (float) animation.getAnimatedValue();
                ((CleanIconDrawable) icon).setScale(value);
                cleanChessView.invalidate();
            }
        }

        /**
         * Returns false without changing anything if already started, which includes the time
         * spent in the start delay.
         */
        public boolean start() {
            if (animator.isStarted()) {
                return false;
            }
            animator.setStartDelay(2000L);
            animator.start();

            return true;
        }

        /**
         * end() rather than cancel() jumps to the final value and fires the end listener, so the
         * scale is reset.
         */
        public void stop() {
            if (animator.isStarted()) {
                animator.end();
            }
        }
    }

    /**
     * Animates the drawable's progress over 1200 ms with deceleration; the target is kept in a
     * field so the end listener can apply it.
     */
    public static class ProgressAnimator {
        private ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        private float progress;

        private ProgressAnimator(final CleanChessView cleanChessView) {
            animator.setDuration(1200L);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Applied through the view at the end, so the final state matches the last
                    // requested target even when end() cut the run short.
                    cleanChessView.applyProgress(ProgressAnimator.this.progress);
                }
            });
            animator.addUpdateListener(animation -> applyProgress(cleanChessView, animation));
        }

        private static void applyProgress(CleanChessView view, ValueAnimator animation) {
            Float value = (Float) animation.getAnimatedValue();
            Drawable icon = view.getIcon();
            if (icon instanceof CleanIconDrawable) {
                ((CleanIconDrawable) icon).setProgress(value);
            }
            view.invalidate();
        }

        /**
         * The target is stored and the animator's values replaced before the running check, so a
         * call during a run returns false yet still changes the target applied at the end. A
         * negative start is clamped to 0; e.g. animateTo(-0.2, 0.6) runs from 0 to 0.6.
         */
        public boolean animateTo(float from, float to) {
            this.progress = to;
            animator.setFloatValues(Math.max(from, 0f), to);

            if (animator.isStarted()) {
                return false;
            }
            animator.start();
            return true;
        }

        public void cancel() {
            if (animator.isStarted()) {
                animator.end();
            }
        }
    }

    // 单图标扫描

    public static class CleanAnimator {

        private Context context;

        /**
         * Used by finish() to start the boost once the animation completes.
         */
        private BoostManager cleanScene;

        private CleanChessView iconView; // 中间过程的图标，用来进行图形的操作

        /**
         * Overlay added to the icon view for the spin and removed after the fade; null outside
         * that window and after stop().
         */
        private CleanIconAnimationLayout cleanLayout;

        /**
         * Added to the nearest CellLayout ancestor at the end of the run and removed by its
         * completion callback.
         */
        private CleanCellView cellView;

        /**
         * Ancestor up to which clipping was disabled for the cell view, kept so detachCellView
         * restores the same range.
         */
        private ViewGroup clipTop;

        /**
         * True from start() until the completion path or stop() clears it; it keeps stop() from
         * clearing the shared flag when this instance never set it.
         */
        private boolean running;

        /**
         * Set by stop(); every phase, callback and helper checks it, so queued animator ends and
         * the delayed clean layout start do nothing after a stop.
         */
        private boolean cancelled;

        private CleanAnimator(Context context, CleanChessView iconView) {
            this.context = context;
            this.cleanScene = BoostManager.getInstance();
            this.iconView = iconView;
        }

        /**
         * Does nothing while any clean animation is shown, because the flag is read through a
         * static call.
         */
        public void start() {
            if (CleanChessView.isShowCleanAnim()) {
                return;
            }
            cancelled = false;
            CleanChessView.setShowCleanAnimState(true);
            running = true;
            playAnticipateAnimation();
        }

        public void stop() {
            // Runs before cancelled is set, because detachCellView returns early once cancelled is
            // true.
            detachCellView();
            cancelled = true;
            if (running) {
                running = false;
                CleanChessView.setShowCleanAnimState(false);
            }
            // detachCleanLayout and the drawable reset do not check cancelled, so they still run
            // here after it is set.
            detachCleanLayout();
            Drawable icon = iconView.getIcon();
            if (icon instanceof CleanIconDrawable) {
                ((CleanIconDrawable) icon).reset();
            }
        }

        /**
         * First phase: 400 ms with an anticipating interpolator; its end listener starts the spin
         * phase.
         */
        private void playAnticipateAnimation() {
            // The icon must be a CleanIconDrawable here; the cast throws otherwise.
            final CleanIconDrawable icon = (CleanIconDrawable) iconView.getIcon();
            final ChessViewContext viewContext = iconView.getViewContext();
            final int left = viewContext.config.left;
            final int top = viewContext.config.top;
            final Rect iconBounds = new Rect();
            iconBounds.set(left, top, left + viewContext.config.width, top + viewContext.config.height);

            final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(400L);
            animator.setInterpolator(new AnticipateInterpolator(2.f));
            animator.addUpdateListener(animation -> updateAnticipate(iconBounds, icon, animation));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    playAccelerateAnimation();
                }
            });
            animator.start();
        }

        private void updateAnticipate(Rect iconBounds, CleanIconDrawable icon, ValueAnimator animation) {
            final float fraction = animation.getAnimatedFraction();
            // Moves the icon up and right by 0.75 of its size; for a 100 by 80 icon the final
            // offset is (75, -60). The anticipating fraction dips below 0 first, so the icon
            // briefly moves the other way.
            final float offsetX = iconBounds.width() * 1.5f / 2f * fraction;
            final float offsetY = -(iconBounds.height() * 1.5f / 2f) * fraction;

            icon.setOffset(offsetX, offsetY);
            invalidateIcon();
        }

        // 图标转圈，同时清理layout淡入
        private void playAccelerateAnimation() {
            // Returns when stopped during the anticipate phase, so no clean layout is attached.
            if (cancelled) {
                return;
            }

            final CleanIconDrawable icon = (CleanIconDrawable) iconView.getIcon();

            // Attached before the spin starts so the spin's alpha updates and start listener have
            // a layout to act on.
            attachCleanLayout();

            final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(800L);
            animator.setInterpolator(new AccelerateInterpolator(1.5f));
            animator.addUpdateListener(animation -> updateSpin(icon, animation));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // 设置layout透明度，并没有移除
                    if (cleanLayout != null) {
                        cleanLayout.setAlpha(1);
                    }
                    // 图标旋转归零
                    if (icon != null) {
                        icon.setRotation(0);
                    }
                    invalidateIcon();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (cleanLayout != null) {
                        // Hidden at start so the layout fades in through the spin updates.
                        cleanLayout.setAlpha(0);
                    }
                }
            });
            // The clean layout's own animation is posted to start 320 ms into this 800 ms spin,
            // and its finish callback, not the spin's end, starts the next phase.
            animator.start();

            // 延迟启动清理layout的动画
            iconView.postDelayed(this::startCleanLayout, 320);
        }

        private void updateSpin(CleanIconDrawable icon, ValueAnimator animation) {
            final float fraction = animation.getAnimatedFraction();

            // Layout alpha is taken from the 0.4 to 1 range by the same fraction that drives the
            // rotation.
            final float alpha = InterpolationUtils.interpolate(0.4f, 1f, fraction);

            // Two full turns over the phase; at fraction 0.5 the icon is at 360 degrees.
            final float rotation = fraction * 720f;
            if (icon != null) {
                icon.setRotation(rotation);
            }
            if (cleanLayout != null) {
                cleanLayout.setAlpha(alpha);
            }

            invalidateIcon();
        }

        // 启动清理动画
        private void startCleanLayout() {
            // Skipped after stop(), which has already detached and nulled the layout.
            if (cancelled) {
                return;
            }
            cleanLayout.start();
        }

        private void updateFade(CleanIconDrawable icon, ValueAnimator animation) {
            final float fraction = animation.getAnimatedFraction();
            // One turn while the layout alpha is 1 minus a value from the 0 to 0.5 range; the end
            // listener then sets it to 0.
            final float alpha = InterpolationUtils.interpolate(0, 0.5f, fraction);
            final float rotation = fraction * 360f;
            if (icon != null) {
                icon.setRotation(rotation);
            }
            // 清理动画的layout，alpha渐变
            if (cleanLayout != null) {
                cleanLayout.setAlpha(1 - alpha);
            }
            invalidateIcon();
        }

        /**
         * Started only from the clean layout's finish callback, after clipping is turned back on.
         */
        private void playDecelerateAnimation() {
            if (cancelled) {
                return;
            }

            final CleanIconDrawable icon = (CleanIconDrawable) iconView.getIcon();

            final BoostManager boostManager = BoostManager.getInstance();
            final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(640L);
            animator.setInterpolator(new DecelerateInterpolator(1.5f));
            animator.addUpdateListener(animation -> updateFade(icon, animation));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (cancelled) {
                        return;
                    }
                    if (cleanLayout != null) {
                        cleanLayout.setAlpha(0);
                    }

                    // A rate of 0 or less is treated as not yet known and is read again before
                    // caching.
                    float currentRate = boostManager.getRate();
                    if (currentRate <= 0) {
                        currentRate = boostManager.readRate(true);
                    }
                    boostManager.setCachedRate(currentRate);

                    StatisticsLogger.get(1010000).post(new LauncherEvent(1010009));
                    if (icon != null) {
                        icon.setRotation(0);
                    }

                    // The layout is removed before the overshoot so only the icon moves back.
                    detachCleanLayout();
                    invalidateIcon();
                    playOvershootAnimation();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
            animator.start();
        }

        private void updateOvershoot(Rect iconBounds, CleanIconDrawable icon, ValueAnimator animation) {
            // Reversed fraction: the offset starts half the icon size left and down and settles at
            // 0, passing it as the interpolator overshoots. The halves use integer division, so a
            // 101 pixel width gives 50.
            final float fraction = 1 - animation.getAnimatedFraction();
            final float offsetX = -(iconBounds.width() / 2) * fraction;
            final float offsetY = (iconBounds.height() / 2) * fraction;
            icon.setOffset(offsetX, offsetY);

            invalidateIcon();
        }

        private void playOvershootAnimation() {
            if (cancelled) {
                return;
            }

            final CleanIconDrawable icon = (CleanIconDrawable) iconView.getIcon();

            final ChessViewContext viewContext = iconView.getViewContext();
            final int left = viewContext.config.left;
            final int top = viewContext.config.top;
            final Rect iconBounds = new Rect();
            iconBounds.set(left, top, left + viewContext.config.width, top + viewContext.config.height);

            final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(300L);
            animator.setInterpolator(new OvershootInterpolator(1.5f));
            animator.addUpdateListener(animation -> updateOvershoot(iconBounds, icon, animation));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (cancelled) {
                        return;
                    }
                    // The drawable is reset before finish() hands off to the cell view or the
                    // boost.
                    icon.reset();
                    // 动画结束
                    finish();
                }
            });
            animator.start();
        }

        /**
         * Both paths clear running and the shared flag, then start the boost unless one is already
         * running; with a cell view this waits for its completion callback.
         */
        private void finish() {
            if (cancelled) {
                return;
            }
            attachCellView();

            if (cellView != null) {
                cellView.setCompletionCallback(() -> {
                    running = false;
                    CleanChessView.setShowCleanAnimState(false);
                    if (!cleanScene.isBoostRunning()) {
                        cleanScene.notifyBoostStart();
                    }

                    // Removes the cell view and turns clipping back on from clipTop down to the
                    // icon.
                    detachCellView();
                });
            } else {
                // 结束清理动画
                running = false;
                CleanChessView.setShowCleanAnimState(false);
                if (!cleanScene.isBoostRunning()) {
                    cleanScene.notifyBoostStart();
                }
            }
        }

        /**
         * Sized to the icon's configured bounds and centred horizontally, with the top margin
         * offset by the view's top padding; e.g. config top 20 with padding 8 gives a margin of
         * 12.
         */
        private void attachCleanLayout() {
            if (cancelled) {
                return;
            }
            cleanLayout = new CleanIconAnimationLayout(context);

            // keep the rotation.
            cleanLayout.setRotateListener(iconView);

            final ChessViewContext viewContext = iconView.getViewContext();
            final int left = viewContext.config.left;
            final int top = viewContext.config.top;
            final int right = left + viewContext.config.width;
            final int bottom = top + viewContext.config.height;
            final Rect iconBounds = new Rect(left, top, right, bottom);
            final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(iconBounds.width(), iconBounds.height());
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            lp.topMargin = top - iconView.getPaddingTop();
            iconView.addView(cleanLayout, lp);
            // The callback is set last; detachCleanLayout clears it before removal so no late
            // callback reaches this animator.
            cleanLayout.setCallBack(layoutCallback);
        }

        /**
         * Accepts a null layout or one already removed, so stop() can call it in any phase.
         */
        private void detachCleanLayout() {
            if (cleanLayout != null) {
                cleanLayout.setCallBack(null);
                if (cleanLayout.getParent() != null) {
                    iconView.removeView(cleanLayout);
                }
            }
            cleanLayout = null;
        }

        // 动画执行过程中的回调
        private CleanIconAnimationLayout.IconAnimationCallback layoutCallback = new CleanIconAnimationLayout.IconAnimationCallback() {

            @Override
            public void onCleanStart() {
                // 关闭图标及其父布局的clipping
                setClippingEnabled(false);
            }

            @Override
            public void onCleanProgress(float progress) {
                // 为空
            }

            // The cancelled argument is not read; the outer cancelled field is checked inside the
            // methods called here.
            @Override
            public void onCleanFinish(boolean cancelled) {
                setClippingEnabled(true);
                playDecelerateAnimation();
            }

            @Override
            public void onCleanCancel() {
                // 空
            }

            @Override
            public void onLayoutShown() {
                // 为空

            }

            @Override
            public void onLayoutHidden() {
                // 为空
            }
        };

        /**
         * Walks up at most ten parents looking for a CellLayout; only running off the top of the
         * tree aborts, so after ten levels the cell view goes into whatever ancestor was reached.
         */
        private void attachCellView() {
            if (cancelled) {
                return;
            }
            // 判断是否在文件夹
            final boolean isInFolder = ((ComponentBadgeItem) iconView.getTag()).container > 0;

            int depth = 0;
            ViewGroup parent = iconView;
            do {
                parent = (ViewGroup) parent.getParent();
                depth++;
            } while (parent != null && !(parent instanceof CellLayout) && depth < 10);
            if (parent == null) {
                return;
            }

            cellView = new CleanCellView(context, iconView);
            // 使用屏幕尺寸
            final Point screenSize = ScreenUtils2.getScreenSize(context);
            final CellLayout.LayoutParams lp = new CellLayout.LayoutParams(new ViewGroup.LayoutParams(screenSize.x, screenSize.y));
            parent.addView(cellView, lp);

            // For icons in a folder the range to unclip reaches the FolderView instead; depth is
            // not reset, so both walks share the same ten-level limit.
            if (isInFolder) {
                parent = iconView;
                do {
                    parent = (ViewGroup) parent.getParent();
                    depth++;
                } while (!(parent instanceof FolderView) && depth < 10);
            }
            // Remembered so detachCellView restores exactly this range.
            clipTop = parent;
            setClippingAround(parent, iconView, false);
        }

        // 设置从子布局到指定父布局之间所有布局的Clip
        private void setClippingAround(final ViewGroup topView, View bottomView, boolean clipping) {
            // Climbs from bottomView's parent up to topView, at most ten levels, setting both clip
            // flags at each level including topView itself.
            if (topView == null || bottomView == null) {
                return;
            }
            if (cancelled) {
                return;
            }
            int depth = 10;
            boolean interrupted = false;
            do {
                if (!(bottomView.getParent() instanceof ViewGroup) || depth <= 0) {
                    interrupted = true;
                    break;
                }
                bottomView = (ViewGroup) bottomView.getParent();
                ((ViewGroup) bottomView).setClipToPadding(clipping);
                ((ViewGroup) bottomView).setClipChildren(clipping);
                depth--;
            } while (topView != bottomView);

            // If the climb stopped before reaching topView, the last view reached is given the
            // opposite clip value, provided at least one level was climbed.
            if (interrupted) {
                while (depth < 10) {
                    ((ViewGroup) bottomView).setClipToPadding(!clipping);
                    ((ViewGroup) bottomView).setClipChildren(!clipping);
                    depth++;
                }
            }
        }

        /**
         * Does nothing after stop() or when no cell view is attached. Clipping is re-enabled from
         * the ancestor chosen in attachCellView down to the icon.
         */
        private void detachCellView() {
            if (cancelled) {
                return;
            }
            if (cellView == null) {
                return;
            }

            final ViewGroup parent = (ViewGroup) cellView.getParent();
            parent.removeView(cellView);

            setClippingAround(clipTop, iconView, true);
            clipTop = null;

            cellView = null;
        }

        /**
         * Covers only the icon view and its direct parent; the deeper range handled by
         * setClippingAround is left alone.
         */
        private void setClippingEnabled(boolean clipping) {
            if (cancelled) {
                return;
            }

            iconView.setClipChildren(clipping);
            iconView.setClipToPadding(clipping);
            final ViewGroup parent = (ViewGroup) iconView.getParent();
            if (parent != null) {
                parent.setClipChildren(clipping);
                parent.setClipToPadding(clipping);
            }
        }

        /**
         * Public, but ignored after stop() so late animator updates do not redraw.
         */
        public void invalidateIcon() {
            if (cancelled) {
                return;
            }
            iconView.invalidate();
        }

    }

}
