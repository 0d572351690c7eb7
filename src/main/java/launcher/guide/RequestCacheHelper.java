/*
 * Wraps a Volley RequestQueue built over a DiskBasedCache and a network stack that passes every
 * URL through ServerUtil.rewriteUrl. Each constructor fixes the cache name and size, then builds
 * and starts the queue. The default cache comes from createDiskCache, which chooses external or
 * internal storage, while a non-empty external name routes to the overridable createExternalCache.
 * add queues a tagged request, add(tag) cancels by tag or cancels everything, and start cancels,
 * stops, optionally empties the dispatcher queues by reflection, and restarts.
 */
package launcher.guide;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;

import com.android.volley.Cache;
import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

public class RequestCacheHelper implements RequestDispatcher
{

	/**
	 * Matches every request, so start() can cancel the whole queue.
	 */
	private static final RequestQueue.RequestFilter ACCEPT_ALL_FILTER = new RequestQueue.RequestFilter()
	{

		@Override
		public boolean apply(Request<?> request)
		{
			return true;
		}

	};

	protected final String cacheName;
	/**
	 * Not final, because cache-directory selection halves it on each fallback to internal storage
	 * before the DiskBasedCache reads it.
	 */
	protected int maxCacheSize;
	private final RequestQueue requestQueue;
	private final DiskBasedCache cache;
	/**
	 * When true, start() also empties the dispatcher queues through clearQueues.
	 */
	private boolean clearOnCancel;

	public RequestCacheHelper(Context context, String cacheName, int cacheSize, int priority)
	{
		if (TextUtils.isEmpty(cacheName))
		{
			this.cacheName = "uma.default";
		}
		else
		{
			this.cacheName = cacheName;
		}
		if (cacheSize < 0)
		{
			// A negative size falls back to 31457280 bytes (30 × 1024 × 1024); zero is kept as
			// given.
			cacheSize = 31457280;
		}
		maxCacheSize = cacheSize;

		// Must run after cacheName and maxCacheSize are assigned, since cache creation reads both.
		requestQueue = createRequestQueue(context, "");
		cache = (DiskBasedCache) requestQueue.getCache();
	}

	public RequestCacheHelper(Context context, String cacheName, int cacheSize, int priority, String externalCacheName)
	{
		if (context == null)
		{
			throw new IllegalArgumentException("context is null");
		}
		if (TextUtils.isEmpty(cacheName))
		{
			this.cacheName = "uma.default";
		}
		else
		{
			this.cacheName = cacheName;
		}
		if (cacheSize < 0)
		{
			cacheSize = 31457280;
		}
		maxCacheSize = cacheSize;

		requestQueue = createRequestQueue(context, externalCacheName);
		// With a non-empty externalCacheName the cache comes from createExternalCache; the base
		// version returns null, which leaves cache null and isReady() false.
		cache = (DiskBasedCache) requestQueue.getCache();
	}

	/**
	 * 计算指定路径上的剩余可用空间
	 */
	public static long getUsableSpace(File path)
	{
		return path.getUsableSpace();
	}

