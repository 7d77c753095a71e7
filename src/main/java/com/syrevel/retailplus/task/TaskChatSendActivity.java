/*
 * Composes a reply to a task comment. The user either types text or holds a button to record a
 * voice clip, and can attach pictures or videos from a grid that shows an add tile while fewer
 * than nine files are attached. Send closes the screen and queues the comment and its media for
 * background upload. Every listener shares three pieces of state: the isSend flag, the uploadFiles
 * list and the recorder. mCheckSend or the mode switch recomputes isSend after each change, and
 * isSend decides whether cancel and back ask for confirmation in a bottom popup before closing.
 * Recorder ticks come back as Messages that handleMessage routes by their target handler.
 */
package com.syrevel.retailplus.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.syrevel.bo.entitys.NewVisual.UploadFileMo;
import com.syrevel.bo.entitys.newtask.TaskMedia;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.module.utlis.PhotoSelectorUtils;
import com.syrevel.module.utlis.SelectDialog;
import com.syrevel.permision.PermissionListener;
import com.syrevel.permision.PermissionUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.LookPictureActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.backupload.AddTaskCommentRequestObject;
import com.syrevel.retailplus.backupload.Media;
import com.syrevel.retailplus.backupload.UploadControl;
import com.syrevel.retailplus.vm.AudioRecorderUtils;
import com.syrevel.util.FileSizeUtil;
import com.syrevel.util.GuidCreatorUtil;
import com.syrevel.util.ImageHelpUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.ReminderDialog;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

/**
 * The activity is its own Handler.Callback, so both HandlerHolder fields deliver to handleMessage,
 * which tells them apart.
 */
public class TaskChatSendActivity extends BaseActivity implements ActivityInterface, Handler.Callback {
    /**
     * The playback animation currently set on mVoiceAnimation, if any. It is compared by identity
     * with the view's drawable to tell whether playback is showing.
     */
    private AnimationDrawable mAnimationDrawable;
    private ImageView mVoiceAnimation;

    /**
     * Created lazily on the first tap of the recording chip and then reused. When playback
     * completes it stops the animation and puts the static voice icon back.
     */
    private MediaPlayer.OnCompletionListener mOnCompletionListener;

    /**
     * Latest elapsed-second count from the recorder, kept as a string. Send adds two apostrophes
     * to it, so "12" becomes the voice length "12''".
     */
    private String mVoiceTime;
    private DisplayMetrics metrics;

    /**
     * True when there is something to send. It enables Send and makes cancel and back ask before
     * discarding.
     */
    boolean isSend;

    /**
     * Generated only at send time, when a recording longer than zero seconds is attached.
     */
    private String mVoiceId = null;

