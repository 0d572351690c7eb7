/*
 * Relays every call to a single process-wide ListHost set through setHost. With no host set, the
 * getters fall back to null, false and 0, and the other calls do nothing. setHost replaces the
 * current host, and passing null detaches it.
 */
package launcher.guide;

import android.view.View;

public class ListHostController {
    private ListHost host;

    /**
     * Holder-class idiom: INSTANCE is created when HostHolder is first loaded, on the first
     * getInstance call, and class initialization guarantees this happens only once.
     */
    static class HostHolder {
        private static final ListHostController INSTANCE = new ListHostController();
    }

    public static ListHostController getInstance() {
        return HostHolder.INSTANCE;
    }

    public void setHost(ListHost host) {
        this.host = host;
    }

    public String getTitle() {
        return host != null ? host.getTitle() : null;
    }

    public void setItemClickListener(ItemClickListener listener) {
        if (host != null) {
            host.setItemClickListener(listener);
        }
    }

    public void setItemState(View item, boolean selected) {
        if (host != null) {
            host.setItemState(item, selected);
        }
    }

    public void attachView(View view) {
        if (host != null) {
            host.attachView(view);
        }
    }

    public void release() {
        if (host != null) {
            host.release();
        }
    }

    public void refresh() {
        if (host != null) {
            host.refresh();
        }
    }

    /**
     * False when no host is set; otherwise it is whatever the host reports.
     */
    public boolean isReady() {
        return host != null && host.isReady();
    }

    public int getCount() {
        return host != null ? host.getCount() : 0;
    }

    public int getOffset() {
        return host != null ? host.getOffset() : 0;
    }

    public interface ItemClickListener {
        void onItemClick(View v);
    }

    public interface ListHost {
        String getTitle();
        void setItemClickListener(ItemClickListener listener);
        void setItemState(View item, boolean selected);
        void attachView(View view);
        void release();
        void refresh();
        boolean isReady();
        int getCount();
        int getOffset();
    }
}
