/*
 * Builds a screen that is only a RecyclerView, turns the launching Intent's extras into a
 * DashboardRequest and sends it through the Retrofit service from RPlusHttpUtils. The list starts
 * empty, and the reply replaces the adapter's data when it arrives.
 */
package com.syrevel.rutils;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.rutils.bean.DashboardRequest;
import com.syrevel.rutils.bean.TypicalQuestionnaire;

import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The full list of typical questionnaires for the dashboard's filter (the dashboard shows the
 * first three), queried with the extras that DashboardViewFragment passes.
 */
public class TypicalQuestionnaireActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with null data, so nothing shows until the reply comes; it is final so the
        // callback below can reach it.
        final DashboardProblemInsightAdapter adapter = new DashboardProblemInsightAdapter(null);
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);

        // Falling back to an empty Bundle makes the getters below give null or 0 instead of
        // failing when no extras were passed.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        DashboardRequest request = new DashboardRequest();
        request.setTemplateIds(extras.getStringArray("templateIds"));
        // A missing key gives 0, so selectTime, year and dateCount then default to 0 in the
        // request.
        request.setDateType(extras.getInt("selectTime"));
        request.setYear(extras.getInt("year"));
        request.setDateCount(extras.getInt("dateCount"));
        request.setStartDate(extras.getString("filterStartTime"));
        request.setEndDate(extras.getString("filterEndTime"));
        request.setDomianNos(extras.getStringArray("domainNo"));
        request.setRoleIds(extras.getStringArray("roleIds"));
        // enqueue returns at once and the call runs in the background; Retrofit on Android
        // delivers the callback on the main thread, where the adapter may be changed.
        RPlusHttpUtils.getInstance()
                .createPortFrom(RPlusApiService.class)
                .getTypicalQuestionnaireList(request)
                .enqueue(new RPlusCallBack<List<TypicalQuestionnaire>>() {
                    @Override
                    public void onResponse(Call<List<TypicalQuestionnaire>> call, Response<List<TypicalQuestionnaire>> response) {
                        super.onResponse(call, response);
                        // Updates only when the screen is not closing, the status is 200 and there
                        // is a body; any other reply leaves the list as it was.
                        if (!isFinishing() && response.code() == HttpURLConnection.HTTP_OK && response.body() != null) {
                            adapter.replaceData(response.body());
                        }
                    }
                });
    }
}
