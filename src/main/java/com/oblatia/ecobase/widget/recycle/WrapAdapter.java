/*
 * Builds one list out of three parts: header views first, then the wrapped adapter's rows, then
 * footer views. Positions are translated by subtracting the header count. Headers and footers get
 * their own view types, built straight from their stored views. A change in the wrapped adapter is
 * relayed as a full refresh. attachRecyclerView must be called after the grid layout manager is
 * set.
 */
package com.oblatia.ecobase.widget.recycle;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the header views, then the rows of the adapter it wraps, then the footer views (while they are
 * visible). In a grid, headers and footers fill a row, and so does each row that the
 * OnAdjustSpanSizeListener names. The wrapped adapter's changes are passed on as a whole.
 */
public class WrapAdapter<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Told when a header view is bound, with its position among the headers. */
    public interface OnHeaderBindListener {
        void onBindHeaderView(RecyclerView.ViewHolder holder, int position);
    }

    /** Says which rows of the wrapped adapter fill a whole row of a grid. */
    public interface OnAdjustSpanSizeListener {
        boolean isFullSpan(int position);
    }

    /**
     * Header i gets type MIN_VALUE + i and footer i gets MIN_VALUE + 1000 + i. The wrapped
     * adapter's types must stay outside these ranges, and there must be fewer than 1000 headers,
     * or onCreateViewHolder will pick the wrong view.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1000;

    private final T adapter;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private boolean footerVisible = true;
    private OnHeaderBindListener onHeaderBindListener;
    private OnAdjustSpanSizeListener onAdjustSpanSizeListener;

    public WrapAdapter(T adapter) {
        this.adapter = adapter;
        // Here the wrapped positions are offset by the header count, so a range event could not be
        // passed on with the same numbers. Every event becomes a full refresh instead.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public T getAdapter() {
        return adapter;
    }

    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    public void removeFooterViews() {
        footers.clear();
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    /**
     * Hiding footers only drops them from the count; the views stay stored for when they are shown
     * again.
     */
    public int getFooterCount() {
        return footerVisible ? footers.size() : 0;
    }

    public void setFooterVisible(boolean visible) {
        footerVisible = visible;
        notifyDataSetChanged();
    }

    public void setOnHeaderBindListener(OnHeaderBindListener listener) {
        this.onHeaderBindListener = listener;
    }

    public void setOnAdjustSpanSizeListener(OnAdjustSpanSizeListener listener) {
        this.onAdjustSpanSizeListener = listener;
    }

    /** Lets the grid of recyclerView give headers, footers and the full-span rows a whole row. */
    public void attachRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager grid = (GridLayoutManager) manager;
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // This lookup replaces any the grid had, so rows of the wrapped adapter take
                // exactly 1 span unless isFullSpan says otherwise. Example: 2 headers, 10 rows,
                // spanCount 2. Positions 0 and 1 (index -2 and -1) and position 12 (index 10, a
                // footer) take 2 spans; position 5 (index 3) takes 1.
                int index = position - headers.size();
                boolean full = index < 0 || index >= adapter.getItemCount()
                        || (onAdjustSpanSizeListener != null && onAdjustSpanSizeListener.isFullSpan(index));
                return full ? grid.getSpanCount() : 1;
            }
        });
    }

    @Override
    public int getItemCount() {
        return headers.size() + adapter.getItemCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 2 headers and 10 rows: position 1 gives TYPE_HEADER + 1, and position 13
        // gives index 11, so TYPE_FOOTER + 1.
        int index = position - headers.size();
        if (index < 0) {
            return TYPE_HEADER + position;
        }
        if (index >= adapter.getItemCount()) {
            return TYPE_FOOTER + index - adapter.getItemCount();
        }
        return adapter.getItemViewType(index);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
            // Each header has a type of its own, so its single view is never handed to a holder of
            // another header.
            return new ViewHolder(headers.get(viewType - TYPE_HEADER));
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footers.size()) {
            return new ViewHolder(footers.get(viewType - TYPE_FOOTER));
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footers are not bound. For a header, position is already its index among the headers,
        // because headers come first.
        int index = position - headers.size();
        if (index < 0) {
            if (onHeaderBindListener != null) {
                onHeaderBindListener.onBindHeaderView(holder, position);
            }
        } else if (index < adapter.getItemCount()) {
            // The wrapped adapter gets its own index, with the headers subtracted.
            adapter.onBindViewHolder(holder, index);
        }
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
