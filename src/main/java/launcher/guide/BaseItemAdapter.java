/*
 * Adapts a ListModel to an Android list view. It registers itself as the model's listener and
 * answers count and item queries from the model. It builds or reuses row views through ItemHolder
 * objects that subclasses supply via createViewHolder. Any model change, whatever its kind,
 * triggers a full redraw.
 */
package launcher.guide;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 
 * @ClassName BaseItemAdapter
 * @Description 数据列表的Adapter基类
 */

public abstract class BaseItemAdapter<TItem> extends BaseAdapter
        implements ItemListAdapter, ListModel.Listener<TItem> {
	/**
	 * Tag key under which each row view stores its ItemHolder, so a recycled convertView can be
	 * bound again without creating a new holder.
	 */
	public static final int viewHolderTagKey = AppResources.ResourceIds.key_adapter_item_view_holder;
	protected ListModel<TItem> itemModel;

	/**
	 * A null model is allowed; the adapter then reports zero rows and null items.
	 */
	public BaseItemAdapter(ListModel<TItem> itemModel) {
		this.itemModel = itemModel;
		if (this.itemModel != null) {
			this.itemModel.addListener(this);
		}
	}

	/**
	 * Unchecked cast: the caller picks the ListModel subtype, and a wrong pick fails only where
	 * the result is used.
	 */
	@SuppressWarnings("unchecked")
	public <TParam_ItemModel extends ListModel<TItem>> TParam_ItemModel getItemModel() {
		return (TParam_ItemModel) itemModel;
	}

	// 获取子项数目
	@Override
	public int getCount() {
		if (itemModel == null) {
			return 0;
		}
		return itemModel.size();
	}

	// 根据列表索引获取子项
	@Override
	public Object getItem(int position) {
		if (itemModel == null) {
			return null;
		}
		return itemModel.peekItem(position);
	}

	/**
	 * The id is the position itself, so row 3 always has id 3 whatever item sits there.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	protected abstract ItemHolder<TItem> createViewHolder();

	protected void bindView(ItemHolder<TItem> itemHolder, int position, View itemView, ViewGroup parent) {
		// 默认不做处理，子类可覆盖
	}

	public void refresh() {
		// 通知数据发生变化，刷新显示
		notifyDataSetChanged();
	}

	/**
	 * Unregisters from the model before the object is reclaimed.
	 */
	@Override
	protected void finalize() throws Throwable {
		if (itemModel != null) {
			itemModel.removeListener(this);
		}
		super.finalize();
	}

	@SuppressLint("ViewTag")
	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ItemHolder<TItem> itemHolder;
		View itemView;

		// A fresh row gets a new holder, and its view is tagged with it; a recycled row already
		// carries its holder in that tag. The subclass hook bindView runs before the holder binds
		// the item.
		if (convertView == null) {
			// 创建一个新的项
			itemHolder = createViewHolder();
			itemView = itemHolder.createView(parent, false);
			itemView.setTag(viewHolderTagKey, itemHolder);
		} else {
			itemView = convertView;
			// 获取已创建的项的holder
			itemHolder = (ItemHolder<TItem>) convertView.getTag(viewHolderTagKey);
		}
		// 子类可在此更新其他视图信息
		bindView(itemHolder, position, itemView, parent);

		// 更新数据
		itemHolder.bind(getItemModel().peekItem(position));
		return itemView;
	}

	/**
	 * Every ListModel callback below ignores its arguments and redraws the whole list through
	 * notifyDataSetChanged.
	 */
	@Override
	public void itemsAdded(List<TItem> items) {
		refresh();
	}

	@Override
	public void itemChanged(TItem item, int position) {
		refresh();
	}

	@Override
	public void onEmpty() {
		refresh();
	}

	@Override
	public void itemInserted(TItem item, int position) {
		refresh();
	}

	@Override
	public void listReset(List<TItem> items) {
		refresh();
	}

	@Override
	public void itemsRemoved(List<TItem> items) {
		refresh();
	} 

	@Override
	public void onCleared() {
		refresh();
	}

	@Override
	public void itemReplaced(TItem oldItem, TItem newItem) {
		refresh();
	}
}
