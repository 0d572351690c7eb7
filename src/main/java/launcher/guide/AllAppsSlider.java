/*
 * Animates the all-apps drawer open and closed by turning a drawer scroll position into alpha,
 * translation and scale changes on the drawer and workspace views. showAllApps measures the layout
 * and parks the drawer scrolled out by scrollRange. onScroll maps a target scroll Y to a 0–1
 * progress and applies staged fades. handleTouch and hide start Scroller flings whose frames
 * arrive through onComputeScroll, which settles the state when a run ends. An int state machine
 * (hidden, opening, shown, loading, dragging) decides which calls act, and transitionTo fires the
 * VisibilityListener callbacks; scrollRange is 0 whenever nothing has been measured since the last
 * hide.
 */
package launcher.guide;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.lanvavik.emo_launcher.R;
import com.bellara.xallauncher.Launcher;
import com.bellara.xallauncher.Workspace;
import com.bellara.xallauncher.allapps.AllAppsContainerView;
import com.bellara.xallauncher.allapps.AllAppsGridAdapter;
import com.bellara.xallauncher.allapps.AllAppsRecyclerView;

/**
 * Implements the container's compute-scroll callback; startFling registers this object and each
 * settled end in onComputeScroll unregisters it, so frames only arrive during a run.
 */
public class AllAppsSlider implements AllAppsContainerView.ComputeScrollListener {

    /**
     * Progress value where the first fade stage ends and the second begins; showAllApps replaces
     * the default with 1 - maxScroll / scrollRange, so maxScroll 468 and scrollRange 1560 give
     * 0.7.
     */
    private float progressThreshold = 0.6f;

    /**
     * State codes; STATE_LOADING is the closing phase of an animated hide, during which onScroll
     * freezes the content offset and keeps the tools bar hidden.
     */
    private final static int STATE_HIDDEN = 0;
    private final static int STATE_OPENING = 1;
    private final static int STATE_SHOWN = 2;
    private final static int STATE_LOADING = 3;
    private final static int STATE_DRAGGING = 4;

    private int state = STATE_HIDDEN;

    private Launcher launcher;
    private AllAppsContainerView container;
    private View drawer;
    private Scroller scroller;
    /**
     * Pixels the drawer is scrolled out when fully closed; notifyHidden resets it to 0, which
     * onScroll, handleTouch and hide read as "not measured yet".
     */
    private int scrollRange;
    /**
     * Measured tools bar height, used as its fully lowered translation.
     */
    private int toolsHeight;
    private View drawerBackground;
    private VisibilityListener listener;
    /**
     * Upward shift applied to the content view at the start of opening; onScroll eases it back to
     * 0 through alpha3.
     */
    private int contentOffset;
    /**
     * Scroll distance below the open position at which handleTouch treats the drawer as resting
     * partly open; isPartiallyOpen compares against it too.
     */
    private int maxScroll;
    private boolean swipeDisabled;
    private final View content;
    private final View appsBackground;
    /**
     * Largest upward shift of workspace, top bar and page bar, reached at full progress.
     */
    private int maxMove;

    /**
     * The container's context is cast straight to Launcher, so it must be the launcher activity;
     * the drawer subviews are looked up once here and reused by every animation frame.
     */
    public AllAppsSlider(AllAppsContainerView container) {
        super();
        this.container = container;
        this.launcher = (Launcher) ((container.getContext()));
        drawer = container.findViewById(R.id.all_apps_drawer);
        content = container.findViewById(R.id.content);
        drawerBackground = container.findViewById(
                R.id.apps_drawer_bg);
        appsBackground = container.getAppsBackground();
        // The Scroller uses a decelerating interpolator with factor 1.5, so flings slow toward
        // their end.
        scroller = new Scroller(container.getContext().getApplicationContext(),
                new DecelerateInterpolator(1.5f));

        maxMove = ScreenUtils2.dpToPx(launcher, 120.0f);
    }

