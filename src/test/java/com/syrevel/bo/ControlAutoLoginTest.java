package com.syrevel.bo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.syrevel.bo.entitys.OwnerInfo;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start signs in on its own (Control.isAutoLogin) only from a cached login that names its
 * company's server; an empty or server-less cache sends the user to the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlAutoLoginTest {

    private Context context;

    @Before
    public void loginProtectionOn() {
        context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.setsLoginProtection(context, SharedPreferencesUtil.sLoginProtection, true);
    }

    private void cache(String json) {
        context.getSharedPreferences(SharedPreferencesUtil.mLoginUserName, Context.MODE_PRIVATE)
                .edit().putString("offlinelogin", json).commit();
    }

    @Test
    public void signsInOnlyFromACachedLoginWithItsCompanysServer() {
        UserDetailInfo user = new UserDetailInfo();
        user.setUserId("u1");
        OwnerInfo owner = new OwnerInfo();
        owner.setOwnerUrl("http://127.0.0.1:1/");
        Control.getControl().setmUserDeatilInfo(user);
        Control.getControl().setOwnerInfo(owner);
        SharedPreferencesUtil.changeOfflineLoginData(context, true);
        assertTrue(Control.getControl().isAutoLogin());

        SharedPreferencesUtil.changeOfflineLoginData(context, false);
        assertFalse(Control.getControl().isAutoLogin());
        cache("");
        assertFalse(Control.getControl().isAutoLogin());
        cache("{}");
        assertFalse(Control.getControl().isAutoLogin());
    }
}
