/*
 * Shows the users already chosen, each with a rank-coloured name and photo, in the order of the
 * list it is given. Tapping a photo unpicks that user: matching entries in the activity's
 * getmAllMemberData get isSelected false by userId, the user leaves this adapter's list, and both
 * this adapter and the activity's main adapter are refreshed before the count and its label are
 * updated. The list is not sorted here, and setmData does not refresh the view by itself.
 */
package com.zenvovio.widget.ChoosePerson.adapter;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.business.user.vo.UserVO;
import com.zenvovio.widget.ChoosePerson.ChoosePersonActivity;
import com.syrevel.retailplus.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ChoosedAdapter extends BaseAdapter {
    private List<UserVO> mData;
    private ChoosePersonActivity choosePersonActivity;

    public ChoosedAdapter(ChoosePersonActivity choosePersonActivity, List<UserVO> mData) {
        this.choosePersonActivity = choosePersonActivity;
        this.mData = mData;
    }

    public void setmData(List<UserVO> mData) {
        this.mData = mData;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A new row is inflated and its views cached in a ViewHolder kept in the tag; a recycled
        // row reuses them.
        if( convertView == null ){
            mViewHolder = new ViewHolder();
            convertView = choosePersonActivity.getLayoutInflater().inflate(R.layout.chooseperson_choosedview_item,null);
            mViewHolder.mTxtChosedName = (TextView) convertView.findViewById(R.id.chooseperson_choosedview_item_txt_name);
            // Kept from the fresh layout so the default rank case can restore it on a recycled
            // row.
            mViewHolder.defaultNameColors = mViewHolder.mTxtChosedName.getTextColors();
            mViewHolder.mImgViewChosedPhoto = (ImageView)convertView.findViewById(R.id.chooseperson_choosedview_item_imgview_photo);
            convertView.setTag(mViewHolder);
        }else{
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // name colour depends on the user's rank
        int mIntRank = mData.get(position).getRank();
        // Same rank-to-colour mapping as ChoosePersonAdapter. Other ranks restore the name's
        // layout colour.
        switch (mIntRank){
            case 1:
                mViewHolder.mTxtChosedName.setTextColor( choosePersonActivity.getResources().getColor(com.syrevel.rpsdk.R.color.purple_a33fa3));
                break;
            case 2:
                mViewHolder.mTxtChosedName.setTextColor( choosePersonActivity.getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06919));
                break;
            case 3:
                mViewHolder.mTxtChosedName.setTextColor( choosePersonActivity.getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                break;
            case 4:
                mViewHolder.mTxtChosedName.setTextColor( choosePersonActivity.getResources().getColor(com.syrevel.rpsdk.R.color.green_96AA14));
                break;
            default:
                mViewHolder.mTxtChosedName.setTextColor(mViewHolder.defaultNameColors);
                break;
        }

        mViewHolder.mTxtChosedName.setText(mData.get(position).getUserName());
        if (mData.get(position) != null && !SDKUtil.isNull(mData.get(position).getThumbfileId())) {
            String mStrPhoto = mData.get(position).getThumbfileId();
            Picasso.get().load(mStrPhoto).placeholder(com.syrevel.rpsdk.R.drawable.icon_user_personal_information)
                    .error(com.syrevel.rpsdk.R.drawable.icon_user_personal_information).into(mViewHolder.mImgViewChosedPhoto);
        }else {
            // Drops a pending photo load for this recycled view so it cannot later overwrite the
            // default icon.
            Picasso.get().cancelRequest(mViewHolder.mImgViewChosedPhoto);
            mViewHolder.mImgViewChosedPhoto.setImageResource(com.syrevel.rpsdk.R.drawable.icon_user_personal_information);
        }

        // Set on every bind, so the final position captured here is the row currently shown.
        mViewHolder.mImgViewChosedPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Unpicks every entry with the same userId, not just the first, using exact
                // equality.
                for (int j = 0; j < choosePersonActivity.getmAllMemberData().size(); j++) {
                    if ((choosePersonActivity.getmAllMemberData().get(j).getUserId()).equals(mData.get(position).getUserId())){
                        choosePersonActivity.getmAllMemberData().get(j).setIsSelected(false);
                    }
                }

                // Removes by object, so List.remove drops the first element equal to this user.
                mData.remove(mData.get(position));
                notifyDataSetChanged();
                // The main list must redraw so its check for this user turns grey.
                choosePersonActivity.getmAdapter().notifyDataSetChanged();
                choosePersonActivity.countSelect();
                // The label is the choosed string, the new size and the at_man string; with three
                // chosen, one tap shows 2 between them.
                choosePersonActivity.getmTxtChosedNumber().setText(choosePersonActivity.getString(com.syrevel.rpsdk.R.string.choosed)
                        + mData.size()
                        + choosePersonActivity.getString(com.syrevel.rpsdk.R.string.dailyrecord_at_man));
            }
        });

        return convertView;
    }

    class ViewHolder {
        private TextView mTxtChosedName;
        private ColorStateList defaultNameColors;
        private ImageView mImgViewChosedPhoto;
    }
}
