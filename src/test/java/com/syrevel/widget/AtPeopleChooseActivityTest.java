/*
 * Sets the signed-in user to u1 through the Control singleton and registers Picasso's provider. It
 * then starts AtPeopleChooseActivity with three group members, two of them other than u1. The test
 * builds each adapter row that holds an Integer item and reads its name: only Lee and Kim must
 * appear, in order. Clicking Lee's row must set result code 8 and return that member under
 * "atpeople".
 */
package com.syrevel.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.im.IMUserInfo;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The group chat's "@" picker, started as the group chat starts it (the group's members under
 * "IMUser"): it lists the members but the user, and a tapped member goes back as "atpeople".
 */
@RunWith(RobolectricTestRunner.class)
public class AtPeopleChooseActivityTest {

    private static IMUserInfo member(String id, String name) {
        IMUserInfo m = new IMUserInfo();
        m.setSenderID(id);
        m.setSenderName(name);
        m.setSenderRank("2");
        return m;
    }

    @Test
    public void listsTheOtherMembersAndReturnsTheTappedOne() {
        // The user id u1 matches the first member, so that member is the one expected to be left
        // out of the list.
        UserDetailInfo me = new UserDetailInfo();
        me.setUserId("u1");
        // Control is a process-wide singleton, and the activity reads the signed-in user from it.
        Control.getControl().setmUserDeatilInfo(me);
        // Android creates the manifest's providers as the app starts; Robolectric only when asked (the rows ask Picasso.get()).
        Robolectric.setupContentProvider(PicassoProvider.class, "com.syrevel.retailplus.com.squareup.picasso");
        // All three members share rank "2", so rank plays no part in what is listed.
        List<IMUserInfo> members = new ArrayList<>();
        members.add(member("u1", "Demo"));
        members.add(member("u2", "Lee"));
        members.add(member("u3", "Kim"));
        // ArrayList is Serializable. The cast selects the putExtra overload that takes a
        // Serializable.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AtPeopleChooseActivity.class)
                .putExtra("groupid", "g1").putExtra("IMUser", (Serializable) members);
        AtPeopleChooseActivity picker = Robolectric.buildActivity(AtPeopleChooseActivity.class, intent).setup().get();

        ListView list = picker.findViewById(R.id.at_people_liv);
        ListAdapter rows = list.getAdapter();
        List<String> names = new ArrayList<>();
        View lee = null;
        for (int i = 0; i < rows.getCount(); i++) {
            // Only Integer items are taken as member rows, and other adapter items are passed
            // over.
            if (!(rows.getItem(i) instanceof Integer)) continue;
            // Passing a null convertView makes the adapter inflate a new row for each position.
            View row = rows.getView(i, null, list);
            String name = ((TextView) row.findViewById(R.id.atsomeone_item_txt_id)).getText().toString();
            names.add(name);
            if (name.equals("Lee")) lee = row;
        }
        assertEquals(List.of("Lee", "Kim"), names);

        // The row built by getView is never attached to the ListView, so the click reaches only a
        // listener set on the row itself.
        lee.performClick();
        assertEquals(8, shadowOf(picker).getResultCode());
        assertEquals("u2", ((IMUserInfo) shadowOf(picker).getResultIntent().getSerializableExtra("atpeople")).getSenderID());
    }
}