	/**
	 * 判断外部存储是否可以被移除
	 *
	 * @return 是否可以，出现异常时返回 false
	 */
	public static boolean isExternalStorageRemovable()
	{
		try
		{
			return Environment.isExternalStorageRemovable();
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * Reaches Volley's private fields by name to empty the pending queues of each network
	 * dispatcher and of the cache dispatcher. The two try blocks are independent, so a missing
	 * field in the first does not stop the second, and every failure is swallowed.
	 */
	private static void clearQueues(RequestQueue queue)
	{
		try
		{
			Field currentDispatchersField = RequestQueue.class.getDeclaredField("mDispatchers");
			currentDispatchersField.setAccessible(true);

			NetworkDispatcher[] currentDispatchers = (NetworkDispatcher[]) currentDispatchersField
					.get(queue);

			Field taskField = NetworkDispatcher.class.getDeclaredField("mQueue");
			taskField.setAccessible(true);

			for (NetworkDispatcher dispatcherThread : currentDispatchers)
			{
				BlockingQueue<?> tasks = (BlockingQueue<?>) taskField.get(dispatcherThread);
				tasks.clear();
			}
		}
		catch (Exception ignored)
		{
		}

		try
		{
			Field queueField = RequestQueue.class.getDeclaredField("mCacheDispatcher");
			queueField.setAccessible(true);

			Field currentRequestQueueField = CacheDispatcher.class.getDeclaredField("mCacheQueue");
			currentRequestQueueField.setAccessible(true);

			BlockingQueue<?> currentRequests = (BlockingQueue<?>) currentRequestQueueField.get(queueField
					.get(queue));

			currentRequests.clear();


			Field waitQueueField = CacheDispatcher.class.getDeclaredField("mNetworkQueue");
			waitQueueField.setAccessible(true);

			BlockingQueue<?> waitQueueQueue = (BlockingQueue<?>) waitQueueField.get(queueField.get(queue));
			waitQueueQueue.clear();
		}
		catch (Exception ignored)
		{
		}
	}

	@Override
	public void add(Request<?> request, Object tag)
	{
		// The request is dropped silently when the queue or cache is absent, and a null tag keeps
		// any tag the request already carries.
		if (!isReady())
		{
			return;
		}
		if (tag != null)
		{
			request.setTag(tag);
		}
		requestQueue.add(request);
	}

	@Override
	public void add(Object tag)
	{
		if (!isReady())
		{
			return;
		}
		// Only requests with a matching tag are cancelled; a null tag cancels every request
		// instead.
		if (tag != null)
		{
			requestQueue.cancelAll(tag);
		}
		else
		{
			requestQueue.cancelAll(new RequestQueue.RequestFilter()
			{

				@Override
				public boolean apply(Request<?> request)
				{
					return true;
				}

			});
		}
	}

	private boolean isReady()
	{
		return requestQueue != null && cache != null;
	}

	/**
	 * Order matters: the accept-all filter and stop() run first, then the optional clearing, so
	 * queued work is gone before the final start().
	 */
	@Override
	public void start()
	{
		requestQueue.cancelAll(ACCEPT_ALL_FILTER);
		requestQueue.stop();
		if (clearOnCancel)
		{
			clearQueues(requestQueue);
		}
		// Restarting creates new dispatcher threads; when the queues were cleared, these threads
		// see only requests added afterwards.
		requestQueue.start();
	}

	/**
	 * Returns the internal cache dir when external storage is unmounted and removable, missing or
	 * short of space, or has no external cache dir. Otherwise it returns dir under the external
	 * cache dir. Each internal fallback halves maxCacheSize, so 31457280 becomes 15728640.
	 */
	private File createCacheDir(Context context, String dir)
	{
		// 由sd卡空间决定是内置还是外置
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& RequestCacheHelper.isExternalStorageRemovable())
		{
			maxCacheSize /= 2;
			return new File(context.getCacheDir().getPath() + File.separator + dir);
		}
		File file = Environment.getExternalStorageDirectory();
		if (file == null)
		{
			maxCacheSize /= 2;
			return new File(context.getCacheDir().getPath() + File.separator + dir);
		}
		file = new File(file.getPath());
		if (!file.exists())
		{
			maxCacheSize /= 2;
			return new File(context.getCacheDir().getPath() + File.separator + dir);
		}
		long freeSpace = RequestCacheHelper.getUsableSpace(file);

		File testCacheDir = StorageUtils.getExternalCacheDir(context);
		// Free space is compared with the size before halving: 20971520 free bytes against a
		// 31457280 limit sends the cache inside at 15728640.
		if (freeSpace < maxCacheSize || testCacheDir == null)
		{
			maxCacheSize /= 2;
			return new File(context.getCacheDir().getPath() + File.separator + dir);
		}
		return new File(testCacheDir.getPath() + File.separator + dir);
	}

	private RequestQueue createRequestQueue(Context context, String cacheName)
	{
		RequestQueue queue;
		// Hosts under .example go to the content server when one is set.
		HurlStack stack = new HurlStack(new HurlStack.UrlRewriter()
		{

			@Override
			public String rewriteUrl(String originalUrl)
			{
				return ServerUtil.rewriteUrl(originalUrl);
			}

		});

		// An empty name selects createDiskCache; any other name is passed to createExternalCache.
		if (TextUtils.isEmpty(cacheName))
			queue = new RequestQueue(createDiskCache(context), new BasicNetwork(stack));
		else
			queue = new RequestQueue(
					createExternalCache(context, cacheName),
					new BasicNetwork(stack));

		// start() is called here and again at the end of start().
		queue.start();

		return queue;
	}

	@Override
	public RequestQueue getQueue()
	{
		// Returns null rather than a queue without its cache.
		if (!isReady())
		{
			return null;
		}
		return requestQueue;
	}

	protected Cache createDiskCache(Context context)
	{
		// createCacheDir runs first because it may halve maxCacheSize, which the cache constructor
		// then reads.
		final File cacheFolder = createCacheDir(context, cacheName);
		return new DiskBasedCache(cacheFolder, maxCacheSize);
	}

	public void setClearOnCancel(boolean clearOnCancel)
	{
		this.clearOnCancel = clearOnCancel;
	}

	protected Cache createExternalCache(Context context, String cacheName)
	{
		return null;
	}

}
