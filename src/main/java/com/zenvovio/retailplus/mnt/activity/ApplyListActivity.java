/*
 * Shows the store maintenance issues kept by MaintenanceService and lets users with the right
 * permissions add new ones. onCreate finds the views, reads the "sourceType" extra and attaches
 * the back and add listeners, in that order. Every onResume reloads the list through resumeData,
 * which keeps each store's check state and may open CategorySelectActivity on its own. mData and
 * mStoreVO are package-visible, and AddClickListener both reads and writes them. The public
 * methods let other code turn the add button and list clicks on and off, show commit errors, and
 * reload the list after deletions.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNStoreIssue;
import com.zenvovio.maintainsdk.constance.MTNInts;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.zenvovio.retailplus.mnt.adapter.ApplyListAdapter;
import com.zenvovio.retailplus.mnt.adapter.ApplyListErrorAdapter;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.rpsdk.business.user.service.UserService;
import com.syrevel.retailplus.R;

import java.util.HashMap;
import java.util.List;

public class ApplyListActivity extends BaseActivity implements ActivityInterface{

    private ImageView mIvBack;
    private ImageView mIvAdd;
    private ListView mLvApplies;
    private ListView mLvErrors;

    private ApplyListAdapter mApplyListAdapter;

    private LinearLayout mErrorLayout;
    private ApplyListErrorAdapter mErrorAdapter;

    private TextView mTvNoApply;

    /**
     * Set from the "sourceType" extra. A value of 10 opens CategorySelectActivity automatically
     * while the list is empty. A RESULT_OK or RESULT_CANCELED for request 1 sets it to 3, so that automatic jump does
     * not repeat on the next resume.
     */
    private int mIntSoureType=0;
	/**
	 * The list the adapter currently shows. Each reload replaces it, and AddClickListener reads
	 * its first store issue.
	 */
	List<MTNStoreIssue>mData;
	/**
	 * The store passed to CategorySelectActivity and to each new ApplyListAdapter. It comes from
	 * the first issue detail, or from the "object" extra when request 1 returns result code 10.
	 */
	StoreVO mStoreVO;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView, so this call
        // must stay above it.
        requestWindowFeature(getWindow().FEATURE_NO_TITLE);
        setContentView(R.layout.mnt_act_applylist);

        findView();
        initData();
        addAction();
        overridePendingTransition(R.anim.in_from_right_200ms,R.anim.remain);
    }

    @Override
    public void findView() {
        mIvBack = (ImageView) findViewById(R.id.mnt_act_applylist_iv_back);
        mIvAdd = (ImageView) findViewById(R.id.mnt_act_applylist_iv_add);
        mLvApplies = (ListView) findViewById(R.id.mnt_act_applylist_lv_applies);
        mLvErrors = (ListView) findViewById(R.id.mnt_act_applylist_lv_errors);
        mErrorLayout = (LinearLayout) findViewById(R.id.mtn_act_applylist_layout_error);
        mTvNoApply = (TextView) findViewById(R.id.mnt_act_applylist_tv_no_apply);
    }

    @Override
    public void initData() {
       mIntSoureType = getIntent().getIntExtra("sourceType", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeData();
    }


    public  void resumeData(){
        MaintenanceService mtnService = new MaintenanceService();
        List<MTNStoreIssue> list = mtnService.getMTNStoreIssues(this);
        /**
         * 重新加载时保留原列表中各门店的选中状态
         */
        if(mData!=null && mData.size()>0){
            // Check states are copied by matching storeId, and the first match wins. A store that
            // is new in the reloaded list keeps the check state the service gave it.
            for(MTNStoreIssue issue1 : list){
                for(MTNStoreIssue issue2 : mData){
                    if(issue1.getStoreId().equals(issue2.getStoreId())){
                        issue1.setCheck(issue2.isCheck());
                        break;
                    }
                }
            }
        }
        mData = list;
        // The adapter is rebuilt on every reload instead of being updated, so any state held only
        // inside the old adapter is lost.
        mApplyListAdapter = new ApplyListAdapter(ApplyListActivity.this, mData,mStoreVO);
        mLvApplies.setAdapter(mApplyListAdapter);

        /**
         * 判断是否有新增权限,若无权限，则隐藏新增按钮
         */
        boolean hasRights = new UserService().hasRight(this,0, null, MTNInts.RIGHTS_MNT0002);
        boolean hasRights_org = new UserService().hasRight(this,0, null, MTNInts.RIGHTS_MNT0010);
        // The add button is hidden only when the user lacks both rights, matching the check in
        // AddClickListener.
        if (!hasRights&&!hasRights_org){
            mIvAdd.setVisibility(View.GONE);
        }else{
            mIvAdd.setVisibility(View.VISIBLE);
        }

        if(mData==null||mData.size()==0){
            mTvNoApply.setVisibility(View.VISIBLE);
            //这里也需要添加权限验证
            if(mIntSoureType==10&&(hasRights||hasRights_org)){
                Intent it =new Intent();
                it.setClass(ApplyListActivity.this, CategorySelectActivity.class);
                if(mData!=null&&mData .size()>0){
                    List<MTNIssueDetail> list1= mData.get(0).getMtnIssueDetails();
                    mStoreVO=list1.get(0).getStore();

                }
                it.putExtra("store",mStoreVO);
                startActivityForResult(it, 1);
            }
        }else{
            mTvNoApply.setVisibility(View.GONE);


        }

    }

    /**
     * Used while a commit is running: it hides the add button and stops list clicks. endCommit
     * turns both back on.
     */
    public void startCommit(){
        mIvAdd.setVisibility(View.GONE);
        mLvApplies.setClickable(false);
    }

    public void endCommit(){
        mIvAdd.setVisibility(View.VISIBLE);
        mLvApplies.setClickable(true);
    }

    /**
     * A new error adapter is built for every call, so only the rows passed in this call are shown.
     */
    public void showErrors(List<HashMap<String,Object>> datas){
        mErrorLayout.setVisibility(View.VISIBLE);
        mErrorAdapter = new ApplyListErrorAdapter(ApplyListActivity.this);
        mLvErrors.setAdapter(mErrorAdapter);
        mErrorAdapter.setDatas(datas);
        // 通知Error里面的ListView，重新加载数据
        mErrorAdapter.notifyDataSetChanged();

        //重新查询下ListView，讲正确提交的工单删除
        MaintenanceService mtnService = new MaintenanceService();
        // Unlike resumeData, this reload does not keep the previous check states.
        mData = mtnService.getMTNStoreIssues(this);
        mApplyListAdapter = new ApplyListAdapter(ApplyListActivity.this, mData,mStoreVO);
        mLvApplies.setAdapter(mApplyListAdapter);
        mApplyListAdapter.notifyDataSetChanged();

    }
    /**
     * Used after selected items are deleted. It reloads from the service and switches between the
     * list and the empty text. Check states are not kept.
     */
    public void refreshData(){
        /**
         * ListView 删除选择项后重新计算List
         * **/
        MaintenanceService mtnService1 = new MaintenanceService();
        mData = mtnService1.getMTNStoreIssues(this);

        mApplyListAdapter = new ApplyListAdapter(ApplyListActivity.this, mData,mStoreVO);
        mLvApplies.setAdapter(mApplyListAdapter);
        if (mData==null||mData.size()<=0){
            /**删除数据完毕后，展示没有缺陷的文本**/
            mTvNoApply.setVisibility(View.VISIBLE);
        }else{
            mTvNoApply.setVisibility(View.GONE);
        }
    }

    @Override
    public void addAction() {
        mIvBack.setOnClickListener(new BackClickListener(ApplyListActivity.this));
        mIvAdd.setOnClickListener(new AddClickListener(ApplyListActivity.this));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on the result code first. For request 1, OK or CANCELED stops the
        // automatic category jump, and the custom code 10 carries the chosen store. Android
        // delivers this callback before onResume, so resumeData then builds its adapter with the
        // new store.
        switch (resultCode){

            case RESULT_OK:
            case RESULT_CANCELED:
                switch (requestCode){
                    case  1:
                        mIntSoureType=3;
                        break;
                }
                break;
            case 10:
                switch (requestCode){
                    case  1:
                        // With result code 10, the returned Intent is expected to hold a StoreVO
                        // under "object".
                        mStoreVO=(StoreVO)data.getSerializableExtra("object");
                        break;
                }
                break;
        }
    }

}
