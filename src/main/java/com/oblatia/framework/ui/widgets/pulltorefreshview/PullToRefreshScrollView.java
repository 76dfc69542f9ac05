/*
 * Wraps a ScrollView in the pull-down frame of PullToRefreshBase, which builds it once through
 * createRefreshableView and asks isReadyForPullStart during a downward drag; the pull may begin
 * only while the scroll view's own offset is zero.
 */
package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pull-to-refresh frame around a ScrollView: the pull starts when the scroll view is at its top.
 */
public class PullToRefreshScrollView extends PullToRefreshBase
{

	public PullToRefreshScrollView(Context context)
	{
		super(context);
	}

	public PullToRefreshScrollView(Context context, int mode)
	{
		super(context, mode);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs)
	{
		ScrollView scrollView = new ScrollView(context, attrs);
		// A generated id lets the scroll view save and restore its scroll position with the view
		// hierarchy.
		scrollView.setId(View.generateViewId());
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart()
	{
		return getRefreshableView().getScrollY() == 0;
	}
}
