/*
 * Shows the signed-in user's exam papers in an expandable list grouped by paper tag, with a pinned
 * group header, search, paper opening, and upload of answer sheets stored locally. onCreateView
 * runs findView, initData and addAction. initData requests the paper list; mGetPagerListHandler
 * then stores it, flattens every paper into elPaperModelList, may reload the user's stored exams
 * and their answers from the EXAMDB database, and builds a fresh ExpandListAdapter. When stored
 * answer lists exist, group 0 becomes an upload group and every paper group shifts down by one, so
 * paper lookups subtract one in that case. Single or bulk uploads report to mUploadExamHandler,
 * which deletes the uploaded local exams by the ids in deleteIds and requests the paper list
 * again.
 */
package com.syrevel.retailplus.elearning;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvovio.retailplus.net.ConstantNet;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.elearning.RPELExam;
import com.syrevel.bo.entitys.elearning.RPELExamAnswer;
import com.syrevel.bo.entitys.elearning.RPELPaper;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.util.ApiResultResponseObject;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.ExistDialog;
import com.syrevel.util.HelpDialog;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.Tool;
import com.syrevel.util.WidgetUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * Implements the ActivityInterface steps findView, initData and addAction, and listens to its own
 * expandable list's scrolling to move the pinned header held in indicatorGroup.
 */
public class OnLineExamFragment extends Fragment implements ActivityInterface, AbsListView.OnScrollListener {
    private View mView;
    private ExpandableListView mElv;
    private ImageView mIvHelp;
    private ImageView mIvExist;
    private ImageView mIvSearch;
    private ImageView mIvCancel;
    private EditText mEtSearch;
    private DisplayMetrics metrics;
    /**
     * Overlay that repeats the header of the group at the top of the list; onScroll swaps its
     * content and shifts it by a negative top margin.
     */
    private FrameLayout indicatorGroup;
    /**
     * Measured in onScroll from a real group row at the top of the list; while it is 0, onScroll
     * does no header positioning.
     */
    private int indicatorGroupHeight;

