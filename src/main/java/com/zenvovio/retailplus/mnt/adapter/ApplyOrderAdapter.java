/*
 * Binds maintenance order rows for a BaseQuickAdapter list, filling the item_order_apply layout
 * from each ApplyOrderModel.DataBean in convert. A row gets a thumbnail loaded by Glide, a
 * three-level category path, the problem text, the store name, a coloured status label chosen by
 * the numeric status, a friendly update time and a cost-record badge. Each branch writes every
 * view it owns, including the empty cases, because the library recycles row views and values from
 * an earlier item would otherwise remain. Clicks on the cost-record badge are registered so that
 * the host's child-click listener receives them.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovio.retailplus.mnt.bean.ApplyOrderModel;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.rpsdk.utils.FileType;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.syrevel.bo.Control;
import com.syrevel.retailplus.R;
import com.syrevel.util.RVDateTime;

import java.text.ParseException;
import java.util.List;

public class ApplyOrderAdapter extends BaseQuickAdapter<ApplyOrderModel.DataBean, BaseViewHolder> {

    /**
     * Kept private so that outside code can only build the adapter through the public constructor,
     * which fixes the row layout.
     */
    private ApplyOrderAdapter(int layoutResId, List<ApplyOrderModel.DataBean> data) {
        super(layoutResId, data);
    }

    public ApplyOrderAdapter(List<ApplyOrderModel.DataBean> data) {
        this(R.layout.item_order_apply, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApplyOrderModel.DataBean item) {
        ImageView pic_iv = helper.getView(R.id.pic_iv);
        TextView type_tv = helper.getView(R.id.type_tv);
        TextView problem_tv = helper.getView(R.id.problem_tv);
        TextView content_tv = helper.getView(R.id.content_tv);
        TextView status_tv = helper.getView(R.id.status_tv);
        TextView date_tv = helper.getView(R.id.date_tv);
        TextView costRecode_tv = helper.getView(R.id.cost_recode_tv);
        // A null image sets the placeholder directly, so a recycled row does not keep the previous
        // item's picture.
        if (item.getImgUrl() != null) {
            String url = "";
            // Values starting with "http" are taken as full URLs; anything else is treated as a
            // file id and placed into the Urls.fileDownload pattern along with the thumb file
            // type, the literal "2" and the owner code for this context.
            if (item.getImgUrl().startsWith("http")) {
                url = item.getImgUrl();
            } else {
                url = String.format(Urls.fileDownload, item.getImgUrl(), FileType.thumb.toString(),
                        "2", HttpUtil.getOwnerCode(mContext));
            }
            // Glide shows the same unknown-picture drawable while the image loads and if loading
            // fails.
            Glide.with(mContext)
                    .load(url)
                    .apply(new RequestOptions().error(R.drawable.image_unknowpic_vm).placeholder(R.drawable.image_unknowpic_vm))
                    .into(pic_iv);
        }else {
            pic_iv.setImageResource(R.drawable.image_unknowpic_vm);
        }
        // Joins the three levels with slashes, so A, B and C give "A/B/C"; a null level prints as
        // "null" through string concatenation.
        type_tv.setText(item.getCategory1() + "/" + item.getCategory2() + "/" + item.getCategory3());
        problem_tv.setText(item.getProblemData());
        content_tv.setText(item.getStoreName());

        // Codes not listed here, such as 3 and 9, fall to default, which clears the label and
        // applies color_4d. Every case sets both the text and the colour, because a recycled label
        // would otherwise keep the colour of an earlier status.
        switch (item.getMntStatus()) {
            case 1: //Wait Send
                status_tv.setText(mContext.getString(R.string.mnt_wait_send));
                status_tv.setTextColor(mContext.getResources().getColor(R.color.orange_F06919));
                break;
            case 2: //Held
                status_tv.setText(mContext.getString(R.string.held));
                status_tv.setTextColor(mContext.getResources().getColor(R.color.orange_F06919));
                break;
            case 4: //To be dispatch
                status_tv.setText(mContext.getString(R.string.to_be_dispatch));
                status_tv.setTextColor(mContext.getResources().getColor(R.color.orange_F06919));
                break;
            case 5: //Withdrawal
                status_tv.setText(mContext.getString(R.string.withdrawal));
                status_tv.setTextColor(mContext.getResources().getColor(R.color.red_eb4446));
                break;
            case 6: //Inspecting
                status_tv.setText(mContext.getString(R.string.inspecting));
                status_tv.setTextColor(mContext.getResources().getColor(R.color.orange_F06919));
                break;
            case 7: //Accept Past
                status_tv.setText(mContext.getString(R.string.accept_past));
                status_tv.setTextColor(mContext.getResources().getColor(R.color.green_96AA14));
                break;
            case 8: //Accept Un-Past
                status_tv.setText(mContext.getString(R.string.accept_un_past));
                status_tv.setTextColor(mContext.getResources().getColor(R.color.red_eb4446));
                break;
            case 10: //Done
                status_tv.setText(mContext.getString(R.string.Done));
                status_tv.setTextColor(mContext.getResources().getColor(R.color.green_96AA14));
                break;
            case 11: //Cancelled
                status_tv.setText(mContext.getString(R.string.cancelled));
                status_tv.setTextColor(mContext.getResources().getColor(R.color.white_percent_of_seven));
                break;
            case 12: //Rework
                status_tv.setText(mContext.getString(R.string.rework));
                status_tv.setTextColor(mContext.getResources().getColor(R.color.red_eb4446));
                break;
            case 13: //Wait receive
                status_tv.setText(mContext.getString(R.string.wait_receive));
                status_tv.setTextColor(mContext.getResources().getColor(R.color.orange_F06919));
                break;
            case 14: //Wait service
                status_tv.setText(mContext.getString(R.string.wait_service));
                status_tv.setTextColor(mContext.getResources().getColor(R.color.orange_F06919));
                break;
            case 15: //Yet service
                status_tv.setText(mContext.getString(R.string.yet_service));
                status_tv.setTextColor(mContext.getResources().getColor(R.color.orange_F06919));
                break;
            case 16: //Wait Approval
                // The resource-id overload of setText resolves the string itself, giving the same
                // text as the getString calls in the other cases.
                status_tv.setText(R.string.mnt_wait_approval);
                status_tv.setTextColor(mContext.getResources().getColor(R.color.orange_F06919));
                break;
            case 17: //Wait install
                status_tv.setText(R.string.mnt_wait_install);
                status_tv.setTextColor(mContext.getResources().getColor(R.color.orange_F06919));
                break;
            default:
                status_tv.setText(null);
                status_tv.setTextColor(mContext.getResources().getColor(com.luck.picture.lib.R.color.color_4d));
                break;
        }

        // A blank update date clears the field; otherwise the value passes through TimeZoneUtil
        // and must then match yyyy-MM-dd HH:mm:ss before RVfriendlyFormat turns it into display
        // text.
        if (!SDKUtil.isNull(item.getUpdateDate())) {
            String updateDate = TimeZoneUtil.timezoneGMT8ToDefault(item.getUpdateDate());
            try {
                date_tv.setText(RVDateTime.RVfriendlyFormat(
                        RVDateTime.parseDate(updateDate, "yyyy-MM-dd HH:mm:ss")));
            } catch (ParseException e) {
                e.printStackTrace();
                date_tv.setText(null);
            }
        }else {
            date_tv.setText(null);
        }
        // The badge appears only when both the owner-wide setting and the item's own flag allow
        // viewing costs; otherwise GONE removes it and its space from the row.
        if (Control.getControl().getOwnerInfo().isViewMntCost() && item.isViewMntCost()) {
            costRecode_tv.setVisibility(View.VISIBLE);
            // A missing cost record id colours the badge orange and an existing one colours it
            // green, so the colour shows whether a cost record exists.
            if (item.getCostRecordId() == null) {
                costRecode_tv.setBackgroundResource(R.color.orange_F06918);
            }else {
                costRecode_tv.setBackgroundResource(R.color.green_96AA14);
            }
        }else {
            costRecode_tv.setVisibility(View.GONE);
        }

        // Registered on every bind; the click reaches the item-child click listener that the host
        // sets on this adapter.
        helper.addOnClickListener(R.id.cost_recode_tv);
    }


}
