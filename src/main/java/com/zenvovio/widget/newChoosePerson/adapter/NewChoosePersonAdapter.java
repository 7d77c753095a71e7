/*
 * Backs a sticky-header list for picking people: it turns a mixed list of UserDetailInfo and
 * Domain objects into the rows shown and the letter sections used for fast scrolling. The
 * constructor (through intdata) or setmData splits the input, sorts each kind with its pinyin
 * comparator, and puts domains ahead of users in mNewData, which getView and getCount read. While
 * data loads, initSelectOrJoin sets each user's joined and selected flags. On every bind,
 * setTaskData or setVmData sets them again and picks which of the check mark, join label and
 * manager label is visible. Section arrays come from the users' first letters and are built only
 * when the fragment reports a colleague list.
 */
package com.zenvovio.widget.newChoosePerson.adapter;

import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.util.PinyinComparatorDomain;
import com.zenvovio.widget.CircleImageView;
import com.zenvovio.widget.StickyListHeadersListView.StickyListHeadersAdapter;
import com.zenvovio.widget.newChoosePerson.NewChoosePersonFragment;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.entitys.UserPositionList;
import com.syrevel.bo.enums.CheckModelType;
import com.syrevel.retailplus.R;
import com.syrevel.util.PinyinComparator;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the row source for BaseAdapter, the header source for StickyListHeadersAdapter, and the
 * fast-scroll index through SectionIndexer, all over the same sorted lists.
 */
