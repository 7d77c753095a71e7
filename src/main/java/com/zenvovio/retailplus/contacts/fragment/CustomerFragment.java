/*
 * Shows the signed-in user's customers in a sticky-header list and lets the user filter it by
 * name, by colleague or by pull-to-refresh reload. onCreateView runs findView, initData and
 * addAction in that order. initData shows a progress dialog and requests the customer list with
 * mHandler. When a successful reply arrives, mHandler stores it in mCustomerList and calls
 * setdata, which builds the adapter. Search, cancel, the colleague banner and showTips all start
 * from mCustomerList and push a filtered copy through flushListview, which does nothing until the
 * adapter exists. Two event buses are registered while the view is built, and both are
 * unregistered in onDestroy.
 */
package com.zenvovio.retailplus.contacts.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.contacts.adapter.CustomerAdapter;
import com.zenvovio.retailplus.contacts.pojo.Watermark;
import com.zenvovio.retailplus.net.EventMessage;
import com.zenvovio.util.PingYinUtil;
import com.zenvovio.util.PxAndDip;
import com.zenvovio.widget.ClickAlfaImageView;
import com.zenvovio.widget.LongPressFunction;
import com.zenvovio.widget.MyRefreshLayout;
import com.zenvovio.widget.StickyListHeadersListView.StickyListHeadersListView;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.bo.DBCacheService;
import com.syrevel.bo.entitys.Customer;
import com.syrevel.bo.entitys.GetCustomerListResponseObject;
import com.syrevel.retailplus.contacts.ClientProfileActivity;
import com.syrevel.retailplus.contacts.NewCustomerCardActivity;
import com.syrevel.rpsdk.R;
import com.syrevel.util.Tool;
import com.syrevel.widget.ClickAlfaTextView;
import com.syrevel.widget.Searchbar;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.simple.eventbus.Subscriber;

/**
 * Implements ActivityInterface so the view lookup, data loading and listener wiring are split into
 * three methods that onCreateView calls in a fixed order.
 */
public class CustomerFragment extends Fragment implements ActivityInterface{

    private View rootView;

    /**按照分组显示Cutomer的Listview*/
    private StickyListHeadersListView mXLVi;

    private CustomerAdapter mTestAdapter;
    private MyRefreshLayout mRefreshLayout;
    private ClickAlfaImageView mImgAdd;
    /**
     * Full, unfiltered customer list that every filter starts from. It starts as an empty
     * ArrayList, and after a load it is the fixed-size Arrays.asList view of the response array,
     * so elements must never be added to or removed from it directly.
     */
    private List<Customer> mCustomerList = new ArrayList<Customer>();
    private GetCustomerListResponseObject mResponseObject;
    private Searchbar mSearchbar;
    private RelativeLayout mRelLayoutToSearch,mRelLayoutSearching;
    private ClickAlfaTextView mClickTvSearchCancel;
    private ClickAlfaImageView mClickIvSearch;
    private TextView mTxtCustomerkind;
    private ImageView mImgViewKind;
    private TextView mTxtColleague;
    private LinearLayout mLinLayoutColleague;

    private ClickAlfaImageView mClickImgViewKey;

    private LongPressFunction longPressFunction;

    /**已添加底部留白的列表*/
    private StickyListHeadersListView mFooterListView;

    /**切换语言设置*/
    @Subscriber(tag = "chagneLanguage")
    private void chagneLanguage(int currentVersion) {
        // Subscriber on the simple event bus registered in initData; it re-reads the "all
        // customers" label from resources so the text follows the new locale.
        mTxtCustomerkind.setText(getResources().getString(
                R.string.all_customer));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching, as the fragment manager adds the returned view itself.
        // findView must run before initData and addAction because both use the fields it fills.
        rootView = inflater.inflate(com.syrevel.retailplus.R.layout.contacts_frag_customer,
                container, false);
        EventBus.getDefault().register(this);
        findView();
        initData();
        addAction();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so mXLVi is already found when the watermark is drawn onto it
        // with a light grey background.
        Watermark water = new Watermark();
        water.setWaterMarkTextBg(mXLVi, "#E1E1E1");
    }

