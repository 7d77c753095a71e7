/*
 * Binds each catalogue prop to a list row: a thumbnail, the category and name with the search text
 * highlighted, an expiry warning, how long ago the prop was last applied for, and an apply-count
 * control. The count is not kept in the row. It lives in bookmark entries from PropBookMarksUtil,
 * looked up by store and prop and held in the shared PropBookMarksInfo list. The plus, minus and
 * add buttons and the text watcher all edit that entry, and the count-changing buttons then call
 * the fragment's setSubmitView. The adapter's context must be a CategorySelectActivity, because
 * the store is read from it by casting.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNProp;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropIssueDetail;
import com.zenvovio.maintainsdk.constance.MTNInts;
import com.zenvovio.retailplus.mnt.PropBookMarksInfo;
import com.zenvovio.retailplus.mnt.PropBookMarksUtil;
import com.zenvovio.retailplus.mnt.activity.CategorySelectActivity;
import com.zenvovio.retailplus.mnt.activity.PropApplyActivity;
import com.zenvovio.retailplus.mnt.activity.PropDetailDialogActivity;
import com.zenvovio.retailplus.mnt.fragment.DisplayFragment;
import com.zenvovio.retailplus.net.DivideUtil;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.rpsdk.utils.DateUtil;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.util.SingleClick;
import com.syrevel.bo.Control;
import com.syrevel.retailplus.R;
import com.syrevel.util.Tool;

import java.util.Date;
import java.util.List;

/**
 * Rows are recycled, so convert must reset every view state and listener for each item it binds.
 */
public class DisplayOftenPropAdapter extends BaseQuickAdapter<MTNProp, BaseViewHolder> {
    /**
     * Search text used for highlighting; null or empty turns highlighting off.
     */
    private String mStrSearch;
    /**
     * After the buttons change an apply count, setSubmitView is called on this fragment.
     */
    DisplayFragment fragment;

    /**
     * Private, so callers must use the public constructor, which fixes the row layout.
     */
    private DisplayOftenPropAdapter(int layoutResId, List<MTNProp> data) {
        super(layoutResId, data);
    }

    public DisplayOftenPropAdapter(List<MTNProp> data, DisplayFragment fragment) {
        this(R.layout.mnt_frag_categoryselect_lv_second_often_item, data);
        this.fragment = fragment;
    }

    /**
     * Nothing is redrawn here; only rows bound after this call show the new highlight.
     */
    public void setmOftenCategories(String mOftenCategories) {
        this.mStrSearch = mOftenCategories;
    }


