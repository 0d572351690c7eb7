/*
 * Full-screen preview of a preset wallpaper, driven by the ListHostController singleton. The
 * controller delivers the preview view through an item click listener, and the activity inserts it
 * beneath its buttons. onResume and onStop switch that view's item state on and off, and onDestroy
 * hands it back through attachView. Apply refreshes the controller and finishes every activity in
 * ActivityStack; delete asks for confirmation, calls release and then opens ThemeMainActivity.
 * Fade transitions are applied both when the screen opens and when it finishes.
 */
package com.elbelix.customize.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import launcher.guide.ActivityStack;
import launcher.guide.ConfirmDialog;
import launcher.guide.DensityUtils;
import launcher.guide.DialogUtils;
import launcher.guide.ListHostController;
import launcher.guide.StatusBarUtil;
import launcher.guide.ThemeResources2;
import bolts.Continuation;
import bolts.Task;

public class PresetWPPreviewActivity extends Activity implements View.OnClickListener {

    private View mCurrentPreviewView;

    private ImageView cancelButton;

    private ImageView deleteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so that the fade pair applies to this activity's entry.
        overridePendingTransition(ThemeResources2.anim.window_fade_in, ThemeResources2.anim.window_fade_out);
        super.onCreate(savedInstanceState);
        setContentView(ThemeResources2.layout.theme_ui_preset_wp_preview_activity);

        final FrameLayout previewRootView = (FrameLayout) findViewById(ThemeResources2.id.preset_preview_root_view);
        TextView apply = (TextView) findViewById(ThemeResources2.id.preset_preview_apply_btn);
        cancelButton = (ImageView) findViewById(ThemeResources2.id.preset_preview_cancel_iv);
        deleteButton = (ImageView) findViewById(ThemeResources2.id.preset_preview_delete);
        // Must run after both buttons are looked up, since it rewrites their layout params.
        adjustForStatusBar();
        apply.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // When the controller's count does not exceed its offset, for example count 2 and offset
        // 2, the delete button is removed and its listener dropped, so no tap can reach
        // showDeleteDialog.
        if (ListHostController.getInstance().getCount() <= ListHostController.getInstance().getOffset()) {
            deleteButton.setOnClickListener(null);
            deleteButton.setVisibility(View.GONE);
        }

        ListHostController.getInstance().setItemClickListener(new ListHostController.ItemClickListener() {
            @Override
            public void onItemClick(View v) {
                mCurrentPreviewView = v;
                // Index 0 puts the preview first in the FrameLayout, so it is drawn behind the
                // apply, cancel and delete views, which stay on top.
                previewRootView.addView(mCurrentPreviewView, 0);
            }
        });

        ActivityStack.getInstance().addActivity(this);
    }

    private void adjustForStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // With a translucent status bar the window draws under it, so the cancel and delete
            // buttons get a top margin equal to its height; below KitKat nothing is changed.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = DensityUtils.getStatusBarHeight(this.getApplicationContext());
            FrameLayout.LayoutParams cancelParams = (FrameLayout.LayoutParams) cancelButton.getLayoutParams();
            cancelParams.setMargins(0, statusBarHeight, 0, 0);
            cancelButton.setLayoutParams(cancelParams);
            FrameLayout.LayoutParams deleteParams = (FrameLayout.LayoutParams) deleteButton.getLayoutParams();
            deleteParams.setMargins(0, statusBarHeight, 0, 0);
            deleteButton.setLayoutParams(deleteParams);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mCurrentPreviewView stays null until the controller fires the item click listener, so
        // this call can receive null.
        ListHostController.getInstance().setItemState(mCurrentPreviewView, true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ThemeResources2.id.preset_preview_apply_btn) {
            // Refresh runs before finishAll, which closes this screen along with the rest of the
            // stack.
            ListHostController.getInstance().refresh();
            ActivityStack.getInstance().finishAll();
        } else if (id == ThemeResources2.id.preset_preview_cancel_iv) {
            finish();
        } else if (id == ThemeResources2.id.preset_preview_delete) {
            showDeleteDialog();
        }
    }

    public void showDeleteDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(ThemeResources2.string.theme_ui_delete_dialog_desc);
        dialog.setCancelable(false);
        dialog.setNegativeButton(ThemeResources2.string.theme_ui_dialog_negative);
        dialog.setPositiveButton(ThemeResources2.string.theme_ui_dialog_positive);
        dialog.setButtonListener(new ConfirmDialog.ButtonListener() {
            @Override
            public void onPositive() {
                // release runs inside the Callable given to Task.call. The dialog stays open until the
                // continuation passed to onSuccess runs.
                Task.call(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        ListHostController.getInstance().release();
                        return null;
                    }
                }).onSuccess(new Continuation<Void, Object>() {
                    @Override
                    public Object then(Task<Void> task) throws Exception {
                        // UI_THREAD_EXECUTOR runs this on the UI thread, and onSuccess runs it
                        // only when the callable returned without throwing; if release throws, the
                        // dialog stays up and the negative button still dismisses it.
                        DialogUtils.dismiss(dialog);
                        // 3 + "" passes the string "3".
                        ThemeMainActivity.start(PresetWPPreviewActivity.this, 3 + "", 1);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
            @Override
            public void onNegative() {
                DialogUtils.dismiss(dialog);
            }
        });
        DialogUtils.show(dialog);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with onResume, so the item state is set to false whenever this screen leaves the
        // foreground.
        ListHostController.getInstance().setItemState(mCurrentPreviewView, false);
    }

    @Override
    public void finish() {
        super.finish();
        // Placed after super.finish so that the fade pair replaces the default exit animation.
        overridePendingTransition(ThemeResources2.anim.window_fade_in, ThemeResources2.anim.window_fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view that the item click listener added to previewRootView is passed back to the
        // controller when this activity is destroyed.
        ListHostController.getInstance().attachView(mCurrentPreviewView);
    }
}
