/*
 * Shows replacement records in the repair dialog's list layout under a different title, and lets
 * the user mark at most one before reporting it through CallBack. The constructor stores its
 * inputs, then builds the view, finds the preselected index by PRDID, and attaches the adapter and
 * button listeners. mIntPosition holds the selection. initData seeds it, the row icons toggle it,
 * getView reads it for the icons, and the sure button reads it for the save result. Tapping a row
 * body opens the record's detail screen instead.
 */
package com.zenvovio.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.mnt.activity.PropApplyDetailsActivity;
import com.zenvovio.retailplus.mnt.bean.PropReplaceModel;
import com.zenvovio.rpsdk.utils.DateUtil;
import com.syrevel.retailplus.R;

import java.util.Date;
import java.util.List;

public class SelectReplaceDialog extends Dialog implements ActivityInterface {
    private Context mContext;
    private CallBack mCallBack;
    private ImageView mIvClose;
    private ListView mLvContent;
    private TextView mTvsure;
    private TextView titleTv;

    /**
     * The rows shown. mIntPosition indexes into this list, and the sure button reads the chosen
     * record back from it with get.
     */
    private List<PropReplaceModel> mMTNRepairIssueDetails;
    private PropReplaceModel mRevertRepairIssueDetail;

    /**
     * Drawable ids for the choose icon: the chosen row gets the first one, and all others get the
     * second.
     */
    private int mIntImgResourceIdChoose = -1;//选择状态
    private int mIntImgResourceIdUnChoose = -1;//未选择状态
    private int mIntPosition = -1;//默认是没有选择
    private SelectRepairAdapter mSelectRepairAdapter;

    /**
     * initContent runs last because the setup steps read the fields assigned above.
     */
    public SelectReplaceDialog(Context context, int themeResId, List<PropReplaceModel> items, PropReplaceModel item, int intImgResourceIdChoose, int intImgResourceIdUnChoose, CallBack callBack) {
        super(context, themeResId);
        this.mContext = context;
        this.mMTNRepairIssueDetails = items;
        this.mRevertRepairIssueDetail = item;
        this.mIntImgResourceIdChoose = intImgResourceIdChoose;
        this.mIntImgResourceIdUnChoose = intImgResourceIdUnChoose;
        this.mCallBack = callBack;
        initContent();
    }

    /**
     * Views exist only after setContentView, and initData sets mIntPosition before addAction
     * attaches the adapter, so the first rows drawn already show the preselection.
     */
    private void initContent() {
        setContentView(this.getLayoutInflater().inflate(R.layout.select_repair_dialog, null));
        findView();
        initData();
        addAction();
    }

    /**
     * Runs after the constructor's initData, so it overrides the PRDID-based preselection. Rows
     * already drawn keep their icons until the list rebinds them.
     */
    public void setmIntPosition(int mIntPosition) {
        this.mIntPosition = mIntPosition;
    }

    @Override
    public void findView() {
        titleTv = (TextView) findViewById(R.id.select_repair_dialog_tv_title);
        mIvClose = (ImageView) findViewById(R.id.select_repair_dialog_iv_close);
        mLvContent = (ListView) findViewById(R.id.select_repair_dialog_lv_content);
        mTvsure = (TextView) findViewById(R.id.select_repair_dialog_tv_sure);
    }

    @Override
    public void initData() {
        // The layout is shared with the repair dialog, so the title is replaced here before the
        // selection lookup.
        titleTv.setText(com.syrevel.rpsdk.R.string.mnt_select_prop_replace);
        // Stops at the first record whose PRDID equals the preselected item's and takes its index,
        // and each mismatch before it writes -1. For example, PRDIDs A, B, C with item B give -1
        // and then 1. A null item or an empty list leaves mIntPosition as it was, and the item's
        // getPRDID() must not return null.
        if (mRevertRepairIssueDetail != null) {
            for (PropReplaceModel detail : mMTNRepairIssueDetails) {
                if (mRevertRepairIssueDetail.getPRDID().equals(detail.getPRDID())) {
                    mIntPosition = mMTNRepairIssueDetails.indexOf(detail);
                    break;
                } else {
                    mIntPosition = -1;
                }
            }
        }
    }

