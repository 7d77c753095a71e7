/*
 * Lets the user pick repair problems across several fault categories and returns the picks to the
 * calling screen. The "CategoryId" extra holds comma-separated ids. Each id that resolves to a
 * category becomes one row of a RecyclerView, drawn by MaintainProblemNewAdapter as the category
 * name plus its problems as tags. Incoming picks are matched to the loaded problems by id and
 * marked selected. Tag clicks from any row reach this activity through the adapter's
 * ChooseProblems callback, which toggles the chosen list and rebuilds the shown text. Confirm,
 * cancel and the text watcher work as in the single-category screen.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairProblem;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairProblemCategory;
import com.zenvovio.widget.Tag;
import com.zenvovio.widget.TagView;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MaintainProblemNewActivity extends BaseActivity implements
        ActivityInterface {

    /**
     * 显示问题的textview
     */
    private TextView mTvShowProblems;

    /**
     * 取消选项的按钮
     */
    private TextView mTvCancle;
    /**
     * 确定选项的按钮
     */
    private TextView mTvSure;
    /**
     * 选择返回的问题的StringBuffer
     */
    private StringBuffer mSBRepairProblems = new StringBuffer();

    /**
     * 选择返回的默认级别的StringBuffer
     */
    private StringBuffer mDefaultPriorityBuffer = new StringBuffer();
    /**
     * 选择返回的默认级别
     */
    private String mDefaultPriority;
    /**
     * 上页传来的故障分类的ID集合
     */
    private String mStrCategoryId;

    /**
     * 选择好原子问题返回的数据
     */
    private List<MTNRepairProblem> mChoosedMTNRepairProblems = new ArrayList<MTNRepairProblem>();
    /**
     * 分类集合
     */
    private List<MTNRepairProblemCategory> mtnRepairProblemCategoryList = new ArrayList<MTNRepairProblemCategory>();

    /**
     * Built in findView over mtnRepairProblemCategoryList, so initData has to fill that same list
     * instance and then notify the adapter.
     */
    private MaintainProblemNewAdapter adapter;

    /**
     * 是否有选择故障的flag
     */
    private boolean mHasProblem;
    /**
     * 选择有故障最后返回的string
     */
    private String mStrReturnRepairProblems;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_maintain_problem_new);

        // findView creates the adapter that initData later notifies, so this order must hold.
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        mTvCancle = (TextView) findViewById(R.id.mnt_act_maintainproblem_tv_cancle);
        mTvSure = (TextView) findViewById(R.id.mnt_act_maintainproblem_tv_sure);
        mTvShowProblems = (TextView) findViewById(R.id.mnt_act_maintainproblem_tv_showproblems);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter is bound to the list while it is still empty. Replacing the field instead of
        // adding to it would leave the adapter on the old list.
        adapter = new MaintainProblemNewAdapter(mtnRepairProblemCategoryList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        String[] ids;
        Intent mIntent = getIntent();
        mStrCategoryId = mIntent.getStringExtra("CategoryId");
        // A missing or empty extra gives no ids and no rows, and "a,b" gives ["a", "b"].
        if (!TextUtils.isEmpty(mStrCategoryId)) {
            ids = mStrCategoryId.split(",");
        } else {
            ids = new String[0];
        }
        mChoosedMTNRepairProblems = (List<MTNRepairProblem>) mIntent
                .getSerializableExtra("mtnRepairProblems");
        if (mChoosedMTNRepairProblems == null) {
            mChoosedMTNRepairProblems = new ArrayList<MTNRepairProblem>();
        }
        if (mChoosedMTNRepairProblems != null && mChoosedMTNRepairProblems.size() > 0) {
            // Drops null entries and entries without an id before matching, so the loop below
            // never calls getId on a null entry, and id-less picks are not returned on confirm.
            for (Iterator<MTNRepairProblem> iterator = mChoosedMTNRepairProblems.iterator(); iterator.hasNext(); ) {
                MTNRepairProblem problem = iterator.next();
                if (problem == null || problem.getId() == null) {
                    iterator.remove();
                }
            }
        }

        // Each id is looked up on its own and ids that resolve to null are skipped, so rows follow
        // the order of the ids. An id listed twice adds two rows.
        for (String mStrCategoryId : ids) {
            MTNRepairProblemCategory repairProblemCategory = new MaintenanceService().getRepairProblemCategoryById(this, mStrCategoryId);
            if (repairProblemCategory != null) {
                mtnRepairProblemCategoryList.add(repairProblemCategory);
            }
        }
        if (mChoosedMTNRepairProblems != null
                && mChoosedMTNRepairProblems.size() > 0) {
            // Matches picks to problems by id across every loaded category. On a match the pick at
            // index i is swapped for the category's own instance, so the tag objects built by the
            // adapter are the same objects that contains/remove find on tag clicks. Example: pick
            // x with id "a" and a problem p with id "a" in the second category gives p in the list
            // and marked selected.
            for (int i = 0; i < mChoosedMTNRepairProblems.size(); i++) {
                MTNRepairProblem choosedMTNRepairProblem = mChoosedMTNRepairProblems.get(i);
                for (MTNRepairProblemCategory item : mtnRepairProblemCategoryList) {
                    List<MTNRepairProblem> problems = item.getProblems();
                    for (MTNRepairProblem model : problems) {
                        if (!TextUtils.isEmpty(choosedMTNRepairProblem.getId())) {
                            if (choosedMTNRepairProblem.getId().equals(model.getId())) {
                                model.setIsSelected(true);
                                mChoosedMTNRepairProblems.remove(i);
                                mChoosedMTNRepairProblems.add(i, model);
                            }
                        }
                    }
                }
            }
            // The text watcher is attached only in addAction, so the button state is set here from
            // the text getStrProblems just wrote.
            getStrProblems();
            if (mTvShowProblems.getText().toString().trim().equals("")) {
                mTvSure.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers6_white_60);
                mTvSure.setTextColor(Color.WHITE);
                mHasProblem = false;
            } else {
                mTvSure.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers6_orange);
                mTvSure.setTextColor(Color.WHITE);
                mHasProblem = true;
            }
            // Marks selected any category problem equal to a chosen entry, going by
            // MTNRepairProblem's equals and checking every category.
            for (MTNRepairProblem model : mChoosedMTNRepairProblems) {
                for (MTNRepairProblemCategory item : mtnRepairProblemCategoryList) {
                    List<MTNRepairProblem> problems = item.getProblems();
                    if (problems.contains(model)) {
                        int position = problems.indexOf(model);
                        problems.get(position).setIsSelected(true);
                    }
                }
            }
        }
        // Rows are bound only after the list is filled and the flags are set, so each tag takes
        // the current selection.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addAction() {
        mTvCancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the caller with RESULT_CANCELED.
                finish();
            }
        });

        mTvSure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is returned while mHasProblem is false.
                if (mHasProblem) {
                    Intent intent = new Intent();
                    intent.putExtra("result", mStrReturnRepairProblems);
                    intent.putExtra("return_problems",
                            (Serializable) mChoosedMTNRepairProblems);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        mTvShowProblems.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With the flag set, blank text switches the button to the white style and clears
                // the flag. With the flag clear, any text change switches it to the orange style
                // and sets the flag.
                if (mHasProblem) {
                    if (mTvShowProblems.getText().toString().trim().
                            equals("")) {
                        mTvSure.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers6_white_60);

                        mTvSure.setTextColor(Color.WHITE);
                        mHasProblem = false;
                    }
                } else {
                    mTvSure.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers6_orange);

                    mTvSure.setTextColor(Color.WHITE);
                    mHasProblem = true;
                }
            }
        });
        // Clicks on tags in any row land here, and the same toggle-then-rebuild step runs for
        // every category.
        adapter.setChooseProblemsListener(new MaintainProblemNewAdapter.ChooseProblems() {
            @Override
            public void chooseProblems(TagView view, Tag tag) {
                if (mChoosedMTNRepairProblems.contains(tag.getMyObject())) {
                    mChoosedMTNRepairProblems.remove(tag.getMyObject());
                } else {
                    mChoosedMTNRepairProblems.add((MTNRepairProblem) tag.getMyObject());
                }
                getStrProblems();
            }
        });
    }

    /**
     * 通过MTNRepairProblems获取问题
     * 显示在故障分类中的问题列表
     */
    private void getStrProblems() {
        // Names are joined in pick order, not category order. Example: picking "Noise" from one
        // row and then "Leak" from another gives "Noise, Leak" after delete(0, 2) trims the
        // leading ", ". No picks give "".
        for (MTNRepairProblem mMtnRepairProblem : mChoosedMTNRepairProblems) {
            if (!TextUtils.isEmpty(mMtnRepairProblem.getName())) {
                mSBRepairProblems = mSBRepairProblems.append(", ")
                        .append(mMtnRepairProblem.getName());
            }
        }
        mSBRepairProblems.delete(0, 2);
        mTvShowProblems.setText(mSBRepairProblems);
        // The string is taken before the shared buffer is cleared for the next call.
        mStrReturnRepairProblems = mSBRepairProblems.toString();
        mSBRepairProblems.setLength(0);
    }
}
