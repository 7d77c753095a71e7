/*
 * Binds each MTNIssueDetail of one order group to a sub-row. Repair issues show their problem text
 * on a plain background. Material issues show "[count]name", plus an under-stock marker with a
 * red-bordered background when flagged. When the MTNInts.RIGHTS_MNT0022 right is held and a prop
 * is present, material issues also show a "price/unit" line and a subtotal of price times count
 * rounded to two decimals. Category and priority are filled for every row, with the priority name
 * chosen by SDKUtil.isLanguageCN.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairIssueDetail;
import com.zenvovio.maintainsdk.constance.MTNInts;
import com.zenvovio.retailplus.net.DivideUtil;
import com.zenvovio.rpsdk.SDKUtil;
import com.syrevel.bo.Control;
import com.syrevel.retailplus.R;
import com.syrevel.util.Tool;

import java.math.BigDecimal;
import java.util.List;

/**
 * 待提交工单详情适配器
 */
public class OrderPreviewSubAdapter extends BaseAdapter {

    // 上下文
    private Context mContext;
    // 数据列表
    private List<MTNIssueDetail> mMTNIssueDetails;

    /**
     * 构造方法
     *
     * @param context
     *            上下文
     * @param issues
     *            数据
     */
    public OrderPreviewSubAdapter(Context context, List<MTNIssueDetail> issues) {
        mContext = context;
        // The list is held by reference; the parent adapter builds a new one for each group row it
        // binds.
        mMTNIssueDetails = issues;
    }

