/*
 * Shows the issues recorded for one historical visit report, grouped by store, and lets the user
 * tick issues to turn into a new task. onCreateView inflates once and calls getData, which asks
 * the visiting service to search by the report id; the reply arrives in
 * mGetBVisitSearchModelHandler, which builds an ExpandListAdapter and expands every group. Each
 * group has a single child row holding a nested ListView fed by IssueListAdapter. Selection lives
 * in each BVisitSearchIssue's selectOne flag, which the checkboxes, the group select-all icon and
 * the add-task button all read and write. The add-task button collects the ticked issues and opens
 * RetailIssueNewTaskFragment; tapping an issue row opens RetailIssueDetailFragment.
 */
package com.syrevel.retailplus.retail;

import android.app.Fragment;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.IssuesData;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.entitys.bvisiting.BVisitSearchData;
import com.syrevel.bo.entitys.bvisiting.BVisitSearchIssue;
import com.syrevel.bo.entitys.bvisiting.BVisitSearchModel;
import com.syrevel.bo.entitys.task.Task;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.ApiResultResponseObject;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.ExistDialog;
import com.syrevel.util.HelpDialog;
import com.syrevel.util.Tool;
import com.syrevel.util.WidgetUtil;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 历史报告问题追踪列表
 */

public class IssueTrackFromReportFragment extends Fragment implements ActivityInterface {
    /**
     * Inflated root, kept across onCreateView calls so the layout is built and the data fetched
     * only the first time.
     */
    private View mView;
    private ImageView mImgviewAddTask;
    private ExpandableListView mEpdlv;
    /**
     * Screen metrics filled in initData and passed to the exit and help popups.
     */
    private DisplayMetrics metrics;
    /**
     * Report id used as the only non-empty search filter in getData; it stays null when the
     * no-argument constructor is used.
     */
    private String mStrReprotId;
    private ProgressDialog mProgress;
    /**
     * Set on each add-task click that finds at least one ticked issue: false when all ticked
     * issues share the first one's store name, true otherwise.
     */
    private boolean isMuch = true;
    public static RetailIssueNewTaskFragment retailIssueNewTaskFragment;
    /**
     * Store name handed to the new-task screen; both the group header drawing and the add-task
     * click write it.
     */
    private String storeName;

    /**
     * No-argument form leaves mStrReprotId unset, so the search then carries a null report id.
     */
    public IssueTrackFromReportFragment() {
    }

    /**
     * Takes the report whose issues the search will return.
     */
    public IssueTrackFromReportFragment(String mStrReprotId) {
        super();
        this.mStrReprotId = mStrReprotId;
    }

