/*
 * Shows a dialog with a list of strings that lets the user pick one entry, or toggle several
 * entries, and reports the choice through a listener interface. One of the show overloads loads
 * the items, the current selection and the listener, then shows the fragment. The inner adapter
 * reads mCurrentType to choose between the single and multiple selection state, and the two static
 * fields (index, contentGravity) are read by ItemViewHolder.bind to pick the colors and which text
 * view is visible. In single mode a click reports the item and closes the dialog; in multiple mode
 * each click toggles the row and reports the joined names while the dialog stays open.
 */
package com.syrevel.retailplus.kpidataentry;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrevel.retailplus.R;
import com.syrevel.util.PxAndDip;

import java.util.ArrayList;
import java.util.List;

public class KpiSettingListDialog extends DialogFragment {
    public static final String TAG = KpiSettingListDialog.class.getSimpleName();
    /**
     * The two modes decide which selection field, selectPosition or selectPositions, and which
     * listener the adapter and click handler use.
     */
    private final int TYPE_MULTIPLE = 0, TYPE_SINGLE = 1;
    private int mCurrentType = TYPE_SINGLE;
    private OnItemClickSingleListener onItemClickSingleListener;
    private OnItemClickMultipleListener onItemClickMultipleListener;
    private List<String> list = new ArrayList<>();
    /**
     * Positions are kept as decimal strings such as "3", so contains and remove compare strings,
     * never list indexes.
     */
    private List<String> selectPositions = new ArrayList<>();
    private int selectPosition;
    /**
     * Static, so it is shared by every instance; the last newInstance call sets the color scheme
     * for any rows bound after it.
     */
    private static int index = -1;
    /**
     * Static like index; a nonzero value makes rows show tv_name2 instead of tvName.
     */
    private static int contentGravity = 0;
    private RecyclerView.Adapter adapter = new RecyclerView.Adapter() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return ItemViewHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ItemViewHolder) {
                boolean isSelected;
                if (mCurrentType == TYPE_SINGLE) {
                    // In single mode exactly one row matches, or none if selectPosition is outside
                    // the list, for example -1.
                    isSelected = selectPosition == position;
                } else {
                    isSelected = selectPositions.contains(position + "");
                }
                ItemViewHolder holder1 = (ItemViewHolder) holder;
                holder1.bind(list.get(position), isSelected);
                //最后一个不用显示下划线
                if (position == list.size() - 1) {
                    holder1.line_view.setVisibility(View.GONE);
                } else {
                    holder1.line_view.setVisibility(View.VISIBLE);
                }
                holder.itemView.setOnClickListener(view -> {
                    if (mCurrentType == TYPE_SINGLE) {
                        // getAdapterPosition is read at click time, so it gives the row's current
                        // position rather than the one captured at bind time.
                        selectPosition = holder.getAdapterPosition();
                        // Without a single listener the click only updates selectPosition; the
                        // list is not redrawn and the dialog stays open.
                        if (onItemClickSingleListener != null) {
                            onItemClickSingleListener.onClick(list.get(selectPosition), selectPosition);
                            notifyDataSetChanged();
                            dismiss();
                        }
                    } else {
                        int selectedPosition = holder.getAdapterPosition();
                        //再点击同一个
                        if (selectPositions.contains(selectedPosition + "")) {
                            // Passing a String calls remove(Object), which drops the matching
                            // entry rather than the element at that index.
                            selectPositions.remove(selectedPosition + "");
                        } else {
                            selectPositions.add(selectedPosition + "");
                        }
                        if (onItemClickMultipleListener != null) {
                            StringBuilder names = new StringBuilder();
                            // Names follow the order of selection: with list [A,B,C] and
                            // selectPositions ["2"], clicking row 0 gives ["2","0"] and "C,A".
                            for (int i = 0; i < selectPositions.size(); i++) {
                                if (i != 0) {
                                    names.append(",");
                                }
                                names.append(list.get(Integer.parseInt(selectPositions.get(i))));
                            }
                            // When the last selected row is cleared, the listener gets the
                            // all-store-type label instead of an empty string.
                            if (TextUtils.isEmpty(names)) {
                                names.append(getString(R.string.kpi_all_store_type));
                            }
                            onItemClickMultipleListener.onClick(names.toString(), selectPositions);
                        }
                        notifyDataSetChanged();
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    };

    /**
     * 建议调用newInstance方法实例化
     */
    public KpiSettingListDialog() {
    }

    public static KpiSettingListDialog newInstance() {
        // Resets the shared static index to -1, which selects the purple scheme in bind.
        KpiSettingListDialog.index = -1;
        return new KpiSettingListDialog();
    }

    public static KpiSettingListDialog newInstance(int index) {
        // Sets the shared static index: 0 selects orange, and any value other than -1 or 0 selects
        // green.
        KpiSettingListDialog.index = index;
        return new KpiSettingListDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog85p);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_kpi_setting, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 1px top gap above every row except the first, so rows are separated and
                // nothing appears above the top row.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.set(0, 1, 0, 0);
                }
            }
        });
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // More than six items fixes the list at 300dp so it scrolls inside the dialog; for
        // example, seven items scroll and six wrap to their own height.
        if (list.size() > 6) {
            layoutParams.height = PxAndDip.dipTopx(getActivity(), 300);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }


        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }

    public void show(final FragmentManager fm, List<String> list, final int selectPosition, final OnItemClickSingleListener onItemClickSingleListener) {
        mCurrentType = TYPE_SINGLE;
        this.onItemClickSingleListener = onItemClickSingleListener;
        // The items are copied into this dialog's own list before show, so onCreateView sizes the
        // list from the new entries.
        this.list.clear();
        this.list.addAll(list);
        this.selectPosition = selectPosition;
        // This overload resets the shared gravity to 0, so rows use tvName.
        contentGravity = 0;
        // show only schedules the fragment transaction, so the view and adapter binding happen
        // later, after these fields are set.
        show(fm, TAG);
        adapter.notifyDataSetChanged();
    }

    public void show(final FragmentManager fm, List<String> list, final int selectPosition, int contentGravity, final OnItemClickSingleListener onItemClickSingleListener) {
        mCurrentType = TYPE_SINGLE;
        this.onItemClickSingleListener = onItemClickSingleListener;
        this.list.clear();
        this.list.addAll(list);
        this.selectPosition = selectPosition;
        KpiSettingListDialog.contentGravity = contentGravity;
        show(fm, TAG);
        adapter.notifyDataSetChanged();
    }


    public void show(final FragmentManager fm, List<String> list, final List<String> selectPositions, final OnItemClickMultipleListener onItemClickListener) {
        mCurrentType = TYPE_MULTIPLE;
        this.onItemClickMultipleListener = onItemClickListener;
        this.list.clear();
        this.list.addAll(list);
        // The caller's list is stored by reference, so toggling rows adds to and removes from that
        // same list.
        this.selectPositions = selectPositions;
        contentGravity = 0;
        show(fm, TAG);
        adapter.notifyDataSetChanged();
    }

    public void show(final FragmentManager fm, List<String> list, final List<String> selectPositions, int contentGravity, final OnItemClickMultipleListener onItemClickListener) {
        mCurrentType = TYPE_MULTIPLE;
        this.onItemClickMultipleListener = onItemClickListener;
        this.list.clear();
        this.list.addAll(list);
        this.selectPositions = selectPositions;
        KpiSettingListDialog.contentGravity = contentGravity;
        show(fm, TAG);
        adapter.notifyDataSetChanged();
    }


    static class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set by each create call and then used by bind to load the color state lists.
         */
        private static Context context;
        private TextView tvName, tv_name2;
        private ImageView ivSelect;
        private View line_view;

        public static ItemViewHolder create(ViewGroup parent) {
            context = parent.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.item_kip_setting_list, parent, false);
            return new ItemViewHolder(view);
        }

        public ItemViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            tv_name2 = view.findViewById(R.id.tv_name2);
            ivSelect = view.findViewById(R.id.iv_select);
            line_view = view.findViewById(R.id.line_view);
        }

        public void bind(String name, boolean isSelected) {
            ivSelect.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            tvName.setText(name);
            tvName.setSelected(isSelected);
            tv_name2.setText(name);
            tv_name2.setSelected(isSelected);
            // tvName and tv_name2 always get the same text and selected state; only their
            // visibility changes with contentGravity.
            if (contentGravity != 0) {
                tvName.setVisibility(View.GONE);
                tv_name2.setVisibility(View.VISIBLE);
            } else {
                tvName.setVisibility(View.VISIBLE);
                tv_name2.setVisibility(View.GONE);
            }
            // The color state lists use the selected flag set above, so selected rows take the
            // highlight color of the chosen scheme.
            if (index == -1) {
                tvName.setTextColor(context.getResources().getColorStateList(R.color
                        .selector_color_black_purple));
                tv_name2.setTextColor(context.getResources().getColorStateList(R.color
                        .selector_color_black_purple));
                ivSelect.setImageResource(R.drawable.icon_bm_purpleright);
            } else {
                if (index == 0) {
                    tvName.setTextColor(context.getResources().getColorStateList(R.color.selector_color_orange));
                    tv_name2.setTextColor(context.getResources().getColorStateList(R.color.selector_color_orange));
                    ivSelect.setImageResource(R.drawable.icon_bm_orange);
                } else {
                    tvName.setTextColor(context.getResources().getColorStateList(R.color
                            .selector_color_black_green));
                    tv_name2.setTextColor(context.getResources().getColorStateList(R.color
                            .selector_color_black_green));
                    ivSelect.setImageResource(R.drawable.icon_all_green);
                }
            }
        }
    }

    public interface OnItemClickSingleListener {
        /**
         * Receives the clicked item's text and its adapter position.
         */
        void onClick(String value, int position);
    }

    public interface OnItemClickMultipleListener {
        /**
         * Receives the comma-joined names, or the all-store-type label when nothing is selected,
         * together with the selected positions as strings.
         */
        void onClick(String names, List<String> selectPositions);
    }
}
