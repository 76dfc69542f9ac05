/*
 * Hosts an Alibc trade page in a WebView and wires up the title bar, pull-to-refresh, loading view
 * and payment callbacks around it. initView builds the VO through createVO and binds the loading
 * and back views. initData then loads the title strings and either shows the auth view or calls
 * reloadPage. reloadPage runs loadContent, then initWebView, then loadAlibcPage, which hands the
 * page, the WebView, both clients and tradeCallback to AliTaeHelper.showEcoPage. The client
 * objects call back into onPageChange, onUrlLoading, onError and onProgressChanged, which update
 * the loading view, the refresh state and the title. Subclasses supply getPage and createVO and
 * may override the isRefreshEnabled, isAuthRequired, shouldFinishOnEvent and onNetworkUnavailable
 * hooks.
 */
package com.oblatia.eco.tae.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.alibcprotocol.param.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.oblatia.eco.tae.R;
import com.oblatia.eco.tae.entitys.EcoTaeWebViewBaseVO;
import com.oblatia.eco.tae.entitys.EcoTaeWebViewDetailVO;
import com.oblatia.eco.tae.manager.AliTaeHelper;
import com.oblatia.eco.tae.manager.AliTaeManager;
import com.oblatia.eco.tae.manager.EcoTaeBaseWebViewClient;
import com.oblatia.eco.tae.manager.TaeWebChromeClient;
import com.oblatia.eco.tae.manager.TaeWebChromeListener;
import com.oblatia.ecobase.event.RefreshEvent;
import com.oblatia.ecobase.base.JSInterFace;
import com.oblatia.ecobase.base.WebViewHelper;
import com.oblatia.ecobase.manager.OblaTiaLoginManager;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.ecobase.statistics.EcoTaePageEnum;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.utils.ActionGate;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecobase.widget.swipetoloadlayout.RefreshHeader;
import com.oblatia.ecobase.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.oblatia.ecobase.widget.swipetoloadlayout.OnRefreshListener;
import com.oblatia.framework.app.AppContextHolder;
import com.oblatia.seeyoubaby.common.widget.RomUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetworkUtils;
import android.text.TextUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * T is the view object a subclass builds in createVO; it is stored in webViewVO and read for the
 * title, close-button and share-button settings.
 */
public abstract class TaeBaseWebFragment<T extends EcoTaeWebViewBaseVO> extends EcoBaseFragment implements EcoTaeBaseWebViewClient.onWebViewClientListener, TaeWebChromeListener {

    protected LinearLayout authView;
    protected LoadingView loadingView;
    /**
     * Set in initView from createVO; initWebView and updateCloseButton dereference it, so initView
     * must run before any load.
     */
    protected T webViewVO;
    protected SwipeToLoadLayout refreshLayout;
    protected View titleBar;
    protected ImageView backButton;
    protected View titleBackView;
    protected TextView shareButton;
    protected TextView titleView;
    protected WebView webView;
    protected JSInterFace jsInterface;
    private RefreshHeader refreshHeader;
    private EcoTaeBaseWebViewClient webViewClient;
    private TaeWebChromeClient chromeClient;
    /**
     * Filled from resources in initData and chosen among by onPageChange and getTaeTitle; they
     * stay null until initData runs, though orderTitle and cartTitle can also be replaced through
     * their setters.
     */
    private String taobaoTitle;
    private String tmallTitle;
    private String cartTitle;
    private String orderTitle;
    private String orderDetailTitle;
    /**
     * Created on the first loadAlibcPage and reused afterwards, so its isv_code entry is
     * overwritten on each load.
     */
    private Map<String, String> extraParams;
    /**
     * Becomes true on the first onPageChange and is never reset in this class.
     */
    private boolean pageLoaded = false;
    public boolean firstLoad = true;

    /**
     * Lazily creates one JSInterFace and returns that same instance on every later call, so
     * repeated initWebView runs register the same object under ecoJs.
     */
    public JSInterFace getJsInterface() {
        if (jsInterface == null) {
            jsInterface = new JSInterFace();
        }
        return jsInterface;
    }

