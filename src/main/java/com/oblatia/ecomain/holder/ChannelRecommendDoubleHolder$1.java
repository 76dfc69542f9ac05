/*
 * Opens the clicked tile's link through an aspect-managed onClick. The routing itself sits in
 * onClickAdvice, which reads the holder's detail only when the click happens. onClick just packs
 * the listener, the view and a fresh join point into an argument array and hands it to
 * AspectJFixAspect.aroundOnClick. The static join-point descriptor is shared by every instance and
 * is built once when the class loads, before any click can reach onClick.
 */
package com.oblatia.ecomain.holder;

import android.view.View;

import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for layout_root that hands each click to AspectJFixAspect, which ends in routing to
 * the bound item's redirect_url.
 */
class ChannelRecommendDoubleHolder$1 implements View.OnClickListener {
    /**
     * Set once by the static initializer and read by every onClick call to build a per-click
     * JoinPoint.
     */
    private static JoinPoint.StaticPart staticPart = null;
    final ChannelRecommendDoubleHolder outer;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory;
        staticPart = (factory = new Factory("ChannelRecommendDoubleHolder.java",
                ChannelRecommendDoubleHolder$1.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.holder.ChannelRecommendDoubleHolder$1", "android.view.View",
                "v", "", "void"), 123);
    }

    ChannelRecommendDoubleHolder$1(ChannelRecommendDoubleHolder holder) {
        outer = holder;
    }

    /**
     * Does nothing when detail or its item is null. Otherwise it passes the item's redirect_url to
     * UrlRouter.open with the holder's context.
     */
    static final void onClickAdvice(ChannelRecommendDoubleHolder$1 listener, View view, JoinPoint joinPoint) {
        if (listener.outer.detail != null && listener.outer.detail.item != null) {
            ChannelBrandItemDo item = listener.outer.detail.item;
            UrlRouter.open(listener.outer.getContext(), item.redirect_url);
        }

    }

    @Override
    public void onClick(View view) {
        // 点击经由切面执行，最终调用 onClickAdvice
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            // The element order (listener, view, joinPoint) is the same as onClickAdvice's
            // parameter order.
            Object[] args = {this, view, joinPoint};
            executor.aroundOnClick(new ChannelRecommendClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, checked ones included, leave onClick without
     * being wrapped. The RuntimeException return type only exists so callers can write throw
     * rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
