/*
 * Shows one store's daily traffic figures and opens KpiTrafficDailyRecordFragment for a chosen
 * day. onCreate reads the store from the arguments, and onCreateView wires the views, requests the
 * store's records and installs the listeners. mTrafficHandler receives the records and keeps two
 * copies. The raw array kpiTrafficDatas is handed to every record fragment it opens. The merged
 * newest-first list mKpiTrafficDataList feeds the list adapter, the row listeners and the month
 * and year totals shown on a two-page pager. A long press asks to delete a day, and a successful
 * delete requests the list again through the same handler.
 */
package com.syrevel.retailplus.kpidataentry;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.ab.view.wheel.AbWheelView;
import com.zenvovio.retailplus.net.ConstantNet;
import com.syrevel.adpters.ViewpageAdapter;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.bo.entitys.kpi.GetKPITrafficDataListResponseObject;
import com.syrevel.bo.entitys.kpi.KPITrafficData;
import com.syrevel.module.time.DateTools;
import com.syrevel.module.time.TimePickerListener;
import com.syrevel.module.time.TimeType;
import com.syrevel.module.time.TimeWindowManager;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.AbWheelUtil;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.HelpDialog;
import com.syrevel.util.ImageURLUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.ReminderDialog;
import com.syrevel.widget.XListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

public class TrafficDataListFragment  extends Fragment implements ActivityInterface{

    private View mRootview;

    private ImageView mKpiAdd;
    private ImageView mIvHelp;
    private ImageView mIvSearch;

    /**
     * One entry per calendar day, newest first, built by makeAdapterData; list position p maps to
     * index p-1 here.
     */
    private List<KPITrafficData> mKpiTrafficDataList;
    
    private DisplayMetrics metrics;
    private PopupWindow popupWindowdelete;
    private AlertDialog alertDialog;
    private TextView mTvName;
    private TextView mTvAddress;
    private ImageView mProaitCiv;
    private StoreDetailInfo mStoreDetailInfo;
    private BVisitData mData;
    private ProgressDialog mProgress;
    private XListView mTrafficXlvs;
    private MyAdapter myAdapter;
    /**
     * Raw records exactly as the service returned them, passed unchanged to each
     * KpiTrafficDailyRecordFragment this class opens.
     */
    private KPITrafficData[] kpiTrafficDatas;
    private ViewPager mVpg;
    private ViewpageAdapter adapterVpg;
    private ImageView mImgLeftRow;
    private ImageView mImgRightRow;
    private TextView mTxtMTDTraffic;
    private TextView mTxtYTDTraffic;
    private ImageView mImgExist;
    /**
     * Static, so it is shared by all instances and overwritten each time a record screen is
     * opened; onDestroy clears it only when the activity is finishing.
     */
    public static KpiTrafficDailyRecordFragment mKpiTrafficDailyRecordFragment;

