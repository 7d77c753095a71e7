/*
 * Shows a swipeable pager of media items from the VisualDisplayLog passed in the intent. Each item
 * is an image or, when its URL ends in ".mp4", a looping video. Beside the pager it shows like,
 * approval and rectification-upload controls and a comment list for the item on screen. onCreate
 * reads the extras, then initPanel inflates the layout for the current orientation and runs
 * findView, initData and addAction in that order. Every server request gets its own HandlerHolder,
 * and handleMessage routes each reply by that target. The static currentPostion indexes both the
 * media array and the fragment list, and PicFragment reads it along with the other static views.
 */
package com.syrevel.retailplus.vm;

import android.content.res.ColorStateList;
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
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.jaltetor.upload.FileType;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.retailplus.net.doodle.ShapeEnum;
import com.zenvovio.retailplus.net.doodle.ShapeRatioVo;
import com.zenvovio.util.SingleClick;
import com.syrevel.bo.Control;
import com.syrevel.bo.NewVisualMerchandisingService;
import com.syrevel.bo.entitys.NewVisual.GetReplyListesponseObject;
import com.syrevel.bo.entitys.NewVisual.ImageData;
import com.syrevel.bo.entitys.NewVisual.LikeMedia;
import com.syrevel.bo.entitys.NewVisual.Media;
import com.syrevel.bo.entitys.NewVisual.UploadFileMo;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayLog;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayReply;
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
import com.syrevel.retailplus.vm.imageutil.DrawRectImageView;
import com.syrevel.retailplus.vm.imageutil.HackyViewPager;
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
 * 日常:媒体内容界面
 */
public class LookMediaActivity extends BaseAdapterActivity implements ActivityInterface, Handler.Callback {
    private ImageView btnBack;
    private TextView svpPicCount;
    private ImageView vpdPicDoenload, vpdPraiseCheck, vpdCommentStatus;
    ImageView vpdPraiseStatus;
    private TextView vpdPrasiseCount, vpdCommentCount;
    private TextView mTxtComment,vpdCheckStatus;
    private HackyViewPager vpdViewPager;
    private ListView vpdCommentList;
    /**
     * One PicFragment per media entry, built in initData. List index equals media index, so
     * fragments.get(currentPostion) is always the page on screen.
     */
    List<PicFragment> fragments;
    /**
     * Created lazily by the first PicFragment.initData. Comment voice playback runs
     * MediaPlayer.prepare on it so the blocking prepare stays off the main thread and voice clips
     * are prepared one at a time.
     */
    private static ExecutorService singleThreadExecutor;
    private RelativeLayout vpdButtonHandlerLayout;
    private ImageView vpdButtonHandlerDown, vpdButtonHandlerUp;
    private LinearLayout vpdCommentListFooterLayout, vpdCommentListHeaderLayout;
    /**
     * Shared by comment voice playback in CommentAdapter and by the voice handler. It is stopped
     * on page change, before leaving for the comment screen, and released in onDestroy, after
     * which it must not be used.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Icon of the comment row whose voice animation was last started. The voice handler resets
     * this view's background when playback completes or fails.
     */
    ImageView mImgviewVoice;
    private CommentAdapter commentAdapter;
    private TextView vpdPicPraiseName, vpdPicCommentInfo, vpdPicCommentInfoDate, vpdStoreNameTv, changed_img;
    /**
     * Default text colors of the poster-name view, captured in findView before any rank color is
     * applied, so ranks outside 1 to 4 can restore the layout's own color.
     */
    private ColorStateList commentInfoColors;
    /**
     * Static so the static PicFragment can hide and show the title bar and bottom panel when the
     * picture is tapped.
     */
    private static RelativeLayout vpdContentHandleLayout, vpdPicTitleBar;
    /**
     * Shared by every PicFragment. Each tap flips it, so the panels stay in step no matter which
     * page was tapped.
     */
    private static boolean isShowContent = true;
    /**
     * Lazily created with a 60-second timeout. It is shared by the video cache download and the
     * original-image download.
     */
    private static FinalHttp mFinalHttp = null;
    private View vpdCommentListFooter, vpdCommentListHeader;
    /**
     * Static so PicFragment.loadVideo can switch the play button to its stop image when a video
     * starts.
     */
    static ImageView mImgviewPlay;
    private RelativeLayout vpdCheck;
    private LinearLayout mLinlayoutLikeName;

    // 当前展示的图片
    static int currentPostion = 0;
    // 媒体 位置对应是否原图
    private static Map<Integer, Boolean> recorderShowOriginal = new HashMap<>();
    /**
     * Full list of logs from the intent. findLoadedMedia searches it for the media after the
     * current one, and it is forwarded unchanged to the next screen.
     */
    private List<VisualDisplayLog> visualDisplayLogs;
    VisualDisplayLog dataVisualDisplayLog;
    String mStrCreateVisualId, mStrStoreId;
    private int mIntFirstVisibleItem, mIntVisibleItemCount;
    /**
     * mIsPass holds the verdict last sent for approval so the reply handler can record status 2
     * for pass or 3 for reject. mIsClosed comes from the intent and turns approval into a
     * read-only, dimmed display.
     */
    boolean mIsPass, mIsClosed = false;
    /**
     * When true, onResume fetches the reply list again. A successful reply-list response clears
     * it.
     */
    public static boolean mIsRefresh = false;
    /**
     * Copy of the current media's pass status that approvalColor reads. It is refreshed in
     * initData and on every page change.
     */
    int enumPassStatus;
    /**
     * Project status from the intent, 0 when absent. Status 0 hides the approval control and
     * blocks liking. Only status 1 lets approvalColor show the upload button.
     */
    int mIntProjectStatus;
    /**
     * List position of the selected row, where position 0 is the header and the adapter index is
     * one less. -1 means nothing is selected. The scroll arrows and the handle touch scroll back
     * to this position.
     */
    private int selectIndex = -1;
    private PopupWindow mPopupWindow;
    /**
     * Last reply-list response. It is overwritten both by the full reply fetch and by the
     * like-list refresh.
     */
    private GetReplyListesponseObject mResponseObject;
    private DisplayMetrics metrics;
    /**
     * Root view inflated by initPanel. The delete-confirmation popup is anchored to it and
     * restores its alpha on dismiss.
     */
    private View mView;
    /**
     * Image options built in initData, with memory and disk caching and RGB_565 bitmaps. Each
     * PicFragment uses them when it loads its picture.
     */
    private static DisplayImageOptions mOptions;
    private String visualDisplayId;
    /**
     * hasRight and hasRight2 come from bit tests on the user's rights in checkPermission and
     * checkPermission2. Approval needs hasRight2 together with either hasRight or being the
     * creator named by mStrCreateVisualId.
     */
    boolean hasRight;
    boolean hasRight2;
    private Button btnLoad;
    private View mViewBg;
    private String mediaId;
    ProgressDialog mProgress;
    private String uuid;
    /**
     * Total number of media items, used as the denominator of the "n/total" page label.
     */
    private int picCont = 0;
    private boolean isRectification;
    /**
     * True when the current media was rejected and still needs a replacement. The upload button
     * then opens the photo picker instead of moving on to the next media.
     */
    private boolean isOrange;
    private List<UploadFileMo> uploadFiles = new ArrayList<>();
    /**
     * Each HandlerHolder is a separate Handler target bound to this activity. A request is given
     * the holder whose method should handle its reply, and handleMessage compares msg.getTarget()
     * against each field to route it.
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
     * Dispatches by identity of the target handler, not by msg.what. That lets several request
     * types all use what values 1 to 3 without clashing. Every message counts as handled, so true
     * is returned whichever branch runs.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.getTarget().equals(handler)) {
            loadImage(msg);
        } else if (msg.getTarget().equals(uploadImgHandler)) {// 保存矫正记录
            uploadImgHandlerMethod(msg);
        } else if (msg.getTarget().equals(mSetVerifyImgHandler)) {// 审核图片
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
        } else if (msg.getTarget().equals(mHandlerGetLikeList)) {// 获取点赞列表
            mHandlerGetLikeList(msg);
        }
        return true;
    }


    /**
     * 保存矫正记录
     *
     * @param msg
     */
    private void uploadImgHandlerMethod(Message msg) {
        // The progress dialog is closed before the result is checked, so it goes away on success,
        // on failure and on error alike.
        BaseHelper.closeProgress(mProgress);
        Bundle map = msg.getData();
        // Every reply handler here reads the same message shape. what 1 carries an isSuccess flag
        // with a "response" text for failures, what 2 carries a "response" text, and what 3
        // carries an "errorDesc" text. Each one is shown as a toast.
        switch (msg.what) {
            case 1:
                boolean success = map.getBoolean("isSuccess");
                if (success) {
                    BaseHelper.closeProgress(mProgress);
                    Tool.showToast(getString(R.string.upload_success));
                    // A saved rectification record ends this screen, and finish plays the
                    // slide-out animation.
                    finish();
                } else {
                    Tool.showToast(map.getString("response", ""));
                }
                break;
            case 2:
                Tool.showToast(map.getString("response", ""));
                break;
            case 3:
                Tool.showToast(map.getString("errorDesc", ""));
                break;
        }
    }

    /**
     * 审核图片
     *
     * @param msg
     */
    private void mSetVerifyImgHandlerMethod(Message msg) {
        Bundle map = msg.getData();
        switch (msg.what) {
            case 1:
                boolean success = map.getBoolean("isSuccess");
                if (success) {
                    if (mIsPass) {
                        // The verdict sent was kept in mIsPass, so a pass records status 2 and a
                        // reject records status 3 on the media at the current index. refreshLikeUI
                        // then redraws the tick or cross from that local status without another
                        // fetch.
                        dataVisualDisplayLog.getMedias()[currentPostion].setEnumPassStatus(2);
                    } else {
                        dataVisualDisplayLog.getMedias()[currentPostion].setEnumPassStatus(3);
                    }
                    refreshLikeUI();
                } else {
                    Tool.showToast(map.getString("response", ""));
                }
                break;
            case 2:
                Tool.showToast(map.getString("response", ""));
                break;
            case 3:
                Tool.showToast(map.getString("errorDesc", ""));
                break;
        }
    }

