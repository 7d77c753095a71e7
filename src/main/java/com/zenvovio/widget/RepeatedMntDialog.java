/*
 * Shows a list of maintenance issues in a dialog with a title and a close icon. The constructor
 * stores the issue list and title, inflates the shared select_industry_dialog layout and wires it
 * up at once, so the dialog is ready before show(). The inner adapter reads the stored list by
 * reference each time it draws a row. Each row shows a category, an item name or problem text, the
 * applicant, a status label and how long ago the issue was added. The row view is chosen by the
 * issue's concrete type.
 */
package com.zenvovio.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairIssueDetail;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.utils.DateUtil;
import com.syrevel.retailplus.R;

import java.util.Date;
import java.util.List;

public class RepeatedMntDialog extends Dialog implements ActivityInterface{
     private ListView mLvContent; //内容
     private ImageView mIvClose; // 关闭视图
     private TextView mTvTitle;
     private RepeatedMNtAdapter mRepeatedMNtAdapter; // 适配器
     private Context mContext;
     private String mStrTitle;   // 标题内容
     /**
      * Elements that are MTNPropIssueDetail are shown as property issues, and every other element
      * is cast to MTNRepairIssueDetail in getView.
      */
     private List<? extends MTNIssueDetail> mMTNIssueDetails; // 报修列表集合

     /**
      * 建立对话框实例
      * @param context
      * @param theme
      * @param mMTNIssueDetails
      * @param mStrTitle
      */
    public RepeatedMntDialog(Context context, int theme,
                             List<? extends MTNIssueDetail> mMTNIssueDetails, String mStrTitle) {
        super(context, theme);
        mContext = context;
        this.mMTNIssueDetails = mMTNIssueDetails;
        this.mStrTitle = mStrTitle;
        // Runs in the constructor so the list, title and close icon are bound before the caller
        // shows the dialog.
        initContent();
    }

    @Override
    public void findView() {
        // These ids come from the same layout that SelectIndustryDialog inflates; only this dialog
        // also looks up and fills the title view.
        mLvContent = findViewById(R.id.select_industry_dialog_lv_content);
        mIvClose = findViewById(R.id.select_industry_dialog_iv_close);
        mTvTitle = findViewById(R.id.select_industry_dialog_tv_title);
    }

    /**
     * 初始化布局内容
     */
    private void initContent(){
        // The order matters: views must be inflated before findView, and findView must run before
        // initData and addAction dereference the fields.
        setContentView(R.layout.select_industry_dialog);
        findView();
        initData();
        addAction();
    }

    @Override
    public void initData() {
        mTvTitle.setText(mStrTitle);
        // The adapter is created and attached only once, so calling initData again only refreshes
        // the title text.
        if(mRepeatedMNtAdapter == null){
            mRepeatedMNtAdapter = new RepeatedMNtAdapter();
            mLvContent.setAdapter(mRepeatedMNtAdapter);
        }
    }

    @Override
    public void addAction() {
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    class RepeatedMNtAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMTNIssueDetails.size();
        }

