/*
 * Presents the items of one visit (a BVisitData) as a checklist with expand and collapse. The user
 * marks each item passed, failed, N/A or blank, edits its score, attaches issues and sees a
 * weighted completion figure. The categories in mData are flattened into mBvisitItems, which an
 * ExpandListAdapter shows as one group per item, each with a single detail child. If mData has no
 * categories yet, they are fetched and built in mDetailHandler. The fields totalWeight, yesWeight,
 * naWeight and mCount are shared running totals: several paths recount them, then valWeight and
 * setProgress read them. The Next button goes through isEmpty, then savePoint and setScroe, before
 * opening RetailTwoSetupFragment.
 */
package com.syrevel.retailplus.retail;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.luck.picture.lib.tools.ToastManage;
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

public class RetailTemplateDetailFragment extends Fragment implements ActivityInterface,ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {

    /**
     * Index, within an item's issue list, of the row whose delete icon was tapped; IssueAdapter
     * sets it before showing the confirm popup, and the popup's OK listener removes that index.
     */
    private int deletePosition;
    private BVisitData.BVisitCategory[] categories;
    /**
     * Latest valWeight result, either a one-decimal percentage string such as "62.5" or "N/A";
     * every recount overwrites it.
     */
    private  String allWeight;

    //各个标志
    private String mStrItemId;
    /**
     * Issue last passed to setIssue or last picked from an item's issue list for editing.
     */
    private Issue issue;

    /**
     * True while an existing issue is open in the editor, so that setIssue does not append it a
     * second time; the add-issue click sets it back to false.
     */
    private boolean isModify = false;

    /**
     * Raw category and item data from the template-detail response; initCategorysData turns it
     * into mData's categories.
     */
    private TemplateDetail[] templateDetails;

    //问题判断是否处于删除模式
    private boolean mIsDeleteIssue;
    /**
     * Progress dialog shown while the template detail is requested; mDetailHandler closes it.
     */
    private ProgressDialog mProgress;


    /**
     * Lets a caller choose which group onGroupExpanded will collapse next; -1 disables that
     * collapse.
     */
    public void setOldGroupPosition(int oldGroupPosition) {
        this.oldGroupPosition = oldGroupPosition;
    }

    private int oldGroupPosition;

