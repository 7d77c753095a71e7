/*
 * Binds a list of maintenance issue messages to chat-style rows, one row per message, and picks
 * each row's icon, title, body and attachments from the message's numeric type. getView reuses a
 * Holder per recycled row, resets the views that only some types use, and then a switch fills the
 * type-specific parts, mostly from a JSON remark parsed with Gson. Pictures open in
 * LookPictureActivity, and documents are listed by the nested StoreFileAdapter, which keeps
 * downloads in a fixed external directory and opens them through file-type intents. Long presses
 * and blank taps open one shared copy/delete dialog whose option lists are refilled on each use.
 * Deletion is only reported through the DeleteMessage callback, so its owner must change the list
 * and refresh the view.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenvovio.maintainsdk.business.maintenance.vo.Doc;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueMessage;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNUser;
import com.zenvovio.retailplus.mnt.activity.MaintainApplyDetailsActivity;
import com.zenvovio.retailplus.mnt.activity.MaintainDetailsActivity;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.rpsdk.utils.FileType;
import com.zenvovio.rpsdk.utils.GsonUtil;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.rpsdk.widgetvo.Media;
import com.zenvovio.widget.BlankClickGridView;
import com.zenvovio.widget.CustomerDialog;
import com.zenvovio.widget.ExpendTextView;
import com.zenvovio.widget.lookpicture.LookPictureActivity;
import com.syrevel.bo.Control;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.vm.imageutil.MyListView;
import com.syrevel.util.OpenFiles;
import com.syrevel.util.RVDateTime;
import com.syrevel.util.Tool;
import com.syrevel.widget.DownloadProgressDialog;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * Every row is built from mContext and the current message list; the copy dialog, its option lists
 * and the delete callback further down are shared by all rows.
 */
