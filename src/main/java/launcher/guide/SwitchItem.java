/*
 * Holds a switch's ordered states and the index of the current one. It also keeps a busy flag that
 * makes repeated clicks get ignored, and a listener view that is refreshed when the item is marked
 * dirty.
 */
package launcher.guide;

public class SwitchItem extends BaseChessItem {
    private int currentIndex;

    public final int type;

    private boolean dirty = true;

    private boolean busy;

    private SwitchState states[];

    SettingIconView changeListener;

    /**
     * The states are copied into a new array; when no states are given, the array stays null.
     */
    SwitchItem(int type, SwitchState... states) {
        this.type = type;
        if (states != null && states.length > 0) {
            this.states = new SwitchState[states.length];
            System.arraycopy(states, 0, this.states, 0, states.length);
        }
    }

    boolean isBusy() {
        return busy;
    }

    void clearBusy() {
        busy = false;
    }

    void markBusy() {
        busy = true;
    }


    public SwitchState getCurrentState() {
        // An index past the end falls back to the first state.
        if (states.length > currentIndex) {
            return states[currentIndex];
        }

        return states[0];
    }

    public SwitchState getNextState() {
        // Wraps around, so with two states index 1 gives index 0.
        int idx = (currentIndex + 1) % states.length;
        return states[idx];
    }

    SwitchState findState(int state) {
        for (int i = 0; i < states.length; i++) {
            if (states[i].state == state) {
                return states[i];
            }
        }

        return null;
    }

    void advanceState() {
        int old = currentIndex;
        currentIndex = (currentIndex + 1) % states.length;
    }

    /**
     * If several states share the value, the last match wins; if none matches, the index is left
     * as it was.
     */
    void setStateByValue(int state) {
        for (int i = 0; i < states.length; i++) {
            if (states[i].state == state) {
                currentIndex = i;
            }
        }
    }

    void markDirtyAndNotify() {
        this.dirty = true;
        if (this.changeListener != null) {
            changeListener.refresh();
        }
    }
}
