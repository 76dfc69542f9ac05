package com.oblatia.framework.ui.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import android.widget.RelativeLayout;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.tencent.smtt.sdk.WebBackForwardList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The web pages on screen and their parts, for the web protocol (the JS bridge) to act on: the web
 * views and title bars register while attached, the last one is "on top"; the current page also
 * hands over its loading view, close button and pull-to-refresh view.
 */
public class ProtocolUIManager {

    private static final ProtocolUIManager INSTANCE = new ProtocolUIManager();

    private final List<WeakReference<CustomWebView>> webViews = new ArrayList<>();
    private final List<WeakReference<RelativeLayout>> titleBars = new ArrayList<>();
    private WeakReference<CustomWebView> sendProtocolWebView;
    private WeakReference<LoadingView> loadingView;
    private WeakReference<View> ivLeftClose;
    private WeakReference<View> pullRefreshView;

    public static ProtocolUIManager getInstance() {
        return INSTANCE;
    }

    private static <T> void add(List<WeakReference<T>> list, T item) {
        remove(list, item);
        list.add(new WeakReference<>(item));
    }

    private static <T> void remove(List<WeakReference<T>> list, T item) {
        Iterator<WeakReference<T>> it = list.iterator();
        while (it.hasNext()) {
            T t = it.next().get();
            if (t == null || t == item) {
                it.remove();
            }
        }
    }

    private static <T> T top(List<WeakReference<T>> list) {
        for (int i = list.size() - 1; i >= 0; i--) {
            T t = list.get(i).get();
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    public synchronized void registerWebView(CustomWebView webView) {
        add(webViews, webView);
    }

    public synchronized void unregisterWebView(CustomWebView webView) {
        remove(webViews, webView);
    }

    public synchronized CustomWebView getTopWebView() {
        return top(webViews);
    }

    /**
     * The web views on screen, oldest first.
     */
    public synchronized List<CustomWebView> getCacheWebView() {
        List<CustomWebView> out = new ArrayList<>();
        for (WeakReference<CustomWebView> ref : webViews) {
            if (ref.get() != null) {
                out.add(ref.get());
            }
        }
        return out;
    }

    public synchronized void registerTitleBar(RelativeLayout titleBar) {
        add(titleBars, titleBar);
    }

    public synchronized void unRegisterTitleBar(RelativeLayout titleBar) {
        remove(titleBars, titleBar);
    }

    public synchronized RelativeLayout getTopTitleBar() {
        return top(titleBars);
    }

    /**
     * The web view whose page sent the protocol call now being handled.
     */
    public void setSendProtocolWebView(CustomWebView webView) {
        sendProtocolWebView = new WeakReference<>(webView);
    }

    public CustomWebView getSendProtocolWebView() {
        return sendProtocolWebView == null ? null : sendProtocolWebView.get();
    }

    public void setLoadingView(LoadingView view) {
        loadingView = new WeakReference<>(view);
    }

    public WeakReference<LoadingView> getLoadingView() {
        return loadingView;
    }

    public void setIvLeftClose(View view) {
        ivLeftClose = new WeakReference<>(view);
    }

    public View getIvLeftClose() {
        return ivLeftClose == null ? null : ivLeftClose.get();
    }

    public void setPullRefreshView(View view) {
        pullRefreshView = new WeakReference<>(view);
    }

    public View getPullRefreshView() {
        return pullRefreshView == null ? null : pullRefreshView.get();
    }

    /** The registered pull view when it is a pull-to-refresh one (the web page's), else null. */
    public PullToRefreshBase getTopPullToRefreshView() {
        View view = getPullRefreshView();
        return view instanceof PullToRefreshBase ? (PullToRefreshBase) view : null;
    }

    private final List<String> ignoreTitleBarActivities = new ArrayList<>();

    /** Screens whose title bar the web protocol leaves alone (they draw their own). */
    public synchronized void addIgnoreTitleBar(Class<? extends Activity> activityClass) {
        if (activityClass != null && !ignoreTitleBarActivities.contains(activityClass.getName())) {
            ignoreTitleBarActivities.add(activityClass.getName());
        }
    }

    public synchronized void removeIgnoreTitleBar(Class<? extends Activity> activityClass) {
        if (activityClass != null) {
            ignoreTitleBarActivities.remove(activityClass.getName());
        }
    }

    /** Whether the screen the view lives in is one whose title bar the protocol must not change. */
    public synchronized boolean isInIgnoreTitleBarList(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && ignoreTitleBarActivities.contains(context.getClass().getName());
    }

    /**
     * Goes back the given number of pages in the web view on top; when it has fewer, its screen
     * is closed.
     */
    public void handleGoBack(int backNum) {
        CustomWebView webView = getTopWebView();
        if (webView == null) {
            return;
        }
        int steps = Math.max(1, backNum);
        if (webView.canGoBackOrForward(-steps)) {
            webView.goBackOrForward(-steps);
        } else {
            finish(webView.getContext());
        }
    }

    /**
     * Goes back to the first page of the web view on top.
     */
    public void handleGoBackTop() {
        CustomWebView webView = getTopWebView();
        if (webView == null) {
            return;
        }
        WebBackForwardList history = webView.copyBackForwardList();
        int index = history == null ? 0 : history.getCurrentIndex();
        if (index > 0) {
            webView.goBackOrForward(-index);
        }
    }

    /**
     * Closes the screen of the web view on top.
     */
    public void handleGoBackDismiss() {
        CustomWebView webView = getTopWebView();
        if (webView != null) {
            finish(webView.getContext());
        }
    }

    private static void finish(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
