package com.oblatia.eco.tae.manager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.statistics.EcoTaePageEnum;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecobase.utils.TextCheckUtils;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecobase.view.EcoTaeItemShareDialog;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class EcoTaeBaseWebViewClient extends WebViewClient {

    private Activity mContext;
    private onWebViewClientListener mOnWebViewClientListener;

    /**
     * Set to false after the first item id is recorded and never reset, so each client instance
     * tracks only its first detail page.
     */
    private boolean isFirstSend = true; // 是否第一次统计tbid
    /**
     * Taken from the id query parameter of the first tracked detail URL, sent along with the next
     * order id, then cleared to "".
     */
    private String itemId;
    private boolean isHiddenOauthBtn;
    /**
     * Filled by the first onPageFinished while empty and used as the referer in onLoadResource.
     */
    private String OriginalUrl; // 注入前的原始url
    /**
     * javascript: URL that defines window._fetch_data. The function strips whitespace from its
     * argument, parses the query parameters, JSON-parses the data parameter and passes it with
     * ttid to window.lib.mtop.request, logging the outcome.
     */
    public static String CART_JS = "javascript:(function(){" +
            "function c(a){a=a.match(/^https?:\\/\\/[^?]+\\?([^#]+).*$/);var b=\"\",d={};a&&(b=a[1]);b&&b.split(\"&\").forEach(function(a){var b=a.indexOf(\"=\"),c=a.substr(0,b);" +
            "a=a.substr(b+1,a.length);d[c]=decodeURIComponent(a)});return d}" +
            "console.log(\"AAAAA \\u6ce8\\u5165\\u6210\\u529f\");" +
            "window._fetch_data=function(a){" +
            "console.log(\"AAAAA \\u8c03\\u7528\\u6210\\u529f: \"+a);" +
            "a=a.replace(/\\n/g,\"\").replace(/\\s/g,\"\");" +
            "console.log(\"AAAAA \\u53bb\\u9664\\u7a7a\\u683c\\u6210\\u529f: \"+a);" +
            "a=c(a);var b=JSON.parse(a.data||{});" +
            "console.log(\"AAAAA \\u89e3\\u6790\\u6570\\u636e: \"+\nJSON.stringify(a));" +
            "window.lib.mtop.request({" +
            "api:\"mtop.trade.queryBag\"," +
            "v:\"5.0\"," +
            "data:b,ttid:a.ttid," +
            "isSec:\"0\"," +
            "ecode:\"1\"," +
            "AntiFlood:!0," +
            "AntiCreep:!0," +
            "H5Request:!0," +
            "LoginRequest:!0" +
            "}).then(function(a){" +
            "console.log(\"AAAAA \\u8c03\\u7528\\u63a5\\u53e3\\u6210\\u529f: \"+JSON.stringify(a))" +
            "}).catch(function(a){" +
            "console.log(\"AAAAA \\u8c03\\u7528\\u63a5\\u53e3\\u5931\\u8d25: \"+JSON.stringify(a))" +
            "})}" +
            "})();";

    /**
     * javascript: URL defining a window._fetch_data that only alerts and logs its argument.
     */
    public static String TEST_JS = "javascript:(function(){" +
            "alert(\"AAAAA 注入成功\");" +
            "console.log(\"AAAAA 注入成功\");" +
            "window._fetch_data=function(a){" +
            "alert(\"AAAAA 调用方法成功: \"+a);" +
            "console.log(\"AAAAA 调用方法成功: \"+a)}" +
            "})();";

    public EcoTaeBaseWebViewClient(Activity mContext) {
        super();
        this.mContext = mContext;
        // Read once here with a default of true, so hiding stays on unless the cache holds false;
        // later cache changes don't affect this instance.
        isHiddenOauthBtn = CacheUtils.getInstance().getBoolean("is_hidden_tb_button", true); // 隐藏授权按钮
    }

    public void setWebViewClientListener(onWebViewClientListener onWebViewClientListener) {
        this.mOnWebViewClientListener = onWebViewClientListener;
    }

    //处理https请求
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The around-advice chain can throw any Throwable; sneakyThrow rethrows it unchanged
        // without wrapping.
        try {
            // The SSL callback goes through AspectJFixAspect. The join point and arguments are
            // packed into SslErrorClosure, whose run() calls onReceivedSslErrorAdvice.
            JoinPoint joinPoint = Factory.makeJP(sslErrorStaticPart, this, this, new Object[]{view, handler, error});
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // The order must match the indices read in SslErrorClosure.run: 0 client, 1 view, 2
            // handler, 3 error, 4 join point.
            Object[] state = {this, view, handler, error, joinPoint};
            // Hands the closure to the aspect's around method; running the closure is what reaches
            // onReceivedSslErrorAdvice.
            aspect.aroundSslError(new SslErrorClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // This API 23 overload does not notify the listener; only the legacy overload below
        // reports errors.
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (mOnWebViewClientListener != null) {
            mOnWebViewClientListener.onError(errorCode);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Only the first finished page sets it, so redirects and later navigations keep the first
        // URL.
        if (TextUtils.isEmpty(getOriginalUrl())) {
            setOriginalUrl(url); // 记录原始Url
        }

        // The two branches inject scripts that read different DOM element ids and classes. Each
        // script's try/catch swallows missing elements, which leaves those values undefined in the
        // share JSON.
        if (TextCheckUtils.isItemDetailUrl(url)) {
            boolean isTmail = TextCheckUtils.isTmall(url);
            if (isTmail) {// 天猫详情
                view.loadUrl("javascript:function getPsEcoTeaItemPrice(){var p=document.getElementById('item-price-line').getElementsByTagName('ins')[0];var p1=p.childNodes;var p2=p.getElementsByClassName('lp');var txt='';for(i=0;i<p1.length;i++){if(i%2==0) {txt=txt+p1[i].nodeValue;}else{if(i==1) {txt=txt+p2[0].innerHTML;}else{txt=txt+p2[1].innerHTML;}}};return txt;}function getPsEcoTeaItemImage(){return document.getElementsByClassName('dt-slider-cont')[0].getElementsByClassName('dt-slct-ul')[0].firstChild.firstChild.src;}function getPsEcoTeaItemName(){return document.getElementsByClassName('dtif-h')[0].innerHTML;}function PsEcoTaeshare(){try{var v2=getPsEcoTeaItemPrice();var v3=getPsEcoTeaItemImage();var v1=getPsEcoTeaItemName();}catch(e){}window.location.href='meiyouecoshare:///{\"price\":\"' + v2 + '\",\"imageURL\":\"' + v3 + '\",\"title\":\"' + v1 + '\"}';}");
            } else { // 淘宝详情

                view.loadUrl("javascript:function getPsEcoTeaTmallItemPrice(){var txt='';var price=document.getElementById('s-price').getElementsByClassName('item price-bar pnormal')[0].getElementsByClassName('mui-price big')[0];var rmb=price.getElementsByClassName('mui-price-rmb')[0].innerHTML;txt=txt+rmb;var integer=price.getElementsByClassName('mui-price-integer')[0].innerHTML;txt=txt+integer;return txt;}function getPsEcoTeaTmallItemImage(){return document.getElementsByClassName('itbox main')[0].getElementsByClassName('item')[0].children[0].src;}function getPsEcoTeaTmallItemName(){return document.getElementById('s-title').getElementsByClassName('main')[0].getElementsByTagName('h1')[0].innerHTML;}function PsEcoTaeshare(){try{var v2=getPsEcoTeaTmallItemPrice();var v3=getPsEcoTeaTmallItemImage();var v1=getPsEcoTeaTmallItemName()}catch(e){}window.location.href='meiyouecoshare:///{\"price\":\"' + v2 + '\",\"imageURL\":\"' + v3 + '\",\"title\":\"' + v1 + '\"}';}");
            }
        }

        // Runs on every finished page; hideOauthButton applies its own URL and flag checks.
        hideOauthButton(view, url);

        if (mOnWebViewClientListener != null) {
            mOnWebViewClientListener.onPageChange(url);
        }
    }


    /**
     * 淘宝授权界面隐藏授权按钮
     */
    private void hideOauthButton(WebView view, String url) {
        if (isHiddenOauthBtn) {
            String result = CacheUtils.getInstance().getString("hidden_button_js_str");
            // 判断url，不为空；url属于淘宝授权界面
            if (!StringUtils.isEmpty(result) && !StringUtils.isEmpty(url) && (url.contains("oauth.taobao.com/authorize") || url.contains("oauth.m.taobao.com/authorize"))) {
                view.loadUrl(result);
            }
        }
    }

    @Override
    @Nullable
    public WebResourceResponse shouldInterceptRequest(final WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        LogUtils.logDebug(getClass().getSimpleName(), "shouldInterceptRequest: request= " + request);
        // Delegating to super keeps the default response, so the WebView loads the request itself.
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        LogUtils.logDebug(getClass().getSimpleName(), "shouldInterceptRequest onLoadResource: url= " + url);
        if (mOnWebViewClientListener != null) {
            // Before any page has finished, the resource URL serves as its own referer.
            String referer = TextUtils.isEmpty(getOriginalUrl()) ? url : getOriginalUrl();
            mOnWebViewClientListener.shouldInterceptRequest(url, referer);
        }
    }

    /**
     * The checks run in a fixed order: item tracking and order submission first (neither consumes
     * the URL), then the share scheme, tel:, the block list, the listener and the router. The
     * first of these to return true stops the load.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // 统计pv发送tbid
        if (url.contains(EcoTaePageEnum.TB_CORE_DETAIL.getPath()) || url.contains(EcoTaePageEnum.TMAIL_ITEM_DETAIL.getPath())
                || url.contains(EcoTaePageEnum.CHAOSHI_DETAIL.getPath())) {

            // For example, a matching detail URL ending in ?id=123 gives itemId "123".
            Map<String, String> valMap = UrlUtils.getParamsMap(url);
            if (valMap.containsKey("id")) {
                if (isFirstSend) {
                    isFirstSend = false; // 只发送一次
                    itemId = valMap.get("id");

                    // 发送日志
                    NodeEventStatistics.getInstance().putParam("tbid", itemId);
                    NodeEventStatistics.track("taobaogoods");
                }
            }
        }

        // 判断是否到了订单提交界面
        if (url.contains(EcoTaePageEnum.ALIPAY.getPath()) || url.contains(EcoTaePageEnum.BATCH_PAYMENT.getPath())) {
            // May be empty or null; submitOrderInfo skips the request then, but the "order" event
            // below is still tracked.
            String orderId = getOrderIdFromUrl(url);
            submitOrderInfo(orderId, itemId);
            // Clearing it means a second order on the same client is submitted without an item id.
            itemId = ""; // 去除tbid

            // 发送日志
            NodeEventStatistics.getInstance().putParam("orderid", orderId);
            NodeEventStatistics.track("order");
        }

        if (!TextUtils.isEmpty(url) && url.contains("meiyouecoshare:///")) {
            String decode;
            try {
                decode = URLDecoder.decode(url, "UTF-8");
                // 替换参数itemId
                decode = EcoTaeJs.addItemIdAndOther(decode, view.getUrl());
                EcoTaeItemShareDialog.showShareDialog(mContext, decode);
            } catch (UnsupportedEncodingException e) {
                LogUtils.logError(getClass().getSimpleName(), e);
            }
            // Consumed even when decoding fails, so the WebView never tries to load the custom
            // scheme.
            return true;
        }
        // 拨打电话
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // startActivity throws ActivityNotFoundException if no app can handle the tel: URI.
            mContext.startActivity(intent);
            return true;
        }

        // 屏蔽需要拦截的链接，特殊放行的链接除外
        if (TextCheckUtils.isBlockedUrl(url) && !TextCheckUtils.isAllowedUrl(url)) {
            return true;
        }

        // The host listener gets a chance to consume the URL before the router does.
        if (mOnWebViewClientListener != null && mOnWebViewClientListener.onUrlLoading(url)) {
            return true;
        }

        if (UrlRouter.intercept(url)) {
            return true;
        }

        // Anything not claimed above falls through to the default handling.
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * 发送了一个订单请求
     */
    private void submitOrderInfo(final String orderId, final String itemId) {
        // Empty or null order ids are dropped, so no request is made for them.
        if (TextUtils.isEmpty(orderId)) return;
        new TaeHttpHelper().submitOrderInfo(orderId, itemId);
    }

    /**
     * Keys are tried in priority order: orderId, pay_order_id, bizOrderId, parentBizOrderId. For
     * example, ?pay_order_id=9&bizOrderId=8 gives "9". A URL with no parameters gives "", and
     * parameters without any of these keys give null from the last lookup.
     */
    public static String getOrderIdFromUrl(String url) {
        Map<String, String> valMap = UrlUtils.getParamsMap(url);

        Map<String, Object> params = new ArrayMap<>();

        String orderId = "";
        if (null == valMap || valMap.size() <= 0) {
            return orderId;
        }

        orderId = valMap.get("orderId");
        if (TextUtils.isEmpty(orderId)) {
            orderId = valMap.get("pay_order_id");
        }
        if (TextUtils.isEmpty(orderId)) {
            orderId = valMap.get("bizOrderId");
        }

        if (TextUtils.isEmpty(orderId)) {
            orderId = valMap.get("parentBizOrderId");
        }

        return orderId;
    }

    /**
     * Callbacks into the hosting screen; onUrlLoading returns true to consume a navigation.
     */
    public interface onWebViewClientListener {

        void onPageChange(String url);

        boolean onUrlLoading(String url);

        void onError(int errorCode);

        void shouldInterceptRequest(String url, String originalUrl);

    }
    /**
     * Static description of the onReceivedSslError execution, built once in the static initializer
     * before any callback so makeJP can use it.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart sslErrorStaticPart;

    private static void initJoinPoints() {
        Factory factory = new Factory("EcoTaeBaseWebViewClient.java", EcoTaeBaseWebViewClient.class);

        sslErrorStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceivedSslError", "com.oblatia.eco.tae.manager.EcoTaeBaseWebViewClient", "android.webkit.WebView:android.webkit.SslErrorHandler:android.net.http.SslError", "view:handler:error", "", "void"), 93);
    }

    static {
        initJoinPoints();
    }

    public String getOriginalUrl() {
        return OriginalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        OriginalUrl = originalUrl;
    }

    /**
     * For channel code "201" it calls the default WebViewClient behaviour, which cancels the load.
     * Every other channel cancels explicitly and reports error code 0 to the listener. Any
     * Exception raised here, including one from a null channel code, is logged and not rethrown.
     */
    static final void onReceivedSslErrorAdvice(EcoTaeBaseWebViewClient mQuavolixWebViewClientAop, WebView view, SslErrorHandler handler, SslError error, JoinPoint thisJoinPoint) {
        try {
            LogUtils.logInfo("webview-QuavolixWebViewClient", "onReceivedSslError sslError-------->:" + error.toString());
            if (ChannelUtil.getChannelCode(mQuavolixWebViewClientAop.mContext).equalsIgnoreCase("201")) {
                mQuavolixWebViewClientAop.superOnReceivedSslError(view, handler, error);
            } else {
                // 证书校验失败时不继续加载
                if (handler != null) {
                    handler.cancel();
                }
                if (null != mQuavolixWebViewClientAop.mOnWebViewClientListener) {
                    mQuavolixWebViewClientAop.mOnWebViewClientListener.onError(0);
                }
            }

        } catch (Exception e) {
            LogUtils.logError(mQuavolixWebViewClientAop.getClass().getSimpleName(), e);
        }
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as is; the
        // declared return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    /**
     * Gives the static advice access to the superclass implementation, which it cannot call
     * through super.
     */
    private void superOnReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }
}
