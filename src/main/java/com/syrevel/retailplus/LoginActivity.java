/*
 * Drives the sign-in screen. A typed or remembered account is first checked against the version
 * configuration on a background thread. Then the companies it belongs to are loaded, one is
 * preselected, and the login request goes to that company's server. Replies arrive as Messages on
 * handlers: code 1 is a reply, 2 a web error, 3 a server error. Each success handler starts the
 * next request, from login to user details to the company's custom texts, and the last one opens
 * the logo or main screen. The chosen company lives in the shared Control singleton, so every step
 * reads it from there, and setting it to null is how the screen forces a new company lookup.
 */
package com.syrevel.retailplus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatDialog;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.zenvovio.maintainsdk.util.MTNHttpUtil;
import com.zenvovio.maintainsdk.constance.MTNUrls;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.tasksdk.constance.TaskUrls;
import com.zenvovio.retailplus.net.DialogUtils;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.retailplus.net.bean.LanguageDiyInfo;
import com.zenvovio.retailplus.net.bean.ModuleCustom;
import com.zenvovio.retailplus.net.network.ClientIdParams;
import com.zenvovio.retailplus.net.network.HttpProxy;
import com.zenvovio.retailplus.net.network.ICallBack;
import com.zenvovio.retailplus.net.network.RetrofitFactory;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.business.user.vo.Company;
import com.zenvovio.rpsdk.business.user.vo.UserInfo;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.widget.HintDialog;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.bo.UserService;
import com.syrevel.bo.UsernameCacheService;
import com.syrevel.bo.entitys.CheckVersionModel;
import com.syrevel.bo.entitys.CheckVersionObject;
import com.syrevel.bo.entitys.GetUserDetailInfoResponseObject;
import com.syrevel.bo.entitys.LoginRequestObject;
import com.syrevel.bo.entitys.OwnerInfo;
import com.syrevel.bo.entitys.QueryOwnerListResponseObject;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.enums.CERTTYPE;
import com.syrevel.bo.enums.DEVICETYPE;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.permision.PermissionListener;
import com.syrevel.permision.PermissionUtils;
import com.syrevel.push.ArtisanIntentService;
import com.syrevel.push.ArtisanPushService;
import com.syrevel.retailplus.elearning.ShowHtmlActivity;
import com.syrevel.retailplus.forgetpassword.ChoseCertDeviceTypeActivity;
import com.syrevel.retailplus.main.MainActivity;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.CheckVersion;
import com.syrevel.util.ExitApplication;
import com.syrevel.util.MobleUtil;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.RVDateTime;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;
import com.yixia.camera.util.DeviceUtils;
import com.yixia.camera.util.Log;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @类名: LoginActivity
 * @描述: 登录界面
 */
