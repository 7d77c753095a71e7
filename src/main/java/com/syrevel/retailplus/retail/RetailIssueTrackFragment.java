/*
 * Shows store-visit issues found by a date, keyword and store search as an expandable list of
 * stores. The user can filter them by task status, tick issues, and pass the ticked ones to a
 * task-creation screen or a report-sending screen. initData sets a one-week range and calls
 * search, which sends a BVisitSearchModel to the visiting service. mGetBVisitSearchModelHandler
 * receives the result, clears every selection flag, keeps it in bVisitSearchDataList and runs
 * filter to build the groups the adapter shows. Filtered groups are new objects but hold the same
 * BVisitSearchIssue instances, so a tick made in the list is the selectOne flag that the counter
 * and the submit step read from the full result.
 */
package com.syrevel.retailplus.retail;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.ab.view.wheel.AbWheelView;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.Reporter;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.bo.entitys.bvisiting.BVisitSearchData;
import com.syrevel.bo.entitys.bvisiting.BVisitSearchIssue;
import com.syrevel.bo.entitys.bvisiting.BVisitSearchModel;
import com.syrevel.bo.enums.SituationType;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.util.AbWheelUtil;
import com.syrevel.util.ApiResultResponseObject;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.ChooseReportsFragment;
import com.syrevel.util.ChooseStoreFragment;
import com.syrevel.util.ExistDialog;
import com.syrevel.util.HelpDialog;
import com.syrevel.util.TimeHelp;
import com.syrevel.util.Tool;
import com.syrevel.util.WidgetUtil;
import com.syrevel.widget.ReminderDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Fragment that owns the search inputs, the status filter buttons, the expandable result list and
 * the submit flow. Its views are found once and kept in mView, so state such as the selection and
 * filters lasts while the fragment sits on the back stack.
 */
public class RetailIssueTrackFragment extends Fragment implements ActivityInterface {
    private ImageView mIvFilter;
    private ImageView mIvHelp;
    private ImageView mIvSearch;
    private ImageView mIvCancel;
    private ImageView mIvFlush;
    private TextView mTvToTime;
    private TextView mTvFromTime;
    private TextView mTvShowFromTime;
    private TextView mTvShowToTime;
    /**
     * True while the date-range panel is open; the filter button flips it after changing the
     * panel's visibility.
     */
    private boolean isShow = false;
    private DisplayMetrics metrics;
    private ImageView mIvExist;
    private TextView mTvAllAmount;
    private ImageView mIvImage;
    private ImageView mImgviewSubmit;
    private TextView mTvChooseStore;
    private EditText mEtSearchContext;
    private ImageView mImgviewSelectAll;//全选
    /**
     * Adapter over the filtered groups; it is null until the first non-empty search result
     * arrives. Many methods check for null before using it.
     */
    private ExpandListAdapter expandListAdapter;
    private ExpandableListView mEpdlv;
    /**
     * Each child row render replaces this with a new adapter for that store's issues, so it only
     * points at the most recently bound list.
     */
    private MyAdapter myAdapter;
    /**
     * Ids of the issues ticked at the last submit, rebuilt on each submit and handed to the report
     * chooser.
     */
    private List<String> issueIds = new ArrayList<>();
    /**
     * Issue objects ticked at the last submit, in group then row order of the full result; passed
     * to the task-creation screen.
     */
    private List<BVisitSearchIssue> mListIssue = new ArrayList<>();
    private PopupWindow popupWindowSubmit;
    /**
     * Holds the reporter section built in initData; its reporters and task flag go to
     * ChooseReportsFragment when a summary report is confirmed.
     */
    private BVisitData mData = new BVisitData();
    private LinearLayout mRlyShowTimeSelect;
    private ProgressDialog mProgress;
    private ImageView mImgviewNotask;
    private ImageView mImgviewProgress;
    private ImageView mImgviewDone;
    private TextView mTxtNotask;
    private TextView mTxtProgress;
    private TextView mTxtDone;
    private LinearLayout mLinlayoutNotask;
    private LinearLayout mLinlayoutProgress;
    private LinearLayout mLinlayoutDone;
    private ImageView mImgviewCancelStore;
    /**
     * Both range strings are written by reset; search reads the date labels, not these fields.
     */
    private String mStrStartTime;
    private String mStrEndTime;
    private AlertDialog alertDialog;
    private View mView;

    private boolean isClick;
    private boolean isClickOne = false;
    /**
     * One flag per task status: no tasks, tasks in progress, all tasks done. All start true so
     * every issue shows, and FilterListener never lets all three be false.
     */
    private boolean mIsFocusNotask = true;
    private boolean mIsFocusProgress = true;
    private boolean mIsFocusDone = true;
    /**
     * Either a StoreDetailInfo, a Domain or null. search and setmObjSelectDomain only act on those
     * two exact classes.
     */
    private Object mObjSelectDomain;
    /**
     * Mirrors whether the top check box shows every visible issue ticked. updateCheckStatus sets
     * it, and the select-all click uses it to decide between ticking and clearing.
     */
    private boolean mIsSelectAll = false;
    /**
     * Full, unfiltered result of the last successful search. filter reads it, and the counter and
     * submit step walk it, so issues hidden by a status filter still count and are still submitted
     * if ticked.
     */
    private List<BVisitSearchData> bVisitSearchDataList = new LinkedList<>();
    private String storeName;
    /**
     * Starts true. A submit with one ticked issue sets it false; with several it follows the
     * domain check below. It is passed to the task-creation screen.
     */
    private boolean isMuch = true;
    private Dialog mDialogDate;

    /**
     * Raw array from the last response; the handler copies its entries into bVisitSearchDataList.
     */
    private BVisitSearchData[] datas;

