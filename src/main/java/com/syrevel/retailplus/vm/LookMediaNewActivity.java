/*
 * Shows a set of visual-display photos and mp4 videos full screen in a swipeable pager. For the
 * page in view, the user can like it, approve or reject it, read, play, reply to and delete its
 * comments, and upload a corrected image. The Intent supplies a VisualDisplayLog whose medias
 * array is the model for every page, plus a starting index kept in the static currentPostion,
 * which the activity, its pager listener and the static PicFragment pages all read. Setup runs as
 * initPanel, then findView, initData and addAction, and runs again on configuration change,
 * because each step uses views and adapters made by the one before. Server replies come back
 * through the HandlerHolder fields, and handleMessage routes each one by its target to a method
 * that updates the medias model and redraws the labels.
 */
package com.syrevel.retailplus.vm;

import android.content.res.ColorStateList;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.retailplus.net.doodle.ShapeEnum;
import com.zenvovio.retailplus.net.doodle.ShapeRatioVo;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.CustomerDialog;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.NewVisual.GetReplyListesponseObject;
import com.syrevel.bo.entitys.NewVisual.ImageData;
import com.syrevel.bo.entitys.NewVisual.LikeMedia;
import com.syrevel.bo.entitys.NewVisual.Media;
import com.syrevel.bo.entitys.NewVisual.UploadFileMo;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayLog;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayReply;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseAdapterActivity;
import com.syrevel.retailplus.LookPictureActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.localphoto.SelectPhotoActivity;
import com.syrevel.retailplus.localphoto.bean.PhotoInfo;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.retailplus.universalimageloader.core.DisplayImageOptions;
import com.syrevel.retailplus.universalimageloader.core.ImageLoader;
import com.syrevel.retailplus.universalimageloader.core.assist.FailReason;
import com.syrevel.retailplus.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.syrevel.retailplus.vm.imageutil.DrawRectImageView;
import com.syrevel.retailplus.vm.imageutil.HackyViewPager;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.DateTool;
import com.syrevel.util.GuidCreatorUtil;
import com.syrevel.util.ImageHelpUtil;
import com.syrevel.util.RVDateTime;
import com.syrevel.util.Tool;
import com.syrevel.util.UploadUtils;
import com.syrevel.widget.DownloadProgressDialog;
import com.syrevel.widget.FullScreenVideoView;
import com.syrevel.widget.ReminderDialog;
import uk.co.senab.photoview.PhotoViewAttacher;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * @Description: 查看图片或视频
 */

public class LookMediaNewActivity extends BaseAdapterActivity implements ActivityInterface,Handler.Callback {
    private boolean isExpand = true;
    /**
     * selectIndex is a ListView position that counts the header as 0, so comment n of the adapter
     * sits at n + 1; -1 means nothing is selected. The two visible-item fields are copied from
     * onScroll and compared with selectIndex to decide which jump arrow to show.
     */
    private int selectIndex = -1, mIntFirstVisibleItem, mIntVisibleItemCount;
    /**
     * mIsClosed comes from the IsClosed extra; when true, refreshLikeUI draws the approval state
     * in its dimmed form and the approval dialog cannot be opened.
     */
    private boolean isPrasise = false, isScroll = false, mIsClosed;
    /**
     * Read from the projectStatus extra, defaulting to 0. A value of 0 hides the approval area.
     * Only 1 lets approvalColor show the upload button and lets the approval dialog open.
     */
    private int mIntProjectStatus;
    /**
     * Set by approvalColor and by needToLoad/hadLoadImg. When true the upload button opens the
     * camera/gallery chooser; when false it opens the already uploaded corrected media instead.
     */
    private boolean isOrange;
    /**
     * Filled from the default display in both initPanel and initData, and handed to ReminderDialog
     * when the delete confirmation is built.
     */
    private android.util.DisplayMetrics metrics;
    /**
     * Root view of the inflated layout; the delete popup is shown against it, and its alpha is
     * reset to 1 whenever that popup closes.
     */
    private View mView;
    private PopupWindow mPopupWindow;
    /**
     * Both flags must be true for the approval controls to be active. checkPermission and
     * checkPermission2 set them at the start of initData, before anything that reads them.
     */
    private boolean hasRight,hasRight2;
    /**
     * Static, so a tap on any page toggles one shared flag. Hiding the title bar on one page keeps
     * it hidden after swiping to another.
     */
    private static boolean isShowContent=true;
    private ProgressDialog mProgress;
    /**
     * Last reply-list response, overwritten both by the comment reload and by the like-list
     * refresh.
     */
    private GetReplyListesponseObject mResponseObject;
    private CommentAdapter commentAdapter;
    private BannerAdapter bannerAdapter;
    /**
     * mediaId belongs to the page in view and is sent with the rectification record; uuid names
     * the last uploaded image and becomes the image data in loadImage.
     */
    private String mediaId, uuid;
    /**
     * Pass status of the page in view, refreshed on every page change; 1 to 4 as listed in
     * approvalColor. The approval click checks it to refuse status 4.
     */
    private int enumPassStatus;
    // 同组媒体列表,查看按钮用
    private List<VisualDisplayLog> visualDisplayLogs;
    /**
     * One PicFragment per media, in the same order, so fragments.get(currentPostion) is always the
     * page matching medias[currentPostion].
     */
    List<PicFragment> fragments;
    /**
     * Static so other screens can ask for a reload: onResume refetches the comments while it is
     * true, and a successful comment load sets it back to false.
     */
    public static boolean mIsRefresh = false;
    private static Map<Integer, Boolean> recorderShowOriginal = new HashMap<Integer,Boolean>();
    /**
     * Built in initData and kept static because the static PicFragment class cannot reach instance
     * fields; images are cached in memory and on disk and decoded as RGB_565.
     */
    private static DisplayImageOptions mOptions;
    /**
     * Created on first use with a 60-second timeout and then shared by the original-image download
     * and the video cache download.
     */
    private static FinalHttp mFinalHttp;
    private Map<Integer, View> rowViews = new HashMap<Integer, View>();
    //是否纠正图片，接口传入
    private boolean isRectification;
    //纠正图片需要接口传入visualDisplayld
    private String visualDisplayId;

    // 选择的POSTION
    static int  currentPostion;
    /**
     * Number of media, used as the total in the "current/total" counter.
     */
    private int  picCont=0;
    private List<UploadFileMo> uploadFiles = new ArrayList<UploadFileMo>();
    /**
     * Camera/gallery chooser, built once on first use and reused afterwards.
     */
    private Dialog mDialog;
    /**
     * Model for every page, taken from the data extra. The like and approval handlers change its
     * medias in place so that the labels redrawn from it match the server.
     */
    VisualDisplayLog dataVisualDisplayLog;
    /**
     * Each HandlerHolder is built with this activity as callback, so all of them end in
     * handleMessage; keeping them as separate objects lets that method tell replies apart by
     * msg.getTarget().
     */
    private HandlerHolder handler = new HandlerHolder(this),
            uploadImgHandler = new HandlerHolder(this),
            mSetVerifyImgHandler = new HandlerHolder(this),
            mHandlerGetReply = new HandlerHolder(this),
            mHandlerLikeRecord = new HandlerHolder(this),
            mHandlerUnLikeRecord = new HandlerHolder(this),
            mHandlerDeleteReply = new HandlerHolder(this),
            mHandlerSetVoiceBg = new HandlerHolder(this),
            mHandlerGetLikeList = new HandlerHolder(this);
    // 传入的店铺ID
    String mStrStoreId;
    /**
     * Static so the static PicFragment tap listeners can hide and show them. onResume looks them
     * up again, and onDestroy clears them only if they still belong to this instance.
     */
    private static RelativeLayout vpdPicTitleBar, vpdContentHandleLayout;

    private ImageView btnBack;
    /**
     * Icon of the comment row whose voice clip is playing; the voice handlers reset its background
     * when playback ends or fails.
     */
    ImageView mImgviewVoice;
    private TextView svpPicCount;
    private ImageView vpdPicDoenload, vpdPraiseStatus, vpdPraiseCheck, vpdCommentStatus, vpdButtonHandlerDown,
            vpdButtonHandlerUp;
    /**
     * Static play/pause button for the current video; PicFragment.loadVideo sets it to the stop
     * icon when a video starts loading.
     */
    static ImageView  mImgviewPlay;
    private RelativeLayout vpdButtonHandlerLayout, vpdCheck;
    private TextView vpdPrasiseCount, vpdCommentCount, vpdCheckStatus, mTxtComment,changed_img;
    static ExecutorService singleThreadExecutor;
    private ListView vpdCommentList;
    private Button btnLoad;
    private LinearLayout vpdCommentListFooterLayout, vpdCommentListHeaderLayout, mLinlayoutBottom,  mLinlayoutLikeName;
    private View vpdCommentListFooter, vpdCommentListHeader, mViewBg ;
    private TextView vpdPicPraiseName, vpdPicCommentInfo, vpdPicCommentInfoDate,vpdStoreNameTv;
    /**
     * The poster label's original text colors, saved right after lookup so a poster whose rank is
     * not 1 to 4 gets them back after another page applied a rank color.
     */
    private ColorStateList commentInfoColors;
    private HackyViewPager vpdViewPager;
    private RelativeLayout mRelalayoutComment;
    // 讲话中动画
    AnimationDrawable animationDrawable;
    /**
     * The only player for comment voice clips. It is shared with CommentAdapter and the voice
     * handlers, and released in onDestroy.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();// 播放录音的多媒体类
    private Bitmap bitmap;
    private int likeCount = 0;
    /**
     * Records which approval button was pressed, so that on success mSetVerifyImgHandler stores
     * status 2 for pass and 3 for fail in the local model.
     */
    private boolean mIsPass;

    /**
     * Last scaled bitmap, read by the camera upload thread after onActivityResult starts it.
     */
    private Bitmap scaleBmByAlbum1;
    /**
     * Reused for the HTML list of liker names; updateListViewFooter empties it at the start of
     * every call.
     */
    StringBuffer buffer = new StringBuffer();

