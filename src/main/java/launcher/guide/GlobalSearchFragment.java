package launcher.guide;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanvavik.emo_launcher.R;

/**
 * The global search page: one query box whose search action opens a web search for the text.
 */
public class GlobalSearchFragment extends Fragment {
    private EditText queryView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        queryView = new EditText(getContext());
        queryView.setSingleLine(true);
        queryView.setHint(R.string.global_search_hint);
        queryView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        queryView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return search(v.getText().toString());
            }
        });
        return queryView;
    }

    /**
     * Clears the query, so the page opens empty next time.
     */
    public void refresh() {
        if (queryView != null) {
            queryView.setText(null);
        }
    }

    private boolean search(String query) {
        if (TextUtils.isEmpty(query.trim())) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        intent.putExtra(SearchManager.QUERY, query.trim());
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
        return true;
    }
}
