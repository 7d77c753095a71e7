/*
 * Loads data through the common service's queryAttachments, whose replies arrive on
 * mHandlerQueryAttachments, and shows it in an XListView whose adapter is swapped between
 * MyAdapter and SecondAdapter as the user moves between levels. Tapping an attachment calls
 * downLoad, which either opens an existing local copy or posts a DOWNLOAD_ING message to mHandler.
 * handlerDownLoad then streams the file to a .tmp name with FinalHttp and reports the outcome on
 * handler. The three HandlerHolder instances share this fragment as their callback, and
 * handleMessage routes each message by the holder it targeted.
 */
package com.syrevel.retailplus.trainingcourseware;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.widget.addissue.NetUtil;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.GetQueryAttachmentsResponseObject;
import com.syrevel.bo.entitys.GetQueryAttachmentsResponseObject.Data;
import com.syrevel.bo.entitys.GetQueryAttachmentsResponseObject.Data.Attachments;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.HelpDialog;
import com.syrevel.util.OpenFiles;
import com.syrevel.util.Tool;
import com.syrevel.widget.DownloadProgressDialog;
import com.syrevel.widget.XListView;
import com.syrevel.widget.XListView.IXListViewListener;

import java.io.File;
import java.net.URLEncoder;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

/**
 * Two-level courseware browser. It shows the categories from queryAttachments, then the
 * attachments of one category. Attachments are saved under syrevel/training on external storage
 * and opened with an external app. onItemWhichOne holds the level: 0 before the first load, 1 for
 * categories, 2 for attachments.
 */
public class TrainingCoursewareFragment extends Fragment implements ActivityInterface,IXListViewListener,Handler.Callback{
	private View mView;
	private XListView mXlv;
	private ImageView mIvBack;//后退按钮
	private ImageView mIvHelp;
	/**
	 * Categories from the last successful query, kept so getBackData can rebuild the category list
	 * when there is no network.
	 */
	private GetQueryAttachmentsResponseObject.Data[] datas;
	/**
	 * Attachments of the category opened last; the item click indexes into it by list position.
	 */
	private Attachments[] attachments;
	private RelativeLayout mPbRelyShow;
	public int onItemWhichOne;
	/**
	 * Receives local file results: what 1 opens the finished download, 3 deletes the final-name
	 * file after a failure.
	 */
	private HandlerHolder handler = new HandlerHolder(this);
	private HttpHandler mHandlerAFinal;
	private FinalHttp mFinalHttp;
	/**
	 * Receives download requests and download errors posted by downLoad.
	 */
	private HandlerHolder mHandler = new HandlerHolder(this);
	protected static final int DOWNLOAD_ERROR = 0;
	protected static final int DOWNLOAD_ING = 1;
	/**
	 * Receives the replies of queryAttachments.
	 */
	private HandlerHolder mHandlerQueryAttachments = new HandlerHolder(this);
	

	@Override
	public boolean handleMessage(Message msg) {
		// Routing by target works because each HandlerHolder is a distinct instance sharing this
		// callback. Returning false lets the handler's own handleMessage run as well.
		if(msg.getTarget().equals(handler)){
			handlerMethod(msg);
		}else if(msg.getTarget().equals(mHandler)){
			handlerDownLoad(msg);
		}else if(msg.getTarget().equals(mHandlerQueryAttachments)){
			handlerQueryAttachments(msg);
		}
		return false;
	}
	private void handlerMethod(Message msg){
		switch (msg.what) {
		// Sent after the .tmp file was renamed. The name after the last '/' is rebuilt under the
		// training folder, e.g. .../syrevel/training/a.pdf gives a.pdf and the same full path.
		case 1:
			mPbRelyShow.setVisibility(View.GONE);
			try {
			String path = msg.getData().getString("path");
			File syrevelSD =new File(Environment.getExternalStorageDirectory() + "/syrevel/training");
			if (syrevelSD.exists()) {
				watchCourseWare(syrevelSD + "/" + path.substring(path.lastIndexOf("/") + 1));
			}
			}catch (Exception e){
            }
			break;
		case 2:
			break;
		// Sent on download failure; deletes whatever sits at the final name under the training
		// folder.
		case 3:
			String path = msg.getData().getString("path");
			File syrevelSD =new File(Environment.getExternalStorageDirectory() + "/syrevel/training");
			if (syrevelSD.exists()) {
				String saveLocation = syrevelSD + "/" + path.substring(path.lastIndexOf("/") + 1);
				File syrevelSDTemp =new File(saveLocation);
				syrevelSDTemp.delete();
			}
			break;
		default:
			break;
		}
	}
	
