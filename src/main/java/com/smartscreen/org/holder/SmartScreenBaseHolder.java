package com.smartscreen.org.holder;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import launcher.guide.CardHolder;
import launcher.guide.EventMessage;
import launcher.guide.ItemPageEventListener;

/**
 * Base of a smart screen card holder: the card's layout, its data and the hooks called as the card
 * is created, shown, hidden and released. Between onShow and onHide it measures how long the card
 * was shown and hands that to onShowDuration.
 */
public abstract class SmartScreenBaseHolder<T> extends CardHolder {
    private final Context context;
    private long showStartTime;

    public SmartScreenBaseHolder(Context context, ItemPageEventListener itemPageEventListener) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract int getLayoutId();

    public void onViewCreated(View view) {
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
    }

    public void onPause(View scene) {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onRelease() {
    }

    public void onEvent(EventMessage msg) {
    }
}
