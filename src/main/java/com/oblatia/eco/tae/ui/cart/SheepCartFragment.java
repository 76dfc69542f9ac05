/*
 * Shows either a login prompt or a two-page cart pager, depending on login state, and manages a
 * tip dialog and a "record" link. loadData chooses the path: a logged-in user gets loadSheepData,
 * which builds the adapter and the custom tab views. Otherwise the user either gets a login
 * attempt through AliTaeManager whose callback chooses again, or goes straight to loadAuthData.
 * EventBus events handled on the main thread update the record link, select the first tab or route
 * the cart button. Cached settings read in initView (cart type, delete switch, redirect URL)
 * decide which tabs and links appear, and the later code depends on the fields initView sets.
 */
package com.oblatia.eco.tae.ui.cart;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.eco.tae.R;
import com.oblatia.eco.tae.event.CartButtonClickEvent;
import com.oblatia.eco.tae.event.CartRecoveryEvent;
import com.oblatia.eco.tae.event.RecordVisibilityEvent;
import com.oblatia.eco.tae.manager.AliTaeManager;
import com.oblatia.eco.tae.presenter.CouponCartPresenter;
import com.oblatia.eco.tae.ui.adapter.SheepCartAdapter;
import com.oblatia.ecobase.constants.EcoConstants;
import com.oblatia.ecobase.entitys.TbSessionDo;
import com.oblatia.ecobase.event.CartRefreshEvent;
import com.oblatia.ecobase.event.TabSelectEvent;
import com.oblatia.ecobase.listener.TaeLoginCallback;
import com.oblatia.ecobase.manager.TaeLoginManager;
import com.oblatia.ecobase.model.RedEnvelopeDo;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.view.NoScrollViewPager;
import com.oblatia.ecobase.view.TimeTabView;
import com.oblatia.ecobase.view.dialog.EcoBaseDialog;
import com.oblatia.ecobase.view.redenvelope.OnUserDismissListener;
import com.oblatia.ecobase.view.redenvelope.RedEnvelopeDialogFactory;
import com.oblatia.framework.common.AppVersionUtils;
import com.oblatia.framework.helper.AppContextHolder;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

/**
 * 购物车
 */
public class SheepCartFragment extends EcoBaseFragment {

    private FrameLayout mAuthView;
    private RelativeLayout mCartView;
    private TabLayout mTabLayout;
    private NoScrollViewPager mViewPager;
    private SheepCartAdapter mCartAdapter;
    private TextView mTvTBLogin;
    /**
     * Package-private so SheepCartFragment$6 can pass it to the fast-click check.
     */
    TextView mTvRecord;
    private String mBtnRedirectUrl;

    private EcoBaseDialog redEnvelopeDialog;
    /**
     * Set from the last CartRecoveryEvent; together with isShowRecord it decides whether the
     * record link may appear on the first tab.
     */
    private boolean isRecovery;
    public boolean isShowRecord;
    /**
     * Public so SheepCartFragment$6 reads it at click time; null until the first CartRecoveryEvent
     * with recovery info arrives.
     */
    public String recovery_redirect_url;

    /**
     * Cart mode from the cache. 0 keeps both tabs, 1 hides the tab strip and shows the first page,
     * and 2 hides the strip, shows the second page and keeps the record link hidden.
     */
    private int mCartType;
    private boolean isDelOpen;
    /**
     * Stops refreshFragment from starting a second refresh while one is pending; only the
     * CartRecoveryEvent handler clears it.
     */
    boolean isCartRefreshing;
    /**
     * Starts false so the first tab selection is not reported as a switch; the not-logged-in path
     * without a user resets it.
     */
    private boolean firstTabSelected = false;

