/*
 * Hosts the launcher's global search screen. After inflation it places a GlobalSearchFragment into
 * the content child, then passes launcher open and close events to it as create or restore, resume
 * and pause calls when the fragment implements LifecycleCallbacks. System insets arrive through
 * applyPadding and are applied both as view padding and as the padding of a PaddingDrawable
 * background, so only the inset strips above and below the content are painted. A tap that lands
 * on the container itself, rather than on a child, returns the launcher to the workspace.
 */
package com.bellara.project_xal.launcher.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanvavik.emo_launcher.R;
import com.bellara.xallauncher.BaseFrameContainerView;
import com.bellara.xallauncher.Launcher;

import launcher.guide.ClickUtils;
import launcher.guide.LifecycleCallbacks;
import launcher.guide.BoundsListener;
import launcher.guide.StatsReporter;
import launcher.guide.GlobalSearchFragment;
import launcher.guide.LauncherTransitionListener;

@SuppressLint("LongLogTag")
public class GlobalSearchContainerView
        extends BaseFrameContainerView
        implements View.OnClickListener, LauncherTransitionListener {

    /**
     * The constructor casts the inflating context to Launcher, so this view can only be created
     * from a Launcher context; any other context fails with ClassCastException.
     */
    private final Launcher mLauncher;

    private View mRevealView;
    private View mContentView;

    private Fragment mSearchFragment;

    public GlobalSearchContainerView(Context context) {
        this(context, null);
    }

    public GlobalSearchContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GlobalSearchContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLauncher = (Launcher) context;
        // Registering this view as its own click listener is what lets taps on empty container
        // area reach onClick.
        setOnClickListener(this);
        setBackground(new PaddingDrawable());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void applyPadding(Rect paddingRect, Rect contentRect, Rect insetRect) {
        // Only the top and bottom insets are used, and left and right padding are always zero
        // here, so the side strips of PaddingDrawable have zero width. The view and its background
        // get the same values, so the painted strips line up with the area the content is kept out
        // of.
        setPadding(0, insetRect.top, 0, insetRect.bottom);
        ((PaddingDrawable) getBackground())
                .setPadding(0, insetRect.top, 0, insetRect.bottom);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mRevealView = findViewById(R.id.global_search__reveal);

        mContentView = findViewById(R.id.global_search_content);

        // init search fragment
        mSearchFragment = new GlobalSearchFragment();
        FragmentManager fm = mLauncher.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace puts the fragment into the container whose id is the content view's id, dropping
        // any fragment already there. commitAllowingStateLoss lets the commit go through even
        // after the activity's state has been saved, and that transaction is then not restored.
        // The commit is scheduled, not run at once, so the fragment's view is not attached yet
        // when this method returns.
        transaction.replace(mContentView.getId(), mSearchFragment);
        transaction.commitAllowingStateLoss();

        initContent();
    }

    @Override
    public void onLauncherProgress(Launcher launcher, float progress) {
    }

    @Override
    public void onLauncherStateChanged(Launcher launcher, boolean opening, boolean launcherVisible) {
    }

    @Override
    public void onLauncherOpen(Launcher launcher, boolean opening, boolean firstCreate, Bundle savedInstanceState) {
        // A first create calls onCreate and any later open calls onRestore with the saved bundle,
        // which may be null. onResume follows in both cases, so the fragment always gets a create
        // or restore step before resume.
        if (mSearchFragment != null && mSearchFragment instanceof LifecycleCallbacks) {
            final LifecycleCallbacks callbacks = (LifecycleCallbacks) mSearchFragment;
            if (firstCreate) {
                callbacks.onCreate();
            } else {
                callbacks.onRestore(savedInstanceState);
            }
            callbacks.onResume();
        }
    }

    @Override
    public void onLauncherClose(Launcher launcher, boolean closing, boolean destroy) {
        if (mSearchFragment != null && mSearchFragment instanceof LifecycleCallbacks) {
            // The fragment gets onSearchPause on every close. When destroy is false the stats
            // event is also logged.
            if (destroy) {
                ((LifecycleCallbacks) mSearchFragment).onPause();
            } else {
                ((LifecycleCallbacks) mSearchFragment).onPause();

                StatsReporter.logEvent(33745013);
            }
        }
    }

    @Override
    public View getContentView() {
        return mContentView;
    }


    public View getRevealView() {
        return mRevealView;
    }

    @Override
    public void onClick(View v) {
        // When ClickUtils.isClickAllowed rejects the click, the tap is dropped entirely.
        if (!ClickUtils.isClickAllowed(this)) {
            return;
        }
        if (this == v && mLauncher != null) {
            mLauncher.showWorkspace(true);
        }
    }

    public void setupGlobalSearchBarBounds(Rect rect) {
        // Bounds are passed on only when the fragment implements BoundsListener; otherwise the
        // rect is ignored. Before onFinishInflate has run, mSearchFragment is null and the call
        // does nothing.
        if (mSearchFragment != null && mSearchFragment instanceof BoundsListener) {
            ((BoundsListener) mSearchFragment).onBoundsChanged(rect);
        }
    }

    public void refreshSearchFragment() {
        if (mSearchFragment instanceof GlobalSearchFragment) {
            ((GlobalSearchFragment) mSearchFragment).refresh();
        }
    }

    /**
     * Fills only the padding area around the content with the paint color.
     */
    static class PaddingDrawable extends ShapeDrawable {

        /**
         * Reused by every onDraw call to receive the current padding, so no Rect is allocated per
         * frame.
         */
        private Rect padding = new Rect();

        private PaddingDrawable() {
        }

        @Override
        public void draw(Canvas canvas) {
            // The shape argument is null because onDraw below paints plain rectangles and never
            // reads it. ShapeDrawable's own draw path is bypassed entirely.
            onDraw(null,
                    canvas,
                    getPaint());
        }

        @Override
        public void setAlpha(int alpha) {
            // Since draw skips ShapeDrawable.draw, alpha is written straight onto the paint so
            // that it still affects the strips.
            getPaint().setAlpha(alpha);
        }

        @Override
        protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
            // When getPadding reports no padding, for example when all four values are zero,
            // nothing is drawn and the whole area stays transparent.
            boolean hasPadding = getPadding(padding);
            Rect bounds = getBounds();
            // Example: bounds (0,0,1080,2340) with top padding 80, bottom padding 120 and zero
            // sides give empty left and right strips. The top strip then runs from y 0 to 80 and
            // the bottom strip from y 2220 to 2340, both spanning x 0 to 1080. The top and bottom
            // strips are narrowed by the side padding so the corners are not painted twice.
            if (hasPadding) {
                // Left
                canvas.drawRect(
                        bounds.left,
                        bounds.top,
                        bounds.left + padding.left,
                        bounds.bottom,
                        paint);
                // Right
                canvas.drawRect(
                        bounds.right - padding.right,
                        bounds.top,
                        bounds.right,
                        bounds.bottom,
                        paint);
                // Top
                canvas.drawRect(
                        bounds.left + padding.left,
                        bounds.top,
                        bounds.right - padding.right,
                        bounds.top + padding.top,
                        paint);
                // Bottom
                canvas.drawRect(
                        bounds.left + padding.left,
                        bounds.bottom - padding.bottom,
                        bounds.right - padding.right,
                        bounds.bottom,
                        paint);
            }
        }
    }
}
