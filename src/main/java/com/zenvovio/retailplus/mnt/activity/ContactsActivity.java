/*
 * Shows an edit form for a contact name, phone number, post code and address, prefilled from
 * intent extras, and hands the edited values back to the calling screen. initData fills the
 * fields, and when the index extra is 0 it marks contact, phone and address with a red asterisk.
 * addAction then wires cancel and save and attaches one shared text watcher to the four fields.
 * The watcher sets mIsEdit and turns the save button orange, and save only returns a result once
 * that flag is set.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.zenvovio.rpsdk.SDKUtil;
import com.syrevel.retailplus.R;

/**
 * 申请维护（联系人）界面
 *
 */
public class ContactsActivity extends BaseActivity implements ActivityInterface {

    private TextView mTvCancle, mTvSave, mTvContact, mTvPhone, mTvAddress;
    private EditText mEtContact, mEtPhone, mEtPostCode, mEtAddress;
    /**
     * Starts false and becomes true on the first text change in any of the four fields; until then
     * tapping save does nothing.
     */
    private boolean mIsEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mnt_act_maintainapplycontacts);

        findView();
        // initData must run before addAction: its setText calls happen before the watcher is
        // attached, so prefilling neither sets mIsEdit nor recolors the save button.
        initData();
        addAction();
    }

    @Override
    public void findView() {
        mTvCancle = findViewById(R.id.mnt_act_maintainapplycontacts_tv_cancle);
        mTvSave = findViewById(R.id.mnt_act_maintainapplycontacts_tv_save);
        mEtContact = findViewById(R.id.mnt_act_maintainapplycontacts_et_contact);
        mEtPhone = findViewById(R.id.mnt_act_maintainapplycontacts_et_phone);
        mEtPostCode = findViewById(R.id.mnt_act_maintainapplycontacts_et_postcode);
        mEtAddress = findViewById(R.id.mnt_act_maintainapplycontacts_et_address);
        mTvContact = findViewById(R.id.mnt_act_maintainapplycontacts_tv_contact);
        mTvPhone = findViewById(R.id.mnt_act_maintainapplycontacts_tv_phone);
        mTvAddress = findViewById(R.id.mnt_act_maintainapplycontacts_tv_address);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String ContactName = intent.getStringExtra("ContactName");
        String ContactPhone = intent.getStringExtra("ContactPhone");
        String StorePostCode = intent.getStringExtra("StorePostCode");
        String StoreAddress = intent.getStringExtra("StoreAddress");
        // getIntExtra returns 0 when the extra is absent, so a caller that sends no index gets the
        // required-field asterisks.
        int index = intent.getIntExtra("index", 0);

        if (index == 0) {
            // 必须项显示“*”
            mTvContact.setText(Html.fromHtml(getString(com.syrevel.rpsdk.R.string.contact_colon) + "<font color=#eb4446>*</font>"));
            mTvPhone.setText(Html.fromHtml(getString(com.syrevel.rpsdk.R.string.phone_number_colon) + "<font color=#eb4446>*</font>"));
            mTvAddress.setText(Html.fromHtml(getString(com.syrevel.rpsdk.R.string.address_colon) + "<font color=#eb4446>*</font>"));
        }

        if (!SDKUtil.isNull(ContactName)) {
            mEtContact.setText(intent.getStringExtra("ContactName"));
            // Moves the cursor to the end of the prefilled text; for an eight-character name the
            // selection index is 8.
            mEtContact.setSelection(mEtContact.getText().length());
        }
        if (!SDKUtil.isNull(ContactPhone)) {
            mEtPhone.setText(intent.getStringExtra("ContactPhone"));
            mEtPhone.setSelection(mEtPhone.getText().length());
        }
        if (!SDKUtil.isNull(StorePostCode)) {
            mEtPostCode.setText(intent.getStringExtra("StorePostCode"));
            mEtPostCode.setSelection(mEtPostCode.getText().length());
        }
        if (!SDKUtil.isNull(StoreAddress)) {
            mEtAddress.setText(intent.getStringExtra("StoreAddress"));
            mEtAddress.setSelection(mEtAddress.getText().length());
        }
    }

    @Override
    public void addAction() {
        // 取消
        mTvCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes without calling setResult, so the caller receives the default canceled
                // result and no return extras.
                finish();
            }
        });
        // 保存
        mTvSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps before any edit are ignored. After an edit, each field is trimmed and
                // returned under its return_ key; for example, " 1380 " comes back as "1380", and
                // an empty field comes back as an empty string.
                if (mIsEdit) {
                    Intent intent = new Intent();
                    intent.putExtra("return_contact", mEtContact.getText().toString().trim());
                    intent.putExtra("return_phone", mEtPhone.getText().toString().trim());
                    intent.putExtra("return_post_code", mEtPostCode.getText().toString().trim());
                    intent.putExtra("return_address", mEtAddress.getText().toString().trim());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        // 监听EditText的变化，只有当变化时，才能进行保存
        MyTextWatcher watcher = new MyTextWatcher();
        // One watcher instance serves all four fields, so editing any single field is enough to
        // enable saving.
        mEtContact.addTextChangedListener(watcher);
        mEtPhone.addTextChangedListener(watcher);
        mEtPostCode.addTextChangedListener(watcher);
        mEtAddress.addTextChangedListener(watcher);
    }

    private class MyTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 修改了删除后，保持橙色，不变灰色
            mTvSave.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers6_orange);
            mTvSave.setTextColor(getResources().getColor(android.R.color.white));
            // Nothing resets this flag, so deleting text back to its original value still counts
            // as an edit and keeps save enabled.
            mIsEdit = true;
        }
    }
}