    public static SheepCartFragment newInstance(Bundle bundle) {
        SheepCartFragment fragment = new SheepCartFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_sheep_cart;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        getTitleBar().setCustomTitleBar(-1);
        ViewUtils.setImmersiveStatusBar(getActivity());
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mAuthView = (FrameLayout) rootView.findViewById(R.id.sheep_auth_cart_container);
        mTvTBLogin = (TextView) rootView.findViewById(R.id.btn_tblogin);
        mCartView = (RelativeLayout) rootView.findViewById(R.id.sheep_gooss_cart_container);
        mTabLayout = (TabLayout) rootView.findViewById(R.id.sheep_cart_tab_layout);
        mViewPager = (NoScrollViewPager) rootView.findViewById(R.id.sheep_cart_view_pager);
        mTvRecord = (TextView) rootView.findViewById(R.id.sheep_cart_record);
        ImageView cartBackView = (ImageView) rootView.findViewById(R.id.cart_iv_back);
        ImageView tabBackView = (ImageView) rootView.findViewById(R.id.tab_iv_back);
        // The cache is read once for each initView call. Later changes to these keys take effect
        // only when initView runs again, for example from refreshFragment when mAuthView is null.
        mCartType = CacheUtils.getInstance().getInt("cart_type", 0);
        isDelOpen = CacheUtils.getInstance().getBoolean("del_switch", false);
        String recordStr = CacheUtils.getInstance().getString("cart_record_str");
        if (!StringUtils.isEmpty(recordStr)) mTvRecord.setText(recordStr);
        mBtnRedirectUrl = CacheUtils.getInstance().getString("cart_btn_redirect_url");

        // True only when hosted by SheepCartActivity; the back arrows show then and stay hidden
        // when the fragment is embedded elsewhere.
        boolean isNewPage = getActivity() instanceof SheepCartActivity;

        if (cartBackView != null) {
            ViewUtils.setVisible(cartBackView, isNewPage);
            cartBackView.setOnClickListener(new SheepCartFragment$1(this));
        }

        if (tabBackView != null) {
            ViewUtils.setVisible(tabBackView, isNewPage);
            tabBackView.setOnClickListener(new SheepCartFragment$2(this));
        }
    }

