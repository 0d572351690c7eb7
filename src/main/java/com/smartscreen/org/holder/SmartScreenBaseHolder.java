package com.smartscreen.org.holder;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;

import launcher.guide.CardHolder;
import launcher.guide.EventMessage;
import launcher.guide.ItemPageEventListener;

/**
 * Base of a smart screen card holder: the card's layout, its data and the hooks called as the card
 * is created, shown, hidden and released. Between onShow and onHide it measures how long the card
 * was shown and hands that to onShowDuration.
 * <p>
 * The host drives a card through the onHolder... calls (createView, onHolderCreated, bindAdapter,
 * onHolderShow, onHolderHide, onHolderPause, releaseHolder, destroy); by default each passes on to
 * the matching short hook, so a holder overrides whichever form it was written against.
 */
public abstract class SmartScreenBaseHolder<T> extends CardHolder {
    private final Context context;
    private long showStartTime;
    private View holderView;
    private boolean paused;

    public SmartScreenBaseHolder(Context context, ItemPageEventListener itemPageEventListener) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The card's layout, inflated by createView; 0 for holders that build their view in createView.
     */
    public int getLayoutId() {
        return 0;
    }

    public View createView(Context context) {
        return LayoutInflater.from(context).inflate(getLayoutId(), null);
    }

    public void onHolderCreated(View holderView) {
        this.holderView = holderView;
        holderView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                onAttach(v);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                onDetach(v);
            }
        });
        onViewCreated(holderView);
    }

    public void bindAdapter(T data, int position) {
        onBindData(data, position);
    }

    public void onHolderShow(View holderView) {
        onShow(holderView);
    }

    public void onHolderScroll(View holderView) {
    }

    public void onHolderHide(View holderView) {
        onHide(holderView);
    }

    public void onHolderPause() {
        onPause(holderView);
    }

    public void onHolderRecycled(View holderView) {
    }

    public void onHolderReset() {
    }

    public void releaseHolder() {
        onRelease();
    }

    public void destroy() {
        holderView = null;
    }

    /**
     * True while the card's view is in the window.
     */
    public boolean isHolderAttached() {
        return holderView != null && holderView.isAttachedToWindow();
    }

    /**
     * False between onPause and onResume, while the smart screen is off the screen.
     */
    public boolean isScreenVisible() {
        return !paused;
    }

    public void onViewCreated(View view) {
    }

    /**
     * The card's view was attached to the window.
     */
    public void onAttach(View view) {
    }

    /**
     * The card's view was detached from the window.
     */
    public void onDetach(View view) {
    }

    public void onBindData(T data, int position) {
    }

    public void onShow(View scene) {
        showStartTime = SystemClock.elapsedRealtime();
    }

    public void onHide(View scene) {
        if (showStartTime > 0) {
            long shown = SystemClock.elapsedRealtime() - showStartTime;
            showStartTime = 0;
            onShowDuration(shown);
        }
    }

    /**
     * How long, in milliseconds, the card was shown before it was hidden.
     */
    public void onShowDuration(long showTime) {
        reportShowDuration(showTime);
    }

    public void reportShowDuration(long duration) {
    }

    public void onPause(View scene) {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public void onStop() {
    }

    public void onRelease() {
    }

    public void onEvent(EventMessage msg) {
    }
}
