/*
 * Drives the home screen's search bar and index. loadIndex fetches the index, marks each app of
 * the first category as installed or not, then shows apps, banners and subjects in that order.
 * loadHotWords shows a random cached hot word as the hint, or fetches the list when none is
 * cached, with loadState tracking the request. onResult with request code 0 opens the search
 * screen, using the current hot word as its keyword.
 */
package launcher.guide;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pribetix.refactor.market.modules.info.AppInfo;
import com.pribetix.refactor.market.modules.info.HotWordInfo;
import com.pribetix.refactor.market.modules.search.AppPlusSearchActivity;

import java.util.Collections;
import java.util.List;

public class HomePresenter implements HomeContract.Presenter {
    private List<HotWordInfo> hotWords;
    private HotWordInfo currentHotWord;
    /**
     * 0 before any request, 1 while a request is out, 2 after a response with code 2, and 4 after
     * any other response. A new request starts only from 0 or 2.
     */
    private int loadState = 0;
    private Context context;
    private HomeContract.SearchBarView view;

    public HomePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attach(HomeContract.SearchBarView view) {
        this.view = view;
        // The first hint comes from the provider client, before any hot word is loaded.
        view.setHint(PlusProviderClient.shouldShowRedirect(context));
    }

    @Override
    public void onResult(int requestCode, Object data) {
        if (requestCode == 0) {
            // The last hot word shown becomes the keyword, so the search screen opens on the word
            // the user saw. Without one, no keyword extra is added.
            String keyword = currentHotWord == null ? "" : currentHotWord.getName();
            Intent intent = new Intent(context, AppPlusSearchActivity.class);
            // data must be a Boolean, or this cast throws. The search presenter reads this extra
            // as its auto-search flag.
            intent.putExtra("com.pribetix.apps.market.DATA", (Boolean) data);
            if (!TextUtils.isEmpty(keyword)) {
                intent.putExtra("com.pribetix.apps.market.KEYWORD", keyword);
            }
            if (view == null)
                return;
            view.setSearchEnabled(false);
            view.startActivity(intent);
        }
    }

    @Override
    public void detach() {
        context = null;
        view = null;
    }

    @Override
    public void onSearchClick() {
        view.setSearchEnabled(true);
    }

    @Override
    public void loadHotWords() {
        // A cached list is used first, so a request goes out only when no hot words are held.
        if (!showNextHotWord()) {

            if (loadState == 0 || loadState == 2) {
                loadState = 1;
                if (view == null)
                    return;

                HttpRequest httpRequest = new HttpRequest.Builder()
                        .setUrl("https://sen1.market.example/getWord/v1")
                        .setCacheType(0)
                        .post();

                RequestExecutor.execute(context, httpRequest, HotWordsResponse.class,
                        new SimpleResultCallback<HotWordsResponse>() {
                            @Override
                            public void onSuccess(Response<HotWordsResponse> response) {
                                if (response.getCode() == 2) {
                                    loadState = 2;
                                    return;
                                }
                                loadState = 4;
                                HotWordsResponse data = response.getData();
                                if (data != null) {
                                    hotWords = data.getHotWords();
                                    // showNextHotWord sets the hint only if a view is still
                                    // attached.
                                    showNextHotWord();
                                }
                            }
                        }
                );
            }
        }
    }

    private boolean showNextHotWord() {
        if (view != null && hotWords != null && !hotWords.isEmpty()) {
            // Shuffling in place and taking the first item picks a random word on each call. With
            // a single word, the same word is shown every time.
            Collections.shuffle(hotWords);
            currentHotWord = hotWords.get(0);

            view.setHint(currentHotWord.getName());
            return true;
        }
        return false;
    }

    @Override
    public void loadIndex() {

        HttpRequest httpRequest = new HttpRequest.Builder()
                .setUrl("https://box2.market.example/getIndex/v1")
                .setCacheType(1)
                .post();

        RequestExecutor
                .execute(context, httpRequest, AppListResponse.class, new SimpleResultCallback<AppListResponse>() {
                    @Override
                    public void onSuccess(Response<AppListResponse> response) {
                        super.onSuccess(response);

                        if (view == null) {
                            return;
                        }

                        AppListResponse data = response.getData();
                        if (data != null) {
                            // Only the first category's apps are shown.
                            AppCategory appCategory = data.getCategory().get(0);
                            List<AppInfo> list = appCategory.getApps();
                            // Installed flags are set before the view receives the list, so action
                            // buttons match the device on first bind.
                            for (AppInfo appInfo : list) {
                                appInfo.setInstalled(InstalledAppChecker.isInstalled(
                                        context, appInfo.getPackageName()));
                            }

                            if (view == null) {
                                return;
                            }
                            view.showApps(appCategory.getApps());
                            view.showBanners(data.getBanner());
                            view.showSubjects(data.getSubject());
                        }
                    }
                });
    }
}
