package com.module.retail;

import com.module.retail.bean.BVProjectStoreListBean;

/**
 * Told by the pending-task list when the visit of one of a task package's stores has been started
 * on the server, so the host can save the draft visit and reload the list.
 */
public interface PendTaskCallBack {
    void onTaskCallBack(int position, BVProjectStoreListBean store, int type);
}
