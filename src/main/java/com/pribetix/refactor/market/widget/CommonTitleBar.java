/*
 * Builds a search bar from an inflated layout: an edit field plus left, right, second-right and
 * clear icons, and three tinted fake icons. All of these are styled from XML attributes. The typed
 * text, the hint word and the hint format together decide the hint shown and the right icon's
 * opacity. The clear icon appears only while an enabled field has focus and text. A search starts
 * from an IME action, the hardware enter key or a right-icon tap. It uses the typed text or, when
 * that is empty, the hint word, and goes to SearchActionListener, whose result decides whether the
 * field is rewritten. One click handler routes taps by view id, and further listeners report
 * window attach and detach and focus changes for the second right icon.
 */
package com.pribetix.refactor.market.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import launcher.guide.AppResources;
import launcher.guide.ClickListener;
import launcher.guide.ScreenUtils2;
import launcher.guide.TintStateDrawable;
import launcher.guide.UiUtils;
import launcher.guide.ViewTintUtils;

/**
 * 搜索框基类
 */
public class CommonTitleBar extends FrameLayout{

    /**
     * Null only before init calls setHintWord; after that it is "" when unset, and any typed
     * non-empty text resets it to "".
     */
    private CharSequence hintWord;
    /**
     * Taken from the input_hint attribute, falling back to the search_tip string, and shown
     * whenever hintWord is empty.
     */
    private CharSequence defaultHint;

    private SearchActionListener searchListener;
    private TitleBarEventListener titleBarEventListener;
    private IconUpdateListener iconUpdateListener;
    private SafeEditText editText;
    /**
     * From the invoke_search attribute, true by default; when false, a right-icon tap goes to
     * onRightIconClick instead of searching.
     */
    private boolean invokeSearch;
    private OnClickListener backgroundClickListener;
    /**
     * Applied with one string argument; for example, the format "Find %s" with the hint word
     * "maps" gives the hint "Find maps".
     */
    private CharSequence hintFormat = "%s";

    protected ImageView rightIcon;
    private ImageView leftIcon;
    private ImageView leftFakeIcon;
    private ImageView middleFakeIcon;
    private ImageView rightFakeIcon;
    private ImageView clearIcon;
    private ImageView rightSecondIcon;
    private OnClickListener rightSecondClickListener;

    public void setHintFormat(String hintFormat) {
        // Does not refresh the hint itself; the new format shows at the next updateHint, which
        // setHintWord or typed text triggers.
        this.hintFormat = hintFormat;
    }

    /**
     * Only attribute-set constructors exist, so the bar is meant to be built from XML or with
     * explicit attributes.
     */
    public CommonTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Order matters here: children must be inflated before any findViewById. Listeners are
        // bound before the attribute-driven setters run. setReadOnly and updateIconAlpha come
        // after the title and hint are set. recycle comes last because a recycled TypedArray can
        // no longer be read.
        LayoutInflater.from(context).inflate(
                AppResources.Layouts.universal__search_bar, this);
        TypedArray a = context.obtainStyledAttributes(attrs,
                AppResources.Styleable.CommonTitleBar, defStyle, 0);
        // Read now but applied only at the end through setReadOnly, after any XML title has been
        // placed in the field.
        boolean readOnly = a.getBoolean(AppResources.Styleable.CommonTitleBar_common_title_bar__read_only, false);

        editText = (SafeEditText) findViewById(AppResources.Ids.universal__search_edit);
        editText.setSelectAllOnFocus(true);

        leftIcon = (ImageView) findViewById(AppResources.Ids.universal__search_left_icon);
        rightIcon = (ImageView) findViewById(AppResources.Ids.universal__search_right_icon);
        clearIcon = (ImageView) findViewById(AppResources.Ids.universal__search_clear);
        rightSecondIcon = (ImageView) findViewById(AppResources.Ids.universal__search_right_second);
        rightSecondIcon.setOnClickListener(clickHandler);
        leftIcon.setOnClickListener(clickHandler);
        rightIcon.setOnClickListener(clickHandler);
        // Taps on the bar itself reach clickHandler, which falls through to onOtherClick.
        setOnClickListener(clickHandler);

