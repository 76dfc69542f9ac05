package com.quavolix.news.ui.helper;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 重试点击处理
 */
class RetryClickHandler implements View.OnClickListener {
    /**
     * Describes the woven onClick join point; it is built once, when the class loads.
     */
    private static JoinPoint.StaticPart clickPointcut = null;
    final com.lorrodex.loader.helper.listener.OnReloadListener callback;
    final NewsImageReviewLoadStateHelper helper;

    static {
        initPointcut();
    }

    private static void initPointcut() {
        Factory factory;
        clickPointcut = (factory = new Factory("NewsImageReviewLoadStateHelper.java", RetryClickHandler.class))
                .makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.helper.NewsImageReviewLoadStateHelper$1", "android.view.View", "v", "", "void"), 76);
    }

    RetryClickHandler(NewsImageReviewLoadStateHelper helper, com.lorrodex.loader.helper.listener.OnReloadListener callback) {
        this.helper = helper;
        this.callback = callback;
    }

    /**
     * Runs the real click body; a click in any other loading state is ignored.
     */
    static final void onClickAdvice(RetryClickHandler handler, View view, JoinPoint joinPoint) {
        // retry only from the no-network state
        if (handler.helper.loadingView.getStatus() == 30300001) {
            handler.callback.onReload();
        }
    }

    @Override
    public void onClick(View view) {
        // The click is passed through the aspect's around advice, which invokes the closure that
        // calls onClickAdvice.
        try {
            JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] objects = {this, view, joinPoint};
            aspect.aroundOnClick((new RetryClickClosure(objects)).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows any Throwable, checked or not, unwrapped, because the generic cast is
            // erased at runtime.
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
