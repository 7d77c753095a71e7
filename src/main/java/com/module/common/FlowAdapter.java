/*
 * Feeds the search-history words to a tag layout, one inflated TextView per word. Each bind also
 * sets a click handler that passes that row's word to the optional listener.
 */
package com.module.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrevel.retailplus.R;

import java.util.List;

/**
 * The words of the search history, one tag each; a tap hands the word to the listener.
 */
public class FlowAdapter extends BaseAdapter {

    public interface ItemClickListener {
        void setItemClick(String text);
    }

    private final Context context;
    private final List<String> list;
    private final ItemClickListener listener;

    public FlowAdapter(Context context, List<String> list, ItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are never asked for a row.
        return list == null ? 0 : list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires item_flow_tag's root view to be a TextView, because a recycled view is
        // reused as it is.
        TextView textView = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_flow_tag, parent, false));
        final String text = getItem(position);
        textView.setText(text);
        // The handler is replaced on every bind and captures this row's text, so a recycled view
        // reports its current word rather than the word it showed before.
        textView.setOnClickListener(v -> {
            if (listener != null) listener.setItemClick(text);
        });
        return textView;
    }
}
