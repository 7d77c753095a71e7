/*
 * Binds a list of Place entries for picking a location. Entries flagged by isFrist use the
 * fs_item_firstplace layout with only an address, and the others show a POI title and snippet with
 * a check icon for the selected one. The first-place view is inflated anew on every call and never
 * tagged, which is why the other branch treats an untagged convertView as unusable and inflates
 * its own layout.
 */
package com.syrevel.retailplus.fieldsign.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrevel.retailplus.R;
import com.syrevel.retailplus.fieldsign.pojo.Place;

import java.util.List;

/**
 * POI 选择地址列表
 */
public class PlaceAdapter extends BaseAdapter
{
    
    /**
     * Views of a normal POI row, stored in the row's tag.
     */
    class Holder
    {
        private TextView name;
        private TextView address;
        private ImageView imgView;
    }
    
    // 搜索数据List
    private List<Place> mListAddress;
    private Context mContext;
    
    public PlaceAdapter(Context context, List<Place> lsitPoiItem)
    {
        this.mListAddress = lsitPoiItem;
        mContext = context;
    }
    
    @Override
    public int getCount()
    {
        // A null list gives zero rows, so getView only runs with a non-null list.
        return mListAddress == null ? 0 : mListAddress.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        // Gives no item and a fixed id of 0; the Place objects are reached through
        // getmListAddress.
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
        
        // convertView is ignored here, so a recycled row never carries an earlier check state into
        // this layout.
        if (mListAddress.get(position).isFrist())
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fs_item_firstplace, null);
            TextView address = (TextView) convertView.findViewById(R.id.fs_item_firstplace_tv_name);
            ImageView iv = (ImageView) convertView.findViewById(R.id.fs_item_firstplace_iv);
            address.setText(mListAddress.get(position).getAddress());
            /**
             * 设置默认选中
             */
            if (mListAddress.get(position).isSelected())
            {
                // Only ever set to visible; when the place is not selected the icon keeps the
                // visibility the layout gives it.
                iv.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            Holder holder;
            if (convertView == null || convertView.getTag() == null)
            {
                holder = new Holder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.fs_item_place, null);
                holder.name = (TextView) convertView.findViewById(R.id.fs_item_place_tv_name);
                holder.address = (TextView) convertView.findViewById(R.id.fs_item_place_tv_address);
                holder.imgView = (ImageView) convertView.findViewById(R.id.fs_item_place_iv);
                convertView.setTag(holder);
            }
            else
            {
                holder = (Holder) convertView.getTag();
                
            }
            holder.name.setText(mListAddress.get(position).getPoiItem().getTitle());
            holder.address.setText(mListAddress.get(position).getPoiItem().getSnippet());
            // Set both ways because a recycled row may still show the icon of another place.
            if (mListAddress.get(position).isSelected())
            {
                holder.imgView.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.imgView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
    
    /**
     * @return the mListAddress
     */
    public List<Place> getmListAddress()
    {
        return mListAddress;
    }
    
    /**
     * @param aListAddress the mListAddress to set
     */
    public void setmListAddress(List<Place> aListAddress)
    {
        // Only swaps the reference; callers must call notifyDataSetChanged to redraw.
        mListAddress = aListAddress;
    }
    
}
