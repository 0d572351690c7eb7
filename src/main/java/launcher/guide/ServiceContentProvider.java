/*
 * Content provider that allows only the "getsvc" call and forwards it to ServiceBinderHelper,
 * which replies with a Bundle carrying the service binder.
 */
package launcher.guide;

import android.net.Uri;
import android.os.Bundle;

/**
 * Content provider that hands out the service binder.
 */

public class ServiceContentProvider extends BaseContentProvider {

    public ServiceContentProvider() {
        super(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    @Override
    protected void filterUri(Uri uri, int rights) {
        // When rights equals 3 the base filtering is skipped; any other value goes through the
        // base class.
        if (rights != 3) {
            super.filterUri(uri, rights);
        }
    }

    @Override
    public boolean isAllowedCall(String method, String arg, Bundle extras) {
        // Every method name other than "getsvc" is refused.
        return "getsvc".equals(method);
    }

    @Override
    public Bundle onCall(String method, String arg, Bundle extras) {
        if ("getsvc".equals(method)) {
            return ServiceBinderHelper.handleCall(method, arg, extras);
        } else {
            return null;
        }
    }
}
