/*
 * Builds one store row holding three issues: one with a vendor whose id is null, one with vendor
 * "v1" and one with vendor "V1". It passes that row to sortStoreVendorIssue, then counts the
 * output rows whose vendor id equals v1 ignoring case. Exactly one such row with both issues is
 * expected, so vendor ids are expected to group without regard to case, even when a vendorless
 * issue comes first.
 */
package com.zenvovio.maintainsdk.business.maintenance.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNVendor;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The order preview's split of a store's checked issues by vendor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaintenanceVendorSortTest {

    /**
     * A null vendorId still gives the issue a vendor object, just one whose id is null.
     */
    private static MTNIssueDetail issue(String vendorId) {
        MTNVendor vendor = new MTNVendor();
        vendor.setId(vendorId);
        MTNIssueDetail issue = new MTNIssueDetail();
        issue.setVendor(vendor);
        return issue;
    }

    @Test
    public void aVendorsIssuesFormOneRowAfterAnIssueWithoutVendor() {
        StoreVO store = new StoreVO();
        store.setStoreID("s1");
        // The head issue carries only the store, and it goes in under "storeIssueDetail".
        MTNIssueDetail head = new MTNIssueDetail();
        head.setStore(store);
        List<MTNIssueDetail> issues = new ArrayList<MTNIssueDetail>();
        issues.add(issue(null));
        issues.add(issue("v1"));
        issues.add(issue("V1"));
        HashMap<String, Object> row = new HashMap<String, Object>();
        row.put("storeIssueDetail", head);
        // Each input row is a map with the keys "storeIssueDetail" and "issueList".
        row.put("issueList", issues);
        List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
        rows.add(row);

        int vendorRows = 0;
        for (HashMap<String, Object> out : MaintenanceService.sortStoreVendorIssue(RuntimeEnvironment.getApplication(), rows)) {
            // Every output row must carry a vendor object, or getId would throw here. The id may
            // come out in either case.
            if ("v1".equalsIgnoreCase(((MTNVendor) out.get("vendor")).getId())) {
                vendorRows++;
                assertEquals(2, ((List<?>) out.get("issueList")).size());
            }
        }
        assertEquals(1, vendorRows);
    }
}