    @Override
    public void findView() {
        mImgAdd = (ClickAlfaImageView) rootView.findViewById(com.syrevel.retailplus.R.id.contacts_frag_customer_imgview_add);
        mRefreshLayout = (MyRefreshLayout) rootView
                .findViewById(com.syrevel.retailplus.R.id.contacts_frag_customer_refresh_layout);
        mXLVi = (StickyListHeadersListView) rootView.findViewById(com.syrevel.retailplus.R.id.contacts_frag_customer_listview);
        mTxtCustomerkind = (TextView) rootView.findViewById(com.syrevel.retailplus.R.id.contacts_frag_customer_txt_customerkind);
        mImgViewKind = (ImageView) rootView.findViewById(com.syrevel.retailplus.R.id.contacts_frag_customer_imgview_kind);
        mTxtColleague = (TextView) rootView.findViewById(com.syrevel.retailplus.R.id.contacts_frag_customer_txt_colleague);
        mLinLayoutColleague = (LinearLayout) rootView.findViewById(com.syrevel.retailplus.R.id.contacts_frag_customer_relalayout_colleague);

        mRelLayoutToSearch = (RelativeLayout) rootView.findViewById(com.syrevel.retailplus.R.id.contacts_frag_customer_relativelayout_to_search);
        mRelLayoutSearching = (RelativeLayout) rootView.findViewById(com.syrevel.retailplus.R.id.contacts_frag_customer_relativelayout_searching);

        mClickIvSearch = (ClickAlfaImageView) rootView.findViewById(com.syrevel.retailplus.R.id.contacts_frag_colleague_iv_to_search);
        mClickTvSearchCancel = (ClickAlfaTextView) rootView.findViewById(com.syrevel.retailplus.R.id.contacts_frag_customer_txt_search_cancel);
        mSearchbar = (Searchbar) rootView.findViewById(com.syrevel.retailplus.R.id.contacts_frag_customer_search_searchbar);

    }

    @Override
    public void initData() {
        org.simple.eventbus.EventBus.getDefault().register(this);

        // The dialog is shown on the platform fragment manager under the tag "sync_pg". mHandler
        // looks it up by that same tag and manager to dismiss it after a reply.
        new CancelProgressFragment().show(getActivity().getFragmentManager(), "sync_pg");
        Control.getControl().getCustomerService()
                .getCustomerList(getActivity(), mHandler);
        // The career list is requested with a fresh Handler that this class never reads; only the
        // customer list reply goes to mHandler.
        Control.getControl()
                .getCustomerService()
                .getCareerList(getActivity(), new Handler());

        mRefreshLayout.setColorScheme(R.color.blue, R.color.red_eb4446,
                R.color.orange, R.color.green);
    }

    @Override
    public void addAction() {

        //动态修改下拉刷新时的距离
        mRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                View parent = (View) mRefreshLayout.getParent();
                Float value = Math.min(parent.getHeight() * 0.6F, metrics.density * 250);

                try {
                    // The trigger distance is a private field of SwipeRefreshLayout, so it is
                    // written by reflection. If the field is not found under this name, the
                    // exception is printed and the library default stays.
                    Field field = SwipeRefreshLayout.class.getDeclaredField("mDistanceToTriggerSync");
                    field.setAccessible(true);
                    field.setFloat(mRefreshLayout, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Removing the listener means the distance is computed once, on the first layout,
                // and later size changes do not update it.
                mRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        //搜索按钮点击事件
        mClickIvSearch.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Swaps the entry bar for the search bar and gives the search bar mHandlerSearch,
                // through which queries come back as messages.
                mRelLayoutToSearch.setVisibility(View.GONE);
                mRelLayoutToSearch.startAnimation(AnimationUtils.loadAnimation(getActivity(), com.syrevel.retailplus.R.anim.out_fromtop));

                mRelLayoutSearching.setVisibility(View.VISIBLE);
                mRelLayoutSearching.startAnimation(AnimationUtils.loadAnimation(getActivity(), com.syrevel.retailplus.R.anim.in_frombottom));
                mSearchbar.setmHandler(mHandlerSearch);

                // The list is emptied on entering search; results appear only once mHandlerSearch
                // receives a query.
                List<Customer> customer = new LinkedList<>();

                //刷新列表
                flushListview(customer);
            }
        });

