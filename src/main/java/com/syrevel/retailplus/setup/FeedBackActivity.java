/*
 * Hosts FeedBackFragment in the account_management_ll container of the setup_item layout, titled
 * as feedback, with the title bar back arrow leading to onBackPressed. The inflated root is kept
 * in mView so the fragment can dim and restore the whole page around its popup.
 */
package com.syrevel.retailplus.setup;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.syrevel.bo.Control;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.ExitApplication;
import com.syrevel.widget.MainTitlebar;

/**
 * 意见反馈界面
 */

public class FeedBackActivity extends BaseActivity implements ActivityInterface{

    private MainTitlebar mainTitlebar;

    private View mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mView = getLayoutInflater().inflate(R.layout.setup_item, null);
        setContentView(mView);

        findView();
        initData();
        addAction();
    }


    /**
     * 页面重新显示时，若应用正在退出则关闭，否则记录为当前页面
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Closes this page when the app-wide exit flag was set while it was in the background.
        if(ExitApplication.getInstance().isExit()){
            this.finish();
        }else{
            Control.getControl().setCurrentActivity(this.getClass());
        }
    }

    @Override
    public void findView() {

        //获得顶部title
        mainTitlebar = (MainTitlebar) findViewById(R.id.setup_item_titlebar);
        //设置标题
        mainTitlebar.getmTxtCenter().setText(R.string.feedback);
    }

    @Override
    public void addAction() {
        //返回点击事件
        mainTitlebar.getmImgViewBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initData() {
        mainTitlebar.setmActivity(FeedBackActivity.this);

        //显示意见反馈页面
        FragmentManager fm = getFragmentManager();
        // After the activity is recreated, the FragmentManager restores the earlier fragment
        // itself, so adding another here would stack a second copy.
        if (fm.findFragmentById(R.id.account_management_ll) != null) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = new FeedBackFragment();
        ft.add(R.id.account_management_ll, fragment);
        // Unlike commit, this does not throw if the activity state has already been saved; the add
        // may then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    public View getmView() {
        return mView;
    }
}
