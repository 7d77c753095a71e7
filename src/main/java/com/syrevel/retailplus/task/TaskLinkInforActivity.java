/*
 * Shows the details of one issue linked to a task and lets the user open its attached document or
 * view its location. onCreate binds the views, then asks the task service for the issue by the
 * "issueId" intent extra, passing mHandler; that handler fills the screen from a
 * GetIssueTaskResponseObject. Tapping the document row calls open, which uses a cached file under
 * the external document folder or posts to mHandlerDownload to fetch it with FinalHttp. Either
 * way, watchCourseWare picks a viewer intent by file extension. The field
 * mGetIssueTaskResponseObject is shared by the handler and the click listeners, which do nothing
 * useful until it is set.
 */
package com.syrevel.retailplus.task;

import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.Point;
import com.syrevel.permision.StatusBarUtil;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.LookPictureActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.retailplus.task.pojo.GetIssueTaskResponseObject;
import com.syrevel.util.CreatePositionFragment;
import com.syrevel.util.OpenFiles;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.Tool;
import com.syrevel.widget.DownloadProgressDialog;

import java.io.File;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

/**
 * 任务关联信息Activity
 */
public class TaskLinkInforActivity extends BaseActivity implements ActivityInterface, CreatePositionFragment.PassIssuePositionCallBack {
	/**
	 * The values 0 and 1 match the what codes that mHandlerDownload handles (failure and start
	 * download).
	 */
	protected static final int DOWNLOAD_ERROR = 0;
	protected static final int DOWNLOAD_ING = 1;
	
	private View mRootView;//根View	
	private WebView mWebView;//展示html
	
	private TextView mTxtIssueItem;//标题
	private TextView mTxtIssueTitle;//内容栏标题
	private TextView mTxtIssueRemark;//内容
	
	private TextView mTxtFileName;//地址
	
	private GridView mGridView;//图片展示
	private ImgGridViewAdapter gridViewAdapter;//图片展示的Adapter
	
	private TextView mTxtTypeName;//报告类型
	
	private TextView mTxtReportCode;//报告编号
	private TextView mTxtReportName;//报告名称
	private TextView mTxtReportName2;//报告名称
	
	private TextView mTxtUserName;//发布人
	private TextView mTxtAddDate;//日期
	
	private GetIssueTaskResponseObject mGetIssueTaskResponseObject;//对象
	
	private ProgressDialog mProgress;//进度条Dialog
	
	private ImageView mImgViewBack;//返回按钮
	
	private FinalHttp mFinalHttp;//文件
	/**
	 * Computed once, when the activity is constructed. open() later uses it as the folder for
	 * cached downloads, named by the last path segment of the document URL.
	 */
	private File mFileDestDir = new File(Environment.getExternalStorageDirectory() + "/syrevel/document");//SD目录/syrevel/document
	
	private LinearLayout mLinLayoutPDF;//pdf
	
	private RelativeLayout mRelaLayoutAddress;//地址
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any content is set, so it comes ahead of
		// super.onCreate and setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		mRootView = getLayoutInflater().inflate(R.layout.task_link_infor, null);
		this.setContentView(mRootView);
		
		// findView must run before initData, because the response handler writes straight into
		// these view fields.
		findView();
		
		initData();
		
