/*
 * Fragment for adjusting the text partitions of one program. It shows the program's preview image,
 * fetched from the player, with a rectangle over the selected partition, and lists the partitions
 * below it. Editing a partition opens the edit screen with that partition's text. When the result
 * comes back, a set_label action is posted, and the local list is updated once it succeeds.
 * newInstance writes every argument, and onCreateView reads them back before building the views.
 */
package com.lanmerel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zenvovio.retailplus.net.ToastUtil;
import com.syrevel.retailplus.R;
import com.lanmerel.adapter.LanmeRelAdjustTextAdapter;
import com.lanmerel.bean.ActionResult;
import com.lanmerel.bean.ScheduleResult;
import com.lanmerel.http.YHHttpService;
import com.lanmerel.widget.LanmeRelAdjustTextImageView;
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
 * 文本图片调节Fragment
 */
public class LanmeRelTextAdjustFragment extends Fragment {
    public static final String TAG = LanmeRelTextAdjustFragment.class.getSimpleName();
    /**
     * Backs the adapter; it is refilled from the arguments each time the view is created.
     */
    private List<ScheduleResult.ScheduleBean.ProgramBean.PartitionBean> list = new ArrayList<>();

    private LanmeRelAdjustTextImageView ivImg;
    private LanmeRelAdjustTextAdapter mAdapter = new LanmeRelAdjustTextAdapter(list, new LanmeRelAdjustTextAdapter.OnItemClickListener() {
        @Override
        public void onSelected(ScheduleResult.ScheduleBean.ProgramBean.PartitionBean bean) {
            // Exactly one partition, matched by id, ends up selected, and the image rectangle
            // moves to that partition's position.
            for (ScheduleResult.ScheduleBean.ProgramBean.PartitionBean partitionBean : list) {
                if (partitionBean.getId() == bean.getId()) {
                    partitionBean.setSelected(true);
                } else {
                    partitionBean.setSelected(false);
                }
                mAdapter.notifyDataSetChanged();
                ivImg.setRectPosition(bean.getPosition());
            }
        }

        @Override
        public void onEdit(ScheduleResult.ScheduleBean.ProgramBean.PartitionBean bean) {
            // Remembered for onActivityResult, because the edit screen is given only the text and
            // returns only the new text.
            editBean = bean;
            LanmeRelEditActivity.start(LanmeRelTextAdjustFragment.this,
                    LanmeRelEditActivity.EDIT_TEXT,
                    bean.getText());
        }
    });
    private CompositeDisposable disposable = new CompositeDisposable();

    private String baseUrl;
    private String password;
    private int programId;
    private ScheduleResult.ScheduleBean.ProgramBean.PartitionBean editBean;

    /**
     * Packs all values into the arguments under the keys that onCreateView reads.
     */
    public static LanmeRelTextAdjustFragment newInstance(String baseUrl, String password, int programId,
                                                     String position,
                                                     ArrayList<ScheduleResult.ScheduleBean.ProgramBean.PartitionBean> partitions) {
        Bundle args = new Bundle();
        args.putString("BaseUrl", baseUrl);
        args.putString("Password", password);
        args.putInt("ProgramId", programId);
        args.putString("ProgramPosition", position);
        args.putParcelableArrayList("PartitionList", partitions);
        LanmeRelTextAdjustFragment fragment = new LanmeRelTextAdjustFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        baseUrl = bundle.getString("BaseUrl");
        programId = bundle.getInt("ProgramId");
        password = bundle.getString("Password");
        // When no position was stored, "0,0,0,0" is used.
        String position = bundle.getString("ProgramPosition", "0,0,0,0");
        View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_yan_hua_text_adjust, container, false);
        ivImg = root.findViewById(R.id.iv_img);
        ivImg.setPosition(position);
        Glide.with(this).load(baseUrl + "interaction/program/" + programId + ".jpg").into(ivImg);
        ArrayList<ScheduleResult.ScheduleBean.ProgramBean.PartitionBean> parcelableArrayList = bundle.getParcelableArrayList("PartitionList");
        // The fragment can create its view again while keeping this list, so clearing it first
        // prevents duplicated rows.
        list.clear();
        list.addAll(parcelableArrayList);
        ((RecyclerView) root.findViewById(R.id.recycler_view)).setAdapter(mAdapter);
        return root;
    }

    @Override
    public void onDestroy() {
        // Cancels a pending set_label, so its callback cannot run after the fragment is destroyed.
        disposable.clear();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results are ignored.
        if (requestCode == LanmeRelEditActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String text = data.getStringExtra("Text");
            Map<String, String> setLabel = new HashMap<>();
            setLabel.put("type", "set_label");
            setLabel.put("interaction_key", password);
            setLabel.put("program_id", programId + "");
            setLabel.put("partition_id", editBean.getId() + "");
            setLabel.put("text", text);
            // Captured so the callback updates the partition that was edited, even if editBean
            // changes before the response arrives.
            final ScheduleResult.ScheduleBean.ProgramBean.PartitionBean savedBean = editBean;
            disposable.add(YHHttpService.getInstance().getPlayerService(baseUrl).postAction(setLabel)
                    .compose(new LanmerelHttpTransformer<>())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ActionResult>() {
                        @Override
                        public void accept(ActionResult actionResult) throws Exception {
                            // Partitions are matched by id, and only the local text changes; the
                            // list is not reloaded from the player.
                            for (ScheduleResult.ScheduleBean.ProgramBean.PartitionBean partitionBean : list) {
                                if (partitionBean.getId() == savedBean.getId()) {
                                    partitionBean.setText(text);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Only LanmerelCodeThrowable errors show a toast; other errors are
                            // ignored.
                            if (throwable instanceof LanmerelCodeThrowable) {
                                ToastUtil.showShortToast(getContext(), throwable.getMessage());
                            }
                        }
                    }));
        }
    }
}
