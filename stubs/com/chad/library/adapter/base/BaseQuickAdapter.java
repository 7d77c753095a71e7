// Stand-in for BRVAH 2.x (not served): a RecyclerView adapter that inflates one row layout,
// binds each item through convert(), and handles header rows, item/child clicks, paged
// loading at the end of the list and expandable items.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.IExpandable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * BRVAH makes header, footer, empty and load-more rows span the full width of a GridLayoutManager
 * or StaggeredGridLayoutManager; this stub sets no span, so in a grid each of those rows takes one
 * cell.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;

    private static final int LOAD_DEFAULT = 1;
    private static final int LOAD_LOADING = 2;
    private static final int LOAD_FAIL = 3;
    private static final int LOAD_END = 4;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private boolean mLoadMoreEnable = false;
    private int mLoadMoreStatus = LOAD_DEFAULT;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    // ---- data ----

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (mRequestLoadMoreListener != null) {
            mLoadMoreEnable = true;
        }
        mLoadMoreStatus = LOAD_DEFAULT;
        notifyDataSetChanged();
    }

    public void replaceData(Collection<? extends T> data) {
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        // BRVAH follows this with a full refresh when the list was empty before the add; this stub
        // only reports the inserted range, so RecyclerView is not told that the empty-view row is
        // gone.
        notifyItemRangeInserted(mData.size() - newData.size() + getHeaderLayoutCount(), newData.size());
    }

    // ---- header, footer and empty view ----

    private static LinearLayout newRowLayout(View child) {
        LinearLayout layout = new LinearLayout(child.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public int addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newRowLayout(header);
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
        return mHeaderLayout.getChildCount() - 1;
    }

    public void removeAllHeaderView() {
        if (getHeaderLayoutCount() == 0) {
            return;
        }
        mHeaderLayout.removeAllViews();
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newRowLayout(footer);
        }
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
        return mFooterLayout.getChildCount() - 1;
    }

    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    /** This view stands in place of the rows while there is no data. */
    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    private int getEmptyViewCount() {
        return mEmptyLayout == null || mEmptyLayout.getChildCount() == 0 || !mData.isEmpty() ? 0 : 1;
    }

    // ---- load more ----

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
        this.mRequestLoadMoreListener = requestLoadMoreListener;
        this.mLoadMoreEnable = true;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
        setOnLoadMoreListener(requestLoadMoreListener);
        // BRVAH only keeps this RecyclerView for later use; this stub also sets itself as that
        // RecyclerView's adapter when it has none.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(this);
        }
    }

    public boolean isLoadMoreEnable() {
        // BRVAH returns the enable flag itself; here the answer is also false while no load-more
        // listener is set or the data is empty.
        return getLoadMoreViewCount() == 1;
    }

    public void setEnableLoadMore(boolean enable) {
        int oldCount = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        int newCount = getLoadMoreViewCount();
        if (oldCount == 1 && newCount == 0) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else if (oldCount == 0 && newCount == 1) {
            mLoadMoreStatus = LOAD_DEFAULT;
            notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    public void loadMoreComplete() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoadMoreStatus = LOAD_DEFAULT;
        notifyItemChanged(getLoadMoreViewPosition());
    }

    public void loadMoreEnd() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoadMoreStatus = LOAD_END;
        notifyItemChanged(getLoadMoreViewPosition());
    }

    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoadMoreStatus = LOAD_FAIL;
        notifyItemChanged(getLoadMoreViewPosition());
    }

    private int getLoadMoreViewCount() {
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable || mData.isEmpty()) {
            return 0;
        }
        return 1;
    }

    private int getLoadMoreViewPosition() {
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    // ---- listeners ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public final OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    // ---- expandable items ----

    public int expand(int position) {
        return expand(position, true);
    }

    /** Shows the sub-items of the item at this adapter position (header counted). */
    @SuppressWarnings("unchecked")
    public int expand(int position, boolean animate) {
        int pos = position - getHeaderLayoutCount();
        T item = getItem(pos);
        if (!(item instanceof IExpandable)) {
            return 0;
        }
        IExpandable expandable = (IExpandable) item;
        if (expandable.isExpanded()) {
            return 0;
        }
        expandable.setExpanded(true);
        List<T> shown = new ArrayList<>();
        collectShown(expandable, shown);
        mData.addAll(pos + 1, shown);
        if (animate) {
            notifyItemChanged(position);
            notifyItemRangeInserted(position + 1, shown.size());
        } else {
            notifyDataSetChanged();
        }
        return shown.size();
    }

    public int collapse(int position) {
        return collapse(position, true);
    }

    /** Hides the sub-items (and theirs) of the item at this adapter position (header counted). */
    public int collapse(int position, boolean animate) {
        int pos = position - getHeaderLayoutCount();
        T item = getItem(pos);
        if (!(item instanceof IExpandable)) {
            return 0;
        }
        IExpandable expandable = (IExpandable) item;
        if (!expandable.isExpanded()) {
            return 0;
        }
        Map<Object, Boolean> descendants = new IdentityHashMap<>();
        collectAll(expandable, descendants);
        int count = 0;
        while (pos + 1 < mData.size() && descendants.containsKey(mData.get(pos + 1))) {
            mData.remove(pos + 1);
            count++;
        }
        expandable.setExpanded(false);
        if (animate) {
            notifyItemChanged(position);
            notifyItemRangeRemoved(position + 1, count);
        } else {
            notifyDataSetChanged();
        }
        return count;
    }

    /** Expands every expandable item, on every level. */
    public void expandAll() {
        for (int i = 0; i < mData.size(); i++) {
            T item = mData.get(i);
            if (item instanceof IExpandable && !((IExpandable) item).isExpanded()) {
                expand(i + getHeaderLayoutCount(), false);
            }
        }
    }

    /** The data position of the expandable item that holds this item, or -1. */
    public int getParentPosition(T item) {
        // BRVAH finds the parent by level: it returns a level-0 item's own position, and for
        // others the nearest earlier expandable with a lower getLevel(). This stub never calls
        // getLevel and instead takes the nearest earlier expandable whose sub-items contain the
        // item, so a top-level item gives -1 here.
        int position = mData.indexOf(item);
        for (int i = position - 1; i >= 0; i--) {
            T candidate = mData.get(i);
            if (candidate instanceof IExpandable) {
                List<?> subItems = ((IExpandable) candidate).getSubItems();
                if (subItems != null && subItems.contains(item)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    private void collectShown(IExpandable expandable, List<T> out) {
        List<?> subItems = expandable.getSubItems();
        if (subItems == null) {
            return;
        }
        for (Object sub : subItems) {
            out.add((T) sub);
            if (sub instanceof IExpandable && ((IExpandable) sub).isExpanded()) {
                collectShown((IExpandable) sub, out);
            }
        }
    }

    private void collectAll(IExpandable expandable, Map<Object, Boolean> out) {
        List<?> subItems = expandable.getSubItems();
        if (subItems == null) {
            return;
        }
        for (Object sub : subItems) {
            out.put(sub, Boolean.TRUE);
            if (sub instanceof IExpandable) {
                collectAll((IExpandable) sub, out);
            }
        }
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        // While the empty view shows, BRVAH counts only that row by default, and headers and
        // footers join it only after setHeaderAndEmpty or setHeaderFooterEmpty; this stub always
        // counts the header and footer rows around it.
        return getHeaderLayoutCount() + mData.size() + getEmptyViewCount() + getFooterLayoutCount()
                + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderLayoutCount();
        if (position < headerCount) {
            return HEADER_VIEW;
        }
        int adjPosition = position - headerCount;
        if (adjPosition < mData.size()) {
            return getDefItemViewType(adjPosition);
        }
        adjPosition -= mData.size();
        if (adjPosition < getEmptyViewCount()) {
            return EMPTY_VIEW;
        }
        adjPosition -= getEmptyViewCount();
        if (adjPosition < getFooterLayoutCount()) {
            return FOOTER_VIEW;
        }
        return LOADING_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        this.mContext = parent.getContext();
        this.mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW || viewType == EMPTY_VIEW) {
            View view = viewType == HEADER_VIEW ? mHeaderLayout : viewType == FOOTER_VIEW ? mFooterLayout : mEmptyLayout;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            holder = createBaseViewHolder(view);
        } else if (viewType == LOADING_VIEW) {
            // BRVAH builds this row from its LoadMoreView layout (SimpleLoadMoreView unless
            // setLoadMoreView is used); this stub builds a plain TextView with fixed English
            // texts.
            TextView loadMoreView = new TextView(mContext);
            loadMoreView.setGravity(Gravity.CENTER);
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            loadMoreView.setPadding(pad, pad, pad, pad);
            loadMoreView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            loadMoreView.setOnClickListener(v -> {
                if (mLoadMoreStatus == LOAD_FAIL) {
                    mLoadMoreStatus = LOAD_DEFAULT;
                    notifyItemChanged(getLoadMoreViewPosition());
                }
            });
            holder = createBaseViewHolder(loadMoreView);
        } else {
            holder = onCreateDefViewHolder(parent, viewType);
            bindViewClickListener(holder);
        }
        holder.setAdapter(this);
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(mLayoutInflater.inflate(layoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // BRVAH creates K by reflection, so a holder subclass gets its own type; this stub always
        // creates a plain BaseViewHolder, so an adapter whose K is a subclass gets a
        // ClassCastException once the holder is used as that subclass.
        return (K) new BaseViewHolder(view);
    }

    private void bindViewClickListener(final K holder) {
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getLayoutPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int position = holder.getLayoutPosition();
            return mOnItemLongClickListener != null && position != RecyclerView.NO_POSITION
                    && mOnItemLongClickListener.onItemLongClick(BaseQuickAdapter.this, v,
                    position - getHeaderLayoutCount());
        });
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW || viewType == EMPTY_VIEW) {
            return;
        }
        if (viewType == LOADING_VIEW) {
            bindLoadMoreView((TextView) holder.itemView);
            return;
        }
        // A row takes presses only when an item listener is set, so touches reach the views under it.
        holder.itemView.setClickable(mOnItemClickListener != null);
        holder.itemView.setLongClickable(mOnItemLongClickListener != null);
        convert(holder, getItem(position - getHeaderLayoutCount()));
    }

    private void bindLoadMoreView(TextView view) {
        switch (mLoadMoreStatus) {
            case LOAD_END:
                view.setText("No more data");
                break;
            case LOAD_FAIL:
                view.setText("Loading failed, tap to retry");
                break;
            default:
                view.setText("Loading…");
                if (mLoadMoreStatus == LOAD_DEFAULT && mRequestLoadMoreListener != null) {
                    mLoadMoreStatus = LOAD_LOADING;
                    view.post(() -> mRequestLoadMoreListener.onLoadMoreRequested());
                }
                break;
        }
    }
}
