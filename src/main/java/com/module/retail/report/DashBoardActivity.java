/*
 * Shows a store dashboard as a ViewPager with one DashBoardFragment page per entry in
 * mDeductionList, and an empty-state text when that list is empty. Tapping the store name opens
 * ChooseStoreActivity for a result. A returned StoreDetailInfo updates storeId and the title, then
 * calls requestDashBoardList, which shows the loading dialog. onDestroy cancels any pending
 * dashboard call and dismisses the dialog.
 */
package com.module.retail.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.TextView;

import com.module.retail.adapter.DashBoardAdapter;
import com.module.retail.adapter.DashBoardPagerAdapter;
import com.module.retail.store.ChooseStoreActivity;
import com.zenvovio.retailplus.net.DialogUtils;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class DashBoardActivity extends BaseActivity implements ActivityInterface, View.OnClickListener {

    private ViewPager viewPagerBoard;
    private TextView tvStoreName;
    private TextView tvEmptyView;
    private static final int PAGE = 1;
    private static final int PAGE_SIZE = 20;
    private List<DashBoardOverViewListBean> mDeductionList = new ArrayList<>();
    private List<Fragment> mFragment = new ArrayList<>();
    private Call<DashBoardBean> mDashBoardCall;
    private AppCompatDialog dialog;
    /**
     * Empty until a store is chosen; sent to the chooser as the objectId extra.
     */
    private String storeId = "";
    private DashBoardAdapter mDashBoardAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_list_dash_board);
        // The dialog must exist before addAction, which shows it at once through
        // requestDashBoardList.
        dialog = DialogUtils.loadingDialog(this);
        findView();
        initData();
        addAction();
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, DashBoardActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void findView() {
        viewPagerBoard = findViewById(R.id.view_pager_board);
        tvStoreName = findViewById(R.id.tv_store_name);
        tvEmptyView = findViewById(R.id.tv_empty_view);
    }

    @Override
    public void initData() {

    }

    /**
     * Rebuilds the pager from scratch: old fragments and child views are dropped and the adapter
     * detached before new pages are built, so no page from a previous list survives.
     */
    private void setViewPagerBoard() {
        if (mFragment.size() > 0) {
            mFragment.clear();
        }
        viewPagerBoard.removeAllViews();
        viewPagerBoard.removeAllViewsInLayout();
        viewPagerBoard.setAdapter(null);
        if (mDeductionList != null && mDeductionList.size() > 0) {
            for (int i = 0; i < mDeductionList.size(); i++) {
                // Each page gets its index and its own overview entry; for a list of three, pages
                // 0, 1 and 2 are built in order.
                mFragment.add(DashBoardFragment.newInstance(i, mDeductionList.get(i)));
            }
            tvEmptyView.setVisibility(View.GONE);
        } else {
            tvEmptyView.setVisibility(View.VISIBLE);
        }
        // An adapter is attached even when the list is empty, which leaves zero pages under the
        // visible empty text.
        DashBoardPagerAdapter mDashBoardPagerAdapter = new DashBoardPagerAdapter(getSupportFragmentManager());
        mDashBoardPagerAdapter.setFragments(mFragment);
        // The margin is in pixels and separates neighbouring pages.
        viewPagerBoard.setPageMargin(30);
        viewPagerBoard.setAdapter(mDashBoardPagerAdapter);
    }

    @Override
    public void addAction() {
        tvStoreName.setOnClickListener(this);
        requestDashBoardList();
    }

    private void requestDashBoardList() {
        if (null != dialog) {
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a request still in flight when the screen closes.
        if (null != mDashBoardCall && !mDashBoardCall.isCanceled()) {
            mDashBoardCall.cancel();
        }
        // Dismissing here keeps a showing dialog from outliving its activity's window.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_store_name:
                startChooseStore();
                break;
        }
    }

    /**
     * 选择门店
     */
    private void startChooseStore() {
        Intent intent = new Intent(this, ChooseStoreActivity.class);
        intent.putExtra("model", 1);
        intent.putExtra("objectId", storeId);
        intent.putExtra("rightsType", 1);
        // Request code 113 must match the check in formatData, or the chosen store is ignored.
        startActivityForResult(intent, 113);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        formatData(requestCode, resultCode, data);

    }

    private void formatData(int requestCode, int resultCode, Intent data) {
        // Only result code 10 with request code 113 is handled; any other outcome leaves storeId
        // and the title unchanged.
        if (resultCode == 10 && requestCode == 113) {
            Object object;
            object = data.getSerializableExtra("object");
            // A returned object of any other type is ignored, so no reload happens.
            if (object instanceof StoreDetailInfo) {
                StoreDetailInfo storeDetailInfo = (StoreDetailInfo) object;
                storeId = storeDetailInfo.getStoreId();
                tvStoreName.setText(storeDetailInfo.getStoreName());
                requestDashBoardList();
            }
        }
    }
}
