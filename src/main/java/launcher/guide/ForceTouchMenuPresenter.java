/*
 * Builds, places and animates the long-press menu for one dragged item while the controller drives
 * its states. attach inflates a root view with an icon copy and one option per allowed action,
 * then hands it to a MenuHost over the drag layer. The controller then calls startOpenAnimator,
 * buildShowAnimator or startDismissAnimator as its state changes. buildShowAnimator puts the menu
 * above, below or beside the icon, depending on where the icon sits, and keeps it inside the
 * anchor's width. On dismissal, createDismissAnimator either animates the icon copy back to the
 * item's origin before going idle or, for a menu that never opened, sets the controller idle at
 * once, and onDetached drops the view references.
 */
package launcher.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.LauncherActivity;
import com.bellara.project_xal.launcher.forcetouch.ForceTouchMenuBackgroundView;
import com.bellara.project_xal.launcher.forcetouch.ForceTouchMenuRootView;
import com.bellara.project_xal.launcher.forcetouch.widget.ForceTouchMenuContainer;
import com.bellara.xallauncher.Folder;
import com.bellara.xallauncher.UninstallDropTarget;
import com.bellara.xallauncher.Workspace;
import com.bellara.xallauncher.allapps.AllAppsContainerView;

/**
 * Force Touch Menu Presenter
 * <br>
 */
class ForceTouchMenuPresenter implements Handler.Callback, MenuCallback {

    private final WeakHandler<LauncherActivity> handler;
    private LauncherActivity activity;
    /**
     * showAnimatorSet is the full show animation, showAnimator the pre-open one, dismissAnimator
     * the pre-closing one, and scaleAnimator the close back to the origin.
     */
    private AnimatorSet showAnimatorSet;
    private ValueAnimator dismissAnimator;
    private ValueAnimator showAnimator;
    private ValueAnimator scaleAnimator;
    private LayoutInflater inflater;

    // views
    private ForceTouchMenuRootView rootView;
    private ForceTouchMenuContainer menuContainer;
    /**
     * Moves with the finger through translateAnchor; its translation is added to the icon copy
     * when the menu shows.
     */
    private View anchorView;
    private View tipView;
    private ViewStub tipStub;
    /**
     * The controller sets bit 1 on an early release, and going idle clears the whole value.
     */
    int menuFlags;

    // item spec
    private ImageView iconView;
    /**
     * Mutated copy of the item's drawable shown by the icon copy, so alpha changes leave the
     * original icon alone.
     */
    private Drawable iconDrawable;
    private ForceTouchMenuBackgroundView backgroundView;

    private final LauncherSettingsHolder settings;

    // spec
    private int arrowSize;
    private int menuWidth;
    private int menuHeight;
    private final int iconMargin;
    private final int tipMinSpace;
    private final long textAnimDelay;
    private final long blurAnimDuration;
    int textAnimDuration;
    /**
     * Drawable received through handleMessage; it fades in behind the menu and out while closing,
     * and is dropped once closing ends.
     */
    private Drawable backgroundDrawable;
    private Rect padding = new Rect();
    private int menuOffsetX;
    private int menuOffsetY;
    /**
     * Guards fadeInTip and fadeOutTip so each animates only on a real change.
     */
    private boolean tipVisible;
    private int tipMinOffset;
    /**
     * Bit 1 means above the icon and 2 below; 0x10 means the menu starts at the icon's left edge,
     * 0x20 that it ends at the icon's right edge, 4 that it sits left of the icon, and 8 right of
     * it.
     */
    private int placementFlags;
    private ForceTouchController controller;
    /**
     * The item passed to attach; its bounds and origin are read again when the menu shows and when
     * it closes.
     */
    private DropTarget.DragInfo item;

    private final int edgeMargin;
    private MenuHost host;


    ForceTouchMenuPresenter(LauncherActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
        settings = LauncherHolder.getInstance().getSettings();
        handler = new WeakHandler<>(activity, Looper.getMainLooper());
        final Resources resources = activity.getResources();
        iconMargin = resources.getDimensionPixelSize(R.dimen.force_touch_menu_margin_icon);
        textAnimDuration = resources.getInteger(R.integer.force_touch_menu_text_anim_duration);
        textAnimDelay = resources.getInteger(R.integer.force_touch_menu_text_anim_delay);
        blurAnimDuration = resources.getInteger(R.integer.force_touch_menu_blur_show_anim_duration);
        tipMinSpace = resources.getDimensionPixelSize(R.dimen.force_touch_menu_tip_min_space);

        edgeMargin = ScreenUtils2.dpToPx(this.activity.getApplicationContext(), 8.0F);
    }

