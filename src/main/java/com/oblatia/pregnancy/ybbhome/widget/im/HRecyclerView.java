/*
 * Horizontal carousel list. The view installs its own horizontal LinearLayoutManager and a
 * LinearSnapHelper, and wraps whatever adapter it is given in an adapter that adds a blank
 * placeholder at each end, sized so the first and last real items can snap to the center. While
 * the list scrolls, the items around the snapped one are scaled by their distance from the center.
 * A Handler owned by the view debounces scroll-state changes into onPageSelected calls with the
 * real position, and repeats snap scrolls until a requested item is centered. Throughout, an
 * adapter position is the real position plus one.
 */
package com.oblatia.pregnancy.ybbhome.widget.im;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.support.v7.widget.LinearSnapHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.sdk.core.LogUtil;

import java.util.List;

public class HRecyclerView extends RecyclerView {
    private LinearLayoutManager layoutManager;
    private SnapHelper snapHelper;
    private OnPageChangeListener pageChangeListener;
    /**
     * Extra scale at the exact center. 0.3 makes the centered item 1.3 times its size, falling
     * linearly to 1 at a quarter of the view width away.
     */
    private float scaleFactor = 0.3f;
    /**
     * Field initializers run after super() and before the constructor body, so this handler and
     * scrollListener exist when setup() registers the listener. The handler is tied to the looper
     * of the thread that constructs the view.
     */
    ScrollHandler scrollHandler = new ScrollHandler();

    public HRecyclerView(Context context) {
        super(context);
        setup(context);
    }

    public HRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public HRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    /**
     * All constructors share this setup. The snap helper must be attached for the findSnapView and
     * calculateDistanceToFinalSnap calls below. The field layoutManager must be assigned before
     * setLayoutManager, because the override below installs that field and ignores its argument.
     */
    private void setup(Context context) {
        snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(this);
        layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);

