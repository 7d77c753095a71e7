/*
 * Shows a themed dialog whose ListView lists the given strings. Tapping a row runs the click
 * listener at the same index and then closes the dialog. Each constructor that takes lists stores
 * them and calls initContent. initContent inflates the layout, wires StateAdapter and the click
 * handler, and works out which row matches the initial state string. StateAdapter reads the shared
 * fields mListStateStr, mIntPosition and the image ids on every getView call, so the highlighted
 * row is whatever mIntPosition holds when rows are drawn.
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
public class StateDialog extends Dialog {
    /**
     * Listeners are matched to rows by index, so tapping row i runs entry i.
     */
    private List<View.OnClickListener> mListStateListener;
    private List<String> mListStateStr;
    /**
     * mIntPosition is the highlighted row, where -1 means none. mIntScndImgResourceId stays -1
     * unless the six-argument constructor sets it, and -1 selects the show-or-hide image mode in
     * getView.
     */
    private int mIntPosition = -1, mIntImgResourceId,mIntScndImgResourceId=-1;
    private String mStrInitState;//初始状态

    /**
     * Sets only the theme: no content view, list or adapter is built, so the list fields stay
     * null.
     */
    public StateDialog(Context context, int theme) {
        super(context, theme);
    }

    public StateDialog(Context context, int theme, List<String> lstState, List<View.OnClickListener> lstListeners, int intImgResourceId) {
        super(context, theme);
        mListStateStr = lstState;
        mListStateListener = lstListeners;
        mIntImgResourceId = intImgResourceId;
        initContent();
    }
    
    public StateDialog(Context context, int theme, List<String> lstState, List<View.OnClickListener> lstListeners, int intImgResourceId, int intScndImgResourceId) {
        super(context, theme);
        mListStateStr = lstState;
        mListStateListener = lstListeners;
        mIntImgResourceId = intImgResourceId;
        mIntScndImgResourceId = intScndImgResourceId;
        initContent();
    }
    
    /**
     * Only this constructor stores an initial state, so only it can preselect a row in
     * initContent.
     */
    public StateDialog(Context context, int theme, List<String> lstState, List<View.OnClickListener> lstListeners, String initState, int intImgResourceId) {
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
        StateAdapter stateAdapter = new StateAdapter();
        stateListView.setAdapter(stateAdapter);
        stateListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int  position, long id) {

                // A null listener list or a null entry ignores the tap and leaves the dialog open.
                if (mListStateListener != null) {
                    if (mListStateListener.get(position) != null) {
                        mListStateListener.get(position).onClick(view);
                        StateDialog.this.dismiss();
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


    class StateAdapter extends BaseAdapter {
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
            // Rows are recycled, and the Holder kept as the tag saves repeated findViewById calls.
            // Because of this, every property below must be set on each call, or a reused row
            // keeps its old look.
            if (conView == null) {
                conView = getLayoutInflater().inflate(R.layout.customer_dialog_item, null);
                hold = new Holder();
                hold.textView = (TextView) conView.findViewById(R.id.customer_dialog_item_txt);
                hold.imageView = (ImageView) conView.findViewById(R.id.customer_dialog_item_imgview);
                conView.setTag(hold);
            } else {
                hold = (Holder) conView.getTag();
            }
            hold.textView.setText(mListStateStr.get(position));
            // The primary image is set on every call, so a reused row that showed the second image
            // goes back to the primary one.
            hold.imageView.setImageResource(mIntImgResourceId);
            // With no second image, the selected row turns orange and shows its image, while other
            // rows use white_percent_of_three and hide the image. Otherwise every row keeps its
            // image visible as the layout set it, and only the selected row swaps to the second
            // resource.
            if(mIntScndImgResourceId==-1){
            if (position == mIntPosition) {
            	hold.textView.setTextColor(getContext().getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06919));
                hold.imageView.setVisibility(View.VISIBLE);
            } else {
            	hold.textView.setTextColor(getContext().getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_three));
            	hold.imageView.setVisibility(View.GONE);
            }
            }else{
                if (position == mIntPosition) {
                    hold.textView.setTextColor(getContext().getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06919));
                   hold.imageView.setImageResource(mIntScndImgResourceId);
                } else {
                    hold.textView.setTextColor(getContext().getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_three));
                	hold.imageView.setImageResource(mIntImgResourceId);
                }
            }
            return conView;
        }

        class Holder {
            private TextView textView;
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
