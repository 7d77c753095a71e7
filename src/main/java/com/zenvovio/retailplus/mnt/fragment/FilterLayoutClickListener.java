/*
 * Forwards a click on the active-filter bar to the owning order list fragment, which reopens the
 * more-filters screen with current values.
 */
package com.zenvovio.retailplus.mnt.fragment;

import android.view.View;

import com.zenvovio.util.SingleClick;

class FilterLayoutClickListener implements View.OnClickListener {
  final OrderListFragment fragment;

  @SingleClick @Override public void onClick(View v) {

    fragment.moreScreen();
  }

  FilterLayoutClickListener(OrderListFragment fragment) {
    this.fragment = fragment;
  }
}
