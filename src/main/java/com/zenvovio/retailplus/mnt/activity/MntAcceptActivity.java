/*
 * Collects an acceptance record (a completion time, quality and speed star ratings, an optional
 * service-attitude rating and a remark) and submits it through MaintenanceService.setIssueStatus.
 * The "Index" intent extra picks the mode. Mode 1 shows the product list held by the
 * MntAcceptListModel singleton and hides the attitude row, while changeSaveBtn applies maintenance
 * rules to mode 0. onCreate must run findView, initData and addAction in that order, because each
 * step uses views or the time picker set up by the step before. Every rating or date change calls
 * changeSaveBtn, and a successful reply returns RESULT_OK with the same Index and closes the
 * screen.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.zenvovio.retailplus.mnt.adapter.PropAcceptPreviewAdapter;
import com.zenvovio.retailplus.mnt.bean.MntAcceptListModel;
import com.zenvovio.retailplus.mnt.bean.PropAcceptListModel;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.retailplus.net.bean.MntAcceptSaveModel;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;
import com.syrevel.bo.Control;
import com.syrevel.module.time.DateTools;
import com.syrevel.module.time.TimeBuilder;
import com.syrevel.module.time.TimePicker;
import com.syrevel.module.time.TimePickerListener;
import com.syrevel.module.time.TimeType;
import com.syrevel.retailplus.R;
import com.syrevel.util.Tool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MntAcceptActivity extends BaseActivity implements ActivityInterface {
    /**
     * Request id returned by setIssueStatus; the reply handler ignores any message whose "UUID"
     * differs, so replies to other requests are dropped.
     */
    String UUID_setIssueStatus_acceptance;
    private TextView mTvSave;
    private TextView preview_tv;
    private EditText remark_et;
    private RecyclerView recycler_view;
    private TextView mTvMaintainQuality;
    private RatingBar mRbMaintainQuality;//维护质量打分控件
    private TextView mTvMaintainSpeed;
    private RatingBar mRbMaintainSpeed;//维护速度打分控件
    private View mRlServiceAttitude;
    private TextView mTvServiceAttitude;
    private RatingBar mRbServiceAttitude;//服务态度打分控件
    private TextView mTvArriveTime;
    TextView mTvUpdateDate;
    /**
     * Each score stays 0 until its bar is moved, and changeSaveBtn reads 0 as unrated.
     */
    private int mScoreMaintainQuality;
    private int mScoreMaintainSpeed;
    private int mScoreServiceAttitude;
    /**
     * Screen mode from the "Index" extra: -1 when the extra is absent and 1 for prop acceptance;
     * changeSaveBtn treats 0 as maintenance scoring and any other value as prop acceptance.
     */
    int index;
    private TimeBuilder timeBuilder;
    /**
     * 0, the initial value, means the product list is shown and 1 means it is collapsed; each tap
     * on preview_tv flips it.
     */
    private int preIndex;//预览的状态
    /**
     * Products being accepted; it stays null unless index is 1, and a null or empty list means the
     * save click sends nothing.
     */
    private ArrayList<PropAcceptListModel.PrdListBean> prdListBeanArrayList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mnt_accept);
        findView();
        initData();
        addAction();

        overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
    }

    @Override
    public void findView() {
        mTvSave = (TextView) findViewById(R.id.save_tv);
        remark_et = (EditText) findViewById(R.id.remark_et);

        mTvMaintainQuality = (TextView) findViewById(R.id.mnt_act_maintainapplydetails_tv_maintain_quality);
        mRbMaintainQuality = (RatingBar) findViewById(R.id.mnt_act_maintainapplydetails_rb__maintain_quality);
        mTvMaintainSpeed = (TextView) findViewById(R.id.mnt_act_maintainapplydetails_tv_maintain_speed);
        mRbMaintainSpeed = (RatingBar) findViewById(R.id.mnt_act_maintainapplydetails_rb_maintain_speed);
        mRlServiceAttitude = findViewById(R.id.mnt_act_maintainapplydetails_rl_service_attitude);
        mTvServiceAttitude = (TextView) findViewById(R.id.mnt_act_maintainapplydetails_tv_service_attitude);
        mRbServiceAttitude = (RatingBar) findViewById(R.id.mnt_act_maintainapplydetails_rb_service_attitude);
        mTvArriveTime = (TextView) findViewById(R.id.mnt_act_maintainapplydetails_evalute_tv_arrive_time);
        mTvUpdateDate = (TextView) findViewById(R.id.mnt_act_maintainapplydetails_tv_update_date);
        preview_tv = (TextView) findViewById(R.id.preview_tv);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    public void initData() {
        // Save starts disabled; only changeSaveBtn enables it, after a rating or date change.
        mTvSave.setEnabled(false);

        index = getIntent().getIntExtra("Index", -1);//记录传递过来需要显示的界面
        // Without an Index the method stops here, so the recycler, the labels and timeBuilder stay
        // unset.
        if (index == -1) {
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setNestedScrollingEnabled(false);
        if (index == 1) {
            mRlServiceAttitude.setVisibility(View.GONE);
            prdListBeanArrayList = MntAcceptListModel.getInstance().getList();
            if (prdListBeanArrayList != null) {
                PropAcceptPreviewAdapter previewAdapter = new PropAcceptPreviewAdapter(prdListBeanArrayList);
                recycler_view.setAdapter(previewAdapter);
            }
            //判断是否是必填项，如果是必填项显示红星
            if (Control.getControl().isMustPropAcceptanceScore()) {
                mTvMaintainQuality.setText(Html.fromHtml("<font color=#eb4446>*</font>" + getString(R.string.mnt_quality)));//质量*
                mTvMaintainSpeed.setText(Html.fromHtml("<font color=#eb4446>*</font>" + getString(R.string.express_speed)));//速度*
            } else {
                mTvMaintainQuality.setText(getString(R.string.mnt_quality));//质量
                mTvMaintainSpeed.setText(getString(R.string.express_speed));//速度
            }

        }
        Calendar endDate1 = Calendar.getInstance();
        endDate1.set(2100, 11, 31);

        // The picker's range runs from Tool.getStartDate() to the moment initData runs; the six
        // type flags turn on the first five columns and off the last, matching the YMD_HM format
        // used to show the chosen time.
        timeBuilder = TimePicker.with(this)
                .setDecorViewAll((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .setType(new boolean[]{true, true, true, true, true, false})
                .setRangDate(Tool.getStartDate(), Calendar.getInstance())
                .setShowType(TimeType.YMD_HM).build();
        //必选红星
        mTvArriveTime.setText(Html.fromHtml("<font color=#eb4446>*</font>" + getString(R.string.mtn_sdk_message_action_accepted_arrive_date).replaceAll(":", "")));//完工日期*

    }

    @Override
    public void addAction() {
        //取消
        findViewById(R.id.cancel_tv).setOnClickListener(view -> finish());
        //预览点击
        preview_tv.setOnClickListener(view -> {
            if (preIndex == 0) {
                preIndex = 1;
                preview_tv.setText(R.string.mnt_accept_preview_down);
                recycler_view.setVisibility(View.GONE);
                preview_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_bm_graydown, 0);
            } else {
                preIndex = 0;
                preview_tv.setText(R.string.mnt_accept_preview_up);
                recycler_view.setVisibility(View.VISIBLE);
                preview_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_bm_grayup, 0);
            }

        });

        //完成日期
        mTvUpdateDate.setOnClickListener(view -> {
            timeBuilder.show(new TimePickerListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The picker's upper bound is fixed when the screen opens, so the pick is
                    // checked against the current moment; a later time is replaced by now, e.g.
                    // picking 18:30 at 18:05 stores 18:05.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    //选择的时间晚于当前时间则不合法，改用当前时间
                    date = calendar.after(Calendar.getInstance()) ? new Date() : date;

                    // The stored text uses the YMD_HM layout that the save click later parses as
                    // yyyy-MM-dd HH:mm.
                    mTvUpdateDate.setText(DateTools.formatTime(date, TimeType.YMD_HM));
                    changeSaveBtn();
                }

                @Override
                public void cancel() {
                    // Cancelling clears any earlier date, so changeSaveBtn then disables save.
                    mTvUpdateDate.setText(null);
                    changeSaveBtn();
                }
            });
            // While the wheels move, a time later than now snaps back to the current time, so a
            // future value never stays on screen.
            timeBuilder.getSelectDate(date -> {
                Calendar c = Calendar.getInstance();
                //选中时间晚于当前时间时，自动跳转到当前时间点
                c.setTime(date);
                if (c.after(Calendar.getInstance())) {
                    Calendar c2 = Calendar.getInstance();
                    timeBuilder.gotoDate(c2);
                }
            });
        });
        //维护质量评分
        mRbMaintainQuality.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            // The cast drops any fraction, e.g. 3.5 stars is stored as 3; a bar set to 0 counts as
            // unrated.
            mScoreMaintainQuality = (int) rating;
            changeSaveBtn();
        });
        //维护速度评分
        mRbMaintainSpeed.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            mScoreMaintainSpeed = (int) rating;
            changeSaveBtn();
        });
        //服务态度评分
        mRbServiceAttitude.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            mScoreServiceAttitude = (int) rating;
            changeSaveBtn();
        });
        //点击保存
        mTvSave.setOnClickListener(view -> {

            // Empty when no date is picked, but save can only be enabled once a date is set.
            String date = mTvUpdateDate.getText().toString();//完成日期

            //格式化时间，时区改变
            String currentDate = TimeZoneUtil.timezoneDefaultToGMT8(date, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss");
            List<MntAcceptSaveModel> issueAmtList = new ArrayList<>();

            // Only a non-zero mode builds the list: each product becomes one entry with its PRDID
            // as issue id and its edited count as amount; with index 0 the list stays empty.
            if (index != 0) {
                //先将实体类保存到列表中
                if (prdListBeanArrayList != null) {
                    for (PropAcceptListModel.PrdListBean prdListBean : prdListBeanArrayList) {
                        MntAcceptSaveModel mntAcceptSaveModel = new MntAcceptSaveModel();
                        mntAcceptSaveModel.setIssueId(prdListBean.getPRDID());
                        mntAcceptSaveModel.setAmount(prdListBean.getEditCount());
                        issueAmtList.add(mntAcceptSaveModel);
                    }
                }
            }


            // An empty list ends the click here, with no request and no dialog.
            if (issueAmtList.size() <= 0) {
                return;
            }
            RPProgressFragment progressFragment = new RPProgressFragment();
            // The handler uses this tag to find and dismiss the dialog.
            progressFragment.show(getFragmentManager(), "setIssueStatusCheckPass");
            // The request carries the items, the fixed values 0 and "CQ", the remark, the GMT+8
            // completion time, the quality and speed scores and -1; the returned id is kept to
            // match the reply.
            UUID_setIssueStatus_acceptance = new MaintenanceService().setIssueStatus(this, issueAmtList, 0, "CQ", remark_et.getText().toString(), currentDate, mScoreMaintainQuality, mScoreMaintainSpeed, -1, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // msg.obj is a map holding the request "UUID" and, on failure, a "DATA"
                    // message string.
                    HashMap hashMap = (HashMap) msg.obj;
                    if (hashMap.get("UUID").equals(UUID_setIssueStatus_acceptance)) {
                        switch (msg.what) {
                            // -1 is failure: the DATA text is shown, the dialog closes and the
                            // screen stays open for another try; any what other than -1 or 0 is
                            // ignored.
                            case -1:
                                Toast.makeText(MntAcceptActivity.this, (String) hashMap.get("DATA"), Toast.LENGTH_SHORT).show();
                                DialogFragment dialogFragment = (DialogFragment) getFragmentManager().findFragmentByTag("setIssueStatusCheckPass");
                                // Dismiss only while the dialog is actually showing; the fragment
                                // may be gone or already closed.
                                if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
                                    dialogFragment.dismiss();
                                }
                                break;
                            case 0:
                                DialogFragment dialogFragment2 = (DialogFragment) getFragmentManager().findFragmentByTag("setIssueStatusCheckPass");
                                if (dialogFragment2 != null && dialogFragment2.getDialog() != null && dialogFragment2.getDialog().isShowing()) {
                                    dialogFragment2.dismiss();
                                }
                                // Success hands Index back so the caller knows which mode
                                // finished.
                                setResult(RESULT_OK, new Intent().putExtra("Index", index));
                                finish();
                                break;
                        }
                    }
                }
            });
        });

    }

    //根据评分和完成日期判断保存按钮是否可用
    final void changeSaveBtn() {
        // Mode 0 reads the maintenance rule and any other mode reads the prop rule; both decide
        // whether scores are required.
        boolean isAccept = (index == 0 ? Control.getControl().isMustMntAcceptanceScore() : Control.getControl().isMustPropAcceptanceScore());

        boolean handleByQzxj = mScoreMaintainQuality > 0;
        boolean handleBySdxj = mScoreMaintainSpeed > 0;
        boolean handleByFwxj = mScoreServiceAttitude > 0;
        // The completion date is required in every mode, whatever the scoring rule says.
        boolean arriveTime = !mTvUpdateDate.getText().toString().trim().equals("");

        // When scores are optional all three checks pass, so only the date decides.
        if (!isAccept) {
            //不是必填的话  直接强制满足条件
            handleByQzxj = true;
            handleBySdxj = true;
            handleByFwxj = true;
        }


        // Maintenance mode needs all three scores plus the date and shows an orange enabled
        // button.
        if (index == 0) {//维护打分界面解锁的条件
            if (handleByQzxj && handleBySdxj && handleByFwxj && arriveTime) {
                mTvSave.setEnabled(true);
                mTvSave.setBackgroundResource(R.drawable.bg_allconers6_orange);
                mTvSave.setTextColor(Color.WHITE);
            } else {
                mTvSave.setEnabled(false);
                mTvSave.setBackgroundResource(R.drawable.bg_allconers6_white80);
                mTvSave.setTextColor(this.getResources().getColor(R.color.white));
            }

        } else {//道具验收界面解锁的条件
            // Prop mode ignores service attitude; e.g. with scores required, quality 4, speed 0
            // and a date leave save disabled, while the same state enables it when scores are
            // optional.
            if (handleByQzxj && handleBySdxj && arriveTime) {
                mTvSave.setEnabled(true);
                mTvSave.setBackgroundResource(R.drawable.bg_allconers6_blue);
                mTvSave.setTextColor(Color.WHITE);
            } else {
                mTvSave.setEnabled(false);
                mTvSave.setBackgroundResource(R.drawable.bg_allconers6_white80);
                mTvSave.setTextColor(this.getResources().getColor(R.color.white));
            }
        }
    }
}
