package launcher.guide;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.lanvavik.emo_launcher.R;

import java.util.Arrays;

/**
 * The App Lock spinner's drop-down: the first dialogSize entries of the lock choices, with the one
 * at position checked; a tap goes to the listener with the entry's position.
 */
public class SpinnerPopup {
    private final ListPopupWindow popup;
    private final int position;

    public SpinnerPopup(Context context, int position, int dialogSize,
                        AdapterView.OnItemClickListener listener) {
        this.position = position;
        CharSequence[] items = context.getResources().getTextArray(R.array.applock_spinner_items);
        items = Arrays.copyOf(items, Math.max(0, Math.min(dialogSize, items.length)));
        popup = new ListPopupWindow(context);
        popup.setAdapter(new ArrayAdapter<CharSequence>(context,
                android.R.layout.simple_list_item_single_choice, items));
        popup.setModal(true);
        popup.setOnItemClickListener(listener);
    }

    /**
     * Opens below the anchor, changeSize pixels wider than it.
     */
    public void show(View anchor, int changeSize) {
        popup.setAnchorView(anchor);
        popup.setWidth(anchor.getWidth() + changeSize);
        popup.show();
        ListView list = popup.getListView();
        if (list != null) {
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setItemChecked(position, true);
        }
    }

    public void dismiss() {
        popup.dismiss();
    }
}
