/*
 * Edits or creates one customer record in a two-page form, with a personal page and a career page
 * swapped inside one list by two tab buttons. The form is filled from the Customer given to the
 * constructor. saveData copies the fields back and checks name, mobile and birth year. It then
 * sends a modify request directly, or, for a new customer, opens a store chooser; the add request
 * itself is sent from setStoreData, which takes the store. Network work runs on plain threads, and
 * replies come back through four HandlerHolder instances that all call handleMessage, which routes
 * each message by its target. Many views and flags are public static, so every instance of this
 * class shares them; a picked photo is kept as a local path and uploaded only when the record is
 * saved.
 */
package com.syrevel.retailplus.contacts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.ab.util.AbStrUtil;
import com.ab.view.wheel.AbWheelView;
import com.jaltetor.upload.FileType;
import com.jaltetor.upload.HttpManager;
import com.jaltetor.upload.HttpParameters;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenvovio.retailplus.contacts.pojo.Watermark;
import com.zenvovio.retailplus.net.EventMessage;
import com.syrevel.adpters.UserlProfileAdapter;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.Customer;
import com.syrevel.bo.entitys.GetCareerListResponseObject;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.enums.SituationType;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.module.utlis.PhotoSelectorUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.AbWheelUtil;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.ChooseStoreFragment;
import com.syrevel.util.GuidCreatorUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.AllDialog;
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

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as its own focus, touch and handler callback. The four HandlerHolder fields are built
 * with this, so their messages all arrive at handleMessage.
 */
public class ClientProfileFragment extends Fragment implements ActivityInterface,android.view.View.OnFocusChangeListener,View.OnTouchListener,Handler.Callback{
    private View rootView;
    private View personalView;
    private View careerInformationView;
    private PopupWindow popupWindowTakePhotos;
    private XListView user_personal_xlv;
    /**
     * The static view fields are reassigned by findView on each onCreateView, so they point at the
     * views of the most recently created instance.
     */
    public static TextView tv_client_personal_profile_birthday_date;
    public static TextView tv_client_gender;
    private ImageView iv_vip;
    private Button client_profile_btn_personal_profile;
    private Button client_profile_btn_career_information;
    public static EditText et_client_personal_profile_birthday_year;
    public static EditText et_client_person_profile_name;
    public static EditText et_personal_profile_mobile_phone;
    public static EditText et_client_personal_profile_location;
    public static EditText et_client_personal_profile_email;
    public static EditText et_client_personal_profile_alternate_phone;
    public static EditText et_client_personal_profile_adress;
    public static EditText et_client_personal_profile_interest;
    public static EditText et_client_career_information;
    public static EditText et_client_career_information_title;
    public static EditText et_client_job_and_family_children;
    public static EditText et_client_job_and_family_memorial_days;
    private CornerImageview mTakePhotos;
    /**
     * Holds the career list from the latest successful career reply and is shared statically.
     * saveData maps the career text back to an id through it, and it stays null until a reply has
     * arrived.
     */
    public static GetCareerListResponseObject.Data datas[];
    private Customer customer;
    private SwitchView mSwvGender;
    private SwitchView mSwvVip;
    private ImageView mIvComplete;
    /**
     * Sex code driven by the gender switch: 2 goes with the male label and 3 with the female
     * label, the same codes saveData writes to the customer.
     */
    public static int gender = 2;//默认男
    /**
     * Mirrors the VIP icon. The VIP switch is inverted: its unchecked state means VIP.
     */
    public static boolean isVip = false;
    /**
     * Set by the customer constructor. It decides whether initData pre-fills the form and whether
     * saveData calls modifyCustomer or opens the store chooser.
     */
    public static boolean isEdit = false;// 提交数据时判断是添加还是修改，默认为添加
    private ProgressDialog mProgress;
    private StoreDetailInfo mStoreDetailInfo;
    /**
     * Reset to null whenever a new photo is picked, so the next save uploads it. It is kept after
     * a successful upload, so a retried save reuses the URL instead of uploading again.
     */
    private String mStrUploadUrl; // 上传后的图片Url
    /**
     * Null means no photo was picked in this fragment, which makes both save paths skip the
     * upload.
     */
    private String mStrLocalFileName; // 本地图片保存路径
    public static boolean isEnter = false; //判断是否进入界面后点击了任何EditText控件

    private Dialog alertDialog;
    /**
     * True when the career request came from a tap on the career field, so carrerHandler shows the
     * picker. False when it came from initData, so the reply only fills in the customer's current
     * career.
     */
    private boolean isShowPopupWindow = false;
    private DisplayMetrics metrics;

    /**
     * Each holder carries one kind of reply, told apart in handleMessage by identity, so a reply
     * must be sent through the holder whose handling it needs.
     */
    private HandlerHolder mCarrerHandler = new HandlerHolder(this);
    private HandlerHolder mHandler = new HandlerHolder(this);
    private HandlerHolder updateHandler = new HandlerHolder(this);
    private HandlerHolder mHandlerVipChange = new HandlerHolder(this);
    /**
     * Anchor for the career picker popup, taken from the tapped career field.
     */
    private View viewShow;

