package com.velsania.incubator.news.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The news home screen, opened from the smart screen's news card and the news deep link. Its
 * screens belong to a later part of the program; for now it only opens.
 */
public class HomeActivity extends Activity {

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
}
