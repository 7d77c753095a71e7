/*
 * Shows the version number and description held in a CheckVersionObject and sets the hosting
 * activity's title bar text for this screen.
 */
package com.syrevel.retailplus.setup;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syrevel.bo.entitys.CheckVersionObject;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.widget.CornerRelative;
import com.syrevel.widget.MainTitlebar;

/**
 * 检测新的版本
 */
public class CheckNewVersionFragment extends Fragment implements ActivityInterface {
    private View rootView;
    private TextView tvNumber;
    private EditText etDesc;
    private CornerRelative mBtUpdateNow;

    private CheckVersionObject checkVersionObject;

    /**
     * When the platform recreates this fragment it uses this constructor, so checkVersionObject is
     * null and initData leaves the layout's default texts.
     */
    public CheckNewVersionFragment() {
    }

    public CheckNewVersionFragment(CheckVersionObject checkVersionObject){
        this.checkVersionObject = checkVersionObject;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.check_new_version, container, false);
        findView();
        initData();
        addAction();
        return rootView;
    }

    @Override
    public void findView() {
        // The title bar is found on the activity, not in rootView, so the host layout must contain
        // setup_item_titlebar by the time onCreateView runs.
        MainTitlebar mTitleBar = (MainTitlebar) getActivity().findViewById(R.id.setup_item_titlebar);
        tvNumber = (TextView) rootView.findViewById(R.id.new_version_tv_number);
        etDesc = (EditText) rootView.findViewById(R.id.new_version_et_desc);
        mBtUpdateNow = (CornerRelative) rootView.findViewById(R.id.check_new_version_relalayout_update);
        mTitleBar.getmTxtCenter().setText(R.string.check_new_version);
    }

    @Override
    public void initData() {
        // Without a version object the number and description fields keep their layout defaults.
        if (checkVersionObject == null) {
            return;
        }
        tvNumber.setText(checkVersionObject.getHigh());
        etDesc.setText(checkVersionObject.getDesc());
    }

    @Override
    public void addAction() {
        mBtUpdateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
