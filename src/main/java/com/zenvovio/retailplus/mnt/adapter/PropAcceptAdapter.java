/*
 * Binds each PrdListBean row of a prop acceptance list into item_prop_accept. Each row shows the
 * request details, turns the priority code into a display name, colours the requester name by
 * rank, and hides the header for rows whose PRID matches the row above. When getIndex() is 1, a
 * quantity editor appears with minus and plus icons and a text field. All three inputs end in
 * setPassCountStatus, which updates the icons and writes the count into the item's editCount. The
 * priority list is loaded on the first bind and shared by all rows.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssuePriority;
import com.zenvovio.retailplus.mnt.bean.PropAcceptListModel;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.util.SingleClick;
import com.syrevel.retailplus.R;

import java.util.List;

public class PropAcceptAdapter extends BaseQuickAdapter<PropAcceptListModel.PrdListBean, BaseViewHolder> {

    /**
     * Priority code list, null until the first convert call, then reused for every later row of
     * this adapter.
     */
    private List<MTNIssuePriority> mPriorityData;

    private PropAcceptAdapter(int layoutResId, List<PropAcceptListModel.PrdListBean> data) {
        super(layoutResId, data);
    }

    /**
     * Every row inflates item_prop_accept; the data list becomes the adapter's mData.
     */
    public PropAcceptAdapter(List<PropAcceptListModel.PrdListBean> data) {
        super(R.layout.item_prop_accept, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PropAcceptListModel.PrdListBean item) {
        View topView = helper.getView(R.id.top_view);
        View editNumLayout = helper.getView(R.id.edit_num_rl);
        View lineView = helper.getView(R.id.line_view);
        Button passBtn = helper.getView(R.id.pass_btn);
        Button noPassBtn = helper.getView(R.id.no_pass_btn);
        ImageView removeNumIv = helper.getView(R.id.remove_num_iv);
        EditText  numTv = helper.getView(R.id.num_tv);
        ImageView addNumIv = helper.getView(R.id.add_num_iv);

        // Row views are recycled, so this EditText may still carry the watcher from the item it
        // showed before. That watcher is kept in the view's tag and removed before any setText
        // here, or it would write this row's counts into the old item.
        if (numTv.getTag() instanceof TextWatcher) {
            numTv.removeTextChangedListener((TextWatcher) numTv.getTag());
        }

        helper.setText(R.id.pr_id_tv, item.getPRCode());
        helper.setText(R.id.store_name_tv, item.getStoreName());
        helper.setText(R.id.user_name_tv, item.getAddUser() != null ? item.getAddUser().getUserName() : "");
        // Converts the add date from GMT+8 "yyyy-MM-dd HH:mm:ss" to the device's default zone and
        // shows it as "MM/dd HH:mm".
        helper.setText(R.id.add_date_tv, TimeZoneUtil.timezoneGMT8ToDefault(item.getAddDate(), "yyyy-MM-dd HH:mm:ss", "MM/dd HH:mm"));
        helper.setText(R.id.prop_type_tv, item.getCategory());
        helper.setText(R.id.prop_name_tv, item.getPropName());
        helper.setText(R.id.apply_count_tv, String.valueOf(item.getApplyCount()));
        helper.setText(R.id.approval_count_tv, String.valueOf(item.getApprovalCount()));

        helper.setText(R.id.supplier_title_tv, mContext.getString(R.string.supplier) + "：");
        helper.setText(R.id.supplier_name_tv,  item.getVendorName());
        helper.setText(R.id.priority_title_tv, mContext.getString(R.string.priority) + "：");
        helper.setText(R.id.approval_title_tv, mContext.getString(R.string.approve_amount) + "：");

        // The service is asked for the "Priority" list only once per adapter, on the calling
        // thread during binding.
        if (mPriorityData == null) {
            mPriorityData = new MaintenanceService().getIssuePriority(mContext,null,"Priority",null);
        }

        String priority = "";
        // The code is matched case-insensitively and the first match wins, so "high" matches a
        // data code "HIGH". A null priority or no match leaves the label empty.
        for (MTNIssuePriority mtnIssuePriority : mPriorityData) {
            if (item.getPriority() != null && item.getPriority().equalsIgnoreCase(mtnIssuePriority.getDataCode())) {
                priority = mtnIssuePriority.getDataName();
                break;
            }
        }
        helper.setText(R.id.priority_tv,priority);

        // Ranks 1 to 4 each get their own colour; any other rank, or a missing user, gets
        // white_percent_of_seven.
        if (item.getAddUser() != null) {
            switch (item.getAddUser().getRank()) {
                case 1:
                    helper.setTextColor(R.id.user_name_tv, mContext.getResources().getColor(R.color.purple_a33fa3));
                    break;
                case 2:
                    helper.setTextColor(R.id.user_name_tv, mContext.getResources().getColor(R.color.orange_F06918));
                    break;
                case 3:
                    helper.setTextColor(R.id.user_name_tv, mContext.getResources().getColor(R.color.blue_3269AF));
                    break;
                case 4:
                    helper.setTextColor(R.id.user_name_tv, mContext.getResources().getColor(R.color.green_96AA14));
                    break;
                default:
                    helper.setTextColor(R.id.user_name_tv, mContext.getResources().getColor(R.color.white_percent_of_seven));
                    break;
            }
        } else {
            helper.setTextColor(R.id.user_name_tv, mContext.getResources().getColor(R.color.white_percent_of_seven));
        }

        // Both buttons are reset to the neutral style first, because a recycled holder may still
        // show another item's highlight; the branches below highlight at most one of them.
        passBtn.setBackgroundResource(R.drawable.input_selt_star1);
        passBtn.setTextColor(mContext.getResources().getColor(R.color.color_4d));
        noPassBtn.setBackgroundResource(R.drawable.input_selt_star1);
        noPassBtn.setTextColor(mContext.getResources().getColor(R.color.color_4d));

        // Index 0 means no choice yet, 1 means pass (quantity editor shown) and 2 means not pass.
        if (item.getIndex() == 0) {
            passBtn.setBackgroundResource(R.drawable.input_selt_star1);
            passBtn.setTextColor(mContext.getResources().getColor(R.color.color_4d));
            editNumLayout.setVisibility(View.GONE);
        } else if (item.getIndex() == 1) {
            passBtn.setBackgroundResource(R.drawable.bg_all_allconers3_green);
            passBtn.setTextColor(mContext.getResources().getColor(R.color.white));
            editNumLayout.setVisibility(View.VISIBLE);
            // Fills in the stored editCount and puts the cursor at the end. The watcher is not
            // attached yet, so this setText does not trigger clamping; setPassCountStatus sets the
            // icons directly instead.
            numTv.setText(String.valueOf(item.getEditCount()));
            numTv.setSelection(numTv.getText().toString().length());
            setPassCountStatus(numTv, item, removeNumIv, addNumIv);
        } else if(item.getIndex() == 2){
            noPassBtn.setBackgroundResource(R.drawable.bg_all_allconers3_red);
            noPassBtn.setTextColor(mContext.getResources().getColor(R.color.white));
            editNumLayout.setVisibility(View.GONE);
        }

        // The layout position is used directly as an index into mData, so this needs no header
        // views ahead of the items. Rows with the same PRID must also sit next to each other to
        // form one group. The first row shows its header but no divider.
        int index = helper.getLayoutPosition();
        if (index > 0) {
            if (mData.get(index - 1).getPRID().equals(item.getPRID())) {
                topView.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            } else {
                topView.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
            }
        } else {
            topView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.GONE);
        }

        helper.addOnClickListener(R.id.pass_btn);
        helper.addOnClickListener(R.id.no_pass_btn);
        // Minus lowers the count by one but never below 1. Empty or unparsable text counts as 0,
        // so nothing happens.
        removeNumIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View view) {
                String numStr = numTv.getText().toString();
                int count = 0;
                try {
                    count = Integer.parseInt(numStr);                  //当前数量
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (count > 1) {
                    // For example, "3" becomes "2". This setText also fires the watcher, which
                    // calls setPassCountStatus as well.
                    numTv.setText(String.valueOf(count - 1));
                    setPassCountStatus(numTv, item, removeNumIv, addNumIv);
                }
            }
        });

        addNumIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View view) {
                String numStr = numTv.getText().toString();
                int count = 0;
                try {
                    count = Integer.parseInt(numStr);                  //当前数量
                } catch (Exception e) {
                    e.printStackTrace();
                }

                int maxNum = item.getApprovalCount();       //最大可添加数量
                // The ceiling is the approval count, or 1 when the approval count is 0 or less.
                // With an approval count of 5, "4" becomes "5" and "5" stays. Unparsable text
                // counts as 0 and becomes "1".
                if ((maxNum<=0)?(count<1):(count<maxNum)) {
                    numTv.setText(String.valueOf((count + 1)));
                    setPassCountStatus(numTv, item, removeNumIv, addNumIv);
                }
            }
        });

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String numStr = s.toString().trim();
                // -1 marks empty or unparsable text, which is left as typed instead of being
                // replaced.
                int count = -1;
                try {
                    count = Integer.parseInt(numStr);                  //当前数量
                } catch (Exception e) {
                    e.printStackTrace();
                }

                int maxNum = item.getApprovalCount();
                maxNum = maxNum <= 0 ? 1 : maxNum;
                // Zero is replaced by "1", and anything above the ceiling by the ceiling; with an
                // approval count of 5, typing "12" gives "5". The setText inside afterTextChanged
                // runs this watcher once more with the clamped value, which then passes unchanged.
                if (count == 0) {
                    numTv.setText("1");
                    numTv.setSelection(numTv.getText().toString().length());
                } else if (count > maxNum) {
                    numTv.setText(String.valueOf(maxNum));
                    numTv.setSelection(numTv.getText().toString().length());
                }

                setPassCountStatus(numTv, item, removeNumIv, addNumIv);
            }
        };

        // Attached after the prefill above, and kept in the tag so the next bind of this view can
        // remove it.
        numTv.addTextChangedListener(watcher);
        numTv.setTag(watcher);

        numTv.setOnClickListener(v -> {

        });
    }

    /**
     * 设置通过数量
     */
    final void setPassCountStatus(EditText numTv, PropAcceptListModel.PrdListBean item, ImageView removeNumIv, ImageView addNumIv) {
        // Empty or unparsable text counts as 1.
        int count = 0;
        try {
            count = Integer.parseInt(numTv.getText().toString());         //当前数量

        } catch (Exception e) {
            e.printStackTrace();
            count = 1;
        }

        int maxNum = item.getApprovalCount();                    //最大可添加数量
        maxNum = maxNum <= 0 ? 1 : maxNum;
        // The minus icon uses its num1 image at a count of 1 or less. The plus icon uses its num1
        // image at the ceiling: with an approval count of 3 and a count of 3, minus shows num2 and
        // plus shows num1.
        if (count <= 1) {
            removeNumIv.setImageResource(R.drawable.prop_remove_num1);
        } else {
            removeNumIv.setImageResource(R.drawable.prop_remove_num2);
        }

        if (count >= maxNum) {
            addNumIv.setImageResource(R.drawable.prop_add_num1);
        } else {
            addNumIv.setImageResource(R.drawable.prop_add_num2);
        }

        // The item's editCount holds the chosen pass quantity; PropAcceptPreviewAdapter shows it
        // as the pass quantity.
        item.setEditCount(count);
    }
}
