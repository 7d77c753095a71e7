/*
 * Collects the settings for one of three cross-analysis modes and hands them back to the calling
 * activity as a result. The top LanmeRelSelectLayout picks the mode, and each mode's controls sit
 * in a ViewStub. A stub is inflated the first time its mode is shown, and after that it is only
 * toggled between VISIBLE and GONE. Time choices come from a DialogBean preset list picked by the
 * caller's current time period, and choosing the last preset enables a custom date set through the
 * shared LanmeRelTimeBuilder. Store choices are made in LanmeRelAnalysisStoreActivity, one request
 * code per target field. onActivityResult stores the returned codes, and the confirm view packs
 * mode, time and store values into the result Intent and finishes.
 */
package com.lanmerel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvovio.retailplus.net.LanmeRelTimeBuilder;
import com.zenvovio.retailplus.net.LanmeRelTimePicker;
import com.zenvovio.retailplus.net.time.TimePickerListener;
import com.zenvovio.retailplus.net.time.TimeType;
import com.syrevel.retailplus.R;
import com.trello.rxlifecycle2.components.RxActivity;
import com.lanmerel.bean.DialogBean;
import com.lanmerel.constant.Constant;
import com.lanmerel.custom.CustomListDialog;
import com.lanmerel.manager.DialogDataManager;
import com.lanmerel.manager.StoreEnum;
import com.lanmerel.manager.LanmeRelDateManager;
import com.lanmerel.utils.Tools;
import com.lanmerel.widget.LanmeRelLayoutModel;
import com.lanmerel.widget.LanmeRelSelectLayout;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Cross Analysis Page
 */

public class LanmeRelCrossAnalysisSettingActivity extends RxActivity implements LanmeRelSelectLayout.OnBottomClickListener, View.OnClickListener {

    /**
     * Built in onAttachedToWindow and null before it. One picker serves tv_custom_date and both
     * custom-date views of the third stub; each click passes its own listener.
     */
    private LanmeRelTimeBuilder timeBuilder;
    private LanmeRelSelectLayout layout;
    private TextView text_view_sure;
    private TextView store_select;
    private TextView tv_control_time;
    private TextView tv_time_select;
    private TextView tv_custom_date;

    /**
     * Time presets filled in initDefaultValue according to preTimePosition. timeSelect,
     * timeStore1Select and timeStore2Select all index into this one list, and its last index means
     * "use the custom date".
     */
    private List<DialogBean> dialogBeans;
    /**
     * Taken from the "SelectTime" extra and never changed afterwards, so the result carries back
     * exactly what the caller sent. It is also shown in tv_custom_date when the restored preset is
     * the custom one.
     */
    private String selectTime;

    /**
     * store stub variable
     */
    private ViewStub stub1;
    private ViewStub stub2;
    private ViewStub stub3;

    /**
     * first stub
     */
    private TextView tv_select_type;
    /**
     * Type entries are matched by getItemType rather than list position, both when restoring
     * typeSelect and when the user picks one.
     */
    private TextView tv_store_name;
    private List<DialogBean> typeDialogList;

    /**
     * Second stub
     */
    private CheckBox store_1;
    private CheckBox store_2;
    private CheckBox store_3;

    private TextView tv_store_1;
    private TextView tv_store_2;
    private TextView tv_store_3;

    /**
     * Third stub
     */
    private CheckBox time_store_1;
    private CheckBox time_store_2;
    private TextView tv_time_store_1;

    private TextView tv_store_custom_1;
    private TextView tv_time_store_2;
    private TextView tv_store_custom_2;
    /**
     * Positions into dialogBeans for the two time rows of the third stub. At 0 they select the
     * first preset until the user picks another.
     */
    private int timeStore1Select = 0;
    private int timeStore2Select = 0;

    /**
     * Current mode, 0 to 2. It decides which stub is visible and which branch of the submit switch
     * fills the result.
     */
    private int crossSelectPosition = 0;
    private int timeSelect = 0;
    private int typeSelect = 0;

    private final int defaultValue = 0;

    private int selectTimePosition = -1;
    private int selectPosition = 0;
    private StoreEnum storeEnum = StoreEnum.All;
    /**
     * Current time period
     */
    private int preTimePosition = 0;

