/*
 * Handles the close button on the topic-detail header ad. onClick wraps the call in an AspectJ
 * join point and a closure, which it hands to AspectJFixAspect.aroundOnClick; the actual work runs
 * in onClickBody, reached through HeaderCloseClickListenerAjcClosure1.run. That body marks the
 * header as gone (offset -1, forwarded by notifyFloorChange), removes the ad at the captured
 * position, shifts later inserts, refreshes the list and reports the close through CommonManager.
 */
package com.quavolix.crsdk.adapter;

import android.view.View;

import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HeaderCloseClickListener implements View.OnClickListener {
    final CRModel crModel;
    /**
     * This is the list position captured when getInsertView bound the view; it is not updated if
     * rows shift before the click.
     */
    final int position;
    final  CRTopicDetailAdapter outer;
    HeaderCloseClickListener(CRTopicDetailAdapter outer,int position,CRModel crModel){
        this.outer = outer;
        this.position = position;
        this.crModel = crModel;
    }
    private static /* synthetic */ JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    /**
     * Runs once when the class loads and builds the static join point that describes onClick.
     */
    private static /* synthetic */ void ajc$preClinit() {
        Factory aspectFactory = new Factory("CRTopicDetailAdapter.java", HeaderCloseClickListener.class);
        ajc$tjp_0 = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.adapter.CRTopicDetailAdapter$1", "android.view.View", "v", "", "void"), 167);
    }

    static final void onClickBody(HeaderCloseClickListener listener, View v, JoinPoint joinPoint) {
        listener.outer.headerPositionOffset = -1;
        listener.outer.notifyFloorChange(listener.outer.headerPositionOffset);
        listener.outer.mHelper.removeData(listener.position);
        listener.outer.mHelper.modifyPositionWhenRemove(listener.position);
        listener.outer.notifyDataSetChanged();
        CommonManager.closeAD(listener.crModel);
    }

    @Override
    public void onClick(View v){
        try {
            JoinPoint linkClosureAndJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFixAspect.getInstance().aroundOnClick(new HeaderCloseClickListenerAjcClosure1(new Object[]{this, v, linkClosureAndJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 不包装，原样抛出异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to the erased T lets checked Throwables pass through undeclared; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
