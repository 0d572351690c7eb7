/*
 * Callback that receives the shown audio row count and whether more results remain.
 */
package launcher.guide;

public interface AudioResultCountListener {
    void onResultCountChanged(int count, boolean hasMore);
}
