package launcher.guide;

/**
 * RequestCacheHelper implements this and ignores add calls until it is ready.
 */
public interface RequestDispatcher {
	void add(aev<?> request, Object tag);

	void add(Object tag);

	void start();

	aew getQueue();
}
