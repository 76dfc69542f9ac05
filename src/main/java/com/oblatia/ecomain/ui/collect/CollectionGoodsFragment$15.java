package com.oblatia.ecomain.ui.collect;

import android.view.View;

import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.ChannelViewItemModel;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Delete button listener for the bottom bar. The click goes through AspectJFixAspect with a join
 * point.
 */
class CollectionGoodsFragment$15 implements View.OnClickListener {
    final CollectionGoodsFragment fragment;
    private static JoinPoint.StaticPart pointcut = null;

    CollectionGoodsFragment$15(CollectionGoodsFragment fragment) {
        this.fragment = fragment;
    }

    private static void initPointcut() {
        Factory factory = new Factory("CollectionGoodsFragment.java", CollectionGoodsFragment$15.class);
        pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.collect.CollectionGoodsFragment$9", "android.view.View", "v", "", "void"), 374);
    }

    static final void onDeleteClick(CollectionGoodsFragment$15 collectionGoodsFragment$15, View v, JoinPoint joinPoint) {
        // With no selection a toast is shown. If the selected list is empty despite hasSelected,
        // nothing happens. The batch result arrives in updateItemDeleteView.
        if (collectionGoodsFragment$15.fragment.mCollectionGoodsAdapter.hasSelected()) {
            List<ChannelViewItemModel> selectedList = collectionGoodsFragment$15.fragment.mCollectionGoodsAdapter.getSelectedItems();
            if (selectedList.size() > 0) {
                collectionGoodsFragment$15.fragment.mPresenter.deleteCollections(selectedList);
                return;
            }
            return;
        }
        ToastUtils.showToast(collectionGoodsFragment$15.fragment.getApplicationContext(), collectionGoodsFragment$15.fragment.getResources().getString(R.string.collection_items_delete_no_select));
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, v);
            // Errors from the executor are rethrown as they are, without wrapping.
            AspectJFixAspect.getInstance().aroundOnClick(new DeleteClickClosure(new Object[]{CollectionGoodsFragment$15.this, v, joinPoint}).linkClosureAndJoinPoint(69648));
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
