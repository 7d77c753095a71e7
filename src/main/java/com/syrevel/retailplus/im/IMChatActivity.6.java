package com.syrevel.retailplus.im;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bm.library.Info;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeMessage;
import com.syrevel.bo.Control;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseAdapterActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.main.AddRemarkActivity;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.util.BaseHelper;
import com.syrevel.widget.CustomerDialog;
import com.syrevel.widget.ReminderDialog;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMChatActivity extends BaseAdapterActivity implements ActivityInterface
{

    private PopupWindow mPopWindowReprot;
    private RemoveMSGTopReceiver mReceiver;
    private ProgressDialog mProgress;
    private RelativeLayout mRelalayoutFace;
    private RelativeLayout mRelalayoutBottomMore;
    private ImageView mImgviewFace;
    private DisplayMetrics mMetrics;
    private ExtraObject mExtraObjectReport;
    private boolean mIsResume;
    private GotyeAPI api;
    private boolean mTopStatus;
    private View mRootView;
    private ImageView mVoiceMike;
    private boolean isShowMicroPhone = false;

    // Scales the image so its long side is at most 300 and its short side at least 116.
    private void setBitmap(final ImageView iv, final Bitmap bitmap) {
        if (iv != null && bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (bitmap.getWidth() > bitmap.getHeight()) {
                if (bitmap.getWidth() > 300) {
                    width = 300;
                    height = (int) (bitmap.getHeight() / (bitmap.getWidth() / 300.0F));
                }
                if (bitmap.getHeight() < 116) {
                    height = 116;
                    width = (int) (width / (bitmap.getHeight() / 116.0F));
                }
            } else {
                if (bitmap.getHeight() > 300) {
                    height = 300;
                    width = (int) (bitmap.getWidth() / (bitmap.getHeight() / 300.0F));
                }
                if (bitmap.getWidth() < 116) {
                    width = 116;
                    height = (int) (height / (bitmap.getWidth() / 116.0F));
                }
            }
            RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(width, height);
            iv.setLayoutParams(layoutparams);
            iv.setImageBitmap(bitmap);
        }
    }

    /**
     * Works like the two-argument overload, but the view is always sized from the full bitmap.
     * When a thumbnail is given, it is drawn stretched into that size.
     */
    private void setBitmap(final ImageView iv, final Bitmap bitmap, final Bitmap thumbnailBitmap) {
        if (iv != null && bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (bitmap.getWidth() > bitmap.getHeight()) {
                if (bitmap.getWidth() > 300) {
                    width = 300;
                    height = (int) (bitmap.getHeight() / (bitmap.getWidth() / 300.0F));
                }
                if (bitmap.getHeight() < 116) {
                    height = 116;
                    width = (int) (width / (bitmap.getHeight() / 116.0F));
                }
            } else {
                if (bitmap.getHeight() > 300) {
                    height = 300;
                    width = (int) (bitmap.getWidth() / (bitmap.getHeight() / 300.0F));
                }
                if (bitmap.getWidth() < 116) {
                    width = 116;
                    height = (int) (height / (bitmap.getWidth() / 116.0F));
                }
            }
            RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(width, height);
            iv.setLayoutParams(layoutparams);
            if (thumbnailBitmap != null) {
                iv.setImageBitmap(thumbnailBitmap);
            } else {
                iv.setImageBitmap(bitmap);
            }
        }
    }

    public void initPopwindow() {
        // Titles and listeners are matched by index, so both lists must keep the same order:
        // agree, add remarks, cancel.
        List<String> titleList = new ArrayList<String>();
        titleList.add(0, this.getString(R.string.Agree_the_Report));
        titleList.add(1, this.getString(R.string.add_the_remarks));
        titleList.add(2, this.getString(R.string.cancle));
        List<View.OnClickListener> cliclListener = new ArrayList<View.OnClickListener>();
        cliclListener.add(0, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The dialog stays up until mHandlerVeryReport handles the verifyDocument result.
                // The argument 1 marks this as an approval.
                mProgress = BaseHelper.showProgress(IMChatActivity.this, null,
                        "", false, true);
                String reportId = (String) ((Map) mExtraObjectReport
                        .getLinkData()).get("ReportId");
                Control.getControl().getDocumentService()
                        .verifyDocument(IMChatActivity.this, mHandlerVeryReport, reportId, 1, null);
                popupWindowDismiss();
            }
        });

        cliclListener.add(1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent remarksIntent = new Intent(IMChatActivity.this, AddRemarkActivity.class);
                remarksIntent.putExtra("DocId", (String) ((Map) mExtraObjectReport
                        .getLinkData()).get("ReportId"));
                // isPass 1 opens the remark screen for an approval. The reject path in showDialog
                // passes -1.
                remarksIntent.putExtra("isPass", 1);
                startActivity(remarksIntent);
                popupWindowDismiss();

            }
        });

        cliclListener.add(2, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindowDismiss();
            }
        });
        ReminderDialog remmain = new ReminderDialog(IMChatActivity.this, "",
                titleList, cliclListener, mMetrics);
        mPopWindowReprot = remmain.initPopupView(IMChatActivity.this);

        // A non-null background lets the popup close on outside touches and the back key on older
        // platform versions.
        PaintDrawable dw = new PaintDrawable(android.R.color.transparent);
        mPopWindowReprot.setBackgroundDrawable(dw);


    }

    /**
     * Assumes initPopwindow has already created mPopWindowReprot. It is only called from that
     * popup's own listeners.
     */
    public void popupWindowDismiss() {
        if (mPopWindowReprot.isShowing()) {
            mPopWindowReprot.dismiss();
        }
    }

    private void lookReport() {
    	// Link data may be missing or an empty string. Otherwise it is treated as a Map with Url,
    	// Message and ReportId entries.
    	if (mExtraObjectReport.getLinkData() == null
                || "".equals(mExtraObjectReport.getLinkData())) {
            return;
        }
        Map map = (Map) mExtraObjectReport
                .getLinkData();
        if (map != null) {
            open(((String) map.get("Url")), ((String) map
                    .get("Message")));
            // Uses the application context and a new Handler, so the status update is not tied to
            // this activity, and its result is not read here.
            Control.getControl().getDocumentService()
                    .updateDocStatus(CCPApplication.getInstance(), new Handler(), (String) map.get("ReportId"));
        }
    }

    void showDialog() {
        List<String> titleList = new ArrayList<String>();
        titleList.add(0, this.getString(R.string.Open_the_Report));
        titleList.add(1, this.getString(R.string.the_Report_Agree));
        titleList.add(2, this.getString(R.string.Reject_the_Report));
        List<View.OnClickListener> cliclListener = new ArrayList<View.OnClickListener>();
        cliclListener.add(0, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                lookReport();
            }
        });

        cliclListener.add(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is rebuilt on each tap, replacing any earlier instance.
                initPopwindow();
                mPopWindowReprot.showAtLocation(
                        mRootView, Gravity.BOTTOM, 0, 0);

            }
        });

        cliclListener.add(2, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent remarksIntent = new Intent(IMChatActivity.this, AddRemarkActivity.class);
                remarksIntent.putExtra("DocId", (String) ((Map) mExtraObjectReport
                        .getLinkData()).get("ReportId"));
                remarksIntent.putExtra("isPass", -1);
                startActivity(remarksIntent);
            }
        });
        CustomerDialog remmain = new CustomerDialog(IMChatActivity.this,
                R.style.customer_dialog, titleList, cliclListener, null);
        remmain.show();
    }

    private void updateVoiceLevel(int level) {
        if (isShowMicroPhone) {
            // Wraps the level into 0..10 for non-negative input, matching drawables
            // yuyin_voice_rookie_0 to yuyin_voice_rookie_10.
            level = level % 11;
            int resId = getApplicationContext().getResources().getIdentifier(
                    "yuyin_voice_rookie_" + level, "drawable",
                    getApplicationContext().getPackageName());
            mVoiceMike.setImageResource(resId);
        }

    }

    private void closeButtomLayout(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard via the given view's window token, then collapses both bottom panels.
        // The face toggle icon is reset as well.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        if (mRelalayoutFace.getVisibility() == View.VISIBLE) {
            mRelalayoutFace.setVisibility(View.GONE);
            mImgviewFace.setImageResource(R.drawable.button_off);
        }

        if (mRelalayoutBottomMore.getVisibility() == View.VISIBLE) {
            mRelalayoutBottomMore.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        // overridePendingTransition must follow super.finish() so the exit animation applies to
        // this close.
        super.finish();
        overridePendingTransition(R.anim.remain,
        		R.anim.out_from_right_200ms);
    }


    @Override
    protected void onPause() {
        super.onPause();
        mIsResume = false;
    }




    public void updateTopValue(boolean status) {
        mTopStatus = status;
    }


    private void registerMyReceiver() {
        // The null check keeps a second call from registering the same receiver twice.
        if (mReceiver == null) {
            mReceiver = new RemoveMSGTopReceiver(this);
            IntentFilter filter = new IntentFilter("COM.SYREVEL.RETAILPLUS.IM.IMFRAGMENT.REMOVEMSGTOP");
            filter.addAction("COM.SYREVEL.RETAILPLUS.IM.IMFRAGMENT.ADDMSGTOP");
            registerReceiver(mReceiver, filter);
        }
    }

    private void unregisterMyReceiver() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    /**
     * Static, holding the activity only through a WeakReference, so a registered receiver does not
     * keep a finished activity reachable.
     */
    public static class RemoveMSGTopReceiver extends BroadcastReceiver {
        private WeakReference<IMChatActivity> wr;

        public RemoveMSGTopReceiver(IMChatActivity activity) {
            wr = new WeakReference<IMChatActivity>(activity);
        }

        @Override
        public void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();
            // REMOVEMSGTOP clears the pinned flag and ADDMSGTOP sets it. Any other action is
            // ignored.
            if ("COM.SYREVEL.RETAILPLUS.IM.IMFRAGMENT.REMOVEMSGTOP".equals(action)) {
                wr.get().updateTopValue(false);
            } else if ("COM.SYREVEL.RETAILPLUS.IM.IMFRAGMENT.ADDMSGTOP".equals(action)) {
                wr.get().updateTopValue(true);
            }
        }

    }

    class ChatMessageAdapter extends BaseAdapter
    {
        private final static String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";

        private List<GotyeMessage> messagesList;

        private LayoutInflater mLayoutInflater;

        private ImageCache cache;

        private AnimationDrawable animationDrawable;

        private ImageView mImgviewVoice;

        private int mAnim;

        private long mClickId = 0;

        private Map<String, Info> infoMap = new HashMap<String, Info>();

        public ChatMessageAdapter(List<GotyeMessage> messages) {
            mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            cache = ImageCache.getInstance();
            messagesList = messages;
            // Registers a listener on api when the adapter is built, so api must already be set by
            // then. The listener is added on every construction and is not removed here.
            api.addListener(new GotyeDelegate() {
                @Override
                public void onPlayStart(int gotyeCode, GotyeMessage message) {
                }

                @Override
                public void onPlayStop(int gotyeCode) {
                    // Playback can stop without the animation still running, so it is only stopped
                    // if it is active.
                    if (animationDrawable != null
                            && animationDrawable.isRunning()) {
                        animationDrawable.stop();
                    }
                    if (mImgviewVoice != null) {
                        // mAnim records which animation was last started, and the matching idle
                        // icon is restored: the send-side icon after the send animation, the other
                        // icon otherwise.
                        if (mAnim == R.anim.task_chat_send_voice_anim) {
                            mImgviewVoice
                                    .setBackgroundResource(R.drawable.button_voice03_p9);
                        } else {
                            mImgviewVoice
                                    .setBackgroundResource(R.drawable.button_voice03_p9_);
                        }
                    }

                }

                @Override
                public void onPlaying(int localId, int position) {
                }

            });
        }

        @Override
        public int getCount() {
            // A null message list is shown as empty.
            if (messagesList != null) {
                return messagesList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // No bounds or null check here, because the list only asks for positions below
            // getCount().
            return messagesList.get(position);
        }

    }

}
