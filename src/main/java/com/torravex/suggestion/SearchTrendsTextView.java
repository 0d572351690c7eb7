/*
 * Clickable, centered text view for one trending search word. It carries the word, a jump URL, a
 * type and a comment, and passes all four to a SearchTrendsController when tapped. Styling and the
 * click listener are fixed in the constructor, and the data comes from the setters.
 */
package com.torravex.suggestion;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import launcher.guide.SearchResources;
import launcher.guide.SearchTrendsController;

/**
 * single hot word text view for trends Hotwords
 * 
 */
public class SearchTrendsTextView extends TextView implements View.OnClickListener {

    private SearchTrendsController trendsController;

    private String trendsText = "";
    private String jumpUrl = null;
    private int type = 0;
    private String comment = "";

    public SearchTrendsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setClickable(true);

        // 14 is in sp, the default unit of TextView.setTextSize(float).
        this.setTextSize(14);
        this.setTextColor(Color.DKGRAY);
        this.setBackgroundResource(SearchResources.drawable.search_hotword_bg);
        this.setGravity(Gravity.CENTER);

        this.setOnClickListener(this);
    }

    
    public void setTrendsController(SearchTrendsController controller) {
        trendsController = controller;
    }


    public final void setTrendsText(String text) {
        trendsText = text;
    }
    
   
    public final String getTrendsText() {
        return trendsText;
    }
    

    public final void setJumpUrl(String url) {
        jumpUrl = url;
    }
    

    public final String getJumpUrl() {
        return jumpUrl;
    }
    
    
    public final void setType(int type) {
        this.type = type;
    }
    
    
    public final int getType() {
        return type;
    }
    
    
    public final void setComment(String comment) {
        this.comment = comment;
    }
    
    
    public final String getComment() {
        return comment;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until setTrendsController supplies a controller. The four values are
        // sent as they stand, so unset fields arrive as "", null, 0 and "".
        if (null == v || null == trendsController) {
            return;
        }
        
        trendsController.onTrendsClick(trendsText, jumpUrl, type, comment);
    
    }

}