    /**
     * Compares the message target with each HandlerHolder field in turn and calls the matching
     * method. It returns true for every message, including ones whose target matches none of them.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if(msg.getTarget().equals(handler))
            handler(msg);
        else if(msg.getTarget().equals(uploadImgHandler))
            uploadImgHandler(msg);
        else if(msg.getTarget().equals(mSetVerifyImgHandler))
            mSetVerifyImgHandler(msg);
        else if(msg.getTarget().equals(mHandlerGetReply))
            mHandlerGetReply(msg);
        else if(msg.getTarget().equals(mHandlerLikeRecord))
            mHandlerLikeRecord(msg);
        else if(msg.getTarget().equals(mHandlerUnLikeRecord))
            mHandlerUnLikeRecordMethod(msg);
        else if(msg.getTarget().equals(mHandlerDeleteReply))
            mHandlerDeleteReply(msg);
        else if(msg.getTarget().equals(mHandlerSetVoiceBg))
            mHandlerSetVoiceBg(msg);
        else if(msg.getTarget().equals(mHandlerGetLikeList))
            mHandlerGetLikeList(msg);
        return true;
    }
    /**
     * Runs after an upload thread finishes without an exception. The gallery path puts its own
     * uuid in msg.obj; the camera path sends no obj and has already written the uuid field.
     * loadImage then registers that uuid with the server.
     */
    private void handler(Message msg){
        if (msg.obj instanceof String)
            uuid = (String) msg.obj;
        loadImage();
    }
    /**
     * Result codes used throughout: what 1 carries an isSuccess flag and a response text, 2
     * carries a response text, and 3 carries errorDesc, which the upload threads set on an
     * exception. The progress dialog is closed first whatever the code.
     */
    private void uploadImgHandler(Message msg){
        BaseHelper.closeProgress(mProgress);
        Bundle data = msg.getData();
        switch (msg.what) {
            case 1:
                if (data.getBoolean("isSuccess")) {
                    BaseHelper.closeProgress(mProgress);
                    Tool.showToast(getString(R.string.upload_success));
                    // A successful rectification upload ends this screen.
                    finish();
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
            default:
                break;
        }
    }
    /**
     * Approval reply. On success only the local copy of the current media is updated, to 2 or 3
     * depending on mIsPass, and refreshLikeUI redraws the tick or cross from it.
     */
    private void mSetVerifyImgHandler(Message msg){
        Bundle data = msg.getData();
        switch (msg.what) {
            case 1:
                if (data.getBoolean("isSuccess")) {
                    if (mIsPass)
                        dataVisualDisplayLog.getMedias()[currentPostion].setEnumPassStatus(2);
                    else
                        dataVisualDisplayLog.getMedias()[currentPostion].setEnumPassStatus(3);
                    refreshLikeUI();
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
            default:
                break;
        }
    }
    /**
     * Reply-list result. It replaces the adapter's comments, shows their count and fills the
     * header and footer; it also ends a pending onResume refresh by clearing mIsRefresh.
     */
    private void mHandlerGetReply(Message msg){
        BaseHelper.closeProgress(mProgress);
        Bundle data = msg.getData();
        switch (msg.what) {
            case 1:
                if (data.getBoolean("isSuccess")) {
                    mIsRefresh = false;
                    mResponseObject = (GetReplyListesponseObject) msg.getData().get("responseObject");
                    if (null != mResponseObject && null != mResponseObject.getData()) {
                        commentAdapter.setData(mResponseObject.getData().getReplys());
                        commentAdapter.notifyDataSetChanged();
                        // The count is the length of the returned replies array; for example,
                        // three replies show "3".
                        vpdCommentCount.setText(mResponseObject.getData().getReplys().length + "");
                        updateListViewFooter(mResponseObject.getData().getLikeMedias());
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
            default:
                break;
        }
    }
    /**
     * Like reply. The button is enabled again whatever the outcome. On success the local media is
     * marked liked and its count raised by one, for example 4 to 5, then the reply list is
     * requested again only to refresh the liker names; the progress dialog stays until
     * mHandlerGetLikeList closes it. On failure it closes here.
     */
    private void mHandlerLikeRecord(Message msg){
        vpdPraiseStatus.setEnabled(true);
        Bundle data = msg.getData();
        switch (msg.what) {
            case 1:
                if (data.getBoolean("isSuccess")) {
                    dataVisualDisplayLog.getMedias()[currentPostion].setMyLike(true);
                    dataVisualDisplayLog.getMedias()[currentPostion].setLikeCount(
                            dataVisualDisplayLog.getMedias()[currentPostion].getLikeCount() + 1);
                    refreshLikeUI();
                    Control.getControl().getNewVisualMerchandisingService().getReplyList(this,
                            mHandlerGetLikeList, dataVisualDisplayLog.getMedias()[currentPostion].getMediaId());
                } else {
                    BaseHelper.closeProgress(mProgress);
                    Tool.showToast(data.getString("response", ""));
                }
                break;
            case 2:
                BaseHelper.closeProgress(mProgress);
                Tool.showToast(data.getString("response", ""));
                break;
            case 3:
                BaseHelper.closeProgress(mProgress);
                Tool.showToast(data.getString("errorDesc", ""));
                break;
            default:
                break;
        }
    }
    /**
     * Unlike reply, the mirror of mHandlerLikeRecord: marks the media not liked, lowers its count
     * by one, and refetches the liker names through mHandlerGetLikeList, which closes the progress
     * dialog.
     */
    private void mHandlerUnLikeRecordMethod(Message msg){
        vpdPraiseStatus.setEnabled(true);
        Bundle data = msg.getData();
        switch (msg.what) {
            case 1:
                if (data.getBoolean("isSuccess")) {
                    dataVisualDisplayLog.getMedias()[currentPostion].setMyLike(false);

                    dataVisualDisplayLog.getMedias()[currentPostion].setLikeCount(
                            dataVisualDisplayLog.getMedias()[currentPostion].getLikeCount() - 1);
                    refreshLikeUI();
                    Control.getControl().getNewVisualMerchandisingService().getReplyList(this,
                            mHandlerGetLikeList, dataVisualDisplayLog.getMedias()[currentPostion].getMediaId());
                } else {
                    BaseHelper.closeProgress(mProgress);
                    Tool.showToast(data.getString("response", ""));
                }
                break;
            case 2:
                BaseHelper.closeProgress(mProgress);
                Tool.showToast(data.getString("response", ""));
                break;
            case 3:
                BaseHelper.closeProgress(mProgress);
                Tool.showToast(data.getString("errorDesc", ""));
                break;
            default:
                break;
        }

    }
    /**
     * Delete reply. On success it closes the confirmation popup, clears any region drawn on the
     * picture, drops the selection in both the activity and the adapter, and reloads the comments;
     * the progress dialog shown by initRequestWindow closes when that reload reaches
     * mHandlerGetReply.
     */
    private void mHandlerDeleteReply(Message msg){
        Bundle data = msg.getData();
        switch (msg.what) {
            case 1:
                if (data.getBoolean("isSuccess")) {
                    popupWindowClearDismiss();
                    fragments.get(currentPostion).clearRect();
                    selectIndex =-1;
                    commentAdapter.setSelectPostin(-1);
                    Control.getControl().getNewVisualMerchandisingService().getReplyList(this,
                            mHandlerGetReply, dataVisualDisplayLog.getMedias()[currentPostion].getMediaId());
                } else {
                    BaseHelper.closeProgress(mProgress);
                    Tool.showToast(data.getString("response", ""));
                }
                break;
            case 2:


                BaseHelper.closeProgress(mProgress);
                Tool.showToast(data.getString("response", ""));
                break;
            case 3:

                BaseHelper.closeProgress(mProgress);
                Tool.showToast(data.getString("errorDesc", ""));
                break;
            default:
                break;
        }

    }
    /**
     * what 1 is sent by a voice row click with the clip URL in the bundle; what 2 is sent by the
     * player's completion listener to put the icon back.
     */
    private void mHandlerSetVoiceBg(Message msg){
        switch (msg.what) {
            case 1:
                if (null != mImgviewVoice) {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);// 设置播放声音
                    try {
                        // reset() returns the shared player to idle so a new source can be set
                        // after another clip. prepareAsync() prepares off this thread, and the
                        // clip starts once it is prepared.
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(msg.getData().getString("url"));
                        // Preparation is asynchronous, so by the time it ends stopMedia or another
                        // click may have set mPosition to -1; the clip starts only if a row is
                        // still marked as playing.
                        mediaPlayer.setOnPreparedListener(mp -> {
                            if (commentAdapter.mPosition != -1) {
                                mp.start();// 开始播放声音
                            }
                        });
                        mediaPlayer.prepareAsync();
                    } catch (IOException e) { // 捕获异常
                        e.printStackTrace();
                        // If the source cannot be set, the row state, animation and icon go back
                        // to idle so the row can be clicked again.
                        commentAdapter.mPosition = -1;
                        if (animationDrawable != null)
                            animationDrawable.stop();
                        mImgviewVoice.setBackgroundResource(R.drawable.button_voice2_vmp4);
                    }
                }
                break;
            case 2:
                commentAdapter.mPosition = -1;
                animationDrawable.stop();
                mImgviewVoice.setBackgroundResource(R.drawable.button_voice2_vmp4);
                break;
        }
    }
    /**
     * Like-list result: only the liker names, poster and date in the header and footer are
     * redrawn, and the comment rows are left alone.
     */
    private void mHandlerGetLikeList(Message msg){
        BaseHelper.closeProgress(mProgress);
        Bundle data = msg.getData();
        switch (msg.what) {
            case 1:
                if (data.getBoolean("isSuccess")) {
                    mResponseObject = (GetReplyListesponseObject) msg.getData().get("responseObject");

                    if (null != mResponseObject && null != mResponseObject.getData()) {
                        updateListViewFooter(mResponseObject.getData().getLikeMedias());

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
            default:
                break;
        }

    }
    /**
     * The data and position extras are read before initPanel because initData indexes the medias
     * array with currentPostion. currentPostion is static, so without a position extra it keeps
     * the value an earlier screen left.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("data")) {
            dataVisualDisplayLog = (VisualDisplayLog) intent.getSerializableExtra("data");
        }
        if (intent != null && intent.hasExtra("position")) {
            currentPostion = intent.getIntExtra("position", 0);
        }
        // Other display logs of the group; findLoadedMedia searches them for a corrected image and
        // copes with this being null.
        visualDisplayLogs = (List<VisualDisplayLog>) intent.getSerializableExtra("visualDisplayLogs"); //查看按钮后面图片的集合

        // Inflates the layout for the current orientation, then finds views, loads data and
        // attaches listeners, in that order.
        initPanel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bound again on every resume because the static fields may have been overwritten by
        // another instance of this activity, such as the one the upload button opens, while this
        // one was in the background.
        vpdPicTitleBar = (RelativeLayout) findViewById(R.id.visual_project_details_pic_title_bar);
        vpdContentHandleLayout = (RelativeLayout) findViewById(R.id.visual_project_details_pic_content_layout);
        mImgviewPlay = (ImageView) findViewById(R.id.visual_priject_detial_pic_imgview_play);

        // A screen that set mIsRefresh gets the current page's comments reloaded on return.
        if (mIsRefresh) {
            Control.getControl().getNewVisualMerchandisingService().getReplyList(this,
                    mHandlerGetReply, dataVisualDisplayLog.getMedias()[currentPostion].getMediaId());
        }
    }

    /**
     * Binds the widgets of whichever layout initPanel inflated. Both orientation layouts must use
     * the same ids, because the rest of the class reads these fields the same way for both.
     */
    @Override
    public void findView() {
        vpdPicTitleBar = (RelativeLayout) findViewById(R.id.visual_project_details_pic_title_bar);
        btnBack = (ImageView) findViewById(R.id.visual_project_details_pic_back);
        svpPicCount = (TextView) findViewById(R.id.visual_priject_detial_pic_count);
        vpdPicDoenload = (ImageView) findViewById(R.id.visual_project_original_pic_download);
        vpdPraiseStatus = (ImageView) findViewById(R.id.visual_project_pic_praise);
        vpdPraiseCheck = (ImageView) findViewById(R.id.visual_project_pic_check);
        vpdPrasiseCount = (TextView) findViewById(R.id.visual_priject_pic_praise_count);
        vpdCommentStatus = (ImageView) findViewById(R.id.visual_project_detail_pic_message);
        vpdCommentCount = (TextView) findViewById(R.id.visual_priject_detial_pic_message_count);
        vpdCheckStatus = (TextView) findViewById(R.id.visual_project_txt_check);
        mTxtComment = (TextView) findViewById(R.id.fragment_visual_project_item_deails_pic_txt_commmnet);
        vpdViewPager = (HackyViewPager) findViewById(R.id.visual_priject_item_detail_pic_viewpager);
        vpdCommentList = (ListView) findViewById(R.id.visual_project_detail_pic_comment_list);
        changed_img = (TextView) findViewById(R.id.changed_img);
        vpdContentHandleLayout = (RelativeLayout) findViewById(R.id.visual_project_details_pic_content_layout);
        vpdButtonHandlerLayout = (RelativeLayout) findViewById(R.id.visual_project_details_pic_handle_layout);
        vpdCheck = (RelativeLayout) findViewById(R.id.fragment_visual_project_detail_item_details_pic_relalayout_check);
        mLinlayoutBottom = (LinearLayout) findViewById(R.id.fragment_visual_project_detail_item_details_pic_linlayout_bottom);

        vpdButtonHandlerDown = (ImageView) findViewById(R.id.fragment_visual_project_item_details_pic_imgview_down);
        vpdButtonHandlerUp = (ImageView) findViewById(R.id.fragment_visual_project_item_details_pic_imgview_up);
        mImgviewPlay = (ImageView) findViewById(R.id.visual_priject_detial_pic_imgview_play);

        // The header holds the liker names and the footer holds the poster, date and store of the
        // media. They are inflated in code and added to the list before initData sets the adapter,
        // the order older Android versions require.
        vpdCommentListFooter = LayoutInflater.from(this).inflate(R.layout.layout_vpd_content_pic_comment_footer, null);
        vpdCommentListHeader = LayoutInflater.from(this).inflate(R.layout.layout_vpd_content_pic_comment_header, null);
        vpdCommentListFooterLayout = (LinearLayout) vpdCommentListFooter
                .findViewById(R.id.visual_project_detail_comment_footer_layout);
        vpdCommentListHeaderLayout = (LinearLayout) vpdCommentListHeader
                .findViewById(R.id.visual_project_detail_comment_header_layout);
        mLinlayoutLikeName = (LinearLayout) vpdCommentListHeader
                .findViewById(R.id.layout_vpd_content_pic_comment_footer_linlayout_name);
        vpdPicPraiseName = (TextView) vpdCommentListHeader.findViewById(R.id.visual_project_details_pic_praise_name);
        vpdPicCommentInfo = (TextView) vpdCommentListFooter.findViewById(R.id.visual_project_details_pic_publish_info);
        commentInfoColors = vpdPicCommentInfo.getTextColors();
        vpdPicCommentInfoDate = (TextView) vpdCommentListFooter
                .findViewById(R.id.visual_project_details_pic_publish_time);
        vpdStoreNameTv = (TextView) vpdCommentListFooter.findViewById(R.id.visual_project_store_name_tv);
        // After these two calls, ListView positions are offset by one from adapter indexes, which
        // the item click and scroll logic rely on.
        vpdCommentList.addHeaderView(vpdCommentListHeader);
        vpdCommentList.addFooterView(vpdCommentListFooter);
        mRelalayoutComment = (RelativeLayout) findViewById(R.id.fragment_visual_project_item_details_pic_relalayout_commnet);
        mViewBg = findViewById(R.id.fragment_visual_project_item_details_pic_view_bg);
        btnLoad = (Button) findViewById(R.id.visual_project_details_upload_btn);
    }

    /**
     * The rights checks come first because approvalColor and refreshLikeUI, called further down,
     * read hasRight and hasRight2.
     */
    @Override
    public void initData() {
        checkPermission();
        checkPermission2();
        mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        metrics = new android.util.DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mStrStoreId = getIntent().getStringExtra("storeId");
        mIsClosed = getIntent().getBooleanExtra("IsClosed", false);
        mIntProjectStatus = getIntent().getIntExtra("projectStatus", 0);
        Log.e("look", "currentPostion: "+ currentPostion);
        // enumPassStatus and mediaId are only taken when the index is inside the medias array;
        // otherwise they fall back to 0 and null.
        if (null != dataVisualDisplayLog && null != dataVisualDisplayLog.getMedias()
                && dataVisualDisplayLog.getMedias().length > currentPostion) {
            enumPassStatus = dataVisualDisplayLog.getMedias()[currentPostion].getEnumPassStatus();
            mediaId = dataVisualDisplayLog.getMedias()[currentPostion].getMediaId();
        } else {
            enumPassStatus = 0;
            mediaId = null;
        }

        //是否矫正图片的界面，传visualDisplayId判断
        visualDisplayId = getIntent().getStringExtra("visualDisplayId");
        isRectification = getIntent().getBooleanExtra("isRectification", false);
        // With enumPassStatus known, sets the status text color and the upload button for project
        // status 1.
        approvalColor();
        // Both jump arrows start hidden; only the list scroll listener reveals them.
        vpdButtonHandlerDown.setVisibility(View.GONE);
        vpdButtonHandlerUp.setVisibility(View.GONE);
        // The adapter shares the activity's player, and its constructor installs the completion
        // listener that sends what 2 to mHandlerSetVoiceBg.
        commentAdapter = new CommentAdapter(mediaPlayer);
        vpdCommentList.setAdapter(commentAdapter);
        // The first comment load is posted 100 ms later on the main thread and reads
        // currentPostion when it runs, not when it is scheduled.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {

            public void run() {
                Control.getControl().getNewVisualMerchandisingService().getReplyList(LookMediaNewActivity.this,
                        mHandlerGetReply, dataVisualDisplayLog.getMedias()[currentPostion].getMediaId());
            }

        }, 100);
        // Builds one fragment per media, each told its own index so it can tell at creation
        // whether it is the page being opened.
        if (null != dataVisualDisplayLog && null!= dataVisualDisplayLog.getMedias()) {

            picCont = dataVisualDisplayLog.getMedias().length;
            fragments = new ArrayList<PicFragment>();
            for (int i = 0; i < dataVisualDisplayLog.getMedias().length; i++) {
                PicFragment fragment = new PicFragment(dataVisualDisplayLog.getMedias()[i],i);
                fragments.add(fragment);
            }
            bannerAdapter = new BannerAdapter(getSupportFragmentManager(), fragments);
            vpdViewPager.setAdapter(bannerAdapter);
            //点击跳转到指定的大图
            vpdViewPager.setCurrentItem(currentPostion);
            likeCount = dataVisualDisplayLog.getMedias()[currentPostion].getLikeCount();
            vpdCommentCount.setText(dataVisualDisplayLog.getMedias()[currentPostion].getReplyCount() + "");

            // Draws the approval, like and rectified-image labels, then shows the play button or
            // the download button, for the starting page.
            refreshLikeUI();
            showOrHidePlayButton();
        }
        // Runs even without media, so the counter then reads, for example, "1/0" when
        // currentPostion is 0.
        updatePicCount();
    }

    /**
     * Colors the status text and shows the upload button by project and media status.
     * refreshLikeUI also writes btnLoad, so whichever runs last decides: initData calls this one
     * first, while onPageSelected calls it after refreshLikeUI.
     */
    private void approvalColor() {
        if (mIntProjectStatus == 1) {
            // 1=待审批　2=审批通过　3=审批不通过 4=纠正图片
            switch (enumPassStatus) {
                case 1:
                    vpdCheckStatus.setTextColor(getResources().getColor(R.color.white));
                    btnLoad.setVisibility(View.GONE);
                    break;
                case 2:
                    vpdCheckStatus.setTextColor(getResources().getColor(R.color.white));
                    btnLoad.setVisibility(View.GONE);
                    break;
                // Rejected media under a project in status 1: an orange upload button, and
                // isOrange set so a click opens the camera/gallery chooser.
                case 3:
                    btnLoad.setVisibility(View.VISIBLE);
                    btnLoad.setBackgroundResource(R.drawable.bg_shape_orange);
                    vpdCheckStatus.setTextColor(getResources().getColor(R.color.white));
                    isOrange = true;
                    break;
                // A corrected image already exists: a gray button, and isOrange cleared so a click
                // opens that corrected media.
                case 4:
                    btnLoad.setVisibility(View.VISIBLE);
                    btnLoad.setBackgroundResource(R.drawable.bg_shape_gray);
                    vpdCheckStatus.setTextColor(getResources().getColor(R.color.fourth_gray));
                    isOrange = false;
                    break;
            }
        } else {
            vpdCheckStatus.setTextColor(getResources().getColor(R.color.white));
            btnLoad.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the 1-based position over the total; for example, index 2 of 5 media shows "3/5".
     */
    private void updatePicCount() {

        svpPicCount.setText((currentPostion+1) + "/" + picCont);
    }

    /**
     * Redraws the approval area, like icon, like count and rectified-image marker for the page at
     * currentPostion. The approval area only appears for non-mp4 media in a project whose status
     * is not 0. With both rights and an open project it is fully active; otherwise noPermission
     * draws it dimmed.
     */
    private void refreshLikeUI() {
        // Reset to full opacity because noPermission may have dimmed it to 0.3 while another page
        // was shown.
        vpdCheck.setAlpha(1f);
        if (mIntProjectStatus != 0
                && !dataVisualDisplayLog.getMedias()[currentPostion].getMidUrl().endsWith(".mp4")) {
            //自能权限，拥有权限2，才能审批
            if(hasRight&&hasRight2){
                if (mIsClosed) {
                    noPermission();
                } else {
                    if (dataVisualDisplayLog.getMedias()[currentPostion].getEnumPassStatus() == 2) {
                        vpdPraiseCheck.setImageResource(R.drawable.icon_gray_tick);
                        vpdPraiseCheck.setAlpha(1f);
                        vpdCheckStatus.setText(getString(R.string.vm_check_passed));
                        vpdCheck.setVisibility(View.VISIBLE);
                        dismissLoadImg();
                    } else if (dataVisualDisplayLog.getMedias()[currentPostion].getEnumPassStatus() == 3) {
                        vpdPraiseCheck.setImageResource(R.drawable.icon_gray_cross);
                        vpdPraiseCheck.setAlpha(1f);
                        vpdCheckStatus.setText(getString(R.string.vm_check_nopass));
                        vpdCheck.setVisibility(View.VISIBLE);
                        // Status 3 also switches the upload button to its orange "upload
                        // corrected" form.
                        needToLoad();
                    } else if (dataVisualDisplayLog.getMedias()[currentPostion].getEnumPassStatus() == 4) {
                        vpdPraiseCheck.setImageResource(R.drawable.icon_gray_cross);
                        vpdPraiseCheck.setAlpha(0.5f);
                        vpdCheckStatus.setText(getString(R.string.vm_check_nopass));
                        vpdCheck.setVisibility(View.VISIBLE);
                        // Status 4 draws a half-transparent cross and switches the upload button
                        // to its gray "corrected image uploaded" form.
                        hadLoadImg();
                    } else if (dataVisualDisplayLog.getMedias()[currentPostion].getEnumPassStatus() == 1) {
                        vpdCheck.setVisibility(View.VISIBLE);
                        vpdPraiseCheck.setImageResource(R.drawable.icon_vm_check);
                        vpdPraiseCheck.setAlpha(1f);
                        vpdCheckStatus.setText(getString(R.string.vm_check));
                        dismissLoadImg();
                    }
                }
            }else {
                noPermission();
            }
        } else {
            vpdCheck.setVisibility(View.GONE);
        }

        if (dataVisualDisplayLog.getMedias()[currentPostion].isMyLike()) {
            vpdPraiseStatus.setImageResource(R.drawable.button_pr2_vmp4);
        } else {
            vpdPraiseStatus.setImageResource(R.drawable.button_pr1_vmp4);
        }

        vpdPrasiseCount.setText(dataVisualDisplayLog.getMedias()[currentPostion].getLikeCount() + "");
        // The "changed" label marks media that are themselves rectified images.
        boolean isrect = dataVisualDisplayLog.getMedias()[currentPostion].isRectImg();
        changed_img.setVisibility(isrect?View.VISIBLE:View.GONE);
    }
   /**
    * The approval state for users who cannot act: same icons and texts as refreshLikeUI, with the
    * whole area at 0.3 alpha. A pending item, status 1, shows nothing and hides the upload button.
    */
   private void  noPermission(){
        if (dataVisualDisplayLog.getMedias()[currentPostion].getEnumPassStatus() == 2) {
            vpdPraiseCheck.setImageResource(R.drawable.icon_gray_tick);
            vpdPraiseCheck.setAlpha(1f);
            vpdCheckStatus.setText(getString(R.string.vm_check_passed));
            vpdCheck.setVisibility(View.VISIBLE);
            vpdCheck.setAlpha(0.3f);
            dismissLoadImg();
        } else if (dataVisualDisplayLog.getMedias()[currentPostion].getEnumPassStatus() == 3) {
            vpdPraiseCheck.setImageResource(R.drawable.icon_gray_cross);
            vpdPraiseCheck.setAlpha(1f);
            vpdCheckStatus.setText(getString(R.string.vm_check_nopass));
            vpdCheck.setVisibility(View.VISIBLE);
            vpdCheck.setAlpha(0.3f);
            needToLoad();
        } else if (dataVisualDisplayLog.getMedias()[currentPostion].getEnumPassStatus() == 4) {
            vpdPraiseCheck.setImageResource(R.drawable.icon_gray_cross);
            vpdPraiseCheck.setAlpha(0.5f);
            vpdCheckStatus.setText(getString(R.string.vm_check_nopass));
            vpdCheck.setVisibility(View.VISIBLE);
            vpdCheck.setAlpha(0.3f);
            hadLoadImg();
        } else if (dataVisualDisplayLog.getMedias()[currentPostion].getEnumPassStatus() == 1) {
            vpdCheck.setVisibility(View.GONE);
            dismissLoadImg();
        }
    }

    /**
     * Fills the list header and footer for the current media. The header gets the likers as a
     * comma-separated HTML list colored by rank, hidden when there are none. The footer gets the
     * poster's name colored by rank, the posting date and the store name.
     */
    private void updateListViewFooter(LikeMedia[] likeMedias) {
        buffer.setLength(0);// 清空buff
        if (null != likeMedias && likeMedias.length > 0) {

            String startColor = null, endColor = null;
            for (int i = 0; i < likeMedias.length; i++) {
                // Ranks 1 to 4 each wrap the name in a font color, and any other rank adds the
                // name unwrapped. For example, likers "A" with rank 1 and "B" with rank 9 produce
                // "<font color='#964696'>A</font>,B".
                switch (likeMedias[i].getUserRank()) {
                    case 1:
                        startColor = "<font color='#964696'>";
                        endColor = "</font>";
                        break;
                    case 2:
                        startColor = "<font color='#E66E0A'>";
                        endColor = "</font>";
                        break;
                    case 3:
                        startColor = "<font color='#3269AF'>";
                        endColor = "</font>";
                        break;
                    case 4:
                        startColor = "<font color='#96AA14'>";
                        endColor = "</font>";
                        break;
                    default:
                        startColor = "";
                        endColor = "";
                        break;
                }
                // Every name except the last is followed by a comma, so the list never ends with
                // one.
                if (i == likeMedias.length - 1) {
                    buffer.append(startColor).append(likeMedias[i].getUserName()).append(endColor);
                } else {
                    buffer.append(startColor).append(likeMedias[i].getUserName()).append(endColor).append(",");
                }
            }
            vpdPicPraiseName.setText(
                    Html.fromHtml(buffer.toString().substring(0, buffer.toString().length())));
            mLinlayoutLikeName.setVisibility(View.VISIBLE);
        } else {
            mLinlayoutLikeName.setVisibility(View.GONE);
        }

        vpdPicCommentInfo.setText(dataVisualDisplayLog.getMedias()[currentPostion].getUserName());
        // Any rank outside 1 to 4 puts back the colors saved from the layout, so the color of a
        // previous page's poster does not carry over.
        switch (dataVisualDisplayLog.getMedias()[currentPostion].getRank()) {
            case 1:
                vpdPicCommentInfo.setTextColor(getResources().getColor(R.color.purple));
                break;
            case 2:
                vpdPicCommentInfo.setTextColor(getResources().getColor(R.color.orange));
                break;
            case 3:
                vpdPicCommentInfo.setTextColor(getResources().getColor(R.color.blue));
                break;
            case 4:
                vpdPicCommentInfo.setTextColor(getResources().getColor(R.color.green));
                break;
            default:
                vpdPicCommentInfo.setTextColor(commentInfoColors);
                break;
        }
        String strPostedBy = getString(R.string.Posted_by);
        // The date is formatted as yyyy-MM-dd HH:mm after the "posted by" text.
        vpdPicCommentInfoDate.setText(strPostedBy + " " + DateTool
                .formatDate(dataVisualDisplayLog.getMedias()[currentPostion].getAddDate(), "yyyy-MM-dd HH:mm"));
        vpdStoreNameTv.setText(dataVisualDisplayLog.getMedias()[currentPostion].getStoreName());
    }

    @Override
    public void addAction() {
        // One listener instance serves the back, download, comment, jump-arrow and upload
        // controls, and picks the action by view id.
        MyOnclickListener mMyOnclickListener = new MyOnclickListener();
        btnBack.setOnClickListener(mMyOnclickListener);
        vpdPicDoenload.setOnClickListener(mMyOnclickListener);
        vpdCommentStatus.setOnClickListener(mMyOnclickListener);
        vpdCommentCount.setOnClickListener(mMyOnclickListener);
        mTxtComment.setOnClickListener(mMyOnclickListener);
        vpdButtonHandlerUp.setOnClickListener(mMyOnclickListener);
        vpdButtonHandlerDown.setOnClickListener(mMyOnclickListener);
        btnLoad.setOnClickListener(mMyOnclickListener);
        // Swipes between media go through onPageSelected, which moves every per-page label and
        // request to the new index.
        vpdViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Stops a comment voice clip first so audio from the previous page's comments does
                // not keep playing.
                stopMedia();
                currentPostion = position;
                updatePicCount();
                refreshLikeUI();
                vpdPrasiseCount.setText(dataVisualDisplayLog.getMedias()[currentPostion].getLikeCount() + "");
                enumPassStatus = dataVisualDisplayLog.getMedias()[currentPostion].getEnumPassStatus();
                mediaId = dataVisualDisplayLog.getMedias()[currentPostion].getMediaId();
                approvalColor();

                if (dataVisualDisplayLog.getMedias()[currentPostion].isMyLike()) {
                    vpdPraiseStatus.setImageResource(R.drawable.button_pr2_vmp4);
                } else {
                    vpdPraiseStatus.setImageResource(R.drawable.button_pr1_vmp4);
                }
                // The old comments are removed at once so the previous page's replies do not show
                // while the new page's list is loading.
                commentAdapter.setData(new VisualDisplayReply[0]);
                commentAdapter.notifyDataSetChanged();// 移除旧的评论信息

                showOrHidePlayButton();
                Control.getControl().getNewVisualMerchandisingService().getReplyList(LookMediaNewActivity.this,
                        mHandlerGetReply, dataVisualDisplayLog.getMedias()[currentPostion].getMediaId());
                // Loads the new page's image or video; pages other than the first one opened only
                // load when they are selected.
                fragments.get(currentPostion).showPic();
                // Stops videos on the adjacent pages, which the pager may still hold. A middle
                // page checks both sides, the last page only the one before, the first page only
                // the one after. For example, with 4 pages and index 3 selected, only index 2 is
                // checked. A single page skips all of this.
                if(fragments.size()>1){
                    if (currentPostion >= 1 && currentPostion < fragments.size()-1) {
                        if(dataVisualDisplayLog.getMedias()[currentPostion+1].getMidUrl().endsWith(".mp4") && fragments.get(currentPostion+1).getmVideoview()!=null){
                            fragments.get(currentPostion+1).getmVideoview().stopPlayback();
                        }
                        if (dataVisualDisplayLog.getMedias()[currentPostion-1].getMidUrl().endsWith(".mp4") && fragments.get(currentPostion-1).getmVideoview()!=null){
                            fragments.get(currentPostion-1).getmVideoview().stopPlayback();
                        }
                    } else if(currentPostion==fragments.size()-1){
                        if(dataVisualDisplayLog.getMedias()[currentPostion-1].getMidUrl().endsWith(".mp4") && fragments.get(currentPostion-1).getmVideoview()!=null){
                            fragments.get(currentPostion-1).getmVideoview().stopPlayback();
                        }
                    }else if(currentPostion==0){
                        if(dataVisualDisplayLog.getMedias()[currentPostion+1].getMidUrl().endsWith(".mp4") && fragments.get(currentPostion+1).getmVideoview()!=null){
                            fragments.get(currentPostion+1).getmVideoview().stopPlayback();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        }
        );

        // Selecting a comment highlights its row and draws its marked region on the picture;
        // selecting the header or footer highlights that instead and clears the region.
        vpdCommentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                  @Override
                                                  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                      // List position 0 is the header, so a comment at
                                                      // list position p is adapter index p - 1. The footer,
                                                      // after the last comment, goes to the final branch,
                                                      // which highlights it.
                                                      if (position <= commentAdapter.getCount() && position != 0) {
                                                          selectIndex = position;
                                                          commentAdapter.setSelectPostin(position - 1);
                                                          commentAdapter.notifyDataSetChanged();
                                                          VisualDisplayReply visualDisplayReply = commentAdapter.getVisualDisplayReplies()[position - 1];
                                                          // A comment with a region and zero width and height
                                                          // carries its shapes in labelBoxList, drawn as
                                                          // given, with an empty list clearing the picture.
                                                          // Otherwise its single rectangle is stored in
                                                          // percent and turned into 0 to 1 ratios: regX 10,
                                                          // regY 20, width 30, height 40 become start (0.1,
                                                          // 0.2) and end (0.4, 0.6), drawn in red.
                                                          if (visualDisplayReply.isHasReg()) {
                                                              if(visualDisplayReply.getRegWidth().doubleValue() == 0 && visualDisplayReply.getRegHeight().doubleValue() == 0){
                                                                  if(visualDisplayReply.getLabelBoxList().size() !=0 ){
                                                                      fragments.get(currentPostion).drawRect(visualDisplayReply.getLabelBoxList(),true);
                                                                  }else{
                                                                      fragments.get(currentPostion).clearRect();
                                                                  }

                                                              }else {
                                                                  List<ShapeRatioVo> shapeRatioVos = new ArrayList<ShapeRatioVo>();
                                                                  ShapeRatioVo shapeRatioVo = new ShapeRatioVo();
                                                                  shapeRatioVo.setStartX(visualDisplayReply.getRegX().floatValue() / 100);
                                                                  shapeRatioVo.setStartY(visualDisplayReply.getRegY().floatValue() / 100);
                                                                  shapeRatioVo.setEndX((visualDisplayReply.getRegX().floatValue() + visualDisplayReply.getRegWidth().floatValue()) / 100);
                                                                  shapeRatioVo.setEndY((visualDisplayReply.getRegY().floatValue() + visualDisplayReply.getRegHeight().floatValue()) / 100);
                                                                  int color = Color.RED;
                                                                  shapeRatioVo.setColor(String.format("#%06X", color));
                                                                  shapeRatioVo.setType(ShapeEnum.RECT.getType());
                                                                  shapeRatioVos.add(shapeRatioVo);
                                                                  fragments.get(currentPostion).drawRect(shapeRatioVos,false);
                                                              }
                                                          } else {
                                                              fragments.get(currentPostion).clearRect();
                                                          }
                                                          vpdCommentListHeaderLayout.setBackgroundResource(android.R.color.transparent);
                                                          vpdCommentListFooterLayout.setBackgroundResource(android.R.color.transparent);
                                                      } else if (position == 0) {
                                                          // The header, position 0, gives adapter selection
                                                          // -1, so no comment row stays highlighted.
                                                          selectIndex = position;
                                                          commentAdapter.setSelectPostin(selectIndex - 1);
                                                          commentAdapter.notifyDataSetChanged();
                                                          fragments.get(currentPostion).clearRect();
                                                          vpdCommentListHeaderLayout.setBackgroundResource(R.color.white_alpha_six);
                                                          vpdCommentListFooterLayout.setBackgroundResource(R.color.transparent);

                                                      } else {
                                                          // The footer's position is the comment count plus
                                                          // one, which matches no adapter row, so only the
                                                          // footer background is highlighted.
                                                          selectIndex = position;
                                                          commentAdapter.setSelectPostin(selectIndex);
                                                          commentAdapter.notifyDataSetChanged();
                                                          fragments.get(currentPostion).clearRect();
                                                          vpdCommentListHeaderLayout.setBackgroundResource(android.R.color.transparent);
                                                          vpdCommentListFooterLayout.setBackgroundResource(R.color.white_alpha_six);
                                                      }
                                                  }
                                              }

        );

        // Once a comment is selected, the scroll listener shows an arrow pointing toward it
        // whenever it leaves the visible range, and darkens the backdrop while the list moves.
        vpdCommentList.setOnScrollListener(new AbsListView.OnScrollListener() {
                                               @Override
                                               public void onScrollStateChanged(AbsListView view, int scrollState) {

                                                   // Visible positions run from first to first + count
                                                   // - 1. For example, selectIndex 10 with first 2 and
                                                   // count 5 (positions 2 to 6) shows the down arrow,
                                                   // and selectIndex 1 shows the up arrow.
                                                   if (selectIndex >= 0) {
                                                       if (selectIndex < (mIntFirstVisibleItem)) {
                                                           vpdButtonHandlerUp.setVisibility(View.VISIBLE);
                                                       } else if (selectIndex > (mIntFirstVisibleItem + mIntVisibleItemCount - 1)) {
                                                           vpdButtonHandlerDown.setVisibility(View.VISIBLE);
                                                       } else {
                                                           vpdButtonHandlerDown.setVisibility(View.GONE);
                                                           vpdButtonHandlerUp.setVisibility(View.GONE);
                                                       }
                                                   }

                                                   // A lighter backdrop at rest and a darker one while
                                                   // scrolling or flinging.
                                                   if (scrollState == SCROLL_STATE_IDLE) {
                                                       mViewBg.setBackgroundResource(R.color.new_transparent30);
                                                   } else {
                                                       mViewBg.setBackgroundResource(R.color.new_transparent60);
                                                   }

                                               }

                                               @Override
                                               public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                                                    int totalItemCount) {
                                                   // Only recorded here; onScrollStateChanged uses them
                                                   // to decide which arrow to show.
                                                   mIntFirstVisibleItem = firstVisibleItem;
                                                   mIntVisibleItemCount = visibleItemCount;
                                               }
                                           }

        );

        // Pressing the handle area scrolls the selected comment to the touch point. The row at
        // index 0 is measured, and the selection is placed so the row's middle meets the touch: a
        // touch at y 300 with an 80-pixel row gives a top offset of 260. Any exception is ignored,
        // and every touch action is consumed.
        vpdButtonHandlerLayout.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 手指按下
                ListAdapter la = vpdCommentList.getAdapter();
                if (null == la) {
                    return false;
                }
                View item = la.getView(0, null, vpdCommentList);
                try {
                    // 1.计算view把他压缩成自己想要的大小（只是针对于adapter中的一项item）
                    item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    // 3.得到view的高度
                    int itemHeight = item.getMeasuredHeight();
                    // 4.根据手指点下的坐标计算定位到那一item(高度除1/2就可以保证取到相应的坐标位置)
                    int height = (int) (event.getY() - itemHeight / 2);
                    // 5.让listview跳到我们设定的索引index处
                    vpdCommentList.setSelectionFromTop(selectIndex, height);
                    vpdButtonHandlerDown.setVisibility(View.GONE);
                    vpdButtonHandlerUp.setVisibility(View.GONE);
                } catch (Exception e) {
                    // 没有捕获的异常，直接加try。。catch解决，这里直接捕获即可
                }
            }
            return true;
        }

        );

