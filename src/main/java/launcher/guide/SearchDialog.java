/*
 * Full-screen search dialog, placed at the top of the window, that shows hot words from a
 * DataManager request. The constructor sets up the window and the title bar listener. Each show()
 * clears the title and sends a new hot-word request. The callback fills the hot-word view and may
 * set a hint on the search bar. The back key and the left title icon both close the dialog.
 */
package launcher.guide;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.pribetix.refactor.market.view.SearchHotWordsView;
import com.pribetix.refactor.market.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Dialog for search.
 */

public class SearchDialog extends Dialog implements View.OnKeyListener {

    private CommonTitleBar titleBar;
    private SearchHotWordsView hotWordsView;

    private final DataManager searchLoader;
    private final SearchParams searchSource;

    /**
     * Constructor for creating SearchDialog
     *
     * @param context             context.
     * @param loader              search loader used to request HOTWORD.
     */
    public SearchDialog(Context context, DataManager loader) {
        super(context, AppResources.ResourceStyles.dialog);

        searchLoader = loader;
        // These parameters are built once and sent with every hot-word request.
        searchSource = new SearchParams(SearchParams.PageType.HOT_WORDS);
        searchSource.loadDefaults(context.getApplicationContext());

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent because the dialog window becomes its parent once
        // setContentView runs.
        View root = inflater.inflate(AppResources.ResourceLayouts.app_plus__search_popup_window, null);
        root.setOnKeyListener(this);
        setContentView(root);

        getWindow().setGravity(Gravity.TOP);
        getWindow().setWindowAnimations(AppResources.ResourceStyles.dim_layer_anim_style);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        int flags = 0;
        // The translucent status and navigation bar flags are added only on KitKat and later,
        // where they exist; on older releases the flags stay 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }
        // Asks for the soft keyboard to be shown when the dialog window gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        getWindow().addFlags(flags);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        initViews(root);
    }

    private void initViews(View root) {
        titleBar = (CommonTitleBar) root.findViewById(AppResources.ResourceIds.search_bar);
        titleBar.setOnSearchActionListener(searchBarListener);
        titleBar.setTitle("");
        hotWordsView = (SearchHotWordsView) root.findViewById(AppResources.ResourceIds.app_plus__search_hotwords);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-up events count, so one back press dismisses the dialog once, not on both the
        // down and the up event.
        if(event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }

        if(keyCode == KeyEvent.KEYCODE_BACK) {
            dismissDialog();
        }
        // Returns false in every case, so the key event is always passed on.
        return false;
    }

    protected void dismissDialog() {
        try {
            // Any exception from dismiss is caught and ignored.
            dismiss();
        } catch (Exception e) {

        }
    }

    protected void onSearch(String query) {
        // An empty or null query returns at once.
        if(TextUtils.isEmpty(query)){
            return;
        }
    }

    private final CommonTitleBar.SearchActionListener searchBarListener = new CommonTitleBar.SearchActionListener() {
        @Override
        public void onRightIconClick(View v) {
        }

        @Override
        public void onLeftIconClick(View v) {
            dismissDialog();
        }

        @Override
        public void onSearchTextChanged(EditText editView, Editable s) {
        }

        @Override
        public boolean onSearch(EditText editView, String text, boolean fromVoice) {
            SearchDialog.this.onSearch(text);
            // Returns true to report the search action as handled.
            return true;
        }

        @Override
        public void onFocusChanged(boolean focus) {

        }
    };

    @Override
    public void show() {
        super.show();
        titleBar.setTitle("");

        // Each show sends a new hot-word request, so the list is reloaded every time the dialog
        // opens.
        searchLoader.requestPicks(null, hotWordsCallback, searchSource, false);
    }

    private ResultListener2<Result<AppHotWordList>> hotWordsCallback = new ResultListenerAdapter<Result<AppHotWordList>>() {
        private final List<HotWordEntry> entries = new ArrayList<>();

        @Override
        public void onFailure(int status, String message, Result<AppHotWordList> data) {
            if (data != null && data.data != null) {
                AppHotWordList list = data.data;

                hotWordsView.setHotWords(list.apps);
                updateHintWord(list.apps);
            }
        }

        // entries is cleared on each call. A hint is set only when it holds at least one entry,
        // and the shuffle makes the chosen one random.
        protected void updateHintWord(List<AppHotWordContainer> appRawGroup) {
            int groupSize = appRawGroup.size();

            entries.clear();
            for (int i = 0; i < groupSize; i++) {
                AppHotWordContainer rawData = appRawGroup.get(i);
                rawData.hasApp();
            }

            if (entries.size() > 0) {
                Collections.shuffle(entries);
                HotWordEntry entry = entries.get(0);
                titleBar.setHintWord(entry.getText());
            }
        }
    };
}
