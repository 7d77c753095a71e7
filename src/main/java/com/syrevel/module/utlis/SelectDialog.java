/*
 * Shows a modal list of text rows with optional icons and reports the tapped row index to a
 * listener. SelectBuilder creates the dialog and calls init, which loads two default text
 * resources, two default images and the default theme. Builder setters may then replace these
 * lists. show stores the listener and builds a new Dialog whose ListView is fed by SelectAdapter.
 * Rows are matched to images by position, and each tap reports the index before dismissing.
 */
package com.syrevel.module.utlis;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrevel.retailplus.R;

import java.util.ArrayList;
import java.util.List;

public class SelectDialog {

    private List<Integer> imageResList;
    private List<Integer> txtList;
    private int theme;
    private Context context;
    private SelectListener listener;

    /**
     * Must run before any setter, because it overwrites both lists with defaults; the builder
     * constructor calls it first. Default text 0 pairs with image 0, and text 1 with image 1.
     */
    public void init(Context context) {
        this.context = context;
        this.theme = R.style.dialog;
        txtList = new ArrayList<>();
        txtList.add(com.syrevel.rpsdk.R.string.dailyrecord_send_takephoto);
        txtList.add(com.syrevel.rpsdk.R.string.dailyrecord_send_selectphotoby);
        imageResList = new ArrayList<>();
        imageResList.add(com.syrevel.rpsdk.R.drawable.button_pho_dlb4);
        imageResList.add(com.syrevel.rpsdk.R.drawable.button_pic_dlb4);
    }

    public static SelectDialog.SelectBuilder with(Context context) {
        return new SelectDialog.SelectBuilder(context);
    }

    /**
     * A null or empty list clears the images, so every row gets resource 0 and no icon, unlike
     * setTextRes, which keeps the defaults.
     */
    protected void setImageRes(List<Integer> imgList) {
        if (imgList != null && imgList.size() > 0) {
            this.imageResList = imgList;
        } else {
            this.imageResList = null;
        }
    }

    /**
     * A null or empty list is ignored and the two default texts stay.
     */
    protected void setTextRes(List<Integer> strList) {
        if (strList != null && strList.size() > 0) {
            this.txtList = strList;
        }
    }

    /**
     * A theme of 0 is ignored, so the default dialog style remains.
     */
    protected void setTheme(int theme) {
        if (theme != 0) {
            this.theme = theme;
        }
    }

    protected void show(SelectListener listener) {
        this.listener = listener;
        builderDialog();
    }

    /**
     * Each call inflates and shows a fresh Dialog. The listener field is read at click time, so a
     * null listener still lets the tap dismiss the dialog.
     */
    private void builderDialog() {
        Dialog dialog = new Dialog(context, theme);
        View contentView = LayoutInflater.from(context).inflate(R.layout.base_select_customer_dialog, null);
        ListView listView = (ListView) contentView.findViewById(R.id.photo_list_view);
        SelectAdapter adapter = new SelectAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onSelect(position);
            }
            dialog.dismiss();
        });
        dialog.setContentView(contentView);
        dialog.show();
    }

    public interface SelectListener {
        void onSelect(int position);
    }

    private class SelectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count comes from the text list alone, so extra images are never shown and
            // missing ones fall back in getView.
            return txtList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView =  LayoutInflater.from(context).inflate(R.layout.base_select_customer_dialog_item, null);
                holder = new Holder();
                holder.initView(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            holder.textView.setText(txtList.get(position));

            // With two texts and one image, position 1 throws IndexOutOfBoundsException and is
            // caught, so 0 is passed and ImageView shows no resource.
            int imgRes = 0;
            try {
                if (imageResList != null && imageResList.size() > 0 && imageResList.get(position) != null) {
                    imgRes = imageResList.get(position);
                }
            } catch (Exception ex) {
                // no image for this position; keep 0
            }

            holder.imageView.setImageResource(imgRes);

            return convertView;
        }


        /**
         * Caches the row's text and image views so recycled rows skip the lookups.
         */
        class Holder {
            private TextView textView;
            private ImageView imageView;

            void initView(View view) {
                textView = (TextView) view.findViewById(R.id.customer_dialog_item_txt);
                imageView = (ImageView) view.findViewById(R.id.customer_dialog_item_img);
            }
        }

    }

    /**
     * Chains setters on one SelectDialog, and show ends the chain. The builder has no theme
     * setter, so the theme stays R.style.dialog.
     */
    public static class SelectBuilder {

        private SelectDialog selectDialog;

        SelectBuilder(Context context) {
            selectDialog = new SelectDialog();
            selectDialog.init(context);
        }

        public SelectBuilder setImageRes(List<Integer> imgList) {
            selectDialog.setImageRes(imgList);
            return this;
        }

        public SelectBuilder setTextRes(List<Integer> strList) {
            selectDialog.setTextRes(strList);
            return this;
        }

        public void show(SelectListener listener) {
            selectDialog.show(listener);
        }
    }



}
