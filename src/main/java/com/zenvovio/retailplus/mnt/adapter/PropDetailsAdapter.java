/*
 * Binds a list of maintenance props to grid rows for PropDetailsActivity, and lets the user build
 * a per-store application by setting a count for each prop. Counts live in bookmark entries that
 * PropBookMarksUtil looks up by store and prop and that PropBookMarksInfo keeps in a shared list.
 * getView fills in the picture, unit price, expiry hint and last-apply hint, then shows either the
 * add button or the counter view depending on the bookmarked count. Plus, minus, typing and the
 * add button all change that same entry, and all but typing then refresh the activity's submit
 * view. Rows are recycled, so getView replaces every listener on each bind.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNProp;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropIssueDetail;
import com.zenvovio.maintainsdk.constance.MTNInts;
import com.zenvovio.retailplus.mnt.PropBookMarksInfo;
import com.zenvovio.retailplus.mnt.PropBookMarksUtil;
import com.zenvovio.retailplus.mnt.activity.PropApplyActivity;
import com.zenvovio.retailplus.mnt.activity.PropDetailsActivity;
import com.zenvovio.retailplus.net.DivideUtil;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.rpsdk.utils.DateUtil;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.widget.PropDialog;
import com.syrevel.bo.Control;
import com.syrevel.retailplus.R;
import com.syrevel.util.Tool;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.List;

public class PropDetailsAdapter extends BaseAdapter {
	
    /**
     * This field is the owning activity, which the row listeners and helper listener classes use
     * to start screens, look up the current store and call setSubmitView.
     */
    PropDetailsActivity mContext;
    private List<MTNProp> mMTNProps;
    private PropDialog mPropDialog;

    public PropDetailsAdapter(PropDetailsActivity mContext, List<MTNProp> mMTNProps) {
        this.mContext = mContext;
        this.mMTNProps = mMTNProps;
    }

    @Override
    public int getCount() {
        return mMTNProps.size();
    }

    @Override
    public Object getItem(int position) {
        return mMTNProps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ID is simply the position, so IDs are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        final MTNProp mtnProp = (MTNProp) getItem(i);
        final Holder holder;
        // A new row inflates the layout once and caches its child views in a Holder stored as the
        // tag. A recycled row reuses them, which is why every branch below sets visibility both
        // ways.
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(mContext).inflate(R.layout.mnt_act_details_gv_item, null);
            holder.ivPic = view.findViewById(R.id.mnt_act_details_gv_item_iv_pic);
            holder.tvExpiredDate = view.findViewById(R.id.mnt_act_details_gv_item_tv_expired_date);
            holder.tvName = view.findViewById(R.id.mnt_act_details_gv_item_tv_module_name);
            holder.tvLastApplyDate = view.findViewById(R.id.mnt_act_details_gv_item_tv_lastapplydate);
            holder.tvLastApplyDateTitle = view.findViewById(R.id.mnt_act_details_gv_item_tv_lastapplydate_title);
            holder.tvApply = view.findViewById(R.id.mnt_act_details_gv_item_tv_apply);
            holder.removeNumIv = view.findViewById(R.id.remove_num_iv);
            holder.numTv = view.findViewById(R.id.num_tv);
            holder.addNumIv = view.findViewById(R.id.add_num_iv);
            holder.unit_tv = view.findViewById(R.id.unit_tv);
            holder.prop_msg_ll = view.findViewById(R.id.prop_msg_ll);
            holder.add_apply_tv = view.findViewById(R.id.add_apply_tv);
            holder.change_apply_num_ll = view.findViewById(R.id.change_apply_num_ll);
            holder.fill_detail_tv = view.findViewById(R.id.fill_detail_tv);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // The unit price is shown only with the MNT0022 right. Any exception while formatting the
        // price or unit hides the label instead.
        if (Tool.haveAuth(Control.getControl().getMntRights(), MTNInts.RIGHTS_MNT0022)) {
            holder.unit_tv.setVisibility(View.VISIBLE);
            try {
                holder.unit_tv.setText(DivideUtil.replace(mtnProp.getUnitPrice()) + "/"
                        + mtnProp.getUnit());
            } catch (Exception e) {
                holder.unit_tv.setVisibility(View.GONE);
            }
        } else {
            holder.unit_tv.setVisibility(View.GONE);
        }
        // Thumbnails that start with "http" load as given. Any other value is treated as a file
        // key and formatted into Urls.fileDownload along with "thumb", 2 and the owner code.
        if (!SDKUtil.isNull(mtnProp.getThumb())) {
            String url;
            if (mtnProp.getThumb().startsWith("http")) {
                Picasso.get()
                        .load(mtnProp.getThumb())
                        .placeholder(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
                        .error(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
                        .into(holder.ivPic);
            } else {
                url = String.format(Urls.fileDownload, mtnProp.getThumb(), "thumb", 2, HttpUtil.getOwnerCode(mContext));
                Picasso.get()
                        .load(url)
                        .placeholder(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
                        .error(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
                        .into(holder.ivPic);
            }
        } else {
            // Cancelling first stops an earlier load for the recycled row's previous prop from
            // replacing this placeholder.
            Picasso.get().cancelRequest(holder.ivPic);
            holder.ivPic.setImageResource(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm);
        }
        // The expiry date is converted by TimeZoneUtil.timezoneGMT8ToDefault before counting. The
        // hint appears only when daysBetweenOfTwo from now gives 1 to 15, e.g. 3 shows the prefix,
        // then 3, then the postfix. Zero, negative or above 15 hides it.
        if (!SDKUtil.isNull(mtnProp.getExpiredDate())) {
            Date expiredDate = DateUtil.StringToDate(
                    TimeZoneUtil.timezoneGMT8ToDefault(mtnProp.getExpiredDate()), "yyyy-MM-dd HH:mm:ss");
            int between_days = DateUtil.daysBetweenOfTwo(new Date(), expiredDate);
            if (between_days > 0 && between_days <= 15) {
                holder.tvExpiredDate.setVisibility(View.VISIBLE);
                holder.tvExpiredDate.setText(mContext.getString(com.syrevel.rpsdk.R.string.expire_days_prefix) + between_days
                        + mContext.getString(com.syrevel.rpsdk.R.string.expire_days_postfix));
            } else {
                holder.tvExpiredDate.setVisibility(View.GONE);
            }
        } else {
            holder.tvExpiredDate.setVisibility(View.GONE);
        }
        holder.tvName.setText(mtnProp.getName());
        if (!SDKUtil.isNull(mtnProp.getLastApplyDate())) {
            Date lastApplyDate = DateUtil.StringToDate(TimeZoneUtil.timezoneGMT8ToDefault(mtnProp.getLastApplyDate()),
                    "yyyy-MM-dd HH:mm:ss");
            Date nowDate = new Date();
            int daysBetweenOfTwo = DateUtil.daysBetweenOfTwo(lastApplyDate, nowDate);
            // The hint shows only for 0 to 30 days since the last application. 0 shows the "today"
            // string, 1 uses one_day_before, and for example 5 becomes "5" followed by
            // days_before.
            if (daysBetweenOfTwo >= 0 && daysBetweenOfTwo <= 30) {
                holder.tvLastApplyDateTitle.setVisibility(View.VISIBLE);
                holder.tvLastApplyDateTitle.setText(mContext.getString(com.syrevel.rpsdk.R.string.last_apply) + "：");
                holder.tvLastApplyDate.setVisibility(View.VISIBLE);
                String recentApplyText = "";
                if (daysBetweenOfTwo == 0) {
                    recentApplyText = mContext.getString(com.syrevel.rpsdk.R.string.today);
                } else if (daysBetweenOfTwo == 1) {
                    recentApplyText = daysBetweenOfTwo + mContext.getString(com.syrevel.rpsdk.R.string.one_day_before);
                } else {
                    recentApplyText = daysBetweenOfTwo + mContext.getString(com.syrevel.rpsdk.R.string.days_before);
                }
                holder.tvLastApplyDate.setText(recentApplyText);
            } else {
                holder.tvLastApplyDateTitle.setVisibility(View.GONE);
                holder.tvLastApplyDate.setVisibility(View.GONE);
            }
        } else {
            holder.tvLastApplyDateTitle.setVisibility(View.GONE);
            holder.tvLastApplyDate.setVisibility(View.GONE);
        }

        // The store is read once per bind and shared by every listener on this row, so each count
        // change targets this store's bookmark for this prop.
        final StoreVO mStoreVO = mContext.getmStoreVO();
        MTNPropIssueDetail propBookMarksData = PropBookMarksUtil.getPropBookMarksData(mStoreVO, mtnProp);
        int addApplyCount = 0;
        if (propBookMarksData != null && propBookMarksData.getApplyCount() != null) {
            addApplyCount = propBookMarksData.getApplyCount();
        }
        // 复用视图时先移除上一项的输入监听，避免改动其他道具的数量
        if (holder.numWatcher != null) {
            holder.numTv.removeTextChangedListener(holder.numWatcher);
        }
        // A positive bookmarked count shows the counter with that number. The text is set while no
        // watcher is attached, so it does not write back into the bookmark.
        if (addApplyCount > 0)
        {
            //显示更改 修改数量的地方
        	holder.numTv.setText(String.valueOf(addApplyCount));
        	showApplyChangeCountView( 1, holder.add_apply_tv, holder.change_apply_num_ll, holder.fill_detail_tv);
        } else {
        	showApplyChangeCountView( 0, holder.add_apply_tv, holder.change_apply_num_ll, holder.fill_detail_tv);
            // With a zero or missing count, the entry, if any, is dropped from the shared list, so
            // the prop goes back to the add button.
            List<MTNPropIssueDetail> propList = PropBookMarksInfo.getInstance().getPropList();
            if (propList != null)
                    propList.remove(propBookMarksData);
        }
        
        // Tapping the name, picture or message area opens the activity's prop dialog for this
        // row's prop.
        View.OnClickListener onPropClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                mContext.showPropDialog(mtnProp);
            }
        };
        holder.tvName.setOnClickListener(onPropClickListener);
        holder.ivPic.setOnClickListener(onPropClickListener);
        holder.prop_msg_ll.setOnClickListener(onPropClickListener);
        
        holder.tvApply.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Unlike the fill-detail button, this passes the activity's current category as
                // ThirdCategory rather than the prop's own category.
                Intent it = new Intent(mContext, PropApplyActivity.class);
                it.putExtra("storeVO", mStoreVO);
                it.putExtra("ThirdCategory", mContext.getmMTNCategory());
                it.putExtra("sourceType",0);
                it.putExtra("prop", mtnProp);
                mContext.startActivity(it);
            }
        });
        holder.addNumIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                int aplyCount = 0;
                MTNPropIssueDetail nowMTNPropData = PropBookMarksUtil.getPropBookMarksData(mStoreVO, mtnProp);
                if (nowMTNPropData != null) {
                    if (nowMTNPropData.getApplyCount() != null) {
                        // The same cap as the add button applies here, but a bookmark with a null
                        // count becomes 0 here, not 1.
                        aplyCount = nowMTNPropData.getApplyCount() < 999999999 ? nowMTNPropData
                                .getApplyCount() + 1 : nowMTNPropData.getApplyCount();
                    }else{
                        aplyCount = 0;
                    }
                    nowMTNPropData.setApplyCount(aplyCount);
                } else {
                    PropBookMarksUtil.addNewApply(mContext, mStoreVO, mtnProp);
                    aplyCount = 1;
                }
                holder.numTv.setText(String.valueOf(aplyCount));
                holder.numTv.setSelection(holder.numTv.getText().toString().length());
                mContext.setSubmitView();
            }
        });
        holder.removeNumIv.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MTNPropIssueDetail nowMTNPropData = PropBookMarksUtil.getPropBookMarksData(mStoreVO, mtnProp);
                if (nowMTNPropData != null) {
                    int aplyCount = 0;
                    if (nowMTNPropData.getApplyCount() != null) {
                        // A null count counts as 0, so the decrement goes to 0 and the entry is
                        // removed. For example, a count of 1 also becomes 0 and is removed, while
                        // 4 becomes 3 and is shown. When the entry is removed, numTv keeps its old
                        // text until the next bind.
                        aplyCount = nowMTNPropData.getApplyCount() - 1;
                    }
                    if (aplyCount < 1) {
                        PropBookMarksInfo.getInstance().getPropList().remove(nowMTNPropData);
                        //显示添加按钮
                        showApplyChangeCountView( 0, holder.add_apply_tv, holder.change_apply_num_ll, holder.fill_detail_tv);
                        
                    } else {
                        nowMTNPropData.setApplyCount(aplyCount);
                        holder.numTv.setText(String.valueOf(aplyCount));
                        holder.numTv.setSelection(holder.numTv.getText().toString().length());
                    }
                }
                // setSubmitView is called even when no bookmark exists, so the submit view is
                // refreshed on every tap.
                mContext.setSubmitView();
            }
        });
        // Nine characters keep any typed number at or below 999999999, so the parseInt in the
        // watcher stays within int range.
        holder.numTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        // Typing writes straight into the bookmark found for this prop at each change. An empty
        // field stores 0, and nothing happens when the prop has no bookmark. The watcher is kept
        // in the holder so the next bind can detach it.
        holder.numWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                MTNPropIssueDetail nowMTNPropData = PropBookMarksUtil.getPropBookMarksData(mStoreVO, mtnProp);
                if (nowMTNPropData != null) {
                    if (s == null || s.toString().equals("")) {
                        nowMTNPropData.setApplyCount(0);
                    } else {
                        nowMTNPropData.setApplyCount(Integer.parseInt(s.toString()));
                    }
                }
            }
        };
        holder.numTv.addTextChangedListener(holder.numWatcher);
        
        // A new listener is made on each bind so that a recycled row acts on its current prop and
        // holder.
        holder.add_apply_tv.setOnClickListener( new AddApplyClickListener(
        		this,
        		mStoreVO,
        		mtnProp,
        		holder ));
     
        holder.fill_detail_tv.setOnClickListener(new FillDetailClickListener(
        		this,
        		mStoreVO,
        		mtnProp ));

        return view;
    }
	   /**
	    * 0 shows only the add button. Any other value hides it and shows the counter and the
	    * fill-detail button together.
	    */
	   final void showApplyChangeCountView(int isChang,View add_apply_tv,View change_apply_num_ll,View fill_detail_tv)
	   {
		    if(0==isChang)//显示AddView
			{
		    	add_apply_tv.setVisibility( View.VISIBLE);
		    	change_apply_num_ll.setVisibility( View.GONE );
		    	fill_detail_tv.setVisibility( View.GONE );
			}
			else//显示ChangeView
			{
				add_apply_tv.setVisibility( View.GONE);
				change_apply_num_ll.setVisibility( View.VISIBLE );
				fill_detail_tv.setVisibility( View.VISIBLE );
			}
	   }
	   
	    /**
	     * The fields that other classes reach are left package-private: numTv and the three
	     * switchable views are used by AddApplyClickListener. The private constructor means only
	     * code inside PropDetailsAdapter creates holders.
	     */
	    static class Holder {
	        private View prop_msg_ll;
	        private ImageView ivPic;
	        private TextView tvExpiredDate;
	        private TextView tvName;
	        private TextView tvLastApplyDate;
	        private TextView tvLastApplyDateTitle;
	        private TextView tvApply;
	        private TextView unit_tv;

	        private ImageView removeNumIv;
	        EditText numTv;
	        private ImageView addNumIv;
	        private TextWatcher numWatcher;
	        
	        View add_apply_tv;//点击加入申请的地方
			View change_apply_num_ll;//点击之后 改变下面数量的地方
			View fill_detail_tv;//点击之后 改变下面填写详情的地方

	        private Holder() {}
	    }
	
}
