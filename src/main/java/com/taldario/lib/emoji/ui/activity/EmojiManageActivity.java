/*
 * A screen listing the user's downloaded emoji categories, whose rows can be reordered by
 * dragging. initData loads the list from EmojiStore, keeps the loaded list as a baseline and gives
 * a separate copy to the adapter and the drag helper. On finish, if the copy differs from the
 * baseline in size or id order, the new order is saved and result 1001 is set. An adapter observer
 * switches between the empty view and the list, and the history row opens EmotionHistoryActivity
 * with request 2000; a 2001 result reloads the list.
 */
package com.taldario.lib.emoji.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import launcher.guide.EmojiCategory;
import launcher.guide.EmojiManageAdapter;
import launcher.guide.EmojiResources;
import launcher.guide.EmojiStats;
import launcher.guide.EmojiStore;
import launcher.guide.ItemDragCallback;
import androidx.recyclerview.widget.ItemTouchHelper;

public class EmojiManageActivity extends EmojiCommonActivity {
	
	/**
	 * The list as loaded from the store; finish compares the working list against it.
	 */
	List<EmojiCategory> downloadedList = new ArrayList<EmojiCategory>();
	/**
	 * The working list; the adapter receives this same list object.
	 */
	List<EmojiCategory> emojiList = new ArrayList<EmojiCategory>();
	private EmojiManageAdapter adapter;
	EmojiStore dataManager = new EmojiStore();
	private ItemTouchHelper touchHelper;
	private RecyclerView recyclerView;
	private LinearLayout downloadHistoryLayout;
	private LinearLayout installedLayout;
	private View emptyView;

	@Override
	public int getLayoutResId() {
		return EmojiResources.Layouts.lib_emoji_manage_layout;
	}

	@Override
	public void initViews() {
		setTitle(EmojiResources.Strings.lib_emoji_my_emoji);
		recyclerView = (RecyclerView) findViewById(EmojiResources.Ids.rv_emoji_download);
		downloadHistoryLayout = (LinearLayout) findViewById(EmojiResources.Ids.ll_download_history);
		emptyView = findViewById(EmojiResources.Ids.empty_view);
		installedLayout = (LinearLayout) findViewById(EmojiResources.Ids.ll_installed_emoji);
		downloadHistoryLayout.setOnClickListener(this);
	}

	@Override
	public void initData() {
		downloadedList = dataManager.getEmojis();
		// A separate list lets reordering emojiList leave the baseline untouched, so finish can
		// detect the change.
		emojiList = copyList(downloadedList);
		adapter = new EmojiManageAdapter(emojiList, this);
		adapter.registerAdapterDataObserver(adapterDataObserver);
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		ItemDragCallback callback = new ItemDragCallback(adapter);

		touchHelper = new ItemTouchHelper(callback);
		touchHelper.attachToRecyclerView(recyclerView);
		
		EmojiStats.logEmojiDownloadManageShow(EmojiManageActivity.this, "emoji_tab");
		
		updateEmptyView();
	}

	public void updateEmptyView(){
		// Skipped until initViews and initData have set these fields.
		if(installedLayout != null && emptyView != null && adapter != null){
			int emojiNum = adapter.getItemCount();
			boolean isListEmpty = (emojiNum == 0);
			emptyView.setVisibility(isListEmpty ? View.VISIBLE : View.GONE);
			installedLayout.setVisibility(isListEmpty ? View.GONE : View.VISIBLE);
		}
	}
	
	/**
	 * A shallow copy: a new list that holds the same element objects.
	 */
	private List<EmojiCategory> copyList(List<EmojiCategory> list) {
		List<EmojiCategory> copy = new ArrayList<EmojiCategory>();
		for (EmojiCategory category : list) {
			copy.add(category);
		}
		return copy;
	}

	/**
	 * Replaces only the field; the adapter keeps the list it already holds.
	 */
	public void setEmojiList(List<EmojiCategory> emojiList) {
		this.emojiList = emojiList;
	}
	
	public void startDrag(RecyclerView.ViewHolder viewHolder){
		// Uses the helper attached in initData, so it must not be called before initData runs.
		touchHelper.startDrag(viewHolder);
	}

	@Override
	public void onPageClick(View v) {
		if (v.getId()==EmojiResources.Ids.ll_download_history) {
			EmojiStats.logEmojiHistory(EmojiManageActivity.this, "emoji_download_manage");
			startActivityWithAnim(this, EmotionHistoryActivity.class, 2000);
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode,
				data);
		if (requestCode == 2000
				&& resultCode == 2001) {
			// Reloads after the history page returns 2001. The new list becomes emojiList while
			// the baseline stays the first load, so a size change also triggers a save on finish.
			emojiList = dataManager.getEmojis();
			adapter.setEmojis(emojiList);
		}
	}

	@Override
	public void finish() {
		// For example, a baseline of a,b,c and a working list of b,a,c differ at index 0, so the
		// order is saved and 1001 is returned before the page closes.
		if(isListChanged(downloadedList, emojiList)){
			dataManager.updateOrder(emojiList);
			setResult(1001);
		}
		super.finish();
	}
	
	private boolean isListChanged(List<EmojiCategory> list1,List<EmojiCategory> list2){
		if(list1!=null&&list2!=null){
			// A size difference counts as a change at once; pairs with a null entry or an empty id
			// are skipped when comparing positions.
			if(list1.size()!=list2.size())return true;
			for(int i=0;i<list1.size();i++){
				EmojiCategory a1=list1.get(i);
				EmojiCategory a2=list2.get(i);
				if(a1!=null&&a2!=null&&!TextUtils.isEmpty(a1.emojiId)&&!TextUtils.isEmpty(a2.emojiId)&&!a1.emojiId.equals(a2.emojiId)){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Every insert, removal or full change recalculates whether the empty view should show.
	 */
	RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
		@Override
		public void onChanged() {
			super.onChanged();
			updateEmptyView();
		}
		
		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			super.onItemRangeInserted(positionStart, itemCount);
			updateEmptyView();
		}
		
		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			super.onItemRangeRemoved(positionStart, itemCount);
			updateEmptyView();
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistered here because the observer was added to the adapter in initData.
		if(adapter!= null)adapter.unregisterAdapterDataObserver(adapterDataObserver);
	}


}
