// Stand-in for SmartRefreshLayout 1.x (not served; 2.x renamed its packages): the pull-down header.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
