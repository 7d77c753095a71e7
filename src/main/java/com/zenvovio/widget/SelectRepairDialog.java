/*
 * Shows repair issue records in a list dialog where the user can mark at most one, then reports
 * the choice through CallBack. The constructor stores its inputs and builds everything at once:
 * the layout, the preselected index found by id, and the adapter and button listeners.
 * mIntPosition is the one piece of shared selection state. initData seeds it, the row icons toggle
 * it, getView reads it to draw icons, and the sure button reads it for the save result. Tapping a
 * row body opens that record's detail screen without changing the selection.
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

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairIssueDetail;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.mnt.activity.MaintainApplyDetailsActivity;
import com.zenvovio.rpsdk.utils.DateUtil;
import com.syrevel.retailplus.R;

import java.util.Date;
import java.util.List;

public class SelectRepairDialog extends Dialog implements ActivityInterface {
    private Context mContext;
    private CallBack mCallBack;
    private ImageView mIvClose;
    private ListView mLvContent;
    private TextView mTvsure;

    /**
     * Positions in mIntPosition index into this list, and the sure button reads the chosen record
     * back from it with get.
     */
    private List<MTNRepairIssueDetail> mMTNRepairIssueDetails;
    private List<View.OnClickListener> mOnClickListeners;
    private MTNRepairIssueDetail mRevertRepairIssueDetail;

    /**
     * Drawable ids for the choose icon: the chosen row gets the first one, and every other row
     * gets the second.
     */
    private int mIntImgResourceIdChoose = -1;//选择状态
    private int mIntImgResourceIdUnChoose = -1;//未选择状态
    private int mIntPosition = -1;//默认是没有选择
    private SelectRepairAdapter mSelectRepairAdapter;

    /**
     * initContent runs last because findView, initData and addAction read the fields assigned
     * above.
     */
    public SelectRepairDialog(Context context, int themeResId, List<MTNRepairIssueDetail> items, List<View.OnClickListener> onClickListener, MTNRepairIssueDetail item, int intImgResourceIdChoose, int intImgResourceIdUnChoose, CallBack callBack) {
        super(context, themeResId);
        this.mContext = context;
        this.mMTNRepairIssueDetails = items;
        this.mOnClickListeners = onClickListener;
        this.mRevertRepairIssueDetail = item;
        this.mIntImgResourceIdChoose = intImgResourceIdChoose;
        this.mIntImgResourceIdUnChoose = intImgResourceIdUnChoose;
        this.mCallBack = callBack;
        initContent();
    }

    /**
     * Order matters here. The views exist only after setContentView, and initData sets
     * mIntPosition before addAction attaches the adapter, so the first rows drawn already show the
     * preselection.
     */
    private void initContent() {
        setContentView(this.getLayoutInflater().inflate(R.layout.select_repair_dialog, null));
        findView();
        initData();
        addAction();
    }

    /**
     * The constructor has already run initData, so this overrides the id-based preselection. Rows
     * already on screen keep their icons until the list rebinds them.
     */
    public void setmIntPosition(int mIntPosition) {
        this.mIntPosition = mIntPosition;
    }

    @Override
    public void findView() {
        mIvClose = (ImageView) findViewById(R.id.select_repair_dialog_iv_close);
        mLvContent = (ListView) findViewById(R.id.select_repair_dialog_lv_content);
        mTvsure = (TextView) findViewById(R.id.select_repair_dialog_tv_sure);
    }

    @Override
    public void initData() {
        if (mRevertRepairIssueDetail != null) {
            for (MTNRepairIssueDetail detail : mMTNRepairIssueDetails) {
                if (mRevertRepairIssueDetail.getId().equals(detail.getId())) {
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
     * getItem and getItemId both return the position itself, not the record.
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
            final MTNRepairIssueDetail detail = mMTNRepairIssueDetails.get(position);
            // Rows are recycled. A new row inflates the layout and caches its child views in a
            // Holder kept as the view tag, and a reused row takes them back from the tag. Every
            // field is set on each call so that no value from a previous row survives.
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
            // Concatenating with "" turns a null result into the text "null".
            viewHolder.tvCategory.setText("" + detail.getCategory().getFullName());
            viewHolder.tvProblem.setText("" + detail.getProblemString());

            viewHolder.tvPerson.setText("" + detail.getUser().getName());
            // Ranks 1 to 4 pick a colour each, and any other rank gets gray, which also resets the
            // colour a recycled row carried.
            switch (detail.getUser().getRank()) {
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

            // The add date is parsed with the pattern "yyyy-MM-dd HH:mm:ss" and compared with now.
            // For example, 3 days shows "3" plus the days-before string, and 1 day shows the
            // yesterday string. Less than 1 day shows characters 11 to 15 of the date, which are
            // the hour and minute, such as "14:05".
            int dateBetween = DateUtil.daysBetweenOfTwo(DateUtil.StringToDate(detail.getAddDate(), "yyyy-MM-dd HH:mm:ss"), new Date());
            if (dateBetween >= 2) {
                viewHolder.tvTime.setText(dateBetween + mContext.getResources().getString(com.syrevel.rpsdk.R.string.spacing_days_before));
            } else if (dateBetween >= 1) {
                viewHolder.tvTime.setText(mContext.getResources().getString(com.syrevel.rpsdk.R.string.yesterday_spacing));
            } else {
                String substring = detail.getAddDate().substring(11, 16);
                viewHolder.tvTime.setText(substring);
            }

            // Unlisted codes such as 3 or 6 get empty text, so a recycled row drops its old label.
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
                default:
                    viewHolder.tvState.setText("");
                    break;
            }

            if (mIntPosition == position) {
                viewHolder.ivChoose.setImageResource(mIntImgResourceIdChoose);
            } else {
                viewHolder.ivChoose.setImageResource(mIntImgResourceIdUnChoose);
            }

            final Holder finalViewHolder = viewHolder;
            // Tapping the chosen row's icon clears the selection, and tapping another row's icon
            // moves the selection there. For example, with row 2 chosen, tapping row 0 sets 0 and
            // tapping it again sets -1. notifyDataSetChanged then rebinds the rows, so each icon
            // ends up set from the new mIntPosition in getView.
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

            // Passes the record id to the detail activity under the "mtnIssueDetail" extra.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent =new Intent(getContext(), MaintainApplyDetailsActivity.class);
                    intent.putExtra("mtnIssueDetail", detail.getId());
                    getContext().startActivity(intent);
                }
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
     * close comes from the close icon, and save comes from the sure button with the chosen record
     * and its index.
     */
    public interface CallBack {
        void close();

        void save(MTNRepairIssueDetail item, int intPosition);
    }

    /** Called when the dialog is saved with no former repair chosen. */
    public interface OtherOperation {
        void doSomeOperation();
    }

    /**
     * Adapts OtherOperation to CallBack. close does nothing, and save calls doSomeOperation only
     * when no row was chosen, so a chosen record is not passed on.
     */
    public SelectRepairDialog(Context context, int themeResId, List<MTNRepairIssueDetail> items, List<View.OnClickListener> onClickListener, MTNRepairIssueDetail item, int intImgResourceIdChoose, int intImgResourceIdUnChoose, OtherOperation otherOperation) {
        this(context, themeResId, items, onClickListener, item, intImgResourceIdChoose, intImgResourceIdUnChoose, new CallBack() {
            @Override
            public void close() {
            }

            @Override
            public void save(MTNRepairIssueDetail chosen, int intPosition) {
                if (chosen == null) {
                    otherOperation.doSomeOperation();
                }
            }
        });
    }
}
