/*
 * Renders one row of a weekly analysis table. The first column holds a label, and the next seven
 * columns each show a value as text on a background color chosen by that value's size. convert
 * stores each looked-up view in an instance field that every row overwrites. It pairs each setText
 * with a setBackgroundColor call on the same value.
 */
package com.lanmerel.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;
import com.lanmerel.widget.ReportModel;

import java.util.List;

public class LanmeRelReportOneWeekAnalysisAdapter extends BaseQuickAdapter<ReportModel, BaseViewHolder> {

    /**
     * Views of the most recently bound row; setBackgroundColor gets its view as a parameter and
     * never reads these fields.
     */
    private TextView text_view_2;
    private TextView text_view_3;
    private TextView text_view_4;
    private TextView text_view_5;
    private TextView text_view_6;
    private TextView text_view_7;
    private TextView text_view_8;

    public LanmeRelReportOneWeekAnalysisAdapter(List<ReportModel> data){
        super(R.layout.activity_yan_hua_report_one_week_analysis_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportModel item) {
        helper.setText(R.id.text_view_1,item.getItem0());
        text_view_2 = helper.getView(R.id.text_view_2);
        text_view_3 = helper.getView(R.id.text_view_3);
        text_view_4 = helper.getView(R.id.text_view_4);
        text_view_5 = helper.getView(R.id.text_view_5);
        text_view_6 = helper.getView(R.id.text_view_6);
        text_view_7 = helper.getView(R.id.text_view_7);
        text_view_8 = helper.getView(R.id.text_view_8);
        text_view_2.setText(String.valueOf(item.getItem1()));
        setBackgroundColor(text_view_2,item.getItem1());
        text_view_3.setText(String.valueOf(item.getItem2()));
        setBackgroundColor(text_view_3,item.getItem2());
        text_view_4.setText(String.valueOf(item.getItem3()));
        setBackgroundColor(text_view_4,item.getItem3());
        text_view_5.setText(String.valueOf(item.getItem4()));
        setBackgroundColor(text_view_5,item.getItem4());
        text_view_6.setText(String.valueOf(item.getItem5()));
        setBackgroundColor(text_view_6,item.getItem5());
        text_view_7.setText(String.valueOf(item.getItem6()));
        setBackgroundColor(text_view_7,item.getItem6());
        text_view_8.setText(String.valueOf(item.getItem7()));
        setBackgroundColor(text_view_8,item.getItem7());
    }

    /**
     * An empty string means no value and gets the white background. Any other text must parse as a
     * float: a non-numeric string makes Float.parseFloat throw NumberFormatException, and null
     * throws at isEmpty.
     */
    private void setBackgroundColor(TextView textView,String num){
        if (num.isEmpty()){
            textView.setBackgroundColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.color_FFFFFF));
        }else {
            float data = Float.parseFloat(num);
            // Each band is open below and closed above, so 1 stays in the first colored band and
            // 1.5 moves to the second. Above 4 the bands are 2 units wide, so "5" lands in the 4
            // to 6 band.
            if (data == 0){
                textView.setBackgroundColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.color_FFFFFF));
            }else if (data > 0 && data <= 1){
                textView.setBackgroundColor(Color.parseColor("#FFD0D0"));
            }else if (data > 1 && data <= 2){
                textView.setBackgroundColor(Color.parseColor("#FFB8B8"));
            }else if (data > 2 && data <= 3){
                textView.setBackgroundColor(Color.parseColor("#FFA0A0"));
            }else if (data > 3 && data <= 4){
                textView.setBackgroundColor(Color.parseColor("#FF7878"));
            }else if (data > 4 && data <= 6){
                textView.setBackgroundColor(Color.parseColor("#FF6060"));
            }else if (data > 6 && data <= 8){
                textView.setBackgroundColor(Color.parseColor("#FF4040"));
            }else if (data > 8 && data <= 10){
                textView.setBackgroundColor(Color.parseColor("#FF1010"));
            }else {
                // Reached by values above 10, and also by negative values and NaN, since none of
                // the ranges above match them.
                textView.setBackgroundColor(Color.parseColor("#FF0000"));
            }
        }

    }
}
