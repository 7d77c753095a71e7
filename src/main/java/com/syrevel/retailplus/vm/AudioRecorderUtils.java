/*
 * Records microphone audio into Record/<audioName>.amr on external storage and plays that file
 * back. start creates and starts a MediaRecorder, then posts a runnable to the caller's Handler
 * that counts seconds and sends each count as a message. stop cancels the counter and, guarded by
 * isStopRecord, stops and releases the recorder at most once per start. One MediaPlayer is created
 * lazily and reused by player until stopPlayer releases it.
 */
package com.syrevel.retailplus.vm;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AudioRecorderUtils {

  //文件存储
  private File myRecAudioDir;
  private File myRecAudioFile;
  //录音
  private MediaRecorder mMediaRecorder01;
  //播放
  private MediaPlayer mPlayer;
  private String audioName;
  private int second;
  private Context context;
  private Handler handler;
  /**
   * start sets this false and the first stop sets it true, so repeated stop calls release the
   * recorder only once.
   */
  private boolean isStopRecord;//是否已停止录音

  public AudioRecorderUtils(Context context, Handler handler, String audioName) {
    this.handler = handler;
    this.context = context;
    this.audioName = audioName;
    // 创建文件夹，用于存储录制的音频
    myRecAudioDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Record");
    if (!myRecAudioDir.exists()) {
      myRecAudioDir.mkdirs();
    }
  }

  public synchronized void start() {
    isStopRecord = false;
    // Resetting the counter here makes each recording report its time from 1 again.
    second = 0;
    recordStart();
  }

  public String recorderTime() {
    return second + "";
  }

  private void recordStart() {
    // The file name never changes, so each recording overwrites the previous file.
    myRecAudioFile = new File(myRecAudioDir, audioName + ".amr");
    if (!myRecAudioFile.exists()) { // 创建文件
      try {
        myRecAudioFile.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    mMediaRecorder01 = new MediaRecorder();
    mMediaRecorder01.reset();
    mMediaRecorder01.setAudioSource(MediaRecorder.AudioSource.MIC);
    mMediaRecorder01.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
    mMediaRecorder01.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
    mMediaRecorder01.setOutputFile(myRecAudioFile.getAbsolutePath());

    try {
      mMediaRecorder01.prepare();
      mMediaRecorder01.start();
      // The counter is posted only after prepare and start succeed. Its first tick runs right
      // away, so the handler receives 1 at once and then one more count each second.
      handler.post(runnable);
    } catch (IllegalStateException e) {
      e.printStackTrace();
      // On failure the recorder is released and nulled, so a later stop finds nothing to stop and
      // no counter is running.
      mMediaRecorder01.release();
      mMediaRecorder01 = null;
    } catch (IOException e) {
      e.printStackTrace();
      mMediaRecorder01.release();
      mMediaRecorder01 = null;
    }
  }

  public void stop() {
    // Removing the callbacks first stops the counter even when the recorder was already stopped.
    handler.removeCallbacks(runnable);
    if (!isStopRecord) {
      isStopRecord = true;
      recodeStop();
    }
  }

  private void recodeStop() {
    if (null != mMediaRecorder01 && isStopRecord) {
      try {
        // stop throws a RuntimeException when nothing was recorded, for example when it comes
        // right after start; the catches log it so that release below still runs.
        mMediaRecorder01.setOnErrorListener(null);
        mMediaRecorder01.setOnInfoListener(null);
        mMediaRecorder01.setPreviewDisplay(null);
        mMediaRecorder01.stop();
      } catch (IllegalStateException e) {
        Log.i("Exception", Log.getStackTraceString(e));

      } catch (RuntimeException e) {
        Log.i("Exception", Log.getStackTraceString(e));

      } catch (Exception e) {
        Log.i("Exception", Log.getStackTraceString(e));
      }
      mMediaRecorder01.release();
      mMediaRecorder01 = null;
    }
  }


  public void deleteRecorderFile() {
    // Builds the path again from audioName, so this works even if start was never called.
    myRecAudioFile = new File(myRecAudioDir, audioName + ".amr");
    if (myRecAudioFile.exists()) {
      myRecAudioFile.delete();
    }
    second = 0;
  }

  /**
   * Toggles playback: a playing file is stopped; otherwise the last recording is loaded and played
   * from the start. myRecAudioFile must already be set by start or deleteRecorderFile, or the
   * FileInputStream constructor throws a NullPointerException that is not caught here.
   */
  public void player(MediaPlayer.OnCompletionListener mCompletionListener) {
    if (mPlayer == null) {
      mPlayer = new MediaPlayer();
    }
    if (mCompletionListener != null) {
      mPlayer.setOnCompletionListener(mCompletionListener);
    }
    try {
      if (mPlayer.isPlaying()) {
        mPlayer.stop();
      } else {
        FileInputStream fis = new FileInputStream(myRecAudioFile);
        // reset returns a reused player to the idle state, so setDataSource can be called on it
        // again.
        mPlayer.reset();
        try {
          mPlayer.setDataSource(fis.getFD());
        } finally {
          fis.close();
        }
        mPlayer.prepare();
        mPlayer.start();
      }
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (SecurityException e) {
      e.printStackTrace();
    } catch (IllegalStateException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

  }

  public void stopPlayer() {
    if (mPlayer != null) {
      mPlayer.stop();
      mPlayer.release();
      // Nulling the field makes the next player call build a fresh MediaPlayer.
      mPlayer = null;
    }
  }

  private String getMIMEType(File f) {
    String type = "";
    String fName = f.getName();
    /* 取得扩展名 */
    String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();

    /* 依扩展名的类型决定MimeType */
    if (end.equals("mp3") || end.equals("aac") || end.equals("amr")
        || end.equals("mpeg") || end.equals("mp4")) {
      type = "audio";
    } else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
        || end.equals("jpeg")) {
      type = "image";
    } else {
      type = "*";
    }
    type += "/*";
    return type;
  }

  // Counts recording seconds up to 60 and reports each tick to the handler
  private Runnable runnable = new Runnable() {
    @Override
    public void run() {
      // Stops rescheduling at 60: the 60th message goes out about 59 seconds after start, and the
      // runnable is not posted again. The recording itself goes on until stop.
      if (second < 60) {
        second = second + 1;
        Message message = new Message();
        // A what of 0 marks a tick, and obj carries the boxed second count.
        message.what = 0;
        message.obj = second;
        handler.sendMessage(message);
        handler.postDelayed(this, 1000);
      }

    }
  };

  public File getMyRecAudioFile() {
    return myRecAudioFile;
  }

  public int getSecond() {
    return second;
  }

  public MediaPlayer getmPlayer() {
    return mPlayer;
  }

}
