/*
 * Binds each Courseware to a row showing its name, a code label, its description, a thumbnail
 * loaded through Picasso, a downloaded icon and a learned icon. Row actions are passed to the
 * owning CourseFragment. The download icon calls openOrDownload. A row click opens a cached file,
 * shows image attachments in LookPictureActivity, hands zip courseware to watchCourseWare by its
 * HTML path, or downloads any other type into the course folder. isInCourseFolder checks each
 * download target before the download starts.
 */
package com.syrevel.retailplus.elearning;

import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrevel.bo.entitys.elearning.Courseware;
import com.syrevel.retailplus.LookPictureActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.Tool;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CourseNewViewAdapter extends BaseQuickAdapter<Courseware, BaseViewHolder> {
	private CourseFragment fragment;

	/**
	 * Private, so the row layout is always the one fixed by the public constructor below.
	 */
	private CourseNewViewAdapter(int layoutResId, List<Courseware> data, CourseFragment fragment) {
		super(layoutResId, data);
		this.fragment = fragment;
	}

	public CourseNewViewAdapter(List<Courseware> data, CourseFragment fragment) {
		this(R.layout.item_course_newview, data, fragment);
	}

	@Override
	protected void convert(BaseViewHolder holder, final Courseware item) {
		holder.setText(R.id.course_name_tv, item.getCoursewareName());

		// The label starts with the localized prefix, and the code is appended only when it is
		// non-null.
		String itemText = mContext.getResources().getString(R.string.Courseware_number);
		if (item.getCoursewareCode() != null) {
			itemText += item.getCoursewareCode();
		}
		holder.setText(R.id.course_code_tv, itemText);

		holder.setText(R.id.course_content_tv, item.getCoursewareDesc());

		ImageView mImgview = holder.getView(R.id.course_iv);
		String mImgUrl = item.getThumbImg();
		if (mImgUrl == null || mImgUrl.equals("")) {
			// Cancelling matters because rows are recycled: a load still pending for the previous
			// item would otherwise replace the default icon after this bind.
			Picasso.get().cancelRequest(mImgview);
			mImgview.setImageResource(R.drawable.icon_elearning);
		} else {
			Picasso.get()
					.load(mImgUrl)
					.placeholder(R.drawable.icon_elearning)
					.error(R.drawable.icon_elearning)
					.into(mImgview);
		}
		final ImageView isRead = holder.getView(R.id.is_read_view);
		final ImageView downIv = holder.getView(R.id.down_iv);

		// Only whether the file returned by the fragment exists is checked here, so the icon
		// reflects what is on disk at bind time.
		final File file = fragment.isCache(item.getAttachPath(), item.getCoursewareId());
		if (file.exists()) {
			downIv.setImageResource(R.drawable.icon_course_downed);
		} else {
			downIv.setImageResource(R.drawable.icon_course_down);
		}

		if (item.isIsRead()) {
			isRead.setImageResource(R.drawable.icon_course_learned);
		} else {
			isRead.setImageResource(R.drawable.icon_course_learning);
		}

		downIv.setOnClickListener(v -> {
			if (item.getAttachPath() != null) {
				// The file is resolved again at click time instead of reusing the bound one, so a
				// download that finished after binding is seen.
				File file1 = fragment.isCache(item.getAttachPath(), item.getCoursewareId());
				fragment.openOrDownload(item.getAttachPath(), item.getCoursewareId(), file1, item.getCoursewareName());
			} else {
				Tool.showToast(R.string.download_path_empty);
			}
		});

		holder.getView(R.id.content_view).setOnClickListener(v -> {
			File file12 = fragment.isCache(item.getAttachPath(), item.getCoursewareId());
			if (file12.exists()) {
				fragment.openOrDownload(item.getAttachPath(), item.getCoursewareId(), file12, item.getCoursewareName());
			} else {
				if (item.getAttachPath() != null) {
					int postion2 = item.getAttachPath().lastIndexOf(".") + 1;
					String temp = item.getAttachPath().substring(postion2);
					if (temp.toLowerCase().equals("jpg") || temp.toLowerCase().equals("jpeg") || temp.toLowerCase().equals("png")) {
						Intent intent = new Intent(mContext, LookPictureActivity.class);
						intent.putExtra("comefrom", "IM群信息头像");
						intent.putExtra("Url", item.getAttachPath());
						mContext.startActivity(intent);
					} else if (temp.toLowerCase().equals("zip")) {
						// Zip attachments are not downloaded from this branch. The HTML path is
						// handed to the fragment instead.
						fragment.watchCourseWare(item.getHtmlPath());
					} else {
						// 下载
						String localPath = Environment.getExternalStorageDirectory() + "/syrevel/course/" + item.getCoursewareId() + "/index." + temp;
						// The id is concatenated into the path. An id whose ".." segments resolve
						// outside the course folder fails this check, and nothing is downloaded.
						if (isInCourseFolder(localPath)) {
							fragment.download(item.getAttachPath(), localPath, item.getCoursewareId(), item.getCoursewareName());
						}
					}
				}
			}
		});
	}

	/**
	 * Both paths are made canonical, so "." and ".." are resolved first. The target passes if it
	 * equals the base or starts with the base plus a separator, so a sibling such as "course2" is
	 * rejected. An IOException counts as outside.
	 */
	private static boolean isInCourseFolder(String path) {
		try {
			String base = new File(Environment.getExternalStorageDirectory(), "syrevel/course").getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.equals(base) || target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}
