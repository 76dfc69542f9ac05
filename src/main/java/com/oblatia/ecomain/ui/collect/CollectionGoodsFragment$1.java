package com.oblatia.ecomain.ui.collect;

import android.view.View;

import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Back button listener. The click is handed to AspectJFixAspect with a join point rather than
 * handled inline.
 */
class CollectionGoodsFragment$1 implements View.OnClickListener {
    final CollectionGoodsFragment fragment;
    private static JoinPoint.StaticPart pointcut = null;

    CollectionGoodsFragment$1(CollectionGoodsFragment fragment) {
        this.fragment = fragment;
    }

    private static void initPointcut() {
        Factory factory = new Factory("CollectionGoodsFragment.java", CollectionGoodsFragment$1.class);
        pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.collect.CollectionGoodsFragment$1", "android.view.View", "v", "", "void"), 229);
    }

    static final void onBackClick(CollectionGoodsFragment$1 collectionGoodsFragment$1, View v, JoinPoint joinPoint) {
        // Records "cancel" before leaving the page through the activity's back handling.
        NodeEventStatistics.record("cancel");
        collectionGoodsFragment$1.fragment.getActivity().onBackPressed();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, v);
            AspectJFixAspect.getInstance().aroundOnClick(new CancelClickClosure(new Object[]{CollectionGoodsFragment$1.this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 不经包装地重新抛出执行器抛出的异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so checked throwables pass through unchanged. The return
        // type lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    static {
        // Class initialization sets the pointcut before any onClick can use it.
        initPointcut();
    }
}
