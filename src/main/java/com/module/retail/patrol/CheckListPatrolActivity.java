/*
 * Screen where a store visit's checklist is filled in: items grouped in categories are shown in
 * one list that can be filtered by category, expanded or folded, searched, and given issues and
 * leave notes. Items come from the BVisitData extra or from a template request. The request's
 * reply reaches handleMessage, becomes empty categories in initCategoryData, is filled from the
 * report in edit mode and is flattened by setBVisitItemData. The categories in mBVisitData and the
 * flat patrolItemListBeans share the same item objects, and dataInput copies marks back by item ID
 * before the data leaves the screen. next checks completeness before opening the evaluation or
 * preview page.
 */
package com.module.retail.patrol;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.module.BottomSheetDialogUtils;
import com.module.common.SearchHistoryFragment;
import com.module.retail.CheckListLeaveNoteActivity;
import com.module.retail.CheckListQuestionEditorActivity;
import com.module.retail.CheckSubmitUtil;
import com.module.retail.bean.LongRangeModel;
import com.module.retail.evaluation.CheckListEvaluationActivity;
import com.module.retail.history.ChickListHistoryActivity;
import com.module.retail.longrange.CheckListLongRangeFragment;
import com.module.retail.longrange.HaveLongRangeCamera;
import com.module.retail.near.OnLineStatics;
import com.module.retail.report.BVDetailListBean;
import com.module.retail.report.BVIssueImgListBean;
import com.module.retail.report.BVIssueListBean;
import com.module.retail.report.BVLeaveNoteBean;
import com.module.retail.report.BVQCateListBean;
import com.module.retail.report.CheckListReportBean;
import com.module.retail.report.CheckListReportNewActivity;
import com.module.retail.report.StoreBlueprintListData;
import com.zenvovio.retailplus.net.GuidCreatorUtil;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.retailplus.net.custom.TitleView;
import com.zenvovio.rpsdk.widgetvo.Media;
import com.zenvovio.widget.HintDialog;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.bo.Control;
import com.syrevel.bo.DBUnFinishReportService;
import com.syrevel.bo.entitys.Blueprint;
import com.syrevel.bo.entitys.Issue;
import com.syrevel.bo.entitys.IssueImg;
import com.syrevel.bo.entitys.LeaveNote;
import com.syrevel.bo.entitys.Point;
import com.syrevel.bo.entitys.UnFinishReport;
import com.syrevel.bo.entitys.bvisiting.BVISITMARK;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.bo.entitys.bvisiting.GetBVisitTemplateDetailResponseObject;
import com.syrevel.bo.entitys.bvisiting.TemplateDetail;
import com.syrevel.bo.entitys.bvisiting.TemplateItem;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.permision.StatusBarUtil;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.SearchHistory;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;
import com.syrevel.util.WindowUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class CheckListPatrolActivity extends BaseActivity implements ActivityInterface, Handler.Callback,
        CheckListPatrolIListAdapter.PatrolItemListener, HaveLongRangeCamera {

    /**
     * Request code for the question editor; onActivityResult only merges a returned issue when
     * this code comes back together with RESULT_OK.
     */
    private static final int REQUEST_CODE_QUESTION = 104;
    private TitleView titleView;
    private RecyclerView recyclerView;
    private CheckListReportBean reportBean;
    private CheckListPatrolIListAdapter mPatrolItemAdapter;

    /**
     * Read from the "Edit" extra. When true, the report bean from CheckSubmitUtil supplies the
     * template and answers, no database service is created, and Back asks for confirmation.
     */
    private boolean editReport;//是否是编辑进来
    private Fragment searchFragment;//搜索
    private Fragment currentFragment;
    /**
     * Rows the adapter shows. The adapter keeps this list object, so it is cleared and refilled in
     * place and never replaced.
     */
    private List<BVisitData.BVisitCategory.BVisitItem> patrolItemListBeans = new ArrayList<>();
    private TextView tvVendorType;
    private TextView change_expand_style_tv;
    /**
     * Starts as an empty object so the edit path has something to fill before the template reply
     * arrives; in the other path it is replaced by the intent extra.
     */
    BVisitData mBVisitData = new BVisitData();
    private TextView tvProgress;

    /**
     * Template requests send their reply through this handler, and handleMessage only acts on
     * messages whose target is it.
     */
    private HandlerHolder mPatrolListHandler = new HandlerHolder(this);
    /**
     * Template categories from the last successful reply; initCategoryData builds the visit's
     * categories from them.
     */
    private TemplateDetail[] templateDetails;

    /**
     * 当前选中的分类
     */
    private String mCategorySelected = "";

    /**
     * Flat list built by the latest setBVisitItemData or setFilterItemData. It holds the same
     * items in the same order as patrolItemListBeans, because both are filled from one list and
     * sort() leaves that order unchanged. setProgress divides by its size, and editIssueItem
     * indexes it by row position.
     */
    private LinkedList<BVisitData.BVisitCategory.BVisitItem> mBVisitItems;
    private View preview_tv;
    private View line_view;//分割线
    ImageView camera_iv;//摄像头
    View frame_layout;//摄像头预览
    private View check_view;

    /**
     * Null until the camera icon is first clicked, and set back to null by haveCamera when no
     * camera comes back.
     */
    CheckListLongRangeFragment fragment;

    /**
     * 0 全部收起
     * 1 全部展开
     */
    private int expandStyle = 0;

    /**
     * Progress dialog shown while the camera fragment loads; haveCamera closes it through
     * dismissDialog.
     */
    private CancelProgressFragment syncProgress;
    private ImageView iv_search;

    /**
     * Starts the screen with no extras; with neither Edit nor BVisitData set, initData finishes it
     * at once.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, CheckListPatrolActivity.class));
    }

    public static void start(Context context, BVisitData bVisitData) {
        // Passes VisitDataType 1, so initData uses the categories already in the data when there
        // are any.
        start(context, bVisitData, 1);
    }

    public static void start(Context context, BVisitData bVisitData, int disHasCategories) {
        Intent intent = new Intent(context, CheckListPatrolActivity.class);
        intent.putExtra("BVisitData", bVisitData);
        // Any nonzero value lets initData use categories already present in the data. With 0, or
        // with the extra missing, the template is fetched by its ID.
        intent.putExtra("VisitDataType", disHasCategories);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_list_patrol);
        // findView must run first, because initData and addAction use the views and the adapter it
        // creates.
        findView();
        initData();
        addAction();

    }

    @Override
    public void findView() {

        tvVendorType = (TextView) findViewById(R.id.tv_vendor_type);
        titleView = (TitleView) findViewById(R.id.title_view);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        change_expand_style_tv = (TextView) findViewById(R.id.change_expand_style_tv);

//        RecyclerView禁止滑动
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is bound to patrolItemListBeans once here; later loads only change that
        // list's contents.
        mPatrolItemAdapter = new CheckListPatrolIListAdapter(patrolItemListBeans);
        recyclerView.setAdapter(mPatrolItemAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The preview button is shown only when the global control reports preview as enabled.
        preview_tv = findViewById(R.id.preview_tv);
        //预览
        if (Control.getControl().isBVPreview())
            preview_tv.setVisibility(View.VISIBLE);
        else
            preview_tv.setVisibility(View.GONE);
        check_view = findViewById(R.id.check_view);
        camera_iv = (ImageView) findViewById(R.id.camera_iv);
        line_view = findViewById(com.pelrinex.salesreport.R.id.line_view);
        frame_layout = findViewById(R.id.frame_layout);
        iv_search = (ImageView) findViewById(R.id.iv_search);
    }

    @Override
    public boolean moveDatabaseFrom(Context context, String oldDbName) {
        return super.moveDatabaseFrom(context, oldDbName);
    }

    private DBUnFinishReportService mDbService;

    @Override
    public void initData() {
        // Defaults to false, so launches without the flag take the visit-data path.
        editReport = getIntent().getBooleanExtra("Edit", false);
        if (editReport) {
            // In edit mode the report bean comes from CheckSubmitUtil. mBVisitData stays the empty
            // object until the template reply arrives and initCategoryData fills it.
            reportBean = CheckSubmitUtil.getReportBean();
            titleView.setTitleText(reportBean.getTemplateName());
            String templateId = reportBean.getTemplateId();
            if (!TextUtils.isEmpty(templateId)) {
                requestPatrolList(templateId);
            }
        } else {
            mBVisitData = (BVisitData) getIntent().getSerializableExtra("BVisitData");
            // Without the BVisitData extra there is nothing to fill and the screen closes.
            if (mBVisitData == null) {
                // Reset to an empty object before finishing, so dataInput in onPause still runs on
                // a non-null value.
                mBVisitData = new BVisitData();
                finish();
                return;
            }
            //待办任务在进入时进行有效检测
            if (!TextUtils.isEmpty(mBVisitData.getLockTaskType()) && mBVisitData.getLockTaskType().equals("PendingTask")) {
                new ReportValid().requestValid(mBVisitData, this, null, null);
            }
            int disHasCategories = getIntent().getIntExtra("VisitDataType", 0);
            // Only this path creates the database service, so saving in onPause and reloading in
            // onRestart happen only for screens opened with visit data.
            mDbService = new DBUnFinishReportService(this);

            titleView.setTitleText(mBVisitData.getTemplateName());
            if (disHasCategories != 0) {//待办新增 新的实体类中含有分类数据
                // Categories already in the data are shown directly, and the store ID and GPS are
                // stored. An empty or missing array falls back to fetching the template by ID.
                if (mBVisitData.getbVisitCategories() != null && mBVisitData.getbVisitCategories().length > 0) {
                    setBVisitItemData();
                    SharedPreferencesUtil.saveProjectStoreId(mBVisitData.getProjectStoreId());
                    OnLineStatics.setStoreGPS(mBVisitData.getStoreGPS());
                } else {
                    String templateId = mBVisitData.getTemplateId();
                    if (!TextUtils.isEmpty(templateId)) requestPatrolList(templateId);
                }
            } else {
                String templateId = mBVisitData.getTemplateId();
                if (!TextUtils.isEmpty(templateId)) requestPatrolList(templateId);
            }
            // The camera icon and its divider appear only when the visit reports at least one
            // camera.
            if (mBVisitData.getCameraCount() > 0) {
                line_view.setVisibility(View.VISIBLE);
                camera_iv.setVisibility(View.VISIBLE);
            } else {
                line_view.setVisibility(View.GONE);
                camera_iv.setVisibility(View.GONE);
            }
        }
        // Runs in both paths, so the preview frame gets its height even when no camera icon is
        // shown.
        setSurfaceViewWH();
        //ChecklistStyle记录 如果SharedPreferencesUtil保存的没有赋值  就是0
        if (mBVisitData != null) {
            int sharesdpreferencesStyle = SharedPreferencesUtil.getChecklistTemplateStyle();
            expandStyle = mBVisitData.getExpandStyle();
            mPatrolItemAdapter.setExpandStyle(expandStyle);
            // The stored preference wins over the style carried in the data. For example, data
            // style 0 with a stored 1 sets expandStyle to 1 and expands every loaded item. In edit
            // mode the list is still empty here, so the preference is applied again when the
            // template reply arrives.
            if (sharesdpreferencesStyle != expandStyle) {
                //与保存的样式不同时  expandstyle = sharedstyle
                expandStyle = sharesdpreferencesStyle;
                mBVisitData.setExpandStyle(expandStyle);
                mPatrolItemAdapter.setExpandStyle(expandStyle);
                if (patrolItemListBeans != null && patrolItemListBeans.size() > 0) {
                    for (BVisitData.BVisitCategory.BVisitItem patrolItemListBean : patrolItemListBeans) {
                        patrolItemListBean.setExpanded(expandStyle == 1);
                    }
                    mPatrolItemAdapter.notifyDataSetChanged();
                }
            }
        }
        //页面加载时设置切换样式按钮
        if (expandStyle == 0) {
            // The button names the action its next tap will take: while folded (0) it offers
            // expand-all, while expanded (1) fold-all.
            change_expand_style_tv.setText(com.syrevel.rpsdk.R.string.checklist_expand_style);
            change_expand_style_tv.setCompoundDrawablesWithIntrinsicBounds(com.syrevel.rpsdk.R.drawable.icon_bv_expandall_xxh,
                    0, 0, 0);
        } else {
            change_expand_style_tv.setText(com.syrevel.rpsdk.R.string.checklist_close_style);
            change_expand_style_tv.setCompoundDrawablesWithIntrinsicBounds(com.syrevel.rpsdk.R.drawable.icon_bv_foldall_xxh,
                    0, 0, 0);
        }

        // Each tap flips the style, updates the button and sets every shown item's expanded flag
        // to match. It also stores the new style as the preference read on the next load.
        change_expand_style_tv.setOnClickListener(v -> {
            if (expandStyle == 0) {
                expandStyle = 1;
                mBVisitData.setExpandStyle(expandStyle);
                mPatrolItemAdapter.setExpandStyle(expandStyle);
                change_expand_style_tv.setText(com.syrevel.rpsdk.R.string.checklist_close_style);
                change_expand_style_tv.setCompoundDrawablesWithIntrinsicBounds(com.syrevel.rpsdk.R.drawable.icon_bv_foldall_xxh,
                        0, 0, 0);
                //全部展开  设置isExpand属性全为真
                if (patrolItemListBeans != null && patrolItemListBeans.size() > 0) {
                    for (BVisitData.BVisitCategory.BVisitItem patrolItemListBean : patrolItemListBeans) {
                        patrolItemListBean.setExpanded(true);
                    }
                    mPatrolItemAdapter.notifyDataSetChanged();
                }
            } else {
                expandStyle = 0;
                mBVisitData.setExpandStyle(expandStyle);
                mPatrolItemAdapter.setExpandStyle(expandStyle);
                change_expand_style_tv.setText(com.syrevel.rpsdk.R.string.checklist_expand_style);
                change_expand_style_tv.setCompoundDrawablesWithIntrinsicBounds(com.syrevel.rpsdk.R.drawable.icon_bv_expandall_xxh,
                        0, 0, 0);
                //全部收起  设置isExpand属性全为假
                if (patrolItemListBeans != null && patrolItemListBeans.size() > 0) {
                    for (BVisitData.BVisitCategory.BVisitItem patrolItemListBean : patrolItemListBeans) {
                        patrolItemListBean.setExpanded(false);
                    }
                    mPatrolItemAdapter.notifyDataSetChanged();
                }
            }

            SharedPreferencesUtil.saveChecklistTemplateStyle(expandStyle);
        });
    }

    /**
     * 根据屏幕尺寸设置摄像头高度
     */
    private void setSurfaceViewWH() {
        // Height left for the checklist area: window height minus a 50dp bottom bar and the status
        // bar height, which is also passed through the dp-to-pixel conversion.
        int statusBarHeight1 = StatusBarUtil.getStatusBarHeight(this);

        int dipTopx = PxAndDip.dipTopx(this, 50F);//底部高度50f
        int dipTopx1 = PxAndDip.dipTopx(this, statusBarHeight1);//状态栏高度填充
        int checkViewHeight = WindowUtils.getWindowHeight() - dipTopx - dipTopx1;
        //摄像头区域高度/总高度  按1920x1080比例加80dp计算
        double d = (double) WindowUtils.getWindowWidth() * (1080 + PxAndDip.dipTopx(this, 80f)) / 1920.0 / checkViewHeight;
        // d is the share of that area the camera wants: a 1920x1080 picture scaled to the window
        // width, plus 80dp, divided by the area height. d/(1-d) turns that share into a layout
        // weight that gives the frame the share d when the rest carries weight 1. Example,
        // assuming a density of 3: width 1080, height 1920 and a 72px status bar give 1920-150-216
        // = 1554. Then d = 1080*1320/1920/1554 ≈ 0.478, and the weight is near 0.92.
        float weight_sum = (float) (d / (1 - d));
        // When the picture needs more than the whole area, d exceeds 1 and the weight turns
        // negative, so a fixed 0.8 is used instead.
        if (weight_sum < 0.0f) {
            weight_sum = 0.8f;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, weight_sum);
        frame_layout.setLayoutParams(lp);
    }

    @Override
    public void addAction() {
        // The title text, preview button, category label and camera icon each get a listener that
        // passes the single-click guard before calling back into this activity.
        titleView.setRightTextListener(new CheckListPatrolActivity$1(this));
        //预览
        preview_tv.setOnClickListener(new CheckListPatrolActivity$2(this));
        // The adapter reports progress changes and issue, note and history requests back through
        // the PatrolItemListener methods below.
        mPatrolItemAdapter.setPatrolItemListener(this);
        tvVendorType.setOnClickListener(new CheckListPatrolActivity$3(this));
        camera_iv.setOnClickListener(new CheckListPatrolActivity$4(this));
        //搜索事件
        iv_search.setOnClickListener((view) -> {
            // The search panel goes into check_view through searchFragment, which first removes
            // any search panel already shown.
            SearchHistoryFragment searchHistoryFragment = new SearchHistoryFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("search_history", SearchHistory.checklist_Patrol);
            searchHistoryFragment.setArguments(bundle);
            searchFragment(searchHistoryFragment);
        });
    }

    /**
     * 进行下一步操作
     */
    final void next(int targetDetail) {
        // Codes: 0 means nothing blank and at least one mark other than N/A; 1 means blanks but no
        // such mark; 2 means blanks beside such marks; 3 means nothing blank and no such mark (all
        // N/A or no items).
        int allProessType = isExistEmpty();//获取能否跳页标志
        //无任何填写
        if (allProessType == 3) {
            // With every item N/A, or no items at all, the visit cannot go on and only a toast is
            // shown.
            ToastUtil.showShortToast(this, getString(com.syrevel.rpsdk.R.string.checklist_allnone_unsubmit_report));
            return;
        }
//        根据标志类型判断是否跳页
        if (allProessType != 0) {
            //总进度提示语
            String hintStr = getResources().getString(com.syrevel.rpsdk.R.string.There_are_blank_items_You_want_to);
            //菜单选项集合
            final List<String> textList = new ArrayList<>();
            //添加菜单选项文字
            textList.add(getString(com.syrevel.rpsdk.R.string.Mark_them_as_pass));
            //存在已评分项时可标记为N/A
            if (allProessType == 2)
                textList.add(getString(com.syrevel.rpsdk.R.string.Mark_them_as_na));
            // The menu is pass, then N/A only for code 2, then cancel. So index 1 means N/A for
            // code 2 and cancel for code 1. Cancel changes no marks but still refreshes the
            // progress, and marking does not move on, so the user taps again to continue.
            textList.add(getResources().getString(com.syrevel.rpsdk.R.string.quit_enterprise_cancel));
            //进行下一步选项选择
            BottomSheetDialogUtils.show(this, hintStr, textList, (view, index) -> {
                //如果是标记为通过
                if (index == 0)
                    setBVisitItemYes();
                    //如果是标记为N/A
                else if (index == 1 && allProessType == 2)
                    setBVisitItemNone();
                //设置进度
                setProgress();
            });
        } else {
            // Every item has a mark here. hasDoNotPass(true) flags each failed item that must have
            // an issue but has none, expands it and folds the rest.
            boolean hasDoNotPass = hasDoNotPass(true);
            //当所有的项都已填写
            //如果有不通过项  且 是必填项 且 没有提问  滚动到该项并提示
            if (hasDoNotPass) {
                // Switching the filter to all categories makes sure the flagged item is in the
                // list before scrolling to it.
                mCategorySelected = getString(com.syrevel.rpsdk.R.string.inspection_all_category);
                setFilterItemData();
                List<BVisitData.BVisitCategory.BVisitItem> data = mPatrolItemAdapter.getData();
                for (BVisitData.BVisitCategory.BVisitItem item : data) {
                    if (item.isShowErrorToast()) {
                        // The smooth scroll starts the motion and scrollToPositionWithOffset then
                        // puts the first flagged row at the top; later flagged rows are not
                        // scrolled to.
                        recyclerView.smoothScrollToPosition(data.indexOf(item));
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(data.indexOf(item), 0);
                        break;
                    }
                }
                ToastUtil.showShortToast(this, getString(com.syrevel.rpsdk.R.string.checklist_error_page_toast));
                return;
            }
            //设置mBVisitData标记
            dataInput();
            // Marks are copied into the categories first so the next page gets the current
            // answers; 0 opens the evaluation page and any other value opens the report preview.
            if (mBVisitData != null && mBVisitData.getbVisitCategories() != null) {
                if (targetDetail == 0) {//等于0跳转评价页，等于1跳转预览页
                    CheckListEvaluationActivity.start(CheckListPatrolActivity.this, mBVisitData, editReport);
                } else {
                    CheckListReportNewActivity.start(CheckListPatrolActivity.this, mBVisitData, editReport);
                }
            }
        }
    }

    /**
     * 设置BVisitItem总列表全为通过
     */
    private void setBVisitItemYes() {
        //遍历设置RadioButton选中
        for (int i = 0; i < patrolItemListBeans.size(); i++) {
            // Only rows of the current filter are changed here, and they also get their count
            // flag. setItemState then marks the blank items of the other categories without
            // touching count.
            BVisitData.BVisitCategory.BVisitItem bVisitItem = patrolItemListBeans.get(i);
            if (bVisitItem.getBvisitmark().equals(BVISITMARK.BVISITMARK_EMPTY)) {
                bVisitItem.setBvisitmark(BVISITMARK.BVISITMARK_YES);
                bVisitItem.setCount(true);
            }
        }
        sort();
        mPatrolItemAdapter.notifyDataSetChanged();
        // The visit status is set to 1 once the blanks are filled, the same value setEditData sets
        // for an edited report.
        mBVisitData.setStatus(1);
        setItemState(BVISITMARK.BVISITMARK_YES);
    }

    /**
     * 设置BVisitItem总列表全为NA
     */
    private void setBVisitItemNone() {
        // Same as setBVisitItemYes but with N/A; next only offers it when some item already has a
        // mark other than N/A.
        for (int i = 0; i < patrolItemListBeans.size(); i++) {
            BVisitData.BVisitCategory.BVisitItem bVisitItem = patrolItemListBeans.get(i);
            if (bVisitItem.getBvisitmark().equals(BVISITMARK.BVISITMARK_EMPTY)) {
                bVisitItem.setBvisitmark(BVISITMARK.BVISITMARK_NONE);
                bVisitItem.setCount(true);
            }
        }
        sort();
        mPatrolItemAdapter.notifyDataSetChanged();
        mBVisitData.setStatus(1);
        setItemState(BVISITMARK.BVISITMARK_NONE);
    }

    /**
     * 将所有分类中未填写的项设为指定标记
     */
    private void setItemState(BVISITMARK bvisitmark) {
        // Reaches items outside the current filter, which the row loop in the callers cannot
        // reach. Items that already have a mark keep it.
        LinkedList<BVisitData.BVisitCategory.BVisitItem> mBVisitItems = new LinkedList<>();
        for (int i = 0; i < mBVisitData.getbVisitCategories().length; i++) {
            mBVisitItems.addAll(Arrays.asList(mBVisitData.getbVisitCategories()[i].getbVisitItems()));
        }
        for (int i = 0; i < mBVisitItems.size(); i++) {
            BVisitData.BVisitCategory.BVisitItem bVisitItem = mBVisitItems.get(i);
            if (bVisitItem.getBvisitmark().equals(BVISITMARK.BVISITMARK_EMPTY)) {
                bVisitItem.setBvisitmark(bvisitmark);
            }
        }
    }

    /**
     * 种类选择Dialog
     *
     * @param sList 列表
     */
    final void showKindDialog(List<String> sList) {
        final List<String> list = sList;
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_dailylog_send_kindselect, null);
        // Tapping outside closes the dialog without changing the filter.
        final Dialog mDialogKind = new Dialog(this, R.style.dialog);
        mDialogKind.setContentView(dialogView);
        mDialogKind.setCanceledOnTouchOutside(true);
        mDialogKind.show();
        ListView mListViewKind = (ListView) dialogView.findViewById(R.id.dialog_dailylog_send_kindselect_liv);
        Adapter adapter = new Adapter(this, list);
        mListViewKind.setAdapter(adapter);
        mListViewKind.setOnItemClickListener((parent, view, position, id) -> {
            String selectStr = list.get(position);
            mCategorySelected = selectStr;
            // Cuts the progress suffix added by the category listener, so "A(1/2)" becomes "A",
            // which matches a category name or the all-categories label.
            mCategorySelected = selectStr.substring(0, selectStr.lastIndexOf("("));
            setFilterItemData();
            mDialogKind.dismiss();
        });
    }

    /**
     * 根据种类过滤设置数据源
     */
    private void setFilterItemData() {
        if (mBVisitData == null) {
            return;
        }
        mBVisitItems = new LinkedList<>();

        // The all-categories label selects every category. Any other text selects the first
        // category with exactly that name, and a name with no match leaves the list empty and the
        // progress at N/A.
        if (!mCategorySelected.equals(getString(com.syrevel.rpsdk.R.string.inspection_all_category))) {
            for (int i = 0; i < mBVisitData.getbVisitCategories().length; i++) {
                if (mCategorySelected.equals(mBVisitData.getbVisitCategories()[i].getCategoryName())) {
                    mBVisitItems.addAll(Arrays.asList(mBVisitData.getbVisitCategories()[i].getbVisitItems()));
                    break;
                }
            }
        } else {//全部
            for (int i = 0; i < mBVisitData.getbVisitCategories().length; i++) {
                mBVisitItems.addAll(Arrays.asList(mBVisitData.getbVisitCategories()[i].getbVisitItems()));
            }
        }
        // The list object the adapter holds is refilled, not replaced, and setNewData is handed
        // that same list.
        if (patrolItemListBeans.size() > 0) patrolItemListBeans.clear();
        patrolItemListBeans.addAll(mBVisitItems);
        sort();
        mPatrolItemAdapter.setNewData(patrolItemListBeans);
        tvVendorType.setText(mCategorySelected);
        setProgress();
    }

    /**
     * 返回 0：无未填写且有通过/不通过 1：有未填写且无通过/不通过 2：有未填写且有通过/不通过 3：无未填写且无通过/不通过
     */
    private int isExistEmpty() {
        boolean isExistCorrect = false;
        boolean isExistEmpty = false;
        if (patrolItemListBeans != null) {
            LinkedList<BVisitData.BVisitCategory.BVisitItem> mBVisitItems = new LinkedList<>();
            // Counts over every category, not just the current filter, so a blank in a hidden
            // category still stops next.
            if (mBVisitData.getbVisitCategories() != null) {
                for (int i = 0; i < mBVisitData.getbVisitCategories().length; i++) {
                    mBVisitItems.addAll(Arrays.asList(mBVisitData.getbVisitCategories()[i].getbVisitItems()));
                }
                for (int k = 0; k < mBVisitItems.size(); k++) {
                    BVisitData.BVisitCategory.BVisitItem aPatrolItemListBean = mBVisitItems.get(k);

                    // N/A sets neither flag, while pass and fail both count as a real mark.
                    // Example: one pass, one N/A and one blank give code 2; only N/A items give 3.
                    if (aPatrolItemListBean.getBvisitmark().equals(BVISITMARK.BVISITMARK_EMPTY)) {
                        isExistEmpty = true;
                    } else if (!aPatrolItemListBean.getBvisitmark().equals(BVISITMARK.BVISITMARK_NONE)) {
                        isExistCorrect = true;
                    }
                }
            }
        }

        if (!isExistEmpty && isExistCorrect) {
            return 0;
        } else if (!isExistEmpty && !isExistCorrect) {
            return 3;
        } else if (isExistEmpty && !isExistCorrect) {
            return 1;
        } else {
            return 2;
        }
    }

    private void requestPatrolList(String templateId) {
        // The report's template version ID is sent only in edit mode, otherwise null; the reply
        // arrives through mPatrolListHandler.
        Control.getControl().getbVisitingService().getBVisitTemplateDetail(this, mPatrolListHandler,
                templateId, editReport ? reportBean.getTemplateVersionId() : null);
    }

    /**
     * 处理模板详情请求结果
     */
    private void setPatrolListData(Message msg) {
        Bundle bundle = msg.getData();
        // The raw response text is read up front and only shown when the reply reports failure.
        String baseString = bundle.getString("response", null);
        // A what of 1 carries the reply, and isSuccess decides between building the list and
        // showing the response text. A what of 2 shows a submit-failure toast, and 3 shows the
        // error description.
        switch (msg.what) {
            case 1:
                boolean isSuccess = bundle.getBoolean("isSuccess", false);
                if (isSuccess) {
                    GetBVisitTemplateDetailResponseObject businessModel = (GetBVisitTemplateDetailResponseObject) msg.getData().get("responseObject");
                    if (businessModel != null) {
                        // A null model keeps the details of any earlier reply, and
                        // initCategoryData uses them as they are.
                        templateDetails = businessModel.getData();
                    }
                    //分类item初始化
                    initCategoryData();
                    // The freshly built categories, which in edit mode already hold the report's
                    // answers, are flattened into the list and the progress label.
                    setBVisitItemData();
                    // Here the stored preference alone sets the style. Items are set expanded only
                    // when it is 1, so with 0 each item keeps the flag it was built with.
                    expandStyle = SharedPreferencesUtil.getChecklistTemplateStyle();
                    mPatrolItemAdapter.setExpandStyle(expandStyle);
                    mBVisitData.setExpandStyle(expandStyle);
                    if (patrolItemListBeans != null && patrolItemListBeans.size() > 0 && expandStyle == 1) {
                        for (BVisitData.BVisitCategory.BVisitItem patrolItemListBean : patrolItemListBeans) {
                            patrolItemListBean.setExpanded(expandStyle==1);
                        }
                        mPatrolItemAdapter.notifyDataSetChanged();
                    }
                    SharedPreferencesUtil.saveProjectStoreId(mBVisitData.getProjectStoreId());
                    OnLineStatics.setStoreGPS(mBVisitData.getStoreGPS());
                } else {
                    Tool.showToast(baseString);
                }
                break;
            case 2:
                Tool.showToast(com.syrevel.rpsdk.R.string.submit_failure);
                break;
            case 3:
                String msgD = bundle.getString("errorDesc", "");
                Tool.showToast(msgD);
                break;
        }
    }

    /**
     * 数据设置
     */
    private void setBVisitItemData() {
        // Rebuilds the flat list from every category and clears each item's error text and flag,
        // so warnings from an earlier next do not linger. It needs non-null categories, and it
        // leaves the filter label unchanged.
        mBVisitItems = new LinkedList<>();
        for (int i = 0; i < mBVisitData.getbVisitCategories().length; i++) {
            BVisitData.BVisitCategory.BVisitItem[] bVisitItems = mBVisitData.getbVisitCategories()[i].getbVisitItems();
            for (BVisitData.BVisitCategory.BVisitItem bVisitItem : bVisitItems) {
                bVisitItem.setErrorString("");
                bVisitItem.setShowErrorToast(false);
            }
            mBVisitItems.addAll(Arrays.asList(bVisitItems));
        }
        if (patrolItemListBeans.size() > 0) patrolItemListBeans.clear();
        patrolItemListBeans.addAll(mBVisitItems);
        sort();
        // notifyDataSetChanged is enough because the adapter already holds patrolItemListBeans.
        mPatrolItemAdapter.notifyDataSetChanged();
        setProgress();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only replies addressed to mPatrolListHandler are handled. Returning false lets the
        // handler's own handleMessage run as well.
        Handler handler = msg.getTarget();
        if (handler.equals(mPatrolListHandler)) {
            setPatrolListData(msg);
        }
        return false;
    }

    /**
     * 请求数据进行分类项初始化
     */
    private void initCategoryData() {
        // One category per template detail, in the same order, with every item starting blank.
        BVisitData.BVisitCategory[] bVisitCategories = new BVisitData.BVisitCategory[templateDetails.length];
        for (int i = 0; i < templateDetails.length; i++) {
            TemplateDetail templateDetail = templateDetails[i];
            // Categories and items are inner-class instances, created through mBVisitData and
            // through their own category.
            BVisitData.BVisitCategory bVisitCategory = mBVisitData.new BVisitCategory();
            bVisitCategory.setCategoryName(templateDetail.getCategoryName());
            bVisitCategory.setCategoryId(templateDetail.getCategoryId());
            TemplateItem[] templateItems = templateDetail.getTemplateItems();
            BVisitData.BVisitCategory.BVisitItem[] bVisitItems = new BVisitData.BVisitCategory.BVisitItem[templateItems.length];
            for (int j = 0; j < templateItems.length; j++) {
                BVisitData.BVisitCategory.BVisitItem bVisitItem = bVisitCategory.new BVisitItem();
                bVisitItem.setStrItemDesc(templateItems[j].getItemDesc());
                bVisitItem.setStrItemId(templateItems[j].getItemId());
                bVisitItem.setWeight(templateItems[j].getWeight());
                bVisitItem.setStrItemTitle(templateItems[j].getItemTitle());
                bVisitItem.setBvisitmark(BVISITMARK.BVISITMARK_EMPTY);
                bVisitItem.setMaxScore(templateItems[j].getMaxScore());
                bVisitItem.setMinScore(templateItems[j].getMinScore());
                bVisitItem.setCanModifyScore(templateItems[j].isCanModifyScore());
                // These two flags come from the category detail, so every item in a category
                // shares them.
                bVisitItem.setPDFShowScore(templateDetail.isPDFShowScore());
                bVisitItem.setMustSumbitIssue(templateDetail.isMustSumbitIssue());
                bVisitItem.setSerialno(templateItems[j].getSerialno());
                bVisitItems[j] = bVisitItem;
            }
            bVisitCategory.setbVisitItems(bVisitItems);
            bVisitCategories[i] = bVisitCategory;
        }
        // Replaces any categories the visit held before, including ones carried in by the intent.
        mBVisitData.setbVisitCategories(bVisitCategories);

        if (editReport && reportBean != null) {//如果为编辑
            mBVisitData.setAssigneTask(reportBean.isAssigneTask());
            // setEditData then fills marks, issues and notes from the report into these new items.
            setEditData();
        }
    }

    /**
     * 数据输入 patrolItemListBeans->mBVisitData
     */
    private void dataInput() {
        BVisitData.BVisitCategory[] bVisitCategories = mBVisitData.getbVisitCategories();
        if (bVisitCategories == null) {
            return;
        }
        for (BVisitData.BVisitCategory bVisitCategory : bVisitCategories) {
            for (BVisitData.BVisitCategory.BVisitItem bVisitItem : bVisitCategory.getbVisitItems()) {
                // Each category item takes mark and count from every list row with the same ID.
                // Items outside the current filter have no row and keep their own values, and
                // where row and item are one object the copy changes nothing.
                for (int j = 0; j < patrolItemListBeans.size(); j++) {
                    BVisitData.BVisitCategory.BVisitItem bVisitItemPatrol = patrolItemListBeans.get(j);
                    if (bVisitItemPatrol.getStrItemId().equals(bVisitItem.getStrItemId())) {
                        bVisitItem.setBvisitmark(bVisitItemPatrol.getBvisitmark());
                        bVisitItem.setCount(bVisitItemPatrol.isCount());
                    }
                }
            }
        }
    }

