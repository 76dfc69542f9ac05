/*
 * An abstract activity that shows an Alibaba Baichuan trade page inside a WebView, with its own
 * title bar, loading view, share button and payment result dialogs. onCreate reads the page
 * parameters from the subclass, builds the views and title strings, and shows the page at once if
 * the SDK reports it is ready; otherwise a later TaeInitEvent or successful LoginStateEvent starts
 * it. showTaePage builds the taoke parameters, attaches the listener to a cached web view client
 * and hands page, WebView, clients and trade callback to AliTaeHelper.showEcoPage. The client
 * listener then sends page changes to title and share updates, and sends login URLs to native or
 * H5 login. The trade callback turns payment outcomes into dialogs that close the activity.
 */
package com.oblatia.eco.tae.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.alibcprotocol.param.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.alibcprotocol.param.AlibcTaokeParams;
import com.oblatia.app.common.event.LoginStateEvent;
import com.oblatia.eco.tae.R;
import com.oblatia.eco.tae.entitys.EcoTaeWebViewBaseVO;
import com.oblatia.eco.tae.manager.AliTaeHelper;
import com.oblatia.eco.tae.manager.AliTaeManager;
import com.oblatia.eco.tae.manager.EcoTaeBaseWebViewClient;
import com.oblatia.eco.tae.manager.TaeWebChromeClient;
import com.oblatia.eco.tae.manager.TaeWebChromeListener;
import com.oblatia.ecobase.event.TaeInitEvent;
import com.oblatia.ecobase.base.JSInterFace;
import com.oblatia.ecobase.base.WebViewHelper;
import com.oblatia.ecobase.manager.EcoTaeConfigManager;
import com.oblatia.ecobase.statistics.EcoTaePageEnum;
import com.oblatia.ecobase.ui.EcoBaseTaeActivity;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.common.AppVersionUtils;
import com.oblatia.framework.context.AppContextHolder;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.core.Logger;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 阿里百川web页面封装
 */
