package com.quavolix.news.ui.helper;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CollectClickListener implements android.view.View.OnClickListener{
    final NewsDetailCollectHelper owner;

    CollectClickListener(final NewsDetailCollectHelper owner) {
        this.owner = owner;
    }

    /**
     * A tap on the collect text is forwarded to the collect button, so it goes through the same
     * interceptor and callback as the button itself.
     */
    static final void handleClick(final CollectClickListener clickListener,
                                  final android.view.View view, final JoinPoint jp) {
        if (view == clickListener.owner.collectText) {
            clickListener.owner.collectButton.performClick();
            return;
        }

        // Share clicks get an empty CollectState, so collected is false and tells the callback
        // nothing about the current state.
        if (clickListener.owner.listener != null) {
            clickListener.owner.listener
                    .onCollectClick(view, new NewsDetailCollectHelper.CollectState());
        }
    }


    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("BbjNewsDetailHelper.java",
                CollectClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.quavolix.news.ui.helper.BbjNewsDetailHelper$1", "android.view.View", "v", "",
                "void"), 59);
    }

    @Override
    public void onClick(final android.view.View view) {
        // The click is wrapped in a closure and given to the aspect, which decides whether
        // handleClick runs.
        final JoinPoint jp = Factory.makeJP(joinPoint, this,
                this, view);
        try {
            AspectJFixAspect.getInstance().aroundOnClick(
                    new CollectClickClosure(new Object[]{this, view, jp}).linkClosureAndJoinPoint(
                            69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }


    // Rethrows what the advice threw unchanged, without declaring it on onClick
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
