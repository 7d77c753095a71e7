/*
 * Backs a sticky-header, letter-indexed list for choosing staff members, in single-choice or
 * multi-choice mode. The constructor and setmData mark each user as joined or selected, using the
 * fragment's manager id and the given joined ids. They then sort the list by pinyin and derive
 * section start positions, followed by section letters, from that sorted order. getView rebuilds
 * every row's joined and check state on each bind, because rows are recycled. Header ids and
 * section lookups read each entry's first pinyin letter, so they depend on the list staying
 * sorted. The caller's list and its UserDetailInfo objects are sorted and changed in place.
 */
package com.zenvovio.widget.newChoosePerson.adapter;

import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.widget.CircleImageView;
import com.zenvovio.widget.StickyListHeadersListView.StickyListHeadersAdapter;
import com.zenvovio.widget.newChoosePerson.ChooseMemberFragment;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.retailplus.R;
import com.syrevel.util.PinyinComparator;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 员工选择适配器
 */
public class ChooseMemberAdapter extends BaseAdapter implements
        StickyListHeadersAdapter, SectionIndexer {
    /**
     * Host fragment, used here for resources and for the course manager id, which drives the
     * joined and selected marks.
     */
    private ChooseMemberFragment mContext;
    private LayoutInflater mInflater;
    private List<UserDetailInfo> mData;
    private boolean mIsSingle;//是否是单选
    /**
     * User ids shown as already joined; null or empty means nobody besides the manager is marked.
     */
    private String[] mJoinedUserId;
    /**
     * Start position of each first-letter group in the sorted list; null when the list is empty.
     */
    private int[] mSectionIndices;
    /**
     * First character for each entry of mSectionIndices, at the same index, returned to the fast
     * scroller as section objects.
     */
    private Character[] mSectionLetters;


    public ChooseMemberAdapter(ChooseMemberFragment context, List<UserDetailInfo> data, boolean isSingle, String[] joinedUserIds) {
        mContext = context;
        mInflater = LayoutInflater.from(context.getActivity());
        this.mJoinedUserId = joinedUserIds;
        mIsSingle = isSingle;
        this.mData = data;
        intdata();
    }

    /**
     * Marks every user before sorting, then builds the section arrays from the sorted order; an
     * empty or null list leaves both arrays null.
     */
    void intdata() {
        if (mData != null && mData.size() > 0) {
            for (UserDetailInfo info : mData
            ) {
                initSelectOrJoin(info);

            }

            // Sorting must come before getSectionIndices, which assumes entries with the same
            // first letter are next to each other.
            Collections.sort(mData, new PinyinComparator());
        }
        mSectionIndices = getSectionIndices();
        mSectionLetters = getSectionLetters();

    }

    /**
     * Replaces the backing list and repeats the marking and sorting; the caller still has to
     * notify the list view to redraw.
     */
    public void setmData(List<UserDetailInfo> data) {
        this.mData = data;
        if (mData != null && mData.size() > 0) {
            for (UserDetailInfo info : data
            ) {
                initSelectOrJoin(info);

            }

            Collections.sort(mData, new PinyinComparator());
            // Section arrays are rebuilt from the sorted list. Letters depend on the indices.
            mSectionIndices = getSectionIndices();
            mSectionLetters = getSectionLetters();
        }
    }

    public List<UserDetailInfo> getmData() {
        return mData;
    }

    /**
     * Walks the sorted list and records each index where the upper-cased first pinyin letter
     * changes; for first letters A, A, B, C, C the result is [0, 2, 3].
     */
    private int[] getSectionIndices() {
        if (mData == null || mData.size() <= 0) {
            return null;
        }
        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
        String last_first = mData.get(0).getFirstPing().toUpperCase().substring(0, 1);
        sectionIndices.add(0);
        for (int i = 1; i < mData.size(); i++) {
            if (!mData.get(i).getFirstPing().toUpperCase().substring(0, 1).equals(last_first)) {
                last_first = mData.get(i).getFirstPing().toUpperCase().substring(0, 1);
                sectionIndices.add(i);

            }
        }

        int[] sections = new int[sectionIndices.size()];
        for (int i = 0; i < sectionIndices.size(); i++)
            sections[i] = sectionIndices.get(i);
        return sections;
    }

    /**
     * Reads the entry at each section start, so mSectionIndices must be rebuilt before this is
     * called.
     */
    private Character[] getSectionLetters() {
        if (mSectionIndices == null || mSectionIndices.length <= 0)
            return null;

        Character[] letters = new Character[mSectionIndices.length];
        for (int i = 0; i < mSectionIndices.length; i++) {
            letters[i] = mData.get(mSectionIndices[i]).getFirstPing().charAt(0);
        }
        return letters;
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
        // Positions double as ids, so an id refers to a different user once the list is re-sorted
        // or replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;

        // A recycled view is reused only when its holder already has a name view; otherwise a
        // fresh row is inflated.
        if (convertView == null || ((ViewHolder) convertView.getTag()).mTxtName == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_choose_person, parent, false);
            holder.mTxtName = (TextView) view.findViewById(R.id.item_choose_person_txt_id);
            holder.mTxtStoreName = (TextView) view.findViewById(R.id.item_choose_person_txt_storename);
            holder.mTextJoin = (TextView) view.findViewById(R.id.item_choose_person_txt_join);
            holder.mTextManger = (TextView) view.findViewById(R.id.item_choose_person_txt_manager);
            holder.mImgViewPhoto = (CircleImageView) view.findViewById(R.id.item_choose_person_imgview_photo);
            holder.mCheckIsSelect = (ImageView) view.findViewById(R.id.item_choose_person_imgview_check_isselect);
            holder.mReleLayout = (ConstraintLayout) view.findViewById(R.id.item_choose_person_relayout);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        final UserDetailInfo info = mData.get(position);
        // The joined flag is recomputed on every bind. setTaskData sets it back to true for ids in
        // mJoinedUserId and, in multi mode, for the course manager.
        info.setJoined(false);//默认先都设置为false
        String url;

        if (!SDKUtil.isNull(info.getPortrait())) {
            url = info.getPortrait();
            Picasso.get().load(url).placeholder(com.syrevel.rpsdk.R.drawable.icon_bm_default_person)
                    .error(com.syrevel.rpsdk.R.drawable.icon_bm_default_person).into(holder.mImgViewPhoto);
        } else {
            // Cancelling matters for recycled rows: an older pending load could otherwise finish
            // later and replace the default avatar.
            Picasso.get().cancelRequest(holder.mImgViewPhoto);
            holder.mImgViewPhoto.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_default_person);
        }

        holder.mTxtName.setText(info.getFirstName());
        // The display position is shown when non-empty, and the title is the fallback.
        String position1 = info.getDisplayPosition();
        if (position1 != null && position1.length() > 0) {
            holder.mTxtStoreName.setText(position1);
        } else {
            holder.mTxtStoreName.setText(info.getTitle());
        }

        // Ranks 1 to 4 each get their own name color; any other rank uses the default color.
        switch (info.getRank()) {
            case 1:
                holder.mTxtName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.purple_a33fa3));
                break;
            case 2:
                holder.mTxtName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06918));
                break;
            case 3:
                holder.mTxtName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                break;
            case 4:
                holder.mTxtName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.green_96AA14));
                break;
            default:
                holder.mTxtName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_seven));
                break;
        }

        // Runs after setJoined(false) above, so this call alone decides whether the row shows the
        // joined label.
        setTaskData(holder, info);

        // The selection flag is set in initSelectOrJoin for the manager in single mode, and the
        // fragment may change it as well.
        if (info.isSelected()) {
            holder.mCheckIsSelect.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_greenright);
        } else {
            holder.mCheckIsSelect.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_grayright);
        }


        return view;
    }

    /**
     * Resets all three indicators first because the holder may still show a previous user's state.
     * A user whose id is in mJoinedUserId shows the joined label instead of the checkbox. In
     * multi-choice mode the manager is shown the same way. The manager label is hidden for every
     * row.
     */
    private void setTaskData(ViewHolder holder, UserDetailInfo info) {

        holder.mTextJoin.setVisibility(View.GONE);
        holder.mCheckIsSelect.setVisibility(View.VISIBLE);
        holder.mTextManger.setVisibility(View.GONE);

        if (mJoinedUserId != null && mJoinedUserId.length > 0) {
            for (String mJoinUseid : mJoinedUserId) {
                if (info.getUserId().equals(mJoinUseid)) {

                    info.setJoined(true);
                    holder.mTextJoin.setVisibility(View.VISIBLE);
                    holder.mCheckIsSelect.setVisibility(View.GONE);
                    break;
                } else {
                    holder.mTextJoin.setVisibility(View.GONE);
                    holder.mCheckIsSelect.setVisibility(View.VISIBLE);
                }

            }
        }

        // Only in multi-choice mode is the manager treated as joined; in single mode the manager
        // stays selectable.
        if (!mIsSingle && mContext.getmStrManagerId() != null && !mContext.getmStrManagerId().equals("") && info.getUserId().equals(mContext.getmStrManagerId())) {
            info.setJoined(true);
            holder.mTextJoin.setVisibility(View.VISIBLE);
            holder.mCheckIsSelect.setVisibility(View.GONE);
        }
    }

    /**
     * The manager check comes first: in single mode the manager starts selected, and in multi mode
     * starts joined. Any other user is joined only when their id appears in mJoinedUserId. This
     * never clears isSelected, so earlier selections survive setmData.
     */
    private void initSelectOrJoin(UserDetailInfo info) {
        info.setJoined(false);

        if (mContext.getmStrManagerId() != null && !mContext.getmStrManagerId().equals("")&& info.getUserId().equals(mContext.getmStrManagerId())) {
            if (mIsSingle) {
                info.setSelected(true);
            } else {
                info.setJoined(true);
            }

        } else if (mJoinedUserId != null && mJoinedUserId.length > 0) {
            for (String mJoinUseid : mJoinedUserId) {
                if (info.getUserId().equals(mJoinUseid)) {

                    info.setJoined(true);
                    break;
                }
            }
        }

    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder mHolder;
        if (convertView == null) {
            mHolder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.header, parent, false);
            mHolder.headview = (RelativeLayout) convertView.findViewById(R.id.headview);
            mHolder.text = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(mHolder);
        } else {
            mHolder = (HeaderViewHolder) convertView.getTag();
        }
        // Any exception while reading the first letter is caught, so the header keeps whatever it
        // showed before.
        try {
            if (mData!=null&&mData.size()>0) {
                // The header shows the upper-cased first pinyin letter of the row it belongs to.
                CharSequence headChar = mData.get(position).getFirstPing().toUpperCase().subSequence(0, 1);
                mHolder.text.setText(headChar);
                mHolder.headview.setVisibility(View.VISIBLE);
            } else {
                mHolder.headview.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
        return convertView;
    }

    /**
     * The header id is the character code of the first pinyin letter, so rows starting with 'Z'
     * share id 90 and one header. Returns 0 for an empty list or on any exception.
     */
    @Override
    public long getHeaderId(int position) {
        try {
            if (mData != null && mData.size() > 0) {
                return mData.get(position).getFirstPing().charAt(0);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Out-of-range indices are clamped to the first or last section. With sections starting at [0,
     * 3, 7], an index of 5 returns 7 and an index of -2 returns 0.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        if (mData != null&&mData.size()>0 ){
            if (mSectionIndices.length == 0) {
                return 0;
            }
            if (sectionIndex>= mSectionIndices.length) {
                sectionIndex =  mSectionIndices.length-1;
            } else if (sectionIndex < 0) {
                sectionIndex = 0;
            }

            return  mSectionIndices[sectionIndex];
        }

        return 0;
    }

    /**
     * Returns the section before the first section start that lies past the position. With starts
     * [0, 3, 7], position 5 stops at i = 2 and returns 1, and position 8 passes every start and
     * returns 2.
     */
    @Override
    public int getSectionForPosition(int position) {
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mSectionIndices.length; i++) {
                if (position < mSectionIndices[i]) {
                    return (i - 1);
                }
            }
            return mSectionIndices.length - 1;
        }
        return 0;
    }

    @Override
    public Object[] getSections() {
        return mSectionLetters;
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    class ViewHolder {
        public TextView txtDomainname;
        private TextView mTxtName;//员工名称
        private TextView mTxtStoreName;//员工角色
        private TextView mTextJoin;//是否已参与
        private TextView mTextManger;//是否是课程管理员
        private ImageView mCheckIsSelect;//选择框
        private ConstraintLayout mReleLayout;//整体布局
        private CircleImageView mImgViewPhoto;//员工头像
    }

    /**
     * Caches the header's container and letter text for recycled header views.
     */
    class HeaderViewHolder {
        RelativeLayout headview;
        TextView text;

    }
}
