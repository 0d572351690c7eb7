package launcher.guide;

/**
 * Common callback contract used by view layers to receive a presenter instance
 * for UI interactions.
 *
 * @param <T> Presenter type implemented by the consumer.
 */
public interface ResultCallback3<T> {
  void onEventReceived(T presenter);
}
