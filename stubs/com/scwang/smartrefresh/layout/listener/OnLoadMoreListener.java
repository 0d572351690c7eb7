/* Stand-in for SmartRefreshLayout's OnLoadMoreListener (an AAR that Maven can't put on the class path). */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