    void setController(ForceTouchController controller) {
        this.controller = controller;
    }

    /**
     * Puts the menu of the dragged item over the drag layer, not yet shown: a copy of the item's
     * icon over its view and an option for each action the item allows. The controller's states
     * then open it or take it away.
     *
     * @return false, with nothing put up, when the item allows no action
     */
    boolean attach(DropTarget.DragInfo item) {
        // Actions are listed first, so nothing is inflated for an item that has none.
        final ArrayList<ForceTouchAction> actions = listActions(item);
        if (actions.isEmpty()) {
            return false;
        }
        this.item = item;
        // Inflated against the drag layer for its layout params but not attached to it here.
        rootView = (ForceTouchMenuRootView) inflater.inflate(R.layout.force_touch_menu,
                activity.getDragLayer(), false);
        backgroundView = (ForceTouchMenuBackgroundView) rootView.findViewById(R.id.force_touch_background);
        anchorView = rootView.findViewById(R.id.force_touch_anchor);
        iconView = (ImageView) rootView.findViewById(R.id.force_touch_icon);
        menuContainer = (ForceTouchMenuContainer) rootView.findViewById(R.id.force_touch_menu_container);
        tipStub = (ViewStub) rootView.findViewById(R.id.force_touch_tip_stub);
        // The root, the icon copy and every option share the controller as click listener; onClick
        // tells them apart by id and tag.
        rootView.setOnClickListener(controller);
        iconView.setOnClickListener(controller);
        for (ForceTouchAction action : actions) {
            final TextView option = (TextView) inflater.inflate(R.layout.force_touch_menu_item,
                    menuContainer, false);
            option.setText(actionLabel(action.actionType));
            option.setTag(action);
            option.setOnClickListener(controller);
            menuContainer.addView(option);
        }
        // Measured with unspecified specs, so the options report their natural size; placement
        // uses it as the menu's width and height.
        menuContainer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        menuWidth = menuContainer.getMeasuredWidth();
        menuHeight = menuContainer.getMeasuredHeight();
        arrowSize = activity.getResources().getDimensionPixelSize(R.dimen.force_touch_menu_arrow_size);

        // The copy covers the item's view and draws the icon where the view draws it; it shows
        // once the menu opens.
        final ViewBounds bounds = item.bounds;
        final int width = item.view.getWidth();
        final int height = item.view.getHeight();
        // Example: a 100 px cell with a 60 px icon gives an inset of 20; with a 120 px high view,
        // an icon top of 10 and an icon height of 60, the bottom padding is 50. Negative results
        // clamp to 0.
        final int inset = Math.max(0, (bounds.getCellWidth(null) - bounds.getIconWidth(null)) / 2);
        final int top = bounds.getIconTop(null);
        iconView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        iconView.setPadding(inset, top, inset, Math.max(0, height - top - bounds.getIconHeight(null)));
        // The item's offsets give the copy its starting position in the root view.
        iconView.setX(item.offsetX);
        iconView.setY(item.offsetY);
        final Drawable icon = item.info instanceof LauncherItem
                ? ((LauncherItem) item.info).getDrawable() : null;
        // The constant state yields a separate instance, and mutate keeps alpha changes from
        // reaching the launcher's icon; a missing drawable or state falls back to a transparent
        // ColorDrawable.
        iconDrawable = icon != null && icon.getConstantState() != null
                ? icon.getConstantState().newDrawable().mutate() : new ColorDrawable(0);
        iconView.setImageDrawable(iconDrawable);
        // Hidden until the pre-open or show step raises the image alpha.
        iconView.setImageAlpha(0);

        host = new MenuHost(activity.getDragLayer());
        host.show(rootView, this);
        return true;
    }

