/*
 * Shows a popup list of choices that fills a given TextView and can also report the choice to a
 * Handler. A constructor stores the entries, prompt text and target TextView, plus an optional
 * Handler. initPopupView inflates the layout, binds MyAdapter and returns a PopupWindow for the
 * caller to show. The adapter marks the row whose text matches what the TextView currently holds,
 * so reopening the popup reflects the last pick. A click writes the chosen text into the TextView,
 * passes it to sendMessage and dismisses the popup, which is built once and reused.
 */
package com.syrevel.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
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

public class TextViewDialog extends LinearLayout {

    private View rootView;
    private PopupWindow popupWindow;
    private List<String> mStrContent;
    private String mReminderInfo;
    private ListView listView;
    private Context mContext;
    private TextView mReminder;
    /**
     * Target of the picked value, and also the source the adapter reads to decide which row is
     * marked.
     */
    private TextView mEditText;
    /**
     * Optional; it stays null when the four-argument constructor is used, and sendMessage then
     * does nothing.
     */
    private Handler mHandler;
    private ImageView isSelect;

    private int mPosition;

    public TextViewDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewDialog(Context context) {
        super(context);
    }

    public TextViewDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextViewDialog(Context context, List<String> mStrContent, String mReminderInfo, TextView mEditText) {
        super(context);

        this.mStrContent = mStrContent;
        this.mReminderInfo = mReminderInfo;
        this.mContext = context;
        this.mEditText = mEditText;
    }

    public TextViewDialog(Context context, List<String> mStrContent, String mReminderInfo, TextView mEditText,
                          Handler mHandler) {
        super(context);

        this.mStrContent = mStrContent;
        this.mReminderInfo = mReminderInfo;
        this.mContext = context;
        this.mEditText = mEditText;
        this.mHandler = mHandler;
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

                String s = mStrContent.get(position);
                // For entries with parentheses and no percent sign, the text before the last space
                // is kept, e.g. "Shoes (12)" becomes "Shoes"; with no space at all the whole entry
                // is kept.
                if (s.contains("(") && s.contains(")") && !s.contains("%")) {
                    s = s.substring(0, s.lastIndexOf(" ") < 0 ? s.length() : s.lastIndexOf(" "));
                    mEditText.setText(s);
                    sendMessage(s);
                } else {
                    // Other entries go into the TextView and the message unchanged.
                    mEditText.setText(mStrContent.get(position));
                    sendMessage(mStrContent.get(position));
                }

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
            // Created only on the first call; later calls keep this window and just close it if it
            // is open.
            setAlpha(0.5f);
            popupWindow = new PopupWindow(rootView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        }

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        // 设置PopupWindow布局需要占用到的背景
        popupWindow.setFocusable(true);
        // A background is set so that the outside-touch setting below takes effect on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置PopupWindow弹出为外部可触，不设置为内部触发
        popupWindow.setOutsideTouchable(true);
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
            mPosition = position;
            View inflate = inflate(mContext, R.layout.all_dialog_list_item, null);
            TextView textView = (TextView) inflate.findViewById(R.id.all_dialog_list_item_name);
            isSelect = (ImageView) inflate.findViewById(R.id.all_dialog_list_item_isselected);
            isSelect.setImageResource(com.syrevel.rpsdk.R.drawable.button_circle);
            // Reads the TextView at bind time, so the mark follows whatever was last picked or
            // typed into it.
            String text = mEditText.getText().toString();
            String str = mStrContent.get(position);
            if (str.contains("(") && str.contains(")") && !str.contains("%")) {
                str = str.split(" ")[0];
            }
            // Equality is exact and case-sensitive; several rows are marked if their stripped text
            // is the same.
            if (text.equals(str)) {
                isSelect.setImageResource(com.syrevel.rpsdk.R.drawable.button_circle2);
                textView.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.star_green));
            }
            textView.setText(stringList.get(position));
            return inflate;
        }
    }

    /**
     * Wraps the text in a new Bundle under key "message" and sends it with what left at 0; nothing
     * happens without a Handler.
     */
    private void sendMessage(String message) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            Bundle b = new Bundle();// 存放数据
            b.putString("message", message);
            msg.setData(b);
            mHandler.sendMessage(msg);
        }
    }

}
