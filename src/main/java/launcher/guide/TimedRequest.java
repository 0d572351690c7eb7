/*
 * Base Volley request that holds three caller-set timestamps (start, expiry and soft expiry),
 * which this class never reads, plus a cache-lifetime hook.
 */
package launcher.guide;

import com.android.volley.Request;
import com.android.volley.Response;

public abstract class TimedRequest<T> extends Request<T> {
	private long startTime;
	private long expireTime;
	private long softExpireTime;

	public TimedRequest(int method, String url, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	@Override
	public void cancel() {
		super.cancel();
	}

	public long getSoftExpireTime() {
		return softExpireTime;
	}

	public void setSoftExpireTime(long softExpireTime) {
		this.softExpireTime = softExpireTime;
	}

	public long getCacheLifetime() {
		// -1 is the fixed default here, and subclasses can override it to report a lifetime.
		return -1;
	}
}
