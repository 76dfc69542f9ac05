/*
 * A pull-to-refresh grid whose refreshable view is a GridViewWithHeaderAndFooter with the id
 * android.R.id.list, and whose constructors turn over-scroll off. Exceptions thrown while drawing
 * are printed and swallowed. The context menu info is taken from the grid.
 */
package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;

public class PullToRefreshGridviewSkin extends PullToRefreshAdapterViewBase{

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs)
	{
		return createGridView(context, attrs);
	}

	protected final GridViewWithHeaderAndFooter createGridView(
			Context context, AttributeSet attrs)
	{
		// The grid is kept in gridView as well as returned to the caller.
		this.gridView = new GridViewWithHeaderAndFooter(context, attrs);
		this.gridView.setId(android.R.id.list);
		return gridView;
	}
	private GridViewWithHeaderAndFooter gridView;
	/**
	 * Default Constructor
	 * 
	 * @param context
	 */
	public PullToRefreshGridviewSkin(Context context)
	{
		super(context);
		setOverScrollEnabled(false);
	}

	public PullToRefreshGridviewSkin(Context context, int mode)
	{
		super(context, mode);
		setOverScrollEnabled(false);
	}

	public PullToRefreshGridviewSkin(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOverScrollEnabled(false);
	}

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
	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo(){
		// The cast holds because createGridView always returns a GridViewWithHeaderAndFooter.
		return ((GridViewWithHeaderAndFooter) getRefreshableView()).getContextMenuInfo();
    }
	@Override
	protected View createLoadingLayout(Context context) {
		// Returns null, so no custom loading layout is provided.
		return null;
	}
	public void setHeaderShowing(boolean headerShowing) {
		this.headerShowing = headerShowing;
	}
	private boolean headerShowing = false;
	@Override
	public boolean isOverScrollEnabled() {
		return false;
	}
	
	public void isListAtTop(){
		try {
			gridView = null;
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
