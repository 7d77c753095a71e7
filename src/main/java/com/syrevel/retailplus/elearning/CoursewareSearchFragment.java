/*
 * Filters the Course array given to the constructor by the search text and lists the matching
 * courseware. A match on a course's description adds all of its courseware; otherwise each
 * courseware is matched on its own fields. Clicking a row opens a cached file through an intent
 * chosen by file extension, downloads it with FinalHttp behind a progress dialog, or opens its
 * HTML path. Download results and learn-record uploads come back through two Handlers, which
 * update the icons of the last clicked row kept in fields. onCreateView runs findView, initData
 * and addAction in that order, because the listeners use the views, the HTTP client and the
 * display metrics set up before them.
 */
package com.syrevel.retailplus.elearning;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovio.retailplus.net.ConstantNet;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.elearning.Course;
import com.syrevel.bo.entitys.elearning.Courseware;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.HelpDialog;
import com.syrevel.util.OpenFiles;
import com.syrevel.util.Tool;
import com.syrevel.util.unzip.DecompressZip;
import com.syrevel.widget.DownloadProgressDialog;
import com.syrevel.widget.XListView;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

/**
 * 搜索课件Fragment
 *
 */
public class CoursewareSearchFragment extends Fragment implements ActivityInterface{
	
	/**
	 * Null when the no-argument constructor is used. A search then always yields an empty list.
	 */
	private Course[]	mCourses;
	private EditText	mEdtSearch;	// 搜索框
	private XListView	mXlvi;		// 列表
	private ImageView	mImgviewCancel;	// 取消按钮
	private ImageView	mImgViewExit;	// 退出
	private ImageView   mImgViewHelp;	// 帮助
	private CoursewareListAdapter mAdapter;
	/**
	 * This and mImgviewIsRead are set on each row click and read later by the Handlers, so only
	 * the most recently clicked row is updated.
	 */
	private ImageView mImgviewDownload;	// 下载按钮
	private ImageView mImgviewIsRead;	// 是否学习
	
	private View mView;
	private FinalHttp		mFinalHttp;			// 下载课件
	private HttpHandler		mHandlerAFinal;		// 下载课件
	private ProgressDialog	mProgress;			// 进度条
	/**
	 * These fields hold the last clicked row's icons, position and courseware. The download and record
	 * handlers use them to update that row after the async work ends.
	 */
	private int				mIntPosition;		// 修改以看
	private Courseware		mCoursewareClicked;
	
	public CoursewareSearchFragment(){
	}
	
