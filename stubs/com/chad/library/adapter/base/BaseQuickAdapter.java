// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), not served by any registry: list adapter over the caller's own list, with one header row, one footer row, an empty view, row clicks and expandable rows.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.entity.IExpandable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    // View types of the rows the adapter adds around the data rows.
    private static final int HEADER_VIEW = 0x111;
    private static final int FOOTER_VIEW = 0x333;
    private static final int EMPTY_VIEW = 0x555;

    protected Context mContext;
    protected List<T> mData;
    private int layoutResId;
    private RecyclerView recyclerView;
    // All header views share one row at the top, all footer views one row at the bottom.
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private FrameLayout emptyLayout;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** The adapter shows and changes data itself, not a copy. */
    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.layoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    /** Layout of a data row of the given view type. */
    int layoutIdFor(int viewType) {
        return layoutResId;
    }

    /** View type of the data row at data position. */
    int itemTypeAt(int dataPosition) {
        return 0;
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.mContext = recyclerView.getContext();
        recyclerView.setAdapter(this);
    }

    public void openLoadAnimation() {
        // Row animations are left out.
    }

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /**
     * Refreshes every row, where the library notifies only the inserted range; the rows shown end
     * up the same, but without insert animations.
     */
    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    /** Removes the row at data position (header row not counted). */
    public void remove(int position) {
        mData.remove(position);
        if (showsEmptyView()) {
            notifyDataSetChanged();
            return;
        }
        int adapterPosition = position + headerCount();
        notifyItemRemoved(adapterPosition);
        notifyItemRangeChanged(adapterPosition, mData.size() - position);
    }

    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = newStripLayout(header.getContext());
        }
        headerLayout.addView(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = newStripLayout(footer.getContext());
        }
        footerLayout.addView(footer);
        notifyDataSetChanged();
    }

    /** Inflates into the bound RecyclerView, so bindToRecyclerView must come first. */
    public void setEmptyView(int layoutResId) {
        if (recyclerView == null) {
            throw new IllegalStateException("bindToRecyclerView must be called before setEmptyView(int)");
        }
        setEmptyView(LayoutInflater.from(recyclerView.getContext()).inflate(layoutResId, recyclerView, false));
    }

    /** Shown instead of all rows, header and footer included, while the data is empty. */
    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            ViewGroup.LayoutParams emptyLp = emptyView.getLayoutParams();
            if (emptyLp != null) {
                lp.width = emptyLp.width;
                lp.height = emptyLp.height;
            }
            emptyLayout.setLayoutParams(lp);
        }
        emptyLayout.removeAllViews();
        emptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    /**
     * Shows the sub rows of the expandable row at adapter position right below it.
     * Returns how many rows were added.
     */
    public int expand(int position, boolean animate, boolean shouldNotify) {
        int dataPosition = position - headerCount();
        IExpandable expandable = expandableAt(dataPosition);
        if (expandable == null) {
            return 0;
        }
        int added = 0;
        if (!expandable.isExpanded()) {
            List<?> subItems = expandable.getSubItems();
            if (subItems != null && !subItems.isEmpty()) {
                @SuppressWarnings("unchecked")
                List<T> rows = (List<T>) subItems;
                // Only the direct sub rows go in. The library also reinserts the rows of sub rows
                // that are still marked expanded, but collapse here clears that mark on every row
                // it removes, so nested rows always come back folded.
                mData.addAll(dataPosition + 1, rows);
                added = rows.size();
            }
            expandable.setExpanded(true);
        }
        if (shouldNotify) {
            if (animate) {
                notifyItemChanged(position);
                notifyItemRangeInserted(position + 1, added);
            } else {
                notifyDataSetChanged();
            }
        }
        return added;
    }

    /**
     * Hides the rows below the expandable row at adapter position that belong to it (sub rows,
     * and theirs). Returns how many rows were removed.
     */
    public int collapse(int position, boolean animate, boolean shouldNotify) {
        int dataPosition = position - headerCount();
        IExpandable expandable = expandableAt(dataPosition);
        if (expandable == null) {
            return 0;
        }
        int removed = 0;
        if (expandable.isExpanded()) {
            while (dataPosition + 1 < mData.size() && isDescendant(expandable, mData.get(dataPosition + 1))) {
                Object row = mData.remove(dataPosition + 1);
                if (row instanceof IExpandable) {
                    ((IExpandable) row).setExpanded(false);
                }
                removed++;
            }
        }
        expandable.setExpanded(false);
        if (shouldNotify) {
            if (animate) {
                notifyItemChanged(position);
                notifyItemRangeRemoved(position + 1, removed);
            } else {
                notifyDataSetChanged();
            }
        }
        return removed;
    }

    @Override
    public int getItemCount() {
        if (showsEmptyView()) {
            return 1;
        }
        // No load-more row is counted: the library adds one at the end while load more is enabled,
        // and this stub has no load-more support.
        return headerCount() + mData.size() + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmptyView()) {
            return EMPTY_VIEW;
        }
        int headers = headerCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int dataPosition = position - headers;
        if (dataPosition < mData.size()) {
            return itemTypeAt(dataPosition);
        }
        return FOOTER_VIEW;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == EMPTY_VIEW && emptyLayout != null) {
            return newHolder(emptyLayout);
        }
        if (viewType == HEADER_VIEW && headerLayout != null) {
            return newHolder(headerLayout);
        }
        if (viewType == FOOTER_VIEW && footerLayout != null) {
            return newHolder(footerLayout);
        }
        View row = LayoutInflater.from(mContext).inflate(layoutIdFor(viewType), parent, false);
        final K holder = newHolder(row);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int dataPosition = holder.getLayoutPosition() - headerCount();
                if (onItemClickListener != null && dataPosition >= 0) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, dataPosition);
                }
            }
        });
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int dataPosition = holder.getLayoutPosition() - headerCount();
                return onItemLongClickListener != null && dataPosition >= 0
                        && onItemLongClickListener.onItemLongClick(BaseQuickAdapter.this, v, dataPosition);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (showsEmptyView()) {
            return;
        }
        int dataPosition = position - headerCount();
        if (dataPosition >= 0 && dataPosition < mData.size()) {
            convert(holder, mData.get(dataPosition));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext();
    }

    private int headerCount() {
        return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0;
    }

    private int footerCount() {
        return footerLayout != null && footerLayout.getChildCount() > 0 ? 1 : 0;
    }

    /**
     * Header and footer always hide while the empty view shows, because the library's
     * setHeaderAndEmpty and setHeaderFooterEmpty, which can keep them visible, have no counterpart
     * here.
     */
    private boolean showsEmptyView() {
        return emptyLayout != null && emptyLayout.getChildCount() > 0 && mData.isEmpty();
    }

    private IExpandable expandableAt(int dataPosition) {
        if (dataPosition < 0 || dataPosition >= mData.size()) {
            return null;
        }
        Object row = mData.get(dataPosition);
        return row instanceof IExpandable ? (IExpandable) row : null;
    }

    private static boolean isDescendant(IExpandable parent, Object row) {
        List<?> subItems = parent.getSubItems();
        if (subItems == null) {
            return false;
        }
        for (Object sub : subItems) {
            if (sub == row || (sub instanceof IExpandable && isDescendant((IExpandable) sub, row))) {
                return true;
            }
        }
        return false;
    }

    private static LinearLayout newStripLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /**
     * The library builds the adapter's own BaseViewHolder subclass for K by reflection. Here the
     * holder is always a plain BaseViewHolder, so an adapter declaring a subclass as K would get a
     * ClassCastException where the holder is used as that subclass.
     */
    @SuppressWarnings("unchecked")
    private K newHolder(View view) {
        // Every caller uses BaseViewHolder itself as K.
        return (K) new BaseViewHolder(view);
    }
}
