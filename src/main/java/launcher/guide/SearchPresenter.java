/*
 * Runs the search screen as a state machine with two states, results and hot words, plus a stack
 * of earlier states for goBack. attach reads the launching intent and either starts a search for
 * the passed keyword or opens the hot word state. search sends the request and posts its outcome
 * to SearchHandler on the main looper, which updates the view only while a presenter is attached.
 * Each state switch also posts a delayed message that shows the loading or hot word panel 200 ms
 * later.
 */
package launcher.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pribetix.refactor.market.modules.info.AppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class SearchPresenter implements SearchContract.Presenter {

    private static final int STATE_RESULT = 1;
    private static final int STATE_HOTWORDS = 2;

    private static final int MSG_SEARCH_OK = 101;
    private static final int MSG_SEARCH_FAIL = 102;
    private static final int MSG_SHOW_HOT = 103;
    private static final int MSG_SHOW_PROGRESS = 104;

    /**
     * Holds the states to return to. A state is pushed only on forward switches, never when goBack
     * pops one.
     */
    private Stack<Integer> stateStack;
    private Context context;
    private Intent intent;

    /**
     * MIN_VALUE marks that no state has been entered yet, so the first switch pushes nothing.
     */
    private int currentState = Integer.MIN_VALUE;
    private SearchHandler handler;
    private String keyword;
    /**
     * The last result list, null before any answer arrives. An empty list makes the next search
     * repeat, even for the same keyword.
     */
    private volatile List<AppInfo> results;

    private SearchContract.SearchScreen view;
    private boolean autoSearch;

    public SearchPresenter(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
        this.handler = new SearchHandler();
        stateStack = new Stack<>();
    }

    @Override
    public void attach(SearchContract.SearchScreen searchScreen) {
        if (searchScreen == null) {
            return;
        }
        this.view = searchScreen;
        handler.setPresenter(this);
        Intent intent = this.intent;
        autoSearch = intent.getBooleanExtra("com.pribetix.apps.market.DATA", false);
        keyword = intent.getStringExtra("com.pribetix.apps.market.KEYWORD");
        // A missing keyword becomes the empty string, so the later equals calls on keyword never
        // see null.
        keyword = keyword == null ? "" : keyword.trim();
        if (autoSearch && !TextUtils.isEmpty(keyword)) {
            view.setKeyword(keyword);
            onResult(STATE_RESULT, null);
            // search(null) falls back to the stored keyword: keyword.equals(null) is false, so the
            // request branch runs and key is set to keyword.
            search((String) null);
        } else {
            view.setInputText(keyword);
            onResult(STATE_HOTWORDS, null);
        }
    }

    @Override
    public void detach() {
        view = null;
        handler.setPresenter(null);
    }

    @Override
    @SuppressLint("SwitchIntDef")
    public void onResult(int state, Object data) {
        // Any other value is ignored. Both handled states are forward switches, so the previous
        // state is pushed.
        switch (state) {
            case STATE_RESULT:
            case STATE_HOTWORDS: {
                switchState(state, true, data);
                break;
            }
        }
    }

    private void switchState(int newState, boolean fromData, Object data) {
        // Switching to the current state, or with no live view, changes nothing, not even the
        // stack.
        if (currentState == newState || view == null || view.isDestroyed()) {
            return;
        }

        switch (newState) {
            case STATE_RESULT: {
                // The result panel shows at once, and the loading panel follows after the delay.
                sendStateDelayed(false);
                view.showResultPanel();
                break;
            }
            case STATE_HOTWORDS: {
                view.showHotWords(null);
                sendStateDelayed(true);
                break;
            }
        }

        // The previous state is remembered so goBack can return to it
        if (fromData && currentState != Integer.MIN_VALUE) {
            stateStack.push(currentState);
        }
        currentState = newState;
    }

    private void sendStateDelayed(boolean isHot) {
        handler.sendEmptyMessageDelayed(isHot ? MSG_SHOW_HOT : MSG_SHOW_PROGRESS, 200);
    }

    @Override
    public void search(String key) {

        // A request goes out when the keyword differs, when the screen is not showing results, or
        // when the last results were empty. For example, searching "maps" again while results for
        // "maps" are shown does nothing.
        if (!keyword.equals(key) || currentState != STATE_RESULT ||
                (results != null && results.isEmpty())) {

            if (TextUtils.isEmpty(key)) {
                key = keyword;
                if (TextUtils.isEmpty(key)) {
                    return;
                }
            }

            if (view == null) {
                return;
            }

            HttpRequest httpRequest =
                    new HttpRequest.Builder().setUrl(buildSearchUrl(key)).post();

            // Progress shows before the request is sent, and the handler hides it on success or
            // failure.
            view.showProgress();
            RequestExecutor.execute(context, httpRequest, SearchResponse.class,
                    new SimpleResultCallback<SearchResponse>() {
                        @Override
                        public void onSuccess(Response<SearchResponse> response) {
                            if (view == null) {
                                return;
                            }

                            SearchResponse data = response.getData();
                            // The result is posted to the main-looper handler, which drops it if
                            // the presenter has been detached. An empty body or a body without an
                            // app list counts as no apps.
                            Message message = handler.obtainMessage(MSG_SEARCH_OK);
                            message.obj = data == null || data.getApps() == null
                                    ? new ArrayList<AppInfo>() : data.getApps();
                            message.sendToTarget();
                        }

                        @Override
                        public void onFailure(Response response, Throwable tr) {
                            super.onFailure(response, tr);
                            if (view == null) {
                                return;
                            }
                            handler.sendEmptyMessage(MSG_SEARCH_FAIL);
                        }
                    });
            // The keyword is stored when the request is sent, not when its answer arrives.
            keyword = key;
        }
    }

    private String buildSearchUrl(String key) {
        Context context = this.context;
        context = context.getApplicationContext();
        return SearchUrlBuilder.buildSearchUrl(context, key, SignedUrlBuilder.getLanguage(),
                "market");
    }

    @Override
    public void goBack() {
        // With nothing to return to, the screen closes. For example, going from hot words to
        // results leaves hot words on the stack, so the first goBack returns to hot words and the
        // second finishes.
        if (stateStack == null || stateStack.empty()) {
            view.finish();
        } else {
            switchState(stateStack.pop(), false, null);
        }
    }

    @Override
    public int getState() {
        // Reports the state goBack would return to, or the current state when the stack is empty.
        return stateStack.empty() ? currentState : stateStack.peek();
    }

    static class SearchHandler extends Handler {

        private volatile SearchPresenter presenter = null;

        SearchHandler() {
            // Bound to the main looper, so handleMessage runs on the main thread, whatever thread
            // the request callbacks use.
            super(Looper.getMainLooper());
        }

        void setPresenter(SearchPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void handleMessage(Message msg) {
            // After detach the presenter is null, so every pending message, including the delayed
            // panel messages, is dropped.
            if (presenter == null) {
                return;
            }
            switch (msg.what) {
                case MSG_SEARCH_OK: {
                    presenter.results = (List<AppInfo>) msg.obj;
                    presenter.view.hideProgress();
                    // An empty list, including the one made for an empty response, shows the empty
                    // panel instead of results.
                    if (presenter.results.isEmpty()) {
                        presenter.view.showEmptyPanel();
                    } else {
                        presenter.view.showResults(presenter.results);
                    }
                    break;
                }
                case MSG_SEARCH_FAIL: {
                    presenter.view.showErrorPanel();
                    presenter.view.hideProgress();
                    break;
                }
                case MSG_SHOW_HOT: {
                    presenter.view.showHotWordsPanel();
                    break;
                }
                case MSG_SHOW_PROGRESS: {
                    presenter.view.showLoadingPanel();
                    break;
                }
            }
        }
    }
}
