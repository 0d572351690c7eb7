/*
 * Runs a floating icon window that the user can drag, tap or drop onto a close bar. A drag past
 * the touch slop adds a close bar window at the bottom of the screen and moves this window with
 * the finger through updatePosition. On release the window either reports a close through the
 * callback, when dropped near the close icon, or slides to the nearer side edge and saves its
 * position. A tap opens the emoji tab when no recent emojis are loaded, or else adds the
 * suspension panel window and shows a close image on the icon until the panel reports onClose. The
 * window layout params must be given with setParams before the first drag.
 */
package launcher.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taldario.lib.emoji.ui.views.EmojiSuspensionView;

import java.lang.reflect.Field;
import java.util.List;

public class FloatWindowView extends RelativeLayout implements EmojiSuspensionView.WindowCloseListener {

    /**
     * Measured width, used to offset the window from the right edge when it is right-aligned.
     */
    private int viewWidth;
    /**
     * True while the suspension panel window is added; it stops a second add on the next tap.
     */
    boolean panelShown = false;
    public Context context;
    private ImageView iconView;

    // 弹出窗口关闭按钮
    private View closeLayout;
    private WindowManager.LayoutParams closeParams;
    private View closeIcon;

    private ValueAnimator positionAnimator;

    private int hitPadding = 100;// 关闭按钮的热区比视图本身的大边距

    private launcher.guide.WindowCloseListener closeCallback;
    // 窗口布局
    private WindowManager.LayoutParams windowParams;

    private float downX;//拖动按下位置x
    private float downY;//拖动按下位置y
    private float downRawX;
    private float downRawY;
    /**
     * Last finger position on screen with the status bar height taken off y; the edge animation
     * also moves rawX.
     */
    private float rawX;
    private float rawY;
    /**
     * Set once the finger leaves the slop and kept for the rest of the gesture, so coming back
     * near the start point still counts as a drag.
     */
    private boolean movedPastSlop;
    /**
     * Screen width for the current gesture, read on the first move and reset on release; -1 means
     * not yet read.
     */
    private int edgeX=-1;

    private final int touchSlopPx;
    private View iconRoot;

    /**
     * Shared by all instances; 0 means not yet read or the lookup failed, so the lookup is tried
     * again on the next call.
     */
    private static int statusBarHeightCache;

    // 进入方式标识
    private String entrySource;
    private EmojiSuspensionView suspensionView;
    WindowManager.LayoutParams suspensionParams;
    private WindowManager windowManager;
    private RecentEmojiPresenter emojiPopup;
    /**
     * Filled asynchronously by RecentEmojiTask; until the result arrives it is null and a tap
     * opens the emoji tab.
     */
    private List<EmojiIconRecord> categories;

