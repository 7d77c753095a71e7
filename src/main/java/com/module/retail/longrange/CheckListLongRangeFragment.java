/*
 * Hosts a store's remote camera screen that swaps a live-view child fragment and a replay child
 * fragment inside frame_layout. On start it loads the camera list for the "StoreId" argument, then
 * loads statuses and snapshot URLs and merges both into the same LongRangeModel objects by camera
 * id; the status merge fills the top list, starts live view of the first camera and tells the host
 * activity, cast to HaveLongRangeCamera, about the cameras. A camera or replay segment is chosen
 * from the top list, from an in-page pop-up list in landscape, or from the result of
 * StoreCameraListActivity or StoreReplayListActivity in portrait. Replay segment lists are cached
 * in the ReplayUtils singleton together with their camera id, day string and selected replay id,
 * so every selection path reads the same state. The playType and orientation fields decide which
 * controls are shown, and the ReplayProgress callbacks at the end drive the seek bar and play
 * icon.
 */
package com.module.retail.longrange;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.module.retail.adapter.ChooseCameraAdapter;
import com.module.retail.adapter.LongRangeAdapter;
import com.module.retail.bean.CameraPicModel;
import com.module.retail.bean.CameraStatus;
import com.module.retail.bean.LongRangeModel;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.rpsdk.utils.DateUtil;
import com.pelrinex.salesreport.base.BaseFragment;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.R;
import com.syrevel.util.RVDateTime;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements ReplayProgress so that progress and start/stop events can update the seek bar and
 * play button of the replay bar.
 */
public class CheckListLongRangeFragment extends BaseFragment implements ReplayProgress {
    private RecyclerView recycler_view;

    private View top_view;
    private View change_view;
    private View change_ll;
    private ImageView always_view;
    private ImageView change_iv;
    private View cancel_view;

    private View screenshot_view;
    private View look_list_iv;
    private View room_view;
    /**
     * The child fragment now in frame_layout, or null before the first switch; listeners check its
     * type before calling into it.
     */
    private Fragment currentFragment;
    private View frame_layout;
    private View list_msg_ll;
    private LongRangeAdapter adapter;
    /**
     * Camera list from the server, null until the first request returns 200 with a body. The
     * status and picture merges mutate these same objects, and most handlers index it with
     * adapter.getChooseIndex().
     */
    private ArrayList<LongRangeModel> models;
    /**
     * Set only in onConfigurationChanged. In portrait, selections open separate activities; in
     * landscape, they use the in-page pop-up list.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    private View camera_list_ll;
    private View close_rl;
    private RecyclerView recycler_view2;
    private ChooseCameraAdapter chooseCameraAdapter;

    private TextView live_tv;
    private TextView replay_tv;
    private TextView change_tv;

    private ImageView always_view2;
    private TextView replay_date_tv;
    private TextView replay_time_tv;
    private ImageView play_status_iv;
    private SeekBar progressSeekbar;
    private ImageView show_camera_bottom_list_iv;

    private View replay_list_view;

    /**
     * Passed to chooseCameraAdapter at creation and changed only by playTypeChangeView; 0 means
     * the live child is shown, 1 the replay child.
     */
    private int playType = 0;//0 实时 1回放
    private View replay_ll;
    private View replay_date_change_ll;
    private TextView select_day_tv;
    private ImageView before_day_iv;
    private ImageView after_day_iv;
    /**
     * Day whose replay segments are listed in landscape; set by replayShowList, stepped by the day
     * arrows, and replaced with today by replayListMsg when null.
     */
    private Date date;

    private View progress_bar;

    /**
     * Currently chosen replay segment; playTypeChangeView reads it for the header text and
     * duration, and replayShowList sends its id to the replay list activity.
     */
    private StoreCameraReplayModel.DataBean bean;

