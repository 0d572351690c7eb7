/*
 * Contract for adding tagged Volley requests, acting on a tag, restarting, and exposing the queue.
 */
package launcher.guide;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public interface RequestDispatcher {
	void add(Request<?> request, Object tag);

	void add(Object tag);

	void start();

	RequestQueue getQueue();
}