    @Override
    public void addAction() {
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close callback is optional, and the dialog is dismissed either way.
                if (mCallBack != null) {
                    mCallBack.close();
                }
                dismiss();
            }
        });

        mSelectRepairAdapter = new SelectRepairAdapter();
        mLvContent.setAdapter(mSelectRepairAdapter);

        mTvsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback the tap does nothing and the dialog stays open. Otherwise the
                // callback gets the chosen record and its index, or null and -1 when none is
                // chosen.
                if (mCallBack != null) {
                    if (mIntPosition > -1) {
                        mCallBack.save(mMTNRepairIssueDetails.get(mIntPosition), mIntPosition);
                    } else {
                        mCallBack.save(null, -1);

                    }
                    dismiss();
                }
            }
        });
    }

    /**
     * getItem and getItemId return the position, not the record.
     */
    class SelectRepairAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMTNRepairIssueDetails.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final PropReplaceModel detail = mMTNRepairIssueDetails.get(position);
            // A new row inflates the layout and keeps its child views in a Holder set as the tag,
            // and a recycled row reads them back. Each field below is therefore rewritten on every
            // call.
            Holder viewHolder = null;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.select_repair_dialogitem, null);
                viewHolder = new Holder();
                viewHolder.tvCategory = (TextView) convertView.findViewById(R.id.select_repair_dialogitem_tv_category);
                viewHolder.tvProblem = (TextView) convertView.findViewById(R.id.select_repair_dialogitem_tv_problem);
                viewHolder.tvPerson = (TextView) convertView.findViewById(R.id.select_repair_dialogitem_tv_person);
                viewHolder.tvTime = (TextView) convertView.findViewById(R.id.select_repair_dialogitem_tv_time);
                viewHolder.tvState = (TextView) convertView.findViewById(R.id.select_repair_dialogitem_tv_state);
                viewHolder.ivChoose = (ImageView) convertView.findViewById(R.id.select_repair_dialogitem_iv_choose);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (Holder) convertView.getTag();
            }
            viewHolder.tvCategory.setText(detail.getFullCategory());
            viewHolder.tvProblem.setText(detail.getPropName());

            viewHolder.tvPerson.setText(detail.getApplyUserName());
            // Ranks 1 to 4 pick a colour each, and any other rank gets gray, which also resets the
            // colour a recycled row carried.
            switch (detail.getApplyUserRank()) {
                case 1:
                    viewHolder.tvPerson.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.purple));
                    break;
                case 2:
                    viewHolder.tvPerson.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.orange));
                    break;
                case 3:
                    viewHolder.tvPerson.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.blue));
                    break;
                case 4:
                    viewHolder.tvPerson.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.green));
                    break;
                default:
                    viewHolder.tvPerson.setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.second_gray));
                    break;
            }
            // Accepted items are timed by acceptance date, others by completion date
            String pastDate = detail.getStatus() == 7 ? detail.getAcceptanceDate() : detail.getCompleteDate();
            Date pastTime = DateUtil.StringToDate(pastDate, "yyyy-MM-dd HH:mm:ss");
            // For example, 3 days shows "3" plus the days-before string, and 1 day shows the
            // yesterday string. Less than 1 day shows characters 11 to 15 of the chosen date, the
            // hour and minute such as "09:30". This holds only if the date follows the parsing
            // pattern.
            int dateBetween = DateUtil.daysBetweenOfTwo(pastTime, new Date());
            if (dateBetween >= 2) {
                viewHolder.tvTime.setText(dateBetween + mContext.getResources().getString(com.syrevel.rpsdk.R.string.spacing_days_before));
            } else if (dateBetween >= 1) {
                viewHolder.tvTime.setText(mContext.getResources().getString(com.syrevel.rpsdk.R.string.yesterday_spacing));
            } else {
                String substring = pastDate.substring(11, 16);
                viewHolder.tvTime.setText(substring);
            }

            // Cleared first because the switch has no default, so status codes missing from it
            // show nothing instead of a recycled row's label.
            viewHolder.tvState.setText("");
            switch (detail.getStatus()) {
                case 1://待批准
                    viewHolder.tvState.setText(mContext.getString(com.syrevel.rpsdk.R.string.pending_approval));
                    break;
                case 2://待确定
                    viewHolder.tvState.setText(mContext.getString(com.syrevel.rpsdk.R.string.undetermined));
                    break;
                case 4://待处理
                    viewHolder.tvState.setText(mContext.getString(com.syrevel.rpsdk.R.string.unprocessed));
                    break;
                case 5://撤回
                    viewHolder.tvState.setText(mContext.getString(com.syrevel.rpsdk.R.string.withdrawal));
                    break;
                case 7://已受理:过去
                    viewHolder.tvState.setText(mContext.getString(com.syrevel.rpsdk.R.string.accept_past));
                    break;
                case 8://已受理:未来
                    viewHolder.tvState.setText(mContext.getString(com.syrevel.rpsdk.R.string.accept_un_past));
                    break;
                case 10://完成
                    viewHolder.tvState.setText(mContext.getString(com.syrevel.rpsdk.R.string.Done));
                    break;
                case 11://取消
                    viewHolder.tvState.setText(mContext.getString(com.syrevel.rpsdk.R.string.cancle));
                    break;
                case 12://再做
                    viewHolder.tvState.setText(mContext.getString(com.syrevel.rpsdk.R.string.rework));
                    break;
            }

            // Each icon is drawn from mIntPosition alone, so a rebind shows exactly one chosen row
            // or none.
            if (mIntPosition == position) {
                viewHolder.ivChoose.setImageResource(mIntImgResourceIdChoose);
            } else {
                viewHolder.ivChoose.setImageResource(mIntImgResourceIdUnChoose);
            }

            final Holder finalViewHolder = viewHolder;
            // Tapping the chosen row's icon clears the selection, and tapping another row's icon
            // moves the selection there. For example, with row 2 chosen, tapping row 0 sets 0 and
            // tapping it again sets -1. notifyDataSetChanged then rebinds every row, so the final
            // icons come from mIntPosition in getView.
            viewHolder.ivChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == mIntPosition) {
                        mIntPosition = -1;
                    } else {
                        mIntPosition = position;
                    }
                    if (mIntPosition != position) {
                        finalViewHolder.ivChoose.setImageResource(mIntImgResourceIdChoose);
                        SelectRepairAdapter.this.notifyDataSetChanged();
                    } else {
                        finalViewHolder.ivChoose.setImageResource(mIntImgResourceIdUnChoose);
                        SelectRepairAdapter.this.notifyDataSetChanged();
                    }
                }
            });

            // Passes the record's PRDID to the detail activity under the "propIssueDetail" extra,
            // leaving the selection as it is.
            convertView.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, PropApplyDetailsActivity.class);
                intent.putExtra("propIssueDetail", detail.getPRDID());
                getContext().startActivity(intent);
            });

            return convertView;
        }

        class Holder {
            private TextView tvCategory;
            private TextView tvProblem;
            private TextView tvPerson;
            private TextView tvTime;
            private TextView tvState;
            private ImageView ivChoose;
        }
    }

    /**
     * save comes from the sure button with the chosen record and its index, and close comes from
     * the close icon.
     */
    public interface CallBack {
        void save(PropReplaceModel item, int intPosition);

        void close();
    }

    /** Receives the replaced item chosen on save (null when none). */
    public interface ReplaceDialogListener {
        void selectReplaceModel(PropReplaceModel propReplaceModel);
    }

    /**
     * Adapts ReplaceDialogListener to CallBack. save passes on the chosen record, or null when
     * none is chosen, and close does nothing.
     */
    public SelectReplaceDialog(Context context, int themeResId, List<PropReplaceModel> items, PropReplaceModel item, int intImgResourceIdChoose, int intImgResourceIdUnChoose, ReplaceDialogListener listener) {
        this(context, themeResId, items, item, intImgResourceIdChoose, intImgResourceIdUnChoose, new CallBack() {
            @Override
            public void save(PropReplaceModel chosen, int intPosition) {
                listener.selectReplaceModel(chosen);
            }

            @Override
            public void close() {
            }
        });
    }
}
