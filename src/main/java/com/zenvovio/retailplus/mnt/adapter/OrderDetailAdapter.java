/*
 * Binds each message of a maintenance order's message list into one recycled row, choosing the
 * icon, the rich-text headline and the extra panels from the message type. convert first resets
 * the row's views and parses the message's memo JSON into a MemoModel. One switch on the type then
 * fills the row, and initMessagePicturesAndFile attaches pictures and documents when the
 * evaluation panel is shown. Tapping a picture calls lookImg, which parses the memo again and
 * opens the full-size viewer at the tapped index. Tapping the submit panel opens
 * ReportLookActivity with the order id, a message-side id and a tab index; the order id and the
 * isMnt flag from construction are shared by every row's click handler.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovio.maintainsdk.business.maintenance.vo.Doc;
import com.zenvovio.maintainsdk.util.MTNVOUtil;
import com.zenvovio.retailplus.mnt.activity.ReportLookActivity;
import com.zenvovio.retailplus.mnt.bean.MemoModel;
import com.zenvovio.retailplus.mnt.bean.OrderDetailModel;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.retailplus.net.Tool;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.rpsdk.utils.FileType;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.rpsdk.widgetvo.Media;
import com.zenvovio.widget.BlankClickGridView;
import com.zenvovio.widget.ExpendTextView;
import com.zenvovio.widget.MyListView;
import com.zenvovio.widget.lookpicture.LookPictureActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.RVDateTime;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description:订单消息详情适配器
 */

public class OrderDetailAdapter extends BaseQuickAdapter<OrderDetailModel.MessageListBean,BaseViewHolder>{

    /**
     * Order id sent as MO_ID to ReportLookActivity from every row's submit panel.
     */
    private String moId;
    /**
     * Chooses which id of the message is sent as MT_ID: getMTID() when true, getPTID() when false.
     */
    private boolean isMnt;

    /**
     * Reached only through the public constructor, which fixes the row layout.
     */
    private OrderDetailAdapter(int layoutResId, List<OrderDetailModel.MessageListBean> data) {
        super(layoutResId, data);
    }

    /**
     * moId and isMnt are read only inside the submit click handler, so they are in place before
     * any row can be tapped.
     */
    public OrderDetailAdapter(List<OrderDetailModel.MessageListBean> data, String moId, boolean isMnt) {
        this(R.layout.item_order_detail,data);
        this.moId = moId;
        this.isMnt = isMnt;
    }

