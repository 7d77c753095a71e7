/*
 * Shows a list of AMap PoiItem search results, each row giving the item's title and snippet in the
 * same fs_item_place layout used for places, with the views cached in a Holder tag.
 */
package com.syrevel.retailplus.fieldsign.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.syrevel.retailplus.R;

import java.util.List;

/**
 * 
 * 搜索POI
 */
public class SearchAdapter extends BaseAdapter
{
    
    class Holder
    {
        TextView tvTitle;
        
        TextView tvAddress;
    }
    
    // 搜索数据List
    private List<PoiItem> mListPoiItem;
    private Context mContext;
    
    public SearchAdapter(Context context, List<PoiItem> lsitPoiItem)
    {
        this.mListPoiItem = lsitPoiItem;
        mContext = context;
    }
    
    @Override
    public int getCount()
    {
        // A null list gives zero rows, so getView only runs with a non-null list.
        return mListPoiItem == null ? 0 : mListPoiItem.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        // Gives no item and a fixed id of 0; callers reach the PoiItem through getmListPoiItem.
        return null;
    }
    
    @Override
    public long getItemId(int position)
    {
        return 0;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        Holder holder;
        // All rows share one layout, so any recycled view already carries a Holder tag.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fs_item_place, null);
            holder = new Holder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.fs_item_place_tv_name);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.fs_item_place_tv_address);
            convertView.setTag(holder);
        }
        else
        {
            holder = (Holder) convertView.getTag();
            
        }
        holder.tvTitle.setText(mListPoiItem.get(position).getTitle());
        holder.tvAddress.setText(mListPoiItem.get(position).getSnippet());
        return convertView;
    }
    
    /**
     * @return the mListPoiItem
     */
    public List<PoiItem> getmListPoiItem()
    {
        return mListPoiItem;
    }
    
    /**
     * @param mListPoiItem the mListPoiItem to set
     */
    public void setmListPoiItem(List<PoiItem> mListPoiItem)
    {
        // Only swaps the reference; callers must call notifyDataSetChanged to redraw.
        this.mListPoiItem = mListPoiItem;
    }
    
}
