package com.velsania.incubator.news.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvavik.emo_launcher.R;

import launcher.guide.ApiCallback;
import launcher.guide.ApiResponse;
import launcher.guide.CardListAdapter;
import launcher.guide.LocaleConfig;
import launcher.guide.NewsApi;
import launcher.guide.NewsListRequest;
import launcher.guide.NewsListResponse;

/**
 * The news home screen, opened from the smart screen's news card and the news deep link: the feed
 * server's news list in the news card's language and categories, shown by CardListAdapter. More
 * news is asked for when the adapter asks.
 */
public class HomeActivity extends Activity {
    private CardListAdapter adapter;

    /**
     * from names the entry that opened the screen; 5 is the news card's "more" button.
     */
    public static void start(Context context, int from) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("from", from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_home_activity);
        RecyclerView list = (RecyclerView) findViewById(R.id.news_home_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CardListAdapter(this, 0, true, "news_home", getResources());
        adapter.resetOnItemClickListener();
        adapter.setLoadMoreListener(new CardListAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNews(true);
            }
        });
        list.setAdapter(adapter);
        loadNews(false);
    }

    /**
     * Asks as the news card does: its language, and the categories saved for language and country.
     */
    private void loadNews(final boolean more) {
        NewsListRequest request = NewsListRequest.forLanguage(this,
                LocaleConfig.getLang(this), LocaleConfig.getNewsCountry(this));
        NewsApi.getInstance(this).requestList(new ApiCallback<NewsListResponse>() {
            @Override
            public void onSuccess(ApiResponse<NewsListResponse> response) {
                if (isFinishing()) {
                    return;
                }
                if (more) {
                    adapter.appendItems(response.data.getNewsList());
                } else {
                    adapter.setItems(response.data.getNewsList(), response.data.getTopList(), null);
                }
            }

            @Override
            public void onFailure(ApiResponse<NewsListResponse> response) {
            }
        }, request);
    }
}
