/*
 * Shows a web module in a WebView, with a placeholder image and a cancelable loading dialog until
 * the page calls showContent through the "hlzd" JavaScript bridge. The placeholder bitmap is
 * decoded off the main thread: a HandlerThread's ThreadHandler passes the work to a shared
 * single-thread executor, which sends the result back through mainHandler. The page can ask for a
 * camera shot or a gallery pick. onActivityResult then uploads a 640-scaled copy on a worker
 * thread and calls the page's getImg function with the file id and the returned url.
 */
package com.syrevel.retailplus.yazhen;

import android.app.DialogFragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltetor.upload.FileType;
import com.jaltetor.upload.HttpManager;
import com.jaltetor.upload.HttpParameters;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;
import com.zenvovio.widget.dialogFragment.RPProgressWithCancelFragment;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.BitmapUtil;
import com.syrevel.util.GetPathFromUri4kitkat;
import com.syrevel.util.GuidCreatorUtil;
import com.syrevel.util.ImageHelpUtil;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.HintDialog;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivity extends BaseActivity implements ActivityInterface{
	private final static String TAG = "MainActivity";
	private View mView;
	private WebView mWebView;
	private ImageView mImgViewBack;
	private TextView mTxtViewTitle;
	private String jumpUrl;
	/**
	 * Written by uploadPicture on a worker thread and read by the runnables posted to the WebView.
	 * On failure it still holds whatever the last upload left: null, "-1" or an earlier url.
	 */
	private String url;//上传图片后 返回图片的url
	private ImageView container;
	private RelativeLayout input;
	private EditText edit;
	private TextView Txtok;
	private RelativeLayout yazhen_relayout_title;
	/**
	 * Static, so it is shared by every instance of the activity; being single-threaded,
	 * placeholder decodes run one at a time.
	 */
	static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private HandlerThread		    handlerThread;
    private Handler				    threadHandler;
    /**
     * Created with no looper argument, so it is bound to the thread that builds the activity, the
     * main thread. Its only message carries the decoded placeholder bitmap; the handler thread is
     * quit because its single job is done.
     */
    private Handler					mainHandler	= new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            handlerThread.quit();
            setImageView((Bitmap)msg.obj);
            recycleBitmap();
        }
    };
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this precedes
		// setContentView.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mView	=getLayoutInflater().inflate(R.layout.activity_yazhen, null);
		setContentView(mView);
		findView();
		initData();
		addAction();
	}

	@Override
	public void findView() {
		mWebView		=(WebView)	findViewById(R.id.yazhen_webView);
		mImgViewBack	=(ImageView)findViewById(R.id.yazhen_img_back);
		mTxtViewTitle	=(TextView)	findViewById(R.id.yazhen_txt_title);
		input			=(RelativeLayout)findViewById(R.id.input);
		edit			=(EditText)	findViewById(R.id.editText);
		Txtok			=(TextView)	findViewById(R.id.textView51);
		container		=(ImageView)findViewById(R.id.container);
		yazhen_relayout_title=(RelativeLayout)findViewById(R.id.yazhen_relayout_title);
		
	}

	@Override
	public void initData() {
		mWebView.setVisibility(View.GONE);
		yazhen_relayout_title.setVisibility(View.GONE);
		String toast="";
		// The empty message makes ThreadHandler start the placeholder decode. Its constructor
		// reads the display size, so the handler must be built here on the main thread.
		handlerThread = new HandlerThread("");
		handlerThread.start();
        threadHandler = new ThreadHandler(MainActivity.this, handlerThread.getLooper());
        threadHandler.sendEmptyMessage(0);
        Resources resources = MainActivity.this.getResources();
		// CHINESE fills the module name into the loading_module format; ENGLISH uses the string as
		// is; AUTO picks one of those by system language "zh" or "en". Any other setting or locale
		// leaves the dialog text empty.
		String lan=MainActivity.this.getSharedPreferences(SharedPreferencesUtil.sLanguage, Context.MODE_PRIVATE).getString("language", "");
		if (lan.equals("CHINESE")) {
			toast=String.format(resources.getString(R.string.loading_module), resources.getString(R.string.yazhen));
		}else if (lan.equals("ENGLISH")) {
			toast=resources.getString(R.string.loading_module);
		}else if (lan.equals("AUTO")) {
			Locale l = Locale.getDefault();//检查当前系统语言环境
			switch (l.getLanguage()) {
			case "zh":
				toast=String.format(resources.getString(R.string.loading_module), resources.getString(R.string.yazhen));
				break;
			case "en":
				toast=resources.getString(R.string.loading_module);
				break;
			}
		}
		// Cancelling closes the whole screen; otherwise the dialog stays up until showContent
		// dismisses the fragment tagged "sync_pg".
		final RPProgressWithCancelFragment progressFragment=new RPProgressWithCancelFragment(toast);
		progressFragment.setListener(new RPProgressWithCancelFragment.CancelListener() {
			
			@Override
			public void cancel() {
				progressFragment.dismissAllowingStateLoss();
				MainActivity.this.finish();
			}
		});
		progressFragment.show(MainActivity.this.getFragmentManager(), "sync_pg");
		jumpUrl = getIntent().getStringExtra("jumpUrl");

		
		//JS与安卓交互
		WebSettings set = mWebView.getSettings();
		set.setJavaScriptEnabled(true);
		mWebView.addJavascriptInterface(new JavaScriptInterface(), "hlzd");
		
		set.setSupportZoom(true);
		set.setBuiltInZoomControls(true);

		if(mWebView != null){
			//设置WebChromeClient：处理网站标题
			WebChromeClient wvcc = new WebChromeClient(){
				@Override
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
					mTxtViewTitle.setText(title);
				}
			};
			
			mWebView.setWebChromeClient(wvcc);
			mWebView.setWebViewClient(new WebViewClient(){
				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}
				
				@Override
				public void onPageFinished(WebView view, String url) {
					Log.e(TAG, "**********onPageFinished************");
				}
			});
			
			// A "jumpUrl" intent extra takes precedence; otherwise the home route is built from
			// Common.YZ_DOMAIN, the session token and usertype=3.
			if(!TextUtils.isEmpty(jumpUrl)){
				loadUrl(jumpUrl);
			}else{
				loadUrl(Common.YZ_DOMAIN + Control.getControl().getToken() + "&usertype=3#/home");
			}
		}
	}
	
	/**
	 * Does nothing while mWebView is null.
	 */
	public void loadUrl(String url){
		if(mWebView != null){
			mWebView.loadUrl(url);
		}
	}
	
	@Override
	public void addAction() {
		//返回按钮
		mImgViewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Walks back through the WebView history first and only closes the screen when
				// there is no earlier page.
				if(mWebView.canGoBack()){
					mWebView.goBack();
				}else{
					finish();
				}
			}
		});
	}
	/**
	 * 处理从图库选择或相机拍照的返回结果
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is checked before the request code. A cancel from either the camera or
		// the gallery tells the page getImg('') with an empty id. Result codes other than canceled
		// or OK are ignored.
		switch(resultCode){
		 	case RESULT_CANCELED:
		 		mWebView.post(new Runnable() {			
		 			@Override
		 			public void run() {
		 				mWebView.loadUrl("javascript:getImg('')");
		 			}
		 		});
		       break;
		    case RESULT_OK:
		    	// executePendingTransactions commits the "hlzd_upd" dialog at once, so the upload
		    	// thread's findFragmentByTag can find it and dismiss it.
		    	new RPProgressFragment().show(this.getFragmentManager(), "hlzd_upd");
		    	this.getFragmentManager().executePendingTransactions();
				switch(requestCode){// 判断是哪一个申请的返回
			    	// Request code 0 comes from local(), 1 from camera().
			    	case 0: //表示从图库选择图片返回
			    		 if(data != null){
			 	    		Uri uri = data.getData();
			 	    		String strFilePath = GetPathFromUri4kitkat.getPath(this, uri);
			 	    		final String strFilePath1 = strFilePath;
			 				// The same GUID is sent to the server as FileId and handed back to the
			 				// page.
			 				final String strFileId = new GuidCreatorUtil().toString();
			 				/**
			 				  * 因为耗时 所以开启子线程上传
			 				  */
			 	    		new Thread(new Runnable() {							
			 					@Override
			 					public void run() {
			 						if(uploadPicture(strFilePath1, strFileId)){
			 							mWebView.post(new Runnable() {			
			 								@Override
			 								public void run() {
			 									// On success the page gets getImg(fileId, url); on
			 									// failure the id is '-1'.
			 									mWebView.loadUrl("javascript:getImg('" + strFileId + "','" + url + "')");
			 								}
			 							});
			 						}else{
			 							mWebView.post(new Runnable() {			
			 								@Override
			 								public void run() {
			 									mWebView.loadUrl("javascript:getImg('-1','" + url + "')");
			 								}
			 							});
			 						}
			 						// Runs after the upload whatever its outcome, so the progress
			 						// dialog closes in both cases.
			 						DialogFragment dialogFragment=(DialogFragment)MainActivity.this.getFragmentManager().findFragmentByTag("hlzd_upd");
									if (dialogFragment!=null) {
										dialogFragment.dismissAllowingStateLoss();
									}
			 					}
			 				}).start();
			 	    	  
			 	    	 }
			    	break;
			    	case 1: //表示照相机返回
			    		// Reads the fixed file that camera() told the camera app to write to.
			    		String strFilePath = Environment.getExternalStorageDirectory()+"/image.jpg";
						final String strFilePath1 = strFilePath;
						final String strFileId = new GuidCreatorUtil().toString();
		 				/**
		 				  * 因为耗时 所以开启子线程上传
		 				  */
		 	    		new Thread(new Runnable() {
		 					
		 					@Override
		 					public void run() {
		 						if(uploadPicture(strFilePath1, strFileId)){
		 							mWebView.post(new Runnable() {			
		 								@Override
		 								public void run() {
		 									mWebView.loadUrl("javascript:getImg('" + strFileId + "','" + url + "')");
		 								}
		 							});
		 						}else{
		 							mWebView.post(new Runnable() {			
		 								@Override
		 								public void run() {
		 									mWebView.loadUrl("javascript:getImg('-1','" + url + "')");
		 								}
		 							});
		 						}
		 						DialogFragment dialogFragment=(DialogFragment)MainActivity.this.getFragmentManager().findFragmentByTag("hlzd_upd");
								if (dialogFragment!=null) {
									dialogFragment.dismissAllowingStateLoss();
								}
		 					}
		 				}).start();
			    		break;
			    	default:
					   break;
		   }
	}
	}
	/**
	 * 键盘监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		   // Back is consumed by returning true, so only the dialog's confirm button closes the
		   // screen; its cancel does nothing. Other keys go to the default handling.
		   if((event.getKeyCode()==KeyEvent.KEYCODE_BACK)&&event.getAction()==KeyEvent.ACTION_DOWN){   	
			   new HintDialog(MainActivity.this, R.style.customer_dialog, MainActivity.this.getString(R.string.confirm_to_exit), null,null, false, false, new HintDialog.CallBackClickListener() {
					
					@Override
					public void setSureClickListener(String msg) {
						MainActivity.this.finish();
					}
					
					@Override
					public void setCancelClickListener() {
						
					}
				}).show();
		       return true;
			}else{
				   return super.onKeyDown(keyCode,event);
			}
	}
	/**
	 * 上传图片 上传成功后 会返回url存入url
	 * @param result   图片的路径
	 * @param strfileid 图片的文件id
	 */
	private boolean uploadPicture(String result,String strfileid) {
		// Returns false in each of these cases: an empty or null path, a failed scaling, a missing
		// scaled file, a null or "-1" response, or any exception.
		if (result!=null&&result.length()>0) {
			String newPath = newPicPath(result);
			if (newPath == null) {
				return false;
			}
			File uploadFile = new File(newPath);
			if (uploadFile.exists()) {
				HttpParameters para = new HttpParameters();				
				para.add("FileId", strfileid);
				para.add("FileName",uploadFile.getName());
				para.add("FileType", FileType.PropInfoImage.toString());
				// The extension is taken from the last dot, e.g. "abc.jpg" gives ".jpg". A name
				// with no dot makes substring(-1) throw, which the generic catch turns into false.
				para.add("Media", uploadFile.getName().substring(uploadFile.getName().lastIndexOf(".")));
				para.add("FileSource", "Android");
				para.add("UserId", Control.getControl().getmUserDeatilInfo().getUserId());
				para.add("OwnerCode", Control.getControl().getOwnerInfo().getOwnerCode());			
				try {
					url = HttpManager.uploadFile(Common.UPLOAD_URL, para,uploadFile);
					Log.e("url", "url:"+url);
					// The upload returns "-1" when the server did not accept the file.
					if (url==null||url.equals("-1")) {
						Tool.showToast("上传失败");
						return false;
					}else {
						//上传成功后删除压缩后的图片及其媒体库记录
						uploadFile.delete();
						ContentResolver cr1 = this.getContentResolver();
						cr1.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA+ "=?", new String[]{newPath });
						return true;
					}						
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}else{
				return false;
			}
		}
		return false;
	}
	/**
	 * 将图片按比例缩放，使较短的一边为640
	 * @param imgPath
	 * @return
	 */
	private String newPicPath(String imgPath){
		String path = null;
		Bitmap bitmap = null;
		// The first decode is bounded near 640x640. The matrix then scales so the shorter side is
		// exactly 640: 1280x960 gives a ratio of 0.667 and about 853x640. Smaller images are
		// enlarged, so 320x480 gives a ratio of 2 and 640x960. If decoding fails, the method
		// returns null.
		bitmap = ImageHelpUtil.readBitmapAutoSize(imgPath, 640, 640);
		if(bitmap != null){
			int originWidth = bitmap.getWidth();
			int originHeight = bitmap.getHeight();
			float ratio=640f/(originHeight<originWidth?originHeight:originWidth);
			Matrix matrix = new Matrix();
			matrix.postScale(ratio, ratio);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, originWidth,originHeight, matrix, true);
			path = ImageHelpUtil.saveByGUID(bitmap,MainActivity.this);
		}
		
		return path;
	}
	/**
	 * 按屏幕尺寸解析位图并放置到图片控件中
	 * @param container2 图片控件
	 */
    private void setImageView(ImageView container2) {
    	// Decodes on the calling thread, unlike the ThreadHandler route, which decodes on the
    	// executor.
    	Display defaultDisplay = getWindowManager().getDefaultDisplay();
        int height = defaultDisplay.getHeight();
        int width = defaultDisplay.getWidth();
        container2.setImageBitmap(BitmapUtil.decodeBitmapFromResource(getResources(),R.mipmap.work_store,width,height));
	}
	/**
	 * Called by mainHandler on the main thread with the bitmap decoded in the background.
	 */
	public void setImageView(Bitmap result) {// 把后台线程的结果放到ui上
        container.setImageBitmap(result);
    }
    /**
     * 回收 位图对象
     */
	private void recycleBitmap() {
        // Looks only at the view's background, not at the image set through setImageBitmap. The
        // background must be a BitmapDrawable, and an already recycled bitmap is skipped.
        if(container != null && container.getBackground() != null) {
            BitmapDrawable drawable = (BitmapDrawable) container.getBackground();
            Bitmap recycleBitmap = drawable.getBitmap();
            if(recycleBitmap != null && !recycleBitmap.isRecycled()) {
                recycleBitmap.recycle();
                System.gc();
            }
        }
    }
	/**
	 * 停止时退出后台线程并回收位图
	 */
	@Override
    protected void onStop() {
    	// Removing message 0 from both handlers drops a decode request or result that is still
    	// queued.
    	handlerThread.quit();
    	recycleBitmap();
    	if (threadHandler!=null) {
    		threadHandler.removeMessages(0);
		}
    	if (mainHandler!=null) {
    		mainHandler.removeMessages(0);
		}
    	super.onStop();
    }
    /**
     * 后台线程的Handler
     */
    private static class ThreadHandler extends Handler
    {
        /**
         * The weak reference lets the activity be collected while the handler thread or executor
         * still hold this handler. run() checks it before posting.
         */
        private WeakReference<MainActivity>	wr;
        private int	height;
        private int	width;
        private Resources	resources;

        public ThreadHandler(MainActivity activity, Looper looper)
        {
            super(looper);
            wr = new WeakReference<MainActivity>(activity);
            // The screen size is read once and then used as the target size for each decode.
            Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
            height = defaultDisplay.getHeight();
            width = defaultDisplay.getWidth();
            resources = activity.getResources();
        }
        @Override
        public void handleMessage(Message msg)
        {
            // The message's code is not checked, so any message starts a decode, which runs on the
            // shared EXECUTOR rather than on this looper's thread.
            EXECUTOR.execute(new Runnable()
            {
                @Override
                 public void run() 
                {
                    Bitmap bitmap = loadBitmap();
                    if (wr.get() == null) {
                        return;
                    }
                    // 在加载完成后把bitmap传递给UI线程显示
                    wr.get().mainHandler
                            .obtainMessage(0, bitmap).sendToTarget();
                }

            });
        }
        private Bitmap loadBitmap(){// 按屏幕尺寸解析背景位图
            return BitmapUtil.decodeBitmapFromResource(resources,R.mipmap.work_store,width,height);
        }
    }
    /**
     * Bridge methods are called on a WebView background thread, so showContent posts its view
     * changes to the WebView rather than changing views directly.
     */
    final class JavaScriptInterface {
		@JavascriptInterface
		public void close(){
			//关闭当前界面
			MainActivity.this.finish();
		}
		@JavascriptInterface
		public void camera() {
			// Asks the camera to save full size to external storage as image.jpg, under request
			// code 1, which onActivityResult then reads back.
			Intent camera=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					Environment.getExternalStorageDirectory() + "/image.jpg")));
			startActivityForResult(camera, 1);
		}
		@JavascriptInterface
		public void local() {
			// Opens a picker limited to images, under request code 0, whose returned Uri is
			// resolved to a file path in onActivityResult.
			Intent select=new Intent(Intent.ACTION_PICK);
			select.setType("image/*");
			startActivityForResult(select, 0);
		}
		
		@JavascriptInterface
		public void showContent() {//显示内容
			Log.e(TAG, "********showContent********");
			mWebView.post(new Runnable() {			
 				@Override
 				public void run() 
 				{
 					// Switches from the placeholder to the page: frees the background bitmap,
 					// shows the WebView and title bar, and dismisses the loading dialog opened in
 					// initData.
 					recycleBitmap();
 					mWebView.setVisibility(View.VISIBLE);
 					container.setVisibility(View.GONE);
 					yazhen_relayout_title.setVisibility(View.VISIBLE);
 					DialogFragment dialogFragment=(DialogFragment)MainActivity.this.getFragmentManager().findFragmentByTag("sync_pg");
 					if (dialogFragment!=null) {
						dialogFragment.dismissAllowingStateLoss();
					}
 				}
 			});			
		}		
	}
}
