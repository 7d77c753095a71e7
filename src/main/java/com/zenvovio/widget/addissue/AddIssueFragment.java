/*
 * Builds an add-issue form with these parts: a text box or hold-to-talk voice recorder, a grid of
 * photos and videos, an optional floor-plan location, optional acceptance ratings and a save
 * button that only works while changeSaveBtn allows it. The constructors only store flags.
 * onCreateView then runs findView, initData and addAction in that order, because each relies on
 * views or state the previous step set up. Media come back through onActivityResult and are
 * collected in mListMedias. MediaAdapter renders that list, and MediaItemClickListener reads it to
 * open previews. Recording progress arrives as Handler messages. On save, the text or voice path,
 * the media and the location are packed into an IssueModel for the Callback, and the form then
 * pops itself off the back stack.
 */
package com.zenvovio.widget.addissue;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenvovio.retailplus.mnt.activity.MaintainApplyDetailsActivity;
import com.zenvovio.retailplus.mnt.activity.PropApplyDetailsActivity;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.widgetvo.Media;
import com.zenvovio.rpsdk.widgetvo.Point;
import com.zenvovio.widget.lookpicture.GuidCreatorUtil;
import com.syrevel.retailplus.vm.AudioRecorderUtils;
import com.syrevel.bo.Control;
import com.syrevel.module.mnt.PictureDoodleActivity;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.module.utlis.PhotoSelectorUtils;
import com.syrevel.module.utlis.SelectDialog;
import com.syrevel.permision.PermissionUtils;
import com.syrevel.retailplus.localphoto.bean.PhotoInfo;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.rpsdk.R;
import com.squareup.picasso.Picasso;
import com.yixia.camera.util.Log;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

/**
 * @Description 添加问题视图
 */
public class AddIssueFragment extends Fragment implements View.OnTouchListener, Handler.Callback {
    /**
     * Read once in initData to set visibility, and again in the save handler, where 3 means no
     * Comment is attached to the IssueModel at all.
     */
    private int mIntShowTitleOrVoice;//0：显示文字和语音布局 1：显示文字输入 2：显示语音 3：都不显示
    private boolean mIsDrawRect;//是否编辑照片
    private boolean mIsShowGvMedia;//是否显示照片列表
    private boolean mIsCamera;//是否显示拍照
    private boolean mIsPhoto;//是否显示图库
    /**
     * When true, showDialog offers the video-recording option, unless CCPApplication reports
     * isStyle64, in which case the option is left out.
     */
    private boolean mIsSight;
    /**
     * Caps both the grid and the gallery picker. Once the list reaches this size the adapter drops
     * the add tile, and the picker is only offered the remaining room.
     */
    int mIntMediaNumber;//图片最多的张数
    private boolean mIsPosition;//是否显示图纸定位
    private String mStrSave;//保存按钮上显示的名称
    private int mSaveColorType;//保存按钮的颜色 0：橙色 1：蓝色
    private Callback mCallback;//添加问题界面保存和取消时的回调函数
    private View mViewAdditional;//添加问题界面保存按钮下方的一些可选附加选项，比如工程维护的验收时的评分等
    /**
     * Hint for the text box. When it equals R.string.input_evaluation, the fragment switches to
     * acceptance mode, where rating bars and a date gate saving.
     */
    private String mStrHint;
    private int mHintResId;//附加到界面后再读取的提示语资源id
    private View mViewRoot;//添加问题界面的根布局
    private ImageView mImgviewVoice;//语音和文字输入框之间的切换
    private EditText mEdttxtTitle;//文字输入框
    private RelativeLayout mRelalayoutShowVoice;//有语音时对应的布局块
    private LinearLayout mLinLayoutRecordVoice;
    private ImageView mImgviewMike;//麦克风
    private RelativeLayout mRelalayoutVoicePrompt;//录音时显示的提示布局块
    private TextView mTxtStartVoice;//显示“按住说话”或“松开发送”
    private TextView mTxtPlease;//请按住说话
    private LinearLayout mLinlayoutHaveVoice;//有语音时显示的语音布局
    private RelativeLayout mRelalayoutStartVoice;//开始按住说话的布局块
    private RelativeLayout mRelalayoutResetVoice;//重录语音的布局块
    private TextView mTxtVoiceTip;//语音  滑动取消(滑到编辑框区域时为红色的~松手取消)
    private TextView mTxtVoiceTime;//多少秒
    private TextView mTxtVoiceTimePrompt;//手指按下时语音计时
    private ImageView mImgviewVoiceAnima;//播放语音的小图标（可进行播放）
    private AnimationDrawable mAnimationDrawable;
    private TextView mTxtResetVoice;//重录
    private RelativeLayout mRelalayoutTitleOrVoice;//文字和语音的父布局
    private TextView mTxtCancel;//取消
    private GridView mGridView;//显示图片(拍照、图库)的区域
    private RelativeLayout mRelalayoutLocation;//定位布局块
    private TextView mTxtPositionName;//定位名称
    private TextView mTvSave;//保存
    private LinearLayout mLlMain;//父布局
    /**
     * Checked on every press of the record area; without mounted external storage the press is
     * refused with a toast.
     */
    private boolean mIsSdcardExit;
    //	工程维护验收时的评分栏
    private RatingBar mRbMaintainQuality;//质量
    private RatingBar mRbMaintainSpeed;//速度
    private RatingBar mRbServiceAttitude;//态度
    private TextView mTvUpdateDate;//日期
    /**
     * Whole-number copies of the rating bars; changeSaveBtn counts any value above 0 as rated.
     */
    private int mScoreMaintainQuality;//工程维护验收时质量评分
    private int mScoreMaintainSpeed;//工程维护验收时速度评分
    private int mScoreServiceAttitude;//工程维护验收时态度评分
    //	是否能进行保存
    private boolean mCanSave;
    /**
     * Created lazily on the first touch of the record area, and cancelled when handleMessage
     * receives a message whose what is not 0.
     */
    private Timer mTimer;
    /**
     * Null until the first press of the record area. Each press replaces it, so playback, reset
     * and save all act on the latest recording only.
     */
    private AudioRecorderUtils mRecorder = null;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;//语音播放完成后的回调函数
    private String txt;
    /**
     * Filled only when mIsPosition is set. mIntPosition indexes into it both for the shown name
     * and for the saved Location.
     */
    private Blueprint[] mBlueprints;//保存图纸位置信息
    private LocationDialog mDialogLocation;
    /**
     * Stays null until the location dialog reports a point; save attaches a Location only when it
     * is set.
     */
    private Point mPoint;//问题点
    private int mIntPosition;//问题点所在图纸
    /**
     * Handed to LocationDialog so that the chosen point and blueprint index come back into mPoint
     * and mIntPosition.
     */
    private CreatePositionFragment.PassIssuePositionCallBack mCallbackPassIssuePosition;

