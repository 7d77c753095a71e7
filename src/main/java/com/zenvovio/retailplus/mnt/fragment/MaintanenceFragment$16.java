/*
 * Reverses MaintanenceFragment$15 and returns from search mode to filter mode. The filter bar
 * slides in, while the search bar and the no-match note are hidden. The adapter again shows the
 * fragment's full issue list.
 */
package com.zenvovio.retailplus.mnt.fragment;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenvovio.util.SingleClick;
import com.syrevel.retailplus.R;

class MaintanenceFragment$16 implements View.OnClickListener {

    final MaintanenceFragment fragment;

    MaintanenceFragment$16(MaintanenceFragment maintanenceFragment) {
        this.fragment = maintanenceFragment;
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        this.fragment.mRlEventFilter.setVisibility(View.VISIBLE);
        this.fragment.mRlEventFilter.startAnimation(AnimationUtils.loadAnimation(this.fragment.getActivity(), R.anim.in_fromtop));
        this.fragment.mRlEventSearch.setVisibility(View.GONE);
        this.fragment.mRlEventSearch.startAnimation(AnimationUtils.loadAnimation(this.fragment.getActivity(), R.anim.out_frombottom));
        this.fragment.mTvNoMatchApply.setVisibility(View.GONE);
        this.fragment.mMainAdapter.setData(this.fragment.mMTNIssues);
        this.fragment.mMainAdapter.notifyDataSetChanged();
        // Both the visible search text and the fragment's search field are cleared, so the next
        // search starts empty.
        this.fragment.mSearchbar.getmEdttxt().setText("");
        this.fragment.search = "";
    }
}
