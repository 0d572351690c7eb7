/*
 * Runs the state machine for a long-press menu on a dragged launcher item and carries out the
 * option the user picks. A drag start moves it from idle to waiting, a queued handler message
 * moves it to pre-opening, a hold confirmation moves it to opening, and a second message moves it
 * to opened. The presenter's show animation then plays, and its end makes the menu ready. Moving
 * past the touch slop backs it out to idle or pre-closing, and an early release either drops the
 * menu or skips the wait. The presenter draws and animates the menu, calls back into setState, and
 * sends clicks on its views here, where option tags map to uninstall, delete, shortcut and detail
 * operations.
 */
package launcher.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewConfiguration;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.LauncherActivity;
import com.bellara.xallauncher.DeleteDropTarget;
import com.bellara.xallauncher.Folder;
import com.bellara.xallauncher.Launcher;
import com.bellara.xallauncher.UninstallDropTarget;
import com.bellara.xallauncher.Workspace;
import com.bellara.xallauncher.allapps.AllAppsContainerView;

public class ForceTouchController implements Handler.Callback, View.OnClickListener {

    /**
     * Handler message ids: the first moves waiting to pre-opening, and the second turns an opening
     * menu into an opened one.
     */
    private static final int MSG_START_SHOW_MENU = 1;
    private static final int MSG_CONFIRM_OPEN_MENU = 2;

    /**
     * States are only compared for equality, never by order, so their numeric values carry no
     * meaning beyond being distinct.
     */
    static final int STATE_IDLE = 0;
    static final int STATE_WAITING = 1;
    static final int STATE_PRE_OPENING = 2;
    static final int STATE_OPENING = 3;
    static final int STATE_PRE_CLOSING = 4;
    static final int STATE_OPENED = 5;
    static final int STATE_READY = 6;


    private final Resources resources;
    private final DragController host;
    private Handler handler;
    /**
     * False when the presenter found no action for the item; onRelease and onMove then return at
     * once for the whole drag.
     */
    private boolean enabled;
    /**
     * Item whose menu is up; it is cleared on idle, so performAction treats a later click as
     * having nothing to act on and just lets the menu close.
     */
    private DropTarget.DragInfo currentItem;
    private ViewBounds menuSpec;
    private long fakeMenuDelay;
    /**
     * Bit 2 is set when the drag came from the app drawer; performAction reads it to label its
     * stats.
     */
    private int menuFlags;
    /**
     * View the drag started from; on idle its alpha goes back to 1 and the reference is dropped,
     * and clicks on the menu's icon copy are forwarded to it.
     */
    private View touchIcon;


    private Launcher launcher;
    private ForceTouchMenuPresenter menu;
    private ForceTouchTip tip;
    private ItemActionHelper shortcutHelper;

    // 长按事件监听点
    private int downX = -1;
    private int downY = -1;
    /**
     * Last move position, used to shift the anchor by each move's delta; -1 means no move has been
     * seen since the start or the last release.
     */
    private int lastX = -1;
    private int lastY = -1;

    /**
     * Both axes use the platform's scaled touch slop as the distance that cancels a pending menu.
     */
    private int touchSlopX;
    private int touchSlopY;
    private long waitOutTime;
    /**
     * Reset when a menu opens and set by an option click; going idle while it is false logs a
     * stats event.
     */
    private boolean actionTaken;
    private boolean showTipArrow;
    private int state = STATE_IDLE;

    public ForceTouchController(Launcher launcher, DragController host) {
        this.host = host;
        this.launcher = launcher;
        resources = launcher.getResources();
        waitOutTime = resources.getInteger(R.integer.force_touch_wait_fake_menu_out_time);
        handler = WeakCallbackHandler.of(this);
        menu = new ForceTouchMenuPresenter((LauncherActivity) launcher);
        // The presenter needs the controller before attach, because attach sets it as click
        // listener on every view it builds.
        menu.setController(this);

        final Context context = launcher.getApplicationContext();

        touchSlopX = touchSlopY = ViewConfiguration.get(context).getScaledTouchSlop();
        shortcutHelper = new ItemActionHelper(launcher);
    }

