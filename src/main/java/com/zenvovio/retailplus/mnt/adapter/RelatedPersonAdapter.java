/*
 * Shows the people linked to a maintenance issue as a grid or list of avatar cells, followed by an
 * add cell and, when at least one person is not auto-included, a remove cell that switches delete
 * mode on and off. getCount and getView both work out how many button cells follow the people. The
 * click handlers branch on the cell position: they open a person picker for a result, toggle
 * mCanDelete and redraw, delete a person, or open that person's detail screen. deletePerson either
 * removes the person only from the shared mMTNUsers list or first calls MaintenanceService and
 * removes them when the matching reply reports success.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNUser;
import com.zenvovio.maintainsdk.util.MTNVOUtil;
import com.zenvovio.retailplus.mnt.activity.RelatedPersonActivity;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.ChoosePerson.ChoosePersonActivity;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.main.UserDetailInfoActivity;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Positions 0 to size-1 are people, position size is the add cell, and position size+1 is the
 * remove cell, which exists only when extraSlots is 2.
 */
public class RelatedPersonAdapter extends BaseAdapter {
    /**
     * When true, a deletion is sent to the server before the person leaves the list; when false,
     * the person is only removed from the local list.
     */
    private boolean mDeleteInterface;
    private boolean mAllAutoIn;
    // number of trailing button cells (add, and remove when deletable users exist)
    private int extraSlots = 1;
    /**
     * Used as the inflater context, to read resources, to start activities and to reach the
     * fragment manager for the progress dialog.
     */
    RelatedPersonActivity mContext;
    //用于接口调用
    private String mIssueId;
    private int mIsuueType;
    List<MTNUser> mMTNUsers;
    private String UUID_deleteIssuePerson;
    /**
     * Delete mode, which starts off and is flipped by tapping the remove cell; while it is on,
     * removable people show a delete badge and tapping their avatar deletes them.
     */
    boolean mCanDelete;

    public RelatedPersonAdapter(RelatedPersonActivity context, String issueId, int isuueType, List<MTNUser> mtnUsers, boolean deleteInterface) {
        mContext = context;
        mIssueId = issueId;
        mIsuueType = isuueType;
        mMTNUsers = mtnUsers;
        // A null list becomes an empty list, so the later size() calls and loops need no null
        // checks.
        if (mMTNUsers == null) {
            mMTNUsers = new ArrayList<>();
        }
        mDeleteInterface = deleteInterface;
    }


    @Override
    public int getCount() {

        // Reset on every call so the count follows the list's current contents rather than an
        // earlier state. For example, 3 people with one not auto-included give 3 + 2 = 5 cells,
        // and 3 people who are all auto-included give 4 cells.
        extraSlots = 1;
        if (mMTNUsers != null) {
            for (MTNUser mtnUser : mMTNUsers) {
                if (!mtnUser.isAutoIn()) {
                    extraSlots = 2;
                }
            }
            // An empty list leaves extraSlots at 1 because the loop never runs, so only the add
            // cell is shown.
            if (mMTNUsers.size() > 0) {
                return mMTNUsers.size() + extraSlots;
            }
        }
        return extraSlots;
    }