    public ClientProfileFragment() {
    }

    private View msg_view;
    private View msg_view2;

    /**
     * A customer counts as existing only when both first name and primary phone are non-empty. For
     * example, a name with phone1 "" is treated as new, so saveData goes to the store chooser. The
     * static isEdit is set here for the whole class.
     */
    public ClientProfileFragment(Customer customer){
        this.customer = customer;
        if(this.customer.getFirstName()!=null && !this.customer.getFirstName().equals("") && this.customer.getPhone1()!=null && !this.customer.getPhone1().equals("")) {
            isEdit = true;
        }
        else {
            isEdit = false;
        }
    }



    @Override
    public boolean handleMessage(Message msg) {
        if(msg.getTarget().equals(mCarrerHandler))
        {
            carrerHandler(msg);
        }
        else if(msg.getTarget().equals(mHandler))
        {
            handler(msg);
        }
        else if(msg.getTarget().equals(updateHandler))
        {
            updateHandlerMethod(msg);
        }
        else if(msg.getTarget().equals(mHandlerVipChange))
        {
            handlerVipChange(msg);
        }
        return true;
    }

    /**
     * Handles career list replies. Code 1 carries isSuccess, response and responseObject from the
     * server; code 2 shows the fixed failure text and code 3 the errorDesc text. The progress
     * dialog is closed before branching.
     */
    private void carrerHandler(Message msg){
        Bundle data = msg.getData();
        BaseHelper.closeProgress(mProgress);

        String strRes = data.getString("response", "");
        switch (msg.what) {
            case 1:
                // A successful reply that arrives while the fragment is not visible is ignored,
                // because the picker needs the activity and a shown anchor view.
                if (isVisible()) {// 保证该Fragment处于可见状态
                    Boolean isSuccess = data.getBoolean("isSuccess", false);
                    if (isSuccess) {
                        GetCareerListResponseObject obj = (GetCareerListResponseObject) msg
                                .getData().get("responseObject");
                        datas = obj.getData();
                        if (isShowPopupWindow) {
                            // The picker lists career descriptions in server order. AllDialog is
                            // also handed the career field.
                            List<String> notActiveList = new ArrayList<>();
                            for (GetCareerListResponseObject.Data data1 : datas) {
                                notActiveList.add(data1.getCareerDesc());
                            }
                            AllDialog window = new AllDialog(getActivity(), notActiveList,
                                    getResources().getString(R.string.carrer),et_client_career_information);
                            PopupWindow popupWindow = window.initPopupView(getActivity());
                            popupWindow.setAnimationStyle(R.style.mystyle);
                            popupWindow.showAtLocation(viewShow, Gravity.BOTTOM, 0, 0);
                        }
                        else {
                            // Puts in the field the description whose id equals the customer's
                            // careerId. If none match, the field is left as it was; if several
                            // match, the last one wins. For example, careerId "C2" among C1, C2
                            // and C3 shows the description of C2.
                            for (GetCareerListResponseObject.Data data1 : datas) {
                                if (data1.getCareerId().equals(customer.getCareerId())) {
                                    et_client_career_information.setText(data1.getCareerDesc());
                                }
                            }
                        }
                    } else {
                        Tool.showToast(strRes);
                    }
                }
                break;
            case 2:
                Tool.showToast(R.string.submit_failure);
                break;
            case 3:
                Tool.showToast(data.getString("errorDesc", ""));
                break;
        }
    }

    /**
     * Reply to the add request sent from setStoreData. On success it finishes the activity, flags
     * the customer list for refresh and posts the refresh event. On failure the form stays open
     * and shows the server text, the fixed failure text for code 2, or errorDesc for code 3.
     */
    private void handler(Message msg){
        Bundle data = msg.getData();
        BaseHelper.closeProgress(mProgress);

        String strRes = data.getString("response", "");
        switch (msg.what) {
            case 1:
                Boolean isSuccess = data.getBoolean("isSuccess", false);
                if (isSuccess) {
                    Tool.showToast(R.string.submit_success);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    // These two steps run even when getActivity() is null, so the list refresh is
                    // still requested after the screen has gone.
                    CustomerListFragment.mIsRefresh = true;
                    refreshList();
                } else {
                    Tool.showToast(strRes);
                }
                break;
            case 2:
                Tool.showToast(R.string.submit_failure);
                break;
            case 3:
                Tool.showToast(data.getString("errorDesc", ""));
                break;
        }
    }
    /** Asks the customer list (CustomerFragment) to load again, now that the server holds the change. */
    private static void refreshList() {
        EventMessage message = new EventMessage();
        message.setType(2);
        EventBus.getDefault().post(message);
    }

