/*
 * Shows a launcher folder's contents as a full-screen overlay above the workspace and manages how
 * it opens, closes and lays out. Opening and closing pair a fade of this view with a scale from
 * the folder icon, and either fade or hide the workspace, hotseat, search widget and bottom
 * buttons. Layout centres the paged content vertically on the screen and stacks the name, menu
 * button, page indicator and footer around it. New items added with index 1 are grouped by page so
 * that page animators can pop them in one by one, and removed packages are dropped from the
 * folder's contents and database.
 */
package com.bellara.xallauncher.folder;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.base.cell.ChessView;
import com.bellara.xallauncher.CellLayout;
import com.bellara.xallauncher.DragLayer;
import com.bellara.xallauncher.Folder;
import com.bellara.xallauncher.FolderPagedView;
import com.bellara.xallauncher.Launcher;
import com.bellara.xallauncher.LauncherModel;
import com.bellara.xallauncher.LauncherViewPropertyAnimator;
import com.bellara.xallauncher.SearchDropTargetBar;
import com.bellara.xallauncher.Workspace;
import com.pixelcan.inkpageindicator.InkPageIndicator;

import java.util.ArrayList;

import launcher.guide.AbstractGridMetrics;
import launcher.guide.AnimatorHelper;
import launcher.guide.AppLocaleManager;
import launcher.guide.ComponentBadgeItem;
import launcher.guide.DeviceCapabilities;
import launcher.guide.DisplayInfo;
import launcher.guide.DropTarget;
import launcher.guide.FolderTouchListener;
import launcher.guide.InsetsAware;
import launcher.guide.LauncherHolder;
import launcher.guide.LauncherUser;
import launcher.guide.PackageChangeCallback;
import launcher.guide.ScreenUtils2;
import launcher.guide.WeakCallbackHandler;

/**
 * 文件夹
 *
 */
public class FolderView extends Folder implements Handler.Callback, InsetsAware, PackageChangeCallback {

    /**
     * Derived from the configured folder view scale percentage.
     */
    private float scaleFactor;
    private int marginLarge;

    private Resources resources;

    /**
     * Paged grid of the folder's items, taken from the superclass's content in onFinishInflate;
     * most open, close and layout steps read it, so it must be set before they run.
     */
    private FolderPagedView contentView;
    private int insetHeight;

    private boolean animationPending;
    private int marginSmall;
    private int marginMedium;
    //-----------------using for animation-----------------//
    private Runnable iconPositionUpdater = new Runnable() {
        /** {@inheritDoc} */
        @Override
        public void run() {
            final CellLayout cl = (CellLayout) contentView.getChildAt(0);
            if (cl == null) {
                return;
            }
            final int[] pos = getFolderIconPosition();
            cl.setAnimationOrigin(pos[0], pos[1], true);
        }
    };
    /**
     * Items added with availableFolderIndex 1, keyed by page index; PageAnimator reads its page's
     * list, and the lists are cleared when the close fade ends.
     */
    private SparseArray<ArrayList<ComponentBadgeItem>> pageItems = new SparseArray<>();
    private Runnable staggerStarter = new Runnable() {
        /** {@inheritDoc} */
        @Override
        public void run() {
            CellLayout cl = (CellLayout) contentView.getChildAt(0);
            final int[] pos = getFolderIconPosition();
            cl.setAnimationOrigin(pos[0], pos[1], false);
            hintView.setAlpha(0.0f);
            hintView.animate().alpha(1.0f).setStartDelay(200).start();
            if (animationPending && pageItems.size() > 0) {
                animationPending = false;
                int N = pageItems.size();
                long delay = 500;
                for (int i = 0; i < N; i++) {
                    int page = pageItems.keyAt(i);
                    ArrayList<ComponentBadgeItem> items = pageItems.valueAt(i);
                    handler.postDelayed(new PageAnimator(page), delay);
                    delay += (items.size() * 200);
                }
                handler.sendEmptyMessageDelayed(1, delay + (N - 1) * 500 + 200);
            }
        }
    };
    /**
     * Item-add animators started by PageAnimator, kept so cancelPendingAnimations can stop them.
     */
    private ArrayList<Animator> runningAnimators = new ArrayList<>();
    /**
     * Every PageAnimator registers here when built, so cancelPendingAnimations can restore its
     * items' scale.
     */
    private ArrayList<PageAnimator> pageAnimators = new ArrayList<>();

