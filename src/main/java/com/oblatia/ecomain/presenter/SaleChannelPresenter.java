package com.oblatia.ecomain.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.oblatia.ecobase.data.ISignView;
import com.oblatia.ecobase.data.SignEntryModel;
import com.oblatia.ecobase.http.HttpMethod;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecobase.model.ChannelBrandListDo;
import com.oblatia.ecobase.model.SaleMarketDo;
import com.oblatia.ecomain.presenter.view.IChangeModeView;
import com.oblatia.ecomain.presenter.view.ISaleChannelView;
import com.oblatia.ecomain.presenter.view.ITopTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a channel page (SaleChannelFragment) from the shop's server: its head (the channel's market:
 * banners, categories, shop windows, web block, top text and slogan) and its goods page by page, the
 * first page also giving the list's style and footer. The load state is 1 while the goods load, 2 when
 * they came, 3 when they failed. One goods request runs at a time.
 */
public class SaleChannelPresenter {

    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_FAILED = 3;

    private final ISaleChannelView view;
    private ITopTextView topTextView;
    private IChangeModeView changeModeView;
    private int loadState;
    private boolean requesting;

    public SaleChannelPresenter(ISaleChannelView view) {
        this.view = view;
    }

    public void setTopTextView(ITopTextView topTextView) {
        this.topTextView = topTextView;
    }

    public void setChangeModeView(IChangeModeView changeModeView) {
        this.changeModeView = changeModeView;
    }

    public boolean isIdle() {
        return !requesting;
    }

    public int getLoadState() {
        return loadState;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    /** Whether the page is the brands page (its state, for the page's log). */
    public boolean getBrandState() {
        return view.isBrand();
    }

    /** Without a network nothing loads: the page shows its no-network state. */
    public void showNoNetwork() {
        view.updateLoadding(true, false);
    }

    public void loadHeaderData(boolean fromUser, long channelId, long channelType) {
        requestHeader(fromUser, channelId, channelType);
    }

    public void refreshHeaderData(boolean fromUser, long channelId, long channelType) {
        requestHeader(fromUser, channelId, channelType);
    }

    /** A pull to refresh: the head and the first page again. */
    public void refreshChannel(boolean fromUser, long channelId, long channelType) {
        requestHeader(fromUser, channelId, channelType);
        requestItems(true, fromUser, 1, channelId, channelType);
    }

    /** The goods of the shop home's tab (isHome) or of another channel. */
    public void loadItemList(boolean isHome, boolean fromUser, int page, long channelId, long channelType) {
        if (isHome && page <= 1) {
            loadSignEntry(fromUser);
        }
        requestItems(page <= 1, fromUser, page, channelId, channelType);
    }

    public void loadHomeItemList(boolean isRefresh, int page, long channelId, long channelType) {
        requestItems(isRefresh, false, page, channelId, channelType);
    }

    public void loadChannelItemList(boolean isRefresh, int page, long channelId, long channelType) {
        requestItems(isRefresh, false, page, channelId, channelType);
    }

    /** The home channel's sign-in entry, asked again after a sign-in; the page drops it when the server has none. */
    public void loadSignEntry(boolean fromUser) {
        if (!(view instanceof ISignView)) {
            return;
        }
        ShopRequest.get(HttpMethod.SIGN_ENTRY, new HashMap<String, String>(), new TypeToken<BaseModel<SignEntryModel>>() {
        }.getType(), new ShopRequest.Answer<SignEntryModel>() {
            @Override
            public void on(SignEntryModel entry, String error) {
                if (view.isActive()) {
                    ((ISignView) view).updateSignEntryView(entry, false);
                }
            }
        });
    }

    private void requestHeader(final boolean fromUser, long channelId, long channelType) {
        requestMarket(channelId, channelType, new ShopRequest.Answer<SaleMarketDo>() {
            @Override
            public void on(SaleMarketDo market, String error) {
                if (!view.isActive()) {
                    return;
                }
                if (market == null) {
                    view.updateCompleteHeader(false);
                    return;
                }
                view.updateBanner(market.banner_list, market.banner_mask_picture, fromUser);
                view.updateCategory(market.category_list, fromUser);
                view.updateShopWindow(market.shop_window_list, fromUser);
                view.updateCustomH5(market.custom_page, fromUser);
                if (topTextView != null) {
                    String topText = view.isBrand() ? market.special_top_text : market.index_top_text;
                    topTextView.updateTopText(topText, !TextUtils.isEmpty(topText));
                    // A slogan takes the top text's place.
                    if (!TextUtils.isEmpty(market.slogan_picture)) {
                        topTextView.updateSlogan(market.slogan_picture);
                    }
                }
                view.updateCompleteHeader(true);
            }
        });
    }

    private void requestItems(final boolean isRefresh, final boolean fromUser, final int page, long channelId, long channelType) {
        requesting = true;
        loadState = STATE_LOADING;
        requestChannelItems(channelId, channelType, page, new ShopRequest.Answer<ChannelBrandListDo>() {
            @Override
            public void on(ChannelBrandListDo list, String error) {
                requesting = false;
                if (!view.isActive()) {
                    return;
                }
                if (list == null) {
                    loadState = STATE_FAILED;
                    view.loadFail(-1, error, isRefresh);
                    return;
                }
                loadState = STATE_LOADED;
                if (page <= 1) {
                    if (changeModeView != null) {
                        changeModeView.changeViewStyle(list.list_style, list.list_style, list.default_style, list.list_style_switch);
                    }
                    view.updateFooterView(list.footer_picture, list.bottom_text);
                }
                view.updateItemList(list, isRefresh, fromUser);
            }
        });
    }

    /** A channel's head (its market), for this page and the B-style home's channel pages. */
    static void requestMarket(long channelId, long channelType, ShopRequest.Answer<SaleMarketDo> answer) {
        ShopRequest.get(HttpMethod.SALE_MARKET, params(channelId, channelType, 0), new TypeToken<BaseModel<SaleMarketDo>>() {
        }.getType(), answer);
    }

    /** A page of a channel's goods, for this page and the B-style home's channel pages. */
    static void requestChannelItems(long channelId, long channelType, int page, ShopRequest.Answer<ChannelBrandListDo> answer) {
        ShopRequest.get(HttpMethod.SALE_CHANNEL_ITEMS, params(channelId, channelType, page), new TypeToken<BaseModel<ChannelBrandListDo>>() {
        }.getType(), answer);
    }

    private static Map<String, String> params(long channelId, long channelType, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("channel_id", String.valueOf(channelId));
        params.put("channel_type", String.valueOf(channelType));
        if (page > 0) {
            params.put("page", String.valueOf(page));
        }
        return params;
    }
}
