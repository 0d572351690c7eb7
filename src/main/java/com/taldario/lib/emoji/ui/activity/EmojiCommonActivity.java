/*
 * A base activity that places a subclass's layout inside a shared frame with a title bar, a back
 * area and a right button. onCreate inflates the subclass layout into the content area, looks up
 * the header views, wires clicks to this activity, and then calls initViews before initData. That
 * order lets subclasses find their views in initViews and fill them in initData. A click on the
 * back area closes the page; any other click registered with this listener goes to onPageClick.
 * finish and startActivityWithAnim add slide and fade transitions to leaving and opening pages.
 */
package com.taldario.lib.emoji.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import launcher.guide.EmojiResources;

public abstract class EmojiCommonActivity extends Activity implements View.OnClickListener {

	private LinearLayout topTitleLayout;
	private TextView titleView;
	private ImageView backButton;
	private ImageView rightButton;
	private LinearLayout backLayout;
	

	private RelativeLayout contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(EmojiResources.Layouts.lib_emoji_common_layout);
		contentLayout = (RelativeLayout)findViewById(EmojiResources.Ids.lib_emoji_common_content);
		// With attachToRoot set to true, the subclass layout becomes a child of the content area,
		// so subclasses can look up its views through findViewById on the activity.
		LayoutInflater.from(this).inflate(getLayoutResId(), contentLayout, true);

		topTitleLayout = (LinearLayout)findViewById(EmojiResources.Ids.lib_emoji_top_title);
		backLayout = (LinearLayout)findViewById(EmojiResources.Ids.ll_emoji_common_back_layout);
		backButton = (ImageView)findViewById(EmojiResources.Ids.lib_emoji_common_back);
		rightButton = (ImageView)findViewById(EmojiResources.Ids.lib_emoji_common_right);
		titleView = (TextView)findViewById(EmojiResources.Ids.lib_emoji_common_title);
		backLayout.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		// initViews runs first so the views that initData fills in already exist.
		initViews();
		initData();
	}

	@Override
	public void onClick(View v) {
		// Only the back area closes the page; the right button and any views a subclass registers
		// with this listener go to onPageClick.
		if(v.getId() == EmojiResources.Ids.ll_emoji_common_back_layout){
			finish();
		}else{
			onPageClick(v);
		}
		
	}

	abstract public int getLayoutResId();

	abstract public void initViews();

	abstract public void initData();

	abstract public void onPageClick(View v);
	
	public void hideTopTitle(){
		topTitleLayout.setVisibility(View.GONE);
	}

	@Override
	public void setTitle(int titleId) {
		titleView.setText(titleId);
	}
	public void setTitleText(String title){
		titleView.setText(title);
	}
	
	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so the exit animation applies to this page closing.
		overridePendingTransition(EmojiResources.Anims.news_ui__window_fade_in_anim,EmojiResources.Anims.window_translate_out_to_right);
	}

	/**
	 * The context argument is used only to build the intent; the result comes back through
	 * onActivityResult with requestCode.
	 */
	public void startActivityWithAnim(Context context, Class<? extends Activity> cls, int requestCode) {
		Intent dailog = new Intent(context, cls);
		startActivityForResult(dailog, requestCode);
		overridePendingTransition(EmojiResources.Anims.window_translate_in_from_right,EmojiResources.Anims.news_ui__window_fade_out_anim);
	}

}