        //取消 按钮
        mClickTvSearchCancel.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Restores the entry bar, clears the query text and shows the full list again.
                mRelLayoutToSearch.setVisibility(View.VISIBLE);
                mRelLayoutToSearch.startAnimation(AnimationUtils.loadAnimation(getActivity(), com.syrevel.retailplus.R.anim.in_fromtop));

                mRelLayoutSearching.setVisibility(View.GONE);
                mRelLayoutSearching.startAnimation(AnimationUtils.loadAnimation(getActivity(), com.syrevel.retailplus.R.anim.out_frombottom));

                mSearchbar.getmEdttxt().setText("");
                //刷新列表
                flushListview(mCustomerList);
            }
        });


        // 添加刷新监听
       mRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {

                        // A reload always shows every customer, so a visible colleague filter
                        // banner is swapped back for the "all customers" label first.
                        if (mLinLayoutColleague.getVisibility() == View.VISIBLE) {

                            mLinLayoutColleague.setVisibility(View.GONE);
                            mLinLayoutColleague.startAnimation(AnimationUtils.loadAnimation(getActivity(), com.syrevel.retailplus.R.anim.out_frombottom));

                            mTxtCustomerkind.setVisibility(View.VISIBLE);
                            mTxtCustomerkind.startAnimation(AnimationUtils.loadAnimation(getActivity(), com.syrevel.retailplus.R.anim.in_fromtop));
                        }

                        // Removes the cached entries for both request URLs under the current user
                        // id before requesting them again.
                        DBCacheService
                                .getInstance(getActivity())
                                .deleteRecord(
                                        Control.getControl().getmUserDeatilInfo()
                                                .getUserId(), Common.CUSTOMER_URL
                                                + "GetCustomerList");
                        DBCacheService
                                .getInstance(getActivity())
                                .deleteRecord(
                                        Control.getControl().getmUserDeatilInfo()
                                                .getUserId(), Common.CUSTOMER_URL
                                                + "GetCareerList");
                        Control.getControl().getCustomerService()
                                .getCustomerList(getActivity(), mHandler);
                        Control.getControl()
                                .getCustomerService()
                                .getCareerList(getActivity(), new Handler());
                    }
                });
        //新增用户监听
        mImgAdd.setmIsClick(true);

        mImgAdd.setListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening the new-customer screen requires permission bit 1024 in the current
                // rights; without it, only a toast is shown.
                if (Tool.haveAuth(Control.getControl().getRights(),
                        1024L)) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ClientProfileActivity.class);
                    startActivity(intent);
                } else {
                    Tool.showToast(R.string.have_no_auth);
                }
            }
        });

        // Tapping the colleague banner clears the colleague filter: an empty key makes search show
        // the whole list, then the banner is replaced by the kind label.
        mLinLayoutColleague.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                search("",false);
                mLinLayoutColleague.setVisibility(View.GONE);
                mLinLayoutColleague.startAnimation(AnimationUtils.loadAnimation(getActivity(), com.syrevel.retailplus.R.anim.out_frombottom));

                mTxtCustomerkind.setVisibility(View.VISIBLE);
                mTxtCustomerkind.startAnimation(AnimationUtils.loadAnimation(getActivity(), com.syrevel.retailplus.R.anim.in_fromtop));
            }
        });

    }

    /**
     * Subscriber on the greenrobot bus, delivered on the main thread. Type 2 repeats the cache
     * purge and reload done by pull-to-refresh, but leaves the colleague banner as it is; other
     * types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshLayout(EventMessage eventMessage) {

        if (eventMessage.getType() == 2) {
            DBCacheService
                    .getInstance(getActivity())
                    .deleteRecord(Control.getControl().getmUserDeatilInfo().getUserId(),
                                                            Common.CUSTOMER_URL + "GetCustomerList");
            DBCacheService
                    .getInstance(getActivity())
                    .deleteRecord(Control.getControl().getmUserDeatilInfo().getUserId(),
                                                            Common.CUSTOMER_URL + "GetCareerList");
            Control.getControl().getCustomerService().getCustomerList(getActivity(), mHandler);
            Control.getControl().getCustomerService().getCareerList(getActivity(), new Handler());

        }
    }

    /**
     * Receives messages from the search bar: what 1 carries the query under the "search" key, and
     * what 2 clears the filter. Any other code is ignored.
     */
    private Handler mHandlerSearch = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // The keyboard is hidden only when a view has focus, since the window token is
                    // read from the focused view.
                    if (getActivity().getCurrentFocus() != null) {
                        ((InputMethodManager) getActivity().getSystemService(
                                Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(getActivity()
                                                .getCurrentFocus().getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    Bundle bundle = msg.getData();
                    String mEdttxtSearch = bundle.getString("search");
                    // Name search: a customer stays if its first name, surname and link user name,
                    // joined together, contain the trimmed query.
                    search(mEdttxtSearch,false);
                    break;
                case 2:

                    search("",false);
                    break;
            }

        }
    };

    /**
     * Handles the customer-list reply. what 1 carries a "responseObject", what 2 and 3 carry a
     * text under "response" or "errorDesc". Messages that arrive after the activity is gone or
     * finishing are dropped without touching any view.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            Bundle bundle = msg.getData();
            if (getActivity() != null && !getActivity().isFinishing()) {

                switch (msg.what) {
                    case 1:
                        // 获取Customer列表成功
                        mResponseObject = (GetCustomerListResponseObject) msg.getData().get("responseObject");
                        // A reply marked successful but with no data is treated like a failure,
                        // and its "response" text is shown.
                        if(mResponseObject!=null&&mResponseObject.getData()!=null){
                            // Arrays.asList wraps the response array without copying it, so
                            // setdata's setFirstPing calls change the objects inside the response
                            // too.
                            mCustomerList = Arrays.asList(mResponseObject.getData());
                            setdata();
                        }else{
                            Tool.showToast(bundle.getString("response", ""));
                        }
                        break;
                    case 2:
                        // 获取Customer列表失败
                        Tool.showToast(bundle.getString("response", ""));
                        break;
                    case 3:
                        // 服务器出错
                        Tool.showToast(bundle.getString("errorDesc", ""));
                        break;
                }
                // Runs after every what value, including unknown ones, so both the pull-to-refresh
                // spinner and the "sync_pg" dialog close however the request ended.
                mRefreshLayout.setRefreshing(false);
                DialogFragment df = (DialogFragment) getActivity().getFragmentManager()
                        .findFragmentByTag("sync_pg");
                if (df != null && df.getDialog() != null) {
                    if (df.getDialog().isShowing()) {
                        df.dismiss();
                    }
                }
            }
        }

    };

    /**
     * Gives each customer an upper-case first-spell key taken from its first name, then builds a
     * new adapter over the full list. Because of this, any search or colleague filter on screen is
     * replaced by all customers after each reload.
     */
    public void setdata() {
        if (mCustomerList != null) {
            for (int i = 0; i < mCustomerList.size(); i++) {
                mCustomerList.get(i).setFirstPing(
                        PingYinUtil
                                .converterToFirstSpell(
                                        mCustomerList.get(i).getFirstName())
                                .toUpperCase());
            }
            mTestAdapter = new CustomerAdapter(getActivity(),this,mCustomerList);
            mXLVi.setAdapter(mTestAdapter);

            // 列表底部留白
            if (mFooterListView != mXLVi) {
                TextView mTxt = new TextView(getActivity());
                mTxt.setHeight(PxAndDip.dipTopx(getActivity(), 56));
                mXLVi.addFooterView(mTxt);
                mFooterListView = mXLVi;
            }
            // 列表点击事件
            mXLVi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The last position is treated as the blank footer and ignored. Other
                    // positions read from the adapter's current data, so in a filtered list the
                    // tapped filtered entry is the one opened.
                    if (position + 1 != mXLVi.getCount()) {

                        Intent intent = new Intent(getActivity(),
                                NewCustomerCardActivity.class);
                        intent.putExtra("customerDetailInfo",
                                (Serializable) mTestAdapter.getmData().get(
                                        position));
                        startActivity(intent);

                    }
                }
            });
        }
    }

    /**
     * Copies mCustomerList into a LinkedList so that removeAll works even when the source is the
     * fixed-size array view. An empty or whitespace-only key shows the full copy. Matches are
     * case-sensitive.
     */
    private void search(String key, boolean flag) {
        List<Customer> orgCustomerList = new LinkedList<Customer>();
        List<Customer> searchCustomerList = new LinkedList<Customer>();
        for (Customer customer : mCustomerList) {
            orgCustomerList.add(customer);
        }

        // 过滤掉不符合条件的对象
        key = key.trim();
        if (key != null && !"".equals(key)) {
            searchCustomerList.clear();
            // Colleague mode (flag true) marks for removal each customer whose link user name is
            // not exactly the key. Customers with no link user name are never marked, so they stay
            // in the result.
            if (flag) {
                for (Customer Customer : orgCustomerList) {
                    String linkUserName = Customer.getLinkUserName();
                    if (linkUserName != null) {
                        if (!linkUserName.equals(key)) {
                            searchCustomerList.add(Customer);
                        }
                    }
                }
            } else {
                for (Customer Customer : orgCustomerList) {
                    // Name mode joins the three names with no separator. For example, "Li" + "Wei"
                    // + "Zhang" becomes "LiWeiZhang", which the key "Wei" matches, and so does
                    // "iWe".
                    String strName = Customer.getFirstName()
                            + Customer.getSurName() + Customer.getLinkUserName();
                    if (!strName.contains(key)) {
                        searchCustomerList.add(Customer);
                    }
                }
            }
            // The removal list holds only elements taken from this same copy, so removeAll leaves
            // exactly the matches.
            orgCustomerList.removeAll(searchCustomerList);
        }

        // 刷新列表
        flushListview(orgCustomerList);
    }

    /**
     * ListView刷新
     *
     * @param list 要显示的数据列表
     */
    private void flushListview(List<Customer> list) {
        // Does nothing before the first successful load creates mTestAdapter, or when given null.
        if (mTestAdapter != null && list != null) {
            mTestAdapter.setmData(list);
            mTestAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Applies the colleague filter only while the banner is hidden, so a second call during an
     * active filter changes nothing. The name goes to the banner, which replaces the kind label.
     */
    public void showTips(String name) {
        if (mLinLayoutColleague.getVisibility() != View.VISIBLE) {
            search(name, true);
            mTxtColleague.setText(name);
            mLinLayoutColleague.setVisibility(View.VISIBLE);
            mLinLayoutColleague.startAnimation(AnimationUtils.loadAnimation(getActivity(), com.syrevel.retailplus.R.anim.in_frombottom));
            mTxtCustomerkind.setVisibility(View.GONE);
            mTxtCustomerkind.startAnimation(AnimationUtils.loadAnimation(getActivity(), com.syrevel.retailplus.R.anim.out_fromtop));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters both buses registered during view creation: the simple bus from initData and
        // the greenrobot bus from onCreateView.
        org.simple.eventbus.EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(this);
    }
}
