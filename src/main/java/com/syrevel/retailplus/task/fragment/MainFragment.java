/*
 * Hosts two child fragments, the unfinished and finished task lists, behind a two-tab header. A
 * red dot shows on each tab when the heartbeat model reports new tasks of that kind. Tab clicks
 * restyle both headers and call switchFragment. On first use switchFragment adds a child under its
 * class name as tag; otherwise it hides the current child and shows the chosen one.
 * currentFragment is the state that switchFragment reads and updates, so every switch must go
 * through it. The dots are refreshed on resume and on each heartbeat event; the subscription is
 * registered in initData and removed in onDestroy.
 */
package com.syrevel.retailplus.task.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrevel.bo.Control;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MainFragment extends Fragment implements ActivityInterface {
    public static final String TAG = MainFragment.class.getSimpleName();
    private View mView;
    private RelativeLayout mRelativeLayoutNoComplete;
    private RelativeLayout mRelativeLayoutComplete;
    private TextView mTxtLineLeft;
    private TextView mTexLineRight;
    private TextView mTxtUncompleteTitle;
    private TextView mTxtCompleteTitle;
    private ImageView mImgUnCompleteNew;
    private ImageView mImgCompleteNew;


    /**
     * Filled with the current display metrics in onCreateView.
     */
    private DisplayMetrics metrics;

    private TaskUnFinishFragment fragment1;
    private TaskFinishFragment fragment2;
    /**
     * The child shown now; switchFragment hides it on the next switch.
     */
    private Fragment currentFragment;

    /**
     * 心跳更新时刷新红点显示
     */
    @Subscriber(tag = "updateredByHeart")
    private void updageRed(int position) {
        // The heartbeat model and its task part may both be null; in that case the dots keep their
        // current visibility.
        if (Control.getControl().getHeartBeatModel() != null && Control.getControl().getHeartBeatModel().getTask() != null) {
            if (Control.getControl().getHeartBeatModel().getTask().isNewUnderway()) {
                mImgUnCompleteNew.setVisibility(View.VISIBLE);
            } else {
                mImgUnCompleteNew.setVisibility(View.GONE);
            }

            if (Control.getControl().getHeartBeatModel().getTask().isNewFinished()) {
                mImgCompleteNew.setVisibility(View.VISIBLE);
            } else {
                mImgCompleteNew.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same dot refresh as the heartbeat handler, so the dots are current when the screen
        // returns, without waiting for the next heartbeat event.
        if (Control.getControl().getHeartBeatModel() != null && Control.getControl().getHeartBeatModel().getTask() != null) {
            if (Control.getControl().getHeartBeatModel().getTask().isNewUnderway()) {
                mImgUnCompleteNew.setVisibility(View.VISIBLE);
            } else {
                mImgUnCompleteNew.setVisibility(View.GONE);
            }

            if (Control.getControl().getHeartBeatModel().getTask().isNewFinished()) {
                mImgCompleteNew.setVisibility(View.VISIBLE);
            } else {
                mImgCompleteNew.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.task_main_fragment, container, false);
        metrics = new DisplayMetrics();
        // Reads the display metrics before the views are bound.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        findView();
        initData();
        addAction();
        return mView;

    }

    @Override
    public void findView() {
        //未完成任务
        mRelativeLayoutNoComplete = (RelativeLayout) mView
                .findViewById(R.id.mask_main_relativelayout_left);
        //已完成任务
        mRelativeLayoutComplete = (RelativeLayout) mView
                .findViewById(R.id.mask_main_relativelayout_right);
        mImgUnCompleteNew = mView.findViewById(R.id.task_uncomplete_img_new);
        mImgCompleteNew = mView.findViewById(R.id.task_complete_img_new);

        mTxtLineLeft = (TextView) mView.findViewById(R.id.mask_main_left_line);
        mTexLineRight = (TextView) mView.findViewById(R.id.mask_main_right_line);
        mTxtUncompleteTitle = (TextView) mView.findViewById(R.id.task_uncomplete_txt_title);
        mTxtCompleteTitle = (TextView) mView.findViewById(R.id.task_complete_txt_title);
    }

    @Override
    public void initData() {

        // Pairs with the unregister in onDestroy; events tagged updateredByHeart reach updageRed
        // from here on.
        EventBus.getDefault().register(this);

        // After the activity is recreated the child manager may already hold these children;
        // looking them up by the class-name tag that switchFragment uses avoids adding a second
        // copy.
        fragment1 = (TaskUnFinishFragment) getChildFragmentManager().findFragmentByTag(TaskUnFinishFragment.class.getName());
        fragment2 = (TaskFinishFragment) getChildFragmentManager().findFragmentByTag(TaskFinishFragment.class.getName());
        if (fragment1 == null) fragment1 = new TaskUnFinishFragment();
        if (fragment2 == null) fragment2 = new TaskFinishFragment();
        // Restores which child was visible: the finished list if it is added and not hidden, else
        // the unfinished list if it is added, else none.
        currentFragment = fragment2.isAdded() && !fragment2.isHidden() ? fragment2 : (fragment1.isAdded() ? fragment1 : null);

        // Always opens on the unfinished list, whichever child was restored as visible.
        switchFragment(fragment1).commit();
    }

    @Override
    public void addAction() {
        //未完成tab
        mRelativeLayoutNoComplete.setOnClickListener(view-> {
                //未完成任务列设为选中背景
                mRelativeLayoutNoComplete
                        .setBackgroundResource(R.drawable.new_task_lefttop_radius);
                //已完成任务列设为灰色背景
                mRelativeLayoutComplete
                        .setBackgroundResource(R.drawable.new_task_righttop_radius_gray);

                // Only the selected tab's underline is shown.
                mTxtLineLeft.setVisibility(View.VISIBLE);
                mTexLineRight.setVisibility(View.GONE);

                mTxtUncompleteTitle.setTextColor(getResources().getColor(R.color.white));
                mTxtCompleteTitle.setTextColor(getResources().getColor(R.color.white_percent_of_six));
                switchFragment(fragment1).commit();



        });
        //已完成tab
        mRelativeLayoutComplete.setOnClickListener(view-> {
                //未完成任务列设为灰色背景
                mRelativeLayoutNoComplete
                        .setBackgroundResource(R.drawable.new_task_lefttop_radius_gray);

                //已完成任务列设为选中背景
                mRelativeLayoutComplete
                        .setBackgroundResource(R.drawable.new_task_righttop_radius);
                mTxtLineLeft.setVisibility(View.GONE);
                mTexLineRight.setVisibility(View.VISIBLE);

                mTxtUncompleteTitle.setTextColor(getResources().getColor(R.color.white_percent_of_six));
                mTxtCompleteTitle.setTextColor(getResources().getColor(R.color.white));

                // Commits straight away; switchFragment has already recorded fragment2 as current.
                switchFragment(fragment2).commit();

        });
    }

    /**
     * 切换显示
     */
    private FragmentTransaction switchFragment(Fragment fragment) {
        // Builds the transaction but does not commit it; every caller commits the result.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // First use: hide whatever is showing and add the child into frame_layout under its class
        // name, the same tag initData looks up.
        if (!fragment.isAdded()) {//没有加载fragment
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.frame_layout, fragment, fragment.getClass().getName());
        } else {
            // Already added: hide the current child and show the requested one.
            transaction.hide(currentFragment).show(fragment);
        }
        // Updated before the commit, so the next call hides this child.
        currentFragment = fragment;
        return transaction;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops heartbeat events reaching this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