        addOnScrollListener(scrollListener);
    }


    /**
     * Takes a real (unwrapped) position. A visible target is smooth-scrolled by its snap distance;
     * otherwise the list jumps so the target gets laid out. In both cases a delayed message 1 then
     * keeps correcting until the target is centered, since a jump alone does not center it.
     */
    public void scrollToPositionCentered(int position) {
        //位置 0 是占位项，所以实际条目要后移一位
        int destIndex = position + 1;
        if (destIndex >= layoutManager.findFirstVisibleItemPosition()
                && destIndex <= layoutManager.findLastVisibleItemPosition()) {
            View v = layoutManager.findViewByPosition(destIndex);
            if (v != null) {
                int[] dis = snapHelper.calculateDistanceToFinalSnap(layoutManager, layoutManager.findViewByPosition(destIndex));
                this.smoothScrollBy(dis[0], dis[1]);
            }
        } else {
            scrollToPosition(destIndex);
        }
        // Removing any pending message 1 first keeps a single correction loop running, aimed at
        // the latest target.
        scrollHandler.removeMessages(1);
        scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(1, destIndex), 100);
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        View centerView;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // findSnapView returns the view nearest the center; when there is no such view,
            // nothing is scaled.
            centerView = snapHelper.findSnapView(layoutManager);
            if (centerView == null) {
                return;
            }
            if (getWidth() <= 0) {
                return;
            }
            try {
                //标签里存的是真实位置，加一后即为居中条目在列表中的位置
                int centerViewPosition = (int) centerView.getTag(WrapperAdapter.PLACEHOLDER_TAG);
                // The tag holds real position r, so adapter positions r, r+1 and r+2 are the left
                // neighbour, the centered item and the right neighbour; only these three are
                // rescaled on each scroll. Any failure in the cast or in scaling lands in the
                // catch and ends this pass.
                scaleItem(layoutManager.findViewByPosition(centerViewPosition));
                scaleItem(layoutManager.findViewByPosition(centerViewPosition + 1));
                scaleItem(layoutManager.findViewByPosition(centerViewPosition + 2));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int dx) {
            super.onScrollStateChanged(recyclerView, dx);

            // Each state change restarts a 50 ms timer, so message 2 fires only once the state has
            // stopped changing.
            scrollHandler.removeMessages(2);
            scrollHandler.sendEmptyMessageDelayed(2, 50);
        }
    };

    class ScrollHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 carries the adapter position to center in obj; message 2 has no payload.
            switch (msg.what) {
                case 1:
                    //反复对齐，直到目标条目居中
                    int destIndex = (int) msg.obj;
                    // Target laid out: scroll by any remaining horizontal snap distance and check
                    // again in 100 ms; a zero distance ends the loop.
                    if (layoutManager.findViewByPosition(destIndex) != null) {
                        int[] dis = snapHelper.calculateDistanceToFinalSnap(layoutManager, layoutManager.findViewByPosition(destIndex));
                        if (dis != null && Math.abs(dis[0]) > 0) {
                            smoothScrollBy(dis[0], dis[1]);
                            scrollHandler.removeMessages(1);
                            scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(1, destIndex), 100);
                        } else {
                            scrollHandler.removeMessages(msg.what);
                        }
                    } else if (layoutManager.findLastVisibleItemPosition() != RecyclerView.NO_POSITION) {
                        scrollToPosition(destIndex);
                        scrollHandler.removeMessages(1);
                        scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(1, destIndex), 100);
                    }
                    break;
                case 2:
                    // Reports only when the list is idle, a listener is set and a snapped view
                    // exists. The value passed is the centered view's tag, which is the real
                    // position, or -1 when a placeholder is centered.
                    if (getScrollState() == SCROLL_STATE_IDLE && pageChangeListener != null
                            && snapHelper.findSnapView(layoutManager) != null) {
                        try {
                            int centerViewPosition = (int) snapHelper.findSnapView(layoutManager).getTag(WrapperAdapter.PLACEHOLDER_TAG);
                            pageChangeListener.onPageSelected(centerViewPosition);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    //首尾各加一个占位项，宽度使第一个和最后一个条目能够居中
    private class WrapperAdapter extends RecyclerView.Adapter {
        RecyclerView.Adapter wrappedAdapter;
        /**
         * The wrapped adapter must not use -1 as a view type, or onCreateViewHolder builds
         * placeholder holders for those rows.
         */
        private static final int PLACEHOLDER_TYPE = -1;
        /**
         * Tag key set on every item view: the real position for items, -1 for placeholders. The
         * scroll listener and the handler read it.
         */
        private static final int PLACEHOLDER_TAG = -1;

        private WrapperAdapter(RecyclerView.Adapter adapter) {
            wrappedAdapter = adapter;
            // Forwards the wrapped adapter's notifications with positions shifted by one past the
            // leading placeholder; moves and full changes rebind everything.
            wrappedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    WrapperAdapter.this.notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    WrapperAdapter.this.notifyItemRangeChanged(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    WrapperAdapter.this.notifyItemRangeChanged(positionStart + 1, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    WrapperAdapter.this.notifyItemRangeInserted(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    WrapperAdapter.this.notifyItemRangeRemoved(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    WrapperAdapter.this.notifyDataSetChanged();
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == PLACEHOLDER_TYPE) {
                // Placeholders are plain empty views; matchWidth sets their width at bind time.
                return new PlaceholderViewHolder(new View(getContext()));
            } else {
                return wrappedAdapter.onCreateViewHolder(parent, viewType);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The leading placeholder is sized against the first real item at adapter position 1,
            // only if that item is already laid out; otherwise it keeps its earlier size.
            if (position == 0) {
                View v = layoutManager.findViewByPosition(1);
                if (v != null) {
                    matchWidth(holder.itemView, v);
                }
                holder.itemView.setTag(PLACEHOLDER_TAG, -1);
            } else if (position == getItemCount() - 1) {
                // The trailing placeholder is sized against the last real item.
                View v = layoutManager.findViewByPosition(getItemCount() - 2);
                if (v != null) {
                    matchWidth(holder.itemView, v);
                }
                holder.itemView.setTag(PLACEHOLDER_TAG, -1);
            } else {
                // The tag and the wrapped adapter both receive the real position.
                holder.itemView.setTag(PLACEHOLDER_TAG, position - 1);
                wrappedAdapter.onBindViewHolder(holder, position - 1);

                // Binding adapter position 2 resizes the leading placeholder again against
                // position 1. This covers the case where position 1 was not laid out when position
                // 0 was bound.
                if (position - 2 == 0) {
                    View firstView = layoutManager.findViewByPosition(0);
                    if (firstView != null && layoutManager.findViewByPosition(1) != null) {
                        matchWidth(firstView, layoutManager.findViewByPosition(1));
                    }
                }
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,
                                     List payloads) {
            // Placeholders and payload-free updates go through super, which ends in the
            // two-argument bind above, so tags and widths get set. Only partial updates go
            // straight to the wrapped adapter, with the position shifted back by one and the tag
            // left as it is.
            if (getItemViewType(position) == PLACEHOLDER_TYPE) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                try {
                    if (payloads == null || payloads.isEmpty()) {
                        super.onBindViewHolder(holder, position, payloads);
                    } else {
                        wrappedAdapter.onBindViewHolder(holder, position - 1, payloads);
                    }
                } catch (Exception e) {
                    LogUtil.error("Fail to bind viewholder", e);
                }
            }
        }

        private void matchWidth(View placeHolder, View target) {
            // This gap lets the target's center reach the list's center: a 1080 px list and a 200
            // px item give 540 - 100 = 440 px. Both widths are measured values, so an unmeasured
            // view contributes 0.
            int spaceWidth = (HRecyclerView.this.getMeasuredWidth() / 2) - (target.getMeasuredWidth() / 2);
            // Existing params are edited in place and a relayout is requested; a fresh view gets
            // new params with wrap-content height.
            if (placeHolder.getLayoutParams() != null) {
                placeHolder.getLayoutParams().width = spaceWidth;
                placeHolder.requestLayout();
            } else {
                placeHolder.setLayoutParams(new RecyclerView.LayoutParams(spaceWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0 || position == getItemCount() - 1) {
                return PLACEHOLDER_TYPE;
            }
            // Real items get the wrapped adapter's type for the real position, and that type is
            // what onCreateViewHolder passes to the wrapped adapter.
            return wrappedAdapter.getItemViewType(position - 1);
        }

        @Override
        public int getItemCount() {
            // The two placeholders are always counted, so an empty wrapped adapter still yields
            // two items.
            return wrappedAdapter.getItemCount() + 2;
        }

        class PlaceholderViewHolder extends RecyclerView.ViewHolder {

            private PlaceholderViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter1) {
        super.setAdapter(new WrapperAdapter(adapter1));
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        // Always reinstalls the internal horizontal manager, whatever is passed; the rest of the
        // class relies on that manager.
        super.setLayoutManager(layoutManager);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On every event, asks the parent not to intercept, so containers above do not take over
        // the drag. The event is then forwarded to the listener if it is an OnTabTouchListener.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (pageChangeListener != null && pageChangeListener instanceof OnTabTouchListener) {
            ((OnTabTouchListener) pageChangeListener).onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    //离中心越近放大越多，超过四分之一宽度不放大
    private void scaleItem(View view) {
        // destX is the distance in px between the item's center and the list's center, capped at a
        // quarter of the width. With width 1000 the cap is 250; an item centered at 600 gives
        // destX 100, scale 1 - 100/250 = 0.6, and a final size of 1 + 0.6 * 0.3 = 1.18.
        int destX = Math.abs(view.getLeft() + (view.getWidth() / 2) - (getWidth() / 2));
        int screenWidth = getWidth();
        if (destX > screenWidth / 4) {
            destX = screenWidth / 4;
        }
        float scale = 1 - ((float) destX) / (screenWidth / 4);
        view.setScaleX(1 + scale * scaleFactor);
        view.setScaleY(1 + scale * scaleFactor);
    }

    public void setOnPageChangeListener(OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    /**
     * Receives the real (unwrapped) position of the item that settles in the center.
     */
    public interface OnPageChangeListener {
        void onPageSelected(int p);
    }

    /**
     * No-op base for listeners that also want the raw touch events dispatched to this view;
     * subclasses override either method.
     */
    public static class OnTabTouchListener implements OnPageChangeListener {

        public void onTouch(MotionEvent ev) {
        }

        @Override
        public void onPageSelected(int p) {

        }
    }
}
