package launcher.guide;

import android.view.View;
import android.view.ViewGroup;

/**
 * 
 * @ClassName ItemHolder
 * @Description 数据列表子项的处理接口
 */

public interface ItemHolder<T> {
	/**
	 * 创建条目View
	 * 
	 * @param parent
	 *            条目视图的父视图
	 */
	public View createView(ViewGroup parent, boolean attachToParent);

	/**
	 * 将模型数据绑定的视图中
	 * 
	 * @param itemInfo
	 *            模型数据
	 */
	public void bind(T itemInfo);

	public void recycle();
}
