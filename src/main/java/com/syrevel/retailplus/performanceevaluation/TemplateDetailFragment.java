/*
 * Lets a user score a visit against a weighted template: every item, grouped by category, is
 * marked yes, no, N/A or left blank, and can collect issues. The visit comes from the constructor
 * or the arguments. When it has no categories yet, the template detail is fetched and turned into
 * blank items by mDetailHandler and initCategorysData. Items are flattened into mBvisitItems and
 * shown by ExpandListAdapter, one group per item with a single control row as its child; the
 * category field and the search bar rebuild the adapter over a subset. Next runs savePoint, which
 * writes overall and per-category points into the visit, then opens GeneralRemarkFragment.
 */
package com.syrevel.retailplus.performanceevaluation;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.zenvovio.retailplus.net.ConstantNet;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.Issue;
import com.syrevel.bo.entitys.bvisiting.BVISITMARK;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.bo.entitys.bvisiting.GetBVisitTemplateDetailResponseObject;
import com.syrevel.bo.entitys.bvisiting.TemplateDetail;
import com.syrevel.bo.entitys.bvisiting.TemplateItem;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.HelpDialog;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.Tool;
import com.syrevel.util.WidgetUtil;
import com.syrevel.widget.AllDialog;
import com.syrevel.widget.ClickAlfaImageView;
import com.syrevel.widget.ClickAlfaTextView;
import com.syrevel.widget.ReminderDialog;
import com.syrevel.widget.Searchbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Serves as its own group and child click listener for the list. The weight and count fields below
 * are scratch state that every recomputation overwrites, and mBvisitItems holds the items
 * currently listed.
 */
