/*
 * Screen where the user corrects a store's location: it shows the stored address, lets the user
 * pick a new position, then submits the correction or routes it through a reason screen. initData
 * parses the visit JSON, opens the position picker at once and asks the server whether to show an
 * approval hint. The picker's reply to request 3 fills storeDetailInfo and the new address. The
 * title-button listener checks distance and calls saveCorrection. Its success, or a RESULT_OK
 * reply to request 0, leads to openChecklist, which closes this screen and may start a checklist.
 */
package com.syrevel.retailplus.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.module.retail.Tools;
import com.module.retail.bean.StoreGPSBean;
import com.module.retail.patrol.CheckListPatrolActivity;
import com.module.retail.patrol.CheckListPatrolNewActivity;
import com.zenvovio.retailplus.net.custom.TitleView;
import com.zenvovio.util.GPSUtil;
import com.zenvovio.widget.HintDialog;
import com.syrevel.bo.Common;
import com.syrevel.bo.entitys.Coordinate;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.module.http.BaseResult;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.fieldsign.activity.SetStorePositionActivity;
import com.syrevel.util.Tool;

import retrofit2.Call;
import retrofit2.Response;

public class CorrectionStoreActivity extends BaseActivity implements ActivityInterface {

    private TitleView titleView;
    private TextView old_store_address_tv ,new_store_address_tv;
    private TextView rightTv;
    private StoreGPSBean storeGPS;
    /**
     * Package-private so the title-button listener can read it. Only the picker result sets it;
     * storePositionMap never does.
     */
    StoreDetailInfo storeDetailInfo;

    private BVisitData bVisitData;

    /**
     * Read once in initData. A value of 0 labels the button Submit and makes saveCorrection submit
     * directly; any other value labels it Save and sends the user to ReasonChangeActivity.
     */
    private int value;

    private TextView approval_hint_tv;

