/*
 * Scrolls a RecyclerView toward a given adapter position, but only when that position is the last
 * child currently laid out; for any other position the call does nothing.
 */
package com.module.retail.patrol;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 使RecyclerView滚动到指定item的指定位置
 */

public class RecycleViewScroll {


    public static void smoothMoveToPosition(RecyclerView mRecyclerView, int position, int top) {
        // Converts the first and last attached child views into adapter positions, so the checks
        // below compare against what is visible now.
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position == lastItem) {
            int movePosition = position - firstItem;
            int x = -1;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                View child = mRecyclerView.getChildAt(movePosition);
                x = child.getTop();//获取子类占用的矩形区域顶部边界的垂直坐标
            }
            // When the target's top edge is below the list top but above the threshold, it scrolls
            // by exactly that offset; for example top 120 with threshold 300 scrolls 120 px,
            // otherwise it falls back to a normal smooth scroll.
            if (x > 0 && top > x) {
                mRecyclerView.smoothScrollBy(0, x);//手动改变偏移量
            } else {
                mRecyclerView.smoothScrollToPosition(position);
            }
        }
    }

}