public class TemplateDetailFragment extends Fragment implements ActivityInterface, OnGroupClickListener,
        OnChildClickListener {

    /**
     * Item id of the child row built most recently in getChildView. setIssue and setmIsDeleteIssue
     * use it to find which item's issue list to change, so it must still name the item the issue
     * screen was opened from.
     */
    private String mStrItemId;

    private BVisitData.BVisitCategory[] categories;

    private ExpandListAdapter expandListAdapter;
    private ExpandableListView mEpdlv;
    private EditText retail_template_detail_vendor_type;
    private View mView;
    private TextView mTvCompletion;
    private ImageView mImgviewNext;
    private ImageView mToExit;
    private ClickAlfaImageView mCfmSearch;
    private RelativeLayout mRlyProgress;
    private TextView mTxtProgress;
    /**
     * Number of listed items whose counted flag is set; setProgress divides it by the list size.
     * The category picker also reuses it as a scratch counter.
     */
    private int mCount;
    private String mCategorySelected;
    private DisplayMetrics metrics;
    private PopupWindow popupWindowClear, popupWindowNext;
    private PopupWindow popupWindowdeleteIssues;
    private ProgressDialog mProgress;
    private List<Issue> issues = new ArrayList<>();
    private ListView mLvt;
    private RelativeLayout mRlSccre, mRlSearch;
    private ClickAlfaTextView mCftCancel;
    private Searchbar mSearchBar;
    private TextView mTxtNomatch;
    private ImageView retail_template_icon_lable;
    private TextView retail_template_issue_list_size;
    /**
     * Categories from the last successful template-detail reply; initCategorysData reads them.
     */
    private TemplateDetail[] templateDetails;
    private ImageView mIvHelp;
    private boolean mIsDeleteIssue;
    private IssueAdapter adapter;
    private int deletePosition;
    private Issue issue;
    /**
     * True after an existing issue is opened for editing, false after Add. setIssue appends only
     * while it is false, because an edited issue was taken from the item's own list.
     */
    private boolean isModify = false;
    /**
     * Group expanded last. onGroupExpanded collapses it when another group opens; a value of -1
     * skips that collapse.
     */
    private int oldGroupPosition;
    /**
     * Weight sums from the last recomputation (N/A, total, yes); allWeight holds their valWeight
     * string.
     */
    private double naWeight;
    private double totalWeight;
    private double yesWeight;
    private String allWeight;
    /**
     * Visit being scored. Its categories, items, marks, issues and points are edited in place by
     * this screen.
     */
    private BVisitData mData;

    /**
     * Static, so each field is one reference shared by all instances that outlives any single
     * screen; both are set when this screen opens the remark or issue screen. gotoNextPage uses a
     * local reference and leaves mGeneralRemarkFragment as it was.
     */
    public static GeneralRemarkFragment mGeneralRemarkFragment;
    public static NewProblemFragment mNewProblemFragment;

    /**
     * Items currently listed: all categories, or the one category picked in the category field.
     * The recomputations of mCount and the weights run over this list, not over the whole visit.
     */
    private LinkedList<BVisitData.BVisitCategory.BVisitItem> mBvisitItems;

    /**
     * Used when Android recreates the fragment; mData is then null and onCreateView reads it back
     * from the arguments.
     */
    public TemplateDetailFragment() {
    }

    /**
     * The visit data is held by reference. Marks, issues and scores written here land in the same
     * object handed to GeneralRemarkFragment. It also goes into the arguments, which Android keeps
     * for a fragment it makes anew through the no-arg constructor; onCreateView takes it back.
     */
    public TemplateDetailFragment(BVisitData bvsv) {
        this.mData = bvsv;
        Bundle arguments = new Bundle();
        arguments.putSerializable("mData", bvsv);
        setArguments(arguments);
    }

    public void setOldGroupPosition(int oldGroupPosition) {
        this.oldGroupPosition = oldGroupPosition;
    }

    /**
     * Called with the result of the issue screen. When the flag is true, it removes the issue at
     * position from the item whose id matches mStrItemId; for that item a null list is first
     * replaced by a new empty list. A position outside the list makes List.remove throw
     * IndexOutOfBoundsException.
     */
    public void setmIsDeleteIssue(boolean mIsDeleteIssue, int position) {
        this.mIsDeleteIssue = mIsDeleteIssue;

        for (int m = 0; m < mData.getbVisitCategories().length; m++) {
            BVisitData.BVisitCategory.BVisitItem[] bVisitItems = mData.getbVisitCategories()[m].getbVisitItems();
            for (int k = 0; k < bVisitItems.length; k++) {
                BVisitData.BVisitCategory.BVisitItem bvisitItem = bVisitItems[k];
                List<Issue> lists = bvisitItem.getIssues();
                // Only the matching item changes; every other item gets its own list back through
                // setIssues.
                if (bvisitItem.getStrItemId().equals(mStrItemId)) {
                    if (lists == null) {
                        lists = new ArrayList<>();
                    }
                    if (mIsDeleteIssue) {
                        lists.remove(position);
                    }
                }
                bvisitItem.setIssues(lists);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Null when the fragment was made through the no-arg constructor; the visit is then taken
        // from the arguments set by the other constructor.
        if (mData == null) {
            mData = (BVisitData) getArguments().getSerializable("mData");
        }
        mView = inflater.inflate(R.layout.retail_template_detail, container, false);
        // findView must run before initData and addAction, because both use the views it looks up.
        findView();
        initData();
        addAction();
        return mView;
    }

    @Override
    public void findView() {
        mEpdlv = (ExpandableListView) mView.findViewById(R.id.retail_template_detail_epdlv);
        retail_template_detail_vendor_type = (EditText) mView.findViewById(R.id.retail_template_detail_vendor_type);
        mTvCompletion = (TextView) mView.findViewById(R.id.retail_template_detail_tv_completion);
        mImgviewNext = (ImageView) mView.findViewById(R.id.retail_template_detail_imgview_next);
        mToExit = (ImageView) mView.findViewById(R.id.retail_template_detail_to_exist);
        mIvHelp = (ImageView) mView.findViewById(R.id.retail_template_detail_iv_help);
        if (ConstantNet.isJapanVersion()) {
            mIvHelp.setVisibility(View.GONE);
        } else {
            mIvHelp.setVisibility(View.VISIBLE);
        }
        mTxtProgress = (TextView) mView.findViewById(R.id.retail_template_detail_txt_progress);
        mRlyProgress = (RelativeLayout) mView.findViewById(R.id.retail_template_detail_rly_progress);
        mCfmSearch = (ClickAlfaImageView) mView.findViewById(R.id.retail_template_detail_img_search);
        mRlSccre = (RelativeLayout) mView.findViewById(R.id.retail_template_detail_rl_score);
        mRlSearch = (RelativeLayout) mView.findViewById(R.id.retail_template_detail_rl_search);
        mCftCancel = (ClickAlfaTextView) mView.findViewById(R.id.retail_template_detail_ct_cancel);
        mSearchBar = (Searchbar) mView.findViewById(R.id.retail_template_detail_searchbar);
        mTxtNomatch = (TextView) mView.findViewById(R.id.retail_template_detail_txt_nomatch);
    }

    @Override
    public void initData() {
        metrics = new DisplayMetrics();
        // The screen metrics are kept for the ReminderDialog and HelpDialog popups built later.
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // No categories means the template has not been loaded yet. A progress dialog shows while
        // the service fetches the detail, and mDetailHandler builds the categories and the list
        // when the reply arrives.
        if (mData.getbVisitCategories() == null) {

            mProgress = BaseHelper.showProgress(getActivity(), null, "", false, true);
            Control.getControl().getPeService().getTemplateDetail(getActivity(),
                    mDetailHandler, mData.getTemplateId());
        } else {
            // This block runs only while expandListAdapter is null, so it runs at most once per
            // fragment instance. Back from the remark or issue screen, the category field's
            // restored text rebuilds the list through its watcher (addAction).
            if (expandListAdapter == null) {
                // All categories are flattened in order, so group positions run across categories;
                // for example, categories of 3 and 2 items give groups 0 to 4.
                mBvisitItems = new LinkedList<>();
                for (int i = 0; i < mData.getbVisitCategories().length; i++) {
                    mBvisitItems.addAll(Arrays.asList(mData.getbVisitCategories()[i].getbVisitItems()));
                }

                expandListAdapter = new ExpandListAdapter();
                expandListAdapter.setmBvisitItems(mBvisitItems);
                mEpdlv.setAdapter(expandListAdapter);
                mCount = 0;
                yesWeight = 0;
                totalWeight = 0;
                // Every item adds to the total. Only counted items split into yes or N/A weight,
                // and uncounted items go to N/A weight, so they drop out of the score's
                // denominator. For example, counted yes 4, counted no 6 and uncounted 5 give total
                // 15, N/A 5 and a score of 4 / 10 × 100 = 40.0.
                for (int n = 0; n < mBvisitItems.size(); n++) {
                    totalWeight = totalWeight + mBvisitItems.get(n).getWeight();

                    if (mBvisitItems.get(n).isCount()) {
                        //判断评估项状态

                        //若选择yes 则计算本次测评的得分和所有项总分
                        if (mBvisitItems.get(n).getBvisitmark() == BVISITMARK.BVISITMARK_YES) {
                            yesWeight = yesWeight + mBvisitItems.get(n).getWeight();
                            //若选择N/A
                        } else if (mBvisitItems.get(n).getBvisitmark() == BVISITMARK.BVISITMARK_NONE) {
                            naWeight = naWeight + mBvisitItems.get(n).getWeight();
                        }
                        mCount++;
                    } else {
                        naWeight = naWeight + mBvisitItems.get(n).getWeight();
                    }
                }
                allWeight = valWeight(yesWeight, totalWeight, naWeight);
                // setProgress uses only mCount and the list size; the score string is not part of
                // it.
                setProgress();
            }
        }
        // The search bar delivers its queries as messages to mHandlerSearch.
        mSearchBar.setmHandler(this.mHandlerSearch);
    }

    @Override
    public void addAction() {
        // onChildClick consumes child taps, and onGroupClick leaves expand and collapse to the
        // list.
        mEpdlv.setOnChildClickListener(this);
        mEpdlv.setOnGroupClickListener(this);
        // The category field is not focusable, so a tap opens the picker instead of the keyboard.
        // The field itself is handed to AllDialog, and the text watcher below reacts to changes in
        // its text.
        retail_template_detail_vendor_type.setFocusable(false);
        retail_template_detail_vendor_type.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds the picker rows: first the all-categories label, then one row per
                // category. Each row ends with counted items over all items; a category of five
                // items with two counted ends in (2/5).
                List<String> list = new ArrayList<>();
                LinkedList<BVisitData.BVisitCategory.BVisitItem> bvisitItems = new LinkedList<>();

                for (int j = 0; j < mData.getbVisitCategories().length; j++) {
                    bvisitItems.addAll(Arrays.asList(mData.getbVisitCategories()[j].getbVisitItems()));
                }
                // mCount serves as a scratch counter here and ends up holding the last category's
                // count until the next recomputation resets it.
                mCount = 0;
                for (int i = 0; i < bvisitItems.size(); i++) {
                    if (bvisitItems.get(i).isCount())
                        mCount++;
                }
                String strCount = mCount + "/" + bvisitItems.size();
                list.add(getString(R.string.inspection_all_category) + " (" + strCount + ")");
                for (int m = 0; m < mData.getbVisitCategories().length; m++) {
                    LinkedList<BVisitData.BVisitCategory.BVisitItem> bvisitItems1 = new LinkedList<>();
                    bvisitItems1.addAll(Arrays.asList(mData.getbVisitCategories()[m].getbVisitItems()));
                    mCount = 0;
                    for (int i = 0; i < bvisitItems1.size(); i++) {
                        if (bvisitItems1.get(i).isCount())
                            mCount++;
                    }
                    strCount = mCount + "/" + bvisitItems1.size();
                    list.add(mData.getbVisitCategories()[m].getCategoryName() + " (" + strCount + ")");
                }
                PopupWindow popWindow = new AllDialog(getActivity(), list, getString(R.string.CATEGORY),
                        retail_template_detail_vendor_type).initPopupView(getActivity());
                popWindow.setAnimationStyle(R.style.mystyle);
                popWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });
        mIvHelp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PopupWindow pw = HelpDialog.initClearWindow(mView, getActivity(), metrics);
                pw.setAnimationStyle(R.style.mystyle);
                pw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });
        mImgviewNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While blank items remain, the user is asked how to treat them first; otherwise
                // points are saved and the remark screen opens straight away.
                if (isEmpty()) {
                    initNextToWindow();
                    popupWindowNext.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                } else {
                    // savePoint must run before the remark screen is made, so the visit it
                    // receives already holds the points.
                    savePoint();

                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    // The remark screen gets the same visit object. Adding the transaction to the
                    // back stack makes Back return here, and commitAllowingStateLoss lets the
                    // commit go through even after the activity's state was saved.
                    mGeneralRemarkFragment = new GeneralRemarkFragment(mData);
                    transaction.replace(R.id.function_main_linlayout, mGeneralRemarkFragment);
                    transaction.addToBackStack(null);
                    transaction.commitAllowingStateLoss();
                }

            }
        });

        // Rebuilds the list whenever the category field's text changes, including when the text is
        // restored on return to this screen. The text must equal the all-categories string or a
        // category name exactly; any other text leaves the list empty.
        retail_template_detail_vendor_type.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                mCategorySelected = s.toString();
                mBvisitItems = new LinkedList<>();
                if (mCategorySelected.equals(getString(R.string.inspection_all_category))) {
                    for (int i = 0; i < mData.getbVisitCategories().length; i++) {
                        mBvisitItems.addAll(Arrays.asList(mData.getbVisitCategories()[i].getbVisitItems()));
                    }
                } else {
                    for (int m = 0; m < mData.getbVisitCategories().length; m++) {
                        if (mCategorySelected.equals(mData.getbVisitCategories()[m].getCategoryName())) {
                            mBvisitItems.addAll(Arrays.asList(mData.getbVisitCategories()[m].getbVisitItems()));
                        }
                    }

                }

                // The same counting as in initData, over the selected items only, with every sum
                // reset first.
                mCount = 0;
                totalWeight = 0;
                yesWeight = 0;
                naWeight = 0;
                for (int n = 0; n < mBvisitItems.size(); n++) {
                    totalWeight = totalWeight + mBvisitItems.get(n).getWeight();
                    if (mBvisitItems.get(n).isCount()) {
                        //判断评估项状态

                        //若选择yes 则计算本次测评的得分和所有项总分
                        if (mBvisitItems.get(n).getBvisitmark() == BVISITMARK.BVISITMARK_YES) {
                            yesWeight = yesWeight + mBvisitItems.get(n).getWeight();
                            //若选择N/A
                        } else if (mBvisitItems.get(n).getBvisitmark() == BVISITMARK.BVISITMARK_NONE) {
                            naWeight = naWeight + mBvisitItems.get(n).getWeight();
                        }

                        mCount++;
                    } else {
                        naWeight = naWeight + mBvisitItems.get(n).getWeight();
                    }
                }
                allWeight = valWeight(yesWeight, totalWeight, naWeight);
                setProgress();
                // A fresh adapter is set rather than notifying the old one, so the adapter's
                // toggle flags start over for the new list.
                expandListAdapter = new ExpandListAdapter();
                expandListAdapter.setmBvisitItems(mBvisitItems);
                mEpdlv.setAdapter(expandListAdapter);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
            }
        });
        mToExit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                initClearWindow();
                popupWindowClear.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });
        mCfmSearch.setListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enters search mode: the score panel hides, the search panel and no-match text
                // show, and the list gets an adapter with no items until a query arrives;
                // getGroupCount treats its null list as zero groups.
                mSearchBar.init();
                mRlSccre.setVisibility(View.GONE);
                mRlSccre.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_fromtop));
                mTxtNomatch.setVisibility(View.VISIBLE);
                mRlSearch.setVisibility(View.VISIBLE);
                mRlSearch.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_frombottom));
                expandListAdapter = new ExpandListAdapter();
                mEpdlv.setAdapter(expandListAdapter);
            }
        });
        mCftCancel.setListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves search mode: restores both panels, lists mBvisitItems again, which search
                // never changes, and hides the keyboard.
                mRlSccre.setVisibility(View.VISIBLE);
                mRlSccre.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_fromtop));
                mRlSearch.setVisibility(View.GONE);
                mTxtNomatch.setVisibility(View.GONE);
                mRlSearch.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_frombottom));
                expandListAdapter = new ExpandListAdapter();
                expandListAdapter.setmBvisitItems(mBvisitItems);
                mEpdlv.setAdapter(expandListAdapter);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    /**
     * Writes points into the visit, first over every item of every category, then per category.
     * Unlike the on-screen counts, it ignores the counted flag: yes adds to the score, N/A and
     * blank leave the denominator, and no counts against. A result of "N/A" is stored as -1. The
     * weight fields keep the last category's sums afterwards.
     */
    private void savePoint() {

        totalWeight = 0;
        yesWeight = 0;
        naWeight = 0;

        //当前模板中所有项
        for (int m = 0; m < mData.getbVisitCategories().length; m++) {
            BVisitData.BVisitCategory.BVisitItem[] bVisitItems = mData.getbVisitCategories()[m].getbVisitItems();
            for (int i = 0; i < bVisitItems.length; i++) {
                totalWeight = totalWeight + bVisitItems[i].getWeight();

                //若选择yes 则计算本次测评的得分和所有项总分
                if (bVisitItems[i].getBvisitmark() == BVISITMARK.BVISITMARK_YES) {
                    yesWeight = yesWeight + bVisitItems[i].getWeight();
                    //若选择N/A
                } else if (bVisitItems[i].getBvisitmark() == BVISITMARK.BVISITMARK_NONE) {
                    naWeight = naWeight + bVisitItems[i].getWeight();
                    //未选择
                } else if (bVisitItems[i].getBvisitmark() == BVISITMARK.BVISITMARK_EMPTY) {
                    naWeight = naWeight + bVisitItems[i].getWeight();
                }
            }

        }

        allWeight = valWeight(yesWeight, totalWeight, naWeight);

        // valWeight formats with Locale.US, so the string has a dot decimal that
        // Double.parseDouble accepts; for example, "66.7" becomes 66.7.
        if (allWeight.equals("N/A")) {
            mData.setPoint(-1);

        } else {
            mData.setPoint(Double.parseDouble(allWeight));
        }

        //当前模板中各类别得分
        for (int m = 0; m < mData.getbVisitCategories().length; m++) {
            // The sums restart for each category, so each point uses that category's items only. A
            // category with yes 2 and no 2 gets 50.0; a category with only N/A or blank items gets
            // -1.
            totalWeight = 0;
            yesWeight = 0;
            naWeight = 0;
            BVisitData.BVisitCategory.BVisitItem[] bVisitItems = mData.getbVisitCategories()[m].getbVisitItems();
            for (int i = 0; i < bVisitItems.length; i++) {
                totalWeight = totalWeight + bVisitItems[i].getWeight();

                //若选择yes 则计算本次测评的得分和所有项总分
                if (bVisitItems[i].getBvisitmark() == BVISITMARK.BVISITMARK_YES) {
                    yesWeight = yesWeight + bVisitItems[i].getWeight();
                    //若选择N/A
                } else if (bVisitItems[i].getBvisitmark() == BVISITMARK.BVISITMARK_NONE) {
                    naWeight = naWeight + bVisitItems[i].getWeight();
                    //未选择
                } else if (bVisitItems[i].getBvisitmark() == BVISITMARK.BVISITMARK_EMPTY) {
                    naWeight = naWeight + bVisitItems[i].getWeight();
                }
            }


            allWeight = valWeight(yesWeight, totalWeight, naWeight);

            if (allWeight.equals("N/A")) {
                mData.getbVisitCategories()[m].setPoint(-1);
            } else {
                mData.getbVisitCategories()[m].setPoint(Double.parseDouble(allWeight));
            }

        }
    }

    /**
     * Builds the quit prompt. The screen dims to half opacity while the prompt shows and returns
     * to full opacity on dismiss. OK calls MainActivity.update, finishes the activity and closes
     * the prompt; Cancel only closes it. A new popup is built on each tap of the exit icon, and
     * popupWindowDismiss needs it to exist.
     */
    public void initClearWindow() {
        mView.setAlpha(0.5f);
        String title = getResources().getString(R.string.quit_performance_evaluation_and_save_current_work);
        List<String> list = new ArrayList<>();
        list.add(0, getResources().getString(R.string.quit_enterprise_ok));
        list.add(1, getResources().getString(R.string.quit_enterprise_cancel));
        List<OnClickListener> onclick = new ArrayList<>();
        onclick.add(0, new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).update();
                getActivity().finish();
                popupWindowDismiss();
            }
        });
        onclick.add(1, new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowDismiss();
            }
        });
        popupWindowClear = new ReminderDialog(getActivity(), title, list, onclick, metrics).initPopupView(getActivity());
        popupWindowClear.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                mView.setAlpha(1.0f);

            }
        });
    }

    /**
     * Closes the quit prompt only while it is showing; opacity is restored here as well as by the
     * dismiss listener.
     */
    public void popupWindowDismiss() {
        if (popupWindowClear.isShowing()) {
            popupWindowClear.dismiss();
            mView.setAlpha(1.0f);
        }
    }

    /**
     * Returns true at the first blank item found in any category; the inner break and the flag
     * check stop both loops. A visit with no categories or no items gives false.
     */
    private boolean isEmpty() {
        boolean f = false;
        BVisitData.BVisitCategory[] bvisitCategories = mData.getbVisitCategories();

        for (BVisitData.BVisitCategory bvisitCategory : bvisitCategories) {
            BVisitData.BVisitCategory.BVisitItem[] bvisitItems = bvisitCategory.getbVisitItems();

            for (BVisitData.BVisitCategory.BVisitItem bvisitItem : bvisitItems) {
                if (bvisitItem.getBvisitmark().equals(BVISITMARK.BVISITMARK_EMPTY)) {
                    f = true;
                    break;
                }
            }
            if (f) {
                break;
            }
        }
        return f;
    }

    /**
     * Builds the blank-items prompt with four choices in order: mark the blanks yes, mark them
     * N/A, keep them blank, or cancel. The first three end in gotoNextPage, so points are saved
     * after the chosen marks are applied; blanks that are kept score like N/A in savePoint.
     */
    public void initNextToWindow() {
        mView.setAlpha(0.5f);
        String title = getResources().getString(R.string.There_are_blank_items_You_want_to);
        List<String> list = new ArrayList<String>();
        list.add(0, getString(R.string.Mark_them_as_pass));
        list.add(1, getString(R.string.Mark_them_as_na));
        list.add(2, getString(R.string.PF_keep_them_blank));
        list.add(3, getResources().getString(R.string.quit_enterprise_cancel));
        List<OnClickListener> onclick = new ArrayList<>();
        onclick.add(0, new OnClickListener() {
            @Override
            public void onClick(View v) {
                BVisitData.BVisitCategory[] bvisitCategories = mData.getbVisitCategories();
                int bvisitLen = bvisitCategories.length;
                for (int i = 0; i < bvisitLen; i++) {
                    BVisitData.BVisitCategory.BVisitItem[] bVisitItems = bvisitCategories[i].getbVisitItems();
                    for (int j = 0; j < bVisitItems.length; j++) {
                        BVisitData.BVisitCategory.BVisitItem bvisitItem = bVisitItems[j];
                        if (bvisitItem.getBvisitmark().equals(BVISITMARK.BVISITMARK_EMPTY)) {
                            // Blank items become yes and counted, so they add to the score and to
                            // the completion count.
                            bvisitItem.setBvisitmark(BVISITMARK.BVISITMARK_YES);
                            bvisitItem.setCount(true);
                        }
                    }
                }
                expandListAdapter.notifyDataSetChanged();
                gotoNextPage();
            }
        });
        onclick.add(1, new OnClickListener() {
            @Override
            public void onClick(View v) {
                BVisitData.BVisitCategory[] bvisitCategories = mData.getbVisitCategories();
                int bvisitLen = bvisitCategories.length;
                for (int i = 0; i < bvisitLen; i++) {
                    BVisitData.BVisitCategory.BVisitItem[] bVisitItems = bvisitCategories[i].getbVisitItems();

                    for (int j = 0; j < bVisitItems.length; j++) {
                        BVisitData.BVisitCategory.BVisitItem bvisitItem = bVisitItems[j];
                        if (bvisitItem.getBvisitmark().equals(BVISITMARK.BVISITMARK_EMPTY)) {
                            // Blank items become N/A and counted, so they leave the score's
                            // denominator, as in savePoint.
                            bvisitItem.setBvisitmark(BVISITMARK.BVISITMARK_NONE);
                            bvisitItem.setCount(true);
                        }
                    }
                }
                expandListAdapter.notifyDataSetChanged();
                gotoNextPage();
            }
        });
        onclick.add(2, new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNextPage();
            }
        });
        onclick.add(3, new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowClearDismiss();
            }
        });
        popupWindowNext = new ReminderDialog(getActivity(), title, list, onclick, metrics).initPopupView(getActivity());
        popupWindowNext.setBackgroundDrawable(new PaintDrawable(android.graphics.Color.TRANSPARENT));
        popupWindowNext.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                mView.setAlpha(1.0f);
            }
        });
    }

    /**
     * Saves the points, replaces this screen with the remark screen on the back stack, then closes
     * the blank-items prompt; the prompt's dismiss listener restores full opacity.
     */
    public void gotoNextPage() {
        savePoint();

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        GeneralRemarkFragment fragment = new GeneralRemarkFragment(mData);
        transaction.replace(R.id.function_main_linlayout, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        popupWindowClearDismiss();
    }

    /**
     * popupWindowNext must already have been built by initNextToWindow. Opacity is not reset here;
     * the dismiss listener does that.
     */
    public void popupWindowClearDismiss() {
        if (popupWindowNext.isShowing()) {
            popupWindowNext.dismiss();
        }
    }


    /**
     * Lists one item's issues inside that item's control row. The list it holds is the item's own
     * issue list, so a confirmed delete removes the issue from the visit itself.
     */
    class IssueAdapter extends BaseAdapter {

        private List<Issue> issues;

        IssueAdapter(List<Issue> issues) {
            this.issues = issues;
        }

        @Override
        public Object getItem(int position) {
            return issues.get(position);
        }

        @Override
        public int getCount() {
            return issues.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.retail_add_new_problem_item, null);
            ImageView delete = (ImageView) inflate.findViewById(R.id.retail_add_new_problem_item_delete);
            TextView title = (TextView) inflate.findViewById(R.id.retail_add_new_problem_item_title);

            Issue issue = issues.get(position);
            if (issue != null) {
                // An issue with a null or empty description is shown with the Picture label.
                if (issue.getIssueDesc() == null || issue.getIssueDesc().equals("")) {
                    title.setText(getString(R.string.Picture));
                } else {
                    title.setText(issue.getIssueDesc());
                }
                delete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is stored in a field because the confirm prompt removes the
                        // issue at deletePosition when OK is tapped.
                        deletePosition = position;
                        initDeleteWindow(issues);
                        popupWindowdeleteIssues.showAtLocation(v,
                                Gravity.BOTTOM, 0, 0);
                    }
                });

            }
            return inflate;
        }
    }

    /**
     * Called with the result of the issue screen. It appends the issue to the item that matches
     * mStrItemId, unless the issue is null or isModify is set. A null list on that item becomes a
     * new list holding the issue, and every other item gets its own list back.
     */
    public void setIssue(Issue issue) {
        this.issue = issue;

        for (int i = 0; i < mData.getbVisitCategories().length; i++) {
            BVisitData.BVisitCategory.BVisitItem[] bvisitItems = mData.getbVisitCategories()[i].getbVisitItems();
            for (int j = 0; j < bvisitItems.length; j++) {
                BVisitData.BVisitCategory.BVisitItem bvisitItem = bvisitItems[j];
                List<Issue> lists = bvisitItem.getIssues();
                if (bvisitItem.getStrItemId().equals(mStrItemId)) {
                    if (lists == null) {
                        lists = new ArrayList<>();
                    }
                    if (issue != null && !isModify) {
                        lists.add(issue);
                    }
                }
                bvisitItem.setIssues(lists);
            }
        }
    }

    /**
     * Shows each listed item as a group with exactly one child, the item's control row. The flags
     * isOpend, isClickOpen and isClickOn belong to the adapter rather than to an item, so they
     * carry over between items and start over when a new adapter is set.
     */
    public class ExpandListAdapter extends BaseExpandableListAdapter {
        private boolean isOpend = false;
        private boolean isClickOpen;
        private boolean isClickOn;
        private BVisitData.BVisitCategory.BVisitItem bVisitItem;
        /**
         * Set by setmBvisitItems. It stays null for the empty search adapter, which getGroupCount
         * reports as zero groups.
         */
        private LinkedList<BVisitData.BVisitCategory.BVisitItem> mBvisitItems;
        private List<Issue> lists;
        private ImageView retail_template_issue_list_show;

        public void setmBvisitItems(LinkedList<BVisitData.BVisitCategory.BVisitItem> mBvisitItems) {
            this.mBvisitItems = mBvisitItems;
        }

        /**
         * The child object is just its index; the row reads everything from the group's item.
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public int getChildrenCount(int arg0) {
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mBvisitItems.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return mBvisitItems == null ? 0 : mBvisitItems.size();
        }

        /**
         * hasStableIds returns true while the ids are plain positions, so an id stays tied to a
         * position rather than to an item.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            // Inflates a new group row on each call. The issue count label and icon found here are
            // stored in fragment fields, so they refer to the row built most recently;
            // getChildView and the delete prompt write to them.
            convertView = getActivity().getLayoutInflater().inflate(
                    R.layout.retail_template_detail_item, null);
            TextView retail_template_detail_item_name = (TextView) convertView.findViewById(R.id.retail_template_detail_item_name);
            retail_template_issue_list_size = (TextView) convertView.findViewById(R.id.retail_template_issue_list_size);
            retail_template_icon_lable = (ImageView) convertView.findViewById(R.id.retail_template_icon_lable);
            retail_template_issue_list_show = (ImageView) convertView.findViewById(R.id.retail_template_issue_list_show);

            // A list with no issues shows an empty label, so a count appears only for one or more
            // issues.
            if (mBvisitItems.get(groupPosition).getIssues() != null) {
                if (mBvisitItems.get(groupPosition).getIssues().size() == 0) {
                    retail_template_issue_list_size.setText("");
                } else {
                    retail_template_issue_list_size.setText(mBvisitItems.get(groupPosition).getIssues().size() + "");
                }
            }
            if (mBvisitItems != null) {
                BVisitData.BVisitCategory.BVisitItem item = mBvisitItems.get(groupPosition);

                if (item != null) {
                    retail_template_detail_item_name.setText(item.getStrItemTitle());
                    // Status icon by mark: blank shows none, yes shows done, N/A shows na, no
                    // shows undone.
                    if (item.getBvisitmark() == BVISITMARK.BVISITMARK_EMPTY) {
                        retail_template_issue_list_show.setImageDrawable(null);
                    }
                    if (item.getBvisitmark() == BVISITMARK.BVISITMARK_YES) {
                        retail_template_issue_list_show.setImageResource(R.drawable.icon_done);
                    }
                    if (item.getBvisitmark() == BVISITMARK.BVISITMARK_NONE) {
                        retail_template_issue_list_show.setImageResource(R.drawable.icon_na);
                    }
                    if (item.getBvisitmark() == BVISITMARK.BVISITMARK_NO) {
                        retail_template_issue_list_show.setImageResource(R.drawable.icon_undone);
                    }
                }
            }
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            convertView = getActivity().getLayoutInflater().inflate(
                    R.layout.pc_template_detail_content, null);
            TextView retail_template_detail_content_tv_name = (TextView) convertView.findViewById(R.id.retail_template_detail_content_tv_name);
            TextView retail_template_detail_content_tv_desc = (TextView) convertView.findViewById(R.id.retail_template_detail_content_tv_desc);
            ImageView retail_template_detail_add_new_problem = (ImageView) convertView.findViewById(R.id.retail_template_detail_add_new_problem);
            final ImageView retail_template_detail_on_or_off = (ImageView) convertView.findViewById(R.id.retail_template_detail_on_or_off);
            RelativeLayout retail_template_detail_open = (RelativeLayout) convertView.findViewById(R.id.retail_template_detail_open);
            final RelativeLayout retail_add_new_problem_show = (RelativeLayout) convertView.findViewById(R.id.retail_add_new_problem_show);
            final RelativeLayout retail_add_new_problem_hidden = (RelativeLayout) convertView.findViewById(R.id.retail_add_new_problem_hidden);
            final LinearLayout retail_template_detail_na = (LinearLayout) convertView.findViewById(R.id.retail_template_detail_na);
            ImageView retail_template_detail_na_iv = (ImageView) convertView.findViewById(R.id.retail_template_detail_na_iv);
            TextView retail_template_detail_na_tv = (TextView) convertView.findViewById(R.id.retail_template_detail_na_tv);
            Switch retail_template_detail_content_swv = (Switch) convertView.findViewById(R.id.retail_template_detail_content_swv);
            // mLvt is a fragment field, so it refers to the issue list of the child row built
            // last; the delete prompt passes it to WidgetUtil.
            mLvt = (ListView) convertView.findViewById(R.id.retail_template_add_lv_new_problem);

            retail_template_icon_lable.setVisibility(View.VISIBLE);
            // isClickOn, set when the open control turns an item blank, keeps the score control
            // drawn as off when the row is rebuilt.
            if (isClickOn) {
                retail_template_detail_on_or_off.setImageResource(R.drawable.button_score_off);
            }
            if (mBvisitItems != null) {
                // bVisitItem is an adapter field. Listeners below that read it at tap time act on
                // the item of the child row built last.
                bVisitItem = mBvisitItems.get(groupPosition);
                if (!isClickOpen) {
                    retail_add_new_problem_show.setVisibility(View.VISIBLE);
                    retail_add_new_problem_hidden.setVisibility(View.GONE);
                }
                if (bVisitItem != null) {
                    String strDesc = bVisitItem.getStrItemDesc();
                    String strTitle = bVisitItem.getStrItemTitle();
                    retail_template_detail_content_tv_desc.setText(strDesc);
                    retail_template_detail_content_tv_name.setText(strTitle);
                    // Records this item's id for setIssue and setmIsDeleteIssue when the issue
                    // screen returns.
                    mStrItemId = bVisitItem.getStrItemId();

                    lists = bVisitItem.getIssues();
                    // When issues are present, the nested list is shown, its height is set through
                    // WidgetUtil, and the group's count label is updated.
                    if (lists != null && lists.size() > 0) {
                        mLvt.setVisibility(View.VISIBLE);
                        adapter = new IssueAdapter(lists);
                        mLvt.setAdapter(adapter);
                        WidgetUtil.setListViewHeightBasedOnChildren(mLvt);
                        retail_template_issue_list_size.setText(lists.size() + "");
                    }
                    // Binds the controls to the mark. For no, the switch is checked here before
                    // its listener is attached below, so restoring the state does not write a
                    // mark.
                    if (bVisitItem.getBvisitmark() == BVISITMARK.BVISITMARK_YES) {
                        bVisitItem.setCount(false);
                    } else if (bVisitItem.getBvisitmark() == BVISITMARK.BVISITMARK_NONE) {
                        retail_template_detail_na_iv.setImageResource(R.drawable.button_na_on);
                        retail_template_detail_na_tv.setTextColor(getResources().getColor(R.color.white_percent_of_four));
                        retail_template_detail_content_swv.setAlpha(0.3f);
                        retail_template_detail_content_swv.setFocusableInTouchMode(false);
                        retail_template_detail_content_swv.setEnabled(false);
                        retail_template_detail_content_swv.setFocusable(false);
                        retail_template_detail_content_swv.setClickable(false);
                        retail_template_detail_content_swv.setPressed(false);
                    } else if (bVisitItem.getBvisitmark() == BVISITMARK.BVISITMARK_NO) {
                        retail_template_detail_content_swv.setChecked(true);
                    } else if (bVisitItem.getBvisitmark() == BVISITMARK.BVISITMARK_EMPTY) {
                        retail_add_new_problem_show.setVisibility(View.GONE);
                        retail_add_new_problem_hidden.setVisibility(View.VISIBLE);
                    }
                    // Every item whose control row is built ends up counted, whatever its mark,
                    // which overwrites the false written for yes above; opening an item therefore
                    // adds it to the completion count.
                    bVisitItem.setCount(true);

                }


                // Recomputes completion over the listed items now that this item is counted; in
                // this pass counted blank items also go to N/A weight. For example, the count
                // rises from 2 of 5 to 3 of 5 (60%) once a third item is opened, and
                // notifyDataSetChanged then refreshes the rows.
                yesWeight = 0;
                naWeight = 0;
                totalWeight = 0;
                mCount = 0;
                for (int n = 0; n < mBvisitItems.size(); n++) {
                    totalWeight = totalWeight + mBvisitItems.get(n).getWeight();

                    if (mBvisitItems.get(n).isCount()) {
                        //判断评估项状态

                        //若选择yes 则计算本次测评的得分和所有项总分
                        if (mBvisitItems.get(n).getBvisitmark() == BVISITMARK.BVISITMARK_YES) {
                            yesWeight = yesWeight + mBvisitItems.get(n).getWeight();
                            //若选择N/A
                        } else if (mBvisitItems.get(n).getBvisitmark() == BVISITMARK.BVISITMARK_NONE) {
                            naWeight = naWeight + mBvisitItems.get(n).getWeight();
                        } else if (mBvisitItems.get(n).getBvisitmark() == BVISITMARK.BVISITMARK_EMPTY) {
                            naWeight = naWeight + mBvisitItems.get(n).getWeight();
                        }
                        mCount++;
                    } else {
                        naWeight = naWeight + mBvisitItems.get(n).getWeight();
                    }
                }
                allWeight = valWeight(yesWeight, totalWeight, naWeight);
                setProgress();
                notifyDataSetChanged();
            }


            // Switch off means yes and on means no. MainActivity.update runs right after the mark
            // changes, and the list refresh is posted on the switch view with a 250 ms delay.
            retail_template_detail_content_swv.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    isClickOpen = true;
                    isClickOn = false;
                    if (!isChecked) {
                        bVisitItem.setBvisitmark(BVISITMARK.BVISITMARK_YES);
                    } else {
                        bVisitItem.setBvisitmark(BVISITMARK.BVISITMARK_NO);
                    }
                    ((MainActivity) getActivity()).update();
                    buttonView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    }, 250);
                }
            });

            // Toggles the item between blank (score control off, hidden panel shown) and yes.
            // isOpend is shared by the whole adapter, so the first tap after a new adapter is set
            // makes an item blank. An item with issues cannot be toggled and shows a toast. With a
            // non-null list the group's own item changes; with a null list, bVisitItem changes.
            retail_template_detail_open.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (lists != null) {
                        if (lists.size() == 0) {
                            if (isOpend) {
                                isClickOpen = false;
                                isClickOn = false;
                                retail_template_detail_on_or_off.setImageResource(R.drawable.button_score_on);
                                retail_add_new_problem_show.setVisibility(View.VISIBLE);
                                retail_add_new_problem_hidden.setVisibility(View.GONE);
                                mBvisitItems.get(groupPosition).setBvisitmark(BVISITMARK.BVISITMARK_YES);
                            } else {
                                isClickOpen = true;
                                isClickOn = true;
                                retail_template_detail_on_or_off.setImageResource(R.drawable.button_score_off);
                                retail_add_new_problem_show.setVisibility(View.GONE);
                                retail_add_new_problem_hidden.setVisibility(View.VISIBLE);
                                mBvisitItems.get(groupPosition).setBvisitmark(BVISITMARK.BVISITMARK_EMPTY);
                            }
                            isOpend = !isOpend;
                            notifyDataSetChanged();
                        } else {
                            Tool.showToast(R.string.can_not_be_closed_with_issues);
                        }
                    } else {
                        if (isOpend) {
                            isClickOpen = false;
                            isClickOn = false;
                            retail_template_detail_on_or_off.setImageResource(R.drawable.button_score_on);
                            retail_add_new_problem_show.setVisibility(View.VISIBLE);
                            retail_add_new_problem_hidden.setVisibility(View.GONE);
                            bVisitItem.setBvisitmark(BVISITMARK.BVISITMARK_YES);
                        } else {
                            isClickOpen = true;
                            isClickOn = true;
                            retail_template_detail_on_or_off.setImageResource(R.drawable.button_score_off);
                            retail_add_new_problem_show.setVisibility(View.GONE);
                            retail_add_new_problem_hidden.setVisibility(View.VISIBLE);
                            bVisitItem.setBvisitmark(BVISITMARK.BVISITMARK_EMPTY);
                        }
                        isOpend = !isOpend;
                        notifyDataSetChanged();
                    }
                }
            });
            // While an item is blank, a tap on the hidden panel turns it back to yes. This works
            // only while isClickOpen is set: the open, switch and N/A controls set it, and
            // onGroupExpanded clears it.
            retail_add_new_problem_hidden.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isClickOpen) {
                        isClickOn = false;
                        isOpend = false;
                        retail_add_new_problem_show.setVisibility(View.VISIBLE);
                        retail_add_new_problem_hidden.setVisibility(View.GONE);
                        retail_template_detail_on_or_off.setImageResource(R.drawable.button_score_on);
                        bVisitItem.setBvisitmark(BVISITMARK.BVISITMARK_YES);
                        notifyDataSetChanged();
                    }
                }
            });
            // N/A toggles with yes: an item at N/A goes back to yes, and any other mark becomes
            // N/A. The item is read again by groupPosition, so the tap acts on this row's item.
            retail_template_detail_na.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    isClickOpen = true;
                    isClickOn = false;
                    bVisitItem = mBvisitItems.get(groupPosition);
                    if (bVisitItem.getBvisitmark() == BVISITMARK.BVISITMARK_NONE) {
                        bVisitItem.setBvisitmark(BVISITMARK.BVISITMARK_YES);
                    } else {
                        bVisitItem.setBvisitmark(BVISITMARK.BVISITMARK_NONE);
                    }
                    notifyDataSetChanged();
                }
            });

            // Tapping an issue opens it for editing. isModify is set so that setIssue does not
            // append the issue again, and the issue, taken from the item's own list, is flagged as
            // modified.
            mLvt.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    oldGroupPosition = groupPosition;
                    issue = lists.get(position);
                    issue.setModify(true);
                    isModify = true;
                    mNewProblemFragment = NewProblemFragment.getInstance(position, true, issue, mData.getBlueprints(), null, true);
                    transaction.replace(R.id.function_main_linlayout, mNewProblemFragment);
                    transaction.addToBackStack(null);
                    transaction.commitAllowingStateLoss();
                }
            });

            retail_template_detail_add_new_problem.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // At exactly ten issues, Add shows a toast instead of opening the issue
                    // screen. Otherwise a new Issue is passed and isModify is cleared, so setIssue
                    // appends the result.
                    if (lists != null && lists.size() == 10) {
                        Tool.showToast(R.string.the_can_be_ten_issue);
                    } else {
                        isModify = false;
                        oldGroupPosition = groupPosition;
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        mNewProblemFragment = NewProblemFragment.getInstance(true, new Issue(), mData.getBlueprints(), null, true);
                        transaction.replace(R.id.function_main_linlayout, mNewProblemFragment);
                        transaction.addToBackStack(null);
                        transaction.commitAllowingStateLoss();
                    }
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int arg0, int arg1) {
            return true;
        }

        /**
         * Keeps one group open at a time by collapsing the previous one and resets the row flags.
         * A blank item becomes a counted yes as soon as it is opened, and MainActivity.update is
         * then called.
         */
        @Override
        public void onGroupExpanded(int groupPosition) {
            super.onGroupExpanded(groupPosition);
            // The field starts at 0, so the first expansion of any other group collapses group 0;
            // -1 from setOldGroupPosition skips the collapse.
            if (oldGroupPosition != -1 && oldGroupPosition != groupPosition) {
                mEpdlv.collapseGroup(oldGroupPosition);
            }
            isClickOpen = false;
            isClickOn = false;
            oldGroupPosition = groupPosition;

            if (mBvisitItems.get(groupPosition).getBvisitmark() == BVISITMARK.BVISITMARK_EMPTY) {
                mBvisitItems.get(groupPosition).setBvisitmark(BVISITMARK.BVISITMARK_YES);
                mBvisitItems.get(groupPosition).setCount(true);
            }
            ((MainActivity) getActivity()).update();
        }
    }

    /**
     * Shows completion as a bar 10 dp wide whose height is the counted share of 45 dp, and as a
     * whole percent. For 3 counted of 8 listed the share is 0.375; if dipTopx gives 90 px, the bar
     * is 33 px (0.375 × 90 = 33.75, truncated), and the text reads 38% because %.0f rounds 37.5
     * half up.
     */
    private void setProgress() {
        //进度条高度
        int bg_height = PxAndDip.dipTopx(getActivity(),
                45);
        // 完成率
        float pregress_percentage = ((float) mCount / (float) mBvisitItems.size());
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mTxtProgress.getLayoutParams();
        mTxtProgress.setBackgroundColor(getResources()
                .getColor(R.color.star_green));
        linearParams.width = PxAndDip.dipTopx(getActivity(),
                10);
        linearParams.height = (int) (pregress_percentage * bg_height);
        mTxtProgress.setLayoutParams(linearParams);
        mTvCompletion.setText(
                String.format("%.0f", (pregress_percentage * 100)) + "%");
    }

    /**
     * Confirms removal of the issue at deletePosition from the given list, which is the item's own
     * issue list. OK removes it, passes mLvt to WidgetUtil, refreshes both adapters, writes the
     * new count into the group label built last, calls MainActivity.update and closes the prompt.
     */
    public void initDeleteWindow(final List<Issue> issues) {
        mView.setAlpha(0.5f);
        String title = getResources().getString(R.string.confirm_to_delete_this_issue);
        List<String> list = new ArrayList<String>();
        list.add(0, getResources().getString(R.string.quit_enterprise_ok));
        list.add(1, getResources().getString(R.string.quit_enterprise_cancel));
        List<OnClickListener> onclick = new ArrayList<OnClickListener>();
        onclick.add(0, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes from the item's list in place; deletePosition was set by the row's
                // delete icon before this prompt was built.
                issues.remove(deletePosition);

                WidgetUtil.deleteListViewHeightBasedOnChildren(mLvt);

                adapter.notifyDataSetChanged();
                expandListAdapter.notifyDataSetChanged();
                retail_template_issue_list_size.setText(issues.size() + "");
                ((MainActivity) getActivity()).update();

                popupWindowdeletePhotosDismiss();
            }
        });
        onclick.add(1, new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowdeletePhotosDismiss();
            }
        });
        popupWindowdeleteIssues = new ReminderDialog(getActivity(), title, list, onclick, metrics).initPopupView(getActivity());
        popupWindowdeleteIssues.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                mView.setAlpha(1.0f);
            }
        });
    }

    public void popupWindowdeletePhotosDismiss() {
        if (popupWindowdeleteIssues.isShowing()) {
            popupWindowdeleteIssues.dismiss();
            mView.setAlpha(1.0f);
        }
    }

    /**
     * Receives search bar events. what 1 hides the keyboard if a view has focus and searches the
     * text stored under "search"; what 2 searches the empty string, which empties the list; other
     * codes are ignored.
     */
    private Handler mHandlerSearch = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (getActivity() != null && getActivity().getCurrentFocus() != null) {
                        InputMethodManager m = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        m.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    Bundle bundleSearch = msg.getData();
                    String mSearchString = bundleSearch.getString("search");
                    search(mSearchString);
                    break;

                case 2:
                    search("");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles the template-detail reply, closing the progress dialog first for every outcome. what
     * 1 with isSuccess builds the categories, flattens them, sets the adapter and asks
     * MainActivity to save its cache. what 1 without success shows the response text, what 3 shows
     * the error description, and what 2 shows a submit-failure message.
     */
    private Handler mDetailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Bundle data = msg.getData();
            BaseHelper.closeProgress(mProgress);
            String message = data.getString("response", "");

            switch (msg.what) {
                case 1:

                    if (Boolean.valueOf(data.getBoolean("isSuccess", false))) {
                        GetBVisitTemplateDetailResponseObject responseObject = (GetBVisitTemplateDetailResponseObject) msg.getData().get("responseObject");
                        templateDetails = responseObject.getData();

                        mBvisitItems = new LinkedList<>();

                        // initCategorysData must run first, because it fills mData's categories,
                        // which the loop below flattens.
                        initCategorysData();
                        for (int i = 0; i < mData.getbVisitCategories().length; i++) {
                            mBvisitItems.addAll(Arrays.asList(mData.getbVisitCategories()[i].getbVisitItems()));
                        }
                        mCount = 0;
                        yesWeight = 0;
                        totalWeight = 0;
                        for (int n = 0; n < mBvisitItems.size(); n++) {
                            totalWeight = totalWeight + mBvisitItems.get(n).getWeight();

                            if (mBvisitItems.get(n).isCount()) {
                                //判断评估项状态

                                //若选择yes 则计算本次测评的得分和所有项总分
                                if (mBvisitItems.get(n).getBvisitmark() == BVISITMARK.BVISITMARK_YES) {
                                    yesWeight = yesWeight + mBvisitItems.get(n).getWeight();
                                    //若选择N/A
                                } else if (mBvisitItems.get(n).getBvisitmark() == BVISITMARK.BVISITMARK_NONE) {
                                    naWeight = naWeight + mBvisitItems.get(n).getWeight();
                                }
                                mCount++;
                            } else {
                                naWeight = naWeight + mBvisitItems.get(n).getWeight();
                            }
                        }
                        allWeight = valWeight(yesWeight, totalWeight, naWeight);
                        // The completion text is set to 0% directly rather than through
                        // setProgress, so the bar keeps its layout height.
                        mTvCompletion.setText("0%");

                        expandListAdapter = new ExpandListAdapter();
                        expandListAdapter.setmBvisitItems(mBvisitItems);
                        mEpdlv.setAdapter(expandListAdapter);
                        ((MainActivity) getActivity()).saveCache();
                    } else {
                        Tool.showToast(message);
                    }
                    break;
                case 3:
                    Tool.showToast(data.getString("errorDesc", ""));
                    break;
                case 2:
                    Tool.showToast(R.string.submit_failure);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Turns each template category into a visit category and each template item into a visit item
     * carrying its id, title, description and weight, then replaces the visit's categories.
     * Categories and items are created as inner instances bound to mData and to their category.
     */
    private void initCategorysData() {
        BVisitData.BVisitCategory[] categories = new BVisitData.BVisitCategory[templateDetails.length];
        for (int i = 0; i < templateDetails.length; i++) {
            BVisitData.BVisitCategory category = mData.new BVisitCategory();
            String categoryName = templateDetails[i].getCategoryName();
            category.setCategoryName(categoryName);


            TemplateItem[] templateItems = templateDetails[i].getTemplateItems();
            BVisitData.BVisitCategory.BVisitItem[] bvisitItems = new BVisitData.BVisitCategory.BVisitItem[templateItems.length];
            for (int j = 0; j < templateItems.length; j++) {
                BVisitData.BVisitCategory.BVisitItem bvisitItem = category.new BVisitItem();
                bvisitItem.setStrItemDesc(templateItems[j].getItemDesc());
                bvisitItem.setStrItemId(templateItems[j].getItemId());
                bvisitItem.setWeight(templateItems[j].getWeight());
                bvisitItem.setStrItemTitle(templateItems[j].getItemTitle());
                // New items start blank, so isEmpty stays true until each item is marked or
                // expanded.
                bvisitItem.setBvisitmark(BVISITMARK.BVISITMARK_EMPTY);
                bvisitItems[j] = bvisitItem;
            }
            category.setbVisitItems(bvisitItems);
            categories[i] = category;
        }
        mData.setbVisitCategories(categories);
    }

    /**
     * Lists the items from every category whose title contains the query, ignoring case through
     * toLowerCase; for example, "shelf" matches "Shelf stock". A null or empty query shows no
     * items and hides the no-match text, and a query with no hits shows that text. Results go to a
     * new adapter and mBvisitItems is left alone, so cancelling search restores the earlier list.
     */
    private void search(String searchString) {

        // There is nothing to search before the template has loaded.
        if (mData.getbVisitCategories() == null) {
            return;
        }

        LinkedList<BVisitData.BVisitCategory.BVisitItem> searchBvisitItems = new LinkedList<>();


        if (searchString == null || searchString.equals("")) {
            mTxtNomatch.setVisibility(View.GONE);
        } else {
            for (BVisitData.BVisitCategory category : mData.getbVisitCategories()) {
                if (category.getbVisitItems() != null && category.getbVisitItems().length > 0) {
                    for (BVisitData.BVisitCategory.BVisitItem bvisitItem : category.getbVisitItems()) {
                        if (bvisitItem.getStrItemTitle() != null && bvisitItem.getStrItemTitle().toLowerCase().contains(searchString.toLowerCase())) {
                            searchBvisitItems.add(bvisitItem);
                        }
                    }
                }
            }
            if (searchBvisitItems.size() == 0) {
                mTxtNomatch.setVisibility(View.VISIBLE);
            } else {
                mTxtNomatch.setVisibility(View.GONE);
            }
        }

        expandListAdapter = new ExpandListAdapter();
        expandListAdapter.setmBvisitItems(searchBvisitItems);
        mEpdlv.setAdapter(expandListAdapter);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        // Returning false lets the list expand or collapse the group as usual.
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        // Returning true marks child taps as handled; the row's own controls take the input.
        return true;
    }

    /**
     * Returns the score as a percent of the weight not counted as N/A, to one decimal, or "N/A"
     * when nothing is left to score. Total 10, N/A 4 and yes 3 give 3 / 6 × 100 = "50.0"; total 0
     * with N/A 0 gives "N/A". Locale.US keeps a dot decimal for Double.parseDouble in savePoint.
     */
    private String valWeight(double yesWeight, double totalWeight,
                             double naWeight) {
        return totalWeight == naWeight ? "N/A"
                : String.format(Locale.US, "%.1f", yesWeight / (totalWeight - naWeight) * 100);
    }

}
