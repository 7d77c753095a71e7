/*
 * Renders a two-level expandable list of pending checklist tasks: project rows (view type 0) and,
 * beneath each, store rows (view type 1), using the expand/collapse support of
 * BaseMultiItemQuickAdapter. A project row shows its store count, required task count and a
 * circular completion gauge, and tapping it toggles its store rows and notifies the owning
 * fragment. A store row works out who holds or has done the visit, a progress counter and a nested
 * list of earlier visit records. Tapping a store row does one of three things: it accepts the task
 * (a confirmation dialog, then a visit-start request), resumes a locally saved unfinished report,
 * or opens a submitted report. A successful accept marks the store as locked by the current user,
 * rebinds the list and reports to the PendTaskCallBack if one was set.
 */
package com.module.retail.adapter;

import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.luck.picture.lib.tools.ToastManage;
import com.module.retail.PendTaskCallBack;
import com.module.retail.PendingTaskFragment;
import com.module.retail.Tools;
import com.module.retail.bean.BVInfoListBean;
import com.module.retail.bean.BVProjectStoreListBean;
import com.module.retail.bean.CheckListPendingTaskBean;
import com.module.retail.bean.StoreGPSBean;
import com.module.retail.bean.VisitStartBean;
import com.module.retail.patrol.CheckListPatrolActivity;
import com.module.retail.patrol.CheckListPatrolNewActivity;
import com.module.retail.report.CheckListReportNewActivity;
import com.module.view.CircularityEnum;
import com.module.view.CircularityView;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.util.GPSUtil;
import com.zenvovio.widget.HintDialog;
import com.syrevel.bo.Control;
import com.syrevel.bo.DBUnFinishReportService;
import com.syrevel.bo.entitys.UnFinishReport;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.store.CorrectionUtil;
import com.syrevel.retailplus.store.StoreExtensionType;
import com.syrevel.retailplus.store.StoreProfileInfo;
import com.syrevel.util.Tool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Each view type is mapped to a layout in the constructor, and convert casts every item to the
 * bean class that matches its type, so data items must report the matching item type.
 */
