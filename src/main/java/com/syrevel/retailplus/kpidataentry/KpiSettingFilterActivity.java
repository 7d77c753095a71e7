/*
 * Screen where the user picks how KPI data is viewed (tree or list), one brand and any number of
 * store types, and then returns these choices to the caller. start launches it for a result with
 * the current values, and onCreate reads them back, fires the store type and brand requests and
 * shows one progress dialog. Each handler decrements a shared counter and, on success, passes its
 * list to setKpiBrands or setKpiStoreType, which restore the earlier selection. Dialog callbacks
 * update type, brandId and storeTypeIds, and the complete button returns them under the same extra
 * keys that start used, while cancel finishes without setting a result.
 */
package com.syrevel.retailplus.kpidataentry;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.kpi.KpiBrand;
import com.syrevel.bo.entitys.kpi.KpiStoreType;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.main.KpiLiveFragment;
import com.syrevel.util.ApiResultResponseObject;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.Tool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KpiSettingFilterActivity extends BaseActivity {
    /**
     * Request code passed by start, so the caller can match the result in onActivityResult.
     */
    public static final int REQUEST_CODE = 10294;

    private TextView tvType;
    private TextView tvBrand;
    private TextView tvStoreType;

    private int type; //显示类型（树状或列表）
    private List<KpiBrand> kpiBrands; //品牌
    private List<KpiStoreType> storeTypes; //店型

    private KpiSettingListDialog listDialog = KpiSettingListDialog.newInstance();

    /**
     * Index in the type dialog: 0 for the tree view, 1 for the list view.
     */
    private int selectTypePosition; //选择的显示类型位置
    /**
     * Index into kpiBrands; stays -1 until setKpiBrands finds an entry matching brandId.
     */
    private int selectBrandPosition = -1;
    /**
     * Selected store type indexes, kept as strings because that is the form the multi-select
     * dialog callback returns; each is parsed with Integer.parseInt when the ids are rebuilt.
     */
    private List<String> selectStoreTypePositions = new ArrayList<>();

    /**
     * An empty id is the id of the all-brands entry that setKpiBrands inserts at index 0.
     */
    private String brandId = "";
    /**
     * Comma-separated store type ids, rebuilt from selectStoreTypePositions whenever the selection
     * changes; empty when no store type is selected.
     */
    private String storeTypeIds = "";

    private ProgressDialog mProgress;
    /**
     * Starts at the number of requests fired in onCreate; both handlers decrement it.
     */
    private int pendingRequests = 2;

    /**
     * Handlers created here bind to the main thread's looper, so handleMessage runs on the UI
     * thread and may update views.
     */
    private BrandListHandler brandListHandler = new BrandListHandler(this);
    private StoreTypeListHandler storeTypeListHandler = new StoreTypeListHandler(this);

    /**
     * The extra keys Type, BrandId and StoreTypeIds must match the ones read in onCreate and
     * written by the complete button.
     */
    public static void start(Activity context, int type, String brandId, String storeTypeIds) {
        Intent starter = new Intent(context, KpiSettingFilterActivity.class);
        starter.putExtra("Type", type);
        starter.putExtra("BrandId", brandId);
        starter.putExtra("StoreTypeIds", storeTypeIds);
        context.startActivityForResult(starter, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kpi_setting_filter);

        tvType = (TextView) findViewById(R.id.tv_type);
        tvBrand = (TextView) findViewById(R.id.tv_brand);
        tvStoreType = (TextView) findViewById(R.id.tv_store_type);

        // Defaults to 1 when the extra is absent; any value other than TYPE_TREE is shown as the
        // list entry, though type itself keeps that value until the user picks in the dialog.
        type = getIntent().getIntExtra("Type", 1);
        if (type == KpiLiveFragment.TYPE_TREE) {
            selectTypePosition = 0;
            tvType.setText(getString(R.string.group_look));
        } else {
            selectTypePosition = 1;
            tvType.setText(getString(R.string.vm_look_store));
        }
        brandId = getIntent().getStringExtra("BrandId");
        storeTypeIds = getIntent().getStringExtra("StoreTypeIds");

        // The type dialog always lists the two options in this order, so position 0 means tree and
        // any other position means list.
        findViewById(R.id.cl_type).setOnClickListener(v -> {
            List<String> list = new ArrayList<>();
            list.add(getString(R.string.group_look));
            list.add(getString(R.string.vm_look_store));
            listDialog.show(getSupportFragmentManager(), list, selectTypePosition, (content, position) -> {
                selectTypePosition = position;
                if (position == 0) {
                    type = KpiLiveFragment.TYPE_TREE;
                } else {
                    type = KpiLiveFragment.TYPE_LIST;
                }
                tvType.setText(content);
            });
        });

        findViewById(R.id.cl_brand).setOnClickListener(v -> {
            // Does nothing until the brand request has succeeded and filled kpiBrands.
            if (kpiBrands != null) {
                showBrandDialog(kpiBrands);
            }
        });

        findViewById(R.id.cl_store_type).setOnClickListener(v -> {
            if (storeTypes != null) {
                showStoreTypeDialog(storeTypes);
            }
        });

        // Returns the current values even if a request failed; in that case brandId or
        // storeTypeIds still hold what start passed in.
        findViewById(R.id.btn_complete).setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("Type", type);
            intent.putExtra("BrandId", brandId);
            intent.putExtra("StoreTypeIds", storeTypeIds);
            setResult(RESULT_OK, intent);
            finish();
        });

        // Finishes without calling setResult, so the caller receives RESULT_CANCELED and no data.
        findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            finish();
        });

        // One progress dialog covers both parallel requests. It closes once both requests have
        // responded.
        mProgress = BaseHelper.showProgress(this, null, "", false, true);
        // 获取 店型列表
        Control.getControl().getKpiReportService().getStoreTypeList(this, storeTypeListHandler);
        // 获取 品牌 列表
        Control.getControl().getKpiReportService().getBrandList(this, brandListHandler);
    }

    private static class BrandListHandler extends Handler {

        /**
         * A weak reference lets the activity be collected after it closes, even if a response is
         * still queued.
         */
        private WeakReference<KpiSettingFilterActivity> activity;

        public BrandListHandler(KpiSettingFilterActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @SuppressWarnings({"unchecked"})
        @Override
        public void handleMessage(Message msg) {
            KpiSettingFilterActivity activity = this.activity.get();
            // 页面被关闭或者正在关闭
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // This counts responses, so the dialog closes only after
            // the second of the two responses.
            if (--activity.pendingRequests == 0) {
                BaseHelper.closeProgress(activity.mProgress);
            }
            // 消息内容
            Bundle data = msg.getData();
            // 提示语
            String message = data.getString("response", "");
            switch (msg.what) {
                case 1: // 网络请求成功
                    // 请求是否成功
                    Boolean isSuccess = data.getBoolean("isSuccess", false);
                    if (Boolean.TRUE.equals(isSuccess)) {
                        // 绑定数据
                        ApiResultResponseObject result = (ApiResultResponseObject)
                                msg.getData().get("responseObject");
                        // The response data is cast to a brand list, which setKpiBrands then
                        // changes in place.
                        activity.setKpiBrands((List<KpiBrand>) result.getData());
                    } else {
                        Tool.showToast(message);
                    }
                    break;
                case 2: // 网络请求失败
                    Tool.showToast(message);
                    break;
                case 3: // 网络请求异常
                    String errorDesc = data.getString("errorDesc", "");
                    Tool.showToast(errorDesc);
                    break;
            }
        }

    }

    /**
     * Inserts an all-brands entry with an empty id at index 0, then preselects the first entry
     * that matches brandId. Example: an empty brandId stops at index 0; brandId "B2" with ids ["",
     * "B1", "B2"] selects index 2. With no match, selectBrandPosition stays -1 and the brand text
     * is not set.
     */
    private void setKpiBrands(List<KpiBrand> kpiBrands) {
        KpiBrand e = new KpiBrand();
        e.setBrandId("");
        e.setBrandName(getString(R.string.kpi_all_brand));
        kpiBrands.add(0, e);
        this.kpiBrands = kpiBrands;
        for (int i = 0; i < this.kpiBrands.size(); i++) {
            KpiBrand brand = kpiBrands.get(i);
            //第一次加载赋初始值brandId=所有品牌为“” 或记录的brandId
            if (TextUtils.isEmpty(brandId) || brand.getBrandId().equals(brandId)) {
                tvBrand.setText(brand.getBrandName());
                selectBrandPosition = i;
                break;
            }
        }
    }

    private static class StoreTypeListHandler extends Handler {

        private WeakReference<KpiSettingFilterActivity> activity;

        public StoreTypeListHandler(KpiSettingFilterActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @SuppressWarnings({"unchecked"})
        @Override
        public void handleMessage(Message msg) {
            KpiSettingFilterActivity activity = this.activity.get();
            // 页面被关闭或者正在关闭
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Shares the counter with the brand handler; whichever response arrives second closes
            // the dialog.
            if (--activity.pendingRequests == 0) {
                BaseHelper.closeProgress(activity.mProgress);
            }
            // 消息内容
            Bundle data = msg.getData();
            // 提示语
            String message = data.getString("response", "");
            switch (msg.what) {
                case 1: // 网络请求成功
                    // 请求是否成功
                    Boolean isSuccess = data.getBoolean("isSuccess", false);
                    if (Boolean.TRUE.equals(isSuccess)) {
                        // 绑定数据
                        ApiResultResponseObject result = (ApiResultResponseObject)
                                msg.getData().get("responseObject");
                        activity.setKpiStoreType((List<KpiStoreType>) result.getData());
                    } else {
                        Tool.showToast(message);
                    }
                    break;
                case 2: // 网络请求失败
                    Tool.showToast(message);
                    break;
                case 3: // 网络请求异常
                    String errorDesc = data.getString("errorDesc", "");
                    Tool.showToast(errorDesc);
                    break;
            }

        }
    }

    /**
     * Turns the comma-separated storeTypeIds into selected indexes, then rebuilds both the label
     * and the id string from them. Example: storeTypeIds "3,7" with list ids [1,3,5,7] gives
     * positions "1" and "3", a label joining the names at those indexes with commas, and ids
     * "3,7". Ids not found in the list are dropped; with no match at all, the label shows all
     * store types and storeTypeIds becomes empty.
     */
    private void setKpiStoreType(List<KpiStoreType> list) {
        this.storeTypes = list;
        for (int i = 0; i < this.storeTypes.size(); i++) {
            KpiStoreType e = list.get(i);
            // Each id is compared as an exact string against the comma-separated parts.
            if (Arrays.asList(storeTypeIds.split(",")).contains(e.getStoreTypeId())) {
                selectStoreTypePositions.add(i + "");
            }
        }
        StringBuilder content = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < selectStoreTypePositions.size(); i++) {
            if (i != 0) {
                content.append(",");
                ids.append(",");
            }
            int index = Integer.parseInt(selectStoreTypePositions.get(i));
            content.append(list.get(index).getStoreTypeName());
            ids.append(list.get(index).getStoreTypeId());
        }
        if (TextUtils.isEmpty(content)) {
            content.append(getString(R.string.kpi_all_store_type));
        }
        tvStoreType.setText(content);
        storeTypeIds = ids.toString();
    }

    /**
     * Names are listed in kpiBrands order, so the chosen position indexes straight back into
     * kpiBrands; position 0 gives the empty all-brands id.
     */
    private void showBrandDialog(List<KpiBrand> kpiBrands) {
        List<String> list = new ArrayList<>();
        for (KpiBrand e : kpiBrands) {
            list.add(e.getBrandName());
        }
        listDialog.show(getSupportFragmentManager(), list, selectBrandPosition, (content, position) -> {
            selectBrandPosition = position;
            tvBrand.setText(content);
            brandId = this.kpiBrands.get(selectBrandPosition).getBrandId();
        });
    }

    /**
     * Multi-select: the callback replaces the whole position list, and storeTypeIds is rebuilt in
     * the order the positions come back; an empty selection yields an empty id string.
     */
    private void showStoreTypeDialog(List<KpiStoreType> storeTypes) {
        List<String> list = new ArrayList<>();
        for (KpiStoreType e : storeTypes) {
            list.add(e.getStoreTypeName());
        }
        listDialog.show(getSupportFragmentManager(), list, selectStoreTypePositions, (content, positions) -> {
            selectStoreTypePositions = positions;
            tvStoreType.setText(content);
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < selectStoreTypePositions.size(); i++) {
                if (i != 0) {
                    ids.append(",");
                }
                int index = Integer.parseInt(selectStoreTypePositions.get(i));
                ids.append(storeTypes.get(index).getStoreTypeId());
            }
            storeTypeIds = ids.toString();
        });
    }
}
