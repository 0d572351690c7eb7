package com.bellara.project_xal.launcher.gadget.clock;

import android.content.Context;
import android.util.AttributeSet;

import com.bellara.project_xal.launcher.base.gadget.AbsGadgetLayout;

/**
 * The battery clock gadget view, a launcher gadget (AbsGadgetLayout, which the launcher's widget
 * views must be), written only as far as its card (BatteryClockCard) uses it: the card takes its
 * context from it and tells it when the card has been hidden.
 */
public class BatteryClock extends AbsGadgetLayout {

    public BatteryClock(Context context) {
        super(context);
    }

    public BatteryClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called by the card once its flags say hidden; the clock keeps showing as it is.
     */
    public void onCardHidden() {
    }

    @Override
    public void onLayoutChanged() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onLifecycleDestroyed() {
    }
}
