/*
 * Screen that hosts an AddCalendarEventFragment under a title bar with back and save controls.
 * Intent extras supply the bar title, the fragment's title and position, and an optional expiry
 * date that decides which fragment constructor is used. Save first runs a calendar permission
 * check and calls the fragment's save only once permission is granted.
 */
package com.syrevel.retailplus.main;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrevel.permision.PermissionListener;
import com.syrevel.permision.PermissionUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseAdapterActivity;
import com.syrevel.retailplus.R;

import java.util.List;

public class AddCalendarEventActivity extends BaseAdapterActivity implements ActivityInterface {
    private AddCalendarEventFragment mFragment;

    private TextView mTxtViewTitle;
    private ImageView mImgviewBack;
    private Button mBtnSave;

    private String mStrExpiryDate;

    private View mViewRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content view is set, so this comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mViewRoot = getLayoutInflater().inflate(R.layout.add_calendar, null);
        setContentView(mViewRoot);
        // Order matters: views are found first, the fragment is created next, and listeners are
        // attached last because they use both.
        findView();
        initData();
        addAction();
    }


    @Override
    public void findView() {
        mTxtViewTitle = (TextView) findViewById(R.id.add_calendar_txt_title);
        mImgviewBack = (ImageView) findViewById(R.id.add_calendar_imgview_back);
        mBtnSave = (Button) findViewById(R.id.add_calendar_btn_save);

    }


    @Override
    public void initData() {
        // A null or empty expiry date makes showContentFragment use the constructor without a
        // date.
        mStrExpiryDate = getIntent().getStringExtra("expiryDate");
        showContentFragment();
    }


    @Override
    public void addAction() {
        mTxtViewTitle.setText(getIntent().getStringExtra("titleOfbar"));
        mImgviewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCalendarEventActivity.this.finish();
            }
        });
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mFragment != null){
                    PermissionUtils.onCheckCalendarPermission(AddCalendarEventActivity.this, new PermissionListener() {
                        @Override
                        public void onGranted() {
                            mFragment.save();
                        }

                        // A denial does nothing, so the event is not saved.
                        @Override
                        public void onDenied(List<String> deniedPermission) {

                        }
                    });
                }
            }
        });
    }


    private void showContentFragment() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (mStrExpiryDate != null && !mStrExpiryDate.equals("")) {
            mFragment = new AddCalendarEventFragment(getIntent().getStringExtra("title"), getIntent().getStringExtra("position"), false, mStrExpiryDate, mViewRoot);
        } else {
            mFragment = new AddCalendarEventFragment(getIntent().getStringExtra("title"), getIntent().getStringExtra("position"), false, mViewRoot);
        }

        // replace removes any fragment already in the container; commitAllowingStateLoss lets the
        // commit go through even after state has been saved, at the cost of that commit not being
        // restored.
        transaction.replace(R.id.add_calendar_linlayout_content, mFragment);
        transaction.commitAllowingStateLoss();

    }
}
