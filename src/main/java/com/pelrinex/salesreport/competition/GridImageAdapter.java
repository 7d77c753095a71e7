/*
 * Shows the list passed to setList as grid cells, and a delete removes the picture from that same
 * list. The add cell sits at position list.size() and exists only while the list is shorter than
 * selectMax. Tapping it calls onAddPicClickListener, and tapping a picture calls the optional
 * OnItemClickListener. Both kinds of cell share one layout, so each bind sets the delete control's
 * visibility and both click listeners again.
 */
package com.pelrinex.salesreport.competition;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.luck.picture.lib.entity.LocalMedia;
import com.pelrinex.salesreport.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The competitor pictures as a grid: one cell per picture with a delete control, and a trailing
 * add cell while fewer than selectMax are chosen. Saved pictures (mime type -1) load from their
 * address, new ones from their file.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;

    private final LayoutInflater mInflater;
    private final onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * setSelectMax doesn't notify, so the add cell changes only on the next refresh.
     */
    private int selectMax = 9;

    public GridImageAdapter(Context context, onAddPicClickListener onAddPicClickListener) {
        mInflater = LayoutInflater.from(context);
        mOnAddPicClickListener = onAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /** Keeps the list itself (the screen adds to it); the caller notifies. */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Example: with selectMax 9, 3 pictures give 4 items, the last being the add cell, and 9
        // pictures give 9 items with no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // When the list is full, no position reaches list.size(), so every cell is a picture.
        return position == list.size() ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.pic_selector_grid_view_filter_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.mImg.setImageResource(R.drawable.image_add_picture);
            // Hidden here because a recycled picture cell may have shown it.
            holder.mDel.setVisibility(View.GONE);
            holder.mImg.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick());
            return;
        }
        LocalMedia media = list.get(position);
        if (media.getMimeType() == -1) {
            Glide.with(holder.itemView.getContext()).load(media.getPath()).into(holder.mImg);
        } else {
            Glide.with(holder.itemView.getContext()).load(new File(media.getPath())).into(holder.mImg);
        }
        holder.mDel.setVisibility(View.VISIBLE);
        holder.mDel.setOnClickListener(v -> {
            // The position is read at tap time because earlier removals shift the cells after
            // them. NO_POSITION or an index past the list is ignored.
            int index = holder.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION && index < list.size()) {
                // Removing from a full list brings the add cell back, so the count stays the same
                // and nothing is reported removed. Example: selectMax 9, 9 pictures, one deleted:
                // the count stays 9.
                int oldCount = getItemCount();
                list.remove(index);
                if (getItemCount() < oldCount) {
                    notifyItemRemoved(index);
                }
                // Rebinds the cells from index on, which turns the last one into the add cell when
                // the list was full.
                notifyItemRangeChanged(index, list.size());
            }
        });
        holder.mImg.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                // The position passed on may be NO_POSITION while the grid is updating.
                mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
            }
        });
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImg;
        final View mDel;

        ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            mDel = view.findViewById(R.id.ll_del);
        }
    }
}
