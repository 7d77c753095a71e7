/*
 * Binds an array of ChildTask objects to list rows that show the owner, the title and a done or
 * unfinished icon. getView reuses recycled rows through a ViewHolder tag and rebinds every shown
 * field each time. Text colours and strings are read through the fragment's resources. Inflation
 * uses the activity. Tapping a row opens TaskInformationActivity for that child task through the
 * fragment, with repeat taps inside one second ignored.
 */
package com.syrevel.retailplus.task.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syrevel.bo.entitys.newtask.ChildTask;
import com.syrevel.bo.entitys.newtask.TitleTaskModule;
import com.syrevel.bo.entitys.newtask.TitleTaskModuleItem;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.task.TaskInformationActivity;

import java.util.Date;

public class MyChildAdapter extends BaseAdapter {
    private ChildTask[] childTasks;
    private Activity activity;
    private Fragment fragment;
    /**
     * Time in milliseconds of the last accepted tap, shared by all rows of this adapter.
     */
    private long lastTime=0L;

    public MyChildAdapter(ChildTask[] s, Activity activity,Fragment fragment) {
        super();
        this.childTasks = s;
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return childTasks.length;
    }

    @Override
    public Object getItem(int position) {
        return childTasks[position];
    }

    /**
     * Only replaces the array reference. The caller must refresh the list itself.
     */
    public void setData(ChildTask[] task_Main_Infos) {
        this.childTasks = task_Main_Infos;
    }

    public ChildTask[] getData() {
        return this.childTasks;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder mViewHolder;
        // A new row is inflated only when there is no recycled view. A recycled row brings its
        // ViewHolder back from the tag.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.task_mainfragment_childtasklist_item, null);
            mViewHolder = new ViewHolder();

            mViewHolder.mTxtContent = (TextView) convertView.findViewById(R.id.task_childtasklist_item_txt_title);
            mViewHolder.mTxtCreator = (TextView) convertView.findViewById(R.id.task_childtasklist_item_txt_creator);
            mViewHolder.mImgComplete = (ImageView) convertView.findViewById(R.id.task_childtasklist_item_img);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Only a null manager counts as missing, so an empty name is shown as is. Ranks 1 to 4
        // each get their own colour and any other rank the default. A missing owner shows a "no
        // owner" string in red.
        if (childTasks[position].getManager() != null) {//有负责人
            mViewHolder.mTxtCreator.setText(childTasks[position].getManager());
            switch (childTasks[position].getManagerRank()) {
                case 1:
                    mViewHolder.mTxtCreator.setTextColor(fragment.getResources().getColor(R.color.purple));
                    break;
                case 2:
                    mViewHolder.mTxtCreator.setTextColor(fragment.getResources().getColor(R.color.orange));
                    break;
                case 3:
                    mViewHolder.mTxtCreator.setTextColor(fragment.getResources().getColor(R.color.blue));
                    break;
                case 4:
                    mViewHolder.mTxtCreator.setTextColor(fragment.getResources().getColor(R.color.green));
                    break;
                default:
                    mViewHolder.mTxtCreator.setTextColor(fragment.getResources().getColor(R.color.white_percent_of_seven));
                    break;
            }
        } else {//没有负责人
            mViewHolder.mTxtCreator.setText(fragment.getResources().getString(R.string.task_no_owner));
            mViewHolder.mTxtCreator.setTextColor(fragment.getResources().getColor(R.color.red_eb4446));
        }
        // Type 2000 titles are TitleTaskModule JSON, shown as the first item's "name: value". With
        // a null title the text is cleared.
        if (childTasks[position].getEnumTaskType() == 2000) {
            if (childTasks[position].getTitle() != null) {
                Gson gson = new Gson();
                TitleTaskModule titleTaskModule = gson.fromJson(childTasks[position].getTitle(), TitleTaskModule.class);
                mViewHolder.mTxtContent.setText(titleTaskModule.getModuleitems().get(0).getItemname() + ": " + titleTaskModule.getModuleitems().get(0).getItemvalue());
            } else {
                mViewHolder.mTxtContent.setText(null);
            }
        } else {
            mViewHolder.mTxtContent.setText(childTasks[position].getTitle());
        }
        // Only status 0 shows the unfinished icon. Every other status counts as done.
        if (childTasks[position].getStatus() == 0) {
            mViewHolder.mImgComplete.setImageResource(R.drawable.icon_unfinished_p1);
        } else {
            mViewHolder.mImgComplete.setImageResource(R.drawable.icon_done_p3);
        }

        convertView.setOnClickListener(v -> {
            // Extras mark the source as "子任务" under "来自" and carry the id under "childTaskId".
            // This lets the detail screen tell a child task from a main task.
            long curTime = (new Date()).getTime();

            // ignore repeated taps within one second
            if (curTime - lastTime > 1000) {
                lastTime = curTime;
                Intent intent = new Intent();
                intent.setClass(activity, TaskInformationActivity.class);
                intent.putExtra("来自", "子任务");
                intent.putExtra("childTaskId", childTasks[position].getTaskId());
                fragment.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the three row views that getView rebinds on each call.
     */
    class ViewHolder {
        TextView mTxtCreator, mTxtContent;
        ImageView mImgComplete;

    }
}
