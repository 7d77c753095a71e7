/*
 * Shows one list row per store with pending maintenance issues and lets the user submit each
 * store's issues. getView fills the row's name and a nested ListView backed by
 * ApplyListSubAdapter, whose callback recomputes the row's prop total. The submit button checks
 * the prop details locally, then shows a progress dialog and calls checkCommitRequest; only when
 * that reply reports no errors does it call commitRequest. Both requests store their returned UUID
 * in the shared UUID_commitRequest field, and the check handler drops any reply whose UUID is not
 * the latest one stored.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.tools.ToastManage;
import com.zenvovio.maintainsdk.business.maintenance.logic.MaintenanceLogic;
import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNStoreIssue;
import com.zenvovio.maintainsdk.constance.MTNInts;
import com.zenvovio.retailplus.mnt.activity.ApplyListActivity;
import com.zenvovio.retailplus.mnt.activity.MainActivity;
import com.zenvovio.retailplus.mnt.bean.PropReplaceModel;
import com.zenvovio.retailplus.net.DivideUtil;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.rpsdk.utils.ViewUtil;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.TextProgressBar;
import com.zenvovio.widget.dialogFragment.TextDialogFragment;
import com.syrevel.bo.Control;
import com.syrevel.retailplus.R;
import com.syrevel.util.Tool;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * One row per MTNStoreIssue; the row position also serves as its id.
 */
public class ApplyListAdapter extends BaseAdapter {
    /**
     * Must be an ApplyListActivity, because getView and the submit handlers cast it to one.
     */
    Context mContext;
    private StoreVO mStoreVO;
    private List<MTNStoreIssue> mMTNStoreIssues;
    /**
     * 最近一次请求的UUID，用于丢弃过期的返回
     */
    String UUID_commitRequest;

    /**
     * Keeps the caller's list by reference, so later changes to that list show up on the next
     * getCount or getView call.
     */
    public ApplyListAdapter(Context mContext,List<MTNStoreIssue> mMTNStoreIssues,StoreVO mStoreVO) {
        this.mContext = mContext;
        this.mMTNStoreIssues = mMTNStoreIssues;
        this.mStoreVO = mStoreVO;
    }

    @Override
    public int getCount() {
        return mMTNStoreIssues.size();
    }

    @Override
    public MTNStoreIssue getItem(int position) {
        return mMTNStoreIssues.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list is reordered.
        return position;
    }

