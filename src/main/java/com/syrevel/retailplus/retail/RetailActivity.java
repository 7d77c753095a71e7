/*
 * Runs a store visit report from start to submission. The user picks a store, or the visit is
 * restored from an unfinished draft or an existing report passed in the intent. The activity then
 * hosts the fragments that edit categories, items, issues and images. mData is the state they all
 * share: fragments get it through setmData, and update() and saveCache() serialize a snapshot of
 * it through makeDBdata into the unfinished-report store. Server replies arrive on three
 * HandlerHolder instances, and handleMessage routes each one by its target. Submitting runs on a
 * background thread in three steps: countUnUpload, then uploadPicture, then submitJson.
 * mHandlerSubmitMethod then either clears the draft or keeps the request locally.
 */
package com.syrevel.retailplus.retail;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.jaltetor.upload.FileType;
import com.jaltetor.upload.HttpManager;
import com.jaltetor.upload.HttpParameters;
import com.zenvovio.retailplus.net.HandlerHolder;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.bo.DBReportService;
import com.syrevel.bo.DBUnFinishReportService;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.GetStoreListResponseObject;
import com.syrevel.bo.entitys.Issue;
import com.syrevel.bo.entitys.IssueImg;
import com.syrevel.bo.entitys.IssuesData;
import com.syrevel.bo.entitys.Point;
import com.syrevel.bo.entitys.Rect;
import com.syrevel.bo.entitys.Reporter;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.entitys.UnFinishReport;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.entitys.VisitingReportRequestObject;
import com.syrevel.bo.entitys.bvisiting.BVISITMARK;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.bo.entitys.bvisiting.BVisitIssueData;
import com.syrevel.bo.entitys.bvisiting.BVisitListModel;
import com.syrevel.bo.entitys.bvisiting.BVisitingRequestData;
import com.syrevel.bo.enums.SituationType;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseAdapterActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.util.AsyncImageLoader;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.ChooseReportsFragment;
import com.syrevel.util.ChooseStoreFragment;
import com.syrevel.util.CreatePositionFragment;
import com.syrevel.util.ExistDialog;
import com.syrevel.util.ExitApplication;
import com.syrevel.util.GuidCreatorUtil;
import com.syrevel.util.ImageHelpUtil;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.MainTitlebar;
import com.syrevel.widget.ReminderDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.FinalDb;

