/*
 * Binds each approval row to the item layout, parsing its DataContent JSON into MntBean on every
 * bind and picking fields and colours by the row's Code. Only mnt_request and prop_request rows
 * are shown; rows with any other code are hidden. Tapping a shown row opens MainActivity with the
 * request's id. Tapping the selection icon flips the row's flag and calls back into the hosting
 * UserApprovalActivity, so its buttons follow the selection.
 */
package com.syrevel.retailplus.me;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.zenvovio.retailplus.mnt.activity.MainActivity;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.syrevel.retailplus.R;

import java.util.List;

public class UserApprovalAdapter extends BaseQuickAdapter<ApprovalListModel.PageDataBean, BaseViewHolder> {

    /**
     * Private so callers always get the item_user_approval layout through the public constructor.
     */
    private UserApprovalAdapter(int layoutResId, List<ApprovalListModel.PageDataBean> data) {
        super(layoutResId, data);
    }

    public UserApprovalAdapter(List<ApprovalListModel.PageDataBean> data) {
        this(R.layout.item_user_approval, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApprovalListModel.PageDataBean item) {
        View root_view = helper.getView(R.id.root_view);
        ImageView choose_iv = helper.getView(R.id.choose_iv);
        TextView code_tv = helper.getView(R.id.code_tv);
        TextView store_name_tv = helper.getView(R.id.store_name_tv);
        TextView apply_name_tv = helper.getView(R.id.apply_name_tv);
        TextView date_tv = helper.getView(R.id.date_tv);
        TextView category_tv = helper.getView(R.id.category_tv);
        TextView problem_tv = helper.getView(R.id.problem_tv);
        View line_view = helper.getView(R.id.line_view);
        View type_bg_view = helper.getView(R.id.type_bg_view);
        TextView prop_num_tv = helper.getView(R.id.prop_num_tv);

        String dataContent = item.getDataContent();
        // Parsed again on every bind; DataContent must hold a JSON object because the result is
        // dereferenced throughout the method.
        MntBean mntBean = new Gson().fromJson(dataContent, MntBean.class);

        // Reset first because item views are reused; only prop_request rows show it again.
        prop_num_tv.setVisibility(View.GONE);
        // Code must be non-null; the same two values are tested again in the row click handler.
        if (item.getCode().equals("mnt_request")) {
            root_view.setVisibility(View.VISIBLE);
            code_tv.setText(mntBean.getMRDCode());
            problem_tv.setText(mntBean.getProblems());
            type_bg_view.setBackgroundResource(R.color.orange_F06918);
        } else if (item.getCode().equals("prop_request")) {
            root_view.setVisibility(View.VISIBLE);
            code_tv.setText(mntBean.getPRDCode());
            problem_tv.setText(mntBean.getPropName());
            type_bg_view.setBackgroundResource(R.color.blue);

            prop_num_tv.setVisibility(View.VISIBLE);
            helper.setText(R.id.prop_num_tv, mContext.getString(R.string.new_client_qty) + ":" + mntBean.getApplyCount());
        } else {
            // Rows with other codes are hidden, but the shared fields below are still bound.
            root_view.setVisibility(View.GONE);
            type_bg_view.setBackgroundResource(R.color.transparent);
        }
        store_name_tv.setText(mntBean.getStoreName());
        // Reformats AddDate from the yyyy-MM-dd'T'HH:mm:ss pattern to MM/dd HH:mm through the
        // shared TimeZoneUtil helper.
        date_tv.setText(TimeZoneUtil.timezoneGMT8ToDefault(mntBean.getAddDate(), "yyyy-MM-dd'T'HH:mm:ss", "MM/dd " +
                "HH:mm"));
        category_tv.setText(mntBean.getCategory());
        String text = "";
        // The applicant's name is coloured by rank
        switch (mntBean.getRank()) {
            case 1:
                text = "<font color = #964696 >" + mntBean.getUserName() + "</font></br>";
                break;
            case 2:
                text = "<font color = #E66E0A >" + mntBean.getUserName() + "</font></br>";
                break;
            case 3:
                text = "<font color = #3269AF >" + mntBean.getUserName() + "</font></br>";
                break;
            case 4:
                text = "<font color = #96AA14 >" + mntBean.getUserName() + "</font></br>";
                break;
            default:
                text = "<font color = #999999 >" + mntBean.getUserName() + "</font></br>";
                break;
        }
        // Html.fromHtml turns the font tag into a coloured span.
        apply_name_tv.setText(Html.fromHtml(text));

        if (item.isChoose()) {
            choose_iv.setImageResource(R.drawable.icon_all_orange);
        } else {
            choose_iv.setImageResource(R.drawable.icon_no_orange);
        }
        // Hides the divider only under the last row, so with 5 rows only position 4 hides it.
        if (helper.getLayoutPosition() == getData().size() - 1) {
            line_view.setVisibility(View.GONE);
        } else {
            line_view.setVisibility(View.VISIBLE);
        }

        // Set again on every bind so the handler captures this item and its parsed bean. The type
        // extra is 33 for mnt_request and 34 for prop_request, and other codes start nothing.
        root_view.setOnClickListener(v -> {
            Intent intent;
            if (item.getCode().equals("mnt_request")) {
                intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("Id", mntBean.getMRDId());
                intent.putExtra("fromRchat", true);
                intent.putExtra("type", 33);
                mContext.startActivity(intent);
            } else if (item.getCode().equals("prop_request")) {
                intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("Id", mntBean.getPRDId());
                intent.putExtra("fromRchat", true);
                intent.putExtra("type", 34);
                mContext.startActivity(intent);
            }
        });


        // Flips the flag on the row object and updates only the icon instead of rebinding; the
        // cast requires the adapter's context to be a UserApprovalActivity.
        choose_iv.setOnClickListener(v -> {
            item.setChoose(!item.isChoose());
            if (item.isChoose()) {
                choose_iv.setImageResource(R.drawable.icon_all_orange);
            } else {
                choose_iv.setImageResource(R.drawable.icon_no_orange);
            }
            ((UserApprovalActivity) mContext).setButtonView();
        });
    }
}
