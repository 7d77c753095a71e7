/*
 * Shows the players of the currently selected group, which is read from SharedPreferences as a
 * JSON list of groups, and lets the user add, rename and delete players or open a player's program
 * list. Before the program list opens, the player's interaction key is checked by posting a test
 * "sensor" action to that player's server. selectGroup is the working group that gets persisted.
 * players is a separate copy made by a JSON round trip, and it backs the adapter. Each change runs
 * setData to refresh the view and then saveGroup, which rewrites the whole stored group list.
 */
package com.lanmerel.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.retailplus.net.custom.TitleView;
import com.zenvovio.rpsdk.utils.GsonUtil;
import com.syrevel.retailplus.R;
import com.lanmerel.LanmeRelConfig;
import com.lanmerel.adapter.PlayerAdapter;
import com.lanmerel.bean.ActionResult;
import com.lanmerel.bean.ImmClientBean;
import com.lanmerel.bean.PlayerGroupBean;
import com.lanmerel.http.YHHttpService;
import com.lanmerel.widget.EditAndDeletePopwin;
import com.lanmerel.widget.LanmerelCodeThrowable;
import com.lanmerel.widget.LanmerelHttpTransformer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 播放器列表
 */
public class LanmeRelPlayerListActivity extends AppCompatActivity {


    /**
     * Backs the adapter and is refilled by setData as a copy of selectGroup's players, so a
     * password set on one of these entries lives only in memory for this screen.
     */
    private List<ImmClientBean> players = new ArrayList<>();
    private TitleView titleView;
    private TextView tvCount;
    /**
     * The group being shown and edited; its player list is what saveGroup persists, and it is
     * replaced only by setData.
     */
    private PlayerGroupBean selectGroup;

    private CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Created lazily and reused; its listener is replaced before each show, so it always retries
     * with the player tapped last.
     */
    private InputPasswordDialog inputPasswordDialog;
    /**
     * The adapter's positions index into players, which setData fills in the same order as
     * selectGroup.getPlayers(), so edit and delete can use them directly on selectGroup.
     */
    private PlayerAdapter mAdapter = new PlayerAdapter(players, new EditAndDeletePopwin.OnEditAndDeleteListener() {
        @Override
        public void edit(int position) {
            // Remembered for onActivityResult, because the edit screen is given only the player's
            // name and not its index.
            LanmeRelPlayerListActivity.this.position = position;
            LanmeRelEditActivity.start(LanmeRelPlayerListActivity.this, LanmeRelEditActivity.EDIT_PLAYER,
                    selectGroup.getPlayers().get(position).getName());
        }

        @Override
        public void delete(int position) {
            // Removes the player from the persisted group, then rebuilds the list from it and
            // saves it.
            selectGroup.getPlayers().remove(position);
            setData(selectGroup);
            saveGroup(selectGroup);
        }
    }, new PlayerAdapter.OnItemClickListener() {
        @Override
        public void onClick(ImmClientBean bean) {

            // A non-empty password skips the dialog; it is either one saved with the group or one
            // set in memory by an earlier successful test.
            if (bean.getPassword() != null && !bean.getPassword().isEmpty()) {
                testPassword(bean, bean.getPassword(), false);
            } else {
                if (inputPasswordDialog == null)
                    inputPasswordDialog = new InputPasswordDialog();
                inputPasswordDialog.setOnPasswordListener((password, isSave) -> {
                    inputPasswordDialog.dismiss();
                    testPassword(bean, password, isSave);
                });
                inputPasswordDialog.show(getSupportFragmentManager(), InputPasswordDialog.TAG);
            }
        }
    });

