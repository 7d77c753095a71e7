/*
 * Forwards a click on the empty filter hint to the owning order list fragment, which then opens
 * the more-filters screen.
 */
package com.zenvovio.retailplus.mnt.fragment;

import android.view.View;

import com.zenvovio.util.SingleClick;

class FilterHintClickListener implements View.OnClickListener {
  final OrderListFragment fragment;

  @SingleClick @Override public void onClick(View v) {

    fragment.moreScreen();
  }

  FilterHintClickListener(OrderListFragment fragment) {
    this.fragment = fragment;
  }
}