    /**
     * Starts showing all apps.
     */
    public void showAllApps() {
        View searchBar;
        View indicatorChunk;
        AllAppsGridAdapter adapter;
        View hotseat;
        View contentView;
        View toolsBar;
        ChessGridLayout predictionRow;

        // Acts only from the hidden state, so calls from onScroll or handleTouch during an
        // animation do not remeasure or reset views mid-run.
        if (getState() != STATE_HIDDEN) return;
        // The container stays invisible while views are reset and is shown again just before the
        // state change, so the intermediate setup is never drawn.
        container.setVisibility(View.INVISIBLE);

        AllAppsRecyclerView appsRecyclerView = container.getAppsRecyclerView();
        adapter = appsRecyclerView.getAdapter();
        // Without an adapter nothing can be measured; state is already hidden, so transitionTo
        // returns at once and no listener fires.
        if (adapter == null) {
            transitionTo(STATE_HIDDEN);
            return;
        }

        indicatorChunk = container.getIndicatorChunk();
        searchBar = container.getSearchBar();
        toolsBar = container.findViewById(R.id.tools_bar_container);
        hotseat = launcher.getHotseat();
        predictionRow = adapter.getPredictionRow();

        // Setup apps background
        appsBackground.setAlpha(0.0F);
        appsBackground.setVisibility(View.VISIBLE);

        // 1. Measure tools bar
        //---------------
        int indicatorChunkMargin = ((ViewGroup.MarginLayoutParams) indicatorChunk.getLayoutParams()).topMargin;

        // All sizes here are measured values from the last layout pass; before the first measure
        // they are 0.
        int indicatorChunkHeight = indicatorChunk.getMeasuredHeight();
        toolsHeight = toolsBar.getMeasuredHeight();
        // The tools bar starts pushed down by its own height and transparent; onScroll brings it
        // up as alpha1 rises.
        toolsBar.setTranslationY(toolsHeight);
        toolsBar.setAlpha(0);

        // 2. Calculate the range to make the hotseat "fall" off the page
        //-------------------

        int hotseatTop = hotseat.getTop();
        // The closed drawer sits this far below its open position: a hotseat top of 1600 and an
        // indicator margin of 40 give scrollRange 1560.
        scrollRange = hotseatTop - indicatorChunkMargin;

        int contentHeight = content.getMeasuredHeight();
        // maxScroll is the content height left after removing the bottom paddings, the prediction
        // row and the tools bar.
        maxScroll = contentHeight
                - content.getPaddingBottom()
                - adapter.getPredictionRow().getMeasuredHeight()
                - appsRecyclerView.getPaddingBottom()
                - toolsBar.getMeasuredHeight();
        // Example: maxScroll 468 over scrollRange 1560 is 0.3, so the threshold becomes 0.7.
        progressThreshold = 1.0f - (1.0f * maxScroll) / scrollRange;

        scrollRange = hotseatTop - indicatorChunkMargin;

        // A negative scroll shows the drawer's content scrollRange pixels lower, which is the
        // closed position onScroll maps to progress 0.
        drawer.scrollTo(0, -scrollRange);

        // 3. Calculate the range for the content view
        //-------------------

        contentView = container.getContentView();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        View hintView = adapter.getHintView();

        View appsListView = container.findViewById(R.id.apps_list_view);
        ViewGroup.MarginLayoutParams appsListViewLp = (ViewGroup.MarginLayoutParams) appsListView.getLayoutParams();
        // The offset lines the first list row up with the indicator chunk: hint 0, list top margin
        // 20, content top margin 10, section header 48, recycler padding 8, indicator height 30
        // and margin 40 give 16.
        contentOffset = (hintView == null ? 0 : hintView.getMeasuredHeight())
                + appsListViewLp.topMargin
                + lp.topMargin
                + adapter.getSectionHeaderHeight()
                + appsRecyclerView.getPaddingTop()
                - indicatorChunkHeight
                - indicatorChunkMargin;
        // The content starts this far up; onScroll moves it back as alpha3 goes from 0 to 1.
        contentView.setTranslationY(-contentOffset);

        // 4. Reset other views
        //-------------------
        // 4.1.Prediction
        predictionRow.applyAlpha(1.0f, true);

        // 4.2.App list view
        content.setAlpha(0.0F);
        drawerBackground.setAlpha(0.0F);
        searchBar.setAlpha(0.0F);
        adapter.setItemsAlpha(0.0F);
        appsBackground.setAlpha(0.0F);
        // The hotseat stays hidden while the drawer is on screen; notifyHidden makes it visible
        // again.
        hotseat.setVisibility(View.INVISIBLE);
        container.setVisibility(View.VISIBLE);

        // Entering STATE_OPENING makes the indicator chunk visible before the first frame.
        transitionTo(STATE_OPENING);
    }

