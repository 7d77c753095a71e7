/*
 * Runs the performance-evaluation report screen: it hosts a MainFragment over one shared
 * BVisitData model (mData), resumes an unfinished report passed in the intent, and keeps a draft
 * copy in sqlite under mStrReportId. Fragments report edits back through the callback interfaces,
 * and each edit calls update() to rewrite the draft. submit() starts a background thread that
 * uploads the appraisee portrait if needed, then every issue image without an upload URL, then
 * builds a SubmitData and sends it. Progress and results return on the main-thread handlers. On
 * success the draft is deleted and the activity finishes; on failure the payload is stored through
 * DBReportService.
 */
package com.syrevel.retailplus.performanceevaluation;

import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jaltetor.upload.FileType;
import com.jaltetor.upload.HttpManager;
import com.jaltetor.upload.HttpParameters;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.bo.DBReportService;
import com.syrevel.bo.DBUnFinishReportService;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.GetUserInfoListResponseObject;
import com.syrevel.bo.entitys.Issue;
import com.syrevel.bo.entitys.IssueImg;
import com.syrevel.bo.entitys.Reporter;
import com.syrevel.bo.entitys.Reporter.Section;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.entitys.UnFinishReport;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.entitys.VisitingReportRequestObject;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.bo.entitys.bvisiting.BVisitingRequestData;
import com.syrevel.bo.entitys.performanceevaluation.AppraisalObject;
import com.syrevel.bo.entitys.performanceevaluation.SubmitData;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.ChooseReportsFragment;
import com.syrevel.util.ChooseStoreFragment;
import com.syrevel.util.CreateRectFragment;
import com.syrevel.util.ExitApplication;
import com.syrevel.util.GuidCreatorUtil;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.MainTitlebar;
import com.syrevel.widget.ReminderDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements the fragment callbacks so that child fragments route issue, image, store, report and
 * exit events through this activity, which owns mData and the draft row.
 */
