/*
 * Shows a dashboard of report cards for visit data. The cards cover average score with issue
 * count, per-template radar charts, typical questionnaires, visit overview, task completion,
 * organisation contrast with drill-down, store and staff rankings, and a trend chart. Filter state
 * lives in fields that the settings screen returns through onActivityResult. showModule then makes
 * the chosen cards visible and calls request() once per card type. request() rebuilds the shared
 * parameters and hands them to DashboardRequestData with this fragment as the callback. Each
 * request…Success callback hides its card's progress view and fills the card, and tab clicks
 * rebind cached data without a new request unless a drill-down level changes.
 */
package com.syrevel.rutils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.module.retail.bean.RoleFilterBean;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.UserPositionList;
import com.syrevel.bo.entitys.bvisiting.Template;
import com.syrevel.bo.entitys.newtask.TaskIdData;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.rpsdk.R;
import com.syrevel.rutils.bean.BVReportAVGMsg;
import com.syrevel.rutils.bean.BVTemplateAnalysis;
import com.syrevel.rutils.bean.DashboardSettingBean;
import com.syrevel.rutils.bean.RadarViewBean;
import com.syrevel.rutils.bean.ShopComplete;
import com.syrevel.rutils.bean.StaffRank;
import com.syrevel.rutils.bean.StoreRank;
import com.syrevel.rutils.bean.TaskComplete;
import com.syrevel.rutils.bean.TissueContrast;
import com.syrevel.rutils.bean.Trend;
import com.syrevel.rutils.bean.TypicalQuestionnaire;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.Tool;
import com.syrevel.widget.LineChartDemo;
import com.syrevel.widget.ProgressAnimView2;
import com.syrevel.widget.dashboard.MyScrollView;

import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Besides being a Fragment, it receives the response callbacks for every request type through
 * DashboardRequestData.RequestDate and the chart's point selection through
 * LineChartDemo.ChangeData. Tab and arrow clicks are routed through onClick(View).
 */
public class DashboardViewFragment extends Fragment implements ActivityInterface, View.OnClickListener, DashboardRequestData.RequestDate, LineChartDemo.ChangeData {

    private View mView;
    private ScrollView scroll_view;
    private TextView allTemplateTv;
    private TextView monthTv;
    private TextView areaTv;
    private TextView roleTv;
    private View settingRl;
    private View averageScoreView;
    private TextView scoreTv;
    private TextView compareSameTv;
    private TextView sequentialTv;
    private ImageView same_iv1;
    private ImageView sequential_iv1;
    private View average_score_progress_view;
    private View shopInsightView;
    private ImageView insightLeftIv;
    private ImageView insightRightIv;
    private TextView insightTitleTv;
    private RecyclerView shop_insight_recycle;
    private PagerSnapHelper snapHelper;
    private View shop_insight_no_data;
    private View radar_ll;
    private View shop_insight_progress_view;
    private LinearLayout llContainer;
    /**
     * Index of the radar page currently snapped in shop_insight_recycle. It also indexes radarList
     * for the title and, when there are six pages or fewer, the indicator dot at the same position
     * in llContainer.
     */
    private int showRadar = 0;
    private View questionNumView;
    private TextView questionNumTv;
    private TextView compareSameQuestionTv;
    private TextView sequentialQuestionTv;
    private ImageView same_iv2;
    private ImageView sequential_iv2;
    private View question_num_progress_view;
    private View problemInsightView;
    private RecyclerView problemInsightRecycleView;
    private TextView problemAnalysisTv;
    private View problem_insight_progress_view;
    private View shop_complete_view;
    private TextView shop_complete_all_tv;
    private TextView shop_complete_plan_tv;
    private TextView shop_complete_own_tv;
    private ProgressAnimView2 progress_anim_view;
    private TextView shop_complete_plan_finish_tv;
    private TextView shop_complete_plan_finish_rate_tv;
    private View shop_complete_progress_view;
    private View task_complete_view;
    private TextView task_complete_all_tv;
    private TextView task_complete_finish_tv;
    private TextView task_complete_unfinish_tv;
    private TextView task_complete_finish_rate_tv;
    private ProgressAnimView2 progress_anim_view2;
    private TextView task_complete_rate_tv;
    private TextView hasten_work_tv;
    private View task_complete_progress_view;
    private View tissue_contrast_view;
    private View tissue_1;
    private TextView tissue_tv1;
    private ImageView tissue_iv1;
    private View tissue_2;
    private TextView tissue_tv2;
    private ImageView tissue_iv2;
    private View tissue_3;
    private TextView tissue_tv3;
    private ImageView tissue_iv3;
    private View tissue_4;
    private TextView tissue_tv4;
    private ImageView tissue_iv4;
    private TextView return_up_tv;
    private View tissue_contrast_progress_view;
    private LinearLayout tissue_view1;
    private LinearLayout tissue_view2;
    private LinearLayout tissue_view3;
    private LinearLayout tissue_view4;
    private LinearLayout container1; //子view
    private MyScrollView my_scroll1;
    private LinearLayout container2; //子view
    private MyScrollView my_scroll2;
    private LinearLayout container3; //子view
    private MyScrollView my_scroll3;
    private LinearLayout container4; //子view
    private MyScrollView my_scroll4;
    private View footnote_view2;
    private View footnote_view3;
    private View store_rank_view;
    private View store_rank_1;
    private View store_rank_2;
    private View store_rank_3;
    private View store_rank_4;
    private TextView store_rank_tv1;
    private TextView store_rank_tv2;
    private TextView store_rank_tv3;
    private TextView store_rank_tv4;
    private ImageView store_rank_iv1;
    private ImageView store_rank_iv2;
    private ImageView store_rank_iv3;
    private ImageView store_rank_iv4;
    private RecyclerView store_rank_recycle;
    private TextView store_rank_look_all_tv;
    private View store_rank_footnote_view2;
    private View store_rank_footnote_view3;
    private View store_rank_progress_view;
    private View staff_rank_view;
    private View staff_rank_1;
    private View staff_rank_2;
    private View staff_rank_3;
    private View staff_rank_4;
    private TextView staff_rank_tv1;
    private TextView staff_rank_tv2;
    private TextView staff_rank_tv3;
    private TextView staff_rank_tv4;
    private ImageView staff_rank_iv1;
    private ImageView staff_rank_iv2;
    private ImageView staff_rank_iv3;
    private ImageView staff_rank_iv4;
    private RecyclerView staff_rank_recycle;
    private TextView staff_rank_look_all_tv;
    private View staff_rank_footnote_view;
    private View staff_rank_progress_view;
    private View trend_view;
    private View trend_1;
    private View trend_2;
    private View trend_3;
    private TextView trend_tv1;
    private TextView trend_tv2;
    private TextView trend_tv3;
    private ImageView trend_iv1;
    private ImageView trend_iv2;
    private ImageView trend_iv3;
    private TextView trend_date;
    private View trend_progress_view;
    private LineChartDemo line_chart;
    private DashboardProblemInsightAdapter adapter;
    /**
     * Backing list handed to DashboardProblemInsightAdapter; later results reach the adapter
     * through replaceData rather than through this field.
     */
    private List<TypicalQuestionnaire> list = new ArrayList<>();
    private ShopRadarviewAdapter radarAdapter;
    /**
     * Rebuilt from the current fields each time the settings screen is opened, and replaced by the
     * bean the settings screen returns.
     */
    DashboardSettingBean dashboardSettingBean;
    /**
     * Templates chosen in settings; request() copies their ids into templateIds, and a null list
     * yields an empty id array.
     */
    ArrayList<Template> mTemplateFilterList = new ArrayList<>();
    /**
     * Settings index 0 to 3 that request() maps to selectTime 1 to 4 when no custom range is
     * active; the default 1 matches selectTime 2.
     */
    int selectTimePosition = 1;
    /**
     * True when a custom start and end date range is in use: selectTime becomes 5, the range is
     * shown in monthTv, and the trend card and its request (type 8) are skipped.
     */
    boolean switchTime;
    String filterStartTime;
    String filterEndTime;
    /**
     * Domain numbers sent with every request. initData fills them from the user's authorised
     * positions, and settings may replace them; they stay null when no position qualifies.
     */
    String[] domianNos;
    ArrayList<RoleFilterBean> mRoleFilterList = new ArrayList<>();
    /**
     * Period code sent with each request: 1 to 4 from selectTimePosition, or 5 for a custom range.
     */
    private int selectTime = 2;
    /**
     * Zero means no period chosen yet; the first request() call fills it and dateCount from the
     * current calendar year and month.
     */
    int year;
    int dateCount;
    /**
     * Period text for monthTv, derived in request() from timeStr.
     */
    private String timeShowString;
    /**
     * Rebuilt by every request() call from the filter lists; reused by drill-down requests and
     * passed to TypicalQuestionnaireActivity, so they are null until the first request.
     */
    private String[] templateIds, roleIds;
    /**
     * Comma-joined position names shown in areaTv, or "-" while null.
     */
    String groupName;
    /**
     * Radar data shown in the insight card; when the response has three or more templates, a
     * synthesised summary entry sits at index 0.
     */
    private List<BVTemplateAnalysis> radarList = new ArrayList<>();
    /**
     * When true, the template or role label shows the "all" text instead of the joined names of
     * checked items.
     */
    boolean isSelectAll=true,isSelectAll2=true;
    /**
     * Score bounds passed through unchanged to the settings screen and to every request; this
     * class does not read them.
     */
    String pointMin;
    String pointMax;
    int bVType;
    /**
     * Selected organisation-contrast tab, 0 to 3. It picks which container, scroll view, row
     * height and bind method are used when data arrives.
     */
    private int tissueIndex = 0;
    /**
     * Drill-down stack for the organisation-contrast card. request() resets it to the single root
     * entry domianNos, getClickDomain pushes one-element arrays, and the return button pops back
     * toward the root.
     */
    public List<String[]> domainNoList = new ArrayList<>();
    private CancelProgressFragment syncProgress;
    /**
     * Ids of unfinished tasks from the last task-completion response; the reminder button sends
     * reminders for exactly these ids.
     */
    private List<String> notCompleteTaskList;
    private int storeRankIndex = 0;
    private int staffRankIndex = 0;
    /**
     * Last organisation-contrast response, used to size a tab's scroll view when the user switches
     * tabs; it can become null if a response body is null.
     */
    private List<TissueContrast> tissueContrastList = new ArrayList<>();
    /**
     * Gate for the insight arrows. An arrow click clears it before starting a smooth scroll, and
     * onScrollStateChanged sets it again, so rapid clicks do not queue several scrolls.
     */
    private boolean isScrollRadar = true;
    /**
     * View beans built by showRadar() from radarList. The same list instance is given to
     * ShopRadarviewAdapter, and its size decides between dots and a page counter.
     */
    private ArrayList<RadarViewBean> radarViewList = new ArrayList<>();
    /**
     * Expanded state of the rankings. Each response collapses a long list, and the look-all
     * buttons toggle the state before rebinding.
     */
    public boolean isShowAllStoreRank;
    public boolean isShowAllStaffRank;
    /**
     * Last trend response, reversed in place by requestTrendSuccess; changeData reads points from
     * it by position.
     */
    private List<Trend> trends;
    /**
     * Period label exchanged with the settings screen; request() sets it to "year/month" on the
     * first call and otherwise reformats it for display.
     */
    String timeStr;

