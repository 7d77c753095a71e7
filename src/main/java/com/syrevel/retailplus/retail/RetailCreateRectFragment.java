/*
 * Lets the user mark a rectangle on a local image and hands the result to the host activity.
 * Factory methods pack the image path, a caller tag and an optional earlier Rect into arguments.
 * onCreateView reads those arguments, then runs findView, initData and addAction in that order,
 * because each step needs views or fields that the one before it sets. The image is loaded at most
 * 640x640, stretched to exactly 640x640, then stretched to a screen-width square and shown in a
 * CanvasView. Tapping next converts the selection back to 640-pixel space, passes it through
 * PassImgIssueCallBack and closes the screen after 300 ms.
 */
package com.syrevel.retailplus.retail;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelrinex.weixinrecorded.DisplayUtil;
import com.syrevel.bo.entitys.IssueImg;
import com.syrevel.bo.entitys.Rect;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.ImageHelpUtil;
import com.syrevel.widget.CanvasView;

public class RetailCreateRectFragment extends Fragment implements ActivityInterface{

    private View mRootView;

    private LinearLayout create_ll_a_rect_image;
    private ImageView create_a_rect_iv_to_next;
    private RelativeLayout create_a_rect_rly_show;

    /**
     * image is the decoded file, mBitmapScalePicture is its forced 640x640 copy, and mBitmapScale
     * is that copy stretched to screen width; onDestroy recycles all three.
     */
    private Bitmap image,mBitmapScale,mBitmapScalePicture;
    private CanvasView canvasView;

    private String mStrLocalFilename,mWhichImage;
    /**
     * rectSecond is the selection passed in through the arguments and restored into the canvas;
     * rect is rebuilt on each tap of the next button.
     */
    private Rect rect,rectSecond;
    /**
     * The activity seen in onCreateView for this instance.
     */
    private Activity mActivity;

    /**
     * Bundle keys shared by buildArgs and onCreateView.
     */
    private static final String ARG_LOCAL_PATH = "local_path";
    private static final String ARG_WHICH_IMG = "which_img";
    private static final String ARG_RECT = "rect";
    
    /**
     * Receives the result on each tap of the next button and is null-checked before use.
     */
    PassImgIssueCallBack mPassImgIssueCallBack;

    /**
     * 刚进入显示全部  所以 rect 为null
     */
    public static RetailCreateRectFragment getInstance(String whichImg,String localPath){
        RetailCreateRectFragment fragment = new RetailCreateRectFragment();
        fragment.setArguments(buildArgs(whichImg, localPath, null));
        return fragment;
    }
    /**
     * 第二次显示图片类型
     */
    public static RetailCreateRectFragment getInstance(Rect rect,String localPath,String whichImg){
        RetailCreateRectFragment fragment = new RetailCreateRectFragment();
        fragment.setArguments(buildArgs(whichImg, localPath, rect));
        return fragment;
    }

    /**
     * A null rect is stored as is, so getSerializable later returns null and initBitmap builds the
     * canvas without a preset selection.
     */
    private static Bundle buildArgs(String whichImg, String localPath, Rect rect) {
        Bundle args = new Bundle();
        args.putString(ARG_WHICH_IMG, whichImg);
        args.putString(ARG_LOCAL_PATH, localPath);
        args.putSerializable(ARG_RECT, rect);
        return args;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.create_a_rect,container,false);

        if(getActivity() != null)
            mActivity = getActivity();

        // The arguments must be read before initData, which loads mStrLocalFilename and uses
        // rectSecond.
        if(getArguments() != null){
            mStrLocalFilename = getArguments().getString(ARG_LOCAL_PATH);
            mWhichImage = getArguments().getString(ARG_WHICH_IMG);
            rectSecond = (Rect) getArguments().getSerializable(ARG_RECT);
        }

        // initData adds the canvas to the container found in findView, and addAction reads the
        // canvasView created by initData.
        findView();
        initData();
        addAction();

