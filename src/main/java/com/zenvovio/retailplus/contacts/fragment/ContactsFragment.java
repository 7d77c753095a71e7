/*
 * Hosts a contacts screen with a bar of three tabs (colleague, store, customer) and swaps one
 * child fragment per tab into a shared container. onCreateView inflates the layout, then findView
 * binds the views, initData registers with the event bus and shows the colleague fragment, and
 * addAction wires one click listener to the three tabs. That order matters because later steps use
 * the views bound earlier. Child fragments are created on first selection and afterwards only
 * hidden or shown, so each keeps its state while this screen lives. A language-change event
 * relabels the tabs.
 */
package com.zenvovio.retailplus.contacts.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.syrevel.rpsdk.R;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ContactsFragment extends Fragment implements ActivityInterface {

    /**
     * Transaction built by the most recent tab click; it is reassigned on every click and
     * committed at the end of that click.
     */
    private FragmentTransaction mFragTransaction;
    public static final String TAG = ContactsFragment.class.getSimpleName();
    private LinearLayout mLinLayoutFragment;
    private View rootView;
    public Fragment[] mFragmentsLive;
    /**
     * Child fragments for the tabs; each stays null until first created, after which
     * hideAllFragment and the click handler only hide and show it.
     */
    private ColleagueFragment mColleagueFragment;
    private StoreFragment mStoreFragment;
    private CustomerFragment mCustomerFragment;
    private TextView mTxtColleague;
    private TextView mTxtStore;
    private TextView mTxtCustomer;
    private LinearLayout mLinLayoutColleagueBg;
    private LinearLayout mLinLayoutStoreBg;
    private LinearLayout mLinLayoutCustomerBg;
    private RelativeLayout mRelaLayoutColleague;
    private RelativeLayout mRelaLayoutStore;
    private RelativeLayout mRelaLayoutCustomer;

    public ContactsFragment() {
    }

    /**
     * Receives events posted with this tag while the fragment is registered, from initData until
     * onDestroy; the int argument is ignored and the three labels are simply reloaded from the
     * string resources.
     */
    @Subscriber(tag = "chagneLanguage")
    private void chagneLanguage(int lang) {
        mTxtColleague.setText(getResources().getString(R.string.Colleague));
        mTxtStore.setText(getResources().getString(R.string.store));
        mTxtCustomer.setText(getResources().getString(R.string.Customer));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(com.syrevel.retailplus.R.layout.contacts, container, false);
        // Must run before addAction, which sets listeners on the views assigned here and would
        // throw NullPointerException otherwise.
        findView();
        initData();
        addAction();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void findView() {
        mTxtColleague = (TextView) rootView.findViewById(com.syrevel.retailplus.R.id.contacts_linlayout_kind_bar_relelayout_colleague_txt);
        mTxtStore = (TextView) rootView.findViewById(com.syrevel.retailplus.R.id.contacts_linlayout_kind_bar_relelayout_store_txt);
        mTxtCustomer = (TextView) rootView.findViewById(com.syrevel.retailplus.R.id.contacts_linlayout_kind_bar_relelayout_customer_txt);

        mLinLayoutColleagueBg = (LinearLayout) rootView.findViewById(com.syrevel.retailplus.R.id.contacts_linlayout_kind_bar_relelayout_colleague_bg);
        mLinLayoutStoreBg = (LinearLayout) rootView.findViewById(com.syrevel.retailplus.R.id.contacts_linlayout_kind_bar_relelayout_store_bg);
        mLinLayoutCustomerBg = (LinearLayout) rootView.findViewById(com.syrevel.retailplus.R.id.contacts_linlayout_kind_bar_relelayout_customer_bg);

        mRelaLayoutColleague = (RelativeLayout) rootView.findViewById(com.syrevel.retailplus.R.id.contacts_linlayout_kind_bar_relelayout_colleague);
        mRelaLayoutStore = (RelativeLayout) rootView.findViewById(com.syrevel.retailplus.R.id.contacts_linlayout_kind_bar_relelayout_store);
        mRelaLayoutCustomer = (RelativeLayout) rootView.findViewById(com.syrevel.retailplus.R.id.contacts_linlayout_kind_bar_relelayout_customer);

        mLinLayoutFragment = (LinearLayout) rootView.findViewById(com.syrevel.retailplus.R.id.contacts_linlayout_fragment);
        // This owner has no customer tab
        if ("CT00001743".equals(HttpUtil.getOwnerCode(getActivity()))) {
            // Only for that owner code, the store tab's background view also gets a different
            // drawable; the check reads the code through the activity each time the view is
            // created.
            mLinLayoutStoreBg.setBackgroundResource(R.drawable.bg_topright_allconers7_orange2);
            mRelaLayoutCustomer.setVisibility(View.GONE);
        }

    }

    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // Looks up an existing colleague fragment by tag first, so when the child fragment manager
        // has restored its fragments (for example after a configuration change) a second copy is
        // not added on top.
        mColleagueFragment = (ColleagueFragment) this
                .getChildFragmentManager().findFragmentByTag(
                        ColleagueFragment.TAG);
        FragmentTransaction fragmentTransaction = this.getChildFragmentManager()
                .beginTransaction();
        if (mColleagueFragment == null) {// Only create once for this fragment
            mColleagueFragment = new ColleagueFragment();
            fragmentTransaction.add(com.syrevel.retailplus.R.id.contacts_linlayout_fragment,
                    mColleagueFragment, ColleagueFragment.TAG);
        }
        fragmentTransaction.show(mColleagueFragment);
        // commitAllowingStateLoss lets this run even after state has been saved, at the cost of
        // the transaction being lost if that saved state is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void addAction() {
        // One listener instance serves all three tabs and decides what to do from the clicked
        // view's id.
        MyClickListener listener = new MyClickListener();
        mRelaLayoutColleague.setOnClickListener(listener);
        mRelaLayoutStore.setOnClickListener(listener);
        mRelaLayoutCustomer.setOnClickListener(listener);
    }

    /**
     * Each click builds a fresh transaction that first hides every existing child, then adds or
     * shows the chosen tab's fragment, restyles the tab bar and commits. Example: a first store
     * click hides the colleague fragment and adds a new StoreFragment; a later colleague click
     * hides both and shows the colleague fragment again.
     */
    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            mFragTransaction = getChildFragmentManager().beginTransaction();
            hideAllFragment(mFragTransaction);
            int id = view.getId();
            if (id == com.syrevel.retailplus.R.id.contacts_linlayout_kind_bar_relelayout_colleague) {
                if (mColleagueFragment == null) {
                    mColleagueFragment = new ColleagueFragment();
                    mFragTransaction.add(
                            com.syrevel.retailplus.R.id.contacts_linlayout_fragment,
                            mColleagueFragment);
                } else
                    mFragTransaction.show(mColleagueFragment);
                // The selected tab gets the 95 color and a visible background view; the other two
                // get the three color and their background views set to GONE.
                mTxtColleague.setTextColor(getResources().getColor(
                        R.color.white_percent_of_95));
                mTxtStore.setTextColor(getResources().getColor(
                        R.color.white_percent_of_three));
                mTxtCustomer.setTextColor(getResources().getColor(
                        R.color.white_percent_of_three));
                mLinLayoutColleagueBg.setVisibility(View.VISIBLE);
                mLinLayoutStoreBg.setVisibility(View.GONE);
                mLinLayoutCustomerBg.setVisibility(View.GONE);
            } else if (id == com.syrevel.retailplus.R.id.contacts_linlayout_kind_bar_relelayout_store) {
                if (mStoreFragment == null) {
                    mStoreFragment = new StoreFragment();
                    mFragTransaction.add(com.syrevel.retailplus.R.id.contacts_linlayout_fragment,
                            mStoreFragment);
                } else
                    mFragTransaction.show(mStoreFragment);
                mTxtColleague.setTextColor(getResources().getColor(
                        R.color.white_percent_of_three));
                mTxtStore.setTextColor(getResources().getColor(
                        R.color.white_percent_of_95));
                mTxtCustomer.setTextColor(getResources().getColor(
                        R.color.white_percent_of_three));
                mLinLayoutColleagueBg.setVisibility(View.GONE);
                mLinLayoutStoreBg.setVisibility(View.VISIBLE);
                mLinLayoutCustomerBg.setVisibility(View.GONE);
            } else if (id == com.syrevel.retailplus.R.id.contacts_linlayout_kind_bar_relelayout_customer) {
                if (mCustomerFragment == null) {
                    mCustomerFragment = new CustomerFragment();
                    mFragTransaction.add(com.syrevel.retailplus.R.id.contacts_linlayout_fragment,
                            mCustomerFragment);
                } else
                    mFragTransaction.show(mCustomerFragment);
                mTxtColleague.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                mTxtStore.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                mTxtCustomer.setTextColor(getResources().getColor(R.color.white_percent_of_95));
                mLinLayoutColleagueBg.setVisibility(View.GONE);
                mLinLayoutStoreBg.setVisibility(View.GONE);
                mLinLayoutCustomerBg.setVisibility(View.VISIBLE);
            }
            // A plain commit, unlike the one in initData, throws IllegalStateException if state
            // has already been saved; clicks normally arrive only while the fragment is resumed.
            mFragTransaction.commit();
        }
    }

    /**
     * Null checks skip tabs never opened; hiding an already hidden fragment has no visible effect,
     * so every existing child is hidden regardless of which one is showing.
     */
    private void hideAllFragment(FragmentTransaction fragmentTransaction) {
        if (mColleagueFragment != null)
            fragmentTransaction.hide(mColleagueFragment);
        if (mStoreFragment != null)
            fragmentTransaction.hide(mStoreFragment);
        if (mCustomerFragment != null)
            fragmentTransaction.hide(mCustomerFragment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData so the bus no longer holds this fragment after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
