/*
 * Shows a dashboard of store overview items, one swipeable page per item, for a chosen date range
 * and store. On first lazy load it binds the views, sets a default 90-day range and calls
 * showModule. showModule checks the saved dashboard choices and may fetch the overview list. A
 * successful response fills mDeductionList, from which setViewPagerBoard rebuilds the pager,
 * arrows, title and page indicator. The shared fields showOld and haveData carry page and loading
 * state between the listeners, the response callback and onActivityResult, where the settings
 * screen feeds back a new range and store.
 */
package com.syrevel.rutils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.retail.adapter.DashBoardPagerAdapter;
import com.module.retail.report.DashBoardBean;
import com.module.retail.report.DashBoardFragment;
import com.module.retail.report.DashBoardOverViewListBean;
import com.zenvovio.retailplus.net.DialogUtils;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.RequestDateUtil;
import com.syrevel.util.WindowUtils;
import com.syrevel.widget.LazyLoadFragment;
import com.syrevel.widget.WrapHeightViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

public class DashboardFragment extends LazyLoadFragment implements ActivityInterface {

    /**
     * Every request asks for page 1 with a size of 20; nothing here asks for further pages.
     */
    private static final int PAGE = 1;

    private static final int PAGE_SIZE = 20;

    /**
     * Overview items from the last successful response; its size decides the number of pages, the
     * arrow icons and the indicator style.
     */
    private List<DashBoardOverViewListBean> mDeductionList = new ArrayList<>();

    private TextView deadline_tv;
    private TextView store_tv;
    private View setting_rl;
    private ImageView left_iv;
    private ImageView right_iv;
    private TextView title_tv;
    private WrapHeightViewPager viewPagerBoard;
    private View tvEmptyView;
    private LinearLayout llContainer;
    private View model_view;
    private AppCompatDialog dialog;
    private List<Fragment> mFragment = new ArrayList<>();
    /**
     * Index of the page selected last, so onPageSelected can disable that dot before enabling the
     * new one; reset to 0 when the filter changes.
     */
    private int showOld;

    private String startDate, endDate; //开始结束日期
    private String storeId = ""; //门店id

    /**
     * Set true after a 200 response with a body; while true, requestDashBoardList returns early.
     */
    private boolean haveData; //是否有数据

    private View mView;
    /**
     * Kept so onDestroy can cancel a request still in flight.
     */
    private Call<DashBoardBean> mDashBoardCall;

    @Override
    protected int setContentView() {
        return R.layout.fragment_dashboard;
    }

    @Override
    protected void lazyLoad() {
        // The order matters: findView must fill the fields before initData writes to deadline_tv,
        // and addAction then attaches listeners to the same views.
        mView = getContentView();
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        deadline_tv = (TextView) mView.findViewById(R.id.deadline_tv);
        store_tv = (TextView) mView.findViewById(R.id.store_tv);
        setting_rl = mView.findViewById(R.id.setting_rl);
        left_iv = (ImageView) mView.findViewById(R.id.left_iv);
        right_iv = (ImageView) mView.findViewById(R.id.right_iv);
        title_tv = (TextView) mView.findViewById(R.id.title_tv);
        viewPagerBoard = (WrapHeightViewPager) mView.findViewById(R.id.view_pager);
        tvEmptyView = mView.findViewById(R.id.tv_empty_view);
        model_view = mView.findViewById(R.id.model_view);
        llContainer = (LinearLayout) mView.findViewById(R.id.ll_container);
    }

    @Override
    public void initData() {
        dialog = DialogUtils.loadingDialog(getActivity());

        // Start is 90 days before today and end is today, both as yyyy-MM-dd strings built from
        // the device's local calendar.
        startDate = date2String(90);
        endDate = date2String();

        deadline_tv.setText(startDate + " " + getString(com.syrevel.rpsdk.R.string.to) + " " + endDate);

        showModule();
    }

