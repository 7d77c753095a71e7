/*
 * Shows a list of state labels in a dialog, colors each label by the localized prefix it starts
 * with, and marks one row with an icon. The full constructors store the labels, a parallel list of
 * click listeners and the icon resources, then call initContent. initContent inflates the layout,
 * attaches StateAdapter and turns the initial state label into a row position. Tapping a row runs
 * the listener at the same index and closes the dialog.
 */
package com.syrevel.retailplus.incomplete.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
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

public class IncompleteStateDialog extends Dialog {

    private List<String> mListStateStr;
    private List<View.OnClickListener> mListStateListener ;
    private int mIntImgResourceId;
    private int mIntScndImgResourceId = -1;    //选中项使用的第二图标id，-1 表示不使用
    private String mStrInitState;   //初选selectstate
    private int mIntPosition = -1;   //初选显示标签的位置

    /**
     * Does not call initContent, so this constructor sets up no layout, adapter or state list.
     */
    public IncompleteStateDialog(Context context, int theme) {
        super(context, theme);
    }

    public IncompleteStateDialog(Context context, int theme, List<String> listStateStr, List<View.OnClickListener> listener, int intImgResourceId) {
        super(context, theme);
        this.mListStateStr = listStateStr;
        this.mListStateListener = listener;
        this.mIntImgResourceId = intImgResourceId;
        initContent();
    }

    public IncompleteStateDialog(Context context, int theme, List<String> listStateStr, List<View.OnClickListener> listener, int intImgResourceId, int intScndImgResourceId) {
        super(context, theme);
        this.mListStateStr = listStateStr;
        this.mListStateListener = listener;
        this.mIntImgResourceId = intImgResourceId;
        this.mIntScndImgResourceId = intScndImgResourceId;
        initContent();
    }

    public IncompleteStateDialog(Context context, int theme, List<String> listStateStr, List<View.OnClickListener> listener, String strInitState, int intImgResourceId) {
        super(context, theme);
        this.mListStateStr = listStateStr;
        this.mListStateListener = listener;
        this.mStrInitState = strInitState;
        this.mIntImgResourceId = intImgResourceId;
        initContent();
    }

    /**
     * Must run after the fields are assigned, because the adapter and the click handler read them.
     * setContentView comes before findViewById because the dialog looks up views only in its
     * current content.
     */
    private void initContent(){
        final View contentView = getLayoutInflater().inflate(R.layout.customer_dialog, null);
        setContentView(contentView);
        ListView lvistate = (ListView) findViewById(R.id.customer_dialog_lvi);
        lvistate.setAdapter(new StateAdapter());
        lvistate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row whose listener is null does nothing and leaves the dialog open. The
                // listener list needs an entry for every state index, because get throws for an
                // index past its end.
                if(mListStateListener != null && mListStateListener.get(position) != null){
                    mListStateListener.get(position).onClick(view);
                    dismiss();
                }
            }
        });
        // indexOf returns the first match, so with labels A, B, A and initial state A the position
        // is 0. With no match the position stays -1 and no row is marked.
        for(String strstate : mListStateStr) {
            if(!SDKUtil.isNull(mStrInitState) && mStrInitState.equals(strstate)){
                mIntPosition = mListStateStr.indexOf(strstate);
            }
        }
    }

    /**
     * Rows already drawn keep their look until the list binds them again, because the adapter is
     * not notified here.
     */
    public void setmIntPosition(int intPosition){
        this.mIntPosition = intPosition;
    }

    class StateAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mListStateStr.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder Holder;
            String strContent = mListStateStr.get(position);
            if(convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.customer_dialog_item, null);
                Holder = new Holder();
                Holder.textView = (TextView) convertView.findViewById(R.id.customer_dialog_item_txt);
                // Captured once from the freshly inflated row so each bind can restore it below;
                // without that reset, a recycled row would keep the color of the label it showed
                // before.
                Holder.defaultColors = Holder.textView.getTextColors();
                Holder.imageView = (ImageView) convertView.findViewById(R.id.customer_dialog_item_imgview);
                convertView.setTag(Holder);
            }else {
                Holder = (Holder)convertView.getTag();
            }
            Holder.textView.setText(strContent);
            Holder.textView.setTextColor(Holder.defaultColors);
            // The checks run in order and do not stop at a match, so a label that starts with
            // prefixes from two groups ends up with the color of the later check.
            if(strContent.startsWith(getContext().getString(R.string.new_apply))||strContent.startsWith(getContext().getString(R.string.wait))||strContent.startsWith(getContext().getString(R.string.undetermined))) {
                Holder.textView.setTextColor(getContext().getResources().getColor(R.color.orange_F06919));
            }
            if(strContent.startsWith(getContext().getString(R.string.return_fail))||strContent.startsWith(getContext().getString(R.string.sendto_fail))) {
                Holder.textView.setTextColor(getContext().getResources().getColor(R.color.red_eb4446));
            }
            if(strContent.startsWith(getContext().getString(R.string.return_success))||strContent.startsWith(getContext().getString(R.string.Done))||strContent.startsWith(getContext().getString(R.string.sendto_success))) {
                Holder.textView.setTextColor(getContext().getResources().getColor(R.color.green_96AA14));
            }
            if(strContent.startsWith(getContext().getString(R.string.cancelled))){
                Holder.textView.setTextColor(getContext().getResources().getColor(R.color.white_percent_of_seven));
            }
            Holder.imageView.setImageResource(mIntImgResourceId);
            // The mode is fixed per dialog. With no second icon, only the marked row shows the
            // icon and every other row hides it. With a second icon, visibility is never changed,
            // and only the marked row swaps to the second image.
            if(mIntScndImgResourceId == -1){
                if(position == mIntPosition) {
                    Holder.imageView.setVisibility(View.VISIBLE);
                }else{
                    Holder.imageView.setVisibility(View.GONE);
                }
            }else{
                if(position == mIntPosition) {
                    Holder.imageView.setImageResource(mIntScndImgResourceId);
                }else{
                    Holder.imageView.setImageResource(mIntImgResourceId);
                }
            }
            return convertView;
        }

        class Holder{
            private TextView textView;
            private ImageView imageView;
            private ColorStateList defaultColors;
        }
    }

}
