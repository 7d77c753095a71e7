/*
 * Shows a full-screen, transparent popup window holding a DatePicker, a formatted date label and
 * confirm, clear and today buttons. The constructors store their arguments and run findView,
 * initData and addAction in that order, so the views exist before they are configured and wired.
 * The label is rewritten from the picker's date on every picker change, in English or Chinese form
 * chosen from a stored language preference. On confirm, the date string and a weekday name go to
 * the CallBack. show dims the root view and dismiss restores it.
 */
package com.syrevel.widget.date;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.DateTool;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;

/**
 *
 * 日期弹框
 *
 */
@Deprecated
public class DatePopwindow extends PopupWindow implements ActivityInterface
{
    /** 日期 */
    private DatePicker mDatePicker;

    /** 内容区域 */
    private LinearLayout mLinlayoutContent;

    /** 确定 */
    private TextView mTxtConfrim;

    /** 竖线 */
    private TextView mTxtLine;

    /** 清除 */
    private TextView mTxtCancel;

    /** 日期 */
    private TextView mTxtDate;

    /** 今天 */
    private TextView mTxtToday;

    /** 日期 */
    private String mStrDate;

    /** 是否显示清除 */
    private boolean mIsClear = false;

    /** 是否可以选择过去 */
    private boolean mIsCanChooseOld = true;

    /** 布局 */
    private View mView;

    /** 语言（0：英文，1：中文） */
    private int mIntLanguage;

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
     * @param strDate 日期
     * @param isClear 是否显示清除
     * @param callBack 回调接口
     */
    public DatePopwindow(Context context, View viewRoot, String strDate, boolean isClear, CallBack callBack)
    {
        super(context);
        mContext = context;
        mViewRoot = viewRoot;
        mCallBack = callBack;
        mStrDate = strDate;
        mIsClear = isClear;
        // init must come after the fields it reads, the date string and the clear flag, are
        // assigned.
        init();
    }