    /**
     * A drag began from a long press: the dragged item's menu waits to open while the touch holds
     * still. An item that allows no action gets no menu.
     */
    public void onDragStart(DropTarget.DragInfo dragInfo) {
        // A menu still pending from an earlier drag is reset first, which removes queued messages
        // and dismisses it.
        if (state != STATE_IDLE) {
            setState(STATE_IDLE);
        }
        // attach builds the menu views; false means the item offers no action, so the controller
        // stays inert for this drag.
        enabled = menu.attach(dragInfo);
        if (!enabled) {
            return;
        }
        currentItem = dragInfo;
        menuSpec = dragInfo.bounds;
        touchIcon = dragInfo.view;
        menuFlags = dragInfo.source instanceof AllAppsContainerView ? 2 : 0;
        // -1 marks both points as unset: the first move records the down point, and the anchor is
        // not shifted until a second move arrives.
        downX = downY = lastX = lastY = -1;
        // Waiting queues the start message after fakeMenuDelay.
        setState(STATE_WAITING);
    }

    /**
     * 外部触摸事件
     */
    public void onRelease() {
        if (!enabled) {
            return;
        }
        // The next move then starts a fresh delta instead of shifting the anchor by the distance
        // covered since this release.
        lastX = -1;
        lastY = -1;

        // A closing animation still running is cancelled, but the state stays pre-closing until
        // cancelMenu.
        if (state == STATE_PRE_CLOSING) {
            menu.cancelRunningAnimators();
        }

        // Letting go before the menu is confirmed drops it entirely.
        if (state == STATE_PRE_OPENING || state == STATE_OPENING) {
            setState(STATE_IDLE);
        } else if (state == STATE_WAITING) {
            // 仍处于等待阶段：标记松手，并立即进入预打开状态
            menu.menuFlags = BitFlagUtils.addFlag(menu.menuFlags, 1);
            // The delayed start message is swapped for an immediate one; the flag bit just set
            // makes startOpenAnimator show the icon copy at once.
            handler.removeMessages(MSG_START_SHOW_MENU);
            handler.sendEmptyMessage(MSG_START_SHOW_MENU);
        }
    }

    /**
     * 预打开状态下确认打开菜单。
     */
    public void onHoldConfirmed() {
        // Only pre-opening advances; in any other state this call does nothing.
        if (state == STATE_PRE_OPENING) {
            setState(STATE_OPENING);
        }
    }

    /**
     * 外部触摸移动事件，如果大幅度滑动了，就关闭menu.
     *
     * @param x x
     * @param y y
     */
    @SuppressLint("SwitchIntDef")
    public void onMove(int x, int y) {
        if (!enabled) {
            return;
        }
        // Idle means no menu is pending, so moves are ignored.
        if (state == STATE_IDLE) {
            return;
        }
        // The anchor follows the finger by the delta from the previous move while the menu is
        // forming or closing; once the menu is opened or ready, it stays put.
        if (lastX != -1) {
            if (state == STATE_WAITING || state == STATE_PRE_OPENING || state == STATE_OPENING || state == STATE_PRE_CLOSING) {
                menu.translateAnchor(x - lastX, y - lastY);
            }
        }
        lastX = x;
        lastY = y;

        // Example: with a slop of 16 px and a down point at (100, 200), a move to (117, 200)
        // exceeds the slop on x and cancels the pending menu, while a move to (110, 210) does not.
        if (downX != -1 && downY != -1) {
            // compare with touch down location
            if (Math.abs(x - downX) > touchSlopX || Math.abs(y - downY) > touchSlopY) {
                // Both queued steps are dropped before the switch; opened, ready and pre-closing
                // have no case, so they keep their state.
                handler.removeMessages(MSG_START_SHOW_MENU);
                handler.removeMessages(MSG_CONFIRM_OPEN_MENU);

                switch (state) {
                    case STATE_WAITING:
                        setState(STATE_IDLE);
                        break;

                    case STATE_PRE_OPENING:
                    case STATE_OPENING:
                        setState(STATE_PRE_CLOSING);
                        break;
                }

                // Clearing the down point makes the next move the new reference, so later slop
                // checks measure from there.
                downX = -1;
                downY = -1;
            }

        } else {
            // The first move after a start or a slop reset only records the reference point.
            downX = x;
            downY = y;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_START_SHOW_MENU: {
                // Reached after the waiting delay, or at once after an early release.
                setState(STATE_PRE_OPENING);
                break;
            }
            case MSG_CONFIRM_OPEN_MENU: {
                launcher.getDragLayer().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                setState(STATE_OPENED);

                // And it's confirmed.
                currentItem.confirmed = true;

                host.onMenuShown();

                // Cleared so that closing this menu without an option click logs the no-action
                // event on idle.
                actionTaken = false;
                // show menu
                final Animator showMenuAn = menu.buildShowAnimator(showTipArrow, tip);
                showMenuAn.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // A menu that was closed or changed state during the show animation must
                        // not be promoted to ready.
                        if (state != STATE_OPENED) {
                            return;
                        }
                        setState(STATE_READY);
                        StatsReporter.logEvent(50494581);
                    }
                });
                showMenuAn.start();

