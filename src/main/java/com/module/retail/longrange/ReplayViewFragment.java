/*
 * Plays one recorded camera clip through the EZOpenSDK player on a SurfaceView and reports play
 * state and progress to a parent fragment that implements ReplayProgress. initValues picks the
 * clip by the "position" argument from the list held in ReplayUtils, creates the player, and waits
 * for the surface to be created before playback starts. Player events reach handleMessage through
 * mHandler and move playFinish between its states through changePlay. A Timer started in onResume
 * posts message 5000 every 500 ms to poll the on-screen time. onStop pauses playback and cancels
 * the timer, and onDestroy releases the player.
 */
package com.module.retail.longrange;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.module.retail.patrol.CheckListPatrolActivity;
import com.module.retail.patrol.CheckListPatrolNewActivity;
import com.zenvovio.rpsdk.utils.DateUtil;
import com.pelrinex.salesreport.base.BaseFragment;
import com.syrevel.permision.StatusBarUtil;
import com.syrevel.retailplus.R;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.WindowUtils;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ReplayViewFragment extends BaseFragment implements Handler.Callback, LiveReplayFunction {
    //视频展示区
    private SurfaceHolder mRealPlaySh = null;
    //消息
    private Handler mHandler = new Handler(this);
    //直播与回放播放相关控制相关
    private EZPlayer mEZPlayer = null;
    /**
     * Clip chosen in init; it stays null when position is past the end of the shared list, and
     * then no player is created.
     */
    private StoreCameraReplayModel.DataBean dataBean;
    /**
     * Null while the fragment is stopped; onResume creates it only when null, so a repeated resume
     * does not start a second timer.
     */
    private Timer timer;
    private int playFinish = 0;//0初始状态，1播放中。2暂停。3播放完成，回到初始状态。


    @Override
    protected int getContentViewId() {
        return R.layout.fragment_long_range;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initView(View view) {
        Activity activity = getActivity();
        if (activity == null) return;
        //屏幕常亮
        view.setKeepScreenOn(true);
        // init hands this holder to the player and registers the surface callback on it, so it
        // must be set before initValues runs.
        mRealPlaySh = ((SurfaceView) view.findViewById(R.id.realplay_sv)).getHolder();

    }

    @Override
    protected void initValues() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            init(bundle.getInt("position"), bundle.getString("appKey"), bundle.getString("token"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh Timer is needed on each resume because onStop cancels and drops it, and a
        // cancelled java.util.Timer cannot be scheduled again.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Only posts; reading the OSD time and updating progress happen in
                    // handleMessage case 5000.
                    mHandler.sendEmptyMessage(5000);
                }
            }, 0, 500);

        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a playing clip is paused; changePlay(1) moves playFinish to 2, so a later starPlay
        // resumes instead of restarting, and it tells the parent that playback stopped.
        if (mEZPlayer != null && playFinish == 1) {
            mEZPlayer.pausePlayback();
            changePlay(1);
        }
        // Stops the 500 ms polling while the fragment is stopped; onResume starts a new timer.
        timer.cancel();
        timer = null;

    }


    @Override
    public void onStart() {

        super.onStart();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mEZPlayer!=null){
            // Nulling the player after release makes later setPlayStatus, capturePicture and the
            // delayed openSound handler skip it.
            mEZPlayer.release();
            mEZPlayer = null;

        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            // Both codes pause through setPlayStatus(1), which leaves playFinish at 2, and then
            // overwrite it with 3 so the next starPlay starts the clip over instead of resuming
            // it.
            case 201: {
                setPlayStatus(1);
                playFinish = 3;
                break;
            }
            case 380061: {
                setPlayStatus(1);
                playFinish = 3;
                break;
            }
            case 134: {

                try {
                    // msg.obj is read as a "width:height" string; a malformed string or a missing
                    // part throws, is caught below, and leaves the layout unchanged.
                    String str = (String) msg.obj;
                    String[] surfaceWidthAndHeight = str.split(":");
                    int videoWidth = Integer.parseInt(surfaceWidthAndHeight[0]);
                    // 80 dp is added to the video height, and 50 dp plus the status bar height are
                    // taken off the window height, before the two are compared.
                    int videoHeight = Integer.parseInt(surfaceWidthAndHeight[1]) + PxAndDip.dipTopx(getActivity(), 30 + 50);
                    int windowHeight = WindowUtils.getWindowHeight() - PxAndDip.dipTopx(getActivity(), 50) - PxAndDip.dipTopx(getActivity(), StatusBarUtil.getStatusBarHeight(getActivity()));
                    // videoScale is the share of the usable height the video would fill when
                    // scaled to the window width: with a 1080 px wide window, a 1920:1080 video
                    // plus 240 px (1320) and a usable height of 1800 px, 1080 × 1320 / 1920 / 1800
                    // ≈ 0.41.
                    double videoScale = (double) WindowUtils.getWindowWidth() * videoHeight / videoWidth / windowHeight;
                    // Only the two patrol activities expose a frame to resize; under any other
                    // host activity the layout is left as it is.
                    View frame_layout = null;
                    if (getActivity() instanceof CheckListPatrolActivity) {
                        frame_layout = ((CheckListPatrolActivity) getActivity()).getFrame_layout();
                    } else if (getActivity() instanceof CheckListPatrolNewActivity) {
                        frame_layout = ((CheckListPatrolNewActivity) getActivity()).getFrame_layout();

                    }
                    float weight_sum;
                    if (frame_layout != null) {
                        // If the parent's other children share a total weight of 1, a weight of
                        // scale/(1 − scale) gives the frame the fraction scale of the weighted
                        // space: 0.41 gives about 0.70, and 0.70/1.70 ≈ 0.41. When the video would
                        // be taller than the usable height, scale exceeds 1, the weight turns
                        // negative, and 0.8 is used instead.
                        weight_sum = (float) (videoScale / (1 - videoScale));
                        weight_sum = weight_sum < 0 ? (float) 0.8 : weight_sum;
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, 0, weight_sum);
                        frame_layout.setLayoutParams(param);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 205: {
                changePlay(0);
                break;
            }
            case 221: {
                changePlay(1);
                break;
            }
            case 4012: {
                setPlayStatus(1);
                break;
            }
            case 206: {
                ErrorInfo info = (ErrorInfo) msg.obj;
                int Code = info.errorCode;
                String Module = info.moduleCode;
                String description = info.description;
                String System = info.sulution;
                // The reported state is paused and then set to 3, so the next starPlay starts the
                // clip again from its beginning.
                changePlay(1);
                playFinish = 3;
                break;
            }
            //定时刷新播放进度
            case 5000:
                // Polled only while playing; a null OSD time is skipped for that tick.
                if (mEZPlayer != null && playFinish == 1) {
                    Calendar calendar = mEZPlayer.getOSDTime();
                    if (calendar != null) {
                        handlePlayProgress(calendar);
                    }


                }
            default:
                break;
        }
        // Returning false lets the Handler go on to its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    private void init(int position, String appKey, String accessToken) {

        // Reads the list that StoreReplayListActivity stores in ReplayUtils after each request;
        // the size check keeps an out-of-range position from throwing.
        ArrayList<StoreCameraReplayModel.DataBean> data = ReplayUtils.getInstance().getData();
        if (data != null && data.size() > position) {
            dataBean = data.get(position);
        }
        if (dataBean == null) {
            return;
        }

        // The SDK is initialised with the app key and token only when an app key is passed;
        // otherwise getInstance is used as it is already set up.
        if (appKey != null) {
            EZOpenSDK.initLib(getActivity().getApplication(), appKey);
            EZOpenSDK.getInstance().setAccessToken(accessToken);
        }

        // Returns without a player when creation fails, so every later call that checks mEZPlayer
        // for null does nothing.
        mEZPlayer = EZOpenSDK.getInstance().createPlayer(dataBean.getDeviceSerial(), dataBean.getChannelNo());
        if (mEZPlayer == null) {
            return;
        }
        mEZPlayer.setPlayVerifyCode(dataBean.getOwnerId());
        mEZPlayer.setHandler(mHandler);
        mEZPlayer.setSurfaceHold(mRealPlaySh);
        // Playback starts only once the surface exists; surfaceDestroyed detaches the surface from
        // the player and clears the field.
        mRealPlaySh.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mEZPlayer == null) {
                    return;
                }
                mEZPlayer.setSurfaceHold(holder);

                mRealPlaySh = holder;
                // A surface created again after the fragment returns calls starPlay once more,
                // which resumes a paused clip or does nothing while it is playing.
                starPlay();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                if (mEZPlayer != null) {
                    mEZPlayer.setSurfaceHold(holder);
                }
                mRealPlaySh = holder;

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mEZPlayer != null) {
                    mEZPlayer.setSurfaceHold(null);
                }
                mRealPlaySh = null;
            }
        });
    }

    @Override
    public void capturePicture() {
        if (mEZPlayer != null){
            // No capture is started while EZUtils.isCapturePicture is set.
            if (!EZUtils.isCapturePicture){
                EZUtils.onCapturePicBtnClick(getActivity(), mEZPlayer);
            }

        }

    }

    @Override
    public void setPlayStatus(int isPlay) {
        if (mEZPlayer == null) return;
        // 0 starts or resumes through starPlay; any other value pauses and reports the stop.
        if (isPlay == 0) {
            starPlay();
        } else {
            mEZPlayer.pausePlayback();
            changePlay(1);
        }
    }

    public void playProgress(int progress) {
        if (dataBean != null) {
            long spanTime = dataBean.getEndTime() - dataBean.getStartTime();
            // progress is in thousandths of the clip: with a 3,600,000 ms span each step is 3,600
            // ms, so progress 500 seeks to start + 1,800,000 ms. Because span / 1000 is integer
            // division, a span under 1000 ms seeks to the start for every progress value.
            long seekTime = dataBean.getStartTime() + progress * (spanTime / 1000L);

            if (mEZPlayer != null) {
                Calendar seekCalendar = Calendar.getInstance();
                seekCalendar.setTime(new Date(seekTime));
                mEZPlayer.seekPlayback(seekCalendar);
            }

        }

    }

    /**
     * 开始播放
     */
    private void starPlay() {
        // Does nothing while already playing (1).
        if (playFinish == 1) {
            return;
        }
        // State 2 (paused) resumes the current playback, and states 0 and 3 open a new one. On the
        // resume path playFinish becomes 1 here; on the new-playback path it becomes 1 only when
        // message 205 arrives.
        if (playFinish != 0 && playFinish != 3) {
            mEZPlayer.resumePlayback();

            changePlay(0);
        } else {

            // recType 1 plays a cloud record file built from dataBean; any other type plays the
            // time range from startTime to endTime directly.
            if (dataBean.getRecType() == 1) {
                EZCloudRecordFile ezCloudRecordFile = new EZCloudRecordFile();
                convertCloudPartInfoFile2EZCloudRecordFile(ezCloudRecordFile);
                mEZPlayer.startPlayback(ezCloudRecordFile);
            } else {
                //萤石云回放
                Calendar startTime = Calendar.getInstance();
                startTime.setTimeInMillis(dataBean.getStartTime());
                Calendar stopTime = Calendar.getInstance();
                stopTime.setTimeInMillis(dataBean.getEndTime());

                mEZPlayer.startPlayback(startTime, stopTime);
            }

        }
        // Sound is turned on one second later on the calling thread's looper, and this is skipped
        // if the player was released in the meantime.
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

    /**
     * 改变播放状态。
     *
     */
    private void changePlay(int play) {

        // 0 records playing and calls playStart on the parent; any other value records paused and
        // calls playStop. A parent that does not implement ReplayProgress is not told.
        if (play == 0) {
            playFinish = 1;
            Fragment fragment = getParentFragment();
            if (fragment instanceof ReplayProgress) {
                ((ReplayProgress) fragment).playStart();

            }
        } else {
            playFinish = 2;
            Fragment fragment = getParentFragment();
            if (fragment instanceof ReplayProgress) {
                ((ReplayProgress) fragment).playStop();
            }
        }
    }


    /**
     * 将回放信息转换成云录像文件信息。
     *
     * @param ezCloudRecordFile 云录像文件信息。
     */
    private void convertCloudPartInfoFile2EZCloudRecordFile(EZCloudRecordFile ezCloudRecordFile) {
        // With no dataBean the file is left unset.
        if (dataBean != null) {
            ezCloudRecordFile.setCoverPic(dataBean.getCoverPic());
            ezCloudRecordFile.setDownloadPath(dataBean.getDownloadPath());
            ezCloudRecordFile.setFileId(dataBean.getFileId());
            ezCloudRecordFile.setEncryption(dataBean.getKeyChecksum());
            // Times are formatted as 14-digit yyyyMMddHHmmss strings and parsed back into
            // Calendars by Utils.convert14Calender.
            ezCloudRecordFile.setStartTime(Utils.convert14Calender(DateUtil.DateToString(new Date(dataBean.getStartTime()), "yyyyMMddHHmmss")));
            ezCloudRecordFile.setStopTime(Utils.convert14Calender(DateUtil.DateToString(new Date(dataBean.getEndTime()), "yyyyMMddHHmmss")));
            ezCloudRecordFile.setDeviceSerial(dataBean.getDeviceSerial());
            ezCloudRecordFile.setCameraNo(dataBean.getChannelNo());
            ezCloudRecordFile.setVideoType(dataBean.getVideoType());
            ezCloudRecordFile.setiStorageVersion(dataBean.getIStorageVersion());
        }
    }


    private void handlePlayProgress(Calendar calendar) {
        long startTime = dataBean.getStartTime();
        long endTime = dataBean.getEndTime();
        long nowTime = calendar.getTimeInMillis();
        // Progress is in thousandths of the clip: with start 0, end 3,600,000 and OSD time
        // 900,000, (900,000 × 1000) / 3,600,000 gives 250, the same scale that playProgress takes
        // for seeking.
        int per = (int) ((double) ((nowTime - startTime) * 1000L) / (double) (endTime - startTime));
        Fragment fragment = getParentFragment();
        if (fragment instanceof ReplayProgress) {
            ((ReplayProgress) fragment).playProgress(per);
        }

    }

    /**
     * Lets the host read the state 0 to 3 described on playFinish.
     */
    public int getPlayFinish() {
        return playFinish;
    }
}
