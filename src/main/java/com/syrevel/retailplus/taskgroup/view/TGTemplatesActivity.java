/*
 * Lets the user pick task-group templates for a date range passed in as startTime and endTime. The
 * template list is fetched once, and templates whose ids match items saved in the TGTemplateSave
 * singleton start checked. A row's check icon toggles it, and tapping the row body opens
 * TGTemplateTaskActivity for that template. The title's right button runs checkedTemplates, which
 * clears the saved selection when nothing is checked. Otherwise it posts the checked ids with the
 * dates and saves the reply and a comma-joined id string to TGTemplateSave. On the empty and 200
 * paths it returns RESULT_OK and finishes; on an error or failure it stays open and shows a toast.
 */
package com.syrevel.retailplus.taskgroup.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.retailplus.net.custom.TitleView;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.taskgroup.adapter.TGTemplateListAdapter;
import com.syrevel.retailplus.taskgroup.bean.TGCheckTemplateModel;
import com.syrevel.retailplus.taskgroup.bean.TGInventoryModel;
import com.syrevel.retailplus.taskgroup.bean.TGSelectTemplateBean;
import com.syrevel.retailplus.taskgroup.bean.TGTemplate;
import com.syrevel.retailplus.taskgroup.bean.TGTemplateSave;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TGTemplatesActivity extends BaseActivity implements ActivityInterface {

    private TitleView title_view;
    /**
     * list holds the fetched templates and their select flags. It stays null until a successful
     * reply, and while null or empty the right button does nothing.
     */
    private List<TGTemplate> list;
    private RecyclerView recycler_view;
    private String startTime;
    private String endTime;
    /**
     * Rebuilt on every button press and read later inside the async callback.
     */
    private String taskTemplateIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t_g_templates);

        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        title_view = (TitleView) findViewById(R.id.title_view);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    public void initData() {
        // The dates are only read here and sent later by checkedTemplates.
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(manager);

        requestTemplates();
    }

    @Override
    public void addAction() {

        title_view.setRightButtonListener(v -> checkedTemplates());
    }

    private void requestTemplates() {
        RPlusHttpUtils.getInstance()
                .createPortFrom(RPlusApiService.class)
                .getTGTemplates()
                .enqueue(new RPlusCallBack<List<TGTemplate>>() {
                    @Override
                    public void onResponse(Call<List<TGTemplate>> call, Response<List<TGTemplate>> response) {
                        super.onResponse(call, response);
                        if (response.code() == 200) {
                            // A non-200 reply leaves list unchanged.
                            list = response.body();

                            // A null or empty list sets no adapter, so nothing can be selected.
                            if (list != null && list.size() > 0) {
                                //判断是否有之前选中的模板
                                TGCheckTemplateModel checkTemplateModel
                                        = TGTemplateSave.getInstance().getCheckTemplateModel();
                                if (checkTemplateModel != null) {
                                    List<TGInventoryModel> templateItemList = checkTemplateModel.getTemplateItemList();
                                    if (templateItemList != null && templateItemList.size() > 0) {
                                        // A template is marked selected when any saved item
                                        // carries its id, and the inner break stops at the first
                                        // match. For example, saved items for templates A, A and
                                        // C, with templates A, B and C listed, leave A and C
                                        // checked.
                                        for (TGTemplate template : list) {
                                            for (TGInventoryModel model : templateItemList) {
                                                if (model.getTaskGroupTemplateId().equals(template.getId())) {
                                                    template.setSelect(true);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }

                                TGTemplateListAdapter adapter = new TGTemplateListAdapter(list);
                                recycler_view.setAdapter(adapter);

                                adapter.setOnItemChildClickListener((adapter1, view, position) -> {
                                    // The template is looked up from the adapter's data by
                                    // position.
                                    TGTemplate tgTemplate = adapter.getData().get(position);
                                    switch (view.getId()) {
                                        case R.id.select_iv:
                                            // Toggling only flips the flag and redraws that row;
                                            // nothing is sent until the right button is pressed.
                                            tgTemplate.setSelect(!tgTemplate.isSelect());
                                            adapter.notifyItemChanged(position);
                                            break;
                                        case R.id.template_view:
                                            // Passes the two extras that TGTemplateTaskActivity
                                            // reads for its request and title.
                                            Intent intent = new Intent(TGTemplatesActivity.this, TGTemplateTaskActivity.class);
                                            intent.putExtra("TemplateId", tgTemplate.getId());
                                            intent.putExtra("TemplateName", tgTemplate.getTemplateName());
                                            startActivity(intent);
                                            break;
                                    }
                                });

                            }

                        } else {
                            if (response.errorBody() != null) {
                                try {
                                    ToastUtil.showShortToast(TGTemplatesActivity.this, response.errorBody().string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<TGTemplate>> call, Throwable t) {
                        super.onFailure(call, t);

                        ToastUtil.showShortToast(TGTemplatesActivity.this, t.getMessage());
                    }
                });
    }

    private void checkedTemplates() {
        // Reset so ids from an earlier press do not carry over.
        taskTemplateIds = null;
        TGSelectTemplateBean bean = new TGSelectTemplateBean();

        if (list != null && list.size() > 0) {
            List<String> strings = new ArrayList<>();
            for (TGTemplate template : list) {
                if (template.isSelect()) {
                    strings.add(template.getId());
                    // For example, checked templates with ids 7, 9 and 12 give strings [7, 9, 12]
                    // and taskTemplateIds "7,9,12".
                    if (taskTemplateIds == null) {
                        taskTemplateIds = template.getId();
                    } else {
                        taskTemplateIds += "," + template.getId();
                    }
                }
            }
            // With nothing checked, both saved values are cleared and RESULT_OK is returned
            // without any request, so the caller sees an empty selection.
            if (strings.size() == 0) {
                TGTemplateSave.getInstance().setCheckTemplateModel(null);
                TGTemplateSave.getInstance().setTaskTemplateIds(null);
                setResult(RESULT_OK);
                finish();
                return;
            }
            bean.setTemplateIds(strings);
            bean.setStartDate(startTime);
            bean.setEndDate(endTime);
            Gson gson = new Gson();
            gson.toJson(bean);
            RPlusHttpUtils.getInstance()
                    .createPortFrom(RPlusApiService.class)
                    .checkedTemplates(bean)
                    .enqueue(new RPlusCallBack<TGCheckTemplateModel>() {
                        @Override
                        public void onResponse(Call<TGCheckTemplateModel> call, Response<TGCheckTemplateModel> response) {
                            super.onResponse(call, response);

                            if (response.code() == 200) {
                                //添加任务
                                if (response.body() != null) {
                                    List<TGInventoryModel> templateItemList
                                            = response.body().getTemplateItemList();

                                    if (templateItemList != null) {
                                        for (TGInventoryModel model : templateItemList) {
                                            // Each returned item copies its own id into its
                                            // task-group template item id before the model is
                                            // saved.
                                            model.setTaskGroupTemplateItemId(model.getId());
                                        }
                                    }
                                }

                                // This runs even when the body is null, in which case the saved
                                // model is set to null.
                                TGTemplateSave.getInstance().setCheckTemplateModel(response.body());
                                TGTemplateSave.getInstance().setTaskTemplateIds(taskTemplateIds);
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                // On an error status the activity stays open and the saved
                                // selection is left unchanged.
                                if (response.errorBody() != null) {
                                    try {
                                        ToastUtil.showShortToast(TGTemplatesActivity.this, response.errorBody().string());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<TGCheckTemplateModel> call, Throwable t) {
                            super.onFailure(call, t);

                            // A network failure also keeps the activity open and only shows the
                            // throwable's message.
                            ToastUtil.showShortToast(TGTemplatesActivity.this, t.getMessage());
                        }
                    });

        }
    }
}
