/*
 * Binds each topic of a project to a row showing its name and a target-picture line. When the
 * upload count is limited, that line embeds the topic's target count in markup parsed by
 * Html.fromHtml; otherwise it uses the vm_limit_topic_count string with no count in it.
 */
package com.syrevel.retailplus.vm.adapter;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.vm.model.VMProjectInfoBean;

import java.util.List;

/**
 * 新得视觉营销-项目详情-适配器
 *
 */
public class VMProjectInfoAdapter extends BaseQuickAdapter<VMProjectInfoBean.TopicsBean, BaseViewHolder> {


    private boolean isLimitTopicUploadCount;//是否限制每个专题上传的图片数目

    /**
     * Private so that the row layout is always vm_adapter_item_projectinfor2.
     */
    private VMProjectInfoAdapter(int layoutResId, List<VMProjectInfoBean.TopicsBean> data) {
        super(layoutResId, data);
    }

    /**
     * @param isLimitTopicUploadCount 是否限制每个专题上传的图片数目
     */
    public VMProjectInfoAdapter(List<VMProjectInfoBean.TopicsBean> data, boolean isLimitTopicUploadCount) {
        this(R.layout.vm_adapter_item_projectinfor2, data);
        // Set after the chained constructor returns; convert reads it on every bind to choose the
        // third line's text.
        this.isLimitTopicUploadCount = isLimitTopicUploadCount;
    }

    @Override
    protected void convert(BaseViewHolder helper, VMProjectInfoBean.TopicsBean item) {
        TextView mItemTitle = helper.getView(R.id.vm_adapter_item_projectinfor_txt_title);
        TextView mItemNeedUpLoad = helper.getView(R.id.vm_adapter_item_projectinfor_txt_need_upload);
        mItemTitle.setText(item.getTopicName());
        String strNoUploaded = String.format(mContext.getString(R.string.rp_topic_cell_need_pics), "<font color = #eb4446 ><big><big>" + item.getNeedPicCount() + "</big></big></font>");
        String strYesUploaded = String.format(mContext.getString(R.string.rp_tiopic_cell_accepted_pics), "<font color = #96aa14 ><big><big>" + item.getAdoptPicCount() + "</big></big></font>");
        String strNeedUploaded;

        if (isLimitTopicUploadCount) {
            strNeedUploaded = String.format(mContext.getString(R.string.rp_topic_cell_target_pics), "<font color = #96aa14 ><big><big>" + item.getTargetPicCount() + "</big></big></font>");
        } else {
            strNeedUploaded = mContext.getString(R.string.vm_limit_topic_count);
        }

        // Both branches go through Html.fromHtml, so any markup in either resource string is
        // rendered rather than shown as raw tags.
        mItemNeedUpLoad.setText(Html.fromHtml(strNeedUploaded));

        // Lets any links in the parsed text respond to taps.
        mItemNeedUpLoad.setMovementMethod(LinkMovementMethod.getInstance());
    }


}
