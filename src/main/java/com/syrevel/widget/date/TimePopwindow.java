/*
 * Shows a full-screen, transparent popup holding a TimePicker, a time label and confirm, clear and
 * now buttons. The constructor runs findView, initData and addAction in that order, so the views
 * exist before they are configured and wired. The label is refreshed from the picker on every time
 * change, and confirm sends the HH:mm string to the CallBack. show dims the root view to half
 * opacity and dismiss restores it.
 */
package com.syrevel.widget.date;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;

import java.util.Calendar;

/**
 *
 * 时间弹框
 *
 */
@Deprecated
public class TimePopwindow extends PopupWindow implements ActivityInterface
{
    /** 时间 */
    private TimePicker mTimePicker;

    /** 内容区域 */
    private LinearLayout mLinlayoutContent;

    /** 确定 */
    private TextView mTxtConfrim;

    /** 竖线 */
    private TextView mTxtLine;

    /** 清除 */
    private TextView mTxtCancel;

    /** 时间 */
    private TextView mTxtTime;

    /** 现在 */
    private TextView mTxtNow;

    /** 时间 */
    private String mStrNow;

    /** 日历 */
    private Calendar mCalendar;

    /** 是否显示清除 */
    private boolean mIsClear = false;

    /** 布局 */
    private View mView;

    /** 上下文 */
    private Context mContext;

    /** 根布局 */
    private View mViewRoot;

    /** 回调接口 */
    private CallBack mCallBack;

    /**
     *
     * 构造函数
     *
     * @param context 上下文
     * @param viewRoot 根布局
     * @param strNow 时间
     * @param isClear 是否显示清除
     * @param callBack 回调接口
     */
    public TimePopwindow(Context context, View viewRoot, String strNow, boolean isClear, CallBack callBack)
    {
        super(context);
        mContext = context;
        mViewRoot = viewRoot;
        mCallBack = callBack;
        mStrNow = strNow;
        mIsClear = isClear;
        // init runs only after the time string and clear flag it reads are assigned.
        init();
    }

    /**
     *
     * 初始化
     *
     */
    private void init()
    {
        findView();
        initData();
        addAction();
    }

    /**
     *
     * 显示对话框(在下方)
     */
    public void show()
    {
        mViewRoot.setAlpha(0.5f);
        showAtLocation(mViewRoot, Gravity.BOTTOM, 0, 0);
    }

    /**
     *
     * 关闭对话框
     */
    @Override
    public void dismiss()
    {
        super.dismiss();
        // Restoring full opacity here covers every close path that goes through dismiss, including
        // the outside tap and both buttons.
        mViewRoot.setAlpha(1f);
    }

    /**
     *
     * 所有控件在这里findViewById,除了对话框中的控件
     * 如：mDialog.findViewByID()
     */
    @Override
    public void findView()
    {
        // Every view here, including confirm and clear, is looked up with the app's R ids.
        mView = View.inflate(mContext, R.layout.time_old, null);
        mTimePicker = (TimePicker) mView.findViewById(R.id.time_tm);
        mLinlayoutContent = (LinearLayout) mView.findViewById(R.id.time_linlayout_content);
        mTxtConfrim = (TextView) mView.findViewById(R.id.time_txt_confirm);
        mTxtLine = (TextView) mView.findViewById(R.id.time_txt_line);
        mTxtCancel = (TextView) mView.findViewById(R.id.time_txt_cancel);
        mTxtTime = (TextView) mView.findViewById(R.id.time_txt_time);
        mTxtNow = (TextView) mView.findViewById(R.id.time_txt_now);
    }

    /**
     *
     * 数据初始化
     */
    @SuppressWarnings("deprecation")
    @Override
    public void initData()
    {
        //窗口
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new PaintDrawable(android.graphics.Color.TRANSPARENT));
        // Expects HH:mm: "09:05" gives hour 9 and minute 5. Fewer than two parts or non-numeric
        // parts throw. A null or empty string keeps the picker's own starting time.
        if (mStrNow != null && !"".equals(mStrNow))
        {
            String[] strDate = mStrNow.split(":");
            mTimePicker.setHour(Integer.parseInt(strDate[0]));
            mTimePicker.setMinute(Integer.parseInt(strDate[1]));
        }
        // Sets the label before any change event fires. The clear button and its divider are
        // hidden unless clearing was requested.
        setTime();
        if(!mIsClear)
        {
            mTxtCancel.setVisibility(View.GONE);
            mTxtLine.setVisibility(View.GONE);
        }
        //将布局设置给window
        setContentView(mView);
    }

    /**
     *
     * 所有控件的点击事件
     */
    @Override
    public void addAction()
    {
        // 点击外部关闭
        mView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        // 内容区域
        mLinlayoutContent.setOnClickListener(new View.OnClickListener()
        {
            // The empty listener consumes taps on the content area, so they do not reach mView's
            // closing listener.
            @Override
            public void onClick(View v)
            {
            }
        });
        // 确定
        mTxtConfrim.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(mCallBack != null)
                {
                    mCallBack.confirm(mTimePicker.getStringTime());
                }
                // The window is dismissed whether or not a callback was given.
                dismiss();
            }
        });
        // 取消
        mTxtCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(mCallBack != null)
                {
                    mCallBack.clear();
                }
                dismiss();
            }
        });
        // 时间改变监听
        mTimePicker.setOnChangeListener(new TimePicker.OnChangeListener()
        {
            @Override
            public void onChange(int iHour, int iMinute)
            {
                setTime();
            }
        });
        // 跳转到当前时间
        mTxtNow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Moves both wheels to the current hour and minute. mCalendar only holds the
                // reading, and setTime replaces it each time it runs.
                mCalendar = Calendar.getInstance();
                mTimePicker.setHour(mCalendar.get(Calendar.HOUR_OF_DAY));
                mTimePicker.setMinute(mCalendar.get(Calendar.MINUTE));
            }
        });
    }

    /**
     *
     * 设置时间
     */
    private void setTime()
    {
        mTxtTime.setText(mTimePicker.getStringTime());
        // The clock is re-read on each call, so the comparison uses the time at this moment, to
        // the minute. With the clock at 14:30, a picked 14:30 hides the now button and 14:31 shows
        // it.
        mCalendar = Calendar.getInstance();
        if(mCalendar.get(Calendar.HOUR_OF_DAY) == mTimePicker.getHour() &&
                mCalendar.get(Calendar.MINUTE) == mTimePicker.getMinute())
        {
            mTxtNow.setVisibility(View.GONE);
        }
        else
        {
            mTxtNow.setVisibility(View.VISIBLE);
        }
    }

    public interface CallBack
    {
        /** 清空 */
        void clear();

        /** 确定 */
        void confirm(String strTime);
    }

}