public class RepairApplyDetailsAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, look up strings and resource arrays, reach the clipboard and start
     * activities, and to switch behavior through instanceof checks against the two detail
     * activities.
     */
    Context mContext;
    /**
     * Read directly by getCount and getItem, so it must not be null; positions index straight into
     * it.
     */
    private List<MTNIssueMessage> mMTNIssueMessages;

    /**
     * Keeps the given list as is; the adapter reads it on every bind rather than holding its own
     * copy.
     */
    public RepairApplyDetailsAdapter(Context context, List<MTNIssueMessage> listMTNIssueMessages){
        mContext =context;
        mMTNIssueMessages = listMTNIssueMessages;
    }

    /**
     * Replaces the backing list without calling notifyDataSetChanged, so the caller must notify
     * the list view itself before the rows show the new messages.
     */
    public void setmMTNIssueMessages(List<MTNIssueMessage> listMTNIssueMessages){
        mMTNIssueMessages = listMTNIssueMessages;
    }

    @Override
    public int getCount() {
        return mMTNIssueMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return mMTNIssueMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when messages are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        MTNIssueMessage entity =(MTNIssueMessage)getItem(position);
        // Only a freshly inflated row looks up its child views; a recycled row takes the Holder
        // from its tag, so the row layout must contain every id looked up here.
        if(convertView == null){
            holder=new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mnt_act_maintainapplydetails_lv_item, null);
            holder.ivPortrait = (ImageView) convertView.findViewById(R.id.mnt_act_repairapplydetails_lv_item_iv_portrait);
            holder.gvPicture = (BlankClickGridView) convertView.findViewById(R.id.mnt_act_repairapplydetails_lv_item_gv_picture);
            holder.tvName =(TextView)convertView.findViewById(R.id.mnt_act_repairapplydetails_lv_item_tv_name);
            holder.tvRemindPerson =(TextView)convertView.findViewById(R.id.mnt_act_repairapplydetails_lv_item_tv_remindperson);
            holder.work_view = convertView.findViewById(R.id.work_view);
            holder.delivery_view = convertView.findViewById(R.id.delivery_view);
            holder.tvContent =(ExpendTextView)convertView.findViewById(R.id.mnt_act_repairapplydetails_lv_item_tv_message);
            holder.tvFinishTime =(TextView)convertView.findViewById(R.id.mnt_act_repairapplydetails_lv_item_tv_finish_time);
            holder.tvInstallationDate = convertView.findViewById(R.id.installation_date_tv);
            holder.tvTime=(TextView)convertView.findViewById(R.id.mnt_act_repairapplydetails_lv_item_tv_time);
            holder.rbScore=(RatingBar)convertView.findViewById(R.id.mnt_act_repairapplydetails_lv_item_rb_score);
            holder.rbMaintainQuality = (RatingBar) convertView.findViewById(R.id.mnt_act_repairapplydetails_lv_item_rb_maintain_quality);
            holder.rbMaintainSpeed = (RatingBar) convertView.findViewById(R.id.mnt_act_repairapplydetails_lv_item_rb_maintain_speed);
            holder.rbServiceAttitude = (RatingBar) convertView.findViewById(R.id.mnt_act_repairapplydetails_lv_item_rb_service_attitude);
            holder.mListViewFile = (MyListView) convertView.findViewById(R.id.mnt_act_repairapplydetails_lv_file);//文件布局
            holder.pass_amount_tv = convertView.findViewById(R.id.pass_amount_tv);
            // 聊天消息折叠
            holder.tvAll =convertView.findViewById(R.id.mnt_act_repairapplydetails_lv_item_text_all);
            holder.tvClose =convertView.findViewById(R.id.mnt_act_repairapplydetails_lv_item_text_close);

            //评价页布局
            holder.tvMaintainQuality = convertView.findViewById(R.id.mnt_act_repairapplydetails_lv_item_tv_maintain_quality);
            holder.tvMaintainSpeed = convertView.findViewById(R.id.mnt_act_repairapplydetails_lv_item_tv_maintain_speed);
            holder.tvServiceAttitude = convertView.findViewById(R.id.mnt_act_repairapplydetails_lv_item_tv_service_attitude);
            holder.tvAcceptContent = convertView.findViewById(R.id.mnt_act_repairapplydetails_lv_item_tv_accept_message);
            holder.gvAcceptPicture = convertView.findViewById(R.id.mnt_act_repairapplydetails_lv_item_gv_accept_picture);
            holder.rlEvaluate = convertView.findViewById(R.id.mnt_act_repairapplydetails_lv_item_rl_evalute);
            holder.mntImageViewDelete = convertView.findViewById(R.id.mnt_image_view_delete);
            holder.rootLayout = convertView.findViewById(R.id.root_layout);
            holder.maintain_score_tv = (View) convertView.findViewById(R.id.mnt_act_repairapplydetails_lv_item_rl_maintain_score);
            holder.maintain_score = (View) convertView.findViewById(R.id.rl_maintain_score);

            // Storing the holder on the row lets the else branch skip the findViewById pass when
            // the list recycles the view.
            convertView.setTag(holder);
        }else{
            holder=(Holder)convertView.getTag();
        }
        // strName is HTML: the sender name in a font color picked by rank, with ranks 1 to 4 each
        // having a color and any other rank getting gray. With no sender it stays empty, so titles
        // then start with the separating space.
        MTNUser user = entity.getUser();
        String strPortrait="";
        String strName="";
        if(user!=null){
            switch (entity.getUser().getRank()){
                case 1:
                    strName="<font color = #964696 >"+entity.getUser().getName()+"</font></br>";
                    break;
                case 2:
                    strName="<font color = #E66E0A >"+entity.getUser().getName()+"</font></br>";
                    break;
                case 3:
                    strName="<font color = #3269AF >"+entity.getUser().getName()+"</font></br>";
                    break;
                case 4:
                    strName="<font color = #96AA14 >"+entity.getUser().getName()+"</font></br>";
                    break;
                default:strName="<font color = #b3b3b3 >"+entity.getUser().getName()+"</font></br>";
                    break;
            }
        }

        // sTime stays empty when the message has no add date or the date fails to parse, so the
        // time view is blanked instead of keeping a recycled value.
        String sTime = "";
        if(!SDKUtil.isNull(entity.getAddDate())){
            // The stored date string goes through TimeZoneUtil.timezoneGMT8ToDefault first, is
            // then parsed with the pattern below, and RVDateTime.RVfriendlyFormat turns the result
            // into the display text.
            String dateNew = TimeZoneUtil.timezoneGMT8ToDefault(entity.getAddDate());
            try {
                Date date = RVDateTime.parseDate(dateNew,"yyyy-MM-dd HH:mm:ss");
                sTime = RVDateTime.RVfriendlyFormat(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // These resets run on every bind because a recycled row can still show state left by a
        // message of another type; branches that need a view turn it back on.
        holder.work_view.setVisibility(View.GONE);
        holder.delivery_view.setVisibility(View.GONE);
        // The worker and delivery links of a message open its worker or its delivery tracking.
        View.OnClickListener linkListener = new RepairApplyDetailsAdapter$3(this, entity);
        holder.work_view.setOnClickListener(linkListener);
        holder.delivery_view.setOnClickListener(linkListener);
        // The default branch hides the whole row, so a row reused from an unknown type has to be
        // made visible again before binding.
        holder.rootLayout.setVisibility(View.VISIBLE);
        // Only type 9 shows the pass amount, and only when it is non-empty, so every other type
        // relies on this reset to keep it hidden.
        holder.pass_amount_tv.setVisibility(View.GONE);
        // Types with documents turn the file list back on in their branch; the others rely on this
        // default.
        holder.mListViewFile.setVisibility(View.GONE);
        // Only the sender's own type 1 message installs a row long-press handler; clearing it here
        // keeps a recycled row from offering delete on another user's message.
        holder.rootLayout.setOnLongClickListener(null);

        // 确认安装日期
        holder.tvInstallationDate.setVisibility(View.GONE);


        // Most branches parse getMessageMemo().getRemark() as a JSON object and read optional
        // string fields such as data_action and data_remark. GsonUtil.isJsonNotNull guards each
        // read, so an absent field keeps the empty default and the text around it still renders.
        switch (entity.getMessageType()) {

            // Types 13 and 26 share a title-only layout: 13 puts the sender's colored name before
            // data_action, while 26 uses the fixed system-automatically string in its place.
            case 13:
            case 26:
                holder.ivPortrait.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_graytick);
                JsonObject jsonServer = new Gson().fromJson(entity.getMessageMemo().getRemark(), JsonObject.class);
                String action_13="";
                if(GsonUtil.isJsonNotNull("data_action",jsonServer)){
                    action_13 = jsonServer.get("data_action").getAsString();
                }
                if(entity.getMessageType() == 13){
                    holder.tvName.setText(Html.fromHtml(strName + " " + action_13));
                }else {
                    holder.tvName.setText(Html.fromHtml(mContext.getString(com.syrevel.rpsdk.R.string.mnt_system_automatically) + " " + action_13));
                }
                // Title-only types hide every content part and the delete icon, leaving the icon,
                // the title and the time.
                holder.tvAll.setVisibility(View.GONE);
                holder.tvClose.setVisibility(View.GONE);
                holder.tvRemindPerson.setVisibility(View.GONE);
                holder.tvContent.setVisibility(View.GONE);
                holder.tvFinishTime.setVisibility(View.GONE);
                holder.gvPicture.setVisibility(View.GONE);
                holder.rbScore.setVisibility(View.GONE);
                holder.rlEvaluate.setVisibility(View.GONE);
                holder.tvTime.setText(sTime);
                holder.mntImageViewDelete.setVisibility(View.INVISIBLE);
                break;
            // Type 1 is a message written by a user: real avatar, free text with folding,
            // @-mentions, pictures, documents and, for the sender, copy and delete.
            case 1:
                // Picasso loads the thumbnail and shows the default person icon while loading and
                // on error; without a thumbnail URL the same icon is set directly, so a recycled
                // avatar is always replaced.
                if(entity.getUser()!=null && !SDKUtil.isNull(entity.getUser().getThumb())){
                    strPortrait = entity.getUser().getThumb();
                    Picasso.get().load(strPortrait).placeholder(com.syrevel.rpsdk.R.drawable.icon_bm_default_person).error(com.syrevel.rpsdk.R.drawable.icon_bm_default_person).into(holder.ivPortrait);
                }else{
                    holder.ivPortrait.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_default_person);
                }
                JsonObject jsonServer1 = new Gson().fromJson(entity.getMessageMemo().getRemark(), JsonObject.class);
                String data_remark = "";
                if(GsonUtil.isJsonNotNull("data_remark",jsonServer1)){
                    data_remark = jsonServer1.get("data_remark").getAsString();
                }
                if(!SDKUtil.isNull(data_remark)){
                    holder.tvContent.setVisibility(View.VISIBLE);
                    holder.tvContent.setText(data_remark);
                }else{
                    holder.tvContent.setVisibility(View.GONE);
                }
                // The line count is only known after the text view has been laid out, so the fold
                // check runs in a posted runnable instead of right after setText.
                holder.tvContent.post(() -> {
                    int lineCount = holder.tvContent.getLineCount();  // 获取总行数
                    // More than five lines clamps the view to five and shows the expand link, so a
                    // seven-line message first shows five lines with the link; five lines or fewer
                    // show neither link.
                    if (lineCount > 5) {
                        // 设置最大行数为5
                        holder.tvContent.setMaxLines(5);   // 设置最大显示行数为5行
                        holder.tvAll.setVisibility(View.VISIBLE);
                        holder.tvClose.setVisibility(View.GONE);

                    } else {
                        holder.tvAll.setVisibility(View.GONE);
                        holder.tvClose.setVisibility(View.GONE);
                    }
                });

                // Expand and collapse swap the line limit and the visibility of the two links;
                // they are set again on every bind so they always act on the holder of the row
                // being bound.
                holder.tvAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 展开全部
                        holder.tvContent.setMaxLines(Integer.MAX_VALUE);
                        holder.tvAll.setVisibility(View.GONE);
                        holder.tvClose.setVisibility(View.VISIBLE);

                    }
                });
                holder.tvClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 收起
                        holder.tvContent.setMaxLines(5);
                        holder.tvAll.setVisibility(View.VISIBLE);
                        holder.tvClose.setVisibility(View.GONE);
                    }
                });

                // rank is declared in this branch but reused by the type 2 and 3 loops, which
                // share the scope of the switch block.
                String name = "";
                int rank;
                // Each mentioned user adds "@" and their name in the rank color, with no
                // separator, so mentions of A and B read "@A@B".
                for (MTNUser user1 : entity.getMessageMemo().getUsers()) {
                    rank = user1.getRank();
                    switch (rank) {
                        case 1:
                            name += "@" + "<font color = #964696 >" + user1.getName() + "</font>";
                            break;
                        case 2:
                            name += "@" + "<font color = #E66E0A >" + user1.getName() + "</font>";
                            break;
                        case 3:
                            name += "@" + "<font color = #3269AF >" + user1.getName() + "</font>";
                            break;
                        case 4:
                            name += "@" + "<font color = #96AA14 >" + user1.getName() + "</font>";
                            break;
                        default:
                            name += "@" + "<font color = #b3b3b3 >" + user1.getName() + "</font>";
                            break;
                    }
                }

                if (!name.equals("")) {
                    holder.tvRemindPerson.setVisibility(View.VISIBLE);
                    holder.tvRemindPerson.setText(Html.fromHtml(name));
                } else {
                    holder.tvRemindPerson.setVisibility(View.GONE);
                }
                // Type 1 shows only the colored sender name as title, with no action text.
                holder.tvName.setText(Html.fromHtml(strName));
                holder.tvFinishTime.setVisibility(View.GONE);
                // Pictures show whenever the image list is non-null, even if it is empty, while
                // documents need a non-empty list; the same rule repeats in the other branches.
                if (entity.getMessageMemo().getImages() != null)  {
                    holder.gvPicture.setVisibility(View.VISIBLE);
                    holder.gvPicture.setAdapter(new MessageGridAdapter(mContext, entity.getMessageMemo().getImages()));
                }else {
                    holder.gvPicture.setVisibility(View.GONE);
                }

                if (entity.getMessageMemo().getDocs() != null && entity.getMessageMemo().getDocs().size()>0)  {
                    holder.mListViewFile.setVisibility(View.VISIBLE);
                    holder.mListViewFile.setAdapter(new StoreFileAdapter(entity.getMessageMemo().getDocs()));
                }else {
                    holder.mListViewFile.setVisibility(View.GONE);
                }

                holder.rbScore.setVisibility(View.GONE);
                holder.rlEvaluate.setVisibility(View.GONE);
                holder.tvTime.setText(sTime);
                //复制删除
                if(isOwnMessage(entity)){//自己发的信息
                    holder.rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            copyAndDelete(entity,holder);
                            return true;
                        }
                    }); //文本长按删除监听
                }else {
                    holder.mntImageViewDelete.setVisibility(View.INVISIBLE);
                }

                break;
            // Types 2 and 3 build the same title: sender name, data_action text, then every listed
            // user in rank color, each followed by a comma and a space.
            case 2:
                holder.ivPortrait.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_user);
                String person_2="";
                String temp_2="";
                JsonObject jsonServer_2 = new Gson().fromJson(entity.getMessageMemo().getRemark(), JsonObject.class);
                if(GsonUtil.isJsonNotNull("data_action",jsonServer_2)){
                    person_2 = jsonServer_2.get("data_action").getAsString();
                }

                for (MTNUser user1 :entity.getMessageMemo().getUsers()){
                    rank=user1.getRank();
                    switch (rank) {
                        case 1:
                            temp_2 += "<font color = #964696 >"+user1.getName()+"</font>"+", ";
                            break;
                        case 2:
                            temp_2 += "<font color = #E66E0A >"+user1.getName()+"</font>"+", ";
                            break;
                        case 3:
                            temp_2 += "<font color = #3269AF >"+user1.getName()+"</font>"+", ";
                            break;
                        case 4:
                            temp_2 += "<font color = #96AA14 >"+user1.getName()+"</font>"+", ";
                            break;
                        default:
                            temp_2 += "<font color = #b3b3b3 >"+user1.getName()+"</font>"+", ";
                            break;
                    }
                }
                // Drops the trailing comma and space the loop leaves, so users A and B end as
                // "...A</font>, ...B</font>".
                temp_2 = temp_2.substring(0,temp_2.length()-2);
                holder.tvName.setText(Html.fromHtml(strName + " " + person_2 + " " + temp_2));
                holder.tvAll.setVisibility(View.GONE);
                holder.tvClose.setVisibility(View.GONE);
                holder.tvRemindPerson.setVisibility(View.GONE);
                holder.tvContent.setVisibility(View.GONE);
                holder.tvFinishTime.setVisibility(View.GONE);
                holder.gvPicture.setVisibility(View.GONE);
                holder.rbScore.setVisibility(View.GONE);
                holder.rlEvaluate.setVisibility(View.GONE);
                holder.tvTime.setText(sTime);
                holder.mntImageViewDelete.setVisibility(View.INVISIBLE);
                break;
            // Same layout and icon as type 2; only the type number differs.
            case 3:
                holder.ivPortrait.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_user);
                String person_3="";
                String temp_3="";
                JsonObject jsonServer_3 = new Gson().fromJson(entity.getMessageMemo().getRemark(), JsonObject.class);
                if(GsonUtil.isJsonNotNull("data_action",jsonServer_3)){
                    person_3 = jsonServer_3.get("data_action").getAsString();
                }

                for (MTNUser user1 :entity.getMessageMemo().getUsers()){
                     rank=user1.getRank();
                     switch (rank) {
                        case 1:
                            temp_3 += "<font color = #964696 >"+user1.getName()+"</font>"+", ";
                            break;
                        case 2:
                            temp_3 += "<font color = #E66E0A >"+user1.getName()+"</font>"+", ";
                            break;
                        case 3:
                            temp_3 += "<font color = #3269AF >"+user1.getName()+"</font>"+", ";
                            break;
                        case 4:
                            temp_3 += "<font color = #96AA14 >"+user1.getName()+"</font>"+", ";
                            break;
                        default:
                            temp_3 += "<font color = #b3b3b3 >"+user1.getName()+"</font>"+", ";
                            break;
                    }
                }
                temp_3 = temp_3.substring(0,temp_3.length()-2);
                holder.tvName.setText(Html.fromHtml(strName + " " + person_3 + " " + temp_3));
                holder.tvAll.setVisibility(View.GONE);
                holder.tvClose.setVisibility(View.GONE);
                holder.tvRemindPerson.setVisibility(View.GONE);
                holder.tvContent.setVisibility(View.GONE);
                holder.tvFinishTime.setVisibility(View.GONE);
                holder.gvPicture.setVisibility(View.GONE);
                holder.rbScore.setVisibility(View.GONE);
                holder.rlEvaluate.setVisibility(View.GONE);
                holder.tvTime.setText(sTime);
                holder.mntImageViewDelete.setVisibility(View.INVISIBLE);
                break;
            // Type 4 puts data_action in the title next to the sender and shows pictures and
            // documents, but no body text.
            case 4:
                JsonObject jsonServer_4 = new Gson().fromJson(entity.getMessageMemo().getRemark(), JsonObject.class);
                String action_4="";
                if(GsonUtil.isJsonNotNull("data_action",jsonServer_4)){
                    action_4 = jsonServer_4.get("data_action").getAsString();
                }
                holder.ivPortrait.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_bankrp);
                holder.tvName.setText(Html.fromHtml(strName + " " + action_4));
                holder.tvAll.setVisibility(View.GONE);
                holder.tvClose.setVisibility(View.GONE);
                holder.tvRemindPerson.setVisibility(View.GONE);
                holder.tvContent.setVisibility(View.GONE);
                holder.tvFinishTime.setVisibility(View.GONE);
                if (entity.getMessageMemo().getImages() != null)  {
                    holder.gvPicture.setVisibility(View.VISIBLE);
                    holder.gvPicture.setAdapter(new MessageGridAdapter(mContext, entity.getMessageMemo().getImages()));
                }else {
                    holder.gvPicture.setVisibility(View.GONE);
                }
                if (entity.getMessageMemo().getDocs() != null && entity.getMessageMemo().getDocs().size()>0)  {
                    holder.mListViewFile.setVisibility(View.VISIBLE);
                    holder.mListViewFile.setAdapter(new StoreFileAdapter(entity.getMessageMemo().getDocs()));
                }else {
                    holder.mListViewFile.setVisibility(View.GONE);
                }


                holder.rbScore.setVisibility(View.GONE);
                holder.rlEvaluate.setVisibility(View.GONE);
                holder.tvTime.setText(sTime);
                holder.mntImageViewDelete.setVisibility(View.INVISIBLE);
                break;
            // Types 5 and 8 put data_action in the title and the data_remark reason in the body,
            // which is hidden when there is no reason; attachments follow the usual rule.
            case 5:
            case 8:
                holder.ivPortrait.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_graycross);
                JsonObject jsonServer_8 = new Gson().fromJson(entity.getMessageMemo().getRemark(), JsonObject.class);
                String action_8="";
                String reason_8="";
                if(GsonUtil.isJsonNotNull("data_action",jsonServer_8)){
                    action_8 = jsonServer_8.get("data_action").getAsString();
                }
                if(GsonUtil.isJsonNotNull("data_remark",jsonServer_8)){
                    reason_8 = jsonServer_8.get("data_remark").getAsString();
                }
                holder.tvAll.setVisibility(View.GONE);
                holder.tvClose.setVisibility(View.GONE);
                holder.tvRemindPerson.setVisibility(View.GONE);
                if(!SDKUtil.isNull(reason_8) ){
                    holder.tvContent.setVisibility(View.VISIBLE);
                    holder.tvContent.setText(reason_8);
                }else{
                    holder.tvContent.setVisibility(View.GONE);
                }

                holder.tvName.setText(Html.fromHtml(strName + " " + action_8));
                holder.tvFinishTime.setVisibility(View.GONE);
                if (entity.getMessageMemo().getImages() != null)  {
                    holder.gvPicture.setVisibility(View.VISIBLE);
                    holder.gvPicture.setAdapter(new MessageGridAdapter(mContext, entity.getMessageMemo().getImages()));
                }else {
                    holder.gvPicture.setVisibility(View.GONE);
                }
                if (entity.getMessageMemo().getDocs() != null && entity.getMessageMemo().getDocs().size()>0)  {
                    holder.mListViewFile.setVisibility(View.VISIBLE);
                    holder.mListViewFile.setAdapter(new StoreFileAdapter(entity.getMessageMemo().getDocs()));
                }else {
                    holder.mListViewFile.setVisibility(View.GONE);
                }
                holder.rbScore.setVisibility(View.GONE);
                holder.rlEvaluate.setVisibility(View.GONE);
                holder.tvTime.setText(sTime);
                holder.mntImageViewDelete.setVisibility(View.INVISIBLE);
                break;
            // Type 6 puts data_remark, not data_action, into the title after the sender name and
            // shows nothing else.
            case 6:
                holder.ivPortrait.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_marktick);
                JsonObject jsonServer_6 = new Gson().fromJson(entity.getMessageMemo().getRemark(), JsonObject.class);
                String action_6="";
                if(GsonUtil.isJsonNotNull("data_remark",jsonServer_6)){
                    action_6 = jsonServer_6.get("data_remark").getAsString();
                }
                holder.tvName.setText(Html.fromHtml(strName + " " + action_6 ));
                holder.tvAll.setVisibility(View.GONE);
                holder.tvClose.setVisibility(View.GONE);
                holder.tvRemindPerson.setVisibility(View.GONE);
                holder.tvContent.setVisibility(View.GONE);
                holder.tvFinishTime.setVisibility(View.GONE);
                holder.gvPicture.setVisibility(View.GONE);
                holder.rbScore.setVisibility(View.GONE);
                holder.rlEvaluate.setVisibility(View.GONE);
                holder.tvTime.setText(sTime);
                holder.mntImageViewDelete.setVisibility(View.INVISIBLE);
                break;
            // Type 9 is the acceptance entry: the title with data_action, an optional completion
            // time and installation date, and the evaluation block with its own picture grid,
            // remark text, up to three ratings and the pass amount.
            case 9:
                holder.ivPortrait.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_graytick);
                JsonObject jsonServer_9 = new Gson().fromJson(entity.getMessageMemo().getRemark(), JsonObject.class);
                String action_9 = "";
                String content_9 = "";
                String completeTime = "";
                String finishDate = "";
                if(GsonUtil.isJsonNotNull("data_action",jsonServer_9)){
                    action_9 = jsonServer_9.get("data_action").getAsString();
                }
                if(GsonUtil.isJsonNotNull("data_remark",jsonServer_9)){
                    content_9 = jsonServer_9.get("data_remark").getAsString();
                }
                if(GsonUtil.isJsonNotNull("data_time",jsonServer_9)){
                    completeTime = jsonServer_9.get("data_time").getAsString();
                }
                if(GsonUtil.isJsonNotNull("installation_time",jsonServer_9)){
                    finishDate = jsonServer_9.get("installation_time").getAsString();
                }
                holder.tvName.setText(Html.fromHtml(strName + " " +  action_9));
                holder.tvAll.setVisibility(View.GONE);
                holder.tvClose.setVisibility(View.GONE);
                holder.tvRemindPerson.setVisibility(View.GONE);
                holder.tvContent.setVisibility(View.GONE);
                // completeTime and finishDate are shown exactly as the JSON holds them, without
                // parsing or time-zone shifting, unlike the message time.
                if (!TextUtils.isEmpty(completeTime)){
                    holder.tvFinishTime.setVisibility(View.VISIBLE);
                    holder.tvFinishTime.setText(completeTime);
                }
                else{
                    holder.tvFinishTime.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(finishDate)){
                    holder.tvInstallationDate.setVisibility(View.VISIBLE);
                    holder.tvInstallationDate.setText(finishDate);
                }
                else{
                    holder.tvInstallationDate.setVisibility(View.GONE);
                }
                // The ordinary picture grid stays hidden here; this type puts its images into
                // gvAcceptPicture inside the evaluation block instead.
                holder.gvPicture.setVisibility(View.GONE);
                if (entity.getMessageMemo().getImages() != null)  {
                    holder.gvAcceptPicture.setVisibility(View.VISIBLE);
                    holder.gvAcceptPicture.setAdapter(new MessageGridAdapter(mContext, entity.getMessageMemo().getImages()));
                }else {
                    holder.gvAcceptPicture.setVisibility(View.GONE);
                }

                holder.rlEvaluate.setVisibility(View.VISIBLE);
                if(!SDKUtil.isNull(content_9) ){
                    holder.tvAcceptContent.setVisibility(View.VISIBLE);
                    holder.tvAcceptContent.setText(content_9);
                }else{
                    holder.tvAcceptContent.setVisibility(View.GONE);
                }
                // The host activity picks the rating labels: in MaintainApplyDetailsActivity all
                // three ratings show with the maintenance labels, anywhere else the
                // service-attitude rating is hidden and the quality and express-speed labels are
                // used.
                if (mContext instanceof MaintainApplyDetailsActivity) {
                    holder.tvServiceAttitude.setVisibility(View.VISIBLE);
                    holder.rbServiceAttitude.setVisibility(View.VISIBLE);
                    holder.tvMaintainQuality.setText(mContext.getString(com.syrevel.rpsdk.R.string.maintain_quality));
                    holder.tvMaintainSpeed.setText(mContext.getString(com.syrevel.rpsdk.R.string.maintain_speed));
                } else {
                    holder.tvServiceAttitude.setVisibility(View.GONE);
                    holder.rbServiceAttitude.setVisibility(View.GONE);
                    holder.tvMaintainQuality.setText(mContext.getString(com.syrevel.rpsdk.R.string.mnt_quality));
                    holder.tvMaintainSpeed.setText(mContext.getString(com.syrevel.rpsdk.R.string.express_speed));
                }

                // Each score goes through intValue before becoming a float, so the bars get whole
                // values; the three score getters must return non-null values for this branch to
                // bind.
                float score = entity.getMessageMemo().getScore().intValue();
                float score1 = entity.getMessageMemo().getScore1().intValue();
                float score2 = entity.getMessageMemo().getScore2().intValue();
                String passAmount = entity.getMessageMemo().getPassAmount();
                // With amount "12" the line reads the pass-quantity label, a colon and "12"; an
                // empty amount leaves the view hidden by the earlier reset.
                if (!TextUtils.isEmpty(passAmount)) {
                    holder.pass_amount_tv.setVisibility(View.VISIBLE);
                    holder.pass_amount_tv.setText(mContext.getString(com.syrevel.rpsdk.R.string.mnt_pass_qty) + ":" + passAmount);
                }
                holder.rbMaintainQuality.setRating(score);
                holder.rbMaintainSpeed.setRating(score1);
                holder.rbServiceAttitude.setRating(score2);
                // All three scores at zero hide the score area as unrated; any non-zero score
                // shows all of it.
                if (score == 0.0F && score1 == 0.0F && score2 == 0.0F) {
                    holder.maintain_score_tv.setVisibility(View.GONE);
                    holder.maintain_score.setVisibility(View.GONE);
                } else {
                    holder.maintain_score_tv.setVisibility(View.VISIBLE);
                    holder.maintain_score.setVisibility(View.VISIBLE);
                }
                holder.tvTime.setText(sTime);
                holder.mntImageViewDelete.setVisibility(View.INVISIBLE);

                break;
            // Types 60 and 62 show the sender and the pass-approval string, optionally followed by
            // how the approval count changed, plus attachments.
            case 60:
            case 62:
                holder.ivPortrait.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_graytick);
                String time = entity.getMessageMemo().getOldApprovalCount();
                String timeNew = entity.getMessageMemo().getNewApprovalCount();
                // With old count "2" and new count "3" the suffix is a comma, the from-string,
                // "2", the change-to string and "3"; a null old count drops the suffix entirely.
                String strRevise = ","+mContext.getString(com.syrevel.rpsdk.R.string.mnt_num_from)+time  + mContext.getString(com.syrevel.rpsdk.R.string.mnt_change_to)+timeNew;
                if (time == null){
                    strRevise = "";
                }
                holder.tvName.setText(Html.fromHtml(strName + " " + mContext.getString(com.syrevel.rpsdk.R.string.mnt_pass_approval)+ strRevise));
                holder.tvAll.setVisibility(View.GONE);
                holder.tvClose.setVisibility(View.GONE);
                holder.tvRemindPerson.setVisibility(View.GONE);
                holder.tvContent.setVisibility(View.GONE);
                holder.tvFinishTime.setVisibility(View.GONE);
                if (entity.getMessageMemo().getImages() != null)  {
                    holder.gvPicture.setVisibility(View.VISIBLE);
                    holder.gvPicture.setAdapter(new MessageGridAdapter(mContext, entity.getMessageMemo().getImages()));
                }else {
                    holder.gvPicture.setVisibility(View.GONE);
                }
                if (entity.getMessageMemo().getDocs() != null && entity.getMessageMemo().getDocs().size()>0)  {
                    holder.mListViewFile.setVisibility(View.VISIBLE);
                    holder.mListViewFile.setAdapter(new StoreFileAdapter(entity.getMessageMemo().getDocs()));
                }else {
                    holder.mListViewFile.setVisibility(View.GONE);
                }

                holder.rbScore.setVisibility(View.GONE);
                holder.rlEvaluate.setVisibility(View.GONE);
                holder.tvTime.setText(sTime);
                holder.mntImageViewDelete.setVisibility(View.INVISIBLE);
                break;
            // Types 61 and 63 show the sender with the no-pass-approval string and put the
            // data_remark reason in the body when there is one.
            case 61:
            case 63:
                holder.ivPortrait.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_graycross);
                JsonObject jsonServer_61 = new Gson().fromJson(entity.getMessageMemo().getRemark(), JsonObject.class);
                String reason_61="";
                if(GsonUtil.isJsonNotNull("data_remark",jsonServer_61)){
                    reason_61 = jsonServer_61.get("data_remark").getAsString();
                }

                holder.tvName.setText(Html.fromHtml(strName + " " + mContext.getString(com.syrevel.rpsdk.R.string.mnt_no_pass_approval)));
                holder.tvAll.setVisibility(View.GONE);
                holder.tvClose.setVisibility(View.GONE);
                holder.tvRemindPerson.setVisibility(View.GONE);
                if(!SDKUtil.isNull(reason_61) ){
                    holder.tvContent.setVisibility(View.VISIBLE);
                    holder.tvContent.setText(reason_61);
                }else{
                    holder.tvContent.setVisibility(View.GONE);
                }
                holder.tvFinishTime.setVisibility(View.GONE);
                if (entity.getMessageMemo().getImages() != null)  {
                    holder.gvPicture.setVisibility(View.VISIBLE);
                    holder.gvPicture.setAdapter(new MessageGridAdapter(mContext, entity.getMessageMemo().getImages()));
                }else {
                    holder.gvPicture.setVisibility(View.GONE);
                }
                if (entity.getMessageMemo().getDocs() != null && entity.getMessageMemo().getDocs().size()>0)  {
                    holder.mListViewFile.setVisibility(View.VISIBLE);
                    holder.mListViewFile.setAdapter(new StoreFileAdapter(entity.getMessageMemo().getDocs()));
                }else {
                    holder.mListViewFile.setVisibility(View.GONE);
                }
                holder.rbScore.setVisibility(View.GONE);
                holder.rlEvaluate.setVisibility(View.GONE);
                holder.tvTime.setText(sTime);
                holder.mntImageViewDelete.setVisibility(View.INVISIBLE);
                break;
            // Type 64 shows the replace-request code in blue after fixed request strings; the code
            // comes from the memo, not the JSON remark, and a fixed trailing character sits inside
            // the same font tag.
            case 64:
                holder.ivPortrait.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_grayplus);
                String replace = mContext.getString(com.syrevel.rpsdk.R.string.mnt_submit_replace_apply)+"," + mContext.getString(com.syrevel.rpsdk.R.string.mnt_prop_request_code)+"<font color = #3c85d9>"+ entity.getMessageMemo().getReplaceCode()+"\uFE65</font>";
                holder.tvName.setText(Html.fromHtml(strName + " " + replace));
                holder.tvAll.setVisibility(View.GONE);
                holder.tvClose.setVisibility(View.GONE);
                holder.tvRemindPerson.setVisibility(View.GONE);
                holder.tvContent.setVisibility(View.GONE);
                holder.tvFinishTime.setVisibility(View.GONE);
                if (entity.getMessageMemo().getImages() != null)  {
                    holder.gvPicture.setVisibility(View.VISIBLE);
                    holder.gvPicture.setAdapter(new MessageGridAdapter(mContext, entity.getMessageMemo().getImages()));
                }else {
                    holder.gvPicture.setVisibility(View.GONE);
                }
                if (entity.getMessageMemo().getDocs() != null && entity.getMessageMemo().getDocs().size()>0)  {
                    holder.mListViewFile.setVisibility(View.VISIBLE);
                    holder.mListViewFile.setAdapter(new StoreFileAdapter(entity.getMessageMemo().getDocs()));
                }else {
                    holder.mListViewFile.setVisibility(View.GONE);
                }
                holder.rbScore.setVisibility(View.GONE);
                holder.rlEvaluate.setVisibility(View.GONE);
                holder.tvTime.setText(sTime);
                holder.mntImageViewDelete.setVisibility(View.INVISIBLE);
                break;
            case 65:
                holder.ivPortrait.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_graytick);
                // Type 65 has no sender name: the title is only the replace-sent text with the old
                // and new counts, and it is empty when the old count is null.
                String time_65 = entity.getMessageMemo().getOldApprovalCount();
                String timeNew_65 = entity.getMessageMemo().getNewApprovalCount();
                String strRevise_65 = mContext.getString(com.syrevel.rpsdk.R.string.mnt_apply_replace_sent)+","+mContext.getString(com.syrevel.rpsdk.R.string.mnt_apply_accept_from)+time_65  + mContext.getString(com.syrevel.rpsdk.R.string.mnt_accept_change)+timeNew_65;
                if (time_65 == null){
                    strRevise_65 = "";
                }
                holder.tvName.setText(Html.fromHtml( strRevise_65));
                holder.tvAll.setVisibility(View.GONE);
                holder.tvClose.setVisibility(View.GONE);
                holder.tvRemindPerson.setVisibility(View.GONE);
                holder.tvContent.setVisibility(View.GONE);
                holder.tvFinishTime.setVisibility(View.GONE);
                if (entity.getMessageMemo().getImages() != null)  {
                    holder.gvPicture.setVisibility(View.VISIBLE);
                    holder.gvPicture.setAdapter(new MessageGridAdapter(mContext, entity.getMessageMemo().getImages()));
                }else {
                    holder.gvPicture.setVisibility(View.GONE);
                }
                if (entity.getMessageMemo().getDocs() != null && entity.getMessageMemo().getDocs().size()>0)  {
                    holder.mListViewFile.setVisibility(View.VISIBLE);
                    holder.mListViewFile.setAdapter(new StoreFileAdapter(entity.getMessageMemo().getDocs()));
                }else {
                    holder.mListViewFile.setVisibility(View.GONE);
                }

                holder.rbScore.setVisibility(View.GONE);
                holder.rlEvaluate.setVisibility(View.GONE);
                holder.tvTime.setText(sTime);
                holder.mntImageViewDelete.setVisibility(View.INVISIBLE);
                break;
            // Type 66 is a recall entry whose title string depends on which detail activity hosts
            // the list; data_remark becomes the body.
            case 66:
                holder.ivPortrait.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_bankrp);
                String info_66 = "";
                JsonObject jsonServer_66 = new Gson().fromJson(entity.getMessageMemo().getRemark(), JsonObject.class);
                if(GsonUtil.isJsonNotNull("data_remark",jsonServer_66)){
                    info_66 = jsonServer_66.get("data_remark").getAsString();
                }
                holder.tvAll.setVisibility(View.GONE);
                holder.tvClose.setVisibility(View.GONE);
                holder.tvRemindPerson.setVisibility(View.GONE);
                if(!SDKUtil.isNull(info_66) ){
                    holder.tvContent.setVisibility(View.VISIBLE);
                    holder.tvContent.setText(info_66);
                }else{
                    holder.tvContent.setVisibility(View.GONE);
                }
                if (mContext instanceof MaintainApplyDetailsActivity) {
                    holder.tvName.setText(Html.fromHtml(strName + " " + mContext.getString(com.syrevel.rpsdk.R.string.main_recall_maintenance)));
                } else {
                    holder.tvName.setText(Html.fromHtml(strName + " " + mContext.getString(com.syrevel.rpsdk.R.string.main_recall_prop)));
                }
                holder.tvFinishTime.setVisibility(View.GONE);
                if (entity.getMessageMemo().getImages() != null)  {
                    holder.gvPicture.setVisibility(View.VISIBLE);
                    holder.gvPicture.setAdapter(new MessageGridAdapter(mContext, entity.getMessageMemo().getImages()));
                }else {
                    holder.gvPicture.setVisibility(View.GONE);
                }
                if (entity.getMessageMemo().getDocs() != null && entity.getMessageMemo().getDocs().size()>0)  {
                    holder.mListViewFile.setVisibility(View.VISIBLE);
                    holder.mListViewFile.setAdapter(new StoreFileAdapter(entity.getMessageMemo().getDocs()));
                }else {
                    holder.mListViewFile.setVisibility(View.GONE);
                }

                holder.rbScore.setVisibility(View.GONE);
                holder.rlEvaluate.setVisibility(View.GONE);
                holder.tvTime.setText(sTime);
                holder.mntImageViewDelete.setVisibility(View.INVISIBLE);
                break;
            // Type 67 appends the memo's install completion date, unformatted, to the
            // complete-install string.
            case 67:
                holder.ivPortrait.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_graytick);

                String time_67 = entity.getMessageMemo().getInstallCompleteDate();
                String str_67 = mContext.getString(com.syrevel.rpsdk.R.string.mnt_complete_install)+time_67;
                holder.tvName.setText(Html.fromHtml(strName + " " + str_67));
                holder.tvAll.setVisibility(View.GONE);
                holder.tvClose.setVisibility(View.GONE);
                holder.tvRemindPerson.setVisibility(View.GONE);
                holder.tvContent.setVisibility(View.GONE);
                holder.tvFinishTime.setVisibility(View.GONE);
                if (entity.getMessageMemo().getImages() != null)  {
                    holder.gvPicture.setVisibility(View.VISIBLE);
                    holder.gvPicture.setAdapter(new MessageGridAdapter(mContext, entity.getMessageMemo().getImages()));
                }else {
                    holder.gvPicture.setVisibility(View.GONE);
                }
                if (entity.getMessageMemo().getDocs() != null && entity.getMessageMemo().getDocs().size()>0)  {
                    holder.mListViewFile.setVisibility(View.VISIBLE);
                    holder.mListViewFile.setAdapter(new StoreFileAdapter(entity.getMessageMemo().getDocs()));
                }else {
                    holder.mListViewFile.setVisibility(View.GONE);
                }

                holder.rbScore.setVisibility(View.GONE);
                holder.rlEvaluate.setVisibility(View.GONE);
                holder.tvTime.setText(sTime);
                holder.mntImageViewDelete.setVisibility(View.INVISIBLE);
                break;
            // Type 19 is the only type that shows the worker link, and its body is always visible,
            // with time, person, phone and an optional remark on separate lines.
            case 19:
                holder.work_view.setVisibility(View.VISIBLE);
                holder.ivPortrait.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_arrow);
                String action_19="";
                String time_19="";
                String person_19="";
                String phone_19="";
                String remark_19="";
                JsonObject jsonServer_19 = new Gson().fromJson(entity.getMessageMemo().getRemark(), JsonObject.class);
                if(GsonUtil.isJsonNotNull("data_action",jsonServer_19)){
                    action_19 = jsonServer_19.get("data_action").getAsString();
                }
                // data_time is split on ":" and only two parts are kept, the second cut to 10
                // characters: "Label:abcdefghijkl" becomes "Label:abcdefghij", "A:B:C" becomes
                // "A:B", and "abc" without a colon becomes "abc:".
                if(GsonUtil.isJsonNotNull("data_time",jsonServer_19)){
                    String str = jsonServer_19.get("data_time").getAsString();
                    if(!SDKUtil.isNull(str)){
                        String[] arrDate = str.split(":");
                        if(arrDate.length>1){
                            str = arrDate[1].length() <= 10 ? arrDate[1] : arrDate[1].substring(0,10);
                            time_19 = arrDate[0]+":"+str;
                        }else if(arrDate.length > 0){
                            str = arrDate[0];
                            time_19 = str+":";
                        }
                    }
                }
                if(GsonUtil.isJsonNotNull("data_person",jsonServer_19)){
                    person_19 = jsonServer_19.get("data_person").getAsString();
                }
                if(GsonUtil.isJsonNotNull("data_phone",jsonServer_19)){
                    phone_19 = jsonServer_19.get("data_phone").getAsString();
                }
                if(GsonUtil.isJsonNotNull("data_remark",jsonServer_19)){
                    remark_19 = jsonServer_19.get("data_remark").getAsString();
                }

                holder.tvName.setText(Html.fromHtml(strName + " " + action_19));
                holder.tvAll.setVisibility(View.GONE);
                holder.tvClose.setVisibility(View.GONE);
                holder.tvRemindPerson.setVisibility(View.GONE);
                holder.tvContent.setVisibility(View.VISIBLE);
                // Empty fields still take their line, so with only a time set the body is the time
                // followed by two blank lines.
                if(TextUtils.isEmpty(remark_19)){
                    holder.tvContent.setText(String.format("%s\n%s\n%s", time_19, person_19, phone_19));
                }else{
                    holder.tvContent.setText(String.format("%s\n%s\n%s\n%s", time_19, person_19, phone_19, remark_19));
                }
                holder.tvFinishTime.setVisibility(View.GONE);
                holder.gvPicture.setVisibility(View.GONE);

                holder.rbScore.setVisibility(View.GONE);
                holder.rlEvaluate.setVisibility(View.GONE);
                holder.tvTime.setText(sTime);
                holder.mntImageViewDelete.setVisibility(View.INVISIBLE);
                break;

            // Type 11 is a delivery entry: the delivery link shows only when both the delivery
            // number and the company name are present, and the body is assembled from whichever
            // fields are set.
            case 11:
                holder.ivPortrait.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_arrow);
                String no_11="";
                String conpanyName_11="";
                String action_11="";
                String time_11="";
                String person_11="";
                String phone_11="";
                String remark_11="";
                String count_11="";
                JsonObject jsonServer_11 = new Gson().fromJson(entity.getMessageMemo().getRemark(), JsonObject.class);
                if(GsonUtil.isJsonNotNull("data_deliveryNo",jsonServer_11)){
                    no_11 = jsonServer_11.get("data_deliveryNo").getAsString();
                }
                if(GsonUtil.isJsonNotNull("data_deliveryName",jsonServer_11)){
                    conpanyName_11 = jsonServer_11.get("data_deliveryName").getAsString();
                }
                if(!no_11.equals("") && !conpanyName_11.equals("")){
                    holder.delivery_view.setVisibility(View.VISIBLE);
                }
                if(GsonUtil.isJsonNotNull("data_action",jsonServer_11)){
                    action_11 = jsonServer_11.get("data_action").getAsString();
                }
                if(GsonUtil.isJsonNotNull("data_time",jsonServer_11)){
                    String str = jsonServer_11.get("data_time").getAsString();
                    if(!SDKUtil.isNull(str)){
                        String[] arrDate = str.split(":");
                        if(arrDate.length > 1){
                            str = arrDate[1].length() <= 10 ? arrDate[1] : arrDate[1].substring(0,10);
                            time_11 = arrDate[0]+":"+str;
                        }else if(arrDate.length > 0){
                            str = arrDate[0];
                            time_11 = str+":";
                        }
                    }
                }
                if(GsonUtil.isJsonNotNull("data_person",jsonServer_11)){
                    person_11 = jsonServer_11.get("data_person").getAsString();
                }
                if(GsonUtil.isJsonNotNull("data_phone",jsonServer_11)){
                    phone_11 = jsonServer_11.get("data_phone").getAsString();
                }
                if(GsonUtil.isJsonNotNull("data_remark",jsonServer_11)){
                    remark_11 = jsonServer_11.get("data_remark").getAsString();
                }
                if(GsonUtil.isJsonNotNull("data_deliveryCount",jsonServer_11)){
                    count_11 = jsonServer_11.get("data_deliveryCount").getAsString();
                }

                holder.tvName.setText(Html.fromHtml(strName + " " + action_11));
                holder.tvAll.setVisibility(View.GONE);
                holder.tvClose.setVisibility(View.GONE);
                holder.tvRemindPerson.setVisibility(View.GONE);
                {
                    String remark = "";
                    if(!TextUtils.isEmpty(time_11) || !TextUtils.isEmpty(person_11)|| !TextUtils.isEmpty(phone_11)){
                        remark = time_11+"\n"+person_11+"\n"+phone_11;
                    }
                    if(!TextUtils.isEmpty(count_11)){
                        if(!TextUtils.isEmpty(remark)){
                            remark += "\n";
                        }
                        remark += count_11;
                    }
                    if(!TextUtils.isEmpty(remark_11)){
                        if(!TextUtils.isEmpty(remark)){
                            remark += "\n";
                        }
                        remark += remark_11;
                    }
                    if(TextUtils.isEmpty(remark)){
                        holder.tvContent.setVisibility(View.GONE);
                    }else{
                        holder.tvContent.setVisibility(View.VISIBLE);
                        holder.tvContent.setText(remark);
                    }
                }
                holder.tvFinishTime.setVisibility(View.GONE);
                holder.gvPicture.setVisibility(View.GONE);
                holder.rbScore.setVisibility(View.GONE);
                holder.rlEvaluate.setVisibility(View.GONE);
                holder.tvTime.setText(sTime);
                holder.mntImageViewDelete.setVisibility(View.INVISIBLE);
                break;
            // Type 14 shows a refusal reason in the body; without a reason the title's data_action
            // is replaced by the fixed refused-apply string.
            case 14:
                holder.ivPortrait.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_graycross);
                String action_14="";
                String reason_14="";
                JsonObject jsonServer_14 = new Gson().fromJson(entity.getMessageMemo().getRemark(), JsonObject.class);
                if(GsonUtil.isJsonNotNull("data_action",jsonServer_14)){
                    action_14 = jsonServer_14.get("data_action").getAsString();
                }
                if(GsonUtil.isJsonNotNull("data_remark",jsonServer_14)){
                    reason_14 = jsonServer_14.get("data_remark").getAsString();
                }
                holder.tvAll.setVisibility(View.GONE);
                holder.tvClose.setVisibility(View.GONE);
                holder.tvRemindPerson.setVisibility(View.GONE);
                if(!SDKUtil.isNull(reason_14) ){
                    holder.tvContent.setVisibility(View.VISIBLE);
                    holder.tvContent.setText(reason_14);
                }else{
                    holder.tvContent.setVisibility(View.GONE);
                    action_14 = mContext.getString(com.syrevel.rpsdk.R.string.mnt_refused_apply);
                }
                holder.tvName.setText(Html.fromHtml(strName + " " + action_14));
                holder.tvFinishTime.setVisibility(View.GONE);
                if (entity.getMessageMemo().getImages() != null)  {
                    holder.gvPicture.setVisibility(View.VISIBLE);
                    holder.gvPicture.setAdapter(new MessageGridAdapter(mContext, entity.getMessageMemo().getImages()));
                }else {
                    holder.gvPicture.setVisibility(View.GONE);
                }
                if (entity.getMessageMemo().getDocs() != null && entity.getMessageMemo().getDocs().size()>0)  {
                    holder.mListViewFile.setVisibility(View.VISIBLE);
                    holder.mListViewFile.setAdapter(new StoreFileAdapter(entity.getMessageMemo().getDocs()));
                }else {
                    holder.mListViewFile.setVisibility(View.GONE);
                }
                holder.rbScore.setVisibility(View.GONE);
                holder.rlEvaluate.setVisibility(View.GONE);
                holder.tvTime.setText(sTime);
                holder.mntImageViewDelete.setVisibility(View.INVISIBLE);
                break;
            // Type 15 shows action and reason like type 14, but keeps data_action even when there
            // is no reason.
            case 15:
                holder.ivPortrait.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_smallcircle);
                String action_15="";
                String reason_15="";
                JsonObject jsonServer_15 = new Gson().fromJson(entity.getMessageMemo().getRemark(), JsonObject.class);
                if(GsonUtil.isJsonNotNull("data_action",jsonServer_15)){
                    action_15 = jsonServer_15.get("data_action").getAsString();
                }
                if(GsonUtil.isJsonNotNull("data_remark",jsonServer_15)){
                    reason_15 = jsonServer_15.get("data_remark").getAsString();
                }

                holder.tvName.setText(Html.fromHtml(strName + " " + action_15));
                holder.tvAll.setVisibility(View.GONE);
                holder.tvClose.setVisibility(View.GONE);
                holder.tvRemindPerson.setVisibility(View.GONE);
                if(!SDKUtil.isNull(reason_15) ){
                    holder.tvContent.setVisibility(View.VISIBLE);
                    holder.tvContent.setText(reason_15);
                }else{
                    holder.tvContent.setVisibility(View.GONE);
                }
                holder.tvFinishTime.setVisibility(View.GONE);
                holder.gvPicture.setVisibility(View.GONE);
                if (entity.getMessageMemo().getImages() != null)  {
                    holder.gvPicture.setVisibility(View.VISIBLE);
                    holder.gvPicture.setAdapter(new MessageGridAdapter(mContext, entity.getMessageMemo().getImages()));
                }else {
                    holder.gvPicture.setVisibility(View.GONE);
                }
                if (entity.getMessageMemo().getDocs() != null && entity.getMessageMemo().getDocs().size()>0)  {
                    holder.mListViewFile.setVisibility(View.VISIBLE);
                    holder.mListViewFile.setAdapter(new StoreFileAdapter(entity.getMessageMemo().getDocs()));
                }else {
                    holder.mListViewFile.setVisibility(View.GONE);
                }

                holder.rbScore.setVisibility(View.GONE);
                holder.rlEvaluate.setVisibility(View.GONE);
                holder.tvTime.setText(sTime);
                holder.mntImageViewDelete.setVisibility(View.INVISIBLE);
                break;
            // Types 16 and 17 differ only in icon: data_action in the title, attachments below,
            // and no body text.
            case 16:
                holder.ivPortrait.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_grayplus);
                String action_16="";
                JsonObject jsonServer_16 = new Gson().fromJson(entity.getMessageMemo().getRemark(), JsonObject.class);
                if(GsonUtil.isJsonNotNull("data_action",jsonServer_16)){
                    action_16 = jsonServer_16.get("data_action").getAsString();
                }
                holder.tvName.setText(Html.fromHtml(strName +  " " + action_16));
                holder.tvAll.setVisibility(View.GONE);
                holder.tvClose.setVisibility(View.GONE);
                holder.tvRemindPerson.setVisibility(View.GONE);
                holder.tvContent.setVisibility(View.GONE);
                holder.tvFinishTime.setVisibility(View.GONE);
                if (entity.getMessageMemo().getImages() != null)  {
                    holder.gvPicture.setVisibility(View.VISIBLE);
                    holder.gvPicture.setAdapter(new MessageGridAdapter(mContext, entity.getMessageMemo().getImages()));
                }else {
                    holder.gvPicture.setVisibility(View.GONE);
                }
                if (entity.getMessageMemo().getDocs() != null && entity.getMessageMemo().getDocs().size()>0)  {
                    holder.mListViewFile.setVisibility(View.VISIBLE);
                    holder.mListViewFile.setAdapter(new StoreFileAdapter(entity.getMessageMemo().getDocs()));
                }else {
                    holder.mListViewFile.setVisibility(View.GONE);
                }

                holder.rbScore.setVisibility(View.GONE);
                holder.rlEvaluate.setVisibility(View.GONE);
                holder.tvTime.setText(sTime);
                holder.mntImageViewDelete.setVisibility(View.INVISIBLE);
                break;
            case 17:
                holder.ivPortrait.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_graytick);
                String action_17="";
                JsonObject jsonServer_17 = new Gson().fromJson(entity.getMessageMemo().getRemark(), JsonObject.class);
                if(GsonUtil.isJsonNotNull("data_action",jsonServer_17)){
                    action_17 = jsonServer_17.get("data_action").getAsString();
                }
                holder.tvName.setText(Html.fromHtml(strName + " " + action_17));
                holder.tvAll.setVisibility(View.GONE);
                holder.tvClose.setVisibility(View.GONE);
                holder.tvRemindPerson.setVisibility(View.GONE);
                holder.tvContent.setVisibility(View.GONE);
                holder.tvFinishTime.setVisibility(View.GONE);
                if (entity.getMessageMemo().getImages() != null)  {
                    holder.gvPicture.setVisibility(View.VISIBLE);
                    holder.gvPicture.setAdapter(new MessageGridAdapter(mContext, entity.getMessageMemo().getImages()));
                }else {
                    holder.gvPicture.setVisibility(View.GONE);
                }
                if (entity.getMessageMemo().getDocs() != null && entity.getMessageMemo().getDocs().size()>0)  {
                    holder.mListViewFile.setVisibility(View.VISIBLE);
                    holder.mListViewFile.setAdapter(new StoreFileAdapter(entity.getMessageMemo().getDocs()));
                }else {
                    holder.mListViewFile.setVisibility(View.GONE);
                }

                holder.rbScore.setVisibility(View.GONE);
                holder.rlEvaluate.setVisibility(View.GONE);
                holder.tvTime.setText(sTime);
                holder.mntImageViewDelete.setVisibility(View.INVISIBLE);
                break;
            // Type 18 puts data_action in the title and shows attachments; its body stays hidden.
            case 18:
                holder.ivPortrait.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_graytick);
                String action_18="";
                String reason_18="";
                JsonObject jsonServer_18 = new Gson().fromJson(entity.getMessageMemo().getRemark(), JsonObject.class);
                if(GsonUtil.isJsonNotNull("data_action",jsonServer_18)){
                    action_18 = jsonServer_18.get("data_action").getAsString();
                }
                if(GsonUtil.isJsonNotNull("data_remark",jsonServer_18)){
                    reason_18 = jsonServer_18.get("data_remark").getAsString();
                }
                if(!SDKUtil.isNull(reason_18) ){
                    holder.tvContent.setText(reason_18);
                    holder.tvContent.setVisibility(View.GONE);
                }else{
                    holder.tvContent.setVisibility(View.GONE);
                }
                holder.tvName.setText(Html.fromHtml(strName + " " + action_18));
                holder.tvAll.setVisibility(View.GONE);
                holder.tvClose.setVisibility(View.GONE);
                holder.tvRemindPerson.setVisibility(View.GONE);
                holder.tvFinishTime.setVisibility(View.GONE);
                if (entity.getMessageMemo().getImages() != null)  {
                    holder.gvPicture.setVisibility(View.VISIBLE);
                    holder.gvPicture.setAdapter(new MessageGridAdapter(mContext, entity.getMessageMemo().getImages()));
                }else {
                    holder.gvPicture.setVisibility(View.GONE);
                }
                if (entity.getMessageMemo().getDocs() != null && entity.getMessageMemo().getDocs().size()>0)  {
                    holder.mListViewFile.setVisibility(View.VISIBLE);
                    holder.mListViewFile.setAdapter(new StoreFileAdapter(entity.getMessageMemo().getDocs()));
                }else {
                    holder.mListViewFile.setVisibility(View.GONE);
                }

                holder.rbScore.setVisibility(View.GONE);
                holder.rlEvaluate.setVisibility(View.GONE);
                holder.tvTime.setText(sTime);
                holder.mntImageViewDelete.setVisibility(View.INVISIBLE);
                break;
            // Type 21 reads the same delivery fields as type 11 and shows the delivery link under
            // the same rule, but formats data_time differently.
            case 21:
                holder.ivPortrait.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_arrow);
                String action_21="";
                String time_21="";
                String person_21="";
                String phone_21="";
                String remark_21="";
                String no_21="";
                String conpanyName_21="";
                JsonObject jsonServer_21 = new Gson().fromJson(entity.getMessageMemo().getRemark(), JsonObject.class);
                if(GsonUtil.isJsonNotNull("data_deliveryNo",jsonServer_21)){
                    no_21 = jsonServer_21.get("data_deliveryNo").getAsString();
                }
                if(GsonUtil.isJsonNotNull("data_deliveryName",jsonServer_21)){
                    conpanyName_21 = jsonServer_21.get("data_deliveryName").getAsString();
                }
                if(!no_21.equals("") && !conpanyName_21.equals("")){
                    holder.delivery_view.setVisibility(View.VISIBLE);
                }
                if(GsonUtil.isJsonNotNull("data_action",jsonServer_21)){
                    action_21 = jsonServer_21.get("data_action").getAsString();
                }
                // Unlike types 11 and 19, a value without ":" stays unchanged: "abc" remains
                // "abc", while "Label:abcdefghijkl" still becomes "Label:abcdefghij".
                if(GsonUtil.isJsonNotNull("data_time",jsonServer_21)){
                    String str = jsonServer_21.get("data_time").getAsString();

                    if(!SDKUtil.isNull(str)){
                        time_21 = str;
                        String[] arrDate = str.split(":");
                        if(arrDate.length > 1){
                            if(arrDate[1].length() <=10){
                                str = arrDate[1];
                                time_21 = arrDate[0]+":"+str;
                            }else{
                                str = arrDate[1].substring(0,10);
                                time_21 = arrDate[0]+":"+str;
                            }
                        }
                    }
                }
                if(GsonUtil.isJsonNotNull("data_person",jsonServer_21)){
                    person_21 = jsonServer_21.get("data_person").getAsString();
                }
                if(GsonUtil.isJsonNotNull("data_phone",jsonServer_21)){
                    phone_21 = jsonServer_21.get("data_phone").getAsString();
                }
                if(GsonUtil.isJsonNotNull("data_remark",jsonServer_21)){
                    remark_21 = jsonServer_21.get("data_remark").getAsString();
                }
                holder.tvName.setText(Html.fromHtml(strName + " " + action_21));
                holder.tvAll.setVisibility(View.GONE);
                holder.tvClose.setVisibility(View.GONE);
                holder.tvRemindPerson.setVisibility(View.GONE);
                holder.tvContent.setVisibility(View.GONE);
                if(TextUtils.isEmpty(remark_21)){
                    holder.tvContent.setText(String.format("%s\n%s\n%s", time_21, person_21, phone_21));
                }else{
                    holder.tvContent.setText(String.format("%s\n%s\n%s\n%s", time_21, person_21, phone_21, remark_21));
                }
                holder.tvFinishTime.setVisibility(View.GONE);
                holder.gvPicture.setVisibility(View.GONE);

                holder.rbScore.setVisibility(View.GONE);
                holder.rlEvaluate.setVisibility(View.GONE);
                holder.tvTime.setText(sTime);
                holder.mntImageViewDelete.setVisibility(View.INVISIBLE);
                break;
            // Types 22 to 25 show the action with attachments and remove the delete icon with
            // GONE, so it takes no space, where most other types use INVISIBLE and keep its space.
            case 22:
            case 23:
                holder.ivPortrait.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_grayplus);
                String reBuild="";
                JsonObject jsonServer_22 = new Gson().fromJson(entity.getMessageMemo().getRemark(), JsonObject.class);
                if(GsonUtil.isJsonNotNull("data_action",jsonServer_22)){
                    reBuild = jsonServer_22.get("data_action").getAsString();
                }
                holder.tvName.setText(Html.fromHtml(strName + " " + reBuild));
                holder.tvAll.setVisibility(View.GONE);
                holder.tvClose.setVisibility(View.GONE);
                holder.tvRemindPerson.setVisibility(View.GONE);
                holder.tvContent.setVisibility(View.GONE);
                holder.tvFinishTime.setVisibility(View.GONE);
                if (entity.getMessageMemo().getImages() != null)  {
                    holder.gvPicture.setVisibility(View.VISIBLE);
                    holder.gvPicture.setAdapter(new MessageGridAdapter(mContext, entity.getMessageMemo().getImages()));
                }else {
                    holder.gvPicture.setVisibility(View.GONE);
                }
                if (entity.getMessageMemo().getDocs() != null && entity.getMessageMemo().getDocs().size()>0)  {
                    holder.mListViewFile.setVisibility(View.VISIBLE);
                    holder.mListViewFile.setAdapter(new StoreFileAdapter(entity.getMessageMemo().getDocs()));
                }else {
                    holder.mListViewFile.setVisibility(View.GONE);
                }

                holder.rbScore.setVisibility(View.GONE);
                holder.rlEvaluate.setVisibility(View.GONE);
                holder.tvTime.setText(sTime);
                holder.mntImageViewDelete.setVisibility(View.GONE);
                break;
            // Types 24 and 25 differ from 22 and 23 only in their icon.
            case 24:
            case 25:
                holder.ivPortrait.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_arrow);
                String recall="";
                JsonObject jsonServer_24 = new Gson().fromJson(entity.getMessageMemo().getRemark(), JsonObject.class);
                if(GsonUtil.isJsonNotNull("data_action",jsonServer_24)){
                    recall = jsonServer_24.get("data_action").getAsString();
                }
                holder.tvName.setText(Html.fromHtml(strName + " " + recall));
                holder.tvAll.setVisibility(View.GONE);
                holder.tvClose.setVisibility(View.GONE);
                holder.tvRemindPerson.setVisibility(View.GONE);
                holder.tvContent.setVisibility(View.GONE);
                holder.tvFinishTime.setVisibility(View.GONE);
                if (entity.getMessageMemo().getImages() != null)  {
                    holder.gvPicture.setVisibility(View.VISIBLE);
                    holder.gvPicture.setAdapter(new MessageGridAdapter(mContext, entity.getMessageMemo().getImages()));
                }else {
                    holder.gvPicture.setVisibility(View.GONE);
                }
                if (entity.getMessageMemo().getDocs() != null && entity.getMessageMemo().getDocs().size()>0)  {
                    holder.mListViewFile.setVisibility(View.VISIBLE);
                    holder.mListViewFile.setAdapter(new StoreFileAdapter(entity.getMessageMemo().getDocs()));
                }else {
                    holder.mListViewFile.setVisibility(View.GONE);
                }

                holder.rbScore.setVisibility(View.GONE);
                holder.rlEvaluate.setVisibility(View.GONE);
                holder.tvTime.setText(sTime);
                holder.mntImageViewDelete.setVisibility(View.GONE);
                break;
            // Types 7 and 12 show action and reason and hand the picture and document setup to
            // initMessagePicturesAndFile, which applies the same rule as the inline blocks.
            case 7:
            case 12:
                holder.ivPortrait.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_bankrp);
                String action_7="";
                String reason_7="";
                JsonObject jsonServer_7 = new Gson().fromJson(entity.getMessageMemo().getRemark(), JsonObject.class);
                if(GsonUtil.isJsonNotNull("data_action",jsonServer_7)){
                    action_7 = jsonServer_7.get("data_action").getAsString();
                }
                if(GsonUtil.isJsonNotNull("data_remark",jsonServer_7)){
                    reason_7 = jsonServer_7.get("data_remark").getAsString();
                }
                holder.tvName.setText(Html.fromHtml(strName + " " + action_7));
                holder.tvAll.setVisibility(View.GONE);
                holder.tvClose.setVisibility(View.GONE);
                holder.tvRemindPerson.setVisibility(View.GONE);
                if(!SDKUtil.isNull(reason_7) ){
                    holder.tvContent.setVisibility(View.VISIBLE);
                    holder.tvContent.setText(reason_7);
                }else{
                    holder.tvContent.setVisibility(View.GONE);
                }
                holder.tvFinishTime.setVisibility(View.GONE);
                initMessagePicturesAndFile(entity, holder);

                holder.rbScore.setVisibility(View.GONE);
                holder.rlEvaluate.setVisibility(View.GONE);
                holder.tvTime.setText(sTime);
                holder.mntImageViewDelete.setVisibility(View.INVISIBLE);
                break;


            // Unknown types hide the whole row; the view is still returned, so the list keeps one
            // entry per message.
            default:
                holder.rootLayout.setVisibility(View.GONE);
                break;
        }

        /**
         *  设置文本也可复制删除
         */
        holder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Every long press on the body rebuilds the shared option lists: copy always,
                // delete only for the sender's own type 1 message. Labels and listeners are added
                // in the same order, so their indexes line up.
                if (mListCopyNames.size() > 0) {
                    mListCopyNames.clear();
                }
                mListCopyNames.add(mContext.getString(com.syrevel.rpsdk.R.string.copy));
                if (entity.getMessageType() == 1){
                    if(isOwnMessage(entity)) {
                        mListCopyNames.add(mContext.getString(com.syrevel.rpsdk.R.string.delete));
                    }
                }
                if (mListCopyListeners.size() > 0) {
                    mListCopyListeners.clear();
                }
                //复制回调
                mListCopyListeners.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the body text as it reads when the option is clicked, through the
                        // text-only android.text ClipboardManager; a missing service just skips
                        // the copy.
                        ClipboardManager cm = (ClipboardManager)mContext. getSystemService(Context.CLIPBOARD_SERVICE);
                        if (cm != null) {
                            cm.setText(holder.tvContent.getText().toString());
                        }
                    }
                });

                if (entity.getMessageType() == 1){
                    if(isOwnMessage(entity)) {
                        mListCopyListeners.add(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {  //删除回调
                                if (deleteMessage!=null){
                                    deleteMessage.deleteSuccess(entity.getId());
                                }
                            }
                        });
                    }
                }
                // The dialog is built only on the first press, with these two list objects; later
                // presses refill the same objects and show it again.
                if (mCopyDialog == null) {
                    mCopyDialog = new CustomerDialog(mContext, R.style.customer_dialog,mListCopyNames,mListCopyListeners, null ,null);
                    mCopyDialog.show();
                }else{
                    mCopyDialog.show();
                }

                // Returning false leaves the long press unconsumed by this listener.
                return false;
            }
        }); //文本长按删除监听


        // Tapping the body does something only for type 19 inside MaintainApplyDetailsActivity,
        // where it opens that activity's accept dialog for this message.
        holder.tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = entity.getMessageType();
                if (id == 19){
                    if (mContext instanceof MaintainApplyDetailsActivity){
                        ((MaintainApplyDetailsActivity)mContext).showAcceptDialog(entity);
                    }
                }
            }
        });
        // 点击标示不同状态的 消息
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole rendered title is compared with fixed localized strings, so a case
                // fires only when the title is exactly one of them; each group asks whichever
                // detail activity hosts the list to changeColor with 1, 2 or 3.
                switch (holder.tvName.getText().toString()){
                    case "检测到您未及时接修，请速接修":
                    case "転送されたんが指定された時間内に受け付けていませんが、直ちに受け付けてください。":
                    case "发起了追加申请，请及时审核":
                    case "提出了追加申請、直ちに審査してください。":
                        if (mContext instanceof MaintainDetailsActivity){
                            ((MaintainDetailsActivity)mContext).changeColor(2);
                        }
                        if (mContext instanceof MaintainApplyDetailsActivity){
                            ((MaintainApplyDetailsActivity)mContext).changeColor(2);
                        }
                        break;
                    case "待审批":
                    case "約定の時間が到達したが、まだ報告がありません、報告時間の審査をご確認ください。":
                        if (mContext instanceof MaintainDetailsActivity){
                            ((MaintainDetailsActivity)mContext).changeColor(3);
                        }
                        if (mContext instanceof MaintainApplyDetailsActivity){
                            ((MaintainApplyDetailsActivity)mContext).changeColor(3);
                        }
                        break;
                    case "店舗側／商業施設にてアクセスを実施していますので、確認してください。":
                    case "店／MMで訪れました、確認してください。":
                    case "产生了待接收的替换申请、确认接收时间":
                    case "送来替换申请":
                        if (mContext instanceof MaintainDetailsActivity){
                            ((MaintainDetailsActivity)mContext).changeColor(2);
                        }
                        if (mContext instanceof MaintainApplyDetailsActivity){
                            ((MaintainApplyDetailsActivity)mContext).changeColor(2);
                        }
                        break;
                    case "请提供需要替换的资产SN码或资产名":
                    case "请输入新资产码或名称、直ちに代替を行ってください。":
                    case "点击前往认领详细提出请求":
                    case "クリックして詳細にリクエストを手に入れてください。":
                        if (mContext instanceof MaintainDetailsActivity){
                            ((MaintainDetailsActivity)mContext).changeColor(1);
                        }
                        if (mContext instanceof MaintainApplyDetailsActivity){
                            ((MaintainApplyDetailsActivity)mContext).changeColor(1);
                        }
                        break;
                }
            }
        });
        // A picture tap opens LookPictureActivity at the tapped position with the message's whole
        // image list; a tap on blank grid space offers copy/delete, but only to the sender.
        holder.gvPicture.setOnTouchBlankListener(new BlankClickGridView.OnTouchBlankListener() {
            @Override
            public void onSingleTapUp(int nPosition) {
                Intent intent= new Intent(mContext,LookPictureActivity.class);
                List<Media> medias = entity.getMessageMemo().getImages();
                // Each media URL is rewritten in place before launch: with a file id it is
                // formatted from Urls.fileDownload using the id, a video or image file type,
                // "normal" and the owner code; otherwise the stored URL is kept, or set to null
                // when empty.
                for (Media media : medias){
                    String url = media.getUrl();
                    String fileId = media.getFileId();
                    boolean isVideo = false;
                    // A media counts as video when its file type contains any entry of the
                    // fileEndingVideo array; a null file type counts as not video.
                    if (media.getFileType()!=null){
                        String[] endings = mContext.getResources().getStringArray(R.array.fileEndingVideo);
                        for( String ending: endings ) {
                            if( media.getFileType().contains(ending)) {
                                isVideo = true;
                                break;
                            }
                        }
                    }else{
                        isVideo = false;
                    }
                    if (!SDKUtil.isNull(fileId)){
                        url = String.format(Urls.fileDownload, fileId, isVideo? FileType.videos : FileType.PropInfoImage, "normal", HttpUtil.getOwnerCode(mContext));
                    }else if (SDKUtil.isNull(url)){
                        url = null;
                    }
                    media.setUrl(url);
                }
                intent.putExtra("position", nPosition);
                // The list goes into the intent as Serializable, so it and its Media objects must
                // be serializable; the viewer receives the rewritten URLs together with the "look"
                // mode flag.
                intent.putExtra("media", (Serializable) medias);
                intent.putExtra("comefrom","look");
                mContext.startActivity(intent);
            }

            @Override
            public void OnTouchBlank() {
                if (isOwnMessage(entity)) {// 发布人
                    copyAndDelete(entity, holder);
                }
            }
        });
        // The type 9 accept grid opens the same viewer with the same URL rewriting, through a
        // plain item click, so it has no blank-tap copy/delete.
        holder.gvAcceptPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int nPosition, long id) {
                Intent intent= new Intent(mContext,LookPictureActivity.class);
                List<Media> medias = entity.getMessageMemo().getImages();
                for (Media media : medias){
                    String url = media.getUrl();
                    String fileId = media.getFileId();
                    boolean isVideo = false;
                    if (media.getFileType()!=null){
                        String[] endings = mContext.getResources().getStringArray(R.array.fileEndingVideo);
                        for( String ending: endings ) {
                            if( media.getFileType().contains(ending)) {
                                isVideo = true;
                                break;
                            }
                        }
                    }else{
                        isVideo = false;
                    }
                    if (!SDKUtil.isNull(fileId)){
                        url = String.format(Urls.fileDownload, fileId, isVideo? FileType.videos : FileType.PropInfoImage, "normal", HttpUtil.getOwnerCode(mContext));
                    }else if (SDKUtil.isNull(url)){
                        url = null;
                    }
                    media.setUrl(url);
                }
                intent.putExtra("position", nPosition);
                intent.putExtra("media", (Serializable) medias);
                intent.putExtra("comefrom","look");
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Child views of one message row, kept as the row's tag; the dialog callbacks read tvContent
     * from it when an option is clicked.
     */
    class Holder{
        RelativeLayout rootLayout;
        private ImageView ivPortrait;
        private BlankClickGridView gvPicture;
        private GridView gvAcceptPicture;
        private TextView tvName,tvRemindPerson;
        ExpendTextView tvContent;
        TextView tvAll;
        TextView tvClose;
        private TextView tvFinishTime;
        private TextView tvInstallationDate;
        private TextView tvTime;
        private RatingBar rbScore,rbMaintainQuality,rbMaintainSpeed,rbServiceAttitude;
        private RelativeLayout rlEvaluate;
        private TextView tvMaintainQuality,tvMaintainSpeed,tvServiceAttitude;
        private ExpendTextView tvAcceptContent;
        private ImageView mntImageViewDelete;
        private MyListView  mListViewFile ;
        private View work_view;
        private View delivery_view;
        private View maintain_score;
        private View maintain_score_tv;
        private  TextView pass_amount_tv;//通过数量
    }
    /**
     * Shared by every row: one copy/delete dialog and the two parallel lists of option labels and
     * click listeners it is built with.
     */
    private CustomerDialog mCopyDialog;
    private List<String> mListCopyNames = new ArrayList<>();
    private List<View.OnClickListener> mListCopyListeners = new ArrayList<>();
    /** Whether the message was sent by the signed-in user; a message without a sender is not. */
    private boolean isOwnMessage(MTNIssueMessage entity) {
        return entity.getUser() != null && entity.getUser().getId() != null
                && entity.getUser().getId().equals(Control.getControl().getmUserDeatilInfo().getUserId());
    }

    /**
     * Always offers both copy and delete, so callers must check ownership first, as the row long
     * press and the blank-tap handler do.
     */
    private void copyAndDelete(MTNIssueMessage entity, Holder holder) {

        if (mListCopyNames.size() > 0) {
            mListCopyNames.clear();
        }
        mListCopyNames.add(mContext.getString(com.syrevel.rpsdk.R.string.copy));
        mListCopyNames.add(mContext.getString(com.syrevel.rpsdk.R.string.delete));
        if (mListCopyListeners.size() > 0) {
            mListCopyListeners.clear();
        }
        //复制回调
        mListCopyListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager)mContext. getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    cm.setText(holder.tvContent.getText().toString());
                }
            }
        });
        // Delete only reports the message id; the adapter removes nothing, so the listener has to
        // change the list and call setmMTNIssueMessages or notify the view.
        mListCopyListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //删除回调
                    if (deleteMessage!=null){
                        deleteMessage.deleteSuccess(entity.getId());
                    }
            }
        });
        if (mCopyDialog == null) {
            mCopyDialog = new CustomerDialog(mContext, R.style.customer_dialog,mListCopyNames,mListCopyListeners, null ,null);
            mCopyDialog.show();
        }else{
            mCopyDialog.show();
        }

    }

    /**
     * Optional; while it is null the delete option does nothing.
     */
    private DeleteMessage deleteMessage;
    /**
     * Callback for deletion requests from the copy/delete dialog, carrying the id of the message
     * to delete.
     */
    public interface DeleteMessage{
        void deleteSuccess(String messageId);
    }
    public void setDeleteMessage(DeleteMessage deleteMessage){
        this.deleteMessage = deleteMessage;
    }

    /**
     * Lists one message's documents with type icon, name and size; a tap opens a local copy kept
     * from an earlier download, or downloads the file first into a fixed external directory.
     */
    class StoreFileAdapter extends BaseAdapter{
        private List<Doc> mDocs;
        /**
         * Local download directory under external storage; the click handler creates it, or
         * rebuilds it, when needed.
         */
        private File mFileDestDir = new File(Environment.getExternalStorageDirectory()+"/syrevel/visual");

        public StoreFileAdapter(List<Doc> listDoc){
            mDocs = listDoc;
        }

        @Override
        public int getCount() {
            return mDocs.size();
        }

        @Override
        public Object getItem(int position) {
            return mDocs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            FileHolder holder = null;
            if (null == convertView) {
                holder = new FileHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.dailylog_file_adapter_item, null);
                holder.imgType = (ImageView) convertView.findViewById(R.id.dailylog_file_adapter_item_iv_type);
                holder.txtTitle = (TextView) convertView.findViewById(R.id.dailylog_file_adapter_item_tv_title);
                holder.txtSize = (TextView) convertView.findViewById(R.id.dailylog_file_adapter_item_tv_size);
                convertView.setTag(holder);
            } else {
                holder = (FileHolder) convertView.getTag();
            }
            // A null document entry skips binding and installs no click handler.
            if (null != mDocs.get(position)) {
                final Doc doc = mDocs.get(position);
                // The extension is checked against the pdf, word, excel and ppt ending arrays in
                // that order; the first match picks the icon, and no match gives the generic one.
                if (checkEndsWithInStringArray(doc.getFileExt(),mContext.getResources().getStringArray(R.array.fileEndingPdf))){
                    holder.imgType.setImageResource(com.syrevel.rpsdk.R.drawable.icon_dm_pdf);
                }else if (checkEndsWithInStringArray(doc.getFileExt(),mContext.getResources().getStringArray(R.array.fileEndingWord))){
                    holder.imgType.setImageResource(com.syrevel.rpsdk.R.drawable.icon_dm_doc);
                }else if (checkEndsWithInStringArray(doc.getFileExt(),mContext.getResources().getStringArray(R.array.fileEndingExcel))){
                    holder.imgType.setImageResource(com.syrevel.rpsdk.R.drawable.icon_dm_excel);
                }else if (checkEndsWithInStringArray(doc.getFileExt(),mContext.getResources().getStringArray(R.array.fileEndingPPT))){
                    holder.imgType.setImageResource(com.syrevel.rpsdk.R.drawable.icon_dm_ppt);
                }else{
                    holder.imgType.setImageResource(com.syrevel.rpsdk.R.drawable.icon_dm_other);
                }
                holder.txtTitle.setText(String.valueOf(doc.getFileName()));
                if(doc.getFileSize()>0){
                    holder.txtSize.setVisibility(View.VISIBLE);
                    setFileSize(holder.txtSize, doc.getFileSize());
                }else{
                    holder.txtSize.setVisibility(View.GONE);
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without mounted external storage nothing is written and only the
                        // sdcard_not_exist toast is shown.
                        String storeState = Environment.getExternalStorageState();
                        if(storeState.equals(Environment.MEDIA_MOUNTED)){
                            try {
                                // A missing directory is created; an existing entry that is not
                                // executable or not a directory is deleted and created again, so
                                // the path ends up a usable directory.
                                if (!mFileDestDir.exists()) {
                                    mFileDestDir.mkdirs();
                                } else {
                                    if (!mFileDestDir.canExecute()) {
                                        mFileDestDir.delete();
                                        mFileDestDir.mkdirs();
                                    } else {
                                        if (!mFileDestDir.isDirectory()) {
                                            mFileDestDir.delete();
                                            mFileDestDir.mkdirs();
                                        }
                                    }
                                }
                                // The local name is the URL-safe, unwrapped Base64 of the remote
                                // path followed by the file name, so two documents with the same
                                // name but different paths get different local files.
                                String url = mFileDestDir+"/"+ Base64.encodeToString(doc.getFilePath().getBytes(), Base64.NO_WRAP | Base64.URL_SAFE)+doc.getFileName();
                                File file = new File(url);
                                // The canonical path must stay inside the download directory; a
                                // name that resolves outside it is reported as a download error
                                // instead of being opened or written.
                                if (!isInsideDir(file, mFileDestDir)) {
                                    Message msg = new Message();
                                    msg.getData().putSerializable("manual",doc);
                                    msg.what = DOWNLOAD_ERROR;
                                    mHandlerDownload.sendMessage(msg);
                                } else if (file.exists()) {
                                    watchCourseWare(url, doc);
                                } else {
                                    // The download runs from mHandlerDownload, which gets the
                                    // local target as "param", the encoded URL as "url" and the
                                    // Doc as "manual".
                                    Message msg = new Message();
                                    msg.what = DOWNLOAD_ING;
                                    msg.getData().putString("param", url);
                                    // URLEncoder.encode escapes the whole path, then the
                                    // replacements turn "+" into %20, restore : / ? = & and undo
                                    // the doubling of existing %XX escapes; "a b/c%20d" encodes to
                                    // "a+b%2Fc%2520d" and ends as "a%20b/c%20d".
                                    String url_down =  URLEncoder.encode(doc.getFilePath(), "utf-8").replaceAll("\\+", "%20").replaceAll("%3A", ":").replaceAll("%2F", "/").replaceAll("%3F", "?").replaceAll("%3D", "=").replaceAll("%26", "&").replaceAll("%25([0-9A-Fa-f]{2})", "%$1");
                                    msg.getData().putString("url", url_down);
                                    msg.getData().putSerializable("manual",doc);
                                    mHandlerDownload.sendMessage(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Message msg = new Message();
                                msg.getData().putSerializable("manual",doc);
                                msg.what = DOWNLOAD_ERROR;
                                mHandlerDownload.sendMessage(msg);
                            }
                        }else{
                            Tool.showToast(com.syrevel.rpsdk.R.string.sdcard_not_exist);
                        }
                    }
                });
            }
            return convertView;
        }
        /**
         * Message codes shared by the click handler and mHandlerDownload.
         */
        protected final static int DOWNLOAD_ERROR = 0;
        protected final static int DOWNLOAD_ING = 1;
        /**
         * Handles the two message kinds sent by the click handler: an error shows a toast, and
         * DOWNLOAD_ING starts a FinalHttp download shown in a progress dialog.
         */
        private Handler mHandlerDownload = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case DOWNLOAD_ERROR:
                        Tool.showToast(com.syrevel.rpsdk.R.string.failed_to_download);
                        break;
                    case DOWNLOAD_ING:
                        final String param = msg.getData().getString("param");
                        String url = msg.getData().getString("url");
                        final Doc doc = (Doc) msg.getData().getSerializable("manual");
                        // One FinalHttp per document adapter, created on the first download with a
                        // 60*1000 millisecond timeout and reused for later ones.
                        if (mFinalHttp == null) {
                            mFinalHttp = new FinalHttp();
                            mFinalHttp.configTimeout(60*1000);
                        }
                        final DownloadProgressDialog progressDialog = new DownloadProgressDialog(mContext,R.style.download_progressbar);
                        // The download writes to param plus ".tmp"; the progress dialog gets the
                        // value download returns, and onLoading feeds it the current and total
                        // length.
                        progressDialog.setmHandler(mFinalHttp.download(url, param + ".tmp", true,new AjaxCallBack<File>() {
                            @Override
                            public void onLoading(long length, long current) {
                                super.onLoading(length, current);
                                progressDialog.setProgress(current, length);
                            }
                            @Override
                            public void onSuccess(File t) {
                                super.onSuccess(t);
                                progressDialog.dismiss();
                                // Only a finished download is renamed to the final name; then it
                                // is opened and the outer adapter refreshed. A failure just closes
                                // the dialog and leaves the .tmp file, which the exists check
                                // never looks at.
                                new File(param + ".tmp").renameTo(new File(param));
                                watchCourseWare(param,doc);
                                RepairApplyDetailsAdapter.this.notifyDataSetChanged();
                            }
                            @Override
                            public void onFailure(Throwable t, int errorNo, String strMsg) {
                                super.onFailure(t, errorNo, strMsg);
                                progressDialog.dismiss();
                            }
                        }));
                        progressDialog.setName(doc.getFileName());
                        progressDialog.show();
                        break;
                    default:
                        break;
                }
            }
        };

        private FinalHttp mFinalHttp;

        /* 张贴文件大小 */
        private void setFileSize(TextView txtSize, float fFileSize){
            if(txtSize == null) return ;
            DecimalFormat formater = new DecimalFormat("0.0");
            fFileSize = fFileSize / 1024;
            if(fFileSize < 1){
                txtSize.setText(String.valueOf(formater.format(fFileSize * 1024) + "K"));
            }else{
                txtSize.setText(String.valueOf(formater.format(fFileSize) + "M"));
            }
        }

        /**
         * Matches the local path's ending against resource arrays in a fixed order: image, web
         * text, package, audio, video, text, pdf, word, excel, ppt; the first match picks the
         * OpenFiles intent. No match, or any exception while building or starting it, shows the
         * no_soaft toast, and a null path does nothing.
         */
        private void watchCourseWare(String param,Doc doc) {
            if (param != null) {
                try {
                    if (checkEndsWithInStringArray(param, mContext.getResources().getStringArray(R.array.fileEndingImage))) {
                        Intent intent = OpenFiles.getImageFileIntent(param);
                        mContext.startActivity(intent);
                    } else if (checkEndsWithInStringArray(param, mContext.getResources().getStringArray(R.array.fileEndingWebText))) {
                        Intent intent = OpenFiles.getHtmlFileIntent(param);
                        mContext.startActivity(intent);
                    } else if (checkEndsWithInStringArray(param, mContext.getResources().getStringArray(R.array.fileEndingPackage))) {
                        Intent intent = OpenFiles.getApkFileIntent(param);
                        mContext.startActivity(intent);
                    } else if (checkEndsWithInStringArray(param, mContext.getResources().getStringArray(R.array.fileEndingAudio))) {
                        Intent intent = OpenFiles.getAudioFileIntent(param);
                        mContext.startActivity(intent);
                    } else if (checkEndsWithInStringArray(param, mContext.getResources().getStringArray(R.array.fileEndingVideo))) {
                        Intent intent = OpenFiles.getVideoFileIntent(param);
                        mContext.startActivity(intent);
                    } else if (checkEndsWithInStringArray(param, mContext.getResources().getStringArray(R.array.fileEndingText))) {
                        Intent intent = OpenFiles.getTextFileIntent(param);
                        mContext.startActivity(intent);
                    } else if (checkEndsWithInStringArray(param, mContext.getResources().getStringArray(R.array.fileEndingPdf))) {
                        Intent intent = OpenFiles.getPdfFileIntent(param);
                        mContext.startActivity(intent);
                    } else if (checkEndsWithInStringArray(param, mContext.getResources().getStringArray(R.array.fileEndingWord))) {
                        Intent intent = OpenFiles.getWordFileIntent(param);
                        mContext.startActivity(intent);
                    } else if (checkEndsWithInStringArray(param, mContext.getResources().getStringArray(R.array.fileEndingExcel))) {
                        Intent intent = OpenFiles.getExcelFileIntent(param);
                        mContext.startActivity(intent);
                    } else if (checkEndsWithInStringArray(param, mContext.getResources().getStringArray(R.array.fileEndingPPT))) {
                        Intent intent = OpenFiles.getPPTFileIntent(param);
                        mContext.startActivity(intent);
                    }  else {
                        Toast.makeText(mContext, com.syrevel.rpsdk.R.string.no_soaft,
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, com.syrevel.rpsdk.R.string.no_soaft,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * Canonical paths resolve ".." and links; the appended separator keeps a sibling such as
         * "/x/visual2" from passing as inside "/x/visual". Either call may throw IOException,
         * which the click handler catches.
         */
        private boolean isInsideDir(File file, File dir) throws IOException {
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        }

        /* 检查结束字符串是否在字符数组 */
        private boolean checkEndsWithInStringArray(String checkItsEnd, String[] fileEndings){
            if(fileEndings == null) return false;
            if(checkItsEnd == null) return false;
            for(String aEnd : fileEndings){
                checkItsEnd = checkItsEnd.toLowerCase();
                if(TextUtils.isEmpty(aEnd)) continue ;
                if(checkItsEnd.endsWith(aEnd) || aEnd.endsWith(checkItsEnd))
                    return true;
            }
            return false;
        }

        /**
         * Child views of one document row, kept as its tag.
         */
        class FileHolder{
            private TextView txtTitle;
            private ImageView imgType;
            private TextView txtSize;
        }
    }

    /**
     * Shows the picture grid when the image list is non-null and the file list only for a
     * non-empty document list, hiding each otherwise, with the same rule the inline branches use.
     */
    private void initMessagePicturesAndFile(MTNIssueMessage entity, Holder holder) {
        if (entity.getMessageMemo().getImages() != null)  {
            holder.gvPicture.setVisibility(View.VISIBLE);
            holder.gvPicture.setAdapter(new MessageGridAdapter(mContext, entity.getMessageMemo().getImages()));
        }else {
            holder.gvPicture.setVisibility(View.GONE);
        }
        if (entity.getMessageMemo().getDocs() != null && entity.getMessageMemo().getDocs().size()>0)  {
            holder.mListViewFile.setVisibility(View.VISIBLE);
            holder.mListViewFile.setAdapter(new StoreFileAdapter(entity.getMessageMemo().getDocs()));
        }else {
            holder.mListViewFile.setVisibility(View.GONE);
        }
    }

}
