/*
 * Collects delivery details for one maintenance issue and posts them to the maintenance service.
 * Two delivery types share one form: changeDeliveryType relabels the fields and swaps which input
 * is visible. The helper listeners open the type dialog, the date picker and the express-company
 * picker, and write their results into the package-visible views and fields. save reads the form,
 * fills a DeliveryBean according to deliveryType, and sends it while a progress dialog shows. It
 * finishes with RESULT_OK only on an HTTP 200 reply.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.mnt.bean.DeliveryBean;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.util.OldRequest;
import com.zenvovio.widget.CustomerDialog;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class DeliveryActivity extends BaseActivity implements ActivityInterface {
    private TextView select_type_tv, select_date_title_tv, et1_title_tv, et2_title_tv;
    /**
     * Package-visible so DatePickerClickListener and DatePickerSelectListener can read and set the
     * date text.
     */
    TextView select_date_tv;
    private EditText et_view1;
    private EditText et_view2;
    /**
     * Selected delivery type, starting at 0. Type 0 shows the express-company picker and hides
     * et_view1; type 1 hides the picker and shows et_view1. save and changeDeliveryType both
     * branch on it.
     */
    private int deliveryType = 0;
    private TextView select_express_tv;
    private EditText remark_et;
    private CancelProgressFragment syncProgress;
    private String mMTNIssueId;
    /**
     * Created on first use by DeliveryTypeClickListener and reused afterwards.
     */
    CustomerDialog mDialogActionTwo;
    /**
     * The two lists are index-aligned: entry 0 labels and selects type 0, entry 1 labels and
     * selects type 1. They are filled in initData and handed to the type dialog.
     */
    List<String> mListActionNames = new ArrayList<>();
    List<View.OnClickListener> mListActionListeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery);
        // Views must be bound before initData, because changeDeliveryType writes to them.
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        select_type_tv = findViewById(R.id.select_type_tv);
        select_date_tv = findViewById(R.id.select_date_tv);
        et_view1 = findViewById(R.id.et_view1);
        et_view2 = findViewById(R.id.et_view2);
        remark_et = findViewById(R.id.remark_et);
        select_date_title_tv = findViewById(R.id.select_date_title_tv);
        et1_title_tv = findViewById(R.id.et1_title_tv);
        et2_title_tv = findViewById(R.id.et2_title_tv);
        select_express_tv = findViewById(R.id.select_express_tv);
    }

    @Override
    public void initData() {
        // This id serves as the request's IssueID and also as the key of the single product-list
        // entry.
        mMTNIssueId = getIntent().getStringExtra("MTNIssueId");
        // Applies the labels and visibility for the initial type 0 before the user picks anything.
        changeDeliveryType();
        mListActionNames.add(getString(com.syrevel.rpsdk.R.string.mnt_courier_delivery));
        mListActionNames.add(getString(com.syrevel.rpsdk.R.string.mnt_home_delivery_service));
        // Each option switches only when the type actually changes, because changeDeliveryType
        // clears the date and both inputs. Picking the current type again keeps what was typed.
        mListActionListeners.add(view -> {
            if (deliveryType != 0) {
                deliveryType = 0;
                changeDeliveryType();
            }
        });
        mListActionListeners.add(view -> {
            if (deliveryType != 1) {
                deliveryType = 1;
                changeDeliveryType();
            }
        });
    }

    @Override
    public void addAction() {
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        findViewById(R.id.save_tv).setOnClickListener(v -> save());
        select_type_tv.setOnClickListener(new DeliveryTypeClickListener(this));
        select_date_tv.setOnClickListener(new DatePickerClickListener(this));
        select_express_tv.setOnClickListener(new ExpressClickListener(this));
    }

    /**
     * 保存并发送配送信息
     */
    private void save() {
        // Only the remark is trimmed; the other texts are sent exactly as typed.
        String remark = remark_et.getText().toString().trim();
        DeliveryBean deliveryBean = new DeliveryBean();
        DeliveryBean.MessageBean messageBean = new DeliveryBean.MessageBean();
        messageBean.setIssueID(mMTNIssueId);
        messageBean.setRemark(remark);
        DeliveryBean.MessageBean.PropDeliveryBean propDeliveryBean = new DeliveryBean.MessageBean.PropDeliveryBean();
        String dateStr = select_date_tv.getText().toString();
        String contact = et_view1.getText().toString();
        String expressDelivery = select_express_tv.getText().toString();
        String deliveryNO = et_view2.getText().toString();
        // Type 0 sends the date as Reservation, the express-company text, and et_view2 as the
        // express number. Type 1 sends the date as ExpectDate, et_view1 as the contact, and
        // et_view2 as the phone. So et_view2 carries a tracking number or a phone depending on the
        // type.
        if (deliveryType == 0) {
            propDeliveryBean.setReservation(dateStr);
            propDeliveryBean.setExpress(expressDelivery);
            propDeliveryBean.setExpressNo(deliveryNO);
            propDeliveryBean.setDeliveryType(0);
        } else {
            propDeliveryBean.setExpectDate(dateStr);
            propDeliveryBean.setContrator(contact);
            propDeliveryBean.setContactPhone(deliveryNO);
            propDeliveryBean.setDeliveryType(1);
        }
        // IsStoreTasking is true only when all five texts are empty, including any field hidden
        // for the current type. Any non-empty field makes it false.
        if (TextUtils.isEmpty(remark) && TextUtils.isEmpty(dateStr) && TextUtils.isEmpty(contact) && TextUtils.isEmpty(deliveryNO) && TextUtils.isEmpty(expressDelivery))
            propDeliveryBean.setIsStoreTasking(true);
        else
            propDeliveryBean.setIsStoreTasking(false);
        // The product list always holds exactly one entry, keyed by the same issue id.
        List<DeliveryBean.MessageBean.PropDeliveryBean.PRDListBean> prdListBeans = new ArrayList<>();
        DeliveryBean.MessageBean.PropDeliveryBean.PRDListBean prdListBean = new DeliveryBean.MessageBean.PropDeliveryBean.PRDListBean();
        prdListBean.setKeyID(mMTNIssueId);
        prdListBeans.add(prdListBean);
        propDeliveryBean.setPRDList(prdListBeans);
        messageBean.setPropDelivery(propDeliveryBean);
        deliveryBean.setMessage(messageBean);
        // The bean is wrapped under the "Data" key before OldRequest.commonParams builds the final
        // parameter map.
        Map<String, Object> bean = new HashMap<>();
        bean.put("Data", deliveryBean);
        Map<String, Object> param = OldRequest.commonParams(this, bean);
        Call<ResponseBody> call =
                RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class, Urls.mntHead)
                        .propDelivery(param);
        // The progress fragment is created once and reused by later saves.
        if (syncProgress == null) syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");
        call.enqueue(new RPlusCallBack<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                dismissDialog();
                // Only status 200 counts as success, and the result is set before finish so the
                // caller sees RESULT_OK. Any other status shows the error body's text as a toast
                // when there is one, and leaves the screen open.
                if (response.code() == 200) {
                    setResult(RESULT_OK);
                    finish();
                    overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
                } else {
                    if (response.errorBody() != null)
                        try {
                            ToastUtil.showShortToast(DeliveryActivity.this, response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure only the progress dialog is closed, and the form stays as
                // entered.
                super.onFailure(call, t);
                dismissDialog();
            }
        });
    }

    /**
     * 配送方式更改
     */
    private void changeDeliveryType() {
        // Clearing runs on every call, so switching type discards the date, the contact and the
        // number. The express-company text is not cleared here.
        select_date_tv.setText(null);
        et_view1.setText(null);
        et_view2.setText(null);
        switch (deliveryType) {
            case 0:
                select_type_tv.setText(getString(com.syrevel.rpsdk.R.string.mnt_courier_delivery));
                select_date_title_tv.setText(getString(com.syrevel.rpsdk.R.string.mtn_sdk_message_fahuo_time));
                et1_title_tv.setText(getString(com.syrevel.rpsdk.R.string.mtn_sdk_message_express_company));
                select_express_tv.setVisibility(View.VISIBLE);
                et_view1.setVisibility(View.GONE);
                et2_title_tv.setText(getString(com.syrevel.rpsdk.R.string.mtn_sdk_message_delivery_no));
                break;
            case 1:
                select_type_tv.setText(getString(com.syrevel.rpsdk.R.string.mnt_home_delivery_service));
                select_date_title_tv.setText(com.syrevel.rpsdk.R.string.mnt_estimated_time_arrival);
                et1_title_tv.setText(getString(com.syrevel.rpsdk.R.string.mtn_sdk_message_contact));
                select_express_tv.setVisibility(View.GONE);
                et_view1.setVisibility(View.VISIBLE);
                et2_title_tv.setText(getString(com.syrevel.rpsdk.R.string.phone));
                break;
        }
    }

    /**
     * Dismisses only while the activity is still alive and the dialog is actually showing, so a
     * late reply does nothing.
     */
    private void dismissDialog() {
        if (!isFinishing() && syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
            syncProgress.dismiss();
        }
    }

    /**
     * Holds the last express company chosen, so ExpressClickListener can pass it back when the
     * picker opens again. The name is also shown in select_express_tv.
     */
    String deliveryName;
    String deliveryNo;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the code ExpressClickListener uses. A cancelled pick or missing data
        // leaves the previous choice in place.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            deliveryName = data.getStringExtra("name");
            deliveryNo = data.getStringExtra("no");
            select_express_tv.setText(deliveryName);
        }
    }
}
