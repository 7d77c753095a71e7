/*
 * Shows customers in a sticky-header list grouped by the first letter of each customer's pinyin,
 * and lets a fast-scroll index jump between those groups. The constructor sorts the list with
 * PinyinComparatorByCustomer, then derives group start positions and group letters from that
 * sorted order. getHeaderView, getHeaderId and the SectionIndexer methods all read from the sorted
 * list and those two arrays. After setmData the arrays still describe the old rows, so restore
 * must be called to rebuild them and redraw; clear empties the list and both arrays together.
 * Tapping a row's colleague area hands the colleague name to the owning CustomerFragment.
 */
package com.zenvovio.retailplus.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenvovio.retailplus.contacts.fragment.CustomerFragment;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.widget.CircleImageView;
import com.zenvovio.widget.StickyListHeadersListView.StickyListHeadersAdapter;
import com.syrevel.bo.entitys.Customer;
import com.syrevel.retailplus.R;
import com.syrevel.util.PinyinComparatorByCustomer;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通讯录客戶適配器
 */

@SuppressWarnings("ALL")
public class CustomerAdapter extends BaseAdapter implements
        StickyListHeadersAdapter, SectionIndexer {
    private CustomerFragment mCustomerFragment;
    private List<Customer> mData;
    private LayoutInflater mInflater;
    /**
     * Start position of each group in mData, in ascending order; it always has the same length as
     * mSectionLetters, and for a non-empty list its first entry is 0.
     */
    private int[] mSectionIndices;
    private Character[] mSectionLetters;
    private final Context mContext;

    public CustomerAdapter(Context c, CustomerFragment f, List<Customer> data) {
        mCustomerFragment = f;
        this.mContext = c;
        mInflater = LayoutInflater.from(mContext);
        this.mData = data;
        if (mData != null && mData.size() > 0) {
            // Sorting must come before the section computation below, because groups are found by
            // comparing each row with the row before it.
            Collections.sort(mData, new PinyinComparatorByCustomer());
        }
        this.mSectionIndices = getSectionIndices();
        this.mSectionLetters = getSectionLetters();
    }

    /**
     * Sorts the new list in place but leaves the section arrays untouched, so call restore
     * afterwards to make the headers and the index match the new rows.
     */
    public void setmData(List<Customer> mData) {
        this.mData = mData;
        Collections.sort(this.mData, new PinyinComparatorByCustomer());
    }

    public List<Customer> getmData() {
        return mData;
    }

    /**
     * Walks the sorted list once and records each position whose upper-cased first pinyin letter
     * differs from the previous row's. Example: first pinyins An, Bo, Bai, Chen give letters A, B,
     * B, C, so the result is [0, 1, 3].
     */
    private int[] getSectionIndices() {
        //無數據時沒有分組
        if (mData == null || mData.isEmpty()) {
            return new int[0];
        }
        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
        String lastFirstPing = mData.get(0).getFirstPing().toUpperCase()
                .substring(0, 1);
        sectionIndices.add(0);
        for (int i = 1; i < mData.size(); i++) {
            if (!mData.get(i).getFirstPing().toUpperCase()
                    .substring(0, 1).equals(lastFirstPing)) {
                lastFirstPing = mData.get(i).getFirstPing().toUpperCase()
                        .substring(0, 1);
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
     * Must run after mSectionIndices is set, since it takes the first pinyin character of the row
     * at each group start; with the example [0, 1, 3] it yields A, B, C.
     */
    private Character[] getSectionLetters() {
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
        return position;
    }

    /**
     * Reuses the holder stored in a recycled row's tag, so each view below is set in both branches
     * of its condition to clear values left by the previous customer.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //缓存机制
        ViewHolder mViewHolder = null;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.contacts_item_customer, parent,
                    false);
            mViewHolder.mCircleImgView = convertView
                    .findViewById(R.id.contacts_item_customer_circleimgview_photo);
            mViewHolder.txtCustomername = convertView
                    .findViewById(R.id.contacts_item_customer_txt_name);
            mViewHolder.txtLinkName = convertView
                    .findViewById(R.id.contacts_item_customer_txt_colleaguename);
            mViewHolder.txtCustomerCompany = convertView
                    .findViewById(R.id.contacts_item_customer_txt_storeandposition);
            mViewHolder.mImgVip = convertView.findViewById(R.id.contacts_item_customer_img_vip);
            mViewHolder.linlayoutcolleague = convertView
                    .findViewById(R.id.contacts_item_customer_linlayout_colleague);
            convertView.setTag(mViewHolder);
        } else
            mViewHolder = (ViewHolder) convertView.getTag();
        //設置顯示内容
        mViewHolder.txtCustomername.setText(mData.get(position).getFirstName());
        mViewHolder.txtCustomerCompany.setText(mData.get(position).getAddress());
        String portrait;
        if (!SDKUtil.isNull(mData.get(position).getCustImg())) {
            portrait = mData.get(position).getCustImg();
            Picasso.get()
                    .load(portrait)
                    .placeholder(com.syrevel.rpsdk.R.drawable.icon_bm_default_person)
                    .error(com.syrevel.rpsdk.R.drawable.icon_bm_default_person)
                    .into(mViewHolder.mCircleImgView);
        } else {
            // Cancelling first keeps an earlier Picasso load for this recycled view from replacing
            // the default photo when it finishes.
            Picasso.get().cancelRequest(mViewHolder.mCircleImgView);
            mViewHolder.mCircleImgView
                    .setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_default_person);
        }
        if (mData.get(position).isIsVip())
            mViewHolder.mImgVip.setVisibility(View.VISIBLE);
        else
            mViewHolder.mImgVip.setVisibility(View.GONE);

        // A linked user name that is null or empty hides the whole colleague area.
        if (mData.get(position).getLinkUserName() != null
                && !mData.get(position).getLinkUserName().equals("")) {
            mViewHolder.txtLinkName
                    .setText(mData.get(position).getLinkUserName());
            mViewHolder.linlayoutcolleague.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.linlayoutcolleague.setVisibility(View.GONE);
        }
        //點擊夥伴資料時顯示提示
        final String colleagueName = mViewHolder.txtLinkName.getText()
                .toString();
        mViewHolder.linlayoutcolleague
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        mCustomerFragment.showTips(colleagueName);
                    }
                });
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.header, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        CharSequence headerChar = mData.get(position).getFirstPing()
                .toUpperCase().subSequence(0, 1);
        holder.text.setText(headerChar);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        return mData.get(position).getFirstPing().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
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

    @Override
    public int getSectionForPosition(int position) {
        for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return i - 1;
            }
        }
        return mSectionIndices.length - 1;
    }

    @Override
    public Object[] getSections() {
        return mSectionLetters;
    }

    /**
     * Swaps in a new empty list instead of clearing the old one, so the caller's list keeps its
     * rows, and restore can rebuild only from what mData now holds.
     */
    public void clear() {
        mData = new ArrayList<>();
        mSectionIndices = new int[0];
        mSectionLetters = new Character[0];
        notifyDataSetChanged();
    }

    /**
     * Rebuilds both section arrays from the current mData and redraws. It does not sort, so the
     * list must already be in pinyin order, as the constructor and setmData leave it.
     */
    public void restore() {
        mSectionIndices = getSectionIndices();
        mSectionLetters = getSectionLetters();
        notifyDataSetChanged();
    }

    class HeaderViewHolder {
        TextView text;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        CircleImageView mCircleImgView;
        TextView txtCustomername;
        TextView txtLinkName;
        TextView txtCustomerCompany;
        ImageView mImgVip;
        LinearLayout linlayoutcolleague;
    }
}
