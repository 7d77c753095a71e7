/*
 * Lets a user fill in a calendar event (title, description, start and end date and time, an
 * all-day flag and up to two reminders) and writes it into the device calendar through the
 * CalendarContract provider. onCreateView runs findView, initData and addAction in that order, so
 * the views exist before defaults are written into them and before listeners are attached. onStart
 * then builds the two wheel pickers that the date and time click listeners open. Every chosen
 * value lives only as text in the views, and save() parses that text back into millisecond times,
 * inserts the event and its reminders, and stores the new event id under the task id in shared
 * preferences. Reminder choices come back through mHandlerTag, with mIntRemind telling which
 * reminder row opened the list.
 */
package com.syrevel.retailplus.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.util.AbStrUtil;
import com.ab.view.wheel.AbOnWheelScrollListener;
import com.ab.view.wheel.AbWheelView;
import com.syrevel.module.time.DateTools;
import com.syrevel.module.time.TimeBuilder;
import com.syrevel.module.time.TimePicker;
import com.syrevel.module.time.TimePickerListener;
import com.syrevel.module.time.TimeType;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.AbWheelUtil;
import com.syrevel.util.DateTool;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.ReminderDialog;
import com.syrevel.widget.TagListDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class AddCalendarEventFragment extends Fragment implements
        ActivityInterface {
    private View rootView;
    private TextView mTxtStartDate, mTxtStartTime, mTxtEndDate, mTxtEndTime;
    private RelativeLayout mRelalayoutRemindOne, mRelalayoutRemindTwo;
    private ImageView mImgviewAllday;
    private TextView mTxtRemindOne, mTxtRemindTwo;

    /**
     * Filled from the default display in initData and passed to ReminderDialog when the exit popup
     * is built.
     */
    private DisplayMetrics metrics;
    /**
     * Set only by initExitWindow; the dismiss helper checks it for null before use.
     */
    private PopupWindow popupWindowChoose;

    private EditText mEdtTxtTitile, mEdtTxtDesc;
    /**
     * Shared by showDatePicker and showTimePicker, so each dismiss button closes whichever of the
     * two dialogs was created last.
     */
    private Dialog mDialogDate;
    /**
     * Which reminder row (1 or 2) opened the reminder list; mHandlerTag reads it to decide which
     * text view gets the chosen label.
     */
    private int mIntRemind = 1;

    /**
     * Maps each reminder label to its length in minutes as a string; save() looks up the label
     * text shown in a reminder row here to get the minutes value.
     */
    private HashMap<String, String> mMapMinutes = new HashMap<String, String>();
    /**
     * Toggled by the all-day image and written to the event as 1 or 0 in save().
     */
    private boolean mIsAllday = false;
    /**
     * Used to cap the height of the reminder popup at half the screen.
     */
    private int mIntScreenHeight;

    private String mStrTitle, mStrDesc, mStrTaskId;
    //任务是否存在
    private boolean mIsTaskLive = true;
    private View mViewRootActivity;
    private String mStrExpiryDate = "";

    private TimeBuilder timeBuilderDate;
    private TimeBuilder timeBuilderTime;

    public AddCalendarEventFragment() {

    }

    /**
     * The only constructor that sets mStrTaskId, which save() uses as the key when storing the new
     * event id.
     */
    public AddCalendarEventFragment(String title, String desc, String taskId) {
        mStrTitle = title;
        mStrDesc = desc;
        mStrTaskId = taskId;
    }

    /**
     * Leaves mStrTaskId null; mIsTaskLive chooses how initData fills the title and description
     * fields.
     */
    public AddCalendarEventFragment(String title, String desc, boolean isLive, View rootView) {
        mStrTitle = title;
        mStrDesc = desc;
        mIsTaskLive = isLive;
        mViewRootActivity = rootView;
    }

    public AddCalendarEventFragment(String title, String desc, boolean isLive, String date, View rootView) {
        mStrTitle = title;
        mStrDesc = desc;
        mIsTaskLive = isLive;
        mStrExpiryDate = date;
        mViewRootActivity = rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment system adds the returned view
        // itself.
        rootView = inflater.inflate(R.layout.add_calendar_event, container, false);

        // findView must run first because initData and addAction both use the view fields it
        // assigns.
        findView();
        initData();
        addAction();
        return rootView;
    }

    @Override
    public void findView() {

        mEdtTxtTitile = (EditText) rootView.findViewById(R.id.add_calendar_event_edttxt_title);
        mEdtTxtDesc = (EditText) rootView.findViewById(R.id.add_calendar_event_edttxt_content);

        mTxtStartDate = (TextView) rootView.findViewById(R.id.add_calendar_event_txt_startdate);
        mTxtStartTime = (TextView) rootView.findViewById(R.id.add_calendar_event_txt_starttime);
        mTxtEndDate = (TextView) rootView.findViewById(R.id.add_calendar_event_txt_enddate);
        mTxtEndTime = (TextView) rootView.findViewById(R.id.add_calendar_event_txt_endtime);
        mRelalayoutRemindOne = (RelativeLayout) rootView.findViewById(R.id.add_calendar_event_relalayout_reminderone);
        mRelalayoutRemindTwo = (RelativeLayout) rootView.findViewById(R.id.add_calendar_event_relalayout_remindertwo);
        mTxtRemindOne = (TextView) rootView.findViewById(R.id.add_calendar_event_txt_reminderone);
        mTxtRemindTwo = (TextView) rootView.findViewById(R.id.add_calendar_event_txt_remindertwo);
        mImgviewAllday = (ImageView) rootView.findViewById(R.id.add_calendar_event_imgview_allday);

    }

    @Override
    public void initData() {
        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // A live task puts the title into both fields; otherwise each field gets its own string.
        // The cursor goes to the end of the text, and the null checks keep length() from being
        // called on a null string.
        if (mIsTaskLive) {
            mEdtTxtTitile.setText(mStrTitle);
            mEdtTxtDesc.setText(mStrTitle);
            if (mStrTitle != null) {
                mEdtTxtTitile.setSelection(mStrTitle.length());
                mEdtTxtDesc.setSelection(mStrTitle.length());
            }
        } else {
            mEdtTxtTitile.setText(mStrTitle);
            if (mStrTitle != null) {
                mEdtTxtTitile.setSelection(mStrTitle.length());
            }
            mEdtTxtDesc.setText(mStrDesc);
            if (mStrDesc != null) {
                mEdtTxtDesc.setSelection(mStrDesc.length());
            }
        }

        // Builds today's date as zero-padded year-month-day text; for example a month of 3 becomes
        // "03-" and a day of 7 becomes "07". The weekday from DateTool.getDayOfWeek, parsed with
        // the same pattern, follows after a space.
        Calendar calendar = Calendar.getInstance();
        int intYear = calendar.get(Calendar.YEAR);
        int intMonth = calendar.get(Calendar.MONTH) + 1;
        int intDay = calendar.get(Calendar.DAY_OF_MONTH);

        String strYear = intYear + "-";

        String strMonth = "";
        if (intMonth < 10) {
            strMonth = "0" + intMonth + "-";
        } else {
            strMonth = intMonth + "-";
        }

        String strDay = "";
        if (intDay < 10) {
            strDay = "0" + intDay;
        } else {
            strDay = intDay + "";
        }

        String strTempDate = strYear + strMonth + strDay;

        String strDate = strTempDate + " " + DateTool.getDayOfWeek(strTempDate, new SimpleDateFormat("yyyy-MM-dd"));

        mTxtStartDate.setText(strDate);

        // The start time is the next whole hour with no zero padding: at hour 14 it shows "15:00",
        // at hour 8 it shows "9:00".
        int i = calendar.get(Calendar.HOUR_OF_DAY);

        String strHour = "";
        String strMinute = "";
        strHour = i + 1 + "";
        strMinute = "00";
        String strTime = "";

        strDate = strHour + ":" + strMinute;

        mTxtStartTime.setText(strDate);

        // The calendar is moved forward one day, so the end date is tomorrow, built with the same
        // padding rules as the start date.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        intYear = calendar.get(Calendar.YEAR);
        intMonth = calendar.get(Calendar.MONTH) + 1;
        intDay = calendar.get(Calendar.DAY_OF_MONTH);

        strYear = intYear + "-";

        strMonth = "";
        if (intMonth < 10) {
            strMonth = "0" + intMonth + "-";
        } else {
            strMonth = intMonth + "-";
        }

        strDay = "";
        if (intDay < 10) {
            strDay = "0" + intDay;
        } else {
            strDay = intDay + "";
        }

        String strTempEndDate = strYear + strMonth + strDay;

        String strEndDate = strTempEndDate + " " + DateTool.getDayOfWeek(strTempEndDate, new SimpleDateFormat("yyyy-MM-dd"));


        mTxtEndDate.setText(strEndDate);

        // The end time uses the current hour unchanged with the "00" minutes from above; at hour
        // 14 it shows "14:00" on the next day.
        i = calendar.get(Calendar.HOUR_OF_DAY);

        strHour = i + "";
        strTime = strHour + ":" + strMinute;
        mTxtEndTime.setText(strTime);

        mIntScreenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();

        // The keys are the labels a reminder row shows; "1 小时" maps to "60" and "1 周" maps to
        // "10080".
        mMapMinutes.put("1 分钟", "1");
        mMapMinutes.put("5 分钟", "5");
        mMapMinutes.put("10 分钟", "10");
        mMapMinutes.put("15 分钟", "15");
        mMapMinutes.put("20 分钟", "20");
        mMapMinutes.put("30 分钟", "30");
        mMapMinutes.put("45 分钟", "45");
        mMapMinutes.put("1 小时", "60");
        mMapMinutes.put("2 小时", "120");
        mMapMinutes.put("5 小时", "300");
        mMapMinutes.put("10 小时", "600");
        mMapMinutes.put("1 天", "1440");
        mMapMinutes.put("2 天", "2880");
        mMapMinutes.put("1 周", "10080");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilt on every start so the allowed range begins at the current moment and runs to
        // Tool.getEndDate(). Both pickers attach to the activity's content view, and the flag
        // array is set to match each picker's show type.
        timeBuilderDate = TimePicker.with(getActivity()).setShowType(TimeType.YMD)
                .setDecorViewAll((ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content))
                .setRangDate(Calendar.getInstance(), Tool.getEndDate())
                .setType(new boolean[]{true, true, true, false, false, false}).build();

        timeBuilderTime = TimePicker.with(getActivity()).setShowType(TimeType.HOUR_MIN)
                .setDecorViewAll((ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content))
                .setRangDate(Calendar.getInstance(), Tool.getEndDate())
                .setType(new boolean[]{false, false, false, true, true, false}).build();
    }

    @Override
    public void addAction() {
        mTxtStartDate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                timeBuilderDate.show(new TimePickerListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // save() later cuts this text at its first space and splits the part
                        // before it on "-", so the date must stay in that shape, followed by a
                        // space and the week label.
                        mTxtStartDate.setText(DateTools.formatTime(date, TimeType.YMD) + " " + DateTools.formatTime4Week(date));

                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });

        mTxtEndDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                timeBuilderDate.show(new TimePickerListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        mTxtEndDate.setText(DateTools.formatTime(date, TimeType.YMD) + " " + DateTools.formatTime4Week(date));
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });

        mTxtStartTime.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                timeBuilderTime.show(new TimePickerListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // save() splits this text on ":" into hour and minute.
                        mTxtStartTime.setText(DateTools.formatTime(date, TimeType.HOUR_MIN));
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });

        mTxtEndTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                timeBuilderTime.show(new TimePickerListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        mTxtEndTime.setText(DateTools.formatTime(date, TimeType.HOUR_MIN));
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });

        mRelalayoutRemindOne.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the list opens so mHandlerTag knows the result belongs to the first
                // row.
                mIntRemind = 1;

                showRemindTimeDialog(mTxtRemindOne.getText().toString());
            }
        });

        mRelalayoutRemindTwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntRemind = 2;

                showRemindTimeDialog(mTxtRemindTwo.getText().toString());
            }
        });

        // setOnClickListener makes a view clickable, so disabling it has to come after that call.
        // Row two stays inert until mHandlerTag enables it once a first reminder is chosen.
        mRelalayoutRemindTwo.setClickable(false);

        mImgviewAllday.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time views are only hidden, not cleared; save() still parses them and also
                // sends the ALL_DAY flag.
                mIsAllday = !mIsAllday;

                if (mIsAllday) {
                    mImgviewAllday.setImageResource(R.drawable.chk_bg_all);
                    mTxtStartTime.setVisibility(View.GONE);
                    mTxtEndTime.setVisibility(View.GONE);
                } else {
                    mImgviewAllday.setImageResource(R.drawable.chk_bg_null);
                    mTxtStartTime.setVisibility(View.VISIBLE);
                    mTxtEndTime.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 将id保存到sharedPreferences
     *
     * @param strTaskId
     * @param lngEventId
     */
    private void saveEventId(String strTaskId, Long lngEventId) {
        // Uses a private preferences file named by SharedPreferencesUtil.sCalendarEvent. The key
        // is the task id and the value is the event id as decimal text, so saving again for the
        // same task replaces the earlier id. apply() writes in the background without returning a
        // result.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
                SharedPreferencesUtil.sCalendarEvent, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(strTaskId, String.valueOf(lngEventId));

        editor.apply();
    }

    /**
     * 初始退出界面
     */
    private void initExitWindow() {
        // Dims the screen while the popup is open; the dismiss listener below and
        // popupWindowTakePhotosDismiss both set it back to full opacity.
        rootView.setAlpha(0.5f);

        String mCallString;

        // 获取二级菜单选项内容
        mCallString = getResources().getString(R.string.confirm_to_exit);
        // The labels and the listeners share indices: entry 0 closes the popup and finishes the
        // activity, entry 1 only closes the popup.
        List<String> mListString = new ArrayList<String>();
        mListString.add(0, getResources().getString(R.string.courtesy_call_delete_check));
        mListString.add(1, getResources().getString(R.string.courtesy_call_delete_cancel));

        // 二级菜单选项点击事件初始化设置
        List<OnClickListener> mListOnClickListener = new ArrayList<OnClickListener>();
        mListOnClickListener.add(0, new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowTakePhotosDismiss();
                getActivity().finish();

            }
        });

        mListOnClickListener.add(1, new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowTakePhotosDismiss();
            }
        });

        popupWindowChoose = new ReminderDialog(getActivity(), mCallString,
                mListString, mListOnClickListener, metrics).initPopupView(getActivity());

        popupWindowChoose.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在Dismiss中恢复透明度
            @Override
            public void onDismiss() {
                rootView.setAlpha(1f);
            }
        });
    }


    //关闭弹出框
    public void popupWindowTakePhotosDismiss() {
        // Does nothing when the popup was never built or is already closed; otherwise it closes it
        // and restores the opacity.
        if (popupWindowChoose != null && popupWindowChoose.isShowing()) {
            popupWindowChoose.dismiss();
            rootView.setAlpha(1f);
        }
    }

    /**
     * 日期选择
     *
     * @param txt_Date
     */
    private void showDatePicker(final TextView txt_Date) {
        // Opens a dialog of date wheels that writes into txt_Date; touching outside the dialog
        // closes it.
        final View mViewDate = getActivity().getLayoutInflater().inflate(R.layout.date_show_data, null);

        mDialogDate = new AlertDialog.Builder(getActivity()).setView(mViewDate)
                .create();

        mDialogDate.setCanceledOnTouchOutside(true);

        // The window's x and y offsets are changed on its attributes before show().
        WindowManager.LayoutParams ly = mDialogDate.getWindow().getAttributes();

        ly.x = 0;

        ly.y = 400;

        mDialogDate.show();

        // The wheels are set up from the dialog's inflated view only after the dialog is showing.
        initDatePicker(mViewDate, txt_Date);
    }

    /**
     * 初始化日期信息
     */
    public void initDatePicker(View mContentDate, final TextView txt_Date) {


        TextView mTxtDismiss = (TextView) mContentDate.findViewById(R.id.date_show_dismiss);
        // Expects text shaped as "year/month/day weekday": the part before the first space is
        // split on "/". Text without a space makes substring throw, and text without two "/" makes
        // the index lookup throw.
        String mStrDate = txt_Date.getText().toString().trim();
        mStrDate = mStrDate.substring(0, mStrDate.indexOf(" "));
        int mIntYear = Integer.parseInt(mStrDate.split("/")[0]);
        int mIntMonth = Integer.parseInt(mStrDate.split("/")[1]);
        int mIntDay = Integer.parseInt(mStrDate.split("/")[2]);
        final AbWheelView mWheelViewY = (AbWheelView) mContentDate.findViewById(R.id.wheelViewDate1);
        final AbWheelView mWheelViewM = (AbWheelView) mContentDate.findViewById(R.id.wheelViewDate2);
        final AbWheelView mWheelViewD = (AbWheelView) mContentDate.findViewById(R.id.wheelViewDate3);

        mWheelViewY.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        mWheelViewM.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        mWheelViewD.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));

        // The year wheel runs from 1990 up to the year currently shown, and the month and day
        // wheels start at the parsed values.
        AbWheelUtil.initWheelDatePickerData((AbActivity) getActivity(), mWheelViewY, mWheelViewM, mWheelViewD,
                mIntYear, mIntMonth, mIntDay, 1990, mIntYear, true);

        final AbOnWheelScrollListener listener = new AbOnWheelScrollListener() {

            @Override
            public void onScrollingStarted(AbWheelView wheel) {

            }

            // On each wheel stop the date is rebuilt from the current item of all three adapters
            // as "year/month/day", so turning any single wheel updates the whole text.
            @Override
            public void onScrollingFinished(AbWheelView wheel) {
                int yearIndex = mWheelViewY.getCurrentItem();
                String year = mWheelViewY.getAdapter().getItem(yearIndex);

                int monthIndex = mWheelViewM.getCurrentItem();
                String month = mWheelViewM.getAdapter().getItem(monthIndex);

                int dayIndex = mWheelViewD.getCurrentItem();
                String day = mWheelViewD.getAdapter().getItem(dayIndex);

                String mStrTime = year + "/" + month + "/" + day;


                // For the end date the new value is compared with the start date through
                // DateTool.isDate; when that returns 0 the end date text is replaced by the full
                // start date text, and otherwise the new date and its weekday are written.
                if (txt_Date.getId() == R.id.add_calendar_event_txt_enddate) {
                    String mStrCompTime = mTxtStartDate.getText().toString();

                    mStrCompTime = mStrCompTime.substring(0, mStrCompTime.indexOf(" "));

                    int mIntIsDate = DateTool.isDate(mStrCompTime, mStrTime);

                    if (mIntIsDate == 0) {
                        mTxtEndDate.setText(mTxtStartDate.getText().toString());
                    } else {
                        String strDate = mStrTime + " " + DateTool.getDayOfWeek(mStrTime);
                        txt_Date.setText(strDate);
                    }
                } else {
                    String strDate = mStrTime + " " + DateTool.getDayOfWeek(mStrTime);
                    txt_Date.setText(strDate);
                }

            }
        };

        // The same listener is attached to all three wheels, so any of them triggers the rebuild.
        mWheelViewY.addScrollingListener(listener);
        mWheelViewD.addScrollingListener(listener);
        mWheelViewM.addScrollingListener(listener);

        mTxtDismiss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogDate.dismiss();
            }
        });

    }

    /**
     * 时间选择
     */
    private void showTimePicker(final TextView txt_Hour) {
        final View mViewDate = getActivity().getLayoutInflater().inflate(R.layout.time_show_data, null);

        mDialogDate = new AlertDialog.Builder(getActivity()).setView(mViewDate)
                .create();

        mDialogDate.setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams ly = mDialogDate.getWindow().getAttributes();

        ly.x = 0;

        ly.y = 400;

        mDialogDate.show();

        initTimePciker(mViewDate, txt_Hour);
    }

    /**
     * 初始化时间信息
     */
    public void initTimePciker(View mContentDate, final TextView txt_Hour) {

        TextView mTxtDismiss = (TextView) mContentDate.findViewById(R.id.time_show_dismiss);
        // An empty time text falls back to the current hour and minute; otherwise the text is
        // split on ":", and a value without a colon makes the index lookup throw.
        Calendar calendar = Calendar.getInstance();
        String mStrTime = txt_Hour.getText().toString().trim();
        int mIntHour;
        int mIntMinute;
        if (mStrTime == null || mStrTime.equals("")) {
            mIntHour = calendar.get(Calendar.HOUR_OF_DAY);
            mIntMinute = calendar.get(Calendar.MINUTE);
        } else {
            mIntHour = Integer.parseInt(mStrTime.split(":")[0]);

            mIntMinute = Integer.parseInt(mStrTime.split(":")[1]);
        }

        final AbWheelView mWheelViewHH = (AbWheelView) mContentDate.findViewById(R.id.wheelViewTime2);
        final AbWheelView mWheelViewMM = (AbWheelView) mContentDate.findViewById(R.id.wheelViewTime3);
        final AbWheelView mWheelViewTime = (AbWheelView) mContentDate.findViewById(R.id.wheelViewTime1);

        mWheelViewHH.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        mWheelViewMM.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        mWheelViewTime.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));

        // The three wheels are filled starting from the parsed hour and minute.
        AbWheelUtil.initWheelTimePicker((AbActivity) getActivity(),
                mWheelViewTime, mWheelViewHH, mWheelViewMM, mIntHour, mIntMinute, true);

        mTxtDismiss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogDate.dismiss();
                // The wheel indices are used directly as hour and minute; indices 9 and 5 give
                // "9:5" before AbStrUtil.dateTimeFormat formats it and the result is written back
                // to txt_Hour.
                int intHourIndex = mWheelViewHH.getCurrentItem();
                int intMinuteIndex = mWheelViewMM.getCurrentItem();
                String mStrHHMMTime = intHourIndex + ":" + intMinuteIndex;

                mStrHHMMTime = AbStrUtil.dateTimeFormat(mStrHHMMTime);

                txt_Hour.setText(mStrHHMMTime);
            }
        });

    }

    private void showRemindTimeDialog(String mStrSeltTime) {
        // Fifteen choices: a no-limit entry first, then minute, hour, day and week labels in
        // ascending order.
        List<String> mListStrMin = new ArrayList<String>();
        mListStrMin.add(getResources().getString(R.string.no_limitation));
        mListStrMin.add("1 " + getString(R.string.log_min));
        mListStrMin.add("5 " + getString(R.string.log_min));
        mListStrMin.add("10 " + getString(R.string.log_min));
        mListStrMin.add("15 " + getString(R.string.log_min));
        mListStrMin.add("20 " + getString(R.string.log_min));
        mListStrMin.add("30 " + getString(R.string.log_min));
        mListStrMin.add("45 " + getString(R.string.log_min));
        mListStrMin.add("1 " + getString(R.string.log_hour));
        mListStrMin.add("2 " + getString(R.string.log_hour));
        mListStrMin.add("5 " + getString(R.string.log_hour));
        mListStrMin.add("10 " + getString(R.string.log_hour));
        mListStrMin.add("1 " + getString(R.string.log_day));
        mListStrMin.add("2 " + getString(R.string.log_day));
        mListStrMin.add("1 " + getString(R.string.log_week));

        // The text currently shown in the row is passed in as the selected entry, and the choice
        // comes back as a message to mHandlerTag.
        PopupWindow pwRemindTime = new TagListDialog(getActivity(),
                mListStrMin, getString(R.string.alert), mStrSeltTime, mHandlerTag).initPopupView(getActivity());

        pwRemindTime.setAnimationStyle(R.style.mystyle);

        // With fifteen entries this branch is always taken, so the popup is half the screen height
        // high.
        if (mListStrMin.size() > 7) {
            pwRemindTime.setHeight(mIntScreenHeight / 2);
        }

        // Slides in at the bottom of the fragment's view using the mystyle animation.
        pwRemindTime.showAtLocation(rootView,
                Gravity.BOTTOM, 0, 0);
    }

    /**
     * 保存日历
     */
    public void save() {
        // Stays null unless the provider insert returns a URI.
        Long l_Event = null;

        ContentResolver cr = getActivity().getContentResolver();

        ContentValues values = new ContentValues();

        String mStrTitle = mEdtTxtTitile.getText().toString().trim();
        String mStrDesc = mEdtTxtDesc.getText().toString().trim();

        // The event goes into the calendar whose row id is 1.
        values.put(Events.CALENDAR_ID, 1); // 插入账户的id

        values.put(Events.TITLE, mStrTitle);
        values.put(Events.DESCRIPTION, mStrDesc);

        Calendar mStartcalendat = Calendar.getInstance();

        String mStrTimestart = mTxtStartDate.getText().toString();

        String mStrHourstart = mTxtStartTime.getText().toString();

        // "yyyy-MM-dd weekday" is cut at the first space and split on "-"; the time text is split
        // on ":".
        mStrTimestart = mStrTimestart.substring(0, mStrTimestart.indexOf(" "));
        String[] mStrStart = mStrTimestart.split("-");

        String[] mStrStartHour = mStrHourstart.split(":");

        // Calendar months count from 0, so the parsed month is lowered by one: "03" parses to 3
        // and is set as 2.
        mStartcalendat.set(Integer.valueOf(mStrStart[0]),
                Integer.valueOf(mStrStart[1]) - 1,
                Integer.valueOf(mStrStart[2]),
                Integer.valueOf(mStrStartHour[0]),
                Integer.valueOf(mStrStartHour[1]));

        values.put(Events.DTSTART, mStartcalendat.getTimeInMillis()); // 起始时间 毫秒值

        Calendar mEndcalendat = Calendar.getInstance();

        String mStrTimeEnd = mTxtEndDate.getText().toString();

        String mStrHourEnd = mTxtEndTime.getText().toString();

        mStrTimeEnd = mStrTimeEnd.substring(0, mStrTimeEnd.indexOf(" "));
        String[] mStrEnd = mStrTimeEnd.split("-");

        String[] mStrEndHour = mStrHourEnd.split(":");

        // The end hour is trimmed before parsing; the other parts are parsed as they stand.
        mEndcalendat.set(Integer.valueOf(mStrEnd[0]),
                Integer.valueOf(mStrEnd[1]) - 1,
                Integer.valueOf(mStrEnd[2]),
                Integer.valueOf(mStrEndHour[0].trim()),
                Integer.valueOf(mStrEndHour[1]));
        values.put(Events.DTEND, mEndcalendat.getTimeInMillis()); // 终止时间

        if (mIsAllday) {
            values.put(Events.ALL_DAY, 1); // 全天
        } else {
            values.put(Events.ALL_DAY, 0);
        }

        // The event is always marked as having an alarm, even when no reminder row is filled.
        values.put(Events.HAS_ALARM, 1); // 设置有闹钟提醒
        // Start and end both use the device's default time zone id.
        values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID()
                .toString()); // 时区

        values.put(Events.EVENT_END_TIMEZONE, TimeZone.getDefault().getID()
                .toString()); // 时区
        // A null result means the insert did not happen; the method then returns before adding
        // reminders, storing any id or leaving the screen.
        Uri newEvent = cr.insert(Events.CONTENT_URI, values);
        if (newEvent == null) {
            return;
        }
        // The last segment of the returned URI is the new event's row id, which the reminder rows
        // point to.
        Long eventID = Long.parseLong(newEvent.getLastPathSegment());
        l_Event = eventID;

        // An empty label means this reminder row was never set. The minutes come from mMapMinutes,
        // so the label shown must match one of its keys to give a number.
        if (mTxtRemindOne.getText().toString() != null && !"".equals(mTxtRemindOne.getText().toString())) {
            ContentValues reminders = new ContentValues();
            reminders.put(Reminders.EVENT_ID, eventID);
            reminders.put(Reminders.MINUTES, mMapMinutes.get(mTxtRemindOne.getText().toString()));

            reminders.put(Reminders.METHOD, Reminders.METHOD_ALERT);
            cr.insert(Reminders.CONTENT_URI, reminders);
        }

        // The second reminder is added the same way and is independent of the first insert.
        if (mTxtRemindTwo.getText().toString() != null && !"".equals(mTxtRemindTwo.getText().toString())) {
            ContentValues reminders = new ContentValues();
            reminders.put(Reminders.EVENT_ID, eventID);
            reminders.put(Reminders.MINUTES, mMapMinutes.get(mTxtRemindTwo.getText().toString()));
            reminders.put(Reminders.METHOD, Reminders.METHOD_ALERT);
            cr.insert(Reminders.CONTENT_URI, reminders);
        }

        if (l_Event != null) {
            // Records the link between the task id and the new event id.
            saveEventId(mStrTaskId, l_Event);
        }

        // Leaves the screen once the event and its reminders are written.
        getActivity().onBackPressed();

    }



    /**
     * Receives the choice from the reminder list; only messages with what equal to 1 are handled,
     * and the chosen label is read from the "tag" entry of the message data.
     */
    private Handler mHandlerTag = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String mStrContent = msg.getData().getString("tag");

                switch (mIntRemind) {
                    case 1:
                        mTxtRemindOne.setText(mStrContent);
                        // A non-empty first reminder enables the second row and gives it the
                        // active background; choosing an empty label later does not disable it
                        // again.
                        if (mStrContent != null && !"".equals(mStrContent)) {
                            mRelalayoutRemindTwo.setClickable(true);
                            mRelalayoutRemindTwo.setBackgroundResource(R.drawable.bg_white_stroke60_bottomallcorner6);
                        }
                        break;

                    case 2:
                        // The second row only updates its own text and changes no other view.
                        mTxtRemindTwo.setText(mStrContent);
                        break;

                    default:
                        break;
                }
            }
        }
    };
}
