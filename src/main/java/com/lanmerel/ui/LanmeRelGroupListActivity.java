package com.lanmerel.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zenvovio.retailplus.net.custom.TitleView;
import com.zenvovio.rpsdk.utils.GsonUtil;
import com.syrevel.retailplus.R;
import com.lanmerel.LanmeRelConfig;
import com.lanmerel.adapter.PlayerGroupAdapter;
import com.lanmerel.bean.PlayerGroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists player groups stored as one JSON array in SharedPreferences. Tapping a group opens it for
 * renaming or deletion, and Save there makes it the selected (shown) group; the title's right action
 * creates a new group, which is selected too.
 */
public class LanmeRelGroupListActivity extends AppCompatActivity {
    static final int REQUEST_CODE = 13842;
    private TextView tvCount;
    private List<PlayerGroupBean> list = new ArrayList<>();
    private PlayerGroupBean selectGroup;
    private PlayerGroupAdapter mAdapter = new PlayerGroupAdapter(list, new PlayerGroupAdapter.OnItemClickListener() {
        @Override
        public void onClick(PlayerGroupBean data) {
            // Remembered so the edit result, which carries no id, can be applied to this group.
            selectGroup = data;
            LanmeRelEditActivity.start(LanmeRelGroupListActivity.this, LanmeRelEditActivity.EDIT_GROUP,
                    data.getName());
        }
    });

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LanmeRelGroupListActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yan_hua_group_list);
        TitleView titleView = findViewById(R.id.yan_hua_title_view);
        titleView.setRightTextListener(view -> {
            LanmeRelEditActivity.start(this, LanmeRelEditActivity.NEW_GROUP);
        });
        tvCount = findViewById(R.id.tv_player_group_count);
        RecyclerView rv = findViewById(R.id.rv_player_list);
        rv.setAdapter(mAdapter);
        List<PlayerGroupBean> groups = getGroups();
        setData(groups);
    }

    private void setData(List<PlayerGroupBean> groups) {
        tvCount.setText(String.format(getString(com.syrevel.rpsdk.R.string.players_group) + ":%s", groups.size()));
        list.clear();
        list.addAll(groups);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Called with null after a removal, it makes the first group selected if none remains
     * selected. Called with a group, it deselects every other group and replaces the entry with
     * the same id; a new group is appended.
     * In both cases the whole list is rewritten to preferences.
     */
    private void saveGroup(PlayerGroupBean group) {
        SharedPreferences sp = getSharedPreferences(LanmeRelConfig.SP_LANMEREL_PLAYER_NAME, MODE_PRIVATE);
        boolean sign = false;
        for (int i = 0; i < list.size(); i++) {
            PlayerGroupBean item = list.get(i);
            if (group != null) {
                if (item.getId().equals(group.getId())) {
                    list.set(i, group);
                    sign = true;
                } else {
                    item.setSelect(false);
                }
            } else {
                if (item.isSelect()) {
                    sign = true;
                }
            }
        }
        if (group == null) {
            if (!sign) {
                if (list.size() > 0)
                    list.get(0).setSelect(true);
            }
        } else {
            if (!sign) {
                list.add(group);
            }
        }
        SharedPreferences.Editor edit = sp.edit();
        // The full list is serialized each time, so the stored JSON always mirrors the in-memory
        // list.
        String groupsJson = GsonUtil.ObjectToJson(list);
        edit.putString(LanmeRelConfig.SP_LANMEREL_PLAYER_GROUPS_KEY, groupsJson);
        edit.apply();
        tvCount.setText(String.format(getString(com.syrevel.rpsdk.R.string.players_group) + ":%s", list.size()));
        mAdapter.notifyDataSetChanged();
    }

    private List<PlayerGroupBean> getGroups() {
        SharedPreferences sp = getSharedPreferences(LanmeRelConfig.SP_LANMEREL_PLAYER_NAME, MODE_PRIVATE);
        // The empty-groups constant is the fallback when nothing has been saved yet.
        String groups = sp.getString(LanmeRelConfig.SP_LANMEREL_PLAYER_GROUPS_KEY, LanmeRelConfig.STR_EMPTY_GROUPS);
        return GsonUtil.jsonArrayToList(groups, PlayerGroupBean[].class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancel finishes the edit screen without RESULT_OK, so nothing changes.
        if (resultCode != RESULT_OK) return;
        if (requestCode == LanmeRelEditActivity.REQUEST_CODE) {
            String text = data.getStringExtra("Text");
            int type = data.getIntExtra("Type", -1);
            if (type == LanmeRelEditActivity.DELETE) {
                // Removes the group tapped last. saveGroup(null) then persists the shorter list.
                list.remove(selectGroup);
                saveGroup(null);
            } else if (type == LanmeRelEditActivity.NEW_GROUP) {
                PlayerGroupBean group = new PlayerGroupBean();
                group.setName(text);
                group.setSelect(true);
                group.setPlayers(new ArrayList<>());
                saveGroup(group);
            } else {
                // Any other type is treated as a rename of the tapped group, which is edited in
                // place, saved under its existing id and becomes the selected one.
                PlayerGroupBean group = selectGroup;
                group.setName(text);
                group.setSelect(true);
                saveGroup(group);
            }
        }
    }
}
