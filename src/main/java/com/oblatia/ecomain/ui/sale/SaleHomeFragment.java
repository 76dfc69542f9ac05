/*
 * Builds the shop home's channel tabs and pages from SaleHomePresenter's replies and keeps the
 * title bar and loading view in step with them. initView wires the tab listener and the loading
 * view's retry, then starts the first load. updateChannelTypeList replaces every tab and page and
 * builds a FragmentChangeManager over the new pages, which the tab listener then drives by
 * position. channels, channelPages and the tabs stay index-aligned, which curChannelType and
 * changeModel rely on. setComeFrom has to be called before the view is built, because only
 * initHomeTitleBar reads it.
 */
package com.oblatia.ecomain.ui.sale;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.ecobase.manager.FragmentChangeManager;
import com.oblatia.ecobase.model.NotificationModel;
import com.oblatia.ecobase.model.SaleChannelCommomDo;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.model.TodaySaleNotifyModel;
import com.oblatia.ecobase.model.TopTitleButtonDo;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.SaleHomeMarketModel;
import com.oblatia.ecomain.presenter.SaleHomePresenter;
import com.oblatia.ecomain.presenter.view.ISaleHomeView;
import com.oblatia.ecomain.presenter.view.OnChangeModelListener;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop home, A style (SaleHomeActivity when the B style is off, and the mall's home tab
 * through SaleSignHomeFragment): the sign-in title bar with the head title and the coins, and the
 * channels from SaleHomePresenter as tabs, each showing its channel page (SaleChannelFragment, the
 * first one the home channel, position 0); a channel that changes its columns changes the others'.
 * comeFrom tells where it is shown: 2 its own page (SaleHomeActivity), whose title bar has a back
 * button, 3 the pregnancy tab.
 */
public class SaleHomeFragment extends EcoBaseFragment implements ISaleHomeView, OnChangeModelListener {

    /**
     * Read only while the title bar is built, so a later setComeFrom changes nothing on screen.
     */
    private int comeFrom;
    private SaleHomePresenter presenter;
    private LoadingView loadingView;
    private TabLayout channelTabs;
    private TextView titleView;
    private LoaderImageView titleImage;
    /**
     * Index i here, in channelPages and in the tab row is the same channel; updateChannelTypeList
     * rebuilds all three together.
     */
    private final List<SaleChannelTypeDo> channels = new ArrayList<>();
    private final List<Fragment> channelPages = new ArrayList<>();
    /**
     * Null until the first channel list arrives and during each rebuild, so tab selections made in
     * those moments switch no page.
     */
    private FragmentChangeManager channelPageManager;

