/*
 * Shows the Alibaba Baichuan "my carts" page in a web view under a title bar, as a fragment that
 * can sit in different host activities. The factory methods store an EcoTaeWebViewBaseVO under
 * "webview_vo", and createVO reads it back. If it is not found there, createVO falls back to the
 * host intent, then an inherited field, then a default. The back button is hidden on the cart root
 * and shown elsewhere, switched by onPageChange and receivedTitle. Logged-out users see a login
 * view until a LoginStateEvent reports a login and the page reloads.
 */
package com.oblatia.eco.tae.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.oblatia.app.common.event.LoginStateEvent;
import com.oblatia.eco.tae.R;
import com.oblatia.eco.tae.entitys.EcoTaeWebViewBaseVO;
import com.oblatia.eco.tae.manager.AliTaeHelper;
import com.oblatia.eco.tae.manager.AliTaeManager;
import com.oblatia.ecobase.statistics.EcoTaePageEnum;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecobase.utils.ViewUtils;

public class TaeCartWithTitleBarFragment extends TaeBaseWebFragment {
    /**
     * The VO goes into the arguments under "webview_vo", the key createVO reads first.
     */
    public static TaeCartWithTitleBarFragment newInstance(EcoTaeWebViewBaseVO vo) {
        TaeCartWithTitleBarFragment fragment = new TaeCartWithTitleBarFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("webview_vo", vo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * An empty title falls back to the cart string and the close button is always on. For example,
     * ("", true, false) yields the cart title, a shown title bar and links that do not open a new
     * page.
     */
    public static TaeCartWithTitleBarFragment newInstanceWithTitle(Context context, String cartTitle, boolean needsTitleBar, boolean needsOpenWeb) {
        String realTitle;
        // context is dereferenced, so it must be non-null. If its resources are null, the empty
        // input title is kept.
        if (TextUtils.isEmpty(cartTitle) && context.getResources() != null) {
            realTitle = context.getResources().getString(R.string.pomelostreet_cart);
        } else {
            realTitle = cartTitle;
        }

        EcoTaeWebViewBaseVO vo = new EcoTaeWebViewBaseVO();
        vo.setCustomTitle(realTitle);
        vo.setShowClose(true);
        vo.setClickOpenNewPage(needsOpenWeb);
        vo.setShowTitleBar(needsTitleBar);
        return newInstance(vo);
    }

    @Override
    protected EcoTaeWebViewBaseVO createDefaultVO() {
        // Only an empty title is filled in; the rest of the default comes from the base class.
        // getActivity() is dereferenced, so the fragment must be attached.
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

    @Override
    protected EcoTaeWebViewBaseVO createVO() {
        // Lookup order is the fragment arguments, then the host activity's intent extra with the
        // same key, then the default.
        EcoTaeWebViewBaseVO webViewVO = null;
        if (getArgs() != null && getArgs() != null) {
            webViewVO = getArgs().getParcelable("webview_vo");
        }


        if (webViewVO == null && getActivity().getIntent() != null) {
            webViewVO = getActivity().getIntent().getParcelableExtra("webview_vo");
        }

        // The inherited webViewVO field, when set, overrides both the arguments and the intent.
        if (this.webViewVO != null) {
            webViewVO = this.webViewVO;
        }
        if (webViewVO == null) {
            webViewVO = createDefaultVO();
        }
        return webViewVO;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // The title bar is made visible whatever the VO says. The left button starts hidden
        // because the first page is the cart root.
        ViewUtils.setVisible(titleBarCommon, true);
        getTitleBar().setTitle(getResources().getString(R.string.pomelostreet_cart));
        titleBarCommon.getLeftButton().setVisibility(View.GONE);
        titleBarCommon.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When onClose returns false, the title is put back to the cart string.
                if (!onClose()) {
                    getTitleBar().setTitle(getResources().getString(R.string.pomelostreet_cart));
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The VO is resolved again through createVO, so the same precedence decides which custom
        // title reaches setCartTitle.
        EcoTaeWebViewBaseVO cartVO = createVO();
        if (cartVO != null && !TextUtils.isEmpty(cartVO.getCustomTitle())) {
            setCartTitle(cartVO.getCustomTitle());
        }
    }

    @Override
    protected boolean isAuthRequired() {
        // Once the Ali SDK reports ready, auth depends only on its login state. Otherwise the base
        // class decides.
        if (AliTaeManager.get().isAliTaeOK()) {
            return !AliTaeManager.get().isLogin();
        }
        return super.isAuthRequired();
    }

    @Override
    protected void showAuthView() {
        super.showAuthView();
        View view = ViewUtils.getLayoutInflater(getActivity()).inflate(R.layout.eco_cart_layout, null, false);
        // Old children are removed first, so repeated calls from refreshFragment do not stack
        // copies of the cart layout.
        authView.removeAllViews();
        authView.addView(view);
        Button comeBuyButton = (Button) view.findViewById(R.id.cartBtn);
        comeBuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the tap does nothing, and "login" is recorded only when the
                // login screen is launched.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    AliTaeManager.get().showLogin(getActivity());
                    NodeEventStatistics.onEvent("login");
                }
            }
        });
    }

    @Override
    public void onPageChange(String url) {
        super.onPageChange(url);

        // A URL containing "/cart." counts as the cart root, which gets the cart title and no back
        // button. Any other URL, including null, shows the button.
        if (url != null && url.contains("/cart.")) {
            getTitleBar().setTitle(getResources().getString(R.string.pomelostreet_cart));
            titleBarCommon.getLeftButton().setVisibility(View.GONE);
        } else {
            titleBarCommon.getLeftButton().setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean onUrlLoading(String url) {
        super.onUrlLoading(url);

        // 下单，确认付款动作
        if (!url.contains(EcoTaePageEnum.CART.getPath()) && (url.contains(EcoTaePageEnum.TB_ORDER_SUBMIT.getPath()) || url.contains(EcoTaePageEnum.TMAIL_ORDER_SUBMIT.getPath()))) {
            NodeEventStatistics.onEvent("payment");
        }

        // Inside TaeCartsWebViewActivity, Tae URLs load in place. In other hosts they open a
        // separate trade H5 page, and returning true stops this web view loading them.
        if (!shouldFinishOnEvent() && UrlUtils.isTaeUrl(url)) {
            AliTaeHelper.showAliTradeH5Page(getActivity(), url);
            return true;
        }

        return false;
    }


    @Override
    protected boolean shouldFinishOnEvent() {
        return getActivity() instanceof TaeCartsWebViewActivity;
    }

    @Override
    public void refreshFragment() {
        // A logged-out refresh re-shows the auth view, but only once authView has been created.
        if (AliTaeManager.get().isLogin()) {
            super.refreshFragment();
        } else {
            if (authView != null) {
                showAuthView();
            }
        }
    }


    @Override
    public boolean receivedTitle(WebView view, String title) {
        // Any non-empty title is handled here and returns true, and a title equal to the cart
        // string marks the cart root. Only a null or empty title reaches the base class.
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

    public void onEventMainThread(LoginStateEvent event) {
        // Only login events reload the page; logout events are ignored.
        if (event.isLogin) {
            reloadPage();
        }
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public String getPageName() {
        // This is the same name TaeCartsWebViewActivity reports, so both hosts count as one page
        // in statistics.
        return "shoppingcart";
    }

}
