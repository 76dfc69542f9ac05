package com.oblatia.ecomain.holder;

import android.view.View;

import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Same click flow as the parent holder's listener, but its join point is described against
 * CollectionDoubleHolder.
 */
class CollectionDoubleHolder$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart = null;
    final CollectionDoubleHolder outer;

    static {
        // staticPart must exist before the first click, because onClick builds every join point
        // from it.
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory;
        staticPart = (factory = new Factory("CollectionDoubleHolder.java", CollectionDoubleHolder$1.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.holder.CollectionDoubleHolder$1", "android.view.View", "v", "",
                "void"), 26);
    }

    CollectionDoubleHolder$1(CollectionDoubleHolder holder) {
        outer = holder;
    }

    /**
     * Runs when the around advice proceeds; a null detail or item means no navigation.
     */
    static final void onClickAdvice(CollectionDoubleHolder$1 listener, View view, JoinPoint joinPoint) {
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
            Object[] args = {this, view, joinPoint};
            executor.aroundOnClick(new CollectionClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws whatever was caught unchanged, checked exceptions included, without declaring them on
     * onClick.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
