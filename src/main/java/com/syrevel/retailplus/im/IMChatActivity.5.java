package com.syrevel.retailplus.im;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeChatTarget;
import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeMessageType;
import com.gotye.api.GotyeUser;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseAdapterActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.localphoto.bean.PhotoInfo;
import com.syrevel.util.ImageHelpUtil;
import com.syrevel.util.OpenFiles;
import com.syrevel.util.Tool;
import com.syrevel.widget.AtEditText;
import com.syrevel.widget.PhotoViewPagerContainer;
import com.syrevel.widget.XListView;

import java.io.File;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;

public class IMChatActivity extends BaseAdapterActivity implements ActivityInterface {

    private ImageView mVpaImgCommentCommitno;
    private ImageView mVpaTvCommentCommit;
    private ImageView mVpaLayCommentVoice;
    private  XListView mChatMessageListView;
    private  GotyeUser user;
    private  GotyeAPI api;
    private  GotyeGroup group;
    private  Bitmap bitmap;
    private  ChatMessageAdapter chatMessageAdapter;
    private   AtEditText mEdtCommentContent;
    /**
     * Selects the chat mode for sending and session cleanup. It is compared with equals, so it
     * must be set before onActivityResult or onDestroy run.
     */
    private String comefrom;
    private GotyeChatTarget mTarget=new GotyeChatTarget();//接收到的消息，包含TargetName等
    private ExtraObject mExtraObject;//扩展信息
    private UserDetailInfo userDetailInfo;//个人API获取到的信息
    private Long mGroupid;//群聊天的群ID
    private TextView mTxtNew;//显示消息数
    private List<GotyeMessage> mMessagesList=new ArrayList<GotyeMessage>();//消息数据
    private PhotoViewPagerContainer mContainer;

    //显示未读消息总数
    private void showUnreadMessageCount(){
        // The count is the total unread count across all sessions, not only this chat. Zero hides
        // the badge.
        int count=api.getTotalUnreadMessageCount();
        if(count>0){
            mTxtNew.setText(""+count);
            mTxtNew.setVisibility(View.VISIBLE);
        }else{
            mTxtNew.setVisibility(View.GONE);
        }
    }

    //输入框有内容时显示发送按钮
    private void showOrHideSendButton(){
        // Whitespace-only input counts as empty and keeps the send button hidden.
        if(!mEdtCommentContent.getText().toString().trim().equals("")){
            mVpaImgCommentCommitno.setVisibility(View.GONE);
            mVpaTvCommentCommit.setVisibility(View.VISIBLE);
        }else{
            mVpaImgCommentCommitno.setVisibility(View.VISIBLE);
            mVpaTvCommentCommit.setVisibility(View.GONE);
        }
    }

    //获取会话中所有图片的路径
    private String[] getSessionImgs(){
        List<String> list=new ArrayList<String>();
        for(int i=0;i<mMessagesList.size();i++){
            GotyeMessage message=mMessagesList.get(i);
            if(message.getType()==GotyeMessageType.GotyeMessageTypeImage){
                list.add(message.getMedia().getPathEx());
            }
        }
        String[] imgs=new String[list.size()];
        for(int i=0;i<list.size();i++){
            imgs[i]=list.get(i);
        }
        return imgs;
    }

    @Override
    public void onBackPressed() {
        // The photo container gets the first chance to handle back. The activity closes only when
        // there is no container or the container does not consume the press.
        if (null==mContainer||!mContainer.onBackPressed())
        {
            super.onBackPressed();
        }

    }

