/*
 * Shows a media item passed in the Intent and lets the user comment on it with a drawn rectangle,
 * typed text or a press-and-hold voice recording. A video plays in a loop after it is downloaded
 * to external storage, and an image is shown in a zoomable ScaleImageView. onCreate reads the
 * extras, then must run findView, initData and addAction in that order: initData and addAction use
 * the views that findView binds, and the image callback needs the PhotoViewAttacher that initData
 * builds. Rectangle, text and recording state all feed showOrHideSendButton, which picks the live
 * send buttons. The voice send uploads the recording through HttpManager on a worker thread, and
 * failures return to the main thread as messages on mHandlerSuccess.
 */
package com.syrevel.retailplus.vm;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltetor.upload.FileType;
import com.jaltetor.upload.HttpManager;
import com.jaltetor.upload.HttpParameters;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.NewVisual.Media;
import com.syrevel.bo.entitys.NewVisual.Rect;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseAdapterActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.localphoto.util.CheckImageLoaderConfiguration;
import com.syrevel.retailplus.universalimageloader.core.DisplayImageOptions;
import com.syrevel.retailplus.universalimageloader.core.ImageLoader;
import com.syrevel.retailplus.universalimageloader.core.assist.FailReason;
import com.syrevel.retailplus.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.GuidCreatorUtil;
import com.syrevel.util.InputMethodUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.FullScreenVideoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

@Deprecated
public class AddCommentActivity extends BaseAdapterActivity implements ActivityInterface {

    private LinearLayout vpdCommontNameLayout;
    private EditText mVpaEtCommentContent;
    private TextView mVpaTvCommentCommit;
    private ImageView mVpaTvCommentCommitno;
    private TextView mVpaTvCommentCommit2;
    private TextView mVpaTvCommentCommit2no;
    private TextView mVpaTvCommentVoiceTimes;
    private ImageView mVpaIvCommentBugleAnimation;
    private TextView mVpaTvCommentVoiceLength;
    private LinearLayout mVpaLayCommentVoiceBoFang;
    private LinearLayout mVpaLayCommentVoiceDelete;
    private ImageView mVpaIvCommentPrevious;
    private LinearLayout mVpaLayCommentStopPaintRect;
    private LinearLayout mVpaLayCommentPaintRect;
    private LinearLayout mVpaLayCommentZoomIn;
    private TextView mVpaTvCommentToPerson;
    private LinearLayout mVpaLayCommentkeyBoradInput;
    private LinearLayout mVpaLayCommentkeyBorad;
    private LinearLayout mVpaCommentVoice;
    private LinearLayout mVpaLayCommentVoice;
    private LinearLayout mVpaLayCommentVoiceStart;
    private LinearLayout mVpaLayCommentVoiceCenter;
    private LinearLayout mVpaLayCommentVoiceEnd;

    /**
     * Holds the rectangle state that the send logic reads through ismIsHaveRect,
     * getxP/getyP/getxL/getyL, getRect and saveRect, and also receives touches while in drawing
     * mode.
     */
    private ScaleImageView scaleImageView;

    /**
     * Guard for initCanvasRectView: it is cleared after the first call, so the initial switch into
     * drawing mode happens at most once per activity instance.
     */
    private boolean isCreatRect = true;

    /**
     * Stays null until the first press on the record area, and each new press replaces it with a
     * fresh instance. A null recorder or one whose getSecond() is 0 is treated as having no voice
     * comment.
     */
    private AudioRecorderUtils recorder = null;
    /**
     * Overwritten in initData with the "replyId" extra, which may be null; both send handlers turn
     * null into "" before use.
     */
    private String mStrReplyId = "";
    /**
     * Set to true by either send handler when a rectangle was found; no shown code sets it back to
     * false.
     */
    private boolean mIsHasRect = false;
    private String mStrStoreId;
    /**
     * Replaced with a new GUID string on every uploadFile call, so each upload carries its own
     * FileId.
     */
    private String mAudioFileId = "";
    /**
     * Created by the send click handlers and dismissed by mHandlerSuccess at the start of every
     * message it handles.
     */
    private ProgressDialog mProgress;

