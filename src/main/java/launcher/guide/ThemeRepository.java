/*
 * A lazily created singleton that forwards theme operations to a pluggable ThemeDelegate. Until
 * setDelegate is called, getAccount returns an empty string and queryThemes returns a new empty
 * list. The other calls do nothing, so the callbacks passed to loadThemes or fetchTheme are never
 * invoked.
 */
package launcher.guide;

import android.content.Context;
import android.net.Uri;

import com.elbelix.customize.requests.bean.ThemeBean;

import java.util.ArrayList;
import java.util.List;

public class ThemeRepository {
    private static volatile ThemeRepository instance;
    /**
     * The delegate is static, so setting it through any instance affects every caller.
     */
    private static ThemeDelegate delegate;

    public void setDelegate(ThemeDelegate delegate) {
        this.delegate = delegate;
    }

    private ThemeRepository() {}

    public static ThemeRepository getInstance() {
        // Double-checked locking: the volatile field makes the instance written inside the lock
        // visible to threads that skip the lock. The second null check stops two threads that both
        // saw null from creating two instances.
        if (instance == null) {
            synchronized (ThemeRepository.class) {
                if (instance == null) {
                    instance = new ThemeRepository();
                }
            }
        }
        return instance;
    }

    public String getAccount() {
        return delegate != null ? delegate.getAccount() : "";
    }

    public void loadThemes(String packageId, LoadCallback callback) {
        if (delegate != null) {
            delegate.loadThemes(packageId, callback);
        }
    }

    public void fetchTheme(Context context, Uri uri, LoadCallbackLite callback) {
        if (delegate != null) {
            delegate.fetchTheme(context, uri, callback);
        }
    }

    public List<ThemeBean> queryThemes(String packageId, boolean forceRefresh) {
        return delegate != null ? delegate.queryThemes(packageId, forceRefresh) : new ArrayList<>();
    }

    public void openTheme(Context context, Uri uri) {
        if (delegate != null) {
            delegate.openTheme(context, uri);
        }
    }

    public interface ThemeDelegate {
        String getAccount();
        void loadThemes(String packageId, LoadCallback callback);
        void fetchTheme(Context context, Uri uri, LoadCallbackLite callback);
        List<ThemeBean> queryThemes(String packageId, boolean forceRefresh);
        void openTheme(Context context, Uri uri);
    }
}
