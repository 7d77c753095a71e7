/*
 * Shows a picture, lets the user draw one rectangle on it and hands the rectangle back in a 640 by
 * 640 coordinate space. A getInstance factory fills the fields, then onCreateView runs findView,
 * initData and addAction in that order, since each uses views or data set by the one before.
 * initData obtains the bitmap, asynchronously from the image path in visual mode or from a local
 * file otherwise, and initBitmap places it in a CanvasView. On the send click the canvas points
 * are scaled back; visual mode posts an AddReply whose result returns to mAddReplyHandler, and the
 * other mode passes an IssueImg to the host activity.
 */
package com.syrevel.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.IssueImg;
import com.syrevel.bo.entitys.Rect;
import com.syrevel.bo.entitys.visual.AddReply;
import com.syrevel.bo.entitys.visual.GetVisualReplayListResponseObject;
import com.syrevel.bo.entitys.visual.VMImage;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.rpsdk.R;
import com.syrevel.widget.CanvasView;

import java.util.ArrayList;
import java.util.List;

public class CreateRectFragment extends Fragment implements ActivityInterface, Handler.Callback {

	private String mStrLocalFilename;

	/**
	 * rectSecond is an earlier rectangle handed to the canvas when the fragment opens; rect is
	 * rebuilt on each local-mode send.
	 */
	private Rect rect, rectSecond;
	private String mWhichImage;
	private ImageView create_a_rect_iv_to_next;
	private LinearLayout create_ll_a_rect_image;
	private CanvasView canvasView;
	private Bitmap mBitmapScalePicture, mBitmapScale, image;
	private RelativeLayout create_a_rect_rly_show;
	private boolean mIsVisual = false;// 标识是否为visual现场
	private View mRootView;
	private int widthPicture, heightPicture;
	private String mIdImg;
	private String mStoreId;
	private String mVisualDisplayId;
	private EditText mEtComment;
	/**
	 * Static, so it holds the activity last seen by any instance; initBitmap uses it as the
	 * CanvasView context, including from the asynchronous load callback.
	 */
	private static Activity mActivity;
	PassImgIssueCallBack mPassImgIssueCallBack;
	/**
	 * Target for the add-reply request; handleMessage recognises replies by comparing each
	 * message's target with it.
	 */
	private HandlerHolder mAddReplyHandler = new HandlerHolder(this);

	@Override
	public boolean handleMessage(Message msg) {
		// Messages with another target are consumed without action, because the method returns
		// true in every case.
		if (msg.getTarget().equals(mAddReplyHandler)) {
			mAddReplyHandler(msg);
		}
		return true;
	}

	/**
	 * Codes: 1 means success, so it leaves the screen, if the fragment is still in it, before the
	 * toast. 2 shows the server response and 3 shows the error description, empty if the key is
	 * missing. Other codes are ignored.
	 */
	private void mAddReplyHandler(Message msg) {
		Bundle data = msg.getData();
		switch (msg.what) {
			case 1:
				// The click has usually popped this fragment already; it then has no activity.
				if (getActivity() != null) {
					getActivity().onBackPressed();
				}
				Tool.showToast(R.string.success);
				break;

			case 2:
				String response = data.getString("response", "");
				Tool.showToast(response);
				break;

			case 3:
				String errorDesc = data.getString("errorDesc", "");
				Tool.showToast(errorDesc);
				break;
		}
	}

	/**
	 * Local-file mode: mIsVisual stays false, so initData decodes the file path and the send click
	 * hands the rectangle to the host activity.
	 */
	public static CreateRectFragment getInstance(String whichImage, String localFileName) {
		CreateRectFragment temp = new CreateRectFragment();
		temp.mStrLocalFilename = localFileName;
		temp.mWhichImage = whichImage;
		return temp;
	}

	/**
	 * Same as the factory above, plus reIssue, which initBitmap passes to the CanvasView.
	 */
	public static CreateRectFragment getInstance(Rect reIssue, String localFileName, String whichImage) {
		CreateRectFragment temp = new CreateRectFragment();
		temp.rectSecond = reIssue;
		temp.mStrLocalFilename = localFileName;
		temp.mWhichImage = whichImage;
		return temp;
	}

