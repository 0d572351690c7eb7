/*
 * Decodes incoming binder transactions into six abstract calls that a subclass implements. Each
 * call first checks the caller's interface token, then reads at most one string argument, runs the
 * subclass method, and writes a no-exception header followed by the result. The numeric codes and
 * the descriptor form the contract with the calling side, so both ends must agree on them exactly.
 */
package launcher.guide;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Serving side of the theme apply service that theme apps reach by binder: applies a theme given
 * as a JSON description, reports the current one, and clears the icon cache.
 */
public abstract class ThemeBinderStub extends Binder {
    /**
     * Callers must write this same token before their arguments, or enforceInterface rejects the
     * call with a SecurityException.
     */
    private static final String DESCRIPTOR = "launcher.guide.ThemeApply";
    /**
     * Codes count up from FIRST_CALL_TRANSACTION in declaration order, so getVersion is
     * FIRST_CALL_TRANSACTION + 3; reordering or renumbering these breaks every caller built
     * against the current numbering.
     */
    private static final int TRANSACTION_applyTheme = IBinder.FIRST_CALL_TRANSACTION;
    private static final int TRANSACTION_getCurrentThemeJson = IBinder.FIRST_CALL_TRANSACTION + 1;
    private static final int TRANSACTION_checkSupport = IBinder.FIRST_CALL_TRANSACTION + 2;
    private static final int TRANSACTION_getVersion = IBinder.FIRST_CALL_TRANSACTION + 3;
    private static final int TRANSACTION_clearIconCache = IBinder.FIRST_CALL_TRANSACTION + 4;
    private static final int TRANSACTION_clearIconCacheAll = IBinder.FIRST_CALL_TRANSACTION + 5;

    public abstract int applyTheme(String desc) throws RemoteException;

    public abstract String getCurrentThemeJson() throws RemoteException;

    public abstract int checkSupport() throws RemoteException;

    public abstract int getVersion() throws RemoteException;

    public abstract int clearIconCache(String desc) throws RemoteException;

    public abstract int clearIconCacheAll(String desc) throws RemoteException;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // The framework's descriptor query is answered without a token check, since it carries
            // no token.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_applyTheme:
                data.enforceInterface(DESCRIPTOR);
                // A null written by the caller arrives here as null and is passed through
                // unchanged.
                int applied = applyTheme(data.readString());
                // The header must come before the result, because the caller reads the exception
                // status first and only then the int.
                reply.writeNoException();
                reply.writeInt(applied);
                return true;
            case TRANSACTION_getCurrentThemeJson:
                data.enforceInterface(DESCRIPTOR);
                String json = getCurrentThemeJson();
                reply.writeNoException();
                reply.writeString(json);
                return true;
            case TRANSACTION_checkSupport:
                data.enforceInterface(DESCRIPTOR);
                int support = checkSupport();
                reply.writeNoException();
                reply.writeInt(support);
                return true;
            case TRANSACTION_getVersion:
                data.enforceInterface(DESCRIPTOR);
                int version = getVersion();
                reply.writeNoException();
                reply.writeInt(version);
                return true;
            case TRANSACTION_clearIconCache:
                data.enforceInterface(DESCRIPTOR);
                int cleared = clearIconCache(data.readString());
                reply.writeNoException();
                reply.writeInt(cleared);
                return true;
            case TRANSACTION_clearIconCacheAll:
                data.enforceInterface(DESCRIPTOR);
                int clearedAll = clearIconCacheAll(data.readString());
                reply.writeNoException();
                reply.writeInt(clearedAll);
                return true;
            default:
                // Codes not listed here fall to Binder's default handling, which serves the
                // system's own codes and returns false for any other.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