    @Override
    public void addAction() {
        // Acts only with two or more pages. Leaving page 1 greys the left arrow because the move
        // lands on page 0. The right arrow is made active since a page to the right then exists.
        // On page 0 the index is not changed.
        left_iv.setOnClickListener(v -> {
            if (mDeductionList != null && mDeductionList.size() > 1) {
                int index = viewPagerBoard.getCurrentItem();
                if (index == 1) {
                    left_iv.setImageResource(com.syrevel.rpsdk.R.drawable.dashboard_left_gray);
                }
                right_iv.setImageResource(com.syrevel.rpsdk.R.drawable.dashboard_right);
                if (index > 0) {
                    index--;
                    viewPagerBoard.setCurrentItem(index, true);
                }
            }

        });

        // Computes the target page first; with 3 pages on page 1 the target 2 equals size - 1, so
        // the right arrow greys before the move. On the last page the target passes size - 1 and
        // no move is made.
        right_iv.setOnClickListener(v -> {
            if (mDeductionList != null && mDeductionList.size() > 1) {
                int index = viewPagerBoard.getCurrentItem();
                index++;
                if (index == mDeductionList.size() - 1) {
                    right_iv.setImageResource(com.syrevel.rpsdk.R.drawable.dashboard_right_gray);
                }
                left_iv.setImageResource(com.syrevel.rpsdk.R.drawable.dashboard_left);
                if (index <= mDeductionList.size() - 1) {
                    viewPagerBoard.setCurrentItem(index, true);
                }
            }
        });

        setting_rl.setOnClickListener(v -> {
            // Passes the current range, store id and store name to the settings screen; request
            // code 1 is the one onActivityResult checks, and the start date travels under the key
            // "startWithUrl".
            Intent dashIntent = new Intent(getActivity(), DashboardSetting2Activity.class);
            dashIntent.putExtra("startWithUrl", startDate);
            dashIntent.putExtra("end", endDate);
            dashIntent.putExtra("storeId", storeId);
            dashIntent.putExtra("storeName", store_tv.getText().toString());
            startActivityForResult(dashIntent, 1);
        });

        viewPagerBoard.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Runs for swipes and for the arrows' setCurrentItem calls alike, so arrow icons,
                // title and indicator follow the selected page here.
                if (position == 0) {
                    left_iv.setImageResource(com.syrevel.rpsdk.R.drawable.dashboard_left_gray);
                } else {
                    left_iv.setImageResource(com.syrevel.rpsdk.R.drawable.dashboard_left);
                }
                if (position == mDeductionList.size() - 1) {
                    right_iv.setImageResource(com.syrevel.rpsdk.R.drawable.dashboard_right_gray);
                } else {
                    right_iv.setImageResource(com.syrevel.rpsdk.R.drawable.dashboard_right);
                }
                title_tv.setText(mDeductionList.get(position).getProjectName());
                // Above six pages the container holds a single TextView showing position + 1 over
                // the total, e.g. index 7 of 10 shows "8/10"; otherwise each page has a dot and
                // only the selected one is enabled.
                if (mDeductionList.size() > 6) {
                    TextView tv = (TextView) llContainer.getChildAt(0);
                    tv.setText((position + 1) + "/" + mDeductionList.size());
                } else {
                    llContainer.getChildAt(showOld).setEnabled(false);
                    llContainer.getChildAt(position).setEnabled(true);
                }
                showOld = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void requestDashBoardList() {
        // Blocks reloading while data is shown; onActivityResult clears haveData to allow a new
        // request.
        if (haveData) return;
        if (dialog != null) dialog.show();
        // Start and end dates pass through RequestDateUtil.dateDefault with 0 and 1 respectively
        // before being sent.
        mDashBoardCall = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).
                getStoreOverviewList(storeId, PAGE, PAGE_SIZE, RequestDateUtil.dateDefault(0, startDate),
                        RequestDateUtil.dateDefault(1, endDate));
        mDashBoardCall.enqueue(new RPlusCallBack<DashBoardBean>() {

            @Override
            public void onResponse(Call<DashBoardBean> call, Response<DashBoardBean> response) {
                super.onResponse(call, response);

                // Only a 200 code touches the list and pager; any other code leaves the old pages
                // in place but still closes the loading dialog.
                if (response.code() == 200) {
                    // The list is cleared before refilling so a new filter replaces the old items;
                    // a null body leaves it empty, and setViewPagerBoard then shows the empty
                    // view.
                    if (mDeductionList.size() > 0) {
                        mDeductionList.clear();
                    }
                    if (response.body() != null) {
                        haveData = true;
                        store_tv.setText(response.body().getStoreName());
                        // The store id from the server replaces the local one, so the next
                        // settings screen opens with it.
                        storeId = response.body().getStoreId();
                        mDeductionList.addAll(response.body().getOverviewList());
                    }
                    setViewPagerBoard();
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<DashBoardBean> call, Throwable e) {
                super.onFailure(call, e);
                // A call cancelled by onDestroy fails too, when the screen is already gone.
                if (getActivity() != null) ToastUtil.showShortToast(getActivity(), e.getMessage());
                // The dialog is closed on failure as on success, so it never stays up after the
                // call ends.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Rebuilds the pager from scratch: the old fragment list, child views and adapter are dropped
     * before one DashBoardFragment is made per item.
     */
    private void setViewPagerBoard() {
        if (mFragment.size() > 0) {
            mFragment.clear();
        }
        viewPagerBoard.removeAllViews();
        viewPagerBoard.removeAllViewsInLayout();
        viewPagerBoard.setAdapter(null);

        if (mDeductionList != null && mDeductionList.size() > 0) {
            title_tv.setText(mDeductionList.get(0).getProjectName());
            left_iv.setImageResource(com.syrevel.rpsdk.R.drawable.dashboard_left_gray);
            if (mDeductionList.size() > 1) {
                right_iv.setImageResource(com.syrevel.rpsdk.R.drawable.dashboard_right);
            } else {
                right_iv.setImageResource(com.syrevel.rpsdk.R.drawable.dashboard_right_gray);
            }

            for (int i = 0; i < mDeductionList.size(); i++) {
                mFragment.add(DashBoardFragment.newInstance(i, mDeductionList.get(i)));
            }

            DashBoardPagerAdapter adapter = new DashBoardPagerAdapter(getChildFragmentManager());
            adapter.setFragments(mFragment);
            viewPagerBoard.setPageMargin(30);

            viewPagerBoard.setAdapter(adapter);

            if (mDeductionList.size() == 1) {
                // A single page needs no indicator; INVISIBLE hides it but keeps its space in the
                // layout.
                llContainer.setVisibility(View.INVISIBLE);
            } else {
                llContainer.setVisibility(View.VISIBLE);
            }
            viewPagerBoard.setVisibility(View.VISIBLE);
            tvEmptyView.setVisibility(View.GONE);
        } else {
            left_iv.setImageResource(com.syrevel.rpsdk.R.drawable.dashboard_left_gray);
            right_iv.setImageResource(com.syrevel.rpsdk.R.drawable.dashboard_right_gray);
            llContainer.setVisibility(View.GONE);
            viewPagerBoard.setVisibility(View.GONE);
            tvEmptyView.setVisibility(View.VISIBLE);
            // The empty view is sized to the window height minus 240 dp in pixels; returning when
            // detached also skips the indicator rebuild below.
            ViewGroup.LayoutParams params = tvEmptyView.getLayoutParams();
            if (getActivity() == null) return;
            params.height = WindowUtils.getWindowHeight() - PxAndDip.dipTopx(getActivity(), 240);
        }

        // The indicator children must exist before the lines below read child 0.
        getData();

        // Dots are created disabled, so the first one is enabled here; above six pages the text
        // label is filled from showOld.
        if (mDeductionList.size() > 6) {
            TextView tv = (TextView) llContainer.getChildAt(0);
            tv.setText((showOld + 1) + "/" + mDeductionList.size());
        } else if ((llContainer.getChildAt(0)) != null) {
            llContainer.getChildAt(0).setEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling makes the callback's onFailure run, which is why it checks getActivity before
        // showing a toast.
        if (mDashBoardCall != null && !mDashBoardCall.isCanceled()) {
            mDashBoardCall.cancel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to request code 1 with result code 2; the new range, store id and name come
        // from a bundle under "BUNDLE".
        if (requestCode == 1 && resultCode == 2) {
            Bundle b = data.getBundleExtra("BUNDLE");
            startDate = b.getString("Start_Time");
            endDate = b.getString("End_Time");
            storeId = b.getString("storeId");
            String name = b.getString("storeName");
            store_tv.setText(name);
            title_tv.setText("");
            deadline_tv.setText(startDate + " " + getString(com.syrevel.rpsdk.R.string.to) + " " + endDate);

            // Resetting showOld and haveData lets showModule fetch again and makes dot tracking
            // restart from page 0.
            showOld = 0;
            haveData = false;
            showModule();
        }
    }

    private void showModule() {
        // The saved choices are keyed by user id and owner id. A null set means nothing was saved,
        // so the section is shown and loaded. Otherwise it is shown and loaded only when the set
        // holds the revenue summary string. Both views are hidden first, so a section that was
        // deselected stays hidden.
        Set<String> dashboardSetChose = getActivity().getSharedPreferences("DASHBOARD", Context.MODE_PRIVATE).
                getStringSet("DASHBOARD_STORE" + HttpUtil.USERID + HttpUtil.OWNERID, null);
        model_view.setVisibility(View.GONE);
        llContainer.setVisibility(View.GONE);
        if (dashboardSetChose == null) {
            model_view.setVisibility(View.VISIBLE);
            llContainer.setVisibility(View.VISIBLE);
            requestDashBoardList();
        } else {
            for (String s : dashboardSetChose) {
                if (getString(com.syrevel.rpsdk.R.string.checklist_revenue_summary).equals(s)) {
                    model_view.setVisibility(View.VISIBLE);
                    llContainer.setVisibility(View.VISIBLE);
                    requestDashBoardList();
                }
            }
        }
    }

    /**
     * 得到当前时间之前若干天的年月日格式字符串
     *
     * @param days 天
     **/
    public static String date2String(int days) {
        // A new formatter is built on each call; days counts back from now, so 0 gives today.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -days);
        return format.format(c.getTime());
    }

    public static String date2String() {
        return date2String(0);
    }

    private void getData() {
        // Rebuilds the indicator to match mDeductionList: one grey text view above six items, else
        // one dot per item.
        if (llContainer.getChildCount() > 0) {
            llContainer.removeAllViews();
        }

        if (mDeductionList.size() > 6) {
            TextView dotTV = new TextView(getActivity());
            dotTV.setTextSize(12);
            dotTV.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.second_gray));
            llContainer.addView(dotTV);
        } else {
            for (int i = 0; i < mDeductionList.size(); i++) {
                // 小圆点
                View dotView = new View(getActivity());
                dotView.setBackgroundResource(com.syrevel.rpsdk.R.drawable.index_background_point);
                dotView.setEnabled(false); // 默认未选中
                // Dots are 20 by 20 pixels; every dot after the first gets a 10-pixel left margin,
                // so 3 dots span 80 pixels.
                LinearLayout.LayoutParams dotLayoutParams = new LinearLayout.LayoutParams(20, 20);
                if (i != 0) {
                    dotLayoutParams.leftMargin = 10; // 设置小圆点间隔
                }
                llContainer.addView(dotView, dotLayoutParams);
            }
        }
    }
}
