package com.oblatia.ecomain.ui.collect;

import android.view.View;

import com.oblatia.ecobase.constants.EcoConstants;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Listener on the header's goto button. The click goes through AspectJFixAspect with a join point.
 */
class CollectionGoodsFragment$6 implements View.OnClickListener {
    final CollectionGoodsFragment fragment;
    private static JoinPoint.StaticPart pointcut = null;

    CollectionGoodsFragment$6(CollectionGoodsFragment fragment) {
        this.fragment = fragment;
    }

    private static void initPointcut() {
        Factory factory = new Factory("CollectionGoodsFragment.java", CollectionGoodsFragment$6.class);
        pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.collect.CollectionGoodsFragment$14", "android.view.View", "v", "", "void"), 596);
    }

    static final void onMoreClick(CollectionGoodsFragment$6 collectionGoodsFragment$6, View v, JoinPoint joinPoint) {
        // Records "more" before opening the collection URL with the application context.
        NodeEventStatistics.record("more");
        UrlRouter.open(collectionGoodsFragment$6.fragment.getApplicationContext(), EcoConstants.COLLECTION_URL);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, v);
            // Errors from the executor are rethrown as they are, without wrapping.
            AspectJFixAspect.getInstance().aroundOnClick(new MoreClickClosure(new Object[]{CollectionGoodsFragment$6.this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 不经包装地重新抛出执行器抛出的异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initPointcut();
    }
}