    /**
     * Flat copy of every paper across all tags, rebuilt on each successful load; uploads copy a
     * stored exam's paperId only when it matches one of these.
     */
    private List<RPELPaper.ELPaperModel> elPaperModelList = new ArrayList<>();
    /**
     * Stored exams of the current user; index i here matches index i of listList, since the load
     * handler builds both in one pass.
     */
    private List<RPELExam> rpelExamLists = new ArrayList<>();
    private FinalDb db;
    private boolean isFirstShow = false;
    private List<RPELPaper> rpelPaperList;
    private ExpandListAdapter expandListAdapter;
    private MyUpLoadAdapter myUpLoadAdapter;
    /**
     * Answers for each stored exam, read by ExamId; null until a load runs with the upload flag
     * set, and a non-empty list adds the upload group.
     */
    private List<List<RPELExamAnswer>> listList;
    private ImageView ivShow;
    /**
     * Holds the detail fragment most recently opened from a paper row.
     */
    public static OnLineExamDetailFragment onLineExamDetailFragment;
    private ListView listView;
    private ProgressDialog mProgress;
    /**
     * Ids of the local exams in the latest upload request; replaced on each upload click and read
     * by mUploadExamHandler on success.
     */
    private List<Integer> deleteIds;
    /**
     * Group currently drawn in the pinned header; -1 means none yet.
     */
    private int indicatorGroupId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.elearning_on_line, container, false);
        // findView must run first because initData and addAction use the views it looks up.
        findView();
        initData();
        addAction();
        return mView;
    }

    @Override
    public void findView() {
        mElv = (ExpandableListView) mView.findViewById(R.id.elearning_on_line_expllv);
        mIvHelp = (ImageView) mView.findViewById(R.id.visual_elearning_on_line_iv_help);
        mIvExist = (ImageView) mView.findViewById(R.id.iv_elearning_on_line_to_exist);
        mIvSearch = (ImageView) mView.findViewById(R.id.search_bar_imgview_search);
        mIvCancel = (ImageView) mView.findViewById(R.id.search_bar_imgview_cancel);
        mEtSearch = (EditText) mView.findViewById(R.id.search_bar_edttxt_search);
        indicatorGroup = (FrameLayout) mView.findViewById(R.id.topGroup);
        if (ConstantNet.isJapanVersion()) {
            mIvHelp.setVisibility(View.GONE);
        } else {
            mIvHelp.setVisibility(View.VISIBLE);
        }
        // Gives the pinned header an initial group row; its child 0 is later passed to
        // getGroupView as the convertView.
        getActivity().getLayoutInflater().inflate(R.layout.elearning_on_line_item, indicatorGroup, true);
    }

    @Override
    public void initData() {
        metrics = new DisplayMetrics();
        // These metrics are handed to the help and exit popups when their buttons are clicked.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        //获取试卷列表
        Control.getControl().getElearningService().getPaperList(getActivity(), mGetPagerListHandler);
    }

    @Override
    public void addAction() {
        mIvHelp.setOnClickListener(new MyOnClickListener());
        mIvExist.setOnClickListener(new MyOnClickListener());
        mIvSearch.setOnClickListener(new MyOnClickListener());
        mIvCancel.setOnClickListener(new MyOnClickListener());
        mElv.setOnScrollListener(this);
    }

    /**
     * Expands every paper group but leaves group 0 collapsed when it is the upload group. Example:
     * 3 tags and 2 stored exams give 4 groups, and groups 1 to 3 are expanded.
     */
    private void isExpandGroup() {
        for (int i = 0; i < expandListAdapter.getGroupCount(); i++) {
            if (listList != null && listList.size() > 0) {
                if (i > 0) {
                    mElv.expandGroup(i);
                }
            } else {
                //展开所有父项
                mElv.expandGroup(i);
            }
        }
    }

    private void search() {
        // Matching is a case-sensitive substring test on name or code; empty text matches every
        // paper because contains("") is true.
        String paperName = mEtSearch.getText().toString();
        List<RPELPaper> paperList = new ArrayList<>();
        if (rpelPaperList != null) {
            for (int i = 0; i < rpelPaperList.size(); i++) {
                // A new RPELPaper per tag leaves rpelPaperList untouched, so the cancel button can
                // restore it.
                RPELPaper rpelPaper = new RPELPaper();
                rpelPaper.setPaperTag(rpelPaperList.get(i).getPaperTag());
                List<RPELPaper.ELPaperModel> allPapers = rpelPaperList.get(i).getPapers();
                List<RPELPaper.ELPaperModel> localPapers = new ArrayList<>();
                for (int j = 0; j < allPapers.size(); j++) {
                    RPELPaper.ELPaperModel elPaperModel = allPapers.get(j);
                    if (elPaperModel.getPaperName().contains(paperName) || elPaperModel.getPaperCode().contains(paperName)) {
                        localPapers.add(elPaperModel);
                    }
                }
                // This loop only checks whether any paper of the tag matched: on the first match
                // it adds the tag once with its filtered papers and stops. Tags without matches
                // are dropped. Example: papers "A1" and "B2" searched with "A" give one group
                // holding A1.
                for (int j = 0; j < allPapers.size(); j++) {
                    RPELPaper.ELPaperModel elPaperModel = allPapers.get(j);
                    if (!(elPaperModel.getPaperName().contains(paperName) || elPaperModel.getPaperCode().contains(paperName))) {
                        continue;
                    }
                    rpelPaper.setPapers(localPapers);
                    paperList.add(rpelPaper);
                    break;
                }
            }
            // Only the paper groups are filtered; the adapter keeps its own listList, so the
            // upload group is still shown.
            expandListAdapter.setRpelPaperList(paperList);
            expandListAdapter.notifyDataSetChanged();
            isExpandGroup();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        final ExpandableListView listView   = (ExpandableListView)view;
        // pointToPosition(0, 0) is the row under the list's top-left corner; it is invalid when no
        // row is there, for example on an empty list.
        if(listView.pointToPosition(0,0) == AdapterView.INVALID_POSITION){
            //没有item的时候不要刷新了
            return;
        }
        //取得当前第一个可见元素的group坐标和child坐标
        long packedPosition = listView.getExpandableListPosition(listView.pointToPosition(0,0));
        int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);//根据具体情况，这个值可能是-1，参照官方文档
        int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);

        // A child of -1 means the top row is a real group header, so the overlay is hidden to
        // avoid drawing it twice, and its height is measured here.
        if(childPosition == -1 ){
            //这时是一个 可见的group项，只是我们不需要显示他
            //这里顺便得到了indicatorGroup的高度
            View topGroupRow = listView.getChildAt(listView.pointToPosition(0, 0) - listView.getFirstVisiblePosition());
            indicatorGroupHeight = topGroupRow.getHeight();
            indicatorGroup.setVisibility(View.GONE);
        }else{
            indicatorGroup.setVisibility(View.VISIBLE);
        }

        // No group row has reached the top yet, so the overlay height is still unknown.
        if(indicatorGroupHeight == 0){
            return ;
        }

        //更新 indicatorGroup
        if(groupPosition != indicatorGroupId) {
            View groupView = expandListAdapter.getGroupView(groupPosition,listView.isGroupExpanded(groupPosition),indicatorGroup.getChildAt(0),null);
            indicatorGroup.removeAllViews();
            indicatorGroup.addView(groupView);
            indicatorGroupId = groupPosition;

            //设置点击事件监听器
            indicatorGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.collapseGroup(indicatorGroupId);
                }
            });
        }

        //找到 indicatorGroup 下方最近的可见item，并计算距离 t
        if(indicatorGroupId == -1){
            return;
        }
        int t = indicatorGroupHeight;
        // Finds the row just under the overlay's bottom edge to see whether the next group's
        // header is pushing into it.
        int tt = listView.pointToPosition(0, indicatorGroupHeight);
        if (tt == AdapterView.INVALID_POSITION) {
            //这里是最后一项了，已经没有可以显示的item了
            return;
        }
        long p = listView.getExpandableListPosition(tt);
        int g = ExpandableListView.getPackedPositionGroup(p);
        // If that row still belongs to the pinned group, t equals the full height and the margin
        // below is 0. If it is the next group's header, t is that header's top edge.
        if(g == indicatorGroupId){
            //这里是一个child
            t = indicatorGroupHeight;
        }else{
            //这里是一个group了
            t = listView.getChildAt(tt -listView.getFirstVisiblePosition()).getTop();
        }
        ViewGroup.MarginLayoutParams marginLayoutParams =(ViewGroup.MarginLayoutParams) indicatorGroup.getLayoutParams();
        // Example: height 60 and the next header's top at 40 give a margin of -20, which pushes
        // the overlay up 20 px as the next header slides under it.
        marginLayoutParams.topMargin = -(indicatorGroupHeight - t);
        indicatorGroup.setLayoutParams(marginLayoutParams);

    }


    @Override
    public void onStop() {
        super.onStop();
        // The flag is kept on the application instance, so a paper-list result that arrives while
        // this fragment is stopped keeps the exams already loaded.
        CCPApplication.getInstance().setShowElearingUpload(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CCPApplication.getInstance().setShowElearingUpload(true);
    }


    /**
     * One listener type serves all four buttons and chooses its action by view id.
     */
    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.visual_elearning_on_line_iv_help:
                    //帮助弹出框
                    HelpDialog.initClearWindow(mView, getActivity(), metrics);
                    HelpDialog.popupWindowHelp.setAnimationStyle(R.style.mystyle);
                    HelpDialog.popupWindowHelp.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.iv_elearning_on_line_to_exist:
                    //弹出框
                    ExistDialog.initClearWindow(mView, getActivity(), metrics, getActivity());
                    ExistDialog.popupWindowExist.setAnimationStyle(R.style.mystyle);
                    ExistDialog.popupWindowExist.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.search_bar_imgview_search:
                    //查询
                    search();
                    break;
                case R.id.search_bar_imgview_cancel:
                    //取消
                    mEtSearch.setText("");
                    if (rpelPaperList != null) {
                        expandListAdapter.setRpelPaperList(rpelPaperList);
                        expandListAdapter.notifyDataSetChanged();
                        isExpandGroup();
                    }
                    break;
            }
        }
    }

    /**
     * Every group has exactly one child: an inner ListView holding either that tag's papers or,
     * for group 0 when present, the stored exams.
     */
    private class ExpandListAdapter extends BaseExpandableListAdapter {
        private List<RPELPaper> rpelPaperList;
        /**
         * Scratch value overwritten by getChildView and by item clicks; it does not describe any
         * one group for long.
         */
        private RPELPaper rpelPaper = new RPELPaper();
        private List<RPELExam> rpelExamList;
        private List<List<RPELExamAnswer>> listList;

        private ExpandListAdapter(List<RPELPaper> rpelPaperList, List<RPELExam> rpelExamLists, List<List<RPELExamAnswer>> listList) {
            this.rpelPaperList = rpelPaperList;
            this.rpelExamList = rpelExamLists;
            this.listList = listList;
        }

        private void setRpelPaperList(List<RPELPaper> rpelPaperList) {
            this.rpelPaperList = rpelPaperList;
        }

        @Override
        public int getGroupCount() {
            // Example: 3 tags and 2 stored exams give 4 groups, with group 0 being the upload
            // group.
            if (listList != null && listList.size() > 0) {
                return rpelPaperList.size() + 1;
            } else {
                return rpelPaperList.size();
            }
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The single child is the inner list that shows every row of the group.
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            // The group and child objects are not read anywhere; views are built from positions
            // alone.
            return 1;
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
            // Ids are the positions themselves.
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (listList != null && listList.size() > 0) {
                if (groupPosition == 0) {
                    // The upload header is inflated again on every call, so convertView is never
                    // reused here.
                    convertView = OnLineExamFragment.this.getActivity().getLayoutInflater().inflate(R.layout.elearning_on_line_one_item, null);
                    TextView tvCount = (TextView) convertView.findViewById(R.id.elearning_uploaded_tv_count);
                    // Shows how many stored exams are waiting for upload.
                    tvCount.setText(listList.size() + "");
                    TextView tvUploadAll = (TextView) convertView.findViewById(R.id.elearning_uploaded_tv_uploadall);
                    tvUploadAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The progress dialog is closed in mUploadExamHandler when the upload
                            // result arrives.
                            mProgress = BaseHelper.showProgress(getActivity(), null, "", false, true);
                            List<RPELExam> rpelExamList = new ArrayList<>();
                            deleteIds = new ArrayList<>();
                            if (ExpandListAdapter.this.rpelExamList != null && ExpandListAdapter.this.rpelExamList.size() > 0) {
                                for (int j = 0; j < ExpandListAdapter.this.rpelExamList.size(); j++) {
                                    // A new RPELExam gets a paperId only when a loaded paper has
                                    // the same id; otherwise it is sent with answers only.
                                    RPELExam rpelExam = new RPELExam();
                                    String paperId = ExpandListAdapter.this.rpelExamList.get(j).getPaperId();
                                    int id = ExpandListAdapter.this.rpelExamList.get(j).getId();
                                    deleteIds.add(id);
                                    for (int k = 0; k < elPaperModelList.size(); k++) {
                                        if (elPaperModelList.get(k).getPaperId().equals(paperId)) {
                                            rpelExam.setPaperId(paperId);
                                            break;
                                        }
                                    }
                                    // Index j lines up with rpelExamList index j because the load
                                    // handler fills both lists in the same order.
                                    List<RPELExamAnswer> paperList = ExpandListAdapter.this.listList.get(j);
                                    List<RPELExamAnswer> answers = new ArrayList<>();
                                    for (int i = 0; i < paperList.size(); i++) {
                                        RPELExamAnswer rpelExamAnswer = paperList.get(i);
                                        // Only the answer and questionId are copied into the
                                        // objects that are sent.
                                        RPELExamAnswer examAnswer = new RPELExamAnswer();
                                        examAnswer.setAnswer(rpelExamAnswer.getAnswer());
                                        examAnswer.setQuestionId(rpelExamAnswer.getQuestionId());
                                        answers.add(examAnswer);
                                    }
                                    rpelExam.setAnswers(answers);
                                    rpelExamList.add(rpelExam);
                                }
                            }
                            Control.getControl().getElearningService().uploadExam(getActivity(), mUploadExamHandler, rpelExamList);
                        }
                    });
                } else {
                    convertView = OnLineExamFragment.this.getActivity().getLayoutInflater().inflate(R.layout.elearning_on_line_item, null);
                    TextView tvType = (TextView) convertView.findViewById(R.id.elearning_on_line_item_type);
                    ivShow = (ImageView) convertView.findViewById(R.id.elearning_on_line_iv_item);
                    // One is subtracted because group 0 is the upload group here.
                    tvType.setText(rpelPaperList.get(groupPosition - 1).getPaperTag());
                    // The arrow follows mElv's expanded state for this position rather than the
                    // isExpanded argument.
                    if (mElv.isGroupExpanded(groupPosition)) {
                        ivShow.setImageResource(R.drawable.icon_arrow_down_white);
                    } else {
                        ivShow.setImageResource(R.drawable.icon_arrow_right_white);
                    }
                }
            } else {
                convertView = OnLineExamFragment.this.getActivity().getLayoutInflater().inflate(R.layout.elearning_on_line_item, null);
                TextView tvType = (TextView) convertView.findViewById(R.id.elearning_on_line_item_type);
                ivShow = (ImageView) convertView.findViewById(R.id.elearning_on_line_iv_item);
                tvType.setText(rpelPaperList.get(groupPosition).getPaperTag());
                if (mElv.isGroupExpanded(groupPosition)) {
                    ivShow.setImageResource(R.drawable.icon_arrow_down_white);
                } else {
                    ivShow.setImageResource(R.drawable.icon_arrow_right_white);
                }
            }
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = OnLineExamFragment.this.getActivity().getLayoutInflater().inflate(R.layout.elearning_on_line_content, null);
                viewHolder = new ViewHolder();
                viewHolder.elearning_on_line_show_ll_exam = (ListView) convertView.findViewById(R.id.elearning_on_line_show_ll_exam);
                // Keeps the last inner ListView created.
                listView = viewHolder.elearning_on_line_show_ll_exam;
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (listList != null && listList.size() > 0) {
                if (groupPosition == 0) {
                    // A new adapter is created on each bind, so the rows always reflect the
                    // adapter's current lists.
                    myUpLoadAdapter = new MyUpLoadAdapter(listList, rpelExamList);
                    viewHolder.elearning_on_line_show_ll_exam.setAdapter(myUpLoadAdapter);
                } else {
                    rpelPaper = rpelPaperList.get(groupPosition - 1);
                    MyExamAdapter myExamAdapter = new MyExamAdapter(rpelPaper);
                    viewHolder.elearning_on_line_show_ll_exam.setAdapter(myExamAdapter);
                }
            } else {
                rpelPaper = rpelPaperList.get(groupPosition);
                MyExamAdapter myExamAdapter = new MyExamAdapter(rpelPaper);
                viewHolder.elearning_on_line_show_ll_exam.setAdapter(myExamAdapter);
            }
            WidgetUtil.setListViewHeightBasedOnChildren(viewHolder.elearning_on_line_show_ll_exam);
            viewHolder.elearning_on_line_show_ll_exam.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // Taps on rows of the upload group do nothing; only each row's upload icon
                    // acts.
                    if (listList != null && listList.size() > 0) {
                        if (groupPosition != 0) {
                            rpelPaper = rpelPaperList.get(groupPosition - 1);
                            RPELPaper.ELPaperModel elPaperModel = rpelPaper.getPapers().get(position);
                            onLineExamDetailFragment = new OnLineExamDetailFragment(elPaperModel);
                            fragmentTransaction.replace(R.id.function_main_linlayout, onLineExamDetailFragment);
                            // Adding the step to the back stack lets back navigation return to
                            // this list.
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    } else {
                        rpelPaper = rpelPaperList.get(groupPosition);
                        RPELPaper.ELPaperModel elPaperModel = rpelPaper.getPapers().get(position);
                        onLineExamDetailFragment = new OnLineExamDetailFragment(elPaperModel);
                        fragmentTransaction.replace(R.id.function_main_linlayout, onLineExamDetailFragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are not selectable, so clicks are handled by the inner ListView's item
            // listener.
            return false;
        }
    }

    class ViewHolder {
        TextView elearning_on_line_item_type;
        ListView elearning_on_line_show_ll_exam;
        TextView elearning_on_line_content_item_score2;
        TextView elearning_on_line_content_item_score;
        TextView elearning_on_line_content_item_number;
        TextView elearning_on_line_content_item_name;
        TextView elearning_on_line_content_item_last;
        TextView elearning_on_line_uploaded_content_item_number;
        TextView elearning_on_line_uploaded_content_item_name;
        TextView elearning_on_line_content_item_time;
        ImageView elearning_on_line_content_item_iv_upload;
    }

    /**
     * Lists the papers of one tag and shows their latest score in one of three forms.
     */
    private class MyExamAdapter extends BaseAdapter {
        private List<RPELPaper.ELPaperModel> elPaperModels;

        private MyExamAdapter(RPELPaper rpelPaper) {
            elPaperModels = rpelPaper.getPapers();
        }

        @Override
        public int getCount() {
            return elPaperModels.size();
        }

        @Override
        public Object getItem(int position) {
            return elPaperModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = OnLineExamFragment.this.getActivity().getLayoutInflater().inflate(R.layout.elearning_on_line_content_item, null);
                viewHolder = new ViewHolder();
                viewHolder.elearning_on_line_content_item_score = (TextView) convertView.findViewById(R.id.elearning_on_line_content_item_score);
                viewHolder.elearning_on_line_content_item_score2 = (TextView) convertView.findViewById(R.id.elearning_on_line_content_item_score2);
                viewHolder.elearning_on_line_content_item_number = (TextView) convertView.findViewById(R.id.elearning_on_line_content_item_number);
                viewHolder.elearning_on_line_content_item_name = (TextView) convertView.findViewById(R.id.elearning_on_line_content_item_name);
                viewHolder.elearning_on_line_content_item_last = (TextView) convertView.findViewById(R.id.elearning_on_line_content_item_last);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (elPaperModels != null && elPaperModels.size() > 0) {
                RPELPaper.ELPaperModel elPaperModel = elPaperModels.get(position);
                if (elPaperModel != null) {
                    viewHolder.elearning_on_line_content_item_last.setVisibility(View.VISIBLE);
                    // A latest score of -1 means no score: the NO_SCORE text is shown and both
                    // score views are hidden.
                    if (elPaperModel.getLatestScore() == -1){
                        viewHolder.elearning_on_line_content_item_last.setText(getString(R.string.NO_SCORE));
                        viewHolder.elearning_on_line_content_item_last.setTextColor(getResources().getColor(R.color.white_percent_of_eight));
                        viewHolder.elearning_on_line_content_item_score.setVisibility(View.INVISIBLE);
                        viewHolder.elearning_on_line_content_item_score2.setVisibility(View.INVISIBLE);
                    }else {
                        // When hidden, the "to be released" text replaces the score and the label
                        // is removed.
                        if (elPaperModel.isHide()) {
                            //hide = true不显示最近一次成绩(分数)
                            viewHolder.elearning_on_line_content_item_last.setVisibility(View.GONE);
                            viewHolder.elearning_on_line_content_item_score.setVisibility(View.VISIBLE);
                            viewHolder.elearning_on_line_content_item_score.setText(getString(R.string.to_be_released));
                            viewHolder.elearning_on_line_content_item_score2.setVisibility(View.GONE);
                        } else {
                            viewHolder.elearning_on_line_content_item_last.setText(getString(R.string.LATEST_SCORE));
                            viewHolder.elearning_on_line_content_item_last.setTextColor(getResources().getColor(R.color.darker_gray));
                            String s;
                            float latestScore = elPaperModel.getLatestScore();
                            boolean scoreDisplay = elPaperModel.isScoreDisplay();
                            float fullMarks = elPaperModel.getFullMarks();
                            float fullWeight = elPaperModel.getFullWeight();
                            // With scoreDisplay set, the score is rescaled from fullWeight to
                            // fullMarks. Example: 45 out of weight 50 with full marks 100 gives 90
                            // and the text "90/100". A fullWeight of 0 shows 0.
                            if (scoreDisplay) {
                                viewHolder.elearning_on_line_content_item_score.setVisibility(View.GONE);
                                viewHolder.elearning_on_line_content_item_score2.setVisibility(View.VISIBLE);
                                float latestScore2 = 0;
                                if (fullWeight != 0){
                                    latestScore2 = (latestScore / fullWeight) * fullMarks;
                                }
                                // The "#" pattern drops decimals with DecimalFormat's default
                                // HALF_EVEN rounding, so 89.6 gives "90" and 2.5 gives "2".
                                s = new DecimalFormat("#").format(latestScore2);
                                SpannableString spannableString = new SpannableString(s + "/" + (int)fullMarks);
                                // Both spans cover only the score part, for example the first 2
                                // characters of "90/100".
                                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_elearning)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(new AbsoluteSizeSpan(PxAndDip.dipTopx(getActivity(), 24)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                viewHolder.elearning_on_line_content_item_score2.setText(spannableString);
                            } else {
                                viewHolder.elearning_on_line_content_item_score.setVisibility(View.VISIBLE);
                                viewHolder.elearning_on_line_content_item_score2.setVisibility(View.GONE);
                                // Without scoreDisplay, the raw latest score is shown, rounded the
                                // same way.
                                s = new DecimalFormat("#").format(latestScore);
                                viewHolder.elearning_on_line_content_item_score.setText(s);
                            }
                        }
                    }

                    // Code and name are set whichever score form was chosen.
                    viewHolder.elearning_on_line_content_item_number.setText(elPaperModel.getPaperCode());
                    viewHolder.elearning_on_line_content_item_name.setText(elPaperModel.getPaperName());
                }
            }
            return convertView;
        }
    }

    /**
     * One row per stored exam; the count comes from listList and the row text from rpelExamList at
     * the same index.
     */
    private class MyUpLoadAdapter extends BaseAdapter {
        private List<List<RPELExamAnswer>> listList;
        private List<RPELExam> rpelExamList;

        private MyUpLoadAdapter(List<List<RPELExamAnswer>> listList, List<RPELExam> rpelExamList) {
            this.listList = listList;
            this.rpelExamList = rpelExamList;
        }

        @Override
        public int getCount() {
            return listList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = OnLineExamFragment.this.getActivity().getLayoutInflater().inflate(R.layout.elearning_on_line_one_content_item, null);
                viewHolder = new ViewHolder();
                viewHolder.elearning_on_line_uploaded_content_item_number = (TextView) convertView.findViewById(R.id.elearning_on_line_uploaded_content_item_number);
                viewHolder.elearning_on_line_uploaded_content_item_name = (TextView) convertView.findViewById(R.id.elearning_on_line_uploaded_content_item_name);
                viewHolder.elearning_on_line_content_item_time = (TextView) convertView.findViewById(R.id.elearning_on_line_content_item_time);
                viewHolder.elearning_on_line_content_item_iv_upload = (ImageView) convertView.findViewById(R.id.elearning_on_line_content_item_iv_upload);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (rpelExamList != null && rpelExamList.size() > 0) {
                RPELExam rpelExam = rpelExamList.get(position);
                if (rpelExam != null) {
                    viewHolder.elearning_on_line_uploaded_content_item_number.setText(rpelExam.getPaperCode());
                    viewHolder.elearning_on_line_uploaded_content_item_name.setText(rpelExam.getPaperName());
                    viewHolder.elearning_on_line_content_item_time.setText(rpelExam.getLastTime());
                }
            }
            // The listener is set again on each bind so a reused row uploads the exam at its
            // current position.
            viewHolder.elearning_on_line_content_item_iv_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RPELExam rpelExam = new RPELExam();
                    // deleteIds is replaced so that a successful upload deletes only this exam.
                    deleteIds = new ArrayList<>();
                    if (rpelExamList != null && rpelExamList.size() > 0) {
                        String paperId = rpelExamList.get(position).getPaperId();
                        int id = rpelExamList.get(position).getId();
                        deleteIds.add(id);
                        for (int i = 0; i < elPaperModelList.size(); i++) {
                            // paperId is copied only while the paper is still in the loaded list.
                            if (elPaperModelList.get(i).getPaperId().equals(paperId)) {
                                rpelExam.setPaperId(paperId);
                                break;
                            }
                        }
                    }
                    List<RPELExamAnswer> paperList = listList.get(position);
                    List<RPELExamAnswer> answers = new ArrayList<>();
                    // This local list shadows the field and becomes a one-element upload payload.
                    List<RPELExam> rpelExamList = new ArrayList<>();
                    for (int i = 0; i < paperList.size(); i++) {
                        RPELExamAnswer rpelExamAnswer = paperList.get(i);
                        RPELExamAnswer examAnswer = new RPELExamAnswer();
                        examAnswer.setAnswer(rpelExamAnswer.getAnswer());
                        examAnswer.setQuestionId(rpelExamAnswer.getQuestionId());
                        answers.add(examAnswer);
                    }
                    rpelExam.setAnswers(answers);
                    // The dialog opened here is closed by mUploadExamHandler.
                    mProgress = BaseHelper.showProgress(getActivity(), null, "", false, true);
                    rpelExamList.add(rpelExam);
                    Control.getControl().getElearningService().uploadExam(getActivity(), mUploadExamHandler, rpelExamList);
                }
            });
            return convertView;
        }
    }

    /**
     * Receives upload results; the progress dialog is closed first for every message code.
     */
    private Handler mUploadExamHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseHelper.closeProgress(mProgress);
            Bundle data;
            switch (msg.what) {
                // Codes 3 and 2 only show the text stored under errorDesc or response.
                case 3:
                    data = msg.getData();
                    Tool.showToast(data.getString("errorDesc", ""));
                    break;
                case 2:
                    data = msg.getData();
                    Tool.showToast(data.getString("response", ""));
                    break;
                case 1:
                    data = msg.getData();
                    boolean isSuccess = data.getBoolean("isSuccess");
                    // On success each RPELExam row listed in deleteIds is deleted from the local
                    // database, then the paper list is requested again so the adapter is rebuilt.
                    if (isSuccess) {
                        Tool.showToast(R.string.submit_success);
                        for (int i = 0; i < deleteIds.size(); i++) {
                            db.deleteById(RPELExam.class, deleteIds.get(i));
                        }
                        //刷新数据
                        Control.getControl().getElearningService().getPaperList(getActivity(), mGetPagerListHandler);
                    } else {
                        Tool.showToast(data.getString("response", ""));
                    }
                    break;
            }
        }
    };

    /**
     * 获取试卷列表
     */
    private Handler mGetPagerListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data;
            switch (msg.what) {
                case 3:
                    data = msg.getData();
                    Tool.showToast(data.getString("errorDesc", ""));
                    break;
                case 2:
                    data = msg.getData();
                    Tool.showToast(data.getString("response", ""));
                    break;
                case 1:
                    data = msg.getData();
                    boolean isSuccess = data.getBoolean("isSuccess");
                    if (isSuccess) {
                        // The payload is cast to a list of tag groups, each holding its papers.
                        ApiResultResponseObject responseObject = (ApiResultResponseObject) data.getSerializable("responseObject");
                        rpelPaperList = (List<RPELPaper>) responseObject.getData();
                        // Cleared before refilling so papers from earlier loads do not pile up.
                        elPaperModelList.clear();
                        for (int i = 0; i < rpelPaperList.size(); i++) {
                            RPELPaper rpelPaper = rpelPaperList.get(i);
                            List<RPELPaper.ELPaperModel> allPapers = rpelPaper.getPapers();
                            for (int j = 0; j < allPapers.size(); j++) {
                                RPELPaper.ELPaperModel elPaperModel = allPapers.get(j);
                                elPaperModelList.add(elPaperModel);
                            }
                        }
                        // Local unsubmitted exams are read only while this flag is true. onStop
                        // clears it and onDestroy sets it again. When the flag is false, rpelExamLists
                        // and listList keep their previous values.
                        if (CCPApplication.getInstance().isShowElearingUpload()) {
                            rpelExamLists.clear();
                            // The upload handler deletes through this same db instance.
                            db = FinalDb.create(CCPApplication.getInstance(), "EXAMDB");
                            List<RPELExam> exams = db.findAll(RPELExam.class);
                            // Only exams stored under the signed-in user's id are kept.
                            String userId = Control.getControl().getmUserDeatilInfo().getUserId();
                            for (int i = 0; i < exams.size(); i++) {
                                if (exams.get(i).getUserId().equals(userId)) {
                                    rpelExamLists.add(exams.get(i));
                                }
                            }
                            listList = new ArrayList<>();
                            for (int i = 0; i < rpelExamLists.size(); i++) {
                                int id = rpelExamLists.get(i).getId();
                                // Example: exam id 7 gives the condition "ExamId = 7".
                                List<RPELExamAnswer> list = db.findAllByWhere(RPELExamAnswer.class, "ExamId = " + id);
                                listList.add(list);
                            }
                        }
                        // A new adapter is built on each load, so any search filter is lost after
                        // a reload.
                        expandListAdapter = new ExpandListAdapter(rpelPaperList, rpelExamLists, listList);
                        mElv.setAdapter(expandListAdapter);
                        // The overlay starts hidden; onScroll shows it again once a child row
                        // reaches the top.
                        indicatorGroup.setVisibility(View.GONE);
                        isExpandGroup();
                    } else {
                        Tool.showToast(data.getString("response", ""));
                    }
                    break;
            }
        }
    };
}