        // The like button stays disabled until the like or unlike handler answers, so it cannot
        // send a second request in the meantime. Whether it likes or unlikes depends on the
        // media's current isMyLike; the unlike call is the same service method with a trailing
        // true.
        vpdPraiseStatus.setOnClickListener(v -> {
            vpdPraiseStatus.setEnabled(false);
            if (!dataVisualDisplayLog.getMedias()[currentPostion].isMyLike()) {
                mProgress = BaseHelper.showProgress(LookMediaNewActivity.this, null, "", false,
                        false);
                Control.getControl().getNewVisualMerchandisingService().likeVisualDisplay(
                        LookMediaNewActivity.this, mHandlerLikeRecord,
                        dataVisualDisplayLog.getMedias()[currentPostion].getMediaId(), mStrStoreId);

            } else {
                mProgress = BaseHelper.showProgress(LookMediaNewActivity.this, null, "", false,
                        false);
                Control.getControl().getNewVisualMerchandisingService().likeVisualDisplay(
                        LookMediaNewActivity.this, mHandlerUnLikeRecord,
                        dataVisualDisplayLog.getMedias()[currentPostion].getMediaId(), mStrStoreId, true);

            }
        }

        );

        // The approval dialog opens only for a project in status 1 that is not closed, for a media
        // not in status 4, and for a user with both rights. Its two buttons send status 2 (pass)
        // or 3 (fail) for the current media.
        vpdCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIntProjectStatus == 1 && !mIsClosed && enumPassStatus != 4 && (hasRight && hasRight2)) {
                    // 1=待审批　2=审批通过　3=审批不通过
                    List<String> btnTexts = new ArrayList<String>();
                    btnTexts.add(0, getString(R.string.vm_check_passed));
                    btnTexts.add(1, getString(R.string.vm_check_nopass));

                    List<View.OnClickListener> onClickListeners = new ArrayList<View.OnClickListener>();
                    onClickListeners.add(0, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mIsPass = true;
                            Control.getControl().getNewVisualMerchandisingService().setVerifyImg(
                                    LookMediaNewActivity.this, mSetVerifyImgHandler,
                                    dataVisualDisplayLog.getMedias()[currentPostion].getMediaId(), 2);
                        }
                    });
                    onClickListeners.add(1, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mIsPass = false;
                            Control.getControl().getNewVisualMerchandisingService().setVerifyImg(
                                    LookMediaNewActivity.this, mSetVerifyImgHandler,
                                    dataVisualDisplayLog.getMedias()[currentPostion].getMediaId(), 3);
                        }
                    });
                    // The icon list marks the current decision: a green tick on the pass button
                    // for status 2, a red mark on the fail button for status 3, and no mark for
                    // any other status.
                    List<Integer> btnImgs = new ArrayList<Integer>();
                    if (dataVisualDisplayLog.getMedias()[currentPostion].getEnumPassStatus() == 2) {
                        btnImgs.add(0, R.drawable.icon_bm_greenright);
                        btnImgs.add(1, R.color.transparent);
                    } else if (dataVisualDisplayLog.getMedias()[currentPostion].getEnumPassStatus() == 3) {
                        btnImgs.add(0, R.color.transparent);
                        btnImgs.add(1, R.drawable.icon_bm_red);
                    } else {
                        btnImgs.add(0, R.color.transparent);
                        btnImgs.add(1, R.color.transparent);
                    }

                    CustomerDialog customerDialog = new CustomerDialog(LookMediaNewActivity.this,
                            R.style.customer_dialog, btnTexts, onClickListeners, btnImgs, null);

                    customerDialog.show();

                }
            }
        }

        );

        // Toggles the current page's video between playing and paused and swaps the icon. It also
        // stops any comment voice clip, so video and voice never play together from this button.
        mImgviewPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(fragments.get(currentPostion).getmVideoview().isPlaying()){
                    fragments.get(currentPostion).getmVideoview().pause();
                    mImgviewPlay.setImageResource(R.drawable.button_play_vmp4);
                }else {
                    fragments.get(currentPostion).getmVideoview().start();
                    mImgviewPlay.setImageResource(R.drawable.button_stop_vmp4);
                }

                if (mediaPlayer.isPlaying()) { // 如果正在播放就停止
                    mediaPlayer.stop();
                    if (animationDrawable != null)
                        animationDrawable.stop();
                    if (null != mImgviewVoice)
                        mImgviewVoice.setBackgroundResource(R.drawable.button_voice2_vmp4); // 返回初始化
                }
            }
        });
    }

    /**
     * mp4 media get the play button and lose the download button; images get the reverse. A null
     * URL counts as an image.
     */
    private void showOrHidePlayButton() {
        if (dataVisualDisplayLog.getMedias()[currentPostion].getMidUrl()!=null &&
                dataVisualDisplayLog.getMedias()[currentPostion].getMidUrl().endsWith(".mp4")) {
            mImgviewPlay.setVisibility(View.VISIBLE);
            vpdPicDoenload.setVisibility(View.GONE);
        } else {
            mImgviewPlay.setVisibility(View.GONE);
            vpdPicDoenload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pager adapter over the fragments already built in initData; position n is always
     * fragments.get(n). The overrides only pass through to FragmentStatePagerAdapter.
     */
    public class BannerAdapter extends FragmentStatePagerAdapter {
        private List<PicFragment> fragments;

        public BannerAdapter(FragmentManager fm, List<PicFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {

            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void setPrimaryItem(View container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }
    }

    /**
     * One page of the pager, showing either a zoomable image with drawable regions or a looping
     * video. The class is static and reaches shared state through the activity's static fields:
     * currentPostion, mOptions, mFinalHttp, the title bar views and the play button.
     */
    public static  class PicFragment extends Fragment implements ActivityInterface {

        private DrawRectImageView imagePic;
        private  FullScreenVideoView mVideoview;
        private View rootView;
        private boolean isOriginal = false;
        private Media dataMedia;
        private PhotoViewAttacher mAttacher ;
        private int selectPostion;
        /**
         * Holds the media to show and its index in the pager; the index is compared with
         * currentPostion to decide whether to load at creation.
         */
        public  PicFragment( Media dataMedia,int selectPostion) {
            this.dataMedia = dataMedia;
            this.selectPostion=selectPostion;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Only inflates here; the child views are looked up in onActivityCreated, after this
            // root exists.
            rootView = inflater.inflate(R.layout.layout_visual_project_item_detial_pic_item, container, false);

            return rootView;
        }

        /**
         * Saves the current image into DCIM/Camera/syrevel on external storage, with a progress
         * dialog, unless ImageHelpUtil reports the file as already present, in which case only a
         * toast is shown. Media without a URL are skipped.
         */
        public void downLoadOriginal() {

            if (null != dataMedia.getMidUrl()) {

                if (ImageHelpUtil.isFileExists(dataMedia.getMidUrl())) {
                    Tool.showToast(R.string.lookpic_save_tip);
                } else {
                    if (null == mFinalHttp) {
                        mFinalHttp = new FinalHttp();
                        mFinalHttp.configTimeout(60000);
                    }
                  final  DownloadProgressDialog progressDialog = new DownloadProgressDialog(getActivity(),R.style.download_progressbar);
                    // The file is saved under DCIM/Camera/syrevel, named after the URL's last path
                    // segment: ".../a/photo.jpg" is saved as "photo.jpg".
                    final String fileName = dataMedia.getMidUrl().substring(dataMedia.getMidUrl().lastIndexOf("/") + 1);
                    // The download goes to a ".tmp" file first, and the progress dialog is given
                    // the handle returned by download.
                    progressDialog.setmHandler(mFinalHttp.download(dataMedia.getMidUrl(),// 这里是下载的路径
                            Environment.getExternalStorageDirectory() + "/DCIM/Camera/syrevel/" + fileName + ".tmp",
                            true, new AjaxCallBack<File>() {

                                @Override
                                public void onLoading(long count, long current) {
                                    super.onLoading(count, current);
                                    // Progress callbacks pass the total first and the current
                                    // amount second; the dialog takes them the other way round.
                                    progressDialog.setProgress(current, count);
                                }

                                @Override
                                public void onSuccess(File t) {
                                    super.onSuccess(t);
                                    // Removing ".tmp" only after success means a partial download
                                    // never has the real file name.
                                    File saved = new File(t.getParent(), fileName);
                                    t.renameTo(saved);
                                    // A media-scanner broadcast for the saved file, sent only when
                                    // the application instance exists.
                                    if(CCPApplication.getInstance()!=null){
                                        CCPApplication.getInstance().sendBroadcast(
                                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                        Uri.parse("file://" + saved.getAbsolutePath())));
                                    }
                                    progressDialog.dismiss();//下载完成。

                                }

                                @Override
                                public void onFailure(Throwable t, int errorNo, String strMsg) {
                                    super.onFailure(t, errorNo, strMsg);

                                    progressDialog.dismiss();
                                }

                            }));

                    progressDialog.show();
                }
            }
        }

        /**
         * Loads the image through the image loader with the shared options. The view draws a
         * progress ring while loading, and the ring is turned off on failure or completion.
         */
        private void displayImagePic() {

            ImageLoader.getInstance().displayImage(dataMedia.getMidUrl(), imagePic, mOptions,
                    new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                            imagePic.setmIsDrawProgress(true);
                            imagePic.postInvalidate();
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            imagePic.setmIsDrawProgress(false);
                            imagePic.postInvalidate();
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                            imagePic.setmIsDrawProgress(false);
                            imagePic.setImageBitmap(loadedImage);
                            // After the new bitmap is set, the zoom attacher must be updated, or
                            // its matrix would still describe the placeholder.
                            mAttacher.update();
                        }
                    }, (imageUri, view, current, total) -> {
                        // Download progress becomes the ring's sweep angle: 512 of 2048 bytes
                        // gives 0.25 * 360 = 90 degrees.
                        imagePic.setmFltSweepAngle(((float) current / total) * 360);
                        imagePic.postInvalidate();
                    }
            );
        }
        /**
         * 此方法就是让Fragment和Activity取得联系 必须是存在的
         */
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Must follow onCreateView, because findView looks inside rootView.
            findView();
            initData();
            addAction();
        }

        @Override
        public void findView() {
            // Both views are in every page's layout; showPic decides which one is visible.
            imagePic = (DrawRectImageView) rootView.findViewById(R.id.visual_priject_detail_show_pic);
            mVideoview = (FullScreenVideoView) rootView.findViewById(R.id.visual_priject_detail_show_pic_videoview);
        }



        @Override
        public void initData() {
            // The shared static executor is made once and kept for every later page.
            if (singleThreadExecutor == null) {
                singleThreadExecutor = Executors.newSingleThreadExecutor();
            }
             // The attacher adds pinch zoom to the image. The image view keeps a reference to it
             // and is registered for matrix changes, so drawn regions can follow every zoom or
             // pan.
             mAttacher = new PhotoViewAttacher(imagePic);
            imagePic.setPhotoViewAttacher(mAttacher);
            mAttacher.setOnMatrixChangeListener(imagePic);
            // Stores false under the activity's current index, not this fragment's own index.
            recorderShowOriginal.put(currentPostion,false);

            // Only the page the screen opened on loads at creation; other pages load when
            // onPageSelected calls showPic.
            if(selectPostion==currentPostion){
                showPic();
            }


        }

        /**
         * mp4 URLs take the video path; anything else hides the video view, removes old regions
         * and loads the image.
         */
        public void showPic(){

            if (null != dataMedia.getMidUrl() && dataMedia.getMidUrl().endsWith(".mp4")) {
                loadVideo(dataMedia.getMidUrl());
            } else {
                mVideoview.setVisibility(View.GONE);
                imagePic.setVisibility(View.VISIBLE);
                imagePic.clearRect();
                displayImagePic();
            }
        }

        /**
         * Plays a video from a cache folder on external storage, downloading it there first if it
         * is not yet cached. The play button is set to its stop icon at once.
         */
        public void loadVideo(String mediaUrl){
            mImgviewPlay.setImageResource(R.drawable.button_stop_vmp4);
            mVideoview.setVisibility(View.VISIBLE);
            imagePic.setVisibility(View.GONE);
            // The name keeps its leading slash, for example "/clip.mp4" from ".../v/clip.mp4";
            // File with a parent directory still resolves it inside the cache folder.
            String name = mediaUrl.substring(mediaUrl.lastIndexOf("/"), mediaUrl.length());
            File longFile = new File(Environment.getExternalStorageDirectory() + "/syrevel/visual");
            // The cache folder is created when missing, and deleted and recreated when it exists
            // but is not executable or is not a directory.
            if (!longFile.exists()){
                longFile.mkdirs();
            }
            //判断本地缓存文件夹是否存在
            else if (!longFile.canExecute()){
                //不可执行则先删除后创建
                longFile.delete();
                longFile.mkdirs();
            }
            //防止 有人建立了同一个名称的文件
            else if (!longFile.isDirectory()){
                longFile.delete();
                longFile.mkdirs();
            }
            File file = new File(Environment.getExternalStorageDirectory() + "/syrevel/visual",name);
            // A cached file is played straight away; otherwise the video is downloaded to ".tmp"
            // and played once renamed.
            if(file.exists() == false){
                try {
                    //解决特殊字符 网址装码
                    String newUrl = URLEncoder.encode(mediaUrl, "utf-8").replaceAll("\\+", "%20")
                            .replaceAll("%3A", ":")
                            .replaceAll("%2F", "/")
                            .replaceAll("%3F", "?")
                            .replaceAll("%3D", "=")
                            .replaceAll("%26", "&")
                            .replaceAll("%25([0-9A-Fa-f]{2})", "%$1");
                    if (null == mFinalHttp) {
                        mFinalHttp = new FinalHttp();
                        mFinalHttp.configTimeout(60 * 1000);
                    }
                    mFinalHttp.download(newUrl, file.getAbsolutePath() + ".tmp",true, new AjaxCallBack<File>() {
                        @Override
                        public void onSuccess(File file) {
                            super.onSuccess(file);
                            // Only a complete download gets the final name, so the existence check
                            // above never picks up a partial file.
                            File whole = new File(file.getParent(), name);
                            file.renameTo(whole);
                            // 本地播放
                            playVideo(whole.getAbsolutePath());
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            //加载失败
                        }

                        @Override
                        public void onLoading(long count, long current) {
                            //加载中
                        }
                    });
                }catch (UnsupportedEncodingException e){
                    e.printStackTrace();
                }
            }else {
                //读取本地播放
                playVideo(file.getAbsolutePath());
            }
        }

        /**
         * 播放视频
         * @param videoPath
         */
        private void playVideo(final String videoPath){
            // Playback starts once the clip is prepared. When it ends, the completion listener
            // restarts it one second later, so the video loops with a short pause.
            mVideoview.setVideoURI(Uri.parse(videoPath));
            mVideoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mVideoview.start();
            mVideoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mVideoview.postDelayed(() -> playVideo(videoPath), 1000);
                }
            });
        }


        /**
         * Passes the shapes and the isClear flag unchanged to the image view.
         */
        public  void drawRect(List<ShapeRatioVo> shapeRatioVos, boolean isClear){
            imagePic.setShapeRatios(shapeRatioVos,isClear);
        }
        public void clearRect(){
            imagePic.clearShape();
        }

        /**
         * Tapping the photo, or anywhere else on the page, hides or shows the title bar and the
         * bottom panel together, by flipping the static isShowContent flag shared by all pages.
         */
        @Override
        public void addAction() {

            mAttacher.setOnPhotoTapListener( new PhotoViewAttacher.OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View view, float x, float y) {
                    if(isShowContent){
                        vpdPicTitleBar.setVisibility(View.GONE);
                        vpdContentHandleLayout.setVisibility(View.GONE);
                    }else {
                        vpdPicTitleBar.setVisibility(View.VISIBLE);
                        vpdContentHandleLayout.setVisibility(View.VISIBLE);
                    }
                    isShowContent = !isShowContent;
                }
            });
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SingleClick
                public void onClick(View v) {
                    if(isShowContent){
                        vpdPicTitleBar.setVisibility(View.GONE);
                        vpdContentHandleLayout.setVisibility(View.GONE);
                    }else {
                        vpdPicTitleBar.setVisibility(View.VISIBLE);
                        vpdContentHandleLayout.setVisibility(View.VISIBLE);
                    }
                    isShowContent = !isShowContent;
                }
            });
        }

        /**
         * Used by the activity to pause, start and stop this page's video; it is null before
         * findView runs.
         */
        public FullScreenVideoView getmVideoview() {
            return mVideoview;
        }

        public PhotoViewAttacher getmAttacher() {
            return mAttacher;
        }
    }

    /**
     * Comment rows for the current media. selectPostion is the highlighted adapter index and
     * mPosition is the index whose voice clip is playing, each -1 for none. The player is the
     * activity's shared one.
     */
    class CommentAdapter extends BaseAdapter {

        private VisualDisplayReply[] visualDisplayReplies;
        private int selectPostion = -1;
        private boolean isScroll = false;
        int mPosition = -1;
        MediaPlayer mediaPlayer;
        public CommentAdapter(MediaPlayer mediaPlayer) {
            super();
            this.mediaPlayer = mediaPlayer;
            // When any clip ends, what 2 goes to mHandlerSetVoiceBg to stop the animation and
            // reset the icon.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                public void onCompletion(MediaPlayer arg0) {
                    mHandlerSetVoiceBg.sendEmptyMessage(2);
                }
            });

        }


        public void setData(VisualDisplayReply[] visualDisplayReplies) {
            this.visualDisplayReplies = visualDisplayReplies;
        }

        public VisualDisplayReply[] getVisualDisplayReplies() {
            return visualDisplayReplies;
        }

        @Override
        public int getCount() {
            // No data yet counts as zero rows, so the list can be drawn before the first reply
            // arrives.
            return null == visualDisplayReplies ? 0 : visualDisplayReplies.length;
        }

        public void setScroll(boolean isScroll) {
            this.isScroll = isScroll;
        }

        public void setSelectPostin(int position) {
            this.selectPostion = position;
        }

        @Override
        public Object getItem(int position) {
            return null == visualDisplayReplies ? null : visualDisplayReplies[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds one comment row: the name line, the text or voice part, the selection style, the
         * voice icon state, reply and delete actions, and up to three image thumbnails.
         */
        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            View rowView = rowViews.get(position);
            ViewHolder holder;
            if (null == rowView) {
                rowView = getLayoutInflater().inflate(R.layout.layout_vpd_comment_pic_item, null);
                holder = new ViewHolder();
                holder.vpdButtonhandle = (ImageView) rowView
                        .findViewById(R.id.visual_project_details_pic_handle_button);
                holder.vpdCommentLayout = (LinearLayout) rowView.findViewById(R.id.visual_project_detail_comment_item);
                holder.vpdCpmmentHead = (ImageView) rowView.findViewById(R.id.vsual_project_comment_header);
                holder.vpdCommentName = (TextView) rowView.findViewById(R.id.visual_project_comment_name);
                holder.vpdCommentContent = (TextView) rowView.findViewById(R.id.vsual_project_comment_content);
                holder.vpdCommnetVoiceLayout = (LinearLayout) rowView
                        .findViewById(R.id.vsual_project_comment_voice_layout);
                holder.vpdCommnetVoice = (ImageView) rowView.findViewById(R.id.vsual_project_comment_voice);
                holder.vpdCommentVoiceTime = (TextView) rowView.findViewById(R.id.vsual_project_comment_voice_time);
                holder.vpdCommentFeedbackLayout = (LinearLayout) rowView
                        .findViewById(R.id.visual_project_comment_feedback_layout);
                holder.vpdCommentTime = (TextView) rowView.findViewById(R.id.visual_project_comment_feedback_txt_time);
                holder.vpdCommentFeedback = (ImageView) rowView.findViewById(R.id.visual_project_comment_feedback_buton);
                holder.vpdCommentDeleteback = (ImageView) rowView.findViewById(R.id.visual_project_comment_delete_buton);
                holder.relalayoutVoice = (RelativeLayout) rowView.findViewById(R.id.layout_vpd_comment_pic_item_relalayout_voice);
                holder.ivImage1 = (ImageView) rowView.findViewById(R.id.iv_image1);
                holder.ivImage2 = (ImageView) rowView.findViewById(R.id.iv_image2);
                holder.ivImage3 = (ImageView) rowView.findViewById(R.id.iv_image3);


                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }
            VisualDisplayReply visualDisplayReply = visualDisplayReplies[position];

            // A comment that answers another gets "replier, reply word, original author" as HTML,
            // each name colored by rank. The original is found by scanning all replies for a
            // matching replyId, and a rank outside 1 to 4 adds no name.
            if (visualDisplayReply.getOriginalId() != null && !visualDisplayReply.getOriginalId().equals("")) {

                String strUserName = "";
                switch (visualDisplayReply.getUserRank()) {
                    case 1:
                        strUserName += "<font color = #964696 >" + visualDisplayReply.getUserName() + "</font></br>";
                        break;
                    case 2:
                        strUserName += "<font color = #E66E0A >" + visualDisplayReply.getUserName() + "</font></br>";
                        break;
                    case 3:
                        strUserName += "<font color = #3269AF >" + visualDisplayReply.getUserName() + "</font></br>";
                        break;
                    case 4:
                        strUserName += "<font color = #96AA14 >" + visualDisplayReply.getUserName() + "</font></br>";
                        break;
                }

                strUserName += " " + getString(R.string.dailyrecord_discusssendhint) + " ";
                for (VisualDisplayReply replyVo : visualDisplayReplies) {
                    if (replyVo.getReplyId().equals(visualDisplayReply.getOriginalId())) {
                        switch (replyVo.getUserRank()) {
                            case 1:
                                strUserName += "<font color = #964696 >" + replyVo.getUserName() + "</font></br>";
                                break;
                            case 2:
                                strUserName += "<font color = #E66E0A >" + replyVo.getUserName() + "</font></br>";
                                break;
                            case 3:
                                strUserName += "<font color = #3269AF >" + replyVo.getUserName() + "</font></br>";
                                break;
                            case 4:
                                strUserName += "<font color = #96AA14 >" + replyVo.getUserName() + "</font></br>";
                                break;
                        }

                    }
                }
                holder.vpdCommentName.setText(Html.fromHtml(strUserName));
            } else {
                // A plain comment shows its author's name; a rank outside 1 to 4 keeps whatever
                // color the view already has.
                holder.vpdCommentName.setText(visualDisplayReply.getUserName());
                switch (visualDisplayReply.getUserRank()) {
                    case 1:
                        holder.vpdCommentName.setTextColor(getResources().getColor(R.color.purple));
                        break;
                    case 2:
                        holder.vpdCommentName.setTextColor(getResources().getColor(R.color.orange));
                        break;
                    case 3:
                        holder.vpdCommentName.setTextColor(getResources().getColor(R.color.blue));
                        break;
                    case 4:
                        holder.vpdCommentName.setTextColor(getResources().getColor(R.color.green));
                        break;
                }

            }
            // Text comments show their text; a comment with only a marked region shows the "has a
            // mark" text instead.
            if (visualDisplayReply.getReplyString() != null && !visualDisplayReply.getReplyString().equals("")) {
                holder.vpdCommentContent.setText(visualDisplayReply.getReplyString());
            }else if(visualDisplayReply.isHasReg()){
                holder.vpdCommentContent.setText(getString(R.string.vm_Have_a_mark));
            }

            if (null != visualDisplayReply.getSoundUrl()) {
                holder.vpdCommentVoiceTime.setText(visualDisplayReply.getSoundLen());
            }
            // The selected row gets a light background, the reply/delete bar and its friendly
            // date. If the date cannot be parsed, the exception is printed and the time view keeps
            // its previous text.
            if (position == selectPostion) {
                holder.vpdCommentLayout.setBackgroundColor(getResources().getColor(R.color.white_transparent60));
                holder.vpdCommentFeedbackLayout.setVisibility(View.VISIBLE);
                holder.vpdButtonhandle.setVisibility(View.VISIBLE);
                holder.vpdCommnetVoiceLayout.setBackgroundResource(R.drawable.visual_project_detail_comment_voice_bg_selected);
                holder.vpdCommentVoiceTime.setTextColor(getResources().getColor(R.color.new_transparent30));
                holder.vpdCommentTime.setVisibility(View.VISIBLE);
                try {
                    holder.vpdCommentTime.setText(RVDateTime.RVfriendlyFormat(
                            RVDateTime.parseDate(visualDisplayReply.getReplyDate(), "yyyy-MM-dd HH:mm:ss")));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                holder.vpdCommentContent.setTextColor(getResources().getColor(R.color.new_transparent80));

            } else {
                holder.vpdCommentFeedbackLayout.setVisibility(View.INVISIBLE);
                holder.vpdButtonhandle.setVisibility(View.GONE);
                holder.vpdCommentContent.setTextColor(getResources().getColor(R.color.white_transparent90));
                holder.vpdCommnetVoiceLayout.setBackgroundResource(R.drawable.visual_project_detail_comment_voice_bg_noselected);
                holder.vpdCommentVoiceTime.setTextColor(getResources().getColor(R.color.white));
                holder.vpdCommentTime.setVisibility(View.GONE);
            }
            // For the row whose clip is playing, a running animation is started again on this
            // row's icon and mImgviewVoice is pointed at it, because getView may have returned a
            // different view for the row than the one that started playback.
            if (mPosition == position) {
                if (null != animationDrawable && animationDrawable.isRunning()) {// 包含头部的listview
                    animationDrawable.stop();
                    mImgviewVoice = holder.vpdCommnetVoice;
                    holder.vpdCommnetVoice.setBackgroundResource(R.anim.visual_project_detail_pic_voice_play);
                    animationDrawable = (AnimationDrawable) holder.vpdCommnetVoice.getBackground();
                    animationDrawable.start(); //播放动画
                } else {
                    holder.vpdCommnetVoice.setBackgroundResource(R.drawable.button_voice2_vmp4);
                }
            } else {
                holder.vpdCommnetVoice.setBackgroundResource(R.drawable.button_voice2_vmp4);
            }
            holder.vpdCommnetVoiceLayout.setTag(position);
            // A click on a row other than the playing one that has a non-empty sound URL starts
            // its animation and sends the URL to mHandlerSetVoiceBg to play. A click on the
            // playing row stops the player and resets the icon.
            holder.vpdCommnetVoiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SingleClick
                public void onClick(View v) {
                    // 在某些情况下，一次点击，居然会调用两次的onClick方法，
                    // 所以记录是否已经点击了

                    if (position != mPosition && null != visualDisplayReply.getSoundUrl() && !"".equals(visualDisplayReply.getSoundUrl())) {
                        mPosition = position;
                        animationDrawable = (AnimationDrawable) holder.vpdCommnetVoice.getBackground();
                        animationDrawable.start();   //开始动画
                        holder.vpdCommnetVoice.setVisibility(View.VISIBLE);
                        mImgviewVoice = holder.vpdCommnetVoice;
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("url", visualDisplayReply.getSoundUrl());
                        msg.setData(bundle);
                        msg.what = 1;
                        mHandlerSetVoiceBg.sendMessage(msg);
                    } else if (mPosition == position) { //停止播放
                        if (null != mediaPlayer && mediaPlayer.isPlaying()) { // 如果正在播放就停止
                            mPosition = -1;
                            mediaPlayer.stop();
                            animationDrawable.stop();
                            mImgviewVoice.setBackgroundResource(R.drawable.button_voice2_vmp4); // 返回初始化
                        }
                    }
                }

            });

            // Replying opens the comment screen for the current media with this comment's replyId,
            // after stopping any voice clip.
            holder.vpdCommentFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                @SingleClick
                public void onClick(View v) {
                    stopMedia();
                    AddCommentActivityNew.start(LookMediaNewActivity.this,dataVisualDisplayLog.getMedias()[currentPostion],
                           mStrStoreId,"",visualDisplayReply.getReplyId());
                    overridePendingTransition(R.anim.in_from_right_200ms,R.anim.remain);

                }
            });
            // The head icon is kept (INVISIBLE, not GONE) for comments without a region, so the
            // row layout does not shift.
            if (visualDisplayReply.isHasReg()) {
                holder.vpdCpmmentHead.setVisibility(View.VISIBLE);
            } else {
                holder.vpdCpmmentHead.setVisibility(View.INVISIBLE);
            }

            // replyType 0 is a text row, hidden when it has neither text nor a region; any other
            // type shows the voice part and hides the text.
            if (visualDisplayReply.getReplyType() == 0) {
                if(TextUtils.isEmpty(visualDisplayReply.getReplyString()) && visualDisplayReply.isHasReg()==false){
                    holder.vpdCommentContent.setVisibility(View.GONE);
                }else {
                    holder.vpdCommentContent.setVisibility(View.VISIBLE);
                }
                holder.relalayoutVoice.setVisibility(View.GONE );
            } else {
                holder.vpdCommentContent.setVisibility(View.GONE);
                holder.relalayoutVoice.setVisibility(View.VISIBLE);
            }

            // The current user's own comments offer delete instead of reply.
            if (visualDisplayReply.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
                holder.vpdCommentFeedback.setVisibility(View.GONE);
                holder.vpdCommentDeleteback.setVisibility(View.VISIBLE);
            } else {
                holder.vpdCommentFeedback.setVisibility(View.VISIBLE);
                holder.vpdCommentDeleteback.setVisibility(View.GONE);
            }

            // Delete goes through the confirmation popup built by initRequestWindow.
            holder.vpdCommentDeleteback.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String replyId = visualDisplayReply.getReplyId();
                    initRequestWindow(replyId, position);
                }
            });

            // Up to three reply images are shown, each opening LookPictureActivity at its own
            // index; for example, two images show the first and second and hide the third. Hidden
            // views also lose their listener.
            if (visualDisplayReply.getReplyImgList() != null && visualDisplayReply.getReplyImgList().size() >= 3) {
                holder.ivImage3.setVisibility(View.VISIBLE);
                holder.ivImage3.setOnClickListener(v -> LookPictureActivity.start(LookMediaNewActivity.this, visualDisplayReply.getReplyImgList(), 2));
                Glide.with(holder.ivImage3).load(visualDisplayReply.getReplyImgList().get(2)).into(holder.ivImage3);
            } else {
                holder.ivImage3.setVisibility(View.GONE);
                holder.ivImage3.setOnClickListener(null);
            }
            if (visualDisplayReply.getReplyImgList() != null && visualDisplayReply.getReplyImgList().size() >= 2) {
                holder.ivImage2.setVisibility(View.VISIBLE);
                holder.ivImage2.setOnClickListener(v -> LookPictureActivity.start(LookMediaNewActivity.this, visualDisplayReply.getReplyImgList(), 1));
                Glide.with(holder.ivImage2).load(visualDisplayReply.getReplyImgList().get(1)).into(holder.ivImage2);
            } else {
                holder.ivImage2.setVisibility(View.GONE);
                holder.ivImage2.setOnClickListener(null);
            }
            if (visualDisplayReply.getReplyImgList() != null && visualDisplayReply.getReplyImgList().size() >= 1) {
                holder.ivImage1.setVisibility(View.VISIBLE);
                holder.ivImage1.setOnClickListener(v -> LookPictureActivity.start(LookMediaNewActivity.this, visualDisplayReply.getReplyImgList(), 0));
                Glide.with(holder.ivImage1).load(visualDisplayReply.getReplyImgList().get(0)).into(holder.ivImage1);
            } else {
                holder.ivImage1.setVisibility(View.GONE);
                holder.ivImage1.setOnClickListener(null);
            }
            return rowView;
        }


        class ViewHolder {
            ImageView vpdCpmmentHead, vpdCommentDeleteback, vpdCommentFeedback, vpdCommnetVoice, vpdButtonhandle, ivImage1, ivImage2, ivImage3;
            LinearLayout vpdCommentFeedbackLayout, vpdCommnetVoiceLayout, vpdCommentLayout;
            RelativeLayout relalayoutVoice;

            TextView vpdCommentName, vpdCommentContent, vpdCommentVoiceTime, vpdCommentTime;

        }
    }

    /**
     * Click handling for the controls bound in addAction.
     */
    private class MyOnclickListener implements View.OnClickListener {

        @Override
        @SingleClick
        public void  onClick(View v) {
           switch (v.getId()) {
                case R.id.visual_project_details_pic_back:// 点返回按钮
                    onBackPressed();
                    break;
                case R.id.visual_project_original_pic_download:// 如果点击下载原图时

                    // The download button is only visible for images, so this always reaches the
                    // image branch of the current fragment.
                    fragments.get(currentPostion).downLoadOriginal();

                    break;
                // All three comment controls fall through to the same action: open the comment
                // screen for the current media with "hide".
                case R.id.visual_project_detail_pic_message:// 点评论按钮

                case R.id.visual_priject_detial_pic_message_count:
                case R.id.fragment_visual_project_item_deails_pic_txt_commmnet:
                    stopMedia();
                    AddCommentActivityNew.start(LookMediaNewActivity.this,dataVisualDisplayLog.getMedias()[currentPostion],
                            mStrStoreId,"hide");
                    overridePendingTransition(R.anim.in_from_right_200ms,R.anim.remain);
                    break;
                case R.id.fragment_visual_project_item_details_pic_imgview_down:
                    // The arrow's own y position becomes the top offset, so the selected comment
                    // scrolls to where the arrow was drawn.
                    int heightDown = (int) vpdButtonHandlerDown.getY();
                    // 5.让listview跳到我们设定的索引position处
                    vpdCommentList.setSelectionFromTop(selectIndex, heightDown);
                    vpdButtonHandlerDown.setVisibility(View.GONE);
                    break;
                case R.id.fragment_visual_project_item_details_pic_imgview_up:
                    int heightUp = (int) vpdButtonHandlerUp.getY();
                    // 5.让listview跳到我们设定的索引position处
                    vpdCommentList.setSelectionFromTop(selectIndex, heightUp);
                    vpdButtonHandlerUp.setVisibility(View.GONE);
                    break;
                // In orange mode the chooser opens for a new corrected image. Otherwise a new
                // instance of this activity shows only the corrected media found for the current
                // one, with the same group, store, status and rectification extras.
                case R.id.visual_project_details_upload_btn:
                    if (isOrange) {
                        showDialog();
                    } else {
                        Intent intent = new Intent(LookMediaNewActivity.this, LookMediaNewActivity.class);
                        Media[] medias = new Media[1];
                        Media media = dataVisualDisplayLog.getMedias()[currentPostion];
                        medias[0] = findLoadedMedia(media.getMediaId());
                        VisualDisplayLog visualDisplayLog = new VisualDisplayLog();
                        visualDisplayLog.setMedias(medias);
                        intent.putExtra("data", visualDisplayLog);
                        intent.putExtra("position", 0);
                        intent.putExtra("visualDisplayLogs", (Serializable) visualDisplayLogs);
                        intent.putExtra("IsClosed", mIsClosed);
                        intent.putExtra("storeId", mStrStoreId);
                        intent.putExtra("projectStatus", mIntProjectStatus);
                        intent.putExtra("visualDisplayId",visualDisplayId);
                        intent.putExtra("isRectification",isRectification);
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * hasRight is true when the bit tested by this mask is set in the user's rights value.
     */
    private void checkPermission(){
        long rights = Control.getControl().getRights();
        // 是否有权限
        hasRight = (rights & 0x200000000000L) > 0;
    }
    /**
     * Tests a second bit of the same rights value; both flags are needed for approval.
     */
    private void checkPermission2(){
        long rights = Control.getControl().getRights();
        // 是否有权限
        hasRight2 = (rights & 0x200000000L) > 0;
    }

    /**
     * Inflates the landscape or the portrait layout and runs the full setup on it. Any other
     * orientation value leaves the screen without a layout.
     */
    private void initPanel() {
        metrics = new android.util.DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // 判断是否是横屏
        isExpand = true;
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mView = getLayoutInflater().inflate(R.layout.fragment_visual_project_item_details_pic_l, null);
            setContentView(mView);
            findView();
            initData();
            addAction();

        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {// 判断是否竖屏
            mView = getLayoutInflater().inflate(R.layout.fragment_visual_project_item_details_pic, null);
            setContentView(mView);
            findView();
            initData();
            addAction();

        }
    }

    /**
     * Builds the whole screen again, including fragments, adapters and the first comment request,
     * for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 横竖屏切换时重新加载布局
        initPanel();

        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {// 隐藏键盘
        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {// 打开键盘

        }

    }

    /**
     * Used for status 3: an orange button that opens the chooser.
     */
    private void needToLoad() {
        isOrange = true;
        btnLoad.setVisibility(View.VISIBLE);
        btnLoad.setBackgroundResource(R.drawable.bg_shape_orange);
        btnLoad.setText(getResources().getString(R.string.loading_changed_img));
    }

    /**
     * Used for status 4: a gray button that opens the corrected media.
     */
    private void hadLoadImg() {
        isOrange = false;
        btnLoad.setVisibility(View.VISIBLE);
        btnLoad.setBackgroundResource(R.drawable.bg_shape_gray);
        btnLoad.setText(getResources().getString(R.string.loaded_changed_img));
    }

    private void dismissLoadImg() {
        btnLoad.setVisibility(View.GONE);
    }

    /**
     * Searches only the logs marked as rectification and returns the media that comes right after
     * the one with this id. For example, medias [A, A2, B] with the id of A return A2. It returns
     * null when there is no group list or no match.
     */
    private Media findLoadedMedia(String mediaId) {
        if (visualDisplayLogs != null) {
            for (int i = 0; i < visualDisplayLogs.size(); i++) {
                VisualDisplayLog visualDisplayLog = visualDisplayLogs.get(i);
                if (visualDisplayLog.isRectification()) {
                    Media[] medias = visualDisplayLog.getMedias();
                    for (int j = 0; j < medias.length; j++) {
                        if (mediaId.equals(medias[j].getMediaId())) {
                            return medias[j+1];
                        }
                    }
                }
            }
        }
        return null;
    }
    /**
     * Handles both the camera (request 1) and the gallery (request 2). A result of RESULT_OK or 11
     * is accepted; anything else is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK
                || resultCode == 11) {
            switch (requestCode) {
                case 1:
                    // The camera photo is read from /image.jpg at about 640 pixels and turned
                    // upright according to its EXIF rotation.
                    bitmap = ImageHelpUtil.readBitmapAutoSize(Environment.getExternalStorageDirectory() + "/image.jpg",
                            640, 640);
                    if (bitmap != null) {
                        bitmap = ImageHelpUtil.rotaingImageView(ImageHelpUtil
                                .readPictureDegree(Environment.getExternalStorageDirectory() + "/image.jpg"), bitmap);
                        // 缩小比例
                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();
                        int bigwh = (w > h ? h : w);
                        float scaleWH = 640f / bigwh;
                        Matrix matrix = new Matrix();
                        matrix.postScale(scaleWH, scaleWH); // 长和宽放大缩小的比例
                        scaleBmByAlbum1 = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
                        String uploadPath1 = ImageHelpUtil.saveByGUID(scaleBmByAlbum1, this, "/DCIM/Camera");
                        UploadFileMo uploadFileMo = new UploadFileMo();
                        uploadFileMo.setUploadFilePath(uploadPath1);
                        uploadFileMo.setFileID(new GuidCreatorUtil().toString());
                        uploadFiles.add(uploadFileMo);
                        mProgress = BaseHelper.showProgress(LookMediaNewActivity.this, null, "", false, false);

                        // The upload runs off the main thread. Success sends an empty message to
                        // handler, which registers the uuid; an exception sends what 3 with its
                        // message to uploadImgHandler for a toast.
                        new Thread() {
                            @Override
                            public void run() {

                                Map<String, Bitmap> params = new HashMap<String, Bitmap>();
                                params.put("bitmap", scaleBmByAlbum1);
                                uuid = UUID.randomUUID().toString();
                                try {
                                    UploadUtils.uploadImage(Common.UPLOAD_URL, uuid, params);

                                    Message msg = handler.obtainMessage();
                                    handler.sendMessage(msg);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Message errMsg = uploadImgHandler.obtainMessage(3);
                                    Bundle errData = new Bundle();
                                    errData.putString("errorDesc", e.getMessage() == null ? "" : e.getMessage());
                                    errMsg.setData(errData);
                                    uploadImgHandler.sendMessage(errMsg);
                                }

                            }
                        }.start();
                    }
                    break;

                case 2:
                    // 图片选择
                    if (data == null || data.getExtras() == null)
                        return;
                    // Each picked photo is scaled the same way, saved as a copy marked for
                    // deletion, and uploaded on its own thread.
                    List<PhotoInfo> listinfo = (List<PhotoInfo>) data.getExtras().getSerializable("photo");


                    for (int i = 0; i < listinfo.size(); i++) {
                        UploadFileMo uploadFileMo = new UploadFileMo();
                        uploadFileMo.setUploadFilePath(listinfo.get(i).getPath_absolute());
                        bitmap = ImageHelpUtil.readBitmapAutoSize(listinfo.get(i).getPath_absolute(),
                                640, 640);
                        bitmap = ImageHelpUtil.rotaingImageView(ImageHelpUtil
                                .readPictureDegree(listinfo.get(i).getPath_absolute()), bitmap);

                        if (bitmap != null) {
                            // 缩小比例
                            int w = bitmap.getWidth();
                            int h = bitmap.getHeight();
                            int bigwh = (w > h ? h : w);
                            float scaleWH = 640f / bigwh;
                            Matrix matrix = new Matrix();
                            matrix.postScale(scaleWH, scaleWH); // 长和宽放大缩小的比例
                            scaleBmByAlbum1 = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
                            String uploadPath1 = ImageHelpUtil.saveByGUID(scaleBmByAlbum1, this);
                            //保存最后图片的地址，  如果关闭，删除
                            uploadFileMo.setUploadFilePath(uploadPath1);
                            uploadFileMo.setDeleteFilePath(uploadPath1);
                        }
                        uploadFileMo.setFileID(new GuidCreatorUtil().toString());
                        uploadFiles.add(uploadFileMo);
                        mProgress = BaseHelper.showProgress(LookMediaNewActivity.this, null, "", false, false);


                        // Final copies give each thread its own bitmap and uuid, so a later photo
                        // in the loop cannot change what an earlier thread uploads.
                        final Bitmap uploadBitmap = scaleBmByAlbum1;
                        final String uploadUuid = UUID.randomUUID().toString();
                        new Thread() {
                            @Override
                            public void run() {


                                Map<String, Bitmap> params = new HashMap<String, Bitmap>();
                                params.put("bitmap", uploadBitmap);
                                try {
                                    UploadUtils.uploadImage(Common.UPLOAD_URL, uploadUuid, params);

                                    Message msg = handler.obtainMessage();
                                    // The gallery uuid travels in msg.obj; handler copies it to
                                    // the uuid field before loadImage reads it.
                                    msg.obj = uploadUuid;
                                    handler.sendMessage(msg);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Message errMsg = uploadImgHandler.obtainMessage(3);
                                    Bundle errData = new Bundle();
                                    errData.putString("errorDesc", e.getMessage() == null ? "" : e.getMessage());
                                    errMsg.setData(errData);
                                    uploadImgHandler.sendMessage(errMsg);
                                }

                            }
                        }.start();

                    }

                    break;
            }
        }
    }

    /**
     * Registers one uploaded image, not marked as original, with the current time as its photo
     * time after conversion by TimeZoneUtil. The result goes to uploadImgHandler, which closes the
     * screen on success.
     */
    private void loadImage() {
        // 上传图片调接口
        List<ImageData> imageOriginalsPathVal = new ArrayList<ImageData>();
        ImageData img = new ImageData();
        img.setImgData(uuid);
        img.setIsOriginal(false);
        img.setPhotoTime(TimeZoneUtil.timezoneDefaultToGMT8(
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date())));
        imageOriginalsPathVal.add(img);
        // The record ties the uploaded image to visualDisplayId and to the mediaId of the page
        // currently shown.
        Control.getControl().getNewVisualMerchandisingService().addVisualDisplayRectRecord(LookMediaNewActivity.this,
                uploadImgHandler, visualDisplayId,
                imageOriginalsPathVal, mediaId);
    }
    /**
     * Built once and reused. The video option is hidden, so only the camera and the gallery are
     * offered.
     */
    private void showDialog() {
        if (mDialog == null) {
            View view = LayoutInflater.from(this).inflate(
                    R.layout.dialog_dailylog_send_addpicture, null);
            mDialog = new Dialog(this, R.style.dialog);
            mDialog.setContentView(view);
            mDialog.setCanceledOnTouchOutside(true);
            RelativeLayout camera = (RelativeLayout) view.findViewById(R.id.dialog_dailylog_send_camera);
            RelativeLayout photogra = (RelativeLayout) view.findViewById(R.id.dialog_dailylog_send_photogra);
            RelativeLayout video = (RelativeLayout) view.findViewById(R.id.dialog_dailylog_send_video);
            video.setVisibility(View.GONE);
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The camera writes its photo to /image.jpg, which the request 1 branch of
                    // onActivityResult reads back.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(
                                    Environment.getExternalStorageDirectory() + "/image.jpg")));
                    startActivityForResult(intent, 1);
                    mDialog.dismiss();
                }
            });

            photogra.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The photo picker returns its selection under "photo" to the request 2 branch
                    // of onActivityResult.
                    Intent intent = new Intent(LookMediaNewActivity.this, SelectPhotoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("count", 8); // 开启多张
                    bundle.putBoolean("selectOne", true);
                    bundle.putString("来自", "视觉陈列");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2);
                    mDialog.dismiss();

                }
            });
        }
        mDialog.show();
    }
    @Override
    public void onBackPressed() {
        // Checks the framework fragment manager, not the support one used by the pager.
        if (this.getFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        } else {
            this.getFragmentManager().popBackStack();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so the closing slide-out animation is the one applied.
        overridePendingTransition(R.anim.remain,R.anim.out_from_right_200ms);
    }
    /**
     * Besides stopping the player, setting mPosition to -1 keeps a clip still preparing from
     * starting once it is ready.
     */
    public void stopMedia() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        commentAdapter.mPosition = -1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared player is stopped if needed and then released, so it cannot be used after
        // this point.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
        // The static views are cleared only if they belong to this instance, so an instance still
        // on screen keeps its bindings.
        if (vpdPicTitleBar != null && vpdPicTitleBar.getContext() == this) {
            vpdPicTitleBar = null;
            vpdContentHandleLayout = null;
            mImgviewPlay = null;
        }
    }

    /**
     * Shows the delete confirmation at the bottom of the screen. OK stops the player if the row
     * being deleted is the one playing, shows a cancellable progress dialog and sends the delete
     * request. Cancel only closes the popup.
     */
    public void initRequestWindow(String replyId, int postion) {

        String title = getResources().getString(R.string.Confirm_deletion);
        List<String> btnTexts = new ArrayList<String>();
        btnTexts.add(0, getResources().getString(R.string.quit_enterprise_ok));
        btnTexts.add(1, getResources().getString(R.string.quit_enterprise_cancel));


        List<View.OnClickListener> onClickListeners = new ArrayList<View.OnClickListener>();
        onClickListeners.add(0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (postion == commentAdapter.mPosition && null != commentAdapter.mediaPlayer
                        && commentAdapter.mediaPlayer.isPlaying()) {
                    commentAdapter.mediaPlayer.stop();
                }

                mProgress = BaseHelper.showProgress(LookMediaNewActivity.this, null, "", false, true);
                Control.getControl().getNewVisualMerchandisingService().deleteVisualDisplayReply(
                        LookMediaNewActivity.this, mHandlerDeleteReply, replyId);

            }
        });
        onClickListeners.add(1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                popupWindowClearDismiss();

            }
        });

        ReminderDialog popdialg = new ReminderDialog(this, title, btnTexts, onClickListeners,metrics);
        mPopupWindow = popdialg.initPopupView(this);
        mPopupWindow.showAtLocation(mView, android.view.Gravity.BOTTOM, 0, 0);
        // Whenever the popup closes, the root view goes back to full opacity.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                mView.setAlpha(1f);

            }
        });

    }

    /**
     * Closes the delete popup only if it is showing, and restores the root view's opacity.
     */
    public void popupWindowClearDismiss() {

        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mView.setAlpha(1f);
        }
    }


}
