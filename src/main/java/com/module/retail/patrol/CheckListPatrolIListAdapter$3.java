/*
 * Scrolls the list to a row once a delayed message arrives; convert sends it 200 ms after a header
 * tap. It then reads the bottom section's measured height and passes it, with the row's layout
 * position, to RecycleViewScroll.smoothMoveToPosition on the recycler view of the hosting
 * CheckListPatrolActivity.
 */
package com.module.retail.patrol;

import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;

import com.chad.library.adapter.base.BaseViewHolder;

class CheckListPatrolIListAdapter$3 extends Handler
{
    final CheckListPatrolIListAdapter outer;
    final ConstraintLayout layoutBottom;
    final BaseViewHolder holder;

    CheckListPatrolIListAdapter$3(CheckListPatrolIListAdapter outer, ConstraintLayout layoutBottom, BaseViewHolder holder)
    {
        this.outer = outer;
        this.layoutBottom = layoutBottom;
        this.holder = holder;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        int iMeasuredHeight = layoutBottom.getMeasuredHeight();
        RecycleViewScroll.smoothMoveToPosition(((CheckListPatrolActivity) outer.getAdapterContext()).getRecycleView(), holder.getLayoutPosition(), iMeasuredHeight);
    }
}
