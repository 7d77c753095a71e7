/*
 * Holds the editable properties of a task group: name, description, start and end time,
 * participating stores and a chosen set of users. onCreateView binds the views and attaches this
 * fragment as click listener for the store, user and time views. Each of them opens a picker: a
 * time wheel, a store-choosing activity, or the host activity's person chooser. Every accepted
 * change calls the host's changeSaveStatus. The host reads results through the getters and can
 * prefill through the setters, which touch views and so need onCreateView to have run first.
 */
package com.syrevel.retailplus.taskgroup.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovio.widget.newChoosePerson.CallBackChooseed;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.module.time.DateTools;
import com.syrevel.module.time.TimeBuilder;
import com.syrevel.module.time.TimePicker;
import com.syrevel.module.time.TimePickerListener;
import com.syrevel.module.time.TimeType;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.taskgroup.bean.TGCheckTemplateModel;
import com.syrevel.retailplus.taskgroup.bean.TGTemplateSave;
import com.syrevel.rutils.DashboardChooseStoreActivity;
import com.syrevel.util.DateTool;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.RVDateTime;
import com.syrevel.util.Tool;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Must be hosted by TaskGroupAddActivity, because initData casts getActivity() to it and later
 * calls changeSaveStatus, hintClear and choosePerson on it.
 */
public class TGPropertiesFragment extends Fragment implements ActivityInterface, View.OnClickListener {
    private View mView;
    private EditText group_name_et;
    private EditText group_content_et;
    private TextView start_time_tv, end_time_tv, store_list_name_tv;

    private LinearLayout tg_header_ll;
    private TextView tg_header_title_view;
    private View tg_header_tv;

    private TextView tg_store_title_tv;
    private TaskGroupAddActivity activity;
    private StoreDetailInfo[] storeDetailInfos;
    private Domain[] domains;//选中门店用的domain
    private UserDetailInfo[] userDetailInfoArray;
    /**
     * Either null (unset) or a "yyyy-MM-dd HH:mm" string; isHaveTime needs both to be non-null.
     */
    private String startTime, endTime;


