/*
 * Renders one row per pending work-order group, where each list entry is a map holding a "detail"
 * (which supplies the store), a "vendor" and an "issueList". Each row shows its sequence number,
 * store name and vendor name, and fills a nested ListView through an OrderPreviewSubAdapter built
 * from that group's issues. The constructor flag decides whether every issueList holds repair or
 * material issues. For material groups, the row also totals unit price times approved count when
 * the MTNInts.RIGHTS_MNT0022 right is held. Long-pressing an under-stock material line offers
 * deletion, which edits the shared list and redraws.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNVendor;
import com.zenvovio.maintainsdk.constance.MTNInts;
import com.zenvovio.retailplus.net.DivideUtil;
import com.zenvovio.rpsdk.utils.ViewUtil;
import com.zenvovio.widget.HintDialog;
import com.syrevel.bo.Control;
import com.syrevel.retailplus.R;
import com.syrevel.util.Tool;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 待提交工单分类适配器
 */
public class OrderPreviewAdapter extends BaseAdapter {

    // 上下文
    private Context mContext;
    // 数据列表
    private List<HashMap<String, Object>> mDatas;
    /**
     * True means every "issueList" holds MTNRepairIssueDetail entries and false means
     * MTNPropIssueDetail; getView casts by this flag, so it must match the data passed in.
     */
    private boolean mApplyType;

    /**
     * Replaced on every getView call, so it only ever refers to the sub-adapter of the row drawn
     * last.
     */
    private OrderPreviewSubAdapter mOrderPreviewSubAdapter;

    /**
     * 构造方法
     *
     * @param context
     *            上下文
     * @param datas
     *            数据
     * @param applyType
     *            是否维修工单
     */
    public OrderPreviewAdapter(Context context, List<HashMap<String, Object>> datas, boolean applyType) {
        mContext = context;
        // The list is kept by reference, so removals made from the long-press dialog change the
        // caller's list too.
        mDatas = datas;
        this.mApplyType = applyType;
    }



    @Override
    public int getCount() {
        return mDatas.size();
    }
    
    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift once a group is removed.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(final int position, View convertView, ViewGroup arg2) {
        // 获取数据
        final HashMap<String, Object> map = (HashMap<String, Object>) getItem(position);
        // Both values must be non-null, because the store name and vendor name are read from them
        // below.
        final MTNIssueDetail detail = (MTNIssueDetail) map.get("detail");
        final MTNVendor vendor = (MTNVendor) map.get("vendor");
        List<MTNRepairIssueDetail> orderRepairList = new ArrayList<>();
        List<MTNPropIssueDetail> orderPropsList = new ArrayList<>();
        // Only the list that matches the flag is read, and it must be non-null because the loops
        // below iterate it; the other list stays empty.
        if (mApplyType) {
            orderRepairList = (List<MTNRepairIssueDetail>) map.get("issueList");
        } else {
            orderPropsList = (List<MTNPropIssueDetail>) map.get("issueList");
        }

        // 是否需要刷新
        Holder holder = null;
        // A recycled row reuses the views cached in its tag instead of inflating and looking them
        // up again.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mnt_act_orderpreview_lv_mainitem, null);
            holder.tvOrderNumber = (TextView) convertView.findViewById(R.id.mnt_act_orderpreview_lv_mainitem_tv_oredernumber);
            holder.tvStoreName = (TextView) convertView.findViewById(R.id.mnt_act_orderpreview_lv_mainitem_tv_storename);
            holder.tvSupplier = (TextView) convertView.findViewById(R.id.mnt_act_orderpreview_lv_mainitem_tv_supplier);
            holder.lvContent = (ListView) convertView.findViewById(R.id.mnt_act_orderpreview_lv_mainitem_lv_sub);
            holder.total_price_view = convertView.findViewById(R.id.total_price_view);
            holder.total_price_title_tv = (TextView) convertView.findViewById(R.id.total_price_title_tv);
            holder.total_price_tv = (TextView) convertView.findViewById(R.id.total_price_tv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.total_price_title_tv.setText(mContext.getString(com.syrevel.rpsdk.R.string.mnt_prop_total_price) + "：");

        if(mApplyType){
            // 维修工单
            holder.tvOrderNumber.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06919));
            holder.total_price_view.setVisibility(View.GONE);
        }else {
            // 物料工单
            holder.tvOrderNumber.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
            // Visibility is set in both directions because a recycled row may still carry the
            // state of a different group.
            if (Tool.haveAuth(Control.getControl().getMntRights(), MTNInts.RIGHTS_MNT0022)) {
                //如果存在价格权限才展示
                holder.total_price_view.setVisibility(View.VISIBLE);
            }else {
                holder.total_price_view.setVisibility(View.GONE);
            }
        }
        // 填充数据
        holder.tvOrderNumber.setText(mContext.getString(com.syrevel.rpsdk.R.string.order) + (position + 1));
        holder.tvStoreName.setText("" + detail.getStore().getStoreName());
        holder.tvSupplier.setText("" + vendor.getVendorName());
        // Both subtypes are gathered into one common-type list so a single sub-adapter can show
        // either kind. The long-press listener also captures it to map a sub-row position back to
        // its issue.
        final List<MTNIssueDetail> issueDetails = new ArrayList<>();
        if (mApplyType) {
            //维修工单
            for (MTNRepairIssueDetail repairIssueDetail : orderRepairList) {
                issueDetails.add(repairIssueDetail);
            }
        }else {
            //物料工单
            BigDecimal itemTotalPriceBD = new BigDecimal(0);
            for (MTNPropIssueDetail mtnPropIssueDetail : orderPropsList) {
                issueDetails.add(mtnPropIssueDetail);
                //计算物料的总金额
                if (mtnPropIssueDetail != null && mtnPropIssueDetail.getMtnProp() != null
                        && mtnPropIssueDetail.getApprovalCount()!=null&&mtnPropIssueDetail.getApprovalCount() > 0) {
                    String unitPrice = mtnPropIssueDetail.getMtnProp().getUnitPrice();
                    int propTotalCount = mtnPropIssueDetail.getApprovalCount();
                    // The unit price string is parsed with new BigDecimal, so it must be a numeric
                    // string; a null or non-numeric value throws here.
                    BigDecimal currItemTotalPriceBD = new BigDecimal(unitPrice).multiply(new BigDecimal(propTotalCount));
                    itemTotalPriceBD = itemTotalPriceBD.add(currItemTotalPriceBD);
                }
            }
            holder.total_price_tv.setText(DivideUtil.replace(itemTotalPriceBD.setScale(2, BigDecimal.ROUND_HALF_UP).toString()));
        }

