/*
 * Handles the close button on a comment-area ad item. onClick builds an AspectJ join point and
 * passes an ItemCloseClickListenerAjcClosure1 to AspectJFixAspect.aroundOnClick, while the close
 * itself runs in onClickBody. Unlike the header listener, this one leaves headerPositionOffset
 * alone: it removes the ad at the captured position, shifts later inserts, refreshes the list and
 * reports the close through CommonManager.
 */
package com.quavolix.crsdk.adapter;

import android.view.View;

import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ItemCloseClickListener implements View.OnClickListener {
    final CRModel crModel;
    /**
     * This is the list position captured when getInsertView bound the view.
     */
    final int position;
    final  CRTopicDetailAdapter outer;
    ItemCloseClickListener(CRTopicDetailAdapter outer, int position, CRModel crModel) {
        this.outer = outer;
        this.position = position;
        this.crModel = crModel;
    }
    private static /* synthetic */ JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    private static /* synthetic */ void ajc$preClinit() {
        Factory aspectFactory = new Factory("CRTopicDetailAdapter.java", ItemCloseClickListener.class);
        ajc$tjp_0 = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.adapter.CRTopicDetailAdapter$2", "android.view.View", "v", "", "void"), 216);
    }

    /**
     * Removal and the shift come before notifyDataSetChanged so that the list redraws without the
     * ad; closeAD runs last.
     */
    static final void onClickBody(ItemCloseClickListener listener, View v, JoinPoint joinPoint) {
        listener.outer.mHelper.removeData(listener.position);
        listener.outer.mHelper.modifyPositionWhenRemove(listener.position);
        listener.outer.notifyDataSetChanged();
        CommonManager.closeAD(listener.crModel);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint linkClosureAndJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFixAspect.getInstance().aroundOnClick(new ItemCloseClickListenerAjcClosure1(new Object[]{this, v, linkClosureAndJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 不包装，原样抛出异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to the erased T lets checked Throwables escape onClick undeclared.
        throw (T) thrown;
    }
}
