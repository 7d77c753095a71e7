/*
 * Hosts a KpiMainlFragment, using the platform android.app fragment manager, to enter KPI data for
 * a store. initData sizes the title, attaches or reuses the fragment, and then loads the store
 * from the intent. Whenever a store is set, from the intent or from the chooseStore callback, it
 * builds a BVisitData and hands it and the store to the fragment. That BVisitData carries a
 * Reporter with one expanded section in which the current user is the selected colleague. The
 * title-bar back arrow first lets an open sales or traffic daily-record fragment handle the exit;
 * otherwise it pops the back stack or finishes.
 */
package com.syrevel.retailplus.kpidataentry;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.Reporter;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseAdapterActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.ChooseStoreFragment;
import com.syrevel.util.ExitApplication;
import com.syrevel.util.Tool;
import com.syrevel.widget.MainTitlebar;

import java.util.ArrayList;
import java.util.List;

// 销售量和顾客数量日数据录入
public class KpiDataActivity extends BaseAdapterActivity implements ActivityInterface, ChooseStoreFragment.OnChooseStoreCallBack {

	private KpiSalesDailyRecordFragment mKpiSalesDailyRecordFragment;
	private KpiTrafficDailyRecordFragment mKpiTrafficDailyRecordFragment;
	private View mView;
	private MainTitlebar mMainTitlebar;
    private KpiMainlFragment mFragment;
    private FragmentTransaction ft;
	/**
	 * showContentFragment passes this instance to a new fragment, and initStore later fills the
	 * same instance. chooseStore replaces it with a fresh one.
	 */
	private BVisitData mData=new BVisitData();
	private StoreDetailInfo mStoreDetailInfo;
	private String mStoreId;

	private DisplayMetrics metrics;
	private ProgressDialog mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mView = getLayoutInflater().inflate(R.layout.function_main, null);
		setContentView(mView);
		
