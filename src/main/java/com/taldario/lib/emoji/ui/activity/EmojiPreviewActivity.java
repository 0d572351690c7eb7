/*
 * Shows a single emoji pack passed in the intent as the serializable extra_emoji: banner, name,
 * description, designer text, a preview grid and a download button whose look follows the pack's
 * state. State 0 offers a download, state 1 shows downloaded or another download offer depending
 * on count, and state 2 draws a progress bar. A click in state 0 queues a download and keeps its
 * id in emojiInfo.updateTime, which is also registered with HottestEmojiPage. Progress from the
 * download listener goes through PreviewHandler to the main thread and is drawn only for the
 * matching id. Install and failure news comes through HottestEmojiPage callbacks; both listeners
 * are added in onStart and removed in onStop.
 */
package com.taldario.lib.emoji.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.apollo.downloadlibrary.DownloadInfo;
import com.apollo.downloadlibrary.DownloadRequest;
import com.taldario.lib.emoji.ui.views.DownloadLayout;

import java.io.File;
import java.util.List;

import launcher.guide.DensityUtils;
import com.apollo.downloadlibrary.DownloadListener2;
import com.apollo.downloadlibrary.DownloadManager;
import launcher.guide.DualColorProgressDrawable;
import launcher.guide.EmojiBean;
import launcher.guide.EmojiPreviewAdapter;
import launcher.guide.EmojiResources;
import launcher.guide.EmojiStats;
import launcher.guide.EmojiStore;
import launcher.guide.EmojiUtils;
import launcher.guide.HottestEmojiPage;
import launcher.guide.NetworkUtils;
import launcher.guide.SafeHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class EmojiPreviewActivity extends EmojiCommonActivity {

	private ImageView bannerView;
	private TextView emojiTitleView;
	private TextView descView;
	private Button downloadButton;

	private GridView iconGridView;
	private EmojiPreviewAdapter iconAdapter;

	private DownloadLayout downloadLayout;

	private TextView designerView;

	private View designerLayout;
	private EmojiStore dataManager;

	private EmojiBean emojiInfo;

	private Handler handler;
	
	/**
	 * True between onResume and onPause; toasts are shown only while it is true.
	 */
	private boolean isVisible;

	/**
	 * Being a static nested class, it holds no implicit reference to the activity; the activity
	 * reaches onHandleMessage as a parameter.
	 */
	static class PreviewHandler extends SafeHandler<EmojiPreviewActivity> {

		private PreviewHandler(EmojiPreviewActivity activity) {
			super(activity);
		}

		@Override
		protected void onHandleMessage(EmojiPreviewActivity activity,
				Message msg) {
			super.onHandleMessage(activity, msg);
			// Message 1 carries the download id in arg1 and the percentage in arg2, as built in
			// onProgress.
			if (msg.what == 1) {
				int id = msg.arg1;
				int progress = msg.arg2;
				activity.updateDownloadProgress(id, progress);
			} else if (msg.what == 2) {
				EmojiBean emoji = (EmojiBean) msg.obj;
				// Message 2 carries the pack in obj; if it is still in state 2, it is treated as
				// failed, set back to 0, and every download record for its URL is removed before
				// the button is redrawn.
				if (emoji.getState() == 2) {
					if(activity.isVisible)Toast.makeText(
							activity,
							EmojiResources.Strings.notification_download_failed,
							Toast.LENGTH_SHORT).show();
					emoji.setState(0);

					List<DownloadInfo> downloads = DownloadManager.getInstance(activity).getDownloadInfos(
							emoji.getEmojiPackageUrl());

					if (downloads != null) {
						for (DownloadInfo download : downloads) {
							DownloadManager.getInstance(activity).remove(
									new long[] { download.mId });
						}
					}
					activity.updateDownloadButton();
				}
			}
		}
	}

	@Override
	public int getLayoutResId() {
		return EmojiResources.Layouts.lib_emoji_activity_emoji_pac_preview;
	}

	private void initEmojiFromIntent() {
		Intent intent = getIntent();
		if (intent == null)
			return;
		emojiInfo = (EmojiBean) intent
				.getSerializableExtra("extra_emoji");
	}

	@Override
	public void initViews() {
		handler = new PreviewHandler(this);
		initEmojiFromIntent();

		dataManager = new EmojiStore();
		emojiInfo = (EmojiBean) getIntent().getSerializableExtra(
				"extra_emoji");
		// The intent must carry extra_emoji, because the name is read here without a null check.
		this.setTitleText(emojiInfo.getEmojiName());

		bannerView = (ImageView) findViewById(EmojiResources.Ids.banner_imv);

		emojiTitleView = (TextView) findViewById(EmojiResources.Ids.emoji_title_tv);

		descView = (TextView) findViewById(EmojiResources.Ids.emoji_desp_tv);

		downloadButton = (Button) findViewById(EmojiResources.Ids.download_btn);
		downloadLayout = (DownloadLayout) findViewById(EmojiResources.Ids.download_layout);
		downloadLayout.setChildView(downloadButton);

		designerLayout = findViewById(EmojiResources.Ids.designer_layout);
		designerView = (TextView) findViewById(EmojiResources.Ids.designer_tv);

		iconGridView = (GridView) findViewById(EmojiResources.Ids.icon_gv);
		iconGridView.setFocusable(false);

	}

	/** 下载进度 */
	private DownloadListener2 downloadListener = new DownloadListener2() {

		@Override
		public void onProgress(DownloadInfo downloadInfo) {
			// Float math gives the percentage; for example, 512 of 2048 bytes gives 512*100/2048 =
			// 25.
			int progress = (int) ((float) downloadInfo.mCurrentByte * 100 / (float) downloadInfo.mTotalByte);
			// The long id is cut to int; updateDownloadProgress cuts updateTime the same way
			// before comparing.
			Message msg = handler.obtainMessage(1, (int) downloadInfo.mId,
					progress);
			// Sending through the handler moves the button update onto the main looper, where the
			// handler was created in initViews.
			handler.sendMessage(msg);
		}

		@Override
		public void onWait(DownloadInfo downloadInfo) {

		}

		@Override
		public void onSuccess(DownloadInfo downloadInfo) {
			// Drops any queued message 2 so a finished download is not reported as failed, and
			// unregisters the id. The button changes only when onPackageInstalled arrives.
			handler.removeMessages(2);
			HottestEmojiPage.unregisterDownload(downloadInfo.mId);
		}

		@Override
		public void onStart(long downloadId) {

		}

		@Override
		public void onRemove(DownloadInfo downloadInfo) {
		}

		@Override
		public void onFailure(DownloadInfo downloadInfo) {
		}

		@Override
		public void onPause(long downloadId) {
		}

		@Override
		public void onResume(long downloadId) {
		}

		@Override
		public void onCancel(DownloadInfo downloadInfo) {
		}

	};

	@Override
	public void initData() {
		emojiTitleView.setText(emojiInfo.getEmojiName());
		// The placeholder shows until the banner loads, and the source image is cached on disk.
		Glide.with(this)
				.load(emojiInfo.getEmojiBannerUrl()).diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.placeholder(EmojiResources.Mipmaps.lib_emoji_banner_empty).crossFade()
				.into(bannerView);
		descView.setText(emojiInfo.getEmojiDesc());
		downloadButton.setTag(emojiInfo);
		downloadButton.setOnClickListener(this);

		// The designer row is driven by getEmojiThumb; an empty value hides the row.
		if (TextUtils.isEmpty(emojiInfo.getEmojiThumb())) {
			designerLayout.setVisibility(View.GONE);
		} else {
			designerLayout.setVisibility(View.VISIBLE);
			designerView.setText(emojiInfo.getEmojiThumb());
		}

		iconAdapter = new EmojiPreviewAdapter(this);
		// The grid gets URLs only when the preview list is non-empty; otherwise the adapter is set
		// with no URLs.
		if (emojiInfo.getEmojiPreviewList() != null
				&& emojiInfo.getEmojiPreviewList().size() > 0) {
			iconAdapter.setUrls(emojiInfo.getEmojiPreviewList());
		}
		iconGridView.setAdapter(iconAdapter);

		updateDownloadButton();

		EmojiStats.logStickerPackagePreview(
				EmojiPreviewActivity.this,
				"hottest_page",
				emojiInfo.getEmojiRemindType(),
				emojiInfo.getEmojiName());
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Listeners added here are removed in onStop, so callbacks arrive only while the page is
		// started.
		HottestEmojiPage.addListener(downloadCallback, "preview");
		DownloadManager.getInstance(getApplicationContext())
				.addListener(downloadListener);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isVisible = true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		isVisible = false;
	}


	@Override
	protected void onStop() {
		super.onStop();
		DownloadManager.getInstance(getApplicationContext())
				.removeListener(downloadListener);
		HottestEmojiPage.removeListener(downloadCallback);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Clears queued progress and failure messages so none are handled after destroy.
        handler.removeCallbacksAndMessages(null);
	}

	private HottestEmojiPage.HottestListener downloadCallback = new HottestEmojiPage.HottestListener() {

		@Override
		public void onPackageInstalled(String packageName) {
			// The installed package name is matched against the pack's id.
			if (TextUtils.equals(emojiInfo.getEmojiId(), packageName)) {
				emojiInfo.setState(1);
				if(isVisible)Toast.makeText(
						getBaseContext(),
						EmojiResources.Strings.notification_download_complete,
						Toast.LENGTH_SHORT).show();
				updateDownloadButton();
			}
		}

		@Override
		public void onItemChanged(EmojiBean emoji) {
			// A change report for this pack resets it to state 0 and shows the failure toast.
			if (emojiInfo != null
					&& emojiInfo.getEmojiId().equals(emoji.getEmojiId())) {
				emojiInfo.setState(0);
				if(isVisible)Toast.makeText(
						getBaseContext(),
						EmojiResources.Strings.notification_download_failed,
						Toast.LENGTH_SHORT).show();
				updateDownloadButton();
			}
		}

	};

	@Override
	public void onPageClick(View v) {
		if (v.getId() == EmojiResources.Ids.download_btn) {
			// The pack is read from the button tag set in initData, which is the same object as
			// emojiInfo.
			if (((EmojiBean) v.getTag()).getState() == 0) {
				startDownload((EmojiBean) v.getTag());
			} else if (((EmojiBean) v.getTag()).getState() == 1) {
				dataManager.showEmoji(((EmojiBean) v.getTag()).getEmojiId());
				// Clears bit 0 of count, so a count of 1 becomes 0 and the state-1 button switches
				// from the download offer to the disabled downloaded style; a count of 3 becomes
				// 2.
				emojiInfo.count &= ~1;
				updateDownloadButton();
				HottestEmojiPage.notifyCompleted(emojiInfo.getEmojiId());
			}
		}
	}

	/**
	 * Without a network or a package URL, a toast appears and the state stays unchanged.
	 */
	private void startDownload(EmojiBean emoji) {
		if (!NetworkUtils.isNetworkAvailable(getBaseContext())) {
			Toast.makeText(getBaseContext(),
					EmojiResources.Strings.download_net_unavailable,
					Toast.LENGTH_LONG).show();
			return;
		}
		if (TextUtils.isEmpty(emoji.getEmojiPackageUrl())) {
			Toast.makeText(getBaseContext(),
					EmojiResources.Strings.nox_download_failed_toast,
					Toast.LENGTH_LONG).show();
			return;
		}

		// The state changes to 2 before queuing so the button already shows a progress bar.
		emoji.setState(2);
		updateDownloadButton();

		DownloadRequest request = new DownloadRequest(Uri.parse(emoji.getEmojiPackageUrl()));
		request.setNotificationVisibility(-1);
		request.setAllowedNetworkTypes(2);

		// A temporary name per pack id; any old file with that name is deleted so the download
		// starts from an empty file.
		String fileName = emoji.getEmojiId() + ".emj.temp";

		// 下载路径
		try {
			File dir = EmojiUtils.getDlsDir(EmojiPreviewActivity.this);
			File oldFile = new File(dir, fileName);

			if (oldFile.exists()) {
				oldFile.delete();
			}

			request.setDestination(dir.getAbsolutePath(), fileName);

		} catch (Exception e) {
			return;
		}
		long downloadId = DownloadManager.getInstance(getApplicationContext())
				.enqueue(request);
		// The download id is kept in updateTime; updateDownloadProgress and updateDownloadButton
		// read it back.
		emojiInfo.updateTime=downloadId;
		saveDownloadId(emoji.getEmojiId(), downloadId);
	}

	public void saveDownloadId(String emojiId, long downloadId) {
		HottestEmojiPage.registerDownload(emojiId, downloadId);
	}

	private void updateDownloadProgress(int downloadId, int progress) {
		// Ignores progress that belongs to other downloads.
		if (downloadId != (int) emojiInfo.updateTime) {
			return;
		}
		if (downloadButton.getBackground() instanceof DualColorProgressDrawable) {
			DualColorProgressDrawable progressDrawable = (DualColorProgressDrawable) downloadButton
					.getBackground();
			// A progress of 10 or less is not applied to the drawable.
			if (progress > 10) {
				progressDrawable.setProgress(progress);
			}
		}
	}

	private void updateDownloadButton() {
		switch (emojiInfo.getState()) {
		case 0:
			downloadButton
					.setText(EmojiResources.Strings.download);
			downloadButton
					.setBackgroundResource(EmojiResources.Drawables.lib_emoji_btn_border_bg);
			downloadButton.setTextColor(getResources().getColor(
					EmojiResources.Colors.lib_emoji_white));
			downloadButton.setEnabled(true);
			break;
		case 1:
			// In state 1, a count of exactly 1 shows an enabled download button; any other count
			// shows the disabled downloaded style.
			if (emojiInfo.count == 1) {
				downloadButton.setText(EmojiResources.Strings.download);
				downloadButton
						.setBackgroundResource(EmojiResources.Drawables.lib_emoji_btn_border_bg);
				downloadButton.setTextColor(getResources().getColor(
						EmojiResources.Colors.lib_emoji_white));
				downloadButton.setEnabled(true);
			} else {
				downloadButton.setText(EmojiResources.Strings.downloaded);
				downloadButton.setBackgroundResource(EmojiResources.Drawables.lib_emoji_btn_border_bg);
				downloadButton.setTextColor(getResources().getColor(EmojiResources.Colors.lib_emoji_black_30));
				downloadButton.setEnabled(false);
			}
			break;
		case 2:
			// A fresh progress drawable is built on each redraw in state 2, then filled from the
			// manager's current byte counts.
			DualColorProgressDrawable progressDrawable = new DualColorProgressDrawable(
					getResources()
							.getColor(EmojiResources.Colors.lib_emoji_progress_bg),
					getResources().getColor(EmojiResources.Colors.lib_emoji_progress_color),
					DensityUtils.dpToPx(60.0F), DensityUtils.dpToPx(5.0F));
			long downloadProid = emojiInfo.updateTime;
			DownloadInfo downloadInfo = DownloadManager.getInstance(this).getDownloadInfo(
					downloadProid);
			if (downloadInfo != null) {
				// The same percentage as onProgress, divided first: 3072 of 4096 bytes gives
				// 0.75*100 = 75.
				int progress = (int) ((float) downloadInfo.mCurrentByte
						* 1f
						/ (float) downloadInfo.mTotalByte * 100);
				if (progress > 10) {
					progressDrawable.setProgress(progress);
				}
			}
			// The text is cleared so the progress drawable alone shows on the button.
			downloadButton.setText("");
			downloadButton.setBackgroundDrawable(progressDrawable);
			break;
		}
	}

}
