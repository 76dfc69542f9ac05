/*
 * Works on whichever view a ScrollableViewProvider currently returns: it reports whether that view
 * is scrolled to its top and passes a fling on to it. isAtTop picks its check by the view's class,
 * using the first row's position and offset for adapter and recycler views, and the scroll offset
 * for scroll and web views. A missing provider or view counts as at top, a LoadingView always
 * does, and any other class throws. The pinned flag is only stored and read back here.
 */
package com.quavolix.news.view.newshomeparallaxlistview;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;

/**
 * 可滚动控件帮助类，用于判断当前可滚动视图是否在顶部以及惯性滚动
 */
public class ScrollableHelper {
    private static final String TAG = "ScrollableHelper";

    /**
     * The provider is asked again on every call, so the helper always follows whatever view it
     * returns at that moment.
     */
    private ScrollableViewProvider provider;
    private boolean pinned = false;

    public interface ScrollableViewProvider {
        View getView();
    }

    public void setProvider(ScrollableViewProvider provider) {
        this.provider = provider;
    }

    /**
     * 获得当前可滚动视图
     *
     * @return
     */
    private View getCurrentView() {
        if (provider == null) {
            return null;
        }
        return provider.getView();
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean isPinned) {
        pinned = isPinned;
    }

    /**
     * 判断当前项是否滑动到头了
     *
     * @return
     */
    public boolean isAtTop() {
        View scrollableView = getCurrentView();
        if (scrollableView == null) {
            return true;
        }
        // Classes are tested in this order, and a view that matches none of them ends in the
        // IllegalStateException below.
        if (scrollableView instanceof AdapterView) {
            return isAdapterAtTop((AdapterView) scrollableView);
        } else if (scrollableView instanceof ScrollView) {
            return isScrollViewAtTop((ScrollView) scrollableView);
        } else if (scrollableView instanceof RecyclerView) {
            return isRecyclerAtTop((RecyclerView) scrollableView);
        } else if (scrollableView instanceof WebView) {
            return isWebViewAtTop((WebView) scrollableView);
        } else if (scrollableView instanceof CustomWebView) {
            return isCustomWebViewAtTop((CustomWebView) scrollableView);
        } else if (scrollableView instanceof LoadingView) {
            // A loading placeholder has nothing to scroll, so it is treated as at top.
            return true;
        } else {
            throw new IllegalStateException(
                    "scrollableView must be a instance of AdapterView|ScrollView|RecyclerView");
        }
    }

    private static boolean isRecyclerAtTop(RecyclerView recyclerView) {
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Only a LinearLayoutManager or a subclass can report the first visible position here.
            // Any other layout manager makes the view count as not at top.
            if (layoutManager instanceof LinearLayoutManager) {
                int firstPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                View firstVisiableChildView = recyclerView.getChildAt(0);
                // At top means either no child is laid out yet, or item 0 is first with its top
                // edge at 0. If item 0 is shown but shifted up to a top of -12 px, the view is not
                // at top.
                if (null == firstVisiableChildView || firstPosition == 0 && firstVisiableChildView.getTop() == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isAdapterAtTop(AdapterView adapterView) {
        if (adapterView != null) {
            int firstPosition = adapterView.getFirstVisiblePosition();
            View firstVisiableChildView = adapterView.getChildAt(0);
            if (null == firstVisiableChildView || firstPosition == 0
                    && firstVisiableChildView.getTop() == 0) {
                return true;
            }
        }
        return false;
    }

    private static boolean isScrollViewAtTop(ScrollView sc) {
        if (sc != null) {
            // A scroll offset of 0 or less counts as top; the web view checks below use the same
            // rule.
            if (sc.getScrollY() <= 0) {
                return true;
            }
        }
        return false;
    }

    private static boolean isWebViewAtTop(WebView wv) {
        if (wv != null) {
            if (wv.getScrollY() <= 0) {
                return true;
            }
        }
        return false;
    }

    private static boolean isCustomWebViewAtTop(CustomWebView wv) {
        if (wv != null) {
            if (wv.getScrollY() <= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends a fling to the current view. Views of any class not checked here are left untouched.
     */
    @SuppressLint("NewApi")
    public void flingScrollable(int velocityY, int dx, int dy) {
        View scrollableView = getCurrentView();
        // On Lollipop and later, a list uses fling(velocityY); earlier versions fall back to a
        // smooth scroll by dx and dy pixels.
        if (scrollableView instanceof AbsListView) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ((AbsListView) scrollableView).fling(velocityY);
            } else {
                ((AbsListView) scrollableView).smoothScrollBy(dx, dy);
            }
        } else if (scrollableView instanceof ScrollView) {
            ((ScrollView) scrollableView).fling(velocityY);
        } else if (scrollableView instanceof RecyclerView) {
            ((RecyclerView) scrollableView).fling(0, velocityY);
        } else if (scrollableView instanceof WebView) {
            ((WebView) scrollableView).flingScroll(0, velocityY);
        }
    }
}