    /**
     * The delta is a target drawer scroll Y (0 fully open, -scrollRange closed), and progress =
     * (scrollRange + delta) / scrollRange, clamped to 0..1; with scrollRange 1560, delta -780
     * gives progress 0.5 and the drawer is scrolled to -780.
     */
    public void onScroll(int delta) {
        int finalDelta = scrollRange + delta;

        float progress;
        // With no measured range, showAllApps prepares the drawer if it is hidden, and this frame
        // is drawn at progress 1.
        if (scrollRange == 0) {
            // No range measured yet; prepare the drawer first
            showAllApps();
            progress = 1.0f;
        } else {
            progress = (finalDelta * 1.0f) / scrollRange;
        }

        progress = Math.min(1.0f, Math.max(0.0f, progress));

        // Each alpha comes from ProgressUtils.interpolate over its own progress window: alpha1
        // over 0 to the threshold, alpha2 over the threshold to 1, alpha3 from the threshold to
        // max(threshold + 0.1, 0.7), alpha4 from threshold + 0.2 to 1; with threshold 0.7,
        // alpha3's window is 0.7 to 0.8.
        float alpha1, alpha2, alpha3, alpha4;
        int translate;
        AllAppsRecyclerView appsRecyclerView = container.getAppsRecyclerView();
        // 1. Apps list view
        View appsListView = container.findViewById(R.id.content);
        // 2. Apps content
        View contentView = container.getContentView();
        // 3. Search bar
        View searchBar = container.getSearchBar();
        // 4. Tools bar
        View toolsBar = container.findViewById(R.id.tools_bar_container);
        // 5. Workspace indicator
        View indicatorChunk = container.getIndicatorChunk();
        //
        AllAppsGridAdapter adapter = appsRecyclerView.getAdapter();
        if (adapter == null) {
            transitionTo(STATE_HIDDEN);
            return;
        }
        View hintView = adapter.getHintView();
        ChessGridLayout predictionRow = adapter.getPredictionRow();

        // Stage 1: from start up to the threshold
        alpha1 = ProgressUtils.interpolate(0, progressThreshold, progress);
        // Stage 2: from the threshold to the end
        alpha2 = ProgressUtils.interpolate(progressThreshold, 1, progress);
        // Stage 3: shortly after the threshold
        alpha3 = ProgressUtils.interpolate(progressThreshold, Math.max(progressThreshold + 0.1f, 0.7f), progress);
        // Stage 4: search bar + hint text
        alpha4 = ProgressUtils.interpolate(progressThreshold + 0.2f, 1, progress);

        // translate is the distance still left to open: progress 0.25 with range 1560 leaves 1170,
        // so the drawer is scrolled to -1170.
        translate = (int) (scrollRange * (1.0f - progress));
        drawer.scrollTo(0, -translate);

        appsBackground.setAlpha(alpha1);
        content.setAlpha(alpha1);

        // While closing, the drawer background stays transparent; otherwise it fades in with
        // alpha1 up to the threshold and fades back out with alpha2 after it.
        if (state == STATE_LOADING) {
            drawerBackground.setAlpha(0);
        } else if (progress <= progressThreshold) {
            drawerBackground.setAlpha(alpha1);
        } else {
            drawerBackground.setAlpha(1 - alpha2);
        }
        appsBackground.setAlpha(alpha1);

        appsListView.setAlpha(alpha1);
        // The content translation is frozen while closing, so the list does not slide again on its
        // way out.
        if (state != STATE_LOADING)
            contentView.setTranslationY(-contentOffset * (1.0f - alpha3));

        // Tools bar alpha and Y translation
        if (state == STATE_LOADING) {
            // While hiding, the tools bar is kept hidden and positioned at the bottom.
            toolsBar.setTranslationY(toolsHeight);
            toolsBar.setAlpha(0);
            predictionRow.applyAlpha(alpha2, true);
        } else {
            // The tools bar rises from toolsHeight to 0 as alpha1 grows, then fades out through 1
            // - alpha3 just after the threshold.
            toolsBar.setTranslationY(1.0f * toolsHeight * (1.0f - alpha1));

            if (progress <= progressThreshold) {
                toolsBar.setAlpha(alpha1);
            } else {
                // the more offset, the smaller alpha
                toolsBar.setAlpha(1 - alpha3);
            }
        }
        // A fully transparent tools bar becomes GONE, so it takes no touches and no layout space.
        toolsBar.setVisibility(toolsBar.getAlpha() <= 0 ? View.GONE : View.VISIBLE);

        // guide: fade indicator when opening drawer
        indicatorChunk.setAlpha(1 - alpha2);

        // The workspace chrome follows alpha1, so it finishes fading at the threshold.
        applyProgress(alpha1);

        // Search bar, hint text and items alpha
        if (state != STATE_LOADING) {
            // While closing, the search bar, hint and items follow raw progress rather than the
            // staged windows, so they fade out together with the drawer.
            searchBar.setAlpha(alpha4);
        } else {
            searchBar.setAlpha(progress);
        }

        if (hintView != null) {
            if (state != STATE_LOADING) {
                hintView.setAlpha(alpha4);
            } else {
                hintView.setAlpha(progress);
            }
        }

        if (state != STATE_LOADING) {
            adapter.setItemsAlpha(alpha2);
        } else {
            adapter.setItemsAlpha(progress);
        }

        container.invalidate();
    }

