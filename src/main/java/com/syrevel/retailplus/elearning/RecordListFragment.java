/*
 * Shows the user's learning records or exam records in one expandable list grouped by month, with
 * two tabs to switch between them. Each tab sends a request to the e-learning service, and the
 * reply arrives on that tab's own Handler. A handler drops the reply unless the shared mIsLearn
 * flag still names its tab; otherwise it builds month groups and installs a fresh
 * ExpanListAdapter. The adapter holds only one of its two arrays and reads mIsLearn to choose
 * which one, so the flag and the attached adapter must change together, as the tab listener does.
 * Month labels come from formatting each record's date and then rewriting the month with
 * replaceMonth according to the stored language setting.
 */
package com.syrevel.retailplus.elearning;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.elearning.ExamRecord;
import com.syrevel.bo.entitys.elearning.GetExamRecordListResponseObject;
import com.syrevel.bo.entitys.elearning.GetLearnRecordListResponseObject;
import com.syrevel.bo.entitys.elearning.LearnRecord;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.HelpDialog;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

//学习数据，考试数据fragment
public class RecordListFragment extends Fragment implements ActivityInterface {
    /**
     * Root of the inflated layout; findView and the help popup look up views from it.
     */
    private View mView;
    /**
     * The single list shared by both tabs; its adapter is swapped on each tab change and on each
     * reply.
     */
    private ExpandableListView mEpdl;
    /**
     * Adapters last installed for each tab; the handlers read their arrays to know how many groups
     * to expand. Either stays null until something is installed for its tab.
     */
    private ExpanListAdapter mAdapterLearn;
    private ExpanListAdapter mAdapterExam;
    /**
     * True while the learning tab is showing. ExpanListAdapter picks its array by this flag, and
     * each handler ignores a reply meant for the tab that is no longer selected.
     */
    private boolean mIsLearn;
    /**
     * Dialog of the most recent request; a new request replaces the reference, and whichever
     * handler replies closes the one stored here.
     */
    private ProgressDialog mProgress;
    private RelativeLayout mRelaLayoutLearn;
    private RelativeLayout mRelaLayoutExam;
    private TextView mTxtLearn;
    private TextView mTxtExam;
    private ImageView mImgviewExit;
    private ImageView mImgviewHelp;
    /**
     * Markers under the tabs: orange for learning, green for exams, matching the group header
     * colours. The tab listener shows one and hides the other.
     */
    private TextView mTxtOrange;
    private TextView mTxtGreen;
    /**
     * Screen metrics taken in initData and passed to the help popup.
     */
    private DisplayMetrics metrics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.record_list, container, false);
        // Views are found before addAction attaches listeners to them, and before the reply to
        // initData's request reaches mHandler, which uses mEpdl.
        findView();
        initData();
        addAction();
        return mView;
    }

    @Override
    public void findView() {
        mEpdl = mView.findViewById(R.id.record_list_epdlt);
        mRelaLayoutLearn = mView.findViewById(R.id.record_list_relayout_top_left);
        mRelaLayoutExam = mView.findViewById(R.id.record_list_relayout_top_right);
        mTxtOrange = mView.findViewById(R.id.record_list_txt_orange);
        mTxtGreen = mView.findViewById(R.id.record_list_txt_green);
        mTxtLearn = mView.findViewById(R.id.record_list_txt_learn);
        mTxtExam = mView.findViewById(R.id.record_list_txt_exam);
        mImgviewExit = mView.findViewById(R.id.record_list_imgview_exit);
        mImgviewHelp = mView.findViewById(R.id.record_list_imgview_help);
        // The help button is hidden when ConstantNet.isJapanVersion() reports true and shown
        // otherwise.
        if (ConstantNet.isJapanVersion()) {
            mImgviewHelp.setVisibility(View.GONE);
        } else {
            mImgviewHelp.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        // The screen opens on the learning tab; the flag is set before the request so that
        // mHandler does not drop the reply.
        mIsLearn = true;
        //利用Handler更新UI
        mProgress = BaseHelper.showProgress(getActivity(), null, "", false, true);
        // The reply comes back to mHandler, which closes mProgress and fills the list.
        Control.getControl().getElearningService().getLearnRecordList(getActivity(), mHandler);
        // Kept for the help popup, which is sized from these metrics.
        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    @Override
    public void addAction() {
        ClickListener listener = new ClickListener();
        mRelaLayoutLearn.setOnClickListener(listener);
        mRelaLayoutExam.setOnClickListener(listener);
        // The exit button casts the host activity to ELearningActivity, so this fragment must be
        // hosted there.
        mImgviewExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ELearningActivity) getActivity()).exit();
            }
        });
        mImgviewHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the shared popup over mView with the saved metrics, then shows it at the
                // bottom of the window that holds the clicked button.
                HelpDialog.initClearWindow(mView, getActivity(), metrics);
                HelpDialog.popupWindowHelp.setAnimationStyle(R.style.mystyle);
                HelpDialog.popupWindowHelp.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    /**
     * 学习记录适配器数据
     */
    @SuppressLint("SimpleDateFormat")
    private void setLearnRecordData(LearnRecord[] records) {
        // Groups learning records by month label. For example, three records whose dates fall in
        // months A, B and A give two groups: A with the first and third records, B with the
        // second.
        LearnRecordData learnRecordData = new LearnRecordData();
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy", Locale.CHINA);
        // The LinkedHashSet drops duplicate month labels but keeps first-seen order, so groups
        // follow the order in which their months first occur in the reply, not sorted. Records
        // with a null date are skipped here and join no group.
        LinkedHashSet<String> nps = new LinkedHashSet<>();
        for (LearnRecord learnRecord : records) {
            if (learnRecord.getLearnDate() != null)
                nps.add(replaceMonth(sdf.format(Tool.changeStrToDate(learnRecord.getLearnDate()))));
        }
        Iterator<String> iterator = nps.iterator();
        List<LearnRecordType> recordTypes = new LinkedList<>();
        while (iterator.hasNext()) {
            LearnRecordType learnRecordType = new LearnRecordType();
            String date = iterator.next();
            learnRecordType.setDate(date);
            List<LearnRecord> learnRecords = new LinkedList<>();
            // For each group, every record is rescanned with the same format and replaceMonth call
            // used to make the labels, so a record lands in the group whose label equals its own.
            // The cost grows as groups times records.
            for (LearnRecord record : records) {
                String dateNow = record.getLearnDate() != null ? replaceMonth(sdf.format(Tool.changeStrToDate(record.getLearnDate()))) : "";
                if (date.equals(dateNow))
                    learnRecords.add(record);
            }
            learnRecordType.setLearnRecords(learnRecords.toArray(new LearnRecord[learnRecords.size()]));
            recordTypes.add(learnRecordType);
        }
        learnRecordData.setLearnRecordTypes(recordTypes.toArray(new LearnRecordType[recordTypes.size()]));
        // An adapter is installed only when at least one group exists; otherwise the list keeps
        // whatever adapter it had, such as the empty one set by the tab listener.
        if (learnRecordData.getLearnRecordTypes() != null && learnRecordData.getLearnRecordTypes().length > 0) {
            mAdapterLearn = new ExpanListAdapter(learnRecordData.getLearnRecordTypes());
            mEpdl.setAdapter(mAdapterLearn);
        }
    }

    /**
     * 考试记录适配器数据
     */
    @SuppressLint("SimpleDateFormat")
    private void setExamRecordData(ExamRecord[] result) {
        // Exam counterpart of setLearnRecordData, with the same grouping by first-seen month
        // label.
        ExamRecordData examRecordData = new ExamRecordData();
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy", Locale.CHINA);
        LinkedHashSet<String> nps = new LinkedHashSet<>();
        for (ExamRecord examRecord : result) {
            if (examRecord.getExamDate() != null)
                nps.add(replaceMonth(sdf.format(Tool.changeStrToDate(examRecord.getExamDate()))));
        }
        Iterator<String> iterator = nps.iterator();
        List<ExamRecordType> recordTypes = new LinkedList<>();
        while (iterator.hasNext()) {
            ExamRecordType examRecordType = new ExamRecordType();
            String date = iterator.next();
            examRecordType.setDate(date);
            List<ExamRecord> examRecords = new LinkedList<>();
            for (ExamRecord record : result) {
                String dateNow = record.getExamDate() != null ? replaceMonth(sdf.format(Tool.changeStrToDate(record.getExamDate()))) : "";
                if (date.equals(dateNow))
                    examRecords.add(record);
            }
            examRecordType.setExamRecords(examRecords.toArray(new ExamRecord[examRecords.size()]));
            recordTypes.add(examRecordType);
        }
        examRecordData.setExamRecordTypes(recordTypes.toArray(new ExamRecordType[recordTypes.size()]));
        // Unlike the learning version, the adapter is always installed, even with zero groups, so
        // an empty reply clears the list.
        mAdapterExam = new ExpanListAdapter(examRecordData.getExamRecordTypes());
        mEpdl.setAdapter(mAdapterExam);
    }

    //获取学习记录
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The dialog is closed before the detach check, so it also closes when the reply
            // arrives after the fragment has left its activity.
            BaseHelper.closeProgress(mProgress);
            // Without an activity the adapter could not inflate rows and replaceMonth could not
            // read preferences, so the reply is dropped.
            if (getActivity() == null) return;
            Bundle b = msg.getData();
            switch (msg.what) {
                case 1:
                    // A reply that arrives after the user switched to the exam tab is ignored,
                    // since the attached adapter then reads the exam array.
                    if (!mIsLearn) break;
                    if (b.getBoolean("isSuccess")) {
                        // The cast expects the service to put a GetLearnRecordListResponseObject
                        // under this key.
                        GetLearnRecordListResponseObject responseObject = (GetLearnRecordListResponseObject) b.get("responseObject");

                        if (responseObject.getData() != null && responseObject.getData().length > 0) {
                            setLearnRecordData(responseObject.getData());
                            // Every month group is expanded once the adapter is set, so each
                            // month's records show open. The guard covers the case where
                            // setLearnRecordData installed nothing because no record had a date.
                            if (mAdapterLearn != null && mAdapterLearn.learnRecordTypes != null && mAdapterLearn.learnRecordTypes.length > 0) {
                                for (int i = 0; i < mAdapterLearn.learnRecordTypes.length; i++) {
                                    mEpdl.expandGroup(i);
                                }
                            }
                        } else {
                            // An empty reply installs an empty adapter, so rows from an earlier
                            // reply do not remain.
                            mAdapterLearn = new ExpanListAdapter(new LearnRecordType[]{});
                            mEpdl.setAdapter(mAdapterLearn);
                        }
                    } else {
                        // A failed reply shows the message stored under "response".
                        Tool.showToast(b.getString("response", ""));
                    }
                    break;
                // Codes 2 and 3 are shown as toasts read from different keys, whichever tab is
                // showing.
                case 2:
                    Tool.showToast(b.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(b.getString("errorDesc", ""));
                    break;
            }
        }
    };

    @SuppressLint("SimpleDateFormat")
    private Handler mHandlerGetExamList = new Handler() {
        public void handleMessage(Message msg) {
            // Mirrors mHandler for exam replies; only the exam tab's request posts here.
            BaseHelper.closeProgress(mProgress);
            if (getActivity() == null) return;
            Bundle b = msg.getData();
            switch (msg.what) {
                case 1:
                    // A reply that arrives after the user went back to the learning tab is
                    // dropped.
                    if (mIsLearn) break;
                    if (b.getBoolean("isSuccess")) {
                        GetExamRecordListResponseObject responseObject = (GetExamRecordListResponseObject) b.get("responseObject");
                        // Unlike the learning handler, a non-null but empty array still goes
                        // through setExamRecordData, which installs an adapter with zero groups.
                        if (responseObject.getData() != null) {
                            setExamRecordData(responseObject.getData());

                            if (mAdapterExam != null && mAdapterExam.examRecordTypes != null && mAdapterExam.examRecordTypes.length > 0) {
                                for (int i = 0; i < mAdapterExam.examRecordTypes.length; i++) {
                                    mEpdl.expandGroup(i);
                                }
                            }
                        } else {
                            mAdapterExam = new ExpanListAdapter(new ExamRecordType[]{});
                            mEpdl.setAdapter(mAdapterExam);
                        }
                    } else {
                        Tool.showToast(b.getString("response", ""));
                    }
                    break;
                case 2:
                    Tool.showToast(b.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(b.getString("errorDesc", ""));
                    break;
            }
        }
    };

    //学习记录子结点数据
    class LearnRecordType implements Serializable {
        /**
         * One month group of learning records: date holds the label shown in the header,
         * learnRecords the records whose label matches it.
         */
        private String date;
        private LearnRecord[] learnRecords;

        String getDate() {
            return date;
        }

        void setDate(String date) {
            this.date = date;
        }

        LearnRecord[] getLearnRecords() {
            return learnRecords;
        }

        void setLearnRecords(LearnRecord[] learnRecords) {
            this.learnRecords = learnRecords;
        }
    }

    //学习记录列表数据
    class LearnRecordData implements Serializable {
        /**
         * Holds the group array built by setLearnRecordData before it goes to the adapter.
         */
        private LearnRecordType[] learnRecordTypes;

        LearnRecordType[] getLearnRecordTypes() {
            return learnRecordTypes;
        }

        void setLearnRecordTypes(LearnRecordType[] learnRecordTypes) {
            this.learnRecordTypes = learnRecordTypes;
        }
    }

    //考试记录子结点数据
    class ExamRecordType implements Serializable {
        /**
         * Exam counterpart of LearnRecordType: the month label plus the exam records that share
         * it.
         */
        private String date;
        private ExamRecord[] examRecords;

        String getDate() {
            return date;
        }

        void setDate(String date) {
            this.date = date;
        }

        ExamRecord[] getExamRecords() {
            return examRecords;
        }

        void setExamRecords(ExamRecord[] examRecords) {
            this.examRecords = examRecords;
        }
    }

    //考试记录列表数据
    class ExamRecordData implements Serializable {
        private ExamRecordType[] examRecordTypes;

        ExamRecordType[] getExamRecordTypes() {
            return examRecordTypes;
        }

        void setExamRecordTypes(ExamRecordType[] examRecordTypes) {
            this.examRecordTypes = examRecordTypes;
        }
    }

    /**
     * Caches the header text view so that reused header rows skip findViewById.
     */
    class GroupViewHolder {
        public TextView txtTag;
    }

    /**
     * Each instance is built with one array and leaves the other null, and every method picks its
     * array by the fragment's mIsLearn flag, so an instance may only be attached while the flag
     * names the tab it was built for.
     */
    class ExpanListAdapter extends BaseExpandableListAdapter {
        private LearnRecordType[] learnRecordTypes;
        private ExamRecordType[] examRecordTypes;

        ExpanListAdapter(LearnRecordType[] learnRecordTypes) {
            this.learnRecordTypes = learnRecordTypes;
        }

        ExpanListAdapter(ExamRecordType[] examRecordTypes) {
            this.examRecordTypes = examRecordTypes;
        }

        @Override
        public int getGroupCount() {
            // A null or empty array gives zero groups, so the list shows nothing.
            if (mIsLearn) {
                if (learnRecordTypes == null || learnRecordTypes.length <= 0) {
                    return 0;
                }
                return learnRecordTypes.length;
            } else {
                if (examRecordTypes == null || examRecordTypes.length <= 0) {
                    return 0;
                }
                return examRecordTypes.length;
            }
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            if (mIsLearn) {
                // No null check here: groupPosition is bounded by getGroupCount, and both data
                // setters give every group a records array.
                return learnRecordTypes[groupPosition].getLearnRecords().length;
            } else {
                return examRecordTypes[groupPosition].getExamRecords().length;
            }
        }

        /**
         * Group and child objects are not exposed; the views read the arrays directly by position.
         * All ids are zero and marked unstable.
         */
        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            // A new header row is inflated only when the list has none to reuse; the white text
            // colour is set once here because it never changes.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.course_list_eplt_parent, null);
                holder = new GroupViewHolder();
                holder.txtTag = convertView.findViewById(R.id.course_list_eplt_parent_txt_tag);
                holder.txtTag.setTextColor(Color.WHITE);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            // Header colour follows the tab, orange for learning and green for exams, the same as
            // the tab markers.
            if (mIsLearn) {
                convertView.setBackgroundResource(R.color.orange_elearning);
                holder.txtTag.setText(learnRecordTypes[groupPosition].date);
            } else {
                convertView.setBackgroundResource(R.color.green_elearning);
                holder.txtTag.setText(examRecordTypes[groupPosition].date);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child rows only display data and cannot be selected.
            return false;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.record_list_eplt_child, null);
                holder = new ChildViewHolder();
                holder.txtNumber = convertView.findViewById(R.id.record_list_eplt_child_txt_number);
                holder.txtCourseWareName = convertView.findViewById(R.id.record_list_eplt_child_txt_courseware_name);
                holder.txtCourseName = convertView.findViewById(R.id.record_list_eplt_child_txt_course_name);
                holder.txtDate = convertView.findViewById(R.id.record_list_eplt_child_txt_date);
                holder.txtScore = convertView.findViewById(R.id.record_list_eplt_child_txt_score);
                holder.txtScore2 = convertView.findViewById(R.id.record_list_eplt_child_txt_score2);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            // A reused row may carry visibility set by the other branch, so each branch sets the
            // visibility of the fields it relies on.
            if (mIsLearn) {
                LearnRecord learnRecord = learnRecordTypes[groupPosition].getLearnRecords()[childPosition];
                holder.txtNumber.setText(learnRecord.getCoursewareCode());
                holder.txtCourseWareName.setText(learnRecord.getCoursewareName());
                holder.txtCourseName.setText(learnRecord.getCourseName());
                // The stored date string is passed through TimeZoneUtil before display.
                holder.txtDate.setText(TimeZoneUtil.timezoneGMT8ToDefault(learnRecord.getLearnDate()));
                holder.txtDate.setTextColor(getResources().getColor(R.color.orange_elearning));
                holder.txtScore.setVisibility(View.GONE);
                holder.txtCourseName.setVisibility(View.VISIBLE);
            } else {
                ExamRecord examRecord = examRecordTypes[groupPosition].getExamRecords()[childPosition];
                holder.txtDate.setTextColor(getResources().getColor(R.color.green_elearning));
                // A hidden result shows the "to be released" text in the plain score field instead
                // of any number.
                if (examRecord.isHide()) {
                    holder.txtScore.setVisibility(View.VISIBLE);
                    holder.txtScore2.setVisibility(View.GONE);
                    holder.txtScore.setText(getString(R.string.to_be_released));
                } else {
                    float score = examRecord.getScore();
                    boolean isScoreDisplay = examRecord.isScoreDisplay();
                    float fullMarks = examRecord.getFullMarks();
                    float fullWeight = examRecord.getFullWeight();
                    // In proportion mode the raw score is scaled to the full marks by the full
                    // weight. For example, score 45, full weight 50 and full marks 100 give 45 /
                    // 50 * 100 = 90, shown as "90/100" with "90" in green at 24 dp. A full weight
                    // of zero leaves the scaled score at 0 and avoids dividing by zero.
                    if (isScoreDisplay) {
                        holder.txtScore.setVisibility(View.GONE);
                        holder.txtScore2.setVisibility(View.VISIBLE);
                        float proportionScore = 0;
                        if (fullWeight != 0) {
                            proportionScore = (score / fullWeight) * fullMarks;
                        }
                        // The "#" pattern rounds to a whole number with half-even rounding, so
                        // 89.5 shows as 90 and 88.5 as 88. Full marks are truncated by the int
                        // cast, so 99.9 shows as 99.
                        DecimalFormat df = new DecimalFormat("#");
                        String proportionScoreStr = df.format(proportionScore);
                        SpannableString styledText = new SpannableString(proportionScoreStr + "/" + (int) fullMarks);
                        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_elearning)), 0, proportionScoreStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Both spans cover only the score digits, leaving the slash and the full
                        // marks in the view's own style.
                        styledText.setSpan(new AbsoluteSizeSpan(PxAndDip.dipTopx(getActivity(), 24)), 0,
                                proportionScoreStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.txtScore2.setText(styledText);
                    } else {
                        holder.txtScore.setVisibility(View.VISIBLE);
                        holder.txtScore2.setVisibility(View.GONE);
                        // Without proportion the raw score is shown alone, rounded the same way.
                        DecimalFormat df = new DecimalFormat("#");
                        String proportionScore = df.format(score);
                        holder.txtScore.setText(proportionScore);
                    }
                }

                holder.txtNumber.setText(examRecord.getPaperCode());
                holder.txtCourseWareName.setText(examRecord.getPaperName());
                // Exam rows have no course name, so that field is hidden and the paper name takes
                // the courseware slot.
                holder.txtCourseName.setVisibility(View.GONE);
                holder.txtDate.setText(TimeZoneUtil.timezoneGMT8ToDefault(examRecord.getExamDate()));
            }
            return convertView;
        }
    }

    class ChildViewHolder {
        private TextView txtNumber;//编号
        private TextView txtCourseName;//课程名称
        private TextView txtCourseWareName;//课件名称,试卷名称
        private TextView txtDate;//学习日期,考试日期
        private TextView txtScore;//考试成绩没有比例
        private TextView txtScore2;//考试成绩有比例
    }

    /**
     * Tab switcher. Each branch flips the flag, resets the list, starts a request on that tab's
     * own handler and restyles both tabs.
     */
    class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.record_list_relayout_top_left://学习数据
                    // The flag flips before the request, so an empty adapter of this tab replaces
                    // the attached one (which would read the learning array) until the reply comes.
                    mIsLearn = true;
                    mEpdl.setAdapter(mAdapterLearn = new ExpanListAdapter(new LearnRecordType[]{}));
                    //利用Handler更新UI
                    mProgress = BaseHelper.showProgress(getActivity(), null, "", false, true);
                    // The learning reply arrives on mHandler.
                    Control.getControl().getElearningService().getLearnRecordList(getActivity(), mHandler);

                    // Shows the orange marker and highlights the learning tab's background and
                    // text.
                    mTxtOrange.setVisibility(View.VISIBLE);
                    mTxtGreen.setVisibility(View.GONE);
                    mRelaLayoutLearn.setBackgroundResource(R.drawable.button_left_bg_white90);
                    mRelaLayoutExam.setBackgroundResource(R.drawable.bg_right_top_white40);
                    mTxtLearn.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_percent_of_three));
                    mTxtExam.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_percent_of_two));
                    break;
                case R.id.record_list_relayout_top_right://考试数据
                    // The flag flips before the request, so an empty adapter of this tab replaces
                    // the attached one (which would read the exam array) until the reply comes.
                    mIsLearn = false;
                    mEpdl.setAdapter(mAdapterExam = new ExpanListAdapter(new ExamRecordType[]{}));
                    //利用Handler更新UI
                    mProgress = BaseHelper.showProgress(getActivity(), null, "", false, true);
                    // Exam requests reply to mHandlerGetExamList, so only that handler sees exam
                    // results.
                    Control.getControl().getElearningService().getExamRecordList(getActivity(), mHandlerGetExamList);
                    mTxtOrange.setVisibility(View.GONE);
                    mTxtGreen.setVisibility(View.VISIBLE);
                    mRelaLayoutExam.setBackgroundResource(R.drawable.button_right_bg_white90);
                    mRelaLayoutLearn.setBackgroundResource(R.drawable.button_left_bg);
                    mTxtExam.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_percent_of_three));
                    mTxtLearn.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_percent_of_two));
                    break;
            }
        }
    }

    /**
     * Parallel arrays indexed by month, with January at 0: source holds digit forms such as "3月",
     * target Chinese-numeral forms such as "三月", targetEng two-digit numbers such as "03".
     */
    private String[] source = {"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"},
            target = {"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"},
            targetEng = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};

    /**
     * Rewrites the month part of a formatted label according to the language stored under
     * "language". Chinese and traditional Chinese turn a digit month such as "3月" into "三月"; any
     * other setting turns a Chinese-numeral month into its two-digit number, so "十一月" becomes
     * "11". A string with no match comes back unchanged.
     */
    private String replaceMonth(String str) {
        // Needs an attached activity; it is reached only through the data setters, which the
        // handlers call after their activity check.
        String type = getActivity().getSharedPreferences(SharedPreferencesUtil.sLanguage, Activity.MODE_PRIVATE).getString("language", "");
        if ("CHINESE".equals(type) || "TRADITIONAL_CHINESE".equals(type)) {
            // From December down, so that "12月" or "十二月" is not taken for "2月" or "二月". Only
            // the first entry that occurs in the string is replaced, and the method returns right away.
            for (int i = source.length - 1; i >= 0; i--) {
                if (str.contains(source[i])) {
                    return str.replace(source[i], target[i]);
                }
            }
        } else {
            // Also runs from December down, because "十一月" and "十二月" contain "一月" and "二月";
            // checking December first keeps "十二月" from becoming "十02".
            for (int i = target.length - 1; i >= 0; i--) {
                if (str.contains(target[i])) {
                    return str.replace(target[i], targetEng[i]);
                }
            }
        }
        return str;
    }
}
