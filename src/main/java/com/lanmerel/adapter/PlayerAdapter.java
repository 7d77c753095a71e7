/*
 * Lists players, each row showing a name with its server IP, in one of two modes set by the
 * constructor used. With a check-change listener, the rows carry check boxes that write the
 * checked flag back into each ImmClientBean. With edit/delete and click listeners, the boxes are
 * hidden, a tap reports the bean, and a long press opens an edit-and-delete popup at the touch
 * point. The adapter passes all listeners to every holder, and bind picks the mode by whether the
 * check-change listener is null.
 */
package com.lanmerel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.syrevel.retailplus.R;
import com.lanmerel.bean.ImmClientBean;
import com.lanmerel.widget.EditAndDeletePopwin;

import java.util.List;

public class PlayerAdapter extends RecyclerView.Adapter<PlayerAdapter.PlayerViewHolder> {

    private List<ImmClientBean> list;
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    private EditAndDeletePopwin.OnEditAndDeleteListener onEditAndDeleteListener;
    private OnItemClickListener onItemClickListener;

    /**
     * Check-box mode: the edit/delete and click listeners stay null, and bind does not use them in
     * this mode.
     */
    public PlayerAdapter(List<ImmClientBean> list, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.list = list;
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * Edit mode: leaving the check-change listener null is what makes bind hide the check box. The
     * click listener is called directly on a tap, so it must be non-null.
     */
    public PlayerAdapter(List<ImmClientBean> list, EditAndDeletePopwin.OnEditAndDeleteListener onEditAndDeleteListener, OnItemClickListener onItemClickListener) {
        this.list = list;
        this.onEditAndDeleteListener = onEditAndDeleteListener;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public PlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return PlayerViewHolder.create(parent, onCheckedChangeListener, onEditAndDeleteListener, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(PlayerViewHolder holder, int position) {
        holder.bind(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void onClick(ImmClientBean bean);
    }

    static class PlayerViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private CheckBox checkBox;
        private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
        private EditAndDeletePopwin.OnEditAndDeleteListener onEditAndDeleteListener;
        private OnItemClickListener onItemClickListener;
        /**
         * Raw screen coordinates of the latest touch on the row; both are zero until the first
         * touch.
         */
        private int x, y;

        static PlayerViewHolder create(ViewGroup parent, CompoundButton.OnCheckedChangeListener onCheckedChangeListener, EditAndDeletePopwin.OnEditAndDeleteListener onEditAndDeleteListener, OnItemClickListener onItemClickListener) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_player_list, parent, false);
            return new PlayerViewHolder(itemView, onCheckedChangeListener, onEditAndDeleteListener, onItemClickListener);
        }

        private PlayerViewHolder(View itemView, CompoundButton.OnCheckedChangeListener onCheckedChangeListener, EditAndDeletePopwin.OnEditAndDeleteListener onEditAndDeleteListener, OnItemClickListener onItemClickListener) {
            super(itemView);
            this.onCheckedChangeListener = onCheckedChangeListener;
            this.onEditAndDeleteListener = onEditAndDeleteListener;
            this.onItemClickListener = onItemClickListener;
            tvName = itemView.findViewById(R.id.tv_name);
            checkBox = itemView.findViewById(R.id.check_box);

            // remember the touch position so the popup can be shown there
            itemView.setOnTouchListener((v, event) -> {
                x = (int) event.getRawX();
                y = (int) event.getRawY();
                // Returning false leaves the touch unconsumed, so the row's click and long-click
                // listeners still fire after the position is stored.
                return false;
            });
        }

        void bind(ImmClientBean bean) {
            // For a bean named Hall whose server IP is s, the row reads Hall(s).
            tvName.setText(String.format("%s(%s)", bean.getName(), bean.getServer_ip()));

            if (onCheckedChangeListener == null) {
                checkBox.setVisibility(View.GONE);
                itemView.setOnLongClickListener(v -> {
                    // The position is read when the long press happens, so the popup gets the
                    // row's current adapter position. Returning true stops a click from following
                    // the long press.
                    EditAndDeletePopwin dialog = new EditAndDeletePopwin(v.getContext(), getAdapterPosition(), onEditAndDeleteListener);
                    dialog.show(v, x, y);
                    return true;
                });

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onClick(bean);
                    }
                });
            } else {
                checkBox.setVisibility(View.VISIBLE);
                // detach the listener of a recycled view before restoring the state
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(bean.isChecked());
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    // The bean is updated before the outside listener runs, so that listener sees
                    // the new flag and a later rebind restores it from the bean.
                    bean.setChecked(isChecked);
                    onCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
                });
                // Tapping the row toggles the box, which runs the listener above just as a direct
                // tap on the box would.
                itemView.setOnClickListener(v -> checkBox.setChecked(!checkBox.isChecked()));
            }
        }
    }
}
