/*
 * Binds each topic to a row with its name and a check icon: the pass icon when the topic is
 * selected and the orange icon otherwise.
 */
package com.syrevel.retailplus.vm.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.vm.model.VMProjectTopic;

import java.util.List;

public class VMProjectThemeAdapter extends BaseQuickAdapter<VMProjectTopic, BaseViewHolder> {
    private VMProjectThemeAdapter(int _Layout, List<VMProjectTopic> _Data) {
        super(_Layout, _Data);
    }
    public VMProjectThemeAdapter(List<VMProjectTopic> _Data) {
        this(R.layout.item_vm_project_theme, _Data);
    }


    @Override
    protected void convert(BaseViewHolder helper, VMProjectTopic item) {
        helper.setText(R.id.theme_name_tv,item.getName());
        ImageView check_theme_iv=helper.getView(R.id.check_theme_iv);
        // Both branches set an image, so a rebound row always shows the icon for its current item.
        // Changing the selection means updating the item and notifying the adapter before the icon
        // changes.
        if(item.isSelect()){
            check_theme_iv.setImageResource(R.drawable.icon_pass);
        }else{
            check_theme_iv.setImageResource(R.drawable.icon_no_orange);
        }
    }
}
