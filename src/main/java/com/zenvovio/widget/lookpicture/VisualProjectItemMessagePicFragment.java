/*
 * Shows one media item, either a zoomable picture from a URL or local path, or a looping video.
 * onCreateView restores the position pair and the Media from the arguments when needed, finds the
 * views, sets up the zoom attacher and the image options, and calls play only when this fragment's
 * position equals the selected one. play sends pictures to the image loader or to local decoding,
 * and videos to loadVideo. loadVideo plays a local path directly, or first downloads a remote file
 * into a folder on external storage, resolving redirects when the URL does not end in mp4. A long
 * press offers to save the shown bitmap, a tap on the root view finishes the activity, and onStop
 * halts playback.
 */
package com.zenvovio.widget.lookpicture;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovio.rpsdk.widgetvo.Media;
import com.zenvovio.rpsdk.widgetvo.Rect;
import com.zenvovio.widget.lookpicture.uk.co.senab.photoview.PhotoViewAttacher;
import com.zenvovio.widget.progressbar.BaseHelper;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.universalimageloader.core.DisplayImageOptions;
import com.syrevel.retailplus.universalimageloader.core.ImageLoader;
import com.syrevel.retailplus.universalimageloader.core.assist.FailReason;
import com.syrevel.retailplus.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.syrevel.util.Tool;
import com.syrevel.widget.FullScreenVideoView;
import com.syrevel.retailplus.localphoto.util.CheckImageLoaderConfiguration;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 项目消息的图片/视频
 */
