/*
 * Binds prop issue rows into the same item_order_apply layout that the maintenance order adapter
 * uses, reading each OrderDetailPropModel.IssuesListBean in convert. It loads a thumbnail with
 * Glide, shows the category, the prop name and the store name, maps the numeric status to a
 * coloured label, and formats the update time. The layout's cost-record badge is always hidden
 * here, and no click is registered on it. Every view is written on each bind, including the empty
 * cases, because the list recycles row views.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovio.retailplus.mnt.bean.OrderDetailPropModel;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.rpsdk.utils.FileType;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.syrevel.retailplus.R;
import com.syrevel.util.RVDateTime;

import java.text.ParseException;
import java.util.List;

public class ApplyOrderPropAdapter extends BaseQuickAdapter<OrderDetailPropModel.IssuesListBean, BaseViewHolder> {

    /**
     * Private so that the public constructor is the only way to build the adapter, which fixes the
     * row layout.
     */
    private ApplyOrderPropAdapter(int layoutResId, List<OrderDetailPropModel.IssuesListBean> data) {
        super(layoutResId, data);
    }

    public ApplyOrderPropAdapter(List<OrderDetailPropModel.IssuesListBean> data) {
        this(R.layout.item_order_apply, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailPropModel.IssuesListBean item) {
        ImageView pic_iv = helper.getView(R.id.pic_iv);
        TextView type_tv = helper.getView(R.id.type_tv);
        TextView problem_tv = helper.getView(R.id.problem_tv);
        TextView content_tv = helper.getView(R.id.content_tv);
        TextView status_tv = helper.getView(R.id.status_tv);
        TextView date_tv = helper.getView(R.id.date_tv);
        TextView costRecode_tv = helper.getView(R.id.cost_recode_tv);
        // Without a thumbnail id the placeholder is set immediately, replacing any picture left
        // over from a recycled row.
        if (item.getThumbFileID() != null) {
            String url = "";
            // A value starting with "http" is used as a full URL; any other value is treated as a
            // file id and placed into Urls.fileDownload along with the thumb type, the literal "2"
            // and the owner code from HttpUtil.
            if (item.getThumbFileID().startsWith("http")) {
                url = item.getThumbFileID();
            } else {
                url = String.format(Urls.fileDownload, item.getThumbFileID(), FileType.thumb.toString(),
                        "2", HttpUtil.getOwnerCode(mContext));
            }
            // The unknown-picture drawable fills the view both while the image loads and if
            // loading fails.
            Glide.with(mContext)
                    .load(url)
                    .apply(new RequestOptions().error(R.drawable.image_unknowpic_vm).placeholder(R.drawable.image_unknowpic_vm))
                    .into(pic_iv);
        }else {
            pic_iv.setImageResource(R.drawable.image_unknowpic_vm);
        }
        type_tv.setText(item.getCategory());
        problem_tv.setText(item.getPropName());
        content_tv.setText(item.getStoreName());

        // Unlisted codes, for instance 3 and 9, reach default, which empties the label and applies
        // color_4d; code 4 shows to_be_shipped here. Each case sets both the text and the colour,
        // so a reused label never keeps the colour of an earlier status.
        switch (item.getStatus()) {
            case 1: //Wait Send
                status_tv.setText(mContext.getString(R.string.mnt_wait_send));
                status_tv.setTextColor(mContext.getResources().getColor(R.color.orange_F06919));
                break;
            case 2: //Held
                status_tv.setText(mContext.getString(R.string.held));
                status_tv.setTextColor(mContext.getResources().getColor(R.color.orange_F06919));
                break;
            case 4: //To be shipped
                status_tv.setText(mContext.getString(R.string.to_be_shipped));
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
            case 13: //wait receive
                status_tv.setText(mContext.getString(R.string.wait_receive));
                status_tv.setTextColor(mContext.getResources().getColor(R.color.orange_F06919));
                break;
            case 14: //wait service
                status_tv.setText(mContext.getString(R.string.wait_service));
                status_tv.setTextColor(mContext.getResources().getColor(R.color.orange_F06919));
                break;
            case 15: //yet service
                status_tv.setText(mContext.getString(R.string.yet_service));
                status_tv.setTextColor(mContext.getResources().getColor(R.color.orange_F06919));
                break;
            case 16: //Wait Approval
                // The resource-id overload of setText resolves the string itself, giving the same
                // text as the getString calls in the other cases.
                status_tv.setText(R.string.mnt_wait_approval);
                status_tv.setTextColor(mContext.getResources().getColor(R.color.orange_F06919));
                break;
            case 17: //Wait Install
                status_tv.setText(R.string.mnt_wait_install);
                status_tv.setTextColor(mContext.getResources().getColor(R.color.orange_F06919));
                break;
            default:
                status_tv.setText(null);
                status_tv.setTextColor(mContext.getResources().getColor(com.luck.picture.lib.R.color.color_4d));
                break;
        }

        // An empty update date clears the field; otherwise the value is passed through
        // TimeZoneUtil before it is parsed.
        if (!SDKUtil.isNull(item.getUpdateDate())) {
            String updateDate = TimeZoneUtil.timezoneGMT8ToDefault(item.getUpdateDate());
            try {
                // The converted string must match yyyy-MM-dd HH:mm:ss, and RVfriendlyFormat then
                // turns the parsed Date into the text that is shown.
                date_tv.setText(RVDateTime.RVfriendlyFormat(
                        RVDateTime.parseDate(updateDate, "yyyy-MM-dd HH:mm:ss")));
            } catch (ParseException e) {
                e.printStackTrace();
                date_tv.setText(null);
            }
        }else {
            date_tv.setText(null);
        }
        // The badge is never shown for these rows, and GONE also removes its space from the row
        // layout.
        costRecode_tv.setVisibility(View.GONE);
    }


}
