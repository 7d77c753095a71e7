/*
 * Shows a centred list dialog whose rows pair a label with an optional icon and an optional click
 * action. Three lists are matched by row index: the labels set the row count, and icons and
 * listeners are looked up at the same position. A row click runs its listener and then dismisses
 * the dialog, while hideProgress dismisses only if the owning activity is still alive.
 */
package com.syrevel.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrevel.retailplus.R;

import java.util.List;

public class CustomerDialog extends Dialog {


    /**
     * Row labels; their size is the row count, and the other two lists, when non-null, need an
     * entry at every index of it.
     */
    private List<String> mListString;
    private List<Integer> mListImgs;
    private List<View.OnClickListener> mListLisners;
    /**
     * When true, row 0 gets a different text colour from the rest.
     */
    private boolean mIsGry;

    /**
     * This constructor and the protected one leave mListString unset, and the adapter's getCount
     * then reports no rows.
     */
    public CustomerDialog(Context context) {
        super(context);
        initcontent(context);
    }

    /**
     * Icon variant: mIsGry stays false, so every row uses the same text colour.
     */
    public CustomerDialog(Context context, int themeResId, List<String> mListString, List<View.OnClickListener> mListLisners, List<Integer> mListImgs) {
        super(context, themeResId);
        this.mListString = mListString;
        this.mListLisners = mListLisners;
        this.mListImgs = mListImgs;
        initcontent(context);
    }

    /**
     * Colour variant: no icon list, and row 0 can be shown in its own colour.
     */
    public CustomerDialog(Context context, int themeResId, List<String> mListString, List<View.OnClickListener> mListLisners, boolean isGry) {
        super(context, themeResId);
        this.mListString = mListString;
        this.mListLisners = mListLisners;
        this.mIsGry = isGry;
        initcontent(context);
    }

    protected CustomerDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initcontent(context);
    }

    private void initcontent(Context context) {
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.customer_dialog, null);
        setContentView(view);
        // Centres the dialog window vertically.
        getWindow().getAttributes().gravity = Gravity.CENTER_VERTICAL;
        ListView listView = (ListView) view.findViewById(R.id.customer_dialog_lvi);
        listView.setAdapter(new MyAdapter(context));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows with no listener, either because the list is null or its entry is null, run
                // nothing and leave the dialog open.
                if (mListLisners != null && mListLisners.get(position) != null) {
                    mListLisners.get(position).onClick(view);
                    // Dismiss comes after the listener, so the listener runs while the dialog is
                    // still showing.
                    CustomerDialog.this.dismiss();
                }
            }
        });

        // Tapping outside the window cancels the dialog.
        this.setCanceledOnTouchOutside(true);
    }


    class MyAdapter extends BaseAdapter {

        private Context context;

        public MyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return mListString == null ? 0 : mListString.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;

            // Recycled rows reuse the Holder kept in the view tag instead of repeating the
            // findViewById lookups.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.customer_dialog_item, null);
                holder = new Holder();
                holder.textView = (TextView) convertView.findViewById(R.id.customer_dialog_item_txt);
                holder.imageView = (ImageView) convertView.findViewById(R.id.customer_dialog_item_imgview);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            holder.textView.setText(mListString.get(position));
            // The colour is set on every bind, in both branches, because a recycled row may still
            // carry row 0's colour.
            if(mIsGry && position == 0) {
                holder.textView.setTextColor(context.getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_eight));
            }else {
                holder.textView.setTextColor(context.getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_three));
            }
            // The icon is set only when an entry exists at this position; a null entry leaves the
            // ImageView as it was.
            if (mListImgs != null && mListImgs.get(position) != null) {
                holder.imageView.setImageResource(mListImgs.get(position));
            }
            return convertView;
        }

        class Holder {
            private TextView textView;
            private ImageView imageView;
        }
    }


    public void hideProgress() {
        if (this.isShowing()) {
            // getContext() is cast to ContextWrapper and unwrapped once to reach the activity the
            // dialog was created with.
            Context baseContext = ((ContextWrapper) this.getContext()).getBaseContext();
            if (baseContext instanceof Activity) {
                Activity activity = (Activity) baseContext;
                // Dismissing is skipped while the activity is finishing or destroyed; a base
                // context that is not an activity dismisses straight away.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    this.dismiss();
                }
            } else {
                this.dismiss();
            }

        }
    }
}