    private void handlerVipChange(Message msg){
        // The switch's checked state means not VIP. Turning it on gives isVip false and the off
        // icon; turning it off gives isVip true and the on icon.
        if (msg.getData().getBoolean("isChecked")) {
            ClientProfileFragment.isVip = false;
            iv_vip.setImageResource(R.drawable.icon_vip_off);
        } else {
            ClientProfileFragment.isVip = true;
            iv_vip.setImageResource(R.drawable.icon_vip_on);
        }
    }
    /**
     * Reply to the modify request. Unlike handler, the activity is finished and the list refreshed
     * only while the fragment is visible; a later reply shows just the toast.
     */
    private void updateHandlerMethod(Message msg){
        Bundle data = msg.getData();
        BaseHelper.closeProgress(mProgress);

        String strRes = data.getString("response", "");
        switch (msg.what) {
            case 1:
                Boolean isSuccess = data.getBoolean("isSuccess", false);
                if (isSuccess) {
                    Tool.showToast(R.string.submit_success);
                    if(isVisible()) {
                        getActivity().finish();
                        CustomerListFragment.mIsRefresh = true;
                        refreshList();
                    }
                } else {
                    Tool.showToast(strRes);
                }
                break;
            case 2:
                Tool.showToast(R.string.submit_failure);
                break;
            case 3:
                Tool.showToast(data.getString("errorDesc", ""));
                break;
        }
    }

    /**
     * Saves a new customer once a store is known. It shows progress and records the store id on
     * the main thread, then uploads the picked photo if needed and sends the add request on a
     * background thread; the reply goes to mHandler.
     */
    public void setStoreData(StoreDetailInfo storeDetailInfo) {
        mProgress = BaseHelper.showProgress(getActivity(), null, "", false, false);
        this.mStoreDetailInfo = storeDetailInfo;
        customer.setStoreId(mStoreDetailInfo.getStoreId());
        // Network calls run off the UI thread. Each branch ends either by sending the add request
        // with mHandler or by posting message 2 to it, which closes the progress dialog.
        new Thread(() -> {
            // The photo was already uploaded by an earlier save attempt, so its URL is reused
            // without a second upload.
            if(mStrLocalFileName!=null && mStrUploadUrl!=null){
                customer.setCustImg(mStrUploadUrl);
                Control.getControl().getCustomerService().addCustomer(getActivity(), mHandler, customer);
            }
            else if(mStrLocalFileName!=null && mStrUploadUrl==null) {
                File file = new File(mStrLocalFileName);
                // If the picked file no longer exists, no upload and no add request are made; the
                // failure reply closes the progress dialog with its toast.
                if(file.exists()) {
                    HttpParameters params = new HttpParameters();
                    params.add("FileId", new GuidCreatorUtil().toString());
                    params.add("FileName", file.getName());
                    params.add("FileType", FileType.CustomerImage.toString());
                    // The extension including its dot, e.g. "IMG_01.jpg" gives ".jpg".
                    params.add("Media", file.getName().substring(file.getName().lastIndexOf(".")));
                    params.add("FileSource", "Android");
                    params.add("UserId", Control.getControl().getmUserDeatilInfo().getUserId());
                    params.add("OwnerCode", Control.getControl().getOwnerInfo().getOwnerCode());
                    try {
                        String strResult = HttpManager.uploadFile(Common.UPLOAD_URL, params, file);
                        // The upload helper returns "-1" on failure. In that case, and on
                        // IOException, no customer request is sent and the failure reply closes
                        // the progress dialog with its toast.
                        if (!strResult.equals("-1")) {
                            mStrUploadUrl = strResult;
                            customer.setCustImg(mStrUploadUrl);
                            Control.getControl().getCustomerService().addCustomer(getActivity(), mHandler, customer);
                        } else {
                            mHandler.sendEmptyMessage(2);
                        }
                    } catch (IOException e) {
                        mHandler.sendEmptyMessage(2);
                        e.printStackTrace();
                    }
                } else {
                    mHandler.sendEmptyMessage(2);
                }
            }
            else {
                // With no photo picked, the new customer is saved with an empty image field.
                customer.setCustImg("");
                Control.getControl().getCustomerService().addCustomer(getActivity(), mHandler, customer);
            }
        }).start();

    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The two pages are inflated without a parent and are not part of the root layout.
        // UserlProfileAdapter wraps one of them at a time, and because the same page view objects
        // are reused across tab switches, their fields keep what was typed.
        rootView = inflater.inflate(R.layout.client_personal_item, container, false);
        personalView = inflater.inflate(R.layout.client_personal_profile, null);
        careerInformationView = inflater.inflate(R.layout.client_career_information, null);
        // These screen metrics are passed to ReminderDialog when the photo popup is built.
        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The order matters: initData and addAction both use the views that findView looks up.
        findView();
        initData();
        addAction();
        // Keeps this instance, with its customer and picked photo path, when the activity is
        // recreated.
        setRetainInstance(true);
        new Watermark().setWaterMarkTextBg(msg_view,null);
        new Watermark().setWaterMarkTextBg(msg_view2,null);

        return rootView;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Any field gaining or losing focus counts as the user having entered the form.
        isEnter = true;
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        isEnter = true;
        // Returning false leaves the touch unconsumed, so the switches, photo and date views still
        // receive their clicks and toggles.
        return false;
    }