    /**
     * The order matters: views must be bound before initData uses them, and initData ends in
     * showModule, which already issues the network requests. Listeners are attached afterwards.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(com.syrevel.retailplus.R.layout.fragment_dashboard_view, container, false);
        findView();
        initData();
        addAction();
        return mView;
    }

    /**
     * Binds every view into fields. Nothing else looks views up later, so a view missing from the
     * layout shows up as a null field in the methods that use it.
     */
    @Override
    public void findView() {
        scroll_view = mView.findViewById(com.syrevel.retailplus.R.id.scroll_view);
        allTemplateTv = mView.findViewById(com.syrevel.retailplus.R.id.all_template_tv);
        monthTv = mView.findViewById(com.syrevel.retailplus.R.id.month_tv);
        areaTv = mView.findViewById(com.syrevel.retailplus.R.id.area_tv);
        roleTv = mView.findViewById(com.syrevel.retailplus.R.id.role_tv);
        settingRl = mView.findViewById(com.syrevel.retailplus.R.id.setting_rl);
        averageScoreView = mView.findViewById(com.syrevel.retailplus.R.id.average_score_view);
        scoreTv = mView.findViewById(com.syrevel.retailplus.R.id.score_tv);
        compareSameTv = mView.findViewById(com.syrevel.retailplus.R.id.compare_same_tv);
        sequentialTv = mView.findViewById(com.syrevel.retailplus.R.id.sequential_tv);
        same_iv1 = mView.findViewById(com.syrevel.retailplus.R.id.same_iv1);
        sequential_iv1 = mView.findViewById(com.syrevel.retailplus.R.id.sequential_iv1);
        average_score_progress_view = mView.findViewById(com.syrevel.retailplus.R.id.average_score_progress_view);
        shopInsightView = mView.findViewById(com.syrevel.retailplus.R.id.shop_insight_view);
        insightLeftIv = mView.findViewById(com.syrevel.retailplus.R.id.insight_left_iv);
        insightRightIv = mView.findViewById(com.syrevel.retailplus.R.id.insight_right_iv);
        insightTitleTv = mView.findViewById(com.syrevel.retailplus.R.id.insight_title_tv);
        shop_insight_recycle = mView.findViewById(com.syrevel.retailplus.R.id.shop_insight_recycle);
        shop_insight_no_data = mView.findViewById(com.syrevel.retailplus.R.id.shop_insight_no_data);
        radar_ll = mView.findViewById(com.syrevel.retailplus.R.id.radar_ll);
        shop_insight_progress_view = mView.findViewById(com.syrevel.retailplus.R.id.shop_insight_progress_view);
        llContainer = mView.findViewById(com.syrevel.retailplus.R.id.ll_container);
        questionNumView = mView.findViewById(com.syrevel.retailplus.R.id.question_num_view);
        questionNumTv = mView.findViewById(com.syrevel.retailplus.R.id.question_num_tv);
        compareSameQuestionTv = mView.findViewById(com.syrevel.retailplus.R.id.compare_same_question_tv);
        sequentialQuestionTv = mView.findViewById(com.syrevel.retailplus.R.id.sequential_question_tv);
        same_iv2 = mView.findViewById(com.syrevel.retailplus.R.id.same_iv2);
        sequential_iv2 = mView.findViewById(com.syrevel.retailplus.R.id.sequential_iv2);
        question_num_progress_view = mView.findViewById(com.syrevel.retailplus.R.id.question_num_progress_view);
        problemInsightView = mView.findViewById(com.syrevel.retailplus.R.id.problem_insight_view);
        problemInsightRecycleView =  mView.findViewById(com.syrevel.retailplus.R.id.problem_insight_recycle_view);
        problemAnalysisTv =  mView.findViewById(com.syrevel.retailplus.R.id.problem_analysis_tv);
        problem_insight_progress_view = mView.findViewById(com.syrevel.retailplus.R.id.problem_insight_progress_view);
        shop_complete_view = mView.findViewById(com.syrevel.retailplus.R.id.shop_complete_view);
        shop_complete_all_tv = mView.findViewById(com.syrevel.retailplus.R.id.shop_complete_all_tv);
        shop_complete_plan_tv = mView.findViewById(com.syrevel.retailplus.R.id.shop_complete_plan_tv);
        shop_complete_own_tv = mView.findViewById(com.syrevel.retailplus.R.id.shop_complete_own_tv);
        progress_anim_view = mView.findViewById(com.syrevel.retailplus.R.id.progress_anim_view);
        shop_complete_plan_finish_tv = mView.findViewById(com.syrevel.retailplus.R.id.shop_complete_plan_finish_tv);
        shop_complete_plan_finish_rate_tv = mView.findViewById(com.syrevel.retailplus.R.id.shop_complete_plan_finish_rate_tv);
        shop_complete_progress_view = mView.findViewById(com.syrevel.retailplus.R.id.shop_complete_progress_view);
        task_complete_view = mView.findViewById(com.syrevel.retailplus.R.id.task_complete_view);
        task_complete_all_tv = mView.findViewById(com.syrevel.retailplus.R.id.task_complete_all_tv);
        task_complete_finish_tv = mView.findViewById(com.syrevel.retailplus.R.id.task_complete_finish_tv);
        task_complete_unfinish_tv = mView.findViewById(com.syrevel.retailplus.R.id.task_complete_unfinish_tv);
        task_complete_finish_rate_tv = mView.findViewById(com.syrevel.retailplus.R.id.task_complete_finish_rate_tv);
        progress_anim_view2 = mView.findViewById(com.syrevel.retailplus.R.id.progress_anim_view2);
        task_complete_rate_tv = mView.findViewById(com.syrevel.retailplus.R.id.task_complete_rate_tv);
        hasten_work_tv = mView.findViewById(com.syrevel.retailplus.R.id.hasten_work_tv);
        task_complete_progress_view = mView.findViewById(com.syrevel.retailplus.R.id.task_complete_progress_view);
        tissue_contrast_view = mView.findViewById(com.syrevel.retailplus.R.id.tissue_contrast_view);
        tissue_1=mView.findViewById(com.syrevel.retailplus.R.id.tissue_1);
        tissue_tv1=mView.findViewById(com.syrevel.retailplus.R.id.tissue_tv1);
        tissue_iv1=mView.findViewById(com.syrevel.retailplus.R.id.tissue_iv1);
        tissue_2=mView.findViewById(com.syrevel.retailplus.R.id.tissue_2);
        tissue_tv2=mView.findViewById(com.syrevel.retailplus.R.id.tissue_tv2);
        tissue_iv2=mView.findViewById(com.syrevel.retailplus.R.id.tissue_iv2);
        tissue_3=mView.findViewById(com.syrevel.retailplus.R.id.tissue_3);
        tissue_tv3=mView.findViewById(com.syrevel.retailplus.R.id.tissue_tv3);
        tissue_iv3=mView.findViewById(com.syrevel.retailplus.R.id.tissue_iv3);
        tissue_4=mView.findViewById(com.syrevel.retailplus.R.id.tissue_4);
        tissue_tv4=mView.findViewById(com.syrevel.retailplus.R.id.tissue_tv4);
        tissue_iv4=mView.findViewById(com.syrevel.retailplus.R.id.tissue_iv4);
        return_up_tv=mView.findViewById(com.syrevel.retailplus.R.id.return_up_tv);
        tissue_contrast_progress_view=mView.findViewById(com.syrevel.retailplus.R.id.tissue_contrast_progress_view);
        // The four organisation-contrast panels reuse the same inner ids, so each panel's children
        // are looked up under that panel's own root view; container comes from the rpsdk R class
        // rather than the retailplus one.
        View dashboard_tissue_contrast_view1=mView.findViewById(com.syrevel.retailplus.R.id.dashboard_tissue_contrast_view1);
        tissue_view1=dashboard_tissue_contrast_view1.findViewById(com.syrevel.retailplus.R.id.tissue_view);
        container1=dashboard_tissue_contrast_view1.findViewById(R.id.container);
        my_scroll1=dashboard_tissue_contrast_view1.findViewById(com.syrevel.retailplus.R.id.my_scroll);
        View dashboard_tissue_contrast_view2=mView.findViewById(com.syrevel.retailplus.R.id.dashboard_tissue_contrast_view2);
        tissue_view2=dashboard_tissue_contrast_view2.findViewById(com.syrevel.retailplus.R.id.tissue_view);
        container2=dashboard_tissue_contrast_view2.findViewById(R.id.container);
        my_scroll2=dashboard_tissue_contrast_view2.findViewById(com.syrevel.retailplus.R.id.my_scroll);
        footnote_view2=dashboard_tissue_contrast_view2.findViewById(com.syrevel.retailplus.R.id.footnote_view2);
        View dashboard_tissue_contrast_view3=mView.findViewById(com.syrevel.retailplus.R.id.dashboard_tissue_contrast_view3);
        tissue_view3=dashboard_tissue_contrast_view3.findViewById(com.syrevel.retailplus.R.id.tissue_view);
        container3=dashboard_tissue_contrast_view3.findViewById(R.id.container);
        my_scroll3=dashboard_tissue_contrast_view3.findViewById(com.syrevel.retailplus.R.id.my_scroll);
        footnote_view3=dashboard_tissue_contrast_view3.findViewById(com.syrevel.retailplus.R.id.footnote_view3);
        View dashboard_tissue_contrast_view4=mView.findViewById(com.syrevel.retailplus.R.id.dashboard_tissue_contrast_view4);
        tissue_view4=dashboard_tissue_contrast_view4.findViewById(com.syrevel.retailplus.R.id.tissue_view);
        container4=dashboard_tissue_contrast_view4.findViewById(R.id.container);
        my_scroll4=dashboard_tissue_contrast_view4.findViewById(com.syrevel.retailplus.R.id.my_scroll);
        store_rank_view=mView.findViewById(com.syrevel.retailplus.R.id.store_rank_view);
        store_rank_1=mView.findViewById(com.syrevel.retailplus.R.id.store_rank_1);
        store_rank_2=mView.findViewById(com.syrevel.retailplus.R.id.store_rank_2);
        store_rank_3=mView.findViewById(com.syrevel.retailplus.R.id.store_rank_3);
        store_rank_4=mView.findViewById(com.syrevel.retailplus.R.id.store_rank_4);
        store_rank_tv1=mView.findViewById(com.syrevel.retailplus.R.id.store_rank_tv1);
        store_rank_tv2=mView.findViewById(com.syrevel.retailplus.R.id.store_rank_tv2);
        store_rank_tv3=mView.findViewById(com.syrevel.retailplus.R.id.store_rank_tv3);
        store_rank_tv4=mView.findViewById(com.syrevel.retailplus.R.id.store_rank_tv4);
        store_rank_iv1=mView.findViewById(com.syrevel.retailplus.R.id.store_rank_iv1);
        store_rank_iv2=mView.findViewById(com.syrevel.retailplus.R.id.store_rank_iv2);
        store_rank_iv3=mView.findViewById(com.syrevel.retailplus.R.id.store_rank_iv3);
        store_rank_iv4=mView.findViewById(com.syrevel.retailplus.R.id.store_rank_iv4);
        store_rank_recycle=mView.findViewById(com.syrevel.retailplus.R.id.store_rank_recycle);
        store_rank_look_all_tv=mView.findViewById(com.syrevel.retailplus.R.id.store_rank_look_all_tv);
        store_rank_footnote_view2=mView.findViewById(com.syrevel.retailplus.R.id.store_rank_footnote_view2);
        store_rank_footnote_view3=mView.findViewById(com.syrevel.retailplus.R.id.store_rank_footnote_view3);
        store_rank_progress_view=mView.findViewById(com.syrevel.retailplus.R.id.store_rank_progress_view);
        staff_rank_view=mView.findViewById(com.syrevel.retailplus.R.id.staff_rank_view);
        staff_rank_1=mView.findViewById(com.syrevel.retailplus.R.id.staff_rank_1);
        staff_rank_2=mView.findViewById(com.syrevel.retailplus.R.id.staff_rank_2);
        staff_rank_3=mView.findViewById(com.syrevel.retailplus.R.id.staff_rank_3);
        staff_rank_4=mView.findViewById(com.syrevel.retailplus.R.id.staff_rank_4);
        staff_rank_tv1=mView.findViewById(com.syrevel.retailplus.R.id.staff_rank_tv1);
        staff_rank_tv2=mView.findViewById(com.syrevel.retailplus.R.id.staff_rank_tv2);
        staff_rank_tv3=mView.findViewById(com.syrevel.retailplus.R.id.staff_rank_tv3);
        staff_rank_tv4=mView.findViewById(com.syrevel.retailplus.R.id.staff_rank_tv4);
        staff_rank_iv1=mView.findViewById(com.syrevel.retailplus.R.id.staff_rank_iv1);
        staff_rank_iv2=mView.findViewById(com.syrevel.retailplus.R.id.staff_rank_iv2);
        staff_rank_iv3=mView.findViewById(com.syrevel.retailplus.R.id.staff_rank_iv3);
        staff_rank_iv4=mView.findViewById(com.syrevel.retailplus.R.id.staff_rank_iv4);
        staff_rank_recycle=mView.findViewById(com.syrevel.retailplus.R.id.staff_rank_recycle);
        staff_rank_look_all_tv=mView.findViewById(com.syrevel.retailplus.R.id.staff_rank_look_all_tv);
        staff_rank_footnote_view=mView.findViewById(com.syrevel.retailplus.R.id.staff_rank_footnote_view);
        staff_rank_progress_view=mView.findViewById(com.syrevel.retailplus.R.id.staff_rank_progress_view);
        trend_view = mView.findViewById(com.syrevel.retailplus.R.id.trend_view);
        trend_1 = mView.findViewById(com.syrevel.retailplus.R.id.trend_1);
        trend_2 = mView.findViewById(com.syrevel.retailplus.R.id.trend_2);
        trend_3 = mView.findViewById(com.syrevel.retailplus.R.id.trend_3);
        trend_tv1 = mView.findViewById(com.syrevel.retailplus.R.id.trend_tv1);
        trend_tv2 = mView.findViewById(com.syrevel.retailplus.R.id.trend_tv2);
        trend_tv3 = mView.findViewById(com.syrevel.retailplus.R.id.trend_tv3);
        trend_iv1 = mView.findViewById(com.syrevel.retailplus.R.id.trend_iv1);
        trend_iv2 = mView.findViewById(com.syrevel.retailplus.R.id.trend_iv2);
        trend_iv3 = mView.findViewById(com.syrevel.retailplus.R.id.trend_iv3);
        trend_date = mView.findViewById(com.syrevel.retailplus.R.id.trend_date);
        line_chart = mView.findViewById(com.syrevel.retailplus.R.id.line_chart);
        trend_progress_view = mView.findViewById(com.syrevel.retailplus.R.id.trend_progress_view);
    }

