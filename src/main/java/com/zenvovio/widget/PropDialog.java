/*
 * Shows one maintenance prop in a dialog and lets the user put it on a per-store apply list and
 * change its quantity. The constructor inflates the layout, fills it from the MTNProp, then wires
 * the listeners. refreshApplyView takes the StoreVO from the hosting activity and looks up the
 * prop's MTNPropIssueDetail through PropBookMarksUtil. The add, plus and minus buttons and the
 * quantity field all change that shared detail's apply count, and showApplyChangeCountView
 * switches between the single add button and the quantity controls. The two apply buttons open
 * PropApplyActivity with extras chosen by whether a detail already exists.
 */
package com.zenvovio.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNCategory;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNProp;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropIssueDetail;
import com.zenvovio.retailplus.mnt.PropBookMarksInfo;
import com.zenvovio.retailplus.mnt.PropBookMarksUtil;
import com.zenvovio.retailplus.mnt.activity.CategorySelectActivity;
import com.zenvovio.retailplus.mnt.activity.PropApplyActivity;
import com.zenvovio.retailplus.mnt.activity.PropDetailsActivity;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.rpsdk.utils.DateUtil;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.util.SingleClick;
import com.syrevel.retailplus.R;
import com.squareup.picasso.Picasso;

import java.util.Date;

public class PropDialog extends Dialog {
    /**
     * Used to start activities and, through instanceof checks, to fetch the store and category
     * from PropDetailsActivity or CategorySelectActivity.
     */
    Context mContext;
    /**
     * Source of every displayed field, and the key, together with storeVO, for looking up the
     * bookmarked issue detail.
     */
    MTNProp mMtnProp;

    private TextView mTvExpiredDate;
    private TextView mTvCategory;
    private TextView mTvName;
    private TextView mTvCode;
    private TextView mTvSpecification;
    private TextView mTvRemark;
    private TextView mTvApply;
    private ImageView mIvPic;
    private TextView mTvLastApplyDate;

    private TextView mTvLastApplyDateTitle;
    private View can_apply_rl;
    private TextView add_apply_tv;//添加申领按钮
    private View change_apply_num_ll;//申领数量修改布局
    private ImageView remove_num_iv;//申领数量-
    EditText num_tv;//申领数量
    private ImageView add_num_iv;//申领数量+
    private TextView fill_detail_tv;//填写申领单
    /**
     * Fixed at construction; initData reads it to decide whether the apply area is shown.
     */
    private boolean canApply;
    private boolean showLastApply;
    public PropDialog(Context context, int themeResId, MTNProp mtnProp,boolean canApply,boolean showLastApply) {
        super(context, themeResId);
        this.mContext = context;
        this.mMtnProp = mtnProp;
        this.canApply=canApply;
        this.showLastApply=showLastApply;
        // Views must be bound before initData reads them. Listeners are added last, so the text
        // watcher is not yet attached while initData fills the quantity field.
        setView(context);
        initData();
        addAction();
    }

    private void setView(Context context)  {
        View view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.prop_dialog, null);
        setContentView(view);

        mIvPic = view.findViewById(R.id.prop_dialog_iv_pic);
        mTvExpiredDate = view.findViewById(R.id.prop_dialog_tv_expired_date);
        mTvCategory = view.findViewById(R.id.prop_dialog_tv_category);
        mTvName = view.findViewById(R.id.prop_dialog_tv_module_name);
        mTvCode = view.findViewById(R.id.prop_dialog_tv_code);
        mTvSpecification = view.findViewById(R.id.prop_dialog_tv_specification);
        mTvRemark = view.findViewById(R.id.prop_dialog_tv_remark);
        mTvApply = view.findViewById(R.id.prop_dialog_tv_apply);
        mTvLastApplyDateTitle = view.findViewById(R.id.prop_dialog_tv_lastapply_title);
        mTvLastApplyDate = view.findViewById(R.id.prop_dialog_tv_lastapplydate);

