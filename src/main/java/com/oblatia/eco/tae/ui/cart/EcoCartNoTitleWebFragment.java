/*
 * Hosts the cart web page in a web view and watches its network requests: when a request URL
 * contains the cart match string, a presenter is asked to fetch the cart with the web view's user
 * agent. A ten-second timer, started in initView and restarted on each refresh, either has the
 * presenter handle a null list or posts a CartRecoveryEvent when the gate disallows or no
 * presenter exists. The isCartRefreshing flag is set when a CartRefreshEvent targets this
 * fragment's kind of cart and cleared by CartRecoveryEvent. Pausing or a PageStopEvent cancels the
 * timer.
 */
package com.oblatia.eco.tae.ui.cart;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.eco.tae.R;
import com.oblatia.eco.tae.event.CartRecoveryEvent;
import com.oblatia.eco.tae.manager.AliTaeManager;
import com.oblatia.eco.tae.presenter.CouponCartPresenter;
import com.oblatia.eco.tae.presenter.view.ICouponCartView;
import com.oblatia.ecobase.event.CartRefreshEvent;
import com.oblatia.ecobase.event.PageStopEvent;
import com.oblatia.ecobase.manager.EcoUrlManager;
import com.oblatia.ecobase.statistics.EcoTaePageEnum;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.ui.EcoWebViewFragment;
import com.oblatia.ecobase.utils.ActionGate;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.tencent.smtt.sdk.WebView;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description TAE购物车页面(h5)
 */
public class EcoCartNoTitleWebFragment extends EcoWebViewFragment implements ICouponCartView {

    /**
     * Guards onEventMainThread(CartRefreshEvent) against repeated reloads; cleared only by a
     * CartRecoveryEvent or a forced refresh event.
     */
    boolean isCartRefreshing;
    /**
     * Holds at most one pending task, because initTimer cancels any previous timer before
     * scheduling a new one.
     */
    private Timer mTimer;
    public static final String TAG = EcoCartNoTitleWebFragment.class
            .getSimpleName();
    private CouponCartPresenter mPresenter;
    private String userAgent;

    /**
     * A null bundle is replaced by defaults: cart URL, no title bar, refresh on; a non-null bundle
     * is used exactly as given.
     */
    public static EcoCartNoTitleWebFragment newInstance(Bundle b) {
        EcoCartNoTitleWebFragment fragment = new EcoCartNoTitleWebFragment();
        if (b == null) {
            b = new Bundle();
            b.putString("url", EcoUrlManager.getInstance().getCartUrl());
            b.putBoolean("is_show_title_bar", false);
            b.putBoolean("isfresh", true);
        }
        fragment.setArguments(b);
        return fragment;
    }

    public static EcoCartNoTitleWebFragment getTaeCartWebViewFragment() {
        return newInstance(null);
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // An mUrl that is already non-empty here is kept; the "url" argument only fills an
            // empty one.
            if (StringUtils.isEmpty(mUrl)) {
                mUrl = bundle.getString("url");
            }
            // Missing keys read as false.
            isShowTitleBar = bundle.getBoolean("is_show_title_bar");
            isFresh = bundle.getBoolean("isfresh");
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initTimer();
        // shouldInterceptRequest creates the presenter the same way when it is null, so whichever
        // runs first creates it and the other reuses it.
        if (mPresenter == null) {
            mPresenter = new CouponCartPresenter(this);
            mPresenter.setSheepCart(getActivity() instanceof SheepCartActivity);
        }
        initTitleBar();

        if (mWebView != null) {
            // Captured once here and sent with every cart request; it stays null if there is no
            // web view.
            setUserAgent(mWebView.getSettings().getUserAgentString());
        }
    }

    @Override
    public void updateCartTitle(String cart_id, String title) {

    }

    @Override
    public void updateFail(int status, String error) {

    }

