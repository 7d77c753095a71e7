/*
 * Pages through a fixed list of prebuilt views. instantiateItem adds the view at the position to
 * the container and returns that same view as the page key, which lets isViewFromObject compare by
 * identity and destroyItem remove it again.
 */
package com.syrevel.adpters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewpageAdapter extends PagerAdapter {

    private List<View> viewList;
    public ViewpageAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewList.get(position));
        return viewList.get(position);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No page has a title.
        return null;
    }
}
