/*
 * A click listener that holds a store, a property, three views and a text field given at
 * construction. On each click it passes them, with the clicked view, to the adapter's
 * _lambda$convert$1$DisplayOftenPropAdapter method.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.view.View;
import android.widget.EditText;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNProp;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;

public final class DisplayOftenPropClickListener implements View.OnClickListener {
    private final DisplayOftenPropAdapter adapter;
    private final StoreVO storeVO;
    private final MTNProp prop;
    private final View firstView;
    private final View secondView;
    private final View thirdView;
    private final EditText editText;

    public DisplayOftenPropClickListener(DisplayOftenPropAdapter adapter, StoreVO storeVO, MTNProp prop, View firstView, View secondView, View thirdView, EditText editText) {
        this.adapter = adapter;
        this.storeVO = storeVO;
        this.prop = prop;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view goes last, after the values captured at construction; the arguments
        // must stay in the order that adapter method declares.
        adapter._lambda$convert$1$DisplayOftenPropAdapter(storeVO, prop, firstView, secondView, thirdView, editText, view);
    }
}
