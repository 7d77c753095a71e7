/*
 * Runs the sales report screen for one chosen store and date. The chosen store and date live in
 * static SalesConstant fields, and the hosted fragments read them when they request data. When no
 * store id is set, the store chooser is launched and onActivityResult stores its result. The
 * report view is then built at once if the rights bit is set; otherwise a field-setting request
 * first decides whether the address is visible. The date arrows and the picker change the label
 * and SELECT_INPUT_TIME, then reload the fragment. Leaving the screen posts a report query that
 * either finishes or asks the user to confirm.
 */
package com.pelrinex.salesreport.store;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;
import com.google.gson.Gson;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.retailplus.net.DialogUtils;
import com.zenvovio.retailplus.net.bean.FiledSettingModel;
import com.zenvovio.retailplus.net.network.HttpProxy;
import com.zenvovio.retailplus.net.network.ICallBack;
import com.zenvovio.retailplus.net.network.RPlusApi;
import com.zenvovio.retailplus.net.network.RetrofitFactory;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.business.domain.vo.DomainVO;
import com.pelrinex.salesreport.R;
import com.pelrinex.salesreport.SaleReportChooseStore;
import com.pelrinex.salesreport.base.BaseActivity;
import com.pelrinex.salesreport.base.SalesConstant;
import com.pelrinex.salesreport.model.RequestGoodListModel;
import com.pelrinex.salesreport.model.SaleReportCategoryModel;
import com.pelrinex.salesreport.model.StoreSaleData;
import com.pelrinex.salesreport.model.StoreSaleDataModel;
import com.pelrinex.salesreport.tools.DateFormatTools;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SalesReportActivity extends BaseActivity {
    /**
     * Caps how early the picker can go: its range starts on January 1 of the smaller of the
     * current year and YEAR. For example, in 2025 it starts at 2018-01-01.
     */
    private static final int YEAR = 2018;
    private TextView text_view_select_time;
    private TextView text_view_select_shop;
    private ImageView image_view_back;
    private ImageView iv_last_day;
    private ImageView iv_next_day;
    private TimePickerView pvTime;
    /**
     * Id of the store returned last by the chooser, sent back to it as the "objectId" extra; it is
     * null until the first result arrives.
     */
    private String mObjectId = null;
    /**
     * Today's date as produced by date2String when the picker is built; the next-day arrow is
     * hidden when the label reaches this string.
     */
    private String selectedDateString;
    private FrameLayout content;
    private SalesDataPreviewFragment normalFragment;
    private StoreFragment storeFragment;
    /**
     * Rights bit mask read from the "SalesReport" preferences. It defaults to 0 when nothing is
     * stored, and then the field-setting path is taken.
     */
    private long rights;
    private AppCompatDialog dialog;
    /**
     * False until a report view has been built; onActivityResult uses it to choose between
     * building the view and reloading it.
     */
    private boolean isInit = false;
    private ImageView iv_store_img;
    private TextView tv_store_name;
    private TextView tv_store_address;
    /**
     * Kept so onDestroy can cancel the field-setting request if it is still pending.
     */
    private Call<List<FiledSettingModel>> fieldSettingCall;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_sales_report;
    }

    @Override
    protected void initView() {
        iv_store_img = (ImageView) findViewById(R.id.iv_store_img);
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        tv_store_address = (TextView) findViewById(R.id.tv_store_address);
        text_view_select_time = (TextView) findViewById(R.id.text_view_select_time);
        text_view_select_shop = (TextView) findViewById(R.id.text_view_select_shop);
        image_view_back = (ImageView) findViewById(R.id.image_view_back);
        iv_last_day = (ImageView) findViewById(R.id.iv_last_day);
        iv_next_day = (ImageView) findViewById(R.id.iv_next_day);
        content = (FrameLayout) findViewById(R.id.content);
        // Loading dialog shown by requestShopMainData and closed by onRefreshFinish.
        dialog = DialogUtils.loadingDialog(this);
    }

    @Override
    protected void initValues() {
        SharedPreferences sp = getSharedPreferences("SalesReport", MODE_PRIVATE);
        rights = sp.getLong("Right", 0);
        // The label is the date in "yyyy年MM月dd日" form plus the weekday, and SELECT_INPUT_TIME is
        // derived from that full label.
        String timeStr = DateFormatTools.currentTimeLimit("yyyy年MM月dd日");
        String time = String.valueOf(timeStr + " " + DateFormatTools.getWeek(timeStr));
        // The next-day arrow starts hidden; it appears again only after stepping back a day or
        // picking a date the checks allow.
        iv_next_day.setVisibility(View.INVISIBLE);
        text_view_select_time.setText(time);
        SalesConstant.SELECT_INPUT_TIME = DateFormatTools.formatData(time);
        // With no store chosen yet, isInit stays false, so the chooser's result builds the view
        // instead of reloading it.
        if (TextUtils.isEmpty(SalesConstant.SELECT_STORE_ID)) {
            isInit = false;
            startChooseStore();
        } else {
            isInit = true;
            //首先判断权限，是否直接显示数据
            if ((rights & 0x4000L) > 0) {
                initSaleReportView();
            } else {
                //没有权限，需要判断是否开启了地址功能
                getFieldSetting();
            }
        }
    }

    @Override
    protected void initListeners() {
        text_view_select_time.setOnClickListener(this);
        image_view_back.setOnClickListener(this);
        text_view_select_shop.setOnClickListener(this);
        iv_last_day.setOnClickListener(this);
        iv_next_day.setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The picker is built when the window attaches, and clicking the date label calls
        // pvTime.show(), so that click relies on this having run.
        initTimePicker();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.text_view_select_time) {
            pvTime.show();
        } else if (id == R.id.text_view_select_shop) {
            startChooseStore();
        } else if (id == R.id.iv_next_day) {
            // Moves forward only when calculatingTime accepts the current label. After the move
            // the arrow is hidden if the new label fails that check or equals selectedDateString,
            // so you cannot step past the last allowed day.
            String s = text_view_select_time.getText().toString().trim();
            if (DateFormatTools.calculatingTime(s)) {
                String nextDay = DateFormatTools.nextDay(s);
                String time = String.valueOf(nextDay + " " + DateFormatTools.getWeek(nextDay));
                text_view_select_time.setText(time);
                SalesConstant.SELECT_INPUT_TIME = DateFormatTools.formatData(time);
                requestShopMainData();
                if (!DateFormatTools.calculatingTime(time)) {
                    iv_next_day.setVisibility(View.INVISIBLE);
                }
                if (nextDay.equals(selectedDateString)) {
                    iv_next_day.setVisibility(View.INVISIBLE);
                }
            } else {
                iv_next_day.setVisibility(View.INVISIBLE);
            }
        } else if (id == R.id.iv_last_day) {
            // Stepping back always leaves a later day to return to, so the next-day arrow is made
            // visible again before the label changes.
            if (iv_next_day.getVisibility() == View.INVISIBLE) {
                iv_next_day.setVisibility(View.VISIBLE);
            }
            String string = text_view_select_time.getText().toString().trim();
            String last = DateFormatTools.lastDay(string);
            String lastDay = String.valueOf(last + " " + DateFormatTools.getWeek(last));
            text_view_select_time.setText(lastDay);
            SalesConstant.SELECT_INPUT_TIME = DateFormatTools.formatData(lastDay);
            requestShopMainData();
        } else if (id == R.id.image_view_back) {
            // Same exit rule as onBackPressed: it posts the report query only when a server port
            // and a store id are both present.
            if (ConstantNet.SERVER_PORT_OWNER != null && !TextUtils.isEmpty(SalesConstant.SELECT_STORE_ID)) {
                requestSaleReportData();
            } else {
                finish();
            }
        }
    }

    private void startChooseStore() {
        final Intent intent = new Intent();
        // When no chooser action is configured, nothing is launched and the screen keeps its
        // current store.
        if (!TextUtils.isEmpty(SalesConstant.START_ACTIVITY_INTENT_FILTER_CHOOSE_STORE)) {
            intent.setAction(SalesConstant.START_ACTIVITY_INTENT_FILTER_CHOOSE_STORE);
            intent.putExtra("model", 1);
            intent.putExtra("objectId", mObjectId);
            intent.putExtra("rightsType", 2);
            startActivityForResult(intent, SalesConstant.SELECT_STORE_CODE);
        }
    }

    /**
     * Leaders get a StoreFragment and everyone else gets a SalesDataPreviewFragment. Each is
     * looked up by tag first, so one already held by the fragment manager is shown again instead
     * of being added twice.
     */
    private void initSaleReportView() {
        isInit = true;
        setStoreText();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (SalesConstant.IS_LEADER) {
            storeFragment = (StoreFragment) fm.findFragmentByTag(StoreFragment.TAG);
            if (storeFragment == null) {
                storeFragment = StoreFragment.newInstance();
                transaction.add(R.id.content, storeFragment, StoreFragment.TAG);
            }
            transaction.show(storeFragment);
        } else {
            normalFragment = (SalesDataPreviewFragment) fm.findFragmentByTag(SalesDataPreviewFragment.TAG);
            if (normalFragment == null) {
                normalFragment = SalesDataPreviewFragment.newInstance(SalesConstant.IS_LEADER, ConstantNet.SERVER_USER_ID);
                transaction.add(R.id.content, normalFragment, SalesDataPreviewFragment.TAG);
            }
            transaction.show(normalFragment);
        }
        transaction.commit();
    }

    /**
     * For leaders, the container is cleared, the old StoreFragment is removed and a new one is
     * added, which makes its own data request; the dialog is closed at once. For others, the
     * existing fragment is asked to refresh and this method leaves the dialog open. With no
     * fragment at all, the dialog is simply closed.
     */
    private void reloadSaleReportView() {
        if (SalesConstant.IS_LEADER) { //店长
            if (content.getChildCount() > 0) {
                content.removeAllViews();
                content.removeAllViewsInLayout();
            }
            FragmentManager fm = getSupportFragmentManager();
            storeFragment = (StoreFragment) fm.findFragmentByTag(StoreFragment.TAG);
            if (storeFragment != null) {
                fm.beginTransaction().remove(storeFragment).commit();
            }
            storeFragment = StoreFragment.newInstance();
            fm.beginTransaction().add(R.id.content, storeFragment, StoreFragment.TAG).show(storeFragment).commit();
            onRefreshFinish();
        } else if (normalFragment != null) {
            normalFragment.onRefreshData(true);
        } else {
            onRefreshFinish();
        }
    }

    //请求日期对应的门店主页面数据
    private void requestShopMainData() {
        dialog.show();
        reloadSaleReportView();
    }

    /**
     * The null and showing checks make repeated calls harmless; this method is public so it can be
     * called from outside the activity.
     */
    public void onRefreshFinish() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs before the branch so the SalesConstant store fields are already set when the view
        // is built or reloaded.
        formatData(requestCode, resultCode, data);
        // First chooser result builds the view through the same rights check as initValues; later
        // results only refresh the header and reload the fragment.
        if (!isInit) {
            //首先判断权限，是否直接显示数据
            if ((rights & 0x4000L) > 0) {
                initSaleReportView();
            } else {
                //没有权限，需要判断是否开启了地址功能
                getFieldSetting();
            }
        } else {
            setStoreText();
            //移除已经存在的Fragment
            reloadSaleReportView();
        }
    }

    /**
     * Uses the default drawable when SDKUtil.isNull reports no picture. Otherwise Picasso loads
     * the URL and shows the same drawable while loading and on error.
     */
    private void setStoreText() {
        tv_store_name.setText(SalesConstant.SELECT_STORE_NAME);
        tv_store_address.setText(SalesConstant.SELECT_STORE_ADDRESS);
        if (SDKUtil.isNull(SalesConstant.SELECT_STORE_PICTURE)) {
            iv_store_img.setImageResource(R.drawable.twe_image_merch_default);
        } else {
            Picasso.get()
                    .load(SalesConstant.SELECT_STORE_PICTURE)
                    .placeholder(R.drawable.twe_image_merch_default)
                    .error(R.drawable.twe_image_merch_default)
                    .into(iv_store_img);
        }
    }

    /**
     * Acts only on the store-chooser request code paired with the store result code; any other
     * result leaves SalesConstant unchanged.
     */
    private void formatData(int requestCode, int resultCode, Intent data) {
        // Two payload types are accepted. SaleReportChooseStore updates every store field in
        // SalesConstant. DomainVO sets the id and uses the domain name as both the store name
        // and address.
        if (resultCode == SalesConstant.RESULT_STORE_CODE && requestCode == SalesConstant.SELECT_STORE_CODE) {
            if (data.getSerializableExtra("object") instanceof SaleReportChooseStore) {
                SaleReportChooseStore storeVo = (SaleReportChooseStore) data.getSerializableExtra("object");
                mObjectId = storeVo.getStoreId();
                SalesConstant.SELECT_STORE_ID = storeVo.getStoreId();
                SalesConstant.SELECT_STORE_NAME = storeVo.getStoreName();
                SalesConstant.SELECT_STORE_ADDRESS = storeVo.getStoreAddress();
                SalesConstant.SELECT_STORE_PICTURE = storeVo.getStoreThumb();
            } else if (data.getSerializableExtra("object") instanceof DomainVO) {
                DomainVO domainVO = (DomainVO) data.getSerializableExtra("object");
                mObjectId = domainVO.getDomainID();
                SalesConstant.SELECT_STORE_ID = domainVO.getDomainID();
                SalesConstant.SELECT_STORE_NAME = domainVO.getDomainName();
                SalesConstant.SELECT_STORE_ADDRESS = domainVO.getDomainName();
                tv_store_name.setText(domainVO.getDomainName());
                tv_store_address.setText(domainVO.getDomainName());
            }
        }
    }

    /**
     * Launches this screen with a plain explicit intent and no extras; the store and date come
     * from SalesConstant.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SalesReportActivity.class);
        context.startActivity(intent);
    }

    /**
     * 时间选择器
     */
    private void initTimePicker() {
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        Calendar startDate = Calendar.getInstance();
        // Sets the range start to January of the capped year, day 1 (Calendar months are
        // zero-based).
        startDate.set(DateFormatTools.getYear() < YEAR ? DateFormatTools.getYear() : YEAR, 0, 1);

        Calendar calendar = DateFormatTools.getCalendar();
        Calendar endDate = calendar;
        // One calendar gives the initial date, the range end and selectedDateString, so all three
        // agree on the same day.
        selectedDateString = DateFormatTools.date2String(calendar.getTime());

        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String s = formatter.format(date);
                String time = String.valueOf(s + " " + DateFormatTools.getWeek(s));
                text_view_select_time.setText(time);
                SalesConstant.SELECT_INPUT_TIME = DateFormatTools.formatData(time);
                requestShopMainData();
                // Picking the last allowed day hides the next arrow; an earlier day shows it.
                if (!DateFormatTools.calculatingTime(time) || s.equals(selectedDateString)) {
                    iv_next_day.setVisibility(View.INVISIBLE);
                } else {
                    iv_next_day.setVisibility(View.VISIBLE);
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})//只显示年月日
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .setDividerType(WheelView.DividerType.FILL)
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(20)
                .setDate(calendar)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .setDividerType(WheelView.DividerType.FILL)    //分隔线类型
                .setSubCalSize(20)
                .setLineSpacingMultiplier(2f)
                .setSubmitColor(getResources().getColor(R.color.color_orange))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.color_4d))//取消按钮文字颜色
                .setDividerColor(getResources().getColor(R.color.color_53))
                .setTextColorCenter(getResources().getColor(R.color.color_333333)) //设置选中项的颜色
                .setTextColorOut(getResources().getColor(R.color.color_69)) //设置没有被选中项的颜色
                .setTitleBgColor(getResources().getColor(android.R.color.white))//标题背景颜色
                .build();
    }


    /**
     * Non-cancelable confirmation: OK closes the screen, while the negative button only closes the
     * dialog and keeps the user on the report.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SalesReportActivity.this);
        builder.setTitle(getString(R.string.please_confirm));
        builder.setMessage(getString(R.string.leave_unfinished));
        builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mAlertDialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton(getString(R.string.call_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog = builder.create();
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);
        mAlertDialog.show();
    }

    /**
     * Declared after its use; showDialog assigns it before either button can be clicked.
     */
    private AlertDialog mAlertDialog;

    /**
     * Posts the date and store from SalesConstant with a null user id, wrapped under "Data". A
     * failed code check, an exception while parsing or handling the result, or a network failure
     * finishes the screen without asking.
     */
    private void requestSaleReportData() {
        RequestGoodListModel publicModel = new RequestGoodListModel();
        publicModel.setDate(SalesConstant.SELECT_INPUT_TIME);
        publicModel.setStoreId(SalesConstant.SELECT_STORE_ID);
        publicModel.setUserId(null);
        Map<String, Object> map = new HashMap<>();
        map.put("Data", publicModel);
        HttpProxy.getInstance().post(this, ConstantNet.SERVER_PORT_OWNER, 15, map, new ICallBack() {


            @Override
            public void onSuccess(String result) {
                try {
                    Gson gson = new Gson();
                    SaleReportCategoryModel model = gson.fromJson(result, SaleReportCategoryModel.class);
                    if (!ConstantNet.checkCode(model.getCode())) {
                        finish();
                    } else {
                        StoreSaleData data = model.getData();
                        if (SalesConstant.IS_LEADER) {
                            setLeaderSaleReportList(data);
                        } else {
                            setSaleReportList(data);
                        }

                    }
                } catch (Exception e) {
                    finish();
                }

            }

            @Override
            public void onFailure(String msg) {
                finish();
            }
        });
    }

    /**
     * Finds the entry whose user id equals SERVER_USER_ID and counts it as submitted only when the
     * gift, commodity and competitive records all report submitted. If no entry matches, isSubmit
     * stays false and the dialog is shown; an empty or null list finishes at once.
     */
    private void setLeaderSaleReportList(StoreSaleData storeSaleData) {
        List<StoreSaleDataModel> users = storeSaleData.getUsers();
        if (users == null || users.size() == 0) {
            finish();
            return;
        }
        StoreSaleDataModel dataModel = null;
        boolean isSubmit = false;
        int size = users.size();
        for (int i = 0; i < size; i++) {
            dataModel = users.get(i);
            if (ConstantNet.SERVER_USER_ID.equals(dataModel.getUserId())) {
                if (dataModel.getGiftRecord().isSubmit()
                        && dataModel.getCommodityRecord().isSubmit()
                        && dataModel.getCompetitiveRecord().isSubmit()) {
                    isSubmit = true;
                }
                break;
            }
        }
        if (isSubmit) {
            finish();
        } else {
            showDialog();
        }
    }

    /**
     * Looks only at the first user entry. An empty or null list returns without finishing or
     * showing the dialog, so the screen stays open.
     */
    private void setSaleReportList(StoreSaleData data) {
        List<StoreSaleDataModel> users = data.getUsers();
        if (users == null || users.size() == 0) {
            return;
        }
        StoreSaleDataModel model = users.get(0);
        if (model.getGiftRecord().isSubmit() && model.getCommodityRecord().isSubmit() && model.getCompetitiveRecord().isSubmit()) {
            finish();
        } else {
            showDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels HttpProxy requests and the field-setting call so their callbacks do not run
        // after the activity is gone.
        HttpProxy.getInstance().cancel();
        if (fieldSettingCall != null) {
            fieldSettingCall.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        if (ConstantNet.SERVER_PORT_OWNER != null && !TextUtils.isEmpty(SalesConstant.SELECT_STORE_ID)) {
            requestSaleReportData();
        } else {
            finish();
        }
    }

    /**
     * When createRetrofit returns null, no request is made and the report view is not built.
     */
    private void getFieldSetting() {
        RPlusApi api = RetrofitFactory.createRetrofit(RPlusApi.class, this);
        if (api == null) return;
        Call<List<FiledSettingModel>> call = api.getFieldSetting(ConstantNet.USER_OWNER_ID, ConstantNet.USER_OWNER_CODE);
        fieldSettingCall = call;
        call.enqueue(new Callback<List<FiledSettingModel>>() {
            @Override
            public void onResponse(Call<List<FiledSettingModel>> call, Response<List<FiledSettingModel>> response) {
                List<FiledSettingModel> body = response.body();
                if (body != null) {
                    for (FiledSettingModel iterator : body) {
                        //首先判断地址字段
                        if ("StoreAddress".equals(iterator.getFieldName())) {
                            // Show status 0 makes the address visible and 1 hides it; any other
                            // value leaves the address's visibility unchanged.
                            if (iterator.getShowStatus() == 0) {
                                tv_store_address.setVisibility(View.VISIBLE);
                            } else if (iterator.getShowStatus() == 1) {
                                tv_store_address.setVisibility(View.GONE);
                            }
                        }
                    }
                    //数据处理、并添加到主页面中
                    initSaleReportView();
                }
            }

            @Override
            public void onFailure(Call<List<FiledSettingModel>> call, Throwable t) {
            }
        });
    }
}
