/*
 * Screen that lists the props of one category for a store in a grid, opens a prop's detail dialog,
 * and submits the bookmarked apply list. onCreate runs findView, initData and addAction in that
 * order, because data setup writes to views that must already be found. Props come from the shared
 * PropStoreInfo list, filtered by category and then by expiry. The submit button's label and state
 * are recomputed from the shared PropBookMarksInfo list when the keyboard closes, when the screen
 * restarts, or when a RefreshSubmitMsg event arrives.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNCategory;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNProp;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropIssueDetail;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.zenvovio.retailplus.mnt.PropBookMarksInfo;
import com.zenvovio.retailplus.mnt.PropBookMarksUtil;
import com.zenvovio.retailplus.mnt.adapter.PropDetailsAdapter;
import com.zenvovio.retailplus.mnt.bean.PropStoreInfo;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.rpsdk.utils.DateUtil;
import com.zenvovio.rpsdk.widgetvo.Media;
import com.zenvovio.util.SoftKeyBroadManager;
import com.syrevel.retailplus.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PropDetailsActivity extends BaseActivity implements ActivityInterface {
    private GridView mGvDetails;
    private List<Media> mListMedias;
    private List<MTNProp> mMtnProps;
    private List<MTNProp> mMtnPropsFilter;
    private PropDetailsAdapter mPropDetailsAdapter;
    private StoreVO mStoreVO;
    private TextView mTvCategoryName;
    private TextView mTvNoProp;
    private TextView mTvReturn;
    private TextView mTvStoreName;
    private MTNCategory mMTNCategory;
    private View root_view;
    private TextView submit_apply_tv;

    /**
     * Counts the bookmarked entries whose apply count is above zero, and each entry's
     * getApplyCount must be non-null. With at least one, the button is enabled in blue and its
     * label gets the count: two such entries give the label followed by (2). A null or empty list,
     * or one where every count is zero, disables the button in grey with the bare label.
     */
    public void setSubmitView() {
        List<MTNPropIssueDetail> propList = PropBookMarksInfo.getInstance().getPropList();
        if(propList != null && propList.size() != 0) {
            int count = 0;
            for(MTNPropIssueDetail detail : propList) {
                if(detail.getApplyCount().intValue() > 0) {
                    ++count;
                }
            }

            if(count > 0) {
                this.submit_apply_tv.setEnabled(true);
                this.submit_apply_tv.setText(this.getString(com.syrevel.rpsdk.R.string.mnt_save_apply_form) + "(" + count + ")");
                this.submit_apply_tv.setBackgroundResource(com.syrevel.rpsdk.R.color.color_437EC7);
            }
            else {
                this.submit_apply_tv.setEnabled(false);
                this.submit_apply_tv.setText(this.getString(com.syrevel.rpsdk.R.string.mnt_save_apply_form));
                this.submit_apply_tv.setBackgroundResource(com.syrevel.rpsdk.R.color.color_c9c9c9);
            }
        }
        else {
            this.submit_apply_tv.setEnabled(false);
            this.submit_apply_tv.setText(this.getString(com.syrevel.rpsdk.R.string.mnt_save_apply_form));
            this.submit_apply_tv.setBackgroundResource(com.syrevel.rpsdk.R.color.color_c9c9c9);
        }
    }

    public StoreVO getmStoreVO() {
        return this.mStoreVO;
    }

    public MTNCategory getmMTNCategory() {
        return this.mMTNCategory;
    }

    /**
     * The lists are created here so that initData can append to them straight away.
     */
    public PropDetailsActivity() {
        super();
        this.mListMedias = new ArrayList<>();
        this.mMtnProps = new ArrayList<>();
        this.mMtnPropsFilter = new ArrayList<>();
    }

    @Override  // com.zenvovio.retailplus.ActivityInterface
    public void addAction() {
        this.mTvReturn.setOnClickListener(view -> this.finish());

        this.submit_apply_tv.setOnClickListener(view -> PropBookMarksUtil.submitApplyProp(this));

        // Closing the keyboard redraws the grid and recomputes the submit count; opening it does
        // nothing.
        SoftKeyBroadManager.SoftKeyboardStateListener listener = new SoftKeyBroadManager.SoftKeyboardStateListener() {
            @Override  // com.zenvovio.util.SoftKeyBroadManager$SoftKeyboardStateListener
            public void onSoftKeyboardClosed() {
                if(PropDetailsActivity.this.mPropDetailsAdapter != null) {
                    PropDetailsActivity.this.mPropDetailsAdapter.notifyDataSetChanged();
                }

                PropDetailsActivity.this.setSubmitView();
            }

            @Override  // com.zenvovio.util.SoftKeyBroadManager$SoftKeyboardStateListener
            public void onSoftKeyboardOpened(int keyboardHeight) {
            }
        };

        new SoftKeyBroadManager(this.root_view).addSoftKeyboardStateListener(listener);
    }

    /**
     * Passes this screen's store and category with the prop, and sets both canApply and
     * showLastApply to true for every prop opened from here.
     */
    public void showPropDialog(MTNProp mtnProp) {
        Intent intent = new Intent(this, PropDetailDialogActivity.class);
        intent.putExtra("MTNProp", mtnProp);
        intent.putExtra("StoreVO", this.mStoreVO);
        intent.putExtra("MTNCategory", this.mMTNCategory);
        intent.putExtra("canApply", true);
        intent.putExtra("showLastApply", true);
        this.startActivity(intent);
    }

    @Override  // com.zenvovio.retailplus.ActivityInterface
    public void findView() {
        this.mTvReturn = (TextView) this.findViewById(R.id.mnt_act_prop_details_tv_return);
        this.mTvStoreName = (TextView) this.findViewById(R.id.mnt_act_prop_details_tv_storename);
        this.mTvCategoryName = (TextView) this.findViewById(R.id.mnt_act_prop_details_tv_categoryname);
        this.mTvNoProp = (TextView) this.findViewById(R.id.mnt_act_prop_details_tv_no_prop);
        this.mGvDetails = (GridView) this.findViewById(R.id.mnt_act_prop_details_gv_details);
        this.submit_apply_tv = (TextView) this.findViewById(R.id.submit_apply_tv);
        this.root_view = this.findViewById(R.id.root_view);
    }

    @Override  // com.zenvovio.retailplus.ActivityInterface
    public void initData() {
        // Registered here and unregistered in onDestroy, so refreshSubmitMsg gets events for the
        // whole life of the screen.
        EventBus.getDefault().register(this);
        Intent intent = this.getIntent();
        this.mStoreVO = (StoreVO)intent.getSerializableExtra("storeVO");
        this.mMTNCategory = (MTNCategory)intent.getSerializableExtra("ThirdCategory");
        for(MTNProp prop : PropStoreInfo.getProps()) {
            // The intent must carry ThirdCategory, and every prop must have a category with a
            // non-null id, since equals is called on that id.
            if(prop.getCategory().getId().equals(this.mMTNCategory.getId())) {
                this.mMtnProps.add(prop);
            }
        }

        // Keeps props without an expiry date or not yet expired
        Date now = new Date();
        for(MTNProp prop : this.mMtnProps) {
            if(prop.getExpiredDate() == null) {
                this.mMtnPropsFilter.add(prop);
            }
            else if(DateUtil.StringToDate(prop.getExpiredDate(), "yyyy-MM-dd HH:mm:ss").getTime() - now.getTime() > 0) {
                this.mMtnPropsFilter.add(prop);
            }
        }

        if(this.mStoreVO != null && !SDKUtil.isNull(this.mStoreVO.getStoreName())) {
            this.mTvStoreName.setText("" + this.mStoreVO.getStoreName());
        }

        if(this.mMTNCategory != null && !SDKUtil.isNull(this.mMTNCategory.getFullName())) {
            this.mTvCategoryName.setText("" + this.mMTNCategory.getFullName());
        }

        // The empty notice is based on the filtered list, so a category whose props have all
        // expired still shows it.
        if(this.mMtnPropsFilter.size() == 0) {
            this.mTvNoProp.setVisibility(View.VISIBLE);
        }
        else {
            this.mTvNoProp.setVisibility(View.GONE);
        }

        // The adapter gets the filtered list itself, so later notifyDataSetChanged calls redraw
        // from that same list.
        this.mPropDetailsAdapter = new PropDetailsAdapter(this, this.mMtnPropsFilter);
        this.mGvDetails.setAdapter(this.mPropDetailsAdapter);
        this.setSubmitView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before setContentView.
        this.requestWindowFeature(1);
        this.setContentView(R.layout.mnt_act_prop_details);
        this.findView();
        this.initData();
        this.addAction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        this.setSubmitView();
        // The adapter is created in initData during onCreate, so it is non-null by the time
        // onRestart runs.
        this.mPropDetailsAdapter.notifyDataSetChanged();
    }

    @Subscriber(tag="RefreshSubmitMsg")
    private void refreshSubmitMsg(int count) {
        if(this.mPropDetailsAdapter != null) {
            this.mPropDetailsAdapter.notifyDataSetChanged();
        }

        this.setSubmitView();
    }
}
