/*
 * Shows a coupon H5 page described by an EcoTaeWebViewConpouVO from the intent. Each time the web
 * view lands on the coupon page, a coupon script is injected, chosen by whether the VO is in
 * TaoQuan mode. The script comes from static caches shared by all instances and is fetched with
 * OkHttp when its cache is empty. Intercepted URLs lead to Taobao item detail or login.
 * lastIsLogin and lastToItemDetail stop login and detail being launched twice until a
 * TaeResultEvent clears them, and needsReload defers opening detail to onResume after a failed
 * result. One button serves as "skip" on the coupon page and as "share" on later Tae pages.
 */
package com.oblatia.eco.tae.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.oblatia.eco.tae.entitys.EcoTaeWebViewBaseVO;
import com.oblatia.eco.tae.entitys.EcoTaeWebViewConpouVO;
import com.oblatia.eco.tae.manager.AliTaeHelper;
import com.oblatia.eco.tae.manager.AliTaeManager;
import com.oblatia.eco.tae.manager.EcoTaeJs;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.event.TaeResultEvent;
import com.oblatia.ecobase.statistics.EcoTaePageEnum;
import com.oblatia.ecobase.utils.UrlUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 *  优惠券跳转H5页面
 */
@Deprecated
public class TaeConpouWebViewActivity extends TaeBaseWebViewActivity {

    @Override
    protected EcoTaeWebViewBaseVO getWebViewVO() {
        // The base class gets the same intent extra, typed as the coupon VO.
        return getConpouVO();
    }
    //Intent参数Key
    protected static final String VO_KEY = "webview_vo";

    /**
     * These caches are static, so they persist across instances for the process lifetime. The
     * network callback writes them off the main thread, one per mode.
     */
    private static String cachedCouponScript;
    private static String cachedTaoQuanScript;

    /**
     * Set after a back step inside the web view; the next page change that lands on the coupon
     * page closes the activity instead of injecting the script again.
     */
    private boolean backPressed;
    public String couponTitle;
    public boolean lastIsLogin;
    public boolean lastToItemDetail;
    /**
     * Set when a login result other than 1 arrives on the coupon page, and consumed once in
     * onResume.
     */
    private boolean needsReload;


    /**
     * 打开优惠券页面
     *
     * @param context
     * @param vo
     */
    public static void entry(Context context, EcoTaeWebViewConpouVO vo) {
        // A null context or VO starts nothing, and the VO travels under VO_KEY.
        if (context != null && vo != null) {
            Intent intent = new Intent(context, TaeConpouWebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(VO_KEY, vo);
            context.startActivity(intent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // setTitleText and updateShareButton show this string whenever the web view counts as on
        // the coupon page.
        couponTitle = getResources().getString(R.string.eco_tae_coupon);

        // The share button becomes "skip" only when the VO has an item id. A tap records a Umeng
        // event chosen by mode, then jumps to item detail.
        if (shareButton != null && hasItemId()) {
            shareButton.setText("跳过");
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String umEvent = getConpouVO().isTaoQuan() ? "tq-djtg" : "fsflq-djtg";
                    MobclickAgent.onEvent(TaeConpouWebViewActivity.this, umEvent);
                    openItemDetail();
                }
            });
        }

        // 淘券的时候要确保登录了
        if (getConpouVO().isTaoQuan() && !AliTaeManager.get().isLogin()) {
            AliTaeManager.get().showLogin(this);
        }

    }

    @Override
    protected AlibcBasePage getAlibcPage() {
        EcoTaeWebViewConpouVO vo = getConpouVO();
        if (vo != null && !TextUtils.isEmpty(vo.getUrl())) {
            return null;
        }
        return null;
    }

    protected EcoTaeWebViewConpouVO getConpouVO() {
        // The VO is read from the intent again on each call, giving null without an intent or
        // extra.
        if (getIntent() != null) {
            return getIntent().getParcelableExtra(VO_KEY);
        }
        return null;
    }

