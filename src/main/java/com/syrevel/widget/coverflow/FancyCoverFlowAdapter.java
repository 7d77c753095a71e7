package com.syrevel.widget.coverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** Adapter of a FancyCoverFlow: subclasses make each tile in getCoverFlowItem. */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		return getCoverFlowItem(position, convertView, parent);
	}

	public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);
}