        Resources res = getResources();
        // Normal tint defaults to opaque white and pressed tint to light gray; the real left and
        // right icons get 0 as normal tint, so only the fake icons use tintColor.
        int tintColor = a.getColor(AppResources.Styleable.CommonTitleBar_common_title_bar__tint_normal, 0xFFFFFFFF);
        int pressedColor = a.getColor(AppResources.Styleable.CommonTitleBar_common_title_bar__tint_pressed, 0xFFE6E6E6);
        defaultHint = a.getString(AppResources.Styleable.CommonTitleBar_common_title_bar__input_hint);
        if (defaultHint == null) {
            defaultHint = res.getString(AppResources.Strings.search_tip);
        }
        leftIcon.setBackground(new TintStateDrawable(res.getDrawable(AppResources.Drawables.search_bar_left), 0, pressedColor));
        rightIcon.setBackground(new TintStateDrawable(res.getDrawable(AppResources.Drawables.search_bar_right), 0, pressedColor));

        middleFakeIcon = (ImageView) findViewById(AppResources.Ids.universal__search_middle_fake);
        middleFakeIcon.setBackground(new TintStateDrawable(res.getDrawable(AppResources.Drawables.search_bar_middle), tintColor, pressedColor));
        leftFakeIcon = (ImageView) findViewById(AppResources.Ids.universal__search_left_fake);
        leftFakeIcon.setBackground(new TintStateDrawable(res.getDrawable(AppResources.Drawables.search_bar_left), tintColor, pressedColor));
        rightFakeIcon = (ImageView) findViewById(AppResources.Ids.universal__search_right_fake);
        rightFakeIcon.setBackground(new TintStateDrawable(res.getDrawable(AppResources.Drawables.search_bar_right), tintColor, pressedColor));

