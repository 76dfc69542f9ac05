package com.oblatia.ecomain.ui.collect;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Retry listener on the loading view. The click goes through AspectJFixAspect with a join point.
 */
class CollectionGoodsFragment$11 implements View.OnClickListener {
    final CollectionGoodsFragment fragment;
    private static JoinPoint.StaticPart pointcut = null;

    CollectionGoodsFragment$11(CollectionGoodsFragment fragment) {
        this.fragment = fragment;
    }

    private static void initPointcut() {
        Factory factory = new Factory("CollectionGoodsFragment.java", CollectionGoodsFragment$11.class);
        pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.collect.CollectionGoodsFragment$5", "android.view.View", "v", "", "void"), 298);
    }

    static final void onRetryClick(CollectionGoodsFragment$11 collectionGoodsFragment$11, View v, JoinPoint joinPoint) {
        // Setting status 111101 before requesting means repeated taps while in that status start
        // no extra request.
        if (collectionGoodsFragment$11.fragment.mLoadingView.getStatus() != 111101) {
            collectionGoodsFragment$11.fragment.mLoadingView.setStatus(111101);
            collectionGoodsFragment$11.fragment.requestCollectionItemData(false, "");
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, v);
            // Errors from the executor are rethrown as they are, without wrapping.
            AspectJFixAspect.getInstance().aroundOnClick(new RetryClickClosure(new Object[]{CollectionGoodsFragment$11.this, v, joinPoint}).linkClosureAndJoinPoint(69648));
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
