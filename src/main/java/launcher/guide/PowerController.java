package launcher.guide;

import android.content.Context;

/**
 * Follows the screen and the charger for the booster: the booster icon's prompt is dropped while
 * the screen is off and weighed afresh when it comes on, and a charger plugged in or out makes the
 * battery estimate start over without its optimisation gain.
 */
public class PowerController {
    private boolean plugged;

    public PowerController(Context context) {
        plugged = BatteryMonitor.getInstance().isPlugged();
    }

    public void onScreenOn() {
        BoostManager.getInstance().clearTriggerTimer();
    }

    public void onScreenOff() {
        BoostManager.getInstance().cancelTrigger();
    }

    /**
     * Heard on every battery broadcast; acts only when the plugged state changes.
     */
    public void onPowerChanged(boolean isPlugged) {
        if (isPlugged == plugged) {
            return;
        }
        plugged = isPlugged;
        BoostStatus.setBoostPending(true);
    }
}
