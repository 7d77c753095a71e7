/*
 * Builds a popup list of contact labels and, when one is picked, writes that contact's name and
 * phone into EditTexts owned by the caller. Only the full constructor supplies the labels,
 * contacts, target views and screen metrics the popup needs. Positions below the contact count map
 * to contacts by index, and the position equal to that count is an extra entry that blanks the
 * fields.
 */
package com.syrevel.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrevel.bo.entitys.Maintenance;
import com.syrevel.retailplus.R;

import java.util.List;

public class ContactDialog extends LinearLayout{

    private EditText mEditTextUserName;
    private EditText mEditTextPhone;
    private TextView mTvSelect;
    private TextView mTvLine;
    private DisplayMetrics metrics;
    private Maintenance.Contact[] mContacts;

    private View rootView;//解析获取popView
    private ListView listView;//popView中的listView
    private List<String> mStrContent;

    public void setmStrContent(List<String> mStrContent) {
        this.mStrContent = mStrContent;
    }

    public ContactDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactDialog(Context context) {
        super(context);
    }

    public ContactDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ContactDialog(Context context, List<String> strContent, Maintenance.Contact[] contacts, EditText editTextUserName, EditText editTextPhone, TextView tvLine, TextView tvSelect, DisplayMetrics metrics)
    {
        super(context);

        mStrContent = strContent;
        mContacts = contacts;
        mEditTextUserName = editTextUserName;
        mEditTextPhone = editTextPhone;
        mTvLine = tvLine;
        mTvSelect = tvSelect;
        this.metrics = metrics;

    }

    /**
     * Builds a new list view on each call and returns the shared popup without showing it; the
     * caller shows it.
     */
    public PopupWindow initPopupView(Context context) {
        rootView = inflate(context, R.layout.listview_dialog, null);
        listView = (ListView) rootView.findViewById(R.id.listview_dialog_ll);
        List<String> listData = mStrContent;
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.listview_dialog_item, listData);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // With 3 contacts and 4 labels, positions 0 to 2 copy a contact, while position 3
                // fills the fields with spaces, shows "..." and makes the line visible.
                if(position == mContacts.length)
                {
                    mEditTextUserName.setText("     ");
                    mEditTextPhone.setText("    ");
                    mTvSelect.setText("...");
                    mTvLine.setVisibility(View.VISIBLE);
                }
                else {
                    Maintenance.Contact contact = mContacts[position];
                    mEditTextUserName.setText(contact.getUserName());
                    mEditTextPhone.setText(contact.getPhone());
                    mTvSelect.setText("  ");
                    mTvLine.setVisibility(View.INVISIBLE);
                }

                // Dismissing also runs the dismiss listener, which restores alpha to 1 as well.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    setAlpha(1f);
                }
            }

        });
        // The popup is created once and then reused. Width is the screen width divided by 1.74, so
        // 1080 px gives 620 px. This view is dimmed to 0.5 on creation and restored to 1 when the
        // popup is dismissed.
        if (popupWindow == null) {
           setAlpha(0.5f);
            popupWindow = new PopupWindow(rootView, (int) (metrics.widthPixels / 1.74), LayoutParams.WRAP_CONTENT, true);
        }
        // Each call binds a new root view and listener to the same popup, closing it first if it
        // is already showing.
        if (popupWindow.isShowing())
            popupWindow.dismiss();
        popupWindow.setContentView(rootView);
        popupWindow.setFocusable(true);
        // Setting a background drawable lets outside touches dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(1f);
            }
        });
        return popupWindow;
    }

    private PopupWindow popupWindow;

}
