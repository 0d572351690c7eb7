/* Stand-in for the permission guide library's PermissionGuide (org.velorum.guide, not served by any registry): a small floating card, shown over a system settings screen after a delay, that tells the user which switch to turn on for this app. Only the members this project calls; the card is drawn with platform views, as an overlay window when the app may draw over other apps and as a toast of its text otherwise. */
package org.velorum.guide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class PermissionGuide {

    public static class Builder {
        private final Context context;
        /**
         * Bound to the main looper, so showNow and the window or toast work it does run on the
         * main thread, whichever thread calls show.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * content and contentRes exclude each other: each setContent overload clears the other
         * one, and getContent checks content first, then the resource.
         */
        private CharSequence content;
        private int contentRes;
        private int firstNameRes;
        private int secondNameRes;
        private int buttonRes;
        private int firstAppIconRes;
        private int secondAppIconRes;
        private boolean doubleGuide;
        private int floatTitleRes;
        private int floatCloseIconRes;
        private long startDelay;
        /**
         * floatView and toast record what is on screen so that dismiss can take it away; because
         * show calls dismiss before posting, at most one of them is set after showNow.
         */
        private View floatView;
        private Toast toast;

        /**
         * One Runnable is kept for the builder's whole life, so removeCallbacks in dismiss finds
         * and drops a show that is still waiting out its delay.
         */
        private final Runnable showRunnable = new Runnable() {
            @Override
            public void run() {
                showNow();
            }
        };

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The type names which permission the guide is for; the card looks the same for all.
         */
        public Builder(Context context, int type) {
            this(context);
        }

        public Builder setContent(int resId) {
            this.contentRes = resId;
            this.content = null;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            this.contentRes = 0;
            return this;
        }

        public Builder setFirstName(int resId) {
            this.firstNameRes = resId;
            return this;
        }

        public Builder setSecondName(int resId) {
            this.secondNameRes = resId;
            return this;
        }

        public Builder setButton(int resId) {
            this.buttonRes = resId;
            return this;
        }

        public Builder setFirstAppIcon(int resId) {
            this.firstAppIconRes = resId;
            return this;
        }

        public Builder setSecondAppIcon(int resId) {
            this.secondAppIconRes = resId;
            return this;
        }

        /**
         * Shows two rows (first and second name and icon) instead of one.
         */
        public Builder setDoubleGuide(boolean doubleGuide) {
            this.doubleGuide = doubleGuide;
            return this;
        }

        /**
         * 0 leaves the card without a title.
         */
        public Builder setFloatTitle(int resId) {
            this.floatTitleRes = resId;
            return this;
        }

        /**
         * 0 leaves the card without a close button.
         */
        public Builder setFloatCloseIcon(int resId) {
            this.floatCloseIconRes = resId;
            return this;
        }

        public Builder setStartDelay(long millis) {
            this.startDelay = millis;
            return this;
        }

        /**
         * Shows the card after the start delay; an earlier card of this builder is replaced.
         */
        public void show() {
            // Clearing first means a second show before the delay ends restarts the wait instead
            // of queueing a second card.
            dismiss();
            // A negative delay counts as zero; e.g. -500 posts the show to run as soon as the main
            // thread is free.
            handler.postDelayed(showRunnable, Math.max(0, startDelay));
        }

        /**
         * Hides the card, or drops it when it is still waiting for its delay.
         */
        public void dismiss() {
            handler.removeCallbacks(showRunnable);
            if (floatView != null) {
                // WindowManager.removeView throws when the view is no longer attached; that error
                // is ignored and the field is cleared anyway, so a later dismiss does nothing.
                try {
                    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(floatView);
                } catch (Exception ignored) {
                }
                floatView = null;
            }
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
        }

        private void showNow() {
            // Before API 23 there is no runtime overlay check to make, so the overlay window is
            // tried at once; from API 23 on, canDrawOverlays must be true.
            boolean overlay = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
            if (overlay) {
                View view = createView(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                // Full width and its own height, pinned to the bottom. FLAG_NOT_FOCUSABLE leaves
                // key input with the screen underneath. From API 26, TYPE_APPLICATION_OVERLAY is
                // used; earlier releases use TYPE_PHONE.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                                : WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                params.gravity = Gravity.BOTTOM;
                // If addView throws, the exception is swallowed and floatView stays null, so
                // control falls through to the toast below.
                try {
                    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(view, params);
                    floatView = view;
                    return;
                } catch (Exception ignored) {
                }
            }
            // The toast carries only the content text; with no content set, nothing is shown at
            // all and toast stays null.
            CharSequence text = getContent();
            if (!TextUtils.isEmpty(text)) {
                toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
                toast.show();
            }
        }

        private CharSequence getContent() {
            if (content != null) {
                return content;
            }
            // Null when neither form was set; createView passes this to setText, which then shows
            // an empty line.
            return contentRes != 0 ? context.getText(contentRes) : null;
        }

        /**
         * The card: title and close button, the content, one or two app rows and the button label
         * of the settings switch. closeListener runs on the close button.
         */
        View createView(Context viewContext, View.OnClickListener closeListener) {
            // Every size here is a dp value times density; e.g. at density 3 the 16dp padding is
            // 48 pixels and the close icon is 72 pixels square.
            float density = viewContext.getResources().getDisplayMetrics().density;
            int padding = (int) (16 * density);
            LinearLayout card = new LinearLayout(viewContext);
            card.setOrientation(LinearLayout.VERTICAL);
            card.setBackgroundColor(Color.WHITE);
            card.setPadding(padding, padding, padding, padding);

            // The header is built when a title, a close icon or both are set; with only the icon,
            // the empty title still takes the spare width, so the icon sits at the right.
            if (floatTitleRes != 0 || floatCloseIconRes != 0) {
                LinearLayout header = new LinearLayout(viewContext);
                header.setOrientation(LinearLayout.HORIZONTAL);
                header.setGravity(Gravity.CENTER_VERTICAL);
                TextView title = new TextView(viewContext);
                if (floatTitleRes != 0) {
                    title.setText(floatTitleRes);
                }
                title.setTextColor(0xFF333333);
                title.setTextSize(16);
                header.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                if (floatCloseIconRes != 0) {
                    ImageView close = new ImageView(viewContext);
                    close.setImageResource(floatCloseIconRes);
                    close.setOnClickListener(closeListener);
                    int size = (int) (24 * density);
                    header.addView(close, new LinearLayout.LayoutParams(size, size));
                }
                card.addView(header);
            }

            TextView text = new TextView(viewContext);
            text.setText(getContent());
            text.setTextColor(0xFF666666);
            text.setTextSize(14);
            // Half of the card padding, 8dp, goes above and below the content to separate it from
            // the header and the rows.
            text.setPadding(0, padding / 2, 0, padding / 2);
            card.addView(text);

            // The first row is always added, even when no icon or name was set, which leaves an
            // empty 32dp icon slot and a blank name.
            card.addView(createRow(viewContext, firstAppIconRes, firstNameRes, density));
            if (doubleGuide) {
                card.addView(createRow(viewContext, secondAppIconRes, secondNameRes, density));
            }
            return card;
        }

        /**
         * A row is the icon at 32dp square, then the name taking the remaining width through
         * weight 1, then the button label at its natural width at the right end.
         */
        private View createRow(Context viewContext, int iconRes, int nameRes, float density) {
            LinearLayout row = new LinearLayout(viewContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int size = (int) (32 * density);
            ImageView icon = new ImageView(viewContext);
            // A resource id of 0 means unset, so the setter is skipped and the view stays empty;
            // the name and button checks below work the same way.
            if (iconRes != 0) {
                icon.setImageResource(iconRes);
            }
            row.addView(icon, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(viewContext);
            if (nameRes != 0) {
                name.setText(nameRes);
            }
            name.setTextColor(0xFF333333);
            name.setPadding((int) (12 * density), 0, 0, 0);
            row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            // The button is plain coloured text with no click listener; it shows the label of the
            // switch the user has to turn on.
            TextView button = new TextView(viewContext);
            if (buttonRes != 0) {
                button.setText(buttonRes);
            }
            button.setTextColor(0xFF2F80ED);
            row.addView(button);
            return row;
        }
    }
}
