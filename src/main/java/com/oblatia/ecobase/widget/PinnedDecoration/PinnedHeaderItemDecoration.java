/*
 * Reserves space for divider drawables around RecyclerView items, draws those dividers, and draws
 * a copy of the nearest header item pinned at the top of the list. getItemOffsets attaches the
 * adapter, registers a data observer and loads the divider. onDraw calls updateHeader to bind and
 * lay out the header view, clips the canvas below it and draws dividers. onDrawOver then draws the
 * header using the clipRect and headerDrawOffset that onDraw left in shared fields, so both passes
 * rely on onDraw running first in each frame. Any adapter change clears the header so it is
 * rebuilt, and touches on the header go through an OnItemTouchListener that is inserted at the
 * front of the list's listeners.
 */
package com.oblatia.ecobase.widget.PinnedDecoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.ecobase.R;
import com.oblatia.ecobase.widget.PinnedDecoration.callback.OnHeaderClickListener;
import com.oblatia.ecobase.widget.PinnedDecoration.callback.OnItemTouchListener;
import com.oblatia.ecobase.widget.PinnedDecoration.helper.DividerHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * The stickyEnabled flag, stored as enabled, only gates divider offsets and divider drawing;
 * header pinning and clipping run whenever paused is false.
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {

    private OnHeaderClickListener headerClickListener;
    private Drawable divider;
    private int dividerResId;
    private boolean clickableHeaders;
    /**
     * Item view types treated as headers; an empty array means no item is a header, so nothing is
     * pinned.
     */
    private int[] headerTypes;
    /**
     * The one header type whose view holder is cached and reused, and the only type that
     * customHeaderView can stand in for.
     */
    private int headerTypeValue;
    private View headerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView recyclerView;
    private OnItemTouchListener touchListener;
    /**
     * Adapter position of the header now pinned, or -1 when none has been built yet or after
     * resetHeader.
     */
    private int currentHeaderPosition = -1;
    private int marginLeft, marginTop, marginRight, marginBottom;
    private int paddingLeft, paddingTop;
    private int headerTop, headerLeft, headerRight, headerBottom;
    private boolean enabled;
    private int[] headerViewIds;
    private View customHeaderView;
    /**
     * Vertical shift applied to the pinned header, zero or negative, set in onDraw and read in
     * onDrawOver and by the touch listener.
     */
    private int headerDrawOffset;
    /**
     * Canvas clip bounds captured in onDraw and reused in onDrawOver, so it is only current after
     * onDraw has run in the same frame.
     */
    private Rect clipRect;
    private boolean paused;
    private RecyclerView.AdapterDataObserver dataObserver;
    

    private RecyclerView.ViewHolder cachedHolder;
    
    private int firstVisiblePosition;

    /**
     * Subtracted from the header's adapter position before it is passed to the touch listener.
     */
    private int headerOffset;

    /**
     * Collects options for the private constructor; fields left unset default to null, zero or
     * false, so without setStickyEnabled(true) no dividers are added.
     */
    public static class Builder {

        private OnHeaderClickListener headerClickListener;
        private int dividerResId;
        private boolean clickableHeaders;
        private int[] headerViewIds;
        private boolean stickyEnabled;
        private int[] headerTypes;
        private int headerTypeValue;

        public Builder(int... headerTypes) {
            this.headerTypes = headerTypes;
        }

        public Builder setHeaderClickListener(OnHeaderClickListener headerClickListener) {
            this.headerClickListener = headerClickListener;
            return this;
        }

        public Builder setDividerResId(int dividerResId) {
            this.dividerResId = dividerResId;
            return this;
        }

        public Builder setClickableHeaders(boolean clickableHeaders) {
            this.clickableHeaders = clickableHeaders;
            return this;
        }

        public Builder setHeaderViewIds(int... headerViewIds) {
            this.headerViewIds = headerViewIds;
            return this;
        }

        public Builder setStickyEnabled(boolean stickyEnabled) {
            this.stickyEnabled = stickyEnabled;
            return this;
        }

        public Builder setHeaderTypeValue(int headerTypeValue) {
            this.headerTypeValue = headerTypeValue;
            return this;
        }

        public PinnedHeaderItemDecoration build() {

            return new PinnedHeaderItemDecoration(this);
        }
    }

    private PinnedHeaderItemDecoration(Builder builder) {
        enabled = builder.stickyEnabled;
        headerClickListener = builder.headerClickListener;
        dividerResId = builder.dividerResId;
        headerViewIds = builder.headerViewIds;
        clickableHeaders = builder.clickableHeaders;
        headerTypes = builder.headerTypes;
        headerTypeValue = builder.headerTypeValue;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Runs before the enabled check so the adapter and its observer are wired even when
        // dividers are off; updateHeader and drawDividers return early until an adapter is stored
        // here.
        attachAdapter(parent);
        if (!enabled) {
            return;
        }
        // Loaded once on first use from the given resource, or from the default divider drawable
        // when dividerResId is 0.
        if (divider == null) {
            divider = ContextCompat.getDrawable(parent.getContext(), 0 != dividerResId ? dividerResId : R.drawable.divider);
        }
        // GridLayoutManager extends LinearLayoutManager, so it must be tested first or grids would
        // get the plain list offsets.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            if (!isStickyItem(parent, view)) {
                int spanCount = getSpanCount3( parent);
                // Non-header cells always get right and bottom space, plus left space at the start
                // of a row; with 3 spans and a header at 4, position 8 has offset 8-5=3, 3%3==0,
                // so it gets both sides.
                if (isRowStart(parent, parent.getChildAdapterPosition(view), spanCount)) {
                    outRect.set(divider.getIntrinsicWidth(), 0,
                            divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
                } else {
                    outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
                }
            } else {
                // Header items span the row, so they only get space for a bottom divider.
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            }
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            if (isStickyItem(parent, view)) {
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            } else if (((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() == 0) {
                outRect.set(divider.getIntrinsicWidth(), 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Refreshes firstVisiblePosition and, when the header position changed, rebinds the header
        // before any clipping decision.
        updateHeader(parent);
        // When no header exists at or before the first visible item, currentHeaderPosition keeps
        // an older, larger value, this test fails and no header is pinned.
        if (!paused && headerView != null && firstVisiblePosition >= currentHeaderPosition) {
            clipRect = c.getClipBounds();
            // Bottom of the header in its laid-out coordinates, headerTop plus height.
            int offsetY = headerView.getTop() + headerView.getHeight();
            // Probes one pixel below the pinned header at the list's horizontal centre to see
            // whether the next header has reached it.
            View viewUnder = parent.findChildViewUnder(c.getWidth() / 2, offsetY + 1);
            if (isStickyItem(parent, viewUnder)) {
                // Pushes the pinned header up by the amount the next header intrudes; with no
                // padding or margin, height 100 and the next header's top at 60, the offset is
                // 60-100=-40.
                headerDrawOffset = viewUnder.getTop() - (paddingTop + headerView.getHeight() + marginTop);
                // The clip is left on the canvas, so drawing that follows on it in this pass,
                // including the dividers below, starts at the top of the incoming header or just
                // below the pinned one.
                clipRect.top = viewUnder.getTop();
            } else {
                headerDrawOffset = 0;
                clipRect.top = paddingTop + headerView.getHeight();
            }
            c.clipRect(clipRect);
        }

        if (enabled) {
            drawDividers(c, parent);
        }
    }

    private void drawDividers(Canvas c, RecyclerView parent) {
        if (null == adapter) {
            return;
        }
        // Keeps dividers inside the list's padded content area.
        c.clipRect(parent.getPaddingLeft(), parent.getPaddingTop(),
                parent.getWidth() - parent.getPaddingRight(), parent.getHeight() - parent.getPaddingBottom());
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int childCount = parent.getChildCount();
            int spanCount = getSpanCount3( parent);
            View child;
            int adapterPosition;
            RecyclerView.LayoutParams params;
            for (int i = 0; i < childCount; i++) {
                child = parent.getChildAt(i);
                params = (RecyclerView.LayoutParams) child.getLayoutParams();
                adapterPosition = parent.getChildAdapterPosition(child);
                if (isStickyItem(parent, child)) {
                    DividerHelper.drawFullWidthBottom(c, divider, child, params);
                } else {
                    // Only the first cell of a row draws a left divider, matching the extra left
                    // offset reserved in getItemOffsets.
                    if (isRowStart(parent, adapterPosition, spanCount)) {
                        DividerHelper.drawLeft(c, divider, child, params);
                    }
                    DividerHelper.drawRight(c, divider, child, params);
                    DividerHelper.drawBottom(c, divider, child, params);
                }
            }
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Every child in a plain list gets a full-width bottom divider, headers included.
                DividerHelper.drawFullWidthBottom(c, divider, child, params);
            }
        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            int childCount = parent.getChildCount();
            View child;
            RecyclerView.LayoutParams params;
            for (int i = 0; i < childCount; i++) {
                child = parent.getChildAt(i);
                params = (RecyclerView.LayoutParams) child.getLayoutParams();
                if (isStickyItem(parent, child)) {
                    DividerHelper.drawFullWidthBottom(c, divider, child, params);
                } else {
                    // Every non-header staggered child draws left, right and bottom dividers,
                    // whatever its span index.
                    DividerHelper.drawLeft(c, divider, child, params);
                    DividerHelper.drawRight(c, divider, child, params);
                    DividerHelper.drawBottom(c, divider, child, params);
                }
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Same test as in onDraw, so clipRect and headerDrawOffset come from this frame's onDraw.
        if (!paused && headerView != null && firstVisiblePosition >= currentHeaderPosition) {
            c.save();
            // Keeps the listener's hit area in step with the header as it slides up.
            touchListener.setOffsetY(headerDrawOffset);
            clipRect.top = paddingTop + marginTop;
            // UNION re-opens the band from the header's top, which onDraw clipped away, so the
            // header can be drawn there.
            c.clipRect(clipRect, Region.Op.UNION);
            // headerView.draw paints at the canvas origin, so the canvas is moved to the header's
            // left and top plus the slide offset.
            c.translate(paddingLeft + marginLeft, headerDrawOffset + paddingTop + marginTop);
            headerView.draw(c);
            c.restore();
        } else if (touchListener != null) {
            // When no header is drawn the listener still gets an offset, so it does not keep the
            // last drawn header's value.
            touchListener.setOffsetY(-1000);
        }
    }

    private boolean isStickyItem(RecyclerView parent, View child) {
        // Children without an adapter position, such as those being removed, are never treated as
        // headers.
        int adapterPosition = parent.getChildAdapterPosition(child);
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return false;
        }
        int type = adapter.getItemViewType(adapterPosition);
        return isHeaderType( type);
    }

    private void updateHeader(RecyclerView parent) {
        if (null == adapter) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        firstVisiblePosition = findFirstVisiblePosition(layoutManager);
        // Searches backward from the first visible item; an empty list gives -1, so the loop is
        // skipped and NO_POSITION comes back.
        int headerPosition = findHeaderPosition( firstVisiblePosition);
        // Binding happens only when the header changes, not on every frame; a negative result
        // keeps the previous header.
        if (headerPosition >= 0 && currentHeaderPosition != headerPosition) {
            currentHeaderPosition = headerPosition;
            int type = adapter.getItemViewType(currentHeaderPosition);
            RecyclerView.ViewHolder holder;
            // Only headerTypeValue reuses a cached holder; other header types get a new holder
            // each time the header changes.
            if (type == headerTypeValue) {
                if (cachedHolder == null) {
                    holder = adapter.createViewHolder(parent, type);
                    adapter.bindViewHolder(holder, currentHeaderPosition);
                    cachedHolder = holder;
                } else {
                    adapter.bindViewHolder(cachedHolder, currentHeaderPosition);
                    holder = cachedHolder;
                }
            } else {
                holder = adapter.createViewHolder(parent, type);
                adapter.bindViewHolder(holder, currentHeaderPosition);
            }
            // The custom view replaces only headerTypeValue headers, and the holder is still bound
            // for them.
            if (headerTypeValue == type && null != customHeaderView) {
                headerView = customHeaderView;
            } else {
                headerView = holder.itemView;
            }
            ViewGroup.LayoutParams params = headerView.getLayoutParams();
            if (null == params) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                headerView.setLayoutParams(params);
            }
            // params.height is read as a measure spec; a fixed height such as 120 has mode
            // UNSPECIFIED and size 120, which becomes EXACTLY 120 below.
            int mode = View.MeasureSpec.getMode(params.height);
            int height = View.MeasureSpec.getSize(params.height);
            if (mode == View.MeasureSpec.UNSPECIFIED) {
                mode = View.MeasureSpec.EXACTLY;
            }
            paddingLeft = parent.getPaddingLeft();
            int paddingRight = parent.getPaddingRight();
            paddingTop = parent.getPaddingTop();
            int paddingBottom = parent.getPaddingBottom();
            // Without margin params the margin fields keep their earlier values, zero at first.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
                marginLeft = marginParams.leftMargin;
                marginTop = marginParams.topMargin;
                marginRight = marginParams.rightMargin;
                marginBottom = marginParams.bottomMargin;
            }
            // Caps the header at the list's inner height.
            height = Math.min(height, parent.getHeight() - paddingTop - paddingBottom);
            // Width is exact; a 1080-pixel list with no padding and 16-pixel side margins gives
            // 1080-32=1048.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - paddingLeft - paddingRight - marginLeft - marginRight, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(height, mode);
            headerView.measure(widthSpec, heightSpec);

            // These coordinates give headerView.getTop() in onDraw and the area the header is
            // drawn in.
            headerLeft = paddingLeft + marginLeft;
            headerRight = headerLeft + headerView.getMeasuredWidth();
            headerTop = paddingTop + marginTop;
            headerBottom = headerTop + headerView.getMeasuredHeight();
            headerView.layout(headerLeft, headerTop, headerRight, headerBottom);

            // Created once, the first time a header is built, and kept for the life of the
            // decoration.
            if (touchListener == null) {
                touchListener = new OnItemTouchListener(parent.getContext());
                // Put the listener first so the pinned header receives touches before the list items
                try {
                    // getDeclaredField only looks at the exact runtime class, so for a subclass of
                    // RecyclerView the field is not found and the fallback below is used.
                    Field field = parent.getClass().getDeclaredField("mOnItemTouchListeners");
                    field.setAccessible(true);
                    ((ArrayList) (field.get(parent))).add(0, touchListener);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                    // The fallback appends the listener after any already registered, so they see
                    // touches first.
                    parent.addOnItemTouchListener(touchListener);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    parent.addOnItemTouchListener(touchListener);
                }

                if (null != headerClickListener) {
                    touchListener.setHeaderClickListener(headerClickListener);
                    touchListener.setClickableHeaders(clickableHeaders);
                }
                touchListener.addClickView(-1, headerView);
            }

            // Each header change registers the new header view and its listed child views that are
            // visible at bind time, so clicks go to the current header's views.
            if (null != headerClickListener) {
                touchListener.addClickView(-1, headerView);
                if (null != headerClickListener && null != headerViewIds && headerViewIds.length > 0) {
                    for (int headerViewId : headerViewIds) {
                        View view = headerView.findViewById(headerViewId);
                        if (null != view && view.getVisibility() == View.VISIBLE) {
                            touchListener.addClickView(headerViewId, view);
                        }
                    }
                }
                // With a header at adapter position 5 and headerOffset 1, the listener gets 4.
                touchListener.setHeaderPosition(currentHeaderPosition - headerOffset);
            }
        }
    }

    /**
     * Picked up only when the header position next changes or the header is reset, since
     * updateHeader chooses the view only then.
     */
    public void setCustomHeaderView(View headerView) {
        this.customHeaderView = headerView;
    }

    public int getHeaderOffset() {
        return headerOffset;
    }

    public void setHeaderOffset(int headerOffset) {
        this.headerOffset = headerOffset;
    }

    private int findHeaderPosition(int startPosition) {
        // Inclusive backward scan; with headers at 0 and 7, a start of 12 returns 7 and a start of
        // 6 returns 0.
        for (int i = startPosition; i >= 0; i--) {
            int type = adapter.getItemViewType(i);
            if (isHeaderType( type)) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    private boolean isHeaderType(int type) {
        for (int headerType : headerTypes) {
            if (headerType == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Falls back to 0 for other layout managers; for staggered grids takes the smallest
     * first-visible position over all spans, so [4, 2, 5] gives 2.
     */
    private int findFirstVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        int position = 0;
        if (layoutManager instanceof GridLayoutManager) {
            position = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] into = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findFirstVisibleItemPositions(into);
            int min = Integer.MAX_VALUE;
            for (int value : into) {
                min = Math.min(value, min);
            }
            position = min;
        }
        return position;
    }

    private void attachAdapter(RecyclerView parent) {
        // Kept so setPaused can request a redraw.
        if (recyclerView != parent) {
            this.recyclerView = parent;
        }
        RecyclerView.Adapter newAdapter = parent.getAdapter();
        // On an adapter switch the old observer is removed and the header cleared so no view bound
        // by the old adapter stays pinned.
        if (this.adapter != newAdapter) {
            if (this.adapter != null && dataObserver != null) {
                this.adapter.unregisterAdapterDataObserver(dataObserver);
            }
            this.headerView = null;
            this.currentHeaderPosition = RecyclerView.NO_POSITION;
            this.adapter = newAdapter;
            // Every change callback clears the header, so the next onDraw rebinds it even if its
            // position is unchanged.
            dataObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    resetHeader();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    super.onItemRangeChanged(positionStart, itemCount);
                    resetHeader();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    super.onItemRangeChanged(positionStart, itemCount, payload);
                    resetHeader();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                    resetHeader();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    super.onItemRangeRemoved(positionStart, itemCount);
                    resetHeader();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                    resetHeader();
                }
            };
            this.adapter.registerAdapterDataObserver(dataObserver);
        }
    }

    private void resetHeader() {
        // NO_POSITION makes the position check in updateHeader succeed next time, and a null
        // headerView stops header drawing until then.
        currentHeaderPosition = RecyclerView.NO_POSITION;
        headerView = null;
    }

    /**
     * Counts cells from the header at or before the position; items before the first header give
     * headerPosition -1 and are never a row start.
     */
    private boolean isRowStart( RecyclerView parent, int adapterPosition, int spanCount) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int headerPosition = findHeaderPosition(adapterPosition);
            int firstItemOffset = adapterPosition - (headerPosition + 1);
            if (headerPosition >= 0 && firstItemOffset % spanCount == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns -1 for managers other than grid or staggered grid; it is only called in grid
     * branches.
     */
    private int getSpanCount3(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int spanCount = -1;
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    public View getHeaderView() {
        return headerView;
    }

    public int getCurrentHeaderPosition() {
        return currentHeaderPosition;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Invalidating the decorations shows or hides the pinned header at once; dividers are still
     * drawn while paused.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        if (recyclerView != null) {
            recyclerView.invalidateItemDecorations();
        }
    }
}
