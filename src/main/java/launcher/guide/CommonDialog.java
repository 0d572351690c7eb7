/*
 * Collects a title, a message and the text and click listener of two buttons in a chained builder.
 * create then copies them into a new CustomDialog.
 */
package launcher.guide;

import android.content.Context;
import android.view.View;

/**
 * Builds the two-button CustomDialog from texts: the negative button on the left, the positive
 * one on the right.
 */
public class CommonDialog {

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence negativeText;
        private View.OnClickListener negativeListener;
        private CharSequence positiveText;
        private View.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        /**
         * The title is applied only when one was given; the message, both button texts and both
         * listeners are passed through as set, including null when a setter was never called.
         */
        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            if (title != null) {
                dialog.setTitle(title);
            }
            dialog.setMessageText(message);
            // Negative settings go to leftButton and positive ones to rightButton, so the order of
            // the builder calls does not change the layout.
            dialog.leftButton.setText(negativeText);
            dialog.leftButton.setOnClickListener(negativeListener);
            dialog.rightButton.setText(positiveText);
            dialog.rightButton.setOnClickListener(positiveListener);
            return dialog;
        }
    }
}
