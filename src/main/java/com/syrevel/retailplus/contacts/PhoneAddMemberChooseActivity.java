/*
 * Shows the users fetched from the user service as a selectable, rank-filtered and searchable
 * list, and copies the chosen users into the device address book. onCreate builds the views,
 * requests the user list and wires the listeners; the reply arrives on mHandler, which splits
 * users into four rank buckets and marks any preset selections. Rank tags add or remove a bucket
 * from mAllData, the search bar narrows it further, and MyAdapter renders the result and toggles
 * each user's selected flag. countSelect recounts those flags over mAllMemberData after every
 * change and gates the export button. Export asks for confirmation, inserts the selected users on
 * a worker thread, then reports the count on mHandlerSuccess and closes.
 */
package com.syrevel.retailplus.contacts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.bitmap.AbImageDownloader;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.GetUserInfoListResponseObject;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.entitys.newtask.Task;
import com.syrevel.bo.entitys.newtask.TaskUser;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.ExitApplication;
import com.syrevel.util.PingYinUtil;
import com.syrevel.util.PinyinComparator;
import com.syrevel.util.Tool;
import com.syrevel.widget.ReminderDialog;
import com.syrevel.widget.Searchbar;
import com.syrevel.widget.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.simple.eventbus.EventBus;

public class PhoneAddMemberChooseActivity extends Activity implements ActivityInterface {
    private View mRootView ; //底层根布局 
    private View rootView;
    private XListView mLiv ;
    private TextView mTxtSelectAll;
    private TextView mTxtCancel;
    private TextView mTxtFinish;
    private TextView mTxtSelectNumber; //选择的人数
    private TextView mTxtCanSelectNumber;
    private TextView mTxtSelectBg,mTxtPurple,mTxtOrange,mTxtBlue,mTxtGreen;
    private Searchbar mSearchBar;
    private LinearLayout mLinLayoutBg,mLinLayoutTag;
    private MyAdapter mAdapter;
    private AbImageDownloader mAbImageDownloader = null;
    /**
     * Users currently offered by the enabled rank tags; starts with only rank 1 because only the
     * purple tag starts enabled.
     */
    private List<UserDetailInfo> mAllData = new ArrayList<UserDetailInfo>();
    /**
     * Every fetched user regardless of filter; selections are counted and exported from here, and
     * countSelect and Showdialog remove entries from it.
     */
    private List<UserDetailInfo> mAllMemberData= new ArrayList<UserDetailInfo>();
    /**
     * One bucket per rank 1 to 4, filled once by setdata; users with any other rank land in no
     * bucket and are never listed.
     */
    private List<UserDetailInfo> mPurpleData= new ArrayList<UserDetailInfo>();
    private List<UserDetailInfo> mOrangeData= new ArrayList<UserDetailInfo>();
    private List<UserDetailInfo> mBlueData= new ArrayList<UserDetailInfo>();
    private List<UserDetailInfo> mGreenData= new ArrayList<UserDetailInfo>();
    /**
     * Users to leave out of the export and the chosen-users dialog; matched by user id.
     */
    private List<UserDetailInfo> mChoosedData= new ArrayList<UserDetailInfo>();
    /**
     * Task users compared by getTaskUserId against user ids, both to preselect rows and to count
     * rows that cannot be ticked.
     */
    private List<TaskUser> mChoosedTaskUser= new ArrayList<TaskUser>();
    private UserDetailInfo mHeadChoosedData=new UserDetailInfo();
    private RelativeLayout mRelativeLayout_tag,mRelativeLayout_search;
    private RelativeLayout mRelativeLayout_Purple,mRelativeLayout_Orange,mRelativeLayout_Blue,mRelativeLayout_Green;
    /**
     * True when the export button may act; set only by countSelect.
     */
    private boolean mIsClicked;
    private  Dialog dialog ;
    /**
     * Selected count from the last countSelect, shown in the chosen-users dialog header.
     */
    private int checkNum =0;
    /**
     * Whether the select-all button currently deselects; computed by countSelect and read by its
     * click listener.
     */
    private boolean mBlnAllChoose =false;
    private GetUserInfoListResponseObject mResponseObject;
    private PopupWindow mPopupWindow;
    private Task mTaskInfo;
    private ProgressDialog mProgress;
    private String comefrome;
    private DisplayMetrics metrics;
	private ArrayList<String> list;
	private Boolean mIsFocusPurple=false,mIsFocusOrange=false,mIsFocusBlue=false,mIsFocusGreen=false;
	private String mStrManagerId;
	/**
	 * Successful contact inserts, incremented by the export thread and read by mHandlerSuccess.
	 */
	private int number=0;
    /**
     * 创建
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView, so this precedes the
        // inflate below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        LayoutInflater layoutInflater = getLayoutInflater();
        mRootView = layoutInflater.inflate(R.layout.dailylog_add_memberchoose, null);
        setContentView(mRootView);  
        metrics = new DisplayMetrics();
        // The display metrics are kept for sizing the confirmation popup built in
        // initRequestWindow.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Order matters: initData uses the views found here, and addAction needs mAdapter, which
        // initData creates.
        findView();
        initData();
        addAction(); 
     // 设置activity进入时的动画
		overridePendingTransition(R.anim.in_frombottom_200ms, R.anim.remain);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If the application-wide exit flag is set, this screen closes as soon as it resumes
        // instead of registering as the current activity.
        if (ExitApplication.getInstance().isExit()) {
            this.finish();
        } else {
            Control.getControl().setCurrentActivity(getClass());
        }
    }
    
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            // The progress shown in initData is closed for every message kind, so a failure reply
            // also clears it.
            BaseHelper.closeProgress(mProgress);
            Bundle b;
            String json;
            b = msg.getData();

            switch (msg.what) {
                // Success reply: the response object is read from the message bundle under the key
                // responseObject.
                case 1:
                	mResponseObject = (GetUserInfoListResponseObject) msg.getData().get("responseObject");
                    if (mResponseObject != null) {
                    	
                    	  UserDetailInfo[] arrFriendDetailInfo = mResponseObject.getData();
                          for (UserDetailInfo fdi : arrFriendDetailInfo) {
                              // A pinyin form of each first name is stored on the user before the
                              // lists are built.
                              fdi.setFirstPing(PingYinUtil.getPingYin(fdi.getFirstName()));
                          }
						
                          // Counts go to the tag labels first; setdata then fills the buckets and
                          // shows the rank 1 bucket.
                          setRank(mResponseObject.getData());
                    	setdata(mResponseObject);
                    	// comefrome selects how preselection works: a single head user, the task's
                    	// manager, or every existing task user.
                    	if(comefrome.equals("任务负责人")){
                    		if(mHeadChoosedData!=null)
                        	{  	for (int i = 0; i < mResponseObject.getData().length; i++) 
                        	{
                    			if(mHeadChoosedData.getUserId().equals(mResponseObject.getData()[i].getUserId()))
                    			{
                    				// Only the first user whose id matches is marked, then the
                    				// scan stops.
                    				mResponseObject.getData()[i].setSelected(true);
                    				break;
                    			}
                        	}
                        	}
                    	}else if(comefrome.equals("修改负责人"))
                    	{ 	if(mTaskInfo!=null&&mTaskInfo.getManagerId()!=null)
                    	{	for (int i = 0; i < mResponseObject.getData().length; i++) 
	                    	{	String userId=mResponseObject.getData()[i].getUserId();
	           			
	                    		if(mTaskInfo.getManagerId().equals(userId))
	                   			{	mResponseObject.getData()[i].setSelected(true);
	                   				break;
	                   			}
	                    	}
                    	}
                    	}else
                    	{	for (int i = 0; i < mResponseObject.getData().length; i++)
                    		{
                    					// Any user whose id equals the task user id of any entry
                    					// in mChoosedTaskUser is marked selected; there is no
                    					// early exit.
                    					if(mChoosedTaskUser!=null)
                    					{	for (int j2 = 0; j2 < mChoosedTaskUser.size(); j2++) 
                    						{
                        					
                    						if(mChoosedTaskUser.get(j2).getTaskUserId().equals((mResponseObject.getData()[i].getUserId())))
                    						{
                    							mResponseObject.getData()[i].setSelected(true);
                    						}
                    		            	}
                    					}
                    		}

                    }
                    }
                
                    break;
                case 2:
	            {
	            	// Server message text under the key response, defaulting to an empty string.
	            	String json_=b.getString("response", "");
	            	Tool.showToast(json_);
	            	 }
                	break;
                case 3:                    
                    // Error reply: the text under errorDesc is shown as a toast.
                    json=b.getString("errorDesc", "");
                    Tool.showToast(json);
                    break;
            }
        }
    };
    
    
    /**
     * Splits the response into the rank buckets and shows the rank 1 bucket. Each user goes into
     * mAllMemberData; only rank 1 users also go into mAllData, matching the purple tag being the
     * only one enabled at start. For ranks [1, 2, 1, 9], mAllMemberData gets four users, purple
     * two, orange one, mAllData two, and the rank 9 user appears in no bucket.
     */
    public void setdata(GetUserInfoListResponseObject mResponseO)
    {	UserDetailInfo [] rankData = mResponseO.getData();
		for(int i=0;i<rankData.length;i++)
		{	int rank=rankData[i].getRank();
			mAllMemberData.add(rankData[i]);
			switch (rank) 
			{
				case 1:	 mPurpleData.add(rankData[i]);
				mAllData.add(rankData[i]);
							break;
				case 2:  mOrangeData.add(rankData[i]);
							break;
				case 3:  mBlueData.add(rankData[i]);
							break;
				case 4:  mGreenData.add(rankData[i]);
							break;
				default:
					break;
			}
		}
		// setmData sorts the array it receives by pinyin; the array is a fresh copy from toArray,
		// so the bucket list order is untouched.
		mAdapter.setmData(mPurpleData.toArray(new UserDetailInfo[mPurpleData.size()]));
		mAdapter.notifyDataSetChanged();
    }

