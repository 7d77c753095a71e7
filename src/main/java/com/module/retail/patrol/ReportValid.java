/*
 * Asks the server whether a store visit report can still be submitted, and offers dialogs to keep
 * or discard the local report. requestValid sends the project store id; a caller-supplied
 * SubmitReportValid gets the raw result code and no dialog is shown, otherwise certain codes open
 * a keep-or-delete dialog and one opens an information dialog. Confirming deletion either hands
 * control to the caller's DialogClick or calls requestVisitClear, which on success removes the
 * locally stored pending report and its saved time, then notifies ClearData or finishes the
 * activity. The other dialog methods are standalone helpers that only relay button presses to
 * DialogClick.
 */
package com.module.retail.patrol;

import android.app.Activity;

import com.module.retail.CheckListSubmitReportActivity;
import com.module.retail.bean.BVReportValidBean;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.retailplus.net.Tool;
import com.zenvovio.widget.HintDialog;
import com.zenvovio.widget.MultipleOptionsDialog;
import com.syrevel.bo.Control;
import com.syrevel.bo.DBUnFinishReportService;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.rpsdk.R;
import com.syrevel.util.SharedPreferencesUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 提交报告测验拜访ID是否有效
 */
public class ReportValid {

    /**
     * onlyId is sent only when the activity is a CheckListSubmitReportActivity, and an empty
     * string otherwise; the third argument is always "1".
     */
    public void requestValid(BVisitData mBVisitData, Activity activity, SubmitReportValid valid, DialogClick dialogClick) {
        String onlyId = activity instanceof CheckListSubmitReportActivity ? mBVisitData.getOnlyId() : "";
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).reportValid(mBVisitData.getProjectStoreId(), onlyId, "1").enqueue(new RPlusCallBack<BVReportValidBean>() {
            @Override
            public void onResponse(Call<BVReportValidBean> call, Response<BVReportValidBean> response) {
                super.onResponse(call, response);
                // Success needs both HTTP 200 and a non-null body; any other response becomes code
                // -1 for the callback, and with no callback it shows nothing at all.
                if (response.code() == 200 && response.body() != null) {
                    // Passing a callback switches off every dialog in this method, leaving the
                    // caller to react to the code itself.
                    if (valid != null) {   // 调用的其他方法
                        valid.callback(response.body().getCode());
                    } else {
                        // Codes 1, 2, 4 and 5 each open the keep-or-delete dialog with their own
                        // message, code 3 only informs, and any other code, including 0, shows
                        // nothing.
                        switch (response.body().getCode()) {
                            case 1:
                                showRequestVisitClearDialog(activity.getString(R.string.checklist_task_noexist), activity, mBVisitData, dialogClick);
                                break;
                            case 2:
                                showRequestVisitClearDialog(activity.getString(R.string.checklist_project_noexist), activity, mBVisitData, dialogClick);
                                break;
                            case 3:
                                // The response data is inserted into the checklist_left_time text
                                // with Tool.format, and the resulting dialog has no actions of its
                                // own.
                                showRequestVisitDialog(Tool.format(activity.getString(R.string.checklist_left_time), response.body().getData()), activity);
                                break;
                            case 4:
                                showRequestVisitClearDialog(activity.getString(R.string.checklist_task_overdue), activity, mBVisitData, dialogClick);
                                break;
                            case 5:
                                showRequestVisitClearDialog(activity.getString(R.string.checklist_project_close) + "?", activity, mBVisitData, dialogClick);
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    // -1 marks a response that arrived but failed the checks above, kept apart
                    // from -2, which marks a request that never completed.
                    if (valid != null) {   // 调用的其他方法 请求数据失败
                        valid.callback(-1);
                    }
                }
            }

            @Override
            public void onFailure(Call<BVReportValidBean> call, Throwable t) {
                super.onFailure(call, t);
                if (valid != null) {   // 调用的其他方法 请求数据失败
                    valid.callback(-2);
                }
            }
        });
    }

    /**
     * Both listeners are empty, so this dialog only shows a message and closing it triggers
     * nothing.
     */
    private void showRequestVisitDialog(String msg, Activity activity) {
        new HintDialog(activity, com.syrevel.retailplus.R.style.customer_dialog, msg, null, null, false, false, new HintDialog.CallBackClickListener() {
            @Override
            public void setSureClickListener(String edit) {
            }

            @Override
            public void setCancelClickListener() {
            }
        }).show();
    }

    /**
     * If dialogClick is null, confirming calls requestVisitClear with no ClearData, so a
     * successful clear finishes the activity, while cancelling does nothing.
     */
    public void showRequestVisitClearDialog(String msg, Activity activity, BVisitData mBVisitData, DialogClick dialogClick) {
        String cancelTxt = activity.getString(R.string.checklist_temporarily_reserved);
        String sureTxt = activity.getString(R.string.checklist_confirm_deletion);
        new HintDialog(activity, com.syrevel.retailplus.R.style.customer_dialog, null, msg, cancelTxt, sureTxt, false, false, new HintDialog.CallBackClickListener() {
            @Override
            public void setSureClickListener(String edit) {
                if (dialogClick != null) {
                    dialogClick.dialogShowSure();
                } else {
                    requestVisitClear(activity, mBVisitData, null);
                }
            }

            @Override
            public void setCancelClickListener() {
                if (dialogClick != null) {
                    dialogClick.dialogShowCancel();
                }
            }
        }).show();
    }

    /**
     * Three-button dialog: each button calls its matching DialogClick method when one is given,
     * and dismisses the dialog either way.
     */
    public void showMultipleOptionsDialog(String msg, Activity activity, DialogClick click) {
        String cancelTxt = activity.getString(R.string.checklist_temporarily_reserved);
        String sureTxt = activity.getString(R.string.checklist_confirm_deletion);
        MultipleOptionsDialog multipleOptionsDialog = new MultipleOptionsDialog(activity);
        multipleOptionsDialog.setContentTxt(msg);
        multipleOptionsDialog.setSureTxt(sureTxt);
        multipleOptionsDialog.setCancelTxt(cancelTxt);
        multipleOptionsDialog.setOtherTv(activity.getResources().getString(R.string.checklist_autonomous_submit));
        multipleOptionsDialog.setSureClick(v -> {
            if (click != null) {
                click.dialogShowSure();
            }
            multipleOptionsDialog.dismiss();
        });
        multipleOptionsDialog.setCancelClick(v -> {
            if (click != null) {
                click.dialogShowCancel();
            }
            multipleOptionsDialog.dismiss();
        });
        multipleOptionsDialog.setOtherClick(v -> {
            if (click != null) {
                click.dialogShowOther();
            }
            multipleOptionsDialog.dismiss();
        });
        multipleOptionsDialog.show();
    }

    /**
     * Passes an empty cancel text so only the delete action is offered; cancelling triggers
     * nothing.
     */
    public void showRequestVisitDeleteDialog(String msg, Activity activity, DialogClick dialogClick) {
        String sureTxt = activity.getResources().getString(R.string.checklist_delete_cache);
        new HintDialog(activity, com.syrevel.retailplus.R.style.customer_dialog, null, msg, "", sureTxt, false, true, new HintDialog.CallBackClickListener() {
            @Override
            public void setSureClickListener(String edit) {
                if (dialogClick != null) {
                    dialogClick.dialogShowSure();
                }
            }

            @Override
            public void setCancelClickListener() {
            }
        }).show();
    }

    /**
     * Sends the project store id, the signed-in user's id and the visit's lock time; the pending
     * record is deleted from the local database only after the server accepts.
     */
    public void requestVisitClear(Activity activity, BVisitData mBVisitData, ClearData clearData) {
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).visitClear(mBVisitData.getProjectStoreId(), Control.getControl().getmUserDeatilInfo().getUserId(), mBVisitData.getLockTime()).enqueue(new RPlusCallBack<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                if (response.code() == 200) {
                    // Local cleanup runs before the caller is notified, so ClearData or the finish
                    // happens after the pending record and saved time are gone.
                    new DBUnFinishReportService(activity).deleteRecord(Control.getControl().getmUserDeatilInfo().getUserId(), mBVisitData.getProjectStoreId(), "pendingTask");
                    SharedPreferencesUtil.clearProjectStoreTime(mBVisitData.getProjectStoreId());
                    if (clearData != null) {
                        // 0 is the only value ClearData ever gets; failures below never call it,
                        // so the caller hears nothing when clearing fails.
                        clearData.callback(0);
                    } else {
                        activity.finish();
                    }
                } else {
                    // A non-200 answer shows its error body text as a toast; if reading the body
                    // fails, the exception is only printed.
                    if (response.errorBody() != null) {
                        try {
                            ToastUtil.showShortToast(activity, response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                // A network failure shows the exception message as a toast and leaves the local
                // record in place.
                ToastUtil.showShortToast(activity, t.getMessage());
            }
        });
    }

    /**
     * Receives the server's code on success, -1 when the response fails the status or body check,
     * and -2 when the request fails outright.
     */
    public interface SubmitReportValid {
        void callback(int result);
    }

    public interface ClearData {
        void callback(int result);
    }

    /**
     * Of the dialogs here, only showMultipleOptionsDialog ever calls dialogShowOther.
     */
    public interface DialogClick {
        void dialogShowSure();

        void dialogShowCancel();

        void dialogShowOther();
    }
}
