/*
 * Chooses what a web page's loading view shows from four things: whether loading is in progress,
 * network availability, a cached copy of the url, and whether the page is a landing page. A single
 * lazily created instance is shared through getInstance.
 */
package com.oblatia.framework.ui.webview;

import android.content.Context;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.cache.WebCacheHelper;
import com.oblatia.sdk.core.NetworkUtils;

public class WebViewLoadingViewManager {
    private static WebViewLoadingViewManager instance;

    public static WebViewLoadingViewManager getInstance() {
        if (instance == null) {
            instance = new WebViewLoadingViewManager();
        }
        return instance;
    }

    /**
     * When not loading, the view is left alone unless the device is offline and
     * showNoNetworkStatus is set, which shows the no-network status. A normal page is hidden when
     * cached or online. A landing page that is online gets the retry message content. Nothing
     * happens for a null view.
     */
    public void handle(Context context, boolean isLoading, boolean showNoNetworkStatus, boolean isLandingPage, LoadingView mLoadingView, String url) {
        if (mLoadingView == null) {
            return;
        }
        try {
            if (!isLoading) {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    if (showNoNetworkStatus) {
                        mLoadingView.setStatus(30300001);
                    }
                }
                return;
            }
            // A null url is looked up in the cache as an empty string.
            String url1 = url != null ? url : "";
            if (!isLandingPage) {
                if (WebCacheHelper.getInstance().hasCache(url1)) {
                    //先展示缓存
                    mLoadingView.hide();
                } else {//没有缓存
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        if (showNoNetworkStatus) {
                            mLoadingView.setStatus(30300001);
                        } else {
                            mLoadingView.hide();
                        }
                    } else {
                        mLoadingView.hide();
                    }
                }
            } else {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    mLoadingView.setContent(20200001, "加载失败，请点击重试~");
                } else {
                    if (showNoNetworkStatus) {
                        mLoadingView.setStatus(30300001);
                    } else {
                        mLoadingView.hide();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