        @Override
        public Object getItem(int i) {
            // Both getItem and getItemId return the row position rather than the issue object.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder = null;
            // Standard view-holder reuse: a new row inflates and caches its TextViews in the tag,
            // and a recycled row reuses them. Every field below must therefore be set on each call
            // so that no text is left over from an earlier row.
            if(view == null){
                holder = new Holder();
                view = LayoutInflater.from(mContext).inflate(R.layout.repeated_mnt_dialog_item, null);
                holder.tvCategory = view.findViewById(R.id.repeated_mnt_dialog_tv_category);
                holder.tvPropName = view.findViewById(R.id.repeated_mnt_dialog_tv_prop_name);
                holder.tvApplyPersonName = view.findViewById(R.id.repeated_mnt_dialog_tv_apply_person_name);
                holder.tvAddDate = view.findViewById(R.id.repeated_mnt_dialog_tv_add_date);
                holder.tvMaintainState = view.findViewById(R.id.repeated_mnt_dialog_tv_maintain_state);
                view.setTag(holder);
            }else {
                holder = (Holder)view.getTag();
            }
            MTNIssueDetail issueDetail = mMTNIssueDetails.get(i);
            String problemName = "";
            // Property issues show the category's short name and the property's name; all others
            // show the category's full name and the problem string. Concatenating with "" turns a
            // null name into the text "null".
            if(issueDetail instanceof MTNPropIssueDetail) {
                holder.tvCategory.setText("" + issueDetail.getCategory().getName());
                problemName = ((MTNPropIssueDetail) issueDetail).getMtnProp().getName();
            } else {
                holder.tvCategory.setText("" + issueDetail.getCategory().getFullName());
                problemName = ((MTNRepairIssueDetail) issueDetail).getProblemString();
            }

            holder.tvPropName.setText(problemName);
            // Reads the applicant from the list again by position, which gives the same element as
            // issueDetail.
            holder.tvApplyPersonName.setText("" + mMTNIssueDetails.get(i).getUser().getName());
            if(issueDetail != null){
                // Status codes with no case, such as 3 or 9, show an empty label.
                switch (issueDetail.getStatus()){
                    case 1: //等待派遣
                        holder.tvMaintainState.setText(mContext.getString(com.syrevel.rpsdk.R.string.mnt_wait_send));
                        break;
                    case 2: //暂缓
                        holder.tvMaintainState.setText(mContext.getString(com.syrevel.rpsdk.R.string.held));
                        break;
                    case 4: //待发货
                        // Status 4 gets a different label per issue type: the shipping label for
                        // property issues and the dispatch label for the others.
                        if(issueDetail instanceof MTNPropIssueDetail){
                            holder.tvMaintainState.setText(mContext.getString(com.syrevel.rpsdk.R.string.to_be_shipped));
                        }else {
                            holder.tvMaintainState.setText(mContext.getString(com.syrevel.rpsdk.R.string.to_be_dispatch));
                        }
                        break;
                    case 5: //撤回
                        holder.tvMaintainState.setText(mContext.getString(com.syrevel.rpsdk.R.string.withdrawal));
                        break;
                    case 6: //检测中
                        holder.tvMaintainState.setText(mContext.getString(com.syrevel.rpsdk.R.string.inspecting));
                        break;
                    case 7://验收通过
                        holder.tvMaintainState.setText(mContext.getString(com.syrevel.rpsdk.R.string.accept_past));
                        break;
                    case 8://验收未通过
                        holder.tvMaintainState.setText(mContext.getString(com.syrevel.rpsdk.R.string.accept_un_past));
                        break;
                    case 10: //完成
                        holder.tvMaintainState.setText(mContext.getString(com.syrevel.rpsdk.R.string.Done));
                        break;
                    case 11://已取消
                        holder.tvMaintainState.setText(mContext.getString(com.syrevel.rpsdk.R.string.cancelled));
                        break;
                    case 12://返工
                        holder.tvMaintainState.setText(mContext.getString(com.syrevel.rpsdk.R.string.rework));
                        break;
                    case 13: //待收货
                        holder.tvMaintainState.setText(mContext.getString(com.syrevel.rpsdk.R.string.wait_receive));
                        break;
                    case 14: //等待售后
                        holder.tvMaintainState.setText(mContext.getString(com.syrevel.rpsdk.R.string.wait_service));
                        break;
                    case 15:    //已售后
                        holder.tvMaintainState.setText(mContext.getString(com.syrevel.rpsdk.R.string.yet_service));
                        break;
                    case 16:  //等待审核
                        // This call passes the resource id directly; TextView.setText(int)
                        // resolves the string itself, giving the same result as getString.
                        holder.tvMaintainState.setText(com.syrevel.rpsdk.R.string.mnt_wait_approval);
                        break;
                    default:
                        holder.tvMaintainState.setText("");
                        break;
                }
            }
            // An add date is parsed with the pattern yyyy-MM-dd HH:mm:ss and compared with the
            // current time to pick a relative label.
            if(!SDKUtil.isNull(issueDetail.getAddDate())){
                //获取当前系统时间
                Date dateCurrent = new Date();
                //将String转换为Date
                Date dateMntIssue = DateUtil.StringToDate(issueDetail.getAddDate(), "yyyy-MM-dd HH:mm:ss");

                int iTwoMntIssueTimeIntervalDate = DateUtil.daysBetweenOfTwo(dateMntIssue, dateCurrent);
                // A negative count means the add date lies after now, so the wrong-time text is
                // shown. Zero gives the today text. For 1 the row shows "1" followed by the
                // one-day text. For larger counts, such as 5, it shows "5" followed by the
                // days-before text.
                if(iTwoMntIssueTimeIntervalDate < 0){
                    holder.tvAddDate.setText(mContext.getResources().getString(com.syrevel.rpsdk.R.string.wrong_time));
                }else if(iTwoMntIssueTimeIntervalDate < 1 ){ //当天
                    holder.tvAddDate.setText(mContext.getResources().getString(com.syrevel.rpsdk.R.string.today_spacing));
                }else if(iTwoMntIssueTimeIntervalDate == 1){  //一天前
                    holder.tvAddDate.setText(iTwoMntIssueTimeIntervalDate + mContext.getResources().getString(com.syrevel.rpsdk.R.string.one_day_before));

                }else{  //多天前
                    holder.tvAddDate.setText(iTwoMntIssueTimeIntervalDate + mContext.getResources().getString(com.syrevel.rpsdk.R.string.spacing_days_before));
                }
            }else {
                // The label is cleared so that a recycled row does not keep the previous issue's
                // date.
                holder.tvAddDate.setText("");
            }
            return view;
        }

        class  Holder{
            private TextView  tvCategory; //类别
            private TextView  tvPropName; //物品名称或问题描述
            private TextView  tvApplyPersonName; //申请人
            private TextView  tvAddDate; //提交时间
            private TextView  tvMaintainState; //状态
        }
    }
}
