/*
 * Backs a RecyclerView of scheduled programs. Each holder receives the base URL and the click
 * listener at creation and rebinds all of its views and listeners on every onBind. A row shows a
 * thumbnail loaded by Glide, the program name and, when the program is playing, a playing group.
 * Tapping a row that is not playing asks for confirmation before onPlay, while the stop and adjust
 * buttons call the listener at once.
 */
package com.lanmerel.adapter;

import android.support.constraint.Group;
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

public class LanmerelProgramAdapter extends RecyclerView.Adapter<LanmerelProgramAdapter.ItemViewHolder> {
    /**
     * Kept as the caller's own list reference, so the caller must notify the adapter after
     * changing it; onBind indexes into it by position.
     */
    private List<ScheduleResult.ScheduleBean.ProgramBean> list;
    private String baseUrl;
    /**
     * Must not be null, because the click lambdas call it without a check.
     */
    private OnItemClickListener onItemClickListener;

    public LanmerelProgramAdapter(List<ScheduleResult.ScheduleBean.ProgramBean> list,
                                String baseUrl, OnItemClickListener onItemClickListener) {
        this.list = list;
        this.baseUrl = baseUrl;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses the same layout, whatever the view type.
        return ItemViewHolder.create(viewGroup, baseUrl, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, int i) {
        viewHolder.onBind(list.get(i));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private String baseUrl;
        private OnItemClickListener onItemClickListener;

        private ImageView ivImage;
        private TextView tvName;
        private TextView tvPlaying;
        private View btnStop;
        private View btnAdjust;

        private Group groupPlaying;

        /**
         * Inflates against the parent with attachToRoot false, so the parent's layout params apply
         * while RecyclerView attaches the view itself.
         */
        public static ItemViewHolder create(ViewGroup parent, String baseUrl, OnItemClickListener onItemClickListener) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yan_hua_program, parent, false);
            return new ItemViewHolder(view, baseUrl, onItemClickListener);
        }

        public ItemViewHolder(View itemView, String baseUrl, OnItemClickListener onItemClickListener) {
            super(itemView);
            this.baseUrl = baseUrl;
            this.onItemClickListener = onItemClickListener;
            // Views are found once per holder and reused across every later bind.
            ivImage = itemView.findViewById(R.id.iv_image);
            tvName = itemView.findViewById(R.id.tv_name);
            tvPlaying = itemView.findViewById(R.id.tv_playing);
            btnStop = itemView.findViewById(R.id.btn_stop);
            btnAdjust = itemView.findViewById(R.id.btn_adjust);

            groupPlaying = itemView.findViewById(R.id.group_playing);
        }

        /**
         * Listeners are set again on each bind, so a recycled holder's lambdas always capture the
         * programBean just bound.
         */
        public void onBind(ScheduleResult.ScheduleBean.ProgramBean programBean) {
            // For id 7 the image URL is baseUrl + "interaction/program/7.jpg"; baseUrl ends in "/".
            Glide.with(ivImage)
                    .load(baseUrl + "interaction/program/" + programBean.getId() + ".jpg")
                    .into(ivImage);
            tvName.setText(programBean.getName());
            // The Group switches every view it references in one call; GONE also removes their
            // space.
            groupPlaying.setVisibility(programBean.isPlaying() ? View.VISIBLE : View.GONE);

            // A tap on a playing program does nothing; otherwise onPlay runs only after the
            // positive button is pressed.
            itemView.setOnClickListener(v -> {
                if (programBean.isPlaying()) {
                    return;
                }

                new AlertDialog.Builder(itemView.getContext())
                        .setTitle(itemView.getContext().getString(com.syrevel.rpsdk.R.string.picture_prompt))
                        .setMessage(itemView.getContext().getString(com.syrevel.rpsdk.R.string.whether_switch_program))
                        .setPositiveButton(itemView.getContext().getString(com.syrevel.rpsdk.R.string.confirm), (dialog, which) -> {
                            onItemClickListener.onPlay(programBean);
                            dialog.dismiss();
                        })
                        .setNegativeButton(itemView.getContext().getString(com.syrevel.rpsdk.R.string.cancle), (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .show();
            });
            // Stop and adjust skip the dialog and forward the program directly.
            btnStop.setOnClickListener(v -> onItemClickListener.onStop(programBean));
            btnAdjust.setOnClickListener(v -> onItemClickListener.onAdjust(programBean));
        }
    }

    /**
     * Callbacks the owner implements; each receives the program of the row that was tapped.
     */
    public interface OnItemClickListener {
        void onPlay(ScheduleResult.ScheduleBean.ProgramBean program);
        void onStop(ScheduleResult.ScheduleBean.ProgramBean program);
        void onAdjust(ScheduleResult.ScheduleBean.ProgramBean program);
    }
}
