/*
 * Inserts three domains whose bitmapmnt values are 2, 512 and null, then calls
 * UserService.hasRight. With an empty domain id, a bit counts if any domain holds it. With a
 * domain id, only that domain's bits count. A null bitmap, an unknown domain, or 1 as the first
 * argument gives false in the cases shown.
 */
package com.zenvovio.rpsdk.business.user.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.zenvovio.rpsdk.db.dao.DomainPODao;
import com.zenvovio.rpsdk.db.po.DomainPO;
import com.zenvovio.rpsdk.utils.DBUtil;
import com.zenvovio.rpsdk.utils.HttpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Maintenance rights read from the synced domains (the bitmapmnt column). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserServiceRightsTest {

    @After
    public void tearDown() {
        DBUtil.clearDBUtil();
    }

    private static DomainPO domain(String id, Long bitmapMnt) {
        DomainPO po = new DomainPO();
        po.setDomainID(id);
        po.setBitmapMnt(bitmapMnt);
        return po;
    }

    @Test
    public void aRightHeldInAnyDomainOrInTheGivenOne() {
        Context context = RuntimeEnvironment.getApplication();
        HttpUtil.USERID = "u2";
        DomainPODao dao = DBUtil.instance(context).getDaoSession().getDomainPODao();
        // 2 is bit 1 and 512 is bit 9. The bits don't overlap, so each domain case can be told
        // apart.
        dao.insert(domain("d1", 2L));
        dao.insert(domain("d2", 512L));
        dao.insert(domain("d3", null));
        UserService service = new UserService();

        // 512 is held only by d2, and the empty domain id still finds it. Bit 4 is held nowhere.
        assertTrue(service.hasRight(context, 0, "", 512L));
        assertFalse(service.hasRight(context, 0, "", 4L));
        assertTrue(service.hasRight(context, 0, "d1", 2L));
        // d1 lacks 512 even though d2 holds it, so this check looks at one domain only.
        assertFalse(service.hasRight(context, 0, "d1", 512L));
        assertFalse(service.hasRight(context, 0, "d3", 2L));
        assertFalse(service.hasRight(context, 0, "missing", 2L));
        // Setting the first argument to 1 makes even d1's own bit 2 read false.
        assertFalse(service.hasRight(context, 1, "d1", 2L));
    }
}
