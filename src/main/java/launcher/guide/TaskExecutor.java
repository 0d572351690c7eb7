/*
 * Provides a shared thread pool sized from the CPU count, with a bounded queue of 128 tasks and
 * threads numbered in creation order. Once the core threads are busy, tasks wait in the queue;
 * extra threads up to the maximum start only when the queue is full, and a submission beyond that
 * is rejected by the default policy with a RejectedExecutionException.
 */
package launcher.guide;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {
	private static final int cpuCount = Runtime.getRuntime().availableProcessors();
	private static final int corePoolSize = cpuCount + 1;
	/**
	 * On 4 CPUs this gives 5 core and 9 maximum threads, and threads above the core count stop
	 * after 1 second idle.
	 */
	private static final int maxPoolSize = cpuCount * 2 + 1;
	private final static ThreadFactory threadFactory = new ThreadFactory() {
		private final AtomicInteger threadCounter = new AtomicInteger(1);

		@Override
		public Thread newThread(Runnable runnable) {
			return new Thread(runnable, "Customize AsyncTask #" + threadCounter.getAndIncrement());
		}
	};

	private static final BlockingQueue<Runnable> poolQueue = new LinkedBlockingQueue<Runnable>(128);
	public static final Executor threadPoolExecutor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 1, TimeUnit.SECONDS, poolQueue, threadFactory);
}