    /**
     * Package-private so that MediaItemClickListener can read it. After setData, MediaAdapter
     * holds this same list object, so additions and removals here show up once
     * notifyDataSetChanged is called.
     */
    List<Media> mListMedias = new ArrayList<Media>();
    /*** handler 用户线程通信 */
    private HandlerHolder handler = new HandlerHolder(this);
    /**视频标志*/
    int REQUEST_CODE_VIDEO = 3;
    /**视频选择还是照片选择标志*/
    int isVideo = 0;
    //设置输入的最大字符数
    private int etMaxLength;

    /**
     * Stores every setup flag without touching views. onCreateView later turns them into
     * visibility and listeners, and showDialog reads the camera, photo and video flags each time
     * it opens.
     */
    public AddIssueFragment(int intShowTitleOrVoice,
                            boolean isShowGvMedia, boolean isDrawRect,
                            boolean isCamera, boolean isPhoto, boolean isSight,
                            int intMediaNumber, boolean isPosition, String strSave,
                            int saveColorType, Callback callback,
                            View
                                    viewAdditional
    ) {
        super();
        mIntShowTitleOrVoice = intShowTitleOrVoice;
        mIsDrawRect = isDrawRect;
        mIsShowGvMedia = isShowGvMedia;
        mIsCamera = isCamera;
        mIsPhoto = isPhoto;
        mIsSight = isSight;
        mIntMediaNumber = intMediaNumber;
        mIsPosition = isPosition;
        mStrSave = strSave;
        mSaveColorType = saveColorType;
        mCallback = callback;
        mViewAdditional = viewAdditional;
    }


    /** No additional view under the form. */
    public AddIssueFragment(int intShowTitleOrVoice,
                            boolean isShowGvMedia, boolean isDrawRect,
                            boolean isCamera, boolean isPhoto, boolean isSight,
                            int intMediaNumber, boolean isPosition, String strSave,
                            int saveColorType, Callback callback) {
        this(intShowTitleOrVoice, isShowGvMedia, isDrawRect, isCamera, isPhoto, isSight,
                intMediaNumber, isPosition, strSave, saveColorType, callback, null);
    }

    /**
     * Adds a hint, which also selects acceptance mode when it equals R.string.input_evaluation. In
     * that case viewAdditional must contain the rating bars and the date view.
     */
    public AddIssueFragment(int intShowTitleOrVoice,
                            boolean isShowGvMedia, boolean isDrawRect,
                            boolean isCamera, boolean isPhoto, boolean isSight,
                            int intMediaNumber, boolean isPosition, String strSave,
                            int saveColorType,
                            Callback callback, View viewAdditional, String hint

    ) {
        super();
        mIntShowTitleOrVoice = intShowTitleOrVoice;
        mIsDrawRect = isDrawRect;
        mIsShowGvMedia = isShowGvMedia;
        mIsCamera = isCamera;
        mIsPhoto = isPhoto;
        mIsSight = isSight;
        mIntMediaNumber = intMediaNumber;
        mIsPosition = isPosition;
        mStrSave = strSave;
        mSaveColorType = saveColorType;
        mCallback = callback;
        mViewAdditional = viewAdditional;
        mStrHint = hint;
    }


    /**
     * Same as the hint constructor plus a character limit; passing 0 falls back to 1000 in
     * initData.
     */
    public AddIssueFragment(int intShowTitleOrVoice,
                            boolean isShowGvMedia, boolean isDrawRect,
                            boolean isCamera, boolean isPhoto, boolean isSight,
                            int intMediaNumber, boolean isPosition, String strSave,
                            int saveColorType,
                            Callback callback, View viewAdditional, String hint, int etMaxLength

    ) {
        super();
        mIntShowTitleOrVoice = intShowTitleOrVoice;
        mIsDrawRect = isDrawRect;
        mIsShowGvMedia = isShowGvMedia;
        mIsCamera = isCamera;
        mIsPhoto = isPhoto;
        mIsSight = isSight;
        mIntMediaNumber = intMediaNumber;
        mIsPosition = isPosition;
        mStrSave = strSave;
        mSaveColorType = saveColorType;
        mCallback = callback;
        mViewAdditional = viewAdditional;
        mStrHint = hint;
        this.etMaxLength = etMaxLength;
    }

    /**
     * Pre-fills the text and the media. A null list becomes a fresh empty list, while a non-null
     * one is used directly and grows as media are added.
     */
    public AddIssueFragment(int intShowTitleOrVoice,
                            boolean isShowGvMedia, boolean isDrawRect,
                            boolean isCamera, boolean isPhoto, boolean isSight,
                            int intMediaNumber, boolean isPosition, String strSave,
                            int saveColorType,
                            Callback callback, View viewAdditional, String hint, String txt, List<Media> listMedias

    ) {
        super();
        mIntShowTitleOrVoice = intShowTitleOrVoice;
        mIsDrawRect = isDrawRect;
        mIsShowGvMedia = isShowGvMedia;
        mIsCamera = isCamera;
        mIsPhoto = isPhoto;
        mIsSight = isSight;
        mIntMediaNumber = intMediaNumber;
        mIsPosition = isPosition;
        mStrSave = strSave;
        mSaveColorType = saveColorType;
        mCallback = callback;
        mViewAdditional = viewAdditional;
        mStrHint = hint;
        this.txt = txt;
        mListMedias = listMedias == null ? new ArrayList<>() : listMedias;
    }


    /**
     * Minimal setup: text only, photo editing, camera and gallery, up to 9 items, blue save
     * styling, and no location or extra view.
     */
    public AddIssueFragment(Callback
                                    callback
    ) {
        mIntShowTitleOrVoice = 1;
        mIsDrawRect = true;
        mIsShowGvMedia = true;
        mIsCamera = true;
        mIsPhoto = true;
        mIsSight = false;
        mIntMediaNumber = 9;
        mIsPosition = false;
        mStrSave = "";
        mSaveColorType = 1;
        mCallback = callback;
        mViewAdditional = null;
        // Kept as an id because getString needs an attached fragment; onCreateView turns it into
        // mStrHint before findView compares it.
        mHintResId = R.string.input_resend_reason;
    }

    /**
     * Returning true marks every message as handled, including ones addressed to other targets,
     * which are otherwise ignored.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.getTarget().equals(handler)) {
            handlerMethod(msg);
        }
        return true;
    }

    /**
     * A what of 0 carries the elapsed recording seconds as an Integer in obj, shown with a
     * trailing quote mark (12 shows as 12"). Past 60 seconds the recorder is stopped and a limit
     * toast appears. Any other what cancels mTimer.
     */
    private void handlerMethod(Message msg) {
        if (msg.what == 0) {
            int time = (int) msg.obj;
            mTxtVoiceTimePrompt.setText(String.valueOf(time + "\""));
            String second = String.valueOf(time);
            // The first value that stops recording is 61, so a 60-second message still leaves
            // recording running.
            if (time > 60) {
                mRecorder.stop();
                Toast.makeText(getActivity(), getString(R.string.more_then_limit), Toast.LENGTH_SHORT).show();
            }
        } else {
            mTimer.cancel();
        }

    }

