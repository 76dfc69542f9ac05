/*
 * Click listener for a header picture. onClick builds a join point from a static part that the
 * static initializer creates once, and passes it with a SpecialGoodsClickClosure to
 * AspectJFixAspect. onClickInternal holds the handling: it opens the picture's redirect URL
 * through UrlRouter with the holder's context.
 */
package com.oblatia.ecomain.holder;

import android.view.View;

import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.model.HeadPicModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SpecialGoodsClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("HeaderSpecialGoodsHolder.java", SpecialGoodsClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.holder.HeaderSpecialGoodsHolder$1", "android.view.View", "v", "", "void"), 54);
    }

    final HeaderSpecialGoodsHolder holder;
    final HeadPicModel headPic;

    SpecialGoodsClickListener(HeaderSpecialGoodsHolder holder, HeadPicModel headPic) {
        this.holder = holder;
        this.headPic = headPic;
    }

    @Override
    public void onClick(final View v) {
        try {
            JoinPoint point = Factory.makeJP(joinPoint, this, SpecialGoodsClickListener.this, v);
            // The click is routed through AspectJFixAspect with this listener, the view and a new
            // join point, rather than being handled inline.
            AspectJFixAspect.getInstance().aroundOnClick(new SpecialGoodsClickClosure(new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever was caught unchanged, checked exceptions included.
            throw rethrow(throwable);
        }
    }

    // 原样抛出任意异常，不做包装
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable pass through without a throws clause;
        // the method never returns.
        throw (T) thrown;
    }

    /**
     * Unlike the coupon listener, there is no time or state check; redirect_url is opened as it
     * is.
     */
    static final void onClickInternal(SpecialGoodsClickListener object, android.view.View v, JoinPoint point) {
        UrlRouter.open(object.holder.getContext(), object.headPic.redirect_url);
    }
}