public class PendingTaskAllAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * View type for project header rows; items of this type must be CheckListPendingTaskBean,
     * because convert casts them without checking.
     */
    public static final int PEND_LEVEL_0 = 0;
    /**
     * View type for store rows shown under an expanded project; items of this type must be
     * BVProjectStoreListBean.
     */
    public static final int PEND_LEVEL_1 = 1;

    /**
     * Holds the latest visit-start request; each accept confirmation replaces it with a new call.
     */
    private Call<VisitStartBean> visitTaskCall;
    /**
     * Optional listener for successful accepts; it stays null until setPendTaskCallBack is called,
     * and then a success only refreshes the list.
     */
    private PendTaskCallBack callBack;
    /**
     * Owning fragment, told after every expand or collapse and used as the activity host for the
     * GPS correction prompt.
     */
    private PendingTaskFragment fragment;

    /**
     * Both item types are registered here, before any binding, because the base adapter picks each
     * row's layout from this mapping.
     */
    public PendingTaskAllAdapter(List<MultiItemEntity> data, PendingTaskFragment fragment) {
        super(data);
        addItemType(PEND_LEVEL_0, R.layout.activity_check_list_pending_item_0);
        addItemType(PEND_LEVEL_1, R.layout.activity_check_list_pending_item_1);
        this.fragment = fragment;
    }


    /**
     * Called for every row bind, including rebinds of recycled views, so each branch sets or
     * clears every view it touches instead of relying on earlier state.
     */
    @Override
    protected void convert(BaseViewHolder helper, final MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case PEND_LEVEL_0:
                final CheckListPendingTaskBean levelItem = (CheckListPendingTaskBean) item;
                TextView tv = helper.getView(com.syrevel.rpsdk.R.id.tv_title);
                tv.setText(levelItem.getProjectName());
                TextView tv_task_time = helper.getView(R.id.tv_task_time);
                // The project's end date is formatted by Tools.time2Time before display.
                tv_task_time.setText(String.valueOf(Tools.time2Time(levelItem.getEndDate())));
                LinearLayout root_view = helper.getView(R.id.root_view);
                ImageView iv_arron = helper.getView(R.id.iv_arron);
                // The arrow reflects the expand state at bind time; expand and collapse rebind the
                // row, so it flips after each toggle.
                iv_arron.setImageResource(levelItem.isExpanded() ? com.syrevel.rpsdk.R.drawable.icon_p_t_top : com.syrevel.rpsdk.R.drawable.icon_p_t_bottom);

                // A null store list counts as zero stores rather than failing.
                int shopNumber = levelItem.getBVProjectStoreList() == null ? 0 : levelItem.getBVProjectStoreList().size();

                // The task number shown is the project's minimum times value, not a count summed
                // over its stores.
                int allTask = levelItem.getMinTimes();

                helper.setText(R.id.tv_store_count, String.valueOf(shopNumber))
                        .setText(R.id.tv_task_num, String.valueOf(allTask))
                        .setText(com.syrevel.rpsdk.R.id.tv_title, levelItem.getProjectName());


                // 完成率为百分数，转换为 0~1 的进度
                float task_rate = levelItem.getCompletionRate() / 100.0F;

                // Completion rate arrives as a percentage and was scaled to 0..1 just above.
                CircularityView circularityView = (CircularityView) helper.getView(R.id.circularity_view);
                circularityView.setModel(CircularityEnum.PROGRESS);
                // The label truncates rather than rounds: a rate of 66.7 gives 0.667 and the text
                // "66%", while the gauge gets 0.667.
                circularityView.setTextPaint((int) (task_rate * 100) + "%");
                circularityView.setProgress(task_rate);
                // Forces a redraw so the new mode, label and progress show on a recycled view.
                circularityView.invalidate();

                root_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not at bind time, because expanding
                        // or collapsing other groups shifts this row's adapter position.
                        int pos = helper.getAdapterPosition();
                        // The base adapter inserts or removes this project's store rows right
                        // after pos and flips the expanded flag.
                        if (levelItem.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                        // Called after every toggle so the fragment can update its own up/down
                        // state.
                        fragment.changeUpAndDowm();
                    }
                });
                break;
            case PEND_LEVEL_1:
                final BVProjectStoreListBean level1Item = (BVProjectStoreListBean) item;
                RecyclerView recyclerView = helper.getView(R.id.recycler_view);

                // Toggles the nested list of earlier visit records for this store.
                TextView button = helper.getView(R.id.tv_expand_close);

                TextView tv_title = (TextView) helper.getView(com.syrevel.rpsdk.R.id.tv_title);
                TextView tv_user_name = (TextView) helper.getView(R.id.tv_user_name);
                TextView tv_task_name = (TextView) helper.getView(R.id.tv_task_name);
                TextView tv_time = (TextView) helper.getView(R.id.tv_time);
                TextView tv_rate = (TextView) helper.getView(R.id.tv_rate);
                TextView tv_total = (TextView) helper.getView(R.id.tv_total);

                View spot_tv = helper.getView(R.id.on_spot_tv);
                View corImage = helper.getView(R.id.iv_correction);

                // The correction icon appears only for stores flagged with a changed GPS position.
                if (level1Item.isChangeGps()) {
                    corImage.setVisibility(View.VISIBLE);
                } else {
                    corImage.setVisibility(View.GONE);
                }

                // A brand name is put before the store name with a space, e.g. brand "A" and store
                // "B" give "A B".
                if (level1Item.getBrandName() != null) {
                    tv_title.setText(level1Item.getBrandName() + " " + level1Item.getStoreName());
                } else {
                    tv_title.setText(level1Item.getStoreName());
                }
                // The camera icon is set as the right drawable and cleared explicitly in the else
                // branch, so a recycled row never keeps it.
                if (level1Item.getCameraCount() > 0) {
                    tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.syrevel.rpsdk.R.drawable.icon_checklist_store_camera, 0);
                } else {
                    tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                // Hidden by default; only the open-for-submission branch below can show it again.
                spot_tv.setVisibility(View.GONE);
                int minTimes = level1Item.getMinTimes();
                int submitTimes = level1Item.getSubmitTimes();
                List<BVInfoListBean> bVInfoList = level1Item.getBVInfoList();
                // A null record list counts as zero records, and that count is compared with
                // minTimes to choose the display branch.
                int vInfoListSize = bVInfoList == null ? 0 : bVInfoList.size();

                // Three display cases: below the minimum and open to the current user, below the
                // minimum and not open, or minimum reached.
                if (vInfoListSize < minTimes) {

                    // Open for submission ("1"): shows the "my collect" label, hides the time, and
                    // counts the next attempt, e.g. submitTimes 1 and minTimes 3 show "2" of "3".
                    if (level1Item.getStoreCanSubmit().equals("1")) {
                        if (level1Item.isOnSpot()) {
                            spot_tv.setVisibility(View.VISIBLE);
                        } else {
                            spot_tv.setVisibility(View.GONE);
                        }

                        tv_user_name.setText(com.syrevel.rpsdk.R.string.text_check_plan_my_collect);
                        tv_time.setText(null);
                        tv_time.setVisibility(View.GONE);
                        tv_user_name.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.color_DF7033));
                        tv_rate.setText(submitTimes + 1 + "");
                        tv_total.setText(minTimes + "");
                    } else {
                        // Locked by a user: shows that user's name in their rank colour and counts
                        // the next attempt; the time shows the processing text, or the remaining
                        // time to the cycle end only when the lock belongs to the current user.
                        if (!TextUtils.isEmpty(level1Item.getLockUserName())) {
                            tv_user_name.setText(level1Item.getLockUserName());
                            tv_rate.setText(submitTimes + 1 + "");
                            tv_total.setText(minTimes + "");
                            tv_user_name.setTextColor(Tools.getRankColor(mContext, level1Item.getLockUserRank(), 1));

                            tv_time.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.color_eb4446));
                            if (level1Item.isInProcessing()) {
                                tv_time.setText(com.syrevel.rpsdk.R.string.checklist_report_processing);
                            } else {
                                if (!TextUtils.isEmpty(level1Item.getLockUserId()) && level1Item.getLockUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
                                    tv_time.setText(Tools.calculationTime(level1Item.getCycleEndDate()));
                                } else {
                                    tv_time.setText(null);
                                }
                            }
                        } else {
                            // No lock but records exist: the newest first record supplies the name
                            // and rank colour, the counter shows submitTimes without +1, and the
                            // status is Approving when verifyStatus is 0, otherwise finished.
                            if (bVInfoList != null && bVInfoList.size() > 0) {
                                tv_user_name.setText(bVInfoList.get(0).getUserName());
                                tv_rate.setText(submitTimes + "");
                                tv_total.setText(minTimes + "");
                                tv_user_name.setTextColor(Tools.getRankColor(mContext, bVInfoList.get(0).getRank(), 1));
                                if (bVInfoList.get(0).getVerifyStatus() == 0) {
                                    tv_time.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.color_eb4446));
                                    tv_time.setText(com.syrevel.rpsdk.R.string.Approving);
                                } else {
                                    tv_time.setTextColor(ContextCompat.getColor(mContext, com.luck.picture.lib.R.color.color_69));
                                    tv_time.setText(com.syrevel.rpsdk.R.string.text_check_plan_finish_plan);
                                }
                            } else {
                                // No lock and no records: counts the next attempt and clears the
                                // name and time.
                                tv_rate.setText(submitTimes + 1 + "");
                                tv_total.setText(minTimes + "");
                                tv_user_name.setText(null);
                                tv_time.setText(null);
                            }
                        }
                        // In every not-open branch the time view is made visible, even when its
                        // text was set to null.
                        tv_time.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Minimum reached: the name comes from the lock holder if there is one,
                    // otherwise from the first record, otherwise it is cleared.
                    if (!TextUtils.isEmpty(level1Item.getLockUserName())) {
                        tv_user_name.setText(level1Item.getLockUserName());
                        tv_user_name.setTextColor(Tools.getRankColor(mContext, level1Item.getLockUserRank(), 1));
                    } else {
                        if (bVInfoList != null && bVInfoList.size() > 0) {
                            tv_user_name.setText(bVInfoList.get(0).getUserName());
                            tv_user_name.setTextColor(Tools.getRankColor(mContext, bVInfoList.get(0).getRank(), 1));
                        } else {
                            tv_user_name.setText(null);
                        }
                    }
                    tv_time.setVisibility(View.VISIBLE);
                    // The status comes from the first record's verifyStatus; with no records it
                    // falls back to the finished text.
                    if (bVInfoList != null && bVInfoList.size() > 0) {
                        if (bVInfoList.get(0).getVerifyStatus() == 0) {
                            tv_time.setTextColor(ContextCompat.getColor(mContext, com.syrevel.rpsdk.R.color.color_eb4446));
                            tv_time.setText(com.syrevel.rpsdk.R.string.Approving);
                        } else {
                            tv_time.setTextColor(ContextCompat.getColor(mContext, com.luck.picture.lib.R.color.color_69));
                            tv_time.setText(com.syrevel.rpsdk.R.string.text_check_plan_finish_plan);
                        }
                    } else {
                        tv_time.setTextColor(ContextCompat.getColor(mContext, com.luck.picture.lib.R.color.color_69));
                        tv_time.setText(com.syrevel.rpsdk.R.string.text_check_plan_finish_plan);
                    }

                    // In this branch the counter shows the number of records, not submitTimes.
                    tv_rate.setText(level1Item.getBVInfoList().size() + "");
                    tv_total.setText(minTimes + "");
                }

                tv_task_name.setText(level1Item.getProjectTypeDes());
                // The whole store row area; its click listener below decides what a tap does.
                ConstraintLayout layout = helper.getView(com.pelrinex.salesreport.R.id.layout);
                final List<BVInfoListBean> bVInfoList1 = level1Item.getBVInfoList();
                // A fresh list each bind, so removing the first entry for display never changes
                // the bean's own record list.
                final List<BVInfoListBean> tempBVInfoList1 = new ArrayList<>();
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                // Starts at submitTimes and drops by one whenever the first record is hidden, so
                // the item adapter's numbering (set with minTimes) matches the records it actually
                // shows.
                int corPoint = submitTimes;
                // The first record is left out exactly where the row header already reports it
                // (not open, no lock, below the minimum; or minimum reached); e.g. 3 records with
                // minTimes 3 give a nested list of 2 and corPoint of submitTimes minus 1.
                if (bVInfoList1 != null && bVInfoList1.size() > 0) {
                    if (level1Item.getBVInfoList().size() < level1Item.getMinTimes()) {
                        if (level1Item.getStoreCanSubmit().equals("1")) {
                            tempBVInfoList1.addAll(bVInfoList1);
                        } else {
                            if (!TextUtils.isEmpty(level1Item.getLockUserName())) {
                                tempBVInfoList1.addAll(bVInfoList1);
                            } else {
                                // 第一条已在上方展示，列表中不再重复
                                tempBVInfoList1.addAll(bVInfoList1);
                                tempBVInfoList1.remove(0);
                                corPoint = corPoint - 1;
                            }
                        }
                    } else {
                        tempBVInfoList1.addAll(bVInfoList1);
                        tempBVInfoList1.remove(0);
                        corPoint = corPoint - 1;
                    }
                }

                // The expand button is shown only when there are records left to reveal.
                if (tempBVInfoList1.size() > 0) {
                    button.setVisibility(View.VISIBLE);
                } else {
                    button.setVisibility(View.GONE);
                }
                // A new item adapter is built on every bind, over this row's display list.
                final PendingTaskAllItemAdapter itemAdapter = new PendingTaskAllItemAdapter(tempBVInfoList1);
                itemAdapter.setTaskItemCount(corPoint, minTimes);
                recyclerView.setAdapter(itemAdapter);
                // The nested list always starts hidden after a bind, so an open list does not
                // survive recycling or notifyDataSetChanged.
                recyclerView.setVisibility(View.GONE);
                button.setText(com.syrevel.rpsdk.R.string.text_check_plan_all_task);


                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The visibility of the nested list is the toggle state; collapsing also
                        // reattaches the adapter before refreshing it.
                        if (recyclerView.getVisibility() == View.GONE) {
                            recyclerView.setVisibility(View.VISIBLE);
                            button.setText(com.syrevel.rpsdk.R.string.text_check_plan_collapse);
                            itemAdapter.notifyDataSetChanged();
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            recyclerView.setAdapter(itemAdapter);
                            button.setText(com.syrevel.rpsdk.R.string.text_check_plan_all_task);
                            itemAdapter.notifyDataSetChanged();
                        }
                    }
                });

                // Positions refer to tempBVInfoList1, the displayed list, which may be shifted by
                // one from the bean's list when the first record was removed.
                itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        List<BVInfoListBean> bVInfoList2 = tempBVInfoList1;
                        if (bVInfoList2 != null && bVInfoList2.size() > 0) {
                            // isLook gates viewing: when it is set, both verify states open the
                            // same report screen for that record's visit id; otherwise a toast
                            // explains the report can't be viewed.
                            if (bVInfoList2.get(position).isLook()) {
                                if (bVInfoList2.get(position).getVerifyStatus() == 0) {
                                    String verifyUserId = bVInfoList2.get(position).getVerifyUserId();
                                    String verifyId = bVInfoList2.get(position).getUserId();
                                    String userId = Control.getControl().getmUserDeatilInfo().getUserId();
                                    String receiveList = bVInfoList2.get(position).getReceiveList();
                                    CheckListReportNewActivity.start(mContext, tempBVInfoList1.get(position).getBoutiqueVisitId());
                                } else {
                                    //允许查看
                                    CheckListReportNewActivity.start(mContext, tempBVInfoList1.get(position).getBoutiqueVisitId());
                                }
                            } else {
                                ToastManage.s(mContext, mContext.getString(com.syrevel.rpsdk.R.string.checklist_look_report));
                            }
                        }
                    }
                });

                // Row tap follows the same branches as the display: accept when open and below the
                // minimum, resume when locked by the current user, otherwise open the first
                // record's report.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Open and below the minimum: when on-spot is required, the store needs a
                        // GPS source, and the distance decides the dialog type (0 for under 500, 1
                        // otherwise); without on-spot it is always type 0.
                        if (level1Item.getStoreCanSubmit().equals("1")) {
                            if ((level1Item.getBVInfoList() == null ? 0 : level1Item.getBVInfoList().size()) < level1Item.getMinTimes()) {
                                StoreGPSBean storeGPSBean = level1Item.getStoreGPS();
                                if (level1Item.isOnSpot()) {
                                    if (storeGPSBean != null && storeGPSBean.getGPSSorce() != null) {
                                        GPSUtil.GPSBean distance = GPSUtil.distance(mContext, storeGPSBean.getLatitude(), storeGPSBean.getLongitude());
                                        // Index 1 from GPSUtil.distance is treated as a usable
                                        // position; any other index shows the no-position toast
                                        // instead of a dialog.
                                        if (distance.getIndex() == 1) {
                                            if (distance.getDis() < 500) {
                                                showHint(level1Item, item, 0);
                                            } else {
                                                showHint(level1Item, item, 1);
                                            }
                                        } else {
                                            Tool.showToast(com.syrevel.rpsdk.R.string.not_have_position);
                                        }
                                    } else {
                                        // The store has no GPS set, so on-spot acceptance can't be
                                        // checked.
                                        ToastManage.s(mContext, mContext.getString(com.syrevel.rpsdk.R.string.checklist_store_need_set_gps));
                                    }
                                } else {
                                    showHint(level1Item, item, 0);
                                }
                            } else {
                                // Open but the minimum is reached: a store still in processing
                                // under a lock gets the wait toast; otherwise the first record's
                                // report opens if viewable.
                                if (level1Item.isInProcessing() && !TextUtils.isEmpty(level1Item.getLockUserId())) {
                                    Tool.showToast(com.syrevel.rpsdk.R.string.checklist_wait_report_create);
                                } else {
                                    List<BVInfoListBean> data = level1Item.getBVInfoList();
                                    if (data != null && data.size() > 0) {
                                        if (data.get(0).isLook()) {
                                            if (data.get(0).getVerifyStatus() == 0) {
                                                String verifyUserId = data.get(0).getVerifyUserId();
                                                String verifyId = data.get(0).getUserId();
                                                String userId = Control.getControl().getmUserDeatilInfo().getUserId();
                                                String receiveList = data.get(0).getReceiveList();
                                                CheckListReportNewActivity.start(mContext, data.get(0).getBoutiqueVisitId());
                                            } else {
                                                //允许查看
                                                CheckListReportNewActivity.start(mContext, data.get(0).getBoutiqueVisitId());
                                            }
                                        } else {
                                            ToastManage.s(mContext, mContext.getString(com.syrevel.rpsdk.R.string.checklist_look_report));
                                        }
                                    }
                                }
                            }
                        } else {
                            // Not open for submission: the same in-processing lock check is made
                            // first, before any resume or viewing.
                            if (level1Item.isInProcessing() && !TextUtils.isEmpty(level1Item.getLockUserId())) {
                                Tool.showToast(com.syrevel.rpsdk.R.string.checklist_wait_report_create);
                            } else {
                                if ((level1Item.getBVInfoList() == null ? 0 : level1Item.getBVInfoList().size()) < level1Item.getMinTimes()) {
                                    // Locked stores below the minimum resume only for the lock
                                    // holder; the unfinished report is looked up by current user
                                    // id, project store id and the "pendingTask" tag.
                                    if (!TextUtils.isEmpty(level1Item.getLockUserId())) {
                                        if (level1Item.getLockUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
                                            DBUnFinishReportService dbUnFinishReport = new DBUnFinishReportService(mContext);
                                            UnFinishReport unFinishReport = dbUnFinishReport.queryUnFinishReport(Control.getControl().getmUserDeatilInfo().getUserId(), level1Item.getProjectStoreId(), "pendingTask");
                                            if (unFinishReport != null) {
                                                // If a visit for that saved report is already in
                                                // progress, a toast is shown instead of opening a
                                                // second one.
                                                if (Tools.isExistProgressBV(mContext, unFinishReport.getId())) {
                                                    ToastUtil.showShortToast(mContext, mContext.getString(com.syrevel.rpsdk.R.string.checklist_exist_process_bv));
                                                } else {
                                                    if (!TextUtils.isEmpty(unFinishReport.getStrJson())) {
                                                        Gson gson = new Gson();
                                                        // The saved JSON is parsed back into BVisitData with
                                                        // Gson; an empty string or a null result leads to no
                                                        // action.
                                                        BVisitData bvData = gson.fromJson(unFinishReport.getStrJson(), BVisitData.class);
                                                        if (bvData != null) {
                                                            // With categories present the patrol screen opens
                                                            // directly; indexNew 1 selects the new patrol
                                                            // activity, any other value the older one.
                                                            if (bvData.getbVisitCategories() != null) {
                                                                if (bvData.getIndexNew() == 1) {
                                                                    CheckListPatrolNewActivity.start(mContext, bvData);
                                                                } else {
                                                                    CheckListPatrolActivity.start(mContext, bvData);
                                                                }
                                                            } else {
                                                                // Without categories only on-spot visits go on, and
                                                                // only with a GPS source on the saved data; the
                                                                // distance check then works as in the accept path.
                                                                boolean onSpot = bvData.isOnSpot();
                                                                if (onSpot) {
                                                                    StoreGPSBean gpsBean = bvData.getStoreGPS();
                                                                    if (gpsBean != null && gpsBean.getGPSSorce() != null) {
                                                                        GPSUtil.GPSBean distance = GPSUtil.distance(mContext, gpsBean.getLatitude(), gpsBean.getLongitude());
                                                                        if (distance.getIndex() == 1) {
                                                                            if (distance.getDis() < 500) {
                                                                                if (bvData.getIndexNew() == 1) {
                                                                                    CheckListPatrolNewActivity.start(mContext, bvData);
                                                                                } else {
                                                                                    CheckListPatrolActivity.start(mContext, bvData);
                                                                                }
                                                                            } else {
                                                                                // When too far away, a correction prompt is offered
                                                                                // only if GPS was not already changed, the visit is
                                                                                // not temporal and the store's base info may be
                                                                                // edited; otherwise a spot hint toast is shown.
                                                                                if (!bvData.isChangeGps() && !bvData.isTemporal() && StoreProfileInfo.getInstance().judgementRequiredAllowEdit(StoreExtensionType.baseInfo)) {
                                                                                    CorrectionUtil correctionUtil = new CorrectionUtil();
                                                                                    correctionUtil.hintCorrection(fragment.getActivity(), unFinishReport.getStrJson());
                                                                                } else {
                                                                                    Tool.showToast(com.syrevel.rpsdk.R.string.text_check_plan_task_spot_hint);
                                                                                }
                                                                            }
                                                                        } else {
                                                                            Tool.showToast(com.syrevel.rpsdk.R.string.not_have_position);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                        }
                                    } else {
                                        // Unlocked and below the minimum: opens the first record's
                                        // report if viewable.
                                        List<BVInfoListBean> data = level1Item.getBVInfoList();
                                        if (data != null && data.size() > 0) {
                                            if (data.get(0).isLook()) {
                                                if (data.get(0).getVerifyStatus() == 0) {
                                                    String verifyUserId = data.get(0).getVerifyUserId();
                                                    String verifyId = data.get(0).getUserId();
                                                    String userId = Control.getControl().getmUserDeatilInfo().getUserId();
                                                    String receiveList = data.get(0).getReceiveList();
                                                    CheckListReportNewActivity.start(mContext, data.get(0).getBoutiqueVisitId());
                                                } else {
                                                    //允许查看
                                                    CheckListReportNewActivity.start(mContext, data.get(0).getBoutiqueVisitId());
                                                }
                                            } else {
                                                ToastManage.s(mContext, mContext.getString(com.syrevel.rpsdk.R.string.checklist_look_report));
                                            }
                                        }
                                    }
                                } else {
                                    // Minimum reached: opens the first record's report if
                                    // viewable, as in the open branch.
                                    List<BVInfoListBean> data = level1Item.getBVInfoList();
                                    if (data != null && data.size() > 0) {
                                        if (data.get(0).isLook()) {
                                            if (data.get(0).getVerifyStatus() == 0) {
                                                String verifyUserId = data.get(0).getVerifyUserId();
                                                String verifyId = data.get(0).getUserId();
                                                String userId = Control.getControl().getmUserDeatilInfo().getUserId();
                                                String receiveList = data.get(0).getReceiveList();
                                                CheckListReportNewActivity.start(mContext, data.get(0).getBoutiqueVisitId());
                                            } else {
                                                //允许查看
                                                CheckListReportNewActivity.start(mContext, data.get(0).getBoutiqueVisitId());
                                            }
                                        } else {
                                            ToastManage.s(mContext, mContext.getString(com.syrevel.rpsdk.R.string.checklist_look_report));
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
                break;

        }
    }

    /**
     * Type 0 uses the plain accept text, and type 1 the on-spot text with "?" appended (the "?"
     * joins only the type-1 string); confirming starts the visit request, and cancelling does
     * nothing.
     */
    private void showHint(final BVProjectStoreListBean level1Item, final MultiItemEntity item, int type) {
        HintDialog hintDialog = new HintDialog(mContext, R.style.customer_dialog, null,
                type == 0 ? mContext.getString(com.syrevel.rpsdk.R.string.text_check_plan_accept_task) : mContext.getString(com.syrevel.rpsdk.R.string.text_check_plan_accept_task_spot) + "?", false, false, new HintDialog.CallBackClickListener() {
            @Override
            public void setSureClickListener(String amount) {
                // The parent position is looked up when the user confirms, so it reflects the list
                // as it is then.
                requestVisitStart(level1Item, getParentPosition(item), type);
            }

            @Override
            public void setCancelClickListener() {

            }
        });
        hintDialog.show();
    }

    /**
     * Sends the visit-start request for this store and updates the bean in place on success, so no
     * reload is needed to show the new lock.
     */
    private void requestVisitStart(BVProjectStoreListBean levelItem, int parentPosition, int type) {
        RPlusApiService apiService = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class);
        // The request carries the project store id and the current user's id.
        visitTaskCall = apiService.visitStart(levelItem.getProjectStoreId(), Control.getControl().getmUserDeatilInfo().getUserId());
        visitTaskCall.enqueue(new RPlusCallBack<VisitStartBean>() {
            @Override
            public void onResponse(Call<VisitStartBean> call, Response<VisitStartBean> response) {
                super.onResponse(call, response);
                // Only HTTP 200 counts as success; any other code with an error body shows that
                // body's text as a toast.
                if (response.code() == 200) {
                    ToastUtil.showShortToast(mContext, mContext.getString(com.syrevel.rpsdk.R.string.text_check_plan_accept_success));
                    if (response.body() != null) {
                        // Lock time is copied only when a body is present, but the lock user id
                        // and first name are set in either case, so the row rebinds as locked by
                        // the current user.
                        levelItem.setLockTime(response.body().getLockTime());
                    }
                    levelItem.setLockUserId(Control.getControl().getmUserDeatilInfo().getUserId());
                    levelItem.setLockUserName(Control.getControl().getmUserDeatilInfo().getFirstName());
                    // A full rebind makes every store row re-run its display branches with the new
                    // lock data.
                    notifyDataSetChanged();
                    if (callBack != null) {
                        // The listener receives the parent project position, the updated store and
                        // the dialog type (0 or 1) of the accept.
                        callBack.onTaskCallBack(parentPosition, levelItem, type);
                    }
                } else if (response.errorBody() != null) {
                    try {
                        // Reading the error body can throw IOException; it is only printed, and no
                        // toast is shown then.
                        ToastUtil.showShortToast(mContext, response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<VisitStartBean> call, Throwable t) {
                super.onFailure(call, t);
                // Network failures show the throwable's message as a short toast.
                ToastUtil.showShortToast(mContext, t.getMessage());
            }
        });
    }

    /**
     * May be called at any time; passing null turns callbacks off, and an accept then only rebinds
     * the list.
     */
    public void setPendTaskCallBack(PendTaskCallBack callBack) {
        this.callBack = callBack;
    }
}
