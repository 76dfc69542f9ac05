/*
 * Click listener for a header coupon. onClick builds a join point from a static part that the
 * static initializer creates once, and passes it with a CouponClickClosure to AspectJFixAspect.
 * onClickInternal holds the click handling: it checks the coupon's claim window and either shows a
 * toast or opens the coupon's redirect URL.
 */
package com.oblatia.ecomain.holder;

import android.view.View;

import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecomain.model.CouponTabModel;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CouponClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("HeaderCouponHolder.java", CouponClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.holder.HeaderCouponHolder$1", "android.view.View", "v", "", "void"), 98);
    }

    final HeaderCouponHolder holder;
    final CouponTabModel.Coupon coupon;

    CouponClickListener(HeaderCouponHolder holder, CouponTabModel.Coupon coupon) {
        this.holder = holder;
        this.coupon = coupon;
    }

    @Override
    public void onClick(final View v) {
        // The click is passed to AspectJFixAspect with this listener, the view and a per-click join
        // point, rather than being handled inline.
        try {
            JoinPoint point = Factory.makeJP(joinPoint, this, CouponClickListener.this, v);
            AspectJFixAspect.getInstance().aroundOnClick(new CouponClickClosure(new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 原样抛出任意异常，不做包装
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable leave onClick without a throws clause.
        // The RuntimeException return type only lets callers write throw rethrow(...), since the
        // method never returns.
        throw (T) thrown;
    }

    /**
     * Compares against the current time in whole seconds, so coupon_start_at and coupon_end_at
     * must be epoch seconds. With start 100 and now 99 s, the not-started toast shows. Both bounds
     * are inclusive: when now equals start or end, the URL opens.
     */
    static final void onClickInternal(CouponClickListener object, android.view.View v, JoinPoint point) {
        if (object.coupon.coupon_start_at > System.currentTimeMillis() / 1000) {
            ToastUtils.showToast(object.holder.getContext(), "优惠券还未开始领取哦！");
            return;
        }

        if (object.coupon.coupon_end_at < System.currentTimeMillis() / 1000) {
            ToastUtils.showToast(object.holder.getContext(), "优惠券已过期！");
            return;
        }
        UrlRouter.open(object.holder.getContext(), object.coupon.redirect_url);
    }
}
