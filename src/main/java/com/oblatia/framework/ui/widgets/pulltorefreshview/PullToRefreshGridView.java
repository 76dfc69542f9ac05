/*
 * A pull-to-refresh grid whose refreshable view is an InternalGridView with the id
 * android.R.id.list. Over-scroll is turned off on both the container and the grid, and both
 * swallow exceptions thrown while drawing. The grid's interception can be switched off through the
 * container's setInterceptTouchEnabled. When the grid has no items it consumes touches itself. It
 * sends empty-view calls through setEmptyView2 and passes scroll changes to an optional listener.
 */
package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase
{

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs)
	{
		return createGridView(context, attrs);
	}

	protected final GridView createGridView(Context context,
			AttributeSet attrs)
	{
		final GridView gv;
		gv = (GridView) new InternalGridView(context, attrs);
		// The fixed list id gives the grid a known id inside the layout.
		gv.setId(android.R.id.list);
		return gv;
	}

	/**
	 * Default Constructor
	 * 
	 * @param context
	 */
	public PullToRefreshGridView(Context context)
	{
		super(context);
		setOverScrollEnabled(false);

	}

	public PullToRefreshGridView(Context context, int mode)
	{
		super(context, mode);
		setOverScrollEnabled(false);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOverScrollEnabled(false);
	}

	/**
	 * InternalGridView is an inner class, so it reads this flag on the container that created it.
	 */
	private boolean	interceptTouchEnabled	= true;
	public void setInterceptTouchEnabled(boolean interceptTouchEnabled)
    {
	    this.interceptTouchEnabled = interceptTouchEnabled;
    }

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		try
		{
			super.dispatchDraw(canvas);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
    
	@SuppressWarnings("unused")
	public class InternalGridView extends GridView implements EmptyViewHost{
		
		@TargetApi(9)
		public InternalGridView(Context context, AttributeSet attrs) {
			super(context, attrs);

			// 移除overscroll效果
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD){
				setOverScrollMode(OVER_SCROLL_NEVER);
			}
		}

		@Override
		protected void dispatchDraw(Canvas canvas)
		{
			try
			{
				super.dispatchDraw(canvas);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev)
		{
			// With interception disabled the grid never takes a gesture from its children.
			if (!interceptTouchEnabled)
			{
				return false;
		    }
			return super.onInterceptTouchEvent(ev);
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			try{
				// 没有数据时直接消费事件
				if (getCount()>0) {
					return super.onTouchEvent(event);
					
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			// A grid with no items, or whose own handling threw, still reports the touch as
			// consumed.
			return true;
		}
		
		@Override
		public void setEmptyView(View emptyView) {
			// Public calls go through setEmptyView2, while setEmptyViewInternal reaches GridView's
			// own setEmptyView.
			setEmptyView2(emptyView);
		}
		
		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
		
		public void setOnScrollListener(OnScrollChangedListener listener) {
		    this.scrollListener = listener;
		}
		private OnScrollChangedListener scrollListener = null;

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt)
		{
			super.onScrollChanged(l, t, oldl, oldt);
			if (scrollListener != null)
			{
				// The listener is told after GridView has handled the change itself.
				scrollListener.onScrollChanged(this, l, t, oldl, oldt);
			}
		}
		public ContextMenu.ContextMenuInfo getContextMenuInfo() {
	        return super.getContextMenuInfo();
	    }
	}
	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo(){
		// The cast holds because createGridView always builds an InternalGridView.
		return ((InternalGridView) getRefreshableView()).getContextMenuInfo();
    }

	@Override
	protected View createLoadingLayout(Context context) {
		return null;
	}

	@Override
	public boolean isOverScrollEnabled() {
		return false;
	}
}
