/*
 * Shows and edits the leave notes attached to one checklist item of a visit record passed in
 * through the intent. initData merges the items of all categories into one list ordered by serial
 * number, finds the item whose id equals the "ID" extra, and lists its notes newest first. If that
 * item has no notes, the add screen opens at once. Deletions and results from the add/edit screen
 * write the notes back to the item, save the whole visit as JSON through DBUnFinishReportService,
 * and refresh the picture count. Back returns the id, the notes and the incoming position to the
 * caller with result code 2.
 */
package com.module.retail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.module.retail.adapter.CheckListLeaveNoteListAdapter;
import com.syrevel.bo.DBUnFinishReportService;
import com.syrevel.bo.entitys.LeaveNote;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.Tool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;

public class CheckListLeaveNoteActivity extends BaseActivity implements ActivityInterface {
    private View iv_back;
    private TextView pic_num_tv, send_leave_note_tv, leave_note_tv;
    private RecyclerView recycle_view;
    private BVisitData mBVisitData;
    private CheckListLeaveNoteListAdapter adapter;
    private String id;
    /**
     * Index of the matched item in mBVisitItems; if no id matches it stays 0 and the first item is
     * used.
     */
    private int position;
    // 项的截图的个数要求
    private int requiredImgNumber;
    private ArrayList<LeaveNote> mLeaveNotes;
    /**
     * Items from every category in one list, indexed by position.
     */
    private LinkedList<BVisitData.BVisitCategory.BVisitItem> mBVisitItems;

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
        iv_back = (View) findViewById(R.id.iv_back);
        pic_num_tv = (TextView) findViewById(R.id.pic_num_tv);
        recycle_view = (RecyclerView) findViewById(R.id.recycle_view);
        send_leave_note_tv = (TextView) findViewById(R.id.send_leave_note_tv);
        leave_note_tv = (TextView) findViewById(R.id.leave_note_tv);
    }

    /**
     * 根据项的id获取其余的参数
     */
    @Override
    public void initData() {
        mBVisitData = (BVisitData) getIntent().getSerializableExtra("ALL_MSG");
        id = getIntent().getStringExtra("ID");

        // 将所有的项提取出来
        mBVisitItems = new LinkedList<>();
        for (int i = 0; i < mBVisitData.getbVisitCategories().length; i++) {
            mBVisitItems.addAll(Arrays.asList(mBVisitData.getbVisitCategories()[i].getbVisitItems()));
        }
        // 按位置排一下序
        try {
            // A null item or serial number throws inside the sort; the exception is caught and
            // printed, and the list keeps its merged category order.
            Collections.sort(mBVisitItems, (o1, o2) -> o1.getSerialno().compareTo(o2.getSerialno()));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // 找到相应的项
        for (int i = 0; i < mBVisitItems.size(); i++) {
            if (mBVisitItems.get(i).getStrItemId().equals(id)) {
                position = i;
                break;
            }
        }

        requiredImgNumber = mBVisitItems.get(position).getRequiredImgNumber();
        mLeaveNotes = mBVisitItems.get(position).getLeaveNotes();
        if (mLeaveNotes == null) {
            mLeaveNotes = new ArrayList<>();
        }
        sort(mLeaveNotes);

        showPicNum();

        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recycle_view.setLayoutManager(mLayoutManager);
        adapter = new CheckListLeaveNoteListAdapter(mLeaveNotes, this, mBVisitData.getUserId());
        recycle_view.setAdapter(adapter);

        // Pauses Glide image loading while the list scrolls and resumes it once scrolling is idle.
        recycle_view.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(CheckListLeaveNoteActivity.this).resumeRequests();
                } else {
                    Glide.with(CheckListLeaveNoteActivity.this).pauseRequests();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // 添加留言
        if (mLeaveNotes.size() == 0) {
            Intent intent = new Intent(this, CheckListAddLeaveNoteActivity.class);
            intent.putExtra("position", -1);
            intent.putExtra("leaveNote", mLeaveNotes);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * 显示图片的数量，如 1/1
     */
    private void showPicNum() {
        // Sums the images of every note; each note's image array is dereferenced, so a null array
        // would throw here.
        int currentNum = 0;
        for (LeaveNote mLeaveNote : mLeaveNotes) {
            currentNum += mLeaveNote.getLeaveNoteImgs().length;
        }
        if (requiredImgNumber == 0) {
            pic_num_tv.setVisibility(View.GONE);
        } else {
            pic_num_tv.setVisibility(View.GONE);
            pic_num_tv.setText("2131689805(" + currentNum + "/" + requiredImgNumber + ")");
        }

        // Label is the picture string followed by current/required, e.g. notes with 1 and 2 images
        // and a requirement of 4 give "3/4".
        leave_note_tv.setText(getString(com.syrevel.rpsdk.R.string.Retail_Picture) + currentNum + "/" + requiredImgNumber);
    }

    @Override
    public void addAction() {
        iv_back.setOnClickListener(v -> backSave());
        send_leave_note_tv.setOnClickListener(v -> {
            Intent intent = new Intent(this, CheckListAddLeaveNoteActivity.class);
            intent.putExtra("position", -1);
            intent.putExtra("leaveNote", mLeaveNotes);
            startActivityForResult(intent, 1);
        });
        // del_iv removes the note, writes the list back to the item, saves and recounts. edit_iv
        // opens the add screen with the note's index and the full list.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.del_iv) {
                mLeaveNotes.remove(position);
                adapter.replaceData(mLeaveNotes);
                mBVisitItems.get(this.position).setLeaveNotes(mLeaveNotes);
                // Saves the entire visit record, not just this item, under "pendingTask" for the
                // project store with the current system date.
                new DBUnFinishReportService(this).update(mBVisitData.getProjectStoreId(), "pendingTask", new Gson().toJson(mBVisitData),
                        Tool.getSystemDate());
                showPicNum();
            } else if (view.getId() == R.id.edit_iv) {
                Intent intent = new Intent(this, CheckListAddLeaveNoteActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("leaveNote", mLeaveNotes);
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Only result code 2 is applied. The returned list replaces the local one, is
                // re-sorted and is saved the same way as a deletion.
                if (resultCode == 2) {
                    mLeaveNotes = (ArrayList<LeaveNote>) data.getSerializableExtra("leaveNote");
                    sort(mLeaveNotes);
                    adapter.replaceData(mLeaveNotes);
                    mBVisitItems.get(position).setLeaveNotes(mLeaveNotes);
                    new DBUnFinishReportService(this).update(mBVisitData.getProjectStoreId(), "pendingTask", new Gson().toJson(mBVisitData),
                            Tool.getSystemDate());
                    showPicNum();
                }
                break;
        }
    }

    @Override
    protected void onRestart() {
        // Any time the activity restarts with an empty notes list it closes itself instead of
        // showing an empty screen.
        if (mLeaveNotes.size() == 0) {
            finish();
        }
        super.onRestart();
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key stores the result before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backSave();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 按了返回键，将数据带回去
     */
    private void backSave() {
        Intent intent = new Intent();
        intent.putExtra("ID", id);
        intent.putExtra("mLeaveNotes", mLeaveNotes);
        // Echoes the position from the incoming intent (default 0), not the local item index
        // field.
        intent.putExtra("position", getIntent().getIntExtra("position", 0));
        setResult(2, intent);
        finish();
    }

    /**
     * Example: notes dated A earlier than B plus one undated note end up as B, A, then the undated
     * one.
     */
    private void sort(ArrayList<LeaveNote> list) {
        // Orders by add date, newest first; notes without a date go last.
        Collections.sort(list, (o1, o2) -> {
            boolean noDate1 = o1 == null || o1.getAddDate() == null;
            boolean noDate2 = o2 == null || o2.getAddDate() == null;
            if (noDate1 || noDate2) {
                return noDate1 == noDate2 ? 0 : (noDate1 ? 1 : -1);
            }
            return o2.getAddDate().compareTo(o1.getAddDate());
        });
    }
}