	/**
	 * The mode comes from isLocal: true loads the reply image path through AsyncImageLoader and
	 * sends an AddReply on click, while false treats the path as a local file.
	 */
	public static CreateRectFragment getInstance(GetVisualReplayListResponseObject.ReplyImg replyImg, String storeId, String visualProjectItemId, boolean isLocal) {
		CreateRectFragment temp = new CreateRectFragment();
		temp.mStrLocalFilename = replyImg.getImgPath();//原图的URL地址
		temp.mIsVisual = isLocal;
		temp.mStoreId = storeId;
		temp.mIdImg = replyImg.getImgId();//图片的Id
		temp.mVisualDisplayId = visualProjectItemId;
		return temp;
	}

	/**
	 * Combines the reply-image form with an earlier rectangle for the canvas.
	 */
	public static CreateRectFragment getInstance(Rect reIssue, GetVisualReplayListResponseObject.ReplyImg replyImg, boolean isLocal, String storeId, String visualProjectItemId) {
		CreateRectFragment temp = new CreateRectFragment();
		temp.rectSecond = reIssue;
		temp.mStrLocalFilename = replyImg.getImgPath();//原图的URL地址
		temp.mIdImg = replyImg.getImgId();//图片的Id
		temp.mIsVisual = isLocal;
		temp.mStoreId = storeId;
		temp.mVisualDisplayId = visualProjectItemId;
		return temp;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(com.syrevel.retailplus.R.layout.create_a_rect, container, false);
		if (getActivity() != null) {
			mActivity = getActivity();
		}
		findView();
		initData();
		addAction();
		return mRootView;
	}

	public interface PassImgIssueCallBack {
		public void passImg(IssueImg img, String imgType);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host activity that does not implement PassImgIssueCallBack fails here with
		// ClassCastException.
		mPassImgIssueCallBack = (PassImgIssueCallBack) activity;
	}

	@Override
	public void findView() {
		create_a_rect_iv_to_next = (ImageView) mRootView.findViewById(com.syrevel.retailplus.R.id.create_a_rect_iv_to_next);
		create_ll_a_rect_image = (LinearLayout) mRootView.findViewById(com.syrevel.retailplus.R.id.create_ll_a_rect_image);
		create_a_rect_rly_show = (RelativeLayout) mRootView.findViewById(com.syrevel.retailplus.R.id.create_a_rect_rly_show);
		mEtComment = (EditText) mRootView.findViewById(com.syrevel.retailplus.R.id.visual_project_add_et_comment);
	}

