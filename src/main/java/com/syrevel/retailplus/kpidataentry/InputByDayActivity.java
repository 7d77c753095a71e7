/*
 * Collects a transaction count, a sales quantity and a sales amount for one hour, and returns them
 * to the launching activity. The launching intent supplies each field's minimum value and the
 * hour. Submit fills any empty field from a "current" extra and rejects the form with a toast if
 * any value is below its minimum. Otherwise it returns result code 1 with the three values and the
 * unchanged hour. While the user types, text watchers color each field red when it is below its
 * minimum, and the first edit lights up the submit text.
 */
package com.syrevel.retailplus.kpidataentry;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.bugtags.library.Bugtags;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.Tool;

public class InputByDayActivity extends BaseActivity implements ActivityInterface{

	private TextView mTvCancel,mTvSubmit;
	private EditText mEtTxnQty,mEtSalesQty,mEtSalesAmount;

	/**
	 * Minimums read from the intent, defaulting to 0 when an extra is absent; submitted values
	 * must be at least these.
	 */
	private int mIntTxnQty=0,mIntSalesQty=0,mIntSalesAmount=0;
	/**
	 * Starts false and is set on the first text change, so checkSubmit recolors the submit text
	 * only once.
	 */
	private boolean mIsEdit;
	/**
	 * Not shown or edited; it is copied into the result so the caller knows which hour the values
	 * belong to.
	 */
	private int mIntHour;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView adds content, or the framework
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kpi_act_inputbyday);

		// findView must come first, because addAction attaches listeners to the views it looks up.
		this.findView();
		this.initData();
		this.addAction();
	}

	@Override
	public void findView() {
		mTvCancel = (TextView)this.findViewById(R.id.kpi_act_inputbyday_tv_cancel);
		mTvSubmit = (TextView)this.findViewById(R.id.kpi_act_inputbyday_tv_submit);
		mEtTxnQty = (EditText)this.findViewById(R.id.kpi_act_inputbyday_et_txnQty);
		mEtSalesQty = (EditText)this.findViewById(R.id.kpi_act_inputbyday_et_salesQty);
		mEtSalesAmount = (EditText)this.findViewById(R.id.kpi_act_inputbyday_et_salesAmount);
	}

	@Override
	public void initData() {
		mIntTxnQty=getIntent().getIntExtra("txnQty",0);
		mIntSalesQty=getIntent().getIntExtra("salesQty",0);
		mIntSalesAmount=getIntent().getIntExtra("salesAmount",0);
		mIntHour=getIntent().getIntExtra("hour",0);
	}

	@Override
	public void addAction() {
		mTvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTvSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// empty fields fall back to the current values passed in
				int mIntTempTxnQty;
				if(mEtTxnQty.getText().toString().equals("")){
					mIntTempTxnQty=getIntent().getIntExtra("currentTxnQty",0);
				}else{
					// The text must be a decimal int within int range; otherwise Integer.valueOf
					// throws NumberFormatException.
					mIntTempTxnQty=Integer.valueOf(mEtTxnQty.getText().toString());
				}
				int mIntTempSalesQty;
				if(mEtSalesQty.getText().toString().equals("")){
					// The fallback key here is "currentQty", not "currentSalesQty".
					mIntTempSalesQty=getIntent().getIntExtra("currentQty",0);
				}else{
					mIntTempSalesQty=Integer.valueOf(mEtSalesQty.getText().toString());
				}
				int mIntTempSalesAmount;
				if(mEtSalesAmount.getText().toString().equals("")){
					mIntTempSalesAmount=getIntent().getIntExtra("currentAmount",0);
				}else{
					mIntTempSalesAmount=Integer.valueOf(mEtSalesAmount.getText().toString());
				}

				// All three values must pass. For example, with minimums 5, 2 and 100, entering 4,
				// 3 and 120 shows the toast because 4 < 5.
				if(mIntTempTxnQty>=mIntTxnQty&&mIntTempSalesQty>=mIntSalesQty&&mIntTempSalesAmount>=mIntSalesAmount){
					Intent intent = new Intent();

					intent.putExtra("txnQty", mIntTempTxnQty);
					intent.putExtra("salesQty", mIntTempSalesQty);
					intent.putExtra("salesAmount", mIntTempSalesAmount);
					intent.putExtra("hour", mIntHour);

					// The result code is 1, not RESULT_OK (-1), so the caller has to test for 1.
					setResult(1, intent);
					finish();
				}else{
					Tool.showToast(R.string.Cannot_input_value_less_than_current_summary);
				}
			}
		});
		mEtTxnQty.addTextChangedListener(new TextWatcher() {
			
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
				checkSubmit();
				// Empty text counts as 0 here, so clearing a field with minimum 3 turns it red (0
				// < 3). Submit, by contrast, replaces empty text with the "current" extra.
				int sInt=s.toString().equals("")?0:Integer.valueOf(s.toString());
				if(sInt<mIntTxnQty){
					mEtTxnQty.setTextColor(getResources().getColor(R.color.red_eb4446));
				}else{
					mEtTxnQty.setTextColor(getResources().getColor(R.color.white_percent_of_one));
				}
			}
		});
		mEtSalesQty.addTextChangedListener(new TextWatcher() {
			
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
				checkSubmit();
				int sInt=s.toString().equals("")?0:Integer.valueOf(s.toString());
				if(sInt<mIntSalesQty){
					mEtSalesQty.setTextColor(getResources().getColor(R.color.red_eb4446));
				}else{
					mEtSalesQty.setTextColor(getResources().getColor(R.color.white_percent_of_one));
				}
			}
		});
		mEtSalesAmount.addTextChangedListener(new TextWatcher() {
			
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
				checkSubmit();
				int sInt=s.toString().equals("")?0:Integer.valueOf(s.toString());
				if(sInt<mIntSalesAmount){
					mEtSalesAmount.setTextColor(getResources().getColor(R.color.red_eb4446));
				}else{
					mEtSalesAmount.setTextColor(getResources().getColor(R.color.white_percent_of_one));
				}
			}
		});
	}

	/**
	 * Runs from every watcher on every change; only the first call changes anything.
	 */
	private void checkSubmit(){
		if(!mIsEdit){
			mIsEdit=true;
			mTvSubmit.setTextColor(getResources().getColor(R.color.white_percent_of_one));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
    	Bugtags.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
    	Bugtags.onPause(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Passes each touch event to Bugtags, then returns the normal dispatch result, so touch
		// handling itself is unchanged.
		Bugtags.onDispatchTouchEvent(this, event);
		return super.dispatchTouchEvent(event);
	}
}