    /**
     * Created on the main thread together with the activity, so messages posted from the upload
     * worker thread are handled on the UI thread. what 1 finishes on success or shows the
     * "response" text, what 2 shows "response", and what 3 shows "errorDesc" from sendUploadError.
     */
    private Handler mHandlerSuccess = new Handler(){
        public void handleMessage(Message msg) {
            // The dismissal runs before the switch, so even a message with an unknown what closes
            // the progress dialog.
            BaseHelper.closeProgress(mProgress);
            Bundle mBundle = msg.getData();
            switch (msg.what) {
                case 1:
                    boolean isSuccess;
                    isSuccess = mBundle.getBoolean("isSuccess");
                    if(isSuccess){
                        // Sets LookMediaActivity's static refresh flag before this screen closes.
                        LookMediaActivity.mIsRefresh = true;
                        AddCommentActivity.this.finish();
                    } else {
                        Tool.showToast(mBundle.getString("response",""));
                    }
                    break;
                case 2:
                    Tool.showToast(mBundle.getString("response",""));
                    break;
                case 3:
                    Tool.showToast(mBundle.getString("errorDesc",""));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Given to scaleImageView in initData. The message content is ignored; any message simply
     * makes the send buttons follow the new rectangle state.
     */
    private Handler mHandlerDrawRect = new Handler(){
        public void handleMessage(Message msg) {
            // 更改输入法发送按钮颜色
            showOrHideSendButton();
        }
    };

    /**
     * The cursor positions are recorded, but the only effect that matters here is that each edit
     * re-evaluates the send buttons in afterTextChanged.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = mVpaEtCommentContent.getSelectionStart();
            editEnd = mVpaEtCommentContent.getSelectionEnd();

            showOrHideSendButton();
        }
    };


    //显示或隐藏发送按钮
    private void showOrHideSendButton(){
        // The text send button is live when a rectangle exists or the trimmed text is non-empty.
        // Input of only spaces trims to "" and leaves it disabled unless a rectangle has been
        // drawn.
        if(!scaleImageView.ismIsHaveRect() && mVpaEtCommentContent.getText().toString().trim().equals("")){
            mVpaTvCommentCommitno.setVisibility(View.VISIBLE);
            mVpaTvCommentCommit.setVisibility(View.GONE);
        } else {
            mVpaTvCommentCommitno.setVisibility(View.GONE);
            mVpaTvCommentCommit.setVisibility(View.VISIBLE);
        }
        // The voice send button is live when a rectangle exists or a recording with a non-zero
        // length exists. For example, no rectangle and recorder.getSecond() == 0 shows the
        // disabled variant.
        if(!scaleImageView.ismIsHaveRect() && (recorder == null || recorder.getSecond() == 0)){
            mVpaTvCommentCommit2.setVisibility(View.GONE);
            mVpaTvCommentCommit2no.setVisibility(View.VISIBLE);
        } else {
            mVpaTvCommentCommit2.setVisibility(View.VISIBLE);
            mVpaTvCommentCommit2no.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findView, because every findViewById below resolves
        // against it.
        setContentView(R.layout.fragment_visual_project_add_comment);
        Intent mIntent = getIntent();
        if (mIntent!=null) {
            if(mIntent.hasExtra("status")){
                status = mIntent.getStringExtra("status");
            }
            if (mIntent.hasExtra("data")){
                // In practice the "data" extra is a precondition, because showPic calls getMidUrl
                // on dataMedia without a check.
                dataMedia=(Media) mIntent.getSerializableExtra("data");
            }
        }
        // Storage state is sampled once at creation, and the record touch handler relies on this
        // snapshot.
        isSdcardExit = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        findView();
        initData();
        addAction();

    }

    /**
     * "hide" hides the addressee row. Any other non-null value shows the "userName" extra coloured
     * by "userRank".
     */
    private String status;
    private boolean isSdcardExit;

    private ImageView mImgviewPlay;
    private ImageView mImgviewPleyAudio;
    private Media dataMedia;
    private LinearLayout mLinlayoutRight;
    private FullScreenVideoView mVideoview;
    private PhotoViewAttacher mAttacher;
    private AnimationDrawable animationDrawable;

    /**
     * Created lazily on the first download with a 60000 ms timeout, then reused for later
     * downloads.
     */
    private FinalHttp mFinalHttp;
    private RelativeLayout mRelalayoutRecordAudio;

    @Override
    public void findView() {
        // The casts must match the view types in the layout, or they throw ClassCastException when
        // the activity is created.
        scaleImageView=(ScaleImageView) this.findViewById(R.id.visual_project_iv_add_comment_target);
        mRelativeVoiceView = (RelativeLayout) this.findViewById(R.id.relative_voice_view);
        mVpaIvCommentPrevious = (ImageView) this.findViewById(R.id.visual_project_add_comment_top_iv_previous);
        mVpaLayCommentStopPaintRect = (LinearLayout) this.findViewById(R.id.visual_project_lay_add_comment_stop_focus);
        mVpaLayCommentPaintRect = (LinearLayout) this.findViewById(R.id.visual_project_lay_add_comment_focus);
        mVpaLayCommentZoomIn = (LinearLayout) this.findViewById(R.id.visual_project_lay_add_comment_zoomin);
        mVpaTvCommentToPerson = (TextView) this.findViewById(R.id.visual_project_add_comment_person);
        mVpaLayCommentkeyBoradInput = (LinearLayout) this.findViewById(R.id.visual_project_lay_add_comment_keyboard_input);
        mVpaLayCommentkeyBorad = (LinearLayout) this.findViewById(R.id.visual_project_lay_add_comment_keyboard);
        mVpaCommentVoice = (LinearLayout) this.findViewById(R.id.visual_project_add_comment_voice);
        mVpaLayCommentVoice = (LinearLayout) this.findViewById(R.id.visual_project_lay_add_comment_voice);
        mVpaLayCommentVoiceStart = (LinearLayout) this.findViewById(R.id.visual_project_lay_add_comment_voicestart);
        mVpaLayCommentVoiceCenter = (LinearLayout) this.findViewById(R.id.visual_project_lay_add_comment_voice_center);
        mVpaLayCommentVoiceEnd = (LinearLayout) this.findViewById(R.id.visual_project_lay_add_comment_voice_end);
        mVpaEtCommentContent = (EditText) this.findViewById(R.id.visual_project_add_comment_content);
        mVpaTvCommentCommit = (TextView) this.findViewById(R.id.visual_project_add_tv_commit);
        mVpaTvCommentCommitno = (ImageView) this.findViewById(R.id.visual_project_add_tv_commit_no);
        mVpaTvCommentCommit2 = (TextView) this.findViewById(R.id.visual_project_add_tv_commit2);
        mVpaTvCommentCommit2no = (TextView) this.findViewById(R.id.visual_project_add_tv_commit2_no);
        mVpaTvCommentVoiceTimes = (TextView) this.findViewById(R.id.im_chat_txt_time);
        mVpaIvCommentBugleAnimation = (ImageView) this.findViewById(R.id.visual_project_add_comment_iv_bugle);
        mVpaTvCommentVoiceLength = (TextView) this.findViewById(R.id.visual_project_add_comment_sound_seconds);
        mVpaLayCommentVoiceBoFang = (LinearLayout) this.findViewById(R.id.visual_project_lay_add_comment_bofang);
        mVpaLayCommentVoiceDelete = (LinearLayout) this.findViewById(R.id.visual_project_lay_add_comment_delete);
        vpdCommontNameLayout=(LinearLayout) this.findViewById(R.id.visual_project_add_lav_comment_bottom1);
        mVoiceViewTip=(TextView) this.findViewById(R.id.txt_tips);
        mVoiceMike=(ImageView)findViewById(R.id.img_mike);

        mVideoview=(FullScreenVideoView) findViewById(R.id.fragment_visual_preject_add_comments_videoview);
        mLinlayoutRight=(LinearLayout) findViewById(R.id.visual_project_add_lay_comment_top_right);
        mImgviewPlay=(ImageView) findViewById(R.id.fragment_visual_project_add_comment_imgview_play);
        // This is the same view id as mVpaIvCommentBugleAnimation, so the speaker animation and
        // the idle icon both act on one ImageView.
        mImgviewPleyAudio = (ImageView)findViewById(R.id.visual_project_add_comment_iv_bugle);
        mRelalayoutRecordAudio=(RelativeLayout) findViewById(R.id.visual_project_Rlay_add_comment_vocie);


    }
    public void showPic() {
        // The choice depends only on a case-sensitive ".mp4" suffix of the mid URL, so "a/b.mp4"
        // plays as video while "a/b.MP4" goes to the image branch.
        if (dataMedia.getMidUrl().endsWith(".mp4")) {
            mLinlayoutRight.setVisibility(View.GONE);
            scaleImageView.setVisibility(View.GONE);
            mImgviewPlay.setVisibility(View.VISIBLE);
            loadVideo(dataMedia.getMidUrl());
        } else {
            mImgviewPlay.setVisibility(View.GONE);
            mVideoview.setVisibility(View.GONE);
            displayImagePic();
        }
    }

    public void loadVideo(String url) {
        String fileName = url.substring(url.lastIndexOf("/"), url.length());
        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera", fileName);

        // A file already at that path is treated as a finished download and played directly, so
        // each video is fetched once.
        if (!file.exists()) {
            try {
                // The whole URL is form-encoded, then its structural characters are restored so
                // that only spaces and other unsafe characters stay escaped. The last replacement
                // turns "%25xx" back into "%xx" so existing escapes are not doubled. For example,
                // "a b%20c" encodes to "a+b%2520c", which ends up as "a%20b%20c".
                String encodeUrl = URLEncoder.encode(url, "utf-8");
                encodeUrl = encodeUrl.replaceAll("\\+",
                        "%20").replaceAll("%3A", ":").replaceAll("%2F", "/").replaceAll("%3F", "?").replaceAll("%3D", "=").replaceAll("%26", "&").replaceAll("%25([0-9A-Fa-f]{2})", "%$1");
                if (mFinalHttp==null) {
                    mFinalHttp = new FinalHttp();
                    mFinalHttp.configTimeout(60000);
                }
                // The download goes to a ".tmp" sibling and is renamed only in onSuccess, so an
                // interrupted download never satisfies the exists() check above.
                mFinalHttp.download(encodeUrl, file.getAbsolutePath() + ".tmp", true, new AjaxCallBack<File>() {
                    @Override
                    public void onSuccess(File t) {
                        super.onSuccess(t);
                        t.renameTo(file);
                        playVideo(file.getAbsolutePath());
                    }

                    @Override
                    public void onFailure(Throwable t, int strMsg, String errorNo) {
                        super.onFailure(t, strMsg, errorNo);
                    }

                    @Override
                    public void onLoading(long count, long current) {
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            playVideo(file.getAbsolutePath());
        }

    }

    /**
     * The prepared listener starts playback with looping on, and the completion listener also
     * reloads the same path and restarts it.
     */
    private void playVideo(final String path) {
        mVideoview.setVideoURI(Uri.parse(path));
        mVideoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mp.setLooping(true);
            }
        });
        mVideoview.start();
        mVideoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mVideoview.setVideoURI(Uri.parse(path));
                mVideoview.start();
            }
        });
    }

    private void displayImagePic() {
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory at the
        // cost of alpha. The bitmap is cached both in memory and on disk.
        DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(dataMedia.getMidUrl(), scaleImageView, mOptions, new SimpleImageLoadingListener(){

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                scaleImageView.setImageBitmap(loadedImage);
                // Refreshes the attacher so its zoom matrix fits the new drawable. This requires
                // initData to have created mAttacher before showPic starts the load.
                mAttacher.update();
            }
        });
    }