    /**
     * Receives the search result posted by the visiting service. what 1 carries an isSuccess flag
     * and the response; 2 and 3 carry only a message to toast.
     */
    private Handler mGetBVisitSearchModelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            // The progress dialog opened by search is closed for every message kind, before the
            // switch, so a failed request does not leave it spinning.
            BaseHelper.closeProgress(mProgress);
            switch (msg.what) {
                case 1:
                    if (data.getBoolean("isSuccess")) {
                        ApiResultResponseObject response = (ApiResultResponseObject) data.getSerializable("responseObject");
                        // A fresh list replaces the previous result even when the new one is
                        // empty, so the counter and filter never mix two searches.
                        bVisitSearchDataList = new LinkedList<>();
                        datas = (BVisitSearchData[]) response.getData();
                        if (datas != null && datas.length > 0) {
                            for (int i = 0; i < datas.length; i++) {
                                // Every group flag and issue tick is cleared, so each new search
                                // starts with nothing selected whatever the objects carried.
                                datas[i].setSelect(false);
                                List<BVisitSearchIssue> searchIssues = datas[i].getSearchIssues();
                                for (int j = 0; j < searchIssues.size(); j++) {
                                    searchIssues.get(j).setSelectOne(false);
                                }
                                bVisitSearchDataList.add(datas[i]);
                            }
                            // The adapter is first bound to the full list; the filter call below
                            // swaps in the status-filtered groups.
                            expandListAdapter = new ExpandListAdapter(bVisitSearchDataList);
                            mEpdlv.setAdapter(expandListAdapter);
                        } else {
                            Tool.showToast(R.string.no_issue_exist);
                            // With no results, an existing adapter is rebuilt on the now empty
                            // list so old rows disappear. With no adapter yet, nothing is bound
                            // and the list stays empty.
                            if (expandListAdapter != null) {
                                expandListAdapter = new ExpandListAdapter(bVisitSearchDataList);
                                mEpdlv.setAdapter(expandListAdapter);
                            }
                        }
                        // Runs for both branches, applying the current status filters and
                        // expanding every group.
                        filter(bVisitSearchDataList);

                        // The collapsed-panel labels show the range that was actually queried,
                        // copied only after a successful response.
                        mTvShowFromTime.setText(mTvFromTime.getText().toString());
                        mTvShowToTime.setText(mTvToTime.getText().toString());
                        mTvAllAmount.setText(returnSelectCount(bVisitSearchDataList) + "/" + returnAllCount(bVisitSearchDataList));
                        updateCheckStatus();
                    } else {
                        Tool.showToast(data.getString("response", ""));
                    }
                    break;
                case 2:
                    Tool.showToast(data.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(data.getString("errorDesc", ""));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Expands every group so each store's issue list is visible without a tap. The size check on
     * the full list also keeps this from touching expandListAdapter when no adapter has been
     * created.
     */
    private void isExpandGroup() {
        if (bVisitSearchDataList != null && bVisitSearchDataList.size() > 0) {
            for (int i = 0; i < expandListAdapter.getGroupCount(); i++) {
                mEpdlv.expandGroup(i);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated and wired only once. When the fragment comes back from the
        // back stack the same view, with its list, filters and ticks, is returned without a new
        // search.
        if (null == mView) {
            mView = inflater.inflate(R.layout.issue_track, container, false);
            findView();
            initData();
            addAction();
        }
        return mView;
    }

    @Override
    public void findView() {
        mIvFilter = (ImageView) mView.findViewById(R.id.issue_track_search_bar_imgview_filter);
        mIvImage = (ImageView) mView.findViewById(R.id.issue_track_image_spread);
        mImgviewSubmit = (ImageView) mView.findViewById(R.id.issue_track_imgview_submit);
        mIvExist = (ImageView) mView.findViewById(R.id.issue_track_imgview_exist);
        mIvHelp = (ImageView) mView.findViewById(R.id.issue_track_imgview_help);
        mIvSearch = (ImageView) mView.findViewById(R.id.issue_track_search_bar_imgview_search);
        mIvCancel = (ImageView) mView.findViewById(R.id.issue_track_search_bar_imgview_cancel);
        mIvFlush = (ImageView) mView.findViewById(R.id.issue_track_imgview_flush);
        mTvToTime = (TextView) mView.findViewById(R.id.issue_track_txt_endtime);
        mTvFromTime = (TextView) mView.findViewById(R.id.issue_track_txt_starttime);
        mTvShowFromTime = (TextView) mView.findViewById(R.id.issue_track_tv_show_from_time);
        mTvShowToTime = (TextView) mView.findViewById(R.id.issue_track_tv_show_to_time);
        mTvAllAmount = (TextView) mView.findViewById(R.id.issue_track_select_amount_all);
        mTvChooseStore = (TextView) mView.findViewById(R.id.issue_track_txt_choosestore);
        mEtSearchContext = (EditText) mView.findViewById(R.id.search_bar_edttxt_search);
        mImgviewSelectAll = (ImageView) mView.findViewById(R.id.issue_track_imgview_selectall);
        mEpdlv = (ExpandableListView) mView.findViewById(R.id.retail_template_detail_track_epdlv);
        mRlyShowTimeSelect = (LinearLayout) mView.findViewById(R.id.issue_track_show_time_rly);
        mImgviewNotask = (ImageView) mView.findViewById(R.id.issue_track_imgview_notask);
        mImgviewProgress = (ImageView) mView.findViewById(R.id.issue_track_imgview_progress);
        mImgviewDone = (ImageView) mView.findViewById(R.id.issue_track_imgview_done);
        mTxtNotask = (TextView) mView.findViewById(R.id.issue_track_txt_notask);
        mTxtProgress = (TextView) mView.findViewById(R.id.issue_track_txt_progress);
        mTxtDone = (TextView) mView.findViewById(R.id.issue_track_txt_done);
        mLinlayoutNotask = (LinearLayout) mView.findViewById(R.id.issue_track_linlayout_notask);
        mLinlayoutProgress = (LinearLayout) mView.findViewById(R.id.issue_track_linlayout_progress);
        mLinlayoutDone = (LinearLayout) mView.findViewById(R.id.issue_track_linlayout_done);
        mImgviewCancelStore = (ImageView) mView.findViewById(R.id.issue_track_imgview_cancel_store);

        // The help button is hidden when ConstantNet reports the Japan build and shown otherwise.
        if (ConstantNet.isJapanVersion()) {
            mIvHelp.setVisibility(View.GONE);
        } else {
            mIvHelp.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        // Builds one report section for the current user, marked as a selected colleague and
        // expanded, titled with a summary label and "today, by first name". It is stored in mData
        // for the report chooser.
        Reporter reporter = new Reporter();
        Reporter.Section[] sections = new Reporter.Section[1];
        Reporter.Section section = reporter.new Section();
        section.setStoreName(getString(R.string.retail_tour_shop_problem_sunmary));
        section.setReporterName(Tool.getSystemDate("yyyy-MM-dd") + ", by " + Control.getControl().getmUserDeatilInfo().getFirstName());
        Reporter.Section.User[] users = new Reporter.Section.User[1];
        Reporter.Section.User user = section.new User();
        user.setUserCollegue(true);
        user.setCollegue(Control.getControl().getmUserDeatilInfo());
        user.setSelected(true);
        users[0] = user;
        section.setUsers(users);
        section.setExpand(true);
        sections[0] = section;
        reporter.setSections(sections);
        mData.setReporters(reporter);

        // Screen metrics are kept for the help, exit and reminder popups, which take them as an
        // argument.
        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Sets the labels to today and seven days back. reset() below then rewrites both labels
        // from Calendar, so the values shown come from reset.
        String currentDate = Tool.getSystemDate().split(" ")[0].replace("-", "/");
        String beforeOneWeekDate = TimeHelp.changeDay1(currentDate, -7);
        mTvFromTime.setText(beforeOneWeekDate);
        mTvToTime.setText(currentDate);

        // reset before search, so the first query covers the last seven days with no keyword and
        // no store.
        reset();
        search();
    }

    /**
     * Counts ticked issues over all groups of the given list. With groups of 2 and 3 issues and
     * one ticked it returns 1, and the counter shows "1/5".
     */
    private int returnSelectCount(List<BVisitSearchData> bVisitSearchDataList) {
        int count = 0;
        for (int j = 0; j < bVisitSearchDataList.size(); j++) {
            List<BVisitSearchIssue> bVisitSearchIssueList = bVisitSearchDataList.get(j).getSearchIssues();
            for (int i = 0; i < bVisitSearchIssueList.size(); i++) {
                if (bVisitSearchIssueList.get(i).isSelectOne()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Counts every issue in the given list, ticked or not; the divisor of the "selected/total"
     * counter.
     */
    private int returnAllCount(List<BVisitSearchData> bVisitSearchDataList) {
        int count = 0;
        for (int j = 0; j < bVisitSearchDataList.size(); j++) {
            List<BVisitSearchIssue> bVisitSearchIssueList = bVisitSearchDataList.get(j).getSearchIssues();
            for (int i = 0; i < bVisitSearchIssueList.size(); i++) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void addAction() {
        mIvFilter.setOnClickListener(new MyClickListener());
        mIvExist.setOnClickListener(new MyClickListener());
        mIvHelp.setOnClickListener(new MyClickListener());
        mImgviewSubmit.setOnClickListener(new MyClickListener());
        mTvToTime.setOnClickListener(new MyClickListener());
        mTvFromTime.setOnClickListener(new MyClickListener());
        mIvSearch.setOnClickListener(new MyClickListener());
        mIvCancel.setOnClickListener(new MyClickListener());
        mIvFlush.setOnClickListener(new MyClickListener());
        mTvChooseStore.setOnClickListener(new MyClickListener());
        // Top select-all: acts only on the issues in the adapter's filtered groups, ticking all of
        // them unless every visible issue is already ticked, in which case it clears them.
        mImgviewSelectAll.setOnClickListener(new View.OnClickListener() {//全选
            @Override
            public void onClick(View v) {
                if (expandListAdapter != null && expandListAdapter.getbVisitSearchDatas() != null) {
                    for (BVisitSearchData bVisitSearchData : expandListAdapter.getbVisitSearchDatas()) {
                        for (BVisitSearchIssue bVisitSearchIssue : bVisitSearchData.getSearchIssues()) {
                            // The value comes from mIsSelectAll, last set by updateCheckStatus. A
                            // half-ticked list (false) becomes fully ticked and a fully ticked one
                            // (true) becomes empty.
                            bVisitSearchIssue.setSelectOne(!mIsSelectAll);
                        }
                    }
                    updateCheckStatus();
                    expandListAdapter.notifyDataSetChanged();
                }
            }
        });

        // One listener serves all three status buttons and tells them apart by view id.
        FilterListener filterListener = new FilterListener();
        mLinlayoutNotask.setOnClickListener(filterListener);
        mLinlayoutProgress.setOnClickListener(filterListener);
        mLinlayoutDone.setOnClickListener(filterListener);
        mImgviewCancelStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the store drops the domain from the next query and searches at once.
                mTvChooseStore.setText("");
                mImgviewCancelStore.setVisibility(View.GONE);
                mObjSelectDomain = null;
                search();
            }
        });
    }

    /**
     * Sets the end label to today and the start label to seven days earlier, both as yyyy/MM/dd,
     * the layout search and initWheelDate parse.
     */
    private void reset() {
        SimpleDateFormat format;
        Date curDate = new Date();

        format = new SimpleDateFormat("yyyy/MM/dd");
        mStrEndTime = format.format(curDate);
        mTvToTime.setText(mStrEndTime);

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -7);//过去一周
        mStrStartTime = format.format(calendar.getTime());
        mTvFromTime.setText(mStrStartTime);
    }

    /**
     * Refreshes the "selected/total" counter from the full result and the top check box from the
     * filtered groups. Every tick change calls it before notifying the adapter.
     */
    private void updateCheckStatus() {
        mTvAllAmount.setText(returnSelectCount(bVisitSearchDataList) + "/" + returnAllCount(bVisitSearchDataList));
        // countSelected is only consulted when the filtered adapter has groups; otherwise the box
        // shows empty and select-all will tick.
        if (expandListAdapter != null && expandListAdapter.getbVisitSearchDatas().size() > 0) {
            switch (countSelected()) {
                case 1:
                    mImgviewSelectAll.setImageResource(R.drawable.chk_bg_half);
                    mIsSelectAll = false;
                    break;
                case 2:
                    mImgviewSelectAll.setImageResource(R.drawable.chk_bg_all);
                    mIsSelectAll = true;
                    break;
                case 0:
                    mImgviewSelectAll.setImageResource(R.drawable.chk_bg_null);
                    mIsSelectAll = false;
                    break;
                default:
                    break;
            }
        } else {
            mImgviewSelectAll.setImageResource(R.drawable.chk_bg_null);
            mIsSelectAll = false;
        }
    }

    /**
     * Returns 0 when no visible issue is ticked, 1 when some but not all are, and 2 when the
     * ticked count equals the total. With 3 of 5 ticked it returns 1, with 5 of 5 it returns 2.
     */
    private int countSelected() {
        int count = 0;
        int isSelected = 0;
        for (BVisitSearchData bVisitSearchData : expandListAdapter.getbVisitSearchDatas()) {
            for (BVisitSearchIssue bVisitSearchIssue : bVisitSearchData.getSearchIssues()) {
                if (bVisitSearchIssue.isSelectOne()) {
                    isSelected++;
                }
                count++;
            }
        }
        // When both counts are zero the second test matches and 2 is returned; updateCheckStatus
        // only calls this when the adapter has at least one group.
        if (isSelected > 0 && isSelected < count) {
            return 1;
        } else if (isSelected == count) {
            return 2;
        }
        return 0;
    }

    /**
     * 搜索
     */
    public void search() {
        // The progress dialog opened here is closed by the handler when the service posts its
        // answer.
        mProgress = BaseHelper.showProgress(getActivity(), null, "", false, true);
        String beginTimeDefault = mTvFromTime.getText().toString();
        // The labels hold device-local dates in yyyy/MM/dd; TimeZoneUtil turns them into GMT+8
        // strings with a time part before they are sent.
        String beginTime = TimeZoneUtil.timezoneDefaultToGMT8(beginTimeDefault, "yyyy/MM/dd", "yyyy/MM/dd HH:mm:ss");

        String endTimeDefault = mTvToTime.getText().toString();
        String endTime = TimeZoneUtil.timezoneDefaultToGMT8(endTimeDefault, "yyyy/MM/dd", "yyyy/MM/dd HH:mm:ss");
        String keyWords = mEtSearchContext.getText().toString();
        BVisitSearchModel model = new BVisitSearchModel();
        model.setBeginDate(beginTime);
        model.setEndDate(endTime);
        model.setKeyWords(keyWords);
        // Without a chosen store or domain the model gets no domain id and the search is not
        // limited by store.
        if (mObjSelectDomain != null) {
            // getClass().equals matches the exact class only, so a subclass of either type would
            // add no domain id.
            if (mObjSelectDomain.getClass().equals(StoreDetailInfo.class)) {
                model.setDomainId(((StoreDetailInfo) mObjSelectDomain).getDomainId());
            } else if (mObjSelectDomain.getClass().equals(Domain.class)) {
                model.setDomainId(((Domain) mObjSelectDomain).getDomainId());
            }
        }

        // The request is asynchronous; its result arrives in mGetBVisitSearchModelHandler, which
        // repeats filter and the counter update.
        Control.getControl().getbVisitingService().searchBVisitNew(getActivity(), mGetBVisitSearchModelHandler, model);
    }

    /**
     * Rebuilds the displayed groups from the given list using the three status flags. An issue
     * with 0 total tasks counts as no task, fewer completed than total as in progress, otherwise
     * as done. For example an issue at 2/5 shows only while mIsFocusProgress is true. Groups left
     * empty are dropped.
     */
    public void filter(List<BVisitSearchData> bVisitSearchDataList) {
        if (bVisitSearchDataList != null) {
            List<BVisitSearchData> bvisitSearchDataL = new LinkedList<>();
            for (BVisitSearchData bVisitSearchData : bVisitSearchDataList) {
                List<BVisitSearchIssue> data = new LinkedList<>();//每个Section中的item
                for (BVisitSearchIssue bVisitSearchIssue : bVisitSearchData.getSearchIssues()) {
                    // continue keeps a no-task issue from also being tested against the
                    // in-progress and done rules.
                    if (bVisitSearchIssue.getTotalTask() == 0) {
                        if (mIsFocusNotask) {
                            data.add(bVisitSearchIssue);
                        }
                        continue;
                    }
                    // A negative total task count matches none of the branches, so such an issue
                    // is never shown.
                    if (bVisitSearchIssue.getTotalTask() > 0) {
                        if (bVisitSearchIssue.getCompletedTask() < bVisitSearchIssue.getTotalTask()) {
                            if (mIsFocusProgress) {
                                data.add(bVisitSearchIssue);
                            }
                            continue;
                        }
                        // Reached only when completed is at least total, such as 5/5.
                        if (mIsFocusDone) {
                            data.add(bVisitSearchIssue);
                        }
                    }
                }
                //只将含有item的Section加入mAdapter
                if (data.size() > 0) {
                    // The copied group gets a new issue list but the same issue objects, so
                    // ticking a shown row changes the issue held in bVisitSearchDataList too.
                    BVisitSearchData bVisitSearchDataB = new BVisitSearchData();
                    bVisitSearchDataB.setSearchIssues(data);
                    bVisitSearchDataB.setSelect(bVisitSearchData.isSelect());
                    bVisitSearchDataB.setStoreInfo(bVisitSearchData.getStoreInfo());
                    bvisitSearchDataL.add(bVisitSearchDataB);
                }
            }
            // Only an existing adapter is updated; before the first non-empty result there is
            // nothing to update.
            if (expandListAdapter != null) {
                expandListAdapter.setbVisitSearchDatas(bvisitSearchDataL);
                expandListAdapter.notifyDataSetChanged();
            }
            // Groups are expanded after every filter change because the adapter now holds new
            // group objects.
            isExpandGroup();
        }
    }


    /**
     * Toggles one status filter, reverts the toggle if all three would end off, then redraws its
     * button and refilters the full result.
     */
    class FilterListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.issue_track_linlayout_notask: {
                    mIsFocusNotask = !mIsFocusNotask;
                    // Keeps at least one status shown: turning off the last active filter is
                    // undone and the button is left as it was.
                    if (isFocusNo()) {
                        mIsFocusNotask = !mIsFocusNotask;
                        break;
                    }
                    if (mIsFocusNotask) {
                        mImgviewNotask.setImageResource(R.drawable.button_notask1);
                        mTxtNotask.setTextColor(getResources().getColor(R.color.white_percent_of_seven));
                    } else {
                        mImgviewNotask.setImageResource(R.drawable.button_notask2);
                        mTxtNotask.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                    }
                    // Refiltering always starts from the full result, so turning a status back on
                    // brings its issues back with their ticks intact.
                    filter(bVisitSearchDataList);
                }
                break;
                case R.id.issue_track_linlayout_progress: {
                    mIsFocusProgress = !mIsFocusProgress;
                    if (isFocusNo()) {
                        mIsFocusProgress = !mIsFocusProgress;
                        break;
                    }
                    if (mIsFocusProgress) {
                        mImgviewProgress.setImageResource(R.drawable.button_inprogress1);
                        mTxtProgress.setTextColor(getResources().getColor(R.color.white_percent_of_seven));
                    } else {
                        mImgviewProgress.setImageResource(R.drawable.button_inprogress2);
                        mTxtProgress.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                    }
                    filter(bVisitSearchDataList);
                }
                break;
                case R.id.issue_track_linlayout_done: {
                    mIsFocusDone = !mIsFocusDone;
                    if (isFocusNo()) {
                        mIsFocusDone = !mIsFocusDone;
                        break;
                    }
                    if (mIsFocusDone) {
                        mImgviewDone.setImageResource(R.drawable.button_done1);
                        mTxtDone.setTextColor(getResources().getColor(R.color.white_percent_of_seven));
                    } else {
                        mImgviewDone.setImageResource(R.drawable.button_done2);
                        mTxtDone.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                    }
                    filter(bVisitSearchDataList);
                }
                break;
            }
        }
    }

    /**
     * Handles the toolbar, search bar, date labels, store picker and submit button, dispatching on
     * the clicked view's id.
     */
    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Refresh restores the default one-week range but keeps the keyword and the chosen
                // store for the new query.
                case R.id.issue_track_imgview_flush:
                    reset();
                    search();
                    break;
                case R.id.issue_track_imgview_help:
                    HelpDialog.initClearWindow(mView, getActivity(), metrics).showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.issue_track_search_bar_imgview_search://点击查询按钮
                    search();
                    break;
                case R.id.issue_track_search_bar_imgview_cancel://点击文本框叉号
                    // Only clears the keyword; no search runs until the search button or another
                    // trigger is used.
                    mEtSearchContext.setText("");
                    break;
                case R.id.issue_track_search_bar_imgview_filter://点击筛选按钮
                    // The arrow image shows the state being entered: opening the panel shows the
                    // divider image and the range row, closing hides both.
                    if (isShow) {
                        mIvImage.setVisibility(View.GONE);
                        mRlyShowTimeSelect.setVisibility(View.GONE);
                        mIvFilter.setImageResource(R.drawable.button_spread_track1);
                    } else {
                        mIvImage.setVisibility(View.VISIBLE);
                        mRlyShowTimeSelect.setVisibility(View.VISIBLE);
                        mIvFilter.setImageResource(R.drawable.button_spread_track);
                    }
                    //绘制完就取反
                    isShow = !isShow;
                    break;
                case R.id.issue_track_txt_endtime://点击结束时间
                    showDate(mTvToTime);
                    break;
                case R.id.issue_track_txt_starttime://点击开始时间
                    showDate(mTvFromTime);
                    break;
                case R.id.issue_track_imgview_exist:
                    // ExistDialog exposes its popup as a static field, so initClearWindow must run
                    // before the animation and show calls below.
                    ExistDialog.initClearWindow(mView, getActivity(), metrics, RetailActivity.activity);
                    ExistDialog.popupWindowExist.setAnimationStyle(R.style.mystyle);
                    ExistDialog.popupWindowExist.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.issue_track_txt_choosestore:
                    FragmentManager fm2 = getActivity().getFragmentManager();
                    FragmentTransaction ft2 = fm2.beginTransaction();
                    // Opens the store picker in the main container on the back stack and gives it
                    // this fragment as its temp fragment; setmObjSelectDomain below updates the
                    // label and searches with a new store.
                    ChooseStoreFragment chooseStoreFragment = ChooseStoreFragment.newInstance(SituationType.SituationType_BVisit, true);
                    chooseStoreFragment.setTempFragment(RetailIssueTrackFragment.this);
                    ft2.replace(R.id.function_main_linlayout, chooseStoreFragment);
                    ft2.addToBackStack(null);
                    ft2.commitAllowingStateLoss();
                    break;
                case R.id.issue_track_imgview_submit:
                    // Collects ticked issues from the full result, not the filtered view, so a
                    // ticked issue hidden by a status filter is still included.
                    issueIds.clear();
                    mListIssue.clear();
                    String domainId = "";
                    for (int i = 0; i < bVisitSearchDataList.size(); i++) {
                        List<BVisitSearchIssue> searchIssues = bVisitSearchDataList.get(i).getSearchIssues();
                        for (int j = 0; j < searchIssues.size(); j++) {
                            if (searchIssues.get(j).isSelectOne()) {
                                Log.e("item", "item: " + searchIssues.get(j).toString());
                                // storeName becomes the store of the group holding the first
                                // ticked issue, overriding any value left by header rendering.
                                if (mListIssue.isEmpty()) storeName = bVisitSearchDataList.get(i).getStoreInfo().getStoreName();
                                issueIds.add(searchIssues.get(j).getIssueId());
                                mListIssue.add(searchIssues.get(j));
                            }
                        }
                    }
                    // With exactly one issue isMuch is false. With none it keeps its last value,
                    // but then only a toast is shown.
                    if (mListIssue != null && mListIssue.size() == 1) {
                        isMuch = false;
                    }
                    // With several issues, isMuch is true when any issue's domain differs from
                    // the first issue's. Domains A, B, A and A, A, B both give true.
                    if (mListIssue != null && mListIssue.size() > 1) {
                        for (int i = 0; i < mListIssue.size(); i++) {
                            if (i == 0) {
                                domainId = mListIssue.get(0).getDomainId();
                                isMuch = false;
                                Log.e("domainId", "domainId: " + domainId);
                            } else {
                                if (!isMuch && domainId.equals(mListIssue.get(i).getDomainId())) {
                                    isMuch = false;
                                } else {
                                    isMuch = true;
                                }
                            }
                        }
                    }
                    Log.e("isMuch", "isMuch---------->" + isMuch);

                    // The next-step popup appears only when at least one issue is ticked.
                    if (mListIssue.size() > 0) {
                        showNextStepDialog();
                    } else {
                        Tool.showToast(R.string.You_did_not_check_the_entries);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Offers two follow-ups for the ticked issues: creating a task, which passes isMuch, storeName
     * and mListIssue to RetailIssueNewTaskFragment, or sending a summary report through the
     * confirmation popup.
     */
    private void showNextStepDialog() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layout = inflater.inflate(R.layout.retail_issue_track_next_tip, null);
        Button retailCreatedTask = (Button) layout.findViewById(R.id.retail_created_task);
        Button retailSummaryReport = (Button) layout.findViewById(R.id.retail_summary_report);
        // Focusable popup the width of the screen, anchored to the bottom of the root view and
        // lifted 140 pixels.
        final PopupWindow popupWindow = new PopupWindow(layout, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        popupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 140);
        retailCreatedTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // The task screen receives the same mListIssue instance, so a later submit here
                // clears and refills the list it was given.
                RetailIssueNewTaskFragment retailIssueNewTaskFragment = RetailIssueNewTaskFragment.newInstance(isMuch, storeName, mListIssue);
                retailIssueNewTaskFragment.setTempFragment(RetailIssueTrackFragment.this);
                ft.replace(R.id.function_main_linlayout, retailIssueNewTaskFragment);
                ft.addToBackStack(null);
                ft.commitAllowingStateLoss();
            }
        });
        retailSummaryReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // The confirmation popup is rebuilt on every click so its buttons use the current
                // issueIds.
                initSubmitWindow();
                popupWindowSubmit.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    /**
     * 选择时间
     *
     * @param textView
     */
    private void showDate(TextView textView) {
        // Shows a dialog with three date wheels and passes the label to initWheelDate, which
        // writes the picked date back into it.
        LayoutInflater inflater1 = getActivity().getLayoutInflater();
        View layout1 = inflater1.inflate(R.layout.date_show_data, null);
        alertDialog = new AlertDialog.Builder(getActivity()).setView(layout1).create();
        alertDialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 400; // 新位置Y坐标
        alertDialog.show();
        initWheelDate(layout1, textView);
    }

    /**
     * Sets the year, month and day wheels from the label's current date and, on the confirm text,
     * writes the picked date back into the label and searches.
     */
    public void initWheelDate(View v, final TextView textView) {

        final TextView tvDate = (TextView) v.findViewById(R.id.date_show_dismiss);
        Calendar c = Calendar.getInstance();
        int curYear = 0;
        int curMonth = 0;
        int curDay = 0;
        String textStr = textView.getText().toString();
        // An empty label falls back to today's date from Calendar.
        if (textStr == null || textStr.equals("")) {
            curYear = c.get(Calendar.YEAR);
            curMonth = c.get(Calendar.MONTH) + 1;//通过Calendar算出的月数要+1
            curDay = c.get(Calendar.DATE);
        } else {
            // A non-empty label must be yyyy/MM/dd with numeric parts; any other text makes split
            // or parseInt throw.
            curYear = Integer.parseInt(textStr.split("/")[0]);
            curMonth = Integer.parseInt(textStr.split("/")[1]);
            curDay = Integer.parseInt(textStr.split("/")[2]);
        }

        final AbWheelView mWheelViewY = (AbWheelView) v.findViewById(R.id.wheelViewDate1);
        final AbWheelView mWheelViewM = (AbWheelView) v.findViewById(R.id.wheelViewDate2);
        final AbWheelView mWheelViewD = (AbWheelView) v.findViewById(R.id.wheelViewDate3);

        mWheelViewY.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        mWheelViewM.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        mWheelViewD.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));

        // AbWheelUtil fills the wheels starting at the current year, month and day, with 1900 and
        // 2020 as the year bounds it is given.
        AbWheelUtil.initWheelDatePickerShowText1((RetailActivity) getActivity(), textView, mWheelViewY, mWheelViewM, mWheelViewD, curYear, curMonth, curDay, 1900, 2020, true);

        /**
         * 点击picker后隐藏
         */
        tvDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
                // Each wheel's text is read from its adapter at the selected index and joined as
                // year-month-day before AbStrUtil formats it.
                int indexY = mWheelViewY.getCurrentItem();
                String curY = mWheelViewY.getAdapter().getItem(indexY);
                int indexM = mWheelViewM.getCurrentItem();
                String curM = mWheelViewM.getAdapter().getItem(indexM);
                int indexD = mWheelViewD.getCurrentItem();
                String curD = mWheelViewD.getAdapter().getItem(indexD);
                String curDate = curY + "-" + curM + "-" + curD;
                curDate = AbStrUtil.dateTimeFormat(curDate);

                //去掉分隔符转化成数值，与今天比较，不能选择未来的日期
                String today = Tool.getSystemDate().split(" ")[0];
                // The comparison needs both strings in the same zero-padded year-month-day layout,
                // so the digit strings order like the dates they stand for. A later date is
                // replaced by today.
                if (Integer.parseInt(curDate.replace("-", "")) > Integer.parseInt(today.replace("-", ""))) {
                    curDate = today;
                }
                // The label goes back to the slash layout that search and the next initWheelDate
                // call parse, and every confirmed pick runs a new query at once.
                textView.setText(curDate.replace("-","/"));
                search();
            }
        });
    }

    /**
     * True when all three status filters are off, the state FilterListener refuses to keep.
     */
    private boolean isFocusNo() {
        return !mIsFocusNotask && !mIsFocusProgress && !mIsFocusDone;
    }

    /**
     * Lists one store's issues inside that store's child row. Each row shows the path,
     * description, author, visit date, task progress and a tick box bound to the issue's selectOne
     * flag.
     */
    private class MyAdapter extends BaseAdapter {
        private List<BVisitSearchIssue> visitSearchIssueList;

        private MyAdapter(List<BVisitSearchIssue> visitSearchIssueList) {
            this.visitSearchIssueList = visitSearchIssueList;
        }

        @Override
        public int getCount() {
            return visitSearchIssueList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every position; rows read the issue straight from
            // visitSearchIssueList.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Inflated rows keep their widgets in a ViewHolder tag, and the name's layout colours
            // are saved so rank colours can be undone on reuse.
            if (null == convertView) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.issue_track_section_children_item, null);
                holder = new ViewHolder();
                holder.issue_track_section_children_item_context = (TextView) convertView.findViewById(R.id.issue_track_section_children_item_txt_template);
                holder.issue_track_section_children_item_issue = (TextView) convertView.findViewById(R.id.issue_track_section_children_item_txt_issue);
                holder.issue_track_section_children_item_name = (TextView) convertView.findViewById(R.id.issue_track_section_children_item_txt_name);
                holder.defaultNameColors = holder.issue_track_section_children_item_name.getTextColors();
                holder.issue_track_section_children_item_date = (TextView) convertView.findViewById(R.id.issue_track_section_children_item_txt_date);
                holder.issue_track_section_task_tv_count = (TextView) convertView.findViewById(R.id.issue_track_section_children_item_txt_count);
                holder.issue_track_section_task_lly_color = (LinearLayout) convertView.findViewById(R.id.issue_track_section_children_item_linlayout_color);
                holder.issue_track_item_select = (CheckBox) convertView.findViewById(R.id.issue_track_section_children_item_chk_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (visitSearchIssueList != null && visitSearchIssueList.size() > 0) {
                BVisitSearchIssue bVisitSearchIssue = visitSearchIssueList.get(position);
                if (bVisitSearchIssue != null) {
                    // The bar is given the no-task colour and 0/0 when there are no tasks.
                    // Otherwise it is given the in-progress colour while completed is below total
                    // and the done colour when it is not, matching filter's three buckets.
                    if (bVisitSearchIssue.getTotalTask() == 0) {
                        holder.issue_track_section_task_lly_color.setBackgroundColor(getResources().getColor(R.color.white_percent_of_seven));
                        holder.issue_track_section_task_tv_count.setText("0/0");
                    } else if (bVisitSearchIssue.getTotalTask() > 0) {
                        holder.issue_track_section_task_tv_count.setText(bVisitSearchIssue.getCompletedTask() + "/" + bVisitSearchIssue.getTotalTask());
                        if (bVisitSearchIssue.getTotalTask() == 0) {
                            holder.issue_track_section_task_lly_color.setBackgroundColor(getResources().getColor(R.color.white_percent_of_seven));
                        } else if (bVisitSearchIssue.getCompletedTask() < bVisitSearchIssue.getTotalTask()) {
                            holder.issue_track_section_task_lly_color.setBackgroundColor(getResources().getColor(R.color.yellow_elearning));
                        } else {
                            holder.issue_track_section_task_lly_color.setBackgroundColor(getResources().getColor(R.color.green_elearning));
                        }
                    }

                    // The box is set from the issue before the new listener is attached; the tick
                    // then writes selectOne and refreshes the counter and the whole list.
                    holder.issue_track_item_select.setChecked(visitSearchIssueList.get(position).isSelectOne());//得到状态
                    holder.issue_track_item_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                visitSearchIssueList.get(position).setSelectOne(true);
                            } else {
                                visitSearchIssueList.get(position).setSelectOne(false);
                            }
                            updateCheckStatus();//这里需要刷新
                            expandListAdapter.notifyDataSetChanged();
                        }
                    });
                    holder.issue_track_section_children_item_context.setText(bVisitSearchIssue.getTemplateName() + "/" + bVisitSearchIssue.getCategoryTag() + "/" + bVisitSearchIssue.getQuestionnaireTitle());
                    // A null or empty description shows the Picture label instead.
                    if (bVisitSearchIssue.getIssueDesc() == null || bVisitSearchIssue.getIssueDesc().equals("")) {
                        holder.issue_track_section_children_item_issue.setText(getString(R.string.Picture));
                    } else {
                        holder.issue_track_section_children_item_issue.setText(bVisitSearchIssue.getIssueDesc());
                    }
                    holder.issue_track_section_children_item_name.setText(bVisitSearchIssue.getUserName());
                    // The visit date arrives in GMT+8 and is shown in the device's time zone, the
                    // reverse of the conversion search applies to the range.
                    holder.issue_track_section_children_item_date.setText(TimeZoneUtil.timezoneGMT8ToDefault(bVisitSearchIssue.getBoutiqueVisitDate()));
                    // Rank must be a numeric string, since parseInt throws on null or anything
                    // else. Ranks outside 1 to 4 restore the name's layout colour.
                    switch (Integer.parseInt(bVisitSearchIssue.getRank())) {
                        case 1:
                            holder.issue_track_section_children_item_name.setTextColor(getResources().getColor(R.color.purple));
                            break;
                        case 2:
                            holder.issue_track_section_children_item_name.setTextColor(getResources().getColor(R.color.orange));
                            break;
                        case 3:
                            holder.issue_track_section_children_item_name.setTextColor(getResources().getColor(R.color.blue));
                            break;
                        case 4:
                            holder.issue_track_section_children_item_name.setTextColor(getResources().getColor(R.color.green));
                            break;
                        default:
                            holder.issue_track_section_children_item_name.setTextColor(holder.defaultNameColors);
                            break;
                    }
                }
            }
            return convertView;
        }
    }

    /**
     * Shared by both adapters: MyAdapter uses the text, colour and check box fields, while
     * getChildView uses only the nested ListView field.
     */
    class ViewHolder {
        TextView issue_track_section_children_item_context;
        TextView issue_track_section_children_item_issue;
        TextView issue_track_section_children_item_name;
        ColorStateList defaultNameColors;
        TextView issue_track_section_children_item_date;

        ListView issue_track_section_item;
        TextView issue_track_section_task_tv_count;
        LinearLayout issue_track_section_task_lly_color;
        CheckBox issue_track_item_select;
    }

    /**
     * One group per store, each with a single child row that holds a ListView of all that store's
     * issues. Group headers carry the store details, the issue count and a per-store select-all.
     */
    private class ExpandListAdapter extends BaseExpandableListAdapter {//父布局

        private List<BVisitSearchData> bVisitSearchDatas;

        private ExpandListAdapter(List<BVisitSearchData> bVisitSearchDatas) {
            this.bVisitSearchDatas = bVisitSearchDatas;
        }

        @Override
        public int getGroupCount() {
            return bVisitSearchDatas.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Always one child per group; that child hosts the store's whole issue list.
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Groups and children are identified by their positions; no adapter method reads these
            // objects back.
            return groupPosition;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Declares stable ids although ids are positions, which change whenever filter drops
            // or restores a group.
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            Log.e("StoreInfo", "StoreInfo:" + bVisitSearchDatas.get(groupPosition).getStoreInfo().toString());
            // The header is inflated anew on every call; convertView is never reused.
            convertView = getActivity().getLayoutInflater().inflate(R.layout.issue_track_section_item, null);
            ImageView mIvShow = (ImageView) convertView.findViewById(R.id.issue_track_section_item_show);
            TextView tvStoreName = (TextView) convertView.findViewById(R.id.issue_track_section_item_storename);
            TextView storeStreet = (TextView) convertView.findViewById(R.id.issue_track_section_item_storestress);
            ImageView mImgviewSelectAll = (ImageView) convertView.findViewById(R.id.issue_track_section_item_imgview_selectall);
            TextView mTvNumber = (TextView) convertView.findViewById(R.id.issue_track_section_item_txt_number);

            // The header's indicator image is visible only while its group is expanded.
            if (mEpdlv.isGroupExpanded(groupPosition)) {
                mIvShow.setVisibility(View.VISIBLE);
            } else {
                mIvShow.setVisibility(View.GONE);
            }
            if (bVisitSearchDatas != null && bVisitSearchDatas.size() > 0) {
                BVisitSearchData bVisitSearchData = bVisitSearchDatas.get(groupPosition);
                if (bVisitSearchData != null) {
                    StoreDetailInfo storeInfo = bVisitSearchData.getStoreInfo();
                    if (storeInfo != null) {
                        // The title is the brand name directly followed by the store name, with no
                        // separator.
                        tvStoreName.setText(storeInfo.getBrandName() + storeInfo.getStoreName());
                        storeStreet.setText(storeInfo.getStoreAddress());
                    }
                    mTvNumber.setText(String.valueOf(bVisitSearchData.getSearchIssues().size()));
                    boolean selectAll = false;
                    int isSelected = 0;
                    for (BVisitSearchIssue bVisitSearchIssue : bVisitSearchData.getSearchIssues()) {
                        if (bVisitSearchIssue.isSelectOne()) {
                            isSelected++;
                            // storeName ends as the store of the last rendered group that has any
                            // selected issue, or of the last group whose select-all was clicked.
                            // It depends on which headers were drawn most recently, so submit sets
                            // it again from the first selected issue's store.
                            storeName = bVisitSearchDatas.get(groupPosition).getStoreInfo().getStoreName();
                        }
                    }
                    // The header box follows the group's ticks: none gives empty, some gives half
                    // and all gives full. A group with no issues matches the first test.
                    if (isSelected == 0) {
                        mImgviewSelectAll.setImageResource(R.drawable.chk_bg_null);
                    } else if (isSelected > 0 && isSelected < bVisitSearchData.getSearchIssues().size()) {
                        mImgviewSelectAll.setImageResource(R.drawable.chk_bg_half);
                    } else if (isSelected == bVisitSearchData.getSearchIssues().size()) {
                        mImgviewSelectAll.setImageResource(R.drawable.chk_bg_all);
                        selectAll = true;
                    }
                    // The header's full-or-not state is captured at render time, so a click clears
                    // the group when it was fully ticked and ticks every issue otherwise.
                    final boolean b = selectAll;
                    mImgviewSelectAll.setOnClickListener(new View.OnClickListener() {//全选
                        @Override
                        public void onClick(View v) {
                            // This loop changes the issues of this displayed group only; other
                            // stores keep their ticks.
                            for (BVisitSearchIssue bVisitSearchIssue : bVisitSearchDatas.get(groupPosition).getSearchIssues()) {
                                bVisitSearchIssue.setSelectOne(!b);
                            }
                            updateCheckStatus();
                            expandListAdapter.notifyDataSetChanged();
                            storeName = bVisitSearchDatas.get(groupPosition).getStoreInfo().getStoreName();
                        }
                    });
                }
            }
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Child rows reuse convertView through the ViewHolder tag, unlike headers.
            if (null == convertView) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.issue_track_section_content_item, null);
                holder = new ViewHolder();
                holder.issue_track_section_item = (ListView) convertView.findViewById(R.id.issue_track_section_item_lvi);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each issue gets its group's store name before binding, so it carries its store into
            // later screens.
            List<BVisitSearchIssue> BVisitSearchIssues = bVisitSearchDatas.get(groupPosition).getSearchIssues();
            for (BVisitSearchIssue BVisitSearchIssue : BVisitSearchIssues) {
                BVisitSearchIssue.setStoreName(bVisitSearchDatas.get(groupPosition).getStoreInfo().getStoreName());
            }
            // A new MyAdapter is bound on every child render and also stored in myAdapter.
            myAdapter = new MyAdapter(BVisitSearchIssues);
            holder.issue_track_section_item.setAdapter(myAdapter);
            // The nested list is given a height from its rows through WidgetUtil, since it sits
            // inside the expandable list's own scrolling.
            WidgetUtil.setListViewHeightBasedOnChildren(holder.issue_track_section_item);
            holder.issue_track_section_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    FragmentManager fm = getActivity().getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    // Tapping an issue opens RetailIssueDetailFragment for its id in the main
                    // container, on the back stack, so back returns to this cached view.
                    ft.replace(R.id.function_main_linlayout, new RetailIssueDetailFragment(bVisitSearchDatas.get(groupPosition).getSearchIssues().get(position).getIssueId()));
                    ft.addToBackStack(null);
                    ft.commitAllowingStateLoss();
                }
            });

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        private List<BVisitSearchData> getbVisitSearchDatas() {
            return bVisitSearchDatas;
        }

        private void setbVisitSearchDatas(List<BVisitSearchData> bVisitSearchDatas) {
            this.bVisitSearchDatas = bVisitSearchDatas;
        }
    }

    /**
     * Builds the report confirmation popup and dims the root view to half opacity until the popup
     * closes. OK opens ChooseReportsFragment with the reporter from initData and the ticked issue
     * ids; Cancel just closes.
     */
    private void initSubmitWindow() {
        // The dim is applied while the popup is built, before it is shown; every dismiss path
        // below restores full opacity.
        mView.setAlpha(0.5f);
        String content = getResources().getString(R.string.The_choused_reports_will_be_sent);
        final List<String> buttonStr = new ArrayList<>();
        List<View.OnClickListener> buttonLis = new ArrayList<>();

        buttonStr.add(0, getResources().getString(R.string.button_ok));
        buttonStr.add(1, getResources().getString(R.string.CANCEL));

        // Button labels and listeners are paired by index, OK at 0 and Cancel at 1, which
        // ReminderDialog receives as parallel lists.
        buttonLis.add(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm1 = getFragmentManager();
                FragmentTransaction ft1 = fm1.beginTransaction();
                ChooseReportsFragment chooseReport = null;
                chooseReport = ChooseReportsFragment.newInstance(R.id.function_main_linlayout, mData.getReporters(), mData.isAssigneTask(), getString(R.string.retail_report_delivering));

                chooseReport.setKeyReport(true);
                chooseReport.setIssueIds(issueIds);
                ft1.replace(R.id.function_main_linlayout, chooseReport);
                ft1.addToBackStack(null);
                ft1.commitAllowingStateLoss();

                // Opacity is restored only when the popup was showing; the dismiss listener below
                // also restores it.
                if (popupWindowSubmit.isShowing()) {
                    popupWindowSubmit.dismiss();
                    mView.setAlpha(1.0f);
                }
            }
        });
        buttonLis.add(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindowSubmit.isShowing()) {
                    popupWindowSubmit.dismiss();
                    mView.setAlpha(1.0f);
                }
            }
        });
        popupWindowSubmit = new ReminderDialog(getActivity(),
                content, buttonStr, buttonLis, metrics).initPopupView(getActivity());
        // Covers dismissals from outside the two buttons, so the root view never stays dimmed.
        popupWindowSubmit.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mView.setAlpha(1.0f);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On destroy the app-wide first-enter flag in CCPApplication is set to true.
        CCPApplication.getInstance().setFirstEnter(true);
    }

    /**
     * A non-null view set here makes onCreateView return it as is, skipping findView, initData and
     * addAction.
     */
    public void setmView(View mView) {
        this.mView = mView;
    }

    /**
     * Applies a picked store or domain: stores it, shows its name, shows the clear button and
     * searches. The argument must not be null, since getClass is called on it, and findView must
     * already have run.
     */
    public void setmObjSelectDomain(Object mObjSelectDomain) {
        this.mObjSelectDomain = mObjSelectDomain;
        // An object of any other class is kept for search but leaves the label unchanged; search
        // then adds no domain id for it.
        if (mObjSelectDomain.getClass().equals(StoreDetailInfo.class)) {
            mTvChooseStore.setText(((StoreDetailInfo) mObjSelectDomain).getStoreName());
        } else if (mObjSelectDomain.getClass().equals(Domain.class)) {
            mTvChooseStore.setText(((Domain) mObjSelectDomain).getDomainName());
        }

        // The clear button appears for any non-null pick, even when the label was not set.
        mImgviewCancelStore.setVisibility(View.VISIBLE);
        search();
    }
}
