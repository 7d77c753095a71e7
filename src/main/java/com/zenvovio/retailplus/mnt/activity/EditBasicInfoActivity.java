/*
 * Builds a vertical form of four text fields filled from the intent's extras, plus a Save button
 * that hands the trimmed texts back to the caller.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syrevel.retailplus.R;

/**
 * Edits the contact, phone, post code and store address of a repair request ("contact", "phone",
 * "postCode", "storeAddress"); Save returns them as "return_contact", "return_phone",
 * "return_post_code" and "return_address" with RESULT_OK.
 */
public class EditBasicInfoActivity extends Activity {

    private EditText mEtContact;
    private EditText mEtPhone;
    private EditText mEtPostCode;
    private EditText mEtAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Intent intent = getIntent();
        // The order of these calls sets the order of the fields on screen: contact, phone, post
        // code, address.
        mEtContact = field(root, R.string.mnt_basic_contact, intent.getStringExtra("contact"));
        mEtPhone = field(root, R.string.phone, intent.getStringExtra("phone"));
        mEtPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        mEtPostCode = field(root, R.string.mnt_basic_post_code, intent.getStringExtra("postCode"));
        mEtAddress = field(root, R.string.mnt_basic_address, intent.getStringExtra("storeAddress"));
        Button save = new Button(this);
        save.setId(R.id.mnt_act_editbasicinfo_btn_save);
        save.setText(R.string.save);
        // Leaving with back instead of Save sets no result, so the caller gets RESULT_CANCELED and
        // no data.
        save.setOnClickListener(v -> {
            Intent data = new Intent();
            // Each value is trimmed, so "  12 Main St " comes back as "12 Main St"; an empty field
            // returns an empty string, not null.
            data.putExtra("return_contact", mEtContact.getText().toString().trim());
            data.putExtra("return_phone", mEtPhone.getText().toString().trim());
            data.putExtra("return_post_code", mEtPostCode.getText().toString().trim());
            data.putExtra("return_address", mEtAddress.getText().toString().trim());
            setResult(RESULT_OK, data);
            finish();
        });
        root.addView(save);
        setContentView(root);
    }

    /**
     * Adds one EditText to the root with the given hint resource and starting text, and returns it
     * so Save can read it later.
     */
    private EditText field(LinearLayout root, int hint, String value) {
        EditText editText = new EditText(this);
        editText.setHint(hint);
        editText.setText(value);
        root.addView(editText);
        return editText;
    }
}
