/*
 * Shows a title, a text box and a Save button. Save sends the typed text through
 * MaintenanceService, and the reply comes back to a handler. On success the handler closes the
 * screen; on failure it shows a toast and the screen stays open for another try.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNUser;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.rpsdk.widgetvo.Media;
import com.syrevel.retailplus.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adds a remark to a prop request ("IssueId", its category name "categoryName" as the title).
 * The remark is sent as the request's comment; on success the screen returns RESULT_OK so the
 * detail page reloads.
 */
public class RemarkAddActivity extends Activity {

    /**
     * Each Save sets this to the id of the latest request; the handler acts only on a reply that
     * carries this id.
     */
    String UUID_commitIssueComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("categoryName"));
        final EditText input = new EditText(this);
        Button save = new Button(this);
        save.setText(R.string.save);
        root.addView(title);
        root.addView(input);
        root.addView(save);
        setContentView(root);
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                HashMap map = (HashMap) msg.obj;
                // A reply with no map, or a reply to an earlier Save, is ignored, so after two
                // taps only the second reply closes the screen or shows a warning.
                if (map == null || !String.valueOf(map.get("UUID")).equals(UUID_commitIssueComment)) {
                    return;
                }
                // A what of 0 counts as success here; any other value keeps the screen and the
                // typed text, so Save can be tapped again.
                if (msg.what == 0) {
                    Toast.makeText(RemarkAddActivity.this, getString(R.string.save_success), Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(RemarkAddActivity.this, getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
                }
            }
        };
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent as typed, untrimmed, with a 0 and empty Media and MTNUser
                // lists. The returned id is stored before any reply can be handled, because the
                // handler runs on the same thread after this click returns.
                UUID_commitIssueComment = new MaintenanceService().commitIssueComment(RemarkAddActivity.this,
                        HttpUtil.getOwnerId(RemarkAddActivity.this), getIntent().getStringExtra("IssueId"), 0,
                        new ArrayList<Media>(), new ArrayList<MTNUser>(), new ArrayList<MTNUser>(),
                        input.getText().toString(), handler);
            }
        });
    }
}
