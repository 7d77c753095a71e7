/*
 * Shows a store's details with three action rows (start a visit, continue an unfinished one, issue
 * tracking), each of which swaps another fragment into function_main_linlayout on the back stack.
 * mData comes from the arguments, and the store info is pushed in through setStoreData. Starting a
 * visit without store info opens a store chooser first. With store info, goToBvisit queries the
 * unfinished "BVISIT" report from the database and then goon opens either the template list or the
 * detail screen. Touching either of the first two rows sets isEnter, which the host can read.
 */
package com.syrevel.retailplus.retail;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenvovio.retailplus.net.ConstantNet;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.entitys.UnFinishReport;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.bo.enums.SituationType;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.ChooseStoreFragment;
import com.syrevel.util.HelpDialog;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.Tool;
import com.syrevel.widget.ReminderDialog;
import com.syrevel.widget.StoreDetailInfoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线巡店
 * */
public class RetailMainlFragment extends Fragment implements ActivityInterface ,View.OnTouchListener{

    private View mRootView;

    private StoreDetailInfoView mStoreDetailInfoView;
    private DisplayMetrics mMetrics;
    private StoreDetailInfo mStoreDetailInfo;
    private BVisitData mData;
    /**
     * Chooses the branch in goon: true resumes from the saved report's JSON, false opens the
     * template list; gotoBvisitAfterCS sets it to false before each start.
     */
    private boolean isGoOn;
    /**
     * Set by goToBvisit from the database on every start; null when the current user and store
     * have no unfinished "BVISIT" report.
     */
    private UnFinishReport mUnFinishReport;
    private ImageView mIvHelp;
    private RetailIssueTrackFragment mFragmentIssueList;
    private PopupWindow popupWindowClear;
    /**
     * Becomes true on the first touch of the start or continue row and is exposed through
     * isEnter(); nothing in this class sets it back to false.
     */
    private boolean isEnter = false;

    /**
     * mData travels as a Serializable argument, so BVisitData must implement Serializable, and
     * onCreate reads it back under the same "mData" key.
     */
    public static RetailMainlFragment newInstance(BVisitData mData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("mData", mData);
        RetailMainlFragment fragment = new RetailMainlFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public boolean isEnter() {
        return isEnter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is only set by newInstance, so creating the fragment with the bare
        // constructor fails here with a NullPointerException.
        mData = (BVisitData) getArguments().getSerializable("mData");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.store_maintenance, container, false);
        findView();
        initData();
        addAction();
        return  mRootView;
    }

