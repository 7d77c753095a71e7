/*
 * Seeds DBUtil's tables with a root area a1 under owner o1, a sub-area a2, a store-tagged domain
 * s1 and a matching BaseStorePO. It then asks DomainLogic.getDomainAndStore for a1's contents and
 * expects two items: a2 as a DomainVO, then s1 as a StoreVO. The areas have a null RefID and only
 * the store domain carries one, which is the case the test targets. tearDown clears DBUtil's
 * cached instance.
 */
package com.zenvovio.rpsdk.business.domain.logic;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.zenvovio.rpsdk.business.domain.vo.DomainVO;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.rpsdk.db.po.BaseStorePO;
import com.zenvovio.rpsdk.db.po.DomainPO;
import com.zenvovio.rpsdk.utils.DBUtil;
import com.zenvovio.rpsdk.utils.HttpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The store chooser's listing of an area: its sub-areas and its stores. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DomainLogicTest {

    @After
    public void tearDown() {
        DBUtil.clearDBUtil();
    }

    /**
     * The owner is always o1. The caller sets the parent, tag, RefID and domain number.
     */
    private static DomainPO domain(String id, String parent, String tag, String refId, String no) {
        DomainPO po = new DomainPO();
        po.setDomainID(id);
        po.setOwnerID("o1");
        po.setParentDomainID(parent);
        po.setDomainTag(tag);
        po.setRefID(refId);
        po.setDomainNO(no);
        return po;
    }

    @Test
    public void anAreaListsItsSubAreaAndItsStoreWhenAreasHaveNoRefId() {
        Context context = RuntimeEnvironment.getApplication();
        HttpUtil.USERID = "u1";
        DBUtil db = DBUtil.instance(context);
        // The root area's parent is the owner id itself.
        db.getDaoSession().getDomainPODao().insert(domain("a1", "o1", "ROOT", null, "01"));
        db.getDaoSession().getDomainPODao().insert(domain("a2", "a1", "AREA", null, "0101"));
        // The store domain's RefID and id both equal the BaseStorePO's StoreID, and its number
        // 0102 follows a2's 0101.
        db.getDaoSession().getDomainPODao().insert(domain("s1", "a1", "STORE", "s1", "0102"));
        BaseStorePO store = new BaseStorePO();
        store.setStoreID("s1");
        store.setOwnerID("o1");
        store.setDomainID("a1");
        db.getDaoSession().getBaseStorePODao().insert(store);

        List<Object> items = new DomainLogic().getDomainAndStore(context, "a1", false, true, 2);

        // Exactly two items, areas first: a2, then the store built from s1.
        assertEquals(2, items.size());
        assertEquals("a2", ((DomainVO) items.get(0)).getDomainID());
        assertEquals("s1", ((StoreVO) items.get(1)).getStoreID());
    }
}
