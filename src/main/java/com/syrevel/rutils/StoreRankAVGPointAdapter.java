/*
 * Binds ranking rows to a horizontal bar chart. Each normal row shows a name, a formatted value
 * label and a bar sized against maxScale, while a summary row (isAll) shows only a dashed line.
 * Widths exist only after layout, so sizing happens in a one-shot pre-draw listener, and the bar
 * then grows from zero while the label shrinks to match. restoreLabelWidth must run before that
 * listener measures the label, so a recycled row starts from the layout width.
 */
package com.syrevel.rutils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.widget.dashboard.BarDataEntity;

import java.text.DecimalFormat;
import java.util.List;

//avg-point 图表
public class StoreRankAVGPointAdapter extends BaseQuickAdapter<BarDataEntity.Type, BaseViewHolder> {
    /**
     * The value that maps to a full-length bar: a type scale equal to maxScale fills the whole
     * space left beside the label.
     */
    private double maxScale;
    /**
     * Chooses the number format for the label: 0 gives one decimal place, any other value gives
     * whole numbers.
     */
    private int index;

    private StoreRankAVGPointAdapter(int layoutResId, List<BarDataEntity.Type> data, double maxScale, int index) {
        super(layoutResId, data);
        this.maxScale = maxScale;
        this.index = index;
    }

    /**
     * Package-private, so only code in this package builds the adapter, and it always uses the
     * item_dashboard_store_rank_1 layout.
     */
    StoreRankAVGPointAdapter(List<BarDataEntity.Type> data, double maxScale, int index) {
        this(R.layout.item_dashboard_store_rank_1, data, maxScale, index);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final BarDataEntity.Type type) {
        View llView = helper.getView(R.id.ll_view);
        View dashLine = helper.getView(R.id.dash_line);
        // Rows are recycled, so both branches set both visibilities; setting only one would leave
        // a stale view showing from an earlier row.
        if (type.isAll()) {
            llView.setVisibility(View.GONE);
            dashLine.setVisibility(View.VISIBLE);
        } else {
            llView.setVisibility(View.VISIBLE);
            dashLine.setVisibility(View.GONE);
            helper.setText(R.id.name, type.getTypeName());
            final View bar = helper.getView(R.id.bar);
            final View bg_view = helper.getView(R.id.bg_view);
            bg_view.setBackgroundResource(com.syrevel.rpsdk.R.drawable.dashboard_bgcolor);
            DecimalFormat df ;
            // For example, a sale of 12.34 shows as "12.3" when index is 0 and as "12" otherwise.
            if(index == 0) {
                df = new DecimalFormat("0.0");
            }else{
                df = new DecimalFormat("0");
            }
            final TextView percentTv = helper.getView(com.fenvofen.R.id.percent);
            percentTv.setBackgroundResource(com.syrevel.rpsdk.R.color.color_F7F7F7);
            // The "-" still takes up label width, and that width is subtracted from the bar space
            // below.
            if (type.isHideScore()) {
                percentTv.setText("-");
            } else {
                    percentTv.setText(df.format(type.getSale()));
            }
            percentTv.setTextColor(CCPApplication.getInstance().getResources().getColor(com.syrevel.rpsdk.R.color.color_666666));
            restoreLabelWidth(percentTv);
            // Widths read during binding are still zero, so sizing waits until the row is laid out
            // and about to draw.
            helper.itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed first so the sizing and animation run once per bind rather than on
                    // every frame.
                    helper.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                    final int barContainerWidth = helper.itemView.findViewById(R.id.bar_container).getWidth();
                    final int percentTxtWidth = percentTv.getWidth();
                    int barWidth = barContainerWidth - percentTxtWidth;
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bar.getLayoutParams();
                    // Example: container 300 px and label 60 px give barWidth 240; with type scale
                    // 50 and maxScale 200 the bar is 240 * 50 / 200 = 60 px. The * 100 / 100
                    // leaves the value unchanged.
                    double percent = barWidth * type.getTypeScale() / maxScale * 100 / 100;
                    params.width = (int) percent;
                    bar.setLayoutParams(params);
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) bg_view.getLayoutParams();
                    // The background track spans all of barWidth, so the bar shows the filled part
                    // against the full range.
                    layoutParams1.width = barWidth ;
                    bg_view.setLayoutParams(layoutParams1);

                    final LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) percentTv.getLayoutParams();
                    // The label starts as wide as the whole container; the animation then shrinks
                    // it by as much as the bar grows, so bar plus label always fill the container.
                    params1.width = barWidth + percentTxtWidth;
                    percentTv.setLayoutParams(params1);

                    final LinearLayout.LayoutParams params2 = params1;
                    final LinearLayout.LayoutParams params3 = params;
                    // The 100 ms delay gives the layout pass time to apply the widths set above,
                    // so bar.getWidth() returns the computed bar width as the animation target.
                    helper.itemView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final int initWidth = bar.getWidth();
                            final int initWidthMax = barContainerWidth - percentTxtWidth;
                            ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(300);
                            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animator) {
                                    float value = (float) anim.getAnimatedValue();
                                    params3.width = (int) (initWidth * value);
                                    bar.setLayoutParams(params3);
                                    // With the numbers above: at value 0 the bar is 0 and the
                                    // label 300; at value 1 the bar is 60 and the label is 60 +
                                    // 240 - 60 = 240.
                                    params2.width = (int) (percentTxtWidth + (initWidthMax - (initWidth * value)));
                                    percentTv.setLayoutParams(params2);
                                }
                            });
                            anim.start();
                        }
                    }, 100l);
                    // Returning false cancels this frame, so the row is drawn again with the new
                    // widths rather than the old ones.
                    return false;
                }
            });
        }
    }

    /**
     * A recycled row keeps the label width set by its earlier animation, so the width from the
     * layout (kept in the label's tag the first time) is restored before the row is measured again.
     * StaffRankAdapter's rows use the same label.
     */
    static void restoreLabelWidth(TextView percentTv) {
        Object labelWidth = percentTv.getTag(com.fenvofen.R.id.percent);
        LinearLayout.LayoutParams labelParams = (LinearLayout.LayoutParams) percentTv.getLayoutParams();
        if (labelWidth == null) {
            percentTv.setTag(com.fenvofen.R.id.percent, labelParams.width);
        } else {
            labelParams.width = (Integer) labelWidth;
            percentTv.setLayoutParams(labelParams);
        }
    }
}
