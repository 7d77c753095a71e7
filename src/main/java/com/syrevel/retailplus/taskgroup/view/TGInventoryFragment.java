/*
 * Shows the inspection items of a task group being created inside TaskGroupAddActivity, and lets
 * the user import items from a template. The import button opens TGTemplatesActivity with the
 * host's start and end times, but only when the host reports that times are set; otherwise a
 * dialog offers to move the host's ViewPager to its first page. When the template screen returns
 * RESULT_OK, setInventoryMsg reads the chosen template from the TGTemplateSave singleton, merges
 * it with the current list and then calls the host's changeSaveStatus.
 */
package com.syrevel.retailplus.taskgroup.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvovio.widget.HintDialog;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.taskgroup.adapter.TGInventoryListAdapter;
import com.syrevel.retailplus.taskgroup.bean.TGCheckTemplateModel;
import com.syrevel.retailplus.taskgroup.bean.TGInventoryModel;
import com.syrevel.retailplus.taskgroup.bean.TGTemplateSave;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TGInventoryFragment extends Fragment implements ActivityInterface{
    TaskGroupAddActivity activity;
    private View mView;

    private TGInventoryListAdapter adapter;
    private RecyclerView recycler_view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_tg_inventory, container, false);
        findView();
        initData();
        addAction();
        return mView;
    }

    @Override
    public void findView() {
        recycler_view = mView.findViewById(R.id.recycler_view);
    }

    @Override
    public void initData() {
         // Assumes the host is TaskGroupAddActivity; any other host makes this cast throw
         // ClassCastException. Because this runs from onCreateView, activity is set before any
         // click handler can use it.
         activity = (TaskGroupAddActivity) getActivity();
         LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
         recycler_view.setLayoutManager(layoutManager);
        // The list starts empty and is filled only by setInventoryMsg after a template result
        // arrives.
        adapter = new TGInventoryListAdapter(new ArrayList<>());
        recycler_view.setAdapter(adapter);
    }

    @Override
    public void addAction() {
        mView.findViewById(R.id.import_tv).setOnClickListener(v->{
            // The template picker opens only when the host has times, so it always receives both
            // values from the host.
            if (activity != null && activity.isHaveTime()) {
                String startTime = activity.getStartTime();
                String endTime = activity.getEndTime();
                Intent intent = new Intent(getActivity(), TGTemplatesActivity.class);
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult, where request code 0 is matched.
                startActivityForResult(intent,0);
            } else {
                new HintDialog(getActivity(), R.style.customer_dialog
                        , null, getString(R.string.tg_edit_date)
                        , false, false, new HintDialog.CallBackClickListener() {
                    @Override
                    public void setSureClickListener(String text) {

                        if (activity!= null) {
                            // Confirming moves the host's pager to its first page; cancelling does
                            // nothing.
                            activity.getViewPager().setCurrentItem(0);
                        }
                    }

                    @Override
                    public void setCancelClickListener() {

                    }
                }).show();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择返回的数据
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // The result Intent is not read; the chosen template is taken from the TGTemplateSave
            // singleton, so the picker must have stored it there before returning RESULT_OK.
            setInventoryMsg();
        }
    }

    /**
     * 用选中的模板刷新检查项列表，与原列表相同模板的项保留原来的数据
     */
    public void setInventoryMsg() {
        // A null template, or one with no items, clears the list in the else branches below;
        // otherwise the new template items are merged with the current ones.
        TGCheckTemplateModel checkTemplateModel = TGTemplateSave.getInstance().getCheckTemplateModel();
        if (checkTemplateModel != null) {
            List<TGInventoryModel> templateItemList = checkTemplateModel.getTemplateItemList();
            if (templateItemList != null && templateItemList.size() > 0) {
                // data is the list returned by the adapter, and it is pruned in place further
                // down.
                List<TGInventoryModel> data = adapter.getData();

                //获取原来钩选的检查组id
                List<String> ids = new ArrayList<String>();
                for ( TGInventoryModel model : data) {
                    if (!ids.contains(model.getTaskGroupTemplateId())) {
                        ids.add(model.getTaskGroupTemplateId());
                    }
                }

                // ids1 starts as the distinct template ids in the new selection and is narrowed to
                // the ids shared with the current list by retainAll.
                List<String> ids1 = new ArrayList<String>();
                for ( TGInventoryModel model : templateItemList) {
                    if (!ids1.contains(model.getTaskGroupTemplateId())) {
                        ids1.add(model.getTaskGroupTemplateId());
                    }
                }

                //求出现在的模板与原来的模板id交集
                ids1.retainAll(ids);

                // Example: the current items come from templates A and B, the new ones from B and
                // C. ids is [A, B], ids1 is [B, C], and retainAll narrows ids1 to [B]. This loop
                // drops the new B items, the next loop drops the old A items, and the result is
                // the C items followed by the old B items, so entries already made for B survive.
                Iterator<TGInventoryModel> templateModels = templateItemList.iterator();
                while (templateModels.hasNext()) {
                    TGInventoryModel next = templateModels.next();
                    if (next != null && ids1.contains(next.getTaskGroupTemplateId())) {
                        templateModels.remove();
                    }
                }

                //去除data中不在交集里的项
                Iterator<TGInventoryModel> models = data.iterator();
                // Keeps only the old items whose template is still selected; null entries fail the
                // check and stay in the list.
                while (models.hasNext()) {
                    TGInventoryModel next = models.next();
                    if (next != null && !ids1.contains(next.getTaskGroupTemplateId())) {
                        models.remove();
                    }
                }
                // Items from newly added templates come first and the kept old items follow; the
                // merged list then replaces the adapter's whole data set.
                templateItemList.addAll(data);
                adapter.replaceData(templateItemList);
            } else {
                adapter.replaceData(new ArrayList<TGInventoryModel>());
            }
        } else {
            adapter.replaceData(new ArrayList<TGInventoryModel>());
        }
        // Runs on every path, including the ones that cleared the list, so the host updates its
        // save state after each template result.
        activity.changeSaveStatus();
    }
}
