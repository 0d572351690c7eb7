/*
 * Handles the negative button: it dismisses the shared dialog before calling onCancel, so a dialog
 * opened inside onCancel stays open.
 */
package launcher.guide;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
   public final void onClick(View it) {
      ConfirmDialogHelper.INSTANCE.dismiss();
      ConfirmDialogHelper.Callback callback = this.listener;
      if (callback != null) {
         callback.onCancel();
      }

   }

   CancelClickListener(ConfirmDialogHelper.Callback listener) {
      this.listener = listener;
   }

   final ConfirmDialogHelper.Callback listener;
}
