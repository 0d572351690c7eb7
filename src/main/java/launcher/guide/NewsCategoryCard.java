/*
 * Shows a card of interest tags that lets the user pick news and video categories for the current
 * locale. Stored selections are read from NewsPrefs into three comma-terminated builders. Tapping
 * a tag toggles its name and any matching news or video id in those builders, while the
 * highlighted tags are always rebuilt from the names saved in NewsPrefs. Cancel discards unsaved
 * toggles by reloading from NewsPrefs, and submit only notifies the listener. The pending values
 * are read through the getSelected methods.
 */
package launcher.guide;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.smartscreen.widget.FlowLayout;
import com.bellara.project_xal.launcher.smartscreen.widget.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NewsCategoryCard {
    private Context context;
    private View cardView;
    private TagFlowLayout tagLayout;
    private NewsInterestTagAdapter adapter;
    private List<ChannelConfig> channelConfigs;
    /**
     * Raw category lists from the chosen channel config, including entries with id 0. They are
     * used to look up ids by tag text.
     */
    private List<NewsCategory> newsCates;
    private List<VideoCategory> videoCates;
    /**
     * The list actually shown as tags, with id-0 entries removed and video-only categories
     * appended. Tag positions index into this list.
     */
    private List<NewsCategory> newsCategories;
    private List<VideoCategory> videoCategories;
    // Selections are kept as comma-terminated lists, e.g. "a,b,"
    private StringBuilder selectedNames = null;
    private StringBuilder selectedNewsIds = null;
    private StringBuilder selectedVideoIds = null;
    private CardListener listener;

    public interface CardListener {
        void onSubmit();

        void onCancel();
    }

    public void setListener(CardListener listener) {
        this.listener = listener;
    }

    /**
     * loadSelections runs first so the three builders exist before initView wires up tag clicks
     * that toggle them.
     */
    public NewsCategoryCard(Context context, List<ChannelConfig> channelConfigs) {
        this.context = context;
        this.channelConfigs = channelConfigs;
        loadSelections();
        initView();
    }

    /**
     * Rebuilds all three builders from NewsPrefs for the current country-and-language key. For
     * example, a stored "3,7" becomes "3,7,". An empty stored value leaves the builder empty, with
     * no lone comma.
     */
    private void loadSelections() {
        String localeSuffix = LocaleConfig.getCountryAndLang(context);
        selectedNewsIds = new StringBuilder();
        String newsIds = NewsPrefs.getNewsCategoryId(context, localeSuffix);
        if (!TextUtils.isEmpty(newsIds)) selectedNewsIds.append(newsIds + ",");
        selectedNames = new StringBuilder();
        String names = NewsPrefs.getNewsCategoryName(context, localeSuffix);
        if (!TextUtils.isEmpty(names)) selectedNames.append(names + ",");
        selectedVideoIds = new StringBuilder();
        String videoIds = NewsPrefs.getVideoCategoryId(context, localeSuffix);
        if (!TextUtils.isEmpty(videoIds)) selectedVideoIds.append(videoIds + ",");
    }

    private void initView() {
        // The layout is inflated without a parent, so its layout params are set explicitly below:
        // full screen width by match_parent.
        cardView = LayoutInflater.from(context).inflate(R.layout.news_like_category_view, null);
        LinearLayout llyt = (LinearLayout) cardView.findViewById(R.id.news_like_category_llyt);
        ViewGroup.LayoutParams cardLayoutParams = new ViewGroup.LayoutParams(DensityUtils.getScreenWidth(context), ViewGroup.LayoutParams.MATCH_PARENT);
        cardView.setLayoutParams(cardLayoutParams);
        LinearLayout.LayoutParams llytParams = new LinearLayout.LayoutParams(DensityUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        llytParams.rightMargin = (int) context.getResources().getDimension(R.dimen.custom_card_view_left_right_margin);
        llyt.setLayoutParams(llytParams);
        // The card starts hidden; show() makes it visible and decides whether to display the hint.
        hide();
        cardView.findViewById(R.id.news_card_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens without a listener. With one, cancel throws away toggles made
                // since the last load and re-syncs the highlighted tags with the saved names.
                if (listener != null) {
                    loadSelections();
                    refreshSelection();
                    listener.onCancel();
                }
            }
        });
        cardView.findViewById(R.id.news_card_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSubmit();
                }
            }
        });
        tagLayout = (TagFlowLayout) cardView.findViewById(R.id.news_category_flow);
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The position maps straight into newsCategories because the adapter was built
                // from that same list. Returning false leaves the click to TagFlowLayout's own
                // handling.
                if (newsCategories != null && newsCategories.size() > 0) {
                    int id = newsCategories.get(position).getId();
                    String name = newsCategories.get(position).getText();
                    toggleCategory(id, name);
                }
                return false;
            }
        });
        setupData();
    }

    private void setupData() {
        String currentLang = LocaleConfig.getLang(context);
        ChannelConfig channelConfig = null;
        // Picks the first config whose language matches the device language. If none matches, it
        // falls back to the first config in the list.
        for (ChannelConfig cfg : channelConfigs) {
            if (currentLang.equals(cfg.getLang())) {
                channelConfig = cfg;
                break;
            }
        }
        if (channelConfig == null) {
            channelConfig = channelConfigs.get(0);
        }
        newsCates = channelConfig.getCates();
        newsCategories = new ArrayList<>();
        if (newsCates != null && newsCates.size() > 0) {
            for (int i = 0; i < newsCates.size(); i++) {
                int id = newsCates.get(i).getId();
                String name = newsCates.get(i).getText();
                // Entries with id 0 are left off the tags, which matches the lookup methods
                // treating 0 as "not found".
                if (id != 0) {
                    newsCategories.add(newsCates.get(i));
                }
            }
        }

        videoCates = channelConfig.getVideocates();
        if (videoCates != null && videoCates.size() > 0) {
            // videoCategories is created only when the config has video categories. Otherwise it
            // stays null and no extra tags are added.
            videoCategories = new ArrayList<>();
            for (int i = 0; i < videoCates.size(); i++) {
                int id = videoCates.get(i).getId();
                String name = videoCates.get(i).getText();
                if (id != 0) {
                    videoCategories.add(videoCates.get(i));
                }
            }
        }

        // Video categories not already shown as a news category become extra tags
        List<NewsCategory> tmpVideoCates = new ArrayList<>();
        if (videoCategories != null && videoCategories.size() > 0) {
            for (int i = 0; i < videoCategories.size(); i++) {
                VideoCategory videoCategory = videoCategories.get(i);
                String name = videoCategory.getText();
                // hasCategoryText searches only the news entries, because tmpVideoCates is
                // appended after the loop. Two video categories with the same text that is absent
                // from news both become tags.
                if (!hasCategoryText(name)) {
                    NewsCategory newsCategory = new NewsCategory();
                    newsCategory.setId(videoCategory.getId());
                    newsCategory.setText(videoCategory.getText());
                    tmpVideoCates.add(newsCategory);
                }
            }
            // Merged video tags keep their video id but are held as NewsCategory objects, so tag
            // clicks treat them the same way as news tags.
            newsCategories.addAll(tmpVideoCates);
        }

        adapter = new NewsInterestTagAdapter(context, newsCategories);
        tagLayout.setAdapter(adapter);
        refreshSelection();
    }

    /**
     * Highlights come from the names stored in NewsPrefs, not from the pending selectedNames.
     * Toggles made before a save are therefore not reflected by calling this.
     */
    public void refreshSelection() {
        if (newsCategories != null && newsCategories.size() > 0) {
            Set<Integer> selectedIndexes = buildSelectedIndexes(newsCategories);
            if (selectedIndexes != null) {
                adapter.setSelectedIds(selectedIndexes);
            } else {
                adapter.setSelectedIds(null);
            }
        }
    }

    private boolean hasCategoryText(String text) {
        if (newsCategories != null && newsCategories.size() > 0) {
            for (int i = 0; i < newsCategories.size(); i++) {
                String newsText = newsCategories.get(i).getText();
                if (newsText.equals(text)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Returns the id of the first raw news category whose text equals the given text. It returns 0
     * when nothing matches or the list is empty.
     */
    private int getNewsIdByText(String text) {
        if (newsCates != null && newsCates.size() > 0) {
            for (int i = 0; i < newsCates.size(); i++) {
                String newsText = newsCates.get(i).getText();
                if (newsText.equals(text)) {
                    return newsCates.get(i).getId();
                }
            }
            return 0;
        }
        return 0;
    }

    private int getVideoIdByText(String text) {
        if (videoCates != null && videoCates.size() > 0) {
            for (int i = 0; i < videoCates.size(); i++) {
                String videoText = videoCates.get(i).getText();
                if (videoText.equals(text)) {
                    return videoCates.get(i).getId();
                }
            }
            return 0;
        }
        return 0;
    }

    /**
     * Matching is by tag text, so one tag can toggle both a news id and a video id when both lists
     * share that text. The id argument is not used.
     */
    private void toggleCategory(int id, String name) {
        toggleEntry(selectedNames, name);

        int newsId = getNewsIdByText(name);
        if (newsId != 0) {
            toggleEntry(selectedNewsIds, String.valueOf(newsId));
        }
        int videoId = getVideoIdByText(name);
        if (videoId != 0) {
            toggleEntry(selectedVideoIds, String.valueOf(videoId));
        }
    }

    /**
     * For example, toggling "a" in "a,b," pads it to ",a,b,", finds ",a,", and replaces it to give
     * ",b,", then drops the leading comma to leave "b,". Toggling "c" instead appends it to give
     * "a,b,c,".
     */
    private void toggleEntry(StringBuilder list, String value) {
        String padded = "," + list.toString();
        if (padded.contains("," + value + ",")) {
            list.setLength(0);
            list.append(padded.replace("," + value + ",", ",").substring(1));
        } else {
            list.append(value);
            list.append(",");
        }
    }

    /**
     * Strips the trailing comma, so "a,b," is returned as "a,b". An empty selection returns "".
     */
    public String getSelectedNames() {
        String ret = selectedNames.toString();
        if (!TextUtils.isEmpty(ret)) {
            ret = ret.substring(0, ret.length() - 1);
        }
        return ret;
    }

    public String getSelectedNewsIds() {
        String newsids = selectedNewsIds.toString();
        if (!TextUtils.isEmpty(newsids)) {
            newsids = newsids.substring(0, newsids.length() - 1);
        }
        return newsids;
    }

    public String getSelectedVideoIds() {
        String videoids = selectedVideoIds.toString();
        if (!TextUtils.isEmpty(videoids)) {
            videoids = videoids.substring(0, videoids.length() - 1);
        }
        return videoids;
    }

    /**
     * With no stored names, "".split(",") yields one empty string, so the result is an empty set
     * rather than null. Each stored name marks only the first tag with equal text.
     */
    private Set<Integer> buildSelectedIndexes(List<NewsCategory> items) {
        String localeSuffix = LocaleConfig.getCountryAndLang(context);
        String oldName = NewsPrefs.getNewsCategoryName(context, localeSuffix);
        String[] categoryName = oldName.split(",");
        Set<Integer> selectedIndexes = null;
        if (categoryName.length > 0) {
            selectedIndexes = new HashSet<>();
            for (int i = 0; i < categoryName.length; i++) {
                String name = categoryName[i];
                for (int j = 0; j < items.size(); j++) {
                    if (name.equals(items.get(j).getText())) {
                        selectedIndexes.add(j);
                        break;
                    }
                }
            }
        }
        return selectedIndexes;
    }

    public View getView() {
        return cardView;
    }

    public void show() {
        cardView.setVisibility(View.VISIBLE);
        updateHint();
    }

    public void hide() {
        cardView.setVisibility(View.GONE);
    }

    // The hint is shown only the first time the card appears
    private void updateHint() {
        // isGuideShown defaults to true, so the first call shows the hint and clears the flag.
        // Later calls hide it.
        if (NewsPrefs.isGuideShown(context)) {
            showHint();
            NewsPrefs.clearGuideShown(context);
        } else {
            hideHint();
        }
    }

    private void showHint() {
        cardView.findViewById(R.id.layout_hint).setVisibility(View.VISIBLE);
    }

    private void hideHint() {
        cardView.findViewById(R.id.layout_hint).setVisibility(View.GONE);
    }
}
