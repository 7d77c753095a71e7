/*
 * Lets the user pick one of their own customers from a list fetched from the server, and hands the
 * chosen one to the host activity. onCreateView runs findView, initData and addAction in that
 * order. initData shows a progress dialog and asks the customer service for the list, and the
 * reply arrives on mHandler. A successful reply goes to setdata, which keeps only customers whose
 * userId equals the signed-in user's and builds the adapter. The search box and the cancel icon
 * then switch the adapter's array between filtered results and that full array.
 */
package com.syrevel.util;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.zenvovio.retailplus.net.ConstantNet;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.Customer;
import com.syrevel.bo.entitys.GetCustomerListResponseObject;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.widget.CornerImageview;
import com.syrevel.widget.ReminderDialog;
import com.syrevel.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class ChooseCustomFragment extends Fragment implements ActivityInterface{

    /**
     * Set in onAttach by casting the host activity, so the activity must implement
     * OnChooseCustomCallBack or attaching throws ClassCastException.
     */
    private OnChooseCustomCallBack mCallBack;

    private View mRootView;

    private ImageView btnHelp,btnExit;
    private XListView mLvi;
    private EditText mEdtTxtSearch;
    private ImageView mImgViewCancel;

    private DisplayMetrics metrics;

    /**
     * Working list that setdata clears and refills from each response before copying it into data.
     */
    private List<Customer> mCustomers = new ArrayList<>();

    private ProgressDialog mProgress;

    private GetCustomerListResponseObject mResponseObject;

    /**
     * Stays null until the first successful response, which is why the search watcher and
     * flushListview check it before use.
     */
    public ChooseCustomAdapter adapter;

    /**
     * Full list for the current user, kept apart from the adapter's array so that flushListview
     * can restore it after a search. It starts empty until the first response.
     */
    private Customer[] data = new Customer[] { };

    private PopupWindow popupWindowChoose;


    /**
     * Receives the customer service's reply. The progress dialog is closed first for every message
     * code. Code 1 carries the response object, while codes 2 and 3 only toast the text under
     * "response" or "errorDesc".
     */
    private android.os.Handler mHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseHelper.closeProgress(mProgress);
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    mResponseObject = (GetCustomerListResponseObject) msg.getData()
                            .get("responseObject");
                    // A code-1 message without a response object is treated like code 2 and shows
                    // the "response" text.
                    if (mResponseObject != null) {
                        setdata();
                    } else {
                        Tool.showToast(bundle.getString("response", ""));
                    }
                    break;
                case 2:
                    Tool.showToast(bundle.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(bundle.getString("errorDesc", ""));
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // findView must run before initData and addAction, because both use the views it looks up.
        mRootView = inflater.inflate(R.layout.choose_custom, container, false);
        findView();
        initData();
        addAction();
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCallBack = (OnChooseCustomCallBack) activity;
    }

    @Override
    public void findView() {
        btnHelp = (ImageView) mRootView.findViewById(R.id.choose_custom_btn_help);
        // The help icon is hidden when ConstantNet.isJapanVersion() is true and shown otherwise.
        if(ConstantNet.isJapanVersion()){
            btnHelp.setVisibility(View.GONE);
        }else{
            btnHelp.setVisibility(View.VISIBLE);
        }
        btnExit = (ImageView) mRootView.findViewById(R.id.choose_custom_btn_exit);
        mLvi = (XListView) mRootView.findViewById(R.id.choose_custom_search_list);
        mEdtTxtSearch = (EditText) mRootView.findViewById(R.id.choose_user_search_bar_edttxt);
        mImgViewCancel = (ImageView) mRootView.findViewById(R.id.choose_user_search_bar_imgview_cancel);
    }

    @Override
    public void initData() {
        // The dialog opened here is closed in mHandler when the reply comes back.
        mProgress = BaseHelper.showProgress(getActivity(), null, "", false, true);
        Control.getControl().getCustomerService().getCustomerList(getActivity(), mHandler);
        // Screen metrics are filled once here and later passed to HelpDialog and ReminderDialog to
        // size their popups.
        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    @Override
    public void addAction() {
        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // initClearWindow builds the static HelpDialog.popupWindowHelp, which is then
                // animated in from the bottom.
                HelpDialog.initClearWindow(mRootView, getActivity(),
                        metrics);
                HelpDialog.popupWindowHelp.setAnimationStyle(R.style.mystyle);
                HelpDialog.popupWindowHelp.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit popup is rebuilt on each click, and this also dims the root view.
                initExitWindow();
                popupWindowChoose.setAnimationStyle(R.style.mystyle);

                popupWindowChoose.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });
        mEdtTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input is trimmed, so text made only of spaces restores the full list.
                String content = mEdtTxtSearch.getText().toString().trim();
                if(content == null || content.equals("")){
                    flushListview();
                }else{
                    // Typing before the first successful response changes nothing.
                    if (mResponseObject == null || mResponseObject.getData() == null || adapter == null) {
                        return;
                    }
                    List<Customer> list = new ArrayList<>();
                    for(Customer customer : mResponseObject.getData()){
                        // Matching is a case-sensitive substring test on the first name, plus the
                        // same userId check that setdata applies. For example, "Li" matches "Lina"
                        // but not "lina".
                        if(customer.getFirstName().contains(content) && customer.getUserId() != null && customer.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())){
                            list.add(customer);
                        }
                    }
                    // Only the adapter's array is replaced and the data field is left alone, so
                    // clearing the search can bring the full list back.
                    adapter.setmData(list.toArray(new Customer[list.size()]));
                    adapter.notifyDataSetChanged();
                }
            }
        });
        mImgViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires afterTextChanged, which takes the empty-content
                // path.
                mEdtTxtSearch.setText("");
                flushListview();
            }
        });
    }

    private void initExitWindow() {
        // The root view is dimmed to half opacity while the popup shows, and the dismiss listener
        // below sets it back to 1.
        mRootView.setAlpha(0.5f);
        String strContent = getResources().getString(com.syrevel.rpsdk.R.string.confirm_to_exit);
        List<String> mList = new ArrayList<>();
        // Labels and listeners share indexes: index 0 confirms and index 1 cancels.
        mList.add(0, getResources().getString(com.syrevel.rpsdk.R.string.courtesy_call_delete_check));
        mList.add(1, getResources().getString(com.syrevel.rpsdk.R.string.courtesy_call_delete_cancel));
        List<View.OnClickListener> mListOnClickListener = new ArrayList<>();
        // Confirming finishes the host activity.
        mListOnClickListener.add(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出程序
                getActivity().finish();
            }
        });
        mListOnClickListener.add(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowTakePhotosDismiss();
            }
        });
        ReminderDialog reminderDialog = new ReminderDialog(getActivity(), strContent, mList, mListOnClickListener,metrics);
        popupWindowChoose = reminderDialog.initPopupView(getActivity());
        popupWindowChoose.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mRootView.setAlpha(1f);
            }
        });
    }

    /**
     * Does nothing unless the exit popup exists and is showing.
     */
    public void popupWindowTakePhotosDismiss() {
        if(popupWindowChoose != null)
            if(popupWindowChoose.isShowing()){
                popupWindowChoose.dismiss();
                mRootView.setAlpha(1f);
            }
    }

    /**
     * Puts back the full array from the last response, or does nothing before an adapter exists.
     */
    private void flushListview(){
        if (adapter == null) {
            return;
        }
        adapter.setmData(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Customers with a null userId are skipped. mCustomers is cleared first, so each call rebuilds
     * the list from the latest response.
     */
    public void setdata(){
        // A response with null data leaves the list and adapter untouched.
        if (mResponseObject.getData() != null) {
            mCustomers.clear();
            for (Customer customer : mResponseObject.getData()) {
                if (customer.getUserId() != null && customer.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
                    mCustomers.add(customer);
                }
            }
            data = mCustomers.toArray(new Customer[mCustomers.size()]);
            // Each response gets a new adapter instead of reusing the previous one.
            adapter = new ChooseCustomAdapter(getActivity(), data);
            // With 5 customers setmIsDrag(false) is called. With 6 or more it is left as the list
            // had it.
            if(data.length < 6){
                mLvi.setmIsDrag(false);
            }
            mLvi.setPullRefreshEnable(false);
            mLvi.setAdapter(adapter);
            mLvi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                        long arg3) {
                    // position is shifted by one because of the list header
                    mCallBack.chooseCustom((Customer) adapter.getItem(arg2-1));
                }
            });
        }
    }

    /**
     * Binds an array of customers to rows. setmData swaps the array in place for search results.
     */
    private class ChooseCustomAdapter extends BaseAdapter {

        private Customer mData[];

        private LayoutInflater mLayoutInflater;

        private Customer customer;

        private AbImageDownloader mAbImageDownloader = null;

        public ChooseCustomAdapter(Context context, Customer data[]) {
            if (context != null) {
                mLayoutInflater = LayoutInflater.from(context);
                mData = data;
                mAbImageDownloader = new AbImageDownloader(context);
                // Avatars are downloaded at 100 by 100.
                mAbImageDownloader.setWidth(100);
                mAbImageDownloader.setHeight(100);
                mAbImageDownloader.setType(1);
            }
        }

        public int getCount() {
            return mData.length;
        }

        public Object getItem(int position) {
            return mData[position];
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused. The customer
            // field holds the last customer that was bound.
            convertView = mLayoutInflater.inflate(R.layout.choose_custom_item, null);
            customer = mData[position];
            ImageView userRankImageView = (ImageView) convertView
                    .findViewById(R.id.choose_custom_item_image_rank);
            CornerImageview userIconImageView = (CornerImageview) convertView
                    .findViewById(R.id.choose_custom_item_image_icon);
            mAbImageDownloader.display(userIconImageView, customer.getCustImg());
            TextView userNameTextView = (TextView) convertView
                    .findViewById(R.id.choose_custom_item_user_name);
            userNameTextView.setText(customer.getFirstName());
            TextView useraddress = (TextView) convertView
                    .findViewById(R.id.choose_custom_item_address);
            useraddress.setText(customer.getAddress());
            return convertView;
        }

        private void setmData(Customer[] data){
            mData = data;
        }

    }

    /**
     * Implemented by the host activity to receive the tapped customer.
     */
    public interface OnChooseCustomCallBack {
        public void chooseCustom(Customer customer);
    }

}
