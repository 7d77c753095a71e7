/*
 * Binds notification rows to list item views and turns a tap on a row's link into navigation.
 * convert() parses each notice's link JSON into a LinkInfoVo and uses it to pick the thumbnail,
 * title, source label and sender line. A tap is passed to IMessageActivity.iMessage, while
 * setOnClickListener() switches on the link type to start a screen or a service call. Service
 * results come back as Messages on HandlerHolder fields, and handleMessage() routes each one by
 * its target Handler. Two flows keep state across calls: report links store the tapped link in
 * mExtraObjectReport for the status, dialog and popup steps, and image links pass ids and detail
 * through mVisualDisplayRecordForImageHanlder before the media viewer opens.
 */
package com.syrevel.im.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.module.retail.report.CheckListReportNewActivity;
import com.zenvovio.retailplus.mnt.ApprovalUtil;
import com.zenvovio.retailplus.mnt.activity.ApprovalActivity;
import com.zenvovio.retailplus.mnt.activity.MainActivity;
import com.zenvovio.retailplus.mnt.activity.OrderDetailActivity;
import com.zenvovio.retailplus.net.HandlerHolder;
import com.zenvovio.retailplus.net.LanguageDiyUtil;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.retailplus.net.imageload.PictureLoadUtils;
import com.zenvovio.retailplus.net.imageload.RoundedCornersTransformation;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.GetReportStatusResponseObject;
import com.syrevel.bo.entitys.NewVisual.GetVisualLogResponseObject;
import com.syrevel.bo.entitys.NewVisual.Media;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayDeatilAndFollowStore;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayDetail;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayFollowStore;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayLog;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.dailyLog.DailyLogOneMessage;
import com.syrevel.retailplus.elearning.ELearningActivity;
import com.syrevel.retailplus.incomplete.activity.AccessoriseDetailActivity;
import com.syrevel.retailplus.incomplete.activity.IncompleteDetailActivity;
import com.syrevel.retailplus.main.AddRemarkActivity;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.retailplus.task.TaskInformationActivity;
import com.syrevel.retailplus.vm.LookMediaActivity;
import com.syrevel.retailplus.vm.RecordListActivity;
import com.syrevel.util.ApiResultResponseObject;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.OpenFiles;
import com.syrevel.util.Tool;
import com.syrevel.widget.CustomerDialog;
import com.syrevel.widget.DownloadProgressDialog;
import com.syrevel.widget.ReminderDialog;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class IMessageAdapter extends BaseQuickAdapter<NoticeDetail, BaseViewHolder> implements Handler.Callback {
    /**
     * Downloaded documents go into this folder; open() creates or recreates it, and a file already
     * present under the same name is opened instead of being downloaded again.
     */
    private File mFileDestDir = new File(Environment.getExternalStorageDirectory() + "/syrevel/document");
    /**
     * What codes that open() posts to mHandlerDownload: DOWNLOAD_ERROR only shows a toast, and
     * DOWNLOAD_ING carries the target path, URL and name for a new download.
     */
    protected static final int DOWNLOAD_ERROR = 0;
    protected static final int DOWNLOAD_ING = 1;
    /**
     * Created on the first download in handlerDownload with a 60 second timeout, then reused for
     * later downloads by this adapter.
     */
    private FinalHttp mFinalHttp;
    /**
     * Created empty in the constructor; the shown code only hands it to ReminderDialog when the
     * report popup is built.
     */
    private DisplayMetrics mMetrics;
    /**
     * Shown when an image link is tapped (type 15); the image-flow handlers and the verify-result
     * handler close it.
     */
    private ProgressDialog mProgress;
    /**
     * Built anew by initPopwindow each time the "agree" choice is picked in showDialog, and closed
     * through popupWindowDismiss.
     */
    private PopupWindow mPopWindowReport;// 上拉列表
    /**
     * The last tapped report link that had a ReportId but no Id; showDialog, lookReport and the
     * popup listeners all read ReportId or Url from its link data, so they act on the most recent
     * such tap.
     */
    private LinkInfoVo mExtraObjectReport;
    /**
     * Anchor view that the report popup is shown against, at the bottom of the screen.
     */
    private View rootView;
    /**
     * Notice source category given by the screen. It picks the label in selectLinkProduct, and the
     * value 5 together with link type 0 switches convert to the plain text layout.
     */
    private int mEnumNoticeSource;
    /**
     * Fixes the row layout; the public constructor delegates here so the layout id is chosen in
     * one place.
     */
    private IMessageAdapter(int layoutResId, List<NoticeDetail> data) {
        super(layoutResId, data);
    }

    /**
     * The context must be an IMessageActivity, because the cast below throws ClassCastException
     * for any other Context and the row click calls iMessage on it.
     */
    IMessageAdapter(Context context, List<NoticeDetail> data, View rootView, int enumNoticeSource) {
        this(R.layout.im_activity_message_item_product, data);
        this.context = (IMessageActivity) context;
        mMetrics = new DisplayMetrics();
        this.rootView = rootView;
        this.mEnumNoticeSource = enumNoticeSource;
    }

    /**
     * Assigned after the super call; used to start activities, read strings and resources, and
     * report row clicks back to the screen.
     */
    private IMessageActivity context;

    /**
     * Fills one recycled row. Every view that one branch changes is set again in the other branch,
     * so a reused row never keeps state from the notice it showed before.
     */
    @Override
    protected void convert(BaseViewHolder helper, final NoticeDetail item) {
        // The stored add date is read as GMT+8 and shown in the device time zone, in short
        // month/day form.
        helper.setText(R.id.message_time,
                TimeZoneUtil.timezoneGMT8ToDefault(item.getAddDate(), "yyyy/MM/dd HH:mm:ss", "MM/dd HH:mm"));
        helper.setText(R.id.im_message_product_dis, item.getMessage());

        // The unread marker shows only while the notice is not yet read.
        ImageView messageRead = helper.getView(R.id.message_image_new);
        if (item.isRead()) {
            messageRead.setVisibility(View.GONE);
        } else {
            messageRead.setVisibility(View.VISIBLE);
        }
        // Gson returns null for a null link string, and malformed JSON is swallowed here, so
        // either case leaves finalJsonResult null and takes the plain-row branch below.
        Gson gson = new Gson();
        LinkInfoVo finalJsonResult = null;
        try {
            finalJsonResult = gson.fromJson(item.getLinkInfo(), LinkInfoVo.class);
        } catch (JsonSyntaxException ignored) {

        }

        ImageView imgProduct = helper.getView(R.id.im_message_product_image);
        TextView tvLinkProduct = helper.getView(R.id.message_link_product);

        if (finalJsonResult != null) {
            // Only link types 15, 31, 32, 4 and 37 with a non-empty thumbnail URL load a remote
            // picture, and a failed load shows the unknown-picture drawable. For example, type 4
            // with an empty thumbnail falls through to the log-book icon from selectPhoto.
            if ((finalJsonResult.getLinkType() == 15 || finalJsonResult.getLinkType() == 31 || finalJsonResult.getLinkType() == 32 || finalJsonResult.getLinkType() == 4 || finalJsonResult.getLinkType() == 37) &&
                    finalJsonResult.getLinkThumb() != null && !finalJsonResult.getLinkThumb().equals("")) {
                Picasso.get().load(finalJsonResult.getLinkThumb()).error(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm).into(imgProduct);
            } else {
                // Cancelling the pending request first stops a slow Picasso load started for this
                // view's previous row from overwriting the static icon.
                Picasso.get().cancelRequest(imgProduct);
                imgProduct.setImageResource(selectPhoto(finalJsonResult.getLinkType()));
            }
            helper.setText(R.id.message_link_title, finalJsonResult.getLinkTitle());
            // selectLinkProduct returns an empty string for unmapped sources, and in that case the
            // source label is hidden instead of showing blank space.
            if (TextUtils.isEmpty(selectLinkProduct(finalJsonResult)))
                tvLinkProduct.setVisibility(View.GONE);
            else {
                tvLinkProduct.setVisibility(View.VISIBLE);
                tvLinkProduct.setText(selectLinkProduct(finalJsonResult));
            }
            // The copy is effectively final so the listener can capture it. getLayoutPosition is
            // read when the click happens, so the position is still right if rows have moved since
            // binding.
            LinkInfoVo finalJsonResult1 = finalJsonResult;
            helper.getView(R.id.relative_link_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.iMessage(item.isRead(), item.getNoticeUserId(), finalJsonResult1, helper.getLayoutPosition());
                }
            });

        } else {
            // Without parsable link info the row gets the unknown picture, no click action and
            // empty texts, which clears what a recycled view showed before.
            Picasso.get().load(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm).into(imgProduct);
            helper.getView(R.id.relative_link_layout).setOnClickListener(null);
            helper.setText(R.id.message_link_title, "");
            tvLinkProduct.setText("");
        }


        ImageView imageUserImage = helper.getView(R.id.im_message_user_image);
        View im_message_layout = helper.getView(R.id.im_message_layout);
        // Approval links (types 33 to 36) replace the sender with a fixed approval name and icon
        // and hide the sender layout. All other rows make that layout visible again.
        if (finalJsonResult != null && (finalJsonResult.getLinkType() == 33 || finalJsonResult.getLinkType() == 34 || finalJsonResult.getLinkType() == 35 || finalJsonResult.getLinkType() == 36)) {
            helper.setText(R.id.im_message_user_name, mContext.getString(com.syrevel.rpsdk.R.string.mtn_approval));
            PictureLoadUtils.loadCircleImage(context, selectPhoto(finalJsonResult.getLinkType()), imageUserImage,null);
            im_message_layout.setVisibility(View.GONE);
        } else {
            im_message_layout.setVisibility(View.VISIBLE);
            // A sender id equal to this fixed constant gets the system source name and icon, with
            // rounded corners of 10. The source label is also overwritten with the checklist text,
            // replacing what the link branch above set.
            if (item.getSendUserId().equals("00000000-0000-0000-0000-000000000000")) {
                helper.setText(R.id.im_message_user_name, mContext.getString(com.syrevel.rpsdk.R.string.RPEnumNoticeSource_System));
                Picasso.get().load(item.getSendUserThumb()).placeholder(com.syrevel.rpsdk.R.drawable.icon_notify_sys).error(com.syrevel.rpsdk.R.drawable.icon_notify_sys).centerCrop().transform(new RoundedCornersTransformation(10, 10)).into(imageUserImage);
                tvLinkProduct.setText(com.syrevel.rpsdk.R.string.from_checklist);
            } else {
                helper.setText(R.id.im_message_user_name, item.getSendUserName());
                // Named senders use their own thumbnail, cut as a rounded rectangle with radius
                // 10.
                PictureLoadUtils.loadRoundedRectangleImage(context, item.getSendUserThumb(), 10, imageUserImage,null);

            }
        }
        // Task-source rows (source 5) whose link type is 0 show the link title as plain content
        // text with no image, and the label becomes the copy-notification text in grey at 14sp.
        // Any other row restores the image, the title and the 12sp light-grey label, because a
        // recycled view may still carry the task layout.
        if (mEnumNoticeSource == 5 && finalJsonResult != null && finalJsonResult.getLinkType() == 0) {
            imgProduct.setVisibility(View.GONE);
            helper.setGone(R.id.message_link_title, false);
            helper.setGone(R.id.message_link_content_tv, true);
            helper.setText(R.id.message_link_content_tv, finalJsonResult.getLinkTitle());
            tvLinkProduct.setText(com.syrevel.rpsdk.R.string.message_task_cc_notification);
            tvLinkProduct.setTextColor(mContext.getColor(com.luck.picture.lib.R.color.color_4d));
            tvLinkProduct.setTextSize(14);
        } else {
            imgProduct.setVisibility(View.VISIBLE);
            helper.setGone(R.id.message_link_title, true);
            helper.setGone(R.id.message_link_content_tv, false);
            tvLinkProduct.setTextColor(Color.parseColor("#B9B9B9"));
            tvLinkProduct.setTextSize(12);
        }
    }


    /**
     * Maps a link type to a local icon. Types 0 and 16 and every unlisted value give the system
     * icon; for example, 21 shares the task icon with 3, and 31 and 32 share the incomplete-items
     * icon.
     */
    private int selectPhoto(int type) {
        switch (type) {
            case 0:
            default:
                return com.syrevel.rpsdk.R.drawable.icon_notify_sys;
            case 1:
            case 2:
                return com.syrevel.rpsdk.R.drawable.image_link_report;
            case 3:
            case 21:
                return com.syrevel.rpsdk.R.drawable.icon_notify_task;
            case 4:
                return com.syrevel.rpsdk.R.drawable.icon_notify_lb;
            case 5:
                return com.syrevel.rpsdk.R.drawable.icon_notify_cl;
            case 7:
            case 8:
                return com.syrevel.rpsdk.R.drawable.icon_notify_bm;
            case 9:
                return com.syrevel.rpsdk.R.drawable.icon_notify_vm;
            case 10:
                return com.syrevel.rpsdk.R.drawable.icon_notify_bp;
            case 11:
            case 12:
                return com.syrevel.rpsdk.R.drawable.image_notify_pm;
            case 16:
                return com.syrevel.rpsdk.R.drawable.icon_notify_sys;
            case 33:
            case 34:
            case 35:
            case 36:
                return com.syrevel.rpsdk.R.drawable.icon_message_approval;
            case 31:
            case 32:
                return com.syrevel.rpsdk.R.drawable.icon_message_incomplete;
            case 37:
                return com.syrevel.rpsdk.R.drawable.icon_message_elearning;
        }
    }

    /**
     * The label depends on the screen's notice source, not on the link, except for source 8.
     * Sources 11 and any unlisted value keep the empty string, which convert treats as "hide the
     * label".
     */
    private String selectLinkProduct(LinkInfoVo finalJsonResult) {
        int i = finalJsonResult.getLinkType();
        String from = "";
        switch (mEnumNoticeSource) {
            case 0:
                from = context.getString(com.syrevel.rpsdk.R.string.from_r_plus_assistant);
                break;
            case 1:
                from = context.getString(com.syrevel.rpsdk.R.string.from_check_list);
                break;
            case 2:
                from = context.getString(com.syrevel.rpsdk.R.string.from_p_assessment);
                break;
            case 3:
                from = context.getString(com.syrevel.rpsdk.R.string.other_notifications);
                break;
            case 4:
                from = context.getString(com.syrevel.rpsdk.R.string.from_daily_log);
                break;
            case 5:
                from = context.getString(com.syrevel.rpsdk.R.string.from_tasks);
                break;
            case 6:
                from = context.getString(com.syrevel.rpsdk.R.string.from_vm_management);
                break;
            case 7:
                from = context.getString(com.syrevel.rpsdk.R.string.from_store_project);
                break;
            case 8:
                // Under source 8, link type 7 prefers a custom maintenance title from
                // LanguageDiyUtil with the "From" prefix; for example, a custom title "X" gives
                // the From text followed by "X". An empty custom title falls back to the props
                // text, and every other link type gets the store-maintenance text.
                if (i == 7) {
                    String mntTitles = LanguageDiyUtil.diyLanguage(mContext, "maintenance_mnt_title", "");
                    if (mntTitles.equals("")) {
                        from = context.getString(com.syrevel.rpsdk.R.string.from_props_applications);
                    } else {
                        String FROM = context.getString(com.syrevel.rpsdk.R.string.From);
                        from = FROM + mntTitles;
                    }
                } else {
                    from = context.getString(com.syrevel.rpsdk.R.string.from_store_maintenance);
                }
                break;
            case 9:
                from = context.getString(com.syrevel.rpsdk.R.string.corporate_announcement);
                break;
            case 10:
                from = context.getString(com.syrevel.rpsdk.R.string.from_store_incomplete);
                break;
            case 12:
                from = context.getString(com.syrevel.rpsdk.R.string.from_elearning);
                break;
            default:
                break;
        }
        return from;
    }

    /**
     * Despite its name, this registers nothing: it performs the navigation for one tapped link
     * right away, either by starting a screen or by starting a service call whose reply is handled
     * by one of the Handler fields below.
     */
    public void setOnClickListener(LinkInfoVo jsonResult) {
        // Gson turns an untyped JSON object into a Map, so the link data is read as string keys
        // with values that Gson has already converted.
        Map map = (Map) jsonResult.getLinkData();

        // Links without data stop here, except type 21, which can still open the task tab of the
        // main screen. A type 3 link without data returns at this line.
        if (jsonResult.getLinkType() != 21 && map == null) return;
        switch (jsonResult.getLinkType()) {
            case 1:
                // needCache true downloads the file and opens it locally through open(). Otherwise
                // the URL is handed to any app that handles ACTION_VIEW.
                if ((boolean) map.get("needCache")) {
                    open((String) map.get("Url"), (String) map.get("Message"));
                } else {
                    Intent mining = new Intent();
                    mining.setAction(Intent.ACTION_VIEW);
                    String linkUrl = (String) map.get("Url");
                    mining.setData(Uri.parse(linkUrl));
                    context.startActivity(mining);
                }
                break;
            case 2:
                String id = (String) map.get("Id");
                String reportId = (String) map.get("ReportId");
                // An Id opens the checklist report screen directly. With only a ReportId, the link
                // is kept in mExtraObjectReport before the status request, because
                // handlerReportStatus and the dialogs it opens read the ReportId from that field.
                if (!TextUtils.isEmpty(id)) {
                    CheckListReportNewActivity.start(mContext, id);
                } else if (!TextUtils.isEmpty(reportId)) {
                    mExtraObjectReport = jsonResult;
                    Control.getControl().getDocumentService().getDocumentVerifyStatus(context, mHandlerReportStatus, (String) map.get("ReportId"));
                }
                break;
            case 3:
            case 21:
                // Only type 21 can arrive here with no data, and it then opens the main screen on
                // its task tab instead of a task detail.
                if (map != null) {
                    Intent intent = new Intent(context, TaskInformationActivity.class);
                    String value = "任务";
                    intent.putExtra("来自", value);
                    intent.putExtra("taskId", (String) map.get("TaskId"));
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, com.syrevel.retailplus.main.MainActivity.class);
                    intent.putExtra("From", "Task");
                    context.startActivity(intent);
                }
                break;
            case 4:
                Intent intent = new Intent(context, DailyLogOneMessage.class);
                intent.putExtra("logbookID", (String) map.get("LogBookId"));
                intent.putExtra("logRecordID", (String) map.get("RecordId"));
                intent.putExtra("title", (String) map.get("LogBookName"));
                context.startActivity(intent);
                break;
            case 5:

                break;
            case 7:
            case 8:
                // Gson parses JSON numbers as Double, so both Double and Integer are accepted. A
                // missing SourceType counts as 0; for example, 2.0 becomes 2 and opens the order
                // detail.
                Object recordType = map.get("SourceType");
                int mRecordType = 0;
                if (recordType != null) {
                    if (recordType instanceof Double)
                        mRecordType = ((Double) recordType).intValue();
                    else if (recordType instanceof Integer)
                        mRecordType = (int) recordType;
                }
                String mtId = (String) map.get("MTID");
                // Source types 0 and 1 open the maintenance main screen with link type 7 or 8
                // passed as "type". Type 2 opens the order detail, and any other source type
                // starts nothing.
                if (mRecordType == 0 || mRecordType == 1) {
                    intent = new Intent(context, MainActivity.class);
                    intent.putExtra("Id", (String) map.get("Id"));
                    intent.putExtra("fromRchat", true);
                    if (jsonResult.getLinkType() == 7)
                        intent.putExtra("type", 7);
                    else
                        intent.putExtra("type", 8);
                    context.startActivity(intent);
                } else if (mRecordType == 2) {
                    intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("MO_ID", (String) map.get("Id"));
                    intent.putExtra("MT_ID", mtId);
                    // IsMnt is true only for link type 8, so the same order detail screen can
                    // serve both link types.
                    intent.putExtra("IsMnt", jsonResult.getLinkType() == 8);
                    context.startActivity(intent);
                }
                break;
            case 9:
                // The visual display lookup replies to mGetVisualDisplayAndStoreByIdHandler, which
                // opens the record list for that display.
                Control.getControl().getNewVisualMerchandisingService().getVisualDisplayAndStoreById(context, mGetVisualDisplayAndStoreByIdHandler, (String) map.get("VisualDisplayId"));
                break;
            case 10:
                // The action type and both ids are passed through unchanged for the target screen
                // to interpret.
                String actionType = (String) map.get("ActionType");
                Intent hlzdIntent =new Intent(context,com.syrevel.retailplus.hlzd.MainActivity.class);
                hlzdIntent.putExtra("HlzdId",(String)map.get("HlzdId"));
                hlzdIntent.putExtra("HlzdItemId",(String)map.get("HlzdItemId"));
                hlzdIntent.putExtra("ActionType",actionType);
                context.startActivity(hlzdIntent);
                break;
            case 11:
                // Types 11 and 12 open a web page in an embedded screen. The current session token
                // goes into the query, the request id is escaped with Uri.encode so reserved
                // characters cannot break the query string, and the hash part selects the page.
                String token = Control.getControl().getToken();
                String url = "http://yzapi.example/YZAPI/index.html" + "?token="+token+"&RequestId=" + Uri.encode((String) map.get("RequestId")) + "&usertype=3#/applydetail";
                Intent yzIntent = new Intent(context, com.syrevel.retailplus.yazhen.MainActivity.class);
                yzIntent.putExtra("jumpUrl",url);
                context.startActivity(yzIntent);
                break;
            case 12:
                String token1 = Control.getControl().getToken();
                String url1 = "http://yzapi.example/YZAPI/index.html"+"?token="+token1+"&RequestDetailId=" + Uri.encode((String) map.get("RequestDetailId")) + "&usertype=3#/prodetail";
                Intent yzIntent1 = new Intent(context, com.syrevel.retailplus.yazhen.MainActivity.class);
                yzIntent1.putExtra("jumpUrl",url1);
                context.startActivity(yzIntent1);
                break;
            case 15:
                // Image links show a progress dialog, start the display lookup, and post message
                // 21 with the detail and media ids to the record handler, which keeps them in its
                // fields until the log query result arrives.
                mProgress = BaseHelper.showProgress(context, null, "", false, true);
                Control.getControl().getNewVisualMerchandisingService().getVisualDisplayAndStoreById(context, mGetVisualDisplayAndStoreByIdForImageHandler, (String) map.get("VisualDisplayId"));
                Message message = new Message();
                message.what = 21;
                Bundle bundle = new Bundle();
                bundle.putString("VisualDisplayDetailId", (String) map.get("VisualDisplayDetailId"));
                bundle.putString("MediaId", (String) map.get("MediaId"));
                message.setData(bundle);
                mVisualDisplayRecordForImageHanlder.sendMessage(message);
                break;
            case 31:
                intent = new Intent(context, IncompleteDetailActivity.class);
                intent.putExtra("ID", (String) map.get("Id"));
                context.startActivity(intent);
                break;
            case 32:
                intent = new Intent(context, AccessoriseDetailActivity.class);
                intent.putExtra("ID", (String) map.get("Id"));
                context.startActivity(intent);
                break;
            case 33:
            case 34:
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("Id", (String) map.get("SourceId"));
                intent.putExtra("fromRchat", true);
                intent.putExtra("type", jsonResult.getLinkType());
                context.startActivity(intent);
                break;
            case 35:
            case 36:
                // The approval screen opens only once ApprovalUtil returns the maintenance and
                // props visibility flags. It is told to open its third tab (index 2), and
                // messageIsMnt is true for link type 35 only.
                ApprovalUtil.requestData(context,(mntShow, propShow) -> {
                    String domainNo = (String) map.get("DomainNo");
                    String domainName = (String) map.get("StoreName");
                    String objectId = (String) map.get("StoreId");

                    Intent intents = new Intent(context, ApprovalActivity.class);
                    intents.putExtra("domainNo", domainNo);
                    intents.putExtra("domainName", domainName);
                    intents.putExtra("objectId", objectId);
                    intents.putExtra("mntShow",mntShow);
                    intents.putExtra("propShow",propShow);
                    intents.putExtra("index", 2);
                    intents.putExtra("messageIsMnt", 35 == jsonResult.getLinkType());
                    context.startActivity(intents);
                });

                break;
            case 37:
                // The extra key keeps the spelling "CourceId", which the receiving screen must
                // read under the same name.
                intent = new Intent(context, ELearningActivity.class);
                intent.putExtra("CourceId", (String) map.get("CourceId"));
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Needs mounted external storage; otherwise it only shows a toast. A path at the target folder
     * that is missing is created, and one that is not a directory or cannot be traversed is
     * deleted and created again.
     */
    public void open(String wareId, String name) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                if (!mFileDestDir.exists()) {    //构建文件目录
                    mFileDestDir.mkdirs();
                } else if (!mFileDestDir.canExecute() || !mFileDestDir.isDirectory()) {
                    mFileDestDir.delete();
                    mFileDestDir.mkdirs();
                }
                // The local name is the last path segment of the URL; for example,
                // "a/b/report.pdf" gives "report.pdf". Two URLs ending in the same name therefore
                // share one cached file.
                final String fileName = wareId.substring(wareId.lastIndexOf("/") + 1);
                final String destFileName = mFileDestDir + "/" + fileName;
                File file = new File(destFileName);
                if (file.exists()) {
                    watchCourseWare(destFileName);
                } else {
                    Message msg = new Message();
                    msg.what = DOWNLOAD_ING;
                    msg.getData().putString("param", destFileName);
                    // URLEncoder escapes everything, and the replacements then restore the URL
                    // structure: "+" becomes %20, ":" "/" "?" "=" "&" come back, and an existing
                    // %XX, double-escaped to %25XX, returns to %XX. For example, "a b/c%20d"
                    // encodes to "a+b%2Fc%2520d" and ends as "a%20b/c%20d".
                    String newWareId = URLEncoder.encode(wareId, "utf-8")
                            .replaceAll("\\+", "%20").replaceAll("%3A", ":").replaceAll("%2F", "/").replaceAll("%3F", "?")
                            .replaceAll("%3D", "=").replaceAll("%26", "&").replaceAll("%25([0-9A-Fa-f]{2})", "%$1");
                    msg.getData().putString("url", newWareId);
                    msg.getData().putString("name", name);
                    mHandlerDownload.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what = DOWNLOAD_ERROR;
                mHandlerDownload.sendMessage(msg);
            }
        } else {
            Tool.showToast(com.syrevel.rpsdk.R.string.sdcard_not_exist);
        }
    }

    /**
     * 观看课件。
     */
    private void watchCourseWare(String destFileName) {
        if (destFileName != null) {
            try {
                if (checkEndsWithInStringArray(destFileName, context.getResources().getStringArray(R.array.fileEndingImage))) {
                    Intent intent = OpenFiles.getImageFileIntent(destFileName);
                    context.startActivity(intent);
                } else if (checkEndsWithInStringArray(destFileName, context.getResources().getStringArray(R.array.fileEndingWebText))) {
                    Intent intent = OpenFiles.getHtmlFileIntent(destFileName);
                    context.startActivity(intent);
                } else if (checkEndsWithInStringArray(destFileName, context.getResources().getStringArray(R.array.fileEndingPackage))) {
                    Intent intent = OpenFiles.getApkFileIntent(destFileName);
                    context.startActivity(intent);

                } else if (checkEndsWithInStringArray(destFileName, context.getResources().getStringArray(R.array.fileEndingAudio))) {
                    Intent intent = OpenFiles.getAudioFileIntent(destFileName);
                    context.startActivity(intent);

                } else if (checkEndsWithInStringArray(destFileName, context.getResources().getStringArray(R.array.fileEndingVideo))) {
                    Intent intent = OpenFiles.getVideoFileIntent(destFileName);
                    context.startActivity(intent);

                } else if (checkEndsWithInStringArray(destFileName, context.getResources().getStringArray(R.array.fileEndingText))) {
                    Intent intent = OpenFiles.getTextFileIntent(destFileName);
                    context.startActivity(intent);
                } else if (checkEndsWithInStringArray(destFileName, context.getResources().getStringArray(R.array.fileEndingPdf))) {
                    Intent intent = OpenFiles.getPdfFileIntent(destFileName);
                    context.startActivity(intent);
                } else if (checkEndsWithInStringArray(destFileName, context.getResources().getStringArray(R.array.fileEndingWord))) {
                    Intent intent = OpenFiles.getWordFileIntent(destFileName);
                    context.startActivity(intent);
                } else if (checkEndsWithInStringArray(destFileName, context.getResources().getStringArray(R.array.fileEndingExcel))) {
                    Intent intent = OpenFiles.getExcelFileIntent(destFileName);
                    context.startActivity(intent);
                } else if (checkEndsWithInStringArray(destFileName, context.getResources().getStringArray(R.array.fileEndingPPT))) {
                    Intent intent = OpenFiles.getPPTFileIntent(destFileName);
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                Tool.showToast(com.syrevel.rpsdk.R.string.no_soaft);
            }
        }
    }

    /**
     * 检查文件格式
     */
    private boolean checkEndsWithInStringArray(String checkItsEnd, String[] fileEndings) {
        for (String aEnd : fileEndings) {
            if (checkItsEnd.endsWith(aEnd)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each HandlerHolder field is built with this adapter as its callback, so the reply's target
     * Handler tells which request the message answers. A target that matches none of the fields is
     * ignored.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.getTarget().equals(mHandlerDownload)) {
            handlerDownload(msg);
        } else if (msg.getTarget().equals(mGetVisualDisplayAndStoreByIdHandler)) {
            getVisualDisplayAndStoreByIdHandler(msg);
        } else if (msg.getTarget().equals(mHandlerReportStatus)) {
            handlerReportStatus(msg);
        } else if (msg.getTarget().equals(mHandlerVeryReport)) {
            handlerVeryReport(msg);
        } else if (msg.getTarget().equals(mGetVisualDisplayAndStoreByIdForImageHandler)) {
            getVisualDisplayAndStoreByIdForImageHandler(msg);
        }
        return false;
    }

    /**
     * Receives the messages posted by open() for downloads and download failures.
     */
    private HandlerHolder mHandlerDownload = new HandlerHolder(this);

    private void handlerDownload(Message msg) {
        switch (msg.what) {

            case DOWNLOAD_ERROR:
                Tool.showToast(com.syrevel.rpsdk.R.string.failed_to_download);
                break;

            // The transfer writes to path plus ".tmp" and is renamed only in onSuccess. A partial
            // file therefore never has the final name that open() checks with exists(), and a
            // failed download is tried again on the next tap.
            case DOWNLOAD_ING:
                final String path = msg.getData().getString("param");
                final String url = msg.getData().getString("url");
                if (mFinalHttp == null) {
                    mFinalHttp = new FinalHttp();
                    mFinalHttp.configTimeout(60000);
                }
                // The dialog gets the Handler returned by download(), and its progress is updated
                // as bytes arrive.
                final DownloadProgressDialog progressDialog = new DownloadProgressDialog(context, R.style.download_progressbar);
                progressDialog.setmHandler(mFinalHttp.download(url, path + ".tmp", true, new AjaxCallBack<File>() {
                    @Override
                    public void onLoading(long count, long current) {
                        super.onLoading(count, current);
                        progressDialog.setProgress(current, count);
                    }

                    @Override
                    public void onSuccess(File file) {
                        super.onSuccess(file);
                        // After a successful download the dialog closes, the file takes its final
                        // name, and it is opened at once.
                        progressDialog.dismiss();
                        new File(path + ".tmp").renameTo(new File(path));
                        watchCourseWare(path);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // On failure the dialog is dismissed, but no toast is shown and the ".tmp"
                        // file is left in place.
                        progressDialog.dismiss();
                    }
                }));
                progressDialog.setName(msg.getData().getString("name"));
                progressDialog.show();
                break;
            default:
                break;
        }
    }

    private HandlerHolder mGetVisualDisplayAndStoreByIdHandler = new HandlerHolder(this);

    /**
     * what 1 carries the response object, what 2 a response text and what 3 an error description;
     * the last two are shown as toasts.
     */
    private void getVisualDisplayAndStoreByIdHandler(Message msg) {
        Bundle data = msg.getData();
        switch (msg.what) {
            case 1:
                ApiResultResponseObject result = (ApiResultResponseObject) data.getSerializable("responseObject");
                // A null response does nothing, while a response without data means the display
                // project no longer exists and shows a toast.
                if (result != null) {
                    if (result.getData() != null) {
                        // Copies fields from the combined result into a follow-store object and a
                        // display-detail object, because the record list screen reads those two
                        // types as separate extras.
                        Intent intent = new Intent(context, RecordListActivity.class);
                        VisualDisplayFollowStore followStore = new VisualDisplayFollowStore();
                        followStore.setStoreId(((VisualDisplayDeatilAndFollowStore) result.getData()).getStoreId());
                        followStore.setShopMaps(((VisualDisplayDeatilAndFollowStore) result.getData()).getShopMaps());
                        followStore.setStoreName(((VisualDisplayDeatilAndFollowStore) result.getData()).getStoreName());
                        followStore.setBrandName(((VisualDisplayDeatilAndFollowStore) result.getData()).getBrandName());
                        followStore.setStoreThumb(((VisualDisplayDeatilAndFollowStore) result.getData()).getStoreThumb());
                        followStore.setBitmap(((VisualDisplayDeatilAndFollowStore) result.getData()).getBitmap());


                        VisualDisplayDetail maps = new VisualDisplayDetail();
                        maps.setVisualDisplayId(((VisualDisplayDeatilAndFollowStore) result.getData()).getVisualDisplayId());
                        maps.setUserName(((VisualDisplayDeatilAndFollowStore) result.getData()).getUserName());
                        maps.setRank(((VisualDisplayDeatilAndFollowStore) result.getData()).getRank());
                        maps.setTitle(((VisualDisplayDeatilAndFollowStore) result.getData()).getTitle());
                        maps.setStatus(((VisualDisplayDeatilAndFollowStore) result.getData()).getStatus());
                        maps.setUpdateDate(((VisualDisplayDeatilAndFollowStore) result.getData()).getUpdateDate());
                        maps.setAddDate(((VisualDisplayDeatilAndFollowStore) result.getData()).getAddDate());
                        maps.setShopMapId(((VisualDisplayDeatilAndFollowStore) result.getData()).getShopMapId());
                        maps.setX(((VisualDisplayDeatilAndFollowStore) result.getData()).getX());
                        maps.setY(((VisualDisplayDeatilAndFollowStore) result.getData()).getY());
                        maps.setComments(((VisualDisplayDeatilAndFollowStore) result.getData()).getComments());
                        maps.setUserId(((VisualDisplayDeatilAndFollowStore) result.getData()).getUserId());
                        maps.setDeadLine(((VisualDisplayDeatilAndFollowStore) result.getData()).getDeadLine());
                        maps.setEnumType(((VisualDisplayDeatilAndFollowStore) result.getData()).getEnumType());
                        maps.setProjectId(((VisualDisplayDeatilAndFollowStore) result.getData()).getProjectId());
                        maps.setIsClosed(((VisualDisplayDeatilAndFollowStore) result.getData()).isClosed());

                        intent.putExtra("displayDetail", maps);
                        intent.putExtra("followStore", followStore);
                        context.startActivity(intent);
                    } else
                        Tool.showToast(com.syrevel.rpsdk.R.string.Project_Deleted);

                }
                break;
            case 2:
                Tool.showToast(data.getString("response", ""));
                break;
            case 3:
                Tool.showToast(data.getString("errorDesc", ""));
                break;
        }
    }

    private HandlerHolder mHandlerReportStatus = new HandlerHolder(this);

    /**
     * Replies to the report status request from setOnClickListener, with the same what codes as
     * the other service handlers.
     */
    private void handlerReportStatus(Message msg) {
        Bundle data = msg.getData();
        switch (msg.what) {
            case 1:
                boolean isTrue = data.getBoolean("isSuccess");
                if (isTrue) {
                    GetReportStatusResponseObject getReportStatusResponseObject = (GetReportStatusResponseObject) msg.getData().get("responseObject");
                    if (getReportStatusResponseObject != null) {
                        if (getReportStatusResponseObject.getData() != null) {
                            // 查看报告
                            if (getReportStatusResponseObject.getData().isCanVerify()) {
                                showDialog();
                            } else {
                                lookReport();
                            }
                        }

                    }
                } else {
                    Tool.showToast(data.getString("response", ""));
                }
                break;
            case 2:
                Tool.showToast(data.getString("response", ""));
                break;
            case 3:
                Tool.showToast(data.getString("errorDesc", ""));
                break;
        }
    }

    private HandlerHolder mHandlerVeryReport = new HandlerHolder(this);

    /**
     * Handles the reply to verifyDocument sent from the popup's agree choice. The progress dialog
     * is closed before any branch runs, so it is also closed on the error codes 2 and 3.
     */
    private void handlerVeryReport(Message msg) {
        BaseHelper.closeProgress(mProgress);
        Bundle data = msg.getData();
        switch (msg.what) {
            case 1:
                boolean isTrue = data.getBoolean("isSuccess");
                if (isTrue) {
                    Tool.showToast(com.syrevel.rpsdk.R.string.success);
                } else {
                    Tool.showToast(data.getString("response", ""));
                }
                break;
            case 2:
                Tool.showToast(data.getString("response", ""));
                break;
            case 3:
                Tool.showToast(data.getString("errorDesc", ""));
                break;
        }
    }

    /**
     * Receives the display lookup started by image links (type 15). It forwards the detail to
     * mVisualDisplayRecordForImageHanlder and then starts the log query.
     */
    private HandlerHolder mGetVisualDisplayAndStoreByIdForImageHandler = new HandlerHolder(this);


    /**
     * Holds state across messages: 20 stores the display detail and 21 stores the detail and media
     * ids, and both return at once. Every other code is the reply to the log query, handled by the
     * switch below. With no argument, the Handler uses the looper of the thread that creates the
     * adapter.
     */
    private Handler mVisualDisplayRecordForImageHanlder = new Handler() {
        private VisualDisplayDetail maps;
        private String visualDisplayDetailId;
        private String mediaId;

        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            if (msg.what == 20) {
                maps = ((VisualDisplayDetail) data.getSerializable("VisualDisplayDetail"));
                return;
            }
            if (msg.what == 21) {
                visualDisplayDetailId = data.getString("VisualDisplayDetailId");
                mediaId = data.getString("MediaId");
                return;
            }
            switch (msg.what) {
                case 1:
                    boolean isSuccess = data.getBoolean("isSuccess");
                    if (isSuccess) {
                        GetVisualLogResponseObject object = (GetVisualLogResponseObject) data.getSerializable("responseObject");
                        Intent intent = new Intent(context, LookMediaActivity.class);
                        boolean isInsert = false;
                        // Searches the logs for the tapped detail id and, within its media, for
                        // the tapped media id. For example, with logs [L1, L2], detail id L2 and
                        // the media id at index 1, "data" is L2 and "position" is 1. If no media
                        // matches, "position" is left out.
                        for (int j = 0; j < object.getData().length; j++) {
                            VisualDisplayLog log = object.getData()[j];
                            if (log.getId().equals(visualDisplayDetailId)) {
                                intent.putExtra("data", log);
                                Media[] medias = log.getMedias();
                                for (int k = 0; k < medias.length; k++) {
                                    if (medias[k].getMediaId().equals(mediaId)) {
                                        intent.putExtra("position", k);
                                        break;
                                    }
                                }
                                isInsert = true;
                            }
                        }
                        intent.putExtra("visualDisplayLogs", (Serializable) Arrays.asList(object.getData()));
                        // Project status, owner, store and closed flag come from the detail stored
                        // by message 20, not from the log list.
                        intent.putExtra("IsClosed", maps.isClosed());
                        intent.putExtra("createVisualId", maps.getUserId());
                        intent.putExtra("storeId", maps.getStoreId());
                        intent.putExtra("projectStatus", maps.getEnumType());
                        intent.putExtra("visualDisplayId", maps.getVisualDisplayId());
                        intent.putExtra("isRectification",maps.isRectification());
                        // The viewer opens only when the tapped log was found among the returned
                        // logs.
                        if (isInsert)
                            context.startActivity(intent);
                    } else {
                        Tool.showToast(data.getString("response", ""));
                    }
                    // Each of the three reply codes closes the progress dialog that
                    // setOnClickListener opened for this flow.
                    BaseHelper.closeProgress(mProgress);
                    break;
                case 2:
                    Tool.showToast(data.getString("response", ""));
                    BaseHelper.closeProgress(mProgress);
                    break;
                case 3:
                    Tool.showToast(data.getString("errorDesc", ""));
                    BaseHelper.closeProgress(mProgress);
                    break;
            }
        }
    };

    /**
     * Same what codes as the other handlers. Here the detail also gets its store id, which the
     * media viewer is given as "storeId".
     */
    private void getVisualDisplayAndStoreByIdForImageHandler(Message msg) {
        Bundle data = msg.getData();
        switch (msg.what) {
            case 1:
                ApiResultResponseObject result = (ApiResultResponseObject) data.getSerializable("responseObject");
                if (result != null) {
                    if (result.getData() != null) {
                        Intent intent = new Intent(context, RecordListActivity.class);

                        VisualDisplayDetail maps = new VisualDisplayDetail();
                        maps.setVisualDisplayId(((VisualDisplayDeatilAndFollowStore) result.getData()).getVisualDisplayId());
                        maps.setUserName(((VisualDisplayDeatilAndFollowStore) result.getData()).getUserName());
                        maps.setRank(((VisualDisplayDeatilAndFollowStore) result.getData()).getRank());
                        maps.setTitle(((VisualDisplayDeatilAndFollowStore) result.getData()).getTitle());
                        maps.setStatus(((VisualDisplayDeatilAndFollowStore) result.getData()).getStatus());
                        maps.setUpdateDate(((VisualDisplayDeatilAndFollowStore) result.getData()).getUpdateDate());
                        maps.setAddDate(((VisualDisplayDeatilAndFollowStore) result.getData()).getAddDate());
                        maps.setShopMapId(((VisualDisplayDeatilAndFollowStore) result.getData()).getShopMapId());
                        maps.setX(((VisualDisplayDeatilAndFollowStore) result.getData()).getX());
                        maps.setY(((VisualDisplayDeatilAndFollowStore) result.getData()).getY());
                        maps.setComments(((VisualDisplayDeatilAndFollowStore) result.getData()).getComments());
                        maps.setUserId(((VisualDisplayDeatilAndFollowStore) result.getData()).getUserId());
                        maps.setDeadLine(((VisualDisplayDeatilAndFollowStore) result.getData()).getDeadLine());
                        maps.setEnumType(((VisualDisplayDeatilAndFollowStore) result.getData()).getEnumType());
                        maps.setProjectId(((VisualDisplayDeatilAndFollowStore) result.getData()).getProjectId());
                        maps.setIsClosed(((VisualDisplayDeatilAndFollowStore) result.getData()).isClosed());
                        maps.setStoreId(((VisualDisplayDeatilAndFollowStore) result.getData()).getStoreId());


                        // Message 20 is queued before the log query starts, so the detail is
                        // stored in the record handler by the time a reply from its looper is
                        // handled.
                        Message message = new Message();
                        message.what = 20;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("VisualDisplayDetail", maps);
                        message.setData(bundle);
                        mVisualDisplayRecordForImageHanlder.sendMessage(message);

                        // The record handler is the reply target, so the log result arrives there
                        // as what 1, 2 or 3.
                        Control.getControl().getNewVisualMerchandisingService().queryVisualDisplayLog(context, mVisualDisplayRecordForImageHanlder, maps.getVisualDisplayId());
                    } else {
                        // When the project is gone, the flow ends here, so the progress dialog is
                        // closed before the toast is shown.
                        BaseHelper.closeProgress(mProgress);
                        Tool.showToast(com.syrevel.rpsdk.R.string.Project_Deleted);
                    }
                }
                break;
            case 2:
                Tool.showToast(data.getString("response", ""));
                BaseHelper.closeProgress(mProgress);
                break;
            case 3:
                Tool.showToast(data.getString("errorDesc", ""));
                BaseHelper.closeProgress(mProgress);
                break;
        }
    }

    /**
     * The list of texts and the list of listeners are matched by index: open the report, agree
     * (which opens the popup to confirm or add remarks), or reject (which opens the remark screen
     * with isPass -1).
     */
    private void showDialog() {
        List<String> list = new ArrayList<>();
        list.add(0, context.getString(com.syrevel.rpsdk.R.string.Open_the_Report));
        list.add(1, context.getString(com.syrevel.rpsdk.R.string.the_Report_Agree));
        list.add(2, context.getString(com.syrevel.rpsdk.R.string.Reject_the_Report));
        List<View.OnClickListener> listener = new ArrayList<>();
        listener.add(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lookReport();
            }
        });
        listener.add(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopwindow();
                mPopWindowReport.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);// 设置layout在PopupWindow中显示的位置

            }
        });
        listener.add(2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddRemarkActivity.class);
                intent.putExtra("DocId", (String) ((Map) (mExtraObjectReport.getLinkData())).get("ReportId"));
                intent.putExtra("isPass", -1);
                context.startActivity(intent);
            }
        });
        new CustomerDialog(context, R.style.customer_dialog, list, listener, null).show();
    }

    /**
     * Reads Url, Message and ReportId from the stored report link, opens the file through open(),
     * and updates the document status. The update is given a fresh Handler that this adapter does
     * not read.
     */
    private void lookReport() {
        if (mExtraObjectReport.getLinkData() != null && !"".equals(mExtraObjectReport.getLinkData())) {
            Map map = (Map) mExtraObjectReport.getLinkData();
            if (map != null) {
                open((String) map.get("Url"), (String) map.get("Message"));
                Control.getControl().getDocumentService().updateDocStatus(CCPApplication.getInstance(), new Handler(), (String) map.get("ReportId"));
            }
        }
    }


    /**
     * 对需要弹出来的布局以及控件做处理
     */
    public void initPopwindow() {

        List<String> list = new ArrayList<>();
        list.add(0, context.getString(com.syrevel.rpsdk.R.string.Agree_the_Report));
        list.add(1, context.getString(com.syrevel.rpsdk.R.string.add_the_remarks));
        list.add(2, context.getString(com.syrevel.rpsdk.R.string.cancle));
        List<View.OnClickListener> listener = new ArrayList<>();
        listener.add(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Map map = (Map) mExtraObjectReport.getLinkData();
                String docId = (String) map.get("ReportId");
                Control.getControl().getDocumentService().verifyDocument(context, mHandlerVeryReport, docId, 1, null);
                popupWindowDismiss();
            }
        });
        listener.add(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddRemarkActivity.class);
                intent.putExtra("DocId", (String) ((Map) (mExtraObjectReport.getLinkData())).get("ReportId"));
                intent.putExtra("isPass", 1);
                context.startActivity(intent);

                popupWindowDismiss();
            }
        });
        listener.add(2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowDismiss();
            }
        });
        // 外部布局进行加载
        ReminderDialog reminderDialog = new ReminderDialog(context, "", list, listener, mMetrics);
        // The popup comes from ReminderDialog and replaces any earlier instance held in
        // mPopWindowReport.
        mPopWindowReport = reminderDialog.initPopupView(context);

        mPopWindowReport.setBackgroundDrawable(new PaintDrawable(android.graphics.Color.TRANSPARENT));
    }

    /**
     * 设置popwindow消失的方法
     */
    public void popupWindowDismiss() {
        // The check keeps dismiss from being called on a popup that is already closed. It expects
        // initPopwindow to have run first, since the field is null until then.
        if (mPopWindowReport.isShowing()) {
            mPopWindowReport.dismiss();
        }
    }

}
