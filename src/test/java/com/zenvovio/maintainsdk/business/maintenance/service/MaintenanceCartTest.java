/*
 * Covers MaintenanceService's per-store apply cart and the tables that share one database file.
 * setUp stores the context and the user id, and tearDown clears the three cached helpers
 * (MTNDBUtil, DBUtil, SyncOpenHelper) so each test opens them again. The first test saves two
 * repairs for s1 and a prop request for s2, expects them grouped into two stores, then deletes
 * both s1 repairs, one by object and one by id. The second test opens the sync helper on the
 * user's file first, then both greenDAO helpers, and looks up five tables through sqlite_master on
 * DBUtil's database.
 */
package com.zenvovio.maintainsdk.business.maintenance.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNStoreIssue;
import com.zenvovio.maintainsdk.util.MTNDBUtil;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.rpsdk.db.syncdata.SyncOpenHelper;
import com.zenvovio.rpsdk.utils.DBUtil;
import com.zenvovio.rpsdk.utils.HttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The apply cart: requests saved on the phone per store until they are sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaintenanceCartTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        HttpUtil.USERID = "u1";
    }

    @After
    public void tearDown() {
        MTNDBUtil.clearMTNDBUtil();
        DBUtil.clearDBUtil();
        SyncOpenHelper.ClearDB();
    }

    /**
     * Only the id and the name are set. Grouping goes by id, and the name is read back for the
     * store.
     */
    private static StoreVO store(String id, String name) {
        StoreVO store = new StoreVO();
        store.setStoreID(id);
        store.setStoreName(name);
        return store;
    }

    @Test
    public void savedRequestsAreListedPerStoreUntilDeleted() {
        MaintenanceService service = new MaintenanceService();
        MTNRepairIssueDetail repair = new MTNRepairIssueDetail();
        repair.setStore(store("s1", "Store One"));
        repair.setContent("door broken");
        MTNPropIssueDetail prop = new MTNPropIssueDetail();
        prop.setStore(store("s2", "Store Two"));
        prop.setApplyCount(3);
        MTNRepairIssueDetail second = new MTNRepairIssueDetail();
        second.setStore(store("s1", "Store One"));

        // saveIssue returns true once a request is stored. The 0 and null arguments are passed the
        // same way on every call here.
        assertTrue(service.saveIssue(context, repair, 0, null));
        assertTrue(service.saveIssue(context, prop, 0, null));
        assertTrue(service.saveIssue(context, second, 0, null));

        // Two saves for s1 and one for s2 must give two store groups, with s1 holding both of its
        // repairs.
        List<MTNStoreIssue> stores = service.getMTNStoreIssues(context);
        assertEquals(2, stores.size());
        // The order of the groups is not assumed, so the s1 group is picked out by its id.
        MTNStoreIssue one = "s1".equals(stores.get(0).getStoreId()) ? stores.get(0) : stores.get(1);
        assertEquals("Store One", one.getStoreName());
        assertEquals(2, one.getMtnIssueDetails().size());

        assertTrue(service.deleteIssue(context, repair, null));
        // second was never given an id by the test, so saveIssue is expected to set it on the
        // object it was passed.
        assertTrue(service.deleteIssue(context, second.getId(), null));
        stores = service.getMTNStoreIssues(context);
        // With both s1 requests deleted, the s1 group disappears and only s2 remains.
        assertEquals(1, stores.size());
        assertEquals("s2", stores.get(0).getStoreId());
    }

    @Test
    public void eachHelperOfTheSharedFileFindsItsTables() {
        // The sync helper opens the user's file first, at the same version as both greenDAO masters.
        SyncOpenHelper.getInstance(context, "rpsdk_master_u1.db", null, 1).getWritableDatabase();
        MTNDBUtil.instance(context);
        // DBUtil's database can see tables made by the other two helpers only if all three open
        // the same file.
        SQLiteDatabase db = DBUtil.instance(context).getDaoSession().getDatabase();
        for (String table : new String[]{"System_Sync", "Maintenance_new_VM_MntCategory", "Maintenance_VM_PropInfo",
                "UserService_Sys_Domain", "UserService_Base_Store"}) {
            // The table name goes in as a bound argument. The assertion message names the table
            // that is missing.
            Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table});
            assertEquals(table, 1, c.getCount());
            c.close();
        }
    }
}
