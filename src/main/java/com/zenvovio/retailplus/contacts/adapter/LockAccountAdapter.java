/*
 * Binds user accounts to lock-selection rows, one UserDetailInfo per row, through
 * BaseQuickAdapter's convert callback. Each bind colours the name by rank and shows a generated
 * default avatar, which a portrait loaded by Glide may then replace. It shows the custom display
 * position in place of the title when one is present. From the status index it shows either a
 * selection icon or a locked label. Taps on lock_select_view are passed on through the base
 * adapter's child-click listener rather than handled here.
 */
package com.zenvovio.retailplus.contacts.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.widget.CircleImageView;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.retailplus.R;

import java.util.List;

/**
 * 锁定账号适配器
 */

@SuppressWarnings("all")
public class LockAccountAdapter extends BaseQuickAdapter<UserDetailInfo, BaseViewHolder> {

    private LockAccountAdapter(int layoutResId, List<UserDetailInfo> data) {
        super(layoutResId, data);
    }

    public LockAccountAdapter(List<UserDetailInfo> data) {
        this(R.layout.item_lock_account, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserDetailInfo item) {
        CircleImageView userPicIv = helper.getView(R.id.user_pic_iv);
        TextView userNameTv = helper.getView(R.id.user_name_tv);
        TextView positionTv = helper.getView(R.id.position_tv);
        ImageView selectIv = helper.getView(R.id.select_iv);
        TextView lockedTv = helper.getView(R.id.locked_tv);

        //按职级设置名称颜色
        int colorRes;
        // Ranks 1 to 4 each get their own colour, and any other rank falls to the default. The
        // value is a resolved colour rather than a resource id, and it is reused for the default
        // avatar.
        switch (item.getRank()) {
            case 1:
                colorRes = mContext.getResources().getColor(com.syrevel.rpsdk.R.color.purple_a33fa3);
                break;
            case 2:
                colorRes = mContext.getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06918);
                break;
            case 3:
                colorRes = mContext.getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF);
                break;
            case 4:
                colorRes = mContext.getResources().getColor(com.syrevel.rpsdk.R.color.green_96AA14);
                break;
            default:
                colorRes = mContext.getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_seven);
                break;
        }
        userNameTv.setTextColor(colorRes);

        String userName = item.getFirstName().trim();
        if (!TextUtils.isEmpty(userName)) {
            userNameTv.setText(userName);
        } else {
            userNameTv.setText("");
        }

        //初始化用户默认头像，加载中及加载失败时显示默认头像
        userPicIv.setDefaultImage(userName, colorRes);
        // The portrait path must be longer than 6 characters for the slicing below. Example:
        // photo_1.jpg loses its last 6 characters to become photo, gains _2 to become photo_2,
        // then gets its last 4 characters .jpg back, giving photo_2.jpg.
        if (!SDKUtil.isNull(item.getPortrait()) && item.getPortrait().length() > 6) {
            String pic;
            String picSuffix;
            pic = item.getPortrait().substring(0, item.getPortrait().length() - 6) + "_2";
            picSuffix = item.getPortrait().substring(item.getPortrait().length() - 4);
            pic += picSuffix;
            // The default avatar set just above serves as both placeholder and error image, so a
            // failed load still shows the generated avatar.
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(userPicIv.getDrawable())
                    .error(userPicIv.getDrawable())
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(mContext)
                    .load(pic)
                    .apply(requestOptions)
                    .into(userPicIv);
        }

        //设置职位，如果有自定义职位显示自定义职位，否则显示职称
        String customDisplayPositionName = item.getDisplayPosition();
        if (customDisplayPositionName != null && customDisplayPositionName.length() > 0) {
            positionTv.setText(customDisplayPositionName);
        } else {
            positionTv.setText(item.getTitle());
        }

        //设置状态
        selectIv.setVisibility(View.VISIBLE);
        lockedTv.setVisibility(View.GONE);
        // Both views are reset just above because rows are recycled. Status 0 and 1 show the two
        // icons, and any other value hides the icon and shows the locked label instead.
        switch (item.getStatusIndex()) {
            case 0:
                selectIv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_no_orange);
                break;
            case 1:
                selectIv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_all_orange);
                break;
            default:
                selectIv.setVisibility(View.GONE);
                lockedTv.setVisibility(View.VISIBLE);
                break;
        }

        //父控件点击事件
        helper.addOnClickListener(R.id.lock_select_view);
    }
}
