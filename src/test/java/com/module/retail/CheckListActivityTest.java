/*
 * Starts CheckListActivity after a user and a rights value are set on the Control singleton. One
 * test expects the PendingTaskFragment, found by its class name as tag, to be added and shown. The
 * other recreates the activity and expects exactly one fragment both added and not hidden, so
 * fragments restored after recreation must not show on top of new ones.
 */
package com.module.retail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.UserDetailInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The check-list hub, opened as the home tile opens it (NewFunctionFragment$3: a plain intent).
 * Kept as .pending until the core closure (Control, CCPApplication, Tool, BaseActivity) compiles.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckListActivityTest {

    @Test
    public void theHomeTileOpensTheHubOnItsPendingStoreTasks() {
        UserDetailInfo user = new UserDetailInfo();
        user.setUserId("u1");
        user.setFirstName("Demo");
        user.setDomainNo("d1");
        // User and rights go on Control before the activity is built; each test sets them itself
        // rather than relying on the other.
        Control.getControl().setmUserDeatilInfo(user);
        Control.getControl().setRights(2L);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckListActivity.class);
        CheckListActivity hub = Robolectric.buildActivity(CheckListActivity.class, intent).setup().get();

        // The fragment's tag is its class name.
        Fragment first = hub.getSupportFragmentManager().findFragmentByTag(PendingTaskFragment.class.getName());
        assertNotNull(first);
        assertTrue(first.isAdded() && !first.isHidden());
    }

    @Test
    public void theHubTurnedStillShowsOneTab() {
        UserDetailInfo user = new UserDetailInfo();
        user.setUserId("u1");
        user.setFirstName("Demo");
        user.setDomainNo("d1");
        Control.getControl().setmUserDeatilInfo(user);
        Control.getControl().setRights(2L);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckListActivity.class);
        // recreate() tears the activity down and rebuilds it, as on a rotation, so saved fragments
        // are restored.
        CheckListActivity hub = Robolectric.buildActivity(CheckListActivity.class, intent).setup().recreate().get();

        int shown = 0;
        // Only fragments that are added and not hidden count; hidden tabs kept in the manager do
        // not.
        for (Fragment fragment : hub.getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden()) shown++;
        }
        assertEquals(1, shown);
    }
}