		addAction();
		//状态栏颜色
		setStatusBar();
	}
	
	@Override
	protected void setStatusBar() {
		if (android.os.Build.VERSION.RELEASE.equals("4.4.4")) {
		}else{
        	StatusBarUtil.setColor(this, ContextCompat.getColor(getBaseContext(),R.color.black), 0,false);
		}
	}
	
    /**
     * Receives the issue-query result: what 1 carries the response object under "responseObject",
     * while what 2 and 3 carry error text under "response" and "errorDesc", shown as toasts.
     */
    private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 1://请求成功
				mGetIssueTaskResponseObject = (GetIssueTaskResponseObject) msg.getData().get("responseObject");
				if (mGetIssueTaskResponseObject==null) {
					return ;
				}
				/**标题*/
				String issueItem = new String();
				// Builds HTML text of the form tag, a grey ">", a line break, then the item.
				// Html.fromHtml renders it, and LinkMovementMethod makes any links in it tappable.
				issueItem = mGetIssueTaskResponseObject.getData().getIssueTag()+"<font color = #999999 > > </font></br>"+mGetIssueTaskResponseObject.getData().getIssueItem();
				mTxtIssueItem.setText(Html.fromHtml(issueItem, null, null));
				mTxtIssueItem.setMovementMethod(LinkMovementMethod.getInstance());
				/**内容*/
				mTxtIssueTitle.setText(mGetIssueTaskResponseObject.getData().getIssueTitle());
				mTxtIssueRemark.setText(mGetIssueTaskResponseObject.getData().getIssueRemark());
				/**地址*/
				if (mGetIssueTaskResponseObject.getData().getFileName()!=null&&mGetIssueTaskResponseObject.getData().getFileName().length()>0) {
					mRelaLayoutAddress.setVisibility(View.VISIBLE);
					mTxtFileName.setText(mGetIssueTaskResponseObject.getData().getFileName());
				}else{
					mRelaLayoutAddress.setVisibility(View.GONE);
				}
				/**报告类型*/
				mTxtTypeName.setText(mGetIssueTaskResponseObject.getData().getTypeName());
				/**报告名称*/
				
				if (mGetIssueTaskResponseObject.getData().getReportCode()!=null) {
					// A code such as R01 is shown as "(R01)".
					mTxtReportCode.setText("("+mGetIssueTaskResponseObject.getData().getReportCode()+")");
				}else {
					mTxtReportCode.setText(mGetIssueTaskResponseObject.getData().getReportCode());
				}
				if (mGetIssueTaskResponseObject.getData().getReportName()!=null) {
					// The report name may hold two parts split by "^": "Sales^Weekly" shows
					// "Sales" and "-- Weekly". "Sales^" also splits to length 1, because split
					// drops trailing empty strings. Only the first two parts are used, so "A^B^C"
					// loses C.
					if (mGetIssueTaskResponseObject.getData().getReportName().split("\\^").length==1) {
						mTxtReportName.setText(String.valueOf(mGetIssueTaskResponseObject.getData().getReportName().split("\\^")[0]));
					}else {
						mTxtReportName.setText(String.valueOf(mGetIssueTaskResponseObject.getData().getReportName().split("\\^")[0]));
						mTxtReportName2.setText(String.valueOf("-- "+mGetIssueTaskResponseObject.getData().getReportName().split("\\^")[1]));
					}
				}
				/**发布人*/
				mTxtUserName.setText(mGetIssueTaskResponseObject.getData().getUserName());
				int rank = mGetIssueTaskResponseObject.getData().getRank();
				// Publisher rank 1 to 4 sets the name colour (purple, orange, blue, green). Any
				// other value, including 0, uses the default colour.
				switch (rank) {
				case 1:
					mTxtUserName.setTextColor(getResources().getColor(R.color.purple));///紫色 1级
					break;
				case 2:
					mTxtUserName.setTextColor(getResources().getColor(R.color.orange));//橙色 2级
					break;
				case 3:
					mTxtUserName.setTextColor(getResources().getColor(R.color.blue));//蓝色 3级
					break;
				case 4:
					mTxtUserName.setTextColor(getResources().getColor(R.color.green));//绿色 4级
					break;
				default:
					mTxtUserName.setTextColor(getResources().getColor(R.color.white_percent_of_seven));//白色 灰色
					break;
				}
				/**日期*/
				mTxtAddDate.setText(mGetIssueTaskResponseObject.getData().getAddDate());
				/**图片*/
				if (mGetIssueTaskResponseObject.getData().getIssueImgs()!=null&&mGetIssueTaskResponseObject.getData().getIssueImgs().size()>0) {
					mGridView.setVisibility(View.VISIBLE);
				}else {
					mGridView.setVisibility(View.GONE);
				}
				// The adapter is built even when the image list is null or empty: getCount returns
				// 0 for null, and the grid is hidden anyway.
				gridViewAdapter = new ImgGridViewAdapter(mGetIssueTaskResponseObject.getData().getIssueImgs());
				mGridView.setNumColumns(3);
				// A fixed 284dp square holds three columns of 84dp cells, which getView sizes.
				mGridView.getLayoutParams().width = PxAndDip.dipTopx(getApplicationContext(), 284);
				mGridView.getLayoutParams().height = PxAndDip.dipTopx(getApplicationContext(), 284);
				mGridView.setAdapter(gridViewAdapter);
				// A transparent selector stops the grid from drawing a highlight when a cell is
				// pressed.
				mGridView.setSelector(new ColorDrawable(0));
				break;
			//以下都是错误处理
			case 2:
				Tool.showToast(bundle.getString("response", ""));
				break;
			case 3:
				Tool.showToast(bundle.getString("errorDesc", ""));
				break;
			}
		};
	};
    
	@Override
	public void findView() {
		mImgViewBack = (ImageView) mRootView.findViewById(R.id.task_link_infor_imgview_back);
		mTxtIssueItem = (TextView) mRootView.findViewById(R.id.task_link_infor_txt_issueitem);
		mTxtIssueTitle = (TextView) mRootView.findViewById(R.id.task_link_infor_txt_content_title);
		mTxtIssueRemark = (TextView) mRootView.findViewById(R.id.task_link_infor_txt_content);
		mGridView = (GridView) mRootView.findViewById(R.id.task_link_infor_gridview);
		mTxtFileName = (TextView) mRootView.findViewById(R.id.task_link_infor_txt_task_link_infor_txt_filename);
		mTxtTypeName = (TextView) mRootView.findViewById(R.id.task_link_infor_txt_report_type);
		mTxtReportCode = (TextView) mRootView.findViewById(R.id.task_link_infor_txt_report_code);
		mTxtReportName = (TextView) mRootView.findViewById(R.id.task_link_infor_txt_report_name);
		mTxtReportName2 = (TextView) mRootView.findViewById(R.id.task_link_infor_txt_report_name2);
		mTxtUserName = (TextView) mRootView.findViewById(R.id.task_link_infor_txt_username);
		mTxtAddDate = (TextView) mRootView.findViewById(R.id.task_link_infor_txt_adddate);
		mLinLayoutPDF = (LinearLayout) mRootView.findViewById(R.id.task_link_infor_linlayout_pdf);
		mRelaLayoutAddress = (RelativeLayout) mRootView.findViewById(R.id.task_link_infor_relalayout_address);
	}
	
	@Override
	public void initData() {
		String linkId = getIntent().getStringExtra("issueId");
		// mHandler is handed to the service along with the id. Its handleMessage reads the what
		// codes described above.
		Control.getControl().getNewTaskService().getIssueTask(this, mHandler, linkId);
	}
	
	@Override
	public void addAction() {
		try {
			mImgViewBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			mLinLayoutPDF.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mGetIssueTaskResponseObject==null) {
						return;
					}
					// The report name is passed only as the label for the download dialog. The
					// document status update is sent right after open returns, whether the file
					// was cached, is downloading or failed.
					open(mGetIssueTaskResponseObject.getData().getDocPath(),mGetIssueTaskResponseObject.getData().getReportName());//打开文件
					//更新文档状态
					Control.getControl().getDocumentService().updateDocStatus(CCPApplication.getInstance(), new Handler(), mGetIssueTaskResponseObject.getData().getDocId());
				}
			});
			
			mRelaLayoutAddress.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only data with a non-empty fileDirPath opens the position view.
					if (mGetIssueTaskResponseObject.getData()!=null&&mGetIssueTaskResponseObject.getData().getFileDirPath()!=null&&!mGetIssueTaskResponseObject.getData().getFileDirPath().equals("")) {
						Point point = new Point();
						point.setPictureX((int)mGetIssueTaskResponseObject.getData().getX());
						point.setPictureY((int)mGetIssueTaskResponseObject.getData().getY());
						FragmentTransaction fragment = getFragmentManager().beginTransaction();
						// Replaces the content of the task_link_infor container with a
						// CreatePositionFragment built from the point, 0, the directory path and
						// false. addToBackStack lets Back return to the details.
						// commitAllowingStateLoss lets the commit go through even after the
						// activity state has been saved.
						fragment.replace(R.id.task_link_infor, new CreatePositionFragment(point, 0,mGetIssueTaskResponseObject.getData().getFileDirPath(),false));
						fragment.addToBackStack(null);
						fragment.commitAllowingStateLoss();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}	
	
	public void open(String url,String rName) {
		// Nothing is read or downloaded unless external storage is mounted; otherwise a toast
		// reports that the SD card is missing.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){

			try {
				if (!mFileDestDir.exists()){
					mFileDestDir.mkdirs();
				}else if(!mFileDestDir.canExecute()||!mFileDestDir.isDirectory()){
						mFileDestDir.delete();
						mFileDestDir.mkdirs();
				}
				
				String localPath = mFileDestDir+"/"+url.substring(url.lastIndexOf("/")+1);
				File file=new File(localPath);
				// An existing file counts as a complete cache hit. This holds because downloads
				// land in a .tmp file and are renamed only on success.
				if(file.exists()){
					watchCourseWare(localPath);
				}else{
					Message msg =new Message();
					msg.what=1;
					msg.getData().putString("param", localPath);//本地文件路径
					url = URLEncoder.encode(url, "utf-8").replaceAll("\\+", "%20").replaceAll("%3A", ":").replaceAll("%2F", "/").replaceAll("%3F", "?").replaceAll("%3D", "=").replaceAll("%26", "&").replaceAll("%25([0-9A-Fa-f]{2})", "%$1");
					msg.getData().putString("url", url);
					msg.getData().putString("name", rName);//要显示的文件名称
					mHandlerDownload.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message msg =new Message();
				msg.what=0;
				mHandlerDownload.sendMessage(msg);
			}
		}else{
			//SD卡不存在
			Tool.showToast(com.syrevel.retailplus.R.string.sdcard_not_exist);
		}
	}
	
	/**
	 * Runs the download on the main thread's message queue. what 0 shows a failure toast; what 1
	 * reads "param" (local path), "url" and "name" from the message.
	 */
	private Handler mHandlerDownload = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0://下载失败
				Tool.showToast(R.string.failed_to_download);
				break;
			case 1://开始下载
				final String path=msg.getData().getString("param");

				String url=msg.getData().getString("url");

				//FinalHttp 下载
				if(mFinalHttp==null){
					mFinalHttp = new FinalHttp();
					//设置超时时间60秒
					mFinalHttp.configTimeout(60000);
				}
				final DownloadProgressDialog progressDialog = new DownloadProgressDialog(TaskLinkInforActivity.this,R.style.download_progressbar);
				// Writes to path + ".tmp", with the boolean set to true as FinalHttp's resume
				// flag. onLoading passes the current and total byte counts to the dialog.
				HttpHandler hander =mFinalHttp.download(url,path + ".tmp",true , new AjaxCallBack<File>() {
					@Override
					public void onLoading(long count,
							long current) {
						super.onLoading(count, current);
						progressDialog.setProgress(current,count);
					}

					@Override
					public void onSuccess(File t) {
						super.onSuccess(t);
						progressDialog.dismiss();
						// The rename to the final name happens only on success, so a failed or
						// cancelled download leaves just the .tmp file, and open's existence check
						// misses it.
						new File(path + ".tmp").renameTo(new File(path));
						watchCourseWare(path);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						progressDialog.dismiss();
						Tool.showToast(R.string.failed_to_download);
					}
				});

				// The dialog receives the HttpHandler returned by download.
				progressDialog.setmHandler(hander);
				progressDialog.setName(msg.getData().getString("name"));
				progressDialog.show();
				break;
			}
		};
	};

	/**
	 * 观看课件
	 * @param path
	 */
	private void watchCourseWare( String path) {
		// Tests the path's ending against the resource arrays in a fixed order and launches the
		// first matching viewer. For a path that matches no list, nothing happens. Exceptions,
		// such as having no app for the intent, show the no_soaft toast.
		try {
			if(path!=null){
				Intent intent=null;
				String fileEnds = path.toString();

				if(checkEndsWithInStringArray(fileEnds, getResources().getStringArray(R.array.fileEndingImage))){
					intent = OpenFiles.getImageFileIntent(path);
					startActivity(intent);
				}
				else if(checkEndsWithInStringArray(fileEnds, getResources().getStringArray(R.array.fileEndingWebText))){
					intent = OpenFiles.getHtmlFileIntent(path);
					startActivity(intent);
				}
				else if(checkEndsWithInStringArray(fileEnds, getResources().getStringArray(R.array.fileEndingPackage))){
					intent = OpenFiles.getApkFileIntent(path);
					startActivity(intent);		        
				}
				else if(checkEndsWithInStringArray(fileEnds, getResources().getStringArray(R.array.fileEndingAudio))){
					intent = OpenFiles.getAudioFileIntent(path);
					startActivity(intent);
				}
				else if(checkEndsWithInStringArray(fileEnds, getResources().getStringArray(R.array.fileEndingVideo))){
					intent = OpenFiles.getVideoFileIntent(path);
					startActivity(intent);
				}
				else if(checkEndsWithInStringArray(fileEnds, getResources().getStringArray(R.array.fileEndingText))){
					intent = OpenFiles.getTextFileIntent(path);
					startActivity(intent);
				}
				else if(checkEndsWithInStringArray(fileEnds, getResources().getStringArray(R.array.fileEndingPdf))){
					intent = OpenFiles.getPdfFileIntent(path);
					startActivity(intent);
				}
				else if(checkEndsWithInStringArray(fileEnds, getResources().getStringArray(R.array.fileEndingWord))){
					intent = OpenFiles.getWordFileIntent(path);
					startActivity(intent);
				}
				else if(checkEndsWithInStringArray(fileEnds, getResources().getStringArray(R.array.fileEndingExcel))){
					intent = OpenFiles.getExcelFileIntent(path);
					startActivity(intent);
				}else if(checkEndsWithInStringArray(fileEnds, getResources().getStringArray(R.array.fileEndingPPT))){
					intent = OpenFiles.getPPTFileIntent(path);
					startActivity(intent);
				}
			}
		} catch (Exception e) {
			Tool.showToast(R.string.no_soaft);
		}
	}

	/**
	 * Matching is case-sensitive String.endsWith. It returns true on the first entry that matches,
	 * and false for an empty array.
	 */
	private boolean checkEndsWithInStringArray(String checkItsEnd,
			String[] fileEndings) {
		for (String aEnd : fileEndings) {
			if (checkItsEnd.endsWith(aEnd))
				return true;
		}
		return false;
	}

	/**
	 * Feeds the image grid from the issue's list of image URLs. One AbImageDownloader per adapter
	 * loads each image, with the same placeholder used while loading and on error.
	 */
	class ImgGridViewAdapter extends BaseAdapter {
		private AbImageDownloader mAbImageDownloaderMedia = null;// 图片下载
		private LayoutInflater mImgGridViewLayoutInflater = (LayoutInflater) TaskLinkInforActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		private List<String> mIssueImgs;
		public ImgGridViewAdapter(List<String> strings) {
			this.mIssueImgs = strings;
			mAbImageDownloaderMedia = new AbImageDownloader(CCPApplication.getInstance());
			mAbImageDownloaderMedia.setLoadingImage(R.drawable.image_unknowpic_vm);
			mAbImageDownloaderMedia.setErrorImage(R.drawable.image_unknowpic_vm);
		}

		@Override
		public int getCount() {
			return mIssueImgs == null ? 0 : mIssueImgs.size();
		}

		@Override
		public Object getItem(int position) {
			return mIssueImgs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ImgHolder mImgHolder = null;
			// Standard holder reuse: a new cell is inflated only when there is no recycled view,
			// and the holder travels in the view's tag.
			if (convertView == null) {
				convertView = mImgGridViewLayoutInflater.inflate(R.layout.task_chat_item_s_grid_item, null);
				mImgHolder = new ImgHolder();
				mImgHolder.mImgViewImg = (ImageView) convertView.findViewById(R.id.task_chat_item_s_grid_item_img);
				convertView.setTag(mImgHolder);
			} else {
				mImgHolder = (ImgHolder) convertView.getTag();
			}
			mImgHolder.mImgViewImg.getLayoutParams().width = PxAndDip.dipTopx(getApplicationContext(),84);
			mImgHolder.mImgViewImg.getLayoutParams().height = PxAndDip.dipTopx(getApplicationContext(),84);
			// A null URL entry is skipped, so that cell is not given a new image.
			if (mIssueImgs.get(position)!=null) {
				mAbImageDownloaderMedia.display(mImgHolder.mImgViewImg,mIssueImgs.get(position));
			}
			// Opens LookPictureActivity with the whole URL list, the "tasklink" origin and the
			// tapped index, so the viewer can start at that image.
			mImgHolder.mImgViewImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent;
					intent = new Intent(TaskLinkInforActivity.this,LookPictureActivity.class);
					intent.putExtra("mStrLocalPath", (Serializable)mIssueImgs);
					intent.putExtra("comefrom", "tasklink");
					Bundle extras = new Bundle();
					extras.putInt("position", position);
					intent.putExtras(extras);
					startActivity(intent);
				}
			});
			return convertView;
		}

		class ImgHolder {
			public ImageView mImgViewImg;
			public TextView mImgmask;
		}
	}

	/**
	 * Required by CreatePositionFragment.PassIssuePositionCallBack; this screen ignores positions
	 * passed back through any of these three callbacks.
	 */
	@Override
	public void passIssuePosition(Point point) {
		
	}
	@Override
	public void passEditLoactionPosition(Point point, int flag) {
		
	}
	
	@Override
	public void passIssuePosition(Point point, int flag) {
		
	}
}
