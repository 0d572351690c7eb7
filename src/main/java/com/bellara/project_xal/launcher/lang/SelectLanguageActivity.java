/*
 * Lets the user pick a language from a list and applies each pick at once. The language in effect
 * at creation is kept in originalLanguage. Every checked item saves its tag through LocaleUtils,
 * pushes the saved locale into the resource configuration and reloads the title. Leaving by the
 * back icon or the back key reports the opening language and the current one through
 * UserExperiencePrefs, then closes.
 */
package com.bellara.project_xal.launcher.lang;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvavik.emo_launcher.R;

import java.util.Locale;

import launcher.guide.LanguageAdapter2;
import launcher.guide.LanguageItem;
import launcher.guide.LanguageListController;
import launcher.guide.LanguageRepository;
import launcher.guide.LocaleUtils;
import launcher.guide.UserExperiencePrefs;

public class SelectLanguageActivity extends FragmentActivity implements View.OnClickListener, LanguageAdapter2.OnItemCheckListener {
    /**
     * Assigned only here, so the debug log in onItemChecked stays off.
     */
    private boolean logEnabled = false;
    private LanguageListController languageAdapter;
    private LanguageRepository selectHelper;
    private RecyclerView languageList;
    private String originalLanguage;
    private View titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);
        initViews();
    }

    private void initViews() {
        titleBar = findViewById(R.id.language_select_titlebar);
        languageList = findViewById(R.id.launcher_select_list);
        languageAdapter = new LanguageListController(languageList, this,
                this, false);
        titleBar.setBackgroundColor(0xffffffff);
        titleBar.setOnClickListener(this);
        selectHelper = new LanguageRepository(this);

        //返回
        View backIv = findViewById(R.id.back_icon);
        backIv.setOnClickListener(this);

        // Falls back to the device default when no locale was saved, giving the baseline that
        // saveLanguageChange compares against.
        Locale savedLocale = LocaleUtils.getSavedLocale(getApplicationContext());
        savedLocale = savedLocale == null ? Locale.getDefault() : savedLocale;
        originalLanguage = savedLocale.getLanguage();
    }

    @Override
    public void onItemChecked(View view, int position,boolean clicked) {
        // The row view's tag must hold a LanguageItem.
        LanguageItem language = (LanguageItem) view.getTag();
            if (logEnabled) {
                Log.d("SelectLanguage",
                        "onItemClickListener tag [ " + language.tag + " ] position [ " + position
                                + " ] language [ " + language.name + " ]"
                                + " selected [ " + clicked + " ]");
            }
        LocaleUtils.setLanguage(SelectLanguageActivity.this, language.tag);
        Locale savedLocale = LocaleUtils.getSavedLocale(SelectLanguageActivity.this);
        savedLocale = savedLocale == null ? Locale.getDefault() : savedLocale;
        Resources resources = SelectLanguageActivity.this.getResources();
        // Works on a copy of the current configuration with only the locale swapped, so
        // updateConfiguration changes these resources and getString below returns text in the new
        // language.
        Configuration config = new Configuration(resources.getConfiguration());
        config.locale = savedLocale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        TextView titleTv = (TextView) SelectLanguageActivity.this.findViewById(R.id.title);
        // Only the title is reloaded here; other text already on screen keeps the old language.
        titleTv.setText(resources.getString(R.string.setting_choose_your_language));

    }

    @Override
    public void onClick(View view) {
        // Only the back icon is handled; title bar clicks reach the default branch and do nothing.
        switch (view.getId()) {
            case R.id.back_icon:
                saveLanguageChange();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Reported before super, which closes the activity.
        saveLanguageChange();
        super.onBackPressed();
    }

    /**
     * 记录用户当次打开语言选择页面切换到的语言
     */
    private void saveLanguageChange() {
        // Reads the saved locale again instead of tracking each pick, so only the last choice
        // counts, and the report goes out even when it equals the original.
        Locale savedLocale = LocaleUtils.getSavedLocale(getApplicationContext());
        savedLocale = savedLocale == null ? Locale.getDefault() : savedLocale;
        String currentLanguage = savedLocale.getLanguage();
        UserExperiencePrefs.getInstance().report("pro_settings", originalLanguage, currentLanguage);
    }

}
