package com.syrevel.adpters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Shows one ready-made form view as the single row of a list (so a form can sit in an XListView).
 */
public class UserlProfileAdapter extends BaseAdapter {
    private final View mView;
    private int mPosition;

    public UserlProfileAdapter(View view) {
        mView = view;
    }

    /** The list position the form belongs to. */
    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return mView;
    }

    @Override
    public long getItemId(int position) {
        return mPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return mView;
    }
}
