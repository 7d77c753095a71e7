/*
 * Loads one day's sales summary for the selected store and fills three cards (sales, gifts and
 * competing products) with figures and a submitted marker. Tapping a card opens GoodsListActivity
 * for that kind and requestId. Every load goes through requestSaleReportData, which is called from
 * initValues, the first visible hint, onResume, the swipe gesture and onRefreshData. The parsed
 * response is routed by isLeader: leader mode shows either the store total or one user picked by
 * requestId, and personal mode shows the first user. The lifecycle callbacks and the network
 * callback share the flags isVisibleToUser, isFirst and isMainRefresh to decide when to reload and
 * when to notify the activity.
 */
package com.pelrinex.salesreport.store;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.retailplus.net.network.HttpProxy;
import com.zenvovio.retailplus.net.network.ICallBack;
import com.pelrinex.salesreport.R;
import com.pelrinex.salesreport.base.BaseFragment;
import com.pelrinex.salesreport.base.SalesConstant;
import com.pelrinex.salesreport.goods.GoodsListActivity;
import com.pelrinex.salesreport.goods.GoodsTypeEnum;
import com.pelrinex.salesreport.model.CommodityRecord;
import com.pelrinex.salesreport.model.CompetitiveRecord;
import com.pelrinex.salesreport.model.GiftRecord;
import com.pelrinex.salesreport.model.RequestGoodListModel;
import com.pelrinex.salesreport.model.SaleReportCategoryModel;
import com.pelrinex.salesreport.model.StoreSaleData;
import com.pelrinex.salesreport.model.StoreSaleDataModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SalesDataPreviewFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = SalesDataPreviewFragment.class.getSimpleName();

    /**
     * Keys under which newInstance stores isLeader and requestId; initValues and
     * setUserVisibleHint read the values back with the same keys.
     */
    private static final String ARG_PARAM1 = "UserType";
    private static final String ARG_PARAM2 = "RequestId";
    /**
     * Host set in onAttach. The network call uses it as its context, and onRefreshFinish is called
     * on it after a main refresh, so the host must be a SalesReportActivity or the cast in
     * onAttach throws.
     */
    private SalesReportActivity activity;
    /**
     * Both keep their defaults (false and null) until they are read from the arguments. In leader
     * mode requestId is compared with "-1000", and that value selects the store total instead of
     * one user.
     */
    private boolean isLeader;
    private String requestId;

    private SwipeRefreshLayout swipe_refresh_layout;
    private ConstraintLayout clSales;
    private TextView tvSalesLeft;
    private TextView tvSalesRight;
    private ImageView ivSalesFinish;
    private ConstraintLayout clGift;
    private TextView tvGiftLeft;
    private TextView tvGiftRight;
    private ImageView ivGiftFinish;
    private ConstraintLayout clVie;
    private TextView tvVieCenter;
    private ImageView ivVieFinish;
    private TextView tvSalesTitle;
    private TextView tvGiftTitle;
    private TextView tVieTitle;
    /**
     * Set by setUserVisibleHint and cleared in onPause; onResume reloads only while it is false.
     */
    private boolean isVisibleToUser;
    /**
     * While true, the next response or failure calls activity.onRefreshFinish and resets the flag,
     * so the activity is told once for each onRefreshData(true).
     */
    private boolean isMainRefresh = false;  //是否是主动刷新
    /**
     * Lets setUserVisibleHint read the arguments and load only once.
     */
    private boolean isFirst = true;

    /**
     * Puts the values into the arguments Bundle, which Android keeps when the fragment is
     * recreated, instead of setting fields directly.
     */
    public static SalesDataPreviewFragment newInstance(boolean isLeader, String requestId) {
        SalesDataPreviewFragment fragment = new SalesDataPreviewFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, isLeader);
        args.putString(ARG_PARAM2, requestId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is any other activity.
        this.activity = (SalesReportActivity) context;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_sales_data_preview;
    }

    @Override
    protected void initView(View view) {
        swipe_refresh_layout = view.findViewById(R.id.swipe_refresh_layout);
        clSales = view.findViewById(R.id.cl_sales);
        tvSalesLeft = view.findViewById(R.id.tv_sales_left);
        tvSalesRight = view.findViewById(R.id.tv_sales_right);
        clGift = view.findViewById(R.id.cl_gift);
        tvGiftLeft = view.findViewById(R.id.tv_gift_left);
        tvGiftRight = view.findViewById(R.id.tv_gift_right);
        clVie = view.findViewById(R.id.cl_vie);
        tvVieCenter = view.findViewById(R.id.tv_vie_center);
        ivSalesFinish = view.findViewById(R.id.iv_sales_finish);
        ivGiftFinish = view.findViewById(R.id.iv_gift_finish);
        ivVieFinish = view.findViewById(R.id.iv_vie_finish);
        tvSalesTitle = view.findViewById(R.id.tv_sales_title);
        tvGiftTitle = view.findViewById(R.id.tv_gift_title);
        tVieTitle = view.findViewById(R.id.tv_vie_title);

        // Colors cycled by the pull-to-refresh spinner.
        swipe_refresh_layout.setColorSchemeResources(R.color.blue, R.color.red_eb4446, R.color.orange, R.color.green);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because onPause clears the flag, a resume after a pause reloads the figures unless
        // setUserVisibleHint(true) ran in between.
        if (!isVisibleToUser) {
            requestSaleReportData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisibleToUser = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Arguments are read and data loaded only the first time the page becomes visible; later
        // changes only update the flag. The pager shows its first page before the fragment is
        // attached: that one loads in initValues, with the activity the request needs.
        if (isVisibleToUser && isFirst && activity != null) {
            isFirst = false;
            Bundle args = getArguments();
            if (args != null) {
                isLeader = args.getBoolean(ARG_PARAM1, false);
                requestId = args.getString(ARG_PARAM2);
            }
            requestSaleReportData();
        }
    }


    @Override
    protected void initValues() {
        // Non-leader users load at once; in leader mode loading waits for the first visible hint,
        // unless the page was already made visible before it was attached.
        if (!SalesConstant.IS_LEADER || getUserVisibleHint()) {
            // Same argument read as in setUserVisibleHint. It must come before
            // requestSaleReportData, because the response handlers branch on isLeader and match on
            // requestId.
            Bundle args = getArguments();
            if (args != null) {
                isLeader = args.getBoolean(ARG_PARAM1, false);
                requestId = args.getString(ARG_PARAM2);
            }
            requestSaleReportData();
        }
    }

    @Override
    protected void initListeners() {
        clSales.setOnClickListener(this);
        clGift.setOnClickListener(this);
        clVie.setOnClickListener(this);
        swipe_refresh_layout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each card opens the goods list of its own kind, passing the same requestId.
        if (v.getId() == R.id.cl_sales) {
            GoodsListActivity.start(getContext(), GoodsTypeEnum.SALES, requestId);
        } else if (v.getId() == R.id.cl_gift) {
            GoodsListActivity.start(getContext(), GoodsTypeEnum.GIFT, requestId);
        } else if (v.getId() == R.id.cl_vie) {
            GoodsListActivity.start(getContext(), GoodsTypeEnum.VIE, requestId);
        }
    }

    /**
     * The swipe gesture reloads without touching isMainRefresh, so the activity is not notified.
     */
    @Override
    public void onRefresh() {
        requestSaleReportData();
    }

    /**
     * Entry point for a refresh started outside the fragment. Passing true makes the response
     * handlers call activity.onRefreshFinish when the request ends, whether it succeeds or fails.
     */
    public void onRefreshData(boolean isMainRefresh) {
        this.isMainRefresh = isMainRefresh;
        requestSaleReportData();
    }

    /**
     * 数据预览
     */
    private void requestSaleReportData() {
        // The date and store filters come from the shared SalesConstant selection, so the request
        // follows the current selection rather than this fragment's arguments.
        RequestGoodListModel requestGoodListModel = new RequestGoodListModel();
        requestGoodListModel.setDate(SalesConstant.SELECT_INPUT_TIME);  //日期
        requestGoodListModel.setStoreId(SalesConstant.SELECT_STORE_ID);  //门店ID
        // With no user id the request covers the whole store for the date (for a caller without
        // the leader's right, the server answers his own entry only); the user is picked locally
        // from the returned list.
        requestGoodListModel.setUserId(null);  //员工ID

        // The request model is wrapped under the key "Data" before it is posted to
        // ConstantNet.SERVER_PORT_OWNER through the shared HttpProxy.
        Map<String, Object> maps = new HashMap<>();
        maps.put("Data", requestGoodListModel);
        HttpProxy.getInstance().post(activity, ConstantNet.SERVER_PORT_OWNER, 15,
                maps, new ICallBack() {
                    @Override
                    public void onSuccess(String data) {
                        // Any exception from parsing or binding resets the cards here, so the
                        // refresh indicator below is still stopped.
                        try {
                            SaleReportCategoryModel model = new Gson().fromJson(data, SaleReportCategoryModel.class);
                            // A code accepted by ConstantNet.checkCode routes the data by
                            // isLeader; any other code resets the cards and toasts the server's
                            // description.
                            if (ConstantNet.checkCode(model.getCode())) {
                                StoreSaleData storeSaleData = model.getData();
                                if (isLeader) {
                                    setLeaderSaleReportList(storeSaleData);
                                } else {
                                    setSaleReportList(storeSaleData);
                                }
                            } else {
                                if (isLeader) {
                                    setLeaderSaleReportList(null);
                                } else {
                                    setSaleReportList(null);
                                }
                                Toast.makeText(getActivity(), model.getDesc(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Reached, for example, on malformed JSON, a null model, a null record
                            // or user list in the data, or a non-numeric amount fraction in
                            // formatAmount.
                            setRequestNoData();
                        }

                        // Runs after success, an error code or a caught exception alike.
                        swipe_refresh_layout.setRefreshing(false);
                        if (activity != null && isMainRefresh) {
                            activity.onRefreshFinish();
                            isMainRefresh = false;
                        }

                    }

                    @Override
                    public void onFailure(String errMsg) {
                        // Same ending as onSuccess: the spinner stops and a main refresh is
                        // reported, so the activity learns the refresh has ended even when the
                        // request fails.
                        Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
                        swipe_refresh_layout.setRefreshing(false);
                        if (activity != null && isMainRefresh) {
                            activity.onRefreshFinish();
                            isMainRefresh = false;
                        }

                    }
                }
        );
    }

    /**
     * 团队
     */
    private void setLeaderSaleReportList(StoreSaleData storeSaleData) {
        // Null comes from the error-code branch of onSuccess.
        if (storeSaleData == null) {
            setRequestNoData();
        } else {
            // "-1000" shows the store-wide totals from getAll; any other id is matched against
            // each user's getUserId. A null requestId throws here, and onSuccess catches it and
            // shows placeholders.
            if (requestId.equals("-1000")) {
                //总计
                StoreSaleDataModel storeSaleDataModel = storeSaleData.getAll();
                setRequestData(storeSaleDataModel.getGiftRecord(), storeSaleDataModel.getCommodityRecord(), storeSaleDataModel.getCompetitiveRecord());
            } else {
                // A null user list throws on size(), and the catch in onSuccess then shows
                // placeholders.
                List<StoreSaleDataModel> storeSaleDataModelList = storeSaleData.getUsers();
                int size = storeSaleDataModelList.size();
                // If several users match, the last one is shown; if none match, the cards show
                // placeholders.
                setRequestNoData();
                for (int i = 0; i < size; i++) {
                    StoreSaleDataModel storeSaleDataModel = storeSaleDataModelList.get(i);
                    if (requestId.equals(storeSaleDataModel.getUserId())) {
                        setRequestData(storeSaleDataModel.getGiftRecord(), storeSaleDataModel.getCommodityRecord(), storeSaleDataModel.getCompetitiveRecord());
                    }

                }
            }
        }
    }

    /**
     * 个人
     */
    private void setSaleReportList(StoreSaleData storeSaleData) {
        // Null comes from the error-code branch of onSuccess.
        if (storeSaleData == null) {
            setRequestNoData();
        } else {
            List<StoreSaleDataModel> storeSaleDataModelList = storeSaleData.getUsers();
            // An empty or missing user list resets the cards to placeholders.
            if (storeSaleDataModelList == null || storeSaleDataModelList.size() == 0) {
                setRequestNoData();
                return;
            }
            // Only the first entry is shown; any further entries are ignored.
            StoreSaleDataModel storeSaleDataModel = storeSaleDataModelList.get(0);
            setRequestData(storeSaleDataModel.getGiftRecord(), storeSaleDataModel.getCommodityRecord(), storeSaleDataModel.getCompetitiveRecord());

        }
    }


    /**
     * 格式化金额，去掉小数部分末尾的0
     */

    private String formatAmount(String amount) {
        // Splits on a literal dot. For "12.50" the fraction 50 is a multiple of 10, so trailing
        // zeros are removed and it shows "12.5". "12.00" parses to 0 and shows "12". "12.05"
        // parses to 5, not a multiple of 10, and stays as it is. "12" has no dot and is returned
        // unchanged. Only an input made of dots alone, such as ".", splits into zero parts and
        // becomes "-- --".
        String[] split = amount.split("\\.");

        if (split.length == 1) {

        } else if (split.length > 1) {
            // Double.parseDouble throws NumberFormatException on a non-numeric fraction, and the
            // exception reaches the try in onSuccess.
            Double decimals = Double.parseDouble(split[1]);  //小数部分
            if (decimals == 0) {
                amount = split[0];
            } else if (decimals % 10 == 0) {
                amount = split[0] + "." + split[1].replaceAll("0+$", "");
            }
        } else {
            amount = "-- --";
        }


        return amount;
    }


    /**
     * Fills all three cards from one user's or the store's records. Each record is dereferenced
     * without a check, so a null one throws into the catch in onSuccess. Empty amount or count
     * fields show "-- --". Only the sales amount goes through formatAmount; the other counts are
     * shown as the server sent them.
     */
    private void setRequestData(GiftRecord giftRecord, CommodityRecord commodityRecord, CompetitiveRecord competitiveRecord) {
        if (TextUtils.isEmpty(commodityRecord.getAmount())) {
            tvSalesLeft.setText("-- --");
        } else {
            tvSalesLeft.setText(formatAmount(commodityRecord.getAmount()));
        }

        if (TextUtils.isEmpty(commodityRecord.getQuantity())) {
            tvSalesRight.setText("-- --");
        } else {
            tvSalesRight.setText(commodityRecord.getQuantity());
        }


        // A submitted record shows the finish icon and a green title. An unsubmitted one hides the
        // icon and turns the title orange, the same look that setRequestNoData gives.
        if (commodityRecord.isSubmit()) {
            ivSalesFinish.setVisibility(View.VISIBLE);  //是否提交
            tvSalesTitle.setBackgroundResource(R.drawable.bg_top_allconers7_green);
        } else {
            ivSalesFinish.setVisibility(View.GONE);
            tvSalesTitle.setBackgroundResource(R.drawable.bg_top_allconers7_orange);
        }


        if (TextUtils.isEmpty(giftRecord.getConsumptionCount())) {
            tvGiftLeft.setText("-- --");
        } else {
            tvGiftLeft.setText(giftRecord.getConsumptionCount());
        }
        if (TextUtils.isEmpty(giftRecord.getDayStock())) {
            tvGiftRight.setText("-- --");
        } else {
            tvGiftRight.setText(giftRecord.getDayStock());
        }


        if (giftRecord.isSubmit()) {
            ivGiftFinish.setVisibility(View.VISIBLE);
            tvGiftTitle.setBackgroundResource(R.drawable.bg_top_allconers7_green);
        } else {
            ivGiftFinish.setVisibility(View.GONE);
            tvGiftTitle.setBackgroundResource(R.drawable.bg_top_allconers7_orange);
        }


        if (TextUtils.isEmpty(competitiveRecord.getQuantity())) {
            tvVieCenter.setText("-- --");
        } else {
            tvVieCenter.setText(competitiveRecord.getQuantity());
        }


        if (competitiveRecord.isSubmit()) {
            ivVieFinish.setVisibility(View.VISIBLE);
            tVieTitle.setBackgroundResource(R.drawable.bg_top_allconers7_green);
        } else {
            ivVieFinish.setVisibility(View.GONE);
            tVieTitle.setBackgroundResource(R.drawable.bg_top_allconers7_orange);
        }

    }


    /**
     * Resets every card to placeholders, with no finish icon and an orange title. It runs on null
     * or empty data, on parse failures, and before the leader-mode matching loop.
     */
    private void setRequestNoData() {
        tvSalesLeft.setText("-- --");
        tvSalesRight.setText("-- --");
        ivSalesFinish.setVisibility(View.GONE);
        tvSalesTitle.setBackgroundResource(R.drawable.bg_top_allconers7_orange);


        tvGiftLeft.setText("-- --");
        tvGiftRight.setText("-- --");
        ivGiftFinish.setVisibility(View.GONE);
        tvGiftTitle.setBackgroundResource(R.drawable.bg_top_allconers7_orange);


        tvVieCenter.setText("-- --");
        ivVieFinish.setVisibility(View.GONE);
        tVieTitle.setBackgroundResource(R.drawable.bg_top_allconers7_orange);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels through the shared HttpProxy instance when the fragment is destroyed, because
        // the pending callbacks write to this fragment's views and activity.
        HttpProxy.getInstance().cancel();
    }
}
