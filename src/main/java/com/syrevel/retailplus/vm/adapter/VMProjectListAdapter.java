/*
 * Binds each project record to one list row: the project name and creator name, a creator colour
 * picked by rank, start and deadline dates formatted without seconds, an open or closed status
 * label, and two progress bars filled from percentage strings. The public constructor fixes the
 * row layout, and the base adapter calls convert with the holder and record for each row it binds.
 */
package com.syrevel.retailplus.vm.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovio.retailplus.net.DateNoSecondUtil;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.vm.VMProjectList;
import com.syrevel.widget.ProgressView;

import java.util.List;

public class VMProjectListAdapter extends BaseQuickAdapter<VMProjectList.DataBean, BaseViewHolder>{
    private  VMProjectListAdapter(int _Layout,List<VMProjectList.DataBean> _Data){
        super(_Layout,_Data);
    }
    public VMProjectListAdapter(List<VMProjectList.DataBean> _Data){
        this(R.layout.item_vm_projectlist,_Data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VMProjectList.DataBean item) {
        helper.setText(R.id.project_name_tv,item.getProjectName());
        helper.setText(R.id.project_user_name_tv,item.getAddUserName());
        // Ranks 1 to 4 each get their own colour; any other rank, including 0 or a negative value,
        // falls back to second_gray.
        switch (item.getAddUserRank()){
            case 1:
                helper.setTextColor(R.id.project_user_name_tv,mContext.getResources().getColor(R.color.purple));
                break;
            case 2:
                helper.setTextColor(R.id.project_user_name_tv,mContext.getResources().getColor(R.color.orange));
                break;
            case 3:
                helper.setTextColor(R.id.project_user_name_tv,mContext.getResources().getColor(R.color.blue));
                break;
            case 4:
                helper.setTextColor(R.id.project_user_name_tv,mContext.getResources().getColor(R.color.green));
                break;
            default:
                helper.setTextColor(R.id.project_user_name_tv,mContext.getResources().getColor(R.color.second_gray));

        }

        String addData = item.getAddDate();
        TextView start_date_tv=helper.getView(R.id.start_date_tv);
        if(addData!=null){
            // A full-width colon separates the localized prefix from the formatted date; a null
            // date shows "--" after the same prefix instead of being formatted.
            start_date_tv.setText(mContext.getString(R.string.vmstart)+"："+DateNoSecondUtil.formatDate(addData));
        }else{
            start_date_tv.setText(mContext.getString(R.string.vmstart)+"："+"--");
        }
        String deadLine = item.getDeadLine();
        TextView end_date_tv=helper.getView(R.id.end_date_tv);
        if(deadLine!=null){
            end_date_tv.setText(mContext.getString(R.string.vmdeadline)+"："+DateNoSecondUtil.formatDate(deadLine));
        }else{
            end_date_tv.setText(mContext.getString(R.string.vmdeadline)+"："+"--");
        }

        TextView status_tv=helper.getView(R.id.status_tv);
        // isStatus returns an int despite its name: 1 shows the closed label in green and 0 shows
        // the ongoing label in orange.
        if(item.isStatus()==1) {
            status_tv.setTextColor(mContext.getResources().getColor(R.color.green_elearning));
            status_tv.setText(mContext.getString(R.string.closed));
        }else if(item.isStatus()==0){
            status_tv.setTextColor(mContext.getResources().getColor(R.color.orange_F06918));
            status_tv.setText(mContext.getString(R.string.onging));
        }
        ProgressView progress_view= helper.getView(R.id.progress_view);
        double percen = 0;
        String percent = item.getCompletionRate(); //百分比
        if(percent!=null){
            // The rate arrives as text such as "45.5%"; removing the percent sign leaves "45.5",
            // which parses to 45.5. A null rate leaves the bar at 0, and text that is still not
            // numeric after stripping makes parseDouble throw NumberFormatException.
            percen = Double.parseDouble(percent.replace("%", ""));
        }
        progress_view.setTextSize(12);
        // The completion bar and the submission bar below share text size 12 and the same third
        // and fourth arguments; only the second argument differs, 2 here and 3 for the submission
        // bar.
        progress_view.setProgress(percen, 2, 2, false);

        String percent2 = item.getSubmissionRate();
        double percen2= 0;
        if(percent2!=null){
            // Parsed the same way as the completion rate, so "80%" becomes 80.0 and null stays 0.
            percen2 = Double.parseDouble(percent2.replace("%", ""));
        }
        ProgressView progress_view2= helper.getView(R.id.progress_view2);
        progress_view2.setTextSize(12);
        progress_view2.setProgress(percen2, 3, 2, false);

    }
}
