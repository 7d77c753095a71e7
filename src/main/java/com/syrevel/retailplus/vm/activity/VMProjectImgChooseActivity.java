/*
 * Filter screen for VM project images. It takes a date range, stores, an uploading user, topics
 * and project types from its starting Intent and shows each one as label text. The user can change
 * them through date pickers, child screens, a person-picker fragment and a list dialog, and on
 * save all of them go back to the caller. Stores and topics return through onActivityResult, the
 * user through a callback, and project types through a server request whose answer reopens the
 * dialog. The fields hold the current selections: save writes them out and reset clears them.
 */
package com.syrevel.retailplus.vm.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.luck.picture.lib.tools.ToastManage;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.zenvovio.widget.newChoosePerson.CallBackChooseed;
import com.zenvovio.widget.newChoosePerson.NewChoosePersonFragment;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.entitys.UserPositionList;
import com.syrevel.bo.enums.CheckModelType;
import com.syrevel.bo.enums.SituationType;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.module.time.DateTools;
import com.syrevel.module.time.TimePicker;
import com.syrevel.module.time.TimePickerListener;
import com.syrevel.module.time.TimeType;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.kpidataentry.KpiSettingListDialog;
import com.syrevel.retailplus.vm.model.VMProjectTopic;
import com.syrevel.rutils.DashboardChooseStoreActivity;
import com.syrevel.util.Tool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The onCreate hooks run in the order findView, initData, addAction, and this class handles every
 * click itself in onClick.
 */
public class VMProjectImgChooseActivity extends BaseActivity implements ActivityInterface, View.OnClickListener {

    private View tv_cancel;

    private View tv_reset;

    private View tv_save;
    TextView tv_time_start;
    TextView tv_time_end;

    private TextView tv_store_type;
    /**
     * Domain tree passed to and read back from DashboardChooseStoreActivity.StoreIntentMessage. It
     * stays null until the store screen has returned once with result code 10.
     */
    private Domain[] domains;

    /**
     *  KPI设置
     */
    private KpiSettingListDialog listDialog;
    /**
     * Project type names from the server. Null means not fetched yet, so the next click requests
     * them; an empty list means the server has none, and a toast is shown instead of the dialog.
     */
    private List<String> projectTypeList;
    /**
     * Only forwarded to the theme screen.
     */
    private String projectId;
    /**
     * 项目类型
     */
    private List<String> selectProjectTypes = new ArrayList<>();
    /**
     * Names of the chosen project types, saved back under "projectType". selectProjectTypes holds
     * the same choices as string indexes into projectTypeList, for example "0" and "2" for the
     * first and third names.
     */
    private ArrayList<String> selectTypeList;

    /**
     * 商店
     */
    private StoreDetailInfo[] storeDetailInfos;

    /**
     * 使用人
     */
    UserDetailInfo mUserDetailInfo;
    TextView upload_user_tv;

    /**
     * 主题
     */
    private ArrayList<VMProjectTopic> topics;

    private TextView theme_tv;
    private TextView project_type_tv;


    public VMProjectImgChooseActivity() {
        // The dialog is built once per activity instance with argument 1 and reused on every
        // project-type click.
        listDialog = KpiSettingListDialog.newInstance(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vmproject_img_choose);
        // Views must be bound before initData writes into them and before addAction attaches
        // listeners.
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_reset = findViewById(R.id.tv_reset);
        tv_save = findViewById(R.id.tv_save);

        tv_time_start = findViewById(R.id.tv_time_start);
        tv_time_end = findViewById(R.id.tv_time_end);


        tv_store_type = findViewById(R.id.tv_store_type);

        upload_user_tv = findViewById(R.id.upload_user_tv);
        theme_tv = findViewById(R.id.theme_tv);
        project_type_tv = findViewById(R.id.project_type_tv);
    }

