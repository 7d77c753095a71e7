/*
 * Shows chosen users as rows with a rank-coloured name and a portrait loaded through Picasso. The
 * list is kept by reference; setmData swaps it without refreshing, so the caller must call
 * notifyDataSetChanged.
 */
package com.zenvovio.widget.newChoosePerson.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovio.rpsdk.SDKUtil;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.retailplus.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewChoosedAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference; getCount dereferences it, so it must not be null while the adapter is
     * attached.
     */
    private List<UserDetailInfo> mData;

    public NewChoosedAdapter(Context contex, List<UserDetailInfo> data) {
        mContext = contex;
        mData = data;
    }

    /**
     * Only replaces the reference; the list is not refreshed here.
     */
    public void setmData(List<UserDetailInfo> data) {
        mData = data;
    }

    public List<UserDetailInfo> getmData() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when there is no recycled view; otherwise it reuses the holder stored in
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView =
                    LayoutInflater.from(mContext).inflate(R.layout.chooseperson_choosedview_item, null);
            holder.mTxtChosedName =
                    (TextView) convertView.findViewById(R.id.chooseperson_choosedview_item_txt_name);
            // The layout's colours are captured once at inflation, before any rank colour is
            // applied, so the default case can restore them on a recycled row that last showed a
            // rank colour.
            holder.defaultNameColors = holder.mTxtChosedName.getTextColors();
            holder.mImgViewChosedPhoto =
                    (ImageView) convertView.findViewById(R.id.chooseperson_choosedview_item_imgview_photo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //职级显示颜色
        int rank = mData.get(position).getRank();
        // Ranks outside 1 to 4 restore the name's layout colour.
        switch (rank) {
            // Ranks 1 to 4 each map to a fixed colour resource.
            case 1:
                holder.mTxtChosedName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.purple_a33fa3));//不同职类显示不同的颜色
                break;
            case 2:
                holder.mTxtChosedName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06919));
                break;
            case 3:
                holder.mTxtChosedName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                break;
            case 4:
                holder.mTxtChosedName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.green_96AA14));
                break;
            default:
                holder.mTxtChosedName.setTextColor(holder.defaultNameColors);
                break;
        }

        holder.mTxtChosedName.setText(mData.get(position).getFirstName());

        //加载图片
        if (mData.get(position) != null && !SDKUtil.isNull(mData.get(position).getPortraitImg())) {
            // The portrait is loaded only when the item exists and SDKUtil.isNull rejects its
            // image string; the placeholder shows during loading and the same icon is used on
            // error.
            String imgUrl = mData.get(position).getPortraitImg();
            Picasso.get().load(imgUrl).placeholder(com.syrevel.rpsdk.R.drawable.icon_user_personal_information).error(com.syrevel.rpsdk.R.drawable.icon_user_personal_information).into(holder.mImgViewChosedPhoto);
        } else {
            // Cancelling stops an earlier load for this recycled view from replacing the default
            // icon.
            Picasso.get().cancelRequest(holder.mImgViewChosedPhoto);
            holder.mImgViewChosedPhoto.setImageResource(com.syrevel.rpsdk.R.drawable.icon_user_personal_information);
        }
        return convertView;
    }

    /**
     * Also holds the layout's own name colours, so rank colouring can be undone per row.
     */
    class ViewHolder {
        private TextView mTxtChosedName;
        private ColorStateList defaultNameColors;
        private ImageView mImgViewChosedPhoto;

    }
}