    public TGPropertiesFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // findView must run before addAction, since addAction registers listeners on the fields
        // that findView fills.
        mView = inflater.inflate(R.layout.fragment_tg_properties, container, false);
        findView();
        initData();
        addAction();
        return mView;
    }

    @Override
    public void findView() {
        group_name_et = mView.findViewById(R.id.group_name_et);
        tg_store_title_tv = mView.findViewById(R.id.tg_store_title_tv);
        store_list_name_tv = mView.findViewById(R.id.store_list_name_tv);
        tg_header_title_view = mView.findViewById(R.id.tg_header_title_view);
        tg_header_ll = mView.findViewById(R.id.tg_header_ll);
        tg_header_tv = mView.findViewById(R.id.tg_header_tv);

        group_content_et = mView.findViewById(R.id.group_content_et);
        start_time_tv = mView.findViewById(R.id.start_time_tv);
        end_time_tv = mView.findViewById(R.id.end_time_tv);
    }


    @Override
    public void initData() {
        // Throws ClassCastException if the host is any other activity.
        activity = (TaskGroupAddActivity) getActivity();

    }

    @Override
    public void addAction() {
        tg_store_title_tv.setOnClickListener(this);
        store_list_name_tv.setOnClickListener(this);
        tg_header_title_view.setOnClickListener(this);
        tg_header_ll.setOnClickListener(this);
        start_time_tv.setOnClickListener(this);
        end_time_tv.setOnClickListener(this);
        // One watcher is shared by both text fields and only afterTextChanged acts, so every edit,
        // including setText from setTaskGroupName or setTaskGroupContent, refreshes the save
        // status.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                activity.changeSaveStatus();
            }
        };
        group_name_et.addTextChangedListener(textWatcher);
        group_content_et.addTextChangedListener(textWatcher);
    }


    @Override
    public void onClick(View v) {
        Calendar minDate = null;
        Calendar maxDate = null;
        // When the singleton holds a template model, its bounds replace the ones taken from the
        // opposite time field.
        TGCheckTemplateModel checkTemplateModel = TGTemplateSave.getInstance().getCheckTemplateModel();
        switch (v.getId()) {
            case R.id.start_time_tv:
                if (checkTemplateModel != null) {
                    // The upper bound for the start comes from the template, otherwise from the
                    // end field, or from Tool.getEndDate when the end field is blank.
                    maxDate = getCalendar(checkTemplateModel.getMaxStartTime());
                } else {
                    if (TextUtils.isEmpty(end_time_tv.getText().toString().trim())) {
                        maxDate = Tool.getEndDate();
                    } else {
                        maxDate = getCalendar(end_time_tv.getText().toString());
                    }
                }
                Calendar nowCalendar = Calendar.getInstance();

                // If now is already past the upper bound, no start can be picked, so the host is
                // told through hintClear and no picker opens.
                if (nowCalendar.after(maxDate)) {
                    activity.hintClear();
                    return;
                }
                String startText = start_time_tv.getText().toString();
                Calendar selCalendar = Calendar.getInstance();
                // The wheel opens on the current start only if it lies in the future; a past or
                // blank start opens on now.
                if (!TextUtils.isEmpty(startText) && getCalendar(startText).after(Calendar.getInstance())) {
                    //不为空 且 不是以前的时间 则显示已选
                    selCalendar = getCalendar(startText);
                }
                // Effectively final copy so the getSelectDate lambda can capture it.
                Calendar finalMaxDate = maxDate;
                // Allowed range runs from now to finalMaxDate; the picker attaches to the
                // activity's content view.
                TimeBuilder build = TimePicker.with(getActivity())
                        .setDecorViewAll((ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content))
                        .setType(new boolean[]{true, true, true, true, true, false})
                        .setRangDate(Calendar.getInstance(), finalMaxDate)//最小-最大的范围
                        .setDate(selCalendar)
                        .setShowType(TimeType.YMD_HM).build();


                build.show(new TimePickerListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Stored in the same "yyyy-MM-dd HH:mm" form that getCalendar parses, so
                        // the end picker can read it back as its minimum.
                        startTime = DateTools.formatTime(date, TimeType.YMD_HM);
                        start_time_tv.setText(startTime);
                        activity.changeSaveStatus();
                    }

                    @Override
                    public void cancel() {
                        // Cancel clears the start instead of keeping the previous value.
                        startTime = null;
                        start_time_tv.setText(null);
                        activity.changeSaveStatus();
                    }
                });
                // Any date outside now..finalMaxDate sends the wheel back. If that date is today
                // it goes to now, because earlier times today are already past. Otherwise it goes
                // to the stored start if that is still in the future, else to now.
                build.getSelectDate((date) -> {
                    Calendar result = Calendar.getInstance();
                    result.setTime(date);

                    if (finalMaxDate.before(result) || result.before(Calendar.getInstance())) {
                        Calendar selectedCalendar = null;
                        if (RVDateTime.isSameDay(new Date(), date)) {
                            selectedCalendar = Calendar.getInstance();
                        } else {
                            if (!TextUtils.isEmpty(startText) && getCalendar(startText).after(Calendar.getInstance())) {
                                //不为空 且 不是以前的时间 则显示已选
                                selectedCalendar = getCalendar(startText);
                            } else {
                                selectedCalendar = Calendar.getInstance();
                            }
                        }
                        build.gotoDate(selectedCalendar);
                    }
                });


                break;
            case R.id.end_time_tv:
                if (checkTemplateModel != null) {
                    // The lower bound for the end comes from the template, otherwise from the
                    // start field, or from now when the start field is blank.
                    minDate = getCalendar(checkTemplateModel.getMinEndTime());
                } else {
                    if (TextUtils.isEmpty(start_time_tv.getText().toString())) {
                        minDate = Calendar.getInstance();
                    } else {
                        minDate = getCalendar(start_time_tv.getText().toString());
                    }
                }
                // Range is minDate to Tool.getEndDate; the wheel opens on the current end, or on
                // now when the field is blank.
                TimeBuilder timePicker = TimePicker.with(getActivity())
                        .setDecorViewAll((ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content))
                        .setType(new boolean[]{true, true, true, true, true, false})
                        .setRangDate(minDate, Tool.getEndDate())//最小-最大的范围
                        .setDate(TextUtils.isEmpty(end_time_tv.getText().toString().trim()) ? Calendar.getInstance() : getCalendar(end_time_tv.getText().toString()))
                        .setShowType(TimeType.YMD_HM).build();


                // Effectively final copy for the lambda below.
                Calendar finalMinDate1 = minDate;
                timePicker.show(new TimePickerListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        endTime = DateTools.formatTime(date, TimeType.YMD_HM);
                        end_time_tv.setText(endTime);
                        activity.changeSaveStatus();
                    }

                    @Override
                    public void cancel() {
                        // Cancel clears the end, so isHaveTime turns false until a new end is
                        // picked.
                        endTime = null;
                        end_time_tv.setText(null);
                        activity.changeSaveStatus();
                    }
                });

                timePicker.getSelectDate((date) -> {
                    Calendar result = Calendar.getInstance();
                    result.setTime(date);

                    // Only the lower bound is enforced here; a date before minDate sends the wheel
                    // back to the current end or to now.
                    if (finalMinDate1.after(result)) {
                        timePicker.gotoDate(TextUtils.isEmpty(end_time_tv.getText().toString().trim()) ? Calendar.getInstance() : getCalendar(end_time_tv.getText().toString()));
                    }
                });
                break;
            case R.id.store_list_name_tv:
            case R.id.tg_store_title_tv:
                //选中门店
                DashboardChooseStoreActivity.StoreIntentMessage.setmDomainTree(domains);
                DashboardChooseStoreActivity.StoreIntentMessage.setStoreDetailList(storeDetailInfos);
                // Request code 113 is the one onActivityResult checks.
                startActivityForResult(new Intent(getActivity(), DashboardChooseStoreActivity.class), 113);
                break;
            case R.id.tg_header_title_view:
            case R.id.tg_header_ll:
                if (activity != null) {
                    activity.choosePerson(userDetailInfoArray, new CallBackChooseed() {
                        @Override
                        public void choosedmember(UserDetailInfo[] info) {
                            // The avatar row is emptied first because changeManager only appends.
                            // Without this, a second choice would show old avatars beside new
                            // ones.
                            tg_header_ll.removeAllViews();
                            userDetailInfoArray = info;
                            changeManager();
                            activity.changeSaveStatus();//改变保存状态
                        }

                        // Cancelling keeps the previous user selection and save status.
                        @Override
                        public void cancelback() {

                        }
                    });

                }
                break;
        }

    }


    /**
     * Writes the user count into the header title, hides the placeholder and appends up to five
     * avatars (indices 0 to 4). For example, 7 users give a title ending in "(7)" and five images.
     */
    private void changeManager() {
        // A null or empty selection restores the plain title and the placeholder and adds no
        // avatars.
        if (userDetailInfoArray == null || userDetailInfoArray.length <= 0) {
            tg_header_title_view.setText(getString(R.string.task_group_header));
            tg_header_tv.setVisibility(View.VISIBLE);
            return;
        }
        tg_header_title_view.setText(getString(R.string.task_group_header) + "(" + userDetailInfoArray.length + ")");
        tg_header_tv.setVisibility(View.GONE);

        for (int i = 0; i < userDetailInfoArray.length; i++) {
            if (i <= 4) {
                UserDetailInfo userDetailInfo = userDetailInfoArray[i];
                ImageView headView = new ImageView(getActivity());
                // Each avatar is 30dp square, converted to pixels; the 10 of right padding is in
                // pixels.
                headView.setLayoutParams(new LinearLayout.LayoutParams(PxAndDip.dipTopx(getActivity(), 30), PxAndDip.dipTopx(getActivity(), 30)));
                headView.setScaleType(ImageView.ScaleType.FIT_XY);
                headView.setBackgroundResource(R.color.white);
                headView.setPadding(0, 0, 10, 0);

                String portrait = userDetailInfo.getPortrait();
                // Only portraits starting with "http" are loaded through Picasso, with the default
                // icon shown while loading and on error. Anything else gets the default icon
                // directly.
                if (portrait != null && portrait.startsWith("http")) {
                    Picasso.get().load(portrait).placeholder(R.drawable.icon_user_personal_information).error(R.drawable.icon_user_personal_information).into(headView);
                } else {
                    headView.setImageResource(R.drawable.icon_user_personal_information);
                }

                tg_header_ll.addView(headView);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10 together with request 113 updates the stores; any other result
        // leaves the previous selection in place.
        if (resultCode == 10) {
            if (requestCode == 113) {
                //选中门店回调
                domains = DashboardChooseStoreActivity.StoreIntentMessage.getmDomainTree();
                storeDetailInfos = DashboardChooseStoreActivity.StoreIntentMessage.getStoreDetailList();
                groupDomainNo(storeDetailInfos);
                activity.changeSaveStatus();
            }
        }
    }


    /**
     * Counts stores whose selected level is 2 and joins their names with commas. For example,
     * stores A and B selected give a title ending in "(2)" and the text "A,B". With none selected,
     * the title has no count and the list shows the None string. The array must be non-null
     * because it is iterated directly.
     */
    private void groupDomainNo(StoreDetailInfo[] storeDetailInfos) {
        String storeNameString = null;
        List<StoreDetailInfo> becheckedList = new ArrayList<>();
        for (StoreDetailInfo in : storeDetailInfos
        ) {
            if (in.getSelectedLevel() == 2) {
                becheckedList.add(in);
            }
        }
        if (becheckedList.size() > 0) {
            tg_store_title_tv.setText(getString(R.string.tg_participate_store) + "(" + becheckedList.size() + ")");
            for (StoreDetailInfo info : becheckedList
            ) {
                if (storeNameString == null) {
                    storeNameString = info.getStoreName();
                } else {
                    storeNameString += "," + info.getStoreName();
                }
            }
        } else {
            tg_store_title_tv.setText(getString(R.string.tg_participate_store));
        }
        if (storeNameString != null) {
            store_list_name_tv.setText(storeNameString);
        } else {
            store_list_name_tv.setText(getString(R.string.None));
        }
    }

    /**
     * 获取calendar，解析失败时返回当前时间
     */
    public static Calendar getCalendar(String text) {
        // Parsed with the default locale and time zone; a new formatter is built on each call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar calendar = Calendar.getInstance();
        try {
            Date date = format.parse(text);
            calendar.setTime(date);
        } catch (ParseException e) {
            calendar = Calendar.getInstance();
        }
        return calendar;
    }


    public EditText getGroup_name_et() {
        return group_name_et;
    }

    public EditText getGroup_content_et() {
        return group_content_et;
    }

    public StoreDetailInfo[] getStoreDetailInfos() {
        return storeDetailInfos;
    }

    public UserDetailInfo[] getUserDetailInfoArray() {
        return userDetailInfoArray;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * True only when both times have been set through a picker or a setter.
     */
    public boolean isHaveTime() {
        return startTime != null && endTime != null;
    }


    /**
     * setText fires the shared TextWatcher, so prefilling also triggers changeSaveStatus.
     */
    public void setTaskGroupName(String taskName) {
        group_name_et.setText(taskName);
    }

    public void setTaskGroupContent(String taskContent) {
        group_content_et.setText(taskContent);

    }

    /**
     * A start that is already past calls hintClear but is still stored and shown. The value is
     * reformatted to "yyyy-MM-dd HH:mm" so later getCalendar calls can parse it.
     */
    public void setStartTime(String startTime) {
        if (startTime != null) {
            Calendar calendar = getCalendar(startTime);
            Calendar now = Calendar.getInstance();
            if (now.after(calendar)) {
                activity.hintClear();
            }
            this.startTime = DateTool.formatDate(startTime, "yyyy-MM-dd HH:mm");
        } else {
            this.startTime = null;
        }
        start_time_tv.setText(this.startTime);
    }

    /**
     * Unlike setStartTime, a past end raises no hint; it is only reformatted and shown.
     */
    public void setEndTime(String endTime) {
        if (endTime != null) {
            this.endTime = DateTool.formatDate(endTime, "yyyy-MM-dd HH:mm");
        } else {
            this.endTime = null;
        }
        end_time_tv.setText(this.endTime);
    }

    /**
     * Stores the array and refreshes the store title and names; null would fail inside
     * groupDomainNo.
     */
    public void setStoreDetailInfos(StoreDetailInfo[] storeDetailInfos) {
        this.storeDetailInfos = storeDetailInfos;
        groupDomainNo(storeDetailInfos);
    }

    /**
     * A null or empty array restores the placeholder header; otherwise changeManager appends
     * avatars for up to five users.
     */
    public void setUserDetailInfoArray(UserDetailInfo[] userDetailInfoArray) {
        this.userDetailInfoArray = userDetailInfoArray;
        changeManager();
    }
}
