/*
 * Shows up to three local images in a RecyclerView, each with a remove button. The adapter holds
 * the caller's list and removes entries from it directly, so the caller sees each removal.
 */
package com.syrevel.retailplus.vm;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.syrevel.retailplus.R;

import java.util.List;

class ImagesAdapter extends RecyclerView.Adapter<ImagesViewHolder> {

  private List<LocalMedia> images;

  public ImagesAdapter(List images) {
    this.images = images;
  }

  @Override
  public ImagesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_vm_comment_images, parent, false);
    ImagesViewHolder imagesViewHolder = new ImagesViewHolder(view);
    return imagesViewHolder;
  }

  @Override
  public void onBindViewHolder(@NonNull ImagesViewHolder holder, int position) {
    LocalMedia media = images.get(position);
    Glide.with(holder.ivImage).load(media.getPath()).into(holder.ivImage);
    holder.btnRemoveImage.setOnClickListener(v -> {
      // The index is the one captured at bind time. notifyDataSetChanged rebinds every row, so
      // after a removal each button gets its current index again.
      images.remove(position);
      notifyDataSetChanged();
    });
  }

  @Override
  public int getItemCount() {
    // At most three images are shown
    int size = images.size();
    // Example: with five images, three rows show; removing the first leaves four, and the rows
    // then show what were items 1 to 3.
    return size > 3 ? 3 : size;
  }
}
