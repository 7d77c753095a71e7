/*
 * Collects an email address and a contact name, checks the address on save, and passes a new
 * MTNUser built from the two fields to the callback before closing. The constructor runs
 * initContent, which inflates the layout, looks up the views and attaches the listeners. While the
 * typed email has no "@", it is copied into the name field as a default.
 */
package com.zenvovio.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNUser;
import com.zenvovio.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 保存联系人的对话框
 */
public class EmailContactsDialog extends Dialog implements ActivityInterface {
	private Context mContext;
	private CallBack mCallBack;
	private EditText mEtEmail;
	private EditText mEtContactsName;
	private TextView mTvSave;
	private List<MTNUser> mAllUsers = new ArrayList<MTNUser>();
	private boolean mIsSave = true;// 是否保存，false时可理解为取消
	private MTNUser mEmailUser;

	public EmailContactsDialog(Context context, int theme,
			List<MTNUser> users, CallBack callBack) {
		super(context, theme);
		mContext = context;
		mCallBack = callBack;
		mAllUsers = users;
		initContent();
	}

	/**
	 * The layout must be set before findView, because findViewById searches the inflated content;
	 * addAction then relies on the fields that findView fills.
	 */
	private void initContent() {
		setContentView(R.layout.emailcontacts_dialog);
		findView();
		initData();
		addAction();
	}

	@Override
	public void findView() {
		mEtEmail = (EditText) findViewById(R.id.emailcontacts_dialog_et_email);
		mEtContactsName = (EditText) findViewById(R.id.emailcontacts_dialog_et_contactsnames);
		mTvSave = (TextView) findViewById(R.id.emailcontacts_dialog_tv_save);
	}

	@Override
	public void initData() {
	}

	@Override
	public void addAction() {
		mTvSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The email is trimmed before it is checked; if the check fails, the dialog stays
				// open and shows a toast.
				if (isEmail(mEtEmail.getText().toString().trim())) {
					if (mCallBack != null) {
						mEmailUser = new MTNUser();
						mEmailUser.setEmail(mEtEmail.getText().toString().trim());
						// The name is taken untrimmed, unlike the email.
						mEmailUser.setName(mEtContactsName.getText().toString());
						if (mIsSave)
							mCallBack.save(mEmailUser);
					}
					((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(mEtEmail.getWindowToken(),
									0);
					// The keyboard is hidden in both branches before the dialog closes or the
					// toast shows.
					dismiss();
				} else {
					((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(mEtEmail.getWindowToken(),
									0);
					Toast.makeText(mContext,
							mContext.getString(com.syrevel.rpsdk.R.string.invalid_email),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		mEtEmail.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String email = mEtEmail.getText().toString().trim();
				// For example, typing "ann" copies "ann" into the name field, but "ann@" leaves
				// the name as "ann". The setText below fires the name field's watcher first, so
				// the color set on the next line is the one that remains.
				if (email.contains("@")) {
				} else {
					mEtContactsName.setText(email);
					mEtContactsName.setTextColor(mContext.getResources()
							.getColor(com.syrevel.rpsdk.R.color.white_percent_of_eight));
				}
			}
		});

		mEtContactsName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// This fires on every name change, including the copy made from the email watcher,
				// which then overrides this color.
				mEtContactsName.setTextColor(mContext.getResources().getColor(
						com.syrevel.rpsdk.R.color.white_percent_of_two));
			}
		});
	}

	/**
	 * 验证邮箱是否有效
	 * 
	 * @param email
	 * @return 是 true,不是 false
	 */
	public boolean isEmail(String email) {
		if (email == null || "".equals(email)) {
			return false;
		}
		Pattern EMAIL_ADDRESS_PATTERN = Pattern
				.compile("^[a-zA-Z0-9!#$%&'*+/=?^_`{|}~-]+@[a-zA-Z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[a-zA-Z0-9!#$%&'*+/=?^_`{|}~-]+)+$");
		return EMAIL_ADDRESS_PATTERN.matcher(email).matches();

	}

	/**
	 * Receives the user built from the form; it is only called when the email is valid.
	 */
	public interface CallBack {
		public void save(MTNUser user);
	}
}
