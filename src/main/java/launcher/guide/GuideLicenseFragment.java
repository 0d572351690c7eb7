/*
 * Shows the guide's license page: an image sized for the screen, a policy sentence with a tappable
 * link, a language picker popup and a start button. Pressing start records agreement through the
 * controller, reports events, moves to the next page and starts a preset update. Picking a
 * language reports the change, applies it and closes the popup. onSelected rebuilds the policy
 * text, language name and button label from the current resources.
 */
package launcher.guide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanvavik.emo_launcher.R;

import java.util.Locale;

@SuppressLint("LongLogTag")
public class GuideLicenseFragment extends GuideFragment implements LanguageAdapter2.OnItemCheckListener {

    // 展示语言
    private TextView mLanguageTextView;
    private ImageView mLanguageArrow;
    private LanguageRepository mLanguageItem;
    private LanguagePopup mLanguagePopup;
    /**
     * The language in effect when the page was set up, compared with the current one when start is
     * pressed.
     */
    private String mLanguageAtBegan;
    private View container;

    private TextView mStartButton;
    private TextView mPolicyTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(R.layout.guide_use_license_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        container = view.findViewById(R.id.root_container);
        mLanguageTextView = view.findViewById(R.id.language_select);
        mLanguageArrow = view.findViewById(R.id.language_indicator);
        mStartButton = view.findViewById(R.id.guide_start);
        mPolicyTextView = view.findViewById(R.id.privacy_policy);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        ImageView cuteImg = view.findViewById(R.id.cute_img);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cuteImg.getLayoutParams();

        // Only on a 1.0-density screen at most 320 px wide, the image loses its top margin and
        // shrinks to three quarters of its width, for example 200 becomes 150.
        if (density == 1.0 && dm.widthPixels <= 320) {
            params.topMargin = 0;
            params.width = params.width * 3 / 4;
        }

        float CUTE_IMG_RATIO = 0.92086333F;
        // The height follows the width through a fixed ratio; a width of 150 gives 150 /
        // 0.92086333 ≈ 162.9, truncated to 162.
        params.height = (int) (params.width / CUTE_IMG_RATIO);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupPolicyText();

        mStartButton.setOnClickListener(navigateNextListener);

        setupLanguageSelector();

        // Falls back to the system default when no locale has been saved.
        Locale locale = LocaleUtils.getSavedLocale(getActivity().getApplicationContext());
        if (locale == null) {
            locale = Locale.getDefault();
        }

        mLanguageAtBegan = locale.getLanguage();

        // The link movement method is needed for the clickable span to receive taps.
        mPolicyTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setupLanguageSelector() {

        mLanguagePopup = new LanguagePopup(this, getActivity());
        mLanguageItem = mLanguagePopup.getRepository();

        mLanguageTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // 预设显示当前语言名称
        mLanguageTextView.setText(mLanguageItem.getCurrentLanguageName());

        mLanguageTextView.setOnClickListener(mOnClickListener);
        mLanguageArrow.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The popup is refreshed before each show so its list matches the current language.
            mLanguagePopup.refresh();
            mLanguagePopup.show(container);
        }
    };

    @Override
    public void goNext() {
        final Activity activity = getActivity();
        // Does nothing without a live activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Runs before super.goNext so that showNextPage already sees the license as agreed and
        // skips its deep-link routing when the region is permitted.
        controller.acceptLicense();

        StartupReporter.report(activity.getApplicationContext());

        super.goNext();
        ReportEventBuilder.newClickEvent("pro_initial_start_page").setTarget("start_button").send();

        Locale locale = LocaleUtils.getSavedLocale(getActivity().getApplicationContext());
        if (locale == null) {
            locale = Locale.getDefault();
        }
        String current = locale.getLanguage();

        // The stats report is sent only when the language is the same as when the page was set up.
        if (current != null && current.equals(mLanguageAtBegan)) {
            StatsReporter.report("initial_start_page", mLanguageAtBegan, current);
        }

        PresetRepository.getInstance().startUpdate(getActivity().getApplicationContext());
    }

    @Override
    public void onSelected() {

        setupPolicyText();

        mLanguagePopup.refresh();
        mLanguageTextView.setText(mLanguageItem.getCurrentLanguageName());

        final String buttonText = getResources().getString(R.string.open);
        mStartButton.setText(buttonText);
    }

    private void setupPolicyText() {

        String privacy = getResources().getString(R.string.privacy);
        String format = getResources().getString(R.string.user_license_declare, privacy);

        final SpannableStringBuilder style = new SpannableStringBuilder(format);

        try {
            // indexOf finds the first occurrence of the privacy text; if it is absent the result
            // is -1, setSpan throws, and the catch leaves the sentence without a link.
            int startIndex = format.indexOf(privacy);
            style.setSpan(new ClickableSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    // The link is drawn white and underlined.
                    super.updateDrawState(ds);
                    ds.setColor(Color.WHITE);
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View widget) {

                    BrowserUtils.openUrl(getActivity(), LicenseManager.getUserLicenseUrl());
                    ReportEventBuilder.newClickEvent("pro_initial_start_page").setTarget("terms_of_service_and_privacy_policy").send();
                }
            }, startIndex, startIndex + privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } catch (Exception e) {
        }

        mPolicyTextView.setText(style);
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void onItemChecked(View view, int index, boolean isChanged) {

        // The checked view's tag must be a LanguageItem, or the cast fails.
        final LanguageItem item = (LanguageItem) view.getTag();
        String languageTag;
        // "locale" means follow the system. The reported tag gets a "-r" country suffix only for
        // zh and pt, e.g. "zh" + "CN" gives "zh-rCN". setLanguage still receives item.tag.
        if ("locale".equals(item.tag)) {
            final Locale locale = Locale.getDefault();
            languageTag = locale.getLanguage();
            if (!TextUtils.isEmpty(locale.getCountry())) {
                if ("zh".equals(locale.getLanguage()) || "pt".equals(locale.getLanguage())) {
                    languageTag += "-r" + locale.getCountry();
                }
            }
        } else {
            languageTag = item.tag;
        }

        // The from value is the tag in effect before the change is applied below.
        ReportEventBuilder.newChangeEvent("pro_initial_start_page_language")
                .setFrom(mLanguageItem.getCurrentLanguageTag()).setTo(languageTag).send();

        LocaleUtils.setLanguage(getActivity(), item.tag);
        mLanguagePopup.dismiss();
    }
}
