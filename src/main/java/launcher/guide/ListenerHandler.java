/*
 * Forwards each message, on the supplied looper, to a weakly held MessageCallback through
 * onMessage.
 */
package launcher.guide;

import android.os.Looper;
import android.os.Message;

class ListenerHandler extends WeakCallbackHandler<WeakCallbackHandler.MessageCallback> {
	ListenerHandler(Looper looper, MessageCallback refObj) {
		super(looper, refObj);
	}

	@Override
	protected void dispatchMessage(MessageCallback reference, Message msg) {
		reference.onMessage(msg);
	}
}