    @Override
    public void initData() {
        // The attacher is built and linked to scaleImageView before showPic, because the image
        // load callback calls mAttacher.update(). Registering scaleImageView as matrix-change
        // listener keeps it informed as the user zooms.
        mAttacher = new PhotoViewAttacher(scaleImageView);
        scaleImageView.setmPhotoViewAttacher(mAttacher);
        mAttacher.setOnMatrixChangeListener(scaleImageView);
        showPic();
        // A null status leaves the addressee row as the layout defines it.
        if(status!=null){
            if (status.equals("hide")){
                vpdCommontNameLayout.setVisibility(View.INVISIBLE);
            }else{
                mVpaTvCommentToPerson.setText(getIntent().getStringExtra("userName"));
                // A missing extra defaults to 0, which shows gray. Ranks 1 to 4 pick purple,
                // orange, blue or green, and any other value leaves the text colour unchanged.
                switch (getIntent().getIntExtra("userRank", 0)){
                    case 0:
                        mVpaTvCommentToPerson.setTextColor(getResources().getColor(R.color.darker_gray));
                        break;
                    case 1:
                        mVpaTvCommentToPerson.setTextColor(getResources().getColor(R.color.purple));
                        break;
                    case 2:
                        mVpaTvCommentToPerson.setTextColor(getResources().getColor(R.color.orange));
                        break;
                    case 3:
                        mVpaTvCommentToPerson.setTextColor(getResources().getColor(R.color.blue));
                        break;
                    case 4:
                        mVpaTvCommentToPerson.setTextColor(getResources().getColor(R.color.green));
                        break;
                }
            }
        }

        mStrStoreId = getIntent().getStringExtra("storeId");
        mStrReplyId = getIntent().getStringExtra("replyId");
        // The screen opens in rectangle-drawing mode, with the draw button highlighted and scaling
        // off.
        initCanvasRectView();
        CheckImageLoaderConfiguration.checkImageLoaderConfiguration(AddCommentActivity.this);
        // Wiring this handler lets drawing or deleting a rectangle update the send buttons, just
        // as typing does through the TextWatcher.
        scaleImageView.setmHandlerDrawRect(mHandlerDrawRect);

    }

