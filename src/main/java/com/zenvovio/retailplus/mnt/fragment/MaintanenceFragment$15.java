/*
 * Switches the fragment from filter mode to search mode. The search bar animates in and the filter
 * bar out, and the list is emptied so no results show before a query. The cursor is then placed in
 * the search field with the soft keyboard raised.
 */
package com.zenvovio.retailplus.mnt.fragment;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import com.zenvovio.util.SingleClick;
import com.syrevel.retailplus.R;

import java.util.ArrayList;

class MaintanenceFragment$15 implements View.OnClickListener {

    final MaintanenceFragment fragment;

    MaintanenceFragment$15(MaintanenceFragment maintanenceFragment) {
        this.fragment = maintanenceFragment;
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        this.fragment.mRlEventSearch.setVisibility(View.VISIBLE);
        this.fragment.mRlEventSearch.startAnimation(AnimationUtils.loadAnimation(this.fragment.getActivity(), R.anim.in_frombottom));
        this.fragment.mRlEventFilter.setVisibility(View.GONE);
        this.fragment.mRlEventFilter.startAnimation(AnimationUtils.loadAnimation(this.fragment.getActivity(), R.anim.out_fromtop));
        // The adapter gets a fresh empty list rather than the fragment's mMTNIssues field, which
        // MaintanenceFragment$16 hands back to the adapter when search closes.
        this.fragment.mMainAdapter.setData(new ArrayList<>());
        this.fragment.mMainAdapter.notifyDataSetChanged();
        // Focus is taken before showSoftInput because the keyboard only opens for a focused view.
        this.fragment.mSearchbar.getmEdttxt().setFocusable(true);
        this.fragment.mSearchbar.getmEdttxt().requestFocus();
        InputMethodManager imm = (InputMethodManager) this.fragment.mSearchbar.getmEdttxt().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null; the keyboard is then simply not shown.
        if (imm != null) {
            imm.showSoftInput(this.fragment.mSearchbar.getmEdttxt(), 0);
        }
    }
}
