/*
 * Connects processes through Binder by way of a content provider call. On the serving side,
 * handleCall places one LocalAppAidlStub, backed by LocalBinderRegistry, into a Bundle under the
 * key "s". On the client side, serviceBinder fetches that Bundle with a call to the provider and
 * takes out the binder. getRemoteService wraps it as an AppAidl. LazyBinder delays each fetch
 * until first use, forwards every IBinder call to the fetched target, and clears that target when
 * the target dies.
 */
package launcher.guide;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lanvavik.core.app.ParcelBinderDescriptor;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Obtains service binders through the launcher's content provider and serves the local registry.
 */

public class ServiceBinderHelper {

    private static ContentProviderClient providerClient;
    private static AppAidl remoteService;
    /**
     * Created once and reused, so every provider call hands out the same binder object.
     */
    private static LocalAppAidlStub localStub;

    static final LazyBinder serviceBinder = new LazyBinder() {
        @Override
        protected IBinder fetchBinder() throws RemoteException {
            // Locks on this LazyBinder so that concurrent fetches run one at a time.
            synchronized (this) {
                Context context = AppContextHolder.getContext();
                try {
                    if (providerClient != null) {
                        // Releases the earlier provider client before acquiring a new one, so that
                        // only one client is held at a time.
                        ContentProviderClient previous = providerClient;
                        providerClient = null;
                        previous.release();
                    }
                    providerClient = context.getContentResolver().acquireContentProviderClient(
                            "com.lanvavik.launcher.provider.power_com.lanvavik.emo_launcher");

                    Bundle bundle = context.getContentResolver().call(
                            Uri.parse("content://com.lanvavik.launcher.provider.power_com.lanvavik.emo_launcher"),
                            "getsvc",
                            null,
                            null);

                    // A missing Bundle or binder makes the fetch return null, and resolve then
                    // turns that into a RemoteException.
                    if (bundle == null) {
                        return null;
                    }

                    IBinder binder = extractBinder(bundle);
                    if (binder == null) {
                        return null;
                    }

                    return binder;
                } catch (Exception e) {
                    return null;
                }
            }
        }
    };

    /**
     * With lazy true, returns a placeholder that fetches the named binder on its first use. With
     * lazy false, asks now and returns null when the call fails.
     */
    public static IBinder getServiceBinder(final String name, boolean lazy) {
        if (lazy) {
            return new LazyBinder() {
                @Override
                protected IBinder fetchBinder() throws RemoteException {
                    try {
                        return getRemoteService().getService(name);
                    } catch (RemoteException e) {
                        return null;
                    }
                }
            };
        } else {
            try {
                return getRemoteService().getService(name);
            } catch (RemoteException e) {
                return null;
            }
        }
    }

    private static IBinder extractBinder(Bundle data) {
        // Sets the class loader so that the Bundle can unparcel ParcelBinderDescriptor.
        data.setClassLoader(ParcelBinderDescriptor.class.getClassLoader());
        ParcelBinderDescriptor desc = data.getParcelable("s");

        if (desc != null) {
            IBinder binder = desc.getBinder();
            return binder;
        } else {
            return null;
        }
    }

    private static Bundle createServiceBundle() {
        synchronized (LocalAppAidlStub.class) {
            if (localStub == null) {
                localStub = new LocalAppAidlStub();
            }
        }

        Bundle data = new Bundle();
        ParcelBinderDescriptor desc = new ParcelBinderDescriptor(localStub);
        data.putParcelable("s", desc);
        return data;
    }

    static Bundle handleCall(String name, String arg, Bundle extras) {
        if ("getsvc".equals(name)) {
            return createServiceBundle();
        } else {
            return null;
        }
    }

    /**
     * Caches the AppAidl wrapper. Because it wraps serviceBinder rather than a fixed target, later
     * calls fetch again through LazyBinder after the service dies. When the binder is in-process,
     * asInterface returns the stub itself.
     */
    private static AppAidl getRemoteService() throws RemoteException {
        AppAidl svc = remoteService;

        if (svc != null) {
            return svc;
        } else {
            svc = AppAidl.AppAidlStub.asInterface(serviceBinder);
        }

        return remoteService = svc;
    }

