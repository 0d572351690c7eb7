/*
 * Shows the language list in a full-screen, focusable PopupWindow that opens at the bottom, with
 * the list panel sized to half the screen height. The constructor inflates the layout and creates
 * a LanguageListController bound to the inner RecyclerView and the caller's listener. It also
 * installs a back-key handler and an outside-touch handler, both of which call dismiss. show
 * returns early when the popup is missing, the anchor is null or the anchor's Activity is
 * finishing, and dismiss does nothing when the popup is not showing.
 */
package launcher.guide;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvavik.emo_launcher.R;

public class LanguagePopup {
    private PopupWindow popup;
    private RecyclerView languageListView;
    private Context context;
    private LanguageAdapter2.OnItemCheckListener listener;
    private LanguageListController languageList;
    private TextView titleView;
    private View container;

    public LanguagePopup(LanguageAdapter2.OnItemCheckListener listener, Context context) {
        this.listener = listener;
        this.context = context;
        View dialogContentView = LayoutInflater.from(context).inflate(R.layout.launcher_select_language, null);
        // Focus is requested on the content view so that it receives key events and the back-key
        // listener below can fire.
        dialogContentView.setFocusable(true);
        dialogContentView.setFocusableInTouchMode(true);
        dialogContentView.requestFocus();
        this.languageListView = (RecyclerView) dialogContentView.findViewById(R.id.language_select_list);
        this.languageList = new LanguageListController(this.languageListView, context, listener);

        // -1 is MATCH_PARENT for both width and height, so the popup covers the window; the last
        // argument makes it focusable.
        popup = new PopupWindow(dialogContentView, -1, -1, true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);

        int screenHeight = ScreenUtils2.getScreenSize(context).y;
        container = dialogContentView.findViewById(R.id.language_select_container);
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        // Only the inner container is resized; e.g. a screen 1920 pixels high gives a list panel
        // 960 pixels high, and the rest of the full-screen popup lies outside it, where a touch
        // dismisses.
        layoutParams.height = screenHeight / 2;
        container.setLayoutParams(layoutParams);
        dialogContentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Keys other than back are passed on by returning false; back closes the popup and
                // consumes the event.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                LanguagePopup.this.dismiss();

                return true;
            }
        });

        popup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is checked: a press outside the container's screen bounds
                // dismisses the popup and consumes the event, while every other event goes on to
                // the popup as usual.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    View targetView = container;
                    if (!isTouchInside(targetView, event.getRawX(), event.getRawY())) {
                        LanguagePopup.this.dismiss();
                        return true;
                    }
                }
                return false;
            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LanguagePopup.onDismissed();
            }
        });

        popup.setAnimationStyle(R.style.Animation_Launcher_DialogPopupFromBottomAnimation);
        titleView = (TextView) dialogContentView.findViewById(R.id.language_select_title);
    }

    public void show(View anchorView) {
        if (popup == null) {
            return;
        }

        if (anchorView == null) {
            return;
        }

        // The finishing check applies only when the anchor's context is an Activity; for other
        // contexts this test is skipped.
        if (anchorView.getContext() instanceof Activity) {
            if (((Activity) anchorView.getContext()).isFinishing()) {
                return;
            }
        }

        titleView.setText(R.string.setting_choose_your_language);

        popup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        if (popup == null || !popup.isShowing()) {
            return;
        }

        popup.dismiss();
    }

    public void refresh() {
        languageList.refresh();
    }

    /**
     * Compares raw screen coordinates against the view's on-screen rectangle, with the edges
     * included; e.g. a view at (0, 960) measuring 1080 by 960 contains raw points with y from 960
     * to 1920.
     */
    private boolean isTouchInside(View view, float touchX, float touchY) {
        if (view == null) {
            return false;
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();

        return touchY >= top
                && touchY <= bottom
                && touchX >= left
                && touchX <= right;
    }

    private static void onDismissed() {

    }

    /**
     * Returns the same repository instance that the list controller reads, not a new one.
     */
    public LanguageRepository getRepository() {
        return this.languageList.getRepository();
    }

}