        // A fresh sub-adapter is created on every bind, so the nested list always reflects the
        // current issueList.
        mOrderPreviewSubAdapter = new OrderPreviewSubAdapter(mContext, issueDetails);

        // 为了ScrollView套ListView显示问题
        holder.lvContent.setAdapter(mOrderPreviewSubAdapter);
        ViewUtil.setListViewHeightBasedOnChildren(holder.lvContent);

        // The listener is replaced on each bind so it captures this row's map and issueDetails
        // rather than those of a recycled view's earlier group.
        holder.lvContent.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Only material groups react to a long press. The inner position shadows the row
                // position and indexes issueDetails.
                if (!mApplyType) {
                    final MTNIssueDetail issueDetail = issueDetails.get(position);
                    MTNPropIssueDetail propIssueDetail = null;
                    if (issueDetail instanceof MTNPropIssueDetail) {
                        propIssueDetail = (MTNPropIssueDetail) issueDetail;
                        // Only an under-stock value of 1 opens the delete confirmation; other
                        // values do nothing.
                        if (propIssueDetail.getUnderStock() == 1) {
                            //项目库存不足
                            final MTNPropIssueDetail finalPropIssueDetail = propIssueDetail;
                            new HintDialog(mContext, R.style.customer_dialog, mContext.getString(com.syrevel.rpsdk.R.string.courtesy_call_delete), null, null, false, false, new HintDialog.CallBackClickListener() {
                                @Override
                                public void setSureClickListener(String edittext) {
                                    //删除项目库存不足的物料
                                    List<MTNPropIssueDetail> mtnPropIssueDetailList = (List<MTNPropIssueDetail>) map.get("issueList");
                                    if (mtnPropIssueDetailList != null) {
                                        Iterator<MTNPropIssueDetail> it = mtnPropIssueDetailList.iterator();
                                        while (it.hasNext()) {
                                            MTNPropIssueDetail mtnPropIssueDetail = it.next();
                                            // Matching is by id, and the loop stops after the
                                            // first match, so only one entry with that id is
                                            // removed.
                                            if (finalPropIssueDetail.getId().equals(mtnPropIssueDetail.getId())) {
                                                it.remove();
                                                break;
                                            }
                                        }
                                        // A group left with no issues is dropped from mDatas so
                                        // its row disappears entirely.
                                        if (mtnPropIssueDetailList.size() == 0) {
                                            mDatas.remove(map);
                                        }
                                        // Redrawing rebuilds every row, so the order numbers after
                                        // the removed group shift down by one.
                                        notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void setCancelClickListener() {

                                }
                            }).show();
                        }

                    }
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        return convertView;
    }

    /**
     * Swaps in a new list reference and refreshes, and later deletions then act on this list.
     */
    public void setData(List<HashMap<String, Object>> orderCategoryList) {
        mDatas = orderCategoryList;
        this.notifyDataSetChanged();
    }

    /**
     * Caches the row's child views in the view tag so recycled rows skip findViewById.
     */
    class Holder {
        // 门店名
        private TextView tvStoreName;
        // 供应商
        private TextView tvSupplier;
        // 单号
        private TextView tvOrderNumber;
        // listView
        private ListView lvContent;

        private View total_price_view;
        private TextView total_price_title_tv;
        private TextView total_price_tv;
    }
}
