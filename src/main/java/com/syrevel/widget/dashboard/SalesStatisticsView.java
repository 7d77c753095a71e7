/*
 * Builds a dashboard card with a title, a bottom action text and a configurable number of rows.
 * Each row shows a value and two signed percentage changes with direction icons. The constructor
 * reads the row count from a styled attribute, then initView inflates that many rows into the
 * container and records each row's views in parallel arrays indexed by row. Every per-row setter
 * takes a position that must lie in 0..count-1, and setClick supplies the index passed back when
 * the bottom text is clicked.
 */
package com.syrevel.widget.dashboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.TextViewCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovio.util.SingleClick;
import com.syrevel.retailplus.R;
import com.syrevel.rutils.DashboardBottomClick;
import com.syrevel.widget.ClickAlfaTextView;

import java.text.DecimalFormat;

public class SalesStatisticsView extends LinearLayout {
    private TextView titleTv;
    private ClickAlfaTextView bottomTv;
    /**
     * Parallel arrays, all of length count, where entry i of each holds a view from row i.
     */
    private TextView[] titleTextTv;
    private TextView[] titleCount;
    private TextView[] sequentialTv;
    private ImageView[] sequentialIv;
    private TextView[] compareSameTv;
    private ImageView[] sameIv;
    DashboardBottomClick click;
    private Context mContext;
    /**
     * Index reported to the click callback; it is 0 until setClick sets it.
     */
    int index;
    private int count;
    private View progressBar;

    public SalesStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.DashboardDataTo);
        // Row count, read from the first attribute of the DashboardDataTo styleable; it is 2 when
        // the attribute is absent.
        count = typedArray.getColor(0, 2);
        typedArray.recycle();
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.dashboard_kpi_sales_statistics, this);
        View topView = findViewById(R.id.top_view);
        titleTv = topView.findViewById(R.id.title_tv);
        View bottomView = findViewById(R.id.bottom_view);
        bottomTv = bottomView.findViewById(R.id.bottom_tv);
        LinearLayout ytyLl = findViewById(R.id.yty_mtm_view);
        // Clears whatever the layout placed in the container, so it holds only the generated rows.
        ytyLl.removeAllViews();

        titleTextTv = new TextView[count];
        titleCount = new TextView[count];
        sequentialTv = new TextView[count];
        compareSameTv = new TextView[count];
        sequentialIv = new ImageView[count];
        sameIv = new ImageView[count];
        for (int i = 0; i < count; i++) {
            // Inflated without a parent, so layout_ attributes on the row's root are ignored and
            // addView gives the row the container's default layout params.
            View ytyView = LayoutInflater.from(mContext).inflate(R.layout.dashboard_yoy_mom_view, null);
            titleTextTv[i] = ytyView.findViewById(R.id.num_title_tv);

            titleCount[i] = ytyView.findViewById(R.id.sales_tv);
            sequentialTv[i] = ytyView.findViewById(R.id.sequential_tv);
            sequentialIv[i] = ytyView.findViewById(R.id.sequential_iv1);
            compareSameTv[i] = ytyView.findViewById(R.id.compare_same_tv);
            sameIv[i] = ytyView.findViewById(R.id.same_iv1);
            ytyLl.addView(ytyView);
        }

        progressBar = findViewById(R.id.progress_bar);
        bottomTv.setListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                if (click != null) {
                    // Passes the index stored by setClick, or 0 if setClick was never called.
                    click.onClickListener(index);
                }
            }
        });
    }

    public void setTitleText(String str) {
        titleTv.setText(str);
    }

    public void setBottomText(String str) {
        bottomTv.setText(str);
    }

    public void setSalesText(String str, int position) {
        titleTextTv[position].setText(str);
    }

    public void setClick(DashboardBottomClick click, int index) {
        this.click = click;
        this.index = index;
    }

    public void setProgressBarVisibility(boolean visibility) {
        progressBar.setVisibility(visibility ? VISIBLE : GONE);
        if (visibility) {
            // Resetting walks every row: values show "-", and both change texts clear with flat
            // icons.
            for (int i = 0; i < count; i++) {
                setLeftNumber("", i);
                setCompareSame(null, i);
                setSequential(null, i);
            }
        }
    }
    public void setLeftNumber(String salesStr, int position) {
        if (TextUtils.isEmpty(salesStr)) {
            salesStr = "-";
        }
        titleCount[position].setText(salesStr);
    }
    public void setLeftNumber(SpannableStringBuilder span, int position) {
        // Turns autosizing off so the fixed 35 sp size holds for the styled text. The string
        // overload does not change the size, so a row keeps 35 sp after switching back to plain
        // text.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(titleCount[position], TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
        titleCount[position].setTextSize(35);
        titleCount[position].setText(span);
    }

    public void setSales(String salesStr, int position) {
        if (TextUtils.isEmpty(salesStr)) {
            salesStr = "-";
        } else {
            try {
                // Formats with thousands grouping and no fraction, so "9876.4" becomes 9,876; on a
                // parse failure the original string is shown.
                DecimalFormat decimalFormat = new DecimalFormat(",###");
                double sales = Double.parseDouble(salesStr);
                salesStr = decimalFormat.format(sales);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        titleCount[position].setText(salesStr);
    }
    public void setLeftTextColor(int color, int position) {
        titleCount[position].setTextColor(color);
    }

    public void setSequential(String sequentialStr, int position) {
        // Empty or unparseable text leaves 0 and the flat icon. Non-empty text shows only the
        // magnitude, so "-12" gives the down icon and "12.0%".
        double sequential = 0;
        try {
            if (!TextUtils.isEmpty(sequentialStr)) {
                sequential = Double.parseDouble(sequentialStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int imageRes;
        if (sequential > 0) {
            imageRes = com.syrevel.rpsdk.R.drawable.dashboard_top;
        } else if (sequential < 0) {
            imageRes = com.syrevel.rpsdk.R.drawable.dashboard_down;
        } else {
            imageRes = com.syrevel.rpsdk.R.drawable.dashboard_center;
        }
        // Writes sameIv and compareSameTv, while setCompareSame writes sequentialIv and
        // sequentialTv for the same row.
        sameIv[position].setImageResource(imageRes);
        if (!TextUtils.isEmpty(sequentialStr)) {
            sequentialStr = Math.abs(sequential)+ "%";
        } else {
            sequentialStr = "";
        }
        compareSameTv[position].setText(sequentialStr);
    }

    public void setCompareSame(String compareSame, int position) {
        // Parsed with the same rules as setSequential; only the target views differ.
        double sequential = 0;
        try {
            if (!TextUtils.isEmpty(compareSame)) {
                sequential = Double.parseDouble(compareSame);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int imageRes;
        if (sequential > 0) {
            imageRes = com.syrevel.rpsdk.R.drawable.dashboard_top;
        } else if (sequential < 0) {
            imageRes = com.syrevel.rpsdk.R.drawable.dashboard_down;
        } else {
            imageRes = com.syrevel.rpsdk.R.drawable.dashboard_center;
        }
        sequentialIv[position].setImageResource(imageRes);
        if (!TextUtils.isEmpty(compareSame)) {
            compareSame = Math.abs(sequential)+ "%";
        } else {
            compareSame = "";
        }
        sequentialTv[position].setText(compareSame);
    }
}
