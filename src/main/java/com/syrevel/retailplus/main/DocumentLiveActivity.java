/*
 * Hosts one DocumentLiveFragment in the content container and passes it store or domain choices
 * and new-document results. onCreate runs findView, initData and addAction in that order, because
 * initData and addAction use the title bar that findView looks up. initData reuses a fragment that
 * the fragment manager restored under its class-name tag, and adds a new one only when none
 * exists. A choice goes through setStoreOrDomain, which sets and filters the fragment, updates its
 * label and then calls onBackPressed.
 */
package com.syrevel.retailplus.main;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.DocumentDetailInfo;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.permision.PermissionUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseAdapterActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.ChooseStoreFragment;
import com.syrevel.util.ExitApplication;
import com.syrevel.widget.MainTitlebar;

/**
 * 单证直播父类活动容器，负责子容器切换
 */
public class DocumentLiveActivity extends BaseAdapterActivity implements ActivityInterface, ChooseStoreFragment.OnChooseStoreCallBack {
    /**
     * 标题栏
     */
    private MainTitlebar mMainTitlebar;
    /**
     * 根布局view
     */
    private View mViewRoot;
    /**
     * 碎片事务变量
     */
    private FragmentTransaction mFragmentTransaction;
    /**
     * The single content fragment. initData sets it, either found by tag or newly added, and the
     * choice callbacks and onActivityResult use it.
     */
    private DocumentLiveFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature is requested before setContentView, which Android requires for window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The inflated root is kept so that getmViewRoot can hand it out later.
        mViewRoot = getLayoutInflater().inflate(R.layout.activity_document, null);
        setContentView(mViewRoot);

        // 初始化
        findView();
        initData();
        addAction();

        // The slide-in animation is paired with the reverse one applied in finish().
        overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);

        //验证定位权限
        PermissionUtils.onCheckLocationPermission(this, null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When the app-wide exit flag is set, the activity closes itself on resume. Otherwise it
        // registers itself as the current activity with Control.
        if (ExitApplication.getInstance().isExit()) {
            finish();
        } else {
            Control.getControl().setCurrentActivity(this.getClass());
        }
    }

    @Override
    public void findView() {
        mMainTitlebar = (MainTitlebar) findViewById(R.id.activity_document_titlebar);
    }

    @Override
    public void initData() {
        mMainTitlebar.setmActivity(this);

        // The report list restored on recreation is taken back.
        mFragment = (DocumentLiveFragment) getFragmentManager().findFragmentByTag(DocumentLiveFragment.class.getName());
        // Returning here keeps a second fragment from being stacked over the restored one.
        if (mFragment != null) {
            return;
        }
        // 将界面内容加载到Activity中
        mFragmentTransaction = getFragmentManager().beginTransaction();

        // 往容器中添加Fragment
        mFragment = new DocumentLiveFragment();
        // The tag is the class name, the same key that findFragmentByTag uses above.
        mFragmentTransaction.add(R.id.activity_document_linlayout_content, mFragment, DocumentLiveFragment.class.getName());

        // 提交碎片事务
        mFragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void addAction() {
        // 返回
        mMainTitlebar.getmImgViewBack().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public View getmViewRoot() {
        return mViewRoot;
    }

    @Override
    public void chooseStore(StoreDetailInfo store, int type) {

        setStoreOrDomain(store);
    }

    @Override
    public void chooseDomain(Domain domain) {
        setStoreOrDomain(domain);
    }

    /**
     * The label branch compares exact classes, so a subclass of Domain or StoreDetailInfo is
     * filtered but gets no label text. A null object has already reached setmObject and filter
     * before getClass throws.
     */
    private void setStoreOrDomain(Object object) {
        mFragment.setmObject(object);
        mFragment.filter(true);
        if (object.getClass().equals(Domain.class)) {
            mFragment.getmTxtStore().setText(((Domain) object).getDomainName());
        } else if (object.getClass().equals(StoreDetailInfo.class)) {
            mFragment.getmTxtStore().setText(((StoreDetailInfo) object).getStoreName());

        }
        mFragment.getmImgviewCancelStore().setVisibility(View.VISIBLE);
        // Through onBackPressed, this pops the top back-stack entry, or finishes the activity when
        // the stack is empty.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // With zero back-stack entries the activity finishes; otherwise only the top entry is
        // popped.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            this.finish();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled. It passes the "newDocInfo" extra to the fragment's
        // refreshItem, and a null Intent is skipped.
        switch (requestCode) {
            case 1:
                if (null != data) {
                    Bundle bundle = data.getExtras();
                    // 新单证信息
                    DocumentDetailInfo newDocumentDetailInfo = (DocumentDetailInfo) bundle.get("newDocInfo");
                    mFragment.refreshItem(newDocumentDetailInfo);

                }
                break;

        }

    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation mirrors the one set in onCreate.
        overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
    }
}
