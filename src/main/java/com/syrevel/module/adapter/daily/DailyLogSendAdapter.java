/*
 * Supplies a grid of uploaded files whose item count reserves one extra slot, capped at nine
 * cells.
 */
package com.syrevel.module.adapter.daily;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.bo.entitys.NewVisual.UploadFileMo;
import com.syrevel.retailplus.R;

import java.util.List;

public class DailyLogSendAdapter extends BaseQuickAdapter<UploadFileMo, BaseViewHolder> {

    private List<UploadFileMo> data;

    DailyLogSendAdapter(List<UploadFileMo> data) {
        this(R.layout.layout_upload_image, data);
    }

    private DailyLogSendAdapter(int layoutResId, List<UploadFileMo> data) {
        super(layoutResId, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UploadFileMo uploadFileMo) {

    }

    @Override
    public int getItemCount() {
        int count;
        // An empty list gives 1 slot, 3 files give 4, and 9 or more give exactly 9, so the extra
        // slot disappears at the cap.
        if (data.size() == 0) {
            count = 1;
        } else if (data.size() < 9) {
            count = data.size() + 1;
        } else {
            count = 9;
        }
        return count;
    }
}
