/*
 * Shows visual-display media in a swipeable full-screen pager, one image or .mp4 video per page,
 * with likes, review status, uploader details and a comment list of text, marked regions, images
 * and voice replies. The caller fills DataHolder first; onCreate reads it, and initPanel then runs
 * findView, initData and addAction in that order. Service calls answer through the HandlerHolder
 * fields, and handleMessage routes each answer by its target. The static currentPostion indexes
 * the media array, allList and fragments together, so all three must share length and order;
 * reaching the last page appends the next server page to each of them.
 */
package com.syrevel.retailplus.vm.activity;

import android.content.res.ColorStateList;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.google.gson.Gson;
import com.jaltetor.upload.FileType;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.retailplus.net.doodle.ShapeEnum;
import com.zenvovio.retailplus.net.doodle.ShapeRatioVo;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.NewVisual.GetReplyListesponseObject;
import com.syrevel.bo.entitys.NewVisual.ImageData;
import com.syrevel.bo.entitys.NewVisual.LikeMedia;
import com.syrevel.bo.entitys.NewVisual.Media;
import com.syrevel.bo.entitys.NewVisual.UploadFileMo;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayDetail;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayFollowStore;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayLog;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayReply;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.module.upload.PictureUpLoadUtils;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.module.utlis.PhotoSelectorUtils;
import com.syrevel.module.utlis.SelectDialog;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseAdapterActivity;
import com.syrevel.retailplus.LookPictureActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.retailplus.universalimageloader.core.DisplayImageOptions;
import com.syrevel.retailplus.universalimageloader.core.ImageLoader;
import com.syrevel.retailplus.universalimageloader.core.assist.FailReason;
import com.syrevel.retailplus.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.syrevel.retailplus.vm.AddCommentActivityNew;
import com.syrevel.retailplus.vm.LookMediaNewActivity;
import com.syrevel.retailplus.vm.RecordListActivity;
import com.syrevel.retailplus.vm.imageutil.DrawRectImageView;
import com.syrevel.retailplus.vm.imageutil.HackyViewPager;
import com.syrevel.retailplus.vm.model.DataHolder;
import com.syrevel.retailplus.vm.model.VMAllImg;
import com.syrevel.retailplus.vm.model.VMAllImgBean;
import com.syrevel.retailplus.vm.model.VMProjectImgMsg;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.ImageHelpUtil;
import com.syrevel.util.RVDateTime;
import com.syrevel.util.Tool;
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
import java.util.Arrays;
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

import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity is the Handler.Callback for every HandlerHolder field below, since each one is
 * built with this. onCreate and onConfigurationChanged both build the screen through initPanel, so
 * all view setup lives on that one path.
 */
public class LookProjectMediaActivity extends BaseAdapterActivity implements ActivityInterface, android.os.Handler.Callback {


    /**
     * Static, so the static PicFragment can read it, and so it outlives this activity instance:
     * when the intent has no "position" extra, the value left by an earlier viewer is kept. Only
     * onCreate and onPageSelected assign it, and it is the index into the media array, allList and
     * fragments alike.
     */
    static int currentPostion;
    private List<VMAllImgBean> allList;
    private VMAllImg vmAllImg;

    /**
     * Static so PicFragment.displayImagePic can pass it to ImageLoader. initData rebuilds it with
     * memory and disk caching and RGB_565 bitmaps, which take two bytes per pixel instead of four.
     */
    protected static DisplayImageOptions mOptions;
    VisualDisplayLog dataVisualDisplayLog;
    /**
     * List position of the selected row in vpdCommentList, counting the header as 0, or -1 when
     * nothing is selected. The scroll listener, the touch handler and the arrow buttons pass it to
     * setSelectionFromTop, and a successful reply delete resets it to -1.
     */
    private int selectIndex = -1;
    private View mView;
    /**
     * Static toggle shared by every PicFragment, true while the title bar and the bottom content
     * layout are shown. A tap on any page flips it, so the hidden or shown state carries over when
     * the user swipes.
     */
    private static boolean isShowContent = true;

    private ImageView btnBack;
    /**
     * This view and the two layouts below are static so the static PicFragment can change them;
     * findView assigns them again on every initPanel run, so they point at the latest inflated
     * layout.
     */
    static ImageView mImgviewPlay;
    private static RelativeLayout vpdPicTitleBar;
    private static RelativeLayout vpdContentHandleLayout;
    private TextView svpPicCount;
    private DisplayMetrics metrics;
    private ImageView vpdPicDoenload;
    ImageView vpdPraiseStatus;
    private ImageView vpdPraiseCheck;
    private TextView vpdPrasiseCount;
    private ImageView vpdCommentStatus;
    private TextView vpdCommentCount;
    /**
     * Single worker thread, created on the first PicFragment.initData, that runs reset,
     * setDataSource and the blocking prepare for voice replies off the main thread. Because it has
     * one thread, rapid taps queue up and run one after another.
     */
    private static ExecutorService singleThreadExecutor;
    /**
     * One player shared by the voice replies in CommentAdapter and by the what 1 branch of
     * mHandlerSetVoiceBgMethod; stopMedia stops it and onDestroy releases it. Video pages play
     * through their own FullScreenVideoView, not this player.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    private HackyViewPager vpdViewPager;
    private ListView vpdCommentList;
    private RelativeLayout vpdButtonHandlerLayout;
    private RelativeLayout vpdCheck;
    private ImageView vpdButtonHandlerDown;
    private ImageView vpdButtonHandlerUp;
    private View vpdCommentListFooter;
    private View vpdCommentListHeader;
    private TextView vpdPicPraiseName;
    private TextView vpdPicCommentInfo;
    private ColorStateList commentInfoColors;
    private TextView vpdPicCommentInfoDate;
    private TextView vpdStoreNameTv;
    /**
     * Total page count shown after the slash in the counter, set from the media array length in
     * initData and again after requestList appends a page.
     */
    private int picCont = 0;
    /**
     * One PicFragment per media, in media-array order, so fragments.get(currentPostion) is the
     * visible page; requestList replaces the whole list with new fragments.
     */
    List<PicFragment> fragments;
    private CommentAdapter commentAdapter;
    /**
     * Copied from the current media in initData and in onPageSelected, and read by approvalColor.
     */
    int enumPassStatus; // 1 待审核，2 通过，3 不通过，4 不通过且已上传整改图
    /**
     * Starts from the "IsClosed" extra and is then taken from the current VMAllImgBean on every
     * page change; when true, refreshLikeUI shows the review state dimmed through noPermission.
     */
    boolean mIsClosed;
    /**
     * Read by mSetVerifyImgHandlerMethod to decide whether a successful review stores status 2 or
     * 3 on the current media.
     */
    boolean mIsPass;
    /**
     * Compared with the signed-in user id in refreshLikeUI; a match counts the same as hasRight
     * toward the review permission.
     */
    String mStrCreateVisualId;
    String mStrStoreId;
    TextView vpdCheckStatus;
    private TextView changed_img;
    private Button btnLoad;
    /**
     * True while the current media failed review and has no replacement yet (status 3); the upload
     * button then opens the photo source dialog, while false sends it to LookMediaNewActivity.
     */
    private boolean isOrange;
    AnimationDrawable animationDrawable;
    ImageView mImgviewVoice;
    /**
     * From the "projectStatus" extra. 0 hides the review panel in refreshLikeUI, and only 1 lets
     * approvalColor show the upload button.
     */
    int mIntProjectStatus;
    private List<UploadFileMo> uploadFiles = new ArrayList<>();
    private String uuid;
    /**
     * Set from single bits of Control's rights mask by checkPermission and checkPermission2.
     * refreshLikeUI grants the full review panel when hasRight2 holds and either hasRight holds or
     * the user created the display.
     */
    boolean hasRight;
    boolean hasRight2;
    private LinearLayout vpdCommentListFooterLayout;
    private LinearLayout vpdCommentListHeaderLayout;
    private TextView mTxtComment;
    private LinearLayout mLinlayoutLikeName;
    private View vm_gate_iv;
    private PopupWindow mPopupWindow;
    private String mediaId;
    /**
     * Public static flag: onResume reloads the reply list while it is true, and a successful reply
     * load clears it. This class only ever clears it.
     */
    public static boolean mIsRefresh = false;
    /**
     * Sent with an uploaded replacement image; it starts from the intent and then follows the
     * current VMAllImgBean on each page change.
     */
    private String visualDisplayId;
    private boolean isRectification;
    private View mViewBg;
    /**
     * Static client shared by the original-image and video downloads of every page, created on
     * first use with a 60000 ms timeout.
     */
    private static FinalHttp mFinalHttp;
    /**
     * Latest reply-list response; both the reply handler and the like-list handler overwrite it.
     */
    private GetReplyListesponseObject mResponseObject;
    ProgressDialog mProgress;
    /**
     * Written by onScroll and read by onScrollStateChanged, which compares them with selectIndex
     * to decide which arrow to show.
     */
    private int mIntFirstVisibleItem;
    private int mIntVisibleItemCount;

    /**
     * Reused by updateListViewFooter, which empties it with setLength(0) before building the liker
     * names.
     */
    StringBuffer buffer = new StringBuffer();

    /**
     * Each holder is a separate handler so handleMessage can tell answers apart by target: handler
     * feeds loadImage, uploadImgHandler the replacement upload, mSetVerifyImgHandler review
     * results, mHandlerGetReply and mHandlerGetLikeList reply-list loads, the like and unlike
     * holders the like toggle, mHandlerDeleteReply reply deletion, and mHandlerSetVoiceBg voice
     * playback events.
     */
    private HandlerHolder handler = new HandlerHolder(this);
    private HandlerHolder uploadImgHandler = new HandlerHolder(this);
    HandlerHolder mSetVerifyImgHandler = new HandlerHolder(this);
    private HandlerHolder mHandlerGetReply = new HandlerHolder(this);
    HandlerHolder mHandlerLikeRecord = new HandlerHolder(this);
    HandlerHolder mHandlerUnLikeRecord = new HandlerHolder(this);
    private HandlerHolder mHandlerSetVoiceBg = new HandlerHolder(this);
    private HandlerHolder mHandlerGetLikeList = new HandlerHolder(this);
    private HandlerHolder mHandlerDeleteReply = new HandlerHolder(this);


    /**
     * Compares the message target with each holder in turn using equals and calls the matching
     * method. It returns true for every message, including one whose target matches none of the
     * holders, which is then dropped without any effect.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.getTarget().equals(handler)) {
            loadImage(msg);
        } else if (msg.getTarget().equals(uploadImgHandler)) {
            uploadImgHandlerMethod(msg);
        } else if (msg.getTarget().equals(mSetVerifyImgHandler)) {
            mSetVerifyImgHandlerMethod(msg);
        } else if (msg.getTarget().equals(mHandlerGetReply)) {
            mHandlerGetReplyMethod(msg);
        } else if (msg.getTarget().equals(mHandlerLikeRecord)) {
            mHandlerLikeRecordMethod(msg);
        } else if (msg.getTarget().equals(mHandlerUnLikeRecord)) {
            mHandlerUnLikeRecordMethod(msg);
        } else if (msg.getTarget().equals(mHandlerDeleteReply)) {
            mHandlerDeleteReplyMethod(msg);
        } else if (msg.getTarget().equals(mHandlerSetVoiceBg)) {
            mHandlerSetVoiceBgMethod(msg);
        } else if (msg.getTarget().equals(mHandlerGetLikeList)) {
            mHandlerGetLikeList(msg);
        }
        return true;
    }

    /**
     * Handles the answer to addVisualDisplayRectRecord. Like the other service handlers here, what
     * 1 means the call finished and carries an "isSuccess" flag, what 2 carries a "response" text
     * and what 3 an "errorDesc" text, each defaulting to "" when absent. A successful upload
     * finishes the activity.
     */
    private void uploadImgHandlerMethod(Message msg) {
        BaseHelper.closeProgress(mProgress);
        Bundle data = msg.getData();
        switch (msg.what) {
            case 1:
                boolean isSuccess = data.getBoolean("isSuccess");
                if (isSuccess) {
                    BaseHelper.closeProgress(mProgress);
                    Tool.showToast(LookProjectMediaActivity.this.getString(R.string.upload_success));
                    finish();
                } else {
                    String string = data.getString("response", "");
                    Tool.showToast(string);
                }
                break;
            case 2:
                String string = data.getString("response", "");
                Tool.showToast(string);
                break;
            case 3:
                String errorDesc = data.getString("errorDesc", "");
                Tool.showToast(errorDesc);
                break;
        }
    }

