/*
 * An all-apps container that acts as a drop target for app items and moves an ad-bar hint with
 * list scrolling. It toggles the search bar around show, pads the tools bar above the search bar
 * and gates touches on the slider's state. A layout refresh runs when the measure specs or the
 * orientation change. Scenario 304 is tracked with begin/complete around onShow and finish in
 * onHide.
 */
package com.bellara.project_xal.launcher.allapps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvavik.emo_launcher.R;
import com.bellara.xallauncher.DragLayer;
import com.bellara.xallauncher.Launcher;
import com.bellara.xallauncher.allapps.AllAppsContainerView;

import java.util.ArrayList;

import launcher.guide.AdBarController;
import launcher.guide.AdConfig;
import launcher.guide.AnimatorHelper;
import launcher.guide.AllAppsSlider;
import launcher.guide.AppItemInfo;
import launcher.guide.ComponentUserKey;
import launcher.guide.DragController;
import launcher.guide.DropTarget;
import launcher.guide.ScenarioEventTracker;
import launcher.guide.ScreenUtils2;

@SuppressLint("LongLogTag")
public class XalAllAppsContainerView extends AllAppsContainerView implements DropTarget {

	/**
	 * These are the last measure specs seen; both start at 0, so the first real measure always
	 * triggers refreshLayout.
	 */
	private int lastWidthSpec;
	private int lastHeightSpec;

	private int orientation;

	private AdBarController scrollHintHelper;
	private AllAppsSlider operatorAnimHelper;
	/**
	 * This is the minimum |dy| per scroll callback, 2 dp in pixels, needed to move the hint.
	 */
	private final int scrollThreshold;

	public XalAllAppsContainerView(Context context) {
		this(context, null);
	}

