/*
 * Edits one hot-spot group received as the "ChildHotList" extra: its name and up to three named
 * spots, each a FavorsModel with x, y and a selected flag. The favorsModels list feeds both the
 * RecyclerView adapter and the position image view, and every change is pushed to both.
 * currentPosition holds the index of the spot this screen marked as selected, and the add, delete
 * and tap handlers move the selected flag as that index changes. The confirm button writes the
 * edited name and spots into the bean and returns it with RESULT_OK, while the delete button
 * returns 4577 with no data.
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
import com.lanmerel.adapter.LanmeRelStoreHotCustomGroupDetailsAdapter;
import com.lanmerel.bean.hot.CustomGroupBean;
import com.lanmerel.bean.hot.FavorsModel;
import com.lanmerel.widget.LanmeRelPositionImageView;

import java.util.ArrayList;

/**
 * 类描述：热点自定义分组详情
 * <p>
 */
public class LanmeRelStoreHotCustomGroupDetailsActivity extends RxActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    private TitleView titleView;
    private EditText editEmpty;
    private EditText editGroupName;
    private EditText editHotName;
    private TextView tvInsertHot;
    private RecyclerView recyclerView;
    private LanmeRelStoreHotCustomGroupDetailsAdapter adapter;
    private LanmeRelPositionImageView imageViewPosition;
    private TextView tvDeleteGroup;
    private TextView tvSure;
    /**
     * Cap on spots per group; once the list holds 3, adding only shows a snackbar.
     */
    private static final int MAX_VALUE = 3;
    private CustomGroupBean groupBean;
    private ArrayList<FavorsModel> favorsModels;

    /**
     * Selected spot index, -1 until an add or tap sets it; while it is -1 the flags that came with
     * the group are unknown, so handlers clear all of them.
     */
    private int currentPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yan_hua_store_hot_custom_group_details);
        initView();
        initValue();
        initListener();
    }

    private void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        editEmpty = (EditText) findViewById(R.id.edit_empty);
        editGroupName = (EditText) findViewById(R.id.edit_text_group_name);
        editHotName = (EditText) findViewById(R.id.edit_text_hot_name);
        tvInsertHot = (TextView) findViewById(R.id.text_view_insert_hot);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        tvDeleteGroup = (TextView) findViewById(R.id.text_view_store_hot_setting);
        tvSure = (TextView) findViewById(R.id.text_view_report_export);
        imageViewPosition = (LanmeRelPositionImageView) findViewById(R.id.image_view_position);
    }

    private void initValue() {
        // Same extra key the list screen sends and later reads back from the result.
        groupBean = (CustomGroupBean) getIntent().getSerializableExtra("ChildHotList");
        if (groupBean != null) {
            String groupName = groupBean.getGroupName();
            editGroupName.setText(groupName);
            favorsModels = groupBean.getFavorsModels();
            // A group with no spots gets an empty list so the adapter and image view receive a
            // list that adding can append to.
            if (favorsModels == null) {
                favorsModels = new ArrayList<>();
            }
            imageViewPosition.setFavorsListData(favorsModels);
        }

        titleView.setTitleText("店铺名称 子View界面");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new LanmeRelStoreHotCustomGroupDetailsAdapter(favorsModels);
        recyclerView.setAdapter(adapter);
    }

    private void initListener() {
        tvInsertHot.setOnClickListener(this);
        tvDeleteGroup.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, LanmeRelStoreHotCustomGroupDetailsActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_view_insert_hot:
                if (favorsModels == null) {
                    favorsModels = new ArrayList<>();
                }

                // With 3 spots, 3 < 3 fails and the snackbar is shown; the focus and keyboard
                // steps after the if/else run on both paths.
                if (favorsModels.size() < MAX_VALUE) {
                    String hotName = editHotName.getText().toString().trim();
                    if (TextUtils.isEmpty(hotName)) {
                        editHotName.requestFocus();
                        Snackbar.make(editHotName, "热点名称不可为空", Snackbar.LENGTH_SHORT).show();
                        return;
                    }
                    // The new spot is appended, so its index is the size before adding, e.g. 2
                    // when two spots exist.
                    int addPosition = favorsModels.size();
                    // The size check keeps a stale index from reaching get.
                    if (currentPosition > -1 && favorsModels.size() > currentPosition) {
                        FavorsModel modelPosition = favorsModels.get(currentPosition);
                        modelPosition.setSelected(false);
                    } else if (currentPosition == -1) {
                        // Flags loaded with the group may be set, so all are cleared.
                        for (FavorsModel loaded : favorsModels) {
                            loaded.setSelected(false);
                        }
                    }
                    currentPosition = addPosition;
                    FavorsModel model = new FavorsModel();
                    model.setName(hotName);
                    model.setSelected(true);
                    // New spots start at 0.5 on both axes and are marked selected before the image
                    // view is refreshed.
                    model.setX(0.5F);
                    model.setY(0.5F);
                    favorsModels.add(model);
                    imageViewPosition.setFavorsListData(favorsModels);
                    adapter.notifyDataSetChanged();
                    editHotName.setText(null);
                } else {
                    Snackbar.make(editHotName, "最多可以添加" + MAX_VALUE + "个热点", Snackbar.LENGTH_SHORT).show();
                }
                editEmpty.requestFocus();
                InputMethodUtil.forceHideInputMethod(this, editEmpty);
                break;

            case R.id.text_view_report_export:
                Intent intent = new Intent();
                String groupName = editGroupName.getText().toString().trim();
                // A blank name keeps the group's current name.
                if (!TextUtils.isEmpty(groupName)) {
                    groupBean.setGroupName(groupName);
                }
                // Stores the edited list, which may be the empty one created in initValue.
                groupBean.setFavorsModels(favorsModels);
                intent.putExtra("ChildHotList", groupBean);
                setResult(RESULT_OK, intent);
                finish();
                break;

            case R.id.text_view_store_hot_setting:
                // 4577 tells the caller to delete this group
                setResult(4577);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // remove returns the removed spot; its flag decides whether the selection has to move.
        boolean selected = favorsModels.remove(position).isSelected();

        // Example: spots A, B, C with A selected (index 0); deleting A leaves B, C, sets index to
        // 1, and the next check lowers it to 0, so B becomes selected. Removing the last remaining
        // spot gives size - 1 = -1, so nothing is reselected.
        if (selected && position == currentPosition) {
            currentPosition = favorsModels.size() - 1;
        }
        // A removal before the selected spot shifts it down one, e.g. C selected at 2 and A
        // deleted leaves C at 1.
        if (currentPosition > position) {
            currentPosition--;
        }

        if (currentPosition != -1) {
            favorsModels.get(currentPosition).setSelected(true);
        }

        adapter.notifyDataSetChanged();
        // The image view gets the list after each removal so its markers match the rows.
        imageViewPosition.setFavorsListData(favorsModels);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Tapping the spot that is already selected changes nothing.
        if (currentPosition != position) {
            // With a known index only that spot is cleared; otherwise every flag loaded with the
            // group is cleared.
            if (currentPosition != -1) {
                favorsModels.get(currentPosition).setSelected(false);
            } else {
                for (FavorsModel model : favorsModels) {
                    model.setSelected(false);
                }
            }
            favorsModels.get(position).setSelected(true);
            adapter.notifyDataSetChanged();
            currentPosition = position;
            imageViewPosition.setFavorsListData(favorsModels);
        }
    }
}
