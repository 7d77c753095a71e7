/*
 * Backs a contact list view with an array of user records, sorted by PinyinComparator whenever
 * data arrives through a constructor or setmData. getView inflates a new row for each position and
 * fills in the name, avatar, rank colour and a caption. getPositionForSection maps a section
 * character to a row by the first letter of each first name's pinyin spelling. Arrays.sort works
 * in place, so the caller's array is reordered as well, and getmData returns that same array.
 */
package com.syrevel.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.retailplus.R;
import com.syrevel.util.PingYinUtil;
import com.syrevel.util.PinyinComparator;

import java.util.Arrays;

public class InternalContactsLviAdapter extends BaseAdapter implements SectionIndexer {

    private LayoutInflater mLayoutInflater;// 界面生成器用于解析XML文件生成视图

    /**
     * getCount, getItem and getView all read this array, so it must be non-null before the list
     * asks for rows.
     */
    private UserDetailInfo[] mData;
    private View rootView;
    private Context context;
    // 下载图片工具
    private AbImageDownloader mAbImageDownloader = null;

    public InternalContactsLviAdapter(Context context, View rootView, UserDetailInfo[] mData) {

        mAbImageDownloader = new AbImageDownloader(context);

        mLayoutInflater = LayoutInflater.from(context);

        this.rootView = rootView;

        this.mData = mData;
        this.context = context;
        // Sorting only runs for a non-empty array; a null array is stored as given.
        if (this.mData != null && this.mData.length > 0) {
            Arrays.sort(mData, new PinyinComparator());
        }


    }

    public InternalContactsLviAdapter(Context context, UserDetailInfo[] mData) {

        mAbImageDownloader = new AbImageDownloader(context);

        mLayoutInflater = LayoutInflater.from(context);


        this.mData = mData;
        this.context = context;
        if (this.mData != null && this.mData.length > 0) {
            Arrays.sort(mData, new PinyinComparator());
        }


    }

    @Override
    public int getCount() {
        return mData.length;
    }

    @Override
    public Object getItem(int position) {
        return mData[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is not reused, so each row starts
        // from the layout defaults. That is why txtLine and rank are set only in the cases that
        // need a change.
        View view = mLayoutInflater.inflate(R.layout.internal_contacts_liv_item, null);
        TextView txtName = (TextView) view.findViewById(R.id.internal_contacts_liv_item_txt_name);
        TextView txtDomain = (TextView) view.findViewById(R.id.internal_contacts_liv_item_txt_domain);
        TextView txtLine = (TextView) view.findViewById(R.id.unit_liv_item_txt_line);
        ImageView imageView = (ImageView) view.findViewById(R.id.internal_contacts_liv_item_imgview);
        ImageView rank = (ImageView) view.findViewById(R.id.internal_contacts_liv_item_imgview_rank);

        //set name
        String name = "";
        // The space is added only after an existing first name, so a row with a null surname shows
        // something like "Ann " with a trailing space.
        if(mData[position].getFirstName()!=null) {
            name += mData[position].getFirstName() + " ";
        }
        if(mData[position].getSurName()!=null) {
            name += mData[position].getSurName();
        }
        txtName.setText(name);

        //set head portrait image
        String avatarUrl = mData[position].getPortrait();
        mAbImageDownloader.display(imageView, avatarUrl);

        //set rank
        int level = mData[position].getRank();
        // Ranks 1 to 4 map to purple, orange, blue and green. Any other value leaves the
        // background from the layout.
        switch (level) {
            case 1:
                rank.setBackgroundResource(com.syrevel.rpsdk.R.color.purple);
                break;
            case 2:
                rank.setBackgroundResource(com.syrevel.rpsdk.R.color.orange);
                break;
            case 3:
                rank.setBackgroundResource(com.syrevel.rpsdk.R.color.blue);
                break;
            case 4:
                rank.setBackgroundResource(com.syrevel.rpsdk.R.color.green);
                break;
            default:
                break;
        }

        // Only the final row shows the line view, for example position 9 when there are 10 rows.
        if (position == mData.length - 1) {
            txtLine.setVisibility(View.VISIBLE);
        }

        //set position name
        String positionName = mData[position].getDisplayPosition();
        // A non-empty display position takes precedence. Otherwise the domain and role are joined:
        // domain "Sales" and role "Lead" give "Sales Lead", a null domain gives just the role, and
        // both null give an empty caption.
        if (positionName != null && positionName.length() > 0) {
            txtDomain.setText(positionName);
        } else {
            String domainName = mData[position].getDomainName();
            String roleName = mData[position].getRoleName();

            StringBuilder builder = new StringBuilder();

            if (domainName != null) {
                builder.append(domainName);
                builder.append(" ");
            }

            if (roleName != null) {
                builder.append(roleName);
            }

            txtDomain.setText(builder.toString());
        }
        return view;
    }

    @Override
    public int getPositionForSection(int section) {

        // Scans rows in sorted order and skips null or empty first names. It stops at the first
        // row whose upper-cased pinyin initial equals the section as a char code; section 66
        // matches an initial of 'B'. It returns i + 1 for a match at index i, or -1 when nothing
        // matches.
        for (int i = 0; i < mData.length; i++) {
            if (mData[i].getFirstName() != null && mData[i].getFirstName().length() > 0) {
                String l = PingYinUtil.converterToFirstSpell(mData[i].getFirstName())
                        .substring(0, 1).toUpperCase();

                char firstChar = l.toUpperCase().charAt(0);
                if (firstChar == section) {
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

    @Override
    public Object[] getSections() {

        return null;
    }

    /**
     * 把数据的属性传递到列表
     */
    public void setmData(UserDetailInfo[] mData) {
        // Unlike the constructors, this method has no null check, so the array must be non-null.
        // It is sorted in place.
        this.mData = mData;
        Arrays.sort(this.mData, new PinyinComparator());
    }

    /**
     * 拿到最新加工过的数据
     */
    public UserDetailInfo[] getmData() {
        // Returns the stored, already-sorted array itself rather than a copy.
        return this.mData;
    }

}
