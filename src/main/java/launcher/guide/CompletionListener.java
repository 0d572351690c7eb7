package launcher.guide;

/**
 * Extends afj.b with a single onFinished callback.
 */
public interface CompletionListener extends afj.b {
	void onFinished();
}