		this.findView();
		this.initData();
		this.addAction();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(ExitApplication.getInstance().isExit()){
			finish();
		}else{
			Control.getControl().setCurrentActivity(this.getClass());
		}
	}

	public View getmView(){
		return mView;
	}

	@Override
	public void findView() {
		mMainTitlebar = (MainTitlebar)findViewById(R.id.function_main_titlebar);
	}

	@Override
	public void initData() {
		metrics = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(metrics); 

		mMainTitlebar.setmActivity(this);
		SharedPreferences sharedPreferences = Tool.getSharedPreferences(KpiDataActivity.this);
		Tool.updateLanguage(KpiDataActivity.this);
		String language = sharedPreferences.getString("language", "");
		// Sizes are given explicitly in sp. Traditional Chinese also gets 20, unknown values get
		// 18, and only "AUTO" consults the system locale, e.g. "AUTO" with locale "zh" gives 20.
		if ("CHINESE".equals(language)||"TRADITIONAL_CHINESE".equals(language)) {
			mMainTitlebar.getmTxtCenter().setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		} else if ("ENGLISH".equals(language)) {
			mMainTitlebar.getmTxtCenter().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		} else if ("JAPANESE".equals(language)) {
			mMainTitlebar.getmTxtCenter().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		} else if ("AUTO".equals(language)) {
			String autoLanguage = Tool.getSystemLocale().getLanguage();
			switch (autoLanguage) {
			case "zh":
				mMainTitlebar.getmTxtCenter().setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				break;
			case "en":
				mMainTitlebar.getmTxtCenter().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				break;
			case "ja":
				mMainTitlebar.getmTxtCenter().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				break;
			default:
				mMainTitlebar.getmTxtCenter().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				break;
			}
		}else{
			mMainTitlebar.getmTxtCenter().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		}
		mMainTitlebar.getmTxtCenter().setText(R.string.kpi_management_title);
		// Must come before initStore, which calls methods on mFragment.
		this.showContentFragment();

		this.initStore();
		
	}
	
	@Override
	public void addAction() {
		mMainTitlebar.getmImgViewBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-read from static fields on each click, because those fragments are created by
				// the list fragments, not here.
				mKpiSalesDailyRecordFragment=SalesDataListFragment.mKpiSalesDailyRecordFragment;
				mKpiTrafficDailyRecordFragment=TrafficDataListFragment.mKpiTrafficDailyRecordFragment;
				// At back-stack depth 2, if the visible fragment is the sales or traffic record
				// fragment, its exit method runs instead of a plain pop.
				if(mKpiSalesDailyRecordFragment!=null&&getFragmentManager().getBackStackEntryCount()==2
						&&getFragmentManager().findFragmentById(R.id.function_main_linlayout)==mKpiSalesDailyRecordFragment){
					mKpiSalesDailyRecordFragment.existSales(v,true);
				}else 
				if(getFragmentManager().getBackStackEntryCount()==2
						&&getFragmentManager().findFragmentById(R.id.function_main_linlayout)==mKpiTrafficDailyRecordFragment){
					mKpiTrafficDailyRecordFragment.existTraffic(v,true);
				}else{
					onBackPressed();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The platform back stack is empty on the main fragment, so back finishes; any deeper
		// level is popped one at a time.
		if (getFragmentManager().getBackStackEntryCount() == 0) {
			finish();
		} else {
			getFragmentManager().popBackStack();
		}
	}

	@Override
	public void chooseDomain(Domain domain) {
		
	}

	@Override
	public void chooseStore(StoreDetailInfo info,int nextStep) {
		// A fresh object keeps the previous store's reporters out of the new data. It must exist
		// before initKpiData fills it and setmData hands it over.
		mData=new BVisitData();
		mFragment.setStoreData(info);
		mStoreDetailInfo=info;
		mStoreId=info.getStoreId();
		initKpiData(info);
		mFragment.setmData(mData);
		// Pops the top back-stack entry, or finishes if the stack is empty, before gotoNext runs
		// for a nonzero nextStep.
		onBackPressed();
		if(nextStep!=0){
			mFragment.gotoNext();
		}
	}
	
	/**
	 * Section and User are inner classes, so they need an outer instance (mReporter.new Section(),
	 * mSection.new User()). The reporter line is a yyyy/MM/dd date, then ", by " and the current
	 * user's first name.
	 */
	private void initKpiData(StoreDetailInfo mInfo){
		mData.setImgShopUrl(mInfo.getShopMap());
		Reporter mReporter=new Reporter();
		List<Reporter.Section> lstSection=new ArrayList<>();
		Reporter.Section mSection=mReporter.new Section();
		mSection.setStoreName(mInfo.getStoreName()+" "+mInfo.getBrandName()+" visting Reprot");
		mSection.setReporterName(Tool.getSystemDate("yyyy/MM/dd")+", by "+ Control.getControl().getmUserDeatilInfo().getFirstName());
		List<Reporter.Section.User> lstUser=new ArrayList<>();
		Reporter.Section.User mUser=mSection.new User();
		mUser.setUserCollegue(true);
		mUser.setCollegue(Control.getControl().getmUserDeatilInfo());
		mUser.setSelected(true);
		lstUser.add(mUser);
		// The users array is a snapshot taken by toArray; the same user is also added to the
		// section's contacts list.
		mSection.setUsers(lstUser.toArray(new Reporter.Section.User[0]));
		mSection.getContactsList().add(mUser);
		mSection.setExpand(true);
		lstSection.add(mSection);
		mReporter.setSections(lstSection.toArray(new Reporter.Section[0]));
		mData.setReporters(mReporter);
	}
	
	public void initStore(){
		// The extra key is read exactly as spelled here, and callers must use the same spelling.
		// Without the extra nothing is set and the fragment keeps the empty initial data.
		StoreDetailInfo mStoreDetailInfo=(StoreDetailInfo) getIntent().getSerializableExtra("stroeDetailInfo");
		if(mStoreDetailInfo!=null){
			mFragment.setStoreData(mStoreDetailInfo);
			this.mStoreDetailInfo=mStoreDetailInfo;
			mStoreId=mStoreDetailInfo.getStoreId();
			initKpiData(mStoreDetailInfo);
			mFragment.setmData(mData);
		}
	}
	
    private void showContentFragment() {
        FragmentManager fm = getFragmentManager();
        KpiMainlFragment restored = (KpiMainlFragment) fm.findFragmentByTag("KpiMainlFragment");
        if (restored != null) {
            // The platform restored the main fragment; reuse it instead of adding another.
            mFragment = restored;
            // The reused fragment is pointed at this activity's mData, so later updates to that
            // object reach it.
            mFragment.setmData(mData);
            return;
        }
        ft = fm.beginTransaction();
        mFragment = new KpiMainlFragment(mData);
        ft.add(R.id.function_main_linlayout, mFragment, "KpiMainlFragment");
        // The commit is asynchronous, so initStore reaches the new fragment object before it is
        // attached.
        ft.commitAllowingStateLoss();
    }
}
