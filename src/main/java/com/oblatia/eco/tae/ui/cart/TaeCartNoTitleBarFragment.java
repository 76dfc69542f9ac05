/*
 * Shows the cart page (AlibcMyCartsPage) inside the shared web fragment and acts as the CartView
 * for a CartPresenter. Any navigation whose URL lacks the cart path is taken out of this web view
 * and opened as a separate trade page. When an intercepted request matches a cached or fixed URL
 * pattern and the user is logged in, the presenter syncs or fetches cart data. loadAlibcPage,
 * reached from login events through updateCloseButton, schedules a one-shot 10-second timer that
 * calls presenter.syncCart. That timer is cancelled before each reschedule, on pause and on
 * CancelTimerEvent. The cartSyncing flag, shared by the EventBus handlers, stops repeated login
 * events from reloading the page until a CartSyncEvent or a logout clears it.
 */
package com.oblatia.eco.tae.ui.cart;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.oblatia.eco.tae.R;
import com.oblatia.eco.tae.event.CartSyncEvent;
import com.oblatia.eco.tae.presenter.CartPresenter;
import com.oblatia.eco.tae.presenter.view.CartView;
import com.oblatia.eco.tae.entitys.EcoTaeWebViewBaseVO;
import com.oblatia.eco.tae.manager.AliTaeHelper;
import com.oblatia.eco.tae.manager.AliTaeManager;
import com.oblatia.eco.tae.ui.TaeBaseWebFragment;
import com.oblatia.ecobase.event.CancelTimerEvent;
import com.oblatia.ecobase.event.CartRefreshEvent;
import com.oblatia.ecobase.event.LoginStateEvent;
import com.oblatia.ecobase.event.TitleBarRefreshEvent;
import com.oblatia.ecobase.statistics.EcoTaePageEnum;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecobase.utils.ActionGate;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Description: 购物车界面，包括普通tab中使用，和单独拉起使用
 */
public class TaeCartNoTitleBarFragment extends TaeBaseWebFragment implements CartView {
    private String tag = TaeCartNoTitleBarFragment.class.getSimpleName();
    private CartPresenter presenter;
    /**
     * The one pending sync timer, or null; cancelCartTimer nulls it so this fragment keeps at most
     * one scheduled.
     */
    Timer cartTimer;
    /**
     * Set true when a LoginStateEvent starts a reload and cleared by CartSyncEvent or a logout
     * event; while true, further login events are ignored.
     */
    boolean cartSyncing;
    private LoadingView loadingView2;
    private String cartUrl;

    /**
     * The URL last stored by setCartUrl;
     * shouldInterceptRequest passes it on to syncCartData.
     */
    public String getCartUrl() {
        return cartUrl;
    }

    public void setCartUrl(String url) {
        this.cartUrl = url;
    }

