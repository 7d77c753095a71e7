/*
 * Backs a sticky-header, letter-indexed list for picking people. A mixed list of UserDetailInfo
 * and Domain objects is split by exact class, and each part is sorted with its own pinyin
 * comparator. The parts are then rejoined into mNewData with all domains ahead of all users, and
 * getCount, getItem and getView read from that list. When the host fragment reports a colleague
 * list, section start indices and letters are built from the sorted users' first pinyin letter and
 * feed the SectionIndexer and header methods; otherwise those methods return zero or hide the
 * header. getView also writes joined and selected flags back onto each UserDetailInfo, using the
 * fragment's manager id and the joined-id array.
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
import com.zenvovio.util.PinyinComparatorDomain;
import com.zenvovio.widget.CircleImageView;
import com.zenvovio.widget.StickyListHeadersListView.StickyListHeadersAdapter;
import com.zenvovio.widget.newChoosePerson.NewChoosePersonFragmentV4Support;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.retailplus.R;
import com.syrevel.util.PinyinComparator;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewChoosePersonAdapterV4Support extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    /**
     * This is the owning fragment, not a Context; it supplies the activity for inflating, the
     * resources, the manager id and the colleague-list flag.
     */
    private final NewChoosePersonFragmentV4Support mContext;
    private LayoutInflater mInflater;
    /**
     * Each entry is compared with equals against a user's getUserId in getView; it may be null,
     * and then no row gets the joined label except the manager row in multi-choice mode.
     */
    private String[] mJoinedUserId;//已经加入信息中的人的ID
    /**
     * Raw mixed input, kept by reference and returned by getmData; the list actually shown is the
     * sorted copy in mNewData.
     */
    private List<Object> mData;
    private List<Object> mNewData = new ArrayList<>();
    private List<UserDetailInfo> mUsers = new ArrayList<>();
    private List<Domain> mDomains = new ArrayList<>();
    /**
     * Positions within mUsers where a new upper-cased first pinyin letter begins; for example,
     * first pings "an", "bo", "bi" give {0, 1}.
     */
    private int[] mSectionIndices;
    private Character[] mSectionLetters;
    /**
     * Single-choice mode, which changes how the manager row is shown in getView.
     */
    private boolean mIsSingle;


    /**
     * Sorting and sections are built right away, so counts and indices are ready before the list
     * first asks for rows.
     */
    public NewChoosePersonAdapterV4Support(NewChoosePersonFragmentV4Support context, List<Object> data, boolean isSingle, String[] joinedUserId) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext.getActivity());
        mJoinedUserId = joinedUserId;
        mIsSingle = isSingle;
        mData = data;
        intdata();
    }

    /**
     * Splitting uses exact class, so any element that is not exactly UserDetailInfo is cast to
     * Domain. With null or empty mData, mNewData is left untouched and the sections come out null,
     * because mUsers was just emptied.
     */
    void intdata() {
        mUsers.clear();
        mDomains.clear();
        if (mData != null && mData.size() > 0) {
            for (Object o : mData
                    ) {
                if (o.getClass().equals(UserDetailInfo.class)) {
                    mUsers.add((UserDetailInfo) o);
                } else {
                    mDomains.add((Domain) o);
                }
            }

            if (mUsers != null && mUsers.size() != 0) {
                Collections.sort(mUsers, new PinyinComparator());
            }
            if (mDomains != null && mDomains.size() != 0) {
                Collections.sort(mDomains, new PinyinComparatorDomain());
            }
            // mNewData is cleared before refilling so repeated calls don't duplicate rows; domains
            // go first, so users start at index mDomains.size().
            mNewData.clear();
            mNewData.addAll(mDomains);
            mNewData.addAll(mUsers);

        }
        // Indices must be assigned before letters, because getSectionLetters reads
        // mSectionIndices.
        mSectionIndices = getSectionIndices();
        mSectionLetters = getSectionLetters();

    }

    /**
     * Repeats the split and sort of intdata, but builds sections only for a colleague list and
     * uses empty arrays otherwise. On null or empty data the lists are emptied and the previous
     * section arrays are kept. It does not call notifyDataSetChanged, so the caller must.
     */
    public void setmData(List<Object> data) {
        mData = data;
        mUsers.clear();
        mDomains.clear();
        mNewData.clear();
        if (mData != null && mData.size() > 0) {
            for (Object o : mData
                    ) {
                if (o.getClass().equals(UserDetailInfo.class)) {
                    mUsers.add((UserDetailInfo) o);
                } else {
                    mDomains.add((Domain) o);
                }
            }

            if (mUsers != null && mUsers.size() != 0) {
                Collections.sort(mUsers, new PinyinComparator());
            }
            if (mDomains != null && mDomains.size() != 0) {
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
     * Walks the sorted users and compares the upper-cased first character of each getFirstPing
     * with the previous one, recording the index wherever it changes. Indices count positions
     * within mUsers alone. Returns null when this is not a colleague list or there are no users.
     */
    private int[] getSectionIndices() {
        if (mContext.ismIsColleagueList() && mUsers != null && mUsers.size() > 0) {
            ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
            String lastFirstName = mUsers.get(0).getFirstPing().toUpperCase().substring(0, 1);
            sectionIndices.add(0);
            for (int i = 1; i < mUsers.size(); i++) {
                if (!mUsers.get(i).getFirstPing().toUpperCase().substring(0, 1).equals(lastFirstName)) {
                    lastFirstName = mUsers.get(i).getFirstPing().toUpperCase().substring(0, 1);
                    sectionIndices.add(i);

                }

            }
            int[] sections = new int[sectionIndices.size()];
            for (int i = 0; i < sectionIndices.size(); i++) {
                sections[i] = sectionIndices.get(i);
            }

            return sections;
        }
        return null;
    }

    /**
     * One letter per section start, taken as charAt(0) of that user's getFirstPing without
     * upper-casing; for {0, 1} over "an", "bo" this gives 'a', 'b'. Returns null when there are no
     * indices.
     */
    private Character[] getSectionLetters() {
        if (mSectionIndices == null || mSectionIndices.length <= 0) {
            return null;
        }
        Character[] letters = new Character[mSectionIndices.length];
        for (int i = 0; i < mSectionIndices.length; i++) {
            letters[i] = mUsers.get(mSectionIndices[i]).getFirstPing().charAt(0);
        }
        return letters;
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

    public List<Object> getmNewData() {
        return mNewData;
    }

    /**
     * The layout is picked by the exact class of the item. A recycled view is reused only if its
     * holder matches the row kind: user holders have mTxtName set and domain holders have
     * txtDomainname set, so a mismatched view is inflated again.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (mNewData.get(position).getClass().equals(UserDetailInfo.class)) {
            if (convertView == null || ((ViewHolder) convertView.getTag()).mTxtName == null) {
                convertView = mInflater.inflate(R.layout.item_choose_person, parent, false);
                holder = new ViewHolder();
                holder.mTxtName = (TextView) convertView.findViewById(R.id.item_choose_person_txt_id);
                holder.mTxtStoreName = (TextView) convertView.findViewById(R.id.item_choose_person_txt_storename);
                holder.mTextJoin = (TextView) convertView.findViewById(R.id.item_choose_person_txt_join);
                holder.mTextManger = (TextView) convertView.findViewById(R.id.item_choose_person_txt_manager);
                holder.mImgViewPhoto = (CircleImageView) convertView.findViewById(R.id.item_choose_person_imgview_photo);
                holder.mCheckIsSelect = (ImageView) convertView.findViewById(R.id.item_choose_person_imgview_check_isselect);
                holder.mReleLayout = (ConstraintLayout) convertView.findViewById(R.id.item_choose_person_relayout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            UserDetailInfo userDetailInfo = (UserDetailInfo) mNewData.get(position);
            // The joined flag is reset on every bind and set true again below only for the manager
            // row in multi-choice mode or for an id found in mJoinedUserId.
            userDetailInfo.setJoined(false);
            //加载图片
            if (SDKUtil.isNull(userDetailInfo.getPortrait())) {
                // Cancelling the pending load keeps an image requested earlier for this recycled
                // view from replacing the default icon.
                Picasso.get().cancelRequest(holder.mImgViewPhoto);
                holder.mImgViewPhoto.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_default_person);
            } else {
                String imgUrl = userDetailInfo.getPortrait();
                Picasso.get().load(imgUrl)
                        .placeholder(com.syrevel.rpsdk.R.drawable.icon_bm_default_person).error(com.syrevel.rpsdk.R.drawable.icon_bm_default_person)
                        .into(holder.mImgViewPhoto);
            }
            //姓名
            holder.mTxtName.setText(userDetailInfo.getFirstName());
            //店铺名称
            String name = userDetailInfo.getDisplayPosition();
            // Falls back to the title when the display position is null or empty.
            if (name != null && name.length() > 0) {
                holder.mTxtStoreName.setText(name);
            } else {
                holder.mTxtStoreName.setText(userDetailInfo.getTitle());
            }

            //职级显示颜色
            int rank = userDetailInfo.getRank();
            // Only ranks 1 to 4 get a rank colour; every other value gets one fixed colour.
            switch (rank) {
                case 1://不同职类显示不同的颜色
                    holder.mTxtName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.purple_a33fa3));//紫色
                    break;
                case 2:
                    holder.mTxtName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06918));//橙色
                    break;
                case 3:
                    holder.mTxtName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));//蓝色
                    break;
                case 4:
                    holder.mTxtName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.green_96AA14));//绿色
                    break;
                default:
                    holder.mTxtName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_seven));
                    break;
            }


            // A row counts as the manager only when the fragment's manager id is non-empty and
            // equals the user id. In single mode the manager is forced to selected and shows the
            // check. In multi mode it shows the manager label instead of the check and is marked
            // joined.
            if (mContext.getmStrManagerId() != null && !mContext.getmStrManagerId().equals("") && userDetailInfo.getUserId().equals(mContext.getmStrManagerId())) {
                if (mIsSingle) {//设置默认选择的经理
                    userDetailInfo.setSelected(true);
                    holder.mTextJoin.setVisibility(View.GONE);
                    holder.mCheckIsSelect.setVisibility(View.VISIBLE);
                    holder.mTextManger.setVisibility(View.GONE);
                } else {//设置显示的经理
                    holder.mTextJoin.setVisibility(View.GONE);
                    holder.mCheckIsSelect.setVisibility(View.GONE);
                    holder.mTextManger.setVisibility(View.VISIBLE);
                    userDetailInfo.setJoined(true);
                }
            } else {
                // Rows other than the manager default to a visible check; the joined label
                // replaces it only when the id appears in mJoinedUserId.
                holder.mTextJoin.setVisibility(View.GONE);
                holder.mCheckIsSelect.setVisibility(View.VISIBLE);
                holder.mTextManger.setVisibility(View.GONE);
                if (mJoinedUserId != null && mJoinedUserId.length > 0) {
                    boolean isHas = false;//是否是已经加入的人
                    // Linear scan that stops at the first match; it runs on every bind of each
                    // user row.
                    for (int i = 0; i < mJoinedUserId.length; i++) {
                        if (userDetailInfo.getUserId().equals(mJoinedUserId[i])) {
                            isHas = true;
                            break;
                        }
                    }
                    if (isHas) {//已经加入的人
                        userDetailInfo.setJoined(true);
                        holder.mTextJoin.setVisibility(View.VISIBLE);
                        holder.mCheckIsSelect.setVisibility(View.GONE);
                    } else {//普通人
                        holder.mTextJoin.setVisibility(View.GONE);
                        holder.mCheckIsSelect.setVisibility(View.VISIBLE);
                    }
                }
            }

            //设置选中和非选中状态
            if (userDetailInfo.isSelected()) {
                // The icon follows isSelected, which for the manager in single mode was just set
                // to true above.
                holder.mCheckIsSelect.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_greenright);
            } else {
                holder.mCheckIsSelect.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_grayright);
            }
        } else {
            // Domain rows show only the domain name.
            if (convertView == null || ((ViewHolder) convertView.getTag()).txtDomainname == null) {
                convertView = LayoutInflater.from(mContext.getActivity()).inflate(R.layout.contacts_item_colleague_domain, null);
                holder = new ViewHolder();
                holder.txtDomainname = (TextView) convertView.findViewById(R.id.contacts_item_colleaguedomain_txt_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.txtDomainname.setText(((Domain) mNewData.get(position)).getDomainName());

        }

        return convertView;
    }

    /**
     * Headers are shown only for a colleague list with users; the text is the upper-cased first
     * pinyin letter of mUsers at the given position, and otherwise the header view is hidden.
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

        if (mContext.ismIsColleagueList() && mUsers != null && mUsers.size() > 0) {
            CharSequence headerChar = mUsers.get(position).getFirstPing().toUpperCase().subSequence(0, 1);
            holder.text.setText(headerChar);
            holder.headview.setVisibility(View.VISIBLE);
            return convertView;
        }
        holder.headview.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Returns the character code of the first pinyin character, not upper-cased, so rows sharing
     * that character share a header; for example, 'a' gives 97. Otherwise it returns 0, so every
     * row gets the same header id.
     */
    @Override
    public long getHeaderId(int position) {
        if (mContext.ismIsColleagueList() && mUsers != null && mUsers.size() > 0) {
            return mUsers.get(position).getFirstPing().charAt(0);
        }
        return 0;
    }

    /**
     * Clamps the section into range before the lookup. With indices {0, 1}, section 5 becomes 1
     * and returns 1; a negative section becomes 0.
     */
    @Override
    public int getPositionForSection(int section) {
        if (mContext.ismIsColleagueList() && mUsers != null && mUsers.size() > 0) {
            if (mSectionIndices.length == 0) {
                return 0;
            }

            if (section >= mSectionIndices.length) {
                section = mSectionIndices.length - 1;
            } else if (section < 0) {
                section = 0;
            }
            return mSectionIndices[section];
        }
        return 0;
    }

    /**
     * Returns the last section that starts at or before the position. With indices {0, 3, 7},
     * position 5 first fails the test at 7 and returns 1, and position 9 passes every test and
     * returns 2.
     */
    @Override
    public int getSectionForPosition(int position) {
        if (mContext.ismIsColleagueList() && mUsers != null && mUsers.size() > 0) {
            for (int i = 0; i < mSectionIndices.length; i++) {
                if (position < mSectionIndices[i]) {
                    return i - 1;
                }
            }
            return mSectionIndices.length - 1;
        }
        return 0;
    }

    /**
     * May return null or an empty array, depending on the last rebuild.
     */
    @Override
    public Object[] getSections() {
        return mSectionLetters;
    }

    /**
     * Shared by both row kinds; whichever of mTxtName or txtDomainname is non-null tells getView
     * which layout a recycled view holds.
     */
    class ViewHolder {
        private TextView mTxtName;
        private TextView mTxtStoreName;
        private TextView mTextJoin;
        private TextView mTextManger;
        private CircleImageView mImgViewPhoto;
        private ImageView mCheckIsSelect;

        public TextView txtDomainname;
        private ConstraintLayout mReleLayout;
    }

    class HeaderViewHolder {
        TextView text;
        RelativeLayout headview;
    }

    /**
     * Swaps mData for a new empty list and empties the section arrays so the index shows nothing,
     * then refreshes the list.
     */
    public void clear() {
        mData = new ArrayList<Object>();
        mSectionIndices = new int[0];
        mSectionLetters = new Character[0];
        notifyDataSetChanged();
    }

    /**
     * Rebuilds sections from the current mUsers and the fragment flag, indices before letters,
     * then refreshes the list.
     */
    public void restore() {
        mSectionIndices = getSectionIndices();
        mSectionLetters = getSectionLetters();
        notifyDataSetChanged();
    }
}
