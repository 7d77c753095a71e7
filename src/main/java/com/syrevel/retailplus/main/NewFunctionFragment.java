/*
 * Builds the home function menu as a Fragment that turns the user's modules from Control into tap
 * tiles, packed into two columns of balanced height beneath a header picture or a server-fed
 * banner carousel. onCreateView runs findView, initData and addAction in that order: the views are
 * looked up first, then the tile list is filtered and built, then the tiles are laid out into the
 * columns. Each tile's label view is kept in a field so that onResume can reapply its text and
 * size for the current language. EventBus subscribers, registered in findView and released in
 * onDestroy, refresh the upload marks and count badges from DBControl and the heart beat model.
 * Banner taps, from the carousel or from a pop-up dialog shown at most once per instance, are
 * debounced, counted on the server and opened in BannerH5Activity.
 */
package com.syrevel.retailplus.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.module.retail.LanguageUtil;
import com.zenvovio.retailplus.net.LanguageDiyUtil;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.bo.FuntionObject;
import com.syrevel.bo.entitys.Model;
import com.syrevel.bo.enums.PURCHASEMODEL;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.module.upload.BackUploadManagerActivity;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.LoginActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.backupload.BackUploadActivity;
import com.syrevel.retailplus.backupload.DBControl;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.retailplus.universalimageloader.core.DisplayImageOptions;
import com.syrevel.retailplus.universalimageloader.core.ImageLoader;
import com.syrevel.retailplus.universalimageloader.core.assist.FailReason;
import com.syrevel.retailplus.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.syrevel.util.CompanyPermissionUtils;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.TextUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.CornerRelativeLayoutNew;
import com.syrevel.widget.GlideApp;
import com.yixia.camera.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 功能菜单页
 */
public class NewFunctionFragment extends Fragment implements ActivityInterface {

    public static final String TAG = NewFunctionFragment.class.getSimpleName();

    /**
     * Inflated layout root; findView and the banner and picture code look their views up in it, so
     * it must be set before findView runs.
     */
    private View mRootView;
    /**
     * Carousel that replaces rlImage when getBanner returns at least one entry; initBanner sizes
     * it once.
     */
    private ConvenientBanner<BannerBean> bannerView;
    /**
     * Container of the static header picture; shown when the banner list is null or empty, hidden
     * otherwise.
     */
    private View rlImage;

    /**
     * Tiles that passed the permission and module checks in initData, in model order; AddView
     * places them in that order, so list order decides which column each one lands in.
     */
    private ArrayList<FuntionObject> functionObjectArrayList = new ArrayList<>();
    private LinearLayout mLinLayoutLeft, mLinLayoutRight;
    /**
     * Label views of the tiles, each set by makeView only when its module's tile is built, so any
     * of them may stay null; onResume and setTextViewSize check every one before use.
     */
    private TextView mTxtBvising, mTxtCall, mTxtVm, mTxtElearning, mTxtLiveVideo, mTxtDataReport, mTxtCodequery, mTxtRetailConsulting, mTxtInsp, mTxtVisiting, mTxtPerformance, mTxtKpiLive, mTxtKpiData, mTxtMaintenace, mTxtDailyLog, mTxtPublicfiles, mTextSalesReport, mDataBacklog, mTextGapCheckList, mTxtFieldSign, mTxtHlzd, mTxtYaZhen, mTxtIncomplete, mTxtTask, mTxtYizhi, mTxtReports;
    /**
     * Count texts inside the log book and visual merchandising tiles, written by updageRed.
     */
    private TextView mTxtDailyLogNumber, mTxtVmNumer;
    /**
     * Count badge containers; mRelalayoutBM belongs to the maintenance tile and is hidden by
     * clearMessageTitleHandler, while the other two are shown or hidden by updageRed.
     */
    private RelativeLayout mRelalayoutBM, mRelalayoutVM, mRelalayoutDailyLog;
    /**
     * Upload marks on the log book and visual tiles; tapping one opens the matching upload screen,
     * and their visibility follows the DBControl status.
     */
    private ImageView mImgViewDailyLogUpLoad, mImgViewVisualUpLoad;

    /**
     * Header picture and its backing frame, resized by initPicture and initNewPicture; the frame
     * comes out wider and taller than the picture.
     */
    private ImageView mIvPictureBackground;
    private ImageView mIvPicture;
    private CornerRelativeLayoutNew cornerRelativeLayoutNew;

    /**
     * Starting column heights handed to AddView; AddView adds to its own parameter copies, so
     * these fields stay at zero.
     */
    private int mIntLeft_H = 0;
    private int mIntRight_H = 0;
    /**
     * Height units for column balancing: a long tile counts 2 and a short one 1, which matches
     * makeView, where a short tile is half as tall as a long one.
     */
    private int mIntMax = 2, mIntMin = 1;
    /**
     * Side of a long square tile in pixels, set in initData to half of the screen width less 14
     * dp. Example: a 1080 px wide screen where 14 dp is 42 px gives (1080 - 42) / 2 = 519 px, so a
     * short tile is 519 x 259.
     */
    private int mIntViewHeightLong;

    /**
     * Preferences file named by SharedPreferencesUtil.sLanguage, opened in initData; onResume
     * reads the chosen language from it, so initData must run first.
     */
    private SharedPreferences sp;
    /**
     * Static flag set in onCreateView, true only when the maintenance tile was built and is
     * visible; because it is static, it holds the result of the most recent creation of any
     * instance.
     */
    public static boolean isExist = false;
    /**
     * Limits the pop-up ad to at most one showing per fragment instance, even though getBanner
     * runs on every onResume.
     */
    private boolean mIsBannerShowed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view itself.
        mRootView = inflater.inflate(R.layout.new_function, null);

        // The order matters: findView registers with EventBus and finds the columns and picture
        // views, initData needs those views and fills the tile list, and addAction then lays the
        // tiles into the columns.
        findView();

        initData();

        addAction();

        // Evaluated after addAction so that the maintenance tile, if any, already exists;
        // mTxtMaintenace stays null when the user has no maintenance tile.
        isExist = mTxtMaintenace != null && mTxtMaintenace.getVisibility() == View.VISIBLE;