public class MainActivity extends BaseActivity implements ActivityInterface,NewProblemFragment.PassIssueCallBack,NewProblemFragment.IsDeleteIssueCallBack,CreateRectFragment.PassImgIssueCallBack,
	ChooseReportsFragment.Callback, GeneralRemarkFragment.ExitCallBack, ChooseStoreFragment.OnChooseStoreCallBack
{
	/**
	 * Root content view; its alpha is set to 0.5 while the leave-confirmation popup shows and back
	 * to 1 when the popup closes.
	 */
	private View mView;
	private MainTitlebar mMainTitlebar;
	
	/** 离开时清除内容提醒*/
	private PopupWindow mPopwindowSave;
	/**
	 * Report model shared with MainFragment and TemplateDetailFragment; it may be replaced when an
	 * unfinished report is resumed, and the new instance is then pushed to mFragment with
	 * setmData.
	 */
	private BVisitData mData = new BVisitData();
	private DisplayMetrics mDisplayMetrics;
	
	/**
	 * Draft store for unfinished reports, used by saveCache, update and deleteCache.
	 */
	private DBUnFinishReportService mDbService;
	private MainFragment mFragment;
	
	/**
	 * Id of this report's draft row; it stays null until saveCache stores one or initGoonData
	 * resumes one, and update and deleteCache do nothing while it is null.
	 */
	public String mStrReportId;
	/**
	 * User id of the appraised contact, used by mHandlerGetContacts to pick that user out of the
	 * fetched contact list.
	 */
	public String mStrUserId;
	
	/**
	 * Progress dialog shared by the submit thread and the handlers; each upload and submit path
	 * closes it when it ends in failure or a server reply.
	 */
	private ProgressDialog mProgress;
	/**
	 * Per-user key under which the last chosen reporters are remembered; it is built during field
	 * initialisation, so the current user's details must already be loaded in Control when the
	 * activity is created.
	 */
	private String mStrShareprencesTag = Control.getControl().getmUserDeatilInfo().getUserId() + "PerformanceEvaluationReporter";
	/**
	 * Payload built by the last submitJson call, kept so saveToSqlite can store it if the server
	 * call fails.
	 */
	private SubmitData mSubmitData;
	
	/**
	 * True while an extra fragment sits in new_chooseperson_linlayout_fragment; back then removes
	 * that fragment instead of popping the back stack.
	 */
	private boolean mIsHaveNewAddFragment;
	public void setmIsHaveNewAddFragment(boolean mIsHaveNewAddFragment)
	{
		this.mIsHaveNewAddFragment = mIsHaveNewAddFragment;
	}
	
	/**
	 * Transaction field reused by onBackPressed and showContentFragment; each use starts a fresh
	 * transaction.
	 */
	private FragmentTransaction ft;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Window features must be requested before content is added, so this comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getLayoutInflater();
		mView = inflater.inflate(R.layout.function_main, null);
		setContentView(mView);
		// findView must run first because initData and addAction use mMainTitlebar.
		this.findView();
		this.initData();
		this.addAction();
    }
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// If the application has been flagged to exit, this screen closes as soon as it resumes;
		// otherwise it registers itself as the current activity.
		if(ExitApplication.getInstance().isExit())
			finish();
		else
			Control.getControl().setCurrentActivity(this.getClass());
	}
	
	@Override
	public void findView() 
	{
		mMainTitlebar = (MainTitlebar)this.findViewById(R.id.function_main_titlebar);
	}

	@Override
	public void initData() 
	{
		mDisplayMetrics = new DisplayMetrics();
		// The screen metrics are passed to ReminderDialog when the leave popup is built.
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		
		mDbService = new DBUnFinishReportService(this);
		
		mMainTitlebar.setmActivity(this);
		
		SharedPreferences mSharedPreferences = this.getSharedPreferences(SharedPreferencesUtil.sLanguage, MODE_PRIVATE);
		// The stored language choice; if none is stored, the empty default falls through to the
		// last branch and the title uses 18sp.
		String selectedLanguage = mSharedPreferences.getString("language", "");
		
		Tool.updateLanguage(this); /** 更新Language*/
		
		// Simplified or traditional Chinese gets a 20sp title; every other explicit choice gets
		// 18sp.
		if("CHINESE".equals(selectedLanguage) || "TRADITIONAL_CHINESE".equals(selectedLanguage)) /** 如果是繁体或简体*/
		{
			mMainTitlebar.getmTxtCenter().setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		}
		else if("AUTO".equals(selectedLanguage)) /** 如果是自动*/
		{
			// With AUTO the system locale decides: "zh" gives 20sp and any other language gives
			// 18sp.
			String defaultLanguage = Tool.getSystemLocale().getLanguage();
			switch (defaultLanguage)
			{
			case "zh":
				mMainTitlebar.getmTxtCenter().setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				break;
			case "en":
				mMainTitlebar.getmTxtCenter().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				break;
			default:
				mMainTitlebar.getmTxtCenter().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				break;
			}
		}
		else
		{
			mMainTitlebar.getmTxtCenter().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		}
		mMainTitlebar.getmTxtCenter().setText(R.string.Performance_Evaluation_Title);
		
		// Order matters: the remembered reporters are set on the initial mData before MainFragment
		// is built; mFragment must exist before initGoonData and initContact use it; initContact
		// runs last so it passes on the mData that initGoonData may have replaced.
		this.initReporterData();
		this.showContentFragment();
		this.initGoonData();
		this.initContact();
	}
	
	@Override
	public void addAction() 
	{
		// The title back arrow acts according to the fragment currently shown in
		// function_main_linlayout.
		mMainTitlebar.getmImgViewBack().setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// On the main form, leaving asks for confirmation through the popup instead of
				// closing at once.
				if(MainActivity.this.getFragmentManager().findFragmentById(R.id.function_main_linlayout).getClass().equals(MainFragment.class))
				{
					initClearWindow();
					mPopwindowSave.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				}
				else if(MainActivity.this.getFragmentManager().findFragmentById(R.id.function_main_linlayout).getClass().equals(NewProblemFragment.class))
				{
					// An unchanged new-problem form just goes back; a changed one calls
					// saveProblem, which takes over what happens next.
					if(!TemplateDetailFragment.mNewProblemFragment.isChange())
					{
						onBackPressed();
					}
					else
					{
						TemplateDetailFragment.mNewProblemFragment.saveProblem();
					}
				}
				else if(MainActivity.this.getFragmentManager().findFragmentById(R.id.function_main_linlayout).getClass().equals(TemplateDetailFragment.class))
				{
					// Leaving the template detail shows the saved toast; the draft has already
					// been rewritten by update() after each issue change.
					Tool.showToast(R.string.SAVED);
					onBackPressed();
				}
				else
					onBackPressed();
			}
		});
	}
	
	
	@Override
	public void onBackPressed() 
	{
		// Back on the main form closes the activity; otherwise an open overlay fragment is removed
		// first, and only then is the back stack popped.
		if(this.getFragmentManager().findFragmentById(R.id.function_main_linlayout).getClass().equals(MainFragment.class))
		{
			finish();
		}
		else if(mIsHaveNewAddFragment)
		{
			ft = this.getFragmentManager().beginTransaction();
			ft.remove(getFragmentManager().findFragmentById(R.id.new_chooseperson_linlayout_fragment));
			// commitAllowingStateLoss lets the removal go through even after instance state has
			// been saved, where a plain commit would throw.
			ft.commitAllowingStateLoss();
			mIsHaveNewAddFragment = false;
		}
		else
			getFragmentManager().popBackStack();
	}
	
	private void showContentFragment()
	{
		ft = getFragmentManager().beginTransaction();
		// MainFragment keeps the mData instance current at this point; any later replacement must
		// be passed to it through setmData.
		mFragment = new MainFragment(mData);
		ft.add(R.id.function_main_linlayout, mFragment);
		ft.commitAllowingStateLoss();
	}
	
	/**
	 * Resumes an unfinished report from the "unFinishReport" intent extra by parsing its JSON back
	 * into mData and opening the template detail screen.
	 */
	private void initGoonData()
	{
		UnFinishReport mObject = (UnFinishReport) this.getIntent().getSerializableExtra("unFinishReport");
		if(mObject != null)
		{
			// Keeping the row id makes later update() calls overwrite this draft instead of
			// creating a new one.
			mStrReportId = String.valueOf(mObject.getId());
			try
			{
				Gson gson = new Gson();
				// The JSON was written by saveCache or update from a makeDBdata copy, so it holds
				// categories, issues, reporters and, for free-text appraisees, the store and
				// portrait fields.
				mData = gson.fromJson(mObject.getStrJson(), BVisitData.class);
				mFragment.setmData(mData);
				// A draft saved by the chosen-contact branch of saveCache has no store id, and in
				// that branch saveCache passes the contact's user id where this row's store id is
				// read; the contact is therefore fetched first, and the template opens from
				// mHandlerGetContacts.
				if(mData.getStoreId() == null) //没有门店时先获取联系人
				{
					mStrUserId = mObject.getStoreId();
					mProgress = BaseHelper.showProgress(this,null, "", false, true);
					// The contact list is fetched asynchronously and the result arrives on
					// mHandlerGetContacts, which also closes the progress dialog.
					Control.getControl().getUserService().getUserInfoList(this,mHandlerGetContacts,0);
				}
				else
				{
					Handler handler = new Handler();
					Runnable runnable = new Runnable()
					{
						@Override
						public void run() 
						{
							if(mFragment.getmContactDetailInfoView() != null)
								mFragment.getmContactDetailInfoView().gotoInputUsername();
						}
					};
					// The one-second delay gives MainFragment time to create its contact view; the
					// null check skips the call if the view is still not there.
					handler.postDelayed(runnable, 1000);
					
					//直接跳转模版
					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					// The detail fragment is stored in a static field so that passIssue and
					// passIsDeleteIssue can reach it later.
					TemplateFragment.mTemplateDetailFragment = new TemplateDetailFragment(mData);
					transaction.replace(R.id.function_main_linlayout,TemplateFragment.mTemplateDetailFragment);
					transaction.addToBackStack(null);
					transaction.commitAllowingStateLoss();
				}
			}
			catch (JsonSyntaxException e)
			{
				// A malformed draft is only logged; the empty main form stays shown while
				// mStrReportId already points at the draft row.
				e.printStackTrace();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/** 如果传入了联系人，设置到mFragment*/
	public void initContact()
	{
		// The user passed in the intent is kept both as mStrUserId and on the fragment.
		UserDetailInfo mInfo = (UserDetailInfo) this.getIntent().getSerializableExtra("userDetailinfo");
		if(mInfo != null)
		{
			mStrUserId = mInfo.getUserId();
			mFragment.setmUserDetailInfo(mInfo);
			// mData is passed again because initGoonData may have replaced the instance the
			// fragment was built with.
			mFragment.setmData(mData);
		}
	}
	
	/**
	 * Handles the contact-list reply: what 1 carries isSuccess and the response object, what 2 a
	 * "response" text and what 3 an "errorDesc" text; the progress dialog is closed in every case.
	 */
	private Handler mHandlerGetContacts = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			BaseHelper.closeProgress(mProgress);
			Bundle bData = msg.getData();
			switch(msg.what)
			{
			case 1:
				if(bData.getBoolean("isSuccess"))
				{
					GetUserInfoListResponseObject responseObject = (GetUserInfoListResponseObject) msg.getData().get("responseObject");
					if(responseObject.getData() != null)
					{
						for(UserDetailInfo mInfo : responseObject.getData())
						{
							// Only the entry whose user id equals mStrUserId is set on the
							// fragment; if none matches, no user is set but the template screen
							// still opens.
							if(mStrUserId.equals(mInfo.getUserId()))
							{
								mFragment.setmUserDetailInfo(mInfo);
								break;
							}
						}
						// The template screen opens only when the response has a data list, and
						// the transaction is added to the back stack so back returns to the main
						// form.
						FragmentTransaction transaction = getFragmentManager().beginTransaction();
						TemplateFragment.mTemplateDetailFragment = new TemplateDetailFragment(mData);
						transaction.replace(R.id.function_main_linlayout, TemplateFragment.mTemplateDetailFragment);
						transaction.addToBackStack(null);
						transaction.commitAllowingStateLoss();
					}
					
				}
				else
					Tool.showToast(bData.getString("response", ""));
				break;
			case 2:
				Tool.showToast(bData.getString("response", ""));
				break;
			case 3:
				Tool.showToast(bData.getString("errorDesc", ""));
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Builds a new leave-confirmation popup on each call; the button texts and listeners are added
	 * at the same indices, 0 for OK and 1 for cancel, so they pair up.
	 */
	public void initClearWindow()
	{
		mView.setAlpha((float) 0.5);
		String strMessage = this.getResources().getString(R.string.quit_performance_evaluation_and_save_current_work);
		List<String> mStringList = new ArrayList<String>();
		mStringList.add(0, this.getResources().getString(R.string.quit_enterprise_ok));
		mStringList.add(1, this.getResources().getString(R.string.quit_enterprise_cancel));
		List<OnClickListener> mListenerList = new ArrayList<View.OnClickListener>();
		
		/** 定义离开本页面监听*/
		OnClickListener mListenerOk = new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				popupWindowClearDismiss();
				// OK closes the popup and finishes the activity; no save is done here.
				finish();
			}
		};
		mListenerList.add(0, mListenerOk);
		
		/** 定义点取消监听*/
		OnClickListener mListenerCancel = new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				popupWindowClearDismiss();
			}
		};
		mListenerList.add(1, mListenerCancel);
		mPopwindowSave = new ReminderDialog(this, strMessage, mStringList, mListenerList, mDisplayMetrics).initPopupView(this);
		
		/** 关闭pop时恢复透明度*/
		mPopwindowSave.setOnDismissListener(new PopupWindow.OnDismissListener() 
		{
			@Override
			public void onDismiss() 
			{
				mView.setAlpha((float) 1);
			}
		});
	}
	
	public void popupWindowClearDismiss()
	{
		// Only a showing popup is dismissed, so calling this when it is already closed has no
		// effect.
		if(mPopwindowSave.isShowing())
		{
			mPopwindowSave.dismiss();
			mView.setAlpha((float) 1);
		}
	}

	/** 保存到本地sqlite*/
	public void saveCache()
	{
		// Writes a new draft row from a copy of mData and keeps the returned id in mStrReportId.
		BVisitData  mmData = makeDBdata(mData);
		// For a contact chosen from the list, the row is tied to that contact's user id and first
		// name.
		if(mFragment.getmContactDetailInfoView().ismIsChooseContact()) //如果是从联系人中选择的
		{
			mStrReportId = mDbService.save(Control.getControl().getmUserDeatilInfo().getUserId(), Control.getControl().getmUserDeatilInfo().getFirstName(),
				mFragment.getmUserDetailInfo().getUserId(), mFragment.getmUserDetailInfo().getFirstName(), "PERFORMANCEEVALUATION", new Gson().toJson(mmData),
				Tool.getSystemDate(), Control.getControl().getmUserDeatilInfo().getRank());
		}
		else
		{
			// For a typed appraisee, the typed name and position and the store and portrait fields
			// are copied into the JSON, because makeDBdata does not copy them.
			mmData.setPaUsername(mFragment.getmContactDetailInfoView().getmEdttxtUsername().getText().toString().trim());
			mmData.setPaPosition(mFragment.getmContactDetailInfoView().getmEdttxtPosition().getText().toString().trim());
			
			mmData.setStoreId(mData.getStoreId());
			mmData.setStoreName(mData.getStoreName());
			mmData.setLocalFilename(mData.getLocalFilename());
			mmData.setUploadUrl(mData.getUploadUrl());
			
			// The row key joins name, store id and position, for example "Ann" + "S1" + "Clerk"
			// gives "AnnS1Clerk"; a null store id is joined as "null".
			mStrReportId = mDbService.save(Control.getControl().getmUserDeatilInfo().getUserId(), 
				Control.getControl().getmUserDeatilInfo().getFirstName(), mFragment.getmContactDetailInfoView().getmEdttxtUsername().getText().toString().trim() + mData.getStoreId() + 
				mFragment.getmContactDetailInfoView().getmEdttxtPosition().getText().toString().trim(), mFragment.getmContactDetailInfoView().getmEdttxtUsername().getText().toString().trim(), 
				"PERFORMANCEEVALUATION", new Gson().toJson(mmData),Tool.getSystemDate(), 
				Control.getControl().getmUserDeatilInfo().getRank());
		}
	}
	
	/** 更新本地缓存*/
	public void update()
	{
		// Rewrites the existing draft row with the same JSON shape as saveCache; until a row id
		// exists it does nothing, so a draft must first be created by saveCache or resumed.
		BVisitData mmData = makeDBdata(mData);
		if(mStrReportId != null)
		{
			if(mFragment.getmContactDetailInfoView().ismIsChooseContact())
			{
				mDbService.update(mStrReportId, new Gson().toJson(mmData), Tool.getSystemDate());
			}
			else
			{
				mmData.setPaUsername(mFragment.getmContactDetailInfoView().getmEdttxtUsername().getText().toString().trim());
				mmData.setPaPosition(mFragment.getmContactDetailInfoView().getmEdttxtPosition().getText().toString().trim());
				
				mmData.setStoreId(mData.getStoreId());
				mmData.setStoreName(mData.getStoreName());
				mmData.setLocalFilename(mData.getLocalFilename());
				mmData.setUploadUrl(mData.getUploadUrl());
					
				mDbService.update(mStrReportId, new Gson().toJson(mmData), Tool.getSystemDate());
			}
		}
	}
	
	/**
	 * Returns a copy of the report down to categories, items, issues and images, so the draft JSON
	 * is built from a snapshot; inside this method mData is the new copy, not the field. Reporters
	 * are passed over as the same reference, and store and portrait fields are left for the
	 * callers.
	 */
	public BVisitData makeDBdata(BVisitData mmData)
	{
		BVisitData mData = new BVisitData();
		mData.setComment(mmData.getComment());
		mData.setCategoryTag(mmData.getCategoryTag());
		mData.setTemplateId(mmData.getTemplateId());
		mData.setTemplateDesc(mmData.getTemplateDesc());
		mData.setReporters(mmData.getReporters());
		mData.setTemplateName(mmData.getTemplateName());
		mData.setPoint(mmData.getPoint());
		mData.setTitle(mmData.getTitle());
		if(mmData.getbVisitCategories() != null)
		{
			BVisitData.BVisitCategory[] mBVisitCategories = new BVisitData.BVisitCategory[mmData.getbVisitCategories().length];
			for(int i=0;i<mmData.getbVisitCategories().length;i++)
			{
				// BVisitCategory and BVisitItem are inner classes, so each is created through its
				// enclosing instance.
				BVisitData.BVisitCategory category = mData.new BVisitCategory();
				category.setCategoryName(mmData.getbVisitCategories()[i].getCategoryName());
				category.setPoint(mmData.getbVisitCategories()[i].getPoint());
				if(mmData.getbVisitCategories()[i].getbVisitItems() != null)
				{
					BVisitData.BVisitCategory.BVisitItem[] item = new BVisitData.BVisitCategory.BVisitItem[mmData.getbVisitCategories()[i].getbVisitItems().length];
					for(int j=0;j<mmData.getbVisitCategories()[i].getbVisitItems().length;j++)
					{
						BVisitData.BVisitCategory.BVisitItem b = category.new BVisitItem();
						b.setBvisitmark(mmData.getbVisitCategories()[i].getbVisitItems()[j].getBvisitmark());
						b.setCount(mmData.getbVisitCategories()[i].getbVisitItems()[j].isCount());
						b.setStrItemDesc(mmData.getbVisitCategories()[i].getbVisitItems()[j].getStrItemDesc());
						b.setStrItemTitle(mmData.getbVisitCategories()[i].getbVisitItems()[j].getStrItemTitle());
						b.setStrItemId(mmData.getbVisitCategories()[i].getbVisitItems()[j].getStrItemId());
						b.setWeight(mmData.getbVisitCategories()[i].getbVisitItems()[j].getWeight());
						if(mmData.getbVisitCategories()[i].getbVisitItems()[j].getIssues() != null)
						{
							List<Issue> mList = new ArrayList<Issue>();
							for(Issue blist : mmData.getbVisitCategories()[i].getbVisitItems()[j].getIssues())
							{
								Issue bb = new Issue();
								bb.setIssueDesc(blist.getIssueDesc());
								bb.setIssueTitle(blist.getIssueTitle());
								bb.setLocation(blist.isLocation());
								bb.setLocation(blist.getLocation());
								bb.setBlueprintId(blist.getBlueprintId());
								bb.setModify(blist.isModify());
								bb.setVendorID(blist.getVendorID());
								bb.setVendorName(blist.getVendorName());
								bb.setVendorType(blist.getVendorType());
								if(blist.getIssueImgs() != null)
								{
									IssueImg[] issueImg = new IssueImg[blist.getIssueImgs().length];
									for(int y=0;y<blist.getIssueImgs().length;y++)
									{
										IssueImg img = new IssueImg();
										// A null image slot stays null at the same index, so image
										// positions survive the copy.
										if(blist.getIssueImgs()[y] != null)
										{
											img.setLocalFileName(blist.getIssueImgs()[y].getLocalFileName());
											img.setImgId(blist.getIssueImgs()[y].getImgId());
											img.setUploadUrl(blist.getIssueImgs()[y].getUploadUrl());
											img.setRectCanvas(blist.getIssueImgs()[y].getRectCanvas());
											img.setReIssue(blist.getIssueImgs()[y].getReIssue());
											issueImg[y] = img;
										}
									}
									bb.setIssueImgs(issueImg);
								}
								mList.add(bb);
							}
							b.setIssues(mList);
						}
						item[j] = b;
					}
					category.setbVisitItems(item);
				}
				mBVisitCategories[i] = category;
			}
			mData.setbVisitCategories(mBVisitCategories);
		}
		return mData;
	}
	
	public DBUnFinishReportService getmDbService() {
		return mDbService;
	}
	
	/**
	 * Loads the reporters last saved for this user; if none are stored, it builds one expanded
	 * section labelled with today's date in yyyy/MM/dd form and the user's first name.
	 */
	public void initReporterData()
	{
		Reporter mReporter = (Reporter) SharedPreferencesUtil.getObject(this, SharedPreferencesUtil.sReporter, mStrShareprencesTag);
		if(mReporter == null)
		{
			mReporter = new Reporter();
			Reporter.Section[] mSection = new Section[1];
			
			Reporter.Section b = mReporter.new Section();
			b.setStoreName("PerformanceEvaluation Reprot: ");
			b.setReporterName(Tool.getSystemDate("yyyy/MM/dd") + ", by " + Control.getControl().getmUserDeatilInfo().getFirstName());
			
			b.setExpand(true);
			
			mSection[0] = b;
			mReporter.setSections(mSection);
		}
		mData.setReporters(mReporter);
	}
	
	/**
	 * Removes the draft row once the report has been submitted; it does nothing when no row was
	 * ever created.
	 */
	public void deleteCache()
	{
		if(mStrReportId != null)
		{
			mDbService.deleteRecord(mStrReportId);
		}
	}
	
	/** 提交失败时把提交数据保存到本地sqlite*/
	private void saveToSqlite()
	{
		DBReportService mDBReportService = new DBReportService(this);
		String strJson = new Gson().toJson(mSubmitData);
		if(mFragment.getmContactDetailInfoView().ismIsChooseContact())
		{
			mDBReportService.save(Control.getControl().getmUserDeatilInfo().getUserId(),
				mFragment.getmUserDetailInfo().getUserId(), mFragment.getmUserDetailInfo().getFirstName(),
				"PERFORMANCEEVALUATION", strJson);
		}
		else
		{
			mDBReportService.save(Control.getControl().getmUserDeatilInfo().getUserId(),
				mFragment.getmContactDetailInfoView().getmEdttxtUsername().getText().toString().trim() + mData.getStoreId() + 
				mFragment.getmContactDetailInfoView().getmEdttxtPosition().getText().toString().trim(),
				mFragment.getmContactDetailInfoView().getmEdttxtUsername().getText().toString().trim(),
				"PERFORMANCEEVALUATION", strJson);
		}
	}
	
	/**
	 * Handles the submit reply on the main thread: what 1 with isSuccess finishes the report,
	 * while a failed what 1, what 2 or what 3 shows the message and keeps the payload through
	 * saveToSqlite.
	 */
	private Handler mHandlerSubmit = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			BaseHelper.closeProgress(mProgress);
			Bundle bData = msg.getData();
			switch(msg.what)
			{
			case 1:
				if(bData.getBoolean("isSuccess"))
				{
					Tool.showToast(R.string.submit_success);
					
					if(!mFragment.getmContactDetailInfoView().ismIsChooseContact()) //如果不是联系人，保存到People I appraisal
					{
						// A typed appraisee is also saved to the local list of appraised people,
						// so it can be picked again later.
						saveAppraisaUser();
					}
					
					/** 记住上次选过的汇报人*/
					SharedPreferencesUtil.saveObject(MainActivity.this, mData.getReporters(), SharedPreferencesUtil.sReporter, mStrShareprencesTag);
					
					// Resetting mData before deleteCache is safe because deleteCache uses only
					// mStrReportId.
					mData = new BVisitData();
					deleteCache();
					finish();
				}
				else
				{
					Tool.showToast(bData.getString("response", ""));
					MainActivity.this.saveToSqlite();
				}
				break;
			case 2:
				Tool.showToast(bData.getString("response", ""));
				MainActivity.this.saveToSqlite();
				break;
			case 3:
				Tool.showToast(bData.getString("errorDesc", ""));
				MainActivity.this.saveToSqlite();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Receives progress from the upload thread: what 1 shows "finish/total" for pictures, for
	 * example "2/5"; what 2 switches to the report text; what 3 closes the dialog and reports a
	 * missing file.
	 */
	private Handler mHandlerUpdateProgress = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
			case 1:
				Bundle bData = msg.getData();
				int finish = bData.getInt("finish");
				int total = bData.getInt("total");
				mProgress.setMessage(MainActivity.this.getResources().getString(R.string.submit_picture) + ": " + finish + "/" + total);
				break;
			case 2:
				mProgress.setMessage(MainActivity.this.getResources().getString(R.string.submit_report));
				break;
			case 3:
				BaseHelper.closeProgress(mProgress);
			
				Tool.showToast(R.string.file_no_exist); /** 文件丢失不存在*/
				break;

			default:
				break;
			}
		}
	};
	
	
	@Override
	public void passIsDeleteIssue(boolean isDelete, int position) 
	{
		// Forwards the issue deletion to the detail fragment, then rewrites the draft so it
		// matches.
		TemplateFragment.mTemplateDetailFragment.setmIsDeleteIssue(isDelete, position);
		update();
	}
	
	@Override
	public void passIssue(Issue issue) 
	{
		// Forwards the edited issue to the detail fragment and rewrites the draft.
		TemplateFragment.mTemplateDetailFragment.setIssue(issue);
		update();
	}
	
	@Override
	public void passImg(IssueImg issueImg, String position) 
	{
		// The slot string selects which of the three problem images is set; a value other than
		// "1", "2" or "3" only records the slot.
		TemplateDetailFragment.mNewProblemFragment.setWhichOne(position);
		if(position.equals("1"))
			TemplateDetailFragment.mNewProblemFragment.setIssueImgOne(issueImg);
		if(position.equals("2"))
			TemplateDetailFragment.mNewProblemFragment.setIssueImgTwo(issueImg);
		if(position.equals("3"))
			TemplateDetailFragment.mNewProblemFragment.setIssueImgThree(issueImg);
	}
	
	@Override
	public void submit(final Reporter reporter, boolean isTemp) 
	{
		// The progress dialog is shown on the calling thread before the work moves to a background
		// thread.
		mProgress = BaseHelper.showProgress(MainActivity.this,null, "", false, false);
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run() 
			{
				// A chosen contact has no portrait to send, so only issue images and the report
				// are submitted.
				if(mFragment.getmContactDetailInfoView().ismIsChooseContact()) /** 如果是联系人*/
				{/**提交照片*/
					uploadIssue(reporter);
				}
				else /** 如果不是联系人*/
				{
					// The portrait is uploaded only when a local file exists and no URL was stored
					// yet, so a retry after an earlier portrait upload skips it; if the portrait
					// upload fails, nothing else is sent.
					if(mData.getUploadUrl() == null && mData.getLocalFilename() != null)
					{
						/** 先提交人物照片*/
						if(uploadPortrait())
						{
							/** 再提交照片和Json*/
							uploadIssue(reporter);
						}
					}
					else
					{
						uploadIssue(reporter);
					}
				}
			}
		});
		thread.start();
	}
	
	/**
	 * Runs on the submit thread: the report JSON is sent only when every pending image uploaded;
	 * otherwise the progress dialog is closed and nothing is sent.
	 */
	private void uploadIssue(Reporter reporter)
	{
		/** 提交照片*/
		List<IssueImg> mListIssueImgs = countUnUpload(mData.getbVisitCategories());
		if(mListIssueImgs.size() > 0)
		{
			if(uploadPicture(mListIssueImgs)) /** 再提交照片*/
			{
				submitJson(reporter);
			}
			else
				BaseHelper.closeProgress(mProgress);
		}
		else
		{
			submitJson(reporter);
		}
	}
	
	/** 统计还没有上传的图片*/
	private List<IssueImg> countUnUpload(BVisitData.BVisitCategory[] mCategorys)
	{
		List<IssueImg> mListIssueImgs = new LinkedList<IssueImg>();
		for(BVisitData.BVisitCategory category : mCategorys)
		{
			for(BVisitData.BVisitCategory.BVisitItem item : category.getbVisitItems())
			{
				if(item.getIssues() != null && item.getIssues().size() > 0)
				{
					for(Issue issue : item.getIssues())
					{
						for(IssueImg img : issue.getIssueImgs())
						{
							if(img != null && img.getUploadUrl() == null)
							{
								mListIssueImgs.add(img);
							}
						}
					}
				}
			}
		}
		return mListIssueImgs;
	}
	
	/** 提交照片*/
	private boolean uploadPicture(List<IssueImg> mListIssueImgs)
	{
		// The loop keeps going after a failure, so the images that do upload still get their URL,
		// and the result is false if any image failed.
		boolean isSuccess = true;
		sendMessamgeToUpdateProgress(1,0,mListIssueImgs.size()); /** 更新上传进度*/
		int complete = 0;
		for(int i=0;i<mListIssueImgs.size();i++)
		{
			File file = new File(mListIssueImgs.get(i).getLocalFileName());
			if(file.exists())
			{
				HttpParameters map = new HttpParameters();
				// A fresh id is made for each file and becomes both the server FileId and the
				// image's imgId.
				String mStrFileId = new GuidCreatorUtil().toString();
				map.add("FileId", mStrFileId);
				map.add("FileName", file.getName());
				map.add("FileType", FileType.PerformanceEvaluation.toString());
				// Media is the file extension with its dot, for example "shot.jpg" gives ".jpg".
				map.add("Media", file.getName().substring(file.getName().lastIndexOf(".")));
				map.add("FileSource", "Android");
				map.add("UserId", Control.getControl().getmUserDeatilInfo().getUserId());
				map.add("OwnerCode", Control.getControl().getOwnerInfo().getOwnerCode());  //公司编号
				
				try
				{
					String strResponseUrl = HttpManager.uploadFile(Common.UPLOAD_URL, map, file);
					// A null reply or "-1" counts as a failed upload.
					if(strResponseUrl == null || strResponseUrl.equals("-1"))
					{
						isSuccess = false;
					}
					else
					{
						mListIssueImgs.get(i).setUploadUrl(strResponseUrl);
						mListIssueImgs.get(i).setImgId(mStrFileId);
						complete++; //完成进度
						// complete counts only successes, so with three images where the second
						// fails the messages read 0/3, 1/3, 2/3.
						sendMessamgeToUpdateProgress(1,complete,mListIssueImgs.size()); /** 更新上传进度*/
						// Writing the draft after each image keeps URLs already obtained, so a
						// resumed report does not upload them again.
						update(); //每上传完一张照片就update一次
					}
				}
				catch (IOException e)
				{
					isSuccess = false;
					e.printStackTrace();
				}
				catch(Exception e)
				{
					isSuccess = false;
					e.printStackTrace();
				}
			}
			else
			{
				// A missing file is reported through what 3, which closes the progress dialog, and
				// the remaining images are still tried.
				sendMessamgeToUpdateProgress(3,0,0);
				isSuccess = false;
			}
		}
		return isSuccess;
	}
	
	/** 提交人物照片*/
	private boolean uploadPortrait()
	{
		boolean isSuccess = false;
		sendMessamgeToUpdateProgress(1,0,1); /** 更新上传进度*/
		
		File file = new File(mData.getLocalFilename());
		if(file.exists())
		{
			HttpParameters map = new HttpParameters();
			String mStrFileId = new GuidCreatorUtil().toString();
			map.add("FileId", mStrFileId);
			map.add("FileName", file.getName());
			map.add("FileType", FileType.PerformanceEvaluation.toString());
			map.add("Media", file.getName().substring(file.getName().lastIndexOf(".")));
			map.add("FileSource", "Android");
			map.add("UserId", Control.getControl().getmUserDeatilInfo().getUserId());
			map.add("OwnerCode", Control.getControl().getOwnerInfo().getOwnerCode());  //公司编号
			
			try
			{
				String strResponseUrl = HttpManager.uploadFile(Common.UPLOAD_URL, map, file);
				if(strResponseUrl == null || strResponseUrl.equals("-1"))
				{
					isSuccess = false;
					BaseHelper.closeProgress(mProgress); //关闭Progress
				}
				else
				{
					isSuccess = true;
					mData.setUploadUrl(strResponseUrl);
					update(); //上传完照片就update一次
				}
			}
			catch (IOException e)
			{
				BaseHelper.closeProgress(mProgress); //关闭Progress
				e.printStackTrace();
			}
			catch(Exception e)
			{
				BaseHelper.closeProgress(mProgress); //关闭Progress
				e.printStackTrace();
			}
		}
		else
		{
			sendMessamgeToUpdateProgress(3,0,0);
		}
		return isSuccess;
	}
	
	private void sendMessamgeToUpdateProgress(int position,int finish,int total)
	{
		// The progress code is sent as what, with the counts in the bundle; the handler runs on
		// the main thread.
		Message msg = mHandlerUpdateProgress.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt("finish", finish);
		bundle.putInt("total", total);
		msg.setData(bundle);
		msg.what = position;
		mHandlerUpdateProgress.sendMessage(msg);
	}
	
	/** 提交json*/
	public void submitJson(Reporter reporter)
	{
		sendMessamgeToUpdateProgress(2,0,0); /** 更新上传进度文案*/
		
		VisitingReportRequestObject requestObject = new VisitingReportRequestObject();
		VisitingReportRequestObject.InspIssues mInspIssues = requestObject.new InspIssues();
		mSubmitData = new SubmitData();
		
		// A chosen contact is sent by user id only; a typed appraisee is sent with name, position,
		// portrait URL and store id.
		if(mFragment.getmContactDetailInfoView().ismIsChooseContact())
		{
			mSubmitData.setPAUserId(mFragment.getmUserDetailInfo().getUserId());
		}
		else
		{
			mSubmitData.setPAUserName(mFragment.getmContactDetailInfoView().getmEdttxtUsername().getText().toString().trim());
			mSubmitData.setPAUserPosition(mFragment.getmContactDetailInfoView().getmEdttxtPosition().getText().toString().trim());
			mSubmitData.setPAImg(mData.getUploadUrl());
			mSubmitData.setStoreId(mData.getStoreId());
		}
		// Null comment, title and category tag are sent as empty strings.
		if(mData.getComment() != null)
		{
			mSubmitData.setOverall(mData.getComment());
		}
		else
		{
			mSubmitData.setOverall("");
		}
		if(mData.getTitle() != null)
		{
			mSubmitData.setTitle(mData.getTitle());
		}
		else
		{
			mSubmitData.setTitle("");
		}
		mSubmitData.setTemplateId(mData.getTemplateId());
		mSubmitData.setTemplateName(mData.getTemplateName());
		if(mData.getCategoryTag() != null)
		{
			mSubmitData.setCategoryTag(mData.getCategoryTag());
		}
		else
		{
			mSubmitData.setCategoryTag("");
		}
		
		mSubmitData.setTemplateDesc(mData.getTemplateDesc());
		mSubmitData.setPoint(mData.getPoint());
		
		List<VisitingReportRequestObject.EmailList> mEmailList = new LinkedList<VisitingReportRequestObject.EmailList>();
		List<VisitingReportRequestObject.UserList> mUserList = new LinkedList<VisitingReportRequestObject.UserList>();
		
		UserDetailInfo user = Control.getControl().getmUserDeatilInfo();
		// The current user's work email, if present, is the first recipient, with an empty data
		// id.
		if(user != null)
		{
			String mStrEmail = user.getWorkEmail();
			if(mStrEmail != null && !mStrEmail.equals(""))
			{
				VisitingReportRequestObject.EmailList mLists = requestObject.new EmailList();
				mLists.setEmail(mStrEmail);
				mLists.setDataId("");
				mEmailList.add(mLists);
			}
		}
		// Each section adds its emails and its colleagues, each tagged with the section's vendor
		// id or "" when there is none; the email and contact lists must be non-null.
		for(Section mSection : reporter.getSections())
		{
			for(Section.User mUser : mSection.getEmailList())
			{
				VisitingReportRequestObject.EmailList mLists = requestObject.new EmailList();
				mLists.setEmail(mUser.getEmail());
				
				if(mSection.getVendorID() != null)
				{
					mLists.setDataId(mSection.getVendorID());
				}
				else
				{
					mLists.setDataId("");
				}
				mEmailList.add(mLists);
			}
			for(Section.User mUser : mSection.getContactsList())
			{
				VisitingReportRequestObject.UserList mLists = requestObject.new UserList();
				mLists.setUserId(mUser.getCollegue().getUserId());
				
				if(mSection.getVendorID() != null)
				{
					mLists.setDataId(mSection.getVendorID());
				}
				else
				{
					mLists.setDataId("");
				}
				mUserList.add(mLists);
			}
		}
		mSubmitData.setEmailList(mEmailList.toArray(new VisitingReportRequestObject.EmailList[mEmailList.size()]));
		mSubmitData.setUserList(mUserList.toArray(new VisitingReportRequestObject.UserList[mUserList.size()]));
		
		/** 提交表单*/
		BVisitingRequestData mBVisitingRequestData = new BVisitingRequestData();
		BVisitingRequestData.BVisitData mBVisitData = mBVisitingRequestData.new BVisitData();
		List<BVisitingRequestData.BVisitData.IssuesData> mIssuesData = new LinkedList<BVisitingRequestData.BVisitData.IssuesData>(); 
		
		List<BVisitingRequestData.CategoryPoint> mPoints = new LinkedList<BVisitingRequestData.CategoryPoint>(); 
		// Each category adds one score entry and one IssuesData per item, so two categories of
		// three items give two points and six item entries.
		for(BVisitData.BVisitCategory mCategory : mData.getbVisitCategories())
		{
			BVisitingRequestData.CategoryPoint mCategoryPoint = mBVisitingRequestData.new CategoryPoint();
			mCategoryPoint.setCategoryName(mCategory.getCategoryName());
			mCategoryPoint.setCategoryPoint(mCategory.getPoint());
			mPoints.add(mCategoryPoint);
			for(BVisitData.BVisitCategory.BVisitItem b : mCategory.getbVisitItems())
			{
				BVisitingRequestData.BVisitData.IssuesData data = mBVisitData.new IssuesData();
				data.setCategoryName(mCategory.getCategoryName());
				data.setItemId(b.getStrItemId());
				data.setItemDesc(b.getStrItemDesc());
				data.setItemTitle(b.getStrItemTitle());
				// The item score is sent as text, for example 4 becomes "4".
				data.setScore(b.getBvisitmark().getnInt() + "");
				data.setWeight(b.getWeight());
				
				List<BVisitingRequestData.BVisitData.IssuesData.Issues> mList = new LinkedList<BVisitingRequestData.BVisitData.IssuesData.Issues>();
				if(b.getIssues() != null)
				{
					for(Issue mIssue : b.getIssues())
					{
						BVisitingRequestData.BVisitData.IssuesData.Issues mIssues = data.new Issues();
						mIssues.setIssueGid("");
						mIssues.setIssueDesc(mIssue.getIssueDesc());
						mIssues.setTitle(mIssue.getIssueTitle());
						// Map coordinates and blueprint id are sent only for issues that have a
						// location.
						if(mIssue.getLocation() != null)
						{
							mIssues.setX(mIssue.getLocation().getMapX());
							mIssues.setY(mIssue.getLocation().getMapY());
							mIssues.setBlueprintId(mIssue.getBlueprintId());
						}
						List<VisitingReportRequestObject.InspIssues.IssueImgs> mListImgs = new LinkedList<VisitingReportRequestObject.InspIssues.IssueImgs>();
						if(mIssue.getIssueImgs() != null && mIssue.getIssueImgs().length > 0)
						{
							for(int i=0;i<mIssue.getIssueImgs().length;i++)
							{
								VisitingReportRequestObject.InspIssues.IssueImgs img = mInspIssues.new IssueImgs();
								IssueImg mIssueImg = mIssue.getIssueImgs()[i];
								// Null image slots are skipped; each kept image sends its id,
								// upload URL and the marked region, so getReIssue must be non-null
								// for it.
								if(mIssueImg != null)
								{
									img.setImgId(mIssueImg.getImgId());
									img.setImgData(mIssueImg.getUploadUrl());
									
									//记录框选区域坐标
									img.setRegHeight(mIssueImg.getReIssue().getHeight());
									img.setRegWidth(mIssueImg.getReIssue().getWidth());
									img.setRegX(mIssueImg.getReIssue().getX());
									img.setRegY(mIssueImg.getReIssue().getY());
									mListImgs.add(img);
								}
							}
						}
						mIssues.setIssueImgs(mListImgs.toArray(new VisitingReportRequestObject.InspIssues.IssueImgs[mListImgs.size()]));
						mList.add(mIssues);
					}
				}
				data.setIssues(mList.toArray(new BVisitingRequestData.BVisitData.IssuesData.Issues[mList.size()]));
				mIssuesData.add(data);
			}
		}
		mBVisitData.setIssuesData(mIssuesData.toArray(new BVisitingRequestData.BVisitData.IssuesData[mIssuesData.size()]));
		mSubmitData.setBVisitData(mBVisitData);
		mSubmitData.setPointList(mPoints.toArray(new BVisitingRequestData.CategoryPoint[mPoints.size()]));
		
		Control.getControl().getPeService().submitEV(MainActivity.this, mHandlerSubmit, mSubmitData);
	}
	
	/**
	 * Called from GeneralRemarkFragment; it shows the same leave confirmation as the title back
	 * arrow.
	 */
	@Override
	public void exit() 
	{
		initClearWindow();
		mPopwindowSave.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
	}
	
	@Override
	public void chooseStore(StoreDetailInfo storeDetailInfo, int position)
	{
		// The chosen store is shown in the contact view and stored in mData, then back closes the
		// store chooser.
		mFragment.getmContactDetailInfoView().setStorename(storeDetailInfo.getStoreName());
		mData.setStoreId(storeDetailInfo.getStoreId());
		mData.setStoreName(storeDetailInfo.getStoreName());
		onBackPressed();
	}
	
	/** 保存People I appraisal对象*/
	private void saveAppraisaUser()
	{
		AppraisalObject mAppraisalObject = new AppraisalObject();
		mAppraisalObject.setName(mFragment.getmContactDetailInfoView().getmEdttxtUsername().getText().toString().trim());
		mAppraisalObject.setPosition(mFragment.getmContactDetailInfoView().getmEdttxtPosition().getText().toString().trim());
		mAppraisalObject.setStoreName(mData.getStoreName());
		mAppraisalObject.setStoreId(mData.getStoreId());
		mAppraisalObject.setPortrait(mData.getLocalFilename());
		Control.getControl().getPeService().addAppraisalUserDb(this, mAppraisalObject);
	}

	/**
	 * No action is taken here for this callback.
	 */
	@Override
	public void passOldPosition(int oldPosition) 
	{
	}
	
	/**
	 * No action is taken here for this callback.
	 */
	@Override
	public void chooseDomain(Domain mDomain) 
	{
	}
}
