/*
 * Runs a form screen that creates or edits a maintenance cost record and posts it to the server.
 * onCreate binds the views, then initData reads the intent and either seeds a new form or loads
 * the record named by cost_record_id, and only after that does addAction attach the listeners.
 * Three lookup lists (business categories, maintenance classifications and currencies) are fetched
 * on demand. The default-filling code and the pickers share them through the list fields and the
 * selection positions, where -1 means no selection. checkIsSubmit keeps the commit button in step
 * with the form. A submit builds a CostRecordBean from the selections and field text, and the
 * screen finishes on HTTP 200.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.module.retail.Tools;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.zenvovio.retailplus.mnt.bean.BussinessCategoryModel;
import com.zenvovio.retailplus.mnt.bean.CostRecordBean;
import com.zenvovio.retailplus.mnt.bean.EnabledCurrencysModel;
import com.zenvovio.retailplus.mnt.bean.GetCostRecord;
import com.zenvovio.retailplus.mnt.bean.MntClassificationModel;
import com.zenvovio.retailplus.net.DivideUtil;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.widget.SwitchView;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.bo.Control;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.module.time.DateTools;
import com.syrevel.module.time.TimePicker;
import com.syrevel.module.time.TimePickerListener;
import com.syrevel.module.time.TimeType;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.kpidataentry.KpiSettingListDialog;
import com.syrevel.util.Tool;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

//成本记录
public class CostRecordActivity extends BaseActivity implements ActivityInterface {

    private View iv_back; //返回
    private TextView tv_commit; //提交
    private View inquiry_um_view; //业务报价单号
    private EditText inquiry_um_et; //业务报价单号
    private View repair_business_view; //维修业务
    private TextView repair_business_tv; //维修业务
    private View cost_type_view; //费用类别
    private TextView cost_type_et; //费用类别
    private View billing_account_view; //记入账户
    private TextView billing_account_et; //记入账户
    private View billing_name_view; //记入名称
    private TextView billing_name_et; //记入名称
    private View maintenance_type_view; //维护类型
    private TextView maintenance_type_tv; //维护类型
    TextView maintenance_finish_date_tv; //维修完成日期
    private EditText cost_of_et; //维修成本
    private TextView choose_price_type_tv; //选择货币类型
    private EditText tax_name_et; //关税
    private TextView choose_price_type_tax_tv; //选择关税货币类型
    private SwitchView complete_sv; //完成
    private View detail1_view; //内容1
    private EditText detail1_et; //内容1
    private View detail2_view; //内容2
    private EditText detail2_et; //内容2
    private View detail3_view; //内容3
    private EditText detail3_et; //内容3
    private KpiSettingListDialog listDialog = KpiSettingListDialog.newInstance(0);
    /**
     * The order id and mrd id come from the intent extras and are copied unchanged into every
     * submitted record, while storeId is only used to scope the currency request.
     */
    private String moId;
    private String storeId;
    /**
     * Each list stays null until its request returns 200; a null list is what makes a tap fetch
     * the data first instead of opening the picker.
     */
    private List<BussinessCategoryModel> bussinessCategoryModelList;
    private List<MntClassificationModel> mntClassificationModelList;
    /**
     * Holds the progress dialog from the latest showDialog call; each call replaces it with a new
     * fragment.
     */
    private CancelProgressFragment syncProgress;

    /**
     * Index of the chosen entry in the matching list, or -1 for none yet. Submission reads ids and
     * codes from the list at these indexes, and the pickers open with them as the preselected row.
     */
    private int businessCategroySelectPostion = -1;
    private int mntClassificationSelectPostion = -1;
    private int enabledCurrencysSelectPosition = -1;
    private int enabledCurrencysTaxSelectPosition = -1;

    private List<EnabledCurrencysModel> enabledCurrencysModelList;
    /**
     * Currency type codes copied from a loaded record, or -1 in a new form. requestCurrencys
     * matches them against getCurrencyType, and -1 makes it pick the entry flagged as default.
     */
    private int currencyType = -1;
    private int currencyTypeTax = -1;
    /**
     * Classification code from a loaded record; -1 makes requestMntClassification default to the
     * first entry.
     */
    private int mntClassification = -1;
    /**
     * True means a list requested while it holds only fills in default selections. False means the
     * request is a tap's, so its response opens the picker. A tap sets it to false, and it is set back to
     * true only in initData and after getCostRecord succeeds.
     */
    private boolean isGetDate;
    /**
     * Category id from a loaded record; null in a new form, which makes requestBusinessCategorys
     * default to the first category.
     */
    private String categoryId;
    private String mRDId;
    /**
     * Only decides whether the quotation row is shown; the quotation text is submitted in either
     * case.
     */
    private boolean openEnquiry;
    private String enquiryCode;
    /**
     * Null selects create mode; otherwise the record is loaded on start and the commit button
     * sends an update that carries this id.
     */
    private String costRecordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_record);
        // findView must run first because initData writes into the views. initData runs before
        // addAction, so the fields it seeds with "0" do not yet fire any text watchers.
        findView();
        initData();
        addAction();
        overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
    }

    @Override
    public void findView() {
        //头
        iv_back = findViewById(R.id.iv_back); //返回
        tv_commit = (TextView) findViewById(R.id.tv_commit); //提交
        //业务报价单号
        inquiry_um_et = (EditText) findViewById(R.id.inquiry_um_et); //业务报价单号
        //维修业务
        repair_business_tv = (TextView) findViewById(R.id.repair_business_tv); //维修业务
        //费用类别
        cost_type_et = (TextView) findViewById(R.id.cost_type_et); //费用类别
        //记入账户
        billing_account_et = (TextView) findViewById(R.id.billing_account_et); //记入账户
        //记入名称
        billing_name_et = (TextView) findViewById(R.id.billing_name_et); //记入名称
        //维护类型
        maintenance_type_tv = (TextView) findViewById(R.id.maintenance_type_tv); //维护类型
        //维修完成日期
        maintenance_finish_date_tv = (TextView) findViewById(R.id.maintenance_finish_date_tv); //维修完成日期
        //维修成本
        cost_of_et = (EditText) findViewById(R.id.cost_of_et); //维修成本
        //选择货币类型
        choose_price_type_tv = (TextView) findViewById(R.id.choose_price_type_tv); //选择货币类型
        //关税
        tax_name_et = (EditText) findViewById(R.id.tax_name_et); //关税
        //选择关税货币类型
        choose_price_type_tax_tv = (TextView) findViewById(R.id.choose_price_type_tax_tv); //选择关税货币类型
        //完成
        //详情
        complete_sv = (SwitchView) findViewById(R.id.complete_sv); //完成
        //内容1
        detail1_view = findViewById(R.id.detail1_view); //内容1
        detail1_et = (EditText) findViewById(R.id.detail1_et); //内容1
        //内容2
        detail2_view = findViewById(R.id.detail2_view); //内容2
        detail2_et = (EditText) findViewById(R.id.detail2_et); //内容2
        //内容3
        detail3_view = findViewById(R.id.detail3_view); //内容3
        detail3_et = (EditText) findViewById(R.id.detail3_et); //内容3
        inquiry_um_view = findViewById(R.id.inquiry_um_view); //业务报价单号
        repair_business_view = findViewById(R.id.repair_business_view); //维修业务
        cost_type_view = findViewById(R.id.cost_type_view); //费用类别
        billing_account_view = findViewById(R.id.billing_account_view); //记入账户
        billing_name_view = findViewById(R.id.billing_name_view); //记入名称
        maintenance_type_view = findViewById(R.id.maintenance_type_view); //维护类型
    }

    @Override
    public void initData() {
        costRecordId = getIntent().getStringExtra("cost_record_id");
        moId = getIntent().getStringExtra("mo_id");
        storeId = getIntent().getStringExtra("store_id");
        mRDId = getIntent().getStringExtra("mrd_id");
        // A missing openEnquiry extra reads as false, which hides the quotation row.
        openEnquiry = getIntent().getBooleanExtra("openEnquiry", false);
        enquiryCode = getIntent().getStringExtra("enquiryCode");
        // Stays disabled until checkIsSubmit finds both a finish date and a cost.
        tv_commit.setEnabled(false);
        if (openEnquiry) {
            inquiry_um_view.setVisibility(View.VISIBLE);
        } else {
            inquiry_um_view.setVisibility(View.GONE);
        }
        // When Control reports getSmcp() as true, the category, cost type, account, account name
        // and maintenance type rows are shown. The requests that fill them run either way.
        if (Control.getControl().getSmcp()) {
            repair_business_view.setVisibility(View.VISIBLE);
            cost_type_view.setVisibility(View.VISIBLE);
            billing_account_view.setVisibility(View.VISIBLE);
            billing_name_view.setVisibility(View.VISIBLE);
            maintenance_type_view.setVisibility(View.VISIBLE);
        } else {
            repair_business_view.setVisibility(View.GONE);
            cost_type_view.setVisibility(View.GONE);
            billing_account_view.setVisibility(View.GONE);
            billing_name_view.setVisibility(View.GONE);
            maintenance_type_view.setVisibility(View.GONE);
        }
        isGetDate = true; //默认是获取数据
        // New form: the three lists load while isGetDate is true, so each response fills in
        // defaults rather than opening a picker. requestCurrencys gets -1 because no picker is
        // wanted.
        if (costRecordId == null) {
            //新增
            requestBusinessCategorys();
            requestMntClassification();
            requestCurrencys(-1);
            //报价单号初始化
            if (!TextUtils.isEmpty(enquiryCode)) {
                inquiry_um_et.setText(enquiryCode);
            }
            maintenance_finish_date_tv.setText(DateTools.formatTime(new Date(), TimeType.YMD)); //初始完成日期
            tax_name_et.setText("0"); //初始关税
            cost_of_et.setText("0"); //初始维修成本
            detail1_et.setText("0"); //初始内容1
            detail2_et.setText("0"); //初始内容2
            detail3_et.setText("0"); //初始内容3
            // Called by hand because the watchers are not attached yet. Today's date and a cost of
            // "0" are already present, so the button is enabled at once.
            checkIsSubmit();
        } else {
            //编辑
            getCostRecord();
        }
    }

    @Override
    public void addAction() {
        iv_back.setOnClickListener(view -> finish());
        // Each choice row either opens its picker on the cached list or, when the list has not
        // arrived yet, clears isGetDate and requests it so that the response opens the picker.
        repair_business_tv.setOnClickListener(view -> {
            if (bussinessCategoryModelList == null) {
                //没数据需要先去获取数据
                isGetDate = false;
                requestBusinessCategorys();
            } else {
                showSelectBusinessCategroy();
            }
        });
        maintenance_type_tv.setOnClickListener(view -> {
            if (mntClassificationModelList == null) {
                //没数据需要先去获取数据
                isGetDate = false;
                requestMntClassification();
            } else {
                showSelectMntClassification();
            }
        });
        // The picker starts on the date in the label, parsed with Tool.getCalendar, or on today
        // when the label is blank. Its range is limited to Tool.getStartDate through
        // Tool.getEndDate.
        maintenance_finish_date_tv.setOnClickListener(view ->
                TimePicker.with(this).setDecorViewAll((ViewGroup) getWindow()
                        .getDecorView().findViewById(android.R.id.content))
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setRangDate(Tool.getStartDate(), Tool.getEndDate())
                        .setDate(TextUtils.isEmpty(maintenance_finish_date_tv.getText().toString().trim()) ?
                                Calendar.getInstance() :
                                Tool.getCalendar(maintenance_finish_date_tv.getText().toString()))
                        .setShowType(TimeType.YMD).build().show(new TimePickerListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        maintenance_finish_date_tv.setText(DateTools.formatTime(date, TimeType.YMD));
                        checkIsSubmit();
                    }

                    @Override
                    public void cancel() {
                        // Cancelling clears the date, which turns the commit button off until a
                        // new date is picked.
                        maintenance_finish_date_tv.setText(null);
                        checkIsSubmit();
                    }
                }));
        // Edits to cost, tax and quotation only refresh the commit button. Of these three, only
        // the cost affects the result, since checkIsSubmit reads just the date and the cost.
        cost_of_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkIsSubmit();
            }
        });
        tax_name_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkIsSubmit();
            }
        });
        inquiry_um_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkIsSubmit();
            }
        });

        //选择货币类型
        choose_price_type_tv.setOnClickListener(view -> {
            // Both currency rows share one list. The tag, 0 or 1, is carried through
            // requestCurrencys to showSelectCurrencys so that the response opens the picker for
            // the row that was tapped.
            if (enabledCurrencysModelList == null) {
                //没数据需要先去获取数据
                isGetDate = false;
                requestCurrencys(0);
            } else {
                showSelectCurrencys(0);
            }
        });
        choose_price_type_tax_tv.setOnClickListener(view -> {
            if (enabledCurrencysModelList == null) {
                //没数据需要先去获取数据
                isGetDate = false;
                requestCurrencys(1);
            } else {
                showSelectCurrencys(1);
            }
        });
        // A null costRecordId means create; otherwise the same form is sent as an update.
        tv_commit.setOnClickListener(view -> {
            if (costRecordId == null) {
                createCostRecord();
            } else {
                upDataCostRecord();
            }
        });
        // Both directions reset cost and the three details to "0" and only differ in showing or
        // hiding the detail rows. Each detail setText fires the summing watcher below. With
        // details 5, 3 and 2, cost goes "0", then 0+3+2 = "5", then 0+0+2 = "2", and finally "0".
        complete_sv.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                complete_sv.setState(true);
                detail1_view.setVisibility(View.VISIBLE);
                detail2_view.setVisibility(View.VISIBLE);
                detail3_view.setVisibility(View.VISIBLE);

                //维护费用初始化为0
                cost_of_et.setText("0");

                //避免输入维护费用后，点击切换按钮，再次输入详情后维护费用未计入详情
                detail1_et.setText("0");
                detail2_et.setText("0");
                detail3_et.setText("0");
                checkIsSubmit();
            }

            @Override
            public void toggleToOff(View view) {
                complete_sv.setState(false);
                detail1_view.setVisibility(View.GONE);
                detail2_view.setVisibility(View.GONE);
                detail3_view.setVisibility(View.GONE);

                //维护费用初始化为0
                cost_of_et.setText("0");

                //避免输入维护费用后，点击切换按钮，再次输入详情后维护费用未计入详情
                detail1_et.setText("0");
                detail2_et.setText("0");
                detail3_et.setText("0");
                checkIsSubmit();
            }
        });
        // One watcher is shared by the three detail fields, so an edit to any one recomputes cost
        // as the exact sum of all three, with blanks counted as 0. For example "1.50", "" and "2"
        // give 1.50 + 0 + 2 = "3.50", because BigDecimal keeps the larger scale.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String detail1_et_number;
                String detail2_et_number;
                String detail3_et_number;

                if (detail1_et.getText().toString().trim().length() == 0) {
                    detail1_et_number = "0";
                } else {
                    detail1_et_number = detail1_et.getText().toString().trim();
                }
                if (detail2_et.getText().toString().trim().length() == 0) {
                    detail2_et_number = "0";
                } else {
                    detail2_et_number = detail2_et.getText().toString().trim();
                }
                if (detail3_et.getText().toString().trim().length() == 0) {
                    detail3_et_number = "0";
                } else {
                    detail3_et_number = detail3_et.getText().toString().trim();
                }

                try {
                    BigDecimal bigDecimal1 = new BigDecimal(detail1_et_number);
                    BigDecimal bigDecimal2 = new BigDecimal(detail2_et_number);
                    BigDecimal bigDecimal3 = new BigDecimal(detail3_et_number);

                    String addResult = bigDecimal1.add(bigDecimal2).add(bigDecimal3).toString();
                    cost_of_et.setText(addResult);
                } catch (NumberFormatException e) {
                    // A detail still being typed that is no number yet, such as a lone ".", leaves
                    // the cost as it was until the number is whole.
                }
            }
        };
        detail1_et.addTextChangedListener(textWatcher);
        detail2_et.addTextChangedListener(textWatcher);
        detail3_et.addTextChangedListener(textWatcher);
    }

    /**
     * Disables the row while the request runs so that repeated taps do not start more requests;
     * both callbacks turn it back on.
     */
    private void requestBusinessCategorys() {
        repair_business_tv.setEnabled(false);
        // The flag as this request was made, so a tap on another row while it runs does not turn
        // its default into a picker.
        boolean getDate = isGetDate;
        RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class, Urls.mntHead)
                .getBusinessCategorys().enqueue(new RPlusCallBack<List<BussinessCategoryModel>>() {
            @Override
            public void onResponse(Call<List<BussinessCategoryModel>> call, Response<List<BussinessCategoryModel>> response) {
                super.onResponse(call, response);
                // A non-200 code leaves the list as it was and selects nothing, so a later tap
                // requests again if the list is still null.
                if (response.code() == 200) {
                    bussinessCategoryModelList = response.body();
                    if (getDate) {
                        if (bussinessCategoryModelList != null && bussinessCategoryModelList.size() > 0) {
                            // With a loaded record, the category whose getId equals categoryId is
                            // selected, and its cost type, account code and account name are
                            // copied to their labels. If none matches, the position stays -1 and
                            // the labels are left untouched.
                            if (categoryId != null) {
                                for (int i = 0; i < bussinessCategoryModelList.size(); i++) {
                                    if (bussinessCategoryModelList.get(i).getId().equals(categoryId)) {
                                        businessCategroySelectPostion = i;
                                        repair_business_tv.setText(bussinessCategoryModelList.get(i).getCategory());
                                        cost_type_et.setText(bussinessCategoryModelList.get(i).getCostType());
                                        billing_account_et.setText(bussinessCategoryModelList.get(i).getAccountCode());
                                        billing_name_et.setText(bussinessCategoryModelList.get(i).getAccountName());
                                        break;
                                    }
                                }
                            } else {
                                //没有值，默认是第一个
                                businessCategroySelectPostion = 0;
                                repair_business_tv.setText(bussinessCategoryModelList.get(0).getCategory());
                                cost_type_et.setText(bussinessCategoryModelList.get(0).getCostType());
                                billing_account_et.setText(bussinessCategoryModelList.get(0).getAccountCode());
                                billing_name_et.setText(bussinessCategoryModelList.get(0).getAccountName());
                            }
                        }
                    } else {
                        // getDate is false only for requests started by a tap, because initData
                        // and getCostRecord set the flag to true just before theirs. So this
                        // response opens the picker.
                        showSelectBusinessCategroy();
                    }
                }
                repair_business_tv.setEnabled(true);
            }

            @Override
            public void onFailure(Call<List<BussinessCategoryModel>> call, Throwable e) {
                super.onFailure(call, e);
                repair_business_tv.setEnabled(true);
            }
        });
    }

    /**
     * Category names are listed in list order, so the picker position indexes
     * bussinessCategoryModelList directly. Picking one copies the same four fields as the default
     * path and refreshes the commit button.
     */
    private void showSelectBusinessCategroy() {
        List<String> nameList = new ArrayList<>();
        if (bussinessCategoryModelList != null && bussinessCategoryModelList.size() > 0) {
            for (BussinessCategoryModel bussinessCategoryModel : bussinessCategoryModelList) {
                nameList.add(bussinessCategoryModel.getCategory());
            }
        }
        listDialog.show(getSupportFragmentManager(), nameList, businessCategroySelectPostion, (label, position) -> {
            businessCategroySelectPostion = position;
            repair_business_tv.setText(bussinessCategoryModelList.get(position).getCategory());
            cost_type_et.setText(bussinessCategoryModelList.get(position).getCostType());
            billing_account_et.setText(bussinessCategoryModelList.get(position).getAccountCode());
            billing_name_et.setText(bussinessCategoryModelList.get(position).getAccountName());
            checkIsSubmit();
        });
    }

    /**
     * Works like requestBusinessCategorys, but matches a loaded record by the numeric
     * getMntClassification code instead of an id and fills only the description label.
     */
    private void requestMntClassification() {
        maintenance_type_tv.setEnabled(false);
        boolean getDate = isGetDate;
        RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class, Urls.mntHead)
                .getMntClassification().enqueue(new RPlusCallBack<List<MntClassificationModel>>() {
            @Override
            public void onResponse(Call<List<MntClassificationModel>> call, Response<List<MntClassificationModel>> response) {
                super.onResponse(call, response);
                if (response.code() == 200) {
                    mntClassificationModelList = response.body();
                    if (getDate) {
                        if (mntClassificationModelList != null && mntClassificationModelList.size() > 0) {
                            if (mntClassification != -1) {
                                for (int i = 0; i < mntClassificationModelList.size(); i++) {
                                    MntClassificationModel mntClassificationModel = mntClassificationModelList.get(i);
                                    if (mntClassificationModel.getMntClassification() == mntClassification) {
                                        maintenance_type_tv.setText(mntClassificationModel.getDescription());
                                        mntClassificationSelectPostion = i;
                                        break;
                                    }
                                }
                            } else {
                                //默认第一个
                                MntClassificationModel mntClassificationModel = mntClassificationModelList.get(0);
                                maintenance_type_tv.setText(mntClassificationModel.getDescription());
                                mntClassificationSelectPostion = 0;
                            }
                        }
                    } else {
                        showSelectMntClassification();
                    }
                }
                maintenance_type_tv.setEnabled(true);
            }

            @Override
            public void onFailure(Call<List<MntClassificationModel>> call, Throwable e) {
                super.onFailure(call, e);
                maintenance_type_tv.setEnabled(true);
            }
        });
    }

    /**
     * The picker position indexes both nameList and mntClassificationModelList, since the names
     * are built in list order.
     */
    private void showSelectMntClassification() {
        List<String> nameList = new ArrayList<>();
        if (mntClassificationModelList != null && mntClassificationModelList.size() > 0) {
            for (MntClassificationModel mntClassificationModel : mntClassificationModelList) {
                nameList.add(mntClassificationModel.getDescription());
            }
        }
        listDialog.show(getSupportFragmentManager(), nameList, mntClassificationSelectPostion, (label, position) -> {
            mntClassificationSelectPostion = position;
            maintenance_type_tv.setText(nameList.get(position));
            checkIsSubmit();
        });
    }

    /**
     * Enables the commit button only when both the finish date and the cost are non-blank after
     * trim; a cleared date, for example, reads "" and greys the button out. Other fields and
     * selections are not checked here; at submit time they are defaulted or left out.
     */
    final void checkIsSubmit() {
        String finishedTime = maintenance_finish_date_tv.getText().toString().trim();
        String cost = cost_of_et.getText().toString().trim();
        if (!finishedTime.equals("") && !cost.equals("")) {
            tv_commit.setTextColor(this.getResources().getColor(com.syrevel.rpsdk.R.color.white));
            tv_commit.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers6_orange);
            tv_commit.setEnabled(true);
        } else {
            tv_commit.setTextColor(this.getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_four));
            tv_commit.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers6_white_20);
            tv_commit.setEnabled(false);
        }
    }

    /**
     * @param tag 0代表是维护费用 1代表是关税
     */
    private void requestCurrencys(int tag) {
        // Each currency label is filled only while it is still blank, so a currency already chosen
        // survives a later response.
        boolean getDate = isGetDate;
        RPlusHttpUtils.getInstance()
                .createPortFrom(RPlusApiService.class).getCurrencys(storeId).enqueue(new RPlusCallBack<List<EnabledCurrencysModel>>() {
            @Override
            public void onResponse(Call<List<EnabledCurrencysModel>> call, Response<List<EnabledCurrencysModel>> response) {
                super.onResponse(call, response);
                if (response.code() == 200) {
                    enabledCurrencysModelList = response.body();
                    String choose_price_type_tv_text = choose_price_type_tv.getText().toString().trim();
                    String choose_price_type_tax_tv_text = choose_price_type_tax_tv.getText().toString().trim();
                    if (enabledCurrencysModelList != null) {
                        // Example: with currencyType -1 and entries [A not default, B default],
                        // position 1 and B's code are chosen. With currencyType 3, the first entry
                        // whose getCurrencyType is 3 wins. With no match, the label stays blank
                        // and the position stays -1.
                        if (choose_price_type_tv_text.equals("")) {
                            //判断本地的货币类型传值，如果不是-1，默认选择对应的中间表传值，如果是-1，默认选择主货币
                            for (int i = 0; i < enabledCurrencysModelList.size(); i++) {
                                EnabledCurrencysModel enabledCurrencysModel = enabledCurrencysModelList.get(i);
                                if (currencyType == -1) {
                                    if (enabledCurrencysModel.isIsDefault()) {
                                        enabledCurrencysSelectPosition = i;
                                        choose_price_type_tv.setText(enabledCurrencysModel.getCurrencyCode());
                                        break;
                                    }
                                } else {
                                    if (enabledCurrencysModel.getCurrencyType() == currencyType) {
                                        enabledCurrencysSelectPosition = i;
                                        choose_price_type_tv.setText(enabledCurrencysModel.getCurrencyCode());
                                        break;
                                    }
                                }
                            }
                        }
                        if (choose_price_type_tax_tv_text.equals("")) {
                            //关税货币默认数据
                            //判断本地的货币类型传值，如果不是-1，默认选择对应的中间表传值，如果是-1，默认选择主货币
                            for (int i = 0; i < enabledCurrencysModelList.size(); i++) {
                                EnabledCurrencysModel enabledCurrencysModel = enabledCurrencysModelList.get(i);
                                if (currencyTypeTax == -1) {
                                    if (enabledCurrencysModel.isIsDefault()) {
                                        enabledCurrencysTaxSelectPosition = i;
                                        choose_price_type_tax_tv.setText(enabledCurrencysModel.getCurrencyCode());
                                        break;
                                    }
                                } else {
                                    if (enabledCurrencysModel.getCurrencyType() == currencyTypeTax) {
                                        enabledCurrencysTaxSelectPosition = i;
                                        choose_price_type_tax_tv.setText(enabledCurrencysModel.getCurrencyCode());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // A tap's request opens the picker for the tapped row. Init requests pass -1,
                    // and showSelectCurrencys ignores that tag anyway.
                    if (!getDate) {
                        showSelectCurrencys(tag);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<EnabledCurrencysModel>> call, Throwable e) {
                super.onFailure(call, e);
            }
        });
    }

    /**
     * Tag 0 edits the cost currency and tag 1 the tax currency; any other tag does nothing. Both
     * rows index the same enabledCurrencysModelList, so a position means the same entry in either
     * row.
     */
    private void showSelectCurrencys(int tag) {
        if (tag == 0 || tag == 1) {
            List<String> nameList = new ArrayList<>();
            if (enabledCurrencysModelList != null && enabledCurrencysModelList.size() > 0) {
                for (EnabledCurrencysModel enabledCurrencysModel : enabledCurrencysModelList) {
                    nameList.add(enabledCurrencysModel.getCurrencyCode());
                }
            }
            listDialog.show(getSupportFragmentManager(), nameList, tag == 0 ? enabledCurrencysSelectPosition : enabledCurrencysTaxSelectPosition, (label, position) -> {
                if (tag == 0) {
                    enabledCurrencysSelectPosition = position;
                    choose_price_type_tv.setText(enabledCurrencysModelList.get(position).getCurrencyCode());
                } else {
                    enabledCurrencysTaxSelectPosition = position;
                    choose_price_type_tax_tv.setText(enabledCurrencysModelList.get(position).getCurrencyCode());
                }
                checkIsSubmit();
            });
        }
    }

    private void createCostRecord() {
        //点击提交后，恢复输入通过检测前的状态，按钮不可点击
        tv_commit.setTextColor(this.getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_four));
        tv_commit.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers6_white_20);
        // Greying out the button before the request keeps a second tap from sending the record
        // twice; both callbacks restore it.
        tv_commit.setEnabled(false);

        String finishedTime = maintenance_finish_date_tv.getText().toString().trim();
        String cost = cost_of_et.getText().toString().trim();
        String quotation = inquiry_um_et.getText().toString().trim();
        String tax = tax_name_et.getText().toString().trim();

        CostRecordBean costRecordBean = new CostRecordBean();
        costRecordBean.setOrderId(moId);
        // Without a loaded list or a choice, the classification is sent as "0". The category and
        // both currencies are simply left unset in the same situation.
        if (mntClassificationModelList != null && mntClassificationSelectPostion != -1) {
            costRecordBean.setMntClassification(String.valueOf(mntClassificationModelList.get(mntClassificationSelectPostion).getMntClassification()));
        } else {
            //没有选中维护类型时默认0
            costRecordBean.setMntClassification(String.valueOf(0));
        }
        if (bussinessCategoryModelList != null && businessCategroySelectPostion != -1) {
            costRecordBean.setCategoryId(bussinessCategoryModelList.get(businessCategroySelectPostion).getId());
        }
        costRecordBean.setFinishedTime(finishedTime);
        costRecordBean.setCost(cost);
        if (enabledCurrencysModelList != null && enabledCurrencysSelectPosition != -1) {
            costRecordBean.setCurrencyType(String.valueOf(enabledCurrencysModelList.get(enabledCurrencysSelectPosition).getCurrencyType()));
        }
        costRecordBean.setMRDID(mRDId);
        costRecordBean.setQuotation(quotation);
        // A blank tax is sent as "0".
        if (tax.equals("")) {
            costRecordBean.setTax("0");
        } else {
            costRecordBean.setTax(tax);
        }
        if (enabledCurrencysModelList != null && enabledCurrencysTaxSelectPosition != -1) {
            costRecordBean.setTaxCurrencyType(String.valueOf(enabledCurrencysModelList.get(enabledCurrencysTaxSelectPosition).getCurrencyType()));
        }

        // Details are sent only when the switch reports state 4. Each of the three fields becomes
        // one detail with cost type "0", "1" or "2" in field order, and a blank amount is sent as
        // "0".
        if (complete_sv.getState() == 4) {
            //开关打开时提交详情
            List<CostRecordBean.CostRecordDetailsBean> costRecordDetailsBeans = new ArrayList<>();
            CostRecordBean.CostRecordDetailsBean costRecordDetailsBean1 = new CostRecordBean.CostRecordDetailsBean();
            costRecordDetailsBean1.setCostType("0");
            if (TextUtils.isEmpty(detail1_et.getText())) {
                costRecordDetailsBean1.setAmount("0");
            } else {
                costRecordDetailsBean1.setAmount(detail1_et.getText().toString().trim());
            }
            costRecordDetailsBeans.add(costRecordDetailsBean1);
            CostRecordBean.CostRecordDetailsBean costRecordDetailsBean2 = new CostRecordBean.CostRecordDetailsBean();
            costRecordDetailsBean2.setCostType("1");
            if (TextUtils.isEmpty(detail2_et.getText())) {
                costRecordDetailsBean2.setAmount("0");
            } else {
                costRecordDetailsBean2.setAmount(detail2_et.getText().toString().trim());
            }
            costRecordDetailsBeans.add(costRecordDetailsBean2);
            CostRecordBean.CostRecordDetailsBean costRecordDetailsBean3 = new CostRecordBean.CostRecordDetailsBean();
            costRecordDetailsBean3.setCostType("2");
            if (TextUtils.isEmpty(detail3_et.getText())) {
                costRecordDetailsBean3.setAmount("0");
            } else {
                costRecordDetailsBean3.setAmount(detail3_et.getText().toString().trim());
            }
            costRecordDetailsBeans.add(costRecordDetailsBean3);
            costRecordBean.setCostRecordDetails(costRecordDetailsBeans);
        }

        Call<ResponseBody> repairRegistrationCall = RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class, Urls.mntHead)
                .createCostRecord(costRecordBean);
        // The call is built before the progress dialog appears, and the dialog is dismissed in
        // both callbacks.
        showDialog();
        repairRegistrationCall.enqueue(new RPlusCallBack<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                //点击提交后，根据接口回调恢复完成当前操作时的按钮状态
                tv_commit.setTextColor(CostRecordActivity.this.getResources().getColor(com.syrevel.rpsdk.R.color.white));
                tv_commit.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers6_orange);
                tv_commit.setEnabled(true);
                dismissDialog();
                // Only HTTP 200 closes the screen. Any other code keeps the form open with the
                // button re-enabled, and shows the error body text as a toast when there is one.
                if (response.code() == 200) {
                    finish();
                } else {
                    if (response.errorBody() != null) {
                        try {
                            // An IOException while reading the error body is only printed, so no
                            // toast appears in that case.
                            ToastUtil.showShortToast(CostRecordActivity.this, response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                super.onFailure(call, e);
                //点击提交后，根据接口回调恢复完成当前操作时的按钮状态
                tv_commit.setTextColor(CostRecordActivity.this.getResources().getColor(com.syrevel.rpsdk.R.color.white));
                tv_commit.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers6_orange);
                tv_commit.setEnabled(true);
                dismissDialog();
            }
        });
    }

    /**
     * Loads the record being edited, copies its values into the form, then requests the three
     * lists. The lists wait for the record because their defaults depend on the categoryId,
     * mntClassification and currency types stored here.
     */
    private void getCostRecord() {
        Call<GetCostRecord> costRecordCall = RPlusHttpUtils.getInstance()
                .createPortFromIncomplete(RPlusApiService.class, Urls.mntHead).getCostRecord(costRecordId);
        showDialog();
        costRecordCall.enqueue(new RPlusCallBack<GetCostRecord>() {
            @Override
            public void onResponse(Call<GetCostRecord> call, Response<GetCostRecord> response) {
                super.onResponse(call, response);
                dismissDialog();
                if (response.code() == 200) {
                    GetCostRecord costRecord = response.body();
                    if (costRecord != null) {
                        String quotation = costRecord.getQuotation();
                        inquiry_um_et.setText(quotation);
                        String tax = costRecord.getTax();
                        tax_name_et.setText(DivideUtil.replace(tax));
                        String cost = costRecord.getCost();
                        cost_of_et.setText(DivideUtil.replace(cost));
                        currencyType = costRecord.getCurrencyType();
                        currencyTypeTax = costRecord.getTaxCurrencyType();
                        String finishedTime = costRecord.getFinishedTime();
                        maintenance_finish_date_tv.setText(Tools.formatTime(finishedTime));
                        categoryId = costRecord.getCategoryId();
                        mntClassification = costRecord.getMntClassification();
                        // The switch starts off with the details hidden, and is turned on only
                        // when the record has at least one detail.
                        complete_sv.setState(false); //默认是关闭的
                        detail1_view.setVisibility(View.GONE);
                        detail2_view.setVisibility(View.GONE);
                        detail3_view.setVisibility(View.GONE);
                        if (costRecord.getCostRecordDetails() != null && costRecord.getCostRecordDetails().size() > 0) {
                            complete_sv.setState(true);
                            detail1_view.setVisibility(View.VISIBLE);
                            detail2_view.setVisibility(View.VISIBLE);
                            detail3_view.setVisibility(View.VISIBLE);
                            // Each detail is routed by its cost type, "0", "1" or "2", to the
                            // matching field; other types are skipped. Each setText fires the
                            // summing watcher, so after the loop cost_of_et holds the sum of the
                            // three fields; for example, details "4" and "6" with the third blank
                            // give "10".
                            for (GetCostRecord.CostRecordDetailsBean bean : costRecord.getCostRecordDetails()) {
                                String amount = DivideUtil.replace(bean.getAmount());
                                if (bean.getCostType().equals("0")) {
                                    detail1_et.setText(amount);
                                } else if (bean.getCostType().equals("1")) {
                                    detail2_et.setText(amount);
                                } else if (bean.getCostType().equals("2")) {
                                    detail3_et.setText(amount);
                                }
                            }
                        }
                        // Set again because a tap while the record was loading may have cleared
                        // it, and these requests must fill defaults rather than open pickers.
                        isGetDate = true;
                        requestBusinessCategorys();
                        requestMntClassification();
                        requestCurrencys(-1);
                    }
                }
            }

            @Override
            public void onFailure(Call<GetCostRecord> call, Throwable e) {
                super.onFailure(call, e);
                dismissDialog();
            }
        });
    }

    /**
     * Builds the bean the same way createCostRecord does and adds costRecordId as the id. Here the
     * classification is set only when one is selected.
     */
    private void upDataCostRecord() {
        //点击提交后，恢复输入通过检测前的状态，按钮不可点击
        tv_commit.setTextColor(this.getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_four));
        tv_commit.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers6_white_20);
        tv_commit.setEnabled(false);

        String finishedTime = maintenance_finish_date_tv.getText().toString().trim();
        String cost = cost_of_et.getText().toString().trim();
        String quotation = inquiry_um_et.getText().toString().trim();
        String tax = tax_name_et.getText().toString().trim();

        CostRecordBean costRecordBean = new CostRecordBean();
        costRecordBean.setOrderId(moId);
        if (mntClassificationModelList != null && mntClassificationSelectPostion != -1) {
            costRecordBean.setMntClassification(String.valueOf(mntClassificationModelList.get(mntClassificationSelectPostion).getMntClassification()));
        }
        if (bussinessCategoryModelList != null && businessCategroySelectPostion != -1) {
            costRecordBean.setCategoryId(bussinessCategoryModelList.get(businessCategroySelectPostion).getId());
        }
        costRecordBean.setFinishedTime(finishedTime);
        costRecordBean.setCost(cost);
        if (enabledCurrencysModelList != null && enabledCurrencysSelectPosition != -1) {
            costRecordBean.setCurrencyType(String.valueOf(enabledCurrencysModelList.get(enabledCurrencysSelectPosition).getCurrencyType()));
        }
        costRecordBean.setMRDID(mRDId);
        costRecordBean.setQuotation(quotation);
        costRecordBean.setId(costRecordId);
        if (tax.equals("")) {
            costRecordBean.setTax("0");
        } else {
            costRecordBean.setTax(tax);
        }
        if (enabledCurrencysModelList != null && enabledCurrencysTaxSelectPosition != -1) {
            costRecordBean.setTaxCurrencyType(String.valueOf(enabledCurrencysModelList.get(enabledCurrencysTaxSelectPosition).getCurrencyType()));
        }

        if (complete_sv.getState() == 4) {
            //开关打开时提交详情
            List<CostRecordBean.CostRecordDetailsBean> costRecordDetailsBeans = new ArrayList<>();
            CostRecordBean.CostRecordDetailsBean costRecordDetailsBean1 = new CostRecordBean.CostRecordDetailsBean();
            costRecordDetailsBean1.setCostType("0");
            if (TextUtils.isEmpty(detail1_et.getText())) {
                costRecordDetailsBean1.setAmount("0");
            } else {
                costRecordDetailsBean1.setAmount(detail1_et.getText().toString().trim());
            }
            costRecordDetailsBeans.add(costRecordDetailsBean1);
            CostRecordBean.CostRecordDetailsBean costRecordDetailsBean2 = new CostRecordBean.CostRecordDetailsBean();
            costRecordDetailsBean2.setCostType("1");
            if (TextUtils.isEmpty(detail2_et.getText())) {
                costRecordDetailsBean2.setAmount("0");
            } else {
                costRecordDetailsBean2.setAmount(detail2_et.getText().toString().trim());
            }
            costRecordDetailsBeans.add(costRecordDetailsBean2);
            CostRecordBean.CostRecordDetailsBean costRecordDetailsBean3 = new CostRecordBean.CostRecordDetailsBean();
            costRecordDetailsBean3.setCostType("2");
            if (TextUtils.isEmpty(detail3_et.getText())) {
                costRecordDetailsBean3.setAmount("0");
            } else {
                costRecordDetailsBean3.setAmount(detail3_et.getText().toString().trim());
            }
            costRecordDetailsBeans.add(costRecordDetailsBean3);
            costRecordBean.setCostRecordDetails(costRecordDetailsBeans);
        }

        showDialog();
        RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class, Urls.mntHead)
                .upDataCostRecord(costRecordBean).enqueue(new RPlusCallBack<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                //点击提交后，根据接口回调恢复完成当前操作时的按钮状态
                tv_commit.setTextColor(CostRecordActivity.this.getResources().getColor(com.syrevel.rpsdk.R.color.white));
                tv_commit.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers6_orange);
                tv_commit.setEnabled(true);
                dismissDialog();
                if (response.code() == 200) {
                    finish();
                } else {
                    if (response.errorBody() != null) {
                        try {
                            ToastUtil.showShortToast(CostRecordActivity.this, response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                super.onFailure(call, e);
                //点击提交后，根据接口回调恢复完成当前操作时的按钮状态
                tv_commit.setTextColor(CostRecordActivity.this.getResources().getColor(com.syrevel.rpsdk.R.color.white));
                tv_commit.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers6_orange);
                tv_commit.setEnabled(true);
                dismissDialog();
            }
        });
    }

    /**
     * Shows a fresh progress fragment through the platform fragment manager under an empty tag,
     * replacing the reference held in syncProgress.
     */
    private void showDialog() {
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");
    }

    /**
     * Dismisses only when a dialog exists and is still showing, so calling it when none was
     * created, or one is already gone, does nothing.
     */
    private void dismissDialog() {
        if (syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
            syncProgress.dismiss();
        }
    }
}