/**
 * Looks for failed items that must have an issue but have none. With isBack false it only answers,
 * returning true at the first such item and changing nothing. With isBack true it clears each
 * item's error flag, marks each such item expanded with the error text and, if any was found,
 * folds every other item.
 */
private boolean hasDoNotPass(boolean isBack) {
    BVisitData.BVisitCategory[] bVisitCategories = mBVisitData.getbVisitCategories();
    boolean result = false;
    if (bVisitCategories != null) {
        for (BVisitData.BVisitCategory bVisitCategory : bVisitCategories) {
            for (BVisitData.BVisitCategory.BVisitItem bVisitItem : bVisitCategory.getbVisitItems()) {
                if (isBack) {
                    bVisitItem.setShowErrorToast(false);
                }
//                        1.轮询校验当前保存的分类中是否有不通过
//                        2.如果有  如果是必填选项， 则判断是否有提问 ，如果没提问 自动展开页面
//                        3.有提问   或不必填 直接发布
                if (bVisitItem.getBvisitmark() == BVISITMARK.BVISITMARK_NO && bVisitItem.isMustSumbitIssue() && (bVisitItem.getIssues() == null || bVisitItem.getIssues().size() == 0)) {
                    if (!isBack) {
                        return true;
                    }
                    bVisitItem.setExpanded(true);
                    bVisitItem.setShowErrorToast(true);
                    bVisitItem.setErrorString(getString(com.syrevel.rpsdk.R.string.checklist_edit_question));
                    result = true;
                }
            }
        }
        // Folding only happens when something was flagged, so a clean check leaves the expanded
        // state alone.
        if (result) {
            for (BVisitData.BVisitCategory bVisitCategory : bVisitCategories) {
                for (BVisitData.BVisitCategory.BVisitItem bVisitItem : bVisitCategory.getbVisitItems()) {
                    if (!bVisitItem.isShowErrorToast()) {
                        bVisitItem.setExpanded(false);
                    }
                }
            }
        }
    }
    return result;
}

    private void setProgress() {
        // Counts marked rows of the current filter and divides by the size of the same filtered
        // list; with no rows the label shows N/A. Example: 1 of 8 marked gives 12.5, shown as
        // "12%".
        int totalCount = patrolItemListBeans.size();
        int currentCount = 0;
        for (int i = 0; i < totalCount; i++) {
            BVisitData.BVisitCategory.BVisitItem bVisitItem = patrolItemListBeans.get(i);
            if (!bVisitItem.getBvisitmark().equals(BVISITMARK.BVISITMARK_EMPTY)) {
                currentCount++;
            }

        }
        if (mBVisitItems == null || mBVisitItems.size() == 0) {
            tvProgress.setText("N/A");
        } else {
            tvProgress.setText(formatDouble4(currentCount * 100.0 / mBVisitItems.size()) + "%");
        }
    }

    /**
     * 设置整位
     */
    public String formatDouble4(double d) {
        // Zero returns "0" at once. Other values are rounded to a whole number by the "#" pattern
        // with DecimalFormat's default half-even rounding, so 12.5 gives "12" and 37.5 gives "38".
        if (d == 0) {
            return "0";
        }
        DecimalFormat df = new DecimalFormat("#");
        return df.format(d);
    }

    @Override
    public void progress() {
        // Adapter callback that recomputes the progress label after a row changes.
        setProgress();
    }

    @Override
    public void lookLeaveNotes(int position) {
        // The row position refers to the current filtered list.
        BVisitData.BVisitCategory.BVisitItem item = patrolItemListBeans.get(position);
        String id = item.getStrItemId();
        // Marks are copied into mBVisitData before it is sent whole to the note screen. Its reply
        // comes back under request code 1 with result code 2.
        dataInput();
        Intent intent = new Intent(CheckListPatrolActivity.this, CheckListLeaveNoteActivity.class);
        intent.putExtra("ALL_MSG", mBVisitData);
        intent.putExtra("position", position);
        intent.putExtra("ID", id);
        startActivityForResult(intent, 1);
    }

    @Override
    public void addIssueItem(int parentPosition) {
        Intent intent = new Intent(this, CheckListQuestionEditorActivity.class);
        // The blueprints go to the editor; onActivityResult adds the returned issue to the row at
        // ParentPosition.
        intent.putExtra("Blueprint", mBVisitData.getBlueprints());
        intent.putExtra("ParentPosition", parentPosition);
        startActivityForResult(intent, REQUEST_CODE_QUESTION);
    }

    @Override
    public void editIssueItem(int parentPosition, int issuePosition) {
        Intent intent = new Intent(this, CheckListQuestionEditorActivity.class);
        intent.putExtra("Blueprint", mBVisitData.getBlueprints());
        intent.putExtra("ParentPosition", parentPosition);
        intent.putExtra("Position", issuePosition);
        // The issue is read from mBVisitItems, which holds the same rows in the same order as
        // patrolItemListBeans.
        intent.putExtra("Issue", (Serializable) mBVisitItems.get(parentPosition).getIssues().get(issuePosition));
        startActivityForResult(intent, REQUEST_CODE_QUESTION);
    }

    @Override
    public void checkHistoryItem(int parentPosition) {
        Intent intent = new Intent(this, ChickListHistoryActivity.class);
        // The row is read from the adapter's data, and the history screen is opened without
        // waiting for a result.
        BVisitData.BVisitCategory.BVisitItem item = mPatrolItemAdapter.getData().get(parentPosition);
        intent.putExtra("StoreId", mBVisitData.getStoreId());
        intent.putExtra("ProjectId", mBVisitData.getProjectId());
        intent.putExtra("LockTaskType", mBVisitData.getLockTaskType());
        intent.putExtra("QuestionnaireId", item.getStrItemId());
        intent.putExtra("ItemTitle", item.getStrItemTitle());
        intent.putExtra("ItemDesc", item.getStrItemDesc());
        intent.putExtra("IsNewTemplate", false);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //编辑提问返回
                case REQUEST_CODE_QUESTION:
                    int parentOsition = data.getIntExtra("ParentPosition", -1);
                    int issuePosition = data.getIntExtra("Position", -1);
                    Issue issue = (Issue) data.getSerializableExtra("Issue");
                    List<Issue> issues = patrolItemListBeans.get(parentOsition).getIssues();
                    // A row with no list gets a new one holding the issue, and -1 appends. Any
                    // other position replaces the issue there by inserting before it and removing
                    // the old one: [a,b,c] with position 1 and x becomes [a,x,b,c], then [a,x,c].
                    if (issues == null) {
                        issues = new ArrayList<>();
                        issues.add(issue);
                    } else if (issuePosition == -1) {//新增
                        issues.add(issue);
                    } else {//编辑
                        issues.add(issuePosition, issue);
                        issues.remove(issuePosition + 1);
                    }
                    // setIssues is needed to attach the new list when the row had none.
                    patrolItemListBeans.get(parentOsition).setIssues(issues);
                    sort();
                    mPatrolItemAdapter.notifyDataSetChanged();
                    break;
            }
        } else if (resultCode == 2) {//离店备注
            switch (requestCode) {
                case 1:
                    // The row is found by item ID in the current list, falling back to row 0 when
                    // no row matches. The refresh then uses the position the note screen sends
                    // back.
                    String id1 = data.getStringExtra("ID");
                    ArrayList<LeaveNote> leaveNoteList = (ArrayList<LeaveNote>) data.getSerializableExtra("mLeaveNotes");
                    int moreTouchPosition = 0;
                    for (int i = 0; i < patrolItemListBeans.size(); i++) {
                        if (patrolItemListBeans.get(i).getStrItemId().equals(id1)) {
                            moreTouchPosition = i;
                            break;
                        }
                    }
                    BVisitData.BVisitCategory.BVisitItem item = patrolItemListBeans.get(moreTouchPosition);
                    item.setLeaveNotes(leaveNoteList);
                    int position = data.getIntExtra("position", 0);
                    mPatrolItemAdapter.notifyItemChanged(position);
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //更新项目报告到数据库
        dataInput();
        // Only screens opened with visit data save. The visit gets a generated ID when it has
        // none, then it is passed to update as JSON under its project-store ID, with the
        // pendingTask type and the current date.
        if (mDbService != null) {
            if (TextUtils.isEmpty(mBVisitData.getOnlyId())) {
                mBVisitData.setOnlyId(new GuidCreatorUtil().toString());
            }
            mDbService.update(mBVisitData.getProjectStoreId(), "pendingTask", new Gson().toJson(mBVisitData), Tool.getSystemDate());
        }
    }

    /**
     * 编辑报告数据填进mBVisitData
     */
    private void setEditData() {
        // Within each category, only the report category with the same ID is used. Each item takes
        // the first detail with its ID, after which the inner loop breaks.
        for (BVisitData.BVisitCategory bVisitCategory : mBVisitData.getbVisitCategories()) {
            for (BVQCateListBean bvqCateListBean : reportBean.getBVQCateList()) {
                if (!bvqCateListBean.getQuestCateId().equals(bVisitCategory.getCategoryId())) continue;
                BVisitData.BVisitCategory.BVisitItem[] bVisitItems = bVisitCategory.getbVisitItems();
                List<BVDetailListBean> bvdetailListBeans = bvqCateListBean.getBVDetailList();
                for (BVisitData.BVisitCategory.BVisitItem bVisitItem : bVisitItems) {
                    for (BVDetailListBean bvDetailListBean : bvdetailListBeans) {
                        if (!bVisitItem.getStrItemId().equals(bvDetailListBean.getQuestionnaireId()))
                            continue;
                        // A status of 1 becomes pass, 0 fail and -1 N/A; any other status leaves
                        // the item blank as initCategoryData built it.
                        int resultStatus = bvDetailListBean.getResultStatus();
                        if (resultStatus == 1) {//通过
                            bVisitItem.setBvisitmark(BVISITMARK.BVISITMARK_YES);
                        } else if (resultStatus == 0) {//不通过
                            bVisitItem.setBvisitmark(BVISITMARK.BVISITMARK_NO);
                        } else if (resultStatus == -1) {//NA
                            bVisitItem.setBvisitmark(BVISITMARK.BVISITMARK_NONE);
                        }
                        List<BVIssueListBean> bvIssueListBeans = bvDetailListBean.getBVIssueList();
                        // Issues are rebuilt only when the report has some for this item.
                        if (bvIssueListBeans != null && bvIssueListBeans.size() > 0) {
                            List<Issue> issues = new ArrayList<>();
                            for (BVIssueListBean bvIssueListBean : bvIssueListBeans) {
                                Issue issue = new Issue();
                                issue.setIssueDesc(bvIssueListBean.getIssueRemark());

                                List<BVIssueImgListBean> bvIssueImgListBeans = bvIssueListBean.getBVIssueImgList();
                                // An empty image list gives an empty array rather than null, and
                                // each image goes into the slot of its index.
                                IssueImg[] issueImgs = new IssueImg[bvIssueImgListBeans.size()];
                                if (bvIssueImgListBeans.size() > 0) {
                                    for (BVIssueImgListBean bvIssueImgListBean : bvIssueImgListBeans) {
                                        IssueImg issueImg = new IssueImg();
                                        issueImg.setLocalFileName(bvIssueImgListBean.getFullPath());
                                        issueImgs[bvIssueImgListBeans.indexOf(bvIssueImgListBean)] = issueImg;
                                    }
                                }
                                issue.setIssueImgs(issueImgs);
                                issue.setBlueprintId(bvIssueListBean.getBlueprintId());
                                Point point = new Point();
                                // The int cast drops the fraction of each coordinate, so 12.9
                                // becomes 12.
                                point.setPictureX((int) bvIssueListBean.getX());
                                point.setPictureY((int) bvIssueListBean.getY());
                                issue.setLocation(point);
                                issues.add(issue);
                            }
                            bVisitItem.setIssues(issues);
                        }

                        ArrayList<BVLeaveNoteBean> leaveNoteResponseBeen = bvDetailListBean.getComments();
                        if (leaveNoteResponseBeen != null && leaveNoteResponseBeen.size() > 0) {
                            ArrayList<LeaveNote> leaveNotes = new ArrayList<>();
                            for (BVLeaveNoteBean leaveNoteResponseBean : leaveNoteResponseBeen) {
                                LeaveNote leaveNote = new LeaveNote();
                                leaveNote.setAddDate(leaveNoteResponseBean.getAddDate());
                                leaveNote.setDec(leaveNoteResponseBean.getContent());
                                ArrayList<String> imegBfList = leaveNoteResponseBean.getImgUrls();
                                // An empty URL list gives an empty media array, and each URL is
                                // used as both doodle path and media URL.
                                Media[] medias = new Media[imegBfList.size()];
                                if (imegBfList.size() > 0) {
                                    for (int k = 0; k < imegBfList.size(); k++) {
                                        String imgUrl = imegBfList.get(k);
                                        Media media = new Media();
                                        media.setDoodlePath(imgUrl);
                                        media.setUrl(imgUrl);
                                        medias[k] = media;
                                    }
                                }
                                leaveNote.setLeaveNoteImgs(medias);
                                leaveNote.setUserId(leaveNoteResponseBean.getAddUserId());
                                leaveNote.setUserName(leaveNoteResponseBean.getUserName());
                                leaveNote.setRank(leaveNoteResponseBean.getRank());
                                leaveNote.setUserPic(leaveNoteResponseBean.getUserImg());
                                leaveNotes.add(leaveNote);
                            }
                            bVisitItem.setLeaveNotes(leaveNotes);
                        }
                        break;
                    }
                }
            }
        }
        mBVisitData.setTitle(reportBean.getTemplateName());
        mBVisitData.setComment(reportBean.getRemark());
        mBVisitData.setStoreId(reportBean.getStoreId());
        mBVisitData.setStoreName(reportBean.getStoreName());
        mBVisitData.setIndexNew(0);
        mBVisitData.setTemplateId(reportBean.getTemplateId());
        mBVisitData.setProjectId(reportBean.getProjectId());
        mBVisitData.setTitle(reportBean.getTemplateName());
        mBVisitData.setReportID(reportBean.getBoutiqueVisitId());
        // Without a project ID the visit is marked as a normal task, otherwise as a pending task.
        mBVisitData.setLockTaskType(reportBean.getProjectId() == null ? "NormalTask" : "PendingTask");
        // The report's visit ID is used as both the report ID and the project-store ID.
        mBVisitData.setProjectStoreId(reportBean.getBoutiqueVisitId());
        mBVisitData.setStatus(1);
        mBVisitData.setUserId(reportBean.getUserId());
        mBVisitData.setFlowDetailId(reportBean.getFlowDetailId());
        List<StoreBlueprintListData> storeBlueprintListData = reportBean.getStoreBlueprintList();
        if (storeBlueprintListData != null && storeBlueprintListData.size() > 0) {
            Blueprint[] blueprints = new Blueprint[storeBlueprintListData.size()];
            for (StoreBlueprintListData store : storeBlueprintListData) {
                Blueprint blueprint = new Blueprint();
                blueprint.setName(store.getName());
                blueprint.setUrl(store.getUrl());
                blueprint.setStoreId(store.getStoreId());
                blueprint.setId(store.getBlueprintId());
                // Blueprints are placed by their index in the report's list.
                blueprints[storeBlueprintListData.indexOf(store)] = blueprint;
            }
            mBVisitData.setBlueprints(blueprints);
        }
    }

    /**
     * 按键事件Dispatch
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //Back事件处理
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only a Back press in edit mode is consumed and turned into a confirmation; other
            // keys, and Back outside edit mode, go through normally.
            if (editReport) {//编辑返回
                showToastDialog();
                return true;
            } else {
                return super.dispatchKeyEvent(event);
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * 会弹框
     */
    private void showToastDialog() {
        // Confirming finishes the screen; cancelling does nothing and leaves it open.
        new HintDialog(CheckListPatrolActivity.this, R.style.customer_dialog, getString(com.syrevel.rpsdk.R.string.confirm_to_exit), null, null, false, false, new HintDialog.CallBackClickListener() {
            @Override
            public void setCancelClickListener() {
            }

            @Override
            public void setSureClickListener(String comment) {
                finish();
            }
        }).show();
    }

    /**
     * Plain string list for the category dialog, with the check icon hidden on every row.
     */
    private class Adapter extends BaseAdapter {

        /**
         * LayoutInflater类
         */
        private LayoutInflater mSelectLayoutInflater;
        /**
         * 项目附加集合
         */
        private List<String> stringList;

        Adapter(Context context, List<String> list) {
            mSelectLayoutInflater = LayoutInflater.from(context);
            this.stringList = list;
        }

        @Override
        public int getCount() {
            return stringList.size();
        }

        @Override
        public Object getItem(int i) {
            return stringList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder mHolder;
            // Rows are inflated once and reused through the Holder kept in the view's tag.
            if (view == null) {

                view = mSelectLayoutInflater.inflate(R.layout.dialog_dailylog_send_kindselect_item, null);
                mHolder = new Holder();
                mHolder.mTxtKind = (TextView) view.findViewById(R.id.dialog_dailylog_send_kindselect_item_kind);
                mHolder.mImgViewCheck = (ImageView) view.findViewById(R.id.dialog_dailylog_send_kindselect_item_check);
                mHolder.mImgViewCheck.setVisibility(View.GONE);
                view.setTag(mHolder);
            } else {

                mHolder = (Holder) view.getTag();
            }
            // Visibility, colour and text are set on every bind, since a reused row may come from
            // any position.
            mHolder.mImgViewCheck.setVisibility(View.GONE);
            mHolder.mTxtKind.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_three));
            mHolder.mTxtKind.setText(stringList.get(i));
            return view;
        }

        class Holder {
            TextView mTxtKind;
            ImageView mImgViewCheck;
        }
    }


    public RecyclerView getRecycleView() {
        return recyclerView;
    }


    /**
     * Removes the current camera fragment and adds the new one to the preview frame under its
     * class name; null only removes. It is tracked apart from searchFragment, so the camera and
     * search panels do not remove each other.
     */
    final void switchFragment(Fragment to) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.remove(currentFragment);
        }
        if (to != null) {
            transaction.add(R.id.frame_layout, to, to.getClass().getName());
        }
        currentFragment = to;
        transaction.commit();
    }

    /**
     * 切换fragment
     */
    public void searchFragment(Fragment fragment) {
        // Same swap for the search panel in check_view; passing null removes it and refreshes the
        // list.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (searchFragment != null) {
            transaction.remove(searchFragment);
        }
        if (fragment != null) {
            transaction.add(R.id.check_view, fragment, fragment.getClass().getName());
        }
        else {
            mPatrolItemAdapter.notifyDataSetChanged();
        }
        searchFragment = fragment;
        transaction.commit();
    }

    /**
     * 横竖屏监听
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the title and the checklist area and leaves frame_layout as it was;
        // portrait brings both back.
        boolean portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        orientationShow(portrait);
    }

    /**
     * 判断是横竖屏
     */
    private void orientationShow(boolean isPortrait) {
        if (isPortrait) {
            titleView.setVisibility(View.VISIBLE);
            check_view.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
            check_view.setVisibility(View.GONE);
        }
    }

    /**
     * 显示同步进度条
     */
    final void showDialog() {
        // A new dialog is created on each call, shown through the platform fragment manager rather
        // than the support one used for the fragments.
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");
    }

    /**
     * 隐藏同步进度条
     */
    private void dismissDialog() {
        // Skips closing while the activity is finishing or when the dialog is not showing.
        if (!isFinishing()) {
            if (syncProgress != null && syncProgress.getDialog() != null &&
                    syncProgress.getDialog().isShowing()) {
                syncProgress.dismiss();
            }
        }
    }

    @Override
    public void haveCamera(List<LongRangeModel> longRangeModel) {
        // Called once the camera fragment knows its cameras. With any camera it shows the frame;
        // with none it drops and removes the fragment, so the next icon tap creates it again. In
        // both cases the loading dialog is closed.
        if(longRangeModel!=null&&longRangeModel.size()>0){
            frame_layout.setVisibility(View.VISIBLE);
            camera_iv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_checklist_camera_up);
        }else {
            fragment = null;
            frame_layout.setVisibility(View.GONE);
            switchFragment(null);
            camera_iv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_checklist_camera_down);
        }
        dismissDialog();
    }

    public View getFrame_layout() {
        return frame_layout;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //加载未完成的数据
        if (mDbService != null && mBVisitData != null) {
            // Copies back only the comment and title of the saved entry with the same
            // project-store ID; items and marks are left as they are.
            List<UnFinishReport> unFinishReportList = mDbService.queryUnFinishReports("pendingTask");
            if (unFinishReportList != null && unFinishReportList.size() > 0) {
                for (UnFinishReport unfinishReport : unFinishReportList) {
                    // Saved entries are parsed one by one until a match is found.
                    BVisitData bVisitData = new Gson().fromJson(unfinishReport.getStrJson(), BVisitData.class);
                    if (bVisitData.getProjectStoreId().equals(mBVisitData.getProjectStoreId())) {
                        mBVisitData.setComment(bVisitData.getComment());
                        mBVisitData.setTitle(bVisitData.getTitle());
                        break;
                    }
                }
            }
        }
    }

    /**
     * 设置预览和完成按钮样式
     */
    public void setNextViewBackground() {
        TextView rightTextView = titleView.getRightTextView();
        // Orange means next can go on: no blanks, at least one mark other than N/A, and no failed
        // must-issue item without an issue; anything else is gray. hasDoNotPass(false) leaves the
        // item flags untouched.
        if (isExistEmpty() == 0 && !hasDoNotPass(false) && mBVisitData != null && mBVisitData.getbVisitCategories() != null) {
            rightTextView.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_all_corners_3_orange_df7033);
            preview_tv.setBackgroundResource(com.syrevel.rpsdk.R.color.orange_F06919);
        } else {
            rightTextView.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_all_corners_3_gray);
            preview_tv.setBackgroundResource(com.syrevel.rpsdk.R.color.white_percent_of_six);
        }
    }

    /**
     * 获取集合
     */
    public List<BVisitData.BVisitCategory.BVisitItem> getListData() {
        // Builds a new flat list of every category's items on each call, or returns an empty list
        // when there is no visit data.
        LinkedList<BVisitData.BVisitCategory.BVisitItem> mBVisitItems = new LinkedList<>();
        if (mBVisitData == null) return mBVisitItems;
        for (int i = 0; i < mBVisitData.getbVisitCategories().length; i++) {
            mBVisitItems.addAll(Arrays.asList(mBVisitData.getbVisitCategories()[i].getbVisitItems()));
        }
        return mBVisitItems;
    }

    //当前不对列表排序
    private void sort() {
    }
}
