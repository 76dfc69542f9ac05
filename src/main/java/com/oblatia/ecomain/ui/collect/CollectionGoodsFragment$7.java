package com.oblatia.ecomain.ui.collect;

import android.view.View;

import com.oblatia.ecobase.manager.UserPhotoManager;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Login prompt button listener. The click goes through AspectJFixAspect with a join point.
 */
class CollectionGoodsFragment$7 implements View.OnClickListener {
    final CollectionGoodsFragment fragment;
    private static JoinPoint.StaticPart pointcut = null;

    CollectionGoodsFragment$7(CollectionGoodsFragment fragment) {
        this.fragment = fragment;
    }

    private static void initPointcut() {
        Factory factory = new Factory("CollectionGoodsFragment.java", CollectionGoodsFragment$7.class);
        pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.collect.CollectionGoodsFragment$15", "android.view.View", "v", "", "void"), 869);
    }

    static final void onLoginClick(CollectionGoodsFragment$7 collectionGoodsFragment$7, View v, JoinPoint joinPoint) {
        // A successful login comes back as a SignDataEvent, which hides the prompt and reloads the
        // list.
        UserPhotoManager.getInstance().startLogin();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, v);
            // Errors from the executor are rethrown as they are, without wrapping.
            AspectJFixAspect.getInstance().aroundOnClick(new LoginClickClosure(new Object[]{CollectionGoodsFragment$7.this, v, joinPoint}).linkClosureAndJoinPoint(69648));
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