    /**
     * Both keys must match the ones read in onCreate, and the store info must not be null, because
     * initData reads the store ID, name, address and thumbnail from it without a null check.
     */
    public static TrafficDataListFragment newInstance(BVisitData data, StoreDetailInfo info){
        Bundle bundle = new Bundle();
        bundle.putSerializable("mData", data);
        bundle.putSerializable("mStoreDetailInfo", info);
        TrafficDataListFragment mTrafficDataListFragment = new TrafficDataListFragment();
        mTrafficDataListFragment.setArguments(bundle);
        return mTrafficDataListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so mStoreDetailInfo is set before initData uses it.
        Bundle bundle = getArguments();
        mData = (BVisitData) bundle.getSerializable("mData");
        mStoreDetailInfo = (StoreDetailInfo) bundle.getSerializable("mStoreDetailInfo");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A fragment destroyed while its activity stays alive keeps the static reference; only a
        // finishing activity releases it.
        if (getActivity() != null && getActivity().isFinishing()) {
            mKpiTrafficDailyRecordFragment = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootview = inflater.inflate(R.layout.kpi_data_list, container, false);
        // findView must run first because initData and addAction write to and attach listeners on
        // the views it looks up.
        findView();
        initData();
        addAction();
        return mRootview;
    }

    @Override
    public void findView() {
        mKpiAdd = (ImageView) mRootview.findViewById(R.id.kpi_data_list_imgview_add);
        mIvHelp = (ImageView) mRootview.findViewById(R.id.kpi_data_list_imgview_help);
        mIvSearch = (ImageView) mRootview.findViewById(R.id.kpi_data_list_iv_search);

        // When ConstantNet.isJapanVersion() is true the help icon is hidden, so its click listener
        // can never fire.
        if(ConstantNet.isJapanVersion()){
            mIvHelp.setVisibility(View.GONE);
        }else{
            mIvHelp.setVisibility(View.VISIBLE);
        }
        mTvName = (TextView) mRootview.findViewById(R.id.kpi_data_list_txt_name);
        mTvAddress =(TextView) mRootview.findViewById(R.id.kpi_data_list_txt_address);
        mProaitCiv =  (ImageView)mRootview.findViewById(R.id.kpi_data_list_imgview_portrait);
        mTrafficXlvs = (XListView)mRootview.findViewById(R.id.kpi_data_list_lvi_traffic);
        mTrafficXlvs.setFooterDividersEnabled(false);
        mTrafficXlvs.setHeaderDividersEnabled(false);
        mImgLeftRow = (ImageView) mRootview.findViewById(R.id.kpi_data_list_imgview_leftrow);
        mImgRightRow =(ImageView) mRootview.findViewById(R.id.kpi_data_list_imgview_rightrow);
        mImgExist = (ImageView) mRootview.findViewById(R.id.kpi_data_list_to_exist);
        mVpg = (ViewPager) mRootview.findViewById(R.id.kpi_data_list_vpg);
    }

    @Override
    public void initData() {
        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mProgress = BaseHelper.showProgress(getActivity(), null,"", false, true);
        // The result comes back as a Message to mTrafficHandler, which closes the progress dialog
        // opened on the line above.
        Control.getControl().getKpiReportService().getKPITrafficDataList(getActivity(), mTrafficHandler, mStoreDetailInfo.getStoreId());
        // An empty or null thumbnail path leaves the portrait view's layout default untouched.
        if (mStoreDetailInfo.getStoreThumb()!=null && !mStoreDetailInfo.getStoreThumb().equals("")){
            mProaitCiv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageURLUtil.loadImage(mStoreDetailInfo.getStoreThumb(), mProaitCiv);
        }

        mTvAddress.setText(mStoreDetailInfo.getStoreAddress());
        mTvName.setText(mStoreDetailInfo.getStoreName());
        // Creates the MTD and YTD text views that setTrafficData later fills once the list has
        // loaded.
        initViewPage();
    }

    @Override
    public void addAction() {
        mIvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built again on every tap and anchored to the bottom of the screen.
                PopupWindow mClearWindow = HelpDialog.initClearWindow(mRootview, getActivity(), metrics);
                mClearWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });

