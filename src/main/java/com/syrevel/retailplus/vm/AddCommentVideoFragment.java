/*
 * Plays the video of the Media passed in the fragment arguments in a loop, with a play/pause
 * toggle and a close button that finishes the activity. loadVideo keeps a copy in the camera
 * folder of external storage, named after the last URL path segment. An existing copy plays at
 * once. Otherwise the URL is percent-encoded and downloaded to a temporary file, which is renamed
 * and played on success.
 */
package com.syrevel.retailplus.vm;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syrevel.bo.entitys.NewVisual.Media;
import com.syrevel.retailplus.R;
import com.sprylab.android.widget.TextureVideoView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class AddCommentVideoFragment extends Fragment {
  public static final String TAG = AddCommentVideoFragment.class.getSimpleName();

  private ImageView btnPlay;
  private TextureVideoView mVideoView;
  public static AddCommentVideoFragment newInstance(Media media) {
    Bundle args = new Bundle();
    args.putSerializable("data", media);
    AddCommentVideoFragment fragment = new AddCommentVideoFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_vm_video_add_comment, container, false);
    mVideoView = view.findViewById(R.id.video_view);
    btnPlay = view.findViewById(R.id.iv_play);
    // Toggles playback and shows the icon for the action the next tap will perform.
    btnPlay.setOnClickListener((v) -> {
      if (mVideoView.isPlaying()) {
        mVideoView.pause();
        btnPlay.setImageResource(R.drawable.ic_play_arrow);
      } else {
        mVideoView.start();
        btnPlay.setImageResource(R.drawable.ic_pause);
      }
    });
    view.findViewById(R.id.iv_close).setOnClickListener((v) -> getActivity().finish());
    loadVideo(((Media) getArguments().getSerializable("data")).getMidUrl());
    return view;
  }
  public void loadVideo(String videoUrl) {
    // The URL must contain a slash, or lastIndexOf gives -1 and substring throws. The name keeps
    // its leading slash, for example "/clip.mp4", and File places it under the camera folder.
    String fileName = videoUrl.substring(videoUrl.lastIndexOf("/"), videoUrl.length());
    String saveFileName = Environment.getExternalStorageDirectory() + "/DCIM/Camera";
    File file = new File(saveFileName, fileName);
    if (!file.exists()) {
      String uft = null;
      try {
        // Encode the URL but keep the scheme separator and path slashes readable
        uft = URLEncoder.encode(videoUrl, "utf-8").replaceAll("\\+", "%20")
            .replaceAll("%3A", ":").replaceAll("%2F", "/")
            .replaceAll("%3F", "?")
            .replaceAll("%3D", "=")
            .replaceAll("%26", "&")
            .replaceAll("%25([0-9A-Fa-f]{2})", "%$1");

        if (mFinalHttp == null) {
          mFinalHttp = new FinalHttp();
          // The timeout is in milliseconds, so 60 seconds; the client is created once and reused
          // by later loads.
          mFinalHttp.configTimeout(60000);
        }
        // Downloads under a ".tmp" name, so an interrupted download never sits under the final
        // name, which the exists check would take as a finished copy.
        mFinalHttp.download(uft, file.getAbsolutePath() + ".tmp", true,
            new AjaxCallBack<File>() {
              @Override
              public void onLoading(long count, long current) {
              }

              @Override
              public void onSuccess(File t) {
                super.onSuccess(t);
                // Renaming gives the finished file the name the exists check looks for, so the
                // next load plays it without downloading.
                t.renameTo(file);
                playVideo(file.getAbsolutePath());
              }

              @Override
              public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
              }
            });

      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }

    } else {
      playVideo(file.getAbsolutePath());
    }
  }

  private FinalHttp mFinalHttp;
  private void playVideo(String path) {
    mVideoView.setVideoURI(Uri.parse(path));
    // Once prepared, the player starts and loops; the completion listener below reloads and
    // restarts the same path if playback still completes.
    mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

      @Override
      public void onPrepared(MediaPlayer mp) {
        mp.start();
        mp.setLooping(true);
      }
    });

    mVideoView.start();
    mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

      @Override
      public void onCompletion(MediaPlayer mp) {
        mVideoView.setVideoURI(Uri.parse(path));
        mVideoView.start();
      }
    });

  }
}
