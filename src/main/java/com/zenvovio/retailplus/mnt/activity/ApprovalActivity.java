/*
 * Shows maintenance approval lists in two MaintainApprovalFragment tabs, type 0 on the left and
 * type 1 on the right, and lets the user switch between them. onCreate runs findView, initData and
 * addAction in that order, so the views exist before initData reads the launching intent and
 * before listeners are attached. initData builds both fragments, takes back restored ones after
 * recreation, and picks either the tab bar or a single title from the mntShow and propShow flags.
 * Both initData and onClick go through switchFragment, which hides the visible fragment and adds
 * or shows the other, tracking it in currentFragment.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.zenvovio.retailplus.mnt.fragment.MaintainApprovalFragment;
import com.zenvovio.retailplus.net.LanguageDiyUtil;
import com.syrevel.retailplus.R;

/**
 * 维护审核页
 */

public class ApprovalActivity extends BaseActivity implements ActivityInterface, View.OnClickListener {
    private View iv_back;
    private TextView title_tv;
    private View tab_view;
    private TextView left_tv;
    private TextView right_tv;
    /**
     * fragment1 holds type 0 (left tab) and fragment2 holds type 1 (right tab); currentFragment is
     * the one switchFragment last made visible, and it is the one hidden on the next switch.
     */
    private MaintainApprovalFragment fragment1;
    private MaintainApprovalFragment fragment2;
    private MaintainApprovalFragment currentFragment;
    /**
     * Kept from the intent extras only so the public getters at the end can hand them out; nothing
     * else in this class reads them.
     */
    private String domainNo, domainName, objectId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval);
        findView();
        initData();
        addAction();
        overridePendingTransition(R.anim.in_from_right_200ms,R.anim.remain);
    }

    @Override
    public void findView() {
        iv_back = findViewById(R.id.iv_back);
        title_tv = (TextView) findViewById(R.id.title_tv);
        tab_view = findViewById(R.id.tab_view);
        left_tv = (TextView) findViewById(R.id.left_tv);
        right_tv = (TextView) findViewById(R.id.right_tv);
    }

    @Override
    public void initData() {
        // The right tab's label is set here whether or not the tab bar ends up visible.
        right_tv.setText(LanguageDiyUtil.diyLanguage(this, "maintenance_prop_approve", com.syrevel.rpsdk.R.string.mnt_prop_approval_old));


        domainNo = getIntent().getStringExtra("domainNo");
        domainName = getIntent().getStringExtra("domainName");
        objectId = getIntent().getStringExtra("objectId");
        boolean mntShow = getIntent().getBooleanExtra("mntShow", false);
        boolean propShow = getIntent().getBooleanExtra("propShow", false);
        // index is copied into both fragments as fromIndex, and the value 2 also preselects the
        // right tab below. Missing flags default to false; when both are false, none of the
        // branches below adds a fragment and the frame stays empty.
        int index = getIntent().getIntExtra("index", 0);

        boolean messageIsMnt = getIntent().getBooleanExtra("messageIsMnt", false);

        fragment1 = new MaintainApprovalFragment();
        Bundle b1 = new Bundle();
        b1.putInt("type", 0);
        b1.putInt("fromIndex", index);
        fragment1.setArguments(b1);
        fragment2 = new MaintainApprovalFragment();
        Bundle b2 = new Bundle();
        b2.putInt("type", 1);
        b2.putInt("fromIndex", index);
        fragment2.setArguments(b2);
        // A recreated screen takes back its restored tabs, told apart by "type", instead of adding new ones beside them.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof MaintainApprovalFragment && restored.getArguments() != null) {
                if (restored.getArguments().getInt("type") == 0) fragment1 = (MaintainApprovalFragment) restored; else fragment2 = (MaintainApprovalFragment) restored;
                if (!restored.isHidden()) currentFragment = (MaintainApprovalFragment) restored;
            }
        }


        // With both flags, the tab bar shows and the left tab opens first; with one flag, a title
        // replaces the tabs and only that flag's fragment is ever shown.
        if (mntShow && propShow) {
            tab_view.setVisibility(View.VISIBLE);
            title_tv.setVisibility(View.GONE);
            switchFragment(fragment1).commit();
        } else if (mntShow) {
            tab_view.setVisibility(View.GONE);
            title_tv.setVisibility(View.VISIBLE);
            title_tv.setText(com.syrevel.rpsdk.R.string.mnt_main_approval);
            switchFragment(fragment1).commit();
        } else if (propShow) {
            tab_view.setVisibility(View.GONE);
            title_tv.setVisibility(View.VISIBLE);
            title_tv.setText(LanguageDiyUtil.diyLanguage(this, "maintenance_prop_approve", com.syrevel.rpsdk.R.string.mnt_prop_approval));
            switchFragment(fragment2).commit();
        }

        // 满足条件时直接选中右侧Tab
        if (index==2&&!messageIsMnt&&propShow&&mntShow) {
            // Example: with index 2, messageIsMnt false and both flags set, the first branch has
            // already added fragment1. This second switchFragment then hides it and adds fragment2
            // in a separate commit, with the tab styling copied from a right-tab click.
            left_tv.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_incomplete_left1);
            right_tv.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_incomplete_right2);
            left_tv.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.second_gray));
            right_tv.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3c85d9));
            switchFragment(fragment2).commit();
        }

    }

    @Override
    public void addAction() {
        iv_back.setOnClickListener(this);
        left_tv.setOnClickListener(this);
        right_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tab click restyles both tabs as a pair: the chosen tab gets the "2" background and
        // orange or blue text, the other gets the "1" background and gray. Clicking the tab
        // already shown still runs switchFragment, which hides and shows the same fragment and
        // calls its refreshMsg again.
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                // The exit animation mirrors the enter animation set in onCreate.
                overridePendingTransition(R.anim.remain,R.anim.out_from_right_200ms);
                break;
            case R.id.left_tv:
                left_tv.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_incomplete_left2);
                right_tv.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_incomplete_right1);
                left_tv.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.orange));
                right_tv.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.second_gray));
                switchFragment(fragment1).commit();
                break;
            case R.id.right_tv:
                left_tv.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_incomplete_left1);
                right_tv.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_incomplete_right2);
                left_tv.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.second_gray));
                right_tv.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3c85d9));
                switchFragment(fragment2).commit();
                break;
        }
    }

    /**
     * 切换Fragment
     */
    private FragmentTransaction switchFragment(MaintainApprovalFragment to) {
        // The transaction is returned uncommitted, and every caller commits it right away.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (!to.isAdded()) {    // 先判断是否被add过
                if (currentFragment != null) {

                                  fragmentTransaction.hide(currentFragment);
                                 }
                    // Both fragments get the same tag (their class name), so tags cannot tell them
                    // apart; the restore loop in initData uses the "type" argument instead.
                    fragmentTransaction.add(R.id.frame_layout, to, to.getClass().getName());
        } else {
            fragmentTransaction.hide(currentFragment).show(to);
            // Only an added fragment is refreshed: one added here loads its own list as it starts,
            // while a refresh before then asks for its default kind (repairs) over its props.
            to.refreshMsg();
        }
        // This is set before the caller commits, so the next switch hides this fragment even if
        // the transaction has not run yet.
        currentFragment = to;
        return fragmentTransaction;
    }

    /**
     * These values are copied from the launching intent in initData; they are null before then or
     * when the extra was absent.
     */
    public String getObjectId() {
        return objectId;
    }

    public String getDomainNo() {
        return domainNo;
    }

    public String getDomainName() {
        return domainName;
    }
}