        mImgExist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mKpiAdd.setOnClickListener(new View.OnClickListener() {
            // insert traffic data
            @Override
            public void onClick(View v) {
                FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
                // Index 0 holds the most recent day because makeAdapterData sorts in descending
                // order, so only that entry needs comparing with today.
                if (mKpiTrafficDataList!=null&&mKpiTrafficDataList.size()>0){
                    String date = mKpiTrafficDataList.get(0).getDate();
                    // Only the part before the first space is compared, which drops any time of
                    // day from both strings.
                    String today = Tool.getSystemDate().split(" ")[0];
                    String compareDate = date.split(" ")[0];
                    if(today.equals(compareDate)){//判断当天是否存在
                        // Today already has a row, so the record screen opens on that row's full
                        // date string.
                        mKpiTrafficDailyRecordFragment = new KpiTrafficDailyRecordFragment(mStoreDetailInfo, kpiTrafficDatas, date);
                        mFragmentTransaction.replace(R.id.function_main_linlayout, mKpiTrafficDailyRecordFragment);
                    }else{//当天不存在
                        // A null date is passed when today has no row, including the case where
                        // the newest row is an older day.
                        mKpiTrafficDailyRecordFragment = new KpiTrafficDailyRecordFragment(mStoreDetailInfo, kpiTrafficDatas, null);
                        mFragmentTransaction.replace(R.id.function_main_linlayout, mKpiTrafficDailyRecordFragment);
                    }
                }else{//当天不存在
                    mKpiTrafficDailyRecordFragment = new KpiTrafficDailyRecordFragment(mStoreDetailInfo, kpiTrafficDatas, null);
                    mFragmentTransaction.replace(R.id.function_main_linlayout, mKpiTrafficDailyRecordFragment);
                }
                // Adding to the back stack lets Back return to this list; commitAllowingStateLoss
                // lets the commit go through even after state is saved.
                mFragmentTransaction.addToBackStack(null);
                mFragmentTransaction.commitAllowingStateLoss();
            }
        });

        mIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a date opens the record screen for it; cancelling does nothing.
                TimeWindowManager.with(getActivity()).setRootView(mRootview).show(new TimePickerListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {

                        String todayStr = Tool.getSystemDate().split(" ")[0];
                        // Removing both '-' and '/' turns each date into a digit string, so two
                        // dates in the same year-month-day layout compare correctly as integers.
                        String dateProofStr = todayStr.replace("-", "").replace("/", "");
                        String dateStr = DateTools.formatTime(date, TimeType.YMD);
                        String compareDateStr = !TextUtils.isEmpty(dateStr) ? dateStr.replace("-", "").replace("/", "") : dateStr;

                        // A date later than today is clamped to today, so the record screen never
                        // opens on a future day; today or an earlier day is kept as picked.
                        String dateFormart = (Integer.parseInt(compareDateStr) <= Integer.parseInt(dateProofStr)) ? DateTools.formatTime(date, TimeType.YMD) : todayStr;
                        FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
                        mKpiTrafficDailyRecordFragment = new KpiTrafficDailyRecordFragment(mStoreDetailInfo,kpiTrafficDatas, dateFormart);
                        mFragmentTransaction.replace(R.id.function_main_linlayout, mKpiTrafficDailyRecordFragment);
                        mFragmentTransaction.addToBackStack(null);
                        mFragmentTransaction.commitAllowingStateLoss();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });

