/*
 * Binds emoji icon records to grid cells and loads each icon with Glide, taking the record's file
 * path when it has one and its URL otherwise. Cells are reused through a ViewHolder kept in the
 * view tag. GIF loads are queued on the main looper, and the holder remembers the queued runnable
 * and its key so that a reused cell can cancel a load that has not started. Each load opens an
 * "emoji_icon_download" session keyed by emoji id and icon id, and the Glide listener ends or
 * cancels it. Taps go to the registered listener along with the bound record.
 */
package launcher.guide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

public class EmojiGridAdapter extends BaseAdapter {

	/**
	 * The adapter keeps its own list, and setItems refills it rather than holding the caller's
	 * list.
	 */
	private List<EmojiIconRecord> items = new ArrayList<>();
	private Context context;
	private OnEmojiClickListener listener;
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public EmojiGridAdapter(Context context) {
		this.context = context;
	}
	
	public void setItems(List<EmojiIconRecord> items) {
		this.items.clear();
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}
	
	public interface OnEmojiClickListener {
		void onEmojiClick(EmojiIconRecord icon);
	}
	
	public void setOnEmojiClickListener(OnEmojiClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so an id can point to a different record after setItems.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
				
		final EmojiIconRecord record = items.get(position);

		String url;
		// A stored file path is used before the remote URL. For example, an empty path with
		// iconUrl set loads from iconUrl, and if both are empty no load or session starts.
		if (TextUtils.isEmpty(record.getIconFilePath())) {
			url = record.iconUrl;
		} else {
			url = record.getIconFilePath();
		}
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(EmojiResources.Layouts.lib_emoji_item_emoji_layout, null);
			holder.imageView = (ImageView) convertView.findViewById(EmojiResources.Ids.emoji_imv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A reused cell may still hold a GIF load queued for its previous record. Removing that
		// load before it runs keeps the old icon out of this cell, and its tracking session is
		// cancelled so it is not left open.
		if (holder.pendingLoad != null) {
			mainHandler.removeCallbacks(holder.pendingLoad);
			EmojiStats.SessionTracker.cancel("emoji_icon_download", holder.pendingKey);
			holder.pendingLoad = null;
		}
		// The key joins the two ids with a slash, so emoji "e1" and icon "7" give "e1/7".
		final String key = record.emojiId + "/" + record.iconId;
		if (!TextUtils.isEmpty(url)) {
            EmojiStats.SessionTracker.start(context, "emoji_icon_download", key, false);
            // GIFs go through a posted runnable that loads them with asGif. Other files load right
            // away as a generic drawable.
            if (url.endsWith(".gif")) {
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						// Clearing the field marks the load as started, so a later rebind no
						// longer cancels its session.
						holder.pendingLoad = null;
						Glide.with(context)
								.load(url)
								.asGif()
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.placeholder(EmojiResources.Drawables.lib_emoji_empty)
								.dontAnimate()
								.listener(new RequestListener<String, GifDrawable>() {
									@Override
									public boolean onException(Exception e, String model, Target<GifDrawable> target, boolean isFirstResource) {
										EmojiStats.SessionTracker.end("emoji_icon_download", key, "err");
										return false;
									}

									@Override
									public boolean onResourceReady(GifDrawable resource, String model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
										// Loads served from the memory cache are cancelled rather
										// than counted, so only loads from disk or network are
										// recorded as "suc". Returning false lets Glide show the
										// result itself.
										if (!isFromMemoryCache) {
											EmojiStats.SessionTracker.end("emoji_icon_download", key, "suc");
										} else {
											EmojiStats.SessionTracker.cancel("emoji_icon_download", key);
										}
										return false;
									}
								})
								.into(holder.imageView);
					}
				};
				holder.pendingLoad = runnable;
				holder.pendingKey = key;
				mainHandler.post(runnable);
            } else {
                Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(EmojiResources.Drawables.lib_emoji_empty).dontAnimate().listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
						EmojiStats.SessionTracker.end("emoji_icon_download", key, "err");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (!isFromMemoryCache) {
							EmojiStats.SessionTracker.end("emoji_icon_download", key, "suc");
                        } else {
							EmojiStats.SessionTracker.cancel("emoji_icon_download", key);
                        }
                        return false;
                    }
                }).into(holder.imageView);
            }
            
		}
		// The listener is set on every bind so that a reused cell reports the record it shows now,
		// not an earlier one.
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onEmojiClick(record);
				}
			}
		});
		return convertView;
	}
	class ViewHolder {
		ImageView imageView;
		Runnable pendingLoad;
		String pendingKey;
	}
}
