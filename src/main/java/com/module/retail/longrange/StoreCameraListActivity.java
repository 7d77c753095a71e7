/*
 * Shows the cameras passed in the "CameraMsg" extra as a vertical list, with the entry at
 * "ChooseIndex" handed to the adapter as the current choice, and returns the tapped position to
 * the caller. Tapping an item sets RESULT_OK with that position as "ChooseIndex" and closes the
 * screen. The back button closes it with no result set.
 */
package com.module.retail.longrange;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.module.retail.adapter.StoreChooseCameraAdapter;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;

import java.util.ArrayList;

public class StoreCameraListActivity extends BaseActivity implements ActivityInterface {


    private View iv_back;
    private RecyclerView recycler_view;
    private StoreChooseCameraAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_camera_list);
        findView();
        initData();
        addAction();
        // Slides in from the bottom; the overridden finish plays the matching slide-out, so every
        // way of closing animates the same.
        overridePendingTransition(R.anim.in_frombottom_200ms, R.anim.remain);
    }

    @Override
    public void findView() {
        iv_back = findViewById(R.id.iv_back);
        recycler_view = findViewById(R.id.recycler_view);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        ArrayList msg_list = (ArrayList) intent.getSerializableExtra("CameraMsg");
        // -1 when the caller passed no index.
        int ChooseIndex = intent.getIntExtra("ChooseIndex", -1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(layoutManager);
        adapter = new StoreChooseCameraAdapter(msg_list, ChooseIndex);
        recycler_view.setAdapter(adapter);
    }

    @Override
    public void addAction() {
        iv_back.setOnClickListener(v -> finish());
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent();
            intent.putExtra("ChooseIndex", position);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.remain, R.anim.out_from_bottom_200ms);
    }
}
