/*
 * Callbacks for start, numbered events, and failures with typed details.
 */
package launcher.guide;

public interface ResultListener2<T> {
	void onFailure(int errorCode, String errorMessage, T details);

	void onStart();

	void onEvent(int event, Object data);
}
