/*
 * A search input bar that turns typing, keyboard actions and button taps into calls on one
 * SearchBarListener. The constructor inflates the layout, looks up the views, applies an icon font
 * to the three text buttons and then wires the listeners, in that order, because each step needs
 * the views found by the one before. Each text change updates which of the cancel and voice
 * buttons is shown, and is passed on only when it differs from the content last reported.
 * Submitting sends the typed text, or the hint as a hot word, and records statistics with the
 * engine and the input source.
 */
package com.bellara.search.main.framework;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import launcher.guide.ColorParser;
import launcher.guide.ImageLoader3;
import launcher.guide.R;
import launcher.guide.SearchDialog;
import launcher.guide.SearchEngineHelper;
import launcher.guide.SearchEngineManager;
import launcher.guide.SearchStatistics;
import launcher.guide.VoiceSearchUtils;

import org.tercel.searchcommonui.widget.SearchEngineView;
import org.tercel.searchprotocol.lib.SEInfo;

public class SearchBar extends FrameLayout implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {

    public interface SearchBarListener {
        void onSearchTextChanged(String content);

        void onSearchSubmit(String keyword);

        void onVoiceClick();

        void onEngineClick();
    }

    private final Context context;

    private TextView toolsButton;
    private TextView cancelButton;
    private TextView voiceButton;

    private EditText searchInput;

    private ImageView engineIcon;
    private SearchEngineView engineView;

    private SearchDialog searchDialog;

    /**
     * Read once in the constructor. When false, the voice button stays hidden whatever the text.
     */
    private boolean voiceEnabled;
    private String fromSource;

    private InputMethodManager inputMethodManager = null;
    /**
     * Statistics label for the latest submission; submitSearch switches it to the hot-word value
     * when it falls back to the hint.
     */
    private String inputSource = "ter_input";
    /**
     * Last content passed to onSearchTextChanged, kept so the same text is not reported twice in a
     * row.
     */
    private String lastText = "";

    public SearchBar(final Context context) {
        this(context, null);
    }

    public SearchBar(final Context context, final AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SearchBar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inputMethodManager = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Must be read before inflate and initViews, since initViews sets the voice button's
        // visibility from it.
        voiceEnabled = VoiceSearchUtils.isVoiceSearchAvailable(getContext());
        inflate(context, R.layout.search_input_bar, this);
        initViews();
        initTypeface();
        bindListeners();
    }

    private void initViews() {
        toolsButton = findViewById(R.id.search_tools);
        cancelButton = findViewById(R.id.search_cancel_btn);
        voiceButton = findViewById(R.id.search_voice_btn);
        engineIcon = findViewById(R.id.search_engine_imv);
        engineView = findViewById(R.id.search_engine_bg_imv);
        searchInput = findViewById(R.id.input_edit_text);

        if (voiceEnabled) {
            voiceButton.setVisibility(View.VISIBLE);
        } else {
            voiceButton.setVisibility(View.GONE);
        }
        refreshEngine();
    }

    private void initTypeface() {
        final Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/search_iconfont_1.ttf");
        toolsButton.setTypeface(typeface);
        cancelButton.setTypeface(typeface);
        voiceButton.setTypeface(typeface);
    }

    private void bindListeners() {
        // With select-all on focus, the next keystroke after focusing replaces the existing text.
        searchInput.setSelectAllOnFocus(true);
        searchInput.addTextChangedListener(this);
        searchInput.setOnEditorActionListener(this);
        engineIcon.setOnClickListener(this);
        toolsButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
    }

    @Override
    public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
        // Accepts the keyboard's search or send action, or a hardware Enter key.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND ||
                (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // A hardware key calls this for both down and up. Only the down event submits.
            if (keyEvent != null && keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            submitSearch();
            // Logged after submitSearch because submitSearch sets inputSource for this submission.
            SearchStatistics.logSearch("ter_keyboard", SearchEngineHelper.getCurrentEngine(context),
                    inputSource, "ter_navigation", fromSource);
            return true;
        }
        return false;
    }

    public void refreshEngine() {
        // Looks up the engine for the homepage slot. When none is found, the icon and background
        // keep what they showed before.
        final SEInfo seInfo = SearchEngineManager.getSearchEngine(getContext(), "homepage");
        if (seInfo != null) {
            ImageLoader3.loadImage(context, engineIcon, seInfo.iconDownloadUrl, R.drawable.tersearch_intenet);
            final int color = ColorParser.parse(seInfo.color);
            engineView.setBackgroundColors(color, color);
        }
    }

    public void refreshState() {
        refreshEngine();
        updateButtons(searchInput.getText());
    }

