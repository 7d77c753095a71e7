/*
 * Gives the dashboard ViewPager its pages from a list of fragments that can be swapped out whole.
 * Page count and page order come straight from that list.
 */
package com.module.retail.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the store dashboard: one fragment a page, in the order given.
 */
public class DashBoardPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public DashBoardPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<Fragment> fragments) {
        // The caller's list is stored as given, not copied; notifyDataSetChanged then makes the
        // pager ask for the count again.
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so getItem is never reached with it.
        return fragments == null ? 0 : fragments.size();
    }
}
