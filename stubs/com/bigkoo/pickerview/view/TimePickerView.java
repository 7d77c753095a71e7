// Stand-in for Android-PickerView (not served): a date/time picker of up to six wheels (year, month,
// day, hours, minutes, seconds) kept within the range given, with a title bar of cancel/confirm (or
// the caller's own layout). It shows at the bottom of the activity (or in the view group given),
// reports the wheels' date on each stop, and on confirm (returnData) hands it to the
// OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final PickerOptions options;
    private final Context context;
    private final FrameLayout rootView;
    private final LinearLayout contentContainer;
    private final WheelView[] wheels = new WheelView[6];
    private final int[] mins = new int[6];
    /** year, month (1-12), day, hours, minutes, seconds on the wheels */
    private final int[] values = new int[6];
    private final Calendar startDate;
    private final Calendar endDate;
    private boolean keyBackCancelable = true;
    private View clickView;

    public TimePickerView(PickerOptions options) {
        this.options = options;
        this.context = options.context;
        startDate = options.startDate != null ? options.startDate : calendar(1900, 1, 1);
        endDate = options.endDate != null ? options.endDate : calendar(2100, 12, 31);

        rootView = new FrameLayout(context);
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        contentContainer.setClickable(true);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout wheelRow = new LinearLayout(context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < wheels.length; i++) {
            WheelView wheel = new WheelView(context);
            wheel.setCyclic(options.cyclic);
            wheel.setTextSize(options.textSizeContent);
            wheel.setLineSpacingMultiplier(options.lineSpacingMultiplier);
            wheel.setDividerColor(options.dividerColor);
            wheel.setDividerType(options.dividerType);
            wheel.setTextColorCenter(options.textColorCenter);
            wheel.setTextColorOut(options.textColorOut);
            wheel.setLabel(options.labels != null && i < options.labels.length ? options.labels[i] : null);
            wheel.setVisibility(options.type != null && i < options.type.length && options.type[i] ? View.VISIBLE : View.GONE);
            final int field = i;
            wheel.setOnItemSelectedListener(index -> onWheelStopped(field, index));
            wheels[i] = wheel;
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }

        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(options.layoutRes, contentContainer, false);
            contentContainer.addView(custom);
            int holderId = context.getResources().getIdentifier("timepicker", "id", context.getPackageName());
            View holder = holderId != 0 ? custom.findViewById(holderId) : null;
            if (holder instanceof ViewGroup) {
                ((ViewGroup) holder).addView(wheelRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                contentContainer.addView(wheelRow);
            }
            if (options.customListener != null) {
                options.customListener.customLayout(custom);
            }
        } else {
            contentContainer.addView(titleBar());
            contentContainer.addView(wheelRow);
        }

        if (options.decorView == null) {
            rootView.setBackgroundColor(0x60000000);
            rootView.setOnClickListener(v -> {
                if (options.cancelable) {
                    dismiss();
                }
            });
        }
        rootView.setFocusableInTouchMode(true);
        rootView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                    && keyBackCancelable && isShowing()) {
                dismiss();
                return true;
            }
            return false;
        });
        setDate(options.date != null ? options.date : Calendar.getInstance());
    }

    private static Calendar calendar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }

    private View titleBar() {
        RelativeLayout bar = new RelativeLayout(context);
        bar.setBackgroundColor(options.titleBgColor);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView cancel = new TextView(context);
        // The title bar's texts are fixed English words here, where the library takes them from
        // the options or, when those are unset, from its own string resources.
        cancel.setText("Cancel");
        cancel.setTextColor(options.cancelColor);
        cancel.setTextSize(options.textSizeSubmitCancel);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(v -> dismiss());
        RelativeLayout.LayoutParams left = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        left.addRule(RelativeLayout.ALIGN_PARENT_START);
        bar.addView(cancel, left);
        TextView submit = new TextView(context);
        submit.setText("Confirm");
        submit.setTextColor(options.submitColor);
        submit.setTextSize(options.textSizeSubmitCancel);
        submit.setPadding(pad, pad, pad, pad);
        submit.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
        RelativeLayout.LayoutParams right = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        right.addRule(RelativeLayout.ALIGN_PARENT_END);
        bar.addView(submit, right);
        return bar;
    }

    // ---- wheels ----

    private static int daysInMonth(int year, int month) {
        return calendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Rebuilds every wheel's rows for the range and puts values on them (clamped). */
    private void applyValues() {
        int startYear = startDate.get(Calendar.YEAR);
        int endYear = endDate.get(Calendar.YEAR);
        int[] low = new int[6];
        int[] high = new int[6];
        low[0] = startYear;
        high[0] = endYear;
        values[0] = clamp(values[0], low[0], high[0]);
        boolean atStart = values[0] == startYear;
        boolean atEnd = values[0] == endYear;
        low[1] = atStart ? startDate.get(Calendar.MONTH) + 1 : 1;
        high[1] = atEnd ? endDate.get(Calendar.MONTH) + 1 : 12;
        values[1] = clamp(values[1], low[1], high[1]);
        atStart &= values[1] == startDate.get(Calendar.MONTH) + 1;
        atEnd &= values[1] == endDate.get(Calendar.MONTH) + 1;
        low[2] = atStart ? startDate.get(Calendar.DAY_OF_MONTH) : 1;
        high[2] = atEnd ? endDate.get(Calendar.DAY_OF_MONTH) : daysInMonth(values[0], values[1]);
        values[2] = clamp(values[2], low[2], high[2]);
        high[3] = 23;
        high[4] = 59;
        high[5] = 59;
        for (int i = 0; i < 6; i++) {
            values[i] = clamp(values[i], low[i], high[i]);
            mins[i] = low[i];
            // Only hours, minutes and seconds get a leading zero here, so month 3 shows as "3";
            // the library's WheelView pads every Integer item under 10, months and days included,
            // to two digits.
            wheels[i].setAdapter(new NumericAdapter(low[i], high[i], i >= 3));
            wheels[i].setCurrentItem(values[i] - low[i]);
        }
    }

    private static int clamp(int value, int low, int high) {
        return Math.max(low, Math.min(high, value));
    }

    private void onWheelStopped(int field, int index) {
        values[field] = mins[field] + index;
        applyValues();
        if (options.timeSelectChangeListener != null) {
            options.timeSelectChangeListener.onTimeSelectChanged(getTime());
        }
    }

    private Date getTime() {
        Calendar calendar = calendar(values[0], values[1], values[2]);
        calendar.set(Calendar.HOUR_OF_DAY, values[3]);
        calendar.set(Calendar.MINUTE, values[4]);
        calendar.set(Calendar.SECOND, values[5]);
        return calendar.getTime();
    }

    /** Puts the wheels on this date (kept within the range). */
    public void setDate(Calendar date) {
        for (int i = 0; i < 6; i++) {
            values[i] = date.get(FIELDS[i]) + (i == 1 ? 1 : 0);
        }
        applyValues();
    }

    /** Hands the wheels' date to the OnTimeSelectListener. */
    public void returnData() {
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(getTime(), clickView);
        }
    }

    // ---- showing ----

    public void setKeyBackCancelable(boolean keyBackCancelable) {
        this.keyBackCancelable = keyBackCancelable;
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void show() {
        show(null, true);
    }

    /**
     * withAnim is ignored in this stub and the picker appears at once, where the library slides it
     * in from the bottom when withAnim is true.
     */
    public void show(boolean withAnim) {
        show(null, withAnim);
    }

    /** v is handed back with the date to the OnTimeSelectListener. */
    public void show(View v, boolean withAnim) {
        clickView = v;
        if (isShowing()) {
            return;
        }
        ViewGroup parent = options.decorView;
        ViewGroup.LayoutParams params;
        if (parent == null) {
            parent = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        parent.addView(rootView, params);
        rootView.requestFocus();
    }

    /**
     * The view is removed at once here, where the library first plays its slide-out animation and
     * removes the view when that ends.
     */
    public void dismiss() {
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    private static class NumericAdapter implements WheelAdapter<String> {
        private final int min;
        private final int max;
        private final boolean twoDigits;

        NumericAdapter(int min, int max, boolean twoDigits) {
            this.min = min;
            this.max = max;
            this.twoDigits = twoDigits;
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public String getItem(int index) {
            int value = min + index;
            return twoDigits && value < 10 ? "0" + value : String.valueOf(value);
        }

        @Override
        public int indexOf(String o) {
            try {
                return Integer.parseInt(o) - min;
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }
}
