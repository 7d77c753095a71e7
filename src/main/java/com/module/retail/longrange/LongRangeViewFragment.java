/*
 * Plays an EZOpenSDK stream on a SurfaceView and resizes the host activity's frame to fit the
 * video. initView takes the SurfaceHolder, and then initValues passes the fragment arguments to
 * init, which creates the player and attaches both a Handler routed to handleMessage and a surface
 * callback. Playback starts once the surface exists, with sound opened a second later. onStop
 * stops playback and onDestroy releases the player, and every method that uses the player checks
 * it for null first.
 */
package com.module.retail.longrange;

import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.module.retail.patrol.CheckListPatrolActivity;
import com.module.retail.patrol.CheckListPatrolNewActivity;
import com.pelrinex.salesreport.base.BaseFragment;
import com.syrevel.permision.StatusBarUtil;
import com.syrevel.retailplus.R;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.WindowUtils;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;

/**
 *  长距离取景
 */
public class LongRangeViewFragment extends BaseFragment implements Handler.Callback, LiveReplayFunction {

    private SurfaceHolder mRealPlaySh = null;
    private EZPlayer mEZPlayer = null;

    @Override
    protected void initView(View view) {
        if (getActivity() == null) {
            return;
        }
        //保持屏幕常亮
        view.setKeepScreenOn(true);

        SurfaceView surfaceView = view.findViewById(R.id.realplay_sv);
        mRealPlaySh = surfaceView.getHolder();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initValues() {
        // Reads playMode, url, appKey, token, deviceSerial, channelNo and validateCode; without
        // arguments no player is made, and the player-dependent methods do nothing.
        if (getArguments() != null) {
            init(getArguments().getInt("playMode"),
                    getArguments().getString("url"),
                    getArguments().getString("appKey"),
                    getArguments().getString("token"),
                    getArguments().getString("deviceSerial"),
                    getArguments().getInt("channelNo"),
                    getArguments().getString("validateCode"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Only stops playback; the player survives and restarts when the surface is created again or
     * when setPlayStatus(0) is called.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mEZPlayer != null) {
            mEZPlayer.stopRealPlay();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_long_range;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After release the player must not be used, so the reference is cleared.
        if (mEZPlayer != null) {
            mEZPlayer.release();
            mEZPlayer = null;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 102:
                //视频开始播放
                break;
            case 103:
                //视频播放失败
                ErrorInfo errorInfo = (ErrorInfo) msg.obj;
                int errorCode = errorInfo.errorCode;
                String moduleCode = errorInfo.moduleCode;
                String description = errorInfo.description;
                String sulution = errorInfo.sulution;
                break;
            // msg.obj is a "width:height" string. For example, on a window 1080 px wide with
            // ui_height 2000, and with dipTopx(80) returning 240, "1920:1080" gives
            // videoviewHeight 240 + 1080 = 1320 and videoH 1080 * 1320 / 1920 = 742.5. That makes
            // ratio about 0.371 and weight about 0.59.
            case 134:
                //视频变化
                try {
                    String videoSize = (String) msg.obj;
                    String[] videoSizeArray = videoSize.split(":");
                    int videoWidth = Integer.parseInt(videoSizeArray[0]);
                    int videoHeight = Integer.parseInt(videoSizeArray[1]);

                    // Adds 80 dp to the reported video height before scaling, so the frame is
                    // taller than the video alone.
                    int videoviewHeight = PxAndDip.dipTopx(getActivity(), 80) + videoHeight;
                    //统计框架高度变化
                    int ui_height = WindowUtils.getWindowHeight() - PxAndDip.dipTopx(getActivity(), 50) -
                            PxAndDip.dipTopx(getActivity(), StatusBarUtil.getStatusBarHeight(getActivity()));
                    View frageViewLay = null;
                    if (getActivity() instanceof CheckListPatrolActivity) {
                        frageViewLay = ((CheckListPatrolActivity) getActivity()).getFrame_layout();
                    } else if (getActivity() instanceof CheckListPatrolNewActivity) {
                        frageViewLay = ((CheckListPatrolNewActivity) getActivity()).getFrame_layout();
                    }
                    if (frageViewLay != null) {
                        double videoH = (double) WindowUtils.getWindowWidth() * videoviewHeight / videoWidth;
                        //视频区域占可用高度的比例
                        double ratio = videoH / ui_height;
                        // weight = ratio / (1 - ratio) is chosen so that, beside sibling content
                        // of weight 1, the frame's share weight / (weight + 1) equals ratio.
                        float weight = (float) (ratio / (1.0 - ratio));
                        // A ratio above 1, meaning the video is taller than the available height,
                        // makes weight negative, so 0.8 is used instead.
                        if (weight < 0) {
                            weight = 0.8f;
                        }
                        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, weight);
                        frageViewLay.setLayoutParams(layoutParams);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            default:

                break;
        }
        // Returning false lets the Handler go on to its own handleMessage after this callback.
        return false;
    }

    /**
     * Returns early without a player when there is no activity or the token is null. Otherwise it
     * must run after initView, since it hands mRealPlaySh to the player and adds the callback to
     * it.
     */
    private void init(int mPlayMode, String mRtspUrl, String mAppKey, String mAccesstoken,
                      String mCameraSerial, int mCameraCode, String mCameraVerifyCode) {
        if (getActivity() == null) {
            return;
        }

        if (mAccesstoken == null) {
            return;
        }

        // This Handler runs handleMessage on the looper of the thread that calls init, so init
        // needs a thread with a Looper.
        Handler handler = new Handler(this);

        EZOpenSDK.initLib(getActivity().getApplication(), mAppKey);
        EZOpenSDK.getInstance().setAccessToken(mAccesstoken);

        // Mode 0 plays the given URL; any other mode plays the device serial and channel number.
        if (mPlayMode == 0) {
            mEZPlayer = EZOpenSDK.getInstance().createPlayerWithUrl(mRtspUrl);
        } else {
            mEZPlayer = EZOpenSDK.getInstance().createPlayer(mCameraSerial, mCameraCode);
        }
        if (mEZPlayer == null) {
            return;
        }
        mEZPlayer.setPlayVerifyCode(mCameraVerifyCode);
        mEZPlayer.setHandler(handler);
        mEZPlayer.setSurfaceHold(mRealPlaySh);
        mRealPlaySh.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                if (mEZPlayer == null) {
                    return;
                }
                mEZPlayer.setSurfaceHold(surfaceHolder);
                mRealPlaySh = surfaceHolder;
                mEZPlayer.startRealPlay();
                // Sound is opened 1000 ms after play starts; the null check covers the player
                // being released by onDestroy during the delay.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (mEZPlayer != null) {
                            mEZPlayer.openSound();
                        }
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

                if (mEZPlayer != null) {
                    mEZPlayer.setSurfaceHold(surfaceHolder);
                }
                mRealPlaySh = surfaceHolder;

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

                if (mEZPlayer != null) {
                    // Clears the player's surface so it holds no reference to the destroyed one;
                    // surfaceCreated sets the new one.
                    mEZPlayer.setSurfaceHold(null);
                }
                mRealPlaySh = null;

            }
        });

    }

    @Override
    public void capturePicture() {
        // Because of the shared EZUtils flag, a second call made while a capture is running does
        // nothing.
        if (mEZPlayer != null && !EZUtils.isCapturePicture) {
            EZUtils.onCapturePicBtnClick(getActivity(),mEZPlayer);
        }
    }

    @Override
    public void setPlayStatus(int action) {
        if(mEZPlayer!=null){
            if(action==0){
                mEZPlayer.startRealPlay();
                //延迟后再开启声音
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (mEZPlayer != null) {
                            mEZPlayer.openSound();
                        }
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }else{
                // Any action other than 0 stops playback; the player itself is kept.
                mEZPlayer.stopRealPlay();
            }
        }
    }
}
