/*
 * Shared helpers for approval screens: mapping level, type and state codes to string, colour and
 * drawable resources, counting agreeing reviewers, showing a confirmation dialog and fetching
 * waiting-approval counts. requestData shows a progress dialog through showDialog and enqueues the
 * count request. When a 200 response with a detail list arrives, it reduces the list to two
 * visibility flags and passes them to the ApprovalShow callback. The progress dialog lives in one
 * static field, so it is shared by callers in any activity.
 */
package com.zenvovio.retailplus.mnt;

import android.app.Activity;
import android.content.Context;

import com.luck.picture.lib.tools.ToastManage;
import com.zenvovio.retailplus.mnt.bean.ApprovalDetailModel;
import com.zenvovio.retailplus.mnt.bean.WaitApprovalCountDetailModel;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.widget.HintDialog;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.bo.Control;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.rpsdk.R;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

public class ApprovalUtil {
    /**
     * showDialog replaces this only when no dialog is showing, so overlapping requests share one
     * dialog and the first response or failure to arrive dismisses it.
     */
    private static CancelProgressFragment syncProgress;

    /**
     * 根据审核级别获取审核名称
     */
    public static String getApprovalLevel(Context context, int level) {
        // Levels 1 to 5 map to their own strings; any other level gives an empty string, not null.
        switch (level) {
            case 1:
                return context.getString(R.string.LevelApprovalUser_1);
            case 2:
                return context.getString(R.string.LevelApprovalUser_2);
            case 3:
                return context.getString(R.string.LevelApprovalUser_3);
            case 4:
                return context.getString(R.string.LevelApprovalUser_4);
            case 5:
                return context.getString(R.string.LevelApprovalUser_5);
            default:
                return "";
        }
    }

    public static String getApprovalType(Context context, int type) {
        // Unlike getApprovalLevel, an unknown type returns null, so callers must check before
        // using the text.
        switch (type) {
            case 0:
                return context.getString(R.string.ApprovalAnyone);
            case 1:
                return context.getString(R.string.ApprovalEveryone);
            default:
                return null;
        }
    }

    /**
     * 获取所有审核人员的同意人数
     */
    public static int getAgreeNum(List<ApprovalDetailModel.FlowAppsBean.FlowUsersBean> users) {
        // Counts reviewers whose status is exactly 1; an empty list gives 0 and a null list throws
        // NullPointerException.
        int agree = 0;
        for (ApprovalDetailModel.FlowAppsBean.FlowUsersBean user : users) {
            if (user.getStatus() == 1) {
                agree += 1;
            }
        }
        return agree;
    }

    public static void hintDialog(Context context, int status, HintDialog.CallBackClickListener listener) {
        String title = "";
        String okInfo = null;
        String cancelInfo = null;
        // Concatenating with "" turns any state, null included as "null", into text; only the text
        // "0" lets the dialog open, and any other value shows the vacation toast and returns.
        String mStr = Control.getControl().getmUserDeatilInfo().getStateValue() + "";
        if (mStr != null && !mStr.equals("0")) {
            String str = context.getString(R.string.current_state_vacation);
            ToastManage.s(context, str);
            return;
        }
        // Status 0 asks for confirmation, 2 and 3 report existing approval data, and every other
        // value, 1 included, uses the rejected-approval title; button texts stay null in every
        // case.
        switch (status) {
            case 0:
                title = context.getString(R.string.confirm_approval);
                break;
            case 2:
            case 3:
                title = context.getString(R.string.has_approval_data);
                okInfo = null;
                cancelInfo = null;
                break;
            default:
                title = context.getString(R.string.rejected_approval);
                break;
        }
        // The dialog style comes from a different package's R class than the strings above.
        HintDialog hintDialog = new HintDialog(context, com.syrevel.retailplus.R.style.customer_dialog, title, okInfo, cancelInfo, false, false, listener);
        hintDialog.show();
    }

    public interface ApprovalShow {
        void approvalShow(boolean qcShow, boolean propShow);
    }

