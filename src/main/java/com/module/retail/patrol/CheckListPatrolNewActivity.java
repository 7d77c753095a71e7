/*
 * Runs the checklist patrol screen. It builds a BVisitData tree of categories and items, either
 * from the BVisitData intent extra or from a template fetched over HTTP; in edit mode it merges
 * that template with the report bean from CheckSubmitUtil. The tree's items are flattened into
 * patrolItemListBeans, which backs the RecyclerView adapter, so edits made through the adapter,
 * the level popup or child screens change the same item objects the tree holds. Before moving on
 * to the evaluation or report preview, next() validates every item and may offer to bulk-mark
 * blank ones. Template and visual-merchandising results arrive as messages that handleMessage
 * routes by handler. onPause stores the tree as JSON through DBUnFinishReportService.
 */
package com.module.retail.patrol;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.module.retail.annex.AnnexData;
import com.module.retail.annex.ChecklistAnnex;
import com.module.retail.annex.ChecklistAnnexActivity;
import com.module.retail.bean.LongRangeModel;
import com.module.retail.bean.TemplateNewDetailBean;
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
import com.syrevel.bo.entitys.NewVisual.GetMGuideListResponseObject;
import com.syrevel.bo.entitys.NewVisual.GuideManualList;
import com.syrevel.bo.entitys.Point;
import com.syrevel.bo.entitys.UnFinishReport;
import com.syrevel.bo.entitys.bvisiting.BVISITMARK;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.permision.StatusBarUtil;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.form.SubmitTableListActivity;
import com.syrevel.retailplus.form.TableUserDetail;
import com.syrevel.retailplus.form.TaskTableSingle2Activity;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.SearchHistory;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;
import com.syrevel.util.WindowUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Is the adapter's item listener, the form screen's save callback and the long-range camera
 * callback all at once, so those screens report back straight into the fields below.
 */