    /**
     * Unlike clearText, this also drops focus; the cleared text still reaches the listener through
     * the text watcher.
     */
    public void clearInput() {
        searchInput.setText("");
        searchInput.clearFocus();
    }

    /**
     * Empty text shows voice and hides cancel. Non-empty text hides voice and shows cancel only
     * while the input has focus; otherwise cancel is left as it was.
     */
    private void updateButtons(final CharSequence content) {
        if (TextUtils.isEmpty(content)) {
            setCancelVisibility(View.GONE);
            setVoiceVisibility(View.VISIBLE);
        } else {
            if (searchInput.hasFocus()) {
                setCancelVisibility(View.VISIBLE);
            }
            setVoiceVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        // Runs after every edit, including the setText calls made elsewhere in this class.
        updateButtons(editable);

        if (searchBarListener != null && editable != null) {
            final String content = editable.toString();
            // Because of this comparison, setSearchWords with the text already shown fires no
            // second notification.
            if (!content.equals(lastText)) {
                searchBarListener.onSearchTextChanged(content);
                lastText = content;
            }
        }
    }

    /**
     * Ties the click listener to visibility, so a hidden cancel button cannot receive clicks.
     */
    private void setCancelVisibility(final int visibility) {
        cancelButton.setVisibility(visibility);
        if (visibility != View.VISIBLE) {
            cancelButton.setOnClickListener(null);
        } else {
            cancelButton.setOnClickListener(this);
        }
    }

    private void setVoiceVisibility(final int visibility) {
        // When voice search is unavailable, the button is forced hidden and unclickable whatever
        // visibility was requested.
        if (voiceEnabled) {
            voiceButton.setVisibility(visibility);
            if (visibility != View.VISIBLE) {
                voiceButton.setOnClickListener(null);
            } else {
                voiceButton.setOnClickListener(this);
            }
        } else {
            voiceButton.setVisibility(View.GONE);
            voiceButton.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(final View view) {
        if (view == engineIcon) {
            if (searchBarListener != null) {
                searchBarListener.onEngineClick();
            }
        } else if (view == cancelButton) {
            if (searchInput != null) {
                // Clearing the text triggers afterTextChanged, which hides the cancel button
                // again; requestFocus keeps the caret in the field.
                searchInput.setText("");
                searchInput.requestFocus();
            }
        } else if (view == toolsButton) {
            submitSearch();
            SearchStatistics.logSearch("ter_search_button",
                    SearchEngineHelper.getCurrentEngine(context), inputSource, "ter_navigation", fromSource);
        } else if (view == voiceButton) {
            if (searchBarListener != null) {
                searchBarListener.onVoiceClick();
            }
        }
    }

    // Searches the typed text, or the hint word when the input is empty
    private void submitSearch() {
        // With no listener set nothing is submitted, and inputSource keeps its previous value.
        if (searchBarListener != null) {
            String keyword = searchInput.getEditableText().toString();
            inputSource = "ter_input";
            if (TextUtils.isEmpty(keyword)) {
                keyword = searchInput.getHint().toString();
                // When the hint is the fallback label, the method returns with inputSource already
                // reset to the typed-input value.
                if (getResources().getString(android.R.string.search_go).equals(keyword)) {
                    return;
                }
                inputSource = "ter_hotword";
            }
            searchBarListener.onSearchSubmit(keyword);
        }
    }

    public void setSearchWords(final String words) {
        // Goes through the text watcher, so the buttons update and the listener hears about the
        // new words.
        searchInput.setText(words);
    }

    /**
     * A null or empty word falls back to the system search label, which submitSearch refuses to
     * submit.
     */
    public void setHintWords(final String words) {
        String mWords = words;
        if (TextUtils.isEmpty(mWords)) {
            mWords = getResources().getString(android.R.string.search_go);
        }
        searchInput.setHint(mWords);
    }

    private SearchBarListener searchBarListener;

    public void setSearchBarListener(final SearchBarListener barListener) {
        searchBarListener = barListener;
    }

    public void setFromSource(final String source) {
        fromSource = source;
    }

    public void showKeyboard() {
        // Focus comes first because the input method shows only for the focused view.
        searchInput.requestFocus();
        inputMethodManager.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard() {
        // Flags 0 also hides a keyboard the user opened by tapping the field.
        inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    public void dismissDialog() {
        if (searchDialog != null) {
            searchDialog.dismiss();
        }
    }

    public boolean isInputEmpty() {
        return TextUtils.isEmpty(searchInput.getText());
    }

    /**
     * Skipping the call when the field is already empty avoids a text-change callback and button
     * update that would change nothing.
     */
    public void clearText() {
        if (!isInputEmpty()) {
            searchInput.setText("");
        }
    }
}
