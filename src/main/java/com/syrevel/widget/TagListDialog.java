/*
 * Builds a popup list of tag choices and reports the picked tag to a Handler. The five-argument
 * constructor stores the entries, prompt text, current tag and Handler. initPopupView then
 * inflates the layout, binds a MyAdapter over the same list and returns a PopupWindow that the
 * caller must show itself. getView draws each row and marks the one matching the current tag. A
 * click posts the choice as a message and dismisses the popup, and the window is created on the
 * first call and reused afterwards.
 */
package com.syrevel.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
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

public class TagListDialog extends LinearLayout {

    private View rootView;
    private PopupWindow popupWindow;
    private List<String> mStrContent;
    private String mReminderInfo;
    private ListView listView;
    private Context mContext;
    private TextView mReminder;
    private DisplayMetrics metrics;
    private Handler mHandlerTag;
    /**
     * Tag currently in effect; null or empty means row 0 is the marked row.
     */
    private String mStrTag;
    private ImageView isSelect;

    /**
     * Set by getView to the position of the row it built most recently; the click handler compares
     * the clicked position against it.
     */
    private int mPosition;

    public TagListDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagListDialog(Context context) {
        super(context);
    }

    public TagListDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only constructor that fills the fields initPopupView and the adapter read; the other three
     * leave mStrContent, mStrTag and mHandlerTag null.
     */
    public TagListDialog(Context context, List<String> mStrContent, String mReminderInfo, String mStrTag, Handler mHandlerTag) {
        super(context);

        this.mStrContent = mStrContent;
        this.mReminderInfo = mReminderInfo;
        this.mContext = context;
        this.mStrTag = mStrTag;
        this.mHandlerTag = mHandlerTag;
    }

    public PopupWindow initPopupView(Context context) {
        // 重新赋值为总窗口
        rootView = inflate(context, R.layout.all_dialog, null);
        rootView.getMeasuredHeight();

        // 加载适配器到ListView上
        listView = (ListView) rootView.findViewById(R.id.all_dialog_ll);

        mReminder = (TextView) rootView.findViewById(R.id.tv_reminder_info);
        mReminder.setText(mReminderInfo);

        MyAdapter myadapter = new MyAdapter(mStrContent);
        listView.setAdapter(myadapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Row 0 always yields an empty string, so the first entry works as the no-tag
                // choice; any other row sends its full, unstripped text.
                String str = "";
                if (position != 0) {
                    str = mStrContent.get(position);
                }
                // The tag travels in the message's own data bundle under key "tag", with what set
                // to 1 so the receiving Handler can tell this message apart.
                Message mHandlerMessage = mHandlerTag.obtainMessage();
                mHandlerMessage.getData().putString("tag", str);
                mHandlerMessage.what = 1;
                mHandlerTag.sendMessage(mHandlerMessage);

                if (position == mPosition) {
                    isSelect.setImageResource(com.syrevel.rpsdk.R.drawable.icon_circle_selected);

                }

                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    setAlpha(1);

                }
            }
        });

        // 创建PopupWindow，里面的布局为总窗口
        if (popupWindow == null) {
            // The window is built only once per dialog object; later calls keep it and only
            // dismiss it if it is still showing.
            setAlpha(0.5f);
            popupWindow = new PopupWindow(rootView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        }

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        // 设置PopupWindow布局需要占用到的背景
        popupWindow.setFocusable(true);
        // A non-null background drawable is what lets PopupWindow react to Back and outside
        // touches on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        return popupWindow;
    }

    /**
     * Rows are rebuilt from a fresh inflation on every getView call; getItem and getItemId carry
     * no data, so only the position matters.
     */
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
            mPosition = position;
            View inflate = inflate(mContext, R.layout.all_dialog_list_item, null);
            TextView textView = (TextView) inflate.findViewById(R.id.all_dialog_list_item_name);
            isSelect = (ImageView) inflate.findViewById(R.id.all_dialog_list_item_isselected);
            isSelect.setImageResource(com.syrevel.rpsdk.R.drawable.button_circle);
            String str = mStrContent.get(position);
            // Entries with parentheses and no percent sign are cut at the first space for
            // matching, e.g. "Shoes (12)" becomes "Shoes"; the row still shows the full entry.
            if (str.contains("(") && str.contains(")") && !str.contains("%")) {
                str = str.split(" ")[0];
            }
            // Marks row 0 when no tag is set, otherwise every row whose stripped text equals
            // mStrTag exactly.
            if (((mStrTag == null || mStrTag.equals("")) && position == 0) || (mStrTag != null && mStrTag.equals(str))) {
                isSelect.setImageResource(com.syrevel.rpsdk.R.drawable.button_circle2);
                textView.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.star_green));
            }
            textView.setText(stringList.get(position));
            return inflate;
        }
    }

}
