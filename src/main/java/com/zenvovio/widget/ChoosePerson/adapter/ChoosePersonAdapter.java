/*
 * Backs a list of users to pick from, sorted by PinyinComparatorUser whenever a list is given, and
 * binds each row from its UserVO: rank colour, name, job line, photo and selection marks. Row
 * clicks write isSelected on the UserVO and then call the activity's countSelect, so selection
 * state lives in the data rather than in the views, and every bind redraws the check image from
 * it. The activity's choose model sets the rules: model 1 clears isSelected across
 * getmAllMemberData before picking, other models toggle, and model 2 also marks the manager and
 * users already chosen. getPositionForSection lets a letter index jump to the first name whose
 * pinyin starts with that letter.
 */
package com.zenvovio.widget.ChoosePerson.adapter;

import android.content.res.ColorStateList;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.business.user.vo.UserVO;
import com.zenvovio.util.PingYinUtil;
import com.zenvovio.util.PinyinComparatorUser;
import com.zenvovio.widget.ChoosePerson.ChoosePersonActivity;
import com.zenvovio.widget.CircleImageView;
import com.syrevel.retailplus.R;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

public class ChoosePersonAdapter extends BaseAdapter implements SectionIndexer {
    private List<UserVO> mData;
    private ChoosePersonActivity choosePersonActivity;

