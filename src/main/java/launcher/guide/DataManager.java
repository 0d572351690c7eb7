/*
 * Watches package installs, replacements and removals, records install state, and fans each event
 * out to registered PackageChangeListener objects. It also issues data requests through
 * RequestFactory and CacheManager, keyed by owner. Listener changes made while an event is being
 * delivered are queued and applied once delivery ends. For requests, an UpdateTimeStore decides
 * whether cached data is still fresh, and some result codes record a new update time.
 */
package launcher.guide;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName DataManager
 * @Description 数据管理类，主要负责app的本地管理和监听
 */

public class DataManager {
	private final Context context;
	private final PackageManager packageManager;
	private final UpdateTimeStore cache;
	// 监听application的增加和移除等
	private final List<PackageChangeListener> listeners = new ArrayList<PackageChangeListener>();
	private final PackageChangeMonitor appListWatcher;

	/**
	 * True only while the monitor callback walks the listeners; addListener and removeListener
	 * check it to defer their work.
	 */
	private transient volatile boolean dispatching;
	/**
	 * Deferred add and remove calls, run in order right after a dispatch and then cleared.
	 */
	private final List<Runnable> pendingActions = new ArrayList<Runnable>();

	public DataManager(Context context) {
		this.context = context;
		packageManager = context.getPackageManager();
		appListWatcher = new PackageChangeMonitor(context);
		appListWatcher.setListener(new PackageChangeListener() {
			@Override
		    public void onPackageReplaced(String packageName) {
				setInstalled(packageName, true);
				dispatch(packageName, 0);
		    }

			@Override
		    public void onPackageRemoved(String packageName) {
				setInstalled(packageName, false);
				dispatch(packageName, 2);
		    }

			@Override
		    public void onPackageAdded(String packageName) {
				setInstalled(packageName, true);
				dispatch(packageName, 1);
		    }

			// Records install state in AppCategoryManager before dispatch, so listeners run after
			// the state has changed.
			private void setInstalled(String packageName, boolean installed) {
				AppCategoryManager.setInstalledByPackage(packageName, installed);
			}

			// 0: replaced, 1: added, 2: removed
			protected void dispatch(String packageName, int type) {
				// The flag is set before the loop, so listeners that add or remove listeners
				// inside their callbacks are queued rather than changing the list being iterated.
				dispatching = true;
				for (int i = 0, s = listeners.size(); i < s; i++) {
					PackageChangeListener listener = listeners.get(i);
					switch (type) {
					case 0:
						listener.onPackageReplaced(packageName);
						break;
					case 1:
						listener.onPackageAdded(packageName);
						break;
					case 2:
						listener.onPackageRemoved(packageName);
						break;
					default:
						break;
					}
				}

				dispatching = false;

				// Pending actions run after the flag is cleared, so each replayed addListener or
				// removeListener call changes the list directly instead of queueing again.
				int count = pendingActions.size();
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						Runnable r = pendingActions.get(i);
						r.run();
					}
					pendingActions.clear();
				}
			}
		});

		cache = new UpdateTimeStore(context);
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Carries the timestamp and the possibly wrapped callback from prepareRequest to the request
	 * factory.
	 */
	static class PendingRequest<TResponse> {
		public long timestamp;
		ResultListener2<Result<TResponse>> callback;

		private PendingRequest() {}
	}

	/**
	 * The what code selects the request kind and also keys the freshness cache.
	 */
	public void requestData(Object owner, int what, ResultListener2<Result<AppListBundle>> callback, final SearchParams env,
							boolean forced) {
		PendingRequest<AppListBundle> pendingRequest = prepareRequest(what, callback, env, forced);
		CacheManager.put(RequestFactory.createRequest(this, what, env, pendingRequest.callback, pendingRequest.timestamp), owner);
	}

	/**
	 * 获取hotWords的数据
	 * 
	 * @param owner
	 * @param callback
	 * @param env
	 * @param forced
	 */
	public void requestPicks(Object owner, ResultListener2<Result<AppHotWordList>> callback, final SearchParams env,
	        boolean forced) {
		PendingRequest<AppHotWordList> pendingRequest = prepareRequest(54, callback, env, forced);
		CacheManager.put(
		        RequestFactory.createHotWordsRequest(this, env, pendingRequest.callback, pendingRequest.timestamp), owner);
	}


	/**
	 * Builds the cache key from the scene. PLUS uses categoryId and subCategoryId, GET_LIST uses
	 * listId and listName, and SUBJECT_PAGE uses subjectId with an empty scope. Any other scene
	 * leaves both null. For example, PLUS with categoryId 12 and subCategoryId "a" reads the
	 * update time stored for key "12" under scope "a".
	 */
	private <TResponse> PendingRequest<TResponse> prepareRequest(int what, ResultListener2<Result<TResponse>> callback,
	        final SearchParams env, boolean forced) {
		String cacheScope = null;
		String cacheId = null;
		switch (env.getScene()) {
		case PLUS:
			cacheId = Integer.toString(env.categoryId);
			cacheScope = env.subCategoryId;
			break;
		case GET_LIST:
			cacheId = env.listId;
			cacheScope = env.listName;
			break;
		case SUBJECT_PAGE:
			cacheId = Integer.toString(env.subjectId);
			cacheScope = "";
			break;
		default:
			break;
		}
		long timestamp = cache.getUpdateTime(what, cacheId, cacheScope);
		// On a forced or stale request the timestamp becomes now and the callback is wrapped;
		// otherwise the stored timestamp and the original callback pass through unchanged.
		if (forced || !cache.isUpdateFresh(what, cacheId, cacheScope, timestamp)) {
			// 如果是强制请求，或者没有缓存，都获取
			timestamp = System.currentTimeMillis();
			final String cid = cacheId;
			final String scope = cacheScope;
			final long tm = timestamp;
			final ResultListener2<Result<TResponse>> l = callback;
			// The wrapper forwards onStart and onFailure. For error codes 0 and 1 it first saves
			// the new timestamp, so isUpdateFresh can judge later requests with the same key by
			// it.
			callback = new ResultListenerAdapter<Result<TResponse>>() {
				@Override
				public void onStart() {
					l.onStart();
				}

				@Override
				public void onFailure(int errorCode, String errorMessage, Result<TResponse> data) {
					if (errorCode == 0 || errorCode == 1) {
						cache.saveUpdateTime(what, cid, scope, tm);
					}
					l.onFailure(errorCode, errorMessage, data);
				}
			};
		}

		PendingRequest<TResponse> request = new PendingRequest<TResponse>();
		request.timestamp = timestamp;
		request.callback = callback;
		return request;
	}

	/**
	 * Drops requests registered under this owner by requestData or requestPicks.
	 */
	public void release(Object owner) {
		CacheManager.remove(owner);
	}

	/**
	 * 判断是否为本应用，或者该包是否有可启动的App
	 */
	public boolean hasLaunchableApp(String packageName) {
		// The app's own package always counts as launchable, without asking PackageManager.
		boolean has = AppContextHolder.getContext().getPackageName().equals(packageName);
		if (has) {
			return true;
		}

		if (packageManager != null) {
			Intent i = packageManager.getLaunchIntentForPackage(packageName);
			return i != null;
		}

		return false;
	}

	// +++++++++++++++++++++++++++++ >>begin PackageChangeListener manage
	// methods
	// *************************************

	/**
	 * 管理PackageChangeListener，添加对package的监听
	 * 
	 * @param listener
	 */
	public void addListener(final PackageChangeListener listener) {
		// Duplicates are ignored, so adding the same listener twice keeps one entry.
		if (dispatching) {
			pendingActions.add(new Runnable() {
				@Override
				public void run() {
					addListener(listener);
				}
			});
			return;
		}

		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * 取消Listener的package监听器
	 * 
	 * @param listener
	 */
	public void removeListener(final PackageChangeListener listener) {
		if (dispatching) {
			pendingActions.add(new Runnable() {
				@Override
				public void run() {
					removeListener(listener);
				}
			});
			return;
		}

		listeners.remove(listener);
	}

	/**
	 * 停止监听package
	 */
	public void stopMonitoring() {
		// Unregisters the package monitor; startMonitoring registers it again.
		if (appListWatcher != null) {
			appListWatcher.unregister();
		}
	}
	/**
	 * 注册监听，监听package
	 */
	public void startMonitoring() {
		if (appListWatcher != null) {
			appListWatcher.register();
		}
	}
	// ------------------------------------- end PackageChangeListener manage
	// ------------------------------------------
}
