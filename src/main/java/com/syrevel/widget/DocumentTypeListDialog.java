/*
 * Builds a popup list (PopupWindow) from a list of strings, marks the entry equal to a given tag,
 * and reports the picked entry to the caller. Callers construct it with either a Handler, which
 * receives a Message, or a CallBack, then call initPopupView, which returns the popup without
 * showing it. The view itself is lowered to half opacity when the popup is first created. A row
 * click notifies the caller, may update the last bound row's indicator, then dismisses the popup
 * and restores full opacity.
 */
package com.syrevel.widget;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrevel.retailplus.R;

import java.util.List;

public class DocumentTypeListDialog extends LinearLayout {

    /**
     * The three standard view constructors leave the list, context and listeners null, so
     * initPopupView depends on one of the two list-taking constructors.
     */
    public DocumentTypeListDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DocumentTypeListDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DocumentTypeListDialog(Context context) {
        super(context);
    }

    private List<String> mStrContent;
    private Context mContext;
    private String mStrTag;
    private String mReminderInfo;
    private TextView mReminder;
    private PopupWindow popupWindow;
    private View rootView;
    private DisplayMetrics metrics;
    private ImageView isSelect;
    /**
     * Position of the row getView built most recently, not the selected row; isSelect is that same
     * row's indicator.
     */
    private int mPosition;
    private ListView listView;
    private Handler mHandlerTag;
    private CallBack mCallBack;

    /**
     * Receives the chosen string and its raw row index.
     */
    public interface CallBack {
        public void select(String tag,int position);
    }

    public DocumentTypeListDialog(Context mContext, List<String> mStrContent, String mReminderInfo, String mStrTag, Handler mHandlerTag) {
        super(mContext);
        this.mStrContent = mStrContent;
        this.mReminderInfo = mReminderInfo;
        this.mContext = mContext;
        this.mStrTag = mStrTag;
        this.mHandlerTag = mHandlerTag;
    }

    public DocumentTypeListDialog(Context mContext, List<String> mStrContent, String mReminderInfo, String mStrTag, CallBack mCallBack) {
        super(mContext);
        this.mStrContent = mStrContent;
        this.mReminderInfo = mReminderInfo;
        this.mContext = mContext;
        this.mStrTag = mStrTag;
        this.mCallBack = mCallBack;
    }

    public PopupWindow initPopupView(Context context) {
        // Height 0 means the popup wraps its content.
        return initPopupView(context, 0);
    }

    public PopupWindow initPopupView(Context context, int height) {
        rootView = View.inflate(context, R.layout.all_dialog, null);
        rootView.getMeasuredHeight();
        listView = (ListView) rootView.findViewById(R.id.all_dialog_ll);
        mReminder = (TextView)rootView.findViewById(R.id.tv_reminder_info);

        mReminder.setText(mReminderInfo);
        // The same list feeds the adapter and the click handler, so positions line up between
        // them.
        final MyAdapter adapter = new MyAdapter(mStrContent);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mHandlerTag != null) {
                    Message message = mHandlerTag.obtainMessage();
                    message.getData().putString("tag",mStrContent.get(position));
                    // The Handler gets a remapped position: rows 0 and 1 keep their index, row 2
                    // becomes 6, and any later row gets no position key at all. A click on the
                    // third entry therefore sends tag = that entry, position = 6 and what = 1.
                    switch (position){
                        case 0:
                            message.getData().putInt("position",0);
                            break;
                        case 1:
                            message.getData().putInt("position",1);
                            break;
                        case 2:
                            message.getData().putInt("position",6);
                            break;
                    }
                    message.what = 1;
                    mHandlerTag.sendMessage(message);
                }
                if (mCallBack != null){
                    // CallBack gets the unmapped index, so for row 2 it sees 2 where the Handler
                    // sees 6.
                    mCallBack.select(mStrContent.get(position),position);
                }
                // Matches only when the clicked row is the one getView built last, and then
                // changes that row's indicator.
                if (position == mPosition){
                    isSelect.setImageResource(com.syrevel.rpsdk.R.drawable.icon_circle_selected);
                }
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    // Restores the opacity lowered when the popup was first created.
                    setAlpha(1.0f);
                }
            }
        });

        // The popup is created only once. Later calls reuse it with the new root view and height.
        if (popupWindow == null) {
            // Half opacity is applied only on the first call, while the return to 1.0 happens on
            // each row click that closes a showing popup.
            setAlpha(0.5f);
            popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height, true);
        }
        // A popup already on screen is closed before its content view and height are replaced.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow.setContentView(rootView);
        popupWindow.setHeight(height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);

        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        return popupWindow;
    }


    class MyAdapter extends BaseAdapter {

        private List<String> stringList;

        MyAdapter(List<String> stringList) {
            this.stringList = stringList;
        }

        @Override
        public int getCount() {
            return stringList.size();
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
            // Every bound row overwrites mPosition and isSelect, so after a layout pass they refer
            // to whichever row was bound last, which depends on scrolling.
            mPosition = position;
            // A new row view is inflated on each call and convertView is ignored, so no state
            // carries over between rows.
            View view = View.inflate(mContext, R.layout.all_dialog_list_item, null);
            TextView nameText = (TextView) view.findViewById(R.id.all_dialog_list_item_name);
            isSelect = (ImageView) view.findViewById(R.id.all_dialog_list_item_isselected);
            isSelect.setImageResource(com.syrevel.rpsdk.R.drawable.button_circle);
            // A null mStrTag marks no row; with entries A, B, C and tag B, only row 1 gets
            // button_circle2 and star_green text.
            if(mStrTag != null && mStrTag.equals(mStrContent.get(position))) {
                isSelect.setImageResource(com.syrevel.rpsdk.R.drawable.button_circle2);
                nameText.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.star_green));
            }
            nameText.setText(stringList.get(position));
            return view;
        }
    }
}
