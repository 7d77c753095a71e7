/*
 * Toggles every group of the fragment's full task list between expanded and collapsed. When
 * isUpAndDown is true, each expanded group is collapsed; otherwise each collapsed group is
 * expanded. changeUpAndDowm then sets the button label, icon and flag from the resulting states.
 */
package com.module.retail;

import android.view.View;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.zenvovio.util.SingleClick;

class PendingTaskFragment$4 implements View.OnClickListener {
    final PendingTaskFragment fragment;

    PendingTaskFragment$4(PendingTaskFragment fragment) {
        this.fragment = fragment;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        int i;
        if (this.fragment.isUpAndDown) {
            for(i = 0; i < this.fragment.bvInfoAllListBeans.size(); ++i) {
                AbstractExpandableItem expandableItem = (AbstractExpandableItem)this.fragment.bvInfoAllListBeans.get(i);
                if (expandableItem.isExpanded()) {
                    // Adding 1 turns the list index into an adapter position past the header view
                    // the fragment adds.
                    this.fragment.pendingTaskAllAdapter.collapse(i + 1, true);
                }
            }
        } else {
            for(i = 0; i < this.fragment.bvInfoAllListBeans.size(); ++i) {
                AbstractExpandableItem expandableItem = (AbstractExpandableItem)this.fragment.bvInfoAllListBeans.get(i);
                if (!expandableItem.isExpanded()) {
                    this.fragment.pendingTaskAllAdapter.expand(i + 1, true);
                }
            }
        }

        this.fragment.changeUpAndDowm();
    }
}
