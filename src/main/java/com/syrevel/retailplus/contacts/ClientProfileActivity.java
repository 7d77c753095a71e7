/*
 * Shows and edits one customer's profile by hosting a ClientProfileFragment inside the
 * user_profile layout. onCreate runs findView, initData and addAction in that order, because
 * initData and addAction use the title bar that findView looks up. The customer comes from the
 * "customer" intent extra, or is a new empty Customer when the extra is absent, and the same
 * object is shared with the fragment. The back arrow opens a save/discard/cancel popup when the
 * fragment's static isEnter flag is set. A Handler turns submit-result messages into toasts.
 */
package com.syrevel.retailplus.contacts;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;

import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.Customer;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseAdapterActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.ChooseStoreFragment;
import com.syrevel.util.ExitApplication;
import com.syrevel.util.Tool;
import com.syrevel.widget.MainTitlebar;
import com.syrevel.widget.ReminderDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户资料
 */
public class ClientProfileActivity extends BaseAdapterActivity implements
        ActivityInterface, ChooseStoreFragment.OnChooseStoreCallBack {
    /**
     * Never null once initData has run, and shared with the fragment; chooseStore writes the
     * selected store id into it.
     */
    private Customer customer;
    /**
     * Null until the first prompt is shown, and replaced each time initClearWindow runs.
     */
    private PopupWindow popupWindowClear;
    private MainTitlebar mainTitlebar;
    private View mView;
    private ClientProfileFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be called before setContentView, because the framework rejects window features
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mView = getLayoutInflater().inflate(R.layout.user_profile, null);
        setContentView(mView);
        findView();
        initData();
        addAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes this screen while the application-wide exit flag is set; otherwise it records
        // this class as the current activity.
        if (ExitApplication.getInstance().isExit()) {
            finish();
        } else {
            Control.getControl().setCurrentActivity(getClass());
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            String responseMsg = data.getString("response", "");
            switch (msg.what) {
                // what 1 reads the isSuccess flag: on success it shows a toast and closes the
                // screen, and on failure it shows the "response" text.
                case 1:
                    if (Boolean.valueOf(data.getBoolean("isSuccess", false))) {
                        Tool.showToast(R.string.submit_success);
                        finish();
                    } else {
                        Tool.showToast(responseMsg);
                    }
                    break;
                // what 2 shows a generic failure toast, and what 3 shows the "errorDesc" text from
                // the message.
                case 2:
                    Tool.showToast(R.string.submit_failure);
                    break;
                case 3:
                    String errorDesc = data.getString("errorDesc", "");
                    Tool.showToast(errorDesc);
                    break;
            }
        }
    };

    @Override
    public void findView() {
        mainTitlebar = (MainTitlebar) mView
                .findViewById(R.id.user_profile_titlebar);
        mainTitlebar.getmTxtCenter().setText(R.string.client_profile);
    }

    @Override
    public void initData() {
        customer = (Customer) this.getIntent().getSerializableExtra("customer");
        mainTitlebar.setmActivity(this);
        FragmentTransaction fragmentTransaction = getFragmentManager()
                .beginTransaction();
        // Substitutes an empty Customer so the fragment and chooseStore always get a non-null
        // object.
        if (customer == null) {
            customer = new Customer();
        }
        // Reuses a fragment already in the container, for example after the activity is recreated,
        // so a second copy is not added.
        mFragment = (ClientProfileFragment) getFragmentManager()
                .findFragmentById(R.id.account_management_ll);
        if (mFragment == null) {
            mFragment = new ClientProfileFragment(customer);
            fragmentTransaction.add(R.id.account_management_ll, mFragment);
        }
        // Allows the commit even after state has been saved, at the cost of losing this
        // transaction if state is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void addAction() {
        mainTitlebar.getmImgViewBack().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When isEnter is set, back asks what to do with the edits instead of
                        // leaving straight away.
                        if (ClientProfileFragment.isEnter) {
                            initClearWindow();
                        } else {
                            onBackPressed();
                        }
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the prompt when the screen pauses so it is not left attached to a window that is
        // going away.
        if (popupWindowClear != null) {
            popupWindowClear.dismiss();
        }
    }

    // 编辑提示窗口
    public void initClearWindow() {
        // Dims the content to half opacity while the prompt is open; onDismiss and
        // popupWindowClearDismiss restore full opacity.
        mView.setAlpha((float) 0.5);
        String strTitle = this.getResources().getString(
                R.string.user_profile_save_change);
        // Labels and listeners are matched by index: 0 calls saveData on the fragment, 1 leaves
        // without saving, and 2 only closes the prompt.
        List<String> txt = new ArrayList<String>();
        txt.add(0, this.getResources().getString(R.string.user_profile_save));
        txt.add(1,
                this.getResources().getString(R.string.user_profile_not_save));
        txt.add(2, this.getResources().getString(R.string.quit_enterprise_cancel));
        List<View.OnClickListener> itemsOnClick = new ArrayList<View.OnClickListener>();
        itemsOnClick.add(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowClearDismiss();
                mFragment.saveData();
            }
        });
        itemsOnClick.add(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowClearDismiss();
                onBackPressed();
            }
        });
        itemsOnClick.add(2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowClearDismiss();
            }
        });
        // ReminderDialog receives the current display metrics together with the labels and
        // listeners.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        ReminderDialog mMenuViewClear = new ReminderDialog(ClientProfileActivity.this, strTitle,
                txt, itemsOnClick, dm);
        popupWindowClear = mMenuViewClear.initPopupView(this);

        popupWindowClear.setAnimationStyle(R.style.mystyle); // 设置动画
        popupWindowClear.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
        popupWindowClear.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mView.setAlpha((float) 1);
            }
        });
    }

    /**
     * Expects popupWindowClear to be non-null, which holds here because only the prompt's own
     * listeners call it.
     */
    public void popupWindowClearDismiss() {
        if (popupWindowClear.isShowing()) {
            popupWindowClear.dismiss();
            mView.setAlpha((float) 1);
        }
    }


    @Override
    public void chooseStore(StoreDetailInfo storeInfo, int StoreId) {
        // Takes the store id from storeInfo and does not use the StoreId argument.
        customer.setStoreId(storeInfo.getStoreId());
        mFragment.setStoreData(storeInfo);
    }

    /**
     * Choosing a domain has no effect on this screen.
     */
    @Override
    public void chooseDomain(Domain domain) {

    }
}
