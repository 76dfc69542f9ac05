/*
 * Handles a tap on the header close view by calling the helper's close listener, if one is set,
 * through the same advice path as the title tap.
 */
package com.quavolix.news.ui.news_home.card.tataquan;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

 /**
  * Close-button click. handleClose is the body, and it reaches it through
  * AspectJFixAspect.aroundOnClick like the title click.
  */
 class NewsRecommendCircleHelper$3 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStatic = null;
    /**
     * Only the helper is kept, and the close listener is looked up on it at tap time.
     */
    final  NewsRecommendCircleHelper helper;

    NewsRecommendCircleHelper$3(NewsRecommendCircleHelper helper) {
        this.helper = helper;
    }

    static final void handleClose( NewsRecommendCircleHelper$3 closure,  View view,
                                           JoinPoint joinPoint) {
        // The field is read here and not at bind time, so a listener set with setCloseListener
        // after bind still receives the tap. With no listener set, the tap does nothing.
        if (closure.helper.closeListener != null) {
            closure.helper.closeListener.onClose();
        }
    }

    @Override
    public void onClick( View view) {
        try {
            /**
             * 方法调用AOP 入口
             */
             JoinPoint joinPoint = Factory.makeJP(joinPointStatic, this, this, view);
             AspectJFixAspect executor = AspectJFixAspect.aspectOf();
             // The order of listener, view and join point matches handleClose's parameters.
             Object[] args = new Object[] { this, view, joinPoint };
             ProceedingJoinPoint closure = new RecommendCircleCloseClosure(args).linkClosureAndJoinPoint(69648);
            executor.aroundOnClick(closure);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows the original throwable unchanged, checked or not.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory(
                "NewsRecommendCircleHelper.java", NewsRecommendCircleHelper$3.class);
        // This is the same method-execution signature as the title listener, but it names this
        // class.
        joinPointStatic = factory.makeSJP("method-execution", factory.makeMethodSig(
                "1", "onClick", "com.quavolix.news.ui.news_home.card.tataquan.NewsRecommendCircleHelper$3", "android.view.View",
                "view", "", "void"), 120);
    }

    static {
        initJoinPoints();
    }
}
