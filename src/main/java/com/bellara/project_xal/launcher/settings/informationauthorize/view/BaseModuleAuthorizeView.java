/*
 * Shared base for each informationauthorize settings module. The constructor inflates a title and
 * a RecyclerView into this layout and binds them to an AuthorizeAdapter that reports toggles back
 * to this view. Subclasses fill the title and items after super returns, and override
 * onAuthorizeItemSelected and setItemChecked to store the choice. Turning an item off does not
 * apply at once. It opens a confirm dialog, and only the confirm button calls setItemChecked. The
 * dialog field holds the open dialog and is cleared when it is dismissed.
 */
package com.bellara.project_xal.launcher.settings.informationauthorize.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import launcher.guide.AuthorizeAdapter;
import launcher.guide.AuthorizeItem;
import launcher.guide.AuthorizeItemListener;
import launcher.guide.CustomDialog;
import launcher.guide.DialogCleaner;
import launcher.guide.UiUtils;

public class BaseModuleAuthorizeView extends LinearLayout implements AuthorizeItemListener {

    /**
     * This field and adapter are protected because subclasses set the title text and items from
     * their own constructors.
     */
    protected TextView titleView;
    private RecyclerView itemList;
    protected AuthorizeAdapter adapter;
    private Context context;
    /**
     * This holds the dialog currently shown. It is set in showDisableDialog, read by the button
     * listeners when clicked, and nulled on dismiss.
     */
    private CustomDialog dialog;

    public BaseModuleAuthorizeView(final Context context) {
        this(context, null);
    }

    public BaseModuleAuthorizeView(final Context context,
                                   final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseModuleAuthorizeView(final Context context,
                                   final AttributeSet attrs,
                                   final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // This is inflated before initViews, so that the findViewById lookups there find the title
        // and the list.
        inflate(context, com.lanvavik.emo_launcher.R.layout.module_authorize_view, this);

        adapter = new AuthorizeAdapter(context);
        // The adapter must exist before initViews, which attaches it to the RecyclerView.
        adapter.setListener(this);
        initViews();
    }

    public void setItemList(List<AuthorizeItem> items) {
        adapter.setItems(items);
    }

    private void initViews() {
        titleView = (TextView) findViewById(com.lanvavik.emo_launcher.R.id.info_authorize_module_title);
        itemList = (RecyclerView) findViewById(com.lanvavik.emo_launcher.R.id.info_authorize_item_list);

        itemList.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        itemList.setLayoutManager(layoutManager);
    }

    @Override
    public void onAuthorizeItemSelected(View view, final int position, AuthorizeItem item) {
    }

    @Override
    public void onAuthorizeItemDeselected(View view, final int position, final AuthorizeItem item) {
        // Deselection is deferred to a dialog. The item is unchecked and stored only when the user
        // confirms.
        showDisableDialog(position, item);
    }

    private void showDisableDialog(final int position, final AuthorizeItem item) {
        // Each call builds a new dialog and overwrites the field. The listeners below read the
        // field when clicked, not when created.
        dialog = new CustomDialog(context);
        // The title and message come from overridable getters, so a subclass can show its own
        // warning text.
        dialog.setTitle(getDialogTitle());
        dialog.setMessageText(getDialogMessage());
        dialog.setRightButton(com.lanvavik.emo_launcher.R.string.info_authorize_disable_dialog_confirm,
                new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Confirming unchecks the item through setItemChecked, and subclasses also
                        // persist the disabled state there.
                        setItemChecked(position, item);
                        UiUtils.dismissDialog(dialog);
                    }
                });
        dialog.setLeftButton(com.lanvavik.emo_launcher.R.string.info_authorize_disable_dialog_cancel,
                new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Cancel only dismisses the dialog, and this class changes neither the
                        // item nor any stored setting.
                        UiUtils.dismissDialog(dialog);
                    }
                });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                // The dismiss parameter shadows the field, so the outer instance is named
                // explicitly to clean up and release the stored dialog.
                DialogCleaner.clearDialogAndButtons(BaseModuleAuthorizeView.this.dialog);
                BaseModuleAuthorizeView.this.dialog = null;
            }
        });
        UiUtils.showDialog(dialog);
    }

    public String getDialogTitle() {
        return getResources().getString(com.lanvavik.emo_launcher.R.string.info_authorize_disable_dialog_title);
    }

    public String getDialogMessage() {
        return getResources().getString(com.lanvavik.emo_launcher.R.string.info_authorize_disable_dialog_content);
    }

    public void setItemChecked(final int position, final AuthorizeItem item) {
        // This marks the row unselected in the adapter. Overrides call super first and then store
        // the disabled state.
        adapter.setItemSelected(position, false);
    }

    public String resolveString(final int id) {
        return getResources().getString(id);
    }
}