    /**
     * Handles the full reply list. On success it replaces the adapter's data, sets the comment
     * count to the number of replies returned and rebuilds the likers' names from the same
     * response.
     */
    private void mHandlerGetReplyMethod(Message msg) {
        BaseHelper.closeProgress(mProgress);
        Bundle map = msg.getData();
        switch (msg.what) {
            case 1:
                boolean success = map.getBoolean("isSuccess");
                if (success) {
                    // Clearing the flag here means a later onResume fetches again only if
                    // something sets mIsRefresh back to true.
                    mIsRefresh = false;
                    mResponseObject = (GetReplyListesponseObject) msg.getData().get("responseObject");
                    if (mResponseObject != null && mResponseObject.getData() != null) {
                        commentAdapter.setData(mResponseObject.getData().getReplys());
                        commentAdapter.notifyDataSetChanged();
                        // The count shown comes from the length of the returned reply array, so it
                        // replaces the replyCount that initData displayed from the media entry.
                        vpdCommentCount.setText(String.valueOf(mResponseObject.getData().getReplys().length));
                        updateListViewFooter(mResponseObject.getData().getLikeMedias());
                    }
                } else {
                    Tool.showToast(map.getString("response", ""));
                }
                break;
            case 2:
                Tool.showToast(map.getString("response", ""));
                break;
            case 3:
                Tool.showToast(map.getString("errorDesc", ""));
                break;
        }
    }

    /**
     * Handles a like request. The like button is enabled again first, because the click listener
     * disabled it before sending, and every outcome has to release it.
     */
    private void mHandlerLikeRecordMethod(Message msg) {
        vpdPraiseStatus.setEnabled(true);
        Bundle map = msg.getData();
        switch (msg.what) {
            case 1:
                boolean success = map.getBoolean("isSuccess");
                if (success) {
                    // On success only the local copy is updated, marking the media liked and
                    // raising its count by one, for example from 4 to 5. The reply list is then
                    // fetched again through mHandlerGetLikeList, which only redraws the likers'
                    // names.
                    dataVisualDisplayLog.getMedias()[currentPostion].setMyLike(true);
                    dataVisualDisplayLog.getMedias()[currentPostion]
                            .setLikeCount(dataVisualDisplayLog.getMedias()[currentPostion].getLikeCount() + 1);
                    refreshLikeUI();
                    // 获取点赞列表
                    Control.getControl().getNewVisualMerchandisingService()
                            .getReplyList(this, mHandlerGetLikeList,
                                    dataVisualDisplayLog.getMedias()[currentPostion].getMediaId());
                } else {
                    BaseHelper.closeProgress(mProgress);
                    Tool.showToast(map.getString("response", ""));
                }
                break;
            case 2:
                BaseHelper.closeProgress(mProgress);
                Tool.showToast(map.getString("response", ""));
                break;
            case 3:
                BaseHelper.closeProgress(mProgress);
                Tool.showToast(map.getString("errorDesc", ""));
                break;
        }
    }

    /**
     * Mirror of the like handler. On success it clears the liked flag, lowers the local count by
     * one, for example from 5 to 4, and refreshes the likers' names through mHandlerGetLikeList.
     */
    private void mHandlerUnLikeRecordMethod(Message msg) {
        vpdPraiseStatus.setEnabled(true);
        Bundle map = msg.getData();
        switch (msg.what) {
            case 1:
                boolean success = map.getBoolean("isSuccess");
                if (success) {
                    dataVisualDisplayLog.getMedias()[currentPostion].setMyLike(false);
                    dataVisualDisplayLog.getMedias()[currentPostion]
                            .setLikeCount(dataVisualDisplayLog.getMedias()[currentPostion].getLikeCount() - 1);
                    refreshLikeUI();
                    // 获取点赞列表
                    Control.getControl().getNewVisualMerchandisingService()
                            .getReplyList(this, mHandlerGetLikeList,
                                    dataVisualDisplayLog.getMedias()[currentPostion].getMediaId());
                } else {
                    BaseHelper.closeProgress(mProgress);
                    Tool.showToast(map.getString("response", ""));
                }
                break;
            case 2:
                BaseHelper.closeProgress(mProgress);
                Tool.showToast(map.getString("response", ""));
                break;
            case 3:
                BaseHelper.closeProgress(mProgress);
                Tool.showToast(map.getString("errorDesc", ""));
                break;
        }
    }

    private void mHandlerDeleteReplyMethod(Message msg) {
        Bundle map = msg.getData();
        switch (msg.what) {
            case 1:
                boolean success = map.getBoolean("isSuccess");
                if (success) {
                    // After a delete succeeds, the popup is closed, marks drawn for the deleted
                    // comment are cleared and the selection is reset to none. The list is then
                    // fetched again, and that handler closes the progress dialog opened by the
                    // confirm button.
                    popupWindowClearDismiss();
                    fragments.get(currentPostion).clearRect();
                    selectIndex = -1;
                    commentAdapter.setSelectPostin(-1);
                    // 获取回复列表
                    Control.getControl().getNewVisualMerchandisingService()
                            .getReplyList(this, mHandlerGetReply,
                                    dataVisualDisplayLog.getMedias()[currentPostion].getMediaId());
                } else {
                    BaseHelper.closeProgress(mProgress);
                    Tool.showToast(map.getString("response", ""));
                }
                break;
            case 2:
                BaseHelper.closeProgress(mProgress);
                Tool.showToast(map.getString("response", ""));
                break;
            case 3:
                BaseHelper.closeProgress(mProgress);
                Tool.showToast(map.getString("errorDesc", ""));
                break;
        }
    }