    @Override
    public void initData() {

         // Dates arrive as already formatted strings and are shown unchanged; a missing extra
         // leaves the field empty.
         String start = getIntent().getStringExtra("startDate");
       tv_time_start.setText(start);
         String end = getIntent().getStringExtra("endDate");
       tv_time_end.setText(end);

        // Any of these extras may be absent, so every field below can be null, and each display
        // step checks for that.
        storeDetailInfos = (StoreDetailInfo[]) getIntent().getSerializableExtra("storeDetailInfos");
        mUserDetailInfo = (UserDetailInfo) getIntent().getSerializableExtra("mUserDetailInfo");
        topics = (ArrayList<VMProjectTopic>) getIntent().getSerializableExtra("topics");
        selectTypeList = getIntent().getStringArrayListExtra("ProjectType");
        projectId = getIntent().getStringExtra("projectId");
        // Joins the names with commas, so [A, B] gives "A,B". An empty list leaves type null,
        // which clears the label.
        if (selectTypeList != null) {
            String type = null;
            for (String s : selectTypeList) {
                if (type == null) {
                    type = s;
                } else {
                    type += "," + s;
                }
            }
            project_type_tv.setText(type);
        }


        if (mUserDetailInfo != null) {
            upload_user_tv.setText(mUserDetailInfo.getFirstName());
        }

        // Only stores with a non-zero selected level are counted. With three stores of which two
        // are selected, the label is the vm_selected text, then 2, then the vm_stores text. When
        // no store is selected, the label is cleared.
        if (storeDetailInfos != null && storeDetailInfos.length > 0) {
            int count = 0;
            for (StoreDetailInfo storeDetailInfo : storeDetailInfos) {
                if (storeDetailInfo.getSelectedLevel() != 0) {
                    count++;
                }
            }
            if (count == 0) {
                tv_store_type.setText(null);
            } else {
                tv_store_type.setText(getString(R.string.vm_selected) + count + getString(R.string.vm_stores));
            }

        } else {
            tv_store_type.setText(null);
        }

        // Only topics flagged as selected are joined; if none are, topicName stays null and the
        // label is cleared.
        if (topics != null) {
            String topicName = null;
            for (VMProjectTopic topic : topics) {
                if (topic.isSelect()) {
                    if (topicName == null) {
                        topicName = topic.getName();
                    } else {
                        topicName += "," + topic.getName();
                    }
                }
            }
            theme_tv.setText(topicName);
        } else {
            theme_tv.setText(null);
        }

    }