    /**
     * Fading always applies; scale and lift are skipped while the workspace is spring loaded,
     * which is why hide resets those two transforms itself in that state.
     */
    private void applyProgress(float progress) {
        fadeWorkspace(progress);
        if (launcher.getWorkspace().getState() != Workspace.State.SPRING_LOADED) {
            scaleWorkspace(progress);
            translateWorkspace(progress);
        }
    }

    private void translateWorkspace(float progress) {
        View workspace = launcher.getWorkspace();
        View pageBar = launcher.getBottomButtons();
        View topBar = launcher.getSearchDropTargetBar();

        // Example: maxMove 360 px and progress 0.5 move the three views up by 180 px.
        int translation = (int) (-maxMove * progress);

        topBar.setTranslationY(translation);
        workspace.setTranslationY(translation);
        pageBar.setTranslationY(translation);
    }

    private void scaleWorkspace(float progress) {
        View workspace = launcher.getWorkspace();
        View pageBar = launcher.getBottomButtons();
        View topBar = launcher.getSearchDropTargetBar();

        topBar.setPivotY(((View) topBar.getParent()).getMeasuredWidth() / 2);
        pageBar.setPivotY(((View) pageBar.getParent()).getMeasuredWidth() / 2);
        // Scale runs from 1.0 at progress 0 down to 0.85 at progress 1; progress 0.5 gives 0.925.
        float scale = 0.85f + (1.0f - progress) * 0.15f;
        topBar.setScaleX(scale);
        topBar.setScaleY(scale);
        workspace.setScaleX(scale);
        workspace.setScaleY(scale);
        pageBar.setScaleX(scale);
        pageBar.setScaleY(scale);
    }

    private void fadeWorkspace(float progress) {
        View workspace = launcher.getWorkspace();
        View dock = launcher.getHotseat();
        View pageBar = launcher.getBottomButtons();
        View topBar = launcher.getSearchDropTargetBar();

        // On the device model this check matches, the workspace is hidden as soon as progress is
        // above 0; elsewhere it fades linearly.
        if (DeviceInfo.isNexus6()) {
            // The workspace is hidden completely as soon as the drawer starts opening
            if (progress > 0) workspace.setAlpha(0f);
            else workspace.setAlpha(1f);
        } else {
            workspace.setAlpha(1f - progress);
        }
        // The dock, page bar and top bar fade linearly on every device.
        dock.setAlpha(1f - progress);
        pageBar.setAlpha(1f - progress);
        topBar.setAlpha(1f - progress);
    }

    /**
     * finalTop is a delta added to originalTop, as Scroller.startScroll takes it, not a
     * destination. A zero delta or a non-positive duration starts nothing and returns false;
     * otherwise this object is registered for compute-scroll frames and a redraw is posted to
     * start them.
     */
    private boolean startFling(int originalTop, int finalTop, int duration) {
        if (finalTop != 0 && duration > 0) {
            // Moves shorter than half the range run faster: 400 ms becomes 320 ms.
            if (Math.abs(finalTop) < scrollRange / 2) duration *= 0.8f;
            // Any running animation is aborted first, so the new run replaces it instead of racing
            // it.
            scroller.abortAnimation();
            scroller.startScroll(0, originalTop, 0, finalTop, duration);
            container.setComputeScrollListener(this);
            container.postInvalidate();
            return true;
        }
        return false;
    }