    @Override
    public void findView() {
    	this.mLiv=(XListView) findViewById(R.id.dailylog_atsomeone_liv);
    	this.mTxtSelectAll=(TextView) findViewById(R.id.dailylog_atsomeone_txt_selectall); //全选
    	this.mTxtCancel=(TextView) findViewById(R.id.dailylog_atsomeone_txt_cancel);
    	this.mTxtFinish=(TextView) findViewById(R.id.dailylog_atsomeone_txt_finish); //完成
    	this.mTxtSelectNumber=(TextView) findViewById(R.id.dailylog_atsomeone_txt_selectnumb); //勾选数字控件
    	this.mTxtCanSelectNumber=(TextView) findViewById(R.id.dailylog_atsomeone_txt_canselectnumb); //选中人数控件
    	this.mSearchBar=(Searchbar) findViewById(R.id.dailylog_atsomeone_searchbar);
    	this.mTxtPurple=(TextView) findViewById(R.id.mTxtPurple);
    	this.mTxtOrange=(TextView) findViewById(R.id.mTxtOrange);
		this.mTxtBlue=(TextView) findViewById(R.id.mTxtBlue);
		this.mTxtGreen=(TextView) findViewById(R.id.mTxtGreen);
        this.mTxtSelectBg=(TextView) findViewById(R.id.dailylog_atsomeone_txt_selectnumbbg);
        this.mLinLayoutBg=(LinearLayout) findViewById(R.id.dailylog_add_search_linlayout_bg);
        this.mLinLayoutTag=(LinearLayout) findViewById(R.id.dailylog_add_search_linlayout_tag);
        this.mRelativeLayout_tag=(RelativeLayout) findViewById(R.id.TagView);
        this.mRelativeLayout_search=(RelativeLayout) findViewById(R.id.search_relativelayout);

        this.mRelativeLayout_Purple=(RelativeLayout) findViewById(R.id.RelativeLayout_Purple);  
        
        this.mRelativeLayout_Orange=(RelativeLayout) findViewById(R.id.RelativeLayout_Orange);
        this.mRelativeLayout_Blue=(RelativeLayout) findViewById(R.id.RelativeLayout_Blue);
        this.mRelativeLayout_Green=(RelativeLayout) findViewById(R.id.RelativeLayout_Green);
    }
    