    public FloatWindowView(Context context, String entrySource) {
        super(context);
        this.context = context;
        this.entrySource = entrySource;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        iconRoot =  LayoutInflater.from(context).inflate(EmojiResources.layout.lib_emoji_float_window,this);
        iconView = (ImageView) iconRoot.findViewById(EmojiResources.id.iv_float_window_icon);
        touchSlopPx = ViewConfiguration.get(context).getScaledTouchSlop();

        // The panel view is inflated and set up once here and reused for every tap that shows it.
        suspensionView = (EmojiSuspensionView) LayoutInflater.from(this.context).inflate(EmojiResources.layout.lib_emoji_suspension_emotion, null);
        suspensionParams = createLayoutParams(this.context);
        suspensionView.setOutSideTouchHideEnable(windowManager);
        suspensionView.setWindowCloseListener(this);

        RecentEmojiTask recentEmojiTask = new RecentEmojiTask();
        RecentEmojiTask.RecentEmojiParams params = new RecentEmojiTask.RecentEmojiParams();
        EventBus.getInstance().execute(recentEmojiTask, params, new RequestHandler.ResultCallback<RecentEmojiTask.RecentEmojiResult>() {
            @Override
            public void onResult(RecentEmojiTask.RecentEmojiResult value) {
                categories = value.emojis;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
    }

    /**
     * The owner told to close the window, either from the close bar or from a tap when there are
     * no recent emojis.
     */
    public void setWindowCloseInfo(launcher.guide.WindowCloseListener windowClose) {
        this.closeCallback = windowClose;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX(); //相对于自己的
                downY = event.getY();
                downRawX = event.getRawX(); //相对屏幕
                // Every y used for positions and hit tests has the status bar height taken off,
                // matching isInsideView and the saved position.
                downRawY = event.getRawY() - getStatusBarHeight();
                rawX = event.getRawX();
                rawY = event.getRawY() - getStatusBarHeight();
                movedPastSlop = false;

                // Press feedback: shrink to 90% about the centre; the release scales back from 0.9
                // to 1.
                scaleView(iconView,1,0.9f);
                break;
            case MotionEvent.ACTION_MOVE:
                rawX= event.getRawX();
                rawY = event.getRawY() - getStatusBarHeight();
                // showCloseLayout inflates the bar only once per gesture, so calling it on every
                // later move adds nothing new.
                if (Math.abs(rawX - downRawX) >= touchSlopPx || Math.abs(rawY - downRawY) >= touchSlopPx) {
                    movedPastSlop = true;
                    showCloseLayout(context);
                }
                if (edgeX==-1){
                    edgeX = getScreenWidth(context);
                }
                // Passing false keeps the current gravity, so a window left right-aligned by an
                // earlier drag is moved as an offset from the right edge.
                updatePosition(false,0,edgeX);
                break;
            case MotionEvent.ACTION_UP:

                scaleView(iconView,0.9f,1f);

                // Treated as a tap only when both axes stayed under the slop for the whole gesture.
                // rawX/rawY are set on ACTION_DOWN, so a press with no move counts as a tap.
                if (!movedPastSlop && Math.abs(rawX - downRawX) < touchSlopPx && Math.abs(rawY - downRawY) < touchSlopPx) {
                    // 点击逻辑
                    handleClick();
                }else {
                    //判断是否是在关闭按钮上
                    boolean isInView = false;
                    if (closeLayout!=null && closeIcon!=null){
                        isInView = isInsideView(closeIcon);
                        // The release point is tested before the exit animation runs; the bar
                        // window is removed only when that animation ends.
                        final Animation closeAnimation = AnimationUtils.loadAnimation(context, EmojiResources.anim.float_window_close_exit);
                        closeAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                hideCloseLayout();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        closeIcon.startAnimation(closeAnimation);
                    }
                    if (isInView){
                        EmojiStats.logEmojiFloat(context, entrySource, "close");
                        // 点击了关闭按钮
                        if (closeCallback!=null){
                            closeCallback.onWindowClose(context);
                        }
                    }else {
                        // 没点击，滑到侧边
                        float endX = rawX < edgeX / 2.0 ? 0 : edgeX;
                        // Example: edgeX 1080 and a release at x 600 give the target 1080, the
                        // right edge. edgeX goes in as an argument because the field is reset to
                        // -1 below, before the animation runs.
                        animateToEdge(rawX, endX,edgeX);
                    }
                }

                edgeX = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * With no recent emojis it logs the click, opens emoji tab 2 and asks the owner to close the
     * window; otherwise it adds the panel window once and swaps the icon for a close image. The
     * presenter is created on the first such tap and reused.
     */
    private void handleClick() {
        // 判断是否有表情，无表情直接打开表情主tab
        if (categories == null || categories.size() == 0) {
            EmojiStats.logEmojiFloat(context, entrySource, "click");
            EmojiLauncher.openEmojiTab(getContext(), 2);
            if (closeCallback != null) {
                closeCallback.onWindowClose(context);
            }
            hideCloseLayout();
        } else if (!panelShown) {
            if (emojiPopup == null) {
                emojiPopup = new RecentEmojiPresenter(context, suspensionView);
            }
            // Only added while panelShown is false; onClose removes the view and clears the flag,
            // so a later tap can add it again.
            windowManager.addView(suspensionView, suspensionParams);
            emojiPopup.start();
            iconView.setImageResource(EmojiResources.drawable.lib_emoji_float_window_close_btn);
            panelShown = true;
        }
    }

    /**
     * Builds params for a centred, wrap-content panel with the toast animation. The window type
     * follows the SDK level: application overlay from O on, toast from KitKat up to before N_MR1,
     * and phone otherwise. Screens of density 1.5 or less also get a fixed orientation that
     * ignores the sensor.
     */
    private WindowManager.LayoutParams createLayoutParams(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        WindowManager.LayoutParams suspensionParams = new WindowManager.LayoutParams();
        suspensionParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        suspensionParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        suspensionParams.format = PixelFormat.TRANSLUCENT;
        suspensionParams.windowAnimations = android.R.style.Animation_Toast;
        suspensionParams.gravity = Gravity.CENTER;
        if (density <= 1.5f) {
            suspensionParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            suspensionParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                suspensionParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                suspensionParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        }
        suspensionParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        removeSuspensionView();
        return suspensionParams;
    }

    public void removeSuspensionView() {
        // Removes only when the panel is attached, so it may be called any number of times.
        if (suspensionView != null && suspensionView.getParent() != null) {
            windowManager.removeView(suspensionView);
        }
    }

    /**
     * Inflates the close bar and adds it as its own window on the first call of a drag; later
     * calls do nothing until hideCloseLayout clears closeLayout. The params are built once and
     * kept across drags: full width, 200 px high, bottom centred, and neither focusable nor
     * touch-modal, so touches outside the bar go on to the windows behind it.
     */
    public void showCloseLayout(Context context){
        if (closeLayout==null){
            closeLayout = LayoutInflater.from(context).inflate(EmojiResources.layout.float_window_close_layout, null);
            closeIcon = closeLayout.findViewById(EmojiResources.id.iv_float_window_close);

            if (closeParams == null){
                closeParams = new WindowManager.LayoutParams();
                closeParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                closeParams.height = 200;
                closeParams.format = PixelFormat.RGBA_8888;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    closeParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                        closeParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                    } else {
                        closeParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                    }
                }
                closeParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                closeParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            }
            // 开始动画
            Animation closeAnimation = AnimationUtils.loadAnimation(context, EmojiResources.anim.float_window_close_enter);
            closeIcon.startAnimation(closeAnimation);

            try{
                windowManager.addView(closeLayout,closeParams);
            }catch (Exception e){}

        }

    }

    /**
     * Clearing both references lets the next drag inflate a fresh bar.
     */
    public void hideCloseLayout(){
        if (closeLayout!=null){
            windowManager.removeView(closeLayout);
            closeIcon = null;
            closeLayout = null;
        }
    }

    /**
     * 判断当前触摸点是否在视图内部
     * @param view 视图
     * @return true=点在视图内部
     */
    private boolean isInsideView(View view){
        // Example: an icon at screen (490, 1700), 100 by 100, with a 60 px status bar gives the
        // box 390 to 690 by 1540 to 1840, because hitPadding widens each side by 100 px; the test
        // uses the last rawX and rawY with strict bounds.
        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        int viewY = locations[1] - getStatusBarHeight();
        int left = locations[0] - hitPadding;
        int top = viewY - hitPadding;
        int right = locations[0] + view.getWidth() + hitPadding;
        int bottom = viewY + view.getHeight() + hitPadding;
        return  left < rawX  && rawX < right && top < rawY && rawY < bottom;
    }

    public static void scaleView(final View view, float startScale, final float endScale) {
        // The pivot is the view's centre in absolute pixels, and fillAfter keeps the end scale, so
        // the pressed size stays until the release animation.
        Animation scale = new ScaleAnimation(startScale, endScale, startScale, endScale,
                Animation.ABSOLUTE, view.getWidth()/2,
                Animation.ABSOLUTE, view.getHeight()/2);
        scale.setFillAfter(true);
        if (view != null){
            view.startAnimation(scale);
        }

    }

    /**
     * Moves rawX from the release point to the target over 200 ms and calls updatePosition on each
     * frame; only the frame that lands exactly on the target switches the gravity to the matching
     * side.
     */
    public void animateToEdge(float startValue, final float targetValue,int edgeX){
        positionAnimator = ValueAnimator.ofFloat(startValue, targetValue);
        positionAnimator.setDuration(200);
        positionAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                rawX = ((float) valueAnimator.getAnimatedValue());
                // The target doubles as the gravity selector: 0 means left, any other value means
                // right.
                updatePosition(rawX == targetValue, (int) targetValue,edgeX);
            }
        });
        positionAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // 位置动画结束，保存位置
                int [] location = new int[2];
                // Saved as screen x and status-bar-adjusted y joined by a colon, for example
                // 0:840, under emoji_suspension_entry_position.
                getLocationOnScreen(location);
                location[1] -= getStatusBarHeight();
                String positionString = location[0] + ":"+ location[1];
                GuidePrefs.putString("emoji_shared_pref",getContext(),"emoji_suspension_entry_position",positionString);
            }
        });
        positionAnimator.start();
    }

    /**
     * 设置窗口布局
     * @param windowParams
     */
    public void setParams(WindowManager.LayoutParams windowParams) {
        this.windowParams = windowParams;
    }

    /**
     * 更新悬浮窗位置
     *
     * @param flagsMayHasBeenModified 为 true 时按目标位置重新设置左右对齐的重力
     */
    private void updatePosition(boolean flagsMayHasBeenModified,int gravity,int edgeX) {
        if (flagsMayHasBeenModified){
            // 更新重力
            if (gravity==0){
                windowParams.gravity = Gravity.LEFT | Gravity.TOP;
            }else {
                windowParams.gravity = Gravity.RIGHT | Gravity.TOP;
            }
        }
        int windowX;

        // 靠右对齐时从屏幕右侧计算偏移
        if ((windowParams.gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            // Example: edgeX 1080, viewWidth 150 and downX 50 at the right target 1080 give 1080 -
            // 1030 - 150 = -100, which is clamped to 0 below and leaves the window flush with the
            // right edge.
            windowX = edgeX - (int) (rawX - downX) - viewWidth;
        } else {
            windowX = (int) (rawX - downX);
        }

        // 确保位置不越界
        if (windowX < 0) windowX = 0;

        windowParams.x = windowX;
        windowParams.y = (int) (rawY - downY);
        try {
            windowManager.updateViewLayout(this, windowParams);
        }catch (Exception e){}
    }

    /**
     * Reads the platform's internal status_bar_height dimension by reflection and converts it to
     * pixels with this view's resources.
     */
    private int getStatusBarHeight() {
        if (statusBarHeightCache == 0) {
            try {
                Class ReflectClass = Class.forName("com.android.internal.R$dimen");
                Object object = ReflectClass.newInstance();
                Field status_bar_height = ReflectClass.getField("status_bar_height");
                int systemTextSizeReferenceValue = (Integer) status_bar_height.get(object);
                statusBarHeightCache = getResources().getDimensionPixelSize(systemTextSizeReferenceValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeightCache;

    }

    /**
     * 获取屏宽
     * @param ctx 上下文
     * @return 屏幕宽度（像素）
     */
    public int  getScreenWidth(Context ctx){
        // Full width of the default display in pixels, used as the right edge while dragging.
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 弹窗关闭时的回调
     */
    @Override
    public void onClose() {
        // Reverses the panel branch of handleClick: clears the flag, removes the panel window and
        // restores the normal icon.
        panelShown = false;
        removeSuspensionView();
        iconView.setImageResource(EmojiResources.drawable.lib_emoji_float_window_icon);
    }
}
