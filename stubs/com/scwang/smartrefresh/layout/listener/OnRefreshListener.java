// Stand-in for SmartRefreshLayout 1.x (not served; 2.x renamed its packages): called when the user pulls to refresh.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
