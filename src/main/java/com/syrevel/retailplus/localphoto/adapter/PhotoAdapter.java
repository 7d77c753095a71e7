/*
 * Backs a photo picker grid in which each cell shows one PhotoInfo thumbnail as a square a third
 * of the screen wide, with a check mark and a darkened image when the photo is chosen. A tap on
 * the check mark counts the chosen items in the shared list and toggles the tapped item, allowing
 * at most 9 minus the count passed in. It then repaints that cell through refreshView and reports
 * the whole list to the hosting SelectPhotoActivity. The choice state lives in the PhotoInfo
 * objects themselves, so the adapter and the activity read the same flags.
 */
package com.syrevel.retailplus.localphoto.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.syrevel.retailplus.R;
import com.syrevel.retailplus.localphoto.MyApplication;
import com.syrevel.retailplus.localphoto.SelectPhotoActivity;
import com.syrevel.retailplus.localphoto.bean.PhotoInfo;
import com.syrevel.retailplus.localphoto.imageaware.RotateImageViewAware;
import com.syrevel.retailplus.localphoto.util.ThumbnailsUtil;
import com.syrevel.retailplus.localphoto.util.UniversalImageLoadTool;

import java.util.List;

/**
 * 图片选择器的adapter
 */
public class PhotoAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<PhotoInfo> list;
    /**
     * Holder of the row being bound; getView reassigns this single field on every call, so it only
     * describes the current cell.
     */
    private ViewHolder viewHolder;
    private GridView gridView;
    private SelectPhotoActivity mSpActivity;

    /**
     * Cell side in pixels, one third of the display width, read once when the adapter is built; on
     * a 1080-pixel-wide screen each image is 360 × 360.
     */
    private int width = MyApplication.getDisplayMetrics().widthPixels / 3;

    public class ViewHolder {
        public ImageView selectImage;
        public ImageView image;
        public Button btnsend_photo1;
    }

    private List<PhotoInfo> hasList1;
    private int hasSelect = 0;
    /**
     * When non-zero, getView skips repainting the visible cells; it is set from outside through
     * setIsScroll.
     */
    private int isScroll = 0;
    /**
     * Number of photos already counted elsewhere; the grid allows 9 − mIntCount new picks.
     */
    private int mIntCount;

    public interface onPhotoSelectAdapterClickListener {
        void onPhotoSelectAdapterClickListener(List<PhotoInfo> list);
    }

    public PhotoAdapter(Context context, List<PhotoInfo> list, GridView gridView, int intCount) {
        mInflater = LayoutInflater.from(context);
        this.list = list;
        this.gridView = gridView;
        // The context must be a SelectPhotoActivity, because selection changes are reported to it
        // and this cast throws otherwise.
        mSpActivity = (SelectPhotoActivity) context;
        mIntCount = intCount;
    }

    /**
     * Swaps in a new list and asks the grid to rebind its visible cells.
     */
    public void updateList(List<PhotoInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setIsScroll(int i) {
        this.isScroll = i;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Adds brightness to the red, green and blue channels of every pixel and leaves alpha
     * unchanged; -30 darkens a selected photo and 0 restores it.
     */
    protected void changeLight(ImageView imageview, int brightness) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.set(new float[]{1, 0, 0, 0, brightness,
                0, 1, 0, 0, brightness,
                0, 0, 1, 0, brightness,
                0, 0, 0, 1, 0
        });
        imageview.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /**
     * 刷新view
     *
     * @param position 位置
     */
    public void refreshView(int position) {
        // Grid children exist only for visible rows, so the adapter position is shifted by the
        // first visible position; position 14 with row 12 first on screen is child 2.
        int visiblePosition = gridView.getFirstVisiblePosition();
        ViewHolder holder = (ViewHolder) gridView.getChildAt(position - visiblePosition).getTag();
        if (position >= list.size()) {
            return;
        }
        if (list.get(position).isChoose()) {
            holder.selectImage.setImageResource(R.drawable.button_choose1_dlb5);
            changeLight((ImageView) holder.image, -30);
        } else {
            holder.selectImage.setImageResource(R.drawable.button_choose2_dlb5);
            changeLight((ImageView) holder.image, 0);
        }
    }

    @Override
    public View getView(final int mPosition, View convertview, ViewGroup parent) {

        if (convertview == null) {
            viewHolder = new ViewHolder();
            convertview = mInflater.inflate(R.layout.item_selectphoto, null);
            viewHolder.image = (ImageView) convertview.findViewById(R.id.imageView);//图片
            viewHolder.selectImage = (ImageView) convertview.findViewById(R.id.selectImage);//复选框
            convertview.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertview.getTag();
        }

        if (list.get(mPosition).isChoose()) {
            viewHolder.selectImage.setImageResource(R.drawable.button_choose1_dlb5);
            changeLight((ImageView) viewHolder.image, -30);
        } else {
            viewHolder.selectImage.setImageResource(R.drawable.button_choose2_dlb5);
            changeLight((ImageView) viewHolder.image, 0);
        }
        // Forces a square cell whose side is width.
        ViewGroup.LayoutParams layoutParams = viewHolder.image.getLayoutParams();
        layoutParams.height = layoutParams.width = width;
        viewHolder.image.setLayoutParams(layoutParams);
        PhotoInfo item = list.get(mPosition);
        if (item != null) {
            // Loads the thumbnail path stored in ThumbnailsUtil for this image id, or the file
            // path when none is stored, into a RotateImageViewAware that also gets the absolute
            // path, with a placeholder while loading.
            UniversalImageLoadTool.disPlay(
                    ThumbnailsUtil.MapgetHashValue(item.getImage_id(), item.getPath_file()),
                    new RotateImageViewAware((ImageView) viewHolder.image, item.getPath_absolute()), R.drawable.icon_picture_default
                    );
        }

        viewHolder.selectImage.setTag(mPosition);
        viewHolder.selectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recounted on every tap from the flags in the list, so the count always matches
                // them.
                hasSelect = 0;
                for (PhotoInfo photoInfo : list) {
                    if (photoInfo.isChoose()) {
                        hasSelect++;
                    }
                }
                // A chosen item is unchosen without any limit check.
                if (list.get(mPosition).isChoose() && hasSelect > 0) {
                    list.get(mPosition).setChoose(false);
                } else {
                    // New picks are allowed only below 9 − mIntCount; with mIntCount 3 and 6
                    // already chosen, the tap is refused and the toast names the limit of 6.
                    if (hasSelect < 9 - mIntCount) {
                        list.get(mPosition).setChoose(true);
                    } else {
                        Toast.makeText(mSpActivity, mInflater.getContext().getString(R.string.choose_max) +
                                (9 - mIntCount) + mInflater.getContext().getString(R.string.picture_amount_can_be), Toast.LENGTH_SHORT).show();
                    }
                }
                // Repaints the tapped cell at once, then lets the activity update its button text
                // from the new flags.
                refreshView(mPosition);
                mSpActivity.onPhotoSelectAdapterUpdateBtnTxt(list);
            }
        });
        // After binding, repaints every visible cell from its own flag unless isScroll is
        // non-zero.
        int lastVisiblePosition = gridView.getLastVisiblePosition();
        for (int visiblePosition = gridView.getFirstVisiblePosition(); visiblePosition <= lastVisiblePosition; visiblePosition++) {
            if (isScroll == 0) {
                refreshView(visiblePosition);
            }
        }
        return convertview;
    }
}
