/*
 * Shows the managers of one task group in a four-column grid. onCreate sets the layout and then
 * calls findView, initData and addAction in that order: initData needs the RecyclerView that
 * findView looks up, and addAction needs the back view. initData takes the manager list from a
 * TaskGroupInfoBean passed in the Intent and falls back to an empty list, so the adapter is never
 * given null.
 */
package com.syrevel.retailplus.taskgroup.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.taskgroup.adapter.TGHeaderAdapter;
import com.syrevel.retailplus.taskgroup.bean.ManagerInfosBean;
import com.syrevel.retailplus.taskgroup.bean.TaskGroupInfoBean;

import java.util.ArrayList;
import java.util.List;

public class TGHeadersActivity extends BaseActivity implements ActivityInterface{
    private View iv_back;
    private RecyclerView recycle_view;

    private List<ManagerInfosBean> infos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tgheaders);
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        iv_back = findViewById(R.id.iv_back);
        recycle_view = findViewById(R.id.recycle_view);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing extra yields null, which is handled below; an extra under "data" of some other
        // Serializable type makes this cast throw ClassCastException.
        TaskGroupInfoBean taskGroupInfoBean = (TaskGroupInfoBean) intent.getSerializableExtra("data");
        if (taskGroupInfoBean != null) {
            infos = taskGroupInfoBean.getManagerInfos();
        }
        // This covers both a missing bean and a bean whose manager list was never set.
        if (infos == null) {
            infos = new ArrayList<>();
        }
        // A span count of 4 puts four managers in each row; for example, 6 managers fill one row
        // and two cells of the next.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recycle_view.setLayoutManager(gridLayoutManager);
        TGHeaderAdapter adapter = new TGHeaderAdapter(infos);
        recycle_view.setAdapter(adapter);
    }

    @Override
    public void addAction() {
        iv_back.setOnClickListener(v -> finish());
    }
}