    @Override
    public void findView() {
        mStoreDetailInfoView = (StoreDetailInfoView) mRootView.findViewById(R.id.store_maintenance_storedetailinfo);
        mIvHelp = mRootView.findViewById(R.id.store_maintenance_iv_help);
        // The help icon is hidden whenever ConstantNet.isJapanVersion() returns true, so its click
        // listener in addAction then never fires.
        if (ConstantNet.isJapanVersion()){
            mIvHelp.setVisibility(View.GONE);
        }else{
            mIvHelp.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initData() {
        mMetrics = new DisplayMetrics();
        // The screen metrics filled here are passed to HelpDialog and ReminderDialog, so initData
        // must run before either dialog is built.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mMetrics);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only store info set through setStoreData before this callback reaches the view; calling
        // setStoreData later updates the field but not what is shown.
        if (mStoreDetailInfo != null){
            mStoreDetailInfoView.setViewData(mStoreDetailInfo);
        }
    }

    @Override
    public void addAction() {
        initLayoutBtn();
        mStoreDetailInfoView.setmActivity(getActivity());
        mStoreDetailInfoView.setmSituationType(SituationType.SituationType_BVisit);
        mIvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpDialog.initClearWindow(mRootView, getActivity(), mMetrics).showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    private void initLayoutBtn() {
        LinearLayout.LayoutParams paramsM = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Despite the names, dip12px holds 10 dp and dip24px holds 12 dp in pixels, so each row
        // gets 12 dp margins left and right, 10 dp at the bottom and none on top; all three rows
        // share this one LayoutParams object.
        int dip12px = PxAndDip.dipTopx(getActivity(), 10);
        int dip24px = PxAndDip.dipTopx(getActivity(), 12);

        paramsM.setMargins(dip24px, 0, dip24px, dip12px);
        // Each row is inflated without a parent, so the layout's own root parameters are dropped
        // and setLayoutParams supplies them instead.
        LinearLayout layoutOne = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.retail_button, null);
        layoutOne.setLayoutParams(paramsM);
        LinearLayout btnStartNewBvisit = (LinearLayout) layoutOne.findViewById(R.id.btn_start_a_new);
        TextView tvOne = (TextView) layoutOne.findViewById(R.id.retail_button_tv_one);
        TextView tvTwo = (TextView) layoutOne.findViewById(R.id.retail_button_tv_two);
        tvOne.setText(getString(R.string.start_new_visit));
        tvTwo.setText(getString(R.string.start_new_visiting_with_a_template));

        btnStartNewBvisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With store info already set the visit starts at once; otherwise
                // ChooseStoreFragment opens for the BVisit situation.
                if (mStoreDetailInfo != null) {
                    gotoBvisitAfterCS();
                } else {
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.function_main_linlayout, ChooseStoreFragment.newInstance(SituationType.SituationType_BVisit));
                    ft.addToBackStack(null);
                    // commitAllowingStateLoss lets the switch go through even after the activity
                    // has saved its state, at the cost of the switch not surviving a state
                    // restore.
                    ft.commitAllowingStateLoss();
                }
            }
        });
        // setmLinlayoutBtn is called once per row, in the order start, continue, issue track.
        mStoreDetailInfoView.setmLinlayoutBtn(layoutOne);

        LinearLayout layoutTwo = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.retail_button, null);
        layoutTwo.setLayoutParams(paramsM);
        TextView tvothreeOne = (TextView) layoutTwo.findViewById(R.id.retail_button_tv_one);
        TextView tvothreeTwo = (TextView) layoutTwo.findViewById(R.id.retail_button_tv_two);
        tvothreeOne.setText(R.string.construction_visiting_goon_visiting);
        tvothreeTwo.setText(R.string.construction_visiting_goon_visiting_two);

        layoutTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // mStoreDetailInfo is passed as it stands, so it is null here if setStoreData was
                // never called.
                ft.replace(R.id.function_main_linlayout, new RetailUnfinishedListFragment(mStoreDetailInfo));
                ft.addToBackStack(null);
                ft.commitAllowingStateLoss();
            }
        });

        mStoreDetailInfoView.setmLinlayoutBtn(layoutTwo);

        LinearLayout layoutThree = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.retail_button, null);
        layoutThree.setLayoutParams(paramsM);
        TextView tvsThreeOne = (TextView) layoutThree.findViewById(R.id.retail_button_tv_one);
        TextView tvsThreeTwo = (TextView) layoutThree.findViewById(R.id.retail_button_tv_two);
        tvsThreeOne.setText(R.string.ISSUE_TRACK);
        tvsThreeTwo.setText(R.string.issue_track_explain);

        layoutThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                mFragmentIssueList = new RetailIssueTrackFragment();
                ft.replace(R.id.function_main_linlayout, mFragmentIssueList);
                ft.addToBackStack(null);
                ft.commitAllowingStateLoss();
            }
        });
        mStoreDetailInfoView.setmLinlayoutBtn(layoutThree);

        // Only these two rows report touches; onTouch returns false, so their click listeners
        // still run after isEnter is set.
        btnStartNewBvisit.setOnTouchListener(this);
        layoutTwo.setOnTouchListener(this);

    }

    /**
     * Entry point for a fresh visit, also public for callers outside this class: resetting isGoOn
     * first makes goToBvisit take the new-visit branch.
     */
    public void gotoBvisitAfterCS() {
        isGoOn = false;
        goToBvisit();
    }

    private void goon() {
        if (isGoOn == true) {
            try {
                Gson gson = new Gson();
                // The resume path parses the report's stored JSON into a new BVisitData that
                // replaces mData; if parsing throws, the trace is printed and no navigation
                // happens.
                mData = gson.fromJson(mUnFinishReport.getStrJson(), BVisitData.class);
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // The detail fragment is also written to RetailTemplateFragment's static field,
                // which RetailTemplateFragment.tranform sets as well.
                RetailTemplateFragment.mRetailTemplateDetailFragment = new RetailTemplateDetailFragment(mData);
                ft.replace(R.id.function_main_linlayout, RetailTemplateFragment.mRetailTemplateDetailFragment);
                ft.addToBackStack(null);
                ft.commitAllowingStateLoss();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }catch(Exception e){
                e.printStackTrace();
            }

        } else {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // The new-visit path hands both mData and mStoreDetailInfo to the template list, whose
            // initData needs the store id.
            ft.replace(R.id.function_main_linlayout, new RetailTemplateFragment(mData,mStoreDetailInfo));
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        }
    }

    private void goToBvisit() {
        // getActivity() must be a RetailActivity, otherwise the cast throws; the query is keyed by
        // the logged-in user id, the activity's store id and the fixed type "BVISIT".
        mUnFinishReport = ((RetailActivity) getActivity()).getmDbService().queryUnFinishReport(Control.getControl().getmUserDeatilInfo().getUserId(), ((RetailActivity) getActivity()).getmStoreId(), "BVISIT");
        if (isGoOn == true) {
            if (mUnFinishReport != null) {
                goon();
            } else {
                Tool.showToast(R.string.have_no_unfinished_report);
            }
        } else {
            // When an unfinished report exists, a new visit first clears the template and category
            // fields of mData, so no earlier template choice carries over into the list screen.
            if (mUnFinishReport != null) {
                mData.setComment(null);
                mData.setTemplateName(null);
                mData.setTemplateDesc(null);
                mData.setTemplateId(null);
                mData.setbVisitCategories(null);
                mData.setCategoryTag(null);
            }
            goon();
        }
    }

    /**
     * Builds but does not show the reminder popup; it dims the root view to half opacity, and both
     * buttons only dismiss, after which the dismiss listener restores full opacity.
     */
    public void initClearWindow() {
        mRootView.setAlpha(0.5f);
        String promptTips = getResources().getString(R.string.clear_visiting_data_prompt);

        List<String> btnTextList = new ArrayList<String>();
        btnTextList.add(0, getResources().getString(R.string.welcome_back_continue));
        btnTextList.add(1, getResources().getString(R.string.quit_enterprise_cancel));

        List<View.OnClickListener> btnOnClick = new ArrayList<View.OnClickListener>();
        btnOnClick.add(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowClearDismiss();
            }
        });
        btnOnClick.add(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowClearDismiss();
            }
        });

        ReminderDialog dialog = new ReminderDialog(getActivity(), promptTips, btnTextList, btnOnClick, mMetrics);
        popupWindowClear = dialog.initPopupView(getActivity());

        popupWindowClear.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                mRootView.setAlpha(1.0f);
            }
        });
    }

    /**
     * popupWindowClear is only assigned in initClearWindow, so this must not run before that
     * method.
     */
    public void popupWindowClearDismiss() {
        if (popupWindowClear.isShowing()) {
            popupWindowClear.dismiss();
            mRootView.setAlpha(1.0f);
        }
    }

    /**
     * Must be called before onActivityCreated for the info to appear in the view; it also decides
     * which path the start row takes.
     */
    public void setStoreData(StoreDetailInfo mStoreDetailInfo) {
        this.mStoreDetailInfo = mStoreDetailInfo;
    }
    public void setmData(BVisitData data){
        this.mData = data;
    }

    public StoreDetailInfoView getmStoreDetailInfoView() {
        return mStoreDetailInfoView;
    }


    /**
     * Returns false so the touch is not consumed and normal click handling continues.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        isEnter = true;
        return false;
    }
}
