package launcher.guide;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;

/**
 * A drop-down list of the entries of a string array with the chosen one checked; a tap on an entry
 * goes to the listener with the entry's position.
 */
public class ColorPopup {
    private final ListPopupWindow popup;

    public ColorPopup(Context context, int arrayRes, int selectedItem,
                      AdapterView.OnItemClickListener listener) {
        popup = new ListPopupWindow(context);
        popup.setAdapter(new ArrayAdapter<CharSequence>(context,
                android.R.layout.simple_list_item_single_choice,
                context.getResources().getTextArray(arrayRes)));
        popup.setModal(true);
        popup.setWidth(Math.round(160 * context.getResources().getDisplayMetrics().density));
        popup.setOnItemClickListener(listener);
    }

    /**
     * Opens below the anchor with the entry at selectedItem checked.
     */
    public void show(View anchor, int selectedItem) {
        popup.setAnchorView(anchor);
        popup.show();
        ListView list = popup.getListView();
        if (list != null) {
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setItemChecked(selectedItem, true);
        }
    }

    public void dismiss() {
        popup.dismiss();
    }
}