    @Override
    public Object getItem(int i) {
        // Only valid for people positions; asking for the add or remove cell position goes past
        // the end of the list.
        return mMTNUsers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A new view is inflated for every position instead of reusing the recycled view, so no
        // state from an earlier cell carries over.
        final Holder holder = new Holder();
        final View convertView = LayoutInflater.from(mContext).inflate(R.layout.mnt_act_relatedperson_addpersonitem, null, false);
        holder.ivUser = (ImageView) convertView.findViewById(R.id.mnt_act_relatedpersonnel_addpersonitem_iv_protrait);
        holder.ivDelete = (ImageView) convertView.findViewById(R.id.mnt_act_relatedpersonnel_addpersonitem_iv_delete);
        holder.tvUserName = (TextView) convertView.findViewById(R.id.mnt_act_relatedpersonnel_addpersonitem_tv_name);
        convertView.setTag(holder);

        // Repeats getCount's slot count: with no people, count equals size at 0, so mAllAutoIn is
        // true and extraSlots is 1, matching getCount.
        int count = 0;

        for (MTNUser mtnUser : mMTNUsers) {
            if (mtnUser.isAutoIn()) {
                count++;
            }
        }

        if (count == mMTNUsers.size()) {
            mAllAutoIn = true;
        } else {
            mAllAutoIn = false;
        }

        if (mMTNUsers.size() >= 1 && !mAllAutoIn) {
            extraSlots = 2;
        } else {
            extraSlots = 1;
        }
        // The add cell uses a centred plus icon with no name and no delete badge.
        if (mMTNUsers.size() == position) {
            holder.ivUser.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_plus);
            holder.ivUser.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.ivDelete.setVisibility(View.GONE);
            holder.tvUserName.setText("");
        } else if (mMTNUsers.size() + 1 == position) {
            if (mCanDelete) {
                holder.ivUser.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_minus);
            } else {
                holder.ivUser.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_minus);
                holder.ivUser.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers5_white);
            }
            holder.ivUser.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.ivDelete.setVisibility(View.GONE);
            holder.tvUserName.setText("");
        } else {
            // Auto-included people never get a delete badge, which matches deletePerson refusing
            // to remove them.
            if (mCanDelete) {
                if (mMTNUsers.get(position).isAutoIn()) {
                    holder.ivDelete.setVisibility(View.GONE);
                } else {
                    holder.ivDelete.setVisibility(View.VISIBLE);
                }
            } else {
                holder.ivDelete.setVisibility(View.GONE);
            }
            // A missing person or blank thumbnail falls back to the default avatar; Picasso also
            // shows that avatar while loading and if the load fails.
            if (mMTNUsers.get(position) != null && !SDKUtil.isNull(mMTNUsers.get(position).getThumb())) {
                String url = mMTNUsers.get(position).getThumb();
                Picasso.get().load(url).placeholder(com.syrevel.rpsdk.R.drawable.icon_bm_default_person).error(com.syrevel.rpsdk.R.drawable.icon_bm_default_person).into(holder.ivUser);
            } else {
                holder.ivUser.setImageResource(com.syrevel.rpsdk.R.drawable.icon_bm_default_person);
            }
            holder.ivUser.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Name colour is picked by rank: 1 to 4 each have their own colour, and any other rank
            // uses the default colour.
            switch (mMTNUsers.get(position).getRank()) {
                case 1:
                    holder.tvUserName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.purple_a33fa3));
                    break;
                case 2:
                    holder.tvUserName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06919));

                    break;
                case 3:
                    holder.tvUserName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.blue_3269AF));

                    break;
                case 4:
                    holder.tvUserName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.green_96AA14));
                    break;
                default:
                    holder.tvUserName.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_seven));

            }
            holder.tvUserName.setText(mMTNUsers.get(position).getName());
        }

        holder.ivUser.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // position is captured when the view is built, and notifyDataSetChanged rebuilds
                // every cell, so each listener's position matches the current list.
                if (mMTNUsers.size() == position) {
                    Intent intent = new Intent(mContext, ChoosePersonActivity.class);

                    // Mode 2 and the current people, converted to user objects, are passed to the
                    // picker; the result comes back to the activity under request code 1.
                    intent.putExtra("ChooseModel", 2);
                    List persons = new ArrayList<>();
                    for (MTNUser mtnUser : mMTNUsers) {
                        persons.add(MTNVOUtil.MTNUserToUserVO(mtnUser));
                    }
                    intent.putExtra("persons", (Serializable) persons);
                    mContext.startActivityForResult(intent, 1);
                } else if (mMTNUsers.size() + 1 == position) {
                    // Flipping the mode and redrawing every cell makes the delete badges appear or
                    // disappear.
                    mCanDelete = !mCanDelete;
                    notifyDataSetChanged();
                } else {
                    // In delete mode the avatar acts like the badge; otherwise it opens the
                    // person's detail screen with the tool area hidden.
                    if (mCanDelete) {
                        deletePerson(position);
                    } else {
                        Intent intent = new Intent(mContext, UserDetailInfoActivity.class);
                        intent.putExtra("isShowTool", false);
                        intent.putExtra("userId", mMTNUsers.get(position).getId());
                        mContext.startActivity(intent);
                    }
                }
            }
        });

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePerson(position);
            }
        });

        return convertView;

    }

    final void deletePerson(final int position) {
        // Auto-included people are never removed, whether through a badge, the avatar or any other
        // call.
        if (!mMTNUsers.get(position).isAutoIn()) {
            if (mDeleteInterface) {
                // The progress dialog is tagged so the reply handler can find it again and close
                // it.
                new RPProgressFragment().show(mContext.getFragmentManager(), "deleteIssuePerson");
                List<MTNUser> deleteUsers = new ArrayList<>();
                deleteUsers.add(mMTNUsers.get(position));
                // The returned request id is kept in a field so the handler can match replies to
                // the most recent request.
                UUID_deleteIssuePerson = new MaintenanceService().deleteIssuePerson(mContext, mIssueId, mIsuueType, deleteUsers, null, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                        // A reply whose UUID differs from the latest stored id is ignored, so when
                        // several deletions overlap only the last one updates the list.
                        if (map.get("UUID").equals(UUID_deleteIssuePerson)) {
                            switch (msg.what) {
                                case 0:
                                    // A result of 0 removes the person at the captured position,
                                    // redraws, and closes the progress dialog if it is still
                                    // showing.
                                    mMTNUsers.remove(mMTNUsers.get(position));
                                    notifyDataSetChanged();
                                    DialogFragment d_deleteIssuePerson = (DialogFragment) mContext.getFragmentManager().findFragmentByTag("deleteIssuePerson");
                                    if (d_deleteIssuePerson != null && d_deleteIssuePerson.getDialog() != null && d_deleteIssuePerson.getDialog().isShowing()) {
                                        d_deleteIssuePerson.dismiss();
                                    }
                                    break;
                                // A result of -1 only closes the dialog, so the person stays in
                                // the list; any other code leaves the dialog open.
                                case -1:
                                    DialogFragment d_deleteIssuePerson_1 = (DialogFragment) mContext.getFragmentManager().findFragmentByTag("deleteIssuePerson");
                                    if (d_deleteIssuePerson_1 != null && d_deleteIssuePerson_1.getDialog() != null && d_deleteIssuePerson_1.getDialog().isShowing()) {
                                        d_deleteIssuePerson_1.dismiss();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
            } else {
                // Without the server call, the person is removed at once and the grid redrawn.
                mMTNUsers.remove(mMTNUsers.get(position));
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Each cell's views are looked up once and attached to the cell as its tag.
     */
    class Holder {
        private ImageView ivUser;
        private ImageView ivDelete;
        private TextView tvUserName;
    }

    public interface CallBack {
    }

}
