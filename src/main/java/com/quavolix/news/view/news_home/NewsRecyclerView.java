/*
 * Wraps the adapter set on it so that header views come before its rows and footer views after
 * them, all in one vertical list. Adding or removing a header or footer refreshes the whole
 * wrapper, and the wrapper forwards the inner adapter's change notices with each position moved
 * down by the header count. Headers and footers get fixed view types of their own and are never
 * bound, so the views added are shown as they are. setAdapter must be called for any rows to show;
 * until then getCount is 0.
 */
package com.quavolix.news.view.news_home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The news feed's list: a vertical RecyclerView that shows header views above the adapter's rows
 * and footer views below them, as a ListView does. Positions it reports (first and last visible)
 * count the headers; getCount is the number of the adapter's own rows.
 */
public class NewsRecyclerView extends RecyclerView {
    /**
     * View types for headers are TYPE_HEADER plus the header's index and for footers TYPE_FOOTER
     * plus its index, so the inner adapter's own types must stay outside both ranges or its rows
     * are taken for a header or footer.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 10000;

    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private WrapperAdapter wrapperAdapter;

    public NewsRecyclerView(Context context) {
        this(context, null);
    }

    public NewsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The visible-position getters below work only with a LinearLayoutManager and return -1
        // under any other manager.
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void addHeaderView(View view) {
        if (view != null && !headers.contains(view)) {
            headers.add(view);
            // A full refresh, because each added header shifts every row below it.
            notifyWrapper();
        }
    }

    public void removeHeaderView(View view) {
        if (headers.remove(view)) {
            notifyWrapper();
        }
    }

    public void addFooterView(View view) {
        if (view != null && !footers.contains(view)) {
            footers.add(view);
            notifyWrapper();
        }
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unhooks the old adapter first, so its later changes no longer reach the list.
        if (wrapperAdapter != null && wrapperAdapter.inner != null) {
            wrapperAdapter.inner.unregisterAdapterDataObserver(wrapperAdapter.observer);
        }
        wrapperAdapter = adapter == null ? null : new WrapperAdapter(adapter);
        super.setAdapter(wrapperAdapter);
    }

    /** The adapter the list shows, headers and footers included. */
    public Adapter getWrapperAdapter() {
        // With no adapter set, this returns a new, empty wrapper that is not the one attached to
        // the list.
        return wrapperAdapter != null ? wrapperAdapter : new WrapperAdapter(null);
    }

    /** The rows of the adapter that was set, headers and footers left out. */
    public int getCount() {
        return wrapperAdapter == null || wrapperAdapter.inner == null ? 0 : wrapperAdapter.inner.getItemCount();
    }

    public int getItemCount() {
        // Unlike the wrapper's count, this leaves headers and footers out.
        return getCount();
    }

    public int getFirstVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        return manager instanceof LinearLayoutManager ? ((LinearLayoutManager) manager).findFirstVisibleItemPosition() : -1;
    }

    public int getFirstVisibleItem() {
        return getFirstVisiblePosition();
    }

    public int getLastVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        return manager instanceof LinearLayoutManager ? ((LinearLayoutManager) manager).findLastVisibleItemPosition() : -1;
    }

    /** How far the list has scrolled from its top, in pixels. */
    public int getScrollOffsetY() {
        return computeVerticalScrollOffset();
    }

    public int getScrollOffset() {
        return getScrollOffsetY();
    }

    private void notifyWrapper() {
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    private class WrapperAdapter extends Adapter<ViewHolder> {
        final Adapter inner;
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Each ranged notice is moved down by the current header count; a move becomes a
                // full refresh rather than a shifted move.
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        };

        WrapperAdapter(Adapter inner) {
            this.inner = inner;
            if (inner != null) {
                inner.registerAdapterDataObserver(observer);
            }
        }

        private int innerCount() {
            return inner == null ? 0 : inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return headers.size() + innerCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            // With 2 headers, 5 rows and 1 footer, position 1 gives TYPE_HEADER + 1, position 3
            // gives the inner type of row 1, and position 7 gives pos 5 and so TYPE_FOOTER + 0.
            if (position < headers.size()) {
                return TYPE_HEADER + position;
            }
            int pos = position - headers.size();
            if (pos < innerCount()) {
                return inner.getItemViewType(pos);
            }
            return TYPE_FOOTER + pos - innerCount();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
                // Header holders are never pooled, because each header has just one view, which
                // cannot sit in two holders.
                getRecycledViewPool().setMaxRecycledViews(viewType, 0);
                return holderOf(headers.get(viewType - TYPE_HEADER));
            }
            if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footers.size()) {
                return holderOf(footers.get(viewType - TYPE_FOOTER));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int pos = position - headers.size();
            // Header and footer positions fall outside 0..innerCount and are skipped.
            if (pos >= 0 && pos < innerCount()) {
                inner.onBindViewHolder(holder, pos);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            if (inner != null) {
                inner.onAttachedToRecyclerView(recyclerView);
            }
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            if (inner != null) {
                inner.onDetachedFromRecyclerView(recyclerView);
            }
        }

        private ViewHolder holderOf(View view) {
            // A view can have only one parent, so it is taken out of its old one before the list
            // adds it.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return new ViewHolder(view) {
            };
        }
    }
}
