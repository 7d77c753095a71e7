/*
 * Shows the leader's view of a store as tabs, each page a SalesDataPreviewFragment. The first tab
 * is the store total and each later tab belongs to one user in the response. initValues posts the
 * report request and installs an adapter over the shared fragments and titles lists, which are
 * empty until setSaleReportList fills them. That method then installs a new adapter so the tabs
 * rebuild. A network failure shows a toast, while a failed code check or an exception only leaves
 * the tabs empty.
 */
package com.pelrinex.salesreport.store;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.retailplus.net.network.HttpProxy;
import com.zenvovio.retailplus.net.network.ICallBack;
import com.pelrinex.salesreport.R;
import com.pelrinex.salesreport.base.BaseFragment;
import com.pelrinex.salesreport.base.SalesConstant;
import com.pelrinex.salesreport.model.RequestGoodListModel;
import com.pelrinex.salesreport.model.SaleReportCategoryModel;
import com.pelrinex.salesreport.model.StoreSaleData;
import com.pelrinex.salesreport.model.StoreSaleDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreFragment extends BaseFragment {
    public static final String TAG = StoreFragment.class.getSimpleName();
    private TabLayout mTLName;
    private ViewPager mViewPager;
    /**
     * Pages and their tab titles are kept in step by index; setSaleReportList appends to both
     * together.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public static StoreFragment newInstance() {
        Bundle args = new Bundle();
        StoreFragment fragment = new StoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_store;
    }

    @Override
    protected void initView(View view) {
        mTLName = (TabLayout) view.findViewById(R.id.tl_name);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
    }

    @Override
    protected void initValues() {
        // The request is posted before the adapter is set, and the adapter reads the lists live
        // through getItem and getCount.
        requestSaleReportData();
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int i) {
                return titles.get(i);
            }
        });
        mTLName.setupWithViewPager(mViewPager);
        // Uses the current page count as the offscreen limit; setSaleReportList sets it again once
        // the lists are filled, so all pages stay loaded.
        mViewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    protected void initListeners() {

    }

    private void requestSaleReportData() {
        RequestGoodListModel publicModel = new RequestGoodListModel();
        publicModel.setDate(SalesConstant.SELECT_INPUT_TIME);
        publicModel.setStoreId(SalesConstant.SELECT_STORE_ID);
        publicModel.setUserId(null);
        Map<String, Object> map = new HashMap<>();
        map.put("Data", publicModel);
        HttpProxy.getInstance().post(getActivity(), ConstantNet.SERVER_PORT_OWNER, 15, map, new ICallBack() {

            @Override
            public void onSuccess(String result) {

                try {
                    Gson gson = new Gson();
                    SaleReportCategoryModel model = gson.fromJson(result, SaleReportCategoryModel.class);
                    // A non-success code is dropped silently and a parse error is logged; the tabs
                    // stay empty.
                    if (ConstantNet.checkCode(model.getCode())) {
                        StoreSaleData data = model.getData();
                        setSaleReportList(data);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Failed to handle sale report data", e);
                }

            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Adds the store-total page, built with the fixed id "-1000", then one page per user, in list
     * order. For example, two users give three tabs: the total tab, then each user name. With no
     * users, only the total tab is added and the existing adapter is notified.
     */
    public void setSaleReportList(StoreSaleData data) {
        titles.add(getString(R.string.store_total));
        fragments.add(SalesDataPreviewFragment.newInstance(true, "-1000"));
        List<StoreSaleDataModel> users = data.getUsers();
        if (users == null || users.size() == 0) {
            mViewPager.getAdapter().notifyDataSetChanged();
            return;
        }
        for (StoreSaleDataModel m : users) {
            fragments.add(SalesDataPreviewFragment.newInstance(true, m.getUserId()));
            titles.add(m.getUserName());
        }

        // A new adapter is installed, and setupWithViewPager is called again, so the TabLayout
        // reads the new titles and page count.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int i) {
                return titles.get(i);
            }
        });
        mTLName.setupWithViewPager(mViewPager);
        mViewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending HttpProxy requests so onSuccess cannot run after the fragment is
        // destroyed.
        HttpProxy.getInstance().cancel();
    }
}
