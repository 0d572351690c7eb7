/*
 * LinearLayout that stores the screen width minus 16 dp on each side as availableWidth when it is
 * built, and holds a SearchTrendsController set from outside. Both constructors compute the width
 * the same way.
 */
package com.torravex.suggestion;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import launcher.guide.ScreenUtils2;
import launcher.guide.SearchConfig;
import launcher.guide.SearchTrendsController;

public class SearchClassifyView extends LinearLayout {
   private static final boolean DEBUG = SearchConfig.DEBUG;
   private static final String TAG = SearchClassifyView.class.getSimpleName();

   private SearchTrendsController trendsController;

   private int spanCount = 1;

   private int availableWidth = 0;
   private int extraPadding = 0;

   public SearchClassifyView(Context context, AttributeSet attrs) {
       super(context, attrs);

       DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();

       // The margin is 16 dp twice, converted by ScreenUtils2.dpToPx; if that returns 96 on a
       // 1080-pixel-wide screen, availableWidth is 984.
       availableWidth = outMetrics.widthPixels - ScreenUtils2.dpToPx(context, 16 * 2);
   }

   public SearchClassifyView(Context context, AttributeSet attrs, int defStyle) {
       super(context, attrs, defStyle);

       DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();

       availableWidth = outMetrics.widthPixels - ScreenUtils2.dpToPx(context, 16 * 2);
   }

   public void setISearchTrendsController(SearchTrendsController controller) {
       trendsController = controller;
   }

   @Override
   protected void onFinishInflate() {
       super.onFinishInflate();
       if (isInEditMode()) {
           return;
       }
   }
}