    //IM查看其它格式文件代码
    //初始目录
    private File mFileDestDir = new File(Environment.getExternalStorageDirectory() + "/syrevel/document");
    /**
     * Does nothing but toast when external storage is not mounted. Any exception during
     * preparation sends what = 0 to the download handler.
     */
    public void open(String path,String uploadFileName)
    {


        String m_fileSDState = Environment.getExternalStorageState();
        if(m_fileSDState.equals(Environment.MEDIA_MOUNTED)){
            try{
                if(! mFileDestDir.exists()){
                    mFileDestDir.mkdirs();
                }else if(! mFileDestDir.canExecute() || ! mFileDestDir.isDirectory()){
                    mFileDestDir.delete();
                    mFileDestDir.mkdirs();
                }
                // The cache file is named after the last path segment only, so two remote files
                // with the same name share one local copy. If that copy exists, it is opened
                // without downloading.
                String filePath = mFileDestDir + "/" + path.substring(path.lastIndexOf("/") + 1);
                File destFile = new File(filePath);
                if (destFile.exists()) {
                    watchCourseWare(filePath);
                } else {
                    //交给下载handler从服务器下载
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    // what = 1 asks mHandlerDownload to fetch "url" into the local path "param".
                    // what = 0 below reports a failure.
                    message.what = 1;
                    bundle.putString("param", filePath);

                    String tmpLink = URLEncoder.encode(path, "utf-8");
                    tmpLink = tmpLink.replaceAll("\\+", "%20");
                    tmpLink = tmpLink.replaceAll("%3A", ":");
                    tmpLink = tmpLink.replaceAll("%2F", "/");
                    bundle.putString("url", tmpLink);
                    bundle.putString("name", uploadFileName);
                    message.setData(bundle);
                    mHandlerDownload.sendMessage(message);
                }

            }catch (Exception e){
                e.printStackTrace();
                Message message = new Message();
                message.what = 0;
                mHandlerDownload.sendMessage(message);
            }
        }else{
            Tool.showToast(R.string.sdcard_not_exist);
        }

    }


