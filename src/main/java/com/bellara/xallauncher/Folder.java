package com.bellara.xallauncher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellara.project_xal.launcher.base.cell.ChessView;
import com.lanvavik.emo_launcher.R;
import com.pixelcan.inkpageindicator.InkPageIndicator;

import java.util.ArrayList;
import java.util.List;

import launcher.guide.AppDataManager;
import launcher.guide.AppItemInfo;
import launcher.guide.BaseChessItem;
import launcher.guide.ChessViewContextManager;
import launcher.guide.ComponentBadgeItem;
import launcher.guide.DragSource;
import launcher.guide.DropTarget;
import launcher.guide.FolderInfo;

/**
 * An open folder over the home screen: its editable name, its items on pages (FolderPagedView)
 * with a page indicator, a menu button that adds apps, and a footer hint. It follows its
 * FolderInfo, so items added or removed anywhere show up here. Items can be dragged out of it and
 * dropped into it. Subclasses animate it open and closed.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class Folder extends FrameLayout implements DragSource, DropTarget,
        View.OnClickListener, View.OnLongClickListener, FolderInfo.FolderListener {

    /**
     * Told when the folder opens and closes.
     */
    public interface FolderOpenListener {
        void onOpen();

        void onClose();
    }

    protected final Launcher launcher;
    protected FolderInfo folderInfo;
    /**
     * The content, which lays out the items' views.
     */
    protected FolderPagedView contentAdapter;
    protected EditText folderNameView;
    protected View menuButton;
    protected View contentBackground;
    protected View footerView;
    protected View hintView;
    protected Bitmap backgroundBitmap;
    protected FolderOpenListener folderListener;

    protected boolean dragInProgress;
    protected boolean rearrangeOnClose;
    protected boolean suppressOnAdd;
    protected boolean isEditingName;
    protected boolean iconNeedsUpdate;
    protected int halfWidth;
    protected int halfHeight;

    private FolderPagedView content;
    private View folderIcon;
    private Dialog addIconIntoFolderDialog;

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
        launcher = (Launcher) context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOnClickListener(this);
        content = (FolderPagedView) findViewById(R.id.folder_content);
        content.setFolder(this);
        content.setOnClickListener(this);
        content.setPageIndicator((InkPageIndicator) findViewById(R.id.folder_page_indicator));
        contentAdapter = content;
        contentBackground = findViewById(R.id.folder_content_background);
        footerView = findViewById(R.id.folder_footer);
        hintView = findViewById(R.id.folder_hint);

        folderNameView = (EditText) findViewById(R.id.folder_name);
        folderNameView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    isEditingName = true;
                }
            }
        });
        folderNameView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doneEditingFolderName();
                    return true;
                }
                return false;
            }
        });

        menuButton = findViewById(R.id.folder_menu_button);
        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddIconIntoFolderDialog();
            }
        });
    }

    /**
     * Shows the folder's info; icon is the folder's view on the home screen.
     */
    public void bind(FolderInfo info, View icon) {
        folderInfo = info;
        folderIcon = icon;
        if (!info.getListeners().contains(this)) {
            info.getListeners().add(this);
        }
        folderNameView.setText(info.getTitle());
        contentAdapter.setItems(info.contents);
    }

    public FolderPagedView getContent() {
        return content;
    }

    public FolderInfo getInfo() {
        return folderInfo;
    }

    public View getFolderIcon() {
        return folderIcon;
    }

    /**
     * The views of the folder's items, on every page.
     */
    public List<View> getAllChild() {
        return new ArrayList<>(content.getItemViews());
    }

    /**
     * The view of one item, with clicks and long presses handled by this folder.
     */
    View createItemView(ComponentBadgeItem item) {
        ChessView view = new ChessView(getContext());
        ChessViewContextManager.getInstance().bindView(view, getInfo().id);
        view.setViewModel(item);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return view;
    }

    /**
     * Takes the typed name as the folder's title (and saves it) and leaves the name field.
     */
    public void doneEditingFolderName() {
        String name = folderNameView.getText().toString();
        if (folderInfo != null && !TextUtils.equals(name, folderInfo.getTitle())) {
            folderInfo.setTitle(name);
            LauncherModel.updateItem(getContext(), folderInfo);
        }
        isEditingName = false;
        folderNameView.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(folderNameView.getWindowToken(), 0);
        }
    }

    /**
     * The dialog that picks apps to add, while it is open; else null.
     */
    public Dialog getAddIconIntoFolderDialog() {
        return addIconIntoFolderDialog;
    }

    private void showAddIconIntoFolderDialog() {
        final List<AppItemInfo> apps = new ArrayList<>();
        for (AppItemInfo app : AppDataManager.getInstance().getAllApps()) {
            if (!contains(app)) {
                apps.add(app);
            }
        }
        CharSequence[] labels = new CharSequence[apps.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = apps.get(i).getTitle();
        }
        final boolean[] checked = new boolean[labels.length];
        addIconIntoFolderDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.folder_add_apps)
                .setMultiChoiceItems(labels, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (int i = 0; i < checked.length; i++) {
                            if (checked[i]) {
                                AppItemInfo app = apps.get(i);
                                ComponentBadgeItem item = new ComponentBadgeItem(app.getTitle(), app.intent);
                                item.packageName = app.packageName;
                                item.setDrawable(app.getDrawable());
                                folderInfo.addItem(item, 1);
                            }
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        addIconIntoFolderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                addIconIntoFolderDialog = null;
            }
        });
        addIconIntoFolderDialog.show();
    }

    private boolean contains(AppItemInfo app) {
        for (ComponentBadgeItem item : folderInfo.contents) {
            if (app.componentName != null && app.componentName.equals(item.getComponentName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called by the subclass once the close animation is done: the folder leaves the screen and
     * stops following its info.
     */
    protected void onCloseComplete() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        launcher.getDragController().removeDropTarget(this);
        if (folderInfo != null) {
            folderInfo.getListeners().remove(this);
            folderInfo.expanded = false;
        }
        dragInProgress = false;
    }

    /**
     * The folder's last item is gone: the folder is deleted from the home screen and the
     * database.
     */
    public void onRemove() {
        folderInfo.getListeners().remove(this);
        if (folderIcon != null && folderIcon.getParent() != null) {
            ((ViewGroup) folderIcon.getParent()).removeView(folderIcon);
        }
        LauncherModel.deleteItemFromDatabase(getContext(), folderInfo);
    }

    /**
     * An item was added to the folder's info: its view is put after the others.
     */
    public void onAddItem(ComponentBadgeItem item, int index) {
        contentAdapter.addItem(item);
        iconNeedsUpdate = true;
    }

    @Override
    public void onTitleChanged(CharSequence title) {
        if (!isEditingName) {
            folderNameView.setText(title);
        }
    }

    @Override
    public void onItemAdded(ComponentBadgeItem item, int index) {
        if (!suppressOnAdd) {
            onAddItem(item, index);
        }
    }

    /**
     * The item's view goes; when it was the last item, the folder is closed and removed, after
     * the info has told all its listeners.
     */
    @Override
    public void onItemRemoved(ComponentBadgeItem item) {
        contentAdapter.setItems(folderInfo.contents);
        if (folderInfo.contents.isEmpty()) {
            launcher.getWorkspace().post(new Runnable() {
                @Override
                public void run() {
                    launcher.closeFolder(Folder.this);
                    onRemove();
                }
            });
        }
    }

    @Override
    public void onItemChanged(BaseChessItem item, int pos, BaseChessItem newItem) {
    }

    /**
     * A tap on an item opens it.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof ChessView) {
            launcher.handleItemClick(v);
        }
    }

    /**
     * A long press on an item starts dragging it out of the folder.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v instanceof ChessView && v.getTag() instanceof ComponentBadgeItem) {
            launcher.startDrag(v, this, v.getTag());
            return true;
        }
        return false;
    }

    /**
     * Called while an item is dragged and this folder is open.
     */
    public void onDragOver(DropTarget.DragInfo d) {
        dragInProgress = true;
    }

    @Override
    public boolean isDragAllowed() {
        return folderInfo != null && folderInfo.isExpanded();
    }

    /**
     * Takes a shortcut that is not in this folder yet, from the home screen or another folder.
     */
    @Override
    public boolean acceptsItemDrop(DragInfo dragInfo) {
        if (!(dragInfo.item instanceof ComponentBadgeItem)) {
            return false;
        }
        ComponentBadgeItem item = (ComponentBadgeItem) dragInfo.item;
        if (item.folderInfo == folderInfo) {
            return true;
        }
        if (item.folderInfo != null) {
            item.folderInfo.removeItem(item);
        } else if (dragInfo.view.getParent() != null) {
            ((ViewGroup) dragInfo.view.getParent()).removeView(dragInfo.view);
        }
        folderInfo.addItem(item, 1);
        return true;
    }

    @Override
    public void animateDragView(DragInfo dragInfo) {
    }

    @Override
    public void updateDragBounds(Rect bounds) {
        launcher.getDragLayer().getDescendantRect(content, bounds);
    }

    @Override
    public void onDragStart() {
    }

    @Override
    public void onDragMoved(DragInfo dragInfo, PointF downPoint) {
    }

    @Override
    public void onDragCancelled(DragInfo dragInfo) {
        dragInProgress = false;
    }

    @Override
    public void onDragEntered(DragInfo dragInfo) {
    }

    @Override
    public void onDragExited(DragInfo dragInfo) {
        dragInProgress = false;
    }

    /**
     * Gives the folder layout params for the drag layer before it is added there.
     */
    public abstract void ensureLayoutParams();

    /**
     * Applies the folder's background picture, when it has one.
     */
    public abstract void applyBackground();

    public abstract void animateOpen();

    public abstract void animateClosed();
}
