/*
 * Guards the password-recovery screen with an image captcha, then hands the account to
 * VerifyCodeActivity for phone or email verification. The CheckView's current characters are kept
 * in mStrChecks, which is refreshed on every resume and on each tap of the captcha or its refresh
 * text. Each action button compares the typed code against them before doing anything else. Phone
 * paths start verification directly. The email-binding path first asks the server whether the
 * account has an email bound, then asks for a language, stores it, and starts email verification.
 */
package com.syrevel.retailplus;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.tools.ToastManage;
import com.syrevel.bo.Control;
import com.syrevel.bo.enums.CERTDEVICETYPE;
import com.syrevel.bo.enums.CERTTYPE;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.permision.StatusBarUtil;
import com.syrevel.retailplus.forgetpassword.VerifyCodeActivity;
import com.syrevel.util.ExitApplication;
import com.syrevel.util.Tool;
import com.syrevel.widget.CheckView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class RetrievePassowrdActivity extends BaseActivity implements ActivityInterface {
    private ImageView mImgviewBack;
    private TextView mTxtAccount;
    private TextView mTxtCompany;
    private CheckView mCheckview;
    private TextView mTxtRefresh;
    private Button mBtnBoundPhone;
    private Button mBtnBoundEmail;
    private EditText mEdtTxtCode;
    /**
     * Shared by showDialog and showDialogLanguage, and each call replaces it. The row listeners
     * dismiss through this field, so they close whichever dialog was created last.
     */
    private Dialog dialog;
    /**
     * Captcha characters as returned by CheckView. It starts as four nulls, but onResume replaces
     * it before the screen takes input. Each check joins the entries in order and compares them
     * case-insensitively.
     */
    private String[] mStrChecks = new String[4];
    private Button btnNext;

    private TextView phone_binding_tv;
    private TextView email_binding_tv;

    /**
     * Setup errors from findView, initData or addAction are printed and swallowed, so the screen
     * still opens, possibly without some listeners. The enter animation slides in from the right,
     * and finish plays the reverse.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.retrieve_password);
        setStatusBar();
        try {
            findView();
            initData();
            addAction();
        } catch (Exception e) {
            e.printStackTrace();
        }
        overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the app is flagged as exiting, the screen closes itself; otherwise it registers as
        // the current activity.
        if (ExitApplication.getInstance().isExit()) {
            finish();
        } else {
            Control.getControl().setCurrentActivity(this.getClass());
        }
        // A fresh captcha is drawn on every resume, so after returning from VerifyCodeActivity the
        // code typed earlier no longer matches.
        mStrChecks = mCheckview.getValidataAndSetImage();
    }

    @Override
    protected void setStatusBar() {
        // Black status-bar tinting is skipped only when the release string is exactly 4.4.4; every
        // other version gets it.
        if (!android.os.Build.VERSION.RELEASE.equals("4.4.4")) {
            StatusBarUtil.setColor(this, ContextCompat.getColor(getBaseContext(), R.color.black), 0, false);
        }
    }

    @Override
    public void findView() {
        mImgviewBack = (ImageView) findViewById(R.id.retrieve_password_imgview_back);
        mTxtAccount = (TextView) findViewById(R.id.retrieve_password_txt_account);
        mTxtCompany = (TextView) findViewById(R.id.retrieve_password_txt_company);
        mCheckview = (CheckView) findViewById(R.id.retrieve_password_checkview);
        mTxtRefresh = (TextView) findViewById(R.id.retrieve_password_txt_refresh);
        mBtnBoundPhone = (Button) findViewById(R.id.retrieve_password_btn_boundpone);
        mBtnBoundEmail = (Button) findViewById(R.id.retrieve_password_btn_boundemail);
        mEdtTxtCode = (EditText) findViewById(R.id.retrieve_password_edttxt_code);
        btnNext = (Button) findViewById(R.id.btn_next);
        phone_binding_tv = (TextView) findViewById(R.id.phone_binding_tv);
        email_binding_tv = (TextView) findViewById(R.id.email_binding_tv);
    }

    @Override
    public void initData() {
        // The account comes from the launching intent's "account" extra and is reused as certNo in
        // every verification intent below.
        mTxtAccount.setText(getIntent().getStringExtra("account"));
        mTxtCompany.setText(Control.getControl().getOwnerInfo().getOwnerName());
    }

    @Override
    public void addAction() {
        mImgviewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // One listener instance serves both the captcha image and the refresh text, so tapping
        // either one regenerates the code.
        CheckViewClickListener checkViewClickListener = new CheckViewClickListener();
        mCheckview.setOnClickListener(checkViewClickListener);
        mTxtRefresh.setOnClickListener(checkViewClickListener);

        mBtnBoundPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the captcha characters, then accepts only if the raw input is non-empty
                // and its trimmed, lowercased form equals the lowercased code. Example: characters
                // a, B, 3, x give "aB3x"; the input " AB3X " trims to "AB3X", lowercases to "ab3x"
                // and matches.
                StringBuilder stringBuilder = new StringBuilder();
                for (String mStrCheck : mStrChecks) {
                    stringBuilder.append(mStrCheck);
                }
                if (!mEdtTxtCode.getText().toString().equals("") && mEdtTxtCode.getText().toString().trim().toLowerCase().equals(stringBuilder.toString().toLowerCase())) {
                    Intent intent = new Intent(RetrievePassowrdActivity.this, VerifyCodeActivity.class);
                    // Requests phone verification for a password change. Unlike the binding-text
                    // and dialog paths, this path adds no certType extra.
                    intent.putExtra("type", CERTTYPE.CERTTYPE_CHGPASSWORD.getnInt());
                    intent.putExtra("certNo", getIntent().getStringExtra("account"));
                    intent.putExtra("deviceType", CERTDEVICETYPE.CERTDEVICETYPE_PHONE.getnInt());
                    intent.putExtra("prompt", getResources().getString(R.string.verify_code_prompt_phone));
                    intent.putExtra("loginVerify", false);
                    RetrievePassowrdActivity.this.startActivity(intent);
                } else {
                    Tool.showToast(R.string.Verification_Code_Error);
                }
            }
        });

        // Runs the same captcha check as the phone button, but the intent requests email
        // verification with the email prompt.
        mBtnBoundEmail.setOnClickListener(view -> {
            StringBuilder stringBuilder = new StringBuilder();
            for (String mStrCheck : mStrChecks) {
                stringBuilder.append(mStrCheck);
            }
            if (!mEdtTxtCode.getText().toString().equals("") && mEdtTxtCode.getText().toString().trim().toLowerCase().equals(stringBuilder.toString().toLowerCase())) {
                Intent intent = new Intent(RetrievePassowrdActivity.this, VerifyCodeActivity.class);
                intent.putExtra("type", CERTTYPE.CERTTYPE_CHGPASSWORD.getnInt());
                intent.putExtra("certNo", getIntent().getStringExtra("account"));
                intent.putExtra("deviceType", CERTDEVICETYPE.CERTDEVICETYPE_EMAIL.getnInt());
                intent.putExtra("prompt", getResources().getString(R.string.verify_code_prompt_email));
                intent.putExtra("loginVerify", false);
                RetrievePassowrdActivity.this.startActivity(intent);
            } else {
                Tool.showToast(R.string.Verification_Code_Error);
            }
        });

        // Next opens the phone-or-email choice dialog instead of starting verification directly.
        btnNext.setOnClickListener(view -> {
            StringBuilder stringBuilder = new StringBuilder();
            for (String mStrCheck : mStrChecks) {
                stringBuilder.append(mStrCheck);
            }
            if (!mEdtTxtCode.getText().toString().equals("") && mEdtTxtCode.getText().toString().trim().toLowerCase().equals(stringBuilder.toString().toLowerCase())) {
                showDialog();
            } else {
                Tool.showToast(R.string.Verification_Code_Error);
            }
        });

        mEdtTxtCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any input enables Next, even spaces; the captcha itself is checked only on
                // click.
                if (s.toString().length() > 0) {
                    btnNext.setEnabled(true);
                } else {
                    btnNext.setEnabled(false);
                }
            }
        });

        // phone bina 选择
        phone_binding_tv.setOnClickListener(view -> {
            // Runs the same captcha check; this path adds certType 1 alongside the phone device
            // type.
            StringBuilder stringBuilder = new StringBuilder();
            for (String mStrCheck : mStrChecks) {
                stringBuilder.append(mStrCheck);
            }
            if (!mEdtTxtCode.getText().toString().equals("") && mEdtTxtCode.getText().toString().trim().toLowerCase().equals(stringBuilder.toString().toLowerCase())) {
                Intent intent = new Intent(RetrievePassowrdActivity.this, VerifyCodeActivity.class);
                intent.putExtra("type", CERTTYPE.CERTTYPE_CHGPASSWORD.getnInt());
                intent.putExtra("certNo", getIntent().getStringExtra("account"));
                intent.putExtra("deviceType", CERTDEVICETYPE.CERTDEVICETYPE_PHONE.getnInt());
                intent.putExtra("prompt", getResources().getString(R.string.verify_code_prompt_phone));
                intent.putExtra("loginVerify", false);
                intent.putExtra("certType", 1);
                RetrievePassowrdActivity.this.startActivity(intent);
            } else {
                Tool.showToast(R.string.Verification_Code_Error);
            }
        });

        // 先验证 email 是否绑定过
        email_binding_tv.setOnClickListener(view -> {
            // After the captcha passes, nothing is launched yet. accountHasEmail asks the server
            // first and continues to the language choice only when the account has an email bound.
            StringBuilder stringBuilder = new StringBuilder();
            for (String mStrCheck : mStrChecks) {
                stringBuilder.append(mStrCheck);
            }
            if (!mEdtTxtCode.getText().toString().equals("") && mEdtTxtCode.getText().toString().trim().toLowerCase().equals(stringBuilder.toString().toLowerCase())) {
                accountHasEmail(getIntent().getStringExtra("account"), Control.getControl().getOwnerInfo().getOwnerId(), Control.getControl().getOwnerInfo().getOwnerCode());
            } else {
                Tool.showToast(R.string.Verification_Code_Error);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Slides out to the right while the screen beneath stays put, mirroring the entry
        // animation in onCreate.
        overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
    }

    /**
     * Offers the two verification routes after Next. The top row starts phone verification with
     * certType 1, and the second row starts email verification with certType 2. Each row dismisses
     * the dialog after starting the activity, and tapping outside cancels without navigating.
     */
    private void showDialog() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.dialog_dailylog, null);
        dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        RelativeLayout relalayoutTop = (RelativeLayout) contentView.findViewById(R.id.dialog_dailylog_relalayout_top);
        RelativeLayout relalayoutOpen = (RelativeLayout) contentView.findViewById(R.id.dialog_dailylog_relalayout_open);
        TextView txtTop = (TextView) contentView.findViewById(R.id.dialog_dailylog_txt_top);
        TextView txtRemind = (TextView) contentView.findViewById(R.id.dialog_dailylog_txt_remind);
        txtTop.setText(getString(R.string.bound_phone));
        txtRemind.setText(getString(R.string.by_bound_email));

        relalayoutTop.setOnClickListener(v -> {
            Intent intent = new Intent(RetrievePassowrdActivity.this, VerifyCodeActivity.class);
            intent.putExtra("type", CERTTYPE.CERTTYPE_CHGPASSWORD.getnInt());
            intent.putExtra("certNo", getIntent().getStringExtra("account"));
            intent.putExtra("deviceType", CERTDEVICETYPE.CERTDEVICETYPE_PHONE.getnInt());
            intent.putExtra("prompt", getResources().getString(R.string.verify_code_prompt_phone));
            intent.putExtra("loginVerify", false);
            intent.putExtra("certType", 1);
            RetrievePassowrdActivity.this.startActivity(intent);
            dialog.dismiss();
        });

        relalayoutOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RetrievePassowrdActivity.this, VerifyCodeActivity.class);
                intent.putExtra("type", CERTTYPE.CERTTYPE_CHGPASSWORD.getnInt());
                intent.putExtra("certNo", getIntent().getStringExtra("account"));
                intent.putExtra("deviceType", CERTDEVICETYPE.CERTDEVICETYPE_EMAIL.getnInt());
                intent.putExtra("prompt", getResources().getString(R.string.verify_code_prompt_email));
                intent.putExtra("loginVerify", false);
                intent.putExtra("certType", 2);
                RetrievePassowrdActivity.this.startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * Regenerates the captcha image and replaces mStrChecks, so any code typed earlier stops
     * matching.
     */
    class CheckViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            mStrChecks = mCheckview.getValidataAndSetImage();
        }
    }

     /**
      * Asks the server asynchronously whether the account, scoped to the owner id and code, has a
      * bound email. The callback's super implementation runs first, and then only an HTTP 200 is
      * acted on. A true flag opens the language dialog, while a false flag or an empty body shows
      * a no-email toast. Other status codes and failures get no handling here beyond the base
      * callback.
      */
     private void accountHasEmail(String UserName, String OwnerId, String OwnerCode) {
        RPlusApiService service = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class);
        Call<BindEmail> call = service.checkBindEmail(UserName, OwnerId, OwnerCode);
        call.enqueue(new RPlusCallBack<BindEmail>() {
            @Override
            public void onResponse(Call<BindEmail> call, Response<BindEmail> response) {
                super.onResponse(call, response);
                if (response.code() == 200) {
                    BindEmail bindEmail = response.body();
                    if (bindEmail != null && bindEmail.isIsBind()) {
                        // 选择语言
                        showDialogLanguage();
                    } else {
                        ToastManage.s(RetrievePassowrdActivity.this, getString(R.string.no_has_work_email));
                    }
                }
            }

            @Override
            public void onFailure(Call<BindEmail> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
     }

    /**
     * Response body of the email-binding check; only its IsBind flag is read, in accountHasEmail.
     */
    public class BindEmail {

        private boolean IsBind;

        public boolean isIsBind() {
            return IsBind;
        }

        public void setIsBind(boolean IsBind) {
            this.IsBind = IsBind;
        }
    }

    /**
     * Lists five languages, and the tapped position maps to a code saved under "Find_Password" in
     * the "language" preferences before email verification starts with certType 2. Example:
     * tapping the third row, position 2, stores "ENG". The list order must stay in step with the
     * switch cases.
     */
    private void showDialogLanguage() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.dialog_dailylog_choose_language, null);
        dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        List<String> list = new ArrayList<>();
        list.add("中文简体");
        list.add("中文繁體");
        list.add("English U.S");
        list.add("日本語");
        list.add("한국어(beta)"); // 韩文
        ChooseLanguageAdapter chooseLanguageAdapter = new ChooseLanguageAdapter(list);
        recyclerView.setAdapter(chooseLanguageAdapter);
        chooseLanguageAdapter.setOnItemClickListener((adapter, view, position) -> {
            // 保存语言
            SharedPreferences preferences = getSharedPreferences("language", Context.MODE_PRIVATE);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the value is visible within the app before VerifyCodeActivity starts.
            SharedPreferences.Editor editor = preferences.edit();
            switch (position) {
                case 0:
                    editor.putString("Find_Password", "CHS"); //简体
                    break;
                case 1:
                    editor.putString("Find_Password", "CHT"); // 繁体
                    break;
                case 2:
                    editor.putString("Find_Password", "ENG"); // 英文
                    break;
                case 3:
                    editor.putString("Find_Password", "JP");  // 日文
                    break;
                case 4:
                    editor.putString("Find_Password", "KOR"); // 韩文
                    break;
            }
            editor.apply();

            Intent intent = new Intent(RetrievePassowrdActivity.this, VerifyCodeActivity.class);
            intent.putExtra("type", CERTTYPE.CERTTYPE_CHGPASSWORD.getnInt());
            intent.putExtra("certNo", getIntent().getStringExtra("account"));
            intent.putExtra("deviceType", CERTDEVICETYPE.CERTDEVICETYPE_EMAIL.getnInt());
            intent.putExtra("prompt", getResources().getString(R.string.verify_code_prompt_email));
            intent.putExtra("loginVerify", false);
            intent.putExtra("certType", 2);
            RetrievePassowrdActivity.this.startActivity(intent);
            // Dismisses through the shared field, which at this point holds the language dialog.
            dialog.dismiss();
        });
    }
}
