/*
 * Guide overlay that outlines each step's anchor view with a frame 5 px larger on every side, with
 * a marker icon to its left. Its animateSteps fades step 1 in, hiding step 1 when compact, and
 * starts step 2 when step 1 ends unless the window was dismissed.
 */
package launcher.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class SimpleGuideWindow extends GuideWindow {

    public SimpleGuideWindow(Context context, boolean enabled) {
        super(context, enabled);
        // compact takes the result of DefaultLauncherManager.isDefaultLauncher only when
        // DebugFlags.checkDefaultLauncher is set. Otherwise it stays false.
        if (DebugFlags.checkDefaultLauncher) {
            compact = DefaultLauncherManager.isDefaultLauncher(context);
        }
    }

    private void layoutHighlight(View anchor, View container, View icon) {
        if (anchor == null) {
            return;
        }
        int width = anchor.getWidth();
        int height = anchor.getHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = width + 10;
        params.height = height + 10;
        container.setLayoutParams(params);
        // The frame is 10 px wider and taller and is shifted 5 px up and left. For example, a
        // 100x50 anchor at (200, 300) with a 60 px status bar gives a 110x60 frame at (195, 235).
        container.setX(location[0] - 5);
        container.setY(location[1] - statusBarHeight - 5);

        boolean leftEdgeShow = location[0] < icon.getWidth();
        // Near the left edge, meaning x is less than the icon's width, the icon starts at 0.
        // Otherwise it sits just left of the frame. Either way it then moves left by half of
        // itemTopHighlight, so its x can be negative.
        int left = leftEdgeShow ? 0 : location[0] - 5 - icon.getWidth();
        int itemTopHighlight = ScreenUtils2.dpToPx(AppContextHolder.getContext(), 26.0F);
        left -= itemTopHighlight / 2;
        icon.setX(left);
        icon.setY(location[1] - statusBarHeight - (int) (itemTopHighlight / 2.0f));
    }

    @Override
    public void highlightStepOne(View anchor) {
        layoutHighlight(anchor, step1Container, step1Icon);
    }

    @Override
    public void highlightStepTwo(View anchor) {
        layoutHighlight(anchor, step2Container, step2Icon);
    }

    @Override
    protected void animateSteps() {
        step1Container.setVisibility(compact ? View.GONE : View.VISIBLE);
        step1Icon.setVisibility(compact ? View.GONE : View.VISIBLE);
        step1Animator.start();
        step1Animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (dismissed) {
                    return;
                }
                step2Container.setVisibility(View.VISIBLE);
                step2Icon.setVisibility(compact ? View.GONE : View.VISIBLE);
                step2Animator.start();
            }
        });
    }
}
