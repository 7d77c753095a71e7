/*
 * Asks for a product code and looks it up on the server. On a 200 response it opens
 * ProductMessageActivity with the returned product, the code, the type and the code list it was
 * given. When that screen finishes with result code 11, its data is passed straight back to this
 * screen's caller with the same code, and this screen closes. The next button sends a request only
 * for a non-blank code. A text watcher switches the button between its active and inactive styles
 * as the field is filled or cleared.
 */
package com.syrevel.retailplus.incomplete.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.tools.ToastManage;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.bo.Common;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.incomplete.model.ProduceMessageBean;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class ProductCodeActivity extends BaseActivity implements ActivityInterface {

    private View mnt_act_applylist_iv_back;
    private EditText product_code_et;
    private TextView next_tv;

    private CancelProgressFragment syncProgress;

    private String managerUser;
    private int submitTable;

    private String mTaskId;
    private String tabConditionId;
    private String tableName;

    /**
     * Code list received from the caller and forwarded unchanged to ProductMessageActivity.
     */
    private ArrayList<String> codeList;

    private int status;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_product_code);

        findView();
        initData();
        addAction();
        /**添加进入动画**/
        overridePendingTransition(R.anim.in_from_right_200ms,R.anim.remain);

    }

    @Override
    public void findView() {

        mnt_act_applylist_iv_back = findViewById(R.id.mnt_act_applylist_iv_back);
        next_tv = findViewById(R.id.next_tv);

        product_code_et = findViewById(R.id.product_code_et);

    }

    @Override
    public void initData() {

        // type defaults to 0 and Status to -1 when the caller omits them, and the string extras
        // are null when missing.
        type = getIntent().getIntExtra("type", 0);
        mTaskId = getIntent().getStringExtra("TaskId");
        tabConditionId = getIntent().getStringExtra("TableId");
        tableName = getIntent().getStringExtra("TaskTable");
        managerUser =  getIntent().getStringExtra("TaskTableManager");
        submitTable =  getIntent().getIntExtra("SubmitTab",0);
        status = getIntent().getIntExtra("Status",-1);
        codeList = getIntent().getStringArrayListExtra("codeList");



    }

    @Override
    public void addAction() {
        mnt_act_applylist_iv_back.setOnClickListener(view -> {
            finish();
            /**添加关闭动画**/
            overridePendingTransition(R.anim.remain,R.anim.out_from_right_200ms);
        });

        next_tv.setOnClickListener(view -> {
            String productCode = product_code_et.getText().toString().trim();
            // Blank or whitespace-only input sends nothing, and it is the trimmed code that gets
            // looked up.
            if (!productCode.equals(""))
                requestProductMessage(productCode);
        });

        product_code_et.addTextChangedListener(new FinishTextWatcher());

    }


    private void requestProductMessage(String productCode){

        // Looks the code up under the incomplete base url. A progress dialog covers the call and
        // is closed on both response and failure.
        Call<ProduceMessageBean> call = RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class, Common.INCOMPLETE_URL).getProductMessageCode(productCode);
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");

        call.enqueue(new RPlusCallBack<ProduceMessageBean>() {
            @Override
            public void onResponse(Call<ProduceMessageBean> call, Response<ProduceMessageBean> response) {
                super.onResponse(call, response);

                if (syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
                    syncProgress.dismiss();
                }
                // Any status other than 200 is reported as no product found, while onFailure only
                // closes the dialog.
                if (response.code() == 200){

                    Intent intent = new Intent(ProductCodeActivity.this,ProductMessageActivity.class);
                    ProduceMessageBean produceMessageBean = response.body();
                    intent.putExtra("type",type);
                    intent.putStringArrayListExtra("codeList",codeList);
                    intent.putExtra("PRODUCTMESSAGE",produceMessageBean);
                    intent.putExtra("CODE",productCode);
                    intent.putExtra("Index",0);
                    // Request code 10 is what onActivityResult checks before it passes a result
                    // code 11 back.
                    startActivityForResult(intent,10);

                }else {
                    ToastManage.s(ProductCodeActivity.this,getString(R.string.no_product));
                }
            }

            @Override
            public void onFailure(Call<ProduceMessageBean> call, Throwable t) {
                super.onFailure(call, t);
                if (syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
                    syncProgress.dismiss();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code, including a plain back from the next screen, leaves
        // this screen open.
        if (requestCode == 10 && resultCode == 11){
            setResult(11,data);
            finish();
            /**添加关闭动画**/
            overridePendingTransition(R.anim.remain,R.anim.out_from_right_200ms);
        }
    }

    class FinishTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {


            // Reads the field itself and trims it, so whitespace-only input keeps the inactive
            // white style.
            String productCode = product_code_et.getText().toString().trim();

            if (!productCode.equals("")) {
                next_tv.setBackgroundResource(R.drawable.bg_allconers5_orange);
                next_tv.setTextColor(Color.WHITE);
            } else {
                next_tv.setBackgroundResource(R.drawable.bg_allconers6_white_20);
                next_tv.setTextColor(getResources().getColor(R.color.white_percent_of_four));
            }


        }
    }

}
