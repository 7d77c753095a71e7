/*
 * Collects a reason text for a failed task review and returns it to the caller. The task ID
 * arrives in the TaskID extra and is sent back unchanged, together with the trimmed text under
 * Content, in a RESULT_OK intent. Cancel closes without setting a result, so the caller gets
 * RESULT_CANCELED.
 */
package com.syrevel.retailplus.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;

public class TaskReviewFailedActivity extends BaseActivity implements ActivityInterface {

    private TextView txtCancel, txtSend;
    private EditText etContent;

    private String mTaskId = null;
    /**
     * These keys name both the incoming extra and the returned ones, so the caller reads results
     * with the same constants.
     */
    public static final String Task_Text = "TaskID";
    public static final String Content_Text = "Content";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_task_review_failed);
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        txtCancel = findViewById(R.id.task_chat_send_txt_cancel);
        txtSend = findViewById(R.id.task_chat_send_txt_send);
        etContent = findViewById(R.id.task_chat_send_content);
    }

    @Override
    public void initData() {
        // Null when the extra is absent; it is returned as it is either way.
        mTaskId = getIntent().getStringExtra(Task_Text);
    }

    @Override
    public void addAction() {
        txtCancel.setOnClickListener(v -> finish());
        txtSend.setOnClickListener(v -> {
            // The text is trimmed here and in the watcher, so whitespace-only input keeps Send
            // disabled.
            String content = etContent.getText().toString().trim();
            Intent i = new Intent();
            i.putExtra(Content_Text, content);
            i.putExtra(Task_Text, mTaskId);
            // The intent must be set as the result before finish for the caller to receive it.
            setResult(RESULT_OK, i);
            finish();
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The enabled flag and the background change together: "  " disables Send, while "
                // ok " enables it.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    txtSend.setEnabled(false);
                    txtSend.setBackgroundResource(R.drawable.input_selt904);
                } else {
                    txtSend.setEnabled(true);
                    txtSend.setBackgroundResource(R.drawable.task_send_button_bg);
                }
            }
        });
    }
}
