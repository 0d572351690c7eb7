package launcher.guide;

import java.net.MalformedURLException;
import java.net.URL;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/*************************************************************
 * 预先处理了网络数据解析和缓存 Entry 构建过程的请求
 *
 * @param <T> 请求回来的数据，转换完成后的格式
 * @see Parser
 */
public class ParsedRequest<T> extends TimedRequest<T> {

	/**
	 * 请求体为空时用于生成缓存key的备用内容
	 */
	private static final byte[] fallbackKey = new byte[]{(byte) 0x88, (byte)0xEB};

	private final Parser<NetworkResponse, T> parser;
	/**
	 * 999 days in milliseconds: 999 × 86,400,000 = 86,313,600,000.
	 */
	private long cacheMaxAge = 999L * 24 * 60 * 60 * 1000;
	private final Response.Listener<T> listener;


	public ParsedRequest(int method, String url,
	                     Parser<NetworkResponse, T> parser,
	                     Response.Listener<T> listener,
	                     Response.ErrorListener errorListener) {
		// A null parser throws NullPointerException only after the superclass constructor has run.
		super(method, url, errorListener);
		this.parser = parser;
		this.listener = listener;
		if (parser == null) {
			throw new NullPointerException("Parameter parser can't be null!");
		}
	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}
	/*************************************************************
	 * 使用 {@link Parser} 解析数据并构建缓存 Entry，解析出现任何异常时返回失败结果
	 *
	 * @param response 从网络请求回来或者缓存中得到的数据
	 */
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		// Any exception from parsing or building the entry becomes a failed result that wraps it.
		try {
			T data = parser.parse(response);
			Cache.Entry entry = buildCacheEntry(HttpHeaderParser.parseCacheHeaders(response), response);
			return Response.success(data, entry);
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}
	/*************************************************************
	* 构建默认的缓存 Entry：entry 为空时按 cacheMaxAge 新建，否则在需要时刷新过期时间
	*
	* @return 用于被添加到缓存的 Entry
	*/
	protected Cache.Entry buildCacheEntry(Cache.Entry entry, NetworkResponse response) {

		long now = System.currentTimeMillis();
		// A new entry expires at now + cacheMaxAge, with both expiry fields equal; an existing one
		// is only extended when isExpired() returns true.
		if (entry == null) {
			entry = new Cache.Entry();
			entry.data = response.data;
			entry.etag = response.headers.get("ETag");
			entry.softTtl = now + cacheMaxAge;
			entry.ttl = entry.softTtl;
			entry.serverDate = now;
			entry.responseHeaders = response.headers;
		} else if (entry.isExpired()) {
			entry.softTtl = now + cacheMaxAge;
			entry.ttl = entry.softTtl;
		}
		return entry;
	}

	@Override
	public String getCacheKey() {
		int method = getMethod();
		// Method 1 keys on the URL path plus the MD5 of the body, with fallbackKey for a null
		// body; a malformed URL keeps the full URL, and AuthFailureError leaves "default_key".
		if (method == 1) {
			// 使用 URL 路径和请求体的 MD5 作为 key
			String key = "default_key", url = getUrl();
			try {
				url = new URL(url).getPath();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			try {
				byte[] body = getBody();
				if (body == null) {
					body = fallbackKey;
				}
				key = url + "__" + HexUtils.toHexString(DigestUtils.digest("MD5", body));
			} catch (AuthFailureError e) {
			}
			return key;
		} else if (method == 0) {
			// 使用 URL 路径和查询参数作为 key
			String url = getUrl();
			try {
				URL uri = new URL(url);
				// A URL without a query gives "path__null", since getQuery returns null.
				url = uri.getPath() + "__" + uri.getQuery();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			return url;
		}
		return super.getCacheKey();
	}

	/*************************************************************
	 * 请求结果的类型转换接口
	 *
	 * @param <TInput>  转换前的类型
	 * @param <TOutput> 转换后的类型
	 */
	public interface Parser<TInput, TOutput> {
		TOutput parse(TInput source) throws Exception;
	}
}
