/*
 * Builds a row of equal-width radio buttons from a list of LanmeRelLayoutModel entries and reports
 * each newly checked button to an OnBottomClickListener. setLayoutModelList rebuilds the buttons,
 * tags each with its list index and checks the ones whose model is selected. onCheckedChanged then
 * swaps text colours between the newly checked button and the one held in cacheRadioButton. In
 * DATE mode the first four positions report a day, week, month or year string for the current date
 * in place of the button text, and nothing is reported until setBottomListener has been called.
 */
package com.lanmerel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.syrevel.rpsdk.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class LanmeRelSelectLayout extends RelativeLayout implements RadioGroup.OnCheckedChangeListener {
    private Context context;

    /**
     * Text colours for checked and unchecked buttons; both default to white unless XML attributes
     * override them.
     */
    private int textColorSelectRes;
    private int textColorUnSelectRes;
    private RadioGroup group;
    private int backgroundRes = R.drawable.yan_hua_bottom_layout_select;
    private RadioGroup.LayoutParams layoutParams;
    private List<LanmeRelLayoutModel> layoutModelList;
    /**
     * The button currently painted in the checked colour, kept so its colour can be reset when
     * another button is checked.
     */
    private RadioButton cacheRadioButton;
    private OnBottomClickListener listener;

    public static final int DATE = 1;
    public static final int OTHER = 2;
    /**
     * DATE makes positions 0 to 3 report date strings; any other value reports the button text.
     */
    private int layoutType = OTHER;


    public LanmeRelSelectLayout(Context context) {
        this(context, null);
    }

    public LanmeRelSelectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LanmeRelSelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        textColorSelectRes = ContextCompat.getColor(context, android.R.color.white);
        textColorUnSelectRes = ContextCompat.getColor(context, android.R.color.white);
        layoutType = OTHER;
        TypedArray ta = context.obtainStyledAttributes(attrs, com.syrevel.retailplus.R.styleable.LanmeRelSelectLayout, defStyleAttr, 0);
        int N = ta.getIndexCount();
        for (int i = 0; i < N; i++) {
            int index = ta.getIndex(i);
            // Indices are positions within the LanmeRelSelectLayout styleable: 0 is the button
            // background, 1 the checked text colour and 2 the unchecked one; attributes absent
            // from XML are not visited, so the defaults above remain.
            if (index == 0)
                backgroundRes = ta.getResourceId(index, R.drawable.yan_hua_bottom_layout_select);
            if (index == 1)
                textColorSelectRes = ta.getColor(index, ContextCompat.getColor(context, android.R.color.white));
            if (index == 2)
                textColorUnSelectRes = ta.getColor(index, ContextCompat.getColor(context, android.R.color.white));
        }
        // The TypedArray goes back to its pool once every value has been read, and must not be
        // read after this.
        ta.recycle();
        initView();
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setLayoutModelList(List<LanmeRelLayoutModel> layoutModelList) {
        // The list must be non-null, since initData reads its size at once to rebuild the buttons.
        this.layoutModelList = layoutModelList;
        initData();
    }

    private void initView() {
        // Inflates the layout into this view and keeps its RadioGroup, which every later method
        // uses; all constructors run this, so group is set afterwards.
        group = (RadioGroup) LayoutInflater.from(context).inflate(com.syrevel.retailplus.R.layout.yan_hua_bottom_layout, this).findViewById(com.fenvofen.R.id.radio);
        // Width 0 with weight 1 splits the group's width equally among the buttons; this one
        // instance is shared by every button.
        layoutParams = new RadioGroup.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);

    }

    private void initData() {
        // The listener is detached while clearing and rebuilding, so removing and pre-checking
        // buttons reports nothing.
        group.setOnCheckedChangeListener(null);
        group.clearCheck();
        group.removeAllViews();
        cacheRadioButton = null;
        int lanmeRelLayoutModelSize = layoutModelList.size();
        for (int i = 0; i < lanmeRelLayoutModelSize; i++) {
            LanmeRelLayoutModel lanmeRelLayoutModel = layoutModelList.get(i);
            RadioButton radioButton = new RadioButton(context);

            radioButton.setButtonDrawable(null);
            radioButton.setPadding(0, 30, 0, 30);
            radioButton.setCompoundDrawablePadding(10);
            radioButton.setText(lanmeRelLayoutModel.getTitleName());
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            radioButton.setMaxLines(1);
            radioButton.setEllipsize(TextUtils.TruncateAt.END);
            // The tag holds the list index, which onCheckedChanged reads back as the reported
            // position.
            radioButton.setTag(i);
            radioButton.setGravity(Gravity.CENTER);

            radioButton.setLayoutParams(layoutParams);
            // The checked or unchecked colour set below replaces this one.
            radioButton.setTextColor(ContextCompat.getColor(context, com.syrevel.retailplus.R.color.radio_button_text_color));

            radioButton.setBackgroundResource(backgroundRes);

            // The model's drawable is placed above the text; below API 17 no icon is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                radioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, lanmeRelLayoutModel.getDrawableResId(), 0, 0);

            group.addView(radioButton);

            // Checking after addView lets the group track it; if several models are selected the
            // group keeps only the last, and cacheRadioButton points at that one.
            if (lanmeRelLayoutModel.isSelect()) {
                radioButton.setChecked(true);
                radioButton.setTextColor(textColorSelectRes);
                cacheRadioButton = radioButton;
            } else {
                radioButton.setChecked(false);
                radioButton.setTextColor(textColorUnSelectRes);
            }
        }
        group.setOnCheckedChangeListener(this);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // With no listener set, nothing changes here, including text colours and cacheRadioButton.
        if (listener == null) return;
        RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
        radioButton.setChecked(true);
        radioButton.setTextColor(textColorSelectRes);
        if (cacheRadioButton != null) {
            cacheRadioButton.setTextColor(textColorUnSelectRes);
        }
        cacheRadioButton = radioButton;

        // The int cast unboxes the Integer stored as the tag by initData.
        int tag = (int) radioButton.getTag();

        if (layoutType == DATE) {
            // For example, tag 1 reports getWeekData(); tags above 3 fall back to the trimmed
            // button text.
            switch (tag) {
                case 0:
                    listener.onClickListener(tag, getDayData());
                    break;
                case 1:
                    listener.onClickListener(tag, getWeekData());
                    break;
                case 2:
                    listener.onClickListener(tag, getMonthData());
                    break;
                case 3:
                    listener.onClickListener(tag, getYearData());
                    break;
                default:
                    listener.onClickListener(tag, radioButton.getText().toString().trim());
            }
        } else {
            listener.onClickListener(tag, radioButton.getText().toString().trim());
        }
    }

    public void setBottomListener(OnBottomClickListener listener) {
        this.listener = listener;
    }


    public String getDayData() {
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH) + 1;
        int week = cal.get(Calendar.DAY_OF_WEEK);
        // Calendar.MONTH counts from 0, hence the +1; the result is the weekday name, two spaces,
        // then month and day, each followed by its unit string.
        return getWeekString(week) + "  " + month + context.getString(R.string.kpi_month) + day + context.getString(R.string.kpi_day);
    }

    public String getWeekData() {
        // The pattern prints a two-digit month and day with literal unit characters, formatted in
        // the device's default locale.
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
        Calendar calendar = Calendar.getInstance();
        // Move back to Monday; Sunday belongs to the week that started six days before
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a Wednesday (4) moves by -4+2 =
        // -2 days to Monday.
        calendar.add(Calendar.DATE, dayOfWeek == Calendar.SUNDAY ? -6 : -dayOfWeek + 2);
        String startDate = format.format(calendar.getTime());

        // Six days after that Monday is the week's Sunday, the end of the reported range.
        calendar.add(Calendar.DATE, 6);
        String endDate = format.format(calendar.getTime());

        // The year prefix comes from today, not from the start date, so a week that began in
        // December but is shown in January carries the new year.
        return getYearData() + startDate + "-" + endDate;
    }


    public String getMonthData() {
        Calendar cal = Calendar.getInstance();
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);
        return year + context.getString(R.string.kpi_year) + month + context.getString(R.string.kpi_month);
    }

    public String getYearData() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        return year + context.getString(R.string.kpi_year);
    }


    /**
     * Maps Calendar's weekday constants 1 to 7 to their localized names; any other value returns
     * null.
     */
    private String getWeekString(int week) {
        switch (week) {
            case Calendar.SUNDAY:
                return context.getString(R.string.log_sunday);
            case Calendar.MONDAY:
                return context.getString(R.string.log_monday);
            case Calendar.TUESDAY:
                return context.getString(R.string.log_tuesday);
            case Calendar.WEDNESDAY:
                return context.getString(R.string.log_wednesday);
            case Calendar.THURSDAY:
                return context.getString(R.string.log_thursday);
            case Calendar.FRIDAY:
                return context.getString(R.string.log_friday);
            case Calendar.SATURDAY:
                return context.getString(R.string.log_saturday);
        }
        return null;
    }


    public void setCheckItem(int position) {
        // Child positions match list positions, because initData adds one button per model in
        // order.
        RadioButton radioButton = (RadioButton) group.getChildAt(position);
        // Checking the button through the group also fires onCheckedChanged when a listener is
        // registered, which resets the previous button's colour and reports this position.
        radioButton.setChecked(true);
        radioButton.setTextColor(textColorSelectRes);
        cacheRadioButton = radioButton;
    }


    /**
     * position is the button's tag; title is the button text or, in DATE mode, a date string.
     */
    public interface OnBottomClickListener {
        void onClickListener(int position, String title);
    }
}
