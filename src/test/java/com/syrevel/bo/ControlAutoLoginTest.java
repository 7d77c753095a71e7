/*
 * Turns login protection on before each test, then drives Control.isAutoLogin through the cached
 * offline login. It should be true only after changeOfflineLoginData saved a user with an owner
 * URL, and false after the cache is cleared or replaced by an empty string or an empty object
 * written by hand. A second test writes a version 6 report.db by hand and opens it through
 * DatabaseHelper to check a stored draft survives.
 */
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

    /**
     * Runs before each test, so isAutoLogin is always checked with protection on.
     */
    @Before
    public void loginProtectionOn() {
        context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.setsLoginProtection(context, SharedPreferencesUtil.sLoginProtection, true);
    }

    /**
     * Writes raw JSON under the offlinelogin key of the login preferences, going around
     * changeOfflineLoginData so that malformed caches can be tried.
     */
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
        // User and owner are both on Control before changeOfflineLoginData(…, true) caches them.
        Control.getControl().setmUserDeatilInfo(user);
        Control.getControl().setOwnerInfo(owner);
        SharedPreferencesUtil.changeOfflineLoginData(context, true);
        assertTrue(Control.getControl().isAutoLogin());

        // Passing false should leave no cache that isAutoLogin accepts.
        SharedPreferencesUtil.changeOfflineLoginData(context, false);
        assertFalse(Control.getControl().isAutoLogin());
        cache("");
        assertFalse(Control.getControl().isAutoLogin());
        // An empty object holds neither a user nor a server, so it must fail too.
        cache("{}");
        assertFalse(Control.getControl().isAutoLogin());
    }

    /**
     * An install whose report.db (version 6) already holds the logbookDraft table opens after the
     * upgrade, keeping its drafts (DatabaseHelper).
     */
    @Test
    public void anOlderDatabaseWithTheDraftTableOpensAfterTheUpgrade() {
        // openOrCreateDatabase does not create parent folders, so the databases directory is made
        // first.
        context.getDatabasePath("report.db").getParentFile().mkdirs();
        android.database.sqlite.SQLiteDatabase old = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(
                context.getDatabasePath("report.db"), null);
        // Creates the draft table in its version 6 layout and one draft row for u1.
        old.execSQL("CREATE TABLE logbookDraft(id integer primary key autoincrement,userId varchar,logbookId varchar,messageType integer,templateInfo text,draftInfo text,formEditDate varchar,updateTime varchar)");
        old.execSQL("insert into logbookDraft(userId,logbookId,draftInfo) values('u1','L1','Shelf notes')");
        // Marked version 6 so DatabaseHelper opens it as an existing database rather than a new
        // one.
        old.setVersion(6);
        old.close();
        android.database.sqlite.SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        android.database.Cursor draft = db.rawQuery("select draftInfo from logbookDraft where userId=?", new String[]{"u1"});
        // The draft text should survive whatever DatabaseHelper does to the table on open.
        assertTrue(draft.moveToFirst() && "Shelf notes".equals(draft.getString(0)));
        draft.close();
        db.close();
    }
}
