package com.zenvovio.retailplus.mnt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNUser;
import com.zenvovio.retailplus.mnt.fragment.RelatedPersonFragment;

import java.util.List;

/**
 * The related persons of a repair request ("userInfo", a list of MTNUser), read only: one row of
 * name and position each.
 */
public class RelatedUserActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        List<MTNUser> users = (List<MTNUser>) getIntent().getSerializableExtra("userInfo");
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                RelatedPersonFragment.rows(users)));
        setContentView(listView);
    }
}