    /**
     * The VO is stored under "webview_vo", the same key createVO reads first, so it survives
     * fragment re-creation through the arguments bundle.
     */
    public static TaeCartNoTitleBarFragment newInstance(EcoTaeWebViewBaseVO webViewBaseVO) {
        TaeCartNoTitleBarFragment frag = new TaeCartNoTitleBarFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("webview_vo", webViewBaseVO);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * An empty title is replaced by the cart string resource, and the close button is always
     * enabled. For example, newInstance(ctx, null, false, true) yields a VO titled with that
     * resource, no title bar, and new-page opening on click.
     */
    public static TaeCartNoTitleBarFragment newInstance(Context context, String title, boolean isShowTitleBar, boolean clickOpenNewPage) {
        if (TextUtils.isEmpty(title) && context.getResources() != null) {
            title = context.getResources().getString(R.string.pomelostreet_cart);
        }
        EcoTaeWebViewBaseVO webViewBaseVO = new EcoTaeWebViewBaseVO();
        webViewBaseVO.setCustomTitle(title);
        webViewBaseVO.setShowClose(true);
        webViewBaseVO.setClickOpenNewPage(clickOpenNewPage);
        webViewBaseVO.setShowTitleBar(isShowTitleBar);
        return TaeCartNoTitleBarFragment.newInstance(webViewBaseVO);
    }

    /**
     * Keeps the base default and only fills in the title when it is empty; getActivity() must be
     * attached here.
     */
    @Override
    protected EcoTaeWebViewBaseVO createDefaultVO() {
        EcoTaeWebViewBaseVO defaultVO = super.createDefaultVO();
        if (TextUtils.isEmpty(defaultVO.getCustomTitle())) {
            defaultVO.setCustomTitle(getActivity().getResources().getString(R.string.pomelostreet_cart));
        }
        return defaultVO;
    }

    @Override
    protected AlibcBasePage getPage() {
        return new AlibcMyCartsPage();
    }

    /**
     * Picks the VO in priority order: fragment arguments, then the host activity's intent extra,
     * then a non-null webViewVO field, which overrides both, and finally createDefaultVO. For
     * example, with arguments present and webViewVO null, the arguments' VO is returned.
     */
    @Override
    protected EcoTaeWebViewBaseVO createVO() {
        EcoTaeWebViewBaseVO webViewBaseVO = null;
        if (getArgs() != null && getArgs() != null)
            webViewBaseVO = getArgs().getParcelable("webview_vo");
        if (webViewBaseVO == null && getActivity().getIntent() != null) {
            webViewBaseVO = getActivity().getIntent().getParcelableExtra("webview_vo");
        }
        if (webViewVO != null) {
            webViewBaseVO = webViewVO;
        }
        if (webViewBaseVO == null) {
            webViewBaseVO = createDefaultVO();
        }
        return webViewBaseVO;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Created only once; the sheep-cart flag comes from the host activity type, and
        // shouldInterceptRequest repeats the same creation if this has not run yet.
        if (presenter == null) {
            presenter = new CartPresenter(this);
            presenter.setSheepCart(getActivity() instanceof SheepCartActivity);
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // The cached tip text decides the bar. When it is empty, setTitleBarLayout(-1) is called.
        // Otherwise a red TextView of up to two lines, padded horizontally, becomes the custom
        // title bar content. TitleBarRefreshEvent re-runs this.
        String cartTips = CacheUtils.getInstance().getString("cart_tb_tips");
        if (TextUtils.isEmpty(cartTips)) {
            titleBarCommon.setTitleBarLayout(-1);
        } else {
            ViewUtils.setVisible(titleBarCommon, true);
            TextView textView = new TextView(getApplicationContext());
            textView.setBackgroundResource(R.color.hot_word_bg);
            textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            int dimension = (int) getResources().getDimension(R.dimen.dp_value_10);
            textView.setPadding(dimension, 0, dimension, 0);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setMaxLines(2);
            textView.setTextColor(getResources().getColor(R.color.eco_red_b));
            textView.setText(cartTips);
            titleBarCommon.setCustomTitleBar(textView);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Re-resolves the VO through createVO instead of reusing a stored one, so the title
        // follows the same priority order.
        EcoTaeWebViewBaseVO webViewBaseVO = createVO();
        if (webViewBaseVO != null && !TextUtils.isEmpty(webViewBaseVO.getCustomTitle())) {
            setOrderTitle(webViewBaseVO.getCustomTitle());
        }
    }

    @Override
    protected void showAuthView() {
        super.showAuthView();
        // The login prompt replaces whatever authView held; its button starts login on the host
        // activity.
        View authLayout = ViewUtils.getLayoutInflater(getActivity()).inflate(R.layout.eco_cart_layout, null, false);
        authView.removeAllViews();
        authView.addView(authLayout);
        Button cartBtn = authLayout.findViewById(R.id.cartBtn);
        cartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AliTaeManager.get().showLogin(getActivity());
            }
        });
    }

    @Override
    public void onPageChange(String url) {
        super.onPageChange(url);
    }

    /**
     * Returns true when the URL is consumed. Base handling goes first. A URL without the cart path
     * opens as a separate trade page, and order-submit paths are first tracked as "payment". Cart
     * URLs return false, so this web view loads them.
     */
    @Override
    public boolean onUrlLoading(String url) {
        if (super.onUrlLoading(url)) return true;
        if (!url.contains(EcoTaePageEnum.CART.getPath())) {
            if (url.contains(EcoTaePageEnum.TB_ORDER_SUBMIT.getPath()) || url.contains(EcoTaePageEnum.TMAIL_ORDER_SUBMIT.getPath())) {
                NodeEventStatistics.track("payment");
            }
            LogUtils.d(tag, "onUrlLoading: new page " + tag + "    url = " + url);
            AliTaeHelper.showAliTradeH5Page(getActivity(), url);
            return true;
        }
        return false;
    }

    @Override
    public void refreshFragment() {
        // A logged-out user gets the login prompt instead of a reload.
        if (AliTaeManager.get().isLogin()) {
            super.refreshFragment();
        } else {
            showAuthView();
        }
    }

    @Override
    public boolean receivedTitle(WebView view, String title) {
        // A title equal to the cart string hides the left button, and any other non-empty title
        // shows it. Both cases return true, and only an empty title falls through to the base
        // class.
        if (!TextUtils.isEmpty(title)) {
            if (title.equals(getResources().getString(R.string.pomelostreet_cart))) {
                getTitleBar().setTitle(getResources().getString(R.string.pomelostreet_cart));
                titleBarCommon.getLeftButton().setVisibility(View.GONE);
            } else {
                getTitleBar().setTitle(title);
                titleBarCommon.getLeftButton().setVisibility(View.VISIBLE);
            }
            return true;
        }
        return super.receivedTitle(view, title);
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }


    public void onEventMainThread(TitleBarRefreshEvent event) {
        // Only a visible fragment rebuilds its title bar.
        if (event != null && event.needRefresh() && isVisible()) {
            initTitleBar();
        }
    }


    public void onEventMainThread(CancelTimerEvent event) {
        cancelCartTimer();
    }

