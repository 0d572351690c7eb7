/*
 * Shows one emoji category's icons in a grid, or the recently used icons for the "recent_emoji"
 * package, and opens a share dialog when an icon is tapped. loadCategory pulls the icons from
 * EmojiStore into the EmojiGridAdapter and switches between the grid and the empty view. A tap
 * records the use time in the store and logs the click, and the dialog opens only while the page
 * is visible. When the context is an EmojiActivity and the panel listener is set, the activity is
 * told when the dialog begins and when it closes without a share.
 */
package launcher.guide;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.taldario.lib.emoji.EmojiActivity;

import java.util.ArrayList;
import java.util.List;

public class NormalEmojiPage implements EmojiPage, EmojiGridAdapter.OnEmojiClickListener {

    private Context context;
    private GridView gridView;
    private EmojiGridAdapter adapter;
    private EmojiShareDialog detailDialog;
    private View emptyView;
    private View rootView;
    private LinearLayout container;
    private EmojiCategory category;
    private List<EmojiIconRecord> emojis = new ArrayList<>();
    private EmojiStore store;
    private Handler handler;
    private boolean visible;

    public NormalEmojiPage(Context context) {
        this.context = context;
        handler = new Handler();
        store = new EmojiStore();
        adapter = new EmojiGridAdapter(this.context);
        adapter.setOnEmojiClickListener(this);
    }

    @Override
    public void onCreateView(Intent context) {
        rootView = LayoutInflater.from(this.context).inflate(EmojiResources.Layouts.lib_emoji_page_nomal_emoji_layout, null);
        gridView = (GridView) rootView.findViewById(EmojiResources.Ids.emoji_gv);
        emptyView = rootView.findViewById(EmojiResources.Ids.empty_view);
        container = (LinearLayout) rootView.findViewById(EmojiResources.Ids.emoji_page_layout);
        gridView.setAdapter(adapter);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void onCategoryChanged(EmojiCategory category) {

    }

    @Override
    public void loadCategory(EmojiCategory category, boolean refresh) {
        this.category = category;
        // Recent icons are fetched again on every call, using a window of 259200000 ms, which is
        // three days. Other categories load only while the list is empty, so later calls keep the
        // icons already shown.
        if (category.packageId.equals("recent_emoji")) {
            emojis.clear();
            emojis = store.getRecentIcons(259200000L);
            adapter.setItems(emojis);
        } else if (emojis.size() == 0) {
            emojis = store.getIconsForEmoji(category.emojiId);
            adapter.setItems(emojis);
        }
        updateEmptyState(emojis.isEmpty());
    }

    private void updateEmptyState(boolean empty) {
        if (emptyView != null) {
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
        if (gridView != null) {
            gridView.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onHide() {
        // Only the dialog is closed here. The visible flag is cleared by onPause.
        if (detailDialog != null && detailDialog.isShowing()) {
            detailDialog.dismiss();
        }
    }

    @Override
    public void onShow() {
        visible = true;
        if (emojis.size() > 0) {
            EmojiStats.logEmojiPageShow(context, EmojiLauncher.sourcePackage, EmojiUtils.getTabTitle(category), "regular_page");
        }
    }

    @Override
    public void onPause() {
        visible = false;
        if (detailDialog != null && detailDialog.isShowing()) {
            detailDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onEmojiClick(final EmojiIconRecord emojiIcon) {
        // A tap while the dialog is open is ignored completely, including the use-time update.
        if(detailDialog != null && detailDialog.isShowing()){
            return;
        }
        emojiIcon.lastUseTime = System.currentTimeMillis();
        store.updateLastUse(emojiIcon);
        EmojiStats.logEmojiClick(context, EmojiUtils.getTabTitle(category), emojiIcon.name);
        if (visible) {
            detailDialog = new EmojiShareDialog(context);
            detailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Cancellation is reported only when the dialog closes without a share click,
                    // which pairs with the beginShowing call below.
                    if (detailDialog != null && !detailDialog.isShareClicked() && context instanceof EmojiActivity && EmojiLauncher.panelListener != null) {
                        EmojiLauncher.panelListener.onEmojiCancelled();
                        ((EmojiActivity)context).endShowing();
                    }
                }
            });
            detailDialog.show();
            detailDialog.showEmoji(emojiIcon, EmojiUtils.getTabTitle(category));
            if (context instanceof EmojiActivity && EmojiLauncher.panelListener != null) {
                ((EmojiActivity)context).beginShowing();
            }
        }
    }
}
