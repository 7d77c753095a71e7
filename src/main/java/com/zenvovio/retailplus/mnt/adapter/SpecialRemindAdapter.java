/*
 * A list adapter that draws each user as a row with a photo or a letter badge, the name, a
 * subtitle and a selection mark. getView reuses recycled rows through a Holder kept in the view's
 * tag. It then sets every widget for the current user, so a reused row carries nothing over from
 * its earlier user. The list is kept by reference, and getCount reads its size on each call, so
 * changes to the list show once the view is refreshed.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNUser;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.widget.CircleImageView;
import com.syrevel.retailplus.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SpecialRemindAdapter extends BaseAdapter {
    private Context mContext;
    private List<MTNUser> mSpecialRemindUsers;
    public SpecialRemindAdapter(Context context,List<MTNUser> specialRemindUsers){
        this.mContext = context;
        this.mSpecialRemindUsers=specialRemindUsers;
    }
    @Override
    public int getCount() {
        return mSpecialRemindUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return mSpecialRemindUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder ;

        final MTNUser remindmUser = (MTNUser) getItem(position);
        // Look up the child views only when a row is first inflated; recycled rows get them back
        // from the tag set below.
        if(convertView == null){
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mnt_act_specialremind_item,null);
            holder.relativeLayout=(RelativeLayout) convertView.findViewById(R.id.item_specialremind_relayout);
            holder.civPhoto = (CircleImageView) convertView.findViewById(R.id.item_specialremind_imgview_photo);
            holder.tvInitial = (TextView) convertView.findViewById(R.id.item_specialremind_tv_initial);
            holder.tvName = (TextView) convertView.findViewById(R.id.item_specialremind_txt_id);
            holder.tvStoreName = (TextView) convertView.findViewById(R.id.item_specialremind_txt_storename);
            holder.ivIsSelect = (ImageView) convertView.findViewById(R.id.item_specialremind_imgview_check_isselect);

            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }

        // A user with an id shows a photo; a user without an id shows a badge with the first
        // letter of the name in upper case, so "alice" gives "A".
        if (!TextUtils.isEmpty(remindmUser.getId())){
            //显示头像
            holder.tvInitial.setVisibility(View.GONE);
            holder.civPhoto.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(remindmUser.getThumb())) {
                String thumb = remindmUser.getThumb();
                Picasso.get().load(thumb)
                        .placeholder(com.syrevel.rpsdk.R.drawable.icon_user_personal_information)
                        .error(com.syrevel.rpsdk.R.drawable.icon_user_personal_information)
                        .into(holder.civPhoto);
            } else {
                // Cancel any load still running for the user this recycled row showed before, so
                // it cannot replace the default icon set next.
                Picasso.get().cancelRequest(holder.civPhoto);
                holder.civPhoto.setImageResource(com.syrevel.rpsdk.R.drawable.icon_user_personal_information);
            }
        }else {
            //显示名字
            holder.civPhoto.setVisibility(View.GONE);
            holder.tvInitial.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(remindmUser.getName()))
                holder.tvInitial.setText(remindmUser.getName().substring(0, 1).toUpperCase());
            else {
                // Clear the badge so a recycled row does not keep an earlier user's letter.
                holder.tvInitial.setText(null);
            }
        }
        holder.tvName.setText(remindmUser.getName());
        if (!SDKUtil.isNull(remindmUser.getId())) {
            if (!SDKUtil.isNull(remindmUser.getPosition())) {
                holder.tvStoreName.setText(remindmUser.getPosition());
            } else {
                holder.tvStoreName.setText("");
            }
        } else if (!SDKUtil.isNull(remindmUser.getEmail())) {
            holder.tvStoreName.setText("<" + remindmUser.getEmail() + ">");
        }else {
            holder.tvStoreName.setText("");
        }

        // The selection flag sets both the check icon and the row background, and both are set on
        // every bind.
        if (remindmUser.isSelected()){
            holder.ivIsSelect.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_greenright);
            holder.relativeLayout.setBackgroundColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.green_f6fff2));
        }else {
            holder.ivIsSelect.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_grayright);
            holder.relativeLayout.setBackgroundColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.white));
        }

        return convertView;
    }

    /**
     * Keeps the child views of one row, stored as its tag.
     */
    private class Holder{
        private CircleImageView civPhoto;
        private TextView tvInitial;
        private TextView tvName;
        private TextView tvStoreName;
        private ImageView ivIsSelect;
        private RelativeLayout relativeLayout;
    }
}
