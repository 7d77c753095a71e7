/*
 * Holds the image view and remove button of one item_vm_comment_images row, looked up once when
 * the row is inflated.
 */
package com.syrevel.retailplus.vm;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.syrevel.retailplus.R;

class ImagesViewHolder extends RecyclerView.ViewHolder {
  ImageView ivImage;
  ImageView btnRemoveImage;
  public ImagesViewHolder(View itemView) {
    super(itemView);
    ivImage = itemView.findViewById(R.id.iv_image);
    btnRemoveImage = itemView.findViewById(R.id.btn_remove_image);
  }
}
