/*
 * Shows a three-tab contacts screen (internal contacts, stores, customers) whose tabs swap child
 * fragments inside one content container. onCreateView inflates the layout and then calls
 * findView, initData and addAction in that order, because initData and the click handlers use the
 * views found first. Each tab's fragment is created the first time its tab is opened and tagged
 * with its class name so it can be found again, and after that it is only hidden or shown. The
 * fragment fields and mFragmentTransaction are shared by initData and the click listener.
 * Language-change events arrive through the event bus between initData and onDestroy.
 */
package com.syrevel.retailplus.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.contacts.CustomerListFragment;
import com.syrevel.retailplus.contacts.InternalContactsFragment;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ContactsFragment extends Fragment implements ActivityInterface {
    private View mViewRoot;// fragment的根布局
    private RelativeLayout mRelalayoutContacts, mRelalayoutStore, mRelalayoutCustomer;// 内部联系人，门店，客户列表
    private TextView mTxtContacts, mTxtStore, mTxtCustomer;// 内部联系人，门店，客户文本
    private View mViewContatcts, mViewSotre, mViewCustomer;// 内部联系人，门店，客户下的横线
    private InternalContactsFragment mInternalContactsFragment;// 内部联系人Fragment
    private StoreListFragment mStoreListFragment; // 门店Fragment
    private CustomerListFragment mCustomerListFragment;// 客户Fragment
    /**
     * Holds only the latest transaction; initData and every click each begin a new one before
     * using it and commit it at the end.
     */
    private FragmentTransaction mFragmentTransaction; // Fragmnet操作类

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup view,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        mViewRoot = inflater.inflate(R.layout.contacts_fragment, view, false);
        // Must run before addAction, which sets listeners on the layouts looked up here.
        findView();
        initData();
        addAction();
        return mViewRoot;
    }

    /*----------------------------------------------------方法----------------------------------------------------*/

    /**
     * 切换语言时调用
     */
    @Subscriber(tag = "chagneLanguage")
    private void chagneLanguage(int noUse) {
        // Called by the event bus for events posted with the chagneLanguage tag; the int payload
        // is ignored, and the three tab labels are reloaded so getString returns text for the
        // current locale.
        mTxtContacts.setText(getString(R.string.Contact));
        mTxtStore.setText(getString(R.string.Store));
        mTxtCustomer.setText(getString(R.string.Customer));
    }

    /*----------------------------------------------------接口----------------------------------------------------*/
    @Override
    public void findView() {
        // Each lookup assumes the id exists in contacts_fragment; a missing id leaves a null field
        // that fails later in addAction or hideAllFragment.
        mRelalayoutContacts = (RelativeLayout) mViewRoot.findViewById(R.id.contacts_fragment_relalayout_contact);
        mRelalayoutStore = (RelativeLayout) mViewRoot.findViewById(R.id.contacts_fragment_relalayout_store);
        mRelalayoutCustomer = (RelativeLayout) mViewRoot.findViewById(R.id.contacts_fragment_relalayout_customer);
        mTxtContacts = (TextView) mViewRoot.findViewById(R.id.contacts_fragment_txt_contact);
        mTxtStore = (TextView) mViewRoot.findViewById(R.id.contacts_fragment_txt_store);
        mTxtCustomer = (TextView) mViewRoot.findViewById(R.id.contacts_fragment_txt_customer);
        mViewContatcts = mViewRoot.findViewById(R.id.contacts_fragment_view_contact);
        mViewSotre = mViewRoot.findViewById(R.id.contacts_fragment_view_store);
        mViewCustomer = mViewRoot.findViewById(R.id.contacts_fragment_view_customer);
    }

    @Override
    public void initData() {
        // Paired with the unregister in onDestroy; without registration the chagneLanguage
        // subscriber is never called.
        EventBus.getDefault().register(this);
        // Tab fragments restored by the child fragment manager after recreation are reused.
        mInternalContactsFragment = (InternalContactsFragment) getChildFragmentManager().findFragmentByTag(InternalContactsFragment.class.getName());
        // The store and customer fragments stay null here if their tabs were never opened; the
        // click handler creates them on demand.
        mStoreListFragment = (StoreListFragment) getChildFragmentManager().findFragmentByTag(StoreListFragment.class.getName());
        mCustomerListFragment = (CustomerListFragment) getChildFragmentManager().findFragmentByTag(CustomerListFragment.class.getName());
        // Only the contacts fragment is created up front so the content area is not empty on first
        // display; nothing here changes any tab's underline or text color.
        if (mInternalContactsFragment == null) {
            mInternalContactsFragment = new InternalContactsFragment();
            // The contacts tab is added at start-up through this fragment's child fragment manager,
            // into a container inside this fragment's own layout.
            mFragmentTransaction = getChildFragmentManager().beginTransaction();
            mFragmentTransaction.add(R.id.contacts_fragment_linlayout_content, mInternalContactsFragment, InternalContactsFragment.class.getName());
            mFragmentTransaction.commitAllowingStateLoss(); // 避免在状态保存后提交时抛出IllegalStateException
        }
    }

    @Override
    public void addAction() {
        // One listener serves all three tabs and picks the action from the clicked view's id.
        MyClickListener myClickListener = new MyClickListener();
        mRelalayoutContacts.setOnClickListener(myClickListener);
        mRelalayoutStore.setOnClickListener(myClickListener);
        mRelalayoutCustomer.setOnClickListener(myClickListener);
    }

    /**
     * 隐藏所有碎片
     */
    private void hideAllFragment(FragmentTransaction fragmentTransaction) {
        // The null checks skip tabs whose fragment was never created, so their underline and label
        // color are left as they were.
        if (mInternalContactsFragment != null) {
            fragmentTransaction.hide(mInternalContactsFragment);
            mViewContatcts.setVisibility(View.GONE);
            mTxtContacts.setTextColor(getResources().getColor(R.color.white_percent_of_six));
        }
        if (mStoreListFragment != null) {
            fragmentTransaction.hide(mStoreListFragment);
            mViewSotre.setVisibility(View.GONE);
            mTxtStore.setTextColor(getResources().getColor(R.color.white_percent_of_six));
        }
        if (mCustomerListFragment != null) {
            fragmentTransaction.hide(mCustomerListFragment);
            mViewCustomer.setVisibility(View.GONE);
            mTxtCustomer.setTextColor(getResources().getColor(R.color.white_percent_of_six));
        }
    }

    /**
     * Example: the first click on the store tab hides the contacts fragment, adds a new
     * StoreListFragment tagged with its class name, shows the store underline and colors its label
     * orange, all in one transaction.
     */
    class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A new transaction is needed for each click because a committed transaction cannot be
            // reused.
            mFragmentTransaction = getChildFragmentManager().beginTransaction();
            hideAllFragment(mFragmentTransaction);
            switch (v.getId()) {
                case R.id.contacts_fragment_relalayout_contact:
                    // The first click creates and adds the fragment; later clicks only show the
                    // existing instance, which keeps its state because switching tabs hides
                    // fragments and never removes them.
                    if (mInternalContactsFragment == null) {
                        mInternalContactsFragment = new InternalContactsFragment();
                        mFragmentTransaction.add(R.id.contacts_fragment_linlayout_content, mInternalContactsFragment, InternalContactsFragment.class.getName());
                    } else {
                        mFragmentTransaction.show(mInternalContactsFragment);
                    }
                    mViewContatcts.setVisibility(View.VISIBLE);
                    // Each tab has its own highlight color (red here, blue for customers, orange
                    // for stores), and hideAllFragment resets them all to white_percent_of_six.
                    mTxtContacts.setTextColor(getResources().getColor(R.color.red_eb4446));
                    break;
                case R.id.contacts_fragment_relalayout_customer:
                    if (mCustomerListFragment == null) {
                        mCustomerListFragment = new CustomerListFragment();
                        mFragmentTransaction.add(R.id.contacts_fragment_linlayout_content, mCustomerListFragment, CustomerListFragment.class.getName());
                    } else {
                        mFragmentTransaction.show(mCustomerListFragment);
                    }
                    mViewCustomer.setVisibility(View.VISIBLE);
                    mTxtCustomer.setTextColor(getResources().getColor(R.color.blue));
                    break;
                case R.id.contacts_fragment_relalayout_store:
                    if (mStoreListFragment == null) {
                        mStoreListFragment = new StoreListFragment();
                        mFragmentTransaction.add(R.id.contacts_fragment_linlayout_content, mStoreListFragment, StoreListFragment.class.getName());
                    } else {
                        mFragmentTransaction.show(mStoreListFragment);
                    }
                    mViewSotre.setVisibility(View.VISIBLE);
                    mTxtStore.setTextColor(getResources().getColor(R.color.orange));
                    break;
            }
            // Applies the hides and the add or show together, so only the selected tab's fragment
            // is visible after the click.
            mFragmentTransaction.commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps the bus from delivering chagneLanguage to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
