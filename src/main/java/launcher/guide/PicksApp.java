/*
 * Lazily created singleton holding the app-wide event listener and counter repository.
 */
package launcher.guide;

import android.app.Application;

/**
 * 
 * @ClassName PicksApp
 * @Description App类，负责整个App的操作，单例
 */

public class PicksApp {
	// 保证全局只有一个实例
	private static PicksApp instance;
	private EventListener eventListener;
	private PersistentCounter repository;

	public static PicksApp getInstance() {
		if (instance == null) {
			instance = new PicksApp();
		}
		return instance;
	}

	/**
	 * Must run before getRepository, which returns null until then; it also touches the
	 * CacheManager and bitmap cache singletons.
	 */
	public void init(Application application) {
		CacheManager.getInstance();
		BitmapCacheHolder.getBitmapCache();
		repository = new PresentationCache(application);
	}

	public void setEventListener(EventListener listener) {
		this.eventListener = listener;
	}

	public EventListener getEventListener() {
		return eventListener;
	}

	public PersistentCounter getRepository() {
		return repository;
	}
}
