/*
 * Binds ranked sales rows, each a BarDataEntity.Type, with a bar width scaled against maxScale
 * that grows in through an animation. For an isAll entry convert shows only a separator line. For
 * other entries it colours the name by rank, prints the sale and waits for layout. A one-shot
 * pre-draw listener then measures the container and label and sizes the bar, background and label.
 * After 100 ms it animates the bar from zero to its width while the label narrows to match.
 */
package com.syrevel.rutils;

import android.animation.ValueAnimator;
import android.text.Html;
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

public class StaffRankAdapter extends BaseQuickAdapter<BarDataEntity.Type, BaseViewHolder> {

    /**
     * The scale value that maps to a full-length bar. Each row's typeScale is divided by it, so a
     * row whose typeScale equals it gets all the width beside the label.
     */
    private double maxScale ;

    private StaffRankAdapter(int layoutResId, List<BarDataEntity.Type> typeList, double maxScale) {
        super(layoutResId, typeList);
        this.maxScale = maxScale;
    }

    StaffRankAdapter(List<BarDataEntity.Type> data, double maxScale) {
        this(R.layout.item_dashboard_store_rank_1, data, maxScale);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final BarDataEntity.Type type) {
        final View llView = helper.getView(R.id.ll_view);
        final View dashLine = helper.getView(R.id.dash_line);
        // Entries flagged isAll show only the dashed line, with the rest of the row hidden.
        if (type.isAll()) {
            llView.setVisibility(View.GONE);
            dashLine.setVisibility(View.VISIBLE);
        } else {
            llView.setVisibility(View.VISIBLE);
            dashLine.setVisibility(View.GONE);
            final TextView nameTv = helper.getView(R.id.name);
            int rank = type.getRank();
            // Ranks 1 to 4 each get their own name colour; any other rank, including 0 or a
            // negative one, falls to the default colour.
            switch (rank) {
                case 1:
                    nameTv.setText(Html.fromHtml("<font color = #964696 >" + type.getTypeName() + "</font></br>" ));
                    break;
                case 2:
                    nameTv.setText(Html.fromHtml("<font color = #E66E0A >" + type.getTypeName() + "</font></br>"));
                    break;
                case 3:
                    nameTv.setText(Html.fromHtml("<font color = #3269AF >" + type.getTypeName() + "</font></br>" ));
                    break;
                case 4:
                    nameTv.setText(Html.fromHtml("<font color = #96AA14 >" + type.getTypeName() + "</font></br>" ));
                    break;
                default:
                    nameTv.setText(Html.fromHtml("<font color = #999999 >" + type.getTypeName() + "</font></br>" ));
            }

            final View bar = helper.getView(R.id.bar);
            final View bg_view = helper.getView(R.id.bg_view);
            bg_view.setBackgroundResource(com.syrevel.rpsdk.R.drawable.dashboard_bgcolor);
            // Pattern "0" prints no decimals and rounds half-even, so a sale of 12.6 shows as 13.
            DecimalFormat df = new DecimalFormat("0");
            final TextView percentTv = helper.getView(com.fenvofen.R.id.percent);
            percentTv.setBackgroundResource(com.syrevel.rpsdk.R.color.color_F7F7F7);
            percentTv.setText(df.format(type.getSale()));
            percentTv.setTextColor(CCPApplication.getInstance().getResources().getColor(com.syrevel.rpsdk.R.color.color_666666));
            // Called before the pre-draw pass, which then measures percentTv's width.
            StoreRankAVGPointAdapter.restoreLabelWidth(percentTv);

            final double finalMaxScale = maxScale;
            // Widths are read in onPreDraw because getWidth returns 0 before layout. The listener
            // removes itself first, so each registration sizes the row only once.
            helper.itemView.getViewTreeObserver().addOnPreDrawListener(new  ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // 返回 false 会取消本次绘制
                    helper.itemView.getViewTreeObserver().removeOnPreDrawListener(this);//移除监听

                    View barContainer = helper.itemView.findViewById(R.id.bar_container);

                    int barContainerWidth = barContainer.getWidth();

                    int percentTxtWidth = percentTv.getWidth();

                    // Width left for the bar and its background. For example, a 600 px container
                    // and a 100 px label give 500; a typeScale of 30 with maxScale 60 then gives a
                    // 250 px bar.
                    int initWidthMax = barContainerWidth - percentTxtWidth;
                    final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bar.getLayoutParams();

                    lp.width = (int)((double) initWidthMax* type.getTypeScale()/ finalMaxScale *100/100);

                    bar.setLayoutParams(lp);


                    RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) bg_view.getLayoutParams();
                    // The background takes the full available width, 500 px in the example,
                    // whatever this row's scale.
                    rl.width = initWidthMax;
                    bg_view.setLayoutParams(rl);

                    final LinearLayout.LayoutParams paramsTv = (LinearLayout.LayoutParams) percentTv.getLayoutParams();
                    // The label starts as wide as the whole container, 600 px in the example, and
                    // the animation below narrows it.
                    paramsTv.width = initWidthMax + percentTxtWidth;
                    percentTv.setLayoutParams(paramsTv);

                    helper.itemView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The bar's laid-out width, read 100 ms after the params above were
                            // applied, becomes the animation's end width.
                            final int initWidth = bar.getWidth();
                            final int finalInitWidthMax = barContainerWidth - percentTxtWidth;
                            final ValueAnimator anim = ValueAnimator.ofFloat(0, 1).setDuration(300);
                            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    float growFraction = (float) anim.getAnimatedValue();

                                    // growFraction goes from 0 to 1 over 300 ms. The bar widens
                                    // from 0 to initWidth while the label gives up the same width,
                                    // so together they keep filling the container. In the example
                                    // the label ends at 100 + 500 - 250 = 350 px.
                                    lp.width = (int) (initWidth * growFraction);
                                    bar.setLayoutParams(lp);

                                    paramsTv.width = (int) (percentTxtWidth + (finalInitWidthMax - (initWidth * growFraction)));
                                    percentTv.setLayoutParams(paramsTv);
                                }

                            });
                            anim.start();
                        }
                    }, 100L);

                    // Skipping this frame means the row is next drawn with the new widths instead
                    // of the unsized ones.
                    return false;
                }
            });
        }
    }
}
