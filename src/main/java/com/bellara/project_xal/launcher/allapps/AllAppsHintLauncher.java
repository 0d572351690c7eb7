/*
 * A banner view that asks the user to make this app the default launcher. Tapping its container
 * sends a click stat event, calls DefaultLauncherManager.promptIfNeeded and then notifies
 * GuideHelper. The arrow pulses once when the view is built. It pulses again each time the owner
 * reports the APPS state, and an impression event is also sent then if this app is not the default
 * launcher.
 */
package com.bellara.project_xal.launcher.allapps;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;
import com.bellara.xallauncher.Launcher;

import launcher.guide.AppContextHolder;
import launcher.guide.DefaultLauncherManager;
import launcher.guide.DeviceUtils;
import launcher.guide.GuideHelper;
import launcher.guide.GuideStatEvent;

public class AllAppsHintLauncher extends FrameLayout {
    private Context context;
    private View container;
    private ImageView arrow;

    public AllAppsHintLauncher(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AllAppsHintLauncher(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // When inflate is given this as root, it attaches the layout's children to this view and
        // returns this view, so v is the banner itself.
        FrameLayout v = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.all_apps_guide_default_banner, this);
        TextView textView = (TextView) v.findViewById(R.id.boost_set_default_desc);
        // The description string takes the app name as its format argument.
        textView.setText(context.getString(R.string.boost_set_default_desc, context.getString(R.string.app_name)));
        container = v.findViewById(R.id.guide_default_container);
        arrow = (ImageView) v.findViewById(R.id.guide_default_arrow);
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) {
                    return;
                }

                // The clicked view's context is used here, not the field captured at construction.
                Context context = v.getContext();
                GuideStatEvent.click(GuideStatEvent.ALL_APPS_PANEL).send();
                DefaultLauncherManager.promptIfNeeded(context);

                GuideHelper.onGuideClicked();
            }
        });
        startArrowAnimation();
    }


    /**
     * Only the APPS state restarts the pulse, and the impression is counted only while this app is
     * not the default launcher.
     */
    public void onStateChanged(Launcher.State state) {
        if (state == Launcher.State.APPS) {
            startArrowAnimation();

            if (!DeviceUtils.isDefaultLauncher(AppContextHolder.getAppContext())) {
                GuideStatEvent.impression(GuideStatEvent.ALL_APPS_PANEL).send();
            }
        }
    }

    /**
     * A new AnimatorSet is built on each call. Both axes scale 1 → 1.5 → 1 together, and a repeat
     * count of 1 makes each animator play twice, so a 1000 ms duration gives two pulses over about
     * 2 s.
     */
    public void startArrowAnimation() {
        if (arrow != null) {
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(arrow, "scaleX", 1.0f, 1.5f, 1.0f);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(arrow, "scaleY", 1.0f, 1.5f, 1.0f);
            objectAnimatorX.setRepeatCount(1);
            objectAnimatorY.setRepeatCount(1);

            AnimatorSet mAnimatorSet = new AnimatorSet();
            mAnimatorSet.play(objectAnimatorX).with(objectAnimatorY);
            mAnimatorSet.setDuration(1000).start();
        }
    }

}