        return mRootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException if the host activity does not implement PassImgIssueCallBack.
        mPassImgIssueCallBack = (PassImgIssueCallBack) activity;
    }


    @Override
    public void findView() {
        create_a_rect_iv_to_next =  (ImageView) mRootView.findViewById(R.id.create_a_rect_iv_to_next);

        create_ll_a_rect_image = (LinearLayout) mRootView.findViewById(R.id.create_ll_a_rect_image);
        // The image container is forced to a square whose side is the screen width in pixels,
        // matching the square bitmap built in initBitmap.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) create_ll_a_rect_image.getLayoutParams();
        layoutParams.width = DisplayUtil.getScreenWidthPx(getActivity());
        layoutParams.height = DisplayUtil.getScreenWidthPx(getActivity());
        create_ll_a_rect_image.setLayoutParams(layoutParams);

        create_a_rect_rly_show = (RelativeLayout)  mRootView.findViewById(R.id.create_a_rect_rly_show);

    }

    @Override
    public void initData() {
        create_a_rect_rly_show.setVisibility(View.GONE);

        try {
            // 读取图片，最大尺寸 640x640
            image = ImageHelpUtil.readBitmapAutoSize(mStrLocalFilename,640,640);
            initBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将图片缩放到 640x640，再缩放到屏幕宽度，并放入 CanvasView
     */
    private void initBitmap() {

        if(image != null){
            int width =image.getWidth();
            int height =image.getHeight();
            // create matrix to scale it
            Matrix matrix1 = new Matrix();

            // Each axis is scaled separately, so the result is 640x640 whatever the aspect ratio;
            // for example, a 640x480 image gets factors 1.0 and about 1.333 and is stretched
            // vertically.
            float scaleWidth = 640f / width;
            float scaleHeight = 640f / height;

            matrix1.postScale(scaleWidth, scaleHeight);
            int x = 0;
            int y = 0;
            try {
                mBitmapScalePicture = Bitmap.createBitmap(image, x, y, width, height, matrix1,
                        true);
            } catch (OutOfMemoryError err) {
            }

              WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
              @SuppressWarnings("deprecation")
              int iWidth = wm != null ? wm.getDefaultDisplay().getWidth() : 0;

              int $width = mBitmapScalePicture.getWidth();
              int $height = mBitmapScalePicture.getHeight();
              // create matrix to scale it
              Matrix matrix = new Matrix();

              // Both axes are scaled to the screen width, which gives a square; on a 1080-pixel
              // screen, 1080/640 = 1.6875 on each side gives 1080x1080.
              float $f = (float)iWidth / $width;
              float $f1 = (float)iWidth / $height;

              matrix.postScale($f, $f1);
              try {
                  mBitmapScale = Bitmap.createBitmap(mBitmapScalePicture, x, y, $width, $height, matrix,
                          true);
              } catch (OutOfMemoryError err) {         }

            BitmapDrawable drawable = new BitmapDrawable(mBitmapScale);
            // Restores the earlier selection when one was passed in; otherwise the canvas starts
            // without one.
            if(rectSecond != null){
                 canvasView = new CanvasView(mActivity, drawable, rectSecond,false);
            }else{
                 canvasView = new CanvasView(mActivity, drawable,false);
            }

            create_ll_a_rect_image.addView(canvasView);
        }
    }

    @Override
    public void addAction() {
        create_a_rect_iv_to_next.setOnClickListener(v -> {
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            @SuppressWarnings("deprecation")
            int iWidth = wm != null ? wm.getDefaultDisplay().getWidth() : 0;

            //显示在屏幕上的截图
            int x = 0,y = 0,width = 0,height = 0;
            if(canvasView != null){

                // Maps canvas pixels back to the 640x640 space, using the screen width
                // horizontally and the canvas's measured height vertically. With both at 1080 the
                // factor is about 0.5926, so a selection from 270 to 810 becomes x 160 and width
                // 320.
                float fRectWidth =640f / iWidth;
                float fRectHeight = 640 / (float)canvasView.getMeasuredHeight();

                // 平台需要的需要 真实的
                x = (int) (canvasView.getxP() * fRectWidth);
                y = (int) (canvasView.getyP() * fRectHeight);
                width = (int) ((canvasView.getxL() - canvasView.getxP()) * fRectWidth);
                height = (int) ((canvasView.getyL() - canvasView.getyP()) * fRectHeight);

            }

            // If canvasView is null, all four values stay 0.
            IssueImg issueImg = new IssueImg();
            rect = new Rect();
            rect.setX(x);
            rect.setY(y);
            rect.setWidth(width);
            rect.setHeight(height);

            issueImg.setReIssue(rect);

            //背景的截图
            Rect rect1 = new Rect();
            // This Rect keeps the raw canvas coordinates without scaling; its width and height
            // fields receive the right and bottom edges getxL and getyL, not their differences.
            if(canvasView != null){
                rect1.setX(canvasView.getxP());
                rect1.setY(canvasView.getyP());
                rect1.setWidth(canvasView.getxL());
                rect1.setHeight(canvasView.getyL());

                issueImg.setRectCanvas(rect1);
            }

            if(image != null){
                image.setDensity(160);
            }

            // Only the path is passed along, not the bitmaps, which this fragment recycles in
            // onDestroy.
            issueImg.setLocalFileName(mStrLocalFilename);


            // mWhichImage from the arguments is handed back unchanged together with the result.
            if(mPassImgIssueCallBack != null){
                mPassImgIssueCallBack.passImg(issueImg,mWhichImage);
            }

            //停留300ms
            create_a_rect_iv_to_next.postDelayed(() -> {
                //Fragment有可能被activtiy detache
                if(getActivity() != null)
                    if(getActivity().isFinishing()){
                        //NO OPEARTE
                    }else{
                        // Runs only if the fragment is still attached and the activity is not
                        // finishing; otherwise the delayed close does nothing.
                        getActivity().onBackPressed();
                    }
            },300);

        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each bitmap is checked first, so a null or already recycled one is skipped.
        if(image != null && !image.isRecycled()){
            image.recycle();
        }

        if(mBitmapScale != null && !mBitmapScale.isRecycled()){
            mBitmapScale.recycle();
        }

        if(mBitmapScalePicture != null && !mBitmapScalePicture.isRecycled()){
            mBitmapScalePicture.recycle();
        }

        System.gc();
    }

    public interface PassImgIssueCallBack{
        /**
         * Called once per tap on next, with the scaled rectangle, the raw canvas rectangle when a
         * canvas exists, and the file path filled in.
         */
        void passImg(IssueImg issueImg,String which);
    }
}