    /**
     * Voice playback on the main thread. what 1 plays the URL in the message data, and only while
     * a voice icon is set. what 2 is sent by the player's completion listener and by a failed
     * prepare, and it stops the animation and restores the idle voice icon.
     */
    private void mHandlerSetVoiceBgMethod(Message msg) {
        switch (msg.what) {
            case 1:
                if (mImgviewVoice != null) {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    try {
                        // reset must come before setDataSource, because the shared player may
                        // still hold a previous clip and setting a new source is only allowed in
                        // the idle state.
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
     * Handles the reply-list response requested after a like or unlike. Only the likers' names are
     * rebuilt, and the comment rows are left as they are.
     */
    private void mHandlerGetLikeList(Message msg) {
        BaseHelper.closeProgress(mProgress);
        Bundle map = msg.getData();
        switch (msg.what) {
            case 1:
                boolean success = map.getBoolean("isSuccess");
                if (success) {
                    mResponseObject = (GetReplyListesponseObject) msg.getData().get("responseObject");
                    if (mResponseObject != null && mResponseObject.getData() != null) {
                        updateListViewFooter(mResponseObject.getData().getLikeMedias());
                    }
                } else {
                    Tool.showToast(map.getString("response", ""));
                }
                break;
            case 2:
                Tool.showToast(map.getString("response", ""));
                break;
            case 3:
                Tool.showToast(map.getString("errorDesc", ""));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Both extras are read before initPanel because initData indexes the media array with
        // currentPostion straight away. Without a "position" extra, the static value from any
        // earlier use stays in place.
        if (intent != null && intent.hasExtra("data")) {
            dataVisualDisplayLog = (VisualDisplayLog) (intent.getSerializableExtra("data"));
        }
        if (intent != null && intent.hasExtra("position")) {
            currentPostion = intent.getIntExtra("position", 0);
        }
        // Unchecked cast of the serialized list. It is null when the extra is missing, and
        // findLoadedMedia then returns null.
        visualDisplayLogs = (List<VisualDisplayLog>) intent.getSerializableExtra("visualDisplayLogs");
        initPanel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches replies again for the item on screen only when mIsRefresh is set, so an ordinary
        // resume costs no request.
        if (mIsRefresh) {
            // 获取回复列表
            Control.getControl().getNewVisualMerchandisingService()
                    .getReplyList(this, mHandlerGetReply,
                            dataVisualDisplayLog.getMedias()[currentPostion].getMediaId());
        }
    }

    @Override
    public void findView() {
        // Called from initPanel after every setContentView, so all view fields point into the
        // layout for the current orientation.
        vpdPicTitleBar = (RelativeLayout) findViewById(R.id.visual_project_details_pic_title_bar);
        btnBack = (ImageView) findViewById(R.id.visual_project_details_pic_back);
        svpPicCount = (TextView) findViewById(R.id.visual_priject_detial_pic_count);
        vpdPicDoenload = (ImageView) findViewById(R.id.visual_project_original_pic_download);// 原图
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

        // Header and footer are inflated without a parent and added to the list here, before
        // initData sets the adapter. The header then takes list position 0 and the footer the last
        // position, and comment rows sit between them, shifted by one.
        vpdCommentListFooter = LayoutInflater.from(this).inflate(R.layout.layout_vpd_content_pic_comment_footer, null);
        vpdCommentListHeader = LayoutInflater.from(this).inflate(R.layout.layout_vpd_content_pic_comment_header, null);
        vpdCommentListFooterLayout = (LinearLayout) vpdCommentListFooter.findViewById(R.id.visual_project_detail_comment_footer_layout);
        vpdCommentListHeaderLayout = (LinearLayout) vpdCommentListHeader.findViewById(R.id.visual_project_detail_comment_header_layout);
        // The likers' names live in the header and the poster's name, date and store in the
        // footer. updateListViewFooter fills both.
        mLinlayoutLikeName = (LinearLayout) vpdCommentListHeader.findViewById(R.id.layout_vpd_content_pic_comment_footer_linlayout_name);

        vpdPicPraiseName = (TextView) vpdCommentListHeader.findViewById(R.id.visual_project_details_pic_praise_name);
        vpdPicCommentInfo = (TextView) vpdCommentListFooter.findViewById(R.id.visual_project_details_pic_publish_info);
        // Captured before any setTextColor call, so it holds the layout's original colors.
        commentInfoColors = vpdPicCommentInfo.getTextColors();
        vpdPicCommentInfoDate = (TextView) vpdCommentListFooter.findViewById(R.id.visual_project_details_pic_publish_time);
        vpdStoreNameTv = (TextView) vpdCommentListFooter.findViewById(R.id.visual_project_store_name_tv);
        vpdCommentList.addHeaderView(vpdCommentListHeader);
        vpdCommentList.addFooterView(vpdCommentListFooter);
        mViewBg = findViewById(R.id.fragment_visual_project_item_details_pic_view_bg);
        btnLoad = (Button) findViewById(R.id.visual_project_details_upload_btn);
    }

    @Override
    public void initData() {
        // Permissions are resolved first because refreshLikeUI, called later in this method, reads
        // hasRight and hasRight2.
        checkPermission();
        checkPermission2();
        mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        mStrStoreId = getIntent().getStringExtra("storeId");
        mStrCreateVisualId = getIntent().getStringExtra("createVisualId");
        mIsClosed = getIntent().getBooleanExtra("IsClosed", false);
        mIntProjectStatus = getIntent().getIntExtra("projectStatus", 0);
        // These lines index the media array without checking it, so the intent must carry a data
        // log with at least currentPostion + 1 media entries.
        enumPassStatus = dataVisualDisplayLog.getMedias()[currentPostion]
                .getEnumPassStatus();
        mediaId = dataVisualDisplayLog.getMedias()[currentPostion]
                .getMediaId();
        visualDisplayId = getIntent().getStringExtra("visualDisplayId");

        isRectification = getIntent().getBooleanExtra("isRectification", false);

        // Must follow the reads of mIntProjectStatus and enumPassStatus just above, since
        // approvalColor decides from both.
        approvalColor();

        vpdButtonHandlerDown.setVisibility(View.GONE);
        vpdButtonHandlerUp.setVisibility(View.GONE);

        // The adapter gets the activity's shared player, and its constructor installs the
        // completion listener that resets voice icons.
        commentAdapter = new CommentAdapter(mediaPlayer);
        vpdCommentList.setAdapter(commentAdapter);
        // The first reply fetch runs after a 100 ms delay. The lambda reads currentPostion when it
        // runs, not when it is posted.
        new Handler().postDelayed(
                () -> // 获取回复列表
                        Control.getControl().getNewVisualMerchandisingService()
                                .getReplyList(this, mHandlerGetReply,
                                        dataVisualDisplayLog.getMedias()[currentPostion].getMediaId()),
                100);
        if (dataVisualDisplayLog != null && dataVisualDisplayLog.getMedias() != null) {
            picCont = dataVisualDisplayLog.getMedias().length;// 图片总数
            fragments = new ArrayList<>();
            // Each fragment receives its own serialized media and its index. PicFragment compares
            // that index with currentPostion to decide whether to load at once.
            for (int i = 0; i < dataVisualDisplayLog.getMedias().length; i++) {
                Bundle data = new Bundle();
                data.putSerializable("dataMedia", dataVisualDisplayLog.getMedias()[i]);
                data.putInt("selectPostion", i);
                PicFragment fragment = new PicFragment();
                fragment.setArguments(data);
                fragments.add(fragment);
            }
            BannerAdapter bannerAdapter = new BannerAdapter(getSupportFragmentManager(), fragments);
            vpdViewPager.setAdapter(bannerAdapter);
            // Moves to the item chosen by the caller. onPageSelected may not fire for this first
            // page, so the fragment's own initData loads it.
            vpdViewPager.setCurrentItem(currentPostion);
            int likeCount = dataVisualDisplayLog.getMedias()[currentPostion].getLikeCount();// 点赞总数
            vpdCommentCount.setText(String.valueOf(dataVisualDisplayLog.getMedias()[currentPostion].getReplyCount()));
            refreshLikeUI();
            showOrHidePlayButton();
        }
        updatePicCount();
    }

    /**
     * Sets the status text color and upload button only when the project status is 1. Pass
     * statuses 1 and 2 hide the button. Status 3 shows it orange and marks it to open the picker.
     * Status 4 shows it gray. Any other status leaves the button as it was. Other project statuses
     * hide the button.
     */
    private void approvalColor() {
        if(mIntProjectStatus == 1){
            switch (enumPassStatus){
                case 1:
                case 2:
                    vpdCheckStatus.setTextColor(getResources().getColor(
                            R.color.white));
                    btnLoad.setVisibility(View.GONE);
                    break;
                case 3:
                    isOrange = true;
                    btnLoad.setVisibility(View.VISIBLE);
                    btnLoad.setBackgroundResource(R.drawable.bg_shape_orange);
                    vpdCheckStatus.setTextColor(getResources().getColor(
                            R.color.white));
                    break;
                case 4:
                    isOrange = false;
                    // 更换已加载图片 灰色背景
                    btnLoad.setVisibility(View.VISIBLE);
                    btnLoad.setBackgroundResource(R.drawable.bg_shape_gray);
                    vpdCheckStatus.setTextColor(getResources().getColor(
                            R.color.fourth_gray));
                    break;
            }
        }else{
            vpdCheckStatus.setTextColor(getResources().getColor(
                    R.color.white));
            btnLoad.setVisibility(View.GONE);
        }
    }


    private class MyOnclickListener implements View.OnClickListener {
        @SingleClick
        @Override
        public void onClick(View v) {
            // The view id decides the action. Several ids share the comment action so the icon,
            // the count and the text all open the same screen.
            switch (v.getId()) {
                case R.id.visual_project_details_pic_back:
                    onBackPressed();
                    break;
                case R.id.visual_project_original_pic_download:
                    // Saves the full picture of the item on screen through its fragment.
                    fragments.get(currentPostion).downLoadOriginal();
                    break;
                case R.id.fragment_visual_project_item_deails_pic_txt_commmnet:
                case R.id.visual_priject_detial_pic_message_count:
                case R.id.visual_project_detail_pic_message:
                    // Voice playback is stopped before opening the comment screen in "hide" mode
                    // for the current media, since that screen does not stop the shared player.
                    stopMedia();
                    AddCommentActivityNew.start(LookMediaActivity.this,
                            dataVisualDisplayLog.getMedias()[currentPostion], mStrStoreId, "hide");
                    LookMediaActivity.this.overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
                    break;
                case R.id.fragment_visual_project_item_details_pic_imgview_down:
                    // The arrow's own Y is used as the list offset, so the selected row scrolls to
                    // where the arrow sat before the arrow is hidden.
                    int top = (int) vpdButtonHandlerDown.getY();
                    vpdCommentList.setSelectionFromTop(selectIndex, top);
                    vpdButtonHandlerDown.setVisibility(View.GONE);
                    break;
                case R.id.fragment_visual_project_item_details_pic_imgview_up:
                    int topDown = (int) vpdButtonHandlerUp.getY();
                    vpdCommentList.setSelectionFromTop(selectIndex, topDown);
                    vpdButtonHandlerUp.setVisibility(View.GONE);
                    break;
                // 上传按钮
                case R.id.visual_project_details_upload_btn:

                    // For a media that still needs its replacement, the upload button opens the
                    // camera or album chooser instead of moving on.
                    if (isOrange) {
                        showDialog();
                        return;
                    }
                    Intent intent = new Intent(LookMediaActivity.this, LookMediaNewActivity.class);
                    // The next screen gets a one-entry log holding the media that follows the
                    // current one in a rectification log, opened at position 0 with the same
                    // project extras. When no such media exists, a toast is shown and nothing
                    // opens.
                    Media [] medias = new Media[1] ;
                    Media media = dataVisualDisplayLog.getMedias()[currentPostion];
                    Media loadedMedia = findLoadedMedia(media.getMediaId());
                    if (loadedMedia == null) {
                        Tool.showToast(R.string.no_data);
                        return;
                    }
                    medias[0] = loadedMedia ;
                    VisualDisplayLog visualDisplayLog = new VisualDisplayLog();
                    visualDisplayLog.setMedias(medias);
                    intent.putExtra("data", visualDisplayLog );
                    intent.putExtra("position", 0);
                    // The full log list is forwarded so the next screen can search it the same
                    // way.
                    intent.putExtra("visualDisplayLogs", (Serializable) visualDisplayLogs);
                    intent.putExtra("IsClosed", mIsClosed) ;
                    intent.putExtra("createVisualId", mStrCreateVisualId) ;
                    intent.putExtra("storeId", mStrStoreId) ;
                    intent.putExtra("projectStatus", mIntProjectStatus);
                    intent.putExtra("visualDisplayId", visualDisplayId);
                    intent.putExtra("isRectification", isRectification);
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Holds the row's subviews, stored as the row's tag, so binding does not look them up again.
     */
    class ViewHolder {
        ImageView vpdButtonhandle, vpdCpmmentHead,
                vpdCommentDeleteback, vpdCommentFeedback, vpdCommnetVoice;
        TextView vpdCommentName, vpdCommentContent,
                vpdCommentTime, vpdCommentVoiceTime;
        RelativeLayout relalayoutVoice;
        LinearLayout vpdCommentLayout,
                vpdCommnetVoiceLayout, vpdCommentFeedbackLayout;
        ImageView ivImage1, ivImage2, ivImage3;
    }

    /**
     * Binds the reply array to comment rows. It also owns the state for one voice clip at a time:
     * which row started it, and the shared animation and player. It highlights the row at
     * selectPostion.
     */
    private class CommentAdapter extends BaseAdapter {
        private VisualDisplayReply visualDisplayReplies[];
        /**
         * Adapter index of the highlighted reply, which is the list position minus the header. -1
         * highlights no row.
         */
        private int selectPostion = -1;
        private boolean isScroll = false;
        /**
         * Adapter index of the row whose voice was last started, used to tell a stop tap from a
         * play tap and to keep the animation on that row when rows are rebound.
         */
        private int mPosition = -1;
        private MediaPlayer mediaPlayer;

        CommentAdapter(MediaPlayer mediaPlayer) {
            this.mediaPlayer = mediaPlayer;
            // The completion callback posts message 2 so the icon reset runs on the main thread
            // through the voice handler.
            mediaPlayer.setOnCompletionListener(mp -> mHandlerSetVoiceBg.sendEmptyMessage(2));
        }

        public void setData(VisualDisplayReply[] visualDisplayReplies) {
            this.visualDisplayReplies = visualDisplayReplies;
        }

        VisualDisplayReply[] getVisualDisplayReplies() {
            return visualDisplayReplies;
        }

        @Override
        public int getCount() {
            // A null array before the first fetch counts as empty, so the list shows only the
            // header and footer.
            return visualDisplayReplies == null ? 0
                    : visualDisplayReplies.length;
        }

        @Override
        public Object getItem(int position) {
            return visualDisplayReplies == null ? null
                    : visualDisplayReplies[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A row cached in rowViews for this position is reused with its tag. Otherwise a fresh
            // row is inflated and its views are bound into a new ViewHolder stored as the tag.
            View mView = rowViews.get(position);
            final ViewHolder holder;
            if (mView == null) {
                mView = getLayoutInflater().inflate(R.layout.layout_vpd_comment_pic_item,
                        null);
                holder = new ViewHolder();
                holder.vpdButtonhandle = (ImageView) mView
                        .findViewById(R.id.visual_project_details_pic_handle_button);
                holder.vpdCommentLayout = (LinearLayout) mView
                        .findViewById(R.id.visual_project_detail_comment_item);
                holder.vpdCpmmentHead = (ImageView) mView
                        .findViewById(R.id.vsual_project_comment_header);
                holder.vpdCommentName = (TextView) mView
                        .findViewById(R.id.visual_project_comment_name);
                holder.vpdCommentContent = (TextView) mView
                        .findViewById(R.id.vsual_project_comment_content);
                holder.vpdCommnetVoiceLayout = (LinearLayout) mView
                        .findViewById(R.id.vsual_project_comment_voice_layout);
                holder.vpdCommnetVoice = (ImageView) mView
                        .findViewById(R.id.vsual_project_comment_voice);
                holder.vpdCommentVoiceTime = (TextView) mView
                        .findViewById(R.id.vsual_project_comment_voice_time);
                holder.vpdCommentFeedbackLayout = (LinearLayout) mView
                        .findViewById(R.id.visual_project_comment_feedback_layout);
                holder.vpdCommentTime = (TextView) mView
                        .findViewById(R.id.visual_project_comment_feedback_txt_time);
                holder.vpdCommentFeedback = (ImageView) mView
                        .findViewById(R.id.visual_project_comment_feedback_buton);
                holder.vpdCommentDeleteback = (ImageView) mView
                        .findViewById(R.id.visual_project_comment_delete_buton);
                holder.relalayoutVoice = (RelativeLayout) mView
                        .findViewById(R.id.layout_vpd_comment_pic_item_relalayout_voice);
                holder.ivImage1 = (ImageView) mView.findViewById(R.id.iv_image1);
                holder.ivImage2 = (ImageView) mView.findViewById(R.id.iv_image2);
                holder.ivImage3 = (ImageView) mView.findViewById(R.id.iv_image3);
                mView.setTag(holder);
            } else {
                holder = (ViewHolder) mView.getTag();
            }
            final VisualDisplayReply visualDisplayReply = visualDisplayReplies[position];
            // A reply that names an original reply is shown as an HTML line of this user's name in
            // a fixed color per rank, then the reply hint string, then the original author's name
            // in that author's rank color. Ranks 1 to 4 each have a color and any other rank uses
            // white.
            if (visualDisplayReply.getOriginalId() != null
                    && !visualDisplayReply.getOriginalId().equals("")) {
                StringBuilder buffer;
                switch (visualDisplayReply.getUserRank()) {
                    case 1:
                        buffer = new StringBuilder(
                                "<font color = #964696 >" + visualDisplayReply.getUserName()
                                        + "</font></br>");
                        break;
                    case 2:
                        buffer = new StringBuilder(
                                "<font color = #E66E0A >" + visualDisplayReply.getUserName()
                                        + "</font></br>");
                        break;
                    case 3:
                        buffer = new StringBuilder(
                                "<font color = #3269AF >" + visualDisplayReply.getUserName()
                                        + "</font></br>");
                        break;
                    case 4:
                        buffer = new StringBuilder(
                                "<font color = #96AA14 >" + visualDisplayReply.getUserName()
                                        + "</font></br>");
                        break;
                    default:
                        buffer = new StringBuilder(
                                "<font color = #FFFFFF >" + visualDisplayReply.getUserName()
                                        + "</font></br>");
                        break;
                }
                buffer.append(" ");
                buffer.append(getString(R.string.dailyrecord_discusssendhint));
                buffer.append(" ");
                // Every reply whose id equals this reply's originalId appends its author, so the
                // target name is omitted when the original is not in the array.
                for (VisualDisplayReply displayReply : visualDisplayReplies) {
                    if (displayReply.getReplyId().equals(
                            visualDisplayReply.getOriginalId())) {
                        switch (displayReply.getUserRank()) {
                            case 1:
                                buffer.append("<font color = #964696 >");
                                buffer.append(displayReply.getUserName());
                                buffer.append("</font></br>");
                                break;
                            case 2:
                                buffer.append("<font color = #E66E0A >");
                                buffer.append(displayReply.getUserName());
                                buffer.append("</font></br>");
                                break;
                            case 3:
                                buffer.append("<font color = #3269AF >");
                                buffer.append(displayReply.getUserName());
                                buffer.append("</font></br>");
                                break;
                            case 4:
                                buffer.append("<font color = #96AA14 >");
                                buffer.append(displayReply.getUserName());
                                buffer.append("</font></br>");
                                break;
                            default:
                                buffer.append("<font color = #FFFFFF >");
                                buffer.append(displayReply.getUserName());
                                buffer.append("</font></br>");
                                break;
                        }
                    }
                }
                holder.vpdCommentName.setText(Html.fromHtml(buffer.toString()));
            } else {
                // A direct comment shows the plain name, colored by rank through color resources
                // rather than HTML.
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
                    default:
                        holder.vpdCommentName.setTextColor(getResources().getColor(R.color.white));
                        break;
                }
            }
            // Text replies show their text. A reply with no text but a drawn mark shows the mark
            // hint string.
            if (visualDisplayReply.getReplyString() != null
                    && !visualDisplayReply.getReplyString().equals("")) {
                holder.vpdCommentContent.setText(visualDisplayReply.getReplyString());
            } else if (visualDisplayReply.isHasReg()) {
                holder.vpdCommentContent
                        .setText(getString(R.string.vm_Have_a_mark));
            }
            // 语音
            if (visualDisplayReply.getSoundUrl() != null) {
                holder.vpdCommentVoiceTime.setText(visualDisplayReply.getSoundLen());
            }
            // The selected row gets a translucent highlight, the feedback bar, the handle and
            // selected voice styling. It also shows its time, converted from GMT+8 to the device
            // zone and shown in friendly form.
            if (position == selectPostion) {
                holder.vpdCommentLayout.setBackgroundColor(getResources().getColor(R.color.white_transparent60));
                holder.vpdCommentFeedbackLayout.setVisibility(View.VISIBLE);
                holder.vpdButtonhandle.setVisibility(View.VISIBLE);
                holder.vpdCommnetVoiceLayout.setBackgroundResource(R.drawable.visual_project_detail_comment_voice_bg_selected);
                holder.vpdCommentVoiceTime.setTextColor(getResources().getColor(R.color.new_transparent30));
                holder.vpdCommentTime.setVisibility(View.VISIBLE);
                try {
                    String strTime = TimeZoneUtil.timezoneGMT8ToDefault(
                            visualDisplayReply.getReplyDate());
                    holder.vpdCommentTime.setText(RVDateTime.RVfriendlyFormat(RVDateTime
                            .parseDate(strTime, "yyyy-MM-dd HH:mm:ss")));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                holder.vpdCommentContent.setTextColor(getResources().getColor(R.color.new_transparent80));
            } else {
                holder.vpdCommentFeedbackLayout.setVisibility(View.INVISIBLE);
                holder.vpdButtonhandle.setVisibility(View.GONE);
                holder.vpdCommentContent
                        .setTextColor(getResources().getColor(R.color.white_transparent90));
                holder.vpdCommnetVoiceLayout.setBackgroundResource(R.drawable.visual_project_detail_comment_voice_bg_noselected);
                holder.vpdCommentVoiceTime
                        .setTextColor(getResources().getColor(R.color.white));
                holder.vpdCommentTime.setVisibility(View.GONE);
            }
            // 语音动画播放
            if (mPosition == position && animationDrawable != null
                    && animationDrawable.isRunning()) {
                animationDrawable.stop();
                mImgviewVoice = holder.vpdCommnetVoice;
                holder.vpdCommnetVoice
                        .setBackgroundResource(R.anim.visual_project_detail_pic_voice_play);
                animationDrawable = (AnimationDrawable) holder.vpdCommnetVoice
                        .getBackground();
                animationDrawable.start();
            } else {
                holder.vpdCommnetVoice
                        .setBackgroundResource(R.drawable.button_voice2_vmp4);
            }
            // The voice button first pauses the current video, if it is playing, and resets the
            // play button, so video and voice do not play together.
            holder.vpdCommnetVoiceLayout.setTag(position);
            holder.vpdCommnetVoiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fragments.get(currentPostion).getmVideoview().isPlaying()) {
                        fragments.get(currentPostion).getmVideoview().pause();
                        mImgviewPlay.setImageResource(R.drawable.button_play_vmp4);
                    }
                    // A tap on the row already playing stops the player and the animation, acting
                    // as a stop toggle. If the animation has already ended, the same tap plays the
                    // clip again.
                    if (mPosition == position) {
                        if (animationDrawable != null
                                && animationDrawable.isRunning()) {
                            if (mediaPlayer.isPlaying())
                                mediaPlayer.stop();
                            if (mPosition != position) {
                                mPosition = position;
                                holder.vpdCommnetVoiceLayout.setTag(mPosition);
                            }
                            // 更改图标
                            if (animationDrawable != null
                                    && animationDrawable.isRunning()) {
                                animationDrawable.stop();
                                mImgviewVoice
                                        .setBackgroundResource(R.drawable.button_voice2_vmp4);
                            }

                        } else {
                            playVoice();
                        }
                    } else {
                        // A tap on another row stops any running playback and animation, then
                        // plays this row's clip.
                        if (animationDrawable != null
                                && animationDrawable.isRunning()) {
                            if (mediaPlayer.isPlaying())
                                mediaPlayer.stop();
                            animationDrawable.stop();
                            mImgviewVoice
                                    .setBackgroundResource(R.drawable.button_voice2_vmp4);
                        }
                        playVoice();
                    }
                }

                // Records this row as the playing one, starts the wave animation on its icon and
                // queues preparation on the single-thread executor.
                private void playVoice() {
                    mPosition = position;
                    try {
                        mImgviewVoice = holder.vpdCommnetVoice;
                        mImgviewVoice
                                .setBackgroundResource(R.anim.visual_project_detail_pic_voice_play);
                        animationDrawable = (AnimationDrawable) mImgviewVoice
                                .getBackground();
                        animationDrawable.start();
                        singleThreadExecutor
                                .execute(() -> {
                                    (mediaPlayer).setAudioStreamType(AudioManager.STREAM_MUSIC);
                                    try {
                                        (mediaPlayer).reset();
                                        mediaPlayer.setDataSource(visualDisplayReply.getSoundUrl());
                                        mediaPlayer.prepare();
                                        // The player starts only if the animation is still running
                                        // once prepare returns. A stop tap during a slow prepare
                                        // therefore leaves the clip silent.
                                        if (animationDrawable != null
                                                && animationDrawable.isRunning()) {
                                            mediaPlayer.start();
                                        }

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        // A failed load sends message 2 so the icon and animation
                                        // are reset on the main thread.
                                        mHandlerSetVoiceBg.sendEmptyMessage(2);
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // 反馈
            holder.vpdCommentFeedback.setOnClickListener(v -> {
                stopMedia();
                AddCommentActivityNew.start(LookMediaActivity.this,
                        dataVisualDisplayLog.getMedias()[currentPostion],
                        mStrStoreId, "show", visualDisplayReply.getReplyId(),
                        visualDisplayReply.getUserName(),
                        visualDisplayReply.getUserRank());
                LookMediaActivity.this.overridePendingTransition(
                        R.anim.in_from_right_200ms, R.anim.remain);
            });
            // The head icon marks replies that carry a drawn mark on the picture.
            if (visualDisplayReply.isHasReg()) {
                holder.vpdCpmmentHead.setVisibility(View.VISIBLE);
            } else {
                holder.vpdCpmmentHead.setVisibility(View.INVISIBLE);
            }
            // Reply type 0 is text: the content line is hidden when there is neither text nor a
            // mark, and the voice block is hidden. Any other type shows only the voice block.
            if (visualDisplayReply.getReplyType() == 0) {
                if (TextUtils.isEmpty(visualDisplayReply.getReplyString()) && !visualDisplayReply.isHasReg()) {
                    holder.vpdCommentContent.setVisibility(View.GONE);
                } else {
                    holder.vpdCommentContent.setVisibility(View.VISIBLE);
                }
                holder.relalayoutVoice.setVisibility(View.GONE);
            } else {
                holder.vpdCommentContent.setVisibility(View.GONE);
                holder.relalayoutVoice.setVisibility(View.VISIBLE);
            }
            // The user's own replies get a delete button and no feedback button, and other users'
            // replies get the opposite.
            if (visualDisplayReply.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
                holder.vpdCommentFeedback.setVisibility(View.GONE);
                holder.vpdCommentDeleteback.setVisibility(View.VISIBLE);
            } else {
                holder.vpdCommentFeedback.setVisibility(View.VISIBLE);
                holder.vpdCommentDeleteback.setVisibility(View.GONE);
            }
            holder.vpdCommentDeleteback
                    .setOnClickListener(v -> initRequestWindow(visualDisplayReply.getReplyId(), position));
            // Up to three image thumbnails, each loaded with Glide and opening the full list in
            // LookPictureActivity at its own index. Example: a list of two images shows the first
            // and second thumbnails and hides the third. Hidden thumbnails drop their click
            // listener so a reused row cannot open a stale list.
            if (visualDisplayReply.getReplyImgList() != null && visualDisplayReply.getReplyImgList().size() >= 3) {
                holder.ivImage3.setVisibility(View.VISIBLE);
                holder.ivImage3.setOnClickListener(v -> LookPictureActivity.start(LookMediaActivity.this, visualDisplayReply.getReplyImgList(), 2));
                Glide.with(holder.ivImage3).load(visualDisplayReply.getReplyImgList().get(2)).into(holder.ivImage3);
            } else {
                holder.ivImage3.setVisibility(View.GONE);
                holder.ivImage3.setOnClickListener(null);
            }
            if (visualDisplayReply.getReplyImgList() != null && visualDisplayReply.getReplyImgList().size() >= 2) {
                holder.ivImage2.setVisibility(View.VISIBLE);
                holder.ivImage2.setOnClickListener(v -> LookPictureActivity.start(LookMediaActivity.this, visualDisplayReply.getReplyImgList(), 1));
                Glide.with(holder.ivImage2).load(visualDisplayReply.getReplyImgList().get(1)).into(holder.ivImage2);
            } else {
                holder.ivImage2.setVisibility(View.GONE);
                holder.ivImage2.setOnClickListener(null);
            }
            if (visualDisplayReply.getReplyImgList() != null && visualDisplayReply.getReplyImgList().size() >= 1) {
                holder.ivImage1.setVisibility(View.VISIBLE);
                holder.ivImage1.setOnClickListener(v -> LookPictureActivity.start(LookMediaActivity.this, visualDisplayReply.getReplyImgList(), 0));
                Glide.with(holder.ivImage1).load(visualDisplayReply.getReplyImgList().get(0)).into(holder.ivImage1);
            } else {
                holder.ivImage1.setVisibility(View.GONE);
                holder.ivImage1.setOnClickListener(null);
            }
            return mView;
        }

        /**
         * Set from the list's click handler with the adapter index, or -1 to clear the highlight.
         * The caller must call notifyDataSetChanged.
         */
        void setSelectPostin(int selectPostion) {
            this.selectPostion = selectPostion;
        }

        public void setScroll(boolean isScroll) {
            this.isScroll = isScroll;
        }
    }

    /**
     * Row cache that getView reads by position before inflating a new row.
     */
    private Map<Integer, View> rowViews = new HashMap<>();
    /**
     * Wave animation of the voice clip currently playing, shared by the adapter, its click
     * handlers and the voice handler.
     */
    AnimationDrawable animationDrawable;

    /**
     * One page of the pager. It shows a zoomable picture with drawable marks, or a cached, looping
     * video. Being static, it reaches the activity only through static fields such as
     * currentPostion, the panel views, the play button, mFinalHttp and the shared executor.
     */
    public static class PicFragment extends android.support.v4.app.Fragment implements ActivityInterface {
        private View rootView;
        private DrawRectImageView imagePic;
        private FullScreenVideoView mVideoview;
        private Media dataMedia;
        private PhotoViewAttacher mAttacher;
        private int selectPostion;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle data = getArguments();
            // The media and index come from the arguments bundle that initData built for this
            // page.
            dataMedia = (Media) data.getSerializable("dataMedia");
            selectPostion = data.getInt("selectPostion");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            rootView = inflater.inflate(
                    R.layout.layout_visual_project_item_detial_pic_item, container,
                    false);
            return rootView;
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            // Views are bound, data loaded and listeners added only once the host activity exists,
            // since these steps touch the activity's static views.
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

        @Override
        public void initData() {
            // The executor is static, made by the first fragment that reaches initData and kept
            // for every later one.
            if (singleThreadExecutor == null) {
                singleThreadExecutor = Executors.newSingleThreadExecutor();
            }
            // PhotoViewAttacher gives pinch zoom. The image view listens for matrix changes so
            // drawn marks follow zoom and pan.
            mAttacher = new PhotoViewAttacher(imagePic);
            imagePic.setPhotoViewAttacher(mAttacher);
            mAttacher.setOnMatrixChangeListener(imagePic);
            // Records false under the activity's current index, not this page's own index.
            recorderShowOriginal.put(currentPostion, false);
            // Only the page matching the current index loads at once. Other pages load when
            // onPageSelected calls showPic.
            if (selectPostion == currentPostion) {
                showPic();
            }
        }

        public void showPic() {
            // A media counts as video only when its mid URL ends in ".mp4". A null URL goes the
            // image path.
            if (dataMedia.getMidUrl() != null && dataMedia.getMidUrl().endsWith(".mp4")) {
                loadVideo(dataMedia.getMidUrl());
            } else {
                mVideoview.setVisibility(View.GONE);
                imagePic.setVisibility(View.VISIBLE);
                // Marks from a comment shown earlier are cleared before the picture is loaded
                // again.
                imagePic.clearRect();
                displayImagePic();
            }
        }

        public void loadVideo(String videoUrl) {
            // A video starts playing as soon as it is ready, so the play button shows the stop
            // image straight away.
            mImgviewPlay.setImageResource(R.drawable.button_stop_vmp4);
            mVideoview.setVisibility(View.VISIBLE);
            imagePic.setVisibility(View.GONE);
            String videoPath = videoUrl.substring(videoUrl.lastIndexOf("/"), videoUrl.length());
            File f = new File(Environment.getExternalStorageDirectory() + "/syrevel/visual");
            // Makes sure the cache directory exists. An existing path that is not executable or
            // not a directory is deleted and made again.
            if (!f.exists()) {
                f.mkdirs();
            } else if (!f.canExecute()) {
                f.delete();
                f.mkdirs();
            } else if (!f.isDirectory()) {
                f.delete();
                f.mkdirs();
            }
            File videoFile = new File(Environment.getExternalStorageDirectory() + "/syrevel/visual", videoPath);
            // A video already cached under its final name plays from disk without a download.
            if (!videoFile.exists()) {

                try {
                    // The URL is fully percent-encoded, then the reserved characters ":", "/",
                    // "?", "=" and "&" are restored and "+" becomes "%20". Escapes already present
                    // are turned back from "%25XX" to "%XX". Example: "a b%20c" encodes to
                    // "a+b%2520c", which ends as "a%20b%20c".
                    videoUrl = URLEncoder.encode(videoUrl, "utf-8").replaceAll("\\+", "%20")
                            .replaceAll("%3A", ":").replaceAll("%2F", "/")
                            .replaceAll("%3F", "?")
                            .replaceAll("%3D", "=")
                            .replaceAll("%26", "&")
                            .replaceAll("%25([0-9A-Fa-f]{2})", "%$1");
                    if (mFinalHttp == null) {
                        mFinalHttp = new FinalHttp();
                        mFinalHttp.configTimeout(60 * 1000);
                    }
                    // The download goes to a ".tmp" name and is renamed on success. A partial
                    // download therefore never matches the cache check above. A failed download is
                    // only passed up to the base callback, so nothing plays.
                    mFinalHttp.download(videoUrl, videoFile.getAbsolutePath() + ".tmp", true, new AjaxCallBack<File>() {
                        @Override
                        public void onSuccess(File t) {
                            super.onSuccess(t);
                            t.renameTo(videoFile);
                            playVideo(videoFile.getAbsolutePath());
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                        }

                        @Override
                        public void onLoading(long count, long current) {

                        }
                    });
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                playVideo(videoFile.getAbsolutePath());
            }
        }

        private void playVideo(final String videoAbsolutePath) {
            // The video plays both when prepared and through the direct start call.
            mVideoview.setVideoURI(Uri.parse(videoAbsolutePath));
            mVideoview.setOnPreparedListener(mp -> {
                mp.start();
            });
            mVideoview.start();
            // On completion the same file is set up again after one second, so videos loop until
            // stopPlayback is called.
            mVideoview.setOnCompletionListener(mp -> mVideoview.postDelayed(() -> playVideo(videoAbsolutePath), 1000));
        }

        private void displayImagePic() {
            // Loads the mid-size image with the shared options. The listener toggles the view's
            // progress ring, and on completion sets the bitmap and updates the attacher so zoom
            // bounds match the new image.
            ImageLoader.getInstance().displayImage(dataMedia.getMidUrl(), imagePic, mOptions,
                    new SimpleImageLoadingListener() {

                        public void onLoadingStarted(String imageUri, View view) {
                            imagePic.setmIsDrawProgress(true);
                            imagePic.postInvalidate();
                        }

                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            imagePic.setmIsDrawProgress(false);
                            imagePic.postInvalidate();
                        }

                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            imagePic.setmIsDrawProgress(false);
                            imagePic.setImageBitmap(loadedImage);
                            mAttacher.update();
                        }
                    }, (imageUri, view, current, total) -> {
                        // Progress is drawn as an arc, with the fraction received times 360
                        // degrees. Example: 256 of 1024 bytes gives 0.25, which is 90 degrees.
                        float ratio = (float) current / total;
                        float angle = ratio * 360;
                        imagePic.setmFltSweepAngle(angle);
                        imagePic.postInvalidate();
                    });
        }

        public void downLoadOriginal() {
            if (dataMedia.getMidUrl() != null) {
                // If the file already exists locally, only a toast is shown and nothing is
                // downloaded.
                if (ImageHelpUtil.isFileExists(dataMedia.getMidUrl())) {
                    Tool.showToast(R.string.lookpic_save_tip);
                } else {
                    if (mFinalHttp == null) {
                        mFinalHttp = new FinalHttp();
                        mFinalHttp.configTimeout(60 * 1000);
                    }
                    final DownloadProgressDialog progressDialog =
                            new DownloadProgressDialog(getContext(), R.style.download_progressbar);
                    String fileName = dataMedia.getMidUrl().substring(dataMedia.getMidUrl().lastIndexOf("/") + 1);
                    // The handle returned by download is given to the dialog, and the file is
                    // written to DCIM/Camera/syrevel under the URL's last path segment.
                    progressDialog.setmHandler(mFinalHttp.download(dataMedia.getMidUrl(), Environment.getExternalStorageDirectory() + "/DCIM/Camera/syrevel/" + fileName + ".tmp", true, new AjaxCallBack<File>() {
                        @Override
                        public void onLoading(long count, long current) {
                            super.onLoading(count, current);
                            // The dialog shows bytes received against the total reported by the
                            // download.
                            progressDialog.setProgress(current, count);
                        }

                        @Override
                        public void onSuccess(File t) {
                            super.onSuccess(t);
                            // The ".tmp" file is renamed to the plain name in the same folder. A
                            // media-scan broadcast then makes the saved picture appear in the
                            // gallery.
                            File saved = new File(t.getParent(), fileName);
                            t.renameTo(saved);
                            if (CCPApplication.getInstance() != null) {
                                CCPApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + saved.getAbsolutePath())));
                            }
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            // A failed download only closes the dialog, with no message shown.
                            progressDialog.dismiss();
                        }
                    }));
                    progressDialog.show();
                }
            }
        }

        /**
         * Coordinates in the shapes are fractions of the image size. The flag chooses whether the
         * image view draws them animated.
         */
        public void drawRect(List<ShapeRatioVo> shapeRatioVos, boolean isAnimator) {
            imagePic.setShapeRatios(shapeRatioVos, isAnimator);
        }

        public void clearRect() {
            imagePic.clearShape();
        }

        @Override
        public void addAction() {
            // A tap on the photo and a tap on the page root do the same toggle. Both read and flip
            // the shared isShowContent, so the title bar and bottom panel hide and show together.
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

    /**
     * Serves the prebuilt PicFragment instances in media order. The overrides only call the base
     * class.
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
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return super.getItemPosition(object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull View container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void setPrimaryItem(@NonNull View container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
        }
    }

    // 刷新点赞UI
    private void refreshLikeUI() {
        // Full opacity is restored first, because noPermission dims the approval control to 0.3
        // and the next media may be fully enabled.
        vpdCheck.setAlpha(1.0f);
        // Approval is hidden for project status 0 and for video media.
        if (mIntProjectStatus == 0 || dataVisualDisplayLog.getMedias()[currentPostion].getMidUrl().endsWith(".mp4")) {
            vpdCheck.setVisibility(View.GONE);
        } else if ((mStrCreateVisualId != null && mStrCreateVisualId.equals(Control.getControl().getmUserDeatilInfo().getUserId()) || hasRight) && hasRight2) {
            if (mIsClosed) {
                noPermission();
            } else {
                // Status 2 shows a passed tick and hides upload. Status 3 shows a cross and offers
                // the orange upload. Status 4 shows a half-faded cross with the gray "loaded"
                // button. Status 1 shows the prompt to approve and hides upload.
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
            }
        } else {
            noPermission();
        }

        // The like icon, like count and "changed" tag are refreshed from the local media copy in
        // every case, including when approval is hidden.
        if (dataVisualDisplayLog.getMedias()[currentPostion].isMyLike()) {
            vpdPraiseStatus.setImageResource(R.drawable.button_pr2_vmp4);
        } else {
            vpdPraiseStatus.setImageResource(R.drawable.button_pr1_vmp4);
        }
        vpdPrasiseCount
                .setText(dataVisualDisplayLog.getMedias()[currentPostion].getLikeCount() + "");
        boolean b = dataVisualDisplayLog.getMedias()[currentPostion].isRectImg();
        changed_img.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * Read-only approval display: statuses 2, 3 and 4 show the same icons and upload button as the
     * active view but with the control at 0.3 alpha. Status 1 hides the control.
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
     * Rebuilds the likers' line in the header and the poster, date and store in the footer for the
     * current media.
     */
    private void updateListViewFooter(LikeMedia[] medias) {
        // The shared buffer is emptied first, since it keeps the names from the last call.
        buffer.setLength(0);
        if (medias != null && medias.length > 0) {
            for (int i = 0; i < medias.length; i++) {
                String strColor;
                switch (medias[i].getUserRank()) {
                    case 1:
                        strColor = "<font color='#964696'>";
                        break;
                    case 2:
                        strColor = "<font color='#E66E0A'>";
                        break;
                    case 3:
                        strColor = "<font color='#3269AF'>";
                        break;
                    case 4:
                        strColor = "<font color='#96AA14'>";
                        break;
                    default:
                        strColor = "<font color='#FFFFFF'>";
                        break;
                }
                // Names are joined with commas, each in its rank color. Example: likers A of rank
                // 1 and B of rank 7 give A's name in the rank-1 color, then a comma, then B's name
                // in white.
                if (i == medias.length - 1) {
                    buffer.append(strColor).append(medias[i].getUserName()).append("</font>");
                } else {
                    buffer.append(strColor).append(medias[i].getUserName()).append("</font>").append(",");
                }
            }
            vpdPicPraiseName.setText(Html.fromHtml(buffer.toString().substring(0, buffer.toString().length())));
            mLinlayoutLikeName.setVisibility(View.VISIBLE);
        } else {
            // With no likers, the whole names row is hidden.
            mLinlayoutLikeName.setVisibility(View.GONE);
        }
        vpdPicCommentInfo.setText(dataVisualDisplayLog.getMedias()[currentPostion].getUserName());
        // Only ranks 1 to 4 set a color here. Any other rank gets the layout's color back.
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
        // The post date is converted from GMT+8 to the device zone in "yyyy-MM-dd HH:mm" form and
        // shown after the "Posted by" label.
        String strDate = TimeZoneUtil.timezoneGMT8ToDefault(
                dataVisualDisplayLog.getMedias()[currentPostion].getAddDate(), "yyyy-MM-dd HH:mm");
        vpdPicCommentInfoDate.setText(getString(R.string.Posted_by) + " " + strDate);
        vpdStoreNameTv.setText(dataVisualDisplayLog.getMedias()[currentPostion].getStoreName());
    }


    @Override
    public void addAction() {
        LookMediaActivity.MyOnclickListener onClickListener = new LookMediaActivity.MyOnclickListener();
        btnBack.setOnClickListener(onClickListener);
        vpdPicDoenload.setOnClickListener(onClickListener);
        vpdCommentStatus.setOnClickListener(onClickListener);
        vpdCommentCount.setOnClickListener(onClickListener);
        mTxtComment.setOnClickListener(onClickListener);
        vpdButtonHandlerUp.setOnClickListener(onClickListener);
        vpdButtonHandlerDown.setOnClickListener(onClickListener);
        btnLoad.setOnClickListener(onClickListener);

        // On a page change, the old voice clip is stopped and the index and counter updated.
        // Approval, like and upload controls are redrawn for the new media. The comment list is
        // emptied at once, replies are fetched again and the new page's media is shown.
        vpdViewPager
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {

                        stopMedia();
                        currentPostion = position;
                        updatePicCount();
                        try {
                            refreshLikeUI();
                            vpdPrasiseCount.setText(dataVisualDisplayLog.getMedias()[currentPostion].getLikeCount() + "");
                            enumPassStatus = dataVisualDisplayLog.getMedias()[currentPostion]
                                    .getEnumPassStatus();
                            mediaId = dataVisualDisplayLog.getMedias()[currentPostion].getMediaId();
                            approvalColor();
                            // 是否赞过
                            if (dataVisualDisplayLog.getMedias()[currentPostion].isMyLike()) {
                                vpdPraiseStatus.setImageResource(R.drawable.button_pr2_vmp4);
                            } else {
                                vpdPraiseStatus.setImageResource(R.drawable.button_pr1_vmp4);
                            }
                            // 切换到其他界面清空评论列表，并获取新数据
                            commentAdapter.setData(new VisualDisplayReply[0]);
                            commentAdapter.notifyDataSetChanged();
                            showOrHidePlayButton();
                            // 获取点赞评论列表
                            Control.getControl().getNewVisualMerchandisingService()
                                    .getReplyList(LookMediaActivity.this, mHandlerGetReply,
                                            dataVisualDisplayLog.getMedias()[currentPostion]
                                                    .getMediaId());
                            fragments.get(currentPostion).showPic();
                            // Only neighbors can still be playing, so just the pages on either
                            // side are stopped when they hold video. Example: with 3 pages, index
                            // 1 stops pages 0 and 2, index 2 stops page 1 and index 0 stops page
                            // 1.
                            if (fragments.size() > 1) {
                                if (currentPostion >= 1 && currentPostion < fragments.size() - 1) {
                                    if (dataVisualDisplayLog.getMedias()[currentPostion + 1].getMidUrl().endsWith(".mp4") && fragments.get(currentPostion + 1).getmVideoview() != null) {
                                        fragments.get(currentPostion + 1).getmVideoview().stopPlayback();
                                    }
                                    if (dataVisualDisplayLog.getMedias()[currentPostion - 1].getMidUrl().endsWith(".mp4") && fragments.get(currentPostion - 1).getmVideoview() != null) {
                                        fragments.get(currentPostion - 1).getmVideoview().stopPlayback();
                                    }
                                } else if (currentPostion == fragments.size() - 1) {
                                    if (dataVisualDisplayLog.getMedias()[currentPostion - 1].getMidUrl().endsWith(".mp4") && fragments.get(currentPostion - 1).getmVideoview() != null) {
                                        fragments.get(currentPostion - 1).getmVideoview().stopPlayback();
                                    }
                                } else if (currentPostion == 0) {
                                    if (dataVisualDisplayLog.getMedias()[currentPostion + 1].getMidUrl().endsWith(".mp4") && fragments.get(currentPostion + 1).getmVideoview() != null) {
                                        fragments.get(currentPostion + 1).getmVideoview().stopPlayback();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }
                });


        vpdCommentList
                .setOnItemClickListener((parent, view, position, id) -> {
                    // Position 0 is the header. A tap on the last list position, the footer, takes
                    // the footer branch, which highlights the footer and clears any drawn marks.
                    if (vpdCommentList.getCount() - 1 == position || position == 0) {
                        if (position == 0) {
                            selectIndex = position;
                            // Header tap: adapter index -1 clears any row highlight, marks are
                            // cleared and only the header is shaded.
                            commentAdapter.setSelectPostin(position - 1);
                            commentAdapter.notifyDataSetChanged();
                            fragments.get(currentPostion).clearRect();
                            vpdCommentListHeaderLayout
                                    .setBackgroundResource(R.color.white_alpha_six);
                            vpdCommentListFooterLayout
                                    .setBackgroundResource(R.color.transparent);
                        } else {
                            selectIndex = position;
                            // Footer tap: its list position is past the last adapter index, so no
                            // reply row matches the selection and only the footer is shaded.
                            commentAdapter.setSelectPostin(position);
                            commentAdapter.notifyDataSetChanged();
                            fragments.get(currentPostion).clearRect();
                            vpdCommentListHeaderLayout
                                    .setBackgroundResource(android.R.color.transparent);
                            vpdCommentListFooterLayout
                                    .setBackgroundResource(R.color.white_alpha_six);
                        }
                    } else {
                        selectIndex = position;
                        // A reply row is highlighted and its reply is read at list position minus
                        // one, the header offset.
                        commentAdapter.setSelectPostin(position - 1);
                        commentAdapter.notifyDataSetChanged();
                        VisualDisplayReply visualDisplayReply = commentAdapter
                                .getVisualDisplayReplies()[position - 1];
                        if (visualDisplayReply.isHasReg()) {
                            // A zero-width, zero-height region means the reply's marks are in its
                            // label box list: an empty list clears the picture and otherwise the
                            // boxes are drawn animated. Any other size is one rectangle given in
                            // percent.
                            if (visualDisplayReply.getRegWidth().doubleValue() == 0
                                    && visualDisplayReply.getRegHeight().doubleValue() == 0) {
                                if (visualDisplayReply.getLabelBoxList().size() == 0){
                                    fragments.get(currentPostion).clearRect();
                                }else {
                                    // 标注框绘制
                                    fragments.get(currentPostion).drawRect(visualDisplayReply.getLabelBoxList(), true);
                                }
                            } else {
                                List<ShapeRatioVo> lists = new ArrayList<>();
                                ShapeRatioVo vo = new ShapeRatioVo();
                                // Percent values become fractions. Example: x 10, y 20, width 30,
                                // height 40 gives a start of (0.1, 0.2) and an end of (0.4, 0.6).
                                vo.setStartX(visualDisplayReply.getRegX().floatValue() / (float) 100);
                                vo.setStartY(visualDisplayReply.getRegY().floatValue() / (float) 100);
                                vo.setEndX((visualDisplayReply.getRegX().floatValue() + visualDisplayReply.getRegWidth().floatValue()) / (float) 100);
                                vo.setEndY((visualDisplayReply.getRegY().floatValue() + visualDisplayReply.getRegHeight().floatValue()) / (float) 100);
                                // The format gives "#FFFF0000". %06X only sets a minimum width, so
                                // all eight hex digits of the int are kept.
                                vo.setColor(String.format("#%06X", (0xFFFF0000)));
                                vo.setType(ShapeEnum.RECT.getType());
                                lists.add(vo);
                                fragments.get(currentPostion).drawRect(lists, false);
                            }
                        } else {
                            fragments.get(currentPostion).clearRect();
                        }
                        vpdCommentListHeaderLayout.setBackgroundResource(android.R.color.transparent);
                        vpdCommentListFooterLayout.setBackgroundResource(android.R.color.transparent);
                    }
                });
        vpdCommentList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When the selected row scrolls out of view, an arrow appears on that side.
                // Example: first visible 5 and 4 visible rows cover 5 to 8, so a selection of 2
                // shows the up arrow and 10 shows the down arrow.
                if (selectIndex >= 0) {
                    if (selectIndex < mIntFirstVisibleItem) {
                        vpdButtonHandlerUp.setVisibility(View.VISIBLE);
                    } else if (selectIndex > mIntFirstVisibleItem + mIntVisibleItemCount - 1) {
                        vpdButtonHandlerDown.setVisibility(View.VISIBLE);
                    } else {
                        vpdButtonHandlerDown.setVisibility(View.GONE);
                        vpdButtonHandlerUp.setVisibility(View.GONE);
                    }
                }

                // State 0 is idle: the backdrop is lighter at rest and darker while scrolling.
                if (scrollState == 0){
                    mViewBg.setBackgroundResource(R.color.new_transparent30);
                } else {
                    mViewBg.setBackgroundResource(R.color.new_transparent60);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Kept for onScrollStateChanged, which does not receive these values itself.
                mIntFirstVisibleItem = firstVisibleItem;
                mIntVisibleItemCount = visibleItemCount;
            }
        });
        // Pressing the handle area scrolls the selected row so its middle lands under the finger.
        // Position 0 of the list's adapter is the header, whose measured height is used. Example:
        // a 100 px header and a touch at y 400 give a top offset of 350. The touch is always
        // consumed.
        vpdButtonHandlerLayout.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ListAdapter adapter = vpdCommentList.getAdapter();
                if (adapter == null)
                    return false;
                View view = adapter.getView(0, null, vpdCommentList);
                try {
                    view.measure(0, 0);
                    int height = view.getMeasuredHeight();
                    int top = (int) (event.getY() - height / 2);
                    vpdCommentList
                            .setSelectionFromTop(selectIndex, top);
                    vpdButtonHandlerDown.setVisibility(View.GONE);
                    vpdButtonHandlerUp.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
            return true;
        });
        vpdPraiseStatus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Liking is ignored when the project status is 0 or when the user created the
                // visual.
                if (mIntProjectStatus == 0) {
                    return;
                } else if (Control.getControl().getmUserDeatilInfo().getUserId()
                        .equals(mStrCreateVisualId)) {
                    return;
                }
                // The button stays disabled until the like or unlike reply handler enables it
                // again, which blocks double requests.
                vpdPraiseStatus.setEnabled(false);

                NewVisualMerchandisingService newVisualMerchandisingService =
                        Control.getControl().getNewVisualMerchandisingService();
                if (!dataVisualDisplayLog.getMedias()[currentPostion].isMyLike()) {
                    newVisualMerchandisingService.likeMedia(
                            LookMediaActivity.this, mHandlerLikeRecord,
                            dataVisualDisplayLog.getMedias()[currentPostion].getMediaId());
                } else {
                    newVisualMerchandisingService.unlikeMedia(
                            LookMediaActivity.this, mHandlerUnLikeRecord,
                            dataVisualDisplayLog.getMedias()[currentPostion].getMediaId());
                }

            }
        });


        vpdCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A closed project ignores taps on the approval control.
                if (mIsClosed) {
                    return;
                }
                // Approval uses the same rights test as refreshLikeUI. A media not yet passed is
                // sent as a pass, and a passed media is sent as a reject. mIsPass keeps the choice
                // for the reply handler.
                if ((mStrCreateVisualId.equals(Control.getControl().getmUserDeatilInfo().getUserId()) || hasRight) && hasRight2) {
                    if (dataVisualDisplayLog.getMedias()[currentPostion]
                            .getEnumPassStatus() != 2) {
                        // 审核图片
                        mIsPass = true;
                        // The request uses the mediaId saved on the last page change, together
                        // with the log's media type.
                        Control.getControl().getNewVisualMerchandisingService()
                                .setVisualImgPass(LookMediaActivity.this, mSetVerifyImgHandler,
                                        visualDisplayId, dataVisualDisplayLog.getMediaType(),
                                        mediaId, mIsPass);
                    } else {
                        // 审核图片
                        mIsPass = false;
                        Control.getControl().getNewVisualMerchandisingService()
                                .setVisualImgPass(LookMediaActivity.this, mSetVerifyImgHandler,
                                        visualDisplayId, dataVisualDisplayLog.getMediaType(),
                                        mediaId, mIsPass);

                    }
                }
            }
        });


        mImgviewPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For video, the button toggles pause and play on the current page's video view
                // and flips its image to match. For a picture, a toast is shown and the button is
                // hidden.
                if (dataVisualDisplayLog.getMedias()[currentPostion].getMidUrl().endsWith(".mp4")) {
                    if (fragments.get(currentPostion).getmVideoview().isPlaying()) {
                        fragments.get(currentPostion).getmVideoview().pause();
                        mImgviewPlay.setImageResource(R.drawable.button_play_vmp4);
                    } else {
                        mImgviewPlay.setImageResource(R.drawable.button_stop_vmp4);
                        fragments.get(currentPostion).getmVideoview().start();
                    }
                } else {
                    Tool.showToast(R.string.not_play_pic);
                    mImgviewPlay.setVisibility(View.GONE);
                }
            }
        });
    }