	private void handlerDownLoad(Message msg){
		switch (msg.what) {
		case DOWNLOAD_ERROR:
			try{
				Tool.showToast(R.string.failed_to_download);
			}catch(Exception ex){
				
			}
		break;
		case DOWNLOAD_ING:
			// A new dialog is made for each download; it receives the HttpHandler returned by
			// download and is dismissed from both the success and failure callbacks.
			final DownloadProgressDialog progressDialog = new DownloadProgressDialog(getActivity(), R.style.download_progressbar);
			final String path = msg.getData().getString("param");
			String downloadPath = msg.getData().getString("url");
			String documentName = msg.getData().getString("documentName");
			// FinalHttp is created lazily once and then reused, with a 10 * 60 * 1000 = 600000 ms
			// timeout.
			if(mFinalHttp == null){
				mFinalHttp = new FinalHttp();
				mFinalHttp.configTimeout(10 * 60 * 1000);
			}
			// Writes to path + ".tmp", so an unfinished file never sits at the final name, which
			// downLoad treats as an available copy.
			mHandlerAFinal = mFinalHttp.download(downloadPath, path + ".tmp", new AjaxCallBack<File>() {
				@Override
				public void onStart() {
					super.onStart();
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					Message msg1 = new Message();
					msg1.what = 3;
					msg1.getData().putString("path", path);
					TrainingCoursewareFragment.this.handler.sendMessage(msg1);
					progressDialog.dismiss();
				}
				@Override
				public void onLoading(long count, long current) {
					super.onLoading(count, current);
					progressDialog.setProgress(current, count);
				}
				@Override
				public void onSuccess(File t) {
					super.onSuccess(t);
					// Renaming to the final name makes later taps open the local copy instead of
					// downloading again.
					new File(path + ".tmp").renameTo(new File(path));
					Message msg1 = new Message();
					msg1.what = 1;
					msg1.getData().putString("path", path);
					TrainingCoursewareFragment.this.handler.sendMessage(msg1);
					progressDialog.dismiss();
				}
			});
			progressDialog.setmHandler(mHandlerAFinal);
			progressDialog.setName(documentName);
			progressDialog.show();
		break;
		default:
		break;
		}
	}
	private void handlerQueryAttachments(Message msg){
		Bundle bundle = msg.getData();
		switch (msg.what) {
		case 1:
			// A successful reply replaces the list with categories, hides the back image and sets
			// level 1; an unsuccessful one toasts the server response.
			boolean isSuccess = bundle.getBoolean("isSuccess");
			if (isSuccess) {
				GetQueryAttachmentsResponseObject mResonseObejct = (GetQueryAttachmentsResponseObject) bundle.getSerializable("responseObject");
				datas = mResonseObejct.getData();
				MyAdapter adapter = new MyAdapter(datas);
				mXlv.setAdapter(adapter);
				mIvBack.setVisibility(View.INVISIBLE);
				onItemWhichOne=1;
			}else{
                String response = bundle.getString("response", "");
                Tool.showToast(response);
			}
			break;
		case 2:
			// Cases 2 and 3 only toast the response or error text, an empty string when the key is
			// missing.
			String response = bundle.getString("response", "");
			Tool.showToast(response);
			break;
		case 3:
			String errorDesc = bundle.getString("errorDesc", "");
			Tool.showToast(errorDesc);
			break;
		default:
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.traing_courseware_main, container, false);
		findView();
		initData();
		addAction();
		return mView;
	}

