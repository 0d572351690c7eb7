/*
 * Runs when the dialog is cancelled without a button, for example by Back. It forwards to onCancel
 * but leaves ConfirmDialogHelper's stored dialog reference in place.
 */
package launcher.guide;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnCancelListener {
   public final void onCancel(DialogInterface it) {
      ConfirmDialogHelper.Callback callback = this.listener;
      if (callback != null) {
         callback.onCancel();
      }

   }

   DismissListener(ConfirmDialogHelper.Callback listener) {
      this.listener = listener;
   }

   final ConfirmDialogHelper.Callback listener;
}
