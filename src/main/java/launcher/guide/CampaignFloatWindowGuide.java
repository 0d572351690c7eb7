/*
 * Shows a draggable floating window for the first ready campaign item, only on the default
 * workspace page. showGuide selects the item through hasReadyItem and posts show work to a
 * main-looper Handler; it hides the window directly when no item is ready. Touch handling moves
 * the window, clamps it to the screen and stores its position in guide preferences, and
 * restorePosition reads that position back on each show. currentItem is the shared state that
 * receives show, hide, click and back callbacks. After unregister the handler is null, so later
 * show and hide calls post nothing.
 */
package launcher.guide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.guide.function.LauncherGuideController;
import com.bellara.project_xal.launcher.guide.function.view.CampaignFloatWindowView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CampaignFloatWindowGuide extends WorkspaceGuideBase {
    private GuideItem currentItem;
    private List<GuideItem> items;
    private CampaignFloatWindowView floatWindow;
    protected Handler handler;
    /**
     * One-shot flag: showGuide passes it in message arg1 and resets it to false after every call.
     */
    private boolean forceShow;
    private WindowManager.LayoutParams layoutParams;
    private int downRawX;
    private int downRawY;
    private int windowX;
    private int windowY;
    private boolean dragged;
    /**
     * Gap between the window position and the finger at ACTION_DOWN, so the window keeps its grab
     * point while it moves.
     */
    private int dragOffsetX;
    private int dragOffsetY;
    private int screenWidth;
    private int screenHeight;
    /**
     * Stays 0 when the platform dimension is not found; used as the top bound while dragging.
     */
    private int statusBarHeight;

    private final Context context;

    public CampaignFloatWindowGuide(LauncherGuideController controller) {
        super(controller);
        this.dragged = false;
        this.items = new ArrayList<>();
        // 33: 显示悬浮窗, 34: 隐藏悬浮窗
        this.handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 33:
                        boolean forceShow = msg.arg1 != 0;
                        showFloatWindow(forceShow);
                        break;


                    case 34:
                        hideWindow();
                        break;


                    default:
                        break;
                }
            }
        };
        this.context = AppContextHolder.getContext();
        this.floatWindow = new CampaignFloatWindowView(this.context);
        initScreenMetrics();
        initDragListener();
        initBackListener();
        attachWeakReference();
    }

    private void attachWeakReference() {
        CampaignFloatWindowGuide.GuideRef attachTag = new CampaignFloatWindowGuide.GuideRef(this);
    }

    private void initBackListener() {
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View view) {
                if (view.getId() == R.id.campaign_float_window_back) {
                    // Back dismisses through hideGuide's posted hide message, then tells the
                    // current item about the press.
                    CampaignFloatWindowGuide.this.dismissGuide();
                    if (CampaignFloatWindowGuide.this.currentItem != null) {
                        CampaignFloatWindowGuide.this.currentItem.onBackPressed();
                    }
                }

            }
        };
        this.floatWindow.setBackListener(listener);
    }

    @Override
    protected void showGuide() {
        if (this.hasReadyItem()) {
            if (this.handler != null) {
                // The show path is posted while the else branch hides immediately. arg1 is 1 or 0
                // for the forceShow flag.
                this.handler.obtainMessage(33, this.forceShow ? 1 : 0, 0).sendToTarget();
            }
        } else {
            this.hideWindow();
        }

        this.forceShow = false;
    }

    @Override
    protected void hideGuide() {
        if (this.handler != null) {
            this.handler.sendEmptyMessage(34);
        }

    }

    public boolean hasReadyItem() {
        // Returns false off the default page. On that page, an empty list asks the controller to
        // remove this guide and still returns false. Otherwise the first ready item in list order
        // becomes currentItem; e.g. [A not ready, B ready, C ready] selects B.
        if (this.getTargetScreen() != this.getCurrentScreen()) {
            return false;
        } else {
            if (this.items.size() < 1) {
                this.controller.removeGuide(this);
            }

            for (int i = 0; i < this.items.size(); ++i) {
                GuideItem item = this.items.get(i);
                if (item.isReady()) {
                    this.currentItem = item;
                    return true;
                }
            }

            return false;
        }
    }

    protected void showFloatWindow(boolean forceShow) {
        if (currentItem == null) {
            return;
        }
        currentItem.setForceShow(forceShow);

        updateLayoutParams();
        if (null != floatWindow && null != layoutParams) {
            try {
                // An already attached window is removed first through removeViewLater, so the same
                // view is not added twice.
                if (floatWindow.getParent() != null) {
                    hideWindow();
                }
                controller.tryAddView(floatWindow, layoutParams, true);
            } catch (Exception e) {

            }
            currentItem.onShown();
            restorePosition();
        }
    }

    private void updateLayoutParams() {
        if (layoutParams == null) {
            layoutParams = createLayoutParams();
        }
        // Size follows the icon size on every show; the params object itself is built only once.
        layoutParams.width = floatWindow.getIconSizeX();
        layoutParams.height = floatWindow.getIconSizeY();
    }

    private void restorePosition() {
        // Default position is the left edge, two fifths down: a screenHeight of 2000 gives
        // defaultY 800.
        int defaultY = this.screenHeight * 2 / 5;
        int defaultX = 0;
        this.windowX = GuidePrefs.getInt("l_guide_sp", this.context, "sp_key_main_screen_campaign_float_window_x", defaultX);
        this.windowY = GuidePrefs.getInt("l_guide_sp", this.context, "sp_key_main_screen_campaign_float_window_y", defaultY);
        // Saved positions that push the icon past the right or bottom edge are clamped and written
        // back. For example, with screenWidth 1080 and an icon width of 150, a saved x of 1000
        // becomes 930. Only these far edges are checked here.
        if (this.windowX + floatWindow.getIconSizeX() > this.screenWidth) {
            this.windowX = this.screenWidth - floatWindow.getIconSizeX();
            GuidePrefs.putInt("l_guide_sp", this.context, "sp_key_main_screen_campaign_float_window_x", this.windowX);
        }

        if (this.windowY + floatWindow.getIconSizeY() > this.screenHeight) {
            this.windowY = this.screenHeight - floatWindow.getIconSizeY();
            GuidePrefs.putInt("l_guide_sp", this.context, "sp_key_main_screen_campaign_float_window_y", this.windowY);
        }

        floatWindow.setX(this.windowX);
        floatWindow.setY(this.windowY);
    }

    protected void hideWindow() {
        // Removal goes through the controller's deferred removal; the current item, if any, is
        // told it was hidden.
        controller.removeViewLater(floatWindow);

        if (null != currentItem) {
            currentItem.onHidden();
        }
    }

    @Override
    public void unregister() {
        super.unregister();
        if (null != this.items) {
            Iterator iterator = this.items.iterator();

            while (iterator.hasNext()) {
                GuideItem item = (GuideItem) iterator.next();
                item.onDestroy();
            }
        }

        // Clearing queued show and hide messages keeps a pending message from reattaching the
        // window after teardown.
        this.handler.removeCallbacksAndMessages(null);
        this.handler = null;
    }

    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Only format and FLAG_FULLSCREEN are set here; updateLayoutParams fills in width and
        // height.
        params.format |= PixelFormat.TRANSLUCENT;
        params.format |= PixelFormat.RGBA_8888;
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        return params;
    }

    private void initScreenMetrics() {
        Resources res = this.context.getResources();
        int res_id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (res_id > 0) {
            this.statusBarHeight = res.getDimensionPixelOffset(res_id);
        }

        // Read once at construction, so the drag and restore bounds do not follow later screen
        // size changes.
        Point screenSize = ScreenUtils2.getScreenSize(AppContextHolder.getContext());
        this.screenWidth = screenSize.x;
        this.screenHeight = screenSize.y;
    }

    private void initDragListener() {
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (floatWindow == null) {
                    return false;
                } else {
                    int rawX = (int) motionEvent.getRawX();
                    int rawY = (int) motionEvent.getRawY();

                    // Masking strips the pointer index.
                    switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            // Stops parents from intercepting, so the window receives the whole
                            // drag.
                            if (floatWindow.getParent() != null) {
                                floatWindow.getParent().requestDisallowInterceptTouchEvent(true);
                            }

                            downRawX = rawX;
                            downRawY = rawY;
                            // For example, window x 100 and rawX 130 give an offset of -30, so a
                            // later rawX of 200 puts the window at 170.
                            dragOffsetX = (int) (floatWindow.getX() - (float) rawX);
                            dragOffsetY = (int) (floatWindow.getY() - (float) rawY);
                            break;


                        case MotionEvent.ACTION_UP:
                            if (floatWindow.getParent() != null) {
                                floatWindow.getParent().requestDisallowInterceptTouchEvent(false);
                            }

                            // Only a drag saves the position. An UP without a drag counts as a
                            // click and returns false instead of consuming the event.
                            if (dragged) {
                                GuidePrefs.putInt("l_guide_sp", AppContextHolder.getContext(), "sp_key_main_screen_campaign_float_window_x", windowX);
                                GuidePrefs.putInt("l_guide_sp", AppContextHolder.getContext(), "sp_key_main_screen_campaign_float_window_y", windowY);
                                dragged = false;
                            } else {
                                onWindowClick();
                                return false;
                            }
                            break;


                        case MotionEvent.ACTION_MOVE:
                            // A move of more than 4 pixels on either axis from the down point
                            // marks a drag. Smaller jitter keeps the gesture a click, although the
                            // window still follows the finger.
                            if (Math.abs(rawX - downRawX) > 4 || Math.abs(rawY - downRawY) > 4) {
                                dragged = true;
                            }

                            if (floatWindow.getParent() != null) {
                                floatWindow.getParent().requestDisallowInterceptTouchEvent(true);
                            }

                            windowX = rawX + dragOffsetX;
                            // X is clamped to [0, screenWidth - icon width] and Y to
                            // [statusBarHeight, screenHeight - icon height]. The outer max wins
                            // when the range is empty, e.g. x becomes 0 if the icon is wider than
                            // the screen.
                            windowX = Math.max(Math.min(windowX, screenWidth - floatWindow.getIconSizeX()), 0);
                            windowY = rawY + dragOffsetY;
                            windowY = Math.max(Math.min(windowY, screenHeight - floatWindow.getIconSizeY()), statusBarHeight);
                            floatWindow.setX((float) windowX);
                            floatWindow.setY((float) windowY);
                            break;

                        case MotionEvent.ACTION_CANCEL:
                            if (floatWindow.getParent() != null) {
                                floatWindow.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                            break;
                    }

                    return true;
                }
            }
        };
        this.floatWindow.setOnTouchListener(touchListener);
    }

    private void onWindowClick() {
        if (this.currentItem != null) {
            this.currentItem.onItemClick();
        }

    }

    /**
     * 仅持有对引导的弱引用
     */
    public static class GuideRef {
        /**
         * Holds only a weak reference, so a GuideRef does not keep the guide from being garbage
         * collected.
         */
        WeakReference<CampaignFloatWindowGuide> guideRef;

        public GuideRef(CampaignFloatWindowGuide tag) {
            this.guideRef = new WeakReference<>(tag);
        }
    }
}
