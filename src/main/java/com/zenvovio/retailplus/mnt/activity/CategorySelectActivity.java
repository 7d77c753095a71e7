/*
 * Hosts two fragments in one container, a maintenance view and a prop/display view, and lets the
 * user switch between them with two header tabs, under a title that shows the selected store.
 * onCreate finds the views, loads the selected store and adds the maintenance fragment, then
 * checkRights reads two user rights to decide which tabs stay visible and which fragment is shown.
 * showMaintain and showProp swap fragments by hiding the other one and showing or lazily adding
 * their own, and they set two flags so a tab click only acts when that tab is not already active.
 * Picking a store goes through ChooseStoreActivity with request code 1, and its result updates the
 * title, re-runs checkRights and refreshes the display fragment. Both the back key and the back
 * icon set an OK result carrying sourceType 3.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.constance.MTNInts;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.mnt.fragment.DisplayFragment;
import com.zenvovio.retailplus.mnt.fragment.MaintainFragment;
import com.zenvovio.retailplus.net.LanguageDiyUtil;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.rpsdk.business.user.service.UserService;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.ChooseStore.ChooseStoreActivity;
import com.syrevel.permision.StatusBarUtil;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;

public class CategorySelectActivity extends BaseActivity implements ActivityInterface {

    private ImageView mIvBack;
    private TextView mTvTitleStore;
    private TextView mTvChange;
    private TextView mTvMaintain;
    private TextView mTvReplace;
    /**
     * True means a click on that tab will switch to it. Each show method sets its own flag false
     * and the other true, so a second click on the tab already shown does nothing. Both start
     * true, so the first click on either tab works.
     */
    boolean mIsShowMaintain = true;
    boolean mIsShowDisplay = true;
    private FragmentManager mFragmentManager;
    private MaintainFragment mMaintainFragment;
    private DisplayFragment mDisplayFragment;
    private FragmentTransaction mTransaction;
    private StoreVO mStoreVO;
    /**
     * Passed to the store chooser as "objectId". It stays empty until onActivityResult receives a
     * store, because initData does not copy the ID from mStoreVO.
     */
    String mObjectId = "";

    public StoreVO getmStoreVO() {
        return mStoreVO;
    }

    private boolean canMaintenance;
    private boolean canProp=false;
    private RelativeLayout mRlHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mnt_act_categoryselect);
        findView();
        initData();
        addAction();
        overridePendingTransition(R.anim.in_from_right_200ms,R.anim.remain);
        // The same two reads run again inside checkRights, which refreshes both flags.
        canMaintenance=new UserService().hasRight(this,0,null,MTNInts.RIGHTS_MNT0002);
        canProp=new UserService().hasRight(this,0,null,MTNInts.RIGHTS_MNT0010);
        checkRights();
        setStatusBar();
    }

    @Override
    protected void setStatusBar() {
        // The status bar is tinted black unless the release string is exactly "4.4.4".
        if (!Build.VERSION.RELEASE.equals("4.4.4")) {
            StatusBarUtil.setColor(this, ContextCompat.getColor(getBaseContext(), R.color.black), 0, false);
        }
    }
    /**
     * Cases: with both rights, both tabs show and the maintain view is active. With maintenance
     * only, the replace tab is hidden. With prop only, the maintain tab is hidden and the prop
     * view is active. With neither, both tabs are hidden and no show method runs, so the container
     * keeps whichever fragment it already holds.
     */
    public void checkRights(){
        canMaintenance=new UserService().hasRight(this,0,null,MTNInts.RIGHTS_MNT0002);
        canProp=new UserService().hasRight(this,0,null,MTNInts.RIGHTS_MNT0010);
        // Both tabs are made visible first, so a later run (after a store change) can bring back a
        // tab that an earlier run hid.
        mTvMaintain.setVisibility(View.VISIBLE);
        mTvReplace.setVisibility(View.VISIBLE);
        if(canMaintenance){
            if(canProp){
                showMaintain();
            }else{
                showMaintain();
                mTvReplace.setVisibility(View.GONE);
                mTvMaintain.setBackgroundResource(R.drawable.bg_allconers7_white);
                mTvMaintain.setTextColor(getResources().getColor(R.color.orange_F06919));
            }
        }else{
            mTvMaintain.setVisibility(View.GONE);
            if(canProp){
                showProp();
                mTvReplace.setBackgroundResource(R.drawable.bg_allconers7_white);
                mTvReplace.setTextColor(getResources().getColor(R.color.blue_3269AF));
            }else{
                mTvReplace.setVisibility(View.GONE);
                mTvMaintain.setBackgroundResource(R.drawable.bg_allconers7_white);
                mTvMaintain.setTextColor(getResources().getColor(R.color.orange_F06919));
            }
        }

    }

    @Override
    public void findView() {
        mIvBack = (ImageView) findViewById(R.id.mnt_act_categoryselect_iv_back);
        mTvTitleStore = (TextView) findViewById(R.id.mnt_act_categoryselect_tv_title_store);
        mTvChange = (TextView) findViewById(R.id.mnt_act_categoryselect_tv_change);
        mTvMaintain = (TextView) findViewById(R.id.mnt_act_categoryselect_tv_maintain);
        mTvReplace = (TextView) findViewById(R.id.mnt_act_categoryselect_tv_repalce);
        mRlHead = (RelativeLayout) findViewById(R.id.mnt_act_categoryselect_rl_head);
    }

    @Override
    public void initData() {
        // This can be null. In that case the title is left unchanged and the store chooser is
        // launched below.
        mStoreVO = new MaintenanceService().getSelectedStore(this);
        if (mStoreVO != null && !SDKUtil.isNull(mStoreVO.getStoreName())) {
            mTvTitleStore.setText(mStoreVO.getStoreName());
        }
        mTvReplace.setText(LanguageDiyUtil.diyLanguage(this,"maintenance_prop_title",R.string.display_prop));
        mFragmentManager = getSupportFragmentManager();
        mMaintainFragment = new MaintainFragment();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // The maintenance fragment is added here before any rights check. Because
        // mMaintainFragment is then non-null, showMaintain takes its show branch instead of adding
        // a second copy.
        transaction.add(R.id.mnt_act_categoryselect_rl_for_fragment,mMaintainFragment);
        transaction.commitAllowingStateLoss();
        if(mStoreVO==null){
            Intent intent = new Intent(this, ChooseStoreActivity.class);
            intent.putExtra("model", 1);
            intent.putExtra("rightsType", 1);
            // Request code 1 is the only code that onActivityResult handles for a chosen store.
            startActivityForResult(intent, 1);
        }
    }

    public void showMaintain() {
      if(canMaintenance){
          mRlHead.setBackgroundColor(getResources().getColor(R.color.orange_F06919));
          mTvReplace.setBackgroundResource(R.drawable.bg_right_allconers7_orange_boder);
          mTvReplace.setTextColor(getResources().getColor(R.color.white));
          mTvMaintain.setBackgroundResource(R.drawable.bg_left_allconers7_white);
          mTvMaintain.setTextColor(getResources().getColor(R.color.orange_F06919));
          // Each switch uses a fresh transaction. commitAllowingStateLoss does not throw if the
          // activity state has already been saved, but the change may be lost if the activity is
          // later restored.
          mTransaction = mFragmentManager.beginTransaction();
          if(mDisplayFragment!=null){
              mTransaction.hide(mDisplayFragment);
          }
          if (mMaintainFragment == null) {
              mMaintainFragment = new MaintainFragment();
              mTransaction.add(R.id.mnt_act_categoryselect_rl_for_fragment,mMaintainFragment);
          } else {
              mTransaction.show(mMaintainFragment);
          }
          mTransaction.commitAllowingStateLoss();
          mIsShowMaintain = false;
          mIsShowDisplay = true;
      }else{
          // Without the maintenance right, the fragment and header stay as they are and only a
          // toast is shown.
          Toast.makeText(this,getResources().getString(R.string.no_RIGHTS__MNT0002),Toast.LENGTH_SHORT).show();
      }


    }

    public void showProp() {
      if(canProp){
          mRlHead.setBackgroundColor(getResources().getColor(R.color.blue_3269AF));
          mTvMaintain.setBackgroundResource(R.drawable.bg_left_allconers7_blue_boder);
          mTvMaintain.setTextColor(getResources().getColor(R.color.white));
          mTvReplace.setBackgroundResource(R.drawable.bg_right_allconers7_white);
          mTvReplace.setTextColor(getResources().getColor(R.color.blue_3269AF));
          // Mirrors showMaintain: the display fragment is created on the first switch only, and
          // after that it is just shown or hidden.
          mTransaction = mFragmentManager.beginTransaction();
          if(mMaintainFragment!=null){
              mTransaction.hide(mMaintainFragment);
          }
          if (mDisplayFragment == null) {
              mDisplayFragment = new DisplayFragment();
              mTransaction.add(R.id.mnt_act_categoryselect_rl_for_fragment,mDisplayFragment);
          } else {
              mTransaction.show(mDisplayFragment);
          }
          mTransaction.commitAllowingStateLoss();
          mIsShowMaintain = true;
          mIsShowDisplay = false;
      }else{
          Toast.makeText(this,getResources().getString(R.string.no_RIGHTS_MNT0010_1),Toast.LENGTH_SHORT).show();
      }
    }

    @Override
    public void onBackPressed() {
        addBackMessage();
        super.onBackPressed();
    }

    /**
     * Marks the result OK with sourceType 3 in the extras. Both exit paths call this before
     * finishing, so the caller receives this intent.
     */
    final void addBackMessage() {
        Intent intent = new Intent();
        intent.putExtra("sourceType", 3);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void addAction() {

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                addBackMessage();
                finish();
                // Plays the slide-out animation to match the slide-in set in onCreate.
                overridePendingTransition(R.anim.remain,R.anim.out_from_right_200ms);
            }
        });

        mTvChange.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategorySelectActivity.this, ChooseStoreActivity.class);
                intent.putExtra("model", 1);
                intent.putExtra("rightsType", 1);
                // On the first pick this is still empty; after that it is the ID of the last store
                // returned.
                intent.putExtra("objectId", mObjectId);
                startActivityForResult(intent, 1);
            }
        });


        mTvMaintain.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // This check makes a click on the already-active maintain tab a no-op.
                if (mIsShowMaintain) {
                    showMaintain();
                }
            }
        });

        mTvReplace.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                if (mIsShowDisplay) {
                    showProp();
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only result code 10 is treated as a store-chooser reply; every other code skips straight
        // to setSubmitView below.
        if (resultCode == 10) {
            if (requestCode == 1) {
                StoreVO store = (StoreVO) data.getSerializableExtra("object");
                if (store == null) {
                    // An empty title means no store was ever set, so leaving the chooser without
                    // one closes this screen too.
                    if (mTvTitleStore.getText().toString().trim().equals("")) {
                        finish();
                    }
                } else {
                    // For example, if the returned store has ID "S1", mObjectId becomes "S1" and
                    // the next "change" click passes it to the chooser.
                    mStoreVO = store;
                    mObjectId = mStoreVO.getStoreID();
                    mTvTitleStore.setText(mStoreVO.getStoreName() + "");

                }
                // Re-running checkRights resets the tabs and, when the maintenance right is held,
                // switches back to the maintenance view even if the prop view was active.
                checkRights();
                if(mDisplayFragment!=null){
                    // This runs only if the display fragment was ever created, that is, only if
                    // showProp has run at least once.
                    mDisplayFragment.refreshPropMsg();
                }

            }
        }
        // This runs for every result, whatever its request or result code, as long as the display
        // fragment exists.
        if(mDisplayFragment!=null){
            mDisplayFragment.setSubmitView();
        }

    }

}