    public ChoosePersonAdapter(ChoosePersonActivity choosePersonActivity, List<UserVO> mData) {
        this.choosePersonActivity = choosePersonActivity;
        this.mData = mData;
        // A null or empty list skips the sort; Collections.sort reorders the given list itself, so
        // whoever passed it in sees the new order too.
        if (mData != null && mData.size() > 0) {
            Collections.sort(this.mData, new PinyinComparatorUser());
        }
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
        // The id is just the position, so it changes whenever setmData re-sorts the list.
        return position;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // Only a new row is inflated and has its views looked up; a recycled convertView brings
        // its ViewHolder back through the tag.
        if( convertView == null ){
            mViewHolder = new ViewHolder();
            convertView = choosePersonActivity.getLayoutInflater().inflate(R.layout.item_choose_person,null);
            mViewHolder.mTxtName = (TextView) convertView.findViewById(R.id.item_choose_person_txt_id);
            // Captured from the freshly inflated view, before any rank colour is set, so the
            // default case below can put back the layout colour on a recycled row.
            mViewHolder.defaultNameColors = mViewHolder.mTxtName.getTextColors();
            mViewHolder.mTxtStoreName = (TextView) convertView.findViewById(R.id.item_choose_person_txt_storename);
            mViewHolder.mTextJoin = (TextView) convertView.findViewById(R.id.item_choose_person_txt_join);
            mViewHolder.mTextManger = (TextView) convertView.findViewById(R.id.item_choose_person_txt_manager);
            mViewHolder.mImgViewPhoto = (CircleImageView) convertView.findViewById(R.id.item_choose_person_imgview_photo);
            mViewHolder.mCheckIsSelect = (ImageView) convertView.findViewById(R.id.item_choose_person_imgview_check_isselect);
            mViewHolder.mReleLayout = (ConstraintLayout) convertView.findViewById(R.id.item_choose_person_relayout);
            convertView.setTag(mViewHolder);
        }else{
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        mViewHolder.mImgViewPhoto.setOnClickListener(v -> {

        });

        // name colour depends on the user's rank
        int mIntRank = mData.get(position).getRank();
        // Only ranks 1 to 4 set a colour. Any other rank restores the name's layout colour.
        switch (mIntRank){
            case 1:
                mViewHolder.mTxtName.setTextColor( choosePersonActivity.getResources().getColor(com.syrevel.rpsdk.R.color.purple_a33fa3));
                break;
            case 2:
                mViewHolder.mTxtName.setTextColor( choosePersonActivity.getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06919));
                break;
            case 3:
                mViewHolder.mTxtName.setTextColor( choosePersonActivity.getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                break;
            case 4:
                mViewHolder.mTxtName.setTextColor( choosePersonActivity.getResources().getColor(com.syrevel.rpsdk.R.color.green_96AA14));
                break;
            default:
                mViewHolder.mTxtName.setTextColor(mViewHolder.defaultNameColors);
                break;
        }

        mViewHolder.mTxtName.setText(mData.get(position).getUserName());
        String mStrTitle = mData.get(position).getDisplayPosition();
        // Falls back to getTitle when getDisplayPosition is null or empty.
        if (mStrTitle != null && mStrTitle.length() > 0){
            mViewHolder.mTxtStoreName.setText(mStrTitle);
        }else {
            mViewHolder.mTxtStoreName.setText(mData.get(position).getTitle());
        }
        if (mData.get(position) != null && !SDKUtil.isNull(mData.get(position).getThumbfileId())) {
            String mStrPhoto = mData.get(position).getThumbfileId();
            Picasso.get().load(mStrPhoto).placeholder(com.syrevel.rpsdk.R.drawable.icon_user_personal_information)
                    .error(com.syrevel.rpsdk.R.drawable.icon_user_personal_information).into(mViewHolder.mImgViewPhoto);
        }else {
            // Cancels any load still pending for this recycled ImageView, so a late photo for an
            // earlier row cannot replace the default icon.
            Picasso.get().cancelRequest(mViewHolder.mImgViewPhoto);
            mViewHolder.mImgViewPhoto.setImageResource(com.syrevel.rpsdk.R.drawable.icon_user_personal_information );
        }

        // Outside model 2, or with no chosen list, the join, check and manager views keep whatever
        // visibility they already have.
        if (choosePersonActivity.getmChooseModel() == 2 && choosePersonActivity.getmChoosedPersons() != null){
            if (mData.get(position).getUserId().equalsIgnoreCase(choosePersonActivity.getmStrManagerId())){
                mViewHolder.mTextJoin.setVisibility(View.GONE);
                mViewHolder.mCheckIsSelect.setVisibility(View.GONE);
                mViewHolder.mTextManger.setVisibility(View.VISIBLE);
            }else {
                mViewHolder.mTextJoin.setVisibility(View.GONE);
                mViewHolder.mCheckIsSelect.setVisibility(View.VISIBLE);
                mViewHolder.mTextManger.setVisibility(View.GONE);
                // Shows the join tag instead of the check for a user already in the chosen list,
                // matching ids case-insensitively; with an empty chosen list the check made
                // visible above stays visible.
                for (int i = 0; i < choosePersonActivity.getmChoosedPersons().size(); i++) {
                    if (mData.get(position).getUserId().equalsIgnoreCase(choosePersonActivity.getmChoosedPersons().get(i).getUserId())){
                        mViewHolder.mTextJoin.setVisibility(View.VISIBLE);
                        mViewHolder.mCheckIsSelect.setVisibility(View.GONE);
                        break;
                    }else {
                        mViewHolder.mTextJoin.setVisibility(View.GONE);
                        mViewHolder.mCheckIsSelect.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // The listener is set again on every bind, so it captures the position and holder of the
        // row shown now rather than those of an earlier use of this view.
        convertView.setOnClickListener(v -> {
            if (choosePersonActivity.getmChooseModel() == 1){

                if (!mData.get(position).isSelected()){

                    // Clears isSelected on every user in getmAllMemberData before the clicked user
                    // is set; notifyDataSetChanged lets a row that lost its pick redraw its grey
                    // check.
                    for (int j = 0; j < choosePersonActivity.getmAllMemberData().size(); j++) {
                        if (choosePersonActivity.getmAllMemberData().get(j).isSelected()){
                            choosePersonActivity.getmAllMemberData().get(j).setIsSelected(false);
                            notifyDataSetChanged();
                        }
                    }
                    mData.get(position).setIsSelected(true);
                    choosePersonActivity.countSelect();
                    // Set directly so the tapped row changes at once; the next bind sets the same
                    // image from isSelected.
                    mViewHolder.mCheckIsSelect.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_greenright);
                }else {
                    mData.get(position).setIsSelected(false);
                    choosePersonActivity.countSelect();
                    mViewHolder.mCheckIsSelect.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_grayright);
                }
            }else {
                // Other models toggle the clicked user's pick without touching anyone else.
                if (!mData.get(position).isSelected()){
                    mData.get(position).setIsSelected(true);
                    choosePersonActivity.countSelect();
                    mViewHolder.mCheckIsSelect.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_greenright);
                }else {
                    mData.get(position).setIsSelected(false);
                    choosePersonActivity.countSelect();
                    mViewHolder.mCheckIsSelect.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_grayright);
                }
            }
        });

        // The check image is redrawn from the data on each bind, since a recycled view may still
        // show another row's image.
        if (mData.get(position).isSelected()){
            mViewHolder.mCheckIsSelect.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_greenright);
        }else {
            mViewHolder.mCheckIsSelect.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_grayright);
        }
        return convertView;
    }


    /**
     * Views looked up once per inflated row and reused through the view's tag.
     */
    class ViewHolder{
        private CircleImageView mImgViewPhoto;
        private TextView mTxtName;
        private ColorStateList defaultNameColors;
        private TextView mTxtStoreName;
        private ImageView mCheckIsSelect;
        private ConstraintLayout mReleLayout;
        private TextView mTextJoin,mTextManger;
    }

    public List<UserVO> getmData() {
        return mData;
    }

    /**
     * Like the constructor, sorts the new list in place when it is not empty; it does not call
     * notifyDataSetChanged, so the caller must.
     */
    public void setmData(List<UserVO> mData) {
        this.mData = mData;
        if (mData != null && mData.size() > 0) {
            Collections.sort(mData, new PinyinComparatorUser());
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // Returns for the first row whose name's first pinyin letter, upper-cased, has the char
        // code given as section, so section 66 ('B') finds the first name spelled from B. The
        // result is that index plus one, so a match at row 0 gives 1; no match, or only empty
        // names, gives -1.
        for (int i = 0; i < mData.size(); i++) {

            if (mData.get(i).getUserName() != null && mData.get(i).getUserName().length() > 0){
                char firstChar = PingYinUtil.converterToFirstSpell(mData.get(i).getUserName()).substring(0, 1).toUpperCase().charAt(0);

                if (firstChar == section){
                    return i + 1;
                }
            }

        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }
}