	@Override
	public void findView() {
		mXlv = (XListView) mView.findViewById(R.id.traing_xlv);
		mIvBack = (ImageView) mView.findViewById(R.id.traing_courseware_main_iv_show);
		mIvHelp = (ImageView) mView.findViewById(R.id.traing_courseware_iv_help);
        if (ConstantNet.isJapanVersion()) {
            mIvHelp.setVisibility(View.GONE);
        } else {
            mIvHelp.setVisibility(View.VISIBLE);
        }
		mPbRelyShow = (RelativeLayout) mView.findViewById(R.id.traing_courseware_main_raly_show_pb);
	}

	@Override
	public void initData() {
		mXlv.setXListViewListener(this);
		mXlv.setHeaderDividersEnabled(false);
		mXlv.setFooterDividersEnabled(false);
		// The first query starts here; onItemWhichOne stays 0 until its successful reply arrives.
		Control.getControl().getCommonService().queryAttachments(getActivity(), mHandlerQueryAttachments);
	}

	@Override
	public void addAction() {
		mXlv.setOnItemClickListener((parent, view, position, id) -> {
            if(onItemWhichOne==1){
                if (datas != null && datas.length > 0) {
                    // position - 1 maps the clicked list position to the array index, so position
                    // 1 selects element 0.
                    attachments = datas[position - 1].getAttachments();
                    SecondAdapter adapter = new SecondAdapter(attachments);
                    mXlv.setAdapter(adapter);
                    mIvBack.setVisibility(View.VISIBLE);
                    onItemWhichOne=2;
                }
            }else if(onItemWhichOne==2){
                if (attachments != null && attachments.length > 0) {
                    // Same position mapping; passes the attachment's URL and display name to
                    // downLoad.
                    downLoad(attachments[position - 1].getAthUrl(), attachments[position - 1].getAttachmentName());
                }
            }
        });
		mIvHelp.setOnClickListener(v -> {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            PopupWindow helpWindow = HelpDialog.initClearWindow(mView, getActivity(), metrics);
            helpWindow.setAnimationStyle(R.style.mystyle);
            helpWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        });
		mIvBack.setOnClickListener(v -> getBackData());
	}
	/**
	 * Online, the categories are fetched again and level 1 is set only when that reply succeeds;
	 * offline, the cached datas are shown again at once.
	 */
	public void getBackData(){
		if(NetUtil.isConnnected(getActivity())){//网络请求返回数据
			Control.getControl().getCommonService().queryAttachments(getActivity(), mHandlerQueryAttachments);
		}else{
			MyAdapter adapter = new MyAdapter(datas);
			mXlv.setAdapter(adapter);
			mIvBack.setVisibility(View.INVISIBLE);
			onItemWhichOne=1;
		}
	}

	@Override
	public void onRefresh() {
		// The query is delayed by 2000 ms, but onLoad stops the pull-to-refresh indicator
		// immediately rather than when the reply arrives.
		new Handler().postDelayed(() -> Control.getControl().getCommonService().queryAttachments(getActivity(), mHandlerQueryAttachments), 2000);
		onLoad();
	}

	@Override
	public void onLoadMore() {
		
	}
	
	/**
	 * Level-1 adapter: one row per category, showing its attachment type text.
	 */
	class MyAdapter extends BaseAdapter{
	    private Data[] dataList;
	    
	    MyAdapter(Data[] dataList){
	        this.dataList = dataList;
	    }
		@Override
		public int getCount() {
			// dataList must be non-null, since the count dereferences it.
			return dataList.length;
		}

		@Override
		public Object getItem(int position) {
			return dataList[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when no recycled view is offered; the TextView is cached in
			// the tag so a rebind skips findViewById.
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.traing_courseware_main_item, null);
				holder = new ViewHolder();
				holder.courseWareItem = (TextView) convertView.findViewById(R.id.traing_courseware_main_tv_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (dataList != null && dataList.length > 0) {
				Data data = dataList[position];
				if (data != null) {
					holder.courseWareItem.setText(data.getAttachmentType());
				}
			}
			return convertView;
		}

		class ViewHolder {
			TextView courseWareItem;
		}
	}
	
