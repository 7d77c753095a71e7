/*
 * Feeds an expandable list whose groups are manual categories and whose children are the files in
 * each category, drawing a title and arrow for each group and a type icon, name and size for each
 * child. Tapping a child looks for a local copy of its file in a fixed folder on external storage.
 * If the copy is there, it is opened through an intent chosen by its file ending. Otherwise a
 * DOWNLOAD_ING message carrying the local path, file name, encoded URL and manual goes to the
 * handler supplied by the owner, which downloads the file and then calls watchCourseWare. Each
 * category's isExpand flag is shared state: the list's expand and collapse callbacks set it, and
 * the group view reads it.
 */
package com.module.retail.annex;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrevel.bo.entitys.NewVisual.GuideManual;
import com.syrevel.bo.entitys.NewVisual.ManualCategory;
import com.syrevel.retailplus.R;
import com.syrevel.util.OpenFiles;
import com.syrevel.util.Tool;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

public class VMAnnexAdapter extends BaseExpandableListAdapter {
	/**
	 * These are the what values of messages sent to the download handler. DOWNLOAD_ERROR carries
	 * only the manual, while DOWNLOAD_ING also carries param, name and url.
	 */
	protected static final int DOWNLOAD_ERROR = 0;
	protected static final int DOWNLOAD_ING = 1;
	private List<ManualCategory> mManualCategories;
	private Context mContext;
	private Handler mHandlerDownload;
	/**
	 * Folder where downloaded files are kept under the last segment of their URL; it is checked,
	 * and if needed created, on every child click.
	 */
	private File mFileDestDir = new File(Environment
			.getExternalStorageDirectory()
			+ "/syrevel/visual");

	VMAnnexAdapter(Context context,
			List<ManualCategory> manualCategories, Handler mHandlerDownload) {
		this.mManualCategories = manualCategories;
		this.mContext = context;
		this.mHandlerDownload = mHandlerDownload;
	}

	@Override
	public int getGroupCount() {
		// A null list counts as empty, so no groups are shown until categories are given.
		if (mManualCategories == null || mManualCategories.size() == 0) {
			return 0;
		} else {
			return mManualCategories.size();
		}
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A category with a null or empty manuals array shows no children.
		if (mManualCategories.get(groupPosition).getManuals() == null
				|| mManualCategories.get(groupPosition).getManuals().length == 0) {
			return 0;
		} else {
			return mManualCategories.get(groupPosition).getManuals().length;
		}
	}