    /**
     * Applies a review result to the media at currentPostion when the message arrives: success
     * stores 2 when mIsPass is true and 3 otherwise, and refreshLikeUI then redraws the panel and
     * copies the status into allList. No progress dialog is closed here.
     */
    private void mSetVerifyImgHandlerMethod(Message msg) {
        Bundle data = msg.getData();
        switch (msg.what) {
            case 1:
                boolean isSuccess = data.getBoolean("isSuccess");
                if (isSuccess) {
                    if (mIsPass) {
                        dataVisualDisplayLog.getMedias()[currentPostion].setEnumPassStatus(2);
                    } else {
                        dataVisualDisplayLog.getMedias()[currentPostion].setEnumPassStatus(3);
                    }
                    refreshLikeUI();
                } else {
                    String string = data.getString("response", "");
                    Tool.showToast(string);
                }
                break;
            case 2:
                String string = data.getString("response", "");
                Tool.showToast(string);
                break;
            case 3:
                String errorDesc = data.getString("errorDesc", "");
                Tool.showToast(errorDesc);
                break;
        }
    }

    /**
     * Loads the replies for the current media: the adapter gets the reply array, the count label
     * and the allList bean get its length, and the likers array goes to updateListViewFooter for
     * the header names and the footer. A success also clears mIsRefresh so onResume does not
     * reload again.
     */
    private void mHandlerGetReplyMethod(Message msg) {
        BaseHelper.closeProgress(mProgress);
        Bundle data = msg.getData();
        switch (msg.what) {
            case 1:
                boolean isSuccess = data.getBoolean("isSuccess");
                if (isSuccess) {
                    mIsRefresh = false;
                    mResponseObject = (GetReplyListesponseObject) msg.getData().get("responseObject");
                    if (mResponseObject != null && mResponseObject.getData() != null) {
                        /*
                         * 刷新评论列表
                         */
                        commentAdapter.setData(mResponseObject.getData().getReplys());
                        commentAdapter.notifyDataSetChanged();
                        /*
                         * 刷新评论数
                         */
                        vpdCommentCount.setText(String.valueOf(mResponseObject.getData().getReplys().length));
                        // Example: a response with 3 replies sets the label to "3" and the bean's
                        // reply count to 3, even when the media entry still holds an older count.
                        allList.get(currentPostion).setReplyCount(mResponseObject.getData().getReplys().length);
                        updateListViewFooter(mResponseObject.getData().getLikeMedias());
                    }
                } else {
                    String string = data.getString("response", "");
                    Tool.showToast(string);
                }
                break;
            case 2:
                String string = data.getString("response", "");
                Tool.showToast(string);
                break;
            case 3:
                String errorDesc = data.getString("errorDesc", "");
                Tool.showToast(errorDesc);
                break;
        }
    }

    /**
     * The like button was disabled in its click handler and is enabled again here on every
     * outcome. On success the like flag and count change in both the media array and allList
     * before refreshLikeUI, then the reply list is fetched again into mHandlerGetLikeList; the
     * progress dialog stays open until that second answer closes it. Failures close it here.
     */
    private void mHandlerLikeRecordMethod(Message msg) {
        vpdPraiseStatus.setEnabled(true);
        Bundle data = msg.getData();
        switch (msg.what) {
            case 1:
                boolean isSuccess = data.getBoolean("isSuccess");
                if (isSuccess) {
                    /*
                     * 刷新标记图片点赞状态及数量
                     */
                    dataVisualDisplayLog.getMedias()[currentPostion].setMyLike(true);
                    // Example: a like count of 4 becomes 5 in the media entry and, on the next
                    // lines, in the allList bean, so both copies stay equal.
                    dataVisualDisplayLog.getMedias()[currentPostion].setLikeCount(dataVisualDisplayLog.getMedias()[currentPostion].getLikeCount() + 1);
                    allList.get(currentPostion).setIsMyLike(true);
                    allList.get(currentPostion).setLikeCount(allList.get(currentPostion).getLikeCount() + 1);
                    refreshLikeUI();
                    /*
                     * 刷新点赞列表
                     */
                    Control.getControl().getNewVisualMerchandisingService().getReplyList(LookProjectMediaActivity.this, mHandlerGetLikeList, dataVisualDisplayLog.getMedias()[currentPostion].getMediaId());
                } else {
                    BaseHelper.closeProgress(mProgress);
                    String string = data.getString("response", "");
                    Tool.showToast(string);
                }
                break;
            case 2:
                BaseHelper.closeProgress(mProgress);
                String string = data.getString("response", "");
                Tool.showToast(string);
                break;
            case 3:
                BaseHelper.closeProgress(mProgress);
                String errorDesc = data.getString("errorDesc", "");
                Tool.showToast(errorDesc);
                break;
        }
    }

    /**
     * Mirror of mHandlerLikeRecordMethod for unlike: the flag is cleared and both counts drop by
     * one, for example 5 to 4, then the likers are fetched again through mHandlerGetLikeList,
     * whose handler closes the progress dialog.
     */
    private void mHandlerUnLikeRecordMethod(Message msg) {
        vpdPraiseStatus.setEnabled(true);
        Bundle data = msg.getData();
        switch (msg.what) {
            case 1:
                boolean isSuccess = data.getBoolean("isSuccess");
                if (isSuccess) {
                    /*
                     * 刷新标记图片点赞状态及数量
                     */
                    dataVisualDisplayLog.getMedias()[currentPostion].setMyLike(false);
                    dataVisualDisplayLog.getMedias()[currentPostion].setLikeCount(dataVisualDisplayLog.getMedias()[currentPostion].getLikeCount() - 1);
                    allList.get(currentPostion).setIsMyLike(false);
                    allList.get(currentPostion).setLikeCount(allList.get(currentPostion).getLikeCount() - 1);
                    refreshLikeUI();
                    /*
                     * 刷新点赞列表
                     */
                    Control.getControl().getNewVisualMerchandisingService().getReplyList(LookProjectMediaActivity.this, mHandlerGetLikeList, dataVisualDisplayLog.getMedias()[currentPostion].getMediaId());
                } else {
                    BaseHelper.closeProgress(mProgress);
                    String string = data.getString("response", "");
                    Tool.showToast(string);
                }
                break;
            case 2:
                BaseHelper.closeProgress(mProgress);
                String string = data.getString("response", "");
                Tool.showToast(string);
                break;
            case 3:
                BaseHelper.closeProgress(mProgress);
                String errorDesc = data.getString("errorDesc", "");
                Tool.showToast(errorDesc);
                break;
        }
    }

    /**
     * On a successful delete the confirmation popup closes, the marks on the current page are
     * cleared and no row stays selected, with selectIndex and the adapter selection both -1,
     * before the reply list is fetched again; that load, handled by mHandlerGetReplyMethod, closes
     * the progress dialog. Failures close it here.
     */
    private void mHandlerDeleteReplyMethod(Message msg) {
        Bundle data = msg.getData();
        switch (msg.what) {
            case 1:
                boolean isSuccess = data.getBoolean("isSuccess");
                if (isSuccess) {
                    popupWindowClearDismiss();
                    fragments.get(currentPostion).clearRect();
                    selectIndex = -1;
                    commentAdapter.setSelectPostin(-1);
                    Control.getControl().getNewVisualMerchandisingService().getReplyList(
                            LookProjectMediaActivity.this, mHandlerGetReply, dataVisualDisplayLog.getMedias()[currentPostion].getMediaId());

                } else {
                    BaseHelper.closeProgress(mProgress);
                    String string = data.getString("response", "");
                    Tool.showToast(string);
                }
                break;
            case 2:
                BaseHelper.closeProgress(mProgress);
                String string = data.getString("response", "");
                Tool.showToast(string);
                break;
            case 3:
                BaseHelper.closeProgress(mProgress);
                String errorDesc = data.getString("errorDesc", "");
                Tool.showToast(errorDesc);
                break;
        }
    }

