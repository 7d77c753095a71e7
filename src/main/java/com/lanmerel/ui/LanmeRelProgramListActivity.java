/*
 * Shows the program schedule of one player, reached through baseUrl, and uses password as its
 * interaction key. On create it fetches the schedule and the currently playing program together,
 * flags the playing program and its current playlist entries, and fills list. Play and stop post
 * actions and, on success, update the playing flags locally; adjust opens the adjust screen for a
 * program. The scroll listener and the item decoration both look up the first playing program.
 * While that program is off screen, they show the tv_playing banner and push the first row down by
 * 45dp to make room for it.
 */
package com.lanmerel.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.syrevel.retailplus.R;
import com.lanmerel.adapter.LanmerelProgramAdapter;
import com.lanmerel.bean.ActionResult;
import com.lanmerel.bean.ProgramResult;
import com.lanmerel.bean.ScheduleResult;
import com.lanmerel.http.YHHttpService;
import com.lanmerel.widget.LanmerelCodeThrowable;
import com.lanmerel.widget.LanmerelHttpTransformer;
import com.yixia.camera.util.Log;
import com.zenvovio.retailplus.net.ToastUtil;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 节目列表
 */

public class LanmeRelProgramListActivity extends AppCompatActivity {

    /**
     * Holds every request of this screen; it is disposed in onDestroy.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    private LanmerelProgramAdapter mAdapter;
    /**
     * Shared by the adapter, the initial load, the play and stop callbacks, and the banner
     * lookups; only the first item flagged as playing counts as the playing program.
     */
    private List<ScheduleResult.ScheduleBean.ProgramBean> list = new ArrayList<>();

