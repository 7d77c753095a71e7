/*
 * Lets the user reply to one image or video with typed text, a voice clip recorded by holding a
 * button, or up to three gallery or camera pictures. The static start overloads pack the extras
 * that onCreate reads back through findView, initData and addAction, which must run in that order
 * because each needs the views or fragments set up by the one before. Every input change calls
 * showOrHideSendButton to decide whether Send is enabled. SendClickListener starts sending: it
 * uploads the pictures first when there are any, and otherwise it goes straight to sendReply.
 * sendReply uploads a voice clip on a worker thread, calls the reply service, and gets the result
 * back in mHandlerSuccess, which closes the progress dialog and then finishes the screen or shows
 * a toast.
 */
package com.syrevel.retailplus.vm;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltetor.upload.FileType;
import com.jaltetor.upload.HttpManager;
import com.jaltetor.upload.HttpParameters;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.NewVisual.Media;
import com.syrevel.module.upload.PictureUpLoadUtils;
import com.syrevel.module.utlis.PhotoSelectorUtils;
import com.syrevel.permision.PermissionListener;
import com.syrevel.permision.PermissionUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseAdapterActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.vm.activity.LookProjectMediaActivity;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.GuidCreatorUtil;
import com.syrevel.util.Tool;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddCommentActivityNew extends BaseAdapterActivity implements ActivityInterface {

    private Group groupReply;
    private TextView tvReplyName;
    EditText etComment;
    private View btnSend;
    TextView btnRecording;
    ConstraintLayout clRecord;
    private ImageView ivTrumpet;
    private TextView tvRecordSeconds;
    private TextView tvRecordAudition;
    private ImageView btnRecordDelete;
    private RecyclerView rvImages;
    /**
     * Selected pictures. The adapter, the gallery preselection and SendClickListener all share
     * this one list; a gallery result replaces its contents and a camera result appends to them.
     */
    List<LocalMedia> imagesPath = new ArrayList<>();
    private ImagesAdapter imagesAdapter;
    View btnVoice;
    private View btnPhoto;
    private View btnCamera;
    private AddCommentImageFragment imageFragment;
    private AddCommentVideoFragment videoFragment;
    private boolean isSdcardExit;
    /**
     * Null until the record button is first pressed, and replaced by a new instance on every later
     * press. Its second count decides both voice mode and the length sent with the reply.
     */
    AudioRecorderUtils recorder = null;
    private AnimationDrawable animationDrawable;
    private RelativeLayout mRelativeVoiceView;
    private TextView mVoiceViewTip;
    private ImageView mVoiceMike;
    private TextView mVpaTvCommentVoiceTimes;
    private ProgressDialog mProgress;
    /**
     * An empty string means no voice file. uploadFile sets a fresh GUID before uploading and sets
     * null if the upload throws, and the send thread reads null as a failed upload.
     */
    private String mAudioFileId = "";

    /**
     * Opens with no reply target: replyId and userName are null and rank is 0.
     */
    public static void start(Context context, Media media, String storeId, String status) {
        AddCommentActivityNew.start(context, media, storeId, status, null, null, 0);
    }

    /**
     * Opens as a reply to replyId, with no user name shown and rank 0.
     */
    public static void start(Context context, Media media, String storeId, String status, String replyId) {
        AddCommentActivityNew.start(context, media, storeId, status, replyId, null, 0);
    }

    /**
     * These extra keys must match the ones read in initData and sendReply. A status of "hide"
     * hides the reply header, and any other status shows userName coloured by userRank.
     */
    public static void start(Context context, Media media, String storeId, String status, String replyId, String userName, int userRank) {
        Intent intent = new Intent(context, AddCommentActivityNew.class);
        intent.putExtra("data", media);
        intent.putExtra("status", status);
        intent.putExtra("storeId", storeId);
        intent.putExtra("replyId", replyId);
        intent.putExtra("userName", userName);
        intent.putExtra("userRank", userRank);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_comment_new);
        // Storage state is read once here. A record press checks this flag and refuses to record
        // when storage was not mounted.
        isSdcardExit = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        groupReply = findViewById(R.id.group_reply);
        tvReplyName = findViewById(R.id.tv_reply_name);
        etComment = findViewById(R.id.et_comment);
        btnSend = findViewById(R.id.btn_send);
        // Send starts disabled and stays that way until showOrHideSendButton finds something to
        // send.
        btnSend.setEnabled(false);
        btnRecording = findViewById(R.id.btn_recording);
        clRecord = findViewById(R.id.cl_record);
        ivTrumpet = findViewById(R.id.iv_trumpet);
        tvRecordSeconds = findViewById(R.id.tv_record_seconds);
        tvRecordAudition = findViewById(R.id.tv_record_audition);
        btnRecordDelete = findViewById(R.id.btn_record_delete);
        rvImages = findViewById(R.id.rv_images);
        btnVoice = findViewById(R.id.btn_voice);
        btnPhoto = findViewById(R.id.btn_photo);
        btnCamera = findViewById(R.id.btn_camera);
        // The adapter holds this same list instance, so changes to imagesPath appear after
        // notifyDataSetChanged.
        imagesAdapter = new ImagesAdapter(imagesPath);
        rvImages.setAdapter(imagesAdapter);
        mRelativeVoiceView = this.findViewById(R.id.relative_voice_view);
        mVoiceViewTip = this.findViewById(R.id.txt_tips);
        mVoiceMike = this.findViewById(R.id.img_mike);
        mVpaTvCommentVoiceTimes = this.findViewById(R.id.im_chat_txt_time);
    }

    @Override
    public void initData() {
        Media media = (Media) getIntent().getSerializableExtra("data");
        // The media type is picked by URL suffix. For example, "clip.mp4" gets the video fragment
        // and "shot.jpg" gets the image fragment, so only one of the two fragment fields is set.
        if (media.getMidUrl().endsWith(".mp4")) {
            // Looking the fragment up by tag first reuses one the fragment manager restored after
            // recreation, so a second copy is not stacked on top.
            videoFragment = (AddCommentVideoFragment) getSupportFragmentManager().findFragmentByTag(AddCommentVideoFragment.TAG);
            if (videoFragment == null) {
                videoFragment = AddCommentVideoFragment.newInstance(media);
                getSupportFragmentManager().beginTransaction().add(R.id.content, videoFragment, AddCommentVideoFragment.TAG).show(videoFragment).commit();
            }
        } else {
            imageFragment = (AddCommentImageFragment) getSupportFragmentManager().findFragmentByTag(AddCommentImageFragment.TAG);
            if (imageFragment == null) {
                imageFragment = AddCommentImageFragment.newInstance(media);
                getSupportFragmentManager().beginTransaction().add(R.id.content, imageFragment, AddCommentImageFragment.TAG).show(imageFragment).commit();
            }
        }

        // A missing status extra is treated as "hide".
        String status = getIntent().hasExtra("status") ? getIntent().getStringExtra("status") : "hide";
        if (status.equals("hide")) {
            groupReply.setVisibility(View.GONE);
        } else {
            groupReply.setVisibility(View.VISIBLE);
            tvReplyName.setText(getIntent().getStringExtra("userName"));
            // Ranks 1 to 4 and 0 each get a colour. Any other rank leaves the default text colour.
            switch (getIntent().getIntExtra("userRank", 0)) {
                case 1:
                    tvReplyName.setTextColor(getResources().getColor(R.color.purple));
                    break;
                case 2:
                    tvReplyName.setTextColor(getResources().getColor(R.color.orange));
                    break;
                case 3:
                    tvReplyName.setTextColor(getResources().getColor(R.color.blue));
                    break;
                case 4:
                    tvReplyName.setTextColor(getResources().getColor(R.color.green));
                    break;
                case 0:
                    tvReplyName.setTextColor(getResources().getColor(R.color.darker_gray));
                    break;
            }
        }
    }

    @Override
    public void addAction() {
        // Only the image fragment reports changes here, because its shape ratios count toward
        // enabling Send.
        if (imageFragment != null)
            imageFragment.setOnChangeListener(v -> showOrHideSendButton());
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showOrHideSendButton();
            }
        });
        // Each click, once the record permission is granted, switches between text input and voice
        // mode. A denied permission does nothing.
        btnVoice.setOnClickListener(v -> PermissionUtils.onCheckRecordAudioPermission(this, new PermissionListener() {
            @Override
            public void onGranted() {
                if (etComment.getVisibility() == View.GONE) {
                    etComment.setVisibility(View.VISIBLE);
                    clRecord.setVisibility(View.GONE);
                    btnRecording.setVisibility(View.GONE);
                    btnVoice.setSelected(false);
                } else {
                    etComment.setVisibility(View.GONE);
                    // In voice mode the saved-clip panel shows when a recording exists. For
                    // example, a recorder with getSecond() 5 shows clRecord, while no recorder or
                    // 0 seconds shows the hold button.
                    if (recorder == null || recorder.getSecond() <= 0) {
                        clRecord.setVisibility(View.GONE);
                        btnRecording.setVisibility(View.VISIBLE);
                    } else {
                        clRecord.setVisibility(View.VISIBLE);
                        btnRecording.setVisibility(View.GONE);
                    }
                    btnVoice.setSelected(true);
                }
                // Sendability depends on whether etComment or clRecord is visible, so it is
                // checked again after the switch.
                showOrHideSendButton();
            }

            @Override
            public void onDenied(List<String> permissions) {

            }
        }));
        btnPhoto.setOnClickListener(v -> PermissionUtils.onCheckWritePermission(this, new PermissionListener() {
            @Override
            public void onGranted() {
                // Passing imagesPath as the preselection lets the user edit the current picks, up
                // to three. The chosen list comes back in onActivityResult.
                PictureSelector.create(AddCommentActivityNew.this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_default_style)
                        .maxSelectNum(3)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .selectionMedia(imagesPath)
                        .previewImage(true)
                        .previewVideo(false)
                        .enablePreviewAudio(false)
                        .isCamera(false)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .cropCompressQuality(50)
                        .compress(true)
                        .synOrAsy(false)
                        .minimumCompressSize(100)
                        .forResult(188);
            }

            @Override
            public void onDenied(List<String> permissions) {

            }
        }));
        // Camera shots come back through onActivityResult and are added to the current pictures
        // rather than replacing them.
        btnCamera.setOnClickListener(v1 -> PhotoSelectorUtils.camera_not_corp(AddCommentActivityNew.this));
        btnRecording.setOnTouchListener(new MyRecorderClickListener());
        tvRecordAudition.setOnClickListener(v -> playAnimationAndAudio());
        btnRecordDelete.setOnClickListener(new RecordDeleteClickListener(this));
        btnSend.setOnClickListener(new SendClickListener(this));
    }


    /**
     * Uploads the local paths of the selected pictures with the user's JWT. On success the
     * returned ids go to sendReply. On failure only the dialog closes, so the selection is kept
     * for another try.
     */
    final void uploadImages() {
        PictureUpLoadUtils pictureUpLoadUtils = new PictureUpLoadUtils();
        List<String> imageList = new ArrayList<>();
        for (LocalMedia localMedia : this.imagesPath) {
            imageList.add(localMedia.getPath());
        }
        pictureUpLoadUtils.upload(imageList, Control.getControl().getJwtToken(), FileType.VisualMerchandisin.toString(), new PictureUpLoadUtils.OnUpLoadResults() {
            @Override
            public void onUpLoadStart() {
                mProgress = BaseHelper.showProgress(AddCommentActivityNew.this, null, "", false, false);
            }

            @Override
            public void onUpLoadSuccessful(String failIndexs, List<String> uuidList) {
                BaseHelper.closeProgress(mProgress);
                // The dialog is closed first because sendReply opens its own progress dialog.
                sendReply(uuidList);
            }

            @Override
            public void onUpLoadFailure(String errorCode) {
                BaseHelper.closeProgress(mProgress);
            }
        });
    }


    /**
     * Used when no pictures are attached, so an empty id list is sent.
     */
    public void sendReply() {
        sendReply(new ArrayList<>());
    }

    /**
     * The reply type follows what is visible. If the text box is shown, the type is 0 with the
     * trimmed text. Otherwise, if a recorder exists, the type is 1 and the length is written with
     * a trailing double quote, so 12 seconds becomes 12". Shape ratios come only from the image
     * fragment and are null for video. The network work runs on a new thread, and its results
     * reach mHandlerSuccess.
     */
    public void sendReply(List<String> uuidList) {
        mProgress = BaseHelper.showProgress(this, null, "", false, false);
        Media media = (Media) getIntent().getSerializableExtra("data");
        String replyId = getIntent().getStringExtra("replyId"); // 被回复人的UserId
        String storeId = getIntent().getStringExtra("storeId"); // 门店编号
        if (replyId == null)
            replyId = "";
        // 回复类型[0:文本,1:语音]
        int replyType = 0;
        String content = "";
        String voiceTimeLength = "";
        if (etComment.getVisibility() == View.VISIBLE) {
            content = etComment.getText().toString().trim();
        } else if (recorder != null) {
            replyType = 1;
            voiceTimeLength = recorder.getSecond() + "\"";
        }
        ArrayList shapeRatios = imageFragment != null ? imageFragment.getShapeRatios() : null;
        // For a text reply this clears any id left over from an earlier voice upload, so it is not
        // sent along with the text.
        if (mAudioFileId == null || replyType == 0) {
            mAudioFileId = "";
        }
        //以下 final 变量供lambda使用
        int finalReplyType = replyType;
        String finalReplyId = replyId;
        String finalContent = content;
        String finalVoiceTimeLength = voiceTimeLength;
        // A voice file is uploaded synchronously on this thread before the service call, so the
        // call only ever sees the final mAudioFileId.
        new Thread(() -> {
            if (finalReplyType == 1) {
                // 上传语音文件
                uploadFile();
                // Null here means uploadFile caught an exception. Message 3 reports the failure to
                // the UI thread and no reply is sent.
                if (mAudioFileId == null) {
                    Message msg = mHandlerSuccess.obtainMessage(3);
                    msg.getData().putString("errorDesc", getString(R.string.upload_failed));
                    mHandlerSuccess.sendMessage(msg);
                    return;
                }
            }
            Control.getControl().getNewVisualMerchandisingService().addVisualDisplayReply(AddCommentActivityNew.this, mHandlerSuccess, media.getMediaId(), storeId, finalReplyId, finalReplyType, finalContent, mAudioFileId, finalVoiceTimeLength, shapeRatios, uuidList);
        }).start();
    }

    /**
     * Runs on the send thread. It gives the clip a new GUID as its file id and posts the file to
     * the upload URL with its name, type, extension, source, user id and owner code. With no
     * recorder it returns and leaves mAudioFileId unchanged.
     */
    private void uploadFile() {
        if (recorder == null)
            return;
        recorder.getMyRecAudioFile();
        mAudioFileId = new GuidCreatorUtil().toString();
        HttpParameters httpParameters = new HttpParameters();
        httpParameters.add("FileId", mAudioFileId);
        String autioNmae = recorder.getMyRecAudioFile().getName();
        httpParameters.add("FileName", autioNmae);
        httpParameters.add("FileType", FileType.VisualMerchandisin.toString());
        // 文件格式 如 .png  gif等等
        httpParameters.add("Media", autioNmae.substring(autioNmae.lastIndexOf(".")));
        httpParameters.add("FileSource", "Android");
        httpParameters.add("UserId", Control.getControl().getmUserDeatilInfo().getUserId());
        //登录人的OwnerCode
        httpParameters.add("OwnerCode", Control.getControl().getOwnerInfo().getOwnerCode());
        try {
            String result = HttpManager.uploadFile(Common.UPLOAD_URL, httpParameters, recorder.getMyRecAudioFile());
            // The local recording is deleted only when the server returns a non-null result other
            // than "-1". On any other returned result the file is kept and the reply is still sent
            // with the new mAudioFileId. If the upload throws, mAudioFileId is cleared and no reply
            // is sent.
            if (result != null && !result.equals("-1")) {
                recorder.getMyRecAudioFile().delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
            mAudioFileId = null;
        } catch (Exception e) {
            e.printStackTrace();
            mAudioFileId = null;
        }
    }

    /**
     * Returns a 14-digit local timestamp to the second. Each new recording gets one as its time
     * label.
     */
    private String getTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = format.format(new Date(System.currentTimeMillis()));
        return time;
    }

    /**
     * Starts the trumpet animation and plays the clip. The completion listener is created once,
     * reused on later taps, and stops the animation when playback ends.
     */
    private void playAnimationAndAudio() {
        animationDrawable = (AnimationDrawable) ivTrumpet.getDrawable();
        animationDrawable.start();
        if (mOnCompletionListener == null) {
            mOnCompletionListener = mp -> {
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
            };
        }
        recorder.player(mOnCompletionListener);
    }


    private MediaPlayer.OnCompletionListener mOnCompletionListener;


    /**
     * Handles press-and-hold recording. Pressing down starts a new recording. Moving above the
     * button's top edge switches the tip to a red cancel hint. Releasing keeps or discards the
     * clip, and a cancelled gesture discards it.
     */
    private class MyRecorderClickListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == R.id.btn_recording) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mRelativeVoiceView.setVisibility(View.VISIBLE);
                        mVoiceViewTip.setText(getString(R.string.vm_voice_view_tip));
                        mVoiceViewTip.setTextColor(getResources().getColor(R.color.white_percent_of_nine));
                        mVoiceMike.setImageResource(R.drawable.button_vgreen_vmp5);
                        try {
                            // Each press builds a new recorder that reports elapsed seconds to
                            // handler, so any earlier clip's recorder is no longer referenced.
                            recorder = new AudioRecorderUtils(AddCommentActivityNew.this,
                                    handler, getTime());
                            if (!isSdcardExit) {
                                Toast.makeText(AddCommentActivityNew.this, getString(R.string.sdk_no_found), Toast.LENGTH_SHORT).show();
                                // Returning false on ACTION_DOWN means the rest of this gesture is
                                // not delivered to this listener.
                                return false;
                            }
                            recorder.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        mRelativeVoiceView.setVisibility(View.GONE);
                        // Event coordinates are relative to the button, so a negative y means the
                        // finger was released above it. For example, a release at y -20, or a
                        // release inside after 0 seconds, stops the recorder and deletes the file.
                        if (event.getY() < 0 || (recorder != null && recorder.getSecond() == 0)) {
                            if (recorder != null) {
                                recorder.stop();
                                recorder.deleteRecorderFile();
                            }
                            btnRecording.setText(R.string.vm_hold_to_record);
                            clRecord.setVisibility(View.GONE);
                        } else {
                            if (recorder != null) {
                                recorder.stop();
                            }
                            btnRecording.setVisibility(View.GONE);
                            clRecord.setVisibility(View.VISIBLE);
                            // The panel shows the recorded length so it can be played back or
                            // deleted.
                            tvRecordSeconds.setText(recorder.recorderTime());
                        }
                        showOrHideSendButton();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (event.getY() < 0) {
                            mVoiceViewTip.setText(getString(R.string.vm_voice_view_tip_cancel));
                            mVoiceViewTip.setTextColor(getResources().getColor(R.color.red_eb4446));
                            mVoiceMike.setImageResource(R.drawable.button_vred_vmp5);
                        } else {
                            mVoiceViewTip.setText(getString(R.string.vm_voice_view_tip));
                            mVoiceViewTip.setTextColor(getResources().getColor(R.color.white_percent_of_nine));
                            mVoiceMike.setImageResource(R.drawable.button_vgreen_vmp5);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mRelativeVoiceView.setVisibility(View.GONE);
                        recorder.stop();
                        recorder.deleteRecorderFile();
                        btnRecording.setText(R.string.vm_hold_to_record);
                        clRecord.setVisibility(View.GONE);
                        mVoiceViewTip.setTextColor(getResources().getColor(R.color.white_percent_of_nine));
                        showOrHideSendButton();
                        break;
                }
            }
            // Returning true consumes the gesture, so later MOVE and UP events keep arriving.
            return true;
        }
    }

    /**
     * Send is enabled when any one of these holds: the image fragment has shape ratios, pictures
     * are selected, the visible text box has non-blank text, or a saved clip panel is shown. Text
     * of only spaces does not count on its own.
     */
    final void showOrHideSendButton() {
        boolean canSend = false;
        if (imageFragment != null && !imageFragment.getShapeRatios().isEmpty()) {
            canSend = true;
        } else if (!imagesPath.isEmpty()) {
            canSend = true;
        } else if (etComment.getVisibility() == View.VISIBLE && etComment.getText().toString().trim().length() > 0) {
            canSend = true;
        } else if (clRecord.getVisibility() == View.VISIBLE) {
            canSend = true;
        }
        btnSend.setEnabled(canSend);
    }

    // 发送
    private Handler mHandlerSuccess = new Handler() {
        // Every message closes the progress dialog first. Message 1 carries the service result, 2
        // is a response shown as a toast, and 3 is the voice upload failure posted by the send
        // thread.
        public void handleMessage(Message msg) {
            BaseHelper.closeProgress(mProgress);
            Bundle data = msg.getData();
            switch (msg.what) {
                case 1:
                    // 发送成功时才返回
                    if (data.getBoolean("isSuccess")) {
                        // These static flags tell the two viewer screens to reload once this
                        // screen closes.
                        LookMediaActivity.mIsRefresh = true;
                        LookProjectMediaActivity.mIsRefresh = true;
                        //返回
                        finish();
                    } else {
                        String errorInfo = data.getString("response", "");
                        // 提示发送失败
                        Tool.showToast(errorInfo);
                    }
                    break;
                case 2:
                    String response = data.getString("response", "");
                    Tool.showToast(response);
                    break;
                case 3:
                    String errorDesc = data.getString("errorDesc", "");
                    // 发送失败返回
                    Tool.showToast(errorDesc);
                    break;
            }
        }
    };

    /**
     * A gallery result replaces the selection and a camera result appends to it. An empty result
     * leaves the list as it was. Sendability is checked again either way.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            if (list.size() > 0) {
                this.imagesPath.clear();
                this.imagesPath.addAll(list);
                imagesAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == PictureConfig.REQUEST_CAMERA) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            if (list.size() > 0) {
                this.imagesPath.addAll(list);
                imagesAdapter.notifyDataSetChanged();
            }
        }
        showOrHideSendButton();
    }


    /**
     * Receives the recorder's ticks as what 0, with the elapsed seconds as an Integer in obj. For
     * example, 45 shows "45〃" on the overlay, while 61 stops recording.
     */
    final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                int sencond = (int) msg.obj;
                if (sencond > 60) {
                    //最大60秒，停止录制
                    recorder.stop();
                } else {
                    mVpaTvCommentVoiceTimes.setText(sencond + "〃");
                }
            }

        }

    };
}
