package com.pelrinex.salesreport.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A RecyclerView row of the sales report that binds one item of type T.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBind(T data);
}
