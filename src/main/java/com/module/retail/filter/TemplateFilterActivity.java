/*
 * Fetches a template list from the server, shows it, and returns the tapped template to the
 * calling screen. onCreate runs findView, initData and addAction in that order: initData needs the
 * RecyclerView found first, and addAction needs the adapter that initData creates. initData also
 * starts the request, and a successful response replaces the adapter's data. A tap puts that one
 * template in a list, sets it as the result with RESULT_OK and closes the screen.
 */
package com.module.retail.filter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.module.retail.adapter.TemplateFilterAdapter;
import com.syrevel.bo.entitys.bvisiting.Template;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TemplateFilterActivity extends BaseActivity implements ActivityInterface {
    private RecyclerView recyclerView;
    private TemplateFilterAdapter mTemplateFilterAdapter;
    private List<Template> mTemplateList = new ArrayList<Template>();
    private ArrayList<Template> mSelectTempleBeforeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_filter);
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    public void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        if (mSelectTempleBeforeList != null && mSelectTempleBeforeList.size() > 0) {
            mSelectTempleBeforeList.clear();
        }
        mTemplateFilterAdapter = new TemplateFilterAdapter(mTemplateList);
        mTemplateFilterAdapter.setShowSelect(false);
        recyclerView.setAdapter(mTemplateFilterAdapter);
        requestBVisitTemplate();
    }

    @Override
    public void addAction() {
        // Reads from the adapter's own data, which after a response is the list given to
        // setNewData, so the position matches the row shown.
        mTemplateFilterAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent();
            ArrayList<Template> templateList = new ArrayList<Template>();
            templateList.add(mTemplateFilterAdapter.getData().get(position));
            // The caller reads the result under "FilterTemplateList", and the list always holds
            // exactly one template.
            intent.putParcelableArrayListExtra("FilterTemplateList", templateList);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    private void requestBVisitTemplate() {
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .getNewTemplate()
                .enqueue(new RPlusCallBack<List<Template>>() {
            @Override
            public void onResponse(Call<List<Template>> call, Response<List<Template>> response) {
                super.onResponse(call, response);
                // Any code other than 200 leaves the current rows on screen unchanged.
                if (response.code() == 200) {
                    if (mTemplateList != null) {
                        mTemplateList.clear();
                    }
                    // The reference is swapped for the response body, so the adapter is handed the
                    // new list object through setNewData rather than relying on the old one.
                    mTemplateList = response.body();
                    // A 200 response with no body becomes an empty list, so the adapter never
                    // receives null.
                    if (mTemplateList == null) {
                        mTemplateList = new ArrayList<>();
                    }
                    mTemplateFilterAdapter.setNewData(mTemplateList);
                }
            }

            @Override
            public void onFailure(Call<List<Template>> call, Throwable t) {
                // Failures are only passed on to RPlusCallBack, and the list keeps whatever it
                // showed before.
                super.onFailure(call, t);
            }
        });
    }
}