public class CheckListPatrolNewActivity extends BaseActivity implements ActivityInterface, Handler.Callback,
        CheckListPatrolIListNewAdapter.PatrolItemListener, TaskTableSingle2Activity.CheckListTableMsg,
        HaveLongRangeCamera {
    /**
     * Carries template-request results (what 1 success, 2 network failure, 3 non-200) to
     * setPatrolListData; handleMessage tells it apart from mVMHandler by comparing the message
     * target.
     */
    private HandlerHolder mPatrolListHandler;
    /**
     * Items currently shown, either every category or one filtered category; setProgress uses its
     * size as the progress denominator.
     */
    private LinkedList<BVisitData.BVisitCategory.BVisitItem> mBVisitItems;
    /**
     * The whole report tree. Starts as an empty instance and is replaced by the intent extra, or
     * refilled by initCategoryData when a template arrives.
     */
    BVisitData mBVisitData;
    /**
     * Backs the adapter. It is cleared and refilled in place, never reassigned, so every adapter
     * built from it shares this one list.
     */
    private List<BVisitData.BVisitCategory.BVisitItem> patrolItemListBeans;
    private TitleView titleView;

    /**
     * Read from the "Edit" intent extra. It switches the template endpoint to the versioned one,
     * makes back ask for confirmation, and opens form screens in mode 2 instead of 1.
     */
    boolean editReport;
    private TextView tvProgress;
    private TextView tvVendorType;
    private TextView change_expand_style_tv;
    private RecyclerView recyclerView;
    private CheckListPatrolIListNewAdapter mPatrolItemAdapter;
    /**
     * Kept so initCategoryData can turn the template categories into BVisitCategory objects after
     * the response handler stores them.
     */
    private List<TemplateNewDetailBean.CheckTemplateCategorysBean> templateDetails;// 接口返回的类目模板数据
    private CheckListReportBean reportBean;
    /**
     * Set by editTable and read by saveTableMsg when the form screen calls back, so the form lands
     * on the row that opened it; -1 until a form is opened.
     */
    private int tablePosition = -1;
    private View preview_tv;
    private DBUnFinishReportService mDbService;
    private View line_view;
    ImageView camera_iv;
    private View check_view;
    /**
     * 0 means items are folded and the button offers "expand all"; 1 means expanded and the button
     * offers "fold all". It is mirrored into mBVisitData and the adapter whenever it changes.
     */
    private int expandStyle = 0;
    private ImageView iv_search;
    /**
     * Non-null while the search overlay is attached to check_view; popupWindowDone hands level
     * choices to it instead of the main list while it is set.
     */
    private SearchHistoryFragment searchFragment;
    private ImageView annex_iv;
    /**
     * Checklist attachments from getChecklistAnnex; together with vmAnnexList it decides whether
     * annex_iv is visible.
     */
    private List<ChecklistAnnex> checklistAnnexList;
    private GuideManualList[] vmAnnexList;
    private Handler mVMHandler;
    /**
     * Category filter; the inspection_all_category string means every category. It starts empty
     * and is set before each setFilterItemData call.
     */
    private String mCategorySelected = "";
    View frame_layout;
    /**
     * Progress dialog opened by showDialog and closed by dismissDialog once haveCamera reports.
     */
    private CancelProgressFragment syncProgress;

    /**
     * Puts no extras, so initData finds no BVisitData in view mode and finishes the screen
     * straight away.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CheckListPatrolNewActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passes visitDataType 1, so initData uses the categories already inside bVisitData when there
     * are any, instead of downloading the template.
     */
    public static void start(Context context, BVisitData bVisitData) {
        start(context, bVisitData, 1);
    }

    /**
     * A visitDataType of 0 makes initData always request the template by id, even when bVisitData
     * already holds categories.
     */
    public static void start(Context context, BVisitData bVisitData, int visitDataType) {
        Intent intent = new Intent(context, CheckListPatrolNewActivity.class);
        intent.putExtra("BVisitData", bVisitData);
        intent.putExtra("VisitDataType", visitDataType);
        context.startActivity(intent);
    }

    /**
     * Request code for the issue editor; onActivityResult tells it apart from the leave-note
     * screen, which uses request code 1.
     */
    private static final int REQUEST_CODE_QUESTION = 104;

    /**
     * The handlers exist before onCreate, so requests started from initData always have a target
     * for their result messages.
     */
    public CheckListPatrolNewActivity() {
        this.patrolItemListBeans = new ArrayList<>();
        this.mBVisitData = new BVisitData();
        this.mPatrolListHandler = new HandlerHolder(this);
        mVMHandler = new HandlerHolder(this);
    }

    /**
     * findView must come first, since initData and addAction write to the views and adapter it
     * looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.check_list_patrol);
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        this.tvVendorType = findViewById(R.id.tv_vendor_type);
        this.titleView = findViewById(R.id.title_view);
        this.tvProgress = findViewById(R.id.tv_progress);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        this.change_expand_style_tv = (TextView) findViewById(R.id.change_expand_style_tv);
        // With nested scrolling off, the list does not pass scroll gestures to an enclosing
        // scrolling parent.
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // An adapter over an empty list is attached at once so the RecyclerView has one before
        // data arrives; setBVisitItemData and setFilterItemData replace it later.
        this.mPatrolItemAdapter = new CheckListPatrolIListNewAdapter(new ArrayList<>(), this);
        this.recyclerView.setAdapter(this.mPatrolItemAdapter);
        ((SimpleItemAnimator) this.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        preview_tv = findViewById(R.id.preview_tv);
        // The preview button is shown only when the global Control says preview is enabled.
        if (Control.getControl().isBVPreview()) {
            preview_tv.setVisibility(View.VISIBLE);
        } else {
            preview_tv.setVisibility(View.GONE);
        }
        check_view = findViewById(R.id.check_view);
        camera_iv = findViewById(R.id.camera_iv);
        line_view = findViewById(com.pelrinex.salesreport.R.id.line_view);
        frame_layout = findViewById(R.id.frame_layout);
        iv_search = findViewById(R.id.iv_search);
        annex_iv = findViewById(R.id.annex_iv);
    }

    @Override
    public boolean moveDatabaseFrom(Context context, String name) {
        return super.moveDatabaseFrom(context, name);
    }

    /**
     * Chooses where items come from. Edit mode uses the report bean's template; view mode uses the
     * BVisitData extra. It then sizes the camera frame and syncs the expand style with the saved
     * preference.
     */
    @Override
    public void initData() {
        // Cleared first so attachment lists left by an earlier checklist are not shown for this
        // one.
        AnnexData.clear();
        editReport = getIntent().getBooleanExtra("Edit", false);
        // In edit mode, mBVisitData stays the constructor's empty instance until the template
        // response builds the categories and setEditData fills them in.
        if (editReport) {
            reportBean = CheckSubmitUtil.getReportBean();
            this.titleView.setTitleText(reportBean.getTemplateName());
            String strTemplateId = reportBean.getTemplateId();
            if (!TextUtils.isEmpty(strTemplateId)) {
                requestPatrolList(strTemplateId);
            }
        } else {
            // In this mode the BVisitData extra is needed; without it there is nothing to fill and
            // the screen closes.
            this.mBVisitData = (BVisitData) this.getIntent().getSerializableExtra("BVisitData");
            if (this.mBVisitData == null) {
                this.mBVisitData = new BVisitData();
                finish();
                return;
            }

            // A visit locked as "PendingTask" is checked by ReportValid as soon as the screen
            // opens.
            if (!TextUtils.isEmpty(mBVisitData.getLockTaskType())) {
                if (mBVisitData.getLockTaskType().equals("PendingTask")) {
                    new ReportValid().requestValid(mBVisitData, this, null, null);
                }
            }


            // 0 is the default when the extra is missing, which forces a template download below.
            int visitDataType = getIntent().getIntExtra("VisitDataType", 0);
            // Only this branch creates mDbService, so edit mode never saves drafts in onPause or
            // saveTableMsg.
            mDbService = new DBUnFinishReportService(this);

            this.titleView.setTitleText(mBVisitData.getTemplateName());
             // A non-zero type with categories already present shows them as they are, stores the
             // project store id and store GPS, and loads attachments. Without categories it falls
             // back to downloading the template.
             if (visitDataType != 0) {
                 if (mBVisitData.getbVisitCategories() != null && mBVisitData.getbVisitCategories().length > 0) {
                     setBVisitItemData();
                     SharedPreferencesUtil.saveProjectStoreId(mBVisitData.getProjectStoreId());
                     OnLineStatics.setStoreGPS(mBVisitData.getStoreGPS());
                     getAnnexData();
                 } else {
                     String strTemplateId = mBVisitData.getTemplateId();
                     if (!TextUtils.isEmpty(strTemplateId)) {
                         requestPatrolList(strTemplateId);
                     }
                 }
            } else {
                String strTemplateId = this.mBVisitData.getTemplateId();
                if (!TextUtils.isEmpty(strTemplateId)) {
                    this.requestPatrolList(strTemplateId);
                }
            }
            // 显示相机图标
            if (mBVisitData.getCameraCount() > 0) {
                line_view.setVisibility(View.VISIBLE);
                camera_iv.setVisibility(View.VISIBLE);
            } else {
                line_view.setVisibility(View.GONE);
                camera_iv.setVisibility(View.GONE);
            }
        }
        // Runs in both modes, so the camera frame's weight is set before any camera fragment is
        // attached.
        setSurfaceViewWH();

        // The saved preference wins over the visit's own style. For example, visit style 0 with
        // saved style 1 ends with expandStyle 1 and every listed item expanded.
        if (mBVisitData != null) {
            int cacheExpandStyle = SharedPreferencesUtil.getChecklistTemplateStyle();
            this.expandStyle = mBVisitData.getExpandStyle();
            this.mPatrolItemAdapter.setExpandStyle(this.expandStyle);
            if (cacheExpandStyle != expandStyle) {
                this.expandStyle = cacheExpandStyle;
                mBVisitData.setExpandStyle(this.expandStyle);
                this.mPatrolItemAdapter.setExpandStyle(this.expandStyle);
                if (this.patrolItemListBeans != null && this.patrolItemListBeans.size() > 0) {
                    for (BVisitData.BVisitCategory.BVisitItem item : this.patrolItemListBeans
                    ) {
                        item.setExpanded(expandStyle == 1);
                    }
                    this.mPatrolItemAdapter.notifyDataSetChanged();
                }
            }
        }

        // The button shows the action the next tap will take, not the current state.
        if (expandStyle == 0) {
            change_expand_style_tv.setText(com.syrevel.rpsdk.R.string.checklist_expand_style);
            change_expand_style_tv.setCompoundDrawablesWithIntrinsicBounds(com.syrevel.rpsdk.R.drawable.icon_bv_expandall_xxh, 0, 0, 0);
        } else {
            change_expand_style_tv.setText(com.syrevel.rpsdk.R.string.checklist_close_style);
            change_expand_style_tv.setCompoundDrawablesWithIntrinsicBounds(com.syrevel.rpsdk.R.drawable.icon_bv_foldall_xxh, 0, 0, 0);
        }

        // Each tap flips the style, updates the adapter, BVisitData and every listed item, then
        // saves it so later template loads start in the same style.
        change_expand_style_tv.setOnClickListener(v -> {
            if (expandStyle == 0) {
                expandStyle = 1;
                mBVisitData.setExpandStyle(1);
                this.mPatrolItemAdapter.setExpandStyle(expandStyle);
                change_expand_style_tv.setText(com.syrevel.rpsdk.R.string.checklist_close_style);
                change_expand_style_tv.setCompoundDrawablesWithIntrinsicBounds(com.syrevel.rpsdk.R.drawable.icon_bv_foldall_xxh, 0, 0, 0);
                if (patrolItemListBeans != null && patrolItemListBeans.size() > 0) {
                    for (BVisitData.BVisitCategory.BVisitItem item : patrolItemListBeans
                            ) {
                        item.setExpanded(expandStyle == 1);
                    }
                    this.mPatrolItemAdapter.notifyDataSetChanged();
                }
            } else {
                expandStyle = 0;
                mBVisitData.setExpandStyle(expandStyle);
                this.mPatrolItemAdapter.setExpandStyle(expandStyle);
                change_expand_style_tv.setText(com.syrevel.rpsdk.R.string.checklist_expand_style);
                change_expand_style_tv.setCompoundDrawablesWithIntrinsicBounds(com.syrevel.rpsdk.R.drawable.icon_bv_expandall_xxh, 0, 0, 0);
                if (patrolItemListBeans != null && patrolItemListBeans.size() > 0) {
                    for (BVisitData.BVisitCategory.BVisitItem item : patrolItemListBeans
                            ) {
                        item.setExpanded(expandStyle == 1);
                    }
                    this.mPatrolItemAdapter.notifyDataSetChanged();
                }
            }
            SharedPreferencesUtil.saveChecklistTemplateStyle(expandStyle);
        });
    }

    /**
     * Gives frame_layout a LinearLayout weight so the camera area fills a set share of the height
     * below the title.
     */
    private void setSurfaceViewWH() {
        int statusBar = StatusBarUtil.getStatusBarHeight(this);
        int bodyRealHeight = WindowUtils.getWindowHeight();

        // The top margin is 50dp plus the status bar height, which is also passed through dipTopx.
        int barrageTopMargin = PxAndDip.dipTopx(this, 50) + PxAndDip.dipTopx(this, statusBar);

        int realHeight = bodyRealHeight - barrageTopMargin;

        double realWidth = WindowUtils.getWindowWidth();

        // The frame's wanted height is the window width scaled by (1080 + 80dp) / 1920.
        double widthRealHeight = realWidth * (1080 + PxAndDip.dipTopx(this, 80)) / 1920;

        double widthReal = widthRealHeight / realHeight;

        // A weight w = r/(1-r) gives share r of the space against a sibling of weight 1. For
        // example, r = 0.4 gives w ≈ 0.667; an r above 1 gives a negative weight, which is
        // replaced by 0.8.
        double weight = widthReal / (1 - widthReal);

        if (weight < 0) {
            weight = 0.8;
        }


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                (float) weight);
        frame_layout.setLayoutParams(params);
    }


    @Override
    public void addAction() {
        // Back asks first while a report is edited; the title button calls next(0) and the
        // preview button next(1); the category list starts with "All(done/total)".
        this.titleView.setOnBackClickListener(new CheckListPatrolNewActivity$1(this));
        this.titleView.setRightTextListener(new CheckListPatrolNewActivity$2(this));
        this.preview_tv.setOnClickListener(new CheckListPatrolNewActivity$3(this));
        this.tvVendorType.setOnClickListener(new CheckListPatrolNewActivity$4(this));
        camera_iv.setOnClickListener(new CheckListPatrolNewActivity$5(this));

        // Each tap builds a new search overlay; searchFragment removes any overlay already shown
        // before adding the new one.
        iv_search.setOnClickListener(v -> {
            final SearchHistoryFragment fragment = new SearchHistoryFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("search_history", SearchHistory.checklist_Patrol);
            fragment.setArguments(bundle);
            searchFragment(fragment);
        });

        // The annex screen reads its input from AnnexData's static setters, so they must be filled
        // before startActivity.
        annex_iv.setOnClickListener(v -> {
            AnnexData.setIsOpenVMAttachment(mBVisitData.isOpenVMAttachment());
            AnnexData.setChecklistAnnexList(checklistAnnexList);
            AnnexData.setVmAnnexList(vmAnnexList);
            startActivity(new Intent(this, ChecklistAnnexActivity.class));
        });
    }

    /**
     * Shared by the title's right action (request 0, which opens the evaluation) and the preview
     * button (request 1, which opens the report preview).
     */
    final void next(int request) {
        // Closes any search overlay first; searchFragment(null) also refreshes the list so edits
        // made in the overlay show up.
        searchFragment(null);
        // Flags from isExistEmpty: [0] a blank item may pass, [1] it may fail, [2] it may be N/A,
        // [3] some item is blank, and [4] the overall state 0–3.
        int[] ints = isExistEmpty();
        // State 3 means nothing is blank and nothing has an answer other than N/A, and such a
        // report is refused.
        if (ints[4] == 3) {
            ToastUtil.showShortToast(this, getString(com.syrevel.rpsdk.R.string.checklist_allnone_unsubmit_report));
            return;
        }
        // When blanks exist and the template allows one-pass, a bottom sheet offers to mark them
        // all. "Pass" needs flag [0]; "N/A" needs flag [2] and at least one answered item (state
        // 2). Cancel is always the last option.
        if (ints[3] == 1) {
            List<String> list = new ArrayList<>();
            if ((ints[0] == 1 || ints[2] == 1) && mBVisitData.isOnePass()) {
                if (ints[0] == 1 && mBVisitData.isOnePass()) {
                    list.add(getString(com.syrevel.rpsdk.R.string.Mark_them_as_pass));
                }
                if (ints[2] == 1 && ints[4] == 2) {
                    list.add(getString(com.syrevel.rpsdk.R.string.Mark_them_as_na));
                }
                list.add(getResources().getString(com.syrevel.rpsdk.R.string.quit_enterprise_cancel));
                // The option is recognised by comparing its label with the same string resources,
                // so labels and checks must use the same ids.
                BottomSheetDialogUtils.show(this, getResources().getString(com.syrevel.rpsdk.R.string.There_are_blank_items_You_want_to), list, (view, position) -> {
                    String clickName = list.get(position);
                    if (clickName.equals(getString(com.syrevel.rpsdk.R.string.Mark_them_as_pass))) {
                        setItemState(BVISITMARK.BVISITMARK_YES);
                    } else if (clickName.equals(getString(com.syrevel.rpsdk.R.string.Mark_them_as_na))) {
                        setItemState(BVISITMARK.BVISITMARK_NONE);
                    }
                    setProgress();
                });
            } else {
                statusEmptyErrorToast();
                mCategorySelected = getString(com.syrevel.rpsdk.R.string.inspection_all_category);
                setFilterItemData(-1);

                List<BVisitData.BVisitCategory.BVisitItem> data = mPatrolItemAdapter.getData();

                for (BVisitData.BVisitCategory.BVisitItem item : data) {
                    if (item.isShowErrorToast()) {
                        // smoothScrollToPosition starts the motion and scrollToPositionWithOffset
                        // then pins the flagged item to the top at once.
                        recyclerView.smoothScrollToPosition(data.indexOf(item));
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(data.indexOf(item), 0);
                        break;
                    }
                }

                ToastUtil.showShortToast(CheckListPatrolNewActivity.this, this.getString(com.syrevel.rpsdk.R.string.checklist_error_page_toast));
            }
        } else {
            // With no blanks left, the full rule check runs with errors shown; any failure lands
            // the user on the first failing item the same way.
            if (!itemCanNext(true)) {
                mCategorySelected = getString(com.syrevel.rpsdk.R.string.inspection_all_category);
                setFilterItemData(-1);

                List<BVisitData.BVisitCategory.BVisitItem> data = mPatrolItemAdapter.getData();

                for (BVisitData.BVisitCategory.BVisitItem item : data) {
                    if (item.isShowErrorToast()) {
                        recyclerView.smoothScrollToPosition(data.indexOf(item));
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(data.indexOf(item), 0);
                        break;
                    }
                }

                ToastUtil.showShortToast(CheckListPatrolNewActivity.this, this.getString(com.syrevel.rpsdk.R.string.checklist_error_page_toast));
            } else {

                // Copies each listed item's mark and count into the tree before it is handed to
                // the next screen. Request 0 opens the evaluation screen; any other value opens
                // the report preview.
                dataInput();
                if (mBVisitData != null && mBVisitData.getbVisitCategories() != null) {
                    if (request == 0) {
                        CheckListEvaluationActivity.start(this, mBVisitData, editReport);
                    } else {
                        CheckListReportNewActivity.start(this, mBVisitData, editReport);
                    }
                }
            }
        }
    }

    /**
     * Validates every item; when errors are shown, items without an error are collapsed.
     */
    private boolean itemCanNext(boolean isShowError) {
        boolean canNext = true;
        BVisitData.BVisitCategory[] categories = mBVisitData.getbVisitCategories();
        if (categories != null) {

            for (BVisitData.BVisitCategory category : categories) {
                BVisitData.BVisitCategory.BVisitItem[] items = category.getbVisitItems();
                for (BVisitData.BVisitCategory.BVisitItem item : items) {
                    // canNext is passed through every call, so one failing item keeps it false
                    // while the other items still get their own error text.
                    canNext = (boolean) itemIsErrorToast(item, isShowError, canNext, 0);
                }
            }

            // After a failed check, items with no error are folded, which leaves only the failing
            // ones open.
            if (!canNext && isShowError) {
                for (BVisitData.BVisitCategory category : categories) {
                    BVisitData.BVisitCategory.BVisitItem[] items = category.getbVisitItems();
                    for (BVisitData.BVisitCategory.BVisitItem item : items) {
                        if (!item.isShowErrorToast()) {
                            item.setExpanded(false);
                        }
                    }
                }
            }

        }
        return canNext;
    }

    /**
     * Flags every blank item as "must edit" and expands it. Every other item has its flag cleared
     * and is folded, so earlier errors vanish.
     */
    private void statusEmptyErrorToast() {
        BVisitData.BVisitCategory[] categories = mBVisitData.getbVisitCategories();
        if (categories != null) {
            for (BVisitData.BVisitCategory category : categories) {
                BVisitData.BVisitCategory.BVisitItem[] items = category.getbVisitItems();
                for (BVisitData.BVisitCategory.BVisitItem item : items) {
                    if (item.getBvisitmark().equals(BVISITMARK.BVISITMARK_EMPTY)) {
                        item.setExpanded(true);
                        item.setShowErrorToast(true);
                        item.setErrorString(getString(com.syrevel.rpsdk.R.string.checklist_must_edit));
                    } else {
                        item.setExpanded(false);
                        item.setShowErrorToast(false);
                    }
                }
            }
        }
    }

    /**
     * Checks one item. With showToast true, it records each failure on the item and carries on,
     * returning canNext for type 0 and null otherwise. With showToast false, it stops at the first
     * failure and returns false for type 0 or the message for other types. With no failure, it
     * returns canNext for type 0 and null otherwise.
     */
    public Object itemIsErrorToast(BVisitData.BVisitCategory.BVisitItem item, boolean showToast, boolean canNext, int type) {
        // Only the flag is reset; the old error string stays until a later failure replaces it.
        if (showToast) {
            item.setShowErrorToast(false);
        }

        int scoreType = item.getScoreType();
        // Items marked N/A skip the score checks but still go through the image, issue and form
        // checks below.
        if (item.getBvisitmark() != BVISITMARK.BVISITMARK_NONE) {
            if (scoreType == 3) {   // 数值类分数
                String currentScore = item.getNewScore();
                float maxScore = item.getMaxScore();
                float minScore = item.getMinScore();
                if (currentScore != null && !currentScore.equals("")) {
                    // Splits on a literal dot to count decimals: "3.456" with placeValue 2 has
                    // three decimals and fails. In showToast mode the range check still runs
                    // afterwards.
                    String[] decimalLimit = currentScore.split("\\.");

                    if (decimalLimit.length > 1 && decimalLimit[1].length() > item.getPlaceValue()) {
                        if (showToast) {
                            item.setExpanded(true);
                            item.setShowErrorToast(true);
                            item.setErrorString(getString(com.syrevel.rpsdk.R.string.check_list_decimal_limit));
                            canNext = false;
                        } else {
                            if (type != 0) {
                                return getString(com.syrevel.rpsdk.R.string.check_list_decimal_limit);
                            } else {
                                return false;
                            }
                        }
                    }

                    double scoreDouble;
                    // Text that does not parse becomes 0 and is then range-checked like a real
                    // entry.
                    // A decimal is read as a float, as the bounds are, so a score equal to a
                    // maximum such as 9.99 is not taken for one above it.
                    try {
                        if (currentScore.contains(".")) {
                            scoreDouble = Float.parseFloat(currentScore);
                        } else {
                            scoreDouble = Integer.parseInt(currentScore);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        scoreDouble = 0;
                    }

                    // Both bounds are inclusive. With min 0 and max 10, "10" passes and "10.5"
                    // fails.
                    if (scoreDouble < minScore || scoreDouble > maxScore) {
                        if (showToast) {
                            item.setExpanded(true);
                            item.setShowErrorToast(true);
                            item.setErrorString(getString(com.syrevel.rpsdk.R.string.checklist_score_not_allow));
                            canNext = false;
                        } else {
                            if (type != 0) {
                                return getString(com.syrevel.rpsdk.R.string.checklist_score_not_allow);
                            } else {
                                return false;
                            }
                        }
                    }
                } else {
                    if (showToast) {
                        item.setExpanded(true);
                        item.setShowErrorToast(true);
                        item.setErrorString(getString(com.syrevel.rpsdk.R.string.checklist_must_edit));
                        canNext = false;
                    } else {
                        if (type != 0) {
                            return getString(com.syrevel.rpsdk.R.string.checklist_must_edit);
                        } else {
                            return false;
                        }
                    }
                }
            } else if (scoreType == 2) { // 等级别名称类分数
                String currentScore = item.getNewScore();
                String currentSelIndex = item.getNewSelectIndex();
                List<TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean> levels = item.getItemScoreLevels();

                if (levels != null && currentSelIndex != null && currentScore != null && !currentScore.equals("")) {
                    int selIndex = Integer.parseInt(currentSelIndex);

                    for (TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean levelsBean : levels) {
                        if (levelsBean.getLevel() == selIndex && levelsBean.isIsMinimum()) {
                            double scoreDouble;
                            try {
                                if (currentScore.contains(".")) {
                                    scoreDouble = Double.parseDouble(currentScore);
                                } else {
                                    scoreDouble = Integer.parseInt(currentScore);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                scoreDouble = 0;
                            }
                            if (scoreDouble >= levelsBean.getScore()) {
                                if (showToast) {
                                    item.setExpanded(true);
                                    item.setShowErrorToast(true);
                                    item.setErrorString(getString(com.syrevel.rpsdk.R.string.checklist_score_not_allow));
                                    canNext = false;
                                } else {
                                    if (type != 0) {
                                        return getString(com.syrevel.rpsdk.R.string.checklist_score_not_allow);
                                    } else {
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (showToast) {
                        item.setExpanded(true);
                        item.setShowErrorToast(true);
                        item.setErrorString(getString(com.syrevel.rpsdk.R.string.checklist_must_edit));
                        canNext = false;
                    } else {
                        if (type != 0) {
                            return getString(com.syrevel.rpsdk.R.string.checklist_must_edit);
                        } else {
                            return false;
                        }
                    }
                }
            }
        }

        // Images are counted across all leave notes. For example, 3 required and two notes with
        // one image each gives 2, which fails with the count put into the message.
        int requiredImgNumber = item.getRequiredImgNumber();
        ArrayList<LeaveNote> leaveNotes = item.getLeaveNotes();
        int mediaCount = 0;
        if (leaveNotes != null) {
            for (LeaveNote note : leaveNotes) {
                Media[] leaveNoteImgs = note.getLeaveNoteImgs();
                if (leaveNoteImgs != null) {
                    mediaCount += leaveNoteImgs.length;
                }
            }
        }

        if (requiredImgNumber > mediaCount) {
            String string = String.format(getString(com.syrevel.rpsdk.R.string.checklist_submit_pic_count), requiredImgNumber);
            if (showToast) {
                item.setExpanded(true);
                item.setShowErrorToast(true);
                item.setErrorString(string);
                canNext = false;
            } else {
                if (type != 0) {
                    return string;
                } else {
                    return false;
                }
            }
        }

        // isTip marks a passed item scored below the best possible, which then needs an issue like
        // a failed item. Pass/fail items (type 0) never set it.
        boolean isTip = false;
        if (item.getBvisitmark() == BVISITMARK.BVISITMARK_YES && scoreType != 0) {
            List<TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean>
                    levels = item.getItemScoreLevels();
            String newSelectScore = item.getNewScore();
            if (newSelectScore != null && !newSelectScore.equals("")) {
                double itemScore = 0;
                // For progressive items the stored score is a level number. Its level's score is
                // compared with the highest level score: scores 0, 5 and 10 with the level worth 5
                // selected set isTip. A level that is not found leaves selectScore 0.
                if (scoreType == 1) {
                    double selectScore = 0;

                    for (TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean levelsBean : levels) {
                        if (levels.indexOf(levelsBean) == 0) {
                            itemScore = levelsBean.getScore();
                        } else {
                            itemScore = Math.max(itemScore, levelsBean.getScore());
                        }
                        if (levelsBean.getLevel() == Integer.parseInt(newSelectScore)) {
                            selectScore = levelsBean.getScore();
                        }
                    }
                    isTip = itemScore > selectScore;
                } else if (scoreType == 2) {
                    // Level-name items compare the entered score with the highest level score:
                    // scores up to 80 with "75" entered set isTip.
                    for (TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean levelsBean : levels) {
                        if (levels.indexOf(levelsBean) == 0) {
                            itemScore = levelsBean.getScore();
                        } else {
                            itemScore = Math.max(itemScore, levelsBean.getScore());
                        }
                    }
                    if (newSelectScore.contains(".")) {
                        isTip = itemScore > Double.parseDouble(newSelectScore);
                    } else {
                        isTip = itemScore > Integer.parseInt(newSelectScore);
                    }
                } else {
                    // The score is read as a float, as the maximum is, so a score equal to a
                    // maximum such as 5.55 is not taken for one below it.
                    itemScore = item.getMaxScore();
                    if (newSelectScore.contains(".")) {
                        isTip = itemScore > Float.parseFloat(newSelectScore);
                    } else {
                        isTip = itemScore > Integer.parseInt(newSelectScore);
                    }
                }
            }
        }

        // A failed item, or a passed one flagged by isTip, must carry at least one issue when the
        // template marks the question as required.
        if (item.getBvisitmark() == BVISITMARK.BVISITMARK_NO || isTip) {
            boolean isRequired = item.isRequiredQuestion();
            List<Issue> issues = item.getIssues();
            if (isRequired && (issues == null || issues.size() == 0)) {
                if (showToast) {
                    item.setExpanded(true);
                    item.setShowErrorToast(true);
                    item.setErrorString(getString(com.syrevel.rpsdk.R.string.checklist_edit_question));
                    canNext = false;
                } else {
                    if (type != 0) {
                        return getString(com.syrevel.rpsdk.R.string.checklist_edit_question);
                    } else {
                        return false;
                    }
                }
            }
        }

        // 判断表单

        if (item.getTABLEConditionID() != null
                && !item.getTABLEConditionID().equals("0")
                && (item.getTableUserDetail() == null || item.getTableUserDetail().getUserFromList() == null ||
                item.getTableUserDetail().getUserFromList().size() == 0)
                && item.getTaskId() == null) {
            // An item linked to a form (condition id set and not "0") fails unless it has entries
            // from the form screen or a task id; in edit mode setEditData fills the task id.
            if (showToast) {
                item.setExpanded(true);
                item.setShowErrorToast(true);
                item.setErrorString(getString(com.syrevel.rpsdk.R.string.checklist_edit_form));

                canNext = false;
            } else {
                if (type != 0) {
                    return getString(com.syrevel.rpsdk.R.string.checklist_edit_form);
                } else {
                    return false;
                }
            }
        }

        // Non-zero types get null when nothing failed, so callers read a String result as the
        // first error message.
        if (type == 0) {
            return canNext;
        }

        return null;
    }

    /**
     * Bulk-marks blank items only; answered and N/A items stay as they are. The visit status
     * becomes 1 first. Positions are taken from the flattened tree in category order.
     */
    private void setItemState(BVISITMARK bvisitmark) {
        mBVisitData.setStatus(1);
        LinkedList<BVisitData.BVisitCategory.BVisitItem> itemList = new LinkedList<>();
        for (int i = 0; i < mBVisitData.getbVisitCategories().length; i++) {
            itemList.addAll(Arrays.asList(mBVisitData.getbVisitCategories()[i].getbVisitItems()));
        }
        for (int i = 0; i < itemList.size(); i++) {

            BVisitData.BVisitCategory.BVisitItem item = itemList.get(i);

            if (item.getBvisitmark().equals(BVISITMARK.BVISITMARK_EMPTY)) {
                // N/A is applied only when the item has a non-zero result status and 4 is among
                // its allowed statuses.
                if (bvisitmark == BVISITMARK.BVISITMARK_NONE) {
                    int statusScore = item.getResultStatus();
                    int[] resultStatuss = item.getResultStatuss();
                    if (statusScore != 0) {
                        for (int jj : resultStatuss) {
                            if (jj == 4) {
                                item.setBvisitmark(BVISITMARK.BVISITMARK_NONE);
                                item.setCount(true);
                                mPatrolItemAdapter.notifyItemChanged(i);
                            }
                        }
                    }
                } else if (bvisitmark == BVISITMARK.BVISITMARK_YES) {
                    int scoreType = item.getScoreType();
                    if (scoreType == 3) {   // 数值类分数
                        int statusScore = item.getResultStatus();
                        int[] resultStatuss = item.getResultStatuss();
                        if (statusScore != 0) {
                            // For numeric items, pass needs status 1 among the allowed statuses. A
                            // missing score then defaults as described below.
                            for (int jj : resultStatuss) {
                                if (jj == 1) {
                                    item.setBvisitmark(BVISITMARK.BVISITMARK_YES);
                                    // 通过
                                    if (item.getNewScore() == null) {
                                        float maxScore = item.getMaxScore();
                                        int placeValue = item.getPlaceValue();
                                        // A missing score defaults to maxScore cut down to
                                        // placeValue decimals. The float's own text is read, so
                                        // 9.99f gives "9.9" with placeValue 1 and "9.99" with
                                        // placeValue 2, and 10f with placeValue 0 gives "10".
                                        BigDecimal decimal = new BigDecimal(String.valueOf(maxScore));
                                        item.setNewScore(decimal.setScale(placeValue, BigDecimal.ROUND_DOWN).toString());
                                    }
                                    mPatrolItemAdapter.notifyItemChanged(i);
                                }
                            }
                        }
                    } else if (scoreType == 0) {            // 通过不通过分数
                        List<TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean> levels =
                                item.getItemScoreLevels();
                        if (levels != null) {

                            for (int jj = 0; jj < levels.size(); jj++) {
                                TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean levelsBean =
                                        levels.get(jj);
                                if (levelsBean.getResultStatus() == 1) {
                                    item.setBvisitmark(BVISITMARK.BVISITMARK_YES);
                                    item.setCount(true);
                                    if (levelsBean.getLevel() == 1) {
                                        item.setNewScore("0");
                                    } else {
                                        item.setNewScore("1");
                                    }
                                    mPatrolItemAdapter.notifyItemChanged(i);
                                }
                            }
                        }
                    } else if (scoreType == 1) {            // 递进类分数
                        List<TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean> levels
                                = item.getItemScoreLevels();
                        item.isRequired();
                        if (levels != null) {
                            int maxIndex = -1;
                            double mScore = 0;
                            for (int jj = 0; jj < levels.size(); jj++) {
                                TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean levelsBean =
                                        levels.get(jj);
                                double score = levelsBean.getScore();
                                if (levelsBean.getResultStatus() == 1) {
                                    if (maxIndex == -1 || mScore < score) {
                                        maxIndex = jj;
                                        mScore = score;
                                    }
                                }
                            }

                            if (maxIndex > -1) {
                                item.setBvisitmark(BVISITMARK.BVISITMARK_YES);
                                item.setCount(true);
                                item.setNewScore("" + levels.get(maxIndex).getLevel());
                                mPatrolItemAdapter.notifyItemChanged(i);
                            }
                        }
                    } else {  // 等级别名称类分数
                        List<TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean>
                                levels = item.getItemScoreLevels();
                        if (levels != null) {
                            int maxIndex = -1;
                            double mScore = 0;

                            for (int jj = 0; jj < levels.size(); jj++) {
                                TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean levelsBean =
                                        levels.get(jj);
                                double score = levelsBean.getScore();
                                if (levelsBean.getResultStatus() == 1) {
                                    if (maxIndex == -1 || mScore < score) {
                                        maxIndex = jj;
                                        mScore = score;
                                    }
                                }
                            }

                            if (maxIndex > -1) {
                                item.setBvisitmark(BVISITMARK.BVISITMARK_YES);
                                item.setCount(true);
                                item.setNewSelectIndex("" + levels.get(maxIndex).getLevel());
                                if (levels.get(maxIndex).isIsMinimum()) {
                                    item.setNewScore(null);
                                } else {
                                    item.setNewScore("" + levels.get(maxIndex).getScore());
                                }
                                mPatrolItemAdapter.notifyItemChanged(i);
                            }
                        }
                    }
                }
            }
        }
        // The per-row notifications above are followed by a full refresh, so rows whose positions
        // differ from tree order are redrawn too.
        mPatrolItemAdapter.notifyDataSetChanged();
    }

    /**
     * Each label must contain "("; its text before the last "(" becomes the filter, so
     * "Display(3/5)" selects "Display". Without "(", lastIndexOf gives -1 and substring throws.
     */
    final void showKindDialog(final List<String> items) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_dailylog_send_kindselect, null);
        final Dialog mApproveDialog = new Dialog(this, R.style.dialog);
        mApproveDialog.setContentView(view);
        mApproveDialog.setCanceledOnTouchOutside(true);
        mApproveDialog.show();
        ListView mListView = (ListView) view.findViewById(R.id.dialog_dailylog_send_kindselect_liv);
        Adapter adapter = new Adapter(this, items);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener((parent, itemView, position, id) -> {
            mCategorySelected = items.get(position);
            mCategorySelected = mCategorySelected.substring(0, mCategorySelected.lastIndexOf("("));
            setFilterItemData(position);
            mApproveDialog.dismiss();
        });
    }

    /**
     * Rebuilds the shown items for mCategorySelected. Index is the dialog row, and row 0 is "All",
     * so category i matches row i+1 and must also match by name. For example, row 2 picks category
     * 1.
     */
    private void setFilterItemData(int index) {

        if (mBVisitData == null) {
            return;
        }

        mBVisitItems = new LinkedList<>();
        if (!mCategorySelected.equals(getString(com.syrevel.rpsdk.R.string.inspection_all_category))) {
            for (int i = 0; i < mBVisitData.getbVisitCategories().length; i++) {
                if (mCategorySelected.equals(mBVisitData.getbVisitCategories()[i].getCategoryName()) && index - 1 == i) {
                    mBVisitItems.addAll(Arrays.asList(mBVisitData.getbVisitCategories()[i].getbVisitItems()));
                    break;
                }
            }
        } else {
            for (int i = 0; i < mBVisitData.getbVisitCategories().length; i++) {
                mBVisitItems.addAll(Arrays.asList(mBVisitData.getbVisitCategories()[i].getbVisitItems()));
            }
        }

        // The list is refilled in place and given to a new adapter, which resets the scroll
        // position and the adapter's own state.
        if (patrolItemListBeans.size() > 0) {
            patrolItemListBeans.clear();
        }
        patrolItemListBeans.addAll(mBVisitItems);
        sort();
        mPatrolItemAdapter = new CheckListPatrolIListNewAdapter(patrolItemListBeans, this);
        recyclerView.setAdapter(mPatrolItemAdapter);
        tvVendorType.setText(mCategorySelected);
        setProgress();
    }

    /**
     * Summarises blank items. Flags [0]–[2] record whether any blank item could be passed, failed
     * or set N/A; [3] is 1 if any item is blank. [4] is 0 when nothing is blank and something is
     * answered, 1 when items are blank and nothing is answered, 2 when items are blank and
     * something is answered, and 3 when nothing is blank or answered.
     */
    private int[] isExistEmpty() {
        int[] objects = new int[5];
        LinkedList<BVisitData.BVisitCategory.BVisitItem> itemList = new LinkedList<>();
        if (mBVisitData != null && mBVisitData.getbVisitCategories() != null) {
            for (int i = 0; i < mBVisitData.getbVisitCategories().length; i++) {
                itemList.addAll(Arrays.asList(mBVisitData.getbVisitCategories()[i].getbVisitItems()));
            }

            boolean isEmpty = false;
            boolean hasChoice = false;

            for (int i = 0; i < itemList.size(); i++) {

                BVisitData.BVisitCategory.BVisitItem item = itemList.get(i);
                // Numeric items take their options from resultStatuss; other types read pass/fail
                // from each level's status and N/A from the item's resultStatuss, checked once per
                // level.
                if (item.getBvisitmark().equals(BVISITMARK.BVISITMARK_EMPTY)) {
                    if (item.getScoreType() == 3) {
                        int statusScore = item.getResultStatus();
                        int[] resultStatuss = item.getResultStatuss();
                        if (statusScore != 0) {
                            for (int jj : resultStatuss) {
                                if (jj == 1) {
                                    if (objects[0] == 0) {
                                        objects[0] = 1;
                                    }
                                } else if (jj == 2) {
                                    if (objects[1] == 0) {
                                        objects[1] = 1;
                                    }
                                } else if (jj == 4) {
                                    if (objects[2] == 0) {
                                        objects[2] = 1;
                                    }
                                }
                            }
                        }
                    } else {
                        List<TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean> levels =
                                item.getItemScoreLevels();
                        for (TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean levelsBean : levels) {
                            if (levelsBean.getResultStatus() == 1) {
                                if (objects[0] == 0) {
                                    objects[0] = 1;
                                }
                            } else if (levelsBean.getResultStatus() == 2) {
                                if (objects[1] == 0) {
                                    objects[1] = 1;
                                }
                            }
                            int statusScore = item.getResultStatus();
                            int[] resultStatuss = item.getResultStatuss();
                            if (statusScore != 0) {
                                for (int jj : resultStatuss) {
                                    if (jj == 4) {
                                        if (objects[2] == 0) {
                                            objects[2] = 1;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    isEmpty = true;
                    objects[3] = 1;
                } else if (!item.getBvisitmark().equals(BVISITMARK.BVISITMARK_NONE)) {
                    hasChoice = true;
                }
            }

            // Example: one blank, one passed and one N/A item give isEmpty and hasChoice both
            // true, so state 2. With no categories every flag stays 0.
            if (!isEmpty && hasChoice) {
                objects[4] = 0;
            } else if (!isEmpty && !hasChoice) {
                objects[4] = 3;
            } else if (isEmpty && !hasChoice) {
                objects[4] = 1;
            } else {
                objects[4] = 2;
            }
        }
        return objects;
    }

    /**
     * Edit mode fetches the template version recorded in the report so old answers line up with
     * the same items. Otherwise it fetches the current template.
     */
    private void requestPatrolList(String strTemplateId) {
        Call<TemplateNewDetailBean> call = null;
        if (editReport) {
            RPlusApiService service = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class);
            String version = reportBean.getTemplateVersionId();
            call = service.getStoreVersionTemplate(strTemplateId, version);
        } else {
            RPlusApiService service = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class);
            call = service.getStoreNewTemplate(strTemplateId);
        }

        call.enqueue(new RPlusCallBack<TemplateNewDetailBean>() {
            public void onResponse(Call<TemplateNewDetailBean> call, Response<TemplateNewDetailBean> response) {
                super.onResponse(call, response);
                // Only HTTP 200 counts as success. Any other code is sent as message 3 with an
                // empty errorDesc, and a network failure as message 2.
                if (response.code() == 200) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isSuccess", true);
                    bundle.putSerializable("responseObject", response.body());
                    CheckListPatrolNewActivity.this.sendMessage(bundle, 1);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("errorCode", 0);
                    bundle.putString("errorDesc", "");
                    CheckListPatrolNewActivity.this.sendMessage(bundle, 3);
                }
            }

            public void onFailure(Call<TemplateNewDetailBean> call, Throwable t) {
                super.onFailure(call, t);
                Bundle bundle = new Bundle();
                bundle.putString("response", "");
                CheckListPatrolNewActivity.this.sendMessage(bundle, 2);
            }
        });
    }

    /**
     * Message 1 rebuilds the tree from the template, restores report answers in edit mode, shows
     * the items and then loads attachments. Messages 2 and 3 only show a toast.
     */
    private void setPatrolListData(Message msg) {

        Bundle data = msg.getData();
        String response = data.getString("response", null);
        switch (msg.what) {
            case 1:
                boolean isSuccess = data.getBoolean("isSuccess", false);

                if (isSuccess) {
                    // The body travels through the Bundle as a Serializable, so
                    // TemplateNewDetailBean must stay Serializable.
                    TemplateNewDetailBean responseObject = (TemplateNewDetailBean) msg.getData().get("responseObject");
                    if (responseObject != null) {
                        templateDetails = responseObject.getCheckTemplateCategorys();
                        mBVisitData.setIsVerify(responseObject.isNeedAudit());
                        mBVisitData.setAssigneTask(responseObject.isAssigneTask());
                        mBVisitData.setOnePass(responseObject.isOnePass());
                    }

                    // Replaces every category on mBVisitData with fresh blank items, so
                    // setEditData must run after it to restore answers.
                    initCategoryData();

                    if (editReport) {
                        setEditData();
                    } else {
                        if (responseObject != null) {
                            mBVisitData.setComment(responseObject.getZongPing());
                        }
                    }

                    setBVisitItemData();

                    expandStyle = SharedPreferencesUtil.getChecklistTemplateStyle();

                    this.mPatrolItemAdapter.setExpandStyle(expandStyle);
                    mBVisitData.setExpandStyle(expandStyle);

                    // Only style 1 touches the items; with style 0 they keep the expanded state
                    // they were built with.
                    if (this.patrolItemListBeans != null && this.patrolItemListBeans.size() > 0) {
                        if (expandStyle == 1) {
                            for (BVisitData.BVisitCategory.BVisitItem item : this.patrolItemListBeans
                                    ) {
                                item.setExpanded(expandStyle == 1);
                            }
                            this.mPatrolItemAdapter.notifyDataSetChanged();

                        }
                    }

                    getAnnexData();

                    // The project store id and store GPS are stored here as in the view-mode path,
                    // so other screens read the same values however the data arrived.
                    SharedPreferencesUtil.saveProjectStoreId(mBVisitData.getProjectStoreId());
                    OnLineStatics.setStoreGPS(mBVisitData.getStoreGPS());

                } else {
                    Tool.showToast(response);
                }
                break;
            case 2:
                Tool.showToast(com.syrevel.rpsdk.R.string.submit_failure);
                break;
            case 3:
                String errorDesc = data.getString("errorDesc", "");
                Tool.showToast(errorDesc);
                break;
        }
    }

    /**
     * Shows every category: it clears old error text on all items, refills the list in place,
     * builds a new adapter and updates progress. mCategorySelected and the category label are left
     * untouched.
     */
    private void setBVisitItemData() {
        mBVisitItems = new LinkedList<>();
        for (int i = 0; i < mBVisitData.getbVisitCategories().length; i++) {
            BVisitData.BVisitCategory.BVisitItem[] bVisitItems = mBVisitData.getbVisitCategories()[i].getbVisitItems();

            for (BVisitData.BVisitCategory.BVisitItem item : bVisitItems) {
                item.setErrorString("");
                item.setShowErrorToast(false);
            }

            mBVisitItems.addAll(Arrays.asList(bVisitItems));
        }

        if (patrolItemListBeans.size() > 0) {
            patrolItemListBeans.clear();
        }
        patrolItemListBeans.addAll(mBVisitItems);
        sort();
        mPatrolItemAdapter = new CheckListPatrolIListNewAdapter(patrolItemListBeans, this);
        recyclerView.setAdapter(mPatrolItemAdapter);
        setProgress();
    }

    /**
     * Both handlers share this callback, so routing is by msg.getTarget(). Returning false lets
     * the Handler run its own handleMessage afterwards.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.getTarget().equals(mPatrolListHandler)) {
            setPatrolListData(msg);
        } else if (msg.getTarget().equals(mVMHandler)) {
            mHandler(msg);
        }

        return false;
    }

    /**
     * Turns each template category and item into BVisitCategory and BVisitItem instances. They are
     * built as inner objects of mBVisitData, so they belong to that instance.
     */
    private void initCategoryData() {
        BVisitData.BVisitCategory[] bVisitCategoryList = new BVisitData.BVisitCategory[templateDetails.size()];
        for (int i = 0; i < templateDetails.size(); i++) {
            TemplateNewDetailBean.CheckTemplateCategorysBean checkTemplateCategorysBean = templateDetails.get(i);
            BVisitData.BVisitCategory bVisitCategory = this.mBVisitData.new BVisitCategory();
            bVisitCategory.setCategoryName(checkTemplateCategorysBean.getName());
            bVisitCategory.setCategoryId(checkTemplateCategorysBean.getId());
            List<TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean> checkTemplateItemsBeans =
                    checkTemplateCategorysBean.getCheckTemplateItems();
            BVisitData.BVisitCategory.BVisitItem[] bVisitItemArray = new BVisitData.BVisitCategory.BVisitItem[checkTemplateItemsBeans.size()];
            for (int j = 0; j < checkTemplateItemsBeans.size(); j++) {
                TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean checkTemplateItemsBean =
                        checkTemplateItemsBeans.get(j);
                BVisitData.BVisitCategory.BVisitItem bVisitItem = bVisitCategory.new BVisitItem();
                bVisitItem.setStrItemDesc("");
                bVisitItem.setStrItemId(checkTemplateItemsBean.getId());
                bVisitItem.setWeight(checkTemplateItemsBean.getWeight());
                bVisitItem.setStrItemTitle(checkTemplateItemsBean.getName());
                bVisitItem.setBvisitmark(BVISITMARK.BVISITMARK_EMPTY);
                bVisitItem.setMaxScore(checkTemplateItemsBean.getMaxValue());
                bVisitItem.setMinScore(checkTemplateItemsBean.getMinValue());
                bVisitItem.setCanModifyScore(false);
                bVisitItem.setPDFShowScore(checkTemplateItemsBean.isIsShowScore());
                bVisitItem.setMustSumbitIssue(false);
                bVisitItem.setSerialno("" + checkTemplateItemsBean.getIndex());
                bVisitItem.setScoreType(checkTemplateItemsBean.getScoreType());
                bVisitItem.setLevelNumber(checkTemplateItemsBean.getLevelNumber());
                bVisitItem.setEnableLevelName(checkTemplateItemsBean.isIsEnableLevelName());
                bVisitItem.setResultStatus(checkTemplateItemsBean.getResultStatus());
                bVisitItem.setReportWeightType(checkTemplateItemsBean.getReportWeightType());
                bVisitItem.setReportScore(checkTemplateItemsBean.getReportScore());
                bVisitItem.setCategoryWeightType(checkTemplateItemsBean.getCategoryWeightType());
                bVisitItem.setCategoryScore(checkTemplateItemsBean.getCategoryScore());
                bVisitItem.setKeyItem(checkTemplateItemsBean.isIsKeyItem());
                bVisitItem.setRequiredImgNumber(checkTemplateItemsBean.getRequiredImgNumber());
                bVisitItem.setCheckTemplateCategoryId(checkTemplateItemsBean.getCheckTemplateCategoryId());
                bVisitItem.setAutoComputed(checkTemplateItemsBean.isIsAutoComputed());
                bVisitItem.setScore(checkTemplateItemsBean.getScore());
                bVisitItem.setWeightType(checkTemplateItemsBean.getWeightType());
                bVisitItem.setStatisticsType(checkTemplateItemsBean.getStatisticsType());
                bVisitItem.setComputedType(checkTemplateItemsBean.getComputedType());
                bVisitItem.setThresholdWeightType(checkTemplateItemsBean.getThresholdWeightType());
                bVisitItem.setScoreComputedType(checkTemplateItemsBean.getScoreComputedType());
                bVisitItem.setScaleValue(checkTemplateItemsBean.getScaleValue());


                List<TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean> list =
                        checkTemplateItemsBean.getItemScoreLevels();

                if (list != null) {
                    // Score levels are sorted in place by ascending level (3, 1, 2 becomes 1, 2,
                    // 3), so list order equals level order for the popup and the checks.
                    Collections.sort(list, (o1, o2) -> {
                        return o1.getLevel() - o2.getLevel();
                    });
                }
                bVisitItem.setItemScoreLevels(list);
                bVisitItem.setResultStatuss(checkTemplateItemsBean.getResultStatuss());
                bVisitItem.setRequired(checkTemplateItemsBean.isRequired());
                bVisitItem.setPlaceValue(checkTemplateItemsBean.getPlaceValue());
                bVisitItem.setRequiredQuestion(checkTemplateItemsBean.isRequiredQuestion());
                bVisitItem.setScoreShowType(checkTemplateItemsBean.getScoreShowType());
                bVisitItem.setIndex(checkTemplateItemsBean.getIndex());
                bVisitItem.setStrItemDesc(checkTemplateItemsBean.getDescription());
                bVisitItem.setSubmitType(checkTemplateItemsBean.getSubmitType());
                bVisitItem.setTABLEConditionID(checkTemplateItemsBean.getTABLEConditionID());
                bVisitItem.setTABLEName(checkTemplateItemsBean.getTABLEName());

                // A template default of status 4 starts the item as N/A; anything else starts it
                // blank, which overrides the earlier EMPTY set.
                if (checkTemplateItemsBean.getDefaultResultStatus() == 4) {
                    bVisitItem.setBvisitmark(BVISITMARK.BVISITMARK_NONE);
                } else {
                    bVisitItem.setBvisitmark(BVISITMARK.BVISITMARK_EMPTY);
                }

                bVisitItemArray[j] = bVisitItem;

            }
            bVisitCategory.setbVisitItems(bVisitItemArray);
            bVisitCategoryList[i] = bVisitCategory;

        }
        this.mBVisitData.setbVisitCategories(bVisitCategoryList);
    }

    /**
     * Copies mark and count from each listed item onto the tree item with the same id. Items
     * outside the current filter keep what the tree already holds.
     */
    private void dataInput() {
        BVisitData.BVisitCategory[] bVisitCategories = mBVisitData.getbVisitCategories();
        if (bVisitCategories == null) {
            return;
        }
        for (BVisitData.BVisitCategory bVisitCategory : bVisitCategories) {
            for (BVisitData.BVisitCategory.BVisitItem bVisitItem : bVisitCategory.getbVisitItems()) {
                for (int j = 0; j < patrolItemListBeans.size(); j++) {
                    BVisitData.BVisitCategory.BVisitItem bVisitItem1 = patrolItemListBeans.get(j);
                    if (bVisitItem1.getStrItemId().equals(bVisitItem.getStrItemId())) {
                        bVisitItem.setBvisitmark(bVisitItem1.getBvisitmark());
                        bVisitItem.setCount(bVisitItem1.isCount());
                    }
                }
            }
        }
    }

    /**
     * Counts non-blank items in the shown list against mBVisitItems, which holds the same items.
     * DecimalFormat("#") rounds half-even, so 1 of 8 (12.5) shows "12%" and 3 of 8 (37.5) shows
     * "38%"; an empty list shows "N/A".
     */
    private void setProgress() {
        int i = 0;
        int j = 0;
        for (i = 0; i < patrolItemListBeans.size(); i++) {
            if (!patrolItemListBeans.get(i).getBvisitmark().equals(BVISITMARK.BVISITMARK_EMPTY)) {
                j++;
            }
        }
        if (mBVisitItems == null || mBVisitItems.size() == 0) {
            tvProgress.setText("N/A");
        } else {
            tvProgress.setText(String.valueOf(formatDouble4(j * 100.0 / mBVisitItems.size()) + "%"));
        }
    }

    public String formatDouble4(double d) {
        if (d == 0) {
            return "0";
        }
        DecimalFormat df = new DecimalFormat("#");
        return df.format(d);
    }

    /**
     * The adapter calls this after a row changes, so the percentage follows each answer.
     */
    @Override
    public void progress() {
        setProgress();
    }

    /**
     * Remembers the row so saveTableMsg can store the result. Submit type 0 opens the single-form
     * screen; any other type opens the submitted-forms list. This activity is passed as the
     * callback.
     */
    @Override
    public void editTable(int position) {
        tablePosition = position;
        int submitType = patrolItemListBeans.get(position).getSubmitType();
        String conditionId = patrolItemListBeans.get(position).getTABLEConditionID();// conditionId
        String TaskId = patrolItemListBeans.get(position).getTaskId();
        // The signed-in user's first name is passed as the user id argument.
        String UserID = Control.getControl().getmUserDeatilInfo().getFirstName();
        String TableName = patrolItemListBeans.get(position).getTABLEName();
        TableUserDetail tableUserDetail = patrolItemListBeans.get(position).getTableUserDetail();

        if (submitType == 0) {
            TaskTableSingle2Activity.start(
                    editReport ? 2 : 1,
                    CheckListPatrolNewActivity.this,
                    TaskId,
                    conditionId,
                    mBVisitData.getStoreName(),
                    UserID, 0, 0, false,
                    tableUserDetail, 0, 0, mBVisitData.getStoreId(), -99,this);
        } else {
            SubmitTableListActivity.start(
                    editReport ? 2 : 1,
                    CheckListPatrolNewActivity.this, TaskId, conditionId, mBVisitData.getStoreName(),
                    UserID, 0, 0, false, tableUserDetail, TableName,
                    mBVisitData.getStoreId(), -99, this);

        }
    }

    /**
     * The tree is synced first so the leave-note screen gets current marks. Its reply comes back
     * with result code 2 on request 1.
     */
    @Override
    public void lookLeaveNotes(int position) {
        String strItemId = patrolItemListBeans.get(position).getStrItemId();
        dataInput();
        Intent intent = new Intent(CheckListPatrolNewActivity.this, CheckListLeaveNoteActivity.class);
        intent.putExtra("ALL_MSG", mBVisitData);
        intent.putExtra("position", position);
        intent.putExtra("ID", strItemId);
        startActivityForResult(intent, 1);
    }

    @Override
    public void addIssueItem(int position) {
        Intent intent = new Intent(CheckListPatrolNewActivity.this, CheckListQuestionEditorActivity.class);
        intent.putExtra("Blueprint", this.mBVisitData.getBlueprints());
        intent.putExtra("ParentPosition", position);
        startActivityForResult(intent, REQUEST_CODE_QUESTION);
    }

    /**
     * The existing issue goes to the editor, and the reply replaces it at the same Position in
     * onActivityResult.
     */
    @Override
    public void editIssueItem(int parentPosition, int position) {
        Intent intent = new Intent(CheckListPatrolNewActivity.this, CheckListQuestionEditorActivity.class);
        intent.putExtra("Blueprint", this.mBVisitData.getBlueprints());
        intent.putExtra("ParentPosition", parentPosition);
        intent.putExtra("Position", position);
        intent.putExtra("Issue", (Serializable) mBVisitItems.get(parentPosition).getIssues().get(position));
        startActivityForResult(intent, REQUEST_CODE_QUESTION);
    }

    /**
     * The position is read from the adapter's data, so it matches the row the user tapped under
     * the current filter.
     */
    @Override
    public void checkHistoryItem(int position) {
        Intent intent = new Intent(CheckListPatrolNewActivity.this, ChickListHistoryActivity.class);
        List<BVisitData.BVisitCategory.BVisitItem> data = mPatrolItemAdapter.getData();
        BVisitData.BVisitCategory.BVisitItem item = data.get(position);

        intent.putExtra("StoreId", mBVisitData.getStoreId());
        intent.putExtra("ProjectId", mBVisitData.getProjectId());
        intent.putExtra("LockTaskType", mBVisitData.getLockTaskType());
        intent.putExtra("QuestionnaireId", item.getStrItemId());
        intent.putExtra("ItemTitle", item.getStrItemTitle());
        intent.putExtra("ItemDesc", item.getStrItemDesc());
        intent.putExtra("IsNewTemplate", true);
        startActivity(intent);
    }

    /**
     * A reply from the issue editor either appends the issue (Position -1) or replaces one: [a, b,
     * c] with Position 1 and x becomes [a, x, b, c], then b is removed to leave [a, x, c].
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_QUESTION) {
            int parentPosition = data.getIntExtra("ParentPosition", -1);
            int pos = data.getIntExtra("Position", -1);
            Issue issue = (Issue) data.getSerializableExtra("Issue");
            List<Issue> issues = patrolItemListBeans.get(parentPosition).getIssues();
            // An item with no issue list gets a new list holding just the returned issue.
            if (issues == null) {
                issues = new ArrayList<Issue>();
                issues.add(issue);
            } else {
                if (pos == -1) {
                    issues.add(issue);
                } else {
                    issues.add(pos, issue);
                    issues.remove(pos + 1);
                }
            }
            patrolItemListBeans.get(parentPosition).setIssues(issues);
            mPatrolItemAdapter.notifyItemChanged(parentPosition);
        } else {
            // Leave notes are matched by item id, with row 0 as the fallback when none matches.
            // The row refreshed is the "position" extra the note screen echoes back.
            if (resultCode == 2 && requestCode == 1) {
                String itemId = data.getStringExtra("ID");
                ArrayList<LeaveNote> mLeaveNote = (ArrayList<LeaveNote>) data.getSerializableExtra("mLeaveNotes");
                int position = 0;
                for (int i = 0; i < patrolItemListBeans.size(); i++) {
                    if (patrolItemListBeans.get(i).getStrItemId().equals(itemId)) {
                        position = i;
                        break;
                    }
                }
                patrolItemListBeans.get(position).setLeaveNotes(mLeaveNote);
                int mPosition = data.getIntExtra("position", 0);
                mPatrolItemAdapter.notifyItemChanged(mPosition);
            }
        }
    }

    private void sort() {

    }

    /**
     * Saves a draft only in view mode. A GUID is set once as the visit's unique id, then the
     * tree's JSON is stored under "pendingTask", keyed by project store id, with the current date.
     */
    @Override
    protected void onPause() {
        super.onPause();
        dataInput();
        if (mDbService != null) {
            if (TextUtils.isEmpty(mBVisitData.getOnlyId())) {
                GuidCreatorUtil guidUtil = new GuidCreatorUtil();
                mBVisitData.setOnlyId(guidUtil.toString());
            }
            mDbService.update(mBVisitData.getProjectStoreId(), "pendingTask",
                    new Gson().toJson(mBVisitData), Tool.getSystemDate());
        }
    }

    /**
     * Opens the level picker at the bottom of the window; the choice comes back through
     * popupWindowDone.
     */
    public void wheelSelect(int position, List<TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean> itemScoreLevels,
                            int curSelectedIndex) {
        SelectPopupWindow menuWindow = new SelectPopupWindow(position, this, itemScoreLevels, curSelectedIndex);
        menuWindow.showAtLocation(titleView, Gravity.BOTTOM, 0, 0); //设置layout在PopupWindow中显示的位置
    }

    /**
     * Every template result goes through mPatrolListHandler, so setPatrolListData is reached only
     * through handleMessage.
     */
    private void sendMessage(Bundle bundle, int what) {
        Message msg = this.mPatrolListHandler.obtainMessage();
        msg.what = what;
        msg.setData(bundle);
        mPatrolListHandler.sendMessage(msg);
    }

    /*
     *  等级别名称选择
     * */
    public void popupWindowDone(int position, int index, List<TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean> itemScoreLevels) {

        // While the search overlay is open, it gets the choice so its own list updates.
        if (searchFragment != null) {
            searchFragment.searchContent(position, index, itemScoreLevels);
        } else {
            // The chosen level sets the selected index and the maximum score, and sets the score
            // except for the minimum level, whose score is cleared. Level status 1 marks the item
            // passed, 2 failed, anything else blank.
            if (index > -1 && itemScoreLevels != null) {
                for (int j = 0; j < itemScoreLevels.size(); j++) {
                    TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean itemScoreLevelsBean =
                            itemScoreLevels.get(index);
                    patrolItemListBeans.get(position).setNewSelectIndex("" + itemScoreLevelsBean.getLevel());

                    if (itemScoreLevelsBean.isIsMinimum()) {
                        patrolItemListBeans.get(position).setNewScore(null);
                    } else {
                        patrolItemListBeans.get(position).setNewScore("" + itemScoreLevelsBean.getScore());
                    }

                    patrolItemListBeans.get(position).setMaxScore((float) itemScoreLevelsBean.getScore());

                    if (itemScoreLevelsBean.getResultStatus() == 1) {
                        patrolItemListBeans.get(position).setBvisitmark(BVISITMARK.BVISITMARK_YES);
                    } else if (itemScoreLevelsBean.getResultStatus() == 2) {
                        patrolItemListBeans.get(position).setBvisitmark(BVISITMARK.BVISITMARK_NO);
                    } else {
                        patrolItemListBeans.get(position).setBvisitmark(BVISITMARK.BVISITMARK_EMPTY);
                    }

                    this.mPatrolItemAdapter.notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * The form result is stored on the row that opened it, and in view mode the draft is saved at
     * once so it survives leaving the screen.
     */
    @Override
    public void saveTableMsg(TableUserDetail tableUserDetail) {
        patrolItemListBeans.get(tablePosition).setTableUserDetail(tableUserDetail);
        if (mDbService != null) {
            mDbService.update(mBVisitData.getProjectStoreId(), "pendingTask",
                    new Gson().toJson(mBVisitData), Tool.getSystemDate());
        }
        this.mPatrolItemAdapter.notifyItemChanged(tablePosition);
    }

    /**
     * Merges the report into the freshly built tree, matching categories by id and then items by
     * questionnaire id. Statuses map 1 to pass, 0 to fail and -1 to N/A; any other value keeps the
     * template default.
     */
    private void setEditData() {
        for (BVisitData.BVisitCategory category : mBVisitData.getbVisitCategories()) {
            for (BVQCateListBean bvqCateListBean : reportBean.getBVQCateList()) {
                if (bvqCateListBean.getQuestCateId().equals(category.getCategoryId())) {   // 找出对应的静态Id
                    BVisitData.BVisitCategory.BVisitItem[] visitItemList = category.getbVisitItems();
                    List<BVDetailListBean> bVDetailList = bvqCateListBean.getBVDetailList();
                    for (BVisitData.BVisitCategory.BVisitItem visitItem : visitItemList) {
                        for (BVDetailListBean bvDetailListBean : bVDetailList) {
                            if (visitItem.getStrItemId().equals(bvDetailListBean.getQuestionnaireId())) {
                                int resultStatus = bvDetailListBean.getResultStatus();
                                if (resultStatus == 1) {
                                    visitItem.setBvisitmark(BVISITMARK.BVISITMARK_YES);
                                } else if (resultStatus == 0) {
                                    visitItem.setBvisitmark(BVISITMARK.BVISITMARK_NO);
                                } else if (resultStatus == -1) {
                                    visitItem.setBvisitmark(BVISITMARK.BVISITMARK_NONE);
                                }
                                int scoreType1 = visitItem.getScoreType();
                                switch (scoreType1) {
                                    // Pass/fail with level number 0 is restored by matching the
                                    // saved weight with a level score. Weight "5" matching level 2
                                    // (score 5) stores "1", and level 1 stores "0". Level number 1
                                    // stores "0"; any other stores "1".
                                    case 0:     // 通过不通过
                                        int levelNumber = bvDetailListBean.getLevelNumber();
                                        if (levelNumber == 0) {
                                            List<TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean> levels = visitItem.getItemScoreLevels();
                                            double weight = 0;
                                            if(!TextUtils.isEmpty(bvDetailListBean.getWeight())) {
                                                weight = Double.parseDouble(bvDetailListBean.getWeight());
                                            }
                                            if (levels != null && levels.size() > 0) {
                                                for (TemplateNewDetailBean.CheckTemplateCategorysBean.CheckTemplateItemsBean.ItemScoreLevelsBean levelsBean : levels) {
                                                    double score = levelsBean.getScore();
                                                    if (weight == score) {
                                                        if (levelsBean.getLevel() == 1) {
                                                            visitItem.setNewScore("0");
                                                        } else {
                                                            visitItem.setNewScore("1");
                                                        }
                                                        break;
                                                    }
                                                }
                                            }
                                        } else if (levelNumber == 1) {
                                            visitItem.setNewScore("0");
                                        } else {
                                            visitItem.setNewScore("1");
                                        }
                                        break;
                                    case 1:     // 递进类
                                        visitItem.setNewScore("" + bvDetailListBean.getLevelNumber());
                                        break;
                                    case 2:     // 等级别名称类
                                        visitItem.setNewSelectIndex("" + bvDetailListBean.getLevelNumber());
                                        visitItem.setNewScore(bvDetailListBean.getWeight());
                                        break;
                                    case 3:     // 数值类
                                        visitItem.setNewScore(bvDetailListBean.getWeight());
                                        break;
                                    default:
                                        break;
                                }

                                // 整理问题图片数据
                                List<BVIssueListBean> bvIssueList = bvDetailListBean.getBVIssueList();
                                if (null != bvIssueList && bvIssueList.size() > 0) {
                                    List<Issue> issueList = new ArrayList<>();
                                    for (BVIssueListBean listBean : bvIssueList
                                            ) {
                                        Issue issue = new Issue();
                                        issue.setIssueDesc(listBean.getIssueRemark());

                                        List<BVIssueImgListBean> bvIssueImgList = listBean.getBVIssueImgList();
                                        IssueImg[] issueImgs = new IssueImg[bvIssueImgList.size()];
                                        if (bvIssueImgList.size() > 0) {
                                            for (BVIssueImgListBean imgListBean : bvIssueImgList) {
                                                IssueImg issueImg = new IssueImg();
                                                issueImg.setLocalFileName(imgListBean.getFullPath());
                                                issueImgs[bvIssueImgList.indexOf(imgListBean)] = issueImg;
                                            }
                                        }
                                        issue.setIssueImgs(issueImgs);
                                        issue.setBlueprintId(listBean.getBlueprintId());
                                        Point point = new Point();
                                        point.setPictureX((int) listBean.getX());
                                        point.setPictureY((int) listBean.getY());
                                        issue.setLocation(point);

                                        issueList.add(issue);
                                    }
                                    visitItem.setIssues(issueList);
                                }

                                // 整理备注图片数据
                                ArrayList<BVLeaveNoteBean> bvLeaveNoteList = bvDetailListBean.getComments();
                                if (null != bvLeaveNoteList && bvLeaveNoteList.size() > 0) {
                                    ArrayList<LeaveNote> mLeaveNoteList = new ArrayList<>();
                                    for (BVLeaveNoteBean bvLeaveNoteBean : bvLeaveNoteList
                                            ) {
                                        LeaveNote leaveNote = new LeaveNote();
                                        leaveNote.setAddDate(bvLeaveNoteBean.getAddDate());     // 获取时间
                                        leaveNote.setDec(bvLeaveNoteBean.getContent());
                                        ArrayList<String> mMediaList = bvLeaveNoteBean.getImgUrls();
                                        Media[] medias = new Media[mMediaList.size()];
                                        if (mMediaList.size() > 0) {
                                            for (int k = 0; k < mMediaList.size(); k++) {
                                                String mediaPath = mMediaList.get(k);
                                                Media media = new Media();
                                                media.setDoodlePath(mediaPath);
                                                media.setUrl(mediaPath);
                                                medias[k] = media;
                                            }
                                        }
                                        leaveNote.setLeaveNoteImgs(medias);
                                        leaveNote.setUserId(bvLeaveNoteBean.getAddUserId());
                                        leaveNote.setUserName(bvLeaveNoteBean.getUserName());
                                        leaveNote.setRank(bvLeaveNoteBean.getRank());
                                        leaveNote.setUserPic(bvLeaveNoteBean.getUserImg());

                                        mLeaveNoteList.add(leaveNote);
                                    }
                                    visitItem.setLeaveNotes(mLeaveNoteList);
                                }

                                visitItem.setTABLEConditionID(bvDetailListBean.getTABLEConditionId());

                                // The detail id becomes the task id, which lets a form-linked item
                                // pass the form check without new form entries.
                                visitItem.setTaskId(bvDetailListBean.getBoutiqueVisitDetailId());

                                // Each item takes only the first matching detail.
                                break;
                            }
                        }
                    }
                }
            }
        }
        mBVisitData.setTitle(reportBean.getTemplateName());
        mBVisitData.setComment(reportBean.getRemark());
        mBVisitData.setStoreId(reportBean.getStoreId());
        mBVisitData.setStoreName(reportBean.getStoreName());
        mBVisitData.setIndexNew(1);
        mBVisitData.setTemplateId(reportBean.getTemplateId());
        mBVisitData.setProjectId(reportBean.getProjectId());
        mBVisitData.setTitle(reportBean.getTemplateName());
        mBVisitData.setReportID(reportBean.getBoutiqueVisitId());
        // A report with no project id is treated as a normal task; any other as a pending task.
        String projectId = reportBean.getProjectId() == null ? "NormalTask" : "PendingTask";
        mBVisitData.setLockTaskType(projectId);
        mBVisitData.setProjectStoreId(reportBean.getBoutiqueVisitId());
        mBVisitData.setStatus(1);
        mBVisitData.setUserId(reportBean.getUserId());
        mBVisitData.setFlowDetailId(reportBean.getFlowDetailId());

        // -------------------------------------蓝图
        List<StoreBlueprintListData> storeBlueprintList = reportBean.getStoreBlueprintList();
        // Blueprints are placed by their index in the source list, so their order is kept for the
        // issue editor.
        if (storeBlueprintList != null && storeBlueprintList.size() > 0) {
            Blueprint[] blueprintList = new Blueprint[storeBlueprintList.size()];
            for (StoreBlueprintListData data :
                    storeBlueprintList) {
                Blueprint blueprint = new Blueprint();
                blueprint.setName(data.getName());
                blueprint.setUrl(data.getUrl());
                blueprint.setStoreId(data.getStoreId());
                blueprint.setId(data.getBlueprintId());
                blueprintList[storeBlueprintList.indexOf(data)] = blueprint;
            }
            mBVisitData.setBlueprints(blueprintList);
        }
    }

    /**
     * In edit mode a back key-down opens the exit confirmation and is consumed; in view mode back
     * works as usual.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (editReport) {
                    showToastDialog();
                    return true;
                } else {
                    return super.dispatchKeyEvent(event);
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Only the confirm button closes the screen; cancel leaves everything as it was.
     */
    final void showToastDialog() {
        HintDialog dialog = new HintDialog(this, R.style.customer_dialog, getString(com.syrevel.rpsdk.R.string.confirm_to_exit), null, null, false,
                false, new HintDialog.CallBackClickListener() {
            @Override
            public void setSureClickListener(String msg) {
                finish();
            }

            @Override
            public void setCancelClickListener() {

            }
        });
        dialog.show();
    }

    /**
     * Plain row adapter for the category picker; the check mark is always hidden and every row
     * uses the same text colour.
     */
    private class Adapter extends BaseAdapter {
        private List<String> stringList;
        private LayoutInflater mSelectLayoutInflater;

        Adapter(Context context, List<String> stringList) {
            mSelectLayoutInflater = LayoutInflater.from(context);
            this.stringList = stringList;
        }

        @Override
        public int getCount() {
            return stringList.size();
        }

        @Override
        public Object getItem(int position) {
            return stringList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder mHolder = null;
            if (convertView == null) {
                convertView = mSelectLayoutInflater.inflate(R.layout.dialog_dailylog_send_kindselect_item, null);
                mHolder = new Holder();
                mHolder.mTxtKind = (TextView) convertView.findViewById(R.id.dialog_dailylog_send_kindselect_item_kind);
                mHolder.mImgViewCheck = (ImageView) convertView.findViewById(R.id.dialog_dailylog_send_kindselect_item_check);
                mHolder.mImgViewCheck.setVisibility(View.GONE);
                convertView.setTag(mHolder);
            } else {
                mHolder = (Holder) convertView.getTag();
            }

            mHolder.mImgViewCheck.setVisibility(View.GONE);//默认都不显示勾勾
            mHolder.mTxtKind.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_three));
            mHolder.mTxtKind.setText(stringList.get(position));
            return convertView;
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
     * Keeps at most one fragment in frame_layout: the current one is removed before the target is
     * added, and null just removes it.
     */
    final void switchFragment(Fragment target) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (currentFragment != null) {
            transaction.remove(currentFragment);
        }
        if (target != null) {
            transaction.add(R.id.frame_layout, target, target.getClass().getName());
        }
        currentFragment = target;
        transaction.commit();
    }

    private Fragment currentFragment;

    /**
     * Swaps the search overlay in check_view. Passing null removes it and refreshes the list so
     * edits made in the overlay appear.
     */
    public void searchFragment(SearchHistoryFragment target) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (searchFragment != null) {
            transaction.remove(searchFragment);
        }
        if (target != null) {
            transaction.add(R.id.check_view, target, target.getClass().getName());
        } else {
            mPatrolItemAdapter.notifyDataSetChanged();
        }
        searchFragment = target;
        transaction.commit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientationShow(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * Landscape hides the title and the checklist area so the camera frame can fill the screen;
     * portrait shows them again.
     */
    private void orientationShow(boolean orientation) {
        if (orientation) {
            titleView.setVisibility(View.VISIBLE);
            check_view.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
            check_view.setVisibility(View.GONE);
        }
    }

    CheckListLongRangeFragment fragment;

    /**
     * Uses the framework fragment manager, not the support one that switchFragment and
     * searchFragment use.
     */
    final void showDialog() {
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");
    }

    /**
     * Dismisses only while the activity is live and the dialog is actually showing.
     */
    private void dismissDialog() {
        if (!isFinishing()) {//如果当前activity没有销毁
            if (null != syncProgress && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
                syncProgress.dismiss();
            }
        }
    }

    /**
     * Camera results either show the frame with the "up" icon, or clear the camera fragment and
     * hide the frame. The progress dialog is closed in both cases.
     */
    @Override
    public void haveCamera(List<LongRangeModel> mData) {
        if (mData != null && mData.size() > 0) {
            frame_layout.setVisibility(View.VISIBLE);
            camera_iv.setImageResource(com.syrevel.rpsdk.R.drawable.icon_checklist_camera_up);
        } else {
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

    /**
     * On return, the comment and title are reloaded from the saved draft with the same project
     * store id, and the rest of the tree is left alone.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mDbService != null && mBVisitData != null) {
            List<UnFinishReport> list = mDbService.queryUnFinishReports("pendingTask");
            if (list != null && list.size() > 0) {
                for (UnFinishReport report : list
                        ) {
                    BVisitData data = new Gson().fromJson(report.getStrJson(), BVisitData.class);
                    if (data.getProjectStoreId().equals(mBVisitData.getProjectStoreId())) {
                        mBVisitData.setComment(data.getComment());
                        mBVisitData.setTitle(data.getTitle());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Highlights "next" and "preview" only when nothing is blank, something is answered and every
     * item passes the silent check.
     */
    public void setNextViewBackground() {
        boolean itemsValid = itemCanNext(false);
        int[] ints = isExistEmpty();

        boolean highlight = false;
        if (ints[3] != 1 && ints[4] == 0) {
            highlight = itemsValid;
        }

        TextView nextView = titleView.getRightTextView();

        if (highlight) {
            nextView.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_all_corners_3_orange_df7033);
            preview_tv.setBackgroundResource(com.syrevel.rpsdk.R.color.orange_F06919);
        } else {
            nextView.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_all_corners_3_gray);
            preview_tv.setBackgroundResource(com.syrevel.rpsdk.R.color.white_percent_of_six);
        }
    }

    /**
     * Returns every item in the tree whatever the filter, or an empty list when there is no visit
     * data.
     */
    public List<BVisitData.BVisitCategory.BVisitItem> getListData() {
        List<BVisitData.BVisitCategory.BVisitItem> list = new LinkedList<>();
        if (mBVisitData == null) {
            return list;
        }
        for (int i = 0; i < mBVisitData.getbVisitCategories().length; i++) {
            list.addAll(Arrays.asList(mBVisitData.getbVisitCategories()[i].getbVisitItems()));
        }
        return list;
    }

    /**
     * Attachments load only when the project store id is set, though the request itself uses the
     * project id.
     */
    private void getAnnexData() {
        if (mBVisitData.getProjectStoreId() != null && !mBVisitData.getProjectStoreId().equals("")) {

            getChecklistAnnex(mBVisitData.getProjectId());
        }
    }

    /**
     * Handles the visual-merchandising guide list. An empty reply keeps any earlier list, and the
     * icon shows when either attachment list has entries.
     */
    private void mHandler(Message msg) {
        Bundle bundle = msg.getData();
        switch (msg.what) {
            case 1:
                boolean isSuccess = bundle.getBoolean("isSuccess");
                if (isSuccess) {
                    GetMGuideListResponseObject responseObject = (GetMGuideListResponseObject) bundle.getSerializable("responseObject");
                    if (responseObject != null && responseObject.getData() != null) {
                        if (responseObject.getData().length > 0) {
                            vmAnnexList = responseObject.getData();
                        }
                    }
                }
                if ((checklistAnnexList != null && checklistAnnexList.size() > 0)
                        || (vmAnnexList != null && vmAnnexList.length > 0)
                        ) {
                    annex_iv.setVisibility(View.VISIBLE);
                } else {
                    annex_iv.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

    }

    /**
     * A 200 reply stores the checklist attachments. If VM attachments are on and not loaded yet,
     * the VM service is asked and mHandler decides the icon; otherwise the icon is decided here. A
     * non-200 reply or a failure leaves the icon as it was.
     */
    private void getChecklistAnnex(String projectId) {
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).getChecklistAnnex(projectId).enqueue(new RPlusCallBack<List<ChecklistAnnex>>() {
            @Override
            public void onResponse(Call<List<ChecklistAnnex>> call, Response<List<ChecklistAnnex>> response) {
                super.onResponse(call, response);
                if (response.code() == 200) {
                    checklistAnnexList = response.body();

                    if (mBVisitData.isOpenVMAttachment()) {
                        if (vmAnnexList == null) {
                            Control.getControl().getNewVisualMerchandisingService().getVMGiudeList(CheckListPatrolNewActivity.this, mVMHandler, mBVisitData.getStoreId());
                        }
                    } else {
                        if ((checklistAnnexList != null && checklistAnnexList.size() > 0)) {
                            annex_iv.setVisibility(View.VISIBLE);
                        } else {
                            annex_iv.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ChecklistAnnex>> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }
}