    public void onEventMainThread(CartSyncEvent event) {
        // Clearing the flag lets the next LoginStateEvent reload the page and schedule another
        // sync.
        cartSyncing = false;
    }

    public void onEventMainThread(LoginStateEvent event) {
        if (event == null) {
            return;
        }
        // A logout event resets the flag so the handler does not stop at the cartSyncing check
        // below.
        if (event.isLogout()) {
            //退出登录后，开启同步数据
            cartSyncing = false;
        }

        if (cartSyncing) return;
        if (AliTaeManager.get().isLogin()) {
            cartSyncing = true;
            // The page reloads only when the event's source matches the host: a sheep-cart event
            // inside SheepCartActivity, or a non-sheep-cart event anywhere else. The flag is set
            // in either case.
            boolean isSheepCart = getActivity() instanceof SheepCartActivity;
            if (event.isFromSheepCart()) {
                if (isSheepCart) {
                    updateCloseButton();
                }
            } else {
                if (!isSheepCart) {
                    updateCloseButton();
                }
            }
        } else {
            AliTaeManager.get().showLogin(getActivity());
        }
    }

    @Override
    protected void loadAlibcPage() {
        // Schedules the delayed sync before the base class loads the page.
        updateShareButton();
        super.loadAlibcPage();
    }

    private void updateCloseButton() {
        // Does nothing unless ActionGate allows it. Without a JS interface the whole page is
        // reloaded; otherwise loadAlibcPage also reschedules the sync timer.
        if (ActionGate.isAllowed()) {
            if (getJsInterface() == null) {
                reloadPage();
            } else {
                loadAlibcPage();
            }
        }
    }

    private void updateShareButton() {
        // Cancelling first keeps only one timer. A cancelled java.util.Timer accepts no new tasks,
        // so a fresh Timer is created.
        cancelCartTimer();
        LogUtils.d(tag, "initTimer:SheepCart -------------");
        //10秒后同步一次购物车
        cartTimer = new Timer();
        cartTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtils.d(tag, "initTimer  run: ------------mPresenter = " + presenter);
                // Runs on the Timer's thread after 10,000 ms. When the gate is closed or there is
                // no presenter, a CartSyncEvent is posted instead, so cartSyncing is still cleared
                // on the main thread. A detached fragment gives instanceof false.
                if (ActionGate.isAllowed() && presenter != null) {
                    LogUtils.d(tag, "run: ###############  initTimer ");
                    presenter.syncCart(null);
                } else {
                    EventBus.getDefault().post(new CartSyncEvent(getActivity() instanceof SheepCartActivity, null));
                }
            }
        }, 10 * 1000);
    }

    private TimerTask getWebViewClient() {
        // Builds a task that, when run, posts a CartRefreshEvent.
        return new TimerTask() {
            @Override
            public void run() {
                EventBus.getDefault().post(new CartRefreshEvent());
            }
        };
    }

    private void cancelCartTimer() {
        LogUtils.d(tag, "initTimer cancelTimer: ------");
        // Timer.cancel drops the scheduled task; nulling the field lets updateShareButton start a
        // new Timer.
        if (cartTimer != null) {
            cartTimer.cancel();
            cartTimer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any pending sync once the fragment leaves the foreground.
        cancelCartTimer();
    }

    @Override
    public void shouldInterceptRequest(String url, String UserAgent) {
        super.shouldInterceptRequest(url, UserAgent);
        // Only requests whose URL contains the configured match pattern trigger cart syncing.
        if (!url.contains(getShopUrlMatch())) return;
        AliTaeManager.get().isLogin();
        if (AliTaeManager.get().isLogin()) {
            //同步购物车数据
            if (presenter == null) {
                presenter = new CartPresenter(this);
                presenter.setSheepCart(getActivity() instanceof SheepCartActivity);
            }
            // With the gate open, the intercepted URL, user agent and stored cart URL go to
            // syncCartData. Otherwise data is fetched only when the presenter has no cache.
            if (ActionGate.isAllowed()) {
                presenter.syncCartData(url, UserAgent, getCartUrl());
            } else if (!presenter.hasCacheData()) {//只有没缓存数据的时候，才拉取数据
                presenter.requestCartData();
            }
        }
    }

    @Override
    public void onResourceUrl(String url, String UserAgent) {
    }

    @Override
    public void onReceivedError(int errorCode, String description) {
    }

    private String getShopUrlMatch() {
        // The cached URL is used only when its flag is true and it is non-empty; otherwise the
        // fixed default pattern applies.
        boolean shopTbUrl = CacheUtils.getInstance().getBoolean("is_shop_taobao_url_match", false);
        if (shopTbUrl) {
            String taobaoUrl = CacheUtils.getInstance().getString("shop_taobao_url_match");
            if (!TextUtils.isEmpty(taobaoUrl)) {
                return taobaoUrl;
            }
        }
        return "acs.m.taobao.com/h5/mtop.trade.querybag";
    }


    /**
     * Left empty, so visibility hints never reach the base class.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }
}
