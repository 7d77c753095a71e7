package com.module;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;

import java.util.List;

/**
 * The rows of the bottom-sheet list picker: one text a row.
 */
public class BottomSheetDialogAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public BottomSheetDialogAdapter(List<String> data) {
        super(R.layout.item_bottom_sheet_dialog, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_sheet_item, item);
    }
}
