/*
 * Lets a user write a comment on a log record, or a reply to another user's comment, in a
 * translucent overlay with an emoji pager, then posts it and closes with result 1 on success. The
 * intent's "from" extra picks the mode, "discuss" or "reply". It also picks the key, the record's
 * timeline id or the reply's id, under which unsent text is kept in the static mMapContents:
 * initData restores that text and finish writes it back. The post goes through the handover book
 * service, and its answer comes back as a Message on mPostTextContentHandler, which
 * mPostTextContent handles.
 */
package com.syrevel.retailplus.dailyLog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.NewHandoverbook.LogBookRecord;
import com.syrevel.bo.entitys.NewHandoverbook.LogBookReply;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.im.CirclePageIndicator;
import com.syrevel.retailplus.im.FaceFragment1;
import com.syrevel.retailplus.im.FaceFragment2;
import com.syrevel.retailplus.im.FaceFragment3;
import com.syrevel.retailplus.im.FaceFragment4;
import com.syrevel.retailplus.im.FaceFragment5;
import com.syrevel.retailplus.im.FaceFragment6;
import com.syrevel.retailplus.main.HomeViewpageAdapter;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.ExitApplication;
import com.syrevel.util.Tool;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DailyLogDiscussMessageSendActivity extends FragmentActivity implements ActivityInterface, Handler.Callback {
    /** 界面对象 */
    private Intent intent;
    private EditText mEtContext;
    private View mView;
    private CirclePageIndicator mIndicator;// 指点器
    private ViewPager mVpagerFace;
    private RelativeLayout mRelalayoutFace;
    private InputMethodManager inputManager;
    private ProgressDialog mProgress;// 等待进度条
    private TextView mTxtSend;
    private ImageView mImgviewFace;
    /** handler对象*/
    private Handler mPostTextContentHandler = new HandlerHolder(this);
    /**
     * 按记录或回复 id 缓存的输入内容
     */
    public static Map<String, String> mMapContents = new HashMap<String, String>();

    /**
     * Record being commented on, read from the "logBookRecord" extra; its timeline id goes with
     * every post and keys the cached text in discuss mode.
     */
    private LogBookRecord mLogBookRecord;

    /**
     * True while the input, with spaces removed, is empty; the send button checks it to refuse
     * blank posts. Only spaces are stripped, so text made of newlines alone counts as not empty.
     */
    private boolean isCamera = true;
    /**
     * Mode from the intent's "from" extra, which must be present because initData, finish and the
     * send click all call equals on it; a value other than "discuss" or "reply" skips the hint,
     * the cache and the post.
     */
    private String from;

    @Override
    public boolean handleMessage(Message msg) {
        // Only messages aimed at mPostTextContentHandler are handled, yet true is returned for
        // every message, so each one counts as consumed.
        if (msg.getTarget().equals(mPostTextContentHandler)) {
            mPostTextContent(msg);
        }
        return true;
    }

    private void mPostTextContent(Message m) {
        // The progress dialog shown by the send click is closed first, whatever the outcome.
        BaseHelper.closeProgress(mProgress);
        Bundle b = m.getData();
        // A missing response falls back to "", which is then what the toasts in cases 2 and 3
        // show.
        String sResponseA = b.getString("response", "");
        switch (m.what) {
            case 1:
                // When isSuccess is false, case 1 does nothing more and the user stays on the
                // screen with the text kept.
                Boolean mIsSucess = b.getBoolean("isSuccess", false);
                if (mIsSucess) {
                    Intent broadcast = new Intent();
                    setResult(1, broadcast);
                    // Clearing the text before finish makes finish store "" under this record or
                    // reply id, so posted text is not restored the next time the screen opens.
                    mEtContext.setText("");
                    finish();
                }
                break;
            // Cases 2 and 3 both just show the response text; any other what value only closes the
            // progress dialog.
            case 2:
                Tool.showToast(sResponseA);
                break;
            case 3:
                Tool.showToast(sResponseA);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // If the app is exiting, this screen closes at once; otherwise it registers with
        // ExitApplication and marks itself as current in Control.
        if (ExitApplication.getInstance().isExit()) {
            finish();
        } else {
            ExitApplication.getInstance().addActivity(this);
            Control.getControl().setCurrentActivity(getClass());
        }
    }

    @Override
    public void finish() {
        // Saves the current text before closing, whether closing follows a send, a tap on the
        // backdrop or the back key, using the same keys as initData.
        if (from.equals("discuss")) {
            mMapContents.put(mLogBookRecord.getTimeLineId(), mEtContext.getText().toString());
        } else if (from.equals("reply")) {
            // The reply is read from the intent again under "lookBookReply", the same key that
            // initData and the send click use.
            LogBookReply logBookReply = (LogBookReply) intent.getSerializableExtra("lookBookReply");
            mMapContents.put(logBookReply.getId(), mEtContext.getText().toString());
        }
        super.finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before content is set, so this call comes ahead of
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mView = getLayoutInflater().inflate(R.layout.dailylog_discuss_message_send, null);
        setContentView(mView);
        // findView must run first, because initData and addAction use the views it looks up.
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        mEtContext = (EditText) mView.findViewById(R.id.message_send_et_text);
        mTxtSend = (TextView) mView.findViewById(R.id.message_send_btn);
        mImgviewFace = (ImageView) mView.findViewById(R.id.daily_discuss_message_send_imgview_face);
        mRelalayoutFace = (RelativeLayout) mView.findViewById(R.id.dailylog_discuss_message_send_relalayout_face);
        mVpagerFace = (ViewPager) mView.findViewById(R.id.dailylog_discuss_message_send_viewpage);
        mIndicator = (CirclePageIndicator) mView.findViewById(R.id.dailylog_discuss_message_send_indicator);
    }

    @Override
    public void initData() {
        getWindow().setBackgroundDrawableResource(R.color.transparent80);
        intent = getIntent();
        mLogBookRecord = (LogBookRecord) intent.getSerializableExtra("logBookRecord");
        from = intent.getStringExtra("from");
        // Discuss mode uses the plain hint; reply mode appends a space, the reply author's user
        // name and a colon.
        if (from.equals("discuss")) {
            mEtContext.setHint(R.string.dailyrecord_discusssendhint);
            mEtContext.setText(mMapContents.get(mLogBookRecord.getTimeLineId()));
        } else if (from.equals("reply")) {
            LogBookReply logBookReply = (LogBookReply) intent.getSerializableExtra("lookBookReply");
            mEtContext.setHint(getString(R.string.dailyrecord_discusssendhint) + " " + logBookReply.getLogBookUser().getUserName() + ":");
            mEtContext.setText(mMapContents.get(logBookReply.getId()));
        }
        // Computed from the restored text so that the send check matches it before any typing; for
        // example, "  " becomes "" and counts as empty.
        isCamera = "".equals(mEtContext.getText().toString().replace(" ", ""));
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        mEtContext.setFocusable(true);
        mEtContext.setFocusableInTouchMode(true);
        mEtContext.requestFocus();
        mEtContext.requestFocusFromTouch();
        // The keyboard request runs once, 100 ms after focus was requested, on the Timer's own
        // thread; cancelling the timer inside run ends that thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                inputManager = (InputMethodManager) mEtContext.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.showSoftInput(mEtContext, 0);
                }
                timer.cancel();
            }
        }, 100);

        // Six emoji pages, each given the edit text; the adapter hands them to the pager, and the
        // indicator tracks the pager.
        Fragment[] fragments = new Fragment[6];
        fragments[0] = new FaceFragment1(mEtContext);
        fragments[1] = new FaceFragment2(mEtContext);
        fragments[2] = new FaceFragment3(mEtContext);
        fragments[3] = new FaceFragment4(mEtContext);
        fragments[4] = new FaceFragment5(mEtContext);
        fragments[5] = new FaceFragment6(mEtContext);

        HomeViewpageAdapter adapter = new HomeViewpageAdapter(getSupportFragmentManager(), fragments);
        mVpagerFace.setAdapter(adapter);
        mIndicator.setViewPager(mVpagerFace);
    }

    @Override
    public void addAction() {
        // Blank input only gets a toast; otherwise the keyboard is hidden, a progress dialog is
        // shown and the comment is posted.
        mTxtSend.setOnClickListener(view -> {
            if (isCamera) {
                Tool.showToast(R.string.reply_can_not_be_empty);
            } else {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mView.getApplicationWindowToken(), 0);
                }
                if (imm != null && imm.isActive()) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // The text is sent as typed, spaces included; only the blank check strips them.
                String mPostContext = mEtContext.getText().toString();
                mProgress = BaseHelper.showProgress(DailyLogDiscussMessageSendActivity.this, null, "", false, false);
                if (from.equals("discuss")) {
                    // Both modes post under the record's timeline id: discuss mode passes "" as
                    // the user id, reply mode passes the reply author's user id. The answer
                    // arrives on mPostTextContentHandler.
                    Control.getControl().getHandoverBookService().postLogBookComment(this, mPostTextContentHandler,
                            mLogBookRecord.getTimeLineId(), "", mPostContext);
                } else if (from.equals("reply")) {
                    LogBookReply logBookReply = (LogBookReply) intent.getSerializableExtra("lookBookReply");
                    Control.getControl().getHandoverBookService().postLogBookComment(this, mPostTextContentHandler,
                            mLogBookRecord.getTimeLineId(), logBookReply.getLogBookUser().getUserId(), mPostContext);
                }
                // The emoji panel is closed and the face icon reset while the post is pending.
                if (mRelalayoutFace.getVisibility() == View.VISIBLE) {
                    mRelalayoutFace.setVisibility(View.GONE);
                    mImgviewFace.setImageResource(R.drawable.button_off);
                }
            }
        });

        mEtContext.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed after every edit, so the send button always checks the current text.
                isCamera = "".equals(mEtContext.getText().toString().replace(" ", ""));
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });

        // A view keeps only one click listener, so the one set further down replaces this one and
        // is the one that runs on a click.
        mEtContext.setOnClickListener(v -> {
            InputMethodManager imm = (InputMethodManager) mEtContext.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(mEtContext, 0);
            }

        });
        // A tap on the root view, the backdrop, closes the screen; finish keeps the typed text as
        // a draft.
        mView.setOnClickListener(view -> finish());
        mImgviewFace.setOnClickListener(v -> {
            InputMethodManager inputManager = (InputMethodManager) DailyLogDiscussMessageSendActivity.this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The face button toggles between panel and keyboard: with the panel open it closes
            // the panel and toggles the keyboard back; otherwise it hides the keyboard and opens
            // the panel 50 ms later.
            if (mRelalayoutFace.getVisibility() == View.VISIBLE) {
                mRelalayoutFace.setVisibility(View.GONE);
                mImgviewFace.setImageResource(R.drawable.button_off);
                if (inputManager != null) {
                    inputManager.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } else {
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(mView.getApplicationWindowToken(), 0);
                }
                new Handler().postDelayed(() -> {
                    mRelalayoutFace.setVisibility(View.VISIBLE);
                    mImgviewFace.setImageResource(R.drawable.button_on);
                }, 50);
            }
        });

        // A tap on the input closes the emoji panel and resets the face icon.
        mEtContext.setOnClickListener(v -> {
            if (mRelalayoutFace.getVisibility() == View.VISIBLE) {
                mRelalayoutFace.setVisibility(View.GONE);
                mImgviewFace.setImageResource(R.drawable.button_off);
            }

        });

        // Focus arriving on the input also closes the panel, which covers focus changes that are
        // not clicks.
        mEtContext.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && mRelalayoutFace.getVisibility() == View.VISIBLE) {
                mRelalayoutFace.setVisibility(View.GONE);
                mImgviewFace.setImageResource(R.drawable.button_off);
            }
        });
    }

}