    /**
     * Delivers delayed runnables and messages to handleMessage below; cancelPendingAnimations
     * empties its whole queue.
     */
    private final WeakCallbackHandler handler;
    private final Context context;


    public FolderView(final Context context, final AttributeSet attrs) {
        // The handler is created last, so handleMessage on this view is its callback.
        super(context, attrs);
        this.context = context;
        resources = context.getResources();

        dragInProgress = false;
        rearrangeOnClose = false;
        suppressOnAdd = false;

        // Lets children draw into the padding, which onMeasure uses to push the children to the
        // bottom.
        setClipToPadding(false);

        handler = WeakCallbackHandler.of(this);
    }


    /**
     * With in true the launcher views fade to 1 and the folder content to 0; with in false the
     * reverse. All five run for 200 ms with the same interpolator, and since each is added by its
     * own play call with no ordering between them, they start together when the set starts.
     */
    private Animator createFadeAnimator(boolean in) {
        float xAlpha = in ? 1 : 0;
        float bottomAlpha = in ? 1 : 0;
        float searchAlpha = in ? 1 : 0;
        float bottomButtonsAlpha = in ? 1 : 0;
        float contentAlpha = in ? 0 : 1;
        Interpolator interpolator = new AccelerateDecelerateInterpolator();
        AnimatorSet animatorSets = AnimatorHelper.createAnimatorSet();

        LauncherViewPropertyAnimator x = new LauncherViewPropertyAnimator(launcher.getWorkspace());
        x.alpha(xAlpha).setDuration(200)
                .setInterpolator(interpolator);

        LauncherViewPropertyAnimator bottom = new LauncherViewPropertyAnimator(launcher.getHotseat());
        bottom.alpha(bottomAlpha).setDuration(
                200).setInterpolator(
                interpolator);

        LauncherViewPropertyAnimator search = new LauncherViewPropertyAnimator(launcher.getSearchWidget());
        search.alpha(searchAlpha).setDuration(
                200).setInterpolator(
                interpolator);

        LauncherViewPropertyAnimator others = new LauncherViewPropertyAnimator(launcher.getBottomButtons());
        others.alpha(bottomButtonsAlpha).setDuration(
                200).setInterpolator(
                interpolator);

        LauncherViewPropertyAnimator content = new LauncherViewPropertyAnimator(contentView);
        content.alpha(contentAlpha).setDuration(
                200).setInterpolator(
                interpolator);

        animatorSets.play(x);
        animatorSets.play(bottom);
        animatorSets.play(search);
        animatorSets.play(others);
        animatorSets.play(content);

        return animatorSets;
    }

    /**
     * Immediate alternative to createFadeAnimator: the launcher views and the content are swapped
     * between VISIBLE and GONE, always in opposite states.
     */
    private void setChildrenVisible(boolean x) {
        launcher.getWorkspace().setVisibility(x ? View.VISIBLE : View.GONE);
        launcher.getHotseat().setVisibility(x ? View.VISIBLE : View.GONE);
        launcher.getSearchWidget().setVisibility(x ? View.VISIBLE : View.GONE);
        launcher.getBottomButtons().setVisibility(x ? View.VISIBLE : View.GONE);
        contentView.setVisibility(x ? View.GONE : View.VISIBLE);
    }

    /**
     * Creates a new FolderView from the specified arguments.
     *
     * @param launcher The launcher whose layout inflater is used
     * @return A new FolderView object.
     */
    public static FolderView fromLauncher(final Launcher launcher) {

        // Inflated without a parent, so no layout params are attached yet; ensureLayoutParams
        // supplies MATCH_PARENT ones when none exist.
        return (FolderView) launcher.getLayoutInflater().inflate(R.layout.xal_user_folder, null);
    }