    /**
     * Server-side stub; the UID checks in LocalBinderRegistry see the Binder calling UID of each
     * incoming call.
     */
    static class LocalAppAidlStub extends AppAidl.AppAidlStub {

        private LocalAppAidlStub() {
        }

        @Override
        public IBinder getService(String name) throws RemoteException {
            return LocalBinderRegistry.lookup(name);
        }

        @Override
        public void removeService(String name) throws RemoteException {
            LocalBinderRegistry.unregister(name);
        }

        @Override
        public void addService(String name, IBinder service, boolean optInLocalUID) throws RemoteException {
            LocalBinderRegistry.publish(name, service, optInLocalUID);
        }
    }

    /**
     * Binder that fetches its target on first use and forwards all calls to it.
     */
    abstract static class LazyBinder implements IBinder, IBinder.DeathRecipient {
        private IBinder delegate;
        /**
         * Recipients registered on this wrapper; each is told when the current target dies.
         */
        private HashSet<IBinder.DeathRecipient> recipients = new HashSet<IBinder.DeathRecipient>();

        private LazyBinder() {
        }

        protected abstract IBinder fetchBinder() throws RemoteException;

        /**
         * Returns the cached target when there is one. Otherwise it fetches, throws a
         * RemoteException on null and leaves the cache empty, so the next call tries again. A
         * fetched target is linked to this wrapper's death handler.
         */
        private IBinder resolve() throws RemoteException {
            IBinder target = this.delegate;
            if (target != null) {
                return target;
            } else {
                target = fetchBinder();
                this.delegate = target;
                if (target == null) {
                    throw new RemoteException();
                } else {
                    target.linkToDeath(this, 0);
                    return target;
                }
            }
        }

        public String getInterfaceDescriptor() throws RemoteException {
            return this.resolve().getInterfaceDescriptor();
        }

        /**
         * The methods that cannot throw turn a failed resolve into false or null.
         */
        public boolean pingBinder() {
            try {
                return this.resolve().pingBinder();
            } catch (RemoteException e) {
                return false;
            }
        }

        public boolean isBinderAlive() {
            try {
                return this.resolve().isBinderAlive();
            } catch (RemoteException e) {
                return false;
            }
        }

        public IInterface queryLocalInterface(String descriptor) {
            try {
                return this.resolve().queryLocalInterface(descriptor);
            } catch (RemoteException e) {
                return null;
            }
        }

        public void dump(FileDescriptor fd, String[] args) throws RemoteException {
            this.resolve().dump(fd, args);
        }

        public void dumpAsync(FileDescriptor fd, String[] args) throws RemoteException {
            this.resolve().dumpAsync(fd, args);
        }

        public void shellCommand(FileDescriptor in, FileDescriptor out, FileDescriptor err,
                String[] args, android.os.ShellCallback shellCallback,
                android.os.ResultReceiver resultReceiver) throws RemoteException {
            this.resolve().shellCommand(in, out, err, args, shellCallback, resultReceiver);
        }

        public boolean transact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return this.resolve().transact(code, data, reply, flags);
        }

        /**
         * Only records the recipient and does not resolve or link the target; the recipient is
         * called from binderDied.
         */
        public void linkToDeath(IBinder.DeathRecipient recipient, int flags) throws RemoteException {
            synchronized (this.recipients) {
                this.recipients.add(recipient);
            }
        }

        public boolean unlinkToDeath(IBinder.DeathRecipient recipient, int flags) {
            synchronized (this.recipients) {
                this.recipients.remove(recipient);
            }

            // Reports whether a target is resolved now, whether or not the recipient had been
            // registered.
            return delegate != null;
        }

        /**
         * Clears the target so the next call fetches it again. It then notifies a copy of the
         * recipients taken under the lock, so a callback can unlink itself without changing the
         * set during the loop.
         */
        public void binderDied() {
            delegate = null;
            List<IBinder.DeathRecipient> snapshot = new ArrayList<>();

            synchronized (recipients) {
                snapshot.addAll(recipients);
            }

            for (IBinder.DeathRecipient recipient : snapshot) {
                recipient.binderDied();
            }
        }
    }
}
