/*
 * Collects a colleague's phone number, name, role and related unit, then sends an invitation
 * through the user service. Tapping the role or unit row replaces this fragment in the activity's
 * container with a picker and adds the change to the back stack. The activity feeds the choice
 * back through setRole or setmInvitePosition, and the fields survive while the view is rebuilt.
 * The unit picker opens only after a role is chosen, and the invite needs a unit. Results arrive
 * on mHandler, which closes the progress dialog and reacts to the message code.
 */
package com.syrevel.retailplus.contacts;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.InvitePosition;
import com.syrevel.bo.entitys.InviteRole;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.Tool;

public class InviteColleagueContentFragment extends Fragment implements ActivityInterface {

    private View mRootView;
    private RelativeLayout mRelaLayoutRole, mRelaLayoutUnit;
    private TextView mTxtRole, mTxtUnit, mTvRange;
    private EditText mEdtTxtPhone, mEdtTxtName;
    private Button mBtnInvite;
    /**
     * These selections are instance fields, so they outlive the view that is destroyed while a
     * picker is on screen.
     */
    private InviteRole mInviteRole;
    private InvitePosition mInvitePosition;
    private ProgressDialog mProgress;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated without attaching to the container; the fragment manager attaches
        // the returned view.
        mRootView = inflater.inflate(R.layout.invite_colleague_content, container, false);

        findView();
        initData();
        addAction();
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The labels are refilled here because the selections may have changed while a picker was
        // showing and the view was recreated.
        if (mInviteRole != null) {
            mTxtRole.setText(mInviteRole.getRoleName());
        }
        if (mInvitePosition != null) {
            mTxtUnit.setText(mInvitePosition.getDomainName());
        }

    }

    @Override
    public void findView() {
        mRelaLayoutRole = (RelativeLayout) mRootView.findViewById(R.id.invite_colleague_content_relalayout_role);
        mRelaLayoutUnit = (RelativeLayout) mRootView.findViewById(R.id.invite_colleague_content_relalayout_unit);
        mBtnInvite = (Button) mRootView.findViewById(R.id.invite_colleague_content_btn_invite);
        mTxtRole = (TextView) mRootView.findViewById(R.id.invite_colleague_content_txt_role);
        mTxtUnit = (TextView) mRootView.findViewById(R.id.invite_colleague_content_txt_unit);
        mEdtTxtPhone = (EditText) mRootView.findViewById(R.id.invite_colleague_content_edttxt_mobile);
        mEdtTxtName = (EditText) mRootView.findViewById(R.id.invite_colleague_content_edttxt_name);
    }

    @Override
    public void addAction() {
        mRelaLayoutRole.setOnClickListener(new RelativeLayout.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This uses the ft field declared further down, not a local.
                ft = getFragmentManager().beginTransaction();
                RoleDefinitionFragment mContentFragment = new RoleDefinitionFragment();
                // This targets the container id the activity uses. addToBackStack lets the
                // activity's onBackPressed bring this fragment back.
                ft.replace(R.id.invite_colleague_linlayout, mContentFragment);
                ft.addToBackStack(null);
                ft.commitAllowingStateLoss();
            }
        });

        mRelaLayoutUnit.setOnClickListener(new RelativeLayout.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Taps are ignored until a role is chosen; the picker is given that role's id.
                if (mInviteRole != null) {

                    FragmentTransaction ft = getFragmentManager().beginTransaction();

                    RelatedUnitFragment mContentFragment = new RelatedUnitFragment();

                    mContentFragment.setmStrRoleId(mInviteRole.getRoleId());

                    ft.replace(R.id.invite_colleague_linlayout, mContentFragment);
                    ft.addToBackStack(null);
                    ft.commitAllowingStateLoss();
                }

            }
        });

        mBtnInvite.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both inputs are trimmed, so a number made only of spaces counts as empty; the
                // name may be left blank.
                String strPhone = mEdtTxtPhone.getText().toString().trim();
                String strName = mEdtTxtName.getText().toString().trim();


                if (mInvitePosition != null) {
                    if (strPhone != null && !strPhone.equals(""))
                    {
                        mProgress = BaseHelper.showProgress(getActivity(), null, "", false, true);
                        // The role and domain ids come from the chosen InvitePosition, not from
                        // mInviteRole.
                        Control.getControl().getUserService().inviteUser(getActivity(), mHandler,
                                strPhone, mInvitePosition.getRoleId(), mInvitePosition.getDomainId(), strName);
                    } else {
                        Tool.showToast(R.string.phone_number_is_empty);
                    }
                } else {
                    Tool.showToast(R.string.invite_error);
                }

            }
        });
    }

    @Override
    public void initData() {

    }

    private FragmentTransaction ft;

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The progress dialog is closed before the switch, so codes outside these cases close
            // it too.
            BaseHelper.closeProgress(mProgress);
            int what = msg.what;
            Bundle b = msg.getData();
            switch (what) {
                // On code 1 a success toast is shown and the host activity finishes; getActivity
                // is null if the fragment has already been detached.
                case 1:

                    Tool.showToast(R.string.Invite_the_successful);

                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    break;
                case -3:

                    Tool.showToast(R.string.This_user_already_exists);

                    break;
                // Code 3 shows the text from the bundle's errorDesc entry.
                case 3:
                    String strMsg = b.getString("errorDesc");
                    Tool.showToast(strMsg);
                    break;
                default:
                    break;
            }
        }
    };

    public void setRole(InviteRole invitePosition) {
        // The unit is cleared only when a different role replaces an earlier one. For example,
        // role A with unit U, then role B, leaves the unit null, while choosing A again keeps U.
        if (mInviteRole != null && !TextUtils.equals(mInviteRole.getRoleId(), invitePosition.getRoleId())) {
            mInvitePosition = null;
        }
        mInviteRole = invitePosition;
    }

    public void setmInvitePosition(InvitePosition mInvitePosition) {
        this.mInvitePosition = mInvitePosition;
    }
}
