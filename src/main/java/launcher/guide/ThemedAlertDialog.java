package launcher.guide;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AppCompatDialog;

/**
 * A dialog whose layout and key handling are delegated to an AppCompat AlertController.
 */
public class ThemedAlertDialog extends AppCompatDialog implements DialogInterface {

    final AlertController alertController;

    protected ThemedAlertDialog(Context context, int themeResId) {
        super(context, resolveTheme(context, themeResId));
        // The controller needs the window, so it can only be created after super has built the
        // dialog.
        alertController = new AlertController(getContext(), this, getWindow());
    }

    static int resolveTheme(Context context, int resId) {
        // A resource id carries a nonzero package byte in its top 8 bits. So 0x7f0e0123 is kept as
        // given. 0, or anything below 0x01000000, is replaced by the theme's alertDialogTheme
        // attribute.
        if (((resId >>> 24) & 0xff) >= 0x01) {
            return resId;
        } else {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(AppcompatRes.attr.alertDialogTheme,
                    outValue, true);
            return outValue.resourceId;
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Keeps the controller's title in step with the dialog's own title.
        alertController.setTitle(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertController.installContent();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys that the controller consumes never reach the default dialog handling.
        if (alertController.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (alertController.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Builder class for {@link ThemedAlertDialog} objects.
     */
    public static class Builder {
        private final AlertController.AlertParams params;
        private final int themeResId;

        public Context getContext() {
            return params.mContext;
        }


        public Builder(Context context) {
            // The id is resolved here and then again in the other constructor; the second pass
            // keeps it as is because it is already nonzero.
            this(context, resolveTheme(context, 0));
        }

        public Builder(Context context, int themeResId) {
            // The params context is already wrapped in the theme, and create() passes it on to the
            // dialog.
            params = new AlertController.AlertParams(new ContextThemeWrapper(context,
                    resolveTheme(context, themeResId)));
            // The unresolved id is stored. create() resolves it again, against the wrapped
            // context.
            this.themeResId = themeResId;
        }

        /**
         * Set the title displayed in the Dialog.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setTitle(CharSequence title) {
            params.mTitle = title;
            return this;
        }


        /**
         * Set a custom view for the Dialog.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setView(View view) {
            params.mView = view;
            return this;
        }

        /**
         * Set the icon of the Dialog.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setIcon(Drawable icon) {
            params.mIcon = icon;
            return this;
        }

        /**
         * Sets a listener to be called when a key is pressed.
         */
        public Builder setOnKeyListener(
                DialogInterface.OnKeyListener onKeyListener) {
            params.mOnKeyListener = onKeyListener;
            return this;
        }

        /**
         * Sets a list of items to be displayed in the dialog as the content,
         * you will be notified of the selected item via the supplied listener.
         *
         * @param adapter  The {@link ListAdapter} to supply the list of items
         * @param listener The listener that will be called when an item is
         *                 clicked.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setAdapter(
                ListAdapter adapter, DialogInterface.OnClickListener listener) {
            params.mAdapter = adapter;
            params.mOnClickListener = listener;
            return this;
        }

        /**
         * Creates a {@link ThemedAlertDialog} with the arguments supplied to this builder.
         * <p/>
         * Calling this method does not display the dialog.
         */
        public ThemedAlertDialog create() {
            // Context has already been wrapped with the appropriate theme.
            final ThemedAlertDialog dialog = new ThemedAlertDialog(params.mContext, themeResId);
            params.apply(dialog.alertController);
            dialog.setCancelable(params.mCancelable);
            // A cancelable dialog also cancels when the user touches outside it.
            if (params.mCancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.setOnCancelListener(params.mOnCancelListener);
            dialog.setOnDismissListener(params.mOnDismissListener);
            if (params.mOnKeyListener != null) {
                dialog.setOnKeyListener(params.mOnKeyListener);
            }
            return dialog;
        }

    }
}
