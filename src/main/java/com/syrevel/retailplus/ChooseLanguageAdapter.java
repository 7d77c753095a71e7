/*
 * RecyclerView adapter listing language names: each row shows its name in language_tv and a
 * divider line that is hidden on the final row.
 */
package com.syrevel.retailplus;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 功能: 语言选择列表
 */
public class ChooseLanguageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {



    private ChooseLanguageAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    public ChooseLanguageAdapter(@Nullable List<String> data) {
        this(R.layout.item_choose_language, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        //显示布局
        View v= helper.getView(R.id.line);
        // Visibility is set both ways because recycled holders keep an earlier GONE. With 3 items,
        // position 2 hides the line and positions 0 and 1 show it.
        if(helper.getLayoutPosition()==getData().size()-1){
            v.setVisibility(View.GONE);
        }else{
            v.setVisibility(View.VISIBLE);
        }
        ((TextView) helper.getView(R.id.language_tv)).setText(item);

    }








}
