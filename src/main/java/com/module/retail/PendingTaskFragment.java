/*
 * Shows the user's pending patrol task groups from the server together with the patrol drafts
 * saved locally under the "pendingTask" type. requestData fetches and sorts the groups and hands
 * them to setPendingTaskData, which fills bvInfoAllListBeans, creates local drafts for stores
 * locked by the current user and expands the groups that have something to act on. queryData then
 * prunes finished drafts and reloads bvInfoCurrentListBeans from the database. The header view top
 * holds the current-drafts list and both section titles and sits above the full list. Drafts open
 * in one of two patrol activities, are removed through requestVisitClear, and a new visit starts
 * from tvAddNewCheckList.
 */
package com.module.retail;

import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.luck.picture.lib.tools.ToastManage;
import com.module.retail.adapter.PendingTaskAllAdapter;
import com.module.retail.adapter.PendingTaskCurrentAdapter;
import com.module.retail.bean.BVInfoListBean;
import com.module.retail.bean.BVProjectStoreListBean;
import com.module.retail.bean.CheckListPendingTaskBean;
import com.module.retail.bean.StoreGPSBean;
import com.module.retail.patrol.CheckListPatrolActivity;
import com.module.retail.patrol.CheckListPatrolNewActivity;
import com.zenvovio.retailplus.net.DialogUtils;
import com.zenvovio.retailplus.net.GuidCreatorUtil;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.util.GPSUtil;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.HintDialog;
import com.pelrinex.salesreport.base.BaseFragment;
import com.syrevel.bo.Control;
import com.syrevel.bo.DBUnFinishReportService;
import com.syrevel.bo.entitys.Blueprint;
import com.syrevel.bo.entitys.UnFinishReport;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.store.CorrectionUtil;
import com.syrevel.retailplus.store.StoreExtensionType;
import com.syrevel.retailplus.store.StoreProfileInfo;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 任务包fragment
 */
public class PendingTaskFragment extends BaseFragment implements View.OnClickListener, PendTaskCallBack {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private RecyclerView recyclerViewCurrent, recyclerViewAll;
    private LinearLayoutManager linearLayoutCurrentManager, linearLayoutAllManager;

    /**
     * Package-private, like bvInfoAllListBeans, bvInfoCurrentListBeans and isUpAndDown, so the
     * listener classes in this package can reach it.
     */
    PendingTaskAllAdapter pendingTaskAllAdapter;

    private TextView tvAddNewCheckList, tvCurrentCheckList, tvAllCheckList;

    private TextView up_and_down_tv;

    /**
     * Loading dialog built in onCreate; requestData shows it and its callbacks dismiss it.
     */
    private AppCompatDialog dialog;

    /**
     * Top-level groups of the full task list. The all-tasks adapter is constructed on this same
     * list object, so it is cleared and refilled in place and then the adapter is notified.
     */
    List<MultiItemEntity> bvInfoAllListBeans = new ArrayList<>();

    private PendingTaskCurrentAdapter pendingTaskCurrentAdapter;
    /**
     * Local drafts of the "pendingTask" type, always refilled from mDbService rather than edited
     * item by item.
     */
    List<UnFinishReport> bvInfoCurrentListBeans = new ArrayList<>();

    private View top;
    private SmartRefreshLayout refreshLayout;

    private DBUnFinishReportService mDbService;

    /**
     * Held so onDestroyView can cancel a request still in flight.
     */
    private Call<List<CheckListPendingTaskBean>> taskCall;
    private Call<ResponseBody> visitClearCall;

    /**
     * True while the toggle offers collapsing. setPendingTaskData sets it when it expands at least
     * one group, and changeUpAndDowm sets it when every group is expanded; both set it false in
     * the matching collapsed cases.
     */
    boolean isUpAndDown = true;

    public static PendingTaskFragment newInstance() {
        return newInstance(null, null);
    }

    /**
     * Both strings go into the argument bundle; the no-argument factory passes null for each.
     */
    public static PendingTaskFragment newInstance(String param1, String param2) {
        PendingTaskFragment fragment = new PendingTaskFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onResume calls requestData, which shows it.
        dialog = DialogUtils.loadingDialog(getContext());

    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_pending_task;
    }

