/*
 * Builds the lock screen's views in code and checks each entered PIN against App Lock's stored
 * password. The host creates it with a style and calls initView before any setter, since the
 * setters and setUnlockViewCallback use views that initView creates. It then sets the callback,
 * icon, name and options, and calls onShown, onHidden or onDismissed as the view comes and goes.
 * The static sActive flag is shared by every instance: onShown sets it and onHidden clears it. A
 * correct PIN reports onUnlocked and then onFinished with the construction-time style.
 */
package launcher.guide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellara.project_xal.launcher.applock.activity.AppLockPasswordActivity;
import com.lanvavik.emo_launcher.R;

/**
 * The lock screen drawn over a locked app: the app's icon and name and a PIN entry. A PIN that
 * matches App Lock's password unlocks; anything else is refused. The back key and the more button
 * go to the callback.
 */
public class LockView extends FrameLayout {
    /**
     * True while a lock view is on screen.
     */
    public static boolean sActive;

    /**
     * This class reads style nowhere but in onFinished, which hands it back unchanged so the host
     * can tell which kind of lock finished.
     */
    private final int style;
    /**
     * May be null; each use below checks for null first, so a view without a callback simply does
     * nothing on unlock, back or more.
     */
    private UnlockCallback callback;
    private LinearLayout bgLayout;
    private ImageView iconView;
    private TextView appNameView;
    private TextView hintView;
    private EditText inputView;
    private TextView moreButton;
    private String pkgName;
    private int passwordType;
    private boolean stealthMode;
    private boolean vibrateMode;

    public interface UnlockCallback {
        void onMoreClicked();

        void onUnlocked();

        boolean onBackPressed();

        void onFinished(int style);

        boolean showMoreButton();
    }

    public LockView(Context context, int style) {
        super(context);
        this.style = style;
    }

    /**
     * Must run before setUnlockViewCallback or any setter, because those dereference moreButton,
     * iconView, appNameView, inputView and hintView, which stay null until this runs.
     */
    public void initView() {
        Context context = getContext();
        int padding = ScreenUtils2.dpToPx(context, 16.0f);
        bgLayout = new LinearLayout(context);
        bgLayout.setOrientation(LinearLayout.VERTICAL);
        bgLayout.setGravity(Gravity.CENTER);
        // ARGB colour with alpha 0xF0, so the panel is nearly opaque over whatever lies beneath.
        bgLayout.setBackgroundColor(0xF0202833);
        // Horizontal padding is twice the vertical; at density 2.0 this gives 64 px left and right
        // and 32 px top and bottom.
        bgLayout.setPadding(padding * 2, padding, padding * 2, padding);
        addView(bgLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int iconSize = ScreenUtils2.dpToPx(context, 64.0f);
        iconView = new ImageView(context);
        bgLayout.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));

        appNameView = new TextView(context);
        appNameView.setTextColor(Color.WHITE);
        appNameView.setTextSize(18);
        appNameView.setPadding(0, padding, 0, padding);
        bgLayout.addView(appNameView);

        hintView = new TextView(context);
        hintView.setTextColor(0xCCFFFFFF);
        hintView.setText(R.string.applock_password_enter);
        bgLayout.addView(hintView);

        inputView = new EditText(context);
        // The number class with the password variation gives a digit keyboard and masks each digit
        // as it is typed.
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        inputView.setTextColor(Color.WHITE);
        inputView.setGravity(Gravity.CENTER);
        bgLayout.addView(inputView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button okButton = new Button(context);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });
        bgLayout.addView(okButton);

        moreButton = new TextView(context);
        moreButton.setText("\u22EE");
        moreButton.setTextColor(Color.WHITE);
        moreButton.setTextSize(24);
        moreButton.setPadding(padding, padding, padding, padding);
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onMoreClicked();
                }
            }
        });
        // Added to the FrameLayout after bgLayout, so it draws above the panel, pinned to the
        // top-right corner.
        addView(moreButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    /**
     * The entry is read, then the field is cleared, so neither a right nor a wrong PIN stays on
     * screen. The tap vibrates before the outcome is known, so both results give the same
     * feedback.
     */
    private void checkInput() {
        String entry = inputView.getText().toString();
        inputView.setText("");
        if (vibrateMode) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        if (AppLockPasswordActivity.checkPassword(getContext(), entry)) {
            if (callback != null) {
                // The order is onUnlocked first and onFinished second; a correct PIN with no
                // callback set only clears the field.
                callback.onUnlocked();
                callback.onFinished(style);
            }
        } else if (!stealthMode) {
            hintView.setText(R.string.applock_password_wrong);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on both its down and up events whatever onBackPressed answers, so the
        // system's back never reaches the window. The callback runs only on the up event, once per
        // press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && callback != null) {
                callback.onBackPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void setUnlockViewCallback(UnlockCallback callback) {
        this.callback = callback;
        // Visibility is decided once, here, from showMoreButton; passing a null callback hides the
        // button.
        moreButton.setVisibility(callback != null && callback.showMoreButton() ? VISIBLE : GONE);
    }

    public View getBgLayout() {
        return bgLayout;
    }

    public View getMoreBtnView() {
        return moreButton;
    }

    public void setIconImg(String packageName) {
        Drawable icon = AppDataManager.getAppIcon(getContext(), packageName);
        iconView.setImageDrawable(icon);
    }

    public void setAppNameText(String appName) {
        appNameView.setText(appName);
    }

    public void setPkgName(String packageName) {
        pkgName = packageName;
    }

    /**
     * Only the PIN (LockSettings.PASSWORD_TYPE_PIN) is entered here; the type is kept as given.
     */
    public void setPasswordType(int passwordType) {
        this.passwordType = passwordType;
    }

    public void setStealthMode(boolean stealthMode) {
        this.stealthMode = stealthMode;
    }

    public void setVibrateMode(boolean vibrateMode) {
        this.vibrateMode = vibrateMode;
    }

    /**
     * Unlike clearInput, this also puts the hint back after a "wrong password" message.
     */
    public void resetInput() {
        inputView.setText("");
        hintView.setText(R.string.applock_password_enter);
    }

    public void clearInput() {
        inputView.setText("");
    }

    public void onShown() {
        sActive = true;
        // Focus goes to the PIN field so the keyboard's digits land there without a tap.
        inputView.requestFocus();
    }

    public void onHidden() {
        sActive = false;
    }

    /**
     * The lock is leaving without an unlock: the typed digits are dropped.
     */
    public void onDismissed() {
        clearInput();
    }
}
