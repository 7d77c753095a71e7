/*
 * Shows a read-only list of comments passed in the intent under the "Comments" key. onCreate calls
 * findView, initData and addAction in that order. findView binds the views and hides the picture
 * count, note input and send views. initData sorts the comments newest first and attaches the
 * adapter. addAction wires the back button to finish and sets a listener on that adapter, which
 * would still be null if addAction ran before initData. Image loading pauses while the list
 * scrolls and resumes when it stops.
 */
package com.module.retail.report;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.module.retail.adapter.CheckListLeaveNoteListShowAdapter;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 查看用户评论
 */
public class CheckListLeaveNoteShowActivity extends BaseActivity implements ActivityInterface {

    private View iv_back;
    private TextView pic_num_tv;
    private TextView leave_note_tv;
    private TextView send_leave_note_tv;
    private RecyclerView recycle_view;
    private ArrayList<BVLeaveNoteBean> comments;
    private CheckListLeaveNoteListShowAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_list_leave_note);
        findView();
        initData();
        addAction();
    }


    @Override
    public void findView() {
        iv_back = findViewById(R.id.iv_back);
        pic_num_tv = (TextView) findViewById(R.id.pic_num_tv);
        pic_num_tv.setVisibility(View.GONE);
        recycle_view = (RecyclerView) findViewById(R.id.recycle_view);
        send_leave_note_tv = (TextView) findViewById(R.id.send_leave_note_tv);
        send_leave_note_tv.setVisibility(View.GONE);
        leave_note_tv = (TextView) findViewById(R.id.leave_note_tv);
        leave_note_tv.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // The extra must be present; a null list here makes Collections.sort throw
        // NullPointerException before anything is shown.
        comments = (ArrayList<BVLeaveNoteBean>) getIntent().getSerializableExtra("Comments");

        //排序
        Collections.sort(comments, (bean, bean1) -> {
            // Null beans and beans with a null AddDate sort to the end and compare equal to each
            // other. The rest sort in descending string order, so dates "b" and "a" appear as b,
            // then a, then the null entries.
            if (bean == null || bean.getAddDate()==null){
                return (bean1 == null || bean1.getAddDate()==null) ? 0 : 1;
            }
            if (bean1 == null || bean1.getAddDate()==null){
                return -1;
            }
            return bean1.getAddDate().compareTo(bean.getAddDate());
        });

        LinearLayoutManager viewer_layout_manager = new LinearLayoutManager(this);
        recycle_view.setLayoutManager(viewer_layout_manager);
        adapter = new CheckListLeaveNoteListShowAdapter(comments);
        recycle_view.setAdapter(adapter);

        recycle_view.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //当RecyclerView滑动时停止加载图片
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(CheckListLeaveNoteShowActivity.this).resumeRequests();
                } else {
                    Glide.with(CheckListLeaveNoteShowActivity.this).pauseRequests();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    public void addAction() {
        iv_back.setOnClickListener(view -> finish());
        adapter.setOnItemClickListener((adapter1, view, position) -> {

        });
    }
}