    /**
     * An app's icon on the home screen or in a folder can be removed; one in the drawer can be put
     * on the home screen. Either can be uninstalled when the user installed it, and shows its app
     * details.
     */
    private ArrayList<ForceTouchAction> listActions(DropTarget.DragInfo item) {
        final ArrayList<ForceTouchAction> actions = new ArrayList<>();
        // Without an app package there is no menu: the empty list makes attach return false.
        if (!(item.info instanceof BadgeItem) || TextUtils.isEmpty(((BadgeItem) item.info).packageName)) {
            return actions;
        }
        // At most one of delete or add-shortcut is offered, and an item from anywhere else gets
        // neither; for example, a drawer app that supports uninstall gets add-shortcut, uninstall
        // and detail.
        if (item.info instanceof ComponentBadgeItem
                && (item.source instanceof Workspace || item.source instanceof Folder)) {
            actions.add(newAction(ForceTouchAction.ACTION_DELETE));
        } else if (item.source instanceof AllAppsContainerView) {
            actions.add(newAction(ForceTouchAction.ACTION_ADD_DESKTOP_SHORTCUT));
        }
        if (UninstallDropTarget.supportsUninstall(activity, item.info)) {
            actions.add(newAction(ForceTouchAction.ACTION_UNINSTALL));
        }
        // Detail is added last and unconditionally, so any item past the package check offers at
        // least one option.
        actions.add(newAction(ForceTouchAction.ACTION_DETAIL));
        return actions;
    }

    private static ForceTouchAction newAction(int type) {
        final ForceTouchAction action = new ForceTouchAction();
        action.actionType = type;
        return action;
    }

    private static int actionLabel(int type) {
        // Any type without its own case, including remove-from-desktop-only, gets the detail
        // label.
        switch (type) {
            case ForceTouchAction.ACTION_DELETE:
                return R.string.force_touch_action_delete;
            case ForceTouchAction.ACTION_UNINSTALL:
                return R.string.force_touch_action_uninstall;
            case ForceTouchAction.ACTION_ADD_DESKTOP_SHORTCUT:
                return R.string.force_touch_action_add_desktop_shortcut;
            default:
                return R.string.force_touch_action_detail;
        }
    }


    void dismiss() {
        // Running animators are cancelled before the host is told to dismiss.
        activity.getSearchController().hide();
        resetAnimations();
        if (host != null) {
            host.dismiss();
        }
    }

    private void resetAnimations() {
        cancelRunningAnimators();
        if (showAnimatorSet != null) {
            ViewReleaseUtils.cancelAnimator(showAnimatorSet);
            showAnimatorSet = null;
        }
    }

    ValueAnimator startDismissAnimator() {
        // The pre-open animation is stopped first; the returned animator is stored so
        // cancelRunningAnimators can stop it, and the controller starts it.
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        dismissAnimator = backgroundView.createCancelAnimator();
        return dismissAnimator;
    }

    /*
     *
     * MenuCallback INTERFACE METHODS SET
     *
     */

