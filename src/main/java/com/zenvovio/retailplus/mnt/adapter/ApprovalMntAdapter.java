/*
 * Binds maintenance-request and prop-request approval items into list rows, parsing each item's
 * JSON content into a MntBean whenever it sorts, binds or prices a row. The constructor,
 * setNewData, changeModeType and changeModeSort all re-sort the list in place through dataChange
 * before any redraw. In store mode, rows of one store sit next to each other and only the first
 * row of each run shows the store header. Click handlers change open and choose state across a
 * store's rows, recompute the store's select type and redraw the affected rows. In prop mode
 * (index 1), count edits write the new count back into the item's JSON, and refreshTotalPrice
 * recomputes the store's chosen total in priceMap, which the header row displays.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.zenvovio.retailplus.mnt.RefreshApprovalCount;
import com.zenvovio.retailplus.mnt.activity.MainActivity;
import com.zenvovio.retailplus.mnt.activity.MaintainApplyDetailsActivity;
import com.zenvovio.retailplus.mnt.activity.PropApplyDetailsActivity;
import com.zenvovio.retailplus.mnt.bean.ApprovalMntMsgModel;
import com.zenvovio.retailplus.mnt.fragment.MaintainApprovalFragment;
import com.zenvovio.util.SingleClick;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.me.MntBean;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//mnt维修审核
public class ApprovalMntAdapter extends BaseQuickAdapter<ApprovalMntMsgModel,BaseViewHolder> {
    /**
     * Both dataChange and convert test only for 0, so any value other than 0 takes the
     * store-grouping path.
     */
    private int modeType;//分组排序类型   0-时间顺序    1-店铺排序
    private boolean modeSort;//排序顺序    true-从小到大 （时间从早到晚 |  金额从少到多)    false-从大到小(时间从晚到早 | 金额从多到少)
    /**
     * Any value other than 0 sorts as prop mode; in convert, a value other than 0 or 1 hides both
     * the store header and the approval body before the mode block runs.
     */
    private int index;//0 - 全部，1 - 道具
    /**
     * Written by refreshTotalPrice, which returns early unless index is 1; the store-mode sorter
     * reads it to order store groups by their selected total.
     */
    private Map<String,BigDecimal> priceMap;//每个店铺下选中项的总价格 ； key - storeId ,  value-price
    /**
     * Receives changeSelectCount after selection changes; the row, edit and click handlers also
     * cast it to MaintainApprovalFragment, so it must be that fragment.
     */
    RefreshApprovalCount refreshApprovalCount;
    /**
     * When 1 or 2, a row click opens MainActivity with an Id and a type code; any other value
     * opens the dedicated detail screen for the request type.
     */
    int fromIndex;

    /**
     * Fixes the row layout; the public constructor supplies it.
     */
    private ApprovalMntAdapter(int layoutResId,List<ApprovalMntMsgModel> data) {
        super(layoutResId,data);
    }

    /**
     * The fields are assigned before dataChange because its comparators read modeType, modeSort
     * and index. The passed list is sorted in place. priceMap is still null here, so a prop-mode
     * store sort treats every store total as zero and falls back to storeId order.
     */
    public ApprovalMntAdapter(List<ApprovalMntMsgModel> datas,int modeType,boolean modeSort,
                              RefreshApprovalCount refreshApprovalCount,int index,int fromIndex) {
        this(R.layout.item_approval_model,datas);
        this.modeType = modeType;
        this.modeSort = modeSort;
        this.refreshApprovalCount = refreshApprovalCount;
        this.index = index;
        this.fromIndex = fromIndex;
        dataChange(datas);
    }

    /**
     * Sorts the list in place and parses both JSON payloads on every comparison. Time mode
     * compares addDate strings lexicographically, ascending when modeSort is true. Store mode keys
     * first on storeId. Within a store, it orders by date when index is 0 and by unitPrice ×
     * approvalCount otherwise. Across stores, the prop mode uses the store total from priceMap.
     */
    private void dataChange(List<ApprovalMntMsgModel> data) {
        //数据重排
        if (modeType == 0){//按照时间顺序排
            Collections.sort(data, (t1, t2) -> {
                String dataContent1 = t1.getDataContent();
                MntBean mntBean1 = new Gson().fromJson(dataContent1,MntBean.class);
                String dataContent2 = t2.getDataContent();
                MntBean mntBean2 = new Gson().fromJson(dataContent2,MntBean.class);
                return modeSort ? mntBean1.getAddDate().compareTo(mntBean2.getAddDate()) : (mntBean2.getAddDate().compareTo(mntBean1
                        .getAddDate()));

            });
        }else {//按照店铺顺序排
            //sort
            Collections.sort(data, (ApprovalMntMsgModel t1, ApprovalMntMsgModel t2) -> {
                // This primary key keeps equal storeIds adjacent, which the header logic in
                // convert and the range loops in the click handlers depend on.
                int result = t1.getStoreId().compareTo(t2.getStoreId());
                if (result == 0){//店铺相同
                    String dataContent1 = t1.getDataContent();
                    MntBean mntBean1 = new Gson().fromJson(dataContent1,MntBean.class);
                    String dataContent2 = t2.getDataContent();
                    MntBean mntBean2 = new Gson().fromJson(dataContent2,MntBean.class);

                    if (index == 0){//全部
                        return modeSort ? mntBean1.getAddDate().compareTo(mntBean2.getAddDate()) : (mntBean2.getAddDate().compareTo(mntBean1
                                .getAddDate()));
                    }
                    // Example: unit "2.5" × count 4 gives 10 and "3" × 3 gives 9. sub is 1, so
                    // with modeSort true the comparator returns 1 and the 9 row goes first; with
                    // modeSort false it returns -1.
                    BigDecimal price1 = new BigDecimal(mntBean1.getUnitPrice()).multiply(BigDecimal.valueOf(mntBean1.getApprovalCount()));
                    BigDecimal price2 = new BigDecimal(mntBean2.getUnitPrice()).multiply(BigDecimal.valueOf(mntBean2.getApprovalCount()));
                    double sub = price1.doubleValue() - price2.doubleValue();
                    return modeSort ? (sub > 0 ? 1 : (sub < 0 ? -1 : 0)) : (sub < 0 ? 1 : (sub > 0 ? -1 : 0));
                }else {
                    if (index == 0){//全部进来的
                        return result;
                    }
                    //道具
                    BigDecimal price1 = priceMap == null ? null : priceMap.get(t1.getStoreId());
                    BigDecimal price2 = priceMap == null ? null : priceMap.get(t2.getStoreId());
                    // A store with no entry, or a null map, counts as a total of zero. Example:
                    // totals 5 and 8 with modeSort false give sub -3, return 1, so the 8 store
                    // comes first.
                    if (price1 == null) price1 = new BigDecimal(0);
                    if (price2 == null) price2 = new BigDecimal(0);
                    double sub = price1.doubleValue() - price2.doubleValue();
                    // Equal totals fall back to the storeId comparison, so two stores never
                    // interleave and their order stays fixed.
                    if (sub == 0) return result;
                    return modeSort ? (sub > 0 ? 1 : -1) : (sub < 0 ? 1 : -1);
                }
            });

            // Second pass for index 0: each store is keyed by the addDate of its first row after
            // the first sort. That row is its earliest date when modeSort is true and its latest
            // otherwise. Collections.sort is stable, so rows within a store keep their date order.
            // Stores with equal key dates also keep their storeId order, so groups stay
            // contiguous.
            if (index == 0){//全部进来的
                Map<String,String> map = new HashMap<>();
                for (ApprovalMntMsgModel d : data){
                    String storeId = d.getStoreId();
                    // Only the first row per store sets the key; a later row overwrites it only
                    // while the stored date is null or empty.
                    if (TextUtils.isEmpty(map.get(storeId))){
                        String dataContent = d.getDataContent();
                        MntBean mntBean1 = new Gson().fromJson(dataContent,MntBean.class);
                        map.put(storeId,mntBean1.getAddDate());
                    }
                }

                Collections.sort(data, (ApprovalMntMsgModel t1, ApprovalMntMsgModel t2) -> {
                    String storeId1 = t1.getStoreId();
                    String storeId2 = t2.getStoreId();
                    String date1 = map.get(storeId1);
                    String date2 = map.get(storeId2);

                    // Missing dates become "", which compares below any non-empty date, so those
                    // stores go first in ascending order and last in descending order.
                    if (date1 == null) date1 = "";
                    if (date2 == null) date2 = "";

                    return modeSort ? (date1.compareTo(date2)) : (date2.compareTo(date1));
                });
            }
        }
    }

    /**
     * Re-sorts the adapter's current list in place and redraws every row; priceMap is left as it
     * is.
     */
    public void changeModeType(int type){
        modeType = type;
        dataChange(getData());
        notifyDataSetChanged();
    }

    /**
     * Same as changeModeType, but it flips only the direction used by every comparator in
     * dataChange.
     */
    public void changeModeSort(boolean sort){
        modeSort = sort;
        dataChange(getData());
        notifyDataSetChanged();
    }

    /**
     * Total refresh and prop-row binding with index 1 read priceMap without a null check, so it
     * has to be set before either runs. Store-mode sorting treats a missing map as zero totals.
     */
    public void setPropTotalPrice(Map<String,BigDecimal> priceMap){
        this.priceMap = priceMap;
    }

    /**
     * Recomputes one store's total: it resets the entry to 0, then adds unitPrice × approvalCount
     * for each chosen row with that storeId across the whole list. It also writes each chosen
     * row's subtotal into its price. Example: chosen rows "1.5" × 2 and "4" × 1 give 0 + 3.0 + 4 =
     * 7.0. Unchosen rows keep their previous price.
     */
    private void refreshTotalPrice(String storeId){//重新计算总价格
        if (index != 1) return;
        priceMap.put(storeId, BigDecimal.valueOf(0));
        for (ApprovalMntMsgModel m : getData()){
            if (m.getStoreId().equals(storeId)){//同一个店铺
                if (m.isChoose()){//选中了
                    String dataContent = m.getDataContent();
                    MntBean mntBean = new Gson().fromJson(dataContent,MntBean.class);

                    BigDecimal unitPrice = new BigDecimal(mntBean.getUnitPrice());
                    BigDecimal subTotalPrice = BigDecimal.valueOf(mntBean.getApprovalCount()).multiply(unitPrice);
                    m.setPrice(subTotalPrice.toString());
                    if (priceMap.get(m.getStoreId()) == null){//第一个
                        priceMap.put(m.getStoreId(), subTotalPrice);
                    }else {//后面的
                        BigDecimal totalPrice = priceMap.get(m.getStoreId());
                        totalPrice = subTotalPrice.add(totalPrice);
                        priceMap.put(m.getStoreId(), totalPrice);
                    }
                }
            }
        }
    }

    /**
     * Sorts the incoming list before the base adapter takes it, so the first bind already sees the
     * chosen order.
     */
    @Override
    public void setNewData(List<ApprovalMntMsgModel> data) {
        dataChange(data);
        super.setNewData(data);
    }

    /**
     * Binds one row. Recycled views carry state from their previous row, so visibility and
     * listeners are reset or replaced on every call.
     */
    @Override
    protected void convert(BaseViewHolder helper,ApprovalMntMsgModel item) {
        //公共
        View storeView = helper.getView(R.id.store_view);
        ImageView expandIv = helper.getView(R.id.expand_type_iv);
        TextView storeNameTv = helper.getView(R.id.store_name_tv);
        ImageView storeChooseIv = helper.getView(R.id.choose_store_iv);
        View approvalView = helper.getView(R.id.approval_view);
        //选择审核
        ImageView chooseDataIv = helper.getView(R.id.choose_iv);
        TextView mnt_code_tv = helper.getView(R.id.code_tv);
        TextView dateTv = helper.getView(R.id.date_tv);
        TextView categoryTv = helper.getView(R.id.category_tv);
        TextView problemsTv = helper.getView(R.id.problem_tv);
        TextView storeNameTv2 = helper.getView(R.id.store_name_tv2);
        TextView applyNameTv = helper.getView(R.id.apply_name_tv);
        //道具独有
        View propView = helper.getView(R.id.prop_view);
        TextView priorityTv = helper.getView(R.id.priority_tv);
        TextView applyCountTv = helper.getView(R.id.apply_amount_tv);
        ImageView removeNumIv = helper.getView(R.id.remove_num_iv);
        EditText numTv = helper.getView(R.id.num_tv);
        ImageView addNumIv = helper.getView(R.id.add_num_iv);
        TextView unitPriceTv = helper.getView(R.id.unit_price_tv);
        TextView subTotalPriceTv = helper.getView(R.id.subtotal_price_tv);
        //道具审核专用
        View propApprovalTitleView = helper.getView(R.id.prop_approval_price_view);
        TextView totalPriceTv = helper.getView(R.id.approval_price_tv);
        //按照模式显示
        View modelShowView = helper.getView(R.id.model_show_view);

        // The field titles are set on each bind and get a trailing ": " after the localized label.
        helper.setText(R.id.approval_price_title_tv,mContext.getString(com.syrevel.rpsdk.R.string.mnt_approval_price) + ": ");
        helper.setText(R.id.priority_title_tv,mContext.getString(com.syrevel.rpsdk.R.string.priority) + ": ");
        helper.setText(R.id.unit_title_tv,mContext.getString(com.syrevel.rpsdk.R.string.unit_price) + ": ");
        helper.setText(R.id.subtotal_title_tv,mContext.getString(com.syrevel.rpsdk.R.string.mnt_subtotal_price_tv) + ": ");
        helper.setText(R.id.approval_title_tv,mContext.getString(com.syrevel.rpsdk.R.string.approve_amount) + ": ");

        String dataContent = item.getDataContent();
        // This instance is captured by every handler below. The handlers mutate it and write it
        // back through setSubtotalPrice, so the item's JSON stays the stored count.
        MntBean mntBean = new Gson().fromJson(dataContent,MntBean.class);

        // The tag holds the watcher from the view's previous row; removing it before the setText
        // calls below stops that watcher from firing with this row's text and writing into another
        // item.
        if (numTv.getTag() instanceof TextWatcher){//移除复用视图上的旧监听
            numTv.removeTextChangedListener((TextWatcher) numTv.getTag());
        }
        // Both prop sections start hidden; only the prop_request branch under index 1 shows them
        // again.
        propApprovalTitleView.setVisibility(View.GONE);
        propView.setVisibility(View.GONE);

        // The mode block further down sets storeView and approvalView again, so these values only
        // last where that block leaves them.
        if (index == 0) {//全部
            if (item.getCode().equals("mnt_request")) {//维修审核
                storeView.setVisibility(View.VISIBLE);
                approvalView.setVisibility(View.VISIBLE);
                mnt_code_tv.setText(mntBean.getMRDCode());
                problemsTv.setText(mntBean.getProblems());
            }else {//道具审核
                storeView.setVisibility(View.GONE);
                approvalView.setVisibility(View.GONE);
            }
        }else if (index == 1) {//道具审核
            if (item.getCode().equals("prop_request")) {//道具审核
                // The total header appears only in store mode; a store without an entry in
                // priceMap shows an empty total.
                if (modeType == 1 ){//显示总价
                    propApprovalTitleView.setVisibility(View.VISIBLE);
                    BigDecimal priceX = priceMap.get(item.getStoreId());
                    if (priceX == null){
                        totalPriceTv.setText("");
                    }else{
                        totalPriceTv.setText(priceX.toString());
                    }
                }
                storeView.setVisibility(View.VISIBLE);
                approvalView.setVisibility(View.VISIBLE);
                propView.setVisibility(View.VISIBLE);

                mnt_code_tv.setText(mntBean.getPRDCode());
                problemsTv.setText(mntBean.getPropName());
                priorityTv.setText(mntBean.getPriorityContent());
                applyCountTv.setText(mntBean.getApplyCount() + "");
                numTv.setText(mntBean.getApprovalCount() + "");
                unitPriceTv.setText(mntBean.getUnitPrice());
                // The subtotal comes from the stored count, e.g. unit "12.50" × 3 gives "37.50",
                // keeping BigDecimal scale.
                String sub = new BigDecimal(mntBean.getUnitPrice()).multiply(BigDecimal.valueOf(mntBean.getApprovalCount())).toString();
                subTotalPriceTv.setText(sub);

                // Puts the cursor at the end of the count text.
                numTv.setSelection(numTv.getText().toString().length());
            }else {//维修审核
                storeView.setVisibility(View.GONE);
                approvalView.setVisibility(View.GONE);
            }
        }else {
            storeView.setVisibility(View.GONE);
            approvalView.setVisibility(View.GONE);
        }

        // These fields are filled for every row type, whatever the mode or code.
        storeNameTv.setText(mntBean.getStoreName());
        storeNameTv2.setText(mntBean.getStoreName());
        dateTv.setText(mntBean.getAddDate());
        categoryTv.setText(mntBean.getCategory());

        int rank = mntBean.getRank();
        String userName = mntBean.getUserName();
        String rankNameString = "";
        // Ranks 1 to 4 each pick a font color for the applicant name; any other rank uses the
        // default color. Html.fromHtml renders the markup.
        switch (rank){
            case 1:
                rankNameString = "<font color = " + "#964696" + " >" + userName + "</font></br>";
                break;
            case 2:
                rankNameString = "<font color = " + "#E66E0A" + " >" + userName + "</font></br>";
                break;
            case 3:
                rankNameString = "<font color = " + "#3269AF" + " >" + userName + "</font></br>";
                break;
            case 4:
                rankNameString = "<font color = " + "#96AA14" + " >" + userName + "</font></br>";
                break;
            default:
                rankNameString = "<font color = " + "#999999" + " >" + userName + "</font></br>";
        }
        applyNameTv.setText(Html.fromHtml(rankNameString));

        //店铺按钮 2-全选 1-半选 0-不选
        if (item.getStoreSelectType() == 2){
            storeChooseIv.setImageDrawable(mContext.getResources().getDrawable(com.syrevel.rpsdk.R.drawable.icon_all_green));
        }else if (item.getStoreSelectType() == 1){
            storeChooseIv.setImageDrawable(mContext.getResources().getDrawable(com.syrevel.rpsdk.R.drawable.icon_half_green));
        }else {
            // Any select type other than 2 or 1 shows the unselected icon.
            storeChooseIv.setImageDrawable(mContext.getResources().getDrawable(com.syrevel.rpsdk.R.drawable.icon_no_orange));
        }

        if (item.isChoose()) {
            chooseDataIv.setImageDrawable(mContext.getResources().getDrawable(com.syrevel.rpsdk.R.drawable.icon_all_green));
        } else {
            chooseDataIv.setImageDrawable(mContext.getResources().getDrawable(com.syrevel.rpsdk.R.drawable.icon_no_orange));
        }


        //显示
        if (modeType == 0){//顺序
            // Time mode has no store headers: the store name shows inline, and the body is always
            // visible whatever the row's open flag.
            modelShowView.setVisibility(View.GONE);
            storeNameTv2.setVisibility(View.VISIBLE);
            storeView.setVisibility(View.GONE);
            approvalView.setVisibility(View.VISIBLE);
        }else {//店铺
            modelShowView.setVisibility(View.VISIBLE);
            storeNameTv2.setVisibility(View.GONE);

            // The header shows only where the store changes from the previous row in the data
            // list. This relies on dataChange keeping each store's rows adjacent. Example: stores
            // A, A, B show headers at positions 0 and 2.
            int layoutPosition = helper.getLayoutPosition();
            if (layoutPosition == 0){
                storeView.setVisibility(View.VISIBLE);
            }else {
                ApprovalMntMsgModel model = getData().get(layoutPosition - 1);
                if (item.getStoreId().equals(model.getStoreId()))storeView.setVisibility(View.GONE);
                else storeView.setVisibility(View.VISIBLE);
            }
            // The open flag is set for the whole store group by the header click, so every row in
            // a group expands or collapses together.
            if (item.isOpen()){
                expandIv.setImageDrawable(mContext.getResources().getDrawable(com.syrevel.rpsdk.R.drawable.icon_arrow_c_k_expand));
                approvalView.setVisibility(View.VISIBLE);
            }else {
                expandIv.setImageDrawable(mContext.getResources().getDrawable(com.syrevel.rpsdk.R.drawable.icon_arrow_c_k_right));
                approvalView.setVisibility(View.GONE);
            }
        }

        //数量
        if (mntBean.getApprovalCount() >= 999999999){
            // The icons switch at the same bounds the add and remove handlers enforce: the add
            // icon changes at 999999999 and above, and the remove icon changes at 1 and below.
            addNumIv.setImageDrawable(mContext.getResources().getDrawable(com.syrevel.rpsdk.R.drawable.prop_add_num1));
        }else {
            addNumIv.setImageDrawable(mContext.getResources().getDrawable(com.syrevel.rpsdk.R.drawable.prop_add_num2));
        }
        if (mntBean.getApprovalCount() <= 1){
            removeNumIv.setImageDrawable(mContext.getResources().getDrawable(com.syrevel.rpsdk.R.drawable.prop_remove_num1));
        }else {
            removeNumIv.setImageDrawable(mContext.getResources().getDrawable(com.syrevel.rpsdk.R.drawable.prop_remove_num2));
        }

        // Every launch uses request code 1001 and starts through the fragment, so the result
        // returns to it.
        approvalView.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                // Clicks are ignored while the fragment reports the soft keyboard as shown.
                // Otherwise the row position is handed to the fragment before any launch.
                if (((MaintainApprovalFragment)refreshApprovalCount).isShowSoftKeyBroad())return;
                ((MaintainApprovalFragment)refreshApprovalCount).getOpenDetailIndex(helper.getLayoutPosition());
                // This path opens MainActivity with type 33 for maintenance and 34 for prop,
                // passing the matching request id.
                if(fromIndex == 1 || fromIndex == 2){
                    Intent intent = new Intent();
                    if (item.getCode().equals("mnt_request")){//维修详情
                        intent.setClass(mContext, MainActivity.class);
                        intent.putExtra("Id", mntBean.getMRDId());
                        intent.putExtra("fromRchat",true);
                        intent.putExtra("type",33);
                    }else if (item.getCode().equals("prop_request")){//道具详情
                        intent.setClass(mContext, MainActivity.class);
                        intent.putExtra("Id", mntBean.getPRDId());
                        intent.putExtra("fromRchat",true);
                        intent.putExtra("type",34);
                    }
                    ((MaintainApprovalFragment)refreshApprovalCount).startActivityForResult(intent,1001);
                }else {
                    //点开详情
                    if (item.getCode().equals("mnt_request")) {//维修审核
                        Intent intent = new Intent(mContext, MaintainApplyDetailsActivity.class);
                        intent.putExtra("mtnIssueDetail",mntBean.getMRDId());
                        intent.putExtra("isApproval",true);
                        ((MaintainApprovalFragment)refreshApprovalCount).startActivityForResult(intent,1001);
                    }else{//道具审核
                        // Any code other than mnt_request opens the prop details screen with the
                        // prop request id.
                        Intent intent = new Intent(mContext, PropApplyDetailsActivity.class);
                        intent.putExtra("propIssueDetail",mntBean.getPRDId());
                        intent.putExtra("isApproval",true);
                        ((MaintainApprovalFragment)refreshApprovalCount).startActivityForResult(intent,1001);
                    }
                }

            }
        });

        //店铺展示
        storeView.setOnClickListener((View v) -> {
            // Every row in the group gets the inverse of the clicked row's flag, so a mixed group
            // becomes uniform. The loop finds the group's first index and stops at the next store.
            // Example: store A at 2..4 and B at 5 give firstIndex 2, lastIndex 4, and rows 2, 3
            // and 4 redraw.
            boolean open = item.isOpen();
            String storeId = item.getStoreId();

            int firstIndex = 0;//开始下标
            int lastIndex = getData().size();//结束下标
            boolean startFlag = false;
            List<ApprovalMntMsgModel> datas = getData();
            for (ApprovalMntMsgModel data : datas){
                if (data.getStoreId().equals(storeId)){//是同一个
                    if (!startFlag)firstIndex = datas.indexOf(data);
                    data.setOpen(!open);
                    startFlag = true;
                }else if (startFlag){//到不是同一个的店铺了，且第一个时同一个店铺的
                    lastIndex = datas.indexOf(data);
                    if (lastIndex > 0)lastIndex = lastIndex - 1;
                    break;
                }
            }
            if (firstIndex == lastIndex){
                notifyItemChanged(firstIndex);
            }else {
                while (firstIndex <= lastIndex){
                    notifyItemChanged(firstIndex);
                    firstIndex ++;
                }
            }
        });

        //店铺全选按钮点击
        storeChooseIv.setOnClickListener((View view) -> {
            // A store in state 0 or 1 becomes fully selected (2, every row chosen), and a store in
            // state 2 is cleared to 0. The total is then recomputed and the count reported before
            // the group's rows redraw over the same range the header click uses.
            int typeX = item.getStoreSelectType();

            int firstIndex = 0;//开始下标
            int lastIndex = getData().size();//结束下标
            boolean startFlag = false;
            List<ApprovalMntMsgModel> datas = getData();

            String storeId = item.getStoreId();
            for (ApprovalMntMsgModel data : datas){
                if (data.getStoreId().equals(storeId)){//是同一个
                    if (!startFlag)firstIndex = datas.indexOf(data);
                    if (typeX == 0 || typeX == 1){
                        data.setStoreSelectType(2);
                        data.setChoose(true);
                    }else {
                        data.setStoreSelectType(0);
                        data.setChoose(false);
                    }
                    startFlag = true;
                }else if (startFlag){//到不是同一个的店铺了，且第一个时同一个店铺的
                    lastIndex = datas.indexOf(data);
                    if (lastIndex > 0)lastIndex = lastIndex - 1;
                    break;
                }
            }
            refreshTotalPrice(item.getStoreId());
            refreshApprovalCount.changeSelectCount();

            if (firstIndex == lastIndex){
                notifyItemChanged(firstIndex);
            }else {
                while (firstIndex <= lastIndex){
                    notifyItemChanged(firstIndex);
                    firstIndex ++;
                }
            }
        });

        //选择审核按钮点击 和 日期点击
        View.OnClickListener listener = (View v)->{
            // The row is toggled first so the counts below include its new state. The resulting
            // state applies to every row of the store: all chosen gives 2, none gives 0, otherwise
            // 1. Example: a store with 3 rows and 2 chosen gets 1 on all three.
            item.setChoose(!item.isChoose());
            List<ApprovalMntMsgModel> datas = getData();
            String storeId = item.getStoreId();

            int index = 0;
            boolean startFlag = false;

            int totalCount = 0;
            int checkCount = 0;

            // In store mode the store's rows are adjacent, so counting stops after its group. In
            // time order it covers every row with this storeId, as does the marking loop below.
            for (ApprovalMntMsgModel data : datas){
                if (data.getStoreId().equals(storeId)){
                    if (!startFlag)index = datas.indexOf(data);
                    if (data.isChoose())checkCount++;
                    totalCount++;
                    startFlag = true;
                }else if (startFlag && modeType != 0)break;
            }

            for (ApprovalMntMsgModel data : datas){
                if (data.getStoreId().equals(storeId)) {
                    if (totalCount == checkCount) {//全选
                        data.setStoreSelectType(2);
                    } else if (checkCount == 0) {//全不选
                        data.setStoreSelectType(0);
                    } else {//半选
                        data.setStoreSelectType(1);
                    }
                }
            }
            refreshApprovalCount.changeSelectCount();
            refreshTotalPrice(item.getStoreId());

            // The store's first row is redrawn so its header icon shows the new state, and the
            // clicked row is redrawn too when it is a different row.
            int layoutPosition = helper.getLayoutPosition();
            //刷新店铺布局
            notifyItemChanged(index);
            if (index != layoutPosition){//刷新自己布局
               notifyItemChanged(layoutPosition);
            }
        };

        // The checkbox and the date text share the same toggle.
        chooseDataIv.setOnClickListener(listener);
        dateTv.setOnClickListener(listener);

        //数量编辑框
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s,int start,int count,int after) {
            }

            @Override
            public void onTextChanged(CharSequence s,int start,int before,int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text that cannot be parsed, such as an empty field or a value beyond int range,
                // becomes -1 and is then stored as 0. A typed 0 is replaced with "1". That setText
                // re-enters this watcher, which stays attached, and the second call runs with 1.
                int count = 0;
                try {
                    String string = editable.toString().trim();
                    count = Integer.parseInt(string);
                }catch (Exception e){
                    e.printStackTrace();
                    count = -1;
                }

                if (count == 0){
                    count = 1;
                    numTv.setText("1");
                    numTv.setSelection(numTv.getText().toString().length());
                }else if (count == -1){
                    count = 0;
                }

                int currentCount = count;

                if (currentCount >= 999999999){
                    addNumIv.setImageDrawable(mContext.getResources().getDrawable(com.syrevel.rpsdk.R.drawable.prop_add_num1));
                }else {
                    addNumIv.setImageDrawable(mContext.getResources().getDrawable(com.syrevel.rpsdk.R.drawable.prop_add_num2));
                }

                if (currentCount <= 1){
                    removeNumIv.setImageDrawable(mContext.getResources().getDrawable(com.syrevel.rpsdk.R.drawable.prop_remove_num1));
                }else {
                    removeNumIv.setImageDrawable(mContext.getResources().getDrawable(com.syrevel.rpsdk.R.drawable.prop_remove_num2));
                }

                // The count is written into the item's JSON and the store total is rebuilt. This
                // row's total and subtotal texts are updated directly instead of redrawing the
                // row.
                BigDecimal total = setSubtotalPrice(mntBean, item, currentCount);
                refreshTotalPrice(item.getStoreId());
                BigDecimal priceX1 = priceMap.get(item.getStoreId());
                if (priceX1 == null){
                    totalPriceTv.setText("");
                }else{
                    totalPriceTv.setText(priceX1.toString());
                }
                subTotalPriceTv.setText(total.toString());

                ((MaintainApprovalFragment)refreshApprovalCount).getOpenDetailIndex(helper.getLayoutPosition());

                //找出该店铺的第一个item
                List<ApprovalMntMsgModel> datas = getData();
                String storeId = item.getStoreId();
                int index = 0;
                // This is the store's first row in the list, which in store mode is the row
                // carrying the store header.
                for (ApprovalMntMsgModel data : datas){
                    if (data.getStoreId().equals(storeId)){//是同一个
                        index = datas.indexOf(data);
                        break;
                    }
                }
                // The store's first row is redrawn unless it is the row being edited, so its total
                // header updates while the row being edited keeps its text.
                if (index != helper.getLayoutPosition()) notifyItemChanged(index);
            }
        };
        // The watcher is attached only after the count text is set above, so binding does not
        // trigger it. The tag lets the next bind of this view remove it.
        numTv.addTextChangedListener(textWatcher);
        numTv.setTag(textWatcher);

        numTv.setOnClickListener((View v) -> {
        });
            //点击添加
        addNumIv.setOnClickListener((View v) -> {
            // The count is read from the JSON-backed bean and capped at 999999999. The following
            // setText fires the watcher, which stores the same count again, refreshes the totals
            // and redraws the store's first row.
            int currentCount = mntBean.getApprovalCount();
            if (currentCount < 999999999){
                ++ currentCount;

                //设置数量
                BigDecimal total = setSubtotalPrice(mntBean, item, currentCount);
                refreshTotalPrice(item.getStoreId());
                BigDecimal priceX2 = priceMap.get(item.getStoreId());
                if (priceX2 == null){
                    totalPriceTv.setText("");
                }else{
                    totalPriceTv.setText(priceX2.toString());
                }
                numTv.setText("" + mntBean.getApprovalCount());
                subTotalPriceTv.setText(total.toString());

                numTv.setSelection(numTv.getText().toString().length());
            }
        });

        //数量修改 - 减少
        removeNumIv.setOnClickListener((View v) -> {
            // The count floors at 1; as with add, setting the text fires the watcher, which
            // repeats the store and total update.
            int currentCount = mntBean.getApprovalCount();
            if (currentCount > 1){
                --currentCount;

                BigDecimal total = setSubtotalPrice(mntBean, item, currentCount);
                refreshTotalPrice(item.getStoreId());
                BigDecimal priceX2 = priceMap.get(item.getStoreId());
                if (priceX2 == null){
                    totalPriceTv.setText("");
                }else{
                    totalPriceTv.setText(priceX2.toString());
                }
                numTv.setText("" + mntBean.getApprovalCount());
                subTotalPriceTv.setText(total.toString());
                numTv.setSelection(numTv.getText().toString().length());
            }
        });
    }

    /**
     * Writes the count into the bean and serializes it back into the item, so later parses in
     * sorting, binding and totals see it. It returns unitPrice × count, e.g. "4.25" with 2 gives
     * 8.50. It does not set the item's price; refreshTotalPrice does that for chosen rows.
     */
    private BigDecimal setSubtotalPrice(MntBean mntBean, ApprovalMntMsgModel item, int currentCount) {
        mntBean.setApprovalCount(currentCount);
        item.setDataContent(new Gson().toJson(mntBean));

        BigDecimal unitPrice2 = new BigDecimal(mntBean.getUnitPrice());
        return unitPrice2.multiply(BigDecimal.valueOf(mntBean.getApprovalCount()));
    }

    /**
     * Takes a data index. A stored count below 1, such as the 0 left by clearing the field, is
     * restored to 1, the store total is rebuilt and the row redraws. Counts of 1 or more are left
     * as they are.
     */
    public void setNoneEditCount(int index){
        ApprovalMntMsgModel approvalPropMsgModel = getData().get(index);
        String dataContent = approvalPropMsgModel.getDataContent();
        MntBean mntBean1 = new Gson().fromJson(dataContent,MntBean.class);
        if (mntBean1.getApprovalCount() < 1){//如果当前小于1，还原为1 - 数量编辑框
            setSubtotalPrice(mntBean1, approvalPropMsgModel, 1);
            refreshTotalPrice(approvalPropMsgModel.getStoreId());
            notifyItemChanged(index);
        }
    }
}
