package com.oblatia.ecomain.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.oblatia.ecobase.http.HttpMethod;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecobase.model.NotificationModel;
import com.oblatia.ecobase.model.SaleMarketDo;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecomain.model.SaleHomeModel;
import com.oblatia.ecomain.presenter.view.IHomeBstyleHeaderView;
import com.oblatia.ecomain.presenter.view.ISaleHomeBStyleView;

import java.util.HashMap;
import java.util.Map;

/**
 * The B-style shop home's presenter: loads the home's head (title, the mall's cart and orders links)
 * from the shop's server, lays a channel's market out on the page's head, and loads the notification
 * the shop sends. One home load runs at a time; a refresh waits for it.
 */
public class SaleHomePresenter2 {

    private final ISaleHomeBStyleView view;
    private final IHomeBstyleHeaderView headerView;
    private boolean loading;

    public SaleHomePresenter2(ISaleHomeBStyleView view, IHomeBstyleHeaderView headerView) {
        this.view = view;
        this.headerView = headerView;
    }

    public ISaleHomeBStyleView getView() {
        return view;
    }

    public boolean canRefresh() {
        return !loading;
    }

    /** The head of the home (page type 1) or the brands page (3). */
    public void loadHomeData(final int pageType) {
        loading = true;
        Map<String, String> params = new HashMap<>();
        params.put("channel_type", String.valueOf(pageType));
        ShopRequest.get(HttpMethod.SALE_HOME, params, new TypeToken<BaseModel<SaleHomeModel>>() {
        }.getType(), new ShopRequest.Answer<SaleHomeModel>() {
            @Override
            public void on(SaleHomeModel home, String error) {
                loading = false;
                if (!view.isActive()) {
                    return;
                }
                if (home == null) {
                    view.setDefaultHeadTitle(pageType);
                    return;
                }
                if (!TextUtils.isEmpty(home.home_cart_redirect_url)) {
                    CacheUtils.getInstance().putString("home_cart_redirect_url", home.home_cart_redirect_url);
                }
                if (!TextUtils.isEmpty(home.home_order_redirect_url)) {
                    CacheUtils.getInstance().putString("home_order_redirect_url", home.home_order_redirect_url);
                }
                view.updateHeadTitle(home.home_head_title, home.home_head_image, null, null);
            }
        });
    }

    /** Lays the market out on the head; a refresh's market also ends the refresh. */
    public void updateTopMarket(SaleMarketDo market, int pageType, boolean refresh) {
        if (market == null) {
            headerView.updateCompleteHeader(false);
            if (refresh) {
                headerView.refreshTopMarketComplete();
            }
            return;
        }
        headerView.updateBanner(market.banner_list, market.banner_mask_picture, refresh);
        headerView.updateCategory(market.category_list, refresh);
        headerView.updateCustomH5(market.custom_page, refresh);
        headerView.updateShopWindow(market.shop_window_list, refresh);
        String topText = pageType == 1 ? market.index_top_text : market.special_top_text;
        headerView.updateTopText(topText, !TextUtils.isEmpty(topText));
        headerView.updateSlogan(market.slogan_picture);
        headerView.updateCompleteHeader(true);
        if (refresh) {
            headerView.refreshTopMarketComplete();
        }
    }

    /** The notification the shop sends to the home (none when the server has none). */
    public void requestNotification() {
        ShopRequest.get(HttpMethod.SALE_NOTIFICATION, new HashMap<String, String>(), new TypeToken<BaseModel<NotificationModel>>() {
        }.getType(), new ShopRequest.Answer<NotificationModel>() {
            @Override
            public void on(NotificationModel notification, String error) {
                if (view.isActive()) {
                    view.updataNotification(notification);
                }
            }
        });
    }

    /** A load failed while the channels are shown: the page stays as it is, its loading view hidden. */
    public void onLoadFail() {
        view.updateLoadding(false, true);
    }
}
