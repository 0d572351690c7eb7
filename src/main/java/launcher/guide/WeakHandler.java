package launcher.guide;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * {@link Handler} 的一个简单版本。
 * <p>
 * 使用 {@link WeakReference} 方式持有一个外部对象，该对象被回收后将不再发送和处理消息。
 */
public class WeakHandler<T> extends Handler {
	/**
	 * Only weakly held, so callers must keep the referent reachable or messages stop being sent
	 * and handled.
	 */
	private final WeakReference<T> reference;
	private volatile boolean released;

	/**
	 * 创建一个 WeakHandler 对象，并使用指定的 {@link Looper}，指定一个外部对象为弱引用持有的对象
	 *
	 * @param refObj 外部弱引用对象
	 * @param looper 使用指定的 looper 来初始化
	 */
	public WeakHandler(T refObj, Looper looper) {
		super(looper);
		reference = new WeakReference<>(refObj);
	}

	/**
	 * 创建一个 WeakHandler 对象，并使用默认的 looper, 且只持有外部对象的弱引用
	 *
	 * @param refObj 外部弱引用对象
	 */
	public WeakHandler(T refObj) {
		// Binds to the Looper of the calling thread.
		this.reference = new WeakReference<>(refObj);
	}

	protected T getReference() {
		return reference.get();
	}

	protected void onMessage(T reference, Message msg) {

	}

	@Override
	public final void handleMessage(Message msg) {
		T reference = getReference();
		if (reference == null) {
			return;
		}
		onMessage(reference, msg);
	}

	@Override
	public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
		// Rejected sends return false; sendMessage, delayed sends and post all route through this
		// method.
		return !released && reference.get() != null && super.sendMessageAtTime(msg, uptimeMillis);
	}
}
