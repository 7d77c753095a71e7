/*
 * Turns a shared list of per-domain TissueContrast records into rows of horizontal bar charts
 * inside a LinearLayout. A caller first stores the list with setData, and each bind method then
 * sorts that same list in place. Each bind method has a fresh instance convert the list into
 * BarDataEntity.Type entries, where each value becomes a share of a total, and inflates one row
 * per entry. Bar widths are each share divided by the largest share on screen, so the biggest bar
 * fills its free width. Once laid out, every bar grows from zero over 300 ms.
 */
package com.syrevel.rutils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrevel.retailplus.R;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.rutils.bean.TissueContrast;
import com.syrevel.widget.dashboard.BarDataEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the parsed entries for one bind call; the static methods create a throwaway instance so
 * each call gets its own typeList while all calls read the one static source list.
 */
class DashboardTissueData {

    /**
     * Source records for every bind call, replaced by setData. The bind methods sort this list in
     * place, and the row click handlers read it by row index when clicked, so its order must still
     * match the rows shown.
     */
    private static List<TissueContrast> tissueContrastList;
    /**
     * One entry per source record, in the source list's order at parse time. It stays null when
     * parseDataAVG or parseDataProblem receive an empty list.
     */
    private List<BarDataEntity.Type> typeList;

    /**
     * Stores the reference as given, so later sorts by the bind methods reorder the caller's own
     * list.
     */
    static void setData(List<TissueContrast> tissueContrastList){
        DashboardTissueData.tissueContrastList = tissueContrastList;
    }

    private List<BarDataEntity.Type> getTypeList() {
        return typeList;
    }