    @Override
    public ValueAnimator createDismissAnimator(MenuHost host) {
        // Only a menu that reached opened or ready animates out; menus in earlier states close at
        // once.
        final int state = controller.getState();
        if (state == ForceTouchController.STATE_READY || state == ForceTouchController.STATE_OPENED) {
            // Cancelling the show set and any earlier close keeps a single animation driving the
            // icon copy.
            if (showAnimatorSet != null) {
                showAnimatorSet.cancel();
            }
            if (scaleAnimator != null) {
                ViewReleaseUtils.cancelAnimator(scaleAnimator);
            }
            scaleAnimator = backgroundView.createCloseAnimator();

            final float startScale = iconView.getScaleX(); // x和y缩放都一样
            // The close runs from the copy's current position plus the menu offset to the item's
            // origin.
            final float startX = iconView.getX() + menuOffsetX;
            final float startY = iconView.getY() + menuOffsetY;
            final int endX = item.originX;
            final int endY = item.originY;

            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final float fraction = animation.getAnimatedFraction();
                    // Example: starting at scale 1.2, halfway through (fraction 0.5) the scale is
                    // 1.1, and at the end it is 1.0.
                    final float scale = startScale + (1.0f - startScale) * fraction;
                    iconView.setScaleX(scale);
                    iconView.setScaleY(scale);

                    // The position before this frame's move is read first, so the anchor can be
                    // shifted by the same step as the icon copy.
                    final float curX = iconView.getX();
                    final float curY = iconView.getY();
                    final float targetX = startX + (endX - startX) * fraction;
                    final float targetY = startY + (endY - startY) * fraction;
                    iconView.setX(targetX);
                    iconView.setY(targetY);

                    // Fade
                    if (backgroundDrawable != null) {
                        // Alpha falls from 255 to 0 as the fraction goes from 0 to 1; at 0.5 it is
                        // 128.
                        backgroundDrawable.setAlpha(Math.round((1.0F - fraction) * 0xFF));
                    }

                    translateAnchor((int) (targetX - curX), (int) (targetY - curY));

                }
            });
            scaleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Option text fades to 0 as the close starts, over the same duration used to
                    // fade it in.
                    ObjectAnimator animContent = ObjectAnimator.ofFloat(menuContainer, "alpha",
                            0.0f);
                    animContent.setDuration(textAnimDuration);
                    animContent.start();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Reaching the end of the close is what moves the controller to idle, which
                    // tears the menu down.
                    controller.setState(ForceTouchController.STATE_IDLE);
                    backgroundDrawable = null;
                    ViewReleaseUtils.cancelAnimator(scaleAnimator);
                    scaleAnimator = null;
                }
            });

            // A shown tip fades out along with the close.
            fadeOutTip();
            return scaleAnimator;

        }

        // With no close animation, the background is dropped and the controller is moved to idle
        // unless it is already there.
        backgroundDrawable = null;

        if (state != ForceTouchController.STATE_IDLE) {
            controller.setState(ForceTouchController.STATE_IDLE);
        }

        return null;
    }

    @Override
    public void onDetached(MenuHost host) {
        // Requires an earlier attach, since rootView is used before it is cleared; with anchorView
        // null, translateAnchor becomes a no-op.
        rootView.setOnClickListener(null);
        anchorView = null;
        backgroundView = null;
        menuContainer = null;
        rootView = null;
        iconView = null;
        menuOffsetX = 0;
        menuOffsetY = 0;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // background drawable delivered
            case 15401137: {
                int state = controller.getState();
                // The drawable is kept only while the views exist; if the menu has not opened yet,
                // buildShowAnimator later fades it in with the background expansion.
                if (backgroundView != null) {
                    backgroundDrawable = (Drawable) msg.obj;
                    if (state == ForceTouchController.STATE_READY || state == ForceTouchController.STATE_OPENED) {
                        fadeInBackground();
                    }
                }
                break;
            }
        }

        return false;
    }

    private void fadeInBackground() {
        if (backgroundDrawable != null) {
            // Starting from 0 makes the drawable fade fully in, from 0 to 255, over the blur
            // duration.
            backgroundDrawable.setAlpha(0);
            rootView.setBackgroundDrawable(backgroundDrawable);
            final ObjectAnimator fade = ObjectAnimator.ofInt(backgroundDrawable, "alpha",
                    0, 255);
            fade.setDuration(blurAnimDuration);
            fade.start();
        }
    }

    Animator buildShowAnimator(boolean showArrow, ForceTouchTip tip) {
        // Cancel all of running animators
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        if (dismissAnimator != null) {
            dismissAnimator.cancel();
        }
        if (showAnimatorSet != null) {
            showAnimatorSet.cancel();
        }

        // A tip, when given, is inflated from its stub and filled in before placement, so its
        // layout listener can position it after the next layout.
        if (tip != null) {
            tipView = tipStub.inflate();
            final TextView titleView = (TextView) tipView.findViewById(R.id.force_touch_tip_title);
            titleView.setText(tip.title);
            final TextView contentView = (TextView) tipView.findViewById(R.id.force_touch_tip_content);
            contentView.setText(tip.content);

        }

        // The icon copy becomes fully visible and is moved by the anchor's current translation.
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageAlpha(255);

        final float bx = anchorView.getTranslationX();
        final float by = anchorView.getTranslationY();
        iconView.setX(iconView.getX() + bx);
        iconView.setY(iconView.getY() + by);

        final ViewBounds menuSpec = this.item.bounds;
        final int cLeft = menuSpec.getIconWidth(null);
        final int cRight = menuSpec.getIconHeight(null);
        final int cWidth = menuSpec.getCellWidth(null);

        // menu origin
        final float oy = iconView.getY() - by + menuSpec.getIconTop(null);
        final int inset = (cWidth - cLeft) / 2;
        final float ox = iconView.getX() - bx + inset;
        // H is the usable height above the root's bottom inset.
        final int H = anchorView.getHeight() - rootView.getInsets().bottom;
        // 先是宽度，之后用作菜单右边界
        int W = anchorView.getWidth();

        // x and y keep the translated position; cLeft holds the icon width and cRight the icon
        // height, so tw is the icon's right edge at the translated position and th its bottom edge
        // without translation.
        final int x = (int) iconView.getX();
        final int y = (int) iconView.getY();
        final int tw = inset + x + cLeft;
        final float bottomEdge = cRight + oy;
        final int th = (int) bottomEdge;
        final float rightEdge = cLeft + ox;

        // menu bounds: left, top, right, bottom
        int tx = (int) (rightEdge - menuWidth);
        final int iconTop = (int) oy;
        int ty = iconTop - arrowSize - menuHeight;
        int tx1 = (int) (menuWidth + ox);
        int ty1 = arrowSize + th + menuHeight;

        // minOffset is the room kept above the menu for a tip arrow, or 0 without one.
        final int minOffset = showArrow ? tipMinOffset : 0;
        final int spaceRight = W - tw;
        // bTop holds when the icon's y is at least H minus its bottom edge; for example, with H at
        // 2000 and a bottom edge at 1500, any y from 500 up qualifies. bLeft holds when the room
        // right of the icon is no more than x.
        final boolean bTop = y >= H - th;
        final boolean bLeft = x >= spaceRight;

        placementFlags = 0;
        if (bTop) {
            placementFlags |= 1;
            if (bLeft) {
                // The menu fits above when its top, shifted by the anchor translation, is still
                // greater than minOffset; otherwise it goes beside the icon with its bottom on the
                // icon's bottom.
                if (ty + by > minOffset) {
                    tx1 = menuWidth + tx;
                    ty1 = menuHeight + ty;
                    placementFlags |= 0x20;
                } else {
                    ty1 = (int) (bottomEdge + padding.bottom);
                    ty = ty1 - menuHeight;
                    tx1 = (int) (ox - arrowSize);
                    tx = tx1 - menuWidth;
                    placementFlags |= 4;
                }
            } else {
                if (ty + by > minOffset) {
                    tx = (int) ox;
                    ty1 = ty + menuHeight;
                    placementFlags |= 0x10;
                } else {
                    ty1 = (int) (bottomEdge + padding.bottom);
                    ty = ty1 - menuHeight;
                    tx = (int) rightEdge + arrowSize;
                    tx1 = menuWidth + tx;
                    placementFlags |= 8;
                }
            }
        } else {
            placementFlags |= 2;
            // The menu fits below when its bottom stays under H; otherwise it goes beside the icon
            // with its top at the icon's top.
            final boolean fitsBelow = ty1 < H;
            if (bLeft) {
                if (fitsBelow) {
                    ty = ty1 - menuHeight;
                    tx1 = menuWidth + tx;
                    placementFlags |= 0x20;
                } else {
                    ty = iconTop - padding.top;
                    ty1 = ty + menuHeight;
                    tx1 = (int) (ox - arrowSize);
                    tx = tx1 - menuWidth;
                    placementFlags |= 4;
                }
            } else {
                if (fitsBelow) {
                    tx = (int) ox;
                    ty = ty1 - menuHeight;
                    placementFlags |= 0x10;
                } else {
                    ty = iconTop - padding.top;
                    ty1 = ty + menuHeight;
                    tx = (int) rightEdge + arrowSize;
                    tx1 = menuWidth + tx;
                    placementFlags |= 8;
                }
            }
        }

        // A negative left bound pins the menu at 0, a right bound past W shifts it left by the
        // overflow, and otherwise nothing moves; for example, tx 900 and tx1 1200 with W at 1080
        // move tx to 780.
        if (tx < 0) {
            W = tx1 + Math.abs(tx);
            // A menu left of the icon that is wider than the room left of it is narrowed to x.
            if (BitFlagUtils.hasFlag(placementFlags, 4) && W > x) {
                menuContainer.setFixedWidth(x + 0);
                W = x;
            }
            tx = 0;
        } else if (tx1 > W) {
            tx -= tx1 - W;
            // A menu right of the icon that the shift pushed over the icon is narrowed to the
            // space on its right and starts at the icon's right edge.
            if (BitFlagUtils.hasFlag(placementFlags, 8) && tx < tw) {
                menuContainer.setFixedWidth(spaceRight);
                tx = tw;
            }
        } else {
            W = tx1;
        }

        menuContainer.setX(tx);
        final float menuY = ty;
        menuContainer.setY(menuY);

        final int bottom = ty1 - padding.bottom;

        // The background expands to the menu bounds less the padding; when it ends, the icon
        // copy's drawable is forced fully opaque.
        ValueAnimator animBg = backgroundView.createExpandAnimator(tx + padding.left, ty + padding.top,
                W - padding.right, bottom);
        animBg.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                iconDrawable.setAlpha(255);
            }
        });

        // 背景仍有可能在字放出来之前显示出来
        if (backgroundDrawable != null) {
            // A background drawable that was already delivered fades in step with the expansion
            // instead of on its own.
            backgroundDrawable.setAlpha(0);
            rootView.setBackgroundDrawable(backgroundDrawable);
            animBg.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (backgroundDrawable != null) {
                        int a = Math.round(animation.getAnimatedFraction() * 255.0F);
                        backgroundDrawable.setAlpha(a);
                    }
                }
            });
        }

        if (tipView != null) {
            // y1 is the higher of the menu top and the icon top; the tip goes above it when it
            // fits.
            final int y1 = (int) Math.min(menuY, oy);
            tipView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // One-shot: the listener removes itself, so later layouts don't move the tip
                    // again.
                    tipView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    final FrameLayout.LayoutParams lplp = (FrameLayout.LayoutParams) tipView.getLayoutParams();
                    // Example: with y1 at 400, a 200 px tip and a 150 px top margin reach 350 and
                    // leave 50; a tipMinSpace of 80 cuts the top margin by 30, to 120.
                    final int ty = tipView.getHeight() + lplp.topMargin;
                    if (ty < y1) {
                        lplp.gravity = Gravity.TOP;
                        int space = y1 - ty;
                        if (space < tipMinSpace) {
                            lplp.topMargin -= tipMinSpace - space;
                        }
                    } else {
                        // Otherwise the tip hangs from the bottom; the gap to the icon's bottom is
                        // checked with and without the bottom inset, and the bottom margin never
                        // ends below the inset.
                        lplp.gravity = Gravity.BOTTOM;
                        int space = anchorView.getHeight() - tipView.getHeight() - lplp.bottomMargin - th - rootView.getInsets().bottom;
                        if (space < tipMinSpace) {
                            space += rootView.getInsets().bottom;
                            if (space < tipMinSpace) {
                                lplp.bottomMargin -= tipMinSpace - space;
                            }
                        } else {
                            lplp.bottomMargin += rootView.getInsets().bottom;
                        }
                        lplp.bottomMargin = Math.max(rootView.getInsets().bottom, lplp.bottomMargin);
                    }
                    tipView.setLayoutParams(lplp);
                    fadeInTip();
                }
            });
        }

        // Options fade in after textAnimDelay while the background expands; the controller starts
        // the returned set.
        ObjectAnimator animContent = ObjectAnimator.ofFloat(menuContainer, "alpha",
                1.0f);
        animContent.setStartDelay(textAnimDelay);
        animContent.setDuration(textAnimDuration);

        showAnimatorSet = new AnimatorSet();
        showAnimatorSet.playTogether(animBg, animContent);

        return showAnimatorSet;
    }


    private void fadeInTip() {
        if (tipVisible) {
            return;
        }
        tipVisible = true;
        tipView.animate().alpha(1.f).start();
    }

    private void fadeOutTip() {
        if (!tipVisible) {
            return;
        }
        tipVisible = false;
        tipView.animate().alpha(0.f).start();
    }

    void translateAnchor(int dx, int dy) {
        // Null after onDetached, so moves arriving after the menu is gone are ignored.
        if (anchorView == null) {
            return;
        }
        anchorView.setTranslationX(anchorView.getTranslationX() + dx);
        anchorView.setTranslationY(anchorView.getTranslationY() + dy);
    }

    void startOpenAnimator() {
        // Bit 1, set on an early release, shows the icon copy right away instead of waiting for
        // the show step.
        if (BitFlagUtils.hasFlag(menuFlags, 1)) {
            iconView.setImageAlpha(255);
        }
        // Kept in showAnimator, so a later show or dismiss can cancel it.
        showAnimator = backgroundView.createPreOpenAnimator();
        showAnimator.start();
    }

    void cancelRunningAnimators() {
        // Only the pre-open and pre-closing animators are cancelled and nulled here;
        // resetAnimations handles the show set.
        if (dismissAnimator != null) {
            ViewReleaseUtils.cancelAnimator(dismissAnimator);
            dismissAnimator = null;
        }

        if (showAnimator != null) {
            ViewReleaseUtils.cancelAnimator(showAnimator);
            showAnimator = null;
        }
    }
}
