package launcher.guide;

public interface Observable {

    /**
     * A basic empty callback that notifies about some event. It may notify about any event which
     * will/may change the state of the eventSource that implements Observable interface. The listener
     * doesn't provide any information about the event but the fact that something is changed.
     */
    interface EmptyListener {
        /**
         * A callback that is called when this object has been changed.
         */
        void onEmpty();
    }
}
