/*
 * Shows a colleague's contact card from a UserDetailInfo passed in the launching Intent, and
 * offers a seven-item action grid: call, message, edit, reset password, lock or unlock,
 * performance evaluation and share. showIntentData fills the views and fixes slot 4 of the shared
 * mImgIDs/mStrIDs arrays from the lock status before addAction builds GridViewAdapter, which reads
 * those arrays by position. Grid clicks repeat the permission checks that getView uses to dim
 * items, then either start other screens or open ReminderDialog popups. Password and status
 * requests report back through the two Handlers, which update the card, close the popup and
 * restore the dimmed root view.
 */
package com.syrevel.retailplus.contacts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.bitmap.AbImageDownloader;
import com.zenvovio.retailplus.contacts.fragment.ColleagueFragment;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.permision.SystemActionUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.performanceevaluation.MainActivity;
import com.syrevel.retailplus.setup.UserProfileActivity;
import com.syrevel.util.ExitApplication;
import com.syrevel.util.Tool;
import com.syrevel.widget.MainTitlebar;
import com.syrevel.widget.PhoneAndMessageDialog;
import com.syrevel.widget.ReminderDialog;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 同事名片界面
 *
 */
public class ColleagueCardActivity extends BaseActivity implements
        ActivityInterface {

    private ImageView mImgviewGender;
    private ImageView mImgviewDomain;
    private ImageView mImgviewPortrait;
    private TextView mTxtName;
    private TextView mTxtPhone;
    private TextView mTxtStore;
    private TextView mTxtEmail;// 工作邮箱
    private TextView mTxtReportto;// 汇报对象
    private TextView mTxtOnBoard;// 入职时间
    private TextView mTxtSales;
    private TextView mTxtOfficeAddress;
    private TextView mTxtOfficePhone;
    private TextView mTxtAlterNatePhone;// 备用电话
    private TextView mTxtInterest;// 爱好
    private TextView mTxtRank;
    private TextView mTxtContentRank;
    /**
     * Overlay shown only while the user's status is 0, the locked state in this class;
     * showIntentData and mHandlerSetStatus both keep it in step with mUserDetailInfo.
     */
    private RelativeLayout mRelalayoutLock;

    private GridView mGvOperate;
    private MainTitlebar mMainTitlebar;
    /**
     * Parallel to mStrIDs: grid position i shows mImgIDs[i] as background and mStrIDs[i] as text,
     * and the click switch uses the same positions. Index 4 is rewritten at runtime to switch
     * between the lock and unlock icons.
     */
    private int mImgIDs[] = {R.drawable.call, R.drawable.message, R.drawable.button_usermanage, R.drawable.button_resetpassword,
            R.drawable.button_userlock, R.drawable.button_staff_apprasial, R.drawable.button_share};
    /**
     * Labels for the grid, same length and order as mImgIDs, since getCount uses mImgIDs.length
     * and getView indexes both arrays. Index 4 changes between user_lock and user_unlock.
     */
    private int mStrIDs[] = {R.string.internal_contacts_call, R.string.message, R.string.user_manage, R.string.reset_password,
            R.string.user_lock, R.string.performance_evaluation, R.string.share};
    private GridViewAdapter mAdapter;
    private View mRootView;
    /**
     * Screen metrics read once in onCreate and passed to PhoneAndMessageDialog and ReminderDialog
     * when they build popups.
     */
    private DisplayMetrics metrics;
    /**
     * Read from the Intent extra "userDetailInfo"; its status field is toggled locally after a
     * successful lock or unlock, so the grid and overlay follow without reloading.
     */
    private UserDetailInfo mUserDetailInfo;
    /**
     * Holds whichever ReminderDialog popup was opened last; popupWindowClearDismiss and the
     * Handlers close it through this field.
     */
    private PopupWindow mPopupWindow;
    /**
     * Created and registered in onCreate, so it is ready before either share listener calls
     * isWXAppInstalled or sendReq.
     */
    private IWXAPI mApi;

    /**
     * phoneOne is the user account, phoneTwo the alternate phone; call, message and share read
     * these copies, not mUserDetailInfo.
     */
    private String phoneOne, phoneTwo;

    /**
     * 重置密码Handler
     */
    private Handler mHandlerResetPassword = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // what 1 carries an isSuccess flag, with a "response" text on failure; what 2 and 3
            // only show the text under "response" or "errorDesc", falling back to an empty string.
            Bundle bundle = msg.getData();
            switch (msg.what) {

                case 1:
                    boolean isSuccess = bundle.getBoolean("isSuccess");
                    if (isSuccess) {
                        Tool.showToast(R.string.reset_succesfully);
                        // The confirm popup closes only on success, so after a failure it stays
                        // open for another try.
                        popupWindowClearDismiss();
                    } else {
                        Tool.showToast(bundle.getString("response", ""));
                    }
                    break;
                case 2:
                    Tool.showToast(bundle.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(bundle.getString("errorDesc", ""));
                    break;
            }
        }
    };

    /**
     * 锁定/解锁Handler
     */
    private Handler mHandlerSetStatus = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {

                case 1:
                    boolean isSuccess = bundle.getBoolean("isSuccess");
                    if (isSuccess) {
                        // Sets the static flag on ColleagueFragment to record that a user's data
                        // changed.
                        ColleagueFragment.mIsRefresh = true;
                        // Flips the local status to match the request just made: status 0 (locked)
                        // becomes 1, so the overlay hides and slot 4 offers locking again; status
                        // 1 becomes 0, showing the overlay and the unlock action.
                        // notifyDataSetChanged redraws the grid cell with the new icon and text.
                        if (mUserDetailInfo.getStatus() == 0) {
                            mUserDetailInfo.setStatus(1);
                            mStrIDs[4] = R.string.user_lock;
                            mImgIDs[4] = R.drawable.button_userlock;
                            mRelalayoutLock.setVisibility(View.GONE);
                            mAdapter.notifyDataSetChanged();
                            Tool.showToast(R.string.unlock_succesfully);
                        } else {
                            mUserDetailInfo.setStatus(0);
                            mStrIDs[4] = R.string.user_unlock;
                            mImgIDs[4] = R.drawable.button_userunlock;
                            mRelalayoutLock.setVisibility(View.VISIBLE);
                            mAdapter.notifyDataSetChanged();
                            Tool.showToast(R.string.lock_succesfully);
                        }
                        popupWindowClearDismiss();
                    } else {
                        Tool.showToast(bundle.getString("response", ""));
                    }
                    break;
                case 2:
                    Tool.showToast(bundle.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(bundle.getString("errorDesc", ""));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The API object is created and the app ID registered here, before any share request.
        mApi = WXAPIFactory.createWXAPI(this,  "YOUR_WECHAT_APP_ID" , true);
        mApi.registerApp("YOUR_WECHAT_APP_ID");
        mRootView=  getLayoutInflater().inflate(R.layout.colleague_card, null) ;
        setContentView(mRootView);
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Order matters: views are found before initData fills them, and initData sets
        // mUserDetailInfo and slot 4 of the arrays before addAction creates the adapter that reads
        // them.
        findView();
        initData();
        addAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the shared exit flag is set, this card closes on returning to the front; otherwise
        // the activity class is recorded as current in Control.
        if (ExitApplication.getInstance().isExit()) {
            finish();
        } else {
            Control.getControl().setCurrentActivity(getClass());
        }
    }

    @Override
    public void findView() {
        // All lookups go through mRootView, the view inflated and set as content in onCreate.
        mGvOperate = (GridView) mRootView.findViewById(R.id.colleague_card_gv);
        mMainTitlebar = (MainTitlebar) mRootView.findViewById(R.id.colleague_card_titlebar);
        mImgviewPortrait = (ImageView) mRootView.findViewById(R.id.colleague_card_imgview_portrait);
        mImgviewGender = (ImageView) mRootView.findViewById(R.id.colleague_card_imgview_gender);
        mImgviewDomain = (ImageView) mRootView.findViewById(R.id.colleague_card_imgview_domain);
        mTxtName = (TextView) mRootView.findViewById(R.id.colleague_card_txt_name);
        mTxtSales = (TextView) mRootView.findViewById(R.id.colleague_card_txt_sales);
        mTxtPhone = (TextView) mRootView.findViewById(R.id.colleague_card_txt_phone);
        mTxtStore = (TextView) mRootView.findViewById(R.id.colleague_card_txt_store);
        mTxtEmail = (TextView) mRootView.findViewById(R.id.colleague_card_item_txt_email);
        mTxtAlterNatePhone = (TextView) mRootView.findViewById(R.id.colleague_card_item_txt_alternatephone);
        mTxtReportto = (TextView) mRootView.findViewById(R.id.colleague_card_item_txt_reportto);
        mTxtOnBoard = (TextView) mRootView.findViewById(R.id.colleague_card_item_txt_onboard);
        mTxtOfficeAddress = (TextView) mRootView.findViewById(R.id.colleague_card_item_txt_officeaddress);
        mTxtOfficePhone = (TextView) mRootView.findViewById(R.id.colleague_card_item_txt_officephone);
        mTxtInterest = (TextView) mRootView.findViewById(R.id.colleague_card_item_txt_interest);
        mTxtRank = (TextView) mRootView.findViewById(R.id.colleague_card_txt_rank);
        mTxtContentRank = (TextView) mRootView.findViewById(R.id.colleague_card_item_txt_rank);
        mRelalayoutLock = (RelativeLayout) mRootView.findViewById(R.id.colleague_card_relalayout_lock);
    }

    @Override
    public void initData() {
        mMainTitlebar.setmActivity(this);
        showIntentData();
    }

    private void showIntentData() {
        // When the extra is absent, every view keeps its layout default and mUserDetailInfo stays
        // null.
        mUserDetailInfo = (UserDetailInfo) getIntent().getSerializableExtra("userDetailInfo");
        if (mUserDetailInfo != null) {
            AbImageDownloader mDownLoader = new AbImageDownloader(getApplication());
            mDownLoader.display(mImgviewPortrait, mUserDetailInfo.getPortrait());
            mTxtName.setText(mUserDetailInfo.getFirstName());
            // The account value doubles as the primary phone number for calling, messaging and the
            // share text.
            phoneOne = mUserDetailInfo.getUserAccount();
            phoneTwo = mUserDetailInfo.getAlternatePhone();
            mTxtPhone.setText(mUserDetailInfo.getUserAccount());
            mTxtStore.setText(mUserDetailInfo.getRoleName());
            mTxtEmail.setText(mUserDetailInfo.getWorkEmail());
            mTxtAlterNatePhone.setText(mUserDetailInfo.getAlternatePhone());
            mTxtReportto.setText(mUserDetailInfo.getReportTo());
            mTxtOnBoard.setText(mUserDetailInfo.getJoinDate());
            mTxtOfficeAddress.setText(mUserDetailInfo.getOfficeAddress());
            mTxtOfficePhone.setText(mUserDetailInfo.getOfficePhoneNumber());
            mTxtInterest.setText(mUserDetailInfo.getInterest());
            mTxtSales.setText(mUserDetailInfo.getDomainName());
            // Gender 2 sets the male drawable and 1 hides the icon; any other value leaves the
            // image from the layout.
            switch (mUserDetailInfo.getGender()) {
                case 2:
                    mImgviewGender.setImageResource(R.drawable.male);
                    break;
                case 1:
                    mImgviewGender.setVisibility(View.GONE);
                    break;
            }
            setRankColor(mUserDetailInfo.getRank());
            // Status 0 shows the lock overlay and sets slot 4 to unlock; any other status hides it
            // and offers lock.
            if (mUserDetailInfo.getStatus() == 0) {
                mRelalayoutLock.setVisibility(View.VISIBLE);
                mStrIDs[4] = R.string.user_unlock;
                mImgIDs[4] = R.drawable.button_userunlock;
            } else {
                mRelalayoutLock.setVisibility(View.GONE);
                mStrIDs[4] = R.string.user_lock;
                mImgIDs[4] = R.drawable.button_userlock;
            }
        }
    }

    /**
     * 根据等级设置颜色 ，因等级是1,2,3,4 , 颜色需要是紫色(1),橙色(2),蓝色(3),绿色(4)
     *
     * @param rank 等级级别
     */
    private void setRankColor(int rank) {
        // Ranks 1 to 4 map to purple, orange, blue and green; any other rank leaves the three
        // backgrounds as the layout set them.
        switch (rank) {
            case 1:
                mTxtRank.setBackgroundColor(getResources().getColor(R.color.purple));
                mTxtContentRank.setBackgroundColor(getResources().getColor(R.color.purple));
                mImgviewDomain.setBackgroundColor(getResources().getColor(R.color.purple));
                break;
            case 2:
                mTxtRank.setBackgroundColor(getResources().getColor(R.color.orange));
                mTxtContentRank.setBackgroundColor(getResources().getColor(R.color.orange));
                mImgviewDomain.setBackgroundColor(getResources().getColor(R.color.orange));
                break;
            case 3:
                mTxtRank.setBackgroundColor(getResources().getColor(R.color.blue));
                mTxtContentRank.setBackgroundColor(getResources().getColor(R.color.blue));
                mImgviewDomain.setBackgroundColor(getResources().getColor(R.color.blue));
                break;
            case 4:
                mTxtRank.setBackgroundColor(getResources().getColor(R.color.green));
                mTxtContentRank.setBackgroundColor(getResources().getColor(R.color.green));
                mImgviewDomain.setBackgroundColor(getResources().getColor(R.color.green));
                break;
        }
    }

    private String buildTransaction(final String type) {
        // Makes a transaction tag from the current time in milliseconds: "text" gives "text"
        // followed by the millisecond count, and null gives the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void addAction() {
        // The adapter constructor sets mStrIDs[4] again from the status read in showIntentData.
        mAdapter = new GridViewAdapter();
        mGvOperate.setAdapter(mAdapter);
        mGvOperate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Positions follow the order of mImgIDs and mStrIDs: 0 call, 1 message, 2 edit, 3
                // reset password, 4 lock or unlock, 5 evaluation, 6 share.
                switch (position) {
                    case 0:
                        // With both numbers present a bottom popup lets the user pick one; with
                        // only one present it is dialled directly; with neither, nothing happens.
                        if (phoneOne != null && !phoneOne.equals("")
                                && phoneTwo != null && !phoneTwo.equals("")) {
                            PopupWindow popupWindow = PhoneAndMessageDialog.initCallWindow(phoneOne, phoneTwo, mRootView, getApplication(), metrics);
                            popupWindow.setAnimationStyle(R.style.mystyle);
                            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                        } else {
                            if (phoneOne != null && !phoneOne.equals("")) {
                                SystemActionUtils.onCallPhone(ColleagueCardActivity.this, phoneOne);
                            }
                            if (phoneTwo != null && !phoneTwo.equals("")) {
                                SystemActionUtils.onCallPhone(ColleagueCardActivity.this, phoneTwo);
                            }
                        }
                        break;

                    case 1:
                        if (phoneOne != null && !phoneOne.equals("")
                                && phoneTwo != null && !phoneTwo.equals("")) {
                            PopupWindow popupWindow = PhoneAndMessageDialog.initMessageWindow(phoneOne, phoneTwo, mRootView, getApplication(), metrics);
                            popupWindow.setAnimationStyle(R.style.mystyle);
                            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                        } else {
                            if (phoneOne != null && !phoneOne.equals("")) {
                                // ACTION_SENDTO with an smsto: URI opens the SMS composer
                                // addressed to that number.
                                Uri uri = Uri.parse("smsto:" + phoneOne);
                                Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
                                startActivity(smsIntent);
                            }
                            if (phoneTwo != null && !phoneTwo.equals("")) {
                                Uri uri = Uri.parse("smsto:" + phoneTwo);
                                Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
                                startActivity(smsIntent);
                            }

                        }
                        break;
                    case 2:// 编辑用户
                        // Disabled cells are only dimmed by getView and still receive clicks, so
                        // each action checks the permission again.
                        if (mUserDetailInfo.isEditPermission()) {
                            Intent userProfileIntent = new Intent(ColleagueCardActivity.this, UserProfileActivity.class);
                            userProfileIntent.putExtra("userDetailInfo", mUserDetailInfo);
                            startActivity(userProfileIntent);
                            // The refresh flag is set and this card finished, so after the profile
                            // screen the user goes back past this card.
                            ColleagueFragment.mIsRefresh = true;
                            finish();
                        }
                        break;
                    case 3:// 重置密码
                        if (mUserDetailInfo.isEditPermission()) {
                            // The target is compared with the signed-in user from Control, so
                            // users cannot reset their own password here; getView dims the cell in
                            // the same case.
                            if (!mUserDetailInfo.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
                                initResetPasswordWindow();
                            }
                        }
                        break;
                    case 4:// 锁定或者解锁用户
                        if (mUserDetailInfo.isEditPermission()) {
                            if (!mUserDetailInfo.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
                                initLockOrUnlockUserWindow();
                            }
                        }
                        break;
                    case 5:// 绩效评估
                        // Both Tool.haveAuth checks must pass, one on the module rights and one on
                        // the rights value; getView uses the same two checks for dimming and the
                        // lock icon.
                        if (Tool.haveAuth(Control.getControl().getModuleRights(), 32768L)) {
                            if (Tool.haveAuth(Control.getControl().getRights(), 274877906944L)) {
                                Intent intent = new Intent(ColleagueCardActivity.this, MainActivity.class);
                                // The extra key here is "userDetailinfo", spelled differently from
                                // the "userDetailInfo" key this activity reads.
                                intent.putExtra("userDetailinfo", mUserDetailInfo);
                                startActivity(intent);
                            }
                        }
                        break;
                    case 6:// 分享
                        initShareWindow();
                        break;
                }

            }
        });
    }

    /**
     * 重置密码的提示框
     */
    public void initResetPasswordWindow() {
        // The root view is dimmed while the popup is open; the dismiss listener and
        // popupWindowClearDismiss set it back to 1.0.
        mRootView.setAlpha(0.5F);
        String title = getResources().getString(R.string.confirm_to_resetpassword);
        List<String> reminderStrings = new ArrayList<String>();
        // Labels and listeners are filled in matching order, so label 0 (confirm) goes with
        // listener 0 and label 1 (cancel) with listener 1.
        reminderStrings.add(0, getResources().getString(R.string.quit_enterprise_ok));
        reminderStrings.add(1, getResources().getString(R.string.quit_enterprise_cancel));
        List<View.OnClickListener> onClickListeners = new ArrayList<View.OnClickListener>();
        onClickListeners.add(0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The request does not close the popup; mHandlerResetPassword closes it when the
                // result reports success.
                Control.getControl().getUserService().resetPassword(ColleagueCardActivity.this, mHandlerResetPassword, mUserDetailInfo.getUserId());
            }
        });
        onClickListeners.add(1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindowClearDismiss();
            }
        });
        mPopupWindow = new ReminderDialog(this, title, reminderStrings,
                onClickListeners, metrics).initPopupView(this);
        mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mRootView.setAlpha(1.0F);
            }
        });
    }

    /**
     * 分享方式的提示框
     */
    public void initShareWindow() {
        mRootView.setAlpha(0.5F);
        // These values are assigned once when the popup is built and never changed, so the
        // listeners below can capture them; a later change to mUserDetailInfo is not reflected
        // until the window is opened again.
        String name, company, domainName, mail, address, phone;
        String title = getResources().getString(R.string.collegeshare_title);
        List<String> reminderStrings = new ArrayList<>();
        reminderStrings.add(0, getResources().getString(R.string.share_friends));
        reminderStrings.add(1, getResources().getString(R.string.share_wxq));
        reminderStrings.add(2, getResources().getString(R.string.share_SMS));
        reminderStrings.add(3, getResources().getString(R.string.quit_enterprise_cancel));

        // Each field falls back to "无" when its value is null or empty; the same rule is used for
        // company, mail, address and phone.
        name = (null != mUserDetailInfo.getFirstName() && mUserDetailInfo.getFirstName().length() > 0) ? mUserDetailInfo.getFirstName() : "无";
        company = (null != mUserDetailInfo.getEnterpise() && mUserDetailInfo.getEnterpise().length() > 0) ? mUserDetailInfo.getEnterpise() : "无";
        // The fallback applies only when both domain name and role name are null; otherwise the
        // two are joined directly with no separator.
        domainName = (null == mUserDetailInfo.getDomainName() && null == mUserDetailInfo.getRoleName()) ? "无" : mUserDetailInfo.getDomainName() + mUserDetailInfo.getRoleName();
        mail = (null != mUserDetailInfo.getWorkEmail() && mUserDetailInfo.getWorkEmail().length() > 0) ? mUserDetailInfo.getWorkEmail() : "无";
        address = (null != mUserDetailInfo.getOfficeAddress() && mUserDetailInfo.getOfficeAddress().length() > 0) ? mUserDetailInfo.getOfficeAddress() : "无";
        phone = (null != phoneOne && phoneOne.length() > 0) ? phoneOne : "无";

        List<View.OnClickListener> onClickListeners = new ArrayList<>();
        onClickListeners.add(0, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Without the app installed, a toast is shown and the share popup stays open.
                if (!mApi.isWXAppInstalled()) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.wechat_not_detected),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // edittext对象
                    EditText editText = new EditText(ColleagueCardActivity.this);
                    // 进行edittext对象的基本属性
                    editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    // The card text goes into an EditText and is read back unchanged, so text
                    // equals this concatenation: six labelled lines joined by newlines.
                    editText.setText("姓名：" + name + "\n" + "公司：" + company + "\n" + "职位：" + domainName + "\n" + "邮箱：" + mail + "\n" +
                            "办公地点：" + address + "\n" + "办公电话：" + phone);
                    final String text = editText.getText().toString();
                    // 初始化一个WXTextObject对象
                    WXTextObject textObj = new WXTextObject();
                    textObj.text = text;
                    // 用WXTextObject对象初始化一个WXMediaMessage对象
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = textObj;
                    msg.description = text;
                    // 构造一个Req
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // Each request gets its own tag because buildTransaction adds the current
                    // millisecond count.
                    req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
                    req.message = msg;
                    // WXSceneSession sends the text to a single chat; the second listener differs
                    // only in using WXSceneTimeline.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    // 调用api接口发送数据到微信
                    mApi.sendReq(req);
                    // The popup is closed right after sendReq; this code does not wait for a
                    // result.
                    popupWindowClearDismiss();
                }
            }
        });
        onClickListeners.add(1, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!mApi.isWXAppInstalled()) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.wechat_not_detected),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // edittext对象
                    EditText editText = new EditText(ColleagueCardActivity.this);
                    // 进行edittext对象的基本属性
                    editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    editText.setText("姓名：" + name + "\n" + "公司：" + company + "\n" + "职位：" + domainName + "\n" + "邮箱：" + mail + "\n" +
                            "办公地点：" + address + "\n" + "办公电话：" + phone);
                    final String text = editText.getText().toString();
                    // 初始化一个WXTextObject对象
                    WXTextObject textObj = new WXTextObject();
                    textObj.text = text;
                    // 用WXTextObject对象初始化一个WXMediaMessage对象
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = textObj;
                    msg.description = text;
                    // 构造一个Req
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
                    req.message = msg;
                    // The same text as the first option, posted to the timeline scene instead of a
                    // chat.
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    // 调用api接口发送数据到微信
                    mApi.sendReq(req);
                    popupWindowClearDismiss();
                }
            }
        });
        onClickListeners.add(2, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // smsto: with no number opens the composer without a recipient; the card text goes
                // in through the "sms_body" extra.
                Uri uri = Uri.parse("smsto:");
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
                smsIntent.putExtra("sms_body", "姓名：" + name + "\n" + "公司：" + company + "\n" + "职位：" + domainName + "\n" + "邮箱：" + mail + "\n" +
                        "办公地点：" + address + "\n" + "办公电话：" + phone);
                startActivity(smsIntent);
                popupWindowClearDismiss();
            }
        });
        onClickListeners.add(3, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindowClearDismiss();
            }
        });
        // Four labels pair with four listeners in order: chat, timeline, SMS and cancel.
        mPopupWindow = new ReminderDialog(ColleagueCardActivity.this, title, reminderStrings,
                onClickListeners, metrics).initPopupView(ColleagueCardActivity.this);
        mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mRootView.setAlpha(1.0F);
            }
        });
    }

    /**
     * 锁定或解锁用户提示框
     */
    public void initLockOrUnlockUserWindow() {
        mRootView.setAlpha(0.5F);
        String title = "";
        // Status 0 (locked) asks to confirm unlocking, and any other status asks to confirm
        // locking.
        if (mUserDetailInfo.getStatus() == 0) {
            title = getResources().getString(R.string.confirm_to_unlockuser);
        } else {
            title = getResources().getString(R.string.confirm_to_lockuser);
        }
        List<String> reminderStrings = new ArrayList<String>();
        reminderStrings.add(0, getResources().getString(R.string.quit_enterprise_ok));
        reminderStrings.add(1, getResources().getString(R.string.quit_enterprise_cancel));
        List<View.OnClickListener> onClickListeners = new ArrayList<View.OnClickListener>();
        onClickListeners.add(0, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The requested status is the opposite of the current one, for example status 0
                // sends 1; the Handler then flips the local status after success.
                int userStatus = 0;// 0锁定，1解锁
                if (mUserDetailInfo.getStatus() == 0) {
                    userStatus = 1;
                } else {
                    userStatus = 0;
                }
                // The result comes back through mHandlerSetStatus, which updates the overlay, the
                // grid cell and the popup.
                Control.getControl().getUserService().setUserStatus(ColleagueCardActivity.this, mHandlerSetStatus, mUserDetailInfo.getUserId(), userStatus);

            }
        });
        onClickListeners.add(1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindowClearDismiss();
            }
        });
        mPopupWindow = new ReminderDialog(this, title, reminderStrings, onClickListeners, metrics).initPopupView(this);
        mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mRootView.setAlpha(1.0F);
            }
        });
    }

    /**
     * Expects mPopupWindow to have been set by one of the init*Window methods; it only dismisses
     * and restores the alpha while the popup is still showing.
     */
    public void popupWindowClearDismiss() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mRootView.setAlpha(1.0F);
        }
    }

    /**
     * 显示操作数据的GridView适配器
     */
    class GridViewAdapter extends BaseAdapter {
        /**
         * Obtained from the system service in the constructor and used to inflate each grid cell.
         */
        private LayoutInflater inflater;

        public GridViewAdapter() {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Sets only the slot-4 label from the lock status; the slot-4 icon stays as
            // showIntentData or the Handler left it.
            if (mUserDetailInfo != null && mUserDetailInfo.getStatus() == 0) {
                mStrIDs[4] = R.string.user_unlock;
            } else {
                mStrIDs[4] = R.string.user_lock;
            }
        }

        @Override
        public int getCount() {
            // Seven cells, one per entry in mImgIDs; mStrIDs must be at least as long, because
            // getView indexes it the same way.
            return mImgIDs.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new cell and ignores convertView, so alpha and lock-icon state
            // never carry over from a reused view.
            View v = inflater.inflate(R.layout.colleague_card_gv_item, null);
            TextView mGvItemTxt = (TextView) v.findViewById(R.id.colleague_card_gv_item_txt);
            ImageView mImgviewLock = (ImageView) v.findViewById(R.id.colleague_card_gv_item_imgview_lock);
            mGvItemTxt.setBackgroundResource(mImgIDs[position]);
            mGvItemTxt.setText(mStrIDs[position]);
            // Cells the current user cannot use get 0.3 alpha, following the same checks as the
            // click listener in addAction.
            switch (position) {
                case 2: // 编辑用户
                    if (mUserDetailInfo.isEditPermission()) {
                        v.setAlpha(1.0f);
                    } else {
                        v.setAlpha(0.3f);
                    }
                    break;
                case 3:// 重置密码
                    if (mUserDetailInfo.isEditPermission()) {
                        if (!mUserDetailInfo.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
                            v.setAlpha(1.0f);
                        } else {
                            v.setAlpha(0.3f);
                        }
                    } else {
                        v.setAlpha(0.3f);
                    }
                    break;
                case 4:// 锁定或者解锁用户
                    if (mUserDetailInfo.isEditPermission()) {
                        if (!mUserDetailInfo.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
                            v.setAlpha(1.0f);
                        } else {
                            v.setAlpha(0.3f);
                        }
                    } else {
                        v.setAlpha(0.3f);
                    }
                    break;
                case 5: // 绩效评估
                    // Without the module right, the cell shows the lock icon and is dimmed. With
                    // the module but without the second right, it is only dimmed. When both pass,
                    // alpha is not set, so the inflated layout's value is kept.
                    if (Tool.haveAuth(Control.getControl().getModuleRights(), 32768L)) {
                        if (!Tool.haveAuth(Control.getControl().getRights(), 274877906944L)) {
                            // 如果职位没有操作权限，就设置gridview 为半透明
                            v.setAlpha(0.3f);
                        }
                    } else {// 如果该区域没有这个模块，也设置 gridview 为半透明
                        mImgviewLock.setVisibility(View.VISIBLE);
                        v.setAlpha(0.3f);
                    }


                    break;
                default:
                    // Call, message and share (positions 0, 1 and 6) are always fully opaque,
                    // since their clicks have no permission check.
                    v.setAlpha(1.0f);
                    break;
            }
            return v;
        }

    }

}
