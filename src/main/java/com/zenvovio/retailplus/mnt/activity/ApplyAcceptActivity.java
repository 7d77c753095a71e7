/*
 * Hosts the prop acceptance screen: a two-tab header over a frame that swaps between a blank
 * placeholder fragment and PropApplyAcceptFragment, plus a next-step button that opens
 * MntAcceptActivity. The store domain number, name and object id come from per-user
 * SharedPreferences, with intent extras as fallback, and are exposed through getters. The field
 * index records the selected tab and drives both the next-step action and setNext. setNext shows
 * the button only when the list pulled from the fragment is non-empty and publishes that list to
 * MntAcceptListModel. When MntAcceptActivity returns OK for tab 1, the fragment is refreshed.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.zenvovio.maintainsdk.constance.MTNInts;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.zenvovio.retailplus.mnt.bean.MntAcceptListModel;
import com.zenvovio.retailplus.mnt.bean.PropAcceptListModel;
import com.zenvovio.retailplus.mnt.fragment.PropApplyAcceptFragment;
import com.zenvovio.retailplus.net.LanguageDiyUtil;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.util.SPUtil;
import com.zenvovio.util.SingleClick;
import com.syrevel.bo.Control;
import com.syrevel.retailplus.R;
import com.syrevel.util.Tool;

import java.util.ArrayList;

public class ApplyAcceptActivity extends BaseActivity implements ActivityInterface, View.OnClickListener {
    private View iv_back;
    private TextView title_tv;

    private View tab_view;
    private TextView left_tv;
    private TextView right_tv;
    private TextView mTvNextStep;
    private Fragment fragment1;
    private PropApplyAcceptFragment fragment2;
    private Fragment currentFragment;
    /**
     * Selected tab: 0 is the left placeholder and 1 is prop acceptance. It stays 0 until a tab is
     * tapped or the acceptance right is held.
     */
    private int index = 0;
    private String objectId;
    private String domainNo;
    private String domainName;

    /**
     * Last list pulled from fragment2 by getPropAcceptList. It is null until then, which keeps the
     * next-step button hidden whenever setNext runs.
     */
    private ArrayList<PropAcceptListModel.PrdListBean> prdListBeanArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_accept);

        // Views must be bound before initData, which sets their text and visibility, and before
        // addAction attaches listeners.
        findView();
        initData();
        addAction();

        this.overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
    }

    @Override
    public void findView() {
        iv_back = findViewById(R.id.iv_back);
        title_tv = (TextView) findViewById(R.id.title_tv);

        tab_view = findViewById(R.id.tab_view);
        left_tv = (TextView) findViewById(R.id.left_tv);
        right_tv = (TextView) findViewById(R.id.right_tv);
        mTvNextStep = (TextView) findViewById(R.id.mnt_act_maintainapplycheck_tv_nextstep);
    }

    @Override
    public void initData() {
        //头部页签
        right_tv.setText(LanguageDiyUtil.diyLanguage(this, "maintenance_prop_accept", com.syrevel.rpsdk.R.string.mnt_prop_inspection));

        String userID= Control.getControl().getmUserDeatilInfo().getUserId();
        SharedPreferences sp= SPUtil.getSP(this,null);
        // Values saved under keys suffixed with the user id take priority. Only a missing domain
        // number makes all three fall back to the intent extras, so a saved domain number with no
        // saved name leaves the name null.
        this.domainNo=sp.getString("prop_DomainNo"+userID,null);
        this.domainName=sp.getString("prop_DomainName"+userID,null);
        this.objectId=sp.getString("prop_ObjectId"+userID,null);
        if (domainNo == null) {
            domainNo = getIntent().getStringExtra("mDomainNO");
            domainName =getIntent().getStringExtra("mStoreName");
            objectId =getIntent().getStringExtra("mObjectId");
        }

        boolean accept = Tool.haveAuth(Control.getControl().getMntRights(), MTNInts.RIGHTS_MNT0021);
        // Fragments are looked up by the class-name tags that switchFragment adds them under. This
        // reuses instances the FragmentManager kept across recreation instead of adding
        // duplicates.
        fragment1 = getSupportFragmentManager().findFragmentByTag(Fragment.class.getName());
        fragment2 = (PropApplyAcceptFragment) getSupportFragmentManager().findFragmentByTag(PropApplyAcceptFragment.class.getName());
        if (fragment1 == null) fragment1 = new Fragment();
        if (fragment2 == null) fragment2 = new PropApplyAcceptFragment();
        // Rebuilds currentFragment from the restored state so the next switch hides the fragment
        // actually on screen; it is null on a first launch.
        currentFragment = fragment2.isAdded() && !fragment2.isHidden() ? fragment2 : (fragment1.isAdded() ? fragment1 : null);

        // With the acceptance right, the tab header is replaced by a title and the acceptance tab
        // opens directly. Without it, no fragment is shown until a tab is tapped.
        if (accept) {
            tab_view.setVisibility(View.GONE);
            title_tv.setVisibility(View.VISIBLE);
            title_tv.setText(LanguageDiyUtil.diyLanguage(ApplyAcceptActivity.this, "maintenance_prop_accept", com.syrevel.rpsdk.R.string.mnt_prop_inspection));
            index = 1;
            switchFragment(fragment2).commit();
        }
    }

    @Override
    public void addAction() {
        iv_back.setOnClickListener(this);
        left_tv.setOnClickListener(this);
        right_tv.setOnClickListener(this);
        mTvNextStep.setOnClickListener(this);
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                // Reverses the slide-in set in onCreate.
                overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
                break;
            case R.id.left_tv:
                index = 0;
                // setNext does nothing for tab 0, so the button and MntAcceptListModel keep their
                // previous state.
                setNext(index);
                left_tv.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_incomplete_left2);
                right_tv.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_incomplete_right1);
                left_tv.setTextColor(this.getResources().getColor(com.syrevel.rpsdk.R.color.orange));
                right_tv.setTextColor(this.getResources().getColor(com.syrevel.rpsdk.R.color.second_gray));
                switchFragment(fragment1).commit();
                break;
            case R.id.right_tv:
                index = 1;
                setNext(index);
                left_tv.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_incomplete_left1);
                right_tv.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_incomplete_right2);
                left_tv.setTextColor(this.getResources().getColor(com.syrevel.rpsdk.R.color.second_gray));
                right_tv.setTextColor(this.getResources().getColor(com.syrevel.rpsdk.R.color.blue_3c85d9));
                switchFragment(fragment2).commit();
                break;
            case R.id.mnt_act_maintainapplycheck_tv_nextstep:
                // Does nothing when offline or on the left tab. Request code 0 is the one
                // onActivityResult checks for.
                if (!SDKUtil.isNetworkAvailable(this)) {
                    ToastUtil.showShortToast(this, this.getResources().getString(com.syrevel.rpsdk.R.string.network_error_no_internet));
                    return;
                }
                if (index != 0) {
                    Intent intent = new Intent(this, MntAcceptActivity.class);
                    intent.putExtra("Index", index);
                    startActivityForResult(intent, 0);
                }
                break;
        }
    }

    /**
     * Returns an uncommitted transaction for the caller to commit. A fragment not yet added is
     * added to the frame under its class name, hiding the current one if there is one; an added
     * fragment is shown after hiding the current one. currentFragment is updated before the
     * commit, so it already points at the target while the transaction is pending.
     */
    private FragmentTransaction switchFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        if (!targetFragment.isAdded()) {
            // 第一次使用切换粗面,先隐藏当前Fragment,add下一个到Activity中
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.frame_layout, targetFragment, targetFragment
                    .getClass().getName());

        } else {
            // 隐藏当前的Fragment,显示下一个
            transaction.hide(currentFragment).show(targetFragment);
        }
        currentFragment = targetFragment;
        return transaction;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getDomainNo() {
        return domainNo;
    }

    public String getDomainName() {
        return domainName;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            // This local shadows the field index. Only the value 1 triggers a refresh, and -1
            // means the extra was absent.
            int index = data.getIntExtra("Index", -1);
            if (index != -1){
                switch(index){
                    case 1:
                        if (null != fragment2){
                            fragment2.refreshMsg();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Only a non-zero tab has any effect. The button is shown when the list has at least one item
     * and hidden when the list is null or empty, and the same list, even a null one, is stored in
     * MntAcceptListModel.
     */
    public void setNext(int index){
        if (index != 0){
            if (prdListBeanArrayList != null && prdListBeanArrayList.size() > 0){
                mTvNextStep.setVisibility(View.VISIBLE);
            }else{
                mTvNextStep.setVisibility(View.GONE);
            }
            MntAcceptListModel.getInstance().setList(prdListBeanArrayList);
        }
    }

    /**
     * Pulls the current list from fragment2 and reapplies setNext for the selected tab, so the
     * button reflects the fragment's latest data.
     */
    public void getPropAcceptList(){
        if (fragment2 != null){
            prdListBeanArrayList = fragment2.getList();
            setNext(index);
        }
    }
}
