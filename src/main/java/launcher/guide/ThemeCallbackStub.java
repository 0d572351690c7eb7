/*
 * Turns incoming binder transactions into the two abstract callbacks a subclass implements,
 * checking the caller's interface token on each call. Neither reply carries a value: after the
 * subclass has run, the reply holds only the no-exception header.
 */
package launcher.guide;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of the theme service's apply callback: the service calls onProgress and
 * onApplied through this binder, from its own process.
 */
public abstract class ThemeCallbackStub extends Binder {
    /**
     * Must match the token the service writes, or enforceInterface rejects the call.
     */
    private static final String DESCRIPTOR = "launcher.guide.ThemeCallback";
    /**
     * onApplied is FIRST_CALL_TRANSACTION and onProgress the next code, and the calling service
     * must number them the same way.
     */
    private static final int TRANSACTION_onApplied = IBinder.FIRST_CALL_TRANSACTION;
    private static final int TRANSACTION_onProgress = IBinder.FIRST_CALL_TRANSACTION + 1;

    public abstract void onApplied() throws RemoteException;

    public abstract void onProgress(int progress) throws RemoteException;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_onApplied:
                data.enforceInterface(DESCRIPTOR);
                onApplied();
                reply.writeNoException();
                return true;
            case TRANSACTION_onProgress:
                data.enforceInterface(DESCRIPTOR);
                // The progress arrives as one int, and the subclass runs on a binder thread, not
                // the main thread.
                onProgress(data.readInt());
                reply.writeNoException();
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
