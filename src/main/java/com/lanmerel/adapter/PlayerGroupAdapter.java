/*
 * Shows player groups as a RecyclerView list of names and reports a tap on a row through the
 * listener given at construction. onBindViewHolder passes each PlayerGroupBean to its holder,
 * which sets the name and a click listener for that bean.
 */
package com.lanmerel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrevel.retailplus.R;
import com.lanmerel.bean.PlayerGroupBean;

import java.util.List;

public class PlayerGroupAdapter extends RecyclerView.Adapter<PlayerGroupAdapter.PlayerGroupViewHolder> {

    private List<PlayerGroupBean> list;
    private OnItemClickListener onItemClickListener;

    public PlayerGroupAdapter(List<PlayerGroupBean> list, OnItemClickListener onItemClickListener) {
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public PlayerGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return PlayerGroupViewHolder.create(parent, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(PlayerGroupViewHolder holder, int position) {
        holder.bind(list.get(position));
    }

    @Override
    public int getItemCount() {
        // Expects a non-null list; the owner calls the RecyclerView notify methods after changing
        // it.
        return list.size();
    }

    public interface OnItemClickListener {
        void onClick(PlayerGroupBean bean);
    }

    static class PlayerGroupViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private OnItemClickListener onItemClickListener;

        static PlayerGroupViewHolder create(ViewGroup parent, OnItemClickListener onItemClickListener) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_player_group_list, parent, false);
            return new PlayerGroupViewHolder(itemView, onItemClickListener);
        }

        private PlayerGroupViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            this.onItemClickListener = onItemClickListener;
            tvName = itemView.findViewById(R.id.tv_name);
        }

        void bind(PlayerGroupBean bean) {
            tvName.setText(bean.getName());
            // The listener is rebuilt on each bind, so a recycled row reports the group it now
            // shows. The adapter's listener is called without a null check, so it must be
            // supplied.
            itemView.setOnClickListener(v -> onItemClickListener.onClick(bean));
        }
    }
}
