/*
 * Binds DailyLogTemplateBean items to item_dailylog_message_template rows through
 * BaseQuickAdapter. Row 0 is shown as the default entry, and each row reports clicks on
 * template_cl to the activity's child-click listener.
 */
package com.syrevel.retailplus.dailyLog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;

import java.util.List;

public class DailyLogMessageTemplateAdapter extends BaseQuickAdapter<DailyLogTemplateBean, BaseViewHolder> {


    public DailyLogMessageTemplateAdapter(List<DailyLogTemplateBean> data) {
        this(R.layout.item_dailylog_message_template, data);
    }

    private DailyLogMessageTemplateAdapter(int layoutResId, List<DailyLogTemplateBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DailyLogTemplateBean dailyLogTemplateBean) {
        // The flag is true only for row 0 of a list with more than one item. With [default] alone
        // it is false, and with [default, A] it is true for row 0 only.
        baseViewHolder.setGone(R.id.template_title_tv, baseViewHolder.getLayoutPosition() == 0 && this.getData().size() > 1);
        // Row 0, which the activity always fills with the default entry, gets the default icon;
        // every later row gets the template icon.
        baseViewHolder.setImageResource(R.id.iv_image, baseViewHolder.getLayoutPosition() == 0 ? R.drawable.icon_dailylog_msg_default : R.drawable.icon_dailylog_msg_template);
        baseViewHolder.setText(R.id.daily_log_template_name_tv, dailyLogTemplateBean.getName());
        // Clicks on template_cl reach the listener set by setOnItemChildClickListener, which
        // switches on that id.
        baseViewHolder.addOnClickListener(R.id.template_cl);
    }
}