    public boolean isPageLoaded() {
        return pageLoaded;
    }

    /**
     * Builds a base VO with an empty custom title, the close button shown, new-page-on-click on
     * and the title bar hidden, as a starting configuration for subclasses.
     */
    protected EcoTaeWebViewBaseVO createDefaultVO() {
        EcoTaeWebViewBaseVO webViewDetailVO = new EcoTaeWebViewBaseVO();
        webViewDetailVO.setCustomTitle("");
        webViewDetailVO.setShowClose(true);
        webViewDetailVO.setClickOpenNewPage(true);
        webViewDetailVO.setShowTitleBar(false);
        return webViewDetailVO;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_tae_web_view;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        getTitleBar().setCustomTitleBar(-0x1);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // createVO must not return null here, because later steps such as updateCloseButton read
        // webViewVO without checking it.
        webViewVO = createVO();
        authView = (LinearLayout) rootView.findViewById(R.id.tae_auth_view);
        loadingView = (LoadingView) rootView.findViewById(R.id.loading_webview);
        // Tapping the loading view retries: it resets the status, rebuilds the title bar and calls
        // reloadPage, which also re-runs initWebView.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setStatus(111101);
                initTitleBar();
                reloadPage();
            }
        });

        // The back button is optional in the layout and is null-checked; titleBackView below is
        // looked up without a check, so the layout must contain it.
        View backButton = rootView.findViewById(R.id.com_taobao_tae_sdk_web_view_title_bar_back_button);
        if (backButton != null) {
            this.backButton = (ImageView) backButton;
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishPage();
                }
            });
        }

        titleBackView = rootView.findViewById(R.id.com_taobao_tae_sdk_web_view_title_back_tv);
        titleBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
    }

    protected void showAuthView() {
        ViewUtils.setVisible(authView, true);
    }

    protected void reloadPage() {
        loadContent(true);
    }

    /**
     * Hides the auth view, rebuilds the WebView wiring and loads only when ActionGate allows it;
     * with showLoading false, the allowed path leaves the loading view as it was.
     */
    protected void loadContent(boolean showLoading) {
        ViewUtils.setVisible(authView, false);
        if (showLoading) {
            ViewUtils.setVisible(loadingView, true);
        }
        // Runs before the gate check so the WebView, the clients and the buttons exist on both
        // paths.
        initWebView(getRootView());
        if (ActionGate.isAllowed()) {
            if (showLoading) {
                loadingView.setStatus(111101);
            }
            loadAlibcPage();
        } else {
            ViewUtils.setVisible(loadingView, true);
            // Gives a delay between 1000 and 1999 ms: Math.random() in [0,1) times 1000 truncates
            // to 0..999, then 1000 is added; for example, 0.4567 gives 456 + 1000 = 1456 ms.
            int interval = ((int) (Math.random() * 1000)) + 1000;
            loadingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingView.setStatus(30300001);
                }
            }, interval);
            // A no-op hook here, called right away while the delayed status change is still
            // pending.
            onNetworkUnavailable();
        }
    }

    /**
     * Looks up the views afresh from rootView on each call and sets new click and refresh
     * listeners that replace earlier ones; it also builds a new TaeWebChromeClient, which
     * loadAlibcPage later passes on.
     */
    private void initWebView(View rootView) {
        titleBar = rootView.findViewById(R.id.tae_title_bar);
        if (titleBar != null) {
            ViewUtils.setVisible(titleBar, webViewVO.isShowTitleBar());
        }
        webView = (WebView) rootView.findViewById(R.id.tae_webview);
        ViewUtils.setVisible(webView, true);
        // The field is replaced by what WebViewHelper.inject returns, so all later code uses that
        // returned instance.
        webView = WebViewHelper.inject(AppContextHolder.get(), webView);
        // Page scripts reach the object from getJsInterface through the name ecoJs.
        webView.addJavascriptInterface(getJsInterface(), "ecoJs");

        View backButton = rootView.findViewById(R.id.com_taobao_tae_sdk_web_view_title_bar_back_button);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishPage();
                }
            });
        }
        refreshLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.base_tae_refresh);
        refreshHeader = (RefreshHeader) rootView.findViewById(R.id.base_tae_refresh_header);
        refreshLayout.setLoadMoreEnabled(false);
        // Refresh follows isRefreshEnabled, which is false unless a subclass overrides it;
        // load-more is always off.
        refreshLayout.setRefreshEnabled(isRefreshEnabled());
        titleBackView = rootView.findViewById(R.id.com_taobao_tae_sdk_web_view_title_back_tv);
        titleBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
        shareButton = (TextView) rootView.findViewById(R.id.com_taobao_tae_sdk_web_view_title_bar_shared_button_tv);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareProduct();
            }
        });
        titleView = (TextView) rootView.findViewById(R.id.com_taobao_tae_sdk_web_view_custom_title);

        // These read webViewVO and the button fields just looked up, so they must come after the
        // findViewById calls.
        updateCloseButton();
        updateShareButton();
        // The chrome client gets a fresh VO from createVO, not webViewVO, plus this fragment as
        // its TaeWebChromeListener.
        chromeClient = new TaeWebChromeClient(getActivity(), createVO(), this);
        if (webViewVO != null) {
            setTitleText(webViewVO.getCustomTitle());
        }
        webView.setWebChromeClient(chromeClient);
        // A pull that passes the fast-click check reloads with the spinner when ActionGate allows
        // it; otherwise the indicator stops at once.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (ViewUtils.isFastClick(refreshLayout, R.id.swipe_refresh_tag)) { // skip when the layout carries the refresh tag
                    return;
                }
                if (ActionGate.isAllowed()) {
                    refreshWithSpinner();
                } else {
                    stopRefresh();
                }
            }
        });
    }

    /**
     * Starts the indicator and schedules stopRefresh after 5000 ms as a cap; onPageChange also
     * calls stopRefresh when the page reports a change, which can end it sooner.
     */
    protected void refreshWithSpinner() {
        refreshLayout.setRefreshing(true);
        refreshHeader.onRefreshStart();
        refreshHeader.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopRefresh();
            }
        }, 5000);
        loadAlibcPage();
    }

    /**
     * Does nothing unless the layout is refreshing, so the 5-second timer and onPageChange can
     * both call it without completing the header twice.
     */
    private void stopRefresh() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
            // Completes the header 10 ms after setRefreshing(false), as a task posted on the
            // header.
            refreshHeader.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (refreshHeader != null) {
                        refreshHeader.onRefreshComplete();
                    }
                }
            }, 10);
        }
    }

    /**
     * Logs an analytics event, then asks the loaded page to run its own PsEcoTaeshare function
     * through a javascript: URL; no native share happens here.
     */
    protected void shareProduct() {
        MobclickAgent.onEvent(getActivity(), "spxq-djfx");
        if (webView != null) {
            webView.loadUrl("javascript:PsEcoTaeshare()");
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the title bar.
     */
    private void updateCloseButton() {
        if (titleBackView != null) {
            if (!webViewVO.isShowClose()) {
                titleBackView.setVisibility(View.INVISIBLE);
            } else {
                titleBackView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The share button shows only when the switch is on and the VO is an EcoTaeWebViewDetailVO;
     * when webViewVO is null, neither branch changes the button.
     */
    private void updateShareButton() {
        if (isShareEnabled() && webViewVO != null) {
            if (webViewVO instanceof EcoTaeWebViewDetailVO) {
                showShareButton();
            } else {
                hideShareButton();
            }
        } else {
            if (webViewVO != null) {
                hideShareButton();
            }
        }
    }

    private void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    protected void showShareButton() {
        if (isShareEnabled() && shareButton != null && webViewVO != null) {
            shareButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the eco_share_switch cache flag, which defaults to true when unset.
     */
    protected boolean isShareEnabled() {
        return CacheUtils.getInstance().getBoolean("eco_share_switch", true);
    }

    protected void hideShareButton() {
        if (shareButton != null) {
            shareButton.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    protected void initData() {
        super.initData();
        taobaoTitle = getResources().getString(R.string.taobao);
        tmallTitle = getResources().getString(R.string.tmall);
        cartTitle = getResources().getString(R.string.pomelostreet_cart);
        orderTitle = getResources().getString(R.string.eco_order_title);
        orderDetailTitle = getResources().getString(R.string.eco_order_detail_title);
        if (isAuthRequired()) {
            showAuthView();
        } else {
            reloadPage();
        }
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public String getCartTitle() {
        return cartTitle;
    }

    public void setCartTitle(String cartTitle) {
        this.cartTitle = cartTitle;
    }

    /**
     * Shows a one-button dialog using tip as its text and logs a separate analytics event for ok
     * and for cancel.
     */
    public void showPaySuccessDialog(final Activity activity, AlibcTradeResult result, String tip) {
        final ConfirmDialog errorDialog = new ConfirmDialog(activity, tip, null);
        errorDialog.setButtonOkText("继续购物").showOneButton().setOnClickListener(new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onOk() {
                MobclickAgent.onEvent(activity, "fkcg-jx");
            }

            @Override
            public void onCancle() {
                MobclickAgent.onEvent(activity, "fkcg-wddd");
            }
        });
        errorDialog.show();
    }

    /**
     * The message comes from the cached pay_error_message and falls back to the string resource
     * when that is null or empty; OK opens the order list through AliTaeHelper and dismisses the
     * dialog, while cancel only logs.
     */
    public void showPayErrorDialog(final Activity activity) {
        String message = CacheUtils.getInstance().getString("pay_error_message");
        if (TextUtils.isEmpty(message)) {
            message = UrlUtils.getString(R.string.tae_pay_error_msg);
        }
        final ConfirmDialog errorDialog = new ConfirmDialog(activity, "支付失败", message);
        errorDialog.setButtonOkText("我的订单").setButtonCancleText("取消").setOnClickListener(new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onOk() {
                MobclickAgent.onEvent(activity, "zfsb-wddd");
                AliTaeHelper.showMyOrders(activity, 0, true, null);
                errorDialog.dismissDialogEx();
            }

            @Override
            public void onCancle() {
                MobclickAgent.onEvent(activity, "zfsb-qx");
            }
        });
        errorDialog.show();
    }

    /**
     * Static, so callers can build the map without a fragment; payResult is always set, while
     * resultType, orderIds and failOrderIds are added only when present and non-empty.
     */
    public static Map<String, String> buildTradeResultParams(AlibcTradeResult result, boolean isSuccess) {
        Map<String, String> params = new ArrayMap<>();
        params.put("payResult", isSuccess ? "success" : "fail");
        if (result != null) {
            if (result.resultType != null) {
                params.put("resultType", result.resultType.name());
            }
            if (result.payResult != null) {
                // Joins ids with commas and no trailing comma: for ids [11, 22, 33] the loop
                // appends 11, a comma, 22, a comma, then 33, giving "11,22,33"; a single id yields
                // just that id.
                if (result.payResult.paySuccessOrders != null && result.payResult.paySuccessOrders.size() > 0) {
                    int successSize = result.payResult.paySuccessOrders.size();
                    StringBuffer successOrders = new StringBuffer();
                    for (int i = 0; i < successSize; i++) {
                        successOrders.append(result.payResult.paySuccessOrders.get(i));
                        if (i < successSize - 1) {
                            successOrders.append(",");
                        }
                    }
                    params.put("orderIds", successOrders.toString());
                }
                if (result.payResult.payFailedOrders != null && result.payResult.payFailedOrders.size() > 0) {
                    int failSize = result.payResult.payFailedOrders.size();
                    StringBuffer failOrders = new StringBuffer();
                    for (int i = 0; i < failSize; i++) {
                        failOrders.append(result.payResult.payFailedOrders.get(i));
                        if (i < failSize - 1) {
                            failOrders.append(",");
                        }
                    }
                    params.put("failOrderIds", failOrders.toString());
                }
            }
        }
        return params;
    }

    @Override
    public boolean receivedTitle(WebView view, String title) {
        return false;
    }

    @Override
    public void shouldInterceptRequest(String url, String mimeType) {

    }

    /**
     * Created once and reused across reloads, unlike the chrome client, which initWebView rebuilds
     * each time.
     */
    private EcoTaeBaseWebViewClient getWebViewClient() {
        if (webViewClient == null) {
            webViewClient = new EcoTaeBaseWebViewClient(getActivity());
        }
        return webViewClient;
    }

    /**
     * isv_code becomes "<cached isv_code>-<userId>", preferring the real user id and falling back
     * to getUserId when that is zero or negative; for example, cached code X, real id 0 and user
     * id 42 give "X-42".
     */
    protected void loadAlibcPage() {
        if (extraParams == null) {
            extraParams = new HashMap<>();
        }
        long userId = FrameworkProxy.getInstance().getRealUserId();
        if (userId <= 0) {
            userId = FrameworkProxy.getInstance().getUserId();
        }
        // String.format renders a null cached value as the text null.
        String isvCode = String.format("%s-%d", CacheUtils.getInstance().getString("isv_code"), userId);
        extraParams.put("isv_code", isvCode);
        AliTaeHelper.getAlibcShowParams(OpenType.Auto);
        getPage();
        AliTaeHelper.getDefaultAlibcTaokeParams();
        EcoTaeBaseWebViewClient viewClient = getWebViewClient();
        if (viewClient != null) {
            // Registering the listener before showEcoPage lets onPageChange, onUrlLoading and
            // onError reach this fragment during the new load.
            viewClient.setWebViewClientListener(this);
        }
        AliTaeHelper.showEcoPage(getActivity(), getPage(), webView, viewClient, chromeClient, tradeCallback);
    }

    /**
     * May be called more than once per load, so it should return a usable page on every call.
     */
    protected abstract AlibcBasePage getPage();

    /**
     * Called in initView and again in each initWebView for the chrome client, so it must return a
     * non-null VO every time.
     */
    protected abstract T createVO();

    /**
     * Puts the layout into refreshing only when it is idle and refresh is enabled; it does not
     * call loadAlibcPage itself.
     */
    @Override
    public void refreshFragment() {
        super.refreshFragment();
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing()) {
                return;
            }
            if (refreshLayout.isRefreshEnabled()) {
                refreshLayout.setRefreshing(true);
            }
        }
    }

    protected boolean isRefreshEnabled() {
        return false;
    }

    protected boolean isAuthRequired() {
        return false;
    }

    /**
     * Any page change ends loading: it hides the loading view, stops the refresh and sets
     * pageLoaded. Titles change only for TAE urls and only when the VO allows custom titles, and
     * setTitleText is skipped when the current title already matches.
     */
    @Override
    public void onPageChange(String url) {
        ViewUtils.setVisible(loadingView, false);
        stopRefresh();
        pageLoaded = true;
        if (UrlUtils.isTaeUrl(url)) {
            String title = titleView.getText().toString();
            // On a tb host the title is one of the two host titles, picked by isTmallHost, and the
            // share button is shown subject to the share switch.
            if (UrlUtils.isTbHost(url)) {
                if (webViewVO != null && !webViewVO.isNoCustomTitle()) {
                    if (UrlUtils.isTmallHost(url)) {
                        if (!title.equals(taobaoTitle)) {
                            setTitleText(taobaoTitle);
                        }
                    } else {
                        if (!title.equals(tmallTitle)) {
                            setTitleText(tmallTitle);
                        }
                    }
                }
                showShareButton();
            } else {
                hideShareButton();
                if (webViewVO != null && !webViewVO.isNoCustomTitle()) {
                    if (url.contains(EcoTaePageEnum.ORDER_DETAIL.getPath())) {
                        // On MIUI or EMUI with kepler_switch on, the order detail title comes from
                        // a separate string resource; every other case uses orderDetailTitle.
                        if (RomUtils.ROM_MIUI.equals(RomUtils.getRomType()) || RomUtils.ROM_EMUI.equals(RomUtils.getRomType())) {
                            if (CacheUtils.getInstance().getBoolean("kepler_switch", false)) {
                                setTitleText(getActivity().getResources().getString(R.string.eco_tb_order_detail_title));
                            } else {
                                if (!title.equals(orderDetailTitle)) {
                                    setTitleText(orderDetailTitle);
                                }
                            }
                        } else {
                            if (!title.equals(orderDetailTitle)) {
                                setTitleText(orderDetailTitle);
                            }
                        }
                    } else if (url.contains("/cart.")) {
                        if (!title.equals(cartTitle)) {
                            setTitleText(cartTitle);
                        }
                    } else {
                        // A url matching none of the order detail, cart or order list and detail
                        // patterns leaves the title unchanged.
                        if (url.contains("/olist.") || url.contains("/odetail.")) {
                            if (!title.equals(orderTitle)) {
                                setTitleText(orderTitle);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onUrlLoading(String url) {
        if (url.contains(EcoTaePageEnum.TAE_TB_LOGIN.getPath()) || url.contains(EcoTaePageEnum.TAE_TMALL_LOGIN.getPath())) {
            AliTaeManager.get().isLogin();
            if (!OblaTiaLoginManager.getInstance().isLogin()) {
                if (AliTaeManager.get().isLogin()) {
                    AliTaeManager.get().showLogin(getActivity(), null);
                } else {
                    AliTaeManager.get().showLogin(getActivity());
                }
                return true;
            } else if (isVisible()) {
                LogUtils.d(TAG, "onUrlLoading: new page " + TAG + "    url = " + url);
                AliTaeHelper.showAliTradeH5Page(AppContextHolder.get(), url);
                return true;
            }
        }
        ViewUtils.setVisible(loadingView, false);
        return false;
    }

    @Override
    public void onError(int errorCode) {
        if (!NetworkUtils.isConnected(getApplicationContext())) {
            ViewUtils.setVisible(loadingView, true);
            stopRefresh();
            loadingView.setStatus(30300001);
        } else {
            ViewUtils.setVisible(loadingView, false);
        }
    }

    @Override
    public String getTaeTitle(int type) {
        if (type == 0) {
            return orderDetailTitle;
        } else if (type == 1) {
            return cartTitle;
        } else if (type == 2) {
            return orderTitle;
        } else if (type == 3) {
            return taobaoTitle;
        } else if (type == 4) {
            return tmallTitle;
        }
        return "";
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
        if (newProgress >= 100) {
            loadingView.hide();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AliTaeManager.get().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onClose() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return false;
        }
        return true;
    }

    /**
     * getActivity() is used without a null check, so this must run only while the fragment is
     * attached.
     */
    protected void finishPage() {
        getActivity().finish();
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Hook for onEventMainThread; when it returns true, a failed event finishes the activity
     * instead of showing the auth view.
     */
    protected boolean shouldFinishOnEvent() {
        return false;
    }

    /**
     * Success rebuilds the title bar and reloads; failure either finishes the activity or shows
     * the auth view again.
     */
    public void onEventMainThread(RefreshEvent event) {
        if (event.isSuccess()) {
            initTitleBar();
            reloadPage();
        } else if (shouldFinishOnEvent()) {
            getActivity().finish();
        } else {
            showAuthView();
        }
    }

    /**
     * Called by loadContent when ActionGate blocks loading; empty here, for subclasses to
     * override.
     */
    protected void onNetworkUnavailable() {

    }

    protected WebView getWebView() {
        return webView;
    }

    /**
     * Passed to showEcoPage on each load. Success always logs and shows the success dialog, while
     * failure always logs but shows the error dialog only for the listed codes.
     */
    AlibcTradeCallback tradeCallback = new AlibcTradeCallback() {
        @Override
        public void onTradeSuccess(AlibcTradeResult result) {
            MobclickAgent.onEvent(getActivity(), "fkcg");
            showPaySuccessDialog(getActivity(), result, "支付成功");
        }

        @Override
        public void onFailure(int i, String s) {
            MobclickAgent.onEvent(getActivity(), "zfsb");
            switch (i) {
                case 805:
                case 808:
                case 806:
                case 807:
                case 809:
                case 10010:
                    showPayErrorDialog(getActivity());
                    break;
            }
        }
    };
}
