/*
 * Lists rows awaiting acceptance for a chosen store or domain; each row is unchecked (index 0),
 * passed (1) or not passed (2). requestQuestData fetches groups from the server and flattens their
 * product rows into list. Rows already held locally keep their index and edit count, and the
 * adapter is then given the new list. The listener classes and the all-pass button change indices,
 * then call activity.getPropAcceptList, redraw and run setAllPassedStatus, which shows the size of
 * acceptList as getList last built it. Not-passed rows go through unAcceptProp's reason form and a
 * status call whose success removes the row. onStop saves the chosen store for each user.
 */
package com.zenvovio.retailplus.mnt.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.retailplus.mnt.activity.ApplyAcceptActivity;
import com.zenvovio.retailplus.mnt.adapter.PropAcceptAdapter;
import com.zenvovio.retailplus.mnt.bean.PropAcceptListModel;
import com.zenvovio.rpsdk.business.domain.vo.DomainVO;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.rpsdk.utils.DateUtil;
import com.zenvovio.util.SPUtil;
import com.zenvovio.util.SoftKeyBroadManager;
import com.zenvovio.widget.ChooseStore.ChooseStoreActivity;
import com.zenvovio.widget.addissue.AddIssueFragment;
import com.zenvovio.widget.addissue.IssueModel;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;
import com.pelrinex.salesreport.base.BaseFragment;
import com.syrevel.bo.Control;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 物資檢驗vpFragment
 */

public class PropApplyAcceptFragment extends BaseFragment {
    /**
     * Tracks whether every row was counted in acceptList; the all-pass button flips it, and
     * setAllPassedStatus recomputes it.
     */
    private boolean isAllPassed;
    /**
     * Set in initValues from getActivity; when that is null, no adapter is built and no load
     * starts.
     */
    ApplyAcceptActivity activity;
    @Override
    protected int getContentViewId() {
        return R.layout.fragment_mnt_apply_accept;
    }

    /**
     * Domain number sent with the list request; taken from the activity at start, replaced by the
     * chooser result, saved in onStop.
     */
    private String mDomainNO;
    /**
     * Store or domain ID passed to the chooser and saved in onStop; it starts as an empty string.
     */
    private String mObjectId = "";
    private String mStoreName = "";

    /**
     * Token returned by the latest setIssueStatus call; the reply handler acts only on replies
     * whose UUID equals it.
     */
    private String UUID_setIssueStatus_unAcceptance;
    private TextView mTvStore;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recycler_view;
    private TextView all_pass_tv,selected_tv;
    private PropAcceptAdapter adapter;

