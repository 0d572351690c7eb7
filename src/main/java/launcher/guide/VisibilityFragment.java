/*
 * Tracks whether the fragment is really visible by combining the pager's user-visible hint with
 * its own resume and stop lifecycle. A hint that arrives while not resumed is held until onResume.
 * Stopping while visible hides the fragment and marks it for restoring on the next resume. Every
 * change goes through setVisibleState, which counts calls, records the flag and may be overridden
 * by subclasses.
 */
package launcher.guide;

public class VisibilityFragment extends LazyLoadFragment {
    private String label;
    private boolean shouldRestore;
    private int visibleCount;
    private boolean visibleFlag;
    private boolean resumed;
    private boolean pendingUserVisible;

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        // A held hint takes priority over restoring after a stop.
        if (pendingUserVisible) {
            pendingUserVisible = false;
            applyVisible(true);
        } else {

            // Restores a page hidden by onStop, unless it became visible in the meantime.
            if (shouldRestore && !visibleFlag) {
                applyVisible(true);
                shouldRestore = false;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onStop() {
        // Only a visible page is hidden and remembered for restoring.
        if (visibleFlag) {
            applyVisible(false);
            shouldRestore = true;
        }
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean userVisible) {
        super.setUserVisibleHint(userVisible);

        if (!resumed) {
            // Applied later in onResume
            if (getActivity() != null) {
                pendingUserVisible = userVisible;
                // A newer hint cancels any restore from onStop. A false hint while paused
                // therefore leaves nothing to show on resume.
                shouldRestore = false;
            }
        } else {
            applyVisible(userVisible);
        }
    }

    private void applyVisible(boolean visible) {
        int beforeCount = visibleCount;
        setVisibleState(visible);
        int afterCount = visibleCount;
    }

    protected void setVisibleState(boolean visible) {
        // Counts every call, including repeats of the same value.
        visibleCount++;
        visibleFlag = visible;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