    /*********************************Store Request********************************/
    private String storeList4Code1 = null;
    /**
     * Store codes from the "StoreList4String" result extra, keyed by request code: 1 from 4578, 2
     * from 4579, and 3 to 5 from 4580 to 4582 (storeList4Code3 to storeList4Code5 are declared
     * below). Each stays null until that picker returns RESULT_OK, and a null is still put into
     * the result Intent.
     */
    private String storeList4Code2 = null;

    /**
     * Roots of the inflated stubs. Each stays null until its stub is inflated, which is why
     * setStubFirst, setStubSecond and setStubThird null-check them before toggling visibility.
     */
    private ConstraintLayout constraint_layout_1;
    private ConstraintLayout constraint_layout_2;
    private ConstraintLayout constraint_layout_3;

    private String storeList4Code3 = null;
    private String storeList4Code4 = null;
    private String storeList4Code5 = null;

    /**
     * Launches with request code 4573, so the caller receives this activity's RESULT_OK Intent
     * under that code. Only SelectTime and SelectShopName are set here, so the TimeSelect,
     * CrossSelectPosition, TypeSelect and CurrentPosition extras read in initValue fall back to 0.
     */
    public static void startActivity(Activity activity, String selectTime, String selectShopName) {
        Intent intent = new Intent(activity, LanmeRelCrossAnalysisSettingActivity.class);
        intent.putExtra("SelectTime", selectTime);
        /**Selected as the store name*/
        intent.putExtra("SelectShopName", selectShopName);
        activity.startActivityForResult(intent, 4573);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yan_hua_cross_analysis_setting);
        // initView must run first, because initValue writes to tv_time_select and the setStub
        // methods dereference the ViewStub fields.
        initView();
        initValue();
    }

    private void initView() {
        layout = (LanmeRelSelectLayout) findViewById(R.id.yan_hua_top_layout);
        store_select = (TextView) findViewById(R.id.store_select);
        tv_control_time = (TextView) findViewById(R.id.tv_control_time);
        tv_time_select = (TextView) findViewById(R.id.tv_time_select);
        tv_custom_date = (TextView) findViewById(R.id.tv_custom_date);
        text_view_sure = (TextView) findViewById(R.id.text_view_sure);

        stub1 = (ViewStub) findViewById(R.id.view_stub_item_1);
        stub2 = (ViewStub) findViewById(R.id.view_stub_item_2);
        stub3 = (ViewStub) findViewById(R.id.view_stub_item_3);
    }

    /**
     * Restores the caller's previous choices from the launch Intent. For example,
     * CrossSelectPosition 2 inflates stub3 and shows store_select and tv_control_time. A value
     * outside 0 to 2 matches no case, so no stub becomes visible and submit adds only the common
     * extras.
     */
    private void initValue() {
        Intent intent = getIntent();
        selectTime = intent.getStringExtra("SelectTime");
        timeSelect = intent.getIntExtra("TimeSelect", 0);
        crossSelectPosition = intent.getIntExtra("CrossSelectPosition", 0);
        typeSelect = intent.getIntExtra("TypeSelect", 0);

        /**Set the default time*/
        tv_time_select.setText(Tools.getToDayData());
        preTimePosition = intent.getIntExtra("CurrentPosition", 0);

        // The model list depends on the restored mode, so the top layout can reflect that mode
        // when the page opens.
        List<LanmeRelLayoutModel> models = Tools.getCrossSettingList(crossSelectPosition);
        layout.setLayoutModelList(models);
        layout.setLayoutType(2);

        /**Show the stub of the selected position*/
        switch (crossSelectPosition) {
            case 0:
                setStubFirst();
                break;
            case 1:
                setStubSecond();
                break;
            case 2:
                setStubThird();
                break;
        }
    }

    /**
     * Runs after onCreate. By then initValue has already inflated stub1 if the mode is 0, and
     * initDefaultValue relies on this by checking tv_select_type for null.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initDefaultValue();
        initListener();
        // The picker is attached to the content view. Its range bounds are
        // LanmeRelDateManager.getStartDate() and the current Calendar, and only the first three of
        // the six type flags are set.
        timeBuilder = LanmeRelTimePicker.with(this)
                .setDecorViewAll((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setRangDate(LanmeRelDateManager.getStartDate(), Calendar.getInstance())
                .setShowType(TimeType.YMD)
                .build();
    }

    private void initDefaultValue() {
        /**Default Short Cut for Selection*/
        switch (preTimePosition) {
            case 0:
            default:
                dialogBeans = DialogDataManager.createCrossAnalysisDialogDay(this);
                break;
            case 1:
                /**This week*/
                dialogBeans = DialogDataManager.createCrossAnalysisDialogWeek(this);
                break;
            case 2:
                /**This Month*/
                dialogBeans = DialogDataManager.createCrossAnalysisDialogMonth(this);
                break;
            case 3:
                /**This Year*/
                dialogBeans = DialogDataManager.createCrossAnalysisDialogYear(this);
                break;
        }


        // A negative TimeSelect extra is clamped to the first preset before it is used as a list
        // index.
        if (timeSelect < 0) {
            timeSelect = 0;
        }
        tv_time_select.setText(dialogBeans.get(timeSelect).getItemStr());

        // With 5 presets, a restored timeSelect of 4 counts as the custom entry: the date view is
        // enabled and shows selectTime. Any lower index leaves it disabled and showing today's
        // date.
        if (timeSelect == dialogBeans.size() - 1) {
            tv_custom_date.setEnabled(true);
            tv_custom_date.setText(selectTime);
        } else {
            tv_custom_date.setEnabled(false);
            tv_custom_date.setText(Tools.getToDayData());
        }
        // tv_select_type is non-null only when stub1 has been inflated, which at this point means
        // the page opened in mode 0. Otherwise the caller's type is dropped and typeSelect is
        // reset to 0. The loop sets the label of each entry whose item type equals typeSelect; if
        // none matches, the label stays as inflated.
        typeDialogList = Tools.createDialogBeanList();
        if (tv_select_type != null) {
            if (typeSelect < 0) {
                typeSelect = 0;
            }
            for (DialogBean dialogBean : typeDialogList) {
                if (dialogBean.getItemType() == typeSelect) {
                    tv_select_type.setText(dialogBean.getItemStr());
                }
            }
        } else {
            typeSelect = 0;
        }
    }

    private void initListener() {
        // Only views that exist from onCreate are wired here. The views inside each stub get their
        // listeners in the matching initStub method, right after inflation.
        layout.setBottomListener(this);
        tv_time_select.setOnClickListener(this);
        tv_custom_date.setOnClickListener(this);
        text_view_sure.setOnClickListener(this);
        store_select.setOnClickListener(this);
        tv_control_time.setOnClickListener(this);
    }

    /**Bind the views and listeners of the first stub*/
    private void initStub1ViewAndListener() {
        // Called only right after stub1.inflate(), because before that these ids cannot be found
        // and the setOnClickListener calls would fail.
        tv_select_type = (TextView) findViewById(R.id.tv_select_type);
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);

        tv_select_type.setOnClickListener(this);
        tv_store_name.setOnClickListener(this);
    }

    private void initStub2ViewAndListener() {
        // The checkboxes get no listeners; their state is read only at submit time to decide which
        // store codes go into the result.
        store_1 = (CheckBox) findViewById(R.id.store_1);
        store_2 = (CheckBox) findViewById(R.id.store_2);
        store_3 = (CheckBox) findViewById(R.id.store_3);

        tv_store_1 = (TextView) findViewById(R.id.tv_store_1);
        tv_store_2 = (TextView) findViewById(R.id.tv_store_2);
        tv_store_3 = (TextView) findViewById(R.id.tv_store_3);

        tv_store_1.setOnClickListener(this);
        tv_store_2.setOnClickListener(this);
        tv_store_3.setOnClickListener(this);
    }

    private void initStub3ViewAndListener() {
        // The checkboxes decide at submit whether each row's time list is sent. The text views
        // open the preset list or the date picker for their row.
        time_store_1 = (CheckBox) findViewById(R.id.time_store_1);
        time_store_2 = (CheckBox) findViewById(R.id.time_store_2);
        tv_time_store_1 = (TextView) findViewById(R.id.tv_time_store_1);
        tv_store_custom_1 = (TextView) findViewById(R.id.tv_store_custom_1);
        tv_time_store_2 = (TextView) findViewById(R.id.tv_time_store_2);
        tv_store_custom_2 = (TextView) findViewById(R.id.tv_store_custom_2);

        tv_time_store_1.setOnClickListener(this);
        tv_store_custom_1.setOnClickListener(this);
        tv_time_store_2.setOnClickListener(this);
        tv_store_custom_2.setOnClickListener(this);
    }

    @Override
    public void onClickListener(int position, String str) {
        switch (position) {
            case 0:
                /**store data analysis*/
                crossSelectPosition = position;
                setStubFirst();
                break;
            case 1:
                /**Store-On-Store Comparison Analysis*/
                crossSelectPosition = position;
                setStubSecond();
                break;
            case 2:
                crossSelectPosition = position;
                setStubThird();
                break;
            default:
                break;
        }
    }

    private void setStubFirst() {
        // A ViewStub has a parent only until it is inflated, since inflating replaces it in the
        // hierarchy. This check therefore makes inflation and view binding happen exactly once per
        // stub.
        if (stub1.getParent() != null) {
            stub1.inflate();
            constraint_layout_1 = (ConstraintLayout) findViewById(R.id.constraint_layout_1);
            /**Get the controls inside the first stub
             * To initialize the value
             * */
            initStub1ViewAndListener();
        }
        if (constraint_layout_1 != null) constraint_layout_1.setVisibility(View.VISIBLE);
        if (constraint_layout_2 != null) constraint_layout_2.setVisibility(View.GONE);
        if (constraint_layout_3 != null) constraint_layout_3.setVisibility(View.GONE);
        // The store selector and its inter-temporal store view belong to the third mode only, so
        // they are hidden here.
        store_select.setVisibility(View.GONE);
        tv_control_time.setVisibility(View.GONE);
    }

    private void setStubSecond() {
        // Same once-only inflation as setStubFirst, here for the store comparison controls.
        if (stub2.getParent() != null) {
            stub2.inflate();
            constraint_layout_2 = (ConstraintLayout) findViewById(R.id.constraint_layout_2);
            initStub2ViewAndListener();
        }
        if (constraint_layout_1 != null) constraint_layout_1.setVisibility(View.GONE);
        if (constraint_layout_2 != null) constraint_layout_2.setVisibility(View.VISIBLE);
        if (constraint_layout_3 != null) constraint_layout_3.setVisibility(View.GONE);
        store_select.setVisibility(View.GONE);
        tv_control_time.setVisibility(View.GONE);
    }

    private void setStubThird() {
        if (stub3.getParent() != null) {
            stub3.inflate();
            constraint_layout_3 = (ConstraintLayout) findViewById(R.id.constraint_layout_3);
            initStub3ViewAndListener();
        }
        if (constraint_layout_1 != null) constraint_layout_1.setVisibility(View.GONE);
        if (constraint_layout_2 != null) constraint_layout_2.setVisibility(View.GONE);
        if (constraint_layout_3 != null) constraint_layout_3.setVisibility(View.VISIBLE);
        // Only this mode shows store_select and tv_control_time.
        store_select.setVisibility(View.VISIBLE);
        tv_control_time.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Each store picker uses its own request code, so onActivityResult can route the returned
        // code and label to the matching field and view.
        switch (view.getId()) {
            /**
             * Select Store to Analyze Data
             * */
            case R.id.tv_store_name:
                Intent intent = new Intent(LanmeRelCrossAnalysisSettingActivity.this, LanmeRelAnalysisStoreActivity.class);
                // The enum value is sent as a Serializable extra and tells the store activity
                // which selection this is.
                intent.putExtra("StoreEnum", StoreEnum.Cross_Data);
                startActivityForResult(intent, 4579);
                break;
            /**
             * Select Store-Switch
             * */
            case R.id.tv_store_1:
                // Request codes 4580, 4581 and 4582 correspond to store slots 1, 2 and 3.
                intent = new Intent(LanmeRelCrossAnalysisSettingActivity.this, LanmeRelAnalysisStoreActivity.class);
                intent.putExtra("StoreEnum", StoreEnum.Cross_Store_1);
                startActivityForResult(intent, 4580);
                break;
            case R.id.tv_store_2:
                intent = new Intent(LanmeRelCrossAnalysisSettingActivity.this, LanmeRelAnalysisStoreActivity.class);
                intent.putExtra("StoreEnum", StoreEnum.Cross_Store_2);
                startActivityForResult(intent, 4581);
                break;
            case R.id.tv_store_3:
                intent = new Intent(LanmeRelCrossAnalysisSettingActivity.this, LanmeRelAnalysisStoreActivity.class);
                intent.putExtra("StoreEnum", StoreEnum.Cross_Store_3);
                startActivityForResult(intent, 4582);
                break;
            /****************Select Data Type****************/
            case R.id.tv_select_type:
                // Stores the entry's item type, not its position, to match how initDefaultValue
                // restores the label.
                CustomListDialog.showDialog(this, typeDialogList, new CustomListDialog.OnCustomItemClick() {
                    @Override
                    public void conItemClick(View v, int position) {
                        DialogBean dialogBean = typeDialogList.get(position);
                        tv_select_type.setText(dialogBean.getItemStr());
                        typeSelect = dialogBean.getItemType();
                    }
                });
                break;
            /****************Select Time Selection****************/
            case R.id.tv_time_select:
                // Picking the last preset enables the custom date view. Picking another disables
                // it but leaves its text, which getResultTimeList ignores for non-custom presets.
                CustomListDialog.showDialog(this, dialogBeans, new CustomListDialog.OnCustomItemClick() {
                    @Override
                    public void conItemClick(View v, int position) {
                        if (position == dialogBeans.size() - 1) {
                            tv_custom_date.setEnabled(true);
                        } else {
                            tv_custom_date.setEnabled(false);
                        }
                        tv_time_select.setText(dialogBeans.get(position).getItemStr());
                        timeSelect = position;
                    }
                });
                break;
            /**
             * Custom Time
             * */
            case R.id.tv_custom_date:
                // Cancelling clears the text, and getResultTimeList then falls back to today's
                // date.
                timeBuilder.show(new TimePickerListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        tv_custom_date.setText(LanmeRelDateManager.formatTime(date));
                    }

                    @Override
                    public void cancel() {
                        tv_custom_date.setText(null);
                    }
                });
                break;

            /****************Third Stub Data****************/
            case R.id.tv_store_custom_2:
                // The third stub's second row mirrors the main time controls, using
                // tv_store_custom_2 and timeStore2Select.
                timeBuilder.show(new TimePickerListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        tv_store_custom_2.setText(LanmeRelDateManager.formatTime(date));
                    }

                    @Override
                    public void cancel() {
                        tv_store_custom_2.setText(null);
                    }
                });
                break;
            case R.id.tv_time_store_2:
                // Uses the same preset list as the main time row, so the last-index rule in
                // getResultTimeList applies here too.
                CustomListDialog.showDialog(this, dialogBeans, new CustomListDialog.OnCustomItemClick() {
                    @Override
                    public void conItemClick(View v, int position) {
                        if (position == dialogBeans.size() - 1) {
                            tv_store_custom_2.setEnabled(true);
                        } else {
                            tv_store_custom_2.setEnabled(false);
                        }
                        tv_time_store_2.setText(dialogBeans.get(position).getItemStr());
                        timeStore2Select = position;
                    }
                });
                break;
            case R.id.tv_store_custom_1:
                // First row of the third stub; it behaves like the second row.
                timeBuilder.show(new TimePickerListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        tv_store_custom_1.setText(LanmeRelDateManager.formatTime(date));
                    }

                    @Override
                    public void cancel() {
                        tv_store_custom_1.setText(null);
                    }
                });
                break;
            case R.id.tv_time_store_1:
                CustomListDialog.showDialog(this, dialogBeans, new CustomListDialog.OnCustomItemClick() {
                    @Override
                    public void conItemClick(View v, int position) {
                        if (position == dialogBeans.size() - 1) {
                            tv_store_custom_1.setEnabled(true);
                        } else {
                            tv_store_custom_1.setEnabled(false);
                        }
                        tv_time_store_1.setText(dialogBeans.get(position).getItemStr());
                        timeStore1Select = position;
                    }
                });
                break;
            /****************Submit****************/
            case R.id.text_view_sure:
                // The main time list is put in every mode, serialised by Gson as a JSON array of
                // strings.
                intent = new Intent();
                Gson gson = new Gson();
                intent.putExtra("CrossSelectPosition", crossSelectPosition);
                intent.putExtra("TimeSelect", timeSelect);
                intent.putExtra("SelectTime", selectTime);
                intent.putExtra("SelectTimeList", gson.toJson(getResultTimeList(tv_custom_date, timeSelect)));
                // The branch follows crossSelectPosition, which onClickListener updates along with
                // the visible stub. Cases 1 and 2 read checkboxes that exist only once their stub
                // has been inflated.
                switch (crossSelectPosition) {
                    case 0:
                        // Mode 0 returns the store code from request 4579 and the chosen type.
                        intent.putExtra("SelectStore4Data", storeList4Code2);
                        intent.putExtra("TypeSelect", typeSelect);
                        break;
                    case 1:
                        // An unchecked store slot adds no extra at all, even if a store was picked
                        // for it.
                        if (store_1.isChecked()) {
                            intent.putExtra("SelectStore1", storeList4Code3);
                        }
                        if (store_2.isChecked()) {
                            intent.putExtra("SelectStore2", storeList4Code4);
                        }
                        if (store_3.isChecked()) {
                            intent.putExtra("SelectStore3", storeList4Code5);
                        }
                        break;
                    case 2:
                        // Unlike mode 1, an unchecked time row sends an empty string rather than
                        // omitting the key.
                        intent.putExtra("SelectStore4InterTemporal", storeList4Code1);
                        if (time_store_1.isChecked()) {
                            intent.putExtra("SelectTimeListStore1", gson.toJson(getResultTimeList(tv_store_custom_1, timeStore1Select)));
                        } else {
                            intent.putExtra("SelectTimeListStore1", "");
                        }
                        if (time_store_2.isChecked()) {
                            intent.putExtra("SelectTimeListStore2", gson.toJson(getResultTimeList(tv_store_custom_2, timeStore2Select)));
                        } else {
                            intent.putExtra("SelectTimeListStore2", "");
                        }
                        break;
                }
                // RESULT_OK is sent whatever was left unset, so the caller receives null store
                // codes for pickers that never returned.
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            /****************Select Store for Inter-Temporal Comparison****************/
            case R.id.tv_control_time:
                // Request code 4578 fills storeList4Code1 and the label of tv_control_time.
                intent = new Intent(LanmeRelCrossAnalysisSettingActivity.this, LanmeRelAnalysisStoreActivity.class);
                intent.putExtra("StoreEnum", storeEnum);
                intent.putExtra("StoreEnum", StoreEnum.Cross_Time);
                startActivityForResult(intent, 4578);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the date strings for one time row. With 5 presets and timeSelect 4, it reads the
     * row's custom-date text, and an empty text becomes today's date before Constant.getList
     * converts it. With timeSelect 2, the preset range comes from getCrossSelectTimeList(2,
     * preTimePosition). The comparison always uses dialogBeans, so all rows share its size.
     */
    private List<String> getResultTimeList(TextView textView, int timeSelect) {
        List<String> timeList;
        if (timeSelect == dialogBeans.size() - 1) {
            String str = textView.getText().toString();
            timeList = Constant.getList(TextUtils.isEmpty(str) ? Tools.getToDayData() : str);
        } else {
            /**Preset range for the selected item within the current time period*/
            timeList = LanmeRelDateManager.getCrossSelectTimeList(timeSelect, preTimePosition);
        }
        return timeList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Each store picker returns a display label under "ResultStoreList" and a code string
            // under "StoreList4String". The label is read once here and shown in the view that
            // started the request.
            String resultStr = data.getStringExtra("ResultStoreList");
            switch (requestCode) {
                case 4578:
                    /**Store selected for inter-temporal comparison*/
                    storeList4Code1 = data.getStringExtra("StoreList4String");
                    tv_control_time.setText(resultStr);
                    break;
                case 4579:
                    /**Store selected for data analysis*/
                    storeList4Code2 = data.getStringExtra("StoreList4String");
                    // The 4579 to 4582 branches update views inside stubs. Those requests can only
                    // start from a view in an inflated stub, so the target view has already been
                    // bound.
                    tv_store_name.setText(resultStr);
                    break;
                case 4580:
                    storeList4Code3 = data.getStringExtra("StoreList4String");
                    tv_store_1.setText(resultStr);
                    break;
                case 4581:
                    storeList4Code4 = data.getStringExtra("StoreList4String");
                    tv_store_2.setText(resultStr);
                    break;
                case 4582:
                    storeList4Code5 = data.getStringExtra("StoreList4String");
                    tv_store_3.setText(resultStr);
                    break;
            }
        }
    }
}
