/*
 * Hosts a single UploadFragment in the function_main container and routes the back key to it.
 * onCreate copies the intent extras into fields, then runs findView, initData and addAction in
 * that order. That order matters because initData hides the title bar that findView looks up, and
 * it passes the extras to UploadFragment.newInstance. The fragment is added only when the
 * container is empty.
 */
package com.syrevel.retailplus.vm;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.syrevel.bo.entitys.NewVisual.VisualDisplayDetail;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayFollowStore;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseAdapterActivity;
import com.syrevel.retailplus.R;
import com.syrevel.widget.MainTitlebar;

public class UploadActivity extends BaseAdapterActivity implements ActivityInterface {


    private MainTitlebar mMainTitlebar;
    private VisualDisplayFollowStore mData;

    private FragmentTransaction mFt;

    private UploadFragment uploadEditFargment;
    private VisualDisplayDetail mDisplayDetail;

    private boolean isAddVMContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.function_main);

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("data")) {
                // Missing extras leave mData and mDisplayDetail null, and they reach the fragment
                // as null.
                mData = (VisualDisplayFollowStore) intent.getSerializableExtra("data");
            }
            if(intent.hasExtra("displayDetail")){
                mDisplayDetail=(VisualDisplayDetail)intent.getSerializableExtra("displayDetail");
            }
        }
        // Defaults to false, so an intent without this extra passes false to the fragment.
        isAddVMContent=getIntent().getBooleanExtra("isAddVMContent",false);

        findView();
        initData();
        addAction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With nothing on the back stack the activity closes; otherwise only the top fragment
        // entry is popped.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void findView() {
        mMainTitlebar = (MainTitlebar) findViewById(R.id.function_main_titlebar);
    }

    @Override
    public void initData() {
        mMainTitlebar.setVisibility(View.GONE);
        // On a recreation the system has restored the form, or the position editor over it.
        if (this.getFragmentManager().findFragmentById(R.id.function_main_linlayout) == null) {
            mFt = this.getFragmentManager().beginTransaction();
            uploadEditFargment = UploadFragment.newInstance(mData,isAddVMContent,mDisplayDetail);
            mFt.add(R.id.function_main_linlayout, uploadEditFargment);
            mFt.commitAllowingStateLoss();
        }
        getWindow().setBackgroundDrawableResource(R.color.white_percent_of_nine);
    }

    @Override
    public void addAction() {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            final Fragment f = getFragmentManager().findFragmentById(R.id.function_main_linlayout);
            // The class must match exactly, so a subclass of UploadFragment in the container is
            // popped from the back stack instead of getting back().
            if (f != null && f.getClass().equals(UploadFragment.class)) {
                ((UploadFragment) f).back();
            } else {
                getFragmentManager().popBackStack();
            }
            // Only the key-down of back is consumed here; the key-up and every other key go to the
            // default dispatch.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so that the remain / out_from_bottom_200ms pair replaces the
        // default exit transition.
        overridePendingTransition(R.anim.remain, R.anim.out_from_bottom_200ms);
    }
}
