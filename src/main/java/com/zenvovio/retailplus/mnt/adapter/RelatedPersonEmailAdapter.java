/*
 * Lists people as rows showing their name and their email address wrapped in angle brackets,
 * reusing recycled rows through a tag holder.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNUser;
import com.syrevel.retailplus.R;

import java.util.List;

public class RelatedPersonEmailAdapter extends BaseAdapter {
	private List<MTNUser> emailUsers;
	private Context mContext;

	public RelatedPersonEmailAdapter(Context context,List<MTNUser> emailUsers) {
		mContext = context;
		this.emailUsers = emailUsers;
	}

	@Override
	public int getCount() {
		// Both a null list and an empty list give zero rows.
		if (emailUsers != null) {
			if (emailUsers.size() > 0) {
				return emailUsers.size();
			}
		}

		return 0;
	}

	@Override
	public Object getItem(int i) {
		return emailUsers.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MTNUser mtnUser = (MTNUser) getItem(position);
		Holder holder;
		// A row view is inflated and its text views looked up only when there is no recycled view;
		// otherwise the holder stored in the tag is reused.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mnt_act_relatedperson_addemailitem, null, false);
			holder.tvName = (TextView) convertView.findViewById(R.id.mnt_act_relatedpersonnel_addemail_tv_name);
			holder.tvEmail = (TextView) convertView.findViewById(R.id.mnt_act_relatedpersonnel_addemail_tv_email);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tvName.setText(mtnUser.getName());
		holder.tvEmail.setText("<"+mtnUser.getEmail()+">");
		return convertView;
	}

	class Holder {
		TextView tvName;
		TextView tvEmail;
	}
}
