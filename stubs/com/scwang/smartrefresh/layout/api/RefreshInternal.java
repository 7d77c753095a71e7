// Stand-in for SmartRefreshLayout 1.x (not served; 2.x renamed its packages): a header or footer view
// that follows the layout's state.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshInternal {
    View getView();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
