/*
 * Forwards a click on the store-choice icon to the owning order list fragment, which then opens
 * the store picker.
 */
package com.zenvovio.retailplus.mnt.fragment;

import android.view.View;

import com.zenvovio.util.SingleClick;

class ChooseStoreIconClickListener implements View.OnClickListener {
  final OrderListFragment fragment;

  @SingleClick @Override public void onClick(View v) {

    fragment.chooseStore();
  }

  ChooseStoreIconClickListener(OrderListFragment fragment) {
    this.fragment = fragment;
  }
}
