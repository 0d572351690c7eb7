/*
 * Handles the positive button: it dismisses the shared dialog first and then calls onConfirm, so a
 * dialog shown from onConfirm stays open. A null callback is skipped.
 */
package launcher.guide;

import android.view.View;

final class OkClickListener implements View.OnClickListener {
   public final void onClick(View it) {
      ConfirmDialogHelper.INSTANCE.dismiss();
      ConfirmDialogHelper.Callback callback = this.listener;
      if (callback != null) {
         callback.onConfirm();
      }

   }

   OkClickListener(ConfirmDialogHelper.Callback listener) {
      this.listener = listener;
   }

   final ConfirmDialogHelper.Callback listener;
}