    @Override
    public void findView() {
        msg_view = personalView.findViewById(R.id.msg_view);
        msg_view2 = careerInformationView.findViewById(R.id.msg_view2);
        mTakePhotos = personalView.findViewById(R.id.client_person_take_photo);
        client_profile_btn_personal_profile = rootView.findViewById(R.id.client_profile_btn_personal_profile);
        client_profile_btn_career_information = rootView.findViewById(R.id.client_profile_btn_career_information);
        mIvComplete = rootView.findViewById(R.id.iv_back_to_complete);
        user_personal_xlv = rootView.findViewById(R.id.user_personal_xlv);
        // The list only hosts one page, so dividers and pull-to-refresh are turned off.
        user_personal_xlv.setDivider(null);
        user_personal_xlv.setDividerHeight(0);
        user_personal_xlv.setPullRefreshEnable(false);
        tv_client_personal_profile_birthday_date = personalView.findViewById(R.id.tv_client_personal_profile_birthday_date);
        et_client_personal_profile_birthday_year = personalView.findViewById(R.id.et_client_personal_profile_birthday_year);
        mSwvGender = personalView.findViewById(R.id.client_personla_profile_swv_gender);
        mSwvVip = personalView.findViewById(R.id.client_personal_profile_swv_vip);
        tv_client_gender = personalView.findViewById(R.id.tv_client_gender);
        iv_vip = personalView.findViewById(R.id.iv_vip);
        et_client_person_profile_name = personalView.findViewById(R.id.et_client_person_profile_name);
        et_personal_profile_mobile_phone = personalView.findViewById(R.id.et_personal_profile_mobile_phone);
        et_client_personal_profile_location = personalView.findViewById(R.id.et_client_personal_profile_location);
        et_client_personal_profile_email = personalView.findViewById(R.id.et_client_personal_profile_email);
        et_client_personal_profile_alternate_phone = personalView.findViewById(R.id.et_client_personal_profile_alternate_phone);
        et_client_personal_profile_adress = personalView.findViewById(R.id.et_client_personal_profile_adress);
        et_client_personal_profile_interest = personalView.findViewById(R.id.et_client_personal_profile_interest);
        et_client_career_information = careerInformationView.findViewById(R.id.et_client_career_information);
        et_client_career_information_title = careerInformationView.findViewById(R.id.et_client_career_information_title);
        et_client_job_and_family_children = careerInformationView.findViewById(R.id.et_client_job_and_family_children);
        et_client_job_and_family_memorial_days = careerInformationView.findViewById(R.id.et_client_job_and_family_memorial_days);
    }

