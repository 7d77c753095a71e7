/*
 * A static menu screen with four labels, each opening a different report activity. All four labels
 * share one click listener that dispatches on the view id. Nothing is loaded or stored beyond the
 * label references.
 */
package com.lanmerel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrevel.retailplus.R;
import com.lanmerel.activity.LanmeRelReportCustomDataQueryActivity;
import com.lanmerel.activity.LanmeRelReportOneDayAnalysisActivity;
import com.lanmerel.activity.LanmeRelReportOneWeekAnalysisActivity;
import com.lanmerel.activity.LanmeRelReportWeeklyTrendAnalysisActivity;

public class LanmeRelComplexReportFragment extends Fragment implements View.OnClickListener {

    /**
     * The bundle is empty, so a new instance carries no arguments to read back.
     */
    public static LanmeRelComplexReportFragment newInstance() {
        LanmeRelComplexReportFragment fragment = new LanmeRelComplexReportFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    private TextView textViewOneDayAnalysis, textViewOneWeekAnalysis, textViewWeeklyTrendAnalysis, textViewCustomDataQuery;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_yan_hua_complex_report, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        textViewOneDayAnalysis = view.findViewById(R.id.text_view_one_day_analysis);
        textViewOneWeekAnalysis = view.findViewById(R.id.text_view_one_week_analysis);
        textViewWeeklyTrendAnalysis = view.findViewById(R.id.text_view_weekly_trend_analysis);
        textViewCustomDataQuery = view.findViewById(R.id.text_view_custom_data_query);

        // All four labels use this fragment as their one click handler, so onClick must tell them
        // apart by view id.
        textViewOneWeekAnalysis.setOnClickListener(this);
        textViewWeeklyTrendAnalysis.setOnClickListener(this);
        textViewCustomDataQuery.setOnClickListener(this);
        textViewOneDayAnalysis.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case starts its activity with an explicit intent and no extras; clicks from any
        // other view id do nothing.
        switch (v.getId()) {
            case R.id.text_view_custom_data_query:
                startActivity(new Intent(getContext(), LanmeRelReportCustomDataQueryActivity.class));
                break;
            case R.id.text_view_one_day_analysis:
                startActivity(new Intent(getContext(), LanmeRelReportOneDayAnalysisActivity.class));
                break;
            case R.id.text_view_one_week_analysis:
                startActivity(new Intent(getContext(), LanmeRelReportOneWeekAnalysisActivity.class));
                break;
            case R.id.text_view_weekly_trend_analysis:
                startActivity(new Intent(getContext(), LanmeRelReportWeeklyTrendAnalysisActivity.class));
                break;
        }
    }
}
