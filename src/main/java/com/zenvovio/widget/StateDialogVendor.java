/*
 * Shows a themed dialog listing the given strings. A string containing "(" is split so that the
 * name before it and the amount after it fill two separate text views. Tapping a row runs the
 * click listener at the same index and then closes the dialog. The list-taking constructor stores
 * the lists and the initial state, then calls initContent. initContent inflates the layout, wires
 * StateVendorAdapter and the click handler, and finds the row equal to the initial state. The
 * adapter reads the shared fields on every getView call, so the highlighted row is whatever
 * mIntPosition holds when rows are drawn.
 */
package com.zenvovio.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvovio.rpsdk.SDKUtil;
import com.syrevel.retailplus.R;

import java.util.List;

/**
 * 列表筛选框
 *
 */
public class StateDialogVendor extends Dialog {
    private List<View.OnClickListener> mListStateListener;
    private List<String> mListStateStr;
    /**
     * mIntPosition is the highlighted row, where -1 means none. A value of -1 in
     * mIntScndImgResourceId selects the show-or-hide image mode in getView.
     */
    private int mIntPosition = -1, mIntImgResourceId,mIntScndImgResourceId=-1;
    private String mStrInitState;//初始状态

    /**
     * Sets only the theme: no content view, list or adapter is built, so the list fields stay
     * null.
     */
    public StateDialogVendor(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The only constructor that builds content, and the only way to store an initial state for
     * preselecting a row.
     */
    public StateDialogVendor(Context context, int theme, List<String> lstState, List<View.OnClickListener> lstListeners, String initState, int intImgResourceId) {
        super(context, theme);
        mListStateStr = lstState;
        mListStateListener = lstListeners;
        mStrInitState = initState;
        mIntImgResourceId = intImgResourceId;
        initContent();
    }
    
    private void initContent(){
        View v = getLayoutInflater().inflate(R.layout.customer_dialog, null);
        setContentView(v);
        ListView stateListView = (ListView) findViewById(R.id.customer_dialog_lvi);
        StateVendorAdapter stateAdapter = new StateVendorAdapter();
        stateListView.setAdapter(stateAdapter);
        stateListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int  position, long id) {

                // A null listener list or a null entry ignores the tap and leaves the dialog open.
                if (mListStateListener != null) {
                    if (mListStateListener.get(position) != null) {
                        mListStateListener.get(position).onClick(view);
                        StateDialogVendor.this.dismiss();
                    }
                }
            }
        });
        // Each match stores indexOf, which returns the first equal entry, so duplicates resolve to
        // the earliest index. For example, states A, B, A with initial A select 0. If nothing
        // matches, mIntPosition stays -1 and no row is highlighted.
        for (String strState : mListStateStr) {
            if(!SDKUtil.isNull(mStrInitState))
                if (mStrInitState.equals(strState))
                    mIntPosition = mListStateStr.indexOf(strState);
        }
    }


    class StateVendorAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mListStateStr.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position rather than the string at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View conView, ViewGroup parent) {
            Holder hold;
            // Rows are recycled, and the Holder kept as the tag holds all three views. Because of
            // this, text, visibility, colors and image must be set on each call, or a reused row
            // keeps its old values.
            if (conView == null) {
                conView = getLayoutInflater().inflate(R.layout.customer_dialog_item_vendor, null);
                hold = new Holder();
                hold.textView = (TextView) conView.findViewById(R.id.customer_dialog_item_txt_vendor);
                hold.tvAmount = (TextView) conView.findViewById(R.id.customer_dialog_item_tv_amount_vendor);
                hold.imageView = (ImageView) conView.findViewById(R.id.customer_dialog_item_imgview_vendor);
                conView.setTag(hold);
            } else {
                hold = (Holder) conView.getTag();
            }

            // The split pattern escapes "(" because split takes a regular expression. For
            // "Basket(3)", split gives "Basket" and "3)", so the name shows "Basket" and the
            // amount shows "(3)" once the bracket is put back. For "A(b)(2)", only the text
            // between the first and second "(" is shown, so the amount reads "(b)".
            if (mListStateStr.get(position).contains("(")) {
                String basketName;
                String amount;
                basketName = mListStateStr.get(position).split("\\(")[0];
                amount = mListStateStr.get(position).split("\\(")[1];
                hold.textView.setText(basketName);
                hold.tvAmount.setText("(" + amount);
                hold.tvAmount.setVisibility(View.VISIBLE);
            }else{
                hold.textView.setText(mListStateStr.get(position));
                hold.tvAmount.setVisibility(View.GONE);
            }

            // The primary image is set on every call, so a reused row that showed another image
            // goes back to it.
            hold.imageView.setImageResource(mIntImgResourceId);
            // The highlight colors apply to both the name and the amount, so the two parts of a
            // split label always share a color.
            if(mIntScndImgResourceId==-1){
            if (position == mIntPosition) {
            	hold.textView.setTextColor(getContext().getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06919));
            	hold.tvAmount.setTextColor(getContext().getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06919));
                hold.imageView.setVisibility(View.VISIBLE);
            } else {
            	hold.textView.setTextColor(getContext().getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_three));
            	hold.tvAmount.setTextColor(getContext().getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_three));
            	hold.imageView.setVisibility(View.GONE);
            }
            }else{
                if (position == mIntPosition) {
                    hold.textView.setTextColor(getContext().getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06919));
                    hold.tvAmount.setTextColor(getContext().getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06919));
                   hold.imageView.setImageResource(mIntScndImgResourceId);
                } else {
                    hold.textView.setTextColor(getContext().getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_three));
                	hold.tvAmount.setTextColor(getContext().getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_three));
                	hold.imageView.setImageResource(mIntImgResourceId);
                }
            }
            return conView;
        }

        class Holder {
            private TextView textView;
            private TextView tvAmount;
            private ImageView imageView;
        }
    }

    /**
     * Changes the highlighted row without refreshing the list. The adapter exists only inside
     * initContent, so the change shows when getView next draws the rows.
     */
    public void setmIntPosition(int mIntPosition) {
        this.mIntPosition = mIntPosition;
    }
}