    @Override
    public void initData() {
        et_client_personal_profile_birthday_year.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });//限制生日年份的输入为四个字符
        // The personal page is shown first, matching the initially selected tab.
        UserlProfileAdapter adapter = new UserlProfileAdapter(personalView);
        user_personal_xlv.setAdapter(adapter);
        // Only an existing customer pre-fills the form. A null value leaves its field as laid out.
        if(isEdit && customer!=null){
            if(customer.getMemorialDaysDesc()!=null){
                ClientProfileFragment.et_client_job_and_family_memorial_days.setText(customer.getMemorialDaysDesc());
            }
            if(customer.getChildrenDesc()!=null){
                ClientProfileFragment.et_client_job_and_family_children.setText(customer.getChildrenDesc());
            }
            if(customer.getTitle() !=null){
                ClientProfileFragment.et_client_career_information_title.setText(customer.getTitle());
            }
            if(customer.getInterest() !=null){
                ClientProfileFragment.et_client_personal_profile_interest.setText(customer.getInterest());
            }
            if(customer.getAddress() !=null){
                ClientProfileFragment.et_client_personal_profile_adress.setText(customer.getAddress());
            }
            if(customer.getPhone2() !=null){
                ClientProfileFragment.et_client_personal_profile_alternate_phone.setText(customer.getPhone2());
            }
            if(customer.getEmail() !=null){
                ClientProfileFragment.et_client_personal_profile_email.setText(customer.getEmail());
            }
            if(customer.getLocation() !=null){
                ClientProfileFragment.et_client_personal_profile_location.setText(customer.getLocation());
            }
            if(customer.getPhone1() !=null){
                ClientProfileFragment.et_personal_profile_mobile_phone.setText(customer.getPhone1());
            }
            if(customer.getFirstName() != null){
                ClientProfileFragment.et_client_person_profile_name.setText(customer.getFirstName());
            }
            if(customer.getBirthDate() != null){
                ClientProfileFragment.tv_client_personal_profile_birthday_date.setText(customer.getBirthDate());
            }
            // The customer stores only a career id. The list request turns it into a description,
            // and because isShowPopupWindow is false here, carrerHandler fills the field instead
            // of opening the picker.
            Control.getControl().getCustomerService().getCareerList(
                    getActivity(), mCarrerHandler);
            isShowPopupWindow = false;
            // A birth year of 0 means unset and shows as an empty field; saveData writes 0 back
            // when the field is empty.
            if(customer.getBirthYear() != 0){
                ClientProfileFragment.et_client_personal_profile_birthday_year.setText(customer.getBirthYear()+"");
            }
            else {
                ClientProfileFragment.et_client_personal_profile_birthday_year.setText("");
            }
            // Loads the customer's stored image into the photo view as a 100 by 100 picture.
            AbImageDownloader mAbImageDownloader= new AbImageDownloader(getActivity());
            mAbImageDownloader.setWidth(100);
            mAbImageDownloader.setHeight(100);
            mAbImageDownloader.setType(1);
            mAbImageDownloader.display(mTakePhotos,customer.getCustImg());
            // Only the VIP and female cases touch the switches, by unchecking them; otherwise the
            // switches stay as laid out.
            if(customer.isIsVip()){
                isVip = true;
                iv_vip.setImageResource(R.drawable.icon_vip_on);
                mSwvVip.changeChecked(false);
            }
            if(customer.getSex() == 3){
                gender =3;
                mSwvGender.changeChecked(false);
                tv_client_gender.setText(getResources().getString(R.string.gender_female));
            }
        }
    }

    @Override
    public void addAction() {
        tv_client_personal_profile_birthday_date.setOnFocusChangeListener(this);
        et_client_personal_profile_birthday_year.setOnFocusChangeListener(this);
        et_client_person_profile_name.setOnFocusChangeListener(this);
        et_personal_profile_mobile_phone.setOnFocusChangeListener(this);
        et_client_personal_profile_location.setOnFocusChangeListener(this);
        et_client_personal_profile_email.setOnFocusChangeListener(this);
        et_client_personal_profile_alternate_phone.setOnFocusChangeListener(this);
        et_client_personal_profile_adress.setOnFocusChangeListener(this);
        et_client_personal_profile_interest.setOnFocusChangeListener(this);
        et_client_career_information.setOnFocusChangeListener(this);
        et_client_career_information_title.setOnFocusChangeListener(this);
        et_client_job_and_family_children.setOnFocusChangeListener(this);
        et_client_job_and_family_memorial_days.setOnFocusChangeListener(this);
        mSwvGender.setOnTouchListener(this);
        mSwvVip.setOnTouchListener(this);
        mTakePhotos.setOnTouchListener(this);
        tv_client_personal_profile_birthday_date.setOnTouchListener(this);
        // Each tab swaps the two button backgrounds and sets a fresh adapter around its page view.
        client_profile_btn_personal_profile.setOnClickListener(view -> {
            client_profile_btn_personal_profile.setBackgroundResource(R.drawable.button_left_select_bgs);
            client_profile_btn_career_information.setBackgroundResource(R.drawable.button_right_bg);
            UserlProfileAdapter adapter = new UserlProfileAdapter(personalView);
            user_personal_xlv.setAdapter(adapter);
        });
        client_profile_btn_career_information.setOnClickListener(view -> {

            client_profile_btn_personal_profile.setBackgroundResource(R.drawable.button_left_bg);
            client_profile_btn_career_information.setBackgroundResource(R.drawable.button_right_select_bgs);
            UserlProfileAdapter adapter = new UserlProfileAdapter(careerInformationView);
            user_personal_xlv.setAdapter(adapter);
        });

        // The photo popup is rebuilt on every tap, and building it dims the root view until
        // dismissal.
        mTakePhotos.setOnClickListener((View v) -> {
                initTakePhotoWindow();
                popupWindowTakePhotos.setAnimationStyle(R.style.mystyle);
                popupWindowTakePhotos.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        });
        tv_client_personal_profile_birthday_date
                .setOnClickListener(v -> {
                    // The dialog is placed with a vertical offset of 400 and shown before
                    // initWheelDate presets the wheels from the current birthday text and birth
                    // year.
                    @SuppressLint("InflateParams") View dateView = getActivity().getLayoutInflater().inflate(R.layout.birthday_show, null);
                    alertDialog = new AlertDialog.Builder(getActivity()).setView(dateView).create();
                    alertDialog.setCanceledOnTouchOutside(true);
                    WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
                    layoutParams.x = 0;
                    layoutParams.y = 400;
                    alertDialog.show();
                    initWheelDate(dateView,tv_client_personal_profile_birthday_date); // 初始化时间选择
                });
        // Checked gives the male label and code 2; unchecked gives the female label and code 3.
        mSwvGender.setOnCheckedChangeListener(isChecked -> {
                if(isChecked) {
                    tv_client_gender.setText(getResources().getString(R.string.gender_male));
                    gender = 2;
                }
                else{
                    tv_client_gender.setText(getResources().getString(R.string.gender_female));
                    gender = 3;
                }
        });
        // The VIP change is posted through mHandlerVipChange, so the icon and isVip change when
        // the message is processed, not inside the switch callback.
        mSwvVip.setOnCheckedChangeListener(isChecked -> {
                Message message = mHandlerVipChange.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isChecked",isChecked);
                message.setData(bundle);
                mHandlerVipChange.sendMessage(message);
        });
        mIvComplete.setOnClickListener(view -> saveData());
        // The career field cannot take focus, so no keyboard opens. A tap requests the career
        // list, marks the reply for the picker and keeps the tapped view as the popup anchor.
        et_client_career_information.setFocusable(false);
        et_client_career_information.setOnClickListener(viewShow -> {
                Control.getControl().getCustomerService().getCareerList(getActivity(), mCarrerHandler);
                isShowPopupWindow = true;
                this.viewShow = viewShow;
        });
    }

    /**
     * Copies every field into the customer, turning empty optional fields into "", then validates
     * and chooses the save path. Nothing is sent when the name or mobile is empty or the birth
     * year is out of range.
     */
    public void saveData() {
        // The VIP switch is inverted, so unchecked stores true.
        customer.setIsVip(!mSwvVip.isChecked());
        if (this.mSwvGender != null && this.mSwvGender.isChecked()) {
            customer.setSex(2);
        } else {
            customer.setSex(3);
        }
        // Clears the customer's user id before any request is built.
        customer.setUserId(""); // 置空
        String strName = et_client_person_profile_name.getText().toString().trim();
        String strMoblie = et_personal_profile_mobile_phone.getText().toString().trim();
        String strUserLocation = et_client_personal_profile_location.getText().toString().trim();
        if(!strUserLocation.equals("")){
            customer.setLocation(strUserLocation);
        }else {
            customer.setLocation("");
        }
        String strBirthYear = et_client_personal_profile_birthday_year.getText().toString().trim();
        // An empty year becomes 0, the unset value that initData shows as an empty field.
        int nBirthYear = 0;
        if (!TextUtils.isEmpty(strBirthYear)) {
            nBirthYear = Integer.parseInt(strBirthYear);
        }
        String strUserBirthday = tv_client_personal_profile_birthday_date.getText().toString().trim();
        if (!TextUtils.isEmpty(strUserBirthday)) {
                customer.setBirthDate(strUserBirthday);
        }else{
            customer.setBirthDate("");
        }
        String strUserEmail = et_client_personal_profile_email.getText().toString().trim();
        if(!TextUtils.isEmpty(strUserEmail)){
            customer.setEmail(strUserEmail);
        }else{
            customer.setEmail("");
        }
        String alternatePhone = et_client_personal_profile_alternate_phone.getText().toString().trim();
        if(!TextUtils.isEmpty(alternatePhone)){
            customer.setPhone2(alternatePhone);
        }else{
            customer.setPhone2("");
        }
        String strUserAddress = et_client_personal_profile_adress.getText().toString().trim();
        if(!TextUtils.isEmpty(strUserAddress)){
            customer.setAddress(strUserAddress);
        }else{
            customer.setAddress("");
        }
        String strUserInterest = et_client_personal_profile_interest.getText().toString().trim();
        if(!TextUtils.isEmpty(strUserInterest)){
            customer.setInterest(strUserInterest);
        }else{
            customer.setInterest("");
        }
        String strUserTitle = et_client_career_information_title.getText().toString().trim();
        if(!TextUtils.isEmpty(strUserTitle)){
            customer.setTitle(strUserTitle);
        }else{
            customer.setTitle("");
        }
        String strUserChildren = et_client_job_and_family_children.getText().toString().trim();
        if(!TextUtils.isEmpty(strUserChildren)){
            customer.setChildrenDesc(strUserChildren);
        }else{
            customer.setChildrenDesc("");
        }
        String strUserMemorialDays = et_client_job_and_family_memorial_days.getText().toString().trim();
        if(!TextUtils.isEmpty(strUserMemorialDays)){
            customer.setMemorialDaysDesc(strUserMemorialDays);
        }else{
            customer.setMemorialDaysDesc("");
        }
        // The career text is not trimmed and must equal a description exactly. With no match, or
        // while datas is still null, the customer's careerId stays unchanged.
        String strUserCareer = et_client_career_information.getText().toString();
        if(datas!=null) {
            for (GetCareerListResponseObject.Data data : datas) {
                if (data.getCareerDesc().equals(strUserCareer)) {
                    customer.setCareerId(data.getCareerId());
                }
            }
        }
        // Both paths need a name and a mobile. A year is accepted only from 1900 to 2013: "1985"
        // is saved, while "2014" or "1899" only shows a toast. An empty year saves 0.
        if(isEdit){
            if(!TextUtils.isEmpty(strName) && !TextUtils.isEmpty(strMoblie)) {
                customer.setFirstName(strName);
                customer.setPhone1(strMoblie);
                if(!TextUtils.isEmpty(strBirthYear)){
                    if(nBirthYear >= 1900 && nBirthYear < 2014) {
                        customer.setBirthYear(nBirthYear);
                        customer.setCustomerId(customer.getCustomerId());
                        modifyCustomer();
                    }
                    else{
                        Tool.showToast(R.string.the_year_out_of_range);
                    }
                }else{
                    customer.setBirthYear(nBirthYear);
                    customer.setCustomerId(customer.getCustomerId());
                    modifyCustomer();
                }
            }else{
                Tool.showToast(R.string.mobile_customer_no_empty);
            }
        }
        else {
            if (!TextUtils.isEmpty(strName) && !TextUtils.isEmpty(strMoblie)) {
                customer.setFirstName(strName);
                customer.setPhone1(strMoblie);
                if(!TextUtils.isEmpty(strBirthYear)){
                    if(nBirthYear >= 1900 && nBirthYear < 2014) {
                        customer.setBirthYear(nBirthYear);
                        // A new customer needs a store first, so the chooser replaces the
                        // container and is added to the back stack, letting Back return to this
                        // form. commitAllowingStateLoss lets the commit go through even after the
                        // activity state has been saved.
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.account_management_ll,
                                ChooseStoreFragment.newInstance(SituationType.SituationType_ModifyCustomer));
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                    else{
                        Tool.showToast(R.string.the_year_out_of_range);
                    }
                }else{
                    customer.setBirthYear(nBirthYear);
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.account_management_ll,
                            ChooseStoreFragment.newInstance(SituationType.SituationType_ModifyCustomer));
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            } else {
                Tool.showToast(R.string.mobile_customer_no_empty);
            }
        }
    }

    /**
     * Same three-way image handling as setStoreData, except that with no picked image the existing
     * image is kept; it sends a modify request and the reply goes to updateHandler.
     */
    private void modifyCustomer(){
        mProgress = BaseHelper.showProgress(getActivity(), null, "", false, false);
        // Runs off the UI thread. Each branch ends either by sending the modify request with
        // updateHandler or by posting message 2 to it.
        new Thread(() -> {
            // The photo was uploaded by an earlier attempt, so its URL is reused.
            if(mStrLocalFileName!=null && mStrUploadUrl!=null){
                customer.setCustImg(mStrUploadUrl);
                Control.getControl().getCustomerService().modifyCustomer(getActivity(), updateHandler, customer);
            }
            else if(mStrLocalFileName!=null && mStrUploadUrl==null) {
                File file = new File(mStrLocalFileName);
                if(file.exists()) {
                    HttpParameters params = new HttpParameters();
                    params.add("FileId", new GuidCreatorUtil().toString());
                    params.add("FileName", file.getName());
                    params.add("FileType", FileType.CustomerImage.toString());
                    params.add("Media", file.getName().substring(file.getName().lastIndexOf(".")));
                    params.add("FileSource", "Android");
                    params.add("UserId", Control.getControl().getmUserDeatilInfo().getUserId());
                    params.add("OwnerCode", Control.getControl().getOwnerInfo().getOwnerCode());
                    try {
                        String strResult = HttpManager.uploadFile(Common.UPLOAD_URL, params, file);
                        if (!strResult.equals("-1")) {
                            mStrUploadUrl = strResult;
                            customer.setCustImg(mStrUploadUrl);
                            Control.getControl().getCustomerService().modifyCustomer(getActivity(), updateHandler, customer);
                        } else {
                            updateHandler.sendEmptyMessage(2);
                        }
                    } catch (IOException e) {
                        updateHandler.sendEmptyMessage(2);
                        e.printStackTrace();
                    }
                } else {
                    updateHandler.sendEmptyMessage(2);
                }
            }
            else {
                // With no image picked in this session, the customer's image field keeps the value
                // loaded in initData, or an empty string if there is none.
                customer.setCustImg(customer.getCustImg() != null ? customer.getCustImg() : "");
                Control.getControl().getCustomerService().modifyCustomer(getActivity(), updateHandler, customer);
            }
        }).start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resets the entry flag whenever the fragment's activity is created, so only interactions
        // after that count.
        isEnter = false;
    }

    /**
     * Builds the photo source popup from three labels and three listeners matched by index: 0
     * camera, 1 photo library, 2 cancel. The root view stays dimmed until the popup is dismissed.
     */
    private void initTakePhotoWindow() {
        // 背景半透明
        rootView.setAlpha(0.5f);

        // 标题
        String strTitle = getResources().getString(
                R.string.take_photo_dialog_message);

        // ButtonName
        List<String> buttonName = new ArrayList<>();
        buttonName.add(0,
                getResources().getString(R.string.take_photo_dialog_camera));
        buttonName.add(1, getResources().getString(
                R.string.take_photo_dialog_photo_library));
        buttonName.add(2,
                getResources().getString(R.string.quit_enterprise_cancel));

        // ButtonClickListener

        List<View.OnClickListener> onClickListenersList = new ArrayList<>();
        onClickListenersList.add(0, (View.OnClickListener) view -> {
                // Starts the camera. The result is handled in onActivityResult under the camera or
                // choose request code.
                PhotoSelectorUtils.camera(ClientProfileFragment.this);
                popupWindowDismiss();
        });

        onClickListenersList.add(1, (View.OnClickListener) view -> {
                // 从相册获取
                PhotoSelectorUtils.photo(ClientProfileFragment.this);

                // 关闭窗口
                popupWindowDismiss();
        });

        // 取消
        onClickListenersList.add(2, (View.OnClickListener) view -> {
                // 关闭窗口
                popupWindowDismiss();
        });

        // 实例化ReminderDialog
        ReminderDialog window = new ReminderDialog(getActivity(), strTitle,
                buttonName, onClickListenersList, metrics);
        popupWindowTakePhotos = window.initPopupView(getActivity());
        // Restores full opacity on any dismissal, including a tap outside the popup.
        popupWindowTakePhotos.setOnDismissListener(() -> rootView.setAlpha(1f));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK with the camera or choose request code changes the photo. RESULT_CANCELED
        // just closes the popup.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case PictureConfig.REQUEST_CAMERA:
                    case PictureConfig.CHOOSE_REQUEST:
                        String imagePath = null;
                        List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                        // When several items come back, the last one wins. For each item a
                        // compressed path is preferred over a cropped path, and a cropped path
                        // over the original; e.g. an item that is both compressed and cut gives
                        // its compress path.
                        for (LocalMedia media : result) {
                            if (media.isCompressed()) {
                                imagePath = media.getCompressPath();
                            } else {
                                if (media.isCut()) {
                                    imagePath = media.getCutPath();
                                } else {
                                    imagePath = media.getPath();
                                }
                            }
                        }

                        // A new path clears mStrUploadUrl so the next save uploads it, and Picasso
                        // shows it from the file as a preview. With no path, a toast is shown and
                        // the previous photo is kept.
                        if (imagePath != null) {
                            mStrLocalFileName = imagePath;
                            mStrUploadUrl = null;

                            File image = new File(imagePath);
                            //加载图片
                            Picasso.get().load(image).into(mTakePhotos);
                        } else {
                            Tool.showToast(getString(R.string.picture_not_exist));
                        }

                        break;
                }
                break;
            case Activity.RESULT_CANCELED:
                popupWindowDismiss();
                break;
        }
    }

    private void popupWindowDismiss() {
        // Does nothing when the popup is not showing, so a second call is harmless.
        if (popupWindowTakePhotos.isShowing()) {
            popupWindowTakePhotos.dismiss();
            rootView.setAlpha(1f);
        }
    }