    protected void initTitleBar() {
        // A cached "cart_tb_tips" text is shown as a red banner of up to two lines filling the
        // title bar; with no text, setCustomTitleBar(-1) is called instead.
        String cartTbTips = CacheUtils.getInstance().getString("cart_tb_tips");
        if (TextUtils.isEmpty(cartTbTips)) {
            getTitleBar().setCustomTitleBar(-1);
        } else {
            ViewUtils.setVisible(titleBarCommon, true);
            TextView view = new TextView(getContext());
            view.setBackgroundResource(R.color.hot_word_bg);
            view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            int padding = (int) getResources().getDimension(R.dimen.dp_value_10);
            view.setPadding(padding, 0, padding, 0);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setMaxLines(2);
            view.setTextColor(getResources().getColor(R.color.eco_red_b));
            view.setText(cartTbTips);
            titleBarCommon.setCustomTitleBar(view);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The cart script is injected after every finished page load, not only the first.
        getJsInterface().injectJs(mWebView, EcoUrlManager.getInstance().getCartJs());
    }

    @Override
    public boolean onUrlLoading(String url) {
        // Only cart-page URLs return false; every other URL the superclass declines returns true,
        // and order-submit URLs also record a "payment" event first.
        if (super.onUrlLoading(url)) {
            return true;
        } else {
            // 这是为了打点
            if (url.contains(EcoTaePageEnum.CART.getPath())) {
                return false;
            } else if (url.contains(EcoTaePageEnum.TB_ORDER_SUBMIT.getPath()) ||
                    url.contains(EcoTaePageEnum.TMAIL_ORDER_SUBMIT.getPath())) {//点击结算的时候，发送打点
                NodeEventStatistics.track("payment");//打点
            }
            return true;
        }
    }

    @Override
    public void shouldInterceptRequest(String url, String method) {
        super.shouldInterceptRequest(url, method);
        // Only matching requests reach the presenter; with no cached override, a URL must contain
        // acs.m.taobao.com/h5/mtop.trade.querybag.
        if (!url.contains(getMatchUrl())) {
            return;
        }
        if (mPresenter == null) {
            mPresenter = new CouponCartPresenter(this);
            mPresenter.setSheepCart(getActivity() instanceof SheepCartActivity);
        }
        // When the gate disallows, the request is dropped although the presenter was still created
        // above.
        if (!ActionGate.isAllowed()) {
            return;
        }
        mPresenter.requestCart(url, method, getUserAgent());
    }

    /**
     * 返回用于匹配购物车请求的url
     */
    private String getMatchUrl() {
        // The cached URL is used only when its flag is true and the URL is non-empty; otherwise
        // the default string is returned.
        if (CacheUtils.getInstance().getBoolean("is_shop_taobao_url_match", false)) {
            String taobaoUrl = CacheUtils.getInstance().getString("shop_taobao_url_match");
            if (!TextUtils.isEmpty(taobaoUrl)) {
                return taobaoUrl;
            }
        }

        return "acs.m.taobao.com/h5/mtop.trade.querybag";
    }

    private void initTimer() {
        LogUtils.debug(TAG, "initTimer: -------------");
        cancelTimer();

        mTimer = new Timer();
        // The task runs on the Timer's background thread; the posted CartRecoveryEvent reaches
        // onEventMainThread, which clears isCartRefreshing.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtils.debug(TAG, "initTimer  run: ------------mPresenter = " + mPresenter);
                if (!ActionGate.isAllowed() || mPresenter == null) {
                    EventBus.getDefault().post(new CartRecoveryEvent(getActivity() instanceof SheepCartActivity, null));
                } else {
                    LogUtils.debug(TAG, "run: ###############  initTimer ");
                    // A null list is passed, so the presenter handles the timeout as having no
                    // cart items.
                    mPresenter.handleCartList((List) null);
                }
            }
        }, 10*1000);
    }

    private void cancelTimer() {
        LogUtils.debug(TAG, "initTimer cancelTimer: ------");
        if (mTimer != null) {
            // Cancelling discards the pending task; nulling the field makes repeated calls
            // harmless.
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer stays stopped until initView or refreshFragment starts it again.
        cancelTimer();
    }

    public void onEventMainThread(PageStopEvent event) {
        cancelTimer();
    }

    /**
     * 刷新后，重置正在刷新标识
     */
    public void onEventMainThread(CartRecoveryEvent event) {
        isCartRefreshing = false;
    }


    /**
     * 刷新购物车
     */
    public void onEventMainThread(CartRefreshEvent event) {
        if (event == null) {
            return;
        }
        // A forced event clears the flag before the busy check, so it is never blocked by a
        // refresh still in progress.
        if (event.isForce()) {
            //强制刷新，放在刷新前重置isCartRefreshing
            isCartRefreshing = false;
        }
        if (isCartRefreshing) {
            return;
        }

        if (isVisible() && AliTaeManager.get().isLogin()) {
            //立即刷新
            boolean isSheepCart = getActivity() instanceof SheepCartActivity;
            // The flag is set only when the event's cart kind matches this fragment's. Example: a
            // sheep-cart event in a non-sheep activity leaves the flag false and reloads nothing.
            isCartRefreshing = event.isSheepCart() == isSheepCart;
            if (event.isSheepCart()) {
                if (isSheepCart) {
                    refreshFragment();
                }
            } else {
                if (!isSheepCart) {
                    refreshFragment();
                }
            }
        }
    }

    @Override
    public void refreshFragment() {
        super.refreshFragment();
        // Each reload restarts the ten-second fallback timer.
        initTimer();
    }
}
