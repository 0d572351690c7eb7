/* Stand-in for the Njord account SDK's NjordAccountReceiver (org.njord.account, not served by any registry): screens register one with a(context, receiver) and unregister it with b(context, receiver) to hear of sign-in (a()) and sign-out (d()). No account SDK is present and nobody is ever signed in, so no account event happens and the callbacks are never called. */
package org.njord.account.core.data;

import android.content.Context;

public class NjordAccountReceiver {

    /** Called when the signed-in account's information has changed. */
    public void a() {
    }

    /** Called when the account has signed out. */
    public void d() {
    }

    /** Registers the receiver; there is never an account event to deliver. */
    public static void a(Context context, NjordAccountReceiver receiver) {
    }

    /** Unregisters the receiver. */
    public static void b(Context context, NjordAccountReceiver receiver) {
    }
}