    /**
     * Sizes the image view within a 300 px box while keeping at least 116 px on the shorter side.
     * Null inputs are ignored.
     */
    private void setBitmap(ImageView imageView,Bitmap bitmap_temp,int width,int height) {
        if (imageView == null || bitmap_temp==null)
            return;
        int dyviewheight = 300;
        int dyviewwidth = 300;
        if (height >= width) {
            if (height > dyviewheight) {
                // Portrait images taller than 300 are scaled so the height is 300 with the aspect
                // ratio kept. 200x600 becomes 100x300. Smaller images keep their own size.
                dyviewwidth = (int) (width / ((float) height / (float) dyviewheight));
            } else {
                dyviewheight = height;
                dyviewwidth = width;
            }

            // The 116 minimum is tested against the original width, not the scaled one, and it
            // overrides the 300 cap. 90x600 first becomes 45x300, then 116x773.
            if(width<116){
                dyviewheight = (int)(height/((float) width/(float) 116));
                dyviewwidth = 116;
            }
        } else {
            // Landscape mirrors the portrait rule. 800x400 becomes 300x150. A height under 116
            // then forces height 116, so 600x50 becomes 116 high and 1392 wide.
            if (width > dyviewwidth) {
                dyviewheight = (int) (height / ((float) width / (float) dyviewwidth));
            } else {
                dyviewheight = height;
                dyviewwidth = width;
            }

            if(height<116){
                dyviewwidth = (int)(width/((float) height/(float) 116));
                dyviewheight = 116;

            }

        }

        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
                dyviewwidth, dyviewheight);
        imageView.setLayoutParams(linearParams);
        imageView.setImageBitmap(bitmap_temp);

    }
    private void watchCourseWare(String url){
        if (url != null) {
            try {
                String fName = url.toString();
                // The first matching ending group wins, so the order of these checks decides the
                // result when groups overlap. A name that matches no group opens nothing.
                if(checkEndsWithInStringArray(fName, getResources().getStringArray(R.array.fileEndingImage))){
                    startActivity(OpenFiles.getImageFileIntent(url));
                }else if(checkEndsWithInStringArray(fName, getResources().getStringArray(R.array.fileEndingWebText))){
                    startActivity(OpenFiles.getHtmlFileIntent(url));
                }else if(checkEndsWithInStringArray(fName, getResources().getStringArray(R.array.fileEndingPackage))){
                    startActivity(OpenFiles.getApkFileIntent(url));
                }else if(checkEndsWithInStringArray(fName, getResources().getStringArray(R.array.fileEndingAudio))){
                    startActivity(OpenFiles.getAudioFileIntent(url));
                } else if(checkEndsWithInStringArray(fName, getResources().getStringArray(R.array.fileEndingVideo))){
                    startActivity(OpenFiles.getVideoFileIntent(url));
                }else if(checkEndsWithInStringArray(fName, getResources().getStringArray(R.array.fileEndingText))){
                    startActivity(OpenFiles.getTextFileIntent(url));
                }else if(checkEndsWithInStringArray(fName, getResources().getStringArray(R.array.fileEndingPdf))){
                    startActivity(OpenFiles.getPdfFileIntent(url));
                }else if(checkEndsWithInStringArray(fName, getResources().getStringArray(R.array.fileEndingWord))){
                    startActivity(OpenFiles.getWordFileIntent(url));
                }else if(checkEndsWithInStringArray(fName, getResources().getStringArray(R.array.fileEndingExcel))){
                    startActivity(OpenFiles.getExcelFileIntent(url));
                }else if(checkEndsWithInStringArray(fName, getResources().getStringArray(R.array.fileEndingPPT))){
                    startActivity(OpenFiles.getPPTFileIntent(url));
                }
            } catch (Exception e) {
                Tool.showToast(R.string.no_soaft);
            }
        }
    }
    private boolean checkEndsWithInStringArray(String checkItsEnd, String[] fileEndings){
        for(String aEnd : fileEndings){
            // Matching is case-sensitive, and an empty array never matches.
            if(checkItsEnd.endsWith(aEnd))
                return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        // Request 1 with RESULT_OK (-1) is the camera shot written to /image.jpg on external
        // storage. It is decoded at up to 640x640, rotated by its stored degree, and saved again
        // under /DCIM/Camera before sending.
        if (resultCode == -1 && requestCode == 1) {

            bitmap = ImageHelpUtil.readBitmapAutoSize(Environment.getExternalStorageDirectory() + "/image.jpg",640,640);
            bitmap=ImageHelpUtil.rotaingImageView(ImageHelpUtil.readPictureDegree(Environment.getExternalStorageDirectory() + "/image.jpg"), bitmap);
            String filepath=ImageHelpUtil.saveByGUID(bitmap, this, "/DCIM/Camera");
            // The chat target is created on demand from comefrom. The picked user and group
            // branches use userDetailInfo or mGroupid, and the other branches use the id or name
            // of the incoming mTarget.
            if(null==user||null==group){
                if(comefrom.equals("选人"))
                {
                    user=new GotyeUser(userDetailInfo.getUserId());
                    api.activeSession(user);
                } else if(comefrom.equals("选择添加群聊"))
                {
                    group = new GotyeGroup(mGroupid);
                    api.activeSession(group);
                } else if (comefrom.equals("群聊消息")) {
                    group = new GotyeGroup(mTarget.getId());
                    api.activeSession(group);
                }else{
                    user=new GotyeUser(mTarget.getName());
                    api.activeSession(user);
                }
            }

            // Group messages carry only sender details in their extra JSON. One-to-one messages
            // also carry receiver details.
            if(comefrom.equals("选择添加群聊") || comefrom.equals("群聊消息")){
                mExtraObject=new ExtraObject();
                mExtraObject.setSenderID(Control.getControl().getmUserDeatilInfo().getUserId());
                mExtraObject.setSenderName(Control.getControl().getmUserDeatilInfo().getFirstName());
                mExtraObject.setSenderRank(Control.getControl().getmUserDeatilInfo().getRank());
                mExtraObject.setSenderThumb(Control.getControl().getmUserDeatilInfo().getPortrait());
                String json = new Gson().toJson(mExtraObject);

                GotyeMessage message = GotyeMessage.createImageMessage(group,filepath);
                message.putExtraData(json);

                // A send result of 2 is treated as logged out. The send, commit and voice controls
                // are hidden so no further messages can be typed.
                if(api.sendMessage(message)==2){
                    Toast.makeText(this,"已登出",Toast.LENGTH_SHORT).show();
                    mVpaImgCommentCommitno.setVisibility(View.GONE);
                    mVpaTvCommentCommit.setVisibility(View.GONE);
                    mVpaLayCommentVoice.setVisibility(View.GONE);
                }
                // The list is re-read from the API after sending so the new message appears, then
                // the view scrolls to the last row.
                mMessagesList=api.getMessageList(group, true);
            }else{
                if(comefrom.equals("选人"))
                {
                    mExtraObject=new ExtraObject();
                    mExtraObject.setSenderID(Control.getControl().getmUserDeatilInfo().getUserId());
                    mExtraObject.setSenderName(Control.getControl().getmUserDeatilInfo().getFirstName());
                    mExtraObject.setSenderRank(Control.getControl().getmUserDeatilInfo().getRank());
                    mExtraObject.setSenderThumb(Control.getControl().getmUserDeatilInfo().getPortrait());
                    //选人的

                    mExtraObject.setRecverID(userDetailInfo.getUserId());
                    mExtraObject.setRecverName(userDetailInfo.getFirstName());
                    mExtraObject.setRecverRank(userDetailInfo.getRank());
                    mExtraObject.setRecverThumb(userDetailInfo.getPortrait());
                    String json = new Gson().toJson(mExtraObject);
                    GotyeMessage message = GotyeMessage.createImageMessage(user,filepath);
                    message.putExtraData(json);
                    api.sendMessage(message);
                    mMessagesList=api.getMessageList(user, true);
                }else{
                    //取会话第一条消息的扩展信息
                    String oldjson=mMessagesList.get(0).getExtraData();
                    final GotyeMessage message = GotyeMessage.createImageMessage(user,filepath);
                    Gson gson = new Gson();
                    try {
                        mExtraObject = gson.fromJson(oldjson, ExtraObject.class);
                        // If the first message was sent by this user, its receiver fields already
                        // name the other party, so only the sender fields are refreshed and
                        // reused. Otherwise its sender becomes the new receiver: a first message
                        // from user B gives RecverID = B and SenderID = the current user.
                        if(mExtraObject.getSenderID().equals(Control.getControl().getmUserDeatilInfo().getUserId())){
                            //自己发的
                            mExtraObject.setSenderID(Control.getControl().getmUserDeatilInfo().getUserId());
                            mExtraObject.setSenderName(Control.getControl().getmUserDeatilInfo().getFirstName());
                            mExtraObject.setSenderRank(Control.getControl().getmUserDeatilInfo().getRank());
                            mExtraObject.setSenderThumb(Control.getControl().getmUserDeatilInfo().getPortrait());
                            String json = gson.toJson(mExtraObject);
                            message.putExtraData(json);
                        }else{
                            //别人发的
                            ExtraObject object = new ExtraObject();
                            //发的
                            object.setSenderID(Control.getControl().getmUserDeatilInfo().getUserId());
                            object.setSenderName(Control.getControl().getmUserDeatilInfo().getFirstName());
                            object.setSenderRank(Control.getControl().getmUserDeatilInfo().getRank());
                            object.setSenderThumb(Control.getControl().getmUserDeatilInfo().getPortrait());
                            //接收的
                            object.setRecverID(mExtraObject.getSenderID());
                            object.setRecverName(mExtraObject.getSenderName());
                            object.setRecverRank(mExtraObject.getSenderRank());
                            object.setRecverThumb(mExtraObject.getSenderThumb());
                            String json = gson.toJson(object);
                            message.putExtraData(json);
                        }

                        if(api.sendMessage(message)==2){
                            Toast.makeText(this,"已登出",Toast.LENGTH_SHORT).show();
                            mVpaImgCommentCommitno.setVisibility(View.GONE);
                            mVpaTvCommentCommit.setVisibility(View.GONE);
                            mVpaLayCommentVoice.setVisibility(View.GONE);
                        }
                        //刷新聊天界面
                        mMessagesList=api.getMessageList(user, true);
                    } catch(JsonSyntaxException s){
                        s.printStackTrace();
                    }catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            chatMessageAdapter.setmData(mMessagesList);
            chatMessageAdapter.notifyDataSetChanged();
            //滚动到尾部
            mChatMessageListView.setSelection(chatMessageAdapter.getCount());


        }

        // Result code 8 returns the person picked for an @ mention under "atpeople". The keyboard
        // is toggled open before the name is inserted.
        if (resultCode == 8) {

            IMUserInfo imUserInfo = new IMUserInfo();
            Bundle bundle_exch = data.getExtras();
            imUserInfo = (IMUserInfo)bundle_exch.getSerializable("atpeople");
            //开启键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            mEdtCommentContent.addAtName(false,imUserInfo.getSenderName());//带@功能


        }
        // Result code 11 returns picked photos under "photo". Each photo is checked, sent as its
        // own message and followed by a list refresh, so n photos give n sends.
        if(resultCode == 11)
        {
            List<PhotoInfo> list = (List<PhotoInfo>) data.getExtras().getSerializable("photo");
            for(int i = 0;i<list.size();i++)
            {
                // checkImage returns null for a missing or undecodable file.
                String filePath= checkImage(list.get(i).getPath_absolute());
                if(null==user||null==group){
                    if(comefrom.equals("选人"))
                    {
                        user=new GotyeUser(userDetailInfo.getUserId());
                        api.activeSession(user);
                    } else if(comefrom.equals("选择添加群聊"))
                    {
                        group = new GotyeGroup(mGroupid);
                        api.activeSession(group);
                    } else if (comefrom.equals("群聊消息")) {
                        group = new GotyeGroup(mTarget.getId());
                        api.activeSession(group);
                    }else{
                        user=new GotyeUser(mTarget.getName());
                        api.activeSession(user);
                    }
                }

                if(comefrom.equals("选择添加群聊") || comefrom.equals("群聊消息")){
                    mExtraObject=new ExtraObject();
                    mExtraObject.setSenderID(Control.getControl().getmUserDeatilInfo().getUserId());
                    mExtraObject.setSenderName(Control.getControl().getmUserDeatilInfo().getFirstName());
                    mExtraObject.setSenderRank(Control.getControl().getmUserDeatilInfo().getRank());
                    mExtraObject.setSenderThumb(Control.getControl().getmUserDeatilInfo().getPortrait());
                    String json = new Gson().toJson(mExtraObject);

                    final GotyeMessage message = GotyeMessage.createImageMessage(group,filePath);
                    message.putExtraData(json);

                    if(api.sendMessage(message)==2){
                        Toast.makeText(this,"已登出",Toast.LENGTH_SHORT).show();
                        mVpaImgCommentCommitno.setVisibility(View.GONE);
                        mVpaTvCommentCommit.setVisibility(View.GONE);
                        mVpaLayCommentVoice.setVisibility(View.GONE);
                    }
                    mMessagesList=api.getMessageList(group, true);
                }else{
                    if(comefrom.equals("选人"))
                    {
                        mExtraObject=new ExtraObject();

                        mExtraObject.setSenderID(Control.getControl().getmUserDeatilInfo().getUserId());
                        mExtraObject.setSenderName(Control.getControl().getmUserDeatilInfo().getFirstName());
                        mExtraObject.setSenderRank(Control.getControl().getmUserDeatilInfo().getRank());
                        mExtraObject.setSenderThumb(Control.getControl().getmUserDeatilInfo().getPortrait());
                        //选人的

                        mExtraObject.setRecverID(userDetailInfo.getUserId());
                        mExtraObject.setRecverName(userDetailInfo.getFirstName());
                        mExtraObject.setRecverRank(userDetailInfo.getRank());
                        mExtraObject.setRecverThumb(userDetailInfo.getPortrait());

                        String json = new Gson().toJson(mExtraObject);
                        GotyeMessage message = GotyeMessage.createImageMessage(user,filePath);
                        message.putExtraData(json);
                        if(api.sendMessage(message)==2){
                            Toast.makeText(this,"已登出",Toast.LENGTH_SHORT).show();
                            mVpaImgCommentCommitno.setVisibility(View.GONE);
                            mVpaTvCommentCommit.setVisibility(View.GONE);
                            mVpaLayCommentVoice.setVisibility(View.GONE);
                        }
                        mMessagesList=api.getMessageList(user, true);
                    }else{
                        //取会话第一条消息的扩展信息
                        String oldjson=mMessagesList.get(0).getExtraData();

                        final GotyeMessage message = GotyeMessage.createImageMessage(user,filePath);
                        Gson gson = new Gson();
                        try {
                            mExtraObject = gson.fromJson(oldjson, ExtraObject.class);

                            // Same rule as the camera branch: keep the receiver if the first
                            // message is our own, otherwise swap its sender into the receiver
                            // fields.
                            if(mExtraObject.getSenderID().equals(Control.getControl().getmUserDeatilInfo().getUserId())){
                                //自己发的
                                mExtraObject.setSenderID(Control.getControl().getmUserDeatilInfo().getUserId());
                                mExtraObject.setSenderName(Control.getControl().getmUserDeatilInfo().getFirstName());
                                mExtraObject.setSenderRank(Control.getControl().getmUserDeatilInfo().getRank());
                                mExtraObject.setSenderThumb(Control.getControl().getmUserDeatilInfo().getPortrait());
                                String json = gson.toJson(mExtraObject);
                                message.putExtraData(json);
                            }else{
                                //别人发的

                                ExtraObject object = new ExtraObject();
                                //发的
                                object.setSenderID(Control.getControl().getmUserDeatilInfo().getUserId());
                                object.setSenderName(Control.getControl().getmUserDeatilInfo().getFirstName());
                                object.setSenderRank(Control.getControl().getmUserDeatilInfo().getRank());
                                object.setSenderThumb(Control.getControl().getmUserDeatilInfo().getPortrait());
                                //对方的
                                object.setRecverID(mExtraObject.getSenderID());
                                object.setRecverName(mExtraObject.getSenderName());
                                object.setRecverRank(mExtraObject.getSenderRank());
                                object.setRecverThumb(mExtraObject.getSenderThumb());

                                String json = gson.toJson(object);
                                message.putExtraData(json);

                            }
                            if(api.sendMessage(message)==2){
                                Toast.makeText(this,"已登出",Toast.LENGTH_SHORT).show();
                                mVpaImgCommentCommitno.setVisibility(View.GONE);
                                mVpaTvCommentCommit.setVisibility(View.GONE);
                                mVpaLayCommentVoice.setVisibility(View.GONE);
                            }
                            //刷新聊天界面
                            mMessagesList=api.getMessageList(user, true);
                        } catch(JsonSyntaxException s){
                            s.printStackTrace();
                        }catch (Exception e1) {
                        }


                    }

                }

                chatMessageAdapter.setmData(mMessagesList);
                chatMessageAdapter.notifyDataSetChanged();
                //滚到尾部
                mChatMessageListView.setSelection(chatMessageAdapter.getCount());

            }

        }

    }

    @Override
    protected void onDestroy() {



        // The listener is removed first so no callbacks reach this activity while its session is
        // being torn down. The session closed matches the comefrom branch used for sending.
        api.removeListener(mGotyeDelegate);
        if(comefrom.equals("选择添加群聊") || comefrom.equals("群聊消息")){
            api.deactiveSession(group);
        }else{
            api.deactiveSession(user);
        }
        api.stopPlay();
        //关闭注册
        EventBus.getDefault().unregister(this);
        // 解绑
        unregisterMyReceiver();
        super.onDestroy();
    }



    //判断图片大小
    protected String checkImage(String imgPath) {
        File f = new File(imgPath);
        if (!f.exists()){

            return null;
        }

        if (f.length() < 1000) {
            if(BitmapUtil.checkCanSend(f.getAbsolutePath())){
                return f.getAbsolutePath();
            }
            Bitmap c = ImageHelpUtil.readBitmapAutoSize(f.getAbsolutePath(),500,500);
            return BitmapUtil.saveBitmapFile(c);

        }else{
            Bitmap c = ImageHelpUtil.readBitmapAutoSize(f.getAbsolutePath(),500,500);
            if(null!=c)
                return BitmapUtil.saveBitmapFile(c);
            else
                return null;
        }

    }

    //计算时间差中不足一小时的分钟数
    protected long TimeDifference(String start,String end){
        long diff=0;
        long minute=0;
        SimpleDateFormat myFormatter = new SimpleDateFormat("MM-dd HH:mm");
        Date date = null;
        Date mydate = null;
        try {
            date = myFormatter.parse(start);
            mydate = myFormatter.parse(end);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //前面减去后面的为正值
        diff = mydate.getTime() - date.getTime();
        //计算差多少分钟
        minute = diff % (24 * 60 * 60 * 1000) % (60 * 60 * 1000) / (60 * 1000);
        return minute;
    }
}
