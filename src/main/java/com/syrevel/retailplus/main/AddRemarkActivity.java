/*
 * Screen for typing a remark and sending a document verification with it. The document id comes
 * from the DocId extra, or from the DocInfo object when one is passed, and the pass flag comes
 * from isPass, defaulting to 1. Send only acts while the text has a non-space character; it shows
 * a progress dialog and hands the request to the document service, whose reply arrives in
 * mHandlerVeryReport. On success the activity either returns the updated DocInfo to its caller or,
 * when no DocInfo was passed, shows a success toast, and then closes.
 */
package com.syrevel.retailplus.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.DocumentDetailInfo;
import com.syrevel.bo.entitys.VerifyDocumentInfo;
import com.syrevel.retailplus.R;
import com.syrevel.util.ApiResultResponseObject;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.Tool;
import com.syrevel.widget.ClickAlfaTextView;

import java.util.Timer;
import java.util.TimerTask;

public class AddRemarkActivity extends BaseActivity implements ActivityInterface {
	private View mViewRoot;
	private ClickAlfaTextView mTvCancle,mTvSend;
	private EditText mEditContent;
	private DocumentDetailInfo mDocInfo;
	private int mIntIsPass;
	private VerifyDocumentInfo mVerifyDocumentInfo;
	/**
	 * Set by the text watcher; send does nothing while this is false.
	 */
	private boolean mIsCanSend;
	private ProgressDialog mProgress;
	private String mStrDocId="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mViewRoot=this.getLayoutInflater().inflate(R.layout.document_live_fragment_addremark, null);
		setContentView(mViewRoot);
		findView();
		initData();
		addAction();
	}

	@Override
	public void findView() {
		mTvCancle=(ClickAlfaTextView)mViewRoot.findViewById(R.id.document_live_fragment_send_txt_cancel);
		mTvSend=(ClickAlfaTextView)mViewRoot.findViewById(R.id.document_live_fragment_send_txt_send);
		mEditContent=(EditText)mViewRoot.findViewById(R.id.document_live_fragment_send_edttxt_content);
	}

	@Override
	public void initData() {
		mDocInfo=(DocumentDetailInfo)getIntent().getExtras().get("DocInfo");
		mStrDocId=getIntent().getExtras().getString("DocId");
		// A passed DocInfo overrides the DocId extra.
		if(mDocInfo != null){
			mStrDocId=mDocInfo.getDocId();
		}
		mIntIsPass=getIntent().getExtras().getInt("isPass",1);
		mEditContent.requestFocus();	
		// The keyboard is opened after a 300 ms delay, once the edit field has focus; the timer
		// cancels itself after its single run so its thread ends.
		Timer timer = new Timer(); 
	    timer.schedule(new TimerTask() { 
	        public void run() { 
	            InputMethodManager inputManager = (InputMethodManager) AddRemarkActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);  
	            inputManager.showSoftInput(mEditContent, InputMethodManager.SHOW_FORCED);
	            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	            timer.cancel();
	        } 
	    }, 300); 
		
	}

	@Override
	public void addAction() {
		mTvCancle.setListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Hides the keyboard before closing the screen.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mViewRoot.getApplicationWindowToken(), 0);
				AddRemarkActivity.this.finish();
			}
		});
		mTvSend.setListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(mIsCanSend){	
					mProgress=BaseHelper.showProgress(AddRemarkActivity.this, null, "", false, false);
					Control.getControl().getDocumentService().verifyDocument(AddRemarkActivity.this, mHandlerVeryReport, mStrDocId, mIntIsPass, mEditContent.getText().toString());
				}
			}
		});
		TextWatcher textWatcher = new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before,
							int count) {
						
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
						
					}

					@Override
					public void afterTextChanged(Editable editable) {
						
						// Only plain spaces are removed, so input of only spaces keeps send
						// disabled, while a tab or line break enables it.
						String keywords = mEditContent.getText().toString().replace(" ", "");
						if (keywords != null && keywords.length() > 0) {
							mTvSend.setBackgroundResource(R.drawable.input_seltred100);
							mIsCanSend = true;
						} else {
							mTvSend.setBackgroundResource(R.drawable.input_selt904);
							mIsCanSend = false;
						}
					}
				};
		mEditContent.addTextChangedListener(textWatcher);
	}
	
	private Handler mHandlerVeryReport = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// The progress dialog is closed for every reply, success or failure.
			BaseHelper.closeProgress(mProgress);
			Bundle data = msg.getData();
			switch (msg.what) {
			case 1: // request finished
				// The request can finish yet report failure; then the server's message is shown
				// and the screen stays open.
				if (data.getBoolean("isSuccess")) {
					ApiResultResponseObject<VerifyDocumentInfo> resultResponse = (ApiResultResponseObject<VerifyDocumentInfo>) data
							.getSerializable("responseObject");
					if (mDocInfo != null) {
						// The reply's URL and the pass flag are written into DocInfo, which goes
						// back to the caller under newDocInfo with result code 0.
						mVerifyDocumentInfo = resultResponse.getData();
						Intent intentNewDocInfo = new Intent();
						mDocInfo.setDocUrl(mVerifyDocumentInfo.getUrl());
						mDocInfo.setVerifyStatus(mIntIsPass);
						intentNewDocInfo.putExtra("newDocInfo", mDocInfo);
						AddRemarkActivity.this.setResult(0, intentNewDocInfo);
					} else {
						Tool.showToast(R.string.success);
					}
							AddRemarkActivity.this.finish();
				} else {
					Tool.showToast(data.getString("response", ""));
				}
				break;
			case 2: // request failed
				Tool.showToast(data.getString("response", ""));
				break;
			case 3: // network error
				Tool.showToast(data.getString("errorDesc", ""));
				break;
			}
		}
	};

	public interface CallBack {

		void setsave(String remark);
	}
}
