/*
 * Shows a full-screen popup at the bottom of a root view, dimming that root view while open. The
 * popup lets the user pick a full date, a month and day, or a year only. The two display flags are
 * copied into DatePicker's static fields before the layout is inflated. An optional dash-separated
 * start date is loaded into the picker, and a header above it shows the chosen date in an English
 * or Chinese format. The header and the "today" button are refreshed after every change. Confirm
 * passes the picker's date string to the callback, and the optional clear button calls clear();
 * both then dismiss the popup.
 */
package com.zenvovio.widget.Date;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrevel.retailplus.R;

import java.util.Locale;

@Deprecated
public class DatePopwindow extends PopupWindow {
    private Context mContext;
    private View mViewRoot;
    private View mView;
    private DatePicker mDatePicker;
    private TextView mTxtConfrim;
    private TextView mTxtLine;
    private TextView mTxtCancel;
    private TextView mTxtDate;
    private TextView mTxtToday;
    private LinearLayout mLinlayoutContent;
    private CallBack mCallBack;
    private String mStrDate;
    private boolean mIsClear = false;
    private boolean mIsShowYear = true;
    private boolean mIsMonthAndDay = true;
    /**
     * 0 selects the English-style header formats and 1 the Chinese ones; any other value leaves
     * the header text unchanged.
     */
    private int mIntLanguage;

    public interface CallBack {
        void confirm(String time, String date);

        void clear();
    }

    public DatePopwindow(Context mContext, View mViewRoot, String mStrDate, boolean mIsClear, boolean mIsShowYear,
                         boolean mIsMonthAndDay, CallBack callBack) {
        super(mContext);
        this.mContext = mContext;
        this.mViewRoot = mViewRoot;
        this.mCallBack = callBack;
        this.mStrDate = mStrDate;
        this.mIsClear = mIsClear;
        this.mIsShowYear = mIsShowYear;
        this.mIsMonthAndDay = mIsMonthAndDay;
        // These are static fields, so they apply to every DatePicker. They are set before init()
        // so they are already in place when findView inflates the layout that holds the picker.
        if (mIsShowYear) {
            DatePicker.isShowYear = true;
        } else {
            DatePicker.isShowYear = false;
        }
        if (mIsMonthAndDay) {
            DatePicker.isShowMonthAndDay = true;
        } else {
            DatePicker.isShowMonthAndDay = false;
        }
        init();
    }

    private void init() {

        findView();
        initdata();
        addAction();
    }