    /**
     * Dismisses the progress dialog as soon as any response arrives, then calls show only for a
     * 200 response with a non-null body and detail list. Other codes toast the error body text,
     * and failures toast the exception message; in both cases show is not called.
     */
    public static void requestData(Activity activity, ApprovalShow show) {
        showDialog(activity);
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).getWaitApprovalCountDetail().enqueue(new RPlusCallBack<WaitApprovalCountDetailModel>() {
            @Override
            public void onResponse(Call<WaitApprovalCountDetailModel> call, Response<WaitApprovalCountDetailModel> response) {
                super.onResponse(call, response);
                dismissDialog(activity);
                if (response.code() == 200) {
                    WaitApprovalCountDetailModel model = response.body();
                    if (model != null) {
                        List<WaitApprovalCountDetailModel.DetailBean> detailList = model.getDetail();
                        if (detailList != null) {
                            boolean qcIsOpen = false;
                            int qcCount = 0;
                            boolean propIsOpen = false;
                            int propCount = 0;
                            // Entries are matched by code. If a code appears twice, the later
                            // entry wins, and an entry with a null code throws.
                            for (WaitApprovalCountDetailModel.DetailBean bean : detailList) {
                                if (bean.getCode().equals("mnt_request")) {
                                    qcIsOpen = bean.isIsOpen();
                                    qcCount = bean.getCount();
                                } else if (bean.getCode().equals("prop_request")) {
                                    propIsOpen = bean.isIsOpen();
                                    propCount = bean.getCount();
                                }
                            }
                            boolean qcShow = false;
                            boolean propShow = false;
                            // A section is shown when it is open or, if closed, still has waiting
                            // items: closed with count 3 gives true, closed with count 0 gives
                            // false.
                            if (qcIsOpen) {
                                qcShow = true;
                            } else if (qcCount > 0) {
                                qcShow = true;
                            }
                            if (propIsOpen) {
                                propShow = true;
                            } else if (propCount > 0) {
                                propShow = true;
                            }
                            show.approvalShow(qcShow, propShow);
                        }
                    }
                } else {
                    ResponseBody body = response.errorBody();
                    if (body != null) {
                        try {
                            ToastUtil.showShortToast(activity, body.string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<WaitApprovalCountDetailModel> call, Throwable t) {
                super.onFailure(call, t);
                ToastUtil.showShortToast(activity, t.getMessage());
                dismissDialog(activity);
            }
        });
    }

    private static void showDialog(final Activity activity) {
        // Creates a new fragment only when no dialog is currently showing and the activity can
        // still host one, so repeated calls do not stack dialogs.
        if (syncProgress == null || syncProgress.getDialog() == null || !syncProgress.getDialog().isShowing()) {
            if (activity != null && !activity.isFinishing()) {
                syncProgress = new CancelProgressFragment();
                syncProgress.show(activity.getFragmentManager(), "");
            }
        }
    }

    private static void dismissDialog(Activity activity) {
        // Does nothing once the activity is finishing or when no dialog is showing.
        if (activity != null && !activity.isFinishing()) {
            if (syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing())
                syncProgress.dismiss();
        }
    }

    /**
     * States 0 and 3 are grey whatever the type. States 1, 2 and 4 are orange for type 0 and blue
     * for any other type. Any other state returns 0, which is not a colour resource id.
     */
    public static int getApprovalLevelColor(int state, int type) {
        switch (state) {
            case 0:
                return R.color.color_c9c9c9;
            case 1:
                if (type == 0) {
                    return R.color.orange_F06918;
                } else {
                    return R.color.blue_3c85d9;
                }
            case 2:
                if (type == 0) {
                    return R.color.orange_F06918;
                } else {
                    return R.color.blue_3c85d9;
                }
            case 3:
                return R.color.color_c9c9c9;
            case 4:
                if (type == 0) {
                    return R.color.orange_F06918;
                } else {
                    return R.color.blue_3c85d9;
                }
            default:
                break;
        }
        return 0;
    }

    /**
     * Uses the same state and type split as the colour helper but returns icons: 1 and 4 share one
     * pair, 2 has its own pair, 0 and 3 ignore type, and other states return 0.
     */
    public static int getApprovalLevelStatus(int state, int type) {
        switch (state) {
            case 0:
                return R.drawable.icon_approval_status3;
            case 1:
                if (type == 0) {
                    return R.drawable.icon_approval_status4;
                } else {
                    return R.drawable.icon_approval_status6;
                }
            case 2:
                if (type == 0) {
                    return R.drawable.icon_approval_status1;
                } else {
                    return R.drawable.icon_approval_status5;
                }
            case 3:
                return R.drawable.icon_approval_status2;
            case 4:
                if (type == 0) {
                    return R.drawable.icon_approval_status4;
                } else {
                    return R.drawable.icon_approval_status6;
                }
            default:
                break;
        }
        return 0;
    }

    /**
     * Maps states 1, 2 and 3 to status drawables; 0 and every other state return 0, so callers
     * must not use it as an image for them.
     */
    public static int getApprovalStatus(int state) {
        switch (state) {
            case 1:
                return R.drawable.approval_status1;
            case 2:
                return R.drawable.approval_status2;
            case 3:
                return R.drawable.approval_status4;
            default:
                break;
        }
        return 0;
    }
}