    /**
     * Called for each visible position with a holder that may be recycled. Every view whose state
     * differs between message types is first put back to a default before the type switch turns on
     * only what this type needs: root visible, and the delete, evaluate, submit and @-person views
     * gone. Without this reset, a row reused from a type-3 message would keep its submit panel.
     */
    @Override
    protected void convert(BaseViewHolder helper, final OrderDetailModel.MessageListBean item) {
        ImageView leftPicIv = helper.getView(R.id.left_pic_iv);
        TextView nameAndDetailTv = helper.getView(R.id.name_and_detail_tv);
        View evaluateView = helper.getView(R.id.evaluate_view);
        ExpendTextView acceptMessageTv = helper.getView(R.id.accept_message_tv);
        BlankClickGridView pictureGv = helper.getView(R.id.picture_gv);
        MyListView fileLv = helper.getView(R.id.file_lv);
        TextView timeTv = helper.getView(R.id.time_tv);
        ImageView deleteIv = helper.getView(R.id.delete_iv);
        View submitView = helper.getView(R.id.submit_view);
        ImageView picIv = helper.getView(R.id.pic_iv);
        TextView submitTv = helper.getView(R.id.submit_tv);
        View rootView = helper.getView(R.id.root_view);
        TextView atPersonTv = helper.getView(R.id.at_person_tv);
        rootView.setVisibility(View.VISIBLE);
        deleteIv.setVisibility(View.GONE);
        evaluateView.setVisibility(View.GONE);
        submitView.setVisibility(View.GONE);
        atPersonTv.setVisibility(View.GONE);
        // Cancels any Glide load still aimed at this recycled ImageView, so a late avatar from an
        // earlier message cannot land on this row; types other than 1 and 13 then set a fixed
        // icon.
        Glide.with(mContext).clear(leftPicIv);

        OrderDetailModel.MessageListBean.UserInfoBean userInfo = item.getUserInfo();
        String richNameAndDetail = "";
        // Sender name is wrapped in a font tag whose colour depends on rank 1 to 4, and any other
        // rank falls to the grey default. It stays empty when userInfo is null, so headlines then
        // start with only a space and the action text.
        if (userInfo != null) {
            switch (userInfo.getRank()) {
            case 1:
                richNameAndDetail = "<font color = #964696 >" + userInfo.getUserName() + "</font></br>";//紫
                break;
            case 2:
                richNameAndDetail = "<font color = #E66E0A >" + userInfo.getUserName() + "</font></br>";//橙
                break;
            case 3:
                richNameAndDetail = "<font color = #3269AF >" + userInfo.getUserName() + "</font></br>";//蓝
                break;
            case 4:
                richNameAndDetail = "<font color = #96AA14 >" + userInfo.getUserName() + "</font></br>";//绿
                break;
            default:
                richNameAndDetail = "<font color = #b3b3b3 >" + userInfo.getUserName() + "</font></br>";//灰
                break;
            }
        }
        // time stays empty, which clears the recycled text, when SDKUtil.isNull reports no add
        // date.
        String time = "";
        if (!SDKUtil.isNull(item.getAddDate())){
            // The converted string must match yyyy-MM-dd HH:mm:ss; a ParseException is only
            // printed and leaves time empty.
            String timezoneDate = TimeZoneUtil.timezoneGMT8ToDefault(item.getAddDate());
            try {
                Date time2 = RVDateTime.parseDate(timezoneDate,"yyyy-MM-dd HH:mm:ss");
                time = RVDateTime.RVfriendlyFormat(time2);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        timeTv.setText(time);

        // The memo holds the per-message JSON payload (remark, users, vendor name, files). An
        // empty memo or a null parse result becomes a blank MemoModel, so the branches below can
        // call its getters without checking the model for null.
        MemoModel memoModel = null;
        String memo = item.getMemo();
        if (!TextUtils.isEmpty(memo)){
            memoModel = JSONObject.parseObject(memo,MemoModel.class);
        }
        if (memoModel == null) memoModel = new MemoModel();
        // The existing case comments name each message type. Types 1, 4, 7, 10, 13 and 16 show the
        // evaluation panel with the memo remark; types 3, 5, 9 and 14 show the submit panel; any
        // other type hides the row content.
        int messageType = item.getMessageType();
        switch (messageType){
            case 1:
            case 13:
                // The thumbnail id is handed to Glide as is, so it must already be something Glide
                // can load; without one, the default person icon is set directly.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getThumbFileId())){
                    RequestOptions options = new RequestOptions()
                            .placeholder(com.syrevel.rpsdk.R.drawable.icon_bm_default_person)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            ;
                    String fileUrl = userInfo.getThumbFileId();
                    Glide.with(mContext)
                            .load(fileUrl)
                            .apply(options)
                            .into(leftPicIv);
                }else {
                    leftPicIv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_default_person);
                }
                // Only the coloured sender name goes in the headline; the remark and the mentions
                // below carry the message text.
                nameAndDetailTv.setText(Html.fromHtml(richNameAndDetail));

                evaluateView.setVisibility(View.VISIBLE);
                // Remark visibility is set in both branches because the view may come from a
                // recycled row that showed another remark.
                if (!TextUtils.isEmpty(memoModel.getRemark())){
                    acceptMessageTv.setVisibility(View.VISIBLE);
                    acceptMessageTv.setText(memoModel.getRemark());
                }else {
                    acceptMessageTv.setVisibility(View.GONE);
                }
                // Builds one @-prefixed, coloured name per mentioned user with no separator. For
                // example, users A (rank 2) and B (rank 7) give @A in the rank-2 colour followed
                // directly by @B in grey.
                StringBuilder sb = new StringBuilder();
                if (memoModel.getUserList() != null){
                    for (MemoModel.UserListBean userBean : memoModel.getUserList()) {
                        String userName = "";
                        switch (userBean.getRank()) {
                        case 1:
                            userName = "<font color = #964696 >" + userBean.getUserName() + "</font>";
                            break;
                        case 2:
                            userName = "<font color = #E66E0A >" + userBean.getUserName() + "</font>";
                            break;
                        case 3:
                            userName = "<font color = #3269AF >" + userBean.getUserName() + "</font>";
                            break;
                        case 4:
                            userName = "<font color = #96AA14 >" + userBean.getUserName() + "</font>";
                            break;
                        default:
                            userName = "<font color = #b3b3b3 >" + userBean.getUserName() + "</font>";
                            break;
                        }
                        sb.append("@");
                        sb.append(userName);
                    }
                }
                // The @-person line is only ever turned on here. It was hidden at the top of
                // convert, so an empty user list leaves it gone.
                if (!sb.toString().equals("")){
                    atPersonTv.setVisibility(View.VISIBLE);
                    atPersonTv.setText(Html.fromHtml(sb.toString()));
                }
                break;
            case 2://工单已提交，供应商为...
            case 17://系统自动提交工单
                leftPicIv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_grayplus);
                String vendorName = memoModel.getVendorName();
                String content2 = mContext.getString(com.syrevel.rpsdk.R.string.maintanence_submit_order)+","+Tool.format(mContext.getString(com.syrevel.rpsdk.R.string.vendor_is), vendorName);
                // Both types use the same submitted-with-vendor text; type 2 puts the sender name
                // in front of it, while type 17 uses the system-automatic string instead of a
                // name.
                if (messageType == 2){
                    nameAndDetailTv.setText(Html.fromHtml(richNameAndDetail+" "+content2));
                }else {
                    nameAndDetailTv.setText(Html.fromHtml(mContext.getString(com.syrevel.rpsdk.R.string.mnt_system_automatically)+" "+content2));
                }
                break;
            case 3://提交报价
                leftPicIv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_arrow);
                // The submit panel's icon and label are set per type, and the click handler at the
                // end of convert maps type 3 to INDEX 0.
                String content3 = mContext.getString(com.syrevel.rpsdk.R.string.submit_quotation);
                nameAndDetailTv.setText(Html.fromHtml(richNameAndDetail+" "+content3));
                submitView.setVisibility(View.VISIBLE);
                picIv.setImageResource(com.syrevel.rpsdk.R.drawable.repair_submit_plan);
                submitTv.setText(mContext.getString(com.syrevel.rpsdk.R.string.look_quotation));
                break;
            case 4://拒绝报价
                leftPicIv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_graycross);
                // The text ends with a colon because the reason follows as the remark in the
                // evaluation panel.
                String content4 = mContext.getString(com.syrevel.rpsdk.R.string.rejected_quotation)+","+mContext.getString(com.syrevel.rpsdk.R.string.reason_is)+":";
                nameAndDetailTv.setText(Html.fromHtml(richNameAndDetail+" "+content4));
                evaluateView.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(memoModel.getRemark())){
                    acceptMessageTv.setVisibility(View.VISIBLE);
                    acceptMessageTv.setText(memoModel.getRemark());
                }else {
                    acceptMessageTv.setVisibility(View.GONE);
                }
                break;
            case 5://提交完工报告
                leftPicIv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_arrow);
                // The submit panel for type 5 is mapped to INDEX 1 in the click handler.
                String content5 = mContext.getString(com.syrevel.rpsdk.R.string.submit_complete_report);
                nameAndDetailTv.setText(Html.fromHtml(richNameAndDetail+" "+content5));
                submitView.setVisibility(View.VISIBLE);
                picIv.setImageResource(com.syrevel.rpsdk.R.drawable.repair_submit_report);
                submitTv.setText(mContext.getString(com.syrevel.rpsdk.R.string.look_complete_report));
                break;
            case 6://确定报告
                leftPicIv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_graytick);
                String content6 = mContext.getString(com.syrevel.rpsdk.R.string.sure_complete_report);
                nameAndDetailTv.setText(Html.fromHtml(richNameAndDetail+" "+content6));
                break;
            case 7://拒绝完工报告
                leftPicIv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_graycross);
                String content7 = mContext.getString(com.syrevel.rpsdk.R.string.refuse_complete_report)+","+mContext.getString(com.syrevel.rpsdk.R.string.reason_is)+":";
                nameAndDetailTv.setText(Html.fromHtml(richNameAndDetail+" "+content7));
                evaluateView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(memoModel.getRemark())){
                    acceptMessageTv.setVisibility(View.VISIBLE);
                    acceptMessageTv.setText(memoModel.getRemark());
                }else {
                    acceptMessageTv.setVisibility(View.GONE);
                }
                break;
            case 8://工单【标记完成】
                leftPicIv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_marktick);
                String content8 = mContext.getString(com.syrevel.rpsdk.R.string.set_order_complete);
                nameAndDetailTv.setText(Html.fromHtml(richNameAndDetail+" "+content8));
                break;
            case 9://提交结算单
                leftPicIv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_arrow);
                // The submit panel for type 9 is mapped to INDEX 2 in the click handler.
                String content9 = mContext.getString(com.syrevel.rpsdk.R.string.submit_settlement);
                nameAndDetailTv.setText(Html.fromHtml(richNameAndDetail+" "+content9));
                submitView.setVisibility(View.VISIBLE);
                picIv.setImageResource(com.syrevel.rpsdk.R.drawable.repair_submit_settlement);
                submitTv.setText(mContext.getString(com.syrevel.rpsdk.R.string.look_settlement));
                break;
            case 10://关闭工单
                leftPicIv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_graycross);
                String content10 = mContext.getString(com.syrevel.rpsdk.R.string.close_order)+","+mContext.getString(com.syrevel.rpsdk.R.string.here_why)+":";
                nameAndDetailTv.setText(Html.fromHtml(richNameAndDetail+" "+content10));
                evaluateView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(memoModel.getRemark())){
                    acceptMessageTv.setVisibility(View.VISIBLE);
                    acceptMessageTv.setText(memoModel.getRemark());
                }else {
                    acceptMessageTv.setVisibility(View.GONE);
                }
                break;
            case 11://进入工单中消息
                leftPicIv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_graytick);
                String content11 = mContext.getString(com.syrevel.rpsdk.R.string.order_going);
                nameAndDetailTv.setText(Html.fromHtml(richNameAndDetail+" "+content11));
                break;
            case 12://确认报价
                leftPicIv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_graytick);
                String content12 = mContext.getString(com.syrevel.rpsdk.R.string.confirmed_quotation);
                nameAndDetailTv.setText(Html.fromHtml(richNameAndDetail+" "+content12));
                break;
            case 14://提交完工结算单
                leftPicIv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_arrow);
                // Type 14 reuses the report icon and is mapped to INDEX 3 in the click handler.
                String content14 = mContext.getString(com.syrevel.rpsdk.R.string.repair_submit_complete_settlement_remark);
                nameAndDetailTv.setText(Html.fromHtml(richNameAndDetail+" "+content14));
                submitView.setVisibility(View.VISIBLE);
                picIv.setImageResource(com.syrevel.rpsdk.R.drawable.repair_submit_report);
                submitTv.setText(mContext.getString(com.syrevel.rpsdk.R.string.repair_look_complete_settlement));
                break;
            case 15://确认完工结算单
                leftPicIv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_graytick);
                String content15 = mContext.getString(com.syrevel.rpsdk.R.string.repair_verify_complete_settlement);
                nameAndDetailTv.setText(Html.fromHtml(richNameAndDetail+" "+content15));
                break;
            case 16://拒绝完工结算单/驳回完工结算单
                leftPicIv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_graycross);
                String content16 = mContext.getString(com.syrevel.rpsdk.R.string.repair_close_complete_settlement)+","+mContext.getString(com.syrevel.rpsdk.R.string.reason_is)+":";
                nameAndDetailTv.setText(Html.fromHtml(richNameAndDetail+" "+content16));
                evaluateView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(memoModel.getRemark())){
                    acceptMessageTv.setVisibility(View.VISIBLE);
                    acceptMessageTv.setText(memoModel.getRemark());
                }else {
                    acceptMessageTv.setVisibility(View.GONE);
                }
                break;
            case 18://删除人员
            case 19://添加人员
                leftPicIv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_user);
                // Removal (18) and addition (19) differ only in the action word; both read the
                // affected users from the memo's user list.
                String action = messageType == 18 ? mContext.getString(com.syrevel.rpsdk.R.string.mtn_sdk_delete_person):mContext.getString(com.syrevel.rpsdk.R.string.mtn_sdk_message_action_add_person);
                StringBuilder nameSb = new StringBuilder();
                // A missing user list becomes an empty list, which gives a headline with the
                // action and no names.
                List<MemoModel.UserListBean> deleteUserList = memoModel.getUserList() != null ? memoModel.getUserList() : new ArrayList<>();

                // Each user adds an opening font tag in its rank colour, the name, a closing tag
                // and a trailing comma-space separator.
                for (MemoModel.UserListBean userBean : deleteUserList) {
                    switch (userBean.getRank()) {
                    case 1:
                        nameSb.append("<font color = #964696 >");//紫
                        break;
                    case 2:
                        nameSb.append("<font color = #E66E0A >");//橙
                        break;
                    case 3:
                        nameSb.append("<font color = #3269AF >");//蓝
                        break;
                    case 4:
                        nameSb.append("<font color = #96AA14 >");//绿
                        break;
                    default:
                        nameSb.append("<font color = #b3b3b3 >");//灰
                        break;
                    }
                    nameSb.append(userBean.getUserName());
                    nameSb.append("</font>");
                    nameSb.append(", ");
                }
                // Drops the last two characters to remove the trailing comma-space, so names A and
                // B read as "A, B" rather than "A, B, ". An empty builder yields an empty name
                // part.
                nameAndDetailTv.setText(Html.fromHtml(richNameAndDetail+" "+action+" "+new StringBuilder(nameSb.length() >= 2 ? nameSb.substring(0, nameSb.length()-2) : "")));
                break;
            default:
                // INVISIBLE hides the content of unknown types but keeps the row's space in the
                // list.
                rootView.setVisibility(View.INVISIBLE);
                break;
        }

        // Pictures and documents are bound only for the types that turned the evaluation panel on:
        // 1, 4, 7, 10, 13 and 16.
        if (evaluateView.getVisibility() == View.VISIBLE){
            initMessagePicturesAndFile(memoModel,pictureGv,fileLv);

        }

        //看大图
        pictureGv.setOnTouchBlankListener(new BlankClickGridView.OnTouchBlankListener() {
            // position is the index within the grid's image and video entries, and lookImg
            // rebuilds those entries in the same order.
            @Override
            public void onSingleTapUp(int position) {
                lookImg(item,position);
            }

            @Override
            public void OnTouchBlank() {

            }
        });

        // The listener is set on every row, but the panel is visible only for types 3, 5, 9 and
        // 14, the four that get an INDEX. The memo JSON is forwarded unchanged as MEMO.
        submitView.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            String s = item.getMemo();
            bundle.putString("MO_ID",moId);
            bundle.putString("MT_ID",isMnt?item.getMTID():item.getPTID());
            bundle.putString("MEMO",s);
            // INDEX maps type 3 to 0, 5 to 1, 9 to 2 and 14 to 3; other types put no INDEX.
            switch (messageType){
                case 3://提交报价
                    bundle.putInt("INDEX", 0);
                    break;
                case 14://提交完工结算单
                    bundle.putInt("INDEX", 3);
                    break;
                case 9://提交结算单
                    bundle.putInt("INDEX", 2);
                    break;
                case 5://提交完工报告
                    bundle.putInt("INDEX", 1);
                    break;
            }
            // The adapter's context is cast to Activity to start the screen for a result with
            // request code 8, so the adapter must be built with an Activity context.
            Intent intent = new Intent(mContext, ReportLookActivity.class);
            intent.putExtras(bundle);
            ((Activity)mContext).startActivityForResult(intent, 8);
        });

    }

    /**
     * Parses the memo again because the listener captures only the item. It walks the files in
     * order and keeps only those whose type matches the image or video endings, the same filter
     * the grid uses, so the tapped grid position points at the same entry here. Each entry gets a
     * download URL with the normal size token instead of the thumbnail one used in the grid.
     */
    private void lookImg(OrderDetailModel.MessageListBean item,int position){
        MemoModel memoModel = null;
        String memo = item.getMemo();
        if (!TextUtils.isEmpty(memo)){
            memoModel = JSONObject.parseObject(memo,MemoModel.class);
        }
        if (memoModel == null) memoModel = new MemoModel();
        List<MemoModel.FilesBean> files = memoModel.getFiles();
        List<Media> medias = new ArrayList<>();
        if (files != null) {
            for (MemoModel.FilesBean file : files) {
                String fileType = file.getFileType();
                String url = null;
                String fileId = file.getThumbFileId();
                // A missing type is taken from the id's last dot, dot included: an id ending in
                // photo.JPG gives .JPG, and an id without a dot gives an empty type.
                if (fileType == null) {
                    if (fileId != null && fileId.contains(".")) {
                        int index = fileId.lastIndexOf(".");
                        fileType = fileId.substring(index);
                    } else
                        fileType = "";
                }
                if (MTNVOUtil.checkFileType(fileType,
                        mContext.getResources().getStringArray(R.array.fileEndingImage))) {
                    if (fileId != null) {
                        // Ids starting with http are used directly. Others are expanded through
                        // the Urls.fileDownload pattern with the id, a file-kind token, the size
                        // token normal and the owner code from HttpUtil.
                        if (fileId.startsWith("http")) {
                            url = fileId;
                        } else {
                            url = String
                                    .format(Urls.fileDownload, fileId,
                                            FileType.PropInfoImage.toString(), "normal",
                                            HttpUtil
                                                    .getOwnerCode(
                                                            mContext));
                        }
                    }
                    // The entry is added even when fileId is null, with a null URL. The grid also
                    // adds an entry for such files, so the indexes stay aligned.
                    Media media = new Media();
                    media.setUrl(url);
                    media.setFileType(fileType);
                    media.setFileId(fileId);
                    medias.add(media);
                } else if (MTNVOUtil.checkFileType(
                        fileType,
                        mContext.getResources().getStringArray(R.array.fileEndingVideo))) {
                    if (fileId != null) {
                        if (fileId.startsWith("http")) {
                            url = fileId;
                        } else {
                            // Videos use the same download pattern, with the videos file-kind
                            // token in place of the image one.
                            url = String
                                    .format(Urls.fileDownload, fileId,
                                            FileType.videos.toString(), "normal",
                                            HttpUtil.getOwnerCode(mContext));
                        }
                    }
                    Media media = new Media();
                    media.setUrl(url);
                    media.setFileType(fileType);
                    media.setFileId(fileId);
                    medias.add(media);
                }
            }
        }
        // 查看媒体文件
        Intent intent = new Intent(mContext, LookPictureActivity.class);
        // The viewer gets the start position, the media list cast to Serializable for the extra,
        // and comefrom set to look.
        intent.putExtra("position", position);
        intent.putExtra("media", (Serializable) medias);
        intent.putExtra("comefrom","look");
        mContext.startActivity(intent);
    }

    /**
     * Splits the memo's files between two views. Image and video files go to the grid as
     * thumbnails, and document types go to the list as Doc entries, but only when their id starts
     * with http. Both views get their visibility and a fresh adapter on each bind.
     */
    private void initMessagePicturesAndFile(MemoModel memoModel,GridView gridView,MyListView listView){
        List<MemoModel.FilesBean> files = memoModel.getFiles() != null ? memoModel.getFiles() : new ArrayList<>();
        List<Media> urlMedias = new ArrayList<>();
        List<Doc> docList = new ArrayList<>();
        if (files != null) {
            for (MemoModel.FilesBean file : files) {
                String fileId = file.getThumbFileId();
                String fileType = file.getFileType();
                // Same type fallback as in lookImg: the text from the id's last dot, dot included,
                // or an empty string.
                if (fileType == null) {
                    if (fileId != null && fileId.contains(".")) {
                        int index = fileId.lastIndexOf(".");
                        fileType = fileId.substring(index);
                    } else
                        fileType = "";
                }
                // Thumbnail URLs use FileType.thumb and the size token 3, unlike the normal-size
                // URLs that lookImg builds for the viewer.
                if (MTNVOUtil.checkFileType(fileType,
                        mContext.getResources().getStringArray(R.array.fileEndingImage)) ||
                        MTNVOUtil.checkFileType(
                                fileType,
                                mContext.getResources().getStringArray(
                                        R.array.fileEndingVideo))) {
                    Media media = new Media();
                    // A null id still adds an empty Media, so grid positions stay in step with the
                    // list that lookImg builds.
                    if (fileId != null) {
                        media.setFileId(fileId);
                        media.setFileType(fileType);
                        if (fileId.startsWith("http")) {
                            media.setUrl(fileId);
                        } else {
                            media.setUrl(String.format(
                                    Urls.fileDownload,
                                    fileId,
                                    FileType.thumb.toString(),
                                    "3",
                                    HttpUtil.getOwnerCode(mContext)));
                        }
                    }
                    urlMedias.add(media);
                }
                // Matching is a lowercase substring test, so .PDF and .pdf both count, and .docx
                // or .xlsx already pass the shorter doc or xls test.
                if (fileType.toLowerCase().contains("pdf")||fileType.toLowerCase().contains("doc")||fileType.toLowerCase().contains("docx")||fileType.toLowerCase().contains("txt")||fileType.toLowerCase().contains("ppt")||fileType.toLowerCase().contains("pptx")||fileType.toLowerCase().contains("xls")||fileType.toLowerCase().contains("xlsx")){
                    if (fileId != null) {
                        if (fileId.startsWith("http")) {
                            Doc doc = new Doc();
                            doc.setFilePath(fileId);
                            doc.setFileExt(fileType);

                            // The name comes from the memo when present. Otherwise it is the part
                            // after the last slash of the path, so a path ending in
                            // /files/report.pdf gives report.pdf; a path with no slash falls back
                            // to the Base64 encoding of its bytes.
                            if (!TextUtils.isEmpty(file.getFileName())) {
                                doc.setFileName(file.getFileName());
                            } else {
                                int p = fileId.lastIndexOf("/");
                                String fileName = "";
                                if (p != -1) {
                                    fileName = fileId.substring(p + 1);
                                } else {
                                    fileName = Base64.encodeToString(doc
                                            .getFilePath().getBytes(), 0);
                                }
                                doc.setFileName(fileName);
                            }

                            docList.add(doc);
                        }
                    }
                }
            }
            // Grid and list visibility is always set. A memo with no files list is treated as
            // empty, so both are hidden.
            if (urlMedias.size() > 0) {
                // A new MessageGridAdapter is set on every bind because the grid may come from a
                // row that showed another message.
                gridView.setVisibility(View.VISIBLE);
                gridView.setAdapter(new MessageGridAdapter(mContext, urlMedias));
            } else {
                gridView.setVisibility(View.GONE);
            }

            if (docList.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                // A fresh StoreFileAdapter is built per bind from the collected documents, with
                // this adapter passed in.
                StoreFileAdapter storeFileAdapter = new StoreFileAdapter(docList, this, 1, mContext);
                listView.setAdapter(storeFileAdapter);
            } else {
                listView.setVisibility(View.GONE);
            }
        }

    }
}