public class NewChoosePersonAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    /**
     * This is the fragment, not an Android Context; it supplies the activity for inflating, the
     * resources for colours, and the mode flags read on every bind.
     */
    private final NewChoosePersonFragment mContext;
    /**
     * Raw input as passed in; any element whose class is not exactly UserDetailInfo is cast to
     * Domain.
     */
    private List<Object> mData;
    /**
     * The list that positions in getView, getItem and getCount refer to: all domains first, then
     * all users.
     */
    private List<Object> mNewData = new ArrayList<Object>();
    private LayoutInflater mInflater;
    /**
     * Ids of users already joined, matched with equals against getUserId.
     */
    private String[] mJoinedUserId;
    /**
     * In single mode the manager row is preselected; in multi mode it is marked joined and shows
     * the manager label instead.
     */
    private boolean mIsSingle;

    /**
     * Sorted users only; section indices and header lookups index into this list, not into
     * mNewData.
     */
    private List<UserDetailInfo> mUsers = new ArrayList<UserDetailInfo>();
    private List<Domain> mDomains = new ArrayList<Domain>();

    /**
     * Start positions in mUsers of each first-letter group; null when there are no users or no
     * colleague list, and empty after clear.
     */
    private int[] mSectionIndices;
    private Character[] mSectionLetters;

    private String storeName;

    public NewChoosePersonAdapter(NewChoosePersonFragment pContext, List<Object> pData, boolean pIsSingle, String[] pJoinedUserId) {
        super();
        this.mContext = pContext;
        this.mInflater = LayoutInflater.from(pContext.getActivity());
        this.mJoinedUserId = pJoinedUserId;
        this.mIsSingle = pIsSingle;
        this.mData = pData;
        // Builds the lists right away so getCount is valid before any call to setmData.
        intdata();

    }

    public void setName(String name) {
        this.storeName = name;
    }

    /**
     * Unlike setmData, no store filter is applied here, and mNewData is left untouched when the
     * input is null or empty. Example: input [userB, domainX, userA] gives mNewData [domainX,
     * userA, userB] when the comparator orders A before B.
     */
    void intdata() {
        this.mUsers.clear();
        this.mDomains.clear();
        if (mData != null && mData.size() > 0) {
            for (Object obj : mData) {
                // The class must match exactly, so a subclass of UserDetailInfo takes the Domain
                // branch and its cast fails.
                if (obj.getClass().equals(UserDetailInfo.class)) {
                    mUsers.add((UserDetailInfo) obj);
                    // Flags are set at load time so they already hold before any row is bound.
                    initSelectOrJoin((UserDetailInfo) obj);
                } else {
                    mDomains.add((Domain) obj);
                }
            }
            if (mUsers != null && mUsers.size() != 0) {
                Collections.sort(mUsers, new PinyinComparator());
            }
            if (mDomains != null && mDomains.size() != 0) {
                Collections.sort(mDomains, new PinyinComparatorDomain());
            }
            // Cleared before appending so that rebuilding does not duplicate rows.
            mNewData.clear();
            mNewData.addAll(mDomains);
            mNewData.addAll(mUsers);

        }
        // Indices must be computed first, because getSectionLetters reads mSectionIndices.
        mSectionIndices = getSectionIndices();
        mSectionLetters = getSectionLetters();
    }

    /**
     * Replaces the data and rebuilds every list; it does not notify the view, so callers refresh
     * it, for example through restore. A null or empty input leaves mNewData empty and keeps the
     * previous section arrays.
     */
    public void setmData(List<Object> pData) {
        this.mData = pData;
        this.mUsers.clear();
        this.mDomains.clear();
        mNewData.clear();
        if (mData != null && mData.size() > 0) {
            for (Object obj : mData) {
                if (obj.getClass().equals(UserDetailInfo.class)) {
                    initSelectOrJoin((UserDetailInfo) obj);
                    // isMuch keeps every user. Otherwise a user is kept only when getDomainName
                    // exactly equals the fragment's static storeName; that comparison uses the
                    // untrimmed name.
                    if (NewChoosePersonFragment.isMuch) {
                        mUsers.add((UserDetailInfo) obj);
                    } else {
                        // The trimmed name is used only to build the logged string.
                        String domainNo = ((UserDetailInfo) obj).getDomainName().trim();
                        String content = "." + domainNo + "." + domainNo;
                        Log.e("content", "content------------------>" + content);
                        if (((UserDetailInfo) obj).getDomainName().equals(NewChoosePersonFragment.storeName)) {
                            mUsers.add((UserDetailInfo) obj);
                        }
                    }
                    Log.e("adapter", "domainNo------------------>" + ((UserDetailInfo) obj).getDomainNo());
                    Log.e("adapter", "adapter mUsers------------------>" + obj.toString());
                } else {
                    mDomains.add((Domain) obj);
                }
            }
            // Fires only in filtered mode when no user matched the store, even if domains are
            // present, and before the lists are sorted.
            if (!NewChoosePersonFragment.isMuch && mUsers != null && mUsers.size() == 0) {
                if (numberNullListener != null) {
                    numberNullListener.numberNullListener();
                }
            }

            if (mUsers != null && mUsers.size() != 0) {
                Collections.sort(mUsers, new PinyinComparator());
            }
            if (mDomains != null && mDomains.size() != 0) {
                Collections.sort(mDomains, new PinyinComparatorDomain());
            }
            // mNewData was cleared at the start of the method, so this fills it from scratch.
            mNewData.addAll(mDomains);
            mNewData.addAll(mUsers);
            Log.e("adapter", "adapter mUsers------------------>" + mUsers.size());
            Log.e("adapter", "adapter mDomains---------------->" + mDomains.size());

            if (mDomains.size() > 0)
                Log.e("adapter", "adapter mDomains domainid------------------>" + mDomains.get(0).getDomainId());
            // The section arrays are built only in the colleague list; other lists get them empty.
            if (mContext.ismIsColleagueList()) {
                mSectionIndices = getSectionIndices();
                mSectionLetters = getSectionLetters();
            } else {
                // Empty arrays, not the nulls getSectionIndices can return, so readers can take
                // their length.
                mSectionIndices = new int[0];
                mSectionLetters = new Character[0];
            }
        }
    }

    public List<Object> getmData() {
        return mData;
    }


    /**
     * Walks the sorted users and records each index where the upper-cased first character of
     * getFirstPing changes. Example: firstPing values "an", "Bo", "bai", "chen" give letters A, B,
     * B, C, so the indices are [0, 1, 3]. Equal letters must be adjacent, which relies on mUsers
     * already being sorted; an empty getFirstPing makes substring throw.
     */
    private int[] getSectionIndices() {
        if (!mContext.ismIsColleagueList())
            return null;
        if (mUsers == null || mUsers.size() <= 0)
            return null;
        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
        String lastFirstChar = mUsers.get(0).getFirstPing().toUpperCase().substring(0, 1);
        sectionIndices.add(0);
        for (int i = 1; i < mUsers.size(); i++) {
            if (!mUsers.get(i).getFirstPing().toUpperCase().substring(0, 1).equals(lastFirstChar)) {
                lastFirstChar = mUsers.get(i).getFirstPing().toUpperCase().substring(0, 1);
                sectionIndices.add(i);
            }
        }
        int[] sections = new int[sectionIndices.size()];
        for (int i = 0; i < sectionIndices.size(); i++) {
            sections[i] = sectionIndices.get(i);
        }
        return sections;
    }

    /**
     * Letters line up with the indices; for the example [0, 1, 3] this gives [A, B, C].
     */
    private Character[] getSectionLetters() {
        if (mSectionIndices == null || mSectionIndices.length <= 0)
            return null;
        Character[] letters = new Character[mSectionIndices.length];
        for (int i = 0; i < mSectionIndices.length; i++) {
            // The letter is upper-cased, matching the letter the sections were grouped by.
            letters[i] = mUsers.get(mSectionIndices[i]).getFirstPing().toUpperCase().charAt(0);
        }
        return letters;
    }

    @Override
    public int getCount() {
        return mNewData.size();
    }

    @Override
    public Object getItem(int i) {
        return mNewData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes whenever the data changes.
        return i;
    }

    /**
     * Returns the adapter's own list, so a caller's edits change the rows directly.
     */
    public List<Object> getmNewData() {
        return mNewData;
    }

    /**
     * The exact class of the item picks the layout. A recycled view is reused only when its holder
     * already has the field for that row type; otherwise a new one is inflated.
     */
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder mViewHolder;
        if (mNewData.get(i).getClass().equals(UserDetailInfo.class)) {
            // A view recycled from a domain row has a holder whose mTxtName is null, so it is
            // inflated again as a user row.
            if (convertView == null || ((ViewHolder) convertView.getTag()).mTxtName == null) {
                mViewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_choose_person, viewGroup, false);
                mViewHolder.mTxtName = (TextView) convertView.findViewById(R.id.item_choose_person_txt_id);
                mViewHolder.mTxtStoreName = (TextView) convertView.findViewById(R.id.item_choose_person_txt_storename);
                mViewHolder.mTextJoin = (TextView) convertView.findViewById(R.id.item_choose_person_txt_join);
                mViewHolder.mTextManger = (TextView) convertView.findViewById(R.id.item_choose_person_txt_manager);
                mViewHolder.mImgViewPhoto = (CircleImageView) convertView.findViewById(R.id.item_choose_person_imgview_photo);
                mViewHolder.mCheckIsSelect = (ImageView) convertView.findViewById(R.id.item_choose_person_imgview_check_isselect);
                mViewHolder.mReleLayout = (ConstraintLayout) convertView.findViewById(R.id.item_choose_person_relayout);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            UserDetailInfo user = (UserDetailInfo) mNewData.get(i);
            // Joined is reset on each bind, and setTaskData or setVmData sets it again, so after
            // scrolling the flag reflects the most recent bind.
            user.setJoined(false);

            // Without a portrait the default drawable is set directly; otherwise Picasso uses that
            // same drawable as both placeholder and error image.
            if (SDKUtil.isNull(user.getPortrait())) {
                mViewHolder.mImgViewPhoto.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_default_person);
            } else {

                String cacheKey = user.getPortrait();
                Picasso.get().load(cacheKey)
                        .placeholder(com.syrevel.rpsdk.R.drawable.icon_bm_default_person)
                        .error(com.syrevel.rpsdk.R.drawable.icon_bm_default_person)
                        .into(mViewHolder.mImgViewPhoto);
            }

            mViewHolder.mTxtName.setText(user.getFirstName());
            // This local shadows the field. Display position is preferred, and the title is shown
            // when it is null or empty.
            String storeName = user.getDisplayPosition();
            if (storeName != null && storeName.length() > 0) {
                mViewHolder.mTxtStoreName.setText(storeName);
            } else {
                mViewHolder.mTxtStoreName.setText(user.getTitle());
            }

            // Ranks 1 to 4 each get their own name colour; any other rank gets the default colour.
            switch (user.getRank()) {
                case 1:
                    mViewHolder.mTxtName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.purple_a33fa3));
                    break;
                case 2:
                    mViewHolder.mTxtName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06918));
                    break;
                case 3:
                    mViewHolder.mTxtName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
                    break;
                case 4:
                    mViewHolder.mTxtName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.green_96AA14));
                    break;
                default:
                    mViewHolder.mTxtName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_seven));
                    break;
            }

            // VM mode checks only the joined list and ignores the manager id.
            if (mContext.getIsVm()) {
                setVmData(mViewHolder, user);
            } else {
                setTaskData(mViewHolder, user);
            }
            // With a domain number set, the check mark is shown only when one of the user's
            // positions has a domain number that starts with a master domain number. Example:
            // master "0101" and user position "010105" match, so the check is shown. This
            // overrides the visibility set just above.
            if (mContext.getDomainNo() != null) {
                UserPositionList[] ul = user.getUserPositionList();
                if (ul == null || ul.length == 0) {
                    mViewHolder.mCheckIsSelect.setVisibility(View.GONE);
                } else {
                    UserPositionList[] masters;
                    // "-9999" takes the masters from the logged-in user's own positions held by
                    // Control; any other value becomes a single master entry.
                    if (mContext.getDomainNo().equals("-9999")) {
                        UserDetailInfo userInfo = Control.getControl().getmUserDeatilInfo();
                        UserPositionList[] tempUl = userInfo.getUserPositionList();
                        masters = tempUl;
                    } else {
                        UserPositionList um = new UserPositionList();
                        um.setDomainNo(mContext.getDomainNo());
                        UserPositionList[] tempUl = {um};
                        masters = tempUl;
                    }

                    // The first prefix match shows the check and returns at once. Each miss hides
                    // it, so a user with no match ends up hidden.
                    for (UserPositionList ui : ul) {
                        for (UserPositionList mu : masters) {
                            if (ui.getDomainNo() != null && ui.getDomainNo().startsWith(mu.getDomainNo())) {
                                mViewHolder.mCheckIsSelect.setVisibility(View.VISIBLE);
                                if (user.isSelected()) {
                                    mViewHolder.mCheckIsSelect.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_greenright);
                                } else {
                                    mViewHolder.mCheckIsSelect.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_grayright);
                                }
                                return convertView;
                            } else {
                                mViewHolder.mCheckIsSelect.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            } else {
                // With no domain filter the check is made visible here, whatever setTaskData or
                // setVmData chose.
                mViewHolder.mCheckIsSelect.setVisibility(View.VISIBLE);
                if (user.isSelected()) {
                    mViewHolder.mCheckIsSelect.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_greenright);
                } else {
                    mViewHolder.mCheckIsSelect.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_grayright);
                }
            }
        } else {
            if (convertView == null || ((ViewHolder) convertView.getTag()).txtDomainname == null) {
                // Domain rows use their own layout, inflated without a parent.
                convertView = LayoutInflater.from(mContext.getActivity())
                        .inflate(R.layout.contacts_item_colleague_domain, null);
                mViewHolder = new ViewHolder();
                mViewHolder.txtDomainname = (TextView) convertView.findViewById(R.id.contacts_item_colleaguedomain_txt_name);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            mViewHolder.txtDomainname.setText(((Domain) mNewData.get(i)).getDomainName());
        }

        return convertView;
    }

    /**
     * A manager-id match takes precedence over the joined list, and the VMRemindAddUser check type
     * turns the manager rule off. Both the manager-id match and the joined check use the user's id
     * in equals, so a null user id throws.
     */
    private void setTaskData(ViewHolder mViewHolder, UserDetailInfo user) {
        if (mContext.getCheckModelType() != CheckModelType.SituationType_VMRemindAddUser
                && mContext.getmStrManagerId() != null
                && !mContext.getmStrManagerId().equals("")
                && user.getUserId().equals(mContext.getmStrManagerId())) {
            if (mIsSingle) {
                user.setSelected(true);
                mViewHolder.mTextJoin.setVisibility(View.GONE);
                mViewHolder.mCheckIsSelect.setVisibility(View.VISIBLE);
                mViewHolder.mTextManger.setVisibility(View.GONE);
            } else {
                mViewHolder.mTextJoin.setVisibility(View.GONE);
                mViewHolder.mCheckIsSelect.setVisibility(View.GONE);
                mViewHolder.mTextManger.setVisibility(View.VISIBLE);
                user.setJoined(true);
            }
        } else if (mJoinedUserId != null && mJoinedUserId.length > 0) {
            mViewHolder.mTextJoin.setVisibility(View.GONE);
            mViewHolder.mCheckIsSelect.setVisibility(View.VISIBLE);
            mViewHolder.mTextManger.setVisibility(View.GONE);
            // Each non-matching id sets the check-visible state again; a match marks the user
            // joined, shows the join label and stops, so the outcome depends only on whether any
            // id matched.
            for (String id : mJoinedUserId) {
                if (user.getUserId().equals(id)) {
                    user.setJoined(true);
                    mViewHolder.mTextJoin.setVisibility(View.VISIBLE);
                    mViewHolder.mCheckIsSelect.setVisibility(View.GONE);
                    break;
                } else {
                    mViewHolder.mTextJoin.setVisibility(View.GONE);
                    mViewHolder.mCheckIsSelect.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mViewHolder.mTextJoin.setVisibility(View.GONE);
            mViewHolder.mCheckIsSelect.setVisibility(View.VISIBLE);
            mViewHolder.mTextManger.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the same flag decisions as setVmData and setTaskData but touches no views, so users
     * carry the right flags before they are displayed.
     */
    private void initSelectOrJoin(UserDetailInfo user) {
        user.setJoined(false);
        if (mContext.getIsVm()) {
            if (mJoinedUserId != null && mJoinedUserId.length > 0) {
                for (String id : mJoinedUserId) {
                    if (user.getUserId().equals(id)) {
                        user.setJoined(true);
                        break;
                    }
                }
            }
        } else if (mContext.getCheckModelType() != CheckModelType.SituationType_VMRemindAddUser
                && mContext.getmStrManagerId() != null
                && !mContext.getmStrManagerId().equals("")
                && user.getUserId().equals(mContext.getmStrManagerId())) {
            if (mIsSingle) {
                user.setSelected(true);
            } else {
                user.setJoined(true);
            }
        } else if (mJoinedUserId != null && mJoinedUserId.length > 0) {
            for (String id : mJoinedUserId) {
                if (user.getUserId().equals(id)) {
                    user.setJoined(true);
                    break;
                }
            }
        }
    }

    /**
     * Starts from the check-visible default and shows the join label only for a joined id.
     */
    private void setVmData(ViewHolder mViewHolder, UserDetailInfo user) {
        mViewHolder.mTextJoin.setVisibility(View.GONE);
        mViewHolder.mCheckIsSelect.setVisibility(View.VISIBLE);
        mViewHolder.mTextManger.setVisibility(View.GONE);
        if (mJoinedUserId != null && mJoinedUserId.length > 0) {
            for (String id : mJoinedUserId) {
                if (user.getUserId().equals(id)) {
                    user.setJoined(true);
                    mViewHolder.mTextJoin.setVisibility(View.VISIBLE);
                    mViewHolder.mCheckIsSelect.setVisibility(View.GONE);
                    break;
                } else {
                    mViewHolder.mTextJoin.setVisibility(View.GONE);
                    mViewHolder.mCheckIsSelect.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Takes the header letter from mUsers at the given position. Any exception, such as an
     * out-of-range position or an empty pinyin, is swallowed, which leaves the recycled header's
     * previous state.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.header, parent, false);
            holder.headview = (RelativeLayout) convertView.findViewById(R.id.headview);
            holder.text = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        try {
            if (mContext.ismIsColleagueList() && mUsers != null && mUsers.size() > 0) {
                CharSequence headerChar = mUsers.get(position).getFirstPing().toUpperCase().subSequence(0, 1);
                holder.text.setText(headerChar);
                holder.headview.setVisibility(View.VISIBLE);
            } else {
                holder.headview.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
        }
        return convertView;
    }

    /**
     * The header id is the character code of the upper-case first letter, so rows sharing a letter
     * share one header; 'A' gives 65. It returns 0 outside the colleague list or when an exception
     * occurs.
     */
    @Override
    public long getHeaderId(int i) {
        try {
            if (mContext.ismIsColleagueList() && mUsers != null && mUsers.size() > 0)
                return mUsers.get(i).getFirstPing().toUpperCase().charAt(0);
            return 0;
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    class HeaderViewHolder {
        RelativeLayout headview;
        TextView text;
    }

    /**
     * Serves both row types, but only the fields of the layout actually inflated are set; the
     * other type's fields stay null.
     */
    class ViewHolder {
        private TextView mTxtName;
        private TextView mTxtStoreName;
        private TextView mTextJoin, mTextManger;
        private CircleImageView mImgViewPhoto;
        private ImageView mCheckIsSelect;
        private ConstraintLayout mReleLayout;
        public TextView txtDomainname;
    }

    /**
     * Clamps the section into range before the lookup. With indices [0, 1, 3], section 5 clamps to
     * 2 and returns 3, and section -1 returns 0.
     */
    @Override
    public int getPositionForSection(int i) {
        if (!mContext.ismIsColleagueList())
            return 0;
        if (mUsers == null || mUsers.size() <= 0)
            return 0;
        if (mSectionIndices.length == 0) {
            return 0;
        }

        if (i >= mSectionIndices.length) {
            i = mSectionIndices.length - 1;
        } else if (i < 0) {
            i = 0;
        }
        return mSectionIndices[i];
    }

    /**
     * Finds the first section start greater than the position and returns the section before it.
     * With indices [0, 1, 3], position 2 gives 1 and position 4 gives 2; positions refer to
     * mUsers.
     */
    @Override
    public int getSectionForPosition(int i) {
        if (!mContext.ismIsColleagueList())
            return 0;
        if (mUsers == null || mUsers.size() <= 0)
            return 0;
        for (int j = 0; j < mSectionIndices.length; j++) {
            if (i < mSectionIndices[j]) {
                return j - 1;
            }
        }
        return mSectionIndices.length - 1;
    }

    /**
     * May return null when there are no users or no colleague list.
     */
    @Override
    public Object[] getSections() {
        return mSectionLetters;
    }

    /**
     * Replaces mData and empties the section arrays before notifying; mNewData, which getCount
     * reads, is not changed here.
     */
    public void clear() {
        mData = new ArrayList<Object>();
        mSectionIndices = new int[0];
        mSectionLetters = new Character[0];
        notifyDataSetChanged();
    }

    /**
     * Recomputes the sections from the current mUsers, which clear does not empty, and then
     * refreshes the view.
     */
    public void restore() {
        mSectionIndices = getSectionIndices();
        mSectionLetters = getSectionLetters();
        notifyDataSetChanged();
    }


    /**
     * Optional: when none is set, an empty store filter result produces no callback.
     */
    private NumberNullListener numberNullListener;

    public void setNumberNullListener(NumberNullListener numberNullListener) {
        this.numberNullListener = numberNullListener;
    }

    public interface NumberNullListener {
        void numberNullListener();
    }
}
