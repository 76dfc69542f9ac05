/*
 * Click listener for a download progress view that reports the click and starts the download. Each
 * click is wrapped as a closure and passed to AspectJFixAspect.aroundOnClick. onClick_aroundBody0
 * gives the manager's shakePrevent a $7$1 action, which reads mCRModel and the context of action.
 * The join-point static part is created once, when the class loads.
 */
package com.quavolix.crsdk.business.manager;

import android.view.View;

import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.ui.widgets.DownLoadScheduleView;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

/**
 * 点击后防抖，上报点击并处理下载
 *
 */
class CRBottomDownLoadMananger$7 implements View.OnClickListener {

    final CRBottomDownLoadMananger manager;

    final CRModel mCRModel;

    /**
     * Only its Context is used, passed to handleDownLoad by $7$1.
     */
    final DownLoadScheduleView action;

    CRBottomDownLoadMananger$7(CRBottomDownLoadMananger doc, CRModel m, DownLoadScheduleView action) {
        manager = doc;
        this.mCRModel = m;
        this.action = action;
    }

    /**
     * Unlike $11 and $12, nothing here catches exceptions, so any exception from shakePrevent
     * leaves this method.
     */
    static final void onClick_aroundBody0(CRBottomDownLoadMananger$7 listener, View view, JoinPoint joinPoint) {
        listener.manager.shakePrevent(new CRBottomDownLoadMananger$7$1(listener));
    }
    @Override
    public void onClick(final View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this,view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            // $7$AjcClosure1.run casts by position: 0 listener, 1 view, 2 join point.
            Object[] arrayOfObject = new Object[]{this,view,joinPoint};
            aspect.aroundOnClick(new CRBottomDownLoadMananger$7$AjcClosure1(arrayOfObject).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // 原样抛出切面声明的受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    static {
        // Sets ajc$tjp_0 at class load; with no initializer on the later field declaration, the
        // value is kept.
        preClinit();
    }

    private static JoinPoint.StaticPart ajc$tjp_0;

    private static void preClinit() {
        Factory factory = new Factory("CRBottomDownLoadMananger.java", CRBottomDownLoadMananger$7.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.business.manager.CRBottomDownLoadMananger$7", "android.view.View", "v", "", "void"), 613);
    }

}
