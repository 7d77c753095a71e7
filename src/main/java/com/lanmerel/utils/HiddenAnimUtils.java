/*
 * One instance serves one view, and toggle is called on each click. The view's current visibility
 * picks the direction, so no open or closed state is stored. When opening, the view is made
 * visible at height 0 before the animator starts, and the end listener puts WRAP_CONTENT back so
 * later content changes can still resize it.
 */
package com.lanmerel.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows or hides a view by animating its height between 0 and its measured height; an optional
 * arrow view turns over with it.
 */
public class HiddenAnimUtils {

    private final View hideView;
    private final View arrowView;
    private final int duration;

    public static HiddenAnimUtils newInstance(Context context, View hideView, View arrowView, int duration) {
        return new HiddenAnimUtils(hideView, arrowView, duration);
    }

    private HiddenAnimUtils(View hideView, View arrowView, int duration) {
        this.hideView = hideView;
        this.arrowView = arrowView;
        this.duration = duration;
    }

    public void toggle() {
        // INVISIBLE counts as closed as well as GONE, so toggle opens an invisible view.
        boolean open = hideView.getVisibility() != View.VISIBLE;
        if (arrowView != null) {
            arrowView.animate().rotation(open ? 180 : 0).setDuration(duration).start();
        }
        // hideView must already have a View as its parent. The view is measured at the parent's
        // width so wrapped text gets its real height; before layout that width is 0, the width
        // spec turns UNSPECIFIED, and the target height can come out different.
        int width = ((View) hideView.getParent()).getWidth();
        hideView.measure(View.MeasureSpec.makeMeasureSpec(width, width > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int full = hideView.getMeasuredHeight();
        ValueAnimator animator = open ? ValueAnimator.ofInt(0, full) : ValueAnimator.ofInt(full, 0);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> {
            ViewGroup.LayoutParams lp = hideView.getLayoutParams();
            lp.height = (int) a.getAnimatedValue();
            hideView.setLayoutParams(lp);
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                ViewGroup.LayoutParams lp = hideView.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                hideView.setLayoutParams(lp);
                if (!open) {
                    hideView.setVisibility(View.GONE);
                }
            }
        });
        // The height is set to 0 before the view becomes visible, so the first frame does not
        // flash at full height.
        if (open) {
            ViewGroup.LayoutParams lp = hideView.getLayoutParams();
            lp.height = 0;
            hideView.setLayoutParams(lp);
            hideView.setVisibility(View.VISIBLE);
        }
        animator.start();
    }
}
