/*
 * Lists accounts that can be restored, one RestoreAccount per row, and lets the user choose at
 * most one of them. Each bind shows the formatted add date, the portrait or a default image, the
 * display position or the role name, and the first name coloured by rank through escaped HTML.
 * Tapping the choose icon resets every item's flag, toggles the tapped item, calls setCommitbg on
 * the hosting RestoreAccountActivity and redraws the whole list. Tapping the details area opens
 * RestoreUserPositionActivity with the item.
 */
package com.zenvovio.retailplus.contacts.adapter;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovio.retailplus.contacts.activity.RestoreAccountActivity;
import com.zenvovio.retailplus.contacts.activity.RestoreUserPositionActivity;
import com.zenvovio.retailplus.contacts.pojo.RestoreAccount;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.widget.CircleImageView;
import com.syrevel.retailplus.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 恢复账号适配器
 */

@SuppressWarnings("all")
public class RestoreAccountAdapter extends BaseQuickAdapter<RestoreAccount, BaseViewHolder> {

    private RestoreAccountAdapter(int layoutResId, List<RestoreAccount> data) {
        super(layoutResId, data);
    }

    public RestoreAccountAdapter(List<RestoreAccount> data) {
        this(R.layout.item_restore_account, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RestoreAccount item) {
        ImageView accountChooseIv = helper.getView(R.id.choose_iv);
        View msgView = helper.getView(R.id.account_msg_view);
        CircleImageView accountHeadCiv = helper.getView(R.id.account_head_iv);
        TextView accountNameTv = helper.getView(R.id.account_name_tv);
        TextView accountRoleNameTv = helper.getView(R.id.account_role_name_tv);
        TextView accountDelDateTv = helper.getView(R.id.account_del_date_tv);
        View lineView = helper.getView(com.pelrinex.salesreport.R.id.line_view);

        // The add date goes to TimeZoneUtil with a full date-time pattern in and a date-only
        // pattern out, so only the day is shown.
        accountDelDateTv.setText(TimeZoneUtil.timezoneGMT8ToDefault(item.getAddDate(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
        String portrait;
        if (!SDKUtil.isNull(item.getPortrait())) {
            portrait = item.getPortrait();
            Picasso.get()
                    .load(portrait)
                    .placeholder(com.syrevel.rpsdk.R.drawable.icon_bm_default_person)
                    .error(com.syrevel.rpsdk.R.drawable.icon_bm_default_person)
                    .into(accountHeadCiv);
        } else {
            // Cancelling keeps an earlier load for this recycled view from overwriting the default
            // image.
            Picasso.get().cancelRequest(accountHeadCiv);
            accountHeadCiv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_default_person);
        }

        String customDisplayPositionName = item.getDisplayPosition();
        if (customDisplayPositionName != null && customDisplayPositionName.length() > 0) {
            accountRoleNameTv.setText(customDisplayPositionName);
        } else {
            accountRoleNameTv.setText(item.getRoleName());
        }
        //名称颜色，名称先转义再放入HTML
        String firstName = item.getFirstName() == null ? null : TextUtils.htmlEncode(item.getFirstName());
        String nameColor = "";
        // Ranks 1 to 4 pick fixed colours and any other rank uses grey; Html.fromHtml then turns
        // the font tag into a coloured span.
        switch (item.getRank()) {
            case 1:
                nameColor = "<font color = #964696 >" + firstName + "</font></br>";
                break;
            case 2:
                nameColor = "<font color = #E66E0A >" + firstName + "</font></br>";
                break;
            case 3:
                nameColor = "<font color = #3269AF >" + firstName + "</font></br>";
                break;
            case 4:
                nameColor = "<font color = #96AA14 >" + firstName + "</font></br>";
                break;
            default:
                nameColor = "<font color = #999999 >" + firstName + "</font></br>";
                break;
        }
        accountNameTv.setText(Html.fromHtml(nameColor));

        if (item.isChoose()) {
            accountChooseIv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_all_green);
        } else {
            accountChooseIv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_no_orange);
        }

        //最后一条账号隐藏分格线
        if (helper.getLayoutPosition() == getData().size() - 1) {
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }

        //点击查看职位信息
        msgView.setOnClickListener(v -> {
            //打开恢复职位名称界面
            Intent restorePositionIntent = new Intent(mContext, RestoreUserPositionActivity.class);
            // RestoreAccount must be Parcelable or Serializable to go in this extra, and the
            // opened activity receives it under the key AccountMsg.
            restorePositionIntent.putExtra("AccountMsg", item);
            mContext.startActivity(restorePositionIntent);
        });

        //设置选中状态,每次以选中一个账号为准
        accountChooseIv.setOnClickListener(v -> {
            // Reads the old flag before clearing every item, so tapping the chosen account leaves
            // none chosen and tapping another moves the choice to it. The cast needs this
            // adapter's context to be a RestoreAccountActivity.
            boolean choose = item.isChoose();
            for (RestoreAccount mRestoreAccount : getData()) {
                mRestoreAccount.setChoose(false);
            }
            item.setChoose(!choose);
            ((RestoreAccountActivity) mContext).setCommitbg();
            // Redraws every row because clearing may have changed an item other than the tapped
            // one.
            notifyDataSetChanged();
        });

    }
}
