/*
 * Binds a list of task comment records to the rows of the comment list shown by
 * TaskCommentInforActivity. getView reuses each row through a Holder kept in the view's tag and
 * loads the commenter's avatar through ImageLoader, or shows a default drawable when there is no
 * image URL. It colours names by rank, shows the reply label and target name only for replies, and
 * turns the add date into a friendly string through RVDateTime. Tapping an avatar opens
 * UserDetailInfoActivity for that comment's user. The list is held by reference, and the setter
 * only swaps that reference without refreshing the list view.
 */
package com.syrevel.retailplus.task.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrevel.retailplus.R;
import com.syrevel.retailplus.main.UserDetailInfoActivity;
import com.syrevel.retailplus.task.TaskCommentInforActivity;
import com.syrevel.retailplus.task.pojo.TaskCommentDetailObject;
import com.syrevel.retailplus.universalimageloader.core.DisplayImageOptions;
import com.syrevel.retailplus.universalimageloader.core.ImageLoader;
import com.syrevel.retailplus.universalimageloader.core.assist.FailReason;
import com.syrevel.retailplus.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.syrevel.util.RVDateTime;

import java.text.ParseException;
import java.util.List;

public class TaskCommentInforAdapter extends BaseAdapter {
	/**
	 * Read by position on every bind, so getCount and getView both depend on it being non-null.
	 */
	private List<TaskCommentDetailObject> mTaskCommentDetailObjects;

	/**
	 * Same pattern as the one passed to RVDateTime.parseDate in getView.
	 */
	private static final String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Built once and shared by every avatar load: memory and disk caching on, and RGB_565
	 * decoding, which stores 2 bytes per pixel instead of the 4 used by ARGB_8888.
	 */
	private DisplayImageOptions mOptions;
	private TaskCommentInforActivity taskCommentInforActivity;