    /**
     * what 1 plays the "url" from the message bundle on the calling thread, but only while a voice
     * icon is recorded in mImgviewVoice; an IOException is only logged. what 2 ends the playback
     * feedback by stopping the frame animation and restoring the idle voice icon; the completion
     * listener set in CommentAdapter and a failed prepare in playVoice send it.
     */
    private void mHandlerSetVoiceBgMethod(Message msg) {
        switch (msg.what) {
            case 1:
                if (mImgviewVoice != null) {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    try {
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(msg.getData().getString("url"));
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2:
                animationDrawable.stop();
                mImgviewVoice.setBackgroundResource(R.drawable.button_voice2_vmp4);
                break;
        }
    }


    /**
     * Second step of a like or unlike: closes the progress dialog and, on success, redraws only
     * the likers line and the footer through updateListViewFooter, leaving the reply rows as they
     * are.
     */
    private void mHandlerGetLikeList(Message msg) {
        BaseHelper.closeProgress(mProgress);
        Bundle data = msg.getData();
        switch (msg.what) {
            case 1:
                boolean isSuccess = data.getBoolean("isSuccess");
                if (isSuccess) {
                    mResponseObject = (GetReplyListesponseObject) msg.getData().get("responseObject");
                    if (mResponseObject != null && mResponseObject.getData() != null) {
                        updateListViewFooter(mResponseObject.getData().getLikeMedias());
                    }
                } else {
                    String string = data.getString("response", "");
                    Tool.showToast(string);
                }
                break;
            case 2:
                String string = data.getString("response", "");
                Tool.showToast(string);
                break;
            case 3:
                String errorDesc = data.getString("errorDesc", "");
                Tool.showToast(errorDesc);
                break;
        }
    }

    /**
     * The "position" extra is optional; without it currentPostion keeps its static value.
     * DataHolder must already hold "data", "AllImg", "vmAllImg" and "visualDisplayLogs", because
     * initData and the page listener use the first two without null checks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("position")) {
                currentPostion = intent.getIntExtra("position", 0);
            }
        }
        dataVisualDisplayLog = (VisualDisplayLog) DataHolder.getInstance().getData("data");
        allList = (List<VMAllImgBean>) DataHolder.getInstance().getData("AllImg");
        vmAllImg = (VMAllImg) DataHolder.getInstance().getData("vmAllImg");
        visualDisplayLogs = (List<VisualDisplayLog>) DataHolder.getInstance().getData("visualDisplayLogs");

        initPanel();
    }


    /**
     * Reloads the replies on return only while mIsRefresh is set; otherwise the list shown before
     * leaving stays as it was.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mIsRefresh) {
            Control.getControl().getNewVisualMerchandisingService().getReplyList(LookProjectMediaActivity.this, mHandlerGetReply, dataVisualDisplayLog.getMedias()[currentPostion].getMediaId());
        }
    }

    /**
     * Binds the views of the layout just inflated. The header, which holds the likers line, and
     * the footer, which holds uploader name, date and store, are added here, before initData calls
     * setAdapter; on older Android releases adding them after an adapter is set throws. The
     * uploader name's starting colors are saved so updateListViewFooter can restore them for ranks
     * without a fixed color.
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
        vpdButtonHandlerDown = (ImageView) findViewById(R.id.fragment_visual_project_item_details_pic_imgview_down);
        vpdButtonHandlerUp = (ImageView) findViewById(R.id.fragment_visual_project_item_details_pic_imgview_up);
        mImgviewPlay = (ImageView) findViewById(R.id.visual_priject_detial_pic_imgview_play);
        vpdCommentListFooter = LayoutInflater.from(this).inflate(R.layout.layout_vpd_content_pic_comment_footer, null);
        vpdCommentListHeader = LayoutInflater.from(this).inflate(R.layout.layout_vpd_content_pic_comment_header, null);
        vpdCommentListFooterLayout = (LinearLayout) vpdCommentListFooter.findViewById(R.id.visual_project_detail_comment_footer_layout);
        vpdCommentListHeaderLayout = (LinearLayout) vpdCommentListHeader.findViewById(R.id.visual_project_detail_comment_header_layout);
        mLinlayoutLikeName = (LinearLayout) vpdCommentListHeader.findViewById(R.id.layout_vpd_content_pic_comment_footer_linlayout_name);
        vpdPicPraiseName = (TextView) vpdCommentListHeader.findViewById(R.id.visual_project_details_pic_praise_name);
        vpdPicCommentInfo = (TextView) vpdCommentListFooter.findViewById(R.id.visual_project_details_pic_publish_info);
        commentInfoColors = vpdPicCommentInfo.getTextColors();
        vpdPicCommentInfoDate = (TextView) vpdCommentListFooter.findViewById(R.id.visual_project_details_pic_publish_time);
        vpdStoreNameTv = (TextView) vpdCommentListFooter.findViewById(R.id.visual_project_store_name_tv);
        vpdCommentList.addHeaderView(vpdCommentListHeader);
        vpdCommentList.addFooterView(vpdCommentListFooter);
        mViewBg = (View) findViewById(R.id.fragment_visual_project_item_details_pic_view_bg);
        btnLoad = (Button) findViewById(R.id.visual_project_details_upload_btn);
        vm_gate_iv = findViewById(R.id.vm_gate_iv);
        // The gate icon is always shown; its click loads the project details of the current
        // display through requestImgMsg.
        vm_gate_iv.setVisibility(View.VISIBLE);
    }

    /**
     * Runs after findView. The permission checks come first because refreshLikeUI, called further
     * down, reads hasRight and hasRight2. approvalColor runs before refreshLikeUI here, so for
     * images in a project whose status is not 0 the upload button state left by refreshLikeUI is
     * the one shown; onPageSelected calls them in the opposite order.
     */
    @Override
    public void initData() {
        checkPermission();
        checkPermission2();
        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mStrStoreId = getIntent().getStringExtra("storeId");
        mStrCreateVisualId = getIntent().getStringExtra("createVisualId");
        mIsClosed = getIntent().getBooleanExtra("IsClosed", false);
        mIntProjectStatus = getIntent().getIntExtra("projectStatus", 0);
        // These two lines read the media array before the null check further down, so
        // dataVisualDisplayLog and its media must already be non-null and currentPostion must be a
        // valid index into them.
        enumPassStatus = dataVisualDisplayLog.getMedias()[currentPostion].getEnumPassStatus();
        mediaId = dataVisualDisplayLog.getMedias()[currentPostion].getMediaId();


        visualDisplayId = getIntent().getStringExtra("visualDisplayId");
        isRectification = getIntent().getBooleanExtra("isRectification", false);
        //判断是否需要修改字体和背景颜色
        approvalColor();
        vpdButtonHandlerDown.setVisibility(View.GONE);
        vpdButtonHandlerUp.setVisibility(View.GONE);
        commentAdapter = new CommentAdapter(mediaPlayer);
        vpdCommentList.setAdapter(commentAdapter);

        // The first reply load is posted 100 ms later on the main thread, after the rest of
        // initData has run; the lambda reads currentPostion when it runs, not when it is posted.
        new Handler().postDelayed(() ->
                Control.getControl().getNewVisualMerchandisingService().getReplyList(
                LookProjectMediaActivity.this, mHandlerGetReply, dataVisualDisplayLog.getMedias()[currentPostion].getMediaId()), 100);

        if (dataVisualDisplayLog != null && dataVisualDisplayLog.getMedias() != null) {

            picCont = dataVisualDisplayLog.getMedias().length;

            // Every fragment gets its media as a Serializable argument plus its index as
            // "selectPostion"; PicFragment compares that index with currentPostion to decide
            // whether to show its media as soon as it is set up.
            fragments = new ArrayList<>();
            for (int i = 0; i < dataVisualDisplayLog.getMedias().length; i++) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("dataMedia", dataVisualDisplayLog.getMedias()[i]);
                bundle.putInt("selectPostion", i);
                PicFragment fragment = new PicFragment();
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
            BannerAdapter adapter = new BannerAdapter(getSupportFragmentManager(), fragments);
            vpdViewPager.setAdapter(adapter);
            // Jumps straight to the page the caller chose; the pager also creates the neighboring
            // pages, but only the fragment whose index equals currentPostion loads its media at
            // once.
            vpdViewPager.setCurrentItem(currentPostion);
            int commentCount = dataVisualDisplayLog.getMedias()[currentPostion].getReplyCount();
            vpdCommentCount.setText(String.valueOf(commentCount));
            //切换标记图片时刷新UI
            refreshLikeUI();
            //视频加载播放按钮，图片下载功能
            showOrHidePlayButton();
        }

        updatePicCount();

    }

    /**
     * Only a project with status 1 offers the upload button: media status 1 or 2 hides it, 3 shows
     * it orange and sets isOrange, and 4 shows it gray and greys the status text; any other media
     * status leaves the views unchanged. Any other project status hides the button and keeps the
     * status text white.
     */
    private void approvalColor() {
        if (mIntProjectStatus == 1) {
            switch (enumPassStatus) {
                case 1:
                case 2:
                    vpdCheckStatus.setTextColor(getResources().getColor(R.color.white));
                    btnLoad.setVisibility(View.GONE);
                    break;
                case 3:
                    isOrange = true;
                    btnLoad.setVisibility(View.VISIBLE);
                    btnLoad.setBackgroundResource(R.drawable.bg_shape_orange);
                    vpdCheckStatus.setTextColor(getResources().getColor(R.color.white));
                    break;
                case 4:
                    isOrange = false;
                    btnLoad.setVisibility(View.VISIBLE);
                    btnLoad.setBackgroundResource(R.drawable.bg_shape_gray);
                    vpdCheckStatus.setTextColor(getResources().getColor(R.color.fourth_gray));
                    break;
            }
        } else {
            vpdCheckStatus.setTextColor(getResources().getColor(R.color.white));
            btnLoad.setVisibility(View.GONE);
        }
    }

    /**
     * Example: currentPostion 0 with 12 pages shows "1/12"; the + 1 turns the zero-based index
     * into a page number.
     */
    private void updatePicCount() {
        svpPicCount.setText(String.valueOf(currentPostion + 1 + "/" + picCont));
    }

    /**
     * 切换标记图片时刷新UI
     */
    private void refreshLikeUI() {
        // Redraws the review panel, like state and rectification label for currentPostion. The
        // panel is hidden when the project status is 0 or the media is an .mp4. Otherwise a
        // permitted user on an open display gets the full-opacity panel for statuses 1 to 4 and
        // the status is copied into allList, while a closed display or a user without permission
        // gets the dimmed version from noPermission. Opacity is reset first because noPermission
        // dims this same view to 0.3.
        vpdCheck.setAlpha(1.0f);
        if ((mIntProjectStatus == 0 || dataVisualDisplayLog.getMedias()[currentPostion].getMidUrl().endsWith(".mp4"))) {
            vpdCheck.setVisibility(View.GONE);
        } else {
            // && binds tighter than ||, so this reads ((creator matches) || hasRight) &&
            // hasRight2. Example: someone else's display with hasRight and hasRight2 both true
            // passes; the creator without hasRight2 does not.
            if ((mStrCreateVisualId != null && mStrCreateVisualId.equals(Control.getControl().getmUserDeatilInfo().getUserId())
                    || hasRight) && hasRight2) {
                if (mIsClosed) {
                    noPermission();
                } else {
                    if (dataVisualDisplayLog.getMedias()[currentPostion].getEnumPassStatus() == 2) {
                        vpdPraiseCheck.setImageResource(R.drawable.icon_gray_tick);
                        vpdPraiseCheck.setAlpha(1.0f);
                        vpdCheckStatus.setText(getString(R.string.vm_check_passed));
                        vpdCheck.setVisibility(View.VISIBLE);
                        dismissLoadImg();
                    } else if (dataVisualDisplayLog.getMedias()[currentPostion].getEnumPassStatus() == 3) {
                        vpdPraiseCheck.setImageResource(R.drawable.icon_gray_cross);
                        vpdPraiseCheck.setAlpha(1.0f);
                        vpdCheckStatus.setText(getString(R.string.vm_check_nopass));
                        vpdCheck.setVisibility(View.VISIBLE);
                        needToLoad();
                    } else if (dataVisualDisplayLog.getMedias()[currentPostion].getEnumPassStatus() == 4) {
                        vpdPraiseCheck.setImageResource(R.drawable.icon_gray_cross);
                        vpdPraiseCheck.setAlpha(0.5f);
                        vpdCheckStatus.setText(getString(R.string.vm_check_nopass));
                        vpdCheck.setVisibility(View.VISIBLE);
                        hadLoadImg();
                    } else if (dataVisualDisplayLog.getMedias()[currentPostion].getEnumPassStatus() == 1) {
                        vpdCheck.setVisibility(View.VISIBLE);
                        vpdPraiseCheck.setImageResource(R.drawable.icon_vm_check);
                        vpdPraiseCheck.setAlpha(1.0f);
                        vpdCheckStatus.setText(getString(R.string.vm_check));
                        dismissLoadImg();
                    }
                    // The status is copied into allList only on this branch, so the bean keeps its
                    // old status for closed displays and for users without permission.
                    allList.get(currentPostion).setEnumPassStatus(dataVisualDisplayLog.getMedias()[currentPostion].getEnumPassStatus());
                }
            } else {
                noPermission();
            }

        }

        // The like icon and count are set on every path, whatever happened to the review panel
        // above.
        if (dataVisualDisplayLog.getMedias()[currentPostion].isMyLike()) {
            vpdPraiseStatus.setImageResource(R.drawable.button_pr2_vmp4);
        } else {
            vpdPraiseStatus.setImageResource(R.drawable.button_pr1_vmp4);
        }
        vpdPrasiseCount.setText(dataVisualDisplayLog.getMedias()[currentPostion].getLikeCount() + "");

        boolean isRectImg = dataVisualDisplayLog.getMedias()[currentPostion].isRectImg();
        changed_img.setVisibility(isRectImg ? View.VISIBLE : View.GONE);
    }

    /**
     * Same icons and texts as the permitted branch of refreshLikeUI, but with the panel at 0.3
     * opacity; status 1 hides the panel instead, and a status outside 1 to 4 changes nothing. The
     * upload button follows the status the same way as in refreshLikeUI.
     */
    private void noPermission() {
        if (dataVisualDisplayLog.getMedias()[currentPostion].getEnumPassStatus() == 2) {
            vpdPraiseCheck.setImageResource(R.drawable.icon_gray_tick);
            vpdPraiseCheck.setAlpha(1.0f);
            vpdCheckStatus.setText(getString(R.string.vm_check_passed));
            vpdCheck.setVisibility(View.VISIBLE);
            vpdCheck.setAlpha(0.3f);
            dismissLoadImg();
        } else if (dataVisualDisplayLog.getMedias()[currentPostion].getEnumPassStatus() == 3) {
            vpdPraiseCheck.setImageResource(R.drawable.icon_gray_cross);
            vpdPraiseCheck.setAlpha(1.0f);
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
     * Despite its name, fills the likers line, which lives in the list header, as well as the
     * uploader block in the footer. Each liker name is wrapped in a font tag picked by rank 1 to
     * 4, any other rank taking the last tag, and names are joined by commas with none after the
     * last. Example: likers of ranks 1 and 7 give the rank-1 tag around the first name, a comma,
     * then the fallback tag around the second. A null or empty array hides the likers line.
     */
    private void updateListViewFooter(LikeMedia[] mObjLikelists) {
        int mIntRank;
        String strRank = "";
        buffer.setLength(0);
        if (mObjLikelists != null && mObjLikelists.length > 0) {
            for (int i = 0; i < mObjLikelists.length; i++) {
                mIntRank = mObjLikelists[i].getUserRank();
                if (mIntRank == 1) {
                    strRank = "<font color='#964696'>";
                } else if (mIntRank == 2) {
                    strRank = "<font color='#E66E0A'>";
                } else if (mIntRank == 3) {
                    strRank = "<font color='#3269AF'>";
                } else if (mIntRank == 4) {
                    strRank = "<font color='#96AA14'>";
                } else {
                    strRank = "<font color='#FFFFFF'>";
                }
                if (i == mObjLikelists.length - 1) {
                    buffer.append(strRank)
                            .append(mObjLikelists[i].getUserName())
                            .append("</font>");

                } else {
                    buffer.append(strRank)
                            .append(mObjLikelists[i].getUserName())
                            .append("</font>")
                            .append(",");
                }
            }
            vpdPicPraiseName.setText(Html.fromHtml(buffer.toString()));
            mLinlayoutLikeName.setVisibility(View.VISIBLE);
        } else {
            mLinlayoutLikeName.setVisibility(View.GONE);
        }
        // The uploader name is colored by the media's rank; ranks outside 1 to 4 restore the
        // colors saved in findView, so a color set for a previous page does not stay. The date is
        // converted from GMT+8 to the device time zone as "yyyy-MM-dd HH:mm".
        vpdPicCommentInfo.setText(dataVisualDisplayLog.getMedias()[currentPostion].getUserName());
        int rank = dataVisualDisplayLog.getMedias()[currentPostion].getRank();
        switch (rank) {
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
        String mStrDate = TimeZoneUtil.timezoneGMT8ToDefault(dataVisualDisplayLog.getMedias()[currentPostion].getAddDate(), "yyyy-MM-dd HH:mm");

        vpdPicCommentInfoDate.setText(String.valueOf(getString(R.string.Posted_by) + " " + mStrDate));
        vpdStoreNameTv.setText(dataVisualDisplayLog.getMedias()[currentPostion].getStoreName());
    }

    /**
     * One MyOnclickListener serves the simple buttons and switches on view id; the pager, comment
     * list, handle layout, like button, review panel and play button get their own listeners
     * below.
     */
    @Override
    public void addAction() {
        MyOnclickListener l = new MyOnclickListener();
        btnBack.setOnClickListener(l);
        vpdPicDoenload.setOnClickListener(l);
        vpdCommentStatus.setOnClickListener(l);
        vpdCommentCount.setOnClickListener(l);
        mTxtComment.setOnClickListener(l);
        vpdButtonHandlerUp.setOnClickListener(l);
        vpdButtonHandlerDown.setOnClickListener(l);
        btnLoad.setOnClickListener(l);
        vm_gate_iv.setOnClickListener(l);
        vpdViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            // Runs when a new page is selected. Voice playback stops, currentPostion moves, and
            // the store id, display id, rectification flag and closed flag are taken from allList,
            // which must line up with the media array. Reaching the last loaded item starts
            // requestList; the rest redraws the panel and like state, empties the comment list,
            // requests the new replies, shows the page and stops videos on the neighboring pages.
            // Any exception in that redraw is swallowed.
            @Override
            public void onPageSelected(int position) {
                stopMedia();
                currentPostion = position;

                VMAllImgBean bean = allList.get(currentPostion);
                mStrStoreId = bean.getStoreId();
                visualDisplayId = bean.getVisualDisplayId();
                isRectification = bean.isIsRectImg();
                mIsClosed = bean.isClosed();

                updatePicCount();

                // Example: with 20 loaded items, selecting index 19 requests the next server page,
                // whose items are appended after it.
                if (allList.size() - 1 == position) {
                    requestList();
                }

                try {
                    //刷新UI ，标记状态及赞数
                    refreshLikeUI();
                    vpdPrasiseCount.setText(dataVisualDisplayLog.getMedias()[currentPostion].getLikeCount() + "");
                    enumPassStatus = dataVisualDisplayLog.getMedias()[currentPostion].getEnumPassStatus();
                    // approvalColor runs after refreshLikeUI on this path, so its button choice
                    // wins; for example a status-3 image in a project of status 2 gets the orange
                    // button from refreshLikeUI and loses it again here.
                    approvalColor();
                    if (dataVisualDisplayLog.getMedias()[currentPostion].isMyLike()) {
                        vpdPraiseStatus.setImageResource(R.drawable.button_pr2_vmp4);
                    } else {
                        vpdPraiseStatus.setImageResource(R.drawable.button_pr1_vmp4);
                    }
                    // The previous page's replies are dropped at once, so they do not show while
                    // the request for the new page is out.
                    commentAdapter.setData(new VisualDisplayReply[0]);
                    commentAdapter.notifyDataSetChanged();

                    showOrHidePlayButton();
                    //刷新对应的评论列表
                    Control.getControl().getNewVisualMerchandisingService().getReplyList(
                            LookProjectMediaActivity.this, mHandlerGetReply, dataVisualDisplayLog.getMedias()[currentPostion].getMediaId());
                    // showPic is needed because a fragment shows its media by itself only when its
                    // index equals currentPostion during its initData, and neighbors the pager
                    // created in advance were not current then.
                    PicFragment currentFragment = fragments.get(currentPostion);
                    currentFragment.showPic();

                    // The pager keeps the adjacent pages alive, so their videos are stopped here.
                    // Example with 5 pages: index 2 stops 1 and 3, index 4 stops only 3, and index
                    // 0 stops only 1; a single page skips this block.
                    if (fragments.size() > 1) {
                        if (currentPostion >= 1 && currentPostion < fragments.size() - 1) {
                            if (dataVisualDisplayLog.getMedias()[currentPostion + 1].getMidUrl().endsWith(".mp4")) {
                                if (fragments.get(currentPostion + 1).getmVideoview() != null) {
                                    fragments.get(currentPostion + 1).getmVideoview().stopPlayback();
                                }
                            }
                            if (dataVisualDisplayLog.getMedias()[currentPostion - 1].getMidUrl().endsWith(".mp4")) {
                                if (fragments.get(currentPostion - 1).getmVideoview() != null) {
                                    fragments.get(currentPostion - 1).getmVideoview().stopPlayback();
                                }
                            }
                        } else if (currentPostion == fragments.size() - 1) {
                            if (dataVisualDisplayLog.getMedias()[currentPostion - 1].getMidUrl().endsWith(".mp4")) {
                                if (fragments.get(currentPostion - 1).getmVideoview() != null) {
                                    fragments.get(currentPostion - 1).getmVideoview().stopPlayback();
                                }
                            }
                        } else if (currentPostion == 0) {
                            if (dataVisualDisplayLog.getMedias()[currentPostion + 1].getMidUrl().endsWith(".mp4")) {
                                if (fragments.get(currentPostion + 1).getmVideoview() != null) {
                                    fragments.get(currentPostion + 1).getmVideoview().stopPlayback();
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Reply list positions: 0 is the header with the like names, and replies start at 1. The
        // footer, after the last reply, is handled as the footer branch. For a reply row, the
        // reply index is position - 1.
        vpdCommentList.setOnItemClickListener((parent, view, position, id) -> {
            // Selecting a reply highlights it and draws its mark on the current page. A reply with
            // a mark but zero width and height draws its label box list with animation, or clears
            // the page when that list is empty; any other size becomes one rectangle. A reply
            // without a mark clears the page. Header and footer highlights are removed.
            if (position <= commentAdapter.getCount() && position != 0) {//点击说说
                selectIndex = position;
                commentAdapter.setSelectPostin(position - 1);
                commentAdapter.notifyDataSetChanged();
                VisualDisplayReply visualDisplayReply = commentAdapter.getVisualDisplayReplies()[position - 1];
                if (visualDisplayReply.isHasReg()) {
                    if (visualDisplayReply.getRegWidth().doubleValue() == 0.0 && visualDisplayReply.getRegHeight().doubleValue() == 0.0) {
                        if (visualDisplayReply.getLabelBoxList().size() != 0) {
                            fragments.get(currentPostion).drawRect(visualDisplayReply.getLabelBoxList(), true);
                        } else {
                            fragments.get(currentPostion).clearRect();
                        }
                    } else {
                        List<ShapeRatioVo> list = new ArrayList<>();
                        ShapeRatioVo vo = new ShapeRatioVo();
                        // The region values are percents of the picture and are turned into
                        // fractions. Example: x 10, y 20, width 30 and height 40 give start (0.1,
                        // 0.2) and end (0.4, 0.6).
                        vo.setStartX(visualDisplayReply.getRegX().floatValue() / 100.0f);
                        vo.setStartY(visualDisplayReply.getRegY().floatValue() / 100.0f);
                        vo.setEndX((visualDisplayReply.getRegX().floatValue() + visualDisplayReply.getRegWidth().floatValue()) / 100.0f);
                        vo.setEndY((visualDisplayReply.getRegY().floatValue() + visualDisplayReply.getRegHeight().floatValue()) / 100.0f);
                        vo.setColor(String.format("#%06X", 0xFFFF0000));
                        vo.setType(ShapeEnum.RECT.getType());
                        list.add(vo);
                        fragments.get(currentPostion).drawRect(list, false);
                    }
                } else {
                    fragments.get(currentPostion).clearRect();
                }

                vpdCommentListHeaderLayout.setBackgroundResource(android.R.color.transparent);
                vpdCommentListFooterLayout.setBackgroundResource(android.R.color.transparent);

            } else if (position == 0) {//头部被选中
                // Header row: the adapter gets -1, so no reply row is highlighted, the marks are
                // cleared and only the header background is lit.
                selectIndex = position;
                commentAdapter.setSelectPostin(position - 1);
                commentAdapter.notifyDataSetChanged();
                fragments.get(currentPostion).clearRect();
                vpdCommentListHeaderLayout.setBackgroundResource(R.color.white_alpha_six);
                vpdCommentListFooterLayout.setBackgroundResource(R.color.transparent);
            } else {//底部被选中
                // Footer row: position here is the reply count plus one, which is past every reply
                // index, so no reply row matches and only the footer background is lit.
                selectIndex = position;
                commentAdapter.setSelectPostin(position);
                commentAdapter.notifyDataSetChanged();
                fragments.get(currentPostion).clearRect();
                vpdCommentListHeaderLayout.setBackgroundResource(android.R.color.transparent);
                vpdCommentListFooterLayout.setBackgroundResource(R.color.white_alpha_six);
            }
        });
        // Once a row is selected, each scroll state change compares selectIndex with the visible
        // range recorded by the last onScroll. Example: first visible 5 and selectIndex 2 show the
        // up arrow; first visible 0 with 4 visible rows covers 0 to 3, so selectIndex 6 shows the
        // down arrow; a selection inside the range hides both.
        vpdCommentList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (selectIndex >= 0) {
                    if (selectIndex < mIntFirstVisibleItem) {
                        vpdButtonHandlerUp.setVisibility(View.VISIBLE);
                    } else if (selectIndex > mIntFirstVisibleItem + mIntVisibleItemCount - 1) {
                        vpdButtonHandlerDown.setVisibility(View.VISIBLE);
                    } else {
                        //当前选中条目就在显示区域中，将上下两个图片按钮都隐藏
                        vpdButtonHandlerDown.setVisibility(View.GONE);
                        vpdButtonHandlerUp.setVisibility(View.GONE);
                    }
                }
                // The background is lighter while the list is idle and darker while it moves.
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    mViewBg.setBackgroundResource(R.color.new_transparent30);
                } else {
                    mViewBg.setBackgroundResource(R.color.new_transparent60);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mIntFirstVisibleItem = firstVisibleItem;
                mIntVisibleItemCount = visibleItemCount;
            }
        });
        // Touching the handle layout scrolls the selected row to the touch point. Because the list
        // has a header, getAdapter returns a wrapping adapter whose item 0 is the header view, and
        // its measured height stands in for the row height. Example: height 120 and touch y 300
        // give a top offset of 240, centering the row on the finger. The touch is consumed unless
        // a down event finds no adapter.
        vpdButtonHandlerLayout.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                ListAdapter adapter = vpdCommentList.getAdapter();
                if (adapter != null) {
                    View headerRow = adapter.getView(0, null, vpdCommentList);

                    try {
                        headerRow.measure(0, 0);
                        int height = headerRow.getMeasuredHeight();//listview每条数据的高度
                        int offset = (int) (motionEvent.getY() - (height / 2));
                        vpdCommentList.setSelectionFromTop(selectIndex, offset);
                        vpdButtonHandlerDown.setVisibility(View.GONE);
                        vpdButtonHandlerUp.setVisibility(View.GONE);
                    } catch (Exception ignored) {
                    }
                } else {
                    return false;
                }
            }
            return true;
        });

        // Picks like or unlike from the current media's flag, shows a progress dialog and disables
        // the button until the matching handler enables it again, so a second tap cannot send a
        // request while one is out.
        vpdPraiseStatus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                boolean aBoolean = dataVisualDisplayLog.getMedias()[currentPostion].isMyLike();
                if (aBoolean) {//点过赞之后
                    mProgress = BaseHelper.showProgress(LookProjectMediaActivity.this, null, "", false, true);
                    Control.getControl().getNewVisualMerchandisingService().unlikeMedia(LookProjectMediaActivity.this, mHandlerUnLikeRecord, dataVisualDisplayLog.getMedias()[currentPostion].getMediaId());
                } else {//没点过赞
                    mProgress = BaseHelper.showProgress(LookProjectMediaActivity.this, null, "", false, true);
                    Control.getControl().getNewVisualMerchandisingService().likeMedia(LookProjectMediaActivity.this, mHandlerLikeRecord, dataVisualDisplayLog.getMedias()[currentPostion].getMediaId());
                }
                vpdPraiseStatus.setEnabled(false);
            }
        });

        vpdCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                double checkdoubleClick = Tool.checkdoubleClick(500);
                if (checkdoubleClick == 0) {
                    return;
                }
                switch (dataVisualDisplayLog.getMedias()[currentPostion].getEnumPassStatus()) {
                    case 1:
                        break;
                    case 2:
                        mIsPass = false;
                        break;
                    case 3:
                        break;
                    default:
                        break;
                }
            }
        });

