/*
 * Bottom-anchored dialog that shows a banner image, a text and confirm/cancel buttons, set up
 * through chainable setters that each return the dialog. The constructor inflates the layout,
 * looks up the views and sends both button clicks to onClick. onClick dismisses the dialog and
 * then forwards the click to the listener stored for that button. When the window attaches, a
 * start of the diffusion background animation is posted with a delay. It runs only if
 * enableDiffusion was called by then, and detaching removes the pending start and stops the
 * animation.
 */
package launcher.guide;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.widget.DiffusionBgLayout;

public class BannerDialog extends Dialog implements View.OnClickListener {
    private DiffusionBgLayout diffusionLayout;
    private ImageView bannerView;
    private TextView contentView;
    private TextView confirmButton;
    private View cancelButton;
    /**
     * Both listeners stay null until set; onClick skips a null listener, so the button then only
     * dismisses the dialog.
     */
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    /**
     * Read when the delayed start runs, not when the window attaches, so enableDiffusion still
     * takes effect if called after show but within the 800 ms delay.
     */
    private boolean diffusionEnabled;
    /**
     * Kept in a field so onDetachedFromWindow can remove the same pending instance.
     */
    private Runnable diffusionStarter;

    public BannerDialog(Context context) {
        super(context, R.style.Theme_Launcher_Dialog);

        setContentView(R.layout.xal_banner_dialog_2_layout);
        bannerView = (ImageView) findViewById(R.id.banner_dialog_banner);
        contentView = (TextView) findViewById(R.id.banner_dialog_content);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        cancelButton = findViewById(R.id.btn_cancel);
        diffusionLayout = (DiffusionBgLayout) findViewById(R.id.diffusion_bg_layout);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Back press or an outside touch dismisses the dialog without calling cancelListener,
        // which runs only from the cancel button.
        setCancelable(true);

        applyWindowLayout();
    }

    public BannerDialog setContentRes(int strResId) {
        String content = getContext().getString(strResId);
        return setContentText(content);
    }

    public BannerDialog setContentText(CharSequence content) {
        contentView.setText(content);
        return this;
    }

    private void applyWindowLayout() {
        Window w = getWindow();
        w.setWindowAnimations(R.style.popup_custom_dialog_anim);
        // Anchored to the bottom edge at full screen width, with the height following the content.
        w.setGravity(Gravity.BOTTOM);
        w.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public BannerDialog setBannerRes(int resId) {
        bannerView.setImageResource(resId);
        return this;
    }

    public BannerDialog setBannerDrawable(Drawable drawable) {
        bannerView.setImageDrawable(drawable);
        return this;
    }

    public BannerDialog setConfirmRes(int resId, View.OnClickListener listener) {
        confirmListener = listener;
        confirmButton.setText(resId);
        return this;
    }

    public BannerDialog setConfirmText(String text, View.OnClickListener listener) {
        confirmListener = listener;
        confirmButton.setText(text);
        return this;
    }

    public BannerDialog setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public BannerDialog enableDiffusion() {
        diffusionEnabled = true;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Dismissal happens before dispatch, so the dialog closes even if the listener throws.
        DialogUtils.dismiss(this);
        int id = v.getId();

        switch (id) {
            case R.id.btn_confirm:
                if (null != confirmListener) {
                    confirmListener.onClick(v);
                }
                break;
            case R.id.btn_cancel:
                if (null != cancelListener) {
                    cancelListener.onClick(v);
                }
                break;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new runnable is created on each attach and replaces whatever an earlier attach left in
        // diffusionStarter.
        diffusionStarter = new Runnable() {
            @Override
            public void run() {
                if (diffusionEnabled && null != diffusionLayout) {
                    diffusionLayout.startAnimation(2);
                }
            }
        };
        // The start runs 800 ms after the window attaches, on the layout's handler.
        diffusionLayout.postDelayed(diffusionStarter, 800);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animation so it does not keep running after the window goes away. The layout
        // is already detached here, so the pending start is removed through the decor view, which
        // shares its handler.
        if (null != diffusionLayout) {
            getWindow().getDecorView().removeCallbacks(diffusionStarter);
            diffusionLayout.stopAnimation();
        }
    }
}
