/*
 * Binds ChecklistAnnex items into rows with a type icon, a name and a readable size. The icon is
 * chosen by matching the lower-cased file URL against extension arrays from resources; they are
 * tried in a fixed order and the first match wins. The size is converted from bytes by
 * returnFileSize.
 */
package com.module.retail.annex;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.module.retail.Tools;
import com.syrevel.retailplus.R;

import java.util.List;

public class AttachAdapter extends BaseQuickAdapter<ChecklistAnnex, BaseViewHolder> {

    private AttachAdapter(int layoutResId, List<ChecklistAnnex> data) {
        super(layoutResId, data);
    }

    public AttachAdapter(List<ChecklistAnnex> data) {
        this(R.layout.item_checklist_attach, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChecklistAnnex item) {

        ImageView ivTypeIcon = helper.getView(R.id.vm_itemchild_guidemanual_iv_type);
        TextView tvTitle = helper.getView(R.id.vm_itemchild_guidemanual_tv_title);
        TextView tvSize = helper.getView(R.id.vm_itemchild_guidemanual_tv_size);

        // Checks run in the order PDF, Word, Excel, PPT, video, image, and anything unmatched gets
        // the generic icon. The file URL must be non-null because the matcher lower-cases it.
        if (checkEndsWithInStringArray(item.getFileUrl(), mContext.getResources().getStringArray(R.array.fileEndingPdf))) {
            ivTypeIcon.setImageResource(com.syrevel.rpsdk.R.drawable.icon_dm_pdf);
        } else if (checkEndsWithInStringArray(item.getFileUrl(), mContext.getResources().getStringArray(R.array.fileEndingWord))) {
            ivTypeIcon.setImageResource(com.syrevel.rpsdk.R.drawable.icon_dm_doc);
        } else if (checkEndsWithInStringArray(item.getFileUrl(), mContext.getResources().getStringArray(R.array.fileEndingExcel))) {
            ivTypeIcon.setImageResource(com.syrevel.rpsdk.R.drawable.icon_dm_excel);
        } else if (checkEndsWithInStringArray(item.getFileUrl(), mContext.getResources().getStringArray(R.array.fileEndingPPT))) {
            ivTypeIcon.setImageResource(com.syrevel.rpsdk.R.drawable.icon_dm_ppt);
        } else if (checkEndsWithInStringArray(item.getFileUrl(), mContext.getResources().getStringArray(R.array.fileEndingVideo))) {
            ivTypeIcon.setImageResource(com.syrevel.rpsdk.R.drawable.icon_dm_video);
        } else if (checkEndsWithInStringArray(item.getFileUrl(), mContext.getResources().getStringArray(R.array.fileEndingImage))) {
            ivTypeIcon.setImageResource(com.syrevel.rpsdk.R.drawable.icon_dm_image);
        } else {
            ivTypeIcon.setImageResource(com.syrevel.rpsdk.R.drawable.icon_dm_other);
        }

        tvTitle.setText(item.getName());
        tvSize.setText(returnFileSize(item.getFileSize()));
    }

    /**
     * 单位换算
     *
     * @param size 字节
     *             大于1M,等于显示兆,小于1M大于1K,等于显示千字节,小于1K,等于显示字节
     */
    private String returnFileSize(double size) {

        // 1048576 is 1024 × 1024. For example, 1572864 passes 1.5 to decimalFormat2 with "MB",
        // 2048 gives "KB" from 2.0, and 512 prints the raw double as "512.0B".
        if (size >= 1048576) {
            return Tools.decimalFormat2(size / 1048576) + "MB";
        } else if (size >= 1024) {
            return Tools.decimalFormat2(size / 1024) + "KB";
        } else {
            return size + "B";
        }
    }

    /**
     * Only the URL is lower-cased, not the endings, so entries in the arrays must be lower case to
     * match. The whole URL must end with the ending, so a trailing query string prevents a match.
     */
    private boolean checkEndsWithInStringArray(String checkItsEnd,
                                               String[] fileEndings) {
        for (String aEnd : fileEndings) {
            if (checkItsEnd.toLowerCase().endsWith(aEnd))
                return true;
        }
        return false;
    }
}
