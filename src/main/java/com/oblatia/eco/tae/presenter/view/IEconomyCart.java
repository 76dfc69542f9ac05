package com.oblatia.eco.tae.presenter.view;

import com.oblatia.eco.tae.model.CouponReceivedItemDo;

import java.util.List;

/**
 * The coupon cart list that its CartPresenter serves: the recommended goods under the cart, and
 * the end of a load.
 */
public interface IEconomyCart {

    void updateRecommendData(List<CouponReceivedItemDo> data);

    void onFetchDataCompleted();
}