    /**
     * Both holders call back into this activity. handleMessage compares msg.getTarget() with each
     * field to pick the routine. Only handler is passed to AudioRecorderUtils.
     */
    private HandlerHolder mHandlerAddTaskComment = new HandlerHolder(this);
    private HandlerHolder handler = new HandlerHolder(this);

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        // Messages from any other handler fall through both branches and are still reported as
        // handled.
        if (msg.getTarget().equals(mHandlerAddTaskComment)) {
            handlerAddTaskComment(msg);
        } else if (msg.getTarget().equals(handler)) {
            handler(msg);
        }
        return true;
    }

    /**
     * Code 1 carries an isSuccess flag: success closes the screen and confirms, failure shows the
     * response text. Codes 2 and 3 only show a message taken from the data bundle. Missing keys
     * fall back to an empty string.
     */
    private void handlerAddTaskComment(Message msg) {
        Bundle data = msg.getData();
        switch (msg.what) {
            case 1:
                if (data.getBoolean("isSuccess")) {
                    finish();
                    Toast.makeText(this, getString(R.string.has_been_sent), Toast.LENGTH_SHORT).show();
                } else {
                    Tool.showToast(data.getString("response", ""));
                }
                break;
            case 2:
                Tool.showToast(data.getString("response", ""));
                break;
            case 3:
                String errorDesc = data.getString("errorDesc", "");
                Tool.showToast(errorDesc);
                break;
            default:
                break;
        }
    }

    /**
     * What 0 is a recorder tick whose obj is the elapsed seconds as an Integer. Any other what
     * stops the timer.
     */
    private void handler(Message msg) {
        if (msg.what == 0) {
            int seconds = (int) msg.obj;
            // For example, seconds 12 shows "12〃" on the live counter and stores "12" for the send
            // payload.
            mTxtTime.setText(String.valueOf(seconds + "〃"));
            mVoiceTime = seconds + "";
            // The test is strictly greater than 60, so the tick carrying 61 is the one that stops
            // the recorder and shows the limit message.
            if (seconds > 60) {
                recorder.stop();
                Toast.makeText(TaskChatSendActivity.this, getString(R.string.more_then_limit), Toast.LENGTH_SHORT).show();
            }
        } else {
            timer.cancel();
        }

    }

    // 定时器

    private Timer timer;
    // 录音时显示Dialog

    private RelativeLayout mRelativeLayoutVoiceView;

    private TextView mTxtVoiceTip;
    private ImageView mVoiceMike;
    /**
     * mTxtTime is the live counter while recording. mTxtVoiceTipViewTime shows the final length on
     * the kept-recording chip.
     */
    private TextView mTxtTime;
    private TextView mTxtVoiceTipViewTime;

    /**
     * Each branch in this file that toggles these two panels sets one visible and the other gone.
     * The reset panel appears only while a recording is kept.
     */
    private RelativeLayout mRelativeLayoutBottomVoiceReset;
    private RelativeLayout mRelativeLayoutBottomVoiceStart;


    /**
     * Shown only when a recording is kept. Tapping it plays the clip.
     */
    private LinearLayout mLinLayoutHaveVoice;
    private TextView mTxtBottomVoiceTip;
    private TextView mTxtBottomVoiceReset;

    private LinearLayout mLinLayoutBottomVoice;

    /**
     * The most recently shown confirmation popup. popupWindowClearDismiss checks it for null and
     * isShowing before dismissing.
     */
    private PopupWindow mPopupWindow;

    EditText mEditContent;

    /**
     * Only afterTextChanged does anything: it re-evaluates whether Send is enabled on every edit.
     */
    TextWatcher mTextWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            mCheckSend();
        }
    };

    RelativeLayout mRelativeLayoutVoice;
    TextView mTxtSend;
    /**
     * Prompt shown while no recording is kept. mCheckSend and the mode switch read its visibility
     * as the "no recording" flag, so every path that keeps or discards a clip must toggle it.
     */
    TextView mTxtPlease;
    ImageView mImgModelChange;
    TextView mTxtCancel;

    /**
     * Null until the first press of the record button. Each new press replaces it with a fresh
     * recorder.
     */
    private AudioRecorderUtils recorder = null;
    /**
     * Read once in onCreate. If storage is not mounted, a press of the record button is refused.
     */
    private boolean isSdcardExit; // 防止sdcard不存在创建文件夹失败

    private String mTaskId;
    /**
     * Reply target from the intent. It is null when the extra is absent, and is passed to the
     * request as is.
     */
    private String mReplyId = null;
    private GridView mGridView;
    /**
     * 获取整个布局
     */
    View mRootView;
    /**
     * After the first setData the adapter holds this same list reference. Replacing the field, as
     * the preview result does, requires calling setData again.
     */
    List<UploadFileMo> uploadFiles = new ArrayList<>();
    private UploadAdapter uploadAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature is requested before super.onCreate and setContentView, since
        // Android rejects feature requests once content has been added.
        super.onCreate(savedInstanceState);
        LayoutInflater factory = getLayoutInflater();
        mRootView = factory.inflate(R.layout.task_chat_send, null);
        setContentView(mRootView);

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        isSdcardExit = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // findView must run first because initData and addAction dereference the view fields it
        // fills.
        findView();
        initData();
        addAction();
        // Slide-in from the bottom. finish plays the matching slide-out.
        this.overridePendingTransition(R.anim.in_frombottom_200ms, R.anim.remain);
    }

    @Override
    public void findView() {
        mTxtCancel = (TextView) findViewById(R.id.task_chat_send_txt_cancel);
        mTxtSend = (TextView) findViewById(R.id.task_chat_send_txt_send);

        mTxtVoiceTip = (TextView) findViewById(R.id.txt_tips);
        mTxtPlease = (TextView) findViewById(R.id.task_chat_add_txt_voice_tip);
        mTxtTime = (TextView) findViewById(R.id.task_chat_voice_times);
        mTxtVoiceTipViewTime = (TextView) findViewById(R.id.task_chat_add_linlayout_voice_txt_seconds);
        mTxtBottomVoiceTip = (TextView) findViewById(R.id.task_chat_send_bottom_voice_txt_tip);
        mTxtBottomVoiceReset = (TextView) findViewById(R.id.task_chat_send_bottom_vocie_relelayout_reset_txt_reset);
        mImgModelChange = (ImageView) findViewById(R.id.task_chat_send_imgview_modelchange);


        mVoiceMike = (ImageView) findViewById(R.id.img_mike);
        mVoiceAnimation = (ImageView) findViewById(R.id.task_chat_send_voice_anim);

        mEditContent = (EditText) findViewById(R.id.task_chat_send_edttxt_content);

        mRelativeLayoutVoice = (RelativeLayout) findViewById(R.id.task_chat_send_relativelayout_voice);
        mRelativeLayoutVoiceView = (RelativeLayout) findViewById(R.id.relative_voice_view);
        mRelativeLayoutBottomVoiceReset = (RelativeLayout) findViewById(R.id.task_chat_send_bottom_vocie_relelayout_reset);
        mRelativeLayoutBottomVoiceStart = (RelativeLayout) findViewById(R.id.task_chat_send_bottom_vocie_relelayout_start);
        mLinLayoutBottomVoice = (LinearLayout) findViewById(R.id.task_chat_send_bottom_vocie);
        mLinLayoutHaveVoice = (LinearLayout) findViewById(R.id.task_chat_add_linlayout_voice);

        mGridView = (GridView) findViewById(R.id.task_chat_send_gridview);
    }

    @Override
    public void initData() {
        // Both ids come from the launching intent. mTaskId is sent with every comment.
        mTaskId = getIntent().getStringExtra("TaskId");
        mReplyId = getIntent().getStringExtra("ReplyId");

        String ReplyName = getIntent().getStringExtra("ReplyName");
        // A non-empty ReplyName is appended to the hint after a space. An empty or missing name
        // leaves the layout's default hint.
        if (null != ReplyName && ReplyName.length() > 0) {
            mEditContent.setHint(getResources().getString(R.string.dailyrecord_discusssendhint) + " " + ReplyName);
        }

        // The screen always opens in text mode, with the voice area hidden.
        mEditContent.setVisibility(View.VISIBLE);
        mRelativeLayoutVoice.setVisibility(View.GONE);

        uploadAdapter = new UploadAdapter(this);
        mGridView.setAdapter(uploadAdapter);
        mVoiceAnimation.setImageResource(R.drawable.button_voice03_p9);

    }

    @Override
    public void addAction() {
        // When there is content, the keyboard is hidden and an exit confirmation is shown instead
        // of closing at once.
        mTxtCancel.setOnClickListener(v -> {
            if (isSend) {
                InputMethodManager imm = (InputMethodManager) (getSystemService(Context.INPUT_METHOD_SERVICE));
                if (imm != null) {
                    //隐藏
                    imm.hideSoftInputFromWindow(mRootView.getApplicationWindowToken(), 0);
                }
                initRequestWindow(0);
            } else {
                finish();
            }
        });

        mEditContent.addTextChangedListener(mTextWatch);

        // Both directions of the text/voice toggle go through the record-audio permission check.
        // If it is denied, onDenied does nothing and the mode stays as it was.
        mImgModelChange.setOnClickListener(v -> PermissionUtils.onCheckRecordAudioPermission(TaskChatSendActivity.this, new PermissionListener() {
            @Override
            public void onGranted() {
                if (mEditContent.getVisibility() == View.VISIBLE) {
                    InputMethodManager imm = (InputMethodManager) (getSystemService(Context.INPUT_METHOD_SERVICE));
                    if (imm != null) {
                        //隐藏
                        imm.hideSoftInputFromWindow(mRootView.getApplicationWindowToken(), 0);
                    }
                    mEditContent.setVisibility(View.GONE);
                    mRelativeLayoutVoice.setVisibility(View.VISIBLE);
                    mImgModelChange.setImageResource(R.drawable.button_text_p24);
                    mLinLayoutBottomVoice.setVisibility(View.VISIBLE);

                    // In voice mode only attachments or a kept recording enable Send; typed text
                    // is ignored, matching the send path, which skips text when the editor is
                    // hidden.
                    if (uploadFiles.size() == 0 && mTxtPlease.getVisibility() == View.VISIBLE) {
                        mTxtSend.setBackgroundResource(R.drawable.input_selt904);
                        isSend = false;
                    } else {
                        mTxtSend.setBackgroundResource(R.drawable.task_send_button_bg);
                        isSend = true;
                    }

                } else {
                    mEditContent.setVisibility(View.VISIBLE);

                    mRelativeLayoutVoice.setVisibility(View.GONE);
                    mImgModelChange.setImageResource(R.drawable.button_voice_p23);
                    mLinLayoutBottomVoice.setVisibility(View.GONE);

                    // In text mode only attachments or non-blank text count. A kept recording is
                    // ignored, because send uses the text branch while the editor is visible.
                    if (uploadFiles.size() == 0 && mEditContent.getText().toString().trim().equals("")) {
                        mTxtSend.setBackgroundResource(R.drawable.input_selt904);
                        isSend = false;
                    } else {
                        mTxtSend.setBackgroundResource(R.drawable.task_send_button_bg);
                        isSend = true;
                    }
                }
            }

            @Override
            public void onDenied(List<String> deniedList) {
            }
        }));


        mTxtBottomVoiceReset.setOnClickListener(v -> initRequestWindow(1));

        // The record button works as press-and-hold through touch events rather than clicks.
        mRelativeLayoutBottomVoiceStart.setOnTouchListener(new MyRecorderClickListener());

        mLinLayoutHaveVoice.setOnClickListener(view -> {
            if (mOnCompletionListener == null) {
                mOnCompletionListener = mediaPlayer -> {
                    if (mAnimationDrawable != null) {
                        mAnimationDrawable.stop();
                        mVoiceAnimation.setImageResource(R.drawable.button_voice03_p9);
                    }
                };
            }
            // Playback is possible only after at least one press has created a recorder.
            if (null != recorder) {
                // If the animation is currently showing, it is stopped. Otherwise a new
                // AnimationDrawable is loaded and started. recorder.player is called in both cases
                // with the completion listener.
                if (mAnimationDrawable == mVoiceAnimation.getDrawable()) {
                    mAnimationDrawable.stop();
                    mVoiceAnimation.setImageResource(R.drawable.button_voice03_p9);
                } else {
                    mVoiceAnimation.setImageResource(R.anim.task_chat_send_voice_anim);
                    mAnimationDrawable = (AnimationDrawable) mVoiceAnimation.getDrawable();
                    mAnimationDrawable.start();
                }
                recorder.player(mOnCompletionListener);
            }
        });

        // With n attachments and n below 9, index n is the add tile. For example, with 3 files,
        // tapping index 3 opens the picker and indexes 0 to 2 open the preview. With 9 files there
        // is no add tile, so every tap previews.
        mGridView.setOnItemClickListener((adapterView, view, i, l) -> {
            if (uploadFiles.size() == 0) {
                showDialog();
            } else if (uploadFiles.size() < 9 && uploadFiles.size() == i) {
                showDialog();
            } else {
                Intent intent = new Intent();
                intent.setClass(this, LookPictureActivity.class);
                intent.putExtra("comefrom", "任务评论");
                // The whole list is sent as a Serializable extra, with the tapped position in a
                // bundle.
                intent.putExtra("listfile", (Serializable) uploadFiles);
                Bundle mBundle = new Bundle();
                mBundle.putInt("position", i);
                intent.putExtras(mBundle);
                startActivityForResult(intent, 4);
            }
        });

        // The screen closes immediately. A background thread then builds the request from
        // uploadFiles, the editor and the recorder, and hands it to UploadControl.
        mTxtSend.setOnClickListener(view -> {
            if (isSend) {
                finish();
                new Thread(() -> {
                    String text = "";

                    LinkedList<Media> medias = new LinkedList<>();

                    // Parallel to medias for the attachments. Each TaskMedia carries the same file
                    // id used as that media's upload id.
                    TaskMedia[] taskMedia = new TaskMedia[uploadFiles.size()];
                    long length = 0;
                    for (int i = 0; i < uploadFiles.size(); i++) {
                        Media media = new Media();
                        media.setHd(2);
                        media.setLocalPath(uploadFiles.get(i).getUploadFilePath());
                        media.setUploadId(uploadFiles.get(i).getFileID());
                        // Gallery and camera picks always set a delete path in onActivityResult,
                        // so those files are flagged for deletion after upload.
                        if (uploadFiles.get(i).getDeleteFilePath() != null) {
                            //上传完成后  是否删除文件
                            media.setDelete(true);
                        }
                        medias.add(media);

                        TaskMedia tm = new TaskMedia();
                        tm.setTaskMediaId(uploadFiles.get(i).getFileID());
                        taskMedia[i] = tm;

                        File f = new File(uploadFiles.get(i).getUploadFilePath());
                        try {
                            // If measuring a file fails, only its size is left out of the total;
                            // the file is still queued.
                            length += FileSizeUtil.getFileSize(f);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    AddTaskCommentRequestObject object = new AddTaskCommentRequestObject();
                    object.setTaskId(mTaskId);
                    object.setReplyCommentId(mReplyId);
                    object.setReplyCommentId(mReplyId);

                    // Text and voice are exclusive. The editor's visibility decides which one goes
                    // into the request, and text stays empty in voice mode.
                    if (mEditContent.getVisibility() == View.VISIBLE) {
                        text = mEditContent.getText().toString().trim();
                        object.setText(text);
                    } else {
                        if (recorder != null) {
                            // A clip is attached only when the recorder reports more than zero
                            // seconds. It gets a new GUID that serves as both the voice id and the
                            // media upload id.
                            if (recorder.getSecond() > 0) {
                                mVoiceId = new GuidCreatorUtil().toString();
                                object.setVoiceId(mVoiceId);
                                object.setVoiceLen(mVoiceTime + "''");

                                Media media = new Media();
                                media.setHd(2);
                                media.setLocalPath(recorder.getMyRecAudioFile().getAbsolutePath());
                                media.setUploadId(mVoiceId);
                                // The recording file is always flagged for deletion once uploaded.
                                media.setDelete(true);
                                medias.add(media);
                            }
                        }

                    }
                    object.setActionStatus(0);
                    object.setTaskMedias(taskMedia);
                    // The size argument is the formatted sum of the attachment sizes only; the
                    // voice file is not measured.
                    UploadControl.getControl().addUpload("AddTaskComment", text, medias, new Gson().toJson(object), FileSizeUtil.FormatFileSize(length));
                }).start();
            }
        });
    }

    // 请求Window，是否清空录音，是否全部清空
    public void initRequestWindow(final int status) {
        // The layout is dimmed while the popup is open. Both dismiss paths restore full opacity.
        mRootView.setAlpha(0.5f);
        String sureUpdate = "";
        // Status 0 asks before leaving and status 1 asks before deleting the recording. Any other
        // value leaves the message empty.
        switch (status) {
            case 0:
                sureUpdate = getResources().getString(R.string.sure_exitedit);
                break;
            case 1:
                sureUpdate = getResources().getString(R.string.task_delete_audio_and_record_again);
                break;
        }
        List<String> leftRightList = new ArrayList<>();
        // Index 0 is confirm and index 1 is cancel. The listener list below uses the same indexes.
        leftRightList.add(0, getResources().getString(R.string.quit_enterprise_ok));
        leftRightList.add(1, getResources().getString(R.string.quit_enterprise_cancel));

        ArrayList<View.OnClickListener> listener = new ArrayList<>();
        // The confirm action depends on status. It always dismisses the popup afterwards.
        listener.add(0, v -> {
            switch (status) {
                case 0:
                    finish();
                    break;
                case 1:
                    mTxtPlease.setVisibility(View.VISIBLE);
                    mLinLayoutHaveVoice.setVisibility(View.GONE);

                    // Any playback is stopped and the file deleted, so a new press starts from an
                    // empty clip.
                    if (recorder != null) {
                        recorder.stop();
                        recorder.stopPlayer();
                        recorder.deleteRecorderFile();
                    }

                    mRelativeLayoutBottomVoiceStart.setVisibility(View.VISIBLE);
                    mRelativeLayoutBottomVoiceReset.setVisibility(View.GONE);

                    // Send then depends only on attachments. This path is reached from the
                    // voice-mode reset button, where typed text does not count.
                    if (uploadFiles.size() == 0) {
                        mTxtSend.setBackgroundResource(R.drawable.input_selt904);
                        isSend = false;
                    } else {
                        mTxtSend.setBackgroundResource(R.drawable.task_send_button_bg);
                        isSend = true;
                    }
                    break;
            }
            popupWindowClearDismiss();
        });
        listener.add(1, v -> popupWindowClearDismiss());
        mPopupWindow = new ReminderDialog(this, sureUpdate, leftRightList, listener, metrics)
                .initPopupView(this);
        mPopupWindow.setAnimationStyle(R.style.mystyle);
        mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
        // Also restores opacity when the popup is dismissed some other way, such as a tap outside
        // it.
        mPopupWindow.setOnDismissListener(() -> mRootView.setAlpha(1.0f));

    }

    // 关闭PopupWindow窗口
    public void popupWindowClearDismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mRootView.setAlpha(1.0f);
        }
    }


    /**
     * Press starts a recording, dragging above the button arms cancel, and release either
     * discards, keeps or drops a zero-length clip. Every outcome ends by re-checking Send.
     */
    private class MyRecorderClickListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // The mike icon and tip text are reset to the normal state on every event, before the
            // action is examined.
            if (view.getId() == R.id.task_chat_send_bottom_vocie_relelayout_start) {
                mVoiceMike.setImageResource(R.drawable.button_vgreen_vmp5);
                mTxtVoiceTip.setText(getString(R.string.vm_voice_view_tip));
                mTxtVoiceTip.setTextColor(getResources().getColor(R.color.white_percent_of_nine));
                // A new Timer is assigned to the field once per press, replacing and cancelling
                // the previous one.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer();
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mRelativeLayoutVoiceView.setVisibility(View.VISIBLE);

                        mTxtBottomVoiceTip.setText(getResources().getString(R.string.task_release_to_send));
                        // A new recorder is built on each press. Its file name uses the current
                        // timestamp from getTime, and its ticks go to handler.
                        recorder = new AudioRecorderUtils(TaskChatSendActivity.this, handler, getTime());
                        // The recorder is constructed before the storage check but not started.
                        // Returning false from ACTION_DOWN means this gesture's later move and up
                        // events are not delivered.
                        if (!isSdcardExit) {
                            Toast.makeText(TaskChatSendActivity.this, TaskChatSendActivity.this.getString(R.string.sdk_no_found), Toast.LENGTH_SHORT).show();
                            mRelativeLayoutVoiceView.setVisibility(View.GONE);
                            mTxtBottomVoiceTip.setText(getResources().getString(R.string.task_hold_to_talk));
                            return false;
                        }
                        recorder.start();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // event.getY() is relative to the pressed view, and the same getY offset
                        // is added on both sides, so this reduces to event.getY() < 0. For
                        // example, a finger 20 px above the button's top edge arms cancel.
                        if (event.getY() + mLinLayoutBottomVoice.getY() < mLinLayoutBottomVoice.getY()) {
                            mTxtVoiceTip.setText(getString(R.string.vm_voice_view_tip_cancel));
                            mTxtVoiceTip.setTextColor(getResources().getColor(R.color.red_eb4446));
                            mVoiceMike.setImageResource(R.drawable.button_vred_vmp5);
                        } else {
                            mTxtVoiceTip.setText(getString(R.string.vm_voice_view_tip));
                            mTxtVoiceTip.setTextColor(getResources().getColor(R.color.white_percent_of_nine));
                            mVoiceMike.setImageResource(R.drawable.button_vgreen_vmp5);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        mRelativeLayoutVoiceView.setVisibility(View.GONE);

                        mTxtBottomVoiceTip.setText(getResources().getString(R.string.task_hold_to_talk));

                        // Releasing in the cancel zone stops the recording and deletes it,
                        // whatever its length.
                        if (event.getY() + mLinLayoutBottomVoice.getY() < mLinLayoutBottomVoice.getY()) {
                            mTxtPlease.setVisibility(View.VISIBLE);
                            mLinLayoutHaveVoice.setVisibility(View.GONE);
                            if (recorder != null) {
                                recorder.stop();
                                recorder.deleteRecorderFile();
                            }
                            mRelativeLayoutBottomVoiceStart.setVisibility(View.VISIBLE);
                            mRelativeLayoutBottomVoiceReset.setVisibility(View.GONE);

                        } else if (recorder != null && !recorder.recorderTime().equals("0")) {
                            mTxtPlease.setVisibility(View.GONE);
                            mLinLayoutHaveVoice.setVisibility(View.VISIBLE);
                            mRelativeLayoutBottomVoiceStart.setVisibility(View.GONE);
                            mRelativeLayoutBottomVoiceReset.setVisibility(View.VISIBLE);
                            recorder.stop();
                            mTxtVoiceTipViewTime.setText(String.valueOf(recorder.recorderTime() + "〃"));
                        } else {
                            mRelativeLayoutVoiceView.setVisibility(View.GONE);

                            mTxtBottomVoiceTip.setText(getResources().getString(R.string.task_hold_to_talk));
                            mTxtPlease.setVisibility(View.VISIBLE);
                            mLinLayoutHaveVoice.setVisibility(View.GONE);
                            recorder.stop();
                            recorder.deleteRecorderFile();

                            mRelativeLayoutBottomVoiceStart.setVisibility(View.VISIBLE);
                            mRelativeLayoutBottomVoiceReset.setVisibility(View.GONE);
                        }
                        // Runs after any release outcome, so Send reflects whether a clip was
                        // kept.
                        mCheckSend();

                        break;
                    // A system-cancelled gesture discards the recording like a cancel-zone
                    // release.
                    case MotionEvent.ACTION_CANCEL:
                        mRelativeLayoutVoiceView.setVisibility(View.GONE);

                        mTxtBottomVoiceTip.setText(getResources().getString(R.string.task_hold_to_talk));
                        mTxtPlease.setVisibility(View.VISIBLE);
                        mLinLayoutHaveVoice.setVisibility(View.GONE);
                        recorder.stop();
                        recorder.deleteRecorderFile();

                        mRelativeLayoutBottomVoiceStart.setVisibility(View.VISIBLE);
                        mRelativeLayoutBottomVoiceReset.setVisibility(View.GONE);
                        mCheckSend();
                        break;
                    default:
                        break;
                }
            }
            // Consuming the event is what makes the view keep receiving move and up events for
            // this press.
            return true;
        }
    }

    /**
     * Send is enabled if there is trimmed text in text mode, at least one attachment, or a kept recording (a
     * kept recording hides mTxtPlease). The same isSend flag makes cancel and back ask before
     * discarding.
     */
    private void mCheckSend() {
        // For example, in voice mode with no files and no kept clip, Send stays disabled even if
        // the hidden editor still holds text.
        if ((mEditContent.getVisibility() != View.VISIBLE || mEditContent.getText().toString().trim().equals("")) && uploadFiles.size() == 0 && mTxtPlease.getVisibility() == View.VISIBLE) {
            mTxtSend.setBackgroundResource(R.drawable.input_selt904);
            isSend = false;
        } else {
            mTxtSend.setBackgroundResource(R.drawable.task_send_button_bg);
            isSend = true;
        }
    }

    /**
     * Position 0 opens the camera and position 1 the gallery. The gallery is limited to the
     * remaining slots, so 4 attached files allow up to 5 more.
     */
    private void showDialog() {
        SelectDialog.with(this)
                .show(position -> {
                    if (position == 0) {
                        //拍照
                        PhotoSelectorUtils.camera_not_corp(TaskChatSendActivity.this);

                    } else if (position == 1) {
                        //图库
                        PhotoSelectorUtils.photo_multiple_select(TaskChatSendActivity.this, 9 - uploadFiles.size());
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. Result code 4 is handled separately below.
        switch (resultCode) {
            case -1:
                // Results from either picker request code add every returned item. Other requests
                // with an OK result fall through and do nothing.
                if (requestCode == 188 || requestCode == 909) { /*取本地上传的图片*/
                    List<LocalMedia> pickImages = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : pickImages) {
                        /* 取压缩后路径，其次剪裁后路径，否则原图路径 */
                        String picPath = "";
                        // The compressed path is preferred, then the cropped path, then the
                        // original.
                        if (media.isCompressed()) {
                            picPath = media.getCompressPath();
                        } else if (media.isCut()) {
                            picPath = media.getCutPath();
                        } else {
                            picPath = media.getPath();
                        }

                        UploadFileMo attachment = new UploadFileMo();
                        attachment.setUploadFilePath(picPath);
                        // The delete path equals the upload path, so send flags each picked file
                        // for deletion after upload.
                        attachment.setDeleteFilePath(picPath);
                        // A fresh GUID per file serves as both its upload id and its TaskMedia id.
                        String FileID = new GuidCreatorUtil().toString();
                        attachment.setFileID(FileID);
                        uploadFiles.add(attachment);

                    }

                    // The adapter is pointed at the shared list before the grid is refreshed and
                    // Send re-checked.
                    uploadAdapter.setData(uploadFiles);
                    uploadAdapter.notifyDataSetChanged();

                    mCheckSend();

                    return;
                }
                break;
            // The preview result replaces the whole list, including any removals made there. The
            // adapter must receive the new reference.
            case 4:
                uploadFiles = (List<UploadFileMo>) data.getSerializableExtra("listfile");
                uploadAdapter.setData(uploadFiles);
                uploadAdapter.notifyDataSetChanged();
                mCheckSend();

                break;
        }
    }

    /**
     * Backs the attachment grid with thumbnails plus a trailing add tile.
     */
    private class UploadAdapter extends BaseAdapter {
        private List<UploadFileMo> uploadFileMoFiles;
        private LayoutInflater inflater;

        UploadAdapter(Context context) {
            uploadFileMoFiles = new ArrayList<>();
            inflater = LayoutInflater.from(context);
        }

        public void setData(List<UploadFileMo> uploadFileMoList) {
            this.uploadFileMoFiles = uploadFileMoList;
        }

        @Override
        public int getCount() {
            // 0 files give 1 cell (the add tile alone), 1 to 8 files give n+1 cells, and 9 or more
            // give 9. For example, 5 files give 6 cells.
            if (uploadFileMoFiles.size() == 0) {
                return 1;
            } else if (uploadFileMoFiles.size() < 9) {
                return uploadFileMoFiles.size() + 1;
            } else {
                return 9;
            }
        }

        @Override
        public Object getItem(int i) {
            return uploadFileMoFiles == null ? null : uploadFileMoFiles.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Views are recycled through a ViewHolder tag. Which image a cell gets depends only on the
         * list size and the position.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.layout_upload_image, null);
                holder.imageUpload = view.findViewById(R.id.image_upload);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            if (uploadFileMoFiles.size() == 0) {
                holder.imageUpload.setImageResource(R.drawable.button_addpic_dlb3);
            } else if (uploadFileMoFiles.size() <= 9) {
                // The cell at position equal to the list size is the add tile.
                if (uploadFileMoFiles.size() == i) {
                    holder.imageUpload.setImageResource(R.drawable.button_addpic_dlb3);
                } else {
                    String path = uploadFileMoFiles.get(i).getUploadFilePath();
                    // Files ending in .mp4 show a frame thumbnail from ThumbnailUtils. Any other
                    // file is decoded as an image scaled within 640 by 640 and center-cropped.
                    if (path.endsWith(".mp4")) {
                        holder.imageUpload.setImageBitmap(ThumbnailUtils.createVideoThumbnail(uploadFileMoFiles.get(i).getUploadFilePath(), 3));
                    } else {
                        holder.imageUpload.setImageBitmap(ImageHelpUtil.readBitmapAutoSize(uploadFileMoFiles.get(i).getUploadFilePath(), 640, 640));
                        holder.imageUpload.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                }
            }
            return view;
        }

        class ViewHolder {
            ImageView imageUpload;
        }

    }

    /**
     * Timestamp to the second as fourteen digits, year first. It names each recording file.
     */
    private String getTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    @Override
    protected void onDestroy() {
        // Stops any clip still playing when the screen is destroyed.
        if (recorder != null) {
            recorder.stopPlayer();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Every close, including Send and confirmed exit, plays the slide-out animation.
        super.finish();
        this.overridePendingTransition(R.anim.remain, R.anim.out_from_bottom_200ms);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled on key down in the same way as the cancel button, and the event is
        // consumed. All other keys go to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isSend) {
                InputMethodManager imm = (InputMethodManager) (getSystemService(Context.INPUT_METHOD_SERVICE));
                if (imm != null) {
                    //隐藏
                    imm.hideSoftInputFromWindow(mRootView.getApplicationWindowToken(),
                            0);
                }

                initRequestWindow(0);
            } else {
                finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

}