                // The tip record and the target stats are written only once the show animation has
                // started.
                recordShownTip();
                logTargetType(currentItem);
                break;
            }
        }

        return false;
    }

    private static void logTargetType(DropTarget.DragInfo currentItem) {
        // Logs one of three events according to where the drag began: the app drawer, a folder, or
        // anywhere else.
        if (currentItem == null) {
            return;
        }
        final DragSource target = currentItem.source;
        if (target == null) {
            return;
        }
        if (target instanceof AllAppsContainerView) {
            StatsReporter.logEvent(16911733);
        } else if (target instanceof Folder) {
            StatsReporter.logEvent(33749621);
        } else {
            StatsReporter.logEvent(16911477);
        }
    }


    private void recordShownTip() {
        // Appends the shown tip's id to an underscore-joined list in preferences, so a stored "3"
        // and tip 7 give "3_7"; the first id is stored alone.
        if (tip == null) {
            return;
        }
        final Context context = launcher.getApplicationContext();
        final String group = "force_touch";
        final String key = "h_s_t";

        final String preRecord = PrefUtils.getString(context, group, key, null);
        if (TextUtils.isEmpty(preRecord)) {
            PrefUtils.putString(context, group, key, String.valueOf(tip.tipId));
        } else {
            PrefUtils.putString(context, group, key, preRecord + "_" + tip.tipId);
        }
    }

    /**
     * 关闭菜单
     */
    public void cancelMenu() {
        // Only a closing menu can be cancelled, and cancelling it means going idle.
        if (state == STATE_PRE_CLOSING) {
            setState(STATE_IDLE);
        }
    }

    public int getState() {
        return state;
    }


    /*
     * 伴随着状态的切换需要进行一定的动作
     */
    void setState(int newState) {
        final int oldState = state;
        // The state is stored before the side effects run, so anything they read through getState
        // already sees the new state.
        state = newState;
        switch (newState) {
            case STATE_IDLE:
                // A null token removes every queued message, so no start or confirm step can fire
                // after the reset.
                handler.removeCallbacksAndMessages(null);
                menu.dismiss();

                if (touchIcon != null) {
                    touchIcon.setAlpha(1);
                    touchIcon = null;
                }

                currentItem = null;
                menuSpec = null;
                // Clears the early-release bit before the next drag.
                menu.menuFlags = 0;

                if (!actionTaken) {
                    StatsReporter.logEvent(33704053);
                }
                break;
            case ForceTouchController.STATE_WAITING:
                // When the delay elapses, MSG_START_SHOW_MENU arrives and moves the state to
                // pre-opening.
                handler.sendEmptyMessageDelayed(MSG_START_SHOW_MENU, fakeMenuDelay);
                break;
            case STATE_PRE_OPENING: {
                menu.startOpenAnimator();
                break;
            }
            case STATE_OPENING: {
                // The confirmation is posted instead of run inline, so it runs after the current
                // call returns.
                handler.sendEmptyMessage(MSG_CONFIRM_OPEN_MENU);
                break;
            }
            case STATE_PRE_CLOSING:
                // cancel to open
                handler.removeMessages(MSG_CONFIRM_OPEN_MENU);
                // Unlike the show animator, the dismiss animator is started here instead of by the
                // presenter.
                menu.startDismissAnimator().start();
                break;

        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // The icon copy stands in for the original view; a click on it acts as a click on that
        // view and closes the menu.
        if (id == R.id.force_touch_icon) {
            // 把点击转给原图标
            if (touchIcon != null) {
                touchIcon.performClick();
                menu.dismiss();
            }
            return;
        }
        final Object tag = v.getTag();

        // Options carry their ForceTouchAction as the view tag; a false result from performAction
        // leaves the menu open.
        if (tag instanceof ForceTouchAction) {
            final ForceTouchAction action = (ForceTouchAction) tag;
            actionTaken = true;

            StatsReporter.logEvent(50494325);

            // true: dismiss
            if (performAction(action)) {
                menu.dismiss();
            }

        } else if (state == STATE_READY) {
            // 除了选项外，其余地方点击，收起菜单
            menu.dismiss();
        }
    }

    private boolean performAction(ForceTouchAction action) {
        final DropTarget.DragInfo item = currentItem;
        // With no current item, returning true tells onClick to close the menu anyway.
        if (item == null) {
            return true;
        }

        // onDragStart sets bit 2 for drags from the app drawer.
        final boolean fromAllapps = (menuFlags & 2) == 2;
        boolean success = false;
        // Only uninstall, add-shortcut and detail set an event name; the other actions leave it
        // empty, so logOperation is skipped for them.
        String event = "";
        final Context context = AppContextHolder.getContext();
        switch (action.actionType) {
            case ForceTouchAction.ACTION_UNINSTALL: {
                event = "uninstall";
                StatsReporter.logOperationFrom("uninstall", fromAllapps ? "allapps" : "desktop");
                Bundle bundle = new Bundle();
                bundle.putString("content_id_s", getContentId(item));
                StatsReporter.logEventWithExtras(33705333, bundle);
                success = UninstallDropTarget.startUninstall(context, item.info);
                break;
            }
            case ForceTouchAction.ACTION_DELETE: {
                StatsReporter.logOperationFrom("delete", "desktop_dialog");
                Bundle bundle = new Bundle();
                bundle.putString("content_id_s", getContentId(item));
                StatsReporter.logEventWithExtras(33714293, bundle);
                // Deleting needs an app component item on the home screen or in a folder;
                // otherwise success stays false and the menu stays open.
                if (item.info instanceof ComponentBadgeItem
                        && (item.source instanceof Workspace || item.source instanceof Folder)) {
                    success = DeleteDropTarget.deleteItem(
                            launcher, (LauncherItem) item.info, touchIcon);
                }
                break;
            }
            case ForceTouchAction.ACTION_REMOVE_FROM_DESKTOP_ONLY: {
                Bundle bundle = new Bundle();
                bundle.putString("content_id_s", getContentId(item));
                StatsReporter.logEventWithExtras(33704821, bundle);
                if (item.info instanceof ComponentBadgeItem && (item.source instanceof Workspace || item.source instanceof Folder)) {
                    // The item first goes to the shortcut helper with the automatic
                    // add-to-workspace action, and is then removed from its current spot.
                    shortcutHelper.performAction((LauncherItem) item.info, R.id.action_add_to_workspace_auto);
                    DeleteDropTarget.removeItem(
                            launcher, (LauncherItem) item.info, touchIcon, true);
                    success = true;
                }
                break;
            }
            case ForceTouchAction.ACTION_ADD_DESKTOP_SHORTCUT: {
                event = "create_desktop_shortcut";
                Bundle bundle = new Bundle();
                bundle.putString("content_id_s", getContentId(item));
                StatsReporter.logEventWithExtras(33705589, bundle);
                if (item.info instanceof BadgeItem) {
                    shortcutHelper.performAction((LauncherItem) item.info, R.id.action_add_to_workspace_auto);
                    success = true;
                }
                break;
            }
            case ForceTouchAction.ACTION_DETAIL: {
                event = "detail";
                Bundle bundle = new Bundle();
                bundle.putString("content_id_s", getContentId(item));
                StatsReporter.logEventWithExtras(33714549, bundle);

                // Needs a non-empty package name; otherwise nothing opens and the menu stays open.
                if (item.info instanceof BadgeItem) {
                    String pkg = ((BadgeItem) item.info).packageName;
                    if (!TextUtils.isEmpty(pkg)) {
                        AppInfoUtils.showAppDetails(context, pkg);
                        success = true;
                    }
                }
                break;
            }
        }

        if (fromAllapps && !TextUtils.isEmpty(event)) {
            StatsReporter.logOperation(event);
        }
        return success;
    }


    private String getContentId(DropTarget.DragInfo item) {
        // Gives the package name only for component items and an empty string otherwise, so every
        // stats bundle gets a string.
        if (item == null) {
            return "";
        }
        Object o = item.info;
        if (o == null) {
            return "";
        }
        return o instanceof ComponentBadgeItem ? ((ComponentBadgeItem) o).packageName : "";
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isShowingMenu() {
        // Opened counts as showing even while its show animation is still running.
        return state == STATE_OPENED || state == STATE_READY;
    }
}