        can_apply_rl=view.findViewById(R.id.can_apply_rl);//添加申领布局
        add_apply_tv=view.findViewById(R.id.add_apply_tv);//添加申领
        change_apply_num_ll=view.findViewById(R.id.change_apply_num_ll);//申领数量布局
        remove_num_iv=view.findViewById(R.id.remove_num_iv);//申领数量-
        num_tv=view.findViewById(R.id.num_tv);//申领数量
        add_num_iv=view.findViewById(R.id.add_num_iv);//申领数量+
        fill_detail_tv=view.findViewById(R.id.fill_detail_tv);//填写申领单
    }
    /**
     * Public, but it still uses the canApply and showLastApply values fixed at construction.
     */
    public void initData(){
        if(canApply){
            can_apply_rl.setVisibility(View.VISIBLE);
        }else{
            can_apply_rl.setVisibility(View.GONE);
        }
        // A thumb starting with http is loaded as is. Any other value is formatted into
        // Urls.fileDownload with "thumb", 1 and the owner code. A missing thumb and a failed load
        // both show the unknown-picture drawable.
        if (!SDKUtil.isNull(mMtnProp.getThumb())) {
            if(mMtnProp.getThumb().startsWith("http")){
                Picasso.get().load(mMtnProp.getThumb())
                        .placeholder(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
                        .error(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm).into(mIvPic);
            }else{
                String url = String.format(Urls.fileDownload,
                        mMtnProp.getThumb(), "thumb", 1,
                        HttpUtil.getOwnerCode(mContext));
                Picasso.get().load(url).placeholder(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
                        .error(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm).into(mIvPic);
            }
        } else {
            mIvPic.setImageResource(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm);
        }
        if (!SDKUtil.isNull(mMtnProp.getExpiredDate())) {
            // The expiry string is parsed with the yyyy-MM-dd HH:mm:ss pattern.
            Date myDate = DateUtil.StringToDate(mMtnProp.getExpiredDate(), "yyyy-MM-dd HH:mm:ss");
            Date today = new Date();
            int daysBetween = DateUtil.daysBetweenOfTwo(today, myDate);
            // Only a result from 1 to 15 shows the warning; for example, 7 renders as prefix + "7"
            // + postfix. A result of 0, a negative result, or one of 16 or more hides it.
            if (daysBetween > 0 && daysBetween <= 15) {
                mTvExpiredDate.setVisibility(View.VISIBLE);
                mTvExpiredDate.setText(mContext.getString(com.syrevel.rpsdk.R.string.expire_days_prefix)+daysBetween+mContext.getString(com.syrevel.rpsdk.R.string.expire_days_postfix));
            } else {
                mTvExpiredDate.setVisibility(View.GONE);
            }
        } else {
            mTvExpiredDate.setVisibility(View.GONE);
        }
        // The category name decides whether anything is shown, but the full name is what gets
        // displayed; getCategory() must not return null here.
        if (!SDKUtil.isNull(mMtnProp.getCategory().getName())) {
            mTvCategory.setText(mMtnProp.getCategory().getFullName());
        } else {
            mTvCategory.setText("");
        }
        // Name, code, specification and remark each fall back to an empty string when
        // SDKUtil.isNull reports no value.
        if (!SDKUtil.isNull(mMtnProp.getName())) {
            mTvName.setText(mMtnProp.getName());
        } else {
            mTvName.setText("");
        }
        if (!SDKUtil.isNull(mMtnProp.getCode())) {
            mTvCode.setText(mMtnProp.getCode());
        } else {
            mTvCode.setText("");
        }
        if (!SDKUtil.isNull(mMtnProp.getSpecification())) {
            mTvSpecification.setText(mMtnProp.getSpecification());
        } else {
            mTvSpecification.setText("");
        }
        if (!SDKUtil.isNull(mMtnProp.getRemark())) {
            mTvRemark.setText(mMtnProp.getRemark());
        } else {
            mTvRemark.setText("");
        }
        if (!SDKUtil.isNull(mMtnProp.getLastApplyDate())) {
            Date date = DateUtil.StringToDate(mMtnProp.getLastApplyDate(), "yyyy-MM-dd HH:mm:ss");
            Date today = new Date();
            // The arguments are in the opposite order from the expiry check, so the count runs
            // from the last apply date forward to today.
            int days = DateUtil.daysBetweenOfTwo(date, today);
            // A count of 0 shows the Today text and 1 shows the one-day text. A count from 2 to 30
            // shows the number followed by the days-before text, for example "12" plus that
            // string. Outside 0..30, or when showLastApply is false, the title and date are
            // hidden.
            if (days >= 0 && days <= 30) {
                if(!showLastApply){
                    mTvLastApplyDateTitle.setVisibility(View.GONE);
                    mTvLastApplyDate.setVisibility(View.GONE);
                }else {
                    mTvLastApplyDateTitle.setVisibility(View.VISIBLE);
                    mTvLastApplyDate.setVisibility(View.VISIBLE);
                    if (days == 0) {
                        mTvLastApplyDate.setText(mContext.getResources().getString(com.syrevel.rpsdk.R.string.Today));
                    } else if (days == 1) {
                        mTvLastApplyDate.setText(days + mContext.getResources().getString(com.syrevel.rpsdk.R.string.one_day_before));
                    } else {
                        mTvLastApplyDate.setText(days + mContext.getResources().getString(com.syrevel.rpsdk.R.string.spacing_days_before));
                    }
                }
            } else {
                mTvLastApplyDateTitle.setVisibility(View.GONE);
                mTvLastApplyDate.setVisibility(View.GONE);
            }
        } else {
            mTvLastApplyDateTitle.setVisibility(View.GONE);
            mTvLastApplyDate.setVisibility(View.GONE);
        }

        // Nine characters cap the field at 999999999, which fits in an int, so the watcher's
        // Integer.parseInt cannot overflow; this matches the plus button's limit.
        num_tv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});//最大输入长度
        //填写物品刷新视图
        refreshApplyView();

    }
    /**
     * 填写物品刷新视图
     */
    StoreVO storeVO;
    /**
     * Re-reads the store from the host activity, which updates the shared storeVO field that every
     * listener uses. If the context is neither activity type, storeVO keeps its previous value,
     * which starts as null. The method then looks up the bookmarked detail and shows the quantity
     * controls with the saved count when it is above 0, and the add button otherwise. A null
     * detail or a null count is treated as 0.
     */
    public void refreshApplyView() {
        if (mContext instanceof PropDetailsActivity) {
            storeVO = ((PropDetailsActivity) mContext).getmStoreVO();
        } else if (mContext instanceof CategorySelectActivity) {
            storeVO = ((CategorySelectActivity) mContext).getmStoreVO();
        }
        MTNPropIssueDetail mtnPropIssueDetail = PropBookMarksUtil.getPropBookMarksData(storeVO, mMtnProp);
       int  applyCount = 0;
        if(mtnPropIssueDetail != null){
            if(mtnPropIssueDetail.getApplyCount() != null){
                applyCount = mtnPropIssueDetail.getApplyCount();
            }
        }
        if (applyCount > 0) {
            showApplyChangeCountView(1);
            // When initData makes this call, the watcher is not attached yet, so this setText does
            // not write back into the detail.
            num_tv.setText(String.valueOf(applyCount));
        } else {
            showApplyChangeCountView(0);
        }
    }
    /**
     * 点击事件
     */
    public void addAction() {
        mTvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,PropApplyActivity.class);
                MTNCategory mtnCategory = null;
                // From PropDetailsActivity the category comes from the activity, and from
                // CategorySelectActivity it comes from the prop itself. For any other context,
                // null is sent.
                if (mContext instanceof PropDetailsActivity) {
                    mtnCategory = ((PropDetailsActivity)mContext).getmMTNCategory();
                } else if (mContext instanceof CategorySelectActivity) {
                    mtnCategory = mMtnProp.getMtnCategory();
                }
                intent.putExtra("storeVO", storeVO);
                intent.putExtra("ThirdCategory", mtnCategory);
                // sourceType 0 with storeVO, category and prop is the new-apply launch, which
                // fill_detail_tv also uses when no detail exists; this button also closes the
                // dialog.
                intent.putExtra("sourceType", 0);
                intent.putExtra("prop",mMtnProp);
                mContext.startActivity(intent);
                dismiss();
            }
        });
        //添加申领物品
        add_apply_tv.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // The text is set before addNewApply runs, so the watcher fires first. If its
                // lookup finds no detail yet, it writes nothing.
                num_tv.setText(String.valueOf(1));
                PropBookMarksUtil.addNewApply(mContext,storeVO,mMtnProp);
                showApplyChangeCountView(1);
            }
        });

        //填写申领单
        fill_detail_tv.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // A null store ends the tap here; the existing-detail branch below calls
                // storeVO.getStoreID().
                if (storeVO == null) {
                    return;
                }

                MTNCategory mtnCategory = null;
                if (mContext instanceof PropDetailsActivity) {
                    mtnCategory = ((PropDetailsActivity)mContext).getmMTNCategory();
                } else if (mContext instanceof CategorySelectActivity) {
                    mtnCategory = mMtnProp.getMtnCategory();
                }
                MTNPropIssueDetail mtnPropIssueDetail = PropBookMarksUtil.getPropBookMarksData(storeVO, mMtnProp);
                // An existing detail is passed whole, with saveType 0, sourceType 3 and the store
                // ID. Without one, the tap falls back to the same new-apply extras as mTvApply.
                // Unlike mTvApply, this path leaves the dialog open.
                if(mtnPropIssueDetail != null){
                    Intent intent = new Intent();
                    intent.setClass(mContext, PropApplyActivity.class);
                    intent.putExtra("MTNIssueDetail", (MTNPropIssueDetail) mtnPropIssueDetail);
                    intent.putExtra("saveType",0);
                    intent.putExtra("sourceType",3);
                    intent.putExtra("storeIssueId",storeVO.getStoreID());
                    mContext.startActivity(intent);
                }else {
                    Intent intent = new Intent(mContext,PropApplyActivity.class);
                    intent.putExtra("storeVO", storeVO);
                    intent.putExtra("ThirdCategory",  mtnCategory);
                    intent.putExtra("sourceType", 0);
                    intent.putExtra("prop",mMtnProp);
                    mContext.startActivity(intent);
                }
            }
        });

        //申领数量+
        add_num_iv.setOnClickListener(v -> {
            MTNPropIssueDetail mtnPropIssueDetail = PropBookMarksUtil.getPropBookMarksData(storeVO, mMtnProp);
            // The default of 1 is what gets shown when no detail exists yet and addNewApply is
            // called instead.
            int applyCount = 1;
            if(mtnPropIssueDetail != null){
                if(mtnPropIssueDetail.getApplyCount() != null){
                    // The increment stops at 999999999: 5 becomes 6, but 999999999 stays
                    // 999999999. A null count becomes 1.
                    if(mtnPropIssueDetail.getApplyCount() < 999999999){//上限999999999
                        applyCount = mtnPropIssueDetail.getApplyCount() + 1;
                    }else {
                        applyCount = mtnPropIssueDetail.getApplyCount();
                    }
                }else {
                    applyCount = 1;
                }
                mtnPropIssueDetail.setApplyCount(applyCount);
            }else {
                PropBookMarksUtil.addNewApply(mContext, storeVO,mMtnProp);
            }
            // setText fires the watcher, which parses the same value back into the detail; the
            // cursor is then moved to the end of the text.
            num_tv.setText(String.valueOf(applyCount));
            int index = num_tv.getText().toString().length();
            num_tv.setSelection(index);

        });


        //申领数量-
        remove_num_iv.setOnClickListener(v -> {
            // When there is no detail, the tap does nothing.
            MTNPropIssueDetail mtnPropIssueDetail = PropBookMarksUtil.getPropBookMarksData(storeVO, mMtnProp);
            if(mtnPropIssueDetail != null){
                int applyCount = 0;
                if(mtnPropIssueDetail.getApplyCount() != null){
                    applyCount = mtnPropIssueDetail.getApplyCount() - 1;
                }
                // Going below 1 (for example 1 to 0, or a null count to 0) removes the detail from
                // the shared PropBookMarksInfo list and switches back to the add button. num_tv is
                // not touched, so the watcher does not run.
                if(applyCount < 1){
                    PropBookMarksInfo.getInstance().getPropList().remove(mtnPropIssueDetail);
                    showApplyChangeCountView(0);
                }else {
                    mtnPropIssueDetail.setApplyCount(applyCount);
                    num_tv.setText(String.valueOf(applyCount));
                    int index = num_tv.getText().toString().length();
                    num_tv.setSelection(index);
                }
            }
        });
        //编辑框输入监听:同步申领数量
        num_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, whether typed or set by a button, writes the parsed number into the
                // current detail. An emptied field stores 0 but leaves the detail on the list.
                MTNPropIssueDetail mtnPropIssueDetail = PropBookMarksUtil.getPropBookMarksData(storeVO, mMtnProp);
                if(mtnPropIssueDetail != null){
                    if(s != null && !s.toString().equals("")){
                        mtnPropIssueDetail.setApplyCount(Integer.parseInt(s.toString()));
                    }else {
                        mtnPropIssueDetail.setApplyCount(0);
                    }
                }
            }
        });
    }

    /**
     * 修改申领数量视图
     *
     * @param flag:0表示显示添加申领按钮，1表示显示申领数量+，-
     */
    final void showApplyChangeCountView(int flag) {
        // Any flag other than 0 behaves like 1.
        if (flag == 0) {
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