    private void initCanvasRectView() {
        if(isCreatRect){
            mVpaLayCommentPaintRect.setBackgroundColor(getResources().getColor(R.color.green));
            scaleImageView.setIsScale(false);
            isCreatRect = false;
        }
    }


    @Override
    public void addAction() {
        mVpaEtCommentContent.addTextChangedListener(mTextWatcher);
        mVpaIvCommentPrevious.setOnClickListener(new MyTopClickListener());
        mVpaLayCommentStopPaintRect.setOnClickListener(new MyTopClickListener());
        mVpaLayCommentPaintRect.setOnClickListener(new MyTopClickListener());
        mVpaLayCommentZoomIn.setOnClickListener(new MyTopClickListener());
        mVpaLayCommentVoice.setOnClickListener(new MyBottomClickListener());
        mVpaLayCommentkeyBorad.setOnClickListener(new MyBottomClickListener());
        mRelalayoutRecordAudio.setOnTouchListener(new MyRecorderClickListener());
        // Playback toggle for the recording. It first pauses the video so only one source plays,
        // then stops the recording player if it is playing or starts the speaker animation and
        // audio otherwise. Without a recorder it falls back to the start panel.
        mVpaLayCommentVoiceBoFang.setOnClickListener(v -> {
            if (recorder != null) {
                if (mVideoview.isPlaying()) {
                    mVideoview.pause();
                    mImgviewPlay.setImageResource(R.drawable.button_play_vmp4);
                }
                if (recorder.getmPlayer() != null) {
                    if (recorder.getmPlayer().isPlaying()) {
                        recorder.getmPlayer().stop();
                        if (animationDrawable != null) {
                            animationDrawable.stop();
                        }
                        mImgviewPleyAudio.setBackgroundResource(R.drawable.button_voice2_vmp5);
                    } else {
                        playAnimationAndAudio();
                    }
                } else {
                    playAnimationAndAudio();
                }
            } else {
                mVpaLayCommentVoiceEnd.setVisibility(View.GONE);
                mVpaLayCommentVoiceStart.setVisibility(View.VISIBLE);
            }
        });
        // Discards the current recording: stops playback, deletes the file, shows only the start
        // panel and recomputes the send buttons so the voice send can turn off.
        mVpaLayCommentVoiceDelete.setOnClickListener(v -> {
            if (recorder.getmPlayer() != null&&recorder.getmPlayer().isPlaying()) {
                recorder.getmPlayer().stop();
            }
            recorder.deleteRecorderFile();
            mVpaLayCommentVoiceStart.setVisibility(View.VISIBLE);
            mVpaLayCommentVoiceCenter.setVisibility(View.GONE);
            mVpaLayCommentVoiceEnd.setVisibility(View.GONE);

            showOrHideSendButton();
        });
        // Shows a progress dialog and hides the keyboard, then does the rest 300 ms later on the
        // UI thread through postDelayed.
        mVpaTvCommentCommit.setOnClickListener(v -> {
            mProgress = BaseHelper.showProgress(AddCommentActivity.this, null, "", false, false);
            InputMethodUtil.forceHideInputMethod(AddCommentActivity.this, mVpaEtCommentContent);
            mVpaTvCommentCommit.postDelayed(new Runnable() {
                public void run() {
                    Rect[] mRect = new Rect[1];
                    Rect mRectData = new Rect();

                    // A non-zero xL counts as "a rectangle exists". When no saved Rect exists yet,
                    // saveRect is called first so getRect() returns the drawn area. Otherwise a
                    // zero rectangle at 0,0 is used.
                    if (scaleImageView.getxL() != 0) {
                        if(scaleImageView.getRect()==null){
                            scaleImageView.saveRect();
                        }
                        mRectData.setRegX(scaleImageView.getRect().getRegX());
                        mRectData.setRegY(scaleImageView.getRect().getRegY());
                        mRectData.setRegWidth(scaleImageView.getRect().getRegWidth());
                        mRectData.setRegHeight(scaleImageView.getRect().getRegHeight());

                        mIsHasRect = true;
                    } else {
                        mRectData.setRegX(0);
                        mRectData.setRegY(0);
                        mRectData.setRegWidth(0);
                        mRectData.setRegHeight(0);
                    }
                    mRect[0] = mRectData;
                    if(mStrReplyId == null){
                        mStrReplyId = "";
                    }
                    String mStrComment = mVpaEtCommentContent.getText().toString().trim();
                }
            }, 300);

        });
        // Same preparation as the text send, but the work runs on a new Thread after the 300 ms
        // delay, because uploadFile does blocking network I/O that Android does not allow on the
        // main thread.
        mVpaTvCommentCommit2.setOnClickListener(v -> {
			mProgress=BaseHelper.showProgress(AddCommentActivity.this, null, "", false, false);
			InputMethodUtil.forceHideInputMethod(AddCommentActivity.this, mVpaEtCommentContent);
			mVpaTvCommentCommit2.postDelayed(() -> new Thread(() -> {
				Rect[] mRect = new Rect[1];
				Rect mRectData = new Rect();

				if (scaleImageView.getxL() != 0) {
					mRectData.setRegX(scaleImageView.getxP());
					mRectData.setRegY(scaleImageView.getyP());
					// The size comes from the two corner points. For xP=40, yP=30, xL=140, yL=90
					// the region is x 40, y 30, width 100, height 60.
					mRectData.setRegWidth(scaleImageView.getxL() - scaleImageView.getxP());
					mRectData.setRegHeight(scaleImageView.getyL() - scaleImageView.getyP());
					mIsHasRect = true;
				} else {
					mRectData.setRegX(0);
					mRectData.setRegY(0);
					mRectData.setRegWidth(0);
					mRectData.setRegHeight(0);
				}
				mRect[0] = mRectData;
				if(mStrReplyId==null){
					mStrReplyId="";
				}

				// Blocks this worker thread until HttpManager returns or throws; errors reach the
				// UI only through sendUploadError.
				uploadFile();

				String mStrVoice = "";
				if (recorder != null) {
					// Formats the length as seconds followed by a double quote, for example 12
					// seconds gives 12".
					mStrVoice = recorder.getSecond() + "\"";
				}

			}).start(), 300);
		});
        // Play/pause toggle for the video. Starting the video also stops any playing recording and
        // resets the speaker icon, so the two never play together.
        mImgviewPlay.setOnClickListener(v -> {
            if (mVideoview.isPlaying()) {
                mVideoview.pause();
                mImgviewPlay.setImageResource(R.drawable.button_play_vmp4);
            } else {
                mVideoview.start();
                mImgviewPlay.setImageResource(R.drawable.button_stop_vmp4);
                if (recorder!= null&& recorder.getmPlayer()!=null && recorder.getmPlayer().isPlaying()) {
                    recorder.getmPlayer().stop();
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                        mImgviewPleyAudio.setBackgroundResource(R.drawable.button_voice2_vmp5);
                    }
                }
            }
        });
    }


    /**
     * Does nothing when no recorder exists. Otherwise it posts the recording as a multipart upload
     * together with a fresh GUID, the file name, the file type, the source "Android" and the
     * current user and owner codes.
     */
    private void uploadFile() {
        if (recorder != null) {
            recorder.getMyRecAudioFile();

            mAudioFileId = new GuidCreatorUtil().toString();
            HttpParameters mParams = new HttpParameters();
            mParams.add("FileId", mAudioFileId);
            mParams.add("FileName", recorder.getMyRecAudioFile().getName());
            mParams.add("FileType", FileType.VisualMerchandisin.toString());
            // Media is the extension including its dot, taken from the last "." in the file name;
            // for example "rec.amr" gives ".amr".
            mParams.add("Media", recorder.getMyRecAudioFile().getName().substring(recorder.getMyRecAudioFile().getName().lastIndexOf(".")));
            mParams.add("FileSource", "Android");
            mParams.add("UserId", Control.getControl().getmUserDeatilInfo().getUserId());
            mParams.add("OwnerCode", Control.getControl().getOwnerInfo().getOwnerCode());


            String result = "";
            try {
                result = HttpManager.uploadFile(Common.UPLOAD_URL, mParams,
                        recorder.getMyRecAudioFile());
                // A null or "-1" result means the server did not store the file. Only on success
                // is the local recording deleted.
                if (result != null && !result.equals("-1")) {//服务器是否收集到文件
                    recorder.getMyRecAudioFile().delete();

                }

            } catch (IOException e) {
                e.printStackTrace();
                sendUploadError(e);
            } catch (Exception e) {
                e.printStackTrace();
                sendUploadError(e);
            }
        }

    }

    private void sendUploadError(Exception e) {
        Message msg = mHandlerSuccess.obtainMessage(3);
        Bundle data = new Bundle();
        // Falls back to toString() when the exception has no message, so an exception with a null
        // message still shows its class name.
        data.putString("errorDesc", e.getMessage() != null ? e.getMessage() : e.toString());
        msg.setData(data);
        mHandlerSuccess.sendMessage(msg);
    }


    /**
     * Builds a 14-digit local timestamp that is passed to each new AudioRecorderUtils. Two presses
     * within the same second produce the same string.
     */
    private String getTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return format.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Requires a non-null recorder, which both callers check. The frame animation has to be set as
     * background before getBackground() can be cast to AnimationDrawable and started.
     */
    private void playAnimationAndAudio() {
        mVpaIvCommentBugleAnimation.setBackgroundResource(R.anim.speaker_anim);
        animationDrawable = (AnimationDrawable) mVpaIvCommentBugleAnimation.getBackground();
        animationDrawable.start();
        // The completion listener is built once and reused for every playback. When audio ends it
        // stops the animation and restores the idle speaker icon.
        if (mOnCompletionListener == null) {
            mOnCompletionListener = player -> {
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
                if (mImgviewPleyAudio != null) {
                    mImgviewPleyAudio.setBackgroundResource(R.drawable.button_voice2_vmp5);
                }
            };
        }
        recorder.player(mOnCompletionListener);
    }

    private MediaPlayer.OnCompletionListener mOnCompletionListener;

    public void onButtonPressed(Uri uri) {
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * 界面顶部按钮监听，包括矩形框、缩放等操作
     */
    private class MyTopClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.visual_project_add_comment_top_iv_previous:
                    AddCommentActivity.this.finish();
                    break;
                case R.id.visual_project_lay_add_comment_stop_focus:
                    scaleImageView.deleteRectView();
                    break;
                case R.id.visual_project_lay_add_comment_focus:
                    mVpaLayCommentPaintRect.setBackgroundColor(getResources().getColor(R.color.green));
                    // A colour value of 0 is fully transparent, which removes the highlight from
                    // the other button.
                    mVpaLayCommentZoomIn.setBackgroundColor(0);
                    scaleImageView.setIsScale(false);
                    scaleImageView.setOnTouchListener(scaleImageView);
                    break;
                case R.id.visual_project_lay_add_comment_zoomin:
                    mVpaLayCommentPaintRect.setBackgroundColor(0);
                    mVpaLayCommentZoomIn.setBackgroundColor(getResources().getColor(R.color.green));
                    scaleImageView.setIsScale(true);
                    // Touches go to PhotoViewAttacher for pinch and pan. If a rectangle was
                    // started (xP != 0), it is saved first so its region is kept while the image
                    // is zoomed.
                    scaleImageView.setOnTouchListener(mAttacher);
                    if(scaleImageView.getxP()!=0){
                        scaleImageView.saveRect();
                    }
                    break;
            }
        }
    }

    /**
     * Created on the main thread to receive what 0 ticks from AudioRecorderUtils, with the elapsed
     * seconds in msg.obj. The cast unboxes, so obj must be an Integer.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    int second = (int) msg.obj;
                    // Recording is capped at 60 seconds: a tick of 61 stops the recorder, while
                    // ticks up to 60 update the counter.
                    if (second > 60) {
                        recorder.stop();
                    } else {
                        mVpaTvCommentVoiceTimes.setText( second + "\u3003");// 1 〃
                    }
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * 界面底部按钮Listener，包括语音与键盘切换
     */
    private class MyBottomClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.visual_project_lay_add_comment_voice:
                    mVpaLayCommentkeyBoradInput.setVisibility(View.GONE);
                    mVpaCommentVoice.setVisibility(View.VISIBLE);
                    if (mVpaLayCommentVoiceEnd.getVisibility() == View.VISIBLE) {
                        if (recorder != null && recorder.getSecond() > 0) {
                            mVpaLayCommentVoiceStart.setVisibility(View.GONE);
                            mVpaLayCommentVoiceCenter.setVisibility(View.VISIBLE);
                        } else {
                            mVpaLayCommentVoiceEnd.setVisibility(View.GONE);
                            mVpaLayCommentVoiceStart.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case R.id.visual_project_lay_add_comment_keyboard:
                    mVpaLayCommentkeyBoradInput.setVisibility(View.VISIBLE);
                    mVpaCommentVoice.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private TextView mVoiceViewTip;
    private RelativeLayout mRelativeVoiceView;
    private ImageView mVoiceMike;

    /**
     * 录音按钮触摸效果
     */
    private class MyRecorderClickListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int id = v.getId();
            if (id == R.id.visual_project_Rlay_add_comment_vocie) {
                // Every event first resets the overlay to the green "recording" state and makes
                // the center panel visible. That is why the MOVE, UP and CANCEL branches find it
                // visible.
                if(mVpaLayCommentVoiceEnd.getVisibility() == View.GONE){
                    mVpaLayCommentVoiceStart.setVisibility(View.GONE);
                    mVpaLayCommentVoiceCenter.setVisibility(View.VISIBLE);
                    mRelativeVoiceView.setVisibility(View.VISIBLE);
                    mVoiceViewTip.setText(getString(R.string.vm_voice_view_tip));
                    mVoiceViewTip.setTextColor(getResources().getColor(R.color.white_percent_of_nine));
                    mVoiceMike.setImageResource(R.drawable.button_vgreen_vmp5);
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            try {
                                if (mVpaLayCommentVoiceCenter.getVisibility() == View.VISIBLE) {
                                    // Each press creates a new recorder, which replaces any
                                    // earlier one together with its file reference.
                                    recorder = new AudioRecorderUtils(AddCommentActivity.this, handler, getTime());
                                    // Without mounted storage the panels are reset, and returning
                                    // false on ACTION_DOWN means Android sends no further events
                                    // of this gesture to the listener.
                                    if (isSdcardExit) {
                                        recorder.start();
                                    } else {
                                        Toast.makeText(AddCommentActivity.this, getString(R.string.sdk_no_found), Toast.LENGTH_SHORT).show();
                                        mRelativeVoiceView.setVisibility(View.GONE);
                                        mVpaLayCommentVoiceCenter.setVisibility(View.GONE);
                                        mVpaLayCommentVoiceStart.setVisibility(View.VISIBLE);
                                        return false;
                                    }
                                    // The video is paused and its play icon reset while recording
                                    // is in progress.
                                    mVideoview.pause();
                                    mImgviewPlay.setImageResource(R.drawable.button_play_vmp4);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (mVpaLayCommentVoiceCenter.getVisibility() == View.VISIBLE) {
                                // A finger above the center panel's top edge switches the overlay
                                // to the red cancel tip. Moving back below restores the green tip.
                                if (event.getY() < mVpaLayCommentVoiceCenter.getY()) {
                                    mVoiceViewTip.setText(getString(R.string.vm_voice_view_tip_cancel));
                                    mVoiceViewTip.setTextColor(getResources().getColor(R.color.red_eb4446));
                                    mVoiceMike.setImageResource(R.drawable.button_vred_vmp5);
                                } else {
                                    mVoiceViewTip.setText(getString(R.string.vm_voice_view_tip));
                                    mVoiceViewTip.setTextColor(getResources().getColor(R.color.white_percent_of_nine));
                                    mVoiceMike.setImageResource(R.drawable.button_vgreen_vmp5);
                                }
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            //停止录音
                            mRelativeVoiceView.setVisibility(View.GONE);
                            if (mVpaLayCommentVoiceCenter.getVisibility() == View.VISIBLE) {
                                // Releasing above the panel, or after a recording with 0 seconds,
                                // stops and deletes the recording and returns to the start panel.
                                if (event.getY() < mVpaLayCommentVoiceCenter.getY() || ( recorder !=null &&recorder.getSecond() == 0)) {
                                    if (recorder != null) {
                                        recorder.stop();
                                        recorder.deleteRecorderFile();
                                    }
                                    mVpaLayCommentVoiceStart.setVisibility(View.VISIBLE);
                                    mVpaLayCommentVoiceCenter.setVisibility(View.GONE);
                                    mVpaLayCommentVoiceEnd.setVisibility(View.GONE);
                                } else {

                                    // Otherwise the recording is kept: the end panel appears with
                                    // the recorder's length text, and the send buttons are
                                    // recomputed below.
                                    if (recorder != null) {
                                        recorder.stop();
                                    }
                                    mVpaLayCommentVoiceCenter.setVisibility(View.GONE);
                                    mVpaLayCommentVoiceEnd.setVisibility(View.VISIBLE);

                                    mVpaTvCommentVoiceLength.setText(recorder.recorderTime());
                                }
                                showOrHideSendButton();
                            }
                            break;
                        // A cancelled gesture is treated like sliding up: the recording is stopped
                        // and deleted and the panels are reset.
                        case MotionEvent.ACTION_CANCEL:

                            mRelativeVoiceView.setVisibility(View.GONE);
                            if (mVpaLayCommentVoiceCenter.getVisibility() == View.VISIBLE) {
                                recorder.stop();
                                recorder.deleteRecorderFile();
                                mVpaLayCommentVoiceStart.setVisibility(View.VISIBLE);
                                mVpaLayCommentVoiceCenter.setVisibility(View.GONE);
                                mVpaLayCommentVoiceEnd.setVisibility(View.GONE);
                                mVoiceViewTip.setTextColor(getResources().getColor(R.color.white_percent_of_nine));
                                showOrHideSendButton();
                            }


                            break;
                    }
                }
            }
            // Returning true consumes the events so that MOVE and UP keep arriving after a
            // successful ACTION_DOWN.
            return true;
        }
    }

    /**
     * Stops playback of the recording when the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(recorder!=null){
            recorder.stopPlayer();
        }

    }

    /**
     * Every exit path, including the back arrow and a successful send, goes through finish, so
     * each one uses this slide-out transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
    }
}
