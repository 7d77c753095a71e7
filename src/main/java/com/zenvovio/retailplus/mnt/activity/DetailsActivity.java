/*
 * Builds a plain list of a request's messages from the intent's MTNIssueDetail, one text row per
 * message, with no other actions.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a request ("model", an MTNIssueDetail), read only: one row of date, person and
 * remark each.
 */
public class DetailsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        MTNIssueDetail model = (MTNIssueDetail) getIntent().getSerializableExtra("model");
        List<String> rows = new ArrayList<>();
        // A missing model or message list leaves the rows empty, so the screen shows an empty list
        // instead of failing.
        if (model != null && model.getMessages() != null) {
            for (MTNIssueMessage message : model.getMessages()) {
                // A missing user gives an empty name, but a user whose name is null gives the text
                // null through String.valueOf.
                String name = message.getUser() == null ? "" : String.valueOf(message.getUser().getName());
                String remark = message.getMessageMemo() == null || message.getMessageMemo().getRemark() == null
                        ? "" : message.getMessageMemo().getRemark();
                // The date and the name share the first line, two spaces apart, and the remark
                // goes on the second line.
                rows.add(message.getAddDate() + "  " + name + "\n" + remark);
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(listView);
    }
}
