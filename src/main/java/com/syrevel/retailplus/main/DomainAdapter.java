/*
 * Lists Domain items in a RecyclerView through ItemViewHolder rows. A tap on a row goes to the
 * click listener, and a tap on the row's check image goes to the check listener with a requested
 * new level. setData replaces the contents but does not notify the view, so callers must trigger a
 * refresh afterwards.
 */
package com.syrevel.retailplus.main;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syrevel.bo.entitys.Domain;

import java.util.ArrayList;
import java.util.List;

class DomainAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    private OnDomainItemClickListener onDomainItemClickListener;

    private OnDomainItemCheckListener onDomainItemCheckListener;

    private List<Domain> mDomains = new ArrayList<>();

    DomainAdapter(OnDomainItemClickListener onDomainItemClickListener, OnDomainItemCheckListener onDomainItemCheckListener) {
        this.onDomainItemClickListener = onDomainItemClickListener;
        this.onDomainItemCheckListener = onDomainItemCheckListener;
    }

    void setData(List<Domain> mDomains) {
        this.mDomains.clear();
        // The entries are copied into the adapter's own list, so later changes to the caller's
        // list are not seen here. A null argument fails in addAll after the old contents were
        // already cleared.
        this.mDomains.addAll(mDomains);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ItemViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        final Domain domain = mDomains.get(position);
        holder.onBind(domain);
        // The listeners are set again on every bind, so a recycled holder always reports the
        // domain at its current position.
        holder.itemView.setOnClickListener(v -> {
            if (onDomainItemClickListener != null) {
                onDomainItemClickListener.onClick(domain);
            }
        });
        holder.checkBox.setOnClickListener(v -> {
            // The level is read from the drawable itself. The adapter does not change the image,
            // so the listener has to update the data and have the row rebound.
            int currentLevel = ((ImageView) v).getDrawable().getLevel();
            // Level 0 asks for 2, and any other level asks for 0. For example, 2 gives 0, 0 gives
            // 2, and 1 gives 0.
            onDomainItemCheckListener.onCheck(domain, currentLevel == 0 ? 2 : 0);
        });
    }

    @Override
    public int getItemCount() {
        return mDomains.size();
    }
}
