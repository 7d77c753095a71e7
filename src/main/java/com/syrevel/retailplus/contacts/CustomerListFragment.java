/*
 * Shows the signed-in user's customers in a pull-to-refresh list, with four toggle filters, a text
 * search and a letter side bar. A load starts in onCreateView, in setUserVisibleHint, and in
 * onResume when the static refresh flag is set. Each load goes through the customer service, which
 * answers on mHandler. A successful answer fills mAllData and the tag counters, builds a new
 * adapter, and then runs filer. filer rebuilds the visible subset from mAllData on every filter
 * tap, search edit or link tap, and the inner adapter keeps rows sorted by pinyin and maps
 * side-bar letters to list positions.
 */
package com.syrevel.retailplus.contacts;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.bo.DBCacheService;
import com.syrevel.bo.entitys.Customer;
import com.syrevel.bo.entitys.GetCustomerListResponseObject;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.PingYinUtil;
import com.syrevel.util.PinyinComparatorByCustomer;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.Tool;
import com.syrevel.widget.SideBar;
import com.syrevel.widget.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements the XListView listener, so pulling the list down calls onRefresh.
 */
public class CustomerListFragment extends Fragment implements XListView.IXListViewListener {
    private View rootView;
    private ImageView mRelaLayoutVip;
    private ImageView mRelaLayoutLink;
    private ImageView mRelaLayoutMale;
    private ImageView mRelaLayoutFemale;
    private XListView mLiv;
    private ImageView mImgviewAdd;
    private CustomerListLivAdapter mAdapter;
    private TextView mTxtVip;
    private TextView mTxtLink;
    private TextView mTxtMale;
    private TextView mTxtFemale;
    /**
     * Filter toggles. Each starts off, is flipped by its icon's click handler and is read by
     * filer. The click handlers keep male and female from being on at the same time.
     */
    private Boolean mIsFocusVip = false;
    private Boolean mIsFocusLink = false;
    private Boolean mIsFocusMale = false;
    private Boolean mIsFocusFemale = false;
    /**
     * Full unfiltered result of the last successful load. initAndSetFilerData replaces it and
     * filer only copies from it, so a filter can be turned off again without a reload.
     */
    private List<Customer> mAllData = new ArrayList<Customer>();
    private EditText mEdttxtSearch;
    private ImageView mImgviewCancel;
    private PopupWindow mPopupWindow;
    /**
     * Marker that turns the search text into an exact link-user-name match. A row's link tap
     * writes it followed by the name, e.g. "-Retails:Wang".
     */
    private String mStrPrefix = "-Retails:";
    private String mStrLinkname = "";
    private ProgressDialog mProgress;
    private GetCustomerListResponseObject mResponseObject;
    /**
     * Receives the customer-list result. Every message, whatever its code, first closes the
     * progress dialog and ends the pull-to-refresh state, so neither stays up after an error. Code
     * 1 carries the parsed response under "responseObject", code 2 a message under "response" and
     * code 3 one under "errorDesc". Codes 2 and 3 only show a toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseHelper.closeProgress(mProgress);
            stopRefresh();
            Bundle data;
            data = msg.getData();
            switch (msg.what) {
            case 1:
                mResponseObject = (GetCustomerListResponseObject) msg
                        .getData().get("responseObject");
                if (mResponseObject != null
                        && mResponseObject.getData() != null) {
                    // Fills in each customer's pinyin of the first name before any sorting or
                    // filtering reads it.
                    for (Customer customer : mResponseObject.getData()) {
                        customer.setFirstPing(PingYinUtil.getPingYin(customer
                                .getFirstName()));
                    }
                    // setdata must run first because it fills mAllData and creates the adapter;
                    // without an adapter, flushListview would drop filer's result.
                    setdata();
                    filer();
                } else {
                    Tool.showToast(data.getString("response", ""));
                }
                break;
            case 2:
                Tool.showToast(data.getString("response", ""));
                break;
            case 3:
                String errorDesc = data.getString("errorDesc", "");
                Tool.showToast(errorDesc);
                break;
            }
        }
    };
    private SideBar mSideBar;
    /**
     * Static, so it can be set without an instance. onResume consumes it by reloading once and
     * then clearing it.
     */
    public static boolean mIsRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so the lookups, the first load and
        // the listeners happen once per fragment instance rather than on each view recreation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.customer_list, container,
                    false);
            mRelaLayoutVip = (ImageView) rootView
                    .findViewById(R.id.customer_list_relalayout_vip);
            mRelaLayoutLink = (ImageView) rootView
                    .findViewById(R.id.customer_list_relalayout_link);
            mRelaLayoutMale = (ImageView) rootView
                    .findViewById(R.id.customer_list_relalayout_male);
            mRelaLayoutFemale = (ImageView) rootView
                    .findViewById(R.id.customer_list_relalayout_female);
            mLiv = (XListView) rootView.findViewById(R.id.customer_list_liv);
            mImgviewAdd = (ImageView) rootView.findViewById(R.id.customer_list_btn_add);
            mTxtVip = (TextView) rootView
                    .findViewById(R.id.customer_list_txt_vip);
            mTxtLink = (TextView) rootView
                    .findViewById(R.id.customer_list_txt_link);
            mTxtMale = (TextView) rootView
                    .findViewById(R.id.customer_list_txt_male);
            mTxtFemale = (TextView) rootView
                    .findViewById(R.id.customer_list_txt_female);
            mSideBar = (SideBar) rootView
                    .findViewById(R.id.customer_list_sidebar);
            mEdttxtSearch = (EditText) rootView
                    .findViewById(R.id.search_bar_edttxt_search);
            mImgviewCancel = (ImageView) rootView
                    .findViewById(R.id.search_bar_imgview_cancel);

            // initdata must come after the lookups, because its answer reaches setdata, which uses
            // mLiv and the counter TextViews.
            initdata();
            addAction();
        }
        return rootView;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Before the refetch, an empty adapter clears the old rows. The cached answers for both
        // requests, keyed by user id and request URL, are deleted so the service fetches fresh
        // data.
        if(mIsRefresh) {
            initListview();
            DBCacheService.getInstance(getActivity()).deleteRecord(Control.getControl().getmUserDeatilInfo().getUserId(), Common.CUSTOMER_URL+"GetCustomerList");
            DBCacheService.getInstance(getActivity()).deleteRecord(Control.getControl().getmUserDeatilInfo().getUserId(), Common.CUSTOMER_URL+"GetCareerList");
            mProgress = BaseHelper
                    .showProgress(getActivity(), null, "", false, true);
            Control.getControl().getCustomerService()
                    .getCustomerList(getActivity(), mHandler);
            Control.getControl().getCustomerService().getCareerList(getActivity(), new Handler());
            mIsRefresh = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Load the list the first time the page becomes visible
        if (isVisibleToUser) {
            // mAdapter stays null until a load succeeds or initListview runs, and mLiv is null
            // before onCreateView. This fetch therefore runs only while the view exists and no
            // list has been built yet.
            if (mAdapter == null && mLiv != null) {
                initListview();
                mProgress = BaseHelper.showProgress(getActivity(), null, "",
                        false, true);
                Control.getControl().getCustomerService()
                        .getCustomerList(getActivity(), mHandler);
            }
        }
    }

    private void initListview() {
        // An empty array gives zero rows, and the adapter skips sorting when the length is 0.
        mAdapter = new CustomerListLivAdapter(new Customer[] {});
        mLiv.setAdapter(mAdapter);
    }

    public void initdata() {
        mProgress = BaseHelper.showProgress(getActivity(), null, "", false,
                true);
        Control.getControl().getCustomerService()
                .getCustomerList(getActivity(), mHandler);
        // The career list is requested with a bare Handler that overrides nothing, so this class
        // does not read its answer.
        Control.getControl().getCustomerService().getCareerList(getActivity(), new Handler());
    }

    public void addAction() {
        addClickFilterListener();
        mImgviewAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile screen opens only when Tool.haveAuth accepts the current rights for
                // mask 1024L. Otherwise a no-permission toast is shown.
                if(Tool.haveAuth(Control.getControl().getRights(), 1024L)) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(),
                            ClientProfileActivity.class);
                    startActivity(intent);
                } else {
                    Tool.showToast(R.string.have_no_auth);
                }
            }
        });

        mSideBar.setListView(mLiv);
        mLiv.setXListViewListener(this);
        // A blank 56dp footer row ends the list. Because it is a footer, a click on it falls
        // outside mData and the item click handler ignores it.
        TextView view = new TextView(getActivity());
        view.setHeight(PxAndDip.dipTopx(getActivity(), 56.0F));
        mLiv.addFooterView(view);
        // Every edit reruns filer through afterTextChanged. This includes the programmatic setText
        // from a row's link tap and from the cancel icon.
        mEdttxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filer();
            }
        });
        mImgviewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEdttxtSearch.setText("");
                filer();
            }
        });
    }

    private void addClickFilterListener() {
        mRelaLayoutVip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each icon toggles its flag and swaps the focus image. When off, its counter is
                // dimmed to 0.3 alpha. All filters are then reapplied.
                if (mIsFocusVip) {
                    mRelaLayoutVip
                            .setImageResource(R.drawable.vipfiler_unfocus);
                    mTxtVip.setAlpha(0.3f);
                    mIsFocusVip = false;
                } else {
                    mRelaLayoutVip.setImageResource(R.drawable.vipfiler_focus);
                    mTxtVip.setAlpha(1.0f);
                    mIsFocusVip = true;
                }
                filer();
            }
        });

        mRelaLayoutLink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mIsFocusLink) {
                    mRelaLayoutLink
                            .setImageResource(R.drawable.linkfiler_unfocus);
                    mTxtLink.setAlpha(0.3f);
                    mIsFocusLink = false;
                } else {
                    mRelaLayoutLink.setImageResource(R.drawable.linkfiler_focus);
                    mTxtLink.setAlpha(1.0f);
                    mIsFocusLink = true;
                }
                filer();
            }
        });

        mRelaLayoutMale.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mIsFocusMale) {
                    mRelaLayoutMale
                            .setImageResource(R.drawable.malefiler_unfocus);
                    mTxtMale.setAlpha(0.3f);
                    mIsFocusMale = false;
                } else {
                    mRelaLayoutMale.setImageResource(R.drawable.malefiler_focus);
                    mTxtMale.setAlpha(1.0f);
                    mIsFocusMale = true;
                }
                // Turning male on or off always clears the female filter, so at most one sex
                // filter is active. The female handler mirrors this.
                if (mIsFocusFemale) {
                    mRelaLayoutFemale
                            .setImageResource(R.drawable.femalefiler_unfocus);
                    mTxtFemale.setAlpha(0.3f);
                    mIsFocusFemale = false;
                }
                filer();
            }
        });

        mRelaLayoutFemale.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mIsFocusFemale) {
                    mRelaLayoutFemale
                            .setImageResource(R.drawable.femalefiler_unfocus);
                    mTxtFemale.setAlpha(0.3f);
                    mIsFocusFemale = false;
                } else {
                    mRelaLayoutFemale
                            .setImageResource(R.drawable.femalefiler_focus);
                    mTxtFemale.setAlpha(1.0f);
                    mIsFocusFemale = true;
                }
                if (mIsFocusMale) {
                    mRelaLayoutMale
                            .setImageResource(R.drawable.malefiler_unfocus);
                    mTxtMale.setAlpha(0.3f);
                    mIsFocusMale = false;
                }
                filer();
            }
        });
    }

    /**
     * Rebuilds the visible list from scratch. It copies mAllData and then applies the active
     * filters in the order VIP, link, male, female, search. Each filter removes from the running
     * copy, so they combine with AND. Example: with VIP and male on and the search "Li", only VIP
     * customers with sex code 2 whose joined first name, surname and link name contain "Li" are
     * kept.
     */
    private void filer() {
        List<Customer> c1 = new LinkedList<Customer>();
        List<Customer> shouldRemoved = new LinkedList<Customer>();
        // Copying leaves mAllData intact. Removals are collected in a separate list because
        // removing from c1 during its for-each loop would throw ConcurrentModificationException.
        for (Customer a : mAllData) {
            c1.add(a);
        }
        /*Vip筛选*/
        if (mIsFocusVip) {
            shouldRemoved.clear();
            for (Customer a : c1) {
                if (!a.isIsVip()) {
                    shouldRemoved.add(a);
                }
            }
            c1.removeAll(shouldRemoved);
        }
        /*关联筛选*/
        if (mIsFocusLink) {
            shouldRemoved.clear();
            for (Customer a : c1) {
                // Keeps only customers whose userId equals the signed-in user's id. A null userId
                // is removed.
                if (a.getUserId() == null
                        || !a.getUserId()
                                .equals(Control.getControl()
                                        .getmUserDeatilInfo().getUserId())) {
                    shouldRemoved.add(a);
                }
            }
            c1.removeAll(shouldRemoved);
        }
        /*男*/
        if (mIsFocusMale) {
            shouldRemoved.clear();
            for (Customer a : c1) {
                // Sex code 2 is the value counted as male in initAndSetFilerData, and code 3 below
                // is the value counted as female.
                if (a.getSex() != 2) {
                    shouldRemoved.add(a);
                }
            }
            c1.removeAll(shouldRemoved);
        }
        /*女*/
        if (mIsFocusFemale) {
            shouldRemoved.clear();
            for (Customer a : c1) {
                if (a.getSex() != 3) {
                    shouldRemoved.add(a);
                }
            }
            c1.removeAll(shouldRemoved);
        }
        /*搜索*/
        String likeWords = mEdttxtSearch.getText().toString().trim();
        if (likeWords != null && !"".equals(likeWords)) {
            shouldRemoved.clear();
            // Prefixed text such as "-Retails:Wang" becomes the linkname "Wang". Customers whose
            // link user name is set and differs are dropped, while those with a null link user
            // name stay.
            if (likeWords.contains(mStrPrefix)) {
                String linkname = likeWords.replaceAll(mStrPrefix, "");
                for (Customer a : c1) {
                    String linkusername = a.getLinkUserName();
                    if (linkusername != null
                            && !linkusername.equals(linkname)) {
                        shouldRemoved.add(a);
                    }
                }
            } else {
                for (Customer a : c1) {
                    // Plain search is a case-sensitive substring test on first name, surname and
                    // link user name joined without separators. A term that spans the end of one
                    // field and the start of the next therefore also matches.
                    if (!(a.getFirstName() + a.getSurName() + a
                            .getLinkUserName()).contains(likeWords)) {
                        shouldRemoved.add(a);
                    }
                }
            }
            c1.removeAll(shouldRemoved);
        }
        flushListview(c1);
    }

    /**
     * Called only from the success path. The adapter is built on the response's own array, which
     * its constructor sorts in place, and the click listener is attached again with each new
     * adapter.
     */
    public void setdata() {
        if (mResponseObject.getData() != null) {
            mAdapter = new CustomerListLivAdapter(mResponseObject.getData());
            mLiv.setAdapter(mAdapter);
            // Fills mAllData from the same response and updates the counters before filer uses
            // them.
            initAndSetFilerData();
            mLiv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    // Row positions reported by the list are offset by one, so position 0 is
                    // skipped, as is the footer after the last row. The other rows map to the
                    // currently filtered and sorted mData.
                    if (position > 0 && position <= mAdapter.mData.length) {
                        // putExtra accepts a Customer here only because Customer is Serializable
                        // or Parcelable. The detail screen reads it under "customerDetailInfo".
                        Intent intent = new Intent(getActivity(), NewCustomerCardActivity.class);
                        intent.putExtra("customerDetailInfo",
                                mAdapter.mData[position - 1]);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * The counts cover the whole response, not the current filters, so the badge numbers stay
     * fixed while filters change. A customer can count under VIP, link and one sex at once, and
     * sex codes other than 2 and 3 are counted nowhere.
     */
    private void initAndSetFilerData() {
        mAllData = new ArrayList<Customer>();
        int vipCount = 0;
        int linkCount = 0;
        int maleCount = 0;
        int femaleCount = 0;

        for (Customer customer : mResponseObject.getData()) {
            mAllData.add(customer);
            if (customer.isIsVip()) {
                vipCount++;
            }
            if (customer.getUserId() != null
                    && customer.getUserId().equals(
                            Control.getControl().getmUserDeatilInfo()
                                    .getUserId())) {
                linkCount++;
            }
            switch (customer.getSex()) {
            case 2:
                maleCount++;
                break;
            case 3:
                femaleCount++;
                break;
            }
        }

        // Prepending "" turns the int into a string. Passing the int alone would call the
        // setText(int resid) overload and look up a string resource.
        mTxtVip.setText("" + vipCount);
        mTxtLink.setText("" + linkCount);
        mTxtMale.setText("" + maleCount);
        mTxtFemale.setText("" + femaleCount);
    }

    /**
     * Does nothing while mAdapter is null, for example when a search is typed before any load has
     * built the adapter. The list is copied into a fresh array, which setmData then sorts.
     */
    private void flushListview(List<Customer> customerInfolist) {
        if (null != mAdapter && customerInfolist != null) {
            mAdapter.setmData(customerInfolist
                    .toArray(new Customer[customerInfolist.size()]));
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Serves mData as rows and maps side-bar letters to positions. mData is sorted by
     * PinyinComparatorByCustomer whenever it is set with rows, both in the constructor and in
     * setmData.
     */
    class CustomerListLivAdapter extends BaseAdapter implements SectionIndexer {
        private Customer[] mData;

        private AbImageDownloader mAbImageDownloader = null;

        public CustomerListLivAdapter(Customer[] data) {
            mAbImageDownloader = new AbImageDownloader(getActivity());
            mData = data;
            if (mData != null && mData.length > 0) {
                Arrays.sort(mData, new PinyinComparatorByCustomer());
            }
        }

        @Override
        public int getCount() {
            return mData.length;
        }

        @Override
        public Object getItem(int position) {
            return mData[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            // Rows are recycled. A row is inflated and its views cached in a Holder tag only when
            // convertView is null; otherwise the cached Holder is reused. Every field set below
            // must therefore be set on each call.
            Holder holder = null;
            if (convertView == null) {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                convertView = inflater.inflate(
                        R.layout.customer_list_liv_item, null);
                holder = new Holder();
                holder.imgviewPortrait = (ImageView) convertView
                        .findViewById(R.id.customer_list_liv_item_imgview_photo);
                holder.imgviewVip = (ImageView) convertView
                        .findViewById(R.id.customer_list_liv_item_imgview_vip);
                holder.txtName = (TextView) convertView
                        .findViewById(R.id.customer_list_liv_item_txt_name);
                holder.txtDomain = (TextView) convertView
                        .findViewById(R.id.customer_list_liv_item_txt_domain);
                holder.txtLinkName = (TextView) convertView
                        .findViewById(R.id.customer_list_liv_item_txt_linkname);
                holder.txtLine = (TextView) convertView
                        .findViewById(R.id.customer_list_liv_item_txt_line);
                holder.relaLayoutLink = (RelativeLayout) convertView
                        .findViewById(R.id.customer_list_liv_item_relalayout_link);
                // The link badge's layout background is saved once per inflated row. This lets
                // setRank restore it when a recycled row shows a customer whose rank is not 1 to
                // 4.
                holder.defaultLinkBackground = holder.relaLayoutLink.getBackground();
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // 加入默认图片
            holder.imgviewPortrait
                    .setImageResource(R.drawable.image_head1_whitebg);

            // The default photo is set first on every call, so a recycled row does not keep the
            // previous customer's photo while the download runs or when this customer has no
            // image.
            if (mData[position].getCustImg() != null) {
                mAbImageDownloader.display(holder.imgviewPortrait,
                        mData[position].getCustImg());
            }

            holder.txtName.setText(mData[position].getFirstName());
            holder.txtDomain.setText(mData[position].getAddress());
            if (mData[position].isIsVip()) {
                holder.imgviewVip.setVisibility(View.VISIBLE);
            } else {
                holder.imgviewVip.setVisibility(View.GONE);
            }
            holder.txtLinkName.setText(mData[position].getLinkUserName());
            setRank(holder.relaLayoutLink, mData[position].getLinkUserRank(), holder.defaultLinkBackground);
            // A tap on the link badge writes the prefixed link name into the search box. That runs
            // filer and narrows the list to that link user's customers.
            holder.relaLayoutLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEdttxtSearch.setText(mStrPrefix
                            + mData[position].getLinkUserName());
                }
            });
            // The divider line shows only under the last row.
            if (position == mData.length - 1) {
                holder.txtLine.setVisibility(View.VISIBLE);
            } else {
                holder.txtLine.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public Object[] getSections() {
            return new Object[0];
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        /**
         * getSections returns none, so a letter is used as the section and compared by char code.
         * The method returns the first row whose upper-cased first-name initial equals that
         * letter, plus one for the list's leading offset, which the click handler also undoes.
         * Example: 'W' with matching rows at 3 and 5 returns 4, and no match returns -1.
         */
        @Override
        public int getPositionForSection(int section) {
            for (int i = 0; i < mData.length; i++) {
                String l = PingYinUtil.converterToFirstSpell(mData[i].getFirstName()).substring(0, 1).toUpperCase();
                char firstChar = l.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i + 1;
                }
            }
            return -1;
        }

        /**
         * Ranks 1 to 4 choose a coloured badge. Any other rank restores the layout's background.
         */
        private void setRank(RelativeLayout relativelayout, int rank, Drawable defaultBackground) {
            switch (rank) {
            case 1:
                relativelayout
                        .setBackgroundResource(R.drawable.bg_coners2_purple);
                break;
            case 2:
                relativelayout
                        .setBackgroundResource(R.drawable.bg_coners2_orange);
                break;
            case 3:
                relativelayout
                        .setBackgroundResource(R.drawable.bg_coners2_blue);
                break;
            case 4:
                relativelayout
                        .setBackgroundResource(R.drawable.bg_coners2_green);
                break;
            default:
                relativelayout.setBackground(defaultBackground);
                break;
            }
        }

        /**
         * Cached child views of one row, stored as that row's tag.
         */
        class Holder {
            public ImageView imgviewPortrait;
            public ImageView imgviewVip;
            public TextView txtName;
            public TextView txtDomain;
            public TextView txtLinkName;
            public TextView txtLine;
            public RelativeLayout relaLayoutLink;
            public Drawable defaultLinkBackground;
        }

        /**
         * Sorts the passed array in place, so the caller must not rely on its original order
         * afterward. flushListview passes a new array each time.
         */
        public void setmData(Customer[] data) {
            this.mData = data;
            Arrays.sort(mData, new PinyinComparatorByCustomer());
        }
    }

    /**
     * Stores the name in the same prefixed form that a link tap writes into the search box, e.g.
     * "Wang" becomes "-Retails:Wang".
     */
    public void setLinkName(String linkname) {
        mStrLinkname = mStrPrefix + linkname;
    }

    @Override
    public void onRefresh() {
        // The work is posted with zero delay to the new Handler's thread rather than run inside
        // the callback. The cached answers for both requests are deleted first so the service
        // fetches fresh data, and mHandler's answer then ends the refresh through stopRefresh.
        // Unlike the other load paths, no progress dialog is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DBCacheService.getInstance(getActivity()).deleteRecord(
                        Control.getControl().getmUserDeatilInfo().getUserId(),
                        Common.CUSTOMER_URL + "GetCustomerList");
                DBCacheService.getInstance(getActivity()).deleteRecord(
                        Control.getControl().getmUserDeatilInfo().getUserId(),
                        Common.CUSTOMER_URL + "GetCareerList");
                Control.getControl().getCustomerService()
                        .getCustomerList(getActivity(), mHandler);
                Control.getControl().getCustomerService().getCareerList(getActivity(), new Handler());
            }
        }, 0L);
    }

    @Override
    public void onLoadMore() {
        
    }
    
    /**
     * Called for every mHandler message. It closes the pull header and sets the shown refresh time
     * to an empty string.
     */
    private void stopRefresh() {
        mLiv.stopRefresh();
        mLiv.setRefreshTime("");
    }
}