        // Starts the current page's video again; loadVideo also swaps this static button to its
        // stop image.
        mImgviewPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fragments.get(currentPostion).loadVideo(dataVisualDisplayLog.getMedias()[currentPostion].getMidUrl());
            }
        });

    }

    /**
     * 是否显示图片或者视频按钮已经播放按钮
     */
    private void showOrHidePlayButton() {
        // An .mp4 URL shows the play button and hides the download button; anything else,
        // including a null URL, does the opposite.
        if (dataVisualDisplayLog.getMedias()[currentPostion].getMidUrl() != null && dataVisualDisplayLog.getMedias()[currentPostion].getMidUrl().endsWith(".mp4")) {
            mImgviewPlay.setVisibility(View.VISIBLE);
            vpdPicDoenload.setVisibility(View.GONE);
        } else {
            mImgviewPlay.setVisibility(View.GONE);
            vpdPicDoenload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pages over a fixed list of PicFragment; the overrides only delegate to the base class. The
     * inherited getItemPosition reports every page as unchanged, so changing the list behind this
     * adapter would not redraw existing pages; requestList installs a new adapter instead.
     */
    public class BannerAdapter extends FragmentStatePagerAdapter {

        private List<PicFragment> fragments;

        BannerAdapter(FragmentManager fm, List<PicFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(View container, int i) {
            return super.instantiateItem(container, i);
        }

        @Override
        public void setPrimaryItem(View container, int i, Object object) {
            super.setPrimaryItem(container, i, object);
        }
    }

    /**
     * Inflates the landscape or portrait layout, keeps it in mView for the delete popup and its
     * opacity, then runs findView, initData and addAction in that order, each using views bound by
     * the step before. An undefined orientation inflates nothing. Every run rebuilds the
     * fragments, the adapter and the listeners and requests the replies again.
     */
    private void initPanel() {
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mView = this.getLayoutInflater().inflate(R.layout.fragment_visual_project_item_details_pic_l, null);
            setContentView(mView);
            findView();
            initData();
            addAction();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mView = this.getLayoutInflater().inflate(R.layout.fragment_visual_project_item_details_pic, null);
            setContentView(mView);
            findView();
            initData();
            addAction();
        }
    }

    /**
     * When a configuration change is delivered to this activity, the whole screen is rebuilt
     * through initPanel so the layout for the new orientation is used.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initPanel();
    }

    /**
     * Handles back, download, the three comment entry points, the two scroll arrows, the upload
     * button and the gate icon, all by view id.
     */
    private class MyOnclickListener implements View.OnClickListener {

        @Override
        @SingleClick
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.visual_project_details_pic_back:
                    onBackPressed();
                    break;
                case R.id.visual_project_original_pic_download:
                    fragments.get(currentPostion).downLoadOriginal();
                    break;
                case R.id.visual_project_detail_pic_message:
                case R.id.visual_priject_detial_pic_message_count:
                case R.id.fragment_visual_project_item_deails_pic_txt_commmnet:
                    // Voice playback stops before the comment screen opens; "hide" is the mode for
                    // a new comment, while a row's reply button passes "show" with the target
                    // reply.
                    stopMedia();
                    AddCommentActivityNew.start(LookProjectMediaActivity.this, dataVisualDisplayLog.getMedias()[currentPostion], mStrStoreId, "hide");
                    overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
                    break;
                case R.id.fragment_visual_project_item_details_pic_imgview_up:
                    // Scrolls the selected row so its top sits at the arrow's y position, then
                    // hides the arrow; the down arrow below does the same.
                    int height2 = (int) vpdButtonHandlerUp.getY();
                    vpdCommentList.setSelectionFromTop(selectIndex, height2);
                    vpdButtonHandlerUp.setVisibility(View.GONE);
                    break;
                case R.id.fragment_visual_project_item_details_pic_imgview_down:
                    int height = (int) vpdButtonHandlerDown.getY();
                    vpdCommentList.setSelectionFromTop(selectIndex, height);
                    vpdButtonHandlerDown.setVisibility(View.GONE);
                    break;
                // With isOrange the user picks a photo source for a replacement; otherwise a
                // one-item log holding the entry that findLoadedMedia returns is passed to
                // LookMediaNewActivity together with the current display's extras.
                case R.id.visual_project_details_upload_btn://更换图片
                    if (isOrange) {
                        //第一次更换图片，跳出对话框
                        showDialog();
                    } else {
                        Intent intent = new Intent(LookProjectMediaActivity.this, LookMediaNewActivity.class);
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
                        intent.putExtra("visualDisplayId", visualDisplayId);
                        intent.putExtra("isRectification", isRectification);

                        startActivity(intent);
                    }
                    break;
                // Uses the display id of the current allList bean, so the details follow the page
                // on screen.
                case R.id.vm_gate_iv:

                    VMAllImgBean vmAllImgBean = allList.get(currentPostion);
                    requestImgMsg(vmAllImgBean.getVisualDisplayId());
                    break;
            }
        }
    }

    /**
     * Searches the rectification logs in order for the media id and returns the entry just after
     * the match; it returns null when visualDisplayLogs is null or no rectification log holds the
     * id. Example: media [A, B, C] with the id of B returns C. The match must not be the last
     * entry of its array.
     */
    private Media findLoadedMedia(String mediaId) {
        if (visualDisplayLogs != null) {
            for (int i = 0; i < visualDisplayLogs.size(); i++) {
                VisualDisplayLog log = visualDisplayLogs.get(i);
                if (log.isRectification()) {
                    Media[] medias = log.getMedias();
                    for (int j = 0; j < medias.length; j++) {
                        if (mediaId.equals(medias[j].getMediaId())) {
                            return medias[j + 1];
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Pops the platform fragment manager's back stack when it has entries, and otherwise finishes.
     */
    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Every finish, including the one after a successful upload, plays the slide-out animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
    }


    /**
     * One page of the pager. Being static, it reaches the activity's views and state only through
     * the static fields; its own state is the media and index from its arguments.
     * onActivityCreated binds its views, attaches zoom support and shows the media at once when
     * its index is the current page.
     */
    public static class PicFragment extends Fragment implements ActivityInterface {

        private FullScreenVideoView mVideoview;
        private Media dataMedia;
        private View rootView;
        private DrawRectImageView imagePic;
        private int selectPostion;


        private PhotoViewAttacher mAttacher;


        public PicFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle bundle = getArguments();
            // Both "dataMedia" and "selectPostion" are expected; initData and requestList set both
            // on every fragment they create.
            dataMedia = (Media) bundle.getSerializable("dataMedia");
            selectPostion = bundle.getInt("selectPostion");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.layout_visual_project_item_detial_pic_item, container, false);
            return rootView;
        }


        /***
         * 保存图片到本地
         */
        public void downLoadOriginal() {
            // Saves the original under DCIM/Camera/syrevel using the last URL segment as the name.
            // When ImageHelpUtil reports the file present, only a toast is shown. Otherwise the
            // download goes to a ".tmp" file that is renamed on success. Example: ".../a/pic.jpg"
            // downloads to ".../DCIM/Camera/syrevel/pic.jpg.tmp" and ends as "pic.jpg". A null URL
            // does nothing.
            if (dataMedia.getMidUrl() != null) {
                if (ImageHelpUtil.isFileExists(dataMedia.getMidUrl())) {
                    Tool.showToast(R.string.lookpic_save_tip);
                } else {
                    if (mFinalHttp == null) {
                        mFinalHttp = new FinalHttp();
                        mFinalHttp.configTimeout(60000);
                    }

                    DownloadProgressDialog progressDialog = new DownloadProgressDialog(getContext(), R.style.download_progressbar);

                    String fileDirectory = Environment.getExternalStorageDirectory()
                            + "/DCIM/Camera/syrevel/" + dataMedia.getMidUrl().substring(dataMedia.getMidUrl().lastIndexOf("/") + 1);

                    // The dialog receives the object returned by download and shows progress from
                    // onLoading; the success and failure paths both dismiss it.
                    progressDialog.setmHandler(mFinalHttp.download(dataMedia.getMidUrl(),
                            fileDirectory + ".tmp",
                            true, new AjaxCallBack<File>() {
                                @Override
                                public void onLoading(long count, long current) {
                                    super.onLoading(count, current);
                                    progressDialog.setProgress(current, count);
                                }

                                @Override
                                public void onSuccess(File file) {
                                    super.onSuccess(file);
                                    // Renaming only after success means a partly downloaded file
                                    // never carries the final name.
                                    file.renameTo(new File(fileDirectory));
                                    // The scan broadcast asks the media scanner to index the saved
                                    // file so gallery apps list it; it goes through the
                                    // application instance and is skipped when that is null.
                                    Intent mDownloadIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileDirectory));
                                    if (CCPApplication.getInstance() != null) {
                                        CCPApplication.getInstance().sendBroadcast(mDownloadIntent);
                                    }
                                    progressDialog.dismiss();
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

        /***
         * 显示图片
         */
        private void displayImagePic() {

            // Loads the mid-size URL with the shared options and draws a progress arc meanwhile.
            // The arc angle is current / total * 360; for example 512 of 2048 gives 90 degrees. On
            // success the bitmap is set and the attacher updated so zooming starts from the new
            // image; on failure only the arc is removed.
            ImageLoader.getInstance().displayImage(dataMedia.getMidUrl(),
                    imagePic, mOptions, new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            imagePic.setmIsDrawProgress(true);
                            imagePic.postInvalidate();
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            imagePic.setmIsDrawProgress(false);
                            imagePic.postInvalidate();
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            imagePic.setmIsDrawProgress(false);
                            imagePic.setImageBitmap(loadedImage);
                            mAttacher.update();
                        }
                    }, (imageUri, view, current, total) -> {
                        imagePic.setmFltSweepAngle((float) current / total * 360f);
                        imagePic.postInvalidate();
                    }
            );
        }


        /**
         * onCreateView has already inflated rootView by now, so findView, initData and addAction
         * can run here in that order.
         */
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            findView();
            initData();
            addAction();
        }

        @Override
        public void findView() {
            imagePic = (DrawRectImageView) rootView.findViewById(R.id.visual_priject_detail_show_pic);
            mVideoview = (FullScreenVideoView) rootView.findViewById(R.id.visual_priject_detail_show_pic_videoview);
        }

        /**
         * Creates the shared voice executor if no page has yet, wires a PhotoViewAttacher into the
         * image view for zooming, and shows the media only for the page that is current, so pages
         * created ahead stay empty until showPic.
         */
        @Override
        public void initData() {
            if (singleThreadExecutor == null) {
                singleThreadExecutor = Executors.newSingleThreadExecutor();
            }
            //初始化标记，以及缩放
            mAttacher = new PhotoViewAttacher(imagePic);
            imagePic.setPhotoViewAttacher(mAttacher);
            mAttacher.setOnMatrixChangeListener(imagePic);

            recorderShowOriginal.put(currentPostion, false);
            if (selectPostion == currentPostion) {
                showPic();
            }
        }

        /**
         * .mp4 media goes to loadVideo; any other URL hides the video view, clears old marks and
         * loads the picture.
         */
        public void showPic() {
            if (dataMedia.getMidUrl() != null && dataMedia.getMidUrl().endsWith(".mp4")) {
                loadVideo(dataMedia.getMidUrl());
            } else {
                mVideoview.setVisibility(View.GONE);
                imagePic.setVisibility(View.VISIBLE);
                imagePic.clearRect();
                displayImagePic();
            }
        }

        /**
         * Shows the video view and caches the file in syrevel/visual on external storage. The name
         * keeps the leading slash from lastIndexOf, which File joins with the folder; for example
         * ".../v/clip.mp4" becomes ".../syrevel/visual/clip.mp4". A cached file plays at once;
         * otherwise it downloads to ".tmp", is renamed and then played. A failed download leaves
         * the video view empty.
         */
        public void loadVideo(String url) {
            mImgviewPlay.setImageResource(R.drawable.button_stop_vmp4);
            mVideoview.setVisibility(View.VISIBLE);
            imagePic.setVisibility(View.GONE);

            String filename = url.substring(url.lastIndexOf("/"), url.length());
            File filePath = new File(Environment.getExternalStorageDirectory() + "/syrevel/visual");
            // The folder is created when missing and deleted and created again when it exists but
            // is not executable or is not a directory.
            if (!filePath.exists()) {
                filePath.mkdirs();
            } else if (!filePath.canExecute()) {
                filePath.delete();
                filePath.mkdirs();
            } else //在检测可执行权限的不一定是可执行文件，所以必须要是文件夹。
                if (!filePath.isDirectory()) {
                    filePath.delete();
                    filePath.mkdirs();
                }

            File imagePath = new File(Environment.getExternalStorageDirectory() + "/syrevel/visual", filename);
            if (!imagePath.exists()) {

                try {
                    String replace = URLEncoder.encode(url, "utf-8");
                    replace = replace.replaceAll("\\+", "%20").replaceAll("%3A", ":").replaceAll("%2F", "/").replaceAll("%3F", "?").replaceAll("%3D", "=").replaceAll("%26", "&").replaceAll("%25([0-9A-Fa-f]{2})", "%$1");
                    if (mFinalHttp == null) {
                        mFinalHttp = new FinalHttp();
                        mFinalHttp.configTimeout(60000);
                    }
                    // Downloading to ".tmp" and renaming on success keeps a partial download from
                    // passing the exists check above on a later visit.
                    mFinalHttp.download(replace, imagePath.getAbsolutePath() + ".tmp", true, new AjaxCallBack<File>() {
                        @Override
                        public void onLoading(long count, long current) {
                        }

                        @Override
                        public void onSuccess(File file) {
                            super.onSuccess(file);
                            file.renameTo(imagePath);
                            playVideo(imagePath.getAbsolutePath());
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                        }

                    });
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {//不需要下载，直接播放。
                playVideo(imagePath.getAbsolutePath());
            }
        }

        /**
         * 播放视频
         *
         * @param absolutePath
         */
        private void playVideo(final String absolutePath) {
            // Plays the local file; the prepared listener starts playback, and on completion the
            // same file is started again after 1000 ms, so the video loops until stopPlayback is
            // called.
            mVideoview.setVideoURI(Uri.parse(absolutePath));
            mVideoview.setOnPreparedListener(MediaPlayer::start);
            mVideoview.start();
            mVideoview.setOnCompletionListener(mp -> mVideoview.postDelayed(() -> playVideo(absolutePath), 1000));
        }

        /**
         * Passes ratio-based shapes to the image view; showAnimation is true for a reply's label
         * boxes and false for the single rectangle built from a region.
         */
        public void drawRect(List<ShapeRatioVo> shapeRatioList, boolean showAnimation) {
            imagePic.setShapeRatios(shapeRatioList, showAnimation);
        }

        public void clearRect() {
            imagePic.clearShape();
        }


        /**
         * A tap on the zoomable photo or on the page root flips the static isShowContent and hides
         * or shows the title bar and bottom layout; since the flag is static, the next page starts
         * in the same state.
         */
        @Override
        public void addAction() {
            mAttacher.setOnPhotoTapListener((view, x, y) -> {
                if (isShowContent) {
                    vpdPicTitleBar.setVisibility(View.GONE);
                    vpdContentHandleLayout.setVisibility(View.GONE);
                } else {
                    vpdPicTitleBar.setVisibility(View.VISIBLE);
                    vpdContentHandleLayout.setVisibility(View.VISIBLE);
                }
                isShowContent = !isShowContent;
            });
            rootView.setOnClickListener(v -> {
                if (isShowContent) {
                    vpdPicTitleBar.setVisibility(View.GONE);
                    vpdContentHandleLayout.setVisibility(View.GONE);
                } else {
                    vpdPicTitleBar.setVisibility(View.VISIBLE);
                    vpdContentHandleLayout.setVisibility(View.VISIBLE);
                }
                isShowContent = !isShowContent;
            });
        }

        public FullScreenVideoView getmVideoview() {
            return mVideoview;
        }

        public PhotoViewAttacher getmAttacher() {
            return mAttacher;
        }
    }

    private static Map<Integer, Boolean> recorderShowOriginal = new HashMap<>();


    /**
     * Stops only the voice-reply player; videos are stopped through their own views. Called on a
     * page change and before opening the comment screen.
     */
    public void stopMedia() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    /**
     * Releases the voice player once the activity goes away, stopping any playback still running
     * first.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
    }

    /**
     * Adapter for the reply rows between header and footer. selectPostion is the highlighted reply
     * index and mPosition the index of the reply whose voice was started last; both are reply
     * indices, one less than the list position.
     */
    private class CommentAdapter extends BaseAdapter {

        private VisualDisplayReply[] visualDisplayReplies;

        public void setData(VisualDisplayReply[] visualDisplayReplies) {
            this.visualDisplayReplies = visualDisplayReplies;
        }

        VisualDisplayReply[] getVisualDisplayReplies() {
            return visualDisplayReplies;
        }

        private int selectPostion = -1;
        private boolean isScroll = false;
        private MediaPlayer mediaPlayer;
        private int mPosition = -1;

        public void setScroll(boolean scroll) {
            isScroll = scroll;
        }

        void setSelectPostin(int selectPostin) {
            this.selectPostion = selectPostin;
        }

        /**
         * Every playback completion of the shared player sends what 2, which stops the animation
         * and restores the idle voice icon.
         */
        public CommentAdapter(MediaPlayer mediaPlayer) {
            this.mediaPlayer = mediaPlayer;
            this.mediaPlayer.setOnCompletionListener(mp -> mHandlerSetVoiceBg.sendEmptyMessage(2));
        }

        @Override
        public int getCount() {
            // A null array, as before the first load finishes, counts as no replies.
            return visualDisplayReplies == null ? 0 : visualDisplayReplies.length;
        }

        @Override
        public Object getItem(int position) {
            return visualDisplayReplies == null ? null : visualDisplayReplies[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds one reply: the name line, the text or mark hint, the voice length, the selected
         * styling, the playing animation, the voice, reply and delete actions, and up to three
         * images.
         */
        @SuppressLint({"ViewHolder", "InflateParams"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = rowViews.get(position);
            final ViewHolder viewHolder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.layout_vpd_comment_pic_item, null);
                viewHolder = new ViewHolder();
                viewHolder.vpdButtonhandle = (ImageView) convertView.findViewById(R.id.visual_project_details_pic_handle_button);
                viewHolder.vpdCommentLayout = (LinearLayout) convertView.findViewById(R.id.visual_project_detail_comment_item);
                viewHolder.vpdCpmmentHead = (ImageView) convertView.findViewById(R.id.vsual_project_comment_header);
                viewHolder.vpdCommentName = (TextView) convertView.findViewById(R.id.visual_project_comment_name);
                viewHolder.vpdCommentContent = (TextView) convertView.findViewById(R.id.vsual_project_comment_content);
                viewHolder.vpdCommnetVoiceLayout = (LinearLayout) convertView.findViewById(R.id.vsual_project_comment_voice_layout);
                viewHolder.vpdCommnetVoice = (ImageView) convertView.findViewById(R.id.vsual_project_comment_voice);
                viewHolder.vpdCommentVoiceTime = (TextView) convertView.findViewById(R.id.vsual_project_comment_voice_time);
                viewHolder.vpdCommentFeedbackLayout = (LinearLayout) convertView.findViewById(R.id.visual_project_comment_feedback_layout);
                viewHolder.vpdCommentTime = (TextView) convertView.findViewById(R.id.visual_project_comment_feedback_txt_time);
                viewHolder.vpdCommentFeedback = (ImageView) convertView.findViewById(R.id.visual_project_comment_feedback_buton);
                viewHolder.vpdCommentDeleteback = (ImageView) convertView.findViewById(R.id.visual_project_comment_delete_buton);
                viewHolder.relalayoutVoice = (RelativeLayout) convertView.findViewById(R.id.layout_vpd_comment_pic_item_relalayout_voice);
                viewHolder.ivImage1 = (ImageView) convertView.findViewById(R.id.iv_image1);
                viewHolder.ivImage2 = (ImageView) convertView.findViewById(R.id.iv_image2);
                viewHolder.ivImage3 = (ImageView) convertView.findViewById(R.id.iv_image3);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            VisualDisplayReply visualDisplayReply = visualDisplayReplies[position];

            // A reply to another reply gets an HTML name line: the author in a rank-colored font
            // tag, the reply hint, then the name of every reply whose replyId equals this
            // originalId, also rank-colored; with no match only the author and the hint remain. A
            // plain reply shows its name in a rank color from resources.
            if (visualDisplayReply.getOriginalId() != null && !visualDisplayReply.getOriginalId().equals("")) {
                StringBuilder builder;
                switch (visualDisplayReply.getUserRank()) {
                    case 1:
                        builder = new StringBuilder("<font color = #964696 >" + visualDisplayReply.getUserName() + "</font></br>");
                        break;
                    case 2:
                        builder = new StringBuilder("<font color = #E66E0A >" + visualDisplayReply.getUserName() + "</font></br>");
                        break;
                    case 3:
                        builder = new StringBuilder("<font color = #3269AF >" + visualDisplayReply.getUserName() + "</font></br>");
                        break;
                    case 4:
                        builder = new StringBuilder("<font color = #96AA14 >" + visualDisplayReply.getUserName() + "</font></br>");
                        break;
                    default:
                        builder = new StringBuilder("<font color = #FFFFFF >" + visualDisplayReply.getUserName() + "</font></br>");
                        break;
                }
                builder.append(" ").append(getString(R.string.dailyrecord_discusssendhint)).append(" ");
                for (VisualDisplayReply visualDisplayReply1 : visualDisplayReplies) {//判断回复
                    if (visualDisplayReply1.getReplyId().equals(visualDisplayReply.getOriginalId())) {
                        switch (visualDisplayReply1.getUserRank()) {
                            case 1:
                                builder.append("<font color = #964696 >").append(visualDisplayReply1.getUserName()).append("</font></br>");
                                break;
                            case 2:
                                builder.append("<font color = #E66E0A >").append(visualDisplayReply1.getUserName()).append("</font></br>");
                                break;
                            case 3:
                                builder.append("<font color = #3269AF >").append(visualDisplayReply1.getUserName()).append("</font></br>");
                                break;
                            case 4:
                                builder.append("<font color = #96AA14 >").append(visualDisplayReply1.getUserName()).append("</font></br>");
                                break;
                            default:
                                builder.append("<font color = #FFFFFF >").append(visualDisplayReply1.getUserName()).append("</font></br>");
                                break;
                        }
                    }
                }
                viewHolder.vpdCommentName.setText(Html.fromHtml(builder.toString()));
            } else {
                viewHolder.vpdCommentName.setText(visualDisplayReply.getUserName());
                switch (visualDisplayReply.getUserRank()) {
                    case 1:
                        viewHolder.vpdCommentName.setTextColor(getResources().getColor(R.color.purple));
                        break;
                    case 2:
                        viewHolder.vpdCommentName.setTextColor(getResources().getColor(R.color.orange));
                        break;
                    case 3:
                        viewHolder.vpdCommentName.setTextColor(getResources().getColor(R.color.blue));
                        break;
                    case 4:
                        viewHolder.vpdCommentName.setTextColor(getResources().getColor(R.color.green));
                        break;
                    default:
                        viewHolder.vpdCommentName.setTextColor(getResources().getColor(R.color.white));
                        break;
                }
            }


            // Reply text wins; with no text, a reply that has a mark shows the "has a mark" string
            // instead.
            if (visualDisplayReply.getReplyString() != null && !visualDisplayReply.getReplyString().equals("")) {
                viewHolder.vpdCommentContent.setText(visualDisplayReply.getReplyString());
            } else {//判断是否有标记
                if (visualDisplayReply.isHasReg()) {
                    viewHolder.vpdCommentContent.setText(getString(R.string.vm_Have_a_mark));
                }
            }
            // The voice length is shown whenever the reply has a sound URL, whatever its reply
            // type.
            if (visualDisplayReply.getSoundUrl() != null) {
                viewHolder.vpdCommentVoiceTime.setText(visualDisplayReply.getSoundLen());
            }
            // The selected reply gets a lighter background, its action layout, handle and time.
            // The reply date is converted from GMT+8 to the device zone, parsed as "yyyy-MM-dd
            // HH:mm:ss" and shown in RVDateTime's friendly form; a parse failure is only logged.
            if (position == selectPostion) {
                viewHolder.vpdCommentLayout.setBackgroundColor(getResources().getColor(R.color.white_transparent60));
                viewHolder.vpdCommentFeedbackLayout.setVisibility(View.VISIBLE);
                viewHolder.vpdButtonhandle.setVisibility(View.VISIBLE);
                viewHolder.vpdCommnetVoiceLayout.setBackgroundResource(R.drawable.visual_project_detail_comment_voice_bg_selected);
                viewHolder.vpdCommentVoiceTime.setTextColor(getResources().getColor(R.color.new_transparent30));
                viewHolder.vpdCommentTime.setVisibility(View.VISIBLE);
                try {
                    // 时间格式转化
                    String serverTimeStr = TimeZoneUtil.timezoneGMT8ToDefault(visualDisplayReply.getReplyDate());
                    String time = RVDateTime.RVfriendlyFormat(RVDateTime.parseDate(serverTimeStr, "yyyy-MM-dd HH:mm:ss"));
                    viewHolder.vpdCommentTime.setText(time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                viewHolder.vpdCommentContent.setTextColor(getResources().getColor(R.color.new_transparent80));
            } else {
                viewHolder.vpdCommentFeedbackLayout.setVisibility(View.INVISIBLE);
                viewHolder.vpdButtonhandle.setVisibility(View.GONE);
                viewHolder.vpdCommentContent.setTextColor(getResources().getColor(R.color.white_transparent90));
                viewHolder.vpdCommnetVoiceLayout.setBackgroundResource(R.drawable.visual_project_detail_comment_voice_bg_noselected);
                viewHolder.vpdCommentVoiceTime.setTextColor(getResources().getColor(R.color.white));
                viewHolder.vpdCommentTime.setVisibility(View.GONE);

            }

            // When the row whose voice is playing is bound again, for example after
            // notifyDataSetChanged, the animation restarts on this row's icon and mImgviewVoice is
            // pointed at it, so a later stop or completion updates the icon on screen. Other rows
            // get the idle icon.
            if (mPosition == position && animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
                mImgviewVoice = viewHolder.vpdCommnetVoice;
                viewHolder.vpdCommnetVoice.setBackgroundResource(R.anim.visual_project_detail_pic_voice_play);
                animationDrawable = (AnimationDrawable) viewHolder.vpdCommnetVoice.getBackground();

                animationDrawable.start();
            } else {
                viewHolder.vpdCommnetVoice.setBackgroundResource(R.drawable.button_voice2_vmp4);
            }

            //region 语音播放
            viewHolder.vpdCommnetVoiceLayout.setTag(position);
            // Tapping a voice row pauses the current page's video first. On the row that played
            // last, a running animation means stop the player and the animation, otherwise play
            // again; on another row any running playback is stopped and then the new voice plays.
            viewHolder.vpdCommnetVoiceLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (fragments.get(currentPostion).getmVideoview().isPlaying()) {
                        fragments.get(currentPostion).getmVideoview().pause();
                        mImgviewPlay.setImageResource(R.drawable.button_play_vmp4);
                    }
                    if (mPosition == position) {
                        if (animationDrawable != null && animationDrawable.isRunning()) {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                            }

                            if (mPosition != position) {
                                mPosition = position;
                                viewHolder.vpdCommnetVoiceLayout.setTag(mPosition);
                            }

                            if (animationDrawable != null && animationDrawable.isRunning()) {
                                animationDrawable.stop();
                                mImgviewVoice.setBackgroundResource(R.drawable.button_voice2_vmp4);
                            }
                        } else {
                            playVoice();
                        }

                    } else {
                        //主要针对第一次播放的时候，帧动画先不播放，就在单线程池中等着了。
                        if (animationDrawable != null && animationDrawable.isRunning()) {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                            }
                            animationDrawable.stop();
                            mImgviewVoice.setBackgroundResource(R.drawable.button_voice2_vmp4);
                        }
                        playVoice();
                    }
                }

                // Starts the animation on the main thread, then resets, loads and prepares the
                // player on the single worker thread, and starts playback only if the animation
                // still runs after prepare; a stop tapped during the blocking prepare therefore
                // keeps the sound off. An IOException sends what 2 to restore the icon.
                private void playVoice() {
                    mPosition = position;
                    try {
                        mImgviewVoice = viewHolder.vpdCommnetVoice;
                        mImgviewVoice.setBackgroundResource(R.anim.visual_project_detail_pic_voice_play);
                        animationDrawable = (AnimationDrawable) mImgviewVoice.getBackground();
                        animationDrawable.start();

                        singleThreadExecutor.execute(() -> {
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                            try {
                                mediaPlayer.reset();
                                mediaPlayer.setDataSource(visualDisplayReply.getSoundUrl());
                                mediaPlayer.prepare();
                                // 当播放帧动画的时候才开始播放音频。
                                if (animationDrawable != null && animationDrawable.isRunning()) {
                                    mediaPlayer.start();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                mHandlerSetVoiceBg.sendEmptyMessage(2);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            //endregion

            viewHolder.vpdCommentFeedback.setOnClickListener(v -> {
                // Opens the comment screen in "show" mode with this reply's id, name and rank,
                // after stopping any voice playback.
                stopMedia();
                AddCommentActivityNew.start(LookProjectMediaActivity.this, dataVisualDisplayLog.getMedias()[currentPostion], mStrStoreId, "show", visualDisplayReply.getReplyId(), visualDisplayReply.getUserName(), visualDisplayReply.getUserRank());
                overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
            });

            // INVISIBLE rather than GONE keeps the head icon's space, so rows with and without a
            // mark stay aligned.
            if (visualDisplayReply.isHasReg()) {
                viewHolder.vpdCpmmentHead.setVisibility(View.VISIBLE);
            } else {
                viewHolder.vpdCpmmentHead.setVisibility(View.INVISIBLE);
            }

            // replyType 0 is a text row whose content is hidden only when it has neither text nor
            // mark; any other type shows the voice block instead of the content.
            if (visualDisplayReply.getReplyType() == 0) {
                if (TextUtils.isEmpty(visualDisplayReply.getReplyString()) && !visualDisplayReply.isHasReg()) {
                    viewHolder.vpdCommentContent.setVisibility(View.GONE);
                } else {
                    viewHolder.vpdCommentContent.setVisibility(View.VISIBLE);
                }
                viewHolder.relalayoutVoice.setVisibility(View.GONE);
            } else {
                viewHolder.vpdCommentContent.setVisibility(View.GONE);
                viewHolder.relalayoutVoice.setVisibility(View.VISIBLE);
            }
            // The signed-in user's own replies get a delete button instead of the reply button.
            if (visualDisplayReply.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
                viewHolder.vpdCommentFeedback.setVisibility(View.GONE);
                viewHolder.vpdCommentDeleteback.setVisibility(View.VISIBLE);
            } else {
                viewHolder.vpdCommentFeedback.setVisibility(View.VISIBLE);
                viewHolder.vpdCommentDeleteback.setVisibility(View.GONE);
            }
            // Deleting asks for confirmation, passing the reply id and this row's reply index.
            viewHolder.vpdCommentDeleteback.setOnClickListener(v -> {
                initRequestWindow(visualDisplayReply.getReplyId(), position);
            });
            // Up to three reply images are shown, each only when the list is long enough for its
            // index, and a tap opens LookPictureActivity at that index. Example: two images show
            // the first two views and hide the third, whose click listener is also cleared.
            if (visualDisplayReply.getReplyImgList() != null && visualDisplayReply.getReplyImgList().size() >= 3) {
                viewHolder.ivImage3.setVisibility(View.VISIBLE);
                viewHolder.ivImage3.setOnClickListener(v -> LookPictureActivity.start(LookProjectMediaActivity.this, visualDisplayReply.getReplyImgList(), 2));
                Glide.with(viewHolder.ivImage3).load(visualDisplayReply.getReplyImgList().get(2)).into(viewHolder.ivImage3);
            } else {
                viewHolder.ivImage3.setVisibility(View.GONE);
                viewHolder.ivImage3.setOnClickListener(null);
            }
            if (visualDisplayReply.getReplyImgList() != null && visualDisplayReply.getReplyImgList().size() >= 2) {
                viewHolder.ivImage2.setVisibility(View.VISIBLE);
                viewHolder.ivImage2.setOnClickListener(v -> LookPictureActivity.start(LookProjectMediaActivity.this, visualDisplayReply.getReplyImgList(), 1));
                Glide.with(viewHolder.ivImage2).load(visualDisplayReply.getReplyImgList().get(1)).into(viewHolder.ivImage2);
            } else {
                viewHolder.ivImage2.setVisibility(View.GONE);
                viewHolder.ivImage2.setOnClickListener(null);
            }
            if (visualDisplayReply.getReplyImgList() != null && visualDisplayReply.getReplyImgList().size() >= 1) {
                viewHolder.ivImage1.setVisibility(View.VISIBLE);
                viewHolder.ivImage1.setOnClickListener(v -> LookPictureActivity.start(LookProjectMediaActivity.this, visualDisplayReply.getReplyImgList(), 0));
                Glide.with(viewHolder.ivImage1).load(visualDisplayReply.getReplyImgList().get(0)).into(viewHolder.ivImage1);
            } else {
                viewHolder.ivImage1.setVisibility(View.GONE);
                viewHolder.ivImage1.setOnClickListener(null);
            }
            return convertView;
        }

        /**
         * Holds a row's views and is stored as the row's tag.
         */
        class ViewHolder {
            ImageView vpdButtonhandle;
            LinearLayout vpdCommentLayout;
            ImageView vpdCpmmentHead;
            TextView vpdCommentName;
            TextView vpdCommentContent;
            LinearLayout vpdCommnetVoiceLayout;
            ImageView vpdCommnetVoice;
            TextView vpdCommentVoiceTime;
            LinearLayout vpdCommentFeedbackLayout;
            TextView vpdCommentTime;
            ImageView vpdCommentFeedback;
            ImageView vpdCommentDeleteback;
            RelativeLayout relalayoutVoice;
            ImageView ivImage1;
            ImageView ivImage2;
            ImageView ivImage3;
        }
    }

    private Map<Integer, View> rowViews = new HashMap<>();

    /**
     * Failed-review state: the upload button turns orange with the replacement prompt, and
     * isOrange makes its click open the photo source dialog.
     */
    private void needToLoad() {
        isOrange = true;
        btnLoad.setVisibility(View.VISIBLE);
        btnLoad.setBackgroundResource(R.drawable.bg_shape_orange);
        btnLoad.setText(getResources().getString(R.string.loading_changed_img));
    }

    /**
     * Replacement-uploaded state: the button turns gray with the uploaded text, and its click
     * opens LookMediaNewActivity instead.
     */
    private void hadLoadImg() {
        isOrange = false;
        btnLoad.setVisibility(View.VISIBLE);
        btnLoad.setBackgroundResource(R.drawable.bg_shape_gray);
        btnLoad.setText(getResources().getString(R.string.loaded_changed_img));
    }

    /**
     * Used for statuses 1 and 2, which offer no upload action.
     */
    private void dismissLoadImg() {
        btnLoad.setVisibility(View.GONE);
    }

    /**
     * Shows a bottom popup over mView with OK and Cancel. OK stops the voice player when the reply
     * being deleted is the one played last and is still playing, shows a progress dialog and sends
     * the delete, answered on mHandlerDeleteReply; Cancel closes the popup. position is a reply
     * index, the same kind as the adapter's mPosition.
     */
    public void initRequestWindow(String replyId, int position) {
        String title = getResources().getString(R.string.Confirm_deletion);
        List<String> btn = new ArrayList<>();
        btn.add(0, getResources().getString(R.string.quit_enterprise_ok));
        btn.add(1, getResources().getString(R.string.quit_enterprise_cancel));
        List<View.OnClickListener> listeners = new ArrayList<>();
        listeners.add(0, (View.OnClickListener) view -> {
            if (position == commentAdapter.mPosition&&commentAdapter.mediaPlayer != null) {
                if (commentAdapter.mediaPlayer.isPlaying()) {
                    commentAdapter.mediaPlayer.stop();
                }
            }
            mProgress = BaseHelper.showProgress(this, null, "", false, true);
            Control.getControl().getNewVisualMerchandisingService().deleteVisualDisplayReply(LookProjectMediaActivity.this,
                    mHandlerDeleteReply, replyId);
        });
        listeners.add(1, (View.OnClickListener) view -> popupWindowClearDismiss());



        // metrics comes from initPanel or initData; the dismiss listener restores mView to full
        // opacity however the popup closes.
        mPopupWindow = new ReminderDialog(this, title, btn, listeners, metrics).initPopupView(this);
        mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {


            @Override
            public void onDismiss() {
                mView.setAlpha(1.0f);
            }
        });
    }

    /**
     * 对话框消失
     */
    public void popupWindowClearDismiss() {
        // Closes the confirmation popup and restores opacity; does nothing when no popup is
        // showing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mView.setAlpha(1.0f);
        }
    }

  /**
   * Log list from DataHolder: findLoadedMedia searches it, the upload button passes it on, and
   * requestList gives its first entry the grown media array.
   */
  private  List<VisualDisplayLog> visualDisplayLogs;

    /**
     * Choice 0 opens the camera without cropping and choice 1 a single-photo picker; both answer
     * in onActivityResult with a PictureConfig request code. Any other choice shows a toast.
     */
    private void showDialog() {
        SelectDialog.with(this)
                .show((int pos) -> {
                    if (pos == 0) {
                        PhotoSelectorUtils.camera_not_corp(LookProjectMediaActivity.this);
                    } else if (pos == 1) {
                        PhotoSelectorUtils.photo_single_select(LookProjectMediaActivity.this);
                    } else {
                        ToastUtil.showShortToast(LookProjectMediaActivity.this, "error");
                    }
                });
    }

    /**
     * Handles only RESULT_OK from the picker or camera. The path of the last selected item is
     * used, preferring the compressed file, then the cropped one, then the original; for example
     * an item not compressed but cut uploads its cut path. A failed upload only closes the
     * progress dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                case PictureConfig.REQUEST_CAMERA:
                    // 图片选择结果回调
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    String finalPath = null;
                    for (LocalMedia localMedia : list) {
                        if (localMedia.isCompressed()) {
                            finalPath = localMedia.getCompressPath();
                        } else {
                            if (localMedia.isCut()) {
                                finalPath = localMedia.getCutPath();
                            } else {
                                finalPath = localMedia.getPath();
                            }
                        }
                    }
                    final List<String> filePaths = new ArrayList<>();
                    filePaths.add(finalPath);
                    PictureUpLoadUtils upLoadUtils = new PictureUpLoadUtils();
                    // After upload, a record with a random UUID and the current time in GMT+8 is
                    // added. visualDisplayId and the media id both follow the current page. The
                    // response goes to uploadImgHandler.
                    upLoadUtils.upload(filePaths, Control.getControl().getJwtToken(), FileType.VisualMerchandisin.toString(), new PictureUpLoadUtils.OnUpLoadResults() {
                        @Override
                        public void onUpLoadStart() {
                            mProgress = BaseHelper.showProgress(LookProjectMediaActivity.this, null, "", false, false);
                        }

                        @Override
                        public void onUpLoadSuccessful(String action, List<String> fileUrls) {
                            String fileUrl = null;
                            if (fileUrls != null && fileUrls.size() > 0) {
                                fileUrl = fileUrls.get(0);
                            }
                            if (!TextUtils.isEmpty(fileUrl)) {
                                List<ImageData> imageDataList = new ArrayList<>();
                                ImageData imageData = new ImageData();
                                String uuid = UUID.randomUUID().toString();
                                imageData.setImgData(uuid);
                                imageData.setIsOriginal(false);
                                // The current local time is formatted and converted to GMT+8, the
                                // zone that displayed dates are converted from elsewhere in this
                                // class.
                                imageData.setPhotoTime(TimeZoneUtil.timezoneDefaultToGMT8(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date())));
                                imageData.setFileUrl(fileUrl);
                                imageDataList.add(imageData);

                                Control.getControl().getNewVisualMerchandisingService().addVisualDisplayRectRecord(LookProjectMediaActivity.this,
                                        uploadImgHandler, visualDisplayId, imageDataList, dataVisualDisplayLog.getMedias()[currentPostion].getMediaId());
                            }
                        }

                        @Override
                        public void onUpLoadFailure(String msg) {
                            BaseHelper.closeProgress(mProgress);
                        }
                    });
                    break;
            }
        }
    }


    /**
     * Sends the same record call as the upload in onActivityResult, but driven by a what 1 message
     * with the image URL in obj and using the mediaId captured in initData rather than the current
     * page's. An empty URL sends nothing.
     */
    private void loadImage(Message msg) {
        if (msg.what == 1) {
            String imgUrl = (String) msg.obj;
            if (!TextUtils.isEmpty(imgUrl)) {
                List<ImageData> imageDataList = new ArrayList<>();
                ImageData imageData = new ImageData();
                imageData.setImgData(uuid);
                imageData.setIsOriginal(false);
                imageData.setPhotoTime(TimeZoneUtil.timezoneDefaultToGMT8(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date())));
                imageData.setFileUrl(imgUrl);
                imageDataList.add(imageData);

                Control.getControl().getNewVisualMerchandisingService().addVisualDisplayRectRecord(LookProjectMediaActivity.this,
                        uploadImgHandler, visualDisplayId, imageDataList, mediaId);
            }
        }
    }

    /**
     * hasRight is true when that single bit is set: the AND yields either 0 or the mask itself,
     * which is positive.
     */
    private void checkPermission() {
        long rights = Control.getControl().getRights();
        hasRight = (rights & 0x200000000000L) > 0L;
    }

    /**
     * Same single-bit test with another mask, for hasRight2.
     */
    private void checkPermission2() {
        long rights = Control.getControl().getRights();
        hasRight2 = (rights & 0x200000000L) > 0L;
    }


    /**
     * Loads the next server page of images. The page index is raised before the call and lowered
     * again on a non-200 answer or a failure, so the next attempt asks for the same page; an empty
     * 200 body keeps the raised index. A non-empty body is appended to allList and, as Media built
     * field by field, to the media array, then all fragments and the adapter are rebuilt and the
     * pager returns to currentPostion.
     */
    private void requestList() {
        int i = vmAllImg.getPageIndex() + 1;
        vmAllImg.setPageIndex(i);
        Call<List<VMAllImgBean>> call = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).getVMAllImg(vmAllImg);

        Gson gson = new Gson();
        String string = gson.toJson(vmAllImg);
        showProgress();
        call.enqueue(new RPlusCallBack<List<VMAllImgBean>>() {
            @Override
            public void onResponse(Call<List<VMAllImgBean>> call, Response<List<VMAllImgBean>> response) {
                super.onResponse(call, response);
                if (response.code() == 200) {
                    List<VMAllImgBean> body = response.body();
                    if (body != null && body.size() > 0) {
                        allList.addAll(body);
                        Media[] medias = new Media[body.size()];
                        for (int j = 0; j < body.size(); j++) {
                            // Each bean becomes a Media; the image id becomes the media id and the
                            // uploader name the user name, so lookups by media id, such as the
                            // reply loads, work for appended items.
                            Media media = new Media();
                            VMAllImgBean vmAllImgBean = body.get(j);
                            media.setUserName(vmAllImgBean.getUploaderName());
                            media.setRank(vmAllImgBean.getRank());
                            media.setAddDate(vmAllImgBean.getAddDate());
                            media.setEnumPassStatus(vmAllImgBean.getEnumPassStatus());
                            media.setFileSize(vmAllImgBean.getFileSize());
                            media.setLikeCount(vmAllImgBean.getLikeCount());
                            media.setReplyCount(vmAllImgBean.getReplyCount());
                            media.setMediaId(vmAllImgBean.getImgId());
                            media.setMyLike(vmAllImgBean.isIsMyLike());
                            media.setRectImg(vmAllImgBean.isIsRectImg());
                            media.setMidUrl(vmAllImgBean.getMidUrl());

                            medias[j] = media;
                        }
                        // Example: 20 old and 10 new items give a 30-entry copy with the new ones
                        // at indices 20 to 29, keeping each index equal to its allList index. The
                        // same array then goes to the first entry of visualDisplayLogs.
                        Media[] oldMedias = dataVisualDisplayLog.getMedias();
                        //原来的图片长度
                        int oldLength = oldMedias.length;
                        //后台返回的数据长度
                        int newLength = medias.length;
                        //新数组，长度为原数组加后台返回的数据
                        Media[] copyOf = Arrays.copyOf(oldMedias, oldMedias.length + medias.length);
                        //最终结果赋值 (原来medias，开始位置，新数组，当前数组长度位置之后的位置，medias的长度)
                        System.arraycopy(medias, 0, copyOf, oldLength, newLength);
                        //赋值给UI里搞定medias
                        dataVisualDisplayLog.setMedias(copyOf);
                        //所有图片medias
                        visualDisplayLogs.get(0).setMedias(copyOf);



                        picCont = dataVisualDisplayLog.getMedias().length;

                        fragments = new ArrayList<>();
                        for (int k = 0; k < dataVisualDisplayLog.getMedias().length; k++) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("dataMedia", dataVisualDisplayLog.getMedias()[k]);
                            bundle.putInt("selectPostion", k);
                            PicFragment fragment = new PicFragment();
                            fragment.setArguments(bundle);
                            fragments.add(fragment);
                        }
                        BannerAdapter adapter = new BannerAdapter(getSupportFragmentManager(), fragments);
                        vpdViewPager.setAdapter(adapter);
                        // The fragments are new, so the one whose index equals currentPostion
                        // shows its media as soon as it is set up.
                        vpdViewPager.setCurrentItem(currentPostion);
                    }
                } else {
                    vmAllImg.setPageIndex(vmAllImg.getPageIndex() - 1);
                }
                dismissDialog();
            }

            @Override
            public void onFailure(Call<List<VMAllImgBean>> call, Throwable t) {
                super.onFailure(call, t);
                vmAllImg.setPageIndex(vmAllImg.getPageIndex() - 1);
                dismissDialog();

            }
        });

    }


    /**
     * Fetches the project data for a display id and, on a 200 answer, combines it with the current
     * allList bean into a VisualDisplayDetail and a VisualDisplayFollowStore for
     * RecordListActivity. Dates, rank, store and ids come from the bean; position, title, status,
     * map and creator come from the response. Any other answer or a failure only closes the
     * progress dialog.
     */
    private void requestImgMsg(String visualDisplayId) {
        Call<VMProjectImgMsg> gateDate = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).getVMProjectImgMsg(visualDisplayId);

        showProgress();
        gateDate.enqueue(new RPlusCallBack<VMProjectImgMsg>() {
            @Override
            public void onResponse(Call<VMProjectImgMsg> call, Response<VMProjectImgMsg> response) {
                super.onResponse(call, response);
                if (response.code() == 200) {
                    VMProjectImgMsg vmProjectImgMsg = response.body();
                    VMAllImgBean vmAllImgBean = allList.get(currentPostion);
                    VisualDisplayDetail displayDetail = new VisualDisplayDetail();
                    displayDetail.setAddDate(vmAllImgBean.getAddDate());
                    displayDetail.setProjectId(vmAllImgBean.getProjectId());
                    displayDetail.setRank(vmAllImgBean.getRank());
                    displayDetail.setRectification(vmAllImgBean.isIsRectImg());
                    displayDetail.setStoreId(vmAllImgBean.getStoreId());
                    displayDetail.setVisualDisplayId(vmAllImgBean.getVisualDisplayId());
                    displayDetail.setX(vmProjectImgMsg.getX());
                    displayDetail.setY(vmProjectImgMsg.getY());
                    displayDetail.setTitle(vmProjectImgMsg.getTitle());
                    displayDetail.setStatus(vmProjectImgMsg.getStatus());
                    displayDetail.setShopMapId(vmProjectImgMsg.getShopMapId());
                    displayDetail.setEnumType(vmProjectImgMsg.getEnumType());
                    displayDetail.setIsClosed(vmProjectImgMsg.isIsClosed());
                    displayDetail.setUserId(vmProjectImgMsg.getCreateUserId());
                    displayDetail.setLimitTopicUploadCount(vmProjectImgMsg.isIsLimitTopicUploadCount());

                    VisualDisplayFollowStore visualDisplayFollowStore = new VisualDisplayFollowStore();
                    visualDisplayFollowStore.setBitmap(vmProjectImgMsg.getBitMap());
                    visualDisplayFollowStore.setShopMaps(vmProjectImgMsg.getShopMaps());
                    visualDisplayFollowStore.setStatus(vmProjectImgMsg.getStatus());
                    visualDisplayFollowStore.setStoreId(vmAllImgBean.getStoreId());
                    visualDisplayFollowStore.setStoreName(vmAllImgBean.getStoreName());
                    visualDisplayFollowStore.setUserId(vmProjectImgMsg.getCreateUserId());


                    Intent intent = new Intent(LookProjectMediaActivity.this, RecordListActivity.class);

                    intent.putExtra("displayDetail", displayDetail);
                    intent.putExtra("followStore", visualDisplayFollowStore);


                    startActivity(intent);
                }
                dismissDialog();

            }

            @Override
            public void onFailure(Call<VMProjectImgMsg> call, Throwable t) {
                super.onFailure(call, t);
                dismissDialog();
            }
        });
    }




    /**
     * Latest progress fragment; showProgress makes a new one each time and replaces this
     * reference, so dismissDialog can reach only the latest one.
     */
    private CancelProgressFragment syncProgress;

    private void showProgress() {
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");
    }

    /**
     * Dismisses only when the dialog exists and is showing, so a second call, or a call before the
     * dialog appears, does nothing.
     */
    private void dismissDialog() {
        if (syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
            syncProgress.dismiss();
        }
    }
}
