/*
 * Centered dialog with a banner, a text, a confirm button and an optional cancel button, set up
 * through plain void setters. The window width is the screen width minus a fixed margin, and the
 * cancel button stays hidden until setCancelButton is called. Clicks go straight to the listeners
 * passed to the setters, and the dialog does not dismiss itself on a click. Attaching posts a
 * delayed start of the diffusion animation, which runs only if enableDiffusion was called;
 * detaching cancels it and stops the animation.
 */
package launcher.guide;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.widget.DiffusionBgLayout;

public class BannerOnlyDialog extends Dialog {
    private DiffusionBgLayout diffusionLayout;
    private ImageView bannerView;
    private TextView contentView;
    private TextView confirmButton;
    private View cancelButton;
    private boolean diffusionEnabled;
    private Runnable diffusionStarter;


    public BannerOnlyDialog(Context context) {
        super(context, R.style.Theme_Launcher_Dialog);

        setContentView(R.layout.xal_banner_dialog_3_layout);
        setCancelable(true);
        applyWindowLayout();
        initViews();
    }

    private void initViews() {
        bannerView = (ImageView) findViewById(R.id.banner_dialog_banner);
        contentView = (TextView) findViewById(R.id.banner_dialog_content);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        diffusionLayout = (DiffusionBgLayout) findViewById(R.id.diffusion_bg_layout);

        cancelButton = findViewById(R.id.btn_cancel);
        // Hidden by default, so a dialog that only sets the confirm action shows a single button.
        cancelButton.setVisibility(View.GONE);
    }

    public void setBannerDrawable(Drawable drawable) {
        bannerView.setImageDrawable(drawable);
    }

    public void setContentText(CharSequence str) {
        contentView.setText(str);
    }

    public void setConfirmButton(CharSequence str, View.OnClickListener listener) {
        confirmButton.setText(str);
        confirmButton.setOnClickListener(listener);
    }

    public void setCancelButton(View.OnClickListener listener) {
        // Passing a listener is the only way to show the cancel button.
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(listener);
    }

    private void applyWindowLayout() {
        Window w = getWindow();
        // getWindow can return null; sizing is then skipped.
        if (w == null) {
            return;
        }
        w.setWindowAnimations(R.style.popup_custom_dialog_anim);
        w.setGravity(Gravity.CENTER);

        final Context context = getContext();
        final Point screenSize = ScreenUtils2.getScreenSize(context);

        final int margins = ScreenUtils2.dpToPx(context, 72f);
        // The 72 dp margin comes off the full width; e.g. if dpToPx returns 216 on a 1080 px wide
        // screen, the width is 864 px.
        final int width = screenSize.x - margins;
        w.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void enableDiffusion() {
        diffusionEnabled = true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recreated on each attach; diffusionEnabled is checked when it runs, 800 ms later.
        diffusionStarter = new Runnable() {
            @Override
            public void run() {
                if (diffusionEnabled && null != diffusionLayout) {
                    diffusionLayout.startAnimation(2);
                }
            }
        };
        diffusionLayout.postDelayed(diffusionStarter, 800);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != diffusionLayout) {
            // The layout is already detached here, so the pending start is removed through the
            // decor view, which shares its handler.
            getWindow().getDecorView().removeCallbacks(diffusionStarter);
            diffusionLayout.stopAnimation();
        }
    }
}
