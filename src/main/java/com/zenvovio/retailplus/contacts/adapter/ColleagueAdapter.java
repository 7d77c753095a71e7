/*
 * Backs a sticky-header contact list that mixes departments and colleagues. Input objects are
 * split by exact class into UserDetailInfo users and Domain departments, and each group is sorted
 * with its pinyin comparator. The groups are joined into mNewData with departments first, and
 * getCount, getItem and getView read that list. When the fragment's ismIsColleagueList is true,
 * users are grouped by the first letter of getFirstPing, and the header and section methods add
 * the department count to map between display rows and users. Otherwise headers are hidden and the
 * section methods return 0.
 */
package com.zenvovio.retailplus.contacts.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvovio.retailplus.contacts.fragment.ColleagueFragment;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.util.PinyinComparatorDomain;
import com.zenvovio.widget.CircleImageView;
import com.zenvovio.widget.StickyListHeadersListView.StickyListHeadersAdapter;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.retailplus.R;
import com.syrevel.util.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 同事列表
 */
public class ColleagueAdapter extends BaseAdapter implements StickyListHeadersAdapter,
        SectionIndexer {
    /**
     * The list as passed in, unsorted and returned by getmData; display reads mNewData instead.
     */
    private List<Object> mData;
    /**
     * Display order is every sorted domain, then every sorted user. A row p is a user when p is at
     * least the domain count, and that user is at mUsers index p minus the count.
     */
    private List<Object> mNewData = new ArrayList<>();
    /**
     * Parallel to mSectionIndices, with one letter per group; getSections returns it.
     */
    private Character[] mSectionLetters;
    /**
     * Start index in mUsers of each letter group: first letters A, A, B, C give [0, 2, 3]. It is
     * null when built outside the colleague list or with no users.
     */
    private int[] mSectionIndices;
    private LayoutInflater mInflater;
    private List<UserDetailInfo> mUsers = new ArrayList<>();
    private List<Domain> mDomains = new ArrayList<>();
    /**
     * The owning fragment supplies the inflater, resources, Glide scope and colleague-list flag.
     */
    private final ColleagueFragment mContext;

    /**
     * Any element whose class is not exactly UserDetailInfo is cast to Domain, so a subclass of
     * UserDetailInfo or any other type throws ClassCastException. Unlike setmData, this always
     * rebuilds the section arrays, and outside the colleague list they become null.
     */
    public ColleagueAdapter(ColleagueFragment context, List<Object> data) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context.getActivity());
        this.mData = data;
        mUsers.clear();
        mDomains.clear();
        if (mData != null && mData.size() > 0) {
            for (Object t : mData) {
                if (t.getClass().equals(UserDetailInfo.class)) {
                    mUsers.add((UserDetailInfo) t);
                } else {
                    mDomains.add((Domain) t);
                }
            }
            if ((mUsers != null) && (mUsers.size() != 0)) {
                Collections.sort(mUsers, new PinyinComparator());
            }
            if ((mDomains != null) && (mDomains.size() != 0)) {
                Collections.sort(mDomains, new PinyinComparatorDomain());
            }
            mNewData.clear();
            mNewData.addAll(mDomains);
            mNewData.addAll(mUsers);
        }
        // Indices must come first, because getSectionLetters reads mSectionIndices.
        mSectionIndices = getSectionIndices();
        mSectionLetters = getSectionLetters();
    }

    /**
     * Does not call notifyDataSetChanged; the caller must. With null or empty data the lists are
     * cleared and the section arrays are kept. Otherwise they are built in the colleague list and
     * set empty in other lists.
     */
    public void setmData(List<Object> data) {
        this.mData = data;
        mUsers.clear();
        mDomains.clear();
        mNewData.clear();
        if (data != null && data.size() > 0) {
            for (Object t : data) {
                if (t.getClass().equals(UserDetailInfo.class)) {
                    mUsers.add((UserDetailInfo) t);
                } else {
                    mDomains.add((Domain) t);
                }
            }
            if ((mUsers != null) && (mUsers.size() != 0)) {
                Collections.sort(mUsers, new PinyinComparator());
            }
            if ((mDomains != null) && (mDomains.size() != 0)) {
                Collections.sort(mDomains, new PinyinComparatorDomain());
            }
            mNewData.addAll(mDomains);
            mNewData.addAll(mUsers);
            if (mContext.ismIsColleagueList()) {
                mSectionIndices = getSectionIndices();
                mSectionLetters = getSectionLetters();
            } else {
                mSectionIndices = new int[0];
                mSectionLetters = new Character[0];
            }
        }
    }

    public List<Object> getmData() {
        return mData;
    }

    /**
     * 组别位置
     */
    private int[] getSectionIndices() {
        if (!mContext.ismIsColleagueList()) {
            return null;
        }
        if (mUsers == null || mUsers.size() <= 0) {
            return null;
        }

        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
        String tmp = mUsers.get(0).getFirstPing().toUpperCase().substring(0, 1);
        sectionIndices.add(0);

        for (int i = 1; i < mUsers.size(); i++) {
            if (!mUsers.get(i).getFirstPing().toUpperCase().substring(0, 1).equals(tmp)) {
                tmp = mUsers.get(i).getFirstPing().toUpperCase().substring(0, 1);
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
     * 组别
     */
    private Character[] getSectionLetters() {
        if ((mSectionIndices != null) && (mSectionIndices.length > 0)) {
            Character[] letters = new Character[mSectionIndices.length];
            for (int i = 0; i < mSectionIndices.length; i++) {
                // Takes the raw first character without uppercasing, so a group whose first user
                // starts in lowercase reports a lowercase letter, even though the grouping
                // compared uppercase letters.
                letters[i] = mUsers.get(mSectionIndices[i])
                        .getFirstPing().charAt(0);
            }
            return letters;
        }
        return null;

    }

    @Override
    public int getCount() {
        return mNewData.size();
    }

    @Override
    public Object getItem(int position) {
        return mNewData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //同事
        if (mNewData.get(position).getClass().equals(UserDetailInfo.class)) {
            ViewHolder holder = null;
            View view = convertView;
            // Both row types share ViewHolder; a recycled view is reused for a user row only if
            // its holder has mTxtName set, and otherwise the user layout is inflated.
            if ((convertView == null) || (((ViewHolder) convertView.getTag()).mTxtName == null)) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.contacts_item_colleague, parent, false);
                holder.mCircleImgView = (CircleImageView) view
                        .findViewById(R.id.colleague_fragment_xlvi_headerview_circleimgview_photo);
                holder.mTxtName = (TextView) view
                        .findViewById(R.id.colleague_fragment_xlvi_headerview_txt_name);
                holder.mTvPosition = (TextView) view
                        .findViewById(R.id.colleague_fragment_xlvi_headerview_txt_storeandposition);
                holder.mRlItem = (RelativeLayout) view
                        .findViewById(R.id.colleague_fragment_rl_headerview_item);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            UserDetailInfo user = (UserDetailInfo) mNewData.get(position);
            int rank = user.getRank();
            // Ranks 1 to 4 each get their own color, and any other rank gets the fallback. The
            // same color tints the name and the default avatar.
            int color = 0;
            switch (rank) {
                case 1:
                    color = mContext.getResources().getColor(com.syrevel.rpsdk.R.color.purple_a33fa3);
                    break;
                case 2:
                    color = mContext.getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06918);
                    break;
                case 3:
                    color = mContext.getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF);
                    break;
                case 4:
                    color = mContext.getResources().getColor(com.syrevel.rpsdk.R.color.green_96AA14);
                    break;
                default:
                    color = mContext.getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_seven);
                    break;
            }

            holder.mTxtName.setTextColor(color);
            String name = (user.getFirstName()).trim();
            if (!TextUtils.isEmpty(name)){
                holder.mTxtName.setText(name);
            } else {
                holder.mTxtName.setText("");
            }
            // The default avatar is drawn from the name and color first, so Glide can use it as
            // both placeholder and error image.
            holder.mCircleImgView.setDefaultImage(name, color);
            if (!SDKUtil.isNull(user.getPortrait()) && user.getPortrait().length() > 6) {
                String url_end_25x = "_2";
                // Replaces the two characters before the last four with _2, so head_3.jpg becomes
                // head_2.jpg. The length check guarantees the six-character tail exists.
                String url = user.getPortrait().substring(0, (user.getPortrait().length() - 6)) + url_end_25x + user.getPortrait().substring(user.getPortrait().length() - 4);
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(holder.mCircleImgView.getDrawable())
                        .error(holder.mCircleImgView.getDrawable())
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(mContext).load(url).apply(options).into(holder.mCircleImgView);
            }
            // An empty or null display position falls back to the title.
            String displayPosition = user.getDisplayPosition();
            if (displayPosition != null && displayPosition.length() > 0) {
                holder.mTvPosition.setText(displayPosition);
            } else {
                holder.mTvPosition.setText(user.getTitle());
            }

            return view;

        } else { // 部门
            View view = null;
            ViewHolder holder = null;
            // Reused only when the recycled holder belongs to a domain row; a user-row holder has
            // txtDomainname null.
            if (convertView != null && (((ViewHolder) convertView.getTag()).txtDomainname != null)) {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            } else {
                view = LayoutInflater.from(mContext.getActivity()).inflate(R.layout.contacts_item_colleague_domain, null);
                holder = new ViewHolder();
                holder.txtDomainname = (TextView) view.findViewById(R.id.contacts_item_colleaguedomain_txt_name);
                view.setTag(holder);
            }

            Domain domain = (Domain) mNewData.get(position);
            holder.txtDomainname.setText(domain.getDomainName());
            return view;
        }

    }

    /**
     * For a user row, the header shows the uppercased first letter of that user's getFirstPing:
     * with 3 domains, row 5 reads mUsers index 2. Domain rows, and all rows outside the colleague
     * list, hide the header.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            view = mInflater.inflate(R.layout.header, parent, false);
            holder.headview = (RelativeLayout) view.findViewById(R.id.headview);
            holder.text = (TextView) view.findViewById(R.id.text1);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (HeaderViewHolder) view.getTag();
        }
        if (!mContext.ismIsColleagueList()) {
            holder.headview.setVisibility(View.GONE);
            return view;
        }

        if (mUsers != null && mUsers.size() > 0 && position >= mDomains.size()) {
            if (mUsers.get(position - mDomains.size()).getFirstPing().length() > 0) {
                holder.text.setText(mUsers.get(position - mDomains.size())
                        .getFirstPing().toUpperCase().subSequence(0, 1));
                holder.headview.setVisibility(View.VISIBLE);

            }
        } else {
            holder.headview.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Rows with the same id share one sticky header; the id is the first character of
     * getFirstPing, or 0 for a domain row, when it is empty or when there are no users.
     */
    @Override
    public long getHeaderId(int position) {
        if (!mContext.ismIsColleagueList()) {
            return 0;
        }
        if (mUsers != null && mUsers.size() > 0 && position >= mDomains.size()) {
            return mUsers.get(position - mDomains.size()).getFirstPing().length() > 0 ? mUsers
                    .get(position - mDomains.size()).getFirstPing().charAt(0) : 0;
        } else {
            return 0;
        }
    }

    @Override
    public int getPositionForSection(int section) {
        if (!mContext.ismIsColleagueList()) {
            return 0;
        }
        if (mUsers == null || mUsers.size() <= 0) {
            return 0;
        }

        // After clear, the array is empty, so 0 is returned instead of indexing it.
        if (mSectionIndices.length == 0) {
            return 0;
        }

        // Clamps the section into range: with indices [0, 2, 5], section 7 uses 5 and section -1
        // uses 0. Domains are listed before users, so their count is added to the index.
        if (section >= mSectionIndices.length) {
            section = mSectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return mSectionIndices[section] + mDomains.size();
    }

    /**
     * Stops at the first start index greater than position and steps back one, which gives the
     * last group starting at or before it. With [0, 2, 5], position 3 gives 1 and position 7 gives
     * 2. The position is compared with the indices as given.
     */
    @Override
    public int getSectionForPosition(int position) {
        if (!mContext.ismIsColleagueList()) {
            return 0;
        }
        if (mUsers == null || mUsers.size() <= 0) {
            return 0;
        }

        for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return i - 1;
            }
        }
        return mSectionIndices.length - 1;
    }

    @Override
    public Object[] getSections() {
        // Null when the arrays were built by the constructor outside the colleague list or with no
        // users.
        return mSectionLetters;
    }

    /**
     * Empties the section arrays and replaces mData, but leaves mUsers, mDomains and mNewData
     * alone. The rows stay, while the section lookup finds no groups until restore.
     */
    public void clear() {
        mData = new ArrayList<>();
        mSectionIndices = new int[0];
        mSectionLetters = new Character[0];
        notifyDataSetChanged();
    }

    /**
     * Recomputes the section arrays from the current mUsers and the fragment's current mode, then
     * refreshes the list.
     */
    public void restore() {
        mSectionIndices = getSectionIndices();
        mSectionLetters = getSectionLetters();
        notifyDataSetChanged();
    }

    /**
     * Only one row type's fields are set; getView tells the type by whether mTxtName or
     * txtDomainname is non-null.
     */
    class ViewHolder {
        CircleImageView mCircleImgView;
        TextView mTxtName;
        RelativeLayout mRlItem;
        TextView mTvPosition;
        public TextView txtDomainname;
    }

    class HeaderViewHolder {
        RelativeLayout headview;
        TextView text;
    }
}
