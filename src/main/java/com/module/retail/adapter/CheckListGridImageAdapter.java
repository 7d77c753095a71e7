/*
 * Shows an IssueImg list as a RecyclerView grid of up to SELECT_MAX images, with a trailing add
 * tile while there is room left. getItemCount and isShowAddItem decide where the add tile sits,
 * and onBindViewHolder either shows the add icon or loads the image with Glide. Each bind attaches
 * new listener objects of the $1, $2 and $3 classes, which read and change the package-private
 * list and listener fields directly; deletion removes from localMediaList and notifies this
 * adapter. setList and setSelectMax make no notify call of their own.
 */
package com.module.retail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.syrevel.bo.entitys.IssueImg;
import com.syrevel.retailplus.R;

import java.util.ArrayList;
import java.util.List;

public class CheckListGridImageAdapter extends RecyclerView.Adapter<CheckListGridImageAdapter.ViewHolder> {
    private Context context;
    /**
     * 点击添加图片跳转
     */
    public interface OnAddPicClickListener {
        void onAddPicClick();
    }

    private LayoutInflater mInflater;

    /**
     * Shared with the delete listener, which removes entries from it; it starts empty so counts
     * work before setList is called.
     */
    List<IssueImg> localMediaList = new ArrayList<>();
    /**
     * Upper bound on images, 9 by default; once the list reaches it, the add tile disappears.
     */
    private int SELECT_MAX = 9;
    OnItemClickListener mItemClickListener;
    OnAddPicClickListener mOnAddPicClickListener;

    /**
     * TYPE_CAMERA marks the add tile and TYPE_PICTURE an image tile.
     */
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;


    public CheckListGridImageAdapter(Context context, OnAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setSelectMax(int max) {
        SELECT_MAX = max;
    }

    public void setList(List<IssueImg> list) {
        // Keeps the caller's list object itself, so deletions made in the grid show in the
        // caller's list as well.
        this.localMediaList = list;
    }

    @Override
    public int getItemCount() {
        // For example, 3 images with a maximum of 9 give 4 items, the last being the add tile; 9
        // images give 9 items and no add tile.
        if (localMediaList.size() < SELECT_MAX) {
            return localMediaList.size() + 1;
        } else {
            return localMediaList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public  ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves both view types; onBindViewHolder configures it for each type.
        View view = mInflater.inflate(R.layout.check_list_image, parent, false);
        final  ViewHolder viewHolder = new  ViewHolder(view);
        return viewHolder;
    }

    /**
     * 判断是否是添加图片的位置
     *
     * @param position
     */
    private boolean isShowAddItem(int position) {
        int size = localMediaList.size();
        // The add tile is the position just past the last image, and that position exists only
        // when getItemCount added one.
        return position == size;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //添加位置，显示继续添加的图标
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.ivSelectImage.setImageResource(com.syrevel.rpsdk.R.drawable.icon_c_k_add_image);
            holder.ivSelectImage.setOnClickListener(new CheckListGridImageAdapter$1(this));
            // INVISIBLE rather than GONE keeps the delete icon's space, so the add tile lays out
            // like an image tile.
            holder.ivDeleteImage.setVisibility(View.INVISIBLE);
        } else {
            holder.ivDeleteImage.setVisibility(View.VISIBLE);
            // A recycled holder's old delete listener is replaced by this new one on every bind.
            holder.ivDeleteImage.setOnClickListener(new CheckListGridImageAdapter$2(this, holder));
            IssueImg media = localMediaList.get(position);

            //加载图片
            String imagePath = media.getLocalFileName() != null ? media.getLocalFileName() : media.getmImageSourcePath() != null ? media.getmImageSourcePath() : media.getUrl();
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(com.syrevel.rpsdk.R.color._cccccc)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // Glide loads asynchronously into the tile, and the grey placeholder shows until the
            // load finishes.
            Glide.with(context)
                    .load(imagePath)
                    .apply(options)
                    .into(holder.ivSelectImage);

            // With no item listener set, image tiles get no item click handler at all.
            if (mItemClickListener != null) {
                holder.itemView.setOnClickListener(new CheckListGridImageAdapter$3(this, holder));
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivSelectImage;
        private ImageView ivDeleteImage;

        public ViewHolder(View itemView) {
            super(itemView);
            // Both image views are looked up once per holder and reused on every later bind.
            ivSelectImage = (ImageView) itemView.findViewById(R.id.iv_select_image);
            ivDeleteImage = (ImageView) itemView.findViewById(R.id.iv_delete_image);
        }

    }

    /**
     * 自定义item点击事件
     */
    public interface OnItemClickListener {
        /**
         * item点击事件
         *
         * @param position
         * @param v
         */
        void onItemClick(int position, View v);

        /**
         * item删除事件
         *
         * @param position
         */
        void onItemDelete(int position);
    }

}
