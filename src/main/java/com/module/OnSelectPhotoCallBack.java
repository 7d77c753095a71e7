/*
 * Receives the tapped row's view and index from BottomSheetDialogUtils.
 */
package com.module;

import android.view.View;

public interface OnSelectPhotoCallBack {

    void callBack(View view, int position);

}