	@Override
	public void initData() {
		// The canvas is built inside the load callback, so in visual mode it appears only after
		// the image arrives.
		if (mIsVisual) {
			create_a_rect_rly_show.setVisibility(View.VISIBLE);
			AsyncImageLoader aLoader = new AsyncImageLoader();
			aLoader.loadDrawable(mStrLocalFilename, new AsyncImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable) {
					try {
						// A null drawable, or one that is not a BitmapDrawable, throws here; the
						// catch prints it and no canvas is built.
						image = ((BitmapDrawable) imageDrawable).getBitmap();
						initBitmap();
					}
					catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		}
		else {
			create_a_rect_rly_show.setVisibility(View.GONE);
			try {
				// Decoded on the calling thread; a null result or an exception means no canvas is
				// built.
				image = ImageHelpUtil.readBitmapAutoSize(mStrLocalFilename, 640, 640);
				initBitmap();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initBitmap() {
		if (image != null) {
			widthPicture = image.getWidth();
			heightPicture = image.getHeight();
			// The first pass stretches the bitmap to exactly 640 by 640 whatever its aspect; for
			// example, a 480x640 picture scales by 1.333 and 1.0.
			float scaleWidth = ((float) 640) / widthPicture;
			float scaleHeight = ((float) 640) / heightPicture;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			try {
				mBitmapScalePicture = Bitmap.createBitmap(image, 0, 0, widthPicture, heightPicture, matrix, true);
			}
			catch (OutOfMemoryError e) {
			}
			WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
			int screenWidth = 0;
			if (wm != null) {
				screenWidth = wm.getDefaultDisplay().getWidth();
			}
			int width = mBitmapScalePicture.getWidth();
			int height = mBitmapScalePicture.getHeight();
			Matrix matrix2 = new Matrix();
			// The second pass fits the 640 picture to the screen width and a 500-pixel height: on
			// a 1080-wide screen the factors are 1080/640 = 1.6875 and 500/640 = 0.78125, giving
			// 1080x500.
			float scale1 = ((float) screenWidth) / width;
			float scale2 = ((float) 500) / height;
			matrix2.postScale(scale1, scale2);
			try {
				mBitmapScale = Bitmap.createBitmap(mBitmapScalePicture, 0, 0, width, height, matrix2, true);
			}
			catch (OutOfMemoryError e) {
			}
			BitmapDrawable bd = new BitmapDrawable(mBitmapScale);
			// When an earlier rectangle exists it goes to the CanvasView together with the scaled
			// drawable.
			if (rectSecond != null) {
				canvasView = new CanvasView(mActivity, bd, rectSecond, false);
			}
			else {
				canvasView = new CanvasView(mActivity, bd,false);
			}
			// Adds a view without removing earlier ones, so each run of initBitmap adds another
			// canvas.
			create_ll_a_rect_image.addView(canvasView);
		}
	}

	@Override
	public void addAction() {
		create_a_rect_iv_to_next.setOnClickListener(v -> {
			WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
			int screenWidth = 0;
			if (wm != null) {
				screenWidth = wm.getDefaultDisplay().getWidth();
			}
			Rect rectScacle;
			// All four stay 0 when no canvas exists, so the send still goes out with an empty
			// region.
			int xPre = 0, yPre = 0, xLine = 0, yLine = 0;
			if (canvasView != null) {
				// 计算原始picture和屏幕上画布的比例
				float scacle_w = ((float) 640) / screenWidth;
				float scacle_h = ((float) 640) / canvasView.getMeasuredHeight();
				xPre = (int) (canvasView.getxP() * scacle_w);
				xLine = (int) ((canvasView.getxL() - canvasView.getxP()) * scacle_w);
				yPre = (int) (canvasView.getyP() * scacle_h);
				yLine = (int) ((canvasView.getyL() - canvasView.getyP()) * scacle_h);
			}
			if (mIsVisual) {
				String strComment = mEtComment.getText().toString();
				AddReply addReply = new AddReply();
				addReply.setVisualDisplayId(mVisualDisplayId);
				addReply.setStoreId(mStoreId);
				addReply.setComments(strComment);
				VMImage vmImg = new VMImage();

				vmImg.setImgData(mIdImg);

				vmImg.setRegX(xPre);
				vmImg.setRegY(yPre);
				vmImg.setRegHeight(yLine);
				vmImg.setRegWidth(xLine);
				List<VMImage> imgList = new ArrayList<VMImage>();
				imgList.add(vmImg);
				addReply.setImages(imgList);
				addReply.setType(2);
				// The result arrives as message code 1, 2 or 3, handled in mAddReplyHandler.
				Control.getControl().getVisualMerchandisingService().addReply(getActivity(), mAddReplyHandler, addReply);
			}
			else {
				IssueImg t = new IssueImg();
				// Width and height are the dragged distances, negative when the end point lies
				// left of or above the start.
				rect = new Rect();
				rect.setX(xPre);
				rect.setY(yPre);

				rect.setWidth(xLine);
				rect.setHeight(yLine);
				t.setReIssue(rect);
				rectScacle = new Rect();
				// rectCanvas keeps raw canvas values. Its width and height fields hold the end
				// point xL/yL, not sizes. Without a canvas (the picture did not decode) the
				// rectangle above stays all zeros and no canvas rectangle is set.
				if (canvasView != null) {
					rectScacle.setX(canvasView.getxP());
					rectScacle.setY(canvasView.getyP());
					rectScacle.setWidth(canvasView.getxL());
					rectScacle.setHeight(canvasView.getyL());
					t.setRectCanvas(rectScacle);
				}
				if (image != null) {
					image.setDensity(160);
				}
				t.setLocalFileName(mStrLocalFilename);
				// The host receives the rectangles, the file path and the caller's image tag
				// unchanged.
				mPassImgIssueCallBack.passImg(t, mWhichImage);
			}
			// This runs right after sending in both modes. In visual mode the success message
			// calls onBackPressed again only if the fragment is still in its activity.
			getActivity().onBackPressed();
		});
	}

}
