/*
 * Binds a list of Task objects to list rows, turning each task's status, participants, manager,
 * title, dates and flags into the views of one row layout. getView either inflates a row and
 * caches its subviews in a ViewHolder stored as the row's tag, or reuses a recycled row, and then
 * rebinds views and click listeners from the task at that position. When the host fragment is a
 * TaskUnFinishFragment, its isRemind flag switches rows into a selection mode. Selection changes
 * and subtask taps are reported back to that fragment. Row taps open TaskInformationActivity
 * through the fragment, at most once per second across all rows.
 */
package com.syrevel.retailplus.task.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.newtask.Task;
import com.syrevel.bo.entitys.newtask.TitleTaskModule;
import com.syrevel.bo.entitys.newtask.TitleTaskModuleItem;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.main.UserDetailInfoActivity;
import com.syrevel.retailplus.task.TaskInformationActivity;
import com.syrevel.retailplus.task.fragment.TaskUnFinishFragment;
import com.syrevel.util.RVDateTime;
import com.syrevel.widget.Sector;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class MyAdapter extends BaseAdapter {

    /**
     * Held by reference, so the checked flags toggled in the selection click handler are written
     * straight into the caller's Task objects.
     */
    private List<Task> task;
    private Activity context;
    /**
     * Time in milliseconds of the last accepted row tap. It is shared by every row, so a tap on
     * any row within one second of the previous accepted tap is ignored.
     */
    private long lastTime = 0L;
    /**
     * Used to start activities and, when it is a TaskUnFinishFragment, to read and report
     * selection (remind) mode.
     */
    private Fragment fragment;

    public MyAdapter(List<Task> s, Activity context,Fragment fragment) {
        super();
        this.task = s;
        this.context = context;
        this.fragment=fragment;
    }

    private static final String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";

    @Override
    public int getCount() {
        return task.size();
    }

    @Override
    public Object getItem(int position) {
        return task.get(position);
    }

    /**
     * Only swaps the list reference. Nothing here notifies the adapter's observers, so the caller
     * has to trigger the refresh.
     */
    public void setData(List<Task> task_Main_Infos) {
        this.task = task_Main_Infos;
    }

    public List<Task> getData() {
        return this.task;
    }

    /**
     * The id is just the position, so ids are not stable when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder mViewHolder;
        // Recycled rows keep their ViewHolder as a tag, which avoids repeated findViewById
        // lookups. Because of that reuse, every view bound below must be set explicitly on each
        // call, or it shows the previous row's state.
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.task_main_fragment_item, null);
            mViewHolder = new ViewHolder();

            mViewHolder.mLinlayoutSector = (LinearLayout) convertView.findViewById(R.id.task_main_fragment_item_linlayout_sector);
            mViewHolder.mTxtContent = (TextView) convertView.findViewById(R.id.task_main_fragment_item_txt_content);
            mViewHolder.mTxtDate = (TextView) convertView.findViewById(R.id.task_main_fragment_item_txt_date);
            mViewHolder.mImgImportant = (ImageView) convertView.findViewById(R.id.task_main_fragment_item_img_important);
            mViewHolder.mImgIsNew = (ImageView) convertView.findViewById(R.id.task_main_fragment_item_img_new);
            mViewHolder.mImgPhoto = (ImageView) convertView.findViewById(R.id.task_main_fragment_item_img_photo);
            mViewHolder.mTxtName = (TextView) convertView.findViewById(R.id.task_main_fragment_item_txt_name);
            mViewHolder.mTxtChildTask = (TextView) convertView.findViewById(R.id.task_main_fragment_item_txt_childtask);
            mViewHolder.mImgChoose = (ImageView) convertView.findViewById(R.id.task_main_fragment_item_img_choose);
            mViewHolder.mRelativeLayoutChoose = (RelativeLayout) convertView.findViewById(R.id.task_main_fragment_item_relativelayout_choose);
            mViewHolder.mTaskAcceptTask = (TextView) convertView.findViewById(R.id.task_main_fragment_accept_task);
            mViewHolder.mViewState = convertView.findViewById(R.id.view_state);

            mViewHolder.mIvCC = convertView.findViewById(R.id.iv_cc);
            mViewHolder.clock_iv = convertView.findViewById(R.id.clock_iv);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Sets the cc icon and the colour of the state strip for statuses -1 to 3. Only status 2
        // shows the cc icon. Any other status value leaves both views as the recycled row had
        // them.
        switch (task.get(position).getStatus()) {
            case -1:
                mViewHolder.mIvCC.setVisibility(View.GONE);
                mViewHolder.mViewState.setBackgroundColor(Color.parseColor("#ffffff"));

                break;
            case 0:
                mViewHolder.mIvCC.setVisibility(View.GONE);
                mViewHolder.mViewState.setBackgroundColor(Color.parseColor("#f06918"));
                break;
            case 1:
                mViewHolder.mIvCC.setVisibility(View.GONE);
                mViewHolder.mViewState.setBackgroundColor(Color.parseColor("#96aa14"));
                break;
            case 2:
                mViewHolder.mIvCC.setVisibility(View.VISIBLE);
                mViewHolder.mViewState.setBackgroundColor(Color.parseColor("#FFFFFF"));
                break;
            case 3:
                mViewHolder.mIvCC.setVisibility(View.GONE);
                mViewHolder.mViewState.setBackgroundColor(Color.parseColor("#999999"));
                break;

        }
        // The clock icon is visible only while the task is not unlocked.
        if (task.get(position).isUnLock()) {
            mViewHolder.clock_iv.setVisibility(View.GONE);
        } else {
            mViewHolder.clock_iv.setVisibility(View.VISIBLE);
        }
        // The progress sector is hidden for status -1 and status 1. All other statuses draw a
        // sector.
        if (task.get(position).getStatus() == -1) {//待接受任务不显示
            mViewHolder.mLinlayoutSector.setVisibility(View.GONE);
        } else if (task.get(position).getStatus() == 1) {
            mViewHolder.mLinlayoutSector.setVisibility(View.GONE);
        } else {
            mViewHolder.mLinlayoutSector.setVisibility(View.VISIBLE);
            //判断是否有参与者
            if (task.get(position).getTaskUser() != null && task.get(position).getTaskUser().length > 0) {
                // The sector's angle is the share of participants with isFinish == 1, scaled to
                // 360 degrees. For example, 2 of 5 finished gives 2 / 5 * 360 = 144. mine becomes
                // true only if the current user is among the finished participants, and it picks
                // the green colour instead of the other one.
                int length = task.get(position).getTaskUser().length;
                int numb = 0;
                boolean mine = false;//是否是我的任务
                for (int i = 0; i < length; i++) {
                    if (task.get(position).getTaskUser()[i].getIsFinish() == 1) {
                        numb++;
                        if (Control.getControl().getmUserDeatilInfo().getUserId().equals(task.get(position).getTaskUser()[i].getTaskUserId())) {//如果是我的任务
                            mine = true;
                        }
                    }
                }
                Sector mSector = mine ?
                        new Sector(context
                                , (float) numb / (float) length * 360,
                                context.getResources().getColor(R.color.green_96AA14)) :
                        new Sector(context
                                , (float) numb / (float) length * 360,
                                context.getResources().getColor(R.color.oracolor));
                // The old sector is removed first, because a recycled row would otherwise stack a
                // second sector next to the previous row's.
                mViewHolder.mLinlayoutSector.removeAllViews();
                mViewHolder.mLinlayoutSector.addView(mSector);
            } else {
                // With no participants, an empty sector (0 degrees) is drawn in a neutral colour.
                Sector mSector = new Sector(context
                        , 0,
                        context.getResources().getColor(R.color.white_percent_of_eight));
                mViewHolder.mLinlayoutSector.removeAllViews();
                mViewHolder.mLinlayoutSector.addView(mSector);
            }
        }


        // The label shows the subtask count followed by a localized suffix. It is hidden when
        // there are no subtasks, and also in selection (remind) mode of a TaskUnFinishFragment.
        if (task.get(position).getChildTask() != null && task.get(position).getChildTask().length > 0) {
            mViewHolder.mTxtChildTask.setVisibility(View.VISIBLE);
            mViewHolder.mTxtChildTask.setText(task.get(position).getChildTask().length + context.getResources().getString(R.string.task_subtasks));
            if (fragment instanceof TaskUnFinishFragment) {
                if (((TaskUnFinishFragment) fragment).isRemind()) {
                    mViewHolder.mTxtChildTask.setVisibility(View.GONE);
                } else {
                    mViewHolder.mTxtChildTask.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mViewHolder.mTxtChildTask.setVisibility(View.GONE);
        }
        // The selection box appears only in remind mode of a TaskUnFinishFragment. Every other
        // host hides it.
        if (fragment instanceof TaskUnFinishFragment) {
            if (((TaskUnFinishFragment) fragment).isRemind()) {
                mViewHolder.mRelativeLayoutChoose.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.mRelativeLayoutChoose.setVisibility(View.GONE);
            }
        } else {
            mViewHolder.mRelativeLayoutChoose.setVisibility(View.GONE);
        }

        final String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";
        final ViewHolder finalMViewHolder = mViewHolder;
        // The listener is replaced on each bind because it captures this position. A tap flips the
        // task's checked flag and its image, then counts the checked tasks across the whole list.
        mViewHolder.mRelativeLayoutChoose.setOnClickListener(view -> {

            if (!task.get(position).isChecked()) {
                task.get(position).setChecked(true);
                finalMViewHolder.mImgChoose.setImageResource(R.drawable.button_choose2_dlb11);
            } else {
                task.get(position).setChecked(false);
                finalMViewHolder.mImgChoose.setImageResource(R.drawable.button_choose1_dlb11);
            }
            int count = 0;
            for (int i = 0; i < getCount(); i++) {
                if (getData().get(i).isChecked())
                    count++;
            }
            // setRemindText receives true unless every task is checked. With 3 of 5 checked it
            // gets true, and with 5 of 5 it gets false.
            if (fragment instanceof TaskUnFinishFragment) {
                ((TaskUnFinishFragment) fragment).setRemindText(count >= getCount() ? false : true);
            }
        });
        // Opens the subtask list dialog, but only when the host is a TaskUnFinishFragment and the
        // task has a subtask array.
        mViewHolder.mTxtChildTask.setOnClickListener(view -> {
            if (task.get(position).getChildTask() != null) {
                if (fragment instanceof TaskUnFinishFragment) {
                    ((TaskUnFinishFragment) fragment).ShowChildTaskListDialog(task.get(position).getChildTask());
                }
            }
        });
        // A pending Picasso load from the recycled row is cancelled, so a late image for another
        // task cannot land in this row.
        Picasso.get().cancelRequest(mViewHolder.mImgPhoto);
        // The owner is present when the manager name is non-empty. A missing image URL then falls
        // back to a default head drawable.
        if (!TextUtils.isEmpty(task.get(position).getManager())) {//有负责人
            if (!TextUtils.isEmpty(task.get(position).getManagerImg())) {
                Picasso.get().load(task.get(position).getManagerImg()).into(mViewHolder.mImgPhoto);
            } else {
                mViewHolder.mImgPhoto.setImageResource(R.drawable.image_head_p2);
            }

            // A tap on the photo opens the manager's detail screen with the manager id under
            // "userId", and uses a fade transition.
            mViewHolder.mImgPhoto.setOnClickListener(v -> {
                Intent intent = new Intent(this.context, UserDetailInfoActivity.class);
                intent.putExtra("userId", task.get(position).getManagerId());
                fragment.startActivity(intent);
                this.context.overridePendingTransition(R.anim.fade_in_500ms, R.anim.fade_out);
            });

            mViewHolder.mTxtName.setText(task.get(position).getManager());
            // The name colour follows the manager rank. Ranks 1 to 4 each have their own colour,
            // and any other rank uses the default grey-white.
            switch (task.get(position).getManagerRank()) {
                case 1:
                    mViewHolder.mTxtName.setTextColor(context.getResources().getColor(R.color.purple));
                    break;
                case 2:
                    mViewHolder.mTxtName.setTextColor(context.getResources().getColor(R.color.orange));
                    break;
                case 3:
                    mViewHolder.mTxtName.setTextColor(context.getResources().getColor(R.color.blue));
                    break;
                case 4:
                    mViewHolder.mTxtName.setTextColor(context.getResources().getColor(R.color.green));
                    break;
                default:
                    mViewHolder.mTxtName.setTextColor(context.getResources().getColor(R.color.white_percent_of_seven));
                    break;
            }
        } else {//没有负责人
            // The empty listener replaces the one a recycled row may carry. Without it, tapping
            // the placeholder would open the previous row's manager.
            mViewHolder.mImgPhoto.setOnClickListener(v -> {

            });
            mViewHolder.mImgPhoto.setImageResource(R.drawable.image_head2_p2);
            mViewHolder.mTxtName.setText(context.getResources().getString(R.string.task_no_owner));
            mViewHolder.mTxtName.setTextColor(context.getResources().getColor(R.color.color_69));
        }

        // For task type 2000 the title is TitleTaskModule JSON. The row shows the first module
        // item as "name: value", and a null title clears the text.
        if (task.get(position).getEnumTaskType() == 2000) {
            if (task.get(position).getTitle() != null) {
                Gson gson = new Gson();
                TitleTaskModule titleTaskModule = gson.fromJson(task.get(position).getTitle(), TitleTaskModule.class);
                mViewHolder.mTxtContent.setText(titleTaskModule.getModuleitems().get(0).getItemname() + ": " + titleTaskModule.getModuleitems().get(0).getItemvalue());
            } else {
                mViewHolder.mTxtContent.setText("");
            }
        } else {
            mViewHolder.mTxtContent.setText(task.get(position).getTitle());
        }
        // For status -1 the accept label is shown. For statuses -1, 0 and 2 the deadline is shown,
        // and for statuses 1 and 3 the finish date. Other statuses leave the date and the accept
        // label as they were.
        switch (task.get(position).getStatus()) {
            case -1://待接受任务
                mViewHolder.mTaskAcceptTask.setVisibility(View.VISIBLE);
                // The deadline string goes through TimeZoneUtil.timezoneGMT8ToDefault, then is
                // parsed with the yyyy-MM-dd HH:mm:ss pattern and shown in friendly form. On a
                // ParseException the text is cleared.
                if (task.get(position).getDeadLine() != null) {
                    String dateToUse = task.get(position).getDeadLine();
                    try {
                        dateToUse = TimeZoneUtil.timezoneGMT8ToDefault(task.get(position).getDeadLine());
                        String dateOutput = RVDateTime.friendlyFormat(RVDateTime.parseDate(dateToUse, FORMAT_LONG));
                        mViewHolder.mTxtDate.setText(dateOutput);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        mViewHolder.mTxtDate.setText(null);
                    }
                    // This runs after the try block. If the conversion threw, dateToUse still
                    // holds the raw deadline string. A deadline still in the future gets the
                    // normal colour, and one already passed gets red.
                    if (new Date().before(RVDateTime.parseDate(dateToUse, FORMAT_LONG))) {
                        mViewHolder.mTxtDate.setTextColor(context.getResources().getColor(R.color.white_percent_of_three));
                    } else {
                        mViewHolder.mTxtDate.setTextColor(context.getResources().getColor(R.color.red_eb4446));
                    }
                } else {
                    // A task without a deadline shows a "no deadline" string in a faint colour.
                    mViewHolder.mTxtDate.setText(context.getResources().getString(R.string.task_no_deadline));
                    mViewHolder.mTxtDate.setTextColor(context.getResources().getColor(R.color.white_percent_of_eight));
                }
                break;
            // Same as the status -1 branch, except that the accept label is hidden.
            case 0:
            case 2:
                mViewHolder.mTaskAcceptTask.setVisibility(View.GONE);
                if (task.get(position).getDeadLine() != null) {
                    String dateToUse = task.get(position).getDeadLine();
                    try {
                        dateToUse = TimeZoneUtil.timezoneGMT8ToDefault(task.get(position).getDeadLine());
                        String dateOutput = RVDateTime.friendlyFormat(RVDateTime.parseDate(dateToUse, FORMAT_LONG));
                        mViewHolder.mTxtDate.setText(dateOutput);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        mViewHolder.mTxtDate.setText(null);
                    }
                    if (new Date().before(RVDateTime.parseDate(dateToUse, FORMAT_LONG))) {
                        mViewHolder.mTxtDate.setTextColor(context.getResources().getColor(R.color.white_percent_of_three));
                    } else {
                        mViewHolder.mTxtDate.setTextColor(context.getResources().getColor(R.color.red_eb4446));
                    }
                } else {
                    mViewHolder.mTxtDate.setText(context.getResources().getString(R.string.task_no_deadline));
                    mViewHolder.mTxtDate.setTextColor(context.getResources().getColor(R.color.white_percent_of_eight));
                }
                break;
            // Finished tasks show the converted finish date formatted with RVfriendlyFormat. A
            // null finish date, or one that fails to parse, clears the text.
            case 1://已完成任务
            case 3:
                mViewHolder.mTaskAcceptTask.setVisibility(View.GONE);
                if (task.get(position).getFinishedDate() != null) {
                    try {
                        // The colour is set before the conversion, so it applies even when parsing
                        // then fails.
                        mViewHolder.mTxtDate.setTextColor(context.getResources().getColor(R.color.white_percent_of_three));

                        String dateToUse = TimeZoneUtil.timezoneGMT8ToDefault(task.get(position).getFinishedDate());
                        String dateOutput = RVDateTime.RVfriendlyFormat(RVDateTime.parseDate(dateToUse, FORMAT_LONG));
                        mViewHolder.mTxtDate.setText(dateOutput);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        mViewHolder.mTxtDate.setText(null);
                    }
                } else {
                    mViewHolder.mTxtDate.setText(null);
                }

                break;
            default:
                break;
        }
        // The check image is reapplied from the model on each bind, because a recycled row keeps
        // the previous row's image.
        if (task.get(position).isChecked()) {
            mViewHolder.mImgChoose.setImageResource(R.drawable.button_choose2_dlb11);
        } else {
            mViewHolder.mImgChoose.setImageResource(R.drawable.button_choose1_dlb11);
        }

        // The importance icon shows for any importance other than 0.
        if (task.get(position).getTaskImportance() == 0) {
            mViewHolder.mImgImportant.setVisibility(View.GONE);
        } else {
            mViewHolder.mImgImportant.setVisibility(View.VISIBLE);
        }

        if (task.get(position).isHasNew()) {
            mViewHolder.mImgIsNew.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.mImgIsNew.setVisibility(View.GONE);
        }
        // A row tap opens TaskInformationActivity with the "来自" extra set to "任务" and the task id
        // under "taskId". It is started through the fragment, and the shared lastTime field
        // throttles it.
        convertView.setOnClickListener(v -> {
            long curTime = (new Date()).getTime();

            // ignore repeated taps within one second
            if (curTime - lastTime > 1000) {
                lastTime = curTime;
                Intent intent = new Intent();
                intent.setClass(context, TaskInformationActivity.class);
                intent.putExtra("来自", "任务");
                intent.putExtra("taskId", task.get(position).getTaskId());
                fragment.startActivity(intent);
            }

        });

        return convertView;
    }

    /**
     * Caches the row's subviews so a recycled row can be rebound without lookups.
     */
    class ViewHolder {
        ImageView mImgPhoto;
        TextView mTxtName;
        TextView mTxtDate;
        ImageView mImgIsNew;
        ImageView mImgImportant;
        TextView mTxtContent;
        TextView mTxtChildTask;
        LinearLayout mLinlayoutSector;
        ImageView mImgChoose;
        RelativeLayout mRelativeLayoutChoose;
        TextView mTaskAcceptTask;

        private ImageView mIvCC;   //抄送人
        /**
         * Shown only when the task is not unlocked.
         */
        private ImageView clock_iv;
        /**
         * A strip whose background colour is set from the task status.
         */
        View mViewState;
    }
}
