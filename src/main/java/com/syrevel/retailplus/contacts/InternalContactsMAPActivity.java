/*
 * Shows a small panel beside a tapped contact, offering call and message actions for up to two
 * phone numbers passed in the launching intent. onCreate runs findView, initData and addAction in
 * that order, because the placement code and the click handlers need the views found first.
 * initData positions the panel from the tap coordinates passed as extras. One listener class then
 * picks between a chooser popup and a direct action, based on which numbers are non-empty.
 */
package com.syrevel.retailplus.contacts;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.syrevel.bo.Control;
import com.syrevel.permision.SystemActionUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.ExitApplication;
import com.syrevel.widget.PhoneAndMessageDialog;

/**
 * 内部联系人界面中图标显示和处理按钮
 *
 */
public class InternalContactsMAPActivity extends Activity implements ActivityInterface {
    private LinearLayout mShowLly;
    private RelativeLayout mRlyCall;
    private RelativeLayout mRlyMessage;
    private RelativeLayout mRlyFinish;
    private View mView;
    private DisplayMetrics metrics;
    private String phoneOne;
    private String phoneTwo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before any content is set, so it runs ahead of
        // inflation and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The inflated root is kept in mView because findView looks up children through it and the
        // popups are built against it.
        mView = getLayoutInflater().inflate(R.layout.internal_contacts_click_show, null);
        setContentView(mView);
        findView();
        initData();
        addAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When ExitApplication.isExit() is true the screen closes at once; otherwise this class is
        // passed to Control as the current activity.
        if (ExitApplication.getInstance().isExit()) {
            this.finish();
        } else {
            Control.getControl().setCurrentActivity(this.getClass());
        }
    }

    @Override
    public void findView() {
        mShowLly = (LinearLayout) mView.findViewById(R.id.internal_contacts_click_lly);
        mRlyCall = (RelativeLayout) mView.findViewById(R.id.internal_contacts_click_rly_call);
        mRlyMessage = (RelativeLayout) mView.findViewById(R.id.internal_contacts_click_rly_message);
        // mRlyFinish is the view whose click does nothing but call finish.
        mRlyFinish = (RelativeLayout) mView.findViewById(R.id.internal_contacts_rly_show);
    }

    @Override
    public void initData() {
        // The default display's metrics are read once here and later handed to the popup builders.
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        Intent intent = getIntent();
        phoneOne = intent.getStringExtra("phoneOne");
        phoneTwo = intent.getStringExtra("phoneTwo");
        // Missing extras default to 0, which puts the panel at left margin 90 and top margin -130.
        int x = intent.getIntExtra("width", 0);
        int y = intent.getIntExtra("height", 0);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The panel sits 90 px to the right of and 130 px above the passed point; for example,
        // x=200 and y=500 give margins of left 290 and top 370.
        lp.setMargins(x + 90, y - 130, 0, 0);
        mShowLly.setLayoutParams(lp);
    }

    @Override
    public void addAction() {
        // Each view gets its own listener instance, but onClick switches on the view id, so one
        // class serves all three.
        mRlyCall.setOnClickListener(new MyClickListener());
        mRlyMessage.setOnClickListener(new MyClickListener());
        mRlyFinish.setOnClickListener(new MyClickListener());
    }

    private class MyClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.internal_contacts_click_rly_call:
                    // With both numbers non-empty the user chooses in a popup; the break skips
                    // finish.
                    if (phoneOne != null && !phoneOne.equals("") && phoneTwo != null
                            && !phoneTwo.equals("")) {
                        PopupWindow pw = PhoneAndMessageDialog.initCallWindow(phoneOne, phoneTwo,
                                mView, InternalContactsMAPActivity.this.getApplication(), metrics);
                        pw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                        // The screen stays open under the chooser, whose window it holds.
                        break;
                    } else {
                        // This branch is reached only when at most one number is set, so at most
                        // one call is placed; with neither set, the screen simply closes.
                        if (phoneOne != null && !phoneOne.equals("")) {
                            SystemActionUtils.onCallPhone(InternalContactsMAPActivity.this, phoneOne);
                        }
                        if (phoneTwo != null && !phoneTwo.equals("")) {
                            SystemActionUtils.onCallPhone(InternalContactsMAPActivity.this, phoneTwo);
                        }
                    }
                    // Runs on every path but the chooser's.
                    finish();
                    break;
                case R.id.internal_contacts_click_rly_message:
                    // This follows the same rule as calling: both numbers non-empty opens the
                    // chooser, otherwise the single set number is used.
                    if (phoneOne != null && !phoneOne.equals("") && phoneTwo != null
                            && !phoneTwo.equals("")) {
                        PopupWindow pw = PhoneAndMessageDialog.initMessageWindow(phoneOne, phoneTwo,
                                mView, InternalContactsMAPActivity.this.getApplication(), metrics);
                        // The break leaves the activity open so the popup stays anchored in its
                        // window.
                        pw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                        break;
                    } else {
                        if (phoneOne != null && !phoneOne.equals("")) {
                            // An ACTION_SENDTO intent with a "smsto:" URI opens an SMS composer
                            // addressed to that number.
                            Uri uri = Uri.parse("smsto:" + phoneOne);
                            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                            startActivity(it);
                        }
                        if (phoneTwo != null && !phoneTwo.equals("")) {
                            Uri uri = Uri.parse("smsto:" + phoneTwo);
                            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                            startActivity(it);
                        }
                    }
                    // This closes the screen after the composer is launched, or straight away when
                    // no number is set.
                    finish();
                    break;
                case R.id.internal_contacts_rly_show:
                    finish();
                    break;
            }
        }
    }

}
