/*
 * Lists the deleted accounts returned for the string in the "Account" intent extra and restores
 * the one the user has chosen. onCreate runs findView, initData and addAction in that order, so
 * the views exist before initData attaches the layout manager and starts the fetch. The fetch
 * callback stores the result in accountList and binds it to the list. The submit button reads the
 * same list to find the chosen entry. Each request shows a progress dialog under its own tag, and
 * both of its callbacks look the dialog up by that tag to dismiss it.
 */
package com.zenvovio.retailplus.contacts.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.zenvovio.retailplus.contacts.adapter.RestoreAccountAdapter;
import com.zenvovio.retailplus.contacts.pojo.RestoreAccount;
import com.zenvovio.retailplus.contacts.pojo.RestoreUser;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 恢复账号
 */

public class RestoreAccountActivity extends BaseActivity implements ActivityInterface {

    private ImageView mIvBack;
    private TextView mTvSubmit;
    private RecyclerView recycle_view;
    /**
     * Set only by a 200 response to the deleted-account request and null before that, so submit
     * and setCommitbg do nothing until it arrives.
     */
    private List<RestoreAccount> accountList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore_account);
        findView();
        initData();
        addAction();
        // Slides this screen in from the right; the back button plays the matching exit animation
        // after finish.
        overridePendingTransition(R.anim.in_from_right_200ms,R.anim.remain);
    }

    @Override
    public void findView() {
        mIvBack = (ImageView) findViewById(R.id.contacts_act_addcolleague_iv_back);
        mTvSubmit = (TextView) findViewById(R.id.contacts_act_addcolleague_tv_commit);
        recycle_view = (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    public void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycle_view.setLayoutManager(layoutManager);
        // May be null when the extra is absent; it is passed to the request unchanged.
        String account = getIntent().getStringExtra("Account");
        getDeleteAccount(account);
    }

    @Override
    public void addAction() {
        mIvBack.setOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.remain,R.anim.out_from_right_200ms);
        });

        mTvSubmit.setOnClickListener(v -> {
            // Only the first entry whose isChoose is true is restored, because the break stops
            // there; later chosen entries are ignored, and with no chosen entry nothing is sent.
            if (accountList != null && accountList.size() > 0) {
                for (RestoreAccount account : accountList) {
                    if (account.isChoose()) {
                        recoverUser(account);
                        break;
                    }
                }
            }
        });
    }

    /**
     * 获取被删除账号
     */
    private void getDeleteAccount(String account) {
        // The call is enqueued, so its callbacks run later; the dialog shown next uses the tag
        // getDeleteAccount, which both callbacks use to find it again.
        Call<List<RestoreAccount>> call = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).getDeleteAccount(account);
        RPProgressFragment progressFragment = new RPProgressFragment();
        progressFragment.show(getFragmentManager(), "getDeleteAccount");
        call.enqueue(new RPlusCallBack<List<RestoreAccount>>() {
            @Override
            public void onResponse(Call<List<RestoreAccount>> call, Response<List<RestoreAccount>> response) {
                super.onResponse(call, response);
                RPProgressFragment fragment = (RPProgressFragment) getFragmentManager().findFragmentByTag("getDeleteAccount");
                // Dismisses only a dialog that is still showing, so a dialog that is already
                // closed is not dismissed a second time.
                if (getFragmentManager() != null && fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing()) {
                    fragment.dismiss();
                }

                // Only status 200 counts as success. accountList always takes the returned body,
                // but a null or empty body sets no new adapter on the list.
                if (response.code() == 200) {
                    accountList = response.body();
                    if ((accountList != null) && (accountList.size() > 0)) {
                        RestoreAccountAdapter accountAdapter = new RestoreAccountAdapter(accountList);
                        recycle_view.setAdapter(accountAdapter);
                    }
                } else if (response.errorBody() != null) {
                    try {
                        ToastUtil.showShortToast(RestoreAccountActivity.this, response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<RestoreAccount>> call, Throwable t) {
                // A failed request only closes the dialog here; the list keeps its previous state
                // and this method shows no toast.
                super.onFailure(call, t);
                RPProgressFragment fragment = (RPProgressFragment) getFragmentManager().findFragmentByTag("getDeleteAccount");
                if (getFragmentManager() != null && fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing()) {
                    fragment.dismiss();
                }
            }
        });
    }


    /**
     * Styles the submit button from the choice state. Each unchosen entry paints the inactive
     * style, and the first chosen entry paints the active style and stops the loop, so the button
     * ends active if any entry is chosen and inactive otherwise. A null or empty list leaves the
     * button untouched.
     */
    public void setCommitbg() {
        if (accountList != null && accountList.size() > 0) {
            for (RestoreAccount account : accountList) {
                if (account.isChoose()) {
                    mTvSubmit.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers6_red);
                    mTvSubmit.setTextColor(Color.WHITE);
                    break;
                } else {
                    mTvSubmit.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers6_white_20);
                    mTvSubmit.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_four));

                }
            }
        }
    }


    /**
     * Builds the restore request from the chosen account's user id and the getUDPId value of each
     * of its positions, in list order. A null position list sends an empty id list.
     */
    private void recoverUser(RestoreAccount account) {
        if (account == null) {
            return;
        }
        RestoreUser restoreUser = new RestoreUser();
        restoreUser.setUserId(account.getUserId());
        List<RestoreAccount.UserPositionListBean> userPositionList = account.getUserPositionList();
        List<String> ids = new ArrayList<>();
        if (userPositionList != null) {
            for (RestoreAccount.UserPositionListBean userPositionListBean : userPositionList) {
                ids.add(userPositionListBean.getUDPId());
            }
        }
        restoreUser.setUDPIds(ids);

        Call<ResponseBody> call = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).recoverUser(restoreUser);
        RPProgressFragment progressFragment = new RPProgressFragment();
        // Shown under the tag restore, which both callbacks use to find and dismiss it.
        progressFragment.show(getFragmentManager(), "restore");
        call.enqueue(new RPlusCallBack<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                RPProgressFragment fragment = (RPProgressFragment) getFragmentManager().findFragmentByTag("restore");
                if (getFragmentManager() != null && fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing()) {
                    fragment.dismiss();
                }

                if (response.code() == 200) {
                    // Result code 2 tells the calling screen that the restore succeeded before
                    // this screen closes; any other status keeps the screen open and toasts the
                    // error body.
                    setResult(2);
                    finish();
                } else if (response.errorBody() != null) {
                    try {
                        ToastUtil.showShortToast(RestoreAccountActivity.this, response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                RPProgressFragment fragment = (RPProgressFragment) getFragmentManager().findFragmentByTag("restore");
                if (getFragmentManager() != null && fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing()) {
                    fragment.dismiss();
                }
            }
        });
    }
}
