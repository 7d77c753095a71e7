/*
 * Backs a list of picked photos, each row showing the picture, a delete icon and a remark
 * EditText. Binding a row records its EditText and the bitmap's Base64 text, which callers read
 * back through the getters. The delete icon builds and shows a confirm popup; confirming removes
 * that position from the bitmap, EditText, file, Base64 and remark lists, then refreshes the rows
 * and resizes the ListView. The constructor keeps the caller's lists by reference, so these
 * removals change them too.
 */
package com.syrevel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.syrevel.bo.entitys.UploadFile;
import com.syrevel.retailplus.R;
import com.syrevel.widget.ReminderDialog;

import java.util.ArrayList;
import java.util.List;

public class MyAddPictureAdapter extends BaseAdapter {

    /**
     * Row source: getCount and getItem read it, and a confirmed delete removes from it.
     */
    private List<Bitmap> bitmapList;
    private Context context;
    /**
     * Replaced by a new window on each initDeleteWindow call; popupWindowdeletePhotosDismiss needs
     * it to have been built first.
     */
    private PopupWindow popupWindowdeleteIssues;
    /**
     * Base64 text of each bitmap, stored at the row's position every time a row is bound.
     */
    private List<String> imageDatas = new ArrayList<>();  // 用来存储图片的数据
    private DisplayMetrics metrics;
    /**
     * Remark EditTexts in the order rows were bound; a delete removes entries by position.
     */
    private List<EditText> mListEdttxtComment = new ArrayList<>();
    private ListView mXlShowPhoto;
    /**
     * Dimmed to 0.5 alpha while the delete popup is up and restored to 1.0 when it closes.
     */
    private View mView;
    /**
     * Remark text by position, copied into the matching row's EditText on bind.
     */
    private List<String> strContents;
    private List<UploadFile> mListFile;

    public List<String> getStrContents() {
        return strContents;
    }

    public List<String> getImageData() {

        return imageDatas;
    }


    public MyAddPictureAdapter(List<Bitmap> bitmapList, Context context, View view, DisplayMetrics metrics,
                               ListView xlShowPhoto, List<String> list, List<UploadFile> mListFile) {
        this.bitmapList = bitmapList;
        this.context = context;
        this.metrics = metrics;
        this.mXlShowPhoto = xlShowPhoto;
        this.mView = view;
        this.strContents = list;
        this.mListFile = mListFile;

    }

    @Override
    public int getCount() {
        return bitmapList.size();
    }

    @Override
    public Object getItem(int position) {
        return bitmapList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.visual_project_add_item, null);
            holder = new ViewHolder();
            holder.visual_project_add_iv_picture = (ImageView) convertView.findViewById(R.id.visual_project_add_iv_picture);  // 显示图片序列的图片
            holder.visual_project_add_iv_delete = (ImageView) convertView.findViewById(R.id.visual_project_add_iv_delete);
            holder.visual_project_add_et_remark = (EditText) convertView.findViewById(R.id.visual_project_add_et_remark);
            // The holder rides on the view's tag, so recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A bind of position 0 starts a fresh pass from the top, so the list is rebuilt rather
        // than piling up the same rows again.
        if (position == 0) {
            mListEdttxtComment.clear();
        }
        mListEdttxtComment.add(holder.visual_project_add_et_remark);

        if (bitmapList != null && bitmapList.size() > 0) {

            // A null bitmap at this position skips image, remark and delete-listener binding for
            // the row.
            if (bitmapList.get(position) != null) {

                Bitmap bitmap = bitmapList.get(position);
                String bitmapStr = BitmapAndBase64.bitmapToBase64(bitmap);
                // Pads with nulls so set() cannot go out of range when rows bind out of order;
                // e.g. position 3 binding first on an empty list adds four nulls, then fills index
                // 3.
                while (imageDatas.size() <= position) {
                    imageDatas.add(null);
                }
                imageDatas.set(position, bitmapStr);
                BitmapDrawable bd = new BitmapDrawable(bitmap);
                holder.visual_project_add_iv_picture.setImageDrawable(bd);

                // The loop only acts at i == position, so a remark is set only when strContents
                // has an entry at this row's index.
                if (strContents != null && strContents.size() > 0) {
                    for (int i = 0; i < strContents.size(); i++) {
                        if (i == position) {
                            holder.visual_project_add_et_remark.setText(strContents.get(i));
                        }
                    }
                }

                holder.visual_project_add_et_remark.setFocusableInTouchMode(true);


                // Set again on every bind so a recycled view deletes the position it now shows,
                // not the one it was first built for.
                holder.visual_project_add_iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        initDeleteWindow(position, bitmapList);
                        popupWindowdeleteIssues.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    }
                });
            }
        }
        return convertView;
    }

    class ViewHolder {
        ImageView visual_project_add_iv_picture;
        ImageView visual_project_add_iv_delete;
        EditText visual_project_add_et_remark;
    }

    /**
     * Button texts and listeners are matched by index: 0 is OK and deletes, 1 is cancel and only
     * closes the popup.
     */
    public void initDeleteWindow(final int position, final List<Bitmap> bitmapList) {

        mView.setAlpha(0.5f);
        String title = context.getResources().getString(com.syrevel.rpsdk.R.string.confirm_to_delete_this_issue);
        List<String> buttonTexts = new ArrayList<>();
        buttonTexts.add(0, context.getString(com.syrevel.rpsdk.R.string.quit_enterprise_ok));
        buttonTexts.add(1, context.getString(com.syrevel.rpsdk.R.string.quit_enterprise_cancel));

        List<View.OnClickListener> clickListeners = new ArrayList<>();
        clickListeners.add(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lists shrink before notifying, so getCount and the rebound rows agree
                // on size.
                bitmapList.remove(position);
                mListEdttxtComment.remove(position);
                mListFile.remove(position);
                // Base64 and remark lists can be shorter than the bitmap list, so only they are
                // bounds-checked before removal.
                if (position < imageDatas.size()) {
                    imageDatas.remove(position);
                }
                if (strContents != null && position < strContents.size()) {
                    strContents.remove(position);
                }
                notifyDataSetChanged();
                //动态获得HeightBasedOnChildren
                WidgetUtil.deleteListViewHeightBasedOnChildren(mXlShowPhoto);
                popupWindowdeletePhotosDismiss();
            }
        });
        clickListeners.add(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowdeletePhotosDismiss();
            }
        });

        ReminderDialog dialog = new ReminderDialog(context, title, buttonTexts, clickListeners, metrics);
        popupWindowdeleteIssues = dialog.initPopupView(context);
        // Restores the background for every way the popup closes, not just the two buttons.
        popupWindowdeleteIssues.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mView.setAlpha(1.0f);
            }
        });

    }

    /**
     * Does nothing unless the popup is showing.
     */
    public void popupWindowdeletePhotosDismiss() {
        if (popupWindowdeleteIssues.isShowing()) {
            popupWindowdeleteIssues.dismiss();
            mView.setAlpha(1.0f);
        }
    }

    public List<EditText> getmListEdttxtComment() {
        return mListEdttxtComment;
    }

    /**
     * A replacement list is cleared again the next time position 0 binds.
     */
    public void setmListEdttxtComment(List<EditText> mListEdttxtComment) {
        this.mListEdttxtComment = mListEdttxtComment;
    }
}
