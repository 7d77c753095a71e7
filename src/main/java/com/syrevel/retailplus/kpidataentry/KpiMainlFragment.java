/*
 * Shows the selected store's details with a two-button panel for entering KPI data, and sends each
 * button to the next screen. onCreateView inflates the layout, then runs findView, initData and
 * addAction in that order, so the views and screen metrics exist before any listener uses them.
 * Each button records in isTraffic which entry was chosen. If a store was set through
 * setStoreData, gotoNext checks a permission on that store and replaces the main container with a
 * traffic or sales list; if not, a store chooser opens instead. Visit data given to the
 * constructor or to setmData is passed on to the list page unchanged.
 */
package com.syrevel.retailplus.kpidataentry;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvovio.retailplus.net.ConstantNet;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.bo.enums.SituationType;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.ChooseStoreFragment;
import com.syrevel.util.HelpDialog;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.Tool;
import com.syrevel.widget.StoreDetailInfoView;

public class KpiMainlFragment extends Fragment implements ActivityInterface {
    // 门店信息展示View
    private StoreDetailInfoView mStoreDetailInfoView;
    // 帮助Icon
    private ImageView mIvHelp;
    private View mRootView;
    // 门店详细信息
    private StoreDetailInfo mStoreDetailInfo;
    /**
     * Visit data handed on to the next list page; when the no-argument constructor is used it
     * stays null until setmData is called.
     */
    private BVisitData mData;
    /**
     * Which button was tapped last: true for traffic entry, false for sales entry; gotoNext reads
     * this field instead of taking a parameter.
     */
    private boolean isTraffic = false;
    /**
     * Filled in initData and passed to HelpDialog each time the help popup is built.
     */
    private DisplayMetrics metrics;
    /**
     * Set only by gotoNext on the sales path or by setmDataListFragment, so getmDataListFragment
     * returns null until the sales list has been opened.
     */
    private SalesDataListFragment mDataListFragment;

    public KpiMainlFragment(BVisitData data) {
        mData = data;
    }