    // 视频显示播放按钮，图片显示下载按钮
    private void showOrHidePlayButton() {
        // A video shows the play button and hides the download button, and a picture does the
        // reverse. A null URL counts as a picture.
        if (dataVisualDisplayLog.getMedias()[currentPostion].getMidUrl() != null
                && dataVisualDisplayLog.getMedias()[currentPostion].getMidUrl().endsWith(".mp4")) {
            mImgviewPlay.setVisibility(View.VISIBLE);
            vpdPicDoenload.setVisibility(View.GONE);
        } else {
            mImgviewPlay.setVisibility(View.GONE);
            vpdPicDoenload.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes when the fragment back stack is empty, otherwise pops one entry.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    private void updatePicCount() {
        // Shows a 1-based index over the total. Example: index 0 of 5 media gives "1/5".
        svpPicCount.setText(String.valueOf((currentPostion + 1) + "/" + picCont));
    }

    @Override
    public void finish() {
        // The slide-out animation is applied after super.finish, so every way of closing the
        // screen, including a successful upload, uses it.
        super.finish();
        LookMediaActivity.this.overridePendingTransition(R.anim.remain,
                R.anim.out_from_right_200ms);
    }

    /**
     * 用于拼接点赞人名
     **/
    StringBuffer buffer = new StringBuffer();

    //加载图片
    private void loadImage(Message msg ){
        // Only what 1 with a non-empty URL is handled. It saves one rectification record for the
        // current mediaId with that URL, taken at the present time in GMT+8, and the reply goes to
        // uploadImgHandlerMethod.
        if (msg.what == 1) {
            String netPath = (String) msg.obj;
            if(!TextUtils.isEmpty(netPath)){
                List<ImageData> imgList = new ArrayList<>();
                ImageData data = new ImageData();
                data.setImgData(uuid) ;
                data.setIsOriginal(false);
                data.setPhotoTime(TimeZoneUtil.timezoneDefaultToGMT8(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()))); // 时间
                data.setFileUrl(netPath);
                imgList.add(data);
                Control.getControl().getNewVisualMerchandisingService()
                        .addVisualDisplayRectRecord(this, uploadImgHandler,visualDisplayId, imgList, mediaId);
            }

        }

    }

    /**
     * 删除回复 1.清除反馈图标 2.刷新列表
     *
     * @param position
     */
    public void initRequestWindow(final String deleteReplyId, final int position) {
        String title = getResources().getString(R.string.Confirm_deletion);
        List<String> list = new ArrayList<>();
        // Option 0 confirms and option 1 cancels. The listeners are added at the same indices so
        // each button gets its action.
        list.add(0, getResources().getString(R.string.quit_enterprise_ok));
        list.add(1, getResources().getString(R.string.quit_enterprise_cancel));
        List<View.OnClickListener> listener = new ArrayList<>();
        listener.add(0, v -> {
            // If the reply being deleted is the one playing its voice clip, playback stops first.
            if (position == commentAdapter.mPosition
                    && commentAdapter.mediaPlayer != null
                    && commentAdapter.mediaPlayer.isPlaying()) {
                commentAdapter.mediaPlayer.stop();
            }
            // This progress dialog is closed by the delete reply handler on failure, or by the
            // reply-list handler after the list is fetched again.
            mProgress = BaseHelper.showProgress(LookMediaActivity.this, null, "", false, true);
            // 删除该评论
            Control.getControl().getNewVisualMerchandisingService()
                    .deleteVisualDisplayReply(LookMediaActivity.this, mHandlerDeleteReply, deleteReplyId);

        });
        listener.add(1, v -> popupWindowClearDismiss());
        // The popup is anchored to the root view at the bottom. Any dismissal restores the root
        // view's alpha.
        mPopupWindow = new ReminderDialog(this, title, list, listener, metrics).initPopupView(LookMediaActivity.this);
        mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(() -> mView.setAlpha(1.0f));
    }

    public void popupWindowClearDismiss() {
        // Closes the popup only when it is showing, so calling this with no popup open does
        // nothing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mView.setAlpha(1.0f);
        }
    }