    private View screenshot_view2;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_checklist_long_range;
    }

    @Override
    protected void initView(View rootView) {
        // Without an attached activity no view is looked up, so every view field stays null.
        if (getActivity() == null) {
            return;
        }
        //防止息屏
        rootView.setKeepScreenOn(true);

        recycler_view = rootView.findViewById(R.id.recycler_view);
        always_view = rootView.findViewById(R.id.always_view);

        screenshot_view = rootView.findViewById(R.id.screenshot_view);
        look_list_iv = rootView.findViewById(R.id.look_list_iv);
        room_view = rootView.findViewById(R.id.room_view);
        cancel_view = rootView.findViewById(R.id.cancel_view);
        frame_layout = rootView.findViewById(R.id.frame_layout);
        list_msg_ll = rootView.findViewById(R.id.list_msg_ll);

        top_view = rootView.findViewById(R.id.top_view);
        change_view = rootView.findViewById(R.id.change_view);
        camera_list_ll = rootView.findViewById(R.id.camera_list_ll);
        close_rl = rootView.findViewById(R.id.close_rl);
        recycler_view2 = rootView.findViewById(R.id.recycler_view2);

        change_ll = rootView.findViewById(R.id.change_ll);
        live_tv = rootView.findViewById(R.id.live_tv);
        replay_tv = rootView.findViewById(R.id.replay_tv);
        change_tv = rootView.findViewById(R.id.change_tv);
        change_iv = rootView.findViewById(R.id.change_iv);

        replay_date_tv = rootView.findViewById(R.id.replay_date_tv);
        replay_ll = rootView.findViewById(R.id.replay_ll);
        play_status_iv = rootView.findViewById(R.id.play_status_iv);
        progressSeekbar = rootView.findViewById(R.id.seek_bar);
        replay_time_tv = rootView.findViewById(R.id.replay_time_tv);

        screenshot_view2 = rootView.findViewById(R.id.screenshot_view2);
        replay_list_view = rootView.findViewById(R.id.replay_list_view);
        always_view2 = rootView.findViewById(R.id.always_view2);
        show_camera_bottom_list_iv = rootView.findViewById(R.id.show_camera_bottom_list_iv);
        replay_date_change_ll = rootView.findViewById(R.id.replay_date_change_ll);
        before_day_iv = rootView.findViewById(R.id.before_day_iv);
        select_day_tv = rootView.findViewById(R.id.select_day_tv);
        after_day_iv = rootView.findViewById(R.id.after_day_iv);

        progress_bar = rootView.findViewById(R.id.progress_bar);
    }

    @Override
    protected void initValues() {
        //实时播放的列表
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycler_view.setLayoutManager(manager);
        // Starts empty with choose index -1; requestCameraStatus later fills it with models and
        // selects index 0.
        adapter = new LongRangeAdapter(new ArrayList<>(), -1);
        recycler_view.setAdapter(adapter);

        //镜头列表
        LinearLayoutManager manager2 = new LinearLayoutManager(getActivity());
        recycler_view2.setLayoutManager(manager2);
        // This adapter holds either cameras (LongRangeModel) or replay segments, and the item
        // click handler branches on which type the clicked row is.
        chooseCameraAdapter = new ChooseCameraAdapter(new ArrayList<>(), playType);
        recycler_view2.setAdapter(chooseCameraAdapter);

        //总长度
        progressSeekbar.setMax(1000);

        //获取数据
        if (getArguments() != null) {
            // Nothing is requested when StoreId is missing or empty, so no list is loaded and the
            // host is not notified.
            String storeId = getArguments().getString("StoreId");
            if (!TextUtils.isEmpty(storeId)) {
                requestMsg(storeId);
            }
        }
    }

    @Override
    protected void initListeners() {
        //顶部列表实时 点击摄像头
        adapter.setOnItemClickListener((adapter1, view, position) -> changeCamera(position));

        //弹出的列表 点击摄像头
        chooseCameraAdapter.setOnItemClickListener((adapter1, view, position) -> {
            // The pop-up is hidden first, then the action depends on whether it was listing
            // cameras (play type 0) or replay entries.
            viewAnim(camera_list_ll, View.GONE);
            if (chooseCameraAdapter.getPlayType() == 0) {
                //实时播放
                adapter.setChooseIndex(position);
                showNewLongRange((LongRangeModel) chooseCameraAdapter.getData().get(position));
            } else {
                //回放
                if (chooseCameraAdapter.getData().get(position) instanceof LongRangeModel) {
                    replayShowList(position);
                } else {
                    LongRangeModel longRangeModel = null;
                    // The camera index was stored by replayShowList when the segment list was
                    // opened; if it is negative no camera is known and the replay child gets no
                    // appKey or token.
                    if (chooseCameraAdapter.getChooseCameraIndex() >= 0) {
                        adapter.setChooseIndex(chooseCameraAdapter.getChooseCameraIndex());
                        longRangeModel = adapter.getData().get(chooseCameraAdapter.getChooseCameraIndex());
                    }
                    // Segment rows are in the same order as the ReplayUtils cache, so the clicked
                    // position also selects the cached segment.
                    bean = ReplayUtils.getInstance().getData().get(position);
                    showNewReplay(position, longRangeModel);
                }
            }
        });

        //横竖屏切换
        always_view.setOnClickListener(view -> always());
        always_view2.setOnClickListener(view -> always());
        cancel_view.setOnClickListener(view -> always());

        //截图
        screenshot_view.setOnClickListener(view -> {
            // Live mode shows screenshot_view and replay mode shows screenshot_view2, so both
            // buttons forward to whichever child supports capture.
            if (currentFragment != null && currentFragment instanceof LiveReplayFunction) {
                ((LiveReplayFunction) currentFragment).
                        capturePicture();
            }
        });

        //截图
        screenshot_view2.setOnClickListener(view -> {
            if (currentFragment != null && currentFragment instanceof LiveReplayFunction) {
                ((LiveReplayFunction) currentFragment).
                        capturePicture();
            }
        });

        //查看列表 点击
        look_list_iv.setOnClickListener(view -> {
            // In portrait the whole camera list and current index go to StoreCameraListActivity
            // with request code 1, and the result comes back through onActivityResult.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                //竖屏
                Intent intent = new Intent(getActivity(), StoreCameraListActivity.class);
                intent.putExtra("CameraMsg", models);
                intent.putExtra("ChooseIndex", adapter.getChooseIndex());
                startActivityForResult(intent, 1);
            } else {
                // In landscape the day bar is hidden because the pop-up is listing cameras, and
                // the current camera is marked by its id.
                replay_date_change_ll.setVisibility(View.GONE);
                //横屏 弹出摄像头列表
                chooseCameraAdapter.replaceData(models, models.get(adapter.getChooseIndex()).getId(), playType);
                viewAnim(camera_list_ll, View.VISIBLE);
            }
        });

        //主页面的页面点击 显示和隐藏列表
        frame_layout.setOnClickListener(view -> {
            // Taps only toggle the overlay while room_view is gone, which showAlways arranges only
            // in landscape.
            if (room_view.getVisibility() == View.GONE) {
                // Showing the overlay gives the whole bars a translucent background; hiding it
                // gives the top controls their own backgrounds instead. In replay mode the replay
                // bar and bottom-list icon follow the overlay state.
                if (list_msg_ll.getVisibility() == View.GONE) {
                    top_view.setBackgroundResource(com.syrevel.rpsdk.R.color.new_transparent30);
                    change_view.setBackgroundResource(0);
                    replay_date_tv.setBackgroundResource(0);
                    viewAnim(list_msg_ll, View.VISIBLE);
                    if (playType == 1) {
                        show_camera_bottom_list_iv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_checklist_store_camera);
                        viewAnim(replay_ll, View.VISIBLE);
                    }
                    list_msg_ll.setBackgroundResource(com.syrevel.rpsdk.R.color.new_transparent30);
                } else {
                    top_view.setBackgroundResource(com.syrevel.rpsdk.R.color.transparent);
                    change_view.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_checklist_pic);
                    replay_date_tv.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_checklist_pic);
                    viewAnim(list_msg_ll, View.GONE);
                    if (playType == 1) {
                        show_camera_bottom_list_iv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_checklist_store_camera_w);
                        viewAnim(replay_ll, View.GONE);
                    }
                    // An open pop-up list is closed together with the overlay.
                    if (camera_list_ll.getVisibility() == View.VISIBLE) {
                        viewAnim(camera_list_ll, View.GONE);
                    }
                }
            }
        });

        close_rl.setOnClickListener(view -> viewAnim(camera_list_ll, View.GONE));
        // Toggles the live/replay menu and rotates the arrow icon to match its new state.
        change_view.setOnClickListener(view -> {
            if (change_ll.getVisibility() == View.VISIBLE) {
                change_iv.startAnimation(AnimationUtils
                        .loadAnimation(getActivity(), R.anim.rotate_img_right_down));
                change_ll.setVisibility(View.GONE);
            } else {
                change_iv.startAnimation(AnimationUtils
                        .loadAnimation(getActivity(), R.anim.rotate_img_left_up));
                change_ll.setVisibility(View.VISIBLE);
            }
        });

        //实时播放
        live_tv.setOnClickListener(view -> {
            // Collapses the menu and restarts live view of the chosen camera; showNewLongRange
            // resets playType to 0 through playTypeChangeView.
            change_iv.startAnimation(AnimationUtils
                    .loadAnimation(getActivity(), R.anim.rotate_img_right_down));
            change_ll.setVisibility(View.GONE);
            change_tv.setText(getString(com.syrevel.rpsdk.R.string.checklist_real_image));
            showNewLongRange(adapter.getData().get(adapter.getChooseIndex()));
        });

        //回放
        replay_tv.setOnClickListener(view -> {
            // Does not switch the child yet: it only opens the segment list, and replay starts
            // once a segment is picked.
            change_iv.startAnimation(AnimationUtils
                    .loadAnimation(getActivity(), R.anim.rotate_img_right_down));
            change_ll.setVisibility(View.GONE);
            replayShowList(adapter.getChooseIndex());
        });

        // Reopens the segment list for the chosen camera.
        replay_list_view.setOnClickListener(view -> replayShowList(adapter.getChooseIndex()));

        play_status_iv.setOnClickListener(view -> {
            // Maps the replay child's getPlayFinish code to a play status: 1 sends status 1, 2 or
            // 3 send status 0, and any other value does nothing.
            if (currentFragment instanceof ReplayViewFragment) {
                switch (((ReplayViewFragment) currentFragment).getPlayFinish()) {
                    case 1:
                        setPlayStatus(1);
                        break;
                    case 2:
                    case 3:
                        setPlayStatus(0);
                        break;
                    default:
                        break;
                }
            }
        });

        progressSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Seeking happens only when the finger lifts, so dragging does not send a seek for
            // every step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //播放位置
                int progress = seekBar.getProgress();
                // Releasing at the very end sends play status 1 instead of seeking.
                if (progress == 1000) {
                    setPlayStatus(1);
                    return;
                }
                if (currentFragment != null && currentFragment instanceof ReplayViewFragment) {
                    ((ReplayViewFragment) currentFragment).playProgress(progress);
                }
            }
        });

        //底部列表
        show_camera_bottom_list_iv.setOnClickListener(view -> {
            // The icon variant reflects whether the bottom camera list is showing.
            if (list_msg_ll.getVisibility() == View.VISIBLE) {
                viewAnim(list_msg_ll, View.GONE);
                show_camera_bottom_list_iv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_checklist_store_camera_w);
            } else {
                viewAnim(list_msg_ll, View.VISIBLE);
                show_camera_bottom_list_iv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_checklist_store_camera);
            }
        });

        //前一天
        before_day_iv.setOnClickListener(view -> {
            // There is no lower limit on going back; each step reloads the segment list for the
            // chosen camera and the new day.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            date = calendar.getTime();
            String s = DateUtil.DateToString(date, "yyyy-MM-dd");
            select_day_tv.setText(s);
            replayListMsg(models.get(adapter.getChooseIndex()).getId());
        });

        //后一天
        after_day_iv.setOnClickListener(view -> {
            // Forward stops at today: with today selected the tap does nothing, and from yesterday
            // it moves to today and reloads.
            if (date == null ||
                    RVDateTime.isSameDay(date, new Date())) {
                return;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            date = calendar.getTime();
            String s = DateUtil.DateToString(date, "yyyy-MM-dd");
            select_day_tv.setText(s);
            replayListMsg(models.get(adapter.getChooseIndex()).getId());
        });
    }

    /**
     * Opens the replay segment list for the camera at index. Portrait starts
     * StoreReplayListActivity with request code 2, passing the camera id, the current replay id
     * ("" when none) and the index. Landscape fills the pop-up from the ReplayUtils cache when it
     * belongs to this camera, otherwise it fetches the list.
     */
    private void replayShowList(int index) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            if (adapter == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), StoreReplayListActivity.class);
            intent.putExtra("cameraId", models.get(index).getId());
            intent.putExtra("replayId", bean == null ? "" : bean.getId());
            intent.putExtra("chooseCameraIndex", index);
            startActivityForResult(intent, 2);
        } else {
            replay_date_change_ll.setVisibility(View.VISIBLE);
            String cameraId = models.get(index).getId();
            //如果点击其他的镜头清空
            if (!cameraId.equals(ReplayUtils.getInstance().getCameraId())) {
                date = new Date();
                String s = DateUtil.DateToString(date, "yyyy-MM-dd");
                ReplayUtils.getInstance().setDateYMD(s);
                ReplayUtils.getInstance().setData(null);
                ReplayUtils.getInstance().setReplayId(null);
            } else {
                // For the same camera the cached day is restored; if the stored day string does
                // not parse, the cache is reset to today as for a new camera.
                date = DateUtil.StringToDate(ReplayUtils.getInstance().getDateYMD(), "yyyy-MM-dd");
                if (date == null) {
                    date = new Date();
                    String s = DateUtil.DateToString(date, "yyyy-MM-dd");
                    ReplayUtils.getInstance().setDateYMD(s);
                    ReplayUtils.getInstance().setData(null);
                    ReplayUtils.getInstance().setReplayId(null);
                }
            }
            select_day_tv.setText(ReplayUtils.getInstance().getDateYMD());
            ArrayList<StoreCameraReplayModel.DataBean> listData = ReplayUtils.getInstance().getData();
            // Remembered so that a later segment click in the pop-up knows which camera it belongs
            // to.
            chooseCameraAdapter.setChooseCameraIndex(index);
            // A cached list is shown without a request; a null cache, including one left by a
            // failed request, triggers a new fetch.
            if (listData != null) {
                ReplayUtils.getInstance().setCameraId(cameraId);
                chooseCameraAdapter.replaceData(listData, 1);
            } else {
                replayListMsg(cameraId);
            }

            viewAnim(camera_list_ll, View.VISIBLE);
        }
    }

    /**
     * Loads the replay segments of cameraId for the current day into the pop-up and the
     * ReplayUtils cache.
     */
    private void replayListMsg(String cameraId) {
        if (date == null) {
            date = new Date();
        }
        // The old segments are cleared right away so they are not shown while the new day loads.
        chooseCameraAdapter.replaceData(new ArrayList<>(), 1);
        String dateYMD = DateUtil.DateToString(date, "yyyy-MM-dd");
        // Day and camera are stored before the request so that replayShowList can later recognise
        // the cache as this camera's.
        ReplayUtils.getInstance().setDateYMD(dateYMD);
        ReplayUtils.getInstance().setCameraId(cameraId);
        ReplayUtils.getReplayMsg(dateYMD, cameraId, new RPlusCallBack<StoreCameraReplayModel>() {
            @Override
            public void onResponse(Call<StoreCameraReplayModel> call, Response<StoreCameraReplayModel> response) {
                super.onResponse(call, response);
                ArrayList<StoreCameraReplayModel.DataBean> listData = null;
                // On a non-200 code the error body is toasted and listData stays null; in both
                // cases the cache and the pop-up get the same list.
                if (response.code() == 200) {
                    StoreCameraReplayModel body = response.body();
                    if (body != null) {
                        listData = body.getData();
                    }
                } else {
                    if (response.errorBody() != null) {
                        try {
                            ToastUtil.showShortToast(getActivity(), response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                ReplayUtils.getInstance().setData(listData);
                chooseCameraAdapter.replaceData(listData, 1);
                progress_bar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<StoreCameraReplayModel> call, Throwable e) {
                super.onFailure(call, e);
                ReplayUtils.getInstance().setData(null);
                chooseCameraAdapter.replaceData(null, 1);
                progress_bar.setVisibility(View.GONE);
            }
        }, new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                progress_bar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Removes the current child and adds target in one transaction tagged with its class name.
     * currentFragment is updated before commit, so type checks in the listeners see the new child
     * at once. A null target only removes the old one.
     */
    private void switchFragment(Fragment target) {
        FragmentManager manager = this.getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (currentFragment != null) {
            transaction.remove(currentFragment);
        }
        if (target != null) {
            transaction.add(R.id.frame_layout, target, target.getClass().getName());
        }
        currentFragment = target;
        transaction.commit();
    }

    /**
     * Fetches the store's cameras into models. With a 200 response and a non-empty list, the
     * status and picture requests both start, and the host is notified later by
     * requestCameraStatus. An empty or null list or an error code notifies the host here.
     */
    private void requestMsg(String storeId) {
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .getLongRangeMsg(storeId).enqueue(new RPlusCallBack<ArrayList<LongRangeModel>>() {
            @Override
            public void onResponse(Call<ArrayList<LongRangeModel>> call,
                                   Response<ArrayList<LongRangeModel>> response) {
                super.onResponse(call, response);
                boolean haveValue = true;
                if (response.code() == 200) {
                    models = response.body();
                    if (models == null || models.size() <= 0) {
                        haveValue = false;
                    } else {
                        requestCameraStatus(storeId);
                        requestCameraPic(storeId);
                    }
                } else {
                    haveValue = false;
                    if (response.errorBody() != null) {
                        try {
                            ToastUtil.showShortToast(getActivity(), response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The host activity is cast to HaveLongRangeCamera, so it must implement that
                // interface.
                if (getActivity() == null) {
                    return;
                }
                if (!haveValue) {
                    ((HaveLongRangeCamera) getActivity()).haveCamera(models);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<LongRangeModel>> call, Throwable e) {
                super.onFailure(call, e);
                // On failure the host still gets haveCamera with whatever models holds, which may
                // be null.
                ToastUtil.showShortToast(getActivity(), e.getMessage());
                if (getActivity() == null) {
                    return;
                }
                //fail
                ((HaveLongRangeCamera) getActivity()).haveCamera(models);
            }
        });
    }

    /**
     * Copies each camera's status onto models, shows the list and starts live view of the first
     * camera. For each camera the first status with the same camera id wins, and cameras without a
     * match keep their status: with models [A, B] and statuses [{B, 1}], only B changes.
     */
    private void requestCameraStatus(String storeId) {
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .getLongRangeStatus(storeId).enqueue(new RPlusCallBack<List<CameraStatus>>() {
            @Override
            public void onResponse(Call<List<CameraStatus>> call, Response<List<CameraStatus>> response) {
                super.onResponse(call, response);
                if (response.code() == 200) {
                    List<CameraStatus> body = response.body();
                    if (models != null && body != null) {
                        for (LongRangeModel model : models) {
                            for (CameraStatus status : body) {
                                if (model.getId().equals(status.getCameraId())) {
                                    model.setStatus(status.getStatus());
                                    break;
                                }
                            }
                        }
                        // Selects index 0, so live view always opens on the first camera after
                        // loading.
                        adapter.replaceData(models, 0);
                        LongRangeModel longRangeModel = models.get(0);
                        showNewLongRange(longRangeModel);
                    }
                } else {
                    if (response.errorBody() != null) {
                        try {
                            ToastUtil.showShortToast(getActivity(), response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (getActivity() == null) {
                    return;
                }
                // Any response, including an error code, notifies the host after a 500 ms delay;
                // the activity is read again when the message runs, in case it has detached by
                // then.
                new Handler() {
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        super.handleMessage(msg);
                        HaveLongRangeCamera activity = (HaveLongRangeCamera) getActivity();
                        if (activity != null) {
                            activity.haveCamera(models);
                        }
                    }
                }.sendEmptyMessageDelayed(0, 500);
            }

            @Override
            public void onFailure(Call<List<CameraStatus>> call, Throwable e) {
                super.onFailure(call, e);
                ToastUtil.showShortToast(getActivity(), e.getMessage());
                // On failure the host is notified at once rather than after the delay.
                if (getActivity() == null) {
                    return;
                }
                ((HaveLongRangeCamera) getActivity()).haveCamera(models);
            }
        });
    }

    /**
     * Copies each camera's capture URL from the picture response onto models with the same
     * first-match-by-id rule as the status merge. The objects change in place, so the adapter only
     * needs notifyDataSetChanged.
     */
    private void requestCameraPic(String storeId) {
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .getCameraPic(storeId).enqueue(new RPlusCallBack<ArrayList<CameraPicModel>>() {
            @Override
            public void onResponse(Call<ArrayList<CameraPicModel>> call, Response<ArrayList<CameraPicModel>> response) {
                super.onResponse(call, response);
                if (response.code() == 200) {
                    ArrayList<CameraPicModel> body = response.body();
                    if (models != null && body != null) {
                        for (LongRangeModel model : models) {
                            for (CameraPicModel status : body) {
                                if (model.getId().equals(status.getCameraId())) {
                                    model.setCaptureUrl(status.getCaptureUrl());
                                    break;
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (response.errorBody() != null) {
                        try {
                            ToastUtil.showShortToast(getActivity(), response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<CameraPicModel>> call, Throwable e) {
                super.onFailure(call, e);
                // A failed picture request only shows a toast; cameras keep their previous capture
                // URL.
                ToastUtil.showShortToast(getActivity(), e.getMessage());
            }
        });
    }

    /**
     * Starts live view of model by replacing the child with a new LongRangeViewFragment built from
     * the camera's connection fields, then switches the controls to live mode. A null model is
     * ignored.
     */
    private void showNewLongRange(LongRangeModel model) {
        if (model == null) {
            return;
        }
        LongRangeViewFragment fragment = new LongRangeViewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("playMode", model.getPlayMode());
        bundle.putString("url", model.getCameraLink());
        bundle.putString("appKey", model.getAppKey());
        bundle.putString("token", model.getAccessToken());
        bundle.putString("deviceSerial", model.getDeviceSerial());
        // channelNo arrives as a string and is parsed here; a value that is not a number throws
        // NumberFormatException.
        bundle.putInt("channelNo", Integer.parseInt(model.getChannelNo()));
        bundle.putString("validateCode", model.getValidateCode());
        fragment.setArguments(bundle);
        switchFragment(fragment);
        playTypeChangeView(0);
    }

    /**
     * Starts replay by replacing the child with a ReplayViewFragment. position indexes the
     * ReplayUtils segment cache, and appKey and token are passed only when the camera is known.
     */
    private void showNewReplay(int position, LongRangeModel model) {
        ReplayViewFragment fragment = new ReplayViewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        if (model != null) {
            bundle.putString("appKey", model.getAppKey());
            bundle.putString("token", model.getAccessToken());
        }
        fragment.setArguments(bundle);
        switchFragment(fragment);
        playTypeChangeView(1);
    }

    /**
     * Records playType and shows the matching control set. Live mode hides the replay bar and
     * second buttons and marks the camera in the pop-up by id. Replay mode does the reverse, shows
     * the bottom-list button only in landscape, and fills the header from bean.
     */
    private void playTypeChangeView(int playType) {
        this.playType = playType;
        if (playType == 0) {
            replay_ll.setVisibility(View.GONE);
            replay_date_tv.setVisibility(View.GONE);
            always_view2.setVisibility(View.GONE);
            screenshot_view2.setVisibility(View.GONE);

            always_view.setVisibility(View.VISIBLE);
            screenshot_view.setVisibility(View.VISIBLE);
            change_tv.setText(getString(com.syrevel.rpsdk.R.string.checklist_real_image));
            // Reads the top list's chosen index, so this relies on the top list having a
            // selection.
            LongRangeModel longRangeModel = adapter.getData().get(adapter.getChooseIndex());
            chooseCameraAdapter.setChooseIndex(longRangeModel.getId());
        } else {
            replay_ll.setVisibility(View.VISIBLE);
            replay_date_tv.setVisibility(View.VISIBLE);
            always_view2.setVisibility(View.VISIBLE);
            screenshot_view2.setVisibility(View.VISIBLE);

            always_view.setVisibility(View.GONE);
            screenshot_view.setVisibility(View.GONE);
            change_tv.setText(getString(com.syrevel.rpsdk.R.string.checklist_replay_image));


            if (orientation != Configuration.ORIENTATION_PORTRAIT) {
                show_camera_bottom_list_iv.setVisibility(View.VISIBLE);
                if (list_msg_ll.getVisibility() == View.VISIBLE) {
                    show_camera_bottom_list_iv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_checklist_store_camera);
                } else {
                    show_camera_bottom_list_iv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_checklist_store_camera_w);
                }
            } else {
                show_camera_bottom_list_iv.setVisibility(View.GONE);
            }
            // The header reads as "yyyy-MM-dd HH:mm-HH:mm", built from the segment's start and end
            // in milliseconds; the duration label comes from getVideoLong.
            if (bean != null) {
                String s = DateUtil.DateToString(new Date(bean.getStartTime()), "yyyy-MM-dd");
                s += " " + DateUtil.DateToString(new Date(bean.getStartTime()), "HH:mm");
                s += "-" + DateUtil.DateToString(new Date(bean.getEndTime()), "HH:mm");
                replay_date_tv.setText(s);
                long l = bean.getVideoLong();
                replay_time_tv.setText(DateUtil.generateTime(l));
                chooseCameraAdapter.setChooseIndex(bean.getId());
            }
        }
    }

    /**
     * Resets the overlay for the new orientation: isAlways is true in portrait. room_view shows
     * and cancel_view hides in portrait, and the reverse in landscape. The overlay bars are shown,
     * and the system UI goes fullscreen in landscape. The replay bar follows playType.
     */
    private void showAlways(boolean isAlways) {
        room_view.setVisibility(isAlways ? View.VISIBLE : View.GONE);
        always_view.setImageResource(isAlways
                ? com.syrevel.rpsdk.R.drawable.icon_checklist_always : com.syrevel.rpsdk.R.drawable.icon_checklist_close);

        always_view2.setImageResource(!isAlways
                ? com.syrevel.rpsdk.R.drawable.icon_checklist_close : com.syrevel.rpsdk.R.drawable.icon_checklist_always);

        cancel_view.setVisibility(isAlways ? View.GONE : View.VISIBLE);

        list_msg_ll.setVisibility(View.VISIBLE);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the list sits outside the video, so it needs no translucent background.
            list_msg_ll.setBackgroundResource(0);
        } else {
            list_msg_ll.setBackgroundResource(com.syrevel.rpsdk.R.color.new_transparent30);
        }
        top_view.setBackgroundResource(com.syrevel.rpsdk.R.color.new_transparent30);
        change_view.setBackgroundResource(0);
        replay_date_tv.setBackgroundResource(0);
        if (getActivity() != null) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(isAlways
                    ? View.SYSTEM_UI_FLAG_VISIBLE
                    : View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        if (playType == 1) {
            replay_ll.setVisibility(View.VISIBLE);
        } else {
            replay_ll.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //记录当前横竖屏状态
        orientation = newConfig.orientation;
        showAlways(orientation == Configuration.ORIENTATION_PORTRAIT);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait picks from separate activities, so the landscape pop-up is closed.
            camera_list_ll.setVisibility(View.GONE);
        }
        // The bottom-list button is shown only in landscape replay, starting in its list-shown
        // icon because showAlways just made the list visible.
        if (orientation != Configuration.ORIENTATION_PORTRAIT && playType == 1) {
            show_camera_bottom_list_iv.setVisibility(View.VISIBLE);
            show_camera_bottom_list_iv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_checklist_store_camera);
        } else {
            show_camera_bottom_list_iv.setVisibility(View.GONE);
        }
    }

    /**
     * Flips the requested orientation: landscape becomes portrait, and any other value, including
     * an unspecified one, becomes landscape.
     */
    private void always() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Forwards a play status to the current child when it supports playback control; the caller
     * decides what the value means.
     */
    public void setPlayStatus(int playStatus) {
        if (currentFragment != null && currentFragment instanceof LiveReplayFunction) {
            ((LiveReplayFunction) currentFragment).setPlayStatus(playStatus);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 comes from the camera list activity; a missing index (-1) changes nothing.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                int index = data.getIntExtra("ChooseIndex", -1);
                if (index != -1) {
                    // changeCamera follows the current mode, so in replay mode this opens the
                    // segment list instead of starting live view.
                    changeCamera(index);
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Request 2 comes from the replay list activity. The returned camera index, when
                // not negative, selects that camera in the top list and supplies its appKey and
                // token.
                int i = data.getIntExtra("chooseCameraIndex", -1);
                LongRangeModel longRangeModel = null;
                if (i >= 0) {
                    adapter.setChooseIndex(i);
                    longRangeModel = adapter.getData().get(i);
                }
                // Looks up the stored replay id in the cached segments: with segments [s1, s2, s3]
                // and replay id s2, index becomes 1 and bean becomes s2. With no match or no
                // cache, index stays 0 and bean keeps its previous value.
                int index = 0;
                ArrayList<StoreCameraReplayModel.DataBean> data1 = ReplayUtils.getInstance().getData();
                if (data1 != null) {
                    for (StoreCameraReplayModel.DataBean bean : data1) {
                        if (bean.getId().equals(ReplayUtils.getInstance().getReplayId())) {
                            index = data1.indexOf(bean);
                            this.bean = bean;
                            break;
                        }
                    }
                }
                chooseCameraAdapter.setChooseIndex(ReplayUtils.getInstance().getReplayId());
                showNewReplay(index, longRangeModel);
            }
        }

    }

    //切换摄像头
    private void changeCamera(int index) {
        if (playType == 0) {
            adapter.setChooseIndex(index);
            LongRangeModel longRangeModel = adapter.getData().get(index);
            showNewLongRange(longRangeModel);
        } else {
            replayShowList(index);
        }
    }

    /**
     * Sets the final visibility at once and then plays the slide-out or slide-in animation on the
     * view.
     */
    private void viewAnim(View view, int visibility) {
        if (visibility == View.GONE) {
            view.setVisibility(visibility);
            view.startAnimation(AnimationUtils
                    .loadAnimation(getActivity(), R.anim.out_frombottom));
        } else {
            view.setVisibility(View.VISIBLE);
            view.startAnimation(AnimationUtils
                    .loadAnimation(getActivity(), R.anim.in_frombottom));
        }

    }

    /**
     * Moves the seek bar to per, on the same 0 to 1000 scale set in initValues.
     */
    @Override
    public void playProgress(int per) {
        progressSeekbar.setProgress(per);
    }

    /**
     * Switches the play button to its playing icon.
     */
    @Override
    public void playStart() {
        play_status_iv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_checklist_playstart);
    }

    /**
     * Switches the play button to its stopped icon.
     */
    @Override
    public void playStop() {
        play_status_iv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_checklist_playstop);
    }
}
