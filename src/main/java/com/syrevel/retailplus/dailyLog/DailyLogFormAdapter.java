/*
 * Binds each template form row: an error tip when the check status is 2, an icon by submit type,
 * the form name and a status line. The status line uses the form's user entry list when it has
 * entries, and the form's own counts otherwise. Either way, submit type 0 gets a fixed label and
 * other types get a label with a number. The to-be-added label is chosen only when both the
 * cooperation status and the to-be-added count are nonzero.
 */
package com.syrevel.retailplus.dailyLog;

import android.support.annotation.Nullable;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.module.retail.ErrorToastView;
import com.zenvovio.retailplus.net.Tool;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.dailyLog.DailyLogTemplateDetail.LogBookTemplateFormListBean;
import com.syrevel.retailplus.form.TableUserDetail;

import java.util.List;

/**
 * 日志模板表单列表适配器
 */
public class DailyLogFormAdapter extends
        BaseQuickAdapter<LogBookTemplateFormListBean, BaseViewHolder> {

    /**
     * Only reachable through the public constructor below, which fixes the row layout.
     */
    private DailyLogFormAdapter(int layoutResId,
                                @Nullable List<LogBookTemplateFormListBean> data) {
        super(layoutResId, data);
    }

    public DailyLogFormAdapter(@Nullable List<LogBookTemplateFormListBean> data) {
        this(R.layout.dailylog_storemessage_form, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LogBookTemplateFormListBean item) {
        RelativeLayout mErrorFormRl = helper.getView(R.id.error_form_rl);
        // Status 2 shows the form error tip and any other status hides it, so a reused row never
        // keeps a tip from an earlier item.
        if (item.getCheckStatus() != 2){ ErrorToastView.hideErrorToast(mErrorFormRl); }
        else ErrorToastView.showErrorToast(mContext, mErrorFormRl,
                mContext.getResources().getString(R.string.daily_send_form_hint));
        helper.setImageResource(R.id.form_type_iv,
                item.getSubmitType() == 0 ? R.drawable.icon_form_single
                        : R.drawable.icon_form_more);
        helper.setText(R.id.form_name_tv, item.getFormName());
        // With no detail, or an empty user list, the item's own counts drive the text, and zero
        // submissions gives the no-input label.
        if (item.getDetail() == null || item.getDetail().getUserFromList() == null
                || item.getDetail().getUserFromList().size() == 0) {
            if (item.getSubmitCount() == 0) {
                helper.setText(R.id.form_status_tv,
                        mContext.getString(R.string.no_input));
            } else {
                // In this branch the to-be-added count comes from the item's supplement count, not
                // from user entries.
                int tobeAddCount = item.getSupplementCount();
                if (item.getSubmitType() == 0) {
                    if (item.getCooperationStatus() != 0 && tobeAddCount != 0) {
                        helper.setText(R.id.form_status_tv,
                                mContext.getString(R.string.form_to_be_add));
                    } else {
                        helper.setText(R.id.form_status_tv,
                                mContext.getString(R.string.have_fill_out));
                    }
                } else {
                    if (item.getCooperationStatus() != 0 && tobeAddCount != 0) {
                        // For example, cooperation status 1 and a supplement count of 3 on a
                        // multi-submit form gives the count label formatted with "3".
                        helper.setText(R.id.form_status_tv, Tool.format(
                                mContext.getString(R.string.form_to_be_add_count),
                                tobeAddCount + ""));
                    } else {
                        // Otherwise the submit count is shown, so 4 submissions format the
                        // filled-in label with "4".
                        helper.setText(R.id.form_status_tv, Tool.format(mContext
                                        .getString(R.string.daily_filled_in_data),
                                item.getSubmitCount() + ""));
                    }
                }
            }
        } else {
            // Counts entries whose tobeAdd flag is 1; flags 1, 0, 1 give 2.
            int tobeAddCount = 0;
            List<TableUserDetail.UserFromListBean> users = item.getDetail()
                    .getUserFromList();
            for (TableUserDetail.UserFromListBean userFrom : users) {
                if (userFrom.getTobeAdd() == 1) {
                    tobeAddCount++;
                }
            }
            if (item.getSubmitType() == 0) {
                if (item.getCooperationStatus() != 0 && tobeAddCount != 0) {
                    helper.setText(R.id.form_status_tv,
                            mContext.getString(R.string.form_to_be_add));
                } else {
                    helper.setText(R.id.form_status_tv,
                            mContext.getString(R.string.have_fill_out));
                }
            } else {
                if (item.getCooperationStatus() != 0 && tobeAddCount != 0) {
                    helper.setText(R.id.form_status_tv, Tool.format(
                            mContext.getString(R.string.form_to_be_add_count),
                            tobeAddCount + ""));
                } else {
                    // Without pending additions, the number of user entries is shown: three
                    // entries with cooperation status 0 give the filled-in label with "3", even if
                    // some entries have tobeAdd 1.
                    helper.setText(
                            R.id.form_status_tv,
                            Tool.format(
                                    mContext.getString(R.string.daily_filled_in_data),
                                    item.getDetail().getUserFromList().size() + ""));
                }
            }
        }
    }
}
