/*
 * Shows the partitions of one program with their playlists and lets the user start a playlist on
 * the player at baseUrl. newInstance packs the URL, key, program id and partition list into
 * arguments, onCreate unpacks them, and onCreateView builds the adapter whose click callback posts
 * a start_partition action. When the post succeeds, the playing flags of the chosen partition's
 * playlists are updated in the list and the adapter is redrawn. Requests are tracked in a
 * CompositeDisposable that is cleared when the view is destroyed.
 */
package com.lanmerel.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvovio.retailplus.net.ToastUtil;
import com.syrevel.retailplus.R;
import com.lanmerel.adapter.LanmeRelMediaAdapter;
import com.lanmerel.bean.ScheduleResult;
import com.lanmerel.http.YHHttpService;
import com.lanmerel.widget.LanmerelCodeThrowable;
import com.lanmerel.widget.LanmerelHttpTransformer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LanmeRelMediaAdjustFragment extends Fragment {

    public static final String TAG = LanmeRelMediaAdjustFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private LanmeRelMediaAdapter mAdapter;
    private List<ScheduleResult.ScheduleBean.ProgramBean.PartitionBean> list;
    private int programId;
    private String baseUrl;
    /**
     * Sent as interaction_key in every action request.
     */
    private String password;

    /**
     * The fragment must be created through this factory, since onCreate reads every value from the
     * arguments Bundle set here.
     */
    public static LanmeRelMediaAdjustFragment newInstance(String baseUrl, String key, int program,
                                                        ArrayList<ScheduleResult.ScheduleBean.ProgramBean.PartitionBean> list) {
        Bundle bundle = new Bundle();
        bundle.putString("BaseUrl", baseUrl);
        bundle.putString("Password", key);
        bundle.putInt("ProgramId", program);
        bundle.putParcelableArrayList("PartitionList", list);
        LanmeRelMediaAdjustFragment fragment = new LanmeRelMediaAdjustFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        baseUrl = arguments.getString("BaseUrl");
        password = arguments.getString("Password");
        programId = arguments.getInt("ProgramId");
        list = arguments.getParcelableArrayList("PartitionList");
    }

    /**
     * Holds each in-flight request so onDestroyView can cancel them; clear() leaves it usable if
     * the view is created again, unlike dispose().
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_yan_hua_media_adjust, container, false);
        recyclerView =  view.findViewById(R.id.recycler_view);
        mAdapter = new LanmeRelMediaAdapter(baseUrl,list, (partId, playlistId) -> {
            // Every value is sent as a string, so the ids are converted with +"".
            Map<String,String> map = new HashMap<>();
            map.put("type","start_partition");
            map.put("interaction_key",password);
            map.put("program_id",programId+"");
            map.put("partition_id",partId+"");
            map.put("playlist_id",playlistId+"");
            map.put("behavior","repeat");
            // The request runs on a new thread and its result is handled on the main thread, where
            // the adapter can be touched.
            disposable.add(YHHttpService.getInstance().getPlayerService(baseUrl).postAction(map)
                    .compose(new LanmerelHttpTransformer<>())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(actionResult -> {
                        // Only the partition with the clicked id changes: its clicked playlist
                        // becomes playing and its others stop. For example, partId 3 and
                        // playlistId 7 leave playlist 7 as the only playing one in partition 3,
                        // while other partitions keep their flags.
                        for (ScheduleResult.ScheduleBean.ProgramBean.PartitionBean partitionBean : list) {
                            if(partId == partitionBean.getId()){
                                List<ScheduleResult.ScheduleBean.ProgramBean.PartitionBean.PlayList> playlistList = partitionBean.getPlaylist();
                                for (ScheduleResult.ScheduleBean.ProgramBean.PartitionBean.PlayList playList : playlistList) {
                                    if(playlistId == playList.getId())
                                    {
                                        playList.setPlaying(true);

                                    }else{
                                        playList.setPlaying(false);
                                    }
                                }
                            }
                        }
                        // Redraws every row, since flags may have changed on several playlists.
                        mAdapter.notifyDataSetChanged();
                    },throwable -> {
                        // Only LanmerelCodeThrowable errors produce a toast. Other failures leave
                        // the list unchanged with no message.
                        if(throwable instanceof LanmerelCodeThrowable)
                        {
                            ToastUtil.showShortToast(getContext(),throwable.getMessage());
                        }
                    }));
        });
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Disposing here stops pending callbacks from reaching the adapter after the view is gone.
        disposable.clear();
        super.onDestroyView();
    }
}
