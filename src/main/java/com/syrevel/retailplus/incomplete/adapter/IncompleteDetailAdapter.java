/*
 * Builds the message timeline of an incomplete-goods request. Each row shows the sender's name
 * coloured by rank, an icon and a title chosen by message type, optional remark text, attached
 * image thumbnails and a relative time. Each message carries a JSON memo that is mapped to a
 * MessageRemarkBean. If that mapping throws, the code builds the bean by picking out single
 * fields. The request type given at construction switches several titles between two wordings.
 * Tapping a thumbnail opens LookPictureActivity with the memo's files and the tapped position.
 */
package com.syrevel.retailplus.incomplete.adapter;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvovio.retailplus.mnt.adapter.MessageGridAdapter;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.widgetvo.Media;
import com.syrevel.retailplus.vm.imageutil.MyGridView;
import com.zenvovio.widget.lookpicture.LookPictureActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.incomplete.model.IncompleteDetailBean;
import com.syrevel.retailplus.incomplete.model.MessageRemarkBean;
import com.syrevel.util.RVDateTime;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class IncompleteDetailAdapter extends BaseQuickAdapter<IncompleteDetailBean.MessageListBean, BaseViewHolder> {
    /**
     * A value of 1 selects the first wording in the titles for types 45 and 30 to 33; any other
     * value selects the second.
     */
    private int requestionType;

    private IncompleteDetailAdapter(int layoutResId, List<IncompleteDetailBean.MessageListBean> data, int requestionType) {
        super(layoutResId, data);
        this.requestionType = requestionType;
    }

    public IncompleteDetailAdapter(List<IncompleteDetailBean.MessageListBean> messageListBeans, int requestionType) {
        this(R.layout.item_incomplete_detail, messageListBeans, requestionType);
    }

    @Override
    protected void convert(BaseViewHolder helper, IncompleteDetailBean.MessageListBean item) {
        ImageView imageview = helper.getView(R.id.head_iv);
        TextView username = helper.getView(R.id.name_tv);
        TextView title = helper.getView(R.id.title_tv);
        TextView content = helper.getView(R.id.content_tv);
        TextView date = helper.getView(R.id.time_tv);
        MyGridView gridView = helper.getView(R.id.grid_view);

        // Stays empty when there is no user info, which clears the name view on a recycled row.
        String str = "";
        if (item.getUserInfo() != null) {
            // Ranks 1 to 4 each get their own font colour, and any other rank gets the grey
            // default. The name is HTML-escaped first, so characters such as < or & show literally
            // instead of being read as markup by Html.fromHtml.
            switch (item.getUserInfo().getRank()) {
                case 1:
                    str = "<font color = #964696 >" + TextUtils.htmlEncode(item.getUserInfo().getUserName()) + "</font></br>";
                    break;
                case 2:
                    str = "<font color = #E66E0A >" + TextUtils.htmlEncode(item.getUserInfo().getUserName()) + "</font></br>";
                    break;
                case 3:
                    str = "<font color = #3269AF >" + TextUtils.htmlEncode(item.getUserInfo().getUserName()) + "</font></br>";
                    break;
                case 4:
                    str = "<font color = #96AA14 >" + TextUtils.htmlEncode(item.getUserInfo().getUserName()) + "</font></br>";
                    break;
                default:
                    str = "<font color = #b3b3b3 >" + TextUtils.htmlEncode(item.getUserInfo().getUserName()) + "</font></br>";
                    break;
            }
        }
        username.setText(Html.fromHtml(str));

        MessageRemarkBean remarkBean;
        try {
            // Gson maps the whole memo in one call. If it throws, for example because a field's
            // JSON type differs from the bean's, the catch block builds the bean by hand.
            remarkBean = new Gson().fromJson(item.getMemo(), MessageRemarkBean.class);
        } catch (Exception e) {
            remarkBean = new MessageRemarkBean();
            JsonParser jsonParser = new JsonParser();
            // Only ProblemDes, Remark and UserName are read here. A single UserName string becomes
            // a one-entry user list. Files are not read, so the image grid stays empty for memos
            // handled this way.
            JsonObject jsonObject = jsonParser.parse(item.getMemo()).getAsJsonObject();
            JsonElement jsonElement = jsonObject.get("ProblemDes");
            if (jsonElement != null) {
                remarkBean.setProblemDes(jsonElement.getAsString());
            }
            jsonElement = jsonObject.get("Remark");
            if (jsonElement != null) {
                remarkBean.setRemark(jsonElement.getAsString());
            }
            jsonElement = jsonObject.get("UserName");
            if (jsonElement != null) {
                List<MessageRemarkBean.UserListBean> userListBeans = new ArrayList<>();
                MessageRemarkBean.UserListBean userListBean = new MessageRemarkBean.UserListBean();
                userListBean.setUserName(jsonElement.getAsString());
                userListBeans.add(userListBean);
                remarkBean.setUserList(userListBeans);
            }
        }
        // Gson returns null for a null or empty memo. A blank bean stands in so that the getters
        // below can be called without null checks.
        final MessageRemarkBean finalRemarkBean = remarkBean != null ? remarkBean : new MessageRemarkBean();
        String problemDes = finalRemarkBean.getProblemDes();
        String remark = finalRemarkBean.getRemark();

        // Stays empty if the date is missing or fails to parse, so a recycled row's old time is
        // cleared.
        String friendFormat = "";
        if (!SDKUtil.isNull(item.getAddDate())) {
            String GMT8Time = item.getAddDate();
            String time_zone = TimeZoneUtil.timezoneGMT8ToDefault(GMT8Time);
            try {
                friendFormat = RVDateTime.RVfriendlyFormat(RVDateTime.parseDate(time_zone, "yyyy-MM-dd HH:mm:ss"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        date.setText(friendFormat);
        // Both views are hidden first. Only message types 32, 33 and 40 turn them back on, so
        // other types never show leftover content from a recycled row.
        content.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
        // Each file's thumbnail id becomes the URL of one Media entry for the grid. With no files
        // the grid gets an empty list.
        final List<Media> media = new ArrayList<>();
        List<MessageRemarkBean.FilesBean> files = finalRemarkBean.getFiles();
        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                String filePath = files.get(i).getThumbFileId();
                Media m = new Media();
                m.setUrl(filePath);
                media.add(m);
            }
        }
        gridView.setAdapter(new MessageGridAdapter(mContext, media));

        // Types 45 and 30 to 33 choose their title by the request type. Types 41 to 44 join the
        // inventory_apply label with one of four reason strings. Types 35 to 38 use fixed success
        // or fail titles. Any other type clears both the icon and the title.
        switch (item.getMessageType()) {
            case 45:
                imageview.setImageResource(R.drawable.icon_bm_bankrp);
                if (requestionType == 1) {
                    title.setText(R.string.incomplete_recall_accessorise);
                } else {
                    title.setText(R.string.incomplete_recall_apply);
                }
                break;
            case 30:
                // 30	申请配件单
                imageview.setImageResource(R.drawable.icon_bm_grayplus);
                if (requestionType == 1) {
                    title.setText(R.string.submit_accessorise_part);
                } else {
                    if (problemDes == null || problemDes.equals("")) {
                        title.setText(mContext.getString(R.string.accessorise_return_roblem));
                    } else {
                        // A non-empty description is appended after a comma, the return_problem
                        // label and a full-width colon, giving the form label1,label2：description.
                        title.setText(mContext.getString(R.string.accessorise_return_roblem) + "," +
                                mContext.getString(R.string.return_problem) + "：" + problemDes);
                    }
                }
                break;
            case 31:
                imageview.setImageResource(R.drawable.icon_bm_graytick);
                if (requestionType == 1) {
                    title.setText(mContext.getString(R.string.approved_apply));
                } else {
                    title.setText(mContext.getString(R.string.approved_apply_incomplete));
                }
                break;
            case 32:
                imageview.setImageResource(R.drawable.icon_bm_smallcircle);
                if (requestionType == 1) {
                    title.setText(mContext.getString(R.string.apply_determined_season) + "：");
                } else {
                    title.setText(mContext.getString(R.string.apply_determined_season_incomplete) + "：");
                }
                // Null and empty remarks are treated the same way and keep the content hidden, but
                // the grid is shown either way.
                if (remark == null || remark.equals("")) {
                    content.setVisibility(View.GONE);
                } else {
                    content.setVisibility(View.VISIBLE);
                    content.setText(remark);
                }
                gridView.setVisibility(View.VISIBLE);
                break;
            case 33:
                // 33	已驳回
                imageview.setImageResource(R.drawable.icon_bm_graycross);
                if (requestionType == 1) {
                    title.setText(mContext.getString(R.string.rejected_apply_season));
                } else {
                    title.setText(mContext.getString(R.string.rejected_apply_season_incomplete));
                }
                // Unlike type 32, the content view is shown even when the remark is null or empty.
                content.setVisibility(View.VISIBLE);
                content.setText(remark);
                gridView.setVisibility(View.VISIBLE);
                break;
            case 40:
                // 40	写备注
                imageview.setImageResource(R.drawable.icon_bm_grayplus);
                title.setText("");
                // Without a remark, the content view stays hidden from the reset above. The grid
                // is still made visible.
                if (remark != null && !remark.equals("")) {
                    content.setVisibility(View.VISIBLE);
                    content.setText(remark);
                }
                gridView.setVisibility(View.VISIBLE);
                break;
            case 41:
                imageview.setImageResource(R.drawable.icon_bm_grayplus);
                title.setText(mContext.getString(R.string.inventory_apply) + "：" + mContext.getString(R.string.inventory_are));
                break;
            case 42:
                imageview.setImageResource(R.drawable.icon_bm_grayplus);
                title.setText(mContext.getString(R.string.inventory_apply) + "：" + mContext.getString(R.string.inventory_from));
                break;
            case 43:
                imageview.setImageResource(R.drawable.icon_bm_grayplus);
                title.setText(mContext.getString(R.string.inventory_apply) + "：" + mContext.getString(R.string.inventory_package));
                break;
            case 44:
                imageview.setImageResource(R.drawable.icon_bm_grayplus);
                title.setText(mContext.getString(R.string.inventory_apply) + "：" + mContext.getString(R.string.inventory_none));
                break;
            case 35:
                imageview.setImageResource(R.drawable.icon_bm_graytick);
                title.setText(mContext.getString(R.string.retrun_success_incomplete));
                break;
            case 36:
                imageview.setImageResource(R.drawable.icon_bm_graycross);
                title.setText(mContext.getString(R.string.retrun_fail_incomplete));
                break;
            case 37:
                imageview.setImageResource(R.drawable.icon_bm_graytick);
                title.setText(mContext.getString(R.string.retrun_success));
                break;
            case 38:
                imageview.setImageResource(R.drawable.icon_bm_graycross);
                title.setText(mContext.getString(R.string.retrun_fail));
                break;
            default:
                // Resource id 0 clears the icon so a recycled row doesn't keep the previous type's
                // drawable.
                imageview.setImageResource(0);
                title.setText(null);
                break;
        }

        // The Media list is rebuilt from the memo's files at click time. Its order matches the
        // grid's list, because both are built from the same files in the same order, so the
        // clicked position points at the same picture.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            if (finalRemarkBean.getFiles() != null) {
                Intent intent = new Intent(mContext, LookPictureActivity.class);//跳转一个看图片的activity
                final List<Media> media1 = new ArrayList<>();
                List<MessageRemarkBean.FilesBean> files1 = finalRemarkBean.getFiles();
                for (int i = 0; i < files1.size(); i++) {
                    String filePath = files1.get(i).getThumbFileId();
                    Media m = new Media();
                    m.setUrl(filePath);
                    media1.add(m);
                }
                for (Media m : media1) {
                    m.setUrl(m.getUrl());
                }
                intent.putExtra("position", position);
                // The list is passed as a Serializable extra under "media", together with the
                // tapped "position" and a "comefrom" value of "look" for the viewer.
                intent.putExtra("media", (Serializable) media1);
                intent.putExtra("comefrom", "look");
                mContext.startActivity(intent);
            }
        });
    }
}