        return mRootView;
    }

    // 判断 加入  左 右 哪一列
    private void AddView(int left_H, int right_H) {

        // Greedy two-column packing: the first tile goes left, the second right, and every later
        // tile goes right only when the left column is strictly taller, otherwise left, so ties
        // favour the left. Example with long, long, short, long: left 2, right 2; the tie sends
        // the short tile left (3); then 3 > 2 sends the last long tile right (4).
        for (int i = 0, size = functionObjectArrayList.size(); i < size; i++) {
            FuntionObject funcOBJ = functionObjectArrayList.get(i);
            if (i == 0) {
                View viewTmp = makeView(funcOBJ);
                mLinLayoutLeft.addView(viewTmp);
                left_H = left_H + (funcOBJ.isLong() ? mIntMax : mIntMin);
            } else if (i == 1) {
                View viewTmp = makeView(funcOBJ);
                mLinLayoutRight.addView(viewTmp);
                right_H = right_H + (funcOBJ.isLong() ? mIntMax : mIntMin);
            } else {
                if (left_H > right_H) {
                    View viewTmp = makeView(funcOBJ);
                    mLinLayoutRight.addView(viewTmp);
                    right_H = right_H + (funcOBJ.isLong() ? mIntMax : mIntMin);
                } else {
                    View viewTmp = makeView(funcOBJ);
                    mLinLayoutLeft.addView(viewTmp);
                    left_H = left_H + (funcOBJ.isLong() ? mIntMax : mIntMin);
                }
            }
        }
    }

    // 找View
    @Override
    public void findView() {
        // Pairs with the unregister in onDestroy; the @Subscriber methods below receive events
        // only between the two calls.
        EventBus.getDefault().register(this);
        mLinLayoutLeft = (LinearLayout) mRootView.findViewById(R.id.new_function_linLayout_Left);
        mLinLayoutRight = (LinearLayout) mRootView.findViewById(R.id.new_function_linLayout_Right);
        mIvPicture = (ImageView) mRootView.findViewById(R.id.new_function_iv_picture);
        mIvPictureBackground = (ImageView) mRootView.findViewById(R.id.new_function_iv_picturebg);
        cornerRelativeLayoutNew = (CornerRelativeLayoutNew) mRootView.findViewById(R.id.corner_relative_layout_new);
        // Unchecked cast to the generic banner type; the page type must match the BannerBean list
        // that getBanner passes to setPages.
        bannerView = (ConvenientBanner<BannerBean>) mRootView.findViewById(R.id.banner_view);
        rlImage = mRootView.findViewById(R.id.rl_new_function_image);
    }

    @Subscriber(tag = "uploadVisual")
    private void uploadVisual(int temp) {
        int vmStatus = DBControl.getControl().queryStatus("vm");
        switch (vmStatus) {
            case -1:
                mImgViewVisualUpLoad.setVisibility(View.GONE);
                break;
            case 1:
                mImgViewVisualUpLoad.setVisibility(View.VISIBLE);
                break;
            case 2:
                break;
            case 3:
                mImgViewVisualUpLoad.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Subscriber(tag = "uploadPostLogBookContent")
    private void uploadDailylog(int temp) {
        // A home screen without the log book tile has no upload mark (a record sent from a store card's log book).
        if (mImgViewDailyLogUpLoad == null) return;
        int dailyLogStatus = DBControl.getControl().queryStatus("dailylog");
        switch (dailyLogStatus) {
            case -1:
                mImgViewDailyLogUpLoad.setVisibility(View.GONE);
                break;
            case 1:
                mImgViewDailyLogUpLoad.setVisibility(View.VISIBLE);
                break;
            case 2:
                break;
            case 3:
                mImgViewDailyLogUpLoad.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Subscriber(tag = "updateredByHeart")
    private void updageRed(int temp) {
        if (mTxtDailyLogNumber != null && mRelalayoutDailyLog != null) {
            if (Control.getControl().getHeartBeatModel().getLogBook().getMsgTotal() > 0) {
                mTxtDailyLogNumber.setText(String.valueOf(Control.getControl().getHeartBeatModel().getLogBook().getMsgTotal()));
                mRelalayoutDailyLog.setVisibility(View.VISIBLE);
            } else {
                mRelalayoutDailyLog.setVisibility(View.GONE);
            }
        }
        if (mTxtVmNumer != null && mRelalayoutVM != null) {
            if (Control.getControl().getHeartBeatModel().getVM().getTotal() > 0) {
                mTxtVmNumer.setText(String.valueOf(Control.getControl().getHeartBeatModel().getVM().getTotal()));
                mRelalayoutVM.setVisibility(View.VISIBLE);
            } else {
                mRelalayoutVM.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initPicture();
        getBanner();
        // updageRed reads the heart beat model without a null check, so it is only called from
        // here once that model exists.
        if (Control.getControl().getHeartBeatModel() != null) {
            updageRed(1);
        }

        // The language is applied before the labels below are reloaded with getString, so they
        // come back in the current language.
        Tool.updateLanguage(getActivity());
        // A missing key gives null, which falls into the AUTO branch below.
        String language = sp.getString(SharedPreferencesUtil.sLanguage, null);

        // Chinese labels get 18 sp and all others 14 sp; with AUTO or no stored choice the system
        // locale decides, so a zh system gives 18 and any other language gives 14.
        if ("CHINESE".equals(language) || "TRADITIONAL_CHINESE".equals(language)) {
            setTextViewSize(18f);
        } else if ("AUTO".equals(language) || TextUtils.isEmpty(language)) {
            String sysLanguage = Tool.getSystemLocale().getLanguage();
            switch (sysLanguage) {
                case "zh":
                    setTextViewSize(18f);
                    break;
                case "en":
                    setTextViewSize(14f);
                    break;
                default:
                    setTextViewSize(14f);
                    break;
            }
        } else {
            setTextViewSize(14f);
        }

        // The labels are reread on each resume so a language change made elsewhere shows up
        // without rebuilding the tiles; each one is skipped when its tile does not exist.
        if (mTextSalesReport != null) {
            mTextSalesReport.setText(getString(R.string.Sales_Report));
        }
        if (mDataBacklog != null) {
            mDataBacklog.setText(R.string.data_backlog);
        }
        if (mTextGapCheckList != null) {
            // This label is read through LanguageUtil.setDBString rather than getString.
            mTextGapCheckList.setText(LanguageUtil.setDBString(getActivity(), R.string.check_list_gap));
        }
        if (mTxtBvising != null) {
            mTxtBvising.setText(getString(R.string.Boutique_Visiting));
        }
        if (mTxtDailyLog != null) {
            mTxtDailyLog.setText(getString(R.string.handover_log_book));
        }
        if (mTxtMaintenace != null) {
            // The maintenance label has two forms: the _yf text when TextUtil.isContains accepts
            // the owner name, otherwise the LanguageDiyUtil text keyed maintenance_mnt_title, with
            // the LanguageUtil.setDBString2 string as its third argument. initData uses the same
            // test to choose the tile background, so the label and background agree.
            String ownerName = Control.getControl().getOwnerInfo() != null ? Control.getControl().getOwnerInfo().getOwnerName() : null;
            if (ownerName != null && TextUtil.isContains(ownerName)) {
                mTxtMaintenace.setText(getString(R.string.boutique_maintenance_yf));
            } else {
                mTxtMaintenace.setText(LanguageDiyUtil.diyLanguage(getActivity(), "maintenance_mnt_title", LanguageUtil.setDBString2(getActivity(), R.string.boutique_maintenance)));
            }
        }
        if (mTxtKpiData != null) {
            mTxtKpiData.setText(getString(R.string.kpi_management));
        }
        if (mTxtKpiLive != null) {
            mTxtKpiLive.setText(getString(R.string.kpi_chart));
        }
        if (mTxtElearning != null) {
            mTxtElearning.setText(getString(R.string.ELearning));
        }
        if (mTxtLiveVideo != null) {
            mTxtLiveVideo.setText(getString(R.string.live_videos));
        }
        if (mTxtPublicfiles != null) {
            mTxtPublicfiles.setText(getString(R.string.public_files));
        }
        if (mTxtCodequery != null) {
            mTxtCodequery.setText(getString(R.string.code_query));
        }
        if (mTxtPerformance != null) {
            mTxtPerformance.setText(getString(R.string.performance_evaluation));
        }
        if (mTxtInsp != null) {
            mTxtInsp.setText(getString(R.string.project_handover));
        }
        if (mTxtVisiting != null) {
            mTxtVisiting.setText(getString(R.string.Boutique_Inspection));
        }
        if (mTxtCall != null) {
            mTxtCall.setText(getString(R.string.C_call));
        }
        if (mTxtVm != null) {
            mTxtVm.setText(getString(R.string.Visual_Merchandising));
        }
        if (mTxtRetailConsulting != null) {
            mTxtRetailConsulting.setText(getString(R.string.Retail_Consulting));
        }
        if (mTxtDataReport != null) {
            mTxtDataReport.setText(getString(R.string.Data_Report));
        }
        if (mTxtFieldSign != null) {
            mTxtFieldSign.setText(getString(R.string.Field_Sign_in));
        }
        if (mTxtHlzd != null) {
            mTxtHlzd.setText(getString(R.string.hlzd));
        }
        if (mTxtYaZhen != null) {
            mTxtYaZhen.setText(getString(R.string.yazhen));
        }
        if (mTxtIncomplete != null) {
            mTxtIncomplete.setText(getString(R.string.incomplete));
        }
        if (mTxtTask != null) {
            mTxtTask.setText(getString(R.string.function_task));
        }
        if (mTxtYizhi != null) {
            mTxtYizhi.setText(getString(R.string.function_yizhi));
        }
        if (mTxtReports != null) {
            mTxtReports.setText(getString(R.string.function_dashboard));
        }
        // A user id equal to the empty string sends the user to LoginActivity and clears the
        // session: the token and user detail are nulled, autologin is switched off in the
        // login-protection preferences, and the offlinelogin entry is removed from the user-name
        // preferences.
        if (Control.getControl().getmUserDeatilInfo().getUserId().equals("")) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            Control.getControl().setToken(null);
            Control.getControl().setmUserDeatilInfo(null);
            SharedPreferences.Editor spe = getActivity().getSharedPreferences(SharedPreferencesUtil.sLoginProtection, Context.MODE_PRIVATE).edit();
            spe.putBoolean("autologin", false);
            spe.apply();

            spe = getActivity().getSharedPreferences(SharedPreferencesUtil.mLoginUserName, Context.MODE_PRIVATE).edit();
            spe.remove("offlinelogin");
            spe.apply();
        }
        // The result comes back through mHandlerRefreshLogoImg, which redraws the header picture
        // on success.
        Control.getControl().getUserService().getLogoImage(getActivity(), mHandlerRefreshLogoImg);
    }

    /**
     * Applies one sp size to every tile label that exists; labels of tiles that were not built are
     * null and skipped.
     */
    private void setTextViewSize(float size) {
        if (mTextSalesReport != null) {
            mTextSalesReport.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        if (mTxtBvising != null) {
            mTxtBvising.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        if (mTextGapCheckList != null) {
            mTextGapCheckList.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        if (mDataBacklog != null) {
            mDataBacklog.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        if (mTxtDailyLog != null) {
            mTxtDailyLog.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        if (mTxtMaintenace != null) {
            mTxtMaintenace.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        if (mTxtKpiData != null) {
            mTxtKpiData.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        if (mTxtKpiLive != null) {
            mTxtKpiLive.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        if (mTxtElearning != null) {
            mTxtElearning.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        if (mTxtPublicfiles != null) {
            mTxtPublicfiles.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        if (mTxtPerformance != null) {
            mTxtPerformance.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        if (mTxtVm != null) {
            mTxtVm.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        if (mTxtDataReport != null) {
            mTxtDataReport.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        if (mTxtFieldSign != null) {
            mTxtFieldSign.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        if (mTxtHlzd != null) {
            mTxtHlzd.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        if (mTxtYaZhen != null) {
            mTxtYaZhen.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        if (mTxtRetailConsulting != null) {
            mTxtRetailConsulting.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        if (mTxtInsp != null) {
            mTxtInsp.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        if (mTxtVisiting != null) {
            mTxtVisiting.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        if (mTxtCall != null) {
            mTxtCall.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        if (mTxtCodequery != null) {
            mTxtCodequery.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        if (mTxtLiveVideo != null) {
            mTxtLiveVideo.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        if (mTxtIncomplete != null) {
            mTxtIncomplete.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        if (mTxtTask != null) {
            mTxtTask.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        if (mTxtYizhi != null) {
            mTxtYizhi.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        if (mTxtReports != null) {
            mTxtReports.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    // 初始化
    @Override
    public void initData() {
        // Taken from the activity's display width here, before any tile is made, because makeView
        // sizes every tile from this value.
        mIntViewHeightLong = (getActivity().getWindowManager().getDefaultDisplay().getWidth() - PxAndDip.dipTopx(getActivity(), 14)) / 2;
        sp = getActivity().getSharedPreferences(SharedPreferencesUtil.sLanguage, Context.MODE_PRIVATE);
        // Cleared so that a repeated initData does not duplicate tiles; with no models the list
        // stays empty and AddView adds nothing.
        functionObjectArrayList.clear();

        if (Control.getControl().getModels() != null) {
            for (final Model model : Control.getControl().getModels()) {

                //判断是否有模块权限
                if (!checkPermission(model)) {
                    continue;
                }

                // Each model becomes at most one tile. The chain below matches the module code
                // against PURCHASEMODEL names; most branches also require a rights mask from
                // Control, checked with Tool.haveAuth, and every branch sets the tile size,
                // background, label and a click listener built from this fragment and the model.
                FuntionObject funcObjTmp = new FuntionObject();
                // Modules that are not usable still get a tile; makeView dims it and shows the
                // lock.
                funcObjTmp.setUsable(model.isUsable());
                // MILLSTONE has no extra rights check here, only the checkPermission test above.
                if (model.getModuleCode().equals(PURCHASEMODEL.MILLSTONE.toString())) {
                    funcObjTmp.setLong(true);
                    funcObjTmp.setBackGroundResourse(R.drawable.button_data_backlog);
                    funcObjTmp.setName(R.string.data_backlog);
                    funcObjTmp.setClickListener(new NewFunctionFragment$2(this, model));
                } else if (model.getModuleCode().equals(PURCHASEMODEL.GAPBOUTIQUEVISITING.toString()) && Tool.haveAuth(Control.getControl().getRights(), 16L)) {
                    funcObjTmp.setLong(true);
                    funcObjTmp.setBackGroundResourse(R.drawable.button_new_checklist);
                    funcObjTmp.setName(R.string.check_list_gap);
                    funcObjTmp.setClickListener(new NewFunctionFragment$3(this, model));
                } else if (model.getModuleCode().equals(PURCHASEMODEL.BOUTIQUEVISITING.toString()) && Tool.haveAuth(Control.getControl().getRights(), 1048576L)) {
                    funcObjTmp.setLong(true);
                    funcObjTmp.setBackGroundResourse(R.drawable.button_sv);
                    funcObjTmp.setName(R.string.Boutique_Visiting);
                    funcObjTmp.setClickListener(new NewFunctionFragment$4(this, model));
                } else if (model.getModuleCode().equals(PURCHASEMODEL.LOGBOOK.toString()) && Tool.haveAuth(Control.getControl().getRights(), 536870912L)) {
                    funcObjTmp.setLong(true);
                    funcObjTmp.setBackGroundResourse(R.drawable.button_hob);
                    funcObjTmp.setName(R.string.handover_log_book);
                    funcObjTmp.setClickListener(new NewFunctionFragment$5(this, model));
                } else if (model.getModuleCode().equals(PURCHASEMODEL.VISUAL.toString()) && Tool.haveAuth(Control.getControl().getRights(), 1073741824L)) {
                    funcObjTmp.setLong(true);
                    funcObjTmp.setBackGroundResourse(R.drawable.button_vm);
                    funcObjTmp.setName(R.string.Visual_Merchandising);
                    funcObjTmp.setClickListener(new NewFunctionFragment$6(this, model));
                } else if (model.getModuleCode().equals(PURCHASEMODEL.PASSESSMENT.toString()) && Tool.haveAuth(Control.getControl().getRights(), 274877906944L)) {
                    funcObjTmp.setLong(false);
                    funcObjTmp.setBackGroundResourse(R.drawable.button_pa);
                    funcObjTmp.setName(R.string.performance_evaluation);
                    funcObjTmp.setClickListener(new NewFunctionFragment$7(this, model));
                } else if (model.getModuleCode().equals(PURCHASEMODEL.MAINTENANCE.toString()) && (Tool.haveAuth(Control.getControl().getMntRights(), 1L) || Tool.haveAuth(Control.getControl().getMntRights(), 256L))) {
                    funcObjTmp.setLong(true);
                    // The owner-name test chooses the _yf background and label; with no owner
                    // info, a null name or a name that TextUtil.isContains rejects, the standard
                    // maintenance look is used.
                    if (Control.getControl().getOwnerInfo() != null) {
                        String ownerName = Control.getControl().getOwnerInfo().getOwnerName();
                        if (ownerName != null && TextUtil.isContains(ownerName)) {
                            funcObjTmp.setBackGroundResourse(R.drawable.button_sm_yf);
                            funcObjTmp.setName(R.string.boutique_maintenance_yf);
                        } else {
                            funcObjTmp.setBackGroundResourse(R.drawable.button_sm);
                            funcObjTmp.setName(R.string.boutique_maintenance);
                        }
                    } else {
                        funcObjTmp.setBackGroundResourse(R.drawable.button_sm);
                        funcObjTmp.setName(R.string.boutique_maintenance);
                    }

                    funcObjTmp.setClickListener(new NewFunctionFragment$8(this, model));
                } else if (model.getModuleCode().equals(PURCHASEMODEL.ELEARNING.toString()) && Tool.haveAuth(Control.getControl().getRights(), 2097152L)) {
                    funcObjTmp.setLong(true);
                    funcObjTmp.setBackGroundResourse(R.drawable.button_elearning);
                    funcObjTmp.setName(R.string.ELearning);
                    funcObjTmp.setClickListener(new NewFunctionFragment$9(this, model));
                } else if (model.getModuleCode().equals(PURCHASEMODEL.KPIDATAENTRY.toString())
                        && (Tool.haveAuth(Control.getControl().getRights(), 8388608L) || Tool.haveAuth(
                        Control.getControl().getRights(), 16777216L))) {
                    funcObjTmp.setLong(false);
                    funcObjTmp.setBackGroundResourse(R.drawable.button_kpim);
                    funcObjTmp.setName(R.string.kpi_management);
                    funcObjTmp.setClickListener(new NewFunctionFragment$10(this, model));
                } else if (model.getModuleCode().equals(PURCHASEMODEL.INFOLIVE.toString()) && Tool.haveAuth(Control.getControl().getRights(), 268435456L)) {
                    funcObjTmp.setLong(true);
                    funcObjTmp.setBackGroundResourse(R.drawable.button_kpic);
                    funcObjTmp.setName(R.string.kpi_chart);
                    funcObjTmp.setClickListener(new NewFunctionFragment$11(this, model));
                } else if (model.getModuleCode().equals(PURCHASEMODEL.TRAINING.toString())) {
                    funcObjTmp.setLong(false);
                    funcObjTmp.setBackGroundResourse(R.drawable.button_pf);
                    funcObjTmp.setName(R.string.public_files);
                    funcObjTmp.setClickListener(new NewFunctionFragment$12(this, model));
                } else if (model.getModuleCode().equals(PURCHASEMODEL.DATAREPORT.toString()) && Tool.haveAuth(Control.getControl().getRights(), 281474976710656L)) {
                    funcObjTmp.setLong(false);
                    funcObjTmp.setBackGroundResourse(R.drawable.button_dataup);
                    funcObjTmp.setName(R.string.Data_Report);
                    funcObjTmp.setClickListener(new NewFunctionFragment$13(this, model));
                } else if (model.getModuleCode().equals(PURCHASEMODEL.FIELDSIGN.toString()) && Tool.haveAuth(Control.getControl().getRights(), 137438953472L)) {
                    funcObjTmp.setLong(false);
                    funcObjTmp.setBackGroundResourse(R.drawable.button_fs);
                    funcObjTmp.setName(R.string.Field_Sign_in);
                    funcObjTmp.setClickListener(new NewFunctionFragment$14(this, model));
                } else if (model.getModuleCode().equals(PURCHASEMODEL.HLZD.toString())) {
                    funcObjTmp.setLong(true);
                    funcObjTmp.setBackGroundResourse(R.drawable.button_storeproject);
                    funcObjTmp.setName(R.string.hlzd);
                    funcObjTmp.setClickListener(new NewFunctionFragment$15(this, model));
                } else if (model.getModuleCode().equals(PURCHASEMODEL.YZ.toString())) {
                    funcObjTmp.setLong(true);
                    funcObjTmp.setBackGroundResourse(R.drawable.button_prod_m);
                    funcObjTmp.setName(R.string.yazhen);
                    funcObjTmp.setClickListener(new NewFunctionFragment$16(this, model));
                } else if (model.getModuleCode().equals(PURCHASEMODEL.SALESREPORT.toString()) && Tool.tweHaveAuth(Control.getControl().getRights(), 2305843009213693952L, 1152921504606846976L)) {
                    funcObjTmp.setLong(true);
                    funcObjTmp.setBackGroundResourse(R.drawable.button_sale_report);
                    funcObjTmp.setName(R.string.Sales_Report);
                    funcObjTmp.setClickListener(new NewFunctionFragment$17(this, model));
                } else if (model.getModuleCode().equals(PURCHASEMODEL.INCOMPLETE.toString()) && Tool.haveAuth(Control.getControl().getMntRights(), 2097152L)) {
                    funcObjTmp.setLong(true);
                    funcObjTmp.setBackGroundResourse(R.drawable.button_sale_incomplete);
                    funcObjTmp.setName(R.string.incomplete);
                    funcObjTmp.setClickListener(new NewFunctionFragment$18(this, model));
                } else if (model.getModuleCode().equals(PURCHASEMODEL.TASK.toString()) && Tool.haveAuth(Control.getControl().getRights(), 256L)) {
                    funcObjTmp.setLong(true);
                    funcObjTmp.setBackGroundResourse(R.drawable.button_sale_taskgroup);
                    funcObjTmp.setName(R.string.function_task);
                    funcObjTmp.setClickListener(new NewFunctionFragment$19(this, model));
                } else if (model.getModuleCode().equals(PURCHASEMODEL.REPORTS.toString()) && Control.getControl().getAuthorities().contains("ReportCenter_AccessMobileDashboard")) {
                    funcObjTmp.setLong(true);
                    funcObjTmp.setBackGroundResourse(R.drawable.bg_module_dashboard);
                    funcObjTmp.setName(R.string.function_dashboard);
                    funcObjTmp.setClickListener(new NewFunctionFragment$20(this, model));
                } else if (model.getModuleCode().equals(PURCHASEMODEL.YIZHI.toString()) && Tool.haveAuth(Control.getControl().getRights(), 32768L)) {
                    funcObjTmp.setLong(true);
                    funcObjTmp.setBackGroundResourse(R.drawable.button_yizhi);
                    funcObjTmp.setName(R.string.function_yizhi);
                    funcObjTmp.setClickListener(new NewFunctionFragment$21(this, model));
                }

                // A tile is kept only if a branch matched and set a listener, so an unmatched
                // code, or a matched code that fails its rights check, is dropped here; the
                // presence of a listener is the only sign that a branch ran.
                if (funcObjTmp.getClickListener() != null) {
                    functionObjectArrayList.add(funcObjTmp);
                }
            }
        }

        initPicture();
        WindowManager wm = (WindowManager) CCPApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        // screenWidth feeds initBanner below and every later initPicture and initNewPicture call.
        screenWidth = wm.getDefaultDisplay().getWidth();

        initBanner();
    }

    /**
     * Window width in pixels from the application-wide WindowManager; zero until initData sets it.
     */
    private int screenWidth;

    /**
     * Sizes the carousel to the full width with a 4:3 image area. Example with screenWidth 1080,
     * 14 dp = 42 px and 7 dp = 21 px: the image is 1080 - 84 = 996 wide and 996 / 4 * 3 = 747
     * tall, and the banner is 747 + 42 + 21 = 810 tall.
     */
    private void initBanner() {
        // 图片根据宽度适配
        int padding = PxAndDip.dipTopx(getActivity(), 14);
        int paddingSmall = PxAndDip.dipTopx(getActivity(), 7);
        int imageWidth = screenWidth - padding * 2;
        int imageHeight = (int) (imageWidth * 1.0f / 4 * 3);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, imageHeight + padding + paddingSmall);
        bannerView.setLayoutParams(params);
        bannerView.setPadding(paddingSmall, 0, paddingSmall, 0);
        // Page dots start hidden; getBanner shows them only when there are two or more pages.
        bannerView.setPageIndicator(new int[]{R.drawable.ic_banner_rang, R.drawable.ic_banner_point});
        bannerView.setPointViewVisible(false);
        // Reaches into ConvenientBanner's own child views by the ids loPageTurningPoint and
        // cbLoopViewPager to zero the indicator margins, so this depends on those library layout
        // ids.
        View v = bannerView.findViewById(R.id.loPageTurningPoint);
        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) v.getLayoutParams();
        ll.setMargins(0, 0, 0, 0);
        v.setLayoutParams(ll);
        // 取消ViewPager边缘阴影亮光
        View pager = bannerView.findViewById(R.id.cbLoopViewPager);
        pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * 判断是否有模块权限
     */
    private boolean checkPermission(Model model) {
        // A null or empty code passes. Any other code must be a whole number, since
        // Integer.valueOf throws on anything else; code 1 is checked against the maintenance
        // rights and every other code against the general rights, through
        // CompanyPermissionUtils.hasRight.
        String code = model.getModuleCode();
        if (TextUtils.isEmpty(code)) {
            return true;
        }

        Integer integer = Integer.valueOf(code);
        if (integer != 1) {
            return CompanyPermissionUtils.hasRight(integer, Control.getControl().getRights());
        } else {
            return CompanyPermissionUtils.hasRight(integer, Control.getControl().getMntRights());
        }
    }

    @Override
    public void addAction() {
        // Errors during layout or the status lookups are printed and swallowed so the screen still
        // opens; the steps after the failing one in this block are skipped.
        try {
            // The field counters are passed by value; see AddView.
            AddView(mIntLeft_H, mIntRight_H);
            // Without a VM tile the mark is null and the status counts as -1, so no case below
            // runs.
            int vmStatus = mImgViewVisualUpLoad == null ? -1 : DBControl.getControl().queryStatus("vm");
            switch (vmStatus) {
                case 1:
                    mImgViewVisualUpLoad.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mImgViewVisualUpLoad.setVisibility(View.VISIBLE);
                    break;

            }
            // Only statuses 1 and 3 show the log book mark here; any other value leaves the
            // layout's default visibility.
            int dailyLogStatus = DBControl.getControl().queryStatus("dailylog");
            switch (dailyLogStatus) {
                case 1:
                    mImgViewDailyLogUpLoad.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mImgViewDailyLogUpLoad.setVisibility(View.VISIBLE);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 设置Item,设置高度
    private View makeView(FuntionObject funcObjTmp) {
        // Picks the big or little layout by isLong, then switches on the label resource id to keep
        // the tile's text view in the matching field for later relabelling. Long tiles are squares
        // of mIntViewHeightLong; short tiles have that width and half the height. The cases must
        // stay in step with the label ids set in initData, or a label will not follow language
        // changes.
        View view;
        TextView textView;
        ImageView imageViewLock;
        if (funcObjTmp.isLong()) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.function_bigitem, null);
            textView = (TextView) view.findViewById(R.id.function_bigitem_txv_theme);
            switch (funcObjTmp.getName()) {
                case R.string.Boutique_Visiting:
                    mTxtBvising = textView;
                    break;
                case R.string.Visual_Merchandising:
                    mTxtVm = textView;
                    // The VM tile also exposes its count badge, count text and upload mark, which
                    // updageRed and uploadVisual use.
                    mRelalayoutVM = (RelativeLayout) view.findViewById(R.id.function_bigitem_relalayout_number);
                    mTxtVmNumer = (TextView) view.findViewById(R.id.function_bigitem_txv_number);
                    mImgViewVisualUpLoad = (ImageView) view.findViewById(R.id.function_bigitem_imgview_upload);
                    // The upload mark handles its own taps and opens BackUploadManagerActivity.
                    mImgViewVisualUpLoad.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(getActivity(), BackUploadManagerActivity.class));
                        }
                    });
                    break;
                case R.string.ELearning:
                    mTxtElearning = textView;
                    break;
                // 客户维护
                case R.string.boutique_maintenance:
                case R.string.boutique_maintenance_yf:
                    // Both maintenance labels map to the same field. The big red dot is hidden and
                    // the small one shown; mRelalayoutBM is the container that
                    // clearMessageTitleHandler hides.
                    mTxtMaintenace = textView;
                    mRelalayoutBM = (RelativeLayout) view.findViewById(R.id.function_bigitem_relalayout_number);
                    ImageView ivBigRed = (ImageView) view.findViewById(R.id.function_bigitem_iv_bigred);
                    ImageView ivSmallRed = (ImageView) view.findViewById(R.id.function_bigitem_iv_smallred);
                    ivBigRed.setVisibility(View.GONE);
                    ivSmallRed.setVisibility(View.VISIBLE);
                    break;
                case R.string.kpi_chart:
                    mTxtKpiLive = textView;
                    break;
                case R.string.handover_log_book:
                    mTxtDailyLog = textView;
                    // The log book tile keeps its badge, count text and upload mark for updageRed
                    // and uploadDailylog; its mark opens BackUploadActivity.
                    mRelalayoutDailyLog = (RelativeLayout) view.findViewById(R.id.function_bigitem_relalayout_number);
                    mTxtDailyLogNumber = (TextView) view.findViewById(R.id.function_bigitem_txv_number);
                    mImgViewDailyLogUpLoad = (ImageView) view.findViewById(R.id.function_bigitem_imgview_upload);
                    mImgViewDailyLogUpLoad.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(getActivity(), BackUploadActivity.class));
                        }
                    });
                    break;
                case R.string.Sales_Report:
                    mTextSalesReport = textView;
                    break;
                case R.string.data_backlog:
                    mDataBacklog = textView;
                    break;
                case R.string.check_list_gap:
                    mTextGapCheckList = textView;
                    break;
                case R.string.hlzd:
                    mTxtHlzd = textView;
                    break;
                case R.string.yazhen:
                    mTxtYaZhen = textView;
                    break;
                case R.string.incomplete:
                    mTxtIncomplete = textView;
                    break;
                case R.string.function_task:
                    mTxtTask = textView;
                    break;
                case R.string.function_yizhi:
                    mTxtYizhi = textView;
                    break;
                case R.string.function_dashboard:
                    mTxtReports = textView;
                    break;
            }
            // Lock icon, shown further down only for unusable tiles.
            imageViewLock = (ImageView) view.findViewById(R.id.function_bigitem_imgivew_lock);
            // Square tile, with width and height both mIntViewHeightLong.
            view.setLayoutParams(new RelativeLayout.LayoutParams(mIntViewHeightLong, mIntViewHeightLong));
        } else {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.function_littleitem, null);
            textView = (TextView) view.findViewById(R.id.function_littleitem_txv_theme);
            // The little layout repeats several cases from the big one so that a label id works at
            // either size.
            switch (funcObjTmp.getName()) {
                case R.string.kpi_management:
                    mTxtKpiData = textView;
                    break;
                case R.string.public_files:
                    mTxtPublicfiles = textView;
                    break;
                case R.string.performance_evaluation:
                    mTxtPerformance = textView;
                    break;
                case R.string.Data_Report:
                    mTxtDataReport = textView;
                    break;
                case R.string.Field_Sign_in:
                    mTxtFieldSign = textView;
                    break;
                case R.string.Retail_Consulting:
                    mTxtRetailConsulting = textView;
                    break;
                case R.string.project_handover:
                    mTxtInsp = textView;
                    break;
                case R.string.Boutique_Inspection:
                    mTxtVisiting = textView;
                    break;
                case R.string.C_call:
                    mTxtCall = textView;
                    break;
                case R.string.code_query:
                    mTxtCodequery = textView;
                    break;
                case R.string.live_videos:
                    mTxtLiveVideo = textView;
                    break;
                case R.string.Sales_Report:
                    mTextSalesReport = textView;
                    break;
                case R.string.data_backlog:
                    mDataBacklog = textView;
                    break;
                case R.string.check_list_gap:
                    mTextGapCheckList = textView;
                    break;
                case R.string.incomplete:
                    mTxtIncomplete = textView;
                    break;
                case R.string.function_task:
                    mTxtTask = textView;
                    break;
                case R.string.function_yizhi:
                    mTxtYizhi = textView;
                    break;
                case R.string.function_dashboard:
                    mTxtReports = textView;
                    break;
            }
            imageViewLock = (ImageView) view.findViewById(R.id.function_littleitem_imgivew_lock);
            // Half-height tile by integer division, so 519 gives 259.
            view.setLayoutParams(new RelativeLayout.LayoutParams(mIntViewHeightLong, mIntViewHeightLong / 2));
        }
        // The listener from initData is attached to the whole tile.
        view.setOnClickListener(funcObjTmp.getClickListener());
        textView.setBackgroundResource(funcObjTmp.getBackGroundResourse());
        // Unusable tiles still get the listener but are drawn at 30% opacity with the lock icon.
        if (!funcObjTmp.isUsable()) {
            view.setAlpha(0.3f);
            imageViewLock.setVisibility(View.VISIBLE);
        }
        return view;
    }


    private void initPicture() {

        // When Control has a non-zero height and a non-empty URL, the picture is sized to the
        // server image's aspect ratio and loaded; otherwise it falls back to 4:3 with the default
        // image.
        if (Control.getControl().getmIntHeight() != 0 && Control.getControl().getUrl() != null && !"".equals(Control.getControl().getUrl())) {

            // Cached in memory and on disc, decoded as RGB_565.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)//
                    .cacheOnDisc(true)//
                    .bitmapConfig(Bitmap.Config.RGB_565)//
                    .build();

            // Example: a 750 x 500 image (ratio 1.5) on a 1080 px screen where 14 dp is 42 px
            // gives a width of 1038 and 1038 / 1.5 = 692, less 9 dp (27 px), for a height of 665
            // px.
            int iVW = screenWidth - PxAndDip.dipTopx(getActivity(), 14);
            int intTmpH = (int) (iVW / (((float) Control.getControl().getmIntWidth()) / Control.getControl().getmIntHeight()));

            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) mIvPicture.getLayoutParams();
            rp.width = iVW;
            rp.height = intTmpH - PxAndDip.dipTopx(getActivity(), 9);
            mIvPicture.setLayoutParams(rp);

            // The frame uses 7 dp less than the screen width: 1059 / 1.5 = 706 px in the same
            // example, so it stays larger than the picture on both axes.
            int bgVW = screenWidth - PxAndDip.dipTopx(getActivity(), 7);
            int bgH = (int) (bgVW / (((float) Control.getControl().getmIntWidth()) / Control.getControl().getmIntHeight()));

            RelativeLayout.LayoutParams rpbg = (RelativeLayout.LayoutParams) mIvPictureBackground.getLayoutParams();
            rpbg.width = bgVW;
            rpbg.height = bgH;
            mIvPictureBackground.setLayoutParams(rpbg);
            // The placeholder stays until loading completes; a failed load keeps it, since the
            // failure callback does nothing.
            mIvPicture.setImageResource(R.drawable.image_default_hp_pic);

            ImageLoader.getInstance().displayImage(
                    Control.getControl().getUrl(), mIvPicture,
                    options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // Only a non-null bitmap replaces the placeholder.
                            if (loadedImage != null) {
                                mIvPicture.setImageBitmap(loadedImage);
                            }
                        }
                    });
        } else {
            // Fallback 4:3 sizing: a width of 1038 px gives 1038 * 0.75 = 778.5, cast to 778
            // before 27 px are taken off, for 751; the frame is 1059 * 0.75 = 794 px.
            int ivPicwidth = screenWidth - PxAndDip.dipTopx(getActivity(), 14);
            double ivPicheight = ivPicwidth * 0.75;

            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) mIvPicture.getLayoutParams();
            rp.width = ivPicwidth;
            rp.height = (int) ivPicheight - PxAndDip.dipTopx(getActivity(), 9);
            mIvPicture.setLayoutParams(rp);

            int bgwidth = screenWidth - PxAndDip.dipTopx(getActivity(), 7);
            double bgheight = bgwidth * 0.75;

            RelativeLayout.LayoutParams rpbg = (RelativeLayout.LayoutParams) mIvPictureBackground.getLayoutParams();
            rpbg.width = bgwidth;
            rpbg.height = (int) bgheight;
            mIvPictureBackground.setLayoutParams(rpbg);
            mIvPicture.setImageResource(R.drawable.image_default_hp_pic);
        }
    }

    /**
     * Receives the logo request result from onResume; it acts only for what == 1 with isSuccess
     * true in the data bundle, and only while the activity exists and is not finishing.
     */
    private Handler mHandlerRefreshLogoImg = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            if (msg.what == 1 && bundle.getBoolean("isSuccess")) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    initNewPicture();
                }
            }
        }
    };

    /**
     * Request id compared with the UUID in each reply to clearMessageTitleHandler; replies
     * carrying another id are ignored.
     */
    String UUID_clearMessageTitle;

    /**
     * Uses the same sizing as initPicture, but in the image branch it keeps the current picture
     * rather than resetting it to the placeholder, and it sets the loaded bitmap only while the
     * activity is neither finishing nor destroyed.
     */
    private void initNewPicture() {

        if (Control.getControl().getmIntHeight() != 0 && Control.getControl().getUrl() != null && !"".equals(Control.getControl().getUrl())) {

            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)//
                    .cacheOnDisc(true)//
                    .bitmapConfig(Bitmap.Config.RGB_565)//
                    .build();

            int iVW = screenWidth - PxAndDip.dipTopx(getActivity(), 14);
            int intTmpH = (int) (iVW / (((float) Control.getControl().getmIntWidth()) / Control.getControl().getmIntHeight()));

            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) mIvPicture.getLayoutParams();
            rp.width = iVW;
            rp.height = intTmpH - PxAndDip.dipTopx(getActivity(), 9);
            mIvPicture.setLayoutParams(rp);

            int bgVW = screenWidth - PxAndDip.dipTopx(getActivity(), 7);
            int bgH = (int) (bgVW / (((float) Control.getControl().getmIntWidth()) / Control.getControl().getmIntHeight()));

            RelativeLayout.LayoutParams rpbg = (RelativeLayout.LayoutParams) mIvPictureBackground.getLayoutParams();
            rpbg.width = bgVW;
            rpbg.height = bgH;
            mIvPictureBackground.setLayoutParams(rpbg);

            ImageLoader.getInstance().displayImage(
                    Control.getControl().getUrl(), mIvPicture,
                    options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (loadedImage != null) {
                                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                                    mIvPicture.setImageBitmap(loadedImage);
                                }
                            }
                        }
                    });
        } else {
            int ivPicwidth = screenWidth - PxAndDip.dipTopx(getActivity(), 14);
            double ivPicheight = ivPicwidth * 0.75;

            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) mIvPicture.getLayoutParams();
            rp.width = ivPicwidth;
            rp.height = (int) ivPicheight - PxAndDip.dipTopx(getActivity(), 9);
            mIvPicture.setLayoutParams(rp);

            int bgwidth = screenWidth - PxAndDip.dipTopx(getActivity(), 7);
            double bgheight = bgwidth * 0.75;

            RelativeLayout.LayoutParams rpbg = (RelativeLayout.LayoutParams) mIvPictureBackground.getLayoutParams();
            rpbg.width = bgwidth;
            rpbg.height = (int) bgheight;
            mIvPictureBackground.setLayoutParams(rpbg);
            mIvPicture.setImageResource(R.drawable.image_default_hp_pic);
        }
    }

    /**
     * Expects msg.obj to be a HashMap holding a UUID entry. A matching reply with what == 0 clears
     * the heart beat model's message flag, ignoring any exception there, and hides the maintenance
     * badge; other codes do nothing.
     */
    Handler clearMessageTitleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
            if (map.get("UUID").equals(UUID_clearMessageTitle)) {
                int rs = msg.what;
                switch (rs) {
                    case 0:
                        try {
                            Control.getControl().getHeartBeatModel().setHasMessage(false);
                        } catch (Exception e) {

                        }
                        mRelalayoutBM.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Time of the last accepted banner tap in ms; -1 means none yet, so the first tap always
     * passes.
     */
    private long lastBannerClickTime = -1;

    /**
     * 获取首页广告
     */
    public void getBanner() {

        // Fetches the banner entries on each onResume. A non-empty list swaps the static picture
        // for the carousel, which loops and shows its dots only with two or more pages; a null or
        // empty body brings the static picture back. A failed call changes no views.
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .getBanner().enqueue(new RPlusCallBack<List<BannerBean>>() {
            @Override
            public void onResponse(Call<List<BannerBean>> call, Response<List<BannerBean>> response) {
                super.onResponse(call, response);

                final List<BannerBean> list = response.body();
                if (list != null && list.size() > 0) {
                    rlImage.setVisibility(View.GONE);
                    bannerView.setVisibility(View.VISIBLE);
                    bannerView.setPages(new BannerViewHolderCreator(), list);
                    if (list.size() > 1) {
                        bannerView.setCanLoop(true);
                        bannerView.startTurning();
                        bannerView.setPointViewVisible(true);
                    } else {
                        bannerView.setCanLoop(false);
                        bannerView.stopTurning();
                        bannerView.setPointViewVisible(false);
                    }

                    // The click handler maps the page position back into this same list.
                    bannerView.setOnItemClickListener(position -> {
                        BannerBean bannerBean = list.get(position);
                        bannerClick(bannerBean);
                    });

                    // At most one pop-up per fragment instance: the flag is set before the search,
                    // so a list with no positionType 1 entry still uses up the chance. When
                    // getContext is null, as for a detached fragment, the flag stays unset.
                    if (!mIsBannerShowed && getContext() != null) {
                        mIsBannerShowed = true;
                        for (BannerBean bannerBean : list) {
                            if (bannerBean.getPositionType() == 1) {
                                BannerADDialog dialog = new BannerADDialog(getContext(), bannerBean);
                                dialog.show();
                                break;
                            }
                        }
                    }
                } else {
                    rlImage.setVisibility(View.VISIBLE);
                    bannerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<List<BannerBean>> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in findView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pop-up ad shown by getBanner, using a transparent-style dialog whose image Glide loads from
     * the banner's pop-up URL. Tapping the image closes the dialog and follows the banner like a
     * carousel tap; the dismiss button only closes it.
     */
    class BannerADDialog extends Dialog {
        private BannerBean banner;

        public BannerADDialog(Context context, BannerBean banner) {
            super(context, R.style.AppTheme_Dialog_Transparent);
            this.banner = banner;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_banner_ad);
            ImageView ivAD = (ImageView) findViewById(R.id.iv_image);
            GlideApp.with(ivAD)
                    .load(banner.getPopUpImgUrl())
                    .centerCrop()
                    .into(ivAD);

            ivAD.setOnClickListener(v -> {
                dismiss();
                bannerClick(banner);
            });

            findViewById(R.id.btn_dismiss).setOnClickListener(v -> {
                dismiss();
            });
        }
    }

    private void bannerClick(BannerBean banner) {
        // Taps less than 800 ms after the last accepted one are ignored and do not move the
        // timestamp. Example: after a tap accepted at 10000 ms, a tap at 10500 is dropped (500 <
        // 800) and one at 10900 passes (900).
        if (lastBannerClickTime > 0 && System.currentTimeMillis() - lastBannerClickTime < 800) {
            return;
        }
        lastBannerClickTime = System.currentTimeMillis();

        // Type 1 opens the banner's own link, and type 2 builds a page URL from Common.WEB_URL,
        // the banner id and the JWT token as the token parameter. Both record a read first; any
        // other type does nothing, not even the count.
        int bannerType = banner.getBannerType();
        switch (bannerType) {
            case 1:
                addBannerReadCount(banner.getId());
                BannerH5Activity.startWithUrl(getContext(), banner.getLink(), banner.getTitle());
                break;
            // inline h5
            case 2:
                addBannerReadCount(banner.getId());
                String url = Common.WEB_URL + "testDetail.html?id=" + banner.getId() + "&token=" + Control.getControl().getJwtToken();
                BannerH5Activity.startWithUrl(getContext(), url, banner.getTitle());
                break;
        }
    }

    /**
     * Reports a banner view to the server without waiting for the result; success and failure only
     * log.
     */
    private void addBannerReadCount(String id) {
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .addBannerReadCount(id).enqueue(new RPlusCallBack<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                super.onResponse(call, response);
                Log.e("");
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                super.onFailure(call, t);
                Log.e("");
            }
        });
    }

}
