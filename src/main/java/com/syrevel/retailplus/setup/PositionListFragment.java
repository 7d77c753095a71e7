/*
 * Lists one user's positions and lets the screen change them. Tapping a row makes it the default,
 * long-pressing a non-default row offers to delete it, and the add row opens AddPositionFragment.
 * mUserDetailInfo is the shared model: the adapter draws from its position array and default id,
 * and each reply handler changes it and then redraws. After a deletion, and on resume, the user
 * detail is fetched again, but only its rank is kept, and it recolours the name. Successful
 * changes set ColleagueFragment.mIsRefresh.
 */
package com.syrevel.retailplus.setup;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovio.retailplus.contacts.fragment.ColleagueFragment;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.GetUserDetailInfoResponseObject;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.entitys.UserPositionList;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.Tool;
import com.syrevel.widget.ReminderDialog;
import com.syrevel.widget.XListView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PositionListFragment extends Fragment implements ActivityInterface
{
	private View mView;
	private RelativeLayout mRelalayoutAddPosition;
	private XListView mXLvi;
	private TextView mTxtName;
	private UserDetailInfo mUserDetailInfo;
	private MyAdapter mAdapter;
	private PopupWindow mPopWindow;
	private DisplayMetrics metrics;
	/**
	 * Index into the position array saved by the long-press. mHandlerDeletePosition removes this
	 * entry when the delete succeeds.
	 */
	private int mIntLongClickPosition;
	/**
	 * Index saved by the tap. mHandlerSetUserDefaultPosition reads it, because the reply itself
	 * carries no row.
	 */
	private int mIntClickPosition;
	private ProgressDialog mProgress;

	public PositionListFragment()
	{
	}

	/**
	 * initData and the adapter read mUserDetailInfo, so this constructor supplies the data the
	 * view is built from. It also goes into the arguments, which Android keeps for a fragment it
	 * makes anew through the no-arg constructor; onCreateView takes it back from there.
	 */
	public PositionListFragment(UserDetailInfo mUserDetailInfo)
	{
		this.mUserDetailInfo = mUserDetailInfo;
		Bundle arguments = new Bundle();
		arguments.putSerializable("mUserDetailInfo", mUserDetailInfo);
		setArguments(arguments);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		((UserProfileActivity) getActivity()).mainTitlebar.getmTxtCenter().setText(R.string.Position_Management);
		if (mAdapter != null)
		{
			// Only runs once initData has made an adapter. It redraws from mUserDetailInfo, the
			// same object handed to AddPositionFragment, and then fetches the rank again.
			mAdapter.notifyDataSetChanged();
			Control.getControl()
					.getUserService()
					.getElseUserDetailInfo(getActivity(),
							mHandlerUpdateUserRank, mUserDetailInfo.getUserId());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		if (mUserDetailInfo == null)
		{
			mUserDetailInfo = (UserDetailInfo) getArguments().getSerializable("mUserDetailInfo");
		}
		this.mView = inflater.inflate(R.layout.position_list, container, false);
		findView();
		initData();
		addAction();
		// Retained, as UserProfileFragment is, so mUserDetailInfo outlives a configuration change.
		setRetainInstance(true);
		return mView;
	}

	@Override
	public void findView()
	{
		mRelalayoutAddPosition = (RelativeLayout) mView.findViewById(R.id.position_list_relalayout_addposition);
		mXLvi = (XListView) mView.findViewById(R.id.position_list_lvi);
		mTxtName = (TextView) mView.findViewById(R.id.position_list_txt_name);
	}

	@Override
	public void initData()
	{
		metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mXLvi.setPullRefreshEnable(false);
		// With a null or empty position array no adapter is set, so getCount never reads a null
		// array.
		if (this.mUserDetailInfo.getUserPositionList() != null && this.mUserDetailInfo.getUserPositionList().length > 0)
		{
			this.mAdapter = new MyAdapter();
			this.mXLvi.setAdapter(mAdapter);
		}
		this.mTxtName.setText(this.mUserDetailInfo.getFirstName());
		setNameColor();
	}

	@Override
	public void addAction()
	{
		this.mRelalayoutAddPosition.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FragmentTransaction mFragmentTransaction = getActivity().getFragmentManager().beginTransaction();
				// The new fragment gets the same mUserDetailInfo reference, and the Activity keeps
				// a handle to it.
				AddPositionFragment mAddPositionFragment = new AddPositionFragment(mUserDetailInfo);
				((UserProfileActivity) getActivity()).mAddPositionFragment = mAddPositionFragment;
				// Replace, together with the back stack, means Back removes AddPositionFragment
				// and brings this list back.
				mFragmentTransaction.replace(R.id.account_management_ll, mAddPositionFragment);
				mFragmentTransaction.addToBackStack(null);
				mFragmentTransaction.commitAllowingStateLoss();

			}
		});

		this.mXLvi.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				mProgress = BaseHelper.showProgress(getActivity(), null, "", false, true);
				// Rows are offset by one from array indices: the row at position 1 is
				// getUserPositionList()[0].
				mIntClickPosition = position - 1;
				Control.getControl()
						.getUserService()
						.setUserDefaultPosition(
								getActivity(),
								mHandlerSetUserDefaultPosition,
								mUserDetailInfo.getUserId(),
								mUserDetailInfo.getUserPositionList()[position - 1].getPostionId());
			}
		});
		this.mXLvi.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// The current default position can never be deleted. When no default is set, any
				// row can be.
				if ((mUserDetailInfo.getDefaultPositionId() == null)
						|| !(mUserDetailInfo.getDefaultPositionId()
								.equals(mUserDetailInfo.getUserPositionList()[position - 1]
										.getPostionId())))
				{
					mIntLongClickPosition = position - 1;
					initDelete(mUserDetailInfo.getUserPositionList()[position - 1].getPostionId());
				}
				// Returning true consumes the long press, so the same touch does not also fire the
				// item click that changes the default.
				return true;
			}
		});
	}

	/**
	 * Draws one row per entry in mUserDetailInfo's position array. getItem and getItemId are not
	 * used for lookups; the click listeners index the array directly.
	 */
	class MyAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return mUserDetailInfo.getUserPositionList().length;
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			Holder holder;
			if (convertView == null)
			{
				convertView = getActivity().getLayoutInflater().inflate(R.layout.position_list_item, null);
				holder = new Holder();
				holder.txtRank = (TextView) convertView.findViewById(R.id.position_list_item_txt_rank);
				holder.txtRole = (TextView) convertView.findViewById(R.id.position_list_item_txt_role);
				holder.txtPosition = (TextView) convertView.findViewById(R.id.position_list_item_txt_position);
				holder.linRank = (LinearLayout) convertView.findViewById(R.id.position_list_item_linlayout_rank);
				// The layout's own colours and background are captured once, before any
				// recolouring. The default-rank branch can then restore them on a recycled row.
				holder.defaultRoleColors = holder.txtRole.getTextColors();
				holder.defaultPositionColors = holder.txtPosition.getTextColors();
				holder.defaultRankBackground = holder.linRank.getBackground();
				holder.txtLine = (TextView) convertView.findViewById(R.id.position_list_item_txt_line);
				convertView.setTag(holder);
			}
			else
			{
				holder = (Holder) convertView.getTag();
			}
			// 设置senior color
			switch (mUserDetailInfo.getUserPositionList()[position].getRank())
			{
				case 1:
					holder.txtRank.setBackgroundResource(R.color.purple);
					break;
				case 2:
					holder.txtRank.setBackgroundResource(R.color.orange);
					break;
				case 3:
					holder.txtRank.setBackgroundResource(R.color.blue);
					break;
				case 4:
					holder.txtRank.setBackgroundResource(R.color.green);
					break;
				default:
					holder.txtRank.setBackgroundResource(R.color.white_percent_of_seven);
					break;

			}
			holder.txtRole.setText(mUserDetailInfo.getUserPositionList()[position].getRoleName());
			holder.txtPosition.setText(mUserDetailInfo.getUserPositionList()[position].getPostionName());
			// 当前选择的岗位
			if (mUserDetailInfo.getUserPositionList()[position].getPostionId()
					.equals(mUserDetailInfo.getDefaultPositionId()))
			{
				switch (mUserDetailInfo.getUserPositionList()[position].getRank())
				{
					case 1:
						holder.txtRole.setTextColor(getResources().getColor(R.color.purple));
						holder.txtPosition.setTextColor(getResources().getColor(R.color.purple));
						holder.linRank.setBackgroundResource(R.color.purple);
						break;
					case 2:
						holder.txtRole.setTextColor(getResources().getColor(R.color.orange));
						holder.txtPosition.setTextColor(getResources().getColor(R.color.orange));
						holder.linRank.setBackgroundResource(R.color.orange);
						break;
					case 3:
						holder.txtRole.setTextColor(getResources().getColor(R.color.blue));
						holder.txtPosition.setTextColor(getResources().getColor(R.color.blue));
						holder.linRank.setBackgroundResource(R.color.blue);
						break;
					case 4:
						holder.txtRole.setTextColor(getResources().getColor(R.color.green));
						holder.txtPosition.setTextColor(getResources().getColor(R.color.green));
						holder.linRank.setBackgroundResource(R.color.green);
						break;
					default:
						holder.txtRole.setTextColor(holder.defaultRoleColors);
						holder.txtPosition.setTextColor(holder.defaultPositionColors);
						holder.linRank.setBackground(holder.defaultRankBackground);
						break;
				}
			}
			else
			{
				holder.txtRole.setTextColor(getResources().getColor(R.color.white_percent_of_three));
				holder.txtPosition.setTextColor(getResources().getColor(R.color.white_percent_of_five));
				holder.linRank.setBackgroundResource(R.color.white_percent_of_eight);
			}
			// 当为最后一项时
			if (position == mUserDetailInfo.getUserPositionList().length - 1)
			{
				// With three positions only the row at index 2 shows the line. The else branch
				// hides it on recycled rows.
				holder.txtLine.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.txtLine.setVisibility(View.GONE);
			}
			return convertView;
		}

		class Holder
		{
			public TextView txtRank;
			public TextView txtRole;
			public TextView txtPosition;
			public LinearLayout linRank;
			public TextView txtLine;
			public ColorStateList defaultRoleColors;
			public ColorStateList defaultPositionColors;
			public Drawable defaultRankBackground;
		}
	}

	/**
	 * Dims the screen and opens a two-button bottom dialog. The titles and listeners are paired by
	 * index: 0 sends the delete request and 1 cancels. The dismiss listener brings the alpha back
	 * to 1 however the popup closes.
	 */
	public void initDelete(final String positionID)
	{
		this.mView.setAlpha((float) 0.5);
		String title = getResources().getString(R.string.confirm_to_delete_this_position);
		List<String> titleList = new ArrayList<String>();
		titleList.add(0, getResources().getString(R.string.quit_enterprise_ok));
		titleList.add(1, getResources().getString(R.string.quit_enterprise_cancel));
		List<View.OnClickListener> clickListener = new ArrayList<View.OnClickListener>();
		clickListener.add(0, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Control.getControl()
						.getUserService()
						.removeUserPosition(getActivity(), mHandlerDeletePosition, mUserDetailInfo.getUserId(), positionID);
			}
		});
		clickListener.add(1, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismissPopWindow();
			}
		});
		ReminderDialog mDialog = new ReminderDialog(getActivity(), title, titleList, clickListener, metrics);
		mPopWindow = mDialog.initPopupView(getActivity());
		mPopWindow.showAtLocation(this.mView, Gravity.BOTTOM, 0, 0);
		mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{

			@Override
			public void onDismiss()
			{
				mView.setAlpha(1);

			}
		});
	}

	public void dismissPopWindow()
	{
		// Checks that the popup is showing, so calling this again after dismissal does nothing.
		if (this.mPopWindow.isShowing())
		{
			this.mPopWindow.dismiss();
			this.mView.setAlpha(1);
		}
	}

	/**
	 * Handles the removeUserPosition reply. On what 1 it reads isSuccess. What 2 shows the
	 * "response" text and what 3 shows "errorDesc".
	 */
	private Handler mHandlerDeletePosition = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			Bundle data = msg.getData();
			switch (msg.what)
			{
				case 1:
					if (data.getBoolean("isSuccess"))
					{
						{
							ColleagueFragment.mIsRefresh = true;
							// Arrays cannot shrink, so the positions are copied into a list, the
							// long-pressed index is removed, and the result is written back. For
							// example, [A, B, C] with index 1 becomes [A, C].
							List<UserPositionList> mList = new LinkedList<UserPositionList>();
							for (UserPositionList item : mUserDetailInfo.getUserPositionList())
								mList.add(item);
							mList.remove(mIntLongClickPosition);
							mUserDetailInfo.setUserPositionList(mList.toArray(new UserPositionList[mList.size()]));
							mAdapter.notifyDataSetChanged();
							dismissPopWindow();
							// Asks for the user detail again after the change;
							// mHandlerUpdateUserRank keeps only the rank from it.
							Control.getControl()
									.getUserService()
									.getElseUserDetailInfo(getActivity(),
											mHandlerUpdateUserRank,
											mUserDetailInfo.getUserId());
						}
					}
					else
					{
						Tool.showToast(data.getString("response", ""));
					}
					break;
				case 2:
					Tool.showToast(data.getString("response", ""));
					break;
				case 3:
					Tool.showToast(data.getString("errorDesc", ""));
					break;
			}
		};
	};
	private Handler mHandlerSetUserDefaultPosition = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			BaseHelper.closeProgress(mProgress);
			Bundle data = msg.getData();
			switch (msg.what)
			{
				case 1:
					if (data.getBoolean("isSuccess"))
					{
						ColleagueFragment.mIsRefresh = true;
						// Copies the tapped row's id, role name and position name into the model,
						// so the redraw highlights the new default row.
						mUserDetailInfo.setDefaultPositionId(mUserDetailInfo.getUserPositionList()[mIntClickPosition].getPostionId());
						mUserDetailInfo.setRoleName(mUserDetailInfo.getUserPositionList()[mIntClickPosition].getRoleName());
						mUserDetailInfo.setDomainName(mUserDetailInfo.getUserPositionList()[mIntClickPosition].getPostionName());
						mAdapter.notifyDataSetChanged();
					}
					else
					{
						Tool.showToast(data.getString("response", ""));
					}
					break;
				case 2:
					Tool.showToast(data.getString("response", ""));
					break;
				case 3:
					Tool.showToast(data.getString("errorDesc", ""));
					break;
			}
		};
	};
	/**
	 * Takes only the rank from the fetched detail and leaves the rest of mUserDetailInfo as it is,
	 * then recolours the name.
	 */
	private Handler mHandlerUpdateUserRank = new Handler()
	{
		public void handleMessage(Message msg)
		{
			Bundle data = msg.getData();
			switch (msg.what)
			{
				case 1:
					if (data.getBoolean("isSuccess"))
					{
						GetUserDetailInfoResponseObject mGetUserDetailInfoResponseObject = (GetUserDetailInfoResponseObject) data.get("responseObject");
						mUserDetailInfo.setRank(mGetUserDetailInfoResponseObject.getData()
								.getRank());
						setNameColor();
					}
					else
					{
						Tool.showToast(data.getString("response", ""));
					}
					break;
				case 2:
					Tool.showToast(data.getString("response", ""));
					break;
				case 3:
					Tool.showToast(data.getString("errorDesc", ""));
					break;
			}
		}
	};

	private void setNameColor()
	{
		// A rank outside 1 to 4 leaves the name's current colour unchanged.
		switch (mUserDetailInfo.getRank())
		{
			case 1:
				mTxtName.setTextColor(getResources().getColor(R.color.purple));
				break;
			case 2:
				mTxtName.setTextColor(getResources().getColor(R.color.orange));
				break;
			case 3:
				mTxtName.setTextColor(getResources().getColor(R.color.blue));
				break;
			case 4:
				mTxtName.setTextColor(getResources().getColor(R.color.green));
				break;
		}
	}

}