    public void setComeFrom(int comeFrom) {
        this.comeFrom = comeFrom;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_sale_home;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Also looks up titleView and titleImage, which updateHeadTitle and setTitleText use
        // later.
        initHomeTitleBar();
        loadingView = (LoadingView) view.findViewById(R.id.sale_home_loading_view);
        channelTabs = (TabLayout) view.findViewById(R.id.sale_home_channel_tabs);
        // Created before loadData at the end of initView, which calls into it.
        presenter = new SaleHomePresenter(this);
        channelTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // TabLayout selects the first tab added while the manager is still null, so this
                // check skips that selection during a rebuild.
                if (channelPageManager != null) {
                    channelPageManager.showFragment(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        loadData();
    }

    /** A tap on the loading view while a load runs is ignored. */
    private void loadData() {
        if (loadingView.getStatus() == LoadingView.STATUS_LOADING) {
            return;
        }
        // Shown even when channels are already on screen; the reply's updateLoadding or loadFail
        // hides it or changes its state.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        presenter.setRefresh(false);
        presenter.loadChannelTypes();
    }

    private void initHomeTitleBar() {
        titleBarCommon.setCustomTitleBar(R.layout.titlebar_sale_channel_sign);
        View bar = titleBarCommon.getTitleBar();
        titleView = (TextView) bar.findViewById(R.id.tv_title);
        titleImage = (LoaderImageView) bar.findViewById(R.id.sale_sign_image_title);
        ViewUtils.setVisible(titleImage, false);
        // The default title shows until updateHeadTitle brings one.
        setTitleText(null);
        View back = bar.findViewById(R.id.title_sale_rl_back);
        ViewUtils.setVisible(back, comeFrom == 2);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        View classify = bar.findViewById(R.id.title_right_search_rl);
        // The classify button follows a cached switch that is read only here, so a change to it
        // shows only when the title bar is built again.
        if (CacheUtils.getInstance().getBoolean("index_category_switch", false)) {
            classify.setVisibility(View.VISIBLE);
            classify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.open(getApplicationContext(), "oblatia:///sale/classifyList");
                }
            });
        } else {
            classify.setVisibility(View.GONE);
        }
    }

    private void setTitleText(String title) {
        // A null or empty title falls back to the default string.
        titleView.setText(TextUtils.isEmpty(title) ? getString(R.string.eco_default_title) : title);
        ViewUtils.setVisible(titleView, true);
    }

    @Override
    public void updateHeadTitle(String homeHeadTitle, String homeHeadImage) {
        // An image title takes the place of the text title.
        if (!TextUtils.isEmpty(homeHeadImage)) {
            ImageLoadOptions options = new ImageLoadOptions();
            options.scaleType = ImageView.ScaleType.FIT_CENTER;
            ImageLoader.getInstance().displayImage(getApplicationContext(), titleImage, homeHeadImage, options, null);
            ViewUtils.setVisible(titleImage, true);
            ViewUtils.setVisible(titleView, false);
        } else {
            setTitleText(homeHeadTitle);
            ViewUtils.setVisible(titleImage, false);
        }
    }

    @Override
    public void updateLoadding(boolean isFront, boolean isReload) {
        // isFront true means the page has nothing to show: the loading view stays over it, in the
        // no-data state when the network is up and the no-network state otherwise. For example, an
        // empty channel list while online shows no-data.
        loadingView.setVisibility(isFront ? View.VISIBLE : View.GONE);
        if (isFront) {
            loadingView.setStatus(NetworkUtils.isNetworkAvailable(getApplicationContext())
                    ? LoadingView.STATUS_NODATA : LoadingView.STATUS_NONETWORK);
        } else {
            loadingView.setStatus(LoadingView.STATUS_HIDDEN);
        }
    }

    @Override
    public void loadFail(int errorCode, String exceptionMsg) {
        // With no channels yet there is nothing to fall back on, so the view offers a retry, or
        // no-network; with channels already shown, a failed reload only hides the loading view and
        // keeps them.
        if (channels.isEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setStatus(NetworkUtils.isNetworkAvailable(getApplicationContext())
                    ? LoadingView.STATUS_RETRY : LoadingView.STATUS_NONETWORK);
        } else {
            updateLoadding(false, false);
        }
    }

    /** One tab a channel; none shows the no-data state. */
    @Override
    public void updateChannelTypeList(List<SaleChannelTypeDo> channelTypes) {
        if (!isAdded()) {
            // The reply came after the page was closed: there is no page to put the channels on.
            return;
        }
        // A null or empty list leaves the earlier tabs and pages in place and covers them with the
        // no-data state.
        if (channelTypes == null || channelTypes.isEmpty()) {
            updateLoadding(true, false);
            return;
        }
        updateLoadding(false, false);
        channels.clear();
        channels.addAll(channelTypes);
        // Dropped before the tabs are removed and added again, so the listener ignores the
        // selections the rebuild causes.
        channelPageManager = null;
        channelTabs.removeAllTabs();
        if (!channelPages.isEmpty()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (Fragment page : channelPages) {
                transaction.remove(page);
            }
            // commitAllowingStateLoss lets the removal go through even when the reply lands after
            // the fragment's state was saved, where commit would throw.
            transaction.commitAllowingStateLoss();
            channelPages.clear();
        }
        for (int i = 0; i < channels.size(); i++) {
            SaleChannelTypeDo channel = channels.get(i);
            // Each channel gets its index, 0 being the home channel.
            channel.position = i;
            SaleChannelFragment page = SaleChannelFragment.newModelInstance(channel);
            Bundle args = new Bundle();
            args.putLong("channel_id", channel.id);
            args.putLong("channel_type", channel.channel_type);
            args.putString("channel_name", channel.channel_name);
            page.setArgs(args);
            // Lets a page's column change reach changeModel, which passes it on to every page, the
            // sender included.
            page.onChangeModelListener = this;
            channelPages.add(page);
            channelTabs.addTab(channelTabs.newTab().setText(channel.channel_name));
        }
        channelPageManager = new FragmentChangeManager(getChildFragmentManager(), R.id.container, channelPages);
        // A single channel hides the tab row; an empty list returned earlier and never gets here.
        ViewUtils.setVisible(channelTabs, channels.size() != 1);
    }

    @Override
    public void changeModel(int itemType, boolean isGridModel) {
        // The cast holds because updateChannelTypeList is the only method that fills channelPages,
        // and it adds only SaleChannelFragment pages.
        for (Fragment page : channelPages) {
            ((SaleChannelFragment) page).changeModel(itemType, isGridModel);
        }
    }

    @Override
    public SaleChannelTypeDo curChannelType() {
        // The position is -1 when the tabs are missing or none is selected; that, or any index
        // past channels, gives null.
        int position = channelTabs == null ? -1 : channelTabs.getSelectedTabPosition();
        return position >= 0 && position < channels.size() ? channels.get(position) : null;
    }

    /** The coins at the top right: "sign in" before the day's sign-in, the count after it. */
    @Override
    public void updateUcoin(boolean isSign, int count) {
        View bar = titleBarCommon.getTitleBar();
        View layoutUcoin = bar.findViewById(R.id.title_right_ucoin_rl);
        ViewUtils.setVisible(layoutUcoin, true);
        // Before the day's sign-in only the sign-in text shows; after it only the count shows,
        // though the count is set in both cases.
        ViewUtils.setVisible(bar.findViewById(R.id.tv_ucoin_sign), !isSign);
        TextView tvCount = (TextView) bar.findViewById(R.id.tv_ucoin_count);
        ViewUtils.setVisible(tvCount, isSign);
        tvCount.setText(String.valueOf(count));
    }

    @Override
    public void updateTopRightCoin(boolean isShow, int signPoint) {
        // Showing means the signed state, with signPoint as the count.
        if (isShow) {
            updateUcoin(true, signPoint);
        } else {
            ViewUtils.setVisible(titleBarCommon.getTitleBar().findViewById(R.id.title_right_ucoin_rl), false);
        }
    }

    @Override
    public void isLogin(boolean isLogin) {
        // The whole coin area follows the login state, whatever sign-in state it showed before.
        ViewUtils.setVisible(titleBarCommon.getTitleBar().findViewById(R.id.title_right_ucoin_rl), isLogin);
    }

    /**
     * This home shows none of these parts, so the presenter's calls to this method and the next
     * four do nothing here.
     */
    @Override
    public void updateTopRightConner(TopTitleButtonDo homeTitleRightButton) {
    }

    @Override
    public void updataNotify(List<TodaySaleNotifyModel> saleNotifies) {
    }

    @Override
    public void updateNotification(NotificationModel item) {
    }

    @Override
    public void updateHomeTopMarket(SaleHomeMarketModel saleHomeMarketModel) {
    }

    @Override
    public void updateHeadSearchWord(SaleChannelCommomDo item) {
    }
}
