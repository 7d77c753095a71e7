package com.syrevel.retailplus.dailyLog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syrevel.bo.entitys.NewHandoverbook.LogBook;
import com.syrevel.bo.entitys.NewHandoverbook.LogBookTag;
import com.syrevel.retailplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the record kinds (tags) of the log book given as "logbook", as the timeline loaded them.
 * Choosing one answers result 1 with its "tagId", after which the timeline reloads; back answers
 * nothing.
 */
public class DailyLogKindChooseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailylog_kind_choose);
        LogBook logBook = (LogBook) getIntent().getSerializableExtra("logbook");
        TextView title = (TextView) findViewById(R.id.dailylog_kind_choose_txt_title);
        if (logBook != null) {
            title.setText(logBook.getTitle());
        }
        findViewById(R.id.dailylog_kind_choose_imgview_back).setOnClickListener(v -> finish());
        final LogBookTag[] tags = DailyLogStoreRecordActivity.mLogBookTags == null
                ? new LogBookTag[0] : DailyLogStoreRecordActivity.mLogBookTags;
        List<String> names = new ArrayList<>();
        for (LogBookTag tag : tags) {
            names.add(tag.getTagDesc());
        }
        ListView list = (ListView) findViewById(R.id.dailylog_kind_choose_liv);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra("tagId", tags[position].getTagId());
            setResult(1, data);
            finish();
        });
    }
}