    /** {@inheritDoc} */
    @Override
    public boolean handleMessage(Message msg) {
        // Message 1 is the only one acted on; it goes through openInLauncher, which asks the
        // Launcher to close this folder if it is expanded.
        switch (msg.what) {
            case 1:
                openInLauncher();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * The X value stays in screen coordinates while Y is made relative to the content view's top
     * on screen; with the icon at screen Y 1500 and the content at 400, Y becomes 1100.
     */
    private int[] getFolderIconPosition() {
        final int[] pos = new int[2];
        getFolderIcon().getLocationOnScreen(pos);
        final int[] container = new int[2];
        contentView.getLocationOnScreen(container);
        pos[1] -= container[1];
        return pos;
    }

    /** {@inheritDoc} */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Touch listeners go on both the content and this view, so touches on the content and on
        // the area around it both reach FolderTouchListener.
        contentView = getContent();
        contentView.setClipCellLayout(false);
        contentView.setFixedGridSize(true);
        contentView.setOnTouchListener(new FolderTouchListener(context, this));
        setOnTouchListener(new FolderTouchListener(context, this));
        setClickable(true);


        LauncherHolder.getInstance().getGridConfig();


        // Margins are converted from dp to pixels for the current density.
        marginLarge = ScreenUtils2.dpToPx(context, 50);
        marginMedium = ScreenUtils2.dpToPx(context, 25);
        marginSmall = ScreenUtils2.dpToPx(context, 18);
        scaleFactor = (100f - resources.getInteger(R.integer.config_folder_view_scale_percentage))/100f;
    }

    /** {@inheritDoc} */
    @Override
    public void animateOpen() {
        // Leaves spring-loaded drag mode first, so the folder never opens over a workspace still
        // in that state.
        if (launcher != null) {
            if(launcher.getWorkspace() != null) {
                Workspace.State state = launcher.getWorkspace().getState();
                if (state == Workspace.State.SPRING_LOADED) {
                    launcher.exitSpringLoadedDragMode(true, null);
                }
            }
        }

        // Pending page changes are finished before jumping to page 0, so every open starts on the
        // first page.
        contentView.completePendingPageChanges();
        contentView.setCurrentPage(0);

        launcher.getSearchDropTargetBar().animateToState(SearchDropTargetBar.State.INVISIBLE, 200);
        // The alpha is reset to 0 and any running fade is cancelled, so the fade-in always starts
        // from invisible, even mid-close.
        setAlpha(0);
        setVisibility(VISIBLE);
        ViewPropertyAnimator animator = animate();
        animator.cancel();
        animator.alpha(1f).start();

        animateScale(true);
        InkPageIndicator pageIndicator = contentView.getPageIndicator();
        if (pageIndicator != null) {
            pageIndicator.setAlpha(0f);
            // The page indicator appears 200 ms late, after the scale-in has had time to finish.
            pageIndicator.animate().alpha(1f).setStartDelay(200).start();
        }

        // When the device-capability check is true the launcher views are hidden at once and the
        // background dim runs without animation; otherwise they fade out over 200 ms.
        boolean isNexus6 = DeviceCapabilities.isNexus6();
        if (isNexus6) {
            setChildrenVisible(false);
        } else {
            createFadeAnimator(false).start();
        }

        for (View c : getAllChild()) {
            if (!(c instanceof ChessView)) {
                continue;
            }
            ChessView dbc = (ChessView) c;
            dbc.onFolderOpen();
        }

        if (folderListener != null) {
            folderListener.onOpen();
        }

        launcher.getWorkspace().getStateTransitionAnimation().animateBackgroundDim(
                0.5f, !isNexus6,
                200);


        // Registers this view for package callbacks, which is how onPackageRemoved reaches it.
        AppLocaleManager.getInstance(launcher).registerListener(this);
    }

    /**
     * The pivot is the icon's horizontal centre and top edge as a fraction of the screen size,
     * applied relative to this view's own size. An icon at X 400 and 200 wide on a 1080-pixel
     * screen gives centre 500 and pivotX about 0.46. Showing scales from 0 to 1, hiding from 1 to
     * 0, over 200 ms.
     */
    private void animateScale(boolean show) {
        int[] iconPos = new int[2];
        getFolderIcon().getLocationOnScreen(iconPos);
        float centerX = iconPos[0] + getFolderIcon().getWidth() / 2;
        float centerY = iconPos[1];

        float pivotX = centerX / DisplayInfo.getScreenWidth();
        float pivotY = centerY / DisplayInfo.getScreenHeight();
        float expandAnimatorFromScale = 0f;
        float expandAnimatorToScale = 1.0f;

        if (!show) {
            expandAnimatorFromScale = 1.0f;
            expandAnimatorToScale = 0f;
        }
        ScaleAnimation animation = new ScaleAnimation(expandAnimatorFromScale, expandAnimatorToScale,
                expandAnimatorFromScale, expandAnimatorToScale, ScaleAnimation.RELATIVE_TO_SELF,
                pivotX, ScaleAnimation.RELATIVE_TO_SELF, pivotY);

        animation.setDuration(200);
        startAnimation(animation);
    }

    /** {@inheritDoc} */
    @Override
    public void animateClosed() {
        // Name editing is turned off first, so onLayout goes back to its full layout path.
        isEditingName = false;

        launcher.getSearchDropTargetBar().animateToState(SearchDropTargetBar.State.SEARCH_BAR, 200);

        boolean isNexus6 = DeviceCapabilities.isNexus6();
        if (isNexus6) {
            setChildrenVisible(true);
        } else {
            createFadeAnimator(true).start();
        }

        ViewPropertyAnimator animator = animate();
        animator.cancel();
        // The cleanup waits for the fade-out to end, so the animation bookkeeping and page lists
        // are cleared only after the folder is invisible and before onCloseComplete runs.
        animator.alpha(0f).withEndAction(new Runnable() {
            @Override
            public void run() {
                runningAnimators.clear();
                pageAnimators.clear();
                pageItems.clear();
                onCloseComplete();
            }
        }).start();

        animateScale(false);

        for (View c : getAllChild()) {
            if (!(c instanceof ChessView)) {
                continue;
            }
            ChessView dbc = (ChessView) c;
            dbc.onFolderClose();
        }

        if (folderListener != null) {
            folderListener.onClose();
        }

        doneEditingFolderName();
        // Any open add-icon dialog is dismissed so it does not outlive the closed folder.
        if (getAddIconIntoFolderDialog() != null && getAddIconIntoFolderDialog().isShowing()) {
            getAddIconIntoFolderDialog().dismiss();
        }

        // Removes the 0.5 dim applied by animateOpen, using the same animated or immediate choice
        // as the fade.
        launcher.getWorkspace().getStateTransitionAnimation().animateBackgroundDim(
                0.0f, !isNexus6,
                200);
    }

    /** {@inheritDoc} */
    @Override
    public void ensureLayoutParams() {
        DragLayer.LayoutParams lp = (DragLayer.LayoutParams) getLayoutParams();
        if (lp == null) {
            setLayoutParams(new DragLayer.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** {@inheritDoc} */
    @Override
    public void setInsets(Rect insets) {
        // Only the bottom inset becomes padding; onMeasure keeps this bottom padding and
        // recomputes the top. insetHeight is a fixed 90 dp, whatever the insets are.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), insets.bottom);
        insetHeight = ScreenUtils2.dpToPx(context, 90);
    }

    /** {@inheritDoc} */
    @Override
    public void applyBackground() {
        // The window background changes only when a background bitmap exists; otherwise the
        // current window background stays.
        if (backgroundBitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(backgroundBitmap);
            launcher.getWindow().setBackgroundDrawable(drawable);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content is measured again with an AT_MOST height of its desired height, so it cannot
        // grow past what its items need.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        FolderPagedView content = getContent();
        if (content != null) {
            content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(content.getDesiredHeight(), MeasureSpec.AT_MOST));
        }

        int totalHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            totalHeight += child.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
        }

        // The top padding takes up all the space the stacked children do not use, so they sit at
        // the bottom. A measured height of 1920, bottom padding of 100 and children totalling 1200
        // give a top padding of 620.
        setPadding(getPaddingLeft(), getMeasuredHeight() - getPaddingBottom() - totalHeight, getPaddingRight(), getPaddingBottom());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A click on an item ends name editing before the folder-level check below.
        if(v instanceof ChessView) {
            doneEditingFolderName();
        }
        // A tap on the background or the content area closes the folder, but not while pages are
        // scrolling, so a swipe that ends on the content does not close it.
        if (v == this || v.getId() == R.id.folder_content) {
            boolean pageMoving = contentView.isPageMoving();
            if (!pageMoving) {
                openInLauncher();
            }
        }
    }

    /**
     * Does nothing unless the folder info reports it is expanded; the close is requested only when
     * the context is a Launcher.
     */
    private void openInLauncher() {
        if (!getInfo().isExpanded()) {
            return;
        }
        Context context = getContext();
        if (context instanceof Launcher) {
            ((Launcher) context).closeFolder(this);
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Takes focus before the normal touch handling.
        requestFocus();
        return super.onTouchEvent(event);
    }

    /** {@inheritDoc} */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the superclass's halfWidth and halfHeight fields in step with the new size.
        halfWidth = w / 2;
        halfHeight = h / 2;
    }

    /** {@inheritDoc} */
    @Override
    public void onRemove() {
        super.onRemove();
    }

    /** {@inheritDoc} */
    @Override
    public void onDragOver(DropTarget.DragInfo d) {
        // Drag-over handling is ignored while the folder is not expanded.
        if (!getInfo().isExpanded()) {
            return;
        }

        super.onDragOver(d);

        float[] touchXY = new float[2];
        d.getTouchLocation(touchXY);

        // Only the vertical position is checked: a touch above the content's top or below its
        // bottom counts as outside.
        boolean isOutsideContent = (touchXY[1] < contentView.getTop()) || (touchXY[1] > contentView.getBottom());

        if (isOutsideContent) {
            // The flag makes leaving the content act once: the first outside move after being
            // inside closes the folder and shows the drop-target bar at once, and clearing the
            // flag stops later outside moves from repeating it.
            if (d.dragView.isAlreadyOverFolder()) {
                openInLauncher();
                d.dragView.setAlreadyOverFolder(false);

                launcher.getSearchDropTargetBar().animateToState(SearchDropTargetBar.State.DROP_TARGET, 0);
            }
        } else {
            d.dragView.setAlreadyOverFolder(true);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        MarginLayoutParams mlp = (MarginLayoutParams) contentView.getLayoutParams();
        // While the name is being edited, each child is laid out again at its current bounds so
        // nothing shifts; only the content's horizontal extent is recomputed from its margins. The
        // footer is skipped when hidden or not yet placed.
        if (isEditingName) {
            contentView.layout(l + mlp.leftMargin, contentView.getTop(), r - mlp.rightMargin,
                    contentView.getBottom());
            folderNameView.layout(folderNameView.getLeft(), folderNameView.getTop(),
                    folderNameView.getRight(), folderNameView.getBottom());
            InkPageIndicator indicator = contentView.getPageIndicator();
            contentBackground.layout(contentBackground.getLeft(), contentBackground.getTop(),
                    contentBackground.getRight(), contentBackground.getBottom());
            indicator.layout(indicator.getLeft(), indicator.getTop(), indicator.getRight(), indicator.getBottom());
            if (footerView.getVisibility() == VISIBLE && footerView.getBottom() != 0) {
                footerView.layout(footerView.getLeft(), footerView.getTop(), footerView.getRight(),
                        footerView.getBottom());
            }
            return;
        }
        int width = r - l;

        // The height covers the rows of the first page only. With 7 items and 4 columns, (7 - 1) /
        // 4 + 1 gives 2 rows of folderCellHeight. With no item view the height is 0, leaving only
        // the padding.
        int itemCount = contentView.getFirstPageItemCount();
        final AbstractGridMetrics gridMetrics = launcher.getGridMetrics();
        View item = contentView.getAnyItemView();
        int itemHeight = item != null ?
                gridMetrics.folderCellHeight
                        * ((itemCount - 1) / contentView.getGridCountX() + 1) : 0;

        int paddingTop = contentView.getPaddingTop();
        int paddingBottom = contentView.getPaddingBottom();
        int rightMargin = mlp.rightMargin;
        int leftMargin = mlp.leftMargin;

        int contentViewHeight = itemHeight + paddingTop + paddingBottom;

        DisplayMetrics metrics = resources.getDisplayMetrics();
        int screenHeight = metrics.heightPixels;

        // The content is centred on the whole screen height, not this view's height; a screen of
        // 1920 with content 800 tall gives top 560 and bottom 1360.
        int top = (screenHeight - contentViewHeight) / 2;
        int bottom = top + contentViewHeight;
        contentView.layout(leftMargin + l, top, r - rightMargin, bottom);

        MarginLayoutParams nameLp = (MarginLayoutParams) folderNameView.getLayoutParams();
        // The name sits directly above the content, its bottom edge raised by its bottom margin,
        // and is centred horizontally.
        int nameBottom = top - nameLp.bottomMargin;
        int nameTop = nameBottom - folderNameView.getMeasuredHeight();
        int nameWidth = folderNameView.getMeasuredWidth();
        int nameLeft = (width - nameWidth) / 2 + l;
        folderNameView.layout(nameLeft, nameTop, nameWidth + nameLeft, nameBottom);

        // The menu button is aligned to the right margin, with its top on the name's bottom line.
        int buttonRight = r - ((MarginLayoutParams) menuButton.getLayoutParams()).rightMargin;
        menuButton.layout(buttonRight - menuButton.getMeasuredWidth(), nameBottom, buttonRight,
                menuButton.getMeasuredHeight() + nameBottom);
        if (contentBackground != null) {
            MarginLayoutParams backgroundLp = (MarginLayoutParams) contentBackground.getLayoutParams();
            contentBackground.layout(backgroundLp.leftMargin + l, top, r - backgroundLp.rightMargin, bottom);
        }

        InkPageIndicator indicator = contentView.getPageIndicator();
        if (indicator != null && indicator.getVisibility() == VISIBLE) {
            // The indicator goes 15 dp below the content, and bottom moves to the indicator's
            // bottom so the footer stacks under it.
            int indicatorTop = bottom + ScreenUtils2.dpToPx(context, 15);
            bottom = indicatorTop + indicator.getMeasuredHeight();
            int indicatorWidth = indicator.getMeasuredWidth();
            int indicatorLeft = (width - indicatorWidth) / 2 + l;
            indicator.layout(indicatorLeft, indicatorTop, indicatorWidth + indicatorLeft, bottom);
        }

        if (footerView != null && footerView.getVisibility() == VISIBLE) {
            // The footer goes 15 dp below the content, or below the indicator when the indicator
            // is visible.
            int footerTop = bottom + ScreenUtils2.dpToPx(context, 15);
            int footerBottom = footerTop + footerView.getMeasuredHeight();
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) footerView.getLayoutParams();
            footerView.layout(l + marginLayoutParams.leftMargin,
                    footerTop,
                    r - marginLayoutParams.rightMargin,
                    footerBottom);
        }
    }

    @Override
    public void onAddItem(ComponentBadgeItem item, int availableFolderIndex) {
        super.onAddItem(item, availableFolderIndex);
        // Only adds with index 1 are recorded. The page is rank divided by items per page, so rank
        // 13 with 12 per page lands on page 1.
        if (availableFolderIndex == 1) {
            int page = item.rank / contentView.itemsPerPage();
            ArrayList<ComponentBadgeItem> pageItems = this.pageItems.get(page);
            if (pageItems == null) {
                pageItems = new ArrayList<>();
                this.pageItems.put(page, pageItems);
            }
            pageItems.add(item);
        }
    }


    public void cancelPendingAnimations() {
        // A null token removes every queued runnable and message, including delayed PageAnimators
        // and message 1, before the started animators are cancelled.
        handler.removeCallbacksAndMessages(null);
        if (!runningAnimators.isEmpty()) {
            for (Animator animator : runningAnimators) {
                animator.cancel();
            }
            runningAnimators.clear();
        }
        if (!pageAnimators.isEmpty()) {
            // Cancelling each PageAnimator marks it so a queued run does nothing, and restores its
            // items to full scale.
            for (PageAnimator pageAnimator : pageAnimators) {
                pageAnimator.cancel();
            }
            pageAnimators.clear();
        }

    }

    @Override
    public void onPackageRemoved(String uniqueName, LauncherUser callback) {
        // Does nothing without a package name or folder contents.
        if (uniqueName == null || folderInfo == null || folderInfo.contents == null) {
            return;
        }

        // Iterates over a copy, so items can be removed from contents during the loop; each match
        // is deleted from the database as well.
        for (ComponentBadgeItem item : new ArrayList<>(folderInfo.contents)) {
            if (uniqueName.equals(item.packageName)) {
                folderInfo.contents.remove(item);
                LauncherModel.deleteItemFromDatabase(launcher, item);
            }
        }

        // The adapter is given the updated contents even when nothing matched.
        contentAdapter.setItems(folderInfo.contents);

        if (getFolderIcon() != null) {
            // The icon is flagged and invalidated so it redraws without the removed items.
            iconNeedsUpdate = true;
            getFolderIcon().invalidate();
        }
    }

    @Override
    public void onPackageAdded(String packageName, LauncherUser callback) {

    }

    @Override
    public void onPackageChanged(String packageName, LauncherUser callback) {

    }

    @Override
    public void onPackagesAvailable(String[] packageNames, LauncherUser callback, boolean isUnlocked) {

    }

    @Override
    public void onPackagesUnavailable(String[] packageNames, LauncherUser callback, boolean isUnlocked) {

    }

    @Override
    public boolean supportsFlingToDelete() {
        return false;
    }

    @Override
    public void onFlingToDeleteCompleted() {
    }

    /**
     * Animates one page's newly added items: built, it shrinks them to scale 0; run, it turns to
     * the page if needed and starts each item's add animator in turn. The page needs a CellLayout
     * child and an entry in pageItems.
     */
    class PageAnimator implements Runnable {

        private int pageIndex;
        private boolean cancelled;

        public PageAnimator(int p) {
            pageIndex = p;
            CellLayout cl = (CellLayout) contentView.getChildAt(p);
            ArrayList<ComponentBadgeItem> items = pageItems.get(p);
            for (ComponentBadgeItem item : items) {
                View view = cl.getChildAt(item.cellX, item.cellY);
                // Items start at scale 0 so they stay hidden until their add animator runs.
                view.setScaleX(0f);
                view.setScaleY(0f);
            }
            pageAnimators.add(this);
        }

        public void cancel() {
            cancelled = true;

            CellLayout cl = (CellLayout) contentView.getChildAt(pageIndex);
            ArrayList<ComponentBadgeItem> items = pageItems.get(pageIndex);
            for (ComponentBadgeItem item : items) {
                View view = cl.getChildAt(item.cellX, item.cellY);
                view.setScaleX(1f);
                view.setScaleY(1f);
            }
        }

        @Override
        public void run() {
            // A cancelled animator does nothing, since cancel has already put its items back to
            // full scale.
            if (cancelled) {
                return;
            }

            CellLayout page = (CellLayout) contentView.getChildAt(pageIndex);
            ArrayList<ComponentBadgeItem> items = pageItems.get(pageIndex);
            if (items == null) {
                return;
            }
            long delay = 0;
            // Turning to another page costs 500 ms, and each item starts 200 ms after the one
            // before it; three items on a page that is not showing start at 500, 700 and 900 ms.
            if (contentView.getCurrentPage() != pageIndex) {
                contentView.snapToPage(pageIndex);
                delay = 500;
            }
            for (int i = 0; i < items.size(); i++) {
                Animator animator = page.createItemAddAnimator(items.get(i), delay);
                runningAnimators.add(animator);
                animator.start();
                delay += 200;
            }
        }

    }
}
