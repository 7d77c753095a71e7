/*
 * Generic list adapter that hands the binding of each row to a listener supplied by the caller, so
 * a simple list needs no subclass.
 */
package com.syrevel.rutils.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BaseRecyclerAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    public OnAdapterListener<T> listener;

    public BaseRecyclerAdapter(int layoutResId, List<T> data, OnAdapterListener<T> listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // With a null listener nothing is bound, so a recycled row keeps whatever it last showed.
        if (null != this.listener)
            this.listener.convert(helper, item);
    }

    public interface OnAdapterListener<T> {
        void convert(BaseViewHolder helper, T item);
    }
}
