package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Pull-to-refresh frame around a ListView (id android.R.id.list): the list version of
 * {@link PullToRefreshGridView}. The list's empty view is shown in the frame (setEmptyView2).
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase
{

	public PullToRefreshListView(Context context)
	{
		super(context);
	}

	public PullToRefreshListView(Context context, int mode)
	{
		super(context, mode);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs)
	{
		ListView lv = new InternalListView(context, attrs);
		lv.setId(android.R.id.list);
		return lv;
	}

	/**
	 * Starts a refresh from code, as a release past the header would: the header shows and the
	 * OnRefreshListener is told.
	 */
	public void setRefreshing()
	{
		refresh();
	}

	/** The list's own scroll listener. */
	public void setOnScrollListener(AbsListView.OnScrollListener listener)
	{
		((ListView) getRefreshableView()).setOnScrollListener(listener);
	}

	public class InternalListView extends ListView implements EmptyViewHost
	{

		public InternalListView(Context context, AttributeSet attrs)
		{
			super(context, attrs);
		}

		/**
		 * Drawing exceptions (an adapter changed under the list) are logged and swallowed, as in
		 * the grid.
		 */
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
		public void setEmptyView(View emptyView)
		{
			setEmptyView2(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView)
		{
			super.setEmptyView(emptyView);
		}
	}
}
