/*
 * Opens the store list for a tapped project row. It reads the project id and name from the
 * fragment's allList at the tapped position and starts the activity through the fragment with
 * request code 3, whose return makes the fragment reload page 1.
 */
package com.syrevel.retailplus.vm;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvovio.util.SingleClick;
import com.syrevel.retailplus.vm.activity.VMProjectStoreListActivity;

class ProjectItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final MainProjectFragment mainFragment;

    ProjectItemClickListener(MainProjectFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    @SingleClick
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(mainFragment.getActivity(), VMProjectStoreListActivity.class);
        intent.putExtra("ProjectId", mainFragment.allList.get(position).getProjectId());
        intent.putExtra("ProjectName", mainFragment.allList.get(position).getProjectName());
        mainFragment.startActivityForResult(intent, 3);
    }
}
