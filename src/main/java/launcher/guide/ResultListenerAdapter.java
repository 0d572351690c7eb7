/*
 * Implements every ResultListener2 callback as a no-op, so subclasses override only the ones they
 * need.
 */
package launcher.guide;

public class ResultListenerAdapter<T> implements ResultListener2<T> {
	@Override
	public void onStart() {

	}

	@Override
	public void onEvent(int event, Object data) {

	}

	@Override
	public void onFailure(int errorCode, String errorMessage, T details) {

	}
}