    private View rootView;
    /**
     * Request code 1 with model 2 and rightsType 6; onActivityResult reads the reply only when
     * resultCode is 10.
     */
    final void chooseStore(){
        Intent intent = new Intent(getActivity(), ChooseStoreActivity.class);
        intent.putExtra("model",2);
        intent.putExtra("rightsType",6);
        intent.putExtra("objectId",mObjectId);
        startActivityForResult(intent,1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 with result 10 is a store or domain choice; request 2 with RESULT_OK is the
        // return from the details screen.
        if(resultCode==10&&requestCode==1){
            // The chooser may return a StoreVO or a DomainVO; any other object leaves the fields
            // as they were, but the label is still reset and the list reloaded.
            if (data.getSerializableExtra("object") instanceof StoreVO) {
                StoreVO storeVO = (StoreVO) data.getSerializableExtra("object");
                mObjectId = storeVO.getStoreID();
                mStoreName = storeVO.getStoreName();
                mDomainNO = storeVO.getDomainNo();
            } else if (data.getSerializableExtra("object") instanceof DomainVO) {
                DomainVO domainVO = (DomainVO) data.getSerializableExtra("object");
                mObjectId = domainVO.getDomainID();
                mStoreName = domainVO.getDomainName();
                mDomainNO = domainVO.getDomainNO();
            }
            mTvStore.setText(mStoreName);
            // Reloads for the new domain with the progress dialog.
            requestQuestData(mDomainNO,true);
        }else if (requestCode==2&&resultCode==Activity.RESULT_OK){
            if (data!=null){
                boolean statusChange=data.getBooleanExtra("statusChange",false);
                String mtnIssueId = data.getStringExtra("mtnIssueId");
                // A missing extra yields -2, which skips the update; a returned 3 is rewritten to
                // 11 before the checks.
                int status=data.getIntExtra("status", -2);// 回調狀態
                if (status==3){
                    status=11;
                }

                if(statusChange&&status!=-2) {
                    int position = -1;

                    // Only the first row whose PRDID equals mtnIssueId is considered, and status 6
                    // leaves position at -1 so that row stays. For example, status 5 for the third
                    // row gives position 2, and that row is removed.
                    for (PropAcceptListModel.PrdListBean prdListBean : list) {
                        if(mtnIssueId.equals(prdListBean.getPRDID())){
                            // 状态为6时保留该项
                            if (status!=6) {
                                position=list.indexOf(prdListBean);
                            }
                            break;
                        }
                    }

                    if (position!=-1){
                        list.remove(position);
                        // The adapter is rebound and the counters refreshed only when a row was
                        // actually removed.
                        adapter.setNewData(list);
                        activity.getPropAcceptList();
                        setAllPassedStatus();
                    }
                }
            }
        }
    }

    /**
     * Loads the groups for domainNo asynchronously. dismissDialog runs on both the success and the
     * failure callback, so the dialog and the pull-to-refresh indicator are cleared either way.
     */
    private void requestQuestData(String domainNo,final boolean showPrgress){
        Call<List<PropAcceptListModel>> call=RPlusHttpUtils.getInstance().createServiceFrom(RPlusApiService.class).propAcceptList(domainNo);
        if (showPrgress) {
            showDialog();
        }
        call.enqueue(new RPlusCallBack<List<PropAcceptListModel>>() {
            @Override
            public void onResponse(Call<List<PropAcceptListModel>> call, Response<List<PropAcceptListModel>> response) {
                super.onResponse(call, response);

                dismissDialog();
                // Only HTTP 200 replaces the list; any other code keeps the old rows but still
                // refreshes the counters below.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    List<PropAcceptListModel> body = response.body();
                    ArrayList<PropAcceptListModel.PrdListBean> tempList = new ArrayList<>();
                    if (body != null) {
                        for (PropAcceptListModel bodyBean : body) {
                            List<PropAcceptListModel.PrdListBean> prdList = bodyBean.getPrdList();
                            if (prdList != null) {
                                for (PropAcceptListModel.PrdListBean prListBean : prdList) {
                                    //默认数量赋值为审批数量
                                    prListBean.setEditCount(prListBean.getApprovalCount());

                                    // Compares against the old list, which the field still holds
                                    // until the swap below; if several old rows share a PRDID, the
                                    // last one wins. For example, an old row with index 1 and edit
                                    // count 3 gives its fresh copy index 1 and count 3 instead of
                                    // the approval count.
                                    for (PropAcceptListModel.PrdListBean prdListBean : PropApplyAcceptFragment.this.list) {
                                        //如果服务器返回数据与本地缓存为同一项，沿用本地状态与数量
                                        if (prListBean.getPRDID().equals(prdListBean.getPRDID())) {
                                            prListBean.setIndex(prdListBean.getIndex());
                                            prListBean.setEditCount(prdListBean.getEditCount());
                                        }
                                    }
                                    // Group fields are copied onto each row, so a row carries its
                                    // request's code, user, store and date on its own.
                                    prListBean.setPRID(bodyBean.getPRID());
                                    prListBean.setPRCode(bodyBean.getPRCode());
                                    prListBean.setUserId(bodyBean.getUserId());
                                    prListBean.setAddUser(bodyBean.getAddUser());
                                    prListBean.setStoreId(bodyBean.getStoreId());
                                    prListBean.setStoreName(bodyBean.getStoreName());
                                    prListBean.setAddDate(bodyBean.getAddDate());

                                    tempList.add(prListBean);
                                }
                            }
                        }
                    }
                    //清除数据并添加
                    PropApplyAcceptFragment.this.list=tempList;
                    adapter.setNewData(PropApplyAcceptFragment.this.list);
                }

                // These run after any reply, including non-200 codes.
                activity.getPropAcceptList();
                setAllPassedStatus();
            }

            @Override
            public void onFailure(Call<List<PropAcceptListModel>> call, Throwable t) {
                super.onFailure(call, t);
                // On a network failure the list and counters stay as they were.
                dismissDialog();

            }
        });

    }



    // 圓環跟隨
    private CancelProgressFragment syncProgress;

    /**
     * Rows shown by the adapter and read by position in the listener classes; each successful load
     * replaces the whole list.
     */
    ArrayList<PropAcceptListModel.PrdListBean> list = new ArrayList<>();
    /**
     * Rows at index 1 as of the last getList call; setAllPassedStatus counts it without rebuilding
     * it.
     */
    private ArrayList<PropAcceptListModel.PrdListBean> acceptList = new ArrayList<>();
    private void showDialog() {
        // A new dialog is created only when none is showing, so overlapping loads share one
        // dialog.
        if (syncProgress == null || syncProgress.getDialog() == null
                || !syncProgress.getDialog().isShowing()) {
            // A finishing or detached activity gets no dialog, and the request still runs.
            if(getActivity()!=null&&!getActivity().isFinishing()) {// 避免出现runtime error
                syncProgress = new CancelProgressFragment();
                syncProgress.show(getActivity().getFragmentManager(), "");
            }
        }
    }

