/*
 * Flattens a list of partitions into one RecyclerView list in which each partition gives a title
 * row followed by one row per playlist entry. getItemCount, getItemViewType and onBindViewHolder
 * each walk the partitions with the same running counter to map a flat position back to a
 * partition and entry, so all three must change together. Entry rows load a thumbnail from
 * baseUrl. Unless an entry is already playing, tapping it asks for confirmation and then passes
 * the partition id and entry id to the listener.
 */
package com.lanmerel.adapter;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syrevel.retailplus.R;
import com.lanmerel.bean.ScheduleResult;

import java.util.List;

/**
 * 节目播放列表适配器
 */

public class LanmeRelMediaAdapter extends RecyclerView.Adapter {

    private List<ScheduleResult.ScheduleBean.ProgramBean.PartitionBean> list;//播放列表集合
    private String baseUrl;
    private OnItemCLickListener onItemCLickListener;

    public LanmeRelMediaAdapter(String baseUrl, List<ScheduleResult.ScheduleBean.ProgramBean.PartitionBean> list, OnItemCLickListener onItemCLickListener) {
        this.list = list;
        this.baseUrl = baseUrl;
        this.onItemCLickListener = onItemCLickListener;
    }

    public interface OnItemCLickListener {
        void onClick(int schedule_id, int id);
    }

    @Override
    public int getItemViewType(int position) {
        // A partition starting at offset k takes k for its title and k+1..k+size for its entries;
        // for example, partitions of 2 and 3 entries give a title at 0, entries 1–2, a title at 3
        // and entries 4–6.
        int num = 0;
        for (ScheduleResult.ScheduleBean.ProgramBean.PartitionBean listBean : list) {
            int position_item = num;
            ++num;
            if (position == position_item) {
                return R.layout.item_yan_hua_media_title;
            }
            num += listBean.getPlaylist().size();
            if (position >= position_item && position < num) {
                return R.layout.item_yan_hua_media;
            }
        }
        // Positions past the last partition fall back to the entry layout.
        return R.layout.item_yan_hua_media;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the layout resource id itself, so it tells directly which holder to
        // inflate.
        if (viewType == R.layout.item_yan_hua_media_title) {
            return ItemTitleViewHolder.create(parent);
        }
        return ItemViewHolder.create(parent, baseUrl, onItemCLickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ScheduleResult.ScheduleBean.ProgramBean.PartitionBean partitionBean = null;
        ScheduleResult.ScheduleBean.ProgramBean.PartitionBean.PlayList playList = null;
        int num = 0;
        // Same walk as getItemViewType; for position 5 with partitions of 2 and 3 entries, the
        // second partition has its title at 3 and position_item 4, so entry index 5-4=1 is chosen.
        for (ScheduleResult.ScheduleBean.ProgramBean.PartitionBean listBean : list) {
            int position_title = num;
            ++num;
            if (position == position_title) {
                partitionBean = listBean;
                break;
            }
            int position_item = num;
            num += listBean.getPlaylist().size();
            if (position >= position_item && position < num) {
                partitionBean = listBean;
                playList = listBean.getPlaylist().get(position - position_item);
            }
        }
        // Title holders receive only the partition; entry holders also need the matched playlist
        // entry.
        if (holder instanceof ItemTitleViewHolder) {
            ((ItemTitleViewHolder) holder).onBind(partitionBean);
        } else if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).onBind(partitionBean, playList);
        }
    }

    @Override
    public int getItemCount() {
        // Each partition adds its entries plus one title row, so an empty partition list gives 0
        // rows.
        int num = 0;
        for (ScheduleResult.ScheduleBean.ProgramBean.PartitionBean listBean : list) {
            num += listBean.getPlaylist().size() + 1;
        }
        return num;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private ImageView ivImg;
        private View tvPlaying;
        private String baseUrl;
        private OnItemCLickListener onItemCLickListener;

        public static ItemViewHolder create(ViewGroup parent, String baseUrl, OnItemCLickListener onItemCLickListener) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yan_hua_media, parent, false);
            return new ItemViewHolder(v, baseUrl, onItemCLickListener);
        }

        public ItemViewHolder(View itemView, String baseUrl, OnItemCLickListener onItemCLickListener) {
            super(itemView);
            this.baseUrl = baseUrl;
            this.onItemCLickListener = onItemCLickListener;
            this.tvName = itemView.findViewById(R.id.tv_name);
            this.ivImg = itemView.findViewById(R.id.iv_image);
            this.tvPlaying = itemView.findViewById(R.id.tv_playing);
        }

        public void onBind(ScheduleResult.ScheduleBean.ProgramBean.PartitionBean partitionBean, ScheduleResult.ScheduleBean.ProgramBean.PartitionBean.PlayList itemBean) {
            // Holders are recycled, so the listener is cleared here for a playing entry; otherwise
            // a click handler left from an earlier binding would still fire.
            if (itemBean.isPlaying()) {
                itemView.setOnClickListener(null);
            } else {
                itemView.setOnClickListener(v -> new AlertDialog.Builder(itemView.getContext())
                        .setTitle(itemView.getContext().getString(com.syrevel.rpsdk.R.string.picture_prompt))
                        .setMessage(itemView.getContext().getString(com.syrevel.rpsdk.R.string.whether_switch_playlier))
                        .setPositiveButton(itemView.getContext().getString(com.syrevel.rpsdk.R.string.confirm), (dialog, which) -> {
                            // The partition's id goes to the first argument (schedule_id) and the
                            // entry's id to the second.
                            onItemCLickListener.onClick(partitionBean.getId(), itemBean.getId());
                            dialog.dismiss();
                        })
                        .setNegativeButton(itemView.getContext().getString(com.syrevel.rpsdk.R.string.cancle), (dialog, which) -> dialog.dismiss())
                        .show());
            }
            // Set on every bind, both ways, so a recycled row never keeps the playing mark of
            // another entry.
            tvPlaying.setVisibility(itemBean.isPlaying() ? View.VISIBLE : View.GONE);
            tvName.setText(itemBean.getName());
            // The thumbnail URL is baseUrl + "interaction/media/" + the first media's id + ".jpg";
            // getMedias() must hold at least one item or get(0) throws.
            Glide.with(ivImg)
                    .load(baseUrl + "interaction/media/" + itemBean.getMedias().get(0).getId() + ".jpg")
                    .into(ivImg);
        }
    }

    static class ItemTitleViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;

        public static ItemTitleViewHolder create(ViewGroup parent) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yan_hua_media_title, parent, false);
            return new ItemTitleViewHolder(v);
        }

        public ItemTitleViewHolder(View itemView) {
            super(itemView);
            this.tvTitle = itemView.findViewById(com.syrevel.rpsdk.R.id.tv_title);
        }

        public void onBind(ScheduleResult.ScheduleBean.ProgramBean.PartitionBean partitionBean) {
            tvTitle.setText(partitionBean.getName());
        }
    }
}