    /**
     * Framework fragments are recreated through a public no-argument constructor; on that path
     * mData stays null until setmData is called.
     */
    public KpiMainlFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater
                .inflate(R.layout.store_maintenance, container, false);
        // Order matters: findView sets the view fields that addAction uses, and initData fills
        // metrics before a help tap can read them.
        findView();
        initData();
        addAction();
        return mRootView;
    }

    /**
     * 获取组件
     */
    @Override
    public void findView() {
        mStoreDetailInfoView = mRootView.findViewById(R.id.store_maintenance_storedetailinfo);
        mIvHelp = mRootView.findViewById(R.id.store_maintenance_iv_help);
        if (ConstantNet.isJapanVersion()) {
            // 日语版不显示Help按钮
            mIvHelp.setVisibility(View.GONE);
        } else {
            mIvHelp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // 获取屏幕信息
        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The store is drawn here only if setStoreData was called before this point; otherwise the
        // store view is left as inflated.
        super.onActivityCreated(savedInstanceState);
        // 设置页面
        if (mStoreDetailInfo != null) {
            mStoreDetailInfoView.setViewData(mStoreDetailInfo);
        }
    }

    /**
     * 添加事件
     */
    @Override
    public void addAction() {
        // 初始化按钮框
        initLayoutBtn();
        mStoreDetailInfoView.setmActivity(getActivity());
        // Marks the store view as used for KPI input, the same situation type that is given to the
        // store chooser below.
        mStoreDetailInfoView.setmSituationType(SituationType.SituationType_KPIInput);

        // 帮助Icon设置监听事件
        mIvHelp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new popup is built on every tap, sized from the metrics captured in initData.
                PopupWindow window = HelpDialog.initClearWindow(mRootView,
                        getActivity(), metrics);
                window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    // 按钮组布局
    private void initLayoutBtn() {
        // Inflated with no parent, so the XML supplies no layout params; they are set explicitly
        // below before the panel is handed to the store view.
        LinearLayout mIncluderBtn = (LinearLayout) getActivity()
                .getLayoutInflater().inflate(R.layout.kpidata_button, null);
        // 设置外层linLayout
        LinearLayout.LayoutParams outlLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 22 dp converted to pixels for this display, used as the panel's left and right margin.
        int paddingSize = PxAndDip.dipTopx(getActivity(), 22);
        outlLayoutParams.setMargins(paddingSize, 0, paddingSize, 0);
        mIncluderBtn.setLayoutParams(outlLayoutParams);
        // 将内层layout和外层layout关联起来
        mStoreDetailInfoView.setmLinlayoutBtn(mIncluderBtn);

        // 销售数据输入
        LinearLayout mSalesDataEntry = (LinearLayout) mIncluderBtn
                .findViewById(R.id.btn_sales_data_entry);
        TextView mTvOne = (TextView) mIncluderBtn
                .findViewById(R.id.kpi_button_tv_one);
        TextView mTvTwo = (TextView) mIncluderBtn
                .findViewById(R.id.kpi_button_tv_two);
        mTvOne.setText(getString(R.string.sales_data_entry));
        mTvTwo.setText(getString(R.string.input_daily_sales_data_of_selected_store));

        // 日客数数据输入
        LinearLayout mTrafficDataEntry = (LinearLayout) mIncluderBtn
                .findViewById(R.id.btn_traffic_data_entry);
        TextView mTvThree = (TextView) mIncluderBtn
                .findViewById(R.id.kpi_button_tv_three);
        TextView mTvFour = (TextView) mIncluderBtn
                .findViewById(R.id.kpi_button_tv_four);
        mTvThree.setText(getString(R.string.traffic_data_entry));
        mTvFour.setText(getString(R.string.input_daily_traffic_data_of_selected_store));

        // 销售数据输入添加事件监听
        mSalesDataEntry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is set before branching, so the next gotoNext call opens the sales
                // page, whether it runs now or after a store is set.
                isTraffic = false;
                if (mStoreDetailInfo != null) {
                    gotoNext();
                } else {
                    // No store yet: the chooser replaces the main container, and the back stack
                    // entry lets the back key return to this page.
                    FragmentTransaction fragmentTransaction = getFragmentManager()
                            .beginTransaction();
                    // 动态加载选择 Fragment
                    fragmentTransaction.replace(R.id.function_main_linlayout,
                            ChooseStoreFragment.newInstance(SituationType.SituationType_KPIInput, 1));
                    // 回退键
                    fragmentTransaction.addToBackStack(null);
                    // commitAllowingStateLoss runs the transaction even after the activity has
                    // saved its state, accepting that the change may be lost on restore.
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        });

        // 日客数数据输入
        mTrafficDataEntry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same flow as the sales button, but marks traffic entry.
                isTraffic = true;
                if (mStoreDetailInfo != null) {
                    gotoNext();
                } else {
                    FragmentTransaction fragmentTransaction = getFragmentManager()
                            .beginTransaction();
                    // 动态加载选择 Fragment
                    fragmentTransaction.replace(R.id.function_main_linlayout,
                            ChooseStoreFragment.newInstance(SituationType.SituationType_KPIInput, 1));
                    // 回退键
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        });
    }

    /**
     * 获取到下一页
     */
    public void gotoNext() {
        // Requires mStoreDetailInfo to be non-null, which both button handlers check before
        // calling; with a null store, reading its bitmap would throw.
        if (isTraffic) {
            // 校验权限
            if (Tool.haveAuth(mStoreDetailInfo.getBitMap(), 8388608L)) {
                // Reached only when Tool.haveAuth accepts the store bitmap for the traffic
                // permission value; otherwise a toast reports the missing authority and the page
                // stays put.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                // 动态加载选择 Fragment
                fragmentTransaction.replace(R.id.function_main_linlayout, TrafficDataListFragment.newInstance(mData, mStoreDetailInfo));
                // 回退键
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commitAllowingStateLoss();
            } else {
                Tool.showToast(R.string.authority_not_exist);
            }
        } else {
            // 校验权限
            if (Tool.haveAuth(mStoreDetailInfo.getBitMap(), 16777216L)) {
                // Sales path: the new list fragment is kept in mDataListFragment so callers can
                // reach it through getmDataListFragment.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                // 动态加载选择 Fragment
                mDataListFragment = new SalesDataListFragment(mData, mStoreDetailInfo);
                fragmentTransaction.replace(R.id.function_main_linlayout, mDataListFragment);
                // 回退键
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commitAllowingStateLoss();
            } else {
                Tool.showToast(R.string.authority_not_exist);
            }
        }
    }

    /**
     * Must be called before a button tap for gotoNext to run instead of the chooser, and before
     * onActivityCreated for the store to be drawn.
     */
    public void setStoreData(StoreDetailInfo info) {
        mStoreDetailInfo = info;
    }

    public void setmData(BVisitData mData) {
        this.mData = mData;
    }

    public SalesDataListFragment getmDataListFragment() {
        return mDataListFragment;
    }

    public void setmDataListFragment(SalesDataListFragment mDataListFragment) {
        this.mDataListFragment = mDataListFragment;
    }
}