    @Override
    public void addAction() {
        tv_cancel.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        tv_save.setOnClickListener(this);

        tv_time_start.setOnClickListener(this);
        tv_time_end.setOnClickListener(this);


        tv_store_type.setOnClickListener(this);

        upload_user_tv.setOnClickListener(this);

        theme_tv.setOnClickListener(this);
        project_type_tv.setOnClickListener(this);
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // Dispatches by view id; each id handled here was given this listener in addAction.
        switch (v.getId()) {
            case R.id.project_type_tv:
                showProjectType();
                break;
            case R.id.theme_tv:
                // Sends the whole topic list so the theme screen starts from the current
                // selection. Its answer comes back under request code 2 with result code 3.
                Intent intentTop = new Intent(this, VMProjectThemeActivity.class);
                intentTop.putExtra("topics", topics);
                intentTop.putExtra("projectId", projectId);
                startActivityForResult(intentTop, 2);
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_reset:
                // Reset changes only local state and labels; nothing reaches the caller until save
                // is pressed.
                storeDetailInfos = null;
                mUserDetailInfo = null;
                topics = null;
                // projectTypeList is set to null. After a reset, showProjectType fetches the
                // types again.
                if (projectTypeList != null) {
                    projectTypeList = null;
                }

                selectProjectTypes.clear();
                // Cleared in place, so if the list existed it stays non-null, and a later save
                // sends an empty list rather than null.
                if (selectTypeList != null) {
                    selectTypeList.clear();
                }

                project_type_tv.setText(null);
                tv_store_type.setText(null);
                upload_user_tv.setText(null);
                theme_tv.setText(null);
                tv_time_start.setText(null);
                tv_time_end.setText(null);

                break;

            case R.id.tv_save:
                // Dates are read back from the labels, so a cleared date is returned as an empty
                // string, not null.
                String startStr = tv_time_start.getText().toString();
                String endStr = tv_time_end.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("startDate", startStr);
                intent.putExtra("endDate", endStr);
                intent.putExtra("storeDetailInfos", storeDetailInfos);
                intent.putExtra("mUserDetailInfo", mUserDetailInfo);
                intent.putExtra("topics", topics);
                intent.putExtra("projectType", selectTypeList);
                // Result code 2 marks a save. Every selection is sent, including ones that were
                // not changed and ones that are null after a reset.
                VMProjectImgChooseActivity.this.setResult(2, intent);
                finish();
                break;

            case R.id.tv_time_start:
                // The start picker runs from Tool.getStartDate() up to the chosen end date, or up
                // to today when no end is set, so the start cannot come after the end.
                Calendar beginTimeStart = Calendar.getInstance();

                if (!TextUtils.isEmpty(tv_time_end.getText().toString().trim())) {
                    beginTimeStart = Tool.getCalendar(tv_time_end.getText().toString());
                }

                // Only the year, month and day columns are shown. The picker opens on the current
                // start date, or on the upper limit when no start is set.
                TimePicker.with(VMProjectImgChooseActivity.this)
                        .setDecorViewAll((ViewGroup) this.getWindow().getDecorView().findViewById(android.R.id.content))
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setRangDate(Tool.getStartDate(), beginTimeStart)
                        .setDate(!TextUtils.isEmpty(tv_time_start.getText().toString().trim()) ? Tool.getCalendar(tv_time_start.getText().toString()) : beginTimeStart)
                        .setShowType(TimeType.YMD)
                        .build().show(new TimePickerListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        tv_time_start.setText(DateTools.formatTime(date, TimeType.YMD));
                    }

                    @Override
                    public void cancel() {

                        // Cancelling the picker clears the start date instead of keeping the old
                        // value.
                        tv_time_start.setText(null);
                    }
                });
                break;
            case R.id.tv_time_end:
                // The end picker runs from the chosen start date (or Tool.getStartDate() when none
                // is set) up to today. It opens on the current end date, or on today.
                Calendar beginTimeEnd = Tool.getStartDate();
                if (!TextUtils.isEmpty(tv_time_start.getText().toString())) {
                    beginTimeEnd = Tool.getCalendar(tv_time_start.getText().toString());
                }
                TimePicker.with(VMProjectImgChooseActivity.this)
                        .setDecorViewAll((ViewGroup) this.getWindow().getDecorView().findViewById(android.R.id.content))
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setRangDate(beginTimeEnd, Calendar.getInstance())
                        .setDate(TextUtils.isEmpty(tv_time_end.getText().toString().trim()) ? Calendar.getInstance() : Tool.getCalendar(tv_time_end.getText().toString()))
                        .setShowType(TimeType.YMD)
                        .build().show(new TimePickerListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        tv_time_end.setText(DateTools.formatTime(date, TimeType.YMD));
                    }
                    @Override
                    public void cancel() {
                        // As with the start date, cancelling clears the end date.
                        tv_time_end.setText(null);
                    }
                });
                break;
            case R.id.tv_store_type:


                // The store screen reads its input from static holders in StoreIntentMessage, not
                // from the Intent. domains is null on the first visit. The answer comes back under
                // request code 113 with result code 10.
                DashboardChooseStoreActivity.StoreIntentMessage.setmDomainTree(domains);
                DashboardChooseStoreActivity.StoreIntentMessage.setStoreDetailList(storeDetailInfos);
                Intent intent1 = new Intent(VMProjectImgChooseActivity.this, DashboardChooseStoreActivity.class);
                intent1.putExtra("isCanChooseDomain", false);
                intent1.putExtra("from", SituationType.SituationType_VM.getnInt());
                startActivityForResult(intent1, 113);
                break;
            case R.id.upload_user_tv:
                FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
                // The current user's id, or an empty string when there is none, is passed to the
                // picker as the existing selection.
                String responseIds = "";

                if (mUserDetailInfo != null && mUserDetailInfo.getUserId() != null) {
                    responseIds = mUserDetailInfo.getUserId();
                }

                NewChoosePersonFragment chooseFragment = new NewChoosePersonFragment(CheckModelType.SituationType_AddHandoverUser, true, responseIds, new UserPositionList[0],
                        new CallBackChooseed() {

                            @Override
                            public void choosedmember(UserDetailInfo[] mClientDetailResults) {
                                // Only the first chosen person is kept. A null or empty result
                                // leaves the previous user and label unchanged.
                                if (mClientDetailResults != null && mClientDetailResults.length > 0) {
                                    mUserDetailInfo = mClientDetailResults[0];
                                    upload_user_tv.setText(mUserDetailInfo.getFirstName());
                                }
                            }

                            @Override
                            public void cancelback() {

                            }
                        });

                // The fragment goes into the layout container. commitAllowingStateLoss lets the
                // commit run even after the activity state was saved, but that change may then be
                // lost on restore.
                beginTransaction.add(R.id.new_chooseperson_linlayout_fragment, chooseFragment);
                beginTransaction.commitAllowingStateLoss();

                break;

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two request/result pairs are handled. Any other result, such as the cancel result from
        // leaving either screen, leaves the selections as they were.
        super.onActivityResult(requestCode, resultCode, data);
        //商店返回
        if (resultCode == 10 && requestCode == 113) {

            // In this branch, store results are read back from the same static holders, and data
            // is not read at all.
            domains = DashboardChooseStoreActivity.StoreIntentMessage.getmDomainTree();
            storeDetailInfos = DashboardChooseStoreActivity.StoreIntentMessage.getStoreDetailList();
            if (storeDetailInfos != null && storeDetailInfos.length > 0) {
                int count = 0;
                for (StoreDetailInfo storeDetailInfo : storeDetailInfos) {
                    if (storeDetailInfo.getSelectedLevel() != 0) {
                        count++;
                    }
                }
                if (count == 0) {
                    tv_store_type.setText(null);
                } else {
                    // This label is built from the vm_select_store format string with the count
                    // filled in, so a count of 4 inserts "4".
                    tv_store_type.setText(com.zenvovio.retailplus.net.Tool.format(getString(R.string.vm_select_store), "" + count));
                }

            } else {
                tv_store_type.setText(null);
            }
        }
        //主题
        if (resultCode == 3 && requestCode == 2) {
            // data is dereferenced here, so this path needs the theme screen to return an Intent.
            // A null topic list clears the label.
            topics = (ArrayList<VMProjectTopic>) data.getSerializableExtra("topics");
            if (topics != null) {
                String topicName = null;
                for (VMProjectTopic topic : topics) {
                    if (topic.isSelect()) {
                        if (topicName == null) {
                            topicName = topic.getName();
                        } else {
                            topicName += "," + topic.getName();
                        }
                    }
                }
                theme_tv.setText(topicName);
            } else {
                theme_tv.setText(null);
            }

        }
    }

    /**
     * The first call only fetches the types. requestProjectType calls this method again after a
     * successful response, so the dialog opens as soon as the list arrives.
     */
    private void showProjectType() {
        if (projectTypeList == null) {
            requestProjectType();
        } else {
            if (projectTypeList.size() != 0) {
                // The dialog starts from the current index selection, and its callback's index
                // list replaces selectProjectTypes.
                listDialog.show(getSupportFragmentManager(), projectTypeList, selectProjectTypes, (dialog, which) -> {
                    selectProjectTypes = which;
                    // selectTypeList is rebuilt from the indexes. For example, which = ["1","3"]
                    // over [A,B,C,D] gives [B,D] and the label "B,D".
                    if (selectTypeList != null) {
                        selectTypeList.clear();
                    } else {
                        selectTypeList = new ArrayList<>();
                    }
                    String typeName = null;
                    for (String wh : selectProjectTypes) {
                        // Each entry must be a decimal index within projectTypeList; any other
                        // value throws at parseInt or at get.
                        int anInt = Integer.parseInt(wh);
                        String select = projectTypeList.get(anInt);
                        selectTypeList.add(select);
                        if (typeName == null) {
                            typeName = select;
                        } else {
                            typeName += "," + select;
                        }
                    }
                    project_type_tv.setText(typeName);
                });
            } else {
                ToastManage.s(this, getString(R.string.no_configuration_options));
            }
        }
    }

    private void requestProjectType() {
        // A progress fragment is shown while the request runs. It is dismissed in both onResponse
        // and onFailure, but only if its dialog is still showing.
        CancelProgressFragment syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .getProjectType()
                .enqueue(new RPlusCallBack<List<String>>() {
                    @Override
                    public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                        super.onResponse(call, response);
                        if (syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
                            syncProgress.dismiss();
                        }
                        // Only HTTP 200 counts as success. For any other code, the error body text
                        // is shown as a toast when there is one.
                        if (response.code() == 200) {
                            projectTypeList = response.body();
                            // Turns the names already chosen into indexes, so names [B] over the
                            // server list [A,B,C] give ["1"] and the dialog opens with the earlier
                            // choices marked.
                            selectProjectTypes.clear();
                            if (projectTypeList != null) {
                                if (selectTypeList != null) {
                                    for (String app : projectTypeList) {
                                        for (String select : selectTypeList) {
                                            if (app.equals(select)) {
                                                selectProjectTypes.add(projectTypeList.indexOf(app) + "");
                                                break;
                                            }
                                        }
                                    }
                                }
                                // With the list now set, this call opens the dialog, or shows the
                                // no-options toast when the list is empty. A null body leaves
                                // projectTypeList null, so the next click requests again.
                                showProjectType();
                            }
                        } else {

                            if (response.errorBody() != null) {
                                try {
                                    ToastUtil.showShortToast(VMProjectImgChooseActivity.this,
                                            response.errorBody().string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<String>> call, Throwable t) {
                        // On failure, only the progress is dismissed. projectTypeList stays null,
                        // so the next project-type click tries the request again.
                        super.onFailure(call, t);
                        if (syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
                            syncProgress.dismiss();
                        }
                    }
                });
    }


}
