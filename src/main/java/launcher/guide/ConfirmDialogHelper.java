/*
 * Tracks one confirmation dialog at a time. Each show call dismisses the stored dialog, builds a
 * new one and stores it in a static field, which dismiss() clears. The button and cancel listeners
 * forward to the caller's Callback, and the button listeners dismiss the dialog first.
 */
package launcher.guide;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import kotlin.jvm.internal.Intrinsics;

public final class ConfirmDialogHelper {
   private static  Dialog currentDialog;
   public static final ConfirmDialogHelper INSTANCE = new ConfirmDialogHelper();

   private ConfirmDialogHelper() { }

   public final void showConfirm(Context context, String title, String msg, String btnCancelText, String btnOKText, ConfirmDialogHelper.Callback listener) {
      // Kotlin null checks: a null argument throws before the previous dialog is touched.
      Intrinsics.checkNotNull(context, "context");
      Intrinsics.checkNotNull(title, "title");
      Intrinsics.checkNotNull(msg, "msg");
      Intrinsics.checkNotNull(btnCancelText, "btnCancelText");
      Intrinsics.checkNotNull(btnOKText, "btnOKText");
      Intrinsics.checkNotNull(listener, "listener");
      DialogUtils.dismiss(currentDialog);
      buildDialog(context, title, msg, btnCancelText, btnOKText, listener);
      DialogUtils.show(currentDialog);
   }

   public final void showConfirmWithType(Context context, String title, String msg, String btnCancelText, String btnOKText, Callback listener, int type) {
      Intrinsics.checkNotNull(context, "context");
      Intrinsics.checkNotNull(title, "title");
      Intrinsics.checkNotNull(msg, "msg");
      Intrinsics.checkNotNull(btnCancelText, "btnCancelText");
      Intrinsics.checkNotNull(btnOKText, "btnOKText");
      Intrinsics.checkNotNull(listener, "listener");
      DialogUtils.dismiss(currentDialog);
      buildDialog(context, title, msg, btnCancelText, btnOKText, listener);
      Dialog dialog = currentDialog;
      if (dialog == null) {
         Intrinsics.throwNpe();
      }
      Window window = dialog.getWindow();
      if (window == null) {
         Intrinsics.throwNpe();
      }
      // The type is set before show(), because a window's type must be in place before the window
      // is added. Callers pass overlay types so the dialog can sit above other windows.
      window.setType(type);
      DialogUtils.show(currentDialog);
   }

   public final void dismiss() {
      DialogUtils.dismiss(currentDialog);
      // Clears the static reference so this class no longer holds the dialog or its context.
      currentDialog = (Dialog)null;
   }

   private final void buildDialog(Context context, String title, String msg, String btnCancelText, String btnOKText, Callback listener) {
      CommonDialog.Builder builder = new CommonDialog.Builder(context);
      builder.setTitle((CharSequence)title).setMessage((CharSequence)msg).setNegativeButton((CharSequence)btnCancelText, (View.OnClickListener)(new CancelClickListener(listener))).setPositiveButton((CharSequence)btnOKText, (View.OnClickListener)(new OkClickListener(listener)));
      currentDialog = (Dialog)builder.create();
      Dialog dialog = currentDialog;
      if (dialog == null) {
         Intrinsics.throwNpe();
      }
      // Cancellation without a button press still ends in onCancel.
      dialog.setOnCancelListener((DialogInterface.OnCancelListener)(new DismissListener(listener)));
   }

   public interface Callback {
      void onConfirm();

      void onCancel();
   }
}
