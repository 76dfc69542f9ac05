/*
 * A pull-to-refresh container whose content is a CustomWebView. A pull down is allowed when the
 * web content is scrolled to the top, judged from a WebView passed to setWebView or from the built
 * view. A pull up is allowed when the view's scroll plus its height meets its first child's
 * height. The loading layout depends on a shared flag on WebViewController.
 */
package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.oblatia.framework.ui.webview.WebViewController;
import com.tencent.smtt.sdk.WebView;

public class PullToRefreshLinearlayoutView extends PullToRefreshBase
{
	WebView webView;

	private final OnRefreshListener refreshListener = new OnRefreshListener()
	{
		@Override
		public void onRefresh()
		{
			// Each callback goes straight to refresh().
			refresh();
		}
	};

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs)
	{
		return createWebView(context,attrs);
	}

	/**
	 * Default Constructor
	 * 
	 * @param context
	 */
	public PullToRefreshLinearlayoutView(Context context)
	{
		super(context);
	}

	public PullToRefreshLinearlayoutView(Context context, int mode)
	{
		super(context, mode);
	}

	public PullToRefreshLinearlayoutView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected View createLoadingLayout(Context context)
	{
		// The shared flag works once: a true value is cleared and a ThirdHostLoadingLayout is
		// returned, so only the next call after it is set gets that layout.
		if (WebViewController.isThirdUrl){
			WebViewController.isThirdUrl = false;
			return new ThirdHostLoadingLayout(context);
		}
		else {
			return null;
		}
	}

	protected CustomWebView createWebView(Context context,
			AttributeSet attrs)
	{
		return new CustomWebView(context, attrs);
	}

	@Override
	protected boolean isReadyForPullStart()
	{
		// A WebView set through setWebView takes priority and its web scroll offset is checked;
		// otherwise the scroll of the built CustomWebView's inner view decides.
		if (webView!=null)
		{
			return webView.getWebScrollY() == 0;
		}
		else
		return ((CustomWebView) refreshableView).getView().getScrollY() == 0;
	}

	public void setWebView(WebView wv) {
		this.webView = wv;
	}

	@Override
	protected boolean isReadyForPullEnd()
	{
		WebView webView = (WebView) getRefreshableView();
		// Example: scrollY 600, height 800 and a first child 1400 high give 0, which means the end
		// of the content is reached.
		int top = webView.getScrollY() + webView.getHeight()
				- webView.getChildAt(0).getHeight();
		Log.e("text", "view.getScrollY()=" + webView.getScrollY()
				+ ",view.getChildAt(0).getHeight()"
				+ webView.getChildAt(0).getHeight());
		return top == 0;
	}

	@Override
	public boolean isOverScrollEnabled() {
		return false;
	}
}