    /**
     * Sets up the three lists and resolves the user's domains and group name. It selects the first
     * tab of each tabbed card and finally calls showModule to load data.
     */
    @Override
    public void initData() {
        // The horizontal radar list overrides smoothScrollToPosition so the arrow buttons animate
        // with a custom LinearSmoothScroller instead of the default one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false){
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller mScroller = new LinearSmoothScroller(recyclerView.getContext()){
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Time per pixel in milliseconds, so a larger numerator means a slower
                        // scroll. At 480 dpi this gives 40/480 ≈ 0.083 ms per pixel, so a 1080 px
                        // page takes about 90 ms.
                        return 40f / displayMetrics.densityDpi;
                    }
                };
                mScroller.setTargetPosition(position);
                startSmoothScroll(mScroller);
            }
        };
        shop_insight_recycle.setLayoutManager(layoutManager);
        radarAdapter=new ShopRadarviewAdapter(radarViewList);
        shop_insight_recycle.setAdapter(radarAdapter);
        // PagerSnapHelper makes each radar chart settle as a single page, and the scroll listener
        // asks it for the snapped view to learn the current index.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(shop_insight_recycle);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
        problemInsightRecycleView.setLayoutManager(layoutManager2);
        // Nested scrolling is turned off so this vertical list, which sits inside the page
        // ScrollView, leaves scrolling to the outer view.
        problemInsightRecycleView.setNestedScrollingEnabled(false);
        adapter=new DashboardProblemInsightAdapter(list);
        problemInsightRecycleView.setAdapter(adapter);
        // Collects positions that pass Tool.haveAuth with bit value 2 and keeps only the outermost
        // domains: a new domain equal to or under a kept one is dropped, and kept domains under
        // the new one are removed. For example, kept "01" drops a new "0102", while kept "0102" is
        // removed when "01" arrives.
        UserPositionList[] userPositionLists=Control.getControl().getmUserDeatilInfo().getUserPositionList();
        List<UserPositionList> list1=new ArrayList<>();
        if(userPositionLists!=null&&userPositionLists.length>0){
            for (UserPositionList userPositionList:userPositionLists){
                if(Tool.haveAuth(userPositionList.getBitMap(), 2L)){
                    boolean isAdd=true;
                    if(list1.size()>0){
                        Iterator<UserPositionList> iterator = list1.iterator();
                        while (iterator.hasNext()) {
                            UserPositionList u= iterator.next();
                            String domainNo=u.getDomainNo();
                            // Prefix matching treats a domain number that starts with another as
                            // lying beneath it, so the break stops scanning as soon as an ancestor
                            // or duplicate is found.
                            if (domainNo.equals(userPositionList.getDomainNo())||userPositionList.getDomainNo().startsWith(domainNo)) {
                                isAdd=false;
                                break;
                            }
                            // The iterator's remove is used here because removing from list1
                            // directly while iterating it would throw
                            // ConcurrentModificationException.
                            if(domainNo.startsWith(userPositionList.getDomainNo())){
                                iterator.remove();
                            }
                        }
                    }
                    if(isAdd) {
                        list1.add(userPositionList);
                    }
                }
            }
        }
        if(list1.size()>0) {
            // Domain numbers and names are only set when at least one position qualified;
            // otherwise domianNos stays null and groupName stays null, which shows "-".
            domianNos = new String[list1.size()];
            for(UserPositionList up:list1){
                // Each position object is added to list1 at most once, so indexOf returns the
                // iteration index and the array keeps list order.
                domianNos[list1.indexOf(up)]=up.getDomainNo();
                if(groupName==null){
                    groupName=up.getPostionName();
                }else
                groupName=groupName+","+up.getPostionName();
            }
        }
        // Starts every tabbed card on its first tab: default*View greys all tabs, then tab 1 gets
        // the highlight colour and marker, and the indexes are reset to 0 to match.
        defaultTissueView();
        tissue_tv1.setTextColor(getResources().getColor(R.color.color_F15887));
        tissue_iv1.setVisibility(View.VISIBLE);
        tissue_view1.setVisibility(View.VISIBLE);
        defaultStoreRankView();
        storeRankIndex = 0;
        store_rank_tv1.setTextColor(getResources().getColor(R.color.color_F15887));
        store_rank_iv1.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(getActivity());
        store_rank_recycle.setLayoutManager(layoutManager3);
        defaultStaffRankView();
        staffRankIndex = 0;
        staff_rank_tv1.setTextColor(getResources().getColor(R.color.color_F15887));
        staff_rank_iv1.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager4 = new LinearLayoutManager(getActivity());
        staff_rank_recycle.setLayoutManager(layoutManager4);
        line_chart.setFragment(this);
        // Must run after the views and lists above are ready, because it immediately issues
        // requests whose callbacks write into them.
        showModule();
    }

    /**
     * Decides which cards are visible and requests data for each one. It runs at start-up and
     * again after settings return.
     */
    private void showModule(){
        Set<String> stringSet = null;
        // The chosen modules are a string set saved per user and owner id in the "DASHBOARD"
        // preferences. Without an activity the set stays null and every card is shown.
        if (getActivity() != null)
            stringSet = getActivity().getSharedPreferences("DASHBOARD", Context.MODE_PRIVATE).getStringSet("DASHBOARD" + HttpUtil.USERID + HttpUtil.OWNERID, null);
        // Every card is hidden first so that only the cards chosen now remain, and so the GONE
        // checks below can detect whether request 0 was already sent.
        averageScoreView.setVisibility(View.GONE);
        shopInsightView.setVisibility(View.GONE);
        questionNumView.setVisibility(View.GONE);
        problemInsightView.setVisibility(View.GONE);
        shop_complete_view.setVisibility(View.GONE);
        task_complete_view.setVisibility(View.GONE);
        tissue_contrast_view.setVisibility(View.GONE);
        store_rank_view.setVisibility(View.GONE);
        staff_rank_view.setVisibility(View.GONE);
        trend_view.setVisibility(View.GONE);
        // A null set means no module choice was saved, so every card is shown and requested. The
        // average-score and issue-count cards share request 0.
        if (stringSet == null) {
            averageScoreView.setVisibility(View.VISIBLE);
            questionNumView.setVisibility(View.VISIBLE);
            request(0);
            shopInsightView.setVisibility(View.VISIBLE);
            request(1);
            problemInsightView.setVisibility(View.VISIBLE);
            request(2);
            shop_complete_view.setVisibility(View.VISIBLE);
            request(3);
            task_complete_view.setVisibility(View.VISIBLE);
            request(4);
            tissue_contrast_view.setVisibility(View.VISIBLE);
            request(5);
            store_rank_view.setVisibility(View.VISIBLE);
            request(6);
            staff_rank_view.setVisibility(View.VISIBLE);
            request(7);
            // With a custom date range the trend card stays hidden and request 8 is never sent.
            if(!switchTime) {
                trend_view.setVisibility(View.VISIBLE);
                request(8);
            }
        } else {
            // Entries are matched against localised resource strings, so an entry saved under
            // another language matches no branch and its card stays hidden.
            for (String module : stringSet) {
                if (getString(R.string.avg_score).equals(module)) {
                    averageScoreView.setVisibility(View.VISIBLE);
                    // Average score and issue count share request 0, so whichever of the two
                    // appears first in the set triggers it and the second finds its partner
                    // already VISIBLE and skips it.
                    if ((questionNumView.getVisibility() == View.GONE))
                        request(0);
                } else if (getString(R.string.shop_insight).equals(module)) {
                    shopInsightView.setVisibility(View.VISIBLE);
                    request(1);
                } else if (getString(R.string.total_question).equals(module)) {
                    questionNumView.setVisibility(View.VISIBLE);
                    if ((averageScoreView.getVisibility() == View.GONE))
                        request(0);
                } else if (getString(R.string.problem_insight).equals(module)) {
                    problemInsightView.setVisibility(View.VISIBLE);
                    request(2);
                } else if (getString(R.string.shop_complete).equals(module)) {
                    shop_complete_view.setVisibility(View.VISIBLE);
                    request(3);
                } else if (getString(R.string.task_completion).equals(module)) {
                    task_complete_view.setVisibility(View.VISIBLE);
                    request(4);
                } else if (getString(R.string.tissue_contrast).equals(module)) {
                    tissue_contrast_view.setVisibility(View.VISIBLE);
                    request(5);
                } else if (getString(R.string.the_store_list).equals(module)) {
                    store_rank_view.setVisibility(View.VISIBLE);
                    request(6);
                } else if (getString(R.string.proson_list).equals(module)) {
                    staff_rank_view.setVisibility(View.VISIBLE);
                    request(7);
                } else if (getString(R.string.performance_trend).equals(module)&&!switchTime) {
                    trend_view.setVisibility(View.VISIBLE);
                    request(8);
                }
            }
        }
    }

    @Override
    public void addAction() {
        // Packs the whole current filter state into a fresh DashboardSettingBean so the settings
        // screen opens with it. The result is read back in onActivityResult.
        settingRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), DashboardSettingActivity.class);
                dashboardSettingBean=new DashboardSettingBean();
                dashboardSettingBean.setmTemplateFilterList(mTemplateFilterList);
                dashboardSettingBean.setTimeStr(timeStr);
                dashboardSettingBean.setSelectTimePosition(selectTimePosition);
                dashboardSettingBean.setFilterStartTime(filterStartTime);
                dashboardSettingBean.setFilterEndTime(filterEndTime);
                dashboardSettingBean.setDomain(domianNos);
                dashboardSettingBean.setGroup(groupName);
                dashboardSettingBean.setYear(year);
                dashboardSettingBean.setDateCount(dateCount);
                dashboardSettingBean.setmRoleFilterList(mRoleFilterList);
                dashboardSettingBean.setSelectAll(isSelectAll);
                dashboardSettingBean.setSelectAll2(isSelectAll2);
                dashboardSettingBean.setPointMax(pointMax);
                dashboardSettingBean.setPointMin(pointMin);
                dashboardSettingBean.setSwitch(switchTime);
                dashboardSettingBean.setBVType(bVType);
                intent.putExtra("DashboardSettingBean", dashboardSettingBean);
                // Request code 1 pairs with the requestCode check in onActivityResult.
                startActivityForResult(intent, 1);
            }
        });
        // Runs whenever the radar pager's scroll state changes. When the snapped page differs from
        // showRadar, it updates the indicator, the title and the arrow images.
        shop_insight_recycle.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                View view = snapHelper.findSnapView(layoutManager);
                if (view!=null) {
                    int index = layoutManager.getPosition(view);
                    if(showRadar!=index) {
                        // More than six pages use a single TextView counter, so snapping to index
                        // 2 of 8 shows "3/8". Otherwise the previously enabled dot is disabled and
                        // the new one enabled.
                        if ((radarViewList.size()) > 6) {
                            TextView textView = (TextView) llContainer.getChildAt(0);
                            textView.setText((index + 1) + "/" + (radarViewList.size()));
                        } else {
                            llContainer.getChildAt(showRadar).setEnabled(false);
                            llContainer.getChildAt(index).setEnabled(true);
                        }
                        showRadar = index;
                        // The title comes from radarList, which runs parallel to radarViewList
                        // built from it by showRadar().
                        insightTitleTv.setText(radarList.get(index).getTemplateName());
                        // Arrow images are greyed at the ends. The first page greys the left
                        // arrow, and the right arrow only when it is also the last page; the last
                        // page greys the right arrow, and the left arrow only when it is also the
                        // first page; middle pages enable both.
                        if (index == 0) {
                            insightLeftIv.setImageResource(R.drawable.dashboard_left_gray);
                            if (radarList.size() > 1) {
                                insightRightIv.setImageResource(R.drawable.dashboard_right);
                            } else {
                                insightRightIv.setImageResource(R.drawable.dashboard_right_gray);
                            }
                        } else if ((radarList.size() - 1) == index) {
                            insightRightIv.setImageResource(R.drawable.dashboard_right_gray);
                            if (radarList.size() > 1) {
                                insightLeftIv.setImageResource(R.drawable.dashboard_left);
                            } else {
                                insightLeftIv.setImageResource(R.drawable.dashboard_left_gray);
                            }
                        } else {
                            insightLeftIv.setImageResource(R.drawable.dashboard_left);
                            insightRightIv.setImageResource(R.drawable.dashboard_right);
                        }
                    }
                }
                // Any scroll-state change re-enables the arrow buttons, including the settle that
                // ends an arrow-started scroll.
                isScrollRadar = true;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

        });
        // Clearing isScrollRadar blocks further arrow clicks until the scroll listener fires. On
        // the first page no scroll starts, so the flag is restored at once.
        insightLeftIv.setOnClickListener(v->{
            if (isScrollRadar) {
                isScrollRadar = false;
                if (showRadar > 0) {
                    shop_insight_recycle.smoothScrollToPosition(showRadar - 1);
                }else{
                    isScrollRadar=true;
                }
            }
        });
        // Mirrors the left arrow: it moves one page forward unless already on the last radar, and
        // restores the gate immediately when it cannot move.
        insightRightIv.setOnClickListener(v->{
            if (isScrollRadar) {
                isScrollRadar = false;
                if (showRadar < (radarList.size() - 1)) {
                    shop_insight_recycle.smoothScrollToPosition(showRadar + 1);
                }else{
                    isScrollRadar=true;
                }
            }
        });
        // Opens the full questionnaire list with the same parameters the last request() used, so
        // it shows the data behind the three items in the card.
        problemAnalysisTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity()==null)return;
                Intent intent=new Intent(getActivity(), TypicalQuestionnaireActivity.class);
                Bundle bundle=new Bundle();
                bundle.putStringArray("templateIds", templateIds);
                bundle.putInt("selectTime", selectTime);
                bundle.putString("filterStartTime", filterStartTime);
                bundle.putString("filterEndTime", filterEndTime);
                bundle.putInt("year", year);
                bundle.putInt("dateCount", dateCount);
                bundle.putStringArray("domainNo", domianNos);
                bundle.putStringArray("roleIds", roleIds);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // The remaining tab, return and reminder buttons share onClick(View), which branches on
        // the view id.
        hasten_work_tv.setOnClickListener(this);
        tissue_1.setOnClickListener(this);
        tissue_2.setOnClickListener(this);
        tissue_3.setOnClickListener(this);
        tissue_4.setOnClickListener(this);
        return_up_tv.setOnClickListener(this);
        store_rank_1.setOnClickListener(this);
        store_rank_2.setOnClickListener(this);
        store_rank_3.setOnClickListener(this);
        store_rank_4.setOnClickListener(this);
        store_rank_look_all_tv.setOnClickListener(this);
        staff_rank_1.setOnClickListener(this);
        staff_rank_2.setOnClickListener(this);
        staff_rank_3.setOnClickListener(this);
        staff_rank_4.setOnClickListener(this);
        staff_rank_look_all_tv.setOnClickListener(this);
        trend_1.setOnClickListener(this);
        trend_2.setOnClickListener(this);
        trend_3.setOnClickListener(this);
    }

    /**
     * Only a result from the settings screen (request 1) with result code 2 applies new filters;
     * anything else leaves the dashboard untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1&&resultCode==2){
            scroll_view.scrollTo(0, 0);
            // Scrolls to the top immediately and again on the next main-thread pass, so the page
            // still starts at the top after the cards are reloaded.
            scroll_view.post(() -> {
                scroll_view.scrollTo(0, 0);
                scroll_view.smoothScrollTo(0, 0);
            });
            // The new settings arrive as a serialized DashboardSettingBean inside the "BUNDLE"
            // extra, under the same key used when launching.
            Bundle bundle=data.getBundleExtra("BUNDLE");
            dashboardSettingBean=(DashboardSettingBean) bundle.getSerializable(
                    "DashboardSettingBean");
            // A missing bean keeps the previous filters, but showModule still reloads every
            // visible card.
            if(dashboardSettingBean!=null) {
                mTemplateFilterList=dashboardSettingBean.getmTemplateFilterList();
                selectTimePosition=dashboardSettingBean.getSelectTimePosition();
                switchTime=dashboardSettingBean.isSwitch();
                filterStartTime=dashboardSettingBean.getFilterStartTime();
                filterEndTime=dashboardSettingBean.getFilterEndTime();
                domianNos=dashboardSettingBean.getDomain();
                mRoleFilterList=dashboardSettingBean.getmRoleFilterList();
                timeStr=dashboardSettingBean.getTimeStr();
                year=dashboardSettingBean.getYear();
                dateCount=dashboardSettingBean.getDateCount();
                groupName=dashboardSettingBean.getGroup();
                isSelectAll=dashboardSettingBean.isSelectAll();
                isSelectAll2=dashboardSettingBean.isSelectAll2();
                pointMin=dashboardSettingBean.getPointMin();
                pointMax=dashboardSettingBean.getPointMax();
                bVType=dashboardSettingBean.getBVType();
            }
            // Reloads every card with the new filters; request() also resets the drill-down stack
            // to the new root domains.
            showModule();
        }
    }

    /**
     * Builds the shared request parameters from the filter fields, updates the filter labels,
     * shows the progress view of the given card type, and sends the request. Types 0 to 8 match
     * the cases below.
     */
    private void request(int requestType){
        // The template id array is recreated on every call; a null filter list sends an empty
        // array.
        if(mTemplateFilterList!=null) {
            templateIds = new String[mTemplateFilterList.size()];
            for (int i = 0; i < mTemplateFilterList.size(); i++) {
                templateIds[i] = mTemplateFilterList.get(i).getTemplateId();
            }
        }else templateIds=new String[0];
        // Updates the template label with the current filter list.
        getTemplateListString();
        // A year of 0 means nothing has been chosen, so the current month is used. Calendar.MONTH
        // counts from 0, so month index 2 gives dateCount 3 and the label "year/3".
        if(year==0) {
            Calendar cal = Calendar.getInstance();
            year = cal.get(Calendar.YEAR);
            dateCount = cal.get(Calendar.MONTH) + 1;
            timeStr = year + "/" + dateCount;
            timeShowString = year + "/" + dateCount;
        }else if(timeStr.contains(getResources().getString(R.string.ab_year))&&timeStr.contains(getResources().getString(R.string.ab_month))){
            timeShowString=timeStr.replace(getResources().getString(R.string.ab_year),"/").replace(getResources().getString(R.string.ab_month),"");
        }else timeShowString=timeStr;
        // A custom range overrides the period position and shows "start to end" in the period
        // label.
        if(switchTime){
            selectTime=5;
            monthTv.setText(filterStartTime+" "+getString(R.string.to)+" "+filterEndTime);
        }else {
            // Maps settings positions 0 to 3 to period codes 1 to 4.
            switch (selectTimePosition){
                case 0:
                    selectTime = 1;
                    break;
                case 1:
                    selectTime = 2;
                    break;
                case 2:
                    selectTime = 3;
                    break;
                case 3:
                    selectTime = 4;
                    break;
                // A position outside 0 to 3 leaves the previous selectTime in place.
                default:
                    break;
            }
            monthTv.setText(timeShowString);
        }
        // areaTv shows the joined group names, or "-" when none were found.
        if(groupName==null){
            areaTv.setText("-");
        }else {
            areaTv.setText(groupName);
        }
        // Role ids are rebuilt the same way as template ids, and a null list becomes an empty
        // array.
        if(mRoleFilterList!=null) {
            roleIds = new String[mRoleFilterList.size()];
            for (int i = 0; i < mRoleFilterList.size(); i++) {
                roleIds[i] = mRoleFilterList.get(i).getRoleId();
            }
        }else roleIds=new String[0];
        getRoleListString();
        // Every request resets the drill-down stack to the root domains, so reloading any card
        // also returns the organisation-contrast card to the top level.
        if (domainNoList.size() > 0) domainNoList.clear();
        domainNoList.add(domianNos);
        // Shows the progress view of the card being loaded; the matching success callback or
        // requestFail hides it again.
        switch (requestType){
            case 0://平均分  问题总数
                average_score_progress_view.setVisibility(View.VISIBLE);
                question_num_progress_view.setVisibility(View.VISIBLE);
                break;
            case 1://门店洞察报告
                shop_insight_progress_view.setVisibility(View.VISIBLE);
                break;
            case 2://问题洞察
                problem_insight_progress_view.setVisibility(View.VISIBLE);
                break;
            case 3://巡店总览
                shop_complete_progress_view.setVisibility(View.VISIBLE);
                break;
            case 4://任务完成率
                task_complete_progress_view.setVisibility(View.VISIBLE);
                break;
            case 5://组织对比
                tissue_contrast_progress_view.setVisibility(View.VISIBLE);
                break;
            case 6://网点排名
                store_rank_progress_view.setVisibility(View.VISIBLE);
                break;
            case 7://人员排名
                staff_rank_progress_view.setVisibility(View.VISIBLE);
                break;
            case 8://绩效趋势
                if(!switchTime){
                    trend_progress_view.setVisibility(View.VISIBLE);
                }
                break;
        }
        // Every type is sent except the trend request under a custom range, which matches the
        // hidden trend card.
        if(requestType!=8||!switchTime) {
            DashboardRequestData.setRequestFiled(templateIds, selectTime, year, dateCount, filterStartTime, filterEndTime, domianNos, roleIds, pointMin, pointMax, this, requestType, bVType);
        }
    }

    /**
     * Returns a*100/b as a percentage rounded half-up to one decimal. Both values go through
     * Double.toString, so BigDecimal works on their short decimal form. For example, divide(3, 8)
     * gives 37.5 and divide(1, 3) gives 33.3.
     */
    private Double divide(double a,double b){
        // b must be non-zero, since BigDecimal.divide throws ArithmeticException on a zero
        // divisor; every caller checks this before calling.
        BigDecimal decimal1=new BigDecimal(Double.toString(a*100));
        BigDecimal decimal2=new BigDecimal(Double.toString(b));
        return decimal1.divide(decimal2,1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Converts radarList into RadarViewBeans with a label, a rounded value text and a bar value
     * per axis. It then refreshes the adapter and the page indicator.
     */
    private void showRadar(){
        // The list is cleared and refilled in place because the adapter was created with this same
        // list instance.
        radarViewList.clear();
        for(int i=0;i<radarList.size();i++){
            List<BVTemplateAnalysis.ModelListBean> modelList=radarList.get(i).getModelList();
            RadarViewBean radarViewBean =new RadarViewBean();
            List<String> texts=new ArrayList<>();
            List<Double> progressBar  =new ArrayList<>();
            List<String> tvVisibilities=new ArrayList<>();
            // -1: no sign yet, 0: only positive, 1: only negative, 2: mixed
            int mlow=-1;
            for(int j=0;j<modelList.size();j++){
                BVTemplateAnalysis.ModelListBean modelListBean=modelList.get(j);
                if(modelListBean.getProportion()>0){
                    switch(mlow){
                        case -1:
                            mlow=0;
                            break;
                        case 1:
                            mlow=2;
                            break;
                    }
                }else if(modelListBean.getProportion()<0){
                    switch(mlow){
                        case -1:
                            mlow=1;
                            break;
                        case 0:
                            mlow=2;
                            break;
                    }
                }
            }
            // Bar values depend on the signs found above. If every non-zero proportion is
            // negative, 100 is added, so -40 becomes 60. Mixed signs map p to (p+100)/2, so -40
            // becomes 30 and 60 becomes 80. Otherwise, including all zeros, the raw proportion is
            // used.
            BigDecimal decimal2=new BigDecimal(Double.toString(1.0));
            for(int j=0;j<modelList.size();j++){
                BVTemplateAnalysis.ModelListBean modelListBean=modelList.get(j);
                BigDecimal decimal1;
                String text=modelListBean.getQuestCateName();
                if(text==null)text="";
                texts.add(text);
                decimal1=new BigDecimal(Double.toString(modelListBean.getProportion()));
                // The value text is the proportion rounded to a whole number half-up, which rounds
                // away from zero: 12.5 gives "13" and -12.5 gives "-13".
                tvVisibilities.add("" + (decimal1.divide(decimal2, 0, BigDecimal.ROUND_HALF_UP).intValue()));
                if(mlow==1){
                    progressBar.add(modelListBean.getProportion()+100);
                }else if(mlow==2){
                    progressBar.add((modelListBean.getProportion()+100)/2);
                }else progressBar.add(modelListBean.getProportion());
            }
            radarViewBean.setCount(progressBar.size());
            radarViewBean.setTextList(texts);
            radarViewBean.setProgressList(progressBar);
            radarViewBean.setProgressTvList(tvVisibilities);
            radarViewList.add(radarViewBean);
        }
        // After the adapter is refreshed, getData rebuilds the indicator views, and the current
        // page is then marked.
        radarAdapter.replaceData(radarViewList);
        getData();
        // Six or fewer pages get dots, and only the dot at showRadar is enabled; the null check
        // covers the case where no dot exists at that index.
        if ((radarViewList.size()) > 6) {
            TextView textView = (TextView) llContainer.getChildAt(0);
            textView.setText((showRadar + 1) + "/" + (radarViewList.size()));
        }else if(llContainer.getChildAt(showRadar)!=null)
            llContainer.getChildAt(showRadar).setEnabled(true);
    }

    /**
     * Shows the names of checked templates joined by commas, or the "all templates" text. All
     * items but the last are appended with a trailing comma.
     */
    private void getTemplateListString(){
        if(mTemplateFilterList!=null&&mTemplateFilterList.size()>0){
            StringBuilder builder=new StringBuilder();
            int size=mTemplateFilterList.size();
            // For [A checked, B checked, C unchecked] the loop builds "A,B,". The last item is
            // unchecked, so the final comma is trimmed, giving "A,B".
            for(int i=0;i<size-1;i++){
                Template template=mTemplateFilterList.get(i);
                if(template.isCheck()) {
                    builder.append(template.getTemplateName());
                    builder.append(",");
                }
            }
            // The last item is handled separately: if checked, its name ends the string without a
            // comma.
            Template template=mTemplateFilterList.get(mTemplateFilterList.size()-1);
            if(template.isCheck()) {
                builder.append(template.getTemplateName());
            }else if(builder.length()>0) {
                builder.setLength(builder.length()-1);
            }
            // When everything is selected, or the list is empty, the generic "all templates" text
            // wins over the joined names.
            if(isSelectAll){
                allTemplateTv.setText(getString(R.string.all_template));
            }else allTemplateTv.setText(builder.toString());
        }else allTemplateTv.setText(getString(R.string.all_template));
    }

    /**
     * 获取 角色名称
     */
    private void getRoleListString(){
        List<RoleFilterBean> mRoleFilterList=this.mRoleFilterList;
        // Builds the role label the same way: checked roles from all but the last item are
        // appended with a comma, then the last item's name if it is checked. isSelectAll2 or an
        // empty list shows the "all roles" text.
        if(mRoleFilterList!=null&&mRoleFilterList.size()>0){
            StringBuilder builder=new StringBuilder();
            int size=mRoleFilterList.size();
            for(int i=0;i<size-1;i++){
                RoleFilterBean roleFilterBean=mRoleFilterList.get(i);
                if(roleFilterBean.isCheck()) {
                    builder.append(roleFilterBean.getRoleName());
                    builder.append(",");
                }
            }
            RoleFilterBean roleFilterBean=mRoleFilterList.get(mRoleFilterList.size()-1);
            if(roleFilterBean.isCheck()) {
                builder.append(roleFilterBean.getRoleName());
            }
            if(isSelectAll2){
                roleTv.setText(getString(R.string.all_roles));
            }else roleTv.setText(builder.toString());
        }else roleTv.setText(getString(R.string.all_roles));
    }

    /**
     * Handles the reminder button, the organisation-contrast tabs and return button, the ranking
     * tabs and look-all buttons, and the trend series tabs.
     */
    @Override
    public void onClick(View v) {
        // Returns early without an activity, since most branches need it as a Context for
        // resources, pixel conversion or the reminder call.
        if(getActivity()==null)return;
        switch (v.getId()){
            case com.syrevel.retailplus.R.id.hasten_work_tv:
                // Turns each stored unfinished-task id into a TaskIdData entry. It then shows the
                // progress dialog and sends the reminders, and reminderHandle dismisses the dialog
                // when the result arrives.
                if(notCompleteTaskList!=null&&notCompleteTaskList.size()>0) {
                    TaskIdData[] data = new TaskIdData[notCompleteTaskList.size()];
                    for(int i=0;i<notCompleteTaskList.size();i++){
                        String tasid=notCompleteTaskList.get(i);
                        TaskIdData taskIdData=new TaskIdData();
                        taskIdData.setTaskId(tasid);
                        data[i]=taskIdData;
                    }
                    // The dialog is shown before the call so that the handler's dismissDialog
                    // finds it showing.
                    showDialog();
                    Control.getControl().getNewTaskService().taskReminders(getActivity(),reminderHandle,data,true,true);
                }
                break;
            // Each contrast tab only acts when it is not already selected. It greys every tab,
            // highlights itself, shows its panel, sizes the panel's scroll view and binds the
            // cached data.
            case com.syrevel.retailplus.R.id.tissue_1:
                if(tissueIndex != 0){
                    defaultTissueView();
                    tissueIndex = 0;
                    tissue_tv1.setTextColor(getResources().getColor(R.color.color_F15887));
                    tissue_iv1.setVisibility(View.VISIBLE);
                    tissue_view1.setVisibility(View.VISIBLE);
                    // Tabs 1 and 4 use 40 dp rows and tabs 2 and 3 use 60 dp rows, capped at four
                    // rows. So 3 entries give 120 dp here, while 7 entries give the 160 dp cap and
                    // scroll. With no data the current height is kept.
                    ViewGroup.LayoutParams layoutParams = my_scroll1.getLayoutParams();
                    if(tissueContrastList != null && tissueContrastList.size() > 0){
                        if(tissueContrastList.size() > 4){
                            layoutParams.height = PxAndDip.dipTopx(getActivity(), 160);
                        }else {
                            layoutParams.height = PxAndDip.dipTopx(getActivity(), tissueContrastList.size() * 40);
                        }
                    }
                    my_scroll1.setLayoutParams(layoutParams);
                    // Tabs 1 and 4 use bindData and tabs 2 and 3 use bindData3; the last argument
                    // is 0 for the first tab of each pair and 1 for the second.
                    DashboardTissueData.bindData(container1,getActivity(),this,0);
                }
                break;
            // Highlighted in the second colour, like tab 3, with the taller 60 dp rows.
            case com.syrevel.retailplus.R.id.tissue_2:
                if(tissueIndex != 1){
                    defaultTissueView();
                    tissueIndex = 1;
                    tissue_tv2.setTextColor(getResources().getColor(R.color.color_4990E1));
                    tissue_iv2.setVisibility(View.VISIBLE);
                    tissue_view2.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams = my_scroll2.getLayoutParams();
                    if(tissueContrastList != null && tissueContrastList.size() > 0){
                        if(tissueContrastList.size() > 4){
                            layoutParams.height = PxAndDip.dipTopx(getActivity(), 240);
                        }else {
                            layoutParams.height = PxAndDip.dipTopx(getActivity(), tissueContrastList.size() * 60);
                        }
                    }
                    my_scroll2.setLayoutParams(layoutParams);
                    // Binds the rows already stored by DashboardTissueData.setData, so switching
                    // tabs sends no request.
                    DashboardTissueData.bindData3(container2,getActivity(),this,0);
                }
                break;
            case com.syrevel.retailplus.R.id.tissue_3:
                if(tissueIndex != 2){
                    defaultTissueView();
                    tissueIndex = 2;
                    tissue_tv3.setTextColor(getResources().getColor(R.color.color_4990E1));
                    tissue_iv3.setVisibility(View.VISIBLE);
                    tissue_view3.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams = my_scroll3.getLayoutParams();
                    if(tissueContrastList != null && tissueContrastList.size() > 0){
                        if(tissueContrastList.size() > 4){
                            layoutParams.height = PxAndDip.dipTopx(getActivity(), 240);
                        }else {
                            layoutParams.height = PxAndDip.dipTopx(getActivity(), tissueContrastList.size() * 60);
                        }
                    }
                    my_scroll3.setLayoutParams(layoutParams);
                    // Same layout as tab 2, with variant 1 of bindData3.
                    DashboardTissueData.bindData3(container3,getActivity(),this,1);
                }
                break;
            case com.syrevel.retailplus.R.id.tissue_4:
                if(tissueIndex != 3){
                    defaultTissueView();
                    tissueIndex = 3;
                    tissue_tv4.setTextColor(getResources().getColor(R.color.color_F15887));
                    tissue_iv4.setVisibility(View.VISIBLE);
                    tissue_view4.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams = my_scroll4.getLayoutParams();
                    if(tissueContrastList != null && tissueContrastList.size() > 0){
                        if(tissueContrastList.size() > 4){
                            layoutParams.height = PxAndDip.dipTopx(getActivity(), 160);
                        }else {
                            layoutParams.height = PxAndDip.dipTopx(getActivity(), tissueContrastList.size() * 40);
                        }
                    }
                    my_scroll4.setLayoutParams(layoutParams);
                    DashboardTissueData.bindData(container4,getActivity(),this,1);
                }
                break;
            // Goes up one drill-down level. It is ignored while a contrast request is in flight,
            // pops the newest level unless only the root remains, and re-requests type 5 for the
            // new top level.
            case com.syrevel.retailplus.R.id.return_up_tv:
                if(tissue_contrast_progress_view.getVisibility() == View.GONE) {
                    tissue_contrast_progress_view.setVisibility(View.VISIBLE);
                    // The root entry is never popped, so at the top level this re-requests the
                    // root data.
                    if(domainNoList.size() > 1){
                        domainNoList.remove(domainNoList.size() - 1);
                    }
                    // The new top of the stack is sent as the domain filter, and
                    // requestTissueContrastSuccess hides this button once only the root is left.
                    String[] domainNos = domainNoList.get(domainNoList.size() - 1);
                    DashboardRequestData.setRequestFiled(templateIds, selectTime, year, dateCount, filterStartTime, filterEndTime, domainNos, roleIds, pointMin, pointMax, this, 5, bVType);
                }
                break;
            // Toggles the staff ranking between collapsed and expanded, swaps the button text, and
            // rebinds the current tab from the cached rows.
            case com.syrevel.retailplus.R.id.staff_rank_look_all_tv:
                if(isShowAllStaffRank){
                    isShowAllStaffRank = false;
                    staff_rank_look_all_tv.setText(getResources().getString(R.string.look_at_all));
                }else {
                    isShowAllStaffRank = true;
                    staff_rank_look_all_tv.setText(getResources().getString(R.string.pack_up_all));
                }
                // Staff tab index 2 uses bindData3 with no variant argument; every other index
                // uses bindData with the index itself.
                if(staffRankIndex == 2){
                    DashboardStaffRankData.bindData3(this, staff_rank_recycle);
                }else DashboardStaffRankData.bindData(this, staffRankIndex,staff_rank_recycle);
                break;
            // Toggles the store ranking like the staff one, then rebinds with the binder that
            // matches the current tab.
            case com.syrevel.retailplus.R.id.store_rank_look_all_tv:
                if(isShowAllStoreRank){
                    isShowAllStoreRank = false;
                    store_rank_look_all_tv.setText(getResources().getString(R.string.look_at_all));
                }else {
                    isShowAllStoreRank = true;
                    store_rank_look_all_tv.setText(getResources().getString(R.string.pack_up_all));
                }
                // Store tabs map as follows: 0 is bindData variant 0, 1 is bindData3 variant 0, 2
                // is bindData3 variant 1, and 3 is bindData variant 1. The tab clicks and
                // requestStoreRankSuccess use the same mapping.
                switch (storeRankIndex) {
                    case 0:
                        DashboardStoreRankData.bindData(this, 0, store_rank_recycle);
                        break;
                    case 1:
                        DashboardStoreRankData.bindData3(this, 0, store_rank_recycle);
                        break;
                    case 2:
                        DashboardStoreRankData.bindData3(this, 1, store_rank_recycle);
                        break;
                    case 3:
                        DashboardStoreRankData.bindData(this, 1, store_rank_recycle);
                        break;
                }
                break;
            // Each store tab only acts when not already selected, resets every tab with
            // defaultStoreRankView, then highlights itself and rebinds from the cached rows.
            case com.syrevel.retailplus.R.id.store_rank_1:
                if(storeRankIndex != 0){
                    defaultStoreRankView();
                    storeRankIndex = 0;
                    store_rank_tv1.setTextColor(getResources().getColor(R.color.color_F15887));
                    store_rank_iv1.setVisibility(View.VISIBLE);
                    DashboardStoreRankData.bindData(this, 0, store_rank_recycle);
                }
                break;
            case com.syrevel.retailplus.R.id.store_rank_2:
                if(storeRankIndex != 1){
                    defaultStoreRankView();
                    // Tabs 2 and 3 each re-show their own footnote, which defaultStoreRankView has
                    // just hidden.
                    store_rank_footnote_view2.setVisibility(View.VISIBLE);
                    storeRankIndex = 1;
                    store_rank_tv2.setTextColor(getResources().getColor(R.color.color_4990E1));
                    store_rank_iv2.setVisibility(View.VISIBLE);
                    DashboardStoreRankData.bindData3(this, 0, store_rank_recycle);
                }
                break;
            case com.syrevel.retailplus.R.id.store_rank_3:
                if(storeRankIndex != 2){
                    defaultStoreRankView();
                    store_rank_footnote_view3.setVisibility(View.VISIBLE);
                    storeRankIndex = 2;
                    store_rank_tv3.setTextColor(getResources().getColor(R.color.color_4990E1));
                    store_rank_iv3.setVisibility(View.VISIBLE);
                    DashboardStoreRankData.bindData3(this, 1, store_rank_recycle);
                }
                break;
            case com.syrevel.retailplus.R.id.store_rank_4:
                if(storeRankIndex != 3){
                    defaultStoreRankView();
                    storeRankIndex = 3;
                    store_rank_tv4.setTextColor(getResources().getColor(R.color.color_F15887));
                    store_rank_iv4.setVisibility(View.VISIBLE);
                    DashboardStoreRankData.bindData(this, 1, store_rank_recycle);
                }
                break;
            // Staff tabs follow the store pattern, but their bind arguments differ: indexes 0, 1
            // and 3 pass the index to bindData, and index 2 uses bindData3.
            case com.syrevel.retailplus.R.id.staff_rank_1:
                if(staffRankIndex != 0){
                    defaultStaffRankView();
                    staffRankIndex = 0;
                    staff_rank_tv1.setTextColor(getResources().getColor(R.color.color_F15887));
                    staff_rank_iv1.setVisibility(View.VISIBLE);
                    DashboardStaffRankData.bindData(this, 0, staff_rank_recycle);
                }
                break;
            case com.syrevel.retailplus.R.id.staff_rank_2:
                if(staffRankIndex != 1){
                    defaultStaffRankView();
                    staffRankIndex = 1;
                    staff_rank_tv2.setTextColor(getResources().getColor(R.color.color_F15887));
                    staff_rank_iv2.setVisibility(View.VISIBLE);
                    DashboardStaffRankData.bindData(this, 1, staff_rank_recycle);
                }
                break;
            case com.syrevel.retailplus.R.id.staff_rank_3:
                if(staffRankIndex != 2){
                    defaultStaffRankView();
                    staffRankIndex = 2;
                    staff_rank_tv3.setTextColor(getResources().getColor(R.color.color_4990E1));
                    staff_rank_iv3.setVisibility(View.VISIBLE);
                    // Only the third staff tab shows the staff footnote.
                    staff_rank_footnote_view.setVisibility(View.VISIBLE);
                    DashboardStaffRankData.bindData3(this, staff_rank_recycle);
                }
                break;
            case com.syrevel.retailplus.R.id.staff_rank_4:
                if(staffRankIndex != 3){
                    defaultStaffRankView();
                    staffRankIndex = 3;
                    staff_rank_tv4.setTextColor(getResources().getColor(R.color.color_F15887));
                    staff_rank_iv4.setVisibility(View.VISIBLE);
                    // The fourth tab passes 3, not a variant number, to bindData.
                    DashboardStaffRankData.bindData(this, 3, staff_rank_recycle);
                }
                break;
            // The trend tabs only move the marker and switch the chart series with changeData; no
            // index is stored here and no request is made.
            case com.syrevel.retailplus.R.id.trend_1:
                trend_iv1.setVisibility(View.VISIBLE);
                trend_iv2.setVisibility(View.INVISIBLE);
                trend_iv3.setVisibility(View.INVISIBLE);
                line_chart.changeData(0);
                break;
            case com.syrevel.retailplus.R.id.trend_2:
                trend_iv1.setVisibility(View.INVISIBLE);
                trend_iv2.setVisibility(View.VISIBLE);
                trend_iv3.setVisibility(View.INVISIBLE);
                line_chart.changeData(1);
                break;
            case com.syrevel.retailplus.R.id.trend_3:
                trend_iv1.setVisibility(View.INVISIBLE);
                trend_iv2.setVisibility(View.INVISIBLE);
                trend_iv3.setVisibility(View.VISIBLE);
                line_chart.changeData(2);
                break;
        }
    }

    /**
     * Greys all four contrast tabs, hides their markers and panels, and leaves footnotes 2 and 3
     * visible, so each footnote appears whenever its own panel is shown.
     */
    private void defaultTissueView(){
        int color=getResources().getColor(R.color.second_gray);
        tissue_tv1.setTextColor(color);
        tissue_iv1.setVisibility(View.GONE);
        tissue_tv2.setTextColor(color);
        tissue_iv2.setVisibility(View.GONE);
        tissue_tv3.setTextColor(color);
        tissue_iv3.setVisibility(View.GONE);
        tissue_tv4.setTextColor(color);
        tissue_iv4.setVisibility(View.GONE);
        tissue_view1.setVisibility(View.GONE);
        tissue_view2.setVisibility(View.GONE);
        tissue_view3.setVisibility(View.GONE);
        tissue_view4.setVisibility(View.GONE);
        // Both footnotes sit inside panels hidden just above, so making them visible only takes
        // effect once their panel is shown.
        footnote_view2.setVisibility(View.VISIBLE);
        footnote_view3.setVisibility(View.VISIBLE);
    }
    /**
     * Greys all four store tabs and hides both store footnotes; the tab click that follows
     * re-enables whatever it needs.
     */
    private void defaultStoreRankView(){
        int color=getResources().getColor(R.color.second_gray);
        store_rank_tv1.setTextColor(color);
        store_rank_iv1.setVisibility(View.GONE);
        store_rank_tv2.setTextColor(color);
        store_rank_iv2.setVisibility(View.GONE);
        store_rank_tv3.setTextColor(color);
        store_rank_iv3.setVisibility(View.GONE);
        store_rank_tv4.setTextColor(color);
        store_rank_iv4.setVisibility(View.GONE);
        store_rank_footnote_view2.setVisibility(View.GONE);
        store_rank_footnote_view3.setVisibility(View.GONE);
    }
    /**
     * Greys all four staff tabs and hides the staff footnote.
     */
    private void defaultStaffRankView(){
        int color=getResources().getColor(R.color.second_gray);
        staff_rank_tv1.setTextColor(color);
        staff_rank_iv1.setVisibility(View.GONE);
        staff_rank_tv2.setTextColor(color);
        staff_rank_iv2.setVisibility(View.GONE);
        staff_rank_tv3.setTextColor(color);
        staff_rank_iv3.setVisibility(View.GONE);
        staff_rank_tv4.setTextColor(color);
        staff_rank_iv4.setVisibility(View.GONE);
        staff_rank_footnote_view.setVisibility(View.GONE);
    }

    /**
     * Fills the average-score and issue-count cards, which share request 0. Each figure shows its
     * value and two percentage changes, against lastPointAVG or lastIssueCount and against the
     * last-year values, with an up, down or level icon.
     */
    @Override
    public void requestBVReportAVGMsgSuccess(Call<BVReportAVGMsg> call, Response<BVReportAVGMsg> response) {
        // The same guard opens every callback: a response that arrives after the activity is gone
        // or finishing is dropped without touching views.
        if(getActivity()==null||getActivity().isFinishing())return;
        average_score_progress_view.setVisibility(View.GONE);
        question_num_progress_view.setVisibility(View.GONE);
        // Any non-200 status shows placeholders, while a 200 with an empty body returns and keeps
        // the previous values.
        if(response.code()==HttpURLConnection.HTTP_OK){
            BVReportAVGMsg reportAVGMsg=response.body();
            if(reportAVGMsg==null) return;
            double pointAVG=reportAVGMsg.getPointAVG();
            double lastPointAVG=reportAVGMsg.getLastPointAVG();
            double yearPointAvg=reportAVGMsg.getLastYearPointAvg();
            BigDecimal decimal1=new BigDecimal(Double.toString(pointAVG));
            BigDecimal decimal2=new BigDecimal(Double.toString(1));
            // The average is rounded half-up to two decimals, so 85.456 becomes 85.46.
            double double1=decimal1.divide(decimal2,2,BigDecimal.ROUND_HALF_UP).doubleValue();//平均分
            double double0;
            String scoreText=(double1+"");
            SpannableString continueString=new SpannableString(scoreText);
            AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(PxAndDip.dipTopx(getActivity(), 20));
            // The span runs from the decimal point to the end, so in "85.46" only ".46" is drawn
            // at the 20 dp size.
            continueString.setSpan(span2,scoreText.indexOf("."),scoreText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            scoreTv.setText(continueString);
            // The change is (current - previous) / previous as a percentage via divide. Current 90
            // against 80 gives 12.5, shown as "12.5%" with the up icon. A previous value of 0
            // shows 0 and the level icon.
            if(lastPointAVG!=0){
                double0=divide(double1-lastPointAVG,lastPointAVG);
            }else double0=0;
            if(double0==0){
                same_iv1.setImageResource(R.drawable.dashboard_center);
            }else if(double0>0){
                same_iv1.setImageResource(R.drawable.dashboard_top);
            }else {
                same_iv1.setImageResource(R.drawable.dashboard_down);
            }
            // The text shows the absolute value, so a drop reads as a positive number and the icon
            // carries the sign.
            compareSameTv.setText(Math.abs(double0)+"%");
            // The same calculation against the last-year average fills compareSame's neighbour,
            // sequentialTv.
            if(yearPointAvg!=0){
                double0=divide(double1-yearPointAvg,yearPointAvg);
            }else double0=0;
            if(double0==0){
                sequential_iv1.setImageResource(R.drawable.dashboard_center);
            }else if(double0>0){
                sequential_iv1.setImageResource(R.drawable.dashboard_top);
            }else {
                sequential_iv1.setImageResource(R.drawable.dashboard_down);
            }
            sequentialTv.setText(Math.abs(double0)+"%");
            // Issue counts use the same calculation with ints widened to double. For example, 12
            // issues against 16 gives -25.0, shown as "25.0%" with the down icon.
            int issueCount=reportAVGMsg.getIssueCount();
            int lastIssueCount=reportAVGMsg.getLastIssueCount();
            int lastYearIssueCount=reportAVGMsg.getLastYearIssueCount();
            questionNumTv.setText(issueCount+"");//问题总数
            if(lastIssueCount!=0){
                double0=divide(issueCount-lastIssueCount,lastIssueCount);
            }else double0=0;
            if(double0==0){
                same_iv2.setImageResource(R.drawable.dashboard_center);
            }else if(double0>0){
                same_iv2.setImageResource(R.drawable.dashboard_top);
            }else {
                same_iv2.setImageResource(R.drawable.dashboard_down);
            }
            compareSameQuestionTv.setText(Math.abs(double0)+"%");
            if(lastYearIssueCount!=0){
                double0=divide(issueCount-lastYearIssueCount,lastYearIssueCount);
            }else double0=0;
            if(double0==0){
                sequential_iv2.setImageResource(R.drawable.dashboard_center);
            }else if(double0>0)sequential_iv2.setImageResource(R.drawable.dashboard_top);
            else sequential_iv2.setImageResource(R.drawable.dashboard_down);
            sequentialQuestionTv.setText(Math.abs(double0)+"%");
        }else {
            scoreTv.setText("-");
            same_iv1.setImageResource(R.drawable.dashboard_center);
            compareSameTv.setText("");
            sequential_iv1.setImageResource(R.drawable.dashboard_center);
            sequentialTv.setText("");
            questionNumTv.setText("-");
            same_iv2.setImageResource(R.drawable.dashboard_center);
            compareSameQuestionTv.setText("");
            sequential_iv2.setImageResource(R.drawable.dashboard_center);
            sequentialQuestionTv.setText("");
        }

    }

    /**
     * The Throwable does not say which request failed, so every progress view is hidden and the
     * cards keep their previous content.
     */
    @Override
    public void requestFail(Throwable t) {
        average_score_progress_view.setVisibility(View.GONE);
        shop_insight_progress_view.setVisibility(View.GONE);
        question_num_progress_view.setVisibility(View.GONE);
        problem_insight_progress_view.setVisibility(View.GONE);
        shop_complete_progress_view.setVisibility(View.GONE);
        task_complete_progress_view.setVisibility(View.GONE);
        tissue_contrast_progress_view.setVisibility(View.GONE);
        store_rank_progress_view.setVisibility(View.GONE);
        staff_rank_progress_view.setVisibility(View.GONE);
        trend_progress_view.setVisibility(View.GONE);
    }

    /**
     * Rebuilds radarList from the response. If there are at least three templates, a summary radar
     * is prepended with one axis per template, using that template's overall proportion.
     */
    @Override
    public void requestBVTemplateAnalysisSuccess(Call<List<BVTemplateAnalysis>> call, Response<List<BVTemplateAnalysis>> response) {
        if(getActivity()==null||getActivity().isFinishing())return;
        shop_insight_progress_view.setVisibility(View.GONE);
        // Cleared before the status check, so an error or empty response leaves no stale radar
        // data for the scroll listener to read.
        radarList.clear();
        if(response.code()== HttpURLConnection.HTTP_OK){
            List<BVTemplateAnalysis> templateAnalyses=response.body();
            if(templateAnalyses!=null) {
                // The summary axis label is the template name and its value is the template's own
                // proportion, so the summary needs three templates to get three axes.
                if(templateAnalyses.size()>=3) {
                    BVTemplateAnalysis bvTemplateAnalysis=new BVTemplateAnalysis();
                    bvTemplateAnalysis.setTemplateName(getResources().getString(R.string.shop_template));//加一个门店洞察的雷达图
                    List<BVTemplateAnalysis.ModelListBean> modelListBeans=new ArrayList<>();
                    for(BVTemplateAnalysis analysis:templateAnalyses){
                        BVTemplateAnalysis.ModelListBean modelListBean=new BVTemplateAnalysis.ModelListBean();
                        modelListBean.setQuestCateName(analysis.getTemplateName());
                        modelListBean.setProportion(analysis.getProportion());
                        modelListBeans.add(modelListBean);
                    }
                    bvTemplateAnalysis.setModelList(modelListBeans);
                    radarList.add(bvTemplateAnalysis);
                }
                // Only templates with at least three model entries get their own radar; the rest
                // are left out, and the page count shrinks to match.
                for (int s = 0; s < templateAnalyses.size(); s++) {
                    BVTemplateAnalysis reportTemplateAnalysisS = templateAnalyses
                            .get(s);
                    if (reportTemplateAnalysisS.getModelList().size() >= 3) {
                        radarList.add(reportTemplateAnalysisS);
                    }
                }
                if(radarList.size()>0){
                    // With a single radar there is nothing to page through, so the indicator row
                    // is hidden.
                    if (radarList.size() == 1) {
                        llContainer.setVisibility(View.GONE);
                    } else {
                        llContainer.setVisibility(View.VISIBLE);
                    }
                    radar_ll.setVisibility(View.VISIBLE);
                    shop_insight_no_data.setVisibility(View.GONE);
                    // The previously viewed page is kept across reloads when it still exists. For
                    // example, page 4 becomes page 0 when only three radars come back.
                    if((radarList.size()-1)<showRadar) showRadar=0;
                    if(showRadar==0){
                        insightLeftIv.setImageResource(R.drawable.dashboard_left_gray);
                    }else insightLeftIv.setImageResource(R.drawable.dashboard_left);
                    if((radarList.size()-1)==showRadar){
                        insightRightIv.setImageResource(R.drawable.dashboard_right_gray);
                    }else insightRightIv.setImageResource(R.drawable.dashboard_right);
                    // Title and arrows are set here because the pager's scroll listener only
                    // updates them on a page change, and a reload may keep the same page.
                    insightTitleTv.setText(radarList.get(showRadar).getTemplateName());
                    // Builds the view beans and the indicator for the new radarList.
                    showRadar();
                }else {
                    radar_ll.setVisibility(View.GONE);
                    llContainer.setVisibility(View.GONE);
                    shop_insight_no_data.setVisibility(View.VISIBLE);
                }
            }else {
                radar_ll.setVisibility(View.GONE);
                shop_insight_no_data.setVisibility(View.VISIBLE);
            }
        }else {
            radar_ll.setVisibility(View.GONE);
            shop_insight_no_data.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows at most the first three typical questionnaires; the full list opens from
     * problemAnalysisTv.
     */
    @Override
    public void requestTypicalQuestionnaireListSuccess(Call<List<TypicalQuestionnaire>> call, Response<List<TypicalQuestionnaire>> response) {
        if(getActivity()==null||getActivity().isFinishing())return;
        problem_insight_progress_view.setVisibility(View.GONE);
        List<TypicalQuestionnaire> list1=new ArrayList<>();
        if(response.code()==HttpURLConnection.HTTP_OK){
            List<TypicalQuestionnaire> list0=response.body();
            if(list0!=null) {
                // Any error or null body leaves list1 empty, so the card is cleared rather than
                // left with old rows.
                if(list0.size() <= 3){
                    list1.addAll(list0);
                }else {
                    list1.add(list0.get(0));
                    list1.add(list0.get(1));
                    list1.add(list0.get(2));
                }
            }
        }
        // The adapter receives a new list each time; the list field given at construction is not
        // refilled here.
        adapter.replaceData(list1);
    }

    /**
     * Fills the visit overview with the total, planned, other and submitted counts, a
     * planned-to-submitted percentage, and a ring showing the share of other visits in the total.
     */
    @Override
    public void requestShopCompleteSuccess(Call<ShopComplete> call, Response<ShopComplete> response) {
        if(getActivity()==null||getActivity().isFinishing())return;
        shop_complete_progress_view.setVisibility(View.GONE);
        if(response.code()==HttpURLConnection.HTTP_OK){
            ShopComplete sc=response.body();
            if(sc!=null){
                // The getter names differ from the local names: getALLBVCount is the total,
                // getProjectBVCount the planned count, getOtherBvCount the other count and
                // getSumSubmitCount the submitted count.
                int allMonitorCount=sc.getALLBVCount();
                int bvInfoCount=sc.getProjectBVCount();
                int ownMonitorCount=sc.getOtherBvCount();
                int monitorCount=sc.getSumSubmitCount();
                shop_complete_all_tv.setText(allMonitorCount+"");
                shop_complete_plan_tv.setText(bvInfoCount+"");
                shop_complete_own_tv.setText(ownMonitorCount+"");
                shop_complete_plan_finish_tv.setText(monitorCount+"");
                double double2=0;
                // The rate is planned / submitted as a percentage, so 30 planned against 40
                // submitted gives "75.0%". It stays 0 when nothing was submitted.
                if(monitorCount!=0)double2=divide(bvInfoCount,monitorCount);
                String scoreText=double2+"%";
                SpannableString continueString=new SpannableString(scoreText);
                AbsoluteSizeSpan span2 =new AbsoluteSizeSpan(PxAndDip.dipTopx(getActivity(), 28));
                // The span runs from the start to the decimal point, so in "75.0%" the "75" is
                // drawn at 28 dp.
                continueString.setSpan(span2,0,scoreText.indexOf("."), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                shop_complete_plan_finish_rate_tv.setText(continueString);
                double double3=0;
                // The ring is other / total as a percentage, so 5 of 20 gives 25.0. A total of 0
                // keeps 0 and switches the ring to the colour pair used for no data.
                if(allMonitorCount!=0)double3=divide(ownMonitorCount,allMonitorCount);
                if(allMonitorCount==0){
                    progress_anim_view.setWPaintColor(getResources().getColor(R.color.color_D8D8D8),getResources().getColor(R.color.color_E9598B));
                }else progress_anim_view.setWPaintColor(getResources().getColor(R.color.color_5185E8),getResources().getColor(R.color.color_E9598B));
                // divide already returns a percentage, so the ring receives values on a 0 to 100
                // scale.
                progress_anim_view.setOutProgress((float) double3);
            }else {
                shop_complete_all_tv.setText("");
                shop_complete_plan_tv.setText("");
                shop_complete_own_tv.setText("");
                shop_complete_plan_finish_tv.setText("");
                shop_complete_plan_finish_rate_tv.setText("");
                progress_anim_view.setOutProgress(0);
            }
        }else {
            shop_complete_all_tv.setText("");
            shop_complete_plan_tv.setText("");
            shop_complete_own_tv.setText("");
            shop_complete_plan_finish_tv.setText("");
            shop_complete_plan_finish_rate_tv.setText("");
            progress_anim_view.setOutProgress(0);
        }
    }

    /**
     * Fills the task card with the total, completed and unfinished-with-overdue counts, and the
     * completion rate in two text views and a ring. It also stores the unfinished task ids for the
     * reminder button.
     */
    @Override
    public void requestTaskCompleteSuccess(Call<TaskComplete> call, Response<TaskComplete> response) {
        if(getActivity()==null||getActivity().isFinishing())return;
        task_complete_progress_view.setVisibility(View.GONE);
        if(response.code()==HttpURLConnection.HTTP_OK){
            TaskComplete taskComplete=response.body();
            if(taskComplete!=null) {
                int allTaskCount = taskComplete.getTaskAllCount();
                task_complete_all_tv.setText(allTaskCount + "");
                int comTaskCount = taskComplete.getCompleteTaskCount();
                task_complete_finish_tv.setText(comTaskCount + "");
                double double2 = 0;
                int notCompleteTask = taskComplete.getNotCompleteTaskCount();
                int overdueTaskCount = taskComplete.getOverdueTaskCount();
                // The unfinished label is "unfinished(overdue)", with the part before "(" drawn at
                // 20 dp, so 7 unfinished and 2 overdue show "7(2)" with "7" enlarged.
                String drawText = (notCompleteTask + "") + ("(" + overdueTaskCount + ")");
                SpannableString drawString = new SpannableString(drawText);
                AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(PxAndDip.dipTopx(getActivity(), 20));
                drawString.setSpan(span1, 0, drawText.indexOf("("), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                task_complete_unfinish_tv.setText(drawString);
                // The rate is completed / total as a percentage, so 45 of 60 gives 75.0; a total
                // of 0 leaves 0.0.
                if (allTaskCount != 0) double2 = divide(comTaskCount, allTaskCount);
                String scoreText = double2 + "%";
                SpannableString continueString1 = new SpannableString(scoreText);
                AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(PxAndDip.dipTopx(getActivity(), 20));
                continueString1.setSpan(span2, 0, scoreText.indexOf("."), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                task_complete_finish_rate_tv.setText(continueString1);
                // A 28 dp span is added to the same SpannableString over the same integer range
                // before it is set on task_complete_rate_tv.
                AbsoluteSizeSpan span3 = new AbsoluteSizeSpan(PxAndDip.dipTopx(getActivity(), 28));
                continueString1.setSpan(span3, 0, scoreText.indexOf("."), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                task_complete_rate_tv.setText(continueString1);
                progress_anim_view2.setOutProgress((float) double2);
                // The reminder button appears only when the response lists at least one unfinished
                // task id.
                notCompleteTaskList = taskComplete.getNotComTaskIdList();
                if (notCompleteTaskList != null && notCompleteTaskList.size() > 0) {
                    hasten_work_tv.setVisibility(View.VISIBLE);
                } else hasten_work_tv.setVisibility(View.GONE);
            }else {
                task_complete_all_tv.setText("");
                task_complete_finish_tv.setText("");
                // The failure branches reset the text size to 20 sp with setTextSize before
                // blanking the labels.
                task_complete_unfinish_tv.setTextSize(20);
                task_complete_unfinish_tv.setText("");
                task_complete_finish_rate_tv.setTextSize(20);
                task_complete_finish_rate_tv.setText("");
                task_complete_rate_tv.setText("");
                progress_anim_view2.setOutProgress(0);
                hasten_work_tv.setVisibility(View.GONE);
            }
        }else {
            task_complete_all_tv.setText("");
            task_complete_finish_tv.setText("");
            task_complete_unfinish_tv.setTextSize(20);
            task_complete_unfinish_tv.setText("");
            task_complete_finish_rate_tv.setTextSize(20);
            task_complete_finish_rate_tv.setText("");
            task_complete_rate_tv.setText("");
            progress_anim_view2.setOutProgress(0);
            hasten_work_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the organisation-contrast rows for the current drill-down level. It stores them in
     * DashboardTissueData and binds only the selected tab, sized as in onClick; the other tabs
     * bind from the stored rows when clicked.
     */
    @Override
    public void requestTissueContrastSuccess(Call<List<TissueContrast>> call, Response<List<TissueContrast>> response) {
        if(getActivity()==null||getActivity().isFinishing())return;
        tissue_contrast_progress_view.setVisibility(View.GONE);
        // The return button is shown only when the drill-down stack holds more than the root
        // entry.
        if(domainNoList.size() > 1){
            return_up_tv.setVisibility(View.VISIBLE);
        }else return_up_tv.setVisibility(View.GONE);
        if(response.code()==HttpURLConnection.HTTP_OK){
            // The body is kept in tissueContrastList even when null or empty, so later tab
            // switches see the same state and skip resizing.
            tissueContrastList=response.body();
            if(tissueContrastList!=null && tissueContrastList.size() > 0){
                ViewGroup.LayoutParams layoutParams;
                // The rows are stored before binding so that the tab switches in onClick can
                // rebind without a request.
                DashboardTissueData.setData(tissueContrastList);
                // Uses the same height rules per tab as onClick: 40 dp rows capped at 160 dp for
                // tabs 1 and 4, and 60 dp rows capped at 240 dp for tabs 2 and 3.
                switch (tissueIndex){
                    case 0:
                        layoutParams = my_scroll1.getLayoutParams();
                        if(tissueContrastList.size() > 4){
                            layoutParams.height = PxAndDip.dipTopx(getActivity(), 160);
                        }else {
                            layoutParams.height = PxAndDip.dipTopx(getActivity(), tissueContrastList.size() * 40);
                        }
                        my_scroll1.setLayoutParams(layoutParams);
                        DashboardTissueData.bindData(container1, getActivity(), this, 0);
                        break;
                    case 1:
                        layoutParams = my_scroll2.getLayoutParams();
                        if(tissueContrastList.size() > 4){
                            layoutParams.height = PxAndDip.dipTopx(getActivity(), 240);
                        }else {
                            layoutParams.height = PxAndDip.dipTopx(getActivity(), tissueContrastList.size() * 60);
                        }
                        my_scroll2.setLayoutParams(layoutParams);
                        DashboardTissueData.bindData3(container2, getActivity(), this, 0);
                        break;
                    case 2:
                        layoutParams = my_scroll3.getLayoutParams();
                        if(tissueContrastList.size() > 4){
                            layoutParams.height = PxAndDip.dipTopx(getActivity(), 240);
                        }else {
                            layoutParams.height = PxAndDip.dipTopx(getActivity(), tissueContrastList.size() * 60);
                        }
                        my_scroll3.setLayoutParams(layoutParams);
                        DashboardTissueData.bindData3(container3, getActivity(), this, 1);
                        break;
                    case 3:
                        layoutParams = my_scroll4.getLayoutParams();
                        if(tissueContrastList.size() > 4){
                            layoutParams.height = PxAndDip.dipTopx(getActivity(), 160);
                        }else {
                            layoutParams.height = PxAndDip.dipTopx(getActivity(), tissueContrastList.size() * 40);
                        }
                        my_scroll4.setLayoutParams(layoutParams);
                        DashboardTissueData.bindData(container4, getActivity(), this, 1);
                        break;
                }
            }else {
                ViewGroup.LayoutParams layoutParams;
                switch (tissueIndex){
                    case 0:
                        layoutParams = my_scroll1.getLayoutParams();
                        layoutParams.height = 0;
                        my_scroll1.setLayoutParams(layoutParams);
                        break;
                    case 1:
                        layoutParams = my_scroll2.getLayoutParams();
                        layoutParams.height = 0;
                        my_scroll2.setLayoutParams(layoutParams);
                        break;
                    case 2:
                        layoutParams = my_scroll3.getLayoutParams();
                        layoutParams.height = 0;
                        my_scroll3.setLayoutParams(layoutParams);
                        break;
                    case 3:
                        layoutParams = my_scroll4.getLayoutParams();
                        layoutParams.height = 0;
                        my_scroll4.setLayoutParams(layoutParams);
                        break;
                }
            }
        }else {
            ViewGroup.LayoutParams layoutParams;
            switch (tissueIndex){
                case 0:
                    layoutParams = my_scroll1.getLayoutParams();
                    layoutParams.height = 0;
                    my_scroll1.setLayoutParams(layoutParams);
                    break;
                case 1:
                    layoutParams = my_scroll2.getLayoutParams();
                    layoutParams.height = 0;
                    my_scroll2.setLayoutParams(layoutParams);
                    break;
                case 2:
                    layoutParams = my_scroll3.getLayoutParams();
                    layoutParams.height = 0;
                    my_scroll3.setLayoutParams(layoutParams);
                    break;
                case 3:
                    layoutParams = my_scroll4.getLayoutParams();
                    layoutParams.height = 0;
                    my_scroll4.setLayoutParams(layoutParams);
                    break;
            }
        }
    }

    /**
     * Stores the store ranking and binds the selected tab. Lists longer than ten rows start
     * collapsed behind the look-all button, and ten or fewer show in full with the button hidden.
     */
    @Override
    public void requestStoreRankSuccess(Call<List<StoreRank>> call, Response<List<StoreRank>> response) {
        if(getActivity()==null||getActivity().isFinishing())return;
        store_rank_progress_view.setVisibility(View.GONE);
        if(response.code()==HttpURLConnection.HTTP_OK){
            List<StoreRank> storeRankList=response.body();
            // A null body is treated as an empty ranking, so the binders always receive a list.
            if(storeRankList == null)storeRankList=new ArrayList<>();
            // The collapsed state is reset on every response, so a reload returns an expanded list
            // to collapsed.
            if(storeRankList.size() > 10){
                isShowAllStoreRank = false;
                store_rank_look_all_tv.setVisibility(View.VISIBLE);
                store_rank_look_all_tv.setText(getResources().getString(R.string.look_at_all));
            }else {
                isShowAllStoreRank = true;
                store_rank_look_all_tv.setVisibility(View.GONE);
            }
            // The rows are stored before binding so that tab and look-all clicks can rebind from
            // them.
            DashboardStoreRankData.setData(storeRankList);
            store_rank_recycle.setVisibility(View.VISIBLE);
            switch (storeRankIndex){
                case 0:
                    DashboardStoreRankData.bindData(this, 0, store_rank_recycle);
                    break;
                case 1:
                    DashboardStoreRankData.bindData3(this, 0, store_rank_recycle);
                    break;
                case 2:
                    DashboardStoreRankData.bindData3(this, 1, store_rank_recycle);
                    break;
                case 3:
                    DashboardStoreRankData.bindData(this, 1, store_rank_recycle);
                    break;
            }
        }else {
            isShowAllStoreRank = true;
            store_rank_look_all_tv.setVisibility(View.GONE);
            store_rank_recycle.setVisibility(View.GONE);
        }
    }

    /**
     * Same flow as the store ranking, but the staff list collapses above five rows and uses the
     * staff tab-to-binder mapping.
     */
    @Override
    public void requestStaffRankSuccess(Call<List<StaffRank>> call, Response<List<StaffRank>> response) {
        if(getActivity()==null||getActivity().isFinishing())return;
        staff_rank_progress_view.setVisibility(View.GONE);
        if(response.code()==HttpURLConnection.HTTP_OK){
            List<StaffRank> staffRankList=response.body();
            if(staffRankList == null)staffRankList=new ArrayList<>();
            // More than five rows show the look-all button and start collapsed.
            if(staffRankList.size() > 5){
                isShowAllStaffRank = false;
                staff_rank_look_all_tv.setVisibility(View.VISIBLE);
                staff_rank_look_all_tv.setText(getResources().getString(R.string.look_at_all));
            }else {
                isShowAllStaffRank = true;
                staff_rank_look_all_tv.setVisibility(View.GONE);
            }
            DashboardStaffRankData.setData(staffRankList);
            staff_rank_recycle.setVisibility(View.VISIBLE);
            switch (staffRankIndex) {
                case 0:
                    DashboardStaffRankData.bindData(this, 0, staff_rank_recycle);
                    break;
                case 1:
                    DashboardStaffRankData.bindData(this, 1, staff_rank_recycle);
                    break;
                case 2:
                    DashboardStaffRankData.bindData3(this, staff_rank_recycle);
                    break;
                case 3:
                    DashboardStaffRankData.bindData(this, 3, staff_rank_recycle);
                    break;
            }
        }else {
            isShowAllStaffRank = true;
            staff_rank_look_all_tv.setVisibility(View.GONE);
            staff_rank_recycle.setVisibility(View.GONE);
        }
    }

    /**
     * Builds three series from the trend response, with the average score, the visit count and the
     * issue count per period, plus the x labels. The shared y ticks are described below.
     */
    @Override
    public void requestTrendSuccess(Call<List<Trend>> call, Response<List<Trend>> response) {
        if(getActivity()==null||getActivity().isFinishing())return;
        trend_progress_view.setVisibility(View.GONE);
        if(response.code()==HttpURLConnection.HTTP_OK){
            trends = response.body();
            if (trends != null && trends.size() > 0) {
                // Reverses the list stored in trends itself, so the chart series and the positions
                // later passed to changeData use the same reversed order.
                Collections.reverse(trends);
                // The x labels are the periods' dateCount values; the year appears only in the
                // detail label set by changeData.
                List<Double> avg = new ArrayList<>();
                List<Integer> complete = new ArrayList<>();
                List<Integer> question = new ArrayList<>();
                List<String> xAxis = new ArrayList<>();
                List<Integer> yAxis = new ArrayList<>();
                for(Trend trend : trends){
                    avg.add(trend.getBVAVGPoint());
                    complete.add(trend.getBVInfoCount());
                    question.add(trend.getBvIssueCount());
                    xAxis.add(trend.getDateCount()+"");
                }
                // The y-axis top is the largest value across the three series, with the average
                // truncated to int, rounded down to a multiple of ten. Ticks are 0, half, top, and
                // one and a half times top. For example, a largest value of 47 gives ticks 0, 20,
                // 40 and 60. A top that rounds down to 0 uses 10.
                int maxY = 0;
                for(double temp : avg){
                    if(temp > maxY){
                        maxY = (int) temp;
                    }
                }
                for(int temp : complete){
                    if(temp > maxY){
                        maxY = temp;
                    }
                }
                for(int temp : question){
                    if(temp > maxY){
                        maxY = temp;
                    }
                }
                maxY = maxY / 10 * 10;
                if(maxY == 0){
                    maxY = 10;
                }
                yAxis.add(0);
                yAxis.add(maxY / 2);
                yAxis.add(maxY);
                yAxis.add(maxY * 3 / 2);
                // The chart is shown only on this path; the early return skips the hide below.
                line_chart.setVisibility(View.VISIBLE);
                line_chart.updateData(avg,complete,question,xAxis,yAxis);
                return;
            }
        }
        // Reached on an HTTP error or an empty or null list: the chart is hidden and the detail
        // labels keep their previous text.
        line_chart.setVisibility(View.GONE);
    }

    /**
     * Shows a CancelProgressFragment through the activity's getFragmentManager with an empty tag
     * and keeps it in syncProgress for dismissDialog.
     */
    private void showDialog(){
        FragmentActivity activity=getActivity();
        if(activity==null)return;
        syncProgress=new CancelProgressFragment();
        // The reference is replaced each time, so dismissDialog can only close the most recently
        // shown dialog.
        syncProgress.show(getActivity().getFragmentManager(),"");
    }

    /**
     * Dismisses the reminder dialog only while the activity is alive and the dialog is actually
     * showing; otherwise it does nothing.
     */
    private void dismissDialog(){
        if(getActivity()!=null&&!((FragmentActivity)getActivity()).isFinishing()&&syncProgress!=null&&syncProgress.getDialog()!=null&& syncProgress.getDialog().isShowing()){
            syncProgress.dismiss();
        }
    }

    /**
     * Drills the organisation-contrast card into one domain. It is ignored while a contrast
     * request is in flight or when the domain is already on the stack; otherwise it pushes the
     * domain and requests type 5 for it alone.
     */
    public void getClickDomain(String domain) {
        // The progress view doubles as the in-flight flag, because requestTissueContrastSuccess
        // and requestFail hide it.
        if(tissue_contrast_progress_view.getVisibility() == View.GONE) {
            if(domainNoList.size() > 0){
                // Only the first element of each stack entry is compared. Stack [[A,B]] plus C
                // becomes [[A,B],[C]], while clicking C again, or A, is ignored.
                for (String[] domain1 : domainNoList) {
                    if (domain1.length > 0 && domain1[0] != null) {
                        if (domain1[0].equals(domain)) {
                            return;
                        }
                    }
                }
            }
            // Lower levels are single-domain arrays, unlike the root, which holds all of
            // domianNos.
            String[] strings=new String[1];
            strings[0]=domain;
            domainNoList.add(strings);
            tissue_contrast_progress_view.setVisibility(View.VISIBLE);
            // The request keeps every other filter field unchanged, so the card shows the same
            // period and templates for the chosen domain.
            DashboardRequestData.setRequestFiled(templateIds, selectTime, year, dateCount, filterStartTime, filterEndTime, strings, roleIds,
                    pointMin, pointMax, this, 5, bVType);
        }
    }

    /**
     * Shows one trend point in the detail labels. The position indexes the reversed trends list
     * and must be inside it; nothing happens while the list is empty.
     */
    @Override
    public void changeData(int position) {
        if (trends != null && trends.size() > 0){
            Trend trend = trends.get(position);
            double score = trend.getBVAVGPoint();
            BigDecimal decimal1 = new BigDecimal(Double.toString(score));
            BigDecimal decimal2 = new BigDecimal(Double.toString(1));
            // The average score is rounded to a whole number half-up, so 84.5 shows "85".
            String scoreText = decimal1.divide(decimal2, 0, BigDecimal.ROUND_HALF_UP).toString();
            trend_tv1.setText(scoreText);
            trend_tv2.setText(trend.getBVInfoCount()+"");
            trend_tv3.setText(trend.getBvIssueCount()+"");
            // Date types 1 and 3 format year and number with the week and quarter strings, 2 shows
            // "year/number", and 4 shows only the number. Any other type leaves the previous date
            // text.
            switch (trend.getDateType()) {
                case 1:
                    trend_date.setText(getString(R.string.dashboard_period_week, trend.getYear(), trend.getDateCount()));
                    break;
                case 2:
                    trend_date.setText(trend.getYear() + "/" + trend.getDateCount());
                    break;
                case 3:
                    trend_date.setText(getString(R.string.dashboard_period_quarter, trend.getYear(), trend.getDateCount()));
                    break;
                case 4:
                    trend_date.setText(String.valueOf(trend.getDateCount()));
                    break;
            }
        }
    }

    /**
     * Rebuilds the radar page indicator. More than six pages get one empty grey 12 sp TextView
     * that the callers fill with "n/total"; otherwise there is one disabled dot per page.
     */
    private void getData() {
        if(llContainer.getChildCount()>0)
            llContainer.removeAllViews();
        // Both showRadar() and the scroll listener check the same six-page limit to decide whether
        // child 0 is a counter or the first dot.
        if((radarViewList.size())>6){
            TextView textView=new TextView(getActivity());
            textView.setTextSize(12);
            textView.setTextColor(getResources().getColor(R.color.second_gray));
            llContainer.addView(textView);
        }else{
            // The dots start disabled; showRadar() and the scroll listener enable the dot at the
            // current index.
            for(int i = 0; i<radarViewList.size(); i++){
                View view = new View(getActivity());
                view.setBackgroundResource(R.drawable.index_background_point);
                view.setEnabled(false);
                // The dot size and gap are raw pixels, 20 px dots with a 10 px left margin from
                // the second dot on, so they are not scaled by density.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
                if (i != 0){
                    params.leftMargin = 10;
                }
                llContainer.addView(view,params);
            }
        }
    }

    /**
     * Receives the result of taskReminders. The constructor without a Looper binds the handler to
     * the thread that creates the fragment.
     */
    Handler reminderHandle=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed first for every message code, including codes with no case
            // below.
            dismissDialog();
            Bundle bundle=msg.getData();
            String res="";
            switch (msg.what){
                // Code 1 shows the "reminded" toast when isSuccess is set and the server response
                // text otherwise. Code 2 shows the response text, and code 3 shows errorDesc.
                case 1:
                    if(bundle.getBoolean("isSuccess")){
                        if(getActivity()!=null)
                            Toast.makeText(getActivity(),getResources().getString(R.string.have_remind),Toast.LENGTH_SHORT).show();
                    }else{
                        res=bundle.getString("response","");
                        Tool.showToast(res);
                    }
                    break;
                case 2:
                    res=bundle.getString("response","");
                    Tool.showToast(res);
                    break;
                case 3:
                    res=bundle.getString("errorDesc","");
                    Tool.showToast(res);
                    break;
            }
        }
    };
}
