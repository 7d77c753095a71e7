/*
 * Shows a photo for cropping and returns the cropped result to the caller. onCreate reads the
 * image path from the "photo" extra and loads it into a bitmap, which is placed in
 * ClipImageLayout's static zoom view. The confirm button clips and saves on a worker thread, then
 * replaces the "photo" extra with the saved path, sets result code 9 and finishes.
 */
package com.zenvovio.widget.clippic;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.widget.lookpicture.ImageHelpUtil;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.clippic.ClipImageLayout;

/**
 * 
 * @description：剪裁界面
 */
public class ClipMainActivity extends BaseActivity implements
		ActivityInterface {

	private TextView mTxtBack;// 关闭
	private TextView mTxtSure;// 确定
	private Intent intent;
	/**
	 * Static, so the last saved path is shared by every instance.
	 */
	public static String path;
	private Bitmap bitmap;
	private ClipImageLayout mClipImageLayout;// 这个view中包括显示和截取的图片
	private String mPhotoInfo;
	private ProgressDialog mProgress;
	private boolean mIsclick;
	public static Bitmap mbitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉Activity上面的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clippic_activity_main);
		// The views must be found before initData and addAction use them.
		findView();
		initData();
		addAction();
	}

	@Override
	public void findView() {
		mTxtSure = (TextView) findViewById(R.id.clippic_sure);// 确定
		mTxtBack = (TextView) findViewById(R.id.clippic_cancel);// 关闭
		mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);

	}

	@Override
	public void initData() {

		intent = getIntent();
		mPhotoInfo = (String) intent.getSerializableExtra("photo");
		mbitmap = getLoacalBitmap(mPhotoInfo);
		// The bitmap goes into a static view field of ClipImageLayout rather than through
		// mClipImageLayout.
		ClipImageLayout.mZoomImageView.setImageBitmap(mbitmap);

	}

	@Override
	public void addAction() {
		mTxtBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTxtSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// mIsclick is set on the UI thread right after the worker starts, so any later tap
				// returns here and no second save begins.
				if (mIsclick) {
					return;
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						path = ImageHelpUtil.saveByGUID(
								mClipImageLayout.clip(), ClipMainActivity.this,
								"/DCIM/Camera");
						// On a null path nothing is returned and the activity stays open.
						if (path != null) {
							intent.putExtra("photo", path);
							// Sends result code 9 with the reused intent, whose "photo" extra now
							// holds the saved path instead of the source path.
							setResult(9, intent);
							finish();
						}
					}
				}).start();
				mIsclick = true;
			}

		});

	}

	public static Bitmap getLoacalBitmap(String url) {
		// Delegates to readBitmapAutoSize with 640 and 640 as the size arguments.
		return ImageHelpUtil.readBitmapAutoSize(url, 640, 640);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
}