    @Override
    public void initData() {   
    	// The finish button is labelled for export from the start; countSelect later changes only
    	// its background.
    	mTxtFinish.setText(this.getResources().getString(R.string.contacts_export));
        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        //弹出提醒
        mProgress = BaseHelper.showProgress(PhoneAddMemberChooseActivity.this, null, "", false, true);
        comefrome="";
		// The user list is requested asynchronously; the reply is delivered to mHandler.
		Control.getControl().getUserService().getUserInfoList(this, mHandler, 0);


    	 //初始隐藏选中人数
        mTxtCanSelectNumber.setVisibility(View.GONE);
       //前景图片状态
       mIsFocusPurple=true;
       // The adapter starts on the still-empty mAllData; rows appear once setdata hands it the
       // rank 1 bucket.
       mAdapter=new MyAdapter(this, mAllData.toArray(new UserDetailInfo[mAllData.size()]));
       mLiv.setAdapter(mAdapter);
       // The search bar posts its query or clear messages to mHandlerSearch.
       mSearchBar.setmHandler(mHandlerSearch);

    }
  
    @Override
    public void addAction() {
    	
    	// Each rank tag toggles its bucket in or out of mAllData, shows its state by alpha (1.0
    	// on, 0.3 off), rebuilds the list and recounts. Removing uses equals on the bucket's
    	// users; re-adding appends them, and the pinyin sort in setmData restores the order.
    	mRelativeLayout_Purple.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	// 刷新listview
				if(mIsFocusPurple){
					mIsFocusPurple=false;
					mRelativeLayout_Purple.setAlpha( (float)0.3);
					mAllData.removeAll(mPurpleData);
					

				}else{
					mIsFocusPurple=true;
					mRelativeLayout_Purple.setAlpha( (float)1.0);
					mAllData.addAll(mPurpleData);
					
				}
				flushListview();
				countSelect();
			}
		});
    	
    	// Orange, blue and green start at the dimmed alpha because their focus flags start false.
    	mRelativeLayout_Orange.setAlpha( (float)0.3);
    	mRelativeLayout_Orange.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mIsFocusOrange){
					mIsFocusOrange=false;
					mRelativeLayout_Orange.setAlpha( (float)0.3);
					mAllData.removeAll(mOrangeData);
					
				}else{
					mIsFocusOrange=true;
					mRelativeLayout_Orange.setAlpha( (float)1.0);
					mAllData.addAll(mOrangeData);
				}
				flushListview();
				countSelect();
			}
		});
    	
    	mRelativeLayout_Blue.setAlpha( (float)0.3);
    	mRelativeLayout_Blue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mIsFocusBlue){
					mIsFocusBlue=false;
					mRelativeLayout_Blue.setAlpha( (float)0.3);
					mAllData.removeAll(mBlueData);
				}else{
					mIsFocusBlue=true;
					mRelativeLayout_Blue.setAlpha( (float)1.0);
					mAllData.addAll(mBlueData);
				}
				flushListview();
				countSelect();
			}
		});

    	mRelativeLayout_Green.setAlpha( (float)0.3);
    	mRelativeLayout_Green.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mIsFocusGreen){
					mIsFocusGreen=false;
					mRelativeLayout_Green.setAlpha( (float)0.3);
					mAllData.removeAll(mGreenData);
				}else{
					mIsFocusGreen=true;
					mRelativeLayout_Green.setAlpha( (float)1.0);
					mAllData.addAll(mGreenData);
				}
				flushListview();
				countSelect();
			}
		});
    	
    
    	mTxtCancel.setOnClickListener(new View.OnClickListener() { //取消
            @Override
            public void onClick(View v) {
                PhoneAddMemberChooseActivity.this.finish();
            }
        });
    	
    // The list never offers pull-to-refresh; the data is fetched once in initData.
    mLiv.setPullRefreshEnable(false);
    	
    	// This count label is visible only while something is selected; tapping it opens the
    	// chosen-users dialog.
    	mTxtCanSelectNumber.setOnClickListener(new View.OnClickListener() { 
			
			@Override
			public void onClick(View v) {
				Showdialog();
			
			}
		});
    	
    	// This label is the one shown when nothing is selected, so tapping it only reports that.
    	mTxtSelectNumber.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(PhoneAddMemberChooseActivity.this.getApplicationContext(), getString(R.string.dailyrecord_at_noneselect), Toast.LENGTH_SHORT).show();
			}
		});
    	
		   mTxtFinish.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// Export is ignored until countSelect has set mIsClicked.
					if(mIsClicked)
				 {	
						initRequestWindow();
					  }		
												
				}				
			});

          mTxtSelectAll.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {	
				// Applies to every row now in the adapter, which reflects the enabled tags and any
				// search; mBlnAllChoose from the last countSelect decides whether rows are ticked
				// or cleared.
				for(int i=0;i<mAdapter.getCount(); i++)
					if(!mBlnAllChoose)
					    {
						   mAdapter.getmData()[i].setSelected(true);
				        }
					else
			        	  {
					           mAdapter.getmData()[i].setSelected(false);
					      }
				// Recount before the redraw so the button label and mBlnAllChoose flip for the
				// next tap.
				countSelect();
				mAdapter.notifyDataSetChanged();
			}
		});

    }
    /**
     * Dims the screen and shows a bottom confirmation popup. Labels and listeners are paired by
     * index: index 0 confirms the export, index 1 cancels. The dim is undone by the dismiss
     * listener or by popupWindowClearDismiss.
     */
    public void initRequestWindow() {
    	mRootView.setAlpha( (float)0.5);
		String ensureMessage =this.getResources().getString(R.string.contacts_exporttophone_ensure);
		List<String> list=new ArrayList<String>();
		list.add(0,this.getResources().getString(R.string.quit_enterprise_ok));
		list.add(1,this.getResources().getString(R.string.quit_enterprise_cancel));
		
		List<OnClickListener> listClick=new ArrayList<OnClickListener>();
		listClick.add(0, new OnClickListener	() {
			
			@Override
			public void onClick(View v) {	//导出选中成员到通讯录
				// This progress is not cancelable and stays up until mHandlerSuccess closes it.
				mProgress = BaseHelper.showProgress(PhoneAddMemberChooseActivity.this, null, "导出中...", false, false);
				// Contact inserts run off the main thread; the result goes back through
				// mHandlerSuccess, created with the activity, so the toast and finish run on the
				// main thread.
				Thread upload = new Thread(new Runnable() {
							@Override
							public void run() {
								List<UserDetailInfo>ChooseData = new ArrayList<UserDetailInfo>();
								// In this mode users already in mChoosedData are first taken out
								// of mAllMemberData so they are not exported.
								if(comefrome.equals("添加任务成员"))
								{	if(mChoosedData != null)
									{	for (int i1 = 0; i1 < mChoosedData.size(); i1++) 
										{	for (int i2 = 0; i2 < mAllMemberData.size(); i2++) 
											{	if(mAllMemberData.get(i2).getUserId().equals(mChoosedData.get(i1).getUserId()))
												{
													mAllMemberData.remove(mAllMemberData.get(i2));
													break;
												}
											}
										}
									}
								}
								
								  // Selection is read from mAllMemberData, not from the adapter,
								  // so users hidden by a tag or a search still get exported if
								  // ticked.
								  for ( UserDetailInfo info : mAllMemberData) 
	 				            {  
	 				            	if(info.isSelected())
	 				            	{
	 				            		ChooseData.add(info);
	 				            	}         
	 				            } 
								
								
								for(int j1 = 0;j1<ChooseData.size();j1++)
								{
									// Each user is inserted separately; a failure for one does not
									// stop the rest.
									boolean insertedSuccessfully = doInsertIntoContact(getApplicationContext(),(UserDetailInfo) ChooseData.get(j1));

									if(insertedSuccessfully)
										{  
										     number+=1;
										 }
								}
								// Sent once after the whole loop, whatever the number of
								// successes.
								mHandlerSuccess.sendEmptyMessage(0);
							}
						});
				
				 upload.start();      
			}
		});
		listClick.add(1, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel only closes the popup; nothing is exported.
				popupWindowClearDismiss();
			}
		});
		mPopupWindow = new ReminderDialog(this, ensureMessage, list, listClick, metrics).initPopupView(this);
        mPopupWindow.setAnimationStyle(R.style.mystyle);

        mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				mRootView.setAlpha( (float)1.0);
				
			}
		});
        
	}
    
    /**
     * Closes the popup only when it is showing and brings the screen back to full opacity.
     */
    public void popupWindowClearDismiss() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mRootView.setAlpha( (float)1.0);
		}
	}
    
    /**
     * Filters mAllData by a case-insensitive substring match on first name, domain name and role
     * name joined together. For key "sal", a user whose domain is "Sales" matches. An empty or
     * null key empties the list rather than restoring it; restoring comes from mHandlerSearch case
     * 2. The rank tag bar is hidden after either outcome.
     */
    private void search(String strKey) {

    	if(strKey==null||strKey.equals("")){
			if(mAdapter != null){
				mAdapter.setmData(new UserDetailInfo[0]);
			}
		}else{
		 	List<UserDetailInfo> result = new ArrayList<UserDetailInfo>();
			String strName;
 			for(UserDetailInfo ur : mAllData){
				strName = ur.getFirstName() + ur.getDomainName() + ur.getRoleName();
				if(strName.toLowerCase().contains(strKey.toLowerCase()))
					result.add(ur);
			}
			// 赋给UI
			mAdapter.setmData(result.toArray(new UserDetailInfo[result.size()]));

		}
		mAdapter.notifyDataSetChanged();
		// The tag bar stays hidden after a search.
		mRelativeLayout_tag.setVisibility(View.GONE);
	}
    
    @SuppressLint("HandlerLeak")
	private Handler mHandlerSearch = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Cleared search: the list returns to every user in the enabled rank buckets.
			case 2:	// 搜索内容为空，刷新listview
				mAdapter.setmData(mAllData.toArray(new UserDetailInfo[mAllData.size()]));
				mAdapter.notifyDataSetChanged();
				 countSelect(); 
				break;
			case 1:
				// 隐藏输入法
				if(PhoneAddMemberChooseActivity.this.getCurrentFocus()!=null){
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(PhoneAddMemberChooseActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
					
				// The query arrives in the message bundle under the key search.
				String strKey = msg.getData().getString("search");
				search(strKey);
				 countSelect(); 
				break;
			}
		};
	};
	
	/**
	 * Opens a dialog listing the selected users as a grid of photos. Users in mChoosedData are
	 * first removed from mAllMemberData; every remaining selected user is then collected into
	 * ChooseData, which the local adapter reads directly. Tapping a photo deselects that user and
	 * refreshes both lists, the count and the header.
	 */
	private void Showdialog()
	{	
		// 显示窗口
		View view = LayoutInflater.from(this).inflate(R.layout.dailylog_atsomeone_chosedview, null);
		TextView mTxtChosedNumber=(TextView)view.findViewById(R.id.dailylog_atsomeone_chosedview_txt);
		dialog = new Dialog(this, R.style.dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		dialog.show();	
		List<UserDetailInfo> ChooseData=new ArrayList<UserDetailInfo>();
		if(mChoosedData != null)
			{	for (int i1 = 0; i1 < mChoosedData.size(); i1++) 
				{
					for (int i2 = 0; i2 < mAllMemberData.size(); i2++) 
					{
						if(mAllMemberData.get(i2).getUserId().equals(mChoosedData.get(i1).getUserId()))
						{
							mAllMemberData.remove(mAllMemberData.get(i2));
							break;
						}
					}
					
				}
			}
		
		  for ( UserDetailInfo info : mAllMemberData) 
          {  
          	if(info.isSelected())
          	{
          		ChooseData.add(info);
          	}         
          }
		
		// The header uses checkNum from the last countSelect rather than the size of ChooseData.
		mTxtChosedNumber.setText(getString(R.string.dailyrecord_at_personofselected)+checkNum+getString(R.string.dailyrecord_at_man));
	     class MyChosedAdapter extends BaseAdapter
	     {	
	    	private View rootView;
	    	private Context context;
	    	private LayoutInflater mLayoutInflater;	
	    	private AbImageDownloader mAbImageDownloader = null;
			public MyChosedAdapter(Context context,View root) 
			{   
				this.mAbImageDownloader = new AbImageDownloader(context);
				this.mLayoutInflater = LayoutInflater.from(context);
				this.rootView=root;
				this.context=context;
			}
			
			@Override
			public int getCount() {
				return ChooseData.size();
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return ChooseData.get(position);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				
			    ViewHolder viewHolder;					
			    if (null == convertView) {
					viewHolder = new ViewHolder();
					convertView = mLayoutInflater.inflate(R.layout.dailylog_atsomeone_chosedview_item, null);
					viewHolder.mTxtChosedName= (TextView)convertView.findViewById(R.id.dailylog_atsomeone_chosedview_item_txt_name);
					viewHolder.defaultNameColors = viewHolder.mTxtChosedName.getTextColors();
					viewHolder.mImgViewChosedPhoto=(ImageView) convertView.findViewById(R.id.dailylog_atsomeone_chosedview_item_imgview_photo);	
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				 // Name colour follows rank 1 to 4; other ranks fall back to the colours saved
				 // when the row view was first inflated, so a recycled row does not keep a rank
				 // colour.
				 switch (ChooseData.get(position).getRank()) {
					case 1:
						viewHolder.mTxtChosedName.setTextColor(getResources().getColor(R.color.purple));
						break;
					case 2:
						viewHolder.mTxtChosedName.setTextColor(getResources().getColor(R.color.orange));
						break;
					case 3:
						viewHolder.mTxtChosedName.setTextColor(getResources().getColor(R.color.blue));
						break;
					case 4:
						viewHolder.mTxtChosedName.setTextColor(getResources().getColor(R.color.green));
						break;
					default:
						viewHolder.mTxtChosedName.setTextColor(viewHolder.defaultNameColors);
						break;
				}
			 
			    
				viewHolder.mTxtChosedName.setText(ChooseData.get(position).getFirstName());
				// The default head is set first so a recycled row never shows the previous user's
				// photo while the download runs.
				viewHolder.mImgViewChosedPhoto.setImageResource(R.drawable.image_head_dlb8);
				//设置头像				
				if (ChooseData.get(position).getPortrait() != null) {	   
					   
					mAbImageDownloader.display(viewHolder.mImgViewChosedPhoto, ChooseData.get(position).getPortrait());											
				}
	            viewHolder.mImgViewChosedPhoto.setOnClickListener(new OnClickListener() 
				{					
					@Override
					public void onClick(View v)
					{	for(int i=0;i<mResponseObject.getData().length;i++)
						{
							if(mResponseObject.getData()[i].getUserId().equals(ChooseData.get(position).getUserId()))
							{
								mResponseObject.getData()[i].setSelected(false);
							}
						}
						
						ChooseData.remove(position);
						notifyDataSetChanged();//刷新
						mAdapter.notifyDataSetChanged();//刷新选择头像标亮
						 // Recount before setting the header text, which reads checkNum.
						 countSelect();        
						
						mTxtChosedNumber.setText(getString(R.string.dailyrecord_at_personofselected)+checkNum+getString(R.string.dailyrecord_at_man));
					}
				});
				return convertView;
			}
	        class ViewHolder
	        {
	        	private TextView mTxtChosedName;
				private ColorStateList defaultNameColors;
				private ImageView mImgViewChosedPhoto;
			}

	     }
		MyChosedAdapter adpater=new MyChosedAdapter(this, rootView);
		 GridView gridView=(GridView)view.findViewById(R.id.dailylog_atsomeone_chosedview_gridview);
		 gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		 gridView.setAdapter(adpater);
		 
	}
	/**
	 * Recomputes the selected count and updates the count labels, export gate and select-all
	 * label. Outside the manager modes it first removes existing task users and the manager from
	 * mAllMemberData, and counts how many of the adapter's rows are such users, which cannot be
	 * ticked. The count is then the number of selected users left in mAllMemberData.
	 */
	private void countSelect() 
	{   
		int num=0;
		int CountNocheckNum=0;
		// In the manager modes nothing is pruned and CountNocheckNum stays 0.
		if(comefrome.equals("任务负责人")||comefrome.equals("修改负责人"))
		{
		}else
		{	if(mChoosedTaskUser!=null)
			{	for (int i1 = 0; i1 < mChoosedTaskUser.size(); i1++) 
				{
					for (int i2 = 0; i2 < mAllMemberData.size(); i2++) 
					{
						if(mAllMemberData.get(i2).getUserId().equals(mChoosedTaskUser.get(i1).getTaskUserId()))
						{
							mAllMemberData.remove(mAllMemberData.get(i2));
							break;
						}
					}
				}
			} 
			//获取不能选中的人
			if(mChoosedTaskUser!=null)
			{
				for (int i1 = 0; i1 < mChoosedTaskUser.size(); i1++) 
				{
					// Each task user adds at most one to the count, by the break on the first
					// matching row.
					for (int i2 = 0; i2 < mAdapter.getmData().length; i2++) 
					{	String userId=mChoosedTaskUser.get(i1).getTaskUserId();

						if(mAdapter.getmData()[i2].getUserId().equals(userId))
						{
							CountNocheckNum++;
							break;
						}
					}
				}
			}else
				CountNocheckNum=0;
			// The manager is handled like an existing member: taken out of the count and counted
			// as not tickable if shown.
			if(mStrManagerId!=null)
			{
				for (int i1 = 0; i1 < mAllMemberData.size(); i1++) 
		        {
					if(mAllMemberData.get(i1).getUserId().equals(mStrManagerId))
					{
						mAllMemberData.remove(mAllMemberData.get(i1));
						break;
					}
		        }
				for (int i = 0; i < mAdapter.getmData().length; i++) 
		        {
					if(mAdapter.getmData()[i].getUserId().equals(mStrManagerId))
					{
						CountNocheckNum++;
						break;
					}
		         }
			 }
		}
		
		for ( UserDetailInfo info : mAllMemberData) 
        {  
            if (info.isSelected())  
            {  
                num++;  
            }         
        }  
		checkNum=num;
        mTxtCanSelectNumber.setText(num+"");
        if(comefrome.equals("任务负责人")||comefrome.equals("修改负责人"))
        {
        	// In the manager modes export is always enabled, even with nothing selected.
        	mIsClicked=true;
        }else
        {
        	if(checkNum!=0){
    			mIsClicked=true;
    			mTxtSelectNumber.setVisibility(View.GONE);
    			mTxtCanSelectNumber.setVisibility(View.VISIBLE);
    		}else{
    			mIsClicked=false;
    			mTxtSelectNumber.setVisibility(View.VISIBLE);
    			mTxtCanSelectNumber.setVisibility(View.GONE);
    		}
        }
        
        if (mIsClicked)  
        {  	
        	mTxtFinish.setText(this.getResources().getString(R.string.contacts_export));
        	mTxtFinish.setBackgroundResource(R.drawable.visual_project_item_send_button_select);
        }else{
        	mTxtFinish.setText(this.getResources().getString(R.string.contacts_export));
        	mTxtFinish.setBackgroundResource(R.drawable.input_selt904);
        }
        // Select-all is offered while fewer users are ticked than tickable rows. For 10 rows with
        // 2 existing members and 8 ticked, 10 - 2 = 8 is not greater than 8, so the label switches
        // to cancel-all; with 7 ticked it stays select-all.
        if(num<mAllData.size()&&(mAdapter.getmData().length-CountNocheckNum>num))
        {	mBlnAllChoose=false;
         mTxtSelectAll.setText(getString(R.string.dailyrecord_at_allselect));
        }
        else
        {	mBlnAllChoose=true;
        mTxtSelectAll.setText(getString(R.string.dailyrecord_at_cancel_all));
        }
    }
	/**
	 * Counts users per rank for the four tag labels; ranks outside 1 to 4 are not counted. For
	 * ranks [1, 1, 3, 7] the labels read 2, 0, 1, 0. Null input leaves the labels unchanged.
	 */
	private void setRank(UserDetailInfo[] rankData) {
		if(rankData != null){
			int pur = 0, gree = 0, blu = 0, ora = 0;
			for(UserDetailInfo u : rankData){
				switch (u.getRank()) {
				case 1:
					pur++;
					break;
				case 2:
					ora++;
					break;
				case 3:
					blu++;
					break;
				case 4:
					gree++;
					break;
				default:
					break;
				}
			}
			mTxtPurple.setText(pur + "");
			mTxtOrange.setText(ora + "");
			mTxtBlue.setText(blu + "");
			mTxtGreen.setText(gree + "");
		}
	}
	
	/**
	 * Points the adapter at a pinyin-sorted copy of mAllData and redraws.
	 */
	private void flushListview() {
		if(mAllData != null && mAdapter != null){
			mAdapter.setmData(mAllData.toArray(new UserDetailInfo[mAllData.size()]));
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * List adapter over an array of users, kept sorted by pinyin both when built and whenever
	 * setmData replaces the array. Each row shows the user, a tick that toggles the user's
	 * selected flag, and in the add-members mode labels for existing members and the manager.
	 */
	class MyAdapter extends BaseAdapter implements SectionIndexer {
		private LayoutInflater mLayoutInflater;
		private AbImageDownloader mAbImageDownloader = null;
		private UserDetailInfo[] mData;

		public MyAdapter(Context context, UserDetailInfo[] mData) {
			this.mAbImageDownloader = new AbImageDownloader(context);
			this.mLayoutInflater = LayoutInflater.from(context);
			this.mData = mData;
			if(this.mData != null && this.mData.length > 0)
				Arrays.sort((UserDetailInfo[])mData, new PinyinComparator());
		}
		@Override
		public int getCount() {
			return mData.length;
		}
		@Override
		public Object getItem(int position) {
			return mData[position];
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			ViewHolder viewHolder;
			if (null == view) {
				viewHolder = new ViewHolder();
					view = this.mLayoutInflater.inflate(R.layout.dailylog_atsomeone_item, null);
				viewHolder.mTxtName = (TextView) view.findViewById(R.id.dailylog_atsomeone_item_txt_id);
				viewHolder.defaultNameColors = viewHolder.mTxtName.getTextColors();
				viewHolder.mTxtStoreName = (TextView) view.findViewById(R.id.dailylog_atsomeone_item_txt_storename);
				viewHolder.mTextJoin=(TextView)view.findViewById(R.id.dailylog_add_txt_join);
				viewHolder.mTextManger=(TextView)view.findViewById(R.id.dailylog_add_txt_manager);
				viewHolder.mImgViewPhoto = (ImageView) view.findViewById(R.id.dailylog_atsomeone_item_imgview_photo);
				viewHolder.mCheckIsSelect = (ImageView) view.findViewById(R.id.dailylog_atsomeone_item_check_isselect);
				viewHolder.mReleLayout=(RelativeLayout)view.findViewById(R.id.dailylog_atsomeone_item_relaview);
				view.setTag(viewHolder);				
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			//设置人名区分Rank等级
		    switch (mData[position].getRank()) {
			case 1:
				viewHolder.mTxtName.setTextColor(getResources().getColor(R.color.purple));
				break;
			case 2:
				viewHolder.mTxtName.setTextColor(getResources().getColor(R.color.orange));
				break;
			case 3:
				viewHolder.mTxtName.setTextColor(getResources().getColor(R.color.blue));
				break;
			case 4:
				viewHolder.mTxtName.setTextColor(getResources().getColor(R.color.green));
				break;
			default:
				viewHolder.mTxtName.setTextColor(viewHolder.defaultNameColors);
				break;
			}
		    
			viewHolder.mTxtName.setText(mData[position].getFirstName());
			String str=mData[position].getDisplayPosition();
			// The display position is used when present; otherwise domain and role names are
			// joined.
			if(str!=null&&str.length()>0){
				viewHolder.mTxtStoreName.setText(mData[position].getDisplayPosition());
			}else{
				viewHolder.mTxtStoreName.setText(mData[position].getDomainName() + mData[position].getRoleName());
			}
			viewHolder.mImgViewPhoto.setImageResource(R.drawable.image_head_dlb8);
			//设置头像				
			if (mData[position].getPortrait() != null) {	   
				   
				mAbImageDownloader.display(viewHolder.mImgViewPhoto, mData[position].getPortrait());											
			}
		
			// Labels apply only in this mode with a task user list; in other modes these views
			// keep what the layout or a recycled row set.
			if(comefrome.equals("添加任务成员"))
			{	if(mChoosedTaskUser != null)
				{	
					// The manager row gets only the manager label and no tick.
					if(!mData[position].getUserId().equals(mStrManagerId))
					{
						viewHolder.mTextJoin.setVisibility(View.GONE);
						viewHolder.mCheckIsSelect.setVisibility(View.VISIBLE);
						viewHolder.mTextManger.setVisibility(View.GONE);
						
						// Visibility is reset on each non-matching entry and stops at the first
						// match, so a row ends as an existing member only if some entry matches.
						for (int j = 0; j < mChoosedTaskUser.size(); j++) 
					    {	   
							if(mData[position].getUserId().equals(mChoosedTaskUser.get(j).getTaskUserId()))
							{
							
                                //已是任务成员
								viewHolder.mTextJoin.setVisibility(View.VISIBLE);
								viewHolder.mCheckIsSelect.setVisibility(View.GONE);
								break;
							}
							else
							{
								//不是任务成员，可选
								viewHolder.mTextJoin.setVisibility(View.GONE);
								viewHolder.mCheckIsSelect.setVisibility(View.VISIBLE);
							}
						}	
					}else //是任务负责人,设置为不可选
					{
						viewHolder.mTextJoin.setVisibility(View.GONE);
						viewHolder.mCheckIsSelect.setVisibility(View.GONE);
						viewHolder.mTextManger.setVisibility(View.VISIBLE);
					}
			
				}
			}
			
			final ViewHolder holder = viewHolder;
	
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// In the manager modes selection is single choice: every selected user in
					// mAllMemberData is cleared before this row is ticked. Tapping the ticked row
					// clears it, leaving none selected.
					if(comefrome.equals("任务负责人")||comefrome.equals("修改负责人"))
					{ 	 
						 
						 if (!mData[position].isSelected()) 
						 {	
							for(int i=0;i<mAllMemberData.size();i++)
						    {
								if(mAllMemberData.get(i).isSelected())
								{  	mAllMemberData.get(i).setSelected(false);
								    notifyDataSetChanged();
								}
						    }
							mData[position].setSelected(true);
					    	// countSelect runs before the icon is set; the icon is also set from
					    	// the flag at the end of getView on each redraw.
					    	countSelect();
							holder.mCheckIsSelect.setImageResource(R.drawable.button_choose2_dlb11);
							
						 }
						 else
						 {	mData[position].setSelected(false);
						    	countSelect();
							holder.mCheckIsSelect.setImageResource(R.drawable.button_choose1_dlb11);
						 }
						
					}
					else
					{	
					
						
						if (!mData[position].isSelected()) {
							
							
							mData[position].setSelected(true);
					    	countSelect();
							holder.mCheckIsSelect.setImageResource(R.drawable.button_choose2_dlb11);
						} else {
							
							mData[position].setSelected(false);
							countSelect();
							holder.mCheckIsSelect.setImageResource(R.drawable.button_choose1_dlb11);
						}
					}
				}
			});
			
			// The tick icon is set from the data on every bind so a recycled row shows this user's
			// state.
			if (mData[position].isSelected()) {
				viewHolder.mCheckIsSelect.setImageResource(R.drawable.button_choose2_dlb11);
			} else {
				viewHolder.mCheckIsSelect.setImageResource(R.drawable.button_choose1_dlb11);
			}
			
			return view;
		}
		class ViewHolder {
			private TextView mTxtName;
			private ColorStateList defaultNameColors;
			private TextView mTxtStoreName;
			private TextView mTextJoin;
			private TextView mTextManger;
			private ImageView mImgViewPhoto;
			private ImageView mCheckIsSelect;
			private RelativeLayout mReleLayout;

		}
		/**
		 * 根据节(首字母)查找其在列表中的位置
		 */
		@Override
		public int getPositionForSection(int sectionIndex) {
			// Returns one more than the index of the first row whose first-name initial, converted
			// to pinyin and upper-cased, has the character code sectionIndex, or -1 if none. If
			// the first row starting with L is at index 3, sectionIndex 76 gives 4. Rows with a
			// null or empty first name are skipped.
			for (int i = 0; i < mData.length; i++) {
				if(mData[i].getFirstName() != null && mData[i].getFirstName().length() > 0 ){
					String l = PingYinUtil.converterToFirstSpell((String) (mData[i].getFirstName()))
							.substring(0, 1).toUpperCase();
					char firstChar = l.toUpperCase().charAt(0);
					if (firstChar == sectionIndex) {
						return i + 1;
					}
				}
			}
			return -1;
		}

		/**
		 * 根据给定 位置 获取节索引
		 */
		@Override
		public int getSectionForPosition(int position) {
			// Section lookups by position always report section 0, and getSections returns null.
			return 0;
		}

		/**
		 * 获取每一节名称
		 */
		@Override
		public Object[] getSections() {
			return null;
		}
		public UserDetailInfo[] getmData() {
			return mData;
		}
		/**
		 * Replaces the rows and sorts the given array in place by pinyin; callers pass fresh
		 * arrays from toArray.
		 */
		public void setmData(UserDetailInfo[] mData) {
			this.mData = mData;
			Arrays.sort((UserDetailInfo[])this.mData, new PinyinComparator());
		}

	}
 
    /*
     * 插入新联系人至本地通讯录
     * */
    private static boolean doInsertIntoContact(Context context, UserDetailInfo friend) {
        // Creates one address book contact for the user and returns whether every insert ran
        // without throwing. An exception after the raw contact is created leaves any rows already
        // written in place, and the result is still false.
        boolean insertedSuccessfully;

        try {
            // An empty raw contact row is inserted first; its id ties the name, phone and
            // organization rows together.
            ContentValues values = new ContentValues();

            // 写入联系人
            Uri createdContact =
                    context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
            long lngContactID = ContentUris.parseId(createdContact);

            String strFriendName = friend.getFirstName();
            String strPhoneNumber = friend.getAlternatePhone();
            // Null only when both domain and role are null; otherwise a missing part becomes
            // empty. Domain "Store 5" with a null role gives "Store 5".
            String strOrgnizetion= (friend.getDomainName()==null&&friend.getRoleName()==null) ? null : (friend.getDomainName()==null?"":friend.getDomainName())+(friend.getRoleName()==null?"":friend.getRoleName());

            // 写入联系人名称
            if(strFriendName != null) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, lngContactID);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                int s = strFriendName.length()/2;
                // Only the display name is stored; given and family name are left empty.
                values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, strFriendName);
                values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, (String)null);
                values.put(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, (String)null);
               
                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }

            // 写入联系人手机号码
            if(strPhoneNumber != null) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, lngContactID);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, strPhoneNumber);
                // The alternate phone is stored as a mobile number.
                values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }
            
            //写入联系人部门及职务名称
            if(strOrgnizetion != null) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, lngContactID);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
                // DATA4 is the column the platform also exposes as Organization.TITLE, so domain
                // and role appear as the job title.
                values.put(ContactsContract.CommonDataKinds.Organization.DATA4, strOrgnizetion);
                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }
            insertedSuccessfully = true;
        } catch (Exception e) {
            insertedSuccessfully = false;
        }

        return insertedSuccessfully;
    }
    @SuppressLint("HandlerLeak")
   	private Handler mHandlerSuccess = new Handler() {
   		// Closes the progress and popup, toasts either failure or the success count, and closes
   		// the screen in both cases.
   		public void handleMessage(android.os.Message msg) {
   			BaseHelper.closeProgress(mProgress);
   			popupWindowClearDismiss();
   			if(number==0)
   			{
   				Toast.makeText(PhoneAddMemberChooseActivity.this,getResources().getString(R.string.contacts_exportfailed), Toast.LENGTH_SHORT).show();
   				PhoneAddMemberChooseActivity.this.finish();
   			}else
   			{
   				Toast.makeText(PhoneAddMemberChooseActivity.this,number+getResources().getString(R.string.contacts_exportsuccess), Toast.LENGTH_SHORT).show();// 通知用户导出成功
   				PhoneAddMemberChooseActivity.this.finish();
   			}
   		}
   	};

	@Override
	public void finish() {
		super.finish();
		// The exit animation is applied after every finish, including the cancel button and export
		// completion.
		overridePendingTransition(R.anim.remain,  R.anim.out_from_bottom_200ms);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register in initData.
		EventBus.getDefault().unregister(this);
	}
}
