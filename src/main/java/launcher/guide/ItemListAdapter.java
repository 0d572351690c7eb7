package launcher.guide;

import android.widget.ListAdapter;

/**
 * 
 * @ClassName ItemListAdapter
 * @Description 数据列表适配器Interface
 */

public interface ItemListAdapter extends ListAdapter {
	// Adapter接口，不需要有自己的方法
}
