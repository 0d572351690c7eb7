/*
 * Callback that receives the shown video row count and whether more results remain.
 */
package launcher.guide;

public interface VideoResultCountListener {
    void onVideoResultCountChanged(int count, boolean hasMore);
}
