/*
 * Shows picked files as square thumbnails followed by one add cell while fewer than selectMax
 * files are held. The add cell is always at the position equal to the list size, so getItemCount,
 * getItemViewType and onBindViewHolder agree on it. Tapping it calls the add-picture listener,
 * while tapping a file cell reports that cell's current position to the item listener. Thumbnail
 * size is computed once from the screen width and applied in each ViewHolder.
 */
package com.syrevel.module.adapter.daily;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelrinex.weixinrecorded.DisplayUtil;
import com.syrevel.bo.entitys.NewVisual.UploadFileMo;
import com.syrevel.rpsdk.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: Grid gv_filter_image
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

	private int selectMax = 9;

	private static final int TYPE_CAMERA = 1;
	private static final int TYPE_PICTURE = 2;
	private LayoutInflater mInflater;
	private List<UploadFileMo> list = new ArrayList<>();
	private onAddPicClickListener mOnAddPicClickListener;
	protected OnItemClickListener mItemClickListener;

	private final int imageHeight;
	private final int imageWidth;

	public GridImageAdapter(Context context, onAddPicClickListener onAddPicClickListener) {
		mInflater = LayoutInflater.from(context);
		mOnAddPicClickListener = onAddPicClickListener;
        double screenWidth = DisplayUtil.getScreenWidthPx(context);
        // Four cells share 80% of the screen width minus 41dp of gaps; for example, on a 1080px
        // screen where 41dp is 123px, the size is (864 - 123) / 4 = 185px.
        imageHeight = ((int)(screenWidth * 0.8)-DisplayUtil.dip2px(context,41))/4;
        imageWidth = imageHeight;
	}

	public void setSelectMax(int selectMax) {
		this.selectMax = selectMax;
	}

	public void setList(List<UploadFileMo> list) {
		// Replaces the list reference without any notify call, so the caller must refresh the
		// view.
		this.list = list;
	}

	@Override
	public int getItemCount() {
		// With selectMax 9, 5 files yield 6 cells; 9 files yield 9 cells and no add cell.
		return list.size() < selectMax ? list.size() + 1 : list.size();
	}

	@Override
	public int getItemViewType(int position) {
		if (isShowAddItem(position)) {
			return TYPE_CAMERA;
		} else {
			return TYPE_PICTURE;
		}
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.base_gv_filter_image, parent, false);
		final ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}
	private boolean isShowAddItem(int position) {
		int size = list.size();
		// When the list size equals selectMax, no position reaches size, so no add cell appears.
		return position == size;
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
	    if (getItemViewType(position) == TYPE_CAMERA) {
			holder.mImg.setImageResource(R.drawable.image_add_picture);
			holder.mImg.setOnClickListener(v -> {
                mOnAddPicClickListener.onAddPicClick();
			});
		}else {
			String url = list.get(position).getUploadFilePath();
            // Paths ending in ".mp4" get a fixed video placeholder instead of a thumbnail; any
            // other path loads as a local file.
            if (url.endsWith(".mp4")){
                Picasso.get().load(R.drawable.icon_video_image).into(holder.mImg);
            }else {
                File file = new File(url);
                Picasso.get().load(file).into(holder.mImg);
            }
			if (mItemClickListener != null) {
				holder.itemView.setOnClickListener(v -> {
					// The position is read at click time so the reported value stays correct after
					// items move.
					int adapterPosition = holder.getAdapterPosition();
					mItemClickListener.onItemClick(adapterPosition, v);
				});
			}
			}
		}

	public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
		this.mItemClickListener = mItemClickListener;
	}

	public interface onAddPicClickListener {
		void onAddPicClick();
	}

	public interface OnItemClickListener {
		void onItemClick(int position, View v);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		private ImageView mImg;

		public ViewHolder(View view) {
			super(view);
			mImg = view.findViewById(R.id.image_view);
			// The cast requires the image's parent in the layout to be a ConstraintLayout.
			ConstraintLayout.LayoutParams layoutParams =
                   (ConstraintLayout.LayoutParams)mImg.getLayoutParams();
			layoutParams.width = imageWidth;
			layoutParams.height = imageHeight;
			mImg.setLayoutParams(layoutParams);
		}
	}
}
