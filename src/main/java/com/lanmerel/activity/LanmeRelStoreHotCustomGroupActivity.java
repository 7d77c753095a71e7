/*
 * Lists custom hot-spot groups kept in memory, lets the user append named groups, and opens a
 * details screen for a tapped group. The customGroupBeans list is handed to the adapter, and each
 * change to it is followed by notifyDataSetChanged so the RecyclerView redraws. Tapping a row
 * records its index in currentPosition and starts the details screen for a result.
 * onActivityResult uses that index to either remove the group or copy the returned name, hot spots
 * and position onto the stored bean. The list and the index are written to the instance Bundle so
 * a pending result can still be applied after the activity is recreated.
 */
package com.lanmerel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvovio.retailplus.net.InputMethodUtil;
import com.zenvovio.retailplus.net.custom.TitleView;
import com.syrevel.retailplus.R;
import com.trello.rxlifecycle2.components.RxActivity;
import com.lanmerel.adapter.LanmeRelStoreHotCustomGroupAdapter;
import com.lanmerel.bean.hot.CustomGroupBean;

import java.util.ArrayList;

/**
 * 类描述：热点自定义分组
 * <p>
 */
public class LanmeRelStoreHotCustomGroupActivity extends RxActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Groups shown in the list; a saved copy replaces it in onCreate before initView builds the
     * adapter from it.
     */
    private ArrayList<CustomGroupBean> customGroupBeans = new ArrayList<>();

    private TitleView titleView;
    private TextView textViewStoreName;
    private EditText editTextGroupName;
    private EditText editEmpty;
    private TextView textViewInsertGroup;
    private TextView textViewSure;

    private RecyclerView recyclerView;
    private LanmeRelStoreHotCustomGroupAdapter adapter;

    /**
     * Request code onActivityResult checks so that only results from the details screen are
     * applied.
     */
    private static final int CustomGroupCode = 1000;
    /**
     * Index of the group opened in the details screen, -1 until a row is tapped; it is saved with
     * the list so the returned result lands on the same entry.
     */
    private int currentPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring runs before setContentView and initView, because the adapter is built from
        // whatever list customGroupBeans holds at that point.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("currentPosition", -1);
            ArrayList<CustomGroupBean> saved = (ArrayList<CustomGroupBean>) savedInstanceState.getSerializable("customGroupBeans");
            if (saved != null) {
                customGroupBeans = saved;
            }
        }
        setContentView(R.layout.activity_yan_hua_store_hot_custom_group);
        initView();
        initValue();
        initListener();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("customGroupBeans", customGroupBeans);
        outState.putInt("currentPosition", currentPosition);
    }

    private void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        textViewStoreName = (TextView) findViewById(R.id.text_view_store_name);
        editTextGroupName = (EditText) findViewById(R.id.edit_text_group_name);
        editEmpty = (EditText) findViewById(R.id.edit_empty);
        textViewInsertGroup = (TextView) findViewById(R.id.text_view_insert_group);
        textViewSure = (TextView) findViewById(R.id.text_view_sure);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LanmeRelStoreHotCustomGroupAdapter(customGroupBeans);
        recyclerView.setAdapter(adapter);
    }

    private void initValue() {
        titleView.setTitleText(getString(com.syrevel.rpsdk.R.string.name_of_store));
        textViewStoreName.setText(getString(com.syrevel.rpsdk.R.string.Store_Name));
    }

    private void initListener() {
        textViewInsertGroup.setOnClickListener(this);
        textViewSure.setOnClickListener(this);
        adapter.setOnItemClickListener(this);
    }

    /**
     * Starts the screen with no extras; the group list begins empty unless restored from a saved
     * Bundle.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, LanmeRelStoreHotCustomGroupActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_view_insert_group:
                if (customGroupBeans == null) {
                    customGroupBeans = new ArrayList<>();
                }

                // Trimmed first, so a name of only spaces counts as empty and only the snackbar is
                // shown.
                String groupName = editTextGroupName.getText().toString().trim();
                if (TextUtils.isEmpty(groupName)) {
                    editTextGroupName.requestFocus();
                    Snackbar.make(editTextGroupName, getString(com.syrevel.rpsdk.R.string.hot_name_no_empty), Snackbar.LENGTH_SHORT).show();
                    return;
                }

                CustomGroupBean customGroupBean = new CustomGroupBean();
                customGroupBean.setGroupName(groupName);
                // Position takes the creation time in milliseconds; the details screen can send a
                // different value back, which onActivityResult copies in.
                customGroupBean.setPosition(System.currentTimeMillis());
                customGroupBeans.add(customGroupBean);
                adapter.notifyDataSetChanged();
                editTextGroupName.setText(null);
                // Focus moves to editEmpty so the keyboard can be hidden from it and the name box
                // stops being edited.
                editEmpty.requestFocus();
                InputMethodUtil.forceHideInputMethod(this, editEmpty);
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, LanmeRelStoreHotCustomGroupDetailsActivity.class);
        // The bean goes out as an Intent extra, so the details screen edits its own copy and
        // changes come back only through the result.
        intent.putExtra("ChildHotList", customGroupBeans.get(position));
        // Recorded before launching, so onActivityResult knows which list entry the result belongs
        // to.
        this.currentPosition = position;
        startActivityForResult(intent, CustomGroupCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4577: the details screen asked to delete the group
        if (requestCode == CustomGroupCode && resultCode == 4577) {
            // Removes by index, so the entry tapped last is the one deleted.
            customGroupBeans.remove(currentPosition);
            adapter.notifyDataSetChanged();
        } else if (requestCode == CustomGroupCode && resultCode == RESULT_OK) {
            // Fields are copied onto the existing bean instead of swapping in the returned object,
            // so the list keeps the same entry.
            CustomGroupBean customGroupBeanGet = (CustomGroupBean) data.getSerializableExtra("ChildHotList");
            CustomGroupBean customGroupBeanDate = customGroupBeans.get(currentPosition);
            customGroupBeanDate.setGroupName(customGroupBeanGet.getGroupName());
            customGroupBeanDate.setFavorsModels(customGroupBeanGet.getFavorsModels());
            customGroupBeanDate.setPosition(customGroupBeanGet.getPosition());
            adapter.notifyDataSetChanged();
        }
    }
}