        clearIcon.setOnClickListener(clickHandler);
        clearIcon.setBackground(new TintStateDrawable(res.getDrawable(AppResources.Drawables.search_bar_middle), 0, pressedColor));
        bindListeners();
        Drawable leftIconDrawable = a.getDrawable(AppResources.Styleable.CommonTitleBar_common_title_bar__left_icon);
        if (leftIconDrawable != null) {
            setLeftIcon(leftIconDrawable);
        }
        Drawable rightIconDrawable = a.getDrawable(AppResources.Styleable.CommonTitleBar_common_title_bar__right_icon);
        if (rightIconDrawable != null) {
            setRightIcon(rightIconDrawable);
        }
        setHintWord(a.getString(AppResources.Styleable.CommonTitleBar_common_title_bar__hint));
        String localHintFormat = a.getString(AppResources.Styleable.CommonTitleBar_common_title_bar__hint_format);
        if (localHintFormat != null) {
            setHintFormat(localHintFormat);
        }
        // Read after the hint and format so the right-icon click path sees the final value.
        this.invokeSearch = a.getBoolean(AppResources.Styleable.CommonTitleBar_common_title_bar__invoke_search, true);
        String title = a.getString(AppResources.Styleable.CommonTitleBar_common_title_bar__title);
        if (title != null) {
            setTitle(title);
        }
        setReadOnly(readOnly);
        updateIconAlpha();
        a.recycle();
    }

    public void setReadOnly(boolean readOnly) {
        // Passing false only sets start gravity; focus, click and enabled flags cleared by an
        // earlier true call stay cleared.
        if (readOnly) {
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            editText.setClickable(false);
            // A disabled field also keeps updateClearState from ever showing the clear icon.
            editText.setEnabled(false);
            editText.setLongClickable(false);
            editText.setGravity(Gravity.CENTER);
        } else {
            editText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }

    }

    public void setTitle(CharSequence title) {
        editText.setText(title);
        // Moves the caret to the end of the new text; title must be non-null because its length is
        // read.
        editText.setSelection(title.length());
    }

    public final void setTitleHintColor(int color) {
        editText.setHintTextColor(color);
    }

    public final void setTitleTextSize(int size) {
        editText.setTextSize(size);
    }

    public final ImageView getTitleSearchIconView() {
        return rightIcon;
    }

    public final void setTitleColor(int color) {
        editText.setTextColor(color);
    }

    private void bindListeners() {
        editText.setOnEditorActionListener((v, actionId, event)
                -> CommonTitleBar.this.onEditorAction(v, actionId, event));
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // only listen for after text change
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // only listen for after text change
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text wipes the hint word, so after the user clears the field the
                // default hint shows and an empty search no longer falls back to the old hint
                // word.
                if (!TextUtils.isEmpty(s)) {
                    hintWord = "";
                    updateHint();
                }
                updateClearState();

                if (searchListener != null) {
                    // Fires for programmatic changes too, including setText from search and the
                    // clear icon.
                    searchListener.onSearchTextChanged(editText, s);
                }
            }
        });

        editText.setOnFocusChangeListener((v, hasFocus) -> CommonTitleBar.this.onFocusChange(v, hasFocus));
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts the search, send and done IME actions and a hardware enter key.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_SEND ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // A hardware key calls this for both down and up. Only the down event searches.
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            CharSequence text = editText.getText();
            boolean fromInput = true;
            // An empty field searches the hint word with fromInput false. If both are empty, false
            // is returned so the editor does its default handling of the action.
            if (TextUtils.isEmpty(text)) {
                if (!TextUtils.isEmpty(hintWord)) {
                    text = hintWord;
                    fromInput = false;
                } else {
                    return false;
                }
            }
            search(text.toString(), fromInput);
            return true;
        }
        return false;
    }

    private void onFocusChange(View v, boolean hasFocus) {
        // Ignores focus changes from any view other than the edit field.
        if (v == editText) {
            if (searchListener != null) {
                searchListener.onFocusChanged(editText.hasFocus());
            }
            updateClearState();
        }
    }

    private void updateClearState() {
        String queryText = editText.getText().toString();
        boolean isEmptyQuery = TextUtils.isEmpty(queryText);
        int paddingRight = 0;

        // Example: a focused, enabled field holding "a" shows the clear icon and reserves 40dp of
        // right padding; clearing the text or losing focus hides it and sets the padding back to
        // 0.
        if (editText.isEnabled() && !isEmptyQuery && editText.hasFocus()) {
            clearIcon.setVisibility(View.VISIBLE);
            paddingRight = ScreenUtils2.dpToPx(getContext(), 40.0F);
        } else {
            clearIcon.setVisibility(View.GONE);
        }

        // Sets left, top and bottom padding to 0 as well, replacing any padding the layout gave
        // the field.
        editText.setPadding(0, 0, paddingRight, 0);
        updateIconAlpha();
        // let the right second icon follow the focus state
        if (iconUpdateListener != null) {
            iconUpdateListener.onStateChanged(editText.hasFocus());
        }
    }

    private void updateIconAlpha() {
        // The right icon is dimmed to half opacity only while the default hint is showing, meaning
        // there is no hint word and no text and defaultHint is non-empty; otherwise it is opaque.
        if (TextUtils.isEmpty(hintWord) && TextUtils.isEmpty(editText.getText().toString()) && !TextUtils.isEmpty(defaultHint)) {
            rightIcon.setAlpha(0.5F);
        } else {
            rightIcon.setAlpha(1.0F);
        }
    }

    /**
     * Emptiness is checked on the untrimmed query, and the listener then receives the trimmed one.
     * With no listener the search counts as handled.
     */
    public void search(String query, boolean fromInput) {
        if (TextUtils.isEmpty(query)) {
            return;
        }
        query = query.trim();

        boolean handled = true;
        if (searchListener != null) {
            handled = searchListener.onSearch(editText, query, fromInput);
        }
        // Example: typing " Maps " and searching gives "Maps", which differs from the field text,
        // so the field is rewritten to "Maps" and loses focus. A case-only difference leaves the
        // field as typed.
        if (handled && !query.equalsIgnoreCase(editText.getText().toString())) {
            // This setText runs afterTextChanged again, which clears the hint word and reports the
            // new text to the listener.
            editText.setText(query);
            editText.clearFocus();
        }
    }

    public void setOnSearchActionListener(SearchActionListener searchListener) {
        this.searchListener = searchListener;
    }

    public void setRightSecondIconListener(OnClickListener clickListener) {
        this.rightSecondClickListener = clickListener;
    }

    public void setRightSecondIcon(Drawable icon) {
        rightSecondIcon.setImageDrawable(icon);
    }

    /**
     * This overload takes a View visibility constant, not a resource id.
     */
    public void setRightSecondIcon(int visibility) {
        rightSecondIcon.setVisibility(visibility);
    }

    public void setLeftIconVisibility(int visibility) {
        // Hiding with GONE also sets an 18dp left margin on the field; other visibilities change
        // only the icon and leave any earlier margin in place.
        if (visibility == View.GONE) {
            leftIcon.setVisibility(visibility);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) editText.getLayoutParams();
            params.leftMargin = ScreenUtils2.dpToPx(getContext(), 18.0F);
            editText.setLayoutParams(params);
        } else {
            leftIcon.setVisibility(visibility);
        }
    }

    public void setLeftIconRes(int res, boolean needTint) {
        Drawable drawable = getContext().getResources().getDrawable(res);
        applyLeftIcon(drawable, needTint);
    }

    public void setLeftIcon(Drawable drawable) {
        applyLeftIcon(drawable, true);
    }

    /**
     * A null drawable hides the icon. With needTint false, the tint and the pressed-state
     * background set in init are both removed, while setLeftIcon keeps them by passing true.
     */
    public void applyLeftIcon(Drawable drawable, boolean needTint) {
        if (drawable == null) {
            leftIcon.setVisibility(View.GONE);
        } else {
            leftIcon.setVisibility(View.VISIBLE);
            leftIcon.setImageDrawable(drawable);
            if (!needTint) {
                ViewTintUtils.setTint(leftIcon, (ColorStateList) null);
                leftIcon.setBackground(null);
            }
        }
    }

    public void setLeftIconBg(Drawable drawable) {
        leftIcon.setBackground(drawable);
    }

    public void setRightIcon(int visibility) {
        rightIcon.setVisibility(visibility);
    }

    public void setRightIcon(Drawable icon) {
        rightIcon.setImageDrawable(icon);
    }

    public void setRightIconColorFilter(int color) {
        // Multiply mode scales each icon pixel by the colour, so white leaves it unchanged and
        // black blacks it out.
        rightIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    public void setHintWord(CharSequence hint) {
        // Null and empty both store "", so updateHint falls back to the default hint.
        if (!TextUtils.isEmpty(hint)) {
            this.hintWord = hint;
        } else {
            this.hintWord = "";
        }
        updateHint();
    }

    private void updateHint() {
        if (!TextUtils.isEmpty(hintWord)) {
            // Uses String.format with the default locale, so a format needing more than one
            // argument throws at this point.
            editText.setHint(String.format(hintFormat.toString(), hintWord.toString()));
        } else {
            editText.setHint(defaultHint);
        }
        updateIconAlpha();
    }

    /**
     * Instance initialisers run before the constructor body, so this handler already exists when
     * init registers it on the icons.
     */
    private final OnClickListener clickHandler = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            int id = v.getId();
            if (id == AppResources.Ids.universal__search_clear) {
                editText.setText("");
            } else if (id == AppResources.Ids.universal__search_left_icon) {
                if (searchListener != null) {
                    searchListener.onLeftIconClick(v);
                }
            } else if (id == AppResources.Ids.universal__search_right_icon) {
                // With no search listener, the right icon behaves like a tap on the bar
                // background.
                if (searchListener == null) {
                    CommonTitleBar.this.onOtherClick(v);
                } else {
                    if (invokeSearch) {
                        CharSequence text = editText.getText();
                        boolean fromInput = true;
                        String query = text.toString();
                        // Unlike search(), this path neither trims the query, nor rewrites the
                        // field, nor uses the listener's return value.
                        if (TextUtils.isEmpty(query) && hintWord != null) {
                            query = hintWord.toString();
                            fromInput = false;
                        }
                        if (!TextUtils.isEmpty(query)) {
                            searchListener.onSearch(editText, query, fromInput);
                        }
                    } else {
                        searchListener.onRightIconClick(v);
                    }
                }
            } else if (id == AppResources.Ids.universal__search_right_second) {
                if (rightSecondClickListener != null) {
                    rightSecondClickListener.onClick(v);
                }
            } else {
                // Covers the bar itself and any other view registered with this handler.
                onOtherClick(v);
            }

        }
    };

    /**
     * Protected so subclasses can change what background taps do.
     */
    protected void onOtherClick(View buttonView) {
        if (backgroundClickListener != null) {
            backgroundClickListener.onClick(buttonView);
        }
    }

    public void setBackgroundOnClickListener(OnClickListener clickListener) {
        this.backgroundClickListener = clickListener;
    }

    public void setTitleGravity(int gravity) {
        editText.setGravity(gravity);
    }

    public CharSequence getTitleHint() {
        // Returns "" until a hint word is set, so callers never receive null.
        return hintWord != null ? hintWord : "";
    }

    public String getTitle() {
        return editText.getText().toString();
    }

    /**
     * Replacing the shared handler means onLeftIconClick is no longer called for this icon; the
     * same holds for the right icon below.
     */
    public void setLeftIconOnClickListener(OnClickListener clickListener) {
        findViewById(AppResources.Ids.universal__search_left_icon)
                .setOnClickListener(clickListener);
    }

    public void setRightIconOnClickListener(OnClickListener clickListener) {
        findViewById(AppResources.Ids.universal__search_right_icon)
                .setOnClickListener(clickListener);
    }

    public void setTitleHint(CharSequence hint) {
        setHintWord(hint);
    }

    public interface TitleBarEventListener {
        void onAttached(CommonTitleBar titleBar);

        void onDetached(CommonTitleBar titleBar);
    }

    @Override
    protected void onAttachedToWindow() {
        // The listener sees the bar before the framework's attach handling runs.
        if (titleBarEventListener != null) {
            titleBarEventListener.onAttached(this);
        }
        super.onAttachedToWindow();
    }


    @Override
    protected void onDetachedFromWindow() {
        if (titleBarEventListener != null) {
            titleBarEventListener.onDetached(this);
        }
        super.onDetachedFromWindow();
    }

    public void setTitleBarEventListener(TitleBarEventListener listener) {
        this.titleBarEventListener = listener;
    }

    public interface IconUpdateListener {
        void onStateChanged(boolean hasFocus);
    }

    /**
     * Called from updateClearState on every text or focus change, with the field's current focus.
     */
    public final void setIRightSecondIconUpdate(IconUpdateListener listener) {
        this.iconUpdateListener = listener;
    }

    public final void hideKeyboard(Context context) {
        UiUtils.hideKeyboard(context, editText.getWindowToken());
    }

    public void showKeyboard(Context context) {
        try {
            // Any failure, such as a null context or missing service, is swallowed and the
            // keyboard simply stays hidden.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
        } catch (Exception ignore) {
        }
    }

    public interface SearchActionListener {

        void onLeftIconClick(View v);

        void onRightIconClick(View v);

        void onFocusChanged(boolean hasFocus);

        void onSearchTextChanged(EditText editText, Editable editable);

        /**
         * Only search() uses the result: true lets the bar write the trimmed query into the field
         * and clear focus.
         */
        boolean onSearch(EditText editText, String query, boolean fromInput);
    }
}