    private void dismissDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {// 避免出现runtime error
            if (syncProgress != null && syncProgress.getDialog() != null
                    && syncProgress.getDialog().isShowing()) {
                syncProgress.dismiss();
            }
        }
        // Runs whether or not a dialog was dismissed, so a pull-to-refresh indicator stops too;
        // refreshLayout must already be set by initView.
        refreshLayout.finishRefresh();
    }
    @Override
    protected void initView(View rootView) {
        this.rootView=rootView;
        mTvStore=rootView.findViewById(R.id.mnt_act_store);
        refreshLayout=rootView.findViewById(R.id.refreshLayout);
        recycler_view=rootView.findViewById(R.id.recycler_view);
        all_pass_tv=rootView.findViewById(R.id.all_pass_tv);
        selected_tv=rootView.findViewById(R.id.selected_tv);
    }

    @Override
    protected void initValues() {
        // Refresh and load-more start disabled; refresh is turned back on only when the host
        // activity exists.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        activity  = (ApplyAcceptActivity) getActivity();
        if (activity !=null) {
            refreshLayout.setEnableRefresh(true);
            ClassicsHeader classicsHeader=new ClassicsHeader(activity);
            refreshLayout.setRefreshHeader(classicsHeader);
            // The adapter is built over the current list object before the first load fills it.
            adapter=new PropAcceptAdapter(list);
            recycler_view.setAdapter(adapter);
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(activity);
            recycler_view.setLayoutManager(linearLayoutManager);
            mDomainNO=activity.getDomainNo();
            mStoreName=activity.getDomainName();
            mObjectId=activity.getObjectId();
            mTvStore.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));
            mTvStore.setText(mStoreName);
            // The first load shows the dialog; setAllPassedStatus then runs at once on empty data,
            // so the label shows 0 until the reply arrives.
            requestQuestData(mDomainNO,true);
        }
        setAllPassedStatus();
    }
    @Override
    protected void initListeners() {
        mTvStore.setOnClickListener(new PropApplyAcceptFragment$2(this));
        // Pull-to-refresh reloads without the dialog; dismissDialog later ends the pull indicator.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            requestQuestData(mDomainNO,false);
        });
        // With no activity the adapter was never created, so no row listeners are attached.
        if (adapter!=null){
            adapter.setOnItemClickListener(new PropApplyAcceptFragment$3(this));
            adapter.setOnItemChildClickListener(new PropApplyAcceptFragment$4(this));
        }
        SoftKeyBroadManager softKeyBroadManager=new SoftKeyBroadManager(rootView);
        softKeyBroadManager.addSoftKeyboardStateListener(new SoftKeyBroadManager.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {

            }

            @Override
            public void onSoftKeyboardClosed() {
                // Redraws every row once the soft keyboard closes.
                if (adapter != null){
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // 通过全部按钮
        all_pass_tv.setOnClickListener(v -> {
            // Sets every row to 1, or every row to 0 if isAllPassed was true, then flips the flag;
            // rows at 2 are overwritten as well. For example, rows at 0, 1 and 2 with the flag
            // false all become 1.
            if (adapter != null){
                List<PropAcceptListModel.PrdListBean> data = adapter.getData();
                for (PropAcceptListModel.PrdListBean prdListBean : data) {
                    if (isAllPassed) {
                        prdListBean.setIndex(0);
                    }else{
                        prdListBean.setIndex(1);
                    }
                }
                isAllPassed=!isAllPassed;
                adapter.notifyDataSetChanged();
                activity.getPropAcceptList();
                // setAllPassedStatus recomputes isAllPassed from acceptList, which can undo the
                // flip above if acceptList was not rebuilt in between.
                setAllPassedStatus();
            }
            // The text is set from the flag after setAllPassedStatus, so it overrides the text
            // that method chose.
            if (isAllPassed) {
                all_pass_tv.setText(com.syrevel.rpsdk.R.string.mnt_all_cancel);
            }else{
                all_pass_tv.setText(getString(com.syrevel.rpsdk.R.string.Mark_them_as_pass));
            }
        });
    }

    /**
     * Builds a new acceptList from the rows at index 1 and returns it; this is the only place
     * acceptList is refreshed.
     */
    public ArrayList<PropAcceptListModel.PrdListBean> getList() {
        acceptList=new ArrayList<>();
        if (list!=null){
            for (PropAcceptListModel.PrdListBean bean : list) {
                if (bean.getIndex()==1){
                    acceptList.add(bean);
                }
            }
        }
        return acceptList;
    }

    final void setAllPassedStatus() {
        // The count comes from acceptList's size, not from a fresh scan of list.
        selected_tv.setText(getString(com.syrevel.rpsdk.R.string.vm_selected)+": "+acceptList.size());
        // True only for a non-empty list whose size equals acceptList's; an empty list always
        // gives false.
        if (list!=null&&list.size()>0&&acceptList.size()==list.size()){
            isAllPassed =true;
            all_pass_tv.setText(com.syrevel.rpsdk.R.string.mnt_all_cancel);
        }else{
            isAllPassed =false;
            all_pass_tv.setText(getString(com.syrevel.rpsdk.R.string.Mark_them_as_pass));
        }
    }
    /**
     * Opens AddIssueFragment over the page for a rejected row. On save it marks the row 2, shows a
     * progress dialog tagged setIssueStatusCheckUnPass and sends status "CU" with the comment and
     * media. The reply handler then removes the row when what is 0, or resets it to 0 when what is
     * -1.
     */
    final void unAcceptProp(int position,PropAcceptListModel.PrdListBean bean) {// 不接受，弹出界面
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        AddIssueFragment fragment= new AddIssueFragment(1, true, true, true, true, false, 9, false,
                "", 1, new AddIssueFragment.Callback() {
            @Override
            public void save(IssueModel model) {
                if (bean.getIndex()!=2) {
                    bean.setIndex(2);
                    activity.getPropAcceptList();
                    adapter.notifyItemChanged(position);
                    setAllPassedStatus();
                }

                // The tag is how both reply branches find this dialog again to dismiss it.
                new RPProgressFragment().show(activity.getFragmentManager(), "setIssueStatusCheckUnPass");
                // The change time is the current moment in yyyy-MM-dd HH:mm:ss form.
                String changeDate = DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
                UUID_setIssueStatus_unAcceptance = new MaintenanceService().setIssueStatus(
                        activity,
                        bean.getPRDID(),
                        0,
                        "CU",
                        model.getComment().getComment(),
                        model.getMediaList(),
                        changeDate, -1, -1
                        , -1, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                // The reply object is a HashMap carrying the call's UUID and, on
                                // failure, a DATA message.
                                HashMap obj = (HashMap) msg.obj;
                                // Replies whose UUID differs from the stored token are ignored.
                                if (UUID_setIssueStatus_unAcceptance.equals(obj.get("UUID"))) {
                                    // 0：成功，-1：失败
                                    switch (msg.what) {
                                        case 0:
                                            DialogFragment progressFragment=(DialogFragment) activity.getFragmentManager().findFragmentByTag("setIssueStatusCheckUnPass");
                                            if (progressFragment != null
                                                    && progressFragment.getDialog() != null
                                                    && progressFragment.getDialog().isShowing()) {
                                                progressFragment.dismiss();
                                            }
                                            // The row is found again by its PRDID, since the list
                                            // may have reloaded meanwhile.
                                            for (int i = 0; i < list.size(); i++) {
                                                if (bean.getPRDID().equals(list.get(i).getPRDID())) {
                                                    list.remove(i);
                                                    break;
                                                }
                                            }
                                            // If no row matches, the list is unchanged but the
                                            // adapter is still rebound.
                                            adapter.setNewData(list);

                                            break;
                                        case -1:
                                            // Shows the message from the reply's DATA entry.
                                            Toast.makeText(activity, (String) obj.get("DATA"), Toast.LENGTH_SHORT).show();
                                            DialogFragment progressFragment1=(DialogFragment) activity.getFragmentManager().findFragmentByTag("setIssueStatusCheckUnPass");
                                            if (progressFragment1 != null
                                                    && progressFragment1.getDialog() != null
                                                    && progressFragment1.getDialog().isShowing()) {
                                                progressFragment1.dismiss();
                                            }
                                            // The reset uses the position captured when the form
                                            // was opened.
                                            if (bean.getIndex()!=0) {
                                                bean.setIndex(0);
                                                activity.getPropAcceptList();
                                                adapter.notifyItemChanged(position);
                                                setAllPassedStatus();
                                            }
                                            break;
                                    }
                                }
                            }
                        });
            }

            @Override
            public void cancle() {

            }
        }, null, getString(com.syrevel.rpsdk.R.string.input_not_pass_reason));

        // The form is added over the page container and pushed on the back stack;
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved.
        transaction.add(R.id.mnt_act_repairapplycheck_ll_total,
                fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }


    public void refreshMsg(){
        // Reloads the last chosen domain with the progress dialog.
        requestQuestData(mDomainNO,true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Keys end with the user ID, so each user keeps their own choice; null fields are stored
        // as null.
        String userId = Control.getControl().getmUserDeatilInfo().getUserId();
        SharedPreferences.Editor editor = SPUtil.getSP(getActivity(), null).edit();
        editor.putString("prop_DomainNo" + userId, mDomainNO);
        editor.putString("prop_DomainName" + userId, mStoreName);
        editor.putString("prop_ObjectId" + userId, mObjectId);
        editor.apply();
    }
}
