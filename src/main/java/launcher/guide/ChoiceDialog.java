/*
 * Builds a single-choice list dialog from a Builder that collects the title, options, listener and
 * checked index. The private constructor reads the builder to fill the views, then keeps using it
 * as the store of the current checked index. The checked row comes from setCheckedIndex or,
 * failing that, the first option marked checked. The click handler updates that index before
 * telling the listener, then dismisses the dialog through DialogUtils.
 */
package launcher.guide;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog with a title and a list of options of which one is checked. Tapping an option checks
 * it, tells the listener (with the indexes checked before and now) and closes the dialog.
 */
public class ChoiceDialog extends Dialog {

    public interface OnOptionSelectedListener {
        void onOptionSelected(Option choice, int previousIndex, int newIndex);
    }

    /**
     * One option: its label and the value it stands for.
     */
    public static class Option {
        public final String label;
        public final Object action;
        /**
         * Read only when the builder has no checked index; if several options are marked, the
         * first one wins.
         */
        public final boolean checked;

        public Option(Resources resources, int labelRes, boolean checked, Object action) {
            this.label = resources.getString(labelRes);
            this.checked = checked;
            this.action = action;
        }
    }

    public static class Builder {
        private final Context context;
        private int titleRes;
        private OnOptionSelectedListener listener;
        private final List<Option> options = new ArrayList<>();
        /**
         * -1 means none set. The constructor then fills it from the options, and each click
         * overwrites it, so after creation it holds the dialog's current choice.
         */
        private int checkedIndex = -1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int resId) {
            this.titleRes = resId;
            return this;
        }

        public Builder setListener(OnOptionSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder addOption(Option option) {
            options.add(option);
            return this;
        }

        public Builder setCheckedIndex(int index) {
            this.checkedIndex = index;
            return this;
        }

        public ChoiceDialog create() {
            return new ChoiceDialog(context, this);
        }
    }

    private ChoiceDialog(Context context, final Builder builder) {
        super(context);
        setContentView(R.layout.choice_dialog_layout);
        TextView title = findViewById(R.id.choice_dialog_title);
        // A title resource of 0 hides the title view instead of showing an empty line.
        if (builder.titleRes != 0) {
            title.setText(builder.titleRes);
        } else {
            title.setVisibility(View.GONE);
        }
        List<String> labels = new ArrayList<>();
        for (Option option : builder.options) {
            labels.add(option.label);
        }
        final ListView list = findViewById(R.id.choice_dialog_list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, labels));
        // Example: options marked false, true, true with no index set give index 1. If none is
        // marked, the index stays -1 and no row is checked.
        if (builder.checkedIndex < 0) {
            for (int i = 0; i < builder.options.size(); i++) {
                if (builder.options.get(i).checked) {
                    builder.checkedIndex = i;
                    break;
                }
            }
        }
        if (builder.checkedIndex >= 0) {
            list.setItemChecked(builder.checkedIndex, true);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The old index is read before it is overwritten so the listener gets both; it is
                // -1 when nothing was checked before.
                int previous = builder.checkedIndex;
                builder.checkedIndex = position;
                if (builder.listener != null) {
                    builder.listener.onOptionSelected(builder.options.get(position), previous, position);
                }
                DialogUtils.dismiss(ChoiceDialog.this);
            }
        });
    }
}
