/*
 * Seeds the often-used repair category table with ten rows of type 100002. Row "popular" carries
 * 50 and 0L, and the other nine carry 1 and 1 to 9. The test then adds an eleventh category
 * through MaintenanceLogic and expects "popular" to still load by its key. tearDown clears
 * MTNDBUtil's cached instance so the next test opens a new one.
 */
package com.zenvovio.maintainsdk.business.maintenance.logic;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNCategory;
import com.zenvovio.maintainsdk.db.dao.MTNCommonUsedCategoryPODao;
import com.zenvovio.maintainsdk.db.po.MTNCommonUsedCategoryPO;
import com.zenvovio.maintainsdk.util.MTNDBUtil;
import com.zenvovio.rpsdk.utils.HttpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The often-used repair categories kept when a new one is used. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaintenanceCommonUsedTest {

    @After
    public void tearDown() {
        MTNDBUtil.clearMTNDBUtil();
    }

    @Test
    public void aNewCategoryKeepsTheMostUsedOne() {
        Context context = RuntimeEnvironment.getApplication();
        // USERID is static shared state. It is set before any database helper is created.
        HttpUtil.USERID = "u1";
        MTNCommonUsedCategoryPODao dao = MTNDBUtil.instance(context).getDaoSession().getMTNCommonUsedCategoryPODao();
        dao.insert(new MTNCommonUsedCategoryPO("popular", "c0", 100002, 50, 0L, "{}"));
        for (int i = 1; i <= 9; i++) {
            // Each of the nine ordinary rows gets a distinct key, category id and long value, so
            // only "popular" stands apart from the rest.
            dao.insert(new MTNCommonUsedCategoryPO("r" + i, "c" + i, 100002, 1, (long) i, "{}"));
        }
        MTNCategory category = new MTNCategory();
        category.setId("c10");
        category.setCategoryType(100002);

        new MaintenanceLogic().addMTNCommonUsedCategoryPO(context, category);

        assertNotNull(dao.load("popular"));
    }
}
