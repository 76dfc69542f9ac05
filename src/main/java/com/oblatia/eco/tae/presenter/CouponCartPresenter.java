package com.oblatia.eco.tae.presenter;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oblatia.eco.tae.event.CartRecoveryEvent;
import com.oblatia.eco.tae.model.CouponCartDo;
import com.oblatia.eco.tae.presenter.view.ICouponCartView;
import com.oblatia.ecobase.event.CartLoadEvent;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.http.HttpMethod;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.framework.context.AppContextHolder;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;

import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The coupon cart of the Taobao cart page: the cart query that the page's web view makes is read
 * again (with the page's user agent) and its goods are sent to the shop's server, which answers
 * the coupon cart (CouponCartDo). Each read ends with a CartRecoveryEvent of the page that asked
 * (no cart when the read failed or timed out) and a CartLoadEvent.
 */
public class CouponCartPresenter {

    private static final String SHOWN_KEY = "cart_tip_shown_";

    private final ICouponCartView view;
    private boolean sheepCart;

    public CouponCartPresenter(ICouponCartView view) {
        this.view = view;
    }

    public void setSheepCart(boolean sheepCart) {
        this.sheepCart = sheepCart;
    }

    /** Whether the cart's tip under this key (the user and the tip's picture) was shown. */
    public static boolean isShown(String key) {
        return CacheUtils.getInstance().getBoolean(SHOWN_KEY + key, false);
    }

    public static void markShown(String key) {
        CacheUtils.getInstance().putBoolean(SHOWN_KEY + key, true);
    }

    /** Reads the page's cart query (its method: the page's own) and hands its answer on. */
    public void requestCart(final String url, String method, final String userAgent) {
        ThreadUtil.addTask(AppContextHolder.getContext(), false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                String answer = CartPresenter.read(url, userAgent, null);
                Object parsed = null;
                try {
                    parsed = answer == null ? null : JSON.parse(answer);
                } catch (RuntimeException e) {
                    answer = null;
                }
                handleCartList(answer == null ? null : Collections.singletonList(parsed));
                return answer;
            }

            @Override
            public void onFinish(Object answer) {
                if (answer == null && view != null) {
                    view.updateFail(-1, "cart query failed");
                }
            }
        });
    }

    /**
     * Sends the cart's goods to the shop's server and posts its coupon cart, on the caller's
     * thread; with no cart (null), posts that there is none.
     */
    public void handleCartList(List cart) {
        CouponCartDo couponCart = null;
        if (cart != null) {
            HttpResult result = EcoHttpManager.getInstance().requestPost(AppContextHolder.getContext(),
                    HttpMethod.TAE_COUPON_CART, null, JSON.toJSONString(cart));
            if (result != null && result.isSuccess() && result.getResult() != null) {
                BaseModel<CouponCartDo> model = new Gson().fromJson(result.getResult().toString(),
                        new TypeToken<BaseModel<CouponCartDo>>() {
                        }.getType());
                couponCart = model == null ? null : model.data;
            }
        }
        EventBus.getDefault().post(new CartRecoveryEvent(sheepCart, couponCart));
        boolean hasData = couponCart != null && couponCart.shop_counp_info != null && !couponCart.shop_counp_info.isEmpty();
        EventBus.getDefault().post(new CartLoadEvent(hasData));
    }
}
