/*
 * Never reports a request in progress and refuses every request by returning false; cancel does
 * nothing, and the listener is stored but not called.
 */
package launcher.guide;

public class MultiAdRequest {

    private AdResultListener listener;

    public MultiAdRequest(AdResultListener listener) {
        this.listener = listener;
    }

    public boolean isRequesting() {
        return false;
    }

    public boolean requestAds(String placementId, int count) {
        return false;
    }

    public void cancel() {
    }
}