	/**
	 * Item and id lookups go unused: objects are null, every id is 0 and ids are not stable.
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Rows are recycled: a new row is inflated once and its views are cached in a holder kept
		// as the tag, and a reused row gets that holder back from its tag.
		GroupViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.vm_item_guidemanual, null);
			holder = new GroupViewHolder();
			holder.tvTag = (TextView) convertView
					.findViewById(R.id.vm_item_guidemanual_tv_title);
			holder.ivArrow = (ImageView) convertView
					.findViewById(R.id.vm_item_guidemanual_iv_arrow);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		holder.tvTag.setText(mManualCategories.get(groupPosition).getName());
		// The arrow follows the category's isExpand flag, which onGroupExpanded and
		// onGroupCollapsed keep in step with the list.
		if (mManualCategories.get(groupPosition).isExpand()) {
			holder.ivArrow.setImageResource(com.syrevel.rpsdk.R.drawable.icon_dm_up);
		} else {
			holder.ivArrow.setImageResource(com.syrevel.rpsdk.R.drawable.icon_dm_down);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_checklist_attach, null);
			holder = new ChildViewHolder();
			holder.ivType = (ImageView) convertView
					.findViewById(R.id.vm_itemchild_guidemanual_iv_type);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.vm_itemchild_guidemanual_tv_title);
			holder.tvSize = (TextView) convertView
					.findViewById(R.id.vm_itemchild_guidemanual_tv_size);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		final GuideManual manual = mManualCategories.get(groupPosition)
				.getManuals()[childPosition];
		// The first ending list that matches picks the icon, checked in the order PDF, Word,
		// Excel, PPT, video, image; a URL matching none gets the generic icon.
		if (checkEndsWithInStringArray(manual.getFileUrl(), mContext
				.getResources().getStringArray(R.array.fileEndingPdf))) {
			holder.ivType.setImageResource(com.syrevel.rpsdk.R.drawable.icon_dm_pdf);
		} else if (checkEndsWithInStringArray(manual.getFileUrl(), mContext
				.getResources().getStringArray(R.array.fileEndingWord))) {
			holder.ivType.setImageResource(com.syrevel.rpsdk.R.drawable.icon_dm_doc);
		} else if (checkEndsWithInStringArray(manual.getFileUrl(), mContext
				.getResources().getStringArray(R.array.fileEndingExcel))) {
			holder.ivType.setImageResource(com.syrevel.rpsdk.R.drawable.icon_dm_excel);
		} else if (checkEndsWithInStringArray(manual.getFileUrl(), mContext
				.getResources().getStringArray(R.array.fileEndingPPT))) {
			holder.ivType.setImageResource(com.syrevel.rpsdk.R.drawable.icon_dm_ppt);
		} else if (checkEndsWithInStringArray(manual.getFileUrl(), mContext
				.getResources().getStringArray(R.array.fileEndingVideo))) {
			holder.ivType.setImageResource(com.syrevel.rpsdk.R.drawable.icon_dm_video);
		} else if (checkEndsWithInStringArray(manual.getFileUrl(), mContext
				.getResources().getStringArray(R.array.fileEndingImage))) {
			holder.ivType.setImageResource(com.syrevel.rpsdk.R.drawable.icon_dm_image);
		} else {
			holder.ivType.setImageResource(com.syrevel.rpsdk.R.drawable.icon_dm_other);
		}
		holder.tvTitle.setText(manual.getName());
		setFileSize(holder.tvSize, manual.getFileSize());
		// Taps are handled by this listener on the row, since isChildSelectable returns false.
		convertView.setOnClickListener(v -> {
			String state = Environment.getExternalStorageState();
			// Without mounted external storage nothing is opened or downloaded; only a toast is
			// shown.
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				try {
					// Makes sure the destination is a usable directory: a missing one is created,
					// and an existing entry that is not executable or not a directory is deleted
					// and created again.
					if (!mFileDestDir.exists()) {
						mFileDestDir.mkdirs();
					} else if (!mFileDestDir.canExecute()) {
						mFileDestDir.delete();
						mFileDestDir.mkdirs();
					} else if (!mFileDestDir.isDirectory()) {
						mFileDestDir.delete();
						mFileDestDir.mkdirs();
					}
					String filePath = mFileDestDir
							+ "/"
							+ manual.getFileUrl().substring(
									manual.getFileUrl().lastIndexOf("/") + 1);
					File file = new File(filePath);
					if (file.exists()) {
						watchCourseWare(filePath);
					} else {
						Message msg = new Message();
						msg.what = DOWNLOAD_ING;
						msg.getData().putString("param", filePath);
						msg.getData().putString("name", file.getName());
						String encodedUrl = URLEncoder.encode(
								manual.getFileUrl(), "utf-8").replaceAll(
								"\\+", "%20");
						encodedUrl = encodedUrl.replaceAll("%3A", ":");
						encodedUrl = encodedUrl.replaceAll("%2F", "/").replaceAll("%3F", "?").replaceAll("%3D", "=").replaceAll("%26", "&").replaceAll("%25([0-9A-Fa-f]{2})", "%$1");
						msg.getData().putString("url", encodedUrl);
						msg.getData().putSerializable("manual", manual);
						mHandlerDownload.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.getData().putSerializable("manual", manual);
					msg.what = DOWNLOAD_ERROR;
					mHandlerDownload.sendMessage(msg);
				}
			} else {
				Tool.showToast(com.syrevel.rpsdk.R.string.sdcard_not_exist);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		// The list calls this on expand, and getGroupView reads the flag to choose the up or down
		// arrow.
		mManualCategories.get(groupPosition).setIsExpand(true);
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		mManualCategories.get(groupPosition).setIsExpand(false);

	}

	/**
	 * Only swaps the backing list; it does not notify the list view of the change.
	 */
	public void setmManualCategories(List<ManualCategory> manualCategories) {
		this.mManualCategories = manualCategories;
	}

