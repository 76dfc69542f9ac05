/*
 * Handles a tap on a recommend-circle card's header title. When the model has a redirect URL, it
 * routes there through DilutionsRouter with an entrance parameter, then reports the card click
 * with the helper's one-based position. The listener keeps the helper and model it was built with,
 * but reads the position from the helper at tap time. The static join-point part is built once
 * when the class loads, and each tap makes a fresh join point from it for the advice.
 */
package com.quavolix.news.ui.news_home.card.tataquan;

import android.text.TextUtils;
import android.view.View;

import com.quavolix.news.ui.news_home.card.NewsCardNavigator;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.dilutions.data.RouterCallback;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

 /**
  * Header title click. handleClick holds the click body. onClick passes it to
  * AspectJFixAspect.aroundOnClick wrapped in a RecommendCircleClickClosure, so that advice decides
  * whether and when it runs.
  */
 class NewsRecommendCircleHelper$2 implements View.OnClickListener {
    /**
     * Assigned by initJoinPoints from the static block, so it is set before any onClick can run.
     */
    private static JoinPoint.StaticPart joinPointStatic = null;
    final  NewsRecommendCircleHelper helper;
    final  TalkModel model;

    NewsRecommendCircleHelper$2(NewsRecommendCircleHelper helper, TalkModel model) {
        this.helper = helper;
        this.model = model;
    }

    /**
     * A null or empty redirect_url makes the tap a no-op, and the joinPoint argument is not read.
     */
    static final void handleClick( NewsRecommendCircleHelper$2 closure,  View view,
                                           JoinPoint joinPoint) {
        if (!TextUtils.isEmpty(closure.model.redirect_url)) {
             HashMap<String, Object> params = new HashMap<>();
            params.put("entrance", 2);
            DilutionsRouter.getInstance().navigate(closure.model.redirect_url, params, (RouterCallback)
                    null);
            // helper.position is zero-based, so the first card (position 0) is reported as 1.
            NewsCardNavigator.onCardClick(view.getContext(), closure.model.redirect_url,
                    closure.helper.position + 1, 2, 1);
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
             // The array order of listener, view and join point matches handleClick's parameter
             // order.
             Object[] args = new Object[] { this, view, joinPoint };
             ProceedingJoinPoint closure = new RecommendCircleClickClosure(args).linkClosureAndJoinPoint(69648);
            executor.aroundOnClick(closure);
        } catch (Throwable throwable) {
            // onClick cannot declare checked exceptions, so sneakyThrow lets any Throwable from
            // the advice escape unchanged.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows the original throwable unchanged, checked or not.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static void initJoinPoints() {
       Factory factory = new Factory(
                "NewsRecommendCircleHelper.java", NewsRecommendCircleHelper$2.class);
       // Describes public (modifier "1") void onClick(View view) on this class as a
       // method-execution join point.
       joinPointStatic = factory.makeSJP("method-execution", factory.makeMethodSig(
                "1", "onClick", "com.quavolix.news.ui.news_home.card.tataquan.NewsRecommendCircleHelper$2", "android.view.View",
               "view", "", "void"), 102);
    }

    static {
        initJoinPoints();
    }
}
