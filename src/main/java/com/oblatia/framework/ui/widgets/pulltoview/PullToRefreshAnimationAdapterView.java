/*
 * Wraps the list k inside a FrameLayout that takes the leftover height, so an empty view can be
 * overlaid on the list in that frame. Scroll events from the list are passed on to an optional
 * outside listener, and the list's child positions decide isAtTop and isAtBottom.
 */
package com.oblatia.framework.ui.widgets.pulltoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.oblatia.framework.ui.widgets.pulltorefreshview.EmptyViewContainer;

/**
 * 带下拉动画的父类
 */
public abstract class PullToRefreshAnimationAdapterView<T extends AbsListView>
		extends PullToRefreshAnimationBase<T> implements OnScrollListener {
	private OnScrollListener scrollListener;
	private FrameLayout container;

	public PullToRefreshAnimationAdapterView(Context context) {
		super(context);
		// The list keeps one scroll listener, so callers must use setScrollListener; setting one
		// on the list directly replaces this forwarder.
		k.setOnScrollListener(this);
	}

	public PullToRefreshAnimationAdapterView(Context context, int defStyle) {
		super(context, defStyle);
		k.setOnScrollListener(this);
	}

	public PullToRefreshAnimationAdapterView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		k.setOnScrollListener(this);
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	public final void attachView(View view) {
		try {
			if (view != null) {
				// A view can have only one parent, and adding one that still has a parent throws.
				ViewParent parent = view.getParent();
				if (parent != null && parent instanceof ViewGroup) {
					((ViewGroup) parent).removeView(view);
				}
				container.addView(view, LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT);
			}

			// A null view skips the frame but is still passed here; any exception is printed, not
			// thrown.
			if (k instanceof EmptyViewContainer) {
				((EmptyViewContainer) k).setEmptyView(view);
			} else {
				k.setEmptyView(view);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public final void setScrollListener(OnScrollListener listener) {
		this.scrollListener = listener;
	}

	@Override
	protected void setupContent(Context context, T content) {
		container = new FrameLayout(context);
		container.addView(content, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		// Height 0 with weight 1 gives the frame whatever height the other children leave.
		addView(container, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 0, 1.0f));
	}

	@Override
	protected boolean isAtTop() {
		return isListAtTop();
	}

	@Override
	public boolean isAtBottom() {
		return isListAtBottom();
	}

	private boolean isListAtTop() {
		View firstVisibleChild;
		int count = k.getCount();
		// An empty list counts as both top and bottom.
		if (count == 0) {
			return true;
		} else if (k.getFirstVisiblePosition() == 0) {
			if ((firstVisibleChild = k.getChildAt(0)) != null) {
				// Child top is relative to the list, list top relative to the frame, where it sits
				// at 0: scrolled 10px, the child top is -10 and this is false.
				return firstVisibleChild.getTop() >= k.getTop();
			}
		}
		return false;
	}

	private boolean isListAtBottom() {
		int count = k.getCount();
		int lastVisiblePosition = k.getLastVisiblePosition();
		if (count == 0) {
			return true;
		} else if (lastVisiblePosition == (count - 1)) {
			// With first visible 5, last 9 and count 10, the last child is at index 4.
			int lastVisibleChildIndex = lastVisiblePosition
					- k.getFirstVisiblePosition();
			View lastVisibleChild;
			if ((lastVisibleChild = k
					.getChildAt(lastVisibleChildIndex)) != null) {
				return (lastVisibleChild.getBottom() <= k.getBottom());
			}
		}
		return false;
	}
}
