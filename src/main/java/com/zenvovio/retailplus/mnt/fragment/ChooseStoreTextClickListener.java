/*
 * Forwards a click on the store-choice label to the owning order list fragment, which then opens
 * the store picker.
 */
package com.zenvovio.retailplus.mnt.fragment;

import android.view.View;

import com.zenvovio.util.SingleClick;

class ChooseStoreTextClickListener implements View.OnClickListener {
  final OrderListFragment fragment;

  @SingleClick @Override public void onClick(View v) {

    fragment.chooseStore();
  }

  ChooseStoreTextClickListener(OrderListFragment fragment) {
    this.fragment = fragment;
  }
}