public class RetailActivity extends BaseAdapterActivity implements Handler.Callback,
        ActivityInterface, ChooseStoreFragment.OnChooseStoreCallBack,
        RetailNewProblemFragment.PassIssueCallBack, RetailNewProblemFragment.IsDeleteIssueCallBack,
        CreatePositionFragment.PassIssuePositionCallBack, RetailCreateRectFragment.PassImgIssueCallBack,
        ChooseReportsFragment.Callback, RetailTwoSetupFragment.ExitCallBack {
    /**
     * When true, onBackPressed removes the fragment in new_chooseperson_linlayout_fragment and
     * clears this flag, instead of popping the back stack.
     */
    private boolean mIsHaveNewAddFragment;

    public void setmIsHaveNewAddFragment(boolean isHaveNewAddFragment) {
        this.mIsHaveNewAddFragment = isHaveNewAddFragment;
    }
    /**
     * Assigned this instance in onCreate, so it points at the most recently created
     * RetailActivity.
     */
    public static Activity activity;
    /**
     * Shared-preferences key for the saved Reporter, built as userId + storeId + "BvisitReporter"
     * in chooseStore and initStore. It stays null when no user detail info is available at that
     * point.
     */
    private String mStrShareprencesTag;

    private View mView;
    /**
     * Row id of the unfinished-report draft. It comes from the intent's UnFinishReport or from
     * saveCache, and update() and deleteCache() act on that row.
     */
    public String mStrReportId;
    private ProgressDialog mProgress;
    /**
     * Reset by submit and set by submitJson once any item carries an issue. Together with
     * isAssigneTask, it decides whether the task-creation prompt follows a successful submit.
     */
    private boolean mIsHaveIssue;
    /**
     * Overwritten on every submit call; the initial true only matters if a submit reply arrives
     * without a prior submit.
     */
    private boolean isAssigneTask = true;

    private FragmentTransaction ft;
    private RetailNewProblemFragment mFunctionNewProblemFragment;
    private RetailTemplateDetailFragment mRetailTemplateDetailFragment;
    private RetailMainlFragment mFragment;
    private IssueTrackFromReportFragment issueTrackFragment;

    private DBUnFinishReportService mDbService;
    private FinalDb db;
    private MainTitlebar mMainTitlebar;

    private StoreDetailInfo mStoreDetailInfo;
    /**
     * Starts as an empty BVisitData so that initGoonData and initRetailData can set fields before
     * any store is chosen. It is replaced in chooseStore, when a draft's JSON is restored, and
     * after a successful submit.
     */
    private BVisitData mData = new BVisitData();
    /**
     * Last request built by submitJson; saveToSqlite serializes this object when the submit fails.
     */
    private BVisitingRequestData mRequestData;
    private String mStoreId,mStoreName;
    private PopupWindow popupWindowGoon;
    /**
     * Shared by initClearWindow and initExitTaskWindow, so it holds whichever of the two dialogs
     * was built last.
     */
    private PopupWindow popupWindowClear;
    /**
     * Filled in initData and passed to every ReminderDialog, so dialogs can only be built after
     * initData has run.
     */
    private DisplayMetrics metrics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is added, so this has to come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        activity = this;
        mView = this.getLayoutInflater().inflate(
                R.layout.function_main, null);
        // Opens the named database with the application context rather than the activity.
        db = FinalDb.create(this.getApplication(), "USERIDANDEMAIL");
        setContentView(mView);
        // Resets the application-wide flag and the visit search list so that each visit session
        // starts from an empty state.
        CCPApplication.getInstance().setFirst(true);
        CCPApplication.getInstance().setbVisitSearchDataList(new ArrayList<>());
        // findView must run before initData because initData configures mMainTitlebar.
        findView();
        initData();
        addAction();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                String source = data.getStringExtra("SourcePath");
                String doodle = data.getStringExtra("LorvilixPath");
                String str = data.getStringExtra("WhichImage");
                ArrayList mShapes = data.getParcelableArrayListExtra("Shapes");
                IssueImg img = new IssueImg();
                // The region rectangle is zeroed in every field. The editor's drawn shapes travel
                // separately in the shape list.
                Rect r = new Rect();
                r.setX(0);
                r.setY(0);
                r.setWidth(0);
                r.setHeight(0);
                img.setReIssue(r);
                img.setShapeVoList(mShapes);
                // With no edited file, the original path serves as both the local file and the
                // source. Otherwise the edited file becomes the local file and the original stays
                // as the source path.
                if (TextUtils.isEmpty(doodle)) {
                    img.setLocalFileName(source);
                    img.setmImageSourcePath(source);
                } else {
                    img.setLocalFileName(doodle);
                    img.setmImageSourcePath(source);
                }
                mFunctionNewProblemFragment = RetailTemplateDetailFragment.mFunctionNewProblemFragment;
                mFunctionNewProblemFragment.setWhichOne(str);
                // WhichImage picks the slot: "1", "2" or "3" set that slot's image and shapes. Any
                // other value only reaches setWhichOne before onActivityUpData refreshes the
                // fragment.
                if (str.equals("1")) {
                    mFunctionNewProblemFragment.setIssueImgOne(img);
                    mFunctionNewProblemFragment.setDoodleDataOne(mShapes);
                }
                if (str.equals("2")) {
                    mFunctionNewProblemFragment.setIssueImgTwo(img);
                    mFunctionNewProblemFragment.setDoodleDataTwo(mShapes);
                }
                if (str.equals("3")) {
                    mFunctionNewProblemFragment.setIssueImgThree(img);
                    mFunctionNewProblemFragment.setDoodleDataThree(mShapes);
                }
                mFunctionNewProblemFragment.onActivityUpData();
            }
        }
    }

    public View getmView() {
        return mView;
    }

    @Override
    public void findView() {
        mMainTitlebar = (MainTitlebar) findViewById(R.id.function_main_titlebar);
    }

    @Override
    public void initData() {
        // Screen metrics are captured here and reused for every popup dialog built later.
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mMainTitlebar.setmActivity(RetailActivity.this);
        Tool.updateLanguage(this);
        SharedPreferences preferences = getSharedPreferences(
                SharedPreferencesUtil.sLanguage, 0);
        // The stored language chooses the locale and the title size. CHINESE uses 20sp. ENGLISH,
        // JAPANESE, AUTO and anything else use 18sp, except that AUTO with a "zh" system language
        // also gets 20sp.
        String sLanguage = preferences.getString("language", "");
        Configuration config = getResources().getConfiguration();
        if ("CHINESE".equals(sLanguage)) {
            config.locale = Locale.CHINESE;
            mMainTitlebar.getmTxtCenter().setTextSize(20);
        } else if ("AUTO".equals(sLanguage)) {
            // AUTO follows the system language: "zh", "en" and "ja" map to fixed locales, and any
            // other language keeps the system locale itself.
            String strLang = Tool.getSystemLocale().getLanguage();
            switch (strLang) {
                case "zh":
                    config.locale = Locale.CHINESE;
                    mMainTitlebar.getmTxtCenter().setTextSize(20);
                    break;
                case "en":
                    config.locale = Locale.ENGLISH;
                    mMainTitlebar.getmTxtCenter().setTextSize(18);
                    break;
                case "ja":
                    config.locale = Locale.JAPAN;
                    mMainTitlebar.getmTxtCenter().setTextSize(18);
                    break;
                default:
                    config.locale = Tool.getSystemLocale();
                    mMainTitlebar.getmTxtCenter().setTextSize(18);
                    break;
            }
        } else if ("ENGLISH".equals(sLanguage)) {
            config.locale = Locale.ENGLISH;
            mMainTitlebar.getmTxtCenter().setTextSize(18);
        } else if ("JAPANESE".equals(sLanguage)) {
            config.locale = Locale.JAPAN;
            mMainTitlebar.getmTxtCenter().setTextSize(18);
        } else {
            config.locale = Tool.getSystemLocale();
            mMainTitlebar.getmTxtCenter().setTextSize(18);
        }
        mMainTitlebar.getmTxtCenter().setText(R.string.Boutique_Visiting_singleline);
        mMainTitlebar.getmTxtCenter().setTextColor(getResources().getColor(R.color.white));
        mMainTitlebar.setBackgroundColor(getResources().getColor(R.color.blue));
        // showContentFragment creates mFragment, which initGoonData and initStore both call into,
        // so it must come first. mDbService must exist before a store-list reply can call
        // saveCache.
        showContentFragment();
        mDbService = new DBUnFinishReportService(this);
        initGoonData();
        // initStore runs after initGoonData, so a store passed in the intent re-applies its shop
        // map, blueprints and reporter onto whatever initGoonData restored.
        initStore();
    }

    @Override
    public void addAction() {
        // 标题栏返回事件
        mMainTitlebar.getmImgViewBack().setOnClickListener(v -> {
            if (getFragmentManager().findFragmentById(R.id.function_main_linlayout).getClass().equals(
                    RetailMainlFragment.class) && mFragment.isEnter() && mStoreDetailInfo != null) {
                initClearWindow();
                popupWindowClear.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            } else {
                // These references are re-read from the static fields on every click, so the
                // identity checks below compare against the instances those fields currently hold.
                mFunctionNewProblemFragment = RetailTemplateDetailFragment.mFunctionNewProblemFragment;
                mRetailTemplateDetailFragment = RetailTemplateFragment.mRetailTemplateDetailFragment;
                RetailIssueNewTaskFragment retailIssueNewTaskFragment = IssueTrackFromReportFragment.retailIssueNewTaskFragment;
                if (getFragmentManager().findFragmentById(R.id.function_main_linlayout) == mFunctionNewProblemFragment) {
                    // An unchanged problem just goes back; a changed one is handed to saveProblem
                    // instead of leaving.
                    if (!mFunctionNewProblemFragment.isChange()) {
                        onBackPressed();
                    } else {
                        mFunctionNewProblemFragment.saveProblem();
                    }
                } else if (getFragmentManager().findFragmentById(R.id.function_main_linlayout) == mRetailTemplateDetailFragment) {
                    Tool.showToast(R.string.SAVED);
                    onBackPressed();
                } else if (getFragmentManager().findFragmentById(R.id.function_main_linlayout) == issueTrackFragment) {
                    initExitTaskWindow();
                    popupWindowClear.setAnimationStyle(R.style.mystyle);
                    popupWindowClear.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }else if (retailIssueNewTaskFragment != null && getFragmentManager().findFragmentById(R.id.function_main_linlayout) == retailIssueNewTaskFragment) {
                    ExistDialog.initClearWindow(getResources().getString(R.string.Confirm_to_give_up_the_task_and_go_back), mView, getApplication(), metrics, this);
                    ExistDialog.popupWindowExist.setAnimationStyle(R.style.mystyle);
                    ExistDialog.popupWindowExist.showAtLocation(v, Gravity.BOTTOM, 0, 0);

                } else {
                    onBackPressed();
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // The main fragment is the bottom screen, so back there finishes the activity. Anywhere
        // else it removes the add-on fragment if one is flagged, or pops one back-stack entry.
        if (getFragmentManager().findFragmentById(R.id.function_main_linlayout).getClass().equals(RetailMainlFragment.class)) {
            finish();
        } else {
            if(mIsHaveNewAddFragment){
                ft = getFragmentManager().beginTransaction();
                Fragment hf = getFragmentManager().findFragmentById(R.id.new_chooseperson_linlayout_fragment);
                ft.remove(hf);
                // commitAllowingStateLoss lets the removal proceed even after the activity's state
                // has been saved, instead of throwing.
                ft.commitAllowingStateLoss();
                mIsHaveNewAddFragment = false;
            }else {
                getFragmentManager().popBackStack();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the quit-and-save dialog. The root view is dimmed to half opacity while it shows, and
     * the dismiss listener restores full opacity. Button names and listeners are paired by index:
     * 0 confirms and 1 cancels.
     */
    public void initClearWindow() {
        mView.setAlpha(0.5f);
        String content = this.getResources().getString(R.string.quit_retail_visiting_and_save_current_work);
        List<String> listBtnName = new ArrayList<>();
        listBtnName.add(0, this.getResources().getString(R.string.quit_enterprise_ok));
        listBtnName.add(1, this.getResources().getString(R.string.quit_enterprise_cancel));

        List<View.OnClickListener> listBntClick = new ArrayList<>();
        View.OnClickListener mClickListenerOne = v -> {
            // The draft is written only when a store is set and the visit has categories. In every
            // case the session flag is reset and the activity finishes.
            if(mStoreDetailInfo!=null && mData.getbVisitCategories()!=null){
                update();
            }
            CCPApplication.getInstance().setFirst(true);
            popupWindowClearDismiss();
            finish();
        };
        View.OnClickListener mClickListenerTwo = v -> popupWindowClearDismiss();
        listBntClick.add(0, mClickListenerOne);
        listBntClick.add(1, mClickListenerTwo);
        ReminderDialog mReminderDialog = new ReminderDialog(this, content, listBtnName, listBntClick, metrics);
        popupWindowClear = mReminderDialog.initPopupView(this);
        popupWindowClear.setOnDismissListener(() -> mView.setAlpha(1.0f));
    }

    /**
     * Builds the "have you assigned all issues" dialog into the same popupWindowClear field. Yes
     * dismisses and goes back; No only dismisses.
     */
    public void initExitTaskWindow() {
        mView.setAlpha(0.5f);
        String content = this.getResources().getString(R.string.Have_you_assigned_all_the_issues);
        List<String> listBtnName = new ArrayList<>();
        listBtnName.add(0, this.getResources().getString(R.string.Yes));
        listBtnName.add(1, this.getResources().getString(R.string.No_not_yet));

        List<View.OnClickListener> listBntClick = new ArrayList<>();
        View.OnClickListener mClickListenerOne = v -> {
            popupWindowClearDismiss();
            onBackPressed();
        };
        View.OnClickListener mClickListenerTwo = v -> popupWindowClearDismiss();
        listBntClick.add(0, mClickListenerOne);
        listBntClick.add(1, mClickListenerTwo);
        ReminderDialog mReminderDialog = new ReminderDialog(this, content, listBtnName, listBntClick, metrics);
        popupWindowClear = mReminderDialog.initPopupView(this);
        popupWindowClear.setOnDismissListener(() -> {
            popupWindowClear.dismiss();
            mView.setAlpha(1.0f);
        });
    }

    /**
     * Does nothing unless the dialog is showing, so calling it twice is harmless.
     */
    public void popupWindowClearDismiss() {
        if (popupWindowClear.isShowing()) {
            popupWindowClear.dismiss();
            mView.setAlpha(1.0f);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        Handler h = msg.getTarget();
        if (h.equals(mHandlerSubmit)) {
            mHandlerSubmitMethod(msg);
        } else if(h.equals(mHandlerGetStore)) {
            mHandlerGetStoreMethod(msg);
        } else if (h.equals(mHandlerUpdateProgress)) {
            mHandlerUpdateProgressMethod(msg);
        }
        return true;
    }

    @Override
    public void chooseStore(StoreDetailInfo storeDetailInfo, int groupPosition) {
        mData = new BVisitData();
        mFragment.setStoreData(storeDetailInfo);
        mStoreDetailInfo = storeDetailInfo;
        mStoreId = mStoreDetailInfo.getStoreId();
        mStoreName = mStoreDetailInfo.getStoreName();
        if (Control.getControl().getmUserDeatilInfo() != null) {
            // The preference key ties the saved reporter to this user and store, so each store
            // keeps its own recipient setup.
            mStrShareprencesTag = Control.getControl().getmUserDeatilInfo().getUserId() + mStoreDetailInfo
                    .getStoreId() + "BvisitReporter";
        }
        initRetailData(storeDetailInfo);
        mData.setStatus(1);
        mFragment.setmData(mData);
        onBackPressed();
        mFragment.gotoBvisitAfterCS();
    }

    // 外部数据
    public void initStore() {
        // The extra key "stroeDetailInfo" must match the sender's key exactly, or this path is
        // skipped.
        StoreDetailInfo ssd = (StoreDetailInfo) getIntent()
                .getSerializableExtra("stroeDetailInfo");

        if (ssd != null) {
            mStoreDetailInfo = ssd;
            mFragment.setStoreData(ssd); //数据传递给子fragment
            mStoreDetailInfo = ssd;
            mStoreId = ssd.getStoreId();
            mStoreName = ssd.getStoreName();
            if (Control.getControl().getmUserDeatilInfo() != null) {
                mStrShareprencesTag = Control.getControl().getmUserDeatilInfo().getUserId() + ssd.getStoreId() + "BvisitReporter";
            }
            // initRetailData must run before setmData so the fragment receives data that already
            // has the shop map, blueprints and reporter.
            initRetailData(ssd);  // 获得数据后，初始化RetailActivity data 重要
            mFragment.setmData(mData); // 初始化 mainFragment的父类data
        }
    }

    /**
     * Handles two intent entry paths: resuming a draft from its stored JSON, and opening an
     * existing report from a BVisitListModel. Each path ends by requesting the store list. The
     * reply, handled in mHandlerGetStoreMethod, finds this store and opens the template detail
     * screen.
     */
    private void initGoonData() {
        AsyncImageLoader mAsyncImageLoader = new AsyncImageLoader();
        UnFinishReport unFinishReport = (UnFinishReport) getIntent().getSerializableExtra("unFinishReport");
        if (unFinishReport != null) {
            mStoreId = unFinishReport.getStoreId();
            // The draft's numeric id is kept as a string because the database update and delete
            // calls take it in that form.
            mStrReportId = String.valueOf(unFinishReport.getId());
            mStoreName = unFinishReport.getStoreName();
            try {
                Gson gson = new Gson();
                // If the JSON cannot be parsed, the stack trace is printed and neither the
                // progress dialog nor the store-list request happens. mData keeps its previous
                // value.
                mData = gson.fromJson(unFinishReport.getStrJson(), BVisitData.class);
                mData.setStatus(1);
                mFragment.setmData(mData);
                mProgress = BaseHelper.showProgress(this, null, "",
                        false, true);
                Control.getControl().getStoreService().getStoreList(
                        this, mHandlerGetStore, SituationType.SituationType_BVisit);
            } catch (com.google.gson.JsonSyntaxException e) {
                e.printStackTrace();
            } catch (Exception e) {}
        }
        BVisitListModel bVisitListModel = (BVisitListModel) getIntent().getSerializableExtra("bVisitListModel");
        if (bVisitListModel != null) {
            mStoreId = bVisitListModel.getStoreId();
            mStoreName = bVisitListModel.getStoreName();
            mData.setCategoryTag(bVisitListModel.getCategoryTag());
            mData.setTemplateDesc(bVisitListModel.getTemplateDesc());
            mData.setTemplateName(bVisitListModel.getTemplateName());
            mData.setTemplateId(bVisitListModel.getTemplateId());
            mData.setStatus(1);
            mData.setReportID(bVisitListModel.getReportId());
            mData.setPoint(bVisitListModel.getPoint());
            mData.setTitle(bVisitListModel.getReportTitle());
            mData.setComment(bVisitListModel.getRemark());
            mData.setVersionNo(bVisitListModel.getVersionNo());
            mData.setIsVerify(bVisitListModel.isVerify());

            List<com.syrevel.bo.entitys.Blueprint> blueprints = bVisitListModel.getBlueprints();
            // Each blueprint's url, id and name are copied into a new array. A null or empty list
            // leaves mData's blueprints untouched.
            if (blueprints != null && blueprints.size() > 0) {
                com.syrevel.bo.entitys.Blueprint[] blueprints1 = new com.syrevel.bo.entitys.Blueprint[blueprints.size()];
                for (int i = 0; i < blueprints.size(); i++) {
                    com.syrevel.bo.entitys.Blueprint blue = blueprints.get(i);
                    com.syrevel.bo.entitys.Blueprint blue1 = new com.syrevel.bo.entitys.Blueprint();
                    blue1.setUrl(blue.getUrl());
                    blue1.setId(blue.getId());
                    blue1.setName(blue.getName());
                    blueprints1[i] = blue1;
                }
                mData.setBlueprints(blueprints1);
            }

            // The server sends one row per item, each tagged with its category. Categories are
            // rebuilt from the distinct category ids found in these rows.
            List<BVisitIssueData> bVisitIssueDatas = bVisitListModel.getBVisitData().getIssuesData();
            List<String> bvisitListCate = new LinkedList<>();
            for (int i = 0; i < bVisitIssueDatas.size(); i++) {
                bvisitListCate.add(bVisitIssueDatas.get(i).getCategoryId());
            }
            // Passing the ids through a HashSet removes duplicates, so ids A, B, A yield two
            // categories. The resulting category order follows the set's iteration, not the row
            // order.
            HashSet<String> h = new HashSet<>(bvisitListCate);
            bvisitListCate.clear();
            bvisitListCate.addAll(h);

            BVisitData.BVisitCategory[] categorys = new BVisitData.BVisitCategory[bvisitListCate.size()];
            BVisitData.BVisitCategory bVisitCategory = null;
            // Each category takes its name from the first row that has its id.
            for (int i = 0; i < categorys.length; i++) {
                bVisitCategory = mData.new BVisitCategory();
                bVisitCategory.setCategoryId(bvisitListCate.get(i));
                for (int j = 0; j < bVisitIssueDatas.size(); j++) {
                    if (bvisitListCate.get(i).equals(bVisitIssueDatas.get(j).getCategoryId())) {
                        bVisitCategory.setCategoryName(bVisitIssueDatas.get(j).getCategoryName());
                        break;
                    }
                }
                categorys[i] = bVisitCategory;
            }
            // Rows are grouped into a category by matching category name. A category whose name is
            // null gets no items from this loop. For example, rows (A, Floor), (B, Window), (A,
            // Floor) give the Floor category two items.
            for (BVisitData.BVisitCategory aBvisitcategory:categorys) {
                List<BVisitData.BVisitCategory.BVisitItem> items = new ArrayList<>();
                for (int j = 0; j < bVisitIssueDatas.size(); j++) {
                    BVisitIssueData bVisitIssueData = bVisitIssueDatas.get(j);
                    if(aBvisitcategory.getCategoryName()!=null && aBvisitcategory.getCategoryName().equals(bVisitIssueData.getCategoryName())){
                        BVisitData.BVisitCategory.BVisitItem item = bVisitCategory.new BVisitItem();
                        item.setStrItemDesc(bVisitIssueData.getItemDesc());
                        item.setStrItemTitle(bVisitIssueData.getItemTitle());
                        item.setStrItemId(bVisitIssueData.getItemId());
                        item.setWeight(bVisitIssueData.getWeight());
                        item.setMaxScore(bVisitIssueData.getMaxScore());
                        item.setMinScore(bVisitIssueData.getMinScore());
                        item.setCanModifyScore(bVisitIssueData.isCanModifyScore());
                        // Maps the server score to a mark: -2 is empty and not counted; -1, 0 and
                        // 1 are none, no and yes, all counted. Any other score leaves the mark and
                        // the count flag unset here.
                        switch (bVisitIssueData.getScore()) {
                            case -2:
                                item.setBvisitmark(BVISITMARK.BVISITMARK_EMPTY);
                                item.setCount(false);
                                break;
                            case -1:
                                item.setBvisitmark(BVISITMARK.BVISITMARK_NONE);
                                item.setCount(true);
                                break;
                            case 1:
                                item.setBvisitmark(BVISITMARK.BVISITMARK_YES);
                                item.setCount(true);
                                break;
                            case 0:
                                item.setBvisitmark(BVISITMARK.BVISITMARK_NO);
                                item.setCount(true);
                                break;
                        }
                        List<Issue> issues = new ArrayList<>();
                        for(IssuesData.Issue issue:bVisitIssueData.getIssues()){
                            Issue issue1 = new Issue();
                            issue1.setIssueDesc(issue.getIssueDesc());
                            issue1.setIssueID(issue.getIssueGid());
                            issue1.setIssueTitle(issue.getTitle());
                            issue1.setBlueprintId(issue.getBlueprintId());
                            // Server images keep their URL as both the display URL and the upload
                            // URL. Because the upload URL is not null, countUnUpload does not
                            // treat them as pending.
                            VisitingReportRequestObject.InspIssues.IssueImgs[] iss = issue.getIssueImgs();
                            IssueImg[] rimg = new IssueImg[issue.getIssueImgs().length];

                            for (int j1 = 0; j1 < iss.length; j1++) {
                                IssueImg img = new IssueImg();
                                final VisitingReportRequestObject.InspIssues.IssueImgs i = iss[j1];
                                final String str = iss[j1].getImgData();
                                img.setUrl(str);
                                img.setUploadUrl(iss[j1].getImgData());
                                final Rect r = new Rect();
                                r.setX(i.getRegX());
                                r.setY(i.getRegY());
                                r.setHeight(i.getRegHeight());
                                r.setWidth(i.getRegWidth());
                                // The image downloads asynchronously. When it arrives, the bitmap
                                // is saved under a generated file name, that name is recorded as
                                // the local file, and the bitmap is recycled. Until then, the
                                // local file name stays unset.
                                mAsyncImageLoader.loadDrawableNoCacche(str, drawable -> {
                                    BitmapDrawable dr = (BitmapDrawable) drawable;
                                    final String strMe = ImageHelpUtil.saveByGUID(dr.getBitmap(),
                                            getApplication());
                                    img.setLocalFileName(strMe);
                                    dr.getBitmap().recycle();
                                });
                                img.setReIssue(r);
                                WindowManager wm = (WindowManager) getApplication()
                                        .getSystemService(Context.WINDOW_SERVICE);
                                int width = wm != null ? wm.getDefaultDisplay().getWidth() : 0;
                                // scaler is 640 divided by the screen width. The canvas rectangle
                                // divides the region by it and stores the right and bottom edges
                                // in the width and height fields. For a 1080-pixel screen, scaler
                                // ≈ 0.5926; x=64 and width=128 give x 108 and a width field of
                                // (128+64)/0.5926 ≈ 324.
                                float scaler = 640f / width;
                                Rect rr = new Rect();
                                rr.setX((int) (r.getX() / scaler));
                                rr.setY((int) (r.getY() / scaler));
                                rr.setWidth((int) ((r.getWidth() + r.getX()) / scaler));
                                rr.setHeight((int) ((r.getHeight() + r.getY()) / scaler));

                                img.setRectCanvas(rr);
                                rimg[j1] = img;
                            }
                            issue1.setIssueImgs(rimg);
                            Point point = new Point();
                            point.setPictureX(issue.getX());
                            point.setPictureY(issue.getY());
                            issue1.setLocation(point);
                            issues.add(issue1);
                        }
                        item.setIssues(issues);
                        items.add(item);
                        // The array is rebuilt after each matching row, so after the last match it
                        // holds every item of this category.
                        aBvisitcategory.setbVisitItems(items.toArray(new BVisitData.BVisitCategory.BVisitItem[items.size()]));
                    }
                }
            }
            // After the categories are set, the store list is requested so the reply can attach
            // the store and open the detail screen.
            mData.setbVisitCategories(categorys);
            mFragment.setmData(mData);
            mProgress = BaseHelper.showProgress(this, null, "", false, true);
            Control.getControl().getStoreService().getStoreList(this, mHandlerGetStore, SituationType.SituationType_BVisit);
        }
    }

    private void showContentFragment() {
        // The main fragment starts with the initial mData; later data reaches it through setmData.
        ft = getFragmentManager().beginTransaction();
        mFragment = RetailMainlFragment.newInstance(mData);
        ft.add(R.id.function_main_linlayout, mFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Fills store-derived fields of mData and attaches a Reporter. The Reporter comes from shared
     * preferences under mStrShareprencesTag when one exists. Otherwise a default is built with one
     * expanded section titled with the brand and store name, and a reporter line of today's date
     * and the user's first name.
     */
    public void initRetailData(StoreDetailInfo ss) {
        mData.setImgShopUrl(ss.getShopMap());
        mData.setBlueprints(ss.getBlueprints());
        mData.setStatus(1);

        Reporter bvisitReport = (Reporter) SharedPreferencesUtil
                .getObject(RetailActivity.this, SharedPreferencesUtil.sReporter,
                        mStrShareprencesTag);

        if (bvisitReport == null) {
            bvisitReport = new Reporter();
            Reporter.Section[] sections = new Reporter.Section[1];
            Reporter.Section section = bvisitReport.new Section();
            section.setStoreName("Visting Reprot:" + ss.getBrandName() + " " + ss.getStoreName() + " ");
            section.setReporterName(Tool.getSystemDate("yyyy/MM/dd") + ", by " +
                    Control.getControl().getmUserDeatilInfo().getFirstName());
            section.setExpand(true);
            sections[0] = section;
            bvisitReport.setSections(sections);
        }
        mData.setReporters(bvisitReport);
    }

    @Override
    public void passIssue(Issue issue) {
        mRetailTemplateDetailFragment = RetailTemplateFragment.mRetailTemplateDetailFragment;
        mRetailTemplateDetailFragment.setIssue(issue);
        update();
    }

    @Override
    public void passIsDeleteIssue(boolean isDeleteIssue, int position) {
        mRetailTemplateDetailFragment = RetailTemplateFragment.mRetailTemplateDetailFragment;
        mRetailTemplateDetailFragment.setmIsDeleteIssue(isDeleteIssue, position);
        update();
    }

    @Override
    public void passOldPosition(int position) {
        mRetailTemplateDetailFragment = RetailTemplateFragment.mRetailTemplateDetailFragment;
        mRetailTemplateDetailFragment.setOldGroupPosition(position);
    }

    @Override
    public void passIssuePosition(Point mPoint) {
        mFunctionNewProblemFragment = RetailTemplateDetailFragment.mFunctionNewProblemFragment;
        mFunctionNewProblemFragment.setmPoint(mPoint);
    }

    @Override
    public void passIssuePosition(Point mPoint, int passPosition) {
        mFunctionNewProblemFragment = RetailTemplateDetailFragment.mFunctionNewProblemFragment;
        mFunctionNewProblemFragment.setmPoint(mPoint);
        if(mPoint == null){
            mFunctionNewProblemFragment.getIssue().setBlueprintId("");
        }else{
            mFunctionNewProblemFragment.setPassPosition(passPosition);
        }
    }

    @Override
    public void passImg(IssueImg img, String whichOne) {
        mFunctionNewProblemFragment = RetailTemplateDetailFragment.mFunctionNewProblemFragment;
        mFunctionNewProblemFragment.setWhichOne(whichOne);
        if (whichOne.equals("1")) {
            mFunctionNewProblemFragment.setIssueImgOne(img);
        }
        if (whichOne.equals("2")) {
            mFunctionNewProblemFragment.setIssueImgTwo(img);
        }
        if (whichOne.equals("3")) {
            mFunctionNewProblemFragment.setIssueImgThree(img);
        }
    }

    @Override
    public void exit() {
        initClearWindow();
        popupWindowClear.showAtLocation(mView, Gravity.CENTER, 0, 600);
    }

    @Override
    public void submit(Reporter bvisitReport, boolean isAssigneTask) {
        mIsHaveIssue = false;
        this.isAssigneTask = isAssigneTask;
        if(mData.getStatus() == 1 && mData.isVerify() && bvisitReport.getAuditorUser() == null){
            Tool.showToast(R.string.Please_assign_a_reviewer);
        }
        else {
            mProgress = BaseHelper.showProgress(RetailActivity.this, null, "", false, false);
            new Thread(() -> {
                List<IssueImg> unUploadImgUrls = countUnUpload(mData.getbVisitCategories());
                if (unUploadImgUrls.size() > 0) {
                    if (uploadPicture(unUploadImgUrls)) {
                        submitJson(bvisitReport);
                    } else {
                        BaseHelper.closeProgress(mProgress);
                    }
                } else {
                    submitJson(bvisitReport);
                }
            }).start();
        }
    }

    /**
     * An image counts as pending when it is non-null, has no upload URL and has a local file name.
     * Newly captured images qualify; server-loaded ones do not. Items whose issue list is null or
     * empty are skipped.
     */
    private List<IssueImg> countUnUpload(BVisitData.BVisitCategory[] bVisitCategories) {
        List<IssueImg> unUploadImgUrls = new LinkedList<>();
        for (BVisitData.BVisitCategory category : bVisitCategories)
            for (BVisitData.BVisitCategory.BVisitItem item : category.getbVisitItems()) {
                if (item.getIssues() != null && item.getIssues().size() > 0)
                    for (Issue issue : item.getIssues()) {
                        for (IssueImg stroeIssueImg : issue.getIssueImgs()) {
                            if (stroeIssueImg != null && stroeIssueImg.getUploadUrl() == null &&
                                    stroeIssueImg.getLocalFileName() != null)
                                unUploadImgUrls.add(stroeIssueImg);
                        }
                    }
            }
        return unUploadImgUrls;
    }

    /**
     * Uploads the pending images in order and reports progress as finished/total. Each success
     * stores the returned URL and a fresh GUID, then calls update() so the saved draft records
     * that image as uploaded. For example, with 3 images where the second fails, progress reads
     * 0/3, 1/3, 2/3 and the method returns false.
     */
    private boolean uploadPicture(List<IssueImg> unUploadImgUrls) {
        boolean isAllSuccess = true;
        sendMessamgeToUpdateProgress(1, 0, unUploadImgUrls.size());
        int finished = 0;
        for (int i = 0; i < unUploadImgUrls.size(); i++) {
            File file = new File(unUploadImgUrls.get(i).getLocalFileName());
            // A missing file closes the progress dialog and shows a toast through message 3. The
            // loop still tries the remaining images, but the overall result becomes false.
            if (file.exists()) {
                HttpParameters p = new HttpParameters();
                GuidCreatorUtil mGuid = new GuidCreatorUtil();
                String strImgGuidId = mGuid.toString();
                p.add("FileId", strImgGuidId);
                p.add("FileName", file.getName());
                p.add("FileType", FileType.BoutiqueVisiting.toString());
                // Takes the suffix from the last dot, dot included, so "a.b.jpg" gives ".jpg".
                String suffix = file.getName().substring(
                        file.getName().lastIndexOf("."));
                p.add("Media", suffix);
                p.add("FileSource", "Android");
                p.add("UserId", Control.getControl().getmUserDeatilInfo()
                        .getUserId());
                p.add("OwnerCode", Control.getControl().getOwnerInfo().getOwnerCode());
                String returnInfo = "";
                try {
                    returnInfo = HttpManager.uploadFile(Common.UPLOAD_URL, p, file);

                    // A null reply or the string "-1" counts as a failed upload.
                    if (returnInfo!= null && !returnInfo.equals("-1")) {
                        unUploadImgUrls.get(i).setUploadUrl(returnInfo);
                        unUploadImgUrls.get(i).setImgId(strImgGuidId);
                        sendMessamgeToUpdateProgress(1, ++finished, unUploadImgUrls.size());
                        update();

                    } else {
                        isAllSuccess = false;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    isAllSuccess = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    isAllSuccess = false;
                }
            } else {
                sendMessamgeToUpdateProgress(3, 0, 0);
                isAllSuccess = false;
            }
        }
        return isAllSuccess;
    }

    /**
     * Posts the progress state to mHandlerUpdateProgress, so the dialog is changed through that
     * handler rather than directly from the upload thread. what=1 is an upload count, 2 is report
     * submission and 3 is a missing file.
     */
    private void sendMessamgeToUpdateProgress(int nInt, int finish, int total) {
        Message msg = mHandlerUpdateProgress.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putInt("finish", finish);
        bundle.putInt("total", total);
        msg.setData(bundle);
        msg.what = nInt;
        mHandlerUpdateProgress.sendMessage(msg);
    }

    /**
     * Converts mData and the Reporter into a BVisitingRequestData and sends it with
     * mHandlerSubmit, whose reply goes to mHandlerSubmitMethod. A null comment or title becomes an
     * empty string. The source report id is set only when it is non-empty.
     */
    private void submitJson(Reporter brvisitReport) {
        sendMessamgeToUpdateProgress(2, 0, 0);
        VisitingReportRequestObject requestObject = new VisitingReportRequestObject();
        VisitingReportRequestObject.InspIssues inspIssues = requestObject.new InspIssues();
        mRequestData = new BVisitingRequestData();
        mRequestData.setStoreId(mStoreId);
        if (mData.getComment() != null) {
            mRequestData.setOverall(mData.getComment());
        } else {
            mRequestData.setOverall("");
        }
        if (mData.getTitle() != null) {
            mRequestData.setTitle(mData.getTitle());
        } else {
            mRequestData.setTitle("");
        }

        if (mData.getReportID() != null && !mData.getReportID().equals("")) {
            mRequestData.setSourceReportId(mData.getReportID());
        }

        mRequestData.setTemplateId(mData.getTemplateId());
        mRequestData.setTemplateName(mData.getTemplateName());
        mRequestData.setCategoryTag(mData.getCategoryTag());
        mRequestData.setTemplateDesc(mData.getTemplateDesc());
        mRequestData.setPoint(mData.getPoint());
        mRequestData.setStatus(mData.getStatus());
        mRequestData.setVersionNo(mData.getVersionNo());
        // This condition repeats the check in submit, so an auditor is present whenever this line
        // is reached from there.
        if (mData.getStatus() == 1 && mData.isVerify()) {
            mRequestData.setVerifyUserId(brvisitReport.getAuditorUser().getCollegue().getUserId());
        }

        List<VisitingReportRequestObject.EmailList> emaillists = new LinkedList<>();
        List<VisitingReportRequestObject.UserList> userList = new LinkedList<>();

        UserDetailInfo user = Control.getControl().getmUserDeatilInfo();

        // The current user's work email, when present and non-empty, is the first recipient and
        // has an empty data id. The empty branch below skips a null or empty address.
        if(user != null){
            String adminEmail = user.getWorkEmail();
            if (adminEmail == null || adminEmail.equals(""))
                ;
            else {
                VisitingReportRequestObject.EmailList emaillist = requestObject.new EmailList();
                emaillist.setEmail(adminEmail);
                emaillist.setDataId("");
                emaillists.add(emaillist);
            }
        }
        // Every section contributes its email recipients and its contact users. Each entry carries
        // the section's vendor id, or an empty string when there is none.
        for (Reporter.Section section : brvisitReport.getSections()) {
            for (Reporter.Section.User user1 : section.getEmailList()) {
                VisitingReportRequestObject.EmailList emaillist = requestObject.new EmailList();
                emaillist.setEmail(user1.getEmail());
                if(section.getVendorID() != null){
                    emaillist.setDataId(section.getVendorID());
                }else {
                    emaillist.setDataId("");
                }
                emaillists.add(emaillist);
            }
            for (Reporter.Section.User user1 : section.getContactsList()) {
                VisitingReportRequestObject.UserList userlist = requestObject.new UserList();
                userlist.setUserId(user1.getCollegue().getUserId());
                if(section.getVendorID() != null){
                    userlist.setDataId(section.getVendorID());
                }else {
                    userlist.setDataId("");
                }
                userList.add(userlist);
            }
        }

        mRequestData.setEmailList(emaillists.toArray(new VisitingReportRequestObject.EmailList[emaillists.size()]));
        mRequestData.setUserList(userList.toArray(new VisitingReportRequestObject.UserList[userList.size()]));

        BVisitingRequestData.BVisitData bVisitData = mRequestData.new BVisitData();
        List<BVisitingRequestData.BVisitData.IssuesData> issuesDatas = new LinkedList<>();
        List<BVisitingRequestData.CategoryPoint> categoryPoints = new LinkedList<>();
        // Each category contributes one score entry and one IssuesData row per item. Each item's
        // score is the number of its mark, sent as a string.
        for (BVisitData.BVisitCategory category : mData.getbVisitCategories()) {
            BVisitingRequestData.CategoryPoint categoryPoint = mRequestData.new CategoryPoint();
            categoryPoint.setCategoryName(category.getCategoryName());
            categoryPoint.setCategoryPoint(category.getPoint());
            categoryPoints.add(categoryPoint);

            for (BVisitData.BVisitCategory.BVisitItem item:category.getbVisitItems()){
                BVisitingRequestData.BVisitData.IssuesData issuesData = bVisitData.new IssuesData();
                issuesData.setCategoryName(category.getCategoryName());
                issuesData.setCategoryId(category.getCategoryId());
                issuesData.setItemId(item.getStrItemId());
                issuesData.setItemDesc(item.getStrItemDesc());
                issuesData.setItemTitle(item.getStrItemTitle());
                issuesData.setScore(item.getBvisitmark().getnInt()+"");
                issuesData.setWeight(item.getWeight());
                List<BVisitingRequestData.BVisitData.IssuesData.Issues> issueses = new LinkedList<>();
                if (item.getIssues() != null) {
                    for (Issue issue:item.getIssues()){
                        // Set for any item whose issue list has at least one entry. It stays false
                        // when all lists are null or empty.
                        mIsHaveIssue = true;
                        BVisitingRequestData.BVisitData.IssuesData.Issues stIssueses = issuesData.new Issues();
                        stIssueses.setIssueGid("");
                        stIssueses.setIssueDesc(issue.getIssueDesc());
                        stIssueses.setTitle("");
                        // Coordinates and blueprint id are sent only when the issue has a
                        // location; the pixel coordinates are truncated to int.
                        if(issue.getLocation() != null){
                            stIssueses.setX((int) issue.getLocation().getPictureX());
                            stIssueses.setY((int) issue.getLocation().getPictureY());
                            stIssueses.setBlueprintId(issue.getBlueprintId());
                        }
                        List<VisitingReportRequestObject.InspIssues.IssueImgs> issueImgs = new LinkedList<>();
                        if (issue.getIssueImgs() != null && issue.getIssueImgs().length > 0) {
                            for (int i = 0; i < issue.getIssueImgs().length; i++) {
                                VisitingReportRequestObject.InspIssues.IssueImgs issueImg = inspIssues.new IssueImgs();
                                IssueImg mStoreIssueImg = issue.getIssueImgs()[i];
                                if (mStoreIssueImg != null) {
                                    // An image without an id gets a new GUID; uploaded images
                                    // already hold the GUID assigned in uploadPicture. The image
                                    // data field carries the upload URL.
                                    if(mStoreIssueImg.getImgId() == null){
                                        GuidCreatorUtil g = new GuidCreatorUtil();
                                        issueImg.setImgId(g.toString());
                                    }else {
                                        issueImg.setImgId(mStoreIssueImg.getImgId());
                                    }
                                    issueImg.setImgData(mStoreIssueImg.getUploadUrl());
                                    issueImg.setRegHeight(mStoreIssueImg.getReIssue().getHeight());
                                    issueImg.setRegWidth(mStoreIssueImg.getReIssue().getWidth());
                                    issueImg.setRegX(mStoreIssueImg.getReIssue().getX());
                                    issueImg.setRegY(mStoreIssueImg.getReIssue().getY());
                                    issueImgs.add(issueImg);
                                }
                            }
                        }
                        stIssueses.setIssueImgs(issueImgs.toArray(new VisitingReportRequestObject.InspIssues.IssueImgs[issueImgs.size()]));
                        issueses.add(stIssueses);
                    }
                }
                issuesData.setIssues(issueses.toArray(new BVisitingRequestData.BVisitData.IssuesData.Issues[issueses.size()]));
                issuesDatas.add(issuesData);
            }
        }
        bVisitData.setIssuesData(issuesDatas.toArray(new BVisitingRequestData.BVisitData.IssuesData[issuesDatas.size()]));
        mRequestData.setBVisitData(bVisitData);
        mRequestData.setPointList(categoryPoints.toArray(new BVisitingRequestData.CategoryPoint[categoryPoints.size()]));

        Control.getControl().getbVisitingService().submitBVisit(RetailActivity.this, mHandlerSubmit, mRequestData);
    }

    /**
     * Keeps the failed request as JSON with type "BVISIT". The local variable is a separate
     * DBReportService and hides the field of the same name.
     */
    private void saveToSqlite() {
        DBReportService mDbService = new DBReportService(this);
        Gson gson = new Gson();
        String strJson = gson.toJson(mRequestData);
        mDbService.save(Control.getControl().getmUserDeatilInfo().getUserId(),
                mStoreId, mStoreName, "BVISIT", strJson);
    }

    /**
     * Removes the draft row only when an id is known; with no draft, nothing happens.
     */
    public void deleteCache() {
        if (mStrReportId != null) {
            mDbService.deleteRecord(mStrReportId);
        }
    }

    /**
     * Inserts a new draft row from a snapshot of mData and keeps the returned id, so later
     * update() calls rewrite this same row. Without a store id, nothing is saved and mStrReportId
     * is not changed.
     */
    public void saveCache() {
        BVisitData unFinishBVisitData = makeDBdata(mData);
        if (mStoreId != null) {
            mStrReportId = mDbService.save(Control.getControl().getmUserDeatilInfo().getUserId(),
                    Control.getControl().getmUserDeatilInfo().getFirstName(), mStoreId, mStoreName,
                    "BVISIT", new Gson().toJson(unFinishBVisitData), Tool.getSystemDate(),
                    Control.getControl().getmUserDeatilInfo().getRank());
        }
    }

    /**
     * Rewrites the JSON and timestamp of the row in mStrReportId. It is called after every edit
     * callback and each successful image upload.
     */
    public void update() {
        BVisitData unFinishBVisitData = makeDBdata(mData);
        if (mStoreId != null) {
            mDbService.update(mStrReportId, new Gson().toJson(unFinishBVisitData),
                    Tool.getSystemDate());
        }
    }

    public String getmStoreId() {
        return mStoreId;
    }

    public void setmStoreId(String mStoreId) {
        this.mStoreId = mStoreId;
    }

    public void setmStoreName(String mStoreName) {
        this.mStoreName = mStoreName;
    }

    public DBUnFinishReportService getmDbService() {
        return mDbService;
    }

    /**
     * Builds a separate BVisitData that holds only the fields the draft needs, so the live object
     * is not serialized as is. Inner category and item objects are created from the new copy. A
     * null category array, item array, issue list or image array is left out of the copy. A null
     * image slot stays null.
     */
    public BVisitData makeDBdata(BVisitData unFinishBVisitData) {
        BVisitData mData1 = new BVisitData();
        mData1.setComment(unFinishBVisitData.getComment());
        mData1.setCategoryTag(unFinishBVisitData.getCategoryTag());
        mData1.setTemplateId(unFinishBVisitData.getTemplateId());
        mData1.setTemplateDesc(unFinishBVisitData.getTemplateDesc());
        mData1.setImgShopUrl(unFinishBVisitData.getImgShopUrl());
        mData1.setBlueprints(unFinishBVisitData.getBlueprints());
        mData1.setReporters(unFinishBVisitData.getReporters());
        mData1.setTemplateName(unFinishBVisitData.getTemplateName());
        mData1.setPoint(unFinishBVisitData.getPoint());
        mData1.setTitle(unFinishBVisitData.getTitle());
        mData1.setReportID(unFinishBVisitData.getReportID());
        mData1.setStatus(unFinishBVisitData.getStatus());
        mData1.setVersionNo(unFinishBVisitData.getVersionNo());
        mData1.setIsVerify(unFinishBVisitData.isVerify());

        BVisitData.BVisitCategory[] bVisitCategoryTemps = unFinishBVisitData.getbVisitCategories();
        if (bVisitCategoryTemps != null) {
            BVisitData.BVisitCategory[] allnArray;
            allnArray = new BVisitData.BVisitCategory[bVisitCategoryTemps.length];
            for (int i = 0; i < bVisitCategoryTemps.length; i++) {
                BVisitData.BVisitCategory mbVisitCategory = mData1.new BVisitCategory();
                mbVisitCategory.setCategoryName(bVisitCategoryTemps[i].getCategoryName());
                mbVisitCategory.setCategoryId(bVisitCategoryTemps[i].getCategoryId());
                mbVisitCategory.setPoint(bVisitCategoryTemps[i].getPoint());
                if (bVisitCategoryTemps[i].getbVisitItems() != null) {
                    BVisitData.BVisitCategory.BVisitItem[] items;
                    items = bVisitCategoryTemps[i].getbVisitItems();
                    BVisitData.BVisitCategory.BVisitItem[] allnItemArray = new BVisitData.BVisitCategory.BVisitItem[items.length];
                    for (int j = 0; j < items.length; j++) {
                        BVisitData.BVisitCategory.BVisitItem mBVisitItem = mbVisitCategory.new BVisitItem();
                        mBVisitItem.setBvisitmark(items[j].getBvisitmark());
                        mBVisitItem.setCount(items[j].isCount());
                        mBVisitItem.setStrItemDesc(items[j].getStrItemDesc());
                        mBVisitItem.setStrItemTitle(items[j].getStrItemTitle());
                        mBVisitItem.setStrItemId(items[j].getStrItemId());
                        mBVisitItem.setWeight(items[j].getWeight());
                        mBVisitItem.setMaxScore(items[j].getMaxScore());
                        mBVisitItem.setMinScore(items[j].getMinScore());
                        mBVisitItem.setCanModifyScore(items[j].isCanModifyScore());
                        mBVisitItem.setMustSumbitIssue(items[j].isMustSumbitIssue());

                        if (items[j].getIssues() != null) {
                            List<Issue> allnIssueArray = new ArrayList<>();
                            List<Issue> issues;
                            issues = items[j].getIssues();
                            for (Issue mIssue:issues) {
                                Issue mmIssue = new Issue();
                                mmIssue.setIssueDesc(mIssue.getIssueDesc());
                                mmIssue.setIssueTitle(mIssue.getIssueTitle());
                                mmIssue.setLocation(mIssue.isLocation());
                                mmIssue.setLocation(mIssue.getLocation());
                                mmIssue.setBlueprintId(mIssue.getBlueprintId());
                                mmIssue.setModify(mIssue.isModify());
                                mmIssue.setVendorID(mIssue.getVendorID());
                                mmIssue.setVendorName(mIssue.getVendorName());
                                mmIssue.setVendorType(mIssue.getVendorType());

                                IssueImg[] cTemp = mIssue.getIssueImgs();
                                if (cTemp != null) {
                                    IssueImg[] issueImgs = new IssueImg[cTemp.length];
                                    for (int k = 0; k < cTemp.length; k++) {
                                        IssueImg mIssueImg = new IssueImg();
                                        if (cTemp[k] != null) {
                                            // The image copy carries the local path, source path,
                                            // both rectangles, the image id and the shapes; the
                                            // upload URL is not among them.
                                            mIssueImg.setLocalFileName(cTemp[k].getLocalFileName());
                                            mIssueImg.setmImageSourcePath(cTemp[k].getmImageSourcePath());
                                            mIssueImg.setRectCanvas(cTemp[k].getRectCanvas());
                                            mIssueImg.setReIssue(cTemp[k].getReIssue());
                                            mIssueImg.setImgId(cTemp[k].getImgId());
                                            mIssueImg.setShapeVoList(cTemp[k].getShapeVoList());
                                            issueImgs[k] = mIssueImg;
                                        }
                                    }
                                    mmIssue.setIssueImgs(issueImgs);
                                }
                                allnIssueArray.add(mmIssue);
                            }
                            mBVisitItem.setIssues((allnIssueArray));
                        }
                        allnItemArray[j] = mBVisitItem;
                    }
                    mbVisitCategory.setbVisitItems(allnItemArray);
                }
                allnArray[i] = mbVisitCategory;
            }
            mData1.setbVisitCategories(allnArray);
        }
        return mData1;
    }

    private HandlerHolder mHandlerSubmit = new HandlerHolder(this);

    /**
     * Runs after submitBVisit and always closes the progress dialog first. what=1 with isSuccess
     * is a success. A failed flag or what 2 or 3 shows the server's message and keeps the request
     * locally through saveToSqlite.
     */
    private void mHandlerSubmitMethod(Message msg) {
        BaseHelper.closeProgress(mProgress);
        Bundle bundle = msg.getData();
        switch (msg.what) {
            case 1:
                if (bundle.getBoolean("isSuccess")) {
                    Tool.showToast(R.string.submit_success);
                    // The reporter is saved under the store's key so the next visit to this store
                    // starts with the same recipients.
                    SharedPreferencesUtil
                            .saveObject(this, mData.getReporters(),
                                    SharedPreferencesUtil.sReporter,
                                    mStrShareprencesTag);
                    // After success the visit restarts empty and is refilled for the same store.
                    // The draft row is then deleted.
                    mData = new BVisitData();
                    if(mStoreDetailInfo != null){
                        initRetailData(mStoreDetailInfo);
                        mFragment.setmData(mData);
                    }
                    deleteCache();
                    String reportId = bundle.getString("ReportId");
                    // When the report had issues and task assignment was requested, the main
                    // fragment is restored and the task prompt is shown with the new report id.
                    // Otherwise the activity finishes.
                    if (mIsHaveIssue && isAssigneTask) {
                        ft = getFragmentManager().beginTransaction();
                        ft.replace(R.id.function_main_linlayout, mFragment);
                        ft.commitAllowingStateLoss();
                        initGoonWindow(reportId);
                        popupWindowGoon.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
                    } else {
                        finish();
                    }
                } else {
                    Tool.showToast(bundle.getString("response", ""));
                    saveToSqlite();
                }
                break;
            case 2:
                Tool.showToast(bundle.getString("response", ""));
                saveToSqlite();
                break;
            case 3:
                Tool.showToast(bundle.getString("errorDesc", ""));
                saveToSqlite();
                break;
        }
    }

    private HandlerHolder mHandlerGetStore = new HandlerHolder(this);

    /**
     * Handles the store-list reply from either path in initGoonData. It looks for mStoreId in the
     * list. On a match it attaches the store, refreshes the store view and creates a draft if none
     * exists yet, then opens the template detail screen. With no match, a no-permission toast is
     * shown.
     */
    private void mHandlerGetStoreMethod(Message msg) {
        BaseHelper.closeProgress(mProgress);
        Bundle bundle=msg.getData();
        switch (msg.what) {
            case 1:
                if (bundle.getBoolean("isSuccess")) {
                    GetStoreListResponseObject result = (GetStoreListResponseObject) msg.getData().get("responseObject");
                    boolean isHaveMark = false;
                    if(result != null){
                        for(StoreDetailInfo storeInfo:result.getData()){
                            if(mStoreId.equals(storeInfo.getStoreId())){
                                mFragment.setStoreData(storeInfo);
                                mStoreDetailInfo = storeInfo;
                                initRetailData(mStoreDetailInfo);
                                mFragment.getmStoreDetailInfoView().setViewData(mStoreDetailInfo);
                                // A resumed draft already has an id, so only the report-list path
                                // creates a draft row here.
                                if (mStrReportId == null) {
                                    saveCache();
                                }
                                FragmentManager fragmentManager = getFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                RetailTemplateDetailFragment retailTemplateDetailFragment = new RetailTemplateDetailFragment(mData);
                                // The new fragment is stored in RetailTemplateFragment's static
                                // field because the pass callbacks and the back arrow reach it
                                // through that field.
                                RetailTemplateFragment.mRetailTemplateDetailFragment = retailTemplateDetailFragment;
                                fragmentTransaction.replace(R.id.function_main_linlayout, retailTemplateDetailFragment);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commitAllowingStateLoss();
                                isHaveMark = true;
                                break;
                            }
                        }
                    }
                    if(!isHaveMark){
                        Tool.showToast(R.string.have_no_auth);
                    }
                } else {
                    Tool.showToast(bundle.getString("response", ""));
                }
                break;
            case 2:
                Tool.showToast(bundle.getString("response", ""));
                break;
            case 3:
                Tool.showToast(bundle.getString("errorDesc", ""));
                break;
        }
    }

    private HandlerHolder mHandlerUpdateProgress = new HandlerHolder(this);

    /**
     * what=1 shows the upload count, for example "label: 2/5". what=2 switches to the
     * report-submission label. what=3 closes the dialog and reports a missing file.
     */
    private void mHandlerUpdateProgressMethod(Message msg) {
        switch (msg.what) {
            case 1:
                Bundle bundle = msg.getData();
                int finish = bundle.getInt("finish");
                int total = bundle.getInt("total");
                mProgress.setMessage(getResources().getString(R.string.submit_picture) + ": "
                        + finish + "/" + total);
                break;
            case 2:
                mProgress.setMessage(getResources().getString(R.string.submit_report));
                break;
            case 3:
                BaseHelper.closeProgress(mProgress);
                Tool.showToast(R.string.file_no_exist);
                break;
        }

    }

    @Override
    public void chooseDomain(Domain domain) {

    }

    @Override
    public void passEditLoactionPosition(Point point, int position) {

    }

    /**
     * Builds the post-submit prompt with the application context. Yes opens issue tracking for
     * reportId on the back stack. Storing that fragment in issueTrackFragment makes the back arrow
     * show the assign-all dialog. No finishes the activity. Touches outside do not close it.
     */
    public void initGoonWindow(String reportId) {
        mView.setAlpha(0.5f);
        String content = getString(R.string.Create_tasks_with_the_issue_of_the_report_right_now);
        List<String> listBtnName = new ArrayList<>();
        listBtnName.add(0, getString(R.string.call_yes));
        listBtnName.add(1, getString(R.string.call_no));

        List<View.OnClickListener> listBntClick = new ArrayList<>();
        View.OnClickListener mClickListenerOne = v -> {
            popupWindowDismiss();
            ft = getFragmentManager().beginTransaction();
            issueTrackFragment = new IssueTrackFromReportFragment(reportId);
            ft.replace(R.id.function_main_linlayout, issueTrackFragment);
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        };
        View.OnClickListener mClickListenerTwo = v -> {
            popupWindowDismiss();
            finish();
        };

        listBntClick.add(0, mClickListenerOne);
        listBntClick.add(1, mClickListenerTwo);

        ReminderDialog mReminderDialog = new ReminderDialog(getApplication(),
                content, listBtnName, listBntClick, metrics);
        popupWindowGoon = mReminderDialog.initPopupView(getApplication());
        popupWindowGoon.setOutsideTouchable(false);
        popupWindowGoon.setOnDismissListener(() -> mView.setAlpha(1.0f));
    }

    /**
     * Acts only when the prompt is showing.
     */
    public void popupWindowDismiss() {
        if (popupWindowGoon.isShowing()) {
            popupWindowGoon.dismiss();
            mView.setAlpha(1.0f);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the application-wide exit flag is set, the activity finishes on resume. Otherwise
        // this class is recorded as the current activity.
        if (ExitApplication.getInstance().isExit()) {
            finish();
        }else {
            Control.getControl().setCurrentActivity(this.getClass());
        }
    }

    public void setTitleText(String title) {
        mMainTitlebar.getmTxtCenter().setText(title);
    }
}