    /**
     * Builds one single-bar row per record. optionsTag 0 ranks and shows average scores with one
     * decimal, and any other value ranks and shows issue counts as whole numbers. A null list
     * returns before removeAllViews, so rows already shown stay; an empty list clears the layout
     * and adds nothing.
     */
    static void bindData(LinearLayout baseView, Context context, DashboardViewFragment dashboardViewFragment, int optionsTag) {

        if(tissueContrastList==null){
            return;
        }
        baseView.removeAllViews();
        final DashboardTissueData dashboardTissueData = new DashboardTissueData();
        if(optionsTag == 0){

            // Largest average score first
            Collections.sort(tissueContrastList, (o1, o2) -> Double.compare(o2.getAVGPoint(), o1.getAVGPoint()));

            dashboardTissueData.parseDataAVG(tissueContrastList);
        }else{

            // Largest issue count first
            Collections.sort(tissueContrastList, (o1, o2) -> Double.compare(o2.getBVIssueCount(), o1.getBVIssueCount()));

            dashboardTissueData.parseDataProblem(tissueContrastList);
        }
        // Null only for an empty source list, because both single-series parsers skip creating
        // typeList in that case.
        if(dashboardTissueData.getTypeList() == null ){
            return;
        }

        // The largest share becomes the full-width reference. All shares have the same total as
        // denominator, so widths end up proportional to raw values: values 8, 4 and 2 give shares
        // 0.571, 0.286 and 0.143, and on a 300 px track that means widths of 300, 150 and 75.
        // Starting at 0 means a share below zero never becomes the reference.
        double scaleMax = 0d;
        for ( int i = 0 ; i < dashboardTissueData.getTypeList().size(); ++i){
            if(dashboardTissueData.getTypeList().get(i).getTypeScale() > scaleMax){
                scaleMax = dashboardTissueData.getTypeList().get(i).getTypeScale();
            }
        }

        for ( int i = 0 ; i < dashboardTissueData.getTypeList().size(); ++i){
            // With attachToRoot false, baseView is used only to build the row's layout params; the
            // row is attached by addView at the end of this iteration.
            final View view = LayoutInflater.from(context).inflate(R.layout.dashboard_view_1, baseView, false);
            BarDataEntity.Type type = dashboardTissueData.getTypeList().get(i);
            TextView textView = view.findViewById(R.id.name);
            textView.setText(type.getTypeName());
            final View bar = view.findViewById(R.id.bar);
            final View bg_view = view.findViewById(R.id.bg_view);
            bg_view.setBackgroundResource(com.syrevel.rpsdk.R.drawable.dashboard_bgcolor);
            DecimalFormat df;
            // Averages keep one decimal, so 87.46 shows as 87.5; issue counts show as whole
            // numbers.
            if(optionsTag == 0){
                df = new DecimalFormat("0.0");
            }else{
                df = new DecimalFormat("0");

            }
            final TextView percentTv = view.findViewById(com.fenvofen.R.id.percent);
            percentTv.setBackgroundResource(com.syrevel.rpsdk.R.color.color_F7F7F7);
            // A hidden score shows a dash in the label, but the bar is still sized from the share
            // computed by the parser.
            if(type.isHideScore()){
                percentTv.setText("-");
            }else{
                percentTv.setText(df.format(type.getSale()));
            }
            percentTv.setTextColor(CCPApplication.getInstance().getResources().getColor(com.syrevel.rpsdk.R.color.color_666666));
            // Copied into final locals because the anonymous listener and runnable below can only
            // capture effectively final variables.
            final double finalScaleMax = scaleMax;
            final int temp = i;
            // The widths depend on measured sizes, so sizing waits until the row has been measured
            // and laid out, just before its first draw.
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing the listener first makes this run once per row; otherwise it would
                    // run again before every later draw, resizing and re-animating the bar.
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    final int barContainer = view.findViewById(R.id.bar_container).getWidth();
                    final int percentTxtWidth = percentTv.getWidth();
                    // The track is the container width minus the label width; for example, a 400
                    // px container with a 60 px label leaves 340 px.
                    final int initWidthMax = barContainer - percentTxtWidth;
                    // The casts require the bar's parent to be a LinearLayout and bg_view's parent
                    // to be a RelativeLayout in dashboard_view_1.
                    final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)bar.getLayoutParams();
                    // This is the final bar width. Multiplying by 100 and dividing by 100 leaves
                    // the ratio unchanged, and the int cast truncates toward zero.
                    lp.width = (int)(initWidthMax * (dashboardTissueData.getTypeList().get(temp).getTypeScale()/finalScaleMax)*100/100);
                    bar.setLayoutParams(lp);
                    final RelativeLayout.LayoutParams bgLp = (RelativeLayout.LayoutParams)bg_view.getLayoutParams();
                    // The background view spans the whole track whatever the value is, so the
                    // unfilled part of each row keeps the same length.
                    bgLp.width = initWidthMax ;
                    bg_view.setLayoutParams(bgLp);
                    final LinearLayout.LayoutParams paramsTv = (LinearLayout.LayoutParams) percentTv.getLayoutParams();
                    // Posting runs the animation on a later turn of the message loop, after this
                    // pre-draw callback has returned, so the width read below is taken outside the
                    // current traversal.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final int initWidth = bar.getWidth();

                            // Animates a fraction from 0 to 1 over 300 ms. That fraction
                            // multiplies the target width, so the bar grows from zero to the width
                            // set above.
                            ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
                            anim.setDuration(300);
                            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    final float percent = (float) anim.getAnimatedValue();
                                    lp.width = (int) (initWidth * percent);
                                    bar.setLayoutParams(lp);
                                    // The label widens to fill whatever the bar has not yet
                                    // covered, so bar and label together span the container. With
                                    // a 340 px track, a 60 px label and a 170 px target, the label
                                    // goes from 400 px at the start to 230 px at the end.
                                    final float currWidth = initWidthMax - initWidth * percent;
                                    paramsTv.width = (int)(percentTxtWidth + currWidth);
                                    percentTv.setLayoutParams(paramsTv);

                                }
                            });
                            anim.start();
                        }
                    }, 0);
                    // Returning false cancels this draw pass, so the row is not shown once at its
                    // unsized widths; the layout requested above brings another pass.
                    return false;
                }
            });

            final int position = i;
            // position indexes the source list and matches the row because typeList was built in
            // the list's sorted order. The list is read at click time, not captured.
            view.setOnClickListener(v -> {

                String first = tissueContrastList.get(position).getDomainNo();
                dashboardViewFragment.getClickDomain(first);
            });

            baseView.addView(view);
        }
    }

    /**
     * Builds two-bar rows from parseData2 for an activity, showing the other-BV and project-BV
     * counts as whole numbers. Both bars in every row are measured against one shared maximum, so
     * lengths can be compared across the two series as well as across rows.
     */
    static void bindData2(LinearLayout baseView, DashboardViewActivity dashboardViewActivity) {
        baseView.removeAllViews();
        final DashboardTissueData dashboardTissueData = new DashboardTissueData();

        dashboardTissueData.parseData2(tissueContrastList);

        if(dashboardTissueData.getTypeList() == null ){
            return;
        }

        double scaleMax = 0d;
        double scaleMax2 = 0d;
        for ( int i = 0 ; i < dashboardTissueData.getTypeList().size(); ++i){
            if(dashboardTissueData.getTypeList().get(i).getTypeScale() > scaleMax){
                scaleMax = dashboardTissueData.getTypeList().get(i).getTypeScale();
            }

            if(dashboardTissueData.getTypeList().get(i).getTypeScale2() > scaleMax2){
                scaleMax2 = dashboardTissueData.getTypeList().get(i).getTypeScale2();
            }
        }

        // Takes the larger of the two maxima. When they are equal, scaleMax2 is taken, which is
        // the same value.
        if(!(scaleMax > scaleMax2)){
            scaleMax = scaleMax2;
        }

        for ( int i = 0 ; i < dashboardTissueData.getTypeList().size(); ++i){
            final View view = LayoutInflater.from(dashboardViewActivity).inflate(R.layout.dashboard_view_2, baseView, false);
            BarDataEntity.Type type = dashboardTissueData.getTypeList().get(i);
            TextView textView = view.findViewById(R.id.name);
            textView.setText(type.getTypeName());

            final View bar = view.findViewById(R.id.bar);
            final View bar2 = view.findViewById(R.id.bar2);
            DecimalFormat df = new DecimalFormat("0");
            final TextView percentTv = view.findViewById(com.fenvofen.R.id.percent);
            percentTv.setText(df.format(type.getSale()));

            final TextView percentTv2 = view.findViewById(R.id.percent2);
            percentTv2.setText(df.format(type.getSale2()));

            final double finalScaleMax = scaleMax;
            final int temp = i;
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    final int barContainer = view.findViewById(R.id.bar_container).getWidth();
                    final int percentTxtWidth = percentTv.getWidth();
                    final int percentTxtWidth2 = percentTv2.getWidth();
                    final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)bar.getLayoutParams();
                    // Each bar uses its own track, the container minus its own label width, but
                    // the shared maximum, so a 0.2 share against a 0.4 maximum fills half of its
                    // track.
                    lp.width = (int)((barContainer-percentTxtWidth) * (dashboardTissueData.getTypeList().get(temp).getTypeScale()/ finalScaleMax)*100/100);
                    bar.setLayoutParams(lp);

                    final LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams)bar2.getLayoutParams();
                    lp2.width = (int)((barContainer-percentTxtWidth2) * (dashboardTissueData.getTypeList().get(temp).getTypeScale2()/ finalScaleMax)*100/100);
                    bar2.setLayoutParams(lp2);

                    // The target widths are read after this callback returns, and both bars then
                    // grow in step from a single animator.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final int initWidth = bar.getWidth();
                            final int initWidth2 = bar2.getWidth();

                            ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
                            anim.setDuration(300);
                            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    final float percent = (float) anim.getAnimatedValue();
                                    lp.width = (int)(initWidth * percent);
                                    bar.setLayoutParams(lp);
                                    lp2.width = (int)(initWidth2 * percent);
                                    bar2.setLayoutParams(lp2);
                                }
                            });
                            anim.start();
                        }
                    }, 0);
                    return false;
                }
            });

            view.setOnClickListener(v -> {
            });

            baseView.addView(view);
        }
    }

    /**
     * Builds three-bar rows. optionsTag 0 uses parseData2's submission counts and hides
     * progress_three, while any other value sorts by total task count and uses parseData3. A null
     * list returns before clearing, as in bindData.
     */
    static void bindData3(LinearLayout baseView, Context context, DashboardViewFragment dashboardViewFragment, int optionsTag) {

        if(tissueContrastList==null){
            return;
        }
        baseView.removeAllViews();
        final DashboardTissueData dashboardTissueData = new DashboardTissueData();


        if(optionsTag == 0){
            // No sort is done here because parseData2 sorts the list itself.
            dashboardTissueData.parseData2(tissueContrastList);
        }else{

            // Largest task count first
            Collections.sort(tissueContrastList, (o1, o2) -> Integer.compare(o2.getTaskCount(), o1.getTaskCount()));

            dashboardTissueData.parseData3(tissueContrastList);
        }


        if(dashboardTissueData.getTypeList() == null ){
            return;
        }

        double scaleMax = 0d;
        double scaleMax2 = 0d;
        double scaleMax3 = 0d;
        for ( int i = 0 ; i < dashboardTissueData.getTypeList().size(); ++i){
            if(dashboardTissueData.getTypeList().get(i).getTypeScale() > scaleMax){
                scaleMax = dashboardTissueData.getTypeList().get(i).getTypeScale();
            }
            if(dashboardTissueData.getTypeList().get(i).getTypeScale2() > scaleMax2){
                scaleMax2 = dashboardTissueData.getTypeList().get(i).getTypeScale2();
            }
            if(dashboardTissueData.getTypeList().get(i).getTypeScale3() > scaleMax3){
                scaleMax3 = dashboardTissueData.getTypeList().get(i).getTypeScale3();
            }
        }

        // One maximum across all three series keeps every bar in every row on the same scale.
        scaleMax = Math.max(scaleMax, scaleMax2);
        scaleMax = Math.max(scaleMax, scaleMax3);

        for ( int i = 0 ; i < dashboardTissueData.getTypeList().size(); ++i){
            final View view = LayoutInflater.from(context).inflate(R.layout.dashboard_view_3, baseView, false);
            BarDataEntity.Type type = dashboardTissueData.getTypeList().get(i);
            TextView textView = view.findViewById(R.id.name);
            textView.setText(type.getTypeName());

            final View bar = view.findViewById(R.id.bar);
            final View bar2 = view.findViewById(R.id.bar2);
            final View bar3 = view.findViewById(R.id.bar3);

            final View progress = view.findViewById(R.id.progress_three);
            // progress_three is shown only in task mode, alongside the three task bars.
            if(optionsTag == 0){
                progress.setVisibility(View.GONE);
            }else{
                progress.setVisibility(View.VISIBLE);
            }


            DecimalFormat df = new DecimalFormat("0");
            final TextView percentTv = view.findViewById(com.fenvofen.R.id.percent);
            percentTv.setText(df.format(type.getSale()));

            final TextView percentTv2 = view.findViewById(R.id.percent2);
            percentTv2.setText(df.format(type.getSale2()));

            final TextView percentTv3 = view.findViewById(R.id.percent3);
            percentTv3.setText(df.format(type.getSale3()));

            final double finalScaleMax = scaleMax;
            final int temp = i;
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    final int barContainer = view.findViewById(R.id.bar_container).getWidth();
                    final int percentTxtWidth = percentTv.getWidth();
                    final int percentTxtWidth2 = percentTv2.getWidth();
                    final int percentTxtWidth3 = percentTv3.getWidth();
                    final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)bar.getLayoutParams();
                    // Each of the three bars subtracts its own label width from the container
                    // before applying its share of the shared maximum.
                    lp.width = (int)((barContainer-percentTxtWidth) * (dashboardTissueData.getTypeList().get(temp).getTypeScale()/ finalScaleMax)*100/100);
                    bar.setLayoutParams(lp);

                    final LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams)bar2.getLayoutParams();
                    lp2.width = (int)((barContainer-percentTxtWidth2) * (dashboardTissueData.getTypeList().get(temp).getTypeScale2()/ finalScaleMax)*100/100);
                    bar2.setLayoutParams(lp2);

                    final LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams)bar3.getLayoutParams();
                    lp3.width = (int)((barContainer-percentTxtWidth3) * (dashboardTissueData.getTypeList().get(temp).getTypeScale3()/ finalScaleMax)*100/100);
                    bar3.setLayoutParams(lp3);

                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Reads all three target widths together so the three bars finish
                            // growing at the same moment.
                            final int initWidth = bar.getWidth();
                            final int initWidth2 = bar2.getWidth();
                            final int initWidth3 = bar3.getWidth();

                            ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
                            anim.setDuration(300);
                            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    final float percent = (float) anim.getAnimatedValue();
                                    lp.width = (int)(initWidth * percent);
                                    bar.setLayoutParams(lp);
                                    lp2.width = (int)(initWidth2 * percent);
                                    bar2.setLayoutParams(lp2);
                                    lp3.width = (int)(initWidth3 * percent);
                                    bar3.setLayoutParams(lp3);
                                }
                            });
                            anim.start();
                        }
                    }, 0);
                    return false;
                }
            });

            final int position = i;
            // As in bindData, the row index equals the record's index in the sorted source list.
            view.setOnClickListener(v -> {

                String first = tissueContrastList.get(position).getDomainNo();
                dashboardViewFragment.getClickDomain(first);
            });

            baseView.addView(view);
        }
    }


    /**
     * Copies each record's average, name and hide flag into an entry, then sets each entry's share
     * of the total. Negative averages count as 0 in the total: averages 90, 60 and -10 give a
     * total of 150, so 90 gets a 0.6 share.
     */
    private void parseDataAVG(List<TissueContrast> list) {
        if(list!=null && list.size()>0){
            typeList = new ArrayList<>();
            double sum = 0d;
            for (int i = 0, size = list.size(); i < size; i++) {
                TissueContrast valueObj = list.get(i);
                final BarDataEntity.Type type = new BarDataEntity.Type();
                type.setSale(valueObj.getAVGPoint());
                type.setTypeName(valueObj.getDomainName());
                type.setHideScore(valueObj.isHideScore());
                typeList.add(type);
            }
            // Negative scores do not count towards the total
            for (int i = 0, size = list.size(); i < size; i++) {
                double ap = typeList.get(i).getSale();
                if(ap < 0){
                    ap=0d;
                }
                sum += ap;
            }
            for (int i = 0, size = list.size(); i < size; i++) {
                double ap = typeList.get(i).getSale();
                typeList.get(i).setTypeScale(ap/sum);
            }
        }
    }

    /**
     * Copies issue counts and names into entries and sets each entry's share as its count over the
     * sum of all counts. ap/sum divides a double by an int, so the fraction is kept: 3 of 12
     * issues gives 0.25.
     */
    private void parseDataProblem(List<TissueContrast> list) {
        if(list!=null && list.size()>0){
            typeList = new ArrayList<>();
            int sum = 0;
            for (int i = 0, size = list.size(); i < size; i++) {
                TissueContrast valueObj = list.get(i);
                final BarDataEntity.Type type = new BarDataEntity.Type();
                type.setSale(valueObj.getBVIssueCount());
                type.setTypeName(valueObj.getDomainName());
                typeList.add(type);
            }
            for (int i = 0, size = list.size(); i < size; i++) {
                double ap = typeList.get(i).getSale();
                // The compound assignment casts the double result back to int, dropping any
                // fractional part.
                sum += ap;
            }
            for (int i = 0, size = list.size(); i < size; i++) {
                double ap = typeList.get(i).getSale();
                typeList.get(i).setTypeScale(ap/sum);
            }
        }
    }

    /**
     * Sorts the shared list in place, then builds entries holding the other-BV, project-BV and
     * submit-total counts as sale, sale2 and sale3. Unlike the single-series parsers, it always
     * creates typeList, even for an empty list, so callers clear the layout and add no rows
     * instead of returning early.
     */
    private void parseData2(List<TissueContrast> list) {


        // Largest of the three counts first
        Collections.sort(list, (o1, o2) -> {
            int o1Max = o1.getSumSubmitCount();
            o1Max = Math.max(o1Max, o1.getOtherBVCount());
            o1Max = Math.max(o1Max, o1.getProjectBVCount());

            int o2Max = o2.getSumSubmitCount();
            o2Max = Math.max(o2Max, o2.getOtherBVCount());
            o2Max = Math.max(o2Max, o2.getProjectBVCount());

            // The arguments are reversed so that larger maxima come first. A record with counts 5,
            // 9 and 2 (maximum 9) is placed before one with 8, 8 and 8 (maximum 8).
            return Integer.compare(o2Max, o1Max);
        });

        typeList = new ArrayList<>();
        int sum = 0;
        int sum2 = 0;
        int sum3 = 0;
        for (int i = 0, size = list.size(); i < size; i++) {
            TissueContrast valueObj = list.get(i);
            final BarDataEntity.Type type = new BarDataEntity.Type();
            type.setSale(valueObj.getOtherBVCount());
            type.setSale2(valueObj.getProjectBVCount());
            type.setSale3(valueObj.getSumSubmitCount());
            type.setTypeName(valueObj.getDomainName());
            typeList.add(type);
        }
        for (int i = 0, size = list.size(); i < size; i++) {
            double ap = typeList.get(i).getSale();
            sum += ap;
            double ap2 = typeList.get(i).getSale2();
            sum2 += ap2;
            double ap3 = typeList.get(i).getSale3();
            sum3 += ap3;
        }

        // All three series divide by the largest of the three column totals, which keeps shares
        // comparable across series. With totals of 40, 25 and 60, every value becomes a fraction
        // of 60.
        sum = Math.max(sum, sum2);
        sum = Math.max(sum, sum3);

        for (int i = 0, size = list.size(); i < size; i++) {
            double ap = typeList.get(i).getSale();
            double ap2 = typeList.get(i).getSale2();
            double ap3 = typeList.get(i).getSale3();
            typeList.get(i).setTypeScale(ap/sum);
            typeList.get(i).setTypeScale2(ap2/sum);
            typeList.get(i).setTypeScale3(ap3/sum);
        }
    }

    /**
     * Builds entries holding the overdue, completed and total task counts. A domain with 2
     * overdue, 5 completed and 10 tasks, out of 50 tasks overall, gets shares of 0.04, 0.1 and
     * 0.2.
     */
    private void parseData3(List<TissueContrast> list) {
        typeList = new ArrayList<>();
        int sum = 0;
        int sum3 = 0;
        for (int i = 0, size = list.size(); i < size; i++) {
            TissueContrast valueObj = list.get(i);
            final BarDataEntity.Type type = new BarDataEntity.Type();
            type.setSale(valueObj.getOverdueTaskCount());
            type.setSale2(valueObj.getCompleteTaskCount());
            type.setSale3(valueObj.getTaskCount());
            type.setTypeName(valueObj.getDomainName());
            typeList.add(type);
        }
        // Only the total task column is summed, because it alone sets the denominator for all
        // three shares.
        for (int i = 0, size = list.size(); i < size; i++) {
            double ap3 = typeList.get(i).getSale3();
            sum3 += ap3;
        }

        // All three bars are scaled against the total task count
        sum = sum3;


        for (int i = 0, size = list.size(); i < size; i++) {
            double ap = typeList.get(i).getSale();
            double ap2 = typeList.get(i).getSale2();
            double ap3 = typeList.get(i).getSale3();
            // Each share is a double because ap is a double, even though sum is an int.
            typeList.get(i).setTypeScale(ap/sum);
            typeList.get(i).setTypeScale2(ap2/sum);
            typeList.get(i).setTypeScale3(ap3/sum);
        }
    }
}
