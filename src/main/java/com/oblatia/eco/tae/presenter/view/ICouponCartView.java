package com.oblatia.eco.tae.presenter.view;

/**
 * The Taobao cart page that its CouponCartPresenter serves: the cart's title and a failed read.
 */
public interface ICouponCartView {

    void updateCartTitle(String cart_id, String title);

    void updateFail(int status, String error);
}
