/*
 * Holds the signed-in session data in a single eagerly created instance: login, account, user, the
 * full store list and the user-selected store list. Each kind has a save method that ignores null,
 * keeps the bean in a field and persists it through LoginSaveUtils under its own key. Its get
 * method returns the field and, only while the field is null, loads the bean from LoginSaveUtils
 * and keeps it. isLogin, getToken and getUserId all go through the login bean, and clearLoginInfo
 * resets every field before clearing the persisted data.
 */
package com.lanmerel.manager;

import android.content.Context;

import com.lanmerel.bean.AccountInfoBean;
import com.lanmerel.bean.LoginBean;
import com.lanmerel.bean.StoreListBean;
import com.lanmerel.bean.UserInfoBean;
import com.lanmerel.bean.base.TokenBean;
import com.lanmerel.utils.LoginSaveUtils;

public class LoginManager {
    /**
     * Created when the class loads; the private constructor keeps this the only instance.
     */
    private static final LoginManager ourInstance = new LoginManager();

    public static LoginManager getInstance() {
        return ourInstance;
    }

    //登录bean,未加载时从本地读取
    private LoginBean mLoginBean;
    private AccountInfoBean mAccountInfoBean;
    private UserInfoBean mUserInfoBean;
    //门店列表
    private StoreListBean mStoreListBean;
    //用户选择的门店列表
    private StoreListBean mUserSelectStoreListBean;

    private LoginManager() {
    }

    /**
     * True once a login bean is either cached or can be loaded from storage; the lookup also fills
     * the cache.
     */
    public boolean isLogin(Context context){
        LoginBean loginBean = getLoginInfo(context);

        return loginBean != null;
    }

    /**
     * 保存登录信息
     */
    public void saveLoginInfo(Context mContext, LoginBean loginInfo) {
        // A null argument leaves both the cache and the stored copy unchanged, so saving null
        // cannot be used to log out; clearLoginInfo does that.
        if (loginInfo == null) return;

        mLoginBean = loginInfo;
        LoginSaveUtils.setObject(mContext, "login", loginInfo);
    }

    /**
     * 获取登录信息
     */
    public LoginBean getLoginInfo(Context mContext) {
        // Storage is read only while the field is null, so when nothing is stored each call reads
        // storage again.
        if (mLoginBean == null) {
            mLoginBean = LoginSaveUtils.getObject(mContext, "login", LoginBean.class);
        }

        return mLoginBean;
    }

    public void saveAccountInfo(Context mContext, AccountInfoBean accountInfoBean) {
        if (accountInfoBean == null) return;
        mAccountInfoBean = accountInfoBean;

        LoginSaveUtils.setObject(mContext, "account", accountInfoBean);
    }

    public AccountInfoBean getAccountInfo(Context mContext) {
        if (mAccountInfoBean == null) {
            mAccountInfoBean = LoginSaveUtils.getObject(mContext, "account", AccountInfoBean.class);
        }

        return mAccountInfoBean;
    }

    public void saveUserInfo(Context mContext, UserInfoBean userInfoBean) {
        if (userInfoBean == null) return;
        mUserInfoBean = userInfoBean;

        LoginSaveUtils.setObject(mContext, "user", userInfoBean);
    }

    public UserInfoBean getUserInfo(Context mContext) {
        if (mUserInfoBean == null) {
            mUserInfoBean = LoginSaveUtils.getObject(mContext, "user", UserInfoBean.class);
        }

        return mUserInfoBean;
    }

    public void saveStoreList(Context mContext, StoreListBean storeListBean) {
        if (storeListBean == null) return;
        mStoreListBean = storeListBean;

        LoginSaveUtils.setObject(mContext, "store", storeListBean);
    }

    public StoreListBean getStoreList(Context mContext) {
        if (mStoreListBean == null) {
            mStoreListBean = LoginSaveUtils.getObject(mContext, "store", StoreListBean.class);
        }

        return mStoreListBean;
    }

    public void saveUserSelectStoreList(Context mContext,StoreListBean storeListBean) {
        if (storeListBean == null) return;
        mUserSelectStoreListBean = storeListBean;

        LoginSaveUtils.setObject(mContext, "user_select_store", storeListBean);
    }

    public StoreListBean getUserSelectStoreList(Context mContext) {
        if (mUserSelectStoreListBean == null) {
            mUserSelectStoreListBean = LoginSaveUtils.getObject(mContext, "user_select_store", StoreListBean.class);
        }

        return mUserSelectStoreListBean;
    }

    /**
     * The cached login, account, user and store beans are all reset in memory.
     */
    public void clearLoginInfo(Context mContext) {
        mLoginBean = null;
        mAccountInfoBean = null;
        mUserInfoBean = null;
        mStoreListBean = null;
        mUserSelectStoreListBean = null;

        // The fields are reset first, so later getters no longer return the old beans from memory
        // and must go back to LoginSaveUtils.
        LoginSaveUtils.clearObject(mContext);
    }

    public TokenBean getToken(Context context) {
        // The return value of getLoginInfo is ignored; the next line relies on its side effect of
        // filling mLoginBean.
        if (mLoginBean == null) {
            getLoginInfo(context);
        }

        return mLoginBean == null ? null : mLoginBean.getToken();
    }

    public String getUserId(Context context) {
        if (mLoginBean == null) {
            getLoginInfo(context);
        }

        // Returns an empty string rather than null when no login is available.
        return mLoginBean == null ? "" : mLoginBean.getUser_id();
    }
}