	public CoursewareSearchFragment(Course[] courses){
		mCourses = courses;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.courseware_search, container, false);
		findView();
		initData();
		addAction();
		return mView;
	}

	@Override
	public void findView() {
		mXlvi = (XListView) mView.findViewById(R.id.courseware_search_lvi);
		mEdtSearch = (EditText) mView.findViewById(R.id.search_bar_edttxt_search);
		mImgviewCancel = (ImageView)mView.findViewById(R.id.search_bar_imgview_cancel);
		mImgViewExit = (ImageView)mView.findViewById(R.id.courseware_search_imgview_exit);
		mImgViewHelp = (ImageView)mView.findViewById(R.id.courseware_search_imgview_help);
		// The help button is hidden when the version check returns true.
		if(ConstantNet.isJapanVersion()){
			mImgViewHelp.setVisibility(View.GONE);
		}else{
			mImgViewHelp.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initData() {
		mFinalHttp = new FinalHttp();
		// The timeout is in milliseconds, so 600000 allows 10 minutes.
		mFinalHttp.configTimeout(600000);
		metrics = new DisplayMetrics();
		// Filled once here and later passed to the help popup.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	@Override
	public void addAction() {
		mXlvi.setPullRefreshEnable(false);
		mEdtSearch.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				// The search runs on every edit, including the clear from the cancel button, and
				// rebuilds the whole list each time.
				search();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
		});
		mImgviewCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mEdtSearch.setText("");
			}
		});
		mImgViewExit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((ELearningActivity) getActivity()).exit();
			}
		});
		mImgViewHelp.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				HelpDialog.initClearWindow(mView,getActivity(),metrics);
				HelpDialog.popupWindowHelp.setAnimationStyle(R.style.mystyle);
				HelpDialog.popupWindowHelp.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
		});
	}
	
	/**
	 * 搜索课件
	 */
	private void search(){
		String search = mEdtSearch.getText().toString().trim();
		// After trim, input made only of spaces counts as empty and clears the list instead of
		// matching.
		if (null==search||search.equals("")) {
			flushListview();
		} else {
			List<Courseware> listCoursewares = new LinkedList<Courseware>();
			if(null!=mCourses){
				for(Course c:mCourses){
					// Matching ignores case by lowercasing both sides. A course whose description
					// contains the text contributes every one of its courseware. Otherwise each
					// courseware is tested on its code, name, course name and description joined
					// into one string.
					if(c.getCourseDesc() != null&&c.getCourseDesc().toLowerCase().contains(search.toLowerCase())){
						for (Courseware courseware : c.getCourseWares()) {
							// This writes into the shared Courseware object, so the course name
							// shows in the row and stays set for later searches.
							courseware.setCourseName(c.getCourseName());
							listCoursewares.add(courseware);
						}
					}else{
						for(Courseware courseware : c.getCourseWares()){
							String coursewareContent = courseware.getCoursewareCode()
									+ courseware.getCoursewareName()
									+ courseware.getCourseName()
									+ courseware.getDescription();
							
							if (coursewareContent.toLowerCase().contains(
									search.toLowerCase())) {
								courseware.setCourseName(c.getCourseName());
								listCoursewares.add(courseware);
							}
						}
					}
				}
			}
			// The adapter is created on the first non-empty search. Until then flushListview has
			// nothing to clear.
			if(null==mAdapter){
				mAdapter = new CoursewareListAdapter(listCoursewares.toArray(new Courseware[listCoursewares.size()]));
				mXlvi.setAdapter(mAdapter);
			}else{
				// The whole array is swapped and the list redrawn, so positions held by earlier
				// click listeners refer to the new array.
				mAdapter.data = listCoursewares.toArray(new Courseware[listCoursewares.size()]);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	private void flushListview(){
		if(null != mAdapter){
			mAdapter.data = new Courseware[0];
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 判断文件路径是否以数组中的某个扩展名结尾
	 * @param checkItsEnd 文件路径
	 * @param fileEndings 扩展名数组
	 * @return 以其中某个扩展名结尾时为true
	 */
    private boolean checkEndsWithInStringArray(String checkItsEnd,String[] fileEndings){
		// The comparison is case-sensitive. An empty array gives false.
		for(String aEnd : fileEndings){
			if(checkItsEnd.endsWith(aEnd))
				return true;
		}
		return false;
	}

	private static boolean isInCourseFolder(String path) {
		try {
			String base = new File(Environment.getExternalStorageDirectory(), "syrevel/course").getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// The target passes only if its canonical path equals the course base or lies under it
			// plus a separator. An IOException counts as outside.
			return target.equals(base) || target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
    
    private DisplayMetrics metrics;

    class CoursewareListAdapter extends BaseAdapter{
		public Courseware[]	data;

		CoursewareListAdapter(Courseware[] data){
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.length;
		}

		@Override
		public Object getItem(int position) {
			return data[position];
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the row id, since the array has no stable ids.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (null==convertView) {
				convertView = getActivity().getLayoutInflater().inflate( R.layout.courseware, null);
				holder = new ViewHolder();
				holder.txtLine = (TextView) convertView.findViewById(R.id.courseware_txt_line);
				holder.txtCourseName = (TextView) convertView.findViewById(R.id.courseware_txt_course);
				holder.txtCoursewareNumber = (TextView) convertView.findViewById(R.id.courseware_txt_number);
				holder.txtCoursewareName = (TextView) convertView.findViewById(R.id.courseware_txt_name);
				holder.imgviewIsRead = (ImageView) convertView.findViewById(R.id.courseware_imgview_isread);
				holder.imgviewIsDownload = (ImageView) convertView.findViewById(R.id.courseware_imgview_download);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Only the last row shows the bottom divider line.
			if (position==data.length-1) {
				holder.txtLine.setVisibility(View.VISIBLE);
			} else {
				holder.txtLine.setVisibility(View.GONE);
			}
			holder.txtCourseName.setText(data[position].getCourseName());
			holder.txtCoursewareName.setText(data[position].getCoursewareName());
			holder.txtCoursewareNumber.setText(data[position].getCoursewareCode());

			final ViewHolder viewHolder = holder;
			// This is resolved once per bind. isCache may also create the courseware's folder as a
			// side effect.
			final File file = isCache(data[position].getAttachPath(),data[position].getCoursewareId());
			if (file.exists()) {
				holder.imgviewIsDownload.setImageResource(R.drawable.button_downloaded);
			} else {
				holder.imgviewIsDownload.setImageResource(R.drawable.button_download);
			}
			if (data[position].isIsRead()) {
				holder.imgviewIsRead.setImageResource(R.drawable.icon_read_coursware);
			} else {
				holder.imgviewIsRead.setImageResource(R.drawable.icon_noread_coursware);
			}
			holder.imgviewIsDownload.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(data[position].getAttachPath()!=null){
						// The fields below are assigned after this call, but the download and
						// record results arrive later as Handler messages, so they are set by the
						// time the Handlers read them.
						openOrDownload(data[position], file);
						mImgviewDownload = viewHolder.imgviewIsDownload;
						mImgviewIsRead = viewHolder.imgviewIsRead;
						mIntPosition = position;
						mCoursewareClicked = data[position];
					}else{
						Tool.showToast(R.string.download_path_empty);
					}
				}
			});
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row is recorded before any action so the Handlers update this row's
					// icons.
					mImgviewIsRead = viewHolder.imgviewIsRead;
					mImgviewDownload = viewHolder.imgviewIsDownload;
					mIntPosition = position;
					mCoursewareClicked = data[position];
					// Uses the file resolved at bind time, so a download finished since then is
					// seen only after the row rebinds.
					if (file.exists() && data[position].getAttachPath()!=null) {
						openOrDownload(data[position], file);
					} else {
						if(data[position].getAttachPath()!=null){
							// 取得文件扩展名。
							int postion2 = data[position].getAttachPath().lastIndexOf(".")+1;
							String temp = data[position].getAttachPath().substring(postion2);
							// Only the exact lowercase "pdf" extension is downloaded to index.pdf.
							// Every other attachment type opens the courseware's HTML path
							// instead.
							if(temp.equals("pdf")){
								// 下载
								download(data[position].getAttachPath(), Environment.getExternalStorageDirectory() + "/syrevel/course/" + data[position].getCoursewareId() + "/index." + temp,data[position].getCoursewareId(),data[position].getCoursewareName());
							}else{
								watchCourseWare(data[position].getHtmlPath(), data[position]);
							}
						}
					}
				}
			});
			return convertView;
		}
		
		/**
		 * Caches the row's views in the view's tag so recycled rows skip findViewById.
		 */
		class ViewHolder{
			TextView		txtLine;
			TextView		txtCourseName, txtCoursewareName, txtCoursewareNumber;
			ImageView		imgviewIsRead, imgviewIsDownload;
		}
		
	}
	
    /**
     * 播放课件
     * @param path 课件地址的路径
     * @param courseware 学习课件对象
     * */
	private void watchCourseWare(String path, Courseware courseware) {
		// A null path does nothing, and no learn record is sent.
		if (path != null) {
			try {
				String end = path.toString();
				// The extension groups are tried in this order and the first match wins. When none
				// matches, no activity starts but the learn record is still uploaded.
				if (checkEndsWithInStringArray(end, getResources().getStringArray(R.array.fileEndingImage))) {
					startActivity(OpenFiles.getImageFileIntent(path));
				} else if (checkEndsWithInStringArray(end, getResources().getStringArray(R.array.fileEndingWebText))) {
					startActivity(OpenFiles.getHtmlFileIntent(path));
				} else if (checkEndsWithInStringArray(end, getResources().getStringArray(R.array.fileEndingPackage))) {
					startActivity(OpenFiles.getApkFileIntent(path));
				} else if (checkEndsWithInStringArray(end, getResources().getStringArray(R.array.fileEndingAudio))) {
					startActivity(OpenFiles.getAudioFileIntent(path));
				} else if (checkEndsWithInStringArray(end, getResources().getStringArray(R.array.fileEndingVideo))) {
					startActivity(OpenFiles.getVideoFileIntent(path));
				} else if (checkEndsWithInStringArray(end, getResources().getStringArray(R.array.fileEndingText))) {
					startActivity(OpenFiles.getTextFileIntent(path));
				} else if (checkEndsWithInStringArray(end, getResources().getStringArray(R.array.fileEndingPdf))) {
					startActivity(OpenFiles.getPdfFileIntent(path));
				} else if (checkEndsWithInStringArray(end, getResources().getStringArray(R.array.fileEndingWord))) {
					startActivity(OpenFiles.getWordFileIntent(path));
				} else if (checkEndsWithInStringArray(end, getResources().getStringArray(R.array.fileEndingExcel))) {
					startActivity(OpenFiles.getExcelFileIntent(path));
				} else if (checkEndsWithInStringArray(end, getResources().getStringArray(R.array.fileEndingPPT))) {
					startActivity(OpenFiles.getPPTFileIntent(path));
				}
				// The result comes back as a message to mHandlerUploadRecord, which marks the
				// clicked row as read.
				Control.getControl().getElearningService().uploadLearnRecord(getActivity(),mHandlerUploadRecord,courseware.getCourseId(),courseware.getCoursewareCode(),courseware.getCoursewareName(),courseware.getCourseName(),courseware.getCoursewareId());
			} catch (Exception e) {
				// Any exception shows a toast, including the case where no app can handle the
				// intent. Because startActivity comes first, the upload is skipped when it throws.
				Tool.showToast(R.string.no_soaft);
			}
		}
	}
	
	/**
	 * 判断课件文件是否存在 ~/syrevel/course/(课件id)/index.(文件后缀(name))
	 * 
	 * @param url : 课件网址
	 * @param id : 课件id
	 * @return 课件本地文件
	 */
	private File isCache(String url, String id) {
		// The local file is index.<ext> under the courseware id folder. Zip attachments map to
		// index.html, because they are unzipped there. For example, "x.zip" with id "42" gives
		// syrevel/course/42/index.html.
		String name = "";
		if (url != null) {
			name = url.substring(url.lastIndexOf(".") + 1);
			if (name.equals("zip")) {
				name = "html";
			}
		}
		File file = new File(Environment
				.getExternalStorageDirectory()
				+ "/syrevel/course/"
				+ id
				+ "/index" + "." + name);
		// Checking for the file also creates the id folder when it is missing, if that folder
		// stays inside the course base.
		if (!file.exists()) {
			File f = new File(Environment
					.getExternalStorageDirectory()
					+ "/syrevel/course/" + id);
			if(!f.exists() && isInCourseFolder(f.getPath())){
				f.mkdirs();
			}
		}
		return file;
	}
	
	/**
	 * 如果课件缓存则打开课件，否则下载课件
	 * 
	 * @param courseware : 课件
	 * @param file : 课件文件
	 */
	private void openOrDownload(Courseware courseware, File file) {
		// The url must be non-null. Both callers in the adapter check getAttachPath before
		// calling.
		String url = courseware.getAttachPath();
		String guid = courseware.getCoursewareId();
		File f = new File(Environment
				.getExternalStorageDirectory()
				+ "/syrevel/course");
		if (!f.exists()) {
			f.mkdirs();
		}
		// 取得文件扩展名。
		String temp = url.substring(url.lastIndexOf("."));
		// A cached file is opened at once. Otherwise the attachment is downloaded to index plus
		// its extension in the id folder.
		if (file.exists()) {
			watchCourseWare(file.getAbsolutePath(), courseware);
		} else {
			File f1 = new File(Environment.getExternalStorageDirectory() + "/syrevel/course" + "/" + guid);
			// Both the folder and the final file must resolve inside the course base. Otherwise
			// the method returns without creating or downloading anything.
			if (!isInCourseFolder(f1.getPath()) || !isInCourseFolder(f1.getPath() + "/index" + temp)) {
				return;
			}
			if(!f1.exists()){
				f1.mkdirs();
			}
			try {
				// The whole URL is encoded, then ':', '/', '?', '=', '&' and existing '%' escapes
				// are restored and spaces become %20 instead of '+'. "a b/c.pdf" becomes
				// "a%20b/c.pdf". Other reserved characters stay encoded.
				download(
						URLEncoder.encode(url,"utf-8")
						.replaceAll("\\+", "%20")
						.replaceAll("%3A", ":")
						.replaceAll("%2F", "/")
						.replaceAll("%3F", "?")
						.replaceAll("%3D", "=")
						.replaceAll("%26", "&")
						.replaceAll("%25([0-9A-Fa-f]{2})", "%$1"), 
						f1.getPath() + "/index" + temp,
						guid,
						courseware.getCoursewareName());
			} catch (UnsupportedEncodingException e) {
			}
		}
	}
	
	/**
	 * 下载课件
	 * @param url 下载课件的路径
	 * @param path 课件本地路径
	 * @param guid 课件ID
	 * @param courseName 课件名称
	 */
	private void download(final String url, final String path, final String guid,String courseName) {
		// Same guard as openOrDownload, since the pdf branch in the adapter calls download
		// directly.
		if (!isInCourseFolder(path)) {
			return;
		}
		// 下载
    	final DownloadProgressDialog pDialog = new DownloadProgressDialog(getActivity(),R.style.download_progressbar);
		// Data goes to path plus ".tmp" and is renamed only on success, so isCache never sees a
		// partial download as present.
		mHandlerAFinal = mFinalHttp.download(url,
				path + ".tmp",
				true,
				new AjaxCallBack<File>() {

					@Override
					public void onLoading(long count, long current) {
						// FinalHttp reports the total first and the bytes so far second, while the
						// dialog takes them in the opposite order.
						pDialog.setProgress(current,count);
					}

					@Override
					public void onSuccess(File t) {
						super.onSuccess(t);
						new File(path + ".tmp").renameTo(new File(path));
						Message msg = new Message();
						// 如果是.zip解压。
						if (url.contains(".zip")) {
							msg.what = 1;
						} else {
							msg.what = 2;
						}
						msg.getData().putString("path", path);
						msg.getData().putString("guid", guid);
						// The result goes through mHandlerDownload so the icon and toast updates
						// run on that Handler's thread.
						mHandlerDownload.sendMessage(msg);
						pDialog.dismiss();
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Message msg = new Message();
						msg.getData().putString("message", strMsg);
						msg.what = -1;
						mHandlerDownload.sendMessage(msg);
						pDialog.dismiss();
					}

				});
		pDialog.setmHandler(mHandlerAFinal);
		pDialog.setName(courseName);
		pDialog.show();
	}
	
	/**
	 * 下载完成后操作
	 */
	private Handler mHandlerDownload = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 是压缩文件
				String path = msg.getData().getString("path");
				String guid = msg.getData().getString("guid");
				// Extraction goes into the courseware's own folder, where isCache looks for
				// index.html for zip attachments.
				String unzipDir = Environment.getExternalStorageDirectory()
						+ "/syrevel/course/"
						+ guid
						+ File.separator;
				if (!isInCourseFolder(unzipDir)) {
					BaseHelper.closeProgress(mProgress);
					break;
				}
				DecompressZip dz = new DecompressZip(path,
						unzipDir
				);
				try {
					dz.unzip();
					// The download icon changes only after extraction succeeds. A failed unzip
					// leaves it unchanged and shows a toast.
					if (null!=mImgviewDownload) {
						mImgviewDownload.setImageResource(R.drawable.button_downloaded);
					}
				} catch (Exception e) {
					Tool.showToast(R.string.Unpack_the_failure);
				}
				BaseHelper.closeProgress(mProgress);
				break;
			case 2:// 不是压缩文件
				BaseHelper.closeProgress(mProgress);
				if (null!=mImgviewDownload) {
					mImgviewDownload.setImageResource(R.drawable.button_downloaded);
				}
				Tool.showToast(R.string.download_success);
				break;
			case -1: // 下载失败
				BaseHelper.closeProgress(mProgress);
				// The server message is shown, with an empty default when none was sent.
				Tool.showToast(msg.getData().getString("message", ""));
				break;
			default:
				break;
			}
		}

	};
	
	/**
	 * 修改课件是否已看后的刷新
	 */
	private Handler mHandlerUploadRecord = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The progress dialog is closed for every message, before the code is examined.
			BaseHelper.closeProgress(mProgress);
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 1:
				if (bundle.getBoolean("isSuccess")) {
					if(null!=mImgviewIsRead){
						mImgviewIsRead.setImageResource(R.drawable.icon_read_coursware);
						if (null!=mCoursewareClicked) {
							// The model is updated too, so the row keeps the read icon when it is
							// bound again.
							mCoursewareClicked.setIsRead(true);
						}
					}
				}else{
					Tool.showToast(bundle.getString("response", ""));
				}
				break;
			case 2:
				Tool.showToast(bundle.getString("response",""));
				break;
			case 3:
				String strError = bundle.getString("errorDesc", "");
				Tool.showToast(strError);
				break;
			default:
				break;
			}
		}
	};
}
