/*
 * Keeps a floating section title in step with a RecyclerView's scrolling. On each a(...) pass it
 * binds to the parent's adapter and finds the nearest header-typed item at or before the first
 * visible item. It then makes the StickyHeadContainer show that position and reports through
 * StickyHeaderListener either a push-out offset or that the title should hide. Any change to the
 * adapter's data resets the container through a registered observer.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.motherdictionary;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 右侧列表分类标题的悬浮效果
 */
public class StickyHeadDecoration extends RecyclerView.ItemDecoration {

    /**
     * Optional. While it is null, offsets and hide events are not reported.
     */
    private StickyHeaderListener stickyListener;
    /**
     * 悬浮标题的容器
     */
    private StickyHeadContainer container;
    /**
     * 当前标题的position
     */
    private int headerPosition;
    /**
     * 第一个可见的item的position
     */
    private int firstVisiblePosition;
    /**
     * The last adapter seen on the parent, compared by identity to detect a swap.
     */
    private RecyclerView.Adapter adapter;
    /**
     * 瀑布流布局时，保存每一列可见item的位置的数组
     */
    private int[] spanPositions;
    /**
     * 是否可见，
     */
    private boolean stickyVisible = true;
    /**
     * 头部布局索引，用于处理一个RecyclerView，多个Item类型的粘性头部动画。
     */
    private int headerType;

    /**
     * headerType must equal the view type that the adapter reports for title rows, or no title is
     * ever found.
     */
    public StickyHeadDecoration(StickyHeadContainer container, int headerType) {
        this.container = container;
        this.headerType = headerType;
    }

    public void setStickyListener(StickyHeaderListener stickyListener) {
        this.stickyListener = stickyListener;
    }

    @Override
    public void a(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.a(c, parent, state);
        // Runs first so the adapter is picked up on the first pass and after a swap.
        // headerPosition then drops back to -1, so no stale title from the old data is shown.
        registerAdapterObserver(parent);
        if (adapter == null) return;
        updateHeaderPosition(parent);
        // If the list is scrolled above the first header, the scan finds nothing and
        // headerPosition keeps an older value. For example, a first visible position of 0 and a
        // kept headerPosition of 2 fails the check, so the title hides.
        if (stickyVisible && firstVisiblePosition >= headerPosition && headerPosition != -1) {
            // 取悬浮标题正下方的子View
            View header = parent.findChildViewUnder(c.getWidth() / 2, container.getChildHeight() + 0.01f);
            container.updateHeader(headerPosition);
            // 下一个标题顶到悬浮标题时，计算推出的偏移量
            int dy = isHeaderView(parent, header) && header.getTop() > 0 ? header.getTop() - container.getChildHeight() : 0;

            if (stickyListener != null) {
                stickyListener.onHeaderOffset(dy);
            }
        } else {
            if (stickyListener != null) {
                stickyListener.onHeaderHidden();
            }
        }
    }

    /**
     * 设置显示Sticky View
     */
    public void setStickyVisible(boolean visible) {
        // Turning visibility back on only lets the next pass update and offset the title again.
        // The container's visibility is not restored here.
        stickyVisible = visible;
        if (!stickyVisible) {
            container.setVisibility(View.INVISIBLE);
        }
    }

    private void updateHeaderPosition(RecyclerView parent) {
        // A negative result means there is no header at or before the first visible item, and
        // headerPosition keeps its previous value.
        firstVisiblePosition = findFirstVisiblePosition(parent.getLayoutManager());
        int pos = findHeaderPositionBefore(firstVisiblePosition);
        if (pos < 0) return;
        if (headerPosition != pos) {
            headerPosition = pos;
        }
    }

    private int findHeaderPositionBefore(int itemPosition) {
        // Scans backwards from itemPosition, itemPosition included. With types header, content,
        // header, content at positions 0 to 3, a start of 3 returns 2. If no header is found, the
        // result is -1.
        int pos = -1;
        while (itemPosition >= 0) {
            if (isHeaderType(adapter.getItemViewType(itemPosition))) {
                pos = itemPosition;
                break;
            }
            itemPosition--;
        }
        return pos;
    }

    private boolean isHeaderType(int itemViewType) {
        return headerType == itemViewType;
    }

    /**
     * 获取第一个可见的position
     */
    private int findFirstVisiblePosition(RecyclerView.LayoutManager manager) {
        // GridLayoutManager is tested first because it is a LinearLayoutManager subclass. A
        // staggered layout uses the smallest entry of the array filled by a(...), so [5, 3] gives
        // 3. Any other manager yields 0.
        int firstVisiblePosition = 0;
        if (manager instanceof GridLayoutManager) {

            firstVisiblePosition = ((GridLayoutManager) manager).m();
        } else if (manager instanceof LinearLayoutManager) {
            firstVisiblePosition = ((LinearLayoutManager) manager).m();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) manager;
            spanPositions = new int[layoutManager.d()];
            layoutManager.a(spanPositions);
            int min = Integer.MAX_VALUE;
            //获取最小position,即第一个可显示出来的Position
            for (int position : spanPositions) {
                min = Math.min(position, min);
            }
            firstVisiblePosition = min;
        }
        return firstVisiblePosition;
    }

    /**
     * 获取最后一个显示的Position
     */
    private int findLastVisiblePosition(RecyclerView.LayoutManager manager) {
        int pos = 0;
        if (manager instanceof GridLayoutManager) {
            pos = ((GridLayoutManager) manager).n();
        } else if (manager instanceof LinearLayoutManager) {
            pos = ((LinearLayoutManager) manager).n();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) manager;
            spanPositions = new int[layoutManager.d()];
            layoutManager.b(spanPositions);
            int max = Integer.MAX_VALUE;
            for (int position : spanPositions) {
                max = Math.min(position, max);
            }
            pos = max;
        }
        return pos;
    }

    /**
     * 当列表内容发生改变时，需要重新刷新列表数据。
     */
    private void registerAdapterObserver(RecyclerView parent) {
        //添加Adapter的变化监听
        if (adapter != parent.getAdapter()) {
            // A new adapter gets its own observer, and headerPosition is reset so the next scan
            // starts fresh.
            adapter = parent.getAdapter();
            headerPosition = -1;
            // Every callback, whatever its range or payload, simply resets the container.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    refreshContainer();
                }

                @Override
                public void a(int positionStart, int itemCount) {
                    refreshContainer();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    refreshContainer();
                }

                @Override
                public void b(int positionStart, int itemCount) {
                    refreshContainer();
                }

                @Override
                public void c(int positionStart, int itemCount) {
                    refreshContainer();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    refreshContainer();
                }
            });
        }
    }

    /**
     * 数据发生变化时刷新悬浮标题
     */
    private void refreshContainer() {
        container.reset();
    }


    private boolean isHeaderView(RecyclerView parent, View header) {
        int pos = parent.getChildAdapterPosition(header);
        // -1 means the view has no adapter position, and such a view is treated as not a header.
        if (pos == -1) return false;
        return isHeaderType(adapter.getItemViewType(pos));
    }
}