// 出生日期选择
    public void initWheelDate(View dateView,TextView dateTimeResult) {
        TextView txtYes = (TextView) dateView.findViewById(R.id.birthday_show_delete);
        TextView txtNo = (TextView) dateView.findViewById(R.id.birthday_show_submit);
        // Reads the static birthday view rather than the dateTimeResult parameter; the click
        // handler in this class passes the same view for both.
        String strDate  = ClientProfileFragment.tv_client_personal_profile_birthday_date.getText().toString();
        Calendar calendar = Calendar.getInstance();
        int nMonth;
        int nDay;
        if(!TextUtils.isEmpty(strDate)){
            String[] strArray = strDate.split("-");
            nMonth = Integer.parseInt(strArray[0]);
            nDay = Integer.parseInt(strArray[1]);
        }
        else {
            nMonth = calendar.get(Calendar.MONTH) + 1;        //获取月份，从0开始，需要加1
            nDay = calendar.get(Calendar.DAY_OF_MONTH);     //获取日
        }

        String strBirthYear = et_client_personal_profile_birthday_year.getText().toString();
        int nBirthYear = 0;
        if(!TextUtils.isEmpty(strBirthYear)){
            nBirthYear = Integer.parseInt(strBirthYear);
        }
        AbWheelView  mWheelView2 =  dateView.findViewById(R.id.wheelView2);
        AbWheelView  mWheelView3 =  dateView.findViewById(R.id.wheelView3);
        mWheelView2.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        mWheelView3.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        AbWheelUtil.initWheelDatePicker(getActivity(),dateTimeResult,mWheelView2,mWheelView3,nMonth,nDay,nBirthYear,true);
        //清除
        txtYes.setOnClickListener(v -> {
            alertDialog.dismiss();
            ClientProfileFragment.tv_client_personal_profile_birthday_date.setText("");
        });
        //确定
        txtNo.setOnClickListener(v -> {
            alertDialog.dismiss();
            int month = mWheelView2.getCurrentItem();
            String month1 = (String) mWheelView2.getAdapter().getItem(month);
            int day = mWheelView3.getCurrentItem();
            String day1 = (String) mWheelView3.getAdapter().getItem(day);
            String strDateResult  = AbStrUtil.dateTimeFormat( month1+"-"+day1);
            ClientProfileFragment.tv_client_personal_profile_birthday_date.setText(strDateResult);
        });
    }
}