    @Override
    public void onWebViewPageChange(String url) {
        super.onWebViewPageChange(url);

        boolean onCouponPage = isOnCouponPage();
        // After a back step returns to the coupon page, the activity closes.
        if (backPressed && onCouponPage) {
            super.closeActivity();
            return;
        }

        // The script is injected again on every page change that lands on the coupon page, from
        // cache or from the network.
        if (onCouponPage) {
            if(getConpouVO().isTaoQuan()){
                loadCouponScript(cachedTaoQuanScript,true);
            }else {
                loadCouponScript(cachedCouponScript,false);
            }
        }

        updateShareButton(url);
    }

    @Override
    public boolean receivedTitle(WebView view, String title) {
        // The button state is refreshed on every received title, using the view's current URL.
        updateShareButton(view.getUrl());
        return super.receivedTitle(view, title);
    }

    @Override
    protected void setTitleText(String title) {
        // The page title is shown only once the user has moved past the coupon page with history
        // behind them; otherwise couponTitle is kept.
        if(webView.canGoBack() && !isOnCouponPage()){
            super.setTitleText(title);
        }else{
            customTitleView.setText(couponTitle);
        }
    }

    private void updateShareButton(String url) {
        if (customTitleView != null) {
            // Past the coupon page, a Tae URL gets the share button, hidden in novice-only mode,
            // and any other URL hides it. On the coupon page the button shows with the coupon
            // title only when an item id exists.
            if(webView.canGoBack() && !isOnCouponPage()){
                if(shareButton != null){
                    // 如果是淘客的链接，就显示分享按钮，否则就不显示
                    if (UrlUtils.isTaeUrl(url) ) {
                        // The listener is replaced only when the text changes, so repeated calls
                        // do not rebuild it.
                        if(!shareButton.getText().toString().equals("分享")){
                            shareButton.setText("分享");
                            shareButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    share();
                                }
                            });
                        }
                        if(!getConpouVO().isNoViceOnly()){
                            showShareButton();
                        }else {
                            hideShareButton();
                        }
                    }else {
                        hideShareButton();
                    }
                }

            }else {
                if (hasItemId()) {
                    showShareButton();
                    customTitleView.setText(couponTitle);
                } else {
                    hideShareButton();
                }
            }
        }
    }



    private void loadCouponScript(String cachedScript, boolean isTaoQuan) {
        if (isTaoQuan){
            // In TaoQuan mode, goods-info JS built from the item id and coupon id runs before the
            // coupon script.
            webView.loadUrl(EcoTaeJs.getQuavoLixGoodsInfo(getConpouVO().getItem_id(),getConpouVO().getCoupon_id()+""));
        }
        if (TextUtils.isEmpty(cachedScript)) {
            String url = "";
            if(isTaoQuan){
                url = "https://static.coupon-host.example/hzfe/coupon/coupon-android-2.0.js";
            } else {
                url = "https://static.coupon-host.example/hzfe/coupon/couponfs.js";
            }
            // The t query parameter carries the current milliseconds, so each fetch uses a
            // distinct URL.
            fetchCouponScript(webView, String.format("%s?t=%d", url, System.currentTimeMillis()));
        } else {
            // The cached script runs through a javascript: URL, with no network call.
            webView.loadUrl(String.format("javascript:%s", cachedScript));
        }
    }



    @Override
    public boolean onWebViewUrlLoading(String url) {
        // Open-app URLs are always swallowed, and login is prompted only when off the coupon page.
        // Coupon-redirect URLs are also swallowed, opening detail only in TaoQuan mode.
        if (url.contains(EcoTaePageEnum.OPEN_TB_APP.getPath())) {
            if (!isOnCouponPage()) {
                ensureLogin();
            }
            return true;
        } else if (url.contains(com.oblatia.ecobase.constants.EcoConstants.COUPON_REDIRECT_PATH)) {
            if (getConpouVO().isTaoQuan()) {
                openItemDetail();
            }
            return true;
        } else if (UrlUtils.isTaeUrl(url) && hasItemId() && !getConpouVO().isTaoQuan()) {
            openItemDetail();
            return true;
        }
        return super.onWebViewUrlLoading(url);
    }

    //-------- 跳转详情和登录 --------//
    private boolean isOnCouponPage() {
        // An empty original URL, before anything has loaded, counts as the coupon page. Otherwise
        // it must contain the VO url.
        String originalUrl = webView.getOriginalUrl();
        if (!TextUtils.isEmpty(originalUrl)) {
            return originalUrl.contains(getConpouVO().getUrl());
        }
        return true;
    }

    private boolean hasItemId() {
        return getConpouVO() != null && !TextUtils.isEmpty(getConpouVO().getItem_id());
    }

    /**
     * 显示分享按钮
     */
    @Override
    protected void showShareButton() {
       super.showShareButton();
    }

    private void openItemDetail() {
        if (getConpouVO() == null) {
            return;
        }

        // Without an item id, TaoQuan mode closes the activity and other modes stay.
        if (!hasItemId()) {
            if (getConpouVO().isTaoQuan()) {
                finish();
            }
            return;
        }

        // Detail is launched at most once until a TaeResultEvent clears the flag. finish still
        // runs on a repeated call.
        if (!lastToItemDetail) {
            lastToItemDetail = true;
            if(getConpouVO().isNoViceOnly()){
                AliTaeHelper.showNewMenberItemDetail(TaeConpouWebViewActivity.this,getConpouVO().getItem_id(), "");
            }else {
                AliTaeHelper.showDetail(TaeConpouWebViewActivity.this,getConpouVO().getItem_id(), "");
            }
        }

        finish();
    }

    private boolean ensureLogin() {
        // Login is shown at most once while the flag is set. The result is true while a login is
        // pending, and false if the user is already logged in with nothing pending.
        if (!AliTaeManager.get().isLogin() && !lastIsLogin) {
            lastIsLogin = true;

            AliTaeManager.get().showLogin(this);
        }
        return lastIsLogin;
    }

    //-------- 登录跳转链接之后，淘宝事件会出发事件，捕获事件向系统应对 --------//

    @Override
    public void onEventMainThread(TaeResultEvent event) {

        // Both guards clear on every result event, so the next intercepted URL can launch login or
        // detail again.
        if (lastIsLogin) {
            lastIsLogin = false;
        }

        if (lastToItemDetail) {
            lastToItemDetail = false;
        }

        if (isOnCouponPage()) {

            // resultCode 1 clears needsReload, then TaoQuan mode reloads the coupon page and other
            // modes open the Tae page. Any other code defers detail to onResume, and TaoQuan mode
            // without an item id closes.
            if (event.resultCode == 1) {

                needsReload = false;

                if (getConpouVO().isTaoQuan()) {
                    webView.reload();

                } else {
                    //这里选淘宝逻辑打开淘宝页面
                    super.showTaePage();
                }

            } else {

                needsReload = true;

                if (getConpouVO().isTaoQuan() && !hasItemId()) {
                    finish();
                }
            }

        } else {
            // Off the coupon page, every result reloads the current page.
            webView.reload();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsReload) {
            needsReload = false;
            // Detail opens only if the web view is still on the coupon page when resumed.
            if (isOnCouponPage()) {
                openItemDetail();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            backPressed = true;
            // 如果是第一个页面，直接退出
            if(!webView.canGoBack()) {
                // If stepping back leaves no further history, the activity closes right away.
                super.closeActivity();
            }
        } else {
            super.closeActivity();
        }
    }

    private void fetchCouponScript(final WebView webView, String url) {
        // A new client is built per fetch. The callback runs on an OkHttp worker thread, so
        // injection is posted to the web view. Unsuccessful responses and failures leave the cache
        // empty, so the next coupon-page visit fetches again.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    return;
                }
                final String script = response.body().string();

                // The cache is chosen by the mode at response time, not by which URL was fetched.
                if (getConpouVO().isTaoQuan()) {
                    cachedTaoQuanScript = script;
                } else {
                    cachedCouponScript = script;
                }
                if (webView != null && !TextUtils.isEmpty(script)) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(String.format("javascript:%s", script));
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseWebView();
    }



    /**
     * 避免这个webview释放掉后依然被使用
     */
    private void releaseWebView() {
        // This runs after super.onDestroy. clearCache(true) also deletes the web view's disk cache
        // files.
        if (this.webView != null) {
            this.webView.setWebChromeClient(null);
            this.webView.setWebViewClient(null);
            this.webView.getSettings().setJavaScriptEnabled(false);
            this.webView.clearCache(true);
        }
    }

}
