/*
 * Delivers each message on the main looper to a weakly held Handler.Callback; the boolean that
 * handleMessage returns is ignored.
 */
package launcher.guide;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CallbackHandler extends WeakCallbackHandler<Handler.Callback> {
	CallbackHandler(Handler.Callback refObj) {
		super(Looper.getMainLooper(), refObj);
	}

	@Override
	protected void dispatchMessage(Handler.Callback reference, Message msg) {
		reference.handleMessage(msg);
	}
}
