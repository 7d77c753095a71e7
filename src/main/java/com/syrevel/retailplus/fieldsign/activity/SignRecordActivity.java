/*
 * Shows a list of store sign-in records with pull-to-refresh and load-more paging. Start-up and
 * refresh request the first page with an empty ID, while load-more passes the sign-in ID of the
 * last record held. Every answer arrives through one Handler, which uses the flag field to decide
 * whether to append a page or replace the list. The pending-refresh field is set when a first-page
 * request goes out and cleared on any answer, and load-more sends nothing while it is set. Views
 * are found before data loading and listener setup, since both use them.
 */
package com.syrevel.retailplus.fieldsign.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.syrevel.bo.Control;
import com.syrevel.permision.StatusBarUtil;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.fieldsign.adapter.StoreSignAdapter;
import com.syrevel.retailplus.fieldsign.pojo.GetStoreSignInResponseObject;
import com.syrevel.retailplus.fieldsign.pojo.StoreSignObject;
import com.syrevel.util.Tool;
import com.syrevel.widget.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Title: SignRecordActivity.java
 * @Package com.syrevel.retailplus.fieldsign.activity
 */
public class SignRecordActivity extends BaseActivity implements ActivityInterface, XListView.IXListViewListener
{
	private ImageView mImgBack;
	private ImageView mImgLoading;
	private AnimationDrawable animationDrawable;
	private GetStoreSignInResponseObject mResponseObject;
	private List<StoreSignObject> mStoreSignObjects; // 签到记录数据集合
	/**
	 * Growable copy of every record loaded so far, in order; its last entry keys the next page
	 * request.
	 */
	private ArrayList<StoreSignObject> mStoreSignObjectsTemp; // 获取分页时用于临时存储数据
	private boolean flag = false; // true 表示加载更多，false 表示刷新
	private boolean mRefreshPending = false; // true while a first-page request has not yet answered
	private StoreSignAdapter mStoreSignAdapter; // 签到记录适配器
	private View mRootView;
	private XListView mXLV;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Must run before setContentView, since window features cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mRootView = this.getLayoutInflater().inflate(R.layout.fieldsign_record_activity, null);
		this.setContentView(mRootView);
		findView();
		initData();
		addAction();
		setStatusBar();
	}
	
	@Override
	protected void setStatusBar()
	{
		if (!Build.VERSION.RELEASE.equals("4.4.4"))
		{
			// 设置该活动界面的状态栏颜色
			StatusBarUtil.setColor(SignRecordActivity.this, ContextCompat.getColor(getBaseContext(), R.color.black), 0, false);
		}
	}
	
	@Override
	public void findView()
	{
		mImgBack = (ImageView) mRootView.findViewById(R.id.fieldsign_record_imgview_back);
		mImgLoading = (ImageView) mRootView.findViewById(R.id.img_loading);
		mXLV = (XListView) mRootView.findViewById(R.id.fieldsign_record_xlv);
	}
	
	
	@Override
	public void initData()
	{
		mImgLoading.setBackgroundResource(R.anim.load_anim);
		mImgLoading.setVisibility(View.VISIBLE);  // 启动动画以后！动画control的图片才能显示出来
		// The cast holds only because the background was just set from the animation resource;
		// onRefresh and onLoadMore rely on this drawable existing before the listeners are set.
		animationDrawable = (AnimationDrawable) mImgLoading.getBackground();
		animationDrawable.start();
		mRefreshPending = true;
		// An empty ID asks for the first page; the answer is delivered to mHandlerGetStoreList.
		Control.getControl().getStoreService().getStoreSignIn(this, mHandlerGetStoreList,"");
	}
	
	@Override
	public void addAction()
	{
		mXLV.setHeaderDividersEnabled(false);
		mXLV.setFooterDividersEnabled(false);
		mXLV.setPullRefreshEnable(true);
		mXLV.setPullLoadEnable(true);
		mXLV.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Toast.makeText(SignRecordActivity.this,"abcdefg",Toast.LENGTH_SHORT).show();  // 测试
			}
		});
		mImgBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SignRecordActivity.this.finish();
			}
		});
		mXLV.setXListViewListener(this);
	}
	
	@Override
	public void onRefresh()
	{
		// The list's own header and footer indicators are stopped at once, and progress is shown
		// by the centred loading image restarted below.
		mXLV.stopRefresh();
		mXLV.stopLoadMore();
		mXLV.setRefreshTime("");
		animationDrawable.stop();
		// Marks the coming answer as a replacement, so the handler rebuilds the record lists
		// instead of appending.
		flag = false;
		mRefreshPending = true;
		mImgLoading.setVisibility(View.VISIBLE);
		animationDrawable.start();
		Control.getControl().getStoreService().getStoreSignIn(this,	mHandlerGetStoreList, "");
	}
	
	@Override
	public void onLoadMore()
	{
		mXLV.stopRefresh();
		mXLV.stopLoadMore();
		mXLV.setRefreshTime("");
		animationDrawable.stop();
		// 因为获取分页后台需要的是签到记录的ID！
		if (!mRefreshPending && mStoreSignObjectsTemp != null && mStoreSignObjectsTemp.size() > 0)
		{
			flag = true;
			// The next page is keyed by the sign-in ID of the last record loaded so far. If no
			// records are held yet, or a first-page request is still pending, no request is sent
			// and the footer just stops.
			String signInId = mStoreSignObjectsTemp.get(mStoreSignObjectsTemp.size() - 1).getSignInId();
			Control.getControl().getStoreService().getStoreSignIn(this, mHandlerGetStoreList, signInId);
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandlerGetStoreList = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			Bundle _bundle = msg.getData();
			switch (msg.what)
			{
				// Code 1 carries the parsed response under responseObject; codes 2 and 3 carry an
				// error text shown as a toast, or an empty string if the key is absent.
				case 1:
					mResponseObject = (GetStoreSignInResponseObject) msg.getData().get("responseObject");
					// The flag is set only when a further page is requested, and no further page is
					// requested while a first-page request is pending.
					if (flag)
					{
						// Index of the first appended record; afterwards the list is scrolled to
						// five rows before it, e.g. with 20 records held, selection moves to row
						// 15.
						int position = mStoreSignObjectsTemp.size();
						for (int i = 0; i < mResponseObject.getData().length; i++)
						{
							mStoreSignObjectsTemp.add(mResponseObject.getData()[i]);
						}
						// The adapter is rebuilt over the growable list, so from here on it shows
						// every appended record.
						mStoreSignAdapter = new StoreSignAdapter(SignRecordActivity.this, mStoreSignObjectsTemp);
						mXLV.setAdapter(mStoreSignAdapter);
						mXLV.setSelection(position - 5);
					}
					else
					{
						mStoreSignObjectsTemp = new ArrayList<StoreSignObject>();
						for (int i = 0; i < mResponseObject.getData().length; i++)
						{
							mStoreSignObjectsTemp.add(mResponseObject.getData()[i]);
						}
						// Arrays.asList gives a fixed-size view of the response array, so later
						// pages are appended to the separate copy built above, never to this list.
						mStoreSignObjects = Arrays.asList(mResponseObject.getData());
						mStoreSignAdapter = new StoreSignAdapter(SignRecordActivity.this, mStoreSignObjects);
						mXLV.setAdapter(mStoreSignAdapter);
					}
					stopRefresh();
					stopLoadMore();
					break;
				case 2:
					// 请求失败处理
					Tool.showToast(_bundle.getString("response", ""));
					break;
				case 3:
					// 请求失败处理
					Tool.showToast(_bundle.getString("errorDesc", ""));
					break;
			}
			// Cleared for success, both error codes and any other code, so load-more is allowed
			// again after any answer.
			mRefreshPending = false;
			stopRefresh();
			stopLoadMore();
		}
	};
	
	/**
	 * Hides the centred loader and closes the pull-down header; stopLoadMore does the same for the
	 * footer, and the handler calls both because either gesture may have started the request.
	 */
	private void stopRefresh()
	{
		animationDrawable.stop();
		mImgLoading.setVisibility(View.GONE);
		mXLV.stopRefresh();
		mXLV.setRefreshTime("");
	}
	
	private void stopLoadMore()
	{
		animationDrawable.stop();
		mImgLoading.setVisibility(View.GONE);
		mXLV.stopLoadMore();
		mXLV.setRefreshTime("");
	}
}