	public TaskCommentInforAdapter(
			TaskCommentInforActivity taskCommentInforActivity,
			List<TaskCommentDetailObject> Objects) {
		this.mTaskCommentDetailObjects = Objects;
		this.taskCommentInforActivity = taskCommentInforActivity;
		mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	@Override
	public int getCount() {
		return mTaskCommentDetailObjects.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position index itself, not the record; callers that need the record use
		// getData instead.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	public List<TaskCommentDetailObject> getmTaskCommentDetailObjects() {
		return mTaskCommentDetailObjects;
	}

	public void setmTaskCommentDetailObjects(
			List<TaskCommentDetailObject> taskCommentDetailObjects) {
		this.mTaskCommentDetailObjects = taskCommentDetailObjects;
	}

	public TaskCommentDetailObject getData(int position) {
		// Throws IndexOutOfBoundsException for a position outside the current list.
		return this.mTaskCommentDetailObjects.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A new row inflates its layout and caches its six views in a Holder; a recycled row gets
		// them back from its tag, so every field below must be reset on each bind.
		if (convertView == null) {
			holder = new Holder();
			convertView = taskCommentInforActivity.getLayoutInflater().inflate(
					R.layout.task_comment_information_item, null);
			holder.mImgPhoto = (ImageView) convertView
					.findViewById(R.id.task_comment_head_s_img_photo);
			holder.mTxtName = (TextView) convertView
					.findViewById(R.id.task_comment_head_s_txt_name);
			holder.mTxtReply = (TextView) convertView
					.findViewById(R.id.task_comment_head_txt_reply);
			holder.mTxtReplyName = (TextView) convertView
					.findViewById(R.id.task_comment_head_txt_replyname);
			holder.mTxtdate = (TextView) convertView
					.findViewById(R.id.task_comment_head_txt_date);
			holder.mTxtContent = (TextView) convertView
					.findViewById(R.id.task_comment_head_txt_content);
			convertView.setTag(holder);
		} else
			holder = (Holder) convertView.getTag();

		// A null avatar URL shows the default head drawable instead, so a recycled row never keeps
		// a previous user's picture.
		if (this.mTaskCommentDetailObjects.get(position).getCommentUserImg() != null)
			ImageLoader.getInstance().displayImage(
					this.mTaskCommentDetailObjects.get(position).getCommentUserImg(),
					holder.mImgPhoto, this.mOptions,
					new SimpleImageLoadingListener() {
						public void onLoadingComplete(String imageUri, View v,
								Bitmap loadedImage) {
							// The failed and started callbacks below are empty, so no fallback
							// image is set when a load fails.
							holder.mImgPhoto.setImageBitmap(loadedImage);

						}

						@Override
						public void onLoadingFailed(String imageUri, View v,
								FailReason failReason) {

						}

						@Override
						public void onLoadingStarted(String imageUri, View v) {

						}
					});

		else {
			holder.mImgPhoto.setImageResource(R.drawable.image_head_p3);
		}

		// The listener is replaced on every bind and captures this position, so a recycled row
		// opens the user of the record it now shows. isShowTool is passed as false.
		holder.mImgPhoto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(TaskCommentInforAdapter.this.taskCommentInforActivity, UserDetailInfoActivity.class);
				intent.putExtra("isShowTool", false);
				intent.putExtra("userId", TaskCommentInforAdapter.this.mTaskCommentDetailObjects.get(position).getCommentUser());
				TaskCommentInforAdapter.this.taskCommentInforActivity.startActivity(intent);
			}
		});

		// Rank 1 is purple, 2 orange, 3 blue, 4 green, and any other value, such as 0 or 5, gets
		// white_percent_of_seven. Every case ends in break, so placing default first does not
		// change the result.
		switch (this.mTaskCommentDetailObjects.get(position).getCommentUserRank()) {
		default:
			holder.mTxtName.setTextColor(taskCommentInforActivity
					.getResources().getColor(
							R.color.white_percent_of_seven));
			break;


		case 4:
			holder.mTxtName.setTextColor(taskCommentInforActivity
					.getResources().getColor(R.color.green));
			break;

		case 3:
			holder.mTxtName.setTextColor(taskCommentInforActivity
					.getResources().getColor(R.color.blue));
			break;

		case 2:
			holder.mTxtName.setTextColor(taskCommentInforActivity
					.getResources().getColor(R.color.orange));
			break;

		case 1:
			holder.mTxtName.setTextColor(taskCommentInforActivity
					.getResources().getColor(R.color.purple));
			break;
		}
		// 判断是回复还是单独发表评论
		if ((this.mTaskCommentDetailObjects.get(position).getReplyToUserName() != null)
				&& (this.mTaskCommentDetailObjects.get(position)
						.getReplyToUserName().length() > 0)) {
			// In a reply the commenter's name has no colon, because the colon goes after the
			// target name instead; the row then reads name, reply label, "target:".
			if (this.mTaskCommentDetailObjects.get(position)
					.getCommentUserName() != null)
				holder.mTxtName.setText(this.mTaskCommentDetailObjects.get(
						position).getCommentUserName());
			else
				holder.mTxtName.setText("");
			holder.mTxtReply.setVisibility(View.VISIBLE);
			holder.mTxtReplyName.setVisibility(View.VISIBLE);
			holder.mTxtReplyName.setText(this.mTaskCommentDetailObjects.get(
					position).getReplyToUserName() + ":");

			// The reply target's name uses the same rank-to-colour mapping as the commenter's
			// name.
			switch (this.mTaskCommentDetailObjects.get(position)
					.getReplyToUserRank()) {
			default:
				holder.mTxtReplyName.setTextColor(this.taskCommentInforActivity
						.getResources().getColor(
								R.color.white_percent_of_seven));
				break;

			case 4:
				holder.mTxtReplyName
						.setTextColor(this.taskCommentInforActivity
								.getResources().getColor(R.color.green));
				break;

			case 3:
				holder.mTxtReplyName.setTextColor(this.taskCommentInforActivity
						.getResources().getColor(R.color.blue));
				break;

			case 2:
				holder.mTxtReplyName.setTextColor(this.taskCommentInforActivity
						.getResources().getColor(R.color.orange));
				break;

			case 1:
				holder.mTxtReplyName.setTextColor(this.taskCommentInforActivity
						.getResources().getColor(R.color.purple));
				break;
			}
		} else {
			// A standalone comment puts the colon after the commenter's own name and hides both
			// reply views, which a recycled reply row may still show.
			if (this
					.mTaskCommentDetailObjects.get(position)
					.getCommentUserName() != null)
				holder.mTxtName
						.setText(this.mTaskCommentDetailObjects.get(position)
								.getCommentUserName() + ":");
			else
				holder.mTxtName.setText("");
			holder.mTxtReply.setVisibility(View.GONE);
			holder.mTxtReplyName.setVisibility(View.GONE);
		}
		// The returned instance is discarded; the call only runs before the static parse and
		// format calls below.
		RVDateTime.getInstance(this.taskCommentInforActivity);

		// addDate's toString() must match yyyy-MM-dd HH:mm:ss. On a ParseException the stack trace
		// is printed and the date view is cleared.
		try {
			holder.mTxtdate.setText(RVDateTime.RVfriendlyFormat(RVDateTime
					.parseDate(this.mTaskCommentDetailObjects.get(position)
							.getAddDate().toString(), "yyyy-MM-dd HH:mm:ss")));
		} catch (ParseException e) {
			e.printStackTrace();
			holder.mTxtdate.setText(null);
		}

		// A null comment clears the text so a recycled row does not keep the previous comment.
		if(this.mTaskCommentDetailObjects.get(position).getComment()!=null){
			holder.mTxtContent.setText(this.mTaskCommentDetailObjects.get(position).getComment());
		} else {
			holder.mTxtContent.setText("");
		}
		return convertView;

	}

	/**
	 * Per-row cache of the views looked up once at inflation, stored as the row view's tag.
	 */
	class Holder {
		private ImageView mImgPhoto;
		private TextView mTxtContent;
		private TextView mTxtReply;
		private TextView mTxtReplyName;
		private TextView mTxtName;
		private TextView mTxtdate;
	}
}