    /**
     * Posts a "sensor" action with placeholder name, output and value to the player's server, and
     * success means the key was accepted. On success the key is copied to the matching players and
     * the program list opens. When the error is a LanmerelCodeThrowable with code 2, the program
     * of the matching players is cleared and saved, and the dialog reopens so the user can retry.
     * Any LanmerelCodeThrowable shows its message as a toast; other errors show nothing.
     */
    private void testPassword(ImmClientBean bean, String password, boolean isSave) {
        String baseUrl = "http://" + bean.getServer_ip() + ":8085/";
        Map<String, String> postAction = new HashMap<>();
        postAction.put("type", "sensor");
        postAction.put("interaction_key", password);
        postAction.put("name", "test");
        postAction.put("output", "test");
        postAction.put("value", "test");

        disposable.add(YHHttpService.getInstance().getPlayerService(baseUrl).postAction(postAction)
                .compose(new LanmerelHttpTransformer<>())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ActionResult>() {
                    @Override
                    public void accept(ActionResult response) throws Exception {//临时保存密码
                        // Players are matched by server IP and not by identity, so every in-memory
                        // entry for the same server gets the key.
                        for (ImmClientBean player : players) {
                            if (player.getServer_ip().equals(bean.getServer_ip())) {
                                player.setPassword(password);
                            }
                        }
                        // isSave comes only from the dialog; the stored-password path passes
                        // false, so nothing is rewritten then.
                        if (isSave) {
                            for (ImmClientBean player : selectGroup.getPlayers()) {
                                if (player.getServer_ip().equals(bean.getServer_ip())) {
                                    player.setPassword(password);
                                }
                            }
                            saveGroup(selectGroup);
                        }

                        LanmeRelProgramListActivity.start(LanmeRelPlayerListActivity.this, baseUrl, password);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof LanmerelCodeThrowable) {
                            // Only code 2 clears programs and reopens the dialog; the toast below
                            // still shows for it as well.
                            if (((LanmerelCodeThrowable) throwable).getCode() == 2) {
                                // The program is cleared on the persisted group, and the change is
                                // saved right away.
                                for (ImmClientBean player : selectGroup.getPlayers()) {
                                    if (player.getServer_ip().equals(bean.getServer_ip())) {
                                        player.setProgram("");
                                    }
                                }
                                saveGroup(selectGroup);
                                if (inputPasswordDialog == null)
                                    inputPasswordDialog = new InputPasswordDialog();
                                inputPasswordDialog.setOnPasswordListener((newPassword, newIsSave) -> {
                                    inputPasswordDialog.dismiss();
                                    testPassword(bean, newPassword, newIsSave);
                                });
                                inputPasswordDialog.show(getSupportFragmentManager(), InputPasswordDialog.TAG);
                            }
                            ToastUtil.showCenterToast(LanmeRelPlayerListActivity.this, throwable.getMessage());
                        }
                    }
                }));
    }

    /**
     * Launches this screen with no extras, because the group to show is read from
     * SharedPreferences in onCreate.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LanmeRelPlayerListActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yan_hua_player_list);
        findViewById(R.id.btn_add_player).setOnClickListener(v ->
                LanmeRelAddPlayerActivity.start(this));
        titleView = findViewById(R.id.yan_hua_title_view);
        tvCount = findViewById(R.id.tv_player_count);
        titleView.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanmeRelGroupListActivity.start(LanmeRelPlayerListActivity.this);
            }
        });
        ((RecyclerView) findViewById(R.id.rv_player_list)).setAdapter(mAdapter);
        // setData needs titleView and tvCount, so it must run after they are looked up above.
        setData(getSelectGroup());
    }

    /**
     * The JSON round trip copies the players, so adapter items are separate objects from
     * selectGroup's. With 3 players the count reads as the label followed by ":3". selectGroup is
     * set last, to the same group object that was passed in.
     */
    private void setData(PlayerGroupBean group) {
        titleView.setTitleText(group.getName());
        tvCount.setText(String.format(getString(com.syrevel.rpsdk.R.string.number_players) + ":%s",
                group.getPlayers().size()));
        players.clear();
        players.addAll(GsonUtil.jsonArrayToList(GsonUtil.ObjectToJson(group.getPlayers()), ImmClientBean[].class));
        mAdapter.notifyDataSetChanged();
        selectGroup = group;
    }

    /**
     * Reads the whole stored list and replaces the first group that matches both the name and the
     * select flag of bean; groups before that match are set to unselected. When nothing matches,
     * every stored group ends up unselected and bean is appended. For example, with stored
     * [A(false), B(true)] and a bean B(true), A stays unselected and B is replaced. apply() writes
     * asynchronously.
     */
    private void saveGroup(PlayerGroupBean bean) {
        SharedPreferences sp = getSharedPreferences(LanmeRelConfig.SP_LANMEREL_PLAYER_NAME, MODE_PRIVATE);
        List<PlayerGroupBean> groupBeans = GsonUtil.jsonArrayToList(
                sp.getString(LanmeRelConfig.SP_LANMEREL_PLAYER_GROUPS_KEY, LanmeRelConfig.STR_EMPTY_GROUPS),
                PlayerGroupBean[].class);
        boolean isChange = false;
        for (int i = 0; i < groupBeans.size(); i++) {
            PlayerGroupBean group = groupBeans.get(i);
            // A group with the same name but a different select flag does not match, so it is
            // deselected and the bean is appended as a second entry.
            if (group.getName().equals(bean.getName()) && group.isSelect() == bean.isSelect()) {
                groupBeans.set(i, bean);
                isChange = true;
                break;
            } else
                group.setSelect(false);
        }
        if (!isChange)
            groupBeans.add(bean);
        SharedPreferences.Editor edit = sp.edit();
        String str = GsonUtil.ObjectToJson(groupBeans);
        edit.putString(LanmeRelConfig.SP_LANMEREL_PLAYER_GROUPS_KEY, str);
        edit.apply();
    }

    /**
     * Returns the first group flagged as selected, otherwise the first stored group.
     */
    private PlayerGroupBean getSelectGroup() {
        PlayerGroupBean bean = null;
        for (PlayerGroupBean playerGroupBean
                : GsonUtil.jsonArrayToList(getSharedPreferences(LanmeRelConfig.SP_LANMEREL_PLAYER_NAME, MODE_PRIVATE)
                .getString(LanmeRelConfig.SP_LANMEREL_PLAYER_GROUPS_KEY, LanmeRelConfig.STR_EMPTY_GROUPS),
                PlayerGroupBean[].class)) {
            // Keeps the first group as a fallback, in case no group is flagged as selected.
            if (bean == null)
                bean = playerGroupBean;
            if (playerGroupBean.isSelect()) {
                bean = playerGroupBean;
                break;
            }
        }
        // Every group deleted: the default group, as before any was saved.
        return bean != null ? bean : GsonUtil.jsonArrayToList(LanmeRelConfig.STR_EMPTY_GROUPS, PlayerGroupBean[].class).get(0);
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests, so no callback can open a dialog or a screen after
        // destruction.
        disposable.clear();
        super.onDestroy();
    }

    /**
     * Index of the player being edited, set by the adapter's edit callback.
     */
    private int position;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the group list: show the group selected there (a new one, or the first after a removal).
        if (requestCode == LanmeRelGroupListActivity.REQUEST_CODE) setData(getSelectGroup());
        // The group-list reload above runs whatever the result; each branch below needs RESULT_OK.
        if (resultCode != RESULT_OK) return;
        if (requestCode == LanmeRelAddPlayerActivity.REQUEST_CODE) {
            // The players returned by the add screen are appended in order, with no check for
            // duplicates.
            ArrayList<ImmClientBean> beans = data.getParcelableArrayListExtra("Players");
            selectGroup.getPlayers().addAll(beans);
            setData(selectGroup);
            saveGroup(selectGroup);
        } else if (requestCode == LanmeRelEditActivity.REQUEST_CODE) {
            // A missing Type yields -1 and is treated like any non-DELETE value: as a rename using
            // the "Text" extra.
            if (data.getIntExtra("Type", -1) == LanmeRelEditActivity.DELETE) {
                selectGroup.getPlayers().remove(position);
            } else {
                String name = data.getStringExtra("Text");
                ImmClientBean bean = selectGroup.getPlayers().get(position);
                bean.setName(name);
            }
            setData(selectGroup);
            saveGroup(selectGroup);
        }
    }
}
