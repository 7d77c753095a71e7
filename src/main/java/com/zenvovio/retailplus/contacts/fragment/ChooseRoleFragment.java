/*
 * Shows the roles of a domain for selection. initData reads domainId, domainName and isSelf from
 * the host activity's intent, labels the chosen domain and requests the role list over Retrofit
 * while a CancelProgressFragment dialog shows. The reply fills roleList; roles flagged
 * isCorrelationDomain are shown first when there are any, and show_all_tv toggles between that
 * subset and every role. RoleAdapter gets this fragment, and setRoleSelect records a chosen role
 * and finishes the host activity.
 */
package com.zenvovio.retailplus.contacts.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.contacts.adapter.RoleAdapter;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.widget.XListView.XListView;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.bo.entitys.InviteRole;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ChooseRoleFragment extends Fragment implements ActivityInterface {
    private View mRootView;
    private XListView mXLViRole;
    private TextView cancel_tv;
    private TextView select_domain_tv;
    private TextView show_all_tv;
    private CancelProgressFragment syncProgress;
    /**
     * 展示被选择的role
     */
    private InviteRole roleSelect;
    /**
     * Whole reply body; both views of the list are rebuilt from it, and it is never changed.
     */
    private List<InviteRole> roleList;
    /**
     * 展示方式 0 展示关联关系的Role 1 展示全部
     */
    private int showType = 0;
    private RoleAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.choose_role_fragment, null);
        findView();
        initData();
        addAction();
        return mRootView;
    }

    @Override
    public void findView() {
        // 角色列表
        mXLViRole = (XListView) mRootView.findViewById(R.id.choose_role_activity_xlvi_role);
        cancel_tv = (TextView) mRootView.findViewById(R.id.cancel_tv);
        select_domain_tv = (TextView) mRootView.findViewById(R.id.select_domain_tv);
        show_all_tv = (TextView) mRootView.findViewById(R.id.show_all_tv);

    }

    @Override
    public void initData() {

        String domainId = getActivity().getIntent().getStringExtra("domainId");
        String domainName = getActivity().getIntent().getStringExtra("domainName");
        String commerceId = getActivity().getIntent().getStringExtra("isSelf");
        select_domain_tv.setText(getString(com.syrevel.rpsdk.R.string.vm_selected)+"：" + domainName);
        requestRoleList(domainId, commerceId);
        mXLViRole.setPullRefreshEnable(false);

    }

    @Override
    public void addAction() {
        cancel_tv.setOnClickListener(v -> getActivity().finish());
        show_all_tv.setOnClickListener(v -> {
            // Taps are ignored until a successful reply has set both adapter and roleList.
            if (adapter != null && roleList != null) {
                if (showType == 0) {
                    showType = 1;
                    show_all_tv.setText(com.syrevel.rpsdk.R.string.colleague_binding_show);
                    adapter.setShowType(roleList);
                } else {
                    show_all_tv.setText(getString(com.syrevel.rpsdk.R.string.search_showall));
                    showType = 0;
                    // The related subset is rebuilt from roleList on every toggle, with the same
                    // filter used when the reply arrives.
                    List<InviteRole> list = new ArrayList<>();
                    for (InviteRole inviteRole : roleList) {
                        if (inviteRole.isCorrelationDomain()) {
                            list.add(inviteRole);
                        }
                    }
                    adapter.setShowType(list);
                }
            }
        });
    }

    private void requestRoleList(String domainId, String commerceId) {
        // The isSelf extra is sent as the commerce id, so with no such extra roleList(domainId,
        // "") is called; the dialog is shown before the call is queued.
        Call<List<InviteRole>> call = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).roleList(domainId, commerceId == null ? "" : commerceId);
        showDialog();
        call.enqueue(new RPlusCallBack<List<InviteRole>>() {
            @Override
            public void onResponse(Call<List<InviteRole>> call, Response<List<InviteRole>> response) {
                super.onResponse(call, response);
                // The dialog closes before any status check, so it closes on every reply as well
                // as on failure.
                dismissDialog();
                // Only status 200 counts as success; a 200 with a null body leaves the list and
                // adapter untouched.
                if (response.code() == 200) {
                    roleList = response.body();
                    if (roleList != null) {
                        List<InviteRole> list = new ArrayList<>();
                        for (InviteRole inviteRole : roleList) {
                            if (inviteRole.isCorrelationDomain()) {
                                list.add(inviteRole);
                            }
                        }
                        // Example: if three of five roles are related, those three are shown,
                        // show_all_tv is visible and showType is 0; if none are, all five are
                        // shown, the toggle is hidden and showType is 1.
                        if (list.size() > 0) {
                            adapter = new RoleAdapter(getActivity(), list, ChooseRoleFragment.this);
                            mXLViRole.setAdapter(adapter);
                            show_all_tv.setText(getString(com.syrevel.rpsdk.R.string.search_showall));
                            show_all_tv.setVisibility(View.VISIBLE);
                            showType = 0;
                        } else {
                            adapter = new RoleAdapter(getActivity(), roleList, ChooseRoleFragment.this);
                            mXLViRole.setAdapter(adapter);
                            show_all_tv.setText(com.syrevel.rpsdk.R.string.colleague_binding_show);
                            show_all_tv.setVisibility(View.GONE);
                            showType = 1;
                        }
                    }
                } else {
                    // For other statuses the error body text, if any, is shown as a toast; reading
                    // it can throw IOException, which is only printed.
                    if (response.errorBody() != null) {
                        try {
                            ToastUtil.showShortToast(getActivity(), response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<InviteRole>> call, Throwable t) {
                super.onFailure(call, t);
                dismissDialog();
            }
        });
    }

    private void showDialog() {
        // A new dialog is shown only when none is currently showing, so repeated calls do not
        // stack dialogs.
        if (syncProgress == null || syncProgress.getDialog() == null || !syncProgress.getDialog().isShowing()) {
            syncProgress = new CancelProgressFragment();
            syncProgress.show(getFragmentManager(), "");
        }
    }

    private void dismissDialog() {
        // Dismisses only a dialog that is still showing, so a second call, or a call before
        // showDialog, does nothing.
        if (syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
            syncProgress.dismiss();
        }
    }

    public InviteRole getRoleSelect() {
        return roleSelect;
    }

    /**
     * The host activity is finished right after the role is stored, so the fragment must still be
     * attached when this is called.
     */
    public void setRoleSelect(InviteRole roleSelect) {
        this.roleSelect = roleSelect;
        getActivity().finish();
    }
}
