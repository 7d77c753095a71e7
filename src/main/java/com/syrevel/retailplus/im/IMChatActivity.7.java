package com.syrevel.retailplus.im;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.library.Info;
import com.bm.library.PhotoView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeChatTarget;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeMessageStatus;
import com.gotye.api.GotyeMessageType;
import com.zenvovio.retailplus.mnt.activity.MainActivity;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.rpsdk.utils.FileType;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.syrevel.bo.Control;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseAdapterActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.dailyLog.DailyLogOneMessage;
import com.syrevel.retailplus.main.UserDetailInfoActivity;
import com.syrevel.retailplus.task.TaskAddActivity;
import com.syrevel.retailplus.task.TaskInformationActivity;
import com.syrevel.retailplus.universalimageloader.core.DisplayImageOptions;
import com.syrevel.retailplus.universalimageloader.core.ImageLoader;
import com.syrevel.retailplus.universalimageloader.core.assist.FailReason;
import com.syrevel.retailplus.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.ChatImgUtil;
import com.syrevel.util.ImageHelpUtil;
import com.syrevel.widget.AtEditText;
import com.syrevel.widget.CustomerDialog;
import com.syrevel.widget.PhotoViewPagerContainer;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMChatActivity extends BaseAdapterActivity implements ActivityInterface {
    private GotyeAPI api;
    private Bitmap bitmap;
    private AtEditText mEdtCommentContent;
    private ExtraObject mExtraObjectReport;
    private int mIntRank;
    private boolean mIsForward;
    private DisplayImageOptions mOptions;
    private ProgressDialog mProgress;
    private GotyeChatTarget mTargetIntent;
    private PhotoViewPagerContainer mContainer;
    private String comefrom;
    class ChatMessageAdapter extends BaseAdapter {
        private ImageCache cache = ImageCache.getInstance();
        private LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        private List<GotyeMessage> messagesList;
        private long mClickId = 0;
        private AnimationDrawable animationDrawable;
        private ImageView mImgviewVoice;
        private int mAnim;
        private Map<String, Info> infoMap = new HashMap<String, Info>();

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Holder holder;
            if (convertView == null) {

                holder = new Holder();
                convertView = mLayoutInflater.inflate(R.layout.im_chat_item, null);
                holder.mTxtSendTip = (TextView) convertView.findViewById(R.id.im_chat_item_relativelayout_myself_txt_tip);
                holder.mImgViewVoiceNoRead = (ImageView) convertView.findViewById(R.id.im_chat_item_relativelayout_other_voice_chat_img_noread);
                holder.mImgViewOtherPhoto = (ImageView) convertView.findViewById(R.id.im_chat_item_relativelayout_imgview_other_photo);
                holder.mImgViewMyPhoto = (ImageView) convertView.findViewById(R.id.im_chat_item_relativelayout_imgview_my_photo);
                holder.photoViewLeft = (PhotoView) convertView.findViewById(R.id.photoViewLeft);
                holder.photoViewRight = (PhotoView) convertView.findViewById(R.id.photoViewRight);
                holder.mImgMyVoiceAnima = (ImageView) convertView.findViewById(R.id.im_chat_item_relativelayout_myself_voice_chat_img_aima);
                holder.mImgOtherVoiceAnima = (ImageView) convertView.findViewById(R.id.im_chat_item_relativelayout_other_voice_chat_img_aima);
                holder.mTxtOtherUserName = (TextView) convertView.findViewById(R.id.im_chat_item_relativelayout_other_txt_name);
                holder.mTxtMyName = (TextView) convertView.findViewById(R.id.im_chat_item_relativelayout_myself_txt_name);
                holder.mTxtOtherChatContent = (TextView) convertView.findViewById(R.id.im_chat_item_relativelayout_other_txt_chatcontent);
                holder.mTxtMyChatContent = (TextView) convertView.findViewById(R.id.im_chat_item_relativelayout_myself_txt_chatcontent);
                holder.mTxtDate = (TextView) convertView.findViewById(R.id.im_chat_item_relativelayout_txt_date);
                holder.mRelaLayoutDate = (RelativeLayout) convertView.findViewById(R.id.im_chat_item_relativelayout_date);
                holder.mRelaLayoutOther = (RelativeLayout) convertView.findViewById(R.id.im_chat_item_relativelayout_other);
                holder.mRelaLayoutMyself = (RelativeLayout) convertView.findViewById(R.id.im_chat_item_relativelayout_myself);
                holder.mRelaLayoutMyselfVoice = (RelativeLayout) convertView.findViewById(R.id.im_chat_item_relativelayout_myself_voice_chat);
                holder.mTxtMyVoiceTime = (TextView) convertView.findViewById(R.id.im_chat_item_relativelayout_my_voice_chat_txt_time);
                holder.mRelaLayoutOtherVoice = (RelativeLayout) convertView.findViewById(R.id.im_chat_item_relativelayout_other_voice_chat);
                holder.mTxtOtherVoiceTime = (TextView) convertView.findViewById(R.id.im_chat_item_relativelayout_other_voice_chat_txt_time);
                holder.mRelaLayoutOtherMessage = (RelativeLayout) convertView.findViewById(R.id.im_chat_item_relalayout_other_message);
                holder.mRelaLayoutOtherInterlink = (RelativeLayout) convertView.findViewById(R.id.im_chat_item_relalayout_other_interlink);
                holder.mTxtLinkContent = (TextView) convertView.findViewById(R.id.im_chat_item_txt_other_interlink_content);
                holder.mTxtLinkTitle = (TextView) convertView.findViewById(R.id.im_chat_item_txt_other_interlink_title);
                holder.mTxtLinkFrom = (TextView) convertView.findViewById(R.id.im_chat_item_txt_other_interlink_from);
                holder.mImgviewLinkThumb = (ImageView) convertView.findViewById(R.id.im_chat_item_imgview_other_interlink);
                holder.mRelaLayoutMyImg = (RelativeLayout) convertView.findViewById(R.id.im_chat_item_relativelayout_myself_img);
                holder.mRelaLayoutMyMore = (RelativeLayout) convertView.findViewById(R.id.im_chat_item_relativelayout_myself_more);
                holder.mRelaLayoutOtherImg = (RelativeLayout) convertView.findViewById(R.id.im_chat_item_relativelayout_other_img);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            final String extraData = messagesList.get(position).getExtraData();
            final GotyeMessage message = messagesList.get(position);
            if (null == extraData) {
                return convertView;
            }
            Gson gson = new Gson();
            try {
                final ExtraObject extraObject = gson.fromJson(extraData, ExtraObject.class);
                if (null == extraObject) {
                    return convertView;
                }
                switch (extraObject.getMsgSorce()) {
                    case 0:
                        holder.mTxtOtherUserName.setVisibility(View.GONE);
                        holder.mTxtMyName.setVisibility(View.GONE);
                        break;
                    case 1:
                    case 2:
                        holder.mTxtOtherUserName.setVisibility(View.VISIBLE);
                        break;
                    default:

                        holder.mTxtOtherUserName.setVisibility(View.VISIBLE);
                        holder.mTxtMyName.setVisibility(View.GONE);
                        break;
                }
                if (extraObject.getSenderID().equals(Control.getControl().getmUserDeatilInfo().getUserId())
                        && extraObject.getLinkType() == 0 && mIntRank != -5) {
                    holder.mRelaLayoutOther.setVisibility(View.GONE);
                    holder.mRelaLayoutMyself.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(Control.getControl().getmUserDeatilInfo().getPortrait(), holder.mImgViewMyPhoto, mOptions, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            holder.mImgViewMyPhoto.setImageBitmap(loadedImage);
                        }
                    });

                    holder.mImgViewMyPhoto.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(IMChatActivity.this, UserDetailInfoActivity.class);
                            intent.putExtra("userId", extraObject.getSenderID());
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in_500ms, R.anim.fade_out);
                        }
                    });
                    if (extraObject.getLinkType() == 0) {
                        holder.mTxtMyName.setText(extraObject.getSenderName());
                        switch (extraObject.getSenderRank()) {
                            case 1:
                                holder.mTxtMyName.setTextColor(getResources().getColor(R.color.purple));
                                break;
                            case 2:
                                holder.mTxtMyName.setTextColor(getResources().getColor(R.color.orange));
                                break;
                            case 3:
                                holder.mTxtMyName.setTextColor(getResources().getColor(R.color.blue));
                                break;
                            case 4:
                                holder.mTxtMyName.setTextColor(getResources().getColor(R.color.green));
                                break;
                            default:
                                holder.mTxtMyName.setTextColor(getResources().getColor(R.color.white_percent_of_seven));
                                break;
                        }
                        if (position > 0) {
                            if (TimeDifference(TimeUtil.dateToMessageTime(messagesList.get(position - 1).getDate() * 1000L),
                                    TimeUtil.dateToMessageTime(messagesList.get(position).getDate() * 1000L)) >= 5) {
                                // 显示时间
                                holder.mRelaLayoutDate.setVisibility(View.VISIBLE);
                            } else {
                                holder.mRelaLayoutDate.setVisibility(View.GONE);
                            }
                        }
                        holder.mTxtDate.setText(TimeUtil.dateToMessageTime(messagesList.get(position).getDate() * 1000L));
                        if (messagesList.get(position).getType() == GotyeMessageType.GotyeMessageTypeText) {
                            holder.mRelaLayoutMyImg.setVisibility(View.GONE);
                            holder.mRelaLayoutMyMore.setVisibility(View.VISIBLE);
                            holder.mTxtMyChatContent.setVisibility(View.VISIBLE);
                            holder.photoViewRight.setVisibility(View.GONE);
                            holder.mRelaLayoutMyselfVoice.setVisibility(View.GONE);
                            holder.mTxtMyChatContent.setText(message.getText());
                            holder.mTxtMyChatContent.setAutoLinkMask(Linkify.ALL);
                            holder.mTxtMyChatContent.setMovementMethod(LinkMovementMethod.getInstance());
                            holder.mTxtMyChatContent.setOnLongClickListener(new OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View view) {
                                    List<String> list = new ArrayList<>();
                                    list.add(0, getString(R.string.Copy));
                                    list.add(1, getString(R.string.im_forward));
                                    list.add(2, getString(R.string.Delete));
                                    list.add(3, getString(R.string.im_forward_task));
                                    List<OnClickListener> listener = new ArrayList<>();
                                    listener.add(0, new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            ClipboardManager cmb = (ClipboardManager) getApplicationContext()
                                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                                            cmb.setText(holder.mTxtMyChatContent.getText().toString());
                                            holder.mTxtMyChatContent.setBackgroundColor(getResources().getColor(R.color.transparent));
                                        }
                                    });
                                    listener.add(1, new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(IMChatActivity.this, ForwardActivity.class);
                                            intent.putExtra("forwardText", holder.mTxtMyChatContent.getText().toString());
                                            if (mTargetIntent != null) {
                                                intent.putExtra("taget", mTargetIntent);
                                            }
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.enter_from_bottom_during_200,
                                                    R.anim.exit_from_0_during_200);
                                        }
                                    });
                                    listener.add(2, new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            api.deleteMessage(messagesList.get(position));
                                            messagesList.remove(messagesList.get(position));
                                            ChatMessageAdapter.this.notifyDataSetChanged();
                                        }
                                    });
                                    listener.add(3, new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(IMChatActivity.this, TaskAddActivity.class);
                                            intent.putExtra("来自", "IM");
                                            intent.putExtra("taskContent", holder.mTxtMyChatContent.getText().toString());
                                            startActivity(intent);
                                        }
                                    });
                                    CustomerDialog dialog = new CustomerDialog(IMChatActivity.this, R.style.customer_dialog, list, listener, false);
                                    dialog.show();
                                    return true;
                                }
                            });
                        } else if (messagesList.get(position).getType() == GotyeMessageType.GotyeMessageTypeImage) {
                            holder.mRelaLayoutMyImg.setVisibility(View.VISIBLE);
                            holder.mRelaLayoutMyMore.setVisibility(View.GONE);
                            holder.mTxtMyChatContent.setVisibility(View.GONE);
                            holder.photoViewRight.setVisibility(View.VISIBLE);
                            holder.mRelaLayoutMyselfVoice.setVisibility(View.GONE);
                            holder.photoViewRight.setImageResource(R.drawable.icon_picture_default);
                            Bitmap bitmap = cache.get(messagesList.get(position).getMedia().getPathEx());
                            holder.photoViewRight.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    infoMap.put(messagesList.get(position).getMedia().getPathEx(), holder.photoViewRight.getInfo());
                                }
                            }, 5);
                            if (bitmap != null) {
                                ChatImgUtil.setImage(IMChatActivity.this, holder.photoViewRight, bitmap, R.mipmap.im_chat_right_img);
                            } else {
                                if (messagesList.get(position).getMedia().getPathEx() != null) {
                                    //压缩图片
                                    Bitmap bitmap1 = ImageHelpUtil.readBitmapAutoSize(
                                            messagesList.get(position).getMedia().getPathEx(), 640, 640);
                                    if (bitmap1 != null) {
                                        ChatImgUtil.setImage(IMChatActivity.this, holder.photoViewRight, bitmap1, R.mipmap.im_chat_right_img);
                                        cache.put(messagesList.get(position).getMedia().getPathEx(), bitmap1);
                                    }
                                }
                            }
                            holder.photoViewRight.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // 遍历是否有图片
                                    String[] sessionImgs = getSessionImgs();
                                    mContainer = new PhotoViewPagerContainer(IMChatActivity.this, infoMap, sessionImgs, R.id.imgLayout);
                                    mContainer.clickItem(messagesList.get(position).getMedia().getPathEx());
                                }
                            });
                            holder.photoViewRight.setOnLongClickListener(new OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    List<String> list = new ArrayList<String>();
                                    list.add(0, getString(R.string.add_dailylog_save));
                                    list.add(1, getString(R.string.im_forward));
                                    list.add(2, getString(R.string.Delete));
                                    List<OnClickListener> listener = new ArrayList<OnClickListener>();
                                    listener.add(new OnClickListener() {// 保存

                                        @Override
                                        public void onClick(View v) {
                                            savePicture(messagesList.get(position));
                                        }
                                    });
                                    listener.add(new OnClickListener() {// 转发
                                        @Override
                                        public void onClick(View v) {
                                            if (messagesList.get(position).getMedia() == null
                                                    || messagesList.get(position).getMedia().getPathEx() == null
                                                    || "".equals(messagesList.get(position).getMedia().getPathEx())) {
                                                mProgress = BaseHelper.showProgress(IMChatActivity.this, null, "", false,
                                                        true);
                                                mIsForward = true;
                                                api.downloadMediaInMessage(messagesList.get(position));
                                            } else if (new File(messagesList.get(position).getMedia().getPathEx()).exists()) {
                                                Intent intent = new Intent(IMChatActivity.this, ForwardActivity.class);
                                                intent.putExtra("picturePath", messagesList.get(position).getMedia().getPathEx());
                                                // 将当前的target传回去
                                                if (mTargetIntent != null) {
                                                    intent.putExtra("taget", mTargetIntent);
                                                }
                                                startActivity(intent);
                                                overridePendingTransition(R.anim.enter_from_bottom_during_200,
                                                        R.anim.exit_from_0_during_200);
                                            } else {
                                                mProgress = BaseHelper.showProgress(IMChatActivity.this, null, "", false,
                                                        true);
                                                mIsForward = true;
                                                api.downloadMediaInMessage(messagesList.get(position));
                                            }

                                        }
                                    });
                                    listener.add(new OnClickListener() {// 删除

                                        @Override
                                        public void onClick(View v) {
                                            api.deleteMessage(messagesList.get(position));
                                            messagesList.remove(messagesList.get(position));
                                            ChatMessageAdapter.this.notifyDataSetChanged();
                                        }
                                    });
                                    CustomerDialog dialog = new CustomerDialog(IMChatActivity.this, R.style.customer_dialog, list, listener,
                                            false);
                                    dialog.show();
                                    return true;
                                }
                            });
                        } else if (messagesList.get(position).getType() == GotyeMessageType.GotyeMessageTypeAudio) {
                            holder.mRelaLayoutMyImg.setVisibility(View.GONE);
                            holder.mRelaLayoutMyMore.setVisibility(View.VISIBLE);
                            holder.mTxtMyChatContent.setVisibility(View.GONE);
                            holder.photoViewRight.setVisibility(View.GONE);
                            holder.mRelaLayoutMyselfVoice.setVisibility(View.VISIBLE);
                            holder.mTxtMyVoiceTime.setText(TimeUtil.getVoiceTime(messagesList.get(position).getMedia().getDuration()));
                            // 播放的时候滚动
                            if (mClickId == messagesList.get(position).getDbId() && animationDrawable != null && animationDrawable.isRunning()) {
                                animationDrawable.stop();
                                mImgviewVoice = holder.mImgMyVoiceAnima;
                                mImgviewVoice.setBackgroundResource(R.anim.task_chat_send_voice_anim);
                                animationDrawable = (AnimationDrawable) mImgviewVoice.getBackground();
                                animationDrawable.start();
                            } else {
                                holder.mImgMyVoiceAnima.setBackgroundResource(R.drawable.button_voice03_p9);
                            }
                            holder.mRelaLayoutMyselfVoice.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String path = messagesList.get(position).getMedia().getPath();
                                    File file = new File(path);
                                    mAnim = R.anim.task_chat_send_voice_anim;
                                    if (mClickId == messagesList.get(position).getDbId()) { // 点击的是上一条
                                        if (animationDrawable != null) {
                                            if (animationDrawable.isRunning()) {
                                                api.stopPlay();
                                                animationDrawable.stop();
                                                mImgviewVoice.setBackgroundResource(R.drawable.button_voice03_p9);
                                            } else {
                                                playvoice(holder.mImgMyVoiceAnima, file, position, R.anim.task_chat_send_voice_anim);
                                            }
                                        } else {
                                            playvoice(holder.mImgMyVoiceAnima, file, position, R.anim.task_chat_send_voice_anim);
                                        }
                                    } else { // 点击的不是上一条
                                        if (animationDrawable != null) {
                                            if (animationDrawable.isRunning()) {
                                                api.stopPlay();
                                                animationDrawable.stop();
                                                mImgviewVoice.setBackgroundResource(R.drawable.button_voice03_p9);
                                            }
                                        }
                                        playvoice(holder.mImgMyVoiceAnima, file, position, R.anim.task_chat_send_voice_anim);
                                    }
                                    mClickId = messagesList.get(position).getDbId();
                                }
                            });
                            holder.mRelaLayoutMyselfVoice.setOnLongClickListener(new OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    List<String> list = new ArrayList<>();
                                    list.add(0, getString(R.string.Delete));
                                    List<OnClickListener> listener = new ArrayList<>();
                                    listener.add(0, new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            api.deleteMessage(messagesList.get(position));
                                            messagesList.remove(messagesList.get(position));
                                            ChatMessageAdapter.this.notifyDataSetChanged();
                                        }
                                    });
                                    CustomerDialog dialog = new CustomerDialog(IMChatActivity.this, R.style.customer_dialog, list, listener, false);
                                    dialog.show();
                                    return true;
                                }
                            });
                        }

                        if (messagesList.get(position).getStatus().equals(GotyeMessageStatus.GotyeMessageStatusSendingFailed)) {
                            holder.mTxtSendTip.setVisibility(View.VISIBLE);
                            holder.mTxtSendTip.setTextColor(getResources().getColor(R.color.red_eb4446));
                            holder.mTxtSendTip.setText("发送失败");
                        } else if (messagesList.get(position).getStatus().equals(GotyeMessageStatus.GotyeMessageStatusSending)) {
                            holder.mTxtSendTip.setVisibility(View.VISIBLE);
                            holder.mTxtSendTip.setTextColor(getResources().getColor(R.color.white_percent_of_eight));
                            holder.mTxtSendTip.setText("发送中...");
                        } else {
                            holder.mTxtSendTip.setVisibility(View.GONE);
                        }
                    }
                } else {// 接收的消息
                    Log.e("adapter: ", "other send");
                    holder.mRelaLayoutOther.setVisibility(View.VISIBLE);
                    holder.mRelaLayoutMyself.setVisibility(View.GONE);
                    if (extraObject.isSenderUserValid() && extraObject.getLinkType() != 0) {
                        holder.mTxtOtherUserName.setText(extraObject.getSenderName());
                        holder.mTxtOtherUserName.setVisibility(View.VISIBLE);
                    } else {
                        holder.mTxtOtherUserName.setVisibility(View.GONE);
                    }
                    //长按选中头像@
                    if (comefrom.equals("选择添加群聊") || comefrom.equals("群聊消息")) {
                        holder.mTxtOtherUserName.setText(extraObject.getSenderName());
                        holder.mTxtOtherUserName.setVisibility(View.VISIBLE);
                        holder.mImgViewOtherPhoto.setOnLongClickListener(new OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                mEdtCommentContent.addAtName(true, extraObject.getSenderName());
                                return true;
                            }
                        });
                    }

                    Log.e("adapter: ", "extraObject.getSenderRank()" + extraObject.getSenderRank());
                    switch (extraObject.getSenderRank()) {
                        case 1:
                            holder.mTxtOtherUserName.setTextColor(getResources().getColor(R.color.purple));
                            break;
                        case 2:
                            holder.mTxtOtherUserName.setTextColor(getResources().getColor(R.color.orange));
                            break;
                        case 3:
                            holder.mTxtOtherUserName.setTextColor(getResources().getColor(R.color.blue));
                            break;
                        case 4:
                            holder.mTxtOtherUserName.setTextColor(getResources().getColor(R.color.green));
                            break;
                        default:
                            holder.mTxtOtherUserName.setTextColor(getResources().getColor(R.color.white_percent_of_seven));
                            break;
                    }
                    holder.mImgViewOtherPhoto.setImageResource(R.drawable.image_im_head2);
                    if (extraObject.getSenderThumb() == null || extraObject.getSenderThumb().equals("")) {
                        if (extraObject.isSenderUserValid()) {
                            holder.mImgViewOtherPhoto.setImageResource(R.drawable.image_im_head2);
                        } else {
                            switch (extraObject.getMsgSorce()) {
                                case 0:
                                    holder.mImgViewOtherPhoto.setImageResource(R.drawable.image_im_head2);
                                    break;
                                case 1:
                                    holder.mImgViewOtherPhoto.setImageResource(R.drawable.image_remind_withbg);
                                    break;
                                case 2:
                                    holder.mImgViewOtherPhoto.setImageResource(R.drawable.image_helper_withbg);
                                    break;
                                case 3:
                                    holder.mImgViewOtherPhoto.setImageResource(R.drawable.image_broadcast_withbg);
                                    break;
                                default:
                                    break;
                            }
                        }

                    } else {
                        ImageLoader.getInstance().displayImage(extraObject.getSenderThumb(), holder.mImgViewOtherPhoto, mOptions, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                holder.mImgViewOtherPhoto.setImageBitmap(loadedImage);
                            }
                        });
                    }

                    if (position > 0) {
                        if (TimeDifference(TimeUtil.dateToMessageTime(messagesList.get(position - 1).getDate() * 1000L),
                                TimeUtil.dateToMessageTime(messagesList.get(position).getDate() * 1000L)) >= 5) {
                            // 显示时间
                            holder.mRelaLayoutDate.setVisibility(View.VISIBLE);
                        } else {
                            holder.mRelaLayoutDate.setVisibility(View.GONE);
                        }
                    }
                    holder.mImgViewOtherPhoto.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (extraObject.isSenderUserValid()) {
                                Intent intent = new Intent(IMChatActivity.this, UserDetailInfoActivity.class);
                                intent.putExtra("userId", extraObject.getSenderID());
                                startActivity(intent);
                                overridePendingTransition(R.anim.fade_in_500ms, R.anim.fade_out);
                            }
                        }
                    });
                    holder.mTxtDate.setText(TimeUtil.dateToMessageTime(messagesList.get(position).getDate() * 1000L));

                    Log.e("adapter", "extraObject.getLinkType(): " + extraObject.getLinkType());
                    if (extraObject.getLinkType() == 0) {
                        holder.mRelaLayoutOtherMessage.setVisibility(View.VISIBLE);
                        holder.mRelaLayoutOtherInterlink.setVisibility(View.GONE);
                        if (messagesList.get(position).getType() == GotyeMessageType.GotyeMessageTypeText) {
                            holder.mRelaLayoutOtherImg.setVisibility(View.GONE);
                            holder.mTxtOtherChatContent.setVisibility(View.VISIBLE);
                            holder.photoViewLeft.setVisibility(View.GONE);
                            holder.mRelaLayoutOtherVoice.setVisibility(View.GONE);
                            holder.mTxtOtherChatContent.setText(message.getText());
                            holder.mTxtOtherChatContent.setAutoLinkMask(Linkify.ALL);
                            holder.mTxtOtherChatContent.setMovementMethod(LinkMovementMethod.getInstance());
                            //长按文字信息(对方)
                            holder.mTxtOtherChatContent.setOnLongClickListener(new OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View view) {
                                    List<String> list = new ArrayList<>();
                                    list.add(0, getString(R.string.Copy));
                                    list.add(1, getString(R.string.im_forward));
                                    list.add(2, getString(R.string.Delete));
                                    list.add(3, getString(R.string.im_forward_task));
                                    List<OnClickListener> listener = new ArrayList<>();
                                    listener.add(0, new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            ClipboardManager cmb = (ClipboardManager) getApplicationContext()
                                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                                            cmb.setText(holder.mTxtOtherChatContent.getText().toString());
                                            holder.mTxtOtherChatContent.setBackgroundColor(getResources().getColor(R.color.transparent));
                                        }
                                    });
                                    listener.add(1, new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(IMChatActivity.this, ForwardActivity.class);
                                            intent.putExtra("forwardText", holder.mTxtOtherChatContent.getText().toString());
                                            if (mTargetIntent != null) {
                                                intent.putExtra("taget", mTargetIntent);
                                            }
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.enter_from_bottom_during_200,
                                                    R.anim.exit_from_0_during_200);
                                        }
                                    });
                                    listener.add(2, new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            api.deleteMessage(messagesList.get(position));
                                            messagesList.remove(messagesList.get(position));
                                            ChatMessageAdapter.this.notifyDataSetChanged();
                                        }
                                    });
                                    listener.add(3, new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(IMChatActivity.this, TaskAddActivity.class);
                                            intent.putExtra("来自", "IM");
                                            intent.putExtra("taskContent", holder.mTxtOtherChatContent.getText().toString());
                                            startActivity(intent);
                                        }
                                    });
                                    CustomerDialog dialog = new CustomerDialog(IMChatActivity.this, R.style.customer_dialog, list, listener, false);
                                    dialog.show();
                                    return true;
                                }
                            });
                        } else if (messagesList.get(position).getType() == GotyeMessageType.GotyeMessageTypeImage) {
                            holder.mRelaLayoutOtherMessage.setVisibility(View.GONE);
                            holder.mRelaLayoutOtherImg.setVisibility(View.VISIBLE);
                            holder.mTxtOtherChatContent.setVisibility(View.GONE);
                            holder.photoViewLeft.setVisibility(View.VISIBLE);
                            holder.mRelaLayoutOtherVoice.setVisibility(View.GONE);
                            holder.photoViewLeft.setImageResource(R.drawable.icon_picture_default);
                            if (extraObject.getMsgSorce() == 2) {// 系统小助手的消息
                                String[] StrmediaSize;
                                String headUrl;
                                String media = messagesList.get(position).getMedia().getUrl();
                                if (media != null) {
                                    String fileName = media.split("_")[0];
                                    String fileDownloadKey = media.split("_")[1];
                                    StrmediaSize = fileName.split("\\|");
                                    headUrl = String.format(Urls.fileDownload, fileDownloadKey, FileType.thumb, "2", HttpUtil.getOwnerCode(IMChatActivity.this));
                                    holder.photoViewLeft.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            infoMap.put(headUrl, holder.photoViewLeft.getInfo());
                                        }
                                    }, 5);
                                    Bitmap bitmap = cache.get(headUrl);
                                    if (bitmap != null) {
                                        setBitmap(holder.photoViewLeft, bitmap, Integer.parseInt(StrmediaSize[0]), Integer.parseInt(StrmediaSize[1]));
                                    } else {
                                        if (messagesList.get(position).getMedia().getPath() != null) {
                                            ImageLoader.getInstance().displayImage(headUrl, holder.photoViewLeft, mOptions, new SimpleImageLoadingListener() {
                                                @Override
                                                public void onLoadingStarted(String imageUri, View view) {
                                                    Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.icon_picture_default);
                                                    setBitmap(holder.photoViewLeft, bitmap2, Integer.parseInt(StrmediaSize[0]), Integer.parseInt(StrmediaSize[1]));
                                                }

                                                @Override
                                                public void onLoadingFailed(String s, View view, FailReason failReason) {
                                                }

                                                @Override
                                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                                    if (loadedImage != null) {
                                                        ChatImgUtil.setImage(IMChatActivity.this, holder.photoViewLeft, loadedImage, R.mipmap.im_chat_left_img);
                                                        cache.put(headUrl, loadedImage);
                                                    } else {
                                                        holder.photoViewLeft.setImageResource(R.drawable.icon_picture_default);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            } else {
                                ImageHelpUtil.readBitmapAutoSize(messagesList.get(position).getMedia().getPathEx(), 160, 160);
                                Bitmap bitmap = cache.get(messagesList.get(position).getMedia().getPath());
                                if (bitmap != null) {
                                    ChatImgUtil.setImage(IMChatActivity.this, holder.photoViewLeft, bitmap, R.mipmap.im_chat_left_img);
                                } else {
                                    if (messagesList.get(position).getMedia().getPath() != null) {
                                        Bitmap bitmap1 = BitmapUtil.getBitmap(
                                                messagesList.get(position).getMedia().getPath());
                                        if (bitmap1 != null) {
                                            ChatImgUtil.setImage(IMChatActivity.this, holder.photoViewLeft, bitmap1, R.mipmap.im_chat_left_img);
                                            cache.put(messagesList.get(position).getMedia().getPath(), bitmap1);
                                        } else {
                                            holder.photoViewLeft.setImageResource(R.drawable.icon_picture_default);
                                        }
                                    }
                                }
                            }

                            this.notifyDataSetChanged();
                            holder.photoViewLeft.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // 遍历是否有图片
                                    String[] sessionImgs = getSessionImgs();
                                    mContainer = new PhotoViewPagerContainer(IMChatActivity.this, infoMap, sessionImgs, R.id.imgLayout);
                                    mContainer.clickItem(messagesList.get(position).getMedia().getPathEx());
                                }
                            });
                            holder.photoViewLeft.setOnLongClickListener(new OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    List<String> list = new ArrayList<String>();
                                    list.add(0, getString(R.string.add_dailylog_save));
                                    list.add(1, getString(R.string.im_forward));
                                    list.add(2, getString(R.string.Delete));
                                    List<OnClickListener> listener = new ArrayList<OnClickListener>();
                                    listener.add(new OnClickListener() {// 保存

                                        @Override
                                        public void onClick(View v) {
                                            if (extraObject.getMsgSorce() == 2) {
                                                String headUrl;
                                                String media = messagesList.get(position).getMedia().getUrl();
                                                if (media != null) {
                                                    String fileDownloadKey = media.split("_")[1];
                                                    headUrl = String.format(Urls.fileDownload, fileDownloadKey, FileType.thumb, "4", HttpUtil.getOwnerCode(IMChatActivity.this));
                                                    Bitmap bitmap0 = cache.get(headUrl);
                                                    if (bitmap0 != null) {
                                                        String fileName2 = ImageHelpUtil.saveByGUID(bitmap0, IMChatActivity.this, "/DCIM/Camera");
                                                        messagesList.get(position).getMedia().setPathEx(fileName2);
                                                    } else {
                                                        if (messagesList.get(position).getMedia().getUrl() != null) {
                                                            ImageLoader.getInstance().displayImage(headUrl, holder.photoViewLeft, mOptions, new SimpleImageLoadingListener() {
                                                                @Override
                                                                public void onLoadingStarted(String imageUri, View view) {
                                                                }

                                                                @Override
                                                                public void onLoadingFailed(String s, View view, FailReason failReason) {
                                                                }

                                                                @Override
                                                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                                                    if (loadedImage != null) {
                                                                        String fileName = ImageHelpUtil.saveByGUID(loadedImage, IMChatActivity.this, "/DCIM/Camera");
                                                                        messagesList.get(position).getMedia().setPathEx(fileName);
                                                                        cache.put(headUrl, loadedImage);
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    }
                                                }
                                            }
                                            savePicture(messagesList.get(position));
                                        }
                                    });
                                    listener.add(new OnClickListener() {// 转发
                                        @Override
                                        public void onClick(View v) {
                                            if (extraObject.getMsgSorce() == 2) {
                                                String headUrl;
                                                String media = messagesList.get(position).getMedia().getUrl();
                                                if (media != null) {
                                                    String fileDownloadKey = media.split("_")[1];
                                                    headUrl = String.format(Urls.fileDownload, fileDownloadKey, FileType.thumb, "4", HttpUtil.getOwnerCode(IMChatActivity.this));
                                                    Bitmap bitmap0 = cache.get(headUrl);
                                                    if (bitmap0 != null) {
                                                        String fileName2 = ImageHelpUtil.saveByGUID(bitmap0, IMChatActivity.this, "/DCIM/Camera");
                                                        messagesList.get(position).getMedia().setPathEx(fileName2);
                                                    } else {
                                                        if (messagesList.get(position).getMedia().getUrl() != null) {
                                                            ImageLoader.getInstance().displayImage(headUrl, holder.photoViewLeft, mOptions, new SimpleImageLoadingListener() {
                                                                @Override
                                                                public void onLoadingStarted(String imageUri, View view) {
                                                                }

                                                                @Override
                                                                public void onLoadingFailed(String s, View view, FailReason failReason) {
                                                                }

                                                                @Override
                                                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                                                    if (loadedImage != null) {
                                                                        String fileName = ImageHelpUtil.saveByGUID(loadedImage, IMChatActivity.this, "/DCIM/Camera");
                                                                        messagesList.get(position).getMedia().setPathEx(fileName);
                                                                        cache.put(headUrl, loadedImage);
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    }
                                                    if (new File(messagesList.get(position).getMedia().getPathEx()).exists()) {
                                                        Intent intent = new Intent(IMChatActivity.this, ForwardActivity.class);
                                                        intent.putExtra("picturePath", messagesList.get(position).getMedia().getPathEx());
                                                        // 将当前的target传回去
                                                        if (mTargetIntent != null) {
                                                            intent.putExtra("taget", mTargetIntent);
                                                        }
                                                        startActivity(intent);
                                                        overridePendingTransition(R.anim.enter_from_bottom_during_200,
                                                                R.anim.exit_from_0_during_200);
                                                    }
                                                }
                                            } else {
                                                if (messagesList.get(position).getMedia() == null
                                                        || messagesList.get(position).getMedia().getPathEx() == null
                                                        || "".equals(messagesList.get(position).getMedia().getPathEx())) {
                                                    mProgress = BaseHelper.showProgress(IMChatActivity.this, null, "", false,
                                                            true);
                                                    mIsForward = true;
                                                    api.downloadMediaInMessage(messagesList.get(position));
                                                } else if (new File(messagesList.get(position).getMedia().getPathEx()).exists()) {
                                                    Intent intent = new Intent(IMChatActivity.this, ForwardActivity.class);
                                                    intent.putExtra("picturePath", messagesList.get(position).getMedia().getPathEx());
                                                    // 将当前的target传回去
                                                    if (mTargetIntent != null) {
                                                        intent.putExtra("taget", mTargetIntent);
                                                    }
                                                    startActivity(intent);
                                                    overridePendingTransition(R.anim.enter_from_bottom_during_200,
                                                            R.anim.exit_from_0_during_200);
                                                } else {
                                                    mProgress = BaseHelper.showProgress(IMChatActivity.this, null, "", false,
                                                            true);
                                                    mIsForward = true;
                                                    api.downloadMediaInMessage(messagesList.get(position));
                                                }
                                            }
                                        }
                                    });
                                    listener.add(new OnClickListener() {// 删除

                                        @Override
                                        public void onClick(View v) {
                                            api.deleteMessage(messagesList.get(position));
                                            messagesList.remove(messagesList.get(position));
                                            ChatMessageAdapter.this.notifyDataSetChanged();
                                        }
                                    });
                                    CustomerDialog dialog = new CustomerDialog(IMChatActivity.this, R.style.customer_dialog, list, listener,
                                            false);
                                    dialog.show();
                                    return true;
                                }
                            });
                        } else if (messagesList.get(position).getType() == GotyeMessageType.GotyeMessageTypeAudio) {
                            holder.mRelaLayoutOtherImg.setVisibility(View.GONE);
                            holder.mTxtOtherChatContent.setVisibility(View.GONE);
                            holder.photoViewLeft.setVisibility(View.GONE);
                            holder.mRelaLayoutOtherVoice.setVisibility(View.VISIBLE);
                            // 如果是已读的，就不显示
                            if (PreferenceUitl.getBooleanValue(IMChatActivity.this, "IMChat" + messagesList.get(position).getDbId())) {
                                holder.mImgViewVoiceNoRead.setVisibility(View.GONE);
                            } else {
                                holder.mImgViewVoiceNoRead.setVisibility(View.VISIBLE);
                            }
                            holder.mTxtOtherVoiceTime.setText(TimeUtil.getVoiceTime(messagesList.get(position).getMedia().getDuration()));
                            // 播放的时候滚动
                            if (mClickId == messagesList.get(position).getDbId() && animationDrawable != null && animationDrawable.isRunning()) {
                                animationDrawable.stop();
                                mImgviewVoice = holder.mImgOtherVoiceAnima;
                                mImgviewVoice.setBackgroundResource(R.anim.task_chat__other_voice_anim);
                                animationDrawable = (AnimationDrawable) mImgviewVoice.getBackground();
                                animationDrawable.start();
                            } else {
                                holder.mImgOtherVoiceAnima.setBackgroundResource(R.drawable.button_voice03_p9_);
                            }
                            holder.mRelaLayoutOtherMessage.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) { // 播放语音

                                    PreferenceUitl.setBooleanValue(IMChatActivity.this, "IMChat" + messagesList.get(position).getDbId(), true);
                                    holder.mImgViewVoiceNoRead.setVisibility(View.GONE);
                                    mAnim = R.anim.task_chat__other_voice_anim;
                                    String path = messagesList.get(position).getMedia().getPath();
                                    File file = new File(path);
                                    if (mClickId == messagesList.get(position).getDbId()) { // 点击的是上一条
                                        if (animationDrawable != null) {
                                            if (animationDrawable.isRunning()) {
                                                api.stopPlay();
                                                animationDrawable.stop();
                                                mImgviewVoice.setBackgroundResource(R.drawable.button_voice03_p9_);
                                            } else {
                                                playvoice(holder.mImgOtherVoiceAnima, file, position, R.anim.task_chat__other_voice_anim);
                                            }
                                        } else {
                                            playvoice(holder.mImgOtherVoiceAnima, file, position, R.anim.task_chat__other_voice_anim);
                                        }
                                    } else { // 点击的不是上一条
                                        if (animationDrawable != null) {
                                            if (animationDrawable.isRunning()) {
                                                api.stopPlay();
                                                animationDrawable.stop();
                                                mImgviewVoice.setBackgroundResource(R.drawable.button_voice03_p9_);
                                            }
                                        }
                                        playvoice(holder.mImgOtherVoiceAnima, file, position, R.anim.task_chat__other_voice_anim);
                                    }
                                    mClickId = messagesList.get(position).getDbId();
                                }
                            });
                            holder.mRelaLayoutOtherVoice.setOnLongClickListener(new OnLongClickListener() {

                                @Override
                                public boolean onLongClick(View v) {
                                    List<String> list = new ArrayList<String>();
                                    list.add(0, getString(R.string.Delete));
                                    List<OnClickListener> listener = new ArrayList<OnClickListener>();
                                    listener.add(0, new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            api.deleteMessage(messagesList.get(position));
                                            messagesList.remove(messagesList.get(position));
                                            ChatMessageAdapter.this.notifyDataSetChanged();
                                        }
                                    });
                                    CustomerDialog dialog = new CustomerDialog(IMChatActivity.this, R.style.customer_dialog, list, listener, false);
                                    dialog.show();
                                    return true;
                                }
                            });
                        }
                    } else {// 消息互联消息
                        convertView.setVisibility(View.VISIBLE);
                        holder.mRelaLayoutOtherImg.setVisibility(View.GONE);
                        holder.mRelaLayoutOtherMessage.setVisibility(View.GONE);
                        holder.mRelaLayoutOtherInterlink.setVisibility(View.VISIBLE);
                        holder.mTxtLinkContent.setText(message.getText());
                        holder.mTxtLinkTitle.setText(extraObject.getLinkTitle());
                        String from = getString(R.string.From) + " ";
                        switch (extraObject.getLinkType()) {
                            case 1:
                                holder.mTxtLinkFrom.setVisibility(View.GONE);
                                holder.mImgviewLinkThumb.setImageResource(R.drawable.image_link_report);
                                holder.mRelaLayoutOtherInterlink.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (extraObject.getLinkData() == null || "".equals(extraObject.getLinkData())) {
                                            return;
                                        }
                                        Map linkData = (Map) extraObject.getLinkData();
                                        if (linkData == null) {
                                            return;
                                        }
                                        if ((boolean) linkData.get("needCache")) {
                                            open((String) linkData.get("Url"), (String) linkData.get("Message"));
                                        } else {
                                            try {
                                                Intent intent = new Intent();
                                                intent.setAction("android.intent.action.VIEW");
                                                Uri url = Uri.parse((String) linkData.get("Url"));
                                                String scheme = url.getScheme();
                                                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                                                    return;
                                                }
                                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                                intent.setData(url);
                                                startActivity(intent);
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                });
                                break;
                            case 2:
                                holder.mTxtLinkFrom.setVisibility(View.VISIBLE);
                                from += getString(R.string.Document_Live);
                                holder.mImgviewLinkThumb.setImageResource(R.drawable.image_link_report);
                                holder.mRelaLayoutOtherInterlink.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mProgress = BaseHelper.showProgress(IMChatActivity.this, null, "", false, true);
                                        Map linkData = (Map) extraObject.getLinkData();
                                        mExtraObjectReport = extraObject;
                                        Control.getControl().getDocumentService().getDocumentVerifyStatus(IMChatActivity.this, mHandlerReportStatus, (String) linkData.get("ReportId"));
                                    }
                                });
                                break;
                            case 3:
                                holder.mTxtLinkFrom.setVisibility(View.VISIBLE);
                                holder.mImgviewLinkThumb.setImageResource(R.drawable.image_link_task);
                                from += getString(R.string.Task_Live);
                                holder.mRelaLayoutOtherInterlink.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (extraObject.getLinkData() == null || "".equals(extraObject.getLinkData())) {
                                            return;
                                        }
                                        Map linkMap = (Map) extraObject.getLinkData();
                                        if (linkMap == null) {
                                            return;
                                        }
                                        Intent intent = new Intent(IMChatActivity.this, TaskInformationActivity.class);
                                        intent.putExtra("来自", "任务");
                                        intent.putExtra("taskId", (String) linkMap.get("TaskId"));
                                        startActivity(intent);
                                    }
                                });
                                break;
                            case 4:
                                holder.mTxtLinkFrom.setVisibility(View.VISIBLE);
                                holder.mImgviewLinkThumb.setImageResource(R.drawable.image_link_book);
                                from += getString(R.string.handover_log_book);
                                holder.mRelaLayoutOtherInterlink.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (extraObject.getLinkData() == null || "".equals(extraObject.getLinkData())) {
                                            return;
                                        }
                                        Map linkMap = (Map) extraObject.getLinkData();
                                        if (linkMap == null) {
                                            return;
                                        }
                                        Intent intent = new Intent(IMChatActivity.this, DailyLogOneMessage.class);
                                        intent.putExtra("logbookID", (String) linkMap.get("LogBookId"));
                                        intent.putExtra("logRecordID", (String) linkMap.get("RecordId"));
                                        intent.putExtra("title", (String) linkMap.get("LogBookName"));
                                        startActivity(intent);
                                    }
                                });
                                break;
                            case 5:
                                holder.mTxtLinkFrom.setVisibility(View.VISIBLE);
                                holder.mImgviewLinkThumb.setImageResource(R.drawable.image_link_shopvisit);
                                from += getString(R.string.Boutique_Visiting_singleline);
                                holder.mRelaLayoutOtherInterlink.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                                break;
                            case 7:
                            case 8:
                                holder.mTxtLinkFrom.setVisibility(View.VISIBLE);
                                holder.mImgviewLinkThumb.setImageResource(R.drawable.icon_ntf_sm);
                                from += getString(R.string.boutique_maintenance);
                                holder.mRelaLayoutOtherInterlink.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(IMChatActivity.this, MainActivity.class);
                                        intent.putExtra("Id", (String) ((Map) extraObject.getLinkData()).get("Id"));
                                        intent.putExtra("fromRchat", true);
                                        if (extraObject.getLinkType() == 7) {
                                            intent.putExtra("type", 7);
                                        } else {
                                            intent.putExtra("type", 8);
                                        }
                                        startActivity(intent);
                                    }
                                });
                                break;
                            // 视觉陈列
                            case 9:
                                holder.mTxtLinkFrom.setVisibility(View.VISIBLE);
                                holder.mImgviewLinkThumb.setImageResource(R.drawable.image_link_visua);
                                from += getString(R.string.Visual_Merchandising);
                                holder.mRelaLayoutOtherInterlink.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Map linkMap = (Map) extraObject.getLinkData();
                                        Control.getControl().getNewVisualMerchandisingService().getVisualDisplayAndStoreById(IMChatActivity.this, mGetVisualDisplayAndStoreByIdHandler, (String) linkMap.get("VisualDisplayId"));
                                    }
                                });
                                break;
                            // 职店
                            case 10:
                                holder.mTxtLinkFrom.setVisibility(View.VISIBLE);
                                holder.mImgviewLinkThumb.setImageResource(R.drawable.image_notify_sp);
                                from += "职店";
                                holder.mRelaLayoutOtherInterlink.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (extraObject.getLinkData() == null || "".equals(extraObject.getLinkData())) {
                                            return;
                                        }
                                        Map linkData = (Map) extraObject.getLinkData();
                                        if (linkData == null) {
                                            return;
                                        }
                                        Intent intent = new Intent(IMChatActivity.this, com.syrevel.retailplus.hlzd.MainActivity.class);
                                        intent.putExtra("HlzdId", (String) linkData.get("HlzdId"));
                                        intent.putExtra("HlzdItemId", (String) linkData.get("HlzdItemId"));
                                        intent.putExtra("ActionType", (String) linkData.get("ActionType"));
                                        startActivity(intent);
                                    }
                                });
                                break;
                            case 11:
                                holder.mTxtLinkFrom.setVisibility(View.VISIBLE);
                                holder.mImgviewLinkThumb.setImageResource(R.drawable.image_notify_pm);
                                from += "产品报修";
                                holder.mRelaLayoutOtherInterlink.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (extraObject.getLinkData() == null || "".equals(extraObject.getLinkData())) {
                                            return;
                                        }
                                        Map linkData = (Map) extraObject.getLinkData();
                                        if (linkData == null) {
                                            return;
                                        }
                                        String token = Control.getControl().getToken();
                                        String jumpUrl = "http://api.shop.example/ShopAPI/index.html?token=" + token + "&RequestId=" + (String) linkData.get("RequestId") + "&usertype=3#/applydetail";
                                        Intent intent = new Intent(IMChatActivity.this, com.syrevel.retailplus.yazhen.MainActivity.class);
                                        intent.putExtra("jumpUrl", jumpUrl);
                                        startActivity(intent);
                                    }
                                });
                                break;
                            case 12:
                                holder.mTxtLinkFrom.setVisibility(View.VISIBLE);
                                holder.mImgviewLinkThumb.setImageResource(R.drawable.image_notify_pm);
                                from += "产品报修";
                                holder.mRelaLayoutOtherInterlink.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (extraObject.getLinkData() == null || "".equals(extraObject.getLinkData())) {
                                            return;
                                        }
                                        Map linkData = (Map) extraObject.getLinkData();
                                        if (linkData == null) {
                                            return;
                                        }
                                        String token = Control.getControl().getToken();
                                        String jumpUrl = "http://api.shop.example/ShopAPI/index.html?token=" + token + "&RequestDetailId=" + (String) linkData.get("RequestDetailId") + "&usertype=3#/prodetail";
                                        Intent intent = new Intent(IMChatActivity.this, com.syrevel.retailplus.yazhen.MainActivity.class);
                                        intent.putExtra("jumpUrl", jumpUrl);
                                        startActivity(intent);
                                    }
                                });
                                break;
                            default:
                                convertView.setVisibility(View.GONE);
                                break;
                        }
                        Log.e("adapter", "from: " + from);
                        holder.mTxtLinkFrom.setText(from);

                        if (extraObject.getLinkThumb() != null && extraObject.getLinkThumb().length() > 0) {
                            if (extraObject.getLinkThumb().contains(".")) {
                                ImageLoader.getInstance().displayImage(extraObject.getLinkThumb(), holder.mImgviewLinkThumb, mOptions, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        holder.mImgviewLinkThumb.setImageBitmap(loadedImage);
                                    }
                                });
                            } else {
                                String thumbUrl = String.format(Urls.fileDownload, extraObject.getLinkThumb(), FileType.thumb.toString(), "3", HttpUtil.getOwnerCode(IMChatActivity.this));
                                Picasso.get().load(thumbUrl).placeholder(R.drawable.icon_ntf_sm).error(R.drawable.icon_ntf_sm).into(holder.mImgviewLinkThumb);
                            }
                        }
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {

                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

}
