/*
 * Binds one category per RecyclerView row: its name goes in a TextView and its problems go in a
 * TagListView built by setUpData. Tag clicks are passed on to the ChooseProblems listener, which
 * is read when each click happens.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairProblem;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairProblemCategory;
import com.zenvovio.widget.Tag;
import com.zenvovio.widget.TagListView;
import com.zenvovio.widget.TagView;
import com.syrevel.retailplus.R;

import java.util.ArrayList;
import java.util.List;

public class MaintainProblemNewAdapter extends BaseQuickAdapter<MTNRepairProblemCategory, BaseViewHolder> {
    private ChooseProblems chooseProblems;

    private MaintainProblemNewAdapter(int layoutResId, List<MTNRepairProblemCategory> data) {
        super(layoutResId, data);
    }

    /**
     * Fixes the row layout, so callers only pass the category list.
     */
    MaintainProblemNewAdapter(List<MTNRepairProblemCategory> data) {
        this(R.layout.activity_maintain_problem_new_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MTNRepairProblemCategory item) {
        TextView first_Cate = helper.getView(R.id.mnt_act_maintainproblem_tv_mntprocatname);
        TagListView label_Cate = helper.getView(R.id.mnt_act_maintainproblem_mgv_problem);
        // A blank name sets null text, so a reused row does not keep an earlier name.
        first_Cate.setText(TextUtils.isEmpty(item.getName()) ? null : item.getName() + "");
        List<MTNRepairProblem> problems = item.getProblems();
        // Rows with no problems hide their tag list.
        if (problems == null || problems.size() == 0) {
            label_Cate.setVisibility(View.GONE);
        } else {
            label_Cate.setVisibility(View.VISIBLE);
        }
        label_Cate.setTags(setUpData(problems));
        // The listener is set again on every bind. Because the field is read at click time, a
        // listener set after binding still gets clicks, and while it is null clicks are ignored.
        label_Cate.setOnTagClickListener(new TagListView.OnTagClickListener() {

            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                if (chooseProblems != null) {
                    chooseProblems.chooseProblems(tagView, tag);
                }
            }
        });
    }

    /**
     * 初始化TagListView数据
     */
    private List<Tag> setUpData(List<MTNRepairProblem> problems) {
        List<Tag> mTagContents = new ArrayList<>();
        // Null problems give null tags. Otherwise each problem gets one tag, and ids restart at 0
        // in every row.
        if (null == problems) {
            return null;
        }

        int dataSize = problems.size();
        for (int i = 0; i < dataSize; i++) {
            Tag tag = new Tag();
            tag.setChecked(true);
            tag.setMyObject(problems.get(i));
            tag.setIsSelected(problems.get(i).isSelected());
            tag.setId(i);
            tag.setTitle(problems.get(i).getName());
            mTagContents.add(tag);
        }
        return mTagContents;
    }


    public void setChooseProblemsListener(ChooseProblems chooseProblems) {
        this.chooseProblems = chooseProblems;
    }

    /**
     * Implemented by the activity to receive the clicked tag view and the tag holding its problem.
     */
    protected interface ChooseProblems {
        void chooseProblems(TagView tagView, Tag tag);
    }
}
