/*
 * A RecyclerView that shows header views before, and an optional footer after, the items of the
 * adapter given to setAdapter. It calls a listener when scrolling stops near the end. setAdapter
 * wraps the given adapter in WrapperAdapter, which orders positions as headers, inner items, then
 * the footer. dataObserver relays the inner adapter's change events to the wrapper with positions
 * shifted by the header count. isLoading is set when onLoadMore is called and cleared by
 * loadMoreComplete or setNoMore. Until then no further load request is made. The footer is read
 * when setAdapter builds the wrapper, so setFooterView must come before it.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * @className XRecyclerView
 * @desc 支持header,footer,girdview
 */
public class XRecyclerView extends RecyclerView {

    private static final int DEFAULT_STYLE = 0;

    /**
     * Negative types mark special rows. -5 is the first header, and later headers take -5 minus
     * their position (-6, -7, …), so they never reach -3, the footer type.
     */
    private static final int TYPE_HEADER = -5;
    private static final int TYPE_HEADER_LIST = -4;
    private static final int TYPE_FOOTER = -3;
    /**
     * Shared with the wrapper by reference, and list order is header order. Headers added after
     * setAdapter appear in the list, but no change is notified here.
     */
    private ArrayList<View> headerViews = new ArrayList<>();
    private RecyclerView.Adapter wrapperAdapter;
    private RecyclerView.Adapter originalAdapter;
    private View footerView;
    /**
     * How many items before the last may be the last visible one and still trigger loading. 0
     * means the very last position must be visible.
     */
    private int loadMoreThreshold = 0;
    private boolean isLoading = false;
    private OnLoadMoreListener loadMoreListener;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, DEFAULT_STYLE);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        originalAdapter = adapter;
        wrapperAdapter = new WrapperAdapter(headerViews, footerView, adapter);
        super.setAdapter(wrapperAdapter);
        // Forwards the inner adapter's change events to the wrapper, shifted by the header count.
        if (originalAdapter != null) {
            originalAdapter.registerAdapterDataObserver(dataObserver);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Loading is only checked when scrolling comes to rest, and never while a load is pending.
        if (state == RecyclerView.SCROLL_STATE_IDLE && loadMoreListener != null && !isLoading) {
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            int lastVisibleItemPosition;
            if (layoutManager instanceof GridLayoutManager) {
                lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // Each span reports its own last visible position, and the largest of these
                // counts.
                int[] into = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(into);
                lastVisibleItemPosition = findMax(into);
            } else {
                // Any other layout manager must be a LinearLayoutManager, or this cast throws.
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
            // Counts include headers and footer. With 2 headers, 20 items, a footer and threshold
            // 2, itemCount is 23, and loading starts once position 20 or later is visible. The
            // last check means a list that fits on screen never loads.
            if (layoutManager.getChildCount() > 0
                    && lastVisibleItemPosition >= layoutManager.getItemCount() - 1 - loadMoreThreshold
                    && layoutManager.getItemCount() > layoutManager.getChildCount()) {
                // Set before calling the listener, so idle states during the load do nothing until
                // loadMoreComplete or setNoMore clears it.
                isLoading = true;
                if (footerView instanceof LoadingMoreFooter) {
                    ((LoadingMoreFooter) footerView).setState(0);
                } else if (footerView != null) {
                    // A listener without a footer view has no footer to show here, as in
                    // loadMoreComplete and setNoMore.
                    footerView.setVisibility(View.VISIBLE);
                }
                loadMoreListener.onLoadMore();
            }
        }
    }

    public void loadMoreComplete() {
        isLoading = false;
        if (footerView instanceof LoadingMoreFooter) {
            ((LoadingMoreFooter) footerView).setState(1);
        } else if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
    }

    public void setLoadMoreThreshold(int loadMoreThreshold) {
        this.loadMoreThreshold = loadMoreThreshold;
    }

    public void setNoMore() {
        // Clears isLoading just as loadMoreComplete does, and differs only in the footer handling.
        isLoading = false;
        if (footerView instanceof LoadingMoreFooter) {
            ((LoadingMoreFooter) footerView).setState(2);
        } else if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the largest span position: [7, 9, 8] gives 9.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Registered on the inner adapter by setAdapter and unregistered when the wrapper detaches.
     * Range events add headerViews.size() as it is when each event arrives.
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapperAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapperAdapter.notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // RecyclerView reports moves one item at a time, so itemCount is 1 and a single
            // shifted notifyItemMoved covers it.
            wrapperAdapter.notifyItemMoved(fromPosition + headerViews.size(), toPosition + headerViews.size());
        }
    };

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Lays out positions as headers, inner items, then the footer. It answers header and footer
     * rows itself and passes every other position to the inner adapter, less the header count.
     */
    private class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<View> headers;
        private View footer;
        private Adapter innerAdapter;
        /**
         * Starts at 1 because header 0 has its own type. Not read: each header after the first has
         * its own view type, TYPE_HEADER minus its position.
         */
        private int headerStart = 1;

        public WrapperAdapter(ArrayList<View> headers, View footer, Adapter adapter) {
            this.innerAdapter = adapter;
            this.headers = headers;
            this.footer = footer;
        }

        /**
         * Positions 0 to headers.size() - 1. With no headers, nothing is a header.
         */
        public boolean isHeader(int position) {
            return position >= 0 && position < headers.size();
        }

        /**
         * With a footer, only the last position matches. Without one, getFooterCount is 0 and the
         * range is empty. With 23 rows and a footer, only 22 matches.
         */
        public boolean isFooterPosition(int position) {
            return position < getItemCount() && position >= getItemCount() - getFooterCount();
        }

        public boolean isFirstHeader(int position) {
            return position == 0 && position < headers.size();
        }

        public int getHeaderCount() {
            return headers.size();
        }

        public int getFooterCount() {
            return footer == null ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each header type maps back to a single header view, so every header gets a holder of
            // its own that is never shared.
            if (viewType == TYPE_HEADER) {
                return new SpecialViewHolder(headers.get(0));
            } else if (viewType < TYPE_HEADER) {
                // Header views other than the first each have their own view type, from which
                // their position is read back.
                return new SpecialViewHolder(headers.get(TYPE_HEADER - viewType));
            } else if (viewType == TYPE_FOOTER) {
                return new SpecialViewHolder(footer);
            } else {
                // Any type not matched above belongs to the inner adapter and is created there.
                return innerAdapter.onCreateViewHolder(parent, viewType);
            }
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // In a staggered grid, headers and the footer are stretched across every column when
            // they attach.
            if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                if (isHeader(holder.getLayoutPosition()) || isFooterPosition(holder.getLayoutPosition())) {
                    ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
                }
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Header views come ready-made and are never bound.
            if (isHeader(position)) {
                return;
            }
            int adjPosition = position - getHeaderCount();
            // The footer gives adjPosition equal to the inner count and so is skipped. With 2
            // headers and 20 items, the footer at 22 gives 20.
            if (innerAdapter == null || adjPosition >= innerAdapter.getItemCount()) {
                //do nothing
            } else {
                innerAdapter.onBindViewHolder(holder, adjPosition);
            }
        }

        @Override
        public int getItemCount() {
            if (innerAdapter != null) {
                // Headers plus footer plus inner items. A null inner adapter leaves just the
                // special rows.
                return getHeaderCount() + getFooterCount() + innerAdapter.getItemCount();
            } else {
                return getHeaderCount() + getFooterCount();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // A distinct type per header means RecyclerView recycles each header holder only for
            // the same header.
            if (isFirstHeader(position)) {
                return TYPE_HEADER;
            } else if (isHeader(position)) {
                return TYPE_HEADER - position;
            } else if (isFooterPosition(position)) {
                return TYPE_FOOTER;
            } else {
                int adjPosition = position - getHeaderCount();
                if (innerAdapter == null || adjPosition >= innerAdapter.getItemCount()) {
                    return 0;
                }
                return innerAdapter.getItemViewType(adjPosition);
            }
        }

        @Override
        public long getItemId(int position) {
            // Headers, footer and positions without an inner item get -1, RecyclerView's NO_ID.
            if (innerAdapter != null && position >= getHeaderCount()) {
                int adjPosition = position - getHeaderCount();
                if (adjPosition < innerAdapter.getItemCount()) {
                    return innerAdapter.getItemId(adjPosition);
                }
            }
            return -1;
        }

        /**
         * Observers are registered on this wrapper, so RecyclerView hears of inner changes through
         * dataObserver with positions shifted by the header count.
         */
        @Override
        public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            super.unregisterAdapterDataObserver(observer);
        }

        @Override
        public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            super.registerAdapterDataObserver(observer);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
            // Stops relaying inner changes once the wrapper leaves its RecyclerView.
            if (innerAdapter != null) {
                innerAdapter.unregisterAdapterDataObserver(dataObserver);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Only applies if a GridLayoutManager is set before the adapter attaches. Any earlier
            // lookup is replaced, so inner items always take one column. With 3 columns and one
            // header, position 0 spans 3.
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (isHeader(position) || isFooterPosition(position)) ? gridManager.getSpanCount() : 1;
                    }
                });
            }
        }

        /**
         * A bare holder for header and footer views. Nothing is bound to it.
         */
        private class SpecialViewHolder extends RecyclerView.ViewHolder {

            public SpecialViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