    /**
     * The hint is resolved before findView, which compares it with R.string.input_evaluation.
     * findView, initData and addAction then run in that order because each uses fields the
     * previous one filled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewRoot = inflater.inflate(com.syrevel.retailplus.R.layout.addissue, container, false);
        if (mHintResId != 0) {
            mStrHint = getString(mHintResId);
        }
        findView();
        initData();
        addAction();
        return mViewRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The root consumes every touch through onTouch, so taps on empty parts of the form don't
        // reach views underneath.
        super.onViewCreated(view, savedInstanceState);
        view.setOnTouchListener(this);
    }

    @Override
    public void onStop() {
        // Stops any voice playback when the fragment leaves the screen.
        if (mRecorder != null) {
            mRecorder.stopPlayer();
        }
        super.onStop();
    }

    /**
     * Looks up the form views. In acceptance mode the rating bars and date come from
     * mViewAdditional, which must then be non-null and contain those ids.
     */
    private void findView() {
        mImgviewVoice = (ImageView) mViewRoot.findViewById(com.syrevel.retailplus.R.id.addissue_imgview_voice);
        mEdttxtTitle = (EditText) mViewRoot.findViewById(com.syrevel.retailplus.R.id.addissue_edttxt_title);
        mRelalayoutShowVoice = (RelativeLayout) mViewRoot.findViewById(com.syrevel.retailplus.R.id.addissue_relalayout_voice);
        mLinLayoutRecordVoice = (LinearLayout) mViewRoot.findViewById(com.syrevel.retailplus.R.id.addissue_linlayout_recordvoice);
        mImgviewMike = (ImageView) mViewRoot.findViewById(com.syrevel.retailplus.R.id.addissue_imgview_mike);
        mRelalayoutVoicePrompt = (RelativeLayout) mViewRoot.findViewById(com.syrevel.retailplus.R.id.addissue_relalayout_voice_prompt);
        mTxtStartVoice = (TextView) mViewRoot.findViewById(com.syrevel.retailplus.R.id.addissue_txt_startvoice);
        mTxtPlease = (TextView) mViewRoot.findViewById(com.syrevel.retailplus.R.id.addissue_txt_please);
        mLinlayoutHaveVoice = (LinearLayout) mViewRoot.findViewById(com.syrevel.retailplus.R.id.addissue_linlayout_have_voice);
        mRelalayoutStartVoice = (RelativeLayout) mViewRoot.findViewById(com.syrevel.retailplus.R.id.addissue_relelayout_startvoice);
        mRelalayoutResetVoice = (RelativeLayout) mViewRoot.findViewById(com.syrevel.retailplus.R.id.addissue_relelayout_resetvoice);
        mTxtVoiceTip = (TextView) mViewRoot.findViewById(com.syrevel.retailplus.R.id.addissue_txt_tips);
        mTxtVoiceTime = (TextView) mViewRoot.findViewById(com.syrevel.retailplus.R.id.addissue_txt_seconds);
        mTxtVoiceTimePrompt = (TextView) mViewRoot.findViewById(com.syrevel.retailplus.R.id.addissue_txt_voice_times_prompt);
        mImgviewVoiceAnima = (ImageView) mViewRoot.findViewById(com.syrevel.retailplus.R.id.addissue_imgivew_voice_anim);
        mTxtResetVoice = (TextView) mViewRoot.findViewById(com.syrevel.retailplus.R.id.addisue_txt_resetvoice);
        mRelalayoutTitleOrVoice = (RelativeLayout) mViewRoot.findViewById(com.syrevel.retailplus.R.id.addissue_relalayout_title_or_voice);
        mTxtCancel = (TextView) mViewRoot.findViewById(com.syrevel.retailplus.R.id.addissue_txt_cancel);
        mGridView = (GridView) mViewRoot.findViewById(com.syrevel.retailplus.R.id.addissue_gv);
        mRelalayoutLocation = (RelativeLayout) mViewRoot.findViewById(com.syrevel.retailplus.R.id.addissue_relalayout_location);
        mTxtPositionName = (TextView) mViewRoot.findViewById(com.syrevel.retailplus.R.id.addissue_txt_position_name);
        mTvSave = (TextView) mViewRoot.findViewById(com.syrevel.retailplus.R.id.addissue_txt_save);
        mLlMain = (LinearLayout) mViewRoot.findViewById(com.syrevel.retailplus.R.id.addissue_relalayout_newfunction);
        // Ratings and scores start at 0, so a newly built acceptance form counts as unrated until
        // the user taps the bars.
        if (getResources().getString(R.string.input_evaluation).equals(mStrHint)) {
            mRbMaintainQuality = (RatingBar) mViewAdditional.findViewById(com.syrevel.retailplus.R.id.mnt_act_maintainapplydetails_rb__maintain_quality);
            mRbMaintainSpeed = (RatingBar) mViewAdditional.findViewById(com.syrevel.retailplus.R.id.mnt_act_maintainapplydetails_rb_maintain_speed);
            mRbServiceAttitude = (RatingBar) mViewAdditional.findViewById(com.syrevel.retailplus.R.id.mnt_act_maintainapplydetails_rb_service_attitude);
            mTvUpdateDate = (TextView) mViewAdditional.findViewById(com.syrevel.retailplus.R.id.mnt_act_maintainapplydetails_tv_update_date);
            mRbMaintainQuality.setRating(0);
            mScoreMaintainQuality = 0;
            mRbMaintainSpeed.setRating(0);
            mScoreMaintainSpeed = 0;
            mRbServiceAttitude.setRating(0);
            mScoreServiceAttitude = 0;
        }
    }

