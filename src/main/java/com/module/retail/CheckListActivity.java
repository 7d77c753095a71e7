/*
 * Hosts three tab fragments for pending tasks, report inquiry and problem follow-up, and a bottom
 * select layout switches between them. initData reuses any fragment that the FragmentManager kept
 * under its class-name tag, or creates a new one, and remembers the visible fragment as
 * currentFragment. switchFragment then hides that fragment and adds or shows the target in one
 * transaction. Once the activity is attached to the window, the pending tab is shown. On a fresh
 * HasReport launch, a patrol screen also opens for the passed BVisitData, and on destroy the saved
 * check-list store id is blanked.
 */
package com.module.retail;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.module.retail.patrol.CheckListPatrolActivity;
import com.module.retail.patrol.CheckListPatrolNewActivity;
import com.zenvovio.retailplus.net.custom.TitleView;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.permision.PermissionUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.Tool;
import com.lanmerel.utils.Tools;
import com.lanmerel.widget.LanmeRelLayoutModel;
import com.lanmerel.widget.LanmeRelSelectLayout;

import java.util.List;

public class CheckListActivity extends BaseActivity implements ActivityInterface {

    private TitleView titleView;
    private LanmeRelSelectLayout selectLayout;

    private Fragment currentFragment;
    private PendingTaskFragment pendingTaskFragment;
    private ReportInquireFragment reportInquireFragment;
    private ProblemFollowUpFragment problemFollowUpFragment;
    /**
     * True when the activity is recreated from saved state; it stops onAttachedToWindow from
     * opening the patrol screen again after a recreation.
     */
    private boolean isRestored;

    public static void start(Context context) {
        Intent intent = new Intent(context, CheckListActivity.class);
        context.startActivity(intent);
    }

    /**
     * From and ReportId are read only in onNewIntent, never in onCreate.
     */
    public static void start(Context context, String from, String reportId) {
        Intent intent = new Intent(context, CheckListActivity.class);
        intent.putExtra("From", from);
        intent.putExtra("ReportId", reportId);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a From value equal to "SummitReport" leads on to QuestionSelectActivity; any other
        // value, or none, is ignored.
        if ("SummitReport".equals(intent.getStringExtra("From"))) {
            QuestionSelectActivity.start(this, intent.getStringExtra("ReportId"));
        }
    }

    public static void reportStart(Context context, boolean hasReport, BVisitData bVisitData) {
        Intent intent = new Intent(context, CheckListActivity.class);
        intent.putExtra("HasReport", hasReport);
        // BVisitData travels as a Serializable extra and is read back with getSerializableExtra in
        // onAttachedToWindow.
        intent.putExtra("BVisitData", bVisitData);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded before anything else so that onAttachedToWindow can tell a fresh launch from a
        // recreation.
        isRestored = savedInstanceState != null;
        setContentView(R.layout.activity_check_list);

        findView();
        initData();
        addAction();

        PermissionUtils.onCheckLocationPermission(this,null);
    }

    @Override
    public void findView() {
        titleView = findViewById(R.id.title_view);
        selectLayout = findViewById(R.id.select_layout);
    }

