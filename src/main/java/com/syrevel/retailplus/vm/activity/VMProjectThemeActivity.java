/*
 * Lets the user choose topics for a project. initData keeps only the topics marked selected in the
 * "topics" extra, then requests the full topic list for "projectId". When the list arrives,
 * fetched topics whose ids match a kept one are marked selected, and each tap flips one topic's
 * flag in place. Save returns the whole fetched list with result code 3, while cancel finishes
 * without setting a result. The filtered topicList must be built before the request starts because
 * the response callback reads it.
 */
package com.syrevel.retailplus.vm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.vm.adapter.VMProjectThemeAdapter;
import com.syrevel.retailplus.vm.model.VMProjectTopic;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

//项目主题
public class VMProjectThemeActivity extends BaseActivity implements ActivityInterface {

    private View vm_act_theme_tv_cancel;
    private RecyclerView recycle_view;
    private TextView tv_save;
    /**
     * Full list from the server; the adapter, the tap handler and save all work on this same list,
     * and it is null until a 200 response.
     */
    private ArrayList<VMProjectTopic> topics;
    /**
     * Holds only the previously selected topics; it stays null when no "topics" extra was given,
     * and then nothing is preselected.
     */
    private ArrayList<VMProjectTopic> topicList;
    private String projectId;
    private CancelProgressFragment syncProgress;
    private VMProjectThemeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vmproject_theme);
        findView();
        initData();
        addAction();
    }
    @Override
    public void findView() {
        vm_act_theme_tv_cancel = findViewById(R.id.vm_act_theme_tv_cancel);
        recycle_view = findViewById(R.id.recycle_view);
        tv_save = findViewById(R.id.tv_save);
    }
    @Override
    public void initData() {
        // The extra is cast to ArrayList, so the caller must store an ArrayList of VMProjectTopic
        // under "topics".
        ArrayList<VMProjectTopic> extraTopics = (ArrayList<VMProjectTopic>) getIntent().getSerializableExtra("topics");
        projectId = getIntent().getStringExtra("projectId");
        //只保留已选中的主题
        if (extraTopics!=null){
            topicList=new ArrayList<>();
            for (VMProjectTopic topic:extraTopics){
                if (topic.isSelect()){
                    topicList.add(topic);
                }
            }
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycle_view.setLayoutManager(layoutManager);

        requestThemeList();
    }
    @Override
    public void addAction() {

        vm_act_theme_tv_cancel.setOnClickListener(v->finish());
        tv_save.setOnClickListener(v->{
            Intent intent = new Intent();
            // The extra holds every fetched topic, selected or not, with its current flag; it is
            // null if the list has not loaded.
            intent.putExtra("topics",topics);
            setResult(3,intent);
            finish();
        });

    }

    //请求项目主题
    private void requestThemeList() {
        Call<ArrayList<VMProjectTopic>> call = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).getVMTopicList(projectId);
        showDialog();
        call.enqueue(new RPlusCallBack<ArrayList<VMProjectTopic>>() {
            @Override
            public void onResponse(Call<ArrayList<VMProjectTopic>> call, Response<ArrayList<VMProjectTopic>> response) {
                super.onResponse(call, response);
                if (response.code() == 200) {
                    topics = response.body();
                    // Matching is by id equality, so every fetched topic needs a non-null id. Each
                    // fetched topic is compared with every kept topic.
                    if (topics!=null&&topicList!=null){
                        for (VMProjectTopic topic:topics){
                            for (VMProjectTopic topic1:topicList){
                                if (topic.getId().equals(topic1.getId())){
                                    topic.setSelect(true);
                                }
                            }
                        }
                    }

                    // The adapter is only created on a 200 response; on other codes the list shows
                    // nothing.
                    adapter = new VMProjectThemeAdapter(topics);
                    recycle_view.setAdapter(adapter);


                    adapter.setOnItemClickListener((adapter1, view, position) -> {
                        if(topics !=null){
                            // Flipping the flag on the shared list object is what save later
                            // returns; notifyItemChanged redraws just that row.
                            topics.get(position).setSelect(!topics.get(position).isSelect());
                            adapter1.notifyItemChanged(position);
                        }
                    });


                }
                // Runs for every response code, so the dialog closes even when nothing was shown.
                dismissDialog();
            }

            @Override
            public void onFailure(Call<ArrayList<VMProjectTopic>> call, Throwable t) {
                super.onFailure(call, t);
                dismissDialog();

            }
        });
    }


    //显示dialog
    private void showDialog() {
        // Each call creates and shows a new fragment, which replaces the reference dismissDialog
        // uses.
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");
    }

    //关闭dialog
    private void dismissDialog() {
        if (syncProgress != null) {
            if (syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
                syncProgress.dismiss();
            }
        }
    }
}