public class LoginActivity extends BaseActivity implements ActivityInterface, CheckVersion.IsVersionCallBack,
        Handler.Callback {

    /**
     * Root container whose background recycleBitmap detaches and recycles.
     */
    private ViewGroup mRootRl;
    EditText mEdttxtUsername;            // 用户输入的账号
    EditText mEdttxtPassword;            // 用户输入的密码
    private ImageView mChkAutoLogin;            // 记住密码CheckBox
    private Button mBtnLogin;                    // 登录按钮
    private RelativeLayout mRelalayoutCompanyList;        // 公司列表列表容器
    private RelativeLayout mRelalyoutCompany;            // 公司列表容器
    private RelativeLayout mRelalyoutPassword;
    private RelativeLayout mRelayoutInupt;                // 用户输入部分的容器
    private ListView mLvi;                                // ListView
    TextView mTxtVersion;                // 版本号
    private TextView mTxtCompany;                // 登录后的公司名称
    private TextView mTxtAutoLogin;                // 自动登录TextView
    private ImageView mImgviewArrow;            // 公司列表右侧向下箭头
    private ImageView mImgviewSelectUsername;    // 登陆历史记录 右侧受箭头
    private ImageView mImgviewLook;                // 登录密码显示按钮
    private ImageView mImgviewUp;                // 空白区域（监听点击事件，收起键盘的空间）
    private EditText mEdtFocus;                    // 焦点辅助控件
    private TextView tvCreateAccount;            // 创建新用户
    private TextView tvForgetPassword;            // 忘记密码
    private RelativeLayout relativeUserName;
    ProgressDialog mProgress;                    // Loading Dialog
    private ComapnyAdapter mAdapterCompanyList;

    /**
     * Sent with each login and copied into the request built for the verification screen; it
     * starts empty and no code here changes it.
     */
    private String mStrVerifyCode = "";        // 验证码
    private DisplayMetrics metrics;            // 屏幕参数容器
    private int mIntAction;
    private View mView;                        // LoginActivity的View
    /**
     * Counts replies with server code 10003 (wrong username or password); see the handling in
     * mHandlerLogin for how it drops back after reaching five.
     */
    private int mIntErrorCount = 0;            // 连续登录失败的次数
    private String[] mStrTypes;                // 确认验证码的种类（msisdn email）
    private int mIntPosition = 0;
    private String[] mStrUsernames;            // 用户名
    /**
     * The saving and navigation steps in mHandlerGetUserInfo run only while this is false.
     */
    private boolean isVersion = false;
    /**
     * True while the company dropdown is visible; every show and hide path changes it together
     * with the arrow icon, so the two must stay in step.
     */
    private boolean mIsShowCompanyList = false;//是否显示公司下拉列表
    /**
     * Built on the first tap on the history arrow when accounts are cached, then reused on later
     * taps.
     */
    private PopupWindow mPopupWindowUserName;
    String mStrUsername;                    // 用户名
    String mStrPassword;                    // 密码
    String mStrDeviceName;                    // 设备名称
    String mStrDeviceID;                    // 设备ID
    String mUserCount;                        // 输入的用户帐号(手机号\邮箱)
    /**
     * Remember-password choice, kept equal to isChecked by autoLoginClick, setPassword and
     * checkServer; after login it decides whether the real password or an empty string is cached.
     */
    private boolean mIsAutoLogin;           //是否自动登陆
    private DEVICETYPE mDeviceType;            // 设备类型
    /**
     * Preferences file named by SharedPreferencesUtil.mLoginUserName; it holds the last typed
     * account plus saveName, lastOwnerId and loginAccount written after a successful login.
     */
    SharedPreferences sp;
    /**
     * Preferences file where the autologin flag is written after a successful login.
     */
    private SharedPreferences preferences;//是否是自动登录
    /**
     * Loading dialog shown by checkServer and closed when the company query ends, whatever its
     * result.
     */
    private AppCompatDialog dialog;
    private boolean isChecked;
    /**
     * Companies returned for the current account; cleared and refilled on each successful query,
     * and shared by reference with the company adapter.
     */
    private List<OwnerInfo> mListOwner = new ArrayList<>();    // 当前用户名下面的公司信息列表
    private LoginRequestObject mLoginRequestData;

    private HintDialog hintDialog;
    private String mStrNewPassword;//新密码
    private View agree_tv;
    private View agreement_rl;
    private TextView agreement_tv;
    private View refused_tv;
    /**
     * Id of the agreement loaded after login; the agree button sends a signature only once this is
     * set.
     */
    private String agreementId;
    /**
     * Login outcome and server message saved from the login reply, so that the agreement-signing
     * and custom-text callbacks, which run later, can continue or report the same result.
     */
    private boolean isSuccess;
    private String responsed;
    /**
     * Preferences file holding the privacy consent flag read in onCreate.
     */
    private SharedPreferences spf;


    String UUID_syncData;
    /**
     * The first tap on the version label sets this and changes the label; later taps open the
     * upload confirmation instead.
     */
    boolean isUpload = false;

    /**
     * Only messages addressed to mHandlerQueryOwnerlist are routed to handlerQueryOwnerList;
     * returning true marks every message as handled, whatever its target.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.getTarget().equals(mHandlerQueryOwnerlist))
            handlerQueryOwnerList(msg);
        return true;
    }

    /**
     * Receives the login result. Code 1 is a reply, 2 a web failure, 3 a server error carrying
     * errorCode and errorDesc, and 4 a connection-error text that checkServer posts from its
     * worker thread. This handler is created with the activity on the main thread, so that toast
     * is shown on the UI thread.
     */
    private Handler mHandlerLogin = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();

            // Stored in the field because userAgreement and getComplanyDiyTxt show it later if the
            // login was not successful.
            responsed = bundle.getString("response", "");

            switch (msg.what) {
                case 1:// 成功
                    BaseHelper.closeProgress(mProgress);
                    isSuccess = bundle.getBoolean("isSuccess", false);
                    boolean isSign = bundle.getBoolean("IsSign", false);
                    // If the company requires the agreement and the reply lacks IsSign, the
                    // agreement panel is loaded first. Signing it in userAgreement then resumes
                    // with the same isSuccess check used below.
                    if (Control.getControl().getOwnerInfo().isMustSignUserAgreement() && !isSign) {
                        getUserAgreement();
                    } else {
                        if (isSuccess) {
                            // Next step of the chain: the user's details are fetched, and the
                            // reply goes to mHandlerGetUserInfo.
                            Control.getControl().getUserService().getUserDetailInfo(LoginActivity.this, mHandlerGetUserInfo, "");
                        } else {
                            BaseHelper.closeProgress(mProgress);
                            Tool.showToast(responsed);
                        }
                    }

                    break;
                case 2:// Web异常
                    BaseHelper.closeProgress(mProgress);
                    Tool.showToast(responsed);
                    break;
                case 3:// Server异常
                    BaseHelper.closeProgress(mProgress);
                    int errorCode = bundle.getInt("errorCode");
                    switch (errorCode) {
                        case 10003: // 用户名或密码错误
                            // Example: after four earlier rejections the count reaches 5, the
                            // recovery screen opens with the typed account, and the count falls
                            // back to 4. The next rejection therefore reaches 5 again and reopens
                            // recovery.
                            mIntErrorCount++;
                            if (mIntErrorCount == 5) {
                                Tool.showToast(R.string.login_faild_five);
                                Intent intent = new Intent(LoginActivity.this, RetrievePassowrdActivity.class);
                                intent.putExtra("account", mEdttxtUsername.getText().toString().trim());
                                startActivity(intent);
                                mIntErrorCount--;
                            } else {
                                Tool.showToast(R.string.username_error);
                            }
                            break;
                        case 10004: // 密码过于简单
                            // The verification screen receives the current credentials together
                            // with the login-protection certificate type.
                            transform();
                            break;
                        case 10006: // 首次登录需要重置密码
                            String title = getString(R.string.set_new_password);
                            String hint1 = getString(R.string.enter_new_password);
                            String hint2 = getString(R.string.enter_new_password_again);
                            // Asks for the new password twice. The server update is sent only when
                            // both entries match and pass Tool.isValidPassword, and the current
                            // password goes along as the old one.
                            hintDialog = new HintDialog(LoginActivity.this, R.style.customer_dialog, title, true, true,
                                    hint1, hint2, (password, againPwd) -> {
                                if (!password.equals(againPwd)) {//如果两次输入不同时
                                    //弹出不同提示
                                    Tool.showToast(getString(R.string.repeat_password_is_different));
                                } else {//相同，并且满足规则
                                    if (Tool.isValidPassword(LoginActivity.this, password, mStrUsername)) {
                                        // Kept so that mHandlerUpDatePwd can log in again with it
                                        // once the server accepts the change.
                                        mStrNewPassword = password;
                                        String account = mStrUsername;
                                        String oldPwd = mStrPassword;
                                        String newPwd = password;
                                        Control.getControl().getUserService().updateUserPassword(LoginActivity.this,
                                                mHandlerUpDatePwd, account, oldPwd, newPwd);
                                    }
                                }
                            });
                            hintDialog.show();

                            break;
                        default:
                            Tool.showToast(bundle.getString("errorDesc"));
                            break;
                    }
                    break;
                case 4:
                    // msg.obj holds the connection-error text set by checkServer when it catches a
                    // ConnectException.
                    String postString = msg.obj.toString();
                    Toast.makeText(LoginActivity.this, postString, Toast.LENGTH_SHORT).show();//显示网络异常

                    break;
            }
        }
    };

    private HandlerHolder mHandlerQueryOwnerlist = new HandlerHolder(this);
    /**
     * Receives the user-detail reply. On success it saves the account and company for next time,
     * caches the password or an empty string, and copies the session into the network helpers. It
     * then records the user and company with the SDK user service, binds the push client id, and
     * finally requests the custom texts, whose callback opens the next screen.
     */
    private Handler mHandlerGetUserInfo = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:// 成功
                    GetUserDetailInfoResponseObject responseObject = (GetUserDetailInfoResponseObject)
                            msg.getData().get("responseObject");
                    // A null reply ends here without closing the progress or showing anything.
                    if (null == responseObject) {
                        return;
                    }
                    if (responseObject.getData() != null) {
                        UserDetailInfo userDetailInfo = Control.getControl().getmUserDeatilInfo();
                        String strName = userDetailInfo.getFirstName();
                        // lastOwnerId and loginAccount are read back by handlerQueryOwnerList to
                        // preselect this company the next time the same account is typed.
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("saveName", strName);
                        editor.putString("lastOwnerId", Control.getControl().getOwnerInfo().getOwnerId());
                        editor.putString("loginAccount", userDetailInfo.getUserAccount());
                        editor.apply();

                        // A separate History preferences file keeps the user id, domain number and
                        // domain name of this login.
                        SharedPreferences historySharedPreferences = getSharedPreferences("History", MODE_PRIVATE);
                        SharedPreferences.Editor historyEditor = historySharedPreferences.edit();
                        historyEditor.putString("HistoryUserId", responseObject.getData().getUserId());
                        historyEditor.putString("DomainNo", responseObject.getData().getDomainNo());
                        historyEditor.putString("DomainName", responseObject.getData().getDomainName());
                        historyEditor.apply();

                        SharedPreferencesUtil.setsLoginProtection(LoginActivity.this,
                                SharedPreferencesUtil.sLoginProtection, mIsAutoLogin);
                        SharedPreferencesUtil.saveUserinfo(LoginActivity.this, SharedPreferencesUtil.sUserinfo,
                                mStrUsername, mStrPassword);
                        if (!isVersion) {
                            //把登录的版本号存起来
                            SharedPreferencesUtil.setLoginVersion(LoginActivity.this,
                                    SharedPreferencesUtil.sLoginProtection, Tool.getVerCode(LoginActivity.this));

                            // With remember-password on, the real password is cached for this
                            // account and company. Otherwise an empty string is cached, which
                            // setPassword and handlerQueryOwnerList treat as no saved password.
                            if (mIsAutoLogin) {
                                SharedPreferencesUtil.changeOfflineLoginData(LoginActivity.this, true);
                                UsernameCacheService.getInstance(LoginActivity.this).save(Control.getControl()
                                        .getmUserDeatilInfo().getUserAccount(), Tool.getSystemDate(), Control
                                        .getControl().getOwnerInfo().getOwnerId(), mStrPassword);

                            } else {
                                UsernameCacheService.getInstance(LoginActivity.this).save(Control.getControl()
                                        .getmUserDeatilInfo().getUserAccount(), Tool.getSystemDate(), Control
                                        .getControl().getOwnerInfo().getOwnerId(), "");
                            }
                            ExitApplication.getInstance().addActivity(LoginActivity.this);
                            SharedPreferences.Editor edit_autologin = preferences.edit();
                            edit_autologin.putBoolean("autologin", mIsAutoLogin);//把自动登录属性存入sp
                            edit_autologin.apply();

                            Control.getControl().setPassword(mStrPassword);
                            //保存登录历史记录
                            com.zenvovio.rpsdk.business.user.service.UserService userService =
                                    new com.zenvovio.rpsdk.business.user.service.UserService();
                            UserInfo userInfo = new UserInfo();
                            userInfo.setUserAccount(Control.getControl().getmUserDeatilInfo().getUserAccount());
                            userInfo.setOwnerID(Control.getControl().getOwnerInfo().getOwnerId());
                            userInfo.setDeviceUUID(SDKUtil.getDeviceID(LoginActivity.this));
                            userInfo.setDeviceName(SDKUtil.getDeviceName(LoginActivity.this));
                            userInfo.setPassword(Control.getControl().getPassword());


                            // Session values are copied into static fields of HttpUtil,
                            // MTNHttpUtil, RetrofitFactory and ConstantNet. These assignments must
                            // come before the userInfo setters below, which read HttpUtil.USERID
                            // and HttpUtil.TOKEN.
                            HttpUtil.USERID = Control.getControl().getmUserDeatilInfo().getUserId();
                            HttpUtil.TOKEN = Control.getControl().getToken();
                            HttpUtil.JWT_TOKEN = Control.getControl().getJwtToken();
                            HttpUtil.OWNERID = Control.getControl().getOwnerInfo().getOwnerId();
                            MTNHttpUtil.USERID = Control.getControl().getmUserDeatilInfo().getUserId();
                            MTNHttpUtil.TOKEN = Control.getControl().getToken();
                            MTNHttpUtil.OWNERID = Control.getControl().getOwnerInfo().getOwnerId();
                            MTNHttpUtil.JWT_TOKEN = Control.getControl().getJwtToken();
                            HttpUtil.setOwnerCode(Control.getControl().getOwnerInfo().getOwnerCode());
                            RetrofitFactory.TOKEN = Control.getControl().getJwtToken();
                            ConstantNet.USER_OWNER_CODE = Control.getControl().getOwnerInfo().getOwnerCode();

                            ConstantNet.USER_OWNER_ID = Control.getControl().getOwnerInfo().getOwnerId();
                            ConstantNet.SERVER_TOKEN = Control.getControl().getToken();
                            ConstantNet.SERVER_USER_ID = Control.getControl().getmUserDeatilInfo().getUserId();
                            ConstantNet.SERVER_USER_NAME = Control.getControl().getmUserDeatilInfo().getFirstName();

                            userInfo.setUserID(HttpUtil.USERID);
                            userInfo.setToken(HttpUtil.TOKEN);
                            userInfo.setOwnerCode(Control.getControl().getOwnerInfo().getOwnerCode());

                            // Records the account, company, device and token with the SDK user
                            // service, then makes this company its current one.
                            userService.addLoginedUser(LoginActivity.this, userInfo);
                            Company company = new Company();
                            company.setId(Control.getControl().getOwnerInfo().getOwnerId());
                            company.setCode(Control.getControl().getOwnerInfo().getOwnerCode());
                            company.setName(Control.getControl().getOwnerInfo().getOwnerName());
                            userService.setCurrentCompany(LoginActivity.this, company);

                            // The bind's outcome is only logged, so the custom-text request below
                            // is made whether the bind succeeds or not.
                            bindClientId();//绑定 clientid


                            getComplanyDiyTxt();

                        }

                        // Returning here skips the break; when the reply has no data the message
                        // falls through to the break and nothing else happens.
                        return;
                    }
                    break;
                case 2:// Web异常
                    BaseHelper.closeProgress(mProgress);
                    Tool.showToast(msg.getData().getString("response", ""));
                    break;
                case 3:// Server异常
                    BaseHelper.closeProgress(mProgress);
                    Tool.showToast(msg.getData().getString("errorDesc", ""));
                    break;
            }
        }
    };

    /**
     * Receives the password-update reply. The new-password dialog is closed first on every
     * outcome. On success the new password replaces the old one and the login is sent again with
     * the same account and device.
     */
    private Handler mHandlerUpDatePwd = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (hintDialog != null) {
                hintDialog.dismiss();
            }
            switch (msg.what) {
                case 1:// 成功
                    mStrPassword = mStrNewPassword;
                    login(mStrUsername, mStrPassword, mStrDeviceID, mStrDeviceName);
                    break;
                case 2:// Web异常
                    BaseHelper.closeProgress(mProgress);
                    Tool.showToast(msg.getData().getString("response", ""));
                    break;
                case 3:// Server异常
                    BaseHelper.closeProgress(mProgress);
                    Tool.showToast(msg.getData().getString("errorDesc", ""));
                    break;
            }
        }
    };

    /**
     * Loads the agreement text. Only a 200 reply fills and shows the panel and stores the id that
     * the agree button needs; other replies and failures change nothing here.
     */
    private void getUserAgreement() {
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .getUserAgreement()
                .enqueue(new RPlusCallBack<UserAgreement>() {
                    @Override
                    public void onResponse(Call<UserAgreement> call, Response<UserAgreement> response) {
                        super.onResponse(call, response);
                        if (response.code() == 200) {
                            UserAgreement userAgreement = response.body();
                            agreement_rl.setVisibility(View.VISIBLE);
                            agreement_tv.setText(userAgreement.getAgreementContent());
                            agreementId = userAgreement.getAgreementId();
                        }
                    }

                    @Override
                    public void onFailure(Call<UserAgreement> call, Throwable t) {
                        super.onFailure(call, t);
                    }
                });
    }

    /**
     * 绑定 clientid
     */
    private void bindClientId() {
        // Sends the push client id to the company server at Common.SERVER_PORT_OWNER, and returns
        // before any request when the push SDK gives no id.
        ClientIdParams clientIdParams = new ClientIdParams();
        String getclientid = PushManager.getInstance().getClientid(this);
        if (TextUtils.isEmpty(getclientid)) return;
        clientIdParams.setDeviceToken(getclientid);
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("Data", clientIdParams);
        HttpProxy.getInstance().post(this, Common.SERVER_PORT_OWNER, 4, requestParams, new ICallBack() {
            @Override
            public void onSuccess(String str) {

                Log.e("requestParams", "绑定成功");

            }

            @Override
            public void onFailure(String str) {
                Log.e("requestParams", "绑定失败");

            }
        });
    }

    /**
     * Handles the company-list reply for an account. It fills mListOwner, chooses the company to
     * select, restores a cached password, and attaches the dropdown adapter and its click
     * handling. It also sizes the dropdown by the number of companies.
     */
    private void handlerQueryOwnerList(Message msg) {
        Bundle bundle = msg.getData();
        String responsed = bundle.getString("response", "");
        switch (msg.what) {
            case 1:// 成功
                boolean isSuccess = bundle.getBoolean("isSuccess", false);
                if (isSuccess) {
                    QueryOwnerListResponseObject responseObject = (QueryOwnerListResponseObject)
                            bundle.getSerializable("responseObject");
                    // A missing response object is treated like an empty list, so nothing below
                    // runs and only the loading dialog is closed.
                    OwnerInfo[] ownerInfos = null;
                    if (null != responseObject) {
                        ownerInfos = responseObject.getData();
                    } else {
                        ownerInfos = new OwnerInfo[0];
                    }
                    if (ownerInfos != null && ownerInfos.length > 0) {
                        mListOwner.clear();
                        // ownerInfos is the same array returned by responseObject.getData(), so
                        // these setters change the very entries added to mListOwner. The base API
                        // URL becomes the owner URL used for login, and the old upload path
                        // becomes the upload URL.
                        for (int i = 0; i < responseObject.getData().length; i++) {
                            ownerInfos[i].setOwnerUrl(responseObject.getData()[i].getBaseAPIURL());
                            ownerInfos[i].setUploadUrl(responseObject.getData()[i].getOldUploadFilePath());
                            mListOwner.add(responseObject.getData()[i]);
                        }
                        // With a single company the row is made unclickable and the arrow keeps
                        // whatever visibility the caller set.
                        if (mListOwner.size() > 1) {
                            mImgviewArrow.setVisibility(View.VISIBLE);
                            mRelalyoutCompany.setClickable(true);
                        } else {
                            mRelalyoutCompany.setClickable(false);
                        }
                        String userName = sp.getString("loginAccount", "");//用户账号,text是key,参数一是默认为""
                        String lastOwnerId = sp.getString("lastOwnerId", "");//OwnerId,text是key,参数一是默认为""
                        // Preselection uses the first company, unless the last logged-in account
                        // equals the typed one and its last company is in the list. Example: saved
                        // loginAccount "a" with lastOwnerId X and list [Y, X] selects X when "a"
                        // is typed, and Y when "b" is typed.
                        if (userName.equals("") || lastOwnerId.equals("")) {
                            Control.getControl().setOwnerInfo(mListOwner.get(0));
                            Control.getControl().setModels(mListOwner.get(0).getModelList());
                        } else {
                            if (userName.equals(mEdttxtUsername.getText().toString().trim())) {
                                for (OwnerInfo ownerInfo : mListOwner) {
                                    if (ownerInfo.getOwnerId().equals(lastOwnerId)) {
                                        Control.getControl().setOwnerInfo(ownerInfo);
                                        Control.getControl().setModels(ownerInfo.getModelList());
                                        break;
                                    }
                                }
                                // This fallback relies on the callers having set the owner info to
                                // null before the query; otherwise an earlier company would remain
                                // selected when lastOwnerId is not found.
                                if (Control.getControl().getOwnerInfo() == null) {
                                    Control.getControl().setOwnerInfo(mListOwner.get(0));
                                    Control.getControl().setModels(mListOwner.get(0).getModelList());
                                }
                            } else {
                                Control.getControl().setOwnerInfo(mListOwner.get(0));
                                Control.getControl().setModels(mListOwner.get(0).getModelList());
                            }
                        }

                        mTxtCompany.setText((Control.getControl().getOwnerInfo()).getOwnerName());

                        // A non-empty password cached for this account and company fills the field
                        // and ticks remember-password.
                        String password = UsernameCacheService.getInstance(LoginActivity.this).queryPassword(
                                mEdttxtUsername.getText().toString().trim(), Control.getControl().getOwnerInfo().getOwnerId());

                        if (password != null && !password.equals("")) {
                            Control.getControl().setSession(null);
                            mEdttxtPassword.setText(password);
                            isChecked = true;
                            mChkAutoLogin.setImageResource(R.drawable.icon_login_choice);
                            mIsAutoLogin = isChecked;
                        }

                        // A new adapter is made for each reply; it holds mListOwner itself, so
                        // notifyDataSetChanged shows later changes to that list.
                        mAdapterCompanyList = new ComapnyAdapter(mListOwner);
                        mLvi.setAdapter(mAdapterCompanyList);

                        // Picking a company clears the session and the password and closes the
                        // list. setPassword then refills the password cached for the new company,
                        // if there is one.
                        mLvi.setOnItemClickListener((parent, view, position, id) -> {
                            Control.getControl().setSession(null);
                            Control.getControl().setOwnerInfo(mListOwner.get(position));
                            mTxtCompany.setText(mListOwner.get(position).getOwnerName());
                            Control.getControl().setModels(mListOwner.get(position).getModelList());
                            mEdttxtPassword.setText("");
                            mImgviewArrow.setImageResource(R.drawable.icon_login_down);
                            mRelalayoutCompanyList.startAnimation(AnimationUtils.loadAnimation(CCPApplication.getInstance(),
                                    R.anim.fade_out_200ms));
                            mRelalayoutCompanyList.setVisibility(View.GONE);
                            mIsShowCompanyList = false;
                            setPassword();

                        });

                        RelativeLayout.LayoutParams layoutParams =
                                (RelativeLayout.LayoutParams) mRelalayoutCompanyList.getLayoutParams();
                        // Dropdown height by company count: more than 3 gives 175dp, exactly 3
                        // gives 145dp, and 1 or 2 give 100dp. For example, 5 companies give 175dp
                        // and 2 give 100dp.
                        if (mListOwner.size() > 3) {
                            layoutParams.height = PxAndDip.dipTopx(this, 175);
                        } else if (mListOwner.size() == 3) {
                            layoutParams.height = PxAndDip.dipTopx(this, 145);
                        } else {
                            layoutParams.height = PxAndDip.dipTopx(this, 100);
                        }
                        mRelalayoutCompanyList.setLayoutParams(layoutParams);
                    }
                }
                break;
            case 2:// Web异常
                Tool.showToast(responsed);
                break;
            case 3:// Server异常
                BaseHelper.closeProgress(mProgress);
                Tool.showToast(bundle.getString("errorDesc"));
                break;
        }
        // Runs for every reply code, so the loading dialog shown by checkServer is closed whatever
        // the result.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void isVersion(boolean isVersion) {
        if (!isVersion) {
            Intent intent = new Intent(this, MainActivity.class);
            ExitApplication.getInstance().addActivity(LoginActivity.this);
            startActivity(intent);

        }
    }

    /**
     * Used for server code 10004: the request is rebuilt from the fields set by the login click
     * and passed to the verification screen. mDeviceType is non-null here because login sets it
     * before sending the request that produced this error.
     */
    private void transform() {
        Intent tempActivity = new Intent(LoginActivity.this, ChoseCertDeviceTypeActivity.class);
        mLoginRequestData = makeLoginRequestData();
        tempActivity.putExtra("data", mLoginRequestData);
        tempActivity.putExtra("CERTTYPE", CERTTYPE.CERTTYPE_LOGINPROTECT);
        tempActivity.putExtra("certNo", mStrUsername);
        startActivity(tempActivity);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When the app-wide exit flag is set, this screen closes as soon as it returns to the
        // foreground instead of registering itself again.
        if (ExitApplication.getInstance().isExit()) {
            this.finish();
            return;
        } else {
            ExitApplication.getInstance().addActivity(LoginActivity.this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The language is applied before the layout is inflated so strings load in the chosen
        // locale, and the no-title feature is requested before content is set, as Android
        // requires.
        Tool.updateLanguage(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        mView = getLayoutInflater().inflate(R.layout.login, null);
        setContentView(mView);
        // Created once here and reused by every checkServer call.
        dialog = DialogUtils.loadingDialog(LoginActivity.this);
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Views are looked up first because initData and addAction use them; initData may already
        // start a company query for the remembered account.
        sp = getSharedPreferences(SharedPreferencesUtil.mLoginUserName, Context.MODE_PRIVATE);
        findView();
        initData();
        addAction();
        spf = getSharedPreferences("PrivacyT", MODE_PRIVATE);
        // Until the privacy dialog has been accepted once, push is not set up and the phone-state
        // permission is not requested.
        if (!spf.getBoolean("Privacy", false)) {
            showPrivacyDialog();
        } else {
            permission();
        }
    }

    /**
     * Push is initialized and its intent service registered only when the phone-state permission
     * is granted; a refusal leaves push uninitialized.
     */
    private void permission() {
        PermissionUtils.onPhoneStatePermission(this, new PermissionListener() {
            @Override
            public void onGranted() {
                PushManager.getInstance().initialize(LoginActivity.this, ArtisanPushService.class);
                PushManager.getInstance().registerPushIntentService(LoginActivity.this, ArtisanIntentService.class);
            }

            @Override
            public void onDenied(List<String> deniedPermission) {

            }
        });
    }

    @Override
    public void findView() {
        mRootRl = (ViewGroup) findViewById(R.id.root_rl);
        mBtnLogin = (Button) findViewById(R.id.login_btn_login);
        mEdttxtUsername = (EditText) findViewById(R.id.login_edttxt_username);
        mEdttxtPassword = (EditText) findViewById(R.id.login_edttxt_password);
        mChkAutoLogin = (ImageView) findViewById(R.id.login_img_autologin);
        mTxtVersion = (TextView) findViewById(R.id.login_txt_version);
        mTxtCompany = (TextView) findViewById(R.id.login_txt_company);
        mRelayoutInupt = (RelativeLayout) findViewById(R.id.login_relalayout_input);
        mImgviewArrow = (ImageView) findViewById(R.id.login_imgview_arrow);
        mImgviewSelectUsername = (ImageView) findViewById(R.id.login_imgview_select_username);
        mImgviewLook = (ImageView) findViewById(R.id.login_imgview_look);
        mRelalyoutCompany = (RelativeLayout) findViewById(R.id.login_relalayout_company);
        mRelalyoutPassword = (RelativeLayout) findViewById(R.id.login_relalayout_password);
        mRelalayoutCompanyList = (RelativeLayout) findViewById(R.id.login_relalayout_companylist);
        mLvi = (ListView) findViewById(R.id.login_lvi_companylist);
        mImgviewUp = (ImageView) findViewById(R.id.login_imgview_up);
        mEdtFocus = (EditText) findViewById(R.id.login_edttxt_focus);
        mTxtAutoLogin = (TextView) findViewById(R.id.login_txt_autologin);
        tvCreateAccount = (TextView) findViewById(R.id.tv_create_account);
        tvForgetPassword = (TextView) findViewById(R.id.tv_forget_password);
        relativeUserName = (RelativeLayout) findViewById(R.id.relative_user_name);
        agreement_rl = findViewById(R.id.agreement_rl);
        agreement_tv = (TextView) findViewById(R.id.agreement_tv);
        refused_tv = findViewById(R.id.refused_tv);
        agree_tv = findViewById(R.id.agree_tv);

    }

    @Override
    public void initData() {

        mStrTypes = new String[]{getResources().getString(R.string.mobile), getResources().getString(R.string.email)};
        // The account typed last time, saved by the text watcher on every change, is put back and
        // its companies are queried at once. The previous company in Control is cleared first so
        // the query's preselection starts from null.
        mUserCount = sp.getString(SharedPreferencesUtil.mLoginUserName, "");//用户手机号[要储存进文件，已便于获取]
        if (!TextUtils.isEmpty(mUserCount)) {
            mEdttxtUsername.setText(mUserCount);
            mEdttxtUsername.requestFocus();
            // Focus moves to the helper field so the username field does not hold it; a later tap
            // on the username then fires its focus-gain handling.
            mEdtFocus.requestFocusFromTouch();
            //当上次的登录的账号不为空时，清空Control里面的帐号，以及公司列表信息
            Control.getControl().setOwnerInfo(null);
            mImgviewArrow.setVisibility(View.GONE);
            checkServer(3, mUserCount);
        } else {
            mEdttxtUsername.requestFocusFromTouch();//获取焦点
        }

        preferences = getSharedPreferences(SharedPreferencesUtil.sLoginProtection, MODE_PRIVATE);
        // The history arrow appears only when at least one account is cached.
        mStrUsernames = UsernameCacheService.getInstance(this).queryCache();
        if (mStrUsernames != null && mStrUsernames.length > 0) {
            mImgviewSelectUsername.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void addAction() {

        // 忘记登录密码
        tvForgetPassword.setOnClickListener(v -> {
            // Password recovery needs a selected company, whose URL becomes the server address
            // used by the recovery screen.
            if (null == Control.getControl().getOwnerInfo()) {
                Tool.showToast(R.string.No_company_selected);
            } else {
                Common.SERVER_PORT_OWNER = Control.getControl().getOwnerInfo().getOwnerUrl();
                ConstantNet.SERVER_PORT_OWNER = Control.getControl().getOwnerInfo().getOwnerUrl();
                Intent forgetPassword = new Intent(LoginActivity.this, RetrievePassowrdActivity.class);
                forgetPassword.putExtra("account", mEdttxtUsername.getText().toString().trim());
                startActivity(forgetPassword);
            }
        });
        // 登录
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a selected company, a network connection, a non-empty
                // company URL, then account and password validation. Any failure stops the click
                // at that point.
                if (null == Control.getControl().getOwnerInfo()) {
                    Tool.showToast(R.string.No_company_selected);
                    return;
                }
                // 判断网络连接是否可用
                boolean isConn = MobleUtil.isOpenNetwork(LoginActivity.this);
                if (!isConn) {
                    DialogUtils.networkDialog(LoginActivity.this);
                    return;
                }
                // 登录地址不能为空
                if (Control.getControl().getOwnerInfo() == null
                        || (TextUtils.isEmpty(Control.getControl().getOwnerInfo().getOwnerUrl()))) {
                    return;
                }

                // 用户名和密码正确性验证
                mStrUsername = mEdttxtUsername.getText().toString().trim();
                // The username is trimmed but the password is taken as typed, so spaces count as
                // part of it.
                mStrPassword = mEdttxtPassword.getText().toString();
                if (!Tool.isValidUserName(LoginActivity.this, mStrUsername)) {
                    return;
                }
                if (!Tool.isValidPassword(LoginActivity.this, mStrPassword, mStrUsername)) {
                    return;
                }

                TelephonyManager tm = (TelephonyManager) LoginActivity.this
                        .getSystemService(Context.TELEPHONY_SERVICE);

                // 获得设备名称和设备ID
                mStrDeviceName = android.os.Build.MODEL;
                // getDeviceId throws SecurityException without the phone-state permission; in that
                // case the SDK's own device id is used instead.
                String device_id;
                try {
                    device_id = tm.getDeviceId();
                } catch (SecurityException e) {
                    device_id = SDKUtil.getDeviceID(LoginActivity.this);
                }
                mStrDeviceID = device_id;
                login(mStrUsername, mStrPassword, mStrDeviceID, mStrDeviceName);
            }
        });

        AutoLoginClickListener listener = new AutoLoginClickListener();
        mChkAutoLogin.setOnClickListener(listener);
        mTxtAutoLogin.setOnClickListener(listener);
        // The label reads "V" followed by the app's version name.
        mTxtVersion.setText(String.valueOf("V" + Tool.getVerName(getApplicationContext())));
        // Does nothing while no company is selected. The first tap only changes the label to the
        // error-log text; from the second tap on, a confirmation dialog is shown.
        mTxtVersion.setOnClickListener(v -> {
            if (Control.getControl().getOwnerInfo() == null) {
                return;
            }
            if (!isUpload) {
                mTxtVersion.setText(getResources().getString(R.string.Submit_Error_Logs));
                isUpload = true;
            } else {
                new HintDialog(LoginActivity.this, R.style.customer_dialog,
                        getResources().getString(R.string.upload_confirm), "", false, false,
                        new HintDialog.CallBackClickListener() {
                                @Override
                                public void setSureClickListener(String strContext) {
                                    // 确定

                                }

                                @Override
                                public void setCancelClickListener() {
                                    //取消

                                }
                        }
                ).show();
            }
        });

        // 登录界面右侧向下箭头和对应的下拉列表的事件
        mImgviewArrow.setOnClickListener(v -> {
            hideKeyboard();
            // A null adapter means no company list is loaded, so there is nothing to toggle.
            if (null == mLvi.getAdapter()) {
                return;
            }
            // Shows or hides the list with a fade animation and swaps the arrow icon;
            // mIsShowCompanyList is flipped afterwards to match.
            if (mIsShowCompanyList) {
                // 隐藏公司列表（当前页面点击获取焦点而受到窗口的Dialog弹框例外）
                mRelalayoutCompanyList.startAnimation(AnimationUtils.loadAnimation(CCPApplication.getInstance(),
                        R.anim.fade_out_200ms));
                mRelalayoutCompanyList.setVisibility(View.GONE);
                mImgviewArrow.setImageResource(R.drawable.icon_login_down);
            } else {
                // 设置公司列表的出现动画并且显示公司列表
                mRelalayoutCompanyList.startAnimation(AnimationUtils.loadAnimation(
                        CCPApplication.getInstance(), R.anim.fade_in_200ms));
                mRelalayoutCompanyList.setVisibility(View.VISIBLE);
                if (null != mAdapterCompanyList) {
                    mAdapterCompanyList.notifyDataSetChanged();
                }
                mImgviewArrow.setImageResource(R.drawable.icon_login_up);
            }
            mIsShowCompanyList = !mIsShowCompanyList;
        });
        // 输入用户名和密码时，右侧向下箭头的事件
        mRelalyoutCompany.setOnClickListener(v -> {
            // Same toggle as the arrow, for taps on the company row itself.
            hideKeyboard();
            if (null == mLvi.getAdapter()) {
                return;
            }
            if (mIsShowCompanyList) {
                mRelalayoutCompanyList.startAnimation(AnimationUtils.loadAnimation(CCPApplication.getInstance(),
                        R.anim.fade_out_200ms));
                mRelalayoutCompanyList.setVisibility(View.GONE);
                mImgviewArrow.setImageResource(R.drawable.icon_login_down);
            } else {
                mRelalayoutCompanyList.startAnimation(AnimationUtils.loadAnimation(CCPApplication.getInstance(),
                        R.anim.fade_in_200ms));
                mRelalayoutCompanyList.setVisibility(View.VISIBLE);
                if (null != mAdapterCompanyList) {
                    mAdapterCompanyList.notifyDataSetChanged();
                }
                mImgviewArrow.setImageResource(R.drawable.icon_login_up);
            }
            mIsShowCompanyList = !mIsShowCompanyList;
        });
        // 用户名输入框右侧的箭头事件
        mImgviewSelectUsername.setOnClickListener(v -> {
            hideKeyboard();
            hideCompanyList();
            // The popup is built on the first tap when history exists and reused afterwards; with
            // no history nothing is built, and the next tap checks again.
            if (mPopupWindowUserName == null) {
                View view = getLayoutInflater().inflate(R.layout.listview, null);

                ListView lists = (ListView) view.findViewById(R.id.listview_list);
                if (mStrUsernames != null && mStrUsernames.length > 0) {
                    UsernameAdapter mAdapter = new UsernameAdapter(mStrUsernames);
                    lists.setAdapter(mAdapter);

                    lists.setOnItemClickListener((parent, itemView, position, id) -> {
                        // Choosing a history account clears the company and password, hides the
                        // list and starts a company query for that account. Setting the text also
                        // passes through the text watcher, which saves it as the last account.
                        mEdttxtUsername.setText(mStrUsernames[position]);
                        mImgviewArrow.setImageResource(R.drawable.icon_login_down);
                        Control.getControl().setOwnerInfo(null);
                        mImgviewArrow.setVisibility(View.GONE);
                        mTxtCompany.setText("");
                        mLvi.setAdapter(null);
                        //隐藏公司列表
                        mRelalayoutCompanyList.startAnimation(AnimationUtils.loadAnimation(CCPApplication.getInstance(),
                                R.anim.fade_out_200ms));
                        mRelalayoutCompanyList.setVisibility(View.GONE);
                        mIsShowCompanyList = false;
                        checkServer(3, mStrUsernames[position]);
                        mPopupWindowUserName.dismiss();
                        mEdttxtPassword.setText("");
                    });

                    mPopupWindowUserName = new PopupWindow(this);
                    // Fewer than 6 accounts let the popup wrap its content, while 6 or more fix it
                    // at 225dp. Example: 4 accounts wrap, and 8 accounts give 225dp.
                    if (mStrUsernames.length < 6) {
                        mPopupWindowUserName.setContentView(view);
                        mPopupWindowUserName.setWidth(mRelayoutInupt.getMeasuredWidth());
                        mPopupWindowUserName.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        mPopupWindowUserName.setFocusable(true);
                    } else {
                        mPopupWindowUserName.setContentView(view);
                        mPopupWindowUserName.setWidth(mRelayoutInupt.getMeasuredWidth());
                        mPopupWindowUserName.setHeight(PxAndDip.dipTopx(this, 225));
                        mPopupWindowUserName.setFocusable(true);
                    }

                    // The popup gets a transparent background; its dismiss listener below turns
                    // the history arrow back to the down icon.
                    mPopupWindowUserName.setBackgroundDrawable(new PaintDrawable(android.graphics.Color.TRANSPARENT));
                    mPopupWindowUserName.setAnimationStyle(R.style.fade);
                    mPopupWindowUserName.showAsDropDown(relativeUserName, 0, 0);
                    mImgviewSelectUsername.setImageResource(R.drawable.icon_login_up);

                    mPopupWindowUserName.setOnDismissListener(() -> mImgviewSelectUsername.setImageResource(R.drawable.icon_login_down));
                }
            } else {
                mPopupWindowUserName.showAsDropDown(relativeUserName, 0, 0);
                mImgviewSelectUsername.setImageResource(R.drawable.icon_login_up);
            }
        });

        // 监听输入的用户名的改变事件
        mEdttxtUsername.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change is saved as the last account, which initData restores on the next
                // start; mUserCount is cleared because the field no longer holds the restored
                // value.
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(SharedPreferencesUtil.mLoginUserName, s.toString());
                editor.apply();
                mUserCount = "";
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });

        // 输入用户名的焦点改变事件
        mEdttxtUsername.setOnFocusChangeListener((v, hasFocus) -> {
            // Entering the field discards the selected company, password and list, so they cannot
            // belong to a different account. Leaving it with a non-empty account looks up that
            // account's companies again.
            if (hasFocus) {
                hideCompanyList();
                Control.getControl().setOwnerInfo(null);
                mImgviewArrow.setVisibility(View.GONE);
                mTxtCompany.setText(null);
                mEdttxtPassword.setText(null);
                mLvi.setAdapter(null);
            } else {
                String username = mEdttxtUsername.getText().toString().trim();
                if (!TextUtils.isEmpty(username)) {
                    checkServer(3, username);
                    mEdttxtUsername.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                }
            }

        });

        // 点击查看密码
        mImgviewLook.setOnTouchListener((v, event) -> {
            // The password shows as plain text only while the eye is pressed down and is masked
            // again on release; returning true consumes the touch.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mEdttxtPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
                case MotionEvent.ACTION_UP:
                    mEdttxtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    break;
            }
            return true;
        });

        // 输入密码 获取焦点时
        mEdttxtPassword.setOnFocusChangeListener((v, hasFocus) -> {
        });

        // 点击空白区域收起键盘
        mImgviewUp.setOnClickListener(v -> {
            // Moving focus to the helper field takes it from the username field, which fires that
            // field's focus-loss lookup.
            hideKeyboard();
            if (mEdttxtUsername.hasFocus()) {
                mEdttxtUsername.requestFocus();
                mEdtFocus.requestFocusFromTouch();
            }
            if (mEdttxtPassword.hasFocus()) {
                mEdttxtPassword.requestFocus();
                mEdtFocus.requestFocusFromTouch();
            }
            hideCompanyList();
        });

        // Returning false lets the touch go on to other views after the list is hidden.
        mView.setOnTouchListener((v, event) -> {
            hideCompanyList();
            return false;
        });
        mTxtCompany.setOnClickListener(v -> {
            hideKeyboard();
            if (mEdttxtUsername.hasFocus()) {
                mEdttxtUsername.requestFocus();
                mEdtFocus.requestFocusFromTouch();
            }
            if (mEdttxtPassword.hasFocus()) {
                mEdttxtPassword.requestFocus();
                mEdtFocus.requestFocusFromTouch();
            }
            hideCompanyList();
        });
        // 创建新用户
        tvCreateAccount.setOnClickListener(v -> {
            // Opens the registration page with request code 1; its "phone" result is handled in
            // onActivityResult.
            Intent intent = new Intent(LoginActivity.this, ShowHtmlActivity.class);
            intent.putExtra("url", Common.SERVER_PORT + "web/index.html?source=APP");
            startActivityForResult(intent, 1);
        });

        // 拒绝协议时隐藏协议布局
        refused_tv.setOnClickListener(v -> {
            agreement_rl.setVisibility(View.GONE);
        });

        agree_tv.setOnClickListener(v -> {
            // Signing waits until getUserAgreement has stored an agreement id.
            if (agreementId != null) {
                userAgreement();
            }
        });
    }

    /**
     * 检测服务器地址是否可以链接
     *
     * @param username 账号
     */
    private void checkServer(final int type, final String username) {

        // The loading dialog is shown before the checks below, which return for any type other
        // than 3 or for an empty account.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        if (type != 3 || TextUtils.isEmpty(username)) {
            return;
        }

        // A new lookup starts with an empty password and remember-password off; the query reply
        // may tick it again from the cache.
        mEdttxtPassword.setText(null);
        mChkAutoLogin.setImageResource(R.drawable.icon_login_unchoice);
        isChecked = false;
        mIsAutoLogin = false;

        // Network work runs on a worker thread, and UI changes go back through runOnUiThread or
        // the handlers. Each entry of Common.SERVERURLS is one attempt; the first attempt whose
        // version text is non-empty wins and sets Common.SERVER_PORT. Example: with three URLs,
        // empty text at index 0 and text at index 1 leave SERVER_PORT at the second URL, and the
        // third is never tried.
        new Thread(() -> {
            boolean found = false;
            for (int i = 0; i < Common.SERVERURLS.length; i++) {
                try {
                    // 读取版本配置，读取成功后按当前版本查找挂起提示
                    String versionJson = Tool.getJsonString(Common.VERSION_TXT_URL);
                    if (!TextUtils.isEmpty(versionJson)) {
                        Common.SERVER_PORT = Common.SERVERURLS[i];
                        Type listType = new TypeToken<List<CheckVersionModel>>() {
                        }.getType();
                        List<CheckVersionModel> list = new Gson().fromJson(versionJson, listType);
                        // The entry whose version equals the app's version name is used. A
                        // non-empty hangUp text there is shown in place of the company query, and
                        // the lookup ends.
                        String mVerName = Tool.getVerName(LoginActivity.this);
                        CheckVersionObject checkVersionObject = null;
                        if (list != null && list.size() > 0) {
                            for (CheckVersionModel checkVersionModel : list) {
                                if (mVerName.equals(checkVersionModel.getVersion())) {
                                    checkVersionObject = checkVersionModel.getDetails();
                                    break;
                                }
                            }
                        }
                        if (checkVersionObject != null && !TextUtils.isEmpty(checkVersionObject.getHangUp())) {
                            String hangUp = checkVersionObject.getHangUp();
                            runOnUiThread(() -> {
                                Tool.showToast(hangUp);
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            UserService instance = Control.getControl().getUserService();
                            // Called from the worker thread, but the replies arrive on
                            // mHandlerQueryOwnerlist on the main thread.
                            instance.queryOwnerList(LoginActivity.this,
                                    mHandlerQueryOwnerlist, username);
                        }
                        found = true;
                        break;
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    // A connection failure is reported through mHandlerLogin code 4, while the
                    // loop still tries the remaining URLs.
                    if (e instanceof ConnectException) {
                        Message msg = mHandlerLogin.obtainMessage();
                        msg.what = 4;
                        msg.obj = getResources().getString(R.string.network_error_connection_exception);
                        msg.sendToTarget();
                    }
                    e.printStackTrace();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
            // When no attempt produced version text, one connection-error toast is shown on the UI
            // thread after all URLs are tried.
            if (!found) {
                runOnUiThread(() -> {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Tool.showToast(R.string.network_error_connection_exception);
                });
            }
        }).start();
    }

    /**
     * 判断是否点击了自动登录，如果点击，改变状态值，设置图片
     */
    private void autoLoginClick() {
        // Toggles the remember-password tick and its icon, then mirrors the result into
        // mIsAutoLogin.
        if (!isChecked) {
            isChecked = true;
            mChkAutoLogin.setImageResource(R.drawable.icon_login_choice);
        } else {
            isChecked = false;
            mChkAutoLogin.setImageResource(R.drawable.icon_login_unchoice);
        }
        mIsAutoLogin = isChecked;
    }

    /**
     * Called after a company is picked. It fills the password cached for this account and company
     * and ticks remember-password, or unticks it when none is cached. It leaves the field alone in
     * that case; the item click empties it beforehand.
     */
    private void setPassword() {
        if (Control.getControl().getOwnerInfo() == null) {
            return;
        }
        String password = UsernameCacheService.getInstance(LoginActivity.this).queryPassword(
                mEdttxtUsername.getText().toString().trim(), Control.getControl().getOwnerInfo().getOwnerId());
        if (password == null || password.equals("")) {
            mChkAutoLogin.setImageResource(R.drawable.icon_login_unchoice);
            isChecked = false;
        } else {
            mEdttxtPassword.setText(password);
            isChecked = true;
            mChkAutoLogin.setImageResource(R.drawable.icon_login_choice);
        }
        mIsAutoLogin = isChecked;
    }

    /**
     * Does nothing when the list is already hidden, so any touch handler can call it.
     */
    private void hideCompanyList() {
        if (mIsShowCompanyList) {   // 隐藏公司列表（当前页面点击获取焦点而受到窗口的Dialog弹框例外）
            mRelalayoutCompanyList.startAnimation(AnimationUtils.loadAnimation(CCPApplication.getInstance(),
                    R.anim.fade_out_200ms));
            mRelalayoutCompanyList.setVisibility(View.GONE);
            mImgviewArrow.setImageResource(R.drawable.icon_login_down);
            mIsShowCompanyList = false;
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        ((InputMethodManager) LoginActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow
                (mView.getApplicationWindowToken(), 0);
    }

    /**
     * Lists cached accounts in the history popup, each row with a delete icon. Clicks read the
     * account array by position, so getItem returns null and getItemId returns 0.
     */
    class UsernameAdapter extends BaseAdapter {

        private String[] strings;

        UsernameAdapter(String[] strings) {
            this.strings = strings;
        }

        @Override
        public int getCount() {
            return strings.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call, and convertView is not reused.
            View v = getLayoutInflater().inflate(R.layout.company_item, null);

            TextView txt = (TextView) v.findViewById(R.id.company_item_txt);
            ImageView imgView = (ImageView) v.findViewById(R.id.company_item_imgview_delete);
            imgView.setVisibility(View.VISIBLE);
            //删除缓存

            imgView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Deletion removes the record from the cache, then reloads the list into both
                    // the activity field and this adapter. When no account is left, the popup
                    // closes and the history arrow is hidden.
                    UsernameCacheService.getInstance(LoginActivity.this).deleteRecord(strings[position]);

                    mStrUsernames = UsernameCacheService.getInstance(LoginActivity.this).queryCache();

                    strings = getActivity().mStrUsernames;

                    if(strings != null && strings.length > 0){
                        notifyDataSetChanged();
                    }
                    else{
                        mPopupWindowUserName.dismiss();
                        mImgviewSelectUsername.setVisibility(View.GONE);
                    }
                }
            });

            txt.setText(strings[position]);

            return v;
        }

        private LoginActivity getActivity() {
            return LoginActivity.this;
        }
    }

    /**
     * Shared by the tick icon and its label, so tapping either toggles remember-password.
     */
    class AutoLoginClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            autoLoginClick();
        }
    }

    /**
     * 登录方法
     */
    public void login(String username, String password, String deviceid, String deviceName) {
        // Without a selected company only a message is shown. Otherwise the company's addresses
        // are copied into the static URL fields before the request, and the reply arrives on
        // mHandlerLogin.
        if (null == Control.getControl().getOwnerInfo()) {
            Tool.showToast(R.string.No_company_selected);
        } else {
            mDeviceType = DEVICETYPE.DEVICETYPE_ANDROID;
            String productVersion = Tool.getVerName(LoginActivity.this);
            String productReleaseLabel = android.os.Build.VERSION.RELEASE;
            String deviceModel = android.os.Build.MANUFACTURER + "  " + android.os.Build.MODEL;
            // The chosen company's addresses, as autoLogin sets them: the login goes to its server.
            OwnerInfo owner = Control.getControl().getOwnerInfo();
            Common.SERVER_PORT_OWNER = owner.getOwnerUrl();
            ConstantNet.SERVER_PORT_OWNER = owner.getOwnerUrl();
            ConstantNet.USER_OWNER_CODE = owner.getOwnerCode();
            ConstantNet.USER_OWNER_ID = owner.getOwnerId();
            ConstantNet.UPLOAD_URL = owner.getOldUploadFilePath();
            Common.UPLOAD_URL = owner.getOldUploadFilePath();
            Common.NewUPLOAD_URL = owner.getUploadFilePath();
            // The download URLs get four positional placeholders, %1$s to %4$s, appended to the
            // company's download path.
            Common.DOWNLOAD_URL = owner.getDownloadFilePath() + "%1$s/%2$s/%3$s/%4$s";
            MTNUrls.mntHead = owner.getMntAPIURL();
            Urls.head = owner.getBaseAPIURL();
            Urls.mntHead = owner.getMntAPIURL();
            Urls.fileUpload = owner.getUploadFilePath();
            Urls.fileDownload = owner.getDownloadFilePath() + "%1$s/%2$s/%3$s/%4$s";
            TaskUrls.head = owner.getOwnerUrl();
            Control.getControl().getUserService().login(LoginActivity.this, mHandlerLogin,
                    username, password, deviceid,
                    deviceName, mDeviceType, mStrVerifyCode,
                    productVersion, productReleaseLabel, deviceModel, Control.getControl().getOwnerInfo().getOwnerId());
        }
    }

    /**
     * 重写父类方法
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Back-key presses are consumed and replaced by an exit confirmation. Confirming exits
        // through ExitApplication and finishes this screen, and cancelling keeps it. Only
        // ACTION_DOWN opens it, so one press shows one dialog.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            new AlertDialog.Builder(this).setTitle(getString(R.string.Notice))//设置对话框标题
                    .setMessage(getString(R.string.Are_you_sure_you_want_to_exit_the_RetailPlus))//设置显示的内容
                    .setNegativeButton(getString(R.string.dailyrecord_send_cancel), null)
                    .setPositiveButton(getString(R.string.Confirm), new DialogInterface.OnClickListener() {//确定按钮的响应事件
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ExitApplication.getInstance().exit();
                            LoginActivity.this.finish();
                        }

                    }).show();//在按键响应事件中显示此对话框
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Copies the credentials and device details saved by the last login click. Call it only after
     * login has set mDeviceType, since getnInt is called on it.
     */
    private LoginRequestObject makeLoginRequestData() {
        LoginRequestObject requestObject = new LoginRequestObject();
        requestObject.setUserName(mStrUsername);
        requestObject.setPassWord(mStrPassword);
        requestObject.setDeviceID(mStrDeviceID);
        requestObject.setDeviceName(mStrDeviceName);
        requestObject.setVerifyCode(mStrVerifyCode);
        requestObject.setDeviceType(mDeviceType.getnInt());
        return requestObject;
    }

    /**
     * Lists companies in the dropdown and highlights the one whose id matches Control's current
     * company. The adapter is attached only after a company is selected, and the paths that clear
     * the company also remove the adapter.
     */
    class ComapnyAdapter extends BaseAdapter {

        private List<OwnerInfo> ownerInfos;

        ComapnyAdapter(List<OwnerInfo> ownerInfos) {
            this.ownerInfos = ownerInfos;
        }

        @Override
        public int getCount() {
            return ownerInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated fresh each time, so a row never keeps the highlight of a
            // previously selected company.
            View v = getLayoutInflater().inflate(R.layout.company_item, null);
            TextView txt = (TextView) v.findViewById(R.id.company_item_txt);
            ImageView imgView = (ImageView) v.findViewById(R.id.company_item_imgview);
            txt.setText(ownerInfos.get(position).getOwnerName());

            // The comparison with Control's company runs on every redraw, so the
            // notifyDataSetChanged call when the list opens refreshes the highlight.
            if (ownerInfos.get(position).getOwnerId().equals(Control.getControl().getOwnerInfo().getOwnerId())) {
                txt.setTextColor(getResources().getColor(R.color.star_green));
                imgView.setVisibility(View.VISIBLE);
            }
            return v;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the registration page. The returned "phone" becomes the account, the
        // old company is cleared and a company lookup starts; without data nothing changes.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    String account = data.getStringExtra("phone");
                    mEdttxtUsername.setText(account);
                    Control.getControl().setOwnerInfo(null);
                    mTxtCompany.setText("");
                    mLvi.setAdapter(null);
                    checkServer(3, account);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Detaches the root background and recycles its bitmap; the background must be a
     * BitmapDrawable, or the cast throws.
     */
    private void recycleBitmap() {
        BitmapDrawable bd = (BitmapDrawable) mRootRl.getBackground();
        mRootRl.setBackgroundResource(0);
        bd.setCallback(null);
        Bitmap bm = bd.getBitmap();
        if (bm != null && !bm.isRecycled()) {
            bm.recycle();
            System.gc();
        }
    }

    /**
     * Signs the loaded agreement with the device model, IP, MAC and agreement id. A 200 reply
     * continues the login as mHandlerLogin would after a signed reply, using the saved isSuccess
     * and responsed. Other replies with an error body show that body as a toast.
     */
    private void userAgreement() {
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .uerAgreementSign(DeviceUtils.getDeviceModel(), MobleUtil.getIp(this), MobleUtil.getNewMac(), agreementId)
                .enqueue(new RPlusCallBack<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        super.onResponse(call, response);
                        if (response.code() == 200) {
                            if (isSuccess) {
                                Control.getControl().getUserService().getUserDetailInfo(LoginActivity.this,
                                        mHandlerGetUserInfo, "");
                            } else {
                                BaseHelper.closeProgress(mProgress);
                                Tool.showToast(responsed);
                            }
                        } else if (response.errorBody() != null) {
                            try {
                                ToastUtil.showShortToast(LoginActivity.this, response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        super.onFailure(call, t);
                    }
                });
    }

    /**
     * Makes the policy name in the privacy text open PrivacyActivity. updateDrawState sets only
     * the colour and does not call super, so the default link underline is not drawn.
     */
    class PrivacyClick extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(LoginActivity.this, PrivacyActivity.class);
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.blue_3269AF));
        }
    }

    private void showPrivacyDialog() {
        // A local dialog, separate from the loading-dialog field of the same name.
        Dialog dialog = new Dialog(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_login_privacy, null);
        TextView content_privacy_tv = (TextView) view.findViewById(R.id.content_privacy_tv);
        String name = "《" + getString(R.string.login_privacy) + "》";
        // The bracketed policy name is inserted at %1$s.
        String content = String.format("为了更好保护您的权益，请您务必审慎阅读并充分理解《隐私政策》各条款，" +
                "包括但不限于：\n\n" +
                "1设备信息：收集使用R+服务的设备相关信息用于消息通知，包括设备型号、操作系统、唯一设备标识符（" +
                "IMEI,MAC地址）、设备所在位置信息（如登录IP地址、GPS位置以及能够提供相关信息的Wi-Fi接入点等相关信息）、" +
                "R+软件版本号以及设备加速器（如重力感应设备）等；\n" +
                "2 相机权限/相册权限：当你需要使用R+拍照或相册中选择图片进行上传时，需要授权R+相机权限或相册权限，" +
                "用于顺利完成选择拍摄图片，录制小视频等；\n" +
                "3 麦克风录音权限：当你需要使用R+上传录音时，需要授权R+麦克风录音权限，用于顺利发送录音；\n" +
                "4 您可以查询、更正、删除您的个人信息，R+提供账户注销退出公司的渠道。\n" +
                "\n" +
                "您可阅读%1$s了解详细信息。如您同意，请点击\"同意\"开始接受我们的服务。", name);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
        // The clickable span covers the first occurrence of the bracketed name that indexOf finds,
        // and LinkMovementMethod is what makes the span respond to taps.
        spannableString.setSpan(new PrivacyClick(), content.indexOf(name),
                content.indexOf(name) + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content_privacy_tv.setMovementMethod(LinkMovementMethod.getInstance());
        content_privacy_tv.setText(spannableString);
        // Declining closes the screen; the dialog cannot be cancelled any other way, so the user
        // has to choose.
        view.findViewById(R.id.no_use_tv).setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });
        // Accepting saves the consent flag, so later launches skip the dialog, and then asks for
        // the phone-state permission.
        view.findViewById(R.id.agree_tv).setOnClickListener(v -> {
            dialog.dismiss();
            SharedPreferences.Editor editor = spf.edit();
            editor.putBoolean("Privacy", true);
            editor.apply();
            permission();
        });
        dialog.setContentView(view);
        // Back and outside touches are disabled, so only the two buttons close the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Last step after the user details: loads the company's custom texts and then leaves for the
     * logo or main screen.
     */
    private void getComplanyDiyTxt() {
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .getCompanyDiyTxt()
                .enqueue(new RPlusCallBack<List<ModuleCustom>>() {
                    @Override
                    public void onResponse(Call<List<ModuleCustom>> call, Response<List<ModuleCustom>> response) {
                        super.onResponse(call, response);
                        if (response.code() == 200) {
                            if (isSuccess) {
                                List<ModuleCustom> customList = response.body();
                                if (customList != null && customList.size() > 0) {
                                    LanguageDiyInfo languageDiyInfo = LanguageDiyInfo.getInfo();
                                    List<LanguageDiyInfo.Info> infos = new ArrayList<>();
                                    for (ModuleCustom custom : customList) {
                                        LanguageDiyInfo.Info info = new LanguageDiyInfo.Info();
                                        info.setCode(custom.getCustomCode());
                                        LanguageDiyInfo.Info.DetailBean detailBean = new LanguageDiyInfo.Info.DetailBean();
                                        List<ModuleCustom.DetailsBean> detailsBeans = custom.getDetails();
                                        if (detailsBeans != null && detailsBeans.size() > 0) {
                                            for (ModuleCustom.DetailsBean detailsBean : detailsBeans) {
                                                // Each detail's language code picks the field it
                                                // fills: CHS, ENG, CHT, JP or KOR. Details with
                                                // other codes are skipped.
                                                if (detailsBean.getLangCode().equals("CHS")) {
                                                    detailBean.setZh(detailsBean.getContent());
                                                } else if (detailsBean.getLangCode().equals("ENG")) {
                                                    detailBean.setEn(detailsBean.getContent());
                                                } else if (detailsBean.getLangCode().equals("CHT")) {
                                                    detailBean.setTrZh(detailsBean.getContent());
                                                } else if (detailsBean.getLangCode().equals("JP")) {
                                                    detailBean.setJp(detailsBean.getContent());
                                                } else if (detailsBean.getLangCode().equals("KOR")) {
                                                    detailBean.setKr(detailsBean.getContent());
                                                }
                                            }
                                        }
                                        info.setDetail(detailBean);
                                        infos.add(info);
                                    }
                                    // Replaces the language list of the shared LanguageDiyInfo;
                                    // with a null or empty body the earlier texts stay as they
                                    // were.
                                    languageDiyInfo.setLanguageInfo(infos);
                                }

                                RVDateTime.getInstance(LoginActivity.this);
                                String url = Control.getControl().getmStrLogoUrl();
                                Intent tempActivity = new Intent();
                                // A non-empty logo URL opens LogoActivity with that URL; otherwise
                                // MainActivity opens directly. In both cases this screen then
                                // finishes.
                                if (null != url && !"".equals(url)) {
                                    tempActivity.putExtra("url", url);
                                    tempActivity.setClass(LoginActivity.this, LogoActivity.class);
                                } else {
                                    tempActivity.setClass(LoginActivity.this, MainActivity.class);
                                }
                                startActivity(tempActivity);
                                finish();
                            } else {
                                BaseHelper.closeProgress(mProgress);
                                Tool.showToast(responsed);
                            }
                        } else if (response.errorBody() != null) {
                            try {
                                ToastUtil.showShortToast(LoginActivity.this, response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ModuleCustom>> call, Throwable t) {
                        super.onFailure(call, t);
                    }
                });

    }
}
