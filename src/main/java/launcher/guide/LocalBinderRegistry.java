/*
 * Holds two static maps of named binders. One holds in-process LocalBinderRegistry objects added
 * through register. The other holds binders sent in through publish. lookup checks local services
 * first, then published entries, and applies a calling-UID check to each. publish and unregister
 * accept only callers that run under this process's UID.
 */
package launcher.guide;

import android.os.Binder;
import android.os.IBinder;
import android.os.Process;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of local services and of binders published by other callers.
 */

public abstract class LocalBinderRegistry {

    /**
     * Filled through register. A name found here can never be taken by publish.
     */
    private static final HashMap<String, LocalBinderRegistry> localServices;
    private static final ConcurrentHashMap<String, BinderEntry> remoteBinders;

    private final String name;

    public static void register(LocalBinderRegistry service) {
        // A duplicate name throws an IllegalStateException.
        if (localServices.put(service.getName(), service) != null) {
            throw new IllegalStateException("dup of" + service.getName());
        }
    }

    static IBinder lookup(String name) {
        LocalBinderRegistry service = localServices.get(name);

        if (service != null) {
            // Returns a local service's binder only to callers with this process's UID; others get
            // a SecurityException.
            service.enforceSystemCaller();
            return service.getBinder();
        }

        BinderEntry entry = remoteBinders.get(name);
        if (entry != null) {
            // A published binder is returned to any caller when its entry is open to all, and
            // otherwise only to callers with this process's UID.
            if (entry.openToAll || Binder.getCallingUid() == Process.myUid()) {
                return entry.binder;
            } else {
                throw new SecurityException();
            }
        } else {
            // An unknown name gives null rather than an exception.
            return null;
        }
    }

    static void unregister(String name) {
        if (Binder.getCallingUid() != Process.myUid()) {
            throw new SecurityException();
        }
        remoteBinders.remove(name);
    }

    static void publish(String name, IBinder binder, boolean optInLocalUID) {
        if (Binder.getCallingUid() != Process.myUid()) {
            throw new SecurityException();
        }

        LocalBinderRegistry service = localServices.get(name);
        if (service != null) {
            throw new IllegalArgumentException();
        }

        BinderEntry entry = new BinderEntry();
        entry.binder = binder;
        entry.openToAll = optInLocalUID;
        // Publishing an existing remote name replaces the earlier entry.
        remoteBinders.put(name, entry);
    }

    public LocalBinderRegistry(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void enforceSystemCaller() {
        if (Binder.getCallingUid() != Process.myUid()) {
            throw new SecurityException();
        }
    }

    public abstract IBinder getBinder();

    static {
        localServices = new HashMap<String, LocalBinderRegistry>();
        remoteBinders = new ConcurrentHashMap<String, BinderEntry>();
    }

    /**
     * Pairs a published binder with its open-to-all flag, which is false unless publish sets it.
     */
    static class BinderEntry {
        public IBinder binder;
        public boolean openToAll = false;

        private BinderEntry() {
        }
    }
}
