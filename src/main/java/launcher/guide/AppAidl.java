/*
 * Defines a Binder interface with three calls, which look up, remove and add named IBinder
 * services. AppAidlStub is the receiving side: it decodes each incoming transaction and calls the
 * abstract method. AppAidlProxy is the sending side: it packs the arguments into a Parcel and
 * calls transact on the remote binder. Both sides must write and read the interface token, the
 * fields and the transaction codes in the same order.
 */
package launcher.guide;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AppAidl extends IInterface {

    /**
     * Returns the binder registered under the name, or null when none is found.
     */
    IBinder getService(String name) throws RemoteException;

    void removeService(String name) throws RemoteException;

    /**
     * The boolean travels as an int, 1 or 0, and marks whether the binder may be handed to callers
     * running under other UIDs.
     */
    void addService(String name, IBinder service, boolean optInLocalUID) throws RemoteException;

    /**
     * Subclasses supply the three methods; the stub turns incoming transactions into calls to
     * them.
     */
    abstract class AppAidlStub extends Binder implements AppAidl {
        public AppAidlStub() {
            // Registers this object under the descriptor, so that queryLocalInterface on this same
            // binder returns it directly.
            this.attachInterface(this, "com.lanvavik.core.app.AppAidl");
        }

        /**
         * When the binder lives in the caller's own process and carries this descriptor, the local
         * object is returned and no Parcel is used; otherwise calls go through a new proxy. A null
         * binder gives null.
         */
        public static AppAidl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.lanvavik.core.app.AppAidl");
                return iin != null && iin instanceof AppAidl ? (AppAidl) iin : new AppAidlProxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the interface token first, reads the arguments in the order the proxy
         * wrote them, then writes a no-exception marker before any result.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without checking a token.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.lanvavik.core.app.AppAidl");
                    return true;
                case TRANSACTION_getService:
                    data.enforceInterface("com.lanvavik.core.app.AppAidl");
                    String name1 = data.readString();
                    IBinder res = this.getService(name1);
                    reply.writeNoException();
                    reply.writeStrongBinder(res);
                    return true;
                case TRANSACTION_removeService:
                    data.enforceInterface("com.lanvavik.core.app.AppAidl");
                    String name2 = data.readString();
                    this.removeService(name2);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_addService:
                    data.enforceInterface("com.lanvavik.core.app.AppAidl");
                    String name3 = data.readString();
                    IBinder binder3 = data.readStrongBinder();
                    // Any nonzero int counts as true.
                    int opt3 = data.readInt();
                    this.addService(name3, binder3, opt3 != 0);
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes go to Binder's default handling, which reports the call as not
                    // handled.
                    return super.onTransact(code, data, reply, flags);
            }
        }
        private static final String DESCRIPTOR = "com.lanvavik.core.app.AppAidl";
        private static final int TRANSACTION_getService = 1;
        private static final int TRANSACTION_removeService = 2;
        private static final int TRANSACTION_addService = 3;

        /**
         * Client-side wrapper around a remote binder; every call blocks until the reply arrives,
         * because the flags are 0 and not one-way.
         */
        static class AppAidlProxy implements AppAidl {
            private IBinder mRemote;

            AppAidlProxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public IBinder getService(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    mRemote.transact(TRANSACTION_getService, data, reply, 0);
                    // Rethrows on this side any exception that the remote side wrote into the
                    // reply.
                    reply.readException();
                    _result = reply.readStrongBinder();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            public void removeService(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    mRemote.transact(TRANSACTION_removeService, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void addService(String name, IBinder service, boolean optInLocalUID) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    data.writeStrongBinder(service);
                    data.writeInt(optInLocalUID ? 1 : 0);
                    mRemote.transact(TRANSACTION_addService, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
