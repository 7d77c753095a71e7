/*
 * Builds a dashboard card showing a sales amount, two signed percentage changes with up, down or
 * flat icons, and a completion gauge with its percentage text. initView inflates the layout into
 * this LinearLayout and caches the child views, and every setter relies on it having run in the
 * constructor. setProgressBarVisibility(true) shows the loading indicator and sends null through
 * each setter to reset the values to their empty state. A click on the bottom text goes to the
 * listener given through setClick.
 */
package com.syrevel.widget.dashboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovio.util.SingleClick;
import com.syrevel.retailplus.R;
import com.syrevel.rutils.DashboardBottomClick;
import com.syrevel.util.PxAndDip;
import com.syrevel.widget.ClickAlfaTextView;

import java.text.DecimalFormat;

public class SalesCompletionStatusView extends LinearLayout {
    private Context mContext;
    private TextView salesTv;
    private TextView sequentialTv;
    private ImageView sequentialIv1;
    private TextView compareSameTv;
    private ImageView sameIv1;
    /**
     * Callback for the bottom text; it may stay null, in which case clicks do nothing.
     */
    DashboardBottomClick click;
    private SalesCompletionChartView chartView;
    private TextView salesCompletionTv;
    private View progressBar;
    private View salesCompletionRl;

    public SalesCompletionStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.dashboard_kpi_sales_completion_status, this);
        View topView = findViewById(R.id.top_view);
        TextView tvTitle = topView.findViewById(R.id.title_tv);
        View bottomView = findViewById(R.id.bottom_view);
        ClickAlfaTextView bottomTv = bottomView.findViewById(R.id.bottom_tv);
        View yoyMomView = findViewById(R.id.yoy_mom_view);
        TextView numTitleTv = yoyMomView.findViewById(R.id.num_title_tv);
        salesTv = yoyMomView.findViewById(R.id.sales_tv);
        sequentialTv = yoyMomView.findViewById(R.id.sequential_tv);
        sequentialIv1 = yoyMomView.findViewById(R.id.sequential_iv1);
        compareSameTv = yoyMomView.findViewById(R.id.compare_same_tv);
        sameIv1 = yoyMomView.findViewById(R.id.same_iv1);
        chartView = findViewById(R.id.sales_completion_chart_view);
        salesCompletionTv = findViewById(R.id.sales_completion_tv);
        progressBar = findViewById(R.id.progress_bar);
        salesCompletionRl = findViewById(R.id.sales_completion_rl);
        // Titles come from the rpsdk resources, while the layout and view ids come from the
        // retailplus resources.
        tvTitle.setText(com.syrevel.rpsdk.R.string.dashboard_kpi_sales_completion_status);
        bottomTv.setText(com.syrevel.rpsdk.R.string.dashboard_kpi_view_organization);
        numTitleTv.setText(com.syrevel.rpsdk.R.string.Sales_Amount);
        bottomTv.setListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                if (click != null) {
                    // This card always reports index 0 to the callback.
                    click.onClickListener(0);
                }
            }
        });
    }
    public void setClick(DashboardBottomClick click) {
        this.click = click;
    }
    public void setProgressBarVisibility(boolean visibility) {
        progressBar.setVisibility(visibility ? VISIBLE : GONE);
        if (visibility) {
            // Each setter treats null as empty: sales shows "-", both change texts clear with a
            // flat icon, and the completion block is hidden.
            setSales(null);
            setCompareSame(null);
            setSequential(null);
            setCompletion(null);
        }
    }
    public void setSales(String salesStr) {
        if (TextUtils.isEmpty(salesStr)) {
            salesTv.setText("-");
        } else {
            try {
                // The ",###" pattern groups thousands and drops the fraction, so "1234567.8" shows
                // as 1,234,568; text that does not parse is shown as given.
                DecimalFormat decimalFormat = new DecimalFormat(",###");
                double sales = Double.parseDouble(salesStr);
                String salesFormated = decimalFormat.format(sales);
                salesTv.setText(salesFormated);
            } catch (Exception e) {
                e.printStackTrace();
                salesTv.setText(salesStr);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    public void setCompletion(String compareSame) {
        if (TextUtils.isEmpty(compareSame)) {
            salesCompletionRl.setVisibility(GONE);
        } else {
            // The percent sign is appended for display and stripped again before parsing, so input
            // like "85.6" drives the gauge with 85.6.
            compareSame = compareSame + "%";
            try {
                chartView.setRate(Float.parseFloat(compareSame.replace("%", "")), false);
                SpannableString ss = new SpannableString(compareSame);
                // A 15 dp size span covers the digits after the decimal point and the percent
                // sign. For "85.6%" the span starts at index 2, and for "90%" only the "%" at
                // index 2 is resized.
                int index = compareSame.indexOf(".");
                if (index == -1) {
                    index = compareSame.indexOf("%");
                }
                ss.setSpan(new AbsoluteSizeSpan(PxAndDip.dipTopx(mContext, 15)),index, compareSame.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                salesCompletionTv.setText(ss);
                salesCompletionRl.setVisibility(VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                // On a parse failure the raw text with "%" is shown, but the block's visibility is
                // left unchanged, so a block hidden by an earlier empty value stays hidden.
                salesCompletionTv.setText(compareSame);
            }
        }
    }
    public void setSequential(String sequentialStr) {
        // Empty or unparseable input leaves the value at 0, which picks the flat icon; unparseable
        // text still shows as "0.0%".
        double sequential = 0;
        try {
            if (!TextUtils.isEmpty(sequentialStr)) {
                sequential = Double.parseDouble(sequentialStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Writes to sameIv1 and compareSameTv, the pair that setCompareSame leaves alone.
        if (sequential > 0) {
            sameIv1.setImageResource(com.syrevel.rpsdk.R.drawable.dashboard_top);
        } else if (sequential < 0) {
            sameIv1.setImageResource(com.syrevel.rpsdk.R.drawable.dashboard_down);
        } else {
            sameIv1.setImageResource(com.syrevel.rpsdk.R.drawable.dashboard_center);
        }
        if (!TextUtils.isEmpty(sequentialStr)) {
            // Only the magnitude is shown, since the icon carries the sign: "-3.5" becomes "3.5%"
            // and "5" becomes "5.0%".
            sequentialStr = Math.abs(sequential)+ "%";
        } else {
            sequentialStr = "";
        }
        compareSameTv.setText(sequentialStr);
    }

    public void setCompareSame(String compareSame) {
        double sequential = 0;
        try {
            if (!TextUtils.isEmpty(compareSame)) {
                sequential = Double.parseDouble(compareSame);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same rules as setSequential, applied to sequentialIv1 and sequentialTv.
        if (sequential > 0) {
            sequentialIv1.setImageResource(com.syrevel.rpsdk.R.drawable.dashboard_top);
        } else if (sequential < 0) {
            sequentialIv1.setImageResource(com.syrevel.rpsdk.R.drawable.dashboard_down);
        } else {
            sequentialIv1.setImageResource(com.syrevel.rpsdk.R.drawable.dashboard_center);
        }
        if (!TextUtils.isEmpty(compareSame)) {
            compareSame = Math.abs(sequential)+ "%";
        } else {
            compareSame = "";
        }
        sequentialTv.setText(compareSame);
    }
}
