/*
 * Handler that forwards messages to a weakly held callback, with subclasses deciding how the
 * callback is invoked. The of factories pick the subclass and the looper: a Handler.Callback runs
 * on the main looper, and a MessageCallback runs on a given looper or on one shared worker thread.
 * Messages are dropped once the callback is collected, and release() clears pending messages and
 * blocks later sends.
 */
package launcher.guide;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * {@link Handler} 的一个简单版本。
 * <p>
 * 使用 {@link WeakReference} 方式持有一个外部回调对象，回调对象被回收后不再处理消息，调用 {@link #release()} 后不再发送消息。
 */
public abstract class WeakCallbackHandler<TCallback> extends Handler {
	/**
	 * Numbers worker thread names; only the single DEFAULT constant uses it, so its thread is
	 * named with suffix -0.
	 */
	private static final AtomicInteger threadCounter = new AtomicInteger();
	private WeakReference<TCallback> callbackRef;

	/**
	 * 创建一个 WeakCallbackHandler 对象，并使用指定的 {@link Looper}，指定一个外部回调对象为弱引用持有的对象
	 *
	 * @param looper   使用指定的 looper 来初始化
	 * @param callback 外部弱引用对象
	 */
	public WeakCallbackHandler(Looper looper, TCallback callback) {
		super(looper);
		this.callbackRef = new WeakReference<>(callback);
	}

	public static WeakCallbackHandler of(Handler.Callback callback) {
		return new CallbackHandler(callback);
	}

	public static WeakCallbackHandler of(MessageCallback callback) {
		return of(ThreadType.DEFAULT.getLooper(), callback);
	}

	public static WeakCallbackHandler of(Looper looper, MessageCallback callback) {
		return new ListenerHandler(looper, callback);
	}

	@Override
	public void handleMessage(Message msg) {
		TCallback callback = callbackRef == null ? null : callbackRef.get();
		if (callback == null) {
			return;
		}
		dispatchMessage(callback, msg);
	}

	protected abstract void dispatchMessage(TCallback callback, Message msg);

	@Override
	public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
		// Plain, delayed and timed sends and posts route here, so after release() they return
		// false without enqueuing.
		return callbackRef != null && super.sendMessageAtTime(msg, uptimeMillis);
	}

	/**
	 * 释放当前对象持有的资源
	 */
	public void release() {
		removeCallbacksAndMessages(null);
		callbackRef = null;
	}

	public enum ThreadType {
		DEFAULT;
		private final HandlerThread thread;

		ThreadType() {
			// The thread starts when the enum is first used and is never quit in this code, so it
			// lives for the rest of the process.
			this.thread = new HandlerThread("fw.workerThread-" + threadCounter.getAndIncrement());
			this.thread.start();
		}

		public Looper getLooper() {
			return thread.getLooper();
		}
	}

	public interface MessageCallback {
		void onMessage(Message msg);
	}
}