        // A long press opens a delete confirmation only for a data row whose date Tool.isCanEdit
        // accepts against the maximum date from Control.
        mTrafficXlvs.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // skip the list's header and footer rows
                if(kpiTrafficDatas!=null&&kpiTrafficDatas.length>0&&position>0&&position<parent.getCount()-1){
                    // Position 1 is the first data row, so subtracting 1 gives its index in the
                    // merged list.
                    KPITrafficData mKpiTrafficData = mKpiTrafficDataList.get(position-1);
                    if(mKpiTrafficData.getDate()!=null&&Tool.isCanEdit(mKpiTrafficData.getDate(),Control.getControl().getMaxDate()))//判断日期是否可编辑
                    {
                        initDelete(mKpiTrafficData);
                        // initDelete builds a new popup on each long press, and that popup is then
                        // shown at the bottom of the screen.
                        popupWindowdelete.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    }
                }
                // Returning true consumes the event, so a long press never also triggers the item
                // click listener.
                return true;
            }
        });


        mTrafficXlvs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 and the last position are not data rows, so taps on them are ignored.
                if(position>0){
                    if(position<parent.getCount()-1) {
                        FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
                        // The row's date is read from the merged list, so all records of that day
                        // open together.
                        String date = mKpiTrafficDataList.get(position-1).getDate();
                        mKpiTrafficDailyRecordFragment = new KpiTrafficDailyRecordFragment(mStoreDetailInfo, kpiTrafficDatas, date);
                        mFragmentTransaction.replace(R.id.function_main_linlayout, mKpiTrafficDailyRecordFragment);
                        mFragmentTransaction.addToBackStack(null);
                        mFragmentTransaction.commitAllowingStateLoss();
                    }
                }
            }
        });
    }

    /**
     * Builds the delete confirmation popup but does not show it; the caller calls showAtLocation
     * on popupWindowdelete afterwards.
     */
    public void initDelete(final KPITrafficData kpiTrafficData) {
        // The root view stays dimmed until the popup is dismissed, by either button or from
        // outside.
        mRootview.setAlpha(0.5f);
        String message = getResources().getString(R.string.confirm_to_delete_this_data);
        List<String> buttonText = new ArrayList<>();
        // The index of each button text must match the index of its listener in ocList: 0 confirms
        // and 1 cancels.
        buttonText.add(0, getResources().getString(R.string.quit_enterprise_ok));
        buttonText.add(1, getResources().getString(R.string.quit_enterprise_cancel));
        List<View.OnClickListener> ocList = new ArrayList<>();
        ocList.add(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowdeleteIssuesDismiss();
                mProgress =BaseHelper.showProgress(getActivity(), null,"", false, false);
                // Deletes by store ID and the row's date; the outcome goes to mDeleteHandler,
                // which closes this progress dialog.
                Control.getControl().getKpiReportService().deleteKPITrafficData(getActivity(), mDeleteHandler, mStoreDetailInfo.getStoreId(), kpiTrafficData.getDate());
            }
        });
        ocList.add(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowdeleteIssuesDismiss();
            }
        });
        popupWindowdelete = new ReminderDialog(getActivity(),message, buttonText, ocList, metrics).initPopupView(getActivity());
        // Restores full opacity however the popup closes, not only through
        // popupWindowdeleteIssuesDismiss.
        popupWindowdelete.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mRootview.setAlpha(1.0f);
            }
        });

    }

    /**
     * Requires popupWindowdelete to have been built by initDelete; it does nothing if the popup is
     * already hidden.
     */
    public void popupWindowdeleteIssuesDismiss() {
        if (popupWindowdelete.isShowing()) {
            popupWindowdelete.dismiss();
            mRootview.setAlpha(1.0f);
        }
    }

    /**
     * Sets up year, month and day wheels inside the given layout and opens the record screen when
     * its dismiss text is tapped.
     */
    public void initWheelDate(View date_select_layout) {
        TextView mDateshowDismiss = (TextView) date_select_layout.findViewById(R.id.date_show_dismiss);
        Calendar calendar = Calendar.getInstance();
        int mCalendarYear=calendar.get(Calendar.YEAR);
        int mCalendarMonth =calendar.get(Calendar.MONTH)+1;
        int mCalendarDay =calendar.get(Calendar.DAY_OF_MONTH);

        final AbWheelView mWheelViewY = (AbWheelView) date_select_layout.findViewById(R.id.wheelViewDate1);
        final AbWheelView mWheelViewM = (AbWheelView) date_select_layout.findViewById(R.id.wheelViewDate2);
        final AbWheelView mWheelViewD = (AbWheelView) date_select_layout.findViewById(R.id.wheelViewDate3);
        mWheelViewY.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        mWheelViewM.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        mWheelViewD.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));

        // Wheels start on today's date and the year wheel covers 1990 through the current year;
        // the cast requires the host activity to be a KpiDataActivity.
        AbWheelUtil.initWheelDatePickerData((KpiDataActivity)getActivity(), mWheelViewY, mWheelViewM, mWheelViewD,mCalendarYear,mCalendarMonth,mCalendarDay,1990,mCalendarYear,true);
        mDateshowDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the wheels are read; the wheels belong to the passed
                // layout, so their values stay readable.
                alertDialog.dismiss();
                int ycurrent = mWheelViewY.getCurrentItem();
                String y =mWheelViewY.getAdapter().getItem(ycurrent);
                int mcurrent = mWheelViewM.getCurrentItem();
                String m = mWheelViewM.getAdapter().getItem(mcurrent);
                int dcurrent = mWheelViewD.getCurrentItem();
                String d = mWheelViewD.getAdapter().getItem(dcurrent);
                // The wheel texts are joined as year-month-day and then normalised by
                // AbStrUtil.dateTimeFormat before the '-' signs are stripped for comparison.
                String dateFormart =AbStrUtil.dateTimeFormat(y + "-" + m + "-" + d);
                String dateProof = dateFormart.replace("-", "");

                String today = Tool.getSystemDate().split(" ")[0];
                String dateProofStr = today.replace("-", "");//比较时间的代码
                // As in the search picker, a wheel date later than today is replaced by today.
                String dateFormartProof = (Integer.parseInt(dateProof) > Integer.parseInt(dateProofStr)) ? today : dateFormart;

                FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
                mKpiTrafficDailyRecordFragment = new KpiTrafficDailyRecordFragment(mStoreDetailInfo, kpiTrafficDatas, dateFormartProof);
                mFragmentTransaction.replace(R.id.function_main_linlayout, mKpiTrafficDailyRecordFragment);
                mFragmentTransaction.addToBackStack(null);
                mFragmentTransaction.commitAllowingStateLoss();

            }
        });
    }

    /**
     * Every reply closes the progress dialog first. what 1 carries an isSuccess flag, what 2 shows
     * a fixed failure message and what 3 shows the supplied errorDesc.
     */
    private Handler mTrafficHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseHelper.closeProgress(mProgress);
            Bundle data = msg.getData();
            // Defaults to an empty string, so a missing response is shown as an empty toast rather
            // than causing an exception.
            String response = data.getString("response", "");

            switch (msg.what) {
                case 1:
                    // Turning the boolean into a string and back yields the same boolean; a
                    // missing flag counts as failure.
                    String isSuccess = data.getBoolean("isSuccess", false) + "";
                    if (Boolean.valueOf(isSuccess)) {//success
                        GetKPITrafficDataListResponseObject responseObject = (GetKPITrafficDataListResponseObject) msg.getData().get("responseObject");
                        kpiTrafficDatas = responseObject.getData();
                        // Sorting and merging happen again on every reply, so a reload after a
                        // delete rebuilds the list from scratch.
                        mKpiTrafficDataList = makeAdapterData(kpiTrafficDatas);
                        // A new adapter is created rather than the old one updated, so it holds
                        // the fresh list.
                        myAdapter = new MyAdapter(mKpiTrafficDataList);
                        mTrafficXlvs.setAdapter(myAdapter);
                        mTrafficXlvs.setPullRefreshEnable(false);
                        // Has to come after mKpiTrafficDataList is assigned, because the totals
                        // are summed from the merged list.
                        setTrafficData();
                    } else {
                        Tool.showToast(response);
                    }
                    break;

                case 2:
                    Tool.showToast(R.string.submit_failure);
                    break;

                case 3:
                    String errorDesc = data.getString("errorDesc", "");
                    Tool.showToast(errorDesc);
                    break;
            }

        }

    };

    /**
     * Uses the same what codes as mTrafficHandler; only a successful delete triggers anything
     * beyond a toast.
     */
    private Handler mDeleteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseHelper.closeProgress(mProgress);
            Bundle data = msg.getData();
            String response = data.getString("response", "");

            switch (msg.what) {
                case 1:
                    String isSuccess = data.getBoolean("isSuccess", false) + "";
                    if (Boolean.valueOf(isSuccess)) {// delete success
                        Tool.showToast(R.string.delete_successfully);
                        // Loading again through mTrafficHandler rebuilds both the list and the
                        // MTD/YTD totals, so the deleted day disappears.
                        Control.getControl().getKpiReportService().getKPITrafficDataList(getActivity(), mTrafficHandler, mStoreDetailInfo.getStoreId());
                    } else {
                        Tool.showToast(response);
                    }
                    break;

                case 2:
                    Tool.showToast(R.string.submit_failure);
                    break;

                case 3:
                    String errorDesc = data.getString("errorDesc", "");
                    Tool.showToast(errorDesc);
                    break;
            }
        }
    };

    /**
     * Builds a two-page pager: page 0 shows the month total and page 1 the year total, and the
     * arrow icons swap to match the current page.
     */
    private void initViewPage()
    {
        // Being final with a constant value, id makes id-1 and id compile-time constants that can
        // serve as case labels for pages 0 and 1.
        final int id = 1;

        getActivity().getLayoutInflater();
        LayoutInflater  mLi = LayoutInflater.from(getActivity());
        View mtdView = mLi.inflate(R.layout.mtd_traffic, null);
        mTxtMTDTraffic = (TextView) mtdView.findViewById(R.id.mtd_traffic_txt);

        View ytdView = mLi.inflate(R.layout.ytd_traffic, null);
        mTxtYTDTraffic = (TextView) ytdView.findViewById(R.id.ytd_traffic_txt);

        List<View> views = new ArrayList<>();
        views.add(mtdView);
        views.add(ytdView);
        adapterVpg = new ViewpageAdapter(views);
        mVpg.setAdapter(adapterVpg);
        mVpg.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position)
                {
                    case id-1:
                        mImgLeftRow.setImageResource(R.drawable.icon_pur_left1);
                        mImgRightRow.setImageResource(R.drawable.icon_pur_right2);
                        break;
                    case id:
                        mImgLeftRow.setImageResource(R.drawable.icon_pur_left2);
                        mImgRightRow.setImageResource(R.drawable.icon_pur_right1);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Recycles row views through ViewHolder tags and formats each traffic count with thousands
     * separators.
     */
    class MyAdapter extends BaseAdapter {
        private DecimalFormat formatter;
        private List<KPITrafficData> mKpiTrafficDataList;

        MyAdapter(List<KPITrafficData> mKpiTrafficDataList) {
            this.mKpiTrafficDataList = mKpiTrafficDataList;
            // The ",###" pattern groups digits in threes, so 12345 becomes "12,345" (the separator
            // follows the default locale).
            formatter = new DecimalFormat(",###");
        }

        @Override
        public int getCount() {
            return mKpiTrafficDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mKpiTrafficDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.kpi_data_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.kpi_data_list_traffic_date = (TextView) convertView.findViewById(R.id.kpi_data_list_traffic_date);
                viewHolder.kpi_data_list_traffic_traffic = (TextView) convertView.findViewById(R.id.kpi_data_list_traffic_traffic);
                viewHolder.kpi_traffic_data_list_issales = (ImageView) convertView.findViewById(R.id.kpi_traffic_data_list_issales);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (mKpiTrafficDataList != null) {
                KPITrafficData mKpiTrafficData = mKpiTrafficDataList.get(position);
                if (mKpiTrafficData != null) {
                    // KPIMode 0 marks a day whose traffic was summed from records in that mode by
                    // makeAdapterData; only those rows show the indicator icon.
                    if (mKpiTrafficData.getKPIMode() == 0) {
                        viewHolder.kpi_traffic_data_list_issales.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE keeps the icon's space, so the traffic and date columns stay
                        // aligned from row to row.
                        viewHolder.kpi_traffic_data_list_issales.setVisibility(View.INVISIBLE);
                    }
                    viewHolder.kpi_data_list_traffic_traffic.setText(formatter.format(mKpiTrafficData.getTraffic()));
                    viewHolder.kpi_data_list_traffic_date.setText(mKpiTrafficData.getDate());
                }
            }
            return convertView;
        }
    }

    /**
     * Sums the merged daily traffic into month-to-date and year-to-date figures, based on the
     * current date from Calendar.
     */
    private void setTrafficData(){
        Calendar c = Calendar.getInstance();
        int mMonth = c.get(Calendar.MONTH)+1;
        String mYear = String.valueOf(c.get(Calendar.YEAR));

        // Pads the month to two digits so the prefix matches a year-MM-day layout: month 3 gives
        // "-03-" and month 11 gives "-11-".
        String monthStr = (mMonth>9)?(mYear + "-"+ String.valueOf(mMonth) + "-"):(mYear + "-0"+String.valueOf(mMonth) + "-");
        int monthTraffic = 0;
        int yearTraffic = 0;
        for (KPITrafficData kpiTrafficData : mKpiTrafficDataList) {
            // A substring match, so any row whose date contains the current year and month counts
            // toward the month total.
            if(kpiTrafficData.getDate().contains(monthStr)) {//MTD
                monthTraffic= monthTraffic + kpiTrafficData.getTraffic();
            }
            // Counts any date string containing the year digits anywhere; the year's rows from
            // earlier months are included along with the current month.
            if(kpiTrafficData.getDate().contains(mYear)) {//YTD
                yearTraffic= yearTraffic + kpiTrafficData.getTraffic();
            }
        }

        DecimalFormat mDecimalFormat = new  DecimalFormat( ",###" );
        mTxtMTDTraffic.setText(mDecimalFormat.format(monthTraffic));
        mTxtYTDTraffic.setText(mDecimalFormat.format(yearTraffic));
    }

    /**
     * Caches a row's child views on convertView so recycled rows skip findViewById.
     */
    class ViewHolder{
        TextView kpi_data_list_traffic_date;
        TextView kpi_data_list_traffic_traffic;
        ImageView kpi_traffic_data_list_issales;
    }

    /**
     * Builds one row per calendar day from the raw records and orders the rows newest first.
     */
    private List<KPITrafficData> makeAdapterData(KPITrafficData[] kpiTrafficDatas) {
        List<KPITrafficData> kpiTrafficDatas2Adapter = new LinkedList<>();
        //调整日期排序

        TreeSet<String> mDateStr = new TreeSet<>();
        // Dates are cut at the first space, so several records on the same day collapse into one
        // TreeSet entry.
        for (int i = 0; i < kpiTrafficDatas.length; i++) {
            mDateStr.add(kpiTrafficDatas[i].getDate().split(" ")[0]);
        }
        LinkedList<String> mDateSort = new LinkedList<>();

        // The TreeSet iterates in ascending string order, and addFirst reverses it, so a
        // year-month-day layout ends up newest first.
        Iterator<String> iterator = mDateStr.iterator();
        while(iterator.hasNext()) {
            mDateSort.addFirst(iterator.next());//降序排列
        }

        // Each day starts as a fresh record with traffic 0; only KPIMode is set in the summing
        // branch, so a day with no raw match keeps traffic 0 and KPIMode at its default.
        for(String dateStr:mDateSort){
            KPITrafficData mKpiTrafficData = new KPITrafficData();
            mKpiTrafficData.setDate(dateStr);
            mKpiTrafficData.setTraffic(0);
            for (int i=0;i<kpiTrafficDatas.length;i++) {
                // Matches raw records whose full date string contains this day's date, time part
                // included.
                if(kpiTrafficDatas[i].getDate().contains(dateStr)){
                    // A KPIMode 1 record replaces the whole row, even after earlier records were
                    // summed, and ends the search for that day.
                    if (kpiTrafficDatas[i].getKPIMode() == 1) {
                        mKpiTrafficData = kpiTrafficDatas[i];
                        break;
                    } else {
                        // Records in any other mode are added together: two records of 10 and 5 on
                        // one day give a single row with traffic 15 and KPIMode 0.
                        mKpiTrafficData.setKPIMode(0);
                        mKpiTrafficData.setTraffic(kpiTrafficDatas[i].getTraffic()+mKpiTrafficData.getTraffic());
                    }
                }
            }
            // The list is added to in the descending order of mDateSort, which the adapter and the
            // add button both depend on.
            kpiTrafficDatas2Adapter.add(mKpiTrafficData);
        }
        return kpiTrafficDatas2Adapter;
    }

}
