/*
 * Single no-argument hook that BottomSheetDialogUtils invokes whenever its sheet closes.
 */
package com.module;

public interface OnDismissCallBack {

    void onDismissListener();

}
