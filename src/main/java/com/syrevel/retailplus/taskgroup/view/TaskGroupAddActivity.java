/*
 * Creates or edits a task group on two pager tabs: a properties page (name, description, times,
 * stores, managers) and an inventory page. The inventory template and the template ids live in the
 * TGTemplateSave singleton, which onCreate clears first. When the intent carries "TG_ID",
 * getTaskGroup loads the group after the pager is laid out, fills both pages and the singleton,
 * and records the loaded item ids. changeSaveStatus is the only place that sets isSend. The save
 * click builds a TGSaveBean from the properties page and the singleton and posts it through
 * saveTaskGroup, which finishes with RESULT_OK on HTTP 200.
 */
package com.syrevel.retailplus.taskgroup.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.widget.HintDialog;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.zenvovio.widget.newChoosePerson.CallBackChooseed;
import com.zenvovio.widget.newChoosePerson.NewChoosePersonFragment;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.enums.CheckModelType;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.taskgroup.bean.TGCheckTemplateModel;
import com.syrevel.retailplus.taskgroup.bean.TGInventoryModel;
import com.syrevel.retailplus.taskgroup.bean.TGSaveBean;
import com.syrevel.retailplus.taskgroup.bean.TGTemplateSave;
import com.syrevel.widget.NoScrollViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class TaskGroupAddActivity extends BaseActivity implements ActivityInterface, TGAddSaveStatus {

    private TextView save_tv;

    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;

    /**
     * Source of every field read on save and in changeSaveStatus; getTaskGroup writes the loaded
     * values back into it.
     */
    private TGPropertiesFragment fragment1;
    private TGInventoryFragment fragment2;

    private CancelProgressFragment syncProgress;

    /**
     * Stays false until changeSaveStatus finds the form complete, so save clicks before that are
     * ignored.
     */
    private boolean isSend;

    /**
     * Null means a new group; otherwise the screen edits this group and the id is sent back on
     * save.
     */
    private String taskGroupId;
    /**
     * This is non-null only in edit mode. It holds the item ids loaded from the server. On save, a
     * copy without the ids still present in the template is sent as the ids to delete.
     */
    private ArrayList<String> itemIdList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the pages are built, so neither a new nor an edited group starts from
        // template data left in the singleton.
        TGTemplateSave.getInstance().clear();
        setContentView(R.layout.activity_task_group_add);
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        save_tv = (TextView) findViewById(R.id.save_tv);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
    }

    @Override
    public void initData() {
        taskGroupId = getIntent().getStringExtra("TG_ID");

        List<String> titleList = new ArrayList<>();
        titleList.add(getString(R.string.task_group_detail));
        titleList.add(getString(R.string.tg_inventory));

        final List<Fragment> fragmentList = new ArrayList<>();

        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>" and
        // reuses them after the activity is recreated without calling getItem again. Looking them
        // up keeps fragment1 and fragment2 pointing at the pages actually on screen instead of at
        // fresh, unattached instances.
        Fragment restored1 = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        Fragment restored2 = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        fragment1 = restored1 instanceof TGPropertiesFragment ? (TGPropertiesFragment) restored1 : new TGPropertiesFragment();
        fragment2 = restored2 instanceof TGInventoryFragment ? (TGInventoryFragment) restored2 : new TGInventoryFragment();

        fragmentList.add(fragment1);
        fragmentList.add(fragment2);

        // getCount comes from titleList, which has the same two entries as fragmentList, so
        // positions 0 and 1 map to the properties and inventory pages.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titleList.get(position);
            }

            @Override
            public int getCount() {
                return titleList.size();
            }
        };
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // Only edit mode has a removal baseline; in create mode itemIdList stays null and no
        // removal list is sent.
        if (taskGroupId != null) {
            itemIdList = new ArrayList<>();
            // The pages' views, which the answer fills, exist once the pager is first laid out.
            viewPager.post(this::getTaskGroup);
        }
    }

    @Override
    public void addAction() {
        findViewById(R.id.back_iv).setOnClickListener(view -> finish());

        save_tv.setOnClickListener(view -> {

            if (isSend) {

                if (fragment1 != null) {
                    EditText group_name_et = fragment1.getGroup_name_et();
                    EditText group_content_et = fragment1.getGroup_content_et();
                    String startTime = fragment1.getStartTime();
                    String endTime = fragment1.getEndTime();

                    StoreDetailInfo[] storeDetailInfos = fragment1.getStoreDetailInfos();
                    UserDetailInfo[] userDetailInfos = fragment1.getUserDetailInfoArray();

                    TGCheckTemplateModel template = TGTemplateSave.getInstance().getCheckTemplateModel();

                    //Store
                    List<TGSaveBean.StoreListBean> storeList = new ArrayList<>();
                    if (storeDetailInfos != null) {
                        for (StoreDetailInfo store : storeDetailInfos) {
                            // Only stores with a selected level of 2 are sent, the same rule
                            // changeSaveStatus uses to decide that a store is chosen.
                            if (store.getSelectedLevel() == 2) {
                                TGSaveBean.StoreListBean storeList1 = new TGSaveBean.StoreListBean();
                                storeList1.setStoreId(store.getStoreId());
                                storeList.add(storeList1);
                            }
                        }
                    }
                    //managerList
                    List<TGSaveBean.ManagerListBean> managerList = new ArrayList<>();
                    // Every chosen manager is sent, identified only by user id.
                    if (userDetailInfos != null) {
                        for (UserDetailInfo info : userDetailInfos) {
                            TGSaveBean.ManagerListBean bean = new TGSaveBean.ManagerListBean();
                            bean.setUserId(info.getUserId());
                            managerList.add(bean);
                        }
                    }

                    List<TGInventoryModel> groupItemList = new ArrayList<>();
                    // A copy is taken so itemIdList keeps the full server baseline across repeated
                    // saves.
                    ArrayList<String> removeIds = itemIdList == null ? null : new ArrayList<>(itemIdList);
                    // With no template, groupItemList stays empty and removeIds stays a full copy
                    // of the loaded ids.
                    if (template != null) {
                        List<TGInventoryModel> list = template.getTemplateItemList();
                        if (list != null) {
                            groupItemList.addAll(list);
                        }
                        // Suppose the server loaded items [a, b, c] and the template now holds [b,
                        // c, new item without id]. The items to remove become [a]. Items without
                        // an id are new and never count as kept. A copy of itemIdList is reduced,
                        // so every save starts from the ids loaded from the server.
                        List<String> templateItemIds = new ArrayList<>();
                        for (TGInventoryModel model : groupItemList) {
                            if (model.getItemId() != null) {
                                templateItemIds.add(model.getItemId());
                            }
                        }
                        if (removeIds != null) {
                            removeIds.removeAll(templateItemIds);
                        }
                    }


                    TGSaveBean saveBean = new TGSaveBean();

                    // Without an id the request creates a group; with one it updates that group.
                    if (taskGroupId != null) {
                        saveBean.setTaskGroupId(taskGroupId);
                    }

                    // Name and description are trimmed here as well as in changeSaveStatus, so the
                    // checked values and the sent values match.
                    saveBean.setName(group_name_et.getText().toString().trim());
                    saveBean.setGroupDesc(group_content_et.getText().toString().trim());
                    // The template ids come from the singleton, which getTaskGroup fills in edit
                    // mode.
                    saveBean.setTaskTemplateId(TGTemplateSave.getInstance().getTaskTemplateIds());
                    saveBean.setStartTime(startTime);
                    saveBean.setEndTime(endTime);
                    saveBean.setStoreList(storeList);
                    saveBean.setManagerList(managerList);
                    saveBean.setGroupItemList(groupItemList);

                    // The removal list is attached only in edit mode; a new group has nothing to
                    // remove.
                    if (itemIdList != null) {
                        saveBean.setRemoveGroupItemIds(removeIds);
                    }


                    saveTaskGroup(saveBean);
                }

            }

        });
    }


    /**
     * These three accessors answer false or null when the properties page does not exist, rather
     * than failing.
     */
    public boolean isHaveTime() {
        if (fragment1 != null) {
            return fragment1.isHaveTime();
        }
        return false;
    }

    public String getStartTime() {
        if (fragment1 != null) {
            return fragment1.getStartTime();
        }
        return null;
    }

    public String getEndTime() {
        if (fragment1 != null) {
            return fragment1.getEndTime();
        }
        return null;
    }


    /**
     * Copies the people already chosen into a list and adds a person picker into the
     * new_chooseperson_linlayout_fragment container using the platform FragmentManager, not the
     * support one the pager uses. The selection comes back through callBackChooseed.
     * commitAllowingStateLoss lets the commit go through even after the activity's state has been
     * saved, where a plain commit would throw.
     */
    public void choosePerson(UserDetailInfo[] userDetailInfoArray, CallBackChooseed callBackChooseed) {
        List<UserDetailInfo> mDatas = new ArrayList<>();
        if (userDetailInfoArray != null && userDetailInfoArray.length > 0) {
            mDatas.addAll(Arrays.asList(userDetailInfoArray));
        }
        NewChoosePersonFragment mNewChoosePersonFragment;
        mNewChoosePersonFragment = new NewChoosePersonFragment(CheckModelType.SituationType_TaskCenterAddMainPerson, false, mDatas, callBackChooseed);
        FragmentManager fragmentManager = this.getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.new_chooseperson_linlayout_fragment, mNewChoosePersonFragment);
        fragmentTransaction.commitAllowingStateLoss();

    }


    public NoScrollViewPager getViewPager() {
        return viewPager;
    }


    /**
     * The save button is enabled only when the name and description are non-blank after trimming,
     * both times are set, at least one store has a selected level of 2, at least one manager is
     * chosen and the template has a non-null item list. An empty but non-null item list still
     * passes.
     */
    @Override
    public void changeSaveStatus() {

        EditText group_name_et = fragment1.getGroup_name_et();
        EditText group_content_et = fragment1.getGroup_content_et();
        String startTime = fragment1.getStartTime();
        String endTime = fragment1.getEndTime();

        StoreDetailInfo[] storeDetailInfos = fragment1.getStoreDetailInfos();
        UserDetailInfo[] userDetailInfos = fragment1.getUserDetailInfoArray();

        boolean StoreState = false;
        if (storeDetailInfos != null) {
            for (StoreDetailInfo store : storeDetailInfos) {
                if (store.getSelectedLevel() == 2) {
                    StoreState = true;
                    break;
                }
            }
        }


        TGCheckTemplateModel template = TGTemplateSave.getInstance().getCheckTemplateModel();

        String name = group_name_et.getText().toString().trim();
        String content = group_content_et.getText().toString().trim();

        // For example, a filled form whose manager array has length 0 takes the else branch, greys
        // the button and clears isSend.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(startTime)
                && !TextUtils.isEmpty(endTime) && StoreState && userDetailInfos != null
                && userDetailInfos.length != 0 && template != null && template.getTemplateItemList() != null) {
            save_tv.setBackgroundResource(R.drawable.task_send_button_bg);
            isSend = true;
        } else {
            save_tv.setBackgroundResource(R.drawable.input_selt904);
            isSend = false;

        }
    }


    /**
     * Posts the bean. On 200 it returns RESULT_OK and closes the screen; on any other code it
     * toasts the error body text; on network failure it toasts the exception message. The dialog
     * is dismissed first in every path.
     */
    private void saveTaskGroup(TGSaveBean saveBean) {
        Gson gson = new Gson();
        String toJson = gson.toJson(saveBean);
        showDialog();
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).saveTaskGroup(saveBean)
                .enqueue(new RPlusCallBack<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        super.onResponse(call, response);
                        // This dismissal has to run before finish(); once the activity is
                        // finishing, the guard in dismissDialog would skip it.
                        dismissDialog();
                        if (response.code() == 200) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            if (response.errorBody() != null) {
                                try {
                                    // The error body is read as a string and shown as is; an
                                    // IOException while reading it is only printed.
                                    ToastUtil.showShortToast(TaskGroupAddActivity.this, response.errorBody().string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        super.onFailure(call, t);
                        dismissDialog();
                        ToastUtil.showShortToast(TaskGroupAddActivity.this, t.getMessage());
                    }
                });
    }

    private void showDialog() {
        // Both dialog helpers do nothing once the activity is finishing.
        if (!isFinishing()) {
            syncProgress = new CancelProgressFragment();
            syncProgress.show(this.getFragmentManager(), "");
        }
    }

    private void dismissDialog() {
        if (!isFinishing()) {
            if (syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
                syncProgress.dismiss();
            }
        }
    }


    /**
     * 获取taskGroup
     */
    private void getTaskGroup() {
        // Runs through viewPager.post, so the pages exist when the answer fills them; the dialog
        // covers the load.
        showDialog();
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).getTaskGroup(taskGroupId)
                .enqueue(new RPlusCallBack<TGSaveBean>() {
                    @Override
                    public void onResponse(Call<TGSaveBean> call, Response<TGSaveBean> response) {
                        super.onResponse(call, response);
                        dismissDialog();
                        if (response.code() == 200) {
                            TGSaveBean body = response.body();
                            if (body != null) {
                                if (fragment1 != null) {
                                    //group_name
                                    fragment1.setTaskGroupName(body.getName());
                                    //group_content
                                    fragment1.setTaskGroupContent(body.getGroupDesc());

                                    //start_time
                                    fragment1.setStartTime(body.getStartTime());

                                    //end_time
                                    fragment1.setEndTime(body.getEndTime());

                                    //storeList
                                    List<TGSaveBean.StoreListBean> storeList = body.getStoreList();
                                    if (storeList != null) {
                                        // Each array slot is set at the entry's list position.
                                        // Every store is marked with selected level 2, so
                                        // changeSaveStatus and the save click treat all loaded
                                        // stores as chosen.
                                        StoreDetailInfo[] storeDetailInfos = new StoreDetailInfo[storeList.size()];
                                        for (TGSaveBean.StoreListBean store : storeList) {
                                            StoreDetailInfo info = new StoreDetailInfo();
                                            info.setStoreId(store.getStoreId());
                                            info.setStoreName(store.getStoreName());
                                            info.setSelectedLevel(2);
                                            storeDetailInfos[storeList.indexOf(store)] = info;
                                        }
                                        fragment1.setStoreDetailInfos(storeDetailInfos);
                                    }

                                    //mangerList
                                    List<TGSaveBean.ManagerListBean> managerList = body.getManagerList();
                                    if (managerList != null) {
                                        UserDetailInfo[] userDetailInfos = new UserDetailInfo[managerList.size()];
                                        for (TGSaveBean.ManagerListBean manager : managerList) {
                                            UserDetailInfo info = new UserDetailInfo();
                                            // The server's user name goes into the first name and
                                            // its head image into the portrait; other fields stay
                                            // unset.
                                            info.setFirstName(manager.getUserName());
                                            info.setUserId(manager.getUserId());
                                            info.setRank(manager.getRank());
                                            info.setPortrait(manager.getHeardImg());
                                            userDetailInfos[managerList.indexOf(manager)] = info;
                                        }
                                        fragment1.setUserDetailInfoArray(userDetailInfos);
                                    }
                                }

                                if (fragment2 != null) {
                                    //Template
                                    TGCheckTemplateModel templateModel = new TGCheckTemplateModel();
                                    List<TGInventoryModel> groupItemList = body.getGroupItemList();
                                    if (groupItemList != null) {
                                        for (TGInventoryModel template : groupItemList) {
                                            // Only items that carry an id join the baseline; the
                                            // save click later removes from a copy of this list
                                            // the ids still present in the template.
                                            if (template.getItemId() != null) {
                                                itemIdList.add(template.getItemId());
                                            }
                                        }
                                    }
                                    // The server's item list becomes the template's list, so both
                                    // pages and the save click work on these loaded items.
                                    templateModel.setTemplateItemList(groupItemList);

                                    // The latest start and earliest end times from the server are
                                    // kept on the template alongside the items.
                                    templateModel.setMaxStartTime(body.getMaxStartTime());
                                    templateModel.setMinEndTime(body.getMinEndTime());

                                    TGTemplateSave.getInstance().setCheckTemplateModel(templateModel);
                                    TGTemplateSave.getInstance().setTaskTemplateIds(body.getTaskTemplateId());

                                    // The inventory page redraws from the singleton, so the
                                    // template and its ids must be stored before this call.
                                    fragment2.setInventoryMsg();
                                }


                            }

                        } else {
                            // A non-200 answer only shows the error body; the pages keep whatever
                            // they held.
                            if (response.errorBody() != null) {
                                try {
                                    ToastUtil.showShortToast(TaskGroupAddActivity.this, response.errorBody().string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<TGSaveBean> call, Throwable t) {
                        super.onFailure(call, t);
                        dismissDialog();
                        ToastUtil.showShortToast(TaskGroupAddActivity.this, t.getMessage());
                    }
                });
    }


    /**
     * 清空提示
     */
    public void hintClear() {
        // Asks for confirmation. On confirm it clears both times on the properties page, empties
        // the whole singleton (template and template ids) and redraws the inventory page. Cancel
        // does nothing.
        new HintDialog(this, R.style.customer_dialog, null, getString(R.string.tg_msg_error_clear), false, false, new HintDialog.CallBackClickListener() {
            @Override
            public void setCancelClickListener() {

            }

            @Override
            public void setSureClickListener(String dialogMsg) {
                if (fragment1 != null) {
                    fragment1.setStartTime(null);
                    fragment1.setEndTime(null);
                }
                if (fragment2 != null) {
                    TGTemplateSave.getInstance().clear();
                    fragment2.setInventoryMsg();
                }
            }
        }).show();
    }


}