    /**
     * Each frame feeds the Scroller's current Y to onScroll. The run then ends by state: reaching
     * scroll 0 while opening means shown, reaching -scrollRange while closing means hidden, and a
     * finished scroller still opening short of 0 means dragged; each end unregisters the listener.
     */
    @Override
    public void onComputeScroll() {
        if (scroller.computeScrollOffset()) {
            onScroll(scroller.getCurrY());
            // Posting another invalidate keeps frames coming until the Scroller is finished.
            container.postInvalidate();
        }

        if (drawer.getScrollY() == 0 && getState() == STATE_OPENING) {
            transitionTo(STATE_SHOWN);
            container.setComputeScrollListener(null);
        } else if (-drawer.getScrollY() == scrollRange && getState() == STATE_LOADING) {
            transitionTo(STATE_HIDDEN);
            container.setComputeScrollListener(null);
        } else if (scroller.isFinished() && getState() == STATE_OPENING) {
            transitionTo(STATE_DRAGGING);
            container.setComputeScrollListener(null);
        }
    }

    // Listeners...
    public interface VisibilityListener {
        /**
         * Called from notifyShown once every view is at its fully open value.
         */
        void onShown();

        /**
         * Called from notifyHidden after the hotseat is restored and the container is hidden.
         */
        void onHidden();

        /**
         * Called when the drawer comes to rest partly open.
         */
        void onDragged();
    }

    /**
     * Runs the destination state's side effects: indicator visibility for opening, loading and
     * shown, and listener calls for dragging, hidden and shown. A transition to the current state
     * returns early, so each change notifies only once.
     */
    public void transitionTo(int dest) {
        if (state == dest) return;

        switch (dest) {
            case STATE_OPENING:
                container.getIndicatorChunk().setVisibility(View.VISIBLE);
                break;
            case STATE_LOADING:
                container.getIndicatorChunk().setVisibility(View.VISIBLE);
                break;
            case STATE_DRAGGING:
                notifyDragged();
                break;
            case STATE_HIDDEN:
                notifyHidden();
                break;
            case STATE_SHOWN:
                container.getIndicatorChunk().setVisibility(View.GONE);
                notifyShown();
                break;
        }

        // Assigned after the side effects, so listeners still see the previous state through
        // getState.
        state = dest;
    }

    private void notifyDragged() {
        if (listener != null) listener.onDragged();
    }

    /**
     * Clearing scrollRange makes the next showAllApps or onScroll measure again; the hotseat
     * hidden by showAllApps is restored and any fling is stopped before the container and listener
     * are told.
     */
    private void notifyHidden() {
        scrollRange = 0;
        launcher.getHotseat().setVisibility(View.VISIBLE);
        container.setVisibility(View.INVISIBLE);
        scroller.abortAnimation();
        container.onAllAppsHidden();
        if (listener != null) listener.onHidden();
    }

    /**
     * Every animated view is snapped to its fully open value, so each path into the shown state,
     * whether a finished fling or a direct transition from handleTouch, leaves the same layout.
     */
    private void notifyShown() {
        AllAppsRecyclerView appsRecyclerView = container.getAppsRecyclerView();
        View searchBar = container.getSearchBar();
        AllAppsGridAdapter adapter = appsRecyclerView.getAdapter();
        if (adapter == null) {
            transitionTo(STATE_HIDDEN);
            return;
        }

        View hintView = adapter.getHintView();
        drawer.scrollTo(0, 0);
        appsBackground.setAlpha(1.0f);
        content.setAlpha(1.0f);
        // The drawer background ends transparent, matching onScroll, where it fades back out after
        // the threshold.
        drawerBackground.setAlpha(0.0f);
        searchBar.setAlpha(1.0f);
        if (hintView != null) {
            hintView.setAlpha(1.0f);
        }
        adapter.setItemsAlpha(1.0f);
        container.setVisibility(View.VISIBLE);
        scroller.abortAnimation();
        container.onAllAppsShown();
        if (listener != null) {
            listener.onShown();
        }
        adapter.getPredictionRow()
                .applyAlpha(1.0f, true);
    }

    public int getState() {
        return state;
    }

