/*
 * Handles the buttons of the confirmation dialog opened by MaintanenceFragment$12. Confirming
 * clears the fragment's filter, shows the filter hint in place of the filter selection bar, and
 * reloads with getData(1).
 */
package com.zenvovio.retailplus.mnt.fragment;

import android.view.View;

import com.zenvovio.widget.HintDialog;

class MaintanenceFragment$12$1 implements HintDialog.CallBackClickListener {

    final MaintanenceFragment$12 clickListener;

    MaintanenceFragment$12$1(MaintanenceFragment$12 listener) {
        this.clickListener = listener;
    }

    @Override
    public void setSureClickListener(String inputTxt) {
        this.clickListener.fragment.filterReset();
        this.clickListener.fragment.textFilterHint.setVisibility(View.VISIBLE);
        this.clickListener.fragment.layoutFilterSelect.setVisibility(View.GONE);
        this.clickListener.fragment.getData(1);
    }

    @Override
    public void setCancelClickListener() {
    }
}
