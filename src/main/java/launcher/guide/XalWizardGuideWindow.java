/*
 * Guide overlay variant that places step 1 as a text banner at the left edge and step 2 as a frame
 * around its anchor. It chains the animations: step 1 fades in, step 2 follows unless the window
 * was dismissed, and the window dismisses itself one second after step 2 ends. The step-1 text is
 * set only when the resolver resources were found.
 */
package launcher.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lanvavik.emo_launcher.R;

public class XalWizardGuideWindow extends GuideWindow {
    /**
     * Runs when step 1 ends. The dismissed check keeps a dismiss during step 1 from starting step
     * 2.
     */
    private AnimatorListenerAdapter step1EndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animator) {
            if (dismissed) {
                return;
            }
            step2Container.setVisibility(View.VISIBLE);
            step2Icon.setVisibility(compact ? View.GONE : View.VISIBLE);
            step2Animator.start();
            step2Animator.addListener(delayedDismissListener);
        }
    };

    private AnimatorListenerAdapter delayedDismissListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animator) {
            // Posted on the shared handler, so a dismiss that runs before it fires removes it
            // through removeCallbacksAndMessages.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 1000);
        }
    };

    public XalWizardGuideWindow(Context context, boolean enabled) {
        super(context, enabled);
        // Both the compact check and the step-1 text depend on the resolver resources having
        // loaded into the static field.
        if (resources != null) {
            if (DebugFlags.checkDefaultLauncher) {
                compact = DefaultLauncherManager.isDefaultLauncher(context);
            }
            step1Text.setText(context.getString(R.string.wizard_tips_xal_first, context.getString(R.string.app_name)));
        }
        // The step-1 container stays hidden. Step 1 is shown through step1Text instead.
        step1Container.setVisibility(View.GONE);
    }

    private void layoutHighlight(View anchor, View container, View icon, boolean edge) {
        if (anchor == null) {
            return;
        }
        int widthAnchor = anchor.getWidth();
        int heightAnchor = anchor.getHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        int itemTopHighlight = ScreenUtils2.dpToPx(AppContextHolder.getContext(), 26.0F);
        // itemTopHighlight also serves as the minimum x: an anchor to the left of it is placed at
        // that value.
        boolean leftEdgeShow = location[0] < itemTopHighlight;
        int left = leftEdgeShow ? itemTopHighlight : location[0];
        // When DeviceInfo.isSmG9250() holds, the status-bar offset is zeroed, and the field keeps
        // that zero for later calls.
        statusBarHeight = DeviceInfo.isSmG9250() ? 0 : statusBarHeight;
        int top = location[1] - statusBarHeight;

        // Edge mode pins the banner and icon to x 0. Otherwise the frame is 10 px wider than the
        // anchor, and the icon sits up and left by half of (itemTopHighlight - 10). For example,
        // with itemTopHighlight 78 and an anchor at left 200, top 240, the icon lands at (166,
        // 206).
        if (edge) {
            if (DeviceInfo.isSmG9250()) {
                icon.setY(top + ScreenUtils2.dpToPx(AppContextHolder.getContext(), 8.0F));
                container.setY(top);
            } else {
                // In this case the banner sits one anchor height above the anchor, and the icon
                // sits half of itemTopHighlight higher still.
                icon.setY(top - heightAnchor - itemTopHighlight / 2);
                container.setY(top - heightAnchor);
            }
            icon.setX(0);
            container.setX(0);
        } else {
            ViewGroup.LayoutParams bkParams = container.getLayoutParams();
            bkParams.width = widthAnchor + 10;
            bkParams.height = heightAnchor;
            container.setLayoutParams(bkParams);
            container.setX(left);
            container.setY(top);
            icon.setX(left - (int) ((itemTopHighlight - 10) / 2f));
            icon.setY(top - (int) ((itemTopHighlight - 10) / 2f));
        }
    }

    @Override
    public void highlightStepOne(View anchor) {
        // In compact mode step 1 is not positioned, which matches animateSteps hiding it.
        if (compact) {
            // hide
        } else {
            layoutHighlight(anchor, step1Text, step1Icon, true);
        }
    }

    @Override
    public void highlightStepTwo(View anchor) {
        layoutHighlight(anchor, step2Container, step2Icon, false);
    }

    @Override
    protected void animateSteps() {
        step1Container.setVisibility(View.GONE);
        step1Text.setVisibility(compact ? View.GONE : View.VISIBLE);
        step1Icon.setVisibility(compact ? View.GONE : View.VISIBLE);
        step1Animator.start();
        step1Animator.addListener(step1EndListener);
    }
}
