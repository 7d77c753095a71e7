package com.zenvovio.retailplus.mnt.activity;

/**
 * A repair detail screen whose status messages can point at one of its action buttons
 * (MaintainApplyDetailsActivity is one).
 */
public interface MaintainDetailsActivity {

    /** Marks action button 1 (left), 2 (middle) or 3 (right). */
    void changeColor(int which);
}