    @Override
    public int getCount() {
        return mMTNIssueDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return mMTNIssueDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        // 获取数据
        final MTNIssueDetail detail = (MTNIssueDetail) getItem(position);
        // 是否需要刷新
        Holder holder = null;
        // Recycled rows reuse their cached Holder, so every view shown below is reset on each bind
        // to avoid showing a previous item's state.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mnt_act_orderpreview_lv_subitem, null);

            holder.tvCategory = (TextView) convertView.findViewById(R.id.mnt_act_orderpreview_lv_subitem_tv_category);
            holder.tvIssue = (TextView) convertView.findViewById(R.id.mnt_act_orderpreview_lv_subitem_tv_issue);
            holder.tvPriority = (TextView) convertView.findViewById(R.id.mnt_act_orderpreview_lv_subitem_tv_priority);
            holder.order_rl =  convertView.findViewById(R.id.order_rl);
            holder.understock_tv = (TextView) convertView.findViewById(R.id.understock_tv);
            holder.priority_title_tv = (TextView) convertView.findViewById(R.id.priority_title_tv);
            holder.prop_price_title_tv = (TextView) convertView.findViewById(R.id.prop_price_title_tv);
            holder.prop_price_tv =  (TextView) convertView.findViewById(R.id.prop_price_tv);
            holder.total_price_title_tv = (TextView) convertView.findViewById(R.id.total_price_title_tv);
            holder.total_price_tv = (TextView) convertView.findViewById(R.id.total_price_tv);
            holder.prop_price_view = convertView.findViewById(R.id.prop_price_view);


            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The title is set on every bind, not only at inflation.
        holder.priority_title_tv.setText(mContext.getString(com.syrevel.rpsdk.R.string.priority)+ "：");

        if(detail instanceof MTNRepairIssueDetail){
            holder.prop_price_view.setVisibility(View.GONE);
            holder.understock_tv.setVisibility(View.GONE);
            holder.order_rl.setBackgroundResource(com.syrevel.rpsdk.R.color.white_percent_of_95);
            holder.tvIssue.setText("" + ((MTNRepairIssueDetail) detail).getProblemString());
        }else if(detail instanceof MTNPropIssueDetail){
            MTNPropIssueDetail itemIssue = (MTNPropIssueDetail) detail;
            // A null or non-positive approved count is shown as 0. Example: count 4 with prop name
            // "Bulb" gives "[4]Bulb".
            if(itemIssue.getApprovalCount()!=null&&itemIssue.getApprovalCount()>0){
                holder.tvIssue.setText("[" + itemIssue.getApprovalCount() + "]" + itemIssue.getMtnProp().getName());
            }else{
                holder.tvIssue.setText("[" + 0 + "]" + itemIssue.getMtnProp().getName());
            }
            int underStock = itemIssue.getUnderStock();
            // Only the value 1 marks an item as under-stock; the parent adapter uses the same
            // value to offer deletion on long press.
            if (underStock == 1) {
                holder.understock_tv.setVisibility(View.VISIBLE);
                holder.order_rl.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers6_white_boder_red);
            } else {
                holder.understock_tv.setVisibility(View.GONE);
                holder.order_rl.setBackgroundResource(com.syrevel.rpsdk.R.color.white_percent_of_95);
            }

            // The price view appears only when the right is held and a prop exists; otherwise it
            // is hidden so a recycled row cannot keep an old price.
            if (Tool.haveAuth(Control.getControl().getMntRights(), MTNInts.RIGHTS_MNT0022) && itemIssue.getMtnProp() != null) {
                //如果存在价格权限才展示
                holder.prop_price_view.setVisibility(View.VISIBLE);
                //物料的单价
                holder.prop_price_title_tv.setText(mContext.getString(com.syrevel.rpsdk.R.string.unit_price)+ "：");
                // Any exception thrown while building the unit price text leaves that text empty
                // instead of stopping the bind.
                try {
                    String unitPrice = itemIssue.getMtnProp().getUnitPrice();
                    unitPrice = DivideUtil.replace(unitPrice);
                    String unitName = itemIssue.getMtnProp().getUnit();
                    holder.prop_price_tv.setText(unitPrice + "/" + unitName);
                }catch (Exception e){
                    holder.prop_price_tv.setText("");
                }
                //物料价格小计
                holder.total_price_title_tv.setText(mContext.getString(com.syrevel.rpsdk.R.string.mnt_subtotal_price_tv)+ "：");
                String unitPrice = itemIssue.getMtnProp().getUnitPrice();
                // propCount stays 0 for a null or non-positive count, which gives a subtotal of
                // 0.00 before formatting.
                int propCount = 0;
                if (itemIssue.getApprovalCount()!=null&&itemIssue.getApprovalCount() > 0) {
                    propCount = itemIssue.getApprovalCount();
                }
                try {
                    // A null or non-numeric unit price makes new BigDecimal throw, and the catch
                    // then shows "0". Example: "2.345" × 3 = 7.035, which rounds half-up to
                    // "7.04".
                    BigDecimal itemTotalPriceBD = new BigDecimal(unitPrice).multiply(new BigDecimal(propCount));
                    String itemTotalPrice = itemTotalPriceBD.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                    itemTotalPrice = DivideUtil.replace(itemTotalPrice);
                    holder.total_price_tv.setText(itemTotalPrice);
                }catch (Exception e){
                    holder.total_price_tv.setText("0");
                }
            }else{
                //根据权限隐藏
                holder.prop_price_view.setVisibility(View.GONE);
            }
        }

		// A missing category or full name sets null text, which clears whatever a recycled row
		// showed.
		if (detail.getCategory() != null && detail.getCategory().getFullName() != null) {
			holder.tvCategory.setText("" + detail.getCategory().getFullName());
		} else {
			holder.tvCategory.setText(null);
		}
		if (detail.getPriority() != null) {
			// The Chinese data name is used when SDKUtil.isLanguageCN reports true, and the
			// English name otherwise.
			if (SDKUtil.isLanguageCN(mContext)) {
				holder.tvPriority.setText(detail.getPriority().getDataName());
			} else {
				holder.tvPriority.setText(detail.getPriority().getDataNameEN());
			}
		} else {
			holder.tvPriority.setText(null);
		}
        return convertView;
    }

    /**
     * Caches the sub-row's child views in the view tag so recycled rows skip repeated lookups.
     */
    class Holder {
        // 物料代码/维修故障
        private TextView tvIssue;
        // 优先级
        private TextView tvPriority;
        // 分类
        private TextView tvCategory;

        private TextView understock_tv;

        private View order_rl;

        private TextView priority_title_tv;//优先级标题
        private TextView prop_price_title_tv;//单价标题
        private TextView prop_price_tv;//单价
        private TextView total_price_title_tv;//小计标题
        private TextView total_price_tv;//小计

        private View prop_price_view;
    }
}