    /**
     *
     * 构造函数
     *
     * @param context 上下文
     * @param viewRoot 根布局
     * @param strDate 日期
     * @param isClear 是否显示清除
     * @param callBack 回调接口
     * @param isCanChooseOld 是否可以选择过去
     */
    public DatePopwindow(Context context, View viewRoot, String strDate, boolean isClear, CallBack callBack, boolean isCanChooseOld)
    {
        super(context);
        mContext = context;
        mViewRoot = viewRoot;
        mCallBack = callBack;
        mStrDate = strDate;
        mIsClear = isClear;
        // Same as the other constructor, plus whether past dates may be picked; the other
        // constructor leaves this true.
        mIsCanChooseOld = isCanChooseOld;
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
        // The root view is dimmed to half opacity as a backdrop. The overridden dismiss sets it
        // back to 1, so any close that goes through dismiss restores it.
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
        // The picker and buttons are looked up in this inflated layout. The confirm and clear ids
        // come from the SDK's R class, the rest from the app's.
        mView = View.inflate(mContext, R.layout.date_old, null);
        mDatePicker = (DatePicker) mView.findViewById(R.id.date_dp);
        mLinlayoutContent = (LinearLayout) mView.findViewById(R.id.date_linlayout_content);
        mTxtConfrim = (TextView) mView.findViewById(com.syrevel.rpsdk.R.id.date_txt_confirm);
        mTxtLine = (TextView) mView.findViewById(R.id.date_txt_line);
        mTxtCancel = (TextView) mView.findViewById(com.syrevel.rpsdk.R.id.date_txt_cancel);
        mTxtDate = (TextView) mView.findViewById(R.id.date_txt_date);
        mTxtToday = (TextView) mView.findViewById(R.id.date_txt_today);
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
        // The window covers the whole screen with a transparent background. Taps outside the
        // content area land on mView, whose click listener closes the window.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new PaintDrawable(android.graphics.Color.TRANSPARENT));
        // Expects yyyy-MM-dd: "2024-03-05" gives 2024, 3 and 5. A string with fewer than three
        // parts throws on indexing, and non-numeric parts throw from parseInt. A null or empty
        // string leaves the picker on its own calendar date.
        if (mStrDate != null && !"".equals(mStrDate))
        {
            String[] strDate = mStrDate.split("-");
            mDatePicker.setYear(Integer.parseInt(strDate[0]));
            mDatePicker.setMonth(Integer.parseInt(strDate[1]));
            mDatePicker.setDay(Integer.parseInt(strDate[2]));
        }

        // Language becomes 1 (Chinese) for the stored values CHINESE or TRADITIONAL_CHINESE. An
        // empty or AUTO value follows the system locale, where zh gives 1 and anything else gives
        // 0. Every other stored value gives 0 (English).
        final String strLanguage = mContext.getSharedPreferences(SharedPreferencesUtil.sLanguage, Context.MODE_PRIVATE).getString("language", "");
        if("TRADITIONAL_CHINESE".equals(strLanguage) || "CHINESE".equals(strLanguage))
        {
            mIntLanguage = 1;
        }
        else if(TextUtils.isEmpty(strLanguage) || "AUTO".equals(strLanguage))
        {
            // 未设置语言时采用系统语言
            String strSystemLanguage = Tool.getSystemLocale().getLanguage();
            switch (strSystemLanguage)
            {
                case "en":
                    mIntLanguage = 0;
                    break;
                case "zh":
                    mIntLanguage = 1;
                    break;
                default:
                    mIntLanguage = 0;
                    break;
            }
        }
        else
        {
            mIntLanguage = 0;
        }

        // Fills the label once before any change event arrives. The clear button and its divider
        // are hidden when clearing is off.
        setDate();
        if(!mIsClear)
        {
            mTxtCancel.setVisibility(View.GONE);
            mTxtLine.setVisibility(View.GONE);
        }
        //将布局设置给window
        setContentView(mView);

        //是否能选择过去
        mDatePicker.setmIsChooseOld(mIsCanChooseOld);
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
            // The empty listener makes the content area clickable, so taps inside it are consumed
            // there and do not close the window through mView's listener.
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
                    // Sends the yyyy-MM-dd string and the weekday name, which is null if
                    // getDayOfWeekCN finds no match. The window is dismissed even without a
                    // callback.
                    mCallBack.confirm(mDatePicker.getStringDate(), mDatePicker.getDayOfWeekCN(mDatePicker.getDayOfWeek()));
                }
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
        // 日期改变监听
        mDatePicker.setOnChangeListener(new DatePicker.OnChangeListener()
        {
            @Override
            public void onChange(int iYear, int iMonth, int iDay, int iDayofWeek)
            {
                // Every wheel change refreshes both the label and the today button's visibility.
                setDate();
            }
        });
        // 跳转到当前日期
        mTxtToday.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mDatePicker.gotoToday();
            }
        });
    }

    /**
     *
     * 设置日期
     */
    private void setDate()
    {
        // The picked yyyy-MM-dd string is reformatted with pattern "MMMM dd,yyyy" for English or
        // "yyyy年MM月dd日" for Chinese. A language value other than 0 or 1 leaves the label
        // unchanged.
        switch (mIntLanguage)
        {
            // 英文
            case 0:
                mTxtDate.setText(DateTool.formatDate(mDatePicker.getStringDate(),
                        "yyyy-MM-dd", "MMMM dd,yyyy", 0));
                break;
            // 中文
            case 1:
                mTxtDate.setText(DateTool.formatDate(mDatePicker.getStringDate(),
                        "yyyy-MM-dd", "yyyy年MM月dd日", 1));
                break;
        }

        // The today button is hidden while the picked date is already today.
        if(DateTool.isToday(mDatePicker.getStringDate()))
        {
            mTxtToday.setVisibility(View.GONE);
        }
        else
        {
            mTxtToday.setVisibility(View.VISIBLE);
        }
    }

    public interface CallBack
    {
        /** 清空 */
        void clear();

        /** 确定 */
        void confirm(String strDate, String strDayofWeek);
    }

}
