package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.jssdk.JsSdkHelper;
import com.oblatia.framework.ui.webview.webmodule.WebModule;
import com.oblatia.framework.util.ChannelUtil;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view. While it is on screen it is known to ProtocolUIManager, so that the web
 * protocol and the title bar reach the page on top; it remembers the url it was last asked to
 * load (and the first one), holds the page's js-method registry, and can be kept from scrolling.
 */
public class CustomWebView extends WebView {

    /** Told of every scroll of the page. */
    public interface OnScrollChangedListener {
        void onSChanged(int l, int t, int oldl, int oldt);
    }

    public OnScrollChangedListener onScrollChangedListener;

    /** The state of the sliding panel that holds the page, when a panel holds it. */
    public com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState panelState;

    private String currentUrl;
    private String rootUrl;
    private final JsSdkHelper jsSdkHelper = new JsSdkHelper();
    private boolean ready;
    private boolean pageFinished;
    private boolean destroyed;
    private boolean lazyLoad;
    private boolean scrollEnabled = true;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void loadUrl(String url) {
        if (url != null && !url.startsWith("javascript:")) {
            currentUrl = url;
            if (rootUrl == null) {
                rootUrl = url;
            }
        }
        super.loadUrl(url);
    }

    /**
     * The last page url handed to loadUrl (scripts run with "javascript:" aside).
     */
    public String getCurrentUrl() {
        return currentUrl;
    }

    public String getLoadUrl() {
        return currentUrl;
    }

    /** The first page url this view loaded. */
    public String getRootUrl() {
        return rootUrl;
    }

    /**
     * Sets the page up before the first load: JavaScript, DOM storage, file and content access,
     * text zoom 100 and the default cache; the app's client info goes on the user agent when the
     * web config asks for it. The view is ready to load from then on.
     */
    public void prepare() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setTextZoom(100);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        WebViewController controller = WebViewController.getInstance();
        if (controller.getWebViewConfig() != null && controller.getWebViewConfig().isAppendUserAgent()) {
            String ua = settings.getUserAgentString();
            if (ua == null || !ua.contains("AppClient")) {
                settings.setUserAgentString((ua == null ? "" : ua) + " AppClient/2.0.0 ("
                        + ChannelUtil.getChannel(AppContext.getContext()) + ")");
            }
        }
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public void setPageFinished(boolean pageFinished) {
        this.pageFinished = pageFinished;
    }

    /** Not destroyed. */
    public boolean isAvailable() {
        return !destroyed;
    }

    @Override
    public void destroy() {
        destroyed = true;
        super.destroy();
    }

    public void enableLazyLoad(boolean lazyLoad) {
        this.lazyLoad = lazyLoad;
    }

    /** When false the page does not scroll (moves are not handed on to it). */
    public void setScrollScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    public void setCanScroll(boolean canScroll) {
        setScrollScrollEnabled(canScroll);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!scrollEnabled && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        onScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onSChanged(l, t, oldl, oldt);
        }
    }

    /** The page's js-method registry (one per view, under the names its callers use). */
    public JsSdkHelper getJssdkManager() {
        return jsSdkHelper;
    }

    public JsSdkHelper getJssdkHelper() {
        return jsSdkHelper;
    }

    public JsSdkHelper getJsBridge() {
        return jsSdkHelper;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ProtocolUIManager.getInstance().registerWebView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        ProtocolUIManager.getInstance().unregisterWebView(this);
        super.onDetachedFromWindow();
    }

    /** The page template (H5 module) this view shows, for its js interface (WebModuleJS). */
    public static class HtmlModuleHolder {
        private WebModule htmlModule;

        public WebModule getHtmlModule() {
            return htmlModule;
        }
    }

    private final HtmlModuleHolder htmlModuleHolder = new HtmlModuleHolder();

    public void setWebModule(WebModule webModule) {
        htmlModuleHolder.htmlModule = webModule;
    }

    public HtmlModuleHolder getHtmlModuleHolder() {
        return htmlModuleHolder;
    }

    private com.oblatia.framework.ui.webview.module.WebModule templateCache;

    /** The page's html template cache (module.WebModule): saveHtml keeps the shown page for the next load. */
    public com.oblatia.framework.ui.webview.module.WebModule getTemplateCache() {
        if (templateCache == null) {
            templateCache = new com.oblatia.framework.ui.webview.module.WebModule();
        }
        return templateCache;
    }
}