    public void stopMedia() {
        // Stops only if playing. The player then needs reset, which playback calls before every
        // new clip.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop then release frees the shared player, so any voice task still queued on the
        // executor would find it released.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The whole screen is rebuilt for the new orientation. initData runs again, so fragments,
        // adapter and the first reply fetch are all recreated.
        initPanel();
    }

    private void initPanel() {
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Landscape and portrait each use their own layout, then the same three setup steps run.
        // Any other orientation value leaves the screen as it is.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mView = getLayoutInflater().inflate(
                    R.layout.fragment_visual_project_item_details_pic_l, null);
            setContentView(mView);
            findView();
            initData();
            addAction();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mView = getLayoutInflater().inflate(
                    R.layout.fragment_visual_project_item_details_pic, null);
            setContentView(mView);
            findView();
            initData();
            addAction();
        }
    }

    // 在需矫正的记录中查找指定 mediaId 之后的一条媒体
    private Media findLoadedMedia(String id) {
        // Only logs marked as rectification are searched. The result is the media right after the
        // one whose id matches, or null when no id matches or the match is the last entry.
        if (visualDisplayLogs != null) {
            for (int i = 0; i < visualDisplayLogs.size(); i++) {
                VisualDisplayLog visualDisplayLog = visualDisplayLogs.get(i);
                if (visualDisplayLog.isRectification()) {
                    Media[] medias = visualDisplayLog.getMedias();
                    for (int j = 0; j < medias.length; j++) {
                        if (id.equals(medias[j].getMediaId())) {
                            // Example: a rectification log holding A, B and C returns C for B's id
                            // and null for C's id.
                            return j + 1 < medias.length ? medias[j + 1] : null;
                        } else {
                            continue;
                        }
                    }
                } else {
                    continue;
                }
            }
        }
        return null;
    }

    // 加载 需要进行修改图片
    private void needToLoad(){
        // Marks the current media as needing a replacement, so the button opens the picker, and
        // shows the orange "load changed image" label.
        isOrange = true;
        btnLoad.setVisibility(View.VISIBLE);
        btnLoad.setBackgroundResource(R.drawable.bg_shape_orange);
        btnLoad.setText(getResources().getString(R.string.loading_changed_img));
    }

    // 图片已经 加载 过  浅灰色提示
    private void hadLoadImg(){
        // Marks the replacement as done: the gray button with the "loaded" label moves on to the
        // next media instead of opening the picker.
        isOrange = false;
        btnLoad.setVisibility(View.VISIBLE);
        btnLoad.setBackgroundResource(R.drawable.bg_shape_gray);
        btnLoad.setText(getResources().getString(R.string.loaded_changed_img));
    }

    //　设置按钮消失
    private void dismissLoadImg(){
        btnLoad.setVisibility(View.GONE);
    }


    /**
     * 拍照弹窗
     */
    private void showDialog() {
        // Choice 0 opens the camera without cropping, choice 1 opens single-photo selection from
        // the album, and anything else shows an "error" toast.
        SelectDialog.with(this).show(type -> {
            if (type == 0) {
                //拍照
                PhotoSelectorUtils.camera_not_corp(LookMediaActivity.this);
            } else if (type == 1) {
                //相册
                PhotoSelectorUtils.photo_single_select(LookMediaActivity.this);
            } else {
                ToastUtil.showShortToast(LookMediaActivity.this, "error");
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either of the two picker request codes leads to the same upload. Other results and
        // cancelled picks are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 909:
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    String path = null;
                    // Only the last selected item's path is kept. Its compressed path is
                    // preferred, then its cropped path, then the original.
                    for (LocalMedia media : selectList) {
                        if (media.isCompressed()) { //压缩过,此时返回的是压缩后的图片路径
                            path = media.getCompressPath();
                        } else {
                            if (media.isCut()) {// 裁剪过,此时返回的是裁剪后的图片路径
                                path = media.getCutPath();
                            } else {  // 原图
                                path = media.getPath();
                            }
                        }
                    }
                    // The single path is uploaded with the user's token under the
                    // visual-merchandising file type. The progress dialog opened at start is
                    // closed by uploadImgHandlerMethod after the record is saved, or here on
                    // failure.
                    List<String> paths = new ArrayList<>();
                    paths.add(path);
                    PictureUpLoadUtils upLoadUtils = new PictureUpLoadUtils();
                    upLoadUtils.upload(paths, Control.getControl().getJwtToken(),
                            FileType.VisualMerchandisin.toString(), new PictureUpLoadUtils.OnUpLoadResults() {
                                @Override
                                public void onUpLoadStart() {
                                    mProgress = BaseHelper.showProgress(LookMediaActivity.this, null, "", false, false);
                                }

                                @Override
                                public void onUpLoadSuccessful(String localPath, List<String> httpPath) {
                                    // The first returned URL is used. A null or empty result list
                                    // sends no record.
                                    String fileUrl = httpPath != null
                                            && httpPath.size() > 0 ? httpPath.get(0) : null;
                                    if (!TextUtils.isEmpty(fileUrl)) {
                                        List<ImageData> list = new ArrayList<>();
                                        ImageData data = new ImageData();
                                        // Each saved image gets a random UUID and the current time
                                        // converted to GMT+8, and it is linked to the current
                                        // mediaId.
                                        data.setImgData(UUID.randomUUID().toString());
                                        data.setIsOriginal(false);
                                        data.setPhotoTime(TimeZoneUtil.timezoneDefaultToGMT8(new SimpleDateFormat(
                                                "yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()))); // 时间
                                        data.setFileUrl(fileUrl);// 网络URL
                                        list.add(data);
                                        // 保存矫正记录
                                        Control.getControl().getNewVisualMerchandisingService()
                                                .addVisualDisplayRectRecord(LookMediaActivity.this, uploadImgHandler, visualDisplayId, list, mediaId);
                                    }
                                }

                                @Override
                                public void onUpLoadFailure(String error) {
                                    BaseHelper.closeProgress(mProgress);
                                }
                            });
                    break;
            }
        }
    }

    /**
     * 权限控制
     */
    private void checkPermission(){
        // True when the user's rights value has this mask bit set.
        hasRight = (Control.getControl().getRights() & 0x200000000000L) > 0;
    }

    /**
     * 权限控制
     */
    private void checkPermission2(){
        // Same bit test as checkPermission with a different mask. Its result is stored in
        // hasRight2, which every approval path requires.
        hasRight2 = (Control.getControl().getRights() & 0x200000000L) > 0;
    }
}