	public XalAllAppsContainerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public XalAllAppsContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		orientation = context.getResources().getConfiguration().orientation;
		scrollThreshold = ScreenUtils2.dpToPx(context, 2.0F);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Repeated measures with the same specs skip refreshLayout, and the refresh runs before
		// super so the new layout is what gets measured.
		if (widthMeasureSpec != lastWidthSpec || heightMeasureSpec != lastHeightSpec) {
			lastWidthSpec = widthMeasureSpec;
			lastHeightSpec = heightMeasureSpec;
			refreshLayout();
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation != orientation) {
			orientation = newConfig.orientation;
			refreshLayout();
		}
	}


	/**
	 * Drop behaviors
	 */
	@Override
	public boolean isDragAllowed() {
		return launcher.isDraggingEnabled();
	}

	@Override
	public void animateDragView(final DragInfo dragInfo) {
		// to is the dragged view's current rect in drag-layer coordinates; from holds only the
		// drag offsets as left/top. The view animates over 100 ms at scale 1.
		DragLayer dragLayer = launcher.getDragLayer();
		final Rect to = new Rect();
		dragLayer.getViewRectRelativeToSelf(dragInfo.view, to);
		final Rect from = new Rect(dragInfo.offsetX, dragInfo.offsetY, 0, 0);

		float finalScale = 1f;
		from.width();
		to.width();

		dragLayer.animateView(dragInfo.view, to, from,
				finalScale, finalScale, 1f, finalScale, finalScale, 100,
				new DecelerateInterpolator(2), AnimatorHelper.INTERPOLATOR, null, 0, null);
	}

	@Override
	public boolean acceptsItemDrop(DragInfo dragInfo) {
		// Only app items are accepted as drops.
		return dragInfo.item instanceof AppItemInfo;
	}

	@Override
	public void updateDragBounds(Rect bounds) {
		DragLayer dragLayer = launcher.getDragLayer();
		// bounds is filled with this view's rect in drag-layer coordinates.
		dragLayer.getDescendantRect(this, bounds);
	}


	/**
	 * This and the following drag callbacks are required by DropTarget; this container does
	 * nothing on them.
	 */
	@Override
	public void onDragStart() {

	}

	@Override
	public void onDragMoved(DragInfo dragInfo, PointF downPoint) {

	}

	@Override
	public void onDragCancelled(DragInfo dragInfo) {

	}

	@Override
	public void onDragEntered(DragInfo dragInfo) {

	}

	@Override
	public void onDragExited(DragInfo dragInfo) {

	}

	public void setup(DragController dragController) {
		// Drops are only offered to this view after it has been registered here.
		dragController.addDropTarget(this);
	}


	@Override
	public void onFinishInflate() {
		super.onFinishInflate();

		// The null check keeps a single controller for the ad bar.
		if (scrollHintHelper == null) {
			scrollHintHelper = new AdBarController(adBarView);
		}

		appsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int state) {
				super.onScrollStateChanged(recyclerView, state);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// For example, at 3× density the threshold is 6 px, so dy=4 is ignored. Past the
				// threshold, positive dy slides the hint in and negative dy slides it out, but
				// only once the ad is ready.
				if (scrollHintHelper != null
						&& scrollHintHelper.isAdReady() && Math.abs(dy) > scrollThreshold) {
					if (dy > 0) {
						scrollHintHelper.slideIn();
					} else {
						scrollHintHelper.slideOut();
					}
				}
			}
		});
	}

	@Override
	public void bindLauncher(Launcher launcher, boolean animated, boolean updatePredictedApps, Bundle contentView) {
		super.bindLauncher(launcher, animated, updatePredictedApps, contentView);
		// The search bar stays disabled from binding until the end of onShow.
		getSearchBar().setEnabled(false);
	}

	@Override
	public void onShow() {
		Context context = getContext();
		// Begin is sent before super.onShow and complete after it, bracketing the show work.
		ScenarioEventTracker.begin(context, 304).send();

		super.onShow();

		ScenarioEventTracker.complete(context, 304).send();

		// The hint is shown only when the ad bar is already visible and
		// AdConfig.isAllAppsAdBarEnabled() is set.
		if (scrollHintHelper != null && adBarView.getVisibility() == View.VISIBLE && AdConfig.isAllAppsAdBarEnabled()) {
			scrollHintHelper.show();
		}

		getSearchBar().setEnabled(true);
	}

	@Override
	public void onHide() {
		super.onHide();
		ScenarioEventTracker.finish(getContext(), 304).send();

		adBarView.setVisibility(GONE);
		if (scrollHintHelper != null) {
			scrollHintHelper.release();
		}
	}

	public AllAppsSlider getOperatorAnimHelper() {
		// The slider is created lazily and registered with transitionController only on first use.
		if (operatorAnimHelper == null) {
			operatorAnimHelper = new AllAppsSlider(this);
			transitionController.addSlider(operatorAnimHelper);
		}

		return operatorAnimHelper;
	}

	public boolean isAtTop() {
		// A direction of -1 asks whether the list can scroll up; false means it is already at the
		// top.
		return !appsRecyclerView.canScrollVertically(-1);
	}

	@Override
	public void updatePadding(Rect insets, Rect padding, Rect searchBarRect) {
		super.updatePadding(insets, padding, searchBarRect);

		View toolsBar = findViewById(R.id.tools_bar_container);
		if (toolsBar != null) {
			int paddingBottom = getResources().getDimensionPixelOffset(R.dimen.all_apps_tools_bar_padding_bottom);
			// With a base of 32: if the search bar bottom is 100, padding becomes 100+16 = 116; if
			// it is 0, padding stays 32.
			if (searchBarRect.bottom > 0) {
				paddingBottom = searchBarRect.bottom + paddingBottom / 2;
			} else {
				paddingBottom = searchBarRect.bottom + paddingBottom;
			}
			toolsBar.setPadding(toolsBar.getPaddingLeft(),
					toolsBar.getPaddingTop(), toolsBar.getPaddingRight(), paddingBottom);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int state = operatorAnimHelper.getState();
		// Touches reach children only in slider states 4 and 2; in any other state false is
		// returned and nothing is dispatched.
		boolean intercept = (state == 4) || (state == 2);
		return intercept ? super.dispatchTouchEvent(ev) : intercept;
	}

	@Override
	public boolean onLongClick(View view) {
		// A long-click is handled only in slider state 2.
		return (operatorAnimHelper.getState() == 2) && super.onLongClick(view);
	}


	@Override
	public void onSearchResults(String query, ArrayList<ComponentUserKey> apps) {
		super.onSearchResults(query, apps);
		// The hint slides out while search results are shown and back in when the search stops.
		scrollHintHelper.slideOut();
	}

	@Override
	public void onSearchStopped() {
		super.onSearchStopped();
		scrollHintHelper.slideIn();
	}


}
