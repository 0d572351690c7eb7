package launcher.guide;

/**
 * Presenter callback contract used by view layers to forward UI events such as
 * refresh or progress callbacks.
 */
public interface LoadCallback2 {
  void onRefresh();
  void onComplete();
  void onProgress(int progress, long totalCount);
}
