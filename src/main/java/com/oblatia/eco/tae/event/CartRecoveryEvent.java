package com.oblatia.eco.tae.event;

import com.oblatia.eco.tae.model.CouponCartDo;

/**
 * The coupon cart has come back from the shop's server (none: the cart could not be read), for
 * the cart page that opens on its own (SheepCartActivity) or that of the mall's tab. Each cart
 * refresh ends with one.
 */
public class CartRecoveryEvent {
    private final boolean sheepCart;
    private final CouponCartDo couponCartDo;

    public CartRecoveryEvent(boolean sheepCart, CouponCartDo couponCartDo) {
        this.sheepCart = sheepCart;
        this.couponCartDo = couponCartDo;
    }

    public boolean isSheepCart() {
        return sheepCart;
    }

    public CouponCartDo getCouponCartDo() {
        return couponCartDo;
    }

    public CouponCartDo.RecoveryInfo getRecoveryInfo() {
        return couponCartDo == null ? null : couponCartDo.recovery_info;
    }
}
