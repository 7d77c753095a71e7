package com.syrevel.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment that inflates setContentView() at once but calls lazyLoad() only once, the first
 * time it is both created and visible to the user (e.g. when its ViewPager page is shown).
 */
public abstract class LazyLoadFragment extends Fragment {
    private View mContentView;
    private boolean mIsInit;
    private boolean mIsLoaded;

    /** The layout of this fragment. */
    protected abstract int setContentView();

    /** Loads the data; called once, when the fragment is first shown. */
    protected abstract void lazyLoad();

    protected View getContentView() {
        return mContentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(setContentView(), container, false);
        mIsInit = true;
        tryLoad();
        return mContentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLoad();
    }

    private void tryLoad() {
        if (mIsInit && !mIsLoaded && getUserVisibleHint()) {
            mIsLoaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsInit = false;
        mIsLoaded = false;
    }
}
