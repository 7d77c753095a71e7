/*
 * Shows a single-line edit screen whose buttons and hint depend on a Type extra, and returns the
 * outcome to the caller as a result Intent. Callers launch it through the start overloads, which
 * always put Type and Text and use REQUEST_CODE. The blue button returns the trimmed text with the
 * same Type, the red button returns Type DELETE, and cancel finishes without setting a result. A
 * TextWatcher keeps the blue button enabled only for non-empty input, and for ADD_PLAYER only for
 * a dotted IPv4 address.
 */
package com.lanmerel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrevel.retailplus.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LanmeRelEditActivity extends AppCompatActivity {
    /**
     * DELETE is never handled as an input type; it is only sent back by the red button.
     */
    public final static int NEW_GROUP = 0,         // 新建组
            EDIT_GROUP = 1,        // 编辑组名
            EDIT_PLAYER = 2,       // 编辑播放机信息Ip
            ADD_PLAYER = 3,        // 添加播放机
            EDIT_TEXT = 4,         // 编辑分区text内容
            DELETE = 5;
    String ipPattern = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";

    public final static int REQUEST_CODE = 23412;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yan_hua_edit);
        // An unknown Type matches no case below, so both buttons keep their layout text and the
        // red one stays visible.
        final int type = getIntent().getIntExtra("Type", 0);
        final String text = getIntent().getStringExtra("Text");
        findViewById(R.id.tv_cancel).setOnClickListener(v -> finish());
        TextView tvRed = (TextView) findViewById(R.id.tv_red);
        TextView tvBlue = (TextView) findViewById(R.id.tv_blue);
        EditText et = (EditText) findViewById(R.id.et_text);
        // Added before the switch, so the setText calls there run this watcher and enable Save for
        // pre-filled text; where no setText runs, Save keeps its layout state until the user
        // types.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString().trim();
                boolean isIp = true;
                if (type == ADD_PLAYER) {
                    Pattern pattern = Pattern.compile(ipPattern);
                    Matcher matcher = pattern.matcher(trim);
                    isIp = matcher.matches();
                }
                // Whitespace alone trims to empty and disables the button, so "  " gives false.
                tvBlue.setEnabled(!trim.isEmpty() && isIp);
            }
        });
        switch (type) {
            case NEW_GROUP:
                tvRed.setVisibility(View.GONE);
                tvBlue.setText(getString(com.syrevel.rpsdk.R.string.save));
                et.setHint(getString(com.syrevel.rpsdk.R.string.please_enter_group_name));
                break;
            case EDIT_GROUP:
                tvRed.setText(getString(com.syrevel.rpsdk.R.string.del_group));
                tvBlue.setText(getString(com.syrevel.rpsdk.R.string.save));
                et.setText(text);
                break;
            case EDIT_PLAYER:
                tvRed.setText(getString(com.syrevel.rpsdk.R.string.delete));
                tvBlue.setText(getString(com.syrevel.rpsdk.R.string.save));
                et.setText(text);
                break;
            case ADD_PLAYER:
                tvRed.setVisibility(View.GONE);
                tvBlue.setText(getString(com.syrevel.rpsdk.R.string.save));
                et.setHint(getString(com.syrevel.rpsdk.R.string.enter_player_ip));
                et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                break;
            case EDIT_TEXT:
                tvRed.setVisibility(View.GONE);
                tvBlue.setText(getString(com.syrevel.rpsdk.R.string.save));
                et.setText(text);
                break;
        }
        // Places the cursor after any pre-filled text.
        et.setSelection(et.length());
        tvBlue.setOnClickListener(v -> {
            String trim = et.getText().toString().trim();
            Intent data = new Intent();
            data.putExtra("Text", trim);
            data.putExtra("Type", type);
            setResult(RESULT_OK, data);
            finish();
        });
        // Hidden for NEW_GROUP, ADD_PLAYER and EDIT_TEXT, so only EDIT_GROUP, EDIT_PLAYER or an
        // unknown type can return DELETE; no Text extra is set here.
        tvRed.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("Type", DELETE);
            setResult(RESULT_OK, data);
            finish();
        });
    }

    public static void start(Activity activity, int type) {
        // Passes an empty string so the Text extra is always present.
        start(activity, type, "");
    }

    public static void start(Activity activity, int type, String text) {
        Intent starter = new Intent(activity, LanmeRelEditActivity.class);
        starter.putExtra("Type", type);
        starter.putExtra("Text", text);
        activity.startActivityForResult(starter, REQUEST_CODE);
    }

    /**
     * Started from the fragment, the result is delivered to that fragment's onActivityResult with
     * REQUEST_CODE.
     */
    public static void start(Fragment fragment, int type, String text) {
        Intent starter = new Intent(fragment.getContext(), LanmeRelEditActivity.class);
        starter.putExtra("Type", type);
        starter.putExtra("Text", text);
        fragment.startActivityForResult(starter, REQUEST_CODE);
    }
}