    /**
     * Launches with request code 0 on the caller, so the caller receives this screen's result.
     * json is parsed as BVisitData in initData.
     */
    public static void start(Activity startActivity, String json) {
        Intent intent = new Intent(startActivity, CorrectionStoreActivity.class);
        intent.putExtra("JsonStr", json);
        startActivity.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correction_store);
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        old_store_address_tv = (TextView) findViewById(R.id.old_store_address_tv);
        new_store_address_tv = (TextView) findViewById(R.id.new_store_address_tv);
        approval_hint_tv = (TextView) findViewById(R.id.approval_hint_tv);
    }

    @Override
    public void initData() {
        String json = getIntent().getStringExtra("JsonStr");
        bVisitData = new Gson().fromJson(json, BVisitData.class);
        storeGPS = bVisitData.getStoreGPS();
        old_store_address_tv.setText(storeGPS.getGPSAddress());

        titleView.setTitleText(getString(R.string.checklist_submit_location));
        value =
            StoreProfileInfo.getInstance().getNeedReasonValue(StoreExtensionType.baseInfo);
        if (value == 0) {
            titleView.setRightText(getString(R.string.submit));
        } else {
            titleView.setRightText(getString(R.string.save));
        }
        // rightTv is kept so that saveCorrection can disable and re-enable it.
        rightTv = titleView.getRightTextView();
        rightTv.setBackgroundResource(R.drawable.task_send_button_bg);


        storePositionMap();
        getCorrectionApproval();
    }

    @Override
    public void addAction() {

        new_store_address_tv.setOnClickListener(new CorrectionStoreActivity$1(this));

        titleView.setRightTextListener(new CorrectionStoreActivity$2(this));
    }

    /**
     * Confirming keeps the far position and saves anyway; cancelling reopens the picker to choose
     * again.
     */
    void hintCorrectionDis(){
        new HintDialog(CorrectionStoreActivity.this, R.style.customer_dialog,
            getString(R.string.str_dialog_title),
            getString(R.string.checklist_new_targeting_not_range),
            getString(R.string.checklist_reselect), getString(R.string.quit_enterprise_ok), false,
            false, new HintDialog.CallBackClickListener() {
            @Override
            public void setSureClickListener(String reason) {
                saveCorrection();
            }

            @Override
            public void setCancelClickListener() {
                storePositionMap();
            }
        }).show();
    }

    /**
     * Disabling the button blocks repeat submissions while the request runs. A result of 0 moves
     * on to the checklist; any other value re-enables the button so the user can retry.
     */
    void saveCorrection() {
        if (value == 0) {
            rightTv.setEnabled(false);
            CorrectionUtil correctionUtil = new CorrectionUtil();
            correctionUtil.submitCorrection(CorrectionStoreActivity.this,
                storeDetailInfo, bVisitData, null, "", (result) -> {
                    if (result == 0) {
                        openChecklist(bVisitData);
                    } else {
                        rightTv.setEnabled(true);
                    }
                });
        } else {
            ReasonChangeActivity
                .start(CorrectionStoreActivity.this, storeDetailInfo,bVisitData);
        }
    }

    private void openChecklist(BVisitData bVisitData) {
        // The result is set and the screen finishes first, so it closes whatever follows. When
        // Tools.isExistProgressBV reports true, no checklist starts.
        setResult(RESULT_CANCELED);
        finish();
        if (Tools.isExistProgressBV(this, -1)) {
            return;
        }
        // Expects storeDetailInfo to hold at least one coordinate, as the title-button check
        // requires before saveCorrection.
        Coordinate coordinate = storeDetailInfo.getCoordinates()[0];
        GPSUtil.GPSBean gb = GPSUtil.distance(this,
            coordinate.getLatitude(), coordinate.getLongitude());
        // A checklist starts only with index 1 and a distance under 500. With index 1 and a
        // distance of 500 or more nothing opens, and any other index shows the no-position toast.
        // getIndexNew() equal to 1 picks the new checklist screen.
        if (gb.getIndex() == 1) {
            if (gb.getDis() < 500) {
                if (bVisitData.getIndexNew() == 1) {
                    CheckListPatrolNewActivity.start(this, bVisitData);
                } else {
                    CheckListPatrolActivity.start(this, bVisitData);
                }
            }
        } else {
            Tool.showToast(R.string.not_have_position);
        }
    }

    /**
     * Works on a local copy. Before any pick it builds a StoreDetailInfo from storeGPS with a
     * single coordinate, or leaves it empty when storeGPS is null, so the picker always receives a
     * non-null store.
     */
    void storePositionMap() {
        StoreDetailInfo storeDetailInfo = this.storeDetailInfo;
        if (storeDetailInfo == null) {
            storeDetailInfo = new StoreDetailInfo();
            if (storeGPS != null) {
                storeDetailInfo.setGPSAddress(storeGPS.getGPSAddress());
                storeDetailInfo.setStoreId(storeGPS.getStoreId());
                Coordinate[] coordinates = new Coordinate[1];
                Coordinate coordinate = new Coordinate();
                coordinate.setGPSSorce(storeGPS.getGPSSorce());
                coordinate.setLatitude(storeGPS.getLatitude());
                coordinate.setLongitude(storeGPS.getLongitude());
                coordinate.setStoreId(storeGPS.getStoreId());
                coordinates[0] = coordinate;
                storeDetailInfo.setCoordinates(coordinates);
            }
        }
        Intent intent = new Intent(this, SetStorePositionActivity.class);
        intent.putExtra("storeDetail", storeDetailInfo);
        intent.putExtra("index", 1);
        // Request code 3 is matched in onActivityResult to read the chosen store back.
        startActivityForResult(intent, 3);
    }

    private void getCorrectionApproval() {
        RPlusApiService apiService = RPlusHttpUtils.getInstance()
            .createPortFromIncomplete(RPlusApiService.class, Common.STORE_API_URL);
        Call<BaseResult<Boolean>> CorrectionApprovalCall = apiService.getCorrectionApproval();
        CorrectionApprovalCall.enqueue(new RPlusCallBack<BaseResult<Boolean>>() {
            @Override
            public void onResponse(Call<BaseResult<Boolean>> call, Response<BaseResult<Boolean>> response) {
                super.onResponse(call, response);
                // Only HTTP 200 changes the hint. Other codes and failures leave its visibility as
                // it was, while a null body or null or false data hides it.
                if (response.code() == 200) {
                    if (response.body() != null) {
                        Boolean data = response.body().getData();
                        if (data != null && data){
                            approval_hint_tv.setVisibility(View.VISIBLE);
                        } else {
                            approval_hint_tv.setVisibility(View.GONE);
                        }
                    } else {
                        approval_hint_tv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResult<Boolean>> call, Throwable t) {
                super.onFailure(call, t);

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Replies other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0: {
                    if (data != null) {
                        bVisitData = (BVisitData)data.getSerializableExtra("BVisitData");
                        openChecklist(bVisitData);
                    } else {
                        // A RESULT_OK reply to request 0 without data closes this screen as
                        // cancelled.
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                    break;
                }
                case 3:{
                    // Replacing storeDetailInfo here lets the title-button check pass and gives
                    // saveCorrection the picked store.
                    storeDetailInfo = (StoreDetailInfo) data.getSerializableExtra("storeDetail");
                    new_store_address_tv.setText(storeDetailInfo.getGPSAddress());
                    break;
                }
            }
        }
    }

}