public abstract class TaeBaseWebViewActivity<T extends EcoTaeWebViewBaseVO> extends EcoBaseTaeActivity
        implements TaeWebChromeListener {
    /**
     * getClass() is resolved at runtime, so log lines carry the concrete subclass name rather than
     * this base class name.
     */
    public String TAG = getClass().getSimpleName();
    /**
     * 是否使用自定义标题,默认不使用
     */
    protected final boolean customTitleEnabled = false;
    /**
     * Reassigned in initViews to the view that WebViewHelper.inject returns; every later load,
     * back step and JS call goes through this field.
     */
    protected WebView webView;
    /**
     * Created lazily by getJsInterface and registered on the WebView under the name "ecoJs".
     */
    protected JSInterFace jsInterface;
    protected View backTextView;
    protected TextView shareButton;
    protected TextView customTitleView;
    protected ImageView backButton;
    protected ViewGroup titleBar;
    private LoadingView loadingView;
    /**
     * Cached once in onCreate before initViews, because updateCloseButton and the initial title
     * read it; showTaePage reads getWebViewVO() again into a local of the same name.
     */
    private T webViewVO;
    /**
     * Set by showTaePage; a successful login only starts the page while this is still false, so
     * logging in after the page is shown does not reload it.
     */
    private boolean initialized = false;
    /**
     * Created on the first showTaePage call; its "isv_code" entry is overwritten on each later
     * call.
     */
    private Map<String, String> isvParams;

    /**
     * 订单列表页
     */
    private String orderListTitle;
    /**
     * 订单详情页
     */
    private String orderDetailTitle;
    /**
     * 购物车详情
     */
    private String cartTitle;
    /**
     * 淘宝标准URL
     */
    private String taobaoTitle;
    /**
     * 天猫标准URL
     */
    private String tmallTitle;

    /**
     * Built once by getWebViewClient and reused, so every showTaePage call sets its listener on
     * the same instance.
     */
    private EcoTaeBaseWebViewClient webViewClient;
    /**
     * Created in initViews; set on the WebView only when webViewVO is non-null, but passed to
     * showEcoPage in every case.
     */
    private TaeWebChromeClient chromeClient;

    /**
     * 无效色值
     */
    public static final int INVALID_TITLE_TEXT_COLOR = 0;

    public JSInterFace getJsInterface() {
        if (null == jsInterface) {
            jsInterface = new JSInterFace();
        }
        return jsInterface;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tae_web_view_activity;
    }

    /**
     * Order matters: webViewVO must be set before initViews, and the title strings must be loaded
     * before any page change callback compares titles.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webViewVO = getWebViewVO();
        initViews();
        initTitleStrings();
        // When the SDK is not ready yet, nothing loads here; the page waits for a TaeInitEvent or
        // a successful LoginStateEvent.
        if (AliTaeManager.get().isAliTaeOK()) {
            showTaePage();
        }
    }

    public void onEventMainThread(LoginStateEvent event) {
        if (event.success) {
            // Unsuccessful login events, and successful ones after the page has started, are
            // ignored.
            if (!initialized) {
                showTaePage();
            }
        }
    }

    // 支付结果回调
    AlibcTradeCallback tradeCallback = new AlibcTradeCallback() {
        // Records the payment success event and shows a one button dialog; both of that dialog's
        // buttons then close the activity.
        @Override
        public void onTradeSuccess(AlibcTradeResult result) {
            MobclickAgent.onEvent(TaeBaseWebViewActivity.this, "fkcg");
            showOrderSucDialog(TaeBaseWebViewActivity.this, result, "支付成功");
        }

        @Override
        public void onFailure(int code, String msg) {
            MobclickAgent.onEvent(TaeBaseWebViewActivity.this, "zfsb");
            // Only these listed codes show the failure dialog that offers the order list; any
            // other code, for example 0, finishes the activity with no dialog.
            if (code == 805 || code == 808 || code == 806 || code == 807 || code == 809 || code == 10010) {
                showOrderFailDialog(TaeBaseWebViewActivity.this);
            }else{
                closeActivity();
            }
        }
    };

    public void showOrderSucDialog(final Activity activity,AlibcTradeResult result, String msg) {
        // The message is passed as the dialog's second argument and the third is null, so the
        // dialog shows only the given text.
        final ConfirmDialog dialog = new ConfirmDialog(activity, msg,null);
        dialog.setButtonOkText("继续购物").showOneButton().setOnClickListener(new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onOk() {
                closeActivity();
                MobclickAgent.onEvent(activity, "fkcg-jx");
            }

            @Override
            public void onCancle() {
                closeActivity();
                MobclickAgent.onEvent(activity, "fkcg-wddd");
            }
        });
        dialog.show();
    }

    public void showOrderFailDialog(final Activity activity) {
        // The failure text can be set from the cache key "pay_error_message"; when
        // StringUtils.isNull reports it absent, the string resource is used.
        String error_msg = CacheUtils.getInstance().getString("pay_error_message");
        if (StringUtils.isNull(error_msg)) {
            error_msg = activity.getString(R.string.tae_pay_error_msg);
        }
        final ConfirmDialog dialog = new ConfirmDialog(activity, "支付失败", error_msg);
        dialog.setButtonOkText("我的订单").setButtonCancleText("取消").setOnClickListener(new ConfirmDialog.OnButtonClickListener() {

            @Override
            public void onOk() {
                // finish() does not destroy the activity at once, so the activity can still serve
                // as the context for showMyOrders on the next lines.
                closeActivity();
                MobclickAgent.onEvent(activity, "zfsb-wddd");
                AliTaeHelper.showMyOrders(activity, 0, true, null);
                dialog.dismissDialogEx();
            }

            @Override
            public void onCancle() {
                closeActivity();
                MobclickAgent.onEvent(activity, "zfsb-qx");
            }
        });
        dialog.show();
    }


    /**
     * 封装支付结果map
     */
    public static Map<String, String> getPayResultMap(AlibcTradeResult result, boolean success) {
        // Builds a flat string map of a trade result. "payResult" is always present; "resultType",
        // "orderIds" and "failOrderIds" are added only when their source values are non-null and,
        // for the lists, non-empty.
        Map<String, String> paramsResult = new ArrayMap<>();
        paramsResult.put("payResult", success ? "success" : "fail");
        if (result != null) {
            if (result.resultType != null) {
                paramsResult.put("resultType", result.resultType.name());
            }
            if (result.payResult != null) {
                if (result.payResult.paySuccessOrders != null && result.payResult.paySuccessOrders.size() > 0) {
                    int nSize = result.payResult.paySuccessOrders.size();
                    StringBuffer orderIds = new StringBuffer("");
                    for (int n = 0; n < nSize; n++) {
                        orderIds.append(result.payResult.paySuccessOrders.get(n));
                        // The comma goes only between items: orders [A, B, C] give "A,B,C", and a
                        // single order gives no comma.
                        if (n < nSize - 1) {
                            orderIds.append(",");
                        }
                    }
                    paramsResult.put("orderIds", orderIds.toString());
                }
                // Same join as above for failed orders, stored under its own key so success and
                // failure ids stay apart.
                if (result.payResult.payFailedOrders != null && result.payResult.payFailedOrders.size() > 0) {
                    int nSize = result.payResult.payFailedOrders.size();
                    StringBuffer orderIds = new StringBuffer("");
                    for (int n = 0; n < nSize; n++) {
                        orderIds.append(result.payResult.payFailedOrders.get(n));
                        if (n < nSize - 1) {
                            orderIds.append(",");
                        }
                    }
                    paramsResult.put("failOrderIds", orderIds.toString());
                }
            }
        }
        return paramsResult;
    }

    /**
     * Bridges the web view client's events to this activity; showTaePage attaches it to the client
     * before every page load.
     */
    EcoTaeBaseWebViewClient.onWebViewClientListener webViewClientListener = new EcoTaeBaseWebViewClient.onWebViewClientListener() {
        @Override
        public void shouldInterceptRequest(String urls, String method) {
            interceptRequest(urls, method);
        }

        @Override
        public void onPageChange(String urls) {
            // While offline a page change is ignored, so the loading view keeps its offline status
            // and the title is left as it is.
            if (!NetworkUtils.isNetworkAvailable(context.getApplicationContext())) {
                return;
            }
            loadingView.hide();
            onWebViewPageChange(urls);
        }

        @Override
        public boolean onUrlLoading(String urls) {
            // Taobao and Tmall login pages never load in this WebView: they open native login when
            // that is enabled in config, or otherwise an H5 trade page for the same URL, and true
            // is returned to mark the URL as handled.
            if (urls.contains(EcoTaePageEnum.TAE_TB_LOGIN.getPath()) ||
                    urls.contains(EcoTaePageEnum.TAE_TMALL_LOGIN.getPath())) {
                boolean taeLogin = AliTaeManager.get().isLogin();
                if (EcoTaeConfigManager.getInstance().isNativeLoginEnabled()) {
                    if (AliTaeManager.get().isLogin()) {
                        AliTaeManager.get().showLogin(getApplicationContext(), null);
                    } else {
                        AliTaeManager.get().showLogin(getApplicationContext());
                    }
                } else {
                    Logger.log(TAG, "onUrlLoading: taeLogin = " + taeLogin + "    url = " + urls);
                    AliTaeHelper.showAliTradeH5Page(AppContextHolder.getContext(), urls);
                }
                return true;
            }
            // Offline navigation shows the offline status on the loading view and returns false
            // instead of calling the subclass hook.
            if (!NetworkUtils.isNetworkAvailable(context.getApplicationContext())) {
                loadingView.setStatus(30300001);
                return false;
            }
            loadingView.hide();
            // Login URLs have already returned above, so when this is reached the base
            // onWebViewUrlLoading returns false; only subclass overrides can change the result.
            return onWebViewUrlLoading(urls);
        }

        @Override
        public void onError(int statusCode) {
            // Offline errors show the loading view and set the offline status only if it is not
            // already set; online, any status code simply hides the loading view.
            if (!NetworkUtils.isNetworkAvailable(context.getApplicationContext())) {
                ViewUtils.setVisible(loadingView, true);
                if (loadingView.getStatus() != 30300001) {
                    loadingView.setStatus(30300001);
                }
                return;
            }
            ViewUtils.setVisible(loadingView, false);
        }
    };

    /**
     * 初始化Views
     */
    protected void initViews() {
        webView = (WebView) findViewById(R.id.tae_webview);
        // The result is assigned back because WebViewHelper.inject returns the view that is used
        // from here on. The JS interface must be added to that returned view.
        webView = WebViewHelper.inject(AppContextHolder.getContext(), webView);
        // Page scripts reach the JS interface through the global name "ecoJs".
        webView.addJavascriptInterface(getJsInterface(), "ecoJs");
        loadingView = (LoadingView) findViewById(R.id.loading_webview);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setStatus(111101);
        // Tapping the loading view puts it back to its starting status and reruns showTaePage
        // through reload().
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setStatus(111101);
                reload();
            }
        });

        // The custom title bar layout must be set before the lookups below, since the title bar
        // ids come from that layout.
        getTitleBar().setCustomTitleBar(R.layout.tae_web_view_title_bar);
        titleBar = (ViewGroup) findViewById(R.id.com_taobao_tae_sdk_web_view_title_bar);

        View backView = findViewById(R.id.com_taobao_tae_sdk_web_view_title_bar_back_button);
        // Only the back button is null-checked; backTextView and shareButton are used directly, so
        // the layout must contain them.
        if (null != backView) {
            backButton = (ImageView) backView;
            backView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The arrow goes through onBackClick and so steps back through web history
                    // first, while the text button below closes the activity at once.
                    onBackClick();
                }
            });
        }

        backTextView = findViewById(R.id.com_taobao_tae_sdk_web_view_title_back_tv);
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        shareButton = (TextView) findViewById(R.id.com_taobao_tae_sdk_web_view_title_bar_shared_button_tv);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        customTitleView = (TextView) findViewById(R.id.com_taobao_tae_sdk_web_view_custom_title);

        // Reads webViewVO, which onCreate has set before calling initViews.
        updateCloseButton();
        // This activity is both the context and the TaeWebChromeListener, so progress and title
        // callbacks come back to onProgressChanged, setTitle and setTitleForType.
        chromeClient = new TaeWebChromeClient(this, getWebViewVO(), this);
        if (null != webViewVO) {
            setTitleText(webViewVO.getCustomTitle());
            webView.setWebChromeClient(chromeClient);
        }
        addTitleBarSeparator();
    }

    /**
     * Reruns the whole showTaePage flow, rebuilding the taoke parameters, instead of only
     * reloading the current URL.
     */
    protected void reload() {
        showTaePage();
    }

    /**
     * 增加标题栏分割线
     */
    protected void addTitleBarSeparator() {
        // Adds a new full width separator at the bottom of the title bar on every call, so it is
        // meant to run once per title bar.
        if (titleBar == null) {
            return;
        }
        SkinManager.getInstance().setBackground(titleBar, R.color.white_an);
        View separator = new View(this);
        separator.setBackgroundColor(getResources().getColor(R.color.black_e));
        int separatorHeight = (int) getResources().getDimension(com.oblatia.ecobase.R.dimen.title_bar_bottom_separator_line_height);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, separatorHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleBar.addView(separator, titleBar.getChildCount(), params);
    }

    /**
     * 分享
     */
    protected void share() {
        MobclickAgent.onEvent(this, "spxq-djfx");
        if (null != this.webView) {
            // Calls the page's own PsEcoTaeshare() function; nothing happens unless the loaded
            // page defines it.
            this.webView.loadUrl("javascript:PsEcoTaeshare()");
        }

    }

    /**
     * 更新返回按钮状态
     */
    private void updateCloseButton() {
        if (backTextView == null) {
            return;
        }

        // The close text shows when there is no VO or the VO asks for it; INVISIBLE hides it but
        // keeps its space in the title bar.
        if (webViewVO == null || webViewVO.isShowClose()) {
            backTextView.setVisibility(View.VISIBLE);
        } else {
            backTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置标题
     */
    protected void setTitleText(String title) {
        if (customTitleView != null) {
            customTitleView.setText(title);
        }
    }

    /**
     * 显示分享按钮
     */
    protected void showShareButton() {
        // Showing also needs the cached share switch, while hiding does not check it.
        if (isShareSwitchOn()) {
            if (shareButton != null) {
                shareButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 隐藏分享按钮
     */
    protected void hideShareButton() {
        if (shareButton != null) {
            shareButton.setVisibility(View.INVISIBLE);
        }
    }

    public void onEventMainThread(TaeInitEvent event) {
        if (event.isSuccess()) {
            initTitleBar();
            showTaePage();
        } else {
            // On init failure the status is only changed if the loading view is still visible, so
            // a page already on screen is not covered.
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setStatus(20200001);
            }
        }
    }

    /**
     * 初始化标题
     */
    protected void initTitleStrings() {
        // These values feed onWebViewPageChange and getTaeTitle; they replace anything set through
        // the setters before this call in onCreate.
        taobaoTitle = getResources().getString(R.string.taobao);
        tmallTitle = getResources().getString(R.string.tmall);
        cartTitle = getResources().getString(R.string.pomelostreet_cart);
        orderListTitle = getResources().getString(R.string.eco_order_title);
        orderDetailTitle = getResources().getString(R.string.eco_order_detail_title);
    }

    /**
     * 是否开启分享开关
     *
     * @return 分享开关状态
     */
    protected boolean isShareSwitchOn() {
        // When the key is missing, sharing is treated as on.
        return CacheUtils.getInstance().getBoolean("eco_share_switch", true);
    }

    public String getStrOlist() {
        return orderListTitle;
    }

    public void setStrOlist(String strOlist) {
        this.orderListTitle = strOlist;
    }

    public String getStrCart() {
        return cartTitle;
    }

    public void setStrCart(String strCart) {
        this.cartTitle = strCart;
    }

    private EcoTaeBaseWebViewClient getWebViewClient() {
        if (webViewClient == null) {
            webViewClient = new EcoTaeBaseWebViewClient(this);
        }
        return webViewClient;
    }

    /**
     * 显示百川页面
     */
    protected void showTaePage() {
        initialized = true;
        if (isvParams == null) {
            isvParams = new HashMap<>();
        }
        // Prefers the real user id and falls back to getUserId when it is zero or negative; cached
        // code "abc" and uid 42 give "abc-42", and a missing code prints as "null" through
        // String.format.
        long uid = FrameworkProxy.getInstance().getRealUserId();
        if (uid <= 0) {
            uid = FrameworkProxy.getInstance().getUserId();
        }
        String isvCode = String.format("%s-%d", CacheUtils.getInstance().getString("isv_code"), uid);
        isvParams.put("isv_code", isvCode);
        AliTaeHelper.getAlibcShowParams(OpenType.Native);
        getAlibcPage();
        AlibcTaokeParams taokeParams = AliTaeHelper.getDefaultAlibcTaokeParams();
        T webViewVO = getWebViewVO();
        // The pid is replaced only when the VO gives a non-empty one, and the adzone id is set
        // only together with such a pid; otherwise the helper's defaults stay.
        if (webViewVO != null && !TextUtils.isEmpty(webViewVO.getPid())) {
            taokeParams.pid = webViewVO.getPid();
            if (!TextUtils.isEmpty(webViewVO.getAdzondId())) {
                taokeParams.setAdzoneid(webViewVO.getAdzondId());
            }
        }
        EcoTaeBaseWebViewClient client = getWebViewClient();
        if (null != client) {
            client.setWebViewClientListener(webViewClientListener);
        }
        // getAlibcPage() is called again here, so subclasses should return an equivalent page on
        // every call.
        AliTaeHelper.showEcoPage(TaeBaseWebViewActivity.this, getAlibcPage(), webView, client, chromeClient, tradeCallback);
        // The offline status is set after the launch call so the loading view reports it even
        // though the page was started.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            loadingView.setStatus(30300001);
        }
    }

    /**
     * 当前页面发生变化时相关操作处理
     *
     * @param url 新url
     */
    protected void onWebViewPageChange(String url) {
        // Only Baichuan URLs change the title bar. Taobao host pages get the Taobao or Tmall title
        // and the share button; other pages hide sharing and pick the order detail, cart or order
        // list title by path. Each title is set only when it differs from the current text, and a
        // null VO or isNoCustomTitle skips titles entirely.
        if (UrlUtils.isTaeUrl(url)) {
            String currentTitle = customTitleView.getText().toString();
            if (UrlUtils.isTbHost(url)) {
                if (webViewVO != null && !webViewVO.isNoCustomTitle()) {
                    if (!UrlUtils.isTmallHost(url)) {
//                        淘宝页面
                        if (!currentTitle.equals(taobaoTitle)) {
                            setTitleText(taobaoTitle);
                        }
                    } else {
                        if (!currentTitle.equals(tmallTitle)) {
                            setTitleText(tmallTitle);
                        }
                    }
                }
                showShareButton();
            } else {
                hideShareButton();
                if (webViewVO != null && !webViewVO.isNoCustomTitle()) {
                    if (url.contains(EcoTaePageEnum.ORDER_DETAIL.getPath())) {
                        // For the primary and secondary editions with "kepler_switch" on, the
                        // order detail page uses a separate title resource, set without comparing
                        // to the current text.
                        if (AppVersionUtils.isPrimaryEdition() || AppVersionUtils.isSecondaryEdition()) {
                            if (CacheUtils.getInstance().getBoolean("kepler_switch",false)){
                                setTitleText(context.getResources().getString(R.string.eco_tb_order_detail_title));
                            } else if (!currentTitle.equals(orderDetailTitle)) {
                                setTitleText(orderDetailTitle);
                            }
                        } else if (!currentTitle.equals(orderDetailTitle)){
                            setTitleText(orderDetailTitle);
                        }
                    } else if (url.contains("/cart.")) {
                        if (!currentTitle.equals(cartTitle)) {
                            setTitleText(cartTitle);
                        }
                    } else if (url.contains("/olist.") || url.contains("/odetail.")) {
                        if (!currentTitle.equals(orderListTitle)) {
                            setTitleText(orderListTitle);
                        }
                    }
                }
            }
        }
    }

    /**
     * 页面链接跳转
     */
    protected boolean onWebViewUrlLoading(String url){
        // Hook for subclasses; returning true marks the URL as handled.
        if (url.contains(EcoTaePageEnum.TAE_TB_LOGIN.getPath()) ||
                url.contains(EcoTaePageEnum.TAE_TMALL_LOGIN.getPath())) {
            boolean taeLogin = AliTaeManager.get().isLogin();
            Logger.log(TAG, "onUrlLoading: taeLogin = " + taeLogin + "    url = " + url);
            AliTaeHelper.showAliTradeH5Page(AppContextHolder.getContext(), url);
            return true;
        }
        return false;
    }

    /**
     * 拦截url请求处理
     */
    protected void interceptRequest(String urls,String method){
    }

    /**
     * 根据页面类型返回标题
     */
    @Override
    public String getTaeTitle(int type) {
        // Maps the chrome client's page type to a title: 0 order detail, 1 cart, 2 order list, 3
        // Taobao, 4 Tmall; any other type gives an empty string, which clears the title.
        switch (type) {
            case 0:
                return orderDetailTitle;
            case 1:
                return cartTitle;
            case 2:
                return orderListTitle;
            case 3:
                return taobaoTitle;
            case 4:
                return tmallTitle;
            default:
                return "";
        }
    }

    @Override
    public void setTitleForType(int type) {
        setTitleText(getTaeTitle(type));
    }

    @Override
    public void setTitle(String title) {
        setTitleText(title);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The loading view hides only once progress reaches 100, not on partial loads.
        if (newProgress >= 100) {
            ViewUtils.setVisible(loadingView, false);
        }
    }

    @Override
    public boolean receivedTitle(WebView view, String title) {
        return false;
    }

    protected void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back steps through web history first and leaves the activity only when the WebView
        // cannot go back.
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Both payment dialogs and the close text end here, so a subclass can override this to change
     * how the page exits.
     */
    protected void closeActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called twice per showTaePage, once on its own and once as the page passed to showEcoPage.
     */
    protected abstract AlibcBasePage getAlibcPage();

    /**
     * 返回当前WebView的扩展参数信息
     */
    protected abstract T getWebViewVO();

}
