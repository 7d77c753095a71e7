/*
 * Offers two ways to confirm an email change and hands the pending address to the chosen step. The
 * phone route opens SecurityVerificationByPhoneFragment. The email route sends a bind-email
 * request, whose result is toasted here, and then opens SecurityVerificationByEmailFragment. Both
 * routes replace the content of account_management_ll and go on the back stack, so pressing back
 * returns to this choice.
 */
package com.syrevel.retailplus.setup;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrevel.bo.Control;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.Tool;
import com.syrevel.widget.MainTitlebar;

public class SecurityVerificationFragment extends Fragment{
	private ProgressDialog mProgress;
	/**
	 * Set by the caller through setmStrNewEmail and copied into whichever step fragment is opened.
	 */
	private String mStrNewEmail;

	/**
	 * Closes the dialog, then toasts success, the response text or the error description for what
	 * 1, 2 and 3.
	 */
	private Handler mHandlerBoundEmail = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			BaseHelper.closeProgress(mProgress);
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 1:
				if (bundle.getBoolean("isSuccess")) {
					Tool.showToast(R.string.submit_success);
				} else
					Tool.showToast(bundle.getString("response", ""));
				
				break;
			case 2:
				Tool.showToast(bundle.getString("response", ""));
				break;
			case 3:
				Tool.showToast(bundle.getString("errorDesc", ""));
				break;
			}
		}	
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.security_verification, container,
				false);
		
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The option views are looked up through the activity, so they must be in its view
		// hierarchy by this callback.
		MainTitlebar mainTitlebar = (MainTitlebar) getActivity().findViewById(R.id.setup_item_titlebar);
		mainTitlebar.getmTxtCenter().setText(R.string.security_verfication);
		
		// Each option begins its own transaction, since a FragmentTransaction can be committed
		// only once.
		
			getActivity().findViewById(R.id.security_verification_by_bound_phone)
			.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					SecurityVerificationByPhoneFragment securityVerificationByPhoneFragment = new SecurityVerificationByPhoneFragment();
					securityVerificationByPhoneFragment.setmStrNewEmail(mStrNewEmail);
					transaction.replace(R.id.account_management_ll,
							securityVerificationByPhoneFragment);
					// Adds the change to the back stack with a null name, so popping it returns to
					// this chooser.
					transaction.addToBackStack(null);
					// Commits even after the activity state is saved, accepting that the change
					// may be lost if the activity is recreated.
					transaction.commitAllowingStateLoss();
				}
			});
			getActivity().findViewById(R.id.security_verification_by_bound_email)
			.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// mHandlerBoundEmail closes this dialog when the reply arrives, which may be
					// after this fragment has been replaced below.
					mProgress = BaseHelper.showProgress(getActivity(), null, "",
							false, false);
					Control.getControl().getUserService()
					.boundEmail(getActivity(), mHandlerBoundEmail, mStrNewEmail, Control.getControl().getmUserDeatilInfo().getUserEmail());
					
					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					SecurityVerificationByEmailFragment securityVerificationByEmailFragment = new SecurityVerificationByEmailFragment();
					securityVerificationByEmailFragment.setmStrNewEmail(mStrNewEmail);
					transaction.replace(R.id.account_management_ll,
							securityVerificationByEmailFragment);
					transaction.addToBackStack(null);
					transaction.commitAllowingStateLoss();
				}
			});
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	/**
	 * Must be called before either option is clicked; otherwise null is passed on to the step
	 * fragment.
	 */
	public void setmStrNewEmail(String mStrNewEmail) {
		this.mStrNewEmail = mStrNewEmail;
	}
}