	/**
	 * Level-2 adapter: one row per attachment with name, date, creator and size.
	 */
	class SecondAdapter extends BaseAdapter {
		private Attachments[] items;
		SecondAdapter(Attachments[] items){
			this.items=items;
		}
		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderTwo holder;
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.traing_courseware_main_item_item, null);
				holder = new ViewHolderTwo();
				holder.tvDesc = (TextView) convertView.findViewById(R.id.traing_courseware_main_item_item_tv_desc);
				holder.tvName = (TextView) convertView.findViewById(R.id.traing_courseware_main_item_item_tv_name);
				holder.tvDate = (TextView) convertView.findViewById(R.id.traing_courseware_main_item_item_tv_date);
				holder.tvSize = (TextView) convertView.findViewById(R.id.traing_courseware_main_item_item_tv_size);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderTwo) convertView.getTag();
			}
			if (items != null && items.length > 0) {
				Attachments attachments = items[position];
				if (attachments != null) {
					holder.tvDesc.setText(attachments.getAttachmentName());
					holder.tvDate.setText(attachments.getAddDate());
					holder.tvName.setText(attachments.getCreator());
					// The size goes through this fragment's returnFileSize, which treats it as
					// kilobytes.
					holder.tvSize.setText(returnFileSize(attachments.getFileSize()));
				}
			}
			return convertView;
		}
		class ViewHolderTwo {
			TextView tvDesc;
			TextView tvName;
			TextView tvDate;
			TextView tvSize;
		}
	}

	private void onLoad() {
		// Ends both the refresh and load-more animations and sets the refresh time label to an
		// empty string.
		mXlv.stopRefresh();
		mXlv.stopLoadMore();
		mXlv.setRefreshTime("");
	}

	
	private void downLoad(String param,String documentName){
		// Nothing is saved unless external storage is mounted.
		String SDstate = Environment.getExternalStorageState();
		if (SDstate.equals(Environment.MEDIA_MOUNTED)) {
			try {
				File syrevelSD =new File(Environment.getExternalStorageDirectory() + "/syrevel/training");
				// Makes sure the training folder exists as a usable directory: it is created when
				// missing, and deleted and recreated when it cannot be entered (not executable) or
				// is not a directory.
				if (!syrevelSD.exists()) {
					syrevelSD.mkdirs();
				}else if(!syrevelSD.canExecute()){//判断文件夹是否可执行，不可执行重新创建
					syrevelSD.delete();
					syrevelSD.mkdirs();
				}else if(!syrevelSD.isDirectory()){//判断是否文件夹
					syrevelSD.delete();
					syrevelSD.mkdirs();
				}
				String saveLocation = syrevelSD + "/" + param.substring(param.lastIndexOf("/") + 1);
				File syrevelSDTemp =new File(saveLocation);
				/*保存到本地*/
				if (syrevelSDTemp.exists()) {
					// An existing file at the final name is opened directly without downloading it
					// again.
					watchCourseWare(syrevelSDTemp.getAbsolutePath());
				} else{
					Message msg = new Message();
					msg.what=DOWNLOAD_ING;
					msg.getData().putString("param",saveLocation);
					String urlEncoder = URLEncoder.encode(param,"utf-8").
							replaceAll("\\+", "%20").
							replaceAll("%3A", ":").
							replaceAll("%2F", "/").
							replaceAll("%3F", "?").
							replaceAll("%3D", "=").
							replaceAll("%26", "&").
							replaceAll("%25([0-9A-Fa-f]{2})", "%$1");
					msg.getData().putString("url",urlEncoder);
					msg.getData().putString("documentName",documentName);
					mHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				// Any failure here, encoding included, is reported through DOWNLOAD_ERROR as a
				// toast.
				e.printStackTrace();
				Message msg = new Message();
				msg.what=DOWNLOAD_ERROR;
				mHandler.sendMessage(msg);
			}
		} else {
			Tool.showToast(R.string.sdcard_not_exist);
		}
	}
	
	private String returnFileSize(float fileSize){
		// Size is read as kilobytes: at least 1024 shows one decimal with "M", e.g. 2048 gives
		// 2.0M; below that the float is printed with "KB", e.g. 512 gives 512.0KB.
		return (int)fileSize >= 1024 ? String.format("%.1f", fileSize / 1024.f) + "M" : fileSize + "KB";
	}

	/**
	 * 浏览本地课件
	 */
	private void watchCourseWare(String path) {
		// Checks the path against resource arrays of file endings in a fixed order and starts the
		// first matching OpenFiles intent, so an ending listed in two arrays uses the earlier one.
		// An unmatched path, a null path or any exception, such as no app able to handle the
		// intent, ends in the no_soaft toast.
		try {
			if (path != null) {
				String[] fileEndingImage = getResources().getStringArray(R.array.fileEndingImage);
				if(checkEndsWithInStringArray(path, fileEndingImage)){
					startActivity(OpenFiles.getImageFileIntent(path));
					return;
				}

				String[] fileEndingWebText = getResources().getStringArray(R.array.fileEndingWebText);
				if(checkEndsWithInStringArray(path, fileEndingWebText)){
					startActivity(OpenFiles.getHtmlFileIntent(path));
					return;
				}

				String[] fileEndingPackage = getResources().getStringArray(R.array.fileEndingPackage);
				if(checkEndsWithInStringArray(path, fileEndingPackage)){
					startActivity(OpenFiles.getApkFileIntent(path));
					return;
				}

				String[] fileEndingAudio = getResources().getStringArray(R.array.fileEndingAudio);
				if(checkEndsWithInStringArray(path, fileEndingAudio)){
					startActivity(OpenFiles.getAudioFileIntent(path));
					return;
				}

				String[] fileEndingVideo = getResources().getStringArray(R.array.fileEndingVideo);
				if(checkEndsWithInStringArray(path, fileEndingVideo)){
					startActivity(OpenFiles.getVideoFileIntent(path));
					return;
				}

				String[] fileEndingText = getResources().getStringArray(R.array.fileEndingText);
				if(checkEndsWithInStringArray(path, fileEndingText)){
					startActivity(OpenFiles.getTextFileIntent(path));
					return;
				}

				String[] fileEndingPdf = getResources().getStringArray(R.array.fileEndingPdf);
				if(checkEndsWithInStringArray(path, fileEndingPdf)){
					startActivity(OpenFiles.getPdfFileIntent(path));
					return;
				}

				String[] fileEndingWord = getResources().getStringArray(R.array.fileEndingWord);
				if(checkEndsWithInStringArray(path, fileEndingWord)){
					startActivity(OpenFiles.getWordFileIntent(path));
					return;
				}

				String[] fileEndingExcel = getResources().getStringArray(R.array.fileEndingExcel);
				if(checkEndsWithInStringArray(path, fileEndingExcel)){
					startActivity(OpenFiles.getExcelFileIntent(path));
					return;
				}

				String[] fileEndingPPT = getResources().getStringArray(R.array.fileEndingPPT);
				if(checkEndsWithInStringArray(path, fileEndingPPT)){
					startActivity(OpenFiles.getPPTFileIntent(path));
					return;
				}

				//项目中不存在的文件类型
				Tool.showToast(R.string.no_soaft);
			} else {
				Tool.showToast(R.string.no_soaft);
			}
		} catch (Exception e) {
			Tool.showToast(R.string.no_soaft);
		}
	}

	/**
	 * Case-sensitive suffix test, e.g. "a.PDF" does not end with "pdf"; an empty array returns
	 * false.
	 */
	private boolean checkEndsWithInStringArray(String checkItsEnd,
											   String[] fileEndings) {
		for (String aEnd : fileEndings) {
			if (checkItsEnd.endsWith(aEnd))
				return true;
		}
		return false;
	}
}
