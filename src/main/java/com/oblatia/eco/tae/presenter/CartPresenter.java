package com.oblatia.eco.tae.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oblatia.eco.tae.event.CartSyncEvent;
import com.oblatia.eco.tae.model.CouponReceivedItemDo;
import com.oblatia.eco.tae.presenter.view.CartView;
import com.oblatia.eco.tae.presenter.view.IEconomyCart;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.http.HttpMethod;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.framework.context.AppContextHolder;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Keeps the shop's copy of the signed-in Taobao cart: the cart query that the cart page's web
 * view makes is read again (with the page's user agent, from the page's link) and the cart it
 * answers is kept (also on disk, "tae_cart_data") and sent to the shop's server. Each sync ends
 * with a CartSyncEvent of the page that asked for it.
 */
public class CartPresenter {

    private static final String TAG = "CartPresenter";
    static final String CART_CACHE_KEY = "tae_cart_data";

    private final CartView view;
    private final IEconomyCart economyView;
    private boolean sheepCart;
    private String cart;

    public CartPresenter(CartView view) {
        this.view = view;
        this.economyView = null;
    }

    /** The coupon cart list's presenter: its recommended goods and the goods taken out of it. */
    public CartPresenter(IEconomyCart economyView) {
        this.view = null;
        this.economyView = economyView;
    }

    public void setSheepCart(boolean sheepCart) {
        this.sheepCart = sheepCart;
    }

    public boolean hasCacheData() {
        return !TextUtils.isEmpty(cart);
    }

    /** The cart kept on disk by an earlier sync, for a page opened without a network. */
    public void requestCartData() {
        String stored = CacheUtils.getInstance().getString(CART_CACHE_KEY);
        if (!TextUtils.isEmpty(stored)) {
            cart = stored;
        }
    }

    /** Reads the cart from the page's cart query, then keeps and syncs it. */
    public void syncCartData(final String url, final String userAgent, final String referer) {
        ThreadUtil.addTask(AppContextHolder.getContext(), false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                String answer = read(url, userAgent, referer);
                if (!TextUtils.isEmpty(answer)) {
                    cart = answer;
                    CacheUtils.getInstance().putString(CART_CACHE_KEY, answer);
                    syncCart(answer);
                } else {
                    EventBus.getDefault().post(new CartSyncEvent(sheepCart, null));
                }
                return null;
            }

            @Override
            public void onFinish(Object o) {
            }
        });
    }

    /**
     * Sends the cart (null: the kept one) to the shop's server, on the caller's thread. With no
     * cart, nothing is sent.
     */
    public void syncCart(String data) {
        String toSend = data != null ? data : cart;
        if (!TextUtils.isEmpty(toSend)) {
            EcoHttpManager.getInstance().requestPost(AppContextHolder.getContext(), HttpMethod.TAE_CART_SYNC, null, toSend);
        }
        EventBus.getDefault().post(new CartSyncEvent(sheepCart, toSend));
    }

    /** The goods recommended under the coupon cart, from the shop's server, to the list. */
    public void loadData() {
        ThreadUtil.addTask(AppContextHolder.getContext(), false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                HttpResult result = EcoHttpManager.getInstance().requestGet(AppContextHolder.getContext(), HttpMethod.CART_RECOMMEND, null);
                if (result == null || !result.isSuccess() || result.getResult() == null) {
                    return null;
                }
                BaseModel<List<CouponReceivedItemDo>> model = new Gson().fromJson(result.getResult().toString(),
                        new TypeToken<BaseModel<List<CouponReceivedItemDo>>>() {
                        }.getType());
                return model == null ? null : model.data;
            }

            @Override
            public void onFinish(Object o) {
                if (economyView != null) {
                    economyView.updateRecommendData((List<CouponReceivedItemDo>) o);
                    economyView.onFetchDataCompleted();
                }
            }
        });
    }

    /** Tells the shop's server that the user took the goods out of the coupon cart. */
    public void removeCartItem(final String numIid) {
        ThreadUtil.addTask(AppContextHolder.getContext(), false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                Map<String, String> params = new HashMap<>();
                params.put("num_iid", numIid);
                EcoHttpManager.getInstance().requestPost(AppContextHolder.getContext(), HttpMethod.TAE_CART_REMOVE, params, null);
                return null;
            }

            @Override
            public void onFinish(Object o) {
            }
        });
    }

    static String read(String url, String userAgent, String referer) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (!TextUtils.isEmpty(userAgent)) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            if (!TextUtils.isEmpty(referer)) {
                connection.setRequestProperty("Referer", referer);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            LogUtils.d(TAG, "cart query failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