    /**
     * 自动展开所有二级列表
     */
    private void isExpandGroup() {
        // Guards on the adapter because mAdapter stays null until a reply with at least one store
        // has arrived.
        if (mAdapter != null && mAdapter.getbVisitSearchDatas().size() > 0) {
            for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                mEpdlv.expandGroup(i);
            }
        }
    }

    /**
     * Receives the search result on the main thread; the progress dialog shown by getData is
     * closed first, whatever the outcome.
     */
    private Handler mGetBVisitSearchModelHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            Bundle reObj = msg.getData();
            BaseHelper.closeProgress(mProgress);
            // Only code 1 carries data; codes 2 and 3 just show the text found under "response" or
            // "errorDesc", or an empty toast when absent.
            switch (msg.what) {
                case 1:
                    if (reObj.getBoolean("isSuccess")) {
                        ApiResultResponseObject<BVisitSearchData[]> response = (ApiResultResponseObject<BVisitSearchData[]>)
                                reObj.getSerializable("responseObject");
                        // An empty or missing data array keeps any previous adapter and only shows
                        // the no-issue toast.
                        if (response.getData() != null && response.getData().length > 0) {
                            mAdapter = new ExpandListAdapter(Arrays.asList(response.getData()));
                            mEpdlv.setAdapter(mAdapter);
                        } else {
                            Tool.showToast(R.string.no_issue_exist);
                        }
                        // Runs after setAdapter so the new groups exist when they are expanded.
                        isExpandGroup();
                    } else {
                        Tool.showToast(reObj.getString("response", ""));
                    }
                    break;
                // Code 2 reuses the same "response" key as the failed branch of code 1.
                case 2:
                    Tool.showToast(reObj.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(reObj.getString("errorDesc", ""));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A later call, for example after a back-stack return, hands back the cached view without
        // re-inflating or searching again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.issue_track_from_report, container, false);
            findView();
            initData();
            addAction();
        }
        return mView;
    }

    public void findView() {
        mImgviewAddTask = (ImageView) mView.findViewById(R.id.issue_track_from_report_imgview_addtask);
        mEpdlv = (ExpandableListView) mView.findViewById(R.id.issue_track_from_report_edlvi);
    }

    public void initData() {
        metrics = new DisplayMetrics();
        // Metrics must be filled before the popups in MyClickListener use them.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        getData();
    }

    /**
     * 按报告查询问题数据
     */
    public void getData() {
        // The progress dialog is stored so the handler can close it when the reply arrives.
        mProgress = BaseHelper.showProgress(getActivity(), null, "", false, true);
        BVisitSearchModel bVisitSearchModel = new BVisitSearchModel();
        bVisitSearchModel.setReportId(mStrReprotId);
        // Domain, dates and keywords are sent as empty strings, leaving the report id as the only
        // set filter.
        bVisitSearchModel.setDomainId("");
        bVisitSearchModel.setBeginDate("");
        bVisitSearchModel.setEndDate("");
        bVisitSearchModel.setKeyWords("");
        // The result is delivered asynchronously to mGetBVisitSearchModelHandler rather than
        // returned here.
        Control.getControl().getbVisitingService().searchBVisit(getActivity(), mGetBVisitSearchModelHandler, bVisitSearchModel);
    }

    @Override
    public void addAction() {
        // Gathers the ticked issues in group order, works out whether they span several stores,
        // and opens the new-task screen with them.
        mImgviewAddTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //-----------------------数据有同店或多店判断-------------------------------------
                List<BVisitSearchIssue> item = new LinkedList<>();
                // With no adapter yet, the click does nothing at all, not even the no-selection
                // toast.
                if (mAdapter != null && mAdapter.getbVisitSearchDatas() != null) {
                    for (BVisitSearchData indexE : mAdapter.getbVisitSearchDatas()) {
                        for (BVisitSearchIssue indexC : indexE.getSearchIssues()) {
                            if (indexC.isSelectOne()) {
                                Log.e("item", "item: " + indexC.toString());
                                // The store name comes from the group of the first ticked issue,
                                // so ticking issues under a second store does not change it.
                                if (item.isEmpty()) storeName = indexE.getStoreInfo().getStoreName();
                                item.add(indexC);
                            }
                        }
                    }
                    //同店
                    if (item.size() == 1) {
                        // Exactly one ticked issue always counts as a single store.
                        isMuch = false;
                    }
                    //有同店
                    if (item.size() > 1) {
                        // Compares each ticked issue's trimmed store name with the first one's;
                        // those names are copied in by getChildView.
                        String name = "";
                        for (int i = 0; i < item.size(); i++) {
                            if (i == 0) {
                                name = item.get(0).getStoreName().trim();
                                isMuch = false;
                                Log.e("name", "name: " + name);
                            } else {
                                // Once a mismatch sets isMuch to true, !isMuch stays false, so
                                // every later issue lands in the else branch and it stays true.
                                // Example: stores A, B, A gives false, true, true.
                                if (!isMuch && name.equals(item.get(i).getStoreName().trim())) {
                                    isMuch = false;
                                } else {
                                    isMuch = true;
                                }
                            }
                        }
                    }
                    Log.e("isMuch", "isMuch---------->" + isMuch);
                    // With nothing ticked, only a toast is shown and isMuch keeps its previous
                    // value unused.
                    if (item.size() > 0) {
                        android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        RetailIssueNewTaskFragment fragment = RetailIssueNewTaskFragment.newInstance(isMuch, storeName, item);
                        // Hands this fragment to the new-task screen as its temp fragment.
                        fragment.setTempFragment(IssueTrackFromReportFragment.this);
                        transaction.replace(R.id.function_main_linlayout, fragment);
                        transaction.addToBackStack(null);
                        // commitAllowingStateLoss lets the switch proceed even after the activity
                        // has saved its state, at the cost of the transaction being lost if that
                        // state is restored.
                        transaction.commitAllowingStateLoss();
                    } else {
                        Tool.showToast(R.string.You_did_not_check_the_entries);
                    }
                }
            }
        });
    }

    /**
     * Routes the exit and help icons to their bottom popups, both anchored on the tapped view and
     * using the metrics from initData.
     */
    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.issue_track_imgview_exist:
                    // The exit popup is built by initClearWindow and then reached through
                    // ExistDialog's static popupWindowExist field.
                    ExistDialog.initClearWindow(mView, getActivity(), metrics, RetailActivity.activity);
                    ExistDialog.popupWindowExist.setAnimationStyle(R.style.mystyle);  //设置动画
                    ExistDialog.popupWindowExist.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.issue_track_imgview_help:
                    HelpDialog.initClearWindow(mView, getActivity(), metrics).
                            showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    break;
            }
        }
    }

    /**
     * Shared by both adapters: the outer child row uses only lviIssue, while issue rows use the
     * remaining fields.
     */
    class ViewHolder {
        TextView txtTemplate;
        TextView txtIssue;
        TextView txtName;
        /**
         * Captured once at inflate time so a rank outside 1 to 4 can restore the layout's own name
         * colour on a recycled row.
         */
        ColorStateList defaultNameColors;
        TextView txtDate;
        TextView txtCount;
        LinearLayout linlayoutColor;
        ListView lviIssue;
        CheckBox chkSelect;
    }

    /**
     * Lists the issues of one store inside the single child row of its group, binding selection
     * straight to each issue's selectOne flag.
     */
    private class IssueListAdapter extends BaseAdapter {

        private List<BVisitSearchIssue> visitSearchIssueList;

        private IssueListAdapter(List<BVisitSearchIssue> visitSearchIssueList) {
            super();
            this.visitSearchIssueList = visitSearchIssueList;
        }

        @Override
        public int getCount() {
            return visitSearchIssueList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View contentView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // Rows are inflated only when no recycled view is offered; a recycled one brings its
            // holder through the view tag.
            if (null == contentView) {
                contentView = getActivity().getLayoutInflater().inflate(R.layout.issue_track_section_children_item, null);
                viewHolder = new ViewHolder();
                viewHolder.txtTemplate = (TextView) contentView.findViewById(R.id.issue_track_section_children_item_txt_template);
                viewHolder.txtIssue = (TextView) contentView.findViewById(R.id.issue_track_section_children_item_txt_issue);
                viewHolder.txtName = (TextView) contentView.findViewById(R.id.issue_track_section_children_item_txt_name);
                viewHolder.defaultNameColors = viewHolder.txtName.getTextColors();
                viewHolder.txtDate = (TextView) contentView.findViewById(R.id.issue_track_section_children_item_txt_date);
                viewHolder.txtCount = (TextView) contentView.findViewById(R.id.issue_track_section_children_item_txt_count);
                viewHolder.linlayoutColor = (LinearLayout) contentView.findViewById(R.id.issue_track_section_children_item_linlayout_color);
                viewHolder.chkSelect = (CheckBox) contentView.findViewById(R.id.issue_track_section_children_item_chk_select);
                contentView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) contentView.getTag();
            }
            // Each bound field is overwritten on every call because the row may carry values from
            // another position.
            if (visitSearchIssueList != null && visitSearchIssueList.size() > 0) {
                BVisitSearchIssue visitSearchIssue = visitSearchIssueList.get(position);
                if (visitSearchIssue != null) {
                    // A missing issue or task list leaves the colour strip and count as the
                    // recycled row last had them.
                    List<Task> taskList = visitSearchIssue.getIssue() != null ? visitSearchIssue.getIssue().getTaskList() : null;
                    if (taskList != null) {
                        if (taskList.size() == 0) {//没有任务的话灰色
                            viewHolder.linlayoutColor.setBackgroundColor(getResources().getColor(R.color.white_percent_of_seven));
                            viewHolder.txtCount.setText("0/0");
                        } else if (taskList.size() > 0) {
                            // Counts tasks whose status is 3 as finished. Example: 5 tasks with 2
                            // at status 3 shows "2/5" and yellow; 5 of 5 shows green.
                            int taskEnd = 0;
                            for (Task task : taskList) {
                                if (task.getTaskStatus() == 3) {//结束任务
                                    taskEnd++;
                                }
                            }
                            viewHolder.txtCount.setText(taskEnd + "/" + taskList.size());
                            if (taskList.size() == 0) {//没有任务，灰色
                                viewHolder.linlayoutColor.setBackgroundColor(getResources().getColor(R.color.white_percent_of_seven));
                            } else if (taskEnd < taskList.size()) {//部分完成任务，黄色
                                viewHolder.linlayoutColor.setBackgroundColor(getResources().getColor(R.color.yellow_elearning));
                            } else {//全部完成任务，绿色
                                viewHolder.linlayoutColor.setBackgroundColor(getResources().getColor(R.color.green_elearning));
                            }
                        }
                    }
                    // The checked state is restored from the model, since the CheckBox itself
                    // holds no per-issue state across recycling.
                    viewHolder.chkSelect.setChecked(visitSearchIssueList.get(position).isSelectOne());
                    // Writes the tick back into the issue, then refreshes the outer adapter so the
                    // group's select-all icon reflects the new count.
                    viewHolder.chkSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                visitSearchIssueList.get(position).setSelectOne(true);
                            } else {
                                visitSearchIssueList.get(position).setSelectOne(false);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                    // Shows template, category tag and questionnaire title joined with slashes.
                    viewHolder.txtTemplate.setText(visitSearchIssue.getTemplateName() + "/" + visitSearchIssue.getCategoryTag()
                            + "/" + visitSearchIssue.getQuestionnaireTitle());
                    if (visitSearchIssue.getIssue() != null) {
                        // A null or empty description falls back to the Picture string.
                        if (visitSearchIssue.getIssue().getIssueDesc() != null && !visitSearchIssue.getIssue().getIssueDesc().equals("")) {
                            viewHolder.txtIssue.setText(visitSearchIssue.getIssue().getIssueDesc());
                        } else {
                            viewHolder.txtIssue.setText(getString(R.string.Picture));
                        }
                    }
                    // The user name's colour is then set from the rank below.
                    viewHolder.txtName.setText(visitSearchIssue.getUserName());
                    viewHolder.txtDate.setText(visitSearchIssue.getBoutiqueVisitDate());
                    // parseInt throws NumberFormatException when the rank is null or not numeric.
                    // Only ranks 1 to 4 set a colour, and any other rank restores the name's
                    // layout colour.
                    int level = Integer.parseInt(visitSearchIssue.getRank()); //职位等级
                    switch (level) {
                        case 1:
                            viewHolder.txtName.setTextColor(getResources().getColor(R.color.purple));
                            break;
                        case 2:
                            viewHolder.txtName.setTextColor(getResources().getColor(R.color.orange));
                            break;
                        case 3:
                            viewHolder.txtName.setTextColor(getResources().getColor(R.color.blue));
                            break;
                        case 4:
                            viewHolder.txtName.setTextColor(getResources().getColor(R.color.green));
                            break;
                        default:
                            viewHolder.txtName.setTextColor(viewHolder.defaultNameColors);
                            break;
                    }
                }
            }
            return contentView;
        }
    }

    /**
     * Maps each BVisitSearchData to a group whose header shows the store and selection state and
     * whose one child hosts the issue list.
     */
    private class ExpandListAdapter extends BaseExpandableListAdapter {

        private List<BVisitSearchData> bVisitSearchDatas;

        private ExpandListAdapter(List<BVisitSearchData> bVisitSearchDatas) {
            super();
            this.bVisitSearchDatas = bVisitSearchDatas;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Group and child objects are just their positions, and ids reuse them; nothing here
            // looks the data up through these methods.
            return childPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // One child per group: all of that store's issues go into the nested ListView built in
            // getChildView.
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupPosition;
        }

        @Override
        public int getGroupCount() {
            return bVisitSearchDatas.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View contentView, ViewGroup parent) {
            // A fresh header is inflated on every call, ignoring the recycled view.
            contentView = getActivity().getLayoutInflater().inflate(R.layout.issue_track_section_item, null);
            ImageView imgShow = (ImageView) contentView.findViewById(R.id.issue_track_section_item_show);
            TextView txtName = (TextView) contentView.findViewById(R.id.issue_track_section_item_storename);
            TextView txtAddress = (TextView) contentView.findViewById(R.id.issue_track_section_item_storestress);
            ImageView imgSelectAll = (ImageView) contentView.findViewById(R.id.issue_track_section_item_imgview_selectall);
            TextView txtNumber = (TextView) contentView.findViewById(R.id.issue_track_section_item_txt_number);

            // The indicator image shows only while the group is expanded.
            if (mEpdlv.isGroupExpanded(groupPosition)) {
                imgShow.setVisibility(View.VISIBLE);
            } else {
                imgShow.setVisibility(View.GONE);
            }
            if (bVisitSearchDatas != null && bVisitSearchDatas.size() > 0) {

                BVisitSearchData mBVisitSearchData = bVisitSearchDatas.get(groupPosition);
                if (mBVisitSearchData != null) {

                    StoreDetailInfo storeInfo = mBVisitSearchData.getStoreInfo();
                    if (storeInfo != null) {
                        txtName.setText(storeInfo.getBrandName() + storeInfo.getStoreName());
                        txtAddress.setText(storeInfo.getStoreAddress());
                    }
                    // The header shows the number of issues in the store.
                    txtNumber.setText(String.valueOf(mBVisitSearchData.getSearchIssues().size()));
                    // Counts the ticked issues to pick one of three select-all icons: none, some
                    // or all.
                    int flag = 0;
                    for (BVisitSearchIssue item : mBVisitSearchData.getSearchIssues()) {
                        if (item.isSelectOne()) {
                            flag++;
                            // storeName is written while group headers are drawn; the add-task
                            // click sets it again from the first checked issue's store.
                            storeName = bVisitSearchDatas.get(groupPosition).getStoreInfo().getStoreName();
                        }
                    }
                    // True only when every issue is ticked, for example 3 of 3; 0 of 3 and 2 of 3
                    // both leave it false. An empty group has flag 0 and takes the first branch.
                    final boolean select;
                    if (flag == 0) {
                        select = false;
                        imgSelectAll.setImageResource(R.drawable.chk_bg_null);
                    } else if (flag > 0 && flag < mBVisitSearchData.getSearchIssues().size()) {
                        select = false;
                        imgSelectAll.setImageResource(R.drawable.chk_bg_half);
                    } else if (flag == mBVisitSearchData.getSearchIssues().size()) {
                        select = true;
                        imgSelectAll.setImageResource(R.drawable.chk_bg_all);
                    } else {
                        select = false;
                    }

                    // The tap sets every issue of the group to !select: from none or some ticked
                    // they all become ticked, from all ticked they all clear.
                    imgSelectAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (BVisitSearchIssue item : bVisitSearchDatas.get(groupPosition).getSearchIssues()) {
                                // The group's list is read again at tap time through the captured
                                // groupPosition.
                                item.setSelectOne(!select);
                            }
                            // notifyDataSetChanged redraws the headers and children, which
                            // rebuilds the nested adapters so the checkboxes match.
                            mAdapter.notifyDataSetChanged();
                            storeName = bVisitSearchDatas.get(groupPosition).getStoreInfo().getStoreName();
                        }
                    });
                }
            }
            return contentView;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are positions, which do not change while the adapter holds the same list.
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View contentView, ViewGroup parent) {
            ViewHolder holder;
            // The child row is inflated once and reused; only the nested adapter is replaced per
            // call.
            if (contentView == null) {
                contentView = getActivity().getLayoutInflater().inflate(R.layout.issue_track_section_content_item, null);
                holder = new ViewHolder();
                holder.lviIssue = (ListView) contentView.findViewById(R.id.issue_track_section_item_lvi);
                contentView.setTag(holder);
            } else {
                holder = (ViewHolder) contentView.getTag();
            }
            // Copies the group's store name into every issue so the add-task click can compare
            // stores per issue.
            List<BVisitSearchIssue> visitSearchIssueList = bVisitSearchDatas.get(groupPosition).getSearchIssues();
            for (BVisitSearchIssue item : visitSearchIssueList) {
                item.setStoreName(bVisitSearchDatas.get(groupPosition).getStoreInfo().getStoreName());
            }
            // A new IssueListAdapter is created on every child redraw, which also happens after
            // each notifyDataSetChanged.
            IssueListAdapter adapter = new IssueListAdapter(visitSearchIssueList);
            holder.lviIssue.setAdapter(adapter);
            // Runs after setAdapter so the helper works on the new items.
            WidgetUtil.setListViewHeightBasedOnChildren(holder.lviIssue);
            holder.lviIssue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Opens the detail screen for the tapped issue, looking it up again by group
                    // and row position.
                    IssuesData.Issue issue = bVisitSearchDatas.get(groupPosition).getSearchIssues().get(position).getIssue();
                    android.app.FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
                    transaction.replace(R.id.function_main_linlayout, new RetailIssueDetailFragment(issue));
                    transaction.addToBackStack(null);
                    transaction.commitAllowingStateLoss();
                }
            });
            return contentView;
        }

        /**
         * Read by isExpandGroup and the add-task click to walk the loaded stores.
         */
        private List<BVisitSearchData> getbVisitSearchDatas() {
            return bVisitSearchDatas;
        }

        private void setbVisitSearchDatas(List<BVisitSearchData> bVisitSearchDatas) {
            this.bVisitSearchDatas = bVisitSearchDatas;
        }
    }

    /**
     * Null until the first reply with at least one store; isExpandGroup, the add-task click and
     * both selection paths check or use it.
     */
    private ExpandListAdapter mAdapter;
}
