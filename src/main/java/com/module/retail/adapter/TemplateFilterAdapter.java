/*
 * Binds Template items to filter rows that show the template name and a round selection icon,
 * whose image follows each item's check flag. One adapter-wide flag, changed through
 * setShowSelect, decides whether that icon is visible or only invisible. The flag is read in
 * convert, so it affects rows as they are bound.
 */
package com.module.retail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.bo.entitys.bvisiting.Template;
import com.syrevel.retailplus.R;

import java.util.List;

public class TemplateFilterAdapter extends BaseQuickAdapter<Template, BaseViewHolder> {

    /**
     * Defaults to showing the selection icon until setShowSelect(false) is called.
     */
    private boolean isShowSelect = true;

    private TemplateFilterAdapter(int layoutResId, List<Template> data) {
        super(layoutResId, data);
    }

    public TemplateFilterAdapter(List<Template> data) {
        this(R.layout.activity_filter_template_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Template item) {

        ((TextView) helper.getView(R.id.tv_plan_name)).setText(item.getTemplateName());
        ImageView ivImage = helper.getView(R.id.iv_select_image);
        if (item.isCheck()) {
            ivImage.setImageResource(com.syrevel.rpsdk.R.drawable.icon_question_select);
        } else {
            ivImage.setImageResource(com.syrevel.rpsdk.R.drawable.icon_question_un_select_round);
        }
        // INVISIBLE rather than GONE keeps the icon's space, so names stay aligned when selection
        // is hidden.
        if (isShowSelect) {
            ivImage.setVisibility(View.VISIBLE);
        } else {
            ivImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only rows bound afterwards change, so rows already on screen need a refresh to reflect the
     * new value.
     */
    public void setShowSelect(boolean showSelect) {
        isShowSelect = showSelect;
    }
}
