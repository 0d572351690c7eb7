/*
 * Stand-in for androidx.appcompat's AlertController (library-internal in an AAR that Maven can't put
 * on the class path): the smallest working form of the members this project calls. installContent()
 * gives the dialog a title row (with its icon), the custom view and the item list.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class AlertController {
    private final Context mContext;
    private final AppCompatDialog mDialog;
    private CharSequence mTitle;
    private Drawable mIcon;
    private View mView;
    private ListAdapter mAdapter;
    private DialogInterface.OnClickListener mOnClickListener;
    private TextView mTitleView;

    public AlertController(Context context, AppCompatDialog di, Window window) {
        mContext = context;
        mDialog = di;
        di.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * The views are built in code, with only a title row, the custom view and the list; appcompat
     * instead inflates its alert layout, which also holds a message and buttons.
     */
    public void installContent() {
        int padding = (int) (24 * mContext.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleView = new TextView(mContext);
        mTitleView.setTextSize(20);
        mTitleView.setPadding(padding, padding, padding, padding / 2);
        mTitleView.setCompoundDrawablesWithIntrinsicBounds(mIcon, null, null, null);
        mTitleView.setCompoundDrawablePadding(padding / 2);
        root.addView(mTitleView);
        setTitle(mTitle);
        if (mView != null) {
            root.addView(mView);
        }
        if (mAdapter != null) {
            ListView list = new ListView(mContext);
            list.setAdapter(mAdapter);
            // Every item click dismisses the dialog in this stub, whereas appcompat dismisses only
            // when the list is not single-choice.
            list.setOnItemClickListener((parent, view, position, id) -> {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(mDialog, position);
                }
                mDialog.dismiss();
            });
            root.addView(list);
        }
        mDialog.setContentView(root);
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
        if (mTitleView != null) {
            mTitleView.setText(title);
            mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
    }

    public void setIcon(Drawable icon) {
        mIcon = icon;
    }

    public void setView(View view) {
        mView = view;
    }

    /** No scrolling message view here to hand keys to, so the dialog's own handling applies. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public static class AlertParams {
        public final Context mContext;
        public Drawable mIcon;
        public CharSequence mTitle;
        public View mView;
        public boolean mCancelable = true;
        public DialogInterface.OnCancelListener mOnCancelListener;
        public DialogInterface.OnDismissListener mOnDismissListener;
        public DialogInterface.OnKeyListener mOnKeyListener;
        public ListAdapter mAdapter;
        public DialogInterface.OnClickListener mOnClickListener;

        public AlertParams(Context context) {
            mContext = context;
        }

        public void apply(AlertController dialog) {
            if (mTitle != null) {
                dialog.setTitle(mTitle);
            }
            if (mIcon != null) {
                dialog.setIcon(mIcon);
            }
            if (mView != null) {
                dialog.setView(mView);
            }
            dialog.mAdapter = mAdapter;
            dialog.mOnClickListener = mOnClickListener;
        }
    }
}
