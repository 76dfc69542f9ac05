package com.oblatia.ecomain.ui.collect;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Edit toggle listener. The click goes through AspectJFixAspect with a join point.
 */
class CollectionGoodsFragment$14 implements View.OnClickListener {
    final CollectionGoodsFragment fragment;
    private static JoinPoint.StaticPart pointcut = null;

    CollectionGoodsFragment$14(CollectionGoodsFragment fragment) {
        this.fragment = fragment;
    }

    private static void initPointcut() {
        Factory factory = new Factory("CollectionGoodsFragment.java", CollectionGoodsFragment$14.class);
        pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.collect.CollectionGoodsFragment$8", "android.view.View", "v", "", "void"), 363);
    }

    static final void onEditToggleClick(CollectionGoodsFragment$14 collectionGoodsFragment$14, View v, JoinPoint joinPoint) {
        // The flag flips even when the adapter is null. Only the adapter state and the row
        // animation change here. The bottom bar and refresh lock are handled by handleEditModeUI.
        collectionGoodsFragment$14.fragment.isEditMode = !collectionGoodsFragment$14.fragment.isEditMode;
        if (collectionGoodsFragment$14.fragment.mCollectionGoodsAdapter != null) {
            collectionGoodsFragment$14.fragment.mCollectionGoodsAdapter.setEditState(collectionGoodsFragment$14.fragment.isEditMode, collectionGoodsFragment$14.fragment.isCollectTabPage);
            collectionGoodsFragment$14.fragment.doExpandOrCloseAnimation(collectionGoodsFragment$14.fragment.isEditMode);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, v);
            // Errors from the executor are rethrown as they are, without wrapping.
            AspectJFixAspect.getInstance().aroundOnClick(new EditClickClosure(new Object[]{CollectionGoodsFragment$14.this, v, joinPoint}).linkClosureAndJoinPoint(69648));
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
