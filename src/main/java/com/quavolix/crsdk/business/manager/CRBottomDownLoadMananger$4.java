/*
 * Click listener whose body does nothing. Each click still builds a join point and a closure and
 * passes them to AspectJFixAspect.aroundOnClick, so the aspect sees the click like any other
 * listener's. Running the closure changes neither the manager nor the view.
 */
package com.quavolix.crsdk.business.manager;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

/**
 * 下をクリックすると何もしないイベント
 */
class CRBottomDownLoadMananger$4 implements View.OnClickListener {

    /**
     * Stored at construction but not read anywhere in this listener.
     */
    final CRBottomDownLoadMananger manager;

    CRBottomDownLoadMananger$4(CRBottomDownLoadMananger doc) {
        this.manager = doc;
    }

    /**
     * 下をクリックすると何もしないイベント
     */
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            // Entries 0, 1 and 2 are cast back in this order by $4$AjcClosure1.run.
            Object[] arrayOfObject = new Object[]{this, view, joinPoint};
            aspect.aroundOnClick(new CRBottomDownLoadMananger$4$AjcClosure1(arrayOfObject).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * The closure's target; it is empty, so reaching it has no effect.
     */
    static final void onClick_aroundBody0(CRBottomDownLoadMananger$4 listener, View view, JoinPoint joinPoint) {
    }

    // 原样抛出切面声明的受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Sets ajc$tjp_0 at class load; the later field declaration has no initializer, so this
        // value stays.
        preClinit();
    }

    private static JoinPoint.StaticPart ajc$tjp_0;

    private static void preClinit() {
        Factory factory = new Factory("CRBottomDownLoadMananger.java", CRBottomDownLoadMananger$4.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.business.manager.CRBottomDownLoadMananger$4", "android.view.View", "v", "", "void"), 320);
    }
}
