/*
 * Single-method callback that hands an int orientation to its implementer.
 */
package com.syrevel.rutils;

public interface DashboardBottomClick {
    public void onClickListener(int orientation);
}
