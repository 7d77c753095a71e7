/*
 * Renders a list of LanguageBean rows, each showing the language's full name beside a marker icon;
 * the item's selected flag picks both the icon and the text color. BaseQuickAdapter inflates and
 * recycles rows, calling convert for each bound one.
 */
package com.syrevel.language;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;

import java.util.List;

public class LanguageAdapter extends BaseQuickAdapter<LanguageBean, BaseViewHolder> {

    private LanguageAdapter(int layoutResId, List<LanguageBean> data) {
        super(layoutResId, data);
    }

    public LanguageAdapter(List<LanguageBean> data) {
        // Every row uses the same item layout, so callers only supply the data list.
        this(R.layout.base_language_switch_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LanguageBean item) {
        ImageView imageView = helper.getView(R.id.language_switch_img);
        TextView textView = helper.getView(R.id.language_switch_text);
        textView.setText(item.getFullName());

        // Both branches set the icon and the color, so a recycled row never keeps the previous
        // item's selected look.
        if (item.isSelected()) {
            imageView.setImageResource(com.syrevel.rpsdk.R.drawable.icon_choose_me);
            textView.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.green));
        } else {
            imageView.setImageResource(com.syrevel.rpsdk.R.drawable.icon_no_choose_me);
            textView.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.white_percent_of_three));
        }
    }
}