    /**
     * The extra keys written here are the ones onCreate reads back.
     */
    public static void start(Context context, String baseUrl, String password) {
        context.startActivity(new Intent(context, LanmeRelProgramListActivity.class)
                .putExtra("BaseUrl", baseUrl)
                .putExtra("Password", password));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yan_hua_program_list);
        String baseUrl = getIntent().getStringExtra("BaseUrl");
        String password = getIntent().getStringExtra("Password");
        TextView tvPlaying = findViewById(R.id.tv_playing);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        mAdapter = new LanmerelProgramAdapter(list, baseUrl, new LanmerelProgramAdapter.OnItemClickListener() {
            @Override
            public void onPlay(ScheduleResult.ScheduleBean.ProgramBean bean) {
                // Starts the program with repeat behavior; the id is sent as a decimal string.
                Map<String, String> postBod = new HashMap<String, String>();
                postBod.put("type", "start_program");
                postBod.put("interaction_key", password);
                postBod.put("program_id", bean.getId() + "");
                postBod.put("behavior", "repeat");
                disposable.add(YHHttpService.getInstance().getPlayerService(baseUrl).postAction(postBod)
                        .compose(new LanmerelHttpTransformer<>())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ActionResult>() {
                            @Override
                            public void accept(ActionResult response) throws Exception {
                                // On success, the program with the same id is flagged as playing
                                // and every other program is cleared, so the local state follows
                                // the player.
                                for (ScheduleResult.ScheduleBean.ProgramBean bean1 : list) {
                                    if (bean1.getId() == bean.getId()) {
                                        bean1.setPlaying(true);
                                    } else {
                                        bean1.setPlaying(false);
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // String.valueOf keeps a null message from throwing; it is logged
                                // as "null".
                                Log.e("Lanmerel", String.valueOf(throwable.getMessage()));
                                ToastUtil.showCenterToast(LanmeRelProgramListActivity.this, String.valueOf(throwable.getMessage()));
                            }
                        }));
            }

            @Override
            public void onStop(ScheduleResult.ScheduleBean.ProgramBean bean) {
                // The stop request carries only the key, because it stops whatever is playing.
                Map<String, String> postBody = new HashMap<String, String>();
                postBody.put("type", "stop");
                postBody.put("interaction_key", password);
                disposable.add(YHHttpService.getInstance().getPlayerService(baseUrl).postAction(postBody)
                        .compose(new LanmerelHttpTransformer<>())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ActionResult>() {
                            @Override
                            public void accept(ActionResult response) throws Exception {
                                // Clears the first program flagged as playing and stops looking.
                                for (ScheduleResult.ScheduleBean.ProgramBean scheduleBean : list) {
                                    if (scheduleBean.isPlaying()) {
                                        scheduleBean.setPlaying(false);
                                        break;
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.e("Lanmerel", String.valueOf(throwable.getMessage()));
                                ToastUtil.showCenterToast(LanmeRelProgramListActivity.this, String.valueOf(throwable.getMessage()));
                            }
                        }));

            }

            @Override
            public void onAdjust(ScheduleResult.ScheduleBean.ProgramBean bean) {
                // Passes the same base URL and key on, together with the program to adjust.
                LanmeRelAdjustActivity.start(LanmeRelProgramListActivity.this, baseUrl, password, bean);
            }
        });
        recyclerView.setAdapter(mAdapter);
        // Updates the banner on each scroll, from the first program flagged as playing.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();//第一个可见的Item的position
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();//最后一个可见Item的positon
                // The default of 0 is used only together with playProgram, which stays null when
                // nothing plays.
                int playPosition = 0;
                ScheduleResult.ScheduleBean.ProgramBean playProgram = null;
                for (int i = 0; i < list.size(); i++) {
                    ScheduleResult.ScheduleBean.ProgramBean program = list.get(i);
                    if (program.isPlaying()) {
                        playProgram = program;
                        playPosition = i;
                        break;
                    }
                }
                // For example, with rows 3 to 7 visible, a playing program at 10 shows the banner
                // and one at 5 hides it; the banner is also hidden when nothing plays.
                if (playProgram != null
                        && (playPosition < firstVisibleItemPosition || playPosition > lastVisibleItemPosition)) {
                    // The banner text is the there_is string, a full-width colon and the program
                    // name.
                    tvPlaying.setText(getString(com.syrevel.rpsdk.R.string.there_is) + "：" + playProgram.getName());
                    tvPlaying.setVisibility(View.VISIBLE);
                } else {
                    tvPlaying.setVisibility(View.GONE);
                }
            }
        });

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // 45dp is converted to pixels once, using the screen density; at density 2.0 it gives
            // 90px.
            final int dp45 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45,
                    getResources().getDisplayMetrics());

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Reads the outer recyclerView, which is the same view as parent.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                int playPosition = 0;
                ScheduleResult.ScheduleBean.ProgramBean playProgram = null;
                for (int i = 0; i < list.size(); i++) {
                    ScheduleResult.ScheduleBean.ProgramBean program = list.get(i);
                    if (program.isPlaying()) {
                        playProgram = program;
                        playPosition = i;
                        break;
                    }
                }
                // The positions are -1 until rows are laid out, so no offset is applied on the
                // first layout pass.
                if (playProgram != null && firstVisibleItemPosition != -1 && lastVisibleItemPosition != -1) {
                    if (playPosition < firstVisibleItemPosition || playPosition > lastVisibleItemPosition) {
                        // Only adapter position 0 gets the top offset, which moves the whole list
                        // down below the banner.
                        if (parent.getChildAdapterPosition(view) == 0) {
                            outRect.set(0, dp45, 0, 0);
                        }
                    }
                }
            }
        });
        // zip emits only when both requests succeed; if either one fails or is empty, nothing is
        // added to the list. The playing-program request needs the key.
        disposable.add(Maybe.zip(YHHttpService.getInstance().getPlayerService(baseUrl).getSchedule()
                        .compose(new LanmerelHttpTransformer<>()),
                YHHttpService.getInstance().getPlayerService(baseUrl).getPlayingProgram(password)
                        .compose(new LanmerelHttpTransformer<>()),
                new BiFunction<ScheduleResult, ProgramResult, ScheduleResult>() {
                    @Override
                    public ScheduleResult apply(ScheduleResult scheduleResult, ProgramResult programResult) throws Exception {
                        // Each program whose id equals the playing program's id is flagged as
                        // playing.
                        for (ScheduleResult.ScheduleBean.ProgramBean p : scheduleResult.getSchedule().getPrograms()) {
                            if (p.getId() == programResult.getProgram().getId()) {
                                p.setPlaying(true);
                            }
                            // The partitions of the two programs are paired by index, so
                            // partitions2 must have at least as many entries as partitions, or
                            // get(i) throws.
                            if (p.getPartitions() != null) {
                                if (p.getId() == programResult.getProgram().getId()) {
                                    List<ScheduleResult.ScheduleBean.ProgramBean.PartitionBean> partitions = p.getPartitions();
                                    List<ScheduleResult.ScheduleBean.ProgramBean.PartitionBean> partitions2 = programResult.getProgram().getPartitions();
                                    for (int i = 0; i < partitions.size(); i++) {
                                        ScheduleResult.ScheduleBean.ProgramBean.PartitionBean partition1 = partitions.get(i);
                                        ScheduleResult.ScheduleBean.ProgramBean.PartitionBean partition2 = partitions2.get(i);
                                        // Only "interaction" partitions that have a playlist are
                                        // checked; the entry whose id equals current_playlist_id
                                        // is flagged as playing.
                                        if (partition1.getType().equals("interaction") && partition1.getPlaylist() != null) {
                                            for (ScheduleResult.ScheduleBean.ProgramBean.PartitionBean.PlayList s : partition1.getPlaylist()) {
                                                if (s.getId() == partition2.getCurrent_playlist_id()) {
                                                    s.setPlaying(true);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Returns the same schedule object, now carrying the flags set above.
                        return scheduleResult;
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ScheduleResult>() {
                    @Override
                    public void accept(ScheduleResult scheduleResult) throws Exception {
                        // The list is appended to, not cleared; this runs once, from onCreate.
                        list.addAll(scheduleResult.getSchedule().getPrograms());
                        mAdapter.notifyDataSetChanged();
                        // The second notify is posted to run after the first layout pass, when the
                        // visible positions are no longer -1, so the decoration can add the banner
                        // offset.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors from the initial load are only logged, so the list stays empty.
                        Log.e("Lanmerel", throwable.getMessage());
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests; anything added after dispose is disposed at once.
        disposable.dispose();
    }
}