    /**
     * Applies constructor state to the views. It runs before addAction attaches any watcher, so
     * setting text or media here triggers no listener.
     */
    private void initData() {
        mAdapterMedia = new MediaAdapter();
        mGridView.setAdapter(mAdapterMedia);
        if (mStrHint != null) {
            mEdttxtTitle.setHint(mStrHint);
        }
        if (txt != null && !txt.equals("")) {
            mEdttxtTitle.setText(txt);
        }

        // Example: a constructor that passes no limit leaves 0 here, which gives a 1000-character
        // cap; passing 200 caps input at 200 characters.
        if (etMaxLength == 0) {
            etMaxLength = 1000;
        }
        InputFilter[] filters = {new InputFilter.LengthFilter(etMaxLength)};
        mEdttxtTitle.setFilters(filters);
        if (mListMedias != null && mListMedias.size() > 0) {
            mAdapterMedia.setData(mListMedias);
            mAdapterMedia.notifyDataSetChanged();
        }
        // Called directly because the text watcher isn't attached yet, so pre-filled text or media
        // must enable save here.
        changeSaveBtn();
        // Sampled once per view creation; a card mounted later isn't seen until the view is
        // rebuilt.
        mIsSdcardExit = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        // Mode 0 keeps the text box and the voice toggle as laid out. Mode 1 hides the toggle,
        // mode 2 hides the text box, and mode 3 hides the whole text and voice block. Other values
        // leave the layout default.
        switch (mIntShowTitleOrVoice) {
            case 0: {
                mRelalayoutTitleOrVoice.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                mEdttxtTitle.setVisibility(View.VISIBLE);
                mImgviewVoice.setVisibility(View.GONE);
                break;
            }
            case 2: {
                mEdttxtTitle.setVisibility(View.GONE);
                mImgviewVoice.setVisibility(View.VISIBLE);
                break;
            }
            case 3: {
                mRelalayoutTitleOrVoice.setVisibility(View.GONE);
                break;
            }
            default: {
                break;
            }
        }
        if (mIsShowGvMedia) {
            mGridView.setVisibility(View.VISIBLE);
        } else {
            mGridView.setVisibility(View.GONE);
        }
        // Location needs blueprints. Three fixed entries are loaded here, and the dialog reports a
        // point plus an index into this array.
        if (mIsPosition) {
            mRelalayoutLocation.setVisibility(View.VISIBLE);
            mBlueprints = new Blueprint[3];
            //测试用的图纸数据
            {
                Blueprint blueprint = new Blueprint();
                blueprint.setUrl("http://203.0.113.10:8100/Files/CT00000026/VisualMerchandisin/201508/635752447059722035.jpg");
                blueprint.setName("a");
                mBlueprints[0] = blueprint;
            }
            {
                Blueprint blueprint = new Blueprint();
                blueprint.setUrl("http://203.0.113.20/testuploadfile/635506214449001370.jpg");
                blueprint.setName("b");
                mBlueprints[1] = blueprint;
            }
            {
                Blueprint blueprint = new Blueprint();
                blueprint.setUrl("http://203.0.113.20/testuploadfile/635506214449001370.jpg");
                blueprint.setName("c");
                mBlueprints[2] = blueprint;
            }
            if (mBlueprints != null) {
                // Both reporting callbacks store the point and index and show that blueprint's
                // name; the point-only overload is left empty.
                mCallbackPassIssuePosition = new CreatePositionFragment.PassIssuePositionCallBack() {

                    @Override
                    public void passIssuePosition(Point point, int intPosition) {
                        mPoint = point;
                        mIntPosition = intPosition;
                        mTxtPositionName.setText(mBlueprints[intPosition].getName());
                    }

                    @Override
                    public void passEditLoactionPosition(Point point,
                                                         int intPosition) {
                        mPoint = point;
                        mIntPosition = intPosition;
                        mTxtPositionName.setText(mBlueprints[intPosition].getName());

                    }

                    @Override
                    public void passIssuePosition(Point point) {

                    }
                };
            }
        } else {
            mRelalayoutLocation.setVisibility(View.GONE);
        }
        // The extra view replaces whatever mLlMain held, so only that one add-on appears under the
        // save button.
        if (mViewAdditional != null) {
            mLlMain.removeAllViews();
            mLlMain.addView(mViewAdditional);
        }
        // A custom save label is applied unless SDKUtil.isNull rejects it; otherwise the layout's
        // own text stays.
        if (!SDKUtil.isNull(mStrSave)) {
            mTvSave.setText(mStrSave);
        }
    }