    /**
     * Caches the row's child views; it is stored as the row view's tag and fetched again when the
     * view is recycled.
     */
    class Holder {
        private TextView tvStoreName;
        private ListView listView;
        private TextView total_price_tv;
        TextView submit;
        TextProgressBar progressBtn;
        ProgressBar progressBar;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder;
        final Holder h;
        // Throws ClassCastException on the first row if the context is not an ApplyListActivity.
        final ApplyListActivity activity = (ApplyListActivity) mContext;
        final MTNStoreIssue storeIssue = getItem(i);
        if (view == null) {
            holder = new Holder();
            // With a null parent, the root layout_* attributes of the item layout are not applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.mnt_act_applylist_lv_item, null);
            holder.tvStoreName = (TextView) view.findViewById(R.id.mnt_act_applylist_lv_item_tv_storename);
            holder.listView = (ListView) view.findViewById(R.id.mnt_act_applylist_lv_item_iv_item_lv_sub);
            holder.submit = (TextView) view.findViewById(R.id.mtn_act_applylist_lv_item_submit);
            holder.progressBtn = (TextProgressBar) view.findViewById(R.id.mtn_act_applylist_lv_item_progressbtn);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.mnt_act_applylist_lv_item_progress);
            holder.total_price_tv = (TextView) view.findViewById(R.id.total_price_tv);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // The anonymous listeners below use this copy, so they act on the holder of the view as it
        // is bound for this position.
        h = holder;
        holder.tvStoreName.setText(mMTNStoreIssues.get(i).getStoreName() + "");
        // A new sub adapter is built on every getView and takes the stored check flag, so
        // setCheck(true) from a failed submit still holds after the row is rebuilt.
        final ApplyListSubAdapter adapter = new ApplyListSubAdapter(mContext, storeIssue.getMtnIssueDetails(), storeIssue.getStoreIssueIds(), storeIssue.isCheck(), new ApplyListSubAdapter.ChangePropApplyCount() {
            @Override
            public void changePropApplyCountListener() {
                // Sums unit price times apply count over prop details, e.g. prices "12.50"×3 and
                // "4"×2 give 37.50+8 = 45.50. A null or non-numeric price, or a null count, throws
                // inside the try, so that detail adds nothing.
                BigDecimal allTotalPrice = new BigDecimal(0);
                // Set by any prop detail, even one whose prop is null or whose price fails to
                // parse, so the total line can show 0.00.
                boolean o = false;
                if (storeIssue.getMtnIssueDetails()!=null&&storeIssue.getMtnIssueDetails().size()>0){
                    for (final MTNIssueDetail detail : storeIssue.getMtnIssueDetails()) {
                        if (detail instanceof MTNPropIssueDetail) {
                            o = true;
                            Integer applyCount = ((MTNPropIssueDetail) detail).getApplyCount();
                            if (((MTNPropIssueDetail) detail).getMtnProp() != null) {
                                String unityPrice = ((MTNPropIssueDetail) detail).getMtnProp().getUnitPrice();
                                try {
                                    BigDecimal unitPrice = new BigDecimal(unityPrice);
                                    BigDecimal bigApplyCount = new BigDecimal(((MTNPropIssueDetail) detail).getApplyCount());
                                    allTotalPrice = allTotalPrice.add(unitPrice.multiply(bigApplyCount));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }
                }
                // The total shows only when the user holds the MNT0022 right and the store has at
                // least one prop detail; otherwise it is removed from the layout.
                if (Tool.haveAuth(Control.getControl().getMntRights(), MTNInts.RIGHTS_MNT0022) && o == true) {
                    holder.total_price_tv.setVisibility(View.VISIBLE);
                    // The total is rounded half up to two places before display, e.g. 10.005
                    // becomes 10.01.
                    holder.total_price_tv.setText(mContext.getString(R.string.mnt_prop_total_price) + ":" + DivideUtil.replace(allTotalPrice.setScale(2, BigDecimal.ROUND_HALF_UP).toString()));
                } else {
                    holder.total_price_tv.setVisibility(View.GONE);
                }

            }
        });
        // The nested list gets a fresh adapter on every bind, replacing the one left by the row's
        // earlier position.
        holder.listView.setAdapter(adapter);
        // Runs after setAdapter so the nested list's height is computed from the new adapter's
        // rows.
        ViewUtil.setListViewHeightBasedOnChildren(holder.listView);
        holder.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
            	// Disabled at once so repeated taps cannot start a second validation. It is
            	// re-enabled when local validation or a request fails.
            	h.submit.setClickable(false);
                //遍历查看填写物料是否完整
                int isNoCompleteProp = 0; //0:合格 1:务料表单信息不完整 2:物料申领数量=0 3:申领数量超过可替换数量
                // Unlike the total calculation, this loop requires getMtnIssueDetails to be
                // non-null. Details that are not prop details are not checked.
                Iterator<MTNIssueDetail> iterator = storeIssue.getMtnIssueDetails().iterator();
                while (iterator.hasNext()) {
                    MTNIssueDetail detail = iterator.next();
                    if (detail instanceof MTNPropIssueDetail) {
                        // A positive image count means each prop detail needs at least that many
                        // media; zero or less makes photos optional.
                        int maxImgCount = Control.getControl().getPropRequestImgCount();
                        boolean mustPropContent = Control.getControl().isMustPropContent();
                        boolean photo = true;
                        boolean reason = true;
                        boolean content = true;
                        if (maxImgCount > 0) {
                            if (((MTNPropIssueDetail) detail).getMedias() == null) {
                                photo = false;
                            } else if (((MTNPropIssueDetail) detail).getMedias().size() < maxImgCount) {
                                photo = false;
                            }
                        }

                        // A reason is always required, and an empty reason string fails.
                        if (((MTNPropIssueDetail) detail).getPropReason() == null || ((MTNPropIssueDetail) detail).getPropReason().getReason() == null || ((MTNPropIssueDetail) detail).getPropReason().getReason().equals("")) {
                            reason = false;
                        }
                        // Content is required only when the configuration says so, and text made
                        // only of spaces counts as empty.
                        if (mustPropContent) {
                            String contentStr = ((MTNPropIssueDetail) detail).getContent();
                            if (contentStr == null || contentStr.trim().equals("")) {
                                content = false;
                            }
                        }
                        // Codes 2 and 1 are set only while the result is still 0, so the first
                        // such failure wins. Code 3 below overwrites any earlier value, so with
                        // details [count 0, over limit] the result is 3.
                        if (((MTNPropIssueDetail) detail).getApplyCount() == null || ((MTNPropIssueDetail) detail).getApplyCount() == 0) {
                            if (isNoCompleteProp == 0) {
                                isNoCompleteProp = 2;
                            }
                        } else if (!photo || !reason || !content) {
                            if (isNoCompleteProp == 0) {
                                isNoCompleteProp = 1;
                            }
                        } else {
                            //通过验证
                            PropReplaceModel model = ((MTNPropIssueDetail) detail).getReplaceModel();
                            // -1 means the detail has no replace model, so no limit applies.
                            int replaceValue = -1;
                            if (model != null) {
                                replaceValue = model.getAcceptanceCount();
                            }
                            // With an acceptance count of 5, an apply count of 6 sets code 3,
                            // while 5 passes.
                            if (replaceValue != -1 && ((MTNPropIssueDetail) detail).getApplyCount() > replaceValue) {
                                isNoCompleteProp = 3;
                            }
                        }
                    }
                }
                // Each failure code shows one toast. The button is enabled again so the user can
                // fix the data and retry.
                if (isNoCompleteProp != 0) {
                    if (isNoCompleteProp == 2) {
                        ToastManage.s(mContext, mContext.getString(R.string.mnt_apply_num_no));
                    } else if (isNoCompleteProp == 1) {
                        ToastManage.s(mContext, mContext.getString(R.string.no_submit_complete_data));
                    } else {
                        ToastManage.s(mContext, mContext.getString(R.string.mnt_prop_replace_not_greater));
                    }
                    h.submit.setClickable(true);
                    // The flag goes to both the model and the live sub adapter, so rebuilt rows
                    // keep it too.
                    storeIssue.setCheck(true);
                    adapter.setCheck(true);
                    return;
                }
                //弹出progress
                TextDialogFragment progress = new TextDialogFragment();
                // The tag "submit_issue" is how every reply branch below finds this dialog again
                // to dismiss it.
                Bundle args = new Bundle();
                args.putString("msg", mContext.getString(R.string.checking_data));
                progress.setArguments(args);
                progress.show(((ApplyListActivity) mContext).getFragmentManager(), "submit_issue");
                //开始提交
                activity.startCommit();

                // The check must finish without errors before commitRequest is called, and the
                // reply handler below starts that commit.
                MaintenanceService mntSrv = new MaintenanceService();
                // A Handler made with no Looper binds to the current thread's looper; onClick runs
                // on the UI thread, so the replies update views there.
                UUID_commitRequest = mntSrv.checkCommitRequest(mContext, storeIssue.getStoreId(), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // msg.obj must be a map that holds a non-null "UUID". Its "DATA" entry is
                        // an error list in the success branch and a message string in the failure
                        // branch.
                        HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                        String uuid = (String) map.get("UUID");
                        // The field is shared by all rows and is overwritten by commitRequest. A
                        // check reply that arrives after a newer request from any row is ignored.
                        if (!uuid.equals(UUID_commitRequest)) {
                            return; //不是最后请求，丢弃返回的数据
                        }
                        // Case 0 reads DATA as a list of per-detail errors; case -1 reads DATA as
                        // a message to show.
                        switch (msg.what) {
                            case 0: {
                                System.out.println(mContext.getString(R.string.apply_list_submit_data_check_finish));
                                // Dismisses only a dialog that is still showing, so a dialog
                                // already closed is left alone.
                                TextDialogFragment progress = (TextDialogFragment) ((ApplyListActivity) mContext).getFragmentManager().findFragmentByTag("submit_issue");
                                if (progress != null && progress.getDialog() != null && progress.getDialog().isShowing()) {
                                    progress.dismiss();
                                }
                                List<HashMap<String, Object>> datas = (List<HashMap<String, Object>>) map.get("DATA");
                                // A non-empty list means the server check failed; an empty or
                                // missing list lets the commit go ahead.
                                if (datas != null && datas.size() > 0) {//判断是否通过验证
                                    activity.endCommit();
                                    for (HashMap<String, Object> mapErr : datas) {
                                        // Each entry pairs a detail, which may be null, with its
                                        // list of error codes.
                                        MTNIssueDetail mtnIssueDetail = (MTNIssueDetail) mapErr.get("ISSUE_DETAIL");
                                        List<String> errs = (List<String>) mapErr.get("ISSUE_ERRORS");
                                        // A recognized code shows its toast and breaks out of this
                                        // entry's loop. Only an unrecognized code reaches the
                                        // local delete, the submit_fail toast and showErrors
                                        // below.
                                        for (String err : errs) {
                                            if (err.equalsIgnoreCase("1")) { //门店失效
                                                Toast.makeText(mContext, mContext.getString(R.string.store_invalid), Toast.LENGTH_SHORT).show();
                                                break;
                                            } else if (err.equalsIgnoreCase("2")) {//无提交单子权限
                                                Toast.makeText(mContext, mContext.getString(R.string.no_maintain_apply_submit_authority), Toast.LENGTH_SHORT).show();
                                                break;
                                            } else if (err.equalsIgnoreCase("3")) {//无提交物料单子权限
                                                Toast.makeText(mContext, mContext.getString(R.string.no_prop_apply_submit_authority), Toast.LENGTH_SHORT).show();
                                                break;
                                            } else if (err.equalsIgnoreCase("4")) {//达到可提交数量上限
                                                Toast.makeText(mContext, mContext.getString(R.string.reach_submit_top_limit), Toast.LENGTH_SHORT).show();
                                                break;
                                            } else if (err.equalsIgnoreCase("12")) {//有过期未处理的申领单
                                                Toast.makeText(mContext, mContext.getString(R.string.can_not_submit_new_apply_because_of_over_due_unaccept_apply), Toast.LENGTH_SHORT).show();
                                                break;
                                            } else if (err.equalsIgnoreCase("14")) {
                                                Toast.makeText(mContext, mContext.getString(R.string.mnt_prop_reissue), Toast.LENGTH_SHORT).show();
                                                break;
                                            } else if (err.equalsIgnoreCase("15")) {
                                                Toast.makeText(mContext, R.string.mnt_apply_not_repeat_submit, Toast.LENGTH_SHORT).show();
                                                break;
                                            } else if (err.equalsIgnoreCase("16")) {
                                                Toast.makeText(mContext, R.string.mnt_replace_amount_not_greater, Toast.LENGTH_SHORT).show();
                                                break;
                                            } else if (err.equalsIgnoreCase("17")) {
                                                Toast.makeText(mContext, R.string.mnt_inventory_num_not_greater, Toast.LENGTH_SHORT).show();
                                                break;
                                            }
                                            // Removes the matching committed issue through
                                            // MaintenanceLogic, keyed by the detail's id.
                                            if (mtnIssueDetail != null) {
                                                MaintenanceLogic mntLogic = new MaintenanceLogic();
                                                mntLogic.deleteCommittedIssue(mContext, mtnIssueDetail.getId());
                                            }
                                            Toast.makeText(mContext, mContext.getString(R.string.submit_fail), Toast.LENGTH_SHORT).show();
                                            ((ApplyListActivity) mContext).showErrors(datas);

                                        }

                                    }
                                    // The button stays hidden and unclickable, and the check path
                                    // ends without calling commitRequest.
                                    h.submit.setVisibility(View.GONE);

                                    return;
                                }

                                System.out.println(mContext.getString(R.string.data_correct_submit_apply_list));

                                MaintenanceService mntSrv = new MaintenanceService();
                                // The new UUID replaces the check request's UUID. Unlike the check
                                // handler, this handler does not compare UUIDs.
                                UUID_commitRequest = mntSrv.commitRequest(mContext, storeIssue.getStoreId(), new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        System.out.println("****************** msg.what = " + msg.what);
                                        HashMap<String, Object> obj = (HashMap<String, Object>) msg.obj;
                                        // Case 2 reports upload progress, case 1 is ignored, case
                                        // 0 ends the commit, and case -1 carries an error message.
                                        switch (msg.what) {
                                            case 2:
                                                TextDialogFragment progress = (TextDialogFragment) ((ApplyListActivity) mContext).getFragmentManager().findFragmentByTag("submit_issue");
                                                if (progress != null && progress.getDialog() != null && progress.getDialog().isShowing()) {
                                                    progress.dismiss();
                                                }
                                                h.progressBtn.setVisibility(View.VISIBLE);
                                                h.submit.setVisibility(View.GONE);
                                                h.progressBar.setVisibility(View.VISIBLE);
                                                System.out.println("-----------------------" + " progress");
                                                HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                                                // Both values are unboxed straight from the map, so
                                                // a missing key throws.
                                                int all = (int) map.get("all");
                                                int current = (int) map.get("current");
                                                System.out.println("<<<<<<<<<<<<<<<<<<<<<<< ui get ---- all:" + all + " ---- current: " + current);
                                                h.progressBtn.setMax(all);
                                                // current counts from zero, so with all=4 and
                                                // current=0 the bar shows 1 of 4.
                                                h.progressBtn.setProgress(current + 1);  //本次上传的当前数量current+1
                                                // When current=3 and all=4, the last item is done
                                                // and both progress views are hidden.
                                                if (current + 1 == all) {
                                                    h.progressBtn.setVisibility(View.GONE);
                                                    h.progressBar.setVisibility(View.GONE);
                                                }
                                                break;
                                            case 1:
                                                break;
                                            // Any non-null DATA, even an empty list, counts as
                                            // failure here, unlike the empty list that passes the
                                            // check above.
                                            case 0:
                                                System.out.println("-----------------------" + " finish");
                                                activity.endCommit();
                                                List<HashMap<String, Object>> datas = (List<HashMap<String, Object>>) obj.get("DATA");
                                                if (datas != null) {
                                                    ((ApplyListActivity) mContext).showErrors(datas);
                                                    Toast.makeText(mContext, mContext.getString(R.string.submit_fail), Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(mContext, mContext.getString(R.string.submit_success), Toast.LENGTH_SHORT).show();
                                                    // FLAG_ACTIVITY_CLEAR_TOP closes any activities
                                                    // above an existing MainActivity in the task, so
                                                    // that instance comes back to the front.
                                                    Intent intent = new Intent(mContext, MainActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    mContext.startActivity(intent);
                                                }
                                                break;
                                            // The button is enabled again so the user can retry
                                            // the submit.
                                            case -1:
                                                activity.endCommit();
                                                h.submit.setClickable(true);
                                                String errmsg = (String) obj.get("DATA");
                                                Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
                                                break;

                                        }

                                    }
                                });
                            }
                            break;
                            // The cast and toast sit in a try, so a DATA value that is not a
                            // String is only logged and the dialog is still dismissed.
                            case -1: {
                                activity.endCommit();
                                h.submit.setClickable(true);
                                try {
                                    String errmsg = (String) map.get("DATA");
                                    Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                // The dialog is dismissed here, after the error toast, because
                                // this branch ends the submit.
                                TextDialogFragment progress = (TextDialogFragment) ((ApplyListActivity) mContext).getFragmentManager().findFragmentByTag("submit_issue");
                                if (progress != null && progress.getDialog() != null && progress.getDialog().isShowing()) {
                                    progress.dismiss();
                                }
                            }
                            break;
                        }
                    }
                });
            }
        });

        // The same view is returned whether it was just inflated or recycled, and it carries its
        // holder as its tag.
        return view;
    }

}
