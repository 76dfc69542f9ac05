/*
 * A ListView that wraps each row of the caller's adapter in a SwipeMenuLayout and sorts every
 * touch into a vertical scroll or a horizontal swipe that it hands to the row under the finger.
 * onInterceptTouchEvent and onTouchEvent share downX, downY, touchState, touchPosition and
 * touchView across one gesture, and touchView stays set afterwards so an open row can be closed by
 * the next down elsewhere. Menus are built only when MenuAdapter creates a new row layout, so
 * setMenuCreator should be called before rows are made; recycled layouts keep the menu they were
 * built with.
 */
package com.oblatia.message.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import com.quavolix.pullrefresh.swipemenulistview.SwipeMenu;
import com.quavolix.pullrefresh.swipemenulistview.SwipeMenuLayout;
import com.quavolix.pullrefresh.swipemenulistview.SwipeMenuView;

/**
 * The message lists: a ListView whose rows slide left under the finger to show a menu of buttons
 * (made by the {@link SwipeMenuCreator}); a tap on a button goes to the
 * {@link OnMenuItemClickListener} with the row's position and the button's index. Each row is the
 * adapter's view inside a {@link SwipeMenuLayout}.
 */
public class SwipeMenuListView extends ListView {

    /** A tap on a menu button: the row's view and position, its menu and the button's index. */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(View view, int position, SwipeMenu menu, int index);
    }

    /** Whether a row may be swiped open now (the list's adapter answers, e.g. not in edit mode). */
    public interface MenuCallback {
        boolean isSwipeEnabled(int position);
    }

    /**
     * NONE until a move passes touchSlop; Y once vertical travel passes it, so the list scrolls
     * and the row no longer swipes for the rest of the gesture; X once horizontal travel passes it
     * over a swipeable row.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_X = 1;
    private static final int TOUCH_Y = 2;

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private MenuCallback menuCallback;
    private boolean swipeEnabled = true;
    /**
     * Distance in pixels a move must exceed before the gesture is given a direction.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    private int touchState = TOUCH_NONE;
    /**
     * The row under the last down, kept after the gesture ends so that an open row can be closed
     * when a later down lands elsewhere.
     */
    private int touchPosition = INVALID_POSITION;
    private SwipeMenuLayout touchView;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setMenuCallback(MenuCallback menuCallback) {
        this.menuCallback = menuCallback;
    }

    /** Turns swiping off (and closes an open row) or on again. */
    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
        // Only the row being tracked is closed; other layouts are left as they are.
        if (!swipeEnabled && touchView != null && touchView.isOpen()) {
            touchView.close();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null passes through so the list can be cleared; otherwise every row view comes from
        // MenuAdapter.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    private boolean canSwipe(int position) {
        // The position here counts header views and the callback gets the adapter's position: with
        // one header, list position 3 asks about row 2. Without a menu creator, no row swipes.
        return swipeEnabled && menuCreator != null
                && (menuCallback == null || menuCallback.isSwipeEnabled(position - getHeaderViewsCount()));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down is caught here, not only in onTouchEvent, because a child that consumes it
        // would keep onTouchEvent from seeing it; interception itself is still left to ListView.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        touchState = TOUCH_NONE;
        // Off any row this is INVALID_POSITION, getChildAt then returns null and nothing is
        // tracked.
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        View view = getChildAt(position - getFirstVisiblePosition());
        // An open row closes when the new down lands on another row or on no row; a down on the
        // same open row leaves it open so it can be dragged shut.
        if (touchView != null && touchView.isOpen() && (position != touchPosition || !(view instanceof SwipeMenuLayout))) {
            touchView.close();
        }
        touchPosition = position;
        // touchView stays null for a row that may not swipe, which keeps a later move from turning
        // into TOUCH_X.
        touchView = view instanceof SwipeMenuLayout && canSwipe(position) ? (SwipeMenuLayout) view : null;
        if (touchView != null) {
            // The row gets the down so it has a starting point for the moves that follow.
            touchView.handleTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Skips the restart when intercept already began this gesture on the same row, so
                // the down point and state are not reset.
                if (touchView == null || touchPosition != pointToPosition((int) ev.getX(), (int) ev.getY())) {
                    startTouch(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if (touchState == TOUCH_X) {
                    if (touchView != null) {
                        touchView.handleTouchEvent(ev);
                    }
                    // Clears the pressed look and passes a cancel to ListView so it stops its own
                    // scroll and click handling; returning true consumes the move.
                    getSelector().setState(new int[]{0});
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);
                    return true;
                } else if (touchState == TOUCH_NONE) {
                    // Vertical is checked first, so with a slop of 16, a move of dx 20 and dy 20
                    // becomes TOUCH_Y.
                    if (dy > touchSlop) {
                        touchState = TOUCH_Y;
                    } else if (dx > touchSlop && touchView != null) {
                        touchState = TOUCH_X;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The row gets the up so it can settle open or closed, and ListView gets a cancel
                // so no item click fires after a swipe.
                if (touchState == TOUCH_X) {
                    if (touchView != null) {
                        touchView.handleTouchEvent(ev);
                    }
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);
                    return true;
                }
                break;
            default:
        }
        return super.onTouchEvent(ev);
    }

    /** Wraps each row of the list's adapter with its swipe menu. */
    private class MenuAdapter implements WrapperListAdapter, SwipeMenuView.OnMenuItemClickListener {
        /**
         * The caller's adapter; every data method below passes straight through to it.
         */
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                // A recycled layout is closed so a row reused for another position does not show
                // an open menu; its content view goes back to the wrapped adapter to be rebound.
                layout.close();
                adapter.getView(position, layout.getContentView(), parent);
            } else {
                View contentView = adapter.getView(position, null, parent);
                SwipeMenu menu = new SwipeMenu(getContext());
                // The view type is set before the creator runs so the buttons can differ by row
                // type.
                menu.setViewType(adapter.getItemViewType(position));
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                SwipeMenuView menuView = new SwipeMenuView(menu);
                menuView.setOnItemClickListener(this);
                layout = new SwipeMenuLayout(contentView, menuView);
            }
            // The position is stored on the layout so a button tap can report which row it came
            // from.
            layout.setPosition(position);
            return layout;
        }

        @Override
        public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
            // A listener that returns true keeps the row open; with no listener, or on false, the
            // tracked row closes.
            boolean keepOpen = onMenuItemClickListener != null
                    && onMenuItemClickListener.onMenuItemClick(view, view.getPosition(), menu, index);
            if (touchView != null && !keepOpen) {
                touchView.close();
            }
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