    @Override
    protected void initListener() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTextSize(tab, true);
                // In mode 0 the link shows only on tab 0, with the delete switch on and either
                // flag set. For example, isDelOpen true, isRecovery false and isShowRecord true
                // shows it on tab 0 and hides it on tab 1. This check does not look at the URL,
                // unlike the event handlers.
                if (mCartType == 0) {
                    if (tab.getPosition() == 0) {
                        if ((isShowRecord || isRecovery) && isDelOpen) {
                            ViewUtils.setVisible(mTvRecord, true);
                        } else {
                            ViewUtils.setVisible(mTvRecord, false);
                        }
                    } else {
                        ViewUtils.setVisible(mTvRecord, false);
                    }
                }
                // The first selection only sets the flag; later ones send "carttype" with one
                // value for position 0 and another for any other position.
                if (tab != null && firstTabSelected) {
                    int position1 = tab.getPosition();
                    NodeEventStatistics.getInstance()
                            .putParam("carttype", position1 == 0 ? "sheepcart" : "taobaocart");
                    NodeEventStatistics.track("carttype");
                } else {
                    firstTabSelected = true;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTextSize(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mTvTBLogin.setOnClickListener(new SheepCartFragment$4(this));
    }

    private void updateTextSize(TabLayout.Tab tab, boolean resetTextSize) {
        if (null == tab) {
            return;
        }
        View v = tab.getCustomView();
        if (v != null) {
            TextView tabText = (TextView) v.findViewById(R.id.tab_text);
            if (tabText != null) {
                // setTextSize(float) uses sp units: 17 for the selected tab and 15 for the others.
                tabText.setTextSize(resetTextSize ? 17 : 15);
            }
        }
    }

    public void tabSelectFirst() {
        // Only mode 0 shows both tabs; modes 1 and 2 select their own page in updateTabViews.
        if (mTabLayout.getTabCount() > 0 && mCartType == 0) {
            TabLayout.Tab tab = mTabLayout.getTabAt(0);
            if (tab != null) tab.select();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        loadData();
    }

    public void loadData() {
        if (TaeLoginManager.getInstance().isLogin()) {
            loadSheepData();
        } else {
            // When not logged in but AliTaeManager still holds a user, a login is attempted; the
            // callback shows the cart on success and the prompt on failure.
            if (AliTaeManager.get().getTaeUser() != null) {
                AliTaeManager.get().showLogin(getActivity(), new TaeLoginCallback() {
                    @Override
                    public void onSuccess(int code, TbSessionDo session) {
                        loadSheepData();
                    }

                    @Override
                    public void onFailure(int errorCode, String error) {
                        loadAuthData();
                    }
                });
            } else {
                firstTabSelected = false;
                loadAuthData();
            }
        }
    }

    public void onEventMainThread(CartRecoveryEvent event) {
        // Ends the refresh that refreshFragment marked as running.
        isCartRefreshing = false;
        if (event.getRecoveryInfo() != null) {
            isRecovery = event.getRecoveryInfo().is_recovery;
            if (!isRecovery) {
                isShowRecord = false;
            }
            recovery_redirect_url = event.getRecoveryInfo().recovery_redirect_url;
            // A new listener is set on each event; it reads recovery_redirect_url when clicked.
            mTvRecord.setOnClickListener(new SheepCartFragment$6(this));
            // Needs the delete switch on, recovery flagged, a non-empty URL and a mode other than
            // 2; even then the link is visible only while the pager is on page 0.
            if (isDelOpen && event.getRecoveryInfo().is_recovery && UrlUtils.isNotEmpty(recovery_redirect_url) && mCartType != 2) {
                boolean sheepVisible = mViewPager.getCurrentItem() == 0;
                ViewUtils.setVisible(mTvRecord, sheepVisible);
            } else {
                ViewUtils.setVisible(mTvRecord, false);
            }
        }
    }

    @Override public void refreshFragment(boolean isPush) {
        super.refreshFragment(isPush);
        if (TaeLoginManager.getInstance().isLogin()) {
            // A refresh is still pending, that is, no CartRecoveryEvent has come since the last
            // one started, so this call does nothing.
            if (isCartRefreshing) return;
            isCartRefreshing = true;
            // A null mAuthView means initView has not run on this root view, so the view
            // references are built before they are used.
            if (mAuthView == null) {
                initView(getRootView());
            }
            // An existing adapter means the cart is already built: show it and post
            // CartRefreshEvent for the pages. Otherwise loadData builds it.
            if (mCartAdapter != null) {
                ViewUtils.setVisible(mAuthView, false);
                ViewUtils.setVisible(mCartView, true);
                EventBus.getDefault().post(new CartRefreshEvent());
            } else {
                loadData();
            }
        } else {
            loadData();
        }
    }

    /**
     * 未登录淘宝账号
     */
    private void loadAuthData() {
        // Before initView has found the views there is nothing to toggle.
        if (mAuthView == null) return;
        View rootView = getRootView();
        ViewUtils.setVisible(mCartView, false);
        ViewUtils.setVisible(mAuthView, true);
        TextView cartTipLab = (TextView) rootView.findViewById(R.id.tv_ekey_coupon);
        String tipText = CacheUtils.getInstance().getString("login_tip_text");
        if (!TextUtils.isEmpty(tipText) && cartTipLab != null) {
            cartTipLab.setText(tipText);
        }
        TextView tvTitle = (TextView) rootView.findViewById(R.id.auth_tv_title);
        String titleStr = getApplicationContext().getResources().getString(R.string.sheep_cart_title_str);
        Bundle args = getArgs();
        // When arguments exist but hold no "title", the resource default is kept.
        if (args != null) {
            titleStr = args.getString("title", titleStr);
        }
        if (!TextUtils.isEmpty(titleStr) && tvTitle != null) {
            // The title passes through UrlUtils.formatText before it is displayed.
            tvTitle.setText(UrlUtils.formatText(titleStr));
        }
    }

    /**
     * 加载羊毛党数据
     */
    private void loadSheepData() {
        // A GONE auth view is taken to mean the cart is already shown, so the adapter and tab
        // setup are skipped.
        if (mAuthView == null || mAuthView.getVisibility() == View.GONE) return;
        ViewUtils.setVisible(mAuthView, false);
        ViewUtils.setVisible(mCartView, true);
        if (mCartAdapter == null) {
            mCartAdapter = new SheepCartAdapter(getChildFragmentManager());
            mViewPager.setAdapter(mCartAdapter);
        }
        // setupWithViewPager rebuilds the tabs from the adapter, which drops custom tab views, so
        // updateTabViews has to run after it.
        mTabLayout.setupWithViewPager(mViewPager, true);
        updateTabViews();
    }

    private void updateTabViews() {
        TimeTabView tabView = new TimeTabView(getContext());
        int size = mTabLayout.getTabCount();
        String barTitles[] = getContext().getResources().getStringArray(R.array.sheep_cart_titles);
        String tb = CacheUtils.getInstance().getString("tb_btn");
        String mall = CacheUtils.getInstance().getString("mall_btn");
        // Titles set in the cache take priority; built-in default titles fill in when they are
        // empty.
        if (TextUtils.isEmpty(tb)) tb = "淘宝购物车";
        if (TextUtils.isEmpty(mall)) mall = "省钱购物车";
        barTitles = new String[] {mall, tb};
        for (int i = 0; i < size; i++) {
            TabLayout.Tab item = mTabLayout.getTabAt(i);
            // The array has two titles; any tab past index 1 reuses index 0, so i=2 gets
            // barTitles[0].
            String title = barTitles[i > 1 ? 0 : i];
            View tabItem = tabView.createTabView(title, i);
            if (item != null) {
                item.setCustomView(tabItem);
            }
        }
        TextView textView = (TextView) getRootView().findViewById(R.id.sheep_cart_title);
        // Modes 1 and 2 replace the tab strip with a single title and select that page; mode 0
        // keeps the strip as built.
        if (mCartType == 1) {
            ViewUtils.setVisible(mTabLayout, false);
            ViewUtils.setVisible(textView, true);
            textView.setText(mall);
            TabLayout.Tab item = mTabLayout.getTabAt(0);
            if (item != null) item.select();
        } else if (mCartType == 2) {
            ViewUtils.setVisible(mTabLayout, false);
            ViewUtils.setVisible(textView, true);
            textView.setText(tb);
            TabLayout.Tab item = mTabLayout.getTabAt(1);
            if (item != null) item.select();
        }
    }

    public void onEventMainThread(RecordVisibilityEvent event) {
        isShowRecord = event.visible;
        // Unlike the recovery handler, this one depends on the event's visible flag and not on
        // is_recovery, but it still needs the URL, the delete switch, a mode other than 2 and page
        // 0.
        if (event.visible && UrlUtils.isNotEmpty(recovery_redirect_url) && isDelOpen && mCartType != 2
                && mViewPager.getCurrentItem() == 0) {
            ViewUtils.setVisible(mTvRecord, true);
        } else {
            ViewUtils.setVisible(mTvRecord, false);
        }
    }

    public void onEventMainThread(TabSelectEvent event) {
        if (event != null && event.isSelectFirst()) {
            tabSelectFirst();
            // The reload and the tip run only when the fragment is marked visible to the user.
            if (getUserVisibleHint()) {
                loadData();
                showTipDialog();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showTipDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissDialog();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            dismissDialog();
        } else {
            showTipDialog();
        }
    }

    public boolean isNewPage() {
        return getActivity() instanceof SheepCartActivity;
    }

    private void showTipDialog() {
        boolean isVisible = getUserVisibleHint();
        // The tip runs when the fragment is visible to the user or hosted by SheepCartActivity,
        // and only for a logged-in user.
        if (!isVisible && !isNewPage()) return;
        if (!TaeLoginManager.getInstance().isLogin()) return;

        String userId = TaeLoginManager.getInstance().getUserId();
        final String imgUrl = CacheUtils.getInstance().getString("cart_tip_img");
        // Joining the user id and the image URL makes the shown mark apply to one user and one
        // image, so a new image URL shows the tip again.
        final String KeyUrl = userId + imgUrl;

        // Nothing shows unless the cached switch is on and this key has not been marked shown.
        if (!CacheUtils.getInstance().getBoolean("cart_tip_switch", false) || CouponCartPresenter.isShown(KeyUrl))
            return;

        // Prevents a second dialog while one is already on screen.
        if (redEnvelopeDialog != null && redEnvelopeDialog.isShowing())
            return;

        // An image URL starting with "http" gives the picture dialog, type 2; otherwise only the
        // sheep app shows the default dialog.
        if (!TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("http")) {
            RedEnvelopeDo entity = new RedEnvelopeDo();
            entity.pictureUrl = imgUrl;
            redEnvelopeDialog = RedEnvelopeDialogFactory.createDialog(getContext(), entity, 2);
        } else {
            if (!AppVersionUtils.isSheepApp()) return;
            redEnvelopeDialog = RedEnvelopeDialogFactory.createDialog(getContext());
        }

        // The key is recorded only in this callback, so the tip keeps showing on resume until this
        // callback has run.
        redEnvelopeDialog.setUserDismissListener(new OnUserDismissListener() {

            @Override
            public void onUserDismiss(boolean isDismissed) {
                //弹窗关闭后记录已展示
                CouponCartPresenter.markShown(KeyUrl);
            }
        });
        redEnvelopeDialog.show();
    }

    private void dismissDialog() {
        if (redEnvelopeDialog != null && redEnvelopeDialog.isShowing()) {
            redEnvelopeDialog.dismiss();
            // Cleared so the next showTipDialog builds a new dialog.
            redEnvelopeDialog = null;
        }
    }

    public void onEventMainThread(CartButtonClickEvent event) {
        if (event != null) {
            // With no configured redirect URL, the button opens the home URL constant.
            if (TextUtils.isEmpty(mBtnRedirectUrl)) {
                UrlRouter.open(AppContextHolder.get(), EcoConstants.TAOBAO_HOME);
                return;
            }
            if (mBtnRedirectUrl.contains("/change/tbShopCartTab")) {
                // The tab-switch URL moves the pager to page 1 when it has exactly two child
                // views; otherwise the button opens the home URL.
                if (mViewPager != null && mViewPager.getChildCount() == 2) {//切换到淘宝购物车
                    mViewPager.setCurrentItem(1);
                } else {
                    UrlRouter.open(AppContextHolder.get(), EcoConstants.TAOBAO_HOME);
                }
            } else {
                UrlRouter.open(AppContextHolder.get(), mBtnRedirectUrl);
            }
        }
    }

    @Override
    public String getPageName() {
        return "shoppingcart";
    }
}