    /**
     * Walks every item of every category and, on the item whose id equals mStrItemId, removes the
     * issue at position when the flag is true. Each visited item gets setIssues with its own list;
     * only the matched item turns a null list into an empty one. A position out of range throws
     * inside the try and is printed, leaving the list as it was.
     */
    public void setmIsDeleteIssue(boolean mIsDeleteIssue,int position) {
        try {
            this.mIsDeleteIssue = mIsDeleteIssue;
            for(int z = 0; z < mData.getbVisitCategories().length; z++) {
                BVisitData.BVisitCategory.BVisitItem[] mTemplates = mData.getbVisitCategories()[z].getbVisitItems();
                for(int i = 0; i < mTemplates.length; i++) {
                    BVisitData.BVisitCategory.BVisitItem item = mTemplates[i];
                    List<Issue> issues = item.getIssues();
                    // mStrItemId holds the id of the item whose detail child was built most
                    // recently in getChildView, so that is the item affected.
                    if(item.getStrItemId().equals(mStrItemId)) {
                        if(issues == null) {
                            issues = new ArrayList<Issue>();
                        }
                        if(mIsDeleteIssue) {
                            issues.remove(position);
                        }
                    }
                    item.setIssues(issues);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分类的数据
     */

    private LinkedList<BVisitData.BVisitCategory.BVisitItem> mBvisitItems;

    //搜索
    private ClickAlfaImageView mCfmSearch;
    //取消
    private ClickAlfaTextView mCftCancel;
    //新建问题页
    public static RetailNewProblemFragment mFunctionNewProblemFragment;
    //分类选择,完成度,下一步按钮
    private EditText retail_template_detail_vendor_type;
    /**
     * Percentage label beside the bar, written by setProgress and by mDetailHandler.
     */
    private TextView retail_template_detail_show_count;
    private ImageView mImgviewNext;
    //检查项列表
    private ExpandableListView mEpdlv;
    /**
     * Replaced by a new instance whenever the listed items change, instead of updating the list
     * inside the existing adapter.
     */
    private ExpandListAdapter expandListAdapter;
    //搜索栏
    private Searchbar mSearchBar;

    private List<Issue> issues = new ArrayList<>();

    private View mView;
    private ImageView mToExit;
    /**
     * Receives messages from the Searchbar (wired in initData). What 1 carries the query under
     * "search" and hides the keyboard first. What 2 runs an empty search, which shows no items and
     * hides the no-match text.
     */
    private Handler mHandlerSearch = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // getActivity is null once the fragment is detached, and with no focused view
                    // there is no window token to hide the keyboard from.
                    if(getActivity()!=null &&getActivity().getCurrentFocus()!=null)
                    {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    Bundle data = msg.getData();
                    String strSearch = data.getString("search");
                    search(strSearch);
                    break;
                case 2:
                    search("");
                    break;
            }
        }
    };



    /**
     * Static like mFunctionNewProblemFragment; only the Next-button path stores the new step
     * fragment here, and gotoNextPage does not.
     */
    public static RetailTwoSetupFragment mRetailTwoSetupFragment;


    /**
     * 进度条
     */
    private TextView mTxtProgress, mTxtNomatch;
    private RelativeLayout mRlyProgress;
    /**
     * Reassigned on every getGroupView call, so it points at the issue-count label of the group
     * row built last.
     */
    private TextView retail_template_issue_list_size;

    private String mCategorySelected;
    private RelativeLayout mRlSccre, mRlSearch;
    /**
     * Like the count label, reassigned per group row; getChildView makes whichever row was built
     * last show the label.
     */
    private ImageView retail_template_icon_lable;

    /**
     * 问题列表
     */
    private ListView mLvt;
    /**
     * The four totals below hold the most recent recount: total weight of the listed items, weight
     * of counted YES items, weight treated as N/A, and how many items are counted.
     */
    private double totalWeight;
    private double yesWeight;
    private double naWeight;
    private int mCount;

    /**
     * The data also goes into the arguments, which Android keeps for a fragment it makes anew
     * through the no-argument constructor; onCreateView takes it back from there.
     */
    public RetailTemplateDetailFragment(BVisitData data) {
        mData = data;
        Bundle arguments = new Bundle();
        arguments.putSerializable("mData", data);
        setArguments(arguments);
    }
    public RetailTemplateDetailFragment() {
    }
    /**
     * The visit being edited; items, marks, weights and points are changed in place on this object
     * and then handed to the next step.
     */
    private BVisitData mData;
    private PopupWindow popupWindowClear;
    private PopupWindow popupWindowNext;

    private PopupWindow popupWindowdeleteIssues;
    private IssueAdapter adapter;
    private ImageView mIvHelp;
    /**
     * Screen metrics, filled in initData and passed to the popup dialogs for sizing.
     */
    private DisplayMetrics metrics;

    /**
     * When Android recreates the fragment through the no-argument constructor, mData is null and
     * is read back from the arguments. findView must run before initData and addAction, because
     * both use the views it looks up.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (mData == null) {
            mData = (BVisitData) getArguments().getSerializable("mData");
        }
        mView = inflater.inflate(R.layout.retail_template_detail, container, false);
        findView();
        initData();
        addAction();
        return mView;
    }

    @Override
    public void findView() {
        mEpdlv = (ExpandableListView) mView.findViewById(R.id.retail_template_detail_epdlv);
        retail_template_detail_vendor_type = (EditText) mView.findViewById(R.id.retail_template_detail_vendor_type);
        retail_template_detail_show_count = (TextView) mView.findViewById(R.id.retail_template_detail_tv_completion);
        mImgviewNext = (ImageView) mView.findViewById(R.id.retail_template_detail_imgview_next);
        mToExit = (ImageView) mView.findViewById(R.id.retail_template_detail_to_exist);
        mIvHelp = (ImageView) mView.findViewById(R.id.retail_template_detail_iv_help);
        // The help icon is hidden when ConstantNet.isJapanVersion() is true and shown otherwise.
        if(ConstantNet.isJapanVersion())
        {
            mIvHelp.setVisibility(View.GONE);
        }
        else
        {
            mIvHelp.setVisibility(View.VISIBLE);
        }
        /**
         * 进度条
         */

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
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        if (mData != null) {
            // Null categories mean the items are not loaded. The detail request is sent with
            // mDetailHandler as the callback, and the list is built when the response arrives.
            if (mData.getbVisitCategories() == null) {
                mProgress = BaseHelper.showProgress(getActivity(), null, "", false, true);
                Control.getControl().getbVisitingService().getBVisitTemplateDetail(getActivity(), mDetailHandler, mData.getTemplateId(), null);
            } else {
                // Skipped when an adapter already exists from an earlier pass.
                if (expandListAdapter == null) {
                    mBvisitItems = new LinkedList<>();
                    for (int z = 0 ; z < mData.getbVisitCategories().length;z++)
                    {
                        // Categories with a null or empty item array add nothing to the list.
                        if(mData.getbVisitCategories()[z].getbVisitItems() != null && mData.getbVisitCategories()[z].getbVisitItems().length >0)
                        {
                            mBvisitItems.addAll(Arrays.asList(mData.getbVisitCategories()[z].getbVisitItems()));
                        }
                    }

                    expandListAdapter = new ExpandListAdapter();
                    expandListAdapter.setmBvisitItems(mBvisitItems);
                    mEpdlv.setAdapter(expandListAdapter);
                    mCount = 0;
                    yesWeight=0;
                    totalWeight = 0;
                    // Worked example: weights 10 (YES, counted), 5 (NONE, counted) and 5 (not
                    // counted) give total 20, yes 10, na 10, mCount 2. valWeight gives
                    // 10/(20−10)×100 = "100.0", and the bar shows 2 of 3 = 67%.
                    for(int i = 0; i < mBvisitItems.size(); i++) {
                        totalWeight += mBvisitItems.get(i).getWeight();
                        if(mBvisitItems.get(i).isCount()) {
                            if(mBvisitItems.get(i).getBvisitmark()==BVISITMARK.BVISITMARK_YES){
                                yesWeight +=mBvisitItems.get(i).getWeight();
                            } else if(mBvisitItems.get(i).getBvisitmark()==BVISITMARK.BVISITMARK_NONE){
                                naWeight +=mBvisitItems.get(i).getWeight();
                            }

                            mCount++;
                        } else {
                            naWeight +=mBvisitItems.get(i).getWeight();
                        }
                    }
                    allWeight = valWeight(yesWeight,totalWeight,naWeight);
                    setProgress();
                }
            }
        }
        // Clears the category field's left margin in code, overriding whatever margin the layout
        // gives it.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) retail_template_detail_vendor_type.getLayoutParams();
        param.leftMargin = 0;
        retail_template_detail_vendor_type.setLayoutParams(param);
        mSearchBar.setmHandler(mHandlerSearch);
    }

    @Override
    public void addAction() {
        mEpdlv.setOnChildClickListener(this);
        mEpdlv.setOnGroupClickListener(this);
        // Not focusable, so a tap opens the category popup rather than the keyboard. The field's
        // text is changed through the AllDialog that receives it, and the text watcher below
        // reacts to that change.
        retail_template_detail_vendor_type.setFocusable(false);
        retail_template_detail_vendor_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData == null || mData.getbVisitCategories() == null) {
                    return;
                }
                // Popup rows: first the all-category label, then one row per category, each
                // followed by "(counted/total)". For example, 2 counted out of 5 items gives
                // "(2/5)". The shared field mCount is overwritten here and restored by the next
                // recount.
                List<String> strings = new ArrayList<String>();
                LinkedList<BVisitData.BVisitCategory.BVisitItem> templates = new LinkedList<BVisitData.BVisitCategory.BVisitItem>();
                for(int z = 0; z < mData.getbVisitCategories().length; z++) {
                    templates.addAll(Arrays.asList(mData.getbVisitCategories()[z].getbVisitItems()));
                }
                mCount = 0;
                for(int j = 0;j<templates.size();j++){
                    if( templates.get(j).isCount()){
                        mCount ++;
                    }
                }
                String mString =mCount + "/" + templates.size();

                strings.add(getString(R.string.inspection_all_category)+" ("+mString+")");
                for(int z = 0; z < mData.getbVisitCategories().length; z++) {
                    LinkedList<BVisitData.BVisitCategory.BVisitItem> items = new LinkedList<>();
                    items.addAll(Arrays.asList(mData.getbVisitCategories()[z].getbVisitItems()));
                    mCount = 0;
                    for(int j = 0;j<items.size();j++){
                        if( items.get(j).isCount()){
                            mCount ++;
                        }
                    }
                    mString =mCount + "/" + items.size();
                    strings.add(mData.getbVisitCategories()[z].getCategoryName()+" ("+mString+")");
                }
                // The EditText is handed to AllDialog, so the selection lands in that field and
                // fires the watcher.
                AllDialog dailog = new AllDialog(getActivity(), strings, getString(R.string.CATEGORY), retail_template_detail_vendor_type);
                PopupWindow popupWindow = dailog.initPopupView(getActivity());
                popupWindow.setAnimationStyle(R.style.mystyle);
                popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });
        mIvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindow mPopupWindow = HelpDialog.initClearWindow(mView,getActivity(),metrics);
                mPopupWindow.setAnimationStyle(R.style.mystyle);
                mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });
        mImgviewNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any blank item opens the four-choice popup. Otherwise points are saved and
                // scores set, and the next step opens only if setScroe reports that every
                // must-submit item has its issues.
                if(isEmpty()){
                    initNextToWindow();
                    popupWindowNext.showAtLocation(v, Gravity.BOTTOM, 0, 0);

                }else{
                    if(mData!=null&&mData.getbVisitCategories()!=null){
                        savePoint();
                        boolean isOk = setScroe();
                        if (isOk) {
                            FragmentTransaction transaction = getFragmentManager().beginTransaction();
                            mRetailTwoSetupFragment = RetailTwoSetupFragment.newInstance(mData);
                            transaction.replace(R.id.function_main_linlayout, mRetailTwoSetupFragment);
                            transaction.addToBackStack(null);
                            // Commits even after the activity has saved its state; if the activity
                            // is later restored, this transaction can be lost.
                            transaction.commitAllowingStateLoss();
                        }
                    }
                }
            }
        });
        // Rebuilds the listed items from the field's text. The all-category label selects every
        // item; any other text selects the items of categories whose name equals it exactly. Text
        // that matches nothing gives an empty list, and the bar shows 0%.
        retail_template_detail_vendor_type.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                if(mData==null){
                    return;
                }
                mCategorySelected = s.toString();
                mBvisitItems = new LinkedList<>();
                if (mCategorySelected.equals(getString(R.string.inspection_all_category))) {
                    for(int z = 0; z < mData.getbVisitCategories().length; z++) {
                        mBvisitItems.addAll(Arrays.asList(mData.getbVisitCategories()[z].getbVisitItems()));
                    }
                } else {
                    for(int z = 0; z < mData.getbVisitCategories().length; z++) {
                        if (mCategorySelected.equals(mData.getbVisitCategories()[z].getCategoryName())) {
                            mBvisitItems.addAll(Arrays.asList(mData.getbVisitCategories()[z].getbVisitItems()));
                        }
                    }
                }
                // Same recount as initData, except that naWeight is reset here too. Uncounted
                // items and counted NONE items add to naWeight.
                mCount = 0;
                totalWeight = 0;
                yesWeight = 0;
                naWeight = 0;
                for(int i = 0; i < mBvisitItems.size(); i++) {
                    totalWeight += mBvisitItems.get(i).getWeight();
                    if(mBvisitItems.get(i).isCount()) {
                        if(mBvisitItems.get(i).getBvisitmark()==BVISITMARK.BVISITMARK_YES){
                            yesWeight +=mBvisitItems.get(i).getWeight();
                        } else if(mBvisitItems.get(i).getBvisitmark()==BVISITMARK.BVISITMARK_NONE){
                            naWeight +=mBvisitItems.get(i).getWeight();
                        }

                        mCount++;
                    } else {
                        naWeight  +=mBvisitItems.get(i).getWeight();
                    }
                }
                allWeight = valWeight(yesWeight,totalWeight,naWeight);
                setProgress();

                expandListAdapter = new ExpandListAdapter();
                expandListAdapter.setmBvisitItems(mBvisitItems);
                mEpdlv.setAdapter(expandListAdapter);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
        mToExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initClearWindow();
                popupWindowClear.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });
        // Swaps the score header for the search bar and, until a query arrives, shows an adapter
        // that was given no items, so getGroupCount returns 0.
        mCfmSearch.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mSearchBar.init();
                mRlSccre.setVisibility(View.GONE);
                mRlSccre.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_fromtop));
                mRlSearch.setVisibility(View.VISIBLE);

                mTxtNomatch.setVisibility(View.VISIBLE);
                mRlSearch.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_frombottom));

                expandListAdapter = new ExpandListAdapter();
                mEpdlv.setAdapter(expandListAdapter);
            }
        });

        // Closing search restores mBvisitItems (the chosen category), not the search results, then
        // hides the keyboard when a focused window exists.
        mCftCancel.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mRlSccre.setVisibility(View.VISIBLE);
                mRlSccre.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_fromtop));
                mRlSearch.setVisibility(View.GONE);

                mTxtNomatch.setVisibility(View.GONE);
                mRlSearch.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_frombottom));

                expandListAdapter = new ExpandListAdapter();
                expandListAdapter.setmBvisitItems(mBvisitItems);
                mEpdlv.setAdapter(expandListAdapter);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive() && getActivity().getCurrentFocus() != null) {
                    if (getActivity().getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });
    }

    /**
     * 计算总分
     */
    private void savePoint() {
        // Computes points in two passes, first over the whole visit and then over each category,
        // storing -1 when the result is "N/A". Unlike the on-screen recounts, isCount is ignored:
        // EMPTY and NONE both add to naWeight, and NO adds only to the total. Example: YES 4, NO
        // 6, EMPTY 2 give 4/(12−2)×100 = 40.0.
        totalWeight = 0;
        yesWeight = 0;
        naWeight = 0;
        for(int z = 0; z < mData.getbVisitCategories().length; z++) {
            BVisitData.BVisitCategory.BVisitItem[] mTemplates = mData.getbVisitCategories()[z].getbVisitItems();
            for(int i = 0; i < mTemplates.length; i++) {
                totalWeight += mTemplates[i].getWeight();

                if(mTemplates[i].getBvisitmark()==BVISITMARK.BVISITMARK_YES){
                    yesWeight +=mTemplates[i].getWeight();
                } else if(mTemplates[i].getBvisitmark()==BVISITMARK.BVISITMARK_NONE){
                    naWeight  +=mTemplates[i].getWeight();
                } else if(mTemplates[i].getBvisitmark()==BVISITMARK.BVISITMARK_EMPTY){
                    naWeight  +=mTemplates[i].getWeight();
                }

            }
        }
        allWeight = valWeight(yesWeight,totalWeight,naWeight);
        if(allWeight.equals("N/A")){
            mData.setPoint(-1);
        }else{
            // parseDouble can read the string because valWeight formats it with Locale.US, which
            // always uses a dot as the decimal separator.
            mData.setPoint(Double.parseDouble(allWeight));
        }

        // Totals reset for each category, so afterwards the fields and allWeight hold the last
        // category's values, not the visit's.
        for(int z = 0; z < mData.getbVisitCategories().length; z++) {
            totalWeight =0;
            yesWeight = 0;
            naWeight = 0;
            BVisitData.BVisitCategory.BVisitItem[] mTemplates = mData.getbVisitCategories()[z].getbVisitItems();

            for(int i = 0; i < mTemplates.length; i++) {
                totalWeight += mTemplates[i].getWeight();

                if(mTemplates[i].getBvisitmark()==BVISITMARK.BVISITMARK_YES){
                    yesWeight +=mTemplates[i].getWeight();
                } else if(mTemplates[i].getBvisitmark()==BVISITMARK.BVISITMARK_NONE){
                    naWeight  +=mTemplates[i].getWeight();
                } else if(mTemplates[i].getBvisitmark()==BVISITMARK.BVISITMARK_EMPTY){
                    naWeight  +=mTemplates[i].getWeight();
                }
            }
            allWeight = valWeight(yesWeight,totalWeight,naWeight);
            if(allWeight.equals("N/A")){
                mData.getbVisitCategories()[z].setPoint(-1);
            } else {
                mData.getbVisitCategories()[z].setPoint(Double.parseDouble(allWeight));
            }

        }
    }


    /**
     * Dims the page to half opacity and builds the quit popup. OK calls the activity's update,
     * then finishes the activity; Cancel only dismisses. The dismiss listener restores full
     * opacity in both cases.
     */
    public void initClearWindow() {
        mView.setAlpha(0.5f);

        String content = getResources().getString(R.string.quit_retail_visiting_and_save_current_work);

        List<String> names = new ArrayList<String>();
        names.add(0, getResources().getString(R.string.quit_enterprise_ok));
        names.add(1, getResources().getString(R.string.quit_enterprise_cancel));
        List<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();
        listeners.add(0, new View.OnClickListener() {// 确定
            @Override
            public void onClick(View v) {

                ((RetailActivity)getActivity()).update();
                getActivity().finish();
                popupWindowDismiss();
            }
        });
        listeners.add(1, new View.OnClickListener() { //取消
            @Override
            public void onClick(View v) {
                popupWindowDismiss();
            }
        });
        popupWindowClear = new ReminderDialog(getActivity(), content, names, listeners,metrics).initPopupView(getActivity());
        /**
         * 在dismiss中恢复透明度
         */
        popupWindowClear.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                mView.setAlpha(1.0f);
            }
        });
    }

    /**
     * Must follow initClearWindow, since popupWindowClear is only created there.
     */
    public void popupWindowDismiss() {
        if (popupWindowClear.isShowing()) {
            popupWindowClear.dismiss();
            mView.setAlpha(1.0f);
        }
    }

    /**
     * Returns true as soon as any item of any category is marked EMPTY. The labelled break leaves
     * both loops at the first hit, and with no categories the result is false.
     */
    private boolean isEmpty(){
        boolean isEmpty = false;
        if(mData!=null&&mData.getbVisitCategories()!=null){
            BVisitData.BVisitCategory[] mTemplates = mData.getbVisitCategories();
            A:for(BVisitData.BVisitCategory bVisitCategory:mTemplates){
                BVisitData.BVisitCategory.BVisitItem[] mTemplateItems = bVisitCategory.getbVisitItems();
                for(BVisitData.BVisitCategory.BVisitItem bVisitItem:mTemplateItems){
                    if(bVisitItem.getBvisitmark().equals(BVISITMARK.BVISITMARK_EMPTY)){

                        isEmpty = true;
                        break A;
                    }
                }
            }
        }

        return isEmpty;
    }

    /**
     * Builds the blank-items popup, whose labels and listeners share indexes 0–3. The choices are:
     * mark blanks as pass, mark them N/A, keep them blank, or cancel. The first three then
     * continue through gotoNextPage.
     */
    public void initNextToWindow() {
        mView.setAlpha(0.5f);

        String title = getResources().getString(R.string.There_are_blank_items_You_want_to);

        List<String> list = new ArrayList<String>();
        list.add(0, getString(R.string.Mark_them_as_pass));
        list.add(1, getString(R.string.Mark_them_as_na));
        list.add(2, getString(R.string.keep_them_blank));
        list.add(3, getResources().getString(R.string.quit_enterprise_cancel));
        List<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();
        listeners.add(0, new View.OnClickListener() {// 确定
            @Override
            public void onClick(View v) {
                BVisitData.BVisitCategory[] mTemplates = mData.getbVisitCategories();
                for(BVisitData.BVisitCategory bVisitCategory:mTemplates){
                    BVisitData.BVisitCategory.BVisitItem[] mTemplateItems = bVisitCategory.getbVisitItems();
                    for(BVisitData.BVisitCategory.BVisitItem bVisitItem:mTemplateItems){
                        if(bVisitItem.getBvisitmark().equals(BVISITMARK.BVISITMARK_EMPTY)){
                            // Also marked counted, so the item counts toward the completion bar.
                            bVisitItem.setBvisitmark(BVISITMARK.BVISITMARK_YES);
                            bVisitItem.setCount(true);
                        }
                    }
                }
                expandListAdapter.notifyDataSetChanged();
                gotoNextPage();
            }
        });
        listeners.add(1, new View.OnClickListener() {// 确定
            @Override
            public void onClick(View v) {
                BVisitData.BVisitCategory[] mTemplates = mData.getbVisitCategories();
                for(BVisitData.BVisitCategory bVisitCategory:mTemplates){
                    BVisitData.BVisitCategory.BVisitItem[] mTemplateItems = bVisitCategory.getbVisitItems();
                    for(BVisitData.BVisitCategory.BVisitItem bVisitItem:mTemplateItems){
                        if(bVisitItem.getBvisitmark().equals(BVISITMARK.BVISITMARK_EMPTY)){
                            bVisitItem.setBvisitmark(BVISITMARK.BVISITMARK_NONE);
                            bVisitItem.setCount(true);
                        }
                    }
                }
                expandListAdapter.notifyDataSetChanged();
                gotoNextPage();
            }
        });
        listeners.add(2, new View.OnClickListener() {// 确定
            @Override
            public void onClick(View v) {
                // Blank items stay EMPTY. savePoint then adds their weight to naWeight, and
                // setScroe sets their weight to 0.
                mData.setStatus(0);
                gotoNextPage();
            }
        });
        listeners.add(3, new View.OnClickListener() { //取消
            @Override
            public void onClick(View v) {
                popupWindowClearDismiss();
            }
        });
        popupWindowNext = new ReminderDialog(getActivity(), title, list, listeners,metrics).initPopupView(getActivity());
        // A transparent background drawable is set on this popup.
        popupWindowNext.setBackgroundDrawable(new PaintDrawable(android.graphics.Color.TRANSPARENT));

        /**
         * 在dismiss中恢复透明度
         */
        popupWindowNext.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                mView.setAlpha(1.0f);
            }
        });
    }

    /**
     * Same save, score and navigate sequence as the Next button, then dismisses popupWindowNext
     * even when setScroe returned false. It needs initNextToWindow to have run first.
     */
    public void gotoNextPage() {
        if(mData!=null&&mData.getbVisitCategories()!=null){
            savePoint();
            boolean isOk = setScroe();
            if (isOk) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.function_main_linlayout, RetailTwoSetupFragment.newInstance(mData));
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            }
            popupWindowClearDismiss();
        }
    }



    /**
     * 按标记设置各项得分，必须提交问题的项没有问题时返回false
     */
    private boolean setScroe() {
        boolean isOk = true;
        BVisitData.BVisitCategory[] mTemplates = mData.getbVisitCategories();
        for(BVisitData.BVisitCategory bVisitCategory:mTemplates){
            BVisitData.BVisitCategory.BVisitItem[] mTemplateItems = bVisitCategory.getbVisitItems();
            for(BVisitData.BVisitCategory.BVisitItem bVisitItem:mTemplateItems){
                if(bVisitItem.getBvisitmark() == BVISITMARK.BVISITMARK_YES){
                    bVisitItem.setWeight(bVisitItem.getMaxScore());
                }else if(bVisitItem.getBvisitmark() == BVISITMARK.BVISITMARK_NO){
                    // A failing must-submit item with no issues shows a toast and makes the result
                    // false, but the loop keeps going, so several such items show the toast
                    // several times.
                    if (bVisitItem.isMustSumbitIssue()) {
                        List<Issue> issues = bVisitItem.getIssues();
                        if(issues==null||issues.size()==0){
                            ToastManage.s(getActivity(),getResources().getString(R.string.check_list_must_issue));
                            isOk = false;
                        }
                    }
                    if(!bVisitItem.isCanModifyScore()){
                        bVisitItem.setWeight(bVisitItem.getMinScore());
                    }
                }else{
                    bVisitItem.setWeight(0);
                }
            }
        }
        ((RetailActivity)getActivity()).update();

        return isOk;
    }

    /**
     * Dismisses popupWindowNext when it is showing; initNextToWindow must have created it.
     */
    public void popupWindowClearDismiss() {
        if (popupWindowNext.isShowing()) {
            popupWindowNext.dismiss();
        }
    }

    /**
     * Builds one category per template detail and one item per template item, each starting as
     * EMPTY. The must-submit flag comes from the category-level detail and is copied to each of
     * its items. mData.new and category.new are needed because BVisitCategory and BVisitItem are
     * inner, non-static classes.
     */
    private void initCategorysData() {
        BVisitData.BVisitCategory[] categories = new BVisitData.BVisitCategory[templateDetails.length];
        for (int i = 0; i < templateDetails.length; i++) {
            BVisitData.BVisitCategory category = mData.new BVisitCategory();
            category.setCategoryName(templateDetails[i].getCategoryName());
            category.setCategoryId(templateDetails[i].getCategoryId());
            TemplateItem[] templateItems = templateDetails[i].getTemplateItems();
            BVisitData.BVisitCategory.BVisitItem[] items = new BVisitData.BVisitCategory.BVisitItem[templateItems.length];
            for (int j = 0; j < templateItems.length; j++) {
                BVisitData.BVisitCategory.BVisitItem item = category.new BVisitItem();
                item.setStrItemDesc(templateItems[j].getItemDesc());
                item.setStrItemId(templateItems[j].getItemId());
                item.setWeight(templateItems[j].getWeight());
                item.setStrItemTitle(templateItems[j].getItemTitle());
                item.setBvisitmark(BVISITMARK.BVISITMARK_EMPTY);

                item.setMaxScore(templateItems[j].getMaxScore());
                item.setMinScore(templateItems[j].getMinScore());
                item.setCanModifyScore(templateItems[j].isCanModifyScore());
                item.setMustSumbitIssue(templateDetails[i].isMustSumbitIssue());
                items[j] = item;
            }
            category.setbVisitItems(items);
            categories[i] = category;
        }
        mData.setbVisitCategories(categories);
    }

    /**
     * Closes the progress dialog before checking that the activity is alive, so the dialog is
     * dismissed even when the result is dropped. What 1 is a reply: its isSuccess flag chooses
     * between building the list and toasting the server response. What 2 and 3 show failure
     * toasts.
     */
    private Handler mDetailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            BaseHelper.closeProgress(mProgress);
            final String response = data.getString("response", "");
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1:

                    Boolean isSuccess = data.getBoolean("isSuccess", false);
                    if (isSuccess) {
                        GetBVisitTemplateDetailResponseObject responseObject = (GetBVisitTemplateDetailResponseObject) msg.getData().get("responseObject");
                        templateDetails = responseObject.getData();
                        mBvisitItems = new LinkedList<>();
                        // Must run before the flatten loop, since it is what fills mData's
                        // categories.
                        initCategorysData();
                        for (int i = 0; i < mData.getbVisitCategories().length; i++) {
                            mBvisitItems.addAll(Arrays.asList(mData.getbVisitCategories()[i].getbVisitItems()));
                        }
                        mCount = 0;
                        yesWeight=0;
                        totalWeight = 0;
                        for (int i = 0; i < mBvisitItems.size(); i++) {
                            totalWeight += mBvisitItems.get(i).getWeight();
                            if (mBvisitItems.get(i).isCount()) {
                                if (mBvisitItems.get(i).getBvisitmark() == BVISITMARK.BVISITMARK_YES) {
                                    yesWeight += mBvisitItems.get(i).getWeight();
                                } else if (mBvisitItems.get(i).getBvisitmark() == BVISITMARK.BVISITMARK_NONE) {
                                    naWeight += mBvisitItems.get(i).getWeight();
                                }

                                mCount++;
                            } else {
                                naWeight += mBvisitItems.get(i).getWeight();
                            }
                        }
                        allWeight = valWeight(yesWeight,totalWeight,naWeight);
                        // The label is set to "0%" directly instead of calling setProgress, so the
                        // bar height is not changed here.
                        retail_template_detail_show_count.setText("0" + "%");

                        expandListAdapter = new ExpandListAdapter();
                        expandListAdapter.setmBvisitItems(mBvisitItems);
                        mEpdlv.setAdapter(expandListAdapter);
                        ((RetailActivity)getActivity()).saveCache();
                    } else {
                        Tool.showToast(response);
                    }





                    break;
                case 2:
                    Tool.showToast(R.string.submit_failure);
                    break;
                case 3:
                    Tool.showToast(data.getString("errorDesc", ""));
                    break;
            }
        }
    };

    /**
     * Appends the issue to the item whose id equals mStrItemId, creating its list if needed. In
     * modify mode nothing is appended, because the issue handed to the editor came from that
     * item's own list. Every other item is reset to the list it already had.
     */
    public void setIssue(Issue issue) {
        this.issue = issue;
        for(int z = 0; z < mData.getbVisitCategories().length; z++) {
            BVisitData.BVisitCategory.BVisitItem[] mTemplates = mData.getbVisitCategories()[z].getbVisitItems();
            for(int i = 0; i < mTemplates.length; i++) {
                BVisitData.BVisitCategory.BVisitItem item = mTemplates[i];
                List<Issue> issues = item.getIssues();
                if(item.getStrItemId().equals(mStrItemId)) {
                    if(issues == null) {
                        issues = new ArrayList<Issue>();
                    }
                    if(issue != null&&!isModify) {
                        issues.add(issue);
                    }
                }
                item.setIssues(issues);
            }
        }

    }

    private void setProgress() {
        int moveX = PxAndDip.dipTopx(getActivity(), 45);

        // Bar height is the counted fraction of 45dp, and the label shows the same fraction as a
        // whole percent. For example, 3 of 12 counted gives 0.25 × 45dp and "25%". An empty list
        // gives 0.
        float fProgress = mBvisitItems.size() == 0 ? 0f : (float) mCount / (float) mBvisitItems.size();

        float fMoveX = fProgress * (float) moveX;
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mTxtProgress.getLayoutParams();
        mTxtProgress.setBackgroundColor(getResources().getColor(R.color.star_green));
        // The bar is a fixed 10dp wide column whose height grows with progress.
        param.width = PxAndDip.dipTopx(getActivity(), 10);
        param.height = (int) fMoveX;

        mTxtProgress.setLayoutParams(param);

        float fPec = fProgress * 100;
        retail_template_detail_show_count.setText(String.format("%.0f", fPec) + "%");
    }


    /**
     * Builds the delete-confirm popup for one item's issue list. OK removes the entry at
     * deletePosition from the same list object the IssueAdapter holds, redraws both lists and
     * updates the count label. It then calls the activity's update and dismisses.
     */
    public void initDeleteWindow(final List<Issue> issues) {
        mView.setAlpha(0.5f);

        String content = getResources().getString(R.string.confirm_to_delete_this_issue);


        List<String> names = new ArrayList<String>();
        names.add(0, getResources().getString(R.string.quit_enterprise_ok));
        names.add(1, getResources().getString(R.string.quit_enterprise_cancel));
        List<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();
        listeners.add(0, new View.OnClickListener() {// 确定
            @Override
            public void onClick(View v) {

                issues.remove(deletePosition);
                WidgetUtil.deleteListViewHeightBasedOnChildren(mLvt);
                adapter.notifyDataSetChanged();
                expandListAdapter.notifyDataSetChanged();
                // Writes to retail_template_issue_list_size, the count label of the group row
                // built last.
                retail_template_issue_list_size.setText("" + issues.size());
                ((RetailActivity)getActivity()).update();
                popupWindowdeletePhotosDismiss();
            }
        });
        listeners.add(1, new View.OnClickListener() { //取消
            @Override
            public void onClick(View v) {
                popupWindowdeletePhotosDismiss();
            }
        });
        popupWindowdeleteIssues = new ReminderDialog(getActivity(), content, names, listeners,metrics).initPopupView(getActivity());

        /**
         * 在dismiss中恢复透明度
         */
        popupWindowdeleteIssues.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                mView.setAlpha(1f);
            }
        });
    }

    /**
     * Needs initDeleteWindow to have created popupWindowdeleteIssues.
     */
    public void popupWindowdeletePhotosDismiss() {
        if (popupWindowdeleteIssues.isShowing()) {
            popupWindowdeleteIssues.dismiss();
            mView.setAlpha(1f);
        }
    }

    /**
     * Rows for one item's issues. A new row is inflated on every call, and a null or empty
     * description falls back to the Picture string.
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
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return issues.size();
        }

        @Override
        public View getView(final int position, View oldView, ViewGroup container) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.retail_add_new_problem_item, null);
            ImageView delete = (ImageView) view.findViewById(R.id.retail_add_new_problem_item_delete);
            TextView tvTitle = (TextView) view.findViewById(R.id.retail_add_new_problem_item_title);
            Issue issue = issues.get(position);
            if (issue != null) {
                if (issue.getIssueDesc() == null || issue.getIssueDesc().equals("")) {
                    tvTitle.setText(getString(R.string.Picture));
                } else {
                    tvTitle.setText(issue.getIssueDesc());
                }
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the row index, then creates the popup; initDeleteWindow must run
                        // before showAtLocation because it assigns popupWindowdeleteIssues.
                        deletePosition = position;
                        initDeleteWindow(issues);
                        popupWindowdeleteIssues.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    }
                });
            }
            return view;
        }

    }

    /**
     * One group per listed item, each with exactly one child: the item's detail panel. The flags
     * isOpend, isClickOpen and isClickOn, plus bVisitItem, belong to the adapter rather than to a
     * row, so every row and its listeners share them.
     */
    public class ExpandListAdapter extends BaseExpandableListAdapter {
        private boolean isOpend = false;

        public void setmBvisitItems(LinkedList<BVisitData.BVisitCategory.BVisitItem> mBvisitItems) {
            this.mBvisitItems = mBvisitItems;
        }

        private LinkedList<BVisitData.BVisitCategory.BVisitItem> mBvisitItems;

        /**
         * Item of the most recently built child view; the switch, open, hidden-panel and score
         * listeners act on this field, not on a per-row value.
         */
        private BVisitData.BVisitCategory.BVisitItem bVisitItem;

        private SpannableString mStrSpannable;
        private boolean isClickOpen;
        private boolean isClickOn;

        @Override
        public boolean hasStableIds() {
            // Ids equal positions (see getGroupId and getChildId) and are declared stable.
            return true;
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
        public int getGroupCount() {
            int count = 0;
            if (mBvisitItems == null) {
                count = 0;
            } else {
                count = mBvisitItems.size();
            }
            return count;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mBvisitItems.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * Inflates a fresh row on every call without reusing oldView, and repoints the fragment's
         * count, label and status-icon fields at this row. The icon shows nothing for EMPTY, done
         * for YES, N/A for NONE and undone for NO; the count label stays unchanged when the item's
         * issue list is null.
         */
        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View oldView, ViewGroup container) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.retail_template_detail_item, null);
            TextView title = (TextView) view.findViewById(R.id.retail_template_detail_item_name);
            retail_template_issue_list_size =  (TextView) view.findViewById(R.id.retail_template_issue_list_size);
            retail_template_icon_lable = (ImageView) view.findViewById(R.id.retail_template_icon_lable);
            retail_template_issue_list_show = (ImageView) view.findViewById(R.id.retail_template_issue_list_show);

            if(mBvisitItems.get(groupPosition).getIssues()!=null){
                if(mBvisitItems.get(groupPosition).getIssues().size()==0){
                    retail_template_issue_list_size.setText("");
                }else{
                    retail_template_issue_list_size.setText(""+mBvisitItems.get(groupPosition).getIssues().size());
                }
            }

            if(mBvisitItems!=null){
                BVisitData.BVisitCategory.BVisitItem bVisitItem = mBvisitItems.get(groupPosition);
                if(bVisitItem!=null){
                    title.setText(bVisitItem.getStrItemTitle());
                    if(bVisitItem.getBvisitmark()==BVISITMARK.BVISITMARK_EMPTY){
                        retail_template_issue_list_show.setImageDrawable(null);
                    }if(bVisitItem.getBvisitmark()==BVISITMARK.BVISITMARK_YES){
                        retail_template_issue_list_show.setImageResource(R.drawable.icon_done);

                    }if(bVisitItem.getBvisitmark()==BVISITMARK.BVISITMARK_NONE){
                        retail_template_issue_list_show.setImageResource(R.drawable.icon_na);

                    }if(bVisitItem.getBvisitmark()==BVISITMARK.BVISITMARK_NO){
                        retail_template_issue_list_show.setImageResource(R.drawable.icon_undone);
                    }
                }
            }
            return view;
        }

        private ImageView retail_template_issue_list_show;

        /**
         * Builds the detail panel for the item at groupPosition. It also stores that item's id,
         * issue list and list view in fields that setIssue, the delete popup and the listeners
         * read later. It marks the item counted and recounts every listed item.
         */
        @Override
        public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View oldView, ViewGroup container) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.retail_template_detail_content, null);
            final TextView name = (TextView) view.findViewById(R.id.retail_template_detail_content_tv_name);
            TextView desc = (TextView) view.findViewById(R.id.retail_template_detail_content_tv_desc);
            TextView comment = (TextView) view.findViewById(R.id.retail_template_detail_tv_comment);
            final TextView score = (TextView) view.findViewById(R.id.retail_template_detail_content_tv_score);
            final EditText etScore = (EditText) view.findViewById(R.id.retail_template_detail_content_et_score);

            ImageView retail_template_detail_add_new_problem = (ImageView) view.findViewById(R.id.retail_template_detail_add_new_problem);
            final ImageView retail_template_detail_on_or_off = (ImageView) view.findViewById(R.id.retail_template_detail_on_or_off);
            RelativeLayout retail_template_detail_open = (RelativeLayout) view.findViewById(R.id.retail_template_detail_open);
            RelativeLayout retail_template_detail_content_rl_comment = (RelativeLayout) view.findViewById(R.id.retail_template_detail_content_rl_comment);

            final RelativeLayout retail_add_new_problem_show = (RelativeLayout) view.findViewById(R.id.retail_add_new_problem_show);
            final RelativeLayout retail_add_new_problem_hidden = (RelativeLayout) view.findViewById(R.id.retail_add_new_problem_hidden);
            LinearLayout retail_template_detail_na = (LinearLayout) view.findViewById(R.id.retail_template_detail_na);
            ImageView retail_template_detail_na_iv = (ImageView) view.findViewById(R.id.retail_template_detail_na_iv);

            TextView retail_template_detail_na_tv = (TextView) view.findViewById(R.id.retail_template_detail_na_tv);
            final Switch retail_template_detail_content_swv = (Switch) view.findViewById(R.id.retail_template_detail_content_swv);
            mLvt = (ListView) view.findViewById(R.id.retail_template_add_lv_new_problem);

            retail_template_icon_lable.setVisibility(View.VISIBLE);
            if(isClickOn){
                retail_template_detail_on_or_off.setImageResource(R.drawable.button_score_off);
            }

            if(mBvisitItems!=null) {
                bVisitItem = mBvisitItems.get(groupPosition);
                // Read before the item is marked counted below. The first build of an uncounted
                // item gives false and triggers one extra redraw; on that redraw the value is
                // true, so the redraw does not repeat.
                boolean wasCounted = bVisitItem == null || bVisitItem.isCount();
                if(!isClickOpen){
                    retail_add_new_problem_show.setVisibility(View.VISIBLE);

                    retail_add_new_problem_hidden.setVisibility(View.GONE);
                }
                if (bVisitItem != null) {
                    String strContent = bVisitItem.getStrItemDesc();
                    String strTitle = bVisitItem.getStrItemTitle();
                    desc.setText(strContent);
                    name.setText(strTitle);
                    mStrItemId = bVisitItem.getStrItemId();
                    lists = bVisitItem.getIssues();
                    if(lists!=null&&lists.size()>0){
                        mLvt.setVisibility(View.VISIBLE);
                        adapter = new IssueAdapter(lists);
                        mLvt.setAdapter(adapter);
                        WidgetUtil.setListViewHeightBasedOnChildren(mLvt);
                        retail_template_issue_list_size.setText("" + lists.size());
                    }
                    // An editable score with mark NO or EMPTY shows the edit field filled with the
                    // min score. YES and NONE, and every non-editable item, show "+max" read-only.
                    if(bVisitItem.isCanModifyScore()){
                        if(bVisitItem.getBvisitmark()==BVISITMARK.BVISITMARK_YES||bVisitItem.getBvisitmark()==BVISITMARK.BVISITMARK_NONE){
                            score.setVisibility(View.VISIBLE);
                            etScore.setVisibility(View.GONE);
                            score.setText("+"+String.format("%.1f",bVisitItem.getMaxScore()));
                        }else{
                            score.setVisibility(View.GONE);
                            etScore.setVisibility(View.VISIBLE);
                            etScore.setFocusable(true);
                            etScore.setFocusableInTouchMode(true);
                            etScore.requestFocus();
                            etScore.setText(""+String.format("%.1f",bVisitItem.getMinScore()));
                            if(!etScore.getText().toString().trim().equals("")){
                                try {
                                    bVisitItem.setWeight(Integer.parseInt(etScore.getText().toString().trim()));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                }
                            }
                        }
                    }else{
                        score.setVisibility(View.VISIBLE);
                        etScore.setVisibility(View.GONE);
                        score.setText("+" + String.format("%.1f", bVisitItem.getMaxScore()));
                    }

                    // The mark then adjusts the panel. NONE dims and disables the switch and shows
                    // 0.0. NO checks the switch and shows the current weight (editable) or the min
                    // score. EMPTY swaps in the hidden panel and hides the comment row.
                    if (bVisitItem.getBvisitmark() == BVISITMARK.BVISITMARK_YES) {
                        bVisitItem.setCount(false);
                        score.setText("+" + String.format("%.1f", bVisitItem.getMaxScore()));
                    } else if (bVisitItem.getBvisitmark() == BVISITMARK.BVISITMARK_NONE) {
                        retail_template_detail_na_iv.setImageResource(R.drawable.button_na_on);
                        retail_template_detail_na_tv.setTextColor(getResources().getColor(R.color.white_percent_of_four));

                        retail_template_detail_content_swv.setAlpha(0.3f);
                        retail_template_detail_content_swv.setFocusableInTouchMode(false);
                        retail_template_detail_content_swv.setEnabled(false);
                        retail_template_detail_content_swv.setFocusable(false);
                        retail_template_detail_content_swv.setClickable(false);
                        retail_template_detail_content_swv.setPressed(false);
                        score.setText("0.0");
                    } else if (bVisitItem.getBvisitmark() == BVISITMARK.BVISITMARK_NO) {
                        // Runs before the change listener is attached further down, so checking
                        // the switch here does not fire it.
                        retail_template_detail_content_swv.setChecked(true);
                        if(bVisitItem.isCanModifyScore()){
                            etScore.setText(""+String.format("%.1f", bVisitItem.getWeight()));
                        }else{
                            score.setText("" + String.format("%.1f", bVisitItem.getMinScore()));
                        }

                    } else if (bVisitItem.getBvisitmark() == BVISITMARK.BVISITMARK_EMPTY) {
                        retail_add_new_problem_show.setVisibility(View.GONE);
                        retail_add_new_problem_hidden.setVisibility(View.VISIBLE);
                        retail_template_detail_content_rl_comment.setVisibility(View.GONE);
                    }
                    // Every item whose detail panel is built ends up counted, and that count is
                    // what moves the completion bar.
                    bVisitItem.setCount(true);
                }
                // In this recount, counted EMPTY items also add to naWeight. Example: YES 3, EMPTY
                // 2, NO 5, all counted, give 3/(10−2)×100 = "37.5".
                yesWeight = 0;
                naWeight = 0;
                totalWeight = 0;
                mCount = 0;
                for (int i = 0; i < mBvisitItems.size(); i++) {
                    totalWeight += mBvisitItems.get(i).getWeight();
                    if (mBvisitItems.get(i).isCount()) {
                        if(mBvisitItems.get(i).getBvisitmark()==BVISITMARK.BVISITMARK_YES){
                            yesWeight +=mBvisitItems.get(i).getWeight();
                        } else if(mBvisitItems.get(i).getBvisitmark()==BVISITMARK.BVISITMARK_NONE){
                            naWeight  +=mBvisitItems.get(i).getWeight();
                        }else if(mBvisitItems.get(i).getBvisitmark()==BVISITMARK.BVISITMARK_EMPTY){
                            naWeight  +=mBvisitItems.get(i).getWeight();
                        }
                        mCount++;
                    } else {
                        naWeight +=mBvisitItems.get(i).getWeight();
                    }
                }
                allWeight = valWeight(yesWeight,totalWeight,naWeight);
                setProgress();
                if (!wasCounted) {
                    notifyDataSetChanged();
                }
            }
            // Checked marks the item NO and moves focus to the score field; on its first edit the
            // weight drops to min score. Unchecked marks it YES, ends editing and hides the
            // keyboard. The redraw is posted 250 ms later rather than run inside the callback.
            retail_template_detail_content_swv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                    isClickOpen =true;
                    isClickOn = false;
                    if (isChecked) {
                        bVisitItem.setBvisitmark(BVISITMARK.BVISITMARK_NO);

                        etScore.setFocusable(true);
                        etScore.setFocusableInTouchMode(true);
                        etScore.requestFocus();

                        if(!bVisitItem.isEdited()){
                            bVisitItem.setIsEdit(true);
                            bVisitItem.setWeight(bVisitItem.getMinScore());
                        }

                    } else {
                        bVisitItem.setBvisitmark(BVISITMARK.BVISITMARK_YES);



                        etScore.setFocusable(false);
                        etScore.setFocusableInTouchMode(false);
                        mStrSpannable = null;
                        InputMethodManager  imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mView.getApplicationWindowToken(),0);
                    }

                    ((RetailActivity)getActivity()).update();
                    buttonView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    }, 250);
                }
            });

            // A non-empty issue list blocks the toggle with a toast. Otherwise isOpend flips
            // between an open panel (mark YES) and a hidden panel (mark EMPTY). With a list the
            // item is looked up by groupPosition; with a null list the shared bVisitItem is used.
            retail_template_detail_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(lists!=null){

                        if(lists.size()==0){
                            if(isOpend){
                                isClickOpen = false;
                                isClickOn = false;
                                retail_template_detail_on_or_off.setImageResource(R.drawable.button_score_on);
                                retail_add_new_problem_show.setVisibility(View.VISIBLE);
                                retail_add_new_problem_hidden.setVisibility(View.GONE);
                                mBvisitItems.get(groupPosition).setBvisitmark(BVISITMARK.BVISITMARK_YES);
                            }else{
                                isClickOpen = true;
                                isClickOn = true;
                                retail_template_detail_on_or_off.setImageResource(R.drawable.button_score_off);
                                retail_add_new_problem_show.setVisibility(View.GONE);
                                retail_add_new_problem_hidden.setVisibility(View.VISIBLE);
                                mBvisitItems.get(groupPosition).setBvisitmark(BVISITMARK.BVISITMARK_EMPTY);
                            }

                            isOpend = !isOpend;
                            // Focus moves to the search field first, and the keyboard is then
                            // hidden using the page's window token.
                            mSearchBar.getmEdttxt().requestFocus();
                            mStrSpannable = null;
                            InputMethodManager  imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(mView.getApplicationWindowToken(),0);
                            notifyDataSetChanged();
                        }else{
                            Tool.showToast(R.string.can_not_be_closed_with_issues);
                        }
                    }else{

                        if(isOpend){
                            isClickOpen = false;
                            isClickOn = false;

                            retail_template_detail_on_or_off.setImageResource(R.drawable.button_score_on);
                            retail_add_new_problem_show.setVisibility(View.VISIBLE);
                            retail_add_new_problem_hidden.setVisibility(View.GONE);
                            bVisitItem.setBvisitmark(BVISITMARK.BVISITMARK_YES);
                        }else{

                            isClickOpen = true;
                            isClickOn = true;
                            retail_template_detail_on_or_off.setImageResource(R.drawable.button_score_off);
                            retail_add_new_problem_show.setVisibility(View.GONE);
                            retail_add_new_problem_hidden.setVisibility(View.VISIBLE);
                            bVisitItem.setBvisitmark(BVISITMARK.BVISITMARK_EMPTY);
                        }

                        isOpend = !isOpend;
                        mSearchBar.getmEdttxt().requestFocus();
                        mStrSpannable = null;
                        InputMethodManager  imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mView.getApplicationWindowToken(),0);
                        notifyDataSetChanged();
                    }
                }
            });

            // Acts only when isClickOpen is set: it reopens the panel, marks the shared bVisitItem
            // YES and resets isOpend.
            retail_add_new_problem_hidden.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(isClickOpen){
                        isClickOn = false;
                        isOpend =false;
                        retail_add_new_problem_show.setVisibility(View.VISIBLE);
                        retail_add_new_problem_hidden.setVisibility(View.GONE);
                        retail_template_detail_on_or_off.setImageResource(R.drawable.button_score_on);
                        bVisitItem.setBvisitmark(BVISITMARK.BVISITMARK_YES);
                        notifyDataSetChanged();
                    }
                }
            });
            // Toggles N/A: NONE becomes YES, and any other mark, NO or EMPTY, becomes NONE. The
            // row's item is looked up again by groupPosition and stored back into the shared
            // field.
            retail_template_detail_na.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isClickOpen =true;
                    isClickOn = false;
                    bVisitItem = mBvisitItems.get(groupPosition);
                    if (bVisitItem.getBvisitmark()== BVISITMARK.BVISITMARK_NONE) {
                        bVisitItem.setBvisitmark(BVISITMARK.BVISITMARK_YES);
                    } else {
                        bVisitItem.setBvisitmark(BVISITMARK.BVISITMARK_NONE);
                    }
                    mSearchBar.getmEdttxt().requestFocus();
                    mStrSpannable = null;
                    InputMethodManager  imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mView.getApplicationWindowToken(),0);
                    notifyDataSetChanged();
                }
            });

            // Opens the editor on an existing issue. isModify is set so that setIssue does not
            // append it again, and the group is remembered so the next expand can collapse it.
            mLvt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    oldGroupPosition = groupPosition;
                    issue = lists.get(position);
                    issue.setModify(true);
                    isModify = true;

                    mFunctionNewProblemFragment = RetailNewProblemFragment.getInstance(position,true,issue, mData.getBlueprints(),null, true);
                    transaction.replace(R.id.function_main_linlayout, mFunctionNewProblemFragment);
                    transaction.addToBackStack(null);
                    transaction.commitAllowingStateLoss();
                }
            });

            // Shared by the add icon and the comment text. When the item's list already holds
            // exactly 10 issues a toast is shown; otherwise the editor opens on a new Issue with
            // isModify false, and a null list counts as no issues.
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(lists!=null){
                        if(lists.size()==10){
                            Tool.showToast(R.string.the_can_be_ten_issue);
                        }else{
                            isModify = false;
                            oldGroupPosition = groupPosition;
                            FragmentTransaction transaction = getFragmentManager().beginTransaction();

                            mFunctionNewProblemFragment = RetailNewProblemFragment.getInstance(true,new Issue(), mData.getBlueprints(),null, true);
                            transaction.replace(R.id.function_main_linlayout, mFunctionNewProblemFragment);
                            transaction.addToBackStack(null);
                            transaction.commitAllowingStateLoss();
                        }

                    }else{
                        isModify = false;
                        oldGroupPosition = groupPosition;
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();

                        mFunctionNewProblemFragment = RetailNewProblemFragment.getInstance(true,new Issue(), mData.getBlueprints(),null, true);
                        transaction.replace(R.id.function_main_linlayout, mFunctionNewProblemFragment);
                        transaction.addToBackStack(null);
                        transaction.commitAllowingStateLoss();
                    }

                }
            };

            retail_template_detail_add_new_problem.setOnClickListener(click);
            comment.setOnClickListener(click);
            // The first tap highlights the number after any leading minus with a background span;
            // a non-null mStrSpannable marks that state. For example "-2.5" becomes "-" plus a
            // highlighted "2.5". A later tap drops the highlight and puts the cursor at the end.
            etScore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mStrSpannable == null) {
                        if (etScore.getText().toString().startsWith("-")) {
                            String strItem = etScore.getText().toString().trim();
                            String strNoNegative = strItem.substring(1, strItem.length());
                            mStrSpannable = new SpannableString(strNoNegative);
                            BackgroundColorSpan bg = new BackgroundColorSpan(0x8099CCCC);
                            mStrSpannable.setSpan(bg, 0, mStrSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            etScore.setText("");
                            etScore.append("-");
                            etScore.append(mStrSpannable);
                        } else {
                            mStrSpannable = new SpannableString(etScore.getText().toString().trim());
                            BackgroundColorSpan bg = new BackgroundColorSpan(0x8099CCCC);

                            mStrSpannable.setSpan(bg, 0, mStrSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            etScore.setText(mStrSpannable);
                        }
                    } else {
                        if (!mStrSpannable.toString().equals("")) {
                            mStrSpannable = new SpannableString("");
                            etScore.setText(etScore.getText().toString());
                            etScore.setSelection(etScore.length());
                        }
                    }
                }
            });
            // While a highlight is active, one delete press clears the whole number, keeping a
            // lone "-" for negatives. Returning true stops the default one-character delete.
            etScore.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if ((mStrSpannable != null && !mStrSpannable.toString().equals(""))) {
                            mStrSpannable = new SpannableString("");
                            if (etScore.getText().toString().startsWith("-")) {
                                etScore.setText("-");
                                etScore.setSelection(1);
                            } else {
                                etScore.setText("");
                            }
                            return true;
                        }
                    }
                    return false;
                }
            });
            // While a highlight is active, typing replaces it; otherwise the text is parsed into
            // the item's weight.
            etScore.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if ((mStrSpannable != null && !mStrSpannable.toString().equals(""))) {
                        if (etScore.getText().toString().startsWith("-")) {
                            // The +1 allows for the leading minus. Example: highlight "2.5" and
                            // text "-2.54" (length 5 > 4) leave "-4".
                            if (etScore.getText().toString().length() > mStrSpannable.length() + 1) {
                                String strNoSpan = etScore.getText().toString().replace(mStrSpannable.toString(), "");
                                mStrSpannable = new SpannableString("");
                                // mStrSpannable is emptied before setText, so when this watcher
                                // runs again for that change it takes the parse branch.
                                etScore.setText(strNoSpan);
                                etScore.setSelection(strNoSpan.length());
                            }
                        } else {
                            if (etScore.getText().toString().length() > mStrSpannable.length()) {
                                String strNoSpan = etScore.getText().toString().replace(mStrSpannable.toString(), "");
                                mStrSpannable = new SpannableString("");
                                etScore.setText(strNoSpan);
                                etScore.setSelection(strNoSpan.length());
                            }
                        }
                    }else if(editable!=null&&editable.toString()!=null&&!editable.toString().trim().equals("")){
                        try {
                            float weight = Float.parseFloat(editable.toString().trim());
                            // Example: 2.46 × 10 = 24.6 rounds to 25, giving 2.5. Text that is not
                            // a number sets the weight to min score.
                            float wightPoint = Math.round(weight*10) / (float)10;  // 保留一位小数，四舍五入
                            bVisitItem.setWeight(wightPoint);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            bVisitItem.setWeight(bVisitItem.getMinScore());
                        } catch (Exception e) {
                            bVisitItem.setWeight(bVisitItem.getMinScore());
                        }
                    }
                }

            });


            return view;
        }

        private List<Issue> lists;

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Collapses the previously expanded group so that only one is open at a time, skipping
         * that step for -1 or the same group. On expand a blank item becomes YES and counted; the
         * highlight state is cleared and the host's update is called.
         */
        @Override
        public void onGroupExpanded(int groupPosition) {
            super.onGroupExpanded(groupPosition);
            if(oldGroupPosition!=-1&&oldGroupPosition!=groupPosition){
                mEpdlv.collapseGroup(oldGroupPosition);
            }
            isClickOpen =false;
            isClickOn = false;
            oldGroupPosition = groupPosition;
            if(mBvisitItems.get(groupPosition).getBvisitmark()== BVISITMARK.BVISITMARK_EMPTY){
                mBvisitItems.get(groupPosition).setBvisitmark(BVISITMARK.BVISITMARK_YES);
                mBvisitItems.get(groupPosition).setCount(true);
            }
            mStrSpannable = null;
            ((RetailActivity)getActivity()).update();
        }

        @Override
        public void onGroupCollapsed(int i) {
            // Focus moves to the search field when any group collapses.
            mSearchBar.getmEdttxt().requestFocus();
            super.onGroupCollapsed(i);
        }
    }

    /**
     * Consuming child clicks leaves the detail panel's own widgets to handle input.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return true;
    }

    /**
     * Returning false keeps the list's default expand and collapse on group taps.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View arg1, int groupPosition, long arg3) {

        return false;

    }
    /**
     * Percent of non-N/A weight marked YES, to one decimal, with Locale.US. Example: yes 3, total
     * 10, na 4 give 3/6×100 = "50.0". When total equals na, including both zero, the result is
     * "N/A" and there is no division.
     */
    private String valWeight(double yesWeight,double totalWeight,double naWeight){
        double mNum ;
        String temp = "";
        if(totalWeight == naWeight){
            temp = "N/A";
        }else{
            mNum=((yesWeight/(totalWeight-naWeight))*100);
            temp=String.format(Locale.US,"%.1f",mNum);
        }
        return temp;
    }
    /**
     * Matches item titles case-insensitively as substrings across all categories, whatever
     * category is chosen. An empty or null query gives an empty list with the no-match text
     * hidden. The results go into a new adapter; mBvisitItems and the totals stay unchanged.
     */
    private void search(String strSearch) {
        if (mData.getbVisitCategories() == null) {
            return;
        }
        LinkedList<BVisitData.BVisitCategory.BVisitItem> bVisitItems = new LinkedList<BVisitData.BVisitCategory.BVisitItem>();
        if (strSearch == null || strSearch.equals("")) {
            mTxtNomatch.setVisibility(View.GONE);
        } else {
            for (BVisitData.BVisitCategory category : mData.getbVisitCategories()) {
                if(category.getbVisitItems()!=null && category.getbVisitItems().length>0){
                    for (BVisitData.BVisitCategory.BVisitItem item : category.getbVisitItems()) {
                        if(item.getStrItemTitle()!=null&&item.getStrItemTitle().toLowerCase().contains(strSearch.toLowerCase())) {
                            bVisitItems.add(item);
                        }
                    }
                }
            }
            if (bVisitItems.size() == 0) {
                mTxtNomatch.setVisibility(View.VISIBLE);
            } else {
                mTxtNomatch.setVisibility(View.GONE);
            }
        }
        expandListAdapter = new ExpandListAdapter();
        expandListAdapter.setmBvisitItems(bVisitItems);
        mEpdlv.setAdapter(expandListAdapter);
    }
}