    /**
     * Runs once for each bound row, often on a view that last showed another prop.
     */
    @Override
    protected void convert(BaseViewHolder helper, MTNProp item) {
        helper.setVisible(R.id.show_view,false);
        helper.setVisible(R.id.show_view2,true);

        ImageView iv_pic = helper.getView(R.id.mnt_act_details_gv_item_iv_pic);
        TextView tv_expired_date = helper.getView(R.id.mnt_act_details_gv_item_tv_expired_date);
        TextView tv_type = helper.getView(R.id.type_tv);
        TextView tvModuleName = helper.getView(R.id.mnt_act_details_gv_item_tv_module_name);
        TextView tv_last_apply_date = helper.getView(R.id.mnt_act_details_gv_item_tv_lastapplydate);
        TextView tv_last_apply_date_title = helper.getView(R.id.mnt_act_details_gv_item_tv_lastapplydate_title);
        TextView tv_apply = helper.getView(R.id.mnt_act_details_gv_item_tv_apply);
        ImageView remove_num_iv = helper.getView(R.id.remove_num_iv);
        EditText num_tv = helper.getView(R.id.num_tv);
        // The last binding stored its watcher in this tag. Removing it first stops setText below
        // from writing this item's count into the previous item's bookmark entry.
        Object oldWatcher = num_tv.getTag(R.id.num_tv);
        if (oldWatcher instanceof TextWatcher) {
            num_tv.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        ImageView add_num_iv = helper.getView(R.id.add_num_iv);
        View prop_msg_ll = helper.getView(R.id.prop_msg_ll);
        View add_apply_tv = helper.getView(R.id.add_apply_tv);
        View change_apply_num_ll = helper.getView(R.id.change_apply_num_ll);
        View fill_detail_tv = helper.getView(R.id.fill_detail_tv);

        TextView unit_tv = helper.getView(R.id.unit_tv);
        // The unit price is shown only to users holding right MNT0022. If formatting the price or
        // unit throws, the label is hidden instead.
        if(Tool.haveAuth(Control.getControl().getMntRights(), MTNInts.RIGHTS_MNT0022)){
            unit_tv.setVisibility(View.VISIBLE);
            try {
                unit_tv.setText(DivideUtil.replace(item.getUnitPrice())+"/"+item.getUnit());
            }catch (Exception e){
                unit_tv.setVisibility(View.GONE);
            }
        }else {
            unit_tv.setVisibility(View.GONE);
        }

        // A thumb that starts with "http" is loaded as is. Any other thumb is treated as a file id
        // and formatted into the download URL with "thumb", "1" and the owner code. With no thumb,
        // the placeholder itself is loaded.
        RequestOptions options = new RequestOptions();
        options.placeholder(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        if(!SDKUtil.isNull(item.getThumb())){
            if(item.getThumb().startsWith("http")){
                Glide.with(mContext).load(item.getThumb()).apply(options).into(iv_pic);
            }else{
                String url = String.format(Urls.fileDownload, item.getThumb(), "thumb", "1",
                        HttpUtil.getOwnerCode(mContext));
                Glide.with(mContext).load(url).apply(options).into(iv_pic);
            }
        }else {
            Glide.with(mContext).load(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm).apply(options).into(iv_pic);
        }
        if(!SDKUtil.isNull(item.getExpiredDate())) {
            // The expiry time is shifted from GMT+8 to the device time zone before counting days.
            Date expireDate = DateUtil.StringToDate(TimeZoneUtil.timezoneGMT8ToDefault(item.getExpiredDate()),"yyyy-MM-dd HH:mm:ss");
            int days = DateUtil.daysBetweenOfTwo(new Date(), expireDate);
            // The warning shows only when 1 to 15 days remain. For example, 10 days shows prefix +
            // "10" + postfix, while 0 days, past dates and 16 days or more hide it.
            if (days > 0 && days<=15) {
                tv_expired_date.setVisibility(View.VISIBLE);
                tv_expired_date.setText(mContext.getString(com.syrevel.rpsdk.R.string.expire_days_prefix) + days + mContext.getString(com.syrevel.rpsdk.R.string.expire_days_postfix));
            } else {
                tv_expired_date.setVisibility(View.GONE);
            }
        }else {
            tv_expired_date.setVisibility(View.GONE);
        }
        // A null category becomes an empty string, so the lowercase match below cannot fail on it.
        String category ="";
        if(item.getCategory()!=null){
            category = item.getCategory().getFullName();
        }
        // The category is highlighted only when there is search text and it matches ignoring case.
        // lightTxt depends on that match being present.
        if(SDKUtil.isNull(mStrSearch) || !category.toLowerCase().contains(mStrSearch.toLowerCase())) {
            tv_type.setText(category);
        }else{
            tv_type.setText(lightTxt(category));
        }

        String name =item.getName();
        // Unlike category, the name is used without a null check.
        if(!SDKUtil.isNull(mStrSearch) && name.toLowerCase().contains(mStrSearch.toLowerCase())){
            tvModuleName.setText(lightTxt(name));
        }else {
            tvModuleName.setText(name);
        }
        if(!SDKUtil.isNull(item.getLastApplyDate())) {
            Date applyDate = DateUtil.StringToDate(TimeZoneUtil.timezoneGMT8ToDefault(item.getLastApplyDate()),"yyyy-MM-dd HH:mm:ss");
            // The argument order is reversed from the expiry check, so this counts days since the
            // last application.
            int days = DateUtil.daysBetweenOfTwo(applyDate, new Date());
            // Shown for 0 to 30 days: 0 shows "today", 1 uses the one-day text, and 5 shows "5" +
            // days_before. Anything older is hidden.
            if (days >= 0 && days<=30) {
                tv_last_apply_date_title.setVisibility(View.VISIBLE);
                tv_last_apply_date_title.setText(mContext.getString(com.syrevel.rpsdk.R.string.last_apply)+"：");
                tv_last_apply_date.setVisibility(View.VISIBLE);
                if (days == 0) {
                    tv_last_apply_date.setText(mContext.getString(com.syrevel.rpsdk.R.string.today));
                }else if (days == 1) {
                    tv_last_apply_date.setText(days + mContext.getString(com.syrevel.rpsdk.R.string.one_day_before));
                } else {
                    tv_last_apply_date.setText(days + mContext.getString(com.syrevel.rpsdk.R.string.days_before));
                }
            } else {
                tv_last_apply_date_title.setVisibility(View.GONE);
                tv_last_apply_date.setVisibility(View.GONE);
            }
        }else {
            tv_last_apply_date_title.setVisibility(View.GONE);
            tv_last_apply_date.setVisibility(View.GONE);
        }

        // A null entry means the prop has no bookmark for this store.
        StoreVO mStoreVO = ((CategorySelectActivity) mContext).getmStoreVO();
        MTNPropIssueDetail mMTNIssueDetail =  PropBookMarksUtil.getPropBookMarksData(mStoreVO,item);
        int applynum = 0;
        // A missing entry or a null count both give 0.
        if(null != mMTNIssueDetail && null!=mMTNIssueDetail.getApplyCount()) {
            applynum = mMTNIssueDetail.getApplyCount();
        }
        // A positive count shows the count editor. Otherwise the add button is shown and any
        // zero-count entry is removed from the shared list, so it does not stay as a pending
        // application.
        if (applynum > 0) {
            num_tv.setText(String.valueOf(applynum));
            showApplyChangeCountView(1,add_apply_tv,change_apply_num_ll,fill_detail_tv);
        } else {
            showApplyChangeCountView(0,add_apply_tv,change_apply_num_ll,fill_detail_tv);
            List<MTNPropIssueDetail> mPropList = PropBookMarksInfo.getInstance().getPropList();
            if (mPropList != null) {
                mPropList.remove(mMTNIssueDetail);
            }
        }
        // Plus reads the entry again on each tap, so it sees edits typed since binding. It adds 1
        // but stops at 999999999, the largest nine-digit value. With no entry, addNewApply creates
        // one and the field shows 1.
        add_num_iv.setOnClickListener(view -> {
            MTNPropIssueDetail detail =  PropBookMarksUtil.getPropBookMarksData(mStoreVO,item);
            int applynum12 =1;
            if(detail != null) {
                if(detail.getApplyCount() != null ) {
                    applynum12 = detail.getApplyCount() < 999999999 ? detail.getApplyCount() + 1 : detail.getApplyCount() ;
                }else
                    applynum12 = 0;
                detail.setApplyCount(applynum12);
            } else {
                PropBookMarksUtil.addNewApply(mContext, mStoreVO,item);
            }
            num_tv.setText(String.valueOf(applynum12));
            num_tv.setSelection(num_tv.getText().toString().length());
            fragment.setSubmitView();
        });

        // Minus shares its decrement and removal rules with removeApply.
        remove_num_iv.setOnClickListener(view -> {
            removeApply(mStoreVO,item,add_apply_tv,change_apply_num_ll,fill_detail_tv,num_tv,view);
        });
        // Nine characters keep any typed number within 999999999, which parseInt can hold without
        // overflow.
        InputFilter[] filters = {new InputFilter.LengthFilter(9)};
        num_tv.setFilters(filters);
        TextWatcher countWatcher = new TextWatcher() {
                                          @Override
                                          public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                          }

                                          @Override
                                          public void onTextChanged(CharSequence s, int start, int before, int count) {

                                          }

                                          @Override
                                          public void afterTextChanged(Editable s) {
                                              MTNPropIssueDetail detail =  PropBookMarksUtil.getPropBookMarksData(mStoreVO,item);

                                              if(detail != null ) {
                                                  if(s != null && !s.toString().equals("")) {
                                                      detail.setApplyCount(Integer.parseInt(s.toString()));
                                                  }else {
                                                      detail.setApplyCount(0);
                                                  }
                                              }
                                          }
                                      };
        num_tv.addTextChangedListener(countWatcher);
        // The watcher is kept on the view so the next binding can detach it.
        num_tv.setTag(R.id.num_tv, countWatcher);
        // Add follows the same increment rules as plus, then switches the row to the count editor.
        add_apply_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            @SingleClick
            public void onClick(View view) {
                MTNPropIssueDetail detail =  PropBookMarksUtil.getPropBookMarksData(mStoreVO,item);
                int applynum1 =1;
                if(detail != null) {
                    if(detail.getApplyCount() != null ) {
                        applynum1 = detail.getApplyCount() < 999999999 ? detail.getApplyCount() + 1 : detail.getApplyCount() ;
                    }else
                        applynum1 = 0;
                    detail.setApplyCount(applynum1);
                } else {
                    PropBookMarksUtil.addNewApply(mContext, mStoreVO,item);

                }
                num_tv.setText(String.valueOf(applynum1));
                num_tv.setSelection(num_tv.getText().toString().length());
                showApplyChangeCountView(1,add_apply_tv,change_apply_num_ll,fill_detail_tv);
                fragment.setSubmitView();
            }
        });
        fill_detail_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View view) {
                // With an existing entry, the apply screen gets that entry with saveType 0,
                // sourceType 3 and the store id. Without one, it gets the store, the prop's
                // category and the prop, with sourceType 0.
                MTNPropIssueDetail mPropDetail = PropBookMarksUtil.getPropBookMarksData(mStoreVO,item);
                if (mPropDetail != null) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, PropApplyActivity.class);
                    intent.putExtra("MTNIssueDetail", mPropDetail);
                    intent.putExtra("saveType", 0);
                    intent.putExtra("sourceType", 3);
                    intent.putExtra("storeIssueId", mStoreVO.getStoreID());
                    mContext.startActivity(intent);
                }else {
                    Intent intent = new Intent(mContext, PropApplyActivity.class);
                    intent.putExtra("storeVO", ((CategorySelectActivity)mContext).getmStoreVO());
                    intent.putExtra("ThirdCategory", item.getCategory());
                    intent.putExtra("sourceType", 0);
                    intent.putExtra("prop", item);
                    mContext.startActivity(intent);
                }
            }
        });

        // A single listener is shared by the image, category, name and info area. It opens the
        // detail dialog with applying and last-apply display turned on.
        View.OnClickListener showDetailListener = v -> {
            Intent intent = new Intent(mContext, PropDetailDialogActivity.class);
            intent.putExtra("MTNProp", item);
            intent.putExtra("StoreVO", mStoreVO);
            intent.putExtra("MTNCategory", item.getMtnCategory());
            intent.putExtra("canApply", true);
            intent.putExtra("showLastApply", true);
            mContext.startActivity(intent);
        };

        iv_pic.setOnClickListener(showDetailListener);
        tv_type.setOnClickListener(showDetailListener);
        tvModuleName.setOnClickListener(showDetailListener);
        prop_msg_ll.setOnClickListener(showDetailListener);

    }

    /**
     * Lowers the bookmarked count by one. For example, 3 becomes 2 and the field is updated. A
     * count of 1, or a null count treated as 0, drops below 1, so the entry is removed from the
     * shared list and the add button returns. With no entry, only the fragment is refreshed.
     */
    public void removeApply(StoreVO store,MTNProp mndse,View add_apply_tv,View change_apply_num_ll,View fill_detail_tv,EditText num_tv,View lastView) {
        MTNPropIssueDetail detail =  PropBookMarksUtil.getPropBookMarksData(store,mndse);
        if(null != detail) {
            int applynum = 0;
            if(null != detail.getApplyCount()) {
                applynum = detail.getApplyCount() - 1;
            }
            // On removal the field keeps its old text, but it is hidden with the editor.
            if (applynum < 1) {
                PropBookMarksInfo.getInstance().getPropList().remove(detail);
                showApplyChangeCountView(0,add_apply_tv,change_apply_num_ll,fill_detail_tv);
            } else {
                detail.setApplyCount(applynum);
                num_tv.setText(String.valueOf(applynum));
                num_tv.setSelection(num_tv.getText().toString().length());
            }
        }
        fragment.setSubmitView();
    }

    // Highlights the first occurrence of the search text in red
    private Spanned lightTxt(String content) {
        // The index is found in the lowercase copy and then used on the original text, since
        // lowercasing leaves positions unchanged here. For example, "Shelf Tag" searched with
        // "tag" gives index 6 and length 3, so "Tag" is wrapped in a red font tag and keeps its
        // own case.
        int index = content.toLowerCase().indexOf(mStrSearch.toLowerCase());
        int len = mStrSearch.length();
        return Html.fromHtml(content.substring(0, index)
                + "<font color=" + "#FF0000" + ">" + content.substring(index, index + len) + "</font>"
                + content.substring(index + len));
    }

    // 0 shows the "add" button, any other value shows the count editor and detail button
    final void showApplyChangeCountView(int isCount, View add_apply_tv, View change_apply_num_ll, View fill_detail_tv) {
        if (isCount == 0) {
            add_apply_tv.setVisibility(View.VISIBLE);
            change_apply_num_ll.setVisibility(View.GONE);
            fill_detail_tv.setVisibility(View.GONE);
        } else {
            add_apply_tv.setVisibility(View.GONE);
            change_apply_num_ll.setVisibility(View.VISIBLE);
            fill_detail_tv.setVisibility(View.VISIBLE);
        }
    }
}