	class GroupViewHolder {
		TextView tvTag;
		ImageView ivArrow;
	}

	class ChildViewHolder {
		private ImageView ivType;
		private TextView tvTitle;
		private TextView tvSize;
	}

	/**
	 * 设置文件大小
	 */
	private void setFileSize(TextView textView, float size) {
		// Without a view there is nothing to set.
		if (textView == null) {
			return;
		}
		// The size is read as megabytes, matching the 'M' suffix. Times 1024 it gives kilobytes,
		// shown truncated below 1000: 0.5 gives '512K' and 0.9765 gives '999K'. From 1000K up the
		// raw value is shown, so 1.0 gives '1.0M'.
		float fileSize = 1024 * size;
		if (fileSize < 1000) {
			int s = (int) fileSize;
			textView.setText(String.valueOf(s + "K"));
		} else {
			textView.setText(String.valueOf(size + "M"));
		}
	}

	/**
	 * 判断字符串是否以字符数组中的某个元素结尾
	 */
	private boolean checkEndsWithInStringArray(String sourceString,
			String[] substring) {
		// Only the source is lowercased, so array entries must be lowercase to match. sourceString
		// must not be null, and an empty array gives false.
		for (String tempString : substring) {
			if (sourceString.toLowerCase().endsWith(tempString)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 观看课件, 判断文件类型，调用相应软件观看
	 * 
	 * @param path 本地文件路径
	 */
	public void watchCourseWare(String path) {
		if (path == null) {
			return;
		}
		try {

			// Endings are tried in this fixed order and the first match picks the intent; a path
			// matching no list is left unopened with no message.
			if (checkEndsWithInStringArray(path, mContext.getResources()
					.getStringArray(R.array.fileEndingImage))) {
				Intent intent = OpenFiles.getImageFileIntent(path);
				mContext.startActivity(intent);
			}

			else if (checkEndsWithInStringArray(path, mContext.getResources()
					.getStringArray(R.array.fileEndingWebText))) {
				Intent intent = OpenFiles.getHtmlFileIntent(path);
				mContext.startActivity(intent);
			}

			else if (checkEndsWithInStringArray(path, mContext.getResources()
					.getStringArray(R.array.fileEndingPackage))) {
				Intent intent = OpenFiles.getApkFileIntent(path);
				mContext.startActivity(intent);
			}

			else if (checkEndsWithInStringArray(path, mContext.getResources()
					.getStringArray(R.array.fileEndingAudio))) {
				Intent intent = OpenFiles.getAudioFileIntent(path);
				mContext.startActivity(intent);
			}

			else if (checkEndsWithInStringArray(path, mContext.getResources()
					.getStringArray(R.array.fileEndingVideo))) {
				Intent intent = OpenFiles.getVideoFileIntent(path);
				mContext.startActivity(intent);
			}

			else if (checkEndsWithInStringArray(path, mContext.getResources()
					.getStringArray(R.array.fileEndingText))) {
				Intent intent = OpenFiles.getTextFileIntent(path);
				mContext.startActivity(intent);
			}

			else if (checkEndsWithInStringArray(path, mContext.getResources()
					.getStringArray(R.array.fileEndingPdf))) {
				Intent intent = OpenFiles.getPdfFileIntent(path);
				mContext.startActivity(intent);
			}

			else if (checkEndsWithInStringArray(path, mContext.getResources()
					.getStringArray(R.array.fileEndingWord))) {
				Intent intent = OpenFiles.getWordFileIntent(path);
				mContext.startActivity(intent);
			}

			else if (checkEndsWithInStringArray(path, mContext.getResources()
					.getStringArray(R.array.fileEndingExcel))) {
				Intent intent = OpenFiles.getExcelFileIntent(path);
				mContext.startActivity(intent);
			}

			else if (checkEndsWithInStringArray(path, mContext.getResources()
					.getStringArray(R.array.fileEndingPPT))) {
				Intent intent = OpenFiles.getPPTFileIntent(path);
				mContext.startActivity(intent);
			}

		} catch (Exception e) {
			// failures to open the file are reported to the user
			e.printStackTrace();
			Tool.showToast(R.string.no_soaft);
		}

	}
}
