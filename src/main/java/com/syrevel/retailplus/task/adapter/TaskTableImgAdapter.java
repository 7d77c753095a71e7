/*
 * Supplies the thumbnail cells for one form item's images, adding a trailing "add picture" cell
 * while fewer than maxNum images are held. The adapter keeps the caller's path list and changes it
 * in place. setData swaps in a list, writes the paths back to the form item as one comma-joined
 * string and refreshes the cells. getCount decides how many cells exist. getView fills each cell
 * with the add placeholder, a remote image loaded by Glide, or a locally decoded bitmap. The
 * delete icon removes its path and goes through setData again, so the form item stays in step with
 * the list.
 */
package com.syrevel.retailplus.task.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.form.TableDetail;
import com.syrevel.util.ImageHelpUtil;

import java.util.List;

public class TaskTableImgAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Upper bound on images; zero hides every cell, because getCount then returns 0.
     */
    private int maxNum;
    private Context context;
    private List<String> imgPaths;
    /**
     * Only 0 lets delete icons show; any other value hides them on every cell.
     */
    private int state;//0能编辑 1不能
    /**
     * Form item whose content mirrors imgPaths after each setData; may be null, in which case
     * nothing is written back.
     */
    private TableDetail.FormItemsBean item;
    /**
     * 0 inflates the editable cell layout and any other value the display-only layout; the choice
     * is made only when a view is first inflated.
     */
    private int showView;

    public TaskTableImgAdapter(Context context, List<String> pathList, int maxNum, int isEditing, TableDetail.FormItemsBean item, int showView) {
        this.inflater = LayoutInflater.from(context);
        this.showView = showView;
        this.context = context;
        this.maxNum = maxNum;
        this.state = isEditing;
        // The caller's list is stored by reference, not copied, so deletions made here are seen by
        // the caller too.
        imgPaths = pathList;
        this.item = item;
    }

    public void setData(List<String> pathList) {
        imgPaths = pathList;
        // Joins paths with commas and no leading comma, e.g. [a, b] gives "a,b"; an empty list
        // leaves content null, so the item's content becomes null rather than an empty string.
        String content = null;
        for (String path : pathList) {
            if (content == null) {
                content = path;
            } else {
                content += "," + path;
            }
        }
        if (item != null) {
            item.setContent(content);
        }
        notifyDataSetChanged();
    }

    public List<String> getData() {
        return imgPaths;
    }

    @Override
    public int getCount() {
        // With maxNum 0 there are no cells at all, not even the add cell.
        if (maxNum == 0) {
            return maxNum;
        }
        // An empty list still shows one cell: the add placeholder.
        if (imgPaths.size() == 0) {
            return 1;
        }
        // Below the limit one extra cell is appended for adding; e.g. maxNum 9 with 3 paths gives
        // 4 cells, while 9 paths give 9 cells and no add cell.
        if (imgPaths.size() < maxNum) {
            return imgPaths.size() + 1;
        } else {
            return maxNum;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null for the trailing add cell, whose position equals the list size.
        return imgPaths == null || position >= imgPaths.size() ? null : imgPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            if (showView == 0) {
                convertView = inflater.inflate(R.layout.layout_task_table_image, null);
            } else {
                convertView = inflater.inflate(R.layout.layout_task_table_image_show, null);
            }
            holder = new ViewHolder();

            holder.imageUpload = (ImageView) convertView
                    .findViewById(R.id.image_upload);
            holder.delIv = (ImageView) convertView.findViewById(R.id.del_iv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Cancels any pending Glide load on a recycled view, so an image requested for an earlier
        // position does not arrive in this cell later.
        Glide.with(context).clear(holder.imageUpload);
        if (imgPaths.size() == 0) {
            holder.imageUpload.setImageResource(R.drawable.button_addpic_dlb3);
            holder.delIv.setVisibility(View.GONE);
        } else if (imgPaths.size() <= maxNum) {
            // The position just past the last path is the add cell.
            if (imgPaths.size() == position) {
                holder.imageUpload
                        .setImageResource(R.drawable.button_addpic_dlb3);
                holder.delIv.setVisibility(View.GONE);
            } else {
                holder.delIv.setVisibility(View.VISIBLE);
                String path = imgPaths.get(position);
                // Paths starting with http are fetched with Glide and cached on disk; any other
                // path is read as a local file and decoded on this thread, with 80 and 80 passed
                // as the target size.
                if (path.startsWith("http")) {
                    RequestOptions requestOptions = new RequestOptions()
                            .placeholder(R.drawable.image_unknowpic_vm)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(context).load(path).apply(requestOptions).into(holder.imageUpload);

                } else {
                    Bitmap bitmap = ImageHelpUtil.readBitmapAutoSize(imgPaths.get(position), 80, 80);
                    holder.imageUpload.setImageBitmap(bitmap);
                }
                holder.imageUpload.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

        //不能编辑
        if (state != 0) {
            // Non-editable state hides the delete icon on every cell, overriding the visibility
            // set above.
            holder.delIv.setVisibility(View.GONE);
        } else {
            //能编辑
            if (imgPaths.size() == 0) {
                holder.delIv.setVisibility(View.GONE);
            } else if (imgPaths.size() <= maxNum) {
                // While editable, only real image cells get the delete icon; the add cell never
                // does.
                if (imgPaths.size() == position) {
                    holder.delIv.setVisibility(View.GONE);
                } else {
                    holder.delIv.setVisibility(View.VISIBLE);
                }
            }
        }

        // The listener is rebound on every bind because a recycled view still holds the listener
        // for the position it showed before.
        holder.delIv.setOnClickListener(view->delPath(position));

        return convertView;
    }

    class ViewHolder {
        ImageView imageUpload;
        ImageView delIv;
    }

    /**
     * Removes by index from the shared list, then setData rewrites the form item's content and
     * refreshes the cells.
     */
    private void delPath(int position) {
        if (imgPaths.get(position).startsWith("http")) {
            imgPaths.remove(position);
        } else {
            imgPaths.remove(position);
        }
        setData(imgPaths);
    }
}
