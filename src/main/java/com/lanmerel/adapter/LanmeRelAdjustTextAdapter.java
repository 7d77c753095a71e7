/*
 * Shows a RecyclerView list of partition entries, one text row each with an edit button, and
 * reports taps through the listener given at construction. The adapter holds the list reference.
 * onBindViewHolder hands each PartitionBean to its holder, which shows the name and selected flag
 * and wires both click targets to that bean.
 */
package com.lanmerel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrevel.retailplus.R;
import com.lanmerel.bean.ScheduleResult;

import java.util.List;

public class LanmeRelAdjustTextAdapter extends RecyclerView.Adapter<LanmeRelAdjustTextAdapter.ItemViewHolder> {

    private List<ScheduleResult.ScheduleBean.ProgramBean.PartitionBean> list;
    private OnItemClickListener onItemClickListener;

    public LanmeRelAdjustTextAdapter(List<ScheduleResult.ScheduleBean.ProgramBean.PartitionBean> list, OnItemClickListener onItemClickListener) {
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ItemViewHolder.create(parent, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.bind(list.get(position));
    }

    @Override
    public int getItemCount() {
        // Assumes a non-null list. Edits to it show up after the owner calls the RecyclerView
        // notify methods.
        return list.size();
    }

    /**
     * onSelected fires for a tap on the row body and onEdit for a tap on the edit button. Both
     * receive the bean bound to the row at that moment.
     */
    public interface OnItemClickListener {
        void onSelected(ScheduleResult.ScheduleBean.ProgramBean.PartitionBean bean);
        void onEdit(ScheduleResult.ScheduleBean.ProgramBean.PartitionBean bean);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView tvText;
        private ImageView btnEdit;
        private OnItemClickListener onItemClickListener;

        static ItemViewHolder create(ViewGroup parent, OnItemClickListener onItemClickListener) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lanmerel_adjust_text, parent, false);
            return new ItemViewHolder(itemView, onItemClickListener);
        }

        public ItemViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            this.onItemClickListener = onItemClickListener;
            tvText = itemView.findViewById(R.id.tv_text);
            btnEdit = itemView.findViewById(R.id.btn_edit);
        }

        void bind(ScheduleResult.ScheduleBean.ProgramBean.PartitionBean bean) {
            // Setting the selected state on the row lets state-dependent drawables in the row
            // follow the bean's flag. Only a rebind refreshes it.
            itemView.setSelected(bean.isSelected());
            tvText.setText(bean.getName());
            // Listeners are replaced on every bind, so a recycled holder reports the bean it now
            // shows, not the one it was created for.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onSelected(bean);
                }
            });
            btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onEdit(bean);
                }
            });
        }
    }
}
