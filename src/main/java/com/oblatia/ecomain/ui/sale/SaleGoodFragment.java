/*
 * Builds a bottom-tab sales screen that holds a home page, an optional cart, and either an order
 * list or a web "mall" page. initView creates the child fragments and their tabs, then replaces
 * each tab with a custom icon-and-text view. initListener, which uses the views that initView
 * assigns, connects the tab selection logic, the cart bubble and the home view. The cached flags
 * is_virtual_show_cart and is_youbi_mall decide how many tabs exist. When the cart is hidden, tab
 * position 1 is treated as logical index 2, so icons and statistics stay consistent. Whether the
 * cart bubble has been seen is stored per user in CacheUtils.
 */
package com.oblatia.ecomain.ui.sale;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.ecobase.manager.FragmentChangeManager;
import com.oblatia.ecobase.manager.TaeLoginManager;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.ui.EcoWebViewFragment;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecobase.utils.StatusBarUtils2;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.view.TimeTabView;
import com.oblatia.ecomain.R;
import com.oblatia.framework.common.AppVersionUtils;
import com.oblatia.framework.ui.base.VelmefenFragment;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SaleGoodFragment extends EcoBaseFragment {

    public static final String TAG = SaleGoodFragment.class.getSimpleName();
    private android.support.design.widget.TabLayout mTabLayout;
    private ViewGroup mVGSaleHome;
    private LoaderImageView mIvTabPop; //购物车引导气泡
    private FrameLayout mContainer;
    /**
     * Package-private so that SaleGoodFragment$1 can cancel it. It is null until
     * computeCartPopLocation starts the bounce.
     */
    ObjectAnimator mAnimatorDown;
    private FragmentChangeManager fragmentChangeManager;
    /**
     * Positions match the tab positions: 0 is home, 1 is the cart when it is shown, and the last
     * slot is the order or web fragment.
     */
    private List<Fragment> fragmentList;
    /**
     * Final only after initFragments has run. It is forced to false there when no web URL is
     * cached.
     */
    private boolean is_youbi_mall; //是否是柚币商城样式
    private final static String CART_BUBBLE_STATUS = "cart_bubble_status"; //气泡状态

    public SaleGoodFragment() {
    }

    public static SaleGoodFragment newInstance(Bundle bundle) {
        SaleGoodFragment view = new SaleGoodFragment();
        // A null bundle leaves the fragment's arguments unset.
        if (bundle != null) {
            view.setArguments(bundle);
        }
        return view;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_sale_good;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        titleBarCommon.setCustomTitleBar(-1);
        mIvTabPop = (LoaderImageView) v.findViewById(R.id.iv_tab_pop);
        //底部的菜单列表布局
        mTabLayout = (TabLayout) v.findViewById(R.id.sale_good_tab_layout);
        mContainer = (FrameLayout) v.findViewById(R.id.frame_continer);
        mVGSaleHome = (ViewGroup) v.findViewById(R.id.sale_good_home);
        initFragments();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTabLayout.getLayoutParams();
        // The weight matches the tab count, which is three with the cart and two without.
        layoutParams.weight = isShowCart() ? 3f : 2f;//如果展示购物车选项，就需要用3份来放三个
        mTabLayout.setLayoutParams(layoutParams);
        updateTabViews();
        CacheUtils.getInstance().getBoolean("is_hidden_virtual_cart_guide_img", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        //首个tab选中时刷新状态栏
        if (mTabLayout != null && mTabLayout.getSelectedTabPosition() == 0) {
            StatusBarUtils2.applyLightStatusBar(getActivity());
        }
    }


    //页面切换管理
    private void initFragments() {
        boolean isSign = false;
        if (getActivity() instanceof SaleSignActivity) {
            isSign = true;
        }
        int from = 0;
        // from becomes 1 inside SaleSignActivity or SaleTabHomeActivity. Only from == 0 tries the
        // reflective home page below.
        if (isSign || getActivity() instanceof SaleTabHomeActivity) {
            from = 1;
        }
        Bundle bundle = getArgs();
        if (bundle == null) {
            bundle = new Bundle();
        }
        SaleSignHomeFragment hometemp = null;
        // Guarded by the null list, so fragments and tabs are created only once per instance.
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
            if (from == 0) {
                try {
                    // If loading or instantiating the class fails, the exception is printed,
                    // hometemp stays null, and the default SaleSignHomeFragment is used instead.
                    hometemp = (SaleSignHomeFragment) Class.forName("com.oblatia.pregnancy.ui.eco.SaleGoodPregnancyFragment").newInstance();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (java.lang.InstantiationException e) {
                    e.printStackTrace();
                }
            }
            // first_tab is set before the branch so that both home variants receive it.
            bundle.putBoolean("first_tab", true); //标识为商城tab页
            if (hometemp == null) {
                hometemp = SaleSignHomeFragment.newInstance(bundle);
            } else {
                hometemp.setArguments(bundle);
                // Only the reflectively loaded home page gets setComeFrom(3).
                hometemp.setComeFrom(3);
            }
            if (hometemp != null) {
                hometemp.isNewTabHome(getActivity() instanceof SaleTabHomeActivity);
            }
            fragmentList.add(0, hometemp);
            // position is the next free slot: 1 without the cart and 2 with it, so the last
            // fragment always sits at the end.
            int position = 1;
            if (isShowCart()) {
                EcoBaseFragment cartFragment = TaeLoginManager.getInstance().getCartFragment();
                fragmentList.add(1, cartFragment);//购物车
                position++;
            }
            is_youbi_mall = CacheUtils.getInstance().getBoolean("is_youbi_mall", false);
            String web_url = CacheUtils.getInstance().getString("tab_content_url");
            // The web tab needs both the flag and a non-empty URL. Otherwise the flag is reset so
            // that later icon and title code picks the order branch.
            if (is_youbi_mall && !TextUtils.isEmpty(web_url)) {//开启了柚币商城样式
                Bundle web_bundle = new Bundle();
                web_bundle.putString("url", web_url);
                EcoWebViewFragment ecoWebViewFragment = EcoWebViewFragment.newInstance(web_bundle);
                fragmentList.add(position, ecoWebViewFragment);
            } else {
                is_youbi_mall = false;
                VelmefenFragment velmefenFragment = TaeLoginManager.getInstance().getOrderFragment(getContext(), 2, "订单", true, true);
                fragmentList.add(position, velmefenFragment);//我的订单
            }
            fragmentChangeManager = new FragmentChangeManager(getChildFragmentManager(), R.id.frame_continer, fragmentList);
            String[] array;
            // The yzj title array is used only when the app is neither the primary nor the
            // secondary edition.
            if (!AppVersionUtils.isPrimaryEdition() && !AppVersionUtils.isSecondaryEdition()) {
                array = getContext().getResources().getStringArray(R.array.yzj_sale_good_titles);
            } else {
                array = getContext().getResources().getStringArray(R.array.sale_good_titles);
            }
            // Titles are read in order. With the cart the tabs get array[0], [1] and [2]; without
            // it they get array[0] and [1]. This keeps tab positions aligned with fragmentList.
            mTabLayout.addTab(mTabLayout.newTab().setText(array[0]));
            int tabIndex = 1;
            if (isShowCart()) {
                mTabLayout.addTab(mTabLayout.newTab().setText(array[tabIndex++]));
            }
            mTabLayout.addTab(mTabLayout.newTab().setText(array[tabIndex]));
            TabLayout.Tab tab = mTabLayout.getTabAt(0);
            if (tab != null) {
                tab.select();
            }
        }
    }

    /**
     * 是否显示购物车
     */
    private boolean isShowCart() {
        // Read from the cache on each call, with a default of false when the value is unset.
        return CacheUtils.getInstance().getBoolean("is_virtual_show_cart", false);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The bubble click runs through SaleGoodFragment$1, which saves the bubble state and
        // cancels mAnimatorDown.
        mIvTabPop.setOnClickListener(new SaleGoodFragment$1(this));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    View view = tab.getCustomView();
                    // Relies on updateTabViews having installed a custom view that contains
                    // R.id.text and R.id.icon.
                    TextView text_view = (TextView) view.findViewById(R.id.text);
                    ImageView icon_view = (ImageView) view.findViewById(R.id.icon);
                    text_view.setTextColor(getResources().getColor(R.color.eco_red_b));
                    // The raw position is used for switching, because fragmentList has no gap. The
                    // remap below affects only icons, events and the status bar. For example,
                    // without the cart, position 1 shows the order fragment but is handled as case
                    // 2.
                    fragmentChangeManager.showFragment(tab.getPosition());
                    int tabIndex = tab.getPosition();
                    if (!isShowCart() && tabIndex == 1) { //未开启下单绕过购物车
                        tabIndex = 2;
                    }
                    switch (tabIndex) {
                        case 0:
                            sendNodeEvent("youzibuy");
                            StatusBarUtils2.applyLightStatusBar(getActivity());
                            Drawable res = getResources().getDrawable(R.drawable.tab_sale_pink);
                            icon_view.setImageDrawable(res);
                            break;
                        case 1:
                            sendNodeEvent("shoppingcart");
                            StatusBarUtils2.applyLightStatusBar(getActivity());
                            // The first visit to the cart tab while the bubble is visible
                            // dismisses it for good for this user and cached bubble image.
                            if (mIvTabPop.getVisibility() == View.VISIBLE) { //引导气泡显示中时按用户id记录状态并隐藏
                                saveCartBubbleState(FrameworkProxy.getInstance().getUserId() + "");
                                ViewUtils.setVisible(mIvTabPop, false);
                                if (mAnimatorDown != null) {
                                    mAnimatorDown.cancel();
                                }

                            }
                            res = getResources().getDrawable(R.drawable.tab_cart_pink);
                            icon_view.setImageDrawable(res);
                            break;
                        case 2:
                            if (is_youbi_mall) { //柚币商城
                                sendNodeEvent("mycoin");
                                res = getResources().getDrawable(R.drawable.tab_youbi_pink);
                                icon_view.setImageDrawable(res);
                                // For the web mall, the status bar colour comes from the web
                                // fragment, with the theme colour as fallback.
                                updateCoinStatusBar();
                            } else {
                                StatusBarUtils2.applyThemeStatusBar(getActivity());
                                sendNodeEvent("order");
                                res = getResources().getDrawable(R.drawable.tab_order_pink);
                                icon_view.setImageDrawable(res);
                            }
                            break;
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Unlike onTabSelected, this returns early when no custom view is installed. It
                // mirrors the selected icons with grey ones.
                if (tab != null) {
                    View view = tab.getCustomView();
                    if (view == null) {
                        return;
                    }
                    TextView text_view = (TextView) view.findViewById(R.id.text);
                    ImageView icon_view = (ImageView) view.findViewById(R.id.icon);
                    text_view.setTextColor(getResources().getColor(R.color.menu_color));
                    int tabIndex = tab.getPosition();
                    if (!isShowCart() && tabIndex == 1) { //未开启下单绕过购物车
                        tabIndex = 2;
                    }
                    switch (tabIndex) {
                        case 0:
                            Drawable res = getResources().getDrawable(R.drawable.tab_sale_grey);
                            icon_view.setImageDrawable(res);
                            break;
                        case 1:
                            res = getResources().getDrawable(R.drawable.tab_cart_grey);
                            icon_view.setImageDrawable(res);
                            break;
                        case 2:
                            if (is_youbi_mall) { //柚币商城
                                res = getResources().getDrawable(R.drawable.tab_youbi_grey);
                                icon_view.setImageDrawable(res);
                            } else {
                                res = getResources().getDrawable(R.drawable.tab_order_grey);
                                icon_view.setImageDrawable(res);
                            }

                            break;
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mVGSaleHome.setOnClickListener(new SaleGoodFragment$3(this));
    }

    /**
     * 尝试更新状态栏的颜色
     */
    private void updateCoinStatusBar() {
        try {
            // Acts only when the last slot holds the web fragment. Any
            // exception, such as an out-of-range index, is only printed.
            Fragment fragment = fragmentList.get(fragmentList.size() - 1);
            if (fragment instanceof EcoWebViewFragment) {
                if (!((EcoWebViewFragment) fragment).updateTitltBarColor()) { //若无设定状态栏色值则取主题色
                    StatusBarUtils2.applyThemeStatusBar(getActivity());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新购物车显示
     */
    private void postDelayedCart(final EcoBaseFragment fragment, final boolean hidden) {
        // After 500 ms the hidden flag is passed on only if the fragment's status is above zero. A
        // missing tab layout or fragment skips posting entirely.
        if (mTabLayout == null || fragment == null) return;
        mTabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fragment.getStatus() > 0) {
                    fragment.onHiddenChanged(hidden);
                }
            }
        }, 500);
    }

    //底部统计
    final void sendNodeEvent(String type) {
        try {
            // The tabtype parameter is set before track so the "minetab" event carries it.
            // Failures are logged, never thrown to the caller.
            NodeEventStatistics.getInstance().putParam("tabtype", type);
            NodeEventStatistics.track("minetab");
        } catch (Exception e) {
            LogUtils.error(getClass().getSimpleName(), e);
        }
    }


    private void updateTabViews() {
        TimeTabView viewInstance = new TimeTabView(getContext());
        int size = fragmentList.size();
        String[] array;
        if (!AppVersionUtils.isPrimaryEdition() && !AppVersionUtils.isSecondaryEdition()) {
            array = getResources().getStringArray(R.array.yzj_sale_good_titles);
        } else {
            array = getResources().getStringArray(R.array.sale_good_titles);
        }
        if (is_youbi_mall && array.length >= 2) { //支持修改mall文案
            // Renames the mall title in the slot the web tab occupies: index 2 with the cart and 1
            // without. The fallback is "柚币商城" when no tab_name is cached.
            array[isShowCart() ? 2 : 1] = CacheUtils.getInstance().getString("tab_name", "柚币商城");
        }
        // One custom view per fragment. Only tab 0 starts pink with the eco_red_b colour; the
        // others start grey with colour 0.
        for (int i = 0; i < size; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            String text = array[i];
            Drawable res = null;
            int color = 0;
            int tabIndex;
            if (!isShowCart() && i == 1) { //未开启下单绕过购物车
                tabIndex = 2;
            } else {
                tabIndex = i;
            }
            switch (tabIndex) {
                case 0:
                    res = getResources().getDrawable(R.drawable.tab_sale_pink);
                    color = getResources().getColor(R.color.eco_red_b);
                    break;
                case 1:
                    res = getResources().getDrawable(R.drawable.tab_cart_grey);
                    break;
                case 2:
                    if (is_youbi_mall) { //柚币商城
                        res = getResources().getDrawable(R.drawable.tab_youbi_grey);
                    } else {
                        res = getResources().getDrawable(R.drawable.tab_order_grey);
                    }
                    break;
            }
            View view = viewInstance.createTabView(text, color, res);
            if (tab != null) {
                tab.setCustomView(view);
            }
        }
    }


    private void computeCartPopLocation(int count, int position) {
        // count <= 0 returns early, which also avoids dividing by zero. A bubble already seen for
        // this user is not shown again.
        if (count <= 0) return;
        if (getCartBubbleStatus(FrameworkProxy.getInstance().getUserId() + "")) return;//已经显示过购物车提示，不在显示
        mIvTabPop.setImageResource(R.drawable.ic_cart_bubble);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvTabPop.getLayoutParams();
        int tabWidth = DisplayUtils.getScreenWidth(getContext());
        int itemWidth = tabWidth / count;
        // This is the centre of the tab at 1-based position. For example, a 1080 px screen with
        // count 3 and position 2 gives itemWidth 360 and a centre of 720 − 180 = 540, from which
        // the bubble width is then subtracted.
        int leftMargin = itemWidth * position - itemWidth / 2;//控件中心
        int popImgWidth = (int) getResources().getDimension(R.dimen.dp_value_71);
        leftMargin = leftMargin - popImgWidth;
        layoutParams.leftMargin = leftMargin;
        // Position 5 pins the bubble to the right edge with a negative right margin equal to its
        // width. Other positions keep the computed left margin.
        if (position == 5) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.rightMargin = -popImgWidth;
        } else {
            layoutParams.leftMargin = leftMargin;
        }
        mIvTabPop.setLayoutParams(layoutParams);
        int height = (int) getResources().getDimension(R.dimen.dp_value_10);//10dp
        // Bounces between 0 and 10dp, 600 ms per leg, reversing forever until the cart tab or the
        // bubble click cancels it.
        mAnimatorDown = ObjectAnimator.ofFloat(mIvTabPop, "translationY", 0, height);
        mAnimatorDown.setRepeatCount(ObjectAnimator.INFINITE);
        mAnimatorDown.setRepeatMode(ObjectAnimator.REVERSE);
        mAnimatorDown.setDuration(600).start();
    }

    public static boolean getCartBubbleStatus(String userId) {
        // The key is the prefix plus the user id plus the cached cart_bubble_img value. A
        // different cached image value therefore yields a new key, and the bubble counts as unseen
        // again.
        String key = CART_BUBBLE_STATUS + userId + CacheUtils.getInstance().getString("cart_bubble_img");
        return CacheUtils.getInstance().getBoolean(key, false);
    }

    public static void saveCartBubbleState(String userId) {
        String key = CART_BUBBLE_STATUS + userId + CacheUtils.getInstance().getString("cart_bubble_img");
        // Only ever writes true. Nothing shown here resets the flag.
        CacheUtils.getInstance().putBoolean(key, true);
    }

}
