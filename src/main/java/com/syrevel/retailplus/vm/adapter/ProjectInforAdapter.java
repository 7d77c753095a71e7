/*
 * Binds a list of Topic entries to rows that each show the topic name and three picture counts
 * styled with HTML. getView inflates the row layout only when no recycled view is given, keeps its
 * four TextViews in a Holder stored as the view's tag, and fills them from the Topic at that
 * position. The isLimit flag set at construction picks one of two label sets: remaining, accepted
 * and target counts when limited, or uploaded, accepted and pending counts otherwise. Each count
 * is wrapped in font and big tags before the formatted string is parsed with Html.fromHtml.
 */
package com.syrevel.retailplus.vm.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrevel.bo.entitys.NewVisual.Topic;
import com.syrevel.retailplus.R;
import com.syrevel.util.SharedPreferencesUtil;

import java.util.List;

public class ProjectInforAdapter extends BaseAdapter {

	private Context mContext;
	private List<Topic> mTopics;
	private boolean mIsLimit;
	private Configuration mConfiguration;
	private SharedPreferences mSharedPreferences;
	private String mLanguage;
	public ProjectInforAdapter(Context context, List<Topic> topics,  boolean isLimit) {
		mContext = context;
		mTopics = topics;
		mIsLimit = isLimit;
		mSharedPreferences = mContext.getSharedPreferences(SharedPreferencesUtil.sLanguage, Context.MODE_PRIVATE);
		mLanguage = mSharedPreferences.getString("language", "");
		mConfiguration = mContext.getResources().getConfiguration();
	}

	@Override
	public int getCount() {
		return mTopics.size();
	}

	@Override
	public Object getItem(int position) {
		return mTopics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// views are looked up once; later calls reuse the Holder kept in the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.vm_adapter_item_projectinfor, null);
			holder.mItemTitle = (TextView) convertView
					.findViewById(R.id.vm_adapter_item_projectinfor_txt_title);
			holder.mItemNoUpLoad = (TextView) convertView
					.findViewById(R.id.vm_adapter_item_projectinfor_txt_no_upload);
			holder.mItemYesUpLoad = (TextView) convertView
					.findViewById(R.id.vm_adapter_item_projectinfor_txt_yes_upload);
			holder.mItemNeedUpLoad = (TextView) convertView
					.findViewById(R.id.vm_adapter_item_projectinfor_txt_need_upload);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// A null Topic leaves the row's texts untouched, so a recycled view keeps whatever it
		// showed before.
		if(mTopics.get(position) != null){
			Topic topic = mTopics.get(position);
			holder.mItemTitle.setText(topic.getTopicName());
			String strNoUploaded;
			String strYesUploaded;
			String strNeedUploaded;
			if (mIsLimit) {
				// Pictures still needed are the target minus those pending and passed: a target of
				// 10 with 3 pending and 4 passed gives 3.
				int remainCount = topic.getPicCount() - (topic.getPendingCount() + topic.getPassCount());//剩余要上传的图片数量
				// Uploading more than the target makes the difference negative, for example target
				// 5 with 4 pending and 3 passed gives -2, so it is clamped to 0.
				if (remainCount < 0) {
					remainCount = 0;
				}
				// Each count is passed as the format argument of a string resource, wrapped in
				// markup that Html.fromHtml later renders as colored, enlarged text.
				strNoUploaded = String.format(mContext.getString(R.string.rp_topic_cell_need_pics), "<font color = #eb4446 ><big><big>" + remainCount + "</big></big></font>");
				strYesUploaded = String.format(mContext.getString(R.string.rp_tiopic_cell_accepted_pics), "<font color = #96aa14 ><big><big>" + topic.getPassCount() + "</big></big></font>");
				strNeedUploaded = String.format(mContext.getString(R.string.rp_topic_cell_target_pics), "<font color = #96aa14 ><big><big>" + topic.getPicCount() + "</big></big></font>");
			} else {
				// Without a limit, the first line shows everything uploaded so far (pending plus
				// passed), and the third line shows the pending count under the not-passed label.
				strNoUploaded = String.format(mContext.getString(R.string.rp_topic_cell_has_upload), "<font color = #96aa14 ><big><big>" + (topic.getPendingCount() + topic.getPassCount()) + "</big></big></font>");
				strYesUploaded = String.format(mContext.getString(R.string.rp_tiopic_cell_accepted_pics), "<font color = #96aa14 ><big><big>" + topic.getPassCount() + "</big></big></font>");
				strNeedUploaded = String.format(mContext.getString(R.string.rp_topic_cell_not_passed), "<font color = #eb4446 ><big><big>" + topic.getPendingCount() + "</big></big></font>");
			}

			holder.mItemNoUpLoad.setText(Html.fromHtml(strNoUploaded));
			holder.mItemYesUpLoad.setText(Html.fromHtml(strYesUploaded));
			holder.mItemNeedUpLoad.setText(Html.fromHtml(strNeedUploaded));

			// LinkMovementMethod lets any links in the parsed HTML respond to taps.
			holder.mItemNoUpLoad.setMovementMethod(LinkMovementMethod.getInstance());
			holder.mItemYesUpLoad.setMovementMethod(LinkMovementMethod.getInstance());
			holder.mItemNeedUpLoad.setMovementMethod(LinkMovementMethod.getInstance());
		}

		return convertView;
	}

	class Holder {
		private TextView mItemTitle;
		private TextView mItemNoUpLoad;
		private TextView mItemYesUpLoad;
		private TextView mItemNeedUpLoad;
	}

}
