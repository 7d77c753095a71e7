/*
 * Shows a full-screen dashboard that pages between up to three fragments, chosen from the
 * launching intent's "Index" extra and from the authorities and rights held by Control. onCreate
 * looks up the views, builds the page list and pager adapter, and then wires the close, arrow and
 * swipe listeners, in that order, because the listeners read fragmentList. fragmentIndex is the
 * shared page position: arrow clicks and the pager's page-change callback both update it and call
 * titleChange to refresh the arrow images and the title. A blurred backdrop is computed off the UI
 * thread; finish plays the exit animations and onDestroy calls BlurBuilder.recycle.
 */
package com.syrevel.rutils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrevel.bo.Control;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.BlurBuilder;
import com.syrevel.util.Tool;

import java.util.ArrayList;

public class DashboardViewActivity extends BaseActivity implements ActivityInterface {

    private ImageView back_view;
    private RelativeLayout dashboardTitleRl;
    private View closeDashboard;
    private ImageView titleLeftIv, titleRightIv;
    private TextView titleTv;
    private ViewPager view_pager;

    /**
     * Pages in display order. The adapter, the right-arrow bounds check and titleChange all index
     * into this list, so its order defines the page positions.
     */
    private ArrayList<Fragment> fragmentList;
    /**
     * Position of the current page, starting at 0. The arrow handlers and onPageSelected keep it
     * in step with the ViewPager.
     */
    private int fragmentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_view);
        // findView must run first because initData and addAction dereference the view fields it
        // assigns.
        findView();
        initData();
        // addAction comes after initData because the right-arrow handler reads fragmentList's
        // size.
        addAction();
        // Slides this activity in from the bottom while the previous one stays in place; finish
        // plays the reverse pair.
        overridePendingTransition(R.anim.in_frombottom_200ms, R.anim.remain);
    }

    @Override
    public void findView() {
        back_view = (ImageView) findViewById(R.id.back_view);
        dashboardTitleRl = (RelativeLayout) findViewById(R.id.dashboard_title_rl);
        closeDashboard = findViewById(R.id.close_dashboard);
        titleLeftIv = (ImageView) findViewById(R.id.title_left_iv);
        titleRightIv = (ImageView) findViewById(R.id.title_right_iv);
        titleTv = (TextView) findViewById(R.id.title_tv);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
    }

    @Override
    public void initData() {
        // BlurBuilder.blur runs on a worker thread, and its result is applied through
        // runOnUiThread because views may only be touched on the UI thread. back_view is made
        // visible and faded in only when BlurBuilder.isBlurFlag() is true; otherwise the bitmap is
        // set and the view keeps its current visibility.
        new Thread(() -> {
            final Bitmap blurPhoto = BlurBuilder.blur(back_view);
            runOnUiThread(() -> {
                back_view.setImageBitmap(blurPhoto);
                if (BlurBuilder.isBlurFlag()) {
                    back_view.setVisibility(View.VISIBLE);
                    back_view.startAnimation(AnimationUtils.loadAnimation(DashboardViewActivity.this, R.anim.fade_in_200ms));
                }
            });
        }).start();

        // This is -1 when the extra is absent, so only an explicit Index of 1 can add the KPI
        // page.
        int select = getIntent().getIntExtra("Index", -1);

        fragmentList = new ArrayList<>();

        // The KPI page goes first when present. For example, Index 1 with the KPI authority and a
        // passing rights check gives [KPI, view, dashboard], so position 0 shows the KPI title.
        if (select == 1 && Control.getControl().getAuthorities().contains("KPI_ViewDashboard")) {
            DashboardKpiFragment kpiFragment = new DashboardKpiFragment();
            fragmentList.add(kpiFragment);
        }

        // The rights check adds two pages together: the store summary page, then the revenue
        // summary page.
        if (Tool.haveAuth(Control.getControl().getRights(), 2L)) {
            DashboardViewFragment viewFragment = new DashboardViewFragment();
            DashboardFragment dashboardFragment = new DashboardFragment();
            fragmentList.add(viewFragment);
            fragmentList.add(dashboardFragment);
        }

        // With no pages the whole title bar is hidden, so no arrows can be clicked.
        if (fragmentList.size() == 0) {
            dashboardTitleRl.setVisibility(View.GONE);
        } else {
            dashboardTitleRl.setVisibility(View.VISIBLE);
        }

        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragmentList.get(i);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        };
        view_pager.setAdapter(fragmentPagerAdapter);
        // A limit of 3 per side is more than this list can ever need, since it holds at most three
        // pages, so every page stays created while swiping.
        view_pager.setOffscreenPageLimit(3);

        // One page hides both arrows. Two or three pages show them, with the left arrow greyed
        // because the pager opens at position 0. An empty list leaves the arrows as the layout had
        // them, inside the hidden title bar.
        if (fragmentList.size() == 1) {
            titleLeftIv.setVisibility(View.GONE);
            titleRightIv.setVisibility(View.GONE);
        } else if (fragmentList.size() > 1) {
            titleLeftIv.setVisibility(View.VISIBLE);
            titleRightIv.setVisibility(View.VISIBLE);
            titleLeftIv.setImageResource(com.syrevel.rpsdk.R.drawable.dashboard_left_gray);
            titleRightIv.setImageResource(com.syrevel.rpsdk.R.drawable.dashboard_right);
        }
        // The page-change listener is not registered yet, so the title for position 0 must be set
        // here.
        titleChange();
    }

    @Override
    public void addAction() {
        closeDashboard.setOnClickListener(v -> {
            finish();
        });

        // Clamps at 0, so a click on the first page keeps fragmentIndex and only refreshes the
        // title. When the position does change, setCurrentItem also fires onPageSelected, which
        // stores the same value.
        titleLeftIv.setOnClickListener(v -> {
            if (fragmentIndex > 0) {
                fragmentIndex--;
            }
            titleChange();
            view_pager.setCurrentItem(fragmentIndex, true);
        });
        titleRightIv.setOnClickListener(v -> {
            // The upper bound is the last index: with three pages, a click at position 2 leaves it
            // at 2.
            if (fragmentIndex < fragmentList.size() - 1) {
                fragmentIndex++;
            }
            titleChange();
            view_pager.setCurrentItem(fragmentIndex, true);
        });
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes land here, so fragmentIndex follows the pager even when the arrows are
                // not used.
                fragmentIndex = position;
                titleChange();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The left arrow is greyed at position 0 and the right arrow at the last position, with both
     * active in between. With a single page, position 0 takes the first branch. The size check
     * keeps get from running on an empty list, where index 0 does not exist.
     */
    private void titleChange() {
        //设置左右键的图片，以及标题
        if (fragmentIndex == 0) {
            titleLeftIv.setImageResource(com.syrevel.rpsdk.R.drawable.dashboard_left_gray);
            titleRightIv.setImageResource(com.syrevel.rpsdk.R.drawable.dashboard_right);
        } else if (fragmentIndex == fragmentList.size() - 1) {
            titleLeftIv.setImageResource(com.syrevel.rpsdk.R.drawable.dashboard_left);
            titleRightIv.setImageResource(com.syrevel.rpsdk.R.drawable.dashboard_right_gray);
        } else {
            titleLeftIv.setImageResource(com.syrevel.rpsdk.R.drawable.dashboard_left);
            titleRightIv.setImageResource(com.syrevel.rpsdk.R.drawable.dashboard_right);
        }

        if (fragmentList.size() > fragmentIndex) {
            if (fragmentList.get(fragmentIndex) instanceof DashboardViewFragment) {
                titleTv.setText(getString(com.syrevel.rpsdk.R.string.store_summary));
            } else if (fragmentList.get(fragmentIndex) instanceof DashboardFragment) {
                titleTv.setText(getString(com.syrevel.rpsdk.R.string.checklist_revenue_summary));
            } else if (fragmentList.get(fragmentIndex) instanceof DashboardKpiFragment) {
                titleTv.setText(com.syrevel.rpsdk.R.string.dashboard_kpi_title);
            }
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Only a visible backdrop is faded out, meaning one whose blur flag was true when initData
        // applied it.
        if (back_view.getVisibility() == View.VISIBLE) {
            back_view.setVisibility(View.GONE);
            back_view.startAnimation(AnimationUtils.loadAnimation(DashboardViewActivity.this, R.anim.fade_out_200ms));
        }
        // This must follow finish so that the exit pair (remain, then slide out to the bottom)
        // replaces the default transition.
        overridePendingTransition(R.anim.remain, R.anim.out_from_bottom_200ms);
    }

    @Override
    protected void onDestroy() {
        // BlurBuilder is used only through static calls, so its recycle is tied to this activity's
        // teardown and runs before the superclass cleanup.
        BlurBuilder.recycle();
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
