/*
 * Serves the list given to setFragments as the pager's pages, one fragment per position, and
 * rebuilds the pages each time a new list is set.
 */
package com.pelrinex.salesreport.goods;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the goods list: one GoodsBrandsFragment per category tab.
 */
public class GoodsListPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public GoodsListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<Fragment> fragments) {
        // The list is kept as given, and getItem and getCount read it on each call.
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged drop and recreate every page, so a new fragment
        // list replaces the old pages.
        return POSITION_NONE;
    }
}