    @Override
    protected void initView(View view) {
        tvAddNewCheckList = view.findViewById(R.id.tv_add_new_check_list);
        tvAddNewCheckList.setText(LanguageUtil.setDBString(getActivity(), com.syrevel.rpsdk.R.string.start_new_visit));

        // Inflated with no parent because initValues attaches it as the header of the all-tasks
        // list. The current list and both section titles live inside it, which is why they are
        // looked up on top and not on view.
        top = getLayoutInflater().inflate(R.layout.top_pending, null);
        tvCurrentCheckList = top.findViewById(R.id.tv_current_check_list);
        recyclerViewCurrent = top.findViewById(R.id.recycler_view_current);

        tvAllCheckList = top.findViewById(R.id.tv_all_check_list);
        recyclerViewAll = view.findViewById(R.id.recycler_view_all);

        up_and_down_tv = view.findViewById(R.id.up_and_down_tv);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        linearLayoutAllManager = new LinearLayoutManager(getContext());
        linearLayoutAllManager.setSmoothScrollbarEnabled(true);
        linearLayoutCurrentManager = new LinearLayoutManager(getContext());
        linearLayoutCurrentManager.setSmoothScrollbarEnabled(true);


        // The new-visit entry shows only when the user's rights include this flag; INVISIBLE keeps
        // its space in the layout.
        if (Tool.haveAuth(Control.getControl().getRights(), 1048576L)) {
            tvAddNewCheckList.setVisibility(View.VISIBLE);
        } else {
            tvAddNewCheckList.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void initValues() {
        if (getActivity() == null) {
            return;
        }
        mDbService = new DBUnFinishReportService(getContext());

        pendingTaskCurrentAdapter = new PendingTaskCurrentAdapter(bvInfoCurrentListBeans);
        pendingTaskAllAdapter = new PendingTaskAllAdapter(bvInfoAllListBeans, this);

        recyclerViewCurrent.setLayoutManager(linearLayoutCurrentManager);
        recyclerViewAll.setLayoutManager(linearLayoutAllManager);

        recyclerViewCurrent.setAdapter(pendingTaskCurrentAdapter);
        recyclerViewAll.setAdapter(pendingTaskAllAdapter);

        recyclerViewCurrent.setNestedScrollingEnabled(false);
        recyclerViewAll.setNestedScrollingEnabled(false);

        // Because this header sits above the groups, the expand and collapse calls elsewhere pass
        // the list index plus one.
        pendingTaskAllAdapter.addHeaderView(top);

        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        refreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh passes an argument to requestData, so the loading dialog stays hidden
        // while the refresh header is showing.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData(false);
            }
        });
    }

    @Override
    protected void initListeners() {
        tvAddNewCheckList.setOnClickListener(this);


        // Routing: a check in progress blocks the tap, and a draft whose categories are set, or
        // that is not on-spot, opens directly. An on-spot draft needs store GPS and a location
        // result with index 1 before its distance is compared with 500.
        pendingTaskCurrentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @SingleClick
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UnFinishReport unFinishReport = bvInfoCurrentListBeans.get(position);
                BVisitData mData = new Gson().fromJson(unFinishReport.getStrJson(), BVisitData.class);
                if (Tools.isExistProgressBV(getActivity(), unFinishReport.getId())) {
                    ToastUtil.showShortToast(getActivity(), getString(com.syrevel.rpsdk.R.string.checklist_exist_process_bv));
                } else {
                    if (mData != null) {
                        if (mData.getbVisitCategories() != null) {
                            if (mData.getIndexNew() == 1) {
                                CheckListPatrolNewActivity.start(getContext(), mData);
                            } else {
                                CheckListPatrolActivity.start(getContext(), mData);
                            }
                        } else {
                            if (mData.isOnSpot()) {
                                StoreGPSBean storeGPSBean = mData.getStoreGPS();
                                // An on-spot draft with no store GPS does nothing and shows no
                                // message.
                                if (storeGPSBean != null) {
                                    GPSUtil.GPSBean entity = GPSUtil.distance(getActivity(), storeGPSBean.getLatitude(), storeGPSBean.getLongitude());
                                    if (entity.getIndex() == 1) {
                                        if (entity.getDis() < 500) {
                                            if (mData.getIndexNew() == 1) {
                                                CheckListPatrolNewActivity.start(getContext(), mData);
                                            } else {
                                                CheckListPatrolActivity.start(getContext(), mData);
                                            }
                                        } else {
                                            // Correction is offered only for a store whose GPS is
                                            // unchanged, that is not temporal and whose base info
                                            // the profile allows editing; every other case gets
                                            // the spot hint.
                                            if (mData.isChangeGps() || mData.isTemporal() || !StoreProfileInfo.getInstance().judgementRequiredAllowEdit(StoreExtensionType.baseInfo)) {
                                                Tool.showToast(com.syrevel.rpsdk.R.string.text_check_plan_task_spot_hint);
                                            } else {
                                                new CorrectionUtil().hintCorrection(getActivity(), unFinishReport.getStrJson());
                                            }
                                        }
                                    } else {
                                        Tool.showToast(com.syrevel.rpsdk.R.string.not_have_position);
                                    }
                                }
                            } else {
                                if (mData.getIndexNew() == 1) {
                                    CheckListPatrolNewActivity.start(getContext(), mData);
                                } else {
                                    CheckListPatrolActivity.start(getContext(), mData);
                                }
                            }
                        }
                    }
                }

            }
        });

        // A long press asks for confirmation before requestVisitClear removes the draft.
        pendingTaskCurrentAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                new HintDialog(getContext(), R.style.customer_dialog, null, getString(com.syrevel.rpsdk.R.string.text_check_plan_detete_task), false, false, new HintDialog.CallBackClickListener() {
                    @Override
                    public void setSureClickListener(String key) {
                        // The row is re-read on confirm using the position captured at long-press
                        // time; a report without JSON is left alone.
                        UnFinishReport unFinishReport = bvInfoCurrentListBeans.get(position);
                        if (unFinishReport != null) {
                            if (!TextUtils.isEmpty(unFinishReport.getStrJson())) {
                                BVisitData  mData = new Gson().fromJson(unFinishReport.getStrJson(), BVisitData.class);
                                requestVisitClear(mData);
                            }
                        }

                    }

                    @Override
                    public void setCancelClickListener() {

                    }
                }).show();

                // Returning true reports the long click as consumed, so no item click follows.
                return true;
            }
        });

        up_and_down_tv.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // Adapter positions are the list index plus one because of the header view.
                // changeUpAndDowm afterwards recomputes the toggle from the actual group states.
                if (isUpAndDown) {
                    for (int i = 0; i < bvInfoAllListBeans.size(); i++) {
                        AbstractExpandableItem expandableItem = (AbstractExpandableItem) bvInfoAllListBeans.get(i);
                        if (expandableItem.isExpanded()) {
                            pendingTaskAllAdapter.collapse(i + 1, true);
                        }
                    }
                } else {
                    for (int i = 0; i < bvInfoAllListBeans.size(); i++) {
                        AbstractExpandableItem expandableItem = (AbstractExpandableItem) bvInfoAllListBeans.get(i);
                        if (!expandableItem.isExpanded()) {
                            pendingTaskAllAdapter.expand(i + 1, true);
                        }
                    }
                }
                changeUpAndDowm();
            }
        });
    }


    @SingleClick
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_add_new_check_list) {
            // Collects, per group, the stores still below their minimum count that may be
            // submitted, and passes only groups with at least one such store to the template
            // screen.
            ArrayList<CheckListPendingTaskBean> newList = new ArrayList<>();
            List<MultiItemEntity> list = new ArrayList<MultiItemEntity>(bvInfoAllListBeans);
            if (list.size() > 0) {
                for (MultiItemEntity multiItemEntity : list) {
                    if (multiItemEntity instanceof CheckListPendingTaskBean) {
                        CheckListPendingTaskBean entity = (CheckListPendingTaskBean) multiItemEntity;
                        List<BVProjectStoreListBean> BVProjectStoreListBeans = entity.getBVProjectStoreList();
                        List<BVProjectStoreListBean> noSubmitList = new ArrayList<>();
                        if (BVProjectStoreListBeans != null && BVProjectStoreListBeans.size() > 0) {
                            for (BVProjectStoreListBean BVProjectStoreListBean : BVProjectStoreListBeans) {
                                // A missing info list counts as zero. For example, a store with 1
                                // info, a minimum of 3 and can-submit "1" is kept, while a store
                                // with 3 of 3 is not.
                                if ((BVProjectStoreListBean.getBVInfoList() == null ? 0 : BVProjectStoreListBean.getBVInfoList().size()) < BVProjectStoreListBean.getMinTimes()) {
                                    if (BVProjectStoreListBean.getStoreCanSubmit().equals("1")) {
                                        noSubmitList.add(BVProjectStoreListBean);
                                    }
                                }
                                // Each store's info list is set to null after it is counted,
                                // whether or not the store was kept.
                                BVProjectStoreListBean.setBVInfoList(null);
                            }
                        }
                        if (noSubmitList.size() > 0) {
                            entity.setBVProjectStoreList(noSubmitList);
                            newList.add(entity);
                        }
                    }
                }
            }

            // The new visit starts from an empty BVisitData with status 1 plus the filtered
            // groups; newList may be empty.
            BVisitData bVisitData = new BVisitData();
            bVisitData.setStatus(1);
            CheckListTemplateActivity.start(getContext(), bVisitData, null, newList);
        }
    }


    /**
     * The loading dialog appears only when this is called with no arguments and the activity is
     * alive. On a response or a non-cancelled failure, the callbacks dismiss the dialog and end
     * the refresh animation.
     */
    private void requestData(boolean... falg) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (falg == null || falg.length == 0) {
                dialog.show();
            }
        }

        taskCall = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).checkListPendingTaskBean();
        taskCall.enqueue(new RPlusCallBack<List<CheckListPendingTaskBean>>() {
            @Override
            public void onResponse(Call<List<CheckListPendingTaskBean>> call, Response<List<CheckListPendingTaskBean>> response) {
                super.onResponse(call, response);
                if (response.code() == 200) {
                    List<CheckListPendingTaskBean> beans = response.body();

                    if (beans != null) {
                        // Groups are ordered by whether any store needs the current user. A group
                        // scores -1 if any store can be submitted or is locked by this user, 1 if
                        // it has stores but none qualify, and 0 if it has none. For example, -1
                        // against 1 gives -2, so the actionable group comes first.
                        Collections.sort(beans, (checkListPendingTaskBean, checkListPendingTaskBean2) -> {
                            List<BVProjectStoreListBean> checkListPendingTaskBean1Bv = checkListPendingTaskBean.getBVProjectStoreList();
                            List<BVProjectStoreListBean> checkListPendingTaskBean2Bv = checkListPendingTaskBean2.getBVProjectStoreList();

                            int c1 = 0, c2 = 0;

                            if (checkListPendingTaskBean1Bv != null && checkListPendingTaskBean1Bv.size() > 0) {
                                // Inside each group the same test moves qualifying stores to the
                                // front (-1 versus 0), so the loop below decides the group's score
                                // from the first store.
                                Collections.sort(checkListPendingTaskBean1Bv, (b1, b2) -> {
                                    int s1 = (b1.getStoreCanSubmit().equals("1") || (!TextUtils.isEmpty(b1.getLockUserId()) && b1.getLockUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId()))) ? -1 : 0;
                                    int s2 = (b2.getStoreCanSubmit().equals("1") || (!TextUtils.isEmpty(b2.getLockUserId()) && b2.getLockUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId()))) ? -1 : 0;
                                    return s1 - s2;
                                });


                                for (BVProjectStoreListBean b : checkListPendingTaskBean1Bv) {
                                    if (!b.getStoreCanSubmit().equals("1") && (TextUtils.isEmpty(b.getLockUserId()) || !b.getLockUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId()))) {
                                        c1 = 1;
                                    } else {
                                        c1 = -1;
                                        break;
                                    }
                                }
                            }

                            if (checkListPendingTaskBean2Bv != null && checkListPendingTaskBean2Bv.size() > 0) {
                                Collections.sort(checkListPendingTaskBean2Bv, (b1, b2) -> {
                                    int s1 = (b1.getStoreCanSubmit().equals("1") || (!TextUtils.isEmpty(b1.getLockUserId()) && b1.getLockUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId()))) ? -1 : 0;
                                    int s2 = (b2.getStoreCanSubmit().equals("1") || (!TextUtils.isEmpty(b2.getLockUserId()) && b2.getLockUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId()))) ? -1 : 0;
                                    return s1 - s2;
                                });

                                for (BVProjectStoreListBean b : checkListPendingTaskBean2Bv) {
                                    if (!b.getStoreCanSubmit().equals("1") && (TextUtils.isEmpty(b.getLockUserId()) || !b.getLockUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId()))) {
                                        c2 = 1;
                                    } else {
                                        c2 = -1;
                                        break;
                                    }
                                }
                            }

                            return c1 - c2;
                        });

                        // Runs before queryData, whose second pass reads the freshly filled
                        // bvInfoAllListBeans.
                        setPendingTaskData(beans);
                    }

                    // Runs on any 200 response, even one with a null body, so local drafts are
                    // still pruned and reloaded.
                    queryData();

                } else {
                    // A non-200 response shows the error body text as a toast.
                    if (response.errorBody() != null && getActivity() != null) {
                        try {
                            ToastManage.s(getActivity(), response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                dialog.dismiss();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(Call<List<CheckListPendingTaskBean>> call, Throwable t) {
                super.onFailure(call, t);
                // A cancelled call, as made in onDestroyView, returns before touching the dialog,
                // the refresh layout or a toast.
                if (call.isCanceled()) {
                    return;
                }
                ToastUtil.showShortToast(getContext(), t.getMessage());
                dialog.dismiss();
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Cancelling both calls makes their failure callbacks return early instead of reaching views
     * being torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (taskCall != null && !taskCall.isCanceled()) {
            taskCall.cancel();
        }
        if (visitClearCall != null && !visitClearCall.isCanceled()) {
            visitClearCall.cancel();
        }
    }

    /**
     * Rebuilds the group list from a server response. Each store gets its group's template name
     * and on-spot flag, and each info gets the group's type, description, minimum count and
     * on-spot flag. Each store is then added as a sub-item of its group.
     */
    private void setPendingTaskData(List<CheckListPendingTaskBean> beans) {
        if (bvInfoAllListBeans == null) {
            bvInfoAllListBeans = new ArrayList<>();
        }
        if (bvInfoAllListBeans.size() > 0) {
            bvInfoAllListBeans.clear();
        }
        // A null or empty response clears the list and shows the section title without a count.
        if (beans != null && beans.size() != 0) {
            tvAllCheckList.setText(LanguageUtil.setDBString(getActivity(), com.syrevel.rpsdk.R.string.check_list_gap) + "(" + beans.size() + ")");

            // Existing drafts are parsed once up front, so each store can be checked against them
            // by project-store id.
            List<UnFinishReport> unFinishReports = mDbService.queryUnFinishReports("pendingTask");
            List<BVisitData> beanList = new ArrayList<>();
            if (unFinishReports != null && unFinishReports.size() > 0)
                for (UnFinishReport unFinishReport : unFinishReports) {
                    BVisitData visitDataBen = new Gson().fromJson(unFinishReport.getStrJson(), BVisitData.class);
                    beanList.add(visitDataBen);
                }


            List<Integer> integerList = new ArrayList<>();
            for (int i = 0; i < beans.size(); i++) {
                CheckListPendingTaskBean item = beans.get(i);
                List<BVProjectStoreListBean> BVProjectStoreList = item.getBVProjectStoreList();
                boolean showOne = false;
                // Total infos across the group's stores, stored by setInfoSize; for example,
                // stores with 3 and 1 infos give 4.
                int size = 0;
                for (int j = 0; j < BVProjectStoreList.size(); j++) {
                    BVProjectStoreListBean BVProjectStoreListBean = BVProjectStoreList.get(j);
                    BVProjectStoreListBean.setProjectTypeDes(item.getBVTemplateName());
                    BVProjectStoreListBean.setOnSpot(item.isOnSpot());
                    List<BVInfoListBean> BVInfoList = BVProjectStoreListBean.getBVInfoList();
                    if (BVInfoList != null && BVInfoList.size() > 0) {
                        size = size + BVInfoList.size();
                        for (BVInfoListBean bvInfoListBean : BVInfoList) {
                            bvInfoListBean.setProjectTypeDes(item.getProjectTypeDes());
                            bvInfoListBean.setProjectType(item.getBVProjectType());
                            bvInfoListBean.setMinSubmitCount(item.getMinTimes());
                            bvInfoListBean.setOnSpot(item.isOnSpot());
                        }
                    }
                    // A store with can-submit "0" counts only when locked by the current user. It
                    // then gets a local draft unless it is in processing or a draft with its
                    // project-store id already exists. A store with can-submit "1" counts without
                    // a draft.
                    if ("0".equals(BVProjectStoreListBean.getStoreCanSubmit())) {
                        if (!TextUtils.isEmpty(BVProjectStoreListBean.getLockUserId()) && BVProjectStoreListBean.getLockUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {

                            if (!BVProjectStoreListBean.isInProcessing()) {
                                if (beanList.size() != 0) {
                                    boolean aBoolean = false;
                                    for (BVisitData bVisitData1 : beanList) {
                                        if (bVisitData1.getProjectStoreId().equals(BVProjectStoreListBean.getProjectStoreId())) {
                                            aBoolean = true;
                                            break;
                                        }
                                    }
                                    if (!aBoolean) {
                                        addDateBase(item, BVProjectStoreListBean);
                                    }
                                } else {
                                    addDateBase(item, BVProjectStoreListBean);
                                }
                            }
                            showOne = true;
                        }

                    } else if ("1".equals(BVProjectStoreListBean.getStoreCanSubmit())) {
                        showOne = true;
                    }
                    BVProjectStoreListBean.setBVInfoList(BVInfoList);
                    item.addSubItem(BVProjectStoreListBean);
                }
                // Groups with at least one counted store are remembered by index for expansion.
                if (showOne) {
                    integerList.add(i);
                }
                item.setInfoSize(size);
                bvInfoAllListBeans.add(item);
            }
            pendingTaskAllAdapter.notifyDataSetChanged();
            // If any group qualifies, the toggle switches to its collapse state before those
            // groups are expanded; otherwise it shows the expand-all state and nothing is
            // expanded.
            if (integerList.size() > 0) {
                up_and_down_tv.setText(getResources().getString(com.syrevel.rpsdk.R.string.pack_up));
                isUpAndDown = true;
                up_and_down_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.syrevel.rpsdk.R.drawable.icon_white_down, 0);
                // Expands from the last group to the first, so each expansion leaves the positions
                // of the groups still to expand unchanged.
                Collections.sort(integerList, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer o1, Integer o2) {
                        return o2.compareTo(o1);
                    }
                });
                for (int i : integerList) {
                    // The +1 turns the list index into an adapter position past the header view.
                    pendingTaskAllAdapter.expand(i + 1);
                }
            } else {
                up_and_down_tv.setText(getResources().getString(com.syrevel.rpsdk.R.string.a_key_in));
                isUpAndDown = false;
                up_and_down_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.syrevel.rpsdk.R.drawable.icon_white_up, 0);
            }

            pendingTaskAllAdapter.setPendTaskCallBack(this);
        } else {
            tvAllCheckList.setText(LanguageUtil.setDBString(getActivity(), com.syrevel.rpsdk.R.string.check_list_gap));
            bvInfoAllListBeans.clear();
            pendingTaskAllAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Builds a new local draft for one store. Template fields come from the group; lock, store,
     * GPS and count fields come from the store; the id comes from a new GuidCreatorUtil. The draft
     * is saved under "pendingTask", and the store's start time is set to now with a used time of
     * 0.
     */
    private void addDateBase(CheckListPendingTaskBean item, BVProjectStoreListBean BVProjectStoreListBean) {
        BVisitData mData = new BVisitData();
        mData.setTemplateId(item.getBVTemplateId());
        mData.setTemplateDesc(item.getBVTemplateDesc());
        mData.setTemplateName(item.getBVTemplateName());
        mData.setCategoryTag(item.getCategoryTag());
        mData.setReportID(item.getReportID());
        mData.setIsVerify(item.isVerify());
        mData.setAssigneTask(item.isAssigneTask());
        mData.setVersionNo(item.getVersionNo());
        mData.setTemplateVersionId(item.getTemplateVersionId());
        mData.setOpenVMAttachment(item.isOpenVMAttachment());

        // Only new templates set index 1, which the click handlers use to pick
        // CheckListPatrolNewActivity; otherwise the index is left unset here.
        if (item.isNewTemplate()) {
            mData.setIndexNew(1);
        }

        // Blueprints are copied into an array sized to the list; a null list leaves them unset.
        if (BVProjectStoreListBean.getBlueprintList() != null) {
            Blueprint[] blueprints = new Blueprint[BVProjectStoreListBean.getBlueprintList().size()];
            mData.setBlueprints(BVProjectStoreListBean.getBlueprintList().toArray(blueprints));
        }

        mData.setStoreGPS(BVProjectStoreListBean.getStoreGPS());


        mData.setLockTaskType("PendingTask");
        mData.setStoreId(BVProjectStoreListBean.getStoreId());
        mData.setStoreName(BVProjectStoreListBean.getStoreName());
        mData.setBrandName(BVProjectStoreListBean.getBrandName());
        mData.setLockTime(BVProjectStoreListBean.getLockTime());
        mData.setProjectId(BVProjectStoreListBean.getProjectId());
        mData.setProjectStoreId(BVProjectStoreListBean.getProjectStoreId());
        mData.setLockUserName(BVProjectStoreListBean.getLockUserName());
        mData.setLockUserRank(BVProjectStoreListBean.getLockUserRank());
        mData.setLockUserId(BVProjectStoreListBean.getLockUserId());
        mData.setMinTimes(BVProjectStoreListBean.getMinTimes());
        mData.setSubmitTimes(BVProjectStoreListBean.getSubmitTimes());
        mData.setCycleEndDate(BVProjectStoreListBean.getCycleEndDate());
        mData.setOnSpot(BVProjectStoreListBean.isOnSpot());
        mData.setCameraCount(BVProjectStoreListBean.getCameraCount());

        GuidCreatorUtil guidCreatorUtil = new GuidCreatorUtil();
        mData.setOnlyId(guidCreatorUtil.toString());
        mData.setChangeGps(BVProjectStoreListBean.isChangeGps());
        mData.setTemporal(BVProjectStoreListBean.isTemporal());
        saveDate(mData);

        SharedPreferencesUtil.saveProjectStoreStartTime(Tool.getSystemDate(), BVProjectStoreListBean.getProjectStoreId());
        SharedPreferencesUtil.saveProjectStoreUseTime(0L, BVProjectStoreListBean.getProjectStoreId());
    }


    /**
     * Persists the draft as JSON, keyed by the current user and its project-store id, along with
     * the user's name and rank and the current system date.
     */
    private void saveDate(BVisitData mData) {
        mDbService.save(Control.getControl().getmUserDeatilInfo().getUserId(), Control.getControl().getmUserDeatilInfo().getFirstName(), mData.getProjectStoreId(),
                mData.getStoreName(), "pendingTask", new Gson().toJson(mData), Tool.getSystemDate(), Control.getControl().getmUserDeatilInfo().getRank());
    }

    /**
     * Creates a draft for the given store of the group at position and starts a refresh. It then
     * finds the saved draft whose store id equals the project-store id and, for type 0 with no
     * check in progress, opens the patrol screen.
     */
    @Override
    public void onTaskCallBack(int position, BVProjectStoreListBean BVProjectStoreListBean, int type) {
        // position must index a group in bvInfoAllListBeans for this cast to hold.
        CheckListPendingTaskBean checkListPendingTaskBean = (CheckListPendingTaskBean) bvInfoAllListBeans.get(position);
        addDateBase(checkListPendingTaskBean, BVProjectStoreListBean);
        // requestData is asynchronous, so the lookup below reads the database, where addDateBase
        // has already saved the draft.
        requestData();
        BVisitData mData = null;
        List<UnFinishReport> unFinishReports = mDbService.queryUnFinishReports("pendingTask");
        if (unFinishReports != null) {
            for (UnFinishReport unFinishReport : unFinishReports) {
                // Only the first matching draft is used.
                if (unFinishReport.getStoreId().equals(BVProjectStoreListBean.getProjectStoreId())) {
                    mData = new Gson().fromJson(unFinishReport.getStrJson(), BVisitData.class);
                    break;
                }
            }
        }


        if (mData != null) {
            if (type == 0) {
                // Any type other than 0, or a check already in progress, leaves the draft saved
                // without opening it.
                if (!Tools.isExistProgressBV(getActivity(), -1)) {
                    if (mData.getIndexNew() == 1) {
                        CheckListPatrolNewActivity.start(getContext(), mData);
                    } else {
                        CheckListPatrolActivity.start(getContext(), mData);
                    }
                }
            }
        }

    }

    /**
     * Prunes finished drafts, then reloads the current list from the database, so it must follow
     * setPendingTaskData to see the latest groups.
     */
    public void queryData() {
        List<UnFinishReport> unFinishReports = mDbService.queryUnFinishReports("pendingTask");

        if (unFinishReports.size() > 0) {
            for (int u = 0; u < unFinishReports.size(); u++) {
                UnFinishReport entity = unFinishReports.get(u);
                String strJson = entity.getStrJson();
                if (strJson != null && !strJson.equals("")) {
                    BVisitData visitData = new Gson().fromJson(strJson, BVisitData.class);
                    // A draft is deleted once its submit count reaches a positive minimum. For
                    // example, minimum 2 with 2 submissions is deleted; minimum 0 is never deleted
                    // by this check.
                    if (visitData.getMinTimes() > 0 && visitData.getMinTimes() <= visitData.getSubmitTimes()) {
                        mDbService.deleteRecord(Control.getControl().getmUserDeatilInfo().getUserId(), visitData.getProjectStoreId(), "pendingTask");
                    }
                }
            }
        }

        // Only entries that are store beans are checked. A store's draft is deleted when its info
        // count has reached the minimum, or when it is still below the minimum but can be
        // submitted. For example, 1 info of 3 with can-submit "0" keeps its draft.
        if (bvInfoAllListBeans.size() > 0) {
            for (MultiItemEntity multiItemEntity : bvInfoAllListBeans) {
                if (multiItemEntity instanceof BVProjectStoreListBean) {
                    BVProjectStoreListBean BVProjectStoreListBean = (BVProjectStoreListBean) multiItemEntity;
                    if ((BVProjectStoreListBean.getBVInfoList() == null ? 0 : BVProjectStoreListBean.getBVInfoList().size()) < BVProjectStoreListBean.getMinTimes()) {
                        if (BVProjectStoreListBean.getStoreCanSubmit().equals("1")) {
                            mDbService.deleteRecord(Control.getControl().getmUserDeatilInfo().getUserId(), BVProjectStoreListBean.getProjectStoreId(), "pendingTask");
                        }
                    } else {
                        mDbService.deleteRecord(Control.getControl().getmUserDeatilInfo().getUserId(), BVProjectStoreListBean.getProjectStoreId(), "pendingTask");
                    }
                }
            }
        }
        // Re-queried after the deletions and refilled in place, since the current adapter holds
        // this list object.
        unFinishReports = mDbService.queryUnFinishReports("pendingTask");
        if (bvInfoCurrentListBeans.size() > 0) {
            bvInfoCurrentListBeans.clear();
        }
        bvInfoCurrentListBeans.addAll(unFinishReports);
        pendingTaskCurrentAdapter.notifyDataSetChanged();

        // The title shows the remaining draft count, for example "(2)" after the label for two
        // drafts.
        tvCurrentCheckList.setText(LanguageUtil.setDBString(getActivity(), com.syrevel.rpsdk.R.string.text_ongoing_patrol_shop) + "(" + bvInfoCurrentListBeans.size() + ")");
    }


    /**
     * Removes one draft. Without a lock time it is deleted locally only. With a lock time, the
     * server is asked to clear the visit first; only a 200 response deletes the local record,
     * clears its timing data, refreshes the current list and refetches the groups.
     */
    public void requestVisitClear(BVisitData mData) {
        if (TextUtils.isEmpty(mData.getLockTime())) {
            mDbService.deleteRecord(Control.getControl().getmUserDeatilInfo().getUserId(), mData.getProjectStoreId(), "pendingTask");
            SharedPreferencesUtil.clearProjectStoreTime(mData.getProjectStoreId());
            if (bvInfoCurrentListBeans.size() > 0) {
                bvInfoCurrentListBeans.clear();
            }
            bvInfoCurrentListBeans.addAll(mDbService.queryUnFinishReports("pendingTask"));
            pendingTaskCurrentAdapter.notifyDataSetChanged();
        } else {
            // The clear request sends the project-store id, the current user id and the draft's
            // lock time.
            visitClearCall = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).visitClear(mData.getProjectStoreId(), Control.getControl().getmUserDeatilInfo().getUserId(), mData.getLockTime());
            visitClearCall.enqueue(new RPlusCallBack<ResponseBody>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                    super.onResponse(call, response);
                    if (response.code() == 200) {
                        mDbService.deleteRecord(Control.getControl().getmUserDeatilInfo().getUserId(), mData.getProjectStoreId(), "pendingTask");
                        SharedPreferencesUtil.clearProjectStoreTime(mData.getProjectStoreId());
                        if (bvInfoCurrentListBeans.size() > 0) {
                            bvInfoCurrentListBeans.clear();
                        }
                        bvInfoCurrentListBeans.addAll(mDbService.queryUnFinishReports("pendingTask"));
                        pendingTaskCurrentAdapter.notifyDataSetChanged();

                        requestData();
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
                public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                    super.onFailure(call, t);
                    // A cancellation from onDestroyView ends here without a toast.
                    if (call.isCanceled()) {
                        return;
                    }
                    ToastUtil.showShortToast(getContext(), t.getMessage());
                }
            });
        }

    }

    /**
     * Every resume refetches with the loading dialog, so the lists are reloaded whenever the
     * fragment comes back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestData();
    }

    /**
     * Sets the toggle from the groups' states, with 1 for an expanded group and 2 for a collapsed
     * one. All expanded gives the collapse label with isUpAndDown true, and all collapsed gives
     * the expand label with false. A mix, or an empty list, leaves the toggle unchanged.
     */
    public void changeUpAndDowm() {
        List<Integer> items = new ArrayList<>();
        for (MultiItemEntity expandableItem : bvInfoAllListBeans) {
            AbstractExpandableItem item = (AbstractExpandableItem) expandableItem;
            if (item.isExpanded()) {
                items.add(1);
            } else {
                items.add(2);
            }
        }
        if (items.contains(1)) {
            if (!items.contains(2)) {
                up_and_down_tv.setText(getResources().getString(com.syrevel.rpsdk.R.string.pack_up));
                isUpAndDown = true;
                up_and_down_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.syrevel.rpsdk.R.drawable.icon_white_down, 0);
            }
        } else {
            if (items.contains(2)) {
                up_and_down_tv.setText(getResources().getString(com.syrevel.rpsdk.R.string.a_key_in));
                isUpAndDown = false;
                up_and_down_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.syrevel.rpsdk.R.drawable.icon_white_up, 0);
            }
        }
    }
}