public class VisualProjectItemMessagePicFragment extends Fragment implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
    private RetailScaleImageView imageView;
    private View rootView;

    private FullScreenVideoView videoView;
    private ImageView mImgViewThumb;

    /**
     * Built in initData and reused for every remote load: results are cached in memory and on
     * disk, and decoded as RGB_565, which takes two bytes per pixel instead of four.
     */
    private DisplayImageOptions mOptions;
    /**
     * Applied to the attacher only inside initData, so it must be set before onCreateView runs or
     * it has no effect.
     */
    private PhotoViewAttacher.OnPhotoTapListener mOnPhotoTapListener;

    private PhotoViewAttacher mAttacher;
    /**
     * Index of this fragment's item. selectPosition holds the selected index, and the two are
     * compared to decide autoplay.
     */
    private int currentPosition = 0;
    private int selectPosition = 0;
    private Media dataMedia;
    private MediaController mMediaController;
    /**
     * Shared by loadVideo, the redirect thread and the download callbacks, which close it on
     * success, failure or a missing URL.
     */
    private ProgressDialog mProgress;
    /**
     * Created lazily in downUrl and reused for later downloads by this fragment.
     */
    private FinalHttp mFinalHttp;

    public VisualProjectItemMessagePicFragment() {
    }

    /**
     * The position argument goes to currentPosition and the currentPosition argument goes to
     * selectPosition. Playback starts automatically only when they are equal. The three values
     * also go into the arguments, which Android keeps for a fragment it makes anew through the
     * no-arg constructor; onCreateView takes them back from there.
     */
    public VisualProjectItemMessagePicFragment(int position, int currentPosition, Media dataMedia) {
        this.currentPosition = position;
        this.selectPosition = currentPosition;
        this.dataMedia = dataMedia;
        Bundle arguments = new Bundle();
        arguments.putInt("currentPosition", position);
        arguments.putInt("selectPosition", currentPosition);
        arguments.putSerializable("dataMedia", dataMedia);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // A null dataMedia means the instance was built through the no-arg constructor, so its
        // state has to come from the arguments. Otherwise initData would fail on dataMedia.
        if (dataMedia == null) {
            currentPosition = getArguments().getInt("currentPosition");
            selectPosition = getArguments().getInt("selectPosition");
            dataMedia = (Media) getArguments().getSerializable("dataMedia");
        }
        rootView = inflater.inflate(R.layout.layout_visual_project_item_message_pic, container, false);

        // The order matters: initData uses the views found here, and it may call play before
        // addAction attaches the video listeners.
        findView();

        initData();

        addAction();

        return rootView;
    }

    public void findView() {
        videoView = (FullScreenVideoView) rootView.findViewById(R.id.visual_project_item_details_message_item_video);
        imageView = (RetailScaleImageView) rootView.findViewById(R.id.visual_project_item_detail_message_item_pic);
        mImgViewThumb = (ImageView) rootView.findViewById(R.id.visual_project_item_detail_message_item_pic_thumb);
    }

    public void initData() {
        imageView.setIsScale(true);
        mAttacher = new PhotoViewAttacher(imageView);
        imageView.setPhotoViewAttacher(mAttacher);

        // The image view needs a Rect. A new empty one is stored back into the Media, so later
        // reads see the same object.
        if (dataMedia.getRect() == null) {
            dataMedia.setRect(new Rect());
        }
        imageView.setRect(dataMedia.getRect());
        // The image view receives every matrix change of the attacher, such as zoom and pan.
        mAttacher.setOnMatrixChangeListener(imageView);

        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        mMediaController = new MediaController(getActivity());
        mMediaController.setSoundEffectsEnabled(true);
        videoView.requestFocus();

        CheckImageLoaderConfiguration.checkImageLoaderConfiguration(getActivity());

        if (mOnPhotoTapListener != null) {
            mAttacher.setOnPhotoTapListener(mOnPhotoTapListener);
        }

        mAttacher.setOnLongClickListener(view -> {
            showDialog();
            return true;
        });
        // Only the selected item starts loading on creation. For example, with position 2 and
        // selected 0 nothing loads until play is called from outside.
        if (selectPosition == currentPosition) {
            play();
        }
    }

    /**
     * 作用: 显示Dialog
     */
    private void showDialog() {
        // The layout is inflated with no parent because it becomes the whole content of the dialog
        // below.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.lookpic_save, null);
        TextView text = (TextView) view.findViewById(R.id.lookpic_save_txt_save);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.lookpic_save_relalayout_save);
        text.setText(getResources().getString(com.syrevel.rpsdk.R.string.save_picture));
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        layout.setOnClickListener(v -> {
            // Without a BitmapDrawable (not loaded yet, or not decoded) nothing is saved. The picture
            // is saved under /DCIM/Camera, and the success toast is shown without checking the
            // result.
            if (!(imageView.getDrawable() instanceof BitmapDrawable)) {
                dialog.dismiss();
                return;
            }
            ImageHelpUtil.saveByGUID(((BitmapDrawable) imageView.getDrawable()).getBitmap(), getActivity(), "/DCIM/Camera");
            Tool.showToast(com.syrevel.rpsdk.R.string.success);
            dialog.dismiss();
        });
    }

    /**
     * 作用: 播放方法
     */
    public void play() {
        // Type 0 is a picture. isMediaType treats 1 as video, and every value other than 0 goes to
        // loadVideo here. A URL starting with "http" (which includes https) is loaded remotely;
        // anything else is read as a file path.
        if (dataMedia.getUploadMediaType() == 0) {
            if (dataMedia.getUrl().startsWith("http")) {
                displayImage(dataMedia.getUrl());
            } else {
                displayLocalImage(dataMedia.getUrl());
            }
        } else {
            loadVideo(dataMedia);
        }
    }

    /**
     * 作用: 返回ture为视频false为图片
     */
    public boolean isMediaType() {
        return dataMedia.getUploadMediaType() == 1;
    }

    public void addAction() {
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);

        rootView.setOnClickListener(view -> {
            // The click may arrive after the fragment is detached, when getActivity returns null.
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
    }

    public void displayLocalImage(String path) {
        videoView.setVisibility(View.GONE);
        // The path and the 640 by 640 size go to the helper. update makes the attacher recompute
        // its matrix for the new drawable.
        imageView.setImageBitmap(ImageHelpUtil.readBitmapAutoSize(path, 640, 640));
        imageView.setVisibility(View.VISIBLE);
        mAttacher.update();
    }

    public void displayImage(String url) {

        videoView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        // The thumbnail overlay is only used for videos, so it is hidden as soon as a picture is
        // shown.
        mImgViewThumb.setVisibility(View.GONE);
        try {
            ImageLoader.getInstance().displayImage(url, imageView, mOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                    // The view draws a progress arc while the loading flag is on. Each callback
                    // calls invalidate so the change is redrawn at once.
                    imageView.setmIsDrawProgress(true);
                    imageView.invalidate();
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    imageView.setmIsDrawProgress(false);
                    imageView.invalidate();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    imageView.setmIsDrawProgress(false);
                    imageView.invalidate();
                    // The loaded bitmap is set again by hand and the attacher is updated, so the
                    // zoom matrix matches the new picture size.
                    imageView.setImageBitmap(loadedImage);
                    mAttacher.update();
                    mAttacher.onFling(10, 10, 50, 50);
                    mImgViewThumb.setVisibility(View.GONE);
                }
            }, (imageUri, view, current, total) -> {
                imageView.setmIsDrawProgress(true);
                // The arc angle is the downloaded share times 360 in float math. For example, 512
                // of 2048 bytes gives 0.25 × 360 = 90 degrees.
                imageView.setmFltSweepAngle((float) current / total * 360);
                imageView.invalidate();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadVideo(Media media) {
        String videoPath = media.getUrl();
        videoView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);

        if (videoPath.startsWith("http")) {

            String videoName = null;
            // The cached name is the last path segment with its leading slash, as in "/clip.mp4"
            // for ".../v/clip.mp4". Otherwise the file id plus ".mp4" is used.
            if (videoPath != null && videoPath.endsWith("mp4")) {
                videoName = videoPath.substring(videoPath.lastIndexOf("/"), videoPath.length());
            } else {
                videoName = media.getFileId() + ".mp4";
            }

            // The cache folder is created if absent. If a plain file has its name, that file is
            // deleted and replaced by the folder.
            File file = new File(Environment.getExternalStorageDirectory() + "/syrevel/dailylog");
            if (!file.exists()) {
                file.mkdirs();
            } else if (!file.isDirectory()) {
                file.delete();
                file.mkdirs();
            }

            File videoFile = new File(Environment.getExternalStorageDirectory() + "/syrevel/dailylog", videoName);

            // A cached copy exists only after a completed download, because downUrl writes to a
            // ".tmp" file and renames it on success.
            if (!videoFile.exists()) {
                try {

                    mProgress = BaseHelper.showProgress(getActivity(), null, "", false, true, true);
                    mImgViewThumb.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(videoPath)) {
                        // The thumbnail URL swaps the part after the last dot for the "_3.jpg"
                        // suffix. It is shown over the video area while the download runs.
                        String url = videoPath.substring(0, videoPath.lastIndexOf("."));
                        url += "_3.jpg";
                        Picasso.get().load(url).into(mImgViewThumb);
                    }

                    final String encodedURL = URLEncoder.encode(videoPath, "utf-8")
                            .replaceAll("\\+", "%20")
                            .replaceAll("%3A", ":")
                            .replaceAll("%2F", "/")
                            .replaceAll("%3F", "?")
                            .replaceAll("%3D", "=")
                            .replaceAll("%26", "&")
                            .replaceAll("%25([0-9A-Fa-f]{2})", "%$1");

                    if (encodedURL != null && encodedURL.endsWith("mp4")) {
                        downUrl(encodedURL, videoFile);
                    } else {

                        // A URL not ending in mp4 is requested on a worker thread first. OkHttp
                        // follows redirects, so response.request() holds the final URL, which is
                        // then downloaded. The body is closed without being read.
                        new Thread(() -> {
                            OkHttpClient client = new OkHttpClient();

                            Request request = new Request.Builder().url(encodedURL).build();
                            try {
                                Response response = client.newCall(request).execute();
                                Request mRequest = response.request();
                                response.close();
                                final HttpUrl url2 = mRequest.url();
                                // The fragment may have been detached while the request ran. In
                                // that case nothing is posted, and the progress dialog is left as
                                // it is.
                                Activity activity = getActivity();
                                if (activity == null) {
                                    return;
                                }
                                // downUrl and the progress dialog touch views, so they run on the
                                // main thread.
                                activity.runOnUiThread(() -> {
                                    if (url2 != null) {
                                        downUrl(url2.toString(), videoFile);
                                    } else {
                                        BaseHelper.closeProgress(mProgress);
                                    }
                                });
                            } catch (IOException e) {
                                e.printStackTrace();
                                Activity activity = getActivity();
                                if (activity != null) {
                                    // When the request fails, only the progress dialog is closed.
                                    // No video is played.
                                    activity.runOnUiThread(() -> BaseHelper.closeProgress(mProgress));
                                }
                            }
                        }).start();
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                //文件存在则直接调本地文件
                playVideo(videoFile.getAbsolutePath());
            }
        } else {
            // A URL that does not start with "http" is handed to the video view as a local path or
            // URI without downloading.
            playVideo(videoPath);
        }
    }

    private void downUrl(String strUrl, File videoFile) {
        if (mFinalHttp == null) {
            mFinalHttp = new FinalHttp();
            // The timeout is 60 × 1000 ms, which is 60 seconds. It is set once, when the client is
            // created.
            mFinalHttp.configTimeout(60 * 1000);
        }
        // The data goes to a ".tmp" file next to the target, so an interrupted download never
        // leaves a file under the final name.
        mFinalHttp.download(strUrl, videoFile.getAbsolutePath() + ".tmp", true, new AjaxCallBack<File>() {

            @Override
            public void onLoading(long count, long current) {
            }

            @Override
            public void onSuccess(File t) {
                super.onSuccess(t);
                BaseHelper.closeProgress(mProgress);

                mImgViewThumb.setVisibility(View.GONE);
                // After the rename, the next loadVideo call finds the file and plays it without
                // downloading.
                t.renameTo(videoFile);
                playVideo(videoFile.getAbsolutePath());
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                BaseHelper.closeProgress(mProgress);
            }
        });
    }

    /**
     * 作用: 播放
     */
    private void playVideo(final String videoPath) {
        videoView.setVideoURI(Uri.parse(videoPath));
        // Playback starts both here and through videoView.start, and the player is set to loop
        // once prepared.
        videoView.setOnPreparedListener(mp -> {
            mp.start();
            mp.setLooping(true);
        });
        videoView.start();
        //监听何时播放完毕
        videoView.setOnCompletionListener(mp -> {
            videoView.setVideoURI(Uri.parse(videoPath));
            videoView.start();
        });
    }

    public void pauseVideo() {
        videoView.pause();
    }

    public void stopVideo() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback is paused and then stopped, which releases the player when the fragment leaves
        // the screen.
        pauseVideo();
        stopVideo();
    }

    public void setmOnPhotoTapListener(
            PhotoViewAttacher.OnPhotoTapListener mOnPhotoTapListener) {
        this.mOnPhotoTapListener = mOnPhotoTapListener;
    }

    /**
     * @return the imageview
     */
    public RetailScaleImageView getImageview() {
        return imageView;
    }

    /**
     * @param imageview the imageview to set
     */
    public void setImageview(RetailScaleImageView imageview) {
        // Only the field is replaced. The attacher, listeners and loaded media stay bound to the
        // previous view.
        this.imageView = imageview;
    }

    /**
     * @return the mAttacher
     */
    public PhotoViewAttacher getmAttacher() {
        return mAttacher;
    }

    /**
     * @param mAttacher the mAttacher to set
     */
    public void setmAttacher(PhotoViewAttacher mAttacher) {
        this.mAttacher = mAttacher;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false leaves the error unhandled, so the player's default error handling still
        // runs.
        return false;
    }
}
