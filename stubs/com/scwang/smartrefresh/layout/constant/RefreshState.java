// Stand-in for SmartRefreshLayout 1.x (not served; 2.x renamed its packages): the states of a refresh layout.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, PullUpToLoad, ReleaseToLoad, Loading;

    public boolean isHeader() {
        return this == PullDownToRefresh || this == ReleaseToRefresh || this == Refreshing;
    }
}
