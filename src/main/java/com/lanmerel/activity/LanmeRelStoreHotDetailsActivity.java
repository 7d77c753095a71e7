/*
 * Shows the areas of one store as a vertical list. start puts the store into the intent. onCreate
 * reads it back and copies its areas into the list that the adapter is given. A missing store, or
 * a store without areas, gives an empty list.
 */
package com.lanmerel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lanmerel.adapter.LanmeRelStoreHotDetailsAdapter;
import com.lanmerel.bean.hot.LanmeRelStoreHotBean;
import com.syrevel.retailplus.R;
import com.trello.rxlifecycle2.components.RxActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Details of a store's heat map, opened from a row of LanmeRelStoreHotActivity with that row's
 * store (extra "store"): its areas as a list (LanmeRelStoreHotDetailsAdapter).
 */
public class LanmeRelStoreHotDetailsActivity extends RxActivity {

    /**
     * The same list object is handed to the adapter, so it must be filled before setAdapter, as
     * onCreate does.
     */
    private final List<LanmeRelStoreHotBean> list = new ArrayList<>();

    public static void start(Context context, LanmeRelStoreHotBean store) {
        // putExtra with this bean compiles only if LanmeRelStoreHotBean is Serializable or
        // Parcelable; onCreate reads it back with getSerializableExtra.
        context.startActivity(new Intent(context, LanmeRelStoreHotDetailsActivity.class).putExtra("store", store));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yan_hua_store_hot_details);
        // The cast matches the Serializable form written by start. The value is null when the
        // activity was opened without that extra.
        LanmeRelStoreHotBean store = (LanmeRelStoreHotBean) getIntent().getSerializableExtra("store");
        // The areas are copied into the list, not kept as a reference; a null store or a null area
        // list leaves the list empty.
        if (store != null && store.getAreas() != null) list.addAll(store.getAreas());
        RecyclerView recyclerView = findViewById(R.id.recycler_view_store_hot);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new LanmeRelStoreHotDetailsAdapter(list));
    }
}
