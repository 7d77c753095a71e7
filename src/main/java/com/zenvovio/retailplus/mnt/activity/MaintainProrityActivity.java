/*
 * Lists the owner's repair priorities as single-choice rows, checks the row whose id matches the
 * current priority, and on a tap returns that priority object and closes.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssuePriority;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a repair priority of the store's owner ("ownerId"); the current one ("Prority") is checked.
 * A tap returns the chosen priority as "Prority" under the caller's "resultCode".
 */
public class MaintainProrityActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The priorities come back from this call directly, and their order is also the row order,
        // so a row position indexes straight into this list.
        final List<MTNIssuePriority> priorities = new MaintenanceService()
                .getIssuePriority(this, getIntent().getStringExtra("ownerId"), "Priority", null);
        MTNIssuePriority current = (MTNIssuePriority) getIntent().getSerializableExtra("Prority");
        List<String> names = new ArrayList<>();
        if (priorities != null) {
            for (MTNIssuePriority priority : priorities) {
                names.add(priority.getDataName());
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // For example, with current id b and priorities a, b, c, only row 1 is checked; a null
        // current, or a current with no id, checks nothing.
        for (int i = 0; current != null && current.getId() != null && i < names.size(); i++) {
            if (current.getId().equals(priorities.get(i).getId())) {
                listView.setItemChecked(i, true);
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("Prority", priorities.get(position));
                // The caller's resultCode extra, if sent, becomes the result code; without it the
                // result is RESULT_OK.
                setResult(getIntent().getIntExtra("resultCode", RESULT_OK), data);
                finish();
            }
        });
        setContentView(listView);
    }
}