    public void show() {
        // Dims the root view to half opacity; the dismiss override restores full opacity whenever
        // dismiss() runs.
        mViewRoot.setAlpha((float) 0.5);
        showAtLocation(mViewRoot, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mViewRoot.setAlpha((float) 1);
    }

    private void findView() {
        mView = View.inflate(mContext, R.layout.date, null);
        mDatePicker = (DatePicker) mView.findViewById(R.id.date_dp);
        mLinlayoutContent = (LinearLayout) mView.findViewById(R.id.date_linlayout_content);
        mTxtConfrim = (TextView) mView.findViewById(com.syrevel.rpsdk.R.id.date_txt_confirm);
        mTxtLine = (TextView) mView.findViewById(R.id.date_txt_line);
        mTxtCancel = (TextView) mView.findViewById(com.syrevel.rpsdk.R.id.date_txt_cancel);
        mTxtDate = (TextView) mView.findViewById(R.id.date_txt_date);
        mTxtToday = (TextView) mView.findViewById(R.id.date_txt_today);
    }

    private void initdata() {
        // The popup fills the screen so that mView can catch taps outside the content panel and
        // dismiss on them.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new PaintDrawable(android.graphics.Color.TRANSPARENT));
        if (mStrDate != null && !"".equals(mStrDate)) {
            // The order of the parts follows the flags: year, month and day when both are set,
            // month then day without the year, and the year alone without month and day. When both
            // flags are false nothing is preset.
            String[] time = mStrDate.split("-");
            if (mIsShowYear && mIsMonthAndDay) {
                mDatePicker.setYear(Integer.parseInt(time[0]));
                mDatePicker.setMonth(Integer.parseInt(time[1]));
                mDatePicker.setDay(Integer.parseInt(time[2]));
            } else if (!mIsShowYear && mIsMonthAndDay) {
                mDatePicker.setMonth(Integer.parseInt(time[0]));
                mDatePicker.setDay(Integer.parseInt(time[1]));
            } else if (mIsShowYear && !mIsMonthAndDay) {
                mDatePicker.setYear(Integer.parseInt(time[0]));
            }
        }

        // "CHINESE" selects 1. "AUTO" follows the device language, zh giving 1 and en giving 0,
        // while any other language keeps the field's earlier value, which is 0 at construction.
        // Any other stored value gives 0.
        SharedPreferences sharedpreferenceslogin = mContext.getSharedPreferences("", Context.MODE_APPEND);
        String language = sharedpreferenceslogin.getString("language", "");
        if ("CHINESE".equals(language)) {
            mIntLanguage = 1;
        } else if ("AUTO".equals(language)) {
            if (Locale.getDefault().getLanguage().equals("zh")) {
                mIntLanguage = 1;
            } else if (Locale.getDefault().getLanguage().equals("en")) {
                mIntLanguage = 0;
            }
        } else {
            mIntLanguage = 0;
        }
        // Runs after the preset so that the header and the today button match the loaded date.
        setDate();
        // Without mIsClear the cancel button and its separator are hidden, so clear() can then
        // never be called.
        if (!mIsClear) {
            mTxtCancel.setVisibility(View.GONE);
            mTxtLine.setVisibility(View.GONE);
        }
        this.setContentView(mView);
    }

    private void addAction() {
        // Tapping outside the content panel dismisses the popup without calling either callback.
        mView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Swallow clicks on the content so they don't dismiss the popup
        mLinlayoutContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        mTxtConfrim.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The second argument passed to confirm is always an empty string.
                if (mCallBack != null)
                    mCallBack.confirm(mDatePicker.getStringDate(), "");
                dismiss();
            }
        });
        mTxtCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCallBack != null)
                    mCallBack.clear();
                dismiss();
            }
        });

        // Every change in the picker rebuilds the header text and the today button's visibility.
        mDatePicker.setOnChangeListener(new DatePicker.OnChangeListener() {

            @Override
            public void onChange(int year, int month, int day, int mCurrentItem) {
                setDate();
            }
        });

        mTxtToday.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDatePicker.gotoToday();
            }
        });
    }

    private void setDate() {
        // Each branch reformats the picker's string from its source pattern to a display pattern.
        // For example, in English a full date is shown as "MMMM dd,yyyy", and in Chinese a month
        // and day are shown as "MM月dd".
        switch (mIntLanguage) {
            case 0:
                if (mIsShowYear && mIsMonthAndDay) {
                    mTxtDate.setText(
                            DateTool.formatDate(mDatePicker.getStringDate(), "yyyy-MM-dd", "MMMM dd,yyyy", 0));
                } else if (!mIsShowYear && mIsMonthAndDay) {
                    mTxtDate.setText(DateTool.formatDate(mDatePicker.getStringDate(), "MM-dd", "MMMM dd", 0));
                } else if (mIsShowYear && !mIsMonthAndDay) {
                    mTxtDate.setText(DateTool.formatDate(mDatePicker.getStringDate(), "yyyy", "yyyy", 0));
                }
                break;
            case 1:
                if (mIsShowYear && mIsMonthAndDay) {
                    mTxtDate.setText(
                            DateTool.formatDate(mDatePicker.getStringDate(), "yyyy-MM-dd", "yyyy年MM月dd", 1));
                } else if (!mIsShowYear && mIsMonthAndDay) {
                    mTxtDate.setText(DateTool.formatDate(mDatePicker.getStringDate(), "MM-dd", "MM月dd", 1));
                } else if (mIsShowYear && !mIsMonthAndDay) {
                    mTxtDate.setText(DateTool.formatDate(mDatePicker.getStringDate(), "yyyy", "yyyy年", 0));
                }
                break;
            default:
                break;
        }
        // The today button is shown only when the picker is not already on today's date.
        if (DateTool.isToday(mDatePicker.getStringDate())) {
            mTxtToday.setVisibility(View.GONE);
        } else {
            mTxtToday.setVisibility(View.VISIBLE);
        }
    }
}
