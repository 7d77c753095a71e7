/*
 * Binds ranking rows that each carry three values, drawing three bars and three number labels per
 * row, while summary rows (isAll) show only a dashed line. The name is coloured by rank through an
 * HTML font tag. Bar widths are computed in a one-shot pre-draw listener once layout widths are
 * known. Each bar then grows from zero to its computed width over 300 ms. All three bars divide by
 * the same maxScale, so they compare across series and across rows.
 */
package com.syrevel.rutils;

import android.animation.ValueAnimator;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;
import com.syrevel.widget.dashboard.BarDataEntity;

import java.text.DecimalFormat;
import java.util.List;

public class StoreRankReportAdapter extends BaseQuickAdapter<BarDataEntity.Type, BaseViewHolder> {
    /**
     * Passed as the flag to setGone for progress_three on every bind. The two-argument constructor
     * leaves it true.
     */
    private boolean isShowThree = true;
    /**
     * Shared denominator for all three bars of every row.
     */
    private double maxScale;

    private StoreRankReportAdapter(int layoutResId, List<BarDataEntity.Type> data, double maxScale) {
        super(layoutResId, data);
        this.maxScale = maxScale;
    }

    public StoreRankReportAdapter(List<BarDataEntity.Type> data, double maxScale) {
        this(R.layout.item_dashboard_store_rank_2, data, maxScale);
    }

    /**
     * The chained constructor sets maxScale first; the flag is assigned after it returns.
     */
    public StoreRankReportAdapter(List<BarDataEntity.Type> data, double maxScale, boolean isShowThree) {
        this(R.layout.item_dashboard_store_rank_2, data, maxScale);
        this.isShowThree = isShowThree;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final BarDataEntity.Type type) {
        View llView = helper.getView(R.id.ll_view);
        View dashLine = helper.getView(R.id.dash_line);
        // Set before the isAll check, so summary rows get the same progress_three state as normal
        // rows.
        helper.setGone(R.id.progress_three, isShowThree);
        if (type.isAll()) {
            llView.setVisibility(View.GONE);
            dashLine.setVisibility(View.VISIBLE);
        } else {
            llView.setVisibility(View.VISIBLE);
            dashLine.setVisibility(View.GONE);
            TextView nameView = helper.getView(R.id.name);
            int rank = type.getRank();
            String html;
            // Ranks 1 to 4 each get their own colour; any other rank, including 0 or negative
            // values, is grey.
            switch (rank) {
                case 1:
                    html = "<font color = #964696 >" + type.getTypeName() + "</font></br>";
                    break;
                case 2:
                    html = "<font color = #E66E0A >" + type.getTypeName() + "</font></br>";
                    break;
                case 3:
                    html = "<font color = #3269AF >" + type.getTypeName() + "</font></br>";
                    break;
                case 4:
                    html = "<font color = #96AA14 >" + type.getTypeName() + "</font></br>";
                    break;
                default:
                    html = "<font color = #999999 >" + type.getTypeName() + "</font></br>";
            }
            nameView.setText(Html.fromHtml(html));
            final View bar = helper.getView(R.id.bar);
            final View bar2 = helper.getView(R.id.bar2);
            final View bar3 = helper.getView(R.id.bar3);
            // Whole numbers only: 12.4 shows as "12".
            DecimalFormat df = new DecimalFormat("0");
            final TextView percentTv = helper.getView(com.fenvofen.R.id.percent);
            percentTv.setText(df.format(type.getSale()));
            final TextView percentTv2 = helper.getView(R.id.percent2);
            percentTv2.setText(df.format(type.getSale2()));
            final TextView percentTv3 = helper.getView(R.id.percent3);
            percentTv3.setText(df.format(type.getSale3()));
            helper.itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    helper.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                    final int barContainerWidth = helper.getView(R.id.bar_container).getWidth();
                    final int percentTxtWidth = percentTv.getWidth();
                    final int percentTxtWidth2 = percentTv2.getWidth();
                    final int percentTxtWidth3 = percentTv3.getWidth();
                    // Each bar's space is the container minus its own label, so equal scales can
                    // still give unequal bars. Example: container 300 and labels 40, 60 and 50
                    // with scales 100, 50 and 25 against maxScale 100 give bars of 260, 120 and 62
                    // px.
                    int barWidth = barContainerWidth - percentTxtWidth;
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bar.getLayoutParams();
                    double percent = barWidth * type.getTypeScale() / maxScale * 100 / 100;
                    params.width = (int) percent;
                    bar.setLayoutParams(params);

                    LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) bar2.getLayoutParams();
                    int barWidth2 = barContainerWidth - percentTxtWidth2;
                    double percent2 = barWidth2 * type.getTypeScale2() / maxScale * 100 / 100;
                    params4.width = (int) percent2;
                    bar2.setLayoutParams(params4);

                    LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) bar3.getLayoutParams();
                    int barWidth3 = barContainerWidth - percentTxtWidth3;
                    double percent3 = barWidth3 * type.getTypeScale3() / maxScale * 100 / 100;
                    params5.width = (int) percent3;
                    bar3.setLayoutParams(params5);

                    final LinearLayout.LayoutParams params3 = params;
                    final LinearLayout.LayoutParams params6 = params4;
                    final LinearLayout.LayoutParams params7 = params5;
                    // Even with no delay the runnable runs on a later pass of the message loop,
                    // after the new widths are laid out, so getWidth() below reads them.
                    helper.itemView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final int initWidth = bar.getWidth();
                            final int initWidth2 = bar2.getWidth();
                            final int initWidth3 = bar3.getWidth();
                            ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(300);
                            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animator) {
                                    float value = (float) anim.getAnimatedValue();
                                    // Unlike the single-bar adapter, the labels keep their width
                                    // here; only the three bars are animated.
                                    params3.width = (int) (initWidth * value);
                                    bar.setLayoutParams(params3);
                                    params6.width = (int) (initWidth2 * value);
                                    bar2.setLayoutParams(params6);
                                    params7.width = (int) (initWidth3 * value);
                                    bar3.setLayoutParams(params7);
                                }
                            });
                            anim.start();
                        }
                    }, 0);
                    // Returning false skips this frame, so the row is redrawn with the new bar
                    // widths.
                    return false;
                }
            });
        }
    }
}