    /**
     * Wires every listener. The rating listeners are only attached in acceptance mode, where
     * findView found the bars.
     */
    private void addAction() {
        if (getResources().getString(R.string.input_evaluation).equals(mStrHint)) {
            // The float rating is cut to an int, so 3.5 becomes 3. The score is then re-checked
            // for save and pushed to the host activity if it is one of the two acceptance screens.
            mRbMaintainQuality.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
                mScoreMaintainQuality = (int) rating;
                changeSaveBtn();
                if (getActivity() instanceof MaintainApplyDetailsActivity) {
                    ((MaintainApplyDetailsActivity) getActivity()).setmScoreMaintainQuality(mScoreMaintainQuality);
                }

                if (getActivity() instanceof PropApplyDetailsActivity) {
                    ((PropApplyDetailsActivity) getActivity()).setmScoreMaintainQuality(mScoreMaintainQuality);
                }
            });
            mRbMaintainSpeed.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
                mScoreMaintainSpeed = (int) rating;
                changeSaveBtn();
                if (getActivity() instanceof MaintainApplyDetailsActivity) {
                    ((MaintainApplyDetailsActivity) getActivity()).setmScoreMaintainSpeed(mScoreMaintainSpeed);
                }
                if (getActivity() instanceof PropApplyDetailsActivity) {
                    ((PropApplyDetailsActivity) getActivity()).setmScoreMaintainSpeed(mScoreMaintainSpeed);
                }
            });
            // Attitude is forwarded only to MaintainApplyDetailsActivity; PropApplyDetailsActivity
            // receives quality and speed.
            mRbServiceAttitude.setOnRatingBarChangeListener(
                    (ratingBar, rating, fromUser) -> {
                        mScoreServiceAttitude = (int) rating;
                        changeSaveBtn();
                        if (getActivity() instanceof MaintainApplyDetailsActivity) {
                            ((MaintainApplyDetailsActivity) getActivity()).setmScoreServiceAttitude(mScoreServiceAttitude);
                        }
                    });
        }
        // mTvUpdateDate is only set in acceptance mode, and a date filled in by the host re-checks
        // the save rules.
        if (mTvUpdateDate != null) {
            mTvUpdateDate.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    changeSaveBtn();
                }
            });
        }

        // Toggles between typing and recording. The keyboard is hidden first so it doesn't cover
        // the record area. Which input is visible at save time decides whether text or the voice
        // path is stored.
        mImgviewVoice.setOnClickListener(v -> {
            if (mEdttxtTitle.getVisibility() == View.VISIBLE) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);

                if (imm != null) {

                    imm.hideSoftInputFromWindow(mViewRoot.getApplicationWindowToken(),
                            0);

                }
                mEdttxtTitle.setVisibility(View.GONE);
                mRelalayoutShowVoice.setVisibility(View.VISIBLE);
                mImgviewVoice.setImageResource(R.drawable.addissue_src_text);
                mLinLayoutRecordVoice.setVisibility(View.VISIBLE);

            } else {
                mEdttxtTitle.setVisibility(View.VISIBLE);
                mRelalayoutShowVoice.setVisibility(View.GONE);
                mImgviewVoice.setImageResource(R.drawable.addissue_src_voice);
                mLinLayoutRecordVoice.setVisibility(View.GONE);

            }
        });

        mRelalayoutStartVoice.setOnTouchListener(new MyRecorderClickListener());

        // Tapping the recording toggles the play animation. If the animation is the current
        // drawable it is stopped and the static frame is shown; otherwise it is restarted. player
        // is called in both branches.
        mLinlayoutHaveVoice.setOnClickListener(v -> {

            // Built once and reused; when playback ends it stops the animation and shows the
            // static frame.
            if (mOnCompletionListener == null) {
                mOnCompletionListener = mp -> {
                    if (mAnimationDrawable != null) {
                        mAnimationDrawable.stop();
                        mImgviewVoiceAnima.setImageResource(R.drawable.addissue_src_voice_anim3);
                    }
                };
            }
            if (mRecorder != null) {
                if (mAnimationDrawable == mImgviewVoiceAnima.getDrawable()) {
                    mAnimationDrawable.stop();
                    mImgviewVoiceAnima.setImageResource(R.drawable.addissue_src_voice_anim3);
                } else {
                    mImgviewVoiceAnima.setImageResource(com.syrevel.retailplus.R.anim.addissue_voice);
                    // Kept so the next tap can compare it with the view's current drawable to tell
                    // whether playback is showing.
                    mAnimationDrawable = (AnimationDrawable) mImgviewVoiceAnima.getDrawable();
                    mAnimationDrawable.start();
                }
                mRecorder.player(mOnCompletionListener);
            }

        });

        // Re-record: stops recording and playback, deletes the file, and shows the press-to-talk
        // area again.
        mTxtResetVoice.setOnClickListener(v -> {
            {
                mTxtPlease.setVisibility(View.VISIBLE);
                mLinlayoutHaveVoice.setVisibility(View.GONE);
                if (mRecorder != null) {
                    mRecorder.stop();
                    mRecorder.stopPlayer();
                    mRecorder.deleteRecorderFile();

                }
                mRelalayoutStartVoice.setVisibility(View.VISIBLE);
                mRelalayoutResetVoice.setVisibility(View.GONE);
            }
        });
        // Pops the form first. It then clears the acceptance scores and date so a reused form
        // starts unrated, and finally tells the Callback.
        mTxtCancel.setOnClickListener(v -> {
            {

                getActivity().getFragmentManager().popBackStack();
                if (getActivity().getResources().getString(
                        R.string.input_evaluation).equals(mStrHint)) {
                    mRbMaintainQuality.setRating(0);
                    mScoreMaintainQuality = 0;
                    mRbMaintainSpeed.setRating(0);
                    mScoreMaintainSpeed = 0;
                    mRbServiceAttitude.setRating(0);
                    mScoreServiceAttitude = 0;
                    String strUpdateDate = mTvUpdateDate.getText().toString()
                            .trim();
                    if (!strUpdateDate.equals("")) {
                        mTvUpdateDate.setText("");
                    }
                }
                mCallback.cancle();
            }
        });

        // Item taps go to MediaItemClickListener, which previews media or calls showDialog for the
        // add tile.
        mGridView.setOnItemClickListener(new MediaItemClickListener(this));


        // Builds a new dialog per click. Once a point exists, it is passed back together with its
        // blueprint index.
        mRelalayoutLocation.setOnClickListener(v -> {
            if (mBlueprints != null && mBlueprints.length > 0) {
                if (mPoint == null) {
                    mDialogLocation = new LocationDialog(mBlueprints,
                            mCallbackPassIssuePosition);
                } else {
                    mDialogLocation = new LocationDialog(mBlueprints, mPoint,
                            mIntPosition, mCallbackPassIssuePosition);
                }
                mDialogLocation.show(getFragmentManager(), "Location");
            } else {
                Toast.makeText(getActivity(), R.string.NO_FLOOR_PLAN_UPLOAD,
                        Toast.LENGTH_LONG).show();
            }
        });
        // Clicks do nothing until changeSaveBtn allows them. The IssueModel gets a Comment unless
        // the mode is 3, media only when the grid is shown and non-empty, and a Location only when
        // a point was picked.
        mTvSave.setOnClickListener(v -> {
            if (mCanSave) {
                if (mCallback != null) {
                    IssueModel issueModel = new IssueModel();
                    if (mIntShowTitleOrVoice != 3) {
                        IssueModel.Comment comment = issueModel.new Comment();
                        // The visible input wins: text when the box shows, otherwise the recording
                        // path, and the path only if the recorder reports more than 0 seconds. The
                        // Comment is attached even if it stays empty.
                        if (mEdttxtTitle.getVisibility() == View.VISIBLE) {
                            comment.setComment(mEdttxtTitle.getText().toString().trim());
                        } else {
                            if (mRecorder != null && mRecorder.getSecond() > 0) {
                                comment.setVoiceFilePath(mRecorder.getMyRecAudioFile()
                                        .getAbsolutePath());
                            }
                        }
                        issueModel.setComment(comment);
                    }
                    if (mIsShowGvMedia) {
                        if (mListMedias.size() > 0) {
                            issueModel.setMediaList(mListMedias);
                        }
                    }
                    if (mPoint != null) {
                        IssueModel.Location location = issueModel.new Location();
                        location.setPoint(mPoint);
                        // mIntPosition arrived from the dialog together with mPoint, so it indexes
                        // the same mBlueprints array.
                        location.setBlueprint(mBlueprints[mIntPosition]);
                        issueModel.setLocation(location);
                    }

                    mCallback.save(issueModel);
                }

                // Acceptance fields are reset only after the callback has read the model, and then
                // the form pops itself.
                if (getResources().getString(R.string.input_evaluation).equals(mStrHint)) {
                    mRbMaintainQuality.setRating(0);
                    mScoreMaintainQuality = 0;
                    mRbMaintainSpeed.setRating(0);
                    mScoreMaintainSpeed = 0;
                    mRbServiceAttitude.setRating(0);
                    mScoreServiceAttitude = 0;
                    mTvUpdateDate.setText("");
                }
                getActivity().getFragmentManager().popBackStack();
            }
        });
        // Every edit re-checks whether save is allowed.
        mEdttxtTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeSaveBtn();
            }
        });

    }

    private MediaAdapter mAdapterMedia;

    /**
     * Builds the add-media menu from parallel text and icon lists that hold only the enabled
     * sources. The choice is matched by text resource id, so the order of entries can change
     * freely.
     */
    final void showDialog() {

        List<Integer> texts = new ArrayList<Integer>();
        List<Integer> images = new ArrayList<Integer>();
        if (mIsCamera) {
            texts.add(R.string.dailyrecord_send_takephoto);//拍照
            images.add(R.drawable.button_pho_dlb4);
        }
        if (mIsPhoto) {
            texts.add(R.string.dailyrecord_send_selectphotoby);//上传本地图库照片
            images.add(R.drawable.button_pic_dlb4);
        }
        // Video needs mIsSight and is left out when CCPApplication reports isStyle64.
        if (mIsSight && !CCPApplication.getInstance().isStyle64()) {
            texts.add(R.string.dailyrecord_send_littlevideo);//上传视频
            images.add(R.drawable.button_vid_dlb4);
        }
        SelectDialog.with(getActivity())
                .setTextRes(texts)
                .setImageRes(images).show(position -> {
            if (texts.get(position) == R.string.dailyrecord_send_takephoto) {
                //拍照
                PhotoSelectorUtils.camera_not_corp(this);
            } else if (texts.get(position) == R.string.dailyrecord_send_selectphotoby) {
                //从图库多选，最多选剩余的张数
                if (mListMedias != null && mListMedias.size() != 0) {
                    // Only the remaining room is offered: with a cap of 9 and 4 items already
                    // present, the picker allows 5.
                    PhotoSelectorUtils.photo_multiple_select(this, mIntMediaNumber - mListMedias.size());
                } else {
                    PhotoSelectorUtils.photo_multiple_select(this, mIntMediaNumber);
                }
            } else if (texts.get(position) == R.string.dailyrecord_send_littlevideo) {
                //录制视频
                PermissionUtils.onCheckRecordVideoPermission(getActivity(), new VideoPermissionListener(this));
            } else {
                Log.e("error", "error");
            }
        });
    }

    /**
     * Every branch refreshes the grid and the save state. The doodle intent is prepared up front
     * because new picks open the editor right away with request code 12, and comefrom tells the
     * editor whether drawing is allowed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), PictureDoodleActivity.class);
        if (!mIsDrawRect) {//不允许编辑照片
            intent.putExtra("comefrom", "look");
        } else {//允许编辑照片
            intent.putExtra("comefrom", "addIssue");
        }
        Bundle bundle = new Bundle();
        switch (resultCode) {
            // -1 equals Activity.RESULT_OK; inside this branch the request code picks the source.
            case -1: {
                switch (requestCode) {
                    //PictureSelector 选择返回
                    case 909:
                    // Each picked file uses the compressed path first, then the cropped path, then
                    // the original path, and gets a new GuidCreatorUtil id.
                    case 188: {
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        for (LocalMedia localMedia : selectList) {
                            Media media = new Media();
                            if (localMedia.isCompressed()) {
                                media.setUrl(localMedia.getCompressPath());
                            } else if (localMedia.isCut()) {
                                media.setUrl(localMedia.getCutPath());
                            } else {
                                media.setUrl(localMedia.getPath());
                            }
                            media.setFileId(new GuidCreatorUtil().toString());
                            mListMedias.add(media);
                        }
                        changeSaveBtn();
                        mAdapterMedia.setData(mListMedias);
                        mAdapterMedia.notifyDataSetChanged();
                        // The editor opens on the last item. For example, 2 existing plus 3 picked
                        // gives size 5 and Position 4.
                        intent.putExtra("Media", (Serializable) mListMedias);

                        bundle.putInt("Position", mListMedias.size() - 1);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 12);
                        break;
                    }
                    default:
                        //录制视频返回
                        if (requestCode == REQUEST_CODE_VIDEO) {
                            if (data != null) {
                                String path = data.getStringExtra("VideoAbsoulatePath");
                                Media media = new Media();
                                media.setUrl(path);
                                media.setFileId(new GuidCreatorUtil().toString());
                                mListMedias.add(media);
                                mAdapterMedia.setData(mListMedias);
                                mAdapterMedia.notifyDataSetChanged();
                                changeSaveBtn();
                            }
                        }
                        break;
                }
                break;
            }
            //返回本地照片列表
            case 11: {
                // Result code 11 returns local photos as PhotoInfo, and each absolute path becomes
                // a Media with a new id.
                List<PhotoInfo> list = (List<PhotoInfo>) data.getExtras().getSerializable("photo");
                if (list != null) {
                    int l = list.size();
                    for (int i = 0; i < l; i++) {
                        Media media = new Media();
                        media.setUrl(list.get(i).getPath_absolute());
                        media.setFileId(new GuidCreatorUtil().toString());
                        mListMedias.add(media);
                    }
                }
                changeSaveBtn();
                mAdapterMedia.setData(mListMedias);
                mAdapterMedia.notifyDataSetChanged();
                intent.putExtra("Media", (Serializable) mListMedias);
                // Position points at the first new photo: 2 existing plus 3 returned gives size 5
                // and Position 2. With no list it falls back to the last item.
                if (list == null) {
                    bundle.putInt("Position", mListMedias.size() - 1);
                } else {
                    bundle.putInt("Position", mListMedias.size() - list.size());
                }
                intent.putExtras(bundle);
                startActivityForResult(intent, 12);
                break;
            }
            case 12://图片编辑完成后返回的
            {
                // The editor returns its edited list. Each current item counts as a video when its
                // file type or URL ends with an entry of fileEndingVideo.
                ArrayList<Media> list = (ArrayList<Media>) data.getSerializableExtra("media");
                if (mListMedias != null) {
                    for (Iterator<Media> mediaIterator = mListMedias.iterator(); mediaIterator.hasNext(); ) {
                        Media media = mediaIterator.next();
                        boolean bb = false;
                        String[] dd = getResources().getStringArray(com.syrevel.retailplus.R.array.fileEndingVideo);
                        boolean isVideo = false;
                        for (String str : dd) {
                            if ((media.getFileType() != null && media.getFileType().endsWith(str))
                                    || media.getUrl().endsWith(str)) {
                                isVideo = true;
                                break;
                            }
                        }

                        //只处理与本次查看同类型(视频或照片)的媒体，未返回的删除
                        if (isVideo == (this.isVideo == 2)) {
                            // Items match by file id or, failing that, by URL. A matched photo is
                            // swapped for the returned copy so editor changes reach the grid,
                            // while matched videos stay as they were.
                            for (int i = 0; i < list.size(); ++i) {
                                if ((list.get(i).getFileId() != null && list.get(i).getFileId().equals(media.getFileId())) || list.get(i).getUrl().equals(media.getUrl())) {

                                    bb = true;

                                    if (this.isVideo != 2) {
                                        mListMedias.set(mListMedias.indexOf(media), list.get(i));
                                    }
                                    break;

                                }
                            }
                            // Items of the previewed kind that the editor didn't return are
                            // dropped. Example: with [photo A, video V, photo B] after a photo
                            // preview that returns [A'], A becomes A', V stays and B is removed.
                            if (!bb) {
                                mediaIterator.remove();
                            }
                        }
                    }

                    mAdapterMedia.setData(mListMedias);
                    mAdapterMedia.notifyDataSetChanged();
                }
                changeSaveBtn();
                break;
            }
            // Any other result code, such as a cancel, only refreshes the grid and the save state.
            default:
                if (mListMedias != null) {
                    mAdapterMedia.setData(mListMedias);
                    mAdapterMedia.notifyDataSetChanged();
                }
                changeSaveBtn();
                break;
        }
    }

    /**
     * 确定保存按钮是否可以点击
     */
    private void changeSaveBtn() {
        // getResources needs an attached fragment, so the check is skipped before attach. Rating,
        // text, date and media changes all funnel through here.
        if (isAdded()) {
            if (getResources().getString(
                    R.string.input_evaluation).equals(mStrHint)) {
                // In acceptance mode, colour type 0 reads the maintenance image minimum and score
                // rule from Control, and any other type reads the property ones. For example, a
                // minimum of 2 with one photo keeps save disabled.
                boolean isNeedImg;
                boolean isNeedScore;
                if (mSaveColorType == 0) {
                    int mntAcceptanceImgCount = Control.getControl().getMntAcceptanceImgCount();
                    isNeedImg = mListMedias.size() >= mntAcceptanceImgCount;
                    isNeedScore = Control.getControl()
                            .isMustMntAcceptanceScore();
                } else {
                    int propAcceptanceImgCount = Control.getControl().getPropAcceptanceImgCount();
                    isNeedImg = mListMedias.size() >= propAcceptanceImgCount;
                    isNeedScore = Control.getControl()
                            .isMustPropAcceptanceScore();
                }
                boolean zhiliang = mScoreMaintainQuality > 0;
                boolean sudu = mScoreMaintainSpeed > 0;
                boolean taidu = mScoreServiceAttitude > 0;
                String strUpdateDate = mTvUpdateDate.getText().toString().trim();
                boolean date = !strUpdateDate.equals("");
                // When scores aren't required, every rating counts as given, leaving images and
                // date as the only gates.
                if (!isNeedScore) {
                    zhiliang = true;
                    sudu = true;
                    taidu = true;
                }
                //0：工程维护 橙色  其他：物业 蓝色
                if (mSaveColorType == 0) {
                    // Type 0 needs all three ratings, while other types skip attitude.
                    if (isNeedImg && zhiliang && sudu && taidu && date) {//工程能保存
                        mCanSave = true;
                        mTvSave.setBackgroundResource(R.drawable.bg_allconers6_orange);
                        mTvSave.setTextColor(Color.WHITE);
                    } else {
                        mCanSave = false;
                        mTvSave.setBackgroundResource(R.drawable.bg_allconers6_white80);
                        mTvSave.setTextColor(getResources().getColor(R.color.white));
                    }
                } else {
                    if (isNeedImg && zhiliang && sudu && date) {//物业能保存
                        mCanSave = true;
                        mTvSave.setBackgroundResource(R.drawable.bg_allconers6_blue);
                        mTvSave.setTextColor(Color.WHITE);
                    } else {
                        mCanSave = false;
                        mTvSave.setBackgroundResource(R.drawable.bg_allconers6_white80);
                        mTvSave.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            } else {
                // In normal mode, save opens once there is any media or non-blank text; a voice
                // recording alone doesn't enable it. Colour types other than 0 and 1 leave the
                // previous background in place.
                if (mListMedias.size() <= 0 && mEdttxtTitle.getText().toString().trim().equals("")) {
                    mCanSave = false;
                    mTvSave.setBackgroundResource(R.drawable.bg_allconers6_white80);
                    mTvSave.setTextColor(getResources().getColor(R.color.white));
                } else {
                    mCanSave = true;
                    switch (mSaveColorType) {
                        case 0: {   //工程维护
                            mTvSave.setBackgroundResource(R.drawable.bg_allconers6_orange);
                            mTvSave.setTextColor(Color.WHITE);
                            break;
                        }
                        case 1: {   //物业
                            mTvSave.setBackgroundResource(R.drawable.bg_allconers6_blue);
                            mTvSave.setTextColor(Color.WHITE);
                            break;
                        }
                        default:
                            break;
                    }
                }
            }

        }
    }

    /**
     * Returns a 14-digit timestamp from year down to seconds, in the default locale and time zone;
     * it is passed to AudioRecorderUtils on every press.
     */
    private String getTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        return format.format(curDate);
    }

    /**
     * 按住录音按钮的触摸处理
     */
    private class MyRecorderClickListener implements View.OnTouchListener {

        /**
         * Drives hold-to-talk for the record area only. Returning true keeps the rest of the
         * gesture coming to this listener.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == com.syrevel.retailplus.R.id.addissue_relelayout_startvoice) {
                mImgviewMike.setImageResource(R.drawable.addissue_src_green_mike);
                // The timer is shared with handlerMethod, which cancels it.
                if (mTimer == null) {
                    mTimer = new Timer();
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        mRelalayoutVoicePrompt.setVisibility(View.VISIBLE);
                        mTxtStartVoice.setText(getResources().getString(R.string.Release_to_Send));
                        // Builds a new recorder per press from getTime(), replacing the previous
                        // one.
                        mRecorder = new AudioRecorderUtils(getActivity(), handler, getTime());
                        if (mIsSdcardExit) {
                            mRecorder.start();
                        } else {
                            Toast.makeText(getActivity(), "sd卡没有发现", Toast.LENGTH_SHORT).show();
                            // Returning false on the down event tells Android not to send the rest
                            // of this gesture, so no release or move follows.
                            return false;
                        }

                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        mRelalayoutVoicePrompt.setVisibility(View.GONE);
                        mTxtStartVoice.setText(getResources().getString(R.string.Hold_to_talk));
                        //手指移出录音区域上方时取消录音
                        if (event.getY() + mLinLayoutRecordVoice.getY() < mLinLayoutRecordVoice.getY()) {
                            // Adding and then comparing with the layout's Y reduces to
                            // event.getY() < 0, meaning the finger ended above the press area's
                            // top edge. For example, -15 discards the take and 40 keeps it.
                            mTxtPlease.setVisibility(View.VISIBLE);
                            mLinlayoutHaveVoice.setVisibility(View.GONE);
                            if (mRecorder != null) {
                                mRecorder.stop();
                                mRecorder.deleteRecorderFile();
                            }
                            mRelalayoutStartVoice.setVisibility(View.VISIBLE);
                            mRelalayoutResetVoice.setVisibility(View.GONE);
                        } else {
                            // Keeping the take swaps the press area for the reset area and shows
                            // the recording's length.
                            if (mRecorder != null) {
                                mTxtPlease.setVisibility(View.GONE);
                                mLinlayoutHaveVoice.setVisibility(View.VISIBLE);
                                mRelalayoutStartVoice.setVisibility(View.GONE);
                                mRelalayoutResetVoice.setVisibility(View.VISIBLE);
                                mRecorder.stop();
                            }
                            if (mRecorder != null) {
                                mTxtVoiceTime.setText(String.valueOf(mRecorder.recorderTime() + "\""));
                            }

                        }
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        mRelalayoutVoicePrompt.setVisibility(View.GONE);
                        mTxtStartVoice.setText(getResources().getString(R.string.Hold_to_talk));
                        mTxtPlease.setVisibility(View.VISIBLE);
                        mLinlayoutHaveVoice.setVisibility(View.GONE);
                        // A cancelled gesture always discards the take, just like sliding off the
                        // top.
                        mRecorder.stop();
                        mRecorder.deleteRecorderFile();
                        mRelalayoutStartVoice.setVisibility(View.VISIBLE);
                        mRelalayoutResetVoice.setVisibility(View.GONE);
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        // Same above-the-top test as on release; it turns the tip and the mic red
                        // while letting go would cancel.
                        if (event.getY() + mLinLayoutRecordVoice.getY() < mLinLayoutRecordVoice.getY()) {
                            mTxtVoiceTip.setText(getString(R.string.Release_to_Cancel));
                            mTxtVoiceTip.setTextColor(getResources().getColor(R.color.red_eb4446));
                            mImgviewMike.setImageResource(R.drawable.addissue_src_red_mike);
                        } else {
                            mTxtVoiceTip.setText(getString(R.string.Slip_Up_to_Cancel));
                            mTxtVoiceTip.setTextColor(getResources().getColor(R.color.white_percent_of_nine));
                            mImgviewMike.setImageResource(R.drawable.addissue_src_green_mike);
                        }
                        break;
                    }
                }
            }

            return true;
        }

    }

    /**
     * Consumes every touch on the root view it was set on in onViewCreated.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Grid cells for the media list, plus an add tile after the last item while there is still
     * room.
     */
    private class MediaAdapter extends BaseAdapter {
        private List<Media> listMedias = new ArrayList<Media>();

        /**
         * Keeps the given list object itself, with no copy.
         */
        public void setData(List<Media> media) {
            listMedias = media;
        }

        @Override
        public int getCount() {
            // Example with a cap of 9: 0 items give 1 cell (the add tile), 3 items give 4 cells,
            // and 9 items give 9 cells with no add tile.
            if (listMedias.size() == 0) {
                return 1;
            }
            if (listMedias.size() < mIntMediaNumber) {
                return listMedias.size() + 1;
            }
            return mIntMediaNumber;
        }

        @Override
        public Object getItem(int position) {
            return listMedias == null ? null : listMedias.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater()
                        .inflate(com.syrevel.retailplus.R.layout.addissue_gv_item, null);
                holder = new ViewHolder();
                holder.imageUpload = (ImageView) convertView.findViewById(com.syrevel.retailplus.R.id.addissue_gv_item_imgview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String strPicPath = null;
            // Cells are only bound while the parent's child count equals position; otherwise the
            // view comes back as it was.
            if (parent.getChildCount() == position) {


                if (listMedias.size() == 0) {
                    holder.imageUpload.setImageResource(R.drawable.addissue_src_addpic);

                } else if (listMedias.size() <= mIntMediaNumber) {
                    // The cell just after the last item is the add tile.
                    if (listMedias.size() == position) {
                        holder.imageUpload.setImageResource(R.drawable.addissue_src_addpic);
                    } else {
                        String url = listMedias.get(position).getUrl();
                        String doodles = listMedias.get(position).getDoodlePath();
                        // Remote URLs without a doodle load over the network. Otherwise a doodle
                        // path wins over the URL, .mp4 paths show a fixed video icon, and an empty
                        // path shows the unknown-picture image.
                        if ((url != null) && (url.startsWith("http"))
                                && doodles == null) {
                            Picasso.get().load(url)
                                    .placeholder(R.drawable.image_unknowpic_vm)
                                    .error(R.drawable.image_unknowpic_vm)
                                    .into(holder.imageUpload);
                        } else {
                            if (!TextUtils.isEmpty(doodles)) {
                                strPicPath = doodles;
                            } else {
                                strPicPath = listMedias.get(position).getUrl();
                            }
                            if (!TextUtils.isEmpty(strPicPath)) {
                                File fi = new File(strPicPath);
                                if (strPicPath.endsWith(".mp4")) {
                                    Picasso.get().load(R.drawable.icon_video_image).into(holder.imageUpload);
                                } else {
                                    holder.imageUpload
                                            .setScaleType(ImageView.ScaleType.CENTER_CROP);

                                    Picasso.get().load(fi).placeholder(R.drawable.image_unknowpic_vm)
                                            .error(R.drawable.image_unknowpic_vm).into(holder.imageUpload);
                                }
                            } else {
                                Picasso.get().load(R.drawable.image_unknowpic_vm)
                                        .placeholder(R.drawable.image_unknowpic_vm)
                                        .error(R.drawable.image_unknowpic_vm)
                                        .into(holder.imageUpload);
                            }
                        }

                    }
                }
            }

            return convertView;
        }

        class ViewHolder {
            ImageView imageUpload;
        }
    }


    /**
     * save receives the built IssueModel once mCanSave allows it; cancle runs after the cancel
     * button pops the form.
     */
    public interface Callback {
        public void save(IssueModel issueModel);

        public void cancle();
    }

    /** A reason form: saving hands on the text typed (setOneClickListener). */
    public interface CallBackClickListener {
        /**
         * Receives the entered text when the form is saved.
         */
        void setOneClickListener(String text);

        void setThreeClickListener(String text);

        void setFourClickListener(String text);
    }

    /**
     * Adapts CallBackClickListener. save passes the trimmed text, or an empty string when there is
     * no Comment or it holds a voice note instead. cancel does nothing, and only
     * setOneClickListener is used here.
     */
    public AddIssueFragment(int intShowTitleOrVoice,
                            boolean isShowGvMedia, boolean isDrawRect,
                            boolean isCamera, boolean isPhoto, boolean isSight,
                            int intMediaNumber, boolean isPosition, String strSave,
                            int saveColorType, CallBackClickListener listener,
                            View viewAdditional, String hint) {
        this(intShowTitleOrVoice, isShowGvMedia, isDrawRect, isCamera, isPhoto, isSight,
                intMediaNumber, isPosition, strSave, saveColorType, new Callback() {
                    @Override
                    public void save(IssueModel issueModel) {
                        IssueModel.Comment comment = issueModel.getComment();
                        listener.setOneClickListener(comment == null || comment.getComment() == null ? "" : comment.getComment());
                    }

                    @Override
                    public void cancle() {
                    }
                }, viewAdditional, hint);
    }
}
