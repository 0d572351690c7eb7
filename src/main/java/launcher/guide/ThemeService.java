package launcher.guide;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.thememagic.launch.thememeta.ThemeBundleDesc;

/**
 * Binder interface of the theme manager in the launcher's main process, for callers in other
 * processes: apply a theme and read the current one. Descs travel as their JSON form.
 */
public interface ThemeService extends IInterface {

    /**
     * The callback, when not null, hears onProgress and onApplied as the apply goes on.
     */
    void applyTheme(ThemeBundleDesc desc, ThemeCallbackStub callback) throws RemoteException;

    ThemeBundleDesc getCurrentDesc() throws RemoteException;

    abstract class ThemeServiceStub {
        private static final String DESCRIPTOR = "launcher.guide.ThemeService";
        private static final int TRANSACTION_applyTheme = IBinder.FIRST_CALL_TRANSACTION;
        private static final int TRANSACTION_getCurrentDesc = IBinder.FIRST_CALL_TRANSACTION + 1;

        /**
         * The local service itself in the same process; otherwise a proxy that marshals the calls.
         */
        public static ThemeService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ThemeService) {
                return (ThemeService) iin;
            }
            return new ThemeServiceProxy(obj);
        }

        static class ThemeServiceProxy implements ThemeService {
            private final IBinder remote;

            ThemeServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void applyTheme(ThemeBundleDesc desc, ThemeCallbackStub callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(desc.persit2Json());
                    data.writeStrongBinder(callback);
                    remote.transact(TRANSACTION_applyTheme, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * An unreadable answer gives the default theme's desc.
             */
            @Override
            public ThemeBundleDesc getCurrentDesc() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getCurrentDesc, data, reply, 0);
                    reply.readException();
                    ThemeBundleDesc desc = ThemeBundleDesc.createFromJsonString(reply.readString());
                    return desc != null ? desc : ThemeBundleDesc.EMPTY;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
