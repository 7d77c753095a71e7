/*
 * Fragment that inflates a layout and returns it as its root view. Its findView, initData and
 * addAction hooks run in that order from onCreateView but have no bodies, so it keeps no state
 * beyond that root view.
 */
package com.syrevel.retailplus.task.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;

/**
 * 功能:已完成任务列表
 */

public class FinishedTaskFragment extends Fragment implements ActivityInterface {
    private View mViewRoot;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The contacts_frag_colleague layout is used as the root.
        mViewRoot = inflater.inflate(R.layout.contacts_frag_colleague, container, false);
        findView();
        initData();
        addAction();
        return mViewRoot;
    }

    @Override
    public void findView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void addAction() {

    }
}