    /**
     * Flags are tested as bit 8 (flagDown) and bit 4 (flagFling). Without the fling bit, the
     * drawer is prepared if hidden and then either settled at once or flung to a rest position;
     * with it, any running fling is aborted and the state passes through opening to dragging or
     * shown.
     */
    public void handleTouch(int flags) {
        // Touches are ignored once the drawer is fully shown.
        if (state == STATE_SHOWN) return;
        final boolean flagDown = BitFlagUtils.hasFlag(flags, 8);
        if (flagDown && state == STATE_DRAGGING) return;
        final boolean flagFling = BitFlagUtils.hasFlag(flags, 4);
        if (!flagFling) {
            if (getState() == STATE_HIDDEN) {
                showAllApps();
            }
            // An opening fling that is still running is left to finish.
            if (getState() == STATE_OPENING && !scroller.isFinished()) return;
            if (swipeDisabled) return;
            if (scrollRange > 0) {
                // A drawer already resting at maxScroll (with flagDown) or at 0 (without it)
                // changes state with no animation.
                if (flagDown && -drawer.getScrollY() == maxScroll) {
                    transitionTo(STATE_DRAGGING);
                    return;
                } else if (!flagDown && drawer.getScrollY() == 0) {
                    transitionTo(STATE_SHOWN);
                    return;
                }

                // end works out to -maxScroll - scrollY, the delta that lands on -maxScroll:
                // scrollY -1000 and maxScroll 468 give 532.
                int start = drawer.getScrollY();
                int end = -drawer.getScrollY();
                end = maxScroll - end;
                end = -end;

                if (flagDown) {
                    startFling(start, end, 400);
                } else {
                    // The delta -scrollY lands on 0, fully open: scrollY -1000 gives 1000.
                    startFling(start, -drawer.getScrollY(), 400);
                }
            } else {
                // With no measured range there is nothing to animate, so the state is set
                // directly.
                transitionTo(flagDown ? STATE_DRAGGING : STATE_SHOWN);
            }
        } else {
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            // Passing through opening first makes the indicator chunk visible before the final
            // state's effects run.
            transitionTo(STATE_OPENING);
            transitionTo(flagDown ? STATE_DRAGGING : STATE_SHOWN);
        }
    }

    /**
     * Animated, it flings from the current scroll to -scrollRange under the loading state and
     * returns true; it hides at once when nothing is measured, and returns false while a closing
     * fling is still running or when the drawer already sits at -scrollRange. Not animated, it
     * stops any fling and hides immediately.
     */
    public boolean hide(boolean animated) {
        if (animated) {
            if (getState() == STATE_LOADING && !scroller.isFinished()) return false;

            if (scrollRange == 0) {
                container.setVisibility(View.INVISIBLE);
                transitionTo(STATE_HIDDEN);
                return true;
            }

            // Reset the workspace transform when it is in spring loaded state
            if (launcher.getWorkspace().getState() == Workspace.State.SPRING_LOADED) {
                scaleWorkspace(0f);
                translateWorkspace(0f);
            }
            // Any scroll other than exactly -scrollRange counts, including fully open.
            final boolean partiallyOpen = -drawer.getScrollY() != scrollRange;

            if (partiallyOpen) {
                transitionTo(STATE_LOADING);
                final int duration = 400;
                // Example: scrollY -300 and range 1560 give delta -1260, ending at -1560, where
                // onComputeScroll switches to hidden.
                startFling(drawer.getScrollY(), -scrollRange - drawer.getScrollY(), duration);
                return true;
            }
            container.setVisibility(View.INVISIBLE);
            transitionTo(STATE_HIDDEN);
            return false;
        } else {
            if (!scroller.isFinished()) scroller.abortAnimation();
            // No frames will run, so the workspace alpha, scale and translation are restored
            // directly.
            applyProgress(0);
            container.setVisibility(View.INVISIBLE);
            transitionTo(STATE_HIDDEN);
        }
        return true;
    }

    /**
     * Only the non-fling path of handleTouch checks this, after the drawer has been prepared.
     */
    public void setSwipeDisabled(boolean disabled) {
        this.swipeDisabled = disabled;
    }

    public void setListener(VisibilityListener listener) {
        this.listener = listener;
    }

    /**
     * With maxScroll 468, a scrollY of -200 gives true and -468 gives false.
     */
    public boolean isPartiallyOpen() {
        return (-drawer.getScrollY() < maxScroll);
    }
}
