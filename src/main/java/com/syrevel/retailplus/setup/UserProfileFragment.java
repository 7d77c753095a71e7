/*
 * Shows one user's profile in two tabs, personal details and career information, and sends the
 * changes to the server. setData fills the widgets from mUserDeatilInfo before addAction attaches
 * the edit listeners, and the back icon calls saveData. saveData uploads a newly picked portrait
 * on a worker thread if there is one, then calls uploadData to send an UpdateUserInfo. Server
 * replies arrive as Messages on four HandlerHolder instances, and handleMessage routes each one by
 * its target. A successful save reloads the logged-in user's detail into Control and finishes the
 * activity; deleting the user leads either to LoginActivity or back to the colleague list.
 */
package com.syrevel.retailplus.setup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.ab.util.AbStrUtil;
import com.ab.view.wheel.AbOnWheelScrollListener;
import com.ab.view.wheel.AbWheelView;
import com.jaltetor.upload.FileType;
import com.jaltetor.upload.HttpManager;
import com.jaltetor.upload.HttpParameters;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenvovio.retailplus.contacts.fragment.ColleagueFragment;
import com.syrevel.adpters.UserlProfileAdapter;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.GetUserDetailInfoResponseObject;
import com.syrevel.bo.entitys.UpdateUserInfo;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.module.utlis.PhotoSelectorUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.LoginActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.AbWheelUtil;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.ChooseContactsFragment;
import com.syrevel.util.GuidCreatorUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.CornerImageview;
import com.syrevel.widget.ReminderDialog;
import com.syrevel.widget.SwitchView;
import com.syrevel.widget.XListView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UserProfileFragment extends Fragment implements ActivityInterface, Handler.Callback {
    private View rootView;
    private View personalView;
    private XListView user_personal_xlv;
    private int flag = 1;
    private View careerInformationView;
    private PopupWindow popupWindowTakePhotos;
    private Button user_profile_btn_personal_profile;
    private Button user_profile_btn_career_information;
    private Button career_information_quit_enterprise;
    private Dialog alertDialog;
    private PopupWindow mPop;
    private DisplayMetrics metrics;
    /**
     * These widget fields are public static and are reassigned in findView, so they point at the
     * views of whichever instance ran findView last.
     */
    public static TextView tv_personal_profile_birthday;
    public static TextView tv_gender;
    public static TextView tv_gender_female;
    private CornerImageview personal_profile_take_photo;
    private ImageView iv_back_to_setup;
    private ImageView mImgviewLockPhone;
    private SwitchView mSwitchV;
    /**
     * Gender code shared through a static field: 2 goes with the male label and switch on, 3 with
     * the female label and switch off; setData overwrites it with the stored value.
     */
    public static int gender = 2;
    public static EditText et_personal_profile_first_name;
    public static EditText et_personal_profile_email;
    public static EditText et_personal_profile_alternate_phone;
    public static EditText et_personal_profile_birthday_year;
    public static EditText et_personal_profile_interest;
    private EditText mEdtTxtOfficePhone;
    private EditText mEdtTxtOfficeAddress;
    public static TextView tv_career_information_enterprise;
    public static TextView tv_career_information_position;
    public static TextView tv_career_information_on_board;
    private TextView mTxtPhone;
    private TextView mTxtReportTo;
    private TextView mTxtJoinAt;
    public static EditText et_quit_enterprise;
    public static TextView career_information_tv_rank;
    /**
     * Rank from mUserDeatilInfo; values 1 to 4 choose the badge colour of
     * career_information_tv_rank.
     */
    private int rank;
    private ProgressDialog mProgress;
    /**
     * Each of the four holders routes to this fragment's handleMessage, which tells them apart by
     * comparing msg.getTarget() with each field.
     */
    private HandlerHolder mHandlerGetUserInfo = new HandlerHolder(this);
    private HandlerHolder mHandler = new HandlerHolder(this);
    private HandlerHolder mQuitHandler = new HandlerHolder(this);
    private HandlerHolder mHandlerToast = new HandlerHolder(this);
    /**
     * The profile on screen, which can be another user's; lock icons, click guards and the delete
     * result all compare its user id with the logged-in user held by Control.
     */
    private UserDetailInfo mUserDeatilInfo;
    private RelativeLayout mRelalayoutSetPosition;
    /**
     * Path of the image picked in onActivityResult; null means saveData sends an empty portrait.
     */
    private String mStrLocalFileName;
    /**
     * URL returned by the upload of mStrLocalFileName, kept so a repeated save reuses it instead
     * of uploading again; onActivityResult resets it to null when a new image is chosen.
     */
    private String mStrUploadUrl;
    /**
     * One-way flag set by the text watchers, the gender switch and a picked image; read through
     * ismIsEdited.
     */
    private boolean mIsEdited;
    /**
     * Consumed by the first gender-switch callback when the stored gender is 3, so that callback
     * does not mark the profile as edited.
     */
    private boolean mIsFirst = true;

    @Override
    public boolean handleMessage(Message msg) {
        // The message target decides the handler, not msg.what, because each handler reuses the
        // same small what codes.
        if (msg.getTarget().equals(mHandlerGetUserInfo)) {
            handlerGetUserInfo(msg);
        } else if (msg.getTarget().equals(mHandler)) {
            handler(msg);
        } else if (msg.getTarget().equals(mQuitHandler)) {
            quitHandler(msg);
        } else if (msg.getTarget().equals(mHandlerToast)) {
            mHandlerToast();
        }
        // Returning true marks every message as handled, including any from an unknown target.
        return true;
    }


    private void handlerGetUserInfo(Message msg) {
        // The progress is closed first for every what code, but only what 1 carries a response to
        // act on.
        BaseHelper.closeProgress(mProgress);
        switch (msg.what) {
            case 1:
                GetUserDetailInfoResponseObject responseObject = (GetUserDetailInfoResponseObject) msg
                        .getData().get("responseObject");
                // A missing response object stores null as the logged-in user's detail in Control.
                UserDetailInfo userDetailInfo = (UserDetailInfo) (responseObject == null ? null
                        : responseObject.getData());
                Control.getControl().setmUserDeatilInfo(userDetailInfo);
                // Flags the colleague list to reload, since the profile it lists has changed; the
                // activity is finished only while the fragment is still attached.
                ColleagueFragment.mIsRefresh = true;
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
        }
    }

    private void handler(Message msg) {
        BaseHelper.closeProgress(mProgress);
        Bundle bundle = msg.getData();
        // Defaults to "" so showing the toast never receives a null message.
        String response = bundle.getString("response", "");
        switch (msg.what) {
            case 1:
                // what 1 means the request completed; isSuccess then separates an accepted save
                // from a rejection, whose response text is shown.
                boolean isSuccess = bundle.getBoolean("isSuccess", false);
                if (isSuccess) {
                    Tool.showToast(R.string.submit_success);
                    // On success a new progress is opened and the logged-in user's detail is
                    // fetched again; the reply goes to mHandlerGetUserInfo, which stores it and
                    // finishes the activity.
                    mProgress = BaseHelper.showProgress(getActivity(), null,
                            "", false, true);
                    Control.getControl().getUserService().getUserDetailInfo(getActivity(),
                            mHandlerGetUserInfo, "");
                } else {
                    Tool.showToast(response);
                }
                break;
            case 2:
                Tool.showToast(R.string.submit_failure);
                break;
            case 3:
                Tool.showToast(bundle
                        .getString("errorDesc"));
                break;
        }
    }

    /**
     * Handles the result of the quit call made from deleteUserWindow; a success closes the popup
     * and restores the dimmed root view.
     */
    private void quitHandler(Message msg) {
        BaseHelper.closeProgress(mProgress);
        Bundle bundle = msg.getData();
        switch (msg.what) {
            case 1:
                boolean isSuccess = bundle.getBoolean("isSuccess", false);
                if (isSuccess) {
                    rootView.setAlpha(1.0f);
                    mPop.dismiss();
                    // If the removed user is the one logged in, the stored detail is cleared and
                    // LoginActivity is started; otherwise the colleague list is flagged to reload
                    // and this activity finishes.
                    if (mUserDeatilInfo.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        Control.getControl().setmUserDeatilInfo(null);
                        startActivity(intent);
                    } else {
                        ColleagueFragment.mIsRefresh = true;
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                } else {
                    Tool.showToast(bundle.getString("response", ""));
                }
                break;
            case 2:
                Tool.showToast(bundle.getString("response", ""));
                break;
            case 3:
                Tool.showToast(bundle
                        .getString("errorDesc", ""));
                break;
        }
    }

    /**
     * Reached only from uploadData when the birth year is outside 1900 to 2013; it is posted as a
     * message because uploadData runs on saveData's worker thread.
     */
    private void mHandlerToast() {
        BaseHelper.closeProgress(mProgress);
        Tool.showToast(R.string.the_year_out_of_range);
    }

    public UserProfileFragment() {

    }

    /**
     * The rest of the class reads mUserDeatilInfo without null checks, so the detail is expected
     * to be supplied here. It also goes into the arguments, which Android keeps for a fragment it
     * makes anew through the no-arg constructor; onCreateView takes it back from there.
     */
    public UserProfileFragment(UserDetailInfo info) {
        this.mUserDeatilInfo = info;
        Bundle arguments = new Bundle();
        arguments.putSerializable("mUserDeatilInfo", info);
        setArguments(arguments);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast assumes the host activity is UserProfileActivity; the title is set again on
        // every resume, so it is back in place after a fragment pushed over this one is popped.
        UserProfileActivity fra = (UserProfileActivity) getActivity();
        fra.mainTitlebar.getmTxtCenter().setText(R.string.user_profile);
        // Report-to, rank and position are re-read on every resume from the same mUserDeatilInfo
        // object that ChooseContactsFragment and PositionListFragment receive.
        mTxtReportTo.setText(mUserDeatilInfo.getReportTo());
        rank = mUserDeatilInfo.getRank();
        switch (rank) {
            case 1:
                career_information_tv_rank.setBackgroundResource(R.drawable.bg_coners2_purple);
                break;
            case 2:
                career_information_tv_rank.setBackgroundResource(R.drawable.bg_coners2_orange);
                break;
            case 3:
                career_information_tv_rank.setBackgroundResource(R.drawable.bg_coners2_blue);
                break;
            case 4:
                career_information_tv_rank.setBackgroundResource(R.drawable.bg_coners2_green);
                break;
        }
        tv_career_information_enterprise.setText(mUserDeatilInfo.getEnterpise());
        tv_career_information_position.setText(mUserDeatilInfo.getDomainName());
        career_information_tv_rank.setText(mUserDeatilInfo.getRoleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A fragment that Android recreates through the no-arg constructor has no field value, so
        // the detail is read back from the arguments bundle.
        if (mUserDeatilInfo == null) {
            mUserDeatilInfo = (UserDetailInfo) getArguments().getSerializable("mUserDeatilInfo");
        }
        // The view tree is built once and kept in rootView; findView, initData and addAction must
        // run in that order, because setData needs the views and the listeners must come after the
        // initial values.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.user_personal_item, container, false);
            personalView = inflater.inflate(R.layout.personal_profile, null);
            careerInformationView = inflater.inflate(R.layout.career_information, null);
            findView();
            initData();
            addAction();
        } else {
            // On a later call the cached rootView may still sit in its old parent, and a view can
            // have only one parent, so it is detached before being returned again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeAllViewsInLayout();
            }
        }
        // Retaining the instance keeps rootView, the picked image and the edit flag across a
        // configuration change.
        setRetainInstance(true);
        return rootView;
    }

    @Override
    public void findView() {
        // rootView holds the list and the two tab buttons; the fields of each tab live in
        // personalView or careerInformationView, which the adapter shows as list content.
        user_personal_xlv = (XListView) rootView.findViewById(R.id.user_personal_xlv);
        user_profile_btn_personal_profile = (Button) rootView.findViewById(R.id.user_profile_btn_personal_profile);
        user_profile_btn_career_information = (Button) rootView.findViewById(R.id.user_profile_btn_career_information);
        iv_back_to_setup = (ImageView) rootView.findViewById(R.id.iv_back_to_setup);
        tv_personal_profile_birthday =
                (TextView) personalView.findViewById(R.id.tv_personal_profile_birthday_date);
        tv_gender = (TextView) personalView.findViewById(R.id.tv_gender);
        tv_gender_female = (TextView) personalView.findViewById(R.id.tv_gender_female);
        personal_profile_take_photo =
                (CornerImageview) personalView.findViewById(R.id.personal_profile_take_photo);
        et_personal_profile_first_name =
                (EditText) personalView.findViewById(R.id.et_personal_profile_name);
        et_personal_profile_birthday_year =
                (EditText) personalView.findViewById(R.id.et_personal_profile_birthday_year);

        mTxtPhone =
                (TextView) personalView.findViewById(R.id.personal_profile_txt_phone);
        et_personal_profile_email =
                (EditText) personalView.findViewById(R.id.et_personal_profile_email);
        et_personal_profile_alternate_phone =
                (EditText) personalView.findViewById(R.id.et_personal_profile_alternate_phone);
        et_personal_profile_interest =
                (EditText) personalView.findViewById(R.id.et_personal_profile_interest);

        mImgviewLockPhone =
                (ImageView) personalView.findViewById(R.id.personal_profile_imgview_lockphone);
        mSwitchV =
                (SwitchView) personalView.findViewById(R.id.mSliderBtn);

        tv_career_information_enterprise =
                (TextView) careerInformationView.findViewById(R.id.tv_career_information_enterprise);
        tv_career_information_position =
                (TextView) careerInformationView.findViewById(R.id.tv_career_information_position);
        // tv_career_information_on_board and mTxtJoinAt are looked up with the same id and so
        // refer to the same TextView.
        tv_career_information_on_board =
                (TextView) careerInformationView.findViewById(R.id.carrer_information_txt_joinat2);
        mEdtTxtOfficePhone =
                (EditText) careerInformationView.findViewById(R.id.career_information_edttxt_officephone);
        mEdtTxtOfficeAddress =
                (EditText) careerInformationView.findViewById(R.id.career_information_edttxt_officeaddress);
        career_information_tv_rank = (TextView) careerInformationView.findViewById(R.id.career_information_tv_rank);
        career_information_quit_enterprise =
                (Button) careerInformationView.findViewById(R.id.career_information_delete_user);
        mImgviewLockReportTo =
                (ImageView) careerInformationView.findViewById(R.id.career_information_imgview_lock_reportto);
        mTxtReportTo = (TextView) careerInformationView.findViewById(R.id.career_information_txt_reportto);
        mTxtJoinAt = (TextView) careerInformationView.findViewById(R.id.carrer_information_txt_joinat2);
        mRelalayoutSetPosition =
                (RelativeLayout) careerInformationView.findViewById(R.id.career_information_relalayout_setposition);
    }

    @Override
    public void initData() {
        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Dividers and pull-to-refresh are turned off because the list only hosts one pre-inflated
        // tab view.
        user_personal_xlv.setDivider(null);
        user_personal_xlv.setDividerHeight(0);
        user_personal_xlv.setPullRefreshEnable(false);
        UserlProfileAdapter userlProfileAdapter = new UserlProfileAdapter(personalView);
        user_personal_xlv.setAdapter(userlProfileAdapter);

        // The year field accepts at most 4 characters; uploadData still checks the numeric range.
        et_personal_profile_birthday_year
                .setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

        // The lock icons are hidden only when the viewer has edit permission and the profile is
        // someone else's; the click handlers for phone and report-to use the same test.
        if(mUserDeatilInfo.isEditPermission() && !mUserDeatilInfo.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())){
            mImgviewLockPhone.setVisibility(View.GONE);
            mImgviewLockReportTo.setVisibility(View.GONE);
        }else{
            mImgviewLockPhone.setVisibility(View.VISIBLE);
            mImgviewLockReportTo.setVisibility(View.VISIBLE);
        }
        setData();
    }

    @Override
    public void addAction() {
        // The switch drives both the label and the static gender code: on gives 2 (male), off
        // gives 3 (female).
        mSwitchV.setOnCheckedChangeListener((aBoolean) -> {
            if (aBoolean) {
                tv_gender.setText(getResources().getString(R.string.gender_male));
                gender = 2;
            } else {
                tv_gender.setText(getResources().getString(R.string.gender_female));
                gender = 3;
            }

            // When the stored gender is 3, the first callback is skipped once through mIsFirst;
            // every other toggle marks the profile edited.
            if (mUserDeatilInfo.getGender() == 3 && mIsFirst) {
                mIsFirst = false;
            } else {
                setEdited();
            }
        });

        // One watcher serves every field and only sets mIsEdited; it is attached after setData
        // ran, so the loaded values do not count as edits.
        MyTextWatcher myTextWatcher = new MyTextWatcher();
        et_personal_profile_first_name.addTextChangedListener(myTextWatcher);
        et_personal_profile_email.addTextChangedListener(myTextWatcher);
        tv_personal_profile_birthday.addTextChangedListener(myTextWatcher);
        et_personal_profile_birthday_year.addTextChangedListener(myTextWatcher);
        et_personal_profile_interest.addTextChangedListener(myTextWatcher);
        et_personal_profile_alternate_phone.addTextChangedListener(myTextWatcher);
        tv_career_information_on_board.addTextChangedListener(myTextWatcher);
        mEdtTxtOfficePhone.addTextChangedListener(myTextWatcher);
        mEdtTxtOfficeAddress.addTextChangedListener(myTextWatcher);

        // Tapping the account text opens the rename popup under the same permission-and-not-self
        // test as the lock icon.
        mTxtPhone.setOnClickListener((view) -> {
            if(mUserDeatilInfo.isEditPermission() && !mUserDeatilInfo.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())){
                editUserWindow();
            }
        });

        // The contact chooser replaces this fragment in account_management_ll and is added to the
        // back stack, so Back returns here and onResume refreshes report-to.
        mTxtReportTo.setOnClickListener((view) -> {
            if(mUserDeatilInfo.isEditPermission() && !mUserDeatilInfo.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())){
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.account_management_ll, new ChooseContactsFragment(true, mUserDeatilInfo));
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commitAllowingStateLoss();
            }
        });
        // Opens a date wheel dialog for the join date; initJoinAtDate writes the chosen date
        // straight into mTxtJoinAt on each scroll end.
        mTxtJoinAt.setOnClickListener((view) -> {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.date_show_data, null);
            alertDialog = new AlertDialog.Builder(getActivity())
                    .setView(dialogView)
                    .create();
            alertDialog.setCanceledOnTouchOutside(true);
            Window dialogWindow = alertDialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.x = 0;
                lp.y = 400;
            }
            alertDialog.show();
            initJoinAtDate(dialogView, mTxtJoinAt);
        });

        // Choosing a position needs only edit permission, so unlike phone and report-to it is also
        // open on one's own profile.
        mRelalayoutSetPosition.setOnClickListener((view) -> {
            if(mUserDeatilInfo.isEditPermission()){
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.account_management_ll, new PositionListFragment(mUserDeatilInfo));
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commitAllowingStateLoss();
            }
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both tabs reuse the same two view trees and only swap the adapter, so text typed in one
        // tab survives a switch to the other.
        user_profile_btn_personal_profile.setOnClickListener((view) -> {
            user_profile_btn_personal_profile.setBackgroundResource(R.drawable.button_left_select_bgs);
            user_profile_btn_career_information.setBackgroundResource(R.drawable.button_right_bg);
            UserlProfileAdapter userlProfileAdapter = new UserlProfileAdapter(personalView);
            user_personal_xlv.setAdapter(userlProfileAdapter);
        });

        user_profile_btn_career_information.setOnClickListener((view) -> {
            user_profile_btn_personal_profile.setBackgroundResource(R.drawable.button_left_bg);
            user_profile_btn_career_information.setBackgroundResource(R.drawable.button_right_select_bgs);
            UserlProfileAdapter userlProfileAdapter = new UserlProfileAdapter(careerInformationView);
            user_personal_xlv.setAdapter(userlProfileAdapter);
        });

        // Delete permission is checked here before the popup opens and again when OK is pressed.
        career_information_quit_enterprise.setOnClickListener((view) -> {
            if(mUserDeatilInfo.isDeletePermission()){
                deleteUserWindow();
            } else {
                Tool.showToast(R.string.have_no_auth);
            }
        });

        // The photo popup is rebuilt on each tap and shown anchored to the bottom of the screen.
        personal_profile_take_photo.setOnClickListener((v)->{
            initTakePhotoWindow();
            popupWindowTakePhotos.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        });
        // The birthday dialog holds two wheels; initWheelDate fills them from the current birthday
        // and year fields.
        tv_personal_profile_birthday.setOnClickListener((v)->{
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.birthday_show, null);
            alertDialog = new AlertDialog.Builder(getActivity())
                    .setView(dialogView)
                    .create();
            alertDialog.setCanceledOnTouchOutside(true);
            Window dialogWindow = alertDialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.x = 0;
                lp.y = 400;
            }
            alertDialog.show();
            initWheelDate(dialogView, tv_personal_profile_birthday);
        });
        // The back icon does not leave directly: it saves, and the activity is finished by
        // handlerGetUserInfo only after the save and reload succeed.
        iv_back_to_setup.setOnClickListener((v)->{
            saveData();
        });
    }

    /**
     * Copies mUserDeatilInfo into the widgets of both tabs; any rank outside 1 to 4 gets the
     * white70 badge background.
     */
    private void setData() {
        rank = mUserDeatilInfo.getRank();
        switch (rank) {
            case 1:
                career_information_tv_rank.setBackgroundResource(R.drawable.bg_coners2_purple);
                break;
            case 2:
                career_information_tv_rank.setBackgroundResource(R.drawable.bg_coners2_orange);
                break;
            case 3:
                career_information_tv_rank.setBackgroundResource(R.drawable.bg_coners2_blue);
                break;
            case 4:
                career_information_tv_rank.setBackgroundResource(R.drawable.bg_coners2_green);
                break;
            default:
                career_information_tv_rank.setBackgroundResource(R.drawable.bg_coners2_white70);
                break;
        }

        AbImageDownloader abImageDownloader = new AbImageDownloader(getActivity());
        // The variant URL keeps all but the last six characters, adds "_2" and appends the last
        // four; for "head_1.jpg" (length 10) that is "head" + "_2" + ".jpg" = "head_2.jpg". Paths
        // of six characters or fewer get no image.
        if(mUserDeatilInfo.getPortrait() != null
                && !"".equals(mUserDeatilInfo.getPortrait())
                && mUserDeatilInfo.getPortrait().length() > 6){
            String pic = mUserDeatilInfo.getPortrait().substring(0, mUserDeatilInfo.getPortrait().length() - 6) + "_2"
                            + mUserDeatilInfo.getPortrait().substring(mUserDeatilInfo.getPortrait().length() - 4, mUserDeatilInfo.getPortrait().length());
            abImageDownloader.display(personal_profile_take_photo, pic);
        }
        et_personal_profile_first_name.setText(mUserDeatilInfo.getFirstName());
        mTxtPhone.setText(mUserDeatilInfo.getUserAccount());
        et_personal_profile_email.setText(mUserDeatilInfo.getWorkEmail());
        et_personal_profile_alternate_phone.setText(mUserDeatilInfo.getAlternatePhone());
        et_personal_profile_interest.setText(mUserDeatilInfo.getInterest());
        // The birthday text is shown as stored; a birth year of 0 shows an empty field, matching
        // uploadData, which sends 0 for an empty year.
        String birthday = mUserDeatilInfo.getBirthDate();
        int birthYear = mUserDeatilInfo.getBirthYear();
        if (birthYear == 0) {
            et_personal_profile_birthday_year.setText("");
        } else {
            et_personal_profile_birthday_year.setText(String.valueOf(birthYear));
        }
        tv_personal_profile_birthday.setText(birthday);

        tv_career_information_enterprise.setText(mUserDeatilInfo.getEnterpise());
        tv_career_information_position.setText(mUserDeatilInfo.getDomainName());
        mEdtTxtOfficeAddress.setText(mUserDeatilInfo.getOfficeAddress());
        mEdtTxtOfficePhone.setText(mUserDeatilInfo.getOfficePhoneNumber());
        String onBoardDate = mUserDeatilInfo.getJoinDate();
        // Only the text before the first space is kept, dropping any time part; an empty join date
        // is shown as empty through null.
        onBoardDate = TextUtils.isEmpty(onBoardDate) ? null : onBoardDate.split(" ")[0];
        tv_career_information_on_board.setText(onBoardDate);
        mTxtReportTo.setText(mUserDeatilInfo.getReportTo());
        // The static gender takes the stored value; codes other than 2 and 3 leave the switch as
        // it was.
        gender = mUserDeatilInfo.getGender();
        if (gender == 2) {
            mSwitchV.changeChecked(true);
        } else if(gender == 3) {
            mSwitchV.changeChecked(false);
        }
    }

    public void saveData() {
        // The progress is opened on the UI thread before the worker starts; every path of the
        // worker either ends in uploadData or closes it.
        mProgress = BaseHelper.showProgress(getActivity(), null, "", false, false);
        new Thread(() -> {
            // Three paths: no picked image sends an empty portrait; an image already uploaded
            // reuses mStrUploadUrl; otherwise the file is uploaded first.
            if (this.mStrLocalFileName != null) {
                if (this.mStrUploadUrl != null) {
                    uploadData(mStrUploadUrl);
                } else {
                    // A picked file that no longer exists ends the save without sending anything.
                    File file = new File(mStrLocalFileName);
                    String uploadUrl = null;
                    if (file.exists()) {
                        HttpParameters params = new HttpParameters();
                        GuidCreatorUtil creator = new GuidCreatorUtil();
                        // Each upload gets a new id from GuidCreatorUtil; UserId is the logged-in
                        // user's id, not that of the profile being edited.
                        params.add("FileId", creator.toString());
                        params.add("FileName", file.getName());
                        params.add("FileType", FileType.UserImage.toString());
                        // Media is the extension with its dot: "photo.jpg" gives ".jpg"; a name
                        // without a dot yields the whole name, since lastIndexOf returns -1 and
                        // substring(-1) is not reached only if a dot exists.
                        params.add("Media", file.getName()
                                .substring(file.getName().lastIndexOf(".")));
                        params.add("FileSource", "Android");
                        params.add("UserId", Control.getControl().
                                getmUserDeatilInfo().getUserId());
                        params.add("OwnerCode",
                                Control.getControl().getOwnerInfo().getOwnerCode());
                        String url = Common.UPLOAD_URL;
                        try {
                            uploadUrl = HttpManager.uploadFile(url, params, file);
                            // The upload helper returns "-1" on failure; only a real URL is cached
                            // and passed on to uploadData.
                            if (!uploadUrl.equals("-1")) {
                                mStrUploadUrl = uploadUrl;
                                uploadData(mStrUploadUrl);
                            } else {
                                BaseHelper.closeProgress(mProgress);
                            }
                        } catch (IOException e) {
                            BaseHelper.closeProgress(mProgress);
                            e.printStackTrace();
                        }
                    } else {
                        BaseHelper.closeProgress(mProgress);
                    }
                }
            } else {
                // Without a new image the portrait is sent as an empty string.
                uploadData("");
            }
        }).start();
    }

    /**
     * Runs on saveData's worker thread; it reads every field of both tabs into one UpdateUserInfo,
     * and the reply arrives on mHandler.
     */
    public void uploadData(String strUrl) {
        String strFirstName = et_personal_profile_first_name.getText().toString().trim();
        String strEmail = et_personal_profile_email.getText().toString().trim();
        String strAlternatePhone = et_personal_profile_alternate_phone.getText().toString().trim();
        UpdateUserInfo updateUserInfo = new UpdateUserInfo();
        updateUserInfo.setPortrait(strUrl);
        updateUserInfo.setUserId(mUserDeatilInfo.getUserId());
        updateUserInfo.setFirstName(strFirstName);
        updateUserInfo.setWorkEmail(strEmail);
        updateUserInfo.setAlternatePhone(strAlternatePhone);
        updateUserInfo.setGender(gender);
        updateUserInfo.setInterest(et_personal_profile_interest.getText().toString().trim());
        updateUserInfo.setBirthDate(tv_personal_profile_birthday.getText().toString().trim());
        updateUserInfo.setOfficePhone(mEdtTxtOfficePhone.getText().toString().trim());
        updateUserInfo.setOfficeAddress(mEdtTxtOfficeAddress.getText().toString().trim());
        // Join date and account come from the TextViews, so a date chosen on the wheel and a name
        // entered in editUserWindow are sent with this save.
        updateUserInfo.setOnBoard(mTxtJoinAt.getText().toString().trim());
        updateUserInfo.setUserAccount(mTxtPhone.getText().toString().trim());

        // An empty year is sent as 0; a filled year must lie in 1900 to 2013, so "1985" is sent
        // while "2015" or "1899" stops the save and shows the out-of-range toast.
        String year = et_personal_profile_birthday_year.getText().toString().trim();
        if (!TextUtils.isEmpty(year)) {
            // The length filter limits the text to 4 characters, so the value fits in an int.
            int yearInt = Integer.parseInt(year);
            if (yearInt >= 1900 && yearInt < 2014) {
                updateUserInfo.setBirthYear(yearInt);
                Control.getControl().getUserService().updateUserProfile(getActivity(), mHandler, updateUserInfo);
            } else {
                BaseHelper.closeProgress(mProgress);
                mHandlerToast.sendEmptyMessage(1);
            }
        } else {
            updateUserInfo.setBirthYear(0);
            Control.getControl().getUserService().updateUserProfile(getActivity(), mHandler, updateUserInfo);
        }
    }

    /**
     * Lock icon beside report-to, shown or hidden together with mImgviewLockPhone in initData.
     */
    private ImageView mImgviewLockReportTo;
    /**
     * Popup for changing the account text; OK only updates mTxtPhone on screen, and the new value
     * goes to the server with the next saveData.
     */
    private void editUserWindow() {
        // The root view is dimmed to half alpha while the popup is up; every close path, including
        // the dismiss listener, sets it back to 1.
        rootView.setAlpha(0.5f);
        View view = getActivity().getLayoutInflater().inflate(R.layout.edit_delete_user_dialog, null);
        mPop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPop.setFocusable(true);
        mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView textView = (TextView) view.findViewById(R.id.edit_delete_user_dialog_txt_prompt);
        EditText editText = (EditText) view.findViewById(R.id.edit_delete_user_dialog_edttxt);
        Button okBtn = (Button) view.findViewById(R.id.edit_delete_user_dialog_btn_ok);
        Button cancelBtn = (Button) view.findViewById(R.id.edit_delete_user_dialog_btn_cancel);
        textView.setText(getResources().getString(R.string.edit_username));
        // Prefills the current account and puts the cursor at its end.
        editText.setText(mTxtPhone.getText().toString().trim());
        editText.setSelection(mTxtPhone.getText().toString().length());
        okBtn.setEnabled(true);
        okBtn.setTextColor(getResources().getColor(R.color.white_percent_of_three));
        okBtn.setOnClickListener((v) -> {
            String username = editText.getText().toString().trim();
            // An empty name is refused with a toast and the popup stays open.
            if (!TextUtils.isEmpty(username)) {
                rootView.setAlpha(1.0f);
                mTxtPhone.setText(username);
                mPop.dismiss();
            } else {
                Tool.showToast(R.string.input_correct_username);
            }
        });
        cancelBtn.setOnClickListener((v) -> {
            rootView.setAlpha(1.0f);
            mPop.dismiss();
        });
        mPop.setAnimationStyle(R.style.mystyle);
        mPop.showAtLocation(rootView, Gravity.CENTER, 0, 700);
        mPop.setOnDismissListener(() -> {
            rootView.setAlpha(1.0f);
        });
    }

    /**
     * Delete popup that reuses the edit layout; the typed confirmation controls the OK button as
     * noted below.
     */
    private void deleteUserWindow() {
        rootView.setAlpha(0.5f);
        View view = getActivity().getLayoutInflater().inflate(R.layout.edit_delete_user_dialog, null);
        mPop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPop.setFocusable(true);
        mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        EditText editText = (EditText) view.findViewById(R.id.edit_delete_user_dialog_edttxt);
        Button okBtn = (Button) view.findViewById(R.id.edit_delete_user_dialog_btn_ok);
        Button cancelBtn = (Button) view.findViewById(R.id.edit_delete_user_dialog_btn_cancel);
        // The OK button is only enabled once "DELETE" has been typed
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The match is exact and case-sensitive, with no trimming.
                if (editText.getText().toString().equals("DELETE")) {
                    okBtn.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                    okBtn.setEnabled(true);
                } else {
                    okBtn.setTextColor(getResources().getColor(R.color.white_percent_of_eight));
                    okBtn.setEnabled(false);
                }
            }
        });
        // OK re-checks delete permission, then asks the server to remove the profile's user;
        // quitHandler takes the result and closes the popup on success.
        okBtn.setOnClickListener((v) -> {
            if (mUserDeatilInfo.isDeletePermission()) {
                mProgress = BaseHelper.showProgress(getActivity(), null, "", false, false);
                Control.getControl().getUserService().quit(getActivity(), mQuitHandler, mUserDeatilInfo.getUserId());
            } else {
                Tool.showToast(R.string.have_no_auth);
            }
        });
        // Cancel clears the typed confirmation, so the OK button is disabled again the next time
        // this popup view is used.
        cancelBtn.setOnClickListener((v) -> {
            rootView.setAlpha(1.0f);
            editText.setText("");
            mPop.dismiss();
        });
        mPop.setAnimationStyle(R.style.mystyle);
        mPop.showAtLocation(rootView, Gravity.CENTER, 0, 700);
    }

    /**
     * Builds the photo-source popup but does not show it; the click handler on the portrait shows
     * it.
     */
    private void initTakePhotoWindow() {
        rootView.setAlpha(0.5f);
        String showMessage = getResources().getString(R.string.take_photo_dialog_message);
        // Labels and listeners are paired by index: 0 camera, 1 photo library, 2 cancel.
        List<String> buttonsNumber = new ArrayList<>();
        buttonsNumber.add(0, getResources().getString(R.string.take_photo_dialog_camera));
        buttonsNumber.add(1, getResources().getString(R.string.take_photo_dialog_photo_library));
        buttonsNumber.add(2, getResources().getString(R.string.quit_enterprise_cancel));
        List<View.OnClickListener> listeners = new ArrayList<>();
        listeners.add(0, (view) -> {
            // The picker is started with this fragment, so its result comes back through
            // onActivityResult.
            PhotoSelectorUtils.camera(this);
            popupWindowDismiss();
        });
        listeners.add(1, (view) -> {
            PhotoSelectorUtils.photo(this);
            popupWindowDismiss();
        });
        listeners.add(2, (view) -> {
            if (popupWindowTakePhotos.isShowing()) {
                popupWindowTakePhotos.dismiss();
                rootView.setAlpha(1.0f);
            }
        });
        // metrics, filled in initData, is passed to ReminderDialog for building the popup.
        ReminderDialog reminderDialog = new ReminderDialog(getActivity(),
                showMessage, buttonsNumber, listeners, metrics);
        PopupWindow popupWindow = reminderDialog.initPopupView(getActivity());
        popupWindowTakePhotos = popupWindow;
        popupWindowTakePhotos.setOnDismissListener(() -> {
            rootView.setAlpha(1.0f);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                // Only request codes 909 and 188 are treated as image picks.
                if (requestCode == 909 ||
                        requestCode == 188) {
                    String strLocalFileName = null;
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // For each item the compressed path is preferred, then the cropped path, then
                    // the original; with several items the last one wins.
                    for (LocalMedia media : selectList) {
                        if (media.isCompressed()) {
                            strLocalFileName = media.getCompressPath();
                        } else if (media.isCut()) {
                            strLocalFileName = media.getCutPath();
                        } else {
                            strLocalFileName = media.getPath();
                        }
                    }
                    if (strLocalFileName != null) {
                        this.mStrLocalFileName = strLocalFileName;
                        // A new image invalidates any earlier upload URL, so saveData uploads it
                        // again; Picasso shows it at once as a preview.
                        this.mStrUploadUrl = null;
                        File imgFile = new File(mStrLocalFileName);
                        Picasso.get().load(imgFile).into(personal_profile_take_photo);
                        setEdited();
                    }
                }
                break;
            case Activity.RESULT_CANCELED:
                // A cancelled result closes the photo popup if it is still showing.
                popupWindowDismiss();
                break;
        }
    }

    /**
     * The flag is never cleared here, so one change keeps the profile marked as edited.
     */
    private void setEdited() {
        if (!mIsEdited) mIsEdited = true;
    }

    /**
     * popupWindowTakePhotos stays null until the portrait is first tapped, hence the null check
     * before dismissing.
     */
    private void popupWindowDismiss() {
        if (popupWindowTakePhotos != null) {
            if (popupWindowTakePhotos.isShowing()) {
                popupWindowTakePhotos.dismiss();
                rootView.setAlpha(1.0f);
            }
        }
    }

    /**
     * 生日选择
     */
    public void initWheelDate(View view, TextView birthday) {
        // Birthday text is read as "MM-dd": "07-14" gives month 7 and day 14; an empty field
        // starts the wheels at month 2, day 5.
        TextView cancel = (TextView) view.findViewById(R.id.birthday_show_delete);
        TextView submit = (TextView) view.findViewById(R.id.birthday_show_submit);
        int monthInit = 2;
        int dayInit = 5;
        String date = tv_personal_profile_birthday.getText().toString();
        if (!TextUtils.isEmpty(date)) {
            String[] dates = date.split("-");
            monthInit = Integer.parseInt(dates[0]);
            dayInit = Integer.parseInt(dates[1]);
        }
        // An empty year field passes 0 as the starting year to the wheel helper.
        int yearInit = 0;
        String year = et_personal_profile_birthday_year.getText().toString();
        if (!TextUtils.isEmpty(year)) {
            yearInit = Integer.parseInt(year);
        }
        // Despite their names, wheelViewY supplies the month and wheelViewM the day, as read back
        // in the submit handler.
        AbWheelView wheelViewY = (AbWheelView) view.findViewById(R.id.wheelView2);
        AbWheelView wheelViewM = (AbWheelView) view.findViewById(R.id.wheelView3);
        wheelViewY.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        wheelViewM.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        AbWheelUtil.initWheelDatePicker(getActivity(), birthday,
                wheelViewY, wheelViewM, monthInit, dayInit, yearInit, true);
        // Cancel does not just close the dialog; it also clears the birthday text.
        cancel.setOnClickListener((v) -> {
            alertDialog.dismiss();
            tv_personal_profile_birthday.setText("");
        });
        // Submit formats the chosen month and day as "month-day" through AbStrUtil.dateTimeFormat
        // and writes it to the birthday field.
        submit.setOnClickListener((v) -> {
            alertDialog.dismiss();
            int m1 = wheelViewY.getCurrentItem();
            String month = wheelViewY.getAdapter().getItem(m1);
            int m2 = wheelViewM.getCurrentItem();
            String day = wheelViewM.getAdapter().getItem(m2);
            String birthdayStr = AbStrUtil.dateTimeFormat(month + "-" + day);
            tv_personal_profile_birthday.setText(birthdayStr);
        });
    }

    /**
     * 加入时间选择
     */
    public void initJoinAtDate(View view, TextView txt) {
        TextView dateShowDismiss = (TextView) view.findViewById(R.id.date_show_dismiss);
        // The wheels start on today's date unless mTxtJoinAt already holds a "yyyy-MM-dd" value,
        // which is split into its three parts.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        String date = txt.getText().toString().trim();
        if (!TextUtils.isEmpty(date)) {
            year = Integer.parseInt(date.split("-")[0]);
            month = Integer.parseInt(date.split("-")[1]);
            day = Integer.parseInt(date.split("-")[2]);
        }
        AbWheelView mWheelViewY = (AbWheelView) view.findViewById(R.id.wheelViewDate1);
        AbWheelView mWheelViewM = (AbWheelView) view.findViewById(R.id.wheelViewDate2);
        AbWheelView mWheelViewD = (AbWheelView) view.findViewById(R.id.wheelViewDate3);
        mWheelViewY.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        mWheelViewM.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        mWheelViewD.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        // 初始化时间
        AbWheelUtil.initWheelDatePickerData(getActivity(), mWheelViewY,
                mWheelViewM, mWheelViewD, year, month, day, 1990, year, true);
        // Each time any of the three wheels stops, the date is rebuilt from all of them and
        // written to txt at once, with no confirm button.
        AbOnWheelScrollListener abOnWheelScrollListener = new AbOnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbWheelView wheel) {

            }

            @Override
            public void onScrollingFinished(AbWheelView wheel) {
                int m1 = mWheelViewY.getCurrentItem();
                String year = mWheelViewY.getAdapter().getItem(m1);
                int m2 = mWheelViewM.getCurrentItem();
                String month = mWheelViewM.getAdapter().getItem(m2);
                int m3 = mWheelViewD.getCurrentItem();
                String day = mWheelViewD.getAdapter().getItem(m3);
                String joinAt = AbStrUtil.dateTimeFormat(year + "-" + month + "-" + day);
                // Both the chosen date and today's date are reduced to their yyyyMMdd digits and
                // compared as integers, which orders them as calendar dates.
                String joinAtTemp = joinAt.replace("-", "");
                String sysTime = Tool.getSystemDate().split(" ")[0];
                String sysTimeTemp = sysTime.replace("-", "");
                // A join date in the future is clamped to today
                if (Integer.parseInt(joinAtTemp) > Integer.parseInt(sysTimeTemp)) {
                    joinAt = sysTime;
                }
                txt.setText(joinAt);
            }
        };
        mWheelViewY.addScrollingListener(abOnWheelScrollListener);
        mWheelViewD.addScrollingListener(abOnWheelScrollListener);
        mWheelViewM.addScrollingListener(abOnWheelScrollListener);
        // The dismiss text only closes the dialog; the date has already been written by the scroll
        // listener.
        dateShowDismiss.setOnClickListener((v) -> {
            alertDialog.dismiss();
        });
    }

    @Override
    public void onDestroy() {
        // Closes the date dialog, the edit or delete popup and the photo popup if open, so no
        // window stays attached after the fragment is gone.
        super.onDestroy();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (mPop != null && mPop.isShowing()) {
            mPop.dismiss();
        }
        popupWindowDismiss();
    }

    /**
     * Shared watcher that treats any text change in a watched field as an edit.
     */
    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            setEdited();
        }
    }

    /**
     * Reports whether anything was changed since the profile was loaded.
     */
    public boolean ismIsEdited() {
        return mIsEdited;
    }
}
