/*
 * Abstract fragment base that inflates the subclass layout and, once the view exists, calls
 * initView(view), initValues and initListeners in that order. The root view registers the fragment
 * as its touch listener.
 */
package com.pelrinex.salesreport.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 描述:用于Fragment的基类,继承基础类Fragment---省去了onCreate(),onActivityCreated()等函数的重写
 * **/
public abstract class BaseFragment extends Fragment implements View.OnTouchListener {

    protected abstract int getContentViewId();

    protected abstract void initView(View view);

    protected abstract void initValues();

    protected abstract void initListeners();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getContentViewId(), parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnTouchListener(this);
        initView(view);
        initValues();
        initListeners();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch that reaches the root, so touches no child handles
        // never pass through to views behind the fragment.
        return true;
    }

}