    @Override
    public void initData() {
        List<LanmeRelLayoutModel> list = Tools.checkListItemList(this);
        selectLayout.setLayoutModelList(list);
        selectLayout.setLayoutType(2);

        // The right button and its listener are set only when Tool.haveAuth accepts the user's
        // rights with 2L; otherwise no listener is attached here.
        if (Tool.haveAuth(Control.getControl().getRights(), 2L)) {
            titleView.setRightImageResource(com.syrevel.rpsdk.R.drawable.icon_check_list_report);
            titleView.setRightButtonListener(new CheckListActivity$1(this));
        }
        // The lookup tag is the class name, the same tag that switchFragment adds under, so
        // restored fragments are reused instead of being created a second time.
        pendingTaskFragment = (PendingTaskFragment) getSupportFragmentManager().findFragmentByTag(PendingTaskFragment.class.getName());
        if (pendingTaskFragment == null) {
            pendingTaskFragment = PendingTaskFragment.newInstance();
        }
        reportInquireFragment = (ReportInquireFragment) getSupportFragmentManager().findFragmentByTag(ReportInquireFragment.class.getName());
        if (reportInquireFragment == null) {
            reportInquireFragment = ReportInquireFragment.newInstance();
        }
        problemFollowUpFragment = (ProblemFollowUpFragment) getSupportFragmentManager().findFragmentByTag(ProblemFollowUpFragment.class.getName());
        if (problemFollowUpFragment == null) {
            problemFollowUpFragment = ProblemFollowUpFragment.newInstance();
        }
        // Picks the fragment that is added and not hidden. If several match, the last one wins; on
        // a fresh start none match and currentFragment stays null.
        for (Fragment fragment : new Fragment[]{pendingTaskFragment, reportInquireFragment, problemFollowUpFragment}) {
            if (fragment.isAdded() && !fragment.isHidden()) {
                currentFragment = fragment;
            }
        }
        titleView.setTitleText(LanguageUtil.setDBString(this,com.syrevel.rpsdk.R.string.check_list_gap));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearStoreId();
    }

    @Override
    public void addAction() {

        // Indexes 0, 1 and 2 map to the three fragments in that order, and any other index does
        // nothing. Each switch is committed at once.
        selectLayout.setBottomListener((index, text) -> {
            FragmentTransaction fragmentTransaction;
            switch (index) {
                case 0:
                    fragmentTransaction = switchFragment(pendingTaskFragment);
                    fragmentTransaction.commit();
                    break;
                case 1:
                    fragmentTransaction = switchFragment(reportInquireFragment);
                    fragmentTransaction.commit();
                    break;
                case 2:
                    fragmentTransaction = switchFragment(problemFollowUpFragment);
                    fragmentTransaction.commit();
                    break;
            }
        });

    }

    private void clearStoreId() {
        // The file name appends the user's domain number to "check_list_store", so each domain
        // keeps its own value. The id is overwritten with an empty string rather than removed, and
        // apply writes it in the background.
        SharedPreferences sharedPreferences = getSharedPreferences("check_list_store" + Control.getControl().getmUserDeatilInfo().getDomainNo(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("checkListStoreId", "");
        editor.apply();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach to the window. On a fresh start currentFragment is null and
        // pendingTaskFragment is not yet added, so the fragment is simply added and nothing is
        // hidden.
        FragmentTransaction fragmentTransaction = switchFragment(pendingTaskFragment);
        fragmentTransaction.commit();
        boolean hasReport = getIntent().getBooleanExtra("HasReport", false);
        if (hasReport && !isRestored) {
            BVisitData bVisitData = (BVisitData) getIntent().getSerializableExtra("BVisitData");

            // An index-new value of 1 opens CheckListPatrolNewActivity; any other value opens
            // CheckListPatrolActivity.
            if (bVisitData.getIndexNew() == 1) {
                CheckListPatrolNewActivity.start(CheckListActivity.this, bVisitData);
            } else {
                CheckListPatrolActivity.start(CheckListActivity.this, bVisitData);
            }
        }
    }

    /**
     * Returns an uncommitted transaction, so the caller must commit it. currentFragment changes
     * before the commit. Selecting reportInquireFragment calls startRefresh on every switch to it.
     */
    private FragmentTransaction switchFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!targetFragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(com.syrevel.rpsdk.R.id.container, targetFragment, targetFragment.getClass().getName());
        } else {
            transaction.hide(currentFragment).show(targetFragment);
        }
        currentFragment = targetFragment;
        if (reportInquireFragment == currentFragment) {
            ((ReportInquireFragment) currentFragment).startRefresh();
        }
        return transaction;
    }
}
