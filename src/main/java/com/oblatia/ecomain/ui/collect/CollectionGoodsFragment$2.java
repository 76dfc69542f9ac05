package com.oblatia.ecomain.ui.collect;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Select-all listener on the check layout. The click goes through AspectJFixAspect with a join
 * point.
 */
class CollectionGoodsFragment$2 implements View.OnClickListener {
    final CollectionGoodsFragment fragment;
    private static JoinPoint.StaticPart pointcut = null;

    CollectionGoodsFragment$2(CollectionGoodsFragment fragment) {
        this.fragment = fragment;
    }

    private static void initPointcut() {
        Factory factory = new Factory("CollectionGoodsFragment.java", CollectionGoodsFragment$2.class);
        pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.collect.CollectionGoodsFragment$10", "android.view.View", "v", "", "void"), 388);
    }

    static final void onSelectAllClick(CollectionGoodsFragment$2 collectionGoodsFragment$2, View v, JoinPoint joinPoint) {
        // The toggle direction comes from the fragment's isSelectAll flag.
        collectionGoodsFragment$2.fragment.handleSelectButtonUI();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, v);
            // Errors from the executor are rethrown as they are, without wrapping.
            AspectJFixAspect.getInstance().aroundOnClick(new SelectClickClosure(new Object[]{CollectionGoodsFragment$2.this, v, joinPoint}).linkClosureAndJoinPoint(69648));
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
